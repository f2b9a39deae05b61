/*
 * Finds a local Tomcat install on Windows from the registry, and reads any local-machine registry
 * value. The Tomcat half reads a service's ImagePath command line through Regor and strips it down
 * to a root directory. getTomcatVersion and getTomcatDirectoryRoot() probe the same service names
 * in the same order, so the name one returns matches the root the other returns. The second half
 * calls the private native registry methods of the Preferences implementation by reflection,
 * trying the 64-bit registry view before the 32-bit one. Nothing is cached, so every lookup reads
 * the registry again.
 */
package com.rennemex.util;

import at.jta.RegistryErrorException;
import at.jta.Regor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.prefs.Preferences;

public class RegistryReaderUtil {
 
	private static RegistryReaderUtil _instance = null;
	
	protected static final int  HKEY_LOCAL_MACHINE = 0x80000002;
	/**
	 * These values are passed to the native open call, where one of the two WOW64 flags is OR'ed
	 * with KEY_READ to choose which registry view is read.
	 */
	protected static final int  KEY_WOW64_32KEY = 0x0200;
	protected static final int  KEY_WOW64_64KEY = 0x0100;
	protected static final int  KEY_READ = 0x20019;
	
    protected static final int  REG_SUCCESS = 0;
    protected static final int REG_NOTFOUND = 2;
    protected static final int REG_ACCESSDENIED = 5;
 	
 	protected RegistryReaderUtil() {
  	}
 	
 	public static RegistryReaderUtil getInstance() {
 		if (_instance == null) {
 			_instance = new RegistryReaderUtil();
 			
 			return _instance;
 		} else {
 			return _instance;
 		}
 	}
 	
	public String getTomcatDirectoryServicePath(String sServiceName) {
		if (sServiceName == null)
			return null;
		
		String sPath = "SYSTEM\\CurrentControlSet\\Services\\" + sServiceName;
		System.out.println("Registry String: " + sPath);
		
		String sServiceCmdline=null;
		try
		{
		   Regor myReg = new Regor();
		   int myKey = myReg.openKey(Regor.HKEY_LOCAL_MACHINE, sPath);
		   // A -1 handle is treated as key not found, so an absent service is reported as null
		   // rather than as an exception.
		   if (myKey == -1)
		   {
			   return null;
		   }

		   // ImagePath holds the service's command line, which may be quoted and followed by
		   // arguments; the root-directory methods parse it.
		   sServiceCmdline = Regor.parseValue(myReg.readValue(myKey, "ImagePath"));
		   myReg.closeKey(myKey);
		}
		catch(RegistryErrorException e )
		{
			e.printStackTrace();
			return null;
		}
		
		return sServiceCmdline;
	}
    
	private String getVMWareTomcatDirectoryRoot() {
		String sServicePath = getTomcatDirectoryServicePath("vctomcat");
		String sRoot = null;
		String[] paths = null;

		if (sServicePath == null)
			return null;
    
		if (sServicePath.indexOf("\"") != -1) {
			// Path will be enclosed in quotes
			paths = sServicePath.split("\"");
		} else {
			// There will be no quotes, use space as a delimiter
			paths = sServicePath.split("\\s+");		
		}
		
		// At this point, each path entry will have additional arguments
		// appended to it.  We're just looking for the root path so we'll
		// terminate the root path entry when we find the standard server
		// config file.
		for( int i=0; i< paths.length; i++) {
			// The first piece containing "conf" is cut just before the separator in front of
			// "conf\". For C:\App\TC\conf\server.xml, "conf\" starts at 10 and iDirEnd is 9, so
			// the root is C:\App\TC.
			if (paths[i].indexOf("conf") != -1) {
				int iDirEnd = paths[i].lastIndexOf("conf\\") - 1;
				sRoot = paths[i].substring(0, iDirEnd);
				break;
			}
		}
		
		// Just in case the server config lives in a funky place
		// we'll try this too.
		if (sRoot == null) {
			// Find the root dir of this command path. We're
			// finding and removing the bin\\ and beyond because
			// we're trying to achieve this:
			// "C:\Program Files\App\TC\bin\tomcat6.exe" 
			int iDirEnd = sServicePath.lastIndexOf("bin\\") - 1;
      
			// For "C:\TC\bin\t.exe" with its quotes, "bin\" starts at 7 and iDirEnd is 6, so
			// substring(1, 6) drops the leading quote and the separator and gives C:\TC.
			if (sServicePath.indexOf("\"") != -1) {
				//If the service path is wrapped in quotes, need to remove the quotes too
				sRoot = sServicePath.substring(1, iDirEnd);
			} else {
				sRoot = sServicePath.substring(0, iDirEnd);
			}
		}

		System.out.println("getVMWareTomcatDirectoryRoot: " + sRoot);
		return sRoot;
	}

