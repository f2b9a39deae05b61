package com.zerog.ia.designer.util.webgen;

import java.io.IOException;
import java.io.PrintStream;

public class BuildIfs {

	public static String INDEX_WIN_IF = "INDEX_WIN_IF";
	private static String winIfFile = "index_win_if.html";
	public static String INDEX_MAC_IF = "INDEX_MAC_IF";
	private static String macIfFile = "index_mac_if.html";
	public static String INDEX_SUN_IF = "INDEX_SUN_IF";
	private static String sunIfFile = "index_sun_if.html";
	public static String IF_BLOCK = "INDEX_IF_BLOCK";

	private static BuildHTML htmlBuilder;

	private static boolean db = true;

	/**
	 * Index "if" stubs exist only for Windows, Mac OS and Solaris; pure Java adds nothing. They
	 * are always written in that order.
	 */
	public static void writeIfBlock(PrintStream stream, GlobalReplacementVars vars) {
		htmlBuilder = new BuildHTML(vars);
		try {
			if (vars.getInstaller().getWantWindows()) {
				doTheWritin(stream, winIfFile);
			}
			if (vars.getInstaller().getWantMacOS()) {
				doTheWritin(stream, macIfFile);
			}
			if (vars.getInstaller().getWantSolaris()) {
				doTheWritin(stream, sunIfFile);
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
