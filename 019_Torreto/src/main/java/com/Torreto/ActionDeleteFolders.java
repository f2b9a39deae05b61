/*
 * Removes the product's folders at uninstall by registering them with File.deleteOnExit, so the
 * removal happens when the uninstaller's JVM exits. The paths come from ../tqinstall.properties,
 * relative to the working directory, and from the tq.properties file in the volatile data folder
 * it names. The resource folder is removed only if resources were installed, the volatile data
 * folder only if it differs from the install folder, and the install folder is registered last. A
 * missing file or a read failure ends the method silently, keeping whatever was already
 * registered.
 */
package com.Torreto;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

public class ActionDeleteFolders extends CustomCodeAction
	{

		public void install(InstallerProxy ip) throws InstallException
		{

		}

		public void uninstall(UninstallerProxy up) throws InstallException
			{
			// These defaults are replaced as soon as the properties are read, and any failure
			// before that ends the method, so they never drive a deletion.
			String VolatileDataFolder = "../";
			String InstallFolder = "../";
			String ResourceFolder = "../resources";
			boolean DoResources = false;
			try {
				Properties TQInstallProps = new Properties();
				
				TQInstallProps.load(new FileInputStream(new File("../tqinstall.properties")));
				VolatileDataFolder = TQInstallProps.getProperty("VolatileDataFolder");
				String temp = TQInstallProps.getProperty("InstallResources");
				// Resources are removed only when InstallResources is exactly "1".
				DoResources = (temp.compareTo("1") == 0);					
				TQInstallProps = null;

				// A missing entry is turned into an IOException so that the catch below ends the
				// uninstall step before anything is registered.
				if (VolatileDataFolder == null) throw new IOException();
				if ((!VolatileDataFolder.endsWith("/")) && (!VolatileDataFolder.endsWith("\\"))) VolatileDataFolder += "/";	//attach trailing slash


				Properties TQProps = new Properties();			
				TQProps.load(new FileInputStream(new File(VolatileDataFolder + "tq.properties")));
				// Both values come from tq.properties and may be null, which is checked before
				// each one is used.
				InstallFolder = (TQProps.getProperty("InstallFolder"));
				ResourceFolder = (TQProps.getProperty("Resources"));
				TQProps = null;
				
				if (DoResources)
					{
					if (!(ResourceFolder == null))
						{
						if ((!ResourceFolder.endsWith("/")) && (!ResourceFolder.endsWith("\\"))) ResourceFolder += "/";	//attach trailing slash
						File ResDir = new File(ResourceFolder);
						
						if (ResDir.exists())
							{
							if (ResDir.isDirectory())
								{
								// deleteOnExit deletes in reverse order of registration, so the
								// folder is registered before its contents and is empty when its
								// turn comes.
								ResDir.deleteOnExit();
								File FileList[] = ResDir.listFiles();
								if (FileList.length > 0)
									{
									for (int i = 0; i < FileList.length; i++)
										{
										// Registering the absolute path keeps the deletion
										// independent of the working directory at the time the JVM
										// exits.
										File DelFile = new File(FileList[i].getAbsolutePath());
										if (DelFile.isDirectory())
											{
											RecurseIntoFolder(DelFile);
											}
										else
											DelFile.deleteOnExit();
										}
									}
								}
							}
						}
					}
					
				if (InstallFolder == null) throw new IOException();
				if ((!InstallFolder.endsWith("/")) && (!InstallFolder.endsWith("\\"))) InstallFolder += "/";	//attach trailing slash

				// The comparison ignores case and runs after both paths have trailing separators,
				// so C:/TQ/ and c:/tq/ count as one folder, which is then handled only by the
				// install folder pass.
				if (!(InstallFolder.equalsIgnoreCase(VolatileDataFolder)))
					{
					//else would definately be no need to delete Volatile folder as done below
					File VolDir = new File(VolatileDataFolder);
					
					if (VolDir.exists())
						{
						if (VolDir.isDirectory())
							{
							VolDir.deleteOnExit();
							File FileList[] = VolDir.listFiles();
							if (FileList.length > 0)
								{
								for (int i = 0; i < FileList.length; i++)
									{
									File DelFile = new File(FileList[i].getAbsolutePath());
									if (DelFile.isDirectory())
										{
										RecurseIntoFolder(DelFile);
										}
									else
										{
										DelFile.deleteOnExit();
										}
									}
								}
							}
						}
					}

				// Registered last, so at exit its contents go first, then the install folder
				// itself, and then the folders registered earlier.
				File InstDir = new File(InstallFolder);
				if (InstDir.exists())
						{
						if (InstDir.isDirectory())
							{
							InstDir.deleteOnExit();
							File FileList[] = InstDir.listFiles();
							if (FileList.length > 0)
								{
								for (int i = 0; i < FileList.length; i++)
									{
									File DelFile = new File(FileList[i].getAbsolutePath());
									if (DelFile.isDirectory())
										{
										RecurseIntoFolder(DelFile);
										}
									else
										{
										DelFile.deleteOnExit();
										}
									}
								}
							}
						}
					}
			catch	(FileNotFoundException ff)
				{
				}
			catch (IOException ii)
				{
		
				}
			catch (SecurityException Sec)
				{
		
				}
			}

			/**
			 * Registers every file and subfolder under Top for deletion at exit, each folder
			 * before its contents, as deletion runs in reverse order.
			 */
			void RecurseIntoFolder(File Top)
				{
				Top.deleteOnExit();
				File FileList[] = Top.listFiles();
				if (FileList.length > 0)
					{
					for (int i = 0; i < FileList.length; i++)
						{
						File DelFile = new File(FileList[i].getAbsolutePath());
						if (DelFile.isDirectory())
							RecurseIntoFolder(DelFile);
						else
							{
							DelFile.deleteOnExit();
							}
						}
					}
				}

		

		/**
		 * Both status strings are fixed text and are not passed through RES.
		 */
		public String getInstallStatusMessage()
		{
			return "Volatile data folder";
		}
	
		public String getUninstallStatusMessage()
			{
			return "Volatile data folder";
			}
	}
