/*
 * Holds the launch choices of the finish panel: whether launching is offered, the chosen radio
 * option, the launcher picked in the combo box, a command line and the text shown. The class only
 * stores these values, and canBeDisplayed returns false for it.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.util.FinishAction;

/**
 * The install's closing panel, which can also offer to start the installed program: one of the
 * project's launchers (radio 0) or a command line (radio 1). No file of this project makes one,
 * so it is not offered in the action chooser.
 */
public class InstallFinishAction extends FinishAction {
	private boolean launchCheckBox;
	private int radioSelected;
	/**
	 * Starts null, unlike the command line and launch text, which start empty.
	 */
	private String launchComboBox;
	private String launchCommandLine = "";
	private String launchText = "";

	public static boolean canBeDisplayed() {
		return false;
	}

	public boolean getLaunchCheckBox() { return launchCheckBox; }
	public void setLaunchCheckBox(boolean b) { launchCheckBox = b; }
	public int getRadioSelected() { return radioSelected; }
	public void setRadioSelected(int i) { radioSelected = i; }
	public String getLaunchComboBox() { return launchComboBox; }
	public void setLaunchComboBox(String s) { launchComboBox = s; }
	public String getLaunchCommandLine() { return launchCommandLine; }
	public void setLaunchCommandLine(String s) { launchCommandLine = s; }
	public String getLaunchText() { return launchText; }
	public void setLaunchText(String s) { launchText = s; }
}
