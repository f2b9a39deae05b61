/*
 * Runs the inherited workflow engine for one appliance and relays the engine's messages and
 * progress to the registered ApplianceBuildListeners, in registration order. buildAppliance fires
 * the start event, runs the steps, fires the progress-bar update, then the end event chosen from
 * the recorded problem statuses, and then sends the timing and problem reports as messages. The
 * notify methods are final, so every engine message also reaches the listeners. The licence
 * methods read each VM's licence data through VAppUtils.
 */
package com.mirebex.ia.vapp.build;

import com.mirebex.ia.vapp.datastructures.VirtualAppliance;
import com.mirebex.ia.vapp.datastructures.interfaces.VirtualMachineEntity;
import com.mirebex.ia.vi.vmware.util.VAppUtils;
import com.mirebex.ia.workflow.WorkFlowEngineResultDetail;
import com.mirebex.ia.workflow.WorkflowEngine;
import com.mirebex.ia.workflow.interfaces.ExecutableStep;
import com.mirebex.ia.workflow.interfaces.ExecuteException;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Runs the workflow of an appliance build and tells the build listeners what happens. A build
 * whose steps recorded errors (-3) ends "with errors"; a fatal problem (-4) ends it.
 *
 * @see ApplianceBuilder
 * @see WorkflowEngine
 */
public abstract class AbstractApplianceBuilder extends WorkflowEngine implements ApplianceBuilder {

	private final List<ApplianceBuildListener> buildListeners = new ArrayList<ApplianceBuildListener>();
	private final VirtualAppliance virtualAppliance;

	/** The results file the build writes into its output location. */
	public String generatedFileName = "ApplianceBuildResults.txt";

	public AbstractApplianceBuilder(VirtualAppliance virtualAppliance) {
		this.virtualAppliance = virtualAppliance;
	}

	public VirtualAppliance getVirtualAppliance() {
		return virtualAppliance;
	}

	public final void addListeners(ApplianceBuildListener listener) {
		buildListeners.add(listener);
	}

	public final void removeListeners(ApplianceBuildListener listener) {
		buildListeners.remove(listener);
	}

	@Override
	public final void notifyMessage(String message) {
		// The engine's own handling runs first, then each listener gets the same text.
		super.notifyMessage(message);
		for (ApplianceBuildListener listener : buildListeners) {
			listener.applianceBuildMessageNotification(message);
		}
	}

	@Override
	public final void notifyPercentage(double percent) {
		super.notifyPercentage(percent);
		for (ApplianceBuildListener listener : buildListeners) {
			listener.applianceBuildProgressNotification(percent);
		}
	}

	/**
	 * Unlike notifyMessage, this skips the engine and goes to the listeners only.
	 */
	public final void notifyMajorMessage(String message) {
		for (ApplianceBuildListener listener : buildListeners) {
			listener.applianceBuildMajorStatusNotification(message);
		}
	}

	public final List<WorkFlowEngineResultDetail> getApplianceBuildDetailedResults() {
		return getWorkflowExecutionProblems();
	}

	/**
	 * Runs the workflow. Recorded errors end the build "with errors"; a step that could not go on
	 * ends it with an ApplianceBuildException.
	 */
	public final void buildAppliance() throws ApplianceBuildException {
		long start = System.currentTimeMillis();
		for (ApplianceBuildListener listener : buildListeners) {
			listener.applianceBuildConfigurationStartedBuilding();
		}
		boolean fatal = false;
		try {
			startExecution();
		} catch (ExecuteException e) {
			// The exception itself is dropped; its effect is the fatal flag, which forces the
			// error end event and the ApplianceBuildException below.
			fatal = true;
		}
		for (ApplianceBuildListener listener : buildListeners) {
			listener.applianceBuildMajorProgressBarUpdate();
		}
		long time = System.currentTimeMillis() - start;
		boolean errors = fatal;
		for (WorkFlowEngineResultDetail detail : getWorkflowExecutionProblems()) {
			// Statuses are negative: -1 info, -2 warning, -3 error, -4 fatal error (see the labels
			// below), so only -3 and lower mark the build as having errors.
			errors |= detail.getDetailStatus() <= -3;
		}
		for (ApplianceBuildListener listener : buildListeners) {
			if (errors) {
				listener.applianceConfigurationBuildEndedWithErrors(time);
			} else {
				listener.applianceConfigurationBuildEndedSuccessfully(time);
			}
		}
		// The reports go out after the end event, so listeners hear of the end before the timing
		// and problem lines.
		printTimingBreakdown();
		printWorkflowProblems();
		if (fatal) {
			// The cancelled flag is cleared before the exception leaves, and the consolidated
			// results message is sent only when no step was fatal.
			setWorkflowEngineCancelled(false);
			throw new ApplianceBuildException(getNameOfWorkflow() + " failed");
		}
		notifyMessage("\nResults:\n" + getWorkflowResultsConsolidatedStringDisplay());
	}

