/*
 * Keeps one shared static table of folder objects, each a subclass that computes its own path in
 * initPath, keyed by Integer id or, for id -1, by class name. get(int) builds a missing folder
 * from a fixed id table, and add() stores it and binds it as a variable in the shared
 * VariableManager. getPath then substitutes variables into the stored path and normalizes it.
 * setInitializePaths is meant to run first, because lazy path setup and reference-name
 * registration read the static installer and doInitPath fields it sets.
 */
package com.zerog.ia.installer.util.magicfolders;

import unnamed.UpdatableValue;

import com.zerog.util.ZGFile;

import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.ScriptObject;

import java.beans.Beans;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

import unnamed.Id981MF;
import unnamed.Id983MF;
import unnamed.RuntimeContext;
import unnamed.InstallerUtil;
import com.zerog.ia.installer.util.VariableManager;
import unnamed.VariableValue;

public abstract class MagicFolder implements ScriptObject, UpdatableValue, VariableValue, Serializable {
    /**
     * -1 means no numeric id, so add() keys the folder by its class name instead.
     */
    public int id = -1;
    /**
     * An empty path plus doInitPath makes getPath call initPath on first use.
     */
    public String path = "";
    public String variableName = "";
    public String shortVisualName = "";
    /**
     * Bit mask read by supportsPlatform; see isSupported for how each bit is matched.
     */
    public int platforms = 0x0;
    public transient String referenceName;
    /**
     * True when the name was set while no installer existed, so it still has to be registered with
     * the runtime context.
     */
    public transient boolean dirtyReferenceName;
    /**
     * Holds Integer keys for numbered folders and class-name String keys for folders added with id
     * -1.
     */
    public static Hashtable folders = new Hashtable();
    public static boolean doInitPath = false;
    public static Installer theInstaller = null;
    public static VariableManager variables = VariableManager.getInstance();
    /**
     * Set by loadFolders so that folders() fills the table only once, and cleared by
     * setInitializePaths to force a reload.
     */
    public static boolean loaded = false;

    /**
     * The empty array means no properties are exposed for scripting; MagicFolderBeanInfo caches
     * this result.
     */
    public static String[] getSerializableProperties() {
        return new String[0];
    }

    /**
     * Runs before a subclass constructor sets id and variable name, so only the class-derived
     * reference name is known here.
     */
    public MagicFolder() {
        this.setReferenceName();
    }

    /**
     * The stored path is never changed here: substitution, normalizing and cleaning are redone on
     * every call. With doInitPath false and path "", initPath is skipped and the empty string goes
     * through all three steps.
     */
    public String getPath() {
        if (this.path.equals("") && MagicFolder.doInitPath) {
            this.initPath();
        }
        String s = this.path;
        s = MagicFolder.variables.substitute(s);
        s = InstallerUtil.normalizePath(s);
        return InstallerUtil.cleanPath(s);
    }

    public void setId(final int id) {
        this.id = id;
    }

    public void setVariableName(final String variableName) {
        this.variableName = variableName;
    }

    public void setShortVisualName(final String shortVisualName) {
        this.shortVisualName = shortVisualName;
    }

    public void setPlatforms(final int platforms) {
        this.platforms = platforms;
    }

    public void setPath(final String path) {
        this.path = path;
    }

    public int getId() {
        return this.id;
    }

    public String getVariableName() {
        return this.variableName;
    }

    public String getShortVisualName() {
        return this.shortVisualName;
    }

    /**
     * For StartupMF this gives "Startup ($STARTUP$)".
     */
    public String getLongVisualName() {
        return this.getShortVisualName() + " (" + this.getVariableName() + ")";
    }

    public int getPlatforms() {
        return this.platforms;
    }

    /**
     * A VariableValue is turned into its string form, which for a MagicFolder is its resolved
     * getPath; any other value that is not a String fails the cast with ClassCastException.
     */
    public void update(Object o) {
        if (o instanceof VariableValue) {
            o = o.toString();
        }
        this.setPath((String)o);
    }

    /**
     * Subclass constructors call this after setId, so the folder is keyed by its id; if the id is
     * still -1 it is keyed by class name.
     */
    public void add() {
        add(this, this.getId());
    }

