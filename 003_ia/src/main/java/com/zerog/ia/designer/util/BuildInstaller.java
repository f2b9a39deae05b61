package com.zerog.ia.designer.util;

import javax.swing.JOptionPane;
import com.zerog.ia.designer.ScriptWriter;
import com.zerog.ia.designer.util.buildtools.InstallerLaxPropertiesFile;
import com.zerog.ia.designer.util.buildtools.MacOSSEA;
import com.zerog.ia.designer.util.buildtools.SolarisSEANoVM;
import com.zerog.ia.designer.util.buildtools.SolarisSEAVM;
import com.zerog.ia.designer.util.buildtools.Win32SEA;
import com.zerog.ia.installer.Delete;
import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.NameManager;
import com.zerog.ia.installer.actions.CopyDirectory;
import com.zerog.ia.installer.actions.CopyFile;
import com.zerog.ia.installer.util.ExternalPropertyLoader;
import com.zerog.ia.installer.util.ZipLayer;
import com.zerog.ia.installer.util.errormanager.errors.SourceFileMissingError;
import com.zerog.util.ZGAlert;
import com.zerog.util.ZGDialog;
import com.zerog.util.ZGFile;
import com.zerog.util.ZGFile2;
import com.zerog.util.ZGProgressBarUnknown;
import com.zerog.util.ZGUtil;
import com.zerog.util.ZipEngine;
import com.zerog.util.errormanager.CompletionListener;
import com.zerog.util.errormanager.ErrorManager;
import com.zerog.util.errormanager.ErrorObject;
import com.zerog.util.nativelib.macos.MB2Utils;
import unnamed.InstallerClassLoader;

import javax.tools.ToolProvider;

import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * BuildInstaller handles the sequence of building an installer.
 * There can be several BuildInstaller's active at any time.
 */
public class BuildInstaller {
    
    // All BuildInstallers register here so we can close them.  The
    // key is the Installer, the value is the BuildInstaller.
    private static Hashtable bindings = new Hashtable(3);
    
    // How many instances of BuildInstaller's have been made
    private static int instanceCount = 0;
    
    static String fileSep = ZGUtil.FILE_SEPARATOR_AS_STRING;
    
    // The Installer we build
    private final Installer iInstaller;
    
    // My instance number, between 1 and N instances.
    private final int instanceNum;
    
    // Is someone in the process of building an installer?
    private Boolean iBuildingNow;
    
    // Ok to build with this object?
    private Boolean iOKToBuild;
    
    // Number of times this installer has been built
    private Integer iBuildCount;
    
    // temporary directory for intermediate installer parts
    private ZGFile iTempDir;
    
    // The directory in which the project was saved.
    private ZGFile iBuildLocation;
    
    // The location of all the final installers ("*_Installers").
    private ZGFile iBuildDirectory;
    
    // the location of the installer stuff that is stuffed inside each
    // installer ("InstallerData" in the temp directory).
    private ZGFile iInstallerDataDir;
    
    // The location of IAClasses.zip
    private ZGFile iIAClassesZip;
    
    // The location of Installer.zip
    private ZGFile iInstallerZip;
    
    // The location of InstallScript.data, the compiled script that the installer runs
    private ZGFile iInstallScriptClass;
    
    // The location of lax.jar
    private ZGFile iLAXJAR;
    
    // The location of our Mac OS files
    private ZGFile iMacOSDir;
    
    // The location of our Solaris files
    private ZGFile iSolarisDir;
    
    // The location of our Solaris resources
    private ZGFile iSolarisResDir;
    
    // The location of our Windows files
    private ZGFile iWindowsDir;
    
    // The location of our Windows resources
    private ZGFile iWindowsResDir;
    
    // The location of our Pure Java installer
    private ZGFile iPureJavaDir;
    
    // The location of our cdrom installers
    private ZGFile iCDDir;
    
    // The location of installer data for our cdrom install
    private ZGFile iCDInstallerDataDir;
    
    // The location of our cdrom mac os files
    private ZGFile iCDMacOSDir;
    
    // The location of our cdrom solaris files
    private ZGFile iCDSolarisDir;
    
    // The location of our cdrom windows files
    private ZGFile iCDWindowsDir;
    
    // The location of our cdrom other files
    private ZGFile iCDPureJavaDir;
    
    // The name of the directory containing files with VMs
    private String iWebVMDirName;
    
    // The name of the directory containing files without VMs
    private String iWebNoVMDirName;
    
    // The location of installer data for our web install
    private ZGFile iWebInstallerDataDir;
    
    // The location of our web mac os files
    private ZGFile iWebMacOSDir;
    
    // The location of our Mac VM files
    private ZGFile iWebMacOSVMDir;
    
    // The location of our Mac non-VM files
    private ZGFile iWebMacOSNoVMDir;
    
    // The location of our web solaris files
    private ZGFile iWebSolarisDir;
    
    // The location of our Solaris VM files
    private ZGFile iWebSolarisVMDir;
    
    // The location of our Solaris non-VM files
    private ZGFile iWebSolarisNoVMDir;
    
    // The location of our web windows files
    private ZGFile iWebWindowsDir;
    
    // The location of our Windows VM files
    private ZGFile iWebWindowsVMDir;
    
    // The location of our Windows non-VM files
    private ZGFile iWebWindowsNoVMDir;
    
    // The location of our Other platform files
    private ZGFile iWebPureJavaDir;
    
    private String iWebSplashPicName;
    
    // The designer's resource directory
    private ZGFile iDesignerResources;

    // The directory containing mrj bits
    private ZGFile iMrjDir;

    // The directory containing mrj system bits
    private ZGFile iMrjSystemDir;

    // The directory containing mrj extension bits
    private ZGFile iMrjExtensionDir;

    // The directory containing the java plugin
    private ZGFile iResWebDir;

    // The directory containing the java plugin tree
    private ZGFile iResWebComDir;
    // The cab file for the java plugin
    private ZGFile iResWebCab;
    // The jar file for the java plugin
    private ZGFile iResWebJar;
    
    // the vm.tar.Z file for Solaris
    private ZGFile iSolarisVmTarZ;
    
    // The old win32 initializer
    private ZGFile iWindowsOldEXE;
    
    // The new win32 initializer
    private ZGFile iWindowsNewEXE;
    
    // The Win32 SEA Stub
    private ZGFile iWindowsSEA;
    
    // The Solaris wrapper for running the initializer
    private ZGFile iSolarisEXE;
    
    // The Solaris SEA Stub (VM-included)
    private ZGFile iSolarisSEA;
    
    // The Solaris SEA Stub (VM-less)
    private ZGFile iSolarisSEANoVM;
    
    // The Mac OS wrapper for running the initializer
    private ZGFile iMacOSEXE;
    
    // The Mac OS SEA Stub
    private ZGFile iMacOSSEA;
    
    // This is the .mnl file that gets written into the final application.
    private ZGFile iMacOSmnl;

    // The actual .iap file that we use for building installers
    private ZGFile iIAPFile;
    
    // The Mac OS name of the Mac OS initializer
    private String iMacOSEXEName;
    
    // The Mac OS name of the .mnl
    private String iMacOSmnlName;
    
    // The Solaris name of the Solaris initializer
    private String iSolarisEXEName;
    
    // The Windows name of the old initializer
    private String iWindowsOldEXEName;
    
    // The Windows name of the new initializer
    private String iWindowsNewEXEName;
    
    // The name of the Pure Java initializer (install.zip)
    private String iPureJavaEXEName;
    
    // The Mac OS name of the lax.properties file
    private String iMacOSLaxPropsName;
    
    // The Solaris name of the lax.properties file
    private String iSolarisLaxPropsName;
    
    // The Windows name of the lax.properties file
    private String iWindowsLaxPropsName;
    
    private String iPureJavaLaxPropsName;
    
    private String iIAClassesZipName;
    private String iInstallerZipName;
    private String iInstallScriptClassName;
    private String iLAXJARName;
    
    private String iResourceDirName;

    // The Mac OS .mnl file
    private ZGFile lMacOSmnl;

    // The Mac OS initializer
    private ZGFile lMacOSEXE;
    
    // The Pure Java initializer
    private ZGFile lPureJavaEXE;
    
    // The Solaris initializer
    private ZGFile lSolarisEXE;
    
    // The old Windows initializer
    private ZGFile lWindowsOldEXE;
    
    // The new Windows initializer
    private ZGFile lWindowsNewEXE;
    
    // The lax.properties file
    private ZGFile lMacOSLaxProps;
    
    // The lax.properties file
    private ZGFile lSolarisLaxProps;
    
    // The lax.properties file
    private ZGFile lWindowsLaxProps;
    
    private ZGFile lPureJavaLaxProps;

    // The file that gets distributed in the web platform directory
    private ZGFile lWebMacOSVMEXE;
    private ZGFile lWebSolarisVMEXE;
    private ZGFile lWebWindowsVMEXE;
    private ZGFile lWebMacOSNoVMEXE;
    private ZGFile lWebSolarisNoVMEXE;
    private ZGFile lWebWindowsNoVMEXE;
    private ZGFile lWebPureJavaEXE;
    private ZGFile lWebSplashPic;
    
    private ZGFile lPureJavaInstructions;
    
    /**
     * Create a new BuildInstaller for a given Installer.  Throws
     * IllegalArgumentException on problems.  It's private.  Call
     * get(Installer) instead.
     * @param installer The Installer to build.
     */
    private BuildInstaller(Installer installer)
	throws IllegalArgumentException {
	if (installer == null) {
	    throw new IllegalArgumentException();
	}
	instanceCount++;
	instanceNum = instanceCount;
	System.err.println("BuildInstaller: Instance " + instanceNum);
	iBuildingNow = Boolean.FALSE;
	iBuildCount = new Integer(0);
	iInstaller = installer;
	if (setUpTempDir(instanceNum)) {
	    iOKToBuild = Boolean.TRUE;
	}
	setUpPaths();	
    }
    
    /**
     * Gets the BuildInstaller object for a given Installer.  Calls the
     * constructor if there is no BuildInstaller for this Installer.
     * @param installer The Installer to be built.
     * @return The BuildInstaller or null.
     */
    public static BuildInstaller get(Installer installer) {
	BuildInstaller buildInstaller = (BuildInstaller)bindings.get(installer);
	if (buildInstaller != null) {
	    return buildInstaller;
	}
	else {
	    try {
		bindings.put(installer, new BuildInstaller(installer));
	    }
	    catch (IllegalArgumentException iae) {
		return null;
	    }
	    return (BuildInstaller)bindings.get(installer);
	}
    }
    
    /**
     * Close all BuildInstallers.
     */
    public static void closeAll() {
	System.err.println("BuildInstaller: Closing all instances ...");
	for (Enumeration e = bindings.elements(); e.hasMoreElements(); ) {
	    ((BuildInstaller)e.nextElement()).close();
	}
	bindings.clear();
	System.err.println("BuildInstaller: Closed all instances.");
    }
    
    /**
     * When we get garbage-collected, we should close.
     */
    public void finalize() {
	close();
    }
    
    /**
     * Delete of our temp directory.
     */
    public void close() {
	System.err.println("BuildInstaller: Closing instance " + instanceNum + " ...");
	deleteTempDir();
	System.err.println("BuildInstaller: Closed.");
    }
    
    /**
     * Check if we are building now
     */
    public boolean getBuildingNow() {
	return iBuildingNow.booleanValue();
    }
    
    /**
     * Set whether we are building or not
     * @param building Are we building now?
     */
    public void setBuildingNow(boolean building) {
	synchronized(iBuildingNow) {
	    if (building) {
		iBuildingNow = Boolean.TRUE;
	    }
	    else {
		iBuildingNow = Boolean.FALSE;
	    }
	}
    }
    
    /**
     * Is ok to build now?  This is determined in the ctor.
     * @return Is OK to build?
     */
    public boolean getOKToBuild() {
	return iOKToBuild.booleanValue();
    }
    
    /**
     * Sets whether we are OK to build or not.  It's private.
     */
    private void setOKToBuild(boolean okToBuild) {
	synchronized(iBuildingNow) {
	    if (okToBuild) {
		iOKToBuild = Boolean.TRUE;
	    }
	    else {
		iOKToBuild = Boolean.FALSE;
	    }
	}
    }
    
    /**
     * Gets the number of times this has been built.
     * @return The build count.
     */
    public int getBuildCount() {
	return iBuildCount.intValue();
    }
    
    /**
     * Increase the count of how many times this has been built
     */
    private void incrementBuildCount() {
	synchronized (iBuildCount) {
	    iBuildCount = new Integer(iBuildCount.intValue() + 1);
	}
    }
    
