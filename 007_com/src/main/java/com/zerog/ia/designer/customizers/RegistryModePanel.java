/*
 * Shows a single row with a check box and two radio buttons for choosing between a 32-bit and a
 * 64-bit registry view. The constructor builds the controls, lays them out and then registers the
 * panel with BackgroundRegistry. The panel listens to its own check box so that checking or
 * unchecking it enables or disables both radio buttons. Callers can attach extra listeners to all
 * three controls through addSelectionListener and read the choice back with is64BitSelected and
 * isRegViewSelected.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.util.IAResourceBundle;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import unnamed.BackgroundRegistry;
import unnamed.ThemedRadioButton;
import unnamed.ThemedCheckBox;
import javax.swing.ButtonGroup;
import unnamed.GridBagPanel;

public class RegistryModePanel extends GridBagPanel implements ActionListener {
  public ThemedCheckBox regViewCheckBox;
  public ThemedRadioButton use32BitRadio = null;
  public ThemedRadioButton use64BitRadio = null;
  public ButtonGroup buttonGroup = new ButtonGroup();
  

  /**
   * Constructor.
   */
  public RegistryModePanel() {

    createControls();
    layoutControls();
    // Registration comes last, so the panel is already complete when it is registered.
    BackgroundRegistry.register(this);
  }
  

  
  /**
   * Matches the background to the parent's background.
   */
  public void syncBackground() {
    if (getParent()!=null) {
      setBackground(getParent().getBackground());
    }
  }
  
  /**
   * Creates the controls.
   */
  private void createControls() {
    regViewCheckBox = new ThemedCheckBox(
        IAResourceBundle.getValue("Designer.Customizer.RegModePanel.accessRegView"));
    // This panel is registered as a listener first, so the enable/disable logic in actionPerformed
    // also runs when a caller adds listeners later.
    regViewCheckBox.addActionListener(this);
    use32BitRadio = new ThemedRadioButton(
        IAResourceBundle.getValue("Designer.Customizer.RegModePanel.use32BitReg"));
    use64BitRadio = new ThemedRadioButton(
        IAResourceBundle.getValue("Designer.Customizer.RegModePanel.use64BitReg"));
    // The group makes the radios mutually exclusive, but it starts with neither selected, so
    // is64BitSelected returns false until a select method or the user picks one.
    buttonGroup.add(use32BitRadio);
    buttonGroup.add(use64BitRadio);
    
  }

  /**
   * Lays out the controls in a single row.
   */
  private void layoutControls() {
    int x = 0;
    int y = 0;

    // The x++ arguments place the three controls in columns 0, 1 and 2 of row 0.
    addComponent(regViewCheckBox, x++, y, 1, 1, 0, new Insets(5, 0, 0, 10), GridBagConstraints.WEST, 0, 0);
    addComponent(use32BitRadio, x++, y, 1, 1, 0, new Insets(5, 5, 0, 10), GridBagConstraints.WEST, 0, 0);
    addComponent(use64BitRadio, x++, y, 1, 1, 0, new Insets(5, 5, 0, 5), GridBagConstraints.WEST, 1, 0);
    
  }

  public void select32Bit() {
    use32BitRadio.setSelected(true);
  }
  
  public void select64Bit() {
    use64BitRadio.setSelected(true);
  }
  
  public boolean is64BitSelected() {
    return use64BitRadio.isSelected();
  }
  public boolean isRegViewSelected() {
    return regViewCheckBox.isSelected();
  }
  
  public void setControlsEnabled(boolean enabled) {
    // Checks or unchecks the check box and enables or disables both radios to match that value.
    regViewCheckBox.setSelected(enabled);
    use32BitRadio.setEnabled(enabled);
    use64BitRadio.setEnabled(enabled);
  }
  
  /**
   * The listener is attached to every control, so it fires on any of the three.
   */
  public void addSelectionListener(ActionListener list) {
    use32BitRadio.addActionListener(list);
    use64BitRadio.addActionListener(list);
    regViewCheckBox.addActionListener(list);
  }
  
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == regViewCheckBox) {
         //enable/disable the bit-width choices with the check box
      use32BitRadio.setEnabled(regViewCheckBox.isSelected());
      use64BitRadio.setEnabled(regViewCheckBox.isSelected());
    }
    
  }
  
}