	private String getTomcatDirectoryRoot(String tomcatName) {
		System.out.println(
			"getTomcatDirectoryRoot(tomcatName = " + tomcatName + "): ");

		// First, grab the full path to the tomcat service
		String sServicePath = getTomcatDirectoryServicePath(tomcatName);
		
		if (sServicePath != null) {
			System.out.println("success getting service path = " + sServicePath);
		
			//Currently, we just want the ROOT directory of the service path.  The
			// other stuff isn't relevant to our needs.  Stated differently, we're 
			// finding the root dir of this command path "C:\Program Files\Tomcat 5.5\bin\tomcat5.exe"
			int iLastSpace = 0;
			String sRoot = null;
			// Subtracting 4 steps back over "bin" to the separator before it. For
			// C:\Tomcat\bin\tomcat5.exe the last backslash is at 13, so the root is substring(0,
			// 9), which is C:\Tomcat. A quoted path shifts every index by one, and substring(1,
			// ...) makes up for that.
			iLastSpace = sServicePath.lastIndexOf("\\") - 4;
		
			if (sServicePath.indexOf("\"")!=-1) {
				sRoot = sServicePath.substring(1, iLastSpace);//If the service path is wrapped in quotes, need to remove the quotes too
			} else { 
				sRoot = sServicePath.substring(0, iLastSpace);
			}

			System.out.println("getTomcatDirectoryRoot(" + tomcatName + "): " + sRoot);
			return sRoot;
		} else {
			return null;
		}	
	}

	public boolean isUsingVMWareTomcat() {
		String sTomcat = getTomcatVersion();
		
		if (sTomcat == null)
			return false;
		
		// True only when the first probe in getTomcatVersion, the "vctomcat" service, produced a
		// root.
		return sTomcat.contentEquals("vctomcat");
	}
	
	/**
	 * Returns the name of the first service in the fixed probe order whose root resolves, or null
	 * when none does. The order decides which install wins when several are registered.
	 */
	public String getTomcatVersion() {
		String sRoot = getVMWareTomcatDirectoryRoot();
		if (sRoot != null)
			return "vctomcat";
		
		sRoot = getTomcatDirectoryRoot("Tomcat8");
		
		if( sRoot != null)
			return "Tomcat8";

		sRoot = getTomcatDirectoryRoot("Tomcat7");
		
		if( sRoot != null)
			return "Tomcat7";
		
		sRoot = getTomcatDirectoryRoot("Tomcat6");
		if( sRoot != null) {
			return "Tomcat6";
		}
		
		sRoot = getTomcatDirectoryRoot("Tomcat5");
		if( sRoot != null) {
			return "Tomcat5";
		}

		sRoot = getTomcatDirectoryRoot("Tomcat8.exe");
		if( sRoot != null) {
			return "Tomcat8.exe";
		}

		sRoot = getTomcatDirectoryRoot("Tomcat7.exe");
		if( sRoot != null) {
			return "Tomcat7.exe";
		}

		sRoot = getTomcatDirectoryRoot("Tomcat6.exe");
		if( sRoot != null) {
			return "Tomcat6.exe";
		}
		
		sRoot = getTomcatDirectoryRoot("Tomcat5.exe");
		if( sRoot != null) {
			return "Tomcat5.exe";
		}
		
		return sRoot;
	}
    
    public String getTomcatDirectoryRoot() {
		String sRoot = getVMWareTomcatDirectoryRoot();
		if (sRoot != null)
			return sRoot;
		
		sRoot = getTomcatDirectoryRoot("Tomcat8");
		if( sRoot!= null) {
			return sRoot;
		}
		
		sRoot = getTomcatDirectoryRoot("Tomcat7");
		if( sRoot!= null) {
			return sRoot;
		}
		
		sRoot = getTomcatDirectoryRoot("Tomcat6");
		if( sRoot!= null) {
			return sRoot;
		}
		
		sRoot = getTomcatDirectoryRoot("Tomcat5");
		if( sRoot != null) {
			return sRoot;
		}

		sRoot = getTomcatDirectoryRoot("Tomcat8.exe");
		if( sRoot != null) {
			return sRoot;
		}

		sRoot = getTomcatDirectoryRoot("Tomcat7.exe");
		if( sRoot != null) {
			return sRoot;
		}

		sRoot = getTomcatDirectoryRoot("Tomcat6.exe");
		if( sRoot != null) {
			return sRoot;
		}
		
		sRoot = getTomcatDirectoryRoot("Tomcat5.exe");
		if( sRoot != null) {
			return sRoot;
		}
		
		return sRoot;
    }
	
