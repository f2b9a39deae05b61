package com.zerog.ia.auto.project;

import java.io.File;

/**
 * Division of a Feature for displaying while it is installing.
 */
public final class Billboard extends ProjectObject
{
	//=========================================================================
	//				DATA MEMBERS
	//=========================================================================
	private String imagePath;
	private String imageName;

	//=========================================================================
	//				CONSTRUCTORS
	//=========================================================================
	//Default DO NOT EDIT

	//=========================================================================
	//				MUTATORS
	//=========================================================================
	protected void setImagePath(String imagePath)
	{
		this.imagePath = imagePath;
	}
	protected void setImageName(String imageName)
	{
		this.imageName = imageName;
	}

	//=========================================================================
	//				ACCESSORS
	//=========================================================================
	protected String getImagePath()
	{
		return imagePath;
	}
	protected String getImageName()
	{
		return imageName;
	}

	//=========================================================================
	//				COMPUTING ENGINE DEPENDENT METHOD
	//=========================================================================
	/**
	 * Set the value of the image object, which is stored internally as an image
	 * path and an image name.
	 * @param image - The desired image file or directory.
	 */
	public void setImage( String image )
	{
		File imageFile = new File( image );

		// Handles the case for a Directory
		if ( imageFile.isDirectory() )
		{
			this.setImageName( "" );
			this.setImagePath( image );
		}
		// Otherwise we have crated our file object, now we need to decompose
		// image
		else
		{
			this.setImageName( imageFile.getName() );
			this.setImagePath( ( imageFile.getParent() == null ? "." : imageFile.getParent() ) + File.separator );
		}
	}
	/**
	 * Returns the assembled image path.
	 * @return The string representation of the current image path.
	 */
	public String getImage()
	{
		File imageFile = new File( this.getImagePath(), this.getImageName() );
		return imageFile.getAbsolutePath();
	}
}
