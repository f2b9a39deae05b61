/*
 * The base class for console custom code; it gets its proxy through a static field shared by every
 * subclass.
 */
package com.zerog.ia.api.pub;

import com.zerog.ia.api.priv.InstallConsole;

/**
 * The base of custom code that runs as a step of the console installer, through the
 * InstallConsoleAction that names it.
 */
public abstract class CustomCodeConsoleAction extends InstallConsole {

    protected static CustomCodePanelProxy consoleProxy;

    public static void setConsoleProxy(CustomCodePanelProxy proxy) {
        consoleProxy = proxy;
    }
}