    /**
     * Sets up the paths of all source resources, temporary parts and
     * final installers.
     */
    private void setUpPaths() {
	String iIAPFileSTRING;
	try {
	    iIAPFileSTRING = iInstaller.getProjectFile().getCanonicalPath();
	}
	catch (IOException ioe) {
	    iIAPFileSTRING = iInstaller.getProjectFile().getAbsolutePath();
	}
	ZGFile iIAPFile2 = new ZGFile(iIAPFileSTRING);
	iIAPFile = new ZGFile(iIAPFile2);
	String iDesignerResourcesSTRING;
	try {
	    iDesignerResourcesSTRING = Installer.getResourceDir().getCanonicalPath();
	}
	catch (IOException ioe) {
	    iDesignerResourcesSTRING = Installer.getResourceDir().getAbsolutePath();
	}
	iDesignerResources = new ZGFile(iDesignerResourcesSTRING);
	iMrjDir = new ZGFile(iDesignerResources.getPath(), "mrj2");
	iMrjSystemDir = new ZGFile(iMrjDir.getPath(), "System Folder");
	iMrjExtensionDir = new ZGFile(iMrjDir.getPath(), "Extensions");

        iSolarisVmTarZ = new ZGFile(iDesignerResources.getPath(), "jre116req.tar.Z");

	iWindowsOldEXE = new ZGFile(iDesignerResources.getPath(), "lawin32el.exe");
	iWindowsNewEXE = new ZGFile(iDesignerResources.getPath(), "lawin32khs.exe");
    iWindowsSEA = new ZGFile(iDesignerResources.getPath(), "iase.exe");

	iSolarisEXE = new ZGFile(iDesignerResources.getPath(), "launixgc.sh");
    iSolarisSEA = new ZGFile(iDesignerResources.getPath(), "ssstub.sh");
    iSolarisSEANoVM = new ZGFile(iDesignerResources.getPath(), "use.sh");

	iMacOSEXE = new ZGFile(iDesignerResources.getPath(), "lamacmb.bin");
	iMacOSSEA = new ZGFile(iDesignerResources.getPath(), "mse.bin");
	iMacOSmnlName = "mnlmb.bin";
	iMacOSmnl = new ZGFile(iDesignerResources.getPath(), iMacOSmnlName);
	
	iResWebDir = new ZGFile(iDesignerResources.getPath(), "web");
	iResWebComDir = new ZGFile(iResWebDir.getPath(), "com");
	iResWebCab = new ZGFile(iResWebDir.getPath(), "WebInst.cab");
	iResWebJar = new ZGFile(iResWebDir.getPath(), "WebInst.jar");

	iBuildLocation = new ZGFile(iIAPFile2.getParent());
	iBuildDirectory = new ZGFile(iBuildLocation.getPath(), iInstaller.getVisualName().replace(' ', '_') + "_Installers");
	
	iResourceDirName = "resource";
	iIAClassesZipName = "IAClasses.zip";
	iInstallerZipName = "Installer.zip";
	iInstallScriptClassName = "InstallScript.data";
	iLAXJARName = "lax.jar";
	iInstallerDataDir = new ZGFile(iTempDir.getPath(), "InstallerData");
	iIAClassesZip = new ZGFile(iInstallerDataDir.getPath(), iIAClassesZipName);
	iInstallerZip = new ZGFile(iInstallerDataDir.getPath(), iInstallerZipName);
	iInstallScriptClass = new ZGFile(iInstallerDataDir.getPath(), iInstallScriptClassName);
	iLAXJAR = new ZGFile(iInstallerDataDir.getPath(), iLAXJARName);

	iMacOSDir = new ZGFile(iTempDir.getPath(), "MacOS");
	iSolarisDir = new ZGFile(iTempDir.getPath(), "Solaris");
	iSolarisResDir = new ZGFile(iSolarisDir.getPath(), iResourceDirName);
	iWindowsDir = new ZGFile(iTempDir.getPath(), "Windows");
	iWindowsResDir = new ZGFile(iWindowsDir.getPath(), iResourceDirName);
	iPureJavaDir = new ZGFile(iTempDir.getPath(), "Other");
	
	iCDDir = new ZGFile(iBuildDirectory.getPath(), "CDROMInstallers");
	iCDInstallerDataDir = new ZGFile(iCDDir.getPath(), "InstallerData");
	iCDMacOSDir = new ZGFile(iCDDir.getPath(), "MacOS");
	iCDSolarisDir = new ZGFile(iCDDir.getPath(), "Solaris");
	iCDWindowsDir = new ZGFile(iCDDir.getPath(), "Windows");
	iCDPureJavaDir = new ZGFile(iCDDir.getPath(), "Other");

	iWebVMDirName = "VM";
	iWebNoVMDirName = "NoVM";
	iWebInstallerDataDir = new ZGFile(iBuildDirectory.getPath(), "InstData");
	iWebMacOSDir = new ZGFile(iWebInstallerDataDir.getPath(), "MacOS");
	iWebMacOSVMDir = new ZGFile(iWebMacOSDir.getPath(), iWebVMDirName);
	iWebMacOSNoVMDir = new ZGFile(iWebMacOSDir.getPath(), iWebNoVMDirName);

	iWebSolarisDir = new ZGFile(iWebInstallerDataDir.getPath(), "Unix");
	iWebSolarisVMDir = new ZGFile(iWebSolarisDir.getPath(), "Solaris");
	iWebSolarisNoVMDir = new ZGFile(iWebSolarisDir.getPath(), "Others");
	
	iWebWindowsDir = new ZGFile(iWebInstallerDataDir.getPath(), "Windows");
	iWebWindowsVMDir = new ZGFile(iWebWindowsDir.getPath(), iWebVMDirName);
	iWebWindowsNoVMDir = new ZGFile(iWebWindowsDir.getPath(), iWebNoVMDirName);
	iWebPureJavaDir = new ZGFile(iWebInstallerDataDir.getPath(), "Other");

	// *.mnl file
	lMacOSmnl = new ZGFile(iMacOSDir.getPath(), iMacOSmnlName);
	
	// Do the splash image file.  If it has a period, use the
	// extension and name it Splash.xxx.
	int index = iInstaller.getUserSplashName().lastIndexOf(".");
	if (index != -1) {
	    iWebSplashPicName = "Splash" + iInstaller.getUserSplashName().substring(index);
	}
	else {
	    iWebSplashPicName = "Splash";
	}
	lWebSplashPic = new ZGFile(iWebInstallerDataDir.getPath(), iWebSplashPicName);
	
	// MacOS initializer's name (exe)
	iMacOSEXEName = iInstaller.getInstallerName() + ".bin";
	
	// Old Windows initializer's name (exe).
	iWindowsOldEXEName = "wrapper.exe";
	
	// New Windows initializer's name (exe).
	iWindowsNewEXEName = iInstaller.getInstallerName() + ".exe";
	
	// PureJava initializer's name.
	iPureJavaEXEName = "install.zip";
	
	// Solaris' initializer's name (exe)
	if (iInstaller.getMungeNamesSolaris()) {
	    iSolarisEXEName = NameManager.munge(iInstaller.getInstallerName()) + ".bin";
	}
	else {
	    iSolarisEXEName = iInstaller.getInstallerName() + ".bin";
	}
	
	// Mac OS lax.properties file's name
	iMacOSLaxPropsName = iInstaller.getInstallerName() + ".lax";
	
	// Windows lax.properties file's name
	iWindowsLaxPropsName = iInstaller.getInstallerName() + ".lax";
	
	// Solaris lax.properties file's name
	if (iInstaller.getMungeNamesSolaris()) {
	    iSolarisLaxPropsName = NameManager.munge(iInstaller.getInstallerName()) + ".lax";
	}
	else {
	    iSolarisLaxPropsName = iInstaller.getInstallerName() + ".lax";
	}
	
	// Initializers and lax properties files
	lSolarisEXE = new ZGFile(iSolarisDir.getPath(), iSolarisEXEName);
	lWindowsOldEXE = new ZGFile(iWindowsResDir.getPath(), iWindowsOldEXEName);
	lWindowsNewEXE = new ZGFile(iWindowsDir.getPath(), iWindowsNewEXEName);
	lMacOSLaxProps = new ZGFile(iMacOSDir.getPath(), iMacOSLaxPropsName);
	lSolarisLaxProps = new ZGFile(iSolarisDir.getPath(), iSolarisLaxPropsName);
	lWindowsLaxProps = new ZGFile(iWindowsDir.getPath(), iWindowsLaxPropsName);
	
	// Mac OS and Pure Java initializers
	lMacOSEXE = new ZGFile(iMacOSDir.getPath(), iMacOSEXEName);
	lPureJavaEXE = new ZGFile(iPureJavaDir.getPath(), iPureJavaEXEName);

	// The file that gets distributed in the web platform directory
	lWebMacOSVMEXE = new ZGFile(iWebMacOSVMDir.getPath(), iMacOSEXEName);
	lWebSolarisVMEXE = new ZGFile(iWebSolarisVMDir.getPath(), iSolarisEXEName);
	lWebWindowsVMEXE = new ZGFile(iWebWindowsVMDir.getPath(), iWindowsNewEXEName);
	lWebMacOSNoVMEXE = new ZGFile(iWebMacOSNoVMDir.getPath(), iMacOSEXEName);
	lWebSolarisNoVMEXE = new ZGFile(iWebSolarisNoVMDir.getPath(), iSolarisEXEName);
	lWebWindowsNoVMEXE = new ZGFile(iWebWindowsNoVMDir.getPath(), iWindowsNewEXEName);
	lWebPureJavaEXE = new ZGFile(iWebPureJavaDir.getPath(), iPureJavaEXEName);
    }
    
    /**
     * Set up the temporary directory.  I is the instance number of
     * this BuildInstaller.  All temp files from this BuildInstaller
     * go into this directory.
     */
    private boolean setUpTempDir(int i) {
	String iIAPFileSTRING;
	try {
	    iIAPFileSTRING = iInstaller.getProjectFile().getCanonicalPath();
	}
	catch (IOException ioe) {
	    iIAPFileSTRING = iInstaller.getProjectFile().getAbsolutePath();
	}
	ZGFile iIAPFile = new ZGFile(iIAPFileSTRING);
	iTempDir = new ZGFile(iIAPFile.getParent(), "BuildInstaller" + i + "temp");
	if (iTempDir.exists()) {
	    boolean deleted = true;
	    try {
		Delete.delete(iTempDir);
	    }
	    catch (Exception ex) {
		deleted = false;
	    }
	    if (!deleted) {
		System.err.println("BuildInstaller: couldn't delete old temp dir, making a unique one.");
		int i2 = 2;
		while (iTempDir.exists()) {
		    iTempDir = new ZGFile(iTempDir.getPath() + i2);
		}
	    }
	}
	if (!iTempDir.mkdirs()) {
	    // Couldn't make the temp directory!
	    System.err.println("BuildInstaller: Couldn't create temp dir.");
	    final String msg[] = {
		"InstallAnywhere could not create some necessary files.",
		"\n",
		"Please make sure that your project file is not on a read",
		"only disk (like a CD-ROM) and that it is in a location on",
		"disk that you have permissions to write. You will not be",
		"able to build installers until you reload your project file",
		"from an appropriate location."
	    };
	    setOKToBuild(false);
	    JOptionPane.showMessageDialog(null, msg, null, JOptionPane.WARNING_MESSAGE);
	    return false;
	}
	else {
	    // Hide the temp directory
	    if (ZGUtil.runningOnPlatformX(128)) {
		try {
		    Runtime.getRuntime().exec("attrib +h \"" + iTempDir.getPath() + "\"");
		}
		catch (IOException e) {
		    e.printStackTrace();
		}
	    }
	}
	return true;
    }
    
    /**
     * Tear down the temporary directory.
     */
    private void deleteTempDir() {
	deleteDir(iTempDir);
	iInstaller.setBuilt(false);
    }
    
    /**
     * Delete a directory recursively.
     * @param dir The directory to delete.
     */
    private boolean deleteDir(ZGFile dir) {
	if (!dir.exists()) {
	    return true;
	}
	if (!dir.isDirectory()) {
	    System.err.println("BuildInstaller: deleteDir(): " +
			       dir.getPath() + " is not a directory");
	    return false;
	}
	try {
	    Delete.delete(dir);
	}
	catch (Exception ex) {
	    System.err.println("BuildInstaller: deleteDir(): Couldn't delete " + dir.getPath());
	    return false;
	}
	return true;
    }
    
    /**
     * Compile the Installer's script.
     * @param frame The parent for modal dialogs in this method.
     * @param timed True to show a status window while saving.
     */
    public void saveInstaller(Frame frame, boolean timed) {
	saveInstaller(frame, timed, false);
    }
    
