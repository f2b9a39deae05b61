package unnamed;

import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.Preferences;
import com.zerog.util.ZGUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Builds the LAX launcher properties for one target platform and writes them as name=value lines
 * with that platform's line ending.
 */
public class LaxPropertiesWriter {
   
    public String applicationName;
   
    public boolean consoleMode;
   
    public boolean redirectToFiles;
   
    public String defaultVm;
   
    public boolean verifyFlag;
   
    public String win32Vm;
   
    public String macVm;
   
    public String solarisVm;
   
    public String javaVm;
   
    /**
     * Constructor for all the properties for editing the LAX config files
     */
    public LaxPropertiesWriter(
      // common items
      String applicationName,
      boolean consoleMode,
      boolean redirectToFiles,
      String defaultVm,
      boolean verifyFlag,
      // windows items
      String win32Vm,
      // mac items
      String macVm,
      // solaris items
      String solarisVm,
      // java items
      String javaVm)
       {
       
        // common items
        this.applicationName = applicationName;
        this.consoleMode = consoleMode;
        this.redirectToFiles = redirectToFiles;
        this.defaultVm = defaultVm;
        this.verifyFlag = verifyFlag;
       
        // windows items
        this.win32Vm = win32Vm;
       
        // mac items
        this.macVm = macVm;
       
        // solaris items
        this.solarisVm = solarisVm;
       
        // java items
        this.javaVm = javaVm;
    }
   
    public String getApplicationName() {
        return applicationName;
    }
   
    public boolean getConsoleMode() {
        return consoleMode;
    }
   
    public boolean getRedirectToFiles() {
        return redirectToFiles;
    }
   
    /**
     * Product IDs are 0 Mac OS, 1 Win32, 2 Solaris and 3 Java, and any other ID writes no file.
     * Common properties go in first, so a platform method that puts the same key overwrites the
     * common value.
     */
    public void writePlatformFile(Installer installer, int productID, File targetFile, BuildLog buildGuiProgress) throws IOException {
        final Hashtable targetProperties = new Hashtable();
       
        putCommonProperties(installer, targetProperties);
       
        String platformName = "";
        // 0 = Mac OS, 1 = Win32, 2 = Solaris, 3 = Java
        switch (productID) {
            case 0:
                platformName = "MAC OS";
                putMacProperties(targetProperties);
               
                String osFileHeader = "#THIS FILE IS MACHINE " + "GENERATED; DO NOT MODIFY. (" + platformName + ")  http://www.vendor.example/";
               
                writeFile(targetFile, osFileHeader, targetProperties, 0, buildGuiProgress);
                break;
            case 1:
                platformName = "WIN 32";
                putWin32Properties(targetProperties);
               
                osFileHeader = "#THIS FILE IS MACHINE " + "GENERATED; DO NOT MODIFY. (" + platformName + ")  http://www.vendor.example/";
               
                writeFile(targetFile, osFileHeader, targetProperties, 1, buildGuiProgress);
                break;
            case 2:
                platformName = "SOLARIS";
                putSolarisProperties(targetProperties);
               
                osFileHeader = "#THIS FILE IS MACHINE " + "GENERATED; DO NOT MODIFY. (" + platformName + ")  http://www.vendor.example/";
               
                writeFile(targetFile, osFileHeader, targetProperties, 2, buildGuiProgress);
                break;
            case 3:
                platformName = "JAVA";
                putJavaProperties(targetProperties);
               
                osFileHeader = "#THIS FILE IS MACHINE " + "GENERATED; DO NOT MODIFY. (" + platformName + ")  http://www.vendor.example/";
               
                writeFile(targetFile, osFileHeader, targetProperties, 3, buildGuiProgress);
                break;
        }
    }
   
    /**
     * The parent folder is created if needed. A failure is only reported through theErrorDesigner,
     * and the file is still opened afterwards.
     */
    public static void writeFile(File theTarget, String theHeader, Hashtable theProperties, int theProductTarget, BuildLog theErrorDesigner) throws IOException {
        // theTarget needs a parent path. For a bare file name getParent returns null, and
        // constructing the File then fails.
        File targetDir = new File(theTarget.getParent());
        if (!targetDir.exists()) {
            boolean fileCreated = targetDir.mkdirs();
           
            if (!fileCreated) {
                String errorString = "Unable to create directory to hold the Installer's LAX properties file.";
               
                targetDir = null;
               
                theErrorDesigner.addError(errorString, false);
            }
        }
       
        // set up our files. let it roll
        OutputStream theOutputStream = new FileOutputStream(theTarget);
       
        // we must also create the property file
        writeProperties(theOutputStream, theHeader, theProperties, theProductTarget);
    }
   
