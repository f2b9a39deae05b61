/*
 * A dialog that centers itself over its parent frame each time it is shown, or over the screen
 * when that frame is hidden. Its static helpers let other dialogs reuse the same centering and the
 * black-foreground default font. The close box is disabled, so a subclass or caller must hide the
 * dialog through its own buttons, window listeners or the optional Escape binding.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.JDialog;

public class CenteredDialog extends JDialog {

    /**
     * Plain 12-point sans-serif font that applyDefaults gives every dialog passed to it.
     */
    public static final Font DEFAULT_FONT = new Font("SansSerif",Font.PLAIN,12);

    /** Constraints for the dialogs that lay their panels out on a grid bag. */
    public java.awt.GridBagConstraints gridConstraints = new java.awt.GridBagConstraints();

    public CenteredDialog(Frame parent, boolean modal) {
        this(parent,"",modal);
    }

    public CenteredDialog(Frame parent, String title, boolean modal) {
        super(parent, title, modal);

        // Clicking the close box does nothing, so each dialog needs another way to hide itself.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        applyDefaults(this);
    }

    /** Whether the Escape key hides the dialog. */
    public void setCloseOnEscape(boolean close) {
        javax.swing.KeyStroke escape = javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ESCAPE, 0);
        if (close) {
            // The binding sits on the root pane with WHEN_IN_FOCUSED_WINDOW, so Escape works
            // whichever child has focus; it only hides the dialog and does not dispose it.
            getRootPane().registerKeyboardAction(e -> setVisible(false), escape, javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW);
        } else {
            getRootPane().unregisterKeyboardAction(escape);
        }
    }

    public void show() {

        // Centering runs before the dialog appears; in AWT, setVisible(true) also goes through
        // show(), so it gets the same centering.
        centerOnParent(this);
        super.show();
    }

    public static void applyDefaults(Dialog dialog) {
        dialog.setForeground(Color.black);
        dialog.setFont(DEFAULT_FONT);
    }

    public static void centerOnParent(Dialog dialog) {
        // The cast requires the owner to be a Frame. Example: a parent at (100,50) sized 800x600
        // with a 200x100 dialog puts the dialog at (100+300, 50+250) = (400,300).
        Frame parentFrame = (Frame) dialog.getParent();
        if (!parentFrame.isVisible())
            centerOnScreen(dialog);
        else {
            Point parentCenter = (Platform.preferScreenLocation ? parentFrame.getLocationOnScreen() :
                    parentFrame.getLocation());
            Dimension parentSize = parentFrame.getSize();
            Dimension dialogSize = dialog.getSize();
            dialog.setLocation(parentCenter.x
                    + (parentSize.width - dialogSize.width) / 2,
                    parentCenter.y
                    + (parentSize.height - dialogSize.height) / 2);
        }

    }


    public static void centerOnScreen(Window w) {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Rectangle r = w.getBounds();
        // If the window is larger than the screen, the offsets go negative and the window's
        // top-left corner lands off-screen.
        w.setLocation((screenSize.width - r.width) / 2, (screenSize.height - r.height) / 2);
    }
}