    /**
     * Compile the Installer's script.
     * @param frame The parent for modal dialogs in this method.
     * @param timed True to show a status window while saving.
     * @param pause Should the build pause after writing the script
     *              and give the user an opportunity to edit it?
     */
    public void saveInstaller(Frame frame, boolean timed, boolean pause) {
	System.err.println("BuildInstaller: Generating Script");
	BuildStatus sb = null;
	if (timed) {
	    sb = new BuildStatus(frame, "Saving", false, false);
	    sb.setStatusText("Compiling Project");
	    sb.setVisible(true);
	}
	ZGFile temp = new ZGFile(iIAPFile.getParent() +
			       fileSep + "InstallScript.java");
	try {
	    ScriptWriter.writeScript(temp, iInstaller);
	}
	catch (IOException ioe) {
	    ioe.printStackTrace();
	}
	System.gc();
	if (pause) {
	    Frame fakeFrame = new Frame();
	    fakeFrame.addNotify();
	    ZGDialog.setupParentFrame(fakeFrame);
	    ZGAlert zgAlert = new ZGAlert(fakeFrame, "Build paused.  Click OK to continue building.  The script is located at " + temp.getAbsolutePath());
	    zgAlert.setVisible(true);
	}
	if (timed && !sb.getStatusLabel().equals("Cancelling Build")) {
	    sb.setStatusText("Compiling Project");
	}
	
	// Back up the project
	try {
	    File dest = new ZGFile(iIAPFile.getParent() + fileSep + iIAPFile.getName().substring(0, iIAPFile.getName().length() - 4) + "Backup.iap");
	    InputStream is = new BufferedInputStream(new FileInputStream(temp));
	    OutputStream os = new BufferedOutputStream(new FileOutputStream(dest));
	    byte[] buf = new byte[100000];
	    int i = is.read(buf);
	    while (i != -1) {
		os.write(buf, 0, i);
		os.flush();
		i = is.read(buf);
	    }
	    is.close();
	    is = null;
	    os.close();
	    os = null;
	}
	catch (Exception ex) {
	    System.err.println("BuildInstaller: Backing up failed.");
	    ex.printStackTrace();
	}
	
	compileScript(null, temp, iTempDir, false);
	temp.delete();
	File iapClass = new ZGFile(temp.getPath().substring(0, temp.getPath().length() - 4) + "class");
	if (iIAPFile.exists()) {
	    iIAPFile.delete();
	}
	iapClass.renameTo(iIAPFile);
	iInstaller.saveAllExternalProperties();
	iInstaller.setSaveDirty(false);
	if (timed) {
	    sb.setVisible(false);
	    sb.dispose();
	    sb = null;
	}
    }
    
    /**
     * Build the Installer in the background.
     */
    public Thread buildInBackground() {
	System.err.println("BuildInstaller: Background Build Started");
	if (!getOKToBuild()) {
	    System.err.println("BuildInstaller: it's not OK to build.");
	    return null;
	}
	Thread background = new Thread() {
	    public void run() {
		setPriority(Thread.MIN_PRIORITY);
		buildFolderSkeleton();
	    }
	};
	iInstaller.setBackgroundBuilder(background);
	iInstaller.getBackgroundBuilder().start();
	return background;
    }
    
    /**
     * Build the installer.  Can't be called if we are building, or
     * we are instructed to not build.  Build everything and write it
     * to the "build location".
     */
    public Thread buildAll(Frame frame, BuildInstallerStatus bis, boolean canHasStatus) {
	if (getBuildingNow()) {
	    System.err.println("BuildInstaller: already building.");
	    return null;
	}
	setBuildingNow(true);
	incrementBuildCount();
	
	System.err.println("BuildInstaller: Build Number " + getBuildCount());
	
	BuildStatus sb = (frame != null && canHasStatus) ? new BuildStatus(frame, "Building", true) : null;
	DelayedStopThread stopper = new DelayedStopThread(bis, frame, this, sb);
	stopper.setStatus(sb);
	if (canHasStatus) {
	    sb.setStopThread(stopper);
	}
	stopper.start();
	if (canHasStatus) {
	    if (ZGUtil.runningOnPlatformX(33)) {
		int priority = Thread.currentThread().getPriority();
		stopper.setPriority((priority > Thread.MIN_PRIORITY) ? priority-1 : priority);
	    }
	    sb.setStatusText("Preparing to Build");
	    sb.setVisible(true);
	}
	return stopper;
    }
    
