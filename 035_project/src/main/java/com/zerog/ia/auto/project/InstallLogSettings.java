/*
 * Holds three install-log options as plain mutable fields with matching getters and setters;
 * nothing validates or links them, so each stays at its Java default until set.
 */
package com.zerog.ia.auto.project;

public final class InstallLogSettings {
  private boolean uninstallInstallLog;
  private boolean installLogEnabled;
  /**
   * Stays null until setInstallLogFormat runs, and that setter stores null as given.
   */
  private InstallLogFormat installLogFormat;

  /**
   * Constructor should never be called outside of the serialization code.
   */
  protected InstallLogSettings() {
  }

  public void setUninstallInstallLog(boolean uninstall) {
    uninstallInstallLog = uninstall;
  }

  public boolean getUninstallInstallLog() {
    return uninstallInstallLog;
  }

  public void setInstallLogEnabled(boolean enabled) {
    installLogEnabled = enabled;
  }

  public boolean getInstallLogEnabled() {
    return installLogEnabled;
  }

  public void setInstallLogFormat(InstallLogFormat format) {
    installLogFormat = format;
  }

  public InstallLogFormat getInstallLogFormat() {
    return installLogFormat;
  }
}
