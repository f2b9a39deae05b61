/*
 * Shows a modal option dialog whose message is one label per line, with a checkbox under the last
 * line, and keeps the checkbox state across calls. The checkbox starts from the stored
 * dontAskAgain value. The state is stored again only when one of the first two buttons is pressed.
 */
package unnamed;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class ZeroGDontAskAgainPrompt {
    public boolean dontAskAgain = false;
    public String checkboxLabel = "Don't ask again";

    public boolean showOptionDialog(Component component, String title, String[] messageLines, int messageType, String[] buttonLabels) {
        AbstractButton jCheckBox = new JCheckBox(this.checkboxLabel);
        jCheckBox.setSelected(this.dontAskAgain);
        GridBagPanel messagePanel = new GridBagPanel();
        Object value = null;
        int row = 0;
        for (row = 0; row < messageLines.length; ++row) {
            String line = messageLines[row];
            // A line made only of a newline becomes a single space, so its label keeps a row
            // height and shows as a blank line.
            if (line.equals("\n")) {
                line = " ";
            }
            JLabel jLabel = new JLabel(line);
            messagePanel.addComponent(jLabel, 0, row, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 1.0, 0.0);
        }
        // The checkbox goes in the row after the last message line, with a 10 pixel gap above it
        // and no stretching.
        messagePanel.addComponent(jCheckBox, 0, row, 1, 1, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), GridBagConstraints.CENTER, 0.0, 0.0);
        String[] buttons = buttonLabels == null ? new String[]{"OK", "Cancel"} : buttonLabels;
        // The given labels replace the buttons, and the first is the default.
        int choice = JOptionPane.showOptionDialog(component, messagePanel, title, JOptionPane.YES_NO_OPTION, messageType, null, buttons, buttons[0]);
        // 0 and 1 are the first and second buttons. Closing the dialog, which gives -1, or
        // pressing a third button returns false and keeps the previous dontAskAgain value.
        switch (choice) {
            case 0: {
                this.dontAskAgain = jCheckBox.isSelected();
                return true;
            }
            case 1: {
                this.dontAskAgain = jCheckBox.isSelected();
                return false;
            }
        }
        return false;
    }

    public boolean isDontAskAgain() {
        return this.dontAskAgain;
    }

    public void setCheckboxLabel(String checkboxLabel) {
        this.checkboxLabel = checkboxLabel;
    }
}
