/*
 * Builds a native launcher for a Java application during an install and keeps a table of launcher
 * properties that ends up in the properties file written beside it. In the designer,
 * setVisualParent and setDefaultProperties fill the table. At install time installSelf publishes
 * IA_CLASSPATH and calls one platform method. That method rewrites lax.class.path, calls
 * setRuntimeProperties, writes or copies the launcher binary and calls installPropertiesFile, and
 * installActions then installs the child pieces it queued (lax.jar and the properties file). The
 * property table is the state these steps share: writePropertiesFile reads it on a separate thread
 * through a pipe. Static helpers cover uninstall, property-file formatting and renaming of older
 * property names.
 */
package com.zerog.ia.installer.actions;

import unnamed.ClassInfoManager;

import com.zerog.util.ZGFile;

import com.apple.mrj.MRJOSType;
import com.zerog.ia.installer.Action;
import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.IAStatus;
import com.zerog.ia.installer.IAStatusLog;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.BindingWin32;
import com.zerog.ia.installer.util.LAXPropertyData;
import com.zerog.ia.installer.util.Preferences;
import com.zerog.ia.installer.util.PropertyData;
import com.zerog.ia.installer.util.ZipLayer;
import com.zerog.util.nativelib.macos.MacFile;

import java.awt.Frame;
import java.awt.Image;
import java.beans.Beans;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.InstallerUtil;
import unnamed.ZipToStartEvent;
import unnamed.VmInfo;
import unnamed.ProgressTracker;
import unnamed.UnixLauncherWriter;
import unnamed.MacBinaryFile;
import unnamed.MacBinaryExtractor;
import unnamed.ZipToEndEvent;
import unnamed.JavaVm;
import unnamed.ImageUtil;

/**
 * An install action that turns its property table, keyed by name, into a launcher plus properties
 * file; the size fields hold byte counts of launcher binaries and VM packs, filled by
 * updatePieceSelf and saved with the other serializable properties.
 */
public class MakeExecutable extends FileAction {

    /**
     * True selects the GUI launcher: it picks the Windows launcher binary in installWindows and
     * updatePieceSelf, and decides whether the stdin, stdout and stderr redirect defaults are
     * blank or "console".
     */
    public boolean guiLauncher = true;


    /**
     * When true, installMacOs prints the class path and destination path to stderr.
     */
    public transient boolean debugOutput = false;

    /**
     * Small icon image loaded by getExecutableIcon at design time; setExecutableIcon clears it so
     * getInstanceIcon loads the icon of the new binding.
     */
    public transient Image cachedIcon = null;

    /**
     * Set to "MRJ" by installMacOs and to the JRE relative path by installWindows and the JRE
     * launcher methods; installUnix clears it again, so after a Unix install it is empty.
     */
    public String vmType = "";
    /**
     * Byte lengths of the Mac, Unix and Windows launcher files and of lax.jar, as measured by
     * updatePieceSelf in the installer resource folder.
     */
    public long mwSize;
    public long uwSize;
    public long wwSize;
    public long laxJarSize;
    /**
     * Total sizes of the bundled VM packs per platform; updatePieceSelf changes one only when the
     * installer reports a pack path for that platform, otherwise it keeps its previous value.
     */
    public long macVmSize;
    public long linuxVmSize;
    public long solarisVmSize;
    public long winVmSize;
    public static long defaultTimeout = 3600;
    /**
     * Names of the properties saved for this action, including propertyList (the Vector form of
     * the table from getPropertyList) and the size fields with their getter and setter pairs.
     */
    public static String[] getSerializableProperties() {
        final String[] externalizedProperties = {
            "unixPermissions",
            "sourceName",
            "description",
            "overrideUnixPermissions",
            "guiLauncher",
            "sourcePath",
            "propertyList",
            "shouldUninstall",
            "destinationName",
            "executableIcon",
            "mwSize",
            "uwSize",
            "wwSize",
            "laxJarSize",
            "macVmSize",
            "linuxVmSize",
            "solarisVmSize",
            "winVmSize",
            "mainClass"
        };

        return externalizedProperties;
    }
    /**
     * Static, so resetSizeRead on any instance clears it for all of them.
     */
    public static boolean sizeRead = false;


    public static int getUninstallSequenceNum() {
        return 6500;
    }



    /**
     * The description carries the launcher's full path, since getUninstallFilePath returns it
     * unchanged, so the display name is the last path segment; for example "/opt/app/Run" gives
     * "Run".
     */
    public static String getUninstallDisplayName(String description) {

        String fileName = getUninstallFilePath(description);

        if (fileName != null) {
            return new ZGFile(fileName).getName();
        }

        return "";
    }

    public static String getUninstallFilePath(String description) {
        return description;
    }


    /**
     * Deletes the launcher named by the description path. A file that does not exist, or that was
     * deleted, gives an empty array; when delete() returns false the result holds that one path.
     */
    public static String[] receiveUninstallData(String description) {

        Vector result = new Vector();

        File file = new File(description);
        if (file.exists()) {
            boolean deleted = file.delete();
            if (!deleted) {
                //Return the path that could not be deleted.
                return new String[]{description};
            }
        }
        return new String[0];

    }



    /**
     * Hashtable of LAXPropertyData objects keyed by property name.
     * 
     * Use getPropertyList to get them as a Vector.
     */
    public Object propertyTable = new Hashtable();

    /**
     * Bare names are the file names used at install time and in the resource folder; the
     * *SourcePath values are resource paths under makeExecutable/ that zipTo and the install
     * methods read from.
     */
    public static transient String laxJarName = "lax.jar";
    public static transient String laxJarSourcePath = "makeExecutable/lax.jar";
    public static transient String launcherDirName = "launchanywheres";
    public static transient String macLauncherName = "laxmrj.bin";
    public static transient String macLauncherSourcePath = "makeExecutable/" + macLauncherName;
    public static transient String unixLauncherName = "laxunix.sh";
    public static transient String unixLauncherSourcePath = "makeExecutable/" + unixLauncherName;
    public static transient String winGuiLauncherName = "laxwin32w.exe";
    public static transient String winGuiLauncherSourcePath = "makeExecutable/" + winGuiLauncherName;
    public static transient String winConsoleLauncherName = "laxwin32c.exe";
    public static transient String winConsoleLauncherSourcePath = "makeExecutable/" + winConsoleLauncherName;

    /**
     * Icon files for the launcher; setExecutableIcon gives the binding this action and its
     * installer, and declone restores its installer and reference name.
     */
    public BindingWin32 executableIcon;
    /**
     * VM chosen by installWindows, installSunJreLauncher and installIbmJreLauncher: the
     * installer's owner model if there is one, else a new JavaVm for the JRE relative path.
     */
    public transient JavaVm currentVm;
    /**
     * Class path after variable substitution and separator rewriting, built by each platform
     * install method just before it stores lax.class.path.
     */
    public transient String classPath;
    public static boolean initialized = false;
    /**
     * Per-instance platform separator, appended by installUnix when the destination path has no
     * trailing slash.
     */
    public transient String fileSeparator = System.getProperty("file.separator");

    static {
        // Registers the designer display name and icon resource for this action class as soon as
        // the class loads.
        ClassInfoManager.register(MakeExecutable.class, "Create LaunchAnywhere Executable", "com/zerog/ia/designer/images/createExeAction.gif");
    }


    /**
     * Standard Constructor
     */
    public MakeExecutable() {

        /**
         * Give the file action a sensible default for the name of the exe
         */
        setDestinationName("Unnamed Executable");

    }

    /**
     * The defaults are added only inside the designer; every stored property is then given this
     * action's installer, including properties that were loaded before the parent was set.
     */
    public void setVisualParent(InstallPiece parent) {
        super.setVisualParent(parent);
        if (java.beans.Beans.isDesignTime()) {
            setDefaultProperties();
        }
        updatePropertyInstallers();
    }

    /**
     * Walks the table's values; each one is cast to LAXPropertyData, so any other value stored in
     * the table would fail here.
     */
    public void updatePropertyInstallers() {
        Enumeration e = getPropertyTable().elements();
        while (e.hasMoreElements()) {
            LAXPropertyData pd = (LAXPropertyData) e.nextElement();
            pd.setInstaller(getInstaller());
        }
    }

    /**
     * The eleven names setPropertyList counts when it loads a whole list; a different count makes
     * it call setDefaultProperties. lax.stdin.redirect gets a default but is not counted.
     */
    private Vector getRequiredPropertyNames() {
        Vector required = new Vector();
        required.addElement("lax.main.method");
        required.addElement("lax.user.dir");
        required.addElement("lax.root.install.dir");
        required.addElement("lax.command.line.args");
        required.addElement("lax.stdout.redirect");
        required.addElement("lax.stderr.redirect");
        required.addElement("lax.nl.valid.vm.list");
        required.addElement("lax.nl.message.vm.not.loaded");
        required.addElement("lax.class.path");
        required.addElement("lax.version");
        required.addElement("lax.nl.win32.microsoftvm.min.version");
        return required;

    }

