package com.zerog.ia.auto.project;

import java.io.File;

/**
 * Settings for the installer steps panel. Each image keeps its path and name separately. The
 * public icon methods map active to the current fields, completed to previous, and upcoming to
 * future.
 */
public final class InstallerStepsSettings {
  private InstallerStepsAdditions installerStepsAdditions;
  private boolean useBeveledInstallerStepsPanel;
  private boolean useBackgroundImageInInstallerSteps;
  private String labelBackgroundImagePath;
  private String labelBackgroundImageName;
  private String previousLabelIconPath;
  private String previousLabelIconName;
  private String currentLabelIconPath;
  private String currentLabelIconName;
  private String futureLabelIconPath;
  private String futureLabelIconName;
  private boolean useSystemBackgroundColorForInstallerSteps;
  private BackgroundColorConfig installerStepsBackgroundSettings;
  /**
   * The only non-default initial value here, so steps auto-populate unless turned off.
   * installerStepsAdditions and installerStepsBackgroundSettings start null, and booleans start
   * false.
   */
  private boolean autoPopulateInstallerSteps = true;

  /**
   * Constructor should never be called outside of the serialization code.
   */
  protected InstallerStepsSettings() {
  }

  public void setInstallerStepsAdditions(InstallerStepsAdditions type) {
    installerStepsAdditions = type;
  }

  /**
   * Value of additional info added to the install steps panel.
   */
  public InstallerStepsAdditions getInstallerStepsAdditions() {
    return installerStepsAdditions;
  }

  public void setUseBeveledInstallerStepsPanel(boolean bevel) {
    useBeveledInstallerStepsPanel = bevel;
  }

  /**
   * Flag indicating if the installer steps panel is beveled.
   */
  public boolean getUseBeveledInstallerStepsPanel() {
    return useBeveledInstallerStepsPanel;
  }

  public void setUseBackgroundImageInInstallerSteps(boolean use) {
    useBackgroundImageInInstallerSteps = use;
  }

  public boolean getUseBackgroundImageInInstallerSteps() {
    return useBackgroundImageInInstallerSteps;
  }

  /**
   * Written by setInstallerStepsBackgroundImage either as a parent ending in a separator or as a
   * whole directory paired with an empty name.
   */
  protected void setLabelBackgroundImagePath(String path) {
    labelBackgroundImagePath = path;
  }

  protected String getLabelBackgroundImagePath() {
    return labelBackgroundImagePath;
  }

  protected void setLabelBackgroundImageName(String name) {
    labelBackgroundImageName = name;
  }

  protected String getLabelBackgroundImageName() {
    return labelBackgroundImageName;
  }

  protected void setPreviousLabelIconPath(String path) {
    previousLabelIconPath = path;
  }

  protected String getPreviousLabelIconPath() {
    return previousLabelIconPath;
  }

  protected void setPreviousLabelIconName(String name) {
    previousLabelIconName = name;
  }

  protected String getPreviousLabelIconName() {
    return previousLabelIconName;
  }

  protected void setCurrentLabelIconPath(String path) {
    currentLabelIconPath = path;
  }

  protected String getCurrentLabelIconPath() {
    return currentLabelIconPath;
  }

  protected void setCurrentLabelIconName(String name) {
    currentLabelIconName = name;
  }

  protected String getCurrentLabelIconName() {
    return currentLabelIconName;
  }

  protected void setFutureLabelIconPath(String path) {
    futureLabelIconPath = path;
  }

  protected String getFutureLabelIconPath() {
    return futureLabelIconPath;
  }

  protected void setFutureLabelIconName(String name) {
    futureLabelIconName = name;
  }

  protected String getFutureLabelIconName() {
    return futureLabelIconName;
  }

  public boolean getUseSystemBackgroundColorForInstallerSteps() {
    return useSystemBackgroundColorForInstallerSteps;
  }

  public void setUseSystemBackgroundColorForInstallerSteps(boolean useSystemBackgroundColorForInstallLabels) {
    useSystemBackgroundColorForInstallerSteps = useSystemBackgroundColorForInstallLabels;
  }

