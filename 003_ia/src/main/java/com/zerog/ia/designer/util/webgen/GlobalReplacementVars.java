/*
 * Maps template tokens to text for the web page generator. It holds an installer and an
 * HTMLPackage, and getValue answers each known token from one of them. getStubFile finds the stub
 * templates that BuildHTML reads from the installer's resource folder.
 */
package com.zerog.ia.designer.util.webgen;

import com.zerog.ia.installer.Installer;
import com.zerog.util.ZGFile;

import java.io.FileNotFoundException;

public class GlobalReplacementVars {

	/**
	 * Each public key constant holds the token text a stub must contain, and getValue compares
	 * tokens against these values, not against the field names.
	 */
	public static String SPLASH_IMAGE_NAME = "SPLASH_IMAGE_NAME";
	private static String imageName = "Splash.gif";
	public static String SPLASH_WIDTH = "SPLASH_WIDTH";
	public static String SPLASH_HEIGHT = "SPLASH_HEIGHT";
	public static String PRODUCT_NAME = "PRODUCT_NAME";
	public static String INSTALL_WIN_EXE = "INSTALL_WIN_EXE";
	public static String INSTALL_WIN_EXE_SIZE = "INSTALL_WIN_EXE_SIZE";
	public static String INSTALL_MAC_BIN = "INSTALL_MAC_BIN";
	public static String INSTALL_MAC_APP = "INSTALL_MAC_APP";
	public static String INSTALL_MAC_BIN_SIZE = "INSTALL_MAC_BIN_SIZE";
	public static String INSTALL_SUN_BIN = "INSTALL_SUN_BIN";
	public static String INSTALL_SUN_BIN_SIZE = "INSTALL_SUN_BIN_SIZE";
	public static String INSTALL_OTHER_ZIP = "INSTALL_OTHER_ZIP";
	public static String INSTALL_OTHER_ZIP_SIZE = "INSTALL_OTHER_ZIP_SIZE";
	public static String BUILD_PLAT_COUNT = "BUILD_PLAT_COUNT";
	public static String GAPPLET_CODE_BASE = "GAPPLET_CODE_BASE";
	/**
	 * This is the platform file separator, used to build stub paths and the missing-file message
	 * in BuildHTML.
	 */
	public static String sep = System.getProperty("file.separator");
	public static String stubFolderName = "web";

	private Installer installer;
	private HTMLPackage htmlPackage;

	public GlobalReplacementVars(Installer installer,
			HTMLPackage htmlPackage) {
		super();
		// Both references are required here so getValue can use them without checks, but the
		// setters below do not repeat this check.
		if (installer == null || htmlPackage == null) {
			throw new NullPointerException();
		}
		this.installer = installer;
		this.htmlPackage = htmlPackage;
	}

	public void setHTMLPackage(HTMLPackage htmlPackage) {
		this.htmlPackage = htmlPackage;
	}

	public HTMLPackage getHTMLPackage() {
		return this.htmlPackage;
	}

	/**
	 * Returns the replacement text for a template token, or the token itself
	 * if it is not a known replacement variable.
	 */
	public String getValue(String key) {
		// Because the result starts as the key, any token that matches no branch comes back
		// unchanged, and BuildHTML relies on this to print plain template text.
		String result = key;

		if (key.equals(SPLASH_IMAGE_NAME)) {
			result = htmlPackage.getSplashImageName();
		} else if (key.equals(SPLASH_WIDTH)) {
			// Width and height come from the package's stored Dimension, which is 421 by 268
			// unless a splash file has set it.
			result = String.valueOf(htmlPackage.getSplashImageSize().width);
		} else if (key.equals(SPLASH_HEIGHT)) {
			result = String.valueOf(htmlPackage.getSplashImageSize().height);
		} else if (key.equals(PRODUCT_NAME)) {
			result = installer.getProductName();
		} else if (key.equals(INSTALL_WIN_EXE)) {
			result = htmlPackage.getWinInstallerName();
		} else if (key.equals(INSTALL_WIN_EXE_SIZE)) {
			result = String.valueOf(htmlPackage.getWinInstallerSize());
		} else if (key.equals(INSTALL_MAC_BIN)) {
			result = htmlPackage.getMacBinName();
		} else if (key.equals(INSTALL_MAC_BIN_SIZE)) {
			result = String.valueOf(htmlPackage.getMacBinSize());
		} else if (key.equals(INSTALL_SUN_BIN)) {
			result = htmlPackage.getSunInstallerName();
		} else if (key.equals(INSTALL_SUN_BIN_SIZE)) {
			result = String.valueOf(htmlPackage.getSunInstallerSize());
		} else if (key.equals(INSTALL_OTHER_ZIP)) {
			result = htmlPackage.getOtherInstallerName();
		} else if (key.equals(INSTALL_OTHER_ZIP_SIZE)) {
			result = String.valueOf(htmlPackage.getOtherInstallerSize());
		} else if (key.equals(INSTALL_MAC_APP)) {
			result = htmlPackage.getMacInstallerName();
		} else if (key.equals(GAPPLET_CODE_BASE)) {
			result = htmlPackage.getCodebase();
		} else if (key.equals(BUILD_PLAT_COUNT)) {
			// Counts the platforms enabled on the installer, so a build for Windows and pure Java
			// only gives "2".
			int nPlats = 0;
			if (installer.getWantWindows()) {
				nPlats++;
			}
			if (installer.getWantSolaris()) {
				nPlats++;
			}
			if (installer.getWantMacOS()) {
				nPlats++;
			}
			if (installer.getWantPureJava()) {
				nPlats++;
			}
			result = String.valueOf(nPlats);
		}

		return result;
	}

	public static ZGFile getStubFile(String fileName, Installer installer) throws FileNotFoundException {
		// Stubs live at resourceDir/web/fileName, joined with the platform separator, for example
		// web/index_root.html under the resource directory.
		ZGFile stubFile = new ZGFile(Installer.getResourceDir() + sep + stubFolderName
				+ sep + fileName);
		if (!(stubFile.exists())) {
			// The exception message holds only the bare file name, not the full path.
			throw new FileNotFoundException(fileName);
		}

		return stubFile;
	}

	public void setInstaller(Installer installer) {
		this.installer = installer;
	}

	public Installer getInstaller() {
		return this.installer;
	}
}
