/*
 * Holds the ApplianceSettings that the steps of a VMware appliance build share, and tells
 * registered listeners when that object is replaced. Steps read it through getCommonData, which
 * returns the same object as getData.
 */
package com.mirebex.ia.vapp.vmware.workflow;

import com.mirebex.ia.workflow.interfaces.WorkflowCommonData;
import com.mirebex.ia.workflow.interfaces.WorkflowCommonDataChangeListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApplianceSettings;

/**
 * The common data of a VMware appliance build workflow.
 */
public class VMWareVirtualAppWorkflowDataWrapper implements WorkflowCommonData {

	private ApplianceSettings commonData = new ApplianceSettings();
	private final List<WorkflowCommonDataChangeListener> listeners = new ArrayList<WorkflowCommonDataChangeListener>();

	public ApplianceSettings getCommonData() {
		return commonData;
	}

	public Object getData() {
		return commonData;
	}

	public void setData(Object data) {
		// The argument must be an ApplianceSettings, or the cast throws ClassCastException.
		// Listeners run only after the swap, so they see the new object.
		commonData = (ApplianceSettings) data;
		notifyListenersForWorkflowDataChange();
	}

	public void addWorkflowCommonDataChangeListener(WorkflowCommonDataChangeListener listener) {
		listeners.add(listener);
	}

	public void removeWorkflowCommonDataChangeListener(WorkflowCommonDataChangeListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Only setData calls this itself. A change made to the settings in place reaches listeners
	 * only if the caller invokes this method. Listeners run in the order they were added, and they
	 * must not add or remove listeners during the callback.
	 */
	public void notifyListenersForWorkflowDataChange() {
		for (WorkflowCommonDataChangeListener listener : listeners) {
			listener.workFlowCommonDataChanged();
		}
	}
}
