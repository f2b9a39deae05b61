/*
 * Runs a build on its own thread: it calls BuildInstaller.buildAllImpl with the frame, the
 * statuses and itself, then clears the installer's building flag. cancel, reached from the
 * BuildStatus Cancel button, stops the thread when threadRunning is set and otherwise only sets
 * cancelPending.
 */
package com.zerog.ia.designer.util;

import java.awt.Frame;

public class DelayedStopThread extends Thread {
  boolean cancelPending = false;
  boolean threadRunning = false;
  BuildStatus status = null;
  BuildInstaller installer = null;
  BuildInstallerStatus installerStatus = null;
  Frame frame;

  public DelayedStopThread(BuildInstallerStatus installerStatus, Frame frame, BuildInstaller installer, BuildStatus status) {
    this.status = status;
    this.installer = installer;
    this.installerStatus = installerStatus;
    this.frame = frame;
  }

  public BuildInstallerStatus getInstallerStatus() {
    return installerStatus;
  }

  public Frame getFrame() {
    return frame;
  }

  public void setStatus(BuildStatus status) {
    this.status = status;
  }

  /**
   * status must be set, through the constructor or setStatus, before this is called, because it is
   * used without a null check.
   */
  public void cancel() {
    status.setStatusText("Cancelling Build");
    if (threadRunning) {
      stop();
    } else {
      cancelPending = true;
    }
  }

  public void run() {
    if (installer != null) {
      installer.buildAllImpl(getFrame(), getInstallerStatus(), status, this);
      installer.setBuildingNow(false);
    }
    super.run();
  }
}