    /**
     * Actually do the work of building the installer.  Must be called
     * from buildAll.
     * @param frame The status window's parent frame
     * @param bis The listener to tell when the build ends
     * @param sb The sb the user sees
     * @param thread The Thread that's actually doing the build
     */
    public void buildAllImpl(final Frame frame, final BuildInstallerStatus bis, final
			       BuildStatus sb, final DelayedStopThread
			       thread) {
	boolean success = true;
	String reason = "Unknown.";
	String suggestion = "Contact technical support.";
	boolean canHasStatus = (sb != null);
	if (!getOKToBuild()) {
	    System.err.println("BuildInstaller: it's not OK to build.");
	    return;
	}
	unnamed.BuildLog.getInstance().startBuild(iInstaller.getInstallerName(), iIAPFile.getPath());
	  int index = iInstaller.getUserSplashName().lastIndexOf(".");
	  if (index != -1) {
	    iWebSplashPicName = "Splash" + iInstaller.getUserSplashName().substring(index);
	  }
	  else {
	    iWebSplashPicName = "Splash";
	  }
	  lWebSplashPic = new ZGFile(iWebInstallerDataDir.getPath(), iWebSplashPicName);
	  
	    // MacOS initializer's name (exe)
	  iMacOSEXEName = iInstaller.getInstallerName() + ".bin";
		
	    // Old Windows initializer's name (exe).
	  iWindowsOldEXEName = "wrapper.exe";
		
	    // New Windows initializer's name (exe).
	  iWindowsNewEXEName = iInstaller.getInstallerName() + ".exe";
		
	    // PureJava initializer's name.
	  iPureJavaEXEName = "install.zip";
		
	    // Solaris' initializer's name (exe)
	  if (iInstaller.getMungeNamesSolaris()) {
	    iSolarisEXEName = NameManager.munge(iInstaller.getInstallerName()) + ".bin";
	  }
	  else {
	    iSolarisEXEName = iInstaller.getInstallerName() + ".bin";
	  }
		
	    // Mac OS lax.properties file's name
	  iMacOSLaxPropsName = iInstaller.getInstallerName() + ".lax";
		
	    // Windows lax.properties file's name
	  iWindowsLaxPropsName = iInstaller.getInstallerName() + ".lax";
		
	    // Solaris lax.properties file's name
	  if (iInstaller.getMungeNamesSolaris()) {
	    iSolarisLaxPropsName = NameManager.munge(iInstaller.getInstallerName()) + ".lax";
	  }
	  else {
	    iSolarisLaxPropsName = iInstaller.getInstallerName() + ".lax";
	  }
	  
	    // Rename the old Windows initializer if that feature is enabled
	  if (Installer.featureIsEnabled(65536)) {
	    if (lWindowsOldEXE.exists()) {
	      File newName = new ZGFile(lWindowsOldEXE.getParent(), iWindowsOldEXEName);
	      boolean renameResult = lWindowsOldEXE.renameTo(newName);
	      if (renameResult == false) {
		System.err.println("Failed to rename " + lWindowsOldEXE.getPath() + " to " + newName.getPath());
	      }
	    }
	    else {
	      System.err.println("lWindowsOldEXE doesn't exist. path = " + lWindowsOldEXE.getPath());
	    }
	  }
	  
	    // always rename the new one
	  if (lWindowsNewEXE.exists()) {
	    File newName = new ZGFile(lWindowsNewEXE.getParent(), iWindowsNewEXEName);
	    boolean renameResult = lWindowsNewEXE.renameTo(newName);
	    if (renameResult == false) {
	      System.err.println("Failed to rename " + lWindowsNewEXE.getPath() + " to " + newName.getPath());
	    }
	  }
	  else {
	    System.err.println("lWindowsNewEXE doesn't exist. path = " + lWindowsNewEXE.getPath());
	  }
	  
	    // Initializers
	  lMacOSEXE = new ZGFile(iMacOSDir.getPath(), iMacOSEXEName);
	  lWindowsOldEXE = new ZGFile(iWindowsResDir.getPath(), iWindowsOldEXEName);
	  lWindowsNewEXE = new ZGFile(iWindowsDir.getPath(), iWindowsNewEXEName);
	  lSolarisEXE = new ZGFile(iSolarisDir.getPath(), iSolarisEXEName);

	    // Pure Java
	  lPureJavaEXE = new ZGFile(iPureJavaDir.getPath(), iPureJavaEXEName);
	  
	    // lax properties files
	  lMacOSLaxProps = new ZGFile(iMacOSDir.getPath(), iMacOSLaxPropsName);
	  lWindowsLaxProps = new ZGFile(iWindowsDir.getPath(), iWindowsLaxPropsName);
	  lSolarisLaxProps = new ZGFile(iSolarisDir.getPath(), iSolarisLaxPropsName);
	  
	    // Web-based files
	  lWebMacOSVMEXE = new ZGFile(iWebMacOSVMDir.getPath(), iMacOSEXEName);
	  lWebWindowsVMEXE = new ZGFile(iWebWindowsVMDir.getPath(), iWindowsNewEXEName);
	  lWebSolarisVMEXE = new ZGFile(iWebSolarisVMDir.getPath(), iSolarisEXEName);
	  lWebMacOSNoVMEXE = new ZGFile(iWebMacOSNoVMDir.getPath(), iMacOSEXEName);
	  lWebWindowsNoVMEXE = new ZGFile(iWebWindowsNoVMDir.getPath(), iWindowsNewEXEName);
	  lWebSolarisNoVMEXE = new ZGFile(iWebSolarisNoVMDir.getPath(), iSolarisEXEName);
	  lWebPureJavaEXE = new ZGFile(iWebPureJavaDir.getPath(), iPureJavaEXEName);
	  
	    // May as well delete all old installers while we're here ...
	  if (deleteDir(iBuildDirectory) == false) {
	    System.err.println("BuildInstaller: buildAllImpl(): Couldn't delete old installers.");
	  }
	    // Report the built files
	  bis.setExeFile(iBuildDirectory);
	  bis.setIconFile(lWebMacOSVMEXE);
	  bis.setHelpFile(lWebSolarisVMEXE);
	  bis.setDataFile(lWebWindowsVMEXE);
	  bis.setMacOSNoVMFile(lWebMacOSNoVMEXE);
	  bis.setManifestFile(lWebSolarisNoVMEXE);
	  bis.setLogFile(lWebWindowsNoVMEXE);
	  bis.setTempFile(lWebPureJavaEXE);
	    try {
	      if (canHasStatus) {
		sb.setStatusText("Building");
	      }
	      try {
		if (iInstaller.getBackgroundBuilder() != null) {
		  if (canHasStatus) {
		    sb.setStatusText("Building Structure");
		  }
		  iInstaller.getBackgroundBuilder().join();
		}
	      }
	      catch (InterruptedException ie) {
		ie.printStackTrace();
	      }
	      if (thread.cancelPending) {
		thread.stop();
	      }
	      thread.threadRunning = true;
	      if (canHasStatus) {
		sb.setStatusText("Compressing Files");
	      }
	      boolean zipCompleted = buildZipFile(null, iInstallerZip.getPath());
	      if (zipCompleted == false) {
		thread.stop();
	      }
	      thread.threadRunning = false;
	      if (thread.cancelPending) {
		thread.stop();
	      }
	      System.gc();
	      if (canHasStatus) {
		sb.setStatusText("Generating Script");
	      }
	      boolean pause = Preferences.getInstance().isBuildPause();
	      saveInstaller(frame, false, pause);
	      if (thread.cancelPending) {
		thread.stop();
	      }
	      
	      try {
		InputStream is = new BufferedInputStream(new FileInputStream(iIAPFile));
		OutputStream os = new BufferedOutputStream(new FileOutputStream(new ZGFile(iInstallerDataDir.getPath(), iInstallScriptClassName)));
		byte[] buf = new byte[(int)iIAPFile.length()];
		is.read(buf);
		os.write(buf);
		os.flush();
		is.close();
		is = null;
		os.close();
		os = null;
	      }
	      catch (Exception e3) {
		e3.printStackTrace();
	      }
	      if (thread.cancelPending) {
		thread.stop();
	      }
	      System.gc();
	      if (canHasStatus) {
		sb.setStatusText("Cleaning");
	      }
	      FilenameFilter fnf = new FilenameFilter() {
		public boolean accept(File dir, String name) {
		  if (name.endsWith(iResourceDirName) ||
		      name.endsWith(".dll") ||
		      name.endsWith(".bin") ||
		      name.endsWith(".exe")) {
		    return false;
		  }
		  return true;
		}
	      };
      
	        // Purge the old Mac OS files from the Mac OS dir
	      String[] macStrings = iMacOSDir.list(fnf);
	      if (ZGUtil.runningOnPlatform(1)) {
		macStrings = ZGFile2.adjustNames(macStrings);
	      }
	      for (int i = 0; i < macStrings.length; i++) {
		new ZGFile(iMacOSDir.getPath() + fileSep + macStrings[i]).delete();
	      }
	      
	        // Purge the old Windows files from the Windows dir
	      String[] windowsStrings = iWindowsDir.list(fnf);
	      if (ZGUtil.runningOnPlatform(1)) {
		windowsStrings = ZGFile2.adjustNames(windowsStrings);
	      }
	      for (int i = 0; i < windowsStrings.length; i++) {
		new ZGFile(iWindowsDir.getPath() + fileSep + windowsStrings[i]).delete();
	      }
	      
	        // Purge the old Solaris files from the Solaris dir
	      String[] solarisStrings = iSolarisDir.list(fnf);
	      if (ZGUtil.runningOnPlatform(1)) {
		solarisStrings = ZGFile2.adjustNames(solarisStrings);
	      }
	      for (int i = 0; i < solarisStrings.length; i++) {
		new ZGFile(iSolarisDir.getPath() + fileSep + solarisStrings[i]).delete();
	      }
	      
	      if (canHasStatus) {
		sb.setStatusText("Generating Wrappers");
	      }
	      if (iInstaller.getWantMacOS() || iInstaller.getWantMacOSNoVM()) {
		    // Initializer
		try {
		  CopyFile.copy(iMacOSEXE, lMacOSEXE);
		}
		catch (Exception ex) {
		  ex.printStackTrace();
		}
		    // Set the MacBinary name
		try {
		  MB2Utils.setMacBinaryName(lMacOSEXE, iInstaller.getInstallerName());
		}
		catch (IOException ioe) {
		  System.err.println("BuildInstaller: Couldn't rename Mac OS MacBinaried name.");
		}
	      }
	      if (thread.cancelPending) {
		thread.stop();
	      }
      
	      boolean wantOthers = iInstaller.getWantPureJava();
	      boolean wantSolaris = iInstaller.getWantSolaris();
	      boolean wantUnix = iInstaller.getWantUnixNoVM();
	      boolean wantWeb = iInstaller.getWantWeb();
	      boolean wantUNIX = ((wantSolaris || wantUnix) && wantWeb) ? true : false;
	      if (wantOthers || wantUNIX) {
		if (wantOthers) {
		  if (canHasStatus) {
		    sb.setStatusText("Building Pure Java Installer");
		  }
		}
		else if (wantUNIX) {
		  if (canHasStatus) {
		    sb.setStatusText("Preparing UNIX Installer(s)");
		  }
		}
		while (!iPureJavaDir.mkdirs()) {
		  try {
		    if (iPureJavaDir.exists()) {
		      break;
		    }
		    Thread.sleep(300);
		  }
		  catch (InterruptedException ie2) {}
		}
		ZipEngine ze = new ZipEngine(lPureJavaEXE.getAbsolutePath());
		if (thread.cancelPending) {
		  thread.stop();
		}
		ze.appendZip(iIAClassesZip.getPath());
		if (thread.cancelPending) {
		  thread.stop();
		}
		ze.appendZip(iInstallerZip.getPath());
		if (thread.cancelPending) {
		  thread.stop();
		}
		ze.appendZip(iDesignerResources.getPath() + fileSep  + "lax.jar");
		if (thread.cancelPending) {
		  thread.stop();
		}
		try {
		  ze.zipFileRelative(iInstallScriptClass.getParent(), iInstallScriptClass.getPath());
		}
		catch (Exception zpe) {
		  zpe.printStackTrace();
		}
		if (thread.cancelPending) {
		  thread.stop();
		}
		try {
		  ze.closeStream();
		}
		catch (IOException ioe) {
		  ioe.printStackTrace();
		}
	      }
	      else {
		iPureJavaDir.delete();
	      }
	      
	      if (iInstaller.getWantCdRom() || Preferences.getInstance().isCDAnyway()) {
		if (canHasStatus) {
		  sb.setStatusText("Generating CD-ROM");
		}
		while (!iCDDir.mkdirs()) {
		  try {
		    if (iCDDir.exists()) {
		      break;
		    }
		    Thread.sleep(300);
		  }
		  catch (InterruptedException ie2) {}
		}
		try {
		  if (iInstaller.getWantSolaris() || iInstaller.getWantWindows() || iInstaller.getWantMacOS()) {
		    CopyDirectory.copy(iInstallerDataDir.getPath(), iCDInstallerDataDir.getPath());
		  }
		}
		catch (Exception e2) {
		  e2.printStackTrace();
		}
		if (thread.cancelPending) {
		  thread.stop();
		}
		try {
		  if (iInstaller.getWantSolaris()) {
		    if (canHasStatus) {
		      sb.setStatusText("Generating Solaris CD-ROM");
		    }
			// Delete the old one
		    if (iCDSolarisDir.exists()) {
		      try {
			Delete.delete(iCDSolarisDir.getPath());
		      }
		      catch (Exception e) {
			System.err.println("BuildInstaller: Couldn't delete Solaris CDROM directory.");
		      }
		    }
		    CopyDirectory.copy(iSolarisDir.getPath(), iCDSolarisDir.getPath());
		  }
		}
		catch (Exception ex) {
		  ex.printStackTrace();
		}
		if (thread.cancelPending) {
		  thread.stop();
		}
		try {
		  if (iInstaller.getWantWindows()) {
		    if (canHasStatus) {
		      sb.setStatusText("Generating Windows CD-ROM");
		    }
			// Delete the old one
		    if (iCDWindowsDir.exists()) {
		      try {
			Delete.delete(iCDWindowsDir.getPath());
		      }
		      catch (Exception e) {
			System.err.println("BuildInstaller: Couldn't delete Windows CDROM directory.");
		      }
		    }
		    while (!iCDWindowsDir.mkdirs()) {
		      try {
			if (iCDWindowsDir.exists()) {
			  break;
			}
			Thread.sleep(300);
		      }
		      catch (InterruptedException ie3) {}
		    }
		    CopyDirectory.copy(iWindowsDir.getPath(), iCDWindowsDir.getPath());
		  }
		}
		catch (Exception ex) {
		  ex.printStackTrace();
		}
		try {
		  if (iInstaller.getWantMacOS()) {
		    if (canHasStatus) {
		      sb.setStatusText("Generating Mac OS CD-ROM");
		    }
			// Delete the old one
		    if (iCDMacOSDir.exists()) {
		      try {
			Delete.delete(iCDMacOSDir.getPath());
		      }
		      catch (Exception e) {
			System.err.println("BuildInstaller: Couldn't delete Mac OS CDROM directory.");
		      }
		    }
		    while (!iCDMacOSDir.mkdirs()) {
		      try {
			if (iCDMacOSDir.exists()) {
			  break;
			}
			Thread.sleep(300);

		      }
		      catch (InterruptedException ie3) {}
		    }
		    CopyDirectory.copy(iMacOSDir.getPath(), iCDMacOSDir.getPath());
		  }
		}
		catch (Exception ex) {
		  ex.printStackTrace();
		}
		if (thread.cancelPending) {
		  thread.stop();
		}
		try {
		  if (iInstaller.getWantPureJava()) {
		    CopyDirectory.copy(iPureJavaDir.getPath(), iCDPureJavaDir.getPath());
		  }
		}
		catch (Exception ex) {
		  ex.printStackTrace();
		}
		if (thread.cancelPending) {
		  thread.stop();
		}
	      }
      
	      if (iInstaller.getWantWeb()) {
		if (canHasStatus) {
		  sb.setStatusText("Generating SEA Files");
		}
      
		    // Make the web installer data directory
		while (!iWebInstallerDataDir.mkdirs()) {
		  try {
		    if (iWebInstallerDataDir.exists()) {
		      break;
		    }
		    Thread.sleep(300);
		  }
		  catch (InterruptedException ie5) {}
		}
      
      // Solaris w/vm
		if (iInstaller.getWantSolaris() && Installer.featureIsEnabled(4096)) {
		  System.err.println("BuildInstaller: Building Solaris Install with VM");
		  if (canHasStatus) {
		    sb.setStatusText("Generating Solaris Install");
		  }
	  	    if (iWebSolarisVMDir.exists()) {
		      try {
			Delete.delete(iWebSolarisVMDir.getPath());
		    }
		    catch (Exception e4) {
		      System.err.println("BuildInstaller: Couldn't delete Solaris Web with VM directory.");
		    }
		  }
		  iWebSolarisVMDir.mkdirs();
		    // Make the Solaris VM directory
		  while (!iWebSolarisVMDir.mkdirs()) {
		    try {
		  	  // Break if the directory exists
		      if (iWebSolarisVMDir.exists()) {
			break;
		      }
		  	  // Error?  Sleep a bit and try again
		      Thread.sleep(300);
		    }
		    catch (InterruptedException ie6) {}
		  }

		    // Write the Solaris SEA
                  try {
                      new SolarisSEAVM(lPureJavaEXE, iSolarisVmTarZ, iSolarisSEA, lWebSolarisVMEXE, 262144).writeArchive();
                    }
                  catch (Exception sseaE) {
                    sseaE.printStackTrace();
                  }
		}
      
      // Unix w/o vm
		if (iInstaller.getWantUnixNoVM()) {
		  System.err.println("BuildInstaller: Building Solaris Install without VM");
		  if (canHasStatus) {
		    sb.setStatusText("Generating Unix Install");
		  }
		  if (iWebSolarisNoVMDir.exists()) {
		    try {
		      Delete.delete(iWebSolarisNoVMDir.getPath());
		    }
		    catch (Exception e4) {
		      System.err.println("BuildInstaller: Couldn't delete Solaris Web without VM directory.");
		    }
		  }
		  iWebSolarisNoVMDir.mkdirs();
		    // Make the Unix directory
		  while (!iWebSolarisNoVMDir.mkdirs()) {
		    try {
		  	  // Break if the directory exists
		      if (iWebSolarisNoVMDir.exists()) {
			break;
		      }
		  	  // Error?  Sleep a bit and try again
		      Thread.sleep(300);
		    }
		    catch (InterruptedException ie6) {}
		  }

		    // Build the stub script from the SEA stub and the launcher,
		    // then write the Unix SEA
		  try {
		    ZGFile unixScript = new ZGFile(iTempDir.getAbsolutePath(), "auis.sh");
		    ZGUtil.concatenateFiles(unixScript, iSolarisSEANoVM, iSolarisEXE);
		    ZGUtil.appendStringsToFile(unixScript, new byte[] {10},
					       new String[] {"", "if [ -f $ZIPLOC/sea_loc ] ; then", "rm -Rf $ZIPLOC", "fi", "", "exit 0", ""});
		    new SolarisSEANoVM(lPureJavaEXE, unixScript, lWebSolarisNoVMEXE, 262144).writeArchive();
		    unixScript.delete();
		  }
		  catch (Exception useaE) {
		    useaE.printStackTrace();
		  }
		}
      
      // Windows w/vm
		if (iInstaller.getWantWindows() && Installer.featureIsEnabled(4096)) {
		  System.err.println("BuildInstaller: Building Windows Install with VM");
		  if (canHasStatus) {
		    sb.setStatusText("Generating Windows Install + VM");
		  }
	  	    // Delete the old one if it's there.
		  if (iWebWindowsVMDir.exists()) {
		    try {
		      Delete.delete(iWebWindowsVMDir.getPath());
		    }
		    catch (Exception e4) {
		      System.err.println("BuildInstaller: Couldn't delete Windows Web directory.");
		    }
		  }
		  iWebWindowsVMDir.mkdirs();
		    // Make the Windows directory
		  while (!iWebWindowsVMDir.mkdirs()) {
		    try {
		  	  // Break if the directory exists
		      if (iWebWindowsVMDir.exists()) {
			break;
		      }
		  	  // Error?  Sleep a bit and try again
		      Thread.sleep(300);
		    }
		    catch (InterruptedException ie6) {}
		  }
		  try {
		    CopyDirectory.copy(new ZGFile(iDesignerResources.getPath() + fileSep + "jre(Win32)").getPath(), iWindowsResDir.getPath() + fileSep + "jre");
		  }
		  catch (Exception e5) {
		    e5.printStackTrace();
		  }
		  
		  InstallerLaxPropertiesFile ilpf = null;
		  
		  ilpf = new InstallerLaxPropertiesFile(iInstaller.getInstallerName(),
							Preferences.getInstance().isInstallWithConsole(),
							Preferences.getInstance().isInstallWithLogs(),
							Preferences.getInstance().getWin32JitName(),
							Preferences.getInstance().isInstallQuitOtherApps(),
							"resource\\jre\\bin\\jre.exe",
							"",
							"",
							"");
		  try {
		    ilpf.writeLaxFile(1, lWindowsLaxProps);
		  }
		  catch (IOException ioe) {
		    ioe.printStackTrace();
		  }
		  try {
		    ZGFile[] seaInputs = {iInstallerDataDir, iWindowsDir};
		    Win32SEA w32des = null;
		    try {
		      w32des = new Win32SEA(seaInputs,
					    iTempDir, lWindowsNewEXE,
					    iTempDir, lWebWindowsVMEXE,
					    iWindowsSEA, 
					    393216);
		    }
		    catch (NullPointerException npe) {
		      npe.printStackTrace();
		    }
		    catch (FileNotFoundException fnfe) {
		      fnfe.printStackTrace();
		    }
		    try {
		      if (w32des != null) {
			w32des.build();
		      }
		    }
		    catch (FileNotFoundException fnfe2) {
		      fnfe2.printStackTrace();
		    }
		    catch (IOException ioe4) {
		      ioe4.printStackTrace();
		    }
		    catch (NullPointerException npe2) {
		      npe2.printStackTrace();
		    }
		    if (thread.cancelPending) {
		      thread.stop();
		    }
		  }
		  catch (Exception e7) {
		    e7.printStackTrace();
		  }
		}
      
      // Windows w/o vm
		if (iInstaller.getWantWindowsNoVM()) {
		  System.err.println("BuildInstaller: Building Windows Install without VM");
		  if (canHasStatus) {
		    sb.setStatusText("Generating Windows Install");
		  }
	  	    // Delete the old one if it's there.
		  if (iWebWindowsNoVMDir.exists()) {
		    try {
		      Delete.delete(iWebWindowsNoVMDir.getPath());
		    }
		    catch (Exception e4) {
		      System.err.println("BuildInstaller: Couldn't delete Windows Web directory.");
		    }
		  }
		  iWebWindowsNoVMDir.mkdirs();
		    // Make the Windows directory
		  while (!iWebWindowsNoVMDir.mkdirs()) {
		    try {
		  	  // Break if the directory exists
		      if (iWebWindowsNoVMDir.exists()) {
			break;
		      }
		  	  // Error?  Sleep a bit and try again
		      Thread.sleep(300);
		    }
		    catch (InterruptedException ie6) {}
		  }
		    // Remove any jre left in the Windows resources
		  File jre = new ZGFile(iWindowsResDir.getPath() + fileSep + "jre");
		  if (jre.exists()) {
		    try {
		      Delete.delete(jre.getPath());
		    }
		    catch (Exception e) {
		      System.err.println("BuildInstaller: Couldn't delete jre trying to make VM-less windows install.");
		    }
		  }
		  
		  InstallerLaxPropertiesFile ilpf = null;
		  ilpf = new InstallerLaxPropertiesFile(iInstaller.getInstallerName(),
							Preferences.getInstance().isInstallWithConsole(),
							Preferences.getInstance().isInstallWithLogs(),
							Preferences.getInstance().getWin32JitName(),
							Preferences.getInstance().isInstallQuitOtherApps(),
							"",
							"",
							"",
							"");
		  try {
		    ilpf.writeLaxFile(1, lWindowsLaxProps);
		  }
		  catch (IOException ioe) {
		    ioe.printStackTrace();
		  }
		  try {
		    ZGFile[] seaInputs = {iInstallerDataDir, iWindowsDir};
		    Win32SEA w32des = null;
		    try {
		      w32des = new Win32SEA(seaInputs, iTempDir, lWindowsNewEXE, iTempDir, lWebWindowsNoVMEXE, iWindowsSEA, 393216);
		    }
		    catch (NullPointerException npe) {
		      npe.printStackTrace();
		    }
		    catch (FileNotFoundException fnfe) {
		      fnfe.printStackTrace();
		    }
		    try {
		      if (w32des != null) {
			w32des.build();
		      }
		    }
		    catch (FileNotFoundException fnfe2) {
		      fnfe2.printStackTrace();
		    }
		    catch (IOException ioe4) {
		      ioe4.printStackTrace();
		    }
		    catch (NullPointerException npe2) {
		      npe2.printStackTrace();
		    }
		    if (thread.cancelPending) {
		      thread.stop();
		    }
		  }
		  catch (Exception e7) {
		    e7.printStackTrace();
		  }
		}
      
		if (iInstaller.getWantMacOS() && Installer.featureIsEnabled(4096)) {
		  System.err.println("BuildInstaller: Building Mac OS Install with VM");
		  if (canHasStatus) {
		    sb.setStatusText("Generating Mac OS Install + VM");
		  }
		  if (iWebMacOSVMDir.exists()) {
		    try {
		      Delete.delete(iWebMacOSVMDir.getPath());
		    }
		    catch (Exception e4) {
		      System.err.println("BuildInstaller: Couldn't delete Mac OS Web directory.");
		    }
		  }
		  iWebMacOSVMDir.mkdirs();
		    // Make the Mac OS VM directory
		  while (!iWebMacOSVMDir.mkdirs()) {
		    try {
		  	  // Break if the directory exists
		      if (iWebMacOSVMDir.exists()) {
			break;
		      }
		  	  // Error?  Sleep a bit and try again
		      Thread.sleep(300);
		    }
		    catch (InterruptedException ie6) {}
		  }
		  InstallerLaxPropertiesFile ilpf = null;
		  ilpf = new InstallerLaxPropertiesFile(iInstaller.getInstallerName(),
							Preferences.getInstance().isInstallWithConsole(),
							Preferences.getInstance().isInstallWithLogs(),
							Preferences.getInstance().getWin32JitName(),
							Preferences.getInstance().isInstallQuitOtherApps(),
							"",
							"MRJ",
							"",
							"");
		  try {
		    ilpf.writeLaxFile(0, lMacOSLaxProps);
		  }
		  catch (IOException ioe) {
		    ioe.printStackTrace();
		  }
		  
		  ZGFile[] f1s = iInstallerDataDir.list2();
		  if (ZGUtil.runningOnPlatform(1)) {
		    f1s = ZGFile2.adjustFiles(f1s);
		  }
		  String[] f1Flags = new String[f1s.length];
		  for (int i = 0; i < f1Flags.length; i++) {
		    f1Flags[i] = "";
		  }
      
		  ZGFile[] f2s = iMacOSDir.list2();
		  if (ZGUtil.runningOnPlatform(1)) {
		      f2s = ZGFile2.adjustFiles(f2s);
		  }
		  String[] f2Flags = new String[f2s.length];
		  for (int i = 0; i < f2Flags.length; i++) {
		    if (f2s[i].getName().toLowerCase().equals(lMacOSEXE.getName().toLowerCase())) {
		      f2Flags[i] = "ML----";
		    }
		    else if (f2s[i].getName().toLowerCase().equals("mam.bin") ||
			     f2s[i].getName().toLowerCase().equals("mju.bin") ||
			     f2s[i].getName().toLowerCase().equals("mf.bin") ||
			     f2s[i].getName().toLowerCase().equals("mslppc.bin") ||
			     f2s[i].getName().toLowerCase().equals("mnlmb.bin")) {
		      f2Flags[i] = "M-----";
		    }
		    else {
		      f2Flags[i] = "";
		    }
		  }
      
                    // Build folders
		  ZGFile[] f3s = new ZGFile[0];
		  ZGFile[] f4s = new ZGFile[0];
		  String[] f3Flags = new String[0];
		  String[] f4Flags = new String[0];
		    // First get Mac system files
                  if (Installer.featureIsEnabled(4096)) {
		    Vector vf3s = iMrjSystemDir.rlist(true);
		    if (ZGUtil.runningOnPlatform(1)) {
		      vf3s = ZGFile2.adjustFileVector(vf3s);
		    }
		    Enumeration vf3sElt = ((Vector)vf3s.clone()).elements();
		    while (vf3sElt.hasMoreElements()) {
		      File file = (ZGFile)vf3sElt.nextElement();
		      if (file.isDirectory()) {
			vf3s.removeElement(file);
		      }
		    }
		    f3s = new ZGFile[vf3s.size()];
		    vf3s.copyInto(f3s);
		    f3Flags = new String[f3s.length];
		    for (int i = 0; i < f3Flags.length; i++) {
		      String tempString = ZGUtil.removeLeadingSlashes(f3s[i].getPath().substring(iMrjSystemDir.getPath().length())).replace('\\', '/');
		      f3Flags[i] = "M----V:macs:" + tempString.replace('/', ':');
		    }
		      
		      // ... then get Mac extension files
		    Vector vf4s = iMrjExtensionDir.rlist(true);
                    if (ZGUtil.runningOnPlatform(1)) {
                      vf4s = ZGFile2.adjustFileVector(vf4s);
                    }    
		    Enumeration vf4sElt = ((Vector)vf4s.clone()).elements();
		    while (vf4sElt.hasMoreElements()) {
		      File file = (ZGFile)vf4sElt.nextElement();
		      if (file.isDirectory()) {
			vf4s.removeElement(file);
		      }
		    }
			
		    f4s = new ZGFile[vf4s.size()];
		    vf4s.copyInto(f4s);
		    f4Flags = new String[f4s.length];
		    for (int i = 0; i < f4Flags.length; i++) {
		      String tempString = ZGUtil.removeLeadingSlashes(f4s[i].getPath().substring(iMrjExtensionDir.getPath().length())).replace('\\', '/');
		      f4Flags[i] = "M----V:extn:" + tempString.replace('/', ':');
		    }
		  }
      
		  ZGFile[] originalModernFiles = new ZGFile[f1s.length + f2s.length];
		  String[] originalModernFlags = new String[f1Flags.length + f2Flags.length];
		  int z = 0;
		  for (int i = 0; i < f1s.length; i++) {
		    originalModernFiles[z] = f1s[i];
		    originalModernFlags[z] = f1Flags[i];
		    z++;
		  }
		  for (int i = 0; i < f2s.length; i++) {
		    originalModernFiles[z] = f2s[i];
		    originalModernFlags[z] = f2Flags[i];
		    z++;
		  }
		  z = 0;
		  ZGFile[] originalJavaFiles = new ZGFile[f3s.length + f4s.length];
		  String[] originalJavaFlags = new String[f3Flags.length + f4Flags.length];
		    // system files
		  for (int i = 0; i < f3s.length; i++, z++) {
		    originalJavaFiles[z] = f3s[i];
		    originalJavaFlags[z] = f3Flags[i];
		  }
		    // extension files
		  for (int i = 0; i < f4s.length; i++, z++) {
		    originalJavaFiles[z] = f4s[i];
		    originalJavaFlags[z] = f4Flags[i];
		  }
		  MacOSSEA macStub = null;
		  try {
		    macStub = new MacOSSEA(Preferences.getInstance().isNoMangle(),
					   originalModernFiles,
					   originalModernFlags,
					   iTempDir,
					   originalJavaFiles,
					   originalJavaFlags,
					   iTempDir,
					   lWebMacOSVMEXE,
					   iMacOSSEA, 
					   iInstaller.getInstallerName(),
					   294912);
		  }
		  catch (NullPointerException npe) {
		    npe.printStackTrace();
		  }
		  catch (FileNotFoundException fnfe) {
		    fnfe.printStackTrace();
		  }
		  try {
		    macStub.build();
		  }
		  catch (FileNotFoundException fnfe2) {
		    fnfe2.printStackTrace();
		  }
		  catch (IOException ioe4) {
		    ioe4.printStackTrace();
		  }
		  catch (NullPointerException npe2) {
		    npe2.printStackTrace();
		  }
		  
		}
      
		if (iInstaller.getWantMacOSNoVM()) {
		  System.err.println("BuildInstaller: Building Mac OS Install without VM");
		  if (canHasStatus) {
		    sb.setStatusText("Generating Mac OS Install");
		  }
		  if (iWebMacOSNoVMDir.exists()) {
		    try {
		      Delete.delete(iWebMacOSNoVMDir.getPath());
		    }
		    catch (Exception e4) {
		      System.err.println("BuildInstaller: Couldn't delete Mac OS Web directory.");
		    }
		  }
		  iWebMacOSNoVMDir.mkdirs();
		    // Make the Mac OS non-VM directory
		  while (!iWebMacOSNoVMDir.mkdirs()) {
		    try {
		  	  // Break if the directory exists
		      if (iWebMacOSNoVMDir.exists()) {
			break;
		      }
		  	  // Error?  Sleep a bit and try again
		      Thread.sleep(300);
		    }
		    catch (InterruptedException ie6) {}
		  }
		  
		  InstallerLaxPropertiesFile ilpf = null;
		  ilpf = new InstallerLaxPropertiesFile(iInstaller.getInstallerName(),
							Preferences.getInstance().isInstallWithConsole(),
							Preferences.getInstance().isInstallWithLogs(),
							Preferences.getInstance().getWin32JitName(),
							Preferences.getInstance().isInstallQuitOtherApps(),
							"",
							"MRJ",
							"",
							"");
		  try {
		    ilpf.writeLaxFile(0, lMacOSLaxProps);
		  }
		  catch (IOException ioe) {
		    ioe.printStackTrace();
		  }
		  ZGFile[] f1s = iInstallerDataDir.list2();
		  if (ZGUtil.runningOnPlatform(1)) {
		    f1s = ZGFile2.adjustFiles(f1s);
		  }
		  String[] f1Flags = new String[f1s.length];
		  for (int i = 0; i < f1Flags.length; i++) {
		    f1Flags[i] = "";
		  }
      
		  ZGFile[] f2s = iMacOSDir.list2();
		  if (ZGUtil.runningOnPlatform(1)) {
		    f2s = ZGFile2.adjustFiles(f2s);
		  }
		  String[] f2Flags = new String[f2s.length];
		  for (int i = 0; i < f2Flags.length; i++) {
		    if (f2s[i].getName().toLowerCase().equals(lMacOSEXE.getName().toLowerCase())) {
		      f2Flags[i] = "ML----";
		    }
		    else if (f2s[i].getName().toLowerCase().equals("mam.bin") ||
			     f2s[i].getName().toLowerCase().equals("mju.bin") ||
			     f2s[i].getName().toLowerCase().equals("mf.bin") ||
			     f2s[i].getName().toLowerCase().equals("mslppc.bin") ||
			     f2s[i].getName().toLowerCase().equals("mnlmb.bin")) {
		      f2Flags[i] = "M-----";
		    }
		    else {
		      f2Flags[i] = "";
		    }
		  }
      
                    // Build folders
		  ZGFile[] f3s = new ZGFile[0];
		  ZGFile[] f4s = new ZGFile[0];
		  String[] f3Flags = new String[0];
		  String[] f4Flags = new String[0];
		  ZGFile[] originalModernFiles = new ZGFile[f1s.length + f2s.length];
		  String[] originalModernFlags = new String[f1Flags.length + f2Flags.length];
		  int z = 0;
		  for (int i = 0; i < f1s.length; i++) {
		    originalModernFiles[z] = f1s[i];
		    originalModernFlags[z] = f1Flags[i];
		    z++;
		  }
		  for (int i = 0; i < f2s.length; i++) {
		    originalModernFiles[z] = f2s[i];
		    originalModernFlags[z] = f2Flags[i];
		    z++;
		  }
		  ZGFile[] originalJavaFiles = new ZGFile[f3s.length + f4s.length];
		  String[] originalJavaFlags = new String[f3Flags.length + f4Flags.length];
		  MacOSSEA macStub = null;
		  try {
		    macStub = new MacOSSEA(Preferences.getInstance().isNoMangle(),
					   originalModernFiles,
					   originalModernFlags,
					   iTempDir,
					   originalJavaFiles,
					   originalJavaFlags,
					   iTempDir,
					   lWebMacOSNoVMEXE,
					   iMacOSSEA, 
					   iInstaller.getInstallerName(),
					   294912);
		  }
		  catch (NullPointerException npe) {
		    npe.printStackTrace();
		  }
		  catch (FileNotFoundException fnfe) {
		    fnfe.printStackTrace();
		  }
		  try {
		    macStub.build();
		  }
		  catch (FileNotFoundException fnfe2) {
		    fnfe2.printStackTrace();
		  }
		  catch (IOException ioe4) {
		    ioe4.printStackTrace();
		  }
		  catch (NullPointerException npe2) {
		    npe2.printStackTrace();
		  }

		}
      
		if (iInstaller.getWantPureJava()) {
		  System.err.println("BuildInstaller: Building Other Platforms Install");
		  if (canHasStatus) {
		    sb.setStatusText("Copying Pure Java Install");
		  }
		  try {
		      CopyDirectory.copy(iPureJavaDir.getPath(), iWebPureJavaDir.getPath());
		  }
		  catch (Exception ex) {
		    ex.printStackTrace();
		    }
		}
		if (thread.cancelPending) {
		  thread.stop();
		}
      
		if (Installer.featureIsEnabled(32768)) {
		  System.err.println("BuildInstaller: Creating Install Applet");
		  if (canHasStatus) {
		    sb.setStatusText("Creating Install Applet");
		  }
		  try {
		    CopyDirectory.copy(iResWebComDir.getPath(), new File(iWebInstallerDataDir, "com").getPath());
		  }
		  catch (Exception e) {
		    e.printStackTrace();
		  }
		  try {
		    CopyFile.copy(iResWebCab, new File(iWebInstallerDataDir, iResWebCab.getName()));
		  }
		  catch (Exception e) {
		    e.printStackTrace();
		  }
		  try {
		    CopyFile.copy(iResWebJar, new File(iWebInstallerDataDir, iResWebJar.getName()));
		  }
		  catch (Exception e) {
		    e.printStackTrace();
		  }
		    // now do splash img file...
		  InputStream isOfSplashImage = ZGUtil.getInputStream(iInstaller.getUserSplashPath() + "/" + iInstaller.getUserSplashName());
		  if (isOfSplashImage != null) {
		    try {
		      OutputStream os = new FileOutputStream(lWebSplashPic);
		      ZGUtil.bufStreamCopy(isOfSplashImage, os, 65536);
		      isOfSplashImage.close();
		      os.flush();
		      os.close();
		    }
		    catch (IOException e) {
		      e.printStackTrace();
		    }
		  }
		}
      
	      } // if (iInstaller.getWantWeb())
	    }
	    catch (OutOfMemoryError oom) {
	      success = false;
	      reason = "Out of memory.";
	      suggestion = "Quit other applications and build again.";
	    }
	    catch (ThreadDeath td) {
		    // User interrupted us
	      System.err.println("BuildInstaller: Canceled build,");
	      System.err.println("BuildInstaller: deleting " + iBuildDirectory.getPath());
	      try {
		if (iBuildDirectory.exists()) {
		  Delete.delete(iBuildDirectory.getPath());
		}
	      }
	      catch (Exception e3) {
		e3.printStackTrace();
	      }
	      if (canHasStatus) {
		sb.setVisible(false);
		sb.dispose();
	      }
	      unnamed.BuildLog.getInstance().setResult("CANCELED", "The build was canceled.");
	      unnamed.BuildLog.getInstance().close();
	      
	      setBuildingNow(false);
	      
	      throw td;
	    }
	    catch (Throwable t) {
	      t.printStackTrace();
	      success = false;
	      reason = t.getMessage() + " (" + t.getClass().getName() + ")";
	      suggestion = "Contact technical support.";
	    }
	  
	unnamed.BuildLog.getInstance().setResult(success ? "SUCCESS" : "FAILURE", reason);
	unnamed.BuildLog.getInstance().close();
	System.gc();
	if (success) {
	  System.err.println("BuildInstaller: Build Successful.");
	  if (canHasStatus) {
	    if (bis.isKeepStatusOpen()) {
	      Font sbFont = sb.getStatusLabel().getFont();
	      sb.getStatusLabel().setFont(new Font(sbFont.getName(), Font.BOLD, sbFont.getSize()));
	      sb.setStatusText("Build Successful");
	      sb.getCancelButton().setLabel("OK");
	      sb.refreshLayout();
	      sb.getCancelButton().addActionListener(
      
      new ActionListener() {
	public void actionPerformed(ActionEvent ae) {
	  sb.setVisible(false);
	  sb.dispose();
	}
      });
	    }
	    else {
	      sb.setVisible(false);
	      sb.dispose();
	    }
	  }
	  iInstaller.setBuilt(true);
	  iInstaller.setBuildDirty(false);
	  iInstaller.setSaveDirty(false);
	  setBuildingNow(false);
	  bis.setMode(1);
	}
	else {
	  System.err.println("BuildInstaller: Build Failed.");
	  System.err.println("BuildInstaller: Reason: " + reason);
	  System.err.println("BuildInstaller: Suggestion: " + suggestion);
	  if (canHasStatus) {
	    sb.setVisible(false);
	    sb.dispose();
		final String finalSuggestion = suggestion;
      		final String finalReason = reason;
		Thread display = new Thread() {
		  public void run() {
		    final String msg[] = {
		      "InstallAnywhere experienced an error and could not complete",
		      "the build.",
		      "\n",
		      "Suggestion: " + finalSuggestion,
		      "\n",
		      "Reason: " + finalReason
		    };
		    JOptionPane.showMessageDialog(null, msg, null, JOptionPane.WARNING_MESSAGE);
		  }
		};
		display.setPriority(2);
		display.start();
	  }
	  iInstaller.setBuilt(false);
	  iInstaller.setBuildDirty(false);
	  iInstaller.setSaveDirty(false);
	  setBuildingNow(false);
	  bis.setMode(0);
	}
    }
    
