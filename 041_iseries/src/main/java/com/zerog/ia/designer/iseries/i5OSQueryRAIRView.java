/*
 * Each required value has a NotSpecified and Specified pair, and on every refresh the controller
 * calls exactly one of each pair. An implementation can therefore show or hide one warning per
 * call. The controller calls none of the getters, nor setup.
 */
package com.zerog.ia.designer.iseries;

/**
 * What i5OSQueryRAIRController needs of the screen that edits an i5OSQueryRAIR action: its
 * values, and the warnings for values that are required and missing.
 */
public interface i5OSQueryRAIRView {
	void setup();
	String getComment();
	void setComment(String comment);
	void setCompareProductName(boolean isCompare);
	void setCompareComponentName(boolean isCompare);
	void setCompareComponentVersion(boolean isCompare);
	void setCompareFeatureName(boolean isCompare);
	/**
	 * Receives compareVersionMode as the action stores it, 0 to 4 for the constants of
	 * i5OSQueryRAIR.
	 */
	void setCompareVersionMode(int value);
	void setProductName(String productName);
	void setComponentName(String componentName);
	void setComponentVersion(String componentVersion);
	void setFeatureName(String featureName);
	void setCountVariable(String countVariable);
	void setInstancesVariable(String instancesVariable);
	int getCompareVersionMode();
	String getProductName();
	String getComponentName();
	String getComponentVersion();
	String getFeatureName();
	String getCountVariable();
	String getInstancesVariable();
	boolean isCompareProductName();
	boolean isCompareComponentName();
	boolean isCompareComponentVersion();
	boolean isCompareFeatureName();
	/**
	 * Called when the product-name comparison is on and the product name is null, empty or blank.
	 */
	void notifyProductNameNotSpecified();
	void notifyProductNameSpecified();
	void notifyComponentNameNotSpecified();
	void notifyComponentNameSpecified();
	void notifyComponentVersionNotSpecified();
	void notifyComponentVersionSpecified();
	void notifyFeatureNameNotSpecified();
	void notifyFeatureNameSpecified();
	void notifyCountVariableNotSpecified();
	void notifyCountVariableSpecified();
	void notifyInstancesVariableNotSpecified();
	void notifyInstancesVariableSpecified();
}
