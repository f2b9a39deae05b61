package com.zerog.ia.auto.project;

public final class ComponentDependency extends ProjectObject
{
	//=========================================================================
	//				DATA MEMBERS
	//=========================================================================
	private boolean matchesKeyFile;
	private String keyFile;
	private String matchingKeyFileResultVariable;
	private boolean checkVersionAtLeast;
	private boolean checkVersionAtMost;
	private ComponentVersion versionAtMost;
	private ComponentVersion versionAtLeast;
	private Component parentComponent;
	private String dependencyFailedMessage;
	private String dependencyFailedResultVariable;

	//=========================================================================
	//				CONSTRUCTORS
	//=========================================================================
	/**Default DO NOT EDIT*/
	//=========================================================================
	//				MUTATORS
	//=========================================================================
	public void setMatchesKeyFile(boolean matchesKeyFile)
	{
		this.matchesKeyFile = matchesKeyFile;
	}
	public void setKeyFile(String keyFile)
	{
		this.keyFile = keyFile;
	}
	public void setMatchingKeyFileResultVariable(String matchingKeyFileReturnVariable)
	{
		this.matchingKeyFileResultVariable = matchingKeyFileReturnVariable;
	}
	public void setCheckVersionAtLeast(boolean checksLowerBound)
	{
		this.checkVersionAtLeast = checksLowerBound;
	}
	public void setCheckVersionAtMost(boolean checksUpperBound)
	{
		this.checkVersionAtMost = checksUpperBound;
	}
	public void setVersionAtMost(ComponentVersion upperBoundComponentVersion)
	{
		this.versionAtMost = upperBoundComponentVersion;
	}
	public void setVersionAtLeast(ComponentVersion lowerBoundComponentVersion)
	{
		this.versionAtLeast = lowerBoundComponentVersion;
	}
	public void setParentComponent(Component component)
	{
		this.parentComponent = component;
	}
	public void setDependencyFailedMessage( String dependencyFailedMessage )
	{
		this.dependencyFailedMessage = dependencyFailedMessage;
	}
	public void setDependencyFailedResultVariable( String dependencyFailedResultVariable )
	{
		this.dependencyFailedResultVariable = dependencyFailedResultVariable;
	}

	//=========================================================================
	//				ACCESSORS
	//=========================================================================
	public boolean getMatchesKeyFile()
	{
		return matchesKeyFile;
	}
	public String getKeyFile()
	{
		return keyFile;
	}
	public String getMatchingKeyFileResultVariable()
	{
		return matchingKeyFileResultVariable;
	}
	public boolean getCheckVersionAtLeast()
	{
		return checkVersionAtLeast;
	}
	public boolean getCheckVersionAtMost()
	{
		return checkVersionAtMost;
	}
	public ComponentVersion getVersionAtMost()
	{
		return versionAtMost;
	}
	public ComponentVersion getVersionAtLeast()
	{
		return versionAtLeast;
	}
	public Component getParentComponent()
	{
		return parentComponent;
	}
	public String getDependencyFailedMessage()
	{
		return dependencyFailedMessage;
	}
	public String getDependencyFailedResultVariable()
	{
		return dependencyFailedResultVariable;
	}

	//=========================================================================
	//				COMPUTING ENGINE DEPENDENT METHOD
	//=========================================================================
}
