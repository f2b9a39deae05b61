package com.zerog.ia.auto.project;

import java.io.File;

/**
 * Layout and look of the installer frame. The background image location is stored split into a
 * path and a name.
 */
public final class InstallerFrame extends ProjectObject {
    private boolean displayBelevedLogo;
    private boolean useBackgroundImage;
    private String backgroundImagePath;
    private String backgroundImageName;
    private boolean fitBackgroundImageHorizontally;
    private boolean fitBackgroundImageVertically;
    private int installerFrameWidth;
    private int installerFrameHeight;
    private boolean enablePathSubst;
    private String uninstallerTitle;
    private boolean useBorderedInstallerPanel;
    private int titleTextColorRGB;
    private boolean useSystemTitleTextColorRGB;
    /**
     * The only explicit default here. Other fields keep Java defaults, so width, height and title
     * color start at 0, booleans at false and strings null.
     */
    private BiDiImageOrientation backgrdImageOrientationForBidi = BiDiImageOrientation.RIGHT_TO_LEFT;
    /**
     * Null until set, unlike installerStepsSettings, which is created eagerly. Callers must check
     * for null before use.
     */
    private BackgroundColorConfig installPanelBackgroundSettings;
    /**
     * Created once here and never replaced, since there is no setter. Changes go through the
     * object that getInstallerStepsSettings returns.
     */
    private InstallerStepsSettings installerStepsSettings = new InstallerStepsSettings();

    public boolean getDisplayBelevedLogo() {
        return displayBelevedLogo;
    }

    public void setDisplayBelevedLogo(boolean isBeveled) {
        displayBelevedLogo = isBeveled;
    }

    /**
     * enable or disable the installer background image
     * @param use : true if the installer has a background image, otherwise the installer will have no background image.
     */
    public void setUseBackgroundImage(boolean use) {
        useBackgroundImage = use;
    }

    /**
     * return true if the installer has a background image, otherwise return false.
     * @return true if the installer has a background image, otherwise return false.
     */
    public boolean getUseBackgroundImage() {
        return useBackgroundImage;
    }

    /**
     * set the internal background image path of the installer
     * @param path : the internal background image path
     */
    protected void setBackgroundImagePath(String path) {
        // When written by setProgressPanelBackgroundImage, this is either a parent ending in a
        // file separator or a whole directory paired with an empty name.
        backgroundImagePath = path;
    }

    /**
     * return the internal background image path of the installer
     * @return the internal background image path
     */
    protected String getBackgroundImagePath() {
        return backgroundImagePath;
    }

    /**
     * set the internal name of the background image
     * @param name : the internal name of the background image
     */
    protected void setBackgroundImageName(String name) {
        backgroundImageName = name;
    }

    /**
     * get the internal name of the background image if the installer has one, otherwise return null
     * @return the internal name of the background image if the installer has one, otherwise return null
     */
    protected String getBackgroundImageName() {
        return backgroundImageName;
    }

    /**
     * set if the background image fits horizontally or not.
     * @param fit : if the background image fits horizontally or not.
     */
    public void setFitBackgroundImageHorizontally(boolean fit) {
        fitBackgroundImageHorizontally = fit;
    }

    /**
     * return if the background image fits horizontally or not.
     * @return if the background image fits horizontally or not.
     */
    public boolean getFitBackgroundImageHorizontally() {
        return fitBackgroundImageHorizontally;
    }

    /**
     * set if the background image fits vertically or not.
     * @param fit : if the background image fits vertically or not.
     */
    public void setFitBackgroundImageVertically(boolean fit) {
        fitBackgroundImageVertically = fit;
    }

    /**
     * return if the background image fits vertically or not.
     * @return true if the background image fits vertically or not.
     */
    public boolean getFitBackgroundImageVertically() {
        return fitBackgroundImageVertically;
    }

    /**
     * get the installer frame width
     * @return the installer frame width
     */
    public int getInstallerFrameWidth() {
        return installerFrameWidth;
    }

    /**
     * get the installer frame height
     * @return the installer frame height
     */
    public int getInstallerFrameHeight() {
        return installerFrameHeight;
    }

    /**
     * set the installer frame width
     * @param frameWidth : the installer frame width
     */
    public void setInstallerFrameWidth(int frameWidth) {
        // No bounds check is made, so zero or negative sizes are stored as given.
        installerFrameWidth = frameWidth;
    }

    /**
     * set the installer frame height
     * @param frameHeight : the installer frame height
     */
    public void setInstallerFrameHeight(int frameHeight) {
        installerFrameHeight = frameHeight;
    }

