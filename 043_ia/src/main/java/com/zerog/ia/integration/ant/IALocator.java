package com.zerog.ia.integration.ant;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import org.apache.tools.ant.Task;

import com.zerog.ia.installer.IAEditionConstants;

/**
 * Utility class for locating the IA compiler (build) on 
 * Windows, Linux, Solaris and MacOS X
 **/
public class IALocator {
	
	// Location of iaant.jar
	// Relative to the current working directory
	// This is the value that should be used inside a zip file 
	// produced by IA itself.
	private static final String IAANT_JAR_LOCATION = "resource/build/iaant.jar";
	
	// Attribute in the registry specifying the location 
	private static final String LOCATION_ATTRIBUTE = "location=\"";
	
	// File system separator
	private static final String SEP = java.io.File.separator;
	/**
	 * Read once at class load; every platform test below is a substring match on these values.
	 */
	private static final String OS_NAME    = System.getProperty("os.name");
	private static final String OS_VERSION = System.getProperty("os.version");
	private static final String USER_HOME  = System.getProperty("user.home");
	
	// The ProgramFiles is only set on Windows OSes
	// The DEFAULT_PROGRAM_FILES is only used on 
	// Windows is the ProgramFiles environment variable
	// is not set. See envDir(...) below.
	private static final String ENV_PROGRAM_FILES = "ProgramFiles";
	private static final String DEFAULT_PROGRAM_FILES = "C:\\Program Files";
	
	// Only used on MacOS X
	private static final String APPLICATIONS = "/Applications/";
	
	// Uses the envDir(...) call below to get the ProgramFiles directory
	private static final String PROGRAM_FILES = envDir(ENV_PROGRAM_FILES, DEFAULT_PROGRAM_FILES);
	
	// Compiler executable names per platform
	private static final String WINDOWS_BUILD            = "build.exe";
	private static final String WINDOWS_BUILD_AS_INVOKER = "build-as-invoker.exe";
	private static final String MACOSX_BUILD = "build.command";
	private static final String UNIX_BUILD = "build";

	// Default registry locations
	private static final String DEFAULT_WINDOWS_REGISTRY_LOCATION = PROGRAM_FILES + "\\Zero G Registry\\.com.zerog.registry.xml";
	private static final String DEFAULT_MACOSX_REGISTRY_LOCATION  = "/Library/Preferences/.com.zerog.registry.xml";
	private static final String DEFAULT_UNIX_REGISTRY_LOCATION = "/var/.com.zerog.registry.xml";
	
	// Fallback registry locations
	private static final String FALLBACK_WINDOWS_REGISTRY_LOCATION = USER_HOME + "\\.com.zerog.registry.xml";
	private static final String FALLBACK_MACOSX_REGISTRY_LOCATION  = USER_HOME + "/Library/Preferences/.com.zerog.registry.xml";
	private static final String FALLBACK_UNIX_REGISTRY_LOCATION = USER_HOME + "/.com.zerog.registry.xml";
	
	// If the user would like to manually set
	// the location of the compiler (as apposed
	// to the iaant.jar)
	private String  location;
	private boolean asInvoker;
	private Task task;
	
	// Gets the directory specified by an 
	// environment variable.  If that directory
	// is not found to exist, the provided default
	// directory is used instead.
	private static String envDir(String envVar, String defaultDir) {
	    // System.getenv returns null for an unset variable and new File(null) throws
	    // NullPointerException; the catch turns that, and any other failure, into the default.
	    try {
	        String envDir = System.getenv(envVar);
	        return (new File(envDir)).isDirectory() ? envDir : defaultDir;
	    } catch(Throwable exception) { }
	    return defaultDir;
	}

	public IALocator (String location, boolean asInvoker, Task task) {
		this.location = location;
		this.asInvoker = asInvoker;
		this.task = task;
	}
	
	private void log( String message ) {
		
		// log the message at a log level
		// of 3, which should always show up 
		// when the user uses -verbose mode
		
		task.log( message, 3 );
		
	}
	
