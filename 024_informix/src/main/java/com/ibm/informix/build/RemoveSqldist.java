package com.ibm.informix.build;

import java.io.File;
import java.io.IOException;

/**
 * A utility to remove sqldist without following symlinks.
**/
public class RemoveSqldist
{
    /**
     * A path whose canonical form differs from its canonical parent joined with its name is treated
     * as a link; "." and ".." name real directories and are not links. A path that
     * cannot be resolved also counts as a link, so it is deleted but never descended into.
     */
    private static boolean isLink( File file )
    {
		try
		{
			String name = file.getName();
			File parent = file.getAbsoluteFile().getParentFile();
			if (parent == null || name.equals(".") || name.equals(".."))
				return false;
			File resolved = new File(parent.getCanonicalFile(), name);
			return !resolved.getAbsolutePath().equals(resolved.getCanonicalPath());
		} catch(IOException e)
		{
			return true;  //Assume file is a broken symlink
		}
    }

	/**
	 * Children go first because delete() fails on a non-empty directory. A failure is reported and
	 * the walk continues.
	 */
	private static void recursiveDelete( File file )
	{
		if (file.isDirectory() && !isLink(file))
		{
			File[] list =  file.listFiles();
			if (list != null)
			{
				for(File child: list)
					recursiveDelete(child);
			}
		}

		if (!file.delete())
			System.out.println("Error: Could not remove " + file.getAbsolutePath());
	}

	public static void main( String[] args )
	{
		if (args.length != 1)
		{
			System.out.println("Error : directory to be removed");
			return;
		}

		File file = new File(args[0]);

		// A path that is not a directory is left untouched.
		if (file.isDirectory())
		{
			recursiveDelete(file);
	    }
	}
}