    public abstract void initPath();

    public String toString() {
        return this.getPath();
    }

    /**
     * The Windows, Mac, Unix and isPlatform256 flags are each paired with bit 1, 2, 4 and 256.
     * Bits 131072, 512 and 1024 are accepted on any system. For example, StartupMF's mask 131072
     * makes this true everywhere.
     */
    public boolean isSupported() {
        return (InstallerUtil.isWindows && this.supportsPlatform(1) || (InstallerUtil.isMac && this.supportsPlatform(2) || (InstallerUtil.isUnix && this.supportsPlatform(4) || (InstallerUtil.isPlatform256 && this.supportsPlatform(256) || this.supportsPlatform(131072) || this.supportsPlatform(512) || this.supportsPlatform(1024)))));
    }

    public boolean supportsPlatform(final int platform) {
        // All bits of platform must be set, so platform = 0 always matches.
        return (this.platforms & platform) == platform;
    }

    public Installer getInstaller() {
        return MagicFolder.theInstaller;
    }

    /**
     * Every instance of one subclass asks for the same name, since it comes from the runtime
     * class.
     */
    public void setReferenceName() {
        this.setReferenceName(this.getClass().getName());
    }

    /**
     * With no installer, the converted name is only stored and marked dirty. With one, the name is
     * re-registered only when dirty or changed. The old entry is removed only if it still maps to
     * this object, so another object's entry with that name is left alone. The name kept is
     * whatever addReference returns.
     */
    public void setReferenceName(final String s) {
        final String v = InstallerUtil.toReferenceName(s);
        if (MagicFolder.theInstaller == null) {
            this.referenceName = v;
            this.dirtyReferenceName = true;
        }
        else {
            if (this.dirtyReferenceName || !v.equals(this.referenceName)) {
                final RuntimeContext runtimeContext = MagicFolder.theInstaller.getRuntimeContext();
                if (this.referenceName != null && runtimeContext.getReferencedObject(this.referenceName) == this) {
                    runtimeContext.removeReference(this.referenceName);
                }
                this.referenceName = runtimeContext.addReference(v, this);
                this.dirtyReferenceName = false;
            }
        }
    }

    /**
     * Performs the registration put off while no installer existed. Without an installer it prints
     * a message and returns an error string instead of the name.
     */
    public String getReferenceName() {
        if (this.dirtyReferenceName) {
            if (MagicFolder.theInstaller == null) {
                System.err.println("MagicFolder.getReferenceName(): " + this + " has no Installer!");
                return "Error, no Installer";
            }
            else {
                this.setReferenceName(this.referenceName);
            }
        }
        return this.referenceName;
    }

    /**
     * Drops this object's registration when it is collected, but only if the entry still points
     * here.
     */
    public void finalize() {
        if (MagicFolder.theInstaller != null) {
            final RuntimeContext runtimeContext = MagicFolder.theInstaller.getRuntimeContext();
            if (this.referenceName != null && runtimeContext.getReferencedObject(this.referenceName) == this) {
                runtimeContext.removeReference(this.referenceName);
            }
        }
    }

    public String getVariant() {
        return null;
    }

    /**
     * Resetting loaded lets loadFolders run again with the new installer. get(int) only creates
     * folders that are missing, so existing ones stay in the table. At design time resetFolders
     * then recomputes every path and re-registers names.
     */
    public static void setInitializePaths(final Installer theInstaller, final boolean doInitPath) {
        MagicFolder.theInstaller = theInstaller;
        MagicFolder.doInitPath = doInitPath;
        MagicFolder.loaded = false;
        loadFolders();
        if (Beans.isDesignTime()) {
            resetFolders();
        }
    }

