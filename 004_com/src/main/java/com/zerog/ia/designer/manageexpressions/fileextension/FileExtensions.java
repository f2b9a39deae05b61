package com.zerog.ia.designer.manageexpressions.fileextension;

import java.util.HashSet;
import java.util.Set;

/**
 * The designer's register of expressions (rules) edited in their dashboards since they were
 * loaded: a rule dashboard marks a rule here before it hands the edit on.
 */
public class FileExtensions {
	private static final FileExtensions instance = new FileExtensions();
	private final Set dirtyRules = new HashSet();

	public static FileExtensions getInstance() {
		return instance;
	}

	public void setRuleDirty(Object rule) {
		dirtyRules.add(rule);
	}
}
