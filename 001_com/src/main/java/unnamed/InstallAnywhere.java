/*
 * Starts the designer application. A static block loads a native library on Windows, and main then
 * sets design-time mode, checks registration, sets up look and feel, redirects logs and writes a
 * diagnostic dump. Last, handleArguments picks a mode from the command line. A "-p" pair is
 * removed wherever it appears before the first argument is examined. The buildOnly flag, set for
 * "-b", suppresses toolkit startup, look and feel and icon preloading.
 */
package unnamed;

import com.apple.mrj.MRJFileUtils;
import com.apple.mrj.MRJOSType;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.Preferences;
import com.zerog.ia.installer.util.ZGPathManager;
import com.zerog.ia.platform.SysJD;
import com.zerog.util.ZGUtil;

import java.awt.Toolkit;
import java.beans.Beans;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Date;
import java.util.StringTokenizer;

/**
 * DesignerFrame entry point. It sets up logging, registration state and the GUI, then dispatches on the
 * command-line arguments.
 */
public class InstallAnywhere
{
	/**
	 * These names are relative paths, so redirectLogs creates the files in the working directory.
	 */
	public static String errLogFileName = "ia_errlog.txt";
	public static String outLogFileName = "ia_outlog.txt";
	public static boolean buildOnly = false;

	/**
	 * Runs when the class loads, before main, and only on Windows; a failure is reported to stderr
	 * and nativeLoaded stays false.
	 */
	static
	{
		nativeLoaded = false;

		if (InstallerUtil.isWindows)
		{
			String lookHere = Preferences.findResourceDir().getPath() + System.getProperty("file.separator");
			// When the lowest VM flag bit is set, System.load gets the full .dll file name;
			// otherwise SysJD.loadLibrary gets the name without an extension.
			if( (InstallerUtil.getVMFlags() & 1) != 0)
			{
				try
				{
					System.load( lookHere + "iawin32.dll");
					nativeLoaded = true;
				}
				catch(Throwable e)
				{
					System.err.println("InstallAnywhere: couldn't load " + lookHere + "iawin32.dll");
				}
			}
			else
			{
				try
				{
					SysJD.loadLibrary(lookHere + "iawin32");
					nativeLoaded = true;
				}
				catch(Throwable e)
				{
					System.err.println("InstallAnywhere: couldn't load " + lookHere + "iawin32");
				}
			}
		}
	}


	public static boolean isBuildOnly()
	{
		return buildOnly;
	}

	private static void handleArguments(String[] args)
	{
		String[]	argsCopy = new String[ args.length];
		for( int i = 0; i < args.length; ++i)
			argsCopy[ i] = ZGUtil.stripChar( args[ i], '"');

		for( int i = 0; i < argsCopy.length; ++i)
		{
			if( argsCopy[ i].equals( "-p"))
			{
				// A "-p" given as the last argument has no path after it, so usage is printed and
				// the process exits with status 0.
				if( i >= argsCopy.length - 1)
				{
					System.err.println("InstallAnywhere: " + argsCopy[ i] + " requires a path parameter afterwards.");
					printUsage(System.err);
					System.exit(0);
				}
				else if(ResourceLocator.setSearchPath( argsCopy[ i + 1]))
				{
					// Drop "-p" and its path from the arguments
					String[]	newArgs = new String[ argsCopy.length - 2];
					int j = 0;
					// For example, {"-p","/x","-b","proj"} with i = 0 becomes {"-b","proj"}.
					for( int k = 0; k < argsCopy.length; ++k)
					{
						if( k != i && k != i + 1)
							newArgs[ j++] = argsCopy[ k];
					}

					argsCopy = newArgs;
				}
				else
				{
					System.err.println("InstallAnywhere: " + argsCopy[ i + 1] + " is a bad path.");
					printUsage(System.err);
					System.exit(0);
				}
			}
		}

		// prefs is consulted only when no arguments remain, where getStartupWizard chooses between
		// the wizard and the plain designer.
		Preferences	prefs = Preferences.getInstance();
		if (argsCopy.length > 0)
		{
			// Only the first remaining argument selects the mode; for -w and -a, an optional
			// second argument names the project.
			if (argsCopy[0].equals("-w"))
			{
				ZGPathManager.getInstance().initialize();
				if (argsCopy.length > 1)
					ZeroGProjectWizard.launchWizard(argsCopy[1]);
				else
					ZeroGProjectWizard.startWizard();
			}
			else if (argsCopy[0].equals("-a"))
			{
				ZGPathManager.getInstance().initialize();

				if (argsCopy.length > 1)
					DesignerLauncher.launchWith(argsCopy[1]);
				else
					DesignerLauncher.launch();
			}
			else if( argsCopy[0].equals( "-b"))
			{
				// Build mode initializes paths with false and hands ProjectManager the whole list,
				// "-b" included, then exits.
				ZGPathManager.getInstance().initialize( false);
				// main set buildOnly only when the raw first argument was -b, so this assignment
				// covers a -b reached after a -p pair was removed, and ProjectManager.main still
				// receives "-b" as its first element.
				buildOnly = true;
				ProjectManager.main( argsCopy);
				System.exit(0);
			}
			else if( argsCopy[0].equals( "-v"))
			{
				System.err.println("InstallAnywhere " + Installer.getVersionWithEdition()
					+ " " + DesignerLauncher.getBuildVersion());
				System.exit(0);
			}
			else if( argsCopy[0].startsWith( "-"))
			{
				System.err.println( "InstallAnywhere: " + argsCopy[ 0] + " is not a valid option or project file.");
				printUsage( System.err);
				System.exit(0);
			}
			else
			{
				ZGPathManager.getInstance().initialize();
				DesignerLauncher.launchWith(argsCopy[0]);
			}
		}
		else
		{
			if (prefs.getStartupWizard())
			{
				ZGPathManager.getInstance().initialize();
				ZeroGProjectWizard.startWizard();
			}
			else
			{
				ZGPathManager.getInstance().initialize();
				DesignerLauncher.launch();
			}
		}
	}