    /**
     * Adds each default only when its name is absent, so values already in the table are kept. The
     * three redirect defaults depend on getGuiLauncher(): blank for a GUI launcher, "console"
     * otherwise.
     */
    public void setDefaultProperties() {
        Installer ii = getInstaller();
        if ((String) getPropertyValue2("lax.main.method") == null) {
            setPropertyList(new LAXPropertyData("lax.main.method", "main",
                    "the method in the main class that will be invoked", ii));
        }
        if ((String) getPropertyValue2("lax.user.dir") == null) {
            setPropertyList(new LAXPropertyData("lax.user.dir", ".",
                    "left blank, this property will cause the native launcher to not\n" +
                    "alter the platform default behavior for setting the user dir.\n" +
                    "To override this you may set this property to a relative or absolute path.\n" +
                    "Relative paths are relative to the launcher.", ii));
        }
        if ((String) getPropertyValue2("lax.root.install.dir") == null) {
            // The $...$ placeholders stay unresolved in the table; writePropertiesFile substitutes
            // installer variables only when it writes each value.
            setPropertyList(new LAXPropertyData("lax.root.install.dir",
                    "$USER_INSTALL_DIR$",
                    "path to the installdir magic folder", ii));
        }
        if ((String) getPropertyValue2("lax.command.line.args") == null) {
            setPropertyList(new LAXPropertyData("lax.command.line.args",
                    "$CMD_LINE_ARGUMENTS$",
                    "what will be passed to the main method -- be sure to quote arguments with spaces in them", ii));
        }
        // stdin is not among the required names, yet it still gets a default here.
        if ((String) getPropertyValue2("lax.stdin.redirect") == null) {
            if (getGuiLauncher()) {
                setPropertyList(new LAXPropertyData("lax.stdin.redirect",
                        "",
                        "leave blank for no input, \"console\" to read from the console window,\n" +
                        "and any path to a file to read from that file", ii));
            } else {
                setPropertyList(new LAXPropertyData("lax.stdin.redirect",
                        "console",
                        "leave blank for no input, \"console\" to read from the console window,\n" +
                        "and any path to a file to read from that file", ii));
            }
        }
        if ((String) getPropertyValue2("lax.stdout.redirect") == null) {
            if (getGuiLauncher()) {
                setPropertyList(new LAXPropertyData("lax.stdout.redirect",
                        "",
                        "leave blank for no input, \"console\" to read from the console window,\n" +
                        "and any path to a file to read from that file", ii));
            } else {
                setPropertyList(new LAXPropertyData("lax.stdout.redirect",
                        "console",
                        "leave blank for no input, \"console\" to read from the console window,\n" +
                        "and any path to a file to read from that file", ii));
            }
        }
        if ((String) getPropertyValue2("lax.stderr.redirect") == null) {
            if (getGuiLauncher()) {
                setPropertyList(new LAXPropertyData("lax.stderr.redirect",
                        "",
                        "leave blank for no input, \"console\" to read from the console window,\n" +
                        "and any path to a file to read from that file", ii));
            } else {
                setPropertyList(new LAXPropertyData("lax.stderr.redirect",
                        "console",
                        "leave blank for no input, \"console\" to read from the console window,\n" +
                        "and any path to a file to read from that file", ii));
            }
        }
        if ((String) getPropertyValue2("lax.nl.valid.vm.list") == null) {
            setPropertyList(new LAXPropertyData("lax.nl.valid.vm.list",
                    "JDK JRE MSJ MRJ",
                    "a string containing one or more of JDK JRE MSJ MRJ delimited by spaces or commas.\n" +
                    "If the native launcher cannot find the current vm,\n" +
                    "it will search for ones in this list", ii));
        }
        if ((String) getPropertyValue2("lax.nl.message.vm.not.loaded") == null) {
            setPropertyList(new LAXPropertyData("lax.nl.message.vm.not.loaded",
                    "The application either could not find a Java VM, or the Java VM on this system is too old. The application requires Java 1.1.5, Microsoft Java version 2750, or Mac OS Runtime for Java 2.0. These can be downloaded from http://java.sun.com/products/jdk/1.1/jre/ or http://www.microsoft.com/java or http://www.apple.com/java",
                    "text to show the user in a dialog if NO VM can be found.", ii));
        }
        // $IA_CLASSPATH$ is set as a variable by installSelf, and each platform install method
        // substitutes it before appending lax.jar.
        if ((String) getPropertyValue2("lax.class.path") == null) {
            setPropertyList(new LAXPropertyData("lax.class.path",
                    "$IA_CLASSPATH$",
                    "the Java classpath necessary to run this application\n" +
                    "Can be separated by colons (Mac OS/Unix) or semicolons (Windows)", ii));
        }
        // The same version value that setRuntimeProperties adds and that normalizePropertyNames
        // forces on any loaded lax.version.
        if ((String) getPropertyValue2("lax.version") == null) {
            setPropertyList(new LAXPropertyData("lax.version", "4.0",
                    "version of LaunchAnywhere that created this properties file", ii));
        }
        if ((String) getPropertyValue2("lax.nl.win32.microsoftvm.min.version") == null) {
            setPropertyList(
                    new LAXPropertyData("lax.nl.win32.microsoftvm.min.version",
                    "2750",
                    "The minimum version of Microsoft's VM this launcher will run with", ii));
        }

    }


    /**
     * Adds install-time properties that depend on the destination: application name, the
     * launcher's main class and method, lax.dir and a Mac OS creator code, each only if absent.
     * lax.nl.current.vm is overwritten on every call. The platform methods call this after storing
     * lax.class.path and before installPropertiesFile, so the written file contains these values.
     */
    public void setRuntimeProperties() {
        Installer ii = getInstaller();
        if ((String) getPropertyValue2("lax.version") == null) {
            setPropertyList(new LAXPropertyData("lax.version", "4.0",
                    "version of LaunchAnywhere that created this properties file", ii));
        }
        if ((String) getPropertyValue2("lax.application.name") == null) {
            // getDestinationName here is the install-time form, for example with ".exe" already
            // added on Windows.
            setPropertyList(new LAXPropertyData("lax.application.name", getDestinationName(),
                    "name given the launcher in console windows", ii));
        }
        if ((String) getPropertyValue2("lax.nl.java.launcher.main.class") == null) {
            setPropertyList(new LAXPropertyData("lax.nl.java.launcher.main.class", "com.zerog.lax.LAX",
                    "main class of LaunchAnywhere's java launcher -- do not adjust", ii));
        }
        if ((String) getPropertyValue2("lax.nl.java.launcher.main.method") == null) {
            setPropertyList(new LAXPropertyData("lax.nl.java.launcher.main.method", "main",
                    "main method of LaunchAnywhere's java launcher -- do not adjust", ii));
        }
        if ((String) getPropertyValue2("lax.dir") == null) {
            // Stored before getCurrentVmPath runs at the end of this method, which uses lax.dir
            // when it makes a bundled JRE path relative.
            setPropertyList(new LAXPropertyData("lax.dir", getDestinationPath(),
                    "path to directory holding LaunchAnywhere's native launcher", ii));
        }
        // Builds a four-character creator code from the hash of the application name; both
        // computed characters fall in 32..126 because mod 95 is taken of a non-negative masked
        // value before 32 is added.
        if ((String) getPropertyValue2("lax.nl.macos.creator") == null) {
            // The high-word character is the product of the two 16-bit halves taken mod 95; the
            // product is computed in long because 65535 * 65535 is past the int range.
            int hashCreator1 = 0;
            int hashCreator2 = 0;
            int appNameHash = (getPropertyValue2("lax.application.name")).hashCode();
            // mask off low word
            hashCreator1 = (appNameHash & 0x0000FFFF) % 95 + 32;
            // mask off hi word
            hashCreator2 = (int) ((long) ((appNameHash >> 16) & 0x0000FFFF) * (appNameHash & 0x0000FFFF) % 95) + 32;
            // Example: for the name "ab", hashCode is 97*31+98 = 3105; the low word 3105 mod 95 =
            // 65, plus 32 gives 97 ('a'); the high word is 0, so 0*3105 mod 95 = 0, plus 32 gives
            // 32 (a space).
            char appCreator1 = (char) hashCreator1;
            char appCreator2 = (char) hashCreator2;
            // Order is the fixed "0G" prefix, then the high-word character, then the low-word one,
            // so "ab" gives "0G a"; installMacOs turns this string into the launcher's file
            // creator.
            String appCreator = "0G" + appCreator2 + appCreator1;
            setPropertyList(new LAXPropertyData("lax.nl.macos.creator",
                    appCreator,
                    "MacOS creator code for this LaunchAnywhere.\n" +
                    "Changing this will have no effect on your launcher after it hea" +
                    " beean created for the first time.", ii));
        }
        // Replaced on every call, so the value reflects the VM state at the moment the platform
        // method runs.
        setPropertyList(new LAXPropertyData("lax.nl.current.vm", getCurrentVmPath(),
                "the VM to use for the next launch", ii));
    }


