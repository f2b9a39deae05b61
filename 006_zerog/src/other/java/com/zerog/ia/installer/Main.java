/*
 * Starts the installer. It leaves design-time mode and may redirect console output, then shows a
 * first splash screen. A second thread swaps in the user splash once the first has shown for at
 * least 3 seconds. Meanwhile the main thread loads the Installer by reflection, starts its
 * StepMaster, and keeps the user splash up for another 3 seconds before showing the wizard. The
 * splash screens, their start times and the installer are static fields shared by both threads.
 */
package com.zerog.ia.installer;

import com.zerog.ia.installer.util.ProgressMonitor;
import com.zerog.util.SplashScreen;
import com.zerog.util.ZGProgressBar;
import com.zerog.util.ZGUtil;

import java.awt.Frame;
import java.beans.Beans;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Properties;

/**
 * The main class that starts the process of installing a Product.
 */

public class Main {
	private static SplashScreen zgSplash;
	private static SplashScreen userSplash;
	private static ZGProgressBar progressBar;
	private static long zgSplashStart;
	private static long userSplashStart;
	/**
	 * Minimum display time, in milliseconds, for each splash screen.
	 */
	private static final long minTime = 3000;
	/**
	 * Hidden Frame used as the image observer when loading the first splash image. addNotify
	 * creates its peer without showing it.
	 */
	private static Frame imageListener;
	/**
	 * The Installer for this installation
	*/
	private static Installer installer = null;

	static boolean jitProbablyOn = true;

	/**
	 * The main method.  Shows the splash screens and loads the install script.
	 *
	 * @param argv The command line arguments.
	 */

	public static void main(String argv[]) {
		Beans.setDesignTime(false);

		String compiler = System.getProperty("java.compiler");
		// An unset or empty value, or "none", "disabled" or "off", is treated as running without a
		// JIT.
		if (compiler == null || compiler.equals("") ||
			compiler.equals("none") || compiler.equals("disabled") ||
			compiler.equals("off") )
			jitProbablyOn = false;

		// Output goes to IAout.txt and IAerr.txt in the working directory only when all three
		// conditions hold. Any failure is ignored, and the original streams are kept.
		if (  jitProbablyOn == false && System.getProperty("LAX.main.class") != null && ZGUtil.runningOnPlatformX(2)) {
			try {
				System.setOut(new PrintStream(new FileOutputStream("IAout.txt")));
				System.setErr(new PrintStream(new FileOutputStream("IAerr.txt")));
			} catch (Exception ex) {
				//if something goes wrong, that's too bad
			}
		}
		imageListener = new Frame();
		imageListener.addNotify();

		// The user splash is built first so that ProgressMonitor already has its progress bar
		// before the script loads.
		createUserSplash();
		showZGSplash();
		(new Thread() {
			public void run() {
				showUserSplash();
			}
		}).start();
		loadInstallerFromScript();
	}

	private static void showZGSplash() {
		zgSplash = new SplashScreen(ZGUtil.loadImage("com/zerog/ia/installer/images/firstSplash.gif", imageListener));
		zgSplash.setVisible(true);
		zgSplashStart = System.currentTimeMillis();
	}

	private static void createUserSplash() {
		Properties props = new Properties();
		String splashPropertiesPath = ZGUtil.findDirectory("preinstaller.properties") + "preinstaller.properties";
		InputStream splashPropertiesStream = ZGUtil.getInputStream(splashPropertiesPath);
		try {
			props.load(splashPropertiesStream);
		} catch (IOException e) {
			System.err.println("Splash.properties not found: " + e);
		}
		userSplash = new SplashScreen(ZGUtil.loadImage(props.getProperty("SplashName")), true);
		progressBar = userSplash.getProgressBar();
		ProgressMonitor.setProgressBar(progressBar);
	}

	private static void showUserSplash() {
		long now = System.currentTimeMillis();
		// For example, if 1200 ms have passed since the first splash appeared, it sleeps 1800 ms,
		// so that splash stays visible for at least 3000 ms.
		long diff = minTime - (now - zgSplashStart);
		if (diff > 0) {
			try {
				Thread.sleep(diff);
			} catch (InterruptedException ex) {
				System.err.println(ex);
			}
		}
		zgSplash.setVisible(false);
		userSplash.setVisible(true);
		userSplashStart = System.currentTimeMillis();
	}

	private static void showStepMaster() {
		// Loading can finish before the splash thread shows the user splash, so this polls every
		// 500 ms until that splash is visible.
		while (!userSplash.isVisible()) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException ex) {
				System.err.println(ex);
			}
		}
		installer.stepMaster.go();

		long now = System.currentTimeMillis();
		// The remaining minimum is measured from when the user splash appeared, after
		// stepMaster.go() has already run.
		long diff = minTime - (now - userSplashStart);

		if (diff > 0) {
			try {
				Thread.sleep(diff);
			} catch (InterruptedException ex) {
				System.err.println(ex);
			}
		}

		ProgressMonitor.updateScriptIncrement();
		// The wizard is made visible before the splash is hidden and is then brought to the front.
		installer.stepMaster.setVisible(true);
		userSplash.setVisible(false);
		installer.stepMaster.toFront();
	}

	private static void loadInstallerFromScript() {
	    try {
	    	// Calls the static no-argument method loadScript on the class named InstallScript. Any
	    	// exception is only printed.
	    	installer = (Installer)Class.forName("InstallScript").getMethod("loadScript",new Class[]{}).invoke(null,new Object[]{});
	    }catch(Exception e) {
	    	e.printStackTrace();
	    }
		showStepMaster();
	}


}
