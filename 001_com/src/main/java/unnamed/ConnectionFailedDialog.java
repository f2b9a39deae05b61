/*
 * Builds a registration-failure dialog with four message lines and three buttons, centred on
 * screen and fixed in size. createControls must run before layoutControls and registerListeners,
 * since both read the label array and button fields it fills. A button press stores a code in
 * result and hides the dialog. The caller reads that code through getResult after a modal show
 * returns.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPanel;

public class ConnectionFailedDialog extends CenteredDialog implements ActionListener {

    public Label messageLabels[];
    public FixedSizeButton tryAgainButton, saveButton, cancelButton;
    /**
     * Stays -1 until a button is pressed. It is never reset, so a dialog shown again keeps the
     * previous code until the next press.
     */
    public int result = -1;

    public ConnectionFailedDialog(Frame parent, boolean isModal) {
        super(parent, "Register InstallAnywhere", isModal);
        setFont(DesignerFonts.defaultFont);
        createControls();
        layoutControls();
        registerListeners();
        pack();
        CenteredDialog.centerOnScreen(this);
        setResizable(false);
    }

    private void createControls() {

        messageLabels = new Label[4];
        messageLabels[0] = new Label("InstallAnywhere could not establish a connection.");
        messageLabels[1] = new Label("Please make sure you are connected to the Internet and");
        messageLabels[2] = new Label("try again, or save the registration information to a file");
        messageLabels[3] = new Label("and e-mail the file to register@vendor.example.");
        // Each button gets the same vector holding all three captions, along with its own caption.
        Vector v = new Vector();
        v.addElement("Try Again");
        v.addElement("Save to File...");
        v.addElement("Cancel");
        tryAgainButton = new FixedSizeButton("Try Again", v);
        saveButton = new FixedSizeButton("Save to File...", v);
        cancelButton = new FixedSizeButton("Cancel", v);
    }

    private void layoutControls() {

        Component panel = null;

        GridBagPanel messagePanel, rootPanel;
        messagePanel = new GridBagPanel();
        rootPanel = new GridBagPanel();
        int gx, gy, gw, gh, wy;
        Insets insets;
        int ipady;


        gx = 0;
        gy = 0;
        gw = 1;
        gh = 1;
        wy = 0;

        for (int i = 0; i < messageLabels.length; i++) {
            gx = 0;
            gy = i;
            gw = 1;
            gh = 1;
            wy = 0;
            // Every label after the first gets a top inset of -3, which pulls the lines closer
            // together. The first label keeps 0.
            ipady = i == 0 ? 0 : -3;
            insets = new Insets(ipady, 0, 0, 0);
            messagePanel.addComponent(messageLabels[i], gx, gy, gw, gh, wy, insets, GridBagConstraints.WEST, 1, 0);
        }

        // Add button grid.
        Container buttonPanel = new JPanel(new GridLayout(1, 3, 20, 0));
        buttonPanel.add(tryAgainButton);
        buttonPanel.add(saveButton);
        buttonPanel.add(cancelButton);

        // Add child panels.
        gx = 0;
        gy = 0;
        gw = 1;
        gh = 1;
        // wy is 1 here, the value of GridBagConstraints.BOTH. It goes in the argument slot where
        // the button row below passes GridBagConstraints.NONE.
        wy = 1;
        insets = new Insets(10, 10, 0, 10);
        rootPanel.addComponent(messagePanel, gx, gy, gw, gh, wy, insets, GridBagConstraints.CENTER, 1, 1);

        gx = 0;
        gy = 1;
        gw = 1;
        gh = 1;
        insets = new Insets(10, 10, 10, 10);
        // The button row keeps its preferred size and sits centred under the messages, with
        // 10-pixel margins on every side.
        rootPanel.addComponent(buttonPanel, gx, gy, gw, gh, GridBagConstraints.NONE, insets, GridBagConstraints.CENTER, 1, 0);

        getContentPane().add(rootPanel);
    }

    private void registerListeners() {
        tryAgainButton.addActionListener(this);
        saveButton.addActionListener(this);
        cancelButton.addActionListener(this);
    }

    /**
     * Records which button was pressed and hides the dialog.
     */
    public void actionPerformed(ActionEvent e) {
        Component c = (Component) e.getSource();
        // Any other source fails all three tests and leaves both result and visibility unchanged.
        if (c == tryAgainButton) {
            result = 0;
            setVisible(false);
        } else if (c == saveButton) {
            result = 1;
            setVisible(false);
        } else if (c == cancelButton) {
            result = 3;
            setVisible(false);
        }
    }

// Public methods =============================================================

    /**
     * Return an integer which represents the user's selection:
     * <ul>
     * <li>0 - Try Again
     * <li>1 - Save to File...
     * <li>3 - Cancel
     * </ul>
     *
     * @return An integer which represents the user's selection.
     */
    public int getResult() {
        return result;
    }

// End of Public methods ======================================================
}
