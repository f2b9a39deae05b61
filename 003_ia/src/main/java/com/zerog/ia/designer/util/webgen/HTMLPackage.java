/*
 * Holds the values for one build that fill the download pages: the splash image name and pixel
 * size, each platform's installer file name and size, and the applet codebase. Every field starts
 * with a default, so a package built with no arguments still yields a complete page.
 * GlobalReplacementVars reads the values through the getters, and some getters escape spaces so
 * the names can be used in links.
 */
package com.zerog.ia.designer.util.webgen;

import com.zerog.util.ZGFile;
import com.zerog.util.ZGUtil;

import java.awt.Dimension;
import java.awt.Image;

public class HTMLPackage {

	private String codebase = "InstData";
	private String splashImageName = "Splash.gif";
	/**
	 * This is the default splash size in pixels, used when no splash file is given.
	 */
	private Dimension splashImageSize = new Dimension(421, 268);
	private String winInstallerName = "install.exe";
	private long winInstallerSize = 0;
	private String macBinName = "install.bin";
	private long macBinSize = 0;
	private String macInstallerName = "install";
	private String sunInstallerName = "install.bin";
	private long sunInstallerSize = 0;
	private String otherInstallerName = "install.zip";
	private long otherInstallerSize = 0;
	/**
	 * This flag is shared by all instances, and when it is false addPercTwenties leaves names
	 * unchanged.
	 */
	private static boolean convertSpaces = true;

	public HTMLPackage() {
	}

	public HTMLPackage(ZGFile splash, String win, long winBin, String mac, String macBin, long macBinSize,
			String sunInstaller, long sunSize, String otherName, long otherSize) {
		// splash is dereferenced here, so a null file fails with an exception even though
		// getImageSize accepts null.
		setSplashImageName(splash.getName());
		setSplashImageSize(getImageSize(splash));

		setWinInstallerName(win);
		setWinInstallerSize(winBin);

		setMacInstallerName(mac);
		setMacBinName(macBin);
		setMacBinSize(macBinSize);

		setSunInstallerName(sunInstaller);
		setSunInstallerSize(sunSize);

		setOtherInstallerName(otherName);
		setOtherInstallerSize(otherSize);
	}

	public HTMLPackage(ZGFile splash) {
		setSplashImageName(splash.getName());
		setSplashImageSize(getImageSize(splash));
	}

	public Dimension getImageSize(ZGFile file) {
		// The size falls back to 0 by 0 when the file is null or loadImage returns null, and AWT's
		// getWidth and getHeight give -1 when the size is not yet known.
		Dimension result = new Dimension(0, 0);
		if (file != null) {
			Image i = ZGUtil.loadImage(file.getPath());
			if (i != null) {
				result = new Dimension(i.getWidth(null), i.getHeight(null));
			}
		}
		return result;
	}

	public String getCodebase() {
		return codebase;
	}

	public void setCodebase(String codebase) {
		this.codebase = codebase;
	}

	public String getSplashImageName() {
		return splashImageName;
	}

	public void setSplashImageName(String splashImageName) {
		this.splashImageName = splashImageName;
	}

	public Dimension getSplashImageSize() {
		return splashImageSize;
	}

	public void setSplashImageSize(Dimension splashImageSize) {
		this.splashImageSize = splashImageSize;
	}

	public String getWinInstallerName() {
		// The Windows, Mac application and Solaris names are escaped, while the Mac bin and other
		// zip names are returned raw.
		return addPercTwenties(winInstallerName);
	}

	public void setWinInstallerName(String winInstallerName) {
		this.winInstallerName = winInstallerName;
	}

	public long getWinInstallerSize() {
		return winInstallerSize;
	}

	public void setWinInstallerSize(long winInstallerSize) {
		this.winInstallerSize = winInstallerSize;
	}

	public String getMacInstallerName() {
		return addPercTwenties(macInstallerName);
	}

	public void setMacInstallerName(String macInstallerName) {
		this.macInstallerName = macInstallerName;
	}

	public String getMacBinName() {
		return macBinName;
	}

	public void setMacBinName(String macBinName) {
		this.macBinName = macBinName;
	}

	public long getMacBinSize() {
		return macBinSize;
	}

	public void setMacBinSize(long macBinSize) {
		this.macBinSize = macBinSize;
	}

	public String getSunInstallerName() {
		return addPercTwenties(sunInstallerName);
	}

	public void setSunInstallerName(String sunInstallerName) {
		this.sunInstallerName = sunInstallerName;
	}

	public long getSunInstallerSize() {
		return sunInstallerSize;
	}

	public void setSunInstallerSize(long sunInstallerSize) {
		this.sunInstallerSize = sunInstallerSize;
	}

	public String getOtherInstallerName() {
		return otherInstallerName;
	}

	public void setOtherInstallerName(String otherInstallerName) {
		this.otherInstallerName = otherInstallerName;
	}

	public long getOtherInstallerSize() {
		return otherInstallerSize;
	}

	public void setOtherInstallerSize(long otherInstallerSize) {
		this.otherInstallerSize = otherInstallerSize;
	}

	// Replaces every space with "%20" so the name can be used in a URL
	private static String addPercTwenties(String b) {
		String a;
		String result = b;

		// A null name is reported with a stack trace and returned as null instead of throwing.
		if (result == null) {
			System.out.println("addPercTwenties:  value is null");
			Thread.dumpStack();
			return result;
		}

		if (!convertSpaces) {
			return result;
		}

		int spacePos = -1;
		// Each pass replaces the first remaining space, so "My App Setup.exe" becomes
		// "My%20App%20Setup.exe" after two passes, and the loop ends because "%20" adds no spaces.
		while ((spacePos = result.indexOf(" ")) > -1) {
			a = result.substring(0, spacePos);
			b = result.substring(spacePos + 1, result.length());
			result = a + "%20" + b;
		}

		return result;
	}
}
