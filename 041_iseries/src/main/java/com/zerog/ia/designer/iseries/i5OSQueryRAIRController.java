/*
 * Carries edits from the view to the i5OSQueryRAIR action and sends warnings back. updateView
 * copies every stored value into the view, then refreshes the warnings. Each field and checkbox
 * handler sends the new value as a property change named like the action's field, then calls
 * showState. showState reads the action rather than the view, so it relies on the property change
 * having reached the action first; otherwise the warnings would lag one edit behind.
 */
package com.zerog.ia.designer.iseries;

import com.zerog.ia.installer.iseries.i5OSQueryRAIR;

import unnamed.CustomizerPanel;

/**
 * Keeps an i5OSQueryRAIR action and its i5OSQueryRAIRView in step: an edit in the view goes to the
 * action as a property change of the project, and the view is told whether each value that a
 * switched-on comparison and the variables need is given.
 */
public class i5OSQueryRAIRController {
	private final i5OSQueryRAIR action;
	private final i5OSQueryRAIRView view;

	public i5OSQueryRAIRController(i5OSQueryRAIR action, i5OSQueryRAIRView view) {
		this.action = action;
		this.view = view;
	}

	/**
	 * Null, empty and whitespace-only text all count as not given; for example "  " leaves the
	 * field flagged as missing.
	 */
	private static boolean given(String value) {
		return value != null && value.trim().length() > 0;
	}

	private void change(String property, Object value) {
		// The old value sent is always null, whatever the action held before, for every property.
		CustomizerPanel.firePropertyChange(action, property, null, value);
	}

	/** Fills the view from the action. */
	public void updateView() {
		view.setComment(action.getComment());
		view.setProductName(action.getProductName());
		view.setComponentName(action.getComponentName());
		view.setComponentVersion(action.getComponentVersion());
		view.setFeatureName(action.getFeatureName());
		view.setCountVariable(action.getCountVariable());
		view.setInstancesVariable(action.getInstancesVariable());
		view.setCompareProductName(action.getCompareProductName());
		view.setCompareComponentName(action.getCompareComponentName());
		view.setCompareComponentVersion(action.getCompareComponentVersion());
		view.setCompareFeatureName(action.getCompareFeatureName());
		view.setCompareVersionMode(action.getCompareVersionMode());
		showState();
	}

	private void showState() {
		// A name field is flagged only when its compare box is on and its text is not given. With
		// compareProductName true and productName "", the view gets notifyProductNameNotSpecified;
		// with the box off it gets Specified even for empty text.
		if (!action.getCompareProductName() || given(action.getProductName())) view.notifyProductNameSpecified(); else view.notifyProductNameNotSpecified();
		if (!action.getCompareComponentName() || given(action.getComponentName())) view.notifyComponentNameSpecified(); else view.notifyComponentNameNotSpecified();
		if (!action.getCompareComponentVersion() || given(action.getComponentVersion())) view.notifyComponentVersionSpecified(); else view.notifyComponentVersionNotSpecified();
		if (!action.getCompareFeatureName() || given(action.getFeatureName())) view.notifyFeatureNameSpecified(); else view.notifyFeatureNameNotSpecified();
		// The two variable names are required whatever the compare flags say.
		if (given(action.getCountVariable())) view.notifyCountVariableSpecified(); else view.notifyCountVariableNotSpecified();
		if (given(action.getInstancesVariable())) view.notifyInstancesVariableSpecified(); else view.notifyInstancesVariableNotSpecified();
	}

	public void commentFieldChanged(String text) {
		// No showState call here, since no warning depends on the comment.
		change("comment", text);
	}

	public void productNameFieldChanged(String text) {
		change("productName", text);
		showState();
	}

	public void componentNameFieldChanged(String text) {
		change("componentName", text);
		showState();
	}

	public void componentVersionFieldChanged(String text) {
		change("componentVersion", text);
		showState();
	}

	public void featureNameFieldChanged(String text) {
		change("featureName", text);
		showState();
	}

	public void countVariableFieldChanged(String text) {
		change("countVariable", text);
		showState();
	}

	public void instancesVariableFieldChanged(String text) {
		change("instancesVariable", text);
		showState();
	}

	public void compareProductNameCbChanged(boolean compare) {
		change("compareProductName", Boolean.valueOf(compare));
		// Also sets the view's checkbox to the new flag, as the other compare handlers do.
		view.setCompareProductName(compare);
		showState();
	}

	public void compareComponentNameCbChanged(boolean compare) {
		change("compareComponentName", Boolean.valueOf(compare));
		view.setCompareComponentName(compare);
		showState();
	}

	public void compareComponentVersionCbChanged(boolean compare) {
		change("compareComponentVersion", Boolean.valueOf(compare));
		view.setCompareComponentVersion(compare);
		showState();
	}

	public void compareFeatureNameCbChanged(boolean compare) {
		change("compareFeatureName", Boolean.valueOf(compare));
		view.setCompareFeatureName(compare);
		showState();
	}

	/** The mode is the index of the view's compare-mode list; filling the view picks the stored one again, which changes nothing. */
	public void compareVersionModeChanged(int mode) {
		// A negative index is dropped; no showState call follows, since no warning depends on the
		// mode.
		if (mode >= 0 && mode != action.getCompareVersionMode())
			change("compareVersionMode", Integer.valueOf(mode));
	}
}
