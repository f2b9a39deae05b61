/*
 * Creates a LaunchAnywhere launcher as an install action: a native wrapper that starts an
 * installed Java application, plus a sorted ".lax" properties file that the wrapper reads. At
 * design time, setVisualParent seeds default LAX properties into the shared propertyList table. At
 * build time, zipTo adds lax.jar and the Mac and UNIX wrapper files to the archive. At install
 * time, installSelf sets IA_CLASSPATH and queues lax.jar, then runs one platform routine. That
 * routine rewrites CLASS_PATH, fills in the install-only properties through addInstallProperties,
 * writes the wrapper, and calls postInstallProperties, which streams the table through a pipe into
 * a new InstallFile. The platform routines share state through the vm, classpath and hackVMPath
 * fields.
 */
package com.zerog.ia.installer.actions;

import com.apple.MacOS.ResourceFile;
import com.apple.MacOS.ResourceHandle;
import com.apple.mrj.MRJFileUtils;
import com.apple.mrj.MRJOSType;
import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.NameManager;
import com.zerog.ia.installer.events.DuringEvent;
import com.zerog.ia.installer.events.ZipEndEvent;
import com.zerog.ia.installer.events.ZipStartEvent;
import com.zerog.ia.installer.util.BindingWin32;
import com.zerog.ia.installer.util.ClassInfoManager;
import com.zerog.ia.installer.util.PropertyData;
import com.zerog.ia.installer.util.StandardFolder;
import com.zerog.ia.installer.util.UNIXWrapperUtils;
import com.zerog.ia.installer.util.VariableManager;
import com.zerog.ia.installer.util.ZipLayer;
import com.zerog.ia.platform.VM;
import com.zerog.util.ZGComponent;
import com.zerog.util.ZGFile;
import com.zerog.util.ZGUtil;
import com.zerog.util.nativelib.macos.ChgAppBinNameInputStream;
import com.zerog.util.nativelib.macos.MB2Utils;
import com.zerog.util.nativelib.macos.MacFile;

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

public class MakeExecutable extends FileAction  {
    /**
     * Debug switch; when true, the Mac and Windows routines print their computed classpath,
     * destination and msvcrt.dll checks to stderr.
     */
    private transient boolean db = false;




    /**
     * Every key written to the ".lax" file starts with this prefix, so "main.class" becomes
     * "LAX.main.class".
     */
    public static final transient String PROPS_PREFIX = "LAX.";



    /**
     * Cached design-time preview image. getExecutableIcon fills it, setExecutableIcon clears it,
     * and getInstanceIcon returns it when set.
     */
    private Image icon = null;



    /**
     * Written as the first comment block of each generated properties file by
     * postInstallProperties.
     */
    public static final String propFileHeader = "Zerog LaunchAnywhere Executable Properties File";




    public static final String version = "2.0";

    /**
     * Each key constant below is paired with a *_COMMENT constant; writeLAX prints the comment as
     * "# " lines just above the key.
     */
    public static final transient String VERSION = PROPS_PREFIX + "version";

    public static final transient String VERSION_COMMENT = "Version of the LaunchAnywhere Executable that created this properties file";

    /**
     * Name of the native launcher
     */
    public static final transient String APP_NAME = PROPS_PREFIX + "application.name";

    public static final transient String APP_NAME_COMMENT = "Name given the Native Launcher";

    /**
     * Class containing the main method of the installed application
     */
    public static final transient String MAIN_CLASS = PROPS_PREFIX + "main.class";

    public static final transient String MAIN_CLASS_COMMENT = "This class must contain the\nmain method for the installed application";

    public static final String mainMethod = "main";

    public static final transient String MAIN_METHOD = PROPS_PREFIX + "main.method";

    public static final transient String MAIN_METHOD_COMMENT = "This method must be in the main class,\nand start the installed application";

    /**
     * Arguments passed to the main method.
     * The next line represents all of the commandline args
     * that was supplied to the installer by the user.
     */
    public static final String cmdLineDefault = "$CMD_LINE_ARGUMENTS$";

    public static final transient String CMD_LINE_ARGS = PROPS_PREFIX + "command.line.args";

    public static final transient String CMD_LINE_ARGS_COMMENT = "Arguments passed to the main.method.\nBe sure to quote arguments";

    /**
     * The working directory from which the launcher will start the app
     */
    public static final String defaultUserDir = ".";

    public static final transient String USER_DIR = PROPS_PREFIX + "set.user.dir";

    public static final transient String USER_DIR_COMMENT = "Left blank, this property will cause the native launcher to not\nalter the platform default behavior for setting the user dir.\nTo override this you may set this property to a relative or absolute path";

    public static final transient String INSTALL_DIRECTORY = PROPS_PREFIX + "application.install.dir";

    public static final transient String INSTALL_DIRECTORY_COMMENT = "Path to root directory of the installed application";

    public static final transient String NATIVE_LAUNCHER_INSTALL_DIRECTORY = PROPS_PREFIX + "NL." + "install" + ".dir";

    public static final transient String NATIVE_LAUNCHER_INSTALL_DIRECTORY_COMMENT = "Path to directory holding LaunchAnywhere's Native Launcher";

    /**
     * Class containing the class that will start the LaunchAnywhere Java Launcher
     */
    public static final String laxMainClass = "com.zerog.lax.LAX";

    public static final transient String LAX_MAIN_CLASS = PROPS_PREFIX + "NL." + "java.launcher" + ".main.class";

    public static final transient String LAX_MAIN_CLASS_COMMENT = "Main class of LaunchAnywhere's Java Launcher";

    public static final String laxMainMethod = "main";

    public static final transient String LAX_MAIN_METHOD = PROPS_PREFIX + "NL." + "java.launcher" + ".main.method";

    public static final transient String LAX_MAIN_METHOD_COMMENT = "Method in java.launcher.main.class that is called\nto start LaunchAnywhere's Java Launcher";

    /**
     * Class path needed to launch application.
     * The $IA_CLASSPATH$ variable is resolved at installation time.
     */
    public static final String defaultIACP = "$IA_CLASSPATH$";

    public static final transient String CLASS_PATH = PROPS_PREFIX + "class.path";

    public static final transient String CLASS_PATH_COMMENT = "The Java classpath necessary to run this application";


    /**
     * Fallback value for CURRENT_VM when the installer has no VM of its own. Each platform routine
     * sets it before calling addInstallProperties, e.g. "MRJ" on the Mac path or the copied
     * jre.exe path on the Windows path.
     */
    private String hackVMPath = "";

    /**
     * Reference the VM to be used when launching the JAVA application
     */
    public static final transient String CURRENT_VM = PROPS_PREFIX + "NL." + "current.VM";

    public static final transient String CURRENT_VM_COMMENT = "Reference the VM to use for the next Launch";


    public static final String stdoutRedirect = "";

    public static final transient String STDOUT_REDIRECT = PROPS_PREFIX + "stdout.redirect";

    public static final transient String STDOUT_REDIRECT_COMMENT = "null to suppress, console to send to a console window,\nand any file name to save to a file";


    public static final String stderrRedirect = "";

    public static final transient String STDERR_REDIRECT = PROPS_PREFIX + "stderr.redirect";

    public static final transient String STDERR_REDIRECT_COMMENT = "null to suppress, console to send to a console window,\nand any file name to save to a file";


    public static final String vmList = "JDK JRE MSJ MRJ";

    public static final transient String VALID_VM_LIST = PROPS_PREFIX + "NL." + "valid.VM.list";

    public static final transient String VALID_VM_LIST_COMMENT = "A string containing one or more of JDK JRE MSJ MRJ delimited by spaces or commas.\nIf the native launcher cannot find the current vm,\nit will search for ones in this list";


    public static final String vmNotFoundMsg = "The application either could not find a Java VM, or the Java VM on this system is too old. The application requires Java 1.1.5, Microsoft Java version 2750, or Mac OS Runtime for Java 2.0. These can be downloaded from http://java.sun.com/products/jdk/1.1/jre/ or http://www.microsoft.com/java or http://www.apple.com/java";