    /**
     * Writes the LAX properties to an OuputStream, using the line ending
     * of the given product target.
     */
    public static void writeProperties(OutputStream theOutputStream, String theHeader, Hashtable theProperties, int theProductTarget) throws IOException {
        // Line endings: 1 (Win32) gets CR LF, 0 (Mac OS) gets a bare CR, and every other target
        // gets LF.
        byte newLineArray[] = new byte[1];
       
        // add a newLineArray
        switch (theProductTarget) {
            case 1:
                newLineArray = new byte[2];
                newLineArray[0] = "\r".getBytes()[0];
                newLineArray[1] = "\n".getBytes()[0];
                break;
            case 0:
                newLineArray = new byte[1];
                newLineArray[0] = "\r".getBytes()[0];
                break;
            default:
                newLineArray = new byte[1];
                newLineArray[0] = "\n".getBytes()[0];
        }
        writeLines(theOutputStream, theHeader, theProperties, newLineArray);
    }
   
    /**
     * Writes the LAX properties to an OuputStream.
     */
    public static void writeLines(OutputStream theOutputStream, String theHeader, Hashtable theProperties, byte theNewlineArray[]) throws IOException {
        // getBytes uses the platform default charset, so names and values outside ASCII are
        // encoded as the build machine's default charset encodes them.
        byte theEquals = "=".getBytes()[0];
       
        String temp = "";
       
        // Hashtable keys come back in no sorted or insertion order, so property order in the file
        // is not predictable.
        Enumeration propertyNames = theProperties.keys();
       
        // write the comment header
        theOutputStream.write(theHeader.getBytes());
       
        theOutputStream.write(theNewlineArray);
        /// add an extra line in for readability
        theOutputStream.write(theNewlineArray);
       
        // write the name-value pairs
        while (propertyNames.hasMoreElements()) {
            // extract next name, value and then quote them
            temp = (String) propertyNames.nextElement();
           
            temp = ZGUtil.escapeBackslashes(temp);
           
            String theName = temp;
           
            temp = (String) theProperties.get(theName);
           
            temp = ZGUtil.escapeBackslashes(temp);
           
            String theValue = temp;
           
            // A missing value is written as an empty value, giving "name=".
            if (theValue == null)
                theValue = "";
           
            // and write out the quoted name = value pair
            theOutputStream.write(theName.getBytes());
           
            theOutputStream.write(theEquals);
           
            theOutputStream.write(theValue.getBytes());
           
            theOutputStream.write(theNewlineArray);
           
            // add an extra line in for readability
            theOutputStream.write(theNewlineArray);
        }
       
        // File layout is the header, a blank line, then each pair followed by a blank line, and
        // one more line ending at the end. The stream is closed here, so callers must not write to
        // it afterwards.
        theOutputStream.write(theNewlineArray);
        theOutputStream.flush();
        theOutputStream.close();
    }
   
