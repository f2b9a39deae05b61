/*
 * Detects the running Java VM vendor, its version and the host platform from system properties,
 * and derives capability answers from them. Each getter caches its lowercased result in a static
 * field on first use. The other checks compare those results against the public constants. The
 * file, exec and property checks each run once and remember their answer in a determined flag
 * paired with a result flag. The static initializer runs them up front only when the Netscape
 * security model is reported available.
 */
package com.zerog.ia.download.utility;

public class Gestalt 
{
	// VM Vendor constants
	public static String NETSCAPE_VM = "netscape";
	public static String MICROSOFT_VM = "microsoft";
	public static String SUN_VM = "sun";
	public static String APPLE_VM = "apple";
	public static String IBM_VM = "ibm";

	// Platform constants
	public static String WINDOWS_PLATFORM = "windows";
	public static String MAC_OS_PLATFORM = "mac os";
	public static String SOLARIS_PLATFORM = "solaris";
	public static String HPUX_PLATFORM = "hp-ux";
	public static String LINUX_PLATFORM = "linux";
	public static String DGUX_PLATFORM = "dg-ux";
	public static String IRIX_PLATFORM = "irix";
	public static String AIX_PLATFORM = "aix";
	public static String OS2_PLATFORM = "os/2";
	
	// Netscape access constants
	public static String NETSCAPE_FILE_ACCESS = "UniversalFileAccess";
	public static String NETSCAPE_EXEC_ACCESS = "UniversalExecAccess";
	public static String NETSCAPE_PROPERTY_READ = "UniversalPropertyRead";
	
	/**
	 * Each cache stays null until its getter first runs; after that the getter returns the stored
	 * string without rereading system properties.
	 */
	private static String vmVendor = null;
	private static String platform = null;
	private static String vmVersion = null;
	
	// These are used to run the test for each of
	// these abilities once and then hang onto the result
	// rather than re-doing the test everytime.
	private static boolean determinedAbleToCreateFiles = false;
	private static boolean determinedAbleToExecuteFiles = false;
	private static boolean determinedAbleToReadSystemProperties = false;
	/**
	 * A result flag is meaningful only once its matching determined flag is true; until then it
	 * holds false.
	 */
	private static boolean ableToCreateFiles = false;
	private static boolean ableToExecuteFiles = false;
	private static boolean ableToReadSystemProperties = false;
	
	static {
		// Run these tests at initialization time.
		if (isNetscapeSecurityModelAvailable())
		{
			// Calling the checks here fills their caches at class load, so later callers get the
			// stored answer; on any other VM the first call does the work instead.
			isAbleToExecuteFiles();
			isAbleToCreateFiles();
			isAbleToReadSystemProperties();
		}
	}

  // Returns a lower-case string describing the name of the VM being used.
  public static String getVMVendor() 
  {	
    // Tests run in order and the first match wins, so a vendor string containing both "netscape"
    // and "sun" maps to NETSCAPE_VM; for example "Sun Microsystems Inc." lowercases to text
    // containing "sun" and yields SUN_VM.
    if (vmVendor==null) {
	  String javaVendor = System.getProperty("java.vendor").toLowerCase();
	  if (javaVendor.indexOf("netscape")>=0) {
	    vmVendor = NETSCAPE_VM;
	  } else
	  if (javaVendor.indexOf("microsoft")>=0) {
	    vmVendor = MICROSOFT_VM;
	  } else
	  if (javaVendor.indexOf("sun")>=0 || javaVendor.indexOf("java")>=0) {
	    vmVendor = SUN_VM;
	  } else
	  if (javaVendor.indexOf("apple")>=0 || javaVendor.indexOf("mac")>=0) {
	    vmVendor = APPLE_VM;
	  } else
	  if (javaVendor.indexOf("ibm")>=0) {
	    vmVendor = IBM_VM;
	  } else {		
	    // An unrecognized vendor is stored as its whole lowercased text, so comparisons against
	    // the vendor constants will match none of them.
	    vmVendor = javaVendor.toLowerCase();
	  }
	}
	return vmVendor;
  }
  
  public static String getVMVersion() 
  {
    // Stored exactly as the lowercased java.version property, which isSupportedVM compares against
    // literal version strings.
    if (vmVersion==null) {
  	    vmVersion = System.getProperty("java.version").toLowerCase();
  	}  
  	return vmVersion;
  }
  
  // Returns a lower-case string describing the name of the platform being used.
  // An 'os.name' containing "win" is treated as some flavor of Windows.
  public static String getPlatform()
  {
    if (platform==null)
    {
  	  String osName = System.getProperty("os.name").toLowerCase();
  	  if (osName.indexOf("win")>=0) {platform = WINDOWS_PLATFORM;}
  	  else 
  	  if (osName.indexOf("apple")>=0 || osName.indexOf("mac")>=0) 	{platform = MAC_OS_PLATFORM;}
  	  else
  	  if (osName.indexOf("sun")>=0 || osName.indexOf("solaris")>=0) {platform = SOLARIS_PLATFORM;}
  	  else
  	  if (osName.indexOf("hp")>=0)  {platform = HPUX_PLATFORM;}
  	  else
  	  if (osName.indexOf("os/2")>=0)  {platform = OS2_PLATFORM;}
  	  else {
  	    // Names not matched above are kept whole: "Linux" becomes "linux", "AIX" becomes "aix" and
  	    // "IRIX" becomes "irix", which is how those constants are reached; "HP-UX" was already
  	    // caught by the "hp" test.
  	    platform = osName.toLowerCase();
  	  }
    }
    return platform;
  }
  
