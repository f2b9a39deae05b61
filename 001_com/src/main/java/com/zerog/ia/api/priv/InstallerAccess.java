/*
 * Lets an install action reach its folder, its uninstall log, and the progress bar.
 */
package com.zerog.ia.api.priv;

import java.io.DataOutput;
import java.io.File;

/**
 * What a custom code action may reach of the installer while it installs.
 */
public interface InstallerAccess {

    public File getParentDirectory();

    public DataOutput getLogOutput();

    public void setProgressPercentage(int percent);
}
