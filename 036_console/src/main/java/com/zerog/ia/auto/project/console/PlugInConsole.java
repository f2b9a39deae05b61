/*
 * Holds the settings of a plug-in console step, an Action, as plain fields behind getters and
 * setters. The only logic is in setSourceFile and getSourceFile. The first splits a path into a
 * resource name and a directory path, and the second joins them back into an absolute path, so
 * setSourceFile or both protected setters must run before getSourceFile.
 */
package com.zerog.ia.auto.project.console;

import com.zerog.ia.auto.project.DependencyProperty;
import com.zerog.ia.auto.project.KeyedData;
import com.zerog.ia.auto.project.actions.Action;

import java.io.File;
import java.util.Vector;

public final class PlugInConsole extends Action
{
	private String sourceJarPath;
	private String descriptiveName;
	private String comment;
	/**
	 * getVariables and getDependencies return these Vector objects themselves, so anything a
	 * caller adds to the returned list stays on this object.
	 */
	private Vector<KeyedData> variables = new Vector<>();
	private boolean hasHelp;
	private boolean hasSpecialImage;
	private String specialImagePath;
	private String className;
	private String resourceName;
	private String resourcePath;
	private Vector<DependencyProperty> dependencies = new Vector<>();

	public void setSourceJarPath(String sourceJarPath)
	{	
		this.sourceJarPath = sourceJarPath;
	}

	public String getSourceJarPath()
	{
		return sourceJarPath;
	}

	public void setDescriptiveName(String descriptiveName)
	{
		this.descriptiveName = descriptiveName;
	}

	public String getDescriptiveName()
	{
		return descriptiveName;
	}

	public String getComment()
	{
		return comment;
	}

	public void setComment(String comment)
	{
		this.comment = comment;
	}

	public Vector<KeyedData> getVariables()
	{
		return variables;
	}

	protected void setVariables(Vector<KeyedData> variables)
	{
		this.variables = variables;
	}

	public boolean getHasHelp()
	{
		return hasHelp;
	}

	public void setHasHelp(boolean hasHelp)
	{
		this.hasHelp = hasHelp;
	}

	public boolean getHasSpecialImage()
	{
		return hasSpecialImage;
	}

	public void setHasSpecialImage(boolean specialImage)
	{
		hasSpecialImage = specialImage;
	}

	public String getSpecialImagePath()
	{
		return specialImagePath;
	}

	public void setSpecialImagePath(String specialImagePath)
	{
		this.specialImagePath = specialImagePath;
	}

	public String getClassName()
	{
		return this.className;
	}

	public void setClassName(String ClassName)
	{
		className = ClassName;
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

	public Vector<DependencyProperty> getDependencies()
	{
		return dependencies;
	}

	public void setSourceFile(String path)
	{	
		File file = new File(path);
		// isDirectory checks the file system when called, so a path that does not exist yet is
		// treated as a file. For "lib/p.jar" on Unix the name becomes "p.jar" and the path "lib/".
		// For a bare "p.jar", getParent is null, so the path becomes "./".
		if(file.isDirectory())
		{
			setResourceName("");
			setResourcePath(path);
		}
		else
		{
			setResourceName(file.getName());
			setResourcePath((file.getParent() != null ? file.getParent() : ".")+File.separator);
		}	
	}

	public String getSourceFile()
	{
		// Before any setter runs, the name is null and the File constructor throws
		// NullPointerException. With path "./" and name "p.jar", getAbsolutePath keeps the dot,
		// giving the working directory followed by "/./p.jar".
		File file = new File(getResourcePath(), getResourceName());
		return file.getAbsolutePath();
	}}
