/*
 * Holds one installer project: the install sets, bundles, actions, steps and billboards are kept
 * as visual children. It builds a default project, turns special folder IDs into platform paths
 * and runs the install. The constructor loads native libraries, binds system variables to this
 * object's getters and reads the sea_loc file. install() calls install on each rule-passing
 * Installable, then retries any piece that called defer(), pass by pass, until no piece defers,
 * the retry limit is reached or a pass makes no progress. Static members handle edition ranks,
 * feature masks, license key text and an authorization record, with many strings built from byte
 * tables by formatPath.
 */
package com.zerog.ia.installer;

import com.zerog.ia.installer.actions.CopyFile;
import com.zerog.ia.installer.actions.CreateShortcut;
import com.zerog.ia.installer.actions.ExecFile;
import com.zerog.ia.installer.actions.MakeExecutable;
import com.zerog.ia.installer.events.EndEvent;
import com.zerog.ia.installer.events.ObjectWithListeners;
import com.zerog.ia.installer.events.StartEvent;
import com.zerog.ia.installer.events.TargetEvent;
import com.zerog.ia.installer.events.TargetListener;
import com.zerog.ia.installer.exceptions.ListenerUnknownException;
import com.zerog.ia.installer.steps.ChooseInstallSet;
import com.zerog.ia.installer.steps.ChooseJavaVM;
import com.zerog.ia.installer.steps.ImportantNote;
import com.zerog.ia.installer.steps.InstallComplete;
import com.zerog.ia.installer.steps.InstallDir;
import com.zerog.ia.installer.steps.InstallProgress;
import com.zerog.ia.installer.steps.Intro;
import com.zerog.ia.installer.steps.LicenseAgr;
import com.zerog.ia.installer.steps.ShortcutLoc;
import com.zerog.ia.installer.util.BindingWin32;
import com.zerog.ia.installer.util.ClassInfoManager;
import com.zerog.ia.installer.util.ExternalPropertyLoader;
import com.zerog.ia.installer.util.IAResourceBundle;
import com.zerog.ia.installer.util.MacFileTyper;
import com.zerog.ia.installer.util.MacFolderFinder;
import com.zerog.ia.installer.util.StandardFolder;
import com.zerog.ia.installer.util.VariableManager;
import com.zerog.ia.platform.SysJD;
import com.zerog.ia.platform.VM;
import com.zerog.ia.platform.win32.Windows32;
import com.zerog.util.BitTwiddle;
import com.zerog.util.FolderDialogLayer;
import com.zerog.util.ZGAlert;
import com.zerog.util.ZGDialog;
import com.zerog.util.ZGFile;
import com.zerog.util.ZGFile2;
import com.zerog.util.ZGUtil;
import com.zerog.util.ZipEngine;
import com.zerog.util.errormanager.ErrorManager;

import java.awt.Frame;
import java.beans.Beans;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.Locale;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipFile;

/**
 * Registers itself as a TargetListener on the default install set, the wizard make-executable and
 * shortcut actions, and InstallPiece class path entries. targetChanged reacts when any of them
 * reports a change.
 */
public class Installer extends InstallPiece implements Installable, TargetListener
{
    static {
        // Beans.isDesignTime() is true only inside a bean design environment, so ClassInfoManager
        // learns about this class there and never during a real install.
        if (Beans.isDesignTime()) {
            ClassInfoManager.registerClass(Installer.class, "Installer", null);
        }
    }

    public final static byte IAReleaseNumber = 0x1E;

	/**
	 * getVersionString joins major, minor and revision with dots. getMajorVersionString returns
	 * major alone.
	 */
	public final static int major           = 2;
	public final static int minor           = 1;
	public final static int revision        = 1;
	public final static String devStatus    = "";
	public final static int build           = -1;
    public final static String minKeyProductName = "3";
    /**
     * Edition letter of this build, 'l' unless getKeyInfo finds the file named by
     * formatPath(path31) and copies in the key's edition. rankEdition(), featureIsEnabled, the
     * edition strings and byte 38 of an authorization record all read it. The want-platform field
     * initializers below also read it each time an Installer is created.
     */
    private static char       iaEditionBuild = 'l';

	public static Calendar calendar = Calendar.getInstance();
	static {
		// Calendar months count from zero, which is why getDateString adds one to MONTH. The year
		// argument is stored exactly as passed.
		calendar.set(98,7,10);
	}

	public static transient String INSTALLER_DONE_FILENAME = "InstallerDone";

	/**
	 * Both flags should be changed only through their setters, which copy the same value into
	 * FolderDialogLayer so folder dialogs see it too.
	 */
	public static boolean haveNativeCodeForWindows = false;
	public static boolean haveNativeCodeForMac     = false;

	/**
	 * Shared with every default step through setStepMaster. addVisualChild hands it the first Step
	 * added.
	 */
	public transient StepMaster stepMaster;

	// Install members (non persistent)
	public transient VM vm;
	/**
	 * install() sets this before any child is installed. getSize uses it to switch from
	 * recomputing on every call to computing once.
	 */
	public transient boolean installing = false;
	transient boolean built = false;

	transient ExternalPropertyLoader externalPropertyLoader;        
    /**
     * Created or reused by initializeVariableManager, which the constructor calls before reading
     * sea_loc.
     */
    transient VariableManager variableMGR; //Class that hold variable names and resolves them to their value
	transient NameManager nameManager;
	/**
	 * Holds a designer PropertyChangeManager, created by reflection in the constructor at design
	 * time. It stays null otherwise, or if that creation fails.
	 */
	transient Object pcManager;

    /**
     * Resolved lazily from the class path by getResourceDirectory and getCommonDirectory, then
     * cached for the whole process and shared by all instances.
     */
    static transient File resourceDirectory;
    static transient File commonDirectory;

	public transient boolean initSteps = true;
	/**
	 * Counts the install() calls whose install rules passed.
	 */
	private transient int timesInstallerGoCalled = 0;

	transient boolean saveDirty;
	transient boolean buildDirty;

	transient PropertyChangeSupport propertyChangeSupport;

	/**
	 * Set whenever a child is added or removed. getVisualChildrenVector rebuilds its cached list
	 * only while this is true.
	 */
	public transient boolean visualChildrenDirty = false;
    /**
     * Opened either by setZipFilePath or lazily by getZipFile, and closed in finalize.
     */
    private transient ZipFile zipFile;
	public transient String zipFilePath;
	public transient File destDir;
    /**
     * The five child lists, always walked in this order by getVisualChildrenVector,
     * getIndexOfVisualChild and getVisualChildAt: install sets, bundles, actions, steps,
     * billboards. A flat child index counts through them in that order.
     */
    public transient Vector installSets;
    public transient Vector installBundles;
	public transient Vector actions;
	public transient Vector steps;
	public transient Vector billboards;

    /**
     * deferrals holds one Vector per install retry pass, each created as its pass starts.
     * deferralPass indexes the pass that defer() currently writes into.
     */
    private static int MAX_RETRIES = 8;
    private transient Vector[] deferrals;
    private transient int deferralPass;

	/**
	 * Once this is true during an install, getSize stops recomputing and returns the stored size.
	 */
	private transient boolean finalSizeDetermined;
	/**
	 * While true, getters such as getProductName, getInstallerName and the destination path
	 * getters return null for unset values instead of their install-time defaults.
	 */
	public transient boolean writingScript = false;
	public transient File projectFile;
	transient InstallSet setToInstall;
	public transient Thread backgroundBuilder;
	transient InstallSet defaultInstallSet;
    private static byte[] path27 = new byte[] { 0x36, 0x35, 0x3D, 0x39, 0x34, 0x40, 0x69, 0x70, 0x70, 0x71, 0x28, 0x54, 0x63, 0x62, 0x31, 0x30 };
    /**
     * Starts as formatPath(path27). getKeyInfo may replace it with a value returned by the key
     * class, and generateAuthorization copies 16 of its bytes into an authorization record.
     */
    private static transient String licenseID = formatPath(path27);
    /**
     * Points at the most recently constructed Installer; the constructor overwrites it.
     */
    static transient Installer lastInstaller;
    private static final transient byte[] prefsName = { 0x23, 0x65, 0x63, 0x7E, 0x65, 0x52, 0x75, 0x76, 0x65, 0x62, 0x60, 0x7F, 0x61, 0x66, 0x61, 0x6A, 0x7E };
    /**
     * Nine marker bytes. generateAuthorization copies them to record bytes 8 to 16 when the key
     * check passes, and checkAuthorization treats any mismatch there as restricted.
     */
    private static final transient byte[] prefs1Name = { 0x52, 0x75, 0x77, 0x6F, 0x50, 0x65, 0x72, 0x65, 0x70 };
    public static transient boolean firstTime = false;
    /**
     * Authorization record bytes in mirrored form. setAuthorization fills it once;
     * checkAuthorization and getLicenseIDFromAuthorization unmirror it before reading.
     */
    private static byte[] installAuthorization;
    /**
     * Edition letter taken from the license key by getKeyInfo and compared against iaEditionBuild.
     */
    private static char iaEdition;
    private boolean openingFileFromBetterIA = false;

    /**
     * Bit set of available plugins: bit i matches paths[i] and plugin feature masks shifted right
     * by 20. It is set from the key in getKeyInfo or from an authorization record in
     * checkAuthorization.
     */
    private static int pluginFeatures = 0;

    static transient String scriptBuildInfo;
    public static final String preInstallerProperties = "preinstaller.properties";
    
    /**
     * Each entry is either a String of the form "<special folder ID>/<relative path>" or a
     * FileAction. getClasspathString and getClasspathStringRelativeTo handle both kinds.
     */
    public Vector                      classpath      = new Vector();

  /**
   * Built by setDefaults or set by setInstallerIcon. getInstallerIcon assumes one of those has
   * already run.
   */
  BindingWin32 installerIcon;
  public static String defaultUserSplashPath = "com/zerog/ia/installer/images/";
  public static String defaultUserSplashName = "Splash.jpg";
  String userSplashPath = defaultUserSplashPath;
  String userSplashName = defaultUserSplashName;
  public boolean installationDestinationAbsolute;
  public String installationDestinationPath;
  public int installationDestinationRelativeTo;
  public boolean installationDestinationAbsoluteWin32;
  public boolean installationDestinationAbsoluteSolaris;
  public boolean shortcutDestinationAbsoluteWin32;
  public String shortcutDestinationPathWin32;
  public int shortcutDestinationRelativeToWin32;
  public boolean shortcutDestinationAbsoluteSolaris;
  public String shortcutDestinationPathSolaris;
  public int shortcutDestinationRelativeToSolaris;
  boolean mungeNamesSolaris = true;
  public boolean shortcutDestinationAbsoluteMacOS;
  public String shortcutDestinationPathMacOS;
  /**
   * 16 is the special folder ID that initializeVariableManager binds to DESKTOP; setDefaults sets
   * the same value again.
   */
  public int shortcutDestinationRelativeToMacOS = 16;
  String productName;
  boolean displayProductName;
  String installerWindowName;
  String installerName;
  MakeExecutable wizardME;
  CreateShortcut wizardSC;
  boolean allowCustomizeInstallSets;

  boolean wantUnInstaller = true;
  boolean wantCdRom       = false;
  boolean wantWeb         = true;
    /**
     * These three start as whether the current build edition allows FEATURE_BUILD_WITH_VMS. Builds
     * 'e', 's' and 'c' include bit 0x1000 and start true, while an 'l' build starts false.
     */
    private boolean wantSolaris          = featureIsEnabled(FEATURE_BUILD_WITH_VMS);
  private boolean wantWindows          = featureIsEnabled(FEATURE_BUILD_WITH_VMS);
  private boolean wantMacOS            = featureIsEnabled(FEATURE_BUILD_WITH_VMS);

  private boolean wantUnixNoVM        = true;
  private boolean wantWindowsNoVM     = true;
  private boolean wantMacOSNoVM       = true;

  boolean wantSolarisSelfExtractor = true;
  boolean wantWindowsSelfExtractor = true;
  boolean wantMacOSSelfExtractor   = true;
  boolean wantPureJava             = true;

  transient boolean installedVM = false;
  private boolean db = true;
  /**
   * Created empty on the first call to getLocalesToBuild, so callers of that getter never see
   * null.
   */
  Vector localesToBuild;
  /**
   * Used by getDefaultInstallSet and getDefaultInstallSetIndex only while no InstallSet object has
   * been chosen.
   */
  int defaultInstallSetIndex;

