/*
 * Step that holds where the licence text lives (path and file name), an optional header and
 * whether the agree choice starts selected, and turns them into a LicenseAgrAction on request.
 * getLicenseText goes through that same action, so the text returned comes by the same path as the
 * text shown. ImportantNote extends this class and reuses its fields with its own action type.
 */
package com.zerog.ia.installer.steps;

import com.zerog.ia.installer.Step;
import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.ia.installer.actions.LicenseAgrAction;

import unnamed.ClassInfoManager;

/**
 * Step of an older script that shows the licence agreement, read from the file it names.
 */
public class LicenseAgr extends Step {
	/**
	 * path and fileName stay null until set and are handed to the action as they are.
	 */
	String path;
	String fileName;
	boolean absolute;
	String agreeText;
	String header;
	boolean agreeWithLicenseByDefault;

	static {
		ClassInfoManager.registerClass(LicenseAgr.class, "License Agreement", null);
	}

	public LicenseAgr() {
		super("License Agreement");
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileName() {
		return fileName;
	}

	public void setAbsolute(boolean absolute) {
		this.absolute = absolute;
	}

	public void setAgreeText(String agreeText) {
		this.agreeText = agreeText;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public String getHeader() {
		return header;
	}

	public void setAgreeWithLicenseByDefault(boolean b) {
		agreeWithLicenseByDefault = b;
	}

	public boolean getAgreeWithLicenseByDefault() {
		return agreeWithLicenseByDefault;
	}

	/** The licence text of this step's file, as its panel reads it. */
	public String getLicenseText() {
		// Builds a new action on every call; nothing is cached between calls.
		return ((LicenseAgrAction) getPanelAction()).getMessageText();
	}

	/** The licence agreement panel, reading this step's file. */
	public InstallPanelAction getPanelAction() {
		LicenseAgrAction action = new LicenseAgrAction();
		action.setInstaller(getInstaller());
		action.setTitle(getTitle());
		action.setPath(path);
		action.setFileName(fileName);
		action.setAgreeWithLicenseByDefault(agreeWithLicenseByDefault);
		// A null header leaves the action's own step prompt unchanged.
		if (header != null) {
			action.setStepPrompt(header);
		}
		return action;
	}
}
