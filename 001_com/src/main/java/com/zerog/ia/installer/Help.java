/*
 * Holds the one shared help title and text and a flag for showing them, with plain getters and
 * setters.
 */
package com.zerog.ia.installer;

/**
 * The help the installer shows when all its panels share one help: a title and a text, and
 * whether it is shown (it is not while each panel has its own help).
 */
public class Help {
	private String title = "";
	private String helpText = "";
	/**
	 * The help is shown unless set otherwise; the title and text start empty.
	 */
	private boolean showHelp = true;

	public String getTitle() { return title; }
	public void setTitle(String s) { title = s; }
	public String getHelpText() { return helpText; }
	public void setHelpText(String s) { helpText = s; }
	public boolean getShowHelp() { return showHelp; }
	public void setShowHelp(boolean b) { showHelp = b; }
}
