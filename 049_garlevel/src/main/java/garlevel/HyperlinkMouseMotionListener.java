/*
 * Passes each mouse-move event, unchanged, to the main frame's hyperlink handler; drag events fall
 * to the adapter's empty method.
 */
package garlevel;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class HyperlinkMouseMotionListener extends MouseMotionAdapter {
    private final MainFrame mainFrame;

    HyperlinkMouseMotionListener(MainFrame mainFrame) {
        this.mainFrame = mainFrame;
    }

    public void mouseMoved(MouseEvent e) {
        mainFrame.hlkObnoTec_mouseMoved(e);
    }
}
