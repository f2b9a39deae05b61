package com.zerog.ia.auto.project.actions;

/**
 * Adds RPM options on top of InstallNativePackage. Every field is stored as given, with no
 * validation.
 */
public final class InstallRPMPackage extends InstallNativePackage
{
	/**
	 * Starts at 0 by Java default and accepts any int. No range check is made here.
	 */
	private int radioSelected;
	private boolean ignoreDependencies;
	private boolean force;
	private boolean relocatable;
	/**
	 * customRepo, repositoryLocation, customRepoFile and installRepoFile are stored separately.
	 * Setting one does not set or clear the others.
	 */
	private boolean customRepo;
	private String repositoryLocation;
	private String customRepoFile;
	private String installRepoFile;
	
	public int getRadioSelected()
	{
		return radioSelected;
	}
	
	public void setRadioSelected(int radioSelected)
	{
		this.radioSelected = radioSelected;
	}
	
	public void setIgnoreDependencies(boolean b)
	{
		this.ignoreDependencies = b;
	}
	
	public boolean getIgnoreDependencies()
	{
		return ignoreDependencies;
	}

	/**
	 * @return the force
	 */
	public boolean getForce()
	{
		return force;
	}

	/**
	 * @param force the force to set
	 */
	public void setForce(boolean force)
	{
		this.force = force;
	}

	/**
	 * @return the relocatable
	 */
	public boolean getRelocatable()
	{
		return relocatable;
	}

	/**
	 * @param relocatable the relocatable to set
	 */
	public void setRelocatable(boolean relocatable)
	{
		this.relocatable = relocatable;
	}

	/**
	 * @return the customRepo
	 */
	public boolean getCustomRepo()
	{
		return customRepo;
	}

	/**
	 * @param customRepo the customRepo to set
	 */
	public void setCustomRepo(boolean customRepo)
	{
		this.customRepo = customRepo;
	}

	/**
	 * @return the repositoryLocation
	 */
	public String getRepositoryLocation()
	{
		return repositoryLocation;
	}

	/**
	 * @param repositoryLocation the repositoryLocation to set
	 */
	public void setRepositoryLocation(String repositoryLocation)
	{
		this.repositoryLocation = repositoryLocation;
	}

	/**
	 * @return the customRepoFile
	 */
	public String getCustomRepoFile()
	{
		return customRepoFile;
	}

	/**
	 * @param customRepoFile the customRepoFile to set
	 */
	public void setCustomRepoFile(String customRepoFile)
	{
		this.customRepoFile = customRepoFile;
	}

	/**
	 * @return the installRepoFile
	 */
	public String getInstallRepoFile()
	{
		return installRepoFile;
	}

	/**
	 * @param installRepoFile the installRepoFile to set
	 */
	public void setInstallRepoFile(String installRepoFile)
	{
		this.installRepoFile = installRepoFile;
	}
	
	
}
