/*
 * Runs a plug-in class that implements CustomCodeAction as an install step and, when uninstall is
 * enabled, runs it again at uninstall time. At build time zipCustomCodeSelf copies every entry of
 * the chosen jar or zip into the installer archive. At install time installSelf creates the
 * plug-in once per object, hands it an InstallerProxy, and records the class name plus whatever
 * the plug-in wrote to its log output as an uninstall entry. At uninstall, receiveUninstallData
 * splits that entry at its first space and keeps the tail in static fields, which the plug-in
 * reads back through UninstallerAccessCAImpl.getLogInput. The static proxies, uninstall class name
 * and argument are shared by all instances, and each constructor or uninstall call overwrites
 * them.
 */
package com.zerog.ia.installer.actions;

import unnamed.ZeroGResourceLocator;

import unnamed.BuildLog;

import unnamed.ZeroGZipOutputStream;

import java.util.zip.ZipFile;

import java.util.zip.ZipEntry;

import com.zerog.ia.api.priv.I18NAccessImpl;
import com.zerog.ia.api.priv.InstallerAccess;
import com.zerog.ia.api.priv.InstallerControlImpl;
import com.zerog.ia.api.priv.ResourceAccessImpl;
import com.zerog.ia.api.priv.UninstallerAccess;
import com.zerog.ia.api.priv.VariableAccessImpl;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.FatalInstallException;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.NonfatalInstallException;
import com.zerog.ia.api.pub.UninstallerProxy;
import com.zerog.ia.installer.Action;
import com.zerog.ia.installer.IAStatus;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.ZGPathManager;

import java.beans.Beans;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

import unnamed.ClassInfoManager;
import unnamed.LogInputReader;
import unnamed.LogOutputBuffer;
import unnamed.UninstallableAction;

public final class CustomAction extends Action implements UninstallableAction {

    /**
     * Path of the jar or zip holding the plug-in, stored in the form setCodeArchive produces;
     * storeCodeArchive and checkResources read it.
     */
    public String codeArchive;
    /**
     * Raw class name, which may hold installer variables; getClientClassFullName substitutes them
     * on each read.
     */
    public String clientClassFullName;
    /**
     * Taken from instanceCount when the object is built, so the first instance gets 0, the next 1,
     * and so on; setREF can overwrite it.
     */
    public int ref;
    /**
     * Plug-in instance cached by loadAction; transient, so default Java serialization skips it and
     * it is recreated on first use.
     */
    public transient CustomCodeAction action;
    /**
     * Counts constructed instances; each constructor reads it and then adds one.
     */
    public static int instanceCount = 0;
    /**
     * Mask handed to Installer.featureIsEnabled by canBeDisplayed and hasInstallPermissions; it is
     * the single bit 2^16.
     */
    public static long featureFlag = 65536L;
    /**
     * Replaced by every constructor, so it holds the proxy built by the most recently constructed
     * instance.
     */
    public static InstallerProxy installerProxy = null;
    public static UninstallerProxy uninstallerProxy = null;
    /**
     * Plug-in created by the latest receiveUninstallData call.
     */
    public static CustomCodeAction uninstallAction;
    public static String uninstallClassName;
    /**
     * Text after the first space of the uninstall entry; UninstallerAccessCAImpl builds its log
     * reader from it.
     */
    public static String uninstallArgument;
    public static Class customActionClass;

    static {
        // Registers the class under its designer label and icon path, resolving the Class object
        // by name only if the cache field is still null.
        ClassInfoManager.register(customActionClass == null ? (customActionClass = class$("com.zerog.ia.installer.actions.CustomAction")) : customActionClass, "Execute Custom Code", "com/zerog/ia/installer/images/actions/CustomAction.gif");
    }

    /**
     * Builds fresh proxies and replaces the shared static ones; installerProxy wraps this
     * instance's installer field at construction time.
     */
    public CustomAction() {
        InstallerAccessCAImpl installerAccessCAImpl = new InstallerAccessCAImpl();
        installerProxy = new InstallerProxy(new ResourceAccessImpl(), new VariableAccessImpl(), new I18NAccessImpl(), installerAccessCAImpl, new InstallerControlImpl(installer));
        uninstallerProxy = new UninstallerProxy(new ResourceAccessImpl(), new I18NAccessImpl(), new UninstallerAccessCAImpl());
        ref = instanceCount++;
    }