	private static void printUsage( PrintStream ps)
	{
		ps.println( "usage:");
		ps.println( "InstallAnywhere -v                    -- print version info");
		ps.println( "InstallAnywhere [project filename]    -- start IA in default mode");
		ps.println( "                                         with optional project");
		ps.println( "InstallAnywhere -a [project filename] -- start IA in advanced designer");
		ps.println( "                                         with optional project");
		ps.println( "InstallAnywhere -b <project filename> [+/-m] [+/-mv] [+/-w] [+/-wv]");
		ps.println( "                                      [+/-s] [+/-u] [+/-o]");
		ps.println( "                                      -- build a project without");
		ps.println( "                                         any GUI and optionally");
		ps.println( "                                         specify platforms (with or");
		ps.println( "                                         without a VM)");
	}

	/**
	 * The main method.
	 */
	public static void main(String[] args)
	{
		Beans.setDesignTime(true);
		// the designer's path manager takes over before any path is set
		com.zerog.ia.designer.util.ZGDesignTimePathManager.getInstance();

		// Only the raw first argument is checked here; in build mode the default AWT toolkit is
		// not requested at this point.
		if (args.length>0 && args[0].equals("-b"))
		{
			buildOnly = true;
		}
		else
		{
			Toolkit.getDefaultToolkit();
		}

		Beans.setDesignTime(true);

		// The preference once turned off the JIT compiler; java.lang.Compiler is gone since Java 21
		// and had no effect before, so the setting is read and nothing else is done.
		boolean jit =  Preferences.getInstance().getBoolean("designer.jit.enable", false );

		// When FeatureEnabler.isRegistered is false, keyInfoEnabled is cleared along with the
		// product code; on Windows, a registered copy has its serial checked on a separate thread.
		if (!FeatureEnabler.isRegistered())
		{
			keyInfoEnabled = false;
			FeatureEnabler.clearProductCode();
		}
		else if (InstallerUtil.isWindows)
		{
			// Validate serial number.
			new Thread()
			{
				public void run()
				{
					// The check runs alongside main and writes the flag through setKeyInfoEnabled,
					// while main reads it at Installer.getKeyInfo; the sleep below gives the check
					// 1.5 seconds to finish first.
					if ( ! RegistrationPanel.isSerialValid( FeatureEnabler.getProductCode()))
					{
						InstallAnywhere.setKeyInfoEnabled(false);
						FeatureEnabler.clearProductCode();
					}
				} // run
			}. start();

			String productCode = FeatureEnabler.getProductCode( );
			// The wait is skipped for a null or blank product code, and an interruption only ends
			// the wait early.
			if ( (productCode != null) && (!(productCode.trim().equals("")) ) )
			{
				try
				{
					Thread.sleep(1500);
				}
				catch (InterruptedException ie)
				{
					;
				}
			}
		}

		// At this point buildOnly is true only when main saw a leading -b.
		if (!isBuildOnly())
		{
			GfxUtil.initLookAndFeel();
		}

		Installer.getKeyInfo(keyInfoEnabled);

		// Set the default file type and creator on Mac OS.
		if (InstallerUtil.isMacOS )
		{
			try
			{
				MRJFileUtils.setDefaultFileType(new MRJOSType("BIN "));
				MRJFileUtils.setDefaultFileCreator(new MRJOSType("0Gia"));
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}

		// If run from the laxlib, don't redirect logs here.
		if ( !InstallerUtil.isDebugEnabled() && InstallerUtil.getLaxProperty("lax.main.class") == null )
		{
			// Don't redirect logs here if the user has an ia_debug file.
			if (!((new File("ia_debug")).exists()))
			{
				// The ia_debug check is relative to the working directory; FileOutputStream
				// truncates, so each run overwrites the previous logs.
				redirectLogs(errLogFileName, outLogFileName);
			}
		}

		printDebugInfo( System.err, args);

		preloadIcons();

		// Arguments are handled last, after logging is set up and the icon preload has been
		// started.
		handleArguments(args);
	}

	/**
	 * Stdout is replaced before stderr, and any failure is reported on whichever stderr is
	 * current, so a failure opening either file is reported on the original stderr.
	 */
	private static void redirectLogs(String errLogFileName, String outLogFileName)
	{
		try
		{
			PrintStream outStream = new PrintStream(new FileOutputStream(outLogFileName));
			System.setOut(outStream);
			PrintStream errStream = new PrintStream(new FileOutputStream(errLogFileName));
			System.setErr(errStream);
		}
		catch (Exception e)
		{
			System.err.println("InstallAnywhere: Couldn't create debug log.");
		}
	}

	public static void printDebugInfo( PrintStream ps, String[] cmdlineargs)
	{
		ps.println("__________________________________________________________________________");
		ps.println();
		ps.println("InstallAnywhere " + Installer.getVersionWithEdition() + " " + DesignerLauncher.getBuildVersion());
		ps.println();
		ps.println(Installer.getPluginString());
		ps.println();
		ps.println(new Date());
		ps.println();
		// Integer division truncates, so 1,500,000 bytes prints as 1464 kB.
		ps.println("Current Total Java heap = " + Runtime.getRuntime().totalMemory()/1024 + " kB");
		ps.println("Current Free  Java heap = " + Runtime.getRuntime().freeMemory()/1024 + " kB");
		ps.println();

		if (cmdlineargs.length > 0)
		{
			ps.println(cmdlineargs.length + " arguments = ");
			for ( int i = 0; i < cmdlineargs.length; i++)
			{
				ps.println( i + "   " + cmdlineargs[i]);
			}
		}
		else
		{
			ps.println("No arguments.");
		}
		ps.println();

		ps.println( "java.class.path = ");
		// Entries are split on path.separator and written to System.err rather than to ps.
		StringTokenizer javaZGT = new StringTokenizer(System.getProperty("java.class.path"),
			System.getProperty("path.separator"));
		String hparg = null;
		while(javaZGT.hasMoreElements())
		{
			hparg =  (String)javaZGT.nextElement();
			System.err.println( "    " + hparg);
		}
		ps.println();

		ps.println("ZGUtil.CLASS_PATH = ");
		StringTokenizer iaZGT = new StringTokenizer(ZGUtil.CLASS_PATH,
			System.getProperty("path.separator"));
		String iaarg = null;
		while(iaZGT.hasMoreElements())
		{
			iaarg =  (String)iaZGT.nextElement();
			System.err.println( "    " + iaarg);
		}
		ps.println();

		ps.println("java.version       = " + System.getProperty("java.version"));
		ps.println("java.vendor        = " + System.getProperty("java.vendor"));
		ps.println("java.home          = " + System.getProperty("java.home"));
		ps.println("java.class.version = " + System.getProperty("java.class.version"));
		ps.println("os.name            = " + System.getProperty("os.name"));
		ps.println("os.arch            = " + System.getProperty("os.arch"));
		ps.println("os.version         = " + System.getProperty("os.version"));
		ps.println("file.encoding      = " + System.getProperty("file.encoding"));
		ps.println("user.home          = " + System.getProperty("user.home"));
		ps.println("user.dir           = " + System.getProperty("user.dir"));
		ps.println("user.language      = " + System.getProperty("user.language"));
		ps.println("user.region        = " + System.getProperty("user.region"));
		ps.println("java.compiler      = " + System.getProperty("java.compiler"));

		ps.println("__________________________________________________________________________");
		ps.println();
	}

	/**
	 * Loads four images on a thread named Icon Preloader, so startup does not wait for them; build
	 * mode skips the preload.
	 */
	public static void preloadIcons()
	{
		if ( ! isBuildOnly())
		{
			Thread t = new Thread()
			{
				public void run()
				{
					System.err.println("InstallAnywhere: Icon preload started...");
					GfxUtil.loadImage("com/zerog/ia/installer/images/file.gif");
					GfxUtil.loadImage("com/zerog/ia/designer/images/folderGhost.gif");
					GfxUtil.loadImage("com/zerog/ia/designer/images/folder.gif");
					GfxUtil.loadImage("com/zerog/ia/designer/images/emptyIcon16.gif");
					System.err.println("InstallAnywhere: Icon preload completed.");
				}
			};
			t.setName("Icon Preloader");
			t.start();
		}
	}

	/**
	 * Set to true by the static block only when the native library loaded.
	 */
	public static boolean nativeLoaded;
	/**
	 * Starts true and is cleared when the copy is unregistered or when the serial check fails.
	 */
	public static boolean keyInfoEnabled = true;

	public static boolean setKeyInfoEnabled(boolean ki)
	{
		keyInfoEnabled = ki;
		return (ki);
	}
} // class InstallAnywhere
