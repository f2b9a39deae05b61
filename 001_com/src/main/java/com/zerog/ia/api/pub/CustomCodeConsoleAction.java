package com.zerog.ia.api.pub;

/**
 * The base of custom code that runs as a step of the console installer.
 */
public abstract class CustomCodeConsoleAction {

    protected static CustomCodePanelProxy consoleProxy;

    public static void setConsoleProxy(CustomCodePanelProxy proxy) {
        consoleProxy = proxy;
    }

    /**
     * Called before the step runs; returning false skips it.
     */
    public boolean setup() {
        return true;
    }

    public abstract void executeConsoleAction() throws PreviousRequestException;

    public String getTitle() {
        return "";
    }
}
