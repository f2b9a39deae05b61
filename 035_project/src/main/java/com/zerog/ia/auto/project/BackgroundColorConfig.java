package com.zerog.ia.auto.project;

public final class BackgroundColorConfig extends ProjectObject
{
	//=========================================================================
	//				DATA MEMBERS
	//=========================================================================
	private int colorRGB;
	private BackgroundColorBehavior behavior;

	//=========================================================================
	//				CONSTRUCTORS
	//=========================================================================
	//Default DO NOT EDIT

	//=========================================================================
	//				MUTATORS
	//=========================================================================
	public void setColorRGB(int color)
	{
		colorRGB = color;
	}
	public void setBehavior(BackgroundColorBehavior behavior)
	{
		this.behavior = behavior;
	}

	//=========================================================================
	//				ACCESSORS
	//=========================================================================
	public int getColorRGB()
	{
		return colorRGB;
	}
	public BackgroundColorBehavior getBehavior()
	{
		return behavior;
	}

	//=========================================================================
	//				COMPUTING ENGINE DEPENDENT METHOD
	//=========================================================================
}
