/*
 * Works out the path of a build launcher for an Ant integration. getExecutable uses a
 * caller-supplied directory first. Otherwise, when defaultsCheck is set, it probes fixed
 * per-platform install paths, and if none exists it reads registry XML files line by line, trying
 * a default registry path before a per-user fallback. The platform comes from a substring match on
 * the os.name property: Mac OS X gets a build.command launcher, and every other platform gets
 * build.
 */
package com.zerog.ia.integration.ant.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;

public class IALocator {

    /**
     * Install directory given by the caller. It may be null, and getExecutable appends a separator
     * to it in place.
     */
    private String location;
    /**
     * When true, fixed install paths are probed before any registry is read.
     */
    private boolean defaultsCheck;

    private String sep = File.separator; // "/" or "\"
    /**
     * Read once at construction. Every platform branch tests it with a case-sensitive indexOf.
     */
    private String platform = System.getProperty("os.name");
    private String userHome = System.getProperty("user.home");

    private String DEFAULT_WINDOWS_EXECUTABLE_LOCATION = "C:\\Program Files\\InstallAnywhere 6 Enterprise\\build.exe";
    private String DEFAULT_MACOSX_EXECUTABLE_LOCATION = "/Applications/InstallAnywhere 6 Enterprise/build.command";
    /**
     * Built from user.home when the locator is created.
     */
    private String DEFAULT_UNIX_EXECUTABLE_LOCATION = userHome + "/InstallAnywhere 6 Enterprise/build";

    private String DEFAULT_WINDOWS_REGISTRY_LOCATION = "C:\\Program Files\\Zero G Registry\\.com.zerog.registry.xml";
    private String DEFAULT_MACOSX_REGISTRY_LOCATION = "/Library/Preferences/.com.zerog.registry.xml";
    private String DEFAULT_UNIX_REGISTRY_LOCATION = "/var/.com.zerog.registry.xml";

    /**
     * The per-user registries are consulted only when the default registry is absent or yields no
     * matching entry.
     */
    private String FALLBACK_WINDOWS_REGISTRY_LOCATION = userHome + "\\.com.zerog.registry.xml";
    private String FALLBACK_MACOSX_REGISTRY_LOCATION = userHome + "/Library/Preferences/.com.zerog.registry.xml";
    private String FALLBACK_UNIX_REGISTRY_LOCATION = userHome + "/.com.zerog.registry.xml";

    public IALocator(String location, boolean defaultsCheck) 
    {
	this.location = location;
	this.defaultsCheck = defaultsCheck;
    }

    /**
     * Returns the launcher path and logs it to standard error. If the registry lookup fails for
     * both files, the result is null. For example, a location of /opt/ia on Linux yields
     * /opt/ia/build.
     */
    public String getExecutable() 
    {
	String executable = "";
	/********************************* Executable checks *********************************
	 * Sequence: uses the location passed in if there is one.
	 * 	Otherwise, if defaultsCheck is true, looks for the executable at the default
	 *	install locations. If it is still not found, it is read from the registry.
	 ***********************************************************************************/
	if (location == null) {
	    System.err.println("IALocation not specified");
	    if (defaultsCheck) {
		/****************************** Windows Checks *******************************/
		if (platform.indexOf("Windows") != -1 && new File(DEFAULT_WINDOWS_EXECUTABLE_LOCATION).exists()) {
		    executable = DEFAULT_WINDOWS_EXECUTABLE_LOCATION;
		}
		/****************************** Mac OS X Checks ******************************/
		else if (platform.indexOf("Mac OS X") != -1 && new File(DEFAULT_MACOSX_EXECUTABLE_LOCATION).exists()) {
		    executable = DEFAULT_MACOSX_EXECUTABLE_LOCATION;
		}
		/****************** Unix, also tried if the checks above fail ****************/
		else if (new File(DEFAULT_UNIX_EXECUTABLE_LOCATION).exists()) {
		    executable = DEFAULT_UNIX_EXECUTABLE_LOCATION;
		}
	    }
	    //If the executable wasnt found in expected locations check the registry
	    if (executable.equals("")) {
		executable = getExecutableFromRegistry();
	    }
	}
	else {//use location specified by user
	    // Ensures exactly one separator before the launcher name; /opt/ia/ is left unchanged.
	    if (!location.endsWith(sep)) { 
		location = location + sep; 
	    }
	    if (platform.indexOf("Mac OS X") == -1) {
		executable = location + "build";
	    } else {
		executable = location + "build.command";
	    }		
	}

	System.err.println("Using IA Executable: " + executable);

	return executable;
    }

