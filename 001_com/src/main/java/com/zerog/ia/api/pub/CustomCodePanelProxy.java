/*
 * Adds the installer-control service to the shared proxy features for panels, console actions and
 * rules.
 */
package com.zerog.ia.api.pub;

import com.zerog.ia.api.priv.I18NAccess;
import com.zerog.ia.api.priv.ResourceAccess;

/**
 * Handed to custom code panels, console actions and rules.
 */
public class CustomCodePanelProxy extends IAProxy {

    private final InstallerControl installerControl;

    public CustomCodePanelProxy(ResourceAccess resourceAccess, VariableAccess variableAccess, I18NAccess i18nAccess,
            InstallerControl installerControl) {
        super(resourceAccess, variableAccess, i18nAccess);
        this.installerControl = installerControl;
    }

    public Object getService(Class serviceClass) {
        // InstallerControl is answered from this proxy's own field; every other class is looked up
        // in the shared service table.
        if (serviceClass == InstallerControl.class) {
            return installerControl;
        }
        return super.getService(serviceClass);
    }

    public void abortInstallation(int exitCode) {
        installerControl.abortInstallation(exitCode);
    }
}
