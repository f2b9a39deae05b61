/*
 * Works out the path of an IA build executable for the current operating system. getExecutable
 * tries three sources in order: the directory the caller supplied, a fixed default path for the
 * OS, then an XML product registry file read line by line, first at its default place and then at
 * a fallback under the user's home. The OS checks read the os.name property captured once at class
 * load, and every candidate path is a static string built at that time from os.name, user.home and
 * the ProgramFiles environment variable. Each step reports what it tried on standard error.
 */
package com.zerog.ia.integration.ant;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class IALocator {


    // Constants
    private static final String LOCATION_ATTRIBUTE = "location=\"";
    /**
     * Joins a given or registry location to the executable name; the Windows default paths put in
     * backslashes directly instead.
     */
    private static final String SEP = File.separator;


    // Static Functionalities
    private static final String ENV_PROGRAM_FILES = "ProgramFiles";
    private static final String DEFAULT_PROGRAM_FILES = "C:\\Program Files";
    private static String envDir(String envVar, String defaultDir) {
        // Falls back to the default when the variable is unset or not a directory.
        try {
            // An unset variable gives null, so new File(null) throws NullPointerException, which
            // the catch turns into the default.
            String envDir = System.getenv(envVar);
            File dir = new File(envDir);
            return (dir.isDirectory()) ? envDir : defaultDir;
        } catch (Throwable ex) {
            return defaultDir;
        }
    }

    // OS Specific functionalities
    private static final String OS_NAME = System.getProperty("os.name");

    // User Home
    private static final String USER_HOME = System.getProperty("user.home");

    // Program Files
    private static final String PROGRAM_FILES = envDir(ENV_PROGRAM_FILES, DEFAULT_PROGRAM_FILES);

    // Directory
    private static final String IA_DIR = new StringBuffer("Macrovision").append(SEP)
                                                                        .append("InstallAnywhere 7.1 Enterprise").toString();

    // Executable Targets
    private static final String WINDOWS_BUILD = "build.exe";
    private static final String MACOSX_BUILD = "build.command";
    private static final String UNIX_BUILD = "build";

    // Default Executable Locations
    private static final String DEFAULT_WINDOWS_EXECUTABLE_LOCATION = new StringBuffer(String.valueOf(PROGRAM_FILES)).append('\\')
                                                                                                     .append(IA_DIR)
                                                                                                     .append('\\')
                                                                                                     .append(WINDOWS_BUILD).toString();
    private static final String DEFAULT_MACOSX_EXECUTABLE_LOCATION = new StringBuffer("/Applications/").append(IA_DIR).
                                                                                                          append('/').append(MACOSX_BUILD).toString();
    /**
     * The Unix default sits under the user's home rather than a system directory; String.valueOf
     * turns a missing property into the text "null" instead of throwing.
     */
    private static final String DEFAULT_UNIX_EXECUTABLE_LOCATION = new StringBuffer(String.valueOf(USER_HOME)).append('/').append(IA_DIR).
                                                                       append('/').append(UNIX_BUILD).toString();

    // Registry Locations
    private static final String DEFAULT_WINDOWS_REGISTRY_LOCATION = new StringBuffer(String.valueOf(PROGRAM_FILES)).
                                                                       append("\\Zero G Registry\\.com.zerog.registry.xml").toString();
    private static final String DEFAULT_MACOSX_REGISTRY_LOCATION = "/Library/Preferences/.com.zerog.registry.xml";
    private static final String DEFAULT_UNIX_REGISTRY_LOCATION = "/var/.com.zerog.registry.xml";

    // Fallback Registry Locations
    private static final String FALLBACK_WINDOWS_REGISTRY_LOCATION = new StringBuffer(String.valueOf(USER_HOME)).
                                                                         append("\\.com.zerog.registry.xml").toString();
    /**
     * The fallback registry files are only read when the registry at the default place gives no
     * path.
     */
    private static final String FALLBACK_MACOSX_REGISTRY_LOCATION = new StringBuffer(String.valueOf(USER_HOME)).
                                                                       append("/Library/Preferences/.com.zerog.registry.xml").toString();
    private static final String FALLBACK_UNIX_REGISTRY_LOCATION = new StringBuffer(String.valueOf(USER_HOME)).
                                                                     append("/.com.zerog.registry.xml").toString();

    // Location of iaant.jar
    private static final String IAANT_JAR_LOCATION = "resource/build/iaant.jar";

    // Internal State
    private String location;

    /**
     * location is the install directory from the user; it may be null, which notFound treats as
     * missing.
     */
    public IALocator(String location) {
        this.location = location;
    }

    public String getExecutable() {
        String executable = "";
        System.err.println("IA location specified by user: " + this.location);
        // Only the given directory has to exist, not the executable inside it; if it exists, the
        // OS-specific build name is added without checking further.
        if (notFound(this.location)) {
            // Try again!
            executable = getDefaultExecutableLocation();
            System.err.println("Default IA location: " + executable);
            // The default path is a full executable path, so its existence is checked directly.
            if (notFound(executable)) {
                // This can return null when neither registry file gives a path, so callers may
                // receive null.
                executable = getExecutableFromRegistry();
                System.err.println("IA location according to product registry: " + executable);
            }
        } else {
            executable = getBuildExecutable(this.location);
        }
        System.err.println("Returning IA Executable: " + executable);
        return executable;
    }

    private String getBuildExecutable(String location) {
        // Makes sure one separator comes before the file name, e.g. on Unix both "/opt/ia" and
        // "/opt/ia/" become "/opt/ia/build".
        if (!location.endsWith(SEP)) {
            location = new StringBuffer(location).append(SEP).toString();
        }

        // Windows is tested before Mac OS X, and anything else gets the plain Unix name.
        if (isWindows()) {
            return new StringBuffer(location).append(WINDOWS_BUILD).toString();
        } else if (isMacOSX()) {
            return new StringBuffer(location).append(MACOSX_BUILD).toString();
        } else {
            return new StringBuffer(location).append(UNIX_BUILD).toString();
        }
    }

    private String getDefaultExecutableLocation() {
        if (isWindows()) {
            return DEFAULT_WINDOWS_EXECUTABLE_LOCATION;
        } else if (isMacOSX()) {
            return DEFAULT_MACOSX_EXECUTABLE_LOCATION;
        } else {
            return DEFAULT_UNIX_EXECUTABLE_LOCATION;
        }
    }

    private boolean notFound(String executable) {
        // A null path counts as not found and prints nothing, while an existing file or directory
        // counts as found.
        boolean found = (executable != null) && new File(executable).exists();
        if (!found) {
            if (executable != null) {
                System.err.println("IA not found at: " + executable);
            }
        }
        return !found;
    }

    private String getExecutableFromRegistry() {
        String defaultRegistryLocation = getDefaultRegistryLocation();
        String fallBackRegistryLocation = getFallBackRegistryLocation();
        // The default registry wins whenever it gives a path; otherwise the fallback's result,
        // possibly null, is returned.
        if (grabExecutableLocationFromRegistry(defaultRegistryLocation) != null) {
            return grabExecutableLocationFromRegistry(defaultRegistryLocation);
        } else {
            return grabExecutableLocationFromRegistry(fallBackRegistryLocation);
        }
    }

    private String getDefaultRegistryLocation() {
        if (isWindows()) {
            return DEFAULT_WINDOWS_REGISTRY_LOCATION;
        } else if (isMacOSX()) {
            return DEFAULT_MACOSX_REGISTRY_LOCATION;
        } else {
            return DEFAULT_UNIX_REGISTRY_LOCATION;
        }
    }

    private String getFallBackRegistryLocation() {
        if (isWindows()) {
            return FALLBACK_WINDOWS_REGISTRY_LOCATION;
        } else if (isMacOSX()) {
            return FALLBACK_MACOSX_REGISTRY_LOCATION;
        } else {
            return FALLBACK_UNIX_REGISTRY_LOCATION;
        }
    }

    // Checks to see what OS this is.
    public static boolean isMacOSX() {

        // Unlike the other checks, this match is case-sensitive.
        if (OS_NAME.indexOf("Mac OS X") >= 0) {
            return true;
        }
        return false;
    } // End isMacOSX()

    public static boolean isWindows() {

        // Matches os.name in lower case, so values such as "Windows 10" are caught.
        if (OS_NAME.toLowerCase().indexOf("win") >= 0) {
            return true;
        }
        return false;
    } // End isWindows()

    public static boolean isLinux() {

        if (OS_NAME.toLowerCase().indexOf("lin") >= 0) {
            return true;
        }
        return false;
    } // End isLinux()

    public static boolean isSolaris() {

        if (OS_NAME.toLowerCase().indexOf("sol") >= 0) {
            return true;
        }
        return false;
    } // End isSolaris()

    public static boolean isUnix() {

        // Any OS that is neither Windows nor Mac OS X counts as Unix, including those isLinux or
        // isSolaris recognize.
        if (isWindows() || isMacOSX()) {
            return false;
        } else {
            return true;
        }
    } // End isUnix()

    private String grabExecutableLocationFromRegistry(String registryLocation) {
        // A missing registry file gives null without being read, which lets
        // getExecutableFromRegistry go on to the fallback.
        if (notFound(registryLocation)) {
            return null;
        }

        File registryFile = new File(registryLocation);
        FileReader fr = null;
        BufferedReader br = null;
        String line;
        String importantLine = null;
        try {
            fr = new FileReader(registryFile);
            br = new BufferedReader(fr);

            // The whole file is read; if several product lines match, the last one wins.
            while ((line = br.readLine()) != null) {
                int index = line.indexOf("<product name=\"Macrovision InstallAnywhere");
                if (index >= 0) {
                    importantLine = line;
                }
            }

            if (fr != null) {
                fr.close();
            }
            if (br != null) {
                br.close();
            }

            // A registry with no matching product line also gives null, like a missing file.
            if (importantLine == null) {
                System.err.println("Unable to find InstallAnywhere in registry: " + registryLocation);
                return null;
            }

            // Example: for a line holding location="/opt/ia" other="x", index1 points just past
            // location=" and index2 at the next quote, so iaLocation is "/opt/ia", and on Unix the
            // result becomes "/opt/ia/build".
            int index1 = importantLine.indexOf(LOCATION_ATTRIBUTE) + LOCATION_ATTRIBUTE.length();
            int index2 = importantLine.indexOf("\"", index1);
            String iaLocation = importantLine.substring(index1, index2);
            return getBuildExecutable(iaLocation);
        } catch (Exception ex) {
            System.err.println("Unable to find IA location in registry due to error: ");
            ex.printStackTrace();
            System.err.println("Important Line: " + importantLine);
            return null;
        }
    }

}
