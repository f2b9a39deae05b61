/*
 * Orders version strings for the numeric comparison rule it extends. Both strings are split on
 * '.', '_' and '-' alike, so 1_2 equals 1.2. The shorter one is padded with "0" parts, and the
 * first part that differs decides -1, 0 or 1.
 */
package com.zerog.ia.installer.rules;

import unnamed.ClassInfoManager;

/**
 * Compares two version strings, such as 1.4.2 and 1.10, part by part: numeric parts as numbers,
 * other parts as text; a missing part counts as 0, so 1.2 equals 1.2.0.
 */
public class CompareVersions extends CompareVariableNumerically {

	static {
		ClassInfoManager.register(CompareVersions.class, "Compare Versions", null);
	}

	public String getVisualNameSelf() {
		return "Compare versions " + getOperandOne() + " " + getOperation() + " " + getOperandTwo();
	}

	/**
	 * Both strings must be non-null, because trim is called on them. Example: 1.4.2 against 1.10
	 * ties on 1, then 4 against 10 gives -1.
	 */
	protected Integer compare(String left, String right) {
		String[] a = left.trim().split("[._-]");
		String[] b = right.trim().split("[._-]");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			String x = i < a.length ? a[i] : "0";
			String y = i < b.length ? b[i] : "0";
			// BigInteger keeps digit runs of any length from overflowing. If either part has a
			// non-digit, both parts are compared as text, so 10 sorts before 9a.
			int c = x.matches("\\d+") && y.matches("\\d+") ? new java.math.BigInteger(x).compareTo(new java.math.BigInteger(y)) : x.compareTo(y);
			if (c != 0)
				return Integer.valueOf(Integer.signum(c));
		}
		return Integer.valueOf(0);
	}
}
