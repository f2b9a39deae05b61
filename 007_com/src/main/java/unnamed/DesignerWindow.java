/*
 * Picks the main frame by walking Frame.getFrames in order and returning the first one that is
 * showing.
 */
package unnamed;

import java.awt.Frame;

/**
 * The designer's main window, the frame its dialogs belong to.
 */
public class DesignerWindow {
    /** The first frame on screen, or null when the designer shows none. */
    public static Frame getMainFrame() {
        for (Frame f : Frame.getFrames()) {
            // Hidden and disposed frames are skipped.
            if (f.isShowing())
                return f;
        }
        return null;
    }
}
