/*
 * A Swing text field for custom panels, built empty.
 */
package com.zerog.ia.api.pub.controls;

import javax.swing.JTextField;

/**
 * A text field in the installer's look, for custom code panels.
 */
public class IATextField extends JTextField {

    public IATextField() {
        super();
    }
}
