package com.zerog.ia.api.pub;

import com.zerog.ia.api.priv.I18NAccess;
import com.zerog.ia.api.priv.ResourceAccess;
import com.zerog.ia.api.priv.UninstallerAccess;
import com.zerog.ia.api.priv.VariableAccessImpl;

import java.io.DataInput;

/**
 * Handed to CustomCodeAction.uninstall. The variables are the uninstaller's own.
 */
public class UninstallerProxy extends IAProxy {

    private final UninstallerAccess uninstallerAccess;

    public UninstallerProxy(ResourceAccess resourceAccess, I18NAccess i18nAccess, UninstallerAccess uninstallerAccess) {
        super(resourceAccess, new VariableAccessImpl(), i18nAccess);
        this.uninstallerAccess = uninstallerAccess;
    }

    /**
     * Reads back what the action's install side wrote to InstallerProxy.getLogOutput.
     */
    public DataInput getLogInput() {
        return uninstallerAccess.getLogInput();
    }
}