    /**
     * Chooses the VM path written as lax.nl.current.vm. On Mac OS it only logs the running Mac VM
     * version and returns an empty string. Elsewhere an owner model's path wins. If none, a stored
     * property is variable-substituted, or without one the path comes from a bundled jre folder or
     * from the running VM's home.
     */
    private String getCurrentVmPath() {
        String candidatePropertyCurrentVM = null;
        String currentVm = "";
        Installer ii = this.getInstaller();
        String installerDir = Installer.getResourceDir().getAbsolutePath();
        String jreInstallPath = VmInfo.getJavaHomePath();

        if (InstallerUtil.isMacOS) {
            //Just use the MRJ provided by Apple!
            String message = "The application " + getDestinationName() + " will run against MRJ " + System.getProperty("mrj.version");
            System.err.println(message);
        } else {
            candidatePropertyCurrentVM = (String) getPropertyValue2("lax.nl.current.vm");
            if (candidatePropertyCurrentVM == null) {
                if (getInstaller().getOwnerModel() != null) {
                    currentVm = getInstaller().getOwnerModel().path;
                } else {
                    // A "jre" folder next to the installer resources means a VM was bundled with
                    // the installer.
                    if ((new ZGFile(installerDir, "jre")).exists()) {
                        // When getBundledJREInstall() returns 4 the path stays empty and is logged
                        // below as bundled but not installed.
                        if (getInstaller().getBundledJREInstall() == 4) {
                            currentVm = "";
                        } else {
                            currentVm = ii.getJreRelativePath();
                            // For this JRE install-directory setting, the relative JRE path is
                            // joined to the install folder (with a separator added when missing)
                            // and then re-expressed relative to lax.dir. That means lax.dir must
                            // already be set, which setRuntimeProperties does before it calls
                            // this.
                            if (ii.getJREInstallDirectory() == 155) {
                                String installDir = null;
                                installDir = ii.getInstallDir().toString();
                                if (!installDir.endsWith(InstallerUtil.fileSeparator)) {
                                    installDir = installDir + InstallerUtil.fileSeparator;
                                }
                                currentVm = installDir + currentVm;
                                currentVm = (new ZGFile(currentVm)).getRelativePath((String) getPropertyValue2("lax.dir"));
                            }
                        }
                    } else {
                        // The running VM's home is used directly unless its path contains "tmp" or
                        // "temp" (case-sensitive), in which case the installer's JRE relative path
                        // is used; for example "/tmp/x/jre" takes the relative path.
                        if ((jreInstallPath.indexOf("tmp") == -1) && (jreInstallPath.indexOf("temp") == -1)) {
                            currentVm = jreInstallPath;
                        } else {
                            currentVm = getInstaller().getJreRelativePath();
                        }
                    }
                }
            } else {
                // An owner model overrides even an explicitly stored lax.nl.current.vm.
                if (getInstaller().getOwnerModel() != null) {
                    currentVm = getInstaller().getOwnerModel().path;
                } else {
                    currentVm = InstallPiece.variables.substitute(candidatePropertyCurrentVM);
                }
            }
            String currentVmPrint = currentVm;
            // Only the logged text changes; the empty string itself is still returned.
            if (currentVmPrint.equals("")) {
                currentVmPrint = "undefined because a VM was bundled, but not installed.";
            }
            String message = "The path from " + getDestinationName() + " to the VM is " + currentVmPrint;
            System.err.println(message);
        }
        return currentVm;
    }


    /**
     * Store the list of added properties in hash table form. If some of the
     * required properties are missing, the defaults are filled in.
     * 
     * Remaps any property names that have been deprecated.
     */
    public void setPropertyList(Object v) {

        //Get the list of required properties ahead of time.
        //Will be used multiple times.
        int numFound = 0;
        // Two kinds of argument are handled: a Vector replaces the whole table, and a single
        // LAXPropertyData is stored under its name, replacing any entry with that name. Any other
        // argument, null included, leaves the table as it is.
        Vector requiredNames = getRequiredPropertyNames();

        Hashtable table = getPropertyTable();

        if (v instanceof Vector) {

            Vector propvs = (Vector) v;
            //Convert the entries to LAXPropData objects.
            int size = propvs.size();
            // Only the first element's class is tested, so the list is taken to be all of one
            // kind; plain PropertyData entries are copied field by field (name, value, comment)
            // into new LAXPropertyData objects.
            if ((size != 0) && !(propvs.elementAt(0) instanceof LAXPropertyData)) {
                //We have a list of PropData objects so we must create the
                //appropriate objects.  Must copy rather than cast because
                //we've changed their classes to a subclass (going from up
                //the hierarchy to down the hierarchy).
                Vector newV = new Vector(size);
                for (int i = 0; i < size; i++) {
                    PropertyData pd = (PropertyData) propvs.elementAt(i);
                    PropertyData pdnew = new LAXPropertyData();
                    pdnew.setPropertyName(pd.getPropertyName());
                    pdnew.setPropertyValue(pd.getPropertyValue());
                    pdnew.setPropertyComment(pd.getPropertyComment());
                    newV.addElement(pdnew);
                }
                //Can we dispose of v?
                v = null;
                // Requests a collection after the original list is dropped; the copied list is
                // used from here on.
                System.gc();
                propvs = newV;
            }

            //Handle variable remapping from older versions of LAX
            normalizePropertyNames(propvs);

            //What we need to do here is remap a single big
            //propertyList to a hash table so that 
            //we can access directly it directly.
            propertyTable = new Hashtable();

            //Enumerate thru and setup the individual properties
            Enumeration propvEnum = propvs.elements();
            // Each element goes through the single-item branch and lands in the fresh table; a
            // later element with the same name replaces an earlier one.
            while (propvEnum.hasMoreElements()) {
                setPropertyList(propvEnum.nextElement());
            }

            //Update the table with our new values.

            for (int i = 0; i < propvs.size(); i++) {
                // Counts entries whose name is in the required list; entries are counted, not
                // distinct names.
                LAXPropertyData laxpd = (LAXPropertyData) propvs.elementAt(i);
                if (requiredNames.contains(laxpd.getPropertyName())) {
                    numFound++;
                }
                table.put(laxpd.getPropertyName(), laxpd);
            }

            // if we didn't find some or all, reset to defaults


            if (numFound != requiredNames.size()) {
                // Adds only the absent defaults. For example, an empty Vector gives a count of 0
                // against 11, so every default is added to the fresh table.
                setDefaultProperties();
            }

            return;
        } else if (v instanceof LAXPropertyData) {
            LAXPropertyData pd = (LAXPropertyData) v;
            table.put(pd.getPropertyName(), pd);
        }
    }

    @Override
    public void declone(InstallPiece oldPiece) {
        // After the base declone, the icon binding gets this action's installer again and
        // re-creates its reference name.
        super.declone(oldPiece);
        if (executableIcon != null) {
            executableIcon.setInstaller(installer);
            executableIcon.initReferenceName();
        }
    }

    /**
     * Convert into a vector for storage. Must assign each a unique refnumber
     */
    public Object getPropertyList() {
        // Exports the table as a Vector for saving. Each entry gets this action's installer and a
        // reference name made of this action's reference name, "data" and a counter from 1 (for
        // example "Xdata1", "Xdata2"). The numbering follows Hashtable enumeration order, not the
        // property names.
        Hashtable pTable = getPropertyTable();
        Vector v = new Vector();
        //Export our table (the all properties thing) in a Vector
        Enumeration enum0 = pTable.elements();
        int rc = 1;
        while (enum0.hasMoreElements()) {
            LAXPropertyData pd = (LAXPropertyData) enum0.nextElement();
            pd.markReferenceDirty();
            pd.setInstaller(getInstaller());
            pd.setReferenceName(getReferenceName() + "data" + (rc++));
            v.addElement(pd);
        }
        return v;
    }

    /**
     * A convenience method for accessing the property table.
     */
    public Hashtable getPropertyTable() {
        // A null table is replaced by an empty one, so callers always get a Hashtable;
        // propertyTable is declared Object, but this class stores only Hashtable values in it.
        if (propertyTable == null) {
            propertyTable = new Hashtable();
        }

        return (Hashtable) propertyTable;
    }

    /**
     * Adds the files needed at install time to the installer archive, between a start and an end
     * event: icons, lax.jar when any platform is targeted, the Mac launcher for Mac OS, and the
     * Unix script for Unix or pure Java. No Windows launcher is added here; installWindows copies
     * one from the running installer's folder instead.
     */
    public void zipTo(ZipLayer z) {
        String fs = System.getProperty("file.separator");
        processEvent(new ZipToStartEvent(this));

        // add the icons if there are any
        if (getExecutableIcon() != null) {
            getExecutableIcon().addIconsToLayer(z);
        }
        // add all the binaries if needed
        Installer ii = getInstaller();
        String installerInfoDir = Installer.getResourceDir().getAbsolutePath() + fs;
        // The runtime path in the resource folder is paired with the archive source path, which is
        // the same relative path the install methods later open as a resource.
        if (ii.wantsMacOS() || ii.wantsWindows() || ii.wantsUnix() || ii.getWantPureJava()) {
            z.addRawEntry(installerInfoDir + laxJarName, 8, laxJarSourcePath);
        }

        if (getInstaller().wantsMacOS()) {
            z.addRawEntry(installerInfoDir +
                    launcherDirName + fs + macLauncherName,
                    8,
                    macLauncherSourcePath);
        }

        if (ii.wantsUnix() || ii.getWantPureJava()) {
            z.addRawEntry(installerInfoDir +
                    launcherDirName + fs + unixLauncherName,
                    8,
                    unixLauncherSourcePath);
        }

        processEvent(new ZipToEndEvent(this));
    }

