/*
 * Subclasses supply the start item, common data, name and results. startExecution clears the
 * previous problems and step times, then walks the item tree recursively through run. Groups are
 * entered by the engine itself, so each step inside gets the engine attached, a cancel check,
 * progress at 0 and 100, and its own timing. The problem list, step times and elapsed time stay
 * readable after the run, whether it succeeded or not.
 */
package com.mirebex.ia.workflow;

import com.mirebex.ia.workflow.interfaces.ExecutableItem;
import com.mirebex.ia.workflow.interfaces.ExecutableStep;
import com.mirebex.ia.workflow.interfaces.ExecuteException;
import com.mirebex.ia.workflow.interfaces.WorkflowCommonData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs a workflow: performInitialization builds the items, then the start item is walked in order.
 * A step that throws ExecuteException is recorded as a fatal problem (-4) and ends the run; steps
 * record errors (-3) themselves and the run goes on. A cancel is seen before the next step.
 */
public abstract class WorkflowEngine {

	public static boolean designTime = false;
	public static boolean evalMode = false;

	/**
	 * Volatile so that a cancel set from another thread is seen by the running walk at its next
	 * step.
	 */
	private volatile boolean cancelled = false;
	private final List<WorkFlowEngineResultDetail> problems = new ArrayList<WorkFlowEngineResultDetail>();
	/**
	 * Keeps steps in the order they first ran. A step run twice keeps its first position with its
	 * latest time.
	 */
	private final Map<ExecutableStep, Long> executionTimes = new LinkedHashMap<ExecutableStep, Long>();
	private long elapsedTime;

	public abstract WorkflowCommonData getWorkflowCommonData();

	public abstract ExecutableItem getStartItem();

	public abstract String getNameOfWorkflow();

	public abstract void performInitialization();

	public abstract List<WorkFlowEngineResultItem> getWorkflowResults();

	/** Hook for messages from the steps; subclasses pass them on. */
	public void notifyMessage(String message) {
	}

	/** Hook for the progress of the current run, 0 to 100. */
	public void notifyPercentage(double percent) {
	}

	public final void startExecution() throws ExecuteException {
		problems.clear();
		executionTimes.clear();
		long start = System.currentTimeMillis();
		try {
			performInitialization();
			ExecutableItem startItem = getStartItem();
			// A cancel before the start and a missing start item are reported the same way, as a
			// fatal "Workflow cancelled" entry named after the workflow.
			if (cancelled || startItem == null) {
				problems.add(new WorkFlowEngineResultDetail((short) -4, getNameOfWorkflow(), "Workflow cancelled"));
				throw new ExecuteException(getNameOfWorkflow() + " cancelled");
			}
			run(startItem);
		} finally {
			// Set even when the run fails, so a failed run still reports its duration.
			elapsedTime = System.currentTimeMillis() - start;
		}
	}

	private void run(ExecutableItem item) throws ExecuteException {
		// Groups are walked here rather than through their own execute, so their steps still get
		// the per-step handling below.
		if (item instanceof WorkflowSequencer.LinearSequenceGroup) {
			for (ExecutableItem child : ((WorkflowSequencer.LinearSequenceGroup) item).getChildren()) {
				run(child);
			}
			return;
		}
		// Items that are not steps, such as EmptyExecutableItem, run directly with no cancel
		// check, timing or progress.
		if (!(item instanceof ExecutableStep)) {
			item.execute();
			return;
		}
		ExecutableStep step = (ExecutableStep) item;
		if (cancelled) {
			problems.add(new WorkFlowEngineResultDetail((short) -4, step.getDisplayName(), "Workflow cancelled"));
			throw new ExecuteException(getNameOfWorkflow() + " cancelled");
		}
		// Only AbstractExecuteStep subclasses get the engine. Other steps still run but cannot
		// route messages to it.
		if (step instanceof AbstractExecuteStep) {
			((AbstractExecuteStep) step).setWorkflowEngine(this);
		}
		notifyPercentage(0);
		long start = System.currentTimeMillis();
		try {
			step.execute();
		} catch (ExecuteException e) {
			// The exception is recorded as fatal and rethrown, which unwinds every enclosing group
			// and ends the run.
			problems.add(new WorkFlowEngineResultDetail((short) -4, step.getDisplayName(), e.getMessage()));
			throw e;
		} catch (RuntimeException e) {
			// A runtime exception is recorded with its text and converted into ExecuteException,
			// so callers see a single failure type.
			problems.add(new WorkFlowEngineResultDetail((short) -4, step.getDisplayName(), String.valueOf(e)));
			throw new ExecuteException(step.getDisplayName() + " : " + e);
		} finally {
			// The time is recorded whether the step succeeds or fails. Progress 100 is sent only
			// on success.
			executionTimes.put(step, System.currentTimeMillis() - start);
		}
		notifyPercentage(100);
	}

	void addWorkflowExecutionProblem(short status, String stepName, String message) {
		problems.add(new WorkFlowEngineResultDetail(status, stepName, message));
	}

	public List<WorkFlowEngineResultDetail> getWorkflowExecutionProblems() {
		// Returns the list itself, which the next startExecution clears.
		return problems;
	}

	public Map<ExecutableStep, Long> getExecutionTimesOfSteps() {
		return executionTimes;
	}

	public long getElapsedTime() {
		return elapsedTime;
	}

	public void setWorkflowEngineCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	public boolean isBuildCancelled() {
		return cancelled;
	}

	public String getWorkflowResultsConsolidatedStringDisplay() {
		StringBuilder sb = new StringBuilder();
		List<WorkFlowEngineResultItem> results = getWorkflowResults();
		// Items are joined exactly as they render, and a null result list gives an empty string.
		if (results != null) {
			for (WorkFlowEngineResultItem item : results) {
				sb.append(item.toString());
			}
		}
		return sb.toString();
	}
}