    /**
     * The first folder stored under a key wins; a later one with the same key is ignored,
     * including its variable binding. With id -1 the variable name falls back to the class name
     * when variableName is null or empty; with a numeric id, variableName is used as is.
     */
    public static void add(final MagicFolder magicFolder, final int folderId) {
        if (folderId == -1) {
            if (MagicFolder.folders.get(magicFolder.getClass().getName()) == null) {
                final String variableName = magicFolder.getVariableName();
                MagicFolder.folders.put(magicFolder.getClass().getName(), magicFolder);
                if (variableName == null || variableName.equals("")) {
                    MagicFolder.variables.setVariable(magicFolder.getClass().getName(), magicFolder);
                }
                else {
                    MagicFolder.variables.setVariable(variableName, magicFolder);
                }
            }
        }
        else {
            final Integer key = new Integer(folderId);
            if (MagicFolder.folders.get(key) == null) {
                MagicFolder.folders.put(new Integer(folderId), magicFolder);
                MagicFolder.variables.setVariable(magicFolder.getVariableName(), magicFolder);
            }
        }
    }

    /**
     * folders() loads the fixed set first if needed, so every table entry gets its initPath
     * called.
     */
    public static final void initializeAllMagicFolderPaths() {
        final Enumeration<Object> folders = folders();
        while (folders.hasMoreElements()) {
            ((MagicFolder)folders.nextElement()).initPath();
        }
    }

    /**
     * Returns the cached folder when present. Otherwise it builds one from the id table and caches
     * it. Ids 988 to 992 are built only when Installer.featureIsEnabled(32L) is true. Otherwise
     * null is returned and nothing is cached, so a later call checks the feature again. An unknown
     * id prints an error and returns null.
     */
    public static MagicFolder get(final int n) {
        final Integer n2 = new Integer(n);
        MagicFolder magicFolder = (MagicFolder)MagicFolder.folders.get(n2);
        final boolean featureIsEnabled = Installer.featureIsEnabled(32L);
        if (magicFolder == null) {
            switch (n) {
                case 2: {
                    magicFolder = new ProgramsMenuMF();
                    break;
                }
                case 6: {
                    magicFolder = new FavoritesMF();
                    break;
                }
                case 7: {
                    magicFolder = new StartupMF();
                    break;
                }
                case 8: {
                    magicFolder = new RecentMF();
                    break;
                }
                case 9: {
                    magicFolder = new SendToMF();
                    break;
                }
                case 11: {
                    magicFolder = new StartMenuMF();
                    break;
                }
                case 16: {
                    magicFolder = new DesktopMF();
                    break;
                }
                case 19: {
                    magicFolder = new NethoodMF();
                    break;
                }
                case 20: {
                    magicFolder = new FontsMF();
                    break;
                }
                case 21: {
                    magicFolder = new ShellNewMF();
                    break;
                }
                case 22: {
                    magicFolder = new CommonStartMenuMF();
                    break;
                }
                case 23: {
                    magicFolder = new CommonProgramsMenuMF();
                    break;
                }
                case 24: {
                    magicFolder = new CommonStartupMF();
                    break;
                }
                case 25: {
                    magicFolder = new CommonDesktopMF();
                    break;
                }
                case 999: {
                    magicFolder = new AppleMenuMF();
                    break;
                }
                case 998: {
                    magicFolder = new ControlPanelsMF();
                    break;
                }
                case 997: {
                    magicFolder = new ExtensionsMF();
                    break;
                }
                case 996: {
                    magicFolder = new JavaHomeMF();
                    break;
                }
                case 995: {
                    magicFolder = new UsrLocalBinMF();
                    break;
                }
                case 986: {
                    magicFolder = new UserBinMF();
                    break;
                }
                case 987: {
                    magicFolder = new OptMF();
                    break;
                }
                case 994: {
                    magicFolder = new UserHomeMF();
                    break;
                }
                case 988: {
                    if (featureIsEnabled) {
                        magicFolder = new UserMagicFolder5MF();
                        break;
                    }
                    return null;
                }
                case 989: {
                    if (featureIsEnabled) {
                        magicFolder = new UserMagicFolder4MF();
                        break;
                    }
                    return null;
                }
                case 990: {
                    if (featureIsEnabled) {
                        magicFolder = new UserMagicFolder3MF();
                        break;
                    }
                    return null;
                }
                case 991: {
                    if (featureIsEnabled) {
                        magicFolder = new UserMagicFolder2MF();
                        break;
                    }
                    return null;
                }
                case 992: {
                    if (featureIsEnabled) {
                        magicFolder = new UserMagicFolder1MF();
                        break;
                    }
                    return null;
                }
                case 156: {
                    magicFolder = new InstallDriveRootMF();
                    break;
                }
                case 155: {
                    magicFolder = new InstallDirMF();
                    break;
                }
                case 993: {
                    magicFolder = new DoNotInstallMF();
                    break;
                }
                case 255: {
                    magicFolder = new WindowsMF();
                    break;
                }
                case 254: {
                    magicFolder = new SystemMF();
                    break;
                }
                case 159: {
                    magicFolder = new ProgramsDirMF();
                    break;
                }
                case 158: {
                    magicFolder = new ShortcutsMF();
                    break;
                }
                case 157: {
                    magicFolder = new SystemDriveRootMF();
                    break;
                }
                case 981: {
                    magicFolder = new Id981MF();
                    break;
                }
                case 983: {
                    magicFolder = new Id983MF();
                    break;
                }
                default: {
                    System.err.println("Magic Folder Error: Undefined ID number " + n);
                    break;
                }
            }
            // When the constructor already registered under this id, add() finds the entry and
            // does nothing.
            if (magicFolder != null) {
                add(magicFolder, n);
            }
        }
        else if (n != -1 && MagicFolder.variables.getVariable(magicFolder.getVariableName()) == null) {
            MagicFolder.variables.setVariable(magicFolder.getVariableName(), magicFolder);
        }
        return magicFolder;
    }

