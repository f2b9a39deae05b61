/*
 * WorkflowEngine.run attaches the engine just before execute, so updates, errors and common data
 * reach a workflow only while the step runs under one. Outside any engine, messages go to the
 * console and getWorkflowCommonData returns null.
 */
package com.mirebex.ia.workflow;

import com.mirebex.ia.workflow.enums.ExecutableItemType;
import com.mirebex.ia.workflow.interfaces.ExecutableStep;
import com.mirebex.ia.workflow.interfaces.WorkflowCommonData;

import java.io.PrintStream;

/**
 * Base of the steps of a workflow. The engine that runs a step hands itself to the step first, so
 * the step's updates and error messages reach that engine.
 */
public abstract class AbstractExecuteStep implements ExecutableStep {

	private WorkflowEngine engine;

	/** Where the steps send the output of the commands they run over SSH. */
	protected PrintStream sshExecutionContext = new NullPrintStream();

	/**
	 * Package-private so that only the engine can attach itself.
	 */
	void setWorkflowEngine(WorkflowEngine engine) {
		this.engine = engine;
	}

	public ExecutableItemType getTypeOfItem() {
		return ExecutableItemType.SINGLE_STEP;
	}

	/**
	 * Steps that return true here, like the Docker build steps, declare that they report progress.
	 */
	public boolean doesThisStepOfferProgressPercentage() {
		return false;
	}

	/**
	 * @return the common data of the workflow running this step, or null outside a workflow
	 */
	public WorkflowCommonData getWorkflowCommonData() {
		return engine == null ? null : engine.getWorkflowCommonData();
	}

	public void notifyStepUpdates(String message) {
		if (engine != null) {
			engine.notifyMessage(message);
		} else {
			System.out.println(message);
		}
	}

	/**
	 * Records an error (status -3) for this step; the workflow goes on.
	 */
	public void addErrorMessageToResult(String message) {
		if (engine != null) {
			// Recorded under the step's display name. Unlike an ExecuteException, this does not
			// stop the run.
			engine.addWorkflowExecutionProblem((short) -3, getDisplayName(), message);
		} else {
			System.err.println(getDisplayName() + " - " + message);
		}
	}
}
