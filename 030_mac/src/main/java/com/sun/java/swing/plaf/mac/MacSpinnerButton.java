package com.sun.java.swing.plaf.mac;

import javax.swing.Icon;

/**
 * Spinner arrow button that never takes focus, so clicks leave focus where it was.
 */
class MacSpinnerButton extends MacAutoRepeatButton
{
    public MacSpinnerButton(Icon buttonIcon)
    {
        super(buttonIcon);
    }

    /**
     * Override to prevent focus transfer.
     * @return false this button is not traversable.
     */
    public boolean isFocusTraversable() { return false; };

    /**
     * Override to prevent focus transfer.
     */
    public void requestFocus() { }
}
