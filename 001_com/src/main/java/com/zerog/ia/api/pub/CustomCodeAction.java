/*
 * The base class for install-time custom code. The installer sets the static proxies once; these
 * are shared by every subclass, so the last call to each setter wins. The install and uninstall
 * methods also receive a proxy as an argument.
 */
package com.zerog.ia.api.pub;

/**
 * The base of custom code that runs as an install action. The installer sets the static proxies
 * before it creates the action, so subclasses may use them in their static initializers.
 */
public abstract class CustomCodeAction {

    protected static InstallerProxy installerProxy;
    protected static UninstallerProxy uninstallerProxy;

    public static void setInstallerProxy(InstallerProxy proxy) {
        installerProxy = proxy;
    }

    public static void setUninstallerProxy(UninstallerProxy proxy) {
        uninstallerProxy = proxy;
    }

    public abstract void install(InstallerProxy ip) throws InstallException;

    public abstract void uninstall(UninstallerProxy up) throws InstallException;

    public abstract String getInstallStatusMessage();

    public abstract String getUninstallStatusMessage();
}
