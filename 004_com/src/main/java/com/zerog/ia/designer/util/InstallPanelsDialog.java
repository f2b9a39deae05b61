/*
 * Builds a modal dialog with a sorted list of themes, the project's current theme preselected, and
 * OK and Cancel buttons. OK writes the chosen name and its registered folder to the project's
 * InstallFrameConfigurator and marks the project dirty; both buttons then dispose the dialog.
 * themeRegistry is static and shared, and Unmarshal_IAThemeConfig adds imported themes to it.
 */
package com.zerog.ia.designer.util;

import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.InstallFrameConfigurator;
import com.zerog.util.IAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The installer's panels customizer (Look & Feel > Customize UI Panels): picks the theme the
 * installer's panels are drawn with. themeRegistry maps each known theme's name to its folder (null
 * for the built-in ones); OK makes the chosen theme the project's current one.
 */
public class InstallPanelsDialog extends JDialog implements ActionListener {
	public static final String BASIC_THEME_NAME = "basicTheme";
	public static final Map themeRegistry = new HashMap();
	/** Whether the project's installer offers help (Panel Help's setting). */
	public static boolean installerHelpEnabled;

	private final Installer installer;
	private final JComboBox themeChoice;
	private final JButton okButton = new JButton("OK");
	private final JButton cancelButton = new JButton(IAResourceBundle.getValue("Designer.Customizer.TLookAndFeelPropertySheet.cancel"));

	public InstallPanelsDialog(Frame owner, String installerTitle, Installer installer) {
		super(owner, installerTitle, true);
		this.installer = installer;
		// TreeSet sorts the names and drops duplicates; defaultTheme is always offered even when
		// it isn't registered, so the list is never empty.
		TreeSet names = new TreeSet(themeRegistry.keySet());
		names.add("defaultTheme");
		themeChoice = new JComboBox(names.toArray());
		// A name missing from the list leaves the first entry selected, since the combo box is not
		// editable.
		themeChoice.setSelectedItem(installer.getInstallFrameConfigurator().getIaCurrentThemeName());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancelButton);
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		getContentPane().add(new JLabel(IAResourceBundle.getValue("Designer.Customizer.TLookAndFeelPropertySheet.customUI")), BorderLayout.NORTH);
		getContentPane().add(themeChoice, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
	}

	/** Shows the dialog beside the component that opened it and waits until it is closed. */
	public static void showDialog(Frame owner, String installerTitle, Component anchor, Installer installer) {
		InstallPanelsDialog dialog = new InstallPanelsDialog(owner, installerTitle, installer);
		dialog.setLocationRelativeTo(anchor);
		dialog.setVisible(true);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == okButton) {
			String name = (String) themeChoice.getSelectedItem();
			InstallFrameConfigurator configurator = installer.getInstallFrameConfigurator();
			// Choosing the current theme again changes nothing and leaves the dirty flags alone.
			if (!name.equals(configurator.getIaCurrentThemeName())) {
				configurator.setIaCurrentThemeName(name);
				String location = (String) themeRegistry.get(name);
				// A theme with no registered folder, such as defaultTheme when it isn't in the
				// map, stores an empty location.
				configurator.setIaCurrentThemeLocation(location == null ? "" : location);
				installer.setSaveDirty(true);
				installer.setBuildDirty(true);
			}
		}
		// Cancel reaches here too and only closes the dialog.
		dispose();
	}
}
