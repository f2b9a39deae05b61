/*
 * A named unit of build work whose execute may throw any exception, with listeners attached
 * through addListener.
 */
package com.mirebex.ia.vapp.build.generalsteps;

/**
 * A step that an appliance build runs once before its configurations, such as saving the project.
 */
public interface ApplianceBuildGeneralStep {

	void execute() throws Exception;

	String getName();

	void addListener(ApplianceBuildGeneralStepListener listener);
}
