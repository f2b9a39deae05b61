/*
 * Expands the all-options button templates into a page that is being written. BuildHTML.writePage
 * calls writeAllOpsBlock when it meets the ALL_OPTS_BUTTONS token, and this class writes one stub
 * per wanted platform, in the order Windows, Mac OS, Solaris and pure Java. It writes them through
 * a new BuildHTML that shares the same replacement variables, so the stubs may contain tokens of
 * their own.
 */
package com.zerog.ia.designer.util.webgen;

import java.io.IOException;
import java.io.PrintStream;

public class BuildAllOps {

	public static String AllOPS_WIN_BUTTON = "AllOPS_WIN_BUTTON";
	private static String winButtonFile = "all_ops_win.html";
	public static String AllOPS_MAC_BUTTON = "AllOPS_MAC_BUTTON";
	private static String macButtonFile = "all_ops_mac.html";
	public static String AllOPS_SUN_BUTTON = "AllOPS_SUN_BUTTON";
	private static String sunButtonFile = "all_ops_sun.html";
	public static String AllOPS_OTHER_BUTTON = "AllOPS_OTHER_BUTTON";
	private static String otherButtonFile = "all_ops_other.html";
	public static String ALL_OPTS_BUTTONS = "ALL_OPTS_BUTTONS";
	private static BuildHTML htmlBuilder;

	private static boolean db = true;

	public static void writeAllOpsBlock(PrintStream stream, GlobalReplacementVars vars) {
		// This builder is rebuilt on each call so the stubs see the caller's current replacement
		// variables, and doTheWritin reads it from this static field.
		htmlBuilder = new BuildHTML(vars);
		try {
			if (vars.getInstaller().getWantWindows()) {
				doTheWritin(stream, winButtonFile);
			}
			if (vars.getInstaller().getWantMacOS()) {
				doTheWritin(stream, macButtonFile);
			}
			if (vars.getInstaller().getWantSolaris()) {
				doTheWritin(stream, sunButtonFile);
			}
			if (vars.getInstaller().getWantPureJava()) {
				doTheWritin(stream, otherButtonFile);
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}

	private static void doTheWritin(PrintStream stream, String fileName) throws IOException {
		if (htmlBuilder != null) {
			htmlBuilder.writePage(stream, fileName);
		}
	}
}
