/*
 * Frame whose close box exits the program, disposes the frame or hides it (the default), as chosen
 * by two flags that are read afresh at each closing.
 */
package Upstream.Utilities;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/** A frame whose close box exits the program, disposes the frame or only hides it. */
public class CloseableJFrame extends JFrame {

    boolean exit_on_close = false;
    boolean dispose_on_close = false;

    public CloseableJFrame (String title) {
        super (title);
        // Turns off Swing's own close handling so the listener below alone decides.
        setDefaultCloseOperation (DO_NOTHING_ON_CLOSE);
        addWindowListener (new WindowAdapter() {
                public void windowClosing (WindowEvent e) {
                    // Exit wins when both flags are set.
                    if (exit_on_close) System.exit (0);
                    else if (dispose_on_close) dispose();
                    else setVisible (false);
                }
            });
    }

    public void exitOnClose (boolean exit) { exit_on_close = exit; }

    public void disposeOnClose (boolean dispose) { dispose_on_close = dispose; }
}
