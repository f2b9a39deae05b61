/*
 * Holds the wizard's three navigation buttons in a row and exposes them so that listeners can be
 * attached elsewhere. Labels marked with '&' are split into text and mnemonic by setLabel.
 */
package com.mirebex.ia.wizard.framework;

import java.awt.FlowLayout;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The Back, Next and Cancel buttons under the pages. Labels carry their mnemonic after an '&',
 * as in "&Next >".
 */
public class WizardNavigationPanel extends JPanel {

    private final JButton previousButton = new JButton();
    private final JButton nextButton = new JButton();
    private final JButton cancelButton = new JButton();

    public WizardNavigationPanel() {
        // Right alignment keeps the buttons at the panel's right edge. Their add order, Back,
        // Next, Cancel, is their order from left to right.
        setLayout(new FlowLayout(FlowLayout.RIGHT));
        add(previousButton);
        add(nextButton);
        add(cancelButton);
    }

    public void enableNextButton(boolean enable) {
        nextButton.setEnabled(enable);
    }

    public void enablePreviousButton(boolean enable) {
        previousButton.setEnabled(enable);
    }

    public JButton getNextButton() {
        return nextButton;
    }

    public JButton getPreviousButton() {
        return previousButton;
    }

    public JButton getCancelButton() {
        return cancelButton;
    }

    /**
     * Sets a button's text from a label such as "< &Back": the '&' goes, the letter after it
     * becomes the mnemonic.
     */
    static void setLabel(AbstractButton button, String label) {
        int amp = label.indexOf('&');
        // Example: "< &Back" has '&' at index 2, so the text becomes "< Back", the mnemonic is 'B'
        // and index 2 is underlined. A label ending in '&' fails the length test and is shown as
        // is, '&' included.
        if (amp >= 0 && amp + 1 < label.length()) {
            button.setText(label.substring(0, amp) + label.substring(amp + 1));
            button.setMnemonic(label.charAt(amp + 1));
            button.setDisplayedMnemonicIndex(amp);
        } else {
            button.setText(label);
        }
    }
}