    private String getExecutableFromRegistry() 
    {	
	String defaultRegistry = getDefaultRegistryLocation();
	String fallBackRegistry = getFallBackRegistryLocation();

	String executable = "";
	// A null from the default registry (missing file, no match or read error) moves the lookup on
	// to the fallback registry.
	if (grabExecutableLocationFromRegistry(defaultRegistry) != null) {
	    executable = grabExecutableLocationFromRegistry(defaultRegistry);
	} else {
	    executable = grabExecutableLocationFromRegistry(fallBackRegistry);
	}

	return executable;
    }

    private String getDefaultRegistryLocation()
    {
	String registry = "";
	/***************************** Windows Registry Checks ***************************/
	if (platform.indexOf("Windows") != -1) {
	    registry = DEFAULT_WINDOWS_REGISTRY_LOCATION;
	}
	/*************************** Mac OS X Registry Checks **************************/
	else if (platform.indexOf("Mac OS X") != -1) {
	    registry = DEFAULT_MACOSX_REGISTRY_LOCATION;
	}
	/**************************** Unix Registry Checks ***************************/
	else {
	    registry = DEFAULT_UNIX_REGISTRY_LOCATION;
	}	

	return registry;
    }	

    private String getFallBackRegistryLocation()
    {
	String registry = "";
	if (platform.indexOf("Windows") != -1) {
	    registry = FALLBACK_WINDOWS_REGISTRY_LOCATION;
	}
	else if (platform.indexOf("Mac OS X") != -1) {
	    registry = FALLBACK_MACOSX_REGISTRY_LOCATION;
	}
	else {
	    registry = FALLBACK_UNIX_REGISTRY_LOCATION;
	}
	return registry;
    }

    /**
     * Returns null when the file is missing, no line matches, or any exception occurs while
     * reading or parsing.
     */
    private String grabExecutableLocationFromRegistry(String registryPath) 
    {
	File registryFile = new File(registryPath);

	if (!registryFile.exists()) {
	    return null;
	} 

	String lastLine = null;

	InputStreamReader fileReader = null;
	BufferedReader bufferedReader = null;

	try {
	    fileReader = new FileReader(registryFile);
	    bufferedReader = new BufferedReader(fileReader);
	    String line = null;

	    // Only the last matching line is kept, so when several entries match, the one latest in
	    // the file wins.
	    while((line = bufferedReader.readLine()) != null) {
		//Only matches the hardcoded product version and id
		if (line.indexOf("product") != -1 &&
		    line.indexOf("version=\"6.0.0.0\" support_url=\"http://www.ZeroG.com/support\" name=\"InstallAnywhere 6 Enterprise\" id=\"3f410479-1ebf-11b2-a205-bd6ecdbe1d21\"") != -1) {
		    lastLine = line;
		}
	    }

	    if (fileReader != null) {
		fileReader.close();
	    }
	    if (bufferedReader != null) {
		bufferedReader.close();
	    }

	    if (lastLine == null) {
		return null;
	    }

	    // Takes the text between location=" and the next quote. For location="/opt/ia", startIndex
	    // points just past the opening quote and the result is /opt/ia.
	    int startIndex = lastLine.indexOf("location=\"") + "location=\"".length();
	    int endIndex = lastLine.indexOf("\"", startIndex);

	    String executableLocation = lastLine.substring(startIndex, endIndex);

	    // The registry stores a directory, so the platform's launcher name is appended, giving
	    // /opt/ia/build on Linux.
	    if (platform.indexOf("Mac OS X") == -1) {
		executableLocation = executableLocation + sep + "build";
	    } else {
		executableLocation = executableLocation + sep + "build.command";
	    }

	    return executableLocation;
	} catch (Exception ex) {
	    return null;
	}
    }
}