    private static byte[] path11 = new byte[] { 94, 101, 109, 121, 36, 112, 108, 108, 113, 100, 99, 46, 121, 96, 100, 113, 32, 127, 102,
            110, 105, 112, 126, 127, 105, 116, 97, 98, 100, 35, 105, 103, 101, 98, 32, 103, 127, 40, 99, 96, 116,
            124, 101, 111, 104, 35, 112, 99, 105, 104, 36 };
    private static byte[] path12 = new byte[] { 84, 101, 114, 101, 100, 99, 121, 119, 101, 114, 110, 101 };
    private static byte[] path13 = new byte[] { 74, 111, 100, 96, 100, 117, 99, 110, 37, 115, 105, 60 };
    private static byte[] path14 = new byte[] { 101, 109, 113, 78, 105, 110, 113, 96, 109, 127, 67, 100, 101, 103 };
    private static byte[] path23 = new byte[] { 80, 114, 101, 100, 102, 33, 96, 101, 98, 105, 96, 120, 101, 32, 36, 97, 104, 100, 96, 115,
            98, 117, 108, 124, 33, 100, 99, 126, 121, 96, 99, 101, 100, 113, 114, 37, 126, 101, 103, 120, 32, 101,
            115, 126, 101, 115, 105, 44, 96, 108, 113, 105, 114, 36 };
    private static byte[] path24 = new byte[] { 42, 105, 99, 121, 113, 36, 48 };
    private static byte[] path25 = new byte[] { 100, 105, 117, 67, 110, 101, 99, 105, 124, 100, 69, 71 };
    private static byte[] path28 = new byte[] { 80, 101, 104, 36, 112, 99, 121, 112, 103, 110, 105, 35, 101, 96, 37, 66, 97, 112, 117, 111,
            105, 96, 69, 98, 117, 120, 103, 105, 126, 97, 44, 124, 97, 116, 35, 110, 121, 96, 38, 127, 112, 110,
            111, 105, 35, 98, 117, 38, 112, 101, 104, 36 };
    private static byte[] path29 = new byte[] { 32, 101, 104, 100, 112, 98, 111, 102, 32, 35, 89, 96, 101, 35, 101, 96, 127, 36, 112, 103,
            126, 41, 116, 96, 45, 101, 116, 116, 97, 96, 117, 114, 103, 101, 111, 41, 112, 105, 37, 123, 112, 101,
            40, 100, 112, 46, 110, 111, 121, 36, 121, 100, 101, 32 };
    private static byte[] path30 = new byte[] { 46, 105, 101, 107, 112, 101, 100, 97, 41, 34, 80, 111, 98, 96, 112, 97, 32, 101, 104, 116,
            32, 116, 101, 103, 32, 101, 115, 113, 117, 108, 112, 112, 110, 110, 127, 105, 36, 105, 100, 117, 32 };
    private static byte[] path31 = new byte[] { 117, 100, 105, 114, 114, 101, 118, 127, 105, 116, 105, 114, 117, 99, 101, 99 };
    private static byte[] path32 = new byte[] { 78, 105, 101, 107, 96, 117, 99, 46, 69, 99, 121, 124, 32, 100, 110, 101, 109, 117, 99, 113,
            108, 96, 37, 98, 96, 117, 37, 114, 102, 112, 113, 96, 100, 101, 118, 41, 101, 99, 37, 66, 96, 117, 118,
            97, 104, 96, 68, 108, 117, 127, 104, 99, 112, 101, 47, 121, 112, 110, 100, 121, 44, 113, 102, 32, 50,
            37, 55, 46, 63, 44, 96, 127, 110, 32, 101, 98, 33, 96, 98, 110, 96, 110, 114, 32, 127, 100, 96, 98, 111,
            41, 34, 80, 96, 117, 34, 117, 104, 103, 121, 110, 97, 44, 108, 97, 116, 99, 46, 121, 96, 102, 111, 96,
            115, 110, 111, 41, 99, 34, 101, 118, 96, 98, 47, 118, 96, 116, 101, 100, 97, 98, 101, 110, 101, 119, 32,
            99, 105, 101, 107, 96, 117, 99, 46, 101, 99, 121, 44 };
    private static byte[] path33 = new byte[] { 93, 111, 99, 110, 119, 111, 34, 101, 106, 96, 115, 101, 108, 113, 35, 112, 100, 99, 97, 116,
            78, 127, 99, 112, 101, 99, 33, 101, 108, 96 };
    private static byte[] path34 = new byte[] { 101, 103, 126, 65, 98, 126, 111, 89, 99, 114, 117, 102, 97, 102, 81, 106, 100, 101, 103 };
    private static byte[] path35 = new byte[] { 101, 124 };
    private static byte[] path36 = new byte[] { 94, 101, 99, 46, 101, 99, 121, 44, 112, 103, 117, 46, 112, 97, 32, 101, 115, 113, 104, 99,
            114, 117, 96, 96, 111, 36, 112, 109, 47, 115, 126, 103, 47, 98, 117, 42, 96, 99, 117, 44, 113, 115, 96,
            36, 115, 97, 116, 110, 47, 99, 96, 101, 99, 113, 37, 124, 96, 112, 126, 101, 98, 101, 120, 39, 105, 110,
            33, 76, 108, 113, 116, 99, 110, 105, 64, 102, 127, 112, 99, 110, 127, 105, 35, 34, 85, 102, 96, 98, 117,
            100, 44, 111, 96, 104, 116, 105, 103, 112, 37, 115, 101, 96, 98, 127, 70, 80, 99, 121, 96, 69, 35, 101,
            96, 111, 36, 112, 103, 46, 121, 116, 112, 109, 101, 100, 116, 97, 32, 101, 34, 103, 101, 127, 41, 96,
            105, 101, 107, 96, 101, 104, 36 };
    private static String info = null;
    private static byte[] path10 = new byte[] { 73, 72, 71, 70, 69, 68, 67, 66, 74, 73, 72, 71, 70, 85, 84, 83, 82, 81, 80, 94, 93, 92, 91,
            90, 56, 55, 54, 53, 52, 51, 50, 49 };
    /**
     * Alphabet for license ID text, with 32 characters, one for each 5-bit value from 0 to 31.
     * generateLicenseID and verifyLicenseID use it.
     */
    private static final String validChars = formatPath(path10);
    private static byte[] path8 = new byte[] { 68, 96, 101, 98, 98, 127, 99, 64, 68, 41, 101, 99, 126, 117, 115, 121, 124 };
    private static byte[] path9 = new byte[] { 117, 125, 111, 120, 46, 98, 101, 99, 101 };
    private static byte[] path17 = new byte[] { 101, 109, 127, 104, 46, 97, 102, 97, 106 };
    private static byte[] path18 = new byte[] { 98, 105, 108 };
    private static byte[] path19 = new byte[] { 78, 99, 126, 121, 112, 108, 101, 98, 113, 39, 52, 54, 63, 51, 32, 55, 32, 95, 98, 117, 106,
            32, 72, 45, 87, 105, 105, 113, 112, 100, 120, 103, 41, 34, 73, 96, 111, 35 };
    /**
     * Plugin names in bit order: getPluginStrings reports paths[i] when bit i of pluginFeatures is
     * set.
     */
    private static byte[][] paths = new byte[][] {
            { 73, 99, 101, 103, 113, 101, 103, 110, 33, 76, 96, 126, 34, 37, 116, 99, 117, 119, 104,
            112, 100, 41, 107, 96, 101, 103, 113, 101, 103, 110, 113, 44 },
            { 69, 100, 113, 116, 111, 100, 96, 69, 96, 117, 114, 101, 104, 119, 105, 46, 81, 124, 92, 97, 68, 99,
            126, 105 } };
    private static byte[] path37 = new byte[] { 64, 106, 115, 126, 105, 103, 101, 108, 96, 32, 116, 101, 124, 108, 97, 100, 115, 62, 41 };
    private static byte[] path38 = new byte[] { 68, 101, 44, 124, 97, 116, 99, 110, 105, 112, 35, 110, 105, 119, 117, 108, 96, 96, 111, 110 };
    /**
     * formatPath(path4) is the name of the key class that getKeyInfo and generateAuthorization
     * load by reflection. path6, path7, path14, path22, path25 and path34 name its methods.
     */
    private static byte[] path4 = new byte[] { 73, 69, 75, 97, 121 };
    private static byte[] path5 = new byte[] { 76, 108, 65, 100, 115, 126, 105, 111, 110 };
    private static byte[] path6 = { 0x65, 0x6D, 0x71, 0x5E, 0x72, 0x65, 0x73, 0x45, 0x64, 0x65, 0x67 };
    private static byte[] path7 = { 0x65, 0x6D, 0x71, 0x5E, 0x74, 0x63, 0x65, 0x74, 0x6F, 0x72, 0x40, 0x64, 0x65, 0x67 };
    private static byte[] path22 = { 0x64, 0x69, 0x7C, 0x41, 0x66, 0x72, 0x75, 0x6C, 0x6C, 0x61, 0x64, 0x73, 0x5E, 0x69, 0x64, 0x65, 0x67 };
    private static byte[] path3 = { 0x44, 0x69, 0x75, 0x63, 0x6E, 0x65, 0x63, 0x29, 0x6C, 0x60, 0x64, 0x69, 0x6C, 0x71, 0x66, 0x4E, 0x49 };
    private static byte[] path26 = { 0x5E, 0x64, 0x73, 0x25, 0x7A, 0x7F, 0x62, 0x60, 0x60, 0x25, 0x78, 0x64, 0x20, 0x6D, 0x7F, 0x62, 0x66, 0x20, 0x64, 0x25, 0x76, 0x7F, 0x6D, 0x65, 0x62, 0x60, 0x75, 0x22, 0x75, 0x67, 0x60, 0x73, 0x25, 0x7C, 0x69, 0x76, 0x20, 0x6C, 0x7C, 0x61, 0x60, 0x7E, 0x64, 0x65, 0x24, 0x62, 0x7F, 0x20, 0x60, 0x65, 0x23, 0x70, 0x64, 0x6F, 0x6E, 0x60, 0x63, 0x69, 0x70, 0x63, 0x69, 0x28, 0x64, 0x60, 0x6E, 0x61, 0x69, 0x70, 0x26, 0x6F, 0x60, 0x6E, 0x7F, 0x69, 0x64, 0x69, 0x24, 0x65, 0x60, 0x22, 0x45, 0x48, 0x27, 0x29, 0x58, 0x60, 0x64, 0x75, 0x23, 0x6E, 0x75, 0x23, 0x69, 0x6C, 0x7E, 0x25, 0x70, 0x7E, 0x71, 0x70, 0x69, 0x72, 0x70, 0x64, 0x65, 0x24, 0x21, 0x45, 0x62, 0x63, 0x20, 0x63, 0x61, 0x67, 0x60, 0x74, 0x21, 0x78, 0x64, 0x70, 0x64, 0x23, 0x75, 0x6A, 0x6F, 0x62, 0x70, 0x60, 0x61, 0x20, 0x6E, 0x75, 0x60, 0x6F, 0x20, 0x7F, 0x64, 0x60, 0x24, 0x75, 0x79, 0x62, 0x64, 0x60, 0x65, 0x7F, 0x29 };

  /**
   * Ranks grow with the edition, so code compares them with < and >=. rankEdition maps edition
   * letters onto these values.
   */
  public static final int RANK_LITE = 5;
  public static final int RANK_EXPRESS = 10;
  public static final int RANK_STANDARD = 15;
  public static final int RANK_COMMERCIAL = 20;

    static byte[] path2 = new byte[] { 0x40, 0x6A, 0x74, 0x69, 0x65, 0x63, 0x6E, 0x25, 0x63, 0x69, 0x6C, 0x60, 0x64, 0x79, 0x6C, 0x41, 0x46, 0x3E, 0x29 };
    private static byte[] path1 = new byte[] { 0x44, 0x65, 0x63, 0x6E, 0x65, 0x73, 0x69, 0x6C };
    private static byte[] path15 = new byte[] { 0x5E, 0x67, 0x6E, 0x79, 0x23, 0x6E, 0x65, 0x73, 0x79, 0x6C, 0x60, 0x64, 0x65, 0x7F, 0x22, 0x71, 0x60, 0x7D, 0x2F, 0x63, 0x7E, 0x67, 0x6F, 0x72, 0x65, 0x6A, 0x20, 0x72, 0x65, 0x74, 0x63, 0x29, 0x67, 0x65, 0x22, 0x70, 0x64, 0x63, 0x61, 0x64, 0x6E, 0x6F, 0x73, 0x60, 0x65, 0x23, 0x71, 0x65, 0x7C, 0x70, 0x60, 0x60, 0x6E, 0x24, 0x65, 0x62, 0x29, 0x40, 0x68, 0x75, 0x70, 0x63, 0x61, 0x68, 0x40, 0x64, 0x7F, 0x79, 0x62, 0x65, 0x70, 0x60, 0x2E, 0x2F, 0x29, 0x53, 0x62, 0x65, 0x66, 0x70, 0x64, 0x25, 0x63, 0x6E, 0x65, 0x73, 0x69, 0x6C, 0x7E, 0x25, 0x70, 0x6E, 0x61, 0x60, 0x78, 0x74, 0x69, 0x77, 0x40, 0x54, 0x65, 0x74, 0x61, 0x45, 0x22, 0x63, 0x60, 0x63, 0x21, 0x67, 0x60, 0x62, 0x75, 0x7C, 0x2C, 0x61, 0x64, 0x63, 0x6E, 0x69, 0x70, 0x63, 0x69, 0x68, 0x24 };
    private static byte[] path16 = new byte[] { 0x5E, 0x67, 0x6E, 0x79, 0x23, 0x6E, 0x65, 0x73, 0x79, 0x6C, 0x60, 0x64, 0x65, 0x7F, 0x22, 0x71, 0x60, 0x7D, 0x2F, 0x63, 0x7E, 0x67, 0x6F, 0x72, 0x65, 0x6A, 0x20, 0x72, 0x65, 0x74, 0x63, 0x29, 0x67, 0x65, 0x22, 0x70, 0x64, 0x63, 0x61, 0x64, 0x6E, 0x6F, 0x73, 0x60, 0x65, 0x23, 0x71, 0x65, 0x7C, 0x70, 0x60, 0x6E, 0x65, 0x22, 0x65, 0x68, 0x27, 0x49, 0x6E, 0x71, 0x7C, 0x6C, 0x61, 0x64, 0x43, 0x6E, 0x79, 0x70, 0x66, 0x6F, 0x70, 0x6E, 0x2F, 0x29, 0x53, 0x62, 0x65, 0x66, 0x70, 0x64, 0x25, 0x63, 0x6E, 0x65, 0x73, 0x69, 0x6C, 0x7E, 0x25, 0x70, 0x6E, 0x61, 0x60, 0x78, 0x74, 0x69, 0x77, 0x40, 0x54, 0x65, 0x74, 0x61, 0x45, 0x22, 0x63, 0x60, 0x63, 0x21, 0x67, 0x60, 0x62, 0x75, 0x7C, 0x2C, 0x61, 0x64, 0x63, 0x6E, 0x69, 0x70, 0x63, 0x69, 0x68, 0x24 };
    private static byte[] path16_2 = new byte[] { 0x57, 0x6F, 0x6E, 0x71, 0x29, 0x6F, 0x6D, 0x7F, 0x73, 0x6E, 0x65, 0x62, 0x65, 0x78, 0x27, 0x79, 0x6E, 0x71, 0x2C, 0x6C, 0x71, 0x64, 0x63, 0x7E, 0x69, 0x6E, 0x27, 0x77, 0x67, 0x7F, 0x6F, 0x2A, 0x60, 0x24, 0x64, 0x68, 0x6A, 0x6A, 0x60, 0x7A, 0x64, 0x69, 0x23, 0x69, 0x76, 0x70, 0x25, 0x73, 0x61, 0x75, 0x6C, 0x60, 0x60, 0x7C, 0x72, 0x65, 0x74, 0x63, 0x69, 0x27, 0x75, 0x62, 0x70, 0x7F, 0x64, 0x60, 0x60, 0x2E, 0x61, 0x67, 0x2F, 0x4E, 0x60, 0x75, 0x72, 0x65, 0x68, 0x67, 0x49, 0x6E, 0x71, 0x7C, 0x6C, 0x61, 0x74, 0x63, 0x2E, 0x49, 0x60, 0x76, 0x2F, 0x20, 0x2E, 0x2F, 0x59, 0x63, 0x22, 0x75, 0x66, 0x60, 0x64, 0x75, 0x72, 0x65, 0x74, 0x23, 0x29, 0x77, 0x65, 0x62, 0x6E, 0x75, 0x60, 0x24, 0x75, 0x62, 0x70, 0x64, 0x75, 0x33, 0x2E, 0x05, 0x03, 0x69, 0x7C, 0x70, 0x71, 0x30, 0x28, 0x24, 0x79, 0x77, 0x70, 0x24, 0x45, 0x64, 0x71, 0x75, 0x62, 0x63, 0x60, 0x43, 0x61, 0x77, 0x70, 0x62, 0x65, 0x7C, 0x6C, 0x21, 0x64, 0x63, 0x6E, 0x29, 0x60, 0x63, 0x69, 0x68, 0x74 };
    private static byte[] path20 = new byte[] { 0x5E, 0x64, 0x69, 0x78, 0x25, 0x60, 0x67, 0x7F, 0x7E, 0x60, 0x6C, 0x6C, 0x69, 0x77, 0x20, 0x72, 0x65, 0x7C, 0x2C, 0x61, 0x74, 0x63, 0x6E, 0x79, 0x60, 0x65, 0x28, 0x74, 0x60, 0x7E, 0x68, 0x2E, 0x61, 0x2E, 0x71, 0x60, 0x71, 0x76, 0x61, 0x6A, 0x60, 0x28, 0x64, 0x69, 0x27, 0x40, 0x6E, 0x7F, 0x79, 0x64, 0x61, 0x62, 0x45, 0x60, 0x7F, 0x70, 0x62, 0x6F, 0x76, 0x60, 0x24, 0x75, 0x63, 0x6E, 0x75, 0x23, 0x79, 0x6C, 0x70, 0x29, 0x6C, 0x6E, 0x6F, 0x70, 0x23, 0x61, 0x67, 0x60, 0x64, 0x61, 0x78, 0x64, 0x60, 0x25, 0x62, 0x65, 0x78, 0x27, 0x69, 0x7E, 0x61, 0x7C, 0x6C, 0x71, 0x64, 0x63, 0x6E, 0x29, 0x70, 0x66, 0x7F, 0x60, 0x2E, 0x4F, 0x69, 0x73, 0x62, 0x25, 0x36, 0x20, 0x31, 0x20, 0x78, 0x24, 0x29, 0x57, 0x60, 0x64, 0x25, 0x64, 0x61, 0x75, 0x72, 0x63, 0x60, 0x63, 0x61, 0x77, 0x20, 0x72, 0x65, 0x6C, 0x6C, 0x21, 0x64, 0x63, 0x7E, 0x29, 0x60, 0x73, 0x69, 0x78, 0x24 };
    private static byte[] path21 = new byte[] { 0x59, 0x6C, 0x65, 0x24, 0x41, 0x69, 0x72, 0x70, 0x6F, 0x62, 0x60, 0x40, 0x61, 0x70, 0x7B, 0x62, 0x6F, 0x77, 0x60, 0x24, 0x4F, 0x6E, 0x70, 0x74, 0x68, 0x67, 0x69, 0x6D, 0x70, 0x28, 0x73, 0x69, 0x78, 0x27, 0x70, 0x6C, 0x7E, 0x7F, 0x69, 0x63, 0x22, 0x75, 0x66, 0x70, 0x62, 0x25, 0x49, 0x6C, 0x72, 0x61, 0x25, 0x30, 0x2E, 0x31, 0x20, 0x37, 0x2E, 0x69, 0x6E, 0x6E, 0x25, 0x62, 0x60, 0x75, 0x62, 0x77, 0x25, 0x2F, 0x59, 0x60, 0x7E, 0x22, 0x75, 0x64, 0x21, 0x7C, 0x70, 0x64, 0x6E, 0x61, 0x60, 0x63, 0x2E, 0x61, 0x6E, 0x21, 0x60, 0x61, 0x76, 0x61, 0x6A, 0x60, 0x78, 0x24, 0x79, 0x67, 0x70, 0x74, 0x65, 0x64, 0x63, 0x25, 0x24, 0x70, 0x63, 0x61, 0x67, 0x60, 0x22, 0x65, 0x6C, 0x6C, 0x61, 0x74, 0x23, 0x6E, 0x69, 0x70, 0x25, 0x72, 0x65, 0x78, 0x67, 0x29, 0x6E, 0x71, 0x7C, 0x7C, 0x61, 0x74, 0x73, 0x6E, 0x69, 0x70, 0x65, 0x68, 0x74 };

    /**
     * One bit per designer feature. featureIsEnabled checks a mask against the edition's allowed
     * bits defined below.
     */
    public static final int  FEATURE_BUNDLES             = 0x00000001;
    public static final int  FEATURE_INSTALL_SETS        = 0x00000002;
    public static final int  FEATURE_RULES               = 0x00000004;
    public static final int  FEATURE_CHOOSE_VM           = 0x00000008;
    public static final int  FEATURE_BILLBOARDS          = 0x00000010;
    public static final int  FEATURE_MULTIPLE_INSTALL_DIRS = 0x00000020;
    public static final int  FEATURE_MULTIPLE_LAUNCHERS  = 0x00000040;
    public static final int  FEATURE_SHORTCUT_ACTION     = 0x00000080;
    public static final int  FEATURE_LAX_ACTION          = 0x00000100;
    public static final int  FEATURE_EXTENSIONS          = 0x00000400;
    public static final int  FEATURE_EDIT_SCRIPT         = 0x00000800;
    public static final int  FEATURE_BUILD_WITH_VMS      = 0x00001000;
    public static final int  FEATURE_PLUGINS             = 0x00002000;
    public static final int  FEATURE_ADVANCED_DESIGNER   = 0x00004000;
    public static final int  FEATURE_BUILD_DL_APPLET     = 0x00008000;
    public static final int  FEATURE_UNINSTALLER         = 0x00010000;
    public static final int  FEATURE_BATCHBUILD          = 0x00020000;
    public static final int  FEATURE_DESIGNER_CMD_LINE   = 0x00040000;

    /**
     * Masks at or above this value are plugin features. pluginIsAvailable tests them after a right
     * shift by 20, so PLUGIN_LOCALIZATION maps to bit 0 of pluginFeatures.
     */
    public static final int  FIRST_PLUGIN                = 0x00100000;
    public static final int  PLUGIN_LOCALIZATION         = 0x00100000;

    /**
     * Allowed feature bits per edition. expressFeatures covers 0x1000, 0x4000, 0x8000, 0x20000 and
     * 0x40000. Standard and commercial add every low bit up to 0x8000 except 0x200, and neither
     * includes FEATURE_UNINSTALLER (0x10000). lightFeatures is zero.
     */
    private static final int lightFeatures               = 0x00000000;
    private static final int expressFeatures             = 0x0006D000;
    private static final int standardFeatures            = 0x0006FDFF;
    private static final int commercialFeatures          = 0x0006FDFF;

