/*
 * Starts the installer designer from the command line and routes it to one of its modes. main
 * prepares the process first: look and feel, JavaBeans design-time mode, key info, an optional
 * default file type, and redirection of standard output and error into log files. It then writes a
 * diagnostic block to the error stream, starts a background icon preloader, and either hands the
 * arguments to dispatchArguments or opens the wizard, depending on a feature check.
 * dispatchArguments picks the wizard, designer, headless build, version print or usage error from
 * the first argument. Each GUI path passes through confirmJitContinue, which may ask the user and
 * can end the process.
 */
import com.apple.mrj.MRJFileUtils;
import com.apple.mrj.MRJOSType;
import com.zerog.ia.designer.IADesigner;
import com.zerog.ia.designer.util.BuildInstaller;
import com.zerog.ia.designer.util.DialogOkCancelDontAsk;
import com.zerog.ia.designer.util.Preferences;
import com.zerog.ia.designer.wizard.IAWizard;
import com.zerog.ia.installer.Installer;
import com.zerog.util.ZGUtil;

import java.beans.Beans;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Date;
import java.util.StringTokenizer;

/**
 * This class contains the main method for invoking InstallAnywhere in any of its
 * modes.
 * @see IADesigner
 */
public class InstallAnywhere
{
	/**
	 * Relative names, so FileOutputStream opens them in the working directory. Both are shared by
	 * main, dispatchArguments and confirmJitContinue.
	 */
	private static String 
			errLogName = "ia_errlog.txt",
			outLogName = "ia_outlog.txt"
	;

	/**
	 * Runs after main's log redirection, so anything this method prints to System.out or
	 * System.err lands in the log files whenever redirection happened.
	 */
	private static void dispatchArguments(String arguments[])
	{
		// 1. strip quotes
		String newArgs[] = new String[arguments.length];
		for (int i = 0; i < arguments.length; i ++)
		{					
			newArgs[i] = ZGUtil.stripChar(arguments[i], '"');
		}
		
		// The preference only matters when no arguments were given, where it chooses between the
		// wizard and the designer.
		Preferences preferences = Preferences.getInstance();

		if (newArgs.length > 0)
		{
			// Only the first argument selects the mode. For -w and -a a second argument, if
			// present, is a project path, and any further arguments are ignored.
			if (newArgs[0].equals("-w"))
			{
				if (confirmJitContinue(true, ZGUtil.isJitProbablyOn(), errLogName, outLogName))
				{
					if (newArgs.length > 1)
					{
						IAWizard.startWizard(newArgs[1]);
					}
					else
					{
						IAWizard.launchWizardDefault();
					}
				}
			}
			else if (newArgs[0].equals("-a"))
			{
				if (confirmJitContinue(true, ZGUtil.isJitProbablyOn(), errLogName, outLogName))
				{
					if (newArgs.length > 1)
					{
						IADesigner.openProject(newArgs[1]);
					}
					else
					{
						IADesigner.openDesigner();
					}
				}
			}
			else if (newArgs[0].equals("-b"))
			{
				// allowUserInput is false here, so no dialog can appear and the result is ignored.
				// At most the console warning prints, and the build always goes ahead.
				confirmJitContinue(false, ZGUtil.isJitProbablyOn(), errLogName, outLogName);
				// The whole argument array, flag included, is handed over so the platform switches
				// after the project name reach the builder.
				BuildInstaller.handleBFlag(newArgs);
				// The process ends with status 0 once handleBFlag returns, so no GUI is started
				// after a build.
				System.exit(0);
			}
			// Show version number
			else if (newArgs[0].equals("-v"))
			{
				// Same version line that printSystemInfo writes at the top of its block.
				System.out.println("InstallAnywhere " + Installer.getVersionString() + " " + IADesigner.getBuildVersion());
				System.exit(0);
			}
			// Option, but not one we understand.
			else if (newArgs[0].startsWith("-"))
			{
				// Any other dash argument, such as "-x", prints the usage and exits with status 0,
				// not an error status.
				System.err.println("InstallAnywhere: " + newArgs[0] + " is not a valid option or project file.");
				printUsage(System.err);
				System.exit(0);
			}
			// Maybe they are trying to run a IA file
			else
			{
				// A first argument without a dash, such as "proj.iap", is taken as a project path
				// and opened in the designer.
				if (confirmJitContinue(true, ZGUtil.isJitProbablyOn(), errLogName, outLogName))
				{
					IADesigner.openProject(newArgs[0]);
				}
			}
		}
		else if (preferences.isWizardGUI())
		{
			// No arguments: the preference decides, and the JIT check still runs first.
			if (confirmJitContinue(true, ZGUtil.isJitProbablyOn(), errLogName, outLogName))
			{
				IAWizard.launchWizardDefault();
			}
		} 
		else
		{
			if (confirmJitContinue(true, ZGUtil.isJitProbablyOn(), errLogName, outLogName))
			{
				IADesigner.openDesigner();
			}
		}
	}