    /**
     * Compress the installer's files into the given zip file.
     */
    public boolean buildZipFile(Frame frame, String toDir) throws Exception {
	System.err.println("BuildInstaller: Compressing Files");
	if (!getOKToBuild()) {
	    System.err.println("BuildInstaller: it's not OK to build.");
	    return false;
	}
	ZGDialog comp = null;
	if (frame != null) {
	    comp = new ZGDialog(frame, "Building", false);
	    comp.add("Center", new ZGProgressBarUnknown());
	    comp.pack();
	    comp.setVisible(true);
	}
	
	new ZGFile(Installer.getResourceDir());
	ZipLayer zipper = null;
	unnamed.ZipEngine engine = null;
	try {
	    engine = new unnamed.ZipEngine(toDir);
	    zipper = new ZipLayer(engine, iInstaller);
	    iInstaller.zipTo(zipper);
	    // the custom code archives that the project names, beside the runtime's classes
	    File customCode = new ZGFile(iTempDir.getPath(), "customCode.zip");
	    unnamed.ZeroGZipOutputStream codeZip = new unnamed.ZeroGZipOutputStream(new FileOutputStream(customCode));
	    iInstaller.zipCustomCode(codeZip);
	    codeZip.close();
	    engine.addZipFile(customCode.getPath());
	    
	    // Splash
	    zipper.addFile(iInstaller.getUserSplashPath(),
					"userSplashPath",
					iInstaller.getUserSplashName(),
					"userSplashName",
					iInstaller,
					8,
					iWebSplashPicName);
	    try {
		// Build the locale things
		ExternalPropertyLoader epl = iInstaller.getExternalPropertyLoader();
		Vector vDynamic = epl.getBuildDynamicFilenames();
		Vector vStatic = epl.getBuildStaticFilenames();
		Enumeration dynamicLocales = vDynamic.elements();
		System.err.println("BuildInstaller: " + vDynamic.size() + " dynamic locale elements.");
		
		// Dynamics get zipped into locales/
		while (dynamicLocales.hasMoreElements()) {
		    String localeName = (String)dynamicLocales.nextElement();
		    ZGFile toCompress = new ZGFile(localeName);
		    String newPath = "locales/" + toCompress.getName();
		    zipper.addFile(toCompress.getParent(), null,
						 toCompress.getName(),
						 null,
						 null,
						 8,
						 newPath);
		}
		
		Enumeration staticLocales = vStatic.elements();
		System.err.println("BuildInstaller: " + vStatic.size() + " static locale elements.");
		
		// Statics get zipped into i18nresources/.
		while (staticLocales.hasMoreElements()) {
		    String localeName = (String)staticLocales.nextElement();
		    ZGFile toCompress = new ZGFile(localeName);
		    String newPath = "i18nresources/" + toCompress.getName();
		    zipper.addFile(toCompress.getParent(), null,
						 toCompress.getName(),
						 null,
						 null,
						 8,
						 newPath);
		}
	    }
	    catch (Exception e) {
		System.err.println("*** BuildInstaller caught this exception during i18n building:");
		e.printStackTrace();
	    }
	    
	    // Write a Properties file with information (such as
	    // "SplashName") that the preinstaller reads before the
	    // Installer is loaded.
	    
	    File tempPreinstallerProperties = new ZGFile(iTempDir.getPath(), "tempPreInstallerProperties");
	    Properties properties = new Properties();
	    properties.put("SplashName", iWebSplashPicName);
	    OutputStream os = null;
	    try {
		os = new BufferedOutputStream(new FileOutputStream(tempPreinstallerProperties));
	    }
	    catch (IOException ioe) {
		ioe.printStackTrace();
	    }
	    if (os != null) {
		properties.save(os, "Information needed before the Installer is loaded.");
		try {
		    os.flush();
		    os.close();
		}
		catch (IOException ioe) {
		    ioe.printStackTrace();
		}
		// After we've created the temp file, zip it up.  Be sure
		// to use ForcedArch so that the preinstaller can find
		// this file.
		zipper.addFile(tempPreinstallerProperties.getParent(),
					     null,
					     tempPreinstallerProperties.getName(),
					     null,
					     null,
					     8,
					     "preinstaller.properties");
	    }

	}
	catch (ThreadDeath td) {
	    try {
		engine.closeStream();
	    }
	    catch (IOException ie) {
		System.err.println("BuildInstaller: Couldn't close ZipEngine.");
	    }
	    throw td;
	}


	
	boolean retVal = zipper.finishZip();
	if (!retVal) {
	    System.err.println("BuildInstaller: zipper.finishZip() returned false!");
	}
	
	if (frame != null) {
	    comp.setVisible(false);
	    comp.dispose();
	    comp = null;
	}
	return retVal;
    }
    
    
    /**
     * Build the directory tree in which the filesets go.
     */
    public void buildFolderSkeleton() {
	System.err.println("BuildInstaller: Building Skeleton");
	if (!getOKToBuild()) {
	    System.err.println("BuildInstaller: it's not OK to build.");
	    return;
	}
	
	try {
	    iInstallerDataDir.mkdirs();
	    iMacOSDir.mkdirs();
	    iSolarisDir.mkdirs();
	    iSolarisResDir.mkdirs();
	    iWindowsDir.mkdirs();
	    iWindowsResDir.mkdirs();
	    iPureJavaDir.mkdirs();
		
	    // Give the directories above time to appear
	    try {
		Thread.sleep(3000);
	    }
	    catch (Exception ex) {}
		
		    // Mac .mnl
	    try {
		CopyFile.copy(iMacOSmnl, lMacOSmnl);
	    }
	    catch (Exception ex) {
		ex.printStackTrace();
	    }
		
		    // Windows new initializer
	    try {
		CopyFile.copy(iWindowsNewEXE, lWindowsNewEXE);
	    }
	    catch (Exception ex) {
		ex.printStackTrace();
	    }
		
		    // Windows old initializer
            // (if that feature is enabled)
	    if (Installer.featureIsEnabled(65536)) {
		try {
		    CopyFile.copy(iWindowsOldEXE, lWindowsOldEXE);
		}
		catch (Exception ex) {
		    ex.printStackTrace();
		}
		try {
		    CopyFile.copy(new ZGFile(iDesignerResources.getPath()+fileSep+"uninst.dll"), new ZGFile(iWindowsResDir.getPath()+fileSep+"uninst.dll"));
		}
		catch (Exception ex) {
		    ex.printStackTrace();
		}
	    }
		
		    // Windows sp.exe
	    try {
		CopyFile.copy(new ZGFile(iDesignerResources.getPath()+fileSep+"sp.exe"), new ZGFile(iWindowsResDir.getPath()+fileSep+"sp.exe"));
	    }
	    catch (Exception ex) {
		ex.printStackTrace();
	    }
		
		    // Windows lawin32khs.exe
	    try {
		CopyFile.copy(new ZGFile(iDesignerResources.getPath()+fileSep+"lawin32khs.exe"), new ZGFile(iWindowsResDir.getPath()+fileSep+"lawin32khs.exe"));
	    }
	    catch (Exception ex) {
		ex.printStackTrace();
	    }
		
		    // Windows win32.dll
	    try {
		CopyFile.copy(new ZGFile(iDesignerResources.getPath()+fileSep+"win32.dll"), new ZGFile(iWindowsResDir.getPath()+fileSep+"win32.dll"));
	    }
	    catch (Exception ex) {
		ex.printStackTrace();
	    }
	    
		    // Windows iawin32.dll
	    try {
		CopyFile.copy(new ZGFile(iDesignerResources.getPath()+fileSep+"iawin32.dll"), new ZGFile(iWindowsResDir.getPath()+fileSep+"iawin32.dll"));
	    }
	    catch (Exception ex) {
		ex.printStackTrace();
	    }
	    
		    // Windows jdglue.zip
	    try {
		CopyFile.copy(new ZGFile(iDesignerResources.getPath()+fileSep+"jdglue.zip"), new ZGFile(iWindowsResDir.getPath()+fileSep+"jdglue.zip"));
	    }
	    catch (Exception ex) {
		ex.printStackTrace();
	    }
		    // IAClasses.zip
	    try {
		CopyFile.copy(new ZGFile(iDesignerResources.getPath()+fileSep+"IAClasses.zip"), new ZGFile(iInstallerDataDir.getPath()+fileSep+"IAClasses.zip"));	
	    }
	    catch (Exception ex) {
		ex.printStackTrace();
	    }
		    // lax.jar
	    try {
		CopyFile.copy(new ZGFile(iDesignerResources.getPath()+fileSep+"lax.jar"), new ZGFile(iInstallerDataDir.getPath()+fileSep+"lax.jar"));	
	    }
	    catch (Exception ex) {
		ex.printStackTrace();
	    }
		    // msvcrt.dll
	    try {
		CopyFile.copy(new ZGFile(iDesignerResources.getPath()+fileSep+"msvcrt.dll"), new ZGFile(iWindowsDir.getPath()+fileSep+"msvcrt.dll"));	
	    }
	    catch (Exception ex) {
		ex.printStackTrace();
	    }
	
		    // Pure Java stuff
	    try {
		iWebPureJavaDir.mkdirs();
		CopyFile.copy(new ZGFile(iDesignerResources.getPath()+fileSep+"ReadMe.htm"), new ZGFile(iPureJavaDir.getPath()+fileSep+"ReadMe.htm"));
	    }
	    catch (Exception ex) {
		ex.printStackTrace();
	    }
	}
	catch (ThreadDeath td) {
	    throw td;
	}
    }
    