	/**
	 * Factory for a fresh project. The constructor prepares the empty lists and variables,
	 * setDefaults adds the default sets, bundles, billboard and steps, and the build is then
	 * marked dirty.
	 */
	public static Installer newInstaller () {
        System.err.println (); 
        System.err.println ("Installer: newInstaller()");
		Installer retVal = new Installer ();
		retVal.setDefaults ();
		retVal.setBuildDirty (true);
		return retVal;
	}

    public static void exit () {
        exit (0);
    }

    /**
     * Runs cleanTemp only when findSeaLoc's file exists. Any exception there is printed, and the
     * process still exits with the given code.
     */
    public static void exit (int exitCode) {
        if (findSeaLoc ().exists ())
            try {
                cleanTemp ();
            } catch (Exception e) {
                System.err.println ("exception cleaning up for exit:");
                e.printStackTrace ();
            }

        System.exit (exitCode);
    }

    /**
     * Checks ../sea_loc first, then sea_loc in the working directory. It never returns null: when
     * neither exists it still returns the sea_loc File, so callers must test exists().
     */
    public static File findSeaLoc () {
        File retval;

        retval = new File ("../sea_loc");

        if (retval.exists ())
            return retval;

        retval = new File ("sea_loc");

        if (retval.exists ())
            return retval;

        return retval;
    }

    public int getTimesInstallerGoCalled () {
        return timesInstallerGoCalled;
    }

    public Thread getBackgroundBuilder () {
        return backgroundBuilder;
    }

    public void setBackgroundBuilder (Thread bb) {
        backgroundBuilder = bb;
    }

    /**
     * On the platform named by the Win32 comment, tries the Windows resource folder beside the
     * common directory and then the working directory. Each library is tracked separately, and the
     * Windows flag is set only when win32 and iawin32 both load. The Mac branch tries the resource
     * path, then the bare name. Nothing loads at design time, and failures are caught as Throwable
     * because load failures arrive as Errors.
     */
    public static void loadNativeLibraries () {
        // test for Win32 stuff
        if (ZGUtil.runningOnPlatform(4) && !Beans.isDesignTime()) {
            // try loading a Win32 shared library in the CommonFolder\Windows\resources dir
            File commonDirectory = getCommonDirectory ();
            // Tracked separately so the working-directory attempt below retries only the library
            // that failed.
            boolean win32OK = false;
            boolean iawin32OK = false;
            if (commonDirectory != null) {
                String rsrcRel  = commonDirectory.getPath ();
                String fileSep  = ZGUtil.FILE_SEPARATOR_AS_STRING;
                // The Windows resource folder is reached relative to the common directory: a
                // common directory X gives X, a separator and "..\Windows\resource\".
                String rsrcAbs  = rsrcRel + fileSep + "..\\Windows\\resource\\";
                System.err.println ("Installer: looking for Win32 DLLs in " + rsrcAbs);
                // Bit 1 of the native calling conventions selects System.load with the full .dll
                // file name. Otherwise SysJD.loadLibrary receives the name without an extension.
                if ((ZGUtil.getNativeCallingConventions() & 1) != 0) {
                    try {
                        System.load (rsrcAbs + "win32.dll");
                        win32OK = true;
                    } catch (Throwable e1) {
                        System.out.println ("Installer: couldn't load " + rsrcAbs + "win32.dll");
                    }
                    try {
                        System.load (rsrcAbs + "iawin32.dll");
                        iawin32OK = true;
                    } catch (Throwable e1) {
                        System.out.println ("Installer: couldn't load " + rsrcAbs + "iawin32.dll");
                    }
                } else {
                    try {
                        SysJD.loadLibrary (rsrcAbs + "win32");
                        win32OK = true;
                    } catch (Throwable e1) {
                        System.out.println ("Installer: couldn't load " + rsrcAbs + "win32");
                    }
                    try {
                        SysJD.loadLibrary (rsrcAbs + "iawin32");
                        iawin32OK = true;
                    } catch (Throwable e1) {
                        System.out.println ("Installer: couldn't load " + rsrcAbs + "iawin32");
                    }
                }
            }
            // try looking in the user.dir
            if (!win32OK || !iawin32OK) {
                System.err.println ("Installer: looking for Win32 DLLs in " + System.getProperty("user.dir"));
                if ((ZGUtil.getNativeCallingConventions() & 1) != 0) {
                    if (!win32OK) {
                        try {
                            System.load ("win32.dll");
                            win32OK = true;
                        } catch (Throwable e1) {
                            System.out.println ("Installer: couldn't load " + System.getProperty("user.dir") + "win32.dll");
                        }
                    }
                    if (!iawin32OK) {
                        try {
                            System.load ("iawin32.dll");
                            iawin32OK = true;
                        } catch (Throwable e1) {
                            System.out.println ("Installer: couldn't load " + System.getProperty("user.dir") + "iawin32.dll");
                        }
                    }
                } else {
                    if (!win32OK) {
                        try {
                            SysJD.loadLibrary ("win32");
                            win32OK = true;
                        } catch (Throwable e1) {
                            System.out.println ("Installer: couldn't load " + System.getProperty("user.dir") + "win32");
                        }
                    }
                    if (!iawin32OK) {
                        try {
                            SysJD.loadLibrary ("iawin32");
                            iawin32OK = true;
                        } catch (Throwable e1) {
                            System.out.println ("Installer: couldn't load " + System.getProperty("user.dir") + "iawin32");
                        }
                    }
                }
            }
            // see if we found all of our DLLs
            if (win32OK && iawin32OK)
                Installer.setHaveNativeCodeForWindows (true);
        }

        // test for Mac stuff
        if (ZGUtil.runningOnPlatform(1)) {
            // Attempted only outside design time and when getCommonDirectory found a directory,
            // since the library path is built from it.
            if (!Beans.isDesignTime() && getCommonDirectory () != null) {
                // The common path is passed through ZGFile2 before the relative MacOS resource
                // folder is appended. If loading from there fails, the bare library name is tried
                // next.
                String libPath = new ZGFile2(getCommonDirectory ().getPath ()).getPath();
                String dirSep = ZGUtil.FILE_SEPARATOR_AS_STRING;
                libPath += dirSep + "../MacOS/resource/";
                try {
                    System.load (libPath + "ZGMacNativeLib");
                    Installer.setHaveNativeCodeForMac (true);
                } catch (Throwable t) {
                    try {
                        System.load ("ZGMacNativeLib");
                        Installer.setHaveNativeCodeForMac (true);
                    } catch (Throwable t2) {
                        System.err.println ("Installer: Couldn't find shared libs.");
                        t2.printStackTrace();
                    }
                }
            }
        }
    }

	/**
	 * Setup order matters. Native libraries load first, then NameManager, the design-time
	 * PropertyChangeManager and resource bundle, then the child lists and the variable manager.
	 * The ExternalPropertyLoader and the sea_loc variables come last because they need the
	 * variable manager in place.
	 */
	public Installer() {
        if (Beans.isDesignTime ()) {
            // addNotify gives the Frame a native peer without showing it, so it can serve as the
            // ErrorManager's parent.
            Frame dummyFrame = new Frame ();
            dummyFrame.addNotify ();
            ZGDialog.centerFrame (dummyFrame);
            ErrorManager.createErrorManager (dummyFrame);
        }

        loadNativeLibraries ();
        nameManager = new NameManager ();
		if (Beans.isDesignTime()) {
      try {
          // The designer class is reached only by name through reflection. Any failure is printed
          // and pcManager can stay null; later forwarding in propertyChange then fails and is
          // printed too.
          Class dcClass = Class.forName("com.zerog.ia.designer.PropertyChangeManager");
          pcManager = dcClass.newInstance();
          Method setInstallerMethod = pcManager.getClass().getMethod("setInstaller",new Class[] {Installer.class});
          setInstallerMethod.invoke(pcManager, new Object[] {this});

      } 
	  	catch (Exception e) 
        {
          e.printStackTrace();
	  	}

        IAResourceBundle.createIAResourceBundle(Locale.ENGLISH);
		}

  // These lists must exist before setDefaults or addVisualChild runs, since both add to them
  // directly.
  stepMaster = new StepMaster();
    installSets = new Vector();
    installBundles = new Vector();
    actions = new Vector();
    steps = new Vector();
    billboards = new Vector();
    
    finalSizeDetermined = false;
	lastInstaller = this;

  // Must come before the sea_loc block below, which writes EXTRACTOR_EXECUTABLE and EXTRACTOR_DIR
  // into variableMGR.
  initializeVariableManager();
  
	externalPropertyLoader = new ExternalPropertyLoader(this);
		// Look for the sea_loc file written by the self-extractor
		if (!Beans.isDesignTime())
		{
			try
			{
				// Only the first line of the file is read, as the extractor path. An absent file
				// throws FileNotFoundException, an IOException, so the catch below just logs and
				// both variables stay unset.
				DataInputStream inStr = new DataInputStream(new FileInputStream(findSeaLoc()));
				String seaLoc = inStr.readLine();
				this.variableMGR.setVariable("EXTRACTOR_EXECUTABLE", seaLoc);
				inStr.close();
				System.err.println("Installer: found sea_loc. Defined $EXTRACTOR_EXECUTABLE$ as " +seaLoc);
				// getParent returns null for a path with no directory part, such as a bare
				// "setup.exe", and EXTRACTOR_DIR is then not set.
				String extractorDir = new File(seaLoc).getParent();
				if (extractorDir != null)
				{ 
					this.variableMGR.setVariable("EXTRACTOR_DIR", extractorDir);
				}

				System.err.println("                          Defined $EXTRACTOR_DIR$ as " +extractorDir);
			}
			catch(IOException ioe)
			{
				System.out.println("Installer: no sea_loc file in working dir, couldn't define $EXTRACTOR_EXECUTABLE$");
			}
		}
	}
  
	public VariableManager getVariableMGR() 
	{
		return this.variableMGR;
	}

  /**
   * Creates the manager only if none exists, then registers each system variable as a method name
   * on this object plus its argument array. Most go through getPathFromSpecialID with an Integer
   * special folder ID. USER_INSTALL_DIR uses getFullInstallationDestination and VM_OBJECT uses
   * getVm. Calling it again re-registers the same names on the same manager.
   */
  public void initializeVariableManager()
	{
    if(this.variableMGR==null)
    {
      this.variableMGR = new VariableManager(); 
    }

    //Assign install time variables to their methods

    //Install
    this.variableMGR.setSystemVariable("USER_INSTALL_DIR", this, "getFullInstallationDestination", new Object[0]);

    //File & Native Actions
    this.variableMGR.setSystemVariable("PROGRAMS_DIR", this, "getPathFromSpecialID", new Object[] { new Integer(159)});
    // These IDs are the ones getPathFromSpecialID switches on: 158 resolves to the platform's full
    // shortcut destination, 157 goes to its default branch, and 156 to the install drive root.
    this.variableMGR.setSystemVariable("USER_SHORTCUTS", this, "getPathFromSpecialID", new Object[] { new Integer(158)});
    this.variableMGR.setSystemVariable("SYSTEM_DRIVE_ROOT", this, "getPathFromSpecialID", new Object[] { new Integer(157)});
    this.variableMGR.setSystemVariable("INSTALL_DRIVE_ROOT", this, "getPathFromSpecialID", new Object[] { new Integer(156)});
    // 996 reaches the JAVA_HOME case of getPathFromSpecialID, which trims the chosen VM's
    // executable path.
    this.variableMGR.setSystemVariable("JAVA_HOME", this, "getPathFromSpecialID", new Object[] { new Integer(996)});
    this.variableMGR.setSystemVariable("SYSTEM", this, "getPathFromSpecialID", new Object[] { new Integer(254)});
    this.variableMGR.setSystemVariable("DESKTOP", this, "getPathFromSpecialID", new Object[] { new Integer(16)});
    this.variableMGR.setSystemVariable("STARTUP", this, "getPathFromSpecialID", new Object[] { new Integer(7)});
    this.variableMGR.setSystemVariable("FONTS", this, "getPathFromSpecialID", new Object[] { new Integer(20)});
    this.variableMGR.setSystemVariable("WIN_WINDOWS", this, "getPathFromSpecialID", new Object[] { new Integer(255)});
    this.variableMGR.setSystemVariable("WIN_START_MENU", this, "getPathFromSpecialID", new Object[] { new Integer(11)});
    this.variableMGR.setSystemVariable("WIN_PROGRAMS_MENU", this, "getPathFromSpecialID", new Object[] { new Integer(2)});

    //Unix specific native actions
    this.variableMGR.setSystemVariable("UNIX_USR_LOCAL_BIN", this, "getPathFromSpecialID", new Object[] { new Integer(995)});
    // 994 and 995 have no case of their own in getPathFromSpecialID, so they go through
    // StandardFolder in its default branch.
    this.variableMGR.setSystemVariable("UNIX_USR_HOME", this, "getPathFromSpecialID", new Object[] { new Integer(994)});

    //MacOS specific native actions
    this.variableMGR.setSystemVariable("MAC_APPLE_MENU_ITEMS", this, "getPathFromSpecialID", new Object[] { new Integer(999)});
    // 997 to 999 likewise fall to the default branch of getPathFromSpecialID.
    this.variableMGR.setSystemVariable("MAC_CONTROL_PANELS", this, "getPathFromSpecialID", new Object[] { new Integer(998)});
    this.variableMGR.setSystemVariable("MAC_EXTENSIONS", this, "getPathFromSpecialID", new Object[] { new Integer(997)});

    //Execute files
    this.variableMGR.setSystemVariable("VM_OBJECT", this, "getVm", new Object[0]);
	}
	/**
	* Set whether we are running with native code.
	*/
	public static void setHaveNativeCodeForWindows (boolean haveNativeCodeForWindows) {
		// Also copies the value into FolderDialogLayer so both classes agree; assigning the field
		// directly would skip that step.
		Installer.haveNativeCodeForWindows = haveNativeCodeForWindows;
		FolderDialogLayer.haveNativeCodeForWindows = haveNativeCodeForWindows;
	}

	/**
	* Get whether we are running with native code.
	*/
	public static boolean getHaveNativeCodeForWindows () {
		return haveNativeCodeForWindows;
	}

	/**
	* Set whether we are running with native code.
	*/
	public static void setHaveNativeCodeForMac (boolean haveNativeCodeForMac) {
		Installer.haveNativeCodeForMac = haveNativeCodeForMac;
		FolderDialogLayer.haveNativeCodeForMac = haveNativeCodeForMac;
	}

	/**
	* Get whether we are running with native code.
	*/
	public static boolean getHaveNativeCodeForMac () {
		return haveNativeCodeForMac;
	}

	public void setBuilt(boolean built)
	{
		this.built = built;
	}

	public boolean getBuilt()
	{
		return this.built;
	}

	public File getProjectFile() {
		return projectFile;
	}

	/**
	 * Setting the project file also reloads externalized properties, subject to the conditions in
	 * loadAllExternalProperties.
	 */
	public void setProjectFile(File projectFile) {
		this.projectFile = projectFile;
		loadAllExternalProperties();
	}

   public void setInstallerName(String installerName) {
		this.installerName = installerName;
	}
	/**
	 * With no name set, returns "install", or null while writingScript is true.
	 */
	public String getInstallerName() {
		if (installerName == null) {
			if (writingScript) {
				return null;
			} else {
				return "install";
			}
		}
		return this.installerName;
	}
	public void setVm(VM vm) {
		this.vm = vm;
	}

	public VM getVm() {
		return this.vm;
	}

	public void setInitSteps(boolean initSteps) {
		this.initSteps = initSteps;
	}

	public NameManager getNameManager() {
		return nameManager;
	}

	/**
	 * Scans the class path once, stripping trailing slashes, and takes the first entry ending in
	 * "esource", which matches both "resource" and "Resource". For example, entries a.jar and
	 * /x/Resource/ give /x/Resource. If nothing matches, it falls back to a relative "resource"
	 * folder and warns when that folder is absent. The result is cached, even in the fallback
	 * case.
	 */
	public static File getResourceDirectory () {
		if (resourceDirectory == null) {
			StringTokenizer tokenizer = new StringTokenizer (ZGUtil.CLASS_PATH, ZGUtil.PATH_SEPARATOR);
			String pathElement = null;
			while (tokenizer.hasMoreElements ()) {
				pathElement = ZGUtil.removeTrailingSlashes((String) tokenizer.nextElement ());
				if (pathElement.endsWith ("esource"))
					break;
			}
			if (pathElement.endsWith ("esource"))
				resourceDirectory = new ZGFile(pathElement);
			else
				resourceDirectory = new ZGFile("resource");
      if (!resourceDirectory.exists ())
        System.err.println ("Installer: \"resource\" directory must be in the CLASSPATH or working folder.");
		}
		return resourceDirectory;
	}

   /**
    * Same scan as getResourceDirectory, but the suffix test for "nstallerdata" ignores case. If
    * nothing matches, it returns null and leaves the cache empty, so the next call scans again.
    * Callers such as loadNativeLibraries test for null.
    */
   public static File getCommonDirectory () {
      if (commonDirectory == null) {
         StringTokenizer tokenizer = new StringTokenizer (ZGUtil.CLASS_PATH, ZGUtil.PATH_SEPARATOR);
         String pathElement = null;
         while (tokenizer.hasMoreElements ()) {
            pathElement = ZGUtil.removeTrailingSlashes((String) tokenizer.nextElement ());
            if (pathElement.toLowerCase().endsWith ("nstallerdata"))
               break;
         }
         if (pathElement.toLowerCase().endsWith ("nstallerdata"))
            commonDirectory = new ZGFile(pathElement);
         else
            System.err.println ("Installer: \"InstallerData\" directory must be in the CLASSPATH or working folder.");
      }
      return commonDirectory;
   }