    public static final transient String VM_NOT_FOUND = PROPS_PREFIX + "NL." + "message.VM.not.loaded";

    public static final transient String VM_NOT_FOUND_COMMENT = "Text to show the user in a dialog if NO VM can be found.";



    public static final String defaultCompiler = "none";


    public static final transient String COMPILER = PROPS_PREFIX + "NL." + "java.compiler";

    public static final transient String COMPILER_COMMENT = "Set to the name of the JIT you want to be used.";






    /**
     * Maps property name to PropertyData. It is declared as Object but read only through
     * getLocalPropertyList, which casts it to Hashtable and recreates it when null.
     */
    private Object propertyList = new Hashtable();



    /**
     * Replaces a trailing ".exe" or is appended to the launcher name in getPropsFileName, so
     * "App.exe" gets "App.lax".
     */
    public static final transient String PROP_FILE_EXTENTION = ".lax";




    /**
     * The files short name
     */
    public static transient String laxJarSourceName = "lax.jar";

    /**
     * The files relative path within the archive
     */
    public static transient String laxJarZipName = "makeExecutable/lax.jar";

    /**
     * The files short name
     */
    public static transient String macWrapperSourceName = "lamacmb.bin";

    /**
     * The files relative path within the archive
     */
    public static transient String macWrapperZipName = "makeExecutable/lamacmb.bin";

    /**
     * The files short name
     */
    public static transient String anyUNIXWrapperSourceName = "launixgc.sh";

    /**
     * The files relative path within the archive
     */
    public static transient String anyUNIXWrapperZipName = "makeExecutable/launixgc.sh";

    /**
     * The files short name
     */
    public static transient String winWrapperSourceName = "lawin32khs.exe";

    /**
     * The files relative path within the archive
     */
    public static transient String winWrapperZipName = "makeExecutable/lawin32khs.exe";


    /**
     * The creator code is only computed when this key is absent. A value already in the table, or
     * one set at design time, survives addInstallProperties.
     */
    public static final transient String MACOS_CREATOR = PROPS_PREFIX + "NL." + "macos.creator";

    /**
     * Not read by the shown code; addInstallProperties builds its own code from "0G" and two
     * characters derived from a hash.
     */
    public static final transient String MACOS_CREATOR_DEFAULT = "0Gla";

    public static final transient String MACOS_CREATOR_COMMENT = "MacOS creator code for this LaunchAnywhere";

    /**
     * Resource id of the launcher's BNDL resource
     */
    private static final transient short MACOS_APP_BNDL_ID = 128;


    public transient String genericWrapperPath;
    private BindingWin32 executableIcon;
    /**
     * Set by the Windows, Solaris and generic UNIX routines; the Mac routine leaves it alone.
     */
    public transient VM vm;
    /**
     * Holds the platform-specific classpath last written into CLASS_PATH by a platform routine.
     */
    public transient String classpath;
    /**
     * Separator of the running JVM, used to join destination paths with "jre" and to end UNIX
     * destination paths.
     */
    public transient String fileSep = System.getProperty("file.separator");






    /**
     * Sets the visual parent and, at design time, fills in the default
     * launcher properties.
     */
    public void setVisualParent(InstallPiece vp) {
        // The super call runs first, so the design-time defaults and the installer references
        // below use the installer obtained after the parent changes.
        super.setVisualParent(vp);
        if (Beans.isDesignTime()){
            addDesignTimeProperties();
        }
        //Keep references alive
        rebuildInstallerReferences();
    }

    /**
     * Rebuild the transient references to installer that could change between
     * serialization events
     */
    public void rebuildInstallerReferences() {
        // Each PropertyData keeps its own installer reference, so each entry is re-pointed to the
        // current installer; entries added later get it through their constructor.
        Enumeration elems = getLocalPropertyList().elements();
        while (elems.hasMoreElements()) {
            PropertyData pd = (PropertyData) elems.nextElement();
            pd.setInstaller(getInstaller());
        }
    }

    /**
     * Lists the nine properties that addDesignTimeProperties can create. setPropertyList compares
     * this count with the registered names in an incoming Vector to decide whether defaults must
     * be filled in. A new Vector is built on each call.
     */
    public Vector getRegPropsList() {
        Vector registeredProps = new Vector();
        registeredProps.addElement(MAIN_METHOD);
        registeredProps.addElement(USER_DIR);
        registeredProps.addElement(INSTALL_DIRECTORY);
        registeredProps.addElement(CMD_LINE_ARGS);
        registeredProps.addElement(STDOUT_REDIRECT);
        registeredProps.addElement(STDERR_REDIRECT);
        registeredProps.addElement(VALID_VM_LIST);
        registeredProps.addElement(VM_NOT_FOUND);
        registeredProps.addElement(CLASS_PATH);
        return registeredProps;
    }






    /**
     * Adds a default only for each registered property that is missing, so values the user already
     * set are kept. MAIN_CLASS is not among them, so shouldInstall stays false until setMainClass
     * supplies a non-empty value.
     */
    public void addDesignTimeProperties() {
        Installer installer = getInstaller();

      //main method in the main class
        String s = (String)getPropertyValue(MAIN_METHOD);
        // getPropertyValue returns null only when the key is absent. An entry whose stored value
        // is an empty string counts as present and is not replaced.
        if (s==null){
            setPropertyList(new PropertyData(
                                MAIN_METHOD,
                                MakeExecutable.mainMethod,
                                MAIN_METHOD_COMMENT,
                                installer
                                )
                            );
        }

      //directory for the application to work in
        s = (String)getPropertyValue(USER_DIR);
        if (s==null){
            setPropertyList(new PropertyData(
                                USER_DIR,
                                MakeExecutable.defaultUserDir,
                                USER_DIR_COMMENT,
                                installer
                                )
                            );
        }

        // The default is the literal "$USER_INSTALL_DIR$" variable, resolved only when writeLAX
        // substitutes values at install time.
        s = (String)getPropertyValue(INSTALL_DIRECTORY);
        if (s==null){
            setPropertyList(new PropertyData(
                                INSTALL_DIRECTORY,
                                "$USER_INSTALL_DIR$",  //assume the same as $USER_INSTALL_DIR$
                                INSTALL_DIRECTORY_COMMENT,
                                installer
                                )
                            );
        }

      //the Command Line arguments to pass to the main method
        s = (String)getPropertyValue(CMD_LINE_ARGS);
        if (s==null){
            setPropertyList(new PropertyData(
                                CMD_LINE_ARGS,
                                MakeExecutable.cmdLineDefault,
                                CMD_LINE_ARGS_COMMENT,
                                installer
                                )
                            );
        }

      //specify a filename or "console" or "null" for stdout
        s = (String)getPropertyValue(STDOUT_REDIRECT);
        if (s==null){
            setPropertyList(new PropertyData(
                                STDOUT_REDIRECT,
                                MakeExecutable.stdoutRedirect,
                                STDOUT_REDIRECT_COMMENT,
                                installer
                                )
                            );
        }

      //specify a filename or "console" or "null" for stderr
        s = (String)getPropertyValue(STDERR_REDIRECT);
        if (s==null){
            setPropertyList(new PropertyData(
                                STDERR_REDIRECT,
                                MakeExecutable.stderrRedirect,
                                STDERR_REDIRECT_COMMENT,
                                installer
                                )
                            );
        }

      //the VM types the native launcher may search for
        s = (String)getPropertyValue(VALID_VM_LIST);
        if (s==null){
            setPropertyList(new PropertyData(
                                VALID_VM_LIST,
                                MakeExecutable.vmList,
                                VALID_VM_LIST_COMMENT,
                                installer
                                )
                            );
        }

      //Message to show up if NO VM EXISTS
        s = (String)getPropertyValue(VM_NOT_FOUND);
        if (s==null){
            setPropertyList(new PropertyData(
                                VM_NOT_FOUND,
                                MakeExecutable.vmNotFoundMsg,
                                VM_NOT_FOUND_COMMENT,
                                installer
                                )
                            );
        }

      //The classpath needed to launch the application
        s = (String)getPropertyValue(CLASS_PATH);
        if (s==null){
            setPropertyList(new PropertyData(
                                CLASS_PATH,
                                MakeExecutable.defaultIACP,
                                CLASS_PATH_COMMENT,
                                installer
                                )
                            );
        }
    }