    /**
     * Compile a script with the javax.tools compiler in this VM.
     * @param frame The parent window for the dialog (if any).
     * @param script The File of the script to compile.
     * @param tempDir The temporary directory.
     * @param timed Has BuildStatus?
     */
    public static void compileScript(Frame frame, File script, File tempDir, boolean timed) {
	System.err.println("BuildInstaller: Compiling Script");
	    System.err.println("BuildInstaller: Compiling in this VM.");
	    boolean timedDueToConstructor = false;
	    if (timed && frame != null) {
	      timedDueToConstructor = true;
 	    }
	    
	    BuildStatus sb = null;
	    if (ToolProvider.getSystemJavaCompiler() == null) {
	      System.err.println("BuildInstaller: javax.tools compiler is not present, aborting build.");
	      String[] butt = {"OK"};
	      ZGAlert gmeNotPresent = null;
	      Frame displayFrame = (timed) ? ZGUtil.findFrame(sb) : new Frame("invisible");
	      if (!timed) {
		displayFrame.addNotify();
		ZGDialog.setupParentFrame(displayFrame);
	      }
	      gmeNotPresent = new ZGAlert(displayFrame, "The build failed because the Java compiler was not present.", butt);
	      gmeNotPresent.setVisible(true);
	      try {
	        ((DelayedStopThread)Thread.currentThread()).stop();
	      }
	      catch (ClassCastException cce) {
	        // Not in a delayed stop thread: the caller's save or load stops here.
	        throw new IllegalStateException("The build failed because the Java compiler was not present.");
	      }
	    }
	    if (timedDueToConstructor) {
	      sb = new BuildStatus(frame, "Compiling Script", false, false);
	      sb.setVisible(true);
	    }
	    // Find the .java file to compile
	    String name = script.getName();
	    File javaFile = null;
	    if (!name.endsWith(".java")) {
		String mungedName = NameManager.munge(name.substring(0, name.length() - 4));
		javaFile = new ZGFile(script.getParent() + fileSep + mungedName + ".java");
	    }
	    else {
		javaFile = new ZGFile(script);
	    }
	    
	    final String classPathSep = ZGUtil.PATH_SEPARATOR;
	    // 1) Start with support3.zip
	    StringBuffer classPath = new StringBuffer();
	    classPath.append(Installer.getResourceDir().getPath() + fileSep + "support3.zip" + classPathSep);
	    
	    // 2) Now go thru the current classpath and add only the pertinent things
	    StringTokenizer st = new StringTokenizer(System.getProperty("java.class.path"), System.getProperty("path.separator"));
	    while (st.hasMoreTokens()) {
		String s = st.nextToken();
		String ss = s.toLowerCase().replace('\\', '/');
		if (ss.endsWith("lib/classes.zip") ||
		    ss.endsWith("lib/classes.jar") ||
		    ss.endsWith("lib/rt.jar") ||
		    ss.endsWith("lib/i18n.jar") ||
		    ss.endsWith("classes/classes.zip") ||
		    ss.endsWith("trustlib/tclasses.zip") ||
		    ss.endsWith("jreclasses.zip") ||
		    ss.endsWith("jdkclasses.zip") ||
		    ss.endsWith("classes.ms.zip")
		    ) {
		}
		else {
		    // Skip the system class archives above
		    classPath.append(s + classPathSep);
		}
	    }
          	    
          // Compile it
	    String[] compile = new String[3];
	    compile[0] = javaFile.getPath();
	    compile[1] = "-classpath";
	    compile[2] = classPath.toString();
	    System.err.println("## BuildInstaller: classpath = " + classPath.toString());
	    try {
		if (ToolProvider.getSystemJavaCompiler().run(null, null, null, compile) != 0) {
		    throw new IllegalStateException("compilation of " + compile[0] + " failed");
		}
	    }
	    catch (Throwable e) {
		System.err.println("Exception during project compilation: ");
		e.printStackTrace();
		String[] butt = {"OK"};
		ZGAlert gme = null;
		Frame displayFrame = (timedDueToConstructor) ? ZGUtil.findFrame(sb) : new Frame("invisible");
		if (!timedDueToConstructor) {
		  displayFrame.addNotify();
		  ZGDialog.setupParentFrame(displayFrame);
		}
		gme = new ZGAlert(displayFrame, "The build (or save) failed due to errors in the script.  Please report this to feedback@vendor.example", butt);
		gme.setVisible(true);
		try {
		  ((DelayedStopThread)Thread.currentThread()).stop();
		}
		catch (ClassCastException cce2) {
		  System.exit(290);
		}
	    }
	    javaFile.delete();
	    javaFile = null;
		    
	    if (timedDueToConstructor) {
		sb.setVisible(false);
		sb.dispose();
		sb = null;
	    }
	    }
	
