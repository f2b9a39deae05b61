/*
 * Runs a whole appliance build on whatever thread executes run. It checks the licence unless told
 * the check passed, opens the build log beside the project file, saves the project when it has
 * unsaved or unbuilt changes, then builds each configuration with a new builder. The helper
 * registers itself as listener on every builder, so builder events are written to the log and
 * passed on to its own listeners. setUserCancel stops the loop before the next configuration, and
 * cancelWorkflow also tells the running workflow. The log is open only during run, and the logging
 * callbacks rely on that.
 */
package com.mirebex.ia.vapp.build;

import com.mirebex.ia.vapp.SaveInstallerExecutableItem;
import com.mirebex.ia.vapp.build.generalsteps.ApplianceBuildGeneralStepListener;
import com.mirebex.ia.vapp.vmware.workflow.VMWareVirtualApplianceBuilder;
import com.mirebex.ia.workflow.WorkFlowEngineResultDetail;
import com.zerog.ia.designer.build.ApplianceBuildConfiguration;
import com.zerog.ia.installer.Installer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.ApplicationPathProvider;
import unnamed.LicenseManager;

/**
 * Builds the appliance configurations of a project, one after the other, as a Runnable. Unless
 * the caller has already done it, the licence is checked first: a beta build or an expired licence
 * builds nothing, and an evaluation builds only while it has builds left, using one up per
 * successful run. Every run writes Appliance_Build_Log.txt beside the project: each
 * configuration's messages, problems and result.
 */
public class ApplianceBuildHelper implements ApplianceBuildListener, Runnable {

	private final Object customizer;
	private final List<ApplianceBuildConfiguration> configsToBuild;
	private final File iaProjectFile;
	private final Installer installer;
	private final boolean guiEnabled;
	private final List<ApplianceBuildListener> buildListeners = new ArrayList<ApplianceBuildListener>();
	private final List<ApplianceBuildGeneralStepListener> generalStepListeners = new ArrayList<ApplianceBuildGeneralStepListener>();
	private boolean preReqAlreadyChecked;
	private boolean preRequisitiesSuccess;
	/**
	 * volatile so that a write from another thread is seen by the loop in run.
	 */
	private volatile boolean userCancelled;
	/**
	 * The builder of the configuration now being built; it is replaced for each one and read by
	 * cancelWorkflow.
	 */
	private ApplianceBuilder currentBuilder;
	private PrintWriter log;

	/** True when every configuration built without errors. */
	public boolean buildSuccesful;

	public ApplianceBuildHelper(Object customizer, List<ApplianceBuildConfiguration> configsToBuild, File iaProjectFile, Installer installer,
			boolean guiEnabled) {
		this.customizer = customizer;
		this.configsToBuild = configsToBuild;
		this.iaProjectFile = iaProjectFile;
		this.installer = installer;
		this.guiEnabled = guiEnabled;
	}

	/** Lets a caller that already ran the licence check skip it. */
	public void setLicenseCheckDone(boolean value) {
		preReqAlreadyChecked = value;
	}

	public void setLicenseAndEvaluationPeriodCheckPassed(boolean value) {
		preRequisitiesSuccess = value;
	}

	public void registerAsBuildListener(ApplianceBuildListener listener) {
		buildListeners.add(listener);
	}

	public void registerAsGeneralStepListener(ApplianceBuildGeneralStepListener listener) {
		generalStepListeners.add(listener);
	}

	public boolean isUserCancel() {
		return userCancelled;
	}

	public void setUserCancel(boolean userCancelled) {
		this.userCancelled = userCancelled;
	}

	/** Asks the running configuration's workflow to stop before its next step. */
	public void cancelWorkflow() {
		// Does nothing unless setUserCancel(true) came first.
		if (userCancelled && currentBuilder instanceof AbstractApplianceBuilder) {
			((AbstractApplianceBuilder) currentBuilder).setWorkflowEngineCancelled(true);
		}
	}

	public void run() {
		if (!preReqAlreadyChecked) {
			// When the caller marked the check done, the result comes from
			// setLicenseAndEvaluationPeriodCheckPassed, which defaults to false, so setting only
			// the first flag builds nothing.
			preRequisitiesSuccess = checkWhetherWeCanBuildAppliances();
		}
		if (!preRequisitiesSuccess) {
			return;
		}
		// getAbsoluteFile comes first so a bare project file name still has a parent folder; the
		// log is overwritten on each run.
		File logFile = new File(iaProjectFile.getAbsoluteFile().getParentFile(), "Appliance_Build_Log.txt");
		try {
			log = new PrintWriter(new FileWriter(logFile));
		} catch (IOException e) {
			System.err.println("Could not write the appliance build log " + logFile + " : " + e.getMessage());
			// Without a log nothing is built, since the callbacks write to it.
			return;
		}
		log.println("Appliance build of " + iaProjectFile + " started " + new Date());
		// An empty configuration list or a failed save ends as unsuccessful, with nothing built.
		buildSuccesful = !configsToBuild.isEmpty() && saveProjectIfDirty();
		if (buildSuccesful) {
			for (ApplianceBuildConfiguration config : configsToBuild) {
				if (isUserCancel()) {
					log.println("Cancelled before " + config.getNameOfConfiguration());
					buildSuccesful = false;
					break;
				}
				// The &= keeps building the remaining configurations after one fails, but the
				// overall result stays false.
				buildSuccesful &= buildConfiguration(config);
			}
		}
		if (buildSuccesful && LicenseManager.isEvaluationMode()) {
			// One evaluation build is used up only when every configuration succeeded.
			LicenseManager.setEvalBuildCount(LicenseManager.getEvalBuildCount() - 1);
		}
		log.println("Appliance build ended " + new Date());
		log.close();
	}

