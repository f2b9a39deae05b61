package Upstream.Utilities;

import javax.swing.JTextField;

/** A text field for an integer between a minimum and a maximum; Convert reads its text. */
public class JMinMaxField extends JTextField {
}
