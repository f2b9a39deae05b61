/*
 * The proxy for install-time code. It adds the installer-control service on top of IAProxy's
 * lookups and passes the folder, log-output and progress calls through to InstallerAccess. The
 * bytes an action writes to getLogOutput are what its UninstallerProxy later reads back, so the
 * uninstall side must read them in the same order they were written.
 */
package com.zerog.ia.api.pub;

import com.zerog.ia.api.priv.I18NAccess;
import com.zerog.ia.api.priv.InstallerAccess;
import com.zerog.ia.api.priv.ResourceAccess;

import java.io.DataOutput;
import java.io.File;

/**
 * Handed to CustomCodeAction.install and the other install-time entry points of custom code.
 */
public class InstallerProxy extends IAProxy {

    private final InstallerAccess installerAccess;
    private final InstallerControl installerControl;

    public InstallerProxy(ResourceAccess resourceAccess, VariableAccess variableAccess, I18NAccess i18nAccess,
            InstallerAccess installerAccess, InstallerControl installerControl) {
        super(resourceAccess, variableAccess, i18nAccess);
        this.installerAccess = installerAccess;
        this.installerControl = installerControl;
    }

    public Object getService(Class serviceClass) {
        // Answered from this proxy's field and never from the shared table, so each proxy returns
        // the control it was built with.
        if (serviceClass == InstallerControl.class) {
            return installerControl;
        }
        return super.getService(serviceClass);
    }

    /**
     * What the action writes here is kept with its uninstall entry and read back by
     * UninstallerProxy.getLogInput when the product is uninstalled.
     */
    public DataOutput getLogOutput() {
        return installerAccess.getLogOutput();
    }

    public File getParentDirectory() {
        return installerAccess.getParentDirectory();
    }

    public void setProgressPercentage(int percent) {
        installerAccess.setProgressPercentage(percent);
    }

    public void abortInstallation(int exitCode) {
        installerControl.abortInstallation(exitCode);
    }
}
