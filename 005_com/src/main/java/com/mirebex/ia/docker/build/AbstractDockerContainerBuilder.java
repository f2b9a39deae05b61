/*
 * Runs a Docker container build through the inherited workflow engine and passes its progress,
 * messages and outcome to the registered build listeners. buildDockerContainer notifies the start,
 * runs startExecution, then picks the success or completed-with-errors notification from the
 * recorded execution problems. It then prints a per-step timing table and a results summary, all
 * as messages to the listeners. If execution throws ExecuteException, it reports errors, resets
 * the cancelled flag to false, prints the problems and rethrows as DockerContainerBuildException.
 * endBuildPrematurely follows the same reporting shape for a build that is stopped early, and it
 * always throws.
 */
package com.mirebex.ia.docker.build;

import com.mirebex.ia.docker.datastructures.DockerContainer;
import com.mirebex.ia.workflow.WorkFlowEngineResultDetail;
import com.mirebex.ia.workflow.WorkflowEngine;
import com.mirebex.ia.workflow.interfaces.ExecutableStep;
import com.mirebex.ia.workflow.interfaces.ExecuteException;
import com.zerog.util.IAResourceBundle;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @see DockerContainerBuilder
 * @see WorkflowEngine
 */
public abstract class AbstractDockerContainerBuilder extends WorkflowEngine implements DockerContainerBuilder {
	
	/**
	 * Listeners are notified in registration order. Duplicates are kept, so a listener added twice
	 * receives every event twice.
	 */
	private List<DockerContainerBuildListener> buildListeners = new ArrayList<DockerContainerBuildListener>();
	private DockerContainer dockerContainer;
	
	public String resultsFileName = "ContainerBuildResults.txt";

	public AbstractDockerContainerBuilder(DockerContainer dockerContainer) {
		super();
		this.dockerContainer = dockerContainer;
	}

	public final void addListeners(DockerContainerBuildListener contBListener) {
		buildListeners.add(contBListener);
	}
	
	public final void removeListeners(DockerContainerBuildListener contBListener) {
		// List.remove drops only the first matching entry and does nothing if the listener was
		// never added.
		buildListeners.remove(contBListener);
	}
	
	public final void notifyBuildStarted() {
		for (DockerContainerBuildListener listener : buildListeners) {
			listener.containerConfigurationStartedBuilding();
		}
	}
	
	public final void notifyBuildEndedWithErrors(final long timeTakenInMilliSeconds) {
		for (DockerContainerBuildListener listener : buildListeners) {
			listener.containerConfigurationBuildEndedWithErrors(timeTakenInMilliSeconds);
		}
	}
	
	public final void notifyBuildEndedWithSuccess(final long timeTakenInMilliSeconds) {
		for (DockerContainerBuildListener listener : buildListeners) {
			listener.containerConfigurationBuildEndedSuccessfully(timeTakenInMilliSeconds);
		}
	}

	public final void updateMessage(final String message) {
		for (DockerContainerBuildListener listener : buildListeners) {
			listener.containerBuildMessageNotification(message);
		}
	}
	
	public final void updateMajorMessage(final String majorMessage) {
		for (DockerContainerBuildListener listener : buildListeners) {
			listener.containerBuildMajorStatusNotification(majorMessage);
		}
	}

	public final void updateProgress(final double percentage) {
		for (DockerContainerBuildListener listener : buildListeners) {
			listener.containerBuildProgressNotification(percentage);
		}
	}
	
	public final void updateMajorProgressBar() {
		for (DockerContainerBuildListener listener : buildListeners) {
			listener.containerBuildMajorProgressBarUpdate();
		}
	}
	
	@Override
	public final void notifyMessage(String message) {
		// The engine's own handling runs first, then the same text is forwarded to every listener.
		super.notifyMessage(message);
		updateMessage(message);
	}
	