    /**
     * At design time the name is built from the class name, e.g. "Execute Custom Code: my.Step",
     * or a placeholder when the name is null or empty. At runtime it loads the plug-in and returns
     * its install status message; it returns "" if the class can't be loaded or the message call
     * throws a RuntimeException.
     */
    public String getVisualNameSelf() {
        if (Beans.isDesignTime()) {
            String s = null;
            if (getClientClassFullName() != null && !getClientClassFullName().equals("")) {
                s = getClientClassFullName();
            } else {
                s = "<No Class Indicated>";
            }
            return (new StringBuffer()).append("Execute Custom Code: ").append(s).toString();
        }
        String message = null;
        CustomCodeAction customCodeAction = null;
        try {
            // The static proxies are set before loadAction, so they are already in place when the
            // plug-in instance is created.
            CustomCodeAction.setInstallerProxy(installerProxy);
            CustomCodeAction.setUninstallerProxy(uninstallerProxy);
            customCodeAction = loadAction();
        } catch (ClassNotFoundException e) {
            System.err.println("Execute Custom Code");
            System.err.println((new StringBuffer()).append("    class ").append(getClientClassFullName()).append(" unavailable.").toString());
            return "";
        }
        try {
            message = customCodeAction.getInstallStatusMessage();
        } catch (RuntimeException e) {
            System.err.println("Execute Custom Code");
            System.err.println((new StringBuffer()).append("    class ").append(getClientClassFullName()).append(".getInstallStatusMessage() runtime exception:").toString());
            e.printStackTrace();
            message = "";
        }
        return message;
    }

    /**
     * Copies the entries of this action's code archive into the installer archive being built; all
     * the work is done by storeCodeArchive.
     */
    public void zipCustomCodeSelf(ZeroGZipOutputStream archiveWriter) {
        storeCodeArchive(this, codeArchive, archiveWriter);
    }

    /**
     * Never throws for failures in the custom code; each failure is written to the returned status
     * instead. FatalInstallException is recorded as FATAL_ERROR, and every other failure as
     * NONFATAL_ERROR.
     */
    public IAStatus installSelf() throws Exception {
        // Every failure caught below appends a line to this status; no line is added when install
        // returns normally.
        IAStatus status = new IAStatus((new StringBuffer()).append("Custom Action:            ").append(getClientClassFullName()).toString());
        status.setDestinationName(getClientClassFullName());
        try {
            // A fresh access object per run means readLogContents below returns only the output
            // written during this install call, through the proxy handed in or the static one.
            InstallerAccessCAImpl installerAccessCAImpl = new InstallerAccessCAImpl();
            InstallerProxy proxy = new InstallerProxy(new ResourceAccessImpl(), new VariableAccessImpl(), new I18NAccessImpl(), installerAccessCAImpl, new InstallerControlImpl(getInstaller()));
            CustomCodeAction.setInstallerProxy(proxy);
            CustomCodeAction.setUninstallerProxy(uninstallerProxy);
            // loadAction reuses the cached instance, so repeated installSelf calls on the same
            // object invoke install on the same plug-in object, each time with a new proxy.
            CustomCodeAction customCodeAction = loadAction();
            customCodeAction.install(proxy);
            // The uninstall entry is added only after install returns normally; any exception
            // jumps to a catch below and skips it.
            if (getShouldUninstall()) {
                // The uninstall data is the class name, a space, then the action's logged output
                getInstaller().getInstallInfoManager().addUninstallEntry(this, (new StringBuffer()).append(getClientClassFullName()).append(" ").append(installerAccessCAImpl.readLogContents()).toString(), true);
            }
        } catch (ClassNotFoundException e) {
            System.err.println("Execute Custom Code");
            System.err.println((new StringBuffer()).append("    class ").append(getClientClassFullName()).append(" unavailable.").toString());
            status.appendStatus((new StringBuffer()).append("    class ").append(getClientClassFullName()).append(" unavailable.").toString(), IAStatus.NONFATAL_ERROR);
        } catch (FatalInstallException e) {
            System.err.println("Execute Custom Code");
            System.err.println((new StringBuffer()).append("    class ").append(getClientClassFullName()).append(" FatalInstallException.").toString());
            status.appendStatus((new StringBuffer()).append("    class ").append(getClientClassFullName()).append(" FatalInstallException.").toString(), IAStatus.FATAL_ERROR);
        } catch (NonfatalInstallException e) {
            System.err.println("Execute Custom Code");
            System.err.println((new StringBuffer()).append("    class ").append(getClientClassFullName()).append(" NonfatalInstallException.").toString());
            status.appendStatus((new StringBuffer()).append("    class ").append(getClientClassFullName()).append(" NonfatalInstallException.").toString(), IAStatus.NONFATAL_ERROR);
        } catch (RuntimeException e) {
            System.err.println("Execute Custom Code");
            System.err.println((new StringBuffer()).append("    class ").append(getClientClassFullName()).append(".install() runtime exception:").toString());
            e.printStackTrace();
            status.appendStatus((new StringBuffer()).append("    class ").append(getClientClassFullName()).append(".install() runtime exception:").toString(), IAStatus.NONFATAL_ERROR);
        } catch (Throwable e) {
            System.err.println("Execute Custom Code");
            System.err.println((new StringBuffer()).append("    class ").append(getClientClassFullName()).append(".install() Unexpected Fatal Error:").toString());
            e.printStackTrace();
            status.appendStatus((new StringBuffer()).append("    class ").append(getClientClassFullName()).append(".install() Unexpected Fatal Error:").toString(), IAStatus.NONFATAL_ERROR);
        }
        return status;
    }

