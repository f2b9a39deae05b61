/*
 * Holds the editable settings of the uninstall-type choice panel: a step title, instructions, and
 * a label, description, image name and image path for each of the two options, "all" and "some".
 * The text fields start from resource-bundle lookups, and the image fields start from fixed file
 * names under one shared package directory. Each setter replaces its value with no checks, so null
 * or empty strings are stored and returned exactly as given.
 */
package com.zerog.ia.auto.project.panels;

import com.zerog.ia.auto.project.InstallableObject;
import com.zerog.util.IAResourceBundle;

public final class ChooseUninstallTypePanel extends InstallableObject {

	/**
	 * These lookups run as field initializers once for each new panel, so every instance keeps the
	 * strings it received when it was created.
	 */
	private String stepTitle = IAResourceBundle.getValue("UninstallAllOrFeaturesAction.stepTitle");
	private String allLabel = IAResourceBundle.getValue("UninstallAllOrFeaturesAction.allLabel");
	private String allDescription = IAResourceBundle.getValue("UninstallAllOrFeaturesAction.allDescription");
	private String someLabel = IAResourceBundle.getValue("UninstallAllOrFeaturesAction.someLabel");
	private String someDescription = IAResourceBundle.getValue("UninstallAllOrFeaturesAction.someDescription");
	
	/**
	 * Name and directory are stored apart; both options default to the same directory, but each
	 * path can be replaced on its own without touching the other option.
	 */
	private String allImageName = "typicalIconUninstallNew.png";
	private String allImagePath = "com/zerog/ia/installer/images/";
	private String someImageName = "customIconUninstallNew.png";
	private String someImagePath = "com/zerog/ia/installer/images/";
	
	/**
	 * Instructions come from the same resource bundle but are declared after the image fields, so
	 * they are looked up last during construction.
	 */
	private String instructions = IAResourceBundle.getValue("UninstallAllOrFeaturesAction.instructions");
	
	public String getSomeImagePath() {
		return someImagePath;
	}
	
	public String getSomeImageName() {
		return someImageName;
	}
	
	public String getAllImagePath() {
		return allImagePath;
	}
	
	public String getAllImageName() {
		return allImageName;
	}
	
	public void setStepTitle(String stepTitle) {
		this.stepTitle = stepTitle;
	}
	
	public String getStepTitle() {
		return stepTitle;
	}
	
	public void setAllLabel(String allLabel) {
		this.allLabel = allLabel;
	}
	
	public String getAllLabel() {
		return allLabel;
	}
	
	public void setAllDescription(String allDescription) {
		this.allDescription = allDescription;
	}
	
	public String getAllDescription() {
		return allDescription;
	}
	
	public void setSomeLabel(String someLabel) {
		this.someLabel = someLabel;
	}
	
	public String getSomeLabel() {
		return someLabel;
	}
	
	public void setSomeDescription(String someDescription) {
		this.someDescription = someDescription;
	}
	
	public String getSomeDescription() {
		return someDescription;
	}
	
	public void setAllImageName(String allImageName) {
		this.allImageName = allImageName;
	}
	
	public void setAllImagePath(String allImagePath) {
		this.allImagePath = allImagePath;
	}
	
	public void setSomeImageName(String someImageName) {
		this.someImageName = someImageName;
	}
	
	public void setSomeImagePath(String someImagePath) {
		this.someImagePath = someImagePath;
	}
	
	public void setInstructions(String instructions) {
		this.instructions = instructions;
	}
	
	public String getInstructions() {
		return instructions;
	}
	
}
