/*
 * Shows a fixed-size dialog with two localized thank-you lines, a path line that callers fill in
 * through setPathMessage, and an OK button. The constructor creates, lays out and wires the
 * components, then packs and centers the window. Pressing OK hides and disposes the dialog, so a
 * closed instance is not meant to be shown again.
 */
package unnamed;

import com.zerog.ia.designer.swingutils.JZGButton;
import com.zerog.util.IAResourceBundle;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class RegistrationFileDialog extends MirebexDialog
implements ActionListener {

    private JZGButton okButton;
    private ThemedLabel[] messageLabels;
    private ThemedLabel pathMessageLabel;

    public RegistrationFileDialog(Frame owner, boolean isModal) {
        super(owner, IAResourceBundle.getValue("Designer.Preferences.RegistrationPanel.sendToRegisterEmail"), isModal);
        setFont(DesignerFonts.labelFont);
        createComponents();
        layoutComponents();
        registerListeners();
        // pack has to come after layoutComponents so the window is sized for all of its rows;
        // center then places it using that size.
        pack();
        WindowUtil.center(this);
        setResizable(false);
    }

    private void createComponents() {
        messageLabels = new ThemedLabel[2];
        messageLabels[0] = new ThemedLabel(IAResourceBundle.getValue("Designer.Preferences.RegistrationPanel.thanksForRegistering"));
        messageLabels[1] = new ThemedLabel(IAResourceBundle.getValue("Designer.Preferences.RegistrationPanel.fileToZeroG"));
        // Starts empty; only setPathMessage gives it text, and pack sizes this row before any path
        // is set.
        pathMessageLabel = new ThemedLabel("", 0);
        pathMessageLabel.setFont(DesignerFonts.smallFont);
        okButton = new JZGButton("OK");
    }

    private void layoutComponents() {
        GridBagPanel messageHolder = new GridBagPanel();
        // The negative bottom inset here and the negative top inset on the next line pull the two
        // message lines closer together than their own heights would place them.
        messageHolder.add(messageLabels[0],
                0, 0,
                1, 1,
                GridBagConstraints.NONE,
                new Insets(0, 0, -2, 0),
                GridBagConstraints.WEST, 1.0d, 0.0d);
        messageHolder.add(messageLabels[1],
                0, 1,
                1, 1,
                GridBagConstraints.NONE,
                new Insets(-3, 0, 0, 0),
                GridBagConstraints.WEST, 1.0d, 0.0d);

        GridBagPanel contentPanel = new GridBagPanel();
        contentPanel.add(messageHolder,
                0, 0,
                GridBagConstraints.REMAINDER, 1,
                GridBagConstraints.NONE,
                new Insets(10, 10, 0, 10),
                GridBagConstraints.CENTER,
                0.0d, 0.0d);
        // Only the path row fills horizontally and takes extra width, so a long path can stretch
        // the row while the message block and the button stay centered.
        contentPanel.add(pathMessageLabel,
                0, 1,
                1, 1,
                GridBagConstraints.HORIZONTAL,
                new Insets(10, 10, 0, 10),
                GridBagConstraints.CENTER,
                1.0d, 0.0d);
        contentPanel.add(okButton,
                0, 2,
                1, 1,
                GridBagConstraints.NONE,
                new Insets(10, 10, 10, 10),
                GridBagConstraints.CENTER,
                0.0d, 0.0d);

        this.getContentPane().add(contentPanel);
    }

    private void registerListeners() {
        okButton.addActionListener(this);
    }

    public void setPathMessage(String path, String fileName) {
        // Shortens the path once the combined length reaches 40. For example, a 50-character path
        // with a 10-character file name keeps the first 30 characters and adds "..." and the
        // separator, so 44 characters are shown in all.
        if ((path.length() + fileName.length()) >= 40) {
            path = path.substring(0, 40 - fileName.length()) +
                    "..." + System.getProperty("file.separator");
        }
        pathMessageLabel.setText(path + fileName);
    }

    /**
     * Only the OK button has this listener, so any action from it closes and disposes the dialog.
     */
    public void actionPerformed(ActionEvent e) {
        setVisible(false);
        dispose();
    }

}
