/*
 * Runs a batch of container builds end to end and records the outcome in a shared XML build log.
 * run() does the license check unless the caller marked it done, recreates the log file next to
 * the project file and runs the general steps: saving a dirty project, then a configurations step.
 * Only if every step succeeds does it build each configuration in turn. Each build gets a freshly
 * prepared output folder and a new builder, and the builder's detailed results are sorted by
 * severity into the log. The flags userCancelled, errorEncounteredWhileBuildingSofar and
 * buildSuccesful carry across the loop; they decide whether later builds are ended prematurely and
 * whether the evaluation build count drops.
 */
package com.mirebex.ia.docker.build;

import com.mirebex.ia.docker.datastructures.DockerContainer;
import com.mirebex.ia.docker.datastructures.DockerEngine;
import com.mirebex.ia.docker.gui.DockerBuildProgressBarDialog;
import com.mirebex.ia.docker.utils.DockerEngineUtils;
import com.mirebex.ia.docker.workflow.CleanupAfterBuildExecuteStep;
import com.mirebex.ia.docker.workflow.DockerContainerBuilderImpl;
import com.mirebex.ia.workflow.WorkFlowEngineResultDetail;
import com.mirebex.ia.workflow.interfaces.ExecuteException;
import com.zerog.ia.designer.build.DockerContainerBuildConfiguration;
import com.zerog.ia.designer.customizers.TBuildDockerContainer;
import com.zerog.ia.designer.util.DesignerUtil;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.Preferences;
import com.zerog.ia.installer.util.ZGPathManager;
import com.zerog.util.IAResourceBundle;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;
import javax.xml.bind.JAXBException;

import unnamed.ApplicationPathProvider;
import unnamed.DockerConfigurationsStep;
import unnamed.GeneralStep;
import unnamed.GeneralStepListener;
import unnamed.LicenseManager;
import unnamed.ProcessCleanup;
import unnamed.SaveDirtyProjectStep;

public class DockerBuildHelper implements DockerContainerBuildListener, Runnable
{

	/**
	 * When true, license messages appear in dialogs, and a failed prerequisite check disposes the
	 * progress dialog.
	 */
	private boolean							guiEnabled						= false;
	private List<DockerContainerBuildConfiguration>		configsToBuild;
	private DockerContainerBuildConfiguration	currentConfig				= null;
	private File							iaProjectFile;
	private List<DockerContainerBuildListener>			buildListeners;
	private List<GeneralStepListener>				generalStepListeners;
	private Installer						installer;
	/**
	 * Kept as Object; it is cast to TBuildDockerContainer after every build and becomes the dialog
	 * parent only when it is a Component.
	 */
	private Object								customizer;
	/**
	 * Shared singleton, so every helper writes into the same log tree.
	 */
	private DockerBuildLogHelper					buildLogHelper;
	/**
	 * Set from outside through setUserCancel. It is checked before and after each general step and
	 * before each configuration, and in cleanup it also triggers removal of the image.
	 */
	private boolean							userCancelled					= false;
	/**
	 * Latest builder created; cancelWorkflow targets it.
	 */
	private AbstractDockerContainerBuilder				currentBuilder;
	/**
	 * Rewritten for each configuration that is built, so after the loop it holds the last built
	 * configuration's result, forced false once an earlier one has failed.
	 */
	public boolean								buildSuccesful					= false;
	private DockerBuildProgressBarDialog			cuilProgressBarDialog;
	/**
	 * Read once from a preference; when false, every builder after the first failure is told to
	 * end prematurely before it builds.
	 */
	private boolean							continueBuildingAfterOneFailsBuidl	= false;
	private boolean							errorEncounteredWhileBuildingSofar;
	/**
	 * Used only when preReqAlreadyChecked is true; otherwise run() overwrites it with the result
	 * of the license check.
	 */
	private boolean							preRequisitiesSuccess;
	private boolean							preReqAlreadyChecked;

	public DockerBuildHelper(Object customizer, List<DockerContainerBuildConfiguration> configsToBuild, File iaProjectFile,
			Installer installer, boolean render)
	{
		setGuiEnabled(render);
		setConfigsToBuild(configsToBuild);
		setIaProjectFile(iaProjectFile);
		setInstaller(installer);
		// The listener lists must exist before any register call, so they are created in the
		// constructor.
		initLists();
		this.customizer = customizer;
		buildLogHelper = DockerBuildLogHelper.getInstance();
		continueBuildingAfterOneFailsBuidl = Preferences.getPreferences().getBooleanProperty(
				"designer.multiple.build.one.fails.continue.building");
	}