	public final void notifyMajorMessage(final String message) {
		// Unlike notifyMessage, this does not call the superclass, so major messages reach only
		// the listeners.
		updateMajorMessage(message);
	}

	@Override
	public final void notifyPercentage(double percent) {
		super.notifyPercentage(percent);
		updateProgress(percent);
	}
	
	public final void notifyBuildEndedPrematurely() {
		for (DockerContainerBuildListener listener : buildListeners) {
			listener.containerConfigurationBuildEndedPrematurely();
		}
	}
	
	public final void notifyBuildEndedSuccessfullyButWithErrors(final long millis) {
		for (DockerContainerBuildListener listener : buildListeners) {
			listener.containerConfigurationBuildEndedSuccessfullyButWithErrors(millis);
		}
	}
	
	/**
	 * @return the problems recorded while executing the workflow
	 */
	public final List<WorkFlowEngineResultDetail> getDockerBuildDetailedResults() {
		return getWorkflowExecutionProblems();
	}

	/**
	 * @throws DockerContainerBuildException
	 */
	public final void buildDockerContainer() throws DockerContainerBuildException {
		// The start time is taken before listeners are told the build started, so the reported
		// duration includes their handling time.
		long installerBuildStartTime = System.currentTimeMillis();
		try {
			notifyBuildStarted();
			// If a step fails, this throws ExecuteException and control jumps to the catch block,
			// skipping the success and summary reporting.
			startExecution();
			updateMajorProgressBar();
			long installerBuildEndTime = System.currentTimeMillis();
			// Success here only means no problem has status -3. For example, a run with only
			// warnings (-2) or a fatal entry (-4) still takes the success branch.
			if (isBuildSuccessful()) {
				notifyBuildEndedWithSuccess(installerBuildEndTime - installerBuildStartTime);
			} else {
				// Execution finished without throwing, but at least one error-status problem was
				// recorded.
				notifyBuildEndedSuccessfullyButWithErrors(installerBuildEndTime - installerBuildStartTime);
			}
			printTimingBreakdown();

			printResultsSummary();
			
			// The problem list is scanned again rather than reusing the earlier result.
			if (isBuildSuccessful()) {
				updateMessage(IAResourceBundle.getValue("Designer.Build.BuildInstaller.buildComplete"));
			} else {
				//Build Completed with Errors
				updateMessage(IAResourceBundle.getValue("Designer.Build.BuildInstaller.buildComplete.error"));
			}
			
		} catch (ExecuteException e) {
			updateMajorProgressBar();
			long installerBuildEndTime = System.currentTimeMillis();
			notifyBuildEndedWithErrors(installerBuildEndTime - installerBuildStartTime);
			printTimingBreakdown();
			// The cancelled flag is set to false before the problems are printed and the exception
			// is rethrown.
			setWorkflowEngineCancelled(false);
			printWorkflowProblems();
			
			updateMessage(IAResourceBundle.getValue("Designer.Build.BuildInstaller.buildComplete.error"));
			// Only the message text is carried over; the caught exception is not attached as a
			// cause.
			throw new DockerContainerBuildException(e.getMessage());
		}
		
	}
	
	/**
	 * @return false if any execution problem has error status (-3)
	 */
	private boolean isBuildSuccessful() {
		for (WorkFlowEngineResultDetail result : getWorkflowExecutionProblems()) {
			// Only -3 counts as failure; any other status, including -4, is ignored by this check.
			if(result.getDetailStatus() == -3){
				return false;
			}
		}
		return true;
	}

