/*
 * Callbacks that a builder sends to its listeners: a start, four kinds of ending (three of them
 * with the elapsed build time in milliseconds), and progress, message, status and progress-bar
 * updates in between.
 */
package com.mirebex.ia.docker.build;

/**
 * Receives the events of a Docker container build.
 */
public interface DockerContainerBuildListener {

	void containerConfigurationStartedBuilding();

	void containerConfigurationBuildEndedWithErrors(long buildTimeInMilliseconds);

	void containerConfigurationBuildEndedSuccessfully(long buildTimeInMilliseconds);

	void containerConfigurationBuildEndedSuccessfullyButWithErrors(long buildTimeInMilliseconds);

	/**
	 * This ending, unlike the other three, carries no build time.
	 */
	void containerConfigurationBuildEndedPrematurely();

	void containerBuildProgressNotification(double percent);

	void containerBuildMessageNotification(String message);

	void containerBuildMajorStatusNotification(String majorStatus);

	void containerBuildMajorProgressBarUpdate();
}