	private void initLists()
	{
		buildListeners = new ArrayList<DockerContainerBuildListener>();
		generalStepListeners = new ArrayList<GeneralStepListener>();
	}

	public boolean isGuiEnabled()
	{
		return guiEnabled;
	}

	public void setGuiEnabled(boolean guiEnabled)
	{
		this.guiEnabled = guiEnabled;
	}

	public List<DockerContainerBuildConfiguration> getConfigsToBuild()
	{
		return configsToBuild;
	}

	public void setConfigsToBuild(List<DockerContainerBuildConfiguration> configsToBuild)
	{
		this.configsToBuild = configsToBuild;
	}

	public File getIaProjectFile()
	{
		return iaProjectFile;
	}

	public void setIaProjectFile(File iaProjectFile)
	{
		this.iaProjectFile = iaProjectFile;
	}

	public Installer getInstaller()
	{
		return installer;
	}

	public void setInstaller(Installer installer)
	{
		this.installer = installer;
	}
	
	/**
	 * Passing true makes run() skip the license check and trust the value given to
	 * setLicenseAndEvaluationPeriodCheckPassed, which defaults to false, so callers must set both.
	 */
	public void setLicenseCheckDone(boolean value)
	{
		preReqAlreadyChecked = value;
	}

	public void setLicenseAndEvaluationPeriodCheckPassed(boolean value)
	{
		preRequisitiesSuccess = value;
	}

	public void registerAsBuildListener(DockerContainerBuildListener listener)
	{
		// Duplicates, judged by equals, are ignored, so a listener is never attached to a builder
		// twice.
		if (!buildListeners.contains(listener))
		{
			buildListeners.add(listener);
		}
	}

	public void registerAsGeneralStepListener(GeneralStepListener listener)
	{
		if (!generalStepListeners.contains(listener))
		{
			generalStepListeners.add(listener);
		}
	}

	/**
	 * Creating the builder also resets the output folder. This helper is attached as a listener
	 * first, then each registered listener. An exception from the build is only printed; success
	 * is judged from the builder's detailed results, which are then logged.
	 */
	private void buildConfiguration(DockerContainerBuildConfiguration config)
	{
		DockerContainerBuilder builder = createBuilder(config, iaProjectFile, installer);
		if(builder == null) return; 
		builder.addListeners(this);
		for (DockerContainerBuildListener buildListener : buildListeners)
		{
			builder.addListeners(buildListener);
		}
		// After an earlier failure with the continue preference off, the builder is asked to stop
		// first. If that request throws, this configuration counts as failed and is skipped;
		// otherwise buildDockerContainer still runs.
		if (errorEncounteredWhileBuildingSofar && !continueBuildingAfterOneFailsBuidl)
		{
			try
			{
				builder.endBuildPrematurely();
			}
			catch (DockerContainerBuildException e1)
			{
				System.err.println(e1.getMessage());
				buildSuccesful = false;
				return;
			}
		}
		try
		{
			builder.buildDockerContainer();
		}
		catch (DockerContainerBuildException e)
		{
			System.err.println(e.getMessage());
		}
		List<WorkFlowEngineResultDetail> buildResults = builder.getDockerBuildDetailedResults();
		if (buildResults != null)
		{
			// Detail status -4 feeds the fatal list that alone decides failure; -3, -2 and -1 only
			// shape the message. For example, one -3 entry and one -2 entry give "Build Succeeded
			// !!!, But Errors…" with buildSuccesful true.
			List<String> fatalErrors = collectResultMessages(buildResults, (short) -4);
			List<String> errors = collectResultMessages(buildResults, (short) -3);
			List<String> warnings = collectResultMessages(buildResults, (short) -2);
			List<String> miscs = collectResultMessages(buildResults, (short) -1);
			String status = "Build Success";
			if (fatalErrors.size() <= 0 && errors.size() <= 0 && warnings.size() <= 0)
			{
				status = "Build Success";
			}
			// build result summary
			if (fatalErrors.size() <= 0)
			{
				buildSuccesful = true;
			}
			if (fatalErrors.size() > 0)
			{
				status = "Build Failed !!!, Fatal Errors occurred while building Docker Build Configuration";
				buildSuccesful = false;
			}
			else if (errors.size() > 0)
			{
				status = "Build Succeeded !!!, But Errors occurred while building Docker Build Configuration";
			}
			else if (warnings.size() > 0)
			{
				status = "Build Succeeded !!!, with warnings";
			}

			if (buildLogHelper != null)
			{
				buildLogHelper.setDockerConfigurationBuildStatus(config, status, fatalErrors, errors, warnings, miscs);
			}
			// Cancellation or any earlier failure forces false even for a clean build, which keeps
			// errorEncounteredWhileBuildingSofar true for the rest of the batch.
			if (userCancelled || errorEncounteredWhileBuildingSofar)
			{
				buildSuccesful = false;
			}
		}

		// Runs whatever the outcome, including when the builder returned no results.
		if (customizer != null)
		{
			((TBuildDockerContainer) customizer).setupThisDockerBuildConfiguration(config);
		}
	}