	public void printWorkflowProblems() {
		for (WorkFlowEngineResultDetail result : getWorkflowExecutionProblems()) {
			StringBuffer mesBuffer = new StringBuffer();
			short detailStatus = result.getDetailStatus();
			// -1 info, -2 warning, -3 error, -4 fatal error
			if (detailStatus == -1) {
				mesBuffer.append(IAResourceBundle.getValue("Designer.Customizer.TInstaller.info"));
			} else if (detailStatus == -2) {
				mesBuffer.append(IAResourceBundle.getValue("Designer.Customizer.warning"));
			} else if (detailStatus == -3) {
				mesBuffer.append(IAResourceBundle.getValue("Designer.Customizer.AShowDialogAction.error"));
			} else if (detailStatus == -4) {
				// Fatal entries use a fixed English label. Any status outside -1 to -4 gets no
				// label and the line starts with " : ".
				mesBuffer.append("Fatal Error");
			}
			mesBuffer.append(" : ");

			mesBuffer.append(result.getNameOfExecutionStep()+" - "+result.getDetailMessage());
			updateMessage(mesBuffer.toString());
		}
	}
	
	public void printTimingBreakdown() {
		String breakdown = "Timing Breakdown for Docker Container Build";
		updateMessage("\n");
		StringBuilder dashLine = new StringBuilder();
		// The rule of '=' characters matches the title's length.
		for (int i = 0; i < breakdown.length(); i++) {
			dashLine.append("=");
		}
		updateMessage(dashLine.toString());
		updateMessage(breakdown);
		updateMessage(dashLine.toString());
		Map<ExecutableStep, Long> timingResults = getExecutionTimesOfSteps();
		// Lines come out in whatever iteration order the returned map has.
		for (ExecutableStep executableStep : timingResults.keySet()) {
			long timeTaken = timingResults.get(executableStep);
			breakdown = formatTimingLine(executableStep.getDisplayName(), timeTaken, false);
			updateMessage(breakdown);
		}
		{
			updateMessage(dashLine.toString());
			// The total comes from the engine's elapsed time, not from summing the step times
			// above.
			breakdown = formatTimingLine("Total time for Docker Container Build", getElapsedTime(), false);
			updateMessage(breakdown);
		}
		updateMessage(dashLine.toString());
	}
	
	private String formatTimingLine(final String info, final long timeInMilliSeconds, boolean needInternationalization) {
		
		StringBuilder breakdownBuffer = new StringBuilder();
		StringBuilder remainderBuffer = new StringBuilder();

		String label = info;
		// Long labels are cut to 40 characters. For example, a 45-character name becomes its first
		// 37 characters plus "...".
		if (info.length() > 40) {
			label = label.substring(0, 37) + "...";
			breakdownBuffer.append(label);
		} else {
			breakdownBuffer.append(info);
		}
		// Pads the label to 41 characters, so the colon always lands at position 42.
		while ((breakdownBuffer.length()) <= 40) {
			breakdownBuffer.append(" ");
		}
		breakdownBuffer.append(":");
		if (timeInMilliSeconds >= 0) {
			// Worked example: 3,725,042 ms gives 1 hour, remainder 125,042, so 2 minutes.
			// 3,725,042 % 60,000 = 5,042 gives 5 seconds, and % 1000 gives 42 ms. The line prints
			// as "1h, 2 m, 5 s, 42 ms".
			long hours = timeInMilliSeconds / (60 * 60 * 1000);
			long remainder = (timeInMilliSeconds % (60 * 60 * 1000));
			long minutes = remainder / (60 * 1000);
			remainder = timeInMilliSeconds % (60 * 1000);
			long seconds = remainder / 1000;
			remainder = timeInMilliSeconds % 1000;
			long milliseconds = remainder;
			
			String separator = ",";
			String milliSecondsString = "ms";
			String space = " ";
			String hour = "h";
			String min = "m";
			String sec = "s";
			
			// Both calls in this class pass false, so the single-letter English units are used.
			if(needInternationalization){
				hour =  IAResourceBundle.getValue("Designer.Customizer.hours");
				min =  IAResourceBundle.getValue("Designer.Customizer.minutes");
				sec = IAResourceBundle.getValue("Designer.Customizer.seconds");
			}
			
			// The largest non-zero unit decides the format, and smaller units are always shown
			// after it, even when they are zero.
			if (hours > 0) {
				// we write the timing in format:
				// Xh, X m, X s, X ms
				remainderBuffer.append(hours + hour + separator + space + minutes + space + min + separator
						+ space + seconds + space + sec + separator + space + milliseconds + space + milliSecondsString);
			} else if (minutes > 0) {
				// we write the timing in format:
				// X m, X s, X ms
				remainderBuffer.append(minutes + space + min + separator + space + seconds + space + sec
						+ separator + space + milliseconds + space + milliSecondsString);
			} else if (seconds > 0) {
				// we write the timing in format:
				// X s, X ms
				remainderBuffer.append(seconds + space + sec + separator + space + milliseconds + space + milliSecondsString);
			} else if (milliseconds > 0) {
				// X ms
				remainderBuffer.append(milliseconds + space + milliSecondsString);
			} else {
				remainderBuffer.append("0 ms");
			}
		} else {
			// Negative durations are shown as zero.
			remainderBuffer.append("0 ms");
		}
		// pad in spaces so the timing information lines up all
		// in the same place
		while ((breakdownBuffer.length() + remainderBuffer.length()) <= 65) {
			breakdownBuffer.append(" ");
		}
		breakdownBuffer.append(remainderBuffer.toString());

		return breakdownBuffer.toString();
	}
	