	/**
	 * Writes to the given stream, which dispatchArguments passes as System.err.
	 */
	private static void printUsage(PrintStream os)
	{
		os.println("usage:");
		os.println("InstallAnywhere -v                    -- print version info");
		os.println("InstallAnywhere [project filename]    -- start IA in default mode");
		os.println("                                         with optional project");
		os.println("InstallAnywhere -a [project filename] -- start IA in advanced mode");
		os.println("                                         with optional project");
		os.println("InstallAnywhere -b <project filename> [+/-m] [+/-w] [+/-s] [+/-o]");
		os.println("                                      -- build a project without");
		os.println("                                         any GUI and optionally");
		os.println("                                         specify platforms");
	}

	public static void main(String[] args)
	{
		// Disable the JIT unless the preferences enable it
		if (!Preferences.getInstance().getBooleanProperty("designer.jit.enable", false))
		{
			// Current VMs can't switch their JIT off at run time (java.lang.Compiler.disable is
			// gone), so nothing more is done here.
		}

		// Set L&F if necessary
		ZGUtil.setLookAndFeel();


		// Set before any designer component is created, so JavaBeans-aware code sees design-time
		// mode from the start.
		Beans.setDesignTime(true);

		// Called for every mode, before any mode starts; its return value is not used here.
		Installer.getKeyInfo();		

		// Set the MacOS file type
		if (ZGUtil.runningOnPlatform(1))
		{
			// A failure only prints a stack trace, and startup continues.
			try
			{
				MRJFileUtils.setDefaultFileType(new MRJOSType("BIN "));
			}
			catch (Exception e)
			{
				e.printStackTrace();			
			}
		}

		// Redirect the outputstreams if we're not running on a JITed VM and
		// we're not running through Lax.
		// If, however, the debug file exists, stop redirection to help debugging.
		if (
			!ZGUtil.isJitProbablyOn()
			&& System.getProperty("LAX.main.class") == null
			&& !(new File("debug")).exists()
		)
		{
			// From here on, System.out and System.err write to the two files, which are truncated
			// on each start. So the diagnostic block below and all later console messages go to
			// the files.
			redirectLogs(errLogName, outLogName);
		}

		// Print system information
		printSystemInfo(System.err, args);

		// Start icon preloading
		preloadIcons();

		// Feature enabled: honour the command line arguments
		if (Installer.featureIsEnabled(262144))
		{
			// Dispatching must come after redirection and preloading, because those both run
			// before any mode takes over the main thread.
			dispatchArguments(args);
		}
		// Otherwise start the wizard
		else
		{
			// Arguments are ignored entirely when the feature is off.
			IAWizard.launchWizardDefault();	
		}
	}