	/**
	 * Tries in order: the user-set location, the three default install directories (cloud pack,
	 * Premier, Professional), then the product registry. Returns the first candidate that exists
	 * on disk, or null when none does.
	 */
	public String getExecutable () {
		
		// The executable variable is what
		// will be returned
		String executable = getBuildExecutable( location );
		
		log( "IA executable based on user's specified location: " + executable );
		
		if ( notFound( executable ) ) {
		    // Default-directory candidates always use build.exe on Windows, whatever asInvoker is.
		    executable = getDefaultExecutableLocation( IAEditionConstants.DEFAULT_INSTALL_DIR_NAME_PREMIER_CLOUD_PACK );
		    log( "Default IA Premier with Cloud Pack location: " + executable );
			if ( notFound( executable ) ) {
				executable = getDefaultExecutableLocation( IAEditionConstants.DEFAULT_INSTALL_DIR_NAME_PREMIER );
				log( "Default IA Premier location: " + executable );
				if ( notFound( executable ) ) {
					executable = getDefaultExecutableLocation( IAEditionConstants.DEFAULT_INSTALL_DIR_NAME_PROFESSIONAL );
					log( "Default IA Professional location: " + executable );
					if ( notFound( executable ) ) {
						executable = getExecutableFromRegistry();
						log( "IA location according to product registry: " + executable );
						if ( notFound( executable ) )
							executable = null;
					}
				}
			}
		}
		
		// If the executable is not null then we 
		// found an IA Executable!
		
		if ( executable != null ) {
		
			log( "Returning IA Executable: " + executable );
			
		}
		
		return executable;
		
	}
	
	private String getBuildExecutable( String location ) {
		
		// No user location: returning null makes getExecutable fall through to the defaults.
		if ( location == null ) return null;
		
		// Ensures exactly one separator before the file name, e.g. "/opt/ia" becomes
		// "/opt/ia/build".
		if ( !location.endsWith( SEP ) ) location += SEP;
		
		if ( isWindows() ) {
			// Any os.version containing "6." counts as Vista here; only then, and only with
			// asInvoker set, is the as-invoker executable chosen.
			if ( asInvoker && isWindowsVista() )
				return location + WINDOWS_BUILD_AS_INVOKER;
			else
				return location + WINDOWS_BUILD;
		} else if ( isMacOSX() ) {
			return location + MACOSX_BUILD;
		} else {
			return location + UNIX_BUILD;	
		}
		
	}
	
	private String getDefaultExecutableLocation ( String installDirName ) {
		
		if ( isWindows() ) {
			return PROGRAM_FILES + "\\" + installDirName + "\\" + WINDOWS_BUILD;
		} else if ( isMacOSX() ) {
			// APPLICATIONS already ends with "/", giving "/Applications/<dir>/build.command".
			return APPLICATIONS + installDirName + "/" + MACOSX_BUILD;
		} else {
		    // For Unix, use the default install directory = {user.home}/installDirName/build
		    return USER_HOME + "/" + installDirName + "/" + UNIX_BUILD;
		}
		
	}
	
	private boolean notFound( String executable ) {
		
		// Checks existence only, not whether the file can run. Null counts as not found and is not
		// logged.
		boolean found = ( executable != null ) && new File ( executable ).exists();
		
		if ( !found && executable != null) log( "IA not found at: " + executable );
			
		return !found;
		
	}
	
	private String getExecutableFromRegistry() {
		
		String defaultRegistryLocation = getDefaultRegistryLocation();
		
		String fallBackRegistryLocation = getFallBackRegistryLocation();
		
		// The system-wide registry wins; the per-user file is read only when the first yields
		// nothing. On success the default file is parsed twice.
		if ( grabExecutableLocationFromRegistry( defaultRegistryLocation ) != null ) {
			return grabExecutableLocationFromRegistry( defaultRegistryLocation );
		} else {
			return grabExecutableLocationFromRegistry( fallBackRegistryLocation );	
		}
		
	}
	
