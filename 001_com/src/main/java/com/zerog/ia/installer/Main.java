/*
 * Boots the installer: a static initializer reads the locale list from preinstaller.properties,
 * then main logs system details, parses the UI mode and hands off to either the console or the GUI
 * path. Both paths share one core sequence held in static fields: initEnvironment builds the class
 * loader, initializeInstaller loads the script class into installer and registers services,
 * checkRules sets rulesPassed, and runPreflightChecks starts background preflight threads. The
 * console path then installs directly. The GUI path coordinates two splash windows with minimum
 * display times before preparing the AWT installer and starting the pre-install manager.
 * initEnvironment must run before initializeInstaller, because the script loader needs the class
 * loader it creates.
 */
package com.zerog.ia.installer;

import com.apple.mrj.MRJFileUtils;
import com.apple.mrj.MRJOSType;
import com.zerog.awt.ZGStandardDialog;
import com.zerog.ia.api.priv.CustomErrorImpl;
import com.zerog.ia.api.priv.I18NAccessImpl;
import com.zerog.ia.api.priv.InstallerControlImpl;
import com.zerog.ia.api.priv.InstallerResourcesImpl;
import com.zerog.ia.api.priv.ProductRegistryServiceImpl;
import com.zerog.ia.api.priv.ReplayVariableServiceImpl;
import com.zerog.ia.api.priv.ResourceAccessImpl;
import com.zerog.ia.api.priv.SimpleRegistryManagerImpl;
import com.zerog.ia.api.priv.VariableAccessImpl;
import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.CustomCodeRule;
import com.zerog.ia.api.pub.CustomError;
import com.zerog.ia.api.pub.IAProxy;
import com.zerog.ia.api.pub.ReplayVariableService;
import com.zerog.ia.api.pub.SimpleRegistryManager;
import com.zerog.ia.api.pub.VariableAccess;
import com.zerog.ia.api.pub.registry.ProductRegistryService;
import com.zerog.ia.installer.util.ExternalPropertyLoader;
import com.zerog.ia.installer.util.Preflightable;
import com.zerog.ia.installer.util.ProgressMonitor;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;

import java.awt.Frame;
import java.awt.Toolkit;
import java.beans.Beans;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import unnamed.SplashProgressBar;
import unnamed.InstallerClassLoader;
import unnamed.LocaleSplash;
import unnamed.LocaleResources;
import unnamed.StreamUtil;
import com.zerog.ia.installer.util.VariableManager;
import unnamed.InstallerUtil;
import unnamed.ConsoleOutput;
import unnamed.ComponentPreflight;
import unnamed.UIModes;
import unnamed.ImageLoader;
import unnamed.SplashWindow;

public class Main {
	public static SplashWindow firstSplash;
	public static SplashWindow userSplash;
	/**
	 * Show times in milliseconds from System.currentTimeMillis; each is the base for a 3000 ms
	 * minimum display in finishFirstSplash and awaitUserSplashAndStart.
	 */
	public static long firstSplashTime;
	public static long userSplashTime;

	/**
	 * Starts true, so finishFirstSplash shows the user splash when it runs before checkRules, as
	 * it does on the multiple-locale GUI path; afterwards it holds the checkRules result.
	 */
	public static boolean rulesPassed = true;

	public static VariableManager installerVariables = VariableManager.getInstance();

	/**
	 * Set by loadInstallScript; stays null if the script cannot be found, read or defined.
	 */
	public static Installer installer = null;
	public static boolean multipleLocales = false;
	public static Locale[] locales;
	/**
	 * Used for locale properties and resources in initializeInstaller, so it must be final before
	 * that call; stays English until a single configured locale or the locale splash replaces it.
	 */
	public static Locale locale = Locale.ENGLISH;
	public static boolean compilerEnabled = true;
	/**
	 * Created by initEnvironment; loadInstallScript casts it to InstallerClassLoader to define the
	 * script class.
	 */
	public static ClassLoader installerClassLoader;
	/**
	 * Holds the default AWT toolkit, or stays null if getting it threw.
	 */
	public static Object toolkit;

