/*
 * Provides window helpers for the designer's dialogs: finding the frame that owns a component, and
 * centring a window on the screen.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * Window helpers of the designer's dialogs.
 */
public class WindowUtil {
    /** The frame that holds the component, the component itself when it is one, else null. */
    public static Frame getFrame(Component c) {
        if (c == null || c instanceof Frame)
            return (Frame) c;
        Window w = SwingUtilities.getWindowAncestor(c);
        // A window that is not a frame, such as a dialog, is passed back in, and its ancestor is
        // its owner. The recursion climbs owners until it reaches a frame or null.
        return w instanceof Frame ? (Frame) w : getFrame(w);
    }

    /** Places the window in the middle of the screen. */
    public static void center(Window w) {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        // For a 1920x1080 screen and a 620x460 window this gives (650, 310). A window larger than
        // the screen gets a negative position.
        w.setLocation((screen.width - w.getWidth()) / 2, (screen.height - w.getHeight()) / 2);
    }
}
