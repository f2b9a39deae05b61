package com.zerog.ia.auto.project;

public final class ExternalResourceBundle extends ProjectObject
{
	//=========================================================================
	//				DATA MEMBERS
	//=========================================================================
	private String bundleName;
	private String resourcePath;

	//=========================================================================
	//				CONSTRUCTORS
	//=========================================================================
	//Default DO NOT EDIT

	//=========================================================================
	//				MUTATORS
	//=========================================================================
	public void setBundleName(String bundleName)
	{
		this.bundleName = bundleName;
	}
	public void setResourcePath(String resourcePath)
	{
		this.resourcePath = resourcePath;
	}

	//=========================================================================
	//				ACCESSORS
	//=========================================================================
	public String getBundleName()
	{
		return bundleName;
	}
	public String getResourcePath()
	{
		return resourcePath;
	}

	//=========================================================================
	//				COMPUTING ENGINE DEPENDENT METHOD
	//=========================================================================
}