    /**
     * Runs at install time from each platform routine, after CLASS_PATH is rewritten and
     * hackVMPath is set. Version, app name, LAX main class/method and the native launcher
     * directory are overwritten on every call.
     */
    public void addInstallProperties() {
        Installer installer = getInstaller();



        // setPropertyList with a single PropertyData is a plain put, so any earlier value under
        // the same key is replaced.
        setPropertyList(new PropertyData(
                            VERSION,
                            MakeExecutable.version,
                            VERSION_COMMENT,
                            installer
                            )
                        );

        // getDestinationName already carries the platform adjustment, e.g. ".exe" added on the
        // platform-4 branch or a munged name on platform 32.
        setPropertyList(new PropertyData(
                            APP_NAME,
                            getDestinationName(),
                            APP_NAME_COMMENT,
                            installer
                            )
                        );

        setPropertyList(new PropertyData(
                            LAX_MAIN_CLASS,
                            laxMainClass,
                            LAX_MAIN_CLASS_COMMENT,
                            installer
                            )
                        );

        setPropertyList(new PropertyData(
                            LAX_MAIN_METHOD,
                            laxMainMethod,
                            LAX_MAIN_METHOD_COMMENT,
                            installer
                            )
                        );

        // The launcher directory is taken from getDestinationPath at the moment this runs, so it
        // reflects the destination after installSelf has created it.
        setPropertyList(new PropertyData(
                            NATIVE_LAUNCHER_INSTALL_DIRECTORY,
                            getDestinationPath(),
                            NATIVE_LAUNCHER_INSTALL_DIRECTORY_COMMENT,
                            installer)
                        );

      //assign a creator code for Mac OS if not assigned already
        if (getPropertyValue(MACOS_CREATOR)==null){
          //compute the 3rd and 4th chars of the creator code from the hash of the application name
            int x =0;
            int x1 = 0;
            // APP_NAME was stored a few lines above, so this lookup cannot return null here.
            int x2 = getPropertyValue(APP_NAME).hashCode();

          //derive two values from the hashcode
            x  = 0xFFFF & x2;
            // The shift binds tighter than the mask, so x1 is the high 16 bits of the hash and x
            // is the low 16 bits. Both are in 0..65535 and never negative.
            x1 = 0xFFFF & x2 >> 16;


          //map the values into the printable character range

            char y1 =  (char)((32)+( x % 95));
            // Each character is 32 plus a value mod 95, so it falls in the printable range
            // 32..126. For a hash of 0x00030064: x=100 and x1=3, so y1=32+5='%' and
            // y2=32+(300%95)=32+15='/'. The long cast keeps x1*x from overflowing int.
            char y2 =  (char)((32)+(int)( ((long)x1*x)%95 ));
            // y2 comes before y1, so the example above yields the creator code "0G/%".
            String s = "0G"+y2+y1;

            setPropertyList(new PropertyData(
                                MACOS_CREATOR,
                                s,
                                MACOS_CREATOR_COMMENT,
                                installer
                                )
                            );

        }

      //The path to the VM being used
        if (getInstaller().getVm() != null){
            // An installer VM takes precedence; only without one does the value from hackVMPath,
            // set by the platform routine, end up in CURRENT_VM.
            setPropertyList(new PropertyData(
                            CURRENT_VM,
                            getInstaller().getVm().path,
                            CURRENT_VM_COMMENT,
                            installer
                            )
                        );
        }
        else{
            setPropertyList(new PropertyData(
                            CURRENT_VM,
                            hackVMPath,
                            CURRENT_VM_COMMENT,
                            installer
                            )
                        );
        }

    }






    /**
     * Accepts either a Vector, which replaces the whole table, or a single PropertyData, which is
     * merged in. Any other object, including null, leaves the table unchanged.
     */
    public void setPropertyList(Object obj) {
        int regPropCount = 0;
        // Used after the merge: if the incoming Vector lacks any registered name, the design-time
        // defaults are added back.
        Vector registeredProps = getRegPropsList();
      //Keep a reference to the local list because setting it
      //while in a loop would cause some ugly looping (actually an ConcurrentModificationException)
        Hashtable props = getLocalPropertyList();


        // Removal is done in two passes. Entries missing from the new Vector are collected first
        // and removed afterwards, because removing from the Hashtable while enumerating it would
        // disturb the enumeration.
        if(obj instanceof Vector){
          //Remove any properties not referenced in the new vector
            Vector thisVector = (Vector) obj;
            // Holds the entries to remove; matching is by nameEquals, and each entry is then
            // removed by its getPropertyName key.
            Vector propList = new Vector(2,2);
            Enumeration elements = props.elements();
          //Compare each element of the local Property list to the elements in the local parameter
            while (elements.hasMoreElements()){
                PropertyData currentData = (PropertyData)elements.nextElement();
                boolean gotOne = false;
                for(int i=0; (i<thisVector.size() && gotOne == false); i++) {
                    PropertyData tmpData = (PropertyData)thisVector.elementAt(i);
                    if(currentData.nameEquals(tmpData)) {
                        gotOne = true;
                    }
                }
              //Remove the property from the local list if we couldn't find a reference to it in the new vector
                if(gotOne == false) {
                    System.err.println("MakeExecutable: marking "+currentData.getPropertyName()+" for removal");
                    // Collecting the entry here instead of removing it keeps the live enumeration
                    // intact.
                    propList.addElement(currentData);
                }
            }
            elements = propList.elements();
            while (elements.hasMoreElements()){
                PropertyData currentData = (PropertyData)elements.nextElement();
              //Remove the old property
                props.remove(currentData.getPropertyName());
                System.err.println("MakeExecutable: removing "+currentData.getPropertyName());
            }
          //Insert the new vector into the local list
            for ( int i = 0; i < ((Vector)obj).size() ; i++){
                PropertyData prop = (PropertyData)(((Vector)obj)).elementAt(i);
                // Counts how many registered property names arrive in the Vector. For example, a
                // Vector with only MAIN_METHOD and CLASS_PATH gives 2, which is not 9, so the
                // seven missing defaults are added back below.
                if (registeredProps.contains(prop.getPropertyName())){
                    regPropCount++;
                }
            // This should overwrite any old propertyData of the same name
                props.put(prop.getPropertyName(), prop);
            }

            // addDesignTimeProperties only adds absent keys, so values just loaded from the Vector
            // are not overwritten.
            if (regPropCount !=registeredProps.size()){
                addDesignTimeProperties();
            }
        }
        else if (obj instanceof PropertyData){
            // Single-property path: put replaces any entry of the same name, with no removal and
            // no default refill.
            PropertyData prop = (PropertyData)obj;
            props.put(prop.getPropertyName(), prop);
        }

    }

    /**
     * Exports the table as a Vector. Each PropertyData is given a reference name "<visual
     * name>dataN", numbered from 1 in the Hashtable's enumeration order, e.g. "MyLauncherdata1",
     * "MyLauncherdata2".
     */
    public Object getPropertyList(){
        Hashtable props = getLocalPropertyList();
        Vector propVector = new Vector();
        Enumeration elements = props.elements();
        int counter =1;
        while (elements.hasMoreElements()){
            PropertyData prop = (PropertyData)elements.nextElement();
            // The numbering follows enumeration order, so which property gets which number can
            // differ between calls after the table changes.
            prop.setReferenceName(getVisualName()+"data"+ counter++);
            propVector.addElement(prop);
        }
        return (Object)propVector;
    }

