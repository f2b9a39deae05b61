/*
 * Collects platform flags, mostly copied from InstallerUtil when the class loads, and derives the
 * layout and behaviour switches that the designer's screens read. Every flag is static final and
 * fixed for the run, so screens test a named choice such as padEmptyLists instead of checking the
 * platform themselves.
 */
package unnamed;

/**
 * The platform the designer runs on, and the layout choices of its screens that depend on it.
 * Linux and the other Unix systems count as Unix.
 */
public class Platform {
	/**
	 * These are read from InstallerUtil during Platform's class initialisation, so a later change
	 * in InstallerUtil does not reach them.
	 */
	public static final boolean isWindows = InstallerUtil.isWindows;
	public static final boolean isMac = InstallerUtil.isMacOS;
	public static final boolean isMacOSX = InstallerUtil.isMacOSX;
	/** Mac OS before X. */
	public static final boolean isMacClassic = isMac && !isMacOSX;
	public static final boolean isLinux = InstallerUtil.isLinux;
	public static final boolean isSolaris = InstallerUtil.isSolaris;
	public static final boolean isUnix = InstallerUtil.isUnix;
	/**
	 * Solaris on x86 is detected by os.arch containing 86, as in x86 or i386. An unset property
	 * counts as not x86.
	 */
	public static final boolean isSolarisX86 = isSolaris && System.getProperty("os.arch", "").indexOf("86") >= 0;
	/**
	 * Matched by prefix, so any OS_NAME starting with AIX or HP-UX counts.
	 */
	public static final boolean isAix = InstallerUtil.OS_NAME.startsWith("AIX");
	public static final boolean isHpUx = InstallerUtil.OS_NAME.startsWith("HP-UX");
	public static final String fileSeparator = InstallerUtil.fileSeparator;

	/** The Windows task bar takes room at the bottom of the screen, so the main window is made shorter. */
	public static final boolean needsShorterFrame = isWindows;
	/** Buttons drawn by the platform's own look: they keep their margins. */
	public static final boolean nativeButtonLook = isMacOSX;
	/** Buttons drawn without margins. */
	public static final boolean compactButtonLook = isMacClassic;
	/** Dialogs are placed by the owner's position on the screen rather than its frame position. */
	public static final boolean preferScreenLocation = !isMacClassic;
	/** Windows have a tall bottom edge (the Aqua size box), so dialogs keep more room below. */
	public static final boolean usesTallBottomInset = isMacOSX;
	/** Empty lists get a blank row so that they keep their height. */
	public static final boolean padEmptyLists = isMacClassic;

	/** The file at a path of this platform. */
	public static java.io.File toFile(String path) {
		// The path is used as given, with no conversion on any platform.
		return new java.io.File(path);
	}

	/** Whether a file can serve as a directory to choose files in. */
	public static boolean isUsableDirectory(java.io.File f) {
		// Only isDirectory decides; a missing path or a plain file is refused.
		return f.isDirectory();
	}

	/** Icons larger than 16 pixels are scaled down in trees and lists. */
	public static final boolean scaleIcons = true;
	/**
	 * False for as long as scaleIcons is true.
	 */
	public static final boolean supportsUnscaledIcons = !scaleIcons;

	/** The classic Mac OS event loop needs a pause before a modal dialog's frame goes away. */
	public static final boolean needsDialogDelay = isMacClassic;

	/** No screen to show windows on: messages go to the console. */
	public static boolean isConsoleMode() {
		// Unlike the fixed flags, this asks AWT on every call; it is true on a JVM started
		// headless.
		return java.awt.GraphicsEnvironment.isHeadless();
	}

	/** Tabs drawn by the platform's own look (Aqua): the tabbed panes stay transparent. */
	public static final boolean useTransparentTabs = isMacOSX;

	/** The action trees' rules tab is emptied each time a tree is set up again. */
	public static final boolean clearRulesOnSetup = true;

	/**
	 * Another name for isMac, always equal to it.
	 */
	public static final boolean isMacOS = isMac;

	/**
	 * These need an exact match of the whole OS name, unlike the prefix checks for AIX and HP-UX.
	 */
	public static final boolean isWindows95 = InstallerUtil.OS_NAME.equals("Windows 95");
	public static final boolean isWindows98 = InstallerUtil.OS_NAME.equals("Windows 98");
	/**
	 * Any Solaris that is not detected as x86 counts as SPARC.
	 */
	public static final boolean isSolarisSparc = isSolaris && !isSolarisX86;
	/** The wizard's waits and splashes are dialogs of the platform (wider edges) rather than bare windows. */
	public static final boolean useNativeDialogs = isMacClassic;
	/** A bare window for the splash even where dialogs are native. */
	public static final boolean useWindowSplash = false;
	/** A bare window shows in the task bar only through a frame that owns it. */
	public static final boolean needsOwnerFrame = isWindows;
}