	/**
	 * Collects entries whose status equals level exactly, formatted as "step name : message";
	 * returns an empty list when none match.
	 */
	private List<String> collectResultMessages(List<WorkFlowEngineResultDetail> resultDetails, short level)
	{
		List<String> messages = new ArrayList<String>();
		for (WorkFlowEngineResultDetail resultDetail : resultDetails)
		{
			if (resultDetail.getDetailStatus() == level)
			{
				messages.add(resultDetail.getNameOfExecutionStep() + " : " + resultDetail.getDetailMessage());
			}
		}
		return messages;
	}

	/**
	 * The output folder is prepared before the builder exists, so the configuration already
	 * carries its new output location when the builder receives it. Storing the builder in
	 * currentBuilder lets cancelWorkflow reach it from another thread.
	 */
	private DockerContainerBuilder createBuilder(DockerContainerBuildConfiguration config, final File IAProjectFile,
			Installer installer)
	{
		prepareBuildOutput(config, this.installer);
		final String BuildFolderName = ApplicationPathProvider.getBuildFolderName();
		AbstractDockerContainerBuilder retValue = null;
		
		retValue = new DockerContainerBuilderImpl(config, IAProjectFile, installer, BuildFolderName, true);
		
		currentBuilder = retValue;
		return retValue;
	}

	@Override
	public void containerBuildMajorStatusNotification(String status)
	{
	}

	@Override
	public void containerBuildProgressNotification(double downloadFinished)
	{
	}

	
	@Override
	public void containerBuildMessageNotification(String message)
	{
		// Builder messages are echoed to standard output; the other callbacks here do nothing.
		System.out.println(message);
	}

	public void containerBuildConfigurationStartedBuilding()
	{
	}

	@Override
	public void containerConfigurationBuildEndedPrematurely()
	{
	}

	@Override
	public void containerConfigurationStartedBuilding()
	{
	}

	@Override
	public void containerConfigurationBuildEndedSuccessfully(long timeTakenInMills)
	{
	}
	
	/**
	 * Visits every configuration in the batch, not only the one that failed. The remote folder is
	 * /home/<engine user>/dockerimagesbyIA/<container name>, and the local folder is the
	 * Dockerfile's parent after path substitution. Each configuration's exception is caught
	 * separately, so one failed cleanup does not stop the rest.
	 */
	private void cleanup()
	{
		for (DockerContainerBuildConfiguration config : configsToBuild)
		{
			DockerContainer container = config.getContainerSettings();
			DockerEngine engine = container.getDockerEngine();
			String remoteWorkingFolderPath = "/" + "home" + "/" + container.getDockerEngine().getUserName() + "/" + "dockerimagesbyIA" + "/"
					+ container.getContainerName();
			try
			{
				String localWorkingFolderPath = config.getDockerFileData().getParentLocation();
				localWorkingFolderPath = ZGPathManager.getInstance().getSubstitutedFilePath(localWorkingFolderPath);
				CleanupAfterBuildExecuteStep.cleanupAllItems(container, localWorkingFolderPath, remoteWorkingFolderPath, installer);
				if(userCancelled)
				{
					// The built image is removed only when the user cancelled.
					DockerEngineUtils.removeImageFromDockerEngine(engine, container);
				}
				System.err.println("Cleaned up all temp resources.");
			}
			catch (Exception e)
			{
				System.err.println("Clean up did not complete succesfully.");
			}
		}
	}

