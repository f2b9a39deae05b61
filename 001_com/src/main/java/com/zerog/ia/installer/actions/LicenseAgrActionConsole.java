/*
 * Defines the console form of the license agreement step. It holds localized prompts, the license
 * file location and the cached license text. As in the panel action, getMessageText loads and
 * normalizes the file once at run time, and preflight runs that load when nothing is cached. zipTo
 * packs the parent content and then the license file between start and end events. This class
 * defines no resource check or feature flag of its own.
 */
package com.zerog.ia.installer.actions;

import unnamed.BuildLog;

import unnamed.ZipEndEvent;

import unnamed.ZipStartEvent;

import unnamed.ZeroGZipOutputStream;

import unnamed.InstallerUtil;

import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.PreflightableConsole;
import com.zerog.ia.installer.util.ZipLayer;

import java.beans.Beans;
import java.io.InputStream;

import unnamed.ClassInfoManager;
import unnamed.HtmlConverter;
import unnamed.LocaleStrings;
import unnamed.StreamUtil;

public class LicenseAgrActionConsole extends InstallConsoleAction implements PreflightableConsole {
    public static final String DESCRIPTION = "Console: License Agreement";
    public static final String INSTALL_CONSOLE_CLASS_NAME = "com.zerog.ia.installer.consoles.LicenseAgrActionConsoleUI";
    public String title;
    public String stepPrompt;
    public String path;
    public String fileName;
    public String choicePrompt;
    /**
     * Cached license text. An empty value makes getMessageText read the file.
     */
    public String messageText;
    public static Class licenseAgrActionConsoleClass;

    public static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public LicenseAgrActionConsole() {
        this.title = LocaleStrings.getString("LicenseAgrActionConsole.title");
        this.stepPrompt = LocaleStrings.getString("LicenseAgrActionConsole.stepPrompt");
        this.path = null;
        this.fileName = null;
        this.messageText = "";
        this.choicePrompt = LocaleStrings.getString("LicenseAgrActionConsole.choicePrompt");
        this.setInstallConsoleClassName("com.zerog.ia.installer.consoles.LicenseAgrActionConsoleUI");
    }

    @Override
    public synchronized void preflight() {
        if (this.messageText == null || this.messageText.length() == 0) {
            this.getMessageText();
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        // Resolves installer variables on every read, while the stored title keeps its variable
        // references.
        return InstallPiece.variables.substitute(this.title);
    }

    /**
     * Stores the value unchanged, whereas the panel action converts it through the path manager.
     */
    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return this.path;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setStepPrompt(String stepPrompt) {
        this.stepPrompt = stepPrompt;
    }

    public String getStepPrompt() {
        return InstallPiece.variables.substitute(this.stepPrompt);
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public synchronized String getMessageText() {
        // At run time a non-empty cache is returned as is. At design time the file is read again
        // on each call.
        if (!Beans.isDesignTime() && this.messageText.length() != 0) {
            if (this.messageText != null) {
                return this.messageText;
            }
            return "";
        }
        InputStream in = null;
        try {
            String filePath = this.getPath();
            String fileName = this.getFileName();
            // A missing path or name returns a localized notice and leaves the cache untouched.
            if (filePath == null || fileName == null) {
                return LocaleStrings.getString("LicenseAgrUI.noFileSelected");
            }
            in = !Beans.isDesignTime() ? InstallerUtil.openStream(this.getInstaller().resolveRuntimeFile(filePath, fileName)) : InstallerUtil.openStream(this.getInstaller().resolveDesignFile(filePath, fileName));
            // Names ending in .html or .htm, in any letter case, go through HTML conversion;
            // everything else is read as bytes.
            if (fileName.toLowerCase().endsWith(".html") || fileName.toLowerCase().endsWith(".htm")) {
                this.messageText = HtmlConverter.convert(in);
                this.messageText = InstallerUtil.normalizeText(this.messageText);
            } else {
                byte[] fileBytes = StreamUtil.readFully(in);
                // The bytes are decoded with the platform default charset before escaped Unicode
                // is expanded and the text is normalized.
                this.messageText = new String(fileBytes);
                // Clearing the reference before System.gc lets the raw byte copy be collected.
                fileBytes = null;
                System.gc();
                this.messageText = com.zerog.common.java.lang.StringUtil.convertFromEscapedUnicode(this.messageText);
                this.messageText = InstallerUtil.normalizeText(this.messageText);
            }
        }
        catch (Exception e) {
            // Any exception is printed and turned into a localized "no file text" message.
            e.printStackTrace();
            return LocaleStrings.getString("LicenseAgrUI.noFileText");
        }
        return this.messageText;
    }

    @Override
    public void zipTo(ZipLayer namedZipLayer) throws Exception {
        // Packs the parent content first, so the start and end events surround only the license
        // file.
        super.zipTo(namedZipLayer);
        this.processEvent(new ZipStartEvent(this));
        String name = this.getFileName();
        String accessPath = this.getPath();
        String path = InstallPiece.pathManager.getSubstitutedFilePath(accessPath);
        if (name != null) {
            try {
                // The entry is stored under the variable-substituted path, but the source file is
                // resolved from the unsubstituted getPath and getFileName values. Failures are
                // logged with the action label and rethrown.
                namedZipLayer.addFile(path, "path", name, "fileName", this, 8, Installer.resolveRuntimeFile(this.getPath(), this.getFileName()));
            }
            catch (Exception ex) {
                BuildLog.getInstance().addErrorDetail(this.getVisualNameSelf(), name, path, ex.getMessage());
                throw ex;
            }
        } else {
            // A missing file name only logs an error; the end event still follows.
            BuildLog.getInstance().addError(new StringBuffer().append(this.getVisualNameSelf()).append(": No text/html file specified for console action").toString(), false);
        }
        this.processEvent(new ZipEndEvent(this));
    }

    @Override
    public void zipCustomCodeSelf(ZeroGZipOutputStream zipLayer) {
    }

    @Override
    public String getVisualNameSelf() {
        String discriminatingName = this.getTitle();
        if (discriminatingName == null || discriminatingName.equals("")) {
            discriminatingName = "<No Title Indicated>";
        }
        return new StringBuffer().append(DESCRIPTION).append(": ").append(discriminatingName).toString();
    }

    public static boolean canBePreAction() {
        return true;
    }

    public static boolean canBePostAction() {
        return false;
    }

    @Override
    public String[] getExternalizedProperties() {
        // Holds the same four names that getSerializableProperties returns.
        return new String[]{"title", "stepPrompt", "path", "fileName"};
    }

    public static String[] getSerializableProperties() {
        return new String[]{"title", "stepPrompt", "path", "fileName"};
    }

    static {
        Class scriptClass = null;
        if (licenseAgrActionConsoleClass == null) {
            // Loads and caches the class on first initialization, then registers it with its label
            // and console icon.
            licenseAgrActionConsoleClass = scriptClass = LicenseAgrActionConsole.class$("com.zerog.ia.installer.actions.LicenseAgrActionConsole");
        } else {
            scriptClass = licenseAgrActionConsoleClass;
        }
        ClassInfoManager.register(scriptClass, "Console: License Agreement", "com/zerog/ia/installer/images/actions/consoleIcon.gif");
    }
}