	/**
	 * Function to allow JITed VMs to be detected
	 * and warn the user about possible issues.
	 */
	private static boolean confirmJitContinue(boolean allowUserInput, boolean jitProbablyOn, String errLogName, String outLogName)
	{
		// No need in a preference dialog box here.
		if (ZGUtil.runningOnPlatformX(1))
		{
			// On this platform the method returns true at once, with no console warning and no
			// dialog.
			return true;
		}

		if (jitProbablyOn)
		{
			// The warning goes to System.out, which is the out log file if redirection happened.
			System.out.println("InstallAnywhere: Running under a JITC. If you experience problems,");
			System.out.println("                 please disable it.");
		}

		if (allowUserInput)
		{
			// The dialog needs three things at once: user input allowed, a JIT probably on, and
			// the ask.jitAlert option enabled.
			Preferences preferences = Preferences.getInstance();

			// If a JIT is on, and the option ask.jitAlert is on,
			// ask the user what to do.
			if (
				jitProbablyOn
				&& preferences.isOptionEnabled("ask.jitAlert")
			)
			{
				boolean user_aborts;
				
				DialogOkCancelDontAsk ctDialog = new DialogOkCancelDontAsk();
				
				// A true result is taken as the user choosing to quit.
				user_aborts = ctDialog.showOkCancel(
									null, 
									new String[] { "InstallAnywhere detected that", "it is running under a JITed VM.", "Some JITs might freeze while IA is running.", "Please disable the JIT if you encounter a problem."},
									new String[] { "Quit now", "Continue"});
				
				// Checked before the quit test, so "don't ask again" is saved even when the user
				// quits.
				if (ctDialog.isDontAskAgain())
				{
					preferences.setBooleanProperty("ask.jitAlert", false);
					preferences.save();
				}

				if (user_aborts)
				{
					// Quitting ends the process with status 1.
					System.exit(1);
					return false;
				}

				return true;
			}
		}
		// Every path that doesn't quit returns true, so the callers in dispatchArguments go on to
		// start their mode.
		return true;
	}

	/**
	 * Output is replaced before error. If only the error file fails, output stays redirected and
	 * the message below goes to the still-original error stream.
	 */
	private static void redirectLogs(String errLogName, String outLogName)
	{
		try
		{
			System.setOut(new PrintStream(new FileOutputStream(outLogName)));
			System.setErr(new PrintStream(new FileOutputStream(errLogName)));
		}
		catch (Exception e)
		{
			System.err.println("InstallAnywhere: Couldn't create debug log.");
		}
	}

