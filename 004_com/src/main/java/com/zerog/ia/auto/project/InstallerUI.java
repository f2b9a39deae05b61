/*
 * Holds a project's installer user-interface settings: which UI modes are supported, the
 * splash-screen texts and up to three splash images, the steps-panel and install-progress images,
 * the step lists, the frame and the billboards. Each image is stored as a directory part and a
 * file name. The public set...Image methods split a full path into those two parts, and the
 * matching get...Image methods join them back into an absolute path. The class is final and its
 * constructor is protected, so only code in this package can create it. The frame and the lists
 * are shared by reference through their getters rather than copied.
 */
package com.zerog.ia.auto.project;

import java.io.File;
import java.util.Vector;

/**
 * 
 * Wrapper class that holds Installer User Interface of the project.
 * 
 *
 */
public final class InstallerUI {

    /**
     * Three splash slots, each a directory part plus a file name; a pair is written together by
     * its set...Image method or one field at a time by the protected setters.
     */
    private String userSplashPath, userSplashName, userSplashPath1,
            userSplashName1, userSplashPath2, userSplashName2;
    /**
     * All three flags default to false until their setters run.
     */
    private boolean supportsGUI, supportsConsoleUI, supportsSilentUI;
    private String panelImagePath, panelImageName;
    private String installProgressImagePath, installProgressImageName;
    private InstallProgressImageOption installProgressImageOption;
    /**
     * Held by reference: getInstallerSteps hands out this same Vector, so a caller's add or remove
     * changes this object. setInstallerSteps replaces it with the caller's Vector, which may be
     * null.
     */
    private Vector<String> installerSteps;
    /**
     * Starts at 0, and the setter stores any int without checking it against the size of
     * installerSteps.
     */
    private int installProgressLabelIndex;
    private InstallProgressLabelOption installProgressLabelOption;
    private InstallerFrame installerFrame;
    /**
     * Shared by reference like installerSteps, but only through protected accessors, so code
     * outside this package can neither read nor replace it.
     */
    private Vector<String> installLabelsOrder;
    private String splashScreenConsolePrompt;
    private String splashScreenConsoleTitle;
    private String splashScreenGUIConfirm;
    private String splashScreenGUITitle;
    private String splashScreenGUIInstructions;
    private DefaultUIMode defaultUIMode;
    /**
     * Has no setter, so the list made in the constructor is the only one; callers add or remove
     * billboards through the Vector returned by getBillboards.
     */
    private Vector<Billboard> billboards;

    /**
     * The frame, the billboard list and the step lists are created here. Every other reference
     * field starts null, so its getter returns null until a value is set.
     */
    protected InstallerUI() {
        installerFrame = new InstallerFrame();
        // a project file without steps loads with empty lists, which the loader reorders
        installerSteps = new Vector<String>();
        installLabelsOrder = new Vector<String>();
        billboards = new Vector<Billboard>();
    }

    /**
     * The path and name accessors are protected, so outside this package the splash images are
     * reached only through the set/getSplashScreenImage methods, which write each pair together.
     */
    protected String getUserSplashPath() {
        return userSplashPath;
    }

    protected void setUserSplashPath(String userSplashPath) {
        this.userSplashPath = userSplashPath;
    }

    protected String getUserSplashName() {
        return userSplashName;
    }

    protected void setUserSplashName(String userSplashName) {
        this.userSplashName = userSplashName;
    }

    protected String getUserSplashPath1() {
        return userSplashPath1;
    }

    protected void setUserSplashPath1(String userSplashPath1) {
        this.userSplashPath1 = userSplashPath1;
    }

    protected String getUserSplashName1() {
        return userSplashName1;
    }

    protected void setUserSplashName1(String userSplashName1) {
        this.userSplashName1 = userSplashName1;
    }

    protected String getUserSplashPath2() {
        return userSplashPath2;
    }

    protected void setUserSplashPath2(String userSplashPath2) {
        this.userSplashPath2 = userSplashPath2;
    }

    protected String getUserSplashName2() {
        return userSplashName2;
    }

    protected void setUserSplashName2(String userSplashName2) {
        this.userSplashName2 = userSplashName2;
    }

