/*
 * Renders "name : value" when shown, or else an empty string that WorkFlowEngineResultItem skips.
 */
package com.mirebex.ia.workflow;

/**
 * One named value of a result item.
 */
public class WorkFlowEngineResultSubItem {

	private final String name;
	private final String value;
	private final boolean show;

	public WorkFlowEngineResultSubItem(String name, String value, boolean show) {
		this.name = name;
		this.value = value;
		this.show = show;
	}

	public String toString() {
		return show ? name + " : " + value : "";
	}
}
