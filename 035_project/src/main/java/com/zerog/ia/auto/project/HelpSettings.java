/*
 * Groups help options: three flags and one Help object, each with a plain getter and setter. The
 * class is final and its constructor is protected, so only code in this package can create an
 * instance.
 */
package com.zerog.ia.auto.project;

public final class HelpSettings
{
	//=========================================================================
	//				DATA MEMBERS
	//=========================================================================
	private boolean htmlHelp;
	private Help genericHelp;
	private boolean enableInstallerHelp;
	/**
	 * Its setter and getter sit at the end of the class. Like the other two flags, it starts
	 * false.
	 */
	private boolean contextualHelp;

	//=========================================================================
	//				CONSTRUCTORS
	//=========================================================================
	protected HelpSettings()
	{
		// getGenericHelp returns a Help object even if no setter has run. It returns null only
		// after setGenericHelp(null).
		genericHelp = new Help();
	}
	
	//=========================================================================
	//				MUTATORS
	//=========================================================================
	public void setHtmlHelp(boolean value)
	{
		this.htmlHelp = value;
	}
	public void setGenericHelp(Help value)
	{
		this.genericHelp = value;
	}
	public void setEnableInstallerHelp(boolean value)
	{
		this.enableInstallerHelp = value;
	}

	//=========================================================================
	//				ACCESSORS
	//=========================================================================
	public boolean getHtmlHelp()
	{
		return htmlHelp;
	}
	public Help getGenericHelp()
	{
		return genericHelp;
	}
	public boolean getEnableInstallerHelp()
	{
		return enableInstallerHelp;
	}

	//=========================================================================
	//				COMPUTING ENGINE DEPENDENT METHOD
	//=========================================================================
	public void setContextualHelp( boolean contextualHelp )
	{
		this.contextualHelp = contextualHelp;
	}

	public boolean getContextualHelp()
	{
		return contextualHelp;
	}
}
