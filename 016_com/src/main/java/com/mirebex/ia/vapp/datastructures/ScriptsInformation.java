/*
 * Holds four script strings, one for each trigger, each empty by default and changed only through
 * its own setter.
 */
package com.mirebex.ia.vapp.datastructures;

import com.zerog.ia.script.AbstractScriptObject;

/**
 * The scripts a VM runs at first boot, first login, and every later boot and login.
 */
public class ScriptsInformation extends AbstractScriptObject {

	/**
	 * All four default to an empty string, so a fresh object holds no script for any trigger.
	 */
	private String firstBootScript = "";
	private String firstLoginScript = "";
	private String subsequentBootScript = "";
	private String subsequentLoginScript = "";

	public String getFirstBootScript() {
		return firstBootScript;
	}

	public void setFirstBootScript(String script) {
		this.firstBootScript = script;
	}

	public String getFirstLoginScript() {
		return firstLoginScript;
	}

	public void setFirstLoginScript(String script) {
		this.firstLoginScript = script;
	}

	public String getSubsequentBootScript() {
		return subsequentBootScript;
	}

	public void setSubsequentBootScript(String script) {
		this.subsequentBootScript = script;
	}

	public String getSubsequentLoginScript() {
		return subsequentLoginScript;
	}

	public void setSubsequentLoginScript(String script) {
		this.subsequentLoginScript = script;
	}
}
