package com.zerog.ia.auto.project;

import java.util.Vector;

public final class DIMReference extends ProjectObject
{
	//=========================================================================
	//				DATA MEMBERS
	//=========================================================================
	private Vector<DIMVariable> buildVariables;
	private Vector<DIMVariable> runtimeVariables;
	private String name;
	private String destinationPath;
	private String sourcePath;
	private String uuid;
	private String version;
	private Vector<DIMDependency> dependencies;
	private Vector<DIMMetaTag> metaTags;

	//=========================================================================
	//				CONSTRUCTORS
	//=========================================================================
	//Default DO NOT EDIT

	//=========================================================================
	//				MUTATORS
	//=========================================================================
	public void setBuildVariables(Vector<DIMVariable> buildVars)
	{
		this.buildVariables=buildVars;
	}
	public void setRuntimeVariables(Vector<DIMVariable> runtimeVars)
	{
		this.runtimeVariables=runtimeVars;
	}
	public void setName(String name)
	{
		this.name=name;
	}
	public void setDestinationPath(String destPath)
	{
		this.destinationPath=destPath;
	}
	public void setSourcePath(String srcPath)
	{
		this.sourcePath=srcPath;
	}
	public void setUuid(String uuid)
	{
		this.uuid=uuid;
	}
	public void setVersion(String version)
	{
		this.version=version;
	}
	public void setDependencies(Vector<DIMDependency> Dependencies)
	{
		this.dependencies=Dependencies;
	}
	public void setMetaTags(Vector<DIMMetaTag> MetaTags)
	{
		this.metaTags=MetaTags;
	}

	//=========================================================================
	//				ACCESSORS
	//=========================================================================
	public Vector<DIMVariable> getBuildVariables()
	{
		return this.buildVariables;
	}
	public Vector<DIMVariable> getRuntimeVariables()
	{
		return this.runtimeVariables;
	}
	public String getName()
	{
		return this.name;
	}
	public String getDestinationPath()
	{
		return this.destinationPath;
	}
	public String getSourcePath()
	{
		return this.sourcePath;
	}
	public String getUuid()
	{
		return this.uuid;
	}
	public String getVersion()
	{
		return this.version;
	}
	public Vector<DIMDependency> getDependencies()
	{
		return this.dependencies;
	}
	public Vector<DIMMetaTag> getMetaTags()
	{
		return this.metaTags;
	}

	//=========================================================================
	//				COMPUTING ENGINE DEPENDENT METHOD
	//=========================================================================
}