	private boolean saveProjectIfDirty() {
		// Saves only when there are unsaved edits or changes not yet built.
		if (!installer.getSaveDirty() && !installer.getBuildDirty()) {
			return true;
		}
		SaveInstallerExecutableItem save = new SaveInstallerExecutableItem(installer);
		// The general step listeners see the save's progress like any other step.
		for (ApplianceBuildGeneralStepListener listener : generalStepListeners) {
			save.addListener(listener);
		}
		try {
			save.execute();
			return true;
		} catch (Exception e) {
			log.println("General Step " + save.getName() + " Failed!, Reason = " + e.getMessage());
			return false;
		}
	}

	private boolean buildConfiguration(ApplianceBuildConfiguration config) {
		log.println("Configuration: " + config.getNameOfConfiguration());
		// Creates the output folder in advance so the results file can be written there even when
		// the build stops early.
		new File(config.getBuildOutputLocation()).mkdirs();
		AbstractApplianceBuilder builder = new VMWareVirtualApplianceBuilder(config, iaProjectFile, installer,
				ApplicationPathProvider.getBuildFolderName(), LicenseManager.isEvaluationMode());
		currentBuilder = builder;
		// From here on the builder's events come to this object's callbacks, which log and relay
		// them.
		builder.addListeners(this);
		boolean success = true;
		try {
			builder.buildAppliance();
		} catch (ApplianceBuildException e) {
			success = false;
			// Cleanup runs only when the build threw; recorded errors without an exception leave
			// the output in place.
			builder.cleanUpBuildOutput();
		}
		for (WorkFlowEngineResultDetail detail : builder.getApplianceBuildDetailedResults()) {
			// Any problem at -3 (error) or below fails the configuration even when buildAppliance
			// returned normally.
			success &= detail.getDetailStatus() > -3;
		}
		try {
			// The results file is written whether the build succeeded or not; a write failure is
			// only logged.
			builder.writeResultsToFile(new File(config.getBuildOutputLocation(), builder.generatedFileName));
		} catch (IOException e) {
			log.println("Could not write the results: " + e.getMessage());
		}
		log.println("Status: " + (success ? "Build Success" : "Build Failed"));
		return success;
	}

	/**
	 * @return true when the licence allows an appliance build; the reason for a refusal goes to
	 *         standard error
	 */
	public static boolean checkWhetherWeCanBuildAppliances() {
		int status = LicenseManager.checkLicenseStatus(false, true);
		// The messages below tie the codes to cases: 3 is evaluation, 1 a beta build, 4 an expired
		// licence, and 0 is the only other code that allows building.
		if (status == 3) {
			int left = LicenseManager.getEvalBuildCount();
			System.err.println("Evaluation mode: " + left + " appliance builds left");
			// E.g. an evaluation with 0 builds left refuses; with 2 left it builds, and a fully
			// successful run brings the count down to 1.
			return left > 0;
		}
		if (status != 0) {
			System.err.println(status == 1 ? "A beta build builds no appliances" : status == 4 ? "The licence has expired" : "The licence does not allow appliance builds");
		}
		return status == 0;
	}

	public void applianceBuildConfigurationStartedBuilding() {
		for (ApplianceBuildListener listener : buildListeners) {
			listener.applianceBuildConfigurationStartedBuilding();
		}
	}

	public void applianceConfigurationBuildEndedWithErrors(long time) {
		// The end and message callbacks log before relaying; start and progress events are only
		// relayed.
		log.println("Ended with errors in " + time + " ms");
		for (ApplianceBuildListener listener : buildListeners) {
			listener.applianceConfigurationBuildEndedWithErrors(time);
		}
	}

	public void applianceConfigurationBuildEndedSuccessfully(long time) {
		log.println("Ended successfully in " + time + " ms");
		for (ApplianceBuildListener listener : buildListeners) {
			listener.applianceConfigurationBuildEndedSuccessfully(time);
		}
	}

	public void applianceBuildProgressNotification(double percent) {
		for (ApplianceBuildListener listener : buildListeners) {
			listener.applianceBuildProgressNotification(percent);
		}
	}

	public void applianceBuildMessageNotification(String message) {
		log.println(message);
		for (ApplianceBuildListener listener : buildListeners) {
			listener.applianceBuildMessageNotification(message);
		}
	}

	public void applianceBuildMajorStatusNotification(String majorStatus) {
		log.println(majorStatus);
		for (ApplianceBuildListener listener : buildListeners) {
			listener.applianceBuildMajorStatusNotification(majorStatus);
		}
	}

	public void applianceBuildMajorProgressBarUpdate() {
		for (ApplianceBuildListener listener : buildListeners) {
			listener.applianceBuildMajorProgressBarUpdate();
		}
	}
}
