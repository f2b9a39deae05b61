package com.zerog.ia.installer;

import unnamed.JavaVm;

import com.apple.mrj.MRJFileUtils;
import com.apple.mrj.MRJOSType;
import com.zerog.awt.ZGStandardDialog;
import com.zerog.ia.installer.actions.CopyDirectory;
import com.zerog.ia.installer.actions.CopyFile;
import com.zerog.ia.installer.actions.CreateShortcut;
import com.zerog.ia.installer.actions.InstallCompleteAction;
import com.zerog.ia.installer.actions.InstallDirAction;
import com.zerog.ia.installer.actions.InstallDirectory;
import com.zerog.ia.installer.actions.InstallFailedAction;
import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.ia.installer.actions.InstallSummary;
import com.zerog.ia.installer.actions.InstallUninstaller;
import com.zerog.ia.installer.actions.UninstallCategory;
import com.zerog.ia.installer.uninstall.UninstallHost;
import com.zerog.ia.installer.actions.IntroAction;
import com.zerog.ia.installer.actions.MakeExecutable;
import com.zerog.ia.installer.actions.ShortcutLocAction;
import com.zerog.ia.installer.events.EndEvent;
import com.zerog.ia.installer.exceptions.ListenerUnknownException;
import com.zerog.ia.installer.rules.CompareVariable;
import com.zerog.ia.installer.steps.InstallComplete;
import com.zerog.ia.installer.steps.InstallProgress;
import com.zerog.ia.installer.util.BindingWin32;
import com.zerog.ia.installer.util.ExternalPropertyLoader;
import com.zerog.ia.installer.util.InstallInfoManager;
import com.zerog.ia.installer.util.MacFileTyper;
import com.zerog.ia.installer.util.VariableManager;
import com.zerog.ia.installer.util.ZGPathManager;
import com.zerog.ia.installer.util.ZipLayer;
import com.zerog.ia.installer.util.magicfolders.InstallDirMF;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;
import com.zerog.ia.installer.util.magicfolders.ShortcutsMF;
import com.zerog.ia.platform.Sys;
import com.zerog.ia.platform.SysJD;
import com.zerog.util.EditionInfo;

import java.awt.Frame;
import java.awt.Image;
import java.beans.Beans;
import java.beans.PropertyChangeEvent;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.Locale;
import java.util.Properties;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

import com.zerog.util.ZGFile;
import unnamed.ConsoleOutput;
import unnamed.ImageLoader;
import unnamed.InstallerUtil;
import unnamed.LocaleResources;
import unnamed.UIModes;
import unnamed.ZipArchive;
import com.zerog.util.ZGComponent;
import unnamed.LocaleStrings;
import unnamed.RuntimeContext;
import unnamed.TargetEvent;
import unnamed.TargetListener;
import unnamed.ZeroGBitUtil;
import unnamed.BuildLog;
import unnamed.ClassInfoManager;
import unnamed.ZeroGDesignerDialogs;
import unnamed.ZeroGExternalizable;
import unnamed.ZeroGFrameHolder;
import unnamed.ZeroGInstallSelfEvent;
import unnamed.ZeroGNativeFlags;
import unnamed.ZeroGPluginException;
import unnamed.ZeroGPluginManager;
import unnamed.ZeroGResourceLocator;
import unnamed.ZeroGSerializable;
import unnamed.ZeroGUnixInstallRegistry;
import unnamed.ZeroGZipOutputStream;
import unnamed.ZeroGZipResourceEndEvent;
import unnamed.ZeroGZipResourceStartEvent;



/**
 * Root node of the project tree: as an InstallPiece it has visual and install children, as a
 * TargetListener it hears when watched pieces change, and as an Installable it is run by
 * install().
 */
