/*
 * Error record that keeps the object that raised it and a path string, which handlers read back
 * through getSourcePath.
 */
package com.zerog.ia.installer.util.errormanager.errors;

import com.zerog.util.errormanager.ErrorObject;

/**
 * A file action whose source file is missing; getSourcePath names the folder to look in.
 */
public class SourceFileMissingError extends ErrorObject {

	private final String sourcePath;

	public SourceFileMissingError(Object source, String sourcePath) {
		super(source);
		this.sourcePath = sourcePath;
	}

	public String getSourcePath() {
		return sourcePath;
	}
}
