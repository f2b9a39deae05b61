package com.zerog.ia.customcode.installpanels;

import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.Window;
import java.util.StringTokenizer;

/**
 * This class is executed on the customer's pc. The parameters (like
 * <code>$USER_INSTALL_DIR$</code>) used in the function body are defined
 * in the {@link com.zerog.ia.api.pub.InstallerProxy#substitute(String) substitute} and {@link
 * com.zerog.ia.api.pub.InstallerProxy#setVariable(String, Object) setVariable} calls.<br><br>
 * Default way to override <code>panelIsDisplayed()</code>, <code>setupUI()</code>, and
 * <code>getTitle()</code>, to set up a borderless full-screen window with a background colour
 */
public class InstallerBackgroundScreen extends CustomCodePanel {

    /**
     * A flag to determine whether this panel has already been set up.<br><br> the very first pass
     * through the loop, this is false, and subsequent passes through loop, it's true.
     */
    boolean isSetup = false;

    /**
     * Static: the proxy from the first setup is used for all later calls, for the title and for
     * painting.
     */
    private static CustomCodePanelProxy _ccpp;

    private GUIAccess gui;

    /**
     * Sets up a panel UI preliminary to displaying it. The ZeroG installer will call this method
     * before displaying any CustomCodePanel.
     *
     * @see com.zerog.ia.api.pub.CustomCodePanel#setupUI(com.zerog.ia.api.pub.CustomCodePanelProxy)
     */
    public boolean setupUI(CustomCodePanelProxy ipx) {
        // Only the first call builds the window; later calls only reset the navigation buttons.
        if (!isSetup) {
            _ccpp = ipx;
            /*
             * the BigFrame is a full-screen window that sits behind the modal installation panels
             * like "welcome to the installation"
             */
            Window BigFrame;
            Dimension screenSize = (Toolkit.getDefaultToolkit()).getScreenSize();
            // The window is held only in this local, so no field keeps a reference to it after
            // setup.
            BigFrame = new BackgroundWindow(new Frame());
            BigFrame.setSize(screenSize.width, screenSize.height);
            BigFrame.setLocation(0, 0); // top left corner
            BigFrame.setBackground(Color.black);
            BigFrame.setVisible(true);
            // Disabled so the backdrop takes no mouse or keyboard input.
            BigFrame.setEnabled(false);

            // Set only after the window is shown; if building it throws, the next call tries
            // again.
            isSetup = true;
        }
        // Runs on every call, so Previous and Next are disabled whenever this panel is reached.
        gui = (GUIAccess) _ccpp.getService(GUIAccess.class);
        gui.setPreviousButtonEnabled(false);
        gui.setNextButtonEnabled(false);
        return true;
    }

    /**
     * The panel has been displayed.  By default, this method is called after a custom panel has
     * been displayed to the end user, and before the panel off-screen buffer has been flushed to
     * the display.  If this custom panel follows a standard installer panel (<i>ie.</i>, the
     * installer is coming forward in the installation sequence) and is set to modal, then this
     * method will be the last method called before the UI is handed over to the custom panel.
     */
    public void panelIsDisplayed() {
        //press the Next button so that the modal dialog appears, then
        //comes into focus.
        gui.goNext();

        //now work up the component hierarchy to find the parent Frame
        Component p = this.getParent();
        // Assumes a Frame above this panel; with none, getParent reaches null and the loop throws
        // NullPointerException.
        while (!(p instanceof Frame)) {
            p = p.getParent();
        }
        ((Frame) p).toFront();
    }

    /**
     * Returns title for panel, which is the product name.
     */
    public String getTitle() {
        // Read on each call, so a later change to $PRODUCT_NAME$ is reflected.
        return _ccpp.substitute("$PRODUCT_NAME$");
    }

    /**
     * Full-screen window painted in the colour given by <code>$BACKGROUND_GRADIENT$</code>.
     */
    private class BackgroundWindow extends Window {
        private BackgroundWindow(Frame frame) {
            super(frame);
        }

        /**
         * Paints the layout on the screen.
         */
        public void paint(Graphics g) {
            int digit = 0;
            // Only indexes 1 to 3 are used, as red, green and blue. "0,10,20,30" gives
            // Color(10,20,30); more than seven tokens or a non-number throws.
            int[] colorBytes = {0, 189, 213, 230, 0, 0, 0};
            // Read on every repaint, so a change to the variable shows up on the next paint.
            String gradient = _ccpp.substitute("$BACKGROUND_GRADIENT$");
            if (!gradient.equals("")) {
                StringTokenizer tok = new StringTokenizer(gradient, ",");
                while (tok.hasMoreTokens()) {
                    colorBytes[digit] = Integer.parseInt(tok.nextToken());
                    digit++;
                }
            }
            this.setBackground(new Color(colorBytes[1], colorBytes[2], colorBytes[3]));
        }
    }
}
