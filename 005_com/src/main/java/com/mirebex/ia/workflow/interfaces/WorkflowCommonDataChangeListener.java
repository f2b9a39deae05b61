/*
 * Registered on WorkflowCommonData and called when it notifies a data change.
 */
package com.mirebex.ia.workflow.interfaces;

public interface WorkflowCommonDataChangeListener {

	void workFlowCommonDataChanged();
}
