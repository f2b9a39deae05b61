/*
 * Describes a console license agreement step: a title and prompt from IAResourceBundle, a source
 * file type that defaults to INSTALLED, an existing file path, and an installed file kept as a
 * resource name plus a directory path. setInstalledFile splits a path into those two parts, and
 * getInstalledFile joins them into an absolute path.
 */
package com.zerog.ia.auto.project.console;

import com.zerog.ia.auto.project.FileType;
import com.zerog.ia.auto.project.actions.Action;
import com.zerog.util.IAResourceBundle;

import java.io.File;

public final class LicenseAgreementConsole extends Action
{
    private String title = IAResourceBundle.getValue("LicenseAgrActionConsole.title");
	private String prompt = IAResourceBundle.getValue("LicenseAgrActionConsole.stepPrompt");
	private FileType sourceFileType = FileType.INSTALLED;
	/**
	 * Set on its own through setExistingFile. setInstalledFile and getInstalledFile never touch
	 * it.
	 */
	private String existingFile;
	private String resourceName;
	private String resourcePath;

    public LicenseAgreementConsole()
    {
        super();
    }

    public String getExistingFile()
    {
        return existingFile;
    }

    public void setExistingFile(String path)
    {
        existingFile = path;
    }

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String Title)
	{
		title = Title;
	}

	public String getPrompt()
	{
		return prompt;
	}

	public void setPrompt(String Prompt)
	{
		prompt = Prompt;
	}

	public FileType getSourceFileType()
	{
		return sourceFileType;
	}

	public void setSourceFileType(FileType SourceFileType)
	{
		sourceFileType = SourceFileType;
	}

	protected String getResourceName()
	{
		return resourceName;
	}

	protected void setResourceName(String ResourceName)
	{
		resourceName = ResourceName;
	}

	protected String getResourcePath()
	{
		return resourcePath;
	}

	protected void setResourcePath(String ResourcePath)
	{
		resourcePath = ResourcePath;
	}

	public void setInstalledFile(String path)
	{	
		File file = new File(path);
		if(file.isDirectory())
		{
			setResourceName("");
			setResourcePath(path);
		}
		else
		{
			setResourceName(file.getName());
			// A path with no parent, such as "license.txt", leaves the resource path null.
			// getInstalledFile then builds File(null, "license.txt"), which resolves against the
			// working directory.
			setResourcePath(file.getParent() == null ? null : file.getParent()+File.separator);
		}	
	}

	public String getInstalledFile()
	{	
		// Before any setter runs, the name is null and the File constructor throws
		// NullPointerException.
		File file = new File(getResourcePath(), getResourceName());
		return file.getAbsolutePath();
	}
}