	/**
	 * Cache for runPreflightChecks, filled on first use by classForName.
	 */
	public static Class preflightableConsoleClass;

	public static Class preflightablePanelClass;

	static {
		// parseLocales never returns an empty array, so locales[0] is present: a missing Locales
		// property yields just English, and a value such as "en fr" yields two locales, which sets
		// multipleLocales and leaves locale at English until the user picks one.
		locales = parseLocales((String) loadPreinstallerProperties().get("Locales"));
		multipleLocales = (locales.length >= 2);
		if (!multipleLocales) {
			locale = locales[0];
		}
	}

	public static void main(final String[] args) throws Throwable {
		try {
			ConsoleOutput.init();
			printSystemInfo(System.err, args);
			UIModes.parseArgs(args);

			// Modes 1 and 2 take the GUI path; modes 3 and 4 take the console path only when the
			// feature flag is enabled, otherwise they fall back to the GUI with a notice. Any
			// other value reports the error on the console and in a dialog, ignoring a dialog
			// failure, and returns without installing.
			switch (UIModes.getMode()) {
			case 1:
				runGuiInstaller(args);
				break;
			case 2:
				runGuiInstaller(args);
				break;
			case 3:
				if (Installer.featureIsEnabled(1073741824L)) {
					runConsoleInstaller(args);
				} else {
					ConsoleOutput.out.println("This installer can only run through a GUI.  Launching GUI Installer...");
					runGuiInstaller(args);
				}
				break;
			case 4:
				if (Installer.featureIsEnabled(1073741824L)) {
					runConsoleInstaller(args);
				} else {
					ConsoleOutput.out.println("This installer can only run through a GUI.  Launching GUI Installer...");
					runGuiInstaller(args);
				}
				break;
			default:
				final String errorMessage = "The Installer was unable to determine the UI mode for this installation.  Default values were not available.  If you continue to have problems with this installer, please contact the application's vendor.";
				ConsoleOutput.out.println(errorMessage);
				try {
					new ZGStandardDialog("Installer Instantiation Error", errorMessage).show();
				} catch (final Throwable e) {
				}
				break;
			}
		} catch (final Throwable e) {
			// ThreadDeath is rethrown without logging; any other throwable is printed and written
			// to the status log, and failures while logging are swallowed so the original
			// throwable is the one rethrown.
			if (!(e instanceof ThreadDeath)) {
				try {
					e.printStackTrace(System.err);
					System.err.flush();
					final IAStatus problem = new IAStatus("Product Installer:        ");
					problem.addDetailedMessage("The Installer has failed due to an Unhandled Exception", IAStatus.FATAL_ERROR, e.toString());
					IAStatusLog.getInstance().addStatus(problem);
					IAStatusLog.getInstance().writeLog();
				} catch (final Throwable ex) {
				}
			}
			throw e;
		}
	}

	private static void setInstallerUIVariable() {
		// MODE_NAMES is indexed directly by the mode number, so the mode must be a valid index
		// into it.
		installerVariables.setVariable("INSTALLER_UI", UIModes.MODE_NAMES[UIModes.getMode()]);
	}

	public static Installer getInstaller() {
		return installer;
	}

	public static ClassLoader getClassLoader() {
		return installerClassLoader;
	}

	public static void runPreflightChecks() {
		// Silent mode skips the component preflight; in other modes it runs on its own thread and
		// nothing waits for it.
		if (UIModes.getMode() != UIModes.SILENT) {
			Thread registryPreflighter = new Thread() {
				public void run() {
					ComponentPreflight.preflightAll();
				}
			};
			registryPreflighter.start();
		}

		// Preflight Preinstalls and other Preflightables.
		final Vector preInstalls = installer.getPreInstallActions();
		// The preflightable class is resolved once and cached. Only pre-install actions of the
		// class matching the mode are started, so AWT and silent modes start none here.
		if (UIModes.getMode() == UIModes.CONSOLE) {
			startPreflighters(preflightableConsoleClass != null ? preflightableConsoleClass
					: (preflightableConsoleClass = classForName("com.zerog.ia.installer.util.PreflightableConsole")),
					preInstalls);
		}

		else if (UIModes.getMode() == UIModes.SWING) {
			startPreflighters(preflightablePanelClass != null ? preflightablePanelClass
					: (preflightablePanelClass = classForName("com.zerog.ia.installer.util.PreflightablePanel")),
					preInstalls);
		}
	}

