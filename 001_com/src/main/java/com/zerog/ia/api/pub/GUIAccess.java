/*
 * Lets a custom panel reach the wizard frame and control its Previous and Next buttons.
 */
package com.zerog.ia.api.pub;

import java.awt.Frame;

/**
 * A service of the GUI installer: its frame and its navigation buttons.
 */
public interface GUIAccess {

    public Frame getFrame();

    public void setPreviousButtonVisible(boolean visible);

    public void setPreviousButtonEnabled(boolean enabled);

    public void setNextButtonVisible(boolean visible);

    public void setNextButtonEnabled(boolean enabled);

    public void goNext();
}
