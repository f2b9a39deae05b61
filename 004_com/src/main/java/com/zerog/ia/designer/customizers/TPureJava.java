/*
 * Lets the designer set the default UI mode, for the installer and the uninstaller, that a
 * pure-Java installer uses. createUI builds a "follow platform settings" checkbox and two combos,
 * but only when the PURE_JAVA_UI feature is available, and places them in one titled group. setup
 * fills each combo from the UI modes the installer supports and reads the current settings from
 * the installer's runtime UI mode object. actionPerformed writes each user change back through
 * firePropertyChange and then calls setup again, so the combos and their enabled state always
 * follow the model. The updating flag stops the events that setup itself raises from being written
 * back.
 */
package com.zerog.ia.designer.customizers;

import unnamed.Dashboard;
import com.zerog.ia.designer.DesignerHost;
import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.ia.designer.gui.DesignerColorPalette;
import com.zerog.util.ZGEtchedBorder;
import com.zerog.util.zgbutton.ZGTaskButton;
import com.zerog.util.IAResourceBundle;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.border.TitledBorder;

import unnamed.PanelStyler;
import unnamed.ThemedCheckBox;
import unnamed.ThemedComboBox;
import unnamed.DesignerFonts;
import unnamed.ThemedLabel;
import unnamed.GridBagPanel;
import unnamed.Features;

/**
 * Customizer for the pure-Java UI-mode defaults. Its combos show display names from
 * TLookAndFeelPropertySheet.getUIModeName, while the model stores mode keys such as "GUI", "Console", "Silent" and
 * "SAME_AS_INSTALLER".
 */
public class TPureJava extends TaskCustomizer implements ActionListener {

	private ThemedCheckBox followPlatformCheckBox;
	private ThemedLabel installerUIModeLabel;
	private ThemedComboBox installerUIModeCombo;
	private ThemedLabel uninstallerUIModeLabel;
	private ThemedComboBox uninstallerUIModeCombo;
	/**
	 * True only while setup runs, so that action events raised as it sets the checkbox and refills
	 * the combos are ignored instead of being sent back to the model.
	 */
	private boolean updating = false;
	
	public TPureJava(ZGTaskButton taskButton, DesignerHost host) {
		super(taskButton, host);
	}

	public void createUI() {
		setAccentColor(DesignerColorPalette.getDesignerColorThree());
		setForeground(Color.black);
        setBackground(Dashboard.backgroundColor);
        setFont(DesignerFonts.defaultFont);
	
		layoutComponents();
		PanelStyler.apply(this); 

	}

	/**
	 * Arranges all the components in the panel.
	 */

	private void layoutComponents() {
		
		// create all our components

		int INSET = 10;
		
		// the UI mode controls are only built when the feature is available
		
		if (Features.isAvailable(Features.PURE_JAVA_UI)) {
	
			
			// The checkbox and both label/combo pairs are built together under the same feature
			// check, so when either combo exists the checkbox exists too; setup relies on this.
			followPlatformCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("Designer.Customizer.TPureJava.followPlatformSettings"));
			followPlatformCheckBox.addActionListener(this);
			
			installerUIModeLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.TPureJava.installerUIMode"));
			installerUIModeCombo = new ThemedComboBox();
			installerUIModeCombo.addActionListener(this);
		
			uninstallerUIModeLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.TPureJava.uninstallerUIMode"));
			uninstallerUIModeCombo = new ThemedComboBox();
			uninstallerUIModeCombo.addActionListener(this);
		}
		
		// create our intro panel and place the components in it
		
		GridBagPanel introPanel = null;
		
		if (Features.isAvailable(Features.PURE_JAVA_UI)) {
		
			introPanel = new GridBagPanel();
			introPanel.setBackground(getBackground());
			
			introPanel.setBorder(BorderFactory.createTitledBorder(new ZGEtchedBorder()," " + IAResourceBundle.getValue("Designer.Customizer.TPureJava.defaultPureJavaInstallerUI") + " ", TitledBorder.LEFT, TitledBorder.TOP, DesignerFonts.titleFont));
			
			// The checkbox spans all four columns of row 0. Row 1 holds two label/combo pairs, and
			// only the combos get weightx 1.0, so they share any extra width while the labels keep
			// their preferred size.
			introPanel.add(followPlatformCheckBox, 0, 0, 4, 1, GridBagConstraints.NONE, new Insets(0,INSET - 2,INSET - 2,0), GridBagConstraints.NORTHWEST, 1.0, 0.0);
		
			introPanel.add(installerUIModeLabel, 0, 1, 1, 1, GridBagConstraints.NONE, new Insets(0,INSET,INSET - 2,0), GridBagConstraints.WEST, 0.0, 0.0);	
			introPanel.add(installerUIModeCombo, 1, 1, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0,INSET / 2,INSET - 2,0), GridBagConstraints.WEST, 1.0, 0.0);
			
