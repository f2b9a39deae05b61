/*
 * Stores a default UIMode for each of six cases: installer and uninstaller on Windows, Unix and
 * pure Java. It also stores a flag saying whether pure Java follows the platform mode. No method
 * here reads that flag to choose a mode. Each getter returns what its setter last stored.
 */
package com.zerog.ia.auto.project;

public final class DefaultUIMode extends ProjectObject
{
	/**
	 * Every UIMode field starts null because the class declares no constructor. Callers must
	 * handle null until a setter runs.
	 */
	private UIMode defaultWinInstallerUIMode;
	private UIMode defaultWinUninstallerUIMode;
	private UIMode defaultUnixInstallerUIMode;
	private UIMode defaultUnixUninstallerUIMode;
	private UIMode defaultPureJavaInstallerUIMode;
	private UIMode defaultPureJavaUninstallerUIMode;
	/**
	 * Starts false; only setPureJavaFollowsPlatformUIMode changes it.
	 */
	private boolean pureJavaFollowsPlatformUIMode;

	public void setDefaultWinInstallerUIMode( UIMode value )
	{
		defaultWinInstallerUIMode = value;
	}

	public UIMode getDefaultWinInstallerUIMode()
	{
		return defaultWinInstallerUIMode;
	}

	public void setDefaultWinUninstallerUIMode( UIMode value )
	{
		defaultWinUninstallerUIMode = value;
	}

	public UIMode getDefaultWinUninstallerUIMode()
	{
		return defaultWinUninstallerUIMode;
	}

	public void setDefaultUnixInstallerUIMode( UIMode value )
	{
		defaultUnixInstallerUIMode = value;
	}

	public UIMode getDefaultUnixInstallerUIMode()
	{
		return defaultUnixInstallerUIMode;
	}

	public void setDefaultUnixUninstallerUIMode( UIMode value )
	{
		defaultUnixUninstallerUIMode = value;
	}

	public UIMode getDefaultUnixUninstallerUIMode()
	{
		return defaultUnixUninstallerUIMode;
	}

	public UIMode getDefaultPureJavaInstallerUIMode()
	{
		return defaultPureJavaInstallerUIMode;
	}

	public void setDefaultPureJavaInstallerUIMode(UIMode value)
	{
		defaultPureJavaInstallerUIMode = value;
	}

	public UIMode getDefaultPureJavaUninstallerUIMode()
	{
		return defaultPureJavaUninstallerUIMode;
	}

	public void setDefaultPureJavaUninstallerUIMode(UIMode value)
	{
		defaultPureJavaUninstallerUIMode = value;
	}

	public boolean getPureJavaFollowsPlatformUIMode()
	{
		return pureJavaFollowsPlatformUIMode;
	}
	/**
	 * @param pureJavaFollowsPlatformUIMode The pureJavaFollowsPlatformUIMode to set.
	 */
	public void setPureJavaFollowsPlatformUIMode(boolean pureJavaFollowsPlatformUIMode)
	{
		this.pureJavaFollowsPlatformUIMode = pureJavaFollowsPlatformUIMode;
	}

}
