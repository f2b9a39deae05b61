/*
 * Declares what a builder of one configuration offers: listener registration, a build that reports
 * failure through ApplianceBuildException, the workflow engine's detailed results, and removal of
 * the build output.
 */
package com.mirebex.ia.vapp.build;

import com.mirebex.ia.workflow.WorkFlowEngineResultDetail;

import java.util.List;

/**
 * Builds the appliance of one build configuration.
 */
public interface ApplianceBuilder {

	void addListeners(ApplianceBuildListener listener);

	void removeListeners(ApplianceBuildListener listener);

	void buildAppliance() throws ApplianceBuildException;

	List<WorkFlowEngineResultDetail> getApplianceBuildDetailedResults();

	void cleanUpBuildOutput();
}
