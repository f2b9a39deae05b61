/*
 * Callback set for the events of one appliance build, fired by AbstractApplianceBuilder and
 * relayed onward by ApplianceBuildHelper.
 */
package com.mirebex.ia.vapp.build;

/**
 * Receives the events of an appliance build.
 */
public interface ApplianceBuildListener {

	void applianceBuildConfigurationStartedBuilding();

	/**
	 * The time is in milliseconds, measured around the whole workflow run.
	 */
	void applianceConfigurationBuildEndedWithErrors(long buildTimeInMilliseconds);

	void applianceConfigurationBuildEndedSuccessfully(long buildTimeInMilliseconds);

	void applianceBuildProgressNotification(double percent);

	void applianceBuildMessageNotification(String message);

	void applianceBuildMajorStatusNotification(String majorStatus);

	void applianceBuildMajorProgressBarUpdate();
}
