/*
 * Stores the configuration of a pre-installation summary console step: a title and prompt, a list
 * of custom fields, one show flag per standard summary item, and a disk space unit code. Each
 * member directly reads or replaces one field, and nothing here validates or combines the values.
 */
package com.zerog.ia.auto.project.console;

import com.zerog.ia.auto.project.VariableKeyedData;
import com.zerog.ia.auto.project.actions.Action;
import com.zerog.util.IAResourceBundle;

import java.util.Vector;

public final class PreInstallationSummaryConsole extends Action
{
	/**
	 * getCustomFields returns this Vector itself, so entries added through it stay on the object.
	 * setCustomFields is protected and replaces the whole list.
	 */
	private Vector<VariableKeyedData> customFields = new Vector<>();
	/**
	 * Title and prompt start as the values IAResourceBundle.getValue gives for these keys when the
	 * object is built, until setTitle or setPrompt replaces them.
	 */
	private String title = IAResourceBundle.getValue("InstallSummaryConsole.title");
	private String prompt = IAResourceBundle.getValue("InstallSummary.stepPrompt");
	/**
	 * Product name, install directory, shortcut directory and disk space start shown. Install
	 * sets, install bundles and the JRE directory start hidden, since a boolean field defaults to
	 * false.
	 */
	private boolean showProductName = true;
	private boolean showInstallDir = true;
	private boolean showShortcutDir = true;
	private boolean showInstallSets;
	private boolean showInstallBundles;
	private boolean showJREDir;
	private boolean showDiskSpace = true;
	/**
	 * Starts at 0, and setDiskSpaceUnit accepts any int without a range check.
	 */
	private int diskSpaceUnit;

	public Vector<VariableKeyedData> getCustomFields()
	{
		return customFields;
	}

	protected void setCustomFields(Vector<VariableKeyedData> customFields)
	{
		this.customFields = customFields;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getTitle()
	{
		return title;
	}

	public void setPrompt(String t)
	{
		prompt = t;
	}

	public String getPrompt()
	{
		return prompt;
	}

	public void setShowProductName(boolean show)
	{
		showProductName = show;
	}

	public boolean getShowProductName()
	{
		return showProductName;
	}

	public void setShowInstallDir(boolean show)
	{
		showInstallDir = show;
	}

	public boolean getShowInstallDir()
	{
		return showInstallDir;
	}

	public void setShowShortcutDir(boolean show)
	{
		showShortcutDir = show;
	}

	public boolean getShowShortcutDir()
	{
		return showShortcutDir;
	}

	public void setShowInstallSets(boolean show)
	{
		showInstallSets = show;
	}

	public boolean getShowInstallSets()
	{
		return showInstallSets;
	}

	public void setShowInstallBundles(boolean show)
	{
		showInstallBundles = show;
	}

	public boolean getShowInstallBundles()
	{
		return showInstallBundles;
	}

	public void setShowJREDir(boolean show)
	{
		showJREDir = show;
	}

	public boolean getShowJREDir()
	{
		return showJREDir;
	}

	public void setShowDiskSpace(boolean show)
	{
		showDiskSpace = show;
	}

	public boolean getShowDiskSpace()
	{
		return showDiskSpace;
	}

	public int getDiskSpaceUnit()
	{
		return diskSpaceUnit;
	}

	public void setDiskSpaceUnit(int u)
	{
		diskSpaceUnit = u;
	}
}
