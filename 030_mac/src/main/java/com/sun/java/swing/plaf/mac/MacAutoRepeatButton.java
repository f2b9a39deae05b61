/*
 * The repeats come from a Swing Timer, so they arrive on the event dispatch thread.
 */
package com.sun.java.swing.plaf.mac;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.Timer;

/**
 * Button that keeps firing its action while it is held down, after a first pause.
 */
class MacAutoRepeatButton extends JButton
{
    private final Timer repeater = new Timer(60, e -> fireActionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getActionCommand())));

    MacAutoRepeatButton(Icon buttonIcon)
    {
        super(buttonIcon);
        repeater.setInitialDelay(400);
        // Every model change checks the state again. Pressing starts the timer; releasing the
        // button, or dragging off it (which disarms it), stops the timer. While held, the button
        // fires first at 400 ms and then every 60 ms.
        getModel().addChangeListener(e -> {
            if (getModel().isPressed() && getModel().isArmed()) {
                repeater.start();
            }
            else {
                repeater.stop();
            }
        });
    }
}
