/*
 * Tracks script-loading progress in static state and maps it onto the splash bar.
 * setScriptNumIncrements must come first, since it sets the total and resets the count; each
 * updateScriptIncrement then moves the bar by its share.
 */
package com.zerog.ia.installer.util;

import unnamed.SplashProgressBar;

/**
 * Moves the splash screen's progress bar while the install script loads: the script tells how
 * many steps it has, then reports each one.
 */
public class ProgressMonitor {
	private static SplashProgressBar progressBar;
	private static int scriptIncrements = 1;
	private static int done;
	private static String scriptIdentifier;

	public static void setProgressBar(SplashProgressBar bar) {
		progressBar = bar;
	}

	public static void setScriptNumIncrements(int n) {
		// Clamped to at least 1, so the division in updateScriptIncrement never divides by zero.
		scriptIncrements = Math.max(1, n);
		done = 0;
	}

	public static void setNumberOfScriptIncrements(int n) {
		setScriptNumIncrements(n);
	}

	public static void setScriptIdentifier(String id) {
		scriptIdentifier = id;
	}

	public static String getScriptIdentifier() {
		return scriptIdentifier;
	}

	/** One step of the script is done; the bar moves by its share. */
	public static void updateScriptIncrement() {
		// Capped at the total, so extra reports leave the bar full.
		done = Math.min(scriptIncrements, done + 1);
		if (progressBar != null) {
			// Multiplying before dividing keeps integer precision: with a maximum of 100 and 4
			// steps, the second report sets 100*2/4 = 50.
			progressBar.setValue(progressBar.getMaximum() * done / scriptIncrements);
		}
	}

	public static int getDone() {
		return done;
	}
}