    /**
     * Measures the launcher files in the installer resource folder; the Windows size is of the GUI
     * or console binary, whichever getGuiLauncher() selects.
     */
    public void updatePieceSelf() {
        String fs = FileAction.sep;
        String installerInfoDir = Installer.getResourceDir().getAbsolutePath() + fs;
        String macLauncherRuntimePath = installerInfoDir + launcherDirName + fs + macLauncherName;
        String unixLauncherRuntimePath = installerInfoDir + launcherDirName + fs + unixLauncherName;
        String windowsLauncherRuntimePath = installerInfoDir + launcherDirName + fs;
        if (getGuiLauncher()) {
            windowsLauncherRuntimePath += winGuiLauncherName;
        } else {
            windowsLauncherRuntimePath += winConsoleLauncherName;
        }
        String laxJarRuntimePath = installerInfoDir + laxJarName;
        ZGFile macBinary = new ZGFile(macLauncherRuntimePath);
        ZGFile unixBinary = new ZGFile(unixLauncherRuntimePath);
        ZGFile winBinary = new ZGFile(windowsLauncherRuntimePath);
        ZGFile laxFile = new ZGFile(laxJarRuntimePath);
        mwSize = macBinary.length();
        uwSize = unixBinary.length();
        wwSize = winBinary.length();
        laxJarSize = laxFile.length();
        Preferences.getInstance();
        // Each VM pack size is updated only when the installer reports a path for that platform.
        String mvpp = installer.getPathToWin32VMPack();
        if (mvpp != null) {
            winVmSize = (new ZGFile(mvpp)).getTotalSize();
        }
        mvpp = installer.getPathToMacVMPack();
        if (mvpp != null) {
            macVmSize = (new ZGFile(mvpp)).getTotalSize();
        }
        mvpp = installer.getPathToLinuxVMPack();
        if (mvpp != null) {
            linuxVmSize = (new ZGFile(mvpp)).getTotalSize();
        }
        mvpp = installer.getPathToSolarisVMPack();
        if (mvpp != null) {
            solarisVmSize = (new ZGFile(mvpp)).getTotalSize();
        }
    }

    /**
     * Writes a properties file: a header comment from the firework text, then, for each key in
     * sorted order, its comment block, the key, "=", and the variable-substituted, escaped value,
     * followed by a blank line.
     */
    static public void writePropertiesFile(Hashtable table, OutputStream out, String firework) {
        Enumeration e = table.keys();
        //Get the list of keys into an array so that we can then sort it and 
        //unbind it from its original order.
        Vector keyVector = new Vector();
        while (e.hasMoreElements()) {
            keyVector.addElement(e.nextElement());
        }
        // Copies the keys into an array, filled from the last index down, so
        // InstallerUtil.sortStrings can sort the inclusive range 0..length-1.
        String[] keyArray = new String[keyVector.size()];
        int index = keyArray.length;
        while (index-- > 0) {
            keyArray[index] = (String) keyVector.elementAt(index);
        }
        InstallerUtil.sortStrings(keyArray, 0, keyArray.length - 1);
        //Reset our vector "in place"
        int i = 0;
        // The vector is refilled in sorted order and enumerated below, which makes the file order
        // independent of the Hashtable order.
        keyVector.removeAllElements();
        while (i < keyArray.length) {
            keyVector.addElement(keyArray[i++]);
        }

        PrintStream pout = new PrintStream(out);



        // A null name gives the header block no uppercase title or underline.
        writeCommentBlock(pout, firework, null);
        pout.println("");

        //Now write out the properties to the out stream.
        Enumeration sortedKeys = keyVector.elements();
        while (sortedKeys.hasMoreElements()) {
            String key = (String) sortedKeys.nextElement();
            // The creator code is kept out of the file; installMacOs reads it from the table
            // instead.
            if (!key.equals("lax.nl.macos.creator")) {
                LAXPropertyData pd = (LAXPropertyData) table.get(key);
                String comment = pd.getPropertyComment();
                writeCommentBlock(pout, comment, pd.getPropertyName());
                pout.println("");
                pout.print(key + "=");
                // Placeholders such as $USER_INSTALL_DIR$ and $IA_CLASSPATH$ are resolved here, at
                // write time, using the installer variables as they are when this thread runs.
                String value = InstallPiece.variables.substitute(pd.getPropertyValue());
                writeEscapedValue(pout, value);
                pout.println("");
                pout.println("");
            }
        }
    }

