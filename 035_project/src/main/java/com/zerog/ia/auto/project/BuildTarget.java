package com.zerog.ia.auto.project;

public final class BuildTarget extends ProjectObject
{
	//=========================================================================
	//				DATA MEMBERS
	//=========================================================================
	private String outputDir;
	private boolean buildNoVM;
	private boolean buildWithVM;
	private String bundledVM;
	private Platform platform;

	//=========================================================================
	//				CONSTRUCTORS
	//=========================================================================
	//Default DO NOT EDIT

	//=========================================================================
	//				MUTATORS
	//=========================================================================
	public void setOutputDir(String outputDir)
	{
		this.outputDir = outputDir;
	}
	public void setBuildNoVM(boolean buildNoVM)
	{
		this.buildNoVM = buildNoVM;
	}
	public void setBuildWithVM(boolean buildWithVM)
	{
		this.buildWithVM = buildWithVM;
	}
	public void setBundledVM(String bundledVM)
	{
		this.bundledVM = bundledVM;
	}
	public void setPlatform(Platform platform)
	{
		this.platform = platform;
	}

	//=========================================================================
	//				ACCESSORS
	//=========================================================================
	public String getOutputDir()
	{
		return outputDir;
	}
	public boolean getBuildNoVM()
	{
		return buildNoVM;
	}
	public boolean getBuildWithVM()
	{
		return buildWithVM;
	}
	public String getBundledVM()
	{
		return bundledVM;
	}
	public Platform getPlatform()
	{
		return platform;
	}

	//=========================================================================
	//				COMPUTING ENGINE DEPENDENT METHOD
	//=========================================================================
}
