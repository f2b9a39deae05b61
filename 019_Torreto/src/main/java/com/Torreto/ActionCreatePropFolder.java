/*
 * Prepares the volatile data folder. When upgrading over an earlier install, it also reloads the
 * earlier choices from that install's properties files into installer variables. The outcome goes
 * into $CUSTOM_DATA_FOLDER$, either "Done" or a message describing the failure, and each failure
 * path returns at once. Before any folder work, the data and resource folder paths are written to
 * the installer log. When overwrite is chosen, the top-level entries of the data folder and of its
 * data subfolder are deleted.
 */
package com.Torreto;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.DataOutput;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

import tq.utils.RES;

public class ActionCreatePropFolder extends CustomCodeAction
	{
		public void install(InstallerProxy ip) throws InstallException
		{
		String OverWrite = ip.substitute("$USER_INPUT_OVERWRITE_OLD_LOCATION$");
		// Overwrite applies only when the variable is exactly "1"; any other value keeps existing
		// files.
		boolean DoOverwrite = (OverWrite.compareTo("1") == 0);
		String ResourceFolder = ip.substitute("$USER_INPUT_RESOURCE_FOLDER$");
		// These paths start from the user's choices. On an upgrade, VolatileDataFolder is replaced
		// by the value saved in the old install's tqinstall.properties.
		ResourceFolder += "/resources";
		String VolatileDataFolder = ip.substitute("$USER_INPUT_DATA_FOLDER$");
		VolatileDataFolder += "/volatile";
		
		String OldInstallExists = ip.substitute("$OLD_INSTALL_EXISTS$");
		String NewInstall = ip.substitute("$USER_INPUT_NEW_INSTALL$");
		String temp = "";	// also holds the path of the properties file being read, for error messages
		Object previousValue = null;
		// Old settings are reused only when an old install exists and the user did not choose a
		// new install ("1"). Choosing a new install clears the old-install flag instead.
		if (OldInstallExists.compareTo("true") == 0)
			{
			if (NewInstall.compareTo("1") == 0)
				{
				previousValue = ip.setVariable("$OLD_INSTALL_EXISTS$", "false");
				}
			else
				{
				try {
					String OldLocation = ip.substitute("$OLD_INSTALL_LOCATION$");// old location is old install
					// The install, data and magic-folder variables are pointed at the old location
					// before any file is read, so they stay set even if reading fails below.
					previousValue = ip.setVariable("$USER_INSTALL_DIR$", OldLocation);
					previousValue = ip.setVariable("$USER_INPUT_DATA_FOLDER$", OldLocation);
					previousValue = ip.setVariable("$USER_MAGIC_FOLDER_10$", OldLocation + "$/$jars");
					Properties TQInstallProps = new Properties();
					
					// Assigning the path to temp inside the call lets the catch blocks name the
					// file that failed.
					TQInstallProps.load(new FileInputStream(new File(temp = OldLocation + "/tqinstall.properties")));
					VolatileDataFolder = TQInstallProps.getProperty("VolatileDataFolder");
					previousValue = ip.setVariable("$CHOSEN_INSTALL_SET$", TQInstallProps.getProperty("InstallType"));
					previousValue = ip.setVariable("$USER_INPUT_CHOSE_LOCATIONS$", TQInstallProps.getProperty("InstallMode"));
					previousValue = ip.setVariable("$USER_INPUT_WEB_FOLDER$", TQInstallProps.getProperty("WebFolder"));
					previousValue = ip.setVariable("$USER_INPUT_DO_ADMIN$", TQInstallProps.getProperty("InstallAdmin"));
					previousValue = ip.setVariable("$USER_INPUT_DO_CLIENT$", TQInstallProps.getProperty("InstallClient"));
					previousValue = ip.setVariable("$USER_INPUT_DO_SERVER$", TQInstallProps.getProperty("InstallServer"));
					previousValue = ip.setVariable("$USER_INPUT_DO_RESOURCES$", TQInstallProps.getProperty("InstallResources"));
					previousValue = ip.setVariable("$USER_INPUT_FILES$", TQInstallProps.getProperty("JDBCClassPath"));
					previousValue = ip.setVariable("$USER_INPUT_JDBC_DIRECTORY$", TQInstallProps.getProperty("JDBCDirectory"));
				
					// tq.properties lives in the saved volatile data folder, so its settings are
					// read only when that entry exists.
					if (VolatileDataFolder != null)
						{
						temp = TQInstallProps.getProperty("SingleMachine");
						if (temp != null)previousValue = ip.setVariable("$USER_INPUT_SINGLE_MACHINE$", temp);
						TQInstallProps = null;
						Properties TQProps = new Properties();
						TQProps.load(new FileInputStream(new File(temp = VolatileDataFolder + "/tq.properties")));
						temp = TQProps.getProperty("Resources");
						if (temp != null)
							{
							int i = temp.indexOf("Resources");
							// Cuts the value just before "Resources" and the separator in front of
							// it. For /opt/tq/Resources the index is 8, and substring(0,7) gives
							// /opt/tq. If "Resources" is absent or at position 0, the value is
							// kept whole.
							if (i > 0)temp = temp.substring(0,i-1);// jump before the slash
							previousValue = ip.setVariable("$USER_INPUT_RESOURCE_FOLDER$", OldLocation);
							previousValue = ip.setVariable("$USER_MAGIC_FOLDER_2$", temp);
							}
						temp = TQProps.getProperty("UnicastIPAddress");
						if (temp != null)
							{
							previousValue = ip.setVariable("$USER_INPUT_SERVER_IP$", temp);
							}
						temp = TQProps.getProperty("UnicastPortNumber");
						if (temp != null)
							{
							previousValue = ip.setVariable("$USER_INPUT_SERVER_PORT$", temp);
							}
						temp = TQProps.getProperty("ExternalJDBC");
						if (temp != null)
							{
							previousValue = ip.setVariable("$USER_INPUT_CUSTOM_DB$", temp);
							// Driver, URL and login settings are copied only when the old install
							// used an external database, marked by "1".
							if (temp.compareTo("1") == 0)
								{
								temp = TQProps.getProperty("JDBCdbDriver");
								if (temp != null)
									{
									previousValue = ip.setVariable("$USER_INPUT_JDBC_CLASS$", temp);
									}
								temp = TQProps.getProperty("JDBCdbURL");
								if (temp != null)
									{
									previousValue = ip.setVariable("$USER_INPUT_JDBC_CONNECT$", temp);
									}
								temp = TQProps.getProperty("JDBCdbLoginID");
								if (temp != null)
									{
									previousValue = ip.setVariable("$USER_INPUT_DB_USERNAME$", temp);
									}
								temp = TQProps.getProperty("JDBCdbLoginPassword");
								if (temp != null)
									{
									previousValue = ip.setVariable("$USER_INPUT_DB_PASSWORD$", temp);
									}
								}
							}
					    // Without overwrite, an upgrade leaves the existing data folder untouched.
					    // It reports success, logs the two paths and returns before any folder is
					    // checked or created.
					    if (!DoOverwrite)
					    	{
				 	 		previousValue = ip.setVariable("$CUSTOM_DATA_FOLDER$", "Done");
		    	 			DataOutput myDataOutput = ip.getLogOutput();
							try {
								myDataOutput.writeUTF(VolatileDataFolder);
								myDataOutput.writeUTF(ResourceFolder);
								}
							catch(IOException e)
								{	
								}	
		    	 			return;
				       	 	}
						}

					}
				catch(FileNotFoundException ff)
					{
					// temp holds the path of whichever properties file was being opened, so the
					// message names the file that is missing.
					previousValue = ip.setVariable("$CUSTOM_DATA_FOLDER$", (RES.s("The file ") + temp + RES.s(" was not found. ") + RES.s("Please uninstall first, or install to a different location")));
	    	 		return;
					}
				catch (IOException ii)
					{
					previousValue = ip.setVariable("$CUSTOM_DATA_FOLDER$", (RES.s("Error reading the file ") + temp + RES.s(". ") + RES.s("Please uninstall first, or install to a different location")));
	    	 		return;					
					}
				}
			}
	    	// Reached by fresh installs, by new installs over an old one and by upgrades with
	    	// overwrite. The paths are only logged, and a failed write is ignored.
	    	DataOutput myDataOutput = ip.getLogOutput();

			try {
				myDataOutput.writeUTF(VolatileDataFolder);
				myDataOutput.writeUTF(ResourceFolder);
				}
			catch(IOException e)
				{	
				}

	    // The trailing separator lets the data subfolder be built by plain concatenation below,
	    // e.g. /var/tq becomes /var/tq/ and then /var/tq/data.
	    if ((!VolatileDataFolder.endsWith("/")) && (!VolatileDataFolder.endsWith("\\"))) VolatileDataFolder += "/";	//attach trailing slash

    	 File VolDir = new File(VolatileDataFolder);
    	 try {
    	 	if (VolDir.exists())
    	 		{
    	 		// An existing folder is marked "Done" at once, but the later checks can still
    	 		// replace this with a failure message.
    	 		if (VolDir.isDirectory())
    	 			previousValue = ip.setVariable("$CUSTOM_DATA_FOLDER$", "Done");
    	 		else
    	 			{
    	 			previousValue = ip.setVariable("$CUSTOM_DATA_FOLDER$", ("Selected location for the data folder exists and is not a folder"));
    	 			return;
    	 			}
    	 		if (DoOverwrite)
    	 			{
	    	 		// Only the folder's direct entries are deleted, and File.delete does not
	    	 		// remove a subfolder that still has contents.
	    	 		File FileList[] = VolDir.listFiles();
					if (FileList.length > 0)
						{
						for (int i = 0; i < FileList.length; i++)
							FileList[i].delete();	// just the top-level
						}
					}
    	 		}
    	 	else
    	 	 	{
    	 	 	// mkdirs also creates missing parent folders; if it returns false, nothing further
    	 	 	// is attempted.
    	 	 	if (VolDir.mkdirs())
    	 	 	 	previousValue = ip.setVariable("$CUSTOM_DATA_FOLDER$", "Done");
    	 	 	else
    	 	 		{
    	 	 		ip.setVariable("$CUSTOM_DATA_FOLDER$", "Unable to create data folder " + VolatileDataFolder);
    	 	 		return;
    	 	 		}
    	 	 	}
    	 	 // The data subfolder must be a folder; a plain file with that name is reported as an
    	 	 // error.
    	 	 File DataDir = new File(VolatileDataFolder + "data");
    	 	 if (DataDir.exists())
    	 		{
    	 		if (DataDir.isDirectory())
    	 			{ }
    	 		else
    	 			{
    	 			ip.setVariable("$CUSTOM_DATA_FOLDER$", ("'data' file (not folder) exists in the data folder."));
    	 			return;
    	 			}
    	 		}
    	 	 else
    	 	 	{
    	 	 	if (DataDir.mkdir())
    	 	 	 	{ }
    	 	 	 else
    	 	 	 	{
    	 	 	 	ip.setVariable("$CUSTOM_DATA_FOLDER$", ("Unable to create 'data' sub-folder in data folder"));
    	 	 	 	return;
    	 	 	 	}
    	 	 	}
    	 	if (DoOverwrite)
    	 		{
	    	 	File FileList[] = DataDir.listFiles();
				if (FileList.length > 0)
					{
					for (int i = 0; i < FileList.length; i++)
						FileList[i].delete();	// just the top-level
					}
				}
			// Success is set again because the earlier "Done" values came before the data
			// subfolder checks.
			previousValue = ip.setVariable("$CUSTOM_DATA_FOLDER$", "Done");
    	 	}
    	catch	(SecurityException Sec)
    	 	{
    	 	// Only security exceptions from file access are caught here, and they replace any
    	 	// earlier status with a generic failure.
    	 	previousValue = ip.setVariable("$CUSTOM_DATA_FOLDER$", "Unknown Failure creating data folder");
    	 	}
		}

		public void uninstall(UninstallerProxy up) throws InstallException{
		}

		public String getInstallStatusMessage()
		{
			return "Data folder";
		}

		public String getUninstallStatusMessage(){
			return "Data folder";
		}
	}