    /**
     * Takes the entry installSelf stored, e.g. "my.Step abc", so the class is my.Step and its log
     * input reads "abc". Load and uninstall failures are printed rather than thrown, and the
     * result is always an empty array. Other InstallException subtypes produce no output.
     * setUninstallData runs outside the try block, so a malformed entry throws straight out.
     */
    public static String[] receiveUninstallData(String s) {
        setUninstallData(s);
        try {
            // Set before the class is made: plug-ins read it in their static initializers.
            UninstallerProxy proxy = new UninstallerProxy(new ResourceAccessImpl(), new I18NAccessImpl(), new UninstallerAccessCAImpl());
            CustomCodeAction.setUninstallerProxy(proxy);
            // Uses the static class name parsed above, not an instance field, because this runs
            // without a CustomAction object.
            uninstallAction = instantiateCustomCode(uninstallClassName);
            ClassInfoManager.register(uninstallAction.getClass());
            uninstallAction.uninstall(proxy);
        } catch (ClassNotFoundException e) {
            System.err.println("Execute Custom Code");
            System.err.println((new StringBuffer()).append("    class ").append(uninstallClassName).append(" unavailable.").toString());
        } catch (FatalInstallException e) {
            System.err.println("Execute Custom Code");
            System.err.println((new StringBuffer()).append("    class ").append(uninstallClassName).append(" FatalInstallException.").toString());
        } catch (NonfatalInstallException e) {
            System.err.println("Execute Custom Code");
            System.err.println((new StringBuffer()).append("    class ").append(uninstallClassName).append(" NonfatalInstallException.").toString());
        } catch (InstallException e) {
        } catch (RuntimeException e) {
            System.err.println("Execute Custom Code");
            System.err.println((new StringBuffer()).append("    class ").append(uninstallClassName).append(".uninstall() runtime exception:").toString());
            e.printStackTrace();
        }
        return new String[0];
    }

    /**
     * This class's uninstall sequence number; DeleteDirectory and DeleteFile return 2060 and 2065.
     */
    public static int getUninstallSequenceNum() {
        return 1500;
    }

    /**
     * Returns null for any input.
     */
    public static String getUninstallFilePath(String s) {
        return null;
    }

    /**
     * Returns null for any input.
     */
    public static String getUninstallDisplayName(String s) {
        return null;
    }

    // Splits the uninstall data into the class name before the first space and the argument after it
    public static void setUninstallData(String s) {
        uninstallClassName = extractUninstallClassName(s);
        uninstallArgument = extractUninstallArgument(s);
    }

    /**
     * For "my.Step a b" this returns "my.Step"; with no space, indexOf gives -1 and substring
     * throws StringIndexOutOfBoundsException.
     */
    public static String extractUninstallClassName(String s) {
        return s.substring(0, s.indexOf(' '));
    }

    /**
     * For "my.Step a b" this returns "a b"; with no space, -1 + 1 = 0, so the whole string is
     * returned.
     */
    public static String extractUninstallArgument(String s) {
        return s.substring(s.indexOf(' ') + 1);
    }