	/**
	 * String entries are resolved by getClasspathForString, and any other entry is cast to
	 * FileAction. Every piece ends with the path separator, and the last character is cut off at
	 * the end. With separator ":", "159/lib/a.jar" plus a FileAction with class path F gives the
	 * programs folder, sep, "lib/a.jar:F". An empty list gives "".
	 */
	public String getClasspathString() {
		String retVal = "";
		String pathSeparator = ZGUtil.PATH_SEPARATOR;
		Enumeration en = classpath.elements();
		while (en.hasMoreElements()) {
			Object current = en.nextElement();
			if (current instanceof String) {
				retVal += getClasspathForString((String) current, pathSeparator);
			} else {
				retVal += ((FileAction) current).getClasspath() + pathSeparator;
			}
		}
		if (retVal.length() != 0) {
			retVal = retVal.substring(0, retVal.length() - 1);
		}
		return retVal;
	}

	/**
	 * Same as getClasspathString, except FileAction entries report their class path relative to
	 * installPiece. installPiece must itself be a FileAction, or the cast fails.
	 */
	public String getClasspathStringRelativeTo(InstallPiece installPiece) {
		String retVal = "";
		String pathSeparator = ZGUtil.PATH_SEPARATOR;
		Enumeration en = classpath.elements();
		while (en.hasMoreElements()) {
			Object current = en.nextElement();
			if (current instanceof String) {
				retVal += getClasspathForString((String) current, pathSeparator);
			} else {
				retVal += ((FileAction) current).getClasspathRelativeTo((FileAction) installPiece) + pathSeparator;
			}
		}
		if (retVal.length() != 0) {
			retVal = retVal.substring(0, retVal.length() - 1);
		}
		return retVal;
	}

	/**
	 * Splits at the first '/': the part before is parsed as the special folder ID, and the rest is
	 * kept as the relative path. At design time the folder's symbolic name is put directly in
	 * front with no separator. At install time the resolved folder, File.separatorChar and the
	 * path are joined, so "159/lib/x.jar" gives getPathFromSpecialID(159), sep, "lib/x.jar" and
	 * the path separator. An entry with no '/' or with a non-numeric prefix throws.
	 */
	public String getClasspathForString(String cpString, String pathSeparator) {
		String retVal = "";
		int indexOfSeparatingChar = cpString.indexOf('/');
		int spidNum = Integer.parseInt(cpString.substring(0, indexOfSeparatingChar));
		String relPath = cpString.substring(indexOfSeparatingChar + 1);
		if (Beans.isDesignTime()) {
			retVal = StandardFolder.getStringFromNumber(spidNum) + relPath + pathSeparator;
		} else {
			retVal = getPathFromSpecialID(spidNum) + File.separatorChar + relPath + pathSeparator;
		}
		return retVal;
	}

	public Vector getClasspath() {
		return classpath;
	}

	/**
	 * Listens on each InstallPiece entry so targetChanged can drop it from the class path. String
	 * entries need no listener.
	 */
	public void setClasspath(Vector  classpath) {
		this.classpath = classpath;
		Enumeration en = classpath.elements();
		while (en.hasMoreElements()) {
			Object current = en.nextElement();
			if (current instanceof InstallPiece) {
				((InstallPiece) current).addTargetListener(this);
                        }
		}
	}

	public void removeAllClasspathElements()
	{
		Enumeration en = this.classpath.elements();
		while (en.hasMoreElements())
		{
			// Only InstallPiece entries were registered as target listeners; String entries are
			// skipped here.
			Object current = en.nextElement();
			if (current instanceof InstallPiece) {
				((InstallPiece) current).removeTargetListener(this);
			}
		}
		this.classpath.removeAllElements();
	}

	public InstallSet getSetToInstall() {
		return setToInstall;
	}

	public void setSetToInstall(InstallSet setToInstall) {
		this.setToInstall = setToInstall;
	}

	public void setCopyright(String copyright) {
	}

	public void setCompanyName(String companyName) {
	}

	/**
	 * Files the piece into the list for its type, testing Action, InstallBundle, InstallSet, Step
	 * and Billboard in that order, so a piece matching several types lands only in the first.
	 * Steps are also chained. The first becomes the StepMaster's first step, and each later one is
	 * linked both ways to the step added just before it. Unmatched types are logged but still get
	 * this installer as visual parent.
	 */
	public void addVisualChild(InstallPiece addee) {
    this.visualChildrenDirty = true;
    if(addee instanceof Action)
    {
			actions.addElement(addee);
    }
    else if(addee instanceof InstallBundle)
    {
			installBundles.addElement(addee);
    }
    else if(addee instanceof InstallSet)
    {
			installSets.addElement(addee);          
    }
    else if(addee instanceof Step)
    {
			steps.addElement(addee);
			addee.setVisualParent(this);
			Step targetStep = (Step)addee;
			if( steps.size()==1 )
      {
        this.stepMaster.setFirstStep(targetStep);
      }
      else
      {

        // With three steps added, size() is 3 and elementAt(1) is the second step, which becomes
        // the new step's previous step.
        Step previousStep = (Step)this.steps.elementAt(this.steps.size()-2);
        previousStep.setNextStep(targetStep);
        targetStep.setPreviousStep(previousStep);

      }
    }
    else if(addee instanceof Billboard)
    {
      billboards.addElement(addee);
    }
    else
    {
      System.err.println(addee.getClass().getName()+" can't be added to the Installer");
    }
    addee.setVisualParent(this);
  }

    public Enumeration getInstallSets() {
        return  filterBasedOnRules (installSets.elements ());
    }
    /**
     * At design time every piece is returned. At install time only pieces whose checkRules() is
     * true, evaluated at this call, are returned, so results can change between calls.
     */
    public Enumeration filterBasedOnRules (Enumeration input) {
        if (Beans.isDesignTime ()) {
            return input;
        }

        Vector filtered = new Vector ();
        InstallPiece current = null;

        while (input.hasMoreElements ()) {
            current = (InstallPiece) input.nextElement ();
            if (current.checkRules ()) {
                filtered.addElement (current);
            }
        }

        return filtered.elements ();
    }
  public Enumeration getInstallBundles() {
    return filterBasedOnRules (installBundles.elements ());
  }
  public Enumeration getActions() {
    return filterBasedOnRules (actions.elements ());
  }
  public Enumeration getSteps() {
    return filterBasedOnRules (steps.elements ());
  }
    /**
     * Counts only the steps that pass their rules and are enabled.
     */
    public int countActiveSteps () {
        int retval = 0;
        Enumeration en = getSteps ();
        while (en.hasMoreElements ()) {
            if (((Step) en.nextElement ()).getEnabled ()) {
                retval ++;
            }
        }
        return retval;
    }
  public Enumeration getBillboards() {
    return filterBasedOnRules (billboards.elements ());
  }

	public void setBillboardStrategy(int billboardStrategy)
	{
	}

	public void setMinTimeForBillboards(int minTimeForBillboards)
	{
	}

    /**
     * Prefers the position of the chosen InstallSet object, which is -1 if that object is no
     * longer in installSets. Falls back to the stored index when no object is chosen.
     */
    public int getDefaultInstallSetIndex()
    {
				if (defaultInstallSet == null)
					return defaultInstallSetIndex;
				else
	        return installSets.indexOf(defaultInstallSet);
    }

    public void setDefaultInstallSetIndex(int dfltIndex)
    {
        this.defaultInstallSetIndex = dfltIndex;
    }

  /**
   * Turns the stored index into an object on first use. With an index outside installSets, for
   * example any index on an empty list, elementAt throws.
   */
  public InstallSet getDefaultInstallSet() {
  	if (defaultInstallSet == null)
    {
      setDefaultInstallSet((InstallSet)installSets.elementAt(defaultInstallSetIndex));
    }
    return defaultInstallSet;
  }
  public void setAllowCustomizeInstallSets(boolean allowCustomizeInstallSets) {
  	this.allowCustomizeInstallSets = allowCustomizeInstallSets;
  }
  public boolean getAllowCustomizeInstallSets() {
    return allowCustomizeInstallSets;
  }

  /**
   * Moves the target listener from the old default set to the new one, so targetChanged follows
   * whichever set is the default. Passing null clears it.
   */
  public void setDefaultInstallSet(InstallSet defaultInstallSet) {
    if (this.defaultInstallSet != null) {
      this.defaultInstallSet.removeTargetListener(this);
    }
        this.defaultInstallSet = defaultInstallSet;
    if (this.defaultInstallSet != null) {
      this.defaultInstallSet.addTargetListener(this);
    }
  }

  public void setInstallerIcon(BindingWin32 userInstallerIcon) {
    installerIcon = userInstallerIcon;
    }

  public String getUserSplashPath()
  {
    return userSplashPath;
  }

  public void setUserSplashPath(String p)
  {
    userSplashPath = p;
  }

  public String getUserSplashName()
  {
    return userSplashName;
  }

  public void setUserSplashName(String n)
  {
    userSplashName = n;
  }

  public void setStepBackgroundImageAbsolute(boolean bol)
  {
  }

  public void setStepBackgroundImagePath(String userStepBackgroundImagePath) {
    }

  public void setStepBackgroundImageName(String userStepBackgroundImageName) {
    }

  /**
   * Points the icon back at this installer on every call. installerIcon must already be set by
   * setDefaults or setInstallerIcon.
   */
  public BindingWin32 getInstallerIcon() {
	installerIcon.setInstaller(this);
    return installerIcon;
    }

	/**
	 * Returns null instead of an empty enumeration when there are no children, so callers must
	 * test for null.
	 */
	public Enumeration getVisualChildren() {
		Vector visualChildrenVector = getVisualChildrenVector();
		if (visualChildrenVector != null && visualChildrenVector.size() > 0) {
			return visualChildrenVector.elements();
		}
		return null;
	}

    /**
     * Rebuilds the cached visualChildren only while visualChildrenDirty is set, and uses the
     * rule-filtered getters. At install time the cache therefore keeps only the pieces whose rules
     * passed when it was rebuilt. Returns null when the result is empty.
     */
    public Vector getVisualChildrenVector()
    {
        if (this.visualChildrenDirty)
        {
            visualChildren = new Vector();
            Enumeration en = getInstallSets();
            while (en.hasMoreElements())
                visualChildren.addElement(en.nextElement());
            en = getInstallBundles();
            while (en.hasMoreElements())
                visualChildren.addElement(en.nextElement());
            en = getActions();
            while (en.hasMoreElements())
                visualChildren.addElement(en.nextElement());
            en = getSteps();
            if (en != null)
                while (en.hasMoreElements())
                    visualChildren.addElement(en.nextElement());
            en = getBillboards();
            if (en != null)
                while (en.hasMoreElements())
                    visualChildren.addElement(en.nextElement());
            visualChildrenDirty = false;
        }
        if (visualChildren != null && visualChildren.size() > 0)
        {
            return visualChildren;
        }
        return null;
    }

  /**
   * Any piece that is not an Action, InstallSet, Step or InstallBundle is removed from billboards.
   * removeElement does nothing when the piece is not there.
   */
  public void removeVisualChild(HierarchicalScriptObject toBeRemoved) {
    if(toBeRemoved instanceof Action)
    {
      actions.removeElement(toBeRemoved);
    }
    else if(toBeRemoved instanceof InstallSet)
    {
      installSets.removeElement(toBeRemoved);
    }
    else if(toBeRemoved instanceof Step)
    {
      steps.removeElement(toBeRemoved);
    }
    else if(toBeRemoved instanceof InstallBundle)
    {
      installBundles.removeElement(toBeRemoved);
    }
    else {
            billboards.removeElement(toBeRemoved);
    }
        this.visualChildrenDirty = true;
  }
  /**
   * Starts at one and adds the size of each non-null list. With 2 install sets, 3 bundles and no
   * other children, the result is 6.
   */
  public int getNumberVisualChildren() {
    int numberVisualChildren = 1;
        if (installBundles != null) numberVisualChildren += installBundles.size();
        if (installSets != null) numberVisualChildren += installSets.size();
        if (actions != null) numberVisualChildren += actions.size();
        if (steps != null) numberVisualChildren += steps.size();
    if (billboards != null) numberVisualChildren += billboards.size();
        return numberVisualChildren;
  }
  /**
   * Adds the sizes of the lists that come before the piece's own list. With 2 sets and 3 bundles,
   * the action at actions index 1 gets 2 + 3 + 1 = 6. A piece not in its list adds indexOf's -1.
   */
  public int getIndexOfVisualChild(InstallPiece ip) {
    int index = 0;
    if(ip instanceof InstallSet) {
            index += installSets.indexOf(ip);
        } else {
            index += installSets.size();
            if(ip instanceof InstallBundle) {
                index += installBundles.indexOf(ip);
            } else {
                index += installBundles.size();
                if(ip instanceof Action) {
                    index += actions.indexOf(ip);
                } else {
                    index += actions.size();
                    if(ip instanceof Step) {
                        index += steps.indexOf(ip);
                    } else {
                        index += steps.size();
                        index += billboards.indexOf(ip);
                    }
                }
            }
        }
    return index;
  }
  /**
   * Inverse of getIndexOfVisualChild over the unfiltered lists. With 2 sets, 3 bundles and at
   * least 2 actions, index 6 returns actions.elementAt(1). Anything past the steps goes to
   * billboards, whose elementAt throws if the index is beyond that list too.
   */
  public InstallPiece getVisualChildAt(int index) {
    if(index < installSets.size()) {
            return (InstallPiece) installSets.elementAt(index);
    } else if ((index >= installSets.size()) &&
            index < (installSets.size()+installBundles.size())) {
            return (InstallPiece) installBundles.elementAt(index - installSets.size());
    } else if ((index >= (installSets.size()+installBundles.size())) &&
            (index < (installSets.size()+installBundles.size()+actions.size()))) {
            return (InstallPiece) actions.elementAt(index - installSets.size() - installBundles.size());
    } else if ((index >= (installSets.size()+installBundles.size()+actions.size())) &&
            (index < (installSets.size()+installBundles.size()+actions.size()+steps.size()))) {
            return (InstallPiece) steps.elementAt(index - installBundles.size() - installSets.size() - actions.size());
        }
    return (InstallPiece) billboards.elementAt(index - installBundles.size() - installSets.size() - actions.size() - steps.size());
	}

