/*
 * Builds and installs a product's uninstaller as an installer action. At build time zipTo packs
 * four native support files into the installer archive under uninstaller/. At install time
 * installSelf runs twice, with installStep choosing the pass. The first pass builds
 * uninstaller.jar in memory and sets the launcher's class path. It then schedules the jar, a
 * resource folder, an i18nresources folder, platform files and Windows registry values, writes
 * user.zip, and installs the launcher and the scheduled pieces. The second pass copies
 * invoker.exe, records the status log and variables file, and copies the install log beside the
 * uninstaller. Static Class fields cache action types loaded through classForName, and the static
 * installing flag is set on entry to installSelf and cleared on each return path.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.Installable;

import unnamed.ZipEngine;

import java.util.zip.ZipEntry;

import unnamed.ZipArchive;

import com.zerog.util.ZGFile;

import com.zerog.ia.installer.Action;
import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.GhostDirectory;
import com.zerog.ia.installer.IAStatus;
import com.zerog.ia.installer.IAStatusLog;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.Main;
import com.zerog.ia.installer.UnInstall;
import com.zerog.ia.installer.util.ExternalPropertyLoader;
import com.zerog.ia.installer.util.LAXPropertyData;
import com.zerog.ia.installer.util.ZipLayer;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import unnamed.ClassInfoManager;
import unnamed.BuildEvent;
import unnamed.InstallerUtil;
import unnamed.UninstallAware;
import unnamed.UninstallerJarBuilder;

/**
 * An executable action whose launcher runs the uninstall main class; it adds the support files,
 * registry values and log data the uninstaller needs at run time.
 */