	public void printResultsSummary() {
		// The engine's consolidated results are printed first, followed by one line per recorded
		// problem.
		updateMessage("\n\nResults:\n"+getWorkflowResultsConsolidatedStringDisplay());

		List<WorkFlowEngineResultDetail> resultsList = getWorkflowExecutionProblems();
		for (WorkFlowEngineResultDetail result : resultsList) {
			StringBuffer mesBuffer = new StringBuffer();
			short detailStatus = result.getDetailStatus();
			// -1 info, -2 warning, -3 error
			if (detailStatus == -1) {
				mesBuffer.append(IAResourceBundle.getValue("Designer.Customizer.TInstaller.info"));
			} else if (detailStatus == -2) {
				mesBuffer.append(IAResourceBundle.getValue("Designer.Customizer.warning"));
			} else if (detailStatus == -3) {
				mesBuffer.append(IAResourceBundle.getValue("Designer.Customizer.AShowDialogAction.error"));
			}
			mesBuffer.append(" : ");

			mesBuffer.append(result.getNameOfExecutionStep()+" - "+result.getDetailMessage());
			updateMessage(mesBuffer.toString());
		}
	}
	
	/**
	 * @param theFile
	 * @throws IOException
	 */
	public void writeResultsToFile(File theFile) throws IOException {
		// A null target is silently ignored and nothing is written.
		if (theFile == null) {
			return;
		}
		// delete earlier file
		if (theFile.exists()) {
			// The result of delete is not checked; FileWriter replaces the file's contents either
			// way.
			theFile.delete();
		}
		FileWriter outFile = new FileWriter(theFile);
		BufferedWriter out = new BufferedWriter(outFile);

		// write file
		String results = getWorkflowResultsConsolidatedStringDisplay();
		out.write(results);
		// Closing flushes the buffered text to disk.
		out.close();
	}
	
	/**
	 * @throws DockerContainerBuildException
	 */
	public final void endBuildPrematurely()	throws DockerContainerBuildException {
		@SuppressWarnings("unused")
		long endTime = System.currentTimeMillis();
		updateMajorProgressBar();
		endTime = System.currentTimeMillis();
		// Listeners get the premature-end event before the problems and the final message are
		// printed.
		notifyBuildEndedPrematurely();
		setWorkflowEngineCancelled(false);
		printWorkflowProblems();
		updateMessage(IAResourceBundle.getValue("Designer.DockerContainerBuild.build.buildEndsPrematurely"));
		// This method always ends by throwing, so callers never return from it normally.
		throw new DockerContainerBuildException("One of the configurations failed to build. Hence quitting");
	}

}
