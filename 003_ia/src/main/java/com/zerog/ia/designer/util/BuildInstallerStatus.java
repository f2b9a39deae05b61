package com.zerog.ia.designer.util;

import com.zerog.ia.designer.build.BuildTarget;

import java.io.File;
import java.util.Vector;

import unnamed.LaunchableExe;

/**
 * Holds build settings and output files. Mode starts at 0 and enabled starts true. Every file
 * stays null until its setter is called.
 */
public class BuildInstallerStatus {
  private int mode = 0;
  private boolean enabled = true;
  private File exeFile, dataFile;
  private File iconFile, helpFile, tempFile, logFile, manifestFile, manifestFile2, macOSNoVMFile;
  private boolean keepStatusOpen;

  public int getMode() {
    return mode;
  }

  public void setMode(int mode) {
    this.mode = mode;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public File getExeFile() {
    return exeFile;
  }

  public void setExeFile(File exeFile) {
    this.exeFile = exeFile;
  }

  public File getDataFile() {
    return dataFile;
  }

  public void setDataFile(File dataFile) {
    this.dataFile = dataFile;
  }

  public File getIconFile() {
    return iconFile;
  }

  public void setIconFile(File iconFile) {
    this.iconFile = iconFile;
  }

  public File getHelpFile() {
    return helpFile;
  }

  public void setHelpFile(File helpFile) {
    this.helpFile = helpFile;
  }

  public File getLogFile() {
    return logFile;
  }

  public void setLogFile(File logFile) {
    this.logFile = logFile;
  }

  public File getManifestFile() {
    return manifestFile;
  }

  public void setManifestFile(File manifestFile) {
    this.manifestFile = manifestFile;
  }

  public File getManifestFile2() {
    return manifestFile2;
  }

  public void setManifestFile2(File manifestFile2) {
    this.manifestFile2 = manifestFile2;
  }

  public void setTempFile(File tempFile) {
    this.tempFile = tempFile;
  }

  public File getTempFile() {
    return tempFile;
  }

  public File getMacOSNoVMFile() {
    return macOSNoVMFile;
  }

  public void setMacOSNoVMFile(File macOSNoVMFile) {
    this.macOSNoVMFile = macOSNoVMFile;
  }

  /**
   * Whether the build status window stays open, showing the result, once the build is done.
   */
  public boolean isKeepStatusOpen() {
    return keepStatusOpen;
  }

  public void setKeepStatusOpen(boolean keepStatusOpen) {
    this.keepStatusOpen = keepStatusOpen;
  }

  /**
   * The installers this build wrote for the platform, with a VM before without one, each a
   * LaunchableExe. The files are the ones BuildInstaller reports: Windows in dataFile and logFile,
   * Mac OS X in iconFile and macOSNoVMFile, other Java platforms in tempFile, the Unix platforms
   * in helpFile and manifestFile.
   */
  public Vector getLaunchables(BuildTarget.BuildPlatform platform) {
    File[] files;
    if (platform == BuildTarget.WINDOWS_BUILD_PLATFORM) {
      files = new File[] { dataFile, logFile };
    } else if (platform == BuildTarget.MAC_BUILD_PLATFORM) {
      files = new File[] { iconFile, macOSNoVMFile };
    } else if (platform == BuildTarget.PURE_JAVA_BUILD_PLATFORM) {
      files = new File[] { tempFile };
    } else {
      files = new File[] { helpFile, manifestFile };
    }
    Vector launchables = new Vector();
    for (int i = 0; i < files.length; i++) {
      if (files[i] != null) {
        launchables.addElement(new LaunchableExe(files[i]));
      }
    }
    return launchables;
  }
}