public class InstallUninstaller
extends MakeExecutable
implements UninstallAware {
    /**
     * Pass counter for installSelf: 0 runs the first pass (build pieces), 1 runs the second pass
     * (support files), and any later value makes installSelf do nothing and return null.
     */
    public int installStep = 0;
    public boolean isDefault;
    /**
     * Cached Class objects, each filled on first use by the ternary pattern "field == null ?
     * (field = classForName(...)) : field" and reused afterwards.
     */
    public static Class installUninstallerClass;
    /**
     * Static, so shared by every instance; set at the start of installSelf and cleared before each
     * of its returns.
     */
    public static boolean installing = false;
    /**
     * Kept only as a persisted property here, through the getter and setter below.
     */
    public boolean uninstallOtherFiles;
    public static Class installFileClass;
    public static Class makeExecutableClass;
    public static Class createShortcutClass;
    public static Class customActionClass;
    public static Class editEnvironmentClass;
    public static Class makeRegEntryClass;
    public static Class installDirectoryClass;
    public static Class installZipfileClass;
    public static Class installDirContClass;
    public static Class expandFileClass;

    /**
     * Property names persisted for this action; isDefault and uninstallOtherFiles are the two
     * backed by this class's own fields.
     */
    public static String[] getSerializableProperties() {
        return new String[]{"installer", "unixPermissions", "sourceName", "description", "overrideUnixPermissions", "guiLauncher", "sourcePath", "propertyList", "shouldUninstall", "destinationName", "executableIcon", "isDefault", "uninstallOtherFiles"};
    }

    /**
     * Returns the installing flag rather than a list of names, so the result is true only during
     * an installSelf call.
     */
    public static boolean getRequiredPropertyNames() {
        return installing;
    }

    public boolean getUninstallOtherFiles() {
        return this.uninstallOtherFiles;
    }

    public void setUninstallOtherFiles(boolean uninstallOtherFiles) {
        this.uninstallOtherFiles = uninstallOtherFiles;
    }

    public InstallUninstaller() {
        this(false);
    }

    /**
     * Every new uninstaller starts with the destination name "New Uninstaller"; configureLauncher
     * later keeps whatever name is set then.
     */
    public InstallUninstaller(boolean isDefault) {
        this.isDefault = isDefault;
        this.setDestinationName("New Uninstaller");
    }

    /**
     * Besides the inherited behaviour, records this action as the installer's uninstaller;
     * installSelf calls this again on each pass with the current installer.
     */
    @Override
    public void setInstaller(Installer installer) {
        super.setInstaller(installer);
        installer.setUninstaller(this);
    }

    @Override
    public void zipTo(ZipLayer zipLayer) {
        // Stores the resolved installer in the field, because the other methods, such as
        // installUserZip and computeComponentSize, read this.installer directly.
        this.installer = this.getInstaller();
        this.processEvent(new BuildEvent(this));
        // The archive entry names written here are the ones createPieceFromFile reads back at
        // install time; jdglue.zip is stored as uninstaller/jdglue.jar and installed again under
        // the name jdglue.zip.
        zipLayer.addRawEntry(String.valueOf(Installer.getResourceDir().getAbsolutePath()) + FileAction.sep + "jdglue.zip", 8, "uninstaller/jdglue.jar");
        zipLayer.addRawEntry(String.valueOf(Installer.getResourceDir().getAbsolutePath()) + FileAction.sep + "iawin32.dll", 8, "uninstaller/iawin32.dll");
        zipLayer.addRawEntry(String.valueOf(Installer.getResourceDir().getAbsolutePath()) + FileAction.sep + "remove.exe", 8, "uninstaller/remove.exe");
        zipLayer.addRawEntry(String.valueOf(Installer.getResourceDir().getAbsolutePath()) + FileAction.sep + "remove.sh", 8, "uninstaller/remove.sh");
        // The inherited packing runs only after the four uninstaller resources have been added.
        super.zipTo(zipLayer);
    }

    @Override
    public IAStatus installSelf() throws Exception {
        IAStatus status = new IAStatus(this, IAStatus.NOTE);
        installing = true;
        String productName = InstallPiece.variables.substitute("$PRODUCT_NAME$");
        status.setActionDescription("Install Uninstaller:      " + productName + " (Install All Uninstaller Components)");
        // setInstaller registers this action as the installer's uninstaller, whose installSelf
        // runs the second pass
        this.setInstaller(this.getInstaller());
        if (this.installStep == 1) {
            ++this.installStep;
            status.setReportLevel(-2);
            this.installSupportFiles(status);
            installing = false;
            return status;
        }
        // The first-pass status is added to the status log before the pieces are built, so
        // messages added to it by buildUninstallerPieces belong to an already logged status.
        if (this.installStep == 0) {
            IAStatusLog.getStatusLog().addStatus(status);
            ++this.installStep;
            this.buildUninstallerPieces(status);
            installing = false;
            return status;
        }
        // Any third or later call is a no-op and returns null.
        installing = false;
        return null;
    }

    @Override
    public String getLogDescription() {
        String productName = InstallPiece.variables.substitute("$PRODUCT_NAME$");
        return "Install Uninstaller:      " + productName + " (Install All Uninstaller Components)";
    }

    /**
     * Copies invoker.exe, records the status log file and the variables file in the install log,
     * and then copies the install log and saves the variables. The two entries are added before
     * copyInstallLog flushes and copies the log, so they appear in the copied install.log. Each
     * failure becomes a NONFATAL_ERROR message, and the install goes on.
     */
    private void installSupportFiles(IAStatus status) {
        try {
            this.getCurrentVmPath();
        }
        catch (Exception e) {
            e.printStackTrace();
            System.err.println("InstallUninstaller: couldn't copy native uninstaller resources!");
            System.err.println("InstallUninstaller: some native action will fail to uninstall.");
            status.addMessage("Error copying native uninstaller resources. Some native actions may fail to uninstall.", IAStatus.NONFATAL_ERROR);
        }
        // The ternary loads the InstallFile class only on first use and caches it, so the next
        // line can pass the static field directly.
        this.getInstaller().getInstallLog().addEntry(installFileClass == null ? (InstallUninstaller.installFileClass = InstallUninstaller.classForName("com.zerog.ia.installer.actions.InstallFile")) : installFileClass, "123 " + IAStatusLog.getStatusLog().getLogFilename(), true);
        File variables = new File(this.getDestinationPath(), UnInstall.VARIABLES_NAME);
        this.getInstaller().getInstallLog().addEntry(installFileClass, "0 " + variables.getAbsolutePath(), true);
        // saveVariables runs only when copyInstallLog succeeds; one exception from either call is
        // reported through the same message.
        try {
            this.copyInstallLog();
            UnInstall.saveVariables(variables);
        }
        catch (Exception e) {
            System.err.println("InstallUninstaller: couldn't copy install log!");
            System.err.println("InstallUninstaller: can't install uninstaller.");
            status.addMessage("Error generating uninstaller log file. Uninstall will fail.", IAStatus.NONFATAL_ERROR);
        }
    }

    /**
     * Copies each listed resource (here just invoker.exe) from the installer's temp folder into a
     * "resource" folder under the destination, logging each copy for removal. A missing source
     * file is only printed, not reported as an error. The destination folder is built by plain
     * concatenation with "resource", so the code relies on getDestinationPath ending in a
     * separator.
     */
    private void getCurrentVmPath() throws IOException {
        String[] resourceNames = new String[]{"invoker.exe"};
        String sourceDir = String.valueOf(Installer.getTempDir().getAbsolutePath()) + File.separator;
        String resourceDir = String.valueOf(this.getDestinationPath()) + "resource" + File.separator;
        for (int i = 0; i < resourceNames.length; ++i) {
            File file = new File(String.valueOf(sourceDir) + resourceNames[i]);
            if (file.exists()) {
                this.makeFolders(new File(resourceDir), true);
                CopyFile.copyPath(String.valueOf(sourceDir) + resourceNames[i], String.valueOf(resourceDir) + resourceNames[i], this.installer);
                // The log entry lets the uninstaller remove the copied file later.
                this.getInstaller().getInstallLog().addEntry(installFileClass == null ? (InstallUninstaller.installFileClass = InstallUninstaller.classForName("com.zerog.ia.installer.actions.InstallFile")) : installFileClass, "1971 " + resourceDir + resourceNames[i], true);
                continue;
            }
            System.err.println(String.valueOf(resourceNames[i]) + " does not exist at path:");
            System.err.println("     " + sourceDir + resourceNames[i]);
            System.err.println("     Resource may not have been needed for this installation.");
        }
    }

    /**
     * Writes user.zip in the uninstaller's folder. It reads entry names one per line from the
     * cc/manifest resource and copies each named entry from the installer archive into the new
     * zip. The finished zip is logged for removal, and the status is added to the status log
     * whether or not an IOException occurred.
     */
    private void installUserZip() {
        IAStatus status = new IAStatus("Install File:             installing 'User' component");
        try {
            InputStream inputStream = InstallerUtil.openResource("cc/manifest");
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            ZGFile userZip = new ZGFile(this.getDestinationPath(), "user.zip");
            // the uninstaller's folder and the missing ones above it (often the install folder), logged
            this.makeFolders(userZip.getAbsoluteFile().getParentFile(), true);
            ZipEngine zipBuilder = new ZipEngine(userZip.getAbsolutePath());
            status.setDestinationPath(userZip.getAbsolutePath());
            status.setDestinationName(userZip.getName());
            String entryName = bufferedReader.readLine();
            ZipArchive archiveFile = this.installer.getZipFile();
            // An empty manifest yields a user.zip with no entries.
            while (entryName != null) {
                try {
                    zipBuilder.addStream(entryName, InstallerUtil.getEntryStream(archiveFile, entryName), 8);
                }
                catch (IOException e) {
                }
                entryName = bufferedReader.readLine();
            }
            // The zip is closed before it is logged, so the log records a finished file.
            zipBuilder.closeStream();
            bufferedReader.close();
            this.getInstaller().getInstallLog().addEntry(installFileClass == null ? (InstallUninstaller.installFileClass = InstallUninstaller.classForName("com.zerog.ia.installer.actions.InstallFile")) : installFileClass, "0 " + userZip.getAbsolutePath(), true);
        }
        catch (IOException e) {
            status.addMessage("Failure to install Uninstaller component: " + e.toString(), IAStatus.NONFATAL_ERROR);
            System.err.println("error creating user.zip");
            e.printStackTrace();
        }
        IAStatusLog.getStatusLog().addStatus(status);
    }

    /**
     * Estimates user.zip from the same manifest by summing the uncompressed sizes of the entries
     * found in the installer archive; names with no entry add nothing. For two entries of 1000 and
     * 500 bytes the result is 1000 + 500 + 160 = 1660. If reading fails partway, the partial sum
     * is returned without the 160.
     */
    private long getUserZipSize() {
        long size = 0;
        try {
            InputStream inputStream = InstallerUtil.openResource("cc/manifest");
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String entryName = bufferedReader.readLine();
            ZipArchive archiveFile = this.installer.getZipFile();
            while (entryName != null) {
                ZipEntry entry = archiveFile.getEntry(entryName);
                if (entry != null) {
                    size += entry.getSize();
                }
                entryName = bufferedReader.readLine();
            }
            bufferedReader.close();
            size += 160;
        }
        catch (IOException e) {
            System.err.println("error sizing user.zip");
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Runs the first pass. It builds uninstaller.jar into memory from the archives holding the
     * uninstaller's classes and sets up the launcher. It schedules the jar, resource folder, i18n
     * folder and platform pieces next to this action, logs the uninstaller's own entry, and writes
     * user.zip. Finally it installs the launcher and then the pieces. Every failure is recorded on
     * status as NONFATAL_ERROR, and later steps still run.
     */
    private void buildUninstallerPieces(IAStatus status) {
        Object i18nEntries;
        Vector pieces = new Vector();
        Vector<String> archivePaths = new Vector<String>();
        File[] archives = null;
        // Finds the archive holding each of four known resources; a resource that is not found
        // gives null and is skipped, and archives shared by several resources are listed once. For
        // example, if both installer classes sit in one jar and the two other resources sit in a
        // second, two archives result.
        String[] resources = new String[]{InstallerUtil.findResourceArchive("com/zerog/ia/installer/UnInstall.class"), InstallerUtil.findResourceArchive("com/zerog/ia/installer/Main.class"), InstallerUtil.findResourceArchive("i18nresources/custom_en"), InstallerUtil.findResourceArchive("com/zerog/ia/installer/images/introImage.gif")};
        for (int i = 0; i < resources.length; ++i) {
            if (resources[i] == null) continue;
            if (!archivePaths.contains(resources[i])) {
                archivePaths.addElement(resources[i]);
            }
            resources[i] = null;
        }
        i18nEntries = null;
        int archiveCount = archivePaths.size();
        // With no archive found, archives stays null and is still passed to UninstallerJarBuilder;
        // only an error message is added.
        if (archiveCount > 0) {
            archives = new File[archiveCount];
            for (int i = 0; i < archiveCount; ++i) {
                System.err.println("InstallUninstaller: Retreiving classes from " + archivePaths.elementAt(i));
                archives[i] = new File(archivePaths.elementAt(i));
            }
        } else {
            System.err.println("InstallUninstaller: Unable to find zip to retrieve classes from!");
            status.addMessage("Unable to retrieve uninstaller classes from Installer ZIP", IAStatus.NONFATAL_ERROR);
        }
        i18nEntries = null;
        System.gc();
        Main.getClassLoader();
        // The uninstaller manifest comes from the system class path and may be null; it is closed
        // in the finally block.
        InputStream inputStream = ClassLoader.getSystemResourceAsStream("uninstallmanifest.txt");
        InstallFile installFile = new InstallFile();
        pieces.addElement(installFile);
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            installFile.setDestinationName("uninstaller.jar");
            byteArrayOutputStream = new ByteArrayOutputStream();
            // The whole jar is built into a byte array and then served to installFile as its
            // source stream. On any Throwable, installFile is left without that stream and the
            // error goes on the status.
            UninstallerJarBuilder jarBuilder = new UninstallerJarBuilder(byteArrayOutputStream, inputStream, archives);
            jarBuilder.build();
            installFile.setSourceStream(new ByteArrayInputStream(byteArrayOutputStream.toByteArray()));
        }
        catch (Throwable e) {
            System.gc();
            e.printStackTrace();
            status.addMessage("Error installing uninstaller: " + e.toString(), IAStatus.NONFATAL_ERROR);
        }
        finally {
            // Both streams are closed whether or not the build succeeded; failures while closing
            // are ignored.
            try {
                if (byteArrayOutputStream != null) {
                    byteArrayOutputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            }
            catch (Exception e) {}
            System.gc();
        }
        // Must come before super.installSelf below, since it sets the main class and class path
        // that the launcher is installed with.
        this.configureLauncher();
        FileAction fileAction = this.createResourceDirectory();
        pieces.addElement(fileAction);
        InstallDirectory installDirectory = this.createI18nDirectory();
        pieces.addElement(installDirectory);
        Vector i18nFiles = new Vector();
        // If the i18n files cannot be made, the list stays empty, and the component count below
        // then includes no i18n files.
        try {
            i18nFiles = this.createI18nFiles();
        }
        catch (Exception e) {
            System.err.println("InstallUninstaller: couldn't find i18n resources!");
            System.err.println("InstallUninstaller: can't install uninstaller.");
            status.addMessage("Couldn't find i18n resources! Unable to install uninstaller.", IAStatus.NONFATAL_ERROR);
        }
        // uninstaller.jar and the resource folder go beside this action in its visual parent; the
        // other pieces hang below the resource folder. A visual parent that is not an Action
        // throws ClassCastException, which skips the rest of the scheduling.
        try {
            this.insertIntoParent(installFile);
            this.insertIntoParent(fileAction);
            fileAction.addVisualChild(installDirectory);
            installDirectory.addInstallParents(this.getInstallParents());
            // On Windows the resource folder also gets three native files and two registry values
            // under the product's uninstall key.
            if (InstallerUtil.isWindows) {
                InstallFile jdglueJar = this.createPieceFromFile("uninstaller/jdglue.jar", "jdglue.zip");
                pieces.addElement(jdglueJar);
                fileAction.addVisualChild(jdglueJar);
                jdglueJar.addInstallParents(this.getInstallParents());
                InstallFile win32Dll = this.createPieceFromFile("uninstaller/iawin32.dll", "iawin32.dll");
                pieces.addElement(win32Dll);
                fileAction.addVisualChild(win32Dll);
                win32Dll.addInstallParents(this.getInstallParents());
                InstallFile removeExe = this.createPieceFromFile("uninstaller/remove.exe", "remove.exe");
                pieces.addElement(removeExe);
                fileAction.addVisualChild(removeExe);
                removeExe.addInstallParents(this.getInstallParents());
                MakeRegEntry displayNameEntry = this.createDisplayNameEntry();
                pieces.addElement(displayNameEntry);
                fileAction.addVisualChild(displayNameEntry);
                displayNameEntry.addInstallParents(this.getInstallParents());
                MakeRegEntry uninstallStringEntry = this.createUninstallStringEntry();
                pieces.addElement(uninstallStringEntry);
                fileAction.addVisualChild(uninstallStringEntry);
                uninstallStringEntry.addInstallParents(this.getInstallParents());
            }
            if (InstallerUtil.isUnix) {
                InstallFile removeScript = this.createPieceFromFile("uninstaller/remove.sh", "remove.sh");
                pieces.addElement(removeScript);
                fileAction.addVisualChild(removeScript);
                removeScript.addInstallParents(this.getInstallParents());
            }
            i18nEntries = i18nFiles.elements();
            while (i18nEntries != null && ((Enumeration)i18nEntries).hasMoreElements()) {
                InstallFile i18nFile = (InstallFile)((Enumeration)i18nEntries).nextElement();
                pieces.addElement(i18nFile);
                installDirectory.addVisualChild(i18nFile);
                i18nFile.addInstallParents(this.getInstallParents());
            }
        }
        catch (ClassCastException e) {
            System.err.println("InstallUninstaller: couldn't schedule actions!");
            System.err.println("InstallUninstaller: can't install uninstaller.");
            status.addMessage("Unable to schedule Uninstaller components for installation", IAStatus.NONFATAL_ERROR);
        }
        // Counts the pieces recorded in the log: 7, plus 5 on Windows, plus one per i18n file,
        // plus 1 on Unix; the native launcher term adds 0 either way. For example, on Windows with
        // only English: 7 + 5 + 1 = 13, and if native components are omitted, 13 - 3 - 5 = 5. On
        // Unix with a French locale: 7 + 2 + 1 = 10, and neither subtraction applies there.
        int componentCount = 7 + (InstallerUtil.isWindows ? 5 : 0) + (InstallerUtil.hasNativeLauncher ? 0 : 0) + i18nFiles.size() + (InstallerUtil.isUnix ? 1 : 0);
        if (InstallerUtil.omitsNativeComponents() && !InstallerUtil.isUnix) {
            componentCount -= 3;
        }
        if (InstallerUtil.omitsNativeComponents() && InstallerUtil.isWindows) {
            componentCount -= 5;
        }
        GhostDirectory ghostDirectory = this.findGhostDirectory();
        // Depth is the number of separators in this destination, with its trailing one trimmed,
        // minus the number in the ghost directory's path.
        int depth = this.countPathDepth(InstallerUtil.trimTrailingSeparator(this.getDestinationPath())) - this.countPathDepth(ghostDirectory.getDestinationPath());
        if (ghostDirectory.getDestinationFolder().getId() == 155) {
            ++depth;
        }
        // Log entry: component count, depth below the ghost directory and the uninstaller's location
        this.getInstaller().getInstallLog().addActionEntry(this, "1 " + componentCount + " " + depth + " " + InstallerUtil.normalizePath(this.getDestinationPath()), this.getShouldUninstall());
        // user.zip, the launcher and the pieces are all installed after the entry above, so their
        // own log entries follow it.
        this.installUserZip();
        try {
            // Installs the launcher itself through MakeExecutable; its status is nested under the
            // first-pass status.
            status.addSubStatus(super.installSelf());
        }
        catch (Exception e) {
            System.err.println("Failure to install Uninstaller executable");
            e.printStackTrace();
            status.addMessage("Failure to install Uninstaller executable: " + e.toString(), IAStatus.NONFATAL_ERROR);
        }
        // The pieces go last, and installedSelf is set even if some of them failed.
        this.installPieces(pieces);
        installedSelf = true;
    }

    /**
     * Installs the pieces the uninstaller is made of; a failing piece does not stop the others. A
     * piece inside another of them installs with that one, as its visual child.
     */
    private void installPieces(Vector pieces) {
        // Only pieces whose visual parent is not in the list are installed here. uninstaller.jar
        // and the resource folder, whose parent is this action's parent, install directly. The
        // files and registry values under the resource folder, and the i18n files under their
        // folder, are skipped here. Entries that are not Installable are skipped too.
        for (int i = 0; i < pieces.size(); i++) {
            Object piece = pieces.elementAt(i);
            if (piece instanceof Installable && !pieces.contains(((InstallPiece) piece).getVisualParent())) {
                try {
                    ((Installable) piece).install();
                } catch (Exception e) {
                    System.err.println("InstallUninstaller: failed to install " + piece);
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Static and set at the end of the first pass; nothing in this class clears it.
     */
    private static boolean installedSelf;

    /** Whether the uninstaller has been installed, so that a cancelled install can be undone. */
    public static boolean hasInstalledSelf() {
        return installedSelf;
    }

    /**
     * Logs the launcher's full path, built as destination path plus name, under the MakeExecutable
     * class.
     */
    public void registerUninstaller() {
        this.getInstaller().getInstallLog().addEntry(makeExecutableClass == null ? (InstallUninstaller.makeExecutableClass = InstallUninstaller.classForName("com.zerog.ia.installer.actions.MakeExecutable")) : makeExecutableClass, String.valueOf(this.getDestinationPath()) + this.getDestinationName(), true);
    }

    /**
     * Adds 140 per counted component, fixed allowances and the user.zip estimate. On Windows the
     * fixed part is 65536 + 393216 + 6144 + 204800 + 71680 = 741376. With 10 components and a
     * 1660-byte user.zip, that gives 1400 + 741376 + 1660 = 744436. On Unix without a native
     * launcher the fixed part is 485440.
     */
    public long getSizeSelf() {
        // Estimated size of the uninstaller, its support files and its log data
        long size = 0;
        size += computeComponentSize() * 140;
        size += 65536;
        size += 393216;
        size += 6144;
        size += (InstallerUtil.isWindows || InstallerUtil.hasNativeLauncher ? 204800 : 64);
        size += (InstallerUtil.isWindows ? 71680 : 20480);
        return size += this.getUserZipSize();
    }

    /**
     * Returns a count of units, not bytes. It counts one for each installer child of the seven
     * listed types and adds the expanded file count of each InstallDirCont child. It also adds a
     * share of each ExpandFile child's archive size (size * 2.2 / 5000, truncated, so a
     * 100000-byte archive adds 44) and adds 3 for each MakeExecutable child.
     */
    private long computeComponentSize() {
        long count = 0;
        Class[] countedTypes = new Class[]{createShortcutClass == null ? (InstallUninstaller.createShortcutClass = InstallUninstaller.classForName("com.zerog.ia.installer.actions.CreateShortcut")) : createShortcutClass, customActionClass == null ? (InstallUninstaller.customActionClass = InstallUninstaller.classForName("com.zerog.ia.installer.actions.CustomAction")) : customActionClass, editEnvironmentClass == null ? (InstallUninstaller.editEnvironmentClass = InstallUninstaller.classForName("com.zerog.ia.installer.actions.EditEnvironment")) : editEnvironmentClass, makeRegEntryClass == null ? (InstallUninstaller.makeRegEntryClass = InstallUninstaller.classForName("com.zerog.ia.installer.actions.MakeRegEntry")) : makeRegEntryClass, installDirectoryClass == null ? (InstallUninstaller.installDirectoryClass = InstallUninstaller.classForName("com.zerog.ia.installer.actions.InstallDirectory")) : installDirectoryClass, installFileClass == null ? (InstallUninstaller.installFileClass = InstallUninstaller.classForName("com.zerog.ia.installer.actions.InstallFile")) : installFileClass, installZipfileClass == null ? (InstallUninstaller.installZipfileClass = InstallUninstaller.classForName("com.zerog.ia.installer.actions.InstallZipfile")) : installZipfileClass};
        for (int i = 0; i < countedTypes.length; ++i) {
            Enumeration children = this.installer.getChildrenOfType(countedTypes[i]);
            while (children.hasMoreElements()) {
                children.nextElement();
                ++count;
            }
        }
        Class[] archiveTypes = new Class[]{installDirContClass == null ? (InstallUninstaller.installDirContClass = InstallUninstaller.classForName("com.zerog.ia.installer.actions.InstallDirCont")) : installDirContClass};
        long archiveFileCount = 0;
        for (int i = 0; i < archiveTypes.length; ++i) {
            Enumeration children = this.installer.getChildrenOfType(archiveTypes[i]);
            while (children.hasMoreElements()) {
                long expandedFiles = 0;
                // Children found for the InstallDirCont type are cast to ExtractZip to read their
                // expanded file count.
                expandedFiles = ((ExtractZip)children.nextElement()).getExpArchFiles();
                archiveFileCount += expandedFiles;
                count += expandedFiles;
            }
        }
        Enumeration expandFiles = this.installer.getChildrenOfType(expandFileClass == null ? (InstallUninstaller.expandFileClass = InstallUninstaller.classForName("com.zerog.ia.installer.actions.ExpandFile")) : expandFileClass);
        long expandEstimate = 0;
        while (expandFiles.hasMoreElements()) {
            long estimate = 0;
            estimate = (long)((double)((ExpandFile)expandFiles.nextElement()).getSizeOfArchive() * 2.2 / 5000.0);
            expandEstimate += estimate;
            count += estimate;
        }
        Enumeration executables = this.installer.getChildrenOfType(makeExecutableClass == null ? (InstallUninstaller.makeExecutableClass = InstallUninstaller.classForName("com.zerog.ia.installer.actions.MakeExecutable")) : makeExecutableClass);
        long executableCount = 0;
        while (executables.hasMoreElements()) {
            executables.nextElement();
            executableCount += 3;
            count += 3;
        }
        return count;
    }

    /**
     * Walks up the visual parents until one is a GhostDirectory; returns null when none is found.
     */
    private GhostDirectory findGhostDirectory() {
        Object parent = this.getVisualParent();
        while (parent != null && !(parent instanceof GhostDirectory)) {
            parent = ((InstallPiece)parent).getVisualParent();
        }
        return (GhostDirectory)parent;
    }

    /**
     * Counts '/' characters after turning backslashes into slashes and normalizing the path. On
     * Windows a bare drive such as "C:" becomes "C:/" and counts 1, like its root. A normalized
     * "C:/Program Files/App" counts 2.
     */
    private int countPathDepth(String path) {
        String normalized = InstallerUtil.normalizePath(path.replace('\\', '/'));
        if (InstallerUtil.isWindows && normalized.length() == 2 && normalized.charAt(1) == ':') {
            normalized = String.valueOf(normalized) + "/";
        }
        int depth = 0;
        for (int i = 0; i < normalized.length(); ++i) {
            if (normalized.charAt(i) != '/') continue;
            ++depth;
        }
        return depth;
    }

    public static int getUninstallSequenceNum() {
        return 1;
    }

    /**
     * Ignores the data it is given and always returns null.
     */
    public static String[] receiveUninstallData(String data) {
        return null;
    }

    /**
     * Places the action next to this one in the visual parent and gives it this action's install
     * parents, so it is evaluated under the same rules. The cast throws ClassCastException when
     * the visual parent is not an Action, and the caller catches that.
     */
    private void insertIntoParent(Action action) throws ClassCastException {
        ((Action)this.getVisualParent()).insertVisualInstallable(action, this);
        action.addInstallParents(this.getInstallParents());
    }

    /**
     * Only a relative name is set; where the folder lands depends on where it is inserted.
     */
    private InstallDirectory createResourceDirectory() {
        InstallDirectory installDirectory = new InstallDirectory();
        installDirectory.setDestinationName("resource");
        return installDirectory;
    }

    private InstallDirectory createI18nDirectory() {
        InstallDirectory installDirectory = new InstallDirectory();
        installDirectory.setDestinationName("i18nresources");
        return installDirectory;
    }

    /**
     * Always includes the English custom resource, saved as custom_en. The current locale's
     * resource is added only when that locale's string differs from "en". For example, fr_FR gives
     * custom_en and custom_fr_FR, and en_US gives custom_en and custom_en_US. For plain "en",
     * localeFile is built but dropped.
     */
    private Vector createI18nFiles() {
        ExternalPropertyLoader externalPropertyLoader = this.installer.getExternalPropertyLoader();
        InstallFile localeFile = new InstallFile();
        InstallFile englishFile = new InstallFile();
        String currentResource = externalPropertyLoader.getCustomResourcePath(false);
        String englishResource = externalPropertyLoader.getCustomResourcePathForLocale(false, "en", "", "");
        localeFile.setSourceStream(InstallerUtil.getResourceAsStream(currentResource));
        englishFile.setSourceStream(InstallerUtil.getResourceAsStream(englishResource));
        localeFile.setDestinationName("custom_" + externalPropertyLoader.getCurrentLocale().toString());
        englishFile.setDestinationName("custom_" + new Locale("en", "").toString());
        Vector<InstallFile> files = new Vector<InstallFile>();
        files.addElement(englishFile);
        if (!externalPropertyLoader.getCurrentLocale().toString().equals(new Locale("en", "").toString())) {
            files.addElement(localeFile);
        }
        return files;
    }

    /**
     * Reads the resource from its root plus "/" plus the archive entry name, and installs it under
     * destinationName, which may differ (uninstaller/jdglue.jar becomes jdglue.zip).
     */
    private InstallFile createPieceFromFile(String resourceName, String destinationName) {
        InstallFile installFile = new InstallFile();
        String resourceRoot = InstallerUtil.getResourceRoot(resourceName);
        installFile.setSourceStream(InstallerUtil.getResourceAsStream(String.valueOf(resourceRoot) + "/" + resourceName));
        installFile.setDestinationName(destinationName);
        return installFile;
    }

    /**
     * The key is the machine-wide Windows uninstall key for the product name; the UninstallString
     * entry below writes to the same key.
     */
    private MakeRegEntry createDisplayNameEntry() {
        MakeRegEntry makeRegEntry = new MakeRegEntry();
        String productName = this.getInstaller().getProductName();
        makeRegEntry.setKey("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\" + productName);
        makeRegEntry.setValueName("DisplayName");
        makeRegEntry.setValue(productName);
        return makeRegEntry;
    }

    private MakeRegEntry createUninstallStringEntry() {
        MakeRegEntry makeRegEntry = new MakeRegEntry();
        makeRegEntry.setKey("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\" + this.getInstaller().getProductName());
        makeRegEntry.setValueName("UninstallString");
        // The full launcher path is quoted so that a path containing spaces reads as one command.
        makeRegEntry.setValue("\"" + this.getDestinationPath() + this.getDestinationName() + "\"");
        return makeRegEntry;
    }

    /**
     * Points the launcher at the UnInstall main class and sets its class path to uninstaller.jar,
     * the resource folder and user.zip. On Windows it also adds resource/jdglue.zip. With ';' as
     * separator, the Windows value reads uninstaller.jar;resource;user.zip;resource/jdglue.zip.
     */
    private void configureLauncher() {
        this.setMainClass("com.zerog.ia.installer.UnInstall");
        this.setDestinationName(this.getDestinationName());
        String basePath = "uninstaller.jar" + InstallerUtil.classPathSeparator + "resource";
        String classPath = basePath + InstallerUtil.classPathSeparator + "user.zip";
        if (InstallerUtil.isWindows) {
            classPath = String.valueOf(classPath) + InstallerUtil.classPathSeparator + "resource" + "/" + "jdglue.zip";
        }
        this.setPropertyList(new LAXPropertyData("lax.class.path", classPath, "", this.getInstaller()));
    }

    /**
     * Flushes the install log so every entry is on disk, then copies it to install.log in the
     * uninstaller's folder and deletes the original. A missing log or a failed copy throws, and
     * installSupportFiles turns that into a status message.
     */
    private void copyInstallLog() throws Exception {
        this.getInstaller().getInstallLog().flush();
        String lineSeparator = System.getProperty("line.separator");
        File logFile = this.installer.getLogFile();
        if (!logFile.exists()) {
            throw new Exception("InstallUninstaller: install log did not exist");
        }
        ZGFile targetLog = new ZGFile(String.valueOf(this.getDestinationPath()) + File.separator + "install.log");
        String marker = null;
        // When the installer's JRE check fails, the marker line is read from an existing
        // install.log before the copy overwrites it, and it is appended again afterwards.
        if (!this.installer.jreExists()) {
            marker = this.findInstallLogMarker(targetLog);
        }
        try {
            CopyFile.copy(logFile, targetLog);
        }
        catch (IOException e) {
            throw new Exception("couldn't copy log file to destination");
        }
        if (marker != null) {
            InstallerUtil.appendToFile(targetLog, String.valueOf(marker) + lineSeparator);
        }
        logFile.delete();
    }

    /**
     * Returns the first line containing the runtime class name followed by " 2", for this class
     * "com.zerog.ia.installer.actions.InstallUninstaller 2". It returns null when the file is
     * missing, is a directory, has no such line or cannot be read.
     */
    public String findInstallLogMarker(ZGFile logFile) {
        if (!logFile.exists() || logFile.isDirectory()) {
            return null;
        }
        try {
            BufferedReader bufferedReader = new BufferedReader(new FileReader(logFile));
            String line = null;
            String marker = String.valueOf(this.getClass().getName()) + " 2";
            while (((line = bufferedReader.readLine()) != null) && line.indexOf(marker) == -1) {
            }
            bufferedReader.close();
            return line;
        }
        catch (IOException e) {
            return null;
        }
    }

    public boolean getIsDefault() {
        return this.isDefault;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    /**
     * The action's own rules must pass first; after that, the install parents decide.
     */
    @Override
    public boolean evalInstallRules() {
        if (!this.checkRulesSelf()) {
            return false;
        }
        Enumeration installParents = this.getInstallParents();
        // No install parents, whether a null or an empty enumeration, means the action is not
        // installed.
        if (installParents == null) {
            return false;
        }
        // Installs when any of the install parents passes its rules
        while (installParents.hasMoreElements()) {
            if (((InstallPiece)installParents.nextElement()).evalInstallRules()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isCopyable() {
        return false;
    }

    /**
     * Turns ClassNotFoundException into the unchecked NoClassDefFoundError, so the cached-Class
     * ternaries need no try block.
     */
    public static Class classForName(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static {
        // Registers this action type with its display name and icon path when the class loads, and
        // makes sure the installing flag starts out false.
        Class actionClass = installUninstallerClass == null ? (InstallUninstaller.installUninstallerClass = InstallUninstaller.classForName("com.zerog.ia.installer.actions.InstallUninstaller")) : installUninstallerClass;
        ClassInfoManager.register(actionClass, "Install Uninstaller", "com/zerog/ia/installer/images/actions/uninstallerIcon.gif");
        installing = false;
    }
}
