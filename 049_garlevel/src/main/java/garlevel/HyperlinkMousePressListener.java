/*
 * Passes each mouse-press event, unchanged, to the main frame's hyperlink handler; clicks,
 * releases and other mouse events are ignored.
 */
package garlevel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class HyperlinkMousePressListener extends MouseAdapter {
    private final MainFrame mainFrame;

    HyperlinkMousePressListener(MainFrame mainFrame) {
        this.mainFrame = mainFrame;
    }

    public void mousePressed(MouseEvent e) {
        mainFrame.hlkObnoTec_mousePressed(e);
    }
}
