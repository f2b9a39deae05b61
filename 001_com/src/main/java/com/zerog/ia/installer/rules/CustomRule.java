/*
 * Decides a rule by running a CustomCodeRule class found by its name. checkSelf makes the instance
 * on first use, keeps it, and returns its evaluateRule answer.
 */
package com.zerog.ia.installer.rules;

import com.zerog.ia.api.pub.CustomCodeRule;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Rule;

import unnamed.ClassInfoManager;

/**
 * A rule decided by custom code: the CustomCodeRule subclass it names (variables substituted) is
 * made once and its evaluateRule is the rule's result. Its ruleProxy is the one the installer set
 * when it started. A class that cannot be made, or an evaluation that throws, fails the rule.
 */
public class CustomRule extends Rule {
	public String clientClassFullName;
	/**
	 * Transient, so it is not saved with the project and is made again on the next checkSelf.
	 */
	public transient CustomCodeRule rule;

	static {
		ClassInfoManager.register(CustomRule.class, "Evaluate Custom Code", null);
	}

	public static boolean isCompatibleWith(InstallPiece piece) {
		return true;
	}

	public void setClientClassFullName(String s) {
		clientClassFullName = s;
	}

	public String getClientClassFullName() {
		return variables.substitute(clientClassFullName);
	}

	public String getVisualNameSelf() {
		return "Evaluate Custom Code: " + clientClassFullName;
	}

	public boolean checkSelf() {
		try {
			// The name is substituted only when the instance is made. A failed creation leaves
			// rule null, so each later check tries again.
			if (rule == null) {
				rule = (CustomCodeRule) Class.forName(getClientClassFullName()).newInstance();
			}
			return rule.evaluateRule();
		} catch (Exception | LinkageError e) {
			System.err.println("Evaluate Custom Code: " + getClientClassFullName() + ": " + e);
			return false;
		}
	}
}
