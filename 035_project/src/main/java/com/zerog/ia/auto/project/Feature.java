package com.zerog.ia.auto.project;

import java.util.Vector;

public final class Feature extends InstallableObject
{
	//=========================================================================
	//				DATA MEMBERS
	//=========================================================================
	private String fullName;
	private String shortName;
	private String preferredLocalizationVariant;
	private String description;
	private Vector<Component> components;
	private Vector<Billboard> billboards;
	private Vector<Feature> subFeatures;

	//=========================================================================
	//				CONSTRUCTORS
	//=========================================================================
	/**Default DO NOT EDIT*/
	public Feature()
	{
		components = new Vector<Component>();
		billboards = new Vector<Billboard>();
		subFeatures = new Vector<Feature>();
	}

	//=========================================================================
	//				MUTATORS
	//=========================================================================
	public void setFullName( String fullName )
	{
		this.fullName = fullName;
	}
	public void setShortName( String shortName )
	{
		this.shortName = shortName;
	}
	protected void setPreferredLocalizationVariant( String preferredLocalizationVariant )
	{
		this.preferredLocalizationVariant = preferredLocalizationVariant;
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
	protected String getPreferredLocalizationVariant()
	{
		return preferredLocalizationVariant;
	}
	public String getDescription()
	{
		return description;
	}
	public void setDescription(String Description)
	{
			this.description = Description;
	}
	public Vector<Component> getComponents()
	{
		return components;
	}
	public Vector<Billboard> getBillboards()
	{
		return billboards;
	}
	public Vector<Feature> getSubFeatures()
	{
		return subFeatures;
	}

	//=========================================================================
	//				COMPUTING ENGINE DEPENDENT METHOD
	//=========================================================================
}
