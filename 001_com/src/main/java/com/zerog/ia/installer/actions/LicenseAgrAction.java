/*
 * Defines the license agreement panel action. It holds localized labels and prompts, a file
 * location made of a path and a file name, and the loaded license text. getMessageText reads that
 * file, converts HTML or decodes plain text, normalizes the result and caches it in messageText;
 * preflight runs that load early when nothing is cached. checkResources validates the file
 * location at build time and may rewrite it to a resolved location or remove the action from its
 * trees. zipTo packs the panel images and then the license file between start and end events.
 */
package com.zerog.ia.installer.actions;

import unnamed.ZeroGResourceLocator;

import unnamed.BuildLog;

import unnamed.ZipEndEvent;

import unnamed.ZipStartEvent;

import unnamed.ZeroGZipOutputStream;

import unnamed.InstallerUtil;

import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.PreflightablePanel;
import com.zerog.ia.installer.util.ZGPathManager;
import com.zerog.ia.installer.util.ZipLayer;

import java.beans.Beans;
import java.io.File;
import java.io.InputStream;

import unnamed.ClassInfoManager;
import unnamed.HtmlConverter;
import unnamed.LocaleStrings;
import unnamed.StreamUtil;

public class LicenseAgrAction extends InstallPanelAction implements PreflightablePanel {
    public static long FEATURE_SET = 536870912;
    public static final String DESCRIPTION = "Panel: License Agreement";
    public static final String INSTALL_PANEL_CLASS_NAME = "com.zerog.ia.installer.installpanels.LicenseAgrActionPanel";
    public String title;
    public String stepPrompt;
    /**
     * Directory of the license file in the form produced by
     * pathManager.createPathBasedOnAccessPath; getPath returns it as stored.
     */
    public String path;
    public String fileName;
    public String noLabel;
    public String yesLabel;
    public boolean requiresUserChoice;
    public boolean agreeWithLicenseByDefault;
    /**
     * Cached license text. An empty value means it has not been loaded, and getMessageText then
     * reads the file.
     */
    public String messageText;
    public static Class licenseAgrActionClass;

    public static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public LicenseAgrAction() {
        this.title = LocaleStrings.getString("LicenseAgrAction.title");
        this.stepPrompt = LocaleStrings.getString("LicenseAgrAction.stepPrompt");
        this.noLabel = LocaleStrings.getString("LicenseAgrUI.noCb");
        this.yesLabel = LocaleStrings.getString("LicenseAgrUI.yesCb");
        this.path = null;
        this.fileName = null;
        this.messageText = "";
        this.requiresUserChoice = true;
        this.agreeWithLicenseByDefault = true;
        this.setInstallPanelClassName(INSTALL_PANEL_CLASS_NAME);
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
        // The display-string getters resolve installer variables on each call, so the stored value
        // keeps its variable references.
        return InstallPiece.variables.substitute(this.title);
    }