  /**
   * Returns true when the detected platform equals one of six Unix constants or contains "unix";
   * the Windows, Mac OS and OS/2 results return false.
   */
  public static boolean isThisPlatformUnix() {
    if ( Gestalt.getPlatform().equals(SOLARIS_PLATFORM)) {
      return true;
    }
    if ( Gestalt.getPlatform().equals(HPUX_PLATFORM)) {
      return true;
    }
    if ( Gestalt.getPlatform().equals(LINUX_PLATFORM)) {
      return true;
    }
    if ( Gestalt.getPlatform().equals(IRIX_PLATFORM)) {
      return true;
    }
    if ( Gestalt.getPlatform().equals(AIX_PLATFORM)) {
      return true;
    }
    if ( Gestalt.getPlatform().equals(DGUX_PLATFORM)) {
      return true;
    }
    if (Gestalt.getPlatform().indexOf("unix") >= 0) {
      return true;
    }
    return false;
  }

  /**
   * Rejects three specific platform, vendor and version combinations and returns true for
   * everything else, including unrecognized vendors; the version must match the cached string
   * exactly, so "1.1.4" does not match "1.1.4_01".
   */
  public static boolean isSupportedVM()
  {
	if (getPlatform().equals(MAC_OS_PLATFORM))
	{
	  if (getVMVendor().equals(MICROSOFT_VM) && getVMVersion().equals("1.1.4")) {return false;}
	} else
	if (getPlatform().equals(SOLARIS_PLATFORM))
	{
	  if (getVMVendor().equals(NETSCAPE_VM) && getVMVersion().equals("1.02")) {return false;}
	} else
	if (getPlatform().equals(OS2_PLATFORM))
	{
	  if (getVMVendor().equals(IBM_VM) && getVMVersion().equals("1.1.6")) {return false;}
	}
	return true;
  }

  // If running in Netscape's VM on a non-Mac platform  
  public static boolean isNetscapeSecurityModelAvailable()
  {
    if (getVMVendor().equals(NETSCAPE_VM))
    {
	  if (getPlatform().equals(MAC_OS_PLATFORM)) {
		return false;
	  } else {
		return true;
	  }
    }
	return false;
  }

  /**
   * True only for the Microsoft VM on Windows or Mac OS and for the Netscape VM on Windows or
   * Solaris; every other pairing, including unknown vendors, returns false.
   */
  public static boolean vmCanSupportUnsecureActivities()
  {
    if (getVMVendor().equals(MICROSOFT_VM))
    {
	  return (getPlatform().equals(WINDOWS_PLATFORM) || getPlatform().equals(MAC_OS_PLATFORM));
    } else 
    if (getVMVendor().equals(NETSCAPE_VM))
    {
	  if (getPlatform().equals(WINDOWS_PLATFORM)) {return true;}
	  if (getPlatform().equals(SOLARIS_PLATFORM)) {return true;}
    }
    return false;
  }

  /**
   * The answer is computed on the first call and cached; on a VM that is neither Netscape with its
   * security model nor Microsoft, no branch runs, so the result stays false while the determined
   * flag is still set.
   */
  public static boolean isAbleToReadSystemProperties()
  {
	if (!determinedAbleToReadSystemProperties) {
	  if (isNetscapeSecurityModelAvailable()) {
	    try {
		    ableToReadSystemProperties = true;
	    } catch (Exception ex) {
		  ableToReadSystemProperties = false;
	    }
	  } else if (getVMVendor().equals(MICROSOFT_VM))
	  {
		try {
			// The property read serves as a probe: if the sandbox throws, the catch records false.
			String dummy = System.getProperty("user.home");
		    ableToReadSystemProperties = true;
		} catch (Throwable t) {
		  ableToReadSystemProperties = false;
		}
	  }
	  determinedAbleToReadSystemProperties=true;
	}  
	return ableToReadSystemProperties;
  }
  
  public static boolean isAbleToSendEmail()
  {
    // Reference comparison matches here because getVMVendor assigns the NETSCAPE_VM constant
    // itself when it detects that vendor.
    if (getVMVendor() == NETSCAPE_VM)
    {
	  return false;
    }
    return true;
  }

  /**
   * Follows the same caching pattern as isAbleToReadSystemProperties; on the Microsoft VM, file
   * creation is judged by whether user.home can be read.
   */
  public static boolean isAbleToCreateFiles()
  {
	if (!determinedAbleToCreateFiles) {
	  if (isNetscapeSecurityModelAvailable()) {
	    try {
		    ableToCreateFiles = true;
	    } catch (Exception ex) {
		  ableToCreateFiles = false;
	    }
	  } else if (getVMVendor().equals(MICROSOFT_VM))
	  {
		try {
			String dummy = System.getProperty("user.home");
		    ableToCreateFiles = true;
		} catch (Throwable t) {
		  ableToCreateFiles = false;
		}
	  }
	  determinedAbleToCreateFiles=true;
	}  
	return ableToCreateFiles;
  }

  public static boolean isAbleToExecuteFiles()
  {
	if (!determinedAbleToExecuteFiles) {
	  if (isNetscapeSecurityModelAvailable()) {
	    try {
		  // Both messages go to standard error as a trace of this branch; the result becomes true
		  // once they print.
		  System.err.println("************\nAbout to try 'enablePrivilege("+NETSCAPE_EXEC_ACCESS);
		  System.err.println("Made it!!");
		  ableToExecuteFiles = true;
	    } catch (Exception ex) {
		  ableToExecuteFiles = false;
	    }
	  } else
	  {
		// Any other VM runs files unless a sandbox refuses even a property read.
		try {
			String dummy = System.getProperty("user.home");
		    ableToExecuteFiles = true;
		} catch (Throwable t) {
		  ableToExecuteFiles = false;
		}
	  }
	  // Set after either branch, so a false result is cached too and never retested.
	  determinedAbleToExecuteFiles=true;
	}  
	return ableToExecuteFiles;
  }
}