    // ******* for internal use only ********
    /**
     * Fills the Hashtable with the common properties
     */
    private void putCommonProperties(Installer theInstaller, Hashtable theProperties) {
        // compiler is off, java properties are just for Install's internal use
       
        theProperties.put("lax.nl.java.compiler", "off");
       
        // write the current version number
        theProperties.put("lax.version", Installer.getVersionWithEdition());
       
        // the class that LAX launches
        theProperties.put("lax.nl.java.launcher.main.class", "com.zerog.lax.LAX");
       
        // this is the method in the above class to run on startup
        theProperties.put("lax.nl.java.launcher.main.method", "main");
       
        // the classpath is port specific we fill it in there
       
        // our class
        theProperties.put("lax.main.class", "com.zerog.ia.installer.Main");
       
        theProperties.put("lax.main.method", "main");
       
        theProperties.put("lax.application.name", getApplicationName());
       
        // set up our current directory
        theProperties.put("lax.user.dir", ".");
       
        theProperties.put("lax.nl.java.option.verify.mode", "none");
        theProperties.put("lax.nl.java.option.check.source", "off");
       
        // specify the valid vms
        if (Preferences.getInstance().getString("installer.nl.valid.vm.list", null) != null) {
            System.err.println("Using the VM list in the preferences");
           
            theProperties.put("lax.nl.valid.vm.list", Preferences.getInstance().getString("installer.nl.valid.vm.list", null));
        }
        else {
            theProperties.put("lax.nl.valid.vm.list", "JRE,JDK,MRJ,MSJ");
        }
       
        // check for bundled jres
        String theBundledWin32JrePath = theInstaller.getPathToBundledWin32VM();
        String theBundledSolarisJrePath = theInstaller.getPathToBundledSolarisVM();
        String theBundledLinuxJrePath = theInstaller.getPathToBundledLinuxVM();
        if (theBundledWin32JrePath != null)
            theProperties.put("lax.installer.win32.internal.property.0", theBundledWin32JrePath);
        if (theBundledSolarisJrePath != null)
            theProperties.put("lax.installer.unix.internal.property.0", theBundledSolarisJrePath);
        // The Solaris and Linux paths share one key, so when both VMs are bundled the Linux path
        // wins.
        if (theBundledLinuxJrePath != null)
            theProperties.put("lax.installer.unix.internal.property.0", theBundledLinuxJrePath);
       
        theProperties.put("lax.command.line.args", "$CMD_LINE_ARGUMENTS$");
        // Console mode sends all three streams to the console and ignores redirectToFiles.
        if (getConsoleMode()) {
            theProperties.put("lax.stdin.redirect", "console");
            theProperties.put("lax.stdout.redirect", "console");
            theProperties.put("lax.stderr.redirect", "console");
        }
        else {
            // never instruct the processes that we run to read from our stdin
            theProperties.put("lax.stdin.redirect", "");
           
            // check to see if we should redirect to files
            if (getRedirectToFiles()) {
                theProperties.put("lax.stdout.redirect", "install.stdout");
                theProperties.put("lax.stderr.redirect", "install.stderr");
            }
            else {
                // get the installer stderr redirect
                String stderrRedirect =  Preferences.getInstance().getString("installer.stderr.redirect", "");
               
                // get the installer stdout redirect
                String stdoutRedirect =  Preferences.getInstance().getString("installer.stdout.redirect", "");
               
                // save the redirects
                theProperties.put("lax.stdout.redirect", stdoutRedirect);
                theProperties.put("lax.stderr.redirect", stderrRedirect);
            }
        }
       
        // initialize the java home
        if (Preferences.getInstance().getString("zg.standard.folder.use.installer.java.home", "false").equals("true")) {
            theProperties.put("zg.standard.folder.use.installer.java.home", "true");
        }
    }
   
    /**
     * Fills the Hashtable with the mac-specific properties
     */
    private void putMacProperties(Hashtable theProperties) {
        theProperties.put("lax.class.path", "../InstallerData/lax.jar:" + "../InstallerData/IAClasses.zip:" + "../InstallerData/Installer.zip:" + "../InstallerData");
       
        // get the current vm
        theProperties.put("lax.nl.current.vm", macVm);
    }
   
    /**
     * Fills the Hashtable with the win32-specific properties
     */
    private void putWin32Properties(Hashtable theProperties) {
        // Win32 entries are separated by ';' and the other platforms use ':', matching each
        // platform's path separator. The Win32 path also lists resource/jdglue.zip.
        theProperties.put("lax.class.path", "../InstallerData/lax.jar;resource/jdglue.zip;" + "../InstallerData/IAClasses.zip;" + "../InstallerData/Installer.zip;" + "../InstallerData");
       
        // get the current vm
        theProperties.put("lax.nl.current.vm", win32Vm);
       
        // turn on the MS compiler
        theProperties.put("lax.nl.win32.i386.microsoft.java.compiler", "on");
       
        // now I must specify the minimum version of the microsoft java vm that
        // will work
        String theMinimumMicrosoftVersionString = "2750";
        theProperties.put("lax.nl.win32.microsoftvm.min.version", theMinimumMicrosoftVersionString);
    }
   
    /**
     * Fills the Hashtable with the solaris-specific properties
     */
    private void putSolarisProperties(Hashtable theProperties) {
        theProperties.put("lax.class.path", "../InstallerData/lax.jar:" + "../InstallerData/IAClasses.zip:" + "../InstallerData/Installer.zip:" + "../InstallerData");
       
        // get the current vm
        theProperties.put("lax.nl.current.vm", solarisVm);
    }
   
    /**
     * Fills the Hashtable with the Java-specific properties
     */
    private void putJavaProperties(Hashtable theProperties) {
        // The Java target runs from install.zip alone, with no InstallerData entries.
        theProperties.put("lax.class.path", "install.zip");
       
        // get the current vm
        theProperties.put("lax.nl.current.vm", javaVm);
    }
}