    /**
     * Creates the table lazily, so every reader and writer gets a non-null Hashtable even when the
     * field is null.
     */
    public Hashtable getLocalPropertyList(){
        if (propertyList == null) {
            propertyList = new Hashtable();
        }
        return (Hashtable)propertyList;
    }


/*
 * Adds the launcher support files to the archive
 */
    public void zipTo(ZipLayer output) {
        // Separator used to join the resource directory and each source file name below.
        String fileSeparatorString = System.getProperty("file.separator");
        // Start and end events bracket everything this action adds to the archive.
        processEvent(new ZipStartEvent(this));

        // The icon binding archives its own files before the launcher support files.
        if (getExecutableIcon()!=null){
            getExecutableIcon().zipTo(output);
        }

        Installer myInstaller = getInstaller();

        // lax.jar is needed by every wrapper, so it is archived once if any of the three platform
        // flags is set.
        if (myInstaller.getWantMacOSVMOrNoVM()
            ||
            myInstaller.getWantWindowsVMOrNoVM()
            ||
            myInstaller.getWantUnixVMOrNoVM()
            )
        {
            // Each file is read from the installer's resource directory and stored under its
            // "makeExecutable/..." archive path, which ZGUtil.getInputStream and findDirectory
            // later use to find it.
            output.zipFileForcedArchPathNoChecking(Installer.getResourceDirectory().getAbsolutePath()+fileSeparatorString+laxJarSourceName,
                        8,
                        laxJarZipName);
        }

        // The Mac wrapper is archived only when Mac OS is targeted; goForMacOS reads it back by
        // macWrapperZipName.
        if (getInstaller().getWantMacOSVMOrNoVM()){
            output.zipFileForcedArchPathNoChecking(Installer.getResourceDirectory().getAbsolutePath()+fileSeparatorString+macWrapperSourceName,
                        8,
                        macWrapperZipName);
        }

        // The UNIX shell wrapper is read back by the Solaris and generic UNIX routines through
        // anyUNIXWrapperZipName. The Windows wrapper is not archived here; goForWindows copies it
        // from a resource folder under user.dir.
        if (myInstaller.getWantUnixVMOrNoVM()){
            output.zipFileForcedArchPathNoChecking(Installer.getResourceDirectory().getAbsolutePath()+fileSeparatorString+anyUNIXWrapperSourceName,
                        8,
                        anyUNIXWrapperZipName);
        }



        // Closes the bracket opened by the ZipStartEvent.
        processEvent(new ZipEndEvent(this));

    }


    /**
     * Writes the header comment, a blank line, then each property in key order. Each property gets
     * its comment, "key=", and its value after the VariableManager substitutes install variables.
     * Keys must be Strings and map to PropertyData, or the casts fail.
     */
    public static void writeLAX( Hashtable propsTable,
                                OutputStream out,
                                String header,
                                VariableManager manager)
    {
        // Hashtable enumeration has no fixed order, so the keys are copied out to be sorted.
        Enumeration propsEnum = propsTable.keys();

        /* Since we really want the properties sorted, we're going to have to
         * grab all the keys, sort them, and then output them.
         */
         Vector v = new Vector();
         while (propsEnum.hasMoreElements())
             v.addElement(propsEnum.nextElement());

         // The countdown loop fills each slot with the element at the same index, so the array
         // keeps the Vector's order before sorting.
         String keys[] = new String[v.size()];
         int x2 = keys.length;
         while (x2-- > 0)
            keys[x2] = (String)v.elementAt(x2);

         // Sorts the whole array in place; with an empty table the range 0..-1 is passed.
         ZGUtil.xsort(keys, 0, keys.length-1);  /* Sort the keys. */

         v.removeAllElements();
         for (int i=0; i<keys.length; i++)
             v.addElement(keys[i]);

         // Wraps the caller's stream without closing it; the caller flushes and closes, as
         // postInstallProperties does.
         PrintStream ps = new PrintStream(out);

         // writeComment ignores a null header.
         writeComment(ps, header);
         ps.println("");

         /* Here's where we really output the props in sorted order. */
         propsEnum = v.elements();
         while (propsEnum.hasMoreElements()){
                String key = (String)propsEnum.nextElement();
                // Every key came from the same table, so each lookup finds its PropertyData.
                PropertyData propData = (PropertyData)propsTable.get(key);
                writeComment(ps, propData.getPropertyComment());
                ps.print(key + "=");

                String propValue = propData.getPropertyValue();
                // Variables such as $IA_CLASSPATH$ or $USER_INSTALL_DIR$ are resolved here at
                // write time, so variables set earlier in installSelf take effect.
                String replacedPropValue = manager.substitute(propValue);
                writePropertyValue(ps, replacedPropValue);
                // writePropertyValue already ends the line, so this extra println leaves a blank
                // line after each property.
                ps.println("");
         }
    }


/*
 * Write the property value to the supplied ps
 */
    public static void writePropertyValue(PrintStream ps, String value){
        int len = value.length();
        boolean isFirst = false;
        for (int i = 0; i < len; i++) {
            char c = value.charAt(i );
            switch (c) {
              case '\\':
                   ps.write('\\');  ps.write('\\');
                   break;
              case '\t':
                   ps.write('\\');  ps.write('t');
                   break;
              case '\n':
                   ps.write('\\');  ps.write('n');
                   break;
              case '\r':
                   ps.write('\\');  ps.write('r');
                   break;
              default:
                  // Printable ASCII from space to '~' is written unchanged.
                  if ((c < 0x0020) || (c > 0x007e) || (isFirst && c==' ')){
                      ps.write('\\');
                      ps.write('u');
                      // The four hex digits go from the highest nibble down, so 0x00E9 yields
                      // '0','0','E','9'.
                      ps.write(toHex((c >> 12) & 0xF));
                      ps.write(toHex((c >> 8) & 0xF));
                      ps.write(toHex((c >> 4) & 0xF));
                      ps.write(toHex((c >> 0) & 0xF));
                  } else {
                     ps.write(c);
                  }
            }
            isFirst = false;
        }
        // Ends the value's line; writeLAX then adds one more empty line.
        ps.println("");
    }

    /**
     * Convert a nibble to a hex character
     * @param   nibble  the nibble to convert.
     */
    public static char toHex(int nibble) {
        // Masks to the low four bits before indexing, so any int maps to a digit, e.g. 0xAB gives
        // index 11 and 'B'.
        return hexDigit[(nibble & 0xF)];
    }
    /** table of hex digits */
    private static char[] hexDigit = {
         '0', '1', '2', '3', '4', '5', '6', '7',
         '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
    };


    /**
     * Prints a possibly multi-line comment as "# " lines. A null comment prints nothing, and so
     * does an empty string, because the final check needs at least one remaining character.
     */
    public static void writeComment(
        PrintStream ps,
        String thiscomment){
            if (thiscomment == null) return;
            // Line endings are normalized first because the split below only recognizes the
            // running system's line.separator.
            String comment = ZGUtil.normalizeLineEndings(thiscomment);

            String lineTerm = System.getProperty("line.separator");
            int start = 0;
            int found;
            // For "a<sep>b" this prints "# a" and then, after the loop, "# b". A trailing
            // separator leaves start at the end, so no empty "# " line follows.
            while((found = comment.indexOf(lineTerm, start)) != -1) {
                ps.println("# " + comment.substring(start, found));
                start = found + lineTerm.length();
            }
            if(start < comment.length())
                ps.println("# " + comment.substring(start));
        }



    /**
     * Returns the stored value string, or null when no entry exists; design-time defaults and the
     * creator-code check rely on that null.
     */
    public Object getPropertyValue(String propName) {
        Hashtable props = getLocalPropertyList();
        if (props.containsKey(propName)) {
            PropertyData prop = (PropertyData) props.get(propName);
            return prop.getPropertyValue();
        } else {
            return null;
        }
    }