    /**
     * Creates the plug-in through its public no-argument constructor and turns every load failure
     * it handles into ClassNotFoundException: a null or empty name, NoClassDefFoundError, an
     * abstract or interface type, an inaccessible constructor, or a wrong type. Anything else
     * thrown by the class's static initializer or constructor propagates unchanged.
     */
    private static CustomCodeAction instantiateCustomCode(String s) throws ClassNotFoundException {
        Object instance;
        try {
            if (s == null || s.equals("")) {
                System.err.println("Execute Custom Code: ");
                System.err.println("    no client class was specified,");
                System.err.println("    or we haven't been initialized yet.");
                throw new ClassNotFoundException();
            }
            instance = Class.forName(s).newInstance();
        } catch (NoClassDefFoundError e) {
            throw new ClassNotFoundException(s);
        } catch (InstantiationException e) {
            System.err.println("Execute Custom Code: ");
            System.err.println((new StringBuffer()).append("    ").append(s).append(" is an interface or an abstract class.").toString());
            throw new ClassNotFoundException(s);
        } catch (IllegalAccessException e) {
            System.err.println("Execute Custom Code: ");
            System.err.println((new StringBuffer()).append("    ").append(s).append(" or its default constructor is not public").toString());
            throw new ClassNotFoundException(s);
        }
        // The type check runs after construction, so the constructor of a class that is not a
        // CustomCodeAction has already run.
        if (!(instance instanceof CustomCodeAction)) {
            System.err.println("Execute Custom Code: ");
            System.err.println((new StringBuffer()).append("    ").append(s).append(" does not implement com.zerog.ia.pub.CustomCodeAction").toString());
            throw new ClassNotFoundException(s);
        } else {
            return (CustomCodeAction) instance;
        }
    }

    /**
     * A successful load is cached in action; a failed load leaves action null, so the next call
     * tries again. After the first load, a later change to the class name has no effect.
     */
    private CustomCodeAction loadAction() throws ClassNotFoundException {
        if (action != null) {
            return action;
        } else {
            String s = getClientClassFullName();
            action = instantiateCustomCode(s);
            return action;
        }
    }

    /**
     * Copies each entry of the zip at codeArchive, with path variables substituted, into
     * archiveWriter under the same entry name. A null archive logs a build error and returns. On
     * IOException archiveEntry still holds the last entry read, so the error detail names that
     * entry, or the archive path if no entry was reached. The method is static and takes the
     * owning piece, so that piece is used only for its display name in error messages.
     */
    static void storeCodeArchive(InstallPiece piece, String codeArchive, ZeroGZipOutputStream archiveWriter) {
        ZipEntry archiveEntry = null;
        try {
            if (codeArchive == null) {
                BuildLog.getInstance().addError((new StringBuffer()).append(piece.getVisualNameSelf()).append(": No code archive was selected!").toString(), false);
                return;
            }
            ZipFile archiveReader = new ZipFile(InstallPiece.pathManager.getSubstitutedFilePath(codeArchive));
            Enumeration entries = archiveReader.entries();
            while (entries.hasMoreElements()) {
                archiveEntry = (ZipEntry) entries.nextElement();
                InputStream entryStream = archiveReader.getInputStream(archiveEntry);
                archiveWriter.addStream(archiveEntry.getName(), entryStream, 8);
                entryStream.close();
            }
            archiveReader.close();
        } catch (IOException e) {
            String errorMessage = null;
            if (codeArchive == null) {
                errorMessage = "No code archive was selected!";
                BuildLog.getInstance().addError((new StringBuffer()).append(piece.getVisualNameSelf()).append(": No code archive was selected!").toString(), false);
            } else {
                errorMessage = "There was an I/O error storing the classes.";
                e.printStackTrace();
                File file = new File(archiveEntry != null ? archiveEntry.getName() : InstallPiece.pathManager.getSubstitutedFilePath(codeArchive));
                String fileName = file.getName();
                String absolutePath = file.getAbsolutePath();
                BuildLog.getInstance().addErrorDetail(piece.getVisualNameSelf(), fileName, InstallPiece.pathManager.getSubstitutedFilePath(codeArchive), errorMessage);
            }
        }
    }

    /**
     * Displayable only when the featureFlag bit is enabled in the installer.
     */
    public static boolean canBeDisplayed() {
        return Installer.featureIsEnabled(featureFlag);
    }

    public boolean hasInstallPermissions() {
        return Installer.featureIsEnabled(featureFlag);
    }

    public static boolean canBePreAction() {
        return true;
    }

    public static boolean canBePostAction() {
        return true;
    }

    public String[] getExternalizedProperties() {
        return null;
    }

