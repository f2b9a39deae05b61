/*
 * Writes the platform-specific applet sections of a download page. For each platform the installer
 * is set to build, in the order Windows, Mac OS, Solaris and pure Java, it expands that platform's
 * stub template into the given stream through a BuildHTML that uses the caller's replacement
 * variables.
 */
package com.zerog.ia.designer.util.webgen;

import java.io.IOException;
import java.io.PrintStream;

public class BuildAPPLET {

	/**
	 * BuildHTML.writePage replaces this template token with the applet block.
	 */
	public static String SPECIFIC_APPLET = "APPLET_SPECIFIC";

	private static String winSpecFile = "applet_win.html";
	private static String macSpecFile = "applet_mac.html";
	private static String sunSpecFile = "applet_sun.html";
	private static String otherSpecFile = "applet_other.html";

	private static BuildHTML htmlBuilder;

	private static boolean db = true;

	public static void writeAppletBlock(PrintStream stream, GlobalReplacementVars vars) {
		htmlBuilder = new BuildHTML(vars);
		try {
			if (vars.getInstaller().getWantWindows()) {
				doTheWritin(stream, winSpecFile);
			}
			if (vars.getInstaller().getWantMacOS()) {
				doTheWritin(stream, macSpecFile);
			}
			if (vars.getInstaller().getWantSolaris()) {
				doTheWritin(stream, sunSpecFile);
			}
			if (vars.getInstaller().getWantPureJava()) {
				doTheWritin(stream, otherSpecFile);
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
