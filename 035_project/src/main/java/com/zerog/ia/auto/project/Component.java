package com.zerog.ia.auto.project;

import java.util.Vector;

public class Component extends InstallableObject
{
	//=========================================================================
	//				DATA MEMBERS
	//=========================================================================
	private String fullName;
	private String shortName;
	private String comment;
	private UUID uniqueId;
	private int versionMajor;
	private int versionMinor;
	private int versionRevision;
	private int versionSubRevision;
	private ProjectObject keyFile;
	private ComponentDependency dependency;
	private boolean checksDependency;
	private boolean hasSomethingToInstall;
	private Vector<ProjectObject> children;

	//=========================================================================
	//				CONSTRUCTORS
	//=========================================================================
	/**Default DO NOT EDIT*/
	public Component()
	{
		uniqueId = UUID.generate();
		children = new Vector<ProjectObject>();
	}

	//=========================================================================
	//				MUTATORS
	//=========================================================================
	public void setFullName(String fullName)
	{
		this.fullName = fullName;
	}
	public void setShortName(String shortName)
	{
		this.shortName = shortName;
	}
	public void setComment(String comment)
	{
		this.comment = comment;
	}
	public void setUniqueId(UUID uniqueId)
	{
		this.uniqueId = uniqueId;
	}
	public void setVersionMajor(int versionMajor)
	{
		this.versionMajor = versionMajor;
	}
	public void setVersionMinor(int versionMinor)
	{
		this.versionMinor = versionMinor;
	}
	public void setVersionRevision(int versionRevision)
	{
		this.versionRevision = versionRevision;
	}
	public void setVersionSubRevision(int versionSubRevision)
	{
		this.versionSubRevision = versionSubRevision;
	}
	public void setKeyFile(ProjectObject keyFile)
	{
		this.keyFile = keyFile;
	}
	public void setDependency(ComponentDependency dependency)
	{
		this.dependency = dependency;
	}
	public void setChecksDependency(boolean checksDependency)
	{
		this.checksDependency = checksDependency;
	}
	public void setHasSomethingToInstall(boolean hasSomethingToInstall)
	{
		this.hasSomethingToInstall = hasSomethingToInstall;
	}

	//=========================================================================
	//				ACCESSORS
	//=========================================================================
	public String getFullName()
	{
		return fullName;
	}
	public String getShortName()
	{
		return shortName;
	}
	public String getComment()
	{
		return comment;
	}
	public UUID getUniqueId()
	{
		return uniqueId;
	}
	public int getVersionMajor()
	{
		return versionMajor;
	}
	public int getVersionMinor()
	{
		return versionMinor;
	}
	public int getVersionRevision()
	{
		return versionRevision;
	}
	public int getVersionSubRevision()
	{
		return versionSubRevision;
	}
	public ProjectObject getKeyFile()
	{
		return keyFile;
	}
	public ComponentDependency getDependency()
	{
		return dependency;
	}
	public boolean getChecksDependency()
	{
		return checksDependency;
	}
	public boolean getHasSomethingToInstall()
	{
		return hasSomethingToInstall;
	}
	public Vector<ProjectObject> getChildren()
	{
		return children;
	}

	//=========================================================================
	//				COMPUTING ENGINE DEPENDENT METHOD
	//=========================================================================
}