	/**
	 * Runs one Preflightable's preflight on its own thread; no reference to the thread is kept and
	 * nothing joins it, so preflight runs alongside the rest of the installer.
	 */
	static class Preflighter extends Thread {
		public Preflightable preflightable;

		public Preflighter(final Preflightable preflightable) {
			this.preflightable = preflightable;
		}

		public void run() {
			preflightable.preflight();
		}
	}

	public static void startPreflighters(final Class c, final Vector preInstalls) {
		// A null vector is treated as empty. Only elements whose class is c or a subclass of it
		// are started, and those must implement Preflightable or the cast throws
		// ClassCastException.
		for (int i = 0; preInstalls != null && i < preInstalls.size(); i++) {
			final Object o = preInstalls.elementAt(i);
			if (c.isAssignableFrom(o.getClass())) {
				new Preflighter((Preflightable) o).start();
			}
		}
	}

	private static void runConsoleInstaller(final String[] args) {
		// Runs the whole console or silent installation in order: environment, locale, script and
		// rules, then preflight, install-set selection, pre-install hooks, install, post-install
		// hooks and exit.
		ConsoleOutput.out.println("Preparing " + UIModes.MODE_NAMES[UIModes.getMode()] + " Mode Installation...");
		ConsoleOutput.out.println();
		initEnvironment(args);

		// Console mode shows no locale chooser, so with several locales English is forced before the
		// locale-dependent setup below.
		if (multipleLocales && UIModes.getMode() == UIModes.CONSOLE) {
			locale = Locale.ENGLISH;
		}

		// initialize installer
		initializeInstaller();

		// Print Header
		printProductHeader();

		installer.prepareConsoleInstaller();

		// On failed rules the message is printed, a note that nothing was installed is added to
		// the status log, and exitInstaller(0) is called before any preflight or install step.
		rulesPassed = installer.checkRules();
		if (!rulesPassed) {
			ConsoleOutput.out.println();
			ConsoleOutput.out.println(installer.getRulesFailedMessage());
			final IAStatus statusmsg = new IAStatus("Installer:                "
					+ installerVariables.substitute("$PRODUCT_NAME$"));
			statusmsg.addDetailedMessage("Nothing was installed on this system", IAStatus.NOTE,
					installer.getRulesFailedMessage());
			IAStatusLog.getInstance().addStatus(statusmsg);
			Installer.exitInstaller(0);
		}

		if (InstallerUtil.isMacOS) {
			try {
				MRJFileUtils.setDefaultFileType(new MRJOSType("TEXT"));
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
		runPreflightChecks();

		// The manager is initialized with the loaded installer before its pre-install and
		// post-install steps run around installer.install().
		ConsoleBasedAAMgr.getInstance().initAAMgr(installer);

		installer.selectInstallSet();
		ConsoleBasedAAMgr.getInstance().runPreInstall();
		installer.install();
		ConsoleBasedAAMgr.getInstance().runPostInstall();

		// Only silent mode prints this completion line.
		if (UIModes.getMode() == UIModes.SILENT) {
			ConsoleOutput.out.println("\nInstallation Complete.");
		}

		Installer.exitInstaller(0);
	}

	private static void runGuiInstaller(final String[] args) {

		try {
			// Failure to get the toolkit is ignored and leaves toolkit null; the parent Frame is
			// still created and realized by addNotify before being passed to the splash windows.
			toolkit = Toolkit.getDefaultToolkit();
		} catch (final Throwable t) {

		}
		final Frame parent = new Frame();
		parent.addNotify();

		showFirstSplash(parent);

		initEnvironment(args);

		createUserSplash(parent);

		// With several locales, the first splash is finished on this thread and the loop polls
		// every 500 ms until the user has chosen a locale, because initializeInstaller needs the
		// final locale. With one locale the first-splash wait runs on its own higher-priority
		// thread so script loading can go on meanwhile.
		if (multipleLocales) {
			finishFirstSplash();
			while (!((LocaleSplash) userSplash).isLocaleChosen()) {
				try {
					Thread.sleep(500);
				} catch (final InterruptedException ie) {
					System.err.println(ie);
				}
			}
			locale = ((LocaleSplash) userSplash).getChosenLocale();
		} else {
			Thread userSplashThread = new Thread("showUserSplash") {
				public void run() {
					setPriority(8);
					runUserSplash();
				}
			};
			userSplashThread.start();
		}

		try {
			Thread.sleep(500);
		} catch (final Exception e) {
		}
		initializeInstaller();
		rulesPassed = installer.checkRules();
		// When rules fail the AWT installer is prepared here, before the splash wait;
		// awaitUserSplashAndStart prepares it again later.
		if (!rulesPassed) {
			prepareAwtInstaller(parent);
		}

		installer.verifyRules(rulesPassed);
		if (InstallerUtil.isMacOS) {
			try {
				MRJFileUtils.setDefaultFileType(new MRJOSType("TEXT"));
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}

		runPreflightChecks();

		// Blocks until the user splash is visible and has had its minimum time, then prepares the
		// AWT installer and starts the pre-install manager.
		awaitUserSplashAndStart(parent);

	}

	private static void printBanner(String msg) {
		ConsoleOutput.out
				.println("===============================================================================");
		ConsoleOutput.out.println(msg);
		// Underlines the message with one dash per character, so the rule matches its length.
		for (int i = 0; i < msg.length(); i++) {
			ConsoleOutput.out.print("-");
		}
		ConsoleOutput.out.println();
		ConsoleOutput.out.println();
	}

	private static void initEnvironment(String[] args) {
		// Marks beans as running outside design time before any script objects are built.
		Beans.setDesignTime(false);
		installerClassLoader = InstallerClassLoader.create(false);

		String compilerName = System.getProperty("java.compiler");
		// compilerEnabled stays true unless java.compiler is unset or equals one of these values;
		// the comparison is case-sensitive, so "NONE" still counts as enabled.
		if (compilerName == null || compilerName.equals("") || compilerName.equals(" ")
				|| compilerName.equals("none") || compilerName.equals("disabled")
				|| compilerName.equals("off")) {
			compilerEnabled = false;
		}
	}

	private static void initializeInstaller() {
		// Locale properties and resources are set before the script loads so script content sees
		// the chosen locale; services are registered only after loadInstallScript has set
		// installer.
		ExternalPropertyLoader.loadLocaleProperties(locale);
		LocaleResources.setLocale(locale);
		loadInstallScript();
		registerServices(installer);

		MagicFolder.initializeAllMagicFolderPaths();
		setInstallerUIVariable();

		// CHOSEN_INSTALL_SET is read after the argument variables are added; a null, empty or
		// whitespace-only value is only reported to stderr and no install set is passed on.
		installerVariables.addVariables(UIModes.getArgumentVariables());
		String chosenInstallSet = (String) installerVariables.getVariable("$CHOSEN_INSTALL_SET$");
		if (chosenInstallSet == null || chosenInstallSet.trim().equals("")) {
			System.err.println("No Default Install Set Specified: " + chosenInstallSet);
		} else {
			InstallerResourcesImpl.getInstance().setChosenInstallSet(chosenInstallSet);
		}
	}

	/**
	 * Prints the Installer header with the name of the product, padded to the line width.
	 */
	private static void printProductHeader() {
		String productName = installerVariables.substitute("$PRODUCT_NAME$");
		String signature = "(created with InstallAnywhere by Zero G)";

		// Pads with spaces to a 79-character line: with the 40-character signature and a
		// 20-character product name, 79 - 40 - 20 = 19 spaces are added. A name longer than 39
		// characters gets no padding and the line runs past 79.
		int messageLength = 79 - signature.length() - productName.length();
		for (int i = 0; i < messageLength; i++) {
			productName = productName + " ";
		}
		productName = productName + signature;
		printBanner(productName);
	}

	private static void registerAAManagers() {
		// Initializes the pre-install manager with the installer and starts pre-install with the
		// user splash, so both must already be set.
		AAMgr.getInstance().initialize(installer);
		AAMgr.getInstance().startPreInstall(userSplash);
	}

	private static void showFirstSplash(Frame parent) {
		String urlString = "com/zerog/ia/installer/images/firstSplash.gif";
		// The show time is recorded right after the splash becomes visible; finishFirstSplash
		// measures its 3000 ms minimum from here.
		firstSplash = new SplashWindow(ImageLoader.loadImageFromSpecifier(urlString, parent));
		firstSplash.setVisible(true);
		firstSplashTime = System.currentTimeMillis();
	}

	private static void createUserSplash(Object parent) {
		Properties preinstallerProperties = loadPreinstallerProperties();

		// Several locales get a LocaleSplash that lets the user pick among them; one locale gets a
		// plain SplashWindow. Either way the splash's progress bar becomes the one ProgressMonitor
		// updates.
		if (multipleLocales) {
			userSplash = new LocaleSplash(ImageLoader.loadImage(preinstallerProperties
					.getProperty("SplashName")), locales, (Frame) parent);
		} else {
			userSplash = new SplashWindow(ImageLoader.loadImage(preinstallerProperties
					.getProperty("SplashName")),
					true,
					InstallerUtil.showSplashOptions,
					(Frame) parent);
		}
		ProgressMonitor.setProgressBar(userSplash.getProgressBar());
	}

	public static Properties loadPreinstallerProperties() {
		// Any failure to find or read the resource is reported to stderr and an empty Properties
		// is returned, so getProperty gives null for every key.
		Properties preinstallerProperties = new Properties();
		try {
			preinstallerProperties.load(InstallerUtil
					.openResource(InstallerUtil.findResourcePrefix("preinstaller.properties", "Installer.zip")
							+ "preinstaller.properties"));
		} catch (final Exception e) {
			System.err.println("preinstaller.properties not found.");
		}
		return preinstallerProperties;
	}

	public static Locale[] parseLocales(String valueString) {
		Locale[] locales;
		// Empty or blank input gives a single English locale. Otherwise the value is split on
		// spaces and tabs and each token is converted by InstallerUtil.toLocale in order; "en de"
		// gives two locales, the first from "en".
		if (valueString == null || valueString.trim().equals("")) {
			locales = new Locale[] {new Locale("en", "")};
		} else {
			StringTokenizer tokens = new StringTokenizer(valueString, " \t");
			Vector v = new Vector();
			while (tokens.hasMoreElements()) {
				v.addElement(tokens.nextElement());
			}
			locales = new Locale[v.size()];
			for (int i = 0; i < v.size(); i++) {
				locales[i] = InstallerUtil.toLocale((String) v.elementAt(i));
			}
		}
		return locales;
	}

	private static void finishFirstSplash() {
		// Keeps the first splash up for at least 3000 ms: if it was shown 1200 ms ago, this sleeps
		// 1800 ms; past 3000 ms it does not sleep. The user splash is shown only while rulesPassed
		// is true, but its show time is recorded either way.
		long timeRemaining = 3000 - (System.currentTimeMillis() - firstSplashTime);
		if (timeRemaining > 0) {
			try {
				Thread.sleep(timeRemaining);
			} catch (final InterruptedException ie) {
				System.err.println(ie);
			}
		}
		firstSplash.setVisible(false);
		if (rulesPassed) {
			userSplash.setVisible(true);
		}
		userSplashTime = System.currentTimeMillis();
	}

	private static void prepareAwtInstaller(Frame parent) {
		if (userSplash != null) {
			// Moves the splash progress bar to two below its maximum, e.g. 98 of 100, before the
			// AWT installer is prepared.
			SplashProgressBar progressBar = userSplash.getProgressBar();
			progressBar.setValue(progressBar.getMaximum() - 2);
		}
		installer.prepareAWTInstaller(parent);
	}

	private static void awaitUserSplashAndStart(Frame parent) {
		// Polls every 500 ms until something, normally finishFirstSplash, has made the user splash
		// visible, then gives it the same 3000 ms minimum measured from userSplashTime.
		while (!userSplash.isVisible()) {
			try {
				Thread.sleep(500);
			} catch (final InterruptedException ie) {
				System.err.println(ie);
			}
		}
		long timeRemaining = 3000 - (System.currentTimeMillis() - userSplashTime);
		if (timeRemaining > 0) {
			try {
				Thread.sleep(timeRemaining);
			} catch (final InterruptedException ie) {
				System.err.println(ie);
			}
		}
		prepareAwtInstaller(parent);
		registerAAManagers();
	}

	private static void loadInstallScript() {
		// Relies on initEnvironment having set the class loader, which must be an
		// InstallerClassLoader for the cast below.
		ClassLoader classLoader = getClassLoader();

		// The script is read as raw bytes from the system class loader's resources and defined as
		// a class by the installer class loader.
		InputStream is = ClassLoader.getSystemResourceAsStream("InstallScript.data");
		// A missing, unreadable or undefined script ends this method early with a message on
		// stderr.
		if (is == null) {
			System.err.println("Couldn't find the InstallScript to run the installer from!");
			return;
		}
		byte[] scriptBytes = null;
		try {
			scriptBytes = StreamUtil.readAll(is);
			is.close();
			is = null;
		} catch (final java.io.IOException ioe) {
			System.err.println("Couldn't load the InstallScript to run the installer from!");
			return;
		}
		if (scriptBytes == null) {
			System.err.println("Couldn't load the InstallScript to run the installer from!");
			return;
		}
		if (scriptBytes[0] != (byte) 0xca) {
			// Looking for the first byte of the Java class file magic number (0xCAFEBABE).
			System.err
					.println("The InstallScript appears to be corrupt.  Try downloading this installer again.");
			return;
		}

		Class installScriptClass = ((InstallerClassLoader) classLoader).defineScriptClass(scriptBytes);
		// Free up the script byte array so garbage collection can claim it.
		scriptBytes = null;
		System.gc();
		if (installScriptClass == null) {
			System.err.println("Couldn't define the InstallScript.  Try running the installer again.");
			return;
		}

		try {
			// The script class must have a public static no-argument loadScript method returning
			// the Installer; for a failure inside it, the target exception is printed before the
			// wrapper.
			Method loadScriptMethod = installScriptClass.getMethod("loadScript", new Class[] {});
			installer = (Installer) loadScriptMethod.invoke(null, null);
			IAStatusLog.setInstaller(installer);
		} catch (final InvocationTargetException ite) {
			ite.getTargetException().printStackTrace();
			ite.printStackTrace();
		} catch (final Exception e) {
			e.printStackTrace();
		}
		// Runs after installer is set so authorization and external properties apply to the loaded
		// script.
		installer.checkAuthorization();
		installer.loadAllExternalProperties();
	}

	/**
	* Prints system info.
	*/
	public static void printSystemInfo(PrintStream out, String[] args) {
		// Writes a diagnostic block to the given stream: version and plugin strings, the time,
		// free and total memory in kB (2097152 bytes prints as 2048 kB), the arguments with their
		// indexes, both class paths one entry per line, and selected system properties.
		out.println("__________________________________________________________________________");
		out.println();
		out.println("InstallAnywhere " + Installer.getVersionWithEdition());
		out.println();
		out.println(Installer.getPluginString());
		out.println();
		out.println(new Date());
		out.println();
		out.println("Free memory  = " + Runtime.getRuntime().freeMemory() / 1024 + " kB");
		out.println("Total memory = " + Runtime.getRuntime().totalMemory() / 1024 + " kB");
		out.println();

		// print arguments
		if (args.length > 0) {
			out.println(args.length + " arguments = ");
			for (int i = 0; i < args.length; i++) {
				out.println(i + "   " + args[i]);
			}
		} else {
			out.println("No arguments.");
		}
		out.println();

		// print class path from java.class.path
		out.println("java.class.path = ");
		// Both class paths are split on the platform path separator, so each entry prints on its
		// own indented line.
		StringTokenizer st = new StringTokenizer(System.getProperty("java.class.path"), System
				.getProperty("path.separator"));
		while (st.hasMoreElements()) {
			out.println("    " + (String) st.nextElement());
		}
		out.println();

		// print class path from ZGUtil.CLASS_PATH
		out.println("ZGUtil.CLASS_PATH = ");
		st = new StringTokenizer(InstallerUtil.CLASS_PATH, System.getProperty("path.separator"));
		while (st.hasMoreElements()) {
			out.println("    " + (String) st.nextElement());
		}
		out.println();

		out.println("java.version       = " + System.getProperty("java.version"));
		out.println("java.vendor        = " + System.getProperty("java.vendor"));
		out.println("java.home          = " + System.getProperty("java.home"));
		out.println("java.class.version = " + System.getProperty("java.class.version"));
		out.println("os.name            = " + System.getProperty("os.name"));
		out.println("os.arch            = " + System.getProperty("os.arch"));
		out.println("os.version         = " + System.getProperty("os.version"));
		out.println("file.encoding      = " + System.getProperty("file.encoding"));
		out.println("user.home          = " + System.getProperty("user.home"));
		out.println("user.dir           = " + System.getProperty("user.dir"));
		out.println("user.language      = " + System.getProperty("user.language"));
		out.println("user.region        = " + System.getProperty("user.region"));
		out.println("java.compiler      = " + System.getProperty("java.compiler"));
		out.println("__________________________________________________________________________");
		out.println();
	}

	/**
	* @param s The string containing the name of the class to be found.
	* @return Class If something goes wrong, then another exception is thrown by this method, otherwise returns the Class found with this name.
	*/
	public static Class classForName(String s) {
		Class theClass = null;
		try {
			// Turns ClassNotFoundException into NoClassDefFoundError, so callers get an unchecked
			// error instead of a null result.
			theClass = Class.forName(s);
		} catch (final ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
		return theClass;
	}

	public static void runUserSplash() {
		// Entry point for the single-locale splash thread started in runGuiInstaller.
		finishFirstSplash();
	}

	/**
	 * Registers the services the installer offers custom code, and hands the custom code panels,
	 * console actions and rules their proxy before any of them is made.
	 */
	public static void registerServices(Installer installer) {
		// IAProxy services are keyed by interface; the SimpleRegistryManager service comes from
		// getInstance, the others are fresh objects.
		IAProxy.setService(VariableAccess.class, new VariableAccessImpl());
		IAProxy.setService(CustomError.class, new CustomErrorImpl());
		IAProxy.setService(ReplayVariableService.class, new ReplayVariableServiceImpl());
		IAProxy.setService(SimpleRegistryManager.class, SimpleRegistryManagerImpl.getInstance());
		IAProxy.setService(ProductRegistryService.class, new ProductRegistryServiceImpl());
		// One proxy object is shared by custom code panels, console actions and rules, and its
		// InstallerControlImpl wraps the installer passed in.
		CustomCodePanelProxy proxy = new CustomCodePanelProxy(new ResourceAccessImpl(), new VariableAccessImpl(),
				new I18NAccessImpl(), new InstallerControlImpl(installer));
		CustomCodePanel.setCustomCodePanelProxy(proxy);
		CustomCodeConsoleAction.setConsoleProxy(proxy);
		CustomCodeRule.setRuleProxy(proxy);
	}
}
