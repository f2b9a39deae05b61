/*
 * The item's text is what WorkflowEngine concatenates into its consolidated display.
 */
package com.mirebex.ia.workflow;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled group of results that a workflow reports when it ends.
 */
public class WorkFlowEngineResultItem {

	private String titleOfResultItem = "";
	private boolean showTitleOfResultItem;
	private List<WorkFlowEngineResultSubItem> subItems = new ArrayList<WorkFlowEngineResultSubItem>();

	public void setTitleOfResultItem(String title) {
		this.titleOfResultItem = title;
	}

	public void setShowTitleOfResultItem(boolean show) {
		this.showTitleOfResultItem = show;
	}

	public void addSubItem(WorkFlowEngineResultSubItem subItem) {
		subItems.add(subItem);
	}

	/**
	 * Hidden sub-items give empty strings and are skipped, so no blank lines appear. For example,
	 * a shown title "Build" with one shown sub-item "Image : myapp:1.0" gives "Build\nImage :
	 * myapp:1.0\n".
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		if (showTitleOfResultItem) {
			sb.append(titleOfResultItem).append("\n");
		}
		for (WorkFlowEngineResultSubItem subItem : subItems) {
			String line = subItem.toString();
			if (line.length() > 0) {
				sb.append(line).append("\n");
			}
		}
		return sb.toString();
	}
}