    /**
     * Loads a project: copies the .iap file to InstallScript.class in
     * the first class path directory, defines that class in a class
     * loader of its own (or compiles the project as a backup) and calls
     * its loadScript method.
     * @param toBeLoaded The File that we want to load.
     * @param dir The temporary directory for compiling a backup.
     */
    public static Installer loadInstaller(File toBeLoaded, File dir) throws IllegalArgumentException {
	System.err.println("BuildInstaller: Loading Project");
	System.err.println("BuildInstaller: Asked to load " + toBeLoaded.getPath());
	
	if (!toBeLoaded.getPath().endsWith(".iap")) {
	    throw new IllegalArgumentException("not a project file");
	}
	
	String cp = ZGUtil.CLASS_PATH;
	StringTokenizer st = new StringTokenizer(cp, ZGUtil.PATH_SEPARATOR);
	String cwd = null;
	ZGFile cwdFile = null;
	while (st.hasMoreElements()) {
	    cwd = (String)st.nextElement();
	    cwdFile = new ZGFile(cwd);
	    if (cwdFile.isDirectory() && !cwd.equals(".")) {
		break;
	    }
	}
	System.err.println("BuildInstaller: loadInstaller: using " + cwdFile.getAbsolutePath() +
			   " as the load directory.");
	
	String name = "InstallScript.class";
	File iapWithJunkExt = new ZGFile(cwd + fileSep + name);
	if (iapWithJunkExt.exists()) {
	    boolean deletedIt = iapWithJunkExt.delete();
	    if (!deletedIt) {
		System.err.println("@@@ Failed to delete old InstallScript.class");
		try {
		    Thread.sleep(5000);
		}
		catch (InterruptedException e) {
		}
		System.err.println("@@@ Trying again");
		iapWithJunkExt.delete();
	    }
	    else {
		System.err.println("@@@ Deleted old InstallScript.class");
	    }
	}
	InputStream is = null;
	
	OutputStream os = null;
	    byte[] iapBuf = null;
	    try {
		is = new BufferedInputStream(new FileInputStream(toBeLoaded), 65536);
		iapBuf = new byte[(int)toBeLoaded.length()];
		is.read(iapBuf);
	    }
	    catch (IOException exc) {
		return null;
	    }
	    finally {
		if (is != null) {
		    try {
			is.close();
			is = null;
		    }
		    catch(IOException io) {
			System.err.println("@@@ 1");
		    }
		}
	    }
	    
	    os = null;
	    try {
		os = new BufferedOutputStream(new FileOutputStream(iapWithJunkExt), 65536);
		os.write(iapBuf);
		os.flush();
	    }
	    catch (IOException ioe2) {
		return null;
	    }
	    finally {
		if (os != null) {
		    try {
			os.close();
			os = null;
		    }
		    catch(IOException io2) {
			System.err.println("@@@ 2");
		    }
		}
	    }
	    
	    Installer installer = null;
	    
	    try {
		// A class loader of its own for each project: the class path's loader keeps the first
		// project's InstallScript for the whole session.
		Class installScript = InstallerClassLoader.create(true).defineScriptClass(iapBuf);
		if (installScript == null) {
		    installScript = compileBackupProject(iapWithJunkExt, dir);
		}
		
		
		if (installScript == null) {
		    final String msg = "InstallAnywhere was unable to load this project.  Please contact support@vendor.example.  You may be asked to attach this project file to an email.  (reason 9)";
		    Frame fakeFrame = new Frame();
		    fakeFrame.addNotify();
		    ZGDialog.setupParentFrame(fakeFrame);
		    ZGAlert z = new ZGAlert(fakeFrame, msg);
		    z.setVisible(true);
		    return null;
		}
		Method loadScript = installScript.getMethod("loadScript", new Class[0]);
		installer = (Installer)loadScript.invoke(null, new Object[0]);
		if (installer == null) {
		    int major = 2;
		    int minor = 1;
		    int revision = 1;
		    int scriptMajor = 0;
		    int scriptMinor = 0;
		    int scriptRevision = 0;
		    String scriptVersionString = "[undetermined version]";
		    String userFriendlyVersion = Installer.getVersionString();
		    String reason = "InstallAnywhere was unable to load this project.  Please contact support@vendor.example.  You may be asked to attach this project file to an email.  (reason 2)";
		    boolean ok = true;
		    try {
			Field majorVersion = installScript.getField("majorVersion");
			scriptMajor = majorVersion.getInt(null);
			Field minorVersion = installScript.getField("minorVersion");
			scriptMinor = minorVersion.getInt(null);
			Field revisionVersion = installScript.getField("revisionVersion");
			scriptRevision = revisionVersion.getInt(null);
			Field scriptVersion = installScript.getField("scriptVersion");
			scriptVersionString = (String)scriptVersion.get(null);
		    }
		    catch (NoSuchFieldException nsfe) {
			ok = false;
		    }
		    catch (SecurityException se) {
			ok = false;
		    }
		    catch (IllegalArgumentException iae) {
			ok = false;
		    }
		    catch (IllegalAccessException iae) {
			ok = false;
		    }
		    if (ok == true) {
			if (major > scriptMajor) {
			    reason = "InstallAnywhere was unable to load this project.  It was created by an earlier version (" + scriptVersionString + ") of InstallAnywhere.  You are using " + userFriendlyVersion + ".";
			}
			else if (major < scriptMajor) {
			    reason = "InstallAnywhere was unable to load this project.  It was created by a more recent version (" + scriptVersionString + ") of InstallAnywhere.  You are using " + userFriendlyVersion + ".";
			}
			else {
			    if (minor > scriptMinor) {
				reason = "InstallAnywhere was unable to load this project.  It was created by an earlier version (" + scriptVersionString + ") of InstallAnywhere.  You are using " + userFriendlyVersion + ".";
			    }
			    else if (minor < scriptMinor) {
				reason = "InstallAnywhere was unable to load this project.  It was created by a more recent version (" + scriptVersionString + ") of InstallAnywhere.  You are using " + userFriendlyVersion + ".";
			    }
			    else {
				if (revision > scriptRevision) {
				    reason = "InstallAnywhere was unable to load this project.  It was created by an earlier version (" + scriptVersionString + ") of InstallAnywhere.  You are using " + userFriendlyVersion + ".";
				}
				else if (revision < scriptRevision) {
				    reason = "InstallAnywhere was unable to load this project.  It was created by a more recent version (" + scriptVersionString + ") of InstallAnywhere.  You are using " + userFriendlyVersion + ".";
				}
				else {
				    reason = "InstallAnywhere was unable to load this project.  Please contact support@vendor.example.  You may be asked to attach this project file to an email.  (reason 5)";
				}
			    }
			}
		    }
		    else {
			reason = "InstallAnywhere was unable to load this project.  Please contact support@vendor.example.  You may be asked to attach this project file to an email.  (reason 7)";
		    }
		    Frame fakeFrame = new Frame();
		    fakeFrame.addNotify();
		    ZGDialog.setupParentFrame(fakeFrame);
		    ZGAlert z = new ZGAlert(fakeFrame, reason);
		    z.setVisible(true);
		    return null;
		}
		installer.checkAuthorization();
		installer.setInstallerWindowName(toBeLoaded.getName().substring(0, toBeLoaded.getName().indexOf('.')));
		installer.setBuildDirty(true);
		installer.setBuilt(false);
		installer.setSaveDirty(false);
	    }
	    catch (Exception exc3) {
		return null;
	    }
	
    iapWithJunkExt.delete();
    
        // Fill in missing source directories once the error manager
        // has finished
    if (installer != null) {
    ErrorManager em = ErrorManager.getInstance();
    if (!em.isCompleted()) {
      em.addCompletionListener(new CompletionListener() {
	public void completed(Enumeration errorObjects, boolean isDelayed) {
	  while (errorObjects.hasMoreElements()) {
	    ErrorObject eObj = (ErrorObject)errorObjects.nextElement();
	    if (eObj instanceof SourceFileMissingError) {
	      SourceFileMissingError sfme = (SourceFileMissingError)eObj;
	      FileAction fa = (FileAction)eObj.getSource();
	      FileAction.fillDir(fa, new ZGFile(sfme.getSourcePath()));
	    }
	  }
	  synchronized (em) {
	    em.notifyAll();
	  }
	}
      });
    }
    synchronized (em) {
      while (!em.isCompleted()) {
	try {
	  em.wait();
	}
	catch (InterruptedException ie) {
	}
      }
    }
    
      }

    return installer;

  }