    /**
     * Writes a property value, escaping control characters, backslashes and
     * characters outside of printable ASCII.
     */
    public static void writeEscapedValue(PrintStream out, String s) {
        // Escapes newline, carriage return, tab and backslash as two-character sequences, and
        // writes other chars below 0x20 or above 0x7E as a backslash, the letter u and four
        // uppercase hex digits; for example 0xE9 becomes u00E9 after the backslash. The value ends
        // with its own line break, so the caller's println after it leaves a blank line.
        int len = s.length();
        boolean justSawSpace = false;
        for (int x = 0; x < len; x++) {
            char c = s.charAt(x);
            switch (c) {

                case '\n':
                    out.write('\\');
                    out.write('n');
                    break;

                case '\r':
                    out.write('\\');
                    out.write('r');
                    break;

                case '\t':
                    out.write('\\');
                    out.write('t');
                    break;

                case '\\':
                    out.write('\\');
                    out.write('\\');
                    break;

                default:
                    if (((c < 0x0020) || (c > 0x007e)) | (justSawSpace && (c == 0x0020))) {
                        out.write('\\');
                        out.write('u');
                        // The four hex digits come from bits 15-12, 11-8, 7-4 and 3-0 of the char;
                        // toHexDigit masks each shifted value down to its low four bits.
                        out.write(toHexDigit(c >> 12));
                        out.write(toHexDigit(c >> 8));
                        out.write(toHexDigit(c >> 4));
                        out.write(toHexDigit(c >> 0));
                    } else {
                        out.write(c);
                    }
                // end case
            } // end switch

            justSawSpace = false;
        } // end for
        // terminate the output stream
        out.println("");
    }
    /**
     * Uppercase hex digits, indexed by a nibble value 0 to 15.
     */
    public static char[] HEX = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E',
        'F'};

    /**
     * Only the low four bits are used, so any int, even a negative one, maps into HEX; for example
     * 0xE9 >> 4 is 0xE, giving 'E'.
     */
    public static char toHexDigit(final int value) {
        return (HEX[value & 0x000F]);
    }

    /**
     * Writes a comment as lines that start with "#   ". With a name it first writes the name in
     * uppercase and an underline of dashes of the same length; for example "lax.dir" gives "#
     * LAX.DIR" and seven dashes. A null comment writes nothing, not even the title.
     */
    static public void writeCommentBlock(PrintStream pout, final String comment, String name) {
        if (comment == null) {
            return;
        }
        if (name != null) {
            pout.println("#   " + name.toUpperCase());
            pout.print("#   ");
            for (int x = 0; x < name.length(); x++) {
                pout.print("-");
            }
            pout.println("");
        }
        // The wrapped text is split on the platform line separator. The loop prints each line that
        // ends in a separator, and the check after it prints a trailing piece that has none.
        String wrappedComment = InstallerUtil.wrapText(comment);
        int i;
        int j;
        String nl = System.getProperty("line.separator");
        // iterate on all lines
        for (i = 0; (j = wrappedComment.indexOf(nl, i)) != -1; i = j + nl.length()) {
            pout.println("#   " + wrappedComment.substring(i, j));
        }
        if (i < wrappedComment.length()) {
            pout.println("#   " + wrappedComment.substring(i));
        }
    }

    /**
     * Returns null when the name is absent; a present entry returns its stored value, which
     * callers cast to String.
     */
    public Object getPropertyValue2(String name) {
        Hashtable table = getPropertyTable();
        if (!table.containsKey(name)) {
            return null;
        } else {
            return ((LAXPropertyData) table.get(name)).getPropertyValue();
        }
    }

    /**
     * Queues the properties file as an InstallFile child named by getLaxFileName, inserted after
     * this action in its parent and added to affectedPieces for installActions. The file's bytes
     * come from a pipe that a separate thread fills from the current property table.
     */
    public void installPropertiesFile(Vector affectedPieces) {
        InstallFile f = new InstallFile();

        final IAStatus status = new IAStatus("Install LAX Properties:   " + f.getDestinationName(), IAStatus.SUCCESS);
        status.setDestinationPath(f.getDestinationPath());
        status.setDestinationName(f.getDestinationName());
        status.setReportLevel(-2);
        // The properties are written from a separate thread into a pipe
        // that the install file reads from.

        try {
            // A PipedInputStream holds only a small buffer, so the writer thread blocks once it
            // fills until the InstallFile's source stream is read.
            PipedInputStream in = new PipedInputStream();
            final PipedOutputStream out = new PipedOutputStream(in);
            // The Thread
            Thread propSaverThread = new Thread("PropSaver") {

                public void run() {
                    try {
                        // The table is read when this thread runs, so the class path and runtime
                        // properties must be stored before installPropertiesFile is called; each
                        // platform method calls it last for that reason.
                        MakeExecutable.writePropertiesFile(getPropertyTable(), out, "LaunchAnywhere (tm) Executable Properties File - Zero G Software, Inc.");
                        out.flush();
                        out.close();
                    } catch (Exception e) {
                        status.addMessage("Failure to write Properties file for LaunchAnywhere: " + getDestinationName(), IAStatus.NONFATAL_ERROR);
                        e.printStackTrace();
                    }
                }
            };
            propSaverThread.setPriority(7);
            propSaverThread.start();
            f.setSourceStream(in);

        } catch (Exception e) {
            status.addMessage("Failure to properly generate Properties file for LaunchAnywhere: " + getDestinationName() + ".  Launcher will likely operate incorrectly", IAStatus.NONFATAL_ERROR);
            e.printStackTrace();
        }

        f.setDestinationName(getLaxFileName());

        // Glue it up to the action
        InstallPiece parent = getVisualParent();
        if (parent instanceof Action) {
            ((Action) parent).insertVisualInstallable(f, this);
            f.addInstallParents(getInstallParents());
        } else {
            status.addMessage("Failure to install Properties file for LaunchAnywhere: " + getDestinationName(), IAStatus.NONFATAL_ERROR);
            System.err.println("MakeExecutable: parent is not an action!  Can't insert child actions.");
        }
        IAStatusLog.getStatusLog().addStatus(status);
        affectedPieces.addElement(f);
    }

    public String getLogDescription() {
        return "Create LaunchAnywhere:    " + getVisualNameSelf() + " (Install All LaunchAnywhere Java Executable Components)";
    }

    /**
     * Installs the launcher for the running platform. It publishes the class path as IA_CLASSPATH,
     * makes sure the destination exists, and runs the platform's method, which queues lax.jar and
     * the properties file in affectedPieces; installActions then installs those pieces. A launcher
     * missing afterwards is reported as a non-fatal error in the returned status.
     */
    public IAStatus installSelf() throws Exception {

        final IAStatus status = new IAStatus(this, IAStatus.SUCCESS);

        // Statuses of InstallUninstaller instances are not added to the log at this point.
        if (!(this instanceof InstallUninstaller)) {
            IAStatusLog.getStatusLog().addStatus(status);
        }

        // The default lax.class.path is "$IA_CLASSPATH$", so this variable must be set before any
        // platform method substitutes that property.
        String IA_CLASSPATH = getInstaller().getClasspathString(this);
        InstallPiece.variables.setVariable("IA_CLASSPATH", IA_CLASSPATH);

        ProgressTracker progress = new ProgressTracker(this, 0.1f);

        // Check to see if the install path exists
        ZGFile installDir = new ZGFile(getDestinationPath());
        // The platform methods check the folder again, so a failure here is logged but does not
        // stop the install.
        if (!installDir.exists()) {
            final IAStatus dirStatus = new IAStatus("Install Directory:        " + installDir.getAbsolutePath());
            dirStatus.setDestinationPath(installDir.getAbsolutePath());
            // Create the install directory
            boolean result = makeFolders(installDir, getShouldUninstall());
            if (!result) {
                dirStatus.setStatusCode(IAStatus.NONFATAL_ERROR);
            }
            IAStatusLog.getStatusLog().addStatus(dirStatus);
        }


        // calls appropriate methods based on platform.
        try {
            Vector affectedPieces = new Vector();
            // The order of tests matters: a pure Java installer is checked first and installs the
            // launcher only on Unix; after that Windows, Mac OS, the two JRE platforms and plain
            // Unix are tried in turn.
            if (InstallerUtil.isPureJava()) {
                if (InstallerUtil.isUnix) {
                    installJavaLaxFile(affectedPieces);
                    installWithoutVm(progress, affectedPieces);
                    registerUninstaller();
                } else {
                    status.addMessage("Platform Not Supported for Pure Java installer: LaunchAnywhere executables not installed", IAStatus.WARNING);
                }
            } else if (InstallerUtil.isWindows) {
                installJavaLaxFile(affectedPieces);
                installWindows(progress, affectedPieces);
                registerUninstaller();
            } else if (InstallerUtil.isMacOS) {
                installJavaLaxFile(affectedPieces);
                installMacOs(progress, affectedPieces);
                registerUninstaller();
            } else if (InstallerUtil.isSunJrePlatform) {
                installJavaLaxFile(affectedPieces);
                installSunJreLauncher(progress, affectedPieces);
                registerUninstaller();
            } else if (InstallerUtil.isIbmJrePlatform) {
                installJavaLaxFile(affectedPieces);
                installIbmJreLauncher(progress, affectedPieces);
                registerUninstaller();
            } else if (InstallerUtil.isUnix) {
                installJavaLaxFile(affectedPieces);
                // Plain Unix with a JRE takes the same path as the JRE platform; without one the
                // script is written with no VM setup.
                if (getInstaller().jreExists()) {
                    installSunJreLauncher(progress, affectedPieces);
                } else {
                    installWithoutVm(progress, affectedPieces);
                }
                registerUninstaller();
            } else {
                status.addMessage("Unrecognized platform: LaunchAnywhere executables not installed", IAStatus.WARNING);
            }
            // Runs even when no platform matched, in which case the vector is empty and nothing is
            // installed.
            installActions(affectedPieces);
        } catch (IOException ioe) {
            // An IOException from a platform method skips installActions, so pieces already queued
            // are not installed; the error goes into the returned status.
            ioe.printStackTrace();
            status.addMessage(ioe.toString(), IAStatus.NONFATAL_ERROR);
        }
        //Verify file's existence.
        File f = new File(getDestinationPath() + getDestinationName());
        // Path and name are joined directly, so this check, like registerUninstaller, relies on
        // getDestinationPath ending with a separator.
        if (!f.exists()) {
            if (!f.canWrite()) {
                status.addMessage("Error writing LaunchAnywhere components (Access Denied)", IAStatus.NONFATAL_ERROR);
            } else {
                status.addMessage("Error generating LaunchAnywhere components", IAStatus.NONFATAL_ERROR);
            }
        }
        return status;
    }

    /**
     * Installs each queued piece in order and logs a status for each; a Throwable from one piece
     * is recorded as a non-fatal error and the loop moves on. Afterwards every piece is removed
     * from the install trees, from the last one to the first.
     */
    public void installActions(Vector v) {
        int size = v.size();
        for (int i = 0; i < size; i++) {
            final Object o = v.elementAt(i);
            if (o != null) {
                IAStatus oStatus = new IAStatus(o, IAStatus.SUCCESS);

                // Each element is cast to Action; null elements are skipped in both loops.
                try {
                    ((Action) o).setInstaller(installer);
                    oStatus = ((Action) o).installSelf();
                } catch (Throwable t) {
                    oStatus.addMessage(t.toString(), IAStatus.NONFATAL_ERROR);
                    if (this instanceof InstallUninstaller) {
                        System.err.println("Error installing uninstaller.  The uninstaller may fail to function");
                        oStatus.addMessage("Error installing uninstaller.  The uninstaller may fail to function", IAStatus.NONFATAL_ERROR);
                    } else {

                        System.err.println("Error installing LaunchAnywhere executable.  The launcher for one of the Java applications may fail to function");
                        oStatus.addMessage("Error installing LaunchAnywhere executable.  The launcher for one of the Java applications may fail to function", IAStatus.NONFATAL_ERROR);
                    }
                }
                IAStatusLog.getStatusLog().addStatus(oStatus);
            }
        }
        for (int i = size - 1; 0 <= i; i--) {
            final Object o = v.elementAt(i);
            if (o != null) {
                ((Action) o).removeFromTrees();
            }
        }
    }

    /**
     * Registers the launcher's full path with the install info manager, passing the
     * shouldUninstall flag.
     */
    public void registerUninstaller() {
        getInstaller().getInstallInfoManager().registerFile(this, getDestinationPath() + getDestinationName(), getShouldUninstall());
    }

    /**
     * Queues lax.jar from the installer resources as an InstallFile of the same name, placed after
     * this action in the visual tree. A folder that cannot be created is logged, but the file is
     * still queued.
     */
    public void installJavaLaxFile(Vector affectedPieces) {
        //Move the lax.jar file to the install location
        File installDir = new File(getDestinationPath());
        if (!installDir.exists()) {
            IAStatus dirStatus = new IAStatus("Install Directory:        " + installDir.getAbsolutePath());
            dirStatus.setDestinationPath(installDir.getAbsolutePath());
            // Create the install directory
            if (!makeFolders(installDir, getShouldUninstall())) {
                System.err.println("Did not copy lax.jar.  Could not make the path.");
                Thread.dumpStack();
                dirStatus.setStatusCode(IAStatus.NONFATAL_ERROR);
            }
            IAStatusLog.getStatusLog().addStatus(dirStatus);
        }

        //Now we install the LaunchAnywhere JAR file.  Do so using the
        //regular installation procedure.
        InstallFile laxFile = new InstallFile();
        //Set up the source path appropriately
        String sourcePath = laxJarSourcePath;
        // The resource base found for the relative source path is joined to that path with "/",
        // after backslashes in the path are turned into forward slashes.
        String sourceDirectory = InstallerUtil.getResourceBase(sourcePath);
        laxFile.setSourceStream(InstallerUtil.getResourceStream(sourceDirectory + "/" + sourcePath.replace('\\', '/')));


        laxFile.setDestinationName(laxJarName);

        //Install the laxfile to the correct location.
        //Glue it up to the action
        InstallPiece parent = getVisualParent();
        if (parent instanceof Action) {
            ((Action) parent).insertVisualInstallable(laxFile, this);
            laxFile.addInstallParents(getInstallParents());
        } else {
            final IAStatus localStatus =
                    new IAStatus("Install Java LAX file:    " + laxFile.getDestinationName());
            localStatus.setDestinationPath(laxFile.getDestinationPath());
            localStatus.setDestinationName(laxFile.getDestinationName());

            localStatus.addMessage("Failure to install Java LAX file for LaunchAnywhere: " + getDestinationName(), IAStatus.NONFATAL_ERROR);
            IAStatusLog.getStatusLog().addStatus(localStatus);
            System.err.println("MakeExecutable: parent is not an action!  Can't insert child actions.");
        }
        affectedPieces.addElement(laxFile);
    }

    /**
     * Writes the Mac launcher. The class path gets colons, forward slashes and lax.jar appended,
     * and the runtime properties are set. The launcher is extracted from the bundled MacBinary
     * resource into the destination folder, the properties file is queued, and then the icon and
     * creator code are applied. Failures in the icon and creator steps are logged or printed
     * without stopping the install.
     */
    public void installMacOs(ProgressTracker progress, Vector affectedPieces) throws java.io.IOException {
        //First do the normal lax installation
        classPath = (String) getPropertyValue2("lax.class.path");
        // Example: a substituted value "a.jar;lib\b.jar" becomes "a.jar;lib\b.jar:lax.jar" and,
        // after the replacements below, "a.jar:lib/b.jar:lax.jar", apart from whatever
        // normalizeClassPath changes.
        classPath = InstallPiece.variables.substitute(classPath);
        classPath = classPath + ":" + laxJarName;
        classPath = InstallerUtil.normalizeClassPath(classPath);
        classPath = classPath.replace('\\', '/');
        classPath = classPath.replace(';', ':');
        setPropertyList(new LAXPropertyData("lax.class.path", classPath,
                "the Java classpath necessary to run this application\n" +
                "Can be separated by colons (Mac OS/Unix) or semicolons (Windows)", getInstaller()));
        if (debugOutput) {
            System.err.println("Setting classpath for MEs prop file:  " + classPath);
        }
        // Set before setRuntimeProperties; on Mac OS getCurrentVmPath then gives an empty
        // lax.nl.current.vm.
        vmType = "MRJ";
        setRuntimeProperties();
        InputStream is = InstallerUtil.getResourceStream(macLauncherSourcePath);
        MacBinaryFile binFile = new MacBinaryFile(is, getDestinationName());
        try {
            // Waits one second before extraction; an interrupt only ends the wait early.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
        }

        // Create the install directory if it does not exist
        File exeDir = new File(getDestinationPath());
        if (!exeDir.exists()) {
            IAStatus dirStatus = new IAStatus("Install Directory:        " + exeDir.getAbsolutePath());
            dirStatus.setDestinationPath(exeDir.getAbsolutePath());
            // Create the install directory
            boolean createExeDirectory = makeFolders(exeDir, getShouldUninstall());
            if (!createExeDirectory) {
                dirStatus.setStatusCode(IAStatus.NONFATAL_ERROR);
            }
            IAStatusLog.getStatusLog().addStatus(dirStatus);
        }
        // Copy the executable
        if (debugOutput) {
            System.err.println("Destination Path for ME:  " + getDestinationPath());
        }
        // Extraction writes into getDestinationPath(), which is why the folder is created just
        // above.
        MacBinaryExtractor.extract(binFile, getDestinationPath());
        is.close();




        // install the property file for runtime
        installPropertiesFile(affectedPieces);

        // set the launcher icon
        BindingWin32 binding = getExecutableIcon();
        // An icon is set only when a binding exists and both its large and small icon names
        // resolve.
        if (binding != null) {
            String largeIconName = getInstaller().joinUnixPath(binding.getLargeIconPath(),
                    binding.getLargeIconName());
            String smallIconName = getInstaller().joinUnixPath(binding.getSmallIconPath(),
                    binding.getSmallIconName());
            if (largeIconName != null && smallIconName != null) {
                //Document the fact that we're creating the icon.
                IAStatus status = new IAStatus("Create Icon:              " + getDestinationPath() + FileAction.sep + getDestinationName());
                status.setDestinationPath(getDestinationPath());
                status.setDestinationName(getDestinationName());
                try {
                    //Do icon setting.
                    Frame dummy = new Frame();
                    // The hidden frame gets a native peer and is passed to the image loader, then
                    // disposed once both images are loaded.
                    dummy.addNotify();
                    // Images are scaled to 32x32 and 16x16; when the small one cannot be loaded
                    // only the large pixels are set on the file.
                    Image im = ImageUtil.loadScaledImage(largeIconName, dummy, 32, 32);
                    Image smIm = ImageUtil.loadScaledImage(smallIconName, dummy, 16, 16);
                    dummy.dispose();


                    int[] bigBits = ImageUtil.getPixels(im);
                    int[] smBits = null;
                    if (smIm != null) {
                        smBits = ImageUtil.getPixels(smIm);
                    }
                    String fs = System.getProperty("file.separator");

                    MacFile newEXEFile = new MacFile(new ZGFile(getDestinationPath()
                            + fs + getDestinationName()));

                    if (smBits == null) {
                        newEXEFile.setIcon(bigBits);
                    } else {
                        newEXEFile.setIcon(bigBits, smBits);
                    }
                } catch (Exception e) {
                    status.addMessageWithDetail("Error Generating Launcher Icon", IAStatus.NONFATAL_ERROR, e.toString());
                    e.printStackTrace();
                }
                IAStatusLog.getStatusLog().addStatus(status);
            }
        }

        try {
            String fs = FileAction.sep;
            MacFile newEXEFile = new MacFile(getDestinationPath() + fs + getDestinationName());
            newEXEFile.prepareResources();

            // The four-character code made by setRuntimeProperties becomes the file creator and is
            // also written into the bundle resource; any exception is only printed.
            MRJOSType newCreator = new MRJOSType((String) getPropertyValue2("lax.nl.macos.creator"));
            newEXEFile.setFileCreator(newCreator.toInt());
            newEXEFile.setCreatorInBNDL(newCreator.toInt(), 128);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies a Windows launcher executable to the destination path plus name, then queues the
     * properties file. The class path gets lax.jar appended with a semicolon. Without an owner
     * model a bundled JRE is installed if needed and recorded as the current VM.
     */
    private void installWindows(ProgressTracker progress, Vector affectedPieces) throws java.io.IOException {

        // Determine the destination
        String destinationPath = getDestinationPath();
        String destinationName = getDestinationName();

        String fullDestination = destinationPath + destinationName;

        ZGFile installDir = new ZGFile(destinationPath);
        if (!installDir.exists()) {
            IAStatus dirStatus = new IAStatus("Install Directory:        " + installDir.getAbsolutePath());
            dirStatus.setDestinationPath(installDir.getAbsolutePath());
            // Create the install directory
            boolean createdInstallDirectory = makeFolders(installDir, getShouldUninstall());
            if (!createdInstallDirectory) {
                dirStatus.setStatusCode(IAStatus.NONFATAL_ERROR);
            }
            IAStatusLog.getStatusLog().addStatus(dirStatus);
        }

        String installerDataPath = Installer.getInstallerDataDir().getPath();

        String win32ResDir = installerDataPath + FileAction.sep + "..\\Windows\\resource\\";
        String winExecPath = "";


        //First do the normal lax installation
        classPath = (String) getPropertyValue2("lax.class.path");
        classPath = InstallPiece.variables.substitute(classPath);
        // Example: "a.jar" becomes "a.jar;lax.jar" before normalizeClassPath.
        classPath = classPath + ";" + laxJarName;

        //Just to be consistent
        classPath = InstallerUtil.normalizeClassPath(classPath);
        classPath.replace('/', '\\');
        classPath.replace(':', ';');
        setPropertyList(new LAXPropertyData("lax.class.path", classPath,
                "the Java classpath necessary to run this application\n" +
                "Can be separated by colons (Mac OS/Unix) or semicolons (Windows)", getInstaller()));


        // When an owner model is present it is used as the VM and no bundled JRE is installed.
        if (getInstaller().getOwnerModel() == null) {
            if (!(getInstaller().jreInstalled)) {
                getInstaller().installBundledJRE();
            }
            try {
                //Assigns the correct exe vm
                currentVm = new JavaVm(0, getInstaller().getJreRelativePath(),
                        "Sun JRE 1.1.3");
                vmType = getInstaller().getJreRelativePath();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            currentVm = getInstaller().getOwnerModel();
        }

        // Runs after lax.class.path is stored and the VM is chosen, and before the properties file
        // is queued at the end.
        setRuntimeProperties();


        String userDir = System.getProperty("user.dir");
        // The GUI launcher is copied from the running installer's own executable in user.dir,
        // named after the installer; the console launcher comes from the resource folder under
        // user.dir. For an installer named "Setup" the GUI source is user.dir plus "\Setup.exe".
        if (getGuiLauncher()) {
            //insert correct gui.exe here
            System.err.println("Choosing a GUI launcher for " + getDestinationName());
            String installerFileName = getInstaller().getInstallerName();
            winExecPath = userDir + "\\" + installerFileName + ".exe";
        } else {
            // insert correct console exe here
            System.err.println("Choosing a CUI launcher for " + getDestinationName());
            winExecPath = userDir + "\\" + "resource" + "\\" + winConsoleLauncherName; // console
        }
        // Path and name are concatenated with no separator, so the destination path is expected to
        // end with one.
        String destPath = getDestinationPath() + getDestinationName();
        IAStatus status = new IAStatus("Install File:             " + destPath);
        status.setDestinationPath(getDestinationPath());
        status.setDestinationName(getDestinationName());
        //Make sure that the target directory exists and is a directory.
        if (!makeFolders(installDir, getShouldUninstall())) {
            // File Access Error
            status.setStatusCode(IAStatus.NONFATAL_ERROR);
        }

        // A missing source launcher and a failed copy are both logged as non-fatal, and the
        // properties file is still queued.
        File launcherFile = new File(winExecPath);
        if (!launcherFile.exists()) {
            status.addMessage("Create LaunchAnywhere: Could not find Windows launcher", IAStatus.NONFATAL_ERROR);
            System.err.println("MakeExecutable:goForWindows() - Could not find wrapper:  " + winExecPath);
        } else {
            try {
                CopyFile.copy(winExecPath, destPath);
            } catch (Exception e) {
                status.addMessageWithDetail("Create LaunchAnywhere: Error installing Windows launcher", IAStatus.NONFATAL_ERROR, e.toString());
                e.printStackTrace();
            }
        }
        IAStatusLog.getStatusLog().addStatus(status);


        //Do the install of the proprties file.
        installPropertiesFile(affectedPieces);
    }

    /**
     * Picks the VM for a JRE-based Unix install. Without an owner model it installs the bundled
     * JRE when it is not yet installed and wraps its relative path in a JavaVm; an exception from
     * that step is printed and currentVm keeps its earlier value. installUnix then writes the
     * script.
     */
    private void installSunJreLauncher(ProgressTracker progress, Vector affectedPieces) throws java.io.IOException {
        String currentVmPath = "";
        if (getInstaller().getOwnerModel() == null) {
            if (!(getInstaller().jreInstalled)) {
                getInstaller().installBundledJRE();
            }
            try {
                //Assigns the correct unix vm
                currentVm = new JavaVm(0, getInstaller().getJreRelativePath(),
                        "Sun JRE 1.1.3");
                vmType = getInstaller().getJreRelativePath();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            currentVm = getInstaller().getOwnerModel();
        }

        installUnix(progress, affectedPieces);
    }

    /**
     * Works like installSunJreLauncher; only the description string passed to the new JavaVm
     * differs.
     */
    private void installIbmJreLauncher(ProgressTracker progress, Vector affectedPieces) throws java.io.IOException {
        String currentVmPath = "";
        if (getInstaller().getOwnerModel() == null) {
            if (!(getInstaller().jreInstalled)) {
                getInstaller().installBundledJRE();
            }
            try {
                //assigns the correct unix vm
                currentVm = new JavaVm(0, getInstaller().getJreRelativePath(),
                        "IBM JRE 1.1.8");
                vmType = getInstaller().getJreRelativePath();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            currentVm = getInstaller().getOwnerModel();
        }

        installUnix(progress, affectedPieces);
    }

    /**
     * Writes the Unix script without choosing a VM, so currentVm keeps whatever value it had.
     */
    private void installWithoutVm(ProgressTracker progress, Vector affectedPieces) throws java.io.IOException {
        String currentVmPath = "";
        installUnix(progress, affectedPieces);
    }

    /**
     * Writes the Unix launcher script and queues the properties file. vmType is cleared even when
     * a JRE method set it just before. The class path gets colons, forward slashes and lax.jar
     * appended, as in installMacOs.
     */
    private void installUnix(ProgressTracker progress, Vector affectedPieces) throws java.io.IOException {
        vmType = "";
        classPath = (String) getPropertyValue2("lax.class.path");
        classPath = InstallPiece.variables.substitute(classPath);
        classPath = classPath + ":" + laxJarName;
        //Just to be consistent
        classPath = InstallerUtil.normalizeClassPath(classPath);
        classPath = classPath.replace('\\', '/');
        classPath = classPath.replace(';', ':');
        setPropertyList(new LAXPropertyData("lax.class.path", classPath,
                "the Java classpath necessary to run this application\n" +
                "Can be separated by colons (Mac OS/Unix) or semicolons (Windows)", getInstaller()));

        setRuntimeProperties();

        String destination = getDestinationPath();

        // Determine the destination.
        // Create the install directory
        File directory = new File(destination);
        if (!directory.exists()) {
            IAStatus dirStatus = new IAStatus("Install Directory:        " + directory.getAbsolutePath());
            dirStatus.setDestinationPath(getDestinationPath());
            // Create the install directory

            boolean createdInstallDirectory = makeFolders(directory, getShouldUninstall());
            if (!createdInstallDirectory) {
                dirStatus.setStatusCode(IAStatus.NONFATAL_ERROR);
            }
            IAStatusLog.getStatusLog().addStatus(dirStatus);
        }
        // Write the executable        
        if (!destination.endsWith("/")) {
            destination = destination + fileSeparator;
        }


        String destinationFileName = destination + getDestinationName();

        // With overrideUnixPermissions set, the script is written with the configured permissions;
        // otherwise UnixLauncherWriter's own default applies.
        if (getOverrideUnixPermissions()) {
            UnixLauncherWriter.write(destinationFileName,
                    InstallerUtil.getResourceStream(unixLauncherSourcePath), getUnixPermissions());
        } else {
            UnixLauncherWriter.write(destinationFileName,
                    InstallerUtil.getResourceStream(unixLauncherSourcePath));
        }

        // Install properties file
        installPropertiesFile(affectedPieces);
    }

    /**
     * Set the executableIcon as a BindingWin32 holds the icon for each platform
     */
    public void setExecutableIcon(BindingWin32 b) {

        // Clearing cachedIcon makes getInstanceIcon reload the icon for the new binding; a null
        // binding just clears both.
        executableIcon = b;

        //Make sure that the backpointer has the correct installer set
        //such that it will have a reference name and can be connected
        //up to siblings within the XML document.

        if (executableIcon != null) {
            executableIcon.setInstaller(getInstaller());
            executableIcon.setFileAction(this);
        }
        cachedIcon = null;
    }

    /**
     * Get BindingWin32 object that stores info for executable icon(s) for each
     * platform
     */
    public BindingWin32 getExecutableIcon() {
        // Only at design time, with a small icon name set, is cachedIcon reloaded from the joined
        // install path, and this happens on every call; at runtime the binding is just returned.
        if (Beans.isDesignTime() &&
                executableIcon != null &&
                executableIcon.getSmallIconName() != null) {
            String fullIconName;
            fullIconName = getInstaller().joinInstallPath(executableIcon.getSmallIconPath(),
                    executableIcon.getSmallIconName());
            cachedIcon = ImageUtil.loadImage(fullIconName);
        }
        return executableIcon;
    }

    /**
     * @return the .lax file name for this action
     */
    public String getLaxFileName() {
        // Example: "Run.EXE" (".exe" in any case) gives "Run.lax" and "Run" gives "Run.lax"; on
        // Windows at install time the name already ends in ".exe", so "Run" arrives as "Run.exe"
        // and also gives "Run.lax".
        String name = getDestinationName();
        if (name.toUpperCase().endsWith(".EXE")) {
            //Should trim off last three char plus dot
            name = name.substring(0, name.length() - 4) + ".lax";
        } else {
            name += ".lax";
        }
        // On Unix the name is passed through toSafeFileName, the same conversion
        // getDestinationName applies.
        if (InstallerUtil.isUnix) {
            name = InstallerUtil.toSafeFileName(name);
        }
        return name;
    }

    public String getMainClass() {
        // Read from the property table rather than a field, so it is null until setMainClass or a
        // loaded list stores lax.main.class.
        return (String) getPropertyValue2("lax.main.class");
    }

    /**
     * Set the main class for a given LAX executable generating action.
     */
    public void setMainClass(String mainClass) {
        // Stored as a property, so it replaces any earlier entry and is written to the properties
        // file with the rest.
        setPropertyList(new LAXPropertyData("lax.main.class",
                mainClass,
                "the class that contains the main method for the application",
                getInstaller()));

    }

    /**
     * Get the size of this action in bytes
     */
    public long getSizeSelf() {
        // Reports no size of its own; the launcher and VM byte counts live in the separate size
        // fields.
        return 0L;
    }

    // Make sure read again
    public void resetSizeRead() {
        // Also clears the static sizeRead flag, which affects every instance.
        super.resetSizeRead();
        sizeRead = false;
    }

    // A blank name falls back to the default name.
    public void setDestinationName(String directoryName) {
        // Names that are blank after trimming fall back to "Unnamed Executable"; a non-blank name
        // is stored untrimmed, and a null name throws NullPointerException from trim().
        if (directoryName.trim().equals("")) {
            super.setDestinationName("Unnamed Executable");
        } else {
            super.setDestinationName(directoryName);
        }
    }

    /**
     * At runtime, appends .exe on Windows if it is missing and converts the
     * name on Unix.
     */
    public String getDestinationName() {
        // At install time on Windows, "Run" becomes "Run.exe"; the suffix test is case-sensitive,
        // so "Run.EXE" becomes "Run.EXE.exe". In the designer the stored name is returned as it
        // is.
        String destName = super.getDestinationName();
        if (!Beans.isDesignTime()) {
            if (InstallerUtil.isWindows) {
                if (!destName.endsWith(".exe")) {
                    destName += ".exe";
                }
            } else if (InstallerUtil.isUnix) {
                destName = InstallerUtil.toSafeFileName(destName);
            }
        }
        return destName;
    }

    /**
     * Shows the destination name as the visual name at design time.
     */
    public String getVisualNameSelf() {
        // The placeholder text is shown for a null, blank or default name, or when reading the
        // name throws.
        if (Beans.isDesignTime()) {
            String generatedName = "Create LaunchAnywhere Executable: <No Target Named>";
            try {
                generatedName = getDestinationName();
                if (generatedName == null || generatedName.trim().equals("")
                        || generatedName.equals("Unnamed Executable")) {
                    generatedName = "Create LaunchAnywhere Executable: <No Target Named>";
                }
            } catch (Exception e) {
                generatedName = "Create LaunchAnywhere Executable: <No Target Named>";
            }
            return generatedName;
        }
        return super.getVisualNameSelf();
    }

    public Image getInstanceIcon() {
        // Calls getExecutableIcon only to fill cachedIcon; when nothing could be loaded, for
        // example outside design time, the class icon is returned.
        if (cachedIcon == null && executableIcon != null) {
            getExecutableIcon();
        }
        if (cachedIcon == null) {
            return getClassIcon();
        } else {
            return cachedIcon;
        }
    }

    /**
     * these methods provide comparable get/set methods, but won't be externalized w/ XML
     */
    public boolean getGuiLauncherFromCustomizer() {
        return guiLauncher;
    }

    public boolean getGuiLauncher() {
        return guiLauncher;
    }

    /**
     * Passes the inverse of b to the installer's console-launcher flag before applying
     * setGuiLauncher; a null installer skips that step.
     */
    public void setGuiLauncherFromCustomizer(boolean b) {
        //update the installer
        Installer ii = getInstaller();
        if (ii != null) {
            ii.setHaveConsoleLaunchers(!b);
        }
        setGuiLauncher(b);
    }

    /**
     * Switching to console forces all three redirects to "console"; switching to GUI clears only
     * values that are missing or "console", so a redirect to a file path is kept.
     */
    public void setGuiLauncher(boolean b) {
        guiLauncher = b;
        //add or remove stdin/out/err values
        //if gui, set to blanks
        if (b == false) {
            //remove values, replace w/ console
            setPropertyList(new LAXPropertyData("lax.stdin.redirect",
                    "console", //value
                    "leave blank for no input, \"console\" to read from the console window,\n" +
                    "and any path to a file to read from that file",
                    installer));

            setPropertyList(new LAXPropertyData("lax.stdout.redirect",
                    "console", //value
                    "leave blank for no output, \"console\" to send to a console window,\n" +
                    "and any path to a file to save to the file", installer));

            setPropertyList(new LAXPropertyData("lax.stderr.redirect",
                    "console", //value
                    "leave blank for no output, \"console\" to send to a console window,\n" +
                    "and any path to a file to save to the file", installer));

        } else {
            //set props to blanks for GUI use
            String laxStdIn = (String) getPropertyValue2("lax.stdin.redirect");
            if (laxStdIn == null || laxStdIn.equals("console")) {
                setPropertyList(new LAXPropertyData("lax.stdin.redirect",
                        "", //value
                        "leave blank for no input, \"console\" to read from the console window,\n" +
                        "and any path to a file to read from that file",
                        installer));
            }
            String laxStdOut = (String) getPropertyValue2("lax.stdout.redirect");
            if (laxStdOut == null || laxStdOut.equals("console")) {
                setPropertyList(new LAXPropertyData("lax.stdout.redirect",
                        "", //value
                        "leave blank for no output, \"console\" to send to a console window,\n" +
                        "and any path to a file to save to the file",
                        installer));
            }
            String laxStdErr = (String) getPropertyValue2("lax.stderr.redirect");
            if (laxStdErr == null || laxStdErr.equals("console")) {
                setPropertyList(new LAXPropertyData("lax.stderr.redirect",
                        "", //value
                        "leave blank for no output, \"console\" to send to a console window,\n" +
                        "and any path to a file to save to the file",
                        installer));
            }
        }
    }

    // can actions be created for each platform?
    public static boolean canBeDisplayed() {
        // Both this and hasInstallPermissions use the same installer feature check.
        return Installer.featureIsEnabled(Action.FEATURE_SET);
    }

    public boolean hasInstallPermissions() {
        return Installer.featureIsEnabled(Action.FEATURE_SET);
    }

    /**
     * This action can be neither a pre-install nor a post-install action; see canBePostAction
     * below.
     */
    public static boolean canBePreAction() {
        return false;
    }

    public static boolean canBePostAction() {
        return false;
    }

    /**
     * Lists only destinationName, much shorter than the list from getSerializableProperties.
     */
    public String[] getExternalizedProperties() {
        String[] props = new String[1];
        props[0] = "destinationName";
        return props;
    }

    public boolean hasMainClass() {
        String mainClass = getMainClass();
        // An empty string counts as no main class, the same as a missing property.
        if (mainClass == null || mainClass.length() <= 0) {
            return false;
        } else {
            return true;
        }
    }

    public boolean evalInstallRules() {
        // Without a main class the action is skipped and, because && short-circuits, the base
        // install rules are not evaluated.
        return hasMainClass() && super.evalInstallRules();
    }

    /**
     * Renames deprecated property names to their current names.  Each entry of
     * oldNames is replaced by the entry of newNames at the same index.
     */
    static public void normalizePropertyNames(Vector propertyList) {
        // Names are compared in lowercase, so "LAX.NL.Install.Dir" becomes "lax.dir". Each
        // deprecated name maps to the entry of newNames at the same index.
        final String[] oldNames =
                 {
                    "lax.nl.set.user.dir",
                    "lax.set.user.dir",
                    "lax.nl.user.dir",
                    "lax.application.install.dir",
                    "lax.nl.install.dir"
                };
        final String[] newNames =
                 {
                    "lax.user.dir",
                    "lax.user.dir",
                    "lax.user.dir",
                    "lax.root.install.dir",
                    "lax.dir"
                };
        Enumeration enum0 = propertyList.elements();
        while (enum0.hasMoreElements()) {
            LAXPropertyData pd = (LAXPropertyData) enum0.nextElement();
            String origRawName = pd.getPropertyName();
            String rawName = origRawName.toLowerCase();
            // No new name appears among the old names, so a name is remapped at most once, even
            // though the loop keeps going after a match.
            for (int i = 0; i < oldNames.length; i++) {
                if (rawName.equals(oldNames[i])) {
                    rawName = newNames[i];
                }
            }
            // Any loaded lax.version is forced to "4.0", whatever value it held.
            if (rawName.equals("lax.version")) {
                pd.setPropertyValue("4.0");
            }
            //Do their replacements before we do this
            if (rawName.startsWith("lax.")) {
                // Names that do not start with "lax." after mapping keep their original spelling
                // and case.
                pd.setPropertyName(rawName);
            }
        }
    }

    public void setMwSize(long size) {
        mwSize = size;
    }

    public long getMwSize() {
        return mwSize;
    }

    public void setUwSize(long size) {
        uwSize = size;
    }

    public long getUwSize() {
        return uwSize;
    }

    public void setWwSize(long size) {
        wwSize = size;
    }

    public long getWwSize() {
        return wwSize;
    }

    public void setLaxJarSize(long size) {
        laxJarSize = size;
    }

    public long getLaxJarSize() {
        return laxJarSize;
    }

    public void setMacVmSize(long size) {
        macVmSize = size;
    }

    public long getMacVmSize() {
        return macVmSize;
    }

    public void setUnixVmSize(long size) {
        // The value is ignored.
    }

    public void setLinuxVmSize(long size) {
        linuxVmSize = size;
    }

    public long getLinuxVmSize() {
        return linuxVmSize;
    }

    public void setSolarisVmSize(long size) {
        solarisVmSize = size;
    }

    public long getSolarisVmSize() {
        return solarisVmSize;
    }

    public void setWinVmSize(long size) {
        winVmSize = size;
    }

    public long getWinVmSize() {
        return winVmSize;
    }

    /**
     * With no icon binding there is nothing to check, so the sources count as present; otherwise
     * the binding's icon check decides.
     */
    public boolean checkSourceExists() {

        if (executableIcon != null) {
            return executableIcon.checkIcons();
        }


        return true;

    }

    // Older scripts name the designer's folders of the launchers; this generation takes the
    // launchers from its own resources (the *SourcePath fields above), so these values are dropped.

    public void setLaxJarSourcePath(String path) {
    }

    public void setWinWrapperSourcePath(String path) {
    }

    public void setMacWrapperSourcePath(String path) {
    }

    public void setAnyUNIXWrapperSourcePath(String path) {
    }

    /** The Mac OS launcher's icon; older scripts give it apart from the Windows one. */
    public void setExecutableIconMac(BindingWin32 binding) {
    }
}