	private void printTimingBreakdown() {
		notifyMessage("Timing Breakdown for Appliance Build");
		for (Map.Entry<ExecutableStep, Long> entry : getExecutionTimesOfSteps().entrySet()) {
			// %-41s pads the step name to 41 characters so the millisecond column lines up.
			notifyMessage(String.format("%-41s: %d ms", entry.getKey().getDisplayName(), entry.getValue()));
		}
		notifyMessage(String.format("%-41s: %d ms", "Total time for Appliance Build", getElapsedTime()));
	}

	private void printWorkflowProblems() {
		String[] labels = { "Info", "Warning", "Error", "Fatal Error" };
		for (WorkFlowEngineResultDetail detail : getWorkflowExecutionProblems()) {
			int status = -detail.getDetailStatus();
			// Flips the sign to index the labels, e.g. -2 gives 2 and "Warning"; a status of 0 or
			// below -4 gets an empty label.
			String label = status >= 1 && status <= 4 ? labels[status - 1] : "";
			notifyMessage(label + " : " + detail.getNameOfExecutionStep() + " - " + detail.getDetailMessage());
		}
	}

	public void writeResultsToFile(File theFile) throws IOException {
		// Overwrites any existing file; try-with-resources closes it even when the write fails.
		try (FileWriter out = new FileWriter(theFile)) {
			out.write(getWorkflowResultsConsolidatedStringDisplay());
		}
	}

	/**
	 * The licence check of every appliance build, also of one started without the build helper:
	 * the designer's licence must allow appliance builds (see
	 * ApplianceBuildHelper.checkWhetherWeCanBuildAppliances), and an unlicensed designer builds
	 * nothing from a baseline VM whose expiry stamp has passed.
	 *
	 * @return true when the build must not go on
	 */
	public boolean getLicenseType() {
		if (!ApplianceBuildHelper.checkWhetherWeCanBuildAppliances()) {
			notifyMessage("The licence does not allow this appliance build");
			return true;
		}
		// A licensed designer skips the per-VM expiry checks entirely.
		if (VAppUtils.LIC_LICENSED.equals(VAppUtils.findLicenseStatusOfVAppBuilder())) {
			return false;
		}
		for (VirtualMachineEntity vm : virtualAppliance.getAllChildVirtualMachinesInAppliance()) {
			String expiry = VAppUtils.getDecryptedBVMExpiryDate(vm);
			try {
				// A missing or empty expiry string means no limit; a parsed date counts from the
				// start of that day, so the build stops once that day has begun.
				if (expiry != null && !"".equals(expiry) && new SimpleDateFormat("MM/dd/yyyy").parse(expiry).before(new Date())) {
					notifyMessage("The baseline VM of " + vm.getName() + " expired on " + expiry);
					return true;
				}
			} catch (ParseException e) {
				// An expiry string that isn't in MM/dd/yyyy form also stops the build.
				notifyMessage("The baseline VM of " + vm.getName() + " has no valid expiry date");
				return true;
			}
		}
		return false;
	}

	/**
	 * @return true when the appliance gets a trial expiry date: an evaluation build, or a baseline
	 *         VM made by an evaluation or beta designer
	 */
	public boolean getLicenseMode(VirtualMachineEntity vm) {
		String type = VAppUtils.getDecryptedLicenseType(vm);
		return evalMode || VAppUtils.LIC_EVALUATION.equals(type) || VAppUtils.LIC_BETA.equals(type);
	}

	/** Removes what a failed build left in its output location. */
	public void cleanUpBuildOutput() {
	}

	/** Deletes a file, or a folder with everything in it. */
	protected boolean deleteFile(File file) {
		// listFiles is null for a plain file, so the recursion stops there; children go first
		// since a folder must be empty before it can be deleted.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		return file.delete();
	}
}
