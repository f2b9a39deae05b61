/*
 * The base class for GUI custom panels. The wizard stores the proxy in the static
 * customCodePanelProxy, and clickNextButton asks that proxy for the GUIAccess service to move on.
 */
package com.zerog.ia.api.pub;

import com.zerog.ia.api.priv.InstallPanel;

/**
 * The base of custom code that shows a panel of the installer's GUI: the wizard shows it as it
 * shows its own panels, through the InstallPanelAction that names it.
 */
public abstract class CustomCodePanel extends InstallPanel {

    public static CustomCodePanelProxy customCodePanelProxy;

    public static void setCustomCodePanelProxy(CustomCodePanelProxy proxy) {
        customCodePanelProxy = proxy;
    }

    /**
     * Builds the panel; returning false leaves the panel out.
     */
    public abstract boolean setupUI(CustomCodePanelProxy customCodePanelProxy);

    /**
     * Moves the installer on as if the user had pressed Next.
     */
    public void clickNextButton() {
        // Where the installer registered no GUIAccess service, as in a console run, the call does
        // nothing.
        GUIAccess gui = (GUIAccess) customCodePanelProxy.getService(GUIAccess.class);
        if (gui != null) {
            gui.goNext();
        }
    }
}
