/*
 * Opens and closes designer windows and supplies build and class path information to the launcher.
 * openProject creates a designerTemp directory beside the class path entry ending in "resource".
 * If the named project file exists and loads, it shows a splash dialog while the designer UI is
 * built and a background build starts. Otherwise it opens an empty designer and records it in
 * openDesigners. closeDesigner stops a project's background builder, closes its BuildInstaller,
 * removes the window from openDesigners and exits the process once that list is empty. Only the
 * empty-designer path in openProject adds to openDesigners.
 */
package com.zerog.ia.designer;

import com.zerog.ia.designer.util.BuildInstaller;
import com.zerog.ia.designer.util.DialogAboutIA;
import com.zerog.ia.installer.Installer;
import com.zerog.util.ZGAlert;
import com.zerog.util.ZGFile;
import com.zerog.util.ZGUtil;

import java.awt.Component;
import java.awt.Frame;
import java.beans.Beans;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.StringTokenizer;
import java.util.Vector;

public class IADesigner
{
	/**
	 * Shared list of open designer frames, with initial capacity 3 and growth by 1. Its emptiness
	 * decides when closeDesigner exits.
	 */
	static Vector openDesigners = new Vector(3, 1);

	public static boolean closeDesigner(Frame designer, Installer installer)
	{
		// Attempt to stop the background builder before closing the designer.
		if (installer != null)
		{
			Thread bgBuilder = installer.getBackgroundBuilder();
			if (bgBuilder != null)
			{
				if (bgBuilder.isAlive())
				{
					// Asks the running builder thread to stop before its BuildInstaller is closed
					// below.
					bgBuilder.stop();
				}

				// Give the builder a second to stop.
				try
				{
					// Waits one second whenever a builder exists, even if it had already finished.
					Thread.sleep(1000);
				}
				catch (InterruptedException ie)
				{
				}
			}
		}

		BuildInstaller.get(installer).close();
		// success is false if the frame wasn't in the list, but the exit check below still runs.
		boolean success = openDesigners.removeElement(designer);

		// If we just closed the last window, get out.
		if (openDesigners.isEmpty())
		{
			System.exit(0);
		}
		return success;
	}

	/**
	 * Returns the first entry whose path, with trailing slashes removed, ends with linkName; for
	 * example "/opt/ia/resource/" matches "resource". If nothing matches, the last entry is
	 * returned, or null for an empty class path.
	 */
	public static String findClassPathEntry(String linkName)
	{
	    String classPath = System.getProperty("java.class.path");
	    StringTokenizer classPathEntries
				= new StringTokenizer(classPath, System.getProperty("path.separator"));
        String linkEntry = null;
		while (classPathEntries.hasMoreElements())
		{				
            linkEntry = (String)classPathEntries.nextElement();
            if (ZGUtil.removeTrailingSlashes(linkEntry).endsWith(ZGUtil.removeTrailingSlashes(linkName)))
            {
				break;
			}
		}  
		return linkEntry; 
	}
    
    public static String getBuildVersion()
    {
        String buildVersion = "Development build";
        try
        {
            // Reads a 4-byte big-endian int, so bytes 00 00 01 2C yield "Build 300". A missing
            // file keeps "Development build", and other errors are printed with the default
            // returned.
            DataInputStream dis = new DataInputStream(new FileInputStream(findClassPathEntry("resource")
				+ File.separator + "BuildVersion"));
                buildVersion = "Build " + dis.readInt();
            dis.close();
        }
        catch (FileNotFoundException fnfe)
        {
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return buildVersion;
    }

	public static void openDesigner()
	{
		openProject(null);
	}

	public static void openProject(String projectLocation)
	{
		Beans.setDesignTime(true);
		File tempInstDir = new File(findClassPathEntry("resource"), "designerTemp");
		// mkdirs on a child path followed by deleting that child leaves designerTemp and its
		// parents in place.
		File tempInstDirFull = new ZGFile(tempInstDir.getPath(), "dummy.txt");
		tempInstDirFull.mkdirs();
		tempInstDirFull.delete();
		Installer installer = null;

		File projectFile = null;
		if (projectLocation != null)
		{
			File trueFile = new File(projectLocation);
			// Resolved against the working directory, so a relative argument follows where the
			// launcher was started.
			projectFile = new File(trueFile.getAbsolutePath());
		}

		if (projectFile != null && projectFile.exists())
		{
			installer = BuildInstaller.loadInstaller(projectFile, tempInstDir);
		}
		// Takes the project path only if the file exists and loading returned an installer.
		// Otherwise it falls through to an empty designer.
		if (projectLocation != null && projectFile.exists() && installer != null)
		{
			DialogAboutIA iaMsg = new DialogAboutIA(null, true);

            iaMsg.setDialogVisible(true);

			installer.setProjectFile(projectFile);

			DesignerGUI designer = new DesignerGUI(false, tempInstDir);
			designer.createUI();
			designer.setObject(installer);

			// Start background builder
			installer.setBackgroundBuilder(BuildInstaller.get(installer).buildInBackground());

			// The splash stays up until it reports ready, and only then is the designer shown.
			iaMsg.waitUntilReady();
			iaMsg.setDialogVisible(false);
			designer.setVisible(true);
		}
		else
		{
			if (projectLocation != null)
			{
				System.out.println("InstallAnywhere: " + projectLocation + " doesn't exist.");
			}
			// Creates the native peer of an unshown Frame before the designer is built.
			Frame preload = new Frame();
			preload.addNotify();
			DesignerGUI designer = null;
			try
			{
				designer = new DesignerGUI(tempInstDir);
				designer.createUI();
				openDesigners.addElement(designer);
			}
			catch (Exception e)
			{
				// The trace is captured for the alert text and also printed to the error stream.
				ByteArrayOutputStream errBuffer = new ByteArrayOutputStream();
				e.printStackTrace(new PrintWriter(errBuffer, true));
				e.printStackTrace();
				// Let the user choose between continuing and quitting.
				ZGAlert errAlert =
							new ZGAlert(
								designer,
					"An error has occured. Please report the following information to Sample Vendor (feedback@vendor.example):\n\n" +
					errBuffer.toString() +
					"\n\nYou may be able to continue working, but you should save and quit the program to avoid data loss.",
					new String[]{ "Continue", "Quit now" });
				errAlert.setVisible(true);
				// Only "Quit now" removes the temp directory and exits with status 1. "Continue"
				// keeps running, with designer possibly null or partly built.
				if (errAlert.getResponse().equals("Quit now"))
				{
					tempInstDir.delete();
					System.exit(1);
				}
			}
		}
	}
}
