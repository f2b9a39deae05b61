/*
 * On non-Windows systems, removes superseded copies of versioned libraries and executables in six
 * fixed folders under the install directory. Files are grouped by the part of the name before the
 * first ".6" and ranked by a number built from the version after it. In each folder, any file with
 * a higher-numbered file of the same group is deleted. One specific library is deleted whatever
 * its version.
 */
package com.norridex.ia.customcode.actions;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.NonfatalInstallException;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.FilenameFilter;

public class DeleteOldVersions extends CustomCodeAction
{
    public DeleteOldVersions()
    {
        super();
    }

    public String getInstallStatusMessage()
    {
        return "Execute Command";
    }

    public String getUninstallStatusMessage()
    {
        return "Execute Command";
    }


    public void install(InstallerProxy ip)
        throws InstallException
    {
        // Any failure during the sweep becomes a nonfatal install error, so the installer carries
        // on.
        if(!System.getProperty("os.name").startsWith("Windows"))
        {
            try
            {
                String cumulus_dir = ip.substitute("$USER_INSTALL_DIR$");
                deleteOldVersions(cumulus_dir);
            }
            catch(Exception e)
            {
                throw new NonfatalInstallException("Execute Command Custom Code Failed while reading Error Stream");
            }
        }
    }

    public void uninstall(UninstallerProxy uninstallerproxy)
        throws InstallException
    {
    }

    /**
     * Takes the name before the first ".6": "libfoo.so.6.0.2" gives "libfoo.so". The filter only
     * passes names that contain ".6", so the index is always found for listed files.
     */
    private static String getVersionIndependentName (File file)
    {
        String f_name = file.getName();
        return f_name.substring (0, f_name.indexOf(".6"));
    }

    /**
     * Packs the first three dot-separated parts after ".6" into one number, with each part as a
     * base-100 digit. "libfoo.so.6.0.2" gives 6, then 600, then 60002. Missing or non-numeric
     * parts count as 0, and parts after the third are ignored.
     */
    private static int getVersionNumber (File file)
    {
        String f_name = file.getName();
        String hlpstr = f_name.substring (f_name.indexOf(".6") + 1);

        int version_number = 0;
        for (int i = 0; i < 3; i++)
        {
            version_number *= 100;
            String a_number_as_str;

            int next_dot = hlpstr.indexOf(".");
            if (next_dot != -1)
            {
                a_number_as_str = hlpstr.substring (0, next_dot);
                hlpstr = hlpstr.substring (next_dot + 1);
            }
            else
            {
                a_number_as_str = hlpstr;
                hlpstr = "";
            }

            try
            {
                int a_number = new Integer (a_number_as_str).intValue ();
                version_number += a_number;
            }
            catch (NumberFormatException e)
            { }
        }

        return version_number;
    }

    private static void deleteOldVersions (String cumulus_dir) throws NonfatalInstallException
    {
        // The loop runs six times, once for each of the six folder names below.
        for (int i = 0; i < 6; i++)
        {
            try
            {
				final String lib_dirs [] = new String [] // folder name without any version number
				{
					"bin", "lib", "lib/AssetStores6", "lib/Components6", "lib/Filters6", "lib/ServerModules6"
				};
            	File dir = new File(cumulus_dir, lib_dirs[i]);

            	// Matches shared-library names with a ".6" version suffix and three
            	// executable-name prefixes, ignoring case.
            	FilenameFilter a_filter = new FilenameFilter ()
				{
					public boolean accept (File dir, String filename)
					{
						return (		(	filename.toLowerCase ().indexOf (".dylib.6") 	!= -1)
									|| 	(	filename.toLowerCase ().indexOf (".so.6") 		!= -1)
									|| 	(	filename.toLowerCase ().indexOf (".jnilib.6") 	!= -1)
									|| 	(	filename.toLowerCase ().startsWith ("cumulus6d.6"))
									|| 	(	filename.toLowerCase ().startsWith ("cumulus6rad.6"))
									||  (	filename.toLowerCase ().startsWith ("cumulustool.6")));
					}
				};

                File[] file_listing = dir.listFiles (a_filter);

				// A missing folder gives null and is skipped.
				if (file_listing != null)
				{
					for (int j = 0; j < file_listing.length; j++)
					{
						File file = file_listing[j];

						String a_ivn = getVersionIndependentName (file);
						int a_version_number = getVersionNumber (file);

						boolean delete = false;

						// This library is deleted even when it is the only copy.
						if (a_ivn.equalsIgnoreCase (new String ("ZipProcessor.so")))
							delete = true;
						else
							for (int k = 0; k < file_listing.length && delete == false; k++)
							// we need to catch the case where there's just one file
							{
								// Each file is compared with every other file in the folder. Equal
								// version numbers keep both files, and a file with no partner is
								// kept.
								if (j != k)
								{
									File otherFile = file_listing [k];

									String b_ivn = getVersionIndependentName (otherFile);
									int b_version_number = getVersionNumber (otherFile);

									if (a_ivn.equals (b_ivn)
									&& a_version_number < b_version_number)
										delete = true;
								}
								// else both are the same file
							}

						if (delete)
						{
							try
							// need to catch exceptions in deleting the file
							{
								file.delete ();
							}
							catch (Exception e)
							{
								throw (new NonfatalInstallException ("Delete Old Versions Error deleting file " + file));
							}
						}
					}
				}
            }
            catch (Exception e)
            {
            	// Any exception in a folder, including one from a delete, is rethrown here as
            	// nonfatal. This ends the sweep, so later folders are not processed.
            	throw (new NonfatalInstallException ("Delete Old Versions Error: " + e.getMessage()));
            }
        }
    }

    /**
     * Runs the sweep standalone on a fixed path, then exits.
     */
    public static void main (String [] args)
    {
    	try
    	{
    		deleteOldVersions ("V:\\Installers\\CustomCode\\test\\Cumulus_6_Workgroup_Server");
    	}
    	catch (NonfatalInstallException e)
    	{
			e.printStackTrace ();
    	}
    	
    	System.exit (0);
    }
}
