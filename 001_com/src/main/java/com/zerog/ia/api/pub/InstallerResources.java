/*
 * Lets custom code read and choose installer settings: install sets, bundles, the bundled JRE, the
 * Java VM and folders. The set-choosing calls report success as a boolean.
 */
package com.zerog.ia.api.pub;

import java.util.Vector;

/**
 * Global settings of the running installer: install sets, bundles, Java VM and folders.
 */
public interface InstallerResources {

    /**
     * The fixed name of the custom install set.
     */
    public static final String customInstallSetName = "Custom";

    public Vector getInstallSets();

    public String getDefaultInstallSet();

    public boolean setChosenInstallSet(String installSetName);

    public Vector getInstallBundles();

    public boolean setChosenInstallBundles(String installBundleNames);

    public int getBundledJREStatus();

    public boolean installBundledJRE(boolean b) throws CannotInstallJREException;

    public Vector getJavaVMList();

    public boolean setJavaVM(String uniqueName);

    public String getInstallDirectory();

    public void setInstallDirectory(String installDir);

    public String getShortcutDirectory();

    public void setShortcutDirectory(String shortcutDir);
}
