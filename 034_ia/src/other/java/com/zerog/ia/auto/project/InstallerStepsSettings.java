/*
 * Holds the display settings for the installer steps panel: several flags, a background color
 * config and four image locations, for the label background and the icons of completed, active and
 * upcoming steps. Each location is stored as a directory path plus a file name; the public set
 * methods split a full path into these two fields, and the public get methods join them again into
 * an absolute path through java.io.File. The constructor is protected and the class final, so only
 * code in this package can create an instance.
 */
package com.zerog.ia.auto.project;

import java.io.File;

public final class InstallerStepsSettings {

  private InstallerStepsAdditions installerStepsAdditions;
  private boolean useBeveledInstallerStepsPanel;
  private boolean resizeInstallerStepsPanel;
  private boolean allowLabelTextToWrap;
  private String labelBackgroundImagePath;
  private String labelBackgroundImageName;
  private String previousLabelIconPath;
  private String previousLabelIconName;
  private String currentLabelIconPath;
  private String currentLabelIconName;
  private String futureLabelIconPath;
  private String futureLabelIconName;
  private boolean useBackgroundImageInInstallerSteps;
  private boolean useSystemBackgroundColorForInstallerSteps; 
  private BackgroundColorConfig installerStepsBackgroundSettings;  
  /**
   * Unlike the other flags, which start false, auto-populating starts true.
   */
  private boolean autoPopulateInstallerSteps = true;


  protected InstallerStepsSettings() {
  }

  public void setInstallerStepsAdditions(InstallerStepsAdditions type){
    this.installerStepsAdditions = type;
  }

  public InstallerStepsAdditions getInstallerStepsAdditions(){
    return this.installerStepsAdditions;
  }

  public void setUseBeveledInstallerStepsPanel(boolean bevel) {
    this.useBeveledInstallerStepsPanel = bevel;
  }

  public boolean getUseBeveledInstallerStepsPanel() {
    return useBeveledInstallerStepsPanel;
  }

  public void setResizeInstallerStepsPanel(boolean value) {
    this.resizeInstallerStepsPanel = value;
  }

  public boolean getResizeInstallerStepsPanel() {
    return resizeInstallerStepsPanel;
  }

  public void setAllowLabelTextToWrap(boolean value) {
    this.allowLabelTextToWrap = value;
  }

  public boolean getAllowLabelTextToWrap() {
    return allowLabelTextToWrap;
  }

  public void setUseBackgroundImageInInstallerSteps(boolean use) {
    this.useBackgroundImageInInstallerSteps=use;
  }

  public boolean getUseBackgroundImageInInstallerSteps() {
    return useBackgroundImageInInstallerSteps;
  }

  protected void setLabelBackgroundImagePath(String path) {
    this.labelBackgroundImagePath=path;
  }

  protected String getLabelBackgroundImagePath() {
    return this.labelBackgroundImagePath;
  }

  protected void setLabelBackgroundImageName(String name) {
    labelBackgroundImageName=name;
  }

  protected String getLabelBackgroundImageName() {
    return this.labelBackgroundImageName;
  }

  protected void setPreviousLabelIconPath(String path) {
    previousLabelIconPath=path;
  }

  protected String getPreviousLabelIconPath() {
    return previousLabelIconPath;
  }

  protected void setPreviousLabelIconName(String name) {
    previousLabelIconName=name;
  }

  protected String getPreviousLabelIconName() {
    return previousLabelIconName;
  }

  protected void setCurrentLabelIconPath(String path) {
    currentLabelIconPath=path;
  }

  protected String getCurrentLabelIconPath() {
    return currentLabelIconPath;
  }

  protected void setCurrentLabelIconName(String name) {
    currentLabelIconName=name;
  }

  protected String getCurrentLabelIconName() {
    return currentLabelIconName;
  }

  protected void setFutureLabelIconPath(String path) {
    futureLabelIconPath=path;
  }

  protected String getFutureLabelIconPath() {
    return futureLabelIconPath;
  }

  protected void setFutureLabelIconName(String name) {
    futureLabelIconName=name;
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

  public void setAutoPopulateInstallerSteps(boolean autoPopulate) {
    autoPopulateInstallerSteps = autoPopulate;
  }

  /**
   * An existing directory keeps the whole path and an empty name; anything else splits into name
   * and parent plus a separator, e.g. "/img/bg.png" gives name "bg.png" and path "/img/". A bare
   * "bg.png" has no parent, so the path becomes null; a null argument makes new File throw
   * NullPointerException.
   */
  public void setInstallerStepsBackgroundImage(String path) {
    File file = new File(path);

    if (file.isDirectory()) {
        this.setLabelBackgroundImageName("");
        this.setLabelBackgroundImagePath(path);
    } else {
        this.setLabelBackgroundImageName(file.getName());
        this.setLabelBackgroundImagePath(file.getParent() == null ? null : file.getParent() + File.separator);
    }
  }

  /**
   * A null path makes File use the name alone, resolved by getAbsolutePath against the working
   * directory; if the name was never set, the File constructor throws NullPointerException.
   */
  public String getInstallerStepsBackgroundImage() {
    File file = new File(getLabelBackgroundImagePath() ,getLabelBackgroundImageName());
    return file.getAbsolutePath();
  }

  /**
   * The active icon is kept in the current-label fields, with the same split rules as the
   * background image.
   */
  public void setActiveStepIcon(String path) {
    File file = new File(path);

    if (file.isDirectory()) {
        this.setCurrentLabelIconName("");
        this.setCurrentLabelIconPath(path);
    } else {
        this.setCurrentLabelIconName(file.getName());
        this.setCurrentLabelIconPath(file.getParent() == null ? null : file.getParent() + File.separator);
    }
  }

  public String getActiveStepIcon() {
    File file = new File(getCurrentLabelIconPath() ,getCurrentLabelIconName());
    return file.getAbsolutePath();
  }

  /**
   * The completed icon is kept in the previous-label fields, with the same split rules.
   */
  public void setCompletedStepIcon(String path) {
    File file = new File(path);

    if (file.isDirectory()) {
        this.setPreviousLabelIconName("");
        this.setPreviousLabelIconPath(path);
    } else {
        this.setPreviousLabelIconName(file.getName());
        this.setPreviousLabelIconPath(file.getParent() == null ? null : file.getParent() + File.separator);
    }
  }

  public String getCompletedStepIcon() {
    File file = new File(getPreviousLabelIconPath() ,getPreviousLabelIconName());
    return file.getAbsolutePath();
  }

  /**
   * The upcoming icon is kept in the future-label fields, with the same split rules.
   */
  public void setUpcomingStepIcon(String path) {
    File file = new File(path);

    if (file.isDirectory()) {
        this.setFutureLabelIconName("");
        this.setFutureLabelIconPath(path);
    } else {
        this.setFutureLabelIconName(file.getName());
        this.setFutureLabelIconPath(file.getParent() == null ? null : file.getParent() + File.separator);
    }
  }

  /**
   * Joins the future-label path and name the same way as the other getters, so it has the same
   * null behaviour.
   */
  public String getUpcomingStepIcon() {
    File file = new File(getFutureLabelIconPath() ,getFutureLabelIconName());
    return file.getAbsolutePath();
  }
}