    /**
     * Adds the ".lax" file as an install child whose contents are produced on the fly. A
     * "PropSaver" thread runs writeLAX into a pipe while the InstallFile reads the other end.
     * Callers must finish filling the table before calling this, as each platform routine does
     * with addInstallProperties.
     */
    public void postInstallProperties(){
        InstallFile propsFile = new InstallFile();

        try {
	    // Connecting the input end to this output end at construction means the writer thread can
	    // start before the InstallFile begins reading.
	    final PipedOutputStream po = new PipedOutputStream();
	    PipedInputStream pi = new PipedInputStream(po);
	    // A piped writer blocks when the pipe buffer is full until the reader drains it, so the
	    // writing runs on its own thread instead of the installing thread.
	    new Thread("PropSaver") {
		    public void run() {
			try {
			    writeLAX(getLocalPropertyList(),
				     po,
				     propFileHeader, 
				     getInstaller().getVariableMGR());
			    // Closing the output end is what gives the reading InstallFile end-of-stream;
			    // without it the reader would wait for more data.
			    po.flush();
			    po.close();
				}
			catch (Exception e) {
			    e.printStackTrace();

			}
		    }
		}.start();
	    // If creating the pipe throws, the exception is printed and the InstallFile below is still
	    // added, without a source stream.
	    propsFile.setSourceInputStream(pi);
	}
	catch (Exception e) {
	    e.printStackTrace();
	}

        // The file is named after the launcher, e.g. "App.lax" for "App.exe".
        propsFile.setDestinationName(getPropsFileName());
        addInstallChild(propsFile);
        getVisualParent().addVisualChild(propsFile);
    }

    /**
     * Order matters. IA_CLASSPATH is set first so the CLASS_PATH default "$IA_CLASSPATH$" resolves
     * when a platform routine substitutes it; lax.jar is then queued, and exactly one routine
     * runs. Only IOExceptions from the routines are caught and printed; other exceptions
     * propagate.
     */
    public void installSelf() throws Exception {

      //Sets the IA_CLASSPATH variable to the classpath needed to launch the installed application
        String classpath = getInstaller().getClasspathStringRelativeTo(this);
        // The classpath comes from the installer relative to this action; it is stored as a
        // variable, not written into the table directly.
        getInstaller().getVariableMGR().setVariable("IA_CLASSPATH", classpath);

        DuringEvent dEvent = new DuringEvent(this, (float) 0.1);

      //Check to see if the destination path exists, create it if it doesn't
        File destDir = new ZGFile(getDestinationPath());
        // Creates the launcher's destination directory and any missing parents before files are
        // placed there.
        if (!destDir.exists()) destDir.mkdirs();


      //Install the lax.jar file unless running pure; platform 32 always gets it.
      //lax.jar is copied into the destination directory under its own name,
      //since the launcher expects it to be called lax.jar.
        if( !ZGUtil.getRunningPure() || ZGUtil.runningOnPlatformX(32)) {
            // lax.jar is installed unless running pure, and on platform 32 it is installed
            // regardless. The same name is appended to every platform classpath.
            transferLAXJar();
        }


        try {
            // The first matching platform check wins. When none matches, no wrapper or properties
            // file is produced, though lax.jar may already be queued.
            if (ZGUtil.runningOnPlatform(4)) {
                goForWindows(dEvent);
            } else if (ZGUtil.runningOnPlatform(1)) {
                goForMacOS(dEvent);
            }
            else if (ZGUtil.runningOnPlatform(2)) {
                goForSolaris(dEvent);
            }
            else if(ZGUtil.runningOnPlatformX(32)) {
                goForAnyUNIX(dEvent);
            }
        }
        catch(IOException ioe) {
            // A failed wrapper write is only printed, so installation continues past it.
            ioe.printStackTrace();
        }
    }



    /**
     * Queues lax.jar as an install child named "lax.jar" in the destination directory, read from
     * its archive location. If the directory cannot be created, the failure is printed with a
     * stack dump and the child is still added.
     */
    public void transferLAXJar(){
        File destFullDir = new File(getDestinationPath());
        if(!destFullDir.exists()) {
            boolean dirsMade = destFullDir.mkdirs();
            if(!dirsMade) {
                System.err.println("Did not copy lax.jar.  Could not make the path.");
                Thread.dumpStack() ;
            }
        }
        InstallFile laxIF = new InstallFile();
        String zipName = MakeExecutable.laxJarZipName;
        // findDirectory supplies the directory that holds the archive path; backslashes in the zip
        // name are turned into '/' before the two are joined.
        String zipDirectory = ZGUtil.findDirectory(zipName);

        laxIF.setSourceInputStream(ZGUtil.getInputStream(zipDirectory + "/" + zipName.replace('\\', '/')));
        // The installed name must stay "lax.jar" because each platform routine appends
        // laxJarSourceName to the classpath.
        laxIF.setDestinationName(laxJarSourceName);
        addInstallChild(laxIF);
        getVisualParent().addVisualChild(laxIF);
    }


    /**
     * Mac launcher: rewrites CLASS_PATH with ':' separators, fills the install properties with
     * "MRJ" as the VM fallback, and decodes the wrapper bundle under the launcher's name. It then
     * queues the ".lax" file, applies icons, and stamps the creator code on the file and on its
     * BNDL resource.
     */
    public void goForMacOS(DuringEvent dEvent) throws IOException{

         // The stored CLASS_PATH may still contain variables, so it is substituted before editing.
         classpath = (String) getPropertyValue(CLASS_PATH);
         classpath = getInstaller().getVariableMGR().substitute(classpath);
         // For a substituted value "lib\a.jar;lib\b.jar", the steps below yield
         // "lib/a.jar:lib/b.jar:lax.jar".
         classpath += ":"+laxJarSourceName;
         classpath = ZGUtil.removeDoubleSlashes(classpath);
         classpath = classpath.replace('\\', '/'); //we are on mac, thus any '\' in the string was intended to be a '/'
         classpath = classpath.replace(';', ':');
         // Replaces CLASS_PATH in the table, so the ".lax" file gets the platform form rather than
         // the variable form.
         setPropertyList(new PropertyData(
                                CLASS_PATH,
                                classpath,
                                CLASS_PATH_COMMENT,
                                getInstaller()
                                )
                            );
         if (db){
            System.err.println("Setting classpath for MEs prop file:  " + classpath);
         }

         // Must be set before addInstallProperties, which copies it into CURRENT_VM when the
         // installer has no VM.
         hackVMPath = "MRJ";

         //adds Mac OS specific properties for the lax prop file
         addInstallProperties();

         //Create the bundle
         InputStream wrapperInput = ZGUtil.getInputStream(macWrapperZipName);
         // The wrapper stream is wrapped with the destination name so the bundle is decoded under
         // the launcher's own name.
         ChgAppBinNameInputStream caiputs
            = new ChgAppBinNameInputStream(
                    wrapperInput,
                    getDestinationName());

          //pause briefly before decoding the wrapper
         try{  Thread.sleep(1000); }
         catch (InterruptedException ie){}




        //make the dest dir if required
         File f = new File(getDestinationPath());
         // MB2Utils.decode writes into this directory, so it is created first if missing.
         if (!f.exists()){
            f.mkdirs();
         }
         if (db){
            System.err.println("Destination Path for ME:  "+getDestinationPath());
         }

         // Only the raw wrapper stream is closed afterwards; the wrapping stream is not closed
         // separately.
         MB2Utils.decode(caiputs, getDestinationPath());
         wrapperInput.close();

        //Create the cfg file
         postInstallProperties();

          //Set the icon
         BindingWin32 macIcon = getExecutableIcon();
         // Icons are optional; without a binding the launcher keeps the icon that came with the
         // wrapper.
         if (macIcon != null) {

            //Get large icon
            String largeIconPath = getInstaller().makeArchivePath(
                                        macIcon.getLargeIconPath(),
                                        macIcon.getLargeIconName()
                                        );

            //Get small icon
            String smallIconPath = getInstaller().makeArchivePath(
                                        macIcon.getSmallIconPath(),
                                        macIcon.getSmallIconName()
                                        );

            // Both archive paths must be non-null before any image is loaded.
            if ((largeIconPath != null) && (smallIconPath != null)) {
               try {
                  // The large image is loaded at 32x32 and the small at 16x16.
                  Image largeBI = ZGUtil.loadImage(largeIconPath, new ZGComponent(), 32, 32);
                  Image smallBI = ZGUtil.loadImage(smallIconPath, new ZGComponent(), 16, 16);
                  int largeRGB[] = ZGUtil.getImagePixels(largeBI);
                  // A missing small image is allowed; only the large icon is then set below.
                  int smallRGB[] = (smallBI==null?null:ZGUtil.getImagePixels(smallBI));

                  String sep = System.getProperty("file.separator");
                  //apply the icons to the launcher file
                  MacFile mf = new MacFile(new ZGFile(getDestinationPath() + sep + getDestinationName()));
                  // Chooses between setting one icon and setting both sizes.
                  if (smallRGB == null){
                     mf.setIcon(largeRGB);
                  }
                  else{
                     mf.setIcon(largeRGB, smallRGB);
                  }

               } catch (Exception ioe) {
                  ioe.printStackTrace();
               }
            }
         } //End icon stuff

         try{
            // Names the same launcher file that the icon code above targets.
            File arfile = new File(getDestinationPath()+FileAction.sep+getDestinationName());


          //set the creator code, keeping the current file type
            MRJOSType newFileType =
                new MRJOSType((String) getPropertyValue(MACOS_CREATOR));
            // Only the creator changes; the current file type is read back and passed through
            // unchanged.
            MRJFileUtils.setFileTypeAndCreator(arfile, MRJFileUtils.getFileType(arfile), newFileType);

          //write the creator code into the BNDL resource
            MRJOSType newCreatorType = new MRJOSType("BNDL");
            // The four-character type "BNDL" is turned into its int form to look up the bundle
            // resource with id MACOS_APP_BNDL_ID (128).
            int bndl = newCreatorType.toInt();
            ResourceFile crfile = new ResourceFile(arfile, false);
            ResourceHandle crthand = crfile.getResource(bndl, MACOS_APP_BNDL_ID);
            int newCreator = newFileType.toInt();
            // Splits the creator int into four bytes from most to least significant, i.e. its four
            // characters in order.
            byte mybytes[] = new byte[4];
            mybytes[0]=(byte)(newCreator >>> 24);
            mybytes[1]=(byte)(newCreator >>> 16);
            mybytes[2]=(byte)(newCreator >>> 8 );
            mybytes[3]=(byte)(newCreator>>> 0 );

            // The four bytes overwrite offset 0 of the BNDL resource; the resource is then
            // written, released and its file closed.
            crthand.setBytes(0, mybytes, 0, 4);
            crthand.writeResource();
            crthand.Release();
            crfile.close();
         }
         catch (Exception e){
            e.printStackTrace();
         }

    }


