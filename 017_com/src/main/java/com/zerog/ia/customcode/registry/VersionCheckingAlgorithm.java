/*
 * Decides whether one dot-separated version string is newer than another by comparing numeric
 * components from left to right.
 */
package com.zerog.ia.customcode.registry;

import java.util.StringTokenizer;

/**
 * Compares two dot-separated version strings component by component.
 */
public class VersionCheckingAlgorithm {

	private VersionCheckingAlgorithm() {
	}

	public static boolean firstArgIsGreater(String stringArg1, String stringArg2) {
		// tok1 reads the second argument. The first differing component decides the result, so
		// "1.5" versus "1.4" gives true. Matching prefixes give false, so "1.4.1" versus "1.4" is
		// false.
		StringTokenizer tok1 = new StringTokenizer(stringArg2, ".");
		StringTokenizer tok2 = new StringTokenizer(stringArg1, ".");

		boolean isGreater = false;

		while (tok1.hasMoreTokens() && tok2.hasMoreTokens()) {
			String version1Token = tok1.nextToken();
			String version2Token = tok2.nextToken();

			// A non-numeric component makes parseDouble throw NumberFormatException.
			double version1Num = Double.parseDouble(version1Token);
			double version2Num = Double.parseDouble(version2Token);

			if (version1Num < version2Num) {
				isGreater = true;
				break;
			}
			if (version1Num != version2Num && version1Num > version2Num) {
				isGreater = false;
				break;
			}
		}

		return isGreater;
	}

}