	/**
	 * Prints system information such as Java version, arguments, time and date,
	 * and installer version.  This is useful for debugging and logging.
	 */
	public static void printSystemInfo(PrintStream os, String args[])
	{
		// The separator lines bracket the block so that repeated runs can be told apart in an
		// appended log.
		os.println("__________________________________________________________________________");
		os.println();

		// Installer version number
		os.println("InstallAnywhere " + Installer.getVersionString() + " " + IADesigner.getBuildVersion());
		os.println();

		// Plugins loaded?
		os.println(Installer.getPluginString());
		os.println();

		// Date/time
		os.println(new Date());
		os.println();

		// Java heap
		os.println("Current Total Java heap = " + (Runtime.getRuntime().totalMemory() / 1024) + " kB");
		os.println("Current Free  Java heap = " + (Runtime.getRuntime().freeMemory() / 1024) + " kB");
		os.println();

		// Arguments
		if (args.length > 0)
		{
			// main passes its raw arguments, so these are shown before the quote stripping in
			// dispatchArguments.
			os.println(args.length + " arguments = ");
			for (int i = 0; i < args.length; i++)
			{
				os.println(i + "   " + args[i]);
			}
		}
		else
		{
			os.println("No arguments.");
		}
		os.println();

        // Java Classpath
		os.println("java.class.path = ");
 	    // Split on the platform separator, such as ":" or ";", and printed one entry per line.
 	    String classPath = System.getProperty("java.class.path");
 	    StringTokenizer classPathEntries
 				= new StringTokenizer(classPath, System.getProperty("path.separator"));
        String linkEntry = null;
 		while (classPathEntries.hasMoreElements())
 		{				
            linkEntry = (String)classPathEntries.nextElement();
            os.println("    " + linkEntry);
		}  
        os.println();

        // ZGUtil.CLASS_PATH
		os.println("ZGUtil.CLASS_PATH = ");
  	    // Printed the same way as java.class.path, so the two lists can be compared side by side.
  	    classPath = ZGUtil.CLASS_PATH;
 	    classPathEntries
 				= new StringTokenizer(classPath, System.getProperty("path.separator"));
        linkEntry = null;
 		while (classPathEntries.hasMoreElements())
 		{				
            linkEntry = (String)classPathEntries.nextElement();
			os.println("    " + linkEntry);
		}          
        os.println();

		os.println("java.version       = " + System.getProperty("java.version"));
		os.println("java.vendor        = " + System.getProperty("java.vendor"));
		os.println("java.home          = " + System.getProperty("java.home"));
		os.println("java.class.version = " + System.getProperty("java.class.version"));
		os.println("os.name            = " + System.getProperty("os.name"));
		os.println("os.arch            = " + System.getProperty("os.arch"));
		os.println("os.version         = " + System.getProperty("os.version"));
		os.println("user.home          = " + System.getProperty("user.home"));
		os.println("user.dir           = " + System.getProperty("user.dir"));
		os.println("user.language      = " + System.getProperty("user.language"));
		// A property that isn't set is printed as "null" by string concatenation.
		os.println("user.region        = " + System.getProperty("user.region"));
		os.println("java.compiler      = " + System.getProperty("java.compiler"));

		os.println("__________________________________________________________________________");
		os.println();
	}

	/**
	 * Preloads icons for faster display
	 */
	static void preloadIcons()
	{
		// Loads 15 images on a separate thread, so the work overlaps argument dispatch and the
		// mode startup in main.
		Thread iconLoader = new Thread()
		{
			public void run()
			{
				System.out.println("InstallAnywhere: Icon preload started...");
				ZGUtil.loadImage("com/zerog/ia/installer/images/disclosureTriUp.gif");
				ZGUtil.loadImage("com/zerog/ia/installer/images/disclosureTriDown.gif");
				ZGUtil.loadImage("com/zerog/ia/installer/images/dirOutUp.gif");
				ZGUtil.loadImage("com/zerog/ia/installer/images/dirOutDown.gif");
				ZGUtil.loadImage("com/zerog/ia/installer/images/dirIntoUp.gif");
				ZGUtil.loadImage("com/zerog/ia/installer/images/dirIntoDown.gif");
				ZGUtil.loadImage("com/zerog/ia/installer/images/dirNewUp.gif");
				ZGUtil.loadImage("com/zerog/ia/installer/images/dirNewDown.gif");
				ZGUtil.loadImage("com/zerog/ia/installer/images/folder.gif");
				ZGUtil.loadImage("com/zerog/ia/installer/images/file.gif");
				ZGUtil.loadImage("com/zerog/ia/installer/images/folderCheck.gif");
				ZGUtil.loadImage("com/zerog/ia/installer/images/fileCheck.gif");
				ZGUtil.loadImage("com/zerog/ia/installer/images/folderLock.gif");
				ZGUtil.loadImage("com/zerog/ia/installer/images/fileLock.gif");
				ZGUtil.loadImage("com/zerog/ia/installer/images/FileGrayIcon.gif");
				System.out.println("InstallAnywhere: Icon preload completed.");
			}
		};

		// Lowest priority lets the loader yield to the startup work on the main thread.
		iconLoader.setPriority(Thread.MIN_PRIORITY);
		iconLoader.setName("Icon Preloader");
		iconLoader.start();
	}
}
