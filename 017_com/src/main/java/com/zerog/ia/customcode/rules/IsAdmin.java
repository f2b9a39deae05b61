package com.zerog.ia.customcode.rules;

import com.zerog.ia.api.pub.CustomCodeRule;

import java.io.File;

/**
 * Rule that runs the native IsAdmin.exe helper and is satisfied when the
 * helper exits with code 1. The exit code is stored in CC_EXIT_CODE.
 */

public class IsAdmin extends CustomCodeRule {

	private static final String NATIVE_LIBRARY_FILENAME = "IsAdmin.exe";

	public boolean evaluateRule() {
		String extractorExecutable = ruleProxy.substitute("$EXTRACTOR_EXECUTABLE$");
		File extractorDir = new File(extractorExecutable).getParentFile();
		int exitCode;
		Process p = null;
		try {
			p = Runtime.getRuntime().exec(new File(extractorDir, NATIVE_LIBRARY_FILENAME).getPath());
			// waitFor must come before exitValue, which throws while the helper is still running.
			p.waitFor();
			exitCode = p.exitValue();
			/* 
			 * Store the exit code so later steps of the installation can
			 * check it. Only exit code 1 satisfies the rule.
			 */
			ruleProxy.setVariable("CC_EXIT_CODE",
				      new Integer(exitCode).toString());
			
			if (exitCode == 1) {
				return true;
			} else { return false; }
		} catch (Exception ex) {
			// Any failure to start or wait for the helper leaves CC_EXIT_CODE unset and the rule
			// unsatisfied.
			return false;
		}
	}
}