    /**
     * Case-insensitive suffix check: "Lib.JAR" and "code.zip" pass, while null and "code.tar"
     * fail.
     */
    public boolean isArchiveFile(String s) {
        return s != null && (s.toLowerCase().endsWith(".jar") || s.toLowerCase().endsWith(".zip"));
    }

    /**
     * Branches on the result code from checkAccessPath. Code 0 is valid as is. Code 2 is valid
     * only if a canonical path is found, which also replaces codeArchive. Code 1 runs this whole
     * check again. Any other code leaves both flags false. A substituted class name that is null
     * or shorter than 3 characters, e.g. "ab", forces both flags false. The piece is removed from
     * its trees only when both flags are false.
     */
    public boolean checkResources() {
        String substitutedPath = ZGPathManager.getInstance().getSubstitutedFilePath(getCodeArchive());
        int accessResult = ZeroGResourceLocator.checkAccessPath(substitutedPath, getCodeArchive());
        boolean validResource = false;
        boolean resolved = false;
        switch (accessResult) {
            case 0:
                validResource = true;
                resolved = true;
                break;

            case 2:
                String canonicalPath = ZeroGResourceLocator.resolveCanonicalPath(substitutedPath, getInstaller());
                if (canonicalPath != null) {
                    setCodeArchive(canonicalPath);
                    validResource = true;
                    resolved = true;
                }
                break;

            case 1:
                validResource = checkResources();
                resolved = true;
                break;
        }
        if (getClientClassFullName() == null || getClientClassFullName().length() < 3) {
            validResource = false;
            resolved = false;
        }
        if (!validResource && !resolved) removeFromTrees();
        return validResource;
    }

    /**
     * Only these three properties are listed; action and ref are not among them.
     */
    public static String[] getSerializableProperties() {
        return new String[] {"codeArchive", "clientClassFullName", "shouldUninstall"};
    }

    public String getCodeArchive() {
        return codeArchive;
    }

    /**
     * Stores the path converted by createPathBasedOnAccessPath, so getCodeArchive can return a
     * different string than the one passed in.
     */
    public void setCodeArchive(String s) {
        codeArchive = ZGPathManager.getInstance().createPathBasedOnAccessPath(s);
    }

    public String getClientClassFullName() {
        return InstallPiece.variables.substitute(clientClassFullName);
    }

    public void setClientClassFullName(String s) {
        clientClassFullName = s;
    }

    public int getREF() {
        return ref;
    }

    public void setREF(int i) {
        ref = i;
    }

    /**
     * Resolves a class by name for the static initializer, rethrowing ClassNotFoundException as
     * NoClassDefFoundError so no checked exception escapes.
     */
    public static Class class$(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Read by UninstallerAccessCAImpl when it first builds its log reader, so receiveUninstallData
     * must have set it before then.
     */
    public static String getUninstallArgument() {
        return uninstallArgument;
    }

    /**
     * Inner class, so each instance is bound to the CustomAction that created it. getLogOutput and
     * readLogContents share one LogOutputBuffer, created lazily by whichever is called first.
     */
    class InstallerAccessCAImpl implements InstallerAccess {

        public LogOutputBuffer logOutput;
        public final CustomAction owner;

        /**
         * new File("") is an empty relative path; its absolute form is the JVM's working
         * directory.
         */
        public File getParentDirectory() {
            return new File("");
        }

        public DataOutput getLogOutput() {
            if (logOutput == null) {
                logOutput = new LogOutputBuffer();
            }
            return logOutput;
        }

        /**
         * Progress reports from the plug-in are ignored.
         */
        public void setProgressPercentage(int i) {
        }

        /**
         * If the plug-in never asked for log output, this creates an empty buffer and returns its
         * content.
         */
        public String readLogContents() {
            if (logOutput == null) {
                logOutput = new LogOutputBuffer();
            }
            return logOutput.getContent();
        }

        public InstallerAccessCAImpl() {
            super();
            owner = CustomAction.this;
        }
    }

    /**
     * Static nested class with no link to an instance. It reads the static uninstall argument only
     * on the first getLogInput call and then keeps that reader, so later argument changes are not
     * seen.
     */
    static class UninstallerAccessCAImpl implements UninstallerAccess {

        public LogInputReader logInput;

        public DataInput getLogInput() {
            if (logInput == null) {
                logInput = new LogInputReader(getUninstallArgument());
            }
            return logInput;
        }

        public UninstallerAccessCAImpl() {
        }
    }
}