	/**
	 * If the ZipFile cannot be opened, the error is printed and zipFile keeps its earlier value,
	 * though zipFilePath still changes.
	 */
	private void setZipFilePath(String zipFileName)	{
		zipFilePath = zipFileName;
		try {
			zipFile = new ZipFile(zipFilePath);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rule listeners go to the superclass. Otherwise the installer first adds the listener to
	 * itself when targetClass is its own class. It then passes the request to each piece of one
	 * rule-filtered list: install sets, bundles or steps by class, and actions for any other
	 * class. A ListenerUnknownException from one piece is printed, and the remaining pieces still
	 * get the listener.
	 */
	public void addListenerToPiecesOfType(Class targetClass, EventListener el) throws ListenerUnknownException {
		if(targetClass.equals(Rule.class)) {
			super.addListenerToPiecesOfType(targetClass, el);
		} else {
			if(this.getClass().equals(targetClass)) {
				this.addListener(el);
			}
			Enumeration en = null;
			if(targetClass.equals(InstallSet.class)) {
				en = getInstallSets();
			} else if(targetClass.equals(InstallBundle.class)) {
				en = getInstallBundles();
			} else if(targetClass.equals(Step.class)) {
				en = getSteps();
			} else {
				en = getActions();
			}
			if (en != null) {
				while(en.hasMoreElements()) {
					try
                    {
						((ObjectWithListeners)en.nextElement()).addListenerToPiecesOfType(targetClass, el);
                    }
					catch(ListenerUnknownException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
	}

/**
 * Mirrors addListenerToPiecesOfType but has no Rule branch. An exception from one piece stops the
 * loop and reaches the caller.
 */
public void removeListenerFromPiecesOfType(Class targetClass, EventListener el) throws ListenerUnknownException {
  if(this.getClass().equals(targetClass)) {
    this.removeListener(el);
  }
  Enumeration en = null;
  if(targetClass.equals(InstallSet.class)) {
    en = getInstallSets();
  } else if(targetClass.equals(InstallBundle.class)) {
    en = getInstallBundles();
  } else if(targetClass.equals(Step.class)) {
    en = getSteps();
  } else {
    en = getActions();
  }
  if (en != null) {
    while(en.hasMoreElements()) {
      ((ObjectWithListeners)en.nextElement()).removeListenerFromPiecesOfType(targetClass, el);
    }
  }
}

  /**
   * Starts at 1 and adds getSize() of each install set that passes its rules, writing the
   * inherited size field as it goes. Two passing sets of 100 and 250 bytes give 351.
   */
  public long getInstallSize () {
        size = 1L;
        InstallPiece ip;
    
        Enumeration ise = getInstallSets ();
        while (ise.hasMoreElements()) {
            ip = (InstallPiece) ise.nextElement();
            if (ip.checkRules ()) {
                size += ip.getSize ();
            }
        }

        return size;
  }

  /**
   * Sums getSize() over the rule-filtered actions only, starting from zero.
   */
  public long getZipSize() {
    long size = 0L;
    Enumeration en = getActions();
    while(en.hasMoreElements()) {
      InstallPiece current = (InstallPiece)en.nextElement();
      size+= current.getSize();
    }
    return size;
  }

  public String getZipFilePath() {
    return zipFilePath;
  }

	/**
	 * On the first call, looks along the class path for an entry ending in "install.zip" when
	 * running pure, or "installer.zip" otherwise, ignoring case. If opening fails, the error is
	 * printed and null is returned, and the next call searches again.
	 */
	public ZipFile getZipFile() {
		if (zipFile == null) {
			String CLASSPATH = ZGUtil.CLASS_PATH;
			StringTokenizer tokenizer = new StringTokenizer (CLASSPATH, ZGUtil.PATH_SEPARATOR);
			String pathElement = null;
			String lookingFor = null;
			if (ZGUtil.getRunningPure ()) {
				lookingFor = "install.zip";
			} else {
				lookingFor = "installer.zip";
			}
			while (tokenizer.hasMoreElements ()) {
				pathElement = (String)tokenizer.nextElement();
				if (pathElement.toLowerCase().endsWith (lookingFor.toLowerCase()))
					break;
			}
			try {
				zipFile = new ZipFile (pathElement);
			} catch (IOException e) {
				e.printStackTrace ();
			}
			return zipFile;
		} else {
			return zipFile;
		}
	}

	/**
	 * Any exception while closing is ignored, including the one from a zipFile that was never
	 * opened.
	 */
	public void finalize() {
		try {
			zipFile.close();
		} catch (Exception e) {}
	}

  /**
   * With no path set, falls back to the product name, or null while writingScript is true.
   */
  public String getInstallationDestinationPath() {
    if (installationDestinationPath == null) {
            if (writingScript)
                return null;
            else
                return getProductName();
    }
    return installationDestinationPath;
  }

  public int getInstallationDestinationRelativeTo() {
    return installationDestinationRelativeTo;
  }

	public void setInstallationDestinationAbsolute(boolean b)	{
    	installationDestinationAbsolute = b;
	}

	public boolean getInstallationDestinationAbsolute()	{
		if (!Beans.isDesignTime()) {
			return installationDestinationAbsolute;
		} else {
    	return installationDestinationAbsolute;
    }
	}

  public void setInstallationDestinationPath(String s) {
    installationDestinationPath = s;
  }

  public void setInstallationDestinationRelativeTo(int i) {
    installationDestinationRelativeTo = i;
  }

	/**
	 * An absolute destination is returned as set. Otherwise the special folder path, a separator
	 * and the relative path are joined. When running pure and not runningOnPlatformX(32), a
	 * leading separator is dropped. On platform 2 or runningOnPlatformX(32), every space becomes
	 * '_'. There, a folder of /home/u and path "My App" give /home/u/My_App.
	 */
	public String getFullInstallationDestination() {
		if (installationDestinationAbsolute) {
			return getInstallationDestinationPath();
		}

		String retVal = getPathFromSpecialID(getInstallationDestinationRelativeTo()) + ZGUtil.FILE_SEPARATOR_AS_STRING + getInstallationDestinationPath();

		if (ZGUtil.getRunningPure() && retVal.startsWith(ZGUtil.FILE_SEPARATOR_AS_STRING) && !ZGUtil.runningOnPlatformX(32)) {
			retVal = retVal.substring(1, retVal.length());
		}

		if (ZGUtil.runningOnPlatform(2) || ZGUtil.runningOnPlatformX(32)) {
			retVal = retVal.replace(' ', '_');
		}
		return retVal;
	}

  public void setShortcutDestinationAbsoluteWin32(boolean b) {
    shortcutDestinationAbsoluteWin32 = b;
  }

  public boolean getShortcutDestinationAbsoluteWin32() {
    return shortcutDestinationAbsoluteWin32;
  }

  public void setShortcutDestinationPathWin32(String s) {
    shortcutDestinationPathWin32 = s;
  }

  public String getShortcutDestinationPathWin32() {
    if (shortcutDestinationPathWin32 == null) {
            if (writingScript)
                return null;
            else
                return getProductName();
    }
    return shortcutDestinationPathWin32;
  }

  public int getShortcutDestinationRelativeToWin32() {
        return shortcutDestinationRelativeToWin32;
  }

  public void setShortcutDestinationRelativeToWin32(int i) {
        shortcutDestinationRelativeToWin32 = i;
  }

  /**
   * Absolute paths are returned as set. Otherwise the folder for the relative ID is joined with
   * the relative path, which defaults to the product name. The Solaris and MacOS versions below
   * work the same way, with "" as the default path.
   */
  public String getFullShortcutDestinationWin32() {
    if (getShortcutDestinationAbsoluteWin32()) {
      return getShortcutDestinationPathWin32();
    }
        return getPathFromSpecialID(getShortcutDestinationRelativeToWin32()) + ZGUtil.FILE_SEPARATOR_AS_STRING + getShortcutDestinationPathWin32();
  }

  public void setShortcutDestinationAbsoluteSolaris(boolean b) {
    shortcutDestinationAbsoluteSolaris = b;
  }

  public boolean getShortcutDestinationAbsoluteSolaris() {
    return shortcutDestinationAbsoluteSolaris;
  }

  public void setShortcutDestinationPathSolaris(String s) {
    shortcutDestinationPathSolaris = s;
  }

  public String getShortcutDestinationPathSolaris() {
    if (shortcutDestinationPathSolaris == null) {
            if (writingScript)
                return null;
            else
                return "";
    }
    return shortcutDestinationPathSolaris;
  }

  public int getShortcutDestinationRelativeToSolaris() {
        return shortcutDestinationRelativeToSolaris;
  }

  public void setShortcutDestinationRelativeToSolaris(int i) {
        shortcutDestinationRelativeToSolaris = i;
  }

	public String getFullShortcutDestinationSolaris() {
		if (shortcutDestinationAbsoluteSolaris) {
			return getShortcutDestinationPathSolaris();
		} else {
			return getPathFromSpecialID(getShortcutDestinationRelativeToSolaris()) + ZGUtil.FILE_SEPARATOR_AS_STRING + getShortcutDestinationPathSolaris();
    }
  }

  public void setShortcutDestinationAbsoluteMacOS(boolean b) {
    shortcutDestinationAbsoluteMacOS = b;
  }

  public boolean getShortcutDestinationAbsoluteMacOS() {
    return shortcutDestinationAbsoluteMacOS;
  }

  public void setShortcutDestinationPathMacOS(String s) {
    shortcutDestinationPathMacOS = s;
  }

  public String getShortcutDestinationPathMacOS() {
    if (shortcutDestinationPathMacOS == null) {
            if (writingScript)
                return null;
            else
                return "";
    }
    return shortcutDestinationPathMacOS;
  }

  public int getShortcutDestinationRelativeToMacOS() {
        return shortcutDestinationRelativeToMacOS;
  }

  public void setShortcutDestinationRelativeToMacOS(int i) {
        shortcutDestinationRelativeToMacOS = i;
  }

    public String getFullShortcutDestinationMacOS() {
        if (getShortcutDestinationAbsoluteMacOS())
            return getShortcutDestinationPathMacOS();
        String retVal = getPathFromSpecialID(getShortcutDestinationRelativeToMacOS()) + ZGUtil.FILE_SEPARATOR_AS_STRING + getShortcutDestinationPathMacOS();
        return retVal;
  }

	/**
	 * Only usable at install time. Picks the platform-specific relative path by testing
	 * runningOnPlatformX with 4, 1 and 32 in that order, and logs and returns null when none
	 * matches.
	 */
	public String getShortcutDestinationPath() {
		if (Beans.isDesignTime()) {
			throw new RuntimeException("This shouldn't be called at design time");
		}
		if (ZGUtil.runningOnPlatformX(4)) {
			return getShortcutDestinationPathWin32();
		}
		if (ZGUtil.runningOnPlatformX(1)) {
			return getShortcutDestinationPathMacOS();
		}
		if (ZGUtil.runningOnPlatformX(32)) {
			return getShortcutDestinationPathSolaris();
		}
		System.err.println("No platform shortcut location for current platform!");
		return null;
	}

	public void setInstallationDestinationAbsoluteWin32(boolean b)
	{
	}

  public void setInstallationDestinationPathWin32(String s)
  {
  }

  public void setInstallationDestinationRelativeToWin32(int i)
  {
  }

	public void setInstallationDestinationAbsoluteSolaris(boolean b)
	{
	}

  /**
   * When no destination path has been set, falls back to the general absolute flag.
   */
  public boolean getInstallationDestinationAbsoluteSolaris()
  {
    if( this.installationDestinationPath!=null )
    	return installationDestinationAbsoluteSolaris;
    else
    	return this.getInstallationDestinationAbsolute();
  }

  public void setInstallationDestinationPathSolaris(String s)
  {
  }

  public void setInstallationDestinationRelativeToSolaris(int i) {
  }

  public void setProductName(String s) {
    productName = s;
  }

  /**
   * An unset name falls back to getVisualName(), or to null while writingScript is true.
   * getInstallationDestinationPath and getShortcutDestinationPathWin32 rely on this fallback.
   */
  public String getProductName() {
    if (productName == null) {
            if (writingScript)
                return null;
            else
                return getVisualName();
        } else {
            return productName;
    }
  }

  public void setDisplayProductName(boolean b) {
    displayProductName = b;
  }

  public boolean getDisplayProductName() {
    return displayProductName;
  }

  public void setMakeShortcutForExecutablesMacOS(boolean b) {
  }

  public void setMakeShortcutForExecutablesWin32(boolean b) {
  }

  public void setMakeShortcutForExecutablesSolaris(boolean b) {
  }

  public void setMungeNamesSolaris(boolean b) {
    mungeNamesSolaris = b;
  }

  public boolean getMungeNamesSolaris() {
    return mungeNamesSolaris;
  }

  public void setBasePath(String basePath) {
		System.err.println("DEPRECATED, shouldn't be called");
		Thread.dumpStack();
  }

  public void setUseProjectPathAsRoot(boolean b) {
	}

/**
 * Unwraps the Integer, the form passed by the system variables registered in
 * initializeVariableManager, and delegates to the int version.
 */
public String getPathFromSpecialID(Integer specialID) {
	return getPathFromSpecialID(specialID.intValue());
}

/**
 * Maps a special folder ID to a path for the running platform. It first derives homePath, rootPath
 * (the drive or volume root) and installPath, the base used when only a descriptive INTO_ path can
 * be given, then switches on the ID. IDs 16, 155, 156, 158, 159, 988 to 992 and 996 are handled
 * here. Every other ID goes to StandardFolder first.
 */
public String getPathFromSpecialID(int specialID) {
        String sep = ZGUtil.FILE_SEPARATOR_AS_STRING;
        System.getProperty("user.dir");
        String installPath = "";
        String homePath;

        // user.home is used only when running pure on platform 32. Otherwise java.home is the
        // starting point for rootPath.
        if (ZGUtil.getRunningPure() && ZGUtil.runningOnPlatform(32)) {
            homePath = System.getProperty("user.home");
        } else {
            homePath = System.getProperty("java.home");
        }

		String rootPath;
		// rootPath is cut from homePath. Platform 1 keeps everything before the separator found
		// from index 2, so "/a/b/c" gives "/a". Platform 4 keeps everything before the first
		// separator, so "C:\jdk\jre" gives "C:". Platform 2 and runningOnPlatformX(32) use the
		// bare separator, and any other platform appends a separator to homePath.
		if (ZGUtil.runningOnPlatform(1)) {
			rootPath = homePath.substring (0, homePath.indexOf (sep, 2));
		} else if(ZGUtil.runningOnPlatform(4)) {
			rootPath = homePath.substring (0, homePath.indexOf (sep));
		} else if(ZGUtil.runningOnPlatform(2)) {
			rootPath = sep;
		} else if(ZGUtil.runningOnPlatformX(32)) {
			rootPath = sep;
		} else {
			rootPath = homePath + sep;
		}

        // installPath follows the absolute install destination when one is set. Otherwise it is
        // rootPath plus a separator.
        if (getInstallationDestinationAbsolute()) {
            installPath = getInstallationDestinationPath() + sep;
        } else {
            installPath = rootPath + sep;
        }

	switch(specialID) {
        // Platforms 1 and 4 ask their native folder finders for this folder, falling back to
        // rootPath + "INTO_DESKTOP" when the finder throws. Other platforms use installPath +
        // "INTO_DESKTOP".
        case 16:
        {
            String retVal;
            if (ZGUtil.runningOnPlatform(1)) {
                try {
                    retVal = MacFolderFinder.getSpecialFolder(16);
                } catch(IOException e) {
                    e.printStackTrace();
                    retVal = rootPath + "INTO_DESKTOP";
                }
	        } else if (ZGUtil.runningOnPlatform(4)) {
                try {
                    retVal = Windows32.getSpecialFolder(16);
                } catch(Exception e) {
                    e.printStackTrace();
                    retVal = rootPath + "INTO_DESKTOP";
                }
            } else {
                retVal = installPath + "INTO_DESKTOP";
            }
            return retVal;
        }
        // Full install destination. getFullInstallationDestination calls back into this method
        // with its relative ID, so that ID must not be 155 when the destination is relative.
        case 155:
            return getInstaller().getFullInstallationDestination();
        // Drive or volume root of the full install destination, cut the same way as rootPath. A
        // null destination or an unmatched platform gives installPath + "INTO_INSTALL_DRIVE_ROOT".
        case 156:
        {
            String retVal = getInstaller().getFullInstallationDestination();
            if (retVal == null) {
                return installPath + "INTO_INSTALL_DRIVE_ROOT";
            }
            if (ZGUtil.runningOnPlatform(1)) {
                return retVal.substring (0, retVal.indexOf (sep, 2));
            }
            if (ZGUtil.runningOnPlatform(4)) {
                return retVal.substring (0, retVal.indexOf (sep));
            }
            if (ZGUtil.runningOnPlatform(2)) {
                return sep;
            }
            if (ZGUtil.runningOnPlatformX(32)) {
                return sep;
            }
            return installPath + "INTO_INSTALL_DRIVE_ROOT";
        }
        // Shortcut folder for the running platform, tested in the order platform 4,
        // runningOnPlatformX(32), platform 1.
        case 158:
            if (ZGUtil.runningOnPlatform(4)) {
                return getInstaller().getFullShortcutDestinationWin32();
            }
            if (ZGUtil.runningOnPlatformX(32)) {
                return getInstaller().getFullShortcutDestinationSolaris();
            }
            if (ZGUtil.runningOnPlatform(1)) {
                return getInstaller().getFullShortcutDestinationMacOS();
            }
            return installPath + "into_shortcut_location";
        // On platform 4, takes the first three characters of the SYSTEM folder (ID 254) and
        // appends "Program Files", so "C:\WINDOWS\SYSTEM" gives "C:\Program Files"; a null SYSTEM
        // path gives that literal default. Platform 2 and runningOnPlatformX(32) use user.home.
        // Platform 1 asks MacFolderFinder, and any other platform uses the canonical working
        // directory.
        case 159:
        {
            if (ZGUtil.runningOnPlatform(4)) {
                String systemPath = StandardFolder.getPathFromNumber(254, installPath);
                if (systemPath == null) {
                    return "C:\\Program Files";
                }
                return systemPath.substring(0,3) + "Program Files";
            }
            if (ZGUtil.runningOnPlatformX(4)) {
                return "C:\\Program Files";
            }
            if (ZGUtil.runningOnPlatform(2)) {
                return System.getProperty("user.home");
            }
            if (ZGUtil.runningOnPlatformX(32)) {
                return System.getProperty("user.home");
            }
            String retVal;
            if (ZGUtil.runningOnPlatform(1)) {
                try {
                    retVal = MacFolderFinder.getSpecialFolder(159);
                } catch(IOException e) {
                    e.printStackTrace();
                    retVal = installPath + "INTO_PROGRAMS_DIRECTORY";
                }
            } else {
                try {
                    retVal = new File(System.getProperty("user.dir")).getCanonicalPath();
                } catch(IOException e) {
                    retVal = new File(System.getProperty("user.dir")).getAbsolutePath();
                }
            }
            return retVal;
        }
        // These IDs rely on a VarGhostDirectory. getGhostDirectoryFromIndex creates one of that
        // class for IDs 988 to 992 when no action with the ID exists yet.
        case 988:
        case 989:
        case 990:
        case 991:
        case 992:
            return ((VarGhostDirectory) getGhostDirectoryFromIndex(specialID)).getVariablePath();
        case 996:
        {
	        String path = null;
	        // On runningOnPlatformX(1), java.home is used after its percent escapes are resolved.
	        // With no VM chosen, the result is installPath + "jre".
	        if (ZGUtil.runningOnPlatformX(1)) {
		        path = ZGFile2.resolvePercentEscapes (System.getProperty ("java.home"));
	        } else if (this.getVm () != null) {
	            // strip the last two path elements from the VM executable path
	            path = this.getVm ().path;
	            String fileSep = File.separatorChar + "";
	            // A VM path of /opt/jre/bin/java loses "java" here and "bin" at the next cut,
	            // leaving /opt/jre.
	            int bin_index = path.lastIndexOf (fileSep);
	            path = path.substring (0, bin_index);
	            int jre_index = path.lastIndexOf (fileSep);
	            path = path.substring (0, jre_index);
	            path = ZGUtil.removeTrailingSlashes (path);

		} else {
			path = installPath + "jre";
		}
            return path;
        }
        default:
        {
            // StandardFolder answers first. Failing that, an ID that is a variable of another
            // platform is placed under rootPath. Otherwise the folder's name, its Win32 variable
            // name, or "INTO_LOCATION_" plus the ID is appended to installPath, and
            // runningOnPlatformX(32) passes names through NameManager.munge. Platforms not listed
            // get "".
            String pathFromNumber = StandardFolder.getPathFromNumber(specialID, installPath);
            if (pathFromNumber != null) {
                return pathFromNumber;
            }
            if (ZGUtil.runningOnPlatform (1)) {
                if(StandardFolder.isVarOnPlatform(specialID, 4)) {
                    return rootPath + "INTO_" + StandardFolder.getStringFromNumber(specialID);
                }
                String unknownFolderName = StandardFolder.getStringFromNumber(specialID);
                if (unknownFolderName != null) {
                    return installPath + "INTO_" + unknownFolderName;
                }
                unknownFolderName = StandardFolder.getWin32VarName(specialID);
                if (unknownFolderName != null) {
                    return installPath + "INTO_" + unknownFolderName;
                }
                return installPath + "INTO_LOCATION_" + specialID;
            }
            if (ZGUtil.runningOnPlatform (4)) {
                if(StandardFolder.isVarOnPlatform(specialID, 2)) {
                    return rootPath + "INTO_" + StandardFolder.getStringFromNumber(specialID);
                }
                String unknownFolderName = StandardFolder.getStringFromNumber(specialID);
                if (unknownFolderName != null) {
                    return installPath + "INTO_" + unknownFolderName;
                }
                unknownFolderName = StandardFolder.getWin32VarName(specialID);
                if (unknownFolderName != null) {
                    return installPath + "INTO_" + unknownFolderName;
                }
                return installPath + "INTO_LOCATION_" + specialID;
            }
            if (ZGUtil.runningOnPlatformX(32)) {
                if(StandardFolder.isVarOnPlatform(specialID, 8)) {
                    return rootPath + "INTO_" + StandardFolder.getStringFromNumber(specialID);
                }
                String unknownFolderName = StandardFolder.getStringFromNumber(specialID);
                if (unknownFolderName != null) {
                    return installPath + "INTO_" + NameManager.munge(unknownFolderName);
                }
                unknownFolderName = StandardFolder.getWin32VarName(specialID);
                if (unknownFolderName != null) {
                    return installPath + "INTO_" + NameManager.munge(unknownFolderName);
                }
                return installPath + "INTO_LOCATION_" + specialID;
            }
            return "";
        }
	}
}

/**
 * A null path1 counts as empty, and a null path2 leaves path1 alone; otherwise the two are joined
 * with the platform separator. The joined text then goes through ZGUtil.removeDoubleSlashes, so
 * (null, "x") starts as sep + "x" before that step.
 */
public String makeSourcePath(String path1, String path2) {
	String normalizedPath1 = null;
	String normalizedPath2 = null;
	String sep = ZGUtil.FILE_SEPARATOR_AS_STRING;

	if (path1 != null) {
		normalizedPath1 = path1;
	} else {
		normalizedPath1 = "";
	}

	if (path2 != null) {
		normalizedPath2 = normalizedPath1+sep+path2;
	} else {
		normalizedPath2 = normalizedPath1;
	}

	return ZGUtil.removeDoubleSlashes(normalizedPath2);
}

public String makeSourcePath(boolean dummy, String path1, String path2) {
		System.err.println("DEPRECATED, shouldn't be called");
		Thread.dumpStack();
	return makeSourcePath(path1, path2);
}

/**
 * Unlike makeSourcePath, this does no double-slash cleanup. When path2 already ends with the
 * separator, path1 and path2 are concatenated with nothing between them; otherwise a separator is
 * inserted. Null inputs are treated as in makeSourcePath.
 */
public String makeDestinationPath(String path1, String path2) {
	String normalizedPath1 = null;
	String normalizedPath2 = null;
	String sep = ZGUtil.FILE_SEPARATOR_AS_STRING;

	if (path1 != null) {
		normalizedPath1 = path1;
	} else {
		normalizedPath1 = "";
	}

	if (path2 != null) {
		if (path2.endsWith(sep)) {
			normalizedPath2 = normalizedPath1+path2;
		} else {
			normalizedPath2 = normalizedPath1+sep+path2;
		}
	} else {
		normalizedPath2 = normalizedPath1;
	}

	return normalizedPath2;
}

    /**
     * Each output byte takes the high nibble of text[i] and the low nibble of the mirrored byte
     * text[length-1-i]. {0x12, 0x34} becomes {0x14, 0x32}, and applying the same step again
     * returns {0x12, 0x34}. Because the step undoes itself, generateLicenseID,
     * generateAuthorization and checkAuthorization use the same loop. The bytes become a String in
     * the platform default charset.
     */
    public static String formatPath (byte[] text) {
        byte[] pathBytes = new byte[text.length];

        for (int i = 0; i < text.length; i ++)
            pathBytes[i] = (byte) ((((int) text[i]) & 0xF0) | (int) text[text.length - 1 - i] & 0x0F);

        return new String (pathBytes);
    }

	/**
	 * Always joins with '/', whatever the platform separator, then passes the result through
	 * ZipEngine.makeNameZipCompatable.
	 */
	public String makeArchivePath(String path1, String path2) {
		String normalizedPath1 = null;
		String normalizedPath2 = null;
		String sep = "/";

		if (path1 != null) {
			normalizedPath1 = path1;
		} else {
			normalizedPath1 = "";
		}

		if (path2 != null) {
			normalizedPath2 = normalizedPath1+sep+path2;
		} else {
			normalizedPath2 = normalizedPath1;
		}

		return ZipEngine.makeNameZipCompatable(normalizedPath2);
	}

	public String makeArchivePath(boolean dummy, String path1, String path2) {
		System.err.println("DEPRECATED, shouldn't be called");
		Thread.dumpStack();
		return makeArchivePath(path1, path2);
	}

	public boolean isAbsolutePath(String path) {
		System.err.println("DEPRECATED, shouldn't be called");
		Thread.dumpStack();
		return true;
	}

	public String getRelativePath(String p) {
		System.err.println("DEPRECATED, shouldn't be called");
		Thread.dumpStack();
		return p;
	}

	/**
	 * Returns the first action that is a GhostDirectory for folder ID i, searching the unfiltered
	 * actions list. Otherwise it creates one, a VarGhostDirectory for IDs 988 to 992, registers it
	 * through addVisualChild and then sets its folder ID. setDefaults uses this to create the one
	 * for 155.
	 */
	public GhostDirectory getGhostDirectoryFromIndex(int i) {
		Enumeration en = actions.elements();
		while(en.hasMoreElements()) {
			InstallPiece current = (InstallPiece) en.nextElement();
			if(current instanceof GhostDirectory) {
				if(((GhostDirectory)current).getDestinationFolder() == i) {
					return (GhostDirectory)current;
				}
			}
		}
		GhostDirectory tmp;
        if (i >= 988 && i <= 992) {
            tmp = new VarGhostDirectory();
        } else {
            tmp = new GhostDirectory();
        }

		addVisualChild(tmp);
		tmp.setDestinationFolder(i);
		return tmp;
	}

	/**
	 * PropertyChangeSupport is created on first use by either method, so removing a listener
	 * before any was added does not fail.
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		if (propertyChangeSupport == null) {
			propertyChangeSupport = new PropertyChangeSupport(this);
		}
		propertyChangeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		if (propertyChangeSupport == null) {
			propertyChangeSupport = new PropertyChangeSupport(this);
		}
		propertyChangeSupport.removePropertyChangeListener(listener);
	}

	/**
	 * Depth-first, with each parent before its children. A bundle B whose children are C (with
	 * child D) and E gives [B, C, D, E]. Only the top-level bundles are rule-filtered; their
	 * descendants are taken exactly as getVisualChildren returns them.
	 */
	public Vector getBundleListFlattened() {
		Vector retVal = new Vector();
		Enumeration en = getInstallBundles();
		if (en != null) {
			while (en.hasMoreElements()) {
				InstallPiece current = (InstallPiece) en.nextElement();
				retVal.addElement(current);
				helpListFlattened(current, retVal);
			}
		}
		return retVal;
	}

	private void helpListFlattened(InstallPiece currentIP, Vector accumulator) {
		Enumeration en = currentIP.getVisualChildren();
		if (en != null) {
			while (en.hasMoreElements()) {
				InstallPiece ip = (InstallPiece) en.nextElement();
				accumulator.addElement(ip);
				helpListFlattened(ip, accumulator);
			}
		}
	}

	/**
	 * Counts each rule-passing bundle plus all of its descendants, so the bundle B in the example
	 * above counts 4.
	 */
	public int countAllBundles() {
		int retVal = 0;
		Enumeration en = getInstallBundles();
		while (en.hasMoreElements()) {
			int ipChildCount = countChildren ((InstallPiece) en.nextElement ());
			retVal += ipChildCount + 1;
		}
		return retVal;
	}

  /**
   * Counts the raw list, including sets whose rules fail, unlike the filtered getters.
   */
  public int countAllInstallSets() {
    return installSets.size();
  }


	/**
	 * Recursive count of all descendants, not counting ip itself. A null child enumeration counts
	 * as none.
	 */
	private int countChildren (InstallPiece ip) {
		int retVal = 0;
		Enumeration en = ip.getVisualChildren ();
		if (en != null) {
			while (en.hasMoreElements ()) {
				int bundleChildCount = countChildren ((InstallPiece) en.nextElement ());
				retVal += bundleChildCount + 1;
				}
		}
		return retVal;
	}
public void initializeSteps()
{
}
	/**
	 * Outside an install, the size is recomputed on every call. Once installing, the first call
	 * computes it and sets finalSizeDetermined, and later calls return the stored value.
	 */
	public long getSize ()	{
    if( !installing ) 
    {
      getSizeHelper();
		}
		if (installing && !finalSizeDetermined) {
      getSizeHelper();
      finalSizeDetermined = true;
    }
		return size;
	}
	/**
	 * super.getSize() is bracketed by resetSizeRead calls, so that state is cleared both before
	 * and after. 500000 bytes are added when getWantUnInstaller() returns true.
	 */
	private void getSizeHelper () {
    resetSizeRead ();
    super.getSize ();
    resetSizeRead ();
        if (getWantUnInstaller ()) {
            size += 500000L;
        }
    }

  /**
   * Only design time has a manager. At install time this logs and returns null.
   */
  public Object getPropertyChangeManager()
  {
    if   (Beans.isDesignTime())
      return pcManager;

    else
        System.err.println("Installer: PropertyChangeManager is not available at install time.");

    return null;
  }

	/**
	 * At design time the event is forwarded by reflection to the designer's propertyChange method.
	 * Failures, including a null pcManager, are printed.
	 */
	public void propertyChange(PropertyChangeEvent arg1)
	{
    if(Beans.isDesignTime())
    {
      try
      {
        Method m = pcManager.getClass().getMethod("propertyChange",new Class[] {PropertyChangeEvent.class});
        m.invoke(pcManager, new Object[] {arg1});
      }
      catch(Exception e)
      {
        e.printStackTrace();
      }
    }
    else
    {
      System.err.println("Installer: PropertyChangeManager is not available at install time");
    }
	}

  public void setBindingsWin32(Vector v) {
  }

  public String getVisualNameSelf() {  return getInstallerWindowName(); }

  public void setInstallerWindowName(String s) {
    installerWindowName = s;
  }

  public void setVisualName(String vn) {
		System.err.println("DEPRECATED, shouldn't be called");
		Thread.dumpStack();
    setInstallerWindowName(vn);
  }

  public String getInstallerWindowName() {
    return installerWindowName;
  }

  /**
   * Builds the default project. The ghost directory for 155 comes first, then one billboard that
   * every default bundle carries as an install child. Builds ranked RANK_STANDARD or higher get
   * Typical (both bundles) and Minimal (Application only); lower ranks get a single Full set with
   * the Application bundle. Destinations default to IDs 159, 2, 16 and 994, and nine steps are
   * added in order.
   */
  public void setDefaults() {
    setInstallerWindowName("installer");

    setAllowCustomizeInstallSets(false);

    // Registers the ghost directory for ID 155, the install destination case of
    // getPathFromSpecialID, as a visual child of every new project.
    getGhostDirectoryFromIndex(155);
    Billboard b = new Billboard();
    b.setImagePath("com/zerog/ia/installer/images/");
    b.setImageName("BillboardGen.gif");
    addVisualChild(b);

		if (rankEdition() >= RANK_STANDARD) {
      InstallSet is = new InstallSet();
      InstallSet is2 = new InstallSet();
			is.setDescription("This will install all files for this application.");
			is.setImagePath("com/zerog/ia/installer/images/");
			is.setImageName("typicalIcon.gif");
			is.setInstallSetName("Typical Install");
			is.setShortName("Typical");
			is2.setDescription("This will only install the required files for this application.");
			is2.setImagePath("com/zerog/ia/installer/images/");
			is2.setImageName("minimalIcon.gif");
			is2.setInstallSetName("Minimal Install");
			is2.setShortName("Minimal");
			addVisualChild(is);
			addVisualChild(is2);
			// Sets are added both as visual children, for the lists and indexes, and as install
			// children of the installer.
			addInstallChild(is);
			addInstallChild(is2);
			InstallBundle ib = new InstallBundle();
			InstallBundle ib2 = new InstallBundle();
        	ib.setBundleName("Application");
			ib.setDescription("This installs the application");
			ib.setShortName("Appl.");
			ib2.setBundleName("Help");
			ib2.setDescription("This installs the help files");
			ib2.setShortName("Help");
			addVisualChild(ib);
			addVisualChild(ib2);

      // Typical gets both bundles and Minimal only Application; the same bundle objects are shared
      // between the sets.
      is.addInstallChild(ib);
      is.addInstallChild(ib2);
      is2.addInstallChild(ib);

			ib.addInstallChild(b);
			ib2.addInstallChild(b);
		} else {
			// RANK_EXPRESS/RANK_LITE uses only Full install set.
      InstallSet is = new InstallSet();
			is.setDescription("This will install all the files for your application.");
			is.setImagePath("com/zerog/ia/installer/images/");
			is.setImageName("typicalIcon.gif");
			is.setInstallSetName("Full Install");
			is.setShortName("Full");
			addVisualChild(is);
			addInstallChild(is);
			InstallBundle ib = new InstallBundle();
        	ib.setBundleName("Application");
			ib.setDescription("This installs the application");
			ib.setShortName("Appl.");
			addVisualChild(ib);
      is.addInstallChild(ib);
			ib.addInstallChild(b);
		}

    // 159 is the ID bound to PROGRAMS_DIR, 2 to WIN_PROGRAMS_MENU, 16 to DESKTOP and 994 to
    // UNIX_USR_HOME in initializeVariableManager.
    setInstallationDestinationRelativeTo(159);

    setShortcutDestinationRelativeToWin32(2);
    setMakeShortcutForExecutablesWin32(true);

    setShortcutDestinationRelativeToMacOS(16);
    setMakeShortcutForExecutablesMacOS(true);

    setShortcutDestinationRelativeToSolaris(994);
    setMakeShortcutForExecutablesSolaris(true);

    setMungeNamesSolaris(true);

    installerIcon = new BindingWin32("com/zerog/ia/installer/images/","installIcon.gif","com/zerog/ia/installer/images/","installIconSmall.gif");
    // The icon's reference name is this piece's reference name plus "Icon".
    installerIcon.setReferenceName(getReferenceName() + "Icon");
    installerIcon.setInstaller(this);

		Intro introClass = new Intro();
		introClass.setStepMaster(stepMaster);
		introClass.setReferenceName("intro");
      LicenseAgr la = new LicenseAgr();
		la.setStepMaster(stepMaster);
		la.setReferenceName("license");
		la.setEnabled(true);
      la.setAgreeWithLicenseByDefault(true);
      la.setPath("com/zerog/ia/installer/images/");
      la.setFileName("jreLicense.txt");
		// Overrides the setEnabled(true) above: the license step stays enabled only for builds
		// ranked above RANK_LITE.
		if (rankEdition() > RANK_LITE) {
			la.setEnabled(true);
		} else {
			la.setEnabled(false);
		}
      ImportantNote in = new ImportantNote();
		in.setStepMaster(stepMaster);
		in.setReferenceName("note");
      in.setEnabled(false);
		InstallDir ic = new InstallDir();
		ic.setStepMaster(stepMaster);
		ic.setReferenceName("setDir");
      ShortcutLoc iloc = new ShortcutLoc();
		iloc.setStepMaster(stepMaster);
		iloc.setReferenceName("shortcut");
      iloc.setEnabled(false);
		ChooseJavaVM jvm = new ChooseJavaVM();
		jvm.setStepMaster(stepMaster);
		jvm.setReferenceName("vm");
		// ChooseJavaVM is enabled only below RANK_EXPRESS, which among the known letters means an
		// 'l' build. It then accepts every VM kind without offering the user a choice.
		if (rankEdition() >= RANK_EXPRESS) {
			jvm.setEnabled(false);
		} else {
			jvm.setEnabled(true);
			jvm.setCanUseJRE(true);
			jvm.setCanUseJDK(true);
			jvm.setCanUseMicrosoft(true);
			jvm.setUserHasVMChoice(false);
		}
		ChooseInstallSet ics = new ChooseInstallSet();
		ics.setStepMaster(stepMaster);
		ics.setReferenceName("chooseSet");
      ics.setEnabled(false);
		InstallProgress ip = new InstallProgress();
		ip.setStepMaster(stepMaster);
		ip.setReferenceName("progress");
		InstallComplete ic2 = new InstallComplete();
		ic2.setStepMaster(stepMaster);
		ic2.setReferenceName("complete");
		// Steps must be added in this order, because addVisualChild links each one to the step
		// added before it. This order is therefore the step sequence, from intro to complete.
		addVisualChild(introClass);
		addVisualChild(la);
		addVisualChild(in);
		addVisualChild(ic);
		addVisualChild(iloc);
		addVisualChild(jvm);
		addVisualChild(ics);
		addVisualChild(ip);
		addVisualChild(ic2);

		setWantUnInstaller (true);
	}

    public boolean getWantUnInstaller () {
        return false;
    }

    public void setWantUnInstaller (boolean u) { wantUnInstaller = u; }

    public boolean getInstalledVM () { return installedVM; }
  public void setInstalledVM (boolean installedVM) { this.installedVM = installedVM; }

    /**
     * Does nothing unless evalInstallRules() passes, and then not even the events fire. It marks
     * the installer as installing and calls install() on each Installable visual child, printing
     * and skipping exceptions. A child may call defer() during its install. Retry passes then run
     * until a pass defers nothing, MAX_RETRIES is reached, or a pass defers as many pieces as the
     * pass before it.
     */
    public void install () {
        // Fresh deferral storage for each run. defer() writes into deferrals[deferralPass], so it
        // must not be called before this point.
        deferrals = new Vector [MAX_RETRIES];
        deferralPass = 0;
        deferrals [deferralPass] = new Vector (10, 10); // init first []

        if (this.evalInstallRules ()) {
            timesInstallerGoCalled++;
            this.installing = true;
            // getVisualChildren uses the cached, rule-filtered list, rebuilt here if the children
            // changed.
            Enumeration en = getVisualChildren ();
            if (en != null) {
                InstallPiece ip;
                Installable is;
                while (en.hasMoreElements ()) {
                    ip = (InstallPiece) en.nextElement ();
                    if (ip instanceof Installable) {
                        is = (Installable) ip;
                        try {
                            is.install ();
                        } catch (Exception e) {
                            System.err.println ("Exception caught while installing: ");
                            e.printStackTrace ();
                        }
                    }
                }
            }
            boolean doneP = false;             // no deferrals
            boolean outOfRetries = false;      // exceeded max retries
            boolean noChange = false;          // no change in Deferred list
            int previousPass;
            Vector currentDeferrals;
            do {
                previousPass = deferralPass;
                deferralPass ++;        // will place deferrals here
          		deferrals [deferralPass] = new Vector (10, 10); // init next []

          		System.err.println ("Retrying Installables deferred in pass "
                      			+ previousPass);
                // Pieces deferred in the previous pass are retried now. Any that call defer()
                // again land in the vector just created for the new pass.
                currentDeferrals = deferrals [previousPass];

                if (currentDeferrals.size () > 0) {
                    // only do walk when something to walk over
                    en = currentDeferrals.elements ();
                    if (en != null) {
                        while (en.hasMoreElements ()) {
                            Installable deferred = (Installable) en.nextElement ();
                            System.err.println ("From Pass " + previousPass + ": " + deferred);
                            try {
                                deferred.install ();
                            } catch (Exception e) {
                                System.err.println ("Exception caught retrying deferrals: ");
                                e.printStackTrace ();
                            }
                        }
                    }
                }

                // pass done; determine if additional retries needed
                doneP = (deferrals [deferralPass].size () == 0);
                // Suppose 3 pieces are deferred in pass 0. Retrying them, 1 defers again, so pass
                // 1 holds 1 and the loop continues. If that piece defers again, pass 2 also holds
                // 1, equal to pass 1, and noChange ends the loop.
                outOfRetries = (deferralPass >= MAX_RETRIES);
                noChange = (deferrals [deferralPass].size () == deferrals
                        [deferralPass - 1].size ()) && !doneP;
            } while (!(doneP || outOfRetries || noChange));

            System.err.println ("Deferral retries done because: ");
            if (doneP) System.err.println ("There were no deferrals in the last pass.");
            if (outOfRetries) System.err.println ("MAX_RETRIES was reached.");
            if (noChange) System.err.println ("No retries succeeded.");

            // StartEvent and EndEvent bracket installSelf, after all children and retries have
            // finished.
            processEvent (new StartEvent (this));
            installSelf ();
            processEvent (new EndEvent (this));

        }
    }

    /**
     * Final per-platform work. On platform 1, MacFileTyper resolves file types when an instance is
     * available. On platform 32, a note about rehash is printed.
     */
    public void installSelf () {
        if (ZGUtil.runningOnPlatform (1)) {
            MacFileTyper mja = MacFileTyper.getInstance (this);
            if (mja != null) {
                mja.resolveTypes ();
            }
        }
        if (ZGUtil.runningOnPlatform (32)) {
            System.out.println ();
            System.out.println ("Installation complete.  You may need to type \"rehash\" (without the");
            System.out.println ("quotes) to run new software.");
        }
    }

    /**
     * Ignores null and any piece already deferred in the current pass, though the same piece can
     * appear again in a later pass. Only valid during install(), which allocates deferrals.
     */
    public void defer (Installable i) {
        if (i != null) {
            if (!deferrals [deferralPass].contains (i)) {
                deferrals [deferralPass].addElement (i);
                System.err.println ("Installer: pass " + deferralPass + ": deferred: " + i);
            }
        }
    }

    /**
     * Does nothing on platform 1 or on platforms other than 4. On platform 4 it copies two
     * executables from the resource directory into the working directory and writes tc.lax for the
     * cleaner. It then launches tc.exe with the common directory and "bootstrap" as arguments.
     */
    private static void cleanTemp () throws IOException {
        ZGFile resLoc = new ZGFile (getResourceDirectory ());

        if (ZGUtil.runningOnPlatform (1)) {
            return;
        }
        if (ZGUtil.runningOnPlatform (4)) {
            CopyFile.copyFile (new ZGFile (resLoc, "lawin32khs.exe"), new ZGFile ("tc.exe"));
            CopyFile.copyFile (new ZGFile (resLoc, "sp.exe"), new ZGFile ("sp.exe"));
            // The VM name and verbosity come from the LAX.NL.current.VM and verbose.clean system
            // properties. When either is unset, the text "null" is written.
            writeSimpleLax (new ZGFile ("tc.lax"), System.getProperty ("LAX.NL.current.VM"), "../InstallerData/lax.jar", "com.zerog.lax.TmpCleaner", "main", System.getProperty ("verbose.clean"));
            ExecFile.execFile ("tc.exe \"" + getCommonDirectory () + "\" " + "bootstrap", false, "TempCleaner");
        }
    }

    /**
     * Writes one key=value line per launcher setting into laxLoc, replacing any existing file.
     * PrintStream records write errors instead of throwing, so only opening or closing the file
     * can raise IOException to the caller.
     */
    private static void writeSimpleLax (File laxLoc, String vmName, String classPath, String mainClass, String mainMethod, String verbose) throws java.io.IOException {
        FileOutputStream fos = new FileOutputStream (laxLoc);
        PrintStream laxWriter = new PrintStream (fos);

        laxWriter.println ("LAX.NL.current.VM=" + vmName);

        laxWriter.println ("LAX.class.path=" + classPath);

        laxWriter.println ("LAX.main.class=" + mainClass);

        laxWriter.println ("LAX.main.method=" + mainMethod);

        laxWriter.println ("LAX.stdout.redirect=null");

        laxWriter.println ("LAX.stdout.redirect=null");

        laxWriter.println ("LAX.NL.message.VM.not.loaded=No Java Virtual Machine could be found with which to install.  Please go to http://java.sun.com/products/jdk/1.1/jre/ or http://www.apple.com/java to download Java.");

        laxWriter.println ("LAX.version=2.0");

        laxWriter.println ("LAX.NL.valid.VM.list=JDK,JRE,MSJ,MRJ");

        laxWriter.println ("LAX.set.user.dir=.");

        laxWriter.println ("LAX.command.line.args=$CMD_LINE_ARGUMENTS$");

        laxWriter.println ("LAX.NL.java.launcher.main.class=com.zerog.lax.LAX");

        laxWriter.println ("LAX.NL.java.launcher.main.method=main");

        laxWriter.println ("LAX.application.name=tempcleaner");

        laxWriter.println ("verbose.clean=" + verbose);

        laxWriter.flush ();
        fos.flush ();
        fos.close ();
    }


  public MakeExecutable getWizardME() {
    return wizardME;
  }

  /**
   * Moves the target listener from the old action to the new one, so targetChanged can clear this
   * field when that action reports a change.
   */
  public void setWizardME(MakeExecutable me) {
    if (wizardME != null) {
      wizardME.removeTargetListener(this);
    }
    wizardME = me;
    if (wizardME != null) {
      wizardME.addTargetListener(this);
    }
  }

  public CreateShortcut getWizardSC() {
    return wizardSC;
  }

  /**
   * Same listener handover as setWizardME, for the shortcut action.
   */
  public void setWizardSC(CreateShortcut sc) {
    if (wizardSC != null) {
      wizardSC.removeTargetListener(this);
    }
    wizardSC = sc;
    if (wizardSC != null) {
      wizardSC.addTargetListener(this);
    }
  }

  public boolean getWantSolaris() {
    return wantSolaris;
  }

  public void setWantSolaris(boolean b) {
    wantSolaris = b;
  }

  public boolean getWantUnixNoVM() {
    return wantUnixNoVM;
  }

  /**
   * True if either Unix flag is set. The MacOS and Windows versions below combine their flags the
   * same way.
   */
  public boolean getWantUnixVMOrNoVM() {
    return getWantUnixNoVM() || getWantSolaris();
  }

  public void setWantUnixNoVM(boolean b) {
    wantUnixNoVM = b;
  }

  /**
   * Writes the same field as setWantUnixNoVM.
   */
  public void setWantSolarisNoVM(boolean b) {
    wantUnixNoVM = b;
  }

  public boolean getWantMacOS() {
    return wantMacOS;
  }

  public void setWantMacOS(boolean b) {
    wantMacOS = b;
  }

  public boolean getWantMacOSNoVM() {
    return wantMacOSNoVM;
  }

  public void setWantMacOSNoVM(boolean b) {
    wantMacOSNoVM = b;
  }

  public boolean getWantMacOSVMOrNoVM() {
    return getWantMacOSNoVM() || getWantMacOS();
  }

  public boolean getWantWindows() {
    return wantWindows;
  }

  public void setWantWindows(boolean b) {
    wantWindows = b;
  }

  public boolean getWantWindowsNoVM() {
    return wantWindowsNoVM;
  }

  public void setWantWindowsNoVM(boolean b) {
    wantWindowsNoVM = b;
  }

  public boolean getWantWindowsVMOrNoVM() {
    return getWantWindowsNoVM() || getWantWindows();
  }

  public boolean getWantPureJava() {
  	return wantPureJava;
  }

  public void setWantPureJava(boolean b) {
  	wantPureJava = b;
  }

  public boolean getWantCdRom() {
    return wantCdRom;
  }

  public void setWantCdRom(boolean b) {
    wantCdRom = b;
  }

  public boolean getWantWeb() {
    return wantWeb;
  }

  public void setWantWeb(boolean b) {
    wantWeb = b;
  }

  public boolean getSaveDirty() {
  	return saveDirty;
  }

  public void setSaveDirty(boolean b) {
  	if (saveDirty != b) {
		    saveDirty = b;
		}
  }

  public boolean getBuildDirty() {
    return buildDirty;
  }

  public void setBuildDirty(boolean b) {
  	if (buildDirty != b) {
		    buildDirty = b;
		}
  }

  public static String getScriptBuildInfo() {
    return scriptBuildInfo;
  }

  public static void setScriptBuildInfo(String s) {
    scriptBuildInfo = s;
  }

/**
 * A change on wizardME or wizardSC clears that field. A change on the default install set moves
 * the default: from the first set to the second when one exists, otherwise to the first. So with
 * sets [A, B], A moves to B and B to A, and with only [A] nothing changes. The wizardME test
 * stands apart from the chain that follows, so the chain still runs for that source. Any other
 * source is removed from the class path, which does nothing if it is not there.
 */
public void targetChanged(TargetEvent te) {
  InstallPiece ip = (InstallPiece)te.getSource();
  if (ip == wizardME) {
    setWizardME (null);
  }
  if (ip == wizardSC) {
    setWizardSC (null);
  } else if(ip == defaultInstallSet) {
    if(installSets.size() > 0) {
      if(defaultInstallSet == installSets.elementAt(0)) {
        if(installSets.size() > 1) {
          setDefaultInstallSet((InstallSet)installSets.elementAt(1));
        }
      } else {
        setDefaultInstallSet((InstallSet)installSets.elementAt(0));
      }
    }
  } else {
    classpath.removeElement(ip);
  }
}

public StepMaster getStepMaster() {
	return stepMaster;
}

    /**
     * Returns the cached text when one is set. At design time it loads the key class named by
     * formatPath(path4), queries it with licenseID, derives the key edition and plugin bits, and
     * builds the text from the key values. Outside design time the text is formatPath(path11).
     * Whatever text results is cached for later calls.
     */
    public static final String getKeyInfo () {
        if (info != null)
            return info;
        if (Beans.isDesignTime ()) {
            try {
                Class keyClass = Class.forName (formatPath (path4));
                Object keyObject = keyClass.newInstance ();
                String keyValue1 = (String) keyClass.getMethod (formatPath (path6), new Class[] {String.class}).invoke (keyObject, new Object[] {licenseID});
                String keyValue2 = (String) keyClass.getMethod (formatPath (path14), new Class[] {String.class}).invoke (keyObject, new Object[] {licenseID});
                String editionValue = (String) keyClass.getMethod (formatPath (path7), new Class[] {String.class}).invoke (keyObject, new Object[] {licenseID});
                licenseID = (String) keyClass.getMethod (formatPath (path25), new Class[] {String.class}).invoke (keyObject, new Object[] {licenseID});
                String pluginValue = (String) keyClass.getMethod (formatPath (path34), new Class[] {String.class}).invoke (keyObject, new Object[] {licenseID});
                // The edition letter is the last non-space character, so a value ending "xc  "
                // yields 'c'. It must be a lowercase letter, and it must not rank below the build
                // edition.
                if (editionValue.length () > 0) {
                    int index = editionValue.length () - 1;
                    char editionChar;
                    // last non-blank character names the edition
                    do {
                        editionChar = editionValue.charAt (index--);
                    } while (editionChar == ' ');
                    if (editionChar < 'a' || editionChar > 'z') {
                        new ZGAlert (null, formatPath (path32) + System.getProperty ("line.separator") + formatPath (path33)).show ();
                        throw new SecurityException ();
                    }
                    iaEdition = editionChar;
                    // When the file named by formatPath(path31) exists, the build edition is
                    // replaced by the key's edition before the rank comparison.
                    if (new File (formatPath (path31)).exists ())
                        iaEditionBuild = iaEdition;
                    if (rankEdition (iaEdition) < rankEdition (iaEditionBuild)) {
                        new ZGAlert (null, formatPath (path28) + getEditionString (iaEditionBuild) + formatPath (path29)
                                + getEditionString (iaEdition) + formatPath (path30)).show ();
                        throw new SecurityException ();
                    }
                }
                // Each plugin code adds 1 << (its index in formatPath(path35)), so a code at index
                // 1 adds 2. A code not in the table has index -1, the long shift becomes 1L << 63,
                // and casting the sum back to int drops it, so such codes add nothing. "any"
                // leaves pluginFeatures unchanged.
                if (!pluginValue.equals ("any")) {
                    pluginFeatures = 0;
                    char[] codes = pluginValue.toCharArray ();
                    String codeTable = formatPath (path35);
                    for (int i = 0; i < codes.length; i ++) {
                        int bit = codeTable.indexOf (codes[i]);
                        pluginFeatures = (int) (pluginFeatures + (1L << bit));
                    }
                }
                String extraValue;
                // The extra value defaults to "00" when the key class lacks that method or the
                // call fails.
                try {
                    extraValue = (String) keyClass.getMethod (formatPath (path22), new Class[] {String.class}).invoke (keyObject, new Object[] {licenseID});
                } catch (Exception e) {
                    extraValue = "00";
                }
                if (keyValue1 == null || !editionValue.startsWith ("3")) {
                    if (Beans.isDesignTime ()) {
                        new ZGAlert (null, formatPath (path36)).show ();
                        pluginFeatures = 0;
                    }
                    throw new SecurityException ();
                }
                // "00" selects the formatPath(path13) header. Any other extra value is placed
                // between formatPath(path23) and formatPath(path24).
                if (extraValue.equals ("00"))
                    info = formatPath (path13);
                else
                    info = formatPath (path23) + extraValue + formatPath (path24);
                // Key values are appended on indented lines, the second only when it is non-empty.
                info = info + "\n  " + keyValue1;
                if (keyValue2.length () > 0)
                    info = info + "\n  " + keyValue2;
            } catch (Exception e) {
                // Reached by any exception in the block, including the SecurityException throws
                // above. This fallback text is cached just like a successful result.
                info = formatPath (path12);
            }
        } else {
            info = formatPath (path11);
        }
        return info;
    }

    public static final String getExtendedKeyInfo () {
        return getKeyInfo ();
    }

    /**
     * Builds a 10-byte ID. Bytes 0 to 2 are random, byte 3 is fixed at 30, and bytes 5 to 9 hold
     * the current time shifted right by 24 bits, with byte 9 lowest. Byte 4 is the sum of the
     * other nine bytes modulo 255. The bytes are mirrored as in formatPath, then read as 16 groups
     * of 5 bits (10 * 8 / 5 = 16), each picking one validChars character.
     */
    public static final String generateLicenseID () {
        byte[] idBytes = new byte[10];
        byte[] randomBytes = new byte[3];
        new Random ().nextBytes (randomBytes);
        System.arraycopy (randomBytes, 0, idBytes, 0, 3);
        idBytes[3] = 30;
        // Dropping the low 24 bits leaves a coarse time stamp, and only its lowest 40 bits reach
        // bytes 5 to 9.
        long stamp = System.currentTimeMillis () >>> 24;
        idBytes[9] = (byte) (stamp & 0xFFL);
        idBytes[8] = (byte) ((stamp & 0xFF00L) >> 8);
        idBytes[7] = (byte) ((stamp & 0xFF0000L) >> 16);
        idBytes[6] = (byte) ((stamp & ~0xFFFFFFL) >> 24);
        idBytes[5] = (byte) ((stamp & 0xFF00000000L) >> 32);
        long sum = 0L;
        for (int i = 0; i < 10; i ++) {
            if (i != 4)
                sum += (long) idBytes[i];
        }
        // Bytes are signed, so the sum and the stored remainder can be negative. A sum of 300
        // stores 45.
        idBytes[4] = (byte) (sum % 255L);
        for (int i = 0; i < idBytes.length; i ++)
            idBytes[i] = (byte) ((idBytes[i] & 0xF0) | (idBytes[idBytes.length - 1 - i] & 0x0F));
        String retVal = "";
        for (int i = 0; i < idBytes.length * 8 / 5; i ++)
            retVal += validChars.charAt (BitTwiddle.getBits (idBytes, i * 5, 5));
        return retVal;
    }

    /**
     * Any Throwable gives false. A failure while filling the bytes marks the ID invalid, but the
     * sum and byte 3 tests still run before the result is returned.
     */
    private static final boolean verifyLicenseID (String id) {
        try {
            byte[] idBytes = new byte[10];
            boolean valid = true;
            try {
                for (int i = 0; i < idBytes.length * 8 / 5; i ++)
                    BitTwiddle.setBits (idBytes, i * 5, 5, validChars.indexOf (id.substring (i, i)));
            } catch (Exception e) {
                e.printStackTrace ();
                valid = false;
            }
            long sum = 0L;
            for (int i = 0; i < 10; i ++) {
                if (i != 4)
                    sum += (long) idBytes[i];
            }
            if (sum != idBytes[4] % 255 || idBytes[3] > 30)
                valid = false;
            return valid;
        } catch (Throwable t) {
            return false;
        }
    }

    public static final String getLicenseID () {
        return licenseID;
    }

    public static final void verifyLicense () {
    }

    public static final String getIACopyright () {
        return formatPath (path19);
    }

    /**
     * Joins major.minor.revision, devStatus, a space and the build edition's long name.
     */
    public static final String getVersionString () {
        return Integer.toString (major) + "." + Integer.toString (minor) + "." + Integer.toString (revision) + devStatus
                + " " + getEditionString ();
    }

    public static final String getEditionString () {
        return getEditionString (iaEditionBuild);
    }

    public static final String getEditionShortString () {
        return getEditionShortString (iaEditionBuild);
    }

    /**
     * Unknown letters return an error message instead of a name. The short version differs from
     * this one only for 'l' and 's'.
     */
    private static final String getEditionString (char edition) {
        String retVal;
        switch (edition) {
            case 'c':
                retVal = "Commercial";
                break;
            case 'e':
                retVal = "Express";
                break;
            case 'l':
                retVal = "Now!";
                break;
            case 's':
                retVal = "Standard Edition";
                break;
            default:
                retVal = "The iaEditionBuild variable is incorrect";
                break;
        }
        return retVal;
    }

    private static final String getEditionShortString (char edition) {
        String retVal;
        switch (edition) {
            case 'c':
                retVal = "Commercial";
                break;
            case 'e':
                retVal = "Express";
                break;
            case 'l':
                retVal = "Lite";
                break;
            case 's':
                retVal = "Standard";
                break;
            default:
                retVal = "The iaEditionBuild variable is incorrect";
                break;
        }
        return retVal;
    }

    public static final String getMajorVersionString () {
        return Integer.toString (major);
    }

    /**
     * Month, day and year in that order, without zero padding, with the month shifted up from
     * zero-based.
     */
    public static final String getDateString () {
        return Integer.toString (calendar.get (Calendar.MONTH) + 1) + "/" + Integer.toString (calendar.get (Calendar.DATE))
                + "/" + Integer.toString (calendar.get (Calendar.YEAR));
    }

    /**
     * Each name gets a trailing ", " and the final two characters are cut, so names A and B give
     * "A, B" after the formatPath(path37) prefix. With no plugins, the formatPath(path38) text is
     * returned instead.
     */
    public static final String getPluginString () {
        String retVal = "";
        Enumeration en = getPluginStrings ();
        while (en.hasMoreElements ())
            retVal = retVal + en.nextElement () + ", ";
        if (retVal.length () > 2)
            return formatPath (path37) + retVal.substring (0, retVal.length () - 2);
        return formatPath (path38);
    }

    /**
     * Bit i of pluginFeatures selects paths[i]. Bits beyond paths.length are never reported.
     */
    public static final Enumeration getPluginStrings () {
        Vector retVal = new Vector ();
        for (int i = 0; i < paths.length; i ++) {
            if ((pluginFeatures & 1L << i) != 0L)
                retVal.addElement (formatPath (paths[i]));
        }
        return retVal.elements ();
    }

    /**
     * Lays out a 43-byte record. Bytes 0 to 7 hold the current time in milliseconds, big-endian.
     * Bytes 8 to 16 hold a nine-byte marker: prefs1Name when the key checks pass,
     * formatPath(path5) otherwise. Bytes 17 to 32 hold licenseID, byte 33 the extra value, 34 to
     * 37 the visual descendant count, 38 the build edition letter and 39 to 42 pluginFeatures. The
     * mirrored record is returned as Java source text "new byte[] {...}".
     */
    public final String generateAuthorization () {
        byte[] kernel = new byte[43];
        long now = System.currentTimeMillis ();
        kernel[7] = (byte) (now & 0xFFL);
        kernel[6] = (byte) ((now & 0xFF00L) >> 8);
        kernel[5] = (byte) ((now & 0xFF0000L) >> 16);
        kernel[4] = (byte) ((now & ~0xFFFFFFL) >> 24);
        kernel[3] = (byte) ((now & 0xFF00000000L) >> 32);
        kernel[2] = (byte) ((now & 0xFF0000000000L) >> 40);
        kernel[1] = (byte) ((now & 0xFF000000000000L) >> 48);
        kernel[0] = (byte) ((now & ~0xFFFFFFFFFFFFFFL) >> 56);
        // Stays "3" only if loading or querying the key class fails before the extra value is
        // read. "00" becomes byte 0, which passes checkAuthorization's byte 33 test.
        String extraValue = "3";
        try {
            Class keyClass = Class.forName (formatPath (path4));
            Object keyObject = keyClass.newInstance ();
            String keyValue1 = (String) keyClass.getMethod (formatPath (path6), new Class[] {String.class}).invoke (keyObject, new Object[] {licenseID});
            String editionValue = (String) keyClass.getMethod (formatPath (path7), new Class[] {String.class}).invoke (keyObject, new Object[] {licenseID});
            try {
                extraValue = (String) keyClass.getMethod (formatPath (path22), new Class[] {String.class}).invoke (keyObject, new Object[] {licenseID});
            } catch (Exception e) {
                extraValue = "00";
            }
            if (keyValue1 == null || !editionValue.startsWith ("3"))
                throw new SecurityException ();
            System.arraycopy (prefs1Name, 0, kernel, 8, 9);
        } catch (Exception e) {
            System.arraycopy (new String (formatPath (path5)).getBytes (), 0, kernel, 8, 9);
        }
        // licenseID must have at least 16 bytes in the default charset, or arraycopy throws. This
        // call is outside the try block, so that exception reaches the caller.
        System.arraycopy (licenseID.getBytes (), 0, kernel, 17, 16);
        // A non-numeric extra value makes Byte.parseByte throw NumberFormatException to the
        // caller.
        kernel[33] = Byte.parseByte (extraValue);
        int descendantCount = countVisualDescendance ();
        kernel[37] = (byte) (descendantCount & 0xFF);
        kernel[36] = (byte) ((descendantCount & 0xFF00) >> 8);
        kernel[35] = (byte) ((descendantCount & 0xFF0000) >> 16);
        kernel[34] = (byte) ((descendantCount & ~0xFFFFFF) >> 24);
        kernel[38] = (byte) iaEditionBuild;
        kernel[42] = (byte) (pluginFeatures & 0xFF);
        kernel[41] = (byte) ((pluginFeatures & 0xFF00) >> 8);
        kernel[40] = (byte) ((pluginFeatures & 0xFF0000) >> 16);
        kernel[39] = (byte) ((pluginFeatures & ~0xFFFFFF) >> 24);
        byte[] scrambled = new byte[kernel.length];
        for (int i = 0; i < kernel.length; i ++)
            scrambled[i] = (byte) ((kernel[i] & 0xF0) | (kernel[kernel.length - 1 - i] & 0x0F));
        String retVal = "new byte[] {";
        for (int i = 0; i < scrambled.length; i ++) {
            retVal += Byte.toString ((byte) (scrambled[i] & 0xFF));
            if (i + 1 < scrambled.length)
                retVal += ", ";
        }
        return retVal + "}";
    }

    /**
     * Only the first call takes effect. The bytes are copied, so later changes to the caller's
     * array do not reach the stored record.
     */
    public final void setAuthorization (byte[] authorization) {
        if (installAuthorization != null)
            return;
        installAuthorization = new byte[authorization.length];
        System.arraycopy (authorization, 0, installAuthorization, 0, authorization.length);
    }

    /**
     * Unmirrors the stored record and returns 0, 1 or 2. It returns 0 when the license ID in bytes
     * 17 to 32 fails verifyLicenseID, when no record is set, or when anything throws. It returns 2
     * when nothing marked the record restricted. A restricted record returns 1 inside the time
     * window checked below, or always on a build ranked RANK_LITE or lower; otherwise it returns
     * 0.
     */
    public final int checkAuthorization () {
        try {
            byte[] kernel = new byte[installAuthorization.length];
            for (int i = 0; i < installAuthorization.length; i ++)
                kernel[i] = (byte) ((installAuthorization[i] & 0xF0) | (installAuthorization[installAuthorization.length - 1 - i] & 0x0F));
            byte[] idBytes = new byte[16];
            System.arraycopy (kernel, 17, idBytes, 0, 16);
            if (!verifyLicenseID (new String (idBytes))) {
                System.out.println (formatPath (path3));
                return 0;
            }
            boolean restricted = false;
            // Any difference between bytes 8 to 16 and prefs1Name marks the record restricted.
            for (int i = 0; i < prefs1Name.length; i ++) {
                if (kernel[8 + i] != prefs1Name[i])
                    restricted = true;
            }
            // Records of 34 bytes or fewer skip the edition, descendant count and plugin checks.
            if (kernel.length > 34) {
                // A record made by a higher-ranked edition, with a license ID matching
                // formatPath(path27), removes every rule-passing action, shows an alert and is
                // marked restricted.
                if (rankEdition ((char) kernel[38]) > rankEdition ()
                        && getLicenseIDFromAuthorization ().equals (formatPath (path27))) {
                    Enumeration en = getActions ();
                    while (en.hasMoreElements ())
                        removeVisualChild ((InstallPiece) en.nextElement ());
                    new ZGAlert (null, formatPath (path26)).show ();
                    restricted = true;
                }
                int storedCount = (kernel[37] & 0xFF) + ((kernel[36] & 0xFF) << 8) + ((kernel[35] & 0xFF) << 16) + ((kernel[34] & 0xFF) << 24);
                int currentCount = countVisualDescendance ();
                int difference = Math.abs (currentCount - storedCount);
                // A zero count on either side skips this comparison.
                if (storedCount != 0 && currentCount != 0 && difference / storedCount > 0.1)
                    restricted = true;
                // At install time the plugin bits are read from bytes 39 to 42 of the record,
                // replacing any earlier value.
                if (kernel.length > 39 && !Beans.isDesignTime ())
                    pluginFeatures = (kernel[42] & 0xFF) + ((kernel[41] & 0xFF) << 8) + ((kernel[40] & 0xFF) << 16) + ((kernel[39] & 0xFF) << 24);
            }
            // Any non-zero byte 33 marks the record restricted and also sets the length of its
            // time window in days.
            if (kernel[33] != 0)
                restricted = true;
            if (restricted) {
                // Rebuilds bytes 0 to 7 as a big-endian millisecond stamp. Each byte is masked
                // with 0xFF so sign extension does not leak into higher bits.
                long stamp = (((((((long) (kernel[0] & 0xFF) << 8 | kernel[1] & 0xFF) << 8 | kernel[2] & 0xFF) << 8 | kernel[3] & 0xFF) << 8
                        | kernel[4] & 0xFF) << 8 | kernel[5] & 0xFF) << 8 | kernel[6] & 0xFF) << 8 | kernel[7] & 0xFF;
                long now = System.currentTimeMillis ();
                // 86400000 ms is one day. With byte 33 = 3, the window runs from one day before
                // the stamp to three days after it.
                if (now <= stamp + 86400000L * kernel[33] && now >= stamp - 86400000L || rankEdition () <= RANK_LITE)
                    return 1;
                return 0;
            }
            return 2;
        } catch (Throwable t) {
            return 0;
        }
    }

    /**
     * Letters other than c, e, l and s rank as RANK_STANDARD.
     */
    private static final int rankEdition (char edition) {
        int retVal;
        switch (edition) {
            case 'c':
                retVal = RANK_COMMERCIAL;
                break;
            case 'e':
                retVal = RANK_EXPRESS;
                break;
            case 'l':
                retVal = RANK_LITE;
                break;
            case 's':
                retVal = RANK_STANDARD;
                break;
            default:
                retVal = RANK_STANDARD;
                break;
        }
        return retVal;
    }

    public static final int rankEdition () {
        return rankEdition (iaEditionBuild);
    }

    /**
     * Reads bytes 17 to 32 of the unmirrored record as the license ID. An ID that fails
     * verifyLicenseID gets the formatPath(path2) prefix. Throws if no record has been set.
     */
    public static final String getLicenseIDFromAuthorization () {
        byte[] kernel = new byte[installAuthorization.length];
        for (int i = 0; i < installAuthorization.length; i ++)
            kernel[i] = (byte) ((installAuthorization[i] & 0xF0) | (installAuthorization[installAuthorization.length - 1 - i] & 0x0F));
        byte[] idBytes = new byte[16];
        System.arraycopy (kernel, 17, idBytes, 0, 16);
        String retVal = new String (idBytes);
        if (!verifyLicenseID (retVal))
            retVal = formatPath (path2) + retVal;
        return retVal;
    }

    /**
     * True when the key info text starts with formatPath(path1). Any failure counts as false.
     */
    public static final boolean isRegistered () {
        try {
            return getKeyInfo ().startsWith (formatPath (path1));
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Acts on checkAuthorization. 0 shows an alert and exits through exit(0), which may run
     * cleanTemp. 1 shows an alert whose text depends on whether this is an 'l' build. 2 continues
     * silently.
     */
    public final void prepareInstaller (Frame frame) {
        int authorizationState = checkAuthorization ();
        if (authorizationState == 0) {
            new ZGAlert (frame, formatPath (path15)).setVisible (true);
            exit (0);
        } else if (authorizationState == 1) {
            byte[] message;
            if (iaEditionBuild == 'l')
                message = path16_2;
            else
                message = path16;
            new ZGAlert (frame, formatPath (message)).setVisible (true);
        }
    }

    public static final void checkVM (Frame frame) {
    }

    /**
     * Plugin masks need FEATURE_PLUGINS in the edition and the plugin bit in pluginFeatures. Other
     * masks pass only if all their bits are in the edition's set. For an 's' build,
     * FEATURE_UNINSTALLER (0x10000) & 0x6FDFF is 0, so it is off, while FEATURE_RULES (4) passes.
     * An 'l' build accepts only a mask of 0, and unknown letters accept none.
     */
    public static boolean featureIsEnabled (int featureMask) {
        boolean retval;
        if (featureMask >= FIRST_PLUGIN) {
            retval = featureIsEnabled (FEATURE_PLUGINS) && pluginIsAvailable (featureMask);
        } else {
            switch (iaEditionBuild) {
                case 'c':
                    retval = ((featureMask & commercialFeatures) == featureMask);
                    break;
                case 'e':
                    retval = ((featureMask & expressFeatures) == featureMask);
                    break;
                case 'l':
                    retval = (lightFeatures == featureMask);
                    break;
                case 's':
                    retval = ((featureMask & standardFeatures) == featureMask);
                    break;
                default:
                    retval = false;
                    break;
            }
        }
        return retval;
    }

  /**
   * PLUGIN_LOCALIZATION 0x00100000 >>> 20 is 1, so it needs bit 0 of pluginFeatures. A mask
   * covering several plugin bits needs all of them.
   */
  public static boolean pluginIsAvailable (int pluginFeatureMask) {
    return ((pluginFeatures & (pluginFeatureMask >>> 20)) == (pluginFeatureMask >>> 20)); // mask out the lower 20-bits
  }

  public ExternalPropertyLoader getExternalPropertyLoader()
  {
    return externalPropertyLoader;
  }

  public String[] getExternalizedProperties()
  {
    String[] properties =
      {
      "ProductName",
      "InstallerName",
      "UserSplashPath",
      "UserSplashName",
      "ShortcutDestinationPathMacOS",
      "ShortcutDestinationPathWin32",
      "ShortcutDestinationPathSolaris"
      };
    return properties;
  }

  /**
   * Saves and flushes externalized properties only when at least one locale is selected for the
   * build.
   */
  public void saveAllExternalProperties()
  {
    if (getLocalesToBuild().size() > 0) {
      super.saveAllExternalProperties();
      getExternalPropertyLoader().flushProperties();
      getExternalPropertyLoader().unifyBuildDynamicFiles();
    }
  }

  /**
   * Loads only when the localization plugin is available, the loader has the current locale, and
   * at least one locale is selected.
   */
  public void loadAllExternalProperties()
  {
    if (featureIsEnabled(PLUGIN_LOCALIZATION) && getExternalPropertyLoader().isCurrentLocaleAvailable() && !(getLocalesToBuild().size() == 0)) {
      super.loadAllExternalProperties();
    }
  }

  public Vector getLocalesToBuild() {
    if (localesToBuild == null) {
      localesToBuild = new Vector();
     }
     return localesToBuild;
  }

  public void setLocalesToBuild(Vector localesToBuild)
  {
    this.localesToBuild = localesToBuild;
  }

  /**
   * Always false without the localization plugin. Otherwise it is an exact, case-sensitive match
   * against the selected locales.
   */
  public boolean wantToBuildLocale(String localeString) {
  
    if (!featureIsEnabled(PLUGIN_LOCALIZATION)) {
      return false;
    }
    Vector itsLocales = getLocalesToBuild();
    for (int i = itsLocales.size() - 1; i >= 0; i--) {
      if (localeString.equals(itsLocales.elementAt(i))) {
        return true;
      }
    }
    return false;
  }

    public void setWantSolarisVM (boolean wsvm) {
    }

    public void setWantMacOSVM (boolean wmacosvm) {
    }

    public void setWantWindowsVM (boolean wwvm) {
    }
}
