/*
 * Gives each split pane its own delegate instance, and supplies MacSplitPaneDivider when the basic
 * delegate asks for its default divider.
 */
package com.sun.java.swing.plaf.mac;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * Mac split pane delegate: the basic split pane with the Mac divider.
 */
public class MacSplitPaneUI extends BasicSplitPaneUI {

    public static ComponentUI createUI(JComponent c) {
        return new MacSplitPaneUI();
    }

    public BasicSplitPaneDivider createDefaultDivider() {
        return new MacSplitPaneDivider(this);
    }
}