    /**
     * return true if the AutoInstaller use path substitution, otherwise return false.
     * @return true if the AutoInstaller use path substitution, otherwise return false.
     */
    protected boolean getEnablePathSubst() {
        // Protected, so only the package and subclasses can read or change path substitution.
        return enablePathSubst;
    }

    /**
     * set if the AutoInstaller use path substitution
     * @param enable : true if the AutoInstaller use path substitution, otherwise false.
     */    
    protected void setEnablePathSubst(boolean enable) {
        enablePathSubst = enable;
    }

    /**
     * set the uninstaller title
     * @param title : the uninstaller title
     */
    protected void setUninstallerTitle(String title) {
        uninstallerTitle = title;
    }

    /**
     * get the uninstaller title
     * @return the uninstaller title
     */
    protected String getUninstallerTitle() {
        return uninstallerTitle;
    }

    /**
     * set if the AutoInstaller has a border in the installer panel
     * @param border : true if the AutoInstaller has a border in the installer panel otherwise false.
     */
    public void setUseBorderedInstallerPanel(boolean border) {
        useBorderedInstallerPanel = border;
    }

    /**
     * return true if the AutoInstaller has a border in the installer panel otherwise return false.
     * @return true if the AutoInstaller has a border in the installer panel otherwise return false.
     */
    public boolean getUseBorderedInstallerPanel() {
        return useBorderedInstallerPanel;
    }

    /**
     * set the title text color in an RGB integer
     * @param color : the title text color in an RGB integer
     */
    public void setTitleTextColorRGB(int color) {
        // Stored as a single int. The setter neither masks nor range-checks it.
        titleTextColorRGB = color;
    }

    /**
     * get the title text color in an RGB integer
     * @return the title text color in an RGB integer
     */
    public int getTitleTextColorRGB() {
        return titleTextColorRGB;
    }

    /**
     * get if the installer frame uses the system title text color
     * @return true if the installer frame uses the system title text color otherwise return false
     */
    public boolean getUseSystemTitleTextColorRGB() {
        return useSystemTitleTextColorRGB;
    }

    /**
     * set if the installer frame uses the system title text color
     * @param useSystemTitleTextColorRGB : true if the installer frame uses the system title text color otherwise false
     */
    public void setUseSystemTitleTextColorRGB(boolean useSystemTitleTextColorRGB) {
        this.useSystemTitleTextColorRGB = useSystemTitleTextColorRGB;
    }

    /**
     * get the background image orientation for Bidi preference
     * @return the background image orientation for Bidi preference
     */
    public BiDiImageOrientation getBackgrdImageOrientationForBidi() {
        return backgrdImageOrientationForBidi;
    }

    /**
     * set the background image orientation for Bidi preference
     * @param bidiOrient : the background image orientation for Bidi preference
     */
    public void setBackgrdImageOrientationForBidi(BiDiImageOrientation bidiOrient) {
        backgrdImageOrientationForBidi = bidiOrient;
    }

    /**
     * get the background color configuration settings
     * @return the background color configuration settings
     */
    public BackgroundColorConfig getInstallPanelBackgroundSettings() {
        return installPanelBackgroundSettings;
    }

    /**
     * set the background color configuration settings
     * @param installPanelBackgroundSettings : the background color configuration settings
     */
    public void setInstallPanelBackgroundSettings(BackgroundColorConfig installPanelBackgroundSettings) {
        this.installPanelBackgroundSettings = installPanelBackgroundSettings;
    }

    /**
     * return the InstallerStepsSettings object
     * @return the InstallerStepsSettings object
     */
    public InstallerStepsSettings getInstallerStepsSettings() {
        return installerStepsSettings;
    }

    /**
     * set the path of the background image for the whole installer
     * @param path : the path of the background image for the whole installer
     */
    public void setProgressPanelBackgroundImage(String path) {
        // Writes backgroundImagePath and backgroundImageName, the fields behind the protected
        // accessors above. On Windows, "C:\img\bg.png" stores name "bg.png" and path "C:\img\". A
        // directory is kept whole with an empty name. isDirectory is checked on the file system at
        // call time, so a path not yet created is split as a file.
        File file = new File(path);
        if (file.isDirectory()) {
            setBackgroundImageName("");
            setBackgroundImagePath(path);
        } else {
            setBackgroundImageName(file.getName());
            setBackgroundImagePath(file.getParent() == null ? null : file.getParent() + File.separator);
        }
    }

    /**
     * get the path of the background image for the whole installer
     * @return the path of the background image for the whole installer
     */
    public String getProgressPanelBackgroundImage() {
        // Needs an image set first. While backgroundImageName is still null, the File constructor
        // throws NullPointerException. A relative stored path is made absolute against the current
        // working directory.
        File file = new File(getBackgroundImagePath(), getBackgroundImageName());
        return file.getAbsolutePath();
    }
}
