/*
 * Holds one BaselineVMWorkflowData for a workflow's steps and tells registered listeners when
 * setData replaces it.
 */
package com.mirebex.ia.vapp.baselinevm.vmware.workflow;

import com.mirebex.ia.workflow.interfaces.WorkflowCommonData;
import com.mirebex.ia.workflow.interfaces.WorkflowCommonDataChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The common data of a baseline VM workflow, as VMWareVirtualAppWorkflowDataWrapper is the
 * appliance build's.
 */
public class BaselineVMWorkflowCommonDataImpl implements WorkflowCommonData {

	/**
	 * Starts with an empty data object, so getData returns null only after setData(null).
	 */
	private BaselineVMWorkflowData workflowData = new BaselineVMWorkflowData();
	private final List<WorkflowCommonDataChangeListener> listeners = new ArrayList<WorkflowCommonDataChangeListener>();

	public BaselineVMWorkflowData getWorkflowData() {
		return workflowData;
	}

	public Object getData() {
		return workflowData;
	}

	public void setData(Object data) {
		// Anything other than a BaselineVMWorkflowData or null throws ClassCastException here,
		// before any listener is told.
		workflowData = (BaselineVMWorkflowData) data;
		notifyListenersForWorkflowDataChange();
	}

	public void addWorkflowCommonDataChangeListener(WorkflowCommonDataChangeListener listener) {
		listeners.add(listener);
	}

	public void removeWorkflowCommonDataChangeListener(WorkflowCommonDataChangeListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Listeners run in the order they were added, and one added twice runs twice; changes made
	 * through the data object's own setters notify no one.
	 */
	public void notifyListenersForWorkflowDataChange() {
		for (WorkflowCommonDataChangeListener listener : listeners) {
			listener.workFlowCommonDataChanged();
		}
	}
}