	////////////////////////////////////////////////////////////////////////////
	//
	// NOTE:
	// Nothing following this comment is related to the use of the JTA class
	// library.  The registry is accessed directly through the Preferences
	// implementation's native methods, looked up by reflection.
	//
	////////////////////////////////////////////////////////////////////////////

    protected static Preferences userRoot = Preferences.userRoot();
    protected static Preferences systemRoot = Preferences.systemRoot();
    /**
     * The reflective lookups below search this class, and the methods are then invoked on
     * systemRoot, so both roots have to be instances of the same implementation class.
     */
    protected static Class<? extends Preferences> userClass = userRoot.getClass();

    protected static Method regOpenKey = null;
    protected static Method regCloseKey = null;
    protected static Method regQueryValueEx = null;

    static {
      // If a lookup fails, for instance because the Preferences implementation lacks these
      // methods, the exception is printed and that method and those after it stay null.
      // getRegistryValueFromLocalMachine checks all three and then returns null.
      try {
        // Find methods in Preferences
        regOpenKey = userClass.getDeclaredMethod("WindowsRegOpenKey",
          new Class[] { Integer.TYPE, byte[].class, Integer.TYPE });
        regOpenKey.setAccessible(true);
        regCloseKey  = userClass.getDeclaredMethod("WindowsRegCloseKey",
          new Class[] { Integer.TYPE });
        regCloseKey.setAccessible(true);
        regQueryValueEx = userClass.getDeclaredMethod("WindowsRegQueryValueEx",
          new Class[] { Integer.TYPE, byte[].class });
        regQueryValueEx.setAccessible(true);
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }

    protected byte[] toCstr(String str) {
      // The native calls take a NUL-terminated byte string. Each char is narrowed to one byte,
      // which loses anything above 0xFF, and a 0 is appended, so "ab" becomes {97, 98, 0}.
      byte[] result = new byte[str.length() + 1];
      for (int i = 0; i < str.length(); i++) {
        result[i] = (byte) str.charAt(i);
      }
      result[str.length()] = 0;
      return result;
    }

    protected String getRegistryValueFromLocalMachine(String sPath, String sRegKeyName, int windowsBit) {
      String sRegKeyValue = null;

      if (regOpenKey == null || regQueryValueEx == null || regCloseKey == null) {
        return null;
      }

      try {
        // The open call returns an int array in which slot 0 is the key handle and slot 1 the
        // status code.
        int[] handles = (int[]) regOpenKey.invoke(systemRoot, new Object[] {
            new Integer(HKEY_LOCAL_MACHINE), toCstr(sPath),
            new Integer(KEY_READ | windowsBit) });

        if (handles[1] != REG_SUCCESS) {
          return null;
        }

        byte[] valb = (byte[]) regQueryValueEx.invoke(systemRoot,
            new Object[] { new Integer(handles[0]),
            toCstr(sRegKeyName) });

        // The key is closed only after a successful open, since a failed open has already returned
        // above.
        regCloseKey.invoke(systemRoot, new Object[] { new Integer(handles[0]) });

        // trim removes leading and trailing characters up to space, NUL terminators included, and
        // a null result from the query stays null.
        sRegKeyValue = (valb != null ? new String(valb).trim() : null);
      }
      catch (IllegalArgumentException e) {
        e.printStackTrace();
      }
      catch (IllegalAccessException e) {
        e.printStackTrace();
      }
      catch (InvocationTargetException e) {
        e.printStackTrace();
      }

      return sRegKeyValue;
    }

    public String getRegistryValueFromLocalMachine(String sPath, String sRegKeyName) {
	  if(sPath == null || sRegKeyName == null)
		  return null;
	  
      System.out.println("Registry String: " + sPath);

      // Try the 64 bit registry view first; if that fails,
      // fall back to the 32 bit registry view.
	  String sRegKeyValue = getRegistryValueFromLocalMachine(sPath, sRegKeyName, KEY_WOW64_64KEY);
	  // A null from the 64-bit view covers both a missing key and any printed exception, so either
	  // one triggers the 32-bit retry.
	  if (sRegKeyValue == null) {
			System.out.println("getRegistryValueFromLocalMachine: Failed with 64 bit, trying 32 bit");

			sRegKeyValue = getRegistryValueFromLocalMachine(sPath, sRegKeyName, KEY_WOW64_32KEY);
	  }
	
      return sRegKeyValue;
    }
}