	private String getDefaultRegistryLocation() {
		
		if ( isWindows() ) {
			return DEFAULT_WINDOWS_REGISTRY_LOCATION;
		} else if ( isMacOSX() ) {
			return DEFAULT_MACOSX_REGISTRY_LOCATION;
		} else {
			return DEFAULT_UNIX_REGISTRY_LOCATION;
		}
		
	}
	
	private String getFallBackRegistryLocation() {
		
		if ( isWindows() ) {
			return FALLBACK_WINDOWS_REGISTRY_LOCATION;
		} else if ( isMacOSX() ) {
			return FALLBACK_MACOSX_REGISTRY_LOCATION;
		} else {
			return FALLBACK_UNIX_REGISTRY_LOCATION;
		}
		
	}
	
	public static boolean isMacOSX () {
		// Case-sensitive, unlike the lower-cased tests for the other platforms.
		return OS_NAME.indexOf( "Mac OS X" ) >= 0;
	}
	
	public static boolean isWindows() {
		return OS_NAME.toLowerCase().indexOf( "win" ) >= 0;
	}
	
	public static boolean isWindowsVista() {
		return isWindows() && OS_VERSION.indexOf( "6." ) >= 0;
	}
	
	public static boolean isLinux() {
		return OS_NAME.toLowerCase().indexOf( "lin" ) >= 0;
	}

	public static boolean isSolaris() {
		return OS_NAME.toLowerCase().indexOf( "sol" ) >= 0;
	}
	
	public static boolean isUnix() {
		// Everything that is neither Windows nor Mac OS X, Linux and Solaris included; the path
		// builders use the Unix names for all of these.
		return !isWindows() && !isMacOSX();
	}
	
	private String grabExecutableLocationFromRegistry( String registryLocation ) {
		
		// notFound also logs the missing registry path.
		if ( notFound( registryLocation ) ) return null;
		
		File registryFile = new File ( registryLocation );
		
		FileReader fr = null;
		BufferedReader br = null;
		String line = null;
		
		String iaLocation = null;
		String importantLine = null;
		
		try {
			
			fr = new FileReader( registryFile );
			br = new BufferedReader( fr );
			
			// Loop through all of the registry file and 
			// find the line that specifies the InstallAnywhere
			// executable location
			while ( ( line = br.readLine() ) != null ) {
				
				// Matches on the product-name prefix anywhere in the line; when several lines
				// match, the last one wins.
				if ( line.indexOf( "<product name=\"" + IAEditionConstants.PRODUCT_NAME ) >= 0 ) {
					importantLine = line;
				}
				
			}
			
			if ( fr != null )
				fr.close();
			
			if ( br != null )
				br.close();
			
			// If the importand line that we are looking 
			// for was not found, return null
			if ( importantLine == null ) {
				
				log( "Unable to find " + IAEditionConstants.PRODUCT_CORE_NAME + " in registry: " + registryLocation );
				
				return null;
			}
			
			// Get the index of the location
			int index1 = importantLine.indexOf( LOCATION_ATTRIBUTE ) + LOCATION_ATTRIBUTE.length();
			
			// Get the IA install location
			iaLocation = importantLine.substring( index1, importantLine.indexOf( "\"", index1 ) );
			
			// The location is the text between location=" and the next quote, e.g.
			// location="/opt/ia" gives /opt/ia. Without that attribute indexOf gives -1, so index1
			// is 9 (-1 + 10), and the result is whatever follows offset 9 up to a quote, or an
			// exception caught below. The platform executable name is then appended as for a user
			// location.
			return getBuildExecutable( iaLocation );
			
		} catch ( Exception ex ) {

			log( "Unable to find IA location in registry due to error: " + ex.getMessage() );
			ex.printStackTrace();

			log( "Important Line: " + importantLine );
			
			// Any read or parse failure reads as not found, so getExecutable still returns null
			// rather than throwing.
			return null;
			
		}
		
	}
	
}
