/*
 * Abstract base for installer custom code actions that gives both install and uninstall an empty
 * body, so a subclass overrides only the side it needs.
 */
package com.ibm.informix.install.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * The base of the Informix install actions: each one overrides the side it acts on; the other
 * does nothing, and the status messages name the action's class.
 */
public abstract class InformixCustomCodeAction extends CustomCodeAction {

    public void install(InstallerProxy ip) throws InstallException {
    }

    public void uninstall(UninstallerProxy up) throws InstallException {
    }

    public String getInstallStatusMessage() {
        // getClass() is the runtime subclass, so the message reads "class " followed by that
        // subclass's fully qualified name.
        return getClass().toString();
    }

    public String getUninstallStatusMessage() {
        return getClass().toString();
    }
}