	@Override
	public void containerConfigurationBuildEndedWithErrors(long timeTakenInMills)
	{
		// Fires when a builder reports it ended with errors, and cleans up the temporary resources
		// of all configurations.
		cleanup();
	}

	/**
	 * The log is started, ended and written whenever prerequisites pass, even if the general steps
	 * fail and no configuration is built. When prerequisites fail, nothing is logged and only the
	 * progress dialog is closed.
	 */
	@Override
	public void run()
	{
		if(!preReqAlreadyChecked) // run the license check unless the caller has already done it
		{
			preRequisitiesSuccess = checkWhetherWeCanBuildContainersAndPrintMessages(isGuiEnabled(), false, customizer);
		} 
		if (preRequisitiesSuccess)
		{
			initBuildLog();
			buildLogHelper.setDockerBuildStarted(installer);
			boolean successful = runWorkflow();
			if (successful)
			{
				for (DockerContainerBuildConfiguration config : configsToBuild)
				{
					buildLogHelper.setDockerConfigurationBuildStarted(config);
					currentConfig = config;
					// A configuration is skipped, but still gets start and end entries in the log,
					// when cancellation is set or the policy check refuses it.
					boolean canBuild = checkLicensePolicy();
					if (canBuild && !isUserCancel())
					{
						buildConfiguration(config);
						if (!buildSuccesful)
							errorEncounteredWhileBuildingSofar = true;
					}
					buildLogHelper.setDockerConfigurationBuildEnded(config);
				}
				// The evaluation count drops at most once per run, decided by buildSuccesful after
				// the last configuration.
				if (buildSuccesful)
				{
					decrementEvalBuildCount();
				}
			}
			buildLogHelper.setDockerBuildEnded();
			try
			{
				buildLogHelper.writeBuildLog();
			}
			catch (IOException e)
			{
				System.out.println("IO Exception occurred in writing Docker build log xml");
			}
			catch (JAXBException e)
			{
				e.printStackTrace();
				System.out.println("JAXB Exception occurred in writing Docker build log xml");
			}
			if (LicenseManager.isEvaluationMode())
			{
				ProcessCleanup.cleanup();
			}
		}
		else
		{
			if (isGuiEnabled() && getProgressBarDialog() != null)
			{
				getProgressBarDialog().dispose();
			}
		}
	}

