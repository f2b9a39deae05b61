/*
 * The proxy for uninstall-time code. It passes null for variables, so every variable call goes to
 * the VariableAccess service the uninstaller registered, and it adds access to the log that the
 * action wrote at install time.
 */
package com.zerog.ia.api.pub;

import com.zerog.ia.api.priv.I18NAccess;
import com.zerog.ia.api.priv.ResourceAccess;
import com.zerog.ia.api.priv.UninstallerAccess;

import java.io.DataInput;

/**
 * Handed to CustomCodeAction.uninstall. Its variables are those of the VariableAccess service
 * that the uninstaller registers.
 */
public class UninstallerProxy extends IAProxy {

    private final UninstallerAccess uninstallerAccess;

    public UninstallerProxy(ResourceAccess resourceAccess, I18NAccess i18nAccess, UninstallerAccess uninstallerAccess) {
        super(resourceAccess, null, i18nAccess);
        this.uninstallerAccess = uninstallerAccess;
    }

    /**
     * Reads back what the action's install side wrote to InstallerProxy.getLogOutput.
     */
    public DataInput getLogInput() {
        return uninstallerAccess.getLogInput();
    }
}