    public void setPath(String accessPath) {
        this.path = InstallPiece.pathManager.createPathBasedOnAccessPath(accessPath);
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
        // Outside design time a non-empty cache is returned directly. At design time the file is
        // read again on every call.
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
            // If either the path or the name is missing, a localized "no file selected" message is
            // returned and the cache is left unchanged.
            if (filePath == null || fileName == null) {
                return LocaleStrings.getString("LicenseAgrUI.noFileSelected");
            }
            in = !Beans.isDesignTime() ? InstallerUtil.openStream(this.getInstaller().resolveRuntimeFile(filePath, fileName)) : InstallerUtil.openStream(this.getInstaller().resolveDesignFile(filePath, fileName));
            // The stream above is opened from resolveRuntimeFile at run time and from
            // resolveDesignFile at design time. If no stream opens, a fixed message is returned
            // and nothing is cached.
            if (in == null) {
                return "Unable to locate the selected file.";
            }
            // The extension check ignores case, so "LICENSE.HTM" goes through HtmlConverter; any
            // other name is read as raw bytes.
            if (fileName.toLowerCase().endsWith(".html") || fileName.toLowerCase().endsWith(".htm")) {
                this.messageText = HtmlConverter.convert(in);
                this.messageText = InstallerUtil.normalizeText(this.messageText);
            } else {
                byte[] fileBytes = StreamUtil.readFully(in);
                // Decodes the bytes with the platform default charset, then expands escaped
                // Unicode sequences and normalizes the text.
                this.messageText = new String(fileBytes);
                // Drops the byte-array reference before requesting garbage collection, so the raw
                // copy of the file can be reclaimed.
                fileBytes = null;
                System.gc();
                this.messageText = com.zerog.common.java.lang.StringUtil.convertFromEscapedUnicode(this.messageText);
                this.messageText = InstallerUtil.normalizeText(this.messageText);
            }
        }
        catch (Exception e) {
            // Any failure while reading is printed and reported as a localized "no file text"
            // message instead of the cached text.
            e.printStackTrace();
            return LocaleStrings.getString("LicenseAgrUI.noFileText");
        }
        return this.messageText;
    }

    public void setNoLabel(String noLabel) {
        this.noLabel = noLabel;
    }

    public String getNoLabel() {
        return InstallPiece.variables.substitute(this.noLabel);
    }

    public void setYesLabel(String yesLabel) {
        this.yesLabel = yesLabel;
    }

    public String getYesLabel() {
        return InstallPiece.variables.substitute(this.yesLabel);
    }

    public void setRequiresUserChoice(boolean requiresUserChoice) {
        this.requiresUserChoice = requiresUserChoice;
    }

    public boolean getRequiresUserChoice() {
        return this.requiresUserChoice;
    }

    public void setAgreeWithLicenseByDefault(boolean agreeWithLicenseByDefault) {
        this.agreeWithLicenseByDefault = agreeWithLicenseByDefault;
    }

    public boolean getAgreeWithLicenseByDefault() {
        return this.agreeWithLicenseByDefault;
    }

    @Override
    public boolean checkResources() {
        // Images are checked first. A panel that has neither a path nor a file name counts as
        // valid.
        this.checkResourcesImages();
        if (this.getPath() == null && this.getFileName() == null) {
            return true;
        }
        // Builds the file path twice, once with variables substituted and once raw, each as
        // directory plus separator plus file name, and asks the resource locator how the file can
        // be reached.
        String substitutedPath = InstallerUtil.normalizePath(new StringBuffer().append(ZGPathManager.getInstance().getSubstitutedFilePath(this.getPath())).append(File.separator).append(this.getFileName()).toString());
        boolean validResource = false;
        boolean resolved = false;
        int accessResult = ZeroGResourceLocator.checkAccessPath(substitutedPath, InstallerUtil.normalizePath(new StringBuffer().append(this.getPath()).append(File.separator).append(this.getFileName()).toString()));
        // Result 0 accepts the file. Result 1 runs this whole check again and uses its outcome.
        // Result 2 asks the locator for a canonical location and adopts it. Result 3, or any other
        // value, leaves the resource unresolved.
        switch (accessResult) {
            case 0: {
                validResource = true;
                resolved = true;
                break;
            }
            case 1: {
                validResource = this.checkResources();
                resolved = true;
                break;
            }
            case 2: {
                // take over the location found for the missing file
                String filePath = ZeroGResourceLocator.resolveCanonicalPath(substitutedPath, this.getInstaller());
                // When a location is found, its parent directory goes to setPath with exactly one
                // trailing separator, and its last element becomes the file name; a found
                // /opt/docs/license.txt gives setPath "/opt/docs/" and the name "license.txt". A
                // null result leaves both flags false.
                if (filePath != null) {
                    File installFile = new File(filePath);
                    if (installFile.getParent() != null) {
                        if (installFile.getParent().endsWith(File.separator)) {
                            this.setPath(installFile.getParent());
                        } else {
                            this.setPath(new StringBuffer().append(installFile.getParent()).append(File.separator).toString());
                        }
                    }
                    this.setFileName(installFile.getName());
                    validResource = true;
                    resolved = true;
                }
                break;
            }
            case 3: {
                break;
            }
        }
        // Only an unresolved result removes the action from its trees. A result 1 whose recheck
        // fails keeps the action in place.
        if (!validResource && !resolved) {
            this.removeFromTrees();
        }
        return validResource;
    }

    public void zipImages(ZipLayer namedZipLayer) throws Exception {
        // Gives access to the inherited zipTo, which this class's own zipTo replaces.
        super.zipTo(namedZipLayer);
    }

    @Override
    public void zipTo(ZipLayer namedZipLayer) throws Exception {
        // Parent content is packed before the start event, so the two events bracket only the
        // license file.
        this.zipImages(namedZipLayer);
        this.processEvent(new ZipStartEvent(this));
        String name = this.getFileName();
        String accessPath = this.getPath();
        // The archive entry uses the variable-substituted path, and its source comes from
        // resolveRuntimeFile on that same path and name. A failure is logged with this action's
        // label and rethrown to the caller.
        String path = InstallPiece.pathManager.getSubstitutedFilePath(accessPath);
        if (name != null) {
            try {
                namedZipLayer.addFile(path, "path", name, "fileName", this, 8, Installer.resolveRuntimeFile(path, name));
            }
            catch (Exception ex) {
                BuildLog.getInstance().addErrorDetail(this.getVisualNameSelf(), name, path, ex.getMessage());
                throw ex;
            }
        } else {
            // A missing file name is only logged as an error; the end event is still sent.
            BuildLog.getInstance().addError(new StringBuffer().append(this.getVisualNameSelf()).append(": No text/html file specified for action panel").toString(), false);
        }
        this.processEvent(new ZipEndEvent(this));
    }

    @Override
    public void zipCustomCodeSelf(ZeroGZipOutputStream namedZipLayer) {
    }

    @Override
    public String getVisualNameSelf() {
        String discriminatingName = this.getTitle();
        if (discriminatingName == null || discriminatingName.equals("")) {
            discriminatingName = "<No Title Indicated>";
        }
        return new StringBuffer().append(DESCRIPTION).append(": ").append(discriminatingName).toString();
    }

    public static boolean canBeDisplayed() {
        return Installer.featureIsEnabled(FEATURE_SET);
    }

    @Override
    public boolean hasInstallPermissions() {
        return Installer.featureIsEnabled(FEATURE_SET);
    }

    public static boolean canBePreAction() {
        return true;
    }

    public static boolean canBePostAction() {
        return false;
    }

    @Override
    public String[] getExternalizedProperties() {
        return new String[]{"imagePath", "imageName", "title", "stepPrompt", "path", "fileName"};
    }

    public static String[] getSerializableProperties() {
        return new String[]{"imageOption", "imagePath", "imageName", "title", "stepPrompt", "path", "fileName",
                "requiresUserChoice", "agreeWithLicenseByDefault"};
    }

    static {
        Class scriptClass = null;
        if (licenseAgrActionClass == null) {
            licenseAgrActionClass = scriptClass = LicenseAgrAction.class$("com.zerog.ia.installer.actions.LicenseAgrAction");
        } else {
            scriptClass = licenseAgrActionClass;
        }
        // Registers with a null icon path, unlike the console variant, which passes an icon.
        ClassInfoManager.register(scriptClass, "Panel: License Agreement", null);
    }
}