  public BackgroundColorConfig getInstallerStepsBackgroundSettings() {
    return installerStepsBackgroundSettings;
  }

  public void setInstallerStepsBackgroundSettings(BackgroundColorConfig installStepsBackgroundSettings) {
    installerStepsBackgroundSettings = installStepsBackgroundSettings;
  }

  public boolean getAutoPopulateInstallerSteps() {
    return autoPopulateInstallerSteps;
  }

  public void setAutoPopulateInstallerSteps(boolean AutoPopulateInstallerSteps) {
    autoPopulateInstallerSteps = AutoPopulateInstallerSteps;
  }

    /**
     * Set the background image for the step installer
     * @param path : the path of the installer steps background image
     */
    public void setInstallerStepsBackgroundImage(String path) {
        // On Unix, "/img/steps.png" stores name "steps.png" and path "/img/". A directory is kept
        // whole with an empty name. isDirectory reads the file system now, so a path not yet
        // created is split as a file.
        File file = new File(path);
        if (file.isDirectory()) {
            setLabelBackgroundImageName("");
            setLabelBackgroundImagePath(path);
        } else {
            setLabelBackgroundImageName(file.getName());
            setLabelBackgroundImagePath((file.getParent() == null ? "." : file.getParent()) + File.separator);
        }
    }

    /**
     * get the background image path for the step installer
     * @return  the background image path for the step installer
     */
    public String getInstallerStepsBackgroundImage(){
        // Requires a prior set. With labelBackgroundImageName still null, the File constructor
        // throws NullPointerException. The same holds for the three icon getters below.
        File file = new File(getLabelBackgroundImagePath(), getLabelBackgroundImageName());
        return file.getAbsolutePath();
    }
    
    /**
     * Set the active step icon
     * @param path :the path of the active step icon
     */
    public void setActiveStepIcon(String path){
        // Fills the current-label fields. setCompletedStepIcon and setUpcomingStepIcon make the
        // same split into the previous and future fields.
        File file = new File(path);
        if (file.isDirectory()) {
            setCurrentLabelIconName("");
            setCurrentLabelIconPath(path);
        } else {
            setCurrentLabelIconName(file.getName());
            setCurrentLabelIconPath((file.getParent() == null ? "." : file.getParent()) + File.separator);
        }
    }
    
    
    /**
     * Get the active step icon
     * @return  the active step icon
     */
    public String getActiveStepIcon(){
        // Returns an absolute path, resolving a relative stored path against the current working
        // directory.
        File file = new File(getCurrentLabelIconPath(), getCurrentLabelIconName());
        return file.getAbsolutePath();
    }
    
    /**
     * Set the completed step icon
     * @param path : the path of completed step icon
     */
    public void setCompletedStepIcon(String path){
        File file = new File(path);
        if (file.isDirectory()) {
            setPreviousLabelIconName("");
            setPreviousLabelIconPath(path);
        } else {
            setPreviousLabelIconName(file.getName());
            setPreviousLabelIconPath((file.getParent() == null ? "." : file.getParent()) + File.separator);
        }
    }
    
    /**
     * Get the completed step icon
     * @return the completed step icon
     */
    public String getCompletedStepIcon(){
        File file = new File(getPreviousLabelIconPath(), getPreviousLabelIconName());
        return file.getAbsolutePath();
    }
    
    /**
     * Set the Upcoming step icon
     * @param path : the path of the upcoming step icon
     */
    public void setUpcomingStepIcon(String path){
        File file = new File(path);
        if (file.isDirectory()) {
            setFutureLabelIconName("");
            setFutureLabelIconPath(path);
        } else {
            setFutureLabelIconName(file.getName());
            setFutureLabelIconPath((file.getParent() == null ? "." : file.getParent()) + File.separator);
        }
    }
    
    /**
     * Get the Upcoming step icon
     * @return the upcoming step icon
     */
    public String getUpcomingStepIcon(){
        File file = new File(getFutureLabelIconPath(), getFutureLabelIconName());
        return file.getAbsolutePath();
    }
}