	/**
	 * Reads the count and stores it minus one, so 3 becomes 2; a failure to store is only printed.
	 */
	private void decrementEvalBuildCount()
	{
		int count = LicenseManager.getEvalBuildCount() - 1;
		try
		{
			LicenseManager.setEvalBuildCount(count);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Deletes and recreates Docker_Build_Log.xml in the project file's folder so each run starts
	 * with a fresh file. On an IOException the singleton keeps whatever location it had before.
	 */
	private void initBuildLog()
	{
		try
		{
			File logFile = new File(installer.getProjectFile().getParentFile(), "Docker_Build_Log.xml");
			if (logFile.exists())
			{
				logFile.delete();
			}
			logFile.createNewFile();
			buildLogHelper.initLogLocation(logFile);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	private boolean runWorkflow()
	{
		List<GeneralStep> steps = createGeneralSteps();
		registerStepListeners(steps);
		return executeGeneralSteps(steps);
	}

	/**
	 * Stops at the first failing step. A cancellation seen before or after a step is thrown as
	 * ExecuteException, so it takes the same path as a real failure: every listener is told the
	 * step failed and the reason is logged as another error.
	 */
	private boolean executeGeneralSteps(List<GeneralStep> steps)
	{
		for (GeneralStep step : steps)
		{
			try
			{
				if (isUserCancel())
					throw new ExecuteException("Build cancelled by user");
				step.execute();
				if (isUserCancel())
					throw new ExecuteException("Build cancelled by user");
			}
			catch (Exception e)
			{
				for (GeneralStepListener generalStepListener : generalStepListeners)
				{
					generalStepListener.generalStepFailed(step);
				}
				buildLogHelper.addOtherErrors("General Step " + step.getDescription() + " Failed!, Reason = " + e.getMessage());
				return false;
			}
		}
		return true;
	}

	private void registerStepListeners(List<GeneralStep> steps)
	{
		for (GeneralStep step : steps)
		{
			for (GeneralStepListener generalStepListener : generalStepListeners)
			{
				step.addListener(generalStepListener);
			}
		}
	}

	private List<GeneralStep> createGeneralSteps()
	{
		List<GeneralStep> retList = new ArrayList<GeneralStep>();
		// The save step is added only when the project needs saving or rebuilding; the
		// configurations step is always added, and it comes last.
		if (installer.getSaveDirty() || installer.getBuildDirty())
		{
			SaveDirtyProjectStep saveDirtyStep = new SaveDirtyProjectStep(installer);
			retList.add(saveDirtyStep);
		}
		{
			DockerConfigurationsStep dockerContainerDesigner = new DockerConfigurationsStep(configsToBuild, installer);
			retList.add(dockerContainerDesigner);
		}
		return retList;
	}

	public boolean isUserCancel()
	{
		return userCancelled;
	}

	public void setUserCancel(boolean userCancelled)
	{
		this.userCancelled = userCancelled;
	}

	public void cancelWorkflow()
	{
		// Does nothing unless setUserCancel(true) was called and a builder exists. The cancel runs
		// on a new thread so the caller does not wait for it.
		if (currentBuilder != null && isUserCancel())
		{

			DockerContainerBuildCancelThread dockerContainerBuildCancelThread = new DockerContainerBuildCancelThread(currentBuilder);
			new Thread(dockerContainerBuildCancelThread).start();
		}
	}

	/**
	 * Prepares an empty build output folder for the configuration
	 * 
	 * @param config
	 * @param installer
	 */
	private void prepareBuildOutput(DockerContainerBuildConfiguration config, Installer installer)
	{
		String buildDestinationFolder = null;
		// Clearing the stored location first means that, when the matching project entry is the
		// same object as config, resolveOutputLocation recomputes the path from the current
		// settings; deleteExistingOutput then removes what is there and the folder is recreated
		// empty.
		clearMatchingOutputLocation(installer, config);
		buildDestinationFolder = resolveOutputLocation(config);
		// Remove old build output
		deleteExistingOutput(installer, config);
		// Create new build output folder
		createDirectory(new File(buildDestinationFolder));
		config.setBuildOutputLocation(buildDestinationFolder);
	}

	private void clearMatchingOutputLocation(Installer installer, DockerContainerBuildConfiguration config)
	{
		Enumeration dockerBuilds = installer.getDockerContainerBuildConfigurations().elements();
		while (dockerBuilds.hasMoreElements())
		{
			DockerContainerBuildConfiguration nextConfig = (DockerContainerBuildConfiguration) dockerBuilds.nextElement();
			// Matching uses equals, so every equal project entry has its location cleared.
			if (config.equals(nextConfig))
			{
				nextConfig.setBuildOutputLocation("");
			}
		}
	}

	/**
	 * A non-blank stored location is kept. Otherwise the project's output-location build setting
	 * is used after path substitution when it is a String. Failing that, the path is <project
	 * folder>/<formatted project name>_Docker_Build_Output/<formatted configuration name>.
	 * Whichever path is chosen is also stored on the configuration.
	 */
	private String resolveOutputLocation(DockerContainerBuildConfiguration configuration)
	{

		String formattedBuilderName = configuration.getFormattedName();
		String outputLocation = configuration.getBuildOutputLocation();
		if (outputLocation == null || outputLocation.trim().equals(""))
		{
			Object buildPath = installer.getBuildSettings().get("com.zerog.ia.build.options.output.location");
			if (buildPath != null && buildPath instanceof String)
			{
				String newPath = (String) buildPath;
				String substPath = ZGPathManager.getInstance().getSubstitutedFilePath(newPath);
				configuration.setBuildOutputLocation(substPath);
				outputLocation = substPath;
			}
			else
			{
				String projectFileName = installer.getProjectFile().getName();
				String formattedProjectFileName = DesignerUtil.formatProjectFilename(projectFileName);
				// Names of 38 or more characters are cut to their first 36, while a name of
				// exactly 37 stays whole; spaces then become underscores, so "My Project" turns
				// into "My_Project_Docker_Build_Output".
				if (formattedProjectFileName.length() > 37)
					formattedProjectFileName = formattedProjectFileName.substring(0, 36);
				formattedProjectFileName = formattedProjectFileName.replace(' ', '_');
				formattedProjectFileName = formattedProjectFileName + "_Docker_Build_Output";
				String formattedProjectFileFullPath = (new File(installer.getProjectFile().getParent(), formattedProjectFileName)).getAbsolutePath();
				File pathFile = new File(formattedProjectFileFullPath, formattedBuilderName);
				String pathFileAbsolutePath = pathFile.getAbsolutePath();
				configuration.setBuildOutputLocation(pathFileAbsolutePath);
				outputLocation = pathFileAbsolutePath;
			}
		}
		return outputLocation;
	}

	private void deleteExistingOutput(Installer installer, DockerContainerBuildConfiguration config)
	{
		Enumeration dockerBuilds = installer.getDockerContainerBuildConfigurations().elements();
		while (dockerBuilds.hasMoreElements())
		{
			DockerContainerBuildConfiguration nextConfig = (DockerContainerBuildConfiguration) dockerBuilds.nextElement();
			// Only the first equal entry is handled, and the deletion uses that entry's stored
			// location.
			if (config != null && config.equals(nextConfig))
			{
				File outputFile = new File(nextConfig.getBuildOutputLocation());
				deleteRecursively(outputFile);
				break;
			}
		}
	}

	/**
	 * Returns false for null. Otherwise it retries mkdirs every 10 ms, up to 10 times, while the
	 * folder is still missing, returning false and printing a message once all 10 retries are
	 * used; an interrupt stops the waiting early.
	 */
	public boolean createDirectory(File dir)
	{
		int numSleeps = 0;
		int maxSleeps = 10;
		if (dir == null)
		{
			System.out.println("The File for Directory Creation is not valid.");
			return false;
		}
		dir.mkdirs();
		while (!dir.exists())
		{
			try
			{
				Thread.sleep(10L);
				dir.mkdirs();
				numSleeps++;
				if (numSleeps >= maxSleeps)
					break;
			}
			catch (InterruptedException ex)
			{
				break;
			}
		}
		if (numSleeps >= maxSleeps)
			System.out.println("Unable to create " + dir.getAbsolutePath());
		return numSleeps < maxSleeps;
	}

	/**
	 * Works depth first: files are deleted, subdirectories are emptied through recursion, and then
	 * the node itself is deleted, because a non-empty directory cannot be removed. The return
	 * value reports only the final delete.
	 */
	private boolean deleteRecursively(File file)
	{
		if (file.exists())
		{
			File[] files = file.listFiles();
			for (int i = 0; i < files.length; i++)
			{
				if (files[i].isDirectory())
				{
					deleteRecursively(files[i]);
				}
				else
				{
					files[i].delete();
				}
			}
		}
		return (file.delete());
	}

	@Override
	public void containerBuildMajorProgressBarUpdate()
	{
	}

	/**
	 * Returns true if we can go ahead and create Docker Containers.
	 */
	public static boolean checkWhetherWeCanBuildContainersAndPrintMessages(boolean consoleOrGui, boolean reasonToConsole, Object customizer)
	{
		boolean retValue = false;

		int licenseCheckStatus = LicenseManager.checkLicenseStatus(consoleOrGui, reasonToConsole);
		Component interactionComponent = null;
		if (customizer != null && customizer instanceof Component)
		{
			interactionComponent = (Component) customizer;
		}
		if (licenseCheckStatus == 1)
		{
			String mesg = Installer.formatPath(Installer.path57);
			String wrappedMesg = generateSimpleWrappedHtmlText(mesg, 80);
			if (reasonToConsole)
			{
				System.err.println(mesg);
			}
			if (consoleOrGui)
			{
				JOptionPane.showMessageDialog(interactionComponent, wrappedMesg);
			}
			retValue = false;
		}
		else if (licenseCheckStatus == 2)
		{
			String mesg = IAResourceBundle
					.getValue("Designer.DockerContainerBuild.build.Licensing.notSuitable");
			if (reasonToConsole)
			{
				System.err.println(mesg);
			}
			if (consoleOrGui)
			{
				JOptionPane.showMessageDialog(interactionComponent, generateSimpleWrappedHtmlText(mesg, 80));
			}
			retValue = false;
		}

		// Evaluation mode. Info about limited builds.
		else if (licenseCheckStatus == 3)
		{
			int numEvalBuildsLeft = LicenseManager.getEvalBuildCount();
			int expiryPeriod = 0;

			String mesgStr = (IAResourceBundle
					.getValue("Designer.DockerContainerBuild.usingEval")
					+ "\n" + IAResourceBundle
					.getValue("Designer.DockerContainerBuild.limitedBuildsLeft")
					+ "\n" + IAResourceBundle
					.getValue("Designer.DockerContainerBuild.counterLabel")
					+ "\n"
			).replaceAll("<counter>", numEvalBuildsLeft + "");
			if (numEvalBuildsLeft > 0)
			{
				if (consoleOrGui)
				{
					String proceedQuery = IAResourceBundle
							.getValue("Designer.DockerContainerBuild.proceedQuery");
					mesgStr += proceedQuery;
				}
				retValue = true;
			}
			else
			{
				// num evals are over, don't allow to proceed
				String contactSales = IAResourceBundle
						.getValue("Designer.DockerContainerBuild.contactSalesLbl");
				mesgStr += contactSales;
				retValue = false;
			}
			// Print it to console
			System.err.println(mesgStr);

			if (consoleOrGui)
			{
				if (numEvalBuildsLeft > 0)
				{
					// The Yes/No answer decides the result, replacing the earlier true; this
					// dialog has no parent component.
					int choice = JOptionPane.showConfirmDialog(null, mesgStr, "", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
					if (choice == JOptionPane.YES_OPTION)
					{
						retValue = true;
					}
					else
					{
						retValue = false;
					}
				}
				else
				{
					JOptionPane.showMessageDialog(interactionComponent, mesgStr);
					retValue = false;
				}
			}
		}
		// License expired.
		else if (licenseCheckStatus == 4)
		{
			String subscriptionExpiredMesg = IAResourceBundle
					.getValue("Designer.DockerContainerBuild.license.expired");
			if (consoleOrGui)
			{
				JOptionPane.showMessageDialog(interactionComponent, generateSimpleWrappedHtmlText(subscriptionExpiredMesg, 80));
			}
			if (reasonToConsole)
			{
				System.err.println(subscriptionExpiredMesg);
			}
			retValue = false;
		}
		else
		// Good license
		{
			retValue = true;
		}
		return retValue;
	}

	/**
	 * hack to generate html which will line wrap without extending beyond
	 * width provided.
	 */
	public static String generateSimpleWrappedHtmlText(String line, int lineWidth)
	{
		StringTokenizer st = new StringTokenizer(line);
		StringBuilder sb = new StringBuilder();
		sb.append("<html>");
		int cntr = 0;
		while (st.hasMoreTokens())
		{
			String nextToken = st.nextToken();
			if (cntr + nextToken.length() + 1 <= lineWidth)
			{
				sb.append(nextToken);
				sb.append(" ");
				cntr += nextToken.length() + 1;
			}
			else
			{
				sb.append("<br/>" + nextToken);
				sb.append(" ");
				cntr = nextToken.length() + 1;
			}
		}
		sb.append("</html>");
		return sb.toString();
	}

	private boolean checkLicensePolicy()
	{
		String notEntitledMesg = "Build Failed !!!, Cannot build the docker container since it violates the licensing policy of Example Vendor.\n"
				+ "Please contact sales@vendor.example about licensing.";
		
		boolean licensingAllowed = true;
		
		if (!licensingAllowed)
		{
			buildLogHelper.addOtherErrors(notEntitledMesg);
		}
		
		return licensingAllowed;
	}

	@Override
	public void containerConfigurationBuildEndedSuccessfullyButWithErrors(long timeTakenInMills)
	{
	}

	public DockerBuildProgressBarDialog getProgressBarDialog()
	{
		return cuilProgressBarDialog;
	}

	/**
	 * Set by the caller; run() uses it only to dispose the dialog when prerequisites fail.
	 */
	public void setProgressBarDialog(DockerBuildProgressBarDialog cuilProgressBarDialog)
	{
		this.cuilProgressBarDialog = cuilProgressBarDialog;
	}

}
