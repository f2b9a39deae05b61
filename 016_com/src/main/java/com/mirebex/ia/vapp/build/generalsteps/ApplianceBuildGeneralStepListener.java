/*
 * Every callback receives the step it concerns, so one listener can follow several steps;
 * updateGeneralStepMessage also carries a free-text message for that step.
 */
package com.mirebex.ia.vapp.build.generalsteps;

/**
 * Follows the general steps of an appliance build (those run before the configurations).
 */
public interface ApplianceBuildGeneralStepListener {

	void generalStepStarted(ApplianceBuildGeneralStep step);

	void updateGeneralStepMessage(ApplianceBuildGeneralStep step, String message);

	void generalStepFailed(ApplianceBuildGeneralStep step);

	void generalStepSucceeded(ApplianceBuildGeneralStep step);
}
