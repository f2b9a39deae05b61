/*
 * Shows a fixed-size, screen-centred dialog with two instruction lines, a file-path label filled
 * in by showPath, and an OK button that hides and disposes the dialog. The constructor creates,
 * lays out and wires the controls in that order, since layout and listeners read the fields
 * createControls sets.
 */
package unnamed;

import java.awt.Button;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class SendFileDialog extends CenteredDialog implements ActionListener {

    public Button okButton;
    public Label messageLabels[], fileLabel;

    public SendFileDialog(Frame parent, boolean isModal) {
        super(parent, "Send to register@vendor.example", isModal);
        setFont(DesignerFonts.defaultFont);
        createControls();
        layoutControls();
        addListeners();
        pack();
        CenteredDialog.centerOnScreen(this);
        setResizable(false);
    }

    private void createControls() {

        messageLabels = new Label[2];
        messageLabels[0] = new Label("Thank you for registering.  Please send the following");
        messageLabels[1] = new Label("file to register@vendor.example to be eligible for support:");

        fileLabel = new Label("", Label.CENTER);
        fileLabel.setFont(DesignerFonts.titleFont);

        okButton = new Button("OK");
    }

    private void layoutControls() {

        GridBagPanel
                root = null,
                messagePane = null;

        root = new GridBagPanel();
        messagePane = new GridBagPanel();
        // The negative bottom and top insets, -2 and -3, pull the two message lines closer than
        // their natural row height.
        messagePane.addComponent(
                messageLabels[0], 0, 0, 1, 1, GridBagConstraints.NONE,
                new Insets(0, 0, -2, 0), GridBagConstraints.WEST, 1.0, 0.0);
        messagePane.addComponent(
                messageLabels[1], 0, 1, 1, 1, GridBagConstraints.NONE,
                new Insets(-3, 0, 0, 0), GridBagConstraints.WEST, 1.0, 0.0);

        root.addComponent(
                messagePane, 0, 0, 0, 1, GridBagConstraints.NONE,
                new Insets(10, 10, 0, 10), GridBagConstraints.CENTER, 0.0, 0.0);

        root.addComponent(
                fileLabel, 0, 1, 1, 1, GridBagConstraints.HORIZONTAL,
                new Insets(10, 10, 0, 10), GridBagConstraints.CENTER, 1.0, 0.0);

        root.addComponent(
                okButton, 0, 2, 1, 1, GridBagConstraints.NONE,
                new Insets(10, 10, 10, 10), GridBagConstraints.CENTER, 0.0, 0.0);

        add(root);
    }

    private void addListeners() {
        okButton.addActionListener(this);
    }

    public void showPath(String path, String fileName) {
        // When the combined length is 40 or more, the path is cut to its first (40 minus the file
        // name's length) characters, followed by an ellipsis and the platform separator. For
        // example, a 31-character path with a 16-character name totals 47, so the path keeps 24
        // characters.
        if ((path.length() + fileName.length()) >= 40) {
            path = path.substring(0, (40 - fileName.length())) + "..." + System.getProperty("file.separator");
        }
        fileLabel.setText(path + fileName);
    }

    /**
     * Closes the dialog when the OK button is pressed.
     */
    public void actionPerformed(ActionEvent e) {
        // The event source is not checked because only okButton registers this listener.
        setVisible(false);
        dispose();
    }
}
