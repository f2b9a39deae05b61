/*
 * Holds file-handling options as plain fields with paired setters and getters. No method checks or
 * derives a value, so each getter returns exactly what its setter last stored. The class is final
 * and its constructor is protected, so only code in this package can create an instance.
 */
package com.zerog.ia.auto.project;

public final class FileSettings
{
	//=========================================================================
	//				DATA MEMBERS
	//=========================================================================
	private FileModificationTimestampBehavior fileModificationTimestampBehavior;
	/**
	 * Stays 0 until set; nothing here applies a unit or range check to the stored value.
	 */
	private long fileModificationTimestamp;
	/**
	 * Stays false until setWindowsReplaceInUseFilesAfterRestart is called.
	 */
	private boolean windowsReplaceInUseFilesAfterRestart;
	/**
	 * getDefaultFileOverwriteBehavior returns this value until the setter replaces it. Passing
	 * null to the setter stores null, because the setter does not check its argument.
	 */
	private FileOverwriteBehavior defaultFileOverwriteBehavior = FileOverwriteBehavior.OVERWRITE_IF_OLDER_PROMPT_IF_NEWER;

	//=========================================================================
	//				CONSTRUCTORS
	//=========================================================================
	protected FileSettings()
	{
		//Empty Constructor
	}
	
	//=========================================================================
	//				MUTATORS
	//=========================================================================
	public void setFileModificationTimestampBehavior(FileModificationTimestampBehavior value)
	{
		this.fileModificationTimestampBehavior = value;
	}
	public void setFileModificationTimestamp(long value)
	{
		this.fileModificationTimestamp = value;
	}
	public void setWindowsReplaceInUseFilesAfterRestart(boolean value)
	{
		this.windowsReplaceInUseFilesAfterRestart = value;
	}
	public void setDefaultFileOverwriteBehavior(FileOverwriteBehavior value)
	{
		this.defaultFileOverwriteBehavior = value;
	}

	//=========================================================================
	//				ACCESSORS
	//=========================================================================
	public FileModificationTimestampBehavior getFileModificationTimestampBehavior()
	{
		return fileModificationTimestampBehavior;
	}
	public long getFileModificationTimestamp()
	{
		return fileModificationTimestamp;
	}
	public boolean getWindowsReplaceInUseFilesAfterRestart()
	{
		return windowsReplaceInUseFilesAfterRestart;
	}
	public FileOverwriteBehavior getDefaultFileOverwriteBehavior()
	{
		return defaultFileOverwriteBehavior;
	}

	//=========================================================================
	//				COMPUTING ENGINE DEPENDENT METHOD
	//=========================================================================
}