public class Installer
extends InstallPiece
implements Installable, TargetListener, ZeroGExternalizable, ZeroGSerializable
{
    /**
     * Edition letter read by rankEdition, featureIsEnabled and the edition strings: 'c' ranks 20,
     * 's' 15, 'x' 10 and any other letter 15. The static initializer replaces this default with
     * EditionInfo's letter, and getKeyInfo may replace it again with the key's edition.
     */
    public static char editionChar = 'c';

    public static String editionFileName = "IAEdition.dat";

    /**
     * Splash image size in pixels; -1 means not measured yet, so getSplashHeight and
     * getSplashWidth call loadSplashSize on first use, and again on every call while a headless or
     * failed load leaves the value at -1.
     */
    public int splashHeight = -1;
    public int splashWidth = -1;

    /**
     * Fixed build date that getDateString formats; the static initializer sets its year, month and
     * day once, and the other fields keep the moment the class loaded.
     */
    public static Calendar buildCalendar = Calendar.getInstance();

    /**
     * Runs once when the class loads, before any instance exists: it takes the edition letter from
     * EditionInfo, pins buildCalendar and registers this class with ClassInfoManager under the
     * name "Installer".
     */
    static
    {
        editionChar = readEditionChar();
        buildCalendar.set(2001, 1, 30);
        ClassInfoManager.register(Installer.class, "Installer", null);
    }

    /**
     * Always null, so getVersionPrefix never appends a suffix and both version strings reduce to
     * the major version.
     */
    public static final String versionSuffix = null;

    public static transient String installerDoneName = "InstallerDone";

    /**
     * Static UI mode flags, copied into ZeroGNativeFlags by setGuiMode and setConsoleMode;
     * loadNativeLibraries turns on guiMode after the Windows library loads and consoleMode after
     * the Mac library loads.
     */
    public static boolean guiMode = false;
    public static boolean consoleMode = false;

    /**
     * When set, getJreSourcePath, getJreDestVariablePath and getJreRelativePath return null and
     * both platform JRE copy methods return at once.
     */
    public transient JavaVm ownerModel;
    /**
     * Set at the start of install() and cleared only at the end of its rules-passed branch.
     */
    public transient boolean installing = false;
    public transient boolean flagged = false;
    /**
     * Created in initCollections for this installer; loadAllExternalProperties asks it whether the
     * current locale is available.
     */
    public transient ExternalPropertyLoader externalPropertyLoader;
    /**
     * Static and shared by every Installer; initVariables assigns it only on the run-time path,
     * and the run-time methods here read and write installer variables through it.
     */
    public static transient VariableManager variables;
    /**
     * Made fresh by initCore for each installer and handed out by getRuntimeContext.
     */
    public transient RuntimeContext runtimeContext;
    public transient Object propertyChangeManager;
    /**
     * Static caches that getResourceDir and getInstallerDataDir fill on their first successful
     * search and return from then on.
     */
    public static transient File resourceDir;
    public static transient File installerDataDir;
    /**
     * Counts calls to install(); each call adds one before any rule is checked.
     */
    public transient int installPassCount = 0;
    /**
     * Set whenever a visual child is added or removed, and cleared each time
     * getVisualChildrenVector rebuilds the child list.
     */
    public transient boolean visualDirty = false;
    /**
     * Opened lazily by getZipFile and closed by finalize.
     */
    public transient ZipArchive zipFile;
    /**
     * Child lists filled by addVisualChild according to each child's type; getVisualChildAt and
     * getIndexOfVisualChild treat installSets, installBundles, actions and billboards, in that
     * order, as one flat list.
     */
    public transient Vector installSets;
    public transient Vector installBundles;
    /** The product's components, the uninstaller's top-level categories and its own action list; kept for the designer's tasks, not saved. */
    public transient Vector installComponents = new Vector();
    public transient Vector uninstallCategories = new Vector();
    /**
     * Created on the first call to getUninstallHost and bound to this installer there.
     */
    public transient UninstallHost uninstallHost;
    public transient Vector actions;
    public transient Vector billboards;
    /**
     * Holds earlier action lists; consolidateActions puts its contents at the front of
     * preInstallActions and leaves it as a new empty Vector.
     */
    public Vector startupActions;
    /**
     * Actions run before and after the install; buildDefaultTree fills them with the default
     * panels, and setPreInstallActions and setPostInstallActions drop duplicates before storing a
     * list.
     */
    public Vector preInstallActions;
    public Vector postInstallActions;
    /**
     * Panel actions of Step children that addVisualChild collects: InstallComplete panels go to
     * the complete list, the panels of other non-progress steps to the first list;
     * consolidateActions empties both into the action lists and sets them back to null.
     */
    public transient Vector pendingPanelActions;
    public transient Vector pendingCompletePanelActions;
    /**
     * Bundled JRE size in bytes; -1 means getJreSize has not computed it yet, and 0 is stored when
     * no bundled JRE exists.
     */
    public transient long jreSize = -1L;
    /**
     * Number of deferral passes and so the length of the deferrals array: pass 0 is the main
     * install, and the retry loop in install() stops once deferralPass reaches maxRetries - 1, so
     * with 8 there are at most 7 retry passes.
     */
    public static int maxRetries = 8;
    /**
     * One Vector per pass holding the installables that asked to be retried; deferInstall adds to
     * the slot at deferralPass, so deferralPass must stay below maxRetries.
     */
    public transient Vector[] deferrals;
    public transient int deferralPass;
    public transient boolean deferrable;
    /**
     * When true, getInstallerName and getProductName return null instead of their fallbacks for an
     * unset name.
     */
    public transient boolean nullDefaultNames = false;
    public transient File projectFile;
    /**
     * Install set last chosen; getInstallSet fills it from resolveDefaultInstallSet when empty,
     * and setChosenInstallSet overwrites it.
     */
    public transient InstallSet cachedInstallSet;
    public transient Thread installThread;
    /**
     * The default install set; this installer listens to it as a target, so targetChanged can move
     * the default to another set.
     */
    public transient InstallSet defaultInstallSet;
    /**
     * install() acts on two values here: 1 copies the bundled JRE and 4 marks it installed without
     * copying, each only when feature 262144 is enabled; jreExists reports false for 4.
     */
    public transient int bundledJREInstall = 2;
    public transient boolean uninstallJRE = true;
    /**
     * MagicFolder id of the folder the bundled JRE goes under; 155 is also the id getInstallDir
     * reads, and getJreRelativePath adds no folder prefix for it.
     */
    public transient int jreInstallDirectory = 155;
    /**
     * Name of the JRE's directory inside that folder, appended by getJreDestVariablePath and
     * getJreRelativePath.
     */
    public transient String jreDirectoryName = "jre";
    /**
     * Set once a bundled JRE copy starts, or when bundledJREInstall is 4, so installBundledJRE and
     * the platform copy methods do not copy twice.
     */
    public transient boolean jreInstalled = false;

    /**
     * Saved VM settings per platform; in this class they are only read and written through their
     * getters and setters.
     */
    public String pathToWin32VMPack = null;
    public String pathToSolarisVMPack = null;
    public String pathToLinuxVMPack = null;
    public String pathToMacVMPack = null;

    public String pathToBundledWin32VM = null;
    public String pathToBundledSolarisVM = null;
    public String pathToBundledLinuxVM = null;
    public String pathToBundledMacVM = null;

    public String defaultWin32VM = null;
    public String defaultSolarisVM = null;
    public String defaultLinuxVM = null;
    public String defaultMacVM = null;

    /**
     * Count behind getHaveConsoleLaunchers: setHaveConsoleLaunchers(true) adds one, false takes
     * one away, and the count never drops below 0.
     */
    public transient int consoleLauncherCount = 0;

    /**
     * Stored masked; licenseId holds the text unmaskBytes makes of it, which getKeyInfo may
     * replace, while checkAuthorization compares an authorization's license ID with a fresh
     * unmasking of this array.
     */
    public static final byte[] licenseIdBytes = new byte[]{54, 53, 61, 57, 52, 64, 105, 112, 112, 113, 40, 84, 99, 98, 49, 48};
    public static transient String licenseId = unmaskBytes(licenseIdBytes);
    public static transient Installer currentInstaller;
    public static final transient byte[] altTagBytes = new byte[]{35, 101, 99, 126, 101, 82, 117, 118, 101, 98, 96, 127, 97, 102, 97, 106, 126};
    /**
     * Nine raw bytes that generateAuthorization copies to positions 8 to 16 when the license check
     * succeeds; checkAuthorization marks an authorization as tampered when those positions differ.
     */
    public static final transient byte[] authorizationTag = new byte[]{0x52, 0x75, 0x77, 0x6f, 0x50, 0x65, 0x72, 0x65, 0x70,};
    public static transient boolean licenseChecked = false;
    /**
     * Masked authorization, set once by setAuthorization; checkAuthorization and
     * getLicenseIDFromAuthorization unmask a copy each time they read it.
     */
    public byte authorizationBytes[];
    /**
     * Edition letter taken from the last non-blank character of the key's version in getKeyInfo.
     */
    public static char keyEdition;
    public boolean reservedFlag = false;
    /**
     * Plugin bit mask: getKeyInfo adds one after loading plugins, checkAuthorization overwrites it
     * at run time from authorization bytes 39 to 42, and pluginIsAvailable tests feature bits
     * against it; getPluginStrings lists nothing while it is 0.
     */
    public static int pluginMask = 0;
    /**
     * Text set by setScriptBuildInfo; getSourceScriptVersionMajor reads its first number.
     */
    public static transient String scriptBuildInfo;
    /**
     * Frame given to prepareAWTInstaller and used as the parent of the rules-failed dialog.
     */
    public transient Frame awtFrame;

    /**
     * Entries are either Strings, substituted through the variables when the classpath string is
     * built, or FileAction pieces whose changes reach targetChanged, which then removes them.
     */
    public Vector classpath = new Vector();

    public BindingWin32 installerIcon;
    /**
     * Localized defaults read once at class load; ensureSplashImage accepts a splash path equal to
     * defaultSplashPath without a lookup, and checkAuthorization resets the splash to these.
     */
    public static String defaultSplashPath = LocaleStrings.getString("Installer.UserSplashPath");
    public static String defaultSplashName = LocaleStrings.getString("Installer.UserSplashName");
    public String userSplashPath;
    public String userSplashName;
    /**
     * Built-in panel image location; ensurePanelImage accepts this path without a lookup, and
     * zipTo passes it, joined with the name, as the fallback entry.
     */
    public static String defaultPanelImagePath = "com/zerog/ia/installer/images/";
    public static String defaultPanelImageName = "introImage.jpg";
    public String panelImagePath;
    public String panelImageName;
    public boolean installLogEnabled = true;
    /**
     * 0 or 1; setInstallLogFormat rejects anything else.
     */
    public int installLogFormat;
    public boolean mungeNamesSolaris = true;
    public String productName;
    public boolean displayProductName;
    public String installerWindowName;
    public String installerName;
    public RPMSpec rpmSpec;
    public MakeExecutable wizardME;
    public CreateShortcut wizardSC;

    public boolean wantUnInstaller = true;
    public boolean wantCdRom = false;
    public boolean wantWeb = true;
    public boolean wantSolaris = true;
    public boolean wantLinux = true;
    public boolean wantWindows = true;
    public boolean wantMacOS = true;
    public boolean wantUnixNoVM = true;
    public boolean wantWindowsNoVM = true;
    public boolean wantMacOSNoVM = true;
    public boolean wantOS2NoVM = false;
    public boolean wantPureJava = true;
    public transient boolean checkedRules = false;
    /**
     * Three octal digits once set through setUnixPermissions or setUnixUmask.
     */
    public String unixPermissions;
    public boolean rulesEnabled = true;
    /**
     * Locale names as Locale.toString() gives them, such as "en" or "fr_FR"; getLocalesToBuild
     * creates the Vector on first use.
     */
    public Vector localesToBuild;
    public String rulesFailedMessage;
    public transient int installProgress;
    /**
     * Position of the default set in installSets, used only until defaultInstallSet is resolved;
     * afterwards getDefaultInstallSetIndex reports that set's current position.
     */
    public int defaultInstallSetIndex;
    public transient ZGFile logFile;
    public transient InstallInfoManager installInfoManager = null;
    /**
     * Installed by installUninstaller near the end of install(); while null no uninstaller is
     * installed.
     */
    public transient InstallUninstaller uninstaller = null;

    /**
     * Directories that createTempDir made with remember set; cleanupOnExit hands each to
     * Delete.deleteDirectory.
     */
    public static Vector tempDirs = new Vector();
    /**
     * Default temporary directory, made on the first getTempDir call and reused afterwards.
     */
    public static File tempDir = null;

    /**
     * Like each masked byte array below, this text becomes a String only through unmaskBytes where
     * it is used; this one becomes keyInfo at run time, outside the designer.
     */
    public static final byte[] runtimeKeyInfoBytes = new byte[]{94, 101, 109, 121, 36, 112, 108, 108, 113, 100, 99, 46, 121, 96, 100, 113, 32, 127, 102, 110,
            105, 112, 126, 127, 105, 116, 97, 98, 100, 35, 105, 103, 101, 98, 32, 103, 127, 40, 99, 96, 116, 124,
            101, 111, 104, 35, 112, 99, 105, 104, 36};
    /**
     * Becomes keyInfo through setKeyInfo and on the designer path where no license class is found.
     */
    public static final byte[] trialKeyInfoBytes = new byte[]{84, 101, 114, 101, 100, 99, 121, 119, 101, 114, 110, 101};
    /**
     * Becomes keyInfo when the license level is "00".
     */
    public static final byte[] zeroLicenseInfoBytes = new byte[]{74, 111, 100, 96, 100, 117, 99, 110, 37, 115, 105, 60};
    /**
     * Name of a checker method whose result, when not empty, getKeyInfo adds as a further line of
     * keyInfo.
     */
    public static final byte[] secondaryInfoMethodName = new byte[]{101, 109, 113, 78, 105, 110, 113, 96, 109, 127, 67, 100, 101, 103};
    /**
     * Wrapped around the license level in keyInfo when the level is anything but "00".
     */
    public static final byte[] licenseLevelPrefix = new byte[]{80, 114, 101, 100, 102, 33, 96, 101, 98, 105, 96, 120, 101, 32, 36, 97, 104, 100, 96, 115, 98,
            117, 108, 124, 33, 100, 99, 126, 121, 96, 99, 101, 100, 113, 114, 37, 126, 101, 103, 120, 32, 101, 115,
            126, 101, 115, 105, 44, 96, 108, 113, 105, 114, 36};
    public static final byte[] licenseLevelSuffix = new byte[]{42, 105, 99, 121, 113, 36, 48};
    /**
     * Name of a checker method whose result replaces licenseId during getKeyInfo.
     */
    public static final byte[] refreshMethodName = new byte[]{100, 105, 117, 67, 110, 101, 99, 105, 124, 100, 69, 71};
    /**
     * Three parts of the dialog getKeyInfo shows when the key's edition ranks differently from the
     * installed one; the two edition names go between them.
     */
    public static final byte[] editionMismatchPrefix = new byte[]{80, 101, 104, 36, 112, 99, 121, 112, 103, 110, 105, 35, 101, 96, 37, 66, 97, 112, 117, 111, 105,
            96, 69, 98, 117, 120, 103, 105, 126, 97, 44, 124, 97, 116, 35, 110, 121, 96, 38, 127, 112, 110, 111,
            105, 35, 98, 117, 38, 112, 101, 104, 36};
    public static final byte[] editionMismatchMiddle = new byte[]{32, 101, 104, 100, 112, 98, 111, 102, 32, 35, 89, 96, 101, 35, 101, 96, 127, 36, 112, 103, 126,
            41, 116, 96, 45, 101, 116, 116, 97, 96, 117, 114, 103, 101, 111, 41, 112, 105, 37, 123, 112, 101, 40,
            100, 112, 46, 110, 111, 121, 36, 121, 100, 101, 32};
    public static final byte[] editionMismatchSuffix = new byte[]{46, 105, 101, 107, 112, 101, 100, 97, 41, 34, 80, 111, 98, 96, 112, 97, 32, 101, 104, 116, 32,
            116, 101, 103, 32, 101, 115, 113, 117, 108, 112, 112, 110, 110, 127, 105, 36, 105, 100, 117, 32};
    /**
     * Path of a file whose existence makes getKeyInfo adopt the key's edition letter as
     * editionChar before the ranks are compared.
     */
    public static final byte[] editionOverridePath = new byte[]{117, 100, 105, 114, 114, 101, 118, 127, 105, 116, 105, 114, 117, 99, 101, 99};
    /**
     * Dialog text, joined to invalidKeyDetail by a line separator, that getKeyInfo shows when the
     * version does not end in a lowercase letter.
     */
    public static final byte[] invalidKeyMessage = new byte[]{78, 105, 101, 107, 96, 117, 99, 46, 69, 99, 121, 124, 32, 100, 110, 101, 109, 117, 99, 113, 108,
            96, 37, 98, 96, 117, 37, 114, 102, 112, 113, 96, 100, 101, 118, 41, 101, 99, 37, 66, 106, 117, 118, 97,
            104, 96, 68, 108, 117, 127, 104, 99, 112, 101, 15, 121, 112, 110, 100, 121, 44, 113, 102, 32, 50, 37,
            55, 46, 63, 44, 96, 127, 110, 32, 101, 98, 33, 96, 98, 110, 96, 110, 114, 32, 127, 100, 96, 98, 111, 41,
            34, 80, 106, 117, 34, 117, 104, 103, 121, 110, 97, 44, 108, 97, 116, 99, 14, 121, 96, 102, 111, 96, 115,
            110, 111, 41, 99, 34, 101, 118, 96, 98, 47, 118, 96, 116, 101, 100, 97, 98, 101, 110, 101, 119, 32, 99,
            105, 101, 107, 96, 117, 99, 46, 101, 99, 121, 44};
    public static final byte[] invalidKeyDetail = new byte[]{93, 111, 99, 110, 119, 111, 34, 101, 106, 96, 115, 101, 108, 113, 35, 112, 100, 99, 97, 116, 78,
            127, 99, 112, 101, 99, 33, 101, 108, 96};
    /**
     * Name of a checker method whose result getKeyInfo compares with the plugin set names.
     */
    public static final byte[] trialCheckMethodName = new byte[]{101, 103, 126, 65, 98, 126, 111, 89, 99, 114, 117, 102, 97, 102, 81, 106, 100, 101, 103};
    /**
     * Dialog text getKeyInfo shows in the designer when the checker gives no ID or a version not
     * starting with 4.
     */
    public static final byte[] designTimeWarning = new byte[]{94, 101, 99, 46, 101, 99, 121, 44, 112, 103, 117, 46, 112, 97, 32, 101, 115, 113, 104, 99, 114,
            117, 96, 96, 111, 36, 112, 109, 47, 115, 126, 103, 47, 98, 117, 42, 96, 99, 117, 44, 113, 115, 106, 36,
            115, 97, 116, 110, 15, 99, 96, 101, 99, 113, 37, 124, 96, 112, 126, 101, 98, 101, 120, 39, 105, 110, 33,
            76, 108, 113, 116, 99, 110, 105, 64, 102, 127, 112, 99, 110, 127, 105, 35, 34, 85, 102, 96, 98, 117,
            100, 44, 111, 106, 104, 116, 105, 103, 112, 5, 115, 101, 96, 98, 127, 70, 80, 99, 121, 96, 69, 35, 101,
            96, 111, 36, 112, 103, 46, 121, 116, 112, 109, 101, 100, 116, 97, 32, 101, 34, 103, 101, 127, 41, 96,
            105, 101, 107, 96, 101, 104, 36};
    /**
     * Cached result of getKeyInfo; once non-null it is returned without any further check.
     */
    public static String keyInfo = null;
    /**
     * Thirty-two masked bytes, so licenseAlphabet has one character for each value a 5-bit group
     * can hold, 0 to 31; generateLicenseID indexes it with those groups.
     */
    public static final byte licenseAlphabetBytes[] = {
        73, 72, 71, 70, 69, 68, 67, 66, 74, 73,
        72, 71, 70, 85, 84, 83, 82, 81, 80, 94,
        93, 92, 91, 90, 56, 55, 54, 53, 52, 51,
        50, 49
    };
    public static final String licenseAlphabet = unmaskBytes(licenseAlphabetBytes);
    public static final byte[] extraMessageBytes = new byte[]{68, 96, 101, 98, 98, 127, 99, 64, 68, 41, 101, 99, 126, 117, 115, 121, 124};
    public static final byte[] extraNameBytes = new byte[]{117, 125, 111, 120, 46, 98, 101, 99, 101};
    public static final byte[] extraSuffixBytes = new byte[]{101, 109, 127, 104, 46, 97, 102, 97, 106};
    public static final byte[] extraShortBytes = new byte[]{98, 105, 108};
    /**
     * Plugin names gathered by getKeyInfo; getPluginStrings shows them only while pluginMask is
     * non-zero.
     */
    public static Vector pluginStrings = new Vector(0, 1);
    /**
     * Prefix and empty-list text used by getPluginString.
     */
    public static final byte[] pluginListPrefix = new byte[]{64, 106, 115, 126, 105, 103, 101, 108, 96, 32, 116, 101, 124, 108, 97, 100, 115, 62, 41};
    public static final byte[] noPluginsMessage = new byte[]{68, 101, 44, 124, 97, 116, 99, 110, 105, 112, 35, 110, 105, 119, 117, 108, 96, 96, 111, 110};
    /**
     * Name of the license checker class that getKeyInfo and generateAuthorization load with
     * Class.forName; when it cannot be found, both fall to their no-key paths.
     */
    public static final byte[] licenseClassName = new byte[]{73, 69, 75, 97, 121};
    /**
     * Its unmasked text fills authorization bytes 8 to 16 when the reflective license check fails;
     * nine bytes are copied, as many as this array holds.
     */
    public static final byte[] vmFallbackName = new byte[]{76, 108, 65, 100, 115, 126, 105, 111, 110};
    /**
     * Names of checker methods, each taking one String, that return the license ID, the version
     * and the license level.
     */
    public static final byte[] licenseIdMethodName = new byte[]{101, 109, 113, 94, 114, 101, 115, 69, 100, 101, 103};
    public static final byte[] versionMethodName = new byte[]{101, 109, 113, 94, 116, 99, 101, 116, 111, 114, 64, 100, 101, 103};
    public static final byte[] licenseLevelMethodName = new byte[]{100, 105, 124, 65, 102, 114, 117, 108, 108, 97, 100, 115, 94, 105, 100, 101, 103};
    public static final byte[] extraLabelBytes = new byte[]{68, 105, 117, 99, 110, 101, 99, 41, 108, 96, 100, 105, 108, 113, 102, 78, 73};
    /**
     * Shown by checkAuthorization when an authorization comes from a higher edition: the Free
     * variant when this edition ranks 10, this one otherwise.
     */
    public static final byte[] rulesLicenseMessage = new byte[]{94, 101, 117, 46, 105, 116, 110, 47, 99, 112, 127, 100, 96, 119, 123, 111, 103, 96, 43, 115,
            105, 44, 99, 112, 96, 110, 46, 101, 100, 36, 73, 98, 119, 114, 101, 102, 111, 64, 101, 114, 112, 111,
            100, 112, 101, 44, 89, 118, 96, 100, 99, 101, 122, 47, 98, 112, 96, 108, 113, 110, 105, 39, 105, 114,
            47, 96, 37, 104, 100, 96, 101, 99, 117, 33, 99, 96, 108, 124, 105, 103, 96, 36, 99, 101, 42, 79, 98,
            112, 112, 101, 104, 100, 64, 103, 126, 121, 100, 108, 121, 101, 34, 32, 34, 79, 96, 119, 126, 105, 102,
            97, 67, 96, 112, 126, 100, 101, 118, 111, 45, 117, 98, 96, 101, 34, 96, 124, 124, 105, 103, 112, 126,
            47, 121, 100, 41, 100, 101, 96, 99, 41, 104, 100, 96, 47, 116, 96, 101, 116, 33, 121, 98, 96, 47, 114,
            96, 112, 113, 96, 116, 127, 110, 96, 35, 126, 127, 105, 100, 99, 97, 112, 60, 44, 97, 96, 124, 98, 117,
            102, 117, 39, 47, 104, 96, 107, 36, 99, 101, 122, 111, 98, 96, 112, 36, 101, 100, 115, 37, 101, 113,
            117, 114, 96, 117, 120, 100, 96, 119, 101, 41, 118, 96, 36, 126, 97, 96, 116, 33, 111, 108, 96, 127,
            100, 96, 100, 32, 125, 101, 100, 100, 33, 96, 108, 44, 121, 103, 96, 101, 114, 101, 104, 39, 41, 46, 81,
            108, 124, 97, 100, 99, 46, 105, 112, 32, 110, 117, 98, 101, 104, 103, 105, 110, 33, 124, 108, 97, 36,
            115, 126, 105, 96, 102, 111, 112, 46, 127, 105, 100, 105, 36, 101, 96, 114, 117, 104, 39, 121, 104, 96,
            33, 96, 121, 98, 96, 100, 101, 100, 97, 37, 114, 115, 96, 100, 99, 101, 122, 47, 98, 96, 96, 101, 34,
            117, 104, 39, 105, 110, 33, 108, 124, 97, 116, 115, 126, 105, 112, 126, 97, 96, 46, 37, 32, 79, 96, 111,
            100, 96, 39, 46, 73, 68, 32, 45, 117, 100, 36, 97, 96, 101, 114, 97, 96, 117, 111, 41};
    public static final byte[] rulesLicenseMessageFree = new byte[]{94, 101, 117, 46, 105, 116, 110, 47, 99, 112, 127, 100, 96, 119, 123, 111, 103, 96, 43, 115,
            105, 44, 99, 112, 96, 110, 46, 101, 100, 36, 73, 98, 119, 114, 101, 102, 111, 64, 101, 114, 112, 111,
            100, 112, 101, 44, 89, 118, 96, 100, 99, 101, 122, 47, 98, 96, 32, 76, 65, 46, 73, 71, 89, 34, 47, 112,
            101, 104, 116, 32, 117, 99, 117, 33, 99, 112, 108, 108, 121, 103, 96, 36, 99, 117, 42, 111, 34, 96, 96,
            99, 105, 104, 116, 32, 103, 110, 105, 116, 108, 105, 101, 34, 96, 98, 47, 64, 103, 126, 121, 102, 97,
            99, 64, 96, 126, 116, 99, 101, 122, 111, 34, 32, 80, 101, 104, 116, 32, 109, 127, 34, 102, 96, 116, 37,
            118, 127, 125, 117, 98, 112, 126, 101, 101, 34, 32, 37, 70, 97, 104, 32, 99, 101, 124, 105, 102, 96,
            116, 46, 97, 96, 99, 46, 111, 105, 100, 99, 113, 32, 108, 108, 113, 96, 32, 110, 100, 101, 100, 34, 127,
            96, 96, 101, 115, 96, 100, 47, 110, 112, 99, 105, 32, 115, 105, 104, 36, 112, 126, 101, 98, 101, 104,
            119, 41, 46, 33, 92, 108, 113, 100, 99, 110, 41, 96, 118, 47, 96, 126, 111, 105, 100, 105, 100, 101, 32,
            114, 101, 104, 119, 41, 120, 112, 97, 96, 105, 98, 112, 36, 117, 100, 97, 101, 34, 99, 96, 115, 113,
            103, 32, 116, 97, 104, 36, 96, 113, 103, 111, 110, 96, 97, 105, 32, 126, 121, 96, 100, 99, 101, 122, 47,
            98, 96, 96, 101, 34, 117, 104, 39, 105, 110, 33, 108, 124, 97, 116, 115, 126, 105, 112, 126, 97, 96, 46,
            37, 32, 79, 96, 111, 100, 96, 39, 46, 73, 68, 32, 45, 117, 100, 36, 97, 96, 101, 114, 97, 96, 117, 111,
            41};
    /**
     * Title of those two dialogs.
     */
    public static final byte[] licenseDialogTitle = new byte[]{87, 126, 105, 110, 98, 97, 119, 32, 68, 97, 111, 108, 32, 84, 99, 117, 106, 111, 98, 96};
    /**
     * Result of checkAuthorization: -1 until checked, then 0 rejected, 1 accepted with a notice, 2
     * accepted; the prepare methods run the check only while it is below 0.
     */
    public int authorizationStatus = -1;
    /**
     * Put in front of a license ID read from an authorization that fails isValidLicenseId.
     */
    public static final byte[] unknownLicensePrefix = new byte[]{64, 106, 116, 105, 101, 99, 110, 37, 99, 105, 108, 96, 100, 121, 108, 65, 70, 62, 41};
    public static final byte[] extraTitleBytes = new byte[]{68, 101, 99, 110, 101, 115, 105, 108};
    /**
     * Messages of the prepare methods: this one for a rejected authorization, the two below for
     * one accepted with a notice, the X variant when editionChar is 'x'.
     */
    public static final byte[] invalidAuthorizationMessage = new byte[]{94, 103, 110, 121, 35, 110, 101, 115, 121, 108, 96, 100, 101, 127, 34, 113, 96, 125, 47, 99,
            126, 103, 111, 114, 101, 106, 32, 115, 101, 124, 97, 35, 96, 100, 35, 113, 100, 110, 111, 99, 96, 101,
            115, 97, 101, 44, 112, 106, 126, 116, 101, 98, 105, 0, 104, 101, 32, 67, 97, 120, 112, 100, 111, 105,
            66, 101, 112, 112, 110, 111, 121, 100, 33, 37, 44, 81, 102, 101, 32, 101, 120, 100, 96, 112, 110, 117,
            98, 101, 104, 39, 121, 110, 113, 108, 108, 97, 36, 99, 110, 121, 32, 102, 127, 122, 110, 127, 105, 99,
            34, 5, 86, 96, 100, 101, 115, 110, 37, 99, 105, 108, 126, 101, 96, 126, 33, 112, 104, 100, 105, 119, 64,
            84, 101, 116, 97, 69, 34, 99, 96, 99, 33, 103, 96, 98, 117, 124, 44, 97, 100, 99, 110, 105, 112, 99,
            105, 104, 36};
    public static final byte[] validAuthorizationMessage = new byte[]{94, 103, 110, 121, 35, 110, 101, 115, 121, 108, 96, 100, 101, 127, 34, 113, 96, 125, 47, 99,
            126, 103, 111, 114, 101, 106, 32, 115, 101, 124, 97, 35, 96, 100, 35, 113, 100, 110, 111, 99, 96, 101,
            115, 97, 101, 12, 112, 106, 126, 117, 98, 101, 104, 39, 105, 110, 33, 76, 108, 113, 116, 99, 110, 105,
            64, 102, 127, 112, 110, 111, 121, 99, 34, 5, 86, 106, 100, 101, 115, 110, 37, 99, 105, 108, 126, 101,
            96, 126, 33, 112, 104, 100, 105, 119, 64, 84, 101, 116, 97, 69, 34, 99, 96, 99, 33, 103, 96, 98, 117,
            124, 44, 97, 100, 99, 110, 105, 112, 99, 105, 104, 36};
    public static final byte[] validAuthorizationMessageX = new byte[]{87, 111, 110, 113, 41, 111, 109, 127, 115, 110, 103, 111, 98, 117, 42, 126, 103, 119, 39, 111,
            127, 106, 96, 116, 100, 104, 42, 112, 106, 122, 100, 41, 99, 41, 102, 96, 101, 99, 97, 117, 108, 96, 32,
            108, 114, 117, 4, 115, 105, 119, 101, 98, 96, 127, 116, 106, 112, 106, 97, 39, 127, 110, 112, 117, 98,
            101, 104, 39, 105, 110, 33, 76, 108, 113, 116, 99, 110, 105, 64, 102, 127, 112, 110, 111, 121, 99, 34,
            69, 102, 112, 36, 5, 34, 5, 84, 99, 41, 119, 101, 98, 110, 117, 122, 100, 117, 34, 32, 116, 101, 99,
            110, 117, 99, 41, 124, 96, 113, 96, 120, 52, 9, 39, 0, 100, 117, 116, 113, 53, 34, 35, 112, 115, 113,
            39, 80, 98, 117, 108, 76, 33, 100, 99, 110, 41, 96, 99, 105, 104, 116};
    /**
     * Title of the authorization dialogs in prepareAWTInstaller.
     */
    public static final byte[] authorizationDialogTitle = new byte[]{69, 99, 121, 116, 111, 110, 96, 69, 98, 117, 120, 103, 105, 126, 97, 44, 76, 97, 116, 99, 110,
            105};
    public static byte[] extraPairBytes = new byte[]{101, 124};
    public String osArch = System.getProperty("os.arch");

    /**
     * Lists the bean properties saved with the project; each name follows bean naming, so
     * "JREInstallDirectory" stands for getJREInstallDirectory and setJREInstallDirectory, and
     * "haveConsoleLaunchers" for getHaveConsoleLaunchers and setHaveConsoleLaunchers.
     */
    public static String[] getSerializableProperties()
    {
        return new String[] {
            "wizardME", "wantWindows", "wantCdRom", "classpath", "wantSolaris", "installerName", "productName",
            "wantWeb", "rulesFailedMessage", "wantPureJava", "userSplashPath", "wantUnInstaller", "displayProductName",
            "wantOS2NoVM", "mungeNamesSolaris", "localesToBuild", "wantMacOSNoVM", "wantMacOS", "userSplashName", "panelImagePath",
            "panelImageName", "installLogEnabled", "installLogFormat", "splashHeight", "splashWidth", "installerIcon", "wantWindowsNoVM",
            "defaultInstallSetIndex", "wizardSC", "wantUnixNoVM", "installerWindowName", "unixPermissions", "preInstallActions",
            "postInstallActions", "installDir", "shortcutDir", "bundledJREInstall", "uninstallJRE", "JREInstallDirectory",
            "JREDirectoryName", "wantLinux", "haveConsoleLaunchers", "pathToWin32VMPack", "pathToSolarisVMPack", "pathToLinuxVMPack",
            "pathToMacVMPack", "pathToBundledWin32VM", "pathToBundledSolarisVM", "pathToBundledLinuxVM",
            "pathToBundledMacVM", "defaultWin32VM", "defaultSolarisVM", "defaultLinuxVM", "defaultMacVM",
            "RPMSpec", "sortLocaleKeys", "removeUnreferencedLocaleKeys", "externalResourceBundles",
            "unsubstitutableVariables", "replayVariablesExcluded", "useJCEEncryption", "encryptionAlgorithm", "advertisedVariables", "buildTimeVariables",
            "runtimeAccessType", "onlyInstallBundledVMIfOneNotFoundInSystem", "additionalClasspaths", "vmListSearchBehavior", "validVmList",
            "windowsVmSearchPaths", "windowsVmSearchExePatterns", "unixVmSearchPaths", "unixVmSearchExePatterns",
            "softwareIdentificationTag", "swidTagIncluded", "upgradeSettings", "installerUpdateSettings", "upgradeCode", "productID", "maintModeConfigs", "installerInfoData",
            "logEnabled", "installLogPath", "installLogUninstall", "uninstallLogEnabled", "uninstallLogPath", "uninstallAllLogsEnabled",
            "addLogEnabled", "addLogPath", "removeLogEnabled", "removeLogPath", "repairLogEnabled", "repairLogPath", "stdErrEnabled",
            "skipPreInstallLog", "includeTimestamp", "responseFileEnabled", "multipleLaunch", "cancelButtonEnabledDuringInstall",
            "notUpdateGlobalRegistry", "neverReboots", "defaultTargetCheckKind", "fileModificationTimestampBehavior", "fileModificationTimestamp", "manageExpressions", "fileExtensionAssociations", "installHosts", "RAIRSpec", "lodrunSpec",
            "supportsSwingUI", "supportsConsoleUI", "supportsSilentUI", "runtimeUIMode", "userSplashPath1", "userSplashName1",
            "userSplashPath2", "userSplashName2", "splashScreenGUITitle", "splashScreenGUIInstructions", "splashScreenGUIConfirm",
            "splashScreenConsoleTitle", "splashScreenConsolePrompt", "installerIconPath", "installerIconName", "installerIconImagePath",
            "installerIconImageName", "installFrameConfigurator", "applianceBuildConfigurations", "dockerContainerBuildConfigurations"
        };
    }

    private static char readEditionChar()
    {
        return EditionInfo.getEditionChar();
    }

    /**
     * 10 after construction, 40 once install() starts and 60 after a rules-passed install ends.
     */
    public int getInstallProgress()
    {
        return installProgress;
    }

    public static Installer openInstaller(File projectFile, String name)
    {
        // the path manager gets the project file before the installer is constructed. The new
        // installer gets the default tree and is marked as needing a build.
        ZGPathManager.setProjectFile(projectFile);
        Installer installer = new Installer();
        // Sets the localized defaults, including a localized installer name that the fixed
        // "install" below then replaces.
        installer.setDefaultLocaleStrings();
        // Outside the designer this loads the externalized properties; in the designer it hands
        // this installer to the pre- and post-install actions, which are still empty here.
        installer.setProjectFile(projectFile);
        installer.setProductName(name);
        installer.setInstallerName("install");
        // Builds the default sets, bundles, panels and uninstaller; the uninstaller is named from
        // getProductName, so the name has to be set before this call.
        installer.buildDefaultTree();
        installer.setBuildDirty(true);
        return installer;
    }

    /**
     * Resets the names, splash and panel images and rules-failed text to their localized or
     * built-in defaults; the two path setters store the paths in the form
     * pathManager.createPathBasedOnAccessPath gives.
     */
    public void setDefaultLocaleStrings()
    {
        setInstallerName(LocaleStrings.getString("Installer.InstallerName"));
        setUserSplashName(defaultSplashName);
        setUserSplashPath(defaultSplashPath);
        setPanelImageName(defaultPanelImageName);
        setPanelImagePath(defaultPanelImagePath);
        setRulesFailedMessage(LocaleStrings.getString("Installer.RulesFailedMessage"));
    }

    /**
     * Ends the process: the status log is closed first, the temp directories and installer files
     * are cleaned up only when a sea_loc file exists, and the exit code is the one IAStatusLog
     * holds. A cleanup failure is printed and the exit still happens.
     */
    public static void exitInstaller(int returnValue)
    {
        IAStatusLog.getInstance().closeLog();
        if(Installer.findSeaLocFile().exists())
            try
            {
                cleanupOnExit();
            }
            catch(Exception e)
            {
                System.err.println("Exception cleaning up for exit in the Installer:");
                e.printStackTrace();
            }
        System.exit(IAStatusLog.getInstance().getExitValue());
        try
        {
            Thread.sleep(1000L);
        }
        catch(Throwable t)
        {
            ;
        }
        while(true)
            ;
    }

    /**
     * Looks for sea_loc in the parent directory and then in the working directory; when neither
     * exists it still returns the working-directory File, so callers test exists(), as
     * exitInstaller does, or handle the open failing, as initRuntime does.
     */
    public static File findSeaLocFile()
    {
        File seaLoc = new File("../sea_loc");
        if(seaLoc.exists())
            return seaLoc;
        else
            seaLoc = new File("sea_loc");
        if(seaLoc.exists())
            return seaLoc;
        else
            return seaLoc;
    }

    public Thread getInstallThread()
    {
        return installThread;
    }

    public void setInstallThread(Thread installThread)
    {
        this.installThread = installThread;
    }

    /**
     * Loads native helpers only outside the designer: on Windows, when not a web installer,
     * iawin32, first from the resource folder beside InstallerData and then by bare name; on Mac
     * OS, ZGMacNativeLib by library name and then by path. Each failure is printed and ignored; a
     * Windows success turns on guiMode and a Mac success consoleMode.
     */
    public static void loadNativeLibraries()
    {
        if(InstallerUtil.isWindows && !InstallerUtil.isWebInstaller() && !Beans.isDesignTime())
        {
            File installerDataDir = getInstallerDataDir();
            boolean libsLoaded = false;
            if(installerDataDir != null)
            {
                // With InstallerData at C:\x\InstallerData this gives
                // C:\x\InstallerData\..\Windows\resource\, the Windows resource folder beside it.
                String dllDir = installerDataDir.getPath() + InstallerUtil.fileSeparator + "..\\Windows\\resource\\";
                System.err.println("Installer: looking for Win32 DLLs in " + dllDir);
                // Bit 0 of the VM flags chooses System.load with the full file name; otherwise
                // SysJD.loadLibrary gets the name without the .dll extension.
                if((InstallerUtil.getVMFlags() & 1) != 0)
                {
                    try
                    {
                        System.load(dllDir + "iawin32.dll");
                        libsLoaded = true;
                    }
                    catch(Throwable t)
                    {
                        System.err.println("Installer: couldn't load " + dllDir + "iawin32.dll");
                    }
                } else
                {
                    try
                    {
                        SysJD.loadLibrary(dllDir + "iawin32");
                        libsLoaded = true;
                    }
                    catch(Throwable t)
                    {
                        System.err.println("Installer: couldn't load " + dllDir + "iawin32");
                    }
                }
            }
            // Tries again by bare name when the resource folder gave nothing; the messages name
            // the working directory through $prop.user.dir$.
            if(!libsLoaded)
            {
                System.err.println("Installer: looking for Win32 DLLs in " + variables.substitute("$prop.user.dir$"));
                if((InstallerUtil.getVMFlags() & 1) != 0)
                {
                    if(!libsLoaded)
                        try
                        {
                            System.load("iawin32.dll");
                            libsLoaded = true;
                        }
                        catch(Throwable t)
                        {
                            System.err.println("Installer: couldn't load " + variables.substitute("$prop.user.dir$") + "iawin32.dll");
                        }
                } else
                if(!libsLoaded)
                    try
                    {
                        SysJD.loadLibrary("iawin32");
                        libsLoaded = true;
                    }
                    catch(Throwable t)
                    {
                        System.err.println("Installer: couldn't load " + variables.substitute("$prop.user.dir$") + "iawin32");
                    }
            }
            if(libsLoaded)
                setGuiMode(true);
        }
        // The Mac library is tried by library name first and then with System.load; only the
        // second failure is printed with its stack trace.
        if(InstallerUtil.isMacOS && !Beans.isDesignTime())
        {
            try
            {
                System.loadLibrary("ZGMacNativeLib");
                setConsoleMode(true);
            }
            catch(Throwable t1)
            {
                try
                {
                    System.err.println("Loading Mac Libraries...");
                    System.load("ZGMacNativeLib");
                    setConsoleMode(true);
                }
                catch(Throwable t2)
                {
                    System.err.println("Installer: Couldn't find shared libs (ZGMacNativeLib).");
                    t2.printStackTrace();
                }
            }
        }
    }

    /**
     * installProgress starts at 10 once initialization is done; install() later moves it to 40 and
     * 60.
     */
    public Installer()
    {
        initialize();
        installProgress = 10;
    }

    /**
     * initCore comes first because it points VariableManager at this installer and fills the
     * static variables that initRuntime writes the extractor paths into; initCollections comes
     * last and makes this the currentInstaller.
     */
    private void initialize()
    {
        initCore();
        if(Beans.isDesignTime())
            initDesignTime();
        else
            initRuntime();
        initCollections();
    }

    private void initCore()
    {
        loadNativeLibraries();
        runtimeContext = new RuntimeContext();
        initVariables();
    }

    /**
     * Replaces the set, bundle, action and billboard lists with empty ones; installComponents and
     * uninstallCategories keep the Vectors made at their declarations. The last constructed
     * installer becomes the static currentInstaller.
     */
    private void initCollections()
    {
        installSets = new Vector();
        installBundles = new Vector();
        actions = new Vector();
        billboards = new Vector();
        preInstallActions = new Vector();
        postInstallActions = new Vector();
        deferrable = false;
        currentInstaller = this;
        externalPropertyLoader = new ExternalPropertyLoader(this);
    }

    /**
     * Designer setup: with a display, a hidden AWT frame is created, given a peer by addNotify and
     * registered as the parent for ZeroGFrameHolder and the designer dialogs; headless, the
     * dialogs get no frame. The PropertyChangeManager is created by name through reflection and
     * given this installer, and a failure there is printed and leaves the manager null.
     */
    private void initDesignTime()
    {
        if(!InstallerUtil.isHeadless())
        {
            Frame awtFrame = new Frame();
            awtFrame.addNotify();
            ZeroGFrameHolder.setFrame(awtFrame);
            ZeroGDesignerDialogs.createInstance(awtFrame);
        } else
        {
            ZeroGDesignerDialogs.createInstance((Object)null);
        }
        try
        {
            propertyChangeManager = Class.forName("com.zerog.ia.designer.PropertyChangeManager").newInstance();
            java.lang.reflect.Method m = propertyChangeManager.getClass().getMethod("setInstaller", new Class[] {
                Installer.class
            });
            m.invoke(propertyChangeManager, new Object[] {
                this
            });
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        // The designer always runs with English locale strings.
        LocaleStrings.setLocale(Locale.ENGLISH);
    }



    /**
     * Run-time setup: the first line of sea_loc is the extractor's path, stored as
     * EXTRACTOR_EXECUTABLE, and its parent, when it has one, as EXTRACTOR_DIR; for example
     * "/tmp/ia/install.bin" gives EXTRACTOR_DIR "/tmp/ia". A missing file is reported and skipped,
     * and the InstallInfoManager is created either way.
     */
    private void initRuntime()
    {
        try
        {
            DataInputStream inputStream = new DataInputStream(new FileInputStream(findSeaLocFile()));
            String extractorExecutable = inputStream.readLine();
            variables.setVariable("EXTRACTOR_EXECUTABLE", extractorExecutable);
            inputStream.close();
            String parent = (new File(extractorExecutable)).getParent();
            if(parent != null)
                variables.setVariable("EXTRACTOR_DIR", parent);
        }
        catch(IOException e)
        {
            System.err.println("Installer: no 'sea_loc' in working dir, couldn't define $EXTRACTOR_EXECUTABLE$");
        }
        installInfoManager = new InstallInfoManager(this);
    }



    /**
     * Drops ghost directories that have neither visual nor install children, except the one for
     * MagicFolder 155, the folder getInstallDir uses. The walk runs over a Vector that
     * getVisualChildrenVector builds new on each call, so removing a directory from its trees does
     * not disturb it.
     */
    public void removeEmptyGhostDirectories()
    {
        Enumeration visualChildren = getVisualChildren();
        if(visualChildren != null)
            while(visualChildren.hasMoreElements())
            {
                Object obj = visualChildren.nextElement();
                if(obj != null && (obj instanceof GhostDirectory) && (((GhostDirectory)obj).getNumberVisualChildren() == 0 && ((GhostDirectory)obj).getNumberInstallChildren() == 0) && ((GhostDirectory)obj).getDestinationFolder().getId() != 155)
                    ((GhostDirectory)obj).removeFromTrees();
            }
    }

    /**
     * Points VariableManager at this installer first. In the designer
     * MagicFolder.setInitializePaths gets false; at run time the static variables first get the
     * system properties, separator aliases, empty and dollar values, and only then does
     * setInitializePaths get true.
     */
    private void initVariables()
    {
        (VariableManager.getInstance()).setInstaller(this);
        if(Beans.isDesignTime())
            MagicFolder.setInitializePaths(this, false);
        else
        {
            variables = VariableManager.getInstance();
            loadSystemProperties();
            setPathSeparatorVariables();
            setEmptyVariables();
            setDollarVariable();

            MagicFolder.setInitializePaths(this, true);
        }
    }

    private void setEmptyVariables()
    {
        // Both names stand for the empty string.
        variables.setVariable("EMPTY_STRING", "");
        variables.setVariable("NULL", "");
    }

    /**
     * Copies every system property into a variable: keys beginning with "lax." keep their name and
     * the rest get a "prop." prefix, so user.home becomes prop.user.home, which getTempRootPath
     * reads as $prop.user.home$.
     */
    private void loadSystemProperties()
    {
        Properties sysProps = System.getProperties();
        Enumeration keys = sysProps.propertyNames();
        String key = "";
        while(keys.hasMoreElements())
        {
            key = (String)keys.nextElement();
            if(key.indexOf("lax.") == 0)
                variables.setVariable(key, sysProps.getProperty(key));
            else
                variables.setVariable("prop." + key, sysProps.getProperty(key));
        }
    }

    /**
     * Aliases whose values are themselves the variable references $prop.file.separator$ and
     * $prop.path.separator$, so either slash form stands for the file separator and either of $:$
     * and $;$ for the path separator; getJreDestVariablePath writes $/$ into its paths.
     */
    private void setPathSeparatorVariables()
    {
        variables.setVariable("$/$", "$prop.file.separator$");
        variables.setVariable("$\\$", "$prop.file.separator$");
        variables.setVariable("$:$", "$prop.path.separator$");
        variables.setVariable("$;$", "$prop.path.separator$");
    }

    private void setDollarVariable()
    {
        // $DOLLAR$ gives a single dollar sign.
        variables.setVariable("DOLLAR", "$");
    }


    /**
     * Keeps the static flag and the native layer's copy in step.
     */
    public static void setGuiMode(boolean b)
    {
        guiMode = b;
        ZeroGNativeFlags.guiMode = b;
    }

    public static void setConsoleMode(boolean b)
    {
        consoleMode = b;
        ZeroGNativeFlags.consoleMode = b;
    }

    public void setFlagged(boolean newFlagged)
    {
        flagged = newFlagged;
    }

    public boolean isFlagged()
    {
        return flagged;
    }


    public File getProjectFile()
    {
        return projectFile;
    }

    /**
     * In the designer the path manager is told of the new project file first. Then, outside the
     * designer, the externalized properties are reloaded for the current locale; in the designer
     * the pre- and post-install actions get this installer.
     */
    public void setProjectFile(File newPath)
    {
        if(Beans.isDesignTime())
            ZGPathManager.setProjectFile(newPath);
        projectFile = newPath;
        if(!Beans.isDesignTime())
            loadAllExternalProperties();
        else
            attachInstallerToPieces();
    }


    public void setInstallerName(String name)
    {
        installerName = name;
    }

    /**
     * An unset name falls back to "install", or to null when nullDefaultNames is set.
     */
    public String getInstallerName()
    {
        if(installerName == null)
            if(nullDefaultNames)
                return null;
            else
                return "install";
        else
            return installerName;
    }


    public void setOwnerModel(JavaVm ownerModel)
    {
        this.ownerModel = ownerModel;
    }

    public JavaVm getOwnerModel()
    {
        return ownerModel;
    }





    public RuntimeContext getRuntimeContext()
    {
        return runtimeContext;
    }

    /**
     * Searches once and caches: a class path entry ending in "esource", which matches "resource"
     * and "Resource"; then the parent of java.home; then Windows/resource, Solaris/resource and
     * the other platform folders under the working directory; last a plain "resource". A java.home
     * of /inst/resource/jre gives /inst/resource. A result that does not exist is still cached,
     * with a warning.
     */
    public static File getResourceDir()
    {
        if(resourceDir == null)
        {
            StringTokenizer stDirs = new StringTokenizer(InstallerUtil.classpath, InstallerUtil.pathSeparator);
            String next = null;
            while(stDirs.hasMoreElements())
            {
                // Trailing separators are trimmed so an entry such as "/x/resource/" also matches.
                next = InstallerUtil.trimTrailingSeparator((String)stDirs.nextElement());
                if(next.endsWith("esource"))
                    break;
            }

            // When no entry matched, next still holds the last class path entry, so the test is
            // made again here before falling back.
            if(next.endsWith("esource"))
            {
                resourceDir = new ZGFile(next);
            } else
            {
                ZGFile javaHomeDir = new ZGFile(System.getProperty("java.home"));
                if(javaHomeDir.getParent() != null)
                    resourceDir = new ZGFile(javaHomeDir.getParent());
                else
                    resourceDir = javaHomeDir;
                // The java.home guess is kept only when it ends in "esource" and exists.
                if(!resourceDir.getName().endsWith("esource") || !resourceDir.exists())
                {
                    String possibleResourceLocations[] = {
                        "Windows", "Solaris", "Linux", "Unix", "MacOS", "MacOSX", "Other"
                    };
                    for(int i = 0; i < possibleResourceLocations.length; i++)
                    {
                        resourceDir = new ZGFile((new StringBuffer()).append(possibleResourceLocations[i]).append(File.separator).append("resource").toString());
                        if(resourceDir.exists())
                            break;
                    }

                    if(!resourceDir.exists())
                        resourceDir = new ZGFile("resource");
                }
            }
            if(!resourceDir.exists())
                System.err.println("Installer: \"resource\" directory must be in the CLASSPATH or working folder.");
        }
        return resourceDir;
    }

    public static File getExtrasDir()
    {
        return new File(getResourceDir(), "extras");
    }

    /**
     * Two levels deep: update/update under the resource directory.
     */
    public static File getUpdateDir()
    {
        File tempDirectory = new File(getResourceDir(), "update");
        return new File(tempDirectory, "update");
    }

    /**
     * Finds the class path entry ending in "installerdata", ignoring case; when none does, the
     * warning is printed, null is returned and the next call searches again because nothing was
     * cached.
     */
    public static File getInstallerDataDir()
    {
        if(installerDataDir == null)
        {
            StringTokenizer st = new StringTokenizer(InstallerUtil.classpath, InstallerUtil.pathSeparator);
            String next = null;
            while(st.hasMoreElements())
            {
                next = InstallerUtil.trimTrailingSeparator((String)st.nextElement());
                if(next.toLowerCase().endsWith("nstallerdata"))
                    break;
            }

            if(next.toLowerCase().endsWith("nstallerdata"))
                installerDataDir = new ZGFile(next);
            else
                System.err.println("Installer: \"InstallerData\" directory must be in the CLASSPATH or working folder.");
        }
        return installerDataDir;
    }


    /**
     * Joins the classpath entries with the platform path separator. A String entry is replaced by
     * its substitution unless that is null or empty, when the raw text is kept; a FileAction entry
     * gives its path relative to relativeTo. With entries "$LIB$/a.jar" (LIB = lib) and "b.jar" on
     * Unix the result is "lib/a.jar:b.jar".
     */
    public String getClasspathString(InstallPiece relativeTo)
    {
        String strClasspath = "";
        String separator = System.getProperty("path.separator");
        String temp1 = "";
        String temp2 = "";
        Enumeration e = classpath.elements();
        while(e.hasMoreElements())
        {
            Object entry = e.nextElement();
            if(entry instanceof String)
            {
                String substituted = variables.substitute((String)entry);
                if(substituted != null && !substituted.equals(""))
                    strClasspath = (new StringBuffer()).append(strClasspath).append(substituted).append(separator).toString();
                else
                    strClasspath = (new StringBuffer()).append(strClasspath).append(entry).append(separator).toString();
            } else
            {
                // relativeTo is cast to FileAction here, so a piece of another kind may be passed
                // only while every entry is a String.
                strClasspath = (new StringBuffer()).append(strClasspath).append(((FileAction)entry).getClasspathRelativeTo((FileAction)relativeTo)).append(separator).toString();
            }
        }

        // Drops the one-character separator left after the last entry; an empty classpath gives
        // "".
        if(strClasspath.length() != 0)
            strClasspath = strClasspath.substring(0, strClasspath.length() - 1);
        return strClasspath;
    }

    public Vector getClasspath()
    {
        return classpath;
    }

    /**
     * Stores the caller's Vector itself and registers this installer as a target listener on each
     * InstallPiece entry, so targetChanged can remove a piece that changes.
     */
    public void setClasspath(Vector strings)
    {
        classpath = strings;
        for(Enumeration e = classpath.elements(); e.hasMoreElements();)
        {
            Object changer = e.nextElement();
            if(changer instanceof InstallPiece)
                ((InstallPiece)changer).addTargetListener(this);
        }

    }

    /**
     * Detaches this installer as target listener from the entries before emptying the Vector.
     */
    public void clearClasspath()
    {
        Enumeration e = classpath.elements();
        while(e.hasMoreElements())
            ((InstallPiece)e.nextElement()).removeTargetListener(this);
        classpath.removeAllElements();
    }


    /**
     * Resolves the default install set on first use; setChosenInstallSet later replaces the cached
     * set.
     */
    public InstallSet getInstallSet()
    {
        if(cachedInstallSet == null)
            cachedInstallSet = resolveDefaultInstallSet();
        return cachedInstallSet;
    }

    public void setCachedInstallSet(InstallSet cachedInstallSet)
    {
        this.cachedInstallSet = cachedInstallSet;
    }


    /**
     * Merges the pending panel lists into the action lists. The new pre-install list is the old
     * startupActions, then the pending panel actions, then the old preInstallActions: startup [A],
     * pending [P1, P2] and pre-install [I] give [A, P1, P2, I]. Complete panels are appended to
     * postInstallActions, and both pending lists become null, so a second call adds nothing again.
     */
    public void consolidateActions()
    {
        int i;
        if(pendingPanelActions != null)
        {
            if(startupActions == null)
                startupActions = new Vector();
            for(i = 0; i < pendingPanelActions.size(); i++)
                startupActions.addElement(pendingPanelActions.elementAt(i));

            pendingPanelActions = null;
        }
        if(pendingCompletePanelActions != null)
        {
            if(postInstallActions == null)
                postInstallActions = new Vector();
            for(i = 0; i < pendingCompletePanelActions.size(); i++)
                postInstallActions.addElement(pendingCompletePanelActions.elementAt(i));

            pendingCompletePanelActions = null;
        }
        if(startupActions == null)
            startupActions = new Vector();
        if(preInstallActions != null)
        {
            for(i = 0; i < preInstallActions.size(); i++)
                startupActions.addElement(preInstallActions.elementAt(i));

        }
        // preInstallActions becomes the startupActions Vector itself, and startupActions starts
        // afresh empty.
        preInstallActions = null;
        preInstallActions = startupActions;
        startupActions = null;
        startupActions = new Vector();
    }


    /**
     * Sorts the child into one list by its type; the order of the instanceof tests decides for a
     * class that matches more than one, Action first. Every child, even one rejected with a
     * message, gets this installer as visual parent.
     */
    public void addVisualChild(InstallPiece child)
    {
        visualDirty = true;


        if(child instanceof Action)
        {
            actions.addElement(child);

        }
        else
            if(child instanceof InstallBundle)
                installBundles.addElement(child);
            else
                if(child instanceof InstallSet)
                    installSets.addElement(child);
                else
                    if(child instanceof Step)
                    {
                        // Steps are not kept themselves: an InstallComplete gives its panel to the
                        // post-install side, an InstallProgress gives nothing, and any other
                        // step's panel goes to the pre-install side; a step without a panel action
                        // adds nothing.
                        if((child instanceof InstallComplete) || (child instanceof InstallProgress))
                        {
                            if(child instanceof InstallComplete)
                            {
                                if(pendingCompletePanelActions == null)
                                    pendingCompletePanelActions = new Vector();
                                InstallPanelAction action = ((Step)child).getPanelAction();
                                if(action != null)
                                    pendingCompletePanelActions.addElement(action);
                            }
                        } else
                        {
                            if(pendingPanelActions == null)
                                pendingPanelActions = new Vector();
                            InstallPanelAction action = ((Step)child).getPanelAction();
                            if(action != null)
                                pendingPanelActions.addElement(action);
                        }
                    }
                    else
                        if(child instanceof Billboard)
                            billboards.addElement(child);
                        else
                        if(child instanceof InstallComponent)
                            installComponents.addElement(child);
                        else
                        if(child instanceof UninstallCategory)
                            uninstallCategories.addElement(child);
                        else
                            System.err.println((new StringBuffer()).append(child.getClass().getName()).append(" can't be added to the Installer").toString());

        child.setVisualParent(this);
    }

    public Enumeration getEnabledInstallSets()
    {
        return filterByRules(installSets.elements());
    }

    public Enumeration getAllInstallSets()
    {
        return installSets.elements();
    }

    /**
     * Both sets must already be in installSets; indexOf gives -1 for a missing one and
     * setElementAt then throws. The visual order is swapped too.
     */
    public void swapInstallSets(Object child1, Object child2)
    {
        int index1 = installSets.indexOf(child1);
        int index2 = installSets.indexOf(child2);
        installSets.setElementAt(child1, index2);
        installSets.setElementAt(child2, index1);
        swapVisualChildren(child1, child2);
    }

    /**
     * When the container is an Installer the two children also change places in installBundles,
     * whatever their type; the visual swap is left to the container.
     */
    public void swapChildren(Object container, Object child1, Object child2)
    {
        if(container instanceof Installer)
        {
            int index1 = installBundles.indexOf(child1);
            int index2 = installBundles.indexOf(child2);
            installBundles.setElementAt(child1, index2);
            installBundles.setElementAt(child2, index1);
        }
        ((InstallPiece)container).swapVisualChildren(child1, child2);
    }


    /**
     * In the designer every piece passes; at run time only those whose checkRules succeeds,
     * collected into a new Vector.
     */
    public Enumeration filterByRules(Enumeration pieces)
    {
        if(Beans.isDesignTime())
            return pieces;
        Vector returnVector = new Vector();
        while(pieces.hasMoreElements())
        {
            InstallPiece piece = (InstallPiece)pieces.nextElement();
            if(piece.checkRules())
                returnVector.addElement(piece);
        }

        return returnVector.elements();
    }


    public Enumeration getEnabledInstallBundles()
    {
        return filterByRules(installBundles.elements());
    }


    public Enumeration getEnabledActions()
    {
        return filterByRules(actions.elements());
    }

    public void setStartupActions(Vector startupActions)
    {
        this.startupActions = startupActions;
    }

    public Vector getPreInstallActions()
    {
        return preInstallActions;
    }

    /**
     * Removes earlier copies and keeps the last occurrence of each action, working on the caller's
     * Vector. For [A, B, A] the A at 0 is removed, i steps back so the element that moved into its
     * place is checked, and the result is [B, A].
     */
    public void setPreInstallActions(Vector preInstallActions)
    {
        for(int i = 0; i < preInstallActions.size(); i++)
        {
            Object o = preInstallActions.elementAt(i);
            if(i != preInstallActions.lastIndexOf(o))
            {
                System.err.println((new StringBuffer()).append("Duplicate was found: ").append(o).toString());
                preInstallActions.removeElementAt(i);
                i--;
            }
        }

        this.preInstallActions = preInstallActions;
    }

    public Vector getPostInstallActions()
    {
        return postInstallActions;
    }

    public Vector getUninstallCategories()
    {
        return uninstallCategories;
    }

    /**
     * Created on first use and bound to this installer.
     */
    public UninstallHost getUninstallHost()
    {
        if(uninstallHost == null)
        {
            uninstallHost = new UninstallHost();
            uninstallHost.setInstaller(this);
        }
        return uninstallHost;
    }

    /** Exchanges the places of two components in the component list. */
    public void swapInstallComponentsVectorElements(Object first, Object second)
    {
        // indexOf gives -1 for a missing element and setElementAt then throws, so both must be in
        // the list.
        int i = installComponents.indexOf(first);
        int j = installComponents.indexOf(second);
        installComponents.setElementAt(second, i);
        installComponents.setElementAt(first, j);
        setSaveDirty(true);
    }

    /** The components that some feature installs. */
    public Vector getActuallyInstallableComponents()
    {
        Vector installable = new Vector();
        for(int i = 0; i < installComponents.size(); i++)
        {
            InstallComponent component = (InstallComponent)installComponents.elementAt(i);
            // A component counts once it has at least one install parent.
            if(component.getInstallParentsVector().size() > 0)
                installable.addElement(component);
        }
        return installable;
    }

    /** The actions that run while uninstalling: this project model keeps none, so the list is empty. */
    public Vector getAllUninstallActions()
    {
        return new Vector();
    }

    /**
     * Same duplicate removal as setPreInstallActions: the last occurrence of each action stays.
     */
    public void setPostInstallActions(Vector postInstallActions)
    {
        for(int i = 0; i < postInstallActions.size(); i++)
        {
            Object o = postInstallActions.elementAt(i);
            if(i != postInstallActions.lastIndexOf(o))
            {
                System.err.println((new StringBuffer()).append("Duplicate was found: ").append(o).toString());
                postInstallActions.removeElementAt(i);
                i--;
            }
        }

        this.postInstallActions = postInstallActions;
    }

    public void setShowIntro(boolean showIntro)
    {
    }

    public void setShowInstallComplete(boolean showInstallComplete)
    {
    }


    /**
     * Like filterByRules, but at run time each billboard's own evalInstallRules decides.
     */
    public Enumeration filterBillboardsByRules(Enumeration pieces)
    {
        if(Beans.isDesignTime())
            return pieces;
        Vector returnVector = new Vector();
        while(pieces.hasMoreElements())
        {
            Billboard piece = (Billboard)pieces.nextElement();
            if(piece.evalInstallRules())
                returnVector.addElement(piece);
        }

        return returnVector.elements();
    }


    public Enumeration getEnabledBillboards()
    {
        return filterBillboardsByRules(billboards.elements());
    }

    /**
     * Before a default set is resolved this is the saved index; afterwards it is that set's
     * current position, so reordering follows it, and -1 when the set is no longer in the list.
     */
    public int getDefaultInstallSetIndex()
    {
        if(defaultInstallSet == null)
            return defaultInstallSetIndex;
        return installSets.indexOf(defaultInstallSet);
    }

    /**
     * Once defaultInstallSet is resolved the getter reports that set's position instead of this
     * value.
     */
    public void setDefaultInstallSetIndex(int defaultInstallSetIndex)
    {
        this.defaultInstallSetIndex = defaultInstallSetIndex;
    }

    /**
     * Resolves once: an out-of-range saved index throws, is printed, and the first set is used
     * instead, so with three sets and index 5 the first set becomes default. With no sets the
     * result is null.
     */
    public InstallSet resolveDefaultInstallSet()
    {
        if(defaultInstallSet == null && installSets != null && installSets.size() != 0)
            try
            {
                setDefaultInstallSet((InstallSet)installSets.elementAt(defaultInstallSetIndex));
            }
            catch(Exception e)
            {
                System.err.println(e);
                setDefaultInstallSet((InstallSet)installSets.elementAt(0));
            }
        return defaultInstallSet;
    }

    public void setAllowCustomizeInstallSets(boolean customize)
    {
    }

    /**
     * Moves this installer's target listener from the old default to the new one and, for a
     * non-null set, makes it the chosen set under its short name.
     */
    public void setDefaultInstallSet(InstallSet defaultInstallSet)
    {
        if(this.defaultInstallSet != null)
            this.defaultInstallSet.removeTargetListener(this);
        this.defaultInstallSet = defaultInstallSet;
        if(this.defaultInstallSet != null)
        {
            this.defaultInstallSet.addTargetListener(this);
            setChosenInstallSet(this.defaultInstallSet, this.defaultInstallSet.getShortName());
        }
    }

    /**
     * Run-time only: caches the set and publishes it as variables. A set whose bundles have short
     * names app and help gives CHOSEN_INSTALL_SET, CHOSEN_INSTALL_BUNDLE_1 = app,
     * CHOSEN_INSTALL_BUNDLE_2 = help, CHOSEN_INSTALL_BUNDLE_NUM = 2 and CHOSEN_INSTALL_BUNDLE_LIST
     * = "app,help".
     */
    public void setChosenInstallSet(InstallSet chosenSet, String shortVariant)
    {
        if(!Beans.isDesignTime())
        {
            setCachedInstallSet(chosenSet);
            variables.setVariable("CHOSEN_INSTALL_SET", shortVariant);
            String bundleList = "";
            Enumeration chosenBundles = chosenSet.getInstallBundles();
            int bundleIndex = 0;
            while(chosenBundles.hasMoreElements())
            {
                bundleIndex++;
                String shortName = ((InstallBundle)chosenBundles.nextElement()).getShortName();
                bundleList = (new StringBuffer()).append(bundleList).append(shortName).toString();
                if(chosenBundles.hasMoreElements())
                    bundleList = (new StringBuffer()).append(bundleList).append(",").toString();
                variables.setVariable((new StringBuffer()).append("CHOSEN_INSTALL_BUNDLE_").append(bundleIndex).toString(), shortName);
            }

            // The count and the comma-separated list are written after the loop, which numbers the
            // bundles from 1.
            variables.setVariable("CHOSEN_INSTALL_BUNDLE_NUM", (new StringBuffer()).append("").append(bundleIndex).toString());
            variables.setVariable("CHOSEN_INSTALL_BUNDLE_LIST", bundleList);

            // clear the variables left over from a previously chosen set with more bundles
            for(int i = bundleIndex + 1; i <= installBundles.size(); i++)
                variables.setVariable((new StringBuffer()).append("CHOSEN_INSTALL_BUNDLE_").append(i).toString(), "");
        }
    }


    public void setInstallerIcon(BindingWin32 newIcon)
    {
        installerIcon = newIcon;
    }

    public String getUserSplashPath()
    {
        return userSplashPath;
    }

    /**
     * The stored splash path after pathManager substitutes its variables.
     */
    public String getSubstitutedUserSplashPath()
    {
        return InstallPiece.pathManager.getSubstitutedFilePath(userSplashPath);
    }

    /**
     * Stored in the form pathManager.createPathBasedOnAccessPath gives, not as passed.
     */
    public void setUserSplashPath(String userSplashPath)
    {
        this.userSplashPath = InstallPiece.pathManager.createPathBasedOnAccessPath(userSplashPath);
    }


    public String getUserSplashName()
    {
        return userSplashName;
    }

    public void setUserSplashName(String userSplashName)
    {
        this.userSplashName = userSplashName;
    }

    /**
     * Measures lazily; while the size cannot be loaded, -1 is returned and the next call tries
     * again.
     */
    public int getSplashHeight()
    {
        if(splashHeight == -1)
            loadSplashSize();
        return splashHeight;
    }

    public int getSplashWidth()
    {
        if(splashWidth == -1)
            loadSplashSize();
        return splashWidth;
    }

    /**
     * Measures the splash image named by path plus name; headless, or when loading fails with a
     * printed trace, the stored size is left as it was.
     */
    public void loadSplashSize()
    {
        if(!InstallerUtil.isHeadless())
        {
            try
            {
                // Path and name are joined without a separator, so the path must end in one, as
                // ensureSplashImage makes sure when it resolves a file.
                String fullRawSplashPath = getUserSplashPath() + getUserSplashName();
                Image splashImage = ImageLoader.loadImage(fullRawSplashPath);
                ZGComponent observer = new ZGComponent();
                setSplashHeight(splashImage.getHeight(observer));
                setSplashWidth(splashImage.getWidth(observer));
            }
            catch(Exception e)
            {
                System.err.println("Couldn't get size of splash screen.");
                e.printStackTrace();
            }
        }
    }

    public void setSplashHeight(int i)
    {
        splashHeight = i;
    }

    public void setSplashWidth(int i)
    {
        splashWidth = i;
    }


    public String getPanelImagePath()
    {
        return panelImagePath;
    }

    /**
     * Stored in the form pathManager.createPathBasedOnAccessPath gives, not as passed.
     */
    public void setPanelImagePath(String panelImagePath)
    {
        this.panelImagePath = InstallPiece.pathManager.createPathBasedOnAccessPath(panelImagePath);
    }

    public String getPanelImageName()
    {
        return panelImageName;
    }

    public void setPanelImageName(String panelImageName)
    {
        this.panelImageName = panelImageName;
    }


    public void setInstallLogEnabled(boolean installLogEnabled)
    {
        this.installLogEnabled = installLogEnabled;
    }

    public boolean getInstallLogEnabled()
    {
        return installLogEnabled;
    }

    /**
     * Accepts only 0 or 1 and throws IllegalArgumentException for any other value, leaving the
     * field unchanged.
     */
    public void setInstallLogFormat(int installLogFormat)
    {
        if(installLogFormat != 0 && installLogFormat != 1)
        {
            throw new IllegalArgumentException();
        } else
        {
            this.installLogFormat = installLogFormat;
            return;
        }
    }

    public int getInstallLogFormat()
    {
        return installLogFormat;
    }


    /**
     * Rebinds the icon to this installer on every read.
     */
    public BindingWin32 getInstallerIcon()
    {
        installerIcon.setInstaller(this);
        return installerIcon;
    }

    /**
     * Gives null instead of an empty enumeration when there are no children, so callers test for
     * null.
     */
    public Enumeration getVisualChildren()
    {
        Vector children = getVisualChildrenVector();
        if(children != null && children.size() > 0)
            return children.elements();
        else
            return null;
    }

    /**
     * Rebuilds the inherited visualChildren list on each call: enabled install sets, then the
     * current install set even when its rules fail, then enabled bundles, actions and billboards.
     * Components and uninstall categories are left out. Returns null for an empty list and clears
     * visualDirty.
     */
    public Vector getVisualChildrenVector()
    {
        visualChildren = new Vector();
        Enumeration installSets = getEnabledInstallSets();
        while(installSets.hasMoreElements())
            visualChildren.addElement(installSets.nextElement());
        if(!visualChildren.contains(getInstallSet()))
            visualChildren.addElement(getInstallSet());
        Enumeration installBundles = getEnabledInstallBundles();
        while(installBundles.hasMoreElements())
            visualChildren.addElement(installBundles.nextElement());
        Enumeration actions = getEnabledActions();
        while(actions.hasMoreElements())
            visualChildren.addElement(actions.nextElement());
        Enumeration billboards = getEnabledBillboards();
        if(billboards != null)
            while(billboards.hasMoreElements())
                visualChildren.addElement(billboards.nextElement());

        visualDirty = false;

        if(visualChildren != null && visualChildren.size() > 0)
            return visualChildren;
        else
            return null;
    }

    /**
     * Removes from the list of the child's type; anything that is not an action, set, bundle,
     * component or category is removed from billboards, which does nothing when it is not there.
     */
    public void removeVisualChild(HierarchicalScriptObject child)
    {
        if(child instanceof Action)
            actions.removeElement(child);
        else
            if(child instanceof InstallSet)
                installSets.removeElement(child);
            else
                if(child instanceof InstallBundle)
                    installBundles.removeElement(child);
                else
                if(child instanceof InstallComponent)
                    installComponents.removeElement(child);
                else
                if(child instanceof UninstallCategory)
                    uninstallCategories.removeElement(child);
                else
                    billboards.removeElement(child);
        visualDirty = true;

    }

    /**
     * Counts from 1 and adds the sets, bundles, actions and billboards, so 2 sets, 1 bundle, 3
     * actions and 1 billboard give 8; components and categories do not count.
     */
    public int getNumberVisualChildren()
    {
        int children = 1;
        if(installBundles != null)
            children += installBundles.size();
        if(installSets != null)
            children += installSets.size();
        if(actions != null)
            children += actions.size();
        if(billboards != null)
            children += billboards.size();
        return children;
    }

    /**
     * Position in the flat order sets, bundles, actions, billboards: with 2 sets and 1 bundle, the
     * action at index 1 sits at 2 + 1 + 1 = 4. A child missing from its list adds indexOf's -1 to
     * the offset.
     */
    public int getIndexOfVisualChild(InstallPiece child)
    {
        int index = 0;
        if(child instanceof InstallSet)
        {
            index += installSets.indexOf(child);
        } else
        {
            index += installSets.size();
            if(child instanceof InstallBundle)
            {
                index += installBundles.indexOf(child);
            } else
            {
                index += installBundles.size();
                if(child instanceof Action)
                {
                    index += actions.indexOf(child);
                } else
                {
                    index += actions.size();
                    index += billboards.indexOf(child);
                }
            }
        }
        return index;
    }

    /**
     * Inverse of getIndexOfVisualChild: index 4 with 2 sets, 1 bundle and 3 actions maps to
     * actions index 4 - 2 - 1 = 1. Any index past the actions is read from billboards, which
     * throws when out of range.
     */
    public InstallPiece getVisualChildAt(int index)
    {
        if(index < installSets.size())
            return (InstallPiece)installSets.elementAt(index);
        if(index >= installSets.size() && index < installBundles.size() + installSets.size())
            return (InstallPiece)installBundles.elementAt(index - installSets.size());
        if(index >= installBundles.size() + installSets.size() && index < installBundles.size() + installSets.size() + actions.size())
            return (InstallPiece)actions.elementAt((index - installSets.size()) - installBundles.size());
        else
            return (InstallPiece)billboards.elementAt(((index - installBundles.size()) - installSets.size()) - actions.size());
    }


    /**
     * Rule listeners are handled by the superclass. Otherwise this installer takes the listener
     * itself when its class is the one asked for, and the request goes on to the enabled install
     * sets, the enabled bundles, or, for any other class, the enabled actions; a
     * ListenerUnknownException from one piece is printed so the rest still get the listener.
     */
    public void addListenerToPiecesOfType(Class pieceClass, EventListener listener)
        throws ListenerUnknownException
    {
        if(pieceClass.equals(Rule.class))
        {
            super.addListenerToPiecesOfType(pieceClass, listener);
        } else
        {
            if(getClass().equals(pieceClass))
                addListener(listener);
            Enumeration pieces;
            if(pieceClass.equals(InstallSet.class))
                pieces = getEnabledInstallSets();
            else
                if(pieceClass.equals(InstallBundle.class))
                    pieces = getEnabledInstallBundles();
                else
                    pieces = getEnabledActions();
            if(pieces != null)
                while(pieces.hasMoreElements())
                    try
                    {
                        ((InstallPiece)pieces.nextElement()).addListenerToPiecesOfType(pieceClass, listener);
                    }
                    catch(ListenerUnknownException listenerError)
                    {
                        listenerError.printStackTrace();
                    }
        }
    }

    /**
     * Mirror of addListenerToPiecesOfType without the Rule case; here an exception from a piece
     * stops the walk and reaches the caller.
     */
    public void removeListenerFromPiecesOfType(Class pieceClass, EventListener listener)
        throws ListenerUnknownException
    {
        if(getClass().equals(pieceClass))
            removeListener(listener);
        Enumeration pieces;
        if(pieceClass.equals(InstallSet.class))
            pieces = getEnabledInstallSets();
        else
            if(pieceClass.equals(InstallBundle.class))
                pieces = getEnabledInstallBundles();
            else
                pieces = getEnabledActions();
        if(pieces != null)
            while(pieces.hasMoreElements())
                ((InstallPiece)pieces.nextElement()).removeListenerFromPiecesOfType(pieceClass, listener);
    }



    /**
     * Opens the installer archive once and caches it. A web installer scans the class path for
     * .zip entries and returns the first that contains install.class, retrying a failed open with
     * the path in upper case; other installers look for the archive name chosen below.
     */
    public ZipArchive getZipFile()
    {
        if(zipFile == null)
        {
            String classpath = InstallerUtil.classpath;
            StringTokenizer st = new StringTokenizer(classpath, InstallerUtil.pathSeparator);
            String next = null;
            String zipName = null;
            if(InstallerUtil.isWebInstaller())
            {
                while(st.hasMoreElements())
                    if((next = (String)st.nextElement()).toLowerCase().endsWith(".zip"))
                        try
                        {
                            zipFile = new ZipArchive(next);
                            if(zipFile.getEntry("install.class") != null)
                                return zipFile;
                        }
                        catch(IOException e)
                        {
                            try
                            {
                                zipFile = new ZipArchive(next.toUpperCase());
                            }
                            catch(IOException e2)
                            {
                                e2.printStackTrace();
                            }
                            e.printStackTrace();
                        }
            } else
            {
                // otherwise the entry ending in installer.zip (case-insensitive) or nstaller.zip
                // is opened, or install.zip, the archive that a pure Java installer (the Java and
                // Unix installers of the build) runs from; with none on the class path there is
                // no archive.
                zipName = InstallerUtil.isPureJava() ? "install.zip" : "installer.zip";
            }
            // Stops at the first entry ending in the wanted name, ignoring case, or in
            // "nstaller.zip" as written; if none matches, next is left at the last entry.
            while(st.hasMoreElements())
                if((next = (String)st.nextElement()).toLowerCase().endsWith(zipName.toLowerCase()))
                    break;
                else
                    if(next.endsWith("nstaller.zip"))
                        break;
            // No match returns null without caching, so a later call searches again.
            if(zipName != null && (next == null || !(next.toLowerCase().endsWith(zipName) || next.endsWith("nstaller.zip"))))
                return null;

            // A failed open is retried once with the whole path in upper case; if that fails too,
            // both traces are printed and zipFile is left as it was.
            try
            {
                zipFile = new ZipArchive(next);
            }
            catch(IOException e)
            {
                try
                {
                    zipFile = new ZipArchive(next.toUpperCase());
                }
                catch(IOException e2)
                {
                    e2.printStackTrace();
                }
                e.printStackTrace();
            }
        }
        return zipFile;
    }

    /**
     * Closes the cached archive when the object is collected; any exception, including the one a
     * null archive raises, is swallowed.
     */
    public void finalize()
    {
        try
        {
            zipFile.close();
        }
        catch(Exception fileClosingException)
        {
        }
    }



    public void setInstallDir(InstallDirMF installDir)
    {
    }

    /**
     * The install directory is the magic folder with id 155, looked up on each call rather than
     * kept in a field here.
     */
    public InstallDirMF getInstallDir()
    {
        return (InstallDirMF)MagicFolder.get(155);
    }

    public void setShortcutDir(ShortcutsMF shortcutDir)
    {
    }

    /**
     * The shortcut folder is likewise magic folder 158.
     */
    public ShortcutsMF getShortcutDir()
    {
        return (ShortcutsMF)MagicFolder.get(158);
    }


    public void setInstallationDestinationAbsolute(boolean b)
    {
    }

    /**
     * Writes through to the install directory's magic folder.
     */
    public void setInstallationDestinationPath(String path)
    {
        getInstallDir().setMagicFolderPath(path);
    }

    /**
     * Makes the install directory relative to another magic folder, looked up by id.
     */
    public void setInstallationDestinationRelativeTo(int magicFolderId)
    {
        getInstallDir().setMagicFolder(MagicFolder.get(magicFolderId));
    }


    public void setShortcutDestinationAbsoluteWin32(boolean b)
    {
    }

    public void setShortcutDestinationPathWin32(String path)
    {
    }

    /**
     * Forwards the Win32 base folder to the shortcut magic folder, looked up by id.
     */
    public void setShortcutDestinationRelativeToWin32(int magicFolderId)
    {
        getShortcutDir().setWin32MagicFolder(MagicFolder.get(magicFolderId));
    }


    public void setShortcutDestinationAbsoluteMacOS(boolean b)
    {
    }

    public void setShortcutDestinationPathMacOS(String path)
    {
        getShortcutDir().setMacMagicFolderPath(path);
    }

    public void setShortcutDestinationRelativeToMacOS(int magicFolderId)
    {
        getShortcutDir().setMacMagicFolder(MagicFolder.get(magicFolderId));
    }


    public void setShortcutDestinationAbsoluteOS2(boolean b)
    {
    }

    public void setShortcutDestinationPathOS2(String path)
    {
        getShortcutDir().setOs2MagicFolderPath(path);
    }

    public void setShortcutDestinationRelativeToOS2(int magicFolderId)
    {
        getShortcutDir().setOs2MagicFolder(MagicFolder.get(magicFolderId));
    }


    public void setShortcutDestinationAbsoluteSolaris(boolean b)
    {
    }

    public void setShortcutDestinationPathSolaris(String path)
    {
        getShortcutDir().setSolarisMagicFolderPath(path);
    }

    public void setShortcutDestinationRelativeToSolaris(int magicFolderId)
    {
        getShortcutDir().setSolarisMagicFolder(MagicFolder.get(magicFolderId));
    }

    public void setInstallationDestinationAbsoluteWin32(boolean b)
    {
    }

    public void setInstallationDestinationPathWin32(String path)
    {
    }

    public void setInstallationDestinationRelativeToWin32(int magicFolderId)
    {
    }

    public void setInstallationDestinationAbsoluteSolaris(boolean b)
    {
    }

    public void setInstallationDestinationPathSolaris(String path)
    {
    }

    public void setInstallationDestinationRelativeToSolaris(int magicFolderId)
    {
    }


    /**
     * Also publishes the name as PRODUCT_NAME once the variables exist; the rules-failed status
     * messages read it back as $PRODUCT_NAME$.
     */
    public void setProductName(String productName)
    {
        if(variables != null)
            variables.setVariable("PRODUCT_NAME", productName);
        this.productName = productName;
    }

    /**
     * An unset name falls back to the visual name, or to null when nullDefaultNames is set.
     */
    public String getProductName()
    {
        if(productName == null)
            if(nullDefaultNames)
                return null;
            else
                return getVisualName();
        else
            return productName;
    }


    public void setDisplayProductName(boolean displayProductName)
    {
        this.displayProductName = displayProductName;
    }

    public boolean getDisplayProductName()
    {
        return displayProductName;
    }

    public void setMungeNamesSolaris(boolean mungeNamesSolaris)
    {
        this.mungeNamesSolaris = mungeNamesSolaris;
    }

    public boolean getMungeNamesSolaris()
    {
        return mungeNamesSolaris;
    }

    /**
     * Substitutes variables in installDir through pathManager, then appends the platform separator
     * and the suffix and normalizes. A null installDir counts as empty, so null and "bin" give the
     * separator followed by bin before normalizing; a null suffix gives the substituted directory
     * alone.
     */
    public String joinInstallPath(String installDir, String suffix)
    {
        String ret = "";
        String substitutedPath;
        if(installDir == null)
            substitutedPath = "";
        else
            substitutedPath = InstallPiece.pathManager.getSubstitutedFilePath(installDir);
        if(suffix != null)
            ret = (new StringBuffer()).append(substitutedPath).append(File.separator).append(suffix).toString();
        else
            ret = substitutedPath;
        return InstallerUtil.normalizePath(ret);
    }


    /**
     * Like joinInstallPath without variable substitution.
     */
    public String joinPath(String leftPart, String rightPart)
    {
        String ret = "";
        if(leftPart == null)
            leftPart = "";
        if(rightPart != null)
            ret = (new StringBuffer()).append(leftPart).append(File.separator).append(rightPart).toString();
        else
            ret = leftPart;
        return InstallerUtil.normalizePath(ret);
    }


    /**
     * A null rightPart returns leftPart as it is, without normalizing; otherwise the parts are
     * joined with InstallerUtil.fileSeparator and normalized.
     */
    public String joinPathWithSeparator(String leftPart, String rightPart)
    {
        String separator = InstallerUtil.fileSeparator;
        if(leftPart == null)
            leftPart = "";
        if(rightPart == null)
            return leftPart;
        InstallerUtil.trimTrailingSeparator(leftPart);
        InstallerUtil.trimLeadingSeparator(rightPart);
        return InstallerUtil.normalizePath((new StringBuffer()).append(leftPart).append(separator).append(rightPart).toString());
    }

    // each byte keeps its own high nibble and takes the low nibble of its mirror byte
    public static String unmaskBytes(byte maskedBytes[])
    {
        String ret = "";
        byte messArray[] = new byte[maskedBytes.length];
        // With invented bytes {0x41, 0x62} the result is {0x42, 0x61}: each keeps its high nibble
        // and swaps low nibbles with its mirror. Applying the transform twice gives the input
        // back, which is why generateAuthorization, checkAuthorization and formatPath use this
        // same step both to mask and to unmask.
        for(int i = 0; i < maskedBytes.length; i++)
            messArray[i] = (byte)((maskedBytes[i] & 0xf0) | maskedBytes[(maskedBytes.length - 1 - i)] & 0xf);

        // The bytes become text in the platform's default charset.
        ret = new String(messArray);
        return ret;
    }

    /**
     * Always joins with "/", whatever the platform, then makes the name fit for a zip entry;
     * "images" and "a.gif" give "images/a.gif" before that step.
     */
    public static String joinUnixPath(String leftPart, String rightPart)
    {
        String ret = "";
        if(leftPart == null)
            leftPart = "";
        if(rightPart != null)
            ret = (new StringBuffer()).append(leftPart).append("/").append(rightPart).toString();
        else
            ret = leftPart;
        return ZeroGZipOutputStream.makeNameZipCompatible2(ret);
    }


    /**
     * Searches the actions for a ghost directory whose destination folder equals the given one and
     * only creates a new one, adds it as a visual child and then sets its folder, when none
     * matches.
     */
    public GhostDirectory getGhostDirectory(MagicFolder directory)
    {
        Enumeration pieces = actions.elements();
        while(pieces.hasMoreElements())
        {
            InstallPiece piece = (InstallPiece)pieces.nextElement();
            if((piece instanceof GhostDirectory) && ((GhostDirectory)piece).getDestinationFolder().equals(directory))
                return (GhostDirectory)piece;
        }
        GhostDirectory dir = new GhostDirectory();
        addVisualChild(dir);
        dir.setDestinationFolder(directory);
        return dir;
    }


    /**
     * Lists the enabled bundles and everything beneath them, depth first with each piece before
     * its children: a bundle B with child C, which has child D, gives [B, C, D].
     */
    public Vector getVisualDescendants()
    {
        Vector ret = new Vector();
        Enumeration bundles = getEnabledInstallBundles();
        if(bundles != null)
            while(bundles.hasMoreElements())
            {
                InstallPiece piece = (InstallPiece)bundles.nextElement();
                ret.addElement(piece);
                collectDescendants(piece, ret);
            }
        else
            return ret;
        return ret;
    }


    private void collectDescendants(InstallPiece root, Vector toCollect)
    {
        Enumeration children = root.getVisualChildren();
        if(children != null)
            while(children.hasMoreElements())
            {
                InstallPiece piece = (InstallPiece)children.nextElement();
                toCollect.addElement(piece);
                collectDescendants(piece, toCollect);
            }
        else
            return;
    }

    /**
     * Counts the same nodes getVisualDescendants lists, without building the list; for the B, C, D
     * tree it gives 3.
     */
    public int countDescendants()
    {
        int count = 0;
        Enumeration bundles = getEnabledInstallBundles();
        while(bundles.hasMoreElements())
            count += countPieceDescendants((InstallPiece)bundles.nextElement()) + 1;

        return count;
    }

    /**
     * Counts every set, whether its rules pass or not.
     */
    public int getInstallSetCount()
    {
        return installSets.size();
    }


    private int countPieceDescendants(InstallPiece root)
    {
        int count = 0;
        Enumeration children = root.getVisualChildren();
        if(children != null)
        {
            while(children.hasMoreElements())
                count += countPieceDescendants((InstallPiece)children.nextElement()) + 1;

            return count;
        } else
            return count;
    }

    /**
     * Available only in the designer; at run time a message is printed and null returned.
     */
    public Object getPropertyChangeManager()
    {
        if(Beans.isDesignTime())
            return propertyChangeManager;
        System.err.println("Installer: PropertyChangeManager is not available at install time.");
        return null;
    }

    /**
     * In the designer, forwards the event to the manager's propertyChange method through
     * reflection, printing any failure; at run time it only prints a message.
     */
    public void propertyChanged(PropertyChangeEvent e)
    {
        if(Beans.isDesignTime())
            try
            {
                java.lang.reflect.Method m = propertyChangeManager.getClass().getMethod("propertyChange", new Class[] {
                    PropertyChangeEvent.class
                });
                m.invoke(propertyChangeManager, new Object[] {
                    e
                });

            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
        else
            System.err.println("Installer: PropertyChangeManager is not available at install time");
    }

    /**
     * The installer's visual name is its window name.
     */
    public String getVisualNameSelf()
    {
        return getInstallerWindowName();
    }

    /** The titles of the pre-install panels in the order the installer shows them. */
    public Vector getOrderedInstallLabels()
    {
        Vector labels = new Vector();
        // Only InstallPanelAction entries give a title; other actions are skipped.
        for (Object piece : getPreInstallActions())
            if (piece instanceof InstallPanelAction)
                labels.addElement(((InstallPanelAction) piece).getTitle());
        return labels;
    }

    public void setInstallerWindowName(String installerWindowName)
    {
        this.installerWindowName = installerWindowName;
    }

    /**
     * Prints the current call stack to standard error on every call before storing the name as the
     * window name.
     */
    public void setVisualName(String newVisName)
    {
        Thread.dumpStack();
        setInstallerWindowName(newVisName);
    }

    public String getInstallerWindowName()
    {
        return installerWindowName;
    }

    /**
     * Builds the default project tree: the ghost install directory, one billboard, install sets
     * and bundles by edition, the Unix defaults, the icon, the default panels, optional locales
     * and finally the uninstaller. The product name must already be set, since the uninstaller is
     * named after it.
     */
    public void buildDefaultTree()
    {
        // Creates the ghost directory for the install folder, magic folder 155, which the
        // uninstaller directory later goes into.
        getGhostDirectory(MagicFolder.get(155));

        Billboard billboard = new Billboard();
        billboard.setDefaultLocaleStrings();
        addVisualChild(billboard);

        InstallBundle helpBundle = null;
        InstallPiece placeholderSet = new InstallSet();
        InstallPiece placeholderBundle = new InstallBundle();
        InstallBundle bundle;

        // Editions ranked 15 or more ('s', 'c' or an unknown letter) get a typical and a minimal
        // set: the typical set holds the application and help bundles, the minimal set only the
        // application bundle, and both bundles install the billboard.
        if(rankEdition() >= 15)
        {
            InstallSet minimalInstallSet = new InstallSet();
            InstallSet full = new InstallSet();
            full.setVariant("typical");
            full.setInstallSetName(LocaleStrings.getString("InstallSet.typical.InstallSetName"));
            full.setDescription(LocaleStrings.getString("InstallSet.typical.Description"));
            full.setImagePath("com/zerog/ia/installer/images/");
            full.setImageName("typicalIcon.gif");
            minimalInstallSet.setVariant("minimal");
            minimalInstallSet.setInstallSetName(LocaleStrings.getString("InstallSet.minimal.InstallSetName"));
            minimalInstallSet.setDescription(LocaleStrings.getString("InstallSet.minimal.Description"));
            minimalInstallSet.setImagePath("com/zerog/ia/installer/images/");
            minimalInstallSet.setImageName("minimalIcon.gif");
            addVisualChild(full);
            addVisualChild(minimalInstallSet);
            addInstallChild(full);
            addInstallChild(minimalInstallSet);
            bundle = new InstallBundle();
            helpBundle = new InstallBundle();
            bundle.setVariant("application");
            bundle.setBundleName(LocaleStrings.getString("InstallBundle.application.BundleName"));
            bundle.setDescription(LocaleStrings.getString("InstallBundle.application.Description"));
            helpBundle.setVariant("help");
            helpBundle.setBundleName(LocaleStrings.getString("InstallBundle.help.BundleName"));
            helpBundle.setDescription(LocaleStrings.getString("InstallBundle.help.Description"));
            addVisualChild(bundle);
            addVisualChild(helpBundle);
            full.addInstallChild(bundle);
            full.addInstallChild(helpBundle);
            minimalInstallSet.addInstallChild(bundle);
            bundle.addInstallChild(billboard);
            helpBundle.addInstallChild(billboard);
        } else
        {
            // An edition ranked 10 gets one full set holding the application bundle, named and
            // described with fixed English text.
            InstallSet full = new InstallSet();
            full.setVariant("typical");
            full.setDescription("This will install all the files for your application.");
            full.setImagePath("com/zerog/ia/installer/images/");
            full.setImageName("typicalIcon.gif");
            full.setInstallSetName("Full Install");
            full.setShortName("Full");
            addVisualChild(full);
            addInstallChild(full);
            bundle = new InstallBundle();
            bundle.setVariant("application");
            bundle.setBundleName(LocaleStrings.getString("InstallBundle.application.BundleName"));
            bundle.setDescription(LocaleStrings.getString("InstallBundle.application.Description"));
            addVisualChild(bundle);

            full.addInstallChild(bundle);
            bundle.addInstallChild(billboard);

            // temporary set and bundle, removed again once the uninstaller is in place
            placeholderSet = new InstallSet();
            placeholderBundle = new InstallBundle();
            placeholderSet.addVisualChild(placeholderBundle);
            placeholderSet.addInstallChild(placeholderBundle);
            addInstallChild(placeholderSet);
            addVisualChild(placeholderSet);
        }

        // Unix defaults: names munged on Solaris and permissions 775.
        setMungeNamesSolaris(true);
        setUnixPermissions("775");

        // Default large and small icons from the built-in images, named after this installer's
        // reference name plus "Icon".
        installerIcon = new BindingWin32("com/zerog/ia/installer/images/", "installIcon.gif", "com/zerog/ia/installer/images/", "installIconSmall.gif");
        installerIcon.setReferenceName((new StringBuffer()).append(getReferenceName()).append("Icon").toString());
        installerIcon.setInstaller(this);
        // Fresh action lists: intro, setDir, shortcut and installSum before the install and
        // complete_success after it, each bound to this installer.
        preInstallActions = new Vector();
        postInstallActions = new Vector();

        InstallPiece introAction = new IntroAction();
        introAction.setReferenceName("intro");
        introAction.setInstaller(this);
        preInstallActions.addElement(introAction);

        String licenseAgreementPath = getResourceDir().getAbsolutePath();
        if(!licenseAgreementPath.endsWith("\\"))
            licenseAgreementPath = (new StringBuffer()).append(licenseAgreementPath).append("\\").toString();
        InstallPiece thisAction = new InstallDirAction();
        thisAction.setReferenceName("setDir");
        thisAction.setInstaller(this);
        preInstallActions.addElement(thisAction);
        thisAction = new ShortcutLocAction();
        thisAction.setReferenceName("shortcut");
        thisAction.setInstaller(this);
        preInstallActions.addElement(thisAction);
        thisAction = new InstallSummary();
        thisAction.setReferenceName("installSum");
        thisAction.setInstaller(this);
        preInstallActions.addElement(thisAction);
        thisAction = new InstallCompleteAction();
        thisAction.setReferenceName("complete_success");
        thisAction.setInstaller(this);
        postInstallActions.addElement(thisAction);

        // Feature 128 passes featureIsEnabled for editions 's' and 'c' but not 'x', so only those
        // get a failure panel: complete_success shows when INSTALL_SUCCESS does not contain
        // "ERROR" and complete_failure when it does.
        if(featureIsEnabled(128L))
        {
            CompareVariable installActionRule = new CompareVariable();
            installActionRule.setOperation("does not contain");
            installActionRule.setOperands("$INSTALL_SUCCESS$", "ERROR");
            // thisAction still refers to the complete_success panel at this point, so the first
            // rule lands on it.
            thisAction.addRule(installActionRule);

            thisAction = new InstallFailedAction();
            thisAction.setReferenceName("complete_failure");
            thisAction.setInstaller(this);
            installActionRule = new CompareVariable();
            installActionRule.setOperation("contains");
            installActionRule.setOperands("$INSTALL_SUCCESS$", "ERROR");
            thisAction.addRule(installActionRule);
            postInstallActions.addElement(thisAction);
        }

        // Feature 1048576 is the one featureIsEnabled checks against the plugin mask; when on,
        // each available locale whose resources exist is listed for the build.
        if(featureIsEnabled(1048576L))
        {
            Vector availableLocales = ExternalPropertyLoader.getAvailableLocales();
            Vector buildLocales = new Vector(availableLocales.size());
            for(int i = 0; i < availableLocales.size(); i++)
            {
                Locale locale = (Locale)availableLocales.elementAt(i);
                if(LocaleResources.forLocale(locale).isAvailable())
                    buildLocales.addElement(locale.toString());
            }

            setLocalesToBuild(buildLocales);
        }

        // Saves the externalized properties of this installer and its actions now that the panels
        // exist.
        saveAllExternalProperties();

        // The uninstaller goes into an UninstallerData directory under the install folder's ghost
        // directory and is named "Uninstall " plus the product name, so a product Foo gives
        // "Uninstall Foo". For rank 15 and above both bundles install that directory.
        if(rankEdition() >= 15)
        {
            FileAction directoryAction;
            InstallUninstaller uninstaller;

            directoryAction = new InstallDirectory();
            directoryAction.setDestinationName("UninstallerData");
            getGhostDirectory(MagicFolder.get(155)).addVisualChild(directoryAction);
            bundle.addInstallChild(directoryAction);
            helpBundle.addInstallChild(directoryAction);
            uninstaller = new InstallUninstaller(true);
            uninstaller.setDestinationName((new StringBuffer()).append("Uninstall ").append(getProductName()).toString());
            directoryAction.addVisualChild(uninstaller);
            uninstaller.addToInstallTree();
        } else
        {
            // The single-set edition attaches the directory to the application bundle only and
            // then removes the placeholder bundle and set from the trees.
            FileAction directoryAction;
            InstallUninstaller uninstaller;

            directoryAction = new InstallDirectory();
            directoryAction.setDestinationName("UninstallerData");
            getGhostDirectory(MagicFolder.get(155)).addVisualChild(directoryAction);
            bundle.addInstallChild(directoryAction);
            uninstaller = new InstallUninstaller(true);
            uninstaller.setDestinationName((new StringBuffer()).append("Uninstall ").append(getProductName()).toString());
            directoryAction.addVisualChild(uninstaller);

            uninstaller.addToInstallTree();
            placeholderBundle.removeFromTrees();
            placeholderSet.removeFromTrees();
        }
    }

    public boolean getWantUnInstaller()
    {
        return false;
    }

    public void setWantUnInstaller(boolean wantUnInstaller)
    {
        this.wantUnInstaller = wantUnInstaller;
    }



    /**
     * Adds the project to the build archive: the pre- and post-install actions first, then the
     * panel image, then every visual child. Each failure is printed and the remaining pieces are
     * still added.
     */
    public void zipTo(ZipLayer zl)
        throws Exception
    {
        zipPiecesTo(getPreInstallActions(), zl);
        zipPiecesTo(getPostInstallActions(), zl);

        // A null panel image path goes to the build log as a resource that could not be found;
        // otherwise the image is added between start and end resource events with the default
        // image's path as fallback, and an exception becomes a build log error.
        if(getPanelImagePath() != null)
            try
            {
                String foundPath = InstallPiece.pathManager.getSubstitutedFilePath(getPanelImagePath());
                String resourceName = getPanelImageName();
                processEvent(new ZeroGZipResourceStartEvent(this));
                // The file is added when either the substituted path or the name is non-empty.
                if((foundPath != null && foundPath.length() != 0) || (resourceName != null && resourceName.length() != 0))
                    zl.addFile(InstallPiece.pathManager.getSubstitutedFilePath(getPanelImagePath()), "panelImagePath", getPanelImageName(), "panelImageName", this, 8, joinUnixPath(defaultPanelImagePath, defaultPanelImageName));
                processEvent(new ZeroGZipResourceEndEvent(this));
            }
            catch(Exception questionableResource)
            {
                questionableResource.printStackTrace();
                BuildLog.getInstance().addErrorDetail(getVisualNameSelf(), getPanelImageName(), (new StringBuffer()).append(InstallPiece.pathManager.getSubstitutedFilePath(getPanelImagePath())).append(getPanelImageName()).toString(), questionableResource.getMessage());
            }
        else
            BuildLog.getInstance().addErrorDetail(getVisualNameSelf(), getPanelImageName(), (new StringBuffer()).append(InstallPiece.pathManager.getSubstitutedFilePath(getPanelImagePath())).append(getPanelImageName()).toString(), "Unable to locate resource");
        Enumeration visualEnum = getVisualChildren();
        if(visualEnum != null)
            while(visualEnum.hasMoreElements())
            {
                InstallPiece child = (InstallPiece)visualEnum.nextElement();
                try
                {
                    child.zipTo(zl);
                }
                catch(Exception childZipException)
                {
                    childZipException.printStackTrace();
                }
            }
        else
            return;
    }


    private void zipPiecesTo(Vector torun, ZipLayer zl)
    {
        if(torun != null)
        {
            Enumeration pieces = torun.elements();
            while(pieces.hasMoreElements())
            {
                InstallPiece zippable = (InstallPiece)pieces.nextElement();
                try
                {
                    zippable.zipTo(zl);
                }
                catch(Exception zipException)
                {
                    zipException.printStackTrace();
                }
            }
        }
    }


    /**
     * Adds custom code the same way and in the same order as zipTo, printing each failure and
     * going on.
     */
    public void zipCustomCode(ZeroGZipOutputStream jos)
        throws IOException
    {
        zipCustomCodePieces(getPreInstallActions(), jos);
        zipCustomCodePieces(getPostInstallActions(), jos);
        Enumeration ch = getVisualChildren();
        if(ch != null)
            while(ch.hasMoreElements())
            {
                InstallPiece child = (InstallPiece)ch.nextElement();
                try
                {
                    child.zipCustomCode(jos);
                }
                catch(Exception childZipException)
                {
                    childZipException.printStackTrace();
                }
            }
        else
            return;
    }

    private void zipCustomCodePieces(Vector torun, ZeroGZipOutputStream jos)
    {
        if(torun != null)
        {
            Enumeration pieces = torun.elements();
            while(pieces.hasMoreElements())
            {
                InstallPiece zippable = (InstallPiece)pieces.nextElement();
                try
                {
                    zippable.zipCustomCode(jos);
                }
                catch(Exception zipException)
                {
                    zipException.printStackTrace();
                }
            }
        }
    }

    /**
     * Updates only the pre- and post-install actions.
     */
    public void updatePieceSelf()
    {
        updatePieces(getPreInstallActions());
        updatePieces(getPostInstallActions());
    }

    private void updatePieces(Vector torun)
    {
        if(torun != null)
        {
            Enumeration pieces = torun.elements();
            while(pieces.hasMoreElements())
            {
                InstallPiece zippable = (InstallPiece)pieces.nextElement();
                zippable.updatePiece();
            }
        }
    }


    public InstallInfoManager getInstallInfoManager()
    {
        return installInfoManager;
    }


    public ZGFile getLogFile()
    {
        return logFile;
    }


    // tries the working directory, then the user home, then the temp root
    private void setupInstallLogStream()
    {
        BufferedOutputStream logOut = null;
        FileOutputStream logStream = null;
        String logName = "install.log.temp";
        // logFile keeps the last path tried, even when every attempt fails.
        logFile = new ZGFile(logName);
        try
        {
            logStream = new FileOutputStream(logFile);
        }
        catch(IOException logCreationException)
        {
            System.err.println("Installer.setupIIMStream(): could not create output stream in current working directory.");
            logFile = new ZGFile(System.getProperty("user.home"), logName);
            try
            {
                logStream = new FileOutputStream(logFile);
            }
            catch(IOException loggingException2)
            {
                System.err.println("Installer.setupIIMStream(): could not create output stream in user home directory.");
                logFile = new ZGFile(Installer.getTempRootPath(), logName);
                try
                {
                    logStream = new FileOutputStream(logFile);
                }
                catch(IOException loggingException3)
                {
                    System.err.println((new StringBuffer()).append("Installer.setupIIMStream(): could not create output stream at: ").append(logFile.getPath()).toString());
                }
            }

        }
        if(logStream != null)
        {
            // A 64 KiB buffer wraps the stream before it becomes the InstallInfoManager's output;
            // with no stream the manager is left without one.
            logOut = new BufferedOutputStream(logStream, 65536);
            installInfoManager.setOutputStream(logOut);
        } else
        {
            System.err.println("Installer.setupIIMStream(): installer log failed to be created.");
        }
    }


    /**
     * The rules of the installer itself, as checkRulesSelf applies them.
     */
    public boolean evalInstallRules()
    {
        return checkRulesSelf();
    }







    /**
     * Runs the install. After its own rules pass, at least one install set must pass; then the
     * bundled JRE may be installed, each visible Installable installs, deferred ones are retried,
     * and installSelf adds the uninstaller, RPM data and Mac file types. When its own rules fail,
     * only a note that nothing was installed is logged.
     */
    public void install()
    {
        IAStatusLog.getInstance().setInstallWasStarted(true);
        installProgress = 40;
        installing = true;
        installPassCount++;
        // The log stream must exist before the first registerItem call, which records the locale
        // and product name, such as "en Foo".
        setupInstallLogStream();
        getInstallInfoManager().registerItem(this, (new StringBuffer()).append(ExternalPropertyLoader.getCurrentLocale().toString()).append(" ").append(getProductName()).toString(), true);

        // A fresh deferrals array for each run, with pass 0 ready for the main install.
        deferrals = new Vector[maxRetries];
        deferralPass = 0;
        deferrals[deferralPass] = new Vector(10, 10);
        if(evalInstallRules())
        {
            Enumeration installSetEnum = installSets.elements();
            // The current set's own rules decide first; failing those, any set that passes
            // passesSetRules counts. When none does, showRulesFailed ends the process.
            boolean passedInstallRules = getInstallSet().checkRulesSelf();
            while(!passedInstallRules && installSetEnum.hasMoreElements())
                if(passesSetRules((InstallSet)installSetEnum.nextElement()))
                {
                    passedInstallRules = true;
                    break;
                }
            if(!passedInstallRules)
                showRulesFailed();

            // bundledJREInstall 1 copies the bundled JRE and 4 treats it as present, both only
            // with feature 262144, which editions 's' and 'c' have and 'x' does not.
            if(getBundledJREInstall() == 1 && featureIsEnabled(262144L))
                installBundledJRE();
            else
                if(getBundledJREInstall() == 4 && featureIsEnabled(262144L))
                    jreInstalled = true;

            // Each Installable child installs in turn; an exception is printed and the next child
            // still runs. A child that cannot finish yet can call deferInstall, which files it
            // under the current pass.
            Enumeration visualEnum = getVisualChildren();
            if(visualEnum != null)
                while(visualEnum.hasMoreElements())
                {
                    InstallPiece child = (InstallPiece)visualEnum.nextElement();
                    if(child instanceof Installable)
                        try
                        {
                            ((Installable)child).install();
                        }
                        catch(Exception installException)
                        {
                            System.err.println("Installer: Exception occurred while installing");
                            installException.printStackTrace();
                        }
                }
            boolean noDeferralsLeft;
            boolean maxRetriesReached;
            boolean noRetrySucceeded;
            // retry deferred installables until none are left, no retry succeeds or the pass limit is hit
            do
            {
                // deferralPass moves on before the retries, so anything deferred again lands in
                // the new pass's Vector.
                int coveredPass = deferralPass;
                deferralPass++;
                deferrals[deferralPass] = new Vector(10, 10);
                System.err.println((new StringBuffer()).append("Retrying Installables deferred in pass ").append(coveredPass).toString());
                Vector deferredTasks = deferrals[coveredPass];
                if(deferredTasks.size() > 0)
                {
                    Enumeration tasks = deferredTasks.elements();
                    if(tasks != null)
                        while(tasks.hasMoreElements())
                        {
                            Installable deferredTask = (Installable)tasks.nextElement();
                            System.err.println((new StringBuffer()).append("From Pass ").append(coveredPass).append(": ").append(deferredTask).toString());
                            try
                            {
                                deferredTask.install();
                            }
                            catch(Exception deferredTaskException)
                            {
                                System.err.println("Exception caught retrying deferrals: ");
                                deferredTaskException.printStackTrace();
                            }
                        }
                }

                noDeferralsLeft = deferrals[deferralPass].size() == 0;
                maxRetriesReached = deferralPass >= maxRetries - 1;
                // The loop stops when the new pass deferred nothing, when pass maxRetries - 1 is
                // reached, or when the new pass deferred as many as the one before. For example 3
                // deferred in pass 0 and 1 in pass 1 go on; if that one defers again in pass 2, 1
                // equals 1 and the loop ends.
                noRetrySucceeded = deferrals[deferralPass].size() == deferrals[deferralPass - 1].size() && !noDeferralsLeft;
            } while(!noDeferralsLeft && !maxRetriesReached && !noRetrySucceeded);
            // The Unix install registry is prepared here and shut down only after the product is
            // recorded.
            if(InstallerUtil.isUnix)
                ZeroGUnixInstallRegistry.getInstance().prepare();
            System.err.println("Deferral retries done because: ");
            if(noDeferralsLeft)
                System.err.println("There were no deferrals in the last pass.");
            if(maxRetriesReached)
                System.err.println("MAX_RETRIES was reached.");
            if(noRetrySucceeded)
                System.err.println("No retries succeeded.");

            // On Linux an RPM spec is registered with the install log under its name.
            if(InstallerUtil.isLinux && getRPMSpec() != null)
                getInstallInfoManager().registerItem(getRPMSpec().getRPMRegisterer(), getRPMSpec().getName(), true);

            // installSelf runs between the self-install event and the end event; the product
            // registry then records this installer.
            processEvent(new ZeroGInstallSelfEvent(this));
            installSelf();
            processEvent(new EndEvent(this));
            com.zerog.ia.api.priv.ProductRegistryServiceImpl.record(this);
            if(InstallerUtil.isUnix)
                ZeroGUnixInstallRegistry.shutdown();
            installing = false;
            installProgress = 60;

            String statusName;
            // The status log's exit value becomes IA_INSTALLER_STATUS: -1 gives FAILURE, 1 WARNING
            // and any other value SUCCESS.
            switch(IAStatusLog.getInstance().getExitValue())
            {
                case -1:
                    statusName = "FAILURE";
                    break;
                case 1:
                    statusName = "WARNING";
                    break;
                default:
                    statusName = "SUCCESS";
                    break;
            }

            variables.setVariable("IA_INSTALLER_STATUS", statusName);
        } else
        {
            // The installer's own rules failed: a note that nothing was installed, with the
            // rules-failed message, goes to the status log, and nothing else runs.
            IAStatus errorStatus = new IAStatus((new StringBuffer()).append("Installer:                ").append(VariableManager.getInstance().substitute("$PRODUCT_NAME$")).toString());
            errorStatus.setDestinationName(VariableManager.getInstance().substitute("$PRODUCT_NAME$"));
            errorStatus.addDetailedStatus("Nothing was installed on this system", IAStatus.NOTE, getRulesFailedMessage());
            IAStatusLog.getInstance().addStatus(errorStatus);
        }
    }

    /**
     * Returns a status that starts as SUCCESS and records only an uninstaller failure; the RPM
     * step logs its own status to IAStatusLog.
     */
    public IAStatus installSelf()
    {
        IAStatus errorStatus = new IAStatus(this, IAStatus.SUCCESS);
        installUninstaller(errorStatus);
        installRpm();
        applyMacFileTypes();
        return errorStatus;
    }

    public void installRpm()
    {
        // runs only on Linux with an RPM spec. An exception is logged as NONFATAL_ERROR instead
        // of propagating.
        if(InstallerUtil.isLinux && getRPMSpec() != null)
        {
            IAStatus errorStatus = new IAStatus(this, IAStatus.SUCCESS);
            try
            {
                getRPMSpec().setInstaller(this);
                errorStatus = getRPMSpec().installSelf();
            }
            catch(Exception e)
            {
                System.err.println(e);
                errorStatus.addStatus(e.toString(), IAStatus.NONFATAL_ERROR);
            }
            IAStatusLog.getInstance().addStatus(errorStatus);
        }
    }

    /**
     * Applies file types only on Mac OS and only when MacFileTyper gives an instance.
     */
    private void applyMacFileTypes()
    {
        if(InstallerUtil.isMacOS)
        {
            MacFileTyper mft = MacFileTyper.getInstance();
            if(mft != null)
                mft.applyFileTypes();
        }
    }

    public InstallUninstaller getUninstaller()
    {
        return uninstaller;
    }

    public void setUninstaller(InstallUninstaller uninstaller)
    {
        this.uninstaller = uninstaller;
    }

    public void installUninstaller(IAStatus errorStatus)
    {
        // with no uninstaller set, nothing happens. A failure is added to errorStatus as
        // NONFATAL_ERROR.
        if(uninstaller != null)
            try
            {
                uninstaller.install();

            }
            catch(Exception uninstallerError)
            {
                uninstallerError.printStackTrace();
                errorStatus.addStatus((new StringBuffer()).append("Failed to install uninstaller: ").append(uninstallerError.toString()).toString(), IAStatus.NONFATAL_ERROR);
            }
    }

    /**
     * Queues an installable for the next retry pass. Outside install() the array and the pass's
     * Vector are created on demand; a null installable, or one already queued in this pass, is
     * ignored.
     */
    public void deferInstall(Installable toDefer)
    {
        if(toDefer != null)
        {
            if(deferrals == null)
            {
                System.err.println("Creating deferrals...");
                deferrals = new Vector[maxRetries];
            }
            if(deferrals[deferralPass] == null)
            {
                System.err.println((new StringBuffer()).append("Adding deferrals[").append(deferralPass).append("]...").toString());
                deferrals[deferralPass] = new Vector(10, 10);
            }
            if(!deferrals[deferralPass].contains(toDefer))
            {
                deferrals[deferralPass].addElement(toDefer);
                System.err.println((new StringBuffer()).append("Installer: pass ").append(deferralPass).append(": deferred: ").append(toDefer).toString());
            }
        }
    }



    /**
     * Creates the default temp directory once and remembers it for cleanup.
     */
    public static File getTempDir()
        throws IOException
    {
        if(tempDir == null)
            tempDir = createDefaultTempDir();
        return tempDir;
    }

    public static File createDefaultTempDir()
        throws IOException
    {
        return createTempDir(true);
    }

    /**
     * Makes a directory named with four random digits plus ".tmp" under the temp root, such as
     * 4821.tmp, and throws IOException when mkdirs fails, as it does for a name that already
     * exists. Only remembered directories are deleted by cleanupOnExit.
     */
    public static File createTempDir(boolean remember)
        throws IOException
    {
        String parent = getTempRootPath();
        // An empty root from getTempRootPath becomes the working directory here, since new
        // File("") resolves to it.
        String path = (new File(parent)).getAbsolutePath();
        path = (new StringBuffer()).append(path).append(File.separator).append(randomDigits(4)).append(".tmp").toString();
        File tempDir = new File(path);
        if(!tempDir.mkdirs())
            throw new IOException((new StringBuffer()).append("couldn't create temp dir ").append(path).toString());
        if(remember)
            tempDirs.addElement(tempDir);
        return tempDir;
    }


    /**
     * Hands each remembered temp directory to Delete.deleteDirectory.
     */
    private static void deleteTempDirs()
    {
        Enumeration tempDirEnum = tempDirs.elements();
        while(tempDirEnum.hasMoreElements())
            Delete.deleteDirectory((File)tempDirEnum.nextElement());
    }


    /**
     * Deletes the remembered temp directories and then, on Windows outside a web installer,
     * launches a copied remove.exe against the installer's files. The copy sits in a temp
     * directory that is not remembered, so it is outside the list just deleted.
     */
    private static void cleanupOnExit()
        throws IOException
    {
        deleteTempDirs();
        ZGFile mungedResourceFolder = new ZGFile(Installer.getResourceDir());
        if(!InstallerUtil.isMacOS && InstallerUtil.isWindows && !InstallerUtil.isWebInstaller())
        {
            // copy remove.exe out of the installer files so it can delete them after the installer exits
            String tempPathForEXERemove = (new ZGFile(createTempDir(false))).getAbsolutePath();
            File executable = new ZGFile(mungedResourceFolder, "remove.exe");
            File newExecutable = new ZGFile(tempPathForEXERemove, "remove.exe");
            CopyFile.copy(executable, newExecutable);
            String parent = getInstallerDataDir().getParent();
            String componentsToBeRemoved[] = (new ZGFile(parent)).listPaths(true);
            String removeArgs[] = new String[componentsToBeRemoved.length + 1];
            int i;
            for(i = 0; i < componentsToBeRemoved.length; i++)
            {
                // Paths go in the reverse of listPaths order as name0, name1 and so on: for paths
                // [a, b, c] the arguments are name0=c, name1=b, name2=a, then delay=5 at index 3.
                removeArgs[i] = (new StringBuffer()).append("name").append(i).append("=").append(componentsToBeRemoved[componentsToBeRemoved.length - 1 - i]).toString();
                System.err.println((new StringBuffer()).append(i).append(" ").append(removeArgs[i]).toString());
            }

            removeArgs[i] = "delay=5";
            System.err.println((new StringBuffer()).append(i).append(" ").append(removeArgs[i]).toString());
            Sys.launch(newExecutable, removeArgs, tempPathForEXERemove, false);
        }
    }


    /**
     * Chooses the parent of temporary directories: the lax.nl.env.tmp and then the lax.nl.env.temp
     * property, each when it names an existing directory of at least two characters, else a choice
     * by platform type. An empty result means the working directory to createTempDir.
     */
    private static String getTempRootPath()
    {
        String rootEnvTmp = InstallerUtil.getLaxProperty("lax.nl.env.tmp");
        String rootEnvTemp = InstallerUtil.getLaxProperty("lax.nl.env.temp");
        if(rootEnvTmp != null && rootEnvTmp.length() >= 2 && (new File(rootEnvTmp)).exists() && (new File(rootEnvTmp)).isDirectory())
            return rootEnvTmp;
        if(rootEnvTemp != null && rootEnvTemp.length() >= 2 && (new File(rootEnvTemp)).exists() && (new File(rootEnvTemp)).isDirectory())
            return rootEnvTemp;
        switch(InstallerUtil.platformType)
        {
            // Type 6 uses the user's home for a web installer; otherwise it builds on
            // $WIN_WINDOWS$: with C:\WINDOWS, isWindowsNT or isWindows2000 gives C:\Temp and other
            // versions C:\WINDOWS\Temp, each only when it exists, else "".
            case 6:
            {
                if(InstallerUtil.isWebInstaller())
                    return variables.substitute("$prop.user.home$");
                String tmpDirRoot = variables.substitute("$WIN_WINDOWS$");
                String drive = tmpDirRoot.substring(0, tmpDirRoot.indexOf(File.separator));
                if(!InstallerUtil.isWindowsNT && !InstallerUtil.isWindows2000)
                {
                    String tmpRoot = (new StringBuffer()).append(tmpDirRoot).append(File.separator).append("Temp").toString();
                    File logfile = new File(tmpRoot);
                    if(logfile.exists() && logfile.isDirectory())
                        return tmpRoot;
                    return "";
                }
                String tmpRoot = (new StringBuffer()).append(drive).append(File.separator).append("Temp").toString();
                File logfile = new File(tmpRoot);
                if(logfile.exists() && logfile.isDirectory())
                    return tmpRoot;
                return "";
            }

            // Type 7 uses /tmp when it exists, else "".
            case 7:
            {
                String tmpDirRoot = "/tmp";
                File tmpFile = new File(tmpDirRoot);
                if(tmpFile.exists() && tmpFile.isDirectory())
                    return tmpDirRoot;
                return "";
            }

            // Type 14 asks MRJFileUtils for the folder of type "temp", then "trsh", and falls back
            // to the user's home; a web installer uses the home at once.
            case 14:
            {
                if(InstallerUtil.isWebInstaller())
                    return variables.substitute("$prop.user.home$");
                File f;
                try
                {
                    f = MRJFileUtils.findFolder(new MRJOSType("temp"));
                }
                catch(FileNotFoundException x)
                {
                    try
                    {
                        f = MRJFileUtils.findFolder(new MRJOSType("trsh"));
                    }
                    catch(FileNotFoundException y)
                    {
                        f = new File(variables.substitute("$prop.user.home$"));
                    }
                }
                return f.getAbsolutePath();
            }

            // Every other type uses the user's home.
            default:
                return variables.substitute("$prop.user.home$");
        }
    }


    /**
     * Builds n decimal digits from SecureRandom, each 0 to 9, so leading zeros are kept: n = 4 can
     * give "0371".
     */
    private static String randomDigits(int n)
    {
        String random = "";
        SecureRandom generator = new SecureRandom();
        for(int i = 0; i < n; i++)
            random = (new StringBuffer()).append(random).append(generator.nextInt(10)).toString();


        return random;
    }

    public MakeExecutable getWizardME()
    {
        return wizardME;
    }

    /**
     * Moves the target listener from the old wizard MakeExecutable to the new one and binds the
     * new one to this installer; targetChanged sets it back to null when its target changes.
     */
    public void setWizardME(MakeExecutable newWizardME)
    {
        if(wizardME != null)
            wizardME.removeTargetListener(this);
        wizardME = newWizardME;
        if(wizardME != null)
        {
            wizardME.setInstaller(this);
            wizardME.addTargetListener(this);
        }
    }


    public CreateShortcut getWizardSC()
    {
        return wizardSC;
    }

    /**
     * Same listener move for the shortcut wizard, without binding it to this installer.
     */
    public void setWizardSC(CreateShortcut wizardSC)
    {
        if(this.wizardSC != null)
            this.wizardSC.removeTargetListener(this);

        this.wizardSC = wizardSC;
        if(this.wizardSC != null)
            this.wizardSC.addTargetListener(this);
    }



    public boolean getWantLinux()
    {
        return wantLinux;
    }


    public void setWantLinux(boolean wantLinux)
    {
        this.wantLinux = wantLinux;
    }

    public boolean getWantSolaris()
    {
        return wantSolaris;
    }


    public void setWantSolaris(boolean wantSolaris)
    {
        this.wantSolaris = wantSolaris;
    }



    public boolean getWantUnixNoVM()
    {
        return wantUnixNoVM;
    }

    /**
     * True when any Unix target is wanted: the no-VM build, Solaris or Linux.
     */
    public boolean wantsUnix()
    {
        return getWantUnixNoVM() || getWantSolaris() || getWantLinux();
    }


    public void setWantUnixNoVM(boolean wantUnixNoVM)
    {
        this.wantUnixNoVM = wantUnixNoVM;
    }


    public boolean getWantMacOS()
    {
        return wantMacOS;
    }


    public void setWantMacOS(boolean wantMacOS)
    {
        this.wantMacOS = wantMacOS;
    }

    public boolean getWantMacOSNoVM()
    {
        return wantMacOSNoVM;
    }

    public void setWantMacOSNoVM(boolean wantMacOSNoVM)
    {
        this.wantMacOSNoVM = wantMacOSNoVM;
    }


    /**
     * True when either Mac OS target, with or without a VM, is wanted.
     */
    public boolean wantsMacOS()
    {
        return getWantMacOSNoVM() || getWantMacOS();
    }


    public boolean getWantOS2NoVM()
    {
        return wantOS2NoVM;
    }


    public void setWantOS2NoVM(boolean wantOS2NoVM)
    {
        this.wantOS2NoVM = wantOS2NoVM;
    }


    public boolean getWantWindows()
    {
        return wantWindows;
    }


    public void setWantWindows(boolean wantWindows)
    {
        this.wantWindows = wantWindows;
    }


    public boolean getWantWindowsNoVM()
    {
        return wantWindowsNoVM;
    }


    public void setWantWindowsNoVM(boolean wantWindowsNoVM)
    {
        this.wantWindowsNoVM = wantWindowsNoVM;
    }


    /**
     * True when either Windows target, with or without a VM, is wanted.
     */
    public boolean wantsWindows()
    {
        return getWantWindowsNoVM() || getWantWindows();
    }


    public boolean getWantPureJava()
    {
        return wantPureJava;
    }

    public void setWantPureJava(boolean wantPureJava)
    {
        this.wantPureJava = wantPureJava;
    }

    public boolean getWantCdRom()
    {
        return wantCdRom;
    }

    public void setWantCdRom(boolean wantCdRom)
    {
        this.wantCdRom = wantCdRom;
    }

    public boolean getWantWeb()
    {
        return wantWeb;
    }

    public void setWantWeb(boolean wantWeb)
    {
        this.wantWeb = wantWeb;
    }


    public boolean getHaveConsoleLaunchers()
    {
        return consoleLauncherCount > 0;
    }

    /**
     * Counts launchers instead of storing a flag: two calls with true and one with false leave 1,
     * so getHaveConsoleLaunchers stays true; surplus false calls stop at 0.
     */
    public void setHaveConsoleLaunchers(boolean haveLauncher)
    {
        if(haveLauncher)
            consoleLauncherCount++;
        else
            consoleLauncherCount--;
        if(consoleLauncherCount < 0)
            consoleLauncherCount = 0;
    }


    public String getUnixPermissions()
    {
        return unixPermissions;
    }

    /**
     * Turns a umask into permissions: "022" stays "022" after normalizing and inverts to "755".
     */
    public void setUnixUmask(String theUmask)
    {
        unixPermissions = invertPermissions(normalizeUmask(theUmask));
    }


    /**
     * Stores the permissions in their normalized three-digit form.
     */
    public void setUnixPermissions(String thePermissions)
    {
        unixPermissions = normalizePermissions(thePermissions);
    }


    /**
     * Cuts the text to three characters or pads it with the digits of "775" at the missing
     * positions, then replaces any character that is not an octal digit with the "775" digit at
     * its position. "64" gives "645", "7a" gives "775" and "0777" gives "077".
     */
    private String normalizePermissions(String perms)
    {
        if(perms.length() > 3)
            perms = perms.substring(0, 3);
        else
            if(perms.length() < 3)
                for(int i = perms.length(); i < 3; i++)
                    perms = (new StringBuffer()).append(perms).append("775".charAt(i)).toString();


        char permChars[] = perms.toCharArray();
        for(int i = 0; i < permChars.length; i++)
        {
            int numeric = Character.getNumericValue(permChars[i]);
            if(!Character.isDigit(permChars[i]) || numeric < 0 || numeric > 7)
                permChars[i] = "775".charAt(i);
        }

        perms = new String(permChars);
        return perms;
    }


    /**
     * Same rules with "002" as the fill: "2" is padded to "202", and "9" becomes "902" and then
     * "002".
     */
    private String normalizeUmask(String theumask)
    {
        if(theumask.length() > 3)
            theumask = theumask.substring(0, 3);
        else
            if(theumask.length() < 3)
                for(int i = theumask.length(); i < 3; i++)
                    theumask = (new StringBuffer()).append(theumask).append("002".charAt(i)).toString();


        char maskChars[] = theumask.toCharArray();
        for(int i = 0; i < maskChars.length; i++)
        {
            int numeric = Character.getNumericValue(maskChars[i]);
            if(!Character.isDigit(maskChars[i]) || numeric < 0 || numeric > 7)
                maskChars[i] = "002".charAt(i);
        }

        theumask = new String(maskChars);
        return theumask;
    }


    /**
     * Subtracts each digit from 7, so "002" becomes "775", then normalizes the result.
     */
    private String invertPermissions(String theUmask)
    {
        char unixPerms[] = theUmask.toCharArray();
        for(int i = 0; i < unixPerms.length; i++)
            unixPerms[i] = Character.forDigit(7 - Character.getNumericValue(unixPerms[i]), 10);

        theUmask = new String(unixPerms);
        return normalizePermissions(theUmask);
    }


    /**
     * Reads and writes saveDirty under another property name; getSkipCleanup and setSkipCleanup do
     * the same for buildDirty.
     */
    public boolean getSkipDefaults()
    {
        return saveDirty;
    }


    public void setSkipDefaults(boolean skipDefaults)
    {
        this.saveDirty = skipDefaults;
    }


    public boolean getSkipCleanup()
    {
        return buildDirty;
    }

    public void setSkipCleanup(boolean skipCleanup)
    {
        this.buildDirty = skipCleanup;
    }

    public static String getScriptBuildInfo()
    {
        return scriptBuildInfo;
    }

    /**
     * Outside the designer the text is also printed to standard error with a separator line.
     */
    public static void setScriptBuildInfo(String value)
    {
        if(!Beans.isDesignTime())
        {
            System.err.println("Installer: InstallAnywhere " + value);
            System.err.println("__________________________________________________________________________");
            System.err.println();
        }
        scriptBuildInfo = value;
    }

    /**
     * Reacts to a watched piece changing: the wizard MakeExecutable or shortcut wizard is dropped,
     * the default install set passes to the first set, or to the second when it was the first, and
     * any other piece is taken out of the classpath. A lone default set stays.
     */
    public void targetChanged(TargetEvent te)
    {
        InstallPiece target = (InstallPiece)te.getSource();
        if(target == wizardME)
            setWizardME(null);
        if(target == wizardSC)
            setWizardSC(null);
        else
            if(target == defaultInstallSet)
            {
                if(installSets.size() > 0)
                {
                    if(defaultInstallSet == installSets.elementAt(0))
                    {
                        if(installSets.size() > 1)
                            setDefaultInstallSet((InstallSet)installSets.elementAt(1));
                    } else
                    {
                        setDefaultInstallSet((InstallSet)installSets.elementAt(0));
                    }
                }
            } else
            {
                classpath.removeElement(target);
            }
    }

    public static void setKeyInfo(String newInfo)
    {
        keyInfo = unmaskBytes(trialKeyInfoBytes);
    }

    /**
     * Builds the license text once and caches it. In the designer a checker class loaded by name
     * supplies ID, extra text, version, a replacement licenseId and a plugin set; the version must
     * end in a lowercase edition letter ranked like editionChar, the ID must exist and the version
     * start with 4. Without the class, or when isAlreadyLicensed is false, the edition's plugin
     * set loads and the trial text is used; outside the designer a fixed text is returned.
     */
    public static final String getKeyInfo(boolean isAlreadyLicensed)
    {
        if(keyInfo != null)
            return keyInfo;
        if(Beans.isDesignTime())
        {
            try
            {
                editionChar = readEditionChar();
                Class checker = Class.forName(unmaskBytes(licenseClassName));
                // Throwing ClassNotFoundException sends a caller that is not yet licensed down the
                // no-key path.
                if(!isAlreadyLicensed)
                    throw new ClassNotFoundException();
                Object tester = checker.newInstance();
                Class stl[] = new Class[] {
                    String.class
                };
                String id = (String)checker.getMethod(unmaskBytes(licenseIdMethodName), stl).invoke(tester, new Object[] {
                    licenseId
                });
                String ident = (String)checker.getMethod(unmaskBytes(secondaryInfoMethodName), stl).invoke(tester, new Object[] {
                    licenseId
                });
                String version = (String)checker.getMethod(unmaskBytes(versionMethodName), stl).invoke(tester, new Object[] {
                    licenseId
                });
                licenseId = (String)checker.getMethod(unmaskBytes(refreshMethodName), stl).invoke(tester, new Object[] {
                    licenseId
                });
                String trialEdition = (String)checker.getMethod(unmaskBytes(trialCheckMethodName), stl).invoke(tester, new Object[] {
                    licenseId
                });
                // Walks back over trailing blanks: "4.0 c  " gives 'c'. A SecurityException thrown
                // below reaches the last catch, which only prints it, so keyInfo stays null and
                // the next call checks again.
                if(version.length() > 0)
                {
                    // the last non-blank character of the version names the licensed edition
                    int cNum = version.length() - 1;
                    char cur;
                    do
                        cur = version.charAt(cNum--);
                    while(cur == ' ');
                    if(cur < 'a' || cur > 'z')
                    {
                        (new ZGStandardDialog(null, unmaskBytes(invalidKeyMessage) + variables.substitute("$prop.line.separator$") + unmaskBytes(invalidKeyDetail))).show();
                        throw new SecurityException();
                    }
                    keyEdition = cur;
                    File xos = new File(unmaskBytes(editionOverridePath));
                    if(xos.exists())
                        editionChar = keyEdition;
                    if(rankEdition(keyEdition) != rankEdition(editionChar))
                    {
                        (new ZGStandardDialog(null, unmaskBytes(editionMismatchPrefix) + getEditionString(editionChar) + unmaskBytes(editionMismatchMiddle) + getEditionString(keyEdition) + unmaskBytes(editionMismatchSuffix))).show();
                        throw new SecurityException();
                    }
                }
                // Unless the key's plugin set equals NOW_PLUGIN_SET, the ENTERPRISE_PLUGIN_SET
                // plugins load, their names join pluginStrings and pluginMask rises by one.
                if(!trialEdition.trim().equals(ZeroGPluginManager.NOW_PLUGIN_SET))
                {
                    if(trialEdition.trim().toLowerCase().equals("any"))
                        ZeroGPluginManager.getPluginList(ZeroGPluginManager.STANDARD_PLUGIN_SET);
                    ZeroGPluginManager.loadPlugins(ZeroGPluginManager.getPluginList(ZeroGPluginManager.ENTERPRISE_PLUGIN_SET), true);
                    Enumeration plugins = ZeroGPluginManager.getPluginNames().elements();
                    while(plugins.hasMoreElements())
                        pluginStrings.addElement(plugins.nextElement());
                    pluginMask++;
                }
                // A checker without the level method gives level "00".
                String licenseLevel;
                try
                {
                    licenseLevel = (String)checker.getMethod(unmaskBytes(licenseLevelMethodName), stl).invoke(tester, new Object[] {
                        licenseId
                    });

                }
                catch(Exception blankInfoError)
                {
                    licenseLevel = "00";
                }
                if(id == null || !version.startsWith("4"))
                {
                    if(Beans.isDesignTime())
                    {
                        (new ZGStandardDialog(null, unmaskBytes(designTimeWarning))).show();
                        pluginMask = 0;
                    }
                    throw new SecurityException();
                }
                // keyInfo gets the level line, then the ID and, when not empty, the extra text,
                // each on its own line indented by two spaces.
                if(licenseLevel.equals("00"))
                    keyInfo = unmaskBytes(zeroLicenseInfoBytes);
                else
                    keyInfo = unmaskBytes(licenseLevelPrefix) + licenseLevel + unmaskBytes(licenseLevelSuffix);
                keyInfo = keyInfo + "\n  " + id;
                if(ident.length() > 0)
                    keyInfo = keyInfo + "\n  " + ident;
            }
            catch(ClassNotFoundException designTimeNoKey)
            {
                // No-key path: the plugin set follows the edition rank (15 STANDARD_PLUGIN_SET, 20
                // ENTERPRISE_PLUGIN_SET, else NOW_PLUGIN_SET) and replaces any loaded plugins, and
                // the trial text becomes keyInfo.
                String editionString = null;
                try
                {
                    if(rankEdition() == 15)
                        editionString = ZeroGPluginManager.getPluginList(ZeroGPluginManager.STANDARD_PLUGIN_SET);
                    else
                        if(rankEdition() == 20)
                            editionString = ZeroGPluginManager.getPluginList(ZeroGPluginManager.ENTERPRISE_PLUGIN_SET);
                        else
                            editionString = ZeroGPluginManager.getPluginList(ZeroGPluginManager.NOW_PLUGIN_SET);
                } catch(ZeroGPluginException plugExc)
                {
                    plugExc.printStackTrace();
                }
                ZeroGPluginManager.getPlugins().removeAllElements();
                ZeroGPluginManager.loadPlugins(editionString, false);
                Enumeration plugins = ZeroGPluginManager.getPluginNames().elements();
                while(plugins.hasMoreElements())
                    pluginStrings.addElement(plugins.nextElement());
                pluginMask++;
                keyInfo = unmaskBytes(trialKeyInfoBytes);
            } catch(Exception otherUnknownLicenseError)
            {
                otherUnknownLicenseError.printStackTrace();
            }
        } else
        {
            // Outside the designer no check runs; keyInfo is the fixed run-time text.
            keyInfo = unmaskBytes(runtimeKeyInfoBytes);
        }
        return keyInfo;
    }

    /**
     * Makes a 16-character license ID from 10 bytes: three random bytes, the value 33, a checksum,
     * and five bytes of the current time shifted right by 24 bits, highest byte first. The bytes
     * are masked with the unmaskBytes transform and read as sixteen 5-bit groups, since 10 * 8 / 5
     * = 16, each an index into licenseAlphabet.
     */
    public static final String generateLicenseID()
    {
        byte idBytes[];
        byte random[];
        long issued;
        long sum;
        idBytes = new byte[10];
        random = new byte[3];
        (new Random()).nextBytes(random);
        System.arraycopy(random, 0, idBytes, 0, 3);
        idBytes[3] = 33;
        // Shifting by 24 bits counts in units of 16,777,216 ms, about 4.7 hours.
        issued = System.currentTimeMillis() >>> 24;
        idBytes[9] = (byte)(issued & 0xffL);
        idBytes[8] = (byte)((issued & 0xff00L) >> 8);
        idBytes[7] = (byte)((issued & 0xff0000L) >> 16);
        idBytes[6] = (byte)((issued & 0xff000000L) >> 24);
        idBytes[5] = (byte)((issued & 0xff00000000L) >> 32);
        // The checksum adds the other nine bytes as signed values; Java's % keeps the sign, so a
        // sum of -300 gives -45.
        sum = 0L;
        for(int i = 0; i < 10; i++)
            if(i != 4)
                sum += idBytes[i];
        idBytes[4] = (byte)(sum % 255L);
        for(int i = 0; i < idBytes.length; i++)
            idBytes[i] = (byte)((idBytes[i] & 0xf0) | (idBytes[(idBytes.length - 1 - i)] & 0xf));
        // encode five bits per character
        String id = new String();
        for(int i = 0; i < (idBytes.length * 8) / 5; i++)
            id = id + licenseAlphabet.charAt(ZeroGBitUtil.readBits(idBytes, i * 5, 5));
        return id;
    }

    /**
     * Rebuilds 10 bytes with ZeroGBitUtil.writeBits and then tests the checksum at index 4 and the
     * marker at index 3, which must not exceed 33. An exception while writing marks the ID
     * invalid, and any Throwable returns false.
     */
    private static final boolean isValidLicenseId(String id)
    {
        boolean ret;
        try
        {
            byte idBytes[];
            ret = true;
            idBytes = new byte[10];
            try
            {
                for(int i = 0; i < (idBytes.length * 8) / 5; i++)
                    ZeroGBitUtil.writeBits(idBytes, i * 5, 5, licenseAlphabet.indexOf(id.substring(i, i)));

            }
            catch(Exception exception)
            {
                exception.printStackTrace();
                ret = false;
            }
            long sum = 0L;
            for(int i = 0; i < 10; i++)
                if(i != 4)
                    sum += idBytes[i];
            if(sum != idBytes[4] % 255 || idBytes[3] > 33)
                ret = false;
            return ret;
        }
        catch(Throwable t)
        {
            return false;
        }
    }

    public static final String getLicenseID()
    {
        return licenseId;
    }

    public static final void resetLicenseState()
    {
    }

    public static final String getIACopyright()
    {
        return "\u00a9 1997-2001 Example Vendor Corp.";
    }

    /**
     * Major version and short edition name, for example "4 Standard" when editionChar is 's'.
     */
    public static final String getVersionWithEdition()
    {
        String version = "";
        version = getVersionPrefix(true);
        version = version + " " + getEditionShortString();
        return version;
    }

    public static final String getVersionString()
    {
        String version = "";
        version = getVersionPrefix(false);
        return version;
    }

    /**
     * The major version is fixed at 4; a suffix is added only when asked for and versionSuffix is
     * set.
     */
    private static final String getVersionPrefix(boolean useVersionSuffix)
    {
        String version = Integer.toString(4);
        if(useVersionSuffix && versionSuffix != null)
            version += " " + versionSuffix;
        return version;
    }

    public static final String getEditionString()
    {
        return getEditionString(editionChar);
    }

    public static final String getEditionShortString()
    {
        return getEditionShortString(editionChar);
    }

    /**
     * Maps 'c' (99), 's' (115) and 'x' (120); any other letter gives "" and a note on standard
     * error.
     */
    private static final String getEditionString(char edChar)
    {
        String tempString = "";
        switch(edChar)
        {
            case 99:
                tempString = "Enterprise Edition";
                break;

            case 115:
                tempString = "Standard Edition";
                break;

            case 120:
                tempString = "NOW!";
                break;

            default:
                tempString = "";
                System.err.println("The iaEditionBuild variable is incorrect");
                System.err.println("Not showing an edition string.");
                break;
        }
        return tempString;
    }

    /**
     * Same letters with short names; an unknown letter returns the error text itself as the name.
     */
    private static final String getEditionShortString(char edChar)
    {
        String tempString = "";
        switch(edChar)
        {
            case 99:
                tempString = "Enterprise";
                break;

            case 115:
                tempString = "Standard";
                break;

            case 120:
                tempString = "Now";
                break;

            default:
                tempString = "The iaEditionBuild variable is incorrect";
                break;
        }
        return tempString;
    }

    public static final String getMajorVersionString()
    {
        return Integer.toString(4);
    }

    /**
     * Formats buildCalendar as month/day/year with two-digit month and day: field 2 is the
     * zero-based month, hence the + 1, field 5 the day and field 1 the year, so a month of 9
     * prints as "09".
     */
    public static final String getDateString()
    {
        String dateString = "";
        int month = buildCalendar.get(2) + 1;
        int date = buildCalendar.get(5);
        int year = buildCalendar.get(1);

        if(month < 10)
            dateString += "0";
        dateString = dateString + Integer.toString(month);

        dateString = dateString + "/";

        if(date < 10)
            dateString = dateString + "0";
        dateString = dateString + Integer.toString(date);

        dateString = dateString + "/";

        dateString = dateString + Integer.toString(year);

        return dateString;
    }

    /**
     * Joins the plugin names as "a, b, " and drops the last two characters, giving the prefix
     * followed by "a, b"; with no names the no-plugins message is returned.
     */
    public static final String getPluginString()
    {
        String str = "";
        Enumeration plugins = getPluginStrings();
        while(plugins.hasMoreElements())
            str = str + plugins.nextElement() + ", ";
        if(str.length() > 2)
            return unmaskBytes(pluginListPrefix) + str.substring(0, str.length() - 2);
        else
            return unmaskBytes(noPluginsMessage);
    }

    /**
     * Hands out a copy, empty while pluginMask is 0.
     */
    public static final Enumeration getPluginStrings()
    {
        Vector strings = new Vector();
        if(pluginMask != 0)
            for(int i = 0; i < pluginStrings.size(); i++)
                strings.addElement((String)pluginStrings.elementAt(i));
        return strings.elements();
    }

    // layout: 0-7 time, 8-16 tag, 17-32 license id, 33 license level, 34-37 descendant count, 38 edition, 39-42 plugin mask
    public final String generateAuthorization()
    {
        byte tempBytes[] = new byte[43];
        long tempTime = System.currentTimeMillis();
        tempBytes[7] = (byte)(tempTime & 255L);
        tempBytes[6] = (byte)((tempTime & 65280L) >> 8);
        tempBytes[5] = (byte)((tempTime & 0xff0000L) >> 16);
        tempBytes[4] = (byte)((tempTime & 0xff000000L) >> 24);
        tempBytes[3] = (byte)((tempTime & 0xff00000000L) >> 32);
        tempBytes[2] = (byte)((tempTime & 0xff0000000000L) >> 40);
        tempBytes[1] = (byte)((tempTime & 0xff000000000000L) >> 48);
        tempBytes[0] = (byte)((tempTime & 0xff00000000000000L) >> 56);
        // Without the checker class the level stays "3"; a checker without the level method gives
        // "00", and Byte.parseByte turns either into the byte at index 33.
        String licenseLevel = "3";
        try
        {
            Class checker = Class.forName(unmaskBytes(licenseClassName));
            Object tester = checker.newInstance();
            Class stl[] = new Class[1];
            stl[0] = String.class;
            java.lang.reflect.Method m = checker.getMethod(unmaskBytes(licenseIdMethodName), stl);
            String id = (String)m.invoke(tester, new Object[] {
                licenseId
            });
            m = checker.getMethod(unmaskBytes(versionMethodName), stl);
            String versionStr = (String)m.invoke(tester, new Object[] {
                licenseId
            });
            try
            {
                m = checker.getMethod(unmaskBytes(licenseLevelMethodName), stl);
                licenseLevel = (String)m.invoke(tester, new Object[] {
                    licenseId
                });

            }
            catch(Exception _ex)
            {
                licenseLevel = "00";
            }
            // A missing ID or a version not starting with 4 counts as a failed check, so the
            // fallback name fills the tag bytes instead.
            if(id == null || !versionStr.startsWith("4"))
                throw new SecurityException();
            System.arraycopy(authorizationTag, 0, tempBytes, 8, 9);
        }
        catch(Exception _ex)
        {
            System.arraycopy(new String(unmaskBytes(vmFallbackName)).getBytes(), 0, tempBytes, 8, 9);
        }
        // licenseId must give at least 16 bytes or arraycopy throws; IDs made by generateLicenseID
        // have exactly 16 characters.
        System.arraycopy(licenseId.getBytes(), 0, tempBytes, 17, 16);
        tempBytes[33] = Byte.parseByte(licenseLevel);
        // Bytes 34 to 37 hold the descendant count big-endian, as checkAuthorization reads it
        // back.
        int descendance = countVisualDescendance();
        tempBytes[37] = (byte)(descendance & 255);
        tempBytes[36] = (byte)((descendance & 65280) >> 8);
        tempBytes[35] = (byte)((descendance & 0xff0000) >> 16);
        tempBytes[34] = (byte)((descendance & 0xff000000) >> 24);
        tempBytes[38] = (byte)editionChar;
        tempBytes[42] = (byte)(pluginMask & 255);
        tempBytes[41] = (byte)((pluginMask & 65280) >> 8);
        tempBytes[40] = (byte)((pluginMask & 0xff0000) >> 16);
        tempBytes[39] = (byte)((pluginMask & 0xff000000) >> 24);
        // Masked with the same nibble swap as unmaskBytes, then written as Java array-initializer
        // text such as "new byte[] {12, -3, ...}".
        byte authBytes[] = new byte[tempBytes.length];
        for(int i = 0; i < tempBytes.length; i++)
            authBytes[i] = (byte)((tempBytes[i] & 0xf0) | (tempBytes[(tempBytes.length - 1 - i)] & 0xf));

        String authorization = "new byte[] {";
        for(int i = 0; i < authBytes.length; i++)
        {
            authorization = authorization + Byte.toString((byte)(authBytes[i] & 0xff));
            if(i + 1 < authBytes.length)
                authorization = authorization + ", ";
        }

        authorization = authorization + "}";
        return authorization;
    }

    /**
     * Keeps the first authorization given and ignores later calls; the array is copied, so later
     * changes to the caller's array have no effect.
     */
    public final void setAuthorization(byte authBytes[])
    {
        if(authorizationBytes != null)
        {
            return;
        } else
        {
            authorizationBytes = new byte[authBytes.length];
            System.arraycopy(authBytes, 0, authorizationBytes, 0, authBytes.length);
            return;
        }
    }

    // 0 = rejected, 1 = accepted with a notice, 2 = accepted
    public final int checkAuthorization()
    {
        try
        {
            // Works on an unmasked copy; a null authorization throws here and the catch below
            // returns 0.
            byte internalAuthBytes[] = new byte[authorizationBytes.length];
            for(int i = 0; i < authorizationBytes.length; i++)
                internalAuthBytes[i] = (byte)((authorizationBytes[i] & 0xf0) | (authorizationBytes[(authorizationBytes.length - 1 - i)] & 0xf));

            byte typeBytes[] = new byte[16];
            System.arraycopy(internalAuthBytes, 17, typeBytes, 0, 16);
            String oldType = new String(typeBytes);
            // Bytes 17 to 32 must hold a valid license ID, or the result is 0 at once.
            if(!isValidLicenseId(oldType))
            {
                authorizationStatus = 0;
                return authorizationStatus;
            }
            boolean tampered = false;
            // Bytes 8 to 16 must equal authorizationTag; a difference marks the authorization as
            // tampered, which narrows acceptance to the time window below.
            for(int i = 0; i < authorizationTag.length; i++)
                if(internalAuthBytes[8 + i] != authorizationTag[i])
                    tampered = true;

            if(internalAuthBytes.length > 34)
            {
                // An authorization from a higher-ranked edition than this one prunes the project:
                // pieces without install permissions, or every piece when this edition ranks 10,
                // are removed from the actions and both action lists, empty ghost directories go,
                // and a dialog is shown.
                if(rankEdition((char)internalAuthBytes[38]) > rankEdition())
                {
                    Vector stuff[] = {
                        actions, preInstallActions, postInstallActions
                    };
                    for(int i = 0; i < stuff.length; i++)
                    {
                        pruneVisualChildren(stuff[i]);
                        // Walks backwards so removing an element does not skip the next; a piece
                        // with a visual parent is removed through that parent, otherwise straight
                        // from the list.
                        for(int j = stuff[i].size() - 1; j >= 0; j--)
                        {
                            InstallPiece stuffPiece = (InstallPiece)stuff[i].elementAt(j);
                            if(rankEdition() == 10 || !stuffPiece.hasInstallPermissions())
                            {
                                InstallPiece baby = stuffPiece.getVisualParent();
                                if(baby != null)
                                {
                                    baby.removeVisualChild(stuffPiece);
                                    baby.removeInstallChild(stuffPiece);
                                } else
                                {
                                    stuff[i].removeElementAt(j);
                                }
                            }
                        }

                    }

                    removeEmptyGhostDirectories();
                    // An edition ranked 10 also swaps its billboards for one default billboard
                    // installed by every enabled bundle, resets its splash to the default and
                    // clears its classpath.
                    if(rankEdition() == 10)
                    {
                        if(billboards != null)
                            billboards.removeAllElements();
                        else
                            billboards = new Vector();
                        Billboard billboard = new Billboard();
                        billboard.setImagePath(Billboard.defaultBillboardPath);
                        billboard.setImageName(Billboard.defaultBillboardName);
                        addVisualChild(billboard);
                        billboard.recursivelyAddToInstallParents(getEnabledInstallBundles());
                        setUserSplashPath(defaultSplashPath);
                        setUserSplashName(defaultSplashName);
                        clearClasspath();
                        ZGStandardDialog tdialog = new ZGStandardDialog(unmaskBytes(licenseDialogTitle), unmaskBytes(rulesLicenseMessageFree));
                        tdialog.show();
                    } else
                    {
                        ZGStandardDialog tdialog = new ZGStandardDialog(unmaskBytes(licenseDialogTitle), unmaskBytes(rulesLicenseMessage));
                        tdialog.show();
                    }
                    // An authorization carrying the built-in license ID is treated as tampered.
                    if(getLicenseIDFromAuthorization().equals(unmaskBytes(licenseIdBytes)))
                        tampered = true;
                }
                // Descendant count from bytes 34 to 37, read big-endian, compared with the
                // project's count now.
                int expectedDescendance = (internalAuthBytes[37] & 0xff) + ((internalAuthBytes[36] & 0xff) << 8) + ((internalAuthBytes[35] & 0xff) << 16) + ((internalAuthBytes[34] & 0xff) << 24);
                int actualDescendance = countVisualDescendance();
                int discrepency = Math.abs(actualDescendance - expectedDescendance);
                if(expectedDescendance != 0 && actualDescendance != 0 && discrepency / expectedDescendance > 0.1)
                    tampered = true;
                // At run time the plugin mask comes from bytes 39 to 42, big-endian.
                if(internalAuthBytes.length > 39 && !Beans.isDesignTime())
                    pluginMask = (internalAuthBytes[42] & 0xff) + ((internalAuthBytes[41] & 0xff) << 8) + ((internalAuthBytes[40] & 0xff) << 16) + ((internalAuthBytes[39] & 0xff) << 24);
            }
            // A non-zero level byte at index 33 also marks the authorization as tampered.
            if(internalAuthBytes[33] != 0)
                tampered = true;
            if(tampered)
            {
                long issueTime = 0L;
                // Issue time comes from bytes 0 to 7, big-endian; 0x5265c00 is 86,400,000 ms, one
                // day. A tampered authorization with level 3 is accepted with a notice from one
                // day before issue until three days after it, or always when this edition ranks 10
                // or less; otherwise it is rejected.
                issueTime = (long)(internalAuthBytes[0] & 0xff) << 8 | (long)internalAuthBytes[1] & 255L;
                issueTime = issueTime << 8 | (long)internalAuthBytes[2] & 255L;
                issueTime = issueTime << 8 | (long)internalAuthBytes[3] & 255L;
                issueTime = issueTime << 8 | (long)internalAuthBytes[4] & 255L;
                issueTime = issueTime << 8 | (long)internalAuthBytes[5] & 255L;
                issueTime = issueTime << 8 | (long)internalAuthBytes[6] & 255L;
                issueTime = issueTime << 8 | (long)internalAuthBytes[7] & 255L;
                long currentTime = System.currentTimeMillis();
                if(currentTime <= issueTime + 0x5265c00L * (long)internalAuthBytes[33] && currentTime >= issueTime - 0x5265c00L || rankEdition() <= 10)
                {
                    authorizationStatus = 1;
                    return authorizationStatus;
                } else
                {
                    authorizationStatus = 0;
                    return authorizationStatus;
                }
            } else
            {
                // An untampered authorization is accepted outright.
                authorizationStatus = 2;
                return authorizationStatus;
            }
        }
        catch(Throwable t)
        {
            authorizationStatus = 0;
        }
        return authorizationStatus;
    }

    /**
     * Prunes bottom-up: each piece's children are pruned first, then every child failing
     * hasInstallPermissions, or every child when this edition ranks 10, is detached from all its
     * install parents and from the piece. Loops run backwards so removals do not shift entries not
     * yet visited.
     */
    public void pruneVisualChildren(Vector v)
    {
        if(v != null)
        {
            for(int i = v.size() - 1; i >= 0; i--)
            {
                InstallPiece piece = (InstallPiece)v.elementAt(i);
                Vector children = piece.getVisualChildrenVector();
                pruneVisualChildren(children);
                if(children != null)
                    for(int j = children.size() - 1; j >= 0; j--)
                    {
                        InstallPiece me = (InstallPiece)children.elementAt(j);
                        if(rankEdition() == 10 || !me.hasInstallPermissions())
                        {
                            Vector parents = me.getInstallParentsVector();
                            for(int k = parents.size() - 1; k >= 0; k--)
                            {
                                InstallPiece parent = (InstallPiece)parents.elementAt(k);
                                parent.removeInstallChild(me);
                            }

                            piece.removeVisualChild(me);
                        }
                    }

            }

        }
    }

    /**
     * Ranks edition letters: 'c' 20, 's' 15, 'x' 10, anything else 15.
     */
    private static final int rankEdition(char edChar)
    {
        int ret = 15;
        switch(edChar)
        {
            case 99:
                ret = 20;
                break;

            case 115:
                ret = 15;
                break;

            case 120:
                ret = 10;
                break;

            default:
                ret = 15;
                break;
        }
        return ret;
    }

    public static final int rankEdition()
    {
        return rankEdition(editionChar);
    }

    /**
     * Reads bytes 17 to 32 of the unmasked authorization as the license ID, prefixed with the
     * unknown-license text when isValidLicenseId rejects it. A null authorization throws.
     */
    public final String getLicenseIDFromAuthorization()
    {
        byte internalAuthBytes[] = new byte[authorizationBytes.length];
        for(int i = 0; i < authorizationBytes.length; i++)
            internalAuthBytes[i] = (byte)((authorizationBytes[i] & 0xf0) | (authorizationBytes[(authorizationBytes.length - 1 - i)] & 0xf));

        byte typeBytes[] = new byte[16];
        System.arraycopy(internalAuthBytes, 17, typeBytes, 0, 16);
        String oldType = new String(typeBytes);
        if(!isValidLicenseId(oldType))
            oldType = unmaskBytes(unknownLicensePrefix) + oldType;
        return oldType;
    }

    /**
     * Checks the authorization once. Status 0 shows a dialog and ends the process through
     * exitInstaller; status 1 shows a notice, with its own text for edition 'x', and goes on;
     * status 2 shows nothing.
     */
    public final void prepareAWTInstaller(Frame awtFrame)
    {
        this.awtFrame = awtFrame;
        if(authorizationStatus < 0)
            authorizationStatus = checkAuthorization();
        if(authorizationStatus == 0)
        {
            ZGStandardDialog tdialog = new ZGStandardDialog(awtFrame, unmaskBytes(authorizationDialogTitle), unmaskBytes(invalidAuthorizationMessage));
            tdialog.setVisible(true);
            exitInstaller(0);
        } else
            if(authorizationStatus == 1)
            {
                byte validMessage[];
                if(editionChar == 'x')
                    validMessage = validAuthorizationMessageX;
                else
                    validMessage = validAuthorizationMessage;
                ZGStandardDialog tdialog = new ZGStandardDialog(awtFrame, unmaskBytes(authorizationDialogTitle), unmaskBytes(validMessage));
                tdialog.setVisible(true);
            }
    }

    public final void prepareConsoleInstaller()
    {
        // same outcomes as prepareAWTInstaller, printed to ConsoleOutput. The pauses keep the
        // message on screen for 5 s before exit, or for 2.5 s before continuing.
        if(authorizationStatus < 0)
            authorizationStatus = checkAuthorization();
        if(authorizationStatus == 0)
        {
            ConsoleOutput.out.println();
            ConsoleOutput.out.println(unmaskBytes(invalidAuthorizationMessage));
            try
            {
                Thread.sleep(5000L);

            }
            catch(InterruptedException _ex)
            {
                ;
            }
            exitInstaller(0);
        } else
            if(authorizationStatus == 1)
            {
                byte validMessage[];
                if(editionChar == 'x')
                    validMessage = validAuthorizationMessageX;
                else
                    validMessage = validAuthorizationMessage;
                ConsoleOutput.out.println();
                ConsoleOutput.out.println(unmaskBytes(validMessage));
                ConsoleOutput.out.println();
                try
                {
                    Thread.sleep(2500L);

                }
                catch(InterruptedException _ex)
                {
                    ;
                }
            }
    }

    // localization depends on the plugin mask, every other feature on the edition
    public static boolean featureIsEnabled(long featureValue)
    {
        boolean returnValue = false;
        // 0 is never enabled. Otherwise every bit of the value must be allowed: 'x' allows only
        // bits of 0x10200000, 's' all bits outside 0x4f808421 and 'c' all but 0x04000000, of which
        // -67108865 is the complement. For example 262144 (bit 18) is on for 's' and 'c' and off
        // for 'x'; an unknown edition allows nothing.
        if(featureValue == 0L)
            returnValue = false;
        else
            if(featureValue == 1048576L)
                returnValue = pluginIsAvailable(featureValue);
            else
                switch(editionChar)
                {
                    case 120:
                        returnValue = (featureValue & 0x10200000L) == featureValue;
                        break;

                    case 115:
                        returnValue = (featureValue & ~0x4f808421L) == featureValue;
                        break;

                    case 99:
                        returnValue = (featureValue & -67108865L) == featureValue;
                        break;

                    default:
                        returnValue = false;
                        break;
                }
        return returnValue;
    }

    /**
     * The bits from bit 20 up of the feature value must all be set in pluginMask: 1048576 shifted
     * right by 20 is 1, so it needs bit 0, which getKeyInfo's increment from 0 sets.
     */
    public static boolean pluginIsAvailable(long plugin)
    {
        return (pluginMask & (plugin >>> 20)) == (plugin >>> 20);
    }

    public ExternalPropertyLoader getExternalPropertyLoader()
    {
        return externalPropertyLoader;
    }

    /**
     * Properties stored per locale outside the script.
     */
    public String[] getExternalizedProperties()
    {
        return new String[] {
            "productName", "rulesFailedMessage"
        };
    }

    /**
     * Saves this installer's own externalized properties, then those of each pre-install and each
     * post-install action.
     */
    public void saveAllExternalProperties()
    {
        if(getLocalesToBuild().size() < 0)
        {
            return;
        } else
        {
            super.saveAllExternalProperties();
            Enumeration preActs = getPreInstallActions().elements();
            do
            {
                if(!preActs.hasMoreElements())
                    break;
                ((InstallPiece)preActs.nextElement()).saveAllExternalProperties();
            } while(true);
            Enumeration postActs = getPostInstallActions().elements();
            do
            {
                if(!postActs.hasMoreElements())
                    break;
                ((InstallPiece)postActs.nextElement()).saveAllExternalProperties();
            } while(true);
            return;
        }
    }

    /**
     * Always hands this installer to the actions first; the localized values are loaded only when
     * feature 1048576 is on, the current locale is available and at least one locale is set to
     * build.
     */
    public void loadAllExternalProperties()
    {
        attachInstallerToPieces();
        if(featureIsEnabled(1048576L) && getExternalPropertyLoader().isCurrentLocaleAvailable() && getLocalesToBuild().size() != 0)
        {
            super.loadAllExternalProperties();
            Enumeration preActs = getPreInstallActions().elements();
            do
            {
                if(!preActs.hasMoreElements())
                    break;
                ((InstallPiece)preActs.nextElement()).loadAllExternalProperties();
            } while(true);
            Enumeration postActs = getPostInstallActions().elements();
            do
            {
                if(!postActs.hasMoreElements())
                    break;
                ((InstallPiece)postActs.nextElement()).loadAllExternalProperties();
            } while(true);
            return;
        } else
        {
            return;
        }
    }

    public void setRPMSpec(RPMSpec newRPMSpec)
    {
        rpmSpec = newRPMSpec;
    }

    public RPMSpec getRPMSpec()
    {
        return rpmSpec;
    }

    /** Whether the billboards take turns on a timer, and the seconds each one shows. */
    public boolean billboardTimerEnabled = false;
    public double billboardIntervals = 3.0;

    public boolean isBillboardTimerEnabled()
    {
        return billboardTimerEnabled;
    }

    public void setBillboardTimerEnabled(boolean enabled)
    {
        billboardTimerEnabled = enabled;
    }

    public double getBillboardIntervals()
    {
        return billboardIntervals;
    }

    public void setBillboardIntervals(double seconds)
    {
        billboardIntervals = seconds;
    }

    /**
     * Binds each pre- and post-install action to this installer; both lists must exist.
     */
    private void attachInstallerToPieces()
    {
        Enumeration preActs = getPreInstallActions().elements();
        do
        {
            if(!preActs.hasMoreElements())
                break;
            ((InstallPiece)preActs.nextElement()).setInstaller(this);
        } while(true);
        Enumeration postActs = getPostInstallActions().elements();
        do
        {
            if(!postActs.hasMoreElements())
                break;
            ((InstallPiece)postActs.nextElement()).setInstaller(this);
        } while(true);
    }

    public void verifyRules(boolean ruleStatus)
    {
        if(!ruleStatus)
            showRulesFailed();
    }

    /**
     * Never returns null: an unset list becomes a new empty Vector.
     */
    public Vector getLocalesToBuild()
    {
        if(localesToBuild == null)
            localesToBuild = new Vector();
        return localesToBuild;
    }

    public void setLocalesToBuild(Vector localesToBuild)
    {
        this.localesToBuild = localesToBuild;
    }

    /**
     * False without feature 1048576; otherwise an exact match against the stored names, so "fr"
     * does not match "fr_FR".
     */
    public boolean isLocaleBuilt(String locale)
    {
        if(!featureIsEnabled(1048576L))
            return false;
        Vector localesToBuild = getLocalesToBuild();
        for(int i = localesToBuild.size() - 1; i >= 0; i--)
            if(locale.equals(localesToBuild.elementAt(i)))
                return true;

        return false;
    }

    public void checkRulesAndReport()
    {
        // Swing mode shows a dialog. Every other mode prints to ConsoleOutput.
        if(!checkRules())
            if(UIModes.getMode() == UIModes.SWING)
                showRulesFailed();
            else
                ConsoleOutput.out.println(getRulesFailedMessage());
    }

    /**
     * Shows the rules-failed message, as a dialog in Swing mode and on the console otherwise, logs
     * that nothing was installed and ends the process through exitInstaller.
     */
    public void showRulesFailed()
    {
        System.err.println("Showing rules failed dialog");
        if(UIModes.getMode() == UIModes.SWING)
        {
            ZGStandardDialog d = new ZGStandardDialog(awtFrame, getRulesFailedMessage(), "");
            d.setAlertLevel(1);
            d.setVisible(true);
        } else
        {
            ConsoleOutput.out.println(getRulesFailedMessage());
        }
        IAStatus errorStatus = new IAStatus((new StringBuffer()).append("Installer:                ").append(VariableManager.getInstance().substitute("$PRODUCT_NAME$")).toString());
        errorStatus.addDetailedStatus("Nothing was installed on this system", IAStatus.NOTE, getRulesFailedMessage());
        IAStatusLog.getInstance().addStatus(errorStatus);
        exitInstaller(-1);
    }


    public void setRulesFailedMessage(String message)
    {
        rulesFailedMessage = message;
    }


    public String getRulesFailedMessage()
    {
        return rulesFailedMessage;
    }

    /**
     * Keeps the default set when it passes its rules; otherwise the first set that passes, or
     * failing all, the first set, becomes default. Every other set then gets a DoNotInstallRule.
     * At least one install set must exist.
     */
    public void selectInstallSet()
    {
        if(!passesSetRules(resolveDefaultInstallSet()))
        {
            Enumeration sets = installSets.elements();
            boolean setLoaded = false;
            while(sets.hasMoreElements())
            {
                InstallSet candidate = (InstallSet)sets.nextElement();
                if(passesSetRules(candidate))
                {
                    setDefaultInstallSet(candidate);
                    setLoaded = true;
                    break;
                }
            }
            if(!setLoaded)
                setDefaultInstallSet((InstallSet)installSets.elementAt(0));
        }
        applyDoNotInstallRules();
    }

    /**
     * DoNotInstallRule is ignored, so a set excluded earlier by applyDoNotInstallRules can still
     * pass; the first failing rule returns false, and a set without rules passes.
     */
    private boolean passesSetRules(InstallSet candidate)
    {
        Enumeration rules = candidate.getRules();
        boolean passes = true;
        if(rules != null)
        {
            while(rules.hasMoreElements())
            {
                passes = true;
                Rule c = (Rule)rules.nextElement();
                if(c != null && !(c instanceof DoNotInstallRule))
                {
                    passes = c.checkSelf();
                    if(!passes)
                        return passes;
                }
            }

            return passes;
        } else
        {
            return passes;
        }
    }

    /**
     * Each call adds a new DoNotInstallRule to every set that is not the chosen one and strips all
     * of them from the chosen set.
     */
    public void applyDoNotInstallRules()
    {
        Enumeration sets = installSets.elements();
        InstallSet chosen = resolveDefaultInstallSet();
        while(sets.hasMoreElements())
        {
            InstallPiece candidate = (InstallSet)sets.nextElement();
            if(!candidate.equals(chosen))
                candidate.addRule(new DoNotInstallRule());
            else
                removeDoNotInstallRules(candidate);
        }

    }

    /**
     * Walks backwards so removing a rule does not skip the next.
     */
    public void removeDoNotInstallRules(InstallPiece piece)
    {
        Vector rules = piece.getRulesVector();
        if(rules != null)
            for(int i = rules.size() - 1; i >= 0; i--)
            {
                Object rule = rules.elementAt(i);
                if(rule instanceof DoNotInstallRule)
                    piece.removeRule((DoNotInstallRule)rule);
            }

    }


    /**
     * True only when both images resolve; the splash size is measured again after the splash check
     * succeeds, and both checks always run.
     */
    public boolean checkResources()
    {
        boolean replaced = false;
        if(ensureSplashImage())
        {
            loadSplashSize();
            replaced = true;
        }
        return ensurePanelImage() && replaced;
    }


    /**
     * The built-in path is accepted at once. Otherwise checkAccessPath's answer decides: 0
     * accepts, 1 checks again, 2 searches for the file and, when found, stores its folder with a
     * trailing separator and its name. Any other answer, or no file found, restores the built-in
     * image and returns false.
     */
    private boolean ensurePanelImage()
    {
        if(getPanelImagePath() != null && getPanelImagePath().equals(defaultPanelImagePath))
            return true;
        String fullRawPath = (new StringBuffer()).append(InstallPiece.pathManager.getSubstitutedFilePath(getPanelImagePath())).append(File.separator).append(getPanelImageName()).toString();
        switch(ZeroGResourceLocator.checkAccessPath(fullRawPath, (new StringBuffer()).append(getPanelImagePath()).append(File.separator).append(getPanelImageName()).toString()))
        {
            case 0:
                return true;

            case 1:
                return ensurePanelImage();

            case 2:
                String found = ZeroGResourceLocator.resolveCanonicalPath(fullRawPath, getInstaller());
                if(found != null)
                {
                    // For a found /p/img/a.jpg this stores path "/p/img/" and name "a.jpg".
                    File foundFile = new File(found);
                    if(foundFile.getParent() != null)
                        if(foundFile.getParent().endsWith(File.separator))
                            setPanelImagePath(foundFile.getParent());
                        else
                            setPanelImagePath((new StringBuffer()).append(foundFile.getParent()).append(File.separator).toString());
                    setPanelImageName(foundFile.getName());
                    return true;
                }
                break;

            default:
                break;
        }
        setPanelImagePath(defaultPanelImagePath);
        setPanelImageName(defaultPanelImageName);
        return false;
    }


    /**
     * The same resolution for the splash image, falling back to the default splash path and name.
     */
    private boolean ensureSplashImage()
    {
        if(getUserSplashPath() != null && getUserSplashPath().equals(defaultSplashPath))
            return true;
        String fullRawPath = (new StringBuffer()).append(getSubstitutedUserSplashPath()).append(File.separator).append(getUserSplashName()).toString();
        switch(ZeroGResourceLocator.checkAccessPath(fullRawPath, (new StringBuffer()).append(getUserSplashPath()).append(File.separator).append(getUserSplashName()).toString()))
        {
            case 0:
                return true;

            case 1:
                return ensureSplashImage();

            case 2:
                String found = ZeroGResourceLocator.resolveCanonicalPath(fullRawPath, getInstaller());
                if(found != null)
                {
                    File foundFile = new File(found);
                    if(foundFile.getParent() != null)
                        if(foundFile.getParent().endsWith(File.separator))
                            setUserSplashPath(foundFile.getParent());
                        else
                            setUserSplashPath((new StringBuffer()).append(foundFile.getParent()).append(File.separator).toString());
                    setUserSplashName(foundFile.getName());
                    return true;
                }
                break;

            default:
                break;
        }
        setUserSplashPath(defaultSplashPath);
        setUserSplashName(defaultSplashName);
        return false;
    }

    /**
     * Skipped when the JRE is already installed or no bundled source exists. Otherwise the
     * destination directory is created under the chosen magic folder and its status logged, then
     * the copy runs for Windows, and for Solaris, Linux or other Unix.
     */
    public void installBundledJRE()
    {
        if(jreInstalled || !jreExists())
        {
            return;
        } else
        {
            ZGFile vmRoot = new ZGFile(getJreDestPath());
            System.err.println((new StringBuffer()).append("installBundledJRE:  the dest VM root is: ").append(vmRoot).toString());
            InstallDirectory installDir = createJreInstallDirectory(vmRoot);
            IAStatus errorStatus = new IAStatus((new StringBuffer()).append("Install Directory:        ").append(installDir.getDestinationName()).append(File.separator).append(installDir.getDestinationName()).toString());
            errorStatus.setDestinationPath(installDir.getDestinationPath());
            errorStatus.setDestinationName(installDir.getDestinationName());
            try
            {
                if(installDir != null)
                {
                    System.err.println("Installer: Creating directory structure for bundled VM");
                    // A failure is logged as a non-fatal error and the copy is still attempted.
                    errorStatus = installDir.createDirectory(false);
                    if((new File(installDir.getDestinationPath())).exists())
                    {
                        System.err.print((new StringBuffer()).append("Installer: Created ").append(installDir.getDestinationPath()).toString());
                        System.err.println((new StringBuffer()).append(installDir.getDestinationName()).append(" successfully").toString());
                    } else
                    {
                        System.err.print("Installer: Failed to create path for VM.");
                        System.err.println("This could cause installation to fail on some platforms.");
                    }
                }
            }
            catch(Exception fatalException)
            {
                errorStatus.setStatusLevel(IAStatus.NONFATAL_ERROR);
                fatalException.printStackTrace();
            }
            IAStatusLog.getInstance().addStatus(errorStatus);
            if(InstallerUtil.isWindows)
                installWindowsJRE();
            if(InstallerUtil.isSolaris || InstallerUtil.isLinux || InstallerUtil.isUnix)
                installUnixJRE();
            return;
        }
    }


    /**
     * Describes the JRE folder: named like the last part of the destination path, inside magic
     * folder jreInstallDirectory, bound to this installer.
     */
    public InstallDirectory createJreInstallDirectory(File vmRoot)
    {
        MagicFolder selectedFolder = MagicFolder.get(getJREInstallDirectory());
        InstallDirectory jreInstallDirectory = new InstallDirectory();
        jreInstallDirectory.setInstaller(getInstaller());
        jreInstallDirectory.setDestinationFolder(selectedFolder);
        jreInstallDirectory.setDestinationName(vmRoot.getName());
        return jreInstallDirectory;
    }

    /**
     * Copies the bundled JRE with cp and makes it executable with chmod, each through
     * InstallerUtil.runCommand; paths are made canonical, or absolute when that fails. It returns
     * without copying when the JRE is already installed or the source is missing, logging a
     * non-fatal error in the second case.
     */
    public void installUnixJRE()
    {
        if(getOwnerModel() != null)
            return;
        String separator = System.getProperty("file.separator");
        File vmRoot = null;
        try
        {
            vmRoot = new ZGFile((new ZGFile(getJreSourcePath())).getCanonicalPath());

        }
        catch(IOException __ex)
        {
            vmRoot = new ZGFile((new ZGFile(getJreSourcePath())).getAbsolutePath());
        }
        File vmDest = null;
        try
        {
            vmDest = new ZGFile((new ZGFile(getJreDestPath())).getCanonicalPath());

        }
        catch(IOException _ex)
        {
            vmDest = new ZGFile((new ZGFile(getJreDestPath())).getAbsolutePath());
        }
        System.err.println((new StringBuffer()).append("installUnixJRE:  the source VMRoot: ").append(vmRoot.toString()).toString());
        System.err.println((new StringBuffer()).append("installUnixJRE:  the dest VMRoot: ").append(vmDest.toString()).toString());
        IAStatus errorStatus = new IAStatus((new StringBuffer()).append("Install JRE:              ").append(vmDest.getParent()).append(File.separator).append(vmDest.getName()).toString());
        errorStatus.setDestinationPath(vmDest.getParent());
        errorStatus.setDestinationName(vmDest.getName());
        if(jreInstalled || !vmRoot.exists())
        {
            if(!vmRoot.exists())
                errorStatus.addStatus("JRE Source does not exist", IAStatus.NONFATAL_ERROR);
            if(!jreInstalled)
                IAStatusLog.getInstance().addStatus(errorStatus);
            return;
        }
        // Marked installed before copying, so a later call does not copy again; an entry "2 " plus
        // the path is registered for InstallUninstaller, with uninstallJRE passed along.
        jreInstalled = true;
        String installPath = (new StringBuffer()).append(vmDest.getParent()).append(File.separator).append(vmDest.getName()).toString();
        System.err.println((new StringBuffer()).append("#\n# INSTALLING VM: ").append(installPath).append("\n#").toString());
        getInstallInfoManager().registerUninstallItem(InstallUninstaller.class, (new StringBuffer()).append("2 ").append(installPath).toString(), true, getUninstallJRE());
        String copyString = "";
        // Linux adds -d to -fRp so that cp copies symbolic links as links.
        if(InstallerUtil.isLinux)
            copyString = "-fRpd";
        else
            copyString = "-fRp";
        String flist[] = vmRoot.list();
        if(flist != null)
        {
            System.err.println("Installer: The files to copy are: ");
            String filenames = "";
            // Each top-level entry of the source folder is wrapped in double quotes, and all are
            // joined, space-separated, into one argument.
            String firstPart = (new StringBuffer()).append("\"").append(vmRoot.getPath()).append(File.separator).toString();
            for(int i = 0; i < flist.length; i++)
                filenames = (new StringBuffer()).append(filenames).append(firstPart).append(flist[i]).append("\" ").toString();

            String cmd[] = {
                "cp", copyString, filenames, vmDest.getPath()
            };
            InstallerUtil.runCommand(cmd, true, "cp: ", true, false);
        } else
        {
            errorStatus.addStatus("Error Copying the JRE to the destination directory", IAStatus.NONFATAL_ERROR);
            System.err.println("Error Copying the JRE to the destination directory -- no files found.");
        }
        // chmod -Rf a+x gives every user execute permission across the whole copied tree.
        String cmd[] = {
            "chmod", "-Rf", "a+x", vmDest.getPath()
        };
        InstallerUtil.runCommand(cmd, true, "chmod: ", true, false);
        if(!jreInstalled)
            IAStatusLog.getInstance().addStatus(errorStatus);
    }

    /**
     * Windows copy: returns early in the same cases as installUnixJRE; otherwise the folder is
     * copied with CopyDirectory, and a copy failure is logged as non-fatal.
     */
    public void installWindowsJRE()
    {
        if(getOwnerModel() != null)
            return;
        String separator = System.getProperty("file.separator");
        File vmRoot = new ZGFile(getJreSourcePath());
        File vmDest = new ZGFile(getJreDestPath());
        IAStatus errorStatus = new IAStatus((new StringBuffer()).append("Install JRE:              ").append(vmDest.getParent()).append(File.separator).append(vmDest.getName()).toString());
        errorStatus.setDestinationPath(vmDest.getParent());
        errorStatus.setDestinationName(vmDest.getName());
        if(jreInstalled || !vmRoot.exists())
        {
            if(!vmRoot.exists())
                errorStatus.addStatus("JRE Source does not exist", IAStatus.NONFATAL_ERROR);
            if(!jreInstalled)
                IAStatusLog.getInstance().addStatus(errorStatus);
            return;
        }
        jreInstalled = true;
        String installPath = (new StringBuffer()).append(vmDest.getParent()).append(File.separator).append(vmDest.getName()).toString();
        System.err.println((new StringBuffer()).append("#\n# INSTALLING VM: ").append(installPath).append("\n#").toString());
        getInstallInfoManager().registerUninstallItem(InstallUninstaller.class, (new StringBuffer()).append("2 ").append(installPath).toString(), true, getUninstallJRE());
        try
        {
            CopyDirectory.copy(vmRoot.getPath(), vmDest.getPath());
        }
        catch(Exception copyError)
        {
            errorStatus.addDetailedStatus("Error Copying the JRE to the destination directory", IAStatus.NONFATAL_ERROR, copyError.toString());
            copyError.printStackTrace();
        }
        String copyString = "";
        String poo_base = "System32";
        // Windows 95 and 98 use the System folder, later versions System32.
        if(System.getProperty("os.name").equals("Windows 95"))
            poo_base = "System";
        else
            if(System.getProperty("os.name").equals("Windows 98"))
                poo_base = "System";
        // the bundled VM needs msvcrt.dll in the Windows system directory
        File msvcrtNew = new File((new StringBuffer()).append(MagicFolder.get(255).getPath()).append("\\").append(poo_base).append("\\msvcrt.dll").toString());
        // Copied from the Windows folder beside InstallerData only when missing; a failure is
        // ignored.
        if(!msvcrtNew.exists())
            try
            {
                File msvcrtSource = new File((new StringBuffer()).append(getInstallerDataDir().getPath()).append(separator).append("..\\Windows\\msvcrt.dll").toString());
                CopyFile.copy(msvcrtSource, msvcrtNew);
            }
            catch(Exception _ex)
            {
                ;
            }
        if(!jreInstalled)
            IAStatusLog.getInstance().addStatus(errorStatus);
    }




    /**
     * Finds the bundled JRE folder beside InstallerData in the Windows, Solaris or Linux resource
     * folder; other Unix systems try Linux first and fall back to Solaris. For InstallerData at
     * /x/InstallerData on Linux this gives /x/InstallerData/../Linux/resource/jre. Returns null
     * when an owner model is set.
     */
    public String getJreSourcePath()
    {
        String jreSelectedVariable = null;
        if(getOwnerModel() == null)
        {
            String vmExecutable = null;
            String root = null;
            String separator = System.getProperty("file.separator");
            String resourcePath = getInstallerDataDir().getPath();
            if(InstallerUtil.isWindows)
            {
                vmExecutable = System.getProperty("lax.installer.win32.internal.property.0");
                if(vmExecutable == null)
                    vmExecutable = "bin\\jre.exe";
                root = (new StringBuffer()).append(resourcePath).append(separator).append("..\\Windows\\resource\\").toString();
            } else
            if(InstallerUtil.isSolaris)
            {
                vmExecutable = System.getProperty("lax.installer.unix.internal.property.0");
                if(vmExecutable == null)
                    vmExecutable = "bin/jre";
                root = (new StringBuffer()).append(resourcePath).append(separator).append("../Solaris/resource/").toString();
            } else
            if(InstallerUtil.isLinux)
            {
                vmExecutable = System.getProperty("lax.installer.unix.internal.property.0");
                if(vmExecutable == null)
                    vmExecutable = "bin/jre";
                root = (new StringBuffer()).append(resourcePath).append(separator).append("../Linux/resource/").toString();
            } else
            if(InstallerUtil.isUnix)
            {
                vmExecutable = System.getProperty("lax.installer.unix.internal.property.0");
                if(vmExecutable == null)
                    vmExecutable = "bin/jre";
                root = (new StringBuffer()).append(resourcePath).append(separator).append("../Linux/resource/").toString();
                if(!new File(root).exists())
                    root = (new StringBuffer()).append(resourcePath).append(separator).append("../Solaris/resource/").toString();
            }

            // jreSubPath starts with "jre" and the separator, so jreTopDir, the text before the
            // first separator, is "jre" whatever the executable path.
            String jreSubPath = "jre" + System.getProperty("file.separator") + vmExecutable;
            String jreTopDir = jreSubPath.substring(0, jreSubPath.indexOf(System.getProperty("file.separator")));
            jreSelectedVariable = new String(root + jreTopDir);
        }

        return jreSelectedVariable;
    }



    /**
     * Substitutes the variable path at run time and normalizes it; the designer gets the
     * unsubstituted form.
     */
    public String getJreDestPath()
    {
        String jreSelectedVariablePath = getJreDestVariablePath();
        if(jreSelectedVariablePath != null && !Beans.isDesignTime())
            jreSelectedVariablePath = InstallerUtil.normalizePath(variables.substitute(jreSelectedVariablePath));
        return jreSelectedVariablePath;
    }


    /**
     * Joins the magic folder's variable name, the $/$ alias and the directory name: a folder
     * variable $X$ and the name jre give "$X$$/$jre".
     */
    public String getJreDestVariablePath()
    {
        String jreSelectedVariable = null;

        if(getOwnerModel() == null)
        {
            String destPath = MagicFolder.get(getJREInstallDirectory()).getVariableName();
            jreSelectedVariable = destPath + "$/$";
            jreSelectedVariable = jreSelectedVariable + getJREDirectoryName();
        }
        return jreSelectedVariable;
    }


    /**
     * The JRE executable's path: for folder 155 the directory name, a separator and the
     * executable, such as "jre/bin/jre"; for another folder its text and a separator come first.
     */
    public String getJreRelativePath()
    {
        String jreSelectedVariable = null;
        if(getOwnerModel() == null)
        {
            String vmExecutable = null;
            if(InstallerUtil.isWindows)
            {
                vmExecutable = System.getProperty("lax.installer.win32.internal.property.0");
                if(vmExecutable == null)
                    vmExecutable = "bin\\jre.exe";
            } else
                if(InstallerUtil.isUnix)
                {
                    vmExecutable = System.getProperty("lax.installer.unix.internal.property.0");
                    if(vmExecutable == null)
                        vmExecutable = "bin/jre";
                }
            String fullPath = "";
            if(getJREInstallDirectory() == 155)
                fullPath = "";
            else
            {
                fullPath = MagicFolder.get(getJREInstallDirectory()).toString();
                if(!fullPath.endsWith(System.getProperty("file.separator")))
                    fullPath = (new StringBuffer()).append(fullPath).append(System.getProperty("file.separator")).toString();
            }
            jreSelectedVariable = new String((new StringBuffer()).append(fullPath).append(getJREDirectoryName()).append(System.getProperty("file.separator")).append(vmExecutable).toString());
        }
        return jreSelectedVariable;
    }

    /**
     * True only when the bundled source path exists on disk and bundledJREInstall is not 4; any
     * exception counts as false.
     */
    public boolean jreExists()
    {
        try
        {
            String jreSourcePath = getJreSourcePath();
            if(jreSourcePath != null && getBundledJREInstall() != 4)
                return (new File(jreSourcePath)).exists();
        }
        catch(Exception e)
        {
            return false;
        }
        return false;
    }

    /**
     * Measures the source folder once and caches the size; 0 when no JRE is bundled.
     */
    public long getJreSize()
    {
        if(jreSize != -1L)
            return jreSize;
        if(jreExists())
        {
            long calculatedSize = InstallerUtil.getDirectorySize(getJreSourcePath());
            jreSize = calculatedSize;
        } else
        {
            jreSize = 0L;
        }
        return jreSize;
    }

    public int getBundledJREInstall()
    {
        return bundledJREInstall;
    }

    public void setBundledJREInstall(int bundledJREInstall)
    {
        this.bundledJREInstall = bundledJREInstall;
    }

    public int getJREInstallDirectory()
    {
        return jreInstallDirectory;
    }

    public void setJREInstallDirectory(int jreInstallDirectory)
    {
        this.jreInstallDirectory = jreInstallDirectory;
    }

    public String getJREDirectoryName()
    {
        return jreDirectoryName;
    }

    public void setJREDirectoryName(String jreDirectoryName)
    {
        this.jreDirectoryName = jreDirectoryName;
    }

    public boolean getUninstallJRE()
    {
        return uninstallJRE;
    }

    public void setUninstallJRE(boolean b)
    {
        uninstallJRE = b;
    }

    public String getPathToWin32VMPack()
    {
        return pathToWin32VMPack;
    }

    public void setPathToWin32VMPack(String path)
    {
        pathToWin32VMPack = path;
    }

    public String getPathToBundledWin32VM()
    {
        return pathToBundledWin32VM;
    }

    public void setPathToBundledWin32VM(String path)
    {
        pathToBundledWin32VM = path;
    }

    public String getDefaultWin32VM()
    {
        return defaultWin32VM;
    }

    public void setDefaultWin32VM(String vmname)
    {
        defaultWin32VM = vmname;
    }

    public String getPathToSolarisVMPack()
    {
        return pathToSolarisVMPack;
    }

    public void setPathToSolarisVMPack(String path)
    {
        pathToSolarisVMPack = path;
    }

    public String getPathToBundledSolarisVM()
    {
        return pathToBundledSolarisVM;
    }

    public void setPathToBundledSolarisVM(String path)
    {
        pathToBundledSolarisVM = path;
    }

    public String getDefaultSolarisVM()
    {
        return defaultSolarisVM;
    }

    public void setDefaultSolarisVM(String vmname)
    {
        defaultSolarisVM = vmname;
    }

    public String getPathToLinuxVMPack()
    {
        return pathToLinuxVMPack;
    }

    public void setPathToLinuxVMPack(String path)
    {
        pathToLinuxVMPack = path;
    }

    public String getPathToBundledLinuxVM()
    {
        return pathToBundledLinuxVM;
    }

    public void setPathToBundledLinuxVM(String path)
    {
        pathToBundledLinuxVM = path;
    }

    public String getDefaultLinuxVM()
    {
        return defaultLinuxVM;
    }

    public void setDefaultLinuxVM(String vmname)
    {
        defaultLinuxVM = vmname;
    }

    public String getPathToMacVMPack()
    {
        return pathToMacVMPack;
    }

    public void setPathToMacVMPack(String path)
    {
        pathToMacVMPack = path;
    }

    public String getPathToBundledMacVM()
    {
        return pathToBundledMacVM;
    }

    public void setPathToBundledMacVM(String path)
    {
        pathToBundledMacVM = path;
    }

    public String getDefaultMacVM()
    {
        return defaultMacVM;
    }

    public void setDefaultMacVM(String vmname)
    {
        defaultMacVM = vmname;
    }

    /** The install log that the uninstaller reads (see InstallInfoManager). */
    public InstallInfoManager getInstallLog()
    {
        return getInstallInfoManager();
    }

    /**
     * Destination paths are joined with the platform separator.
     */
    public String makeDestinationPath(String path, String name)
    {
        return joinPathWithSeparator(path, name);
    }

    /** The path of a piece's source in the installer archive. */
    public String makeArchivePath(boolean absolute, String path, String name)
    {
        return joinUnixPath(absolute ? path : InstallPiece.pathManager.restorePath(path), name);
    }

    public VariableManager getVariableMGR()
    {
        return VariableManager.getInstance();
    }

    /**
     * Same answer as isLocaleBuilt.
     */
    public boolean wantToBuildLocale(String locale)
    {
        return isLocaleBuilt(locale);
    }

    /**
     * Same set as getInstallSet, resolved on first use.
     */
    public InstallSet getChosenInstallSet()
    {
        return getInstallSet();
    }

    public boolean hasBundledVM()
    {
        return jreExists();
    }

    /** A file the installer carries: its path in the installer's resources. */
    public static String resolveRuntimeFile(String path, String name)
    {
        return joinUnixPath(path, name);
    }

    /** A file of the project, where the designer finds it. */
    public static String resolveDesignFile(String path, String name)
    {
        return InstallerUtil.normalizePath(InstallPiece.pathManager.getSubstitutedFilePath(path) + File.separator + name);
    }

    /**
     * Created on first use by getStepMaster.
     */
    private transient StepMaster stepMaster;

    /** The wizard the steps of older scripts show themselves in. */
    public StepMaster getStepMaster()
    {
        if(stepMaster == null)
            stepMaster = new StepMaster();
        return stepMaster;
    }

    /** Joins the panels of older scripts' steps into the pre- and post-install actions. */
    public void preparePreInstall()
    {
        consolidateActions();
    }

    /** Hands this installer to the pre- and post-install actions and chooses the install set. */
    public void initializePreInstall()
    {
        // Binds both action lists to this installer, skipping a null list, then selects the
        // install set.
        Vector all[] = {
            preInstallActions, postInstallActions
        };
        for(int i = 0; i < all.length; i++)
            for(int j = 0; all[i] != null && j < all[i].size(); j++)
                ((InstallPiece)all[i].elementAt(j)).setInstaller(this);

        selectInstallSet();
    }

    // settings of older scripts that this installer keeps no more: their setters take the value
    // and drop it, as the other dropped settings above do

    public void setCopyright(String copyright)
    {
    }

    public void setCompanyName(String companyName)
    {
    }

    public void setUseProjectPathAsRoot(boolean b)
    {
    }

    public void setMinTimeForBillboards(int seconds)
    {
    }

    public void setBillboardStrategy(int strategy)
    {
    }

    public void setBindingsWin32(Vector bindings)
    {
    }

    public void setMakeShortcutForExecutablesWin32(boolean b)
    {
    }

    public void setMakeShortcutForExecutablesMacOS(boolean b)
    {
    }

    public void setMakeShortcutForExecutablesSolaris(boolean b)
    {
    }

    public void setStepBackgroundImagePath(String path)
    {
    }

    public void setStepBackgroundImageName(String name)
    {
    }

    public transient boolean writingScript = false;
    public transient Thread backgroundBuilder;
    public transient boolean built;
    /**
     * Flag behind getSaveDirty, isChanged and getSkipDefaults.
     */
    public transient boolean saveDirty;
    /**
     * Flag behind getBuildDirty, setDirty and getSkipCleanup; openInstaller and newInstaller set
     * it.
     */
    public transient boolean buildDirty;
    public transient NameManager nameManager = new NameManager();
    /**
     * Builds a default project without a file; unlike openInstaller it keeps the localized
     * installer name and leaves the product name unset, so the uninstaller takes its name from
     * getProductName's fallback.
     */
    public static Installer newInstaller() { Installer installer = new Installer(); installer.setDefaultLocaleStrings(); installer.buildDefaultTree(); installer.setBuildDirty(true); return installer; }
    /**
     * Without an argument the caller counts as already licensed.
     */
    public static final String getKeyInfo() { return getKeyInfo(true); }
    public static final void verifyLicense() { }
    public Thread getBackgroundBuilder() { return backgroundBuilder; }
    public void setBackgroundBuilder(Thread bb) { backgroundBuilder = bb; }
    public void setBuilt(boolean built) { this.built = built; }
    public boolean getSaveDirty() { return saveDirty; }
    public void setSaveDirty(boolean b) { saveDirty = b; }
    /** Locale settings of the project (Locales tab): sort the locale files' keys, drop keys no text uses. */
    public boolean sortLocaleKeys = true;
    public boolean removeUnreferencedLocaleKeys;
    public boolean getSortLocaleKeys() { return sortLocaleKeys; }
    public void setSortLocaleKeys(boolean b) { sortLocaleKeys = b; }
    public boolean getRemoveUnreferencedLocaleKeys() { return removeUnreferencedLocaleKeys; }
    public void setRemoveUnreferencedLocaleKeys(boolean b) { removeUnreferencedLocaleKeys = b; }
    /** The project's external resource bundles (installer.util.ExternalResourceBundle); null until one is added. */
    public Vector externalResourceBundles;
    public Vector getExternalResourceBundles() { return externalResourceBundles; }
    public void setExternalResourceBundles(Vector v) { externalResourceBundles = v; }
    /** Variables settings of the project (Variables tab): variables whose values are not substituted again, the variables a
     *  response file leaves out or encrypts (ReplayVariable), its JCE encryption, and the variables advertised to other installers. */
    public Vector unsubstitutableVariables = new Vector();
    public Vector replayVariablesExcluded = new Vector();
    public boolean useJCEEncryption;
    public String encryptionAlgorithm;
    public Vector advertisedVariables = new Vector();
    public Vector getUnsubstitutableVariables() { return unsubstitutableVariables; }
    public void setUnsubstitutableVariables(Vector v) { unsubstitutableVariables = v; }
    public Vector getReplayVariablesExcluded() { return replayVariablesExcluded; }
    public void setReplayVariablesExcluded(Vector v) { replayVariablesExcluded = v; }
    public boolean getUseJCEEncryption() { return useJCEEncryption; }
    public void setUseJCEEncryption(boolean b) { useJCEEncryption = b; }
    public String getEncryptionAlgorithm() { return encryptionAlgorithm; }
    public void setEncryptionAlgorithm(String s) { encryptionAlgorithm = s; }
    public Vector getAdvertisedVariables() { return advertisedVariables; }
    public void setAdvertisedVariables(Vector v) { advertisedVariables = v; }
    /** The project's software identification tag (SWID Tag tab), and whether a build includes it. */
    public SoftwareIdentificationTag softwareIdentificationTag = new SoftwareIdentificationTag();
    public boolean swidTagIncluded;
    public SoftwareIdentificationTag getSoftwareIdentificationTag() { return softwareIdentificationTag; }
    public void setSoftwareIdentificationTag(SoftwareIdentificationTag t) { softwareIdentificationTag = t; }
    public boolean getSwidTagIncluded() { return swidTagIncluded; }
    public void setSwidTagIncluded(boolean b) { swidTagIncluded = b; }
    /** The project's named expressions ("name=expression") and their file extension associations ("enabled;extension;expression name"), edited in Project > Manage Expressions. */
    public Vector manageExpressions = new Vector();
    public Vector fileExtensionAssociations = new Vector();
    public Vector getManageExpressions() { return manageExpressions; }
    public void setManageExpressions(Vector v) { manageExpressions = v; }
    public Vector getFileExtensionAssociations() { return fileExtensionAssociations; }
    public void setFileExtensionAssociations(Vector v) { fileExtensionAssociations = v; }
    /** Look and feel of the built installer (Project > Look & Feel): the UI modes it allows, its default mode per platform, the
     *  two further splash images, the splash screen's texts in GUI and console mode, the installer's icon (.ico) and icon image,
     *  and its frame's settings. */
    public boolean supportsSwingUI = true;
    public boolean supportsConsoleUI = true;
    public boolean supportsSilentUI = true;
    public RuntimeUIMode runtimeUIMode = new RuntimeUIMode();
    public String userSplashPath1 = "";
    public String userSplashName1 = "";
    public String userSplashPath2 = "";
    public String userSplashName2 = "";
    public String splashScreenGUITitle = "";
    public String splashScreenGUIInstructions = "";
    public String splashScreenGUIConfirm = "";
    public String splashScreenConsoleTitle = "";
    public String splashScreenConsolePrompt = "";
    public String installerIconPath = "com/zerog/ia/installer/images/";
    public String installerIconName = "Icon1.ico";
    public String installerIconImagePath = "com/zerog/ia/installer/images/";
    public String installerIconImageName = "iaIcon.png";
    public com.zerog.ia.installer.util.InstallFrameConfigurator installFrameConfigurator = new com.zerog.ia.installer.util.InstallFrameConfigurator();
    public static String getDefaultUserSplashPath() { return defaultSplashPath; }
    public static String getDefaultUserSplashName() { return defaultSplashName; }
    public boolean getSupportsSwingUI() { return supportsSwingUI; }
    public void setSupportsSwingUI(boolean b) { supportsSwingUI = b; }
    public boolean getSupportsConsoleUI() { return supportsConsoleUI; }
    public void setSupportsConsoleUI(boolean b) { supportsConsoleUI = b; }
    public boolean getSupportsSilentUI() { return supportsSilentUI; }
    public void setSupportsSilentUI(boolean b) { supportsSilentUI = b; }
    public RuntimeUIMode getRuntimeUIMode() { return runtimeUIMode; }
    public void setRuntimeUIMode(RuntimeUIMode m) { runtimeUIMode = m; }
    public String getUserSplashPath1() { return userSplashPath1; }
    public void setUserSplashPath1(String s) { userSplashPath1 = s; }
    public String getUserSplashName1() { return userSplashName1; }
    public void setUserSplashName1(String s) { userSplashName1 = s; }
    public String getUserSplashPath2() { return userSplashPath2; }
    public void setUserSplashPath2(String s) { userSplashPath2 = s; }
    public String getUserSplashName2() { return userSplashName2; }
    public void setUserSplashName2(String s) { userSplashName2 = s; }
    public String getSplashScreenGUITitle() { return splashScreenGUITitle; }
    public void setSplashScreenGUITitle(String s) { splashScreenGUITitle = s; }
    public String getSplashScreenGUIInstructions() { return splashScreenGUIInstructions; }
    public void setSplashScreenGUIInstructions(String s) { splashScreenGUIInstructions = s; }
    public String getSplashScreenGUIConfirm() { return splashScreenGUIConfirm; }
    public void setSplashScreenGUIConfirm(String s) { splashScreenGUIConfirm = s; }
    public String getSplashScreenConsoleTitle() { return splashScreenConsoleTitle; }
    public void setSplashScreenConsoleTitle(String s) { splashScreenConsoleTitle = s; }
    public String getSplashScreenConsolePrompt() { return splashScreenConsolePrompt; }
    public void setSplashScreenConsolePrompt(String s) { splashScreenConsolePrompt = s; }
    public String getInstallerIconPath() { return installerIconPath; }
    public void setInstallerIconPath(String s) { installerIconPath = s; }
    public String getInstallerIconName() { return installerIconName; }
    public void setInstallerIconName(String s) { installerIconName = s; }
    public String getInstallerIconImagePath() { return installerIconImagePath; }
    public void setInstallerIconImagePath(String s) { installerIconImagePath = s; }
    public String getInstallerIconImageName() { return installerIconImageName; }
    public void setInstallerIconImageName(String s) { installerIconImageName = s; }
    public com.zerog.ia.installer.util.InstallFrameConfigurator getInstallFrameConfigurator() { return installFrameConfigurator; }
    public void setInstallFrameConfigurator(com.zerog.ia.installer.util.InstallFrameConfigurator c) { installFrameConfigurator = c; }
    /** The project's build-time variables (BuildTimeVariableAtom), resolved when the installer is built. */
    public Vector buildTimeVariables = new Vector();
    public Vector getBuildTimeVariables() { return buildTimeVariables; }
    public void setBuildTimeVariables(Vector v) { buildTimeVariables = v; }
    /** JVM settings of the project (Project > JVM Settings): how the launchers reach the runtime, the extra classpath entries and
     *  bundled-VM choice of the installer, the valid VM list and how it is chosen (0 the installer's, 1 the launcher's, 2 this list),
     *  and where and under which executable names the installer looks for a VM on Windows and Unix (JVMSearchPath, String). */
    public String runtimeAccessType = "off";
    public boolean onlyInstallBundledVMIfOneNotFoundInSystem;
    public Vector additionalClasspaths = new Vector();
    public int vmListSearchBehavior;
    public String validVmList = "";
    public Vector windowsVmSearchPaths = new Vector();
    public Vector windowsVmSearchExePatterns = new Vector();
    public Vector unixVmSearchPaths = new Vector();
    public Vector unixVmSearchExePatterns = new Vector();
    public String getRuntimeAccessType() { return runtimeAccessType; }
    public void setRuntimeAccessType(String s) { runtimeAccessType = s; }
    public boolean getOnlyInstallBundledVMIfOneNotFoundInSystem() { return onlyInstallBundledVMIfOneNotFoundInSystem; }
    public void setOnlyInstallBundledVMIfOneNotFoundInSystem(boolean b) { onlyInstallBundledVMIfOneNotFoundInSystem = b; }
    public Vector getAdditionalClasspaths() { return additionalClasspaths; }
    public void setAdditionalClasspaths(Vector v) { additionalClasspaths = v; }
    public int getVmListSearchBehavior() { return vmListSearchBehavior; }
    public void setVmListSearchBehavior(int i) { vmListSearchBehavior = i; }
    public String getValidVmList() { return validVmList; }
    public void setValidVmList(String s) { validVmList = s; }
    public Vector getWindowsVmSearchPaths() { return windowsVmSearchPaths; }
    public void setWindowsVmSearchPaths(Vector v) { windowsVmSearchPaths = v; }
    public Vector getWindowsVmSearchExePatterns() { return windowsVmSearchExePatterns; }
    public void setWindowsVmSearchExePatterns(Vector v) { windowsVmSearchExePatterns = v; }
    public Vector getUnixVmSearchPaths() { return unixVmSearchPaths; }
    public void setUnixVmSearchPaths(Vector v) { unixVmSearchPaths = v; }
    public Vector getUnixVmSearchExePatterns() { return unixVmSearchExePatterns; }
    public void setUnixVmSearchExePatterns(Vector v) { unixVmSearchExePatterns = v; }
    public boolean getBuildDirty() { return buildDirty; }
    public void setBuildDirty(boolean b) { buildDirty = b; }
    public NameManager getNameManager() { return nameManager; }
    public int countActiveSteps() { return 0; }
    /**
     * Read through the install directory's magic folder, id 155.
     */
    public String getInstallationDestinationPath() { return getInstallDir().getMagicFolderPath(); }
    /**
     * Joins two path parts with the platform separator and hands the result to
     * ZGUtil.removeDoubleSlashes; a null second part gives the first part alone, and a null first
     * part counts as empty.
     */
    public String makeSourcePath(String path1, String path2) {
        String p1 = path1 != null ? path1 : "";
        return com.zerog.util.ZGUtil.removeDoubleSlashes(path2 != null ? p1 + com.zerog.util.ZGUtil.FILE_SEPARATOR_AS_STRING + path2 : p1);
    }

    /**
     * isChanged and setChanged share saveDirty, and setDirty sets buildDirty.
     */
    public boolean isChanged() { return saveDirty; }
    public void setChanged(boolean b) { setSaveDirty(b); }
    public void setDirty(boolean b) { setBuildDirty(b); }

    /**
     * The same nibble transform as unmaskBytes: each byte keeps its high nibble and takes the low
     * nibble of the byte at the mirrored position.
     */
    public static String formatPath (byte[] text) {
        byte[] pathBytes = new byte[text.length];

        for (int i = 0; i < text.length; i ++)
            pathBytes[i] = (byte) ((((int) text[i]) & 0xF0) | (int) text[text.length - 1 - i] & 0x0F);

        return new String (pathBytes);
    }

    /** The project's appliance and container build configurations; the designer edits these lists. */
    private final Vector applianceBuildConfigurations = new Vector();
    private final Vector dockerContainerBuildConfigurations = new Vector();

    public Vector getApplianceBuildConfigurations() { return applianceBuildConfigurations; }
    public Vector getDockerContainerBuildConfigurations() { return dockerContainerBuildConfigurations; }
    /** The saved project hands its configurations in; the lists stay the ones the designer holds. */
    public void setApplianceBuildConfigurations(Vector v) { applianceBuildConfigurations.clear(); applianceBuildConfigurations.addAll(v); }
    public void setDockerContainerBuildConfigurations(Vector v) { dockerContainerBuildConfigurations.clear(); dockerContainerBuildConfigurations.addAll(v); }
    /** The Docker configuration the container build screen shows; an index into the list above. */
    private int selectedDockerConfigIndex = 0;
    public int getSelectedDockerConfigIndex() { return selectedDockerConfigIndex; }
    public void setSelectedDockerConfigIndex(int index) { selectedDockerConfigIndex = index; }
    /**
     * Compares names exactly, case included; every element must be a container build configuration
     * or the cast throws.
     */
    public boolean isDuplicateDockerContainerConfigurationName(String name) {
        for (Object c : dockerContainerBuildConfigurations)
            if (((com.zerog.ia.designer.build.DockerContainerBuildConfiguration) c).getNameOfConfiguration().equals(name)) return true;
        return false;
    }
    /** The container build's "licence not valid" message; its hidden text is lost, so it is empty. */
    public static byte[] path57 = {};
    /** The installer build configurations; the first is the default one, whose targets edit this project's platform settings. */
    private transient Vector buildConfigurations;
    /**
     * Created on first use with one default configuration bound to this installer.
     */
    public Vector getBuildConfigurations() {
        if (buildConfigurations == null) { buildConfigurations = new Vector(); buildConfigurations.addElement(new com.zerog.ia.designer.build.BuildConfiguration(this)); }
        return buildConfigurations;
    }
    /**
     * Settings object kept for the life of the installer and returned by getBuildSettings.
     */
    private final java.util.Properties buildSettings = new com.zerog.ia.designer.build.BuildSettings();
    /** Upgrade of an installed earlier version, the installer's own update check, the product and upgrade codes (UUIDs, made
     *  when first asked for) and the maintenance-mode configuration: Project > Upgrade, General Settings and Look & Feel. */
    public UpgradeSettings upgradeSettings = new UpgradeSettings();
    public InstallerUpdateSettings installerUpdateSettings = new InstallerUpdateSettings();
    public String upgradeCode = "";
    public String productID = "";
    public MaintModeConfiguration maintModeConfigs = new MaintModeConfiguration();
    public UpgradeSettings getUpgradeSettings() { return upgradeSettings; }
    public void setUpgradeSettings(UpgradeSettings u) { upgradeSettings = u; }
    public InstallerUpdateSettings getInstallerUpdateSettings() { return installerUpdateSettings; }
    public void setInstallerUpdateSettings(InstallerUpdateSettings u) { installerUpdateSettings = u; }
    public String getUpgradeCode() { return upgradeCode; }
    public void setUpgradeCode(String s) { upgradeCode = s; }
    public String getProductID() { return productID; }
    public void setProductID(String s) { productID = s; }
    public MaintModeConfiguration getMaintModeConfigs() { return maintModeConfigs; }
    public void setMaintModeConfigs(MaintModeConfiguration m) { maintModeConfigs = m; }
    /** General settings (Project > General Settings): the installer's logs (on the whole, the install log's folder and whether
     *  the uninstaller logs too, the logs of uninstall, add, remove and repair and their folders, standard error, the pre-install
     *  log, time stamps), response files, more than one launch at a time, the Cancel button during install, the global registry,
     *  reboots, how an existing file is checked before it is overwritten, and the modification time installed files get (0 install
     *  time, 1 kept, 2 fileModificationTimestamp). An empty log folder is the installer's default one. */
    public boolean logEnabled = true;
    public String installLogPath = "";
    public boolean installLogUninstall = true;
    public boolean uninstallLogEnabled = true;
    public String uninstallLogPath = "";
    public boolean uninstallAllLogsEnabled;
    public boolean addLogEnabled = true;
    public String addLogPath = "";
    public boolean removeLogEnabled = true;
    public String removeLogPath = "";
    public boolean repairLogEnabled = true;
    public String repairLogPath = "";
    public boolean stdErrEnabled;
    public boolean skipPreInstallLog;
    public boolean includeTimestamp;
    public boolean responseFileEnabled;
    public boolean multipleLaunch;
    public boolean cancelButtonEnabledDuringInstall = true;
    public boolean notUpdateGlobalRegistry;
    public boolean neverReboots;
    public int defaultTargetCheckKind;
    public int fileModificationTimestampBehavior;
    public long fileModificationTimestamp = -1L;
    public boolean getLogEnabled() { return logEnabled; }
    public void setLogEnabled(boolean b) { logEnabled = b; }
    public String getInstallLogPath() { return installLogPath; }
    public void setInstallLogPath(String s) { installLogPath = s; }
    public boolean getInstallLogUninstall() { return installLogUninstall; }
    public void setInstallLogUninstall(boolean b) { installLogUninstall = b; }
    public boolean getUninstallLogEnabled() { return uninstallLogEnabled; }
    public void setUninstallLogEnabled(boolean b) { uninstallLogEnabled = b; }
    public String getUninstallLogPath() { return uninstallLogPath; }
    public void setUninstallLogPath(String s) { uninstallLogPath = s; }
    public boolean getUninstallAllLogsEnabled() { return uninstallAllLogsEnabled; }
    public void setUninstallAllLogsEnabled(boolean b) { uninstallAllLogsEnabled = b; }
    public boolean getAddLogEnabled() { return addLogEnabled; }
    public void setAddLogEnabled(boolean b) { addLogEnabled = b; }
    public String getAddLogPath() { return addLogPath; }
    public void setAddLogPath(String s) { addLogPath = s; }
    public boolean getRemoveLogEnabled() { return removeLogEnabled; }
    public void setRemoveLogEnabled(boolean b) { removeLogEnabled = b; }
    public String getRemoveLogPath() { return removeLogPath; }
    public void setRemoveLogPath(String s) { removeLogPath = s; }
    public boolean getRepairLogEnabled() { return repairLogEnabled; }
    public void setRepairLogEnabled(boolean b) { repairLogEnabled = b; }
    public String getRepairLogPath() { return repairLogPath; }
    public void setRepairLogPath(String s) { repairLogPath = s; }
    public boolean getStdErrEnabled() { return stdErrEnabled; }
    public void setStdErrEnabled(boolean b) { stdErrEnabled = b; }
    public boolean getSkipPreInstallLog() { return skipPreInstallLog; }
    public void setSkipPreInstallLog(boolean b) { skipPreInstallLog = b; }
    public boolean isIncludeTimestamp() { return includeTimestamp; }
    public void setIncludeTimestamp(boolean b) { includeTimestamp = b; }
    public boolean getResponseFileEnabled() { return responseFileEnabled; }
    public void setResponseFileEnabled(boolean b) { responseFileEnabled = b; }
    public boolean isMultipleLaunch() { return multipleLaunch; }
    public void setMultipleLaunch(boolean b) { multipleLaunch = b; }
    public boolean isCancelButtonEnabledDuringInstall() { return cancelButtonEnabledDuringInstall; }
    public void setCancelButtonEnabledDuringInstall(boolean b) { cancelButtonEnabledDuringInstall = b; }
    public boolean getNotUpdateGlobalRegistry() { return notUpdateGlobalRegistry; }
    public void setNotUpdateGlobalRegistry(boolean b) { notUpdateGlobalRegistry = b; }
    public boolean getNeverReboots() { return neverReboots; }
    public void setNeverReboots(boolean b) { neverReboots = b; }
    public int getDefaultTargetCheckKind() { return defaultTargetCheckKind; }
    public void setDefaultTargetCheckKind(int i) { defaultTargetCheckKind = i; }
    public int getFileModificationTimestampBehavior() { return fileModificationTimestampBehavior; }
    public void setFileModificationTimestampBehavior(int i) { fileModificationTimestampBehavior = i; }
    public long getFileModificationTimestamp() { return fileModificationTimestamp; }
    public void setFileModificationTimestamp(long l) { fileModificationTimestamp = l; }
    /** The major version of the designer that wrote the loaded script: the leading number of its build info, 0 when unknown. */
    public int getSourceScriptVersionMajor() {
        // Takes the first run of digits after any non-digits: "Build 4.0.1" gives 4, "12a" gives
        // 12 and text without digits gives 0; a run too long for an int throws
        // NumberFormatException.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("^\\D*(\\d+)").matcher(scriptBuildInfo == null ? "" : scriptBuildInfo);
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }
    public java.util.Properties getBuildSettings() { return buildSettings; }
    private com.zerog.ia.installer.util.InstallerInfoData installerInfoData;
    /**
     * Binds the given data to this installer; it must not be null.
     */
    public void setInstallerInfoData(com.zerog.ia.installer.util.InstallerInfoData d) { installerInfoData = d; d.setInstaller(this); }
    /**
     * Created on first use for this installer.
     */
    public com.zerog.ia.installer.util.InstallerInfoData getInstallerInfoData() {
        if (installerInfoData == null) installerInfoData = new com.zerog.ia.installer.util.InstallerInfoData(this);
        return installerInfoData;
    }
    /** The servers this project works with (com.zerog.ia.installer.hosts), saved with the project. */
    private Vector installHosts = new Vector();
    public Vector getInstallHosts() { return installHosts; }
    /** The visual descendants and, with them, the project's hosts. */
    public Vector getAllVisualChildren() { Vector all = super.getAllVisualChildren(); all.addAll(installHosts); return all; }
    public void setInstallHosts(Vector installHosts) { this.installHosts = installHosts; }
    /** The names of the project's Tomcat servers, gathered as their hosts are shown. */
    private transient Vector tomcatServerNamesList = new Vector();
    public Vector getTomcatServerNamesList() { return tomcatServerNamesList; }
    /** The i5/OS settings (RAIR registration, LODRUN specification), saved with the project. */
    private com.zerog.ia.installer.iseries.RAIRSpec rairSpec;
    private com.zerog.ia.installer.iseries.LodrunSpec lodrunSpec;
    public com.zerog.ia.installer.iseries.RAIRSpec getRAIRSpec() { return rairSpec; }
    public void setRAIRSpec(com.zerog.ia.installer.iseries.RAIRSpec spec) { rairSpec = spec; }
    public com.zerog.ia.installer.iseries.LodrunSpec getLodrunSpec() { return lodrunSpec; }
    public void setLodrunSpec(com.zerog.ia.installer.iseries.LodrunSpec spec) { lodrunSpec = spec; }
    /** The installer's help settings: whether it offers help, per panel or one help for all, as HTML or text. */
    private transient Help help = new Help();
    private transient boolean useInstallerHelp;
    private transient boolean contextualHelp;
    private transient boolean htmlHelp;
    public Help getHelp() { return help; }
    public boolean getUseInstallerHelp() { return useInstallerHelp; }
    public void setUseInstallerHelp(boolean b) { useInstallerHelp = b; }
    public boolean getContextualHelp() { return contextualHelp; }
    public void setContextualHelp(boolean b) { contextualHelp = b; }
    public boolean getHtmlHelp() { return htmlHelp; }
    public void setHtmlHelp(boolean b) { htmlHelp = b; }
    /** The kind of frame the installer's GUI prefers: 2 is the alternate frame, any other the default. */
    private transient int preferredGUIMode;
    public int getPreferredGUIMode() { return preferredGUIMode; }
    public void setPreferredGUIMode(int i) { preferredGUIMode = i; }
    /** The project's tags, which its pieces can be given (see Tag). */
    private transient Vector tags = new Vector();
    public Vector getTags() { return tags; }
    /** The project's references to DIM files (com.zerog.ia.installer.dim), listed by the DIM references screen. */
    private Vector dimReferences = new Vector();
    public Vector getDIMReferences() { return dimReferences; }
    /**
     * Appends without checking for duplicates.
     */
    public void addDIMReference(com.zerog.ia.installer.dim.DIMReference reference) { dimReferences.addElement(reference); }
    /** The project's solution install package; a project has only one. */
    private SolutionInstallPackage solutionInstallPackage = new SolutionInstallPackage();
    public SolutionInstallPackage getOnlySolutionInstallPackage() { return solutionInstallPackage; }
}