    public void setSupportsGUI(boolean support) {
        this.supportsGUI = support;
    }

    public boolean getSupportsGUI() {
        return supportsGUI;
    }

    public void setSupportsConsoleUI(boolean support) {
        this.supportsConsoleUI = support;
    }

    public boolean getSupportsConsoleUI() {
        return supportsConsoleUI;
    }

    public void setSupportsSilentUI(boolean support) {
        this.supportsSilentUI = support;
    }

    public boolean getSupportsSilentUI() {
        return supportsSilentUI;
    }

    protected String getPanelImagePath() {
        return panelImagePath;
    }

    protected void setPanelImagePath(String imagePath) {
        this.panelImagePath = imagePath;
    }

    protected String getPanelImageName() {
        return panelImageName;
    }

    protected void setPanelImageName(String imageName) {
        this.panelImageName = imageName;
    }

    protected String getInstallProgressImagePath() {
        return installProgressImagePath;
    }

    protected void setInstallProgressImagePath(String imagePath) {
        this.installProgressImagePath = imagePath;
    }

    protected String getInstallProgressImageName() {
        return installProgressImageName;
    }

    protected void setInstallProgressImageName(String imageName) {
        this.installProgressImageName = imageName;
    }

    public InstallProgressImageOption getInstallProgressImageOption() {
        return installProgressImageOption;
    }

    public void setInstallProgressImageOption(InstallProgressImageOption option) {
        this.installProgressImageOption = option;
    }

    public Vector<String> getInstallerSteps() {
        return installerSteps;
    }

    protected void setInstallerSteps(Vector<String> labels) {
        installerSteps = labels;
    }

    public int getInstallProgressLabelIndex() {
        return installProgressLabelIndex;
    }

    public void setInstallProgressLabelIndex(int index) {
        this.installProgressLabelIndex = index;
    }

    public InstallProgressLabelOption getInstallProgressLabelOption() {
        return installProgressLabelOption;
    }

    public void setInstallProgressLabelOption(InstallProgressLabelOption option) {
        this.installProgressLabelOption = option;
    }

    /**
     * Returns the frame built in the constructor unless setInstallerFrame has since replaced it,
     * possibly with null.
     */
    public InstallerFrame getInstallerFrame() {
        return installerFrame;
    }

    protected void setInstallerFrame(InstallerFrame config) {
        installerFrame = config;
    }

    protected Vector<String> getInstallLabelsOrder() {
        return installLabelsOrder;
    }

    protected void setInstallLabelsOrder(Vector<String> installLabelsOrders) {
        installLabelsOrder = installLabelsOrders;
    }

    public String getSplashScreenConsolePrompt() {
        return splashScreenConsolePrompt;
    }

    public void setSplashScreenConsolePrompt(String splashScreenConsolePrompt) {
        this.splashScreenConsolePrompt = splashScreenConsolePrompt;
    }

    public String getSplashScreenConsoleTitle() {
        return splashScreenConsoleTitle;
    }

    public void setSplashScreenConsoleTitle(String splashScreenConsoleTitle) {
        this.splashScreenConsoleTitle = splashScreenConsoleTitle;
    }

    public String getSplashScreenGUIConfirm() {
        return splashScreenGUIConfirm;
    }

    public void setSplashScreenGUIConfirm(String splashScreenGUIConfirm) {
        this.splashScreenGUIConfirm = splashScreenGUIConfirm;
    }

    public String getSplashScreenGUITitle() {
        return splashScreenGUITitle;
    }

    public void setSplashScreenGUITitle(String splashScreenGUITitle) {
        this.splashScreenGUITitle = splashScreenGUITitle;
    }

    public String getSplashScreenGUIInstructions() {
        return splashScreenGUIInstructions;
    }

    public void setSplashScreenGUIInstructions(
            String splashScreenGUIInstructions) {
        this.splashScreenGUIInstructions = splashScreenGUIInstructions;
    }

    public DefaultUIMode getDefaultUIMode() {
        return defaultUIMode;
    }

    /**
     * Protected, so outside this package defaultUIMode can be read but not changed; it stays null
     * until set.
     */
    protected void setDefaultUIMode(DefaultUIMode defaultUIMode) {
        this.defaultUIMode = defaultUIMode;
    }

