/*
 * Stores every panel text and icon location as a public String field, with bean getters and
 * setters named after the fields, and saves them through Java serialization; getReferenceName
 * numbers the object for the script writers from a counter the class shares.
 */
package com.zerog.ia.installer;

import java.io.Serializable;

/**
 * The texts and icons of the maintenance-mode panel an installed product shows when its
 * installer runs again: the panel's title and instructions, and a label, description and icon
 * (folder and file name) for each of add features, remove features, repair and uninstall. Held by
 * the project's maintenance-mode configuration and saved with the project; the look and feel
 * screen edits it.
 */
public class MaintenenceModeRuntimePanelSettings implements ScriptObject, Serializable {
	/**
	 * One counter serves all panel-settings objects, so names run
	 * MaintenenceModeRuntimePanelSettings_1, _2 and so on, in the order the objects are first
	 * asked.
	 */
	private static int count;
	public transient String referenceName;
	/**
	 * Every text starts as an empty string rather than null; the setters store whatever they get,
	 * so null can still arrive later.
	 */
	public String stepTitle = "";
	public String instructions = "";
	public String addLabel = "";
	public String addDesc = "";
	public String remLabel = "";
	public String remDesc = "";
	public String repLabel = "";
	public String repDesc = "";
	public String uninstLabel = "";
	public String uninstDesc = "";
	/**
	 * Each icon is kept as a folder ending in a slash plus a separate file name. The four folders
	 * start equal but are separate fields, so moving one icon leaves the other three where they
	 * were.
	 */
	public String addImagePath = "com/zerog/ia/installer/images/";
	/**
	 * The folder fields use whole words (removeImagePath, repairImagePath, uninstallImagePath),
	 * while most name fields are shortened (remImageName, repImageName, uninstImageName). The
	 * accessors copy each field's spelling, so the bean property names differ in the same way.
	 */
	public String addImageName = "addfeatureNew.png";
	public String removeImagePath = "com/zerog/ia/installer/images/";
	public String remImageName = "removefeatureNew.png";
	public String repairImagePath = "com/zerog/ia/installer/images/";
	public String repImageName = "repairproductNew.png";
	public String uninstallImagePath = "com/zerog/ia/installer/images/";
	public String uninstImageName = "uninstallNew.png";

	public String getReferenceName() {
		// Set lazily on the first call; the field is transient, so a deserialized object is
		// renumbered.
		if (referenceName == null)
			referenceName = "MaintenenceModeRuntimePanelSettings_" + (++count);
		return referenceName;
	}

	public String getStepTitle() { return stepTitle; }
	public void setStepTitle(String s) { stepTitle = s; }
	public String getInstructions() { return instructions; }
	public void setInstructions(String s) { instructions = s; }
	public String getAddLabel() { return addLabel; }
	public void setAddLabel(String s) { addLabel = s; }
	public String getAddDesc() { return addDesc; }
	public void setAddDesc(String s) { addDesc = s; }
	public String getRemLabel() { return remLabel; }
	public void setRemLabel(String s) { remLabel = s; }
	public String getRemDesc() { return remDesc; }
	public void setRemDesc(String s) { remDesc = s; }
	public String getRepLabel() { return repLabel; }
	public void setRepLabel(String s) { repLabel = s; }
	public String getRepDesc() { return repDesc; }
	public void setRepDesc(String s) { repDesc = s; }
	public String getUninstLabel() { return uninstLabel; }
	public void setUninstLabel(String s) { uninstLabel = s; }
	public String getUninstDesc() { return uninstDesc; }
	public void setUninstDesc(String s) { uninstDesc = s; }
	public String getAddImagePath() { return addImagePath; }
	public void setAddImagePath(String s) { addImagePath = s; }
	public String getAddImageName() { return addImageName; }
	public void setAddImageName(String s) { addImageName = s; }
	public String getRemoveImagePath() { return removeImagePath; }
	public void setRemoveImagePath(String s) { removeImagePath = s; }
	public String getRemImageName() { return remImageName; }
	public void setRemImageName(String s) { remImageName = s; }
	public String getRepairImagePath() { return repairImagePath; }
	public void setRepairImagePath(String s) { repairImagePath = s; }
	public String getRepImageName() { return repImageName; }
	public void setRepImageName(String s) { repImageName = s; }
	public String getUninstallImagePath() { return uninstallImagePath; }
	public void setUninstallImagePath(String s) { uninstallImagePath = s; }
	public String getUninstImageName() { return uninstImageName; }
	public void setUninstImageName(String s) { uninstImageName = s; }
}
