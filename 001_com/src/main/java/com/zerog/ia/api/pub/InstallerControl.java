/*
 * Lets custom code end the running install.
 */
package com.zerog.ia.api.pub;

/**
 * A service of the installer: control over the running install.
 */
public interface InstallerControl {

    public void abortInstallation(int exitCode);
}
