/*
 * Shows a non-modal notice that the project being opened is older, offering to continue or to
 * quit. Display is gated by a static enabled flag: showIfNeeded builds and shows a new dialog only
 * while the flag is set. Hiding through setDialogVisible(false), which the Exit path uses, clears
 * the flag. The private constructor builds one label per fixed message line, lays them out in a
 * grid-bag panel above a two-button row, and registers this object as listener for both buttons.
 * Continue just closes the window, while Exit hands off to whichever owner type can quit.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * In order to provide notification to the user that the project being
 * opened in the designer is older, we display this dialog that
 * contains a message. We then give the user a
 * couple options for continuing.
 */

public class ZeroGCompatibilityDialog implements ActionListener {

    public JDialog dialog;
    public JButton continueButton;
    public JButton exitButton;
    public GridBagPanel layoutPanel;
    public JLabel[] messageLabels;
    public JPanel buttonPanel;
    public Container contentPane;
    public Frame owner;

    /**
     * Static switch read by showIfNeeded; false by default, so nothing shows until
     * setEnabled(true) is called.
     */
    public static boolean enabled;

    public static final String version = com.zerog.ia.installer.Installer.getVersionWithEdition();
    public static final String[] messageLines = new String[]{
            "You are opening an older project.  Some features",
            "may be incompatible with this new version.",
            "Please see the user manual for more information."};

    /**
     * Embeds the installer's version text, which is computed once when the class loads.
     */
    public static final String title = "Converting older .iap files to " + version;

    private ZeroGCompatibilityDialog(Frame owner) {
        // if already initialized and showing, bring it to the front,
        if (dialog != null && dialog.isVisible()) {
            dialog.toFront();
        } else { // otherwise, set up dialog
            // The false argument makes the dialog non-modal, so showIfNeeded returns as soon as
            // the dialog is shown.
            dialog = new JDialog(owner, title, false);
            this.owner = owner;
            contentPane = dialog.getContentPane();

            // These steps must run in this order: layout places the labels and buttons the first
            // step builds, listeners need the buttons, and pack needs the finished layout to size
            // the window.
            createComponents();
            layoutComponents();
            registerListeners();

            dialog.pack();
            dialog.setLocationRelativeTo(owner);
        }
    }

    private void createComponents() {
        layoutPanel = new GridBagPanel();

        buttonPanel = new JPanel();
        continueButton = new JButton("Continue");
        exitButton = new JButton("Exit Without Saving");

        messageLabels = new JLabel[messageLines.length];
        for (int i = 0; i < messageLabels.length; i++) {
            messageLabels[i] = new JLabel(messageLines[i]);
        }
    }

    private void layoutComponents() {
        Insets insets = null;
        int y;
        for (y = 0; y < messageLabels.length; y++) {
            // Only the first line gets a 10-pixel top margin, so the message lines sit together as
            // one block.
            int topInset = (y == 0 ? 10 : 0);
            layoutPanel.addComponent(messageLabels[y], 0, y, 1, 1,
                    GridBagConstraints.NONE, new Insets(topInset, 10, 0, 10),
                    GridBagConstraints.WEST, GridBagConstraints.BOTH,
                    0);
        }
        buttonPanel.setLayout(new GridLayout(1, 2, 10, 0));
        buttonPanel.add(continueButton);
        buttonPanel.add(exitButton);
        // After the loop y equals the number of message lines (3 here), placing the button row in
        // the grid row right under the last label.
        layoutPanel.addComponent(buttonPanel, 0, y, 1, 1, GridBagConstraints.NONE, new Insets(20, 10, 10, 10), GridBagConstraints.CENTER, GridBagConstraints.NONE, 0);
        contentPane.add(layoutPanel);
    }

    private void registerListeners() {
        continueButton.addActionListener(this);
        exitButton.addActionListener(this);
    }

    public void actionPerformed(ActionEvent e) {
        // Both buttons share this listener, so the event source decides the action.
        Component source = (Component) e.getSource();
        if (source == continueButton) {
            // Continue closes the window directly rather than through setDialogVisible, so the
            // enabled flag is left unchanged.
            dialog.setVisible(false);
            dialog.dispose();
        } else if (source == exitButton) {
            exitDesigner();
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean b) {
        enabled = b;
    }

    /**
     * Factory method that instantiates and loads the dialog if we
     * are enabled.
     *
     * @param parent component that will be owner for this dialog
     * @see #setEnabled
     */
    public static void showIfNeeded(Frame parent) {
        if (isEnabled()) {
            new ZeroGCompatibilityDialog(parent).setDialogVisible(true);
        }
    }

    private void exitDesigner() {
        // Hides the dialog first, which also clears the enabled flag. It then asks the owner to
        // quit: a DesignerFrame exits outright, and a ZeroGProjectWizard gets
        // exitIfConfirmed(false). Any other or null owner only produces a message on standard
        // error.
        setDialogVisible(false);
        if (owner != null && owner instanceof DesignerFrame)
            ((DesignerFrame) owner).exit();
        else if (owner != null && owner instanceof ZeroGProjectWizard)
            ((ZeroGProjectWizard) owner).exitIfConfirmed(false);
        else
            System.err.println("*** JDialogIACompatability: CANNOT EXIT DESIGNER, parent = " + owner);
    }

    public void setDialogVisible(boolean b) {
        dialog.setVisible(b);
        // Hiding always disposes the window and clears the static flag, so a later showIfNeeded
        // does nothing until setEnabled(true) is called.
        if (!b) {
            enabled = false;
            dialog.dispose();
        }
    }
}