    /**
     * There was a problem loading the InstallScript class.  Treat the
     * project file as Java source, compile it with our compiler and
     * load the class it declares.
     */
    public static Class compileBackupProject(File loadedProject, File tempDir) {
	System.err.println("BuildInstaller: Compiling Backup Project");
	InputStream is = null;
	try {
	  is = new BufferedInputStream(new FileInputStream(loadedProject));
	}
	catch (FileNotFoundException e) {
	  e.printStackTrace();
	}
	byte[] initial = new byte[2048];
	try {
	    is.read(initial);
	    is.close();
	    is = null;
	}
	catch (IOException ioe3) {
	    ioe3.printStackTrace();
	}
	String guts = new String(initial);
	int startPosition = guts.indexOf("public class ") + 13;
	if (startPosition == 12) {
	    return null;
	}
	int endPosition = startPosition + 1;
	char c = guts.charAt(endPosition);
	while (Character.isJavaLetterOrDigit(c)) {
	    c = guts.charAt(++endPosition);
	}
	String filename = guts.substring(startPosition, endPosition);
	String backupFilePath = null;
	String parentDir = loadedProject.getParent();
	if (!parentDir.endsWith(fileSep)) {
	  parentDir += fileSep;
	}
	backupFilePath = parentDir + filename + ".java";
	File backupFile = new ZGFile(backupFilePath);
	if (backupFile.exists()) {
	  backupFile.delete();
	}
	loadedProject.renameTo(backupFile);
	compileScript(null, backupFile, tempDir, false);
	Class c2;
	try {
	    // as in loadInstaller, a class loader of its own for each project's class
	    c2 = new URLClassLoader(new URL[] {new File(parentDir).toURI().toURL()}, BuildInstaller.class.getClassLoader()) {
		protected Class loadClass(String name, boolean resolve) throws ClassNotFoundException {
		    return name.equals(filename) ? findClass(name) : super.loadClass(name, resolve);
		}
	    }.loadClass(filename);
	    return c2;
	}
	catch (Throwable t) {
	    return null;
	}
    }
    
      // Batch build methods
	
    /**
     * When the command-line option is -b, actually build the installs.
     * Can also be used to toggle specific platforms on or off.
     * @param toHandle The commands.
     */
    public static void handleBFlag(String[] toHandle) {
	// Get into design-time mode
	Beans.setDesignTime(true);
	// Get the key before anything else
	Installer.getKeyInfo();
	if (toHandle[0].equals("-b")) {
	    if (!Installer.featureIsEnabled(131072)) {
		System.out.println("Batch building is not available in this version of InstallAnywhere.");
		return;
	    }
	    // Get the name of the project
	    String projectName = ZGUtil.stripChar(toHandle[1], '"');
	    File toLoad = new File(projectName);
	    File toLoadFrom = new File(toLoad.getAbsolutePath());
	    // Make sure the project exists
	    if (toLoadFrom.exists()) {
		Installer iBatch = loadInstaller(toLoadFrom, new File(System.getProperty("user.dir")));
		if (iBatch == null) {
		    System.err.println("The project " + toLoadFrom.getAbsolutePath() + " could not be loaded.  Terminating build.");
		    System.exit(112);
		    return;
		}
		iBatch.setProjectFile(toLoadFrom);
		// Check of the platforms to compile on the command line
		for (int i = 2; i < toHandle.length; i++) {
		    final String platform = toHandle[i];
		    if (platform.length() >= 2) {
			if (platform.charAt(0) == '+') {
			    switch (platform.charAt(1)) {
				case 'm':
				  if (platform.length() > 2 && platform.charAt(2) == 'v') {
				    iBatch.setWantMacOS(true);
				  }
				  else {
				    iBatch.setWantMacOSNoVM(true);
				  }
				  break;
				case 'w':
				  if (platform.length() > 2 && platform.charAt(2) == 'v') {
				    iBatch.setWantWindows(true);
				  }
				  else {
				    iBatch.setWantWindowsNoVM(true);
				  }
				  break;
				case 's':
				  iBatch.setWantSolaris(true);
				  break;
				case 'u':
				  iBatch.setWantUnixNoVM(true);
				  break;
				case 'o':
				  iBatch.setWantPureJava(true);
				  break;
				default:
				  System.err.println("Unknown platform \"" + platform + "\"");
				}
			}
			else if (platform.charAt(0) == '-') {
			    switch (platform.charAt(1)) {
				case 'm':
				  if (platform.length() > 2 && platform.charAt(2) == 'v') {
				    iBatch.setWantMacOS(false);
				  }
				  else {
				    iBatch.setWantMacOSNoVM(false);
				  }
				  break;
				case 'w':
				  if (platform.length() > 2 && platform.charAt(2) == 'v') {
				    iBatch.setWantWindows(false);
				  }
				  else {
				    iBatch.setWantWindowsNoVM(false);
				  }
				  break;
				case 's':
				  iBatch.setWantSolaris(false);
				  break;
				case 'u':
				  iBatch.setWantUnixNoVM(false);
				  break;
				case 'o':
				  iBatch.setWantPureJava(false);
				  break;
				default:
				  System.err.println("Unknown platform \"" + platform + "\"");
			    }
			}
			else {
			    System.err.println("Build flags must be a + or - plus one of m, mv, w, wv, s or o");
			    System.exit(103);
			}
		    }
		    else {
			System.err.println("Build flags must be a + or - plus one of m, mv, w, wv, s or o");
			System.exit(102);
		    }
		}
		// Now the args are fixed up ..
		System.err.print("\nBuildInstaller: ");
		if (iBatch.getWantMacOS()) {
		    System.err.print("  Mac OS+VM");
		}
		if (iBatch.getWantWindows()) {
		    System.err.print("  Windows+VM");
		}
		if (iBatch.getWantMacOSNoVM()) {
		    System.err.print("  Mac OS");
		}
		if (iBatch.getWantWindowsNoVM()) {
		    System.err.print("  Windows");
		}
		if (iBatch.getWantSolaris()) {
		    System.err.print("  Solaris+VM");
		}
		if (iBatch.getWantUnixNoVM()) {
		    System.err.print("  UNIX");
		}
		if (iBatch.getWantPureJava()) {
		    System.err.print("  Others");
		}
		System.err.println();
	    
		get(iBatch).buildFolderSkeleton();
		BuildInstallerStatus bis = new BuildInstallerStatus();
		Thread buildThing = get(iBatch).buildAll(null, bis, false);
		try {
		    buildThing.join();
		} catch (Exception e) {
		    e.printStackTrace();
		}
		// Close this BuildInstaller
		get(iBatch).close();
		
		if (bis.getMode() == 1) {
		    System.exit(0);
		}
		else {
		    System.exit(201);
		}
	    }
	    else {
		// Notify user the project does not exist
		System.err.println("BuildInstaller: the project " + toLoadFrom.getAbsolutePath() + " does not exist.");
		System.exit(101);
		return;
	    }
	}
    }
}
