/*
 * Holds one shared object per workflow, reached by steps through
 * AbstractExecuteStep.getWorkflowCommonData. Listeners are told of changes through
 * notifyListenersForWorkflowDataChange.
 */
package com.mirebex.ia.workflow.interfaces;

/**
 * The data that the steps of one workflow share.
 */
public interface WorkflowCommonData {

	Object getData();

	void setData(Object data);

	void addWorkflowCommonDataChangeListener(WorkflowCommonDataChangeListener listener);

	void removeWorkflowCommonDataChangeListener(WorkflowCommonDataChangeListener listener);

	void notifyListenersForWorkflowDataChange();
}