    /**
     * The key is a fully qualified class name; a missing folder is built through its no-arg
     * constructor and added with id -1. A folder whose constructor already added it under its id
     * also ends up stored under the class-name key. Any exception, including a class that is not a
     * MagicFolder, prints a message and returns null.
     */
    public static MagicFolder get(final String s) {
        MagicFolder magicFolder = (MagicFolder)MagicFolder.folders.get(s);
        if (magicFolder == null) {
            try {
                magicFolder = (MagicFolder)Class.forName(s).newInstance();
                add(magicFolder, -1);
            }
            catch (Exception ex) {
                System.err.println("MagicFolder: No folder called " + s);
            }
        }
        return magicFolder;
    }

    /**
     * Lists the values for both kinds of key, after making sure the fixed set has been loaded.
     */
    public static Enumeration folders() {
        if (!MagicFolder.loaded) {
            loadFolders();
        }
        return MagicFolder.folders.elements();
    }

    /**
     * Each get creates and registers its folder only if missing; ids 992 to 988 add nothing unless
     * the feature check in get(int) passes.
     */
    private static void loadFolders() {
        get(155);
        get(159);
        get(158);
        get(254);
        get(16);
        get(7);
        get(156);
        get(157);
        get(996);
        get(20);
        get(255);
        get(11);
        get(2);
        get(22);
        get(23);
        get(24);
        get(25);
        get(999);
        get(998);
        get(997);
        get(981);
        get(983);
        get(995);
        get(994);
        get(987);
        get(986);
        get(993);
        get(992);
        get(991);
        get(990);
        get(989);
        get(988);
        // Set only after every get above has run.
        MagicFolder.loaded = true;
    }

    public static boolean getDoInitPath() {
        return MagicFolder.doInitPath;
    }

    /**
     * On any exception the input string is returned unchanged, after a message on standard error.
     */
    public static String getCanonicalPath(final String s) {
        String canonicalPath = s;
        try {
            canonicalPath = new ZGFile(s).getCanonicalPath();
        }
        catch (Exception ex) {
            System.err.println("The MagicFolder caught error " + ex + " while trying to set a canonical path.");
            System.err.println("    We have returned your path, " + s + ", to you.");
        }
        return canonicalPath;
    }

    /**
     * Setting dirtyReferenceName forces setReferenceName to register again even when the name has
     * not changed.
     */
    private static void resetFolders() {
        final Enumeration elements = MagicFolder.folders.elements();
        while (elements.hasMoreElements()) {
            final MagicFolder magicFolder = (MagicFolder)elements.nextElement();
            magicFolder.initPath();
            magicFolder.dirtyReferenceName = true;
            magicFolder.setReferenceName();
        }
    }
}
