/*
 * Stores the default UIMode chosen for each platform's installer and uninstaller (Windows, 64-bit
 * Windows, Unix, OSX and pure Java), plus one flag about pure Java following the platform. Every
 * field has its own getter and setter that read or write it directly. There are no checks, no
 * defaults filled in and no link between fields, so the meaning of each value comes from whoever
 * reads it.
 */
package com.zerog.ia.auto.project;

/**
 *
 * It deals with all the default UI mode options
 *
 */

public final class DefaultUIMode extends ProjectObject {
	/**
	 * All UIMode fields start as null, so each getter returns null until its setter has been
	 * called, and callers must handle that case.
	 */
	private UIMode defaultWinInstallerUIMode;
	private UIMode defaultWin64InstallerUIMode;
	private UIMode defaultWinUninstallerUIMode;
	private UIMode defaultWin64UninstallerUIMode;
	private UIMode defaultUnixInstallerUIMode;
	private UIMode defaultUnixUninstallerUIMode;
	private UIMode defaultPureJavaInstallerUIMode;
	private UIMode defaultPureJavaUninstallerUIMode;
	/**
	 * Defaults to false. Nothing in this class consults it: getDefaultPureJavaInstallerUIMode and
	 * getDefaultPureJavaUninstallerUIMode return their own fields whether it is true or false.
	 */
	private boolean pureJavaFollowsPlatformUIMode;
	/**
	 * The OSX modes are declared after the pure Java flag but behave like the other platform
	 * fields: null until set.
	 */
	private UIMode defaultOSXInstallerUIMode;
	private UIMode defaultOSXUninstallerUIMode;

	/**
	 * Like every setter here, this stores the given reference as is, null included, and replaces
	 * any earlier value without validation.
	 */
	public void setDefaultWinInstallerUIMode(UIMode defaultWinInstallerUIMode){
		this.defaultWinInstallerUIMode = defaultWinInstallerUIMode;
	}

	public UIMode getDefaultWinInstallerUIMode(){
		return this.defaultWinInstallerUIMode;
	}

	public void setDefaultWin64InstallerUIMode(UIMode defaultWin64InstallerUIMode){
		this.defaultWin64InstallerUIMode = defaultWin64InstallerUIMode;
	}

	public UIMode getDefaultWin64InstallerUIMode(){
		return this.defaultWin64InstallerUIMode;
	}

	public void setDefaultWinUninstallerUIMode(UIMode defaultWinUninstallerUIMode){
		this.defaultWinUninstallerUIMode = defaultWinUninstallerUIMode;
	}

	public UIMode getDefaultWinUninstallerUIMode(){
		return this.defaultWinUninstallerUIMode;
	}

	public void setDefaultWin64UninstallerUIMode(UIMode defaultWin64UninstallerUIMode){
		this.defaultWin64UninstallerUIMode = defaultWin64UninstallerUIMode;
	}

	public UIMode getDefaultWin64UninstallerUIMode(){
		return this.defaultWin64UninstallerUIMode;
	}

	public void setDefaultUnixInstallerUIMode(UIMode defaultUnixInstallerUIMode){
		this.defaultUnixInstallerUIMode = defaultUnixInstallerUIMode;
	}

	public UIMode getDefaultUnixInstallerUIMode(){
		return this.defaultUnixInstallerUIMode;
	}
	public void setDefaultUnixUninstallerUIMode(UIMode defaultUnixUninstallerUIMode){
		this.defaultUnixUninstallerUIMode = defaultUnixUninstallerUIMode;
	}

	public UIMode getDefaultUnixUninstallerUIMode(){
		return this.defaultUnixUninstallerUIMode;
	}

	public UIMode getDefaultPureJavaInstallerUIMode() {
		return defaultPureJavaInstallerUIMode;
	}

	public void setDefaultPureJavaInstallerUIMode(UIMode defaultPureJavaInstallerUIMode) {
		this.defaultPureJavaInstallerUIMode = defaultPureJavaInstallerUIMode;
	}

	public UIMode getDefaultPureJavaUninstallerUIMode() {
		return defaultPureJavaUninstallerUIMode;
	}

	public void setDefaultPureJavaUninstallerUIMode(UIMode defaultPureJavaUninstallerUIMode) {
		this.defaultPureJavaUninstallerUIMode = defaultPureJavaUninstallerUIMode;
	}

	public boolean getPureJavaFollowsPlatformUIMode() {
		return pureJavaFollowsPlatformUIMode;
	}

	public void setPureJavaFollowsPlatformUIMode(
			boolean pureJavaFollowsPlatformUIMode) {
		this.pureJavaFollowsPlatformUIMode = pureJavaFollowsPlatformUIMode;
	}

	public UIMode getDefaultOSXInstallerUIMode() {
		return defaultOSXInstallerUIMode;
	}

	public void setDefaultOSXInstallerUIMode(UIMode defaultOSXInstallerUIMode) {
		this.defaultOSXInstallerUIMode = defaultOSXInstallerUIMode;
	}

	public UIMode getDefaultOSXUninstallerUIMode() {
		return defaultOSXUninstallerUIMode;
	}

	public void setDefaultOSXUninstallerUIMode(UIMode defaultOSXUninstallerUIMode) {
		this.defaultOSXUninstallerUIMode = defaultOSXUninstallerUIMode;
	}
}
