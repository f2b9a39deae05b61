package com.zerog.ia.auto.project;

import java.util.Vector;

public final class BuildConfiguration extends ProjectObject
{
	//=========================================================================
	//				DATA MEMBERS
	//=========================================================================
	private Vector<BuildTarget> buildTargets;
	private boolean buildCdRomInstallers;
	private boolean optimizeMergeModuleByPlatform;
	private boolean optimizeWebInstallerByPlatform;
	private boolean optimizeCdRomInstallerByPlatform;
	private String buildOutputLocation;
	private boolean buildWebInstallers;
	private String defaultUnixUIMode;
	private String defaultWindowsUIMode;
	private boolean buildMergeModule;
	private boolean mergeModuleReadOnly=true;
    private String webPageLanguage = "en";

	//=========================================================================
	//				CONSTRUCTORS
	//=========================================================================
	//Default DO NOT EDIT

	//=========================================================================
	//				MUTATORS
	//=========================================================================
	public void setBuildTargets(Vector<BuildTarget> buildTargets)
	{
		this.buildTargets = buildTargets;
	}
	public void setBuildCdRomInstallers( boolean wantCdRom )
	{
		buildCdRomInstallers = wantCdRom;
	}
	public void setOptimizeMergeModuleByPlatform( boolean optimize )
	{
		optimizeMergeModuleByPlatform = optimize;
	}
	public void setOptimizeWebInstallerByPlatform( boolean optimize )
	{
		optimizeWebInstallerByPlatform = optimize;
	}
	public void setOptimizeCdRomInstallerByPlatform( boolean optimize )
	{
		optimizeCdRomInstallerByPlatform = optimize;
	}
	protected void setBuildOutputLocation( String buildOutputLocation )
	{
		this.buildOutputLocation = buildOutputLocation;
	}
	public void setBuildWebInstallers( boolean wantWeb )
	{
		buildWebInstallers = wantWeb;
	}
	protected void setDefaultUnixUIMode( String defaultUnixUIMode )
	{
		this.defaultUnixUIMode = defaultUnixUIMode;
	}
	protected void setDefaultWindowsUIMode( String defaultWindowsUIMode )
	{
		this.defaultWindowsUIMode = defaultWindowsUIMode;
	}
	public void setBuildMergeModule( boolean BuildMergeModule )
	{
		buildMergeModule = BuildMergeModule;
	}
	public void setMergeModuleReadOnly( boolean MergeModuleReadOnly )
	{
		mergeModuleReadOnly = MergeModuleReadOnly;
	}
    public void setWebPageLanguage(String WebPageLanguage) {
      webPageLanguage = WebPageLanguage;
    }

	//=========================================================================
	//				ACCESSORS
	//=========================================================================
	public Vector<BuildTarget> getBuildTargets()
	{
		return buildTargets;
	}
	public boolean getBuildCdRomInstallers()
	{
		return buildCdRomInstallers;
	}
	public boolean getOptimizeMergeModuleByPlatform()
	{
		return optimizeMergeModuleByPlatform;
	}
	public boolean getOptimizeWebInstallerByPlatform()
	{
		return optimizeWebInstallerByPlatform;
	}
	public boolean getOptimizeCdRomInstallerByPlatform()
	{
		return optimizeCdRomInstallerByPlatform;
	}
	protected String getBuildOutputLocation()
	{
		return buildOutputLocation;
	}
	public boolean getBuildWebInstallers()
	{
		return buildWebInstallers;
	}
	protected String getDefaultUnixUIMode()
	{
		return defaultUnixUIMode;
	}
	protected String getDefaultWindowsUIMode()
	{
		return defaultWindowsUIMode;
	}
	public boolean getBuildMergeModule()
	{
		return buildMergeModule;
	}
	public boolean getMergeModuleReadOnly()
	{
		return mergeModuleReadOnly;
	}
    public String getWebPageLanguage()
    {
      return webPageLanguage;
    }
	//=========================================================================
	//				COMPUTING ENGINE DEPENDENT METHOD
	//=========================================================================
}
