package com.zerog.ia.auto.project;

import java.io.File;

public final class DependencyProperty extends KeyedData
{
	//=========================================================================
	//				DATA MEMBERS
	//=========================================================================

	//=========================================================================
	//				CONSTRUCTORS
	//=========================================================================

	//=========================================================================
	//				MUTATORS
	//=========================================================================

	//=========================================================================
	//				ACCESSORS
	//=========================================================================

	//=========================================================================
	//				COMPUTING ENGINE DEPENDENT METHOD
	//=========================================================================

	/**
	 * Set the value of the source file object, which is stored
	 * internally as an source file path and an source file name.
	 * @param sourcePath - The desired source file file or directory.
	 *
	 */
	public void setSourceFile( String sourcePath )
	{
		// Splits the path across the inherited name/value pair: the name gets the file name and
		// the value gets the parent directory plus a trailing separator. isDirectory() checks the
		// disk, so a directory that does not exist yet is split like a file.
		File sourceFile = new File( sourcePath );

		// Handles the case for a Directory
		if ( sourceFile.isDirectory() )
		{
			this.setPropertyName( "" );
			this.setPropertyValue( sourcePath );
		}
		// Otherwise we have crated our file object, now we need to decompose
		// sourcePath
		else
		{
			this.setPropertyName( sourceFile.getName() );
			this.setPropertyValue( ( sourceFile.getParent() == null ? "." : sourceFile.getParent() ) + File.separator );
		}
	}
	/**
	 * Returns the assembled source file path.
	 *
	 * @return The string representation of the current source file path.
	 */
	public String getSourceFile()
	{
		// Rejoins value and name and makes the result absolute, e.g. "/opt/app/lib.jar" comes back
		// unchanged.
		File sourceFile = new File( this.getPropertyValue(), this.getPropertyName() );
		return sourceFile.getAbsolutePath();
	}
}
