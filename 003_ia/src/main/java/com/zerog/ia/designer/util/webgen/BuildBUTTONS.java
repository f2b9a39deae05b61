/*
 * Writes the index page's download buttons. When BuildHTML.writePage reaches the
 * INDEX_BUTTON_BLOCK token it calls writeButtonBlock, which expands one button stub for each
 * platform the installer targets into the same stream, in the order Windows, Mac OS, Solaris and
 * pure Java.
 */
package com.zerog.ia.designer.util.webgen;

import java.io.IOException;
import java.io.PrintStream;

public class BuildBUTTONS {

	public static String INDEX_WIN_BUTTON = "INDEX_WIN_BUTTON";
	private static String winButtonFile = "index_win_button.html";
	public static String INDEX_MAC_BUTTON = "INDEX_MAC_BUTTON";
	private static String macButtonFile = "index_mac_button.html";
	public static String INDEX_SUN_BUTTON = "INDEX_SUN_BUTTON";
	private static String sunButtonFile = "index_sun_button.html";
	public static String INDEX_OTHER_BUTTON = "INDEX_OTHER_BUTTON";
	private static String otherButtonFile = "index_other_button.html";
	/**
	 * The marker text differs from the field name, so templates must contain INDEX_BUTTON_BLOCK.
	 */
	public static String BUTTON_BLOCK = "INDEX_BUTTON_BLOCK";

	private static BuildHTML htmlBuilder;

	private static boolean db = true;

	public static void writeButtonBlock(PrintStream stream, GlobalReplacementVars vars) {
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
			// An IOException from doTheWritin ends the block early, and the buttons already
			// written stay in the stream.
			ioe.printStackTrace();
		}
	}

	private static void doTheWritin(PrintStream stream, String fileName) throws IOException {
		if (htmlBuilder != null) {
			htmlBuilder.writePage(stream, fileName);
		}
	}
}