    /**
     * Windows launcher: rewrites CLASS_PATH with ';' separators and, when the installer has no VM,
     * copies a bundled JRE (and msvcrt.dll if it is absent) into the install destination. It then
     * fills the install properties, copies the .exe wrapper and queues the ".lax" file.
     */
    private void goForWindows(DuringEvent dEvent) throws IOException  {
        String destinationDirectory = getDestinationPath();
        String destinationExe = getDestinationName();

        File f = new ZGFile(destinationDirectory);
        if (!f.exists()){
            f.mkdirs();
        }

        Installer myInstaller = getInstaller();
        String path = Installer.getCommonDirectory().getPath();
        String platfm = FileAction.sep + "..\\Windows\\resource\\";
        String jreSourcePath = path + platfm;

        // The substituted classpath gets ";lax.jar" appended and '/' turned into '\' before colons
        // are handled.
        classpath = (String) getPropertyValue(CLASS_PATH);
        classpath = getInstaller().getVariableMGR().substitute(classpath);
        classpath += ";"+laxJarSourceName;
        classpath = ZGUtil.removeDoubleSlashes(classpath);
        // Mixed separators arrive here; after this step every path uses backslashes.
        classpath = classpath.replace('/', '\\');
        // Turns each ':' into ';' unless the colon directly follows one letter that starts the
        // string or follows ';' or ':'. For example, "C:\app\a.jar:lib\b.jar;lax.jar" becomes
        // "C:\app\a.jar;lib\b.jar;lax.jar".
        classpath = classpath.replaceAll("(?<!(?:^|[;:])[A-Za-z]):", ";"); // a drive letter's colon stays
        setPropertyList(new PropertyData(
                                CLASS_PATH,
                                classpath,
                                CLASS_PATH_COMMENT,
                                getInstaller()
                                )
                            );

        //do we want to install the VM?
        if (myInstaller.getVm() == null) {
        // The JRE is looked for in a "resource\jre" folder beside the common directory and copied
        // to "jre" under the full installation destination.
        File sourceVMPath = new ZGFile(jreSourcePath + "jre");
        File destinationVMPath = new ZGFile(myInstaller.getFullInstallationDestination()+fileSep+"jre");

            // Copies only when the destination lacks jre\bin\jre.exe and the source exists;
            // otherwise the else branch just points at the destination JRE.
            if (!(new ZGFile(myInstaller.getFullInstallationDestination()+fileSep+"jre\\bin\\jre.exe")).exists() && sourceVMPath.exists()) {
                // Recorded on the installer before the copy, so it is set even if the copy below
                // throws.
                myInstaller.setInstalledVM(true);
                try {
                    CopyDirectory.copyDirectory(sourceVMPath.getPath(), destinationVMPath.getPath());
                }
                catch (Exception ex) { ex.printStackTrace(); }

                String directory = "";
                // The exact name "Windows 95" selects "System"; every other os.name uses
                // "System32".
                if (System.getProperty("os.name").equals("Windows 95")) {
                    directory = "System";
                } else {
                    directory = "System32";
                }

                //do we need to copy the msvcrt files too?
                File msvcrtpath = new File(StandardFolder.getPathFromNumber(0x00FF) + "\\" + directory + "\\msvcrt.dll");
                if (db){
                    System.err.println("path to msvcrt.dll = " +  msvcrtpath.getPath() + " and it already exists = " + msvcrtpath.exists());
                }
                // The DLL is copied only when missing, and copy errors are ignored.
                if (!msvcrtpath.exists()) {
                    try { CopyFile.copyFile(new File(Installer.getCommonDirectory().getPath() + fileSep + "..\\Windows\\msvcrt.dll"), msvcrtpath); }
                    catch (Exception e) { }
                }

                //let's load the VM up
                try {
                    // Both branches point vm and hackVMPath at jre\bin\jre.exe under the
                    // destination, so CURRENT_VM names the copied or existing JRE.
                    vm = new VM(0, destinationVMPath.getPath() + "\\bin\\jre.exe", "Sun JRE 1.1.3");
                    hackVMPath = destinationVMPath.getPath()+"\\bin\\jre.exe";
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                //let's load the VM up since it's already there
                try {
                    // Points at the destination jre\bin\jre.exe without checking that it exists.
                    vm = new VM(0, destinationVMPath.getPath() + "\\bin\\jre.exe", "Sun JRE 1.1.3");
                    hackVMPath = destinationVMPath.getPath()+"\\bin\\jre.exe";
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        //Create the cfg file
        addInstallProperties();

        //Create the .exe
        String userDir = System.getProperty("user.dir");
        String exeSource = userDir+"\\resource\\"+winWrapperSourceName;
        // The executable path joins destination path and name directly, and the name already ends
        // in ".exe" from getDestinationName.
        String exeTarget = getDestinationPath() + getDestinationName();

        // A missing wrapper is only reported; the ".lax" file is still queued below.
        if (!new File(exeSource).exists()){
            System.err.println("MakeExecutable:goForWindows() - Could not find wrapper:  "+exeSource);
        }
        else{
            try{
                CopyFile.copyFile(exeSource, exeTarget);
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }

        // Runs after addInstallProperties, so the file holds the Windows classpath and VM path.
        postInstallProperties();
    }
    /**
     * Solaris launcher: when the installer has no VM, copies a bundled JRE with "cp -Rp" and makes
     * it executable, pointing vm at jre/bin/jre under the destination. It then rewrites CLASS_PATH
     * with ':' separators, fills the install properties, generates the shell wrapper and queues
     * the ".lax" file.
     */
    private void goForSolaris(DuringEvent dEvent) throws IOException
    {
        String commonDir = "";

        //if we are installing a VM and it isn't already installed...then install it... but only for UNIX
        if (getInstaller().getVm()==null)
        {
            Installer myInstaller = getInstaller();
            File commonDirectory = Installer.getCommonDirectory();
              // Without a common directory no JRE can be located; hackVMPath becomes a single
              // space, and that is what CURRENT_VM receives.
              if (commonDirectory == null) {
	        hackVMPath = " ";
	      } else {
	        String path = commonDirectory.getPath();
	        String platfm = FileAction.sep + "../Solaris/resource/";
	        String jreSourcePath = path + platfm;
		
		File sourceVMPath = new ZGFile(jreSourcePath + "/jre");
		File destinationVMPath = new ZGFile(myInstaller.getFullInstallationDestination()+fileSep+"jre");
		
		// Copies only if the destination lacks jre/bin/jre and the bundled source exists.
		if (!(new ZGFile(myInstaller.getFullInstallationDestination()+fileSep+"jre/bin/jre")).exists() && sourceVMPath.exists()) {
		  // Paths are wrapped in double quotes so spaces in them survive the shell command.
		  String cmdLine = "cp -Rp \"" + sourceVMPath.getPath() + "\" \"" +  destinationVMPath.getPath() + "\"";
		  ExecFile.execFile( cmdLine , true );
		  hackVMPath = destinationVMPath.getPath();

		    //let's load the VM up
		    try {
			vm = new VM(0, "IHATEJANEDOE", "Sun JRE 1.1.3");

			// The VM path given to the constructor is replaced right away by the destination
			// jre/bin/jre.
			vm.path = destinationVMPath.getPath()+"/bin/jre";
			hackVMPath = destinationVMPath.getPath() + "/bin/jre";
		    }
		    catch (Exception e) {
			e.printStackTrace();
		    }

		  //make sure the JRE is executable
		  String cmd = "chmod -Rf a+x \""+destinationVMPath.getPath() +"\"";
		  // Recursively adds execute permission for all users to the copied JRE; -f suppresses
		  // chmod's error messages.
		  ExecFile.execFile(cmd , true );

		} else {
		    //let's load the local VM up
		    try {
			// Used when the JRE is already at the destination or no source exists; either way vm
			// points at the destination path.
			vm = new VM(0, "DOESFAULT", "Sun JRE 1.1.3");

			vm.path = destinationVMPath.getPath()+"/bin/jre";
			hackVMPath = destinationVMPath.getPath()+"/bin/jre";
		    }
		    catch (Exception e) {
			e.printStackTrace();
		    }
		}
	      }
        } else				// we picked up the VM as one installed before
        {
            // An installer VM is reused as-is, and hackVMPath is left unchanged.
            vm =  getInstaller().getVm();
        }

         // Same rewrite as on the Mac: substitute, append ":lax.jar", and turn '\' into '/' and
         // ';' into ':'.
         classpath = (String) getPropertyValue(CLASS_PATH);
         classpath = getInstaller().getVariableMGR().substitute(classpath);
         classpath = classpath + commonDir;
         classpath = classpath + ":"+laxJarSourceName;
         classpath = ZGUtil.removeDoubleSlashes(classpath);
         classpath = classpath.replace('\\', '/');
         classpath = classpath.replace(';', ':');
         // The rewritten value replaces CLASS_PATH before addInstallProperties and the ".lax" file
         // are produced.
         setPropertyList(new PropertyData(
                                CLASS_PATH,
                                classpath,
                                CLASS_PATH_COMMENT,
                                getInstaller()
                                )
                            );


        //Create the cfg file
        addInstallProperties();

        // Get the *real* path
        String dp = getDestinationPath();
         //make the dest dir if required
         File f = new File(dp);
         if (!f.exists()){
            f.mkdirs();
        }
        // Make sure the path ends in "/"
        if(!dp.endsWith("/")) {
            // The check looks for "/", and the separator appended is the JVM's file.separator.
            dp += fileSep;
        }
        // Get the *real* path and filename
        String df = dp + getDestinationName();

         // Now create the execute file
        if (getInstaller().getVm() == null) {
            // The extra "jre" argument is passed only when the installer has no VM, i.e. when this
            // routine set up a bundled JRE.
            UNIXWrapperUtils.generateUnencapsulatedUNIXWrapper(df, true, getPropsFileName(), ZGUtil.getInputStream(anyUNIXWrapperZipName), "jre");
        } else {
            UNIXWrapperUtils.generateUnencapsulatedUNIXWrapper(df, true, getPropsFileName(), ZGUtil.getInputStream(anyUNIXWrapperZipName));
        }
        postInstallProperties();
    }




    /**
     * Generic UNIX launcher: points vm at the running JVM's java.home, rewrites CLASS_PATH with
     * ':' separators, fills the install properties, generates the shell wrapper and queues the
     * ".lax" file.
     */
    private void goForAnyUNIX(DuringEvent dEvent) throws IOException {
        // The VM used is the one running the installer.
        String VMPath = System.getProperty("java.home");

      //let's load the VM up
        try {
            vm = new VM(0, "IHATEJANEDOE", "Sun JRE 1.1.3");
                File dummy = null;
                // Prefers bin/java, then bin/jre.
                if ((dummy = new ZGFile(VMPath + "/bin/java")).exists()) {
                    vm.path = dummy.getPath();
                } else {
                    if ((dummy = new ZGFile(VMPath + "/bin/jre")).exists()) {
                        vm.path = dummy.getPath();
                    } else {
                        // With neither binary present, this literal text becomes both vm.path and
                        // CURRENT_VM.
                        vm.path = "No VM found";
                    }
                }
                // Copied so addInstallProperties can use it when the installer has no VM.
                hackVMPath = vm.path;
        }
        catch (Exception e) {
            e.printStackTrace();
        }



         // Same rewrite as on the Mac: substitute, append ":lax.jar", and turn '\' into '/' and
         // ';' into ':'.
         classpath = (String) getPropertyValue(CLASS_PATH);
         classpath = getInstaller().getVariableMGR().substitute(classpath);
         classpath += ":"+laxJarSourceName;
         classpath = ZGUtil.removeDoubleSlashes(classpath);
         classpath = classpath.replace('\\', '/'); //we are on UNIX, thus any '\' in the string was intended to be a '/'
         classpath = classpath.replace(';', ':');
         setPropertyList(new PropertyData(
                                CLASS_PATH,
                                classpath,
                                CLASS_PATH_COMMENT,
                                getInstaller()
                                )
                            );


        //Create the cfg file
        addInstallProperties();

        // Get the *real* path
        String dp = getDestinationPath();
         //make the dest dir if required
         File f = new File(dp);
         if (!f.exists()){
            f.mkdirs();
        }
        // Make sure the path ends in "/"
        if(!dp.endsWith("/")) {
            // Ensures the wrapper path below is the directory plus a separator plus the launcher
            // name.
            dp += fileSep;
        }

        // The wrapper is generated with the name of the ".lax" file it should read, the same name
        // postInstallProperties uses.
        UNIXWrapperUtils.generateUnencapsulatedUNIXWrapper(dp + getDestinationName(), true, getPropsFileName(), ZGUtil.getInputStream(anyUNIXWrapperZipName));
        postInstallProperties();
    }



    /**
     * Returns the fixed LAX version "2.0", the same value addInstallProperties writes under
     * VERSION.
     */
    public String getVersion() {
        return version;
    }

    /**
     * Gives the icon binding this action's installer and clears the cached preview so
     * getInstanceIcon reloads it.
     */
    public void setExecutableIcon(BindingWin32 executableIcon) {
		this.executableIcon = executableIcon;
		if (this.executableIcon != null) {
			this.executableIcon.setInstaller(getInstaller());
		}
        // Cleared even when the binding is null, so the class icon is shown instead.
        icon = null;
    }

    /**
     * Besides returning the binding, at design time this reloads the small icon into the icon
     * field. getInstanceIcon relies on that side effect.
     */
    public BindingWin32 getExecutableIcon() {
		// Outside design time no image is loaded and icon stays as it was.
		if (Beans.isDesignTime() && (executableIcon != null)) {
			icon = ZGUtil.loadImage(getInstaller().makeSourcePath(executableIcon.getSmallIconPath(),executableIcon.getSmallIconName()));
		}
        return executableIcon;
    }

    /**
     * Accepted and ignored; the Mac path in goForMacOS uses getExecutableIcon instead.
     */
    public void setExecutableIconMac(BindingWin32 newLong) {
        //do nothing
    }

    /**
     * Derives the ".lax" name from the launcher name: "App.EXE" or "App.exe" becomes "App.lax"
     * (case-insensitive), and "app" becomes "app.lax". It is munged on platform 32 when the
     * installer asks for it.
     */
    public String getPropsFileName() {
        String destinationName = getDestinationName();
        String propsFileName;
        // On the platform-4 branch getDestinationName has already appended ".exe", so the suffix
        // is stripped here before ".lax" is added.
        if( destinationName.toUpperCase().endsWith(".EXE") ) {
            propsFileName = destinationName.substring(0,destinationName.length()-4) + PROP_FILE_EXTENTION;
        } else {
            propsFileName = destinationName + PROP_FILE_EXTENTION;
        }
        // Uses the same munge flags as getDestinationName, so the launcher and its properties file
        // are munged the same way.
        if(ZGUtil.runningOnPlatformX(32) && getInstaller().getMungeNamesSolaris()) {
            return NameManager.munge(propsFileName,false,false);
        }
        return propsFileName;
    }


    /**
     * This and the following setters accept a value and store nothing.
     */
    public void setW32Copyright(String in) {
        //do nothing
    }

    public void setW32Trademark(String in) {
        //do nothing
    }

    public void setW32Company(String in) {
        //do nothing
    }

    public void setW32Comments(String in) {
        //do nothing
    }

    public void setVersionMajor(int in) {
        //do nothing
    }

    public void setVersionMinor(int in) {
        //do nothing
    }

    public void setVersionDevStatus(int in) {
        //do nothing
    }

    public void setVersionBuild(int in) {
        //do nothing
    }

    public void setLaxJarSourcePath(String in) {
        //do nothing
    }

    public void setLaxJarSourceName(String in) {
        //do nothing
    }

    public void setMacWrapperSourcePath(String in) {
        //do nothing
    }

    public void setMacWrapperSourceName(String in) {
        //do nothing
    }

    public void setAnyUNIXWrapperSourcePath(String in) {
        //do nothing
    }

    public void setAnyUNIXWrapperSourceName(String in) {
        //do nothing
    }

    public void setWinWrapperSourcePath(String in) {
        //do nothing
    }

    public void setWinWrapperSourceName(String in) {
        //do nothing
    }

    public void setAppName(String in) {
        //do nothing
    }

    /**
     * Reads MAIN_CLASS from the table; null until setMainClass or a loaded Vector supplies it.
     */
    public String getMainClass() {
        return (String)getPropertyValue(MAIN_CLASS);
    }

    /**
     * Stores the value as a single PropertyData, replacing any earlier main class.
     */
    public void setMainClass(String in) {
        setPropertyList(new PropertyData(
                    MAIN_CLASS,
                    in,
                    MAIN_CLASS_COMMENT,
                    getInstaller()
                )
            );
    }

    /**
     * The first call computes the size and marks it read. Running pure gives 1; otherwise it is 1
     * when the installer already has a VM and a fixed 2453667 bytes when it has none.
     */
    public long getSize() {
        if(!sizeReadAlready){
            sizeReadAlready=true;
            if (ZGUtil.getRunningPure()){
                size = 1;
            }
            else{
              //If the size is read before a VM has been set, then the size will be way off.
              //since we think it likely that an IDE user chose a VM in step 1, then we try to use
              //some heuristics to make getSize() have a true picture of the MakeExecutable's size
                if (getInstaller().getVm() == null){
                    // A fixed estimate used when no VM is known yet.
                    size = 2453667;  //lots for jdk/not pure installers
                }
                else{
                    size = 1;
                }
            }
            return size;
        }
        else{
            return 1;
        }
    }

    /**
     * At run time, adds ".exe" on the platform-4 branch when the name does not end in lowercase
     * ".exe", or returns a munged name on platform 32 when munging is enabled. At design time the
     * stored name is returned unchanged.
     */
    public String getDestinationName() {
        String name = super.getDestinationName();
        // Design time is excluded so the stored name is shown without a suffix or munging.
        if(!Beans.isDesignTime()) {
            if(ZGUtil.runningOnPlatform(4)) {
                if(!name.endsWith(".exe"))
                    name += ".exe";
            } else if(ZGUtil.runningOnPlatformX(32) && getInstaller().getMungeNamesSolaris()) {
                // Returns right away, so a munged name never gets the ".exe" suffix.
                return NameManager.munge(name,false,false);
            }
        }
        return name;
    }



    /**
     * Uses the cached preview image if any; otherwise it fills the cache through
     * getExecutableIcon's design-time side effect, then falls back to the class icon when still
     * null.
     */
    public java.awt.Image getInstanceIcon() {

            // Outside design time getExecutableIcon loads nothing, so a null icon leads to the
            // class icon.
            if (this.icon == null && executableIcon!=null){
                getExecutableIcon();
            }
            if (this.icon == null){
          return getClassIcon() ;
            }
            else{
                return this.icon;
            }
    }





  /**
   * Reports whether the installer feature flag 256 is enabled; the flag value is passed through
   * unchanged.
   */
  public static boolean canBeDisplayed() {
      return Installer.featureIsEnabled(256);
    }










    /**
     * Names the two properties returned for externalization, "AppName" and "DestinationName".
     */
    public String[] getExternalizedProperties() {
        String[] s = new String[2];
        s[0] = "AppName";
        s[1] = "DestinationName";
        return s;
    }

    /**
     * The launcher only needs installing once a main class exists; null or empty means no.
     */
    public boolean shouldInstall() {
        // Return true if and only if the main class is set.

        String mainClass = getMainClass();
        return (mainClass != null) && (mainClass.length() > 0);
    }


    /**
     * The && short-circuits, so the inherited install rules are not evaluated while the main class
     * is empty.
     */
    public boolean evalInstallRules() {
        return shouldInstall() && super.evalInstallRules();
    }



    static{
    // Registration with the class info manager happens only when the class loads in design-time
    // mode.
    if (Beans.isDesignTime()) {
            // The Class object is looked up once and cached in makeExecutableClass; later reads
            // reuse the cached value.
            ClassInfoManager.registerClass(MakeExecutable.makeExecutableClass == null ? (makeExecutableClass = classForName("com.zerog.ia.installer.actions.MakeExecutable")) : MakeExecutable.makeExecutableClass, "Create LaunchAnywhere Executable", ZGUtil.loadImage("com/zerog/ia/designer/images/winExeSmall.gif"));
        }
    }
    /**
     * Turns a failed lookup into NoClassDefFoundError, so the static initializer needs no
     * checked-exception handling.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    /**
     * Not read by the shown code; setAppName ignores its argument and APP_NAME comes from
     * getDestinationName.
     */
    String appName;
    /**
     * Cache for the Class object used by the static registration block; null until that block
     * first runs.
     */
    static Class makeExecutableClass;
}