			introPanel.add(uninstallerUIModeLabel, 2, 1, 1, 1, GridBagConstraints.NONE, new Insets(0,INSET,INSET - 2,0), GridBagConstraints.WEST, 0.0, 0.0);	
			// Only the last combo gets a right inset of INSET, which keeps the row clear of the
			// group border.
			introPanel.add(uninstallerUIModeCombo, 3, 1, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0,INSET / 2,INSET - 2,INSET), GridBagConstraints.WEST, 1.0, 0.0);		

		}

		// place the intro panel into the main panel
		
		add(introPanel, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(INSET,INSET,0,INSET), GridBagConstraints.NORTH, 1.0, 1.0);

	}

	/**
	 * Routes each event by comparing the source object with the three controls. Every branch ends
	 * in setup, which reloads the controls from the model that was just changed.
	 */
	public void actionPerformed(ActionEvent ae) {
		if (updating) {
			return;
		}
		
		Component source = (Component) ae.getSource();
		
		// The new checkbox value goes to the runtime UI mode object with a null old value. The
		// setup call that follows then enables or disables the two label/combo pairs to match it.
		if (source == followPlatformCheckBox) { 
			
			// turn on/off the other components based on this setting

			firePropertyChange(getInstaller().getRuntimeUIMode(), "pureJavaFollowsPlatformUIMode", null, new Boolean(followPlatformCheckBox.isSelected()));
			
			setup();

		}
		
		else if (source == installerUIModeCombo) {

			// A combo with no selection writes nothing, but setup still runs and rebuilds the
			// list.
			if ( installerUIModeCombo.getSelectedItem() != null ) {
				String UIMode = (String) installerUIModeCombo.getSelectedItem();
				// The selected item is a display name, so it is turned back into a mode key before
				// it is stored.
				firePropertyChange(getInstaller().getRuntimeUIMode(),"defaultPureJavaInstallerUIMode",null,TLookAndFeelPropertySheet.getUIModeFromUIModeName(UIMode));
			}
			setup();
			
		} else if (source == uninstallerUIModeCombo) {

			if ( uninstallerUIModeCombo.getSelectedItem() != null ) {
				String UIMode = (String) uninstallerUIModeCombo.getSelectedItem();
				firePropertyChange(getInstaller().getRuntimeUIMode(),"defaultPureJavaUninstallerUIMode",null,TLookAndFeelPropertySheet.getUIModeFromUIModeName(UIMode));
			}
			setup();
			
		}
		
	}
	
	/**
	 * Configures the panel to access the current <code>IA</code> settings.
	 */

	public synchronized void setup () {
	
		// Set first and cleared last. Every model read and widget update in this method happens
		// while action events are ignored.
		updating = true;

		// Built in a fixed order, GUI, Console, Silent, with only the modes the installer reports
		// as supported. If the installer supports Swing and Console but not Silent, the list is
		// ["GUI", "Console"].
		Vector targetsSupported = new Vector();
		
		// Swing support is the "GUI" choice; this generation of the runtime has no AWT mode.
		if (getInstaller().getSupportsSwingUI()) {
			targetsSupported.add("GUI");
		}
		
		if (getInstaller().getSupportsConsoleUI()) {
			targetsSupported.add("Console");
		}
		
		if (getInstaller().getSupportsSilentUI()) {
			targetsSupported.add("Silent");
		}		
		
		// The checkbox is set before the combos because both blocks below use its state to decide
		// whether the combos are enabled.
		if (followPlatformCheckBox != null) {
			followPlatformCheckBox.setSelected(getInstaller().getRuntimeUIMode().getPureJavaFollowsPlatformUIMode());
		}
	
		if (installerUIModeCombo != null) {

			String setting = getInstaller().getRuntimeUIMode().getDefaultPureJavaInstallerUIMode();
			// The combo is emptied before it is refilled, so calling setup again never leaves
			// duplicate entries.
			installerUIModeCombo.removeAllItems();
			
			String targetName;

			for (int i = 0; i < targetsSupported.size(); i++) {
				targetName = (String) targetsSupported.get(i);
				targetName = TLookAndFeelPropertySheet.getUIModeName(targetName);

				installerUIModeCombo.addItem(targetName);
			}
			
			// The check is done on the stored key, and only after it passes is the key turned into
			// its display name, because the combo holds display names.
			if (targetsSupported.contains(setting)) {
				setting = TLookAndFeelPropertySheet.getUIModeName(setting);
				installerUIModeCombo.selectItem(setting);
			}
			else {
				installerUIModeCombo.setSelectedItem(targetsSupported.get(0));
			}

			// While the installer follows the platform UI mode, the explicit mode choice is greyed
			// out.
			installerUIModeLabel.setEnabled(!followPlatformCheckBox.isSelected());
			installerUIModeCombo.setEnabled(!followPlatformCheckBox.isSelected());
		}
		
		if (uninstallerUIModeCombo != null) {

			String setting = getInstaller().getRuntimeUIMode().getDefaultPureJavaUninstallerUIMode();
			// This is the same Vector, not a copy, so the insert at index 0 also changes
			// targetsSupported. The installer combo has already been filled by then, so its list
			// is not affected. With ["GUI", "Console"] the uninstaller list becomes
			// ["SAME_AS_INSTALLER", "GUI", "Console"].
			Vector uninstallTargetsSupported = targetsSupported;
			uninstallTargetsSupported.add(0,"SAME_AS_INSTALLER");
			uninstallerUIModeCombo.removeAllItems();
			
			String targetName;

			for (int i = 0; i < uninstallTargetsSupported.size(); i++) {
				targetName = (String) uninstallTargetsSupported.get(i);
				targetName = TLookAndFeelPropertySheet.getUIModeName(targetName);

				uninstallerUIModeCombo.addItem(targetName);
			}
			
			// A stored value of "SAME_AS_INSTALLER" matches here because it was added to the list
			// above.
			if (uninstallTargetsSupported.contains(setting)) {
				setting = TLookAndFeelPropertySheet.getUIModeName(setting);
				uninstallerUIModeCombo.selectItem(setting);
			}
			else {
				uninstallerUIModeCombo.setSelectedItem(uninstallTargetsSupported.get(0));
			}

			uninstallerUIModeLabel.setEnabled(!followPlatformCheckBox.isSelected());
			uninstallerUIModeCombo.setEnabled(!followPlatformCheckBox.isSelected());
		}
		
		updating = false;
	
	}	
	
}