    public Vector<Billboard> getBillboards() {
        return billboards;
    }

    /**
     * A directory keeps its path and gets an empty name. Anything else, including a path that does
     * not exist yet, becomes parent (or "." when there is none) plus separator and a file name.
     * Example: "/a/splash.png" gives
     * path "/a/" and name "splash.png". A null path throws NullPointerException.
     */
    public void setSplashScreenImage(String path) {
        File file = new File(path);
        if (file.isDirectory()) {
            this.setUserSplashName("");
            this.setUserSplashPath(path);
        } else {
            this.setUserSplashName(file.getName());
            String parent = file.getParent();
            this.setUserSplashPath((parent == null ? "." : parent) + File.separator);
        }
    }

    /**
     * Joins the stored directory and name with the File(parent, child) constructor and makes the
     * result absolute. A relative directory is resolved against the working directory without
     * dropping "." segments, so "splash.png" set earlier reads back as the working directory
     * followed by "/./splash.png". If no name has been stored yet, the File constructor throws
     * NullPointerException.
     */
    public String getSplashScreenImage() {
        File file = new File(getUserSplashPath(), getUserSplashName());
        return file.getAbsolutePath();
    }

    /**
     * Same split as setSplashScreenImage, for the second slot. isDirectory consults the disk at
     * call time, so the same string is split differently once that directory exists.
     */
    public void setSplashScreenImage1(String path) {
        File file = new File(path);
        if (file.isDirectory()) {
            this.setUserSplashName1("");
            this.setUserSplashPath1(path);
        } else {
            this.setUserSplashName1(file.getName());
            this.setUserSplashPath1((file.getParent() == null ? "." : file.getParent()) + File.separator);
        }
    }

    /**
     * Example on a Unix-style file system: after setSplashScreenImage1("/img/s1.png"), the path is
     * "/img/" and the name is "s1.png", and this method returns "/img/s1.png".
     */
    public String getSplashScreenImage1() {
        File file = new File(getUserSplashPath1(), getUserSplashName1());
        return file.getAbsolutePath();
    }

    /**
     * Third splash slot, split the same way: a directory keeps the path as given, and anything
     * else becomes parent plus separator and a name.
     */
    public void setSplashScreenImage2(String path) {
        File file = new File(path);
        if (file.isDirectory()) {
            this.setUserSplashName2("");
            this.setUserSplashPath2(path);
        } else {
            this.setUserSplashName2(file.getName());
            this.setUserSplashPath2((file.getParent() == null ? "." : file.getParent()) + File.separator);
        }
    }

    public String getSplashScreenImage2() {
        File file = new File(getUserSplashPath2(), getUserSplashName2());
        return file.getAbsolutePath();
    }

    /**
     * Splits the path into panelImagePath and panelImageName by the same directory-or-file rule as
     * the splash setters.
     */
    public void setStepsPanelImage(String path) {
        File file = new File(path);
        if (file.isDirectory()) {
            this.setPanelImageName("");
            this.setPanelImagePath(path);
        } else {
            this.setPanelImageName(file.getName());
            this.setPanelImagePath((file.getParent() == null ? "." : file.getParent()) + File.separator);
        }
    }

    public String getStepsPanelImage() {
        File file = new File(getPanelImagePath(), getPanelImageName());
        return file.getAbsolutePath();
    }

    /**
     * Same split for the install-progress image; the separator is appended on the wrapped line
     * below.
     */
    public void setInstallProgressImage(String path) {
        File file = new File(path);
        if (file.isDirectory()) {
            this.setInstallProgressImageName("");
            this.setInstallProgressImagePath(path);
        } else {
            this.setInstallProgressImageName(file.getName());
            this.setInstallProgressImagePath((file.getParent() == null ? "." : file.getParent())
                    + File.separator);
        }
    }

    /**
     * Rejoins the progress directory and name; if no name has been stored yet, the File
     * constructor throws NullPointerException.
     */
    public String getInstallProgressImage() {
        File file = new File(getInstallProgressImagePath(),
                getInstallProgressImageName());
        return file.getAbsolutePath();
    }
}
