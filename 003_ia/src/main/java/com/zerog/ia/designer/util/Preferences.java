package com.zerog.ia.designer.util;

import com.zerog.util.ZGFile;
import com.zerog.util.ZGUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * <p>Title: Preferences</p>
 * <p>Description: Maintains a list of recently opened projects and
 * various preferences for running and building installers.  </p>  
 */

public class Preferences {

    private Properties properties;
    private File propertiesFile;
    /**
     * Only five recent projects are saved, under these keys in this order. Index 0 is the most
     * recently opened.
     */
    private static final String projectKeys[] = {  "Project0", "Project1", "Project2", "Project3", "Project4" };
    private Vector projects;
    private static String headerComment = "@(#)Projects.properties\n#\n#Resource strings for IAProject Files (*.iap)";
    /**
     * Only moveProjectToFront and setBooleanProperty set this. save() writes nothing while it is
     * false.
     */
    private boolean dirty = false; // Do we need to write any changed properties to disk?

    private static Preferences instance = null;

    /**
     * Constructs a new empty <code>Preferences</code>.
     */
    private Preferences() {
	properties = new Properties();
	// findResourceDir returns null when no class path entry ends in "resource", and getPath()
	// would then throw. Such an entry must exist.
	propertiesFile = new File(findResourceDir().getPath() + System.getProperty("file.separator") + "Projects.properties");
	projects = new Vector( projectKeys.length );
    }

    public void finalize() {
	System.out.println( "Finalizing prefs" );
	// Writes pending changes when the object is collected. save() does nothing if nothing changed.
	save();
    }

    public static Preferences getInstance() {
	if ( instance == null ) {
	    instance = new Preferences();
	    instance.load();
	}
	return instance;
    }

    private void load() {
	if ( !propertiesFile.exists() ) {
	    return;
	}
	try {
	    // A read failure is only printed. Projects are then taken from whatever was loaded,
	    // possibly nothing.
	    properties.load( new FileInputStream( propertiesFile ) );
	} catch (IOException ioe) {
	    System.out.println( ioe );
	};
	for ( int kk = 0; kk < projectKeys.length; kk++ ) {
	    File projectFile = new File( properties.getProperty( projectKeys[kk], "" ) );
	    // Entries whose file no longer exists are dropped, so the list can hold fewer than five
	    // and later entries move up.
	    if ( projectFile.exists() ) {
		projects.addElement( projectFile );
	    }
	}
    }

    public void save() {
	if ( !dirty ) return;

	for ( int kk = 0; kk < projectKeys.length; kk++ ) {
	    // Slots past the end of the list are written as empty strings, which replaces earlier
	    // entries under those keys.
	    if ( kk < projects.size() ) {
		properties.put( projectKeys[kk], ((File) projects.elementAt( kk )).getAbsolutePath() );
	    } else {
		properties.put( projectKeys[kk], "" );
	    }
	}
	FileOutputStream out = null;
	try {
	    out = new FileOutputStream( propertiesFile );
	    properties.save( out, headerComment );
	} catch (IOException ioe) {
	    System.out.println( ioe );
	    System.out.println( "Your properties file is probably locked!" );
	} finally {
	    if ( out != null ) {
		try {
		    out.close();
		} catch (IOException ioe) {
		    System.out.println( ioe );
		}
	    }
	}
	// This is cleared even when the write failed, so a failed save is not retried until something
	// changes again.
	dirty = false;
    }

    // Moves a file to the front of the list of recently opened projects
    // Returns the the index of the File before it was moved
    public int moveProjectToFront( File project ) {
	// -9 is returned when the project was not in the list. The list has no upper bound, but only
	// the first five entries are saved.
	int oldIndex = -9;
	for ( int kk = 0; kk < projects.size(); kk++ ) {
	    if ( project.equals( projects.elementAt( kk ) ) ) {
		oldIndex = kk;
		projects.removeElementAt( kk );
	    }
	}
	projects.insertElementAt( project, 0 );
	dirty = true;
	return oldIndex; 
    }

    public Vector getProjects() {
	return projects;
    }

    public File getProject( int which ) {
	return (File) projects.elementAt( which );
    }

    private File findResourceDir() {
	StringTokenizer st = new StringTokenizer(ZGUtil.CLASS_PATH, ZGUtil.PATH_SEPARATOR);
	String tmpString = null;
	while (st.hasMoreElements()) {
	    tmpString = (String) st.nextElement();
	    tmpString = ZGUtil.removeTrailingSlashes(tmpString);
	    if (tmpString.toLowerCase().endsWith("resource")) {
		return (new ZGFile(tmpString));
	    }
	}
	return (null);
    }

    // Methods to return specific properties

    // Should the wizard GUI be used? (default when unset)
    public boolean isWizardGUI() {
	String whichGUI = properties.getProperty("WhichGUI");
	// Unset means wizard. Any value other than exactly "Wizard" selects the other GUI.
	return whichGUI == null || whichGUI.equals("Wizard");
    }

    // Is an option turned on?
    public boolean isOptionEnabled( String option ) {
	String optionValue = properties.getProperty( option );
	// Unset counts as enabled, and case is ignored. The is... getters below instead need exactly
	// "true" and default to false.
	return optionValue == null || optionValue.toLowerCase().equals("true");
    }
    
    // Get the boolean value of a property
    public boolean getBooleanProperty( String option, boolean defaultValue ) {
	String optionValue = properties.getProperty( option );
	if ( optionValue == null ) return defaultValue;
	return optionValue.toLowerCase().equals("true");
    }
    
    // Set the boolean value of a property
    public void setBooleanProperty( String option, boolean value ) {
	properties.put( option, value ? "true" : "false");
	dirty = true;
    }	

    public boolean isCDAnyway() {
	String cdAnyway = properties.getProperty("CDAnyway");
	return (cdAnyway != null) && (cdAnyway.equals("true"));
    }

    public boolean isInstallWithConsole() {
	String withConsole = properties.getProperty("InstallWithConsole");
	return (withConsole != null) && (withConsole.equals("true"));
    }

    public boolean isInstallWithLogs() {
	String withLog = properties.getProperty("InstallWithLogs");
	return (withLog != null) && (withLog.equals("true"));
    }

    public boolean isBuildPause() {
	String buildPause = properties.getProperty("BuildPause");
	return (buildPause != null) && (buildPause.equals("true"));
    }

    // This is called a double-negative, we only return false if the value exists and 
    // is equivalent to "true".
    public boolean isInstallQuitOtherApps() {
	String quitApps = properties.getProperty("InstallQuitOtherApps");
	return !((quitApps != null) && (quitApps.equals("true")));
    }

    public boolean isNoMangle() {
	String noMangle = properties.getProperty("NoMangle");
	return (noMangle != null) && (noMangle.equals("true"));
    }

    // Jitname of the jit compiler
    public String getWin32JitName() {
	return properties.getProperty("Win32JitName");
    }

    
}
