/*
 * Holds the settings for a console license-agreement step: a title and prompt taken from the
 * resource bundle, a force-scroll flag, a source file type and the license file's location. The
 * installed file is kept as a separate resource name and resource path, which setInstalledFile
 * fills by splitting a path and getInstalledFile joins back into an absolute path.
 */
package com.zerog.ia.auto.project.console;

import com.zerog.ia.auto.project.FileType;
import com.zerog.ia.auto.project.actions.Action;
import com.zerog.util.IAResourceBundle;

import java.io.File;

public final class LicenseAgreementConsole extends Action {
    private String existingFile;
    private boolean forceScroll = false;
	private String title = IAResourceBundle.getValue("LicenseAgrActionConsole.title");
	private String prompt = IAResourceBundle.getValue("LicenseAgrActionConsole.stepPrompt");
	/**
	 * Defaults to FileType.INSTALLED; nothing in this class ties this value to the existingFile
	 * field or to the resource name and path pair.
	 */
	private FileType sourceFileType = FileType.INSTALLED;
    private String resourceName;
    private String resourcePath;

    public String getExistingFile() {
        return existingFile;
    }

    public void setExistingFile(String path) {
        this.existingFile = path;
    }

    public void setForceScroll(boolean value) {
        this.forceScroll = value;
    }

    public boolean getForceScroll() {
        return this.forceScroll;
    }

    public String getTitle() {
		return title;
	}
    public void setTitle(String Title) {
        this.title = Title;
    }
    
    /**
	 * Returns the prompt.
	 * @return String
	 */
	public String getPrompt() {
		return prompt;
	}

	/**
	 * Sets the prompt.
	 * @param Prompt The prompt to set
	 */
	public void setPrompt(String Prompt) {
        this.prompt = Prompt;
	}

	/**
	 * Returns the sourceFileType. 
	 * @return FileType
	 */
	public FileType getSourceFileType() {
		return sourceFileType;
	}

	/**
	 * Sets the sourceFileType. 
	 * @param SourceFileType The sourceFileType to set
	 */
	public void setSourceFileType(FileType SourceFileType) {
        this.sourceFileType= SourceFileType;
	}
    
    protected String getResourceName() {
		return this.resourceName;
	}
	
	protected void setResourceName(String ResourceName) {
		this.resourceName= ResourceName;
	}
	
	protected String getResourcePath() {
		return this.resourcePath;
	}
	
	protected void setResourcePath(String ResourcePath) {
		this.resourcePath= ResourcePath;
	}

	public void setInstalledFile(String path) {
        File file = new File(path);
        // isDirectory checks the file system at call time, so a path that does not exist yet is
        // split as a file.
        if (file.isDirectory()) {
            setResourceName("");
            setResourcePath(path);
        } else {
            setResourceName(file.getName());
            // For "docs/license.txt" the name becomes "license.txt" and the path "docs" plus the
            // separator; for a bare "license.txt" getParent is null, so the path is stored as
            // null.
            setResourcePath(file.getParent() == null ? null : file.getParent() + File.separator);
        }
    }

    /**
     * Call setInstalledFile or setResourceName first: a null resource name makes the File
     * constructor throw NullPointerException. A null resource path acts like a single-argument
     * File, so a relative result resolves against the working directory.
     */
    public String getInstalledFile() {
        File file = new File(getResourcePath(), getResourceName());
        return file.getAbsolutePath();
    }

}
