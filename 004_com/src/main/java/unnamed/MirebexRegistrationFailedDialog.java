/*
 * Shows a dialog with four lines of message text and three buttons: try again, save to file and
 * cancel. It records which button closed the dialog as an integer result for the caller to read.
 * The constructor builds the components, lays them out and registers this object as the listener
 * of all three buttons, then packs, centers and fixes the size. Layout therefore has to be
 * complete before pack runs. The result starts at -1 and becomes 0, 1 or 3 when one of the buttons
 * is pressed. Each press also hides the dialog, which returns control to the code that showed it
 * when the dialog is modal.
 */
package unnamed;

import com.zerog.util.IAResourceBundle;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPanel;

public class MirebexRegistrationFailedDialog extends MirebexDialog implements ActionListener
{
    private ThemedLabel[] messageLabels;
    private FixedSizeButton tryAgainButton;
    private FixedSizeButton saveToFileButton;
    private FixedSizeButton cancelButton;
    private static final String TRY_AGAIN = IAResourceBundle.getValue("Designer.Preferences.RegistrationPanel.tryAgain");
    /**
     * Holds -1 until a button press or a call to setResult changes it.
     */
    private int result;
    private static final String SAVE_TO_FILE = IAResourceBundle.getValue("Designer.Preferences.RegistrationPanel.saveToFile");
    /**
     * Assigned in the static block at the end of the class. Static initializers run in textual
     * order, so this is set after the other two labels and before any instance is built.
     */
    private static final String CANCEL;
    
    public MirebexRegistrationFailedDialog(final Frame owner, final boolean modal) {
        super(owner, IAResourceBundle.getValue("Designer.Preferences.RegistrationPanel.registerIA"), modal);
        this.result = -1;
        this.setFont(DesignerFonts.defaultFont);
        this.createComponents();
        this.layoutComponents();
        this.addListeners();
        this.pack();
        WindowUtil.center(this);
        this.setResizable(false);
    }
    
    private void createComponents() {
        this.messageLabels = new ThemedLabel[4];
        this.messageLabels[0] = new ThemedLabel(IAResourceBundle.getValue("Designer.Preferences.RegistrationPanel.iaCouldNotConnect"));
        this.messageLabels[1] = new ThemedLabel(IAResourceBundle.getValue("Designer.Preferences.RegistrationPanel.pleaseBeConnected"));
        this.messageLabels[2] = new ThemedLabel(IAResourceBundle.getValue("Designer.Preferences.RegistrationPanel.tryAgainOrSave"));
        this.messageLabels[3] = new ThemedLabel(IAResourceBundle.getValue("Designer.Preferences.RegistrationPanel.emailToZeroG"));
        // all button labels, so the buttons can share a common size
        final Vector<String> labels = new Vector<String>();
        labels.addElement(MirebexRegistrationFailedDialog.TRY_AGAIN);
        labels.addElement(MirebexRegistrationFailedDialog.SAVE_TO_FILE);
        labels.addElement(MirebexRegistrationFailedDialog.CANCEL);
        // Every button is given the full label list alongside its own label.
        this.tryAgainButton = new FixedSizeButton(MirebexRegistrationFailedDialog.TRY_AGAIN, labels);
        this.saveToFileButton = new FixedSizeButton(MirebexRegistrationFailedDialog.SAVE_TO_FILE, labels);
        this.cancelButton = new FixedSizeButton(MirebexRegistrationFailedDialog.CANCEL, labels);
    }
    
    private void layoutComponents() {
        final int spacing = 10;
        final GridBagPanel messagePanel = new GridBagPanel();
        final GridBagPanel contentPanel = new GridBagPanel();
        for (int i = 0; i < this.messageLabels.length; ++i) {
            // Every label after the first gets a top inset of -3, which pulls it 3 pixels up
            // toward the line above so the four lines read as one paragraph.
            final int top = (i == 0) ? 0 : -3;
            messagePanel.add(this.messageLabels[i], 0, i, 1, 1, 0, new Insets(top, 0, 0, 0), 17, 1.0, 0.0);
        }
        // A single row of three equal cells with 20-pixel gaps, which gives every button the same
        // width.
        final JPanel buttonPanel = new JPanel(new GridLayout(1, 3, 20, 0));
        buttonPanel.add(this.tryAgainButton);
        buttonPanel.add(this.saveToFileButton);
        buttonPanel.add(this.cancelButton);
        contentPanel.add(messagePanel, 0, 0, 1, 1, 1, new Insets(10, 10, 0, 10), 10, 1.0, 1.0);
        contentPanel.add(buttonPanel, 0, 1, 1, 1, 0, new Insets(10, 10, 10, 10), 10, 1.0, 0.0);
        this.getContentPane().add(contentPanel);
    }
    
    private void addListeners() {
        this.tryAgainButton.addActionListener(this);
        this.saveToFileButton.addActionListener(this);
        this.cancelButton.addActionListener(this);
    }
    
    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        // The source is matched by identity against the three buttons. An event from any other
        // source changes neither the result nor the visibility.
        final Component component = (Component)actionEvent.getSource();
        if (component == this.tryAgainButton) {
            this.result = 0;
            this.setVisible(false);
        }
        else if (component == this.saveToFileButton) {
            this.result = 1;
            this.setVisible(false);
        }
        else if (component == this.cancelButton) {
            this.result = 3;
            this.setVisible(false);
        }
    }
    
    /**
     * Still returns -1 if the dialog was hidden without any of the three buttons being pressed,
     * unless setResult was called in the meantime.
     */
    public int getResult() {
        return this.result;
    }
    
    /**
     * Lets a caller overwrite the stored result, for example setting it back to -1 before the
     * dialog is shown again.
     */
    public void setResult(final int result) {
        this.result = result;
    }
    
    static {
        CANCEL = IAResourceBundle.getValue("Designer.Customizer.cancel");
    }
}
