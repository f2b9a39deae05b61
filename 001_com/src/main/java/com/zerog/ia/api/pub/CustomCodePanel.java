package com.zerog.ia.api.pub;

import java.awt.Panel;

/**
 * The base of custom code that shows a panel of the installer's GUI.
 */
public abstract class CustomCodePanel extends Panel {

    public static CustomCodePanelProxy customCodePanelProxy;

    public static void setCustomCodePanelProxy(CustomCodePanelProxy proxy) {
        customCodePanelProxy = proxy;
    }

    /**
     * Builds the panel; returning false leaves the panel out.
     */
    public abstract boolean setupUI(CustomCodePanelProxy customCodePanelProxy);

    public void panelIsDisplayed() {
    }

    public boolean okToContinue() {
        return true;
    }

    public boolean okToGoPrevious() {
        return true;
    }

    public String getTitle() {
        return "";
    }

    /**
     * Moves the installer on as if the user had pressed Next.
     */
    public void clickNextButton() {
        GUIAccess gui = (GUIAccess) customCodePanelProxy.getService(GUIAccess.class);
        if (gui != null) {
            gui.goNext();
        }
    }
}
