/*
 * A Swing label for custom panels, built with no text.
 */
package com.zerog.ia.api.pub.controls;

import javax.swing.JLabel;

/**
 * A label in the installer's look, for custom code panels.
 */
public class IALabel extends JLabel {

    public IALabel() {
        super();
    }
}
