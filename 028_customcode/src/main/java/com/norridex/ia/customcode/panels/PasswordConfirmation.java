/*
 * Shows an installer panel that asks for an administrator user name and a password typed twice,
 * and checks the entry before the installer moves on. setupUI reads localized texts through the
 * panel proxy, fills empty ones with built-in English defaults, and builds either AWT or Swing
 * components depending on $INSTALLER_UI$. okToContinue reads the fields of that same toolkit. It
 * stores the user name and password in installer variables when the two passwords match and meet
 * minLength. Otherwise it shows a modal error dialog through getOkWindow, which also clears both
 * password fields. setupUI must run first, since the other methods use ccpp, f and the components
 * it creates.
 */
package com.norridex.ia.customcode.panels;

import com.zerog.awt.ZGStandardDialog;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.TextField;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class PasswordConfirmation extends CustomCodePanel {

	/**
	 * Minimum password length checked in okToContinue and quoted in minText. At 0, any pair of
	 * matching passwords passes, including two empty ones.
	 */
	private int minLength = 0;

	private Label label1;
	private Label label2;
	private TextField adminUser;
	private TextField passwordField1;
	private TextField passwordField2;
	/**
	 * Prefilled into the user name field only in the Swing layout; the AWT field starts empty.
	 */
	private String defaultUser = "cumulus";
	private JTextArea jtext_1;
	private JLabel jlabel1;
	private JLabel jlabel2;
	private JPasswordField jpasswordField1;
	private JPasswordField jpasswordField2;
	private JTextField jadminUser;

	private String title;
	private String label_0;
	private String label_1;
	private String label_2;
	private String text;
	private String dialogTitle;
	private String dialogText;
	CustomCodePanelProxy ccpp;
	/**
	 * Set only after a layout was fully built, so a repeated setupUI call removes the earlier
	 * components first.
	 */
	private boolean isSetup = false;
	GUIAccess gui;
	Frame f;
	private String minText;

	/**
	 * Returns false without building anything when $INSTALLER_UI$ is neither AWT nor SWING; the
	 * comparison ignores case.
	 */
	public boolean setupUI(CustomCodePanelProxy callingInstallPanel) {
		System.out.println("PasswordConfirmationPanel...");
		// drop the components of an earlier setup
		if (isSetup) {
			this.removeAll();
		}

		// The installer frame is kept in f for font and colour and as the owner of the error
		// dialog.
		gui = (GUIAccess) callingInstallPanel.getService(GUIAccess.class);

		f = gui.getFrame();
		// for localization
		this.ccpp = callingInstallPanel;
		title = callingInstallPanel.getValue("Installer.customcode.pwconfirmation.title");
		text = callingInstallPanel.getValue("Installer.customcode.pwconfirmation.text");
		label_0 = callingInstallPanel.getValue("Installer.customcode.pwconfirmation.username.label");
		label_1 = callingInstallPanel.getValue("Installer.customcode.pwconfirmation.password.label");
		label_2 = callingInstallPanel.getValue("Installer.customcode.pwconfirmation.passwordconfirmation.label");
		dialogTitle = callingInstallPanel.getValue("Installer.customcode.pwconfirmation.error.title");
		dialogText = callingInstallPanel.getValue("Installer.customcode.pwconfirmation.error.text");
		// Each text falls back to its English default when the localized value is null or empty.
		if ((text == null) || (text.equals(""))) {
			text = "Enter the Cumulus Administrator user name and password \n" + "to log in for remote administration of your Cumulus Server.";
		}
		if ((title == null) || (title.equals(""))) {
			title = "Cumulus Administrator";
		}
		if ((label_0 == null) || (label_0.equals(""))) {
			label_0 = "User Name:";
		}
		if ((label_1 == null) || (label_1.equals(""))) {
			label_1 = "Password: ";
		}
		if ((label_2 == null) || (label_2.equals(""))) {
			label_2 = "Password Confirmation: ";
		}
		if ((dialogTitle == null) || (dialogTitle.equals(""))) {
			dialogTitle = "Wrong Password Confirmation";
		}
		if ((dialogText == null) || (dialogText.equals(""))) {
			dialogText = "Wrong password confirmation. Please re-enter the password.";
		}

		// Built once per setup from the current minLength; with minLength 0 it says "at least 0
		// characters".
		minText = new StringBuffer().append("Your password must contain at least ").append(minLength).append(" characters!").toString();

		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		this.setLayout(gbl);

		// Make the font be like the install font
		Font dialogFont = new Font(f.getFont().getName(), Font.BOLD, f.getFont().getSize());

		// $INSTALLER_UI$ is resolved again each time it is compared.
		if (callingInstallPanel.substitute("$INSTALLER_UI$").equalsIgnoreCase("AWT")) {
			System.out.println(new StringBuffer().append("PasswordConfirmation UI: ").append(callingInstallPanel.substitute("$INSTALLER_UI$")).toString());

			// Read-only area of 5 rows by 45 columns, with no scrollbars, for the intro text.
			TextArea text_1 = new TextArea(this.text, 5, 45, TextArea.SCROLLBARS_NONE);
			text_1.setEnabled(false);
			text_1.setEditable(false);
			text_1.setFont(dialogFont);
			text_1.setForeground(f.getForeground());
			// The intro spans both columns and rows 0 to 2. Below it, labels sit in column 0 and
			// input fields in column 1, from row 4 down.
			this.add(text_1, new GridBagConstraints(0, 0, 2, 3, 1.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 30, 0), 0, 0));

			Label label = new Label(this.label_0);
			label.setFont(dialogFont);
			label.setForeground(f.getForeground());
			this.add(label, new GridBagConstraints(0, 4, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(20, 0, 10, 10), 0, 0));

			this.adminUser = new TextField(20);
			this.add(this.adminUser, new GridBagConstraints(1, 4, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(20, 10, 10, 5), 0, 0));

			this.label1 = new Label(this.label_1);
			this.label1.setFont(dialogFont);
			this.add(this.label1, new GridBagConstraints(0, 5, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(20, 0, 0, 10), 0, 0));

			this.passwordField1 = new TextField("");
			this.passwordField1.setColumns(20);
			// The echo character hides the typed password in the AWT field.
			this.passwordField1.setEchoChar('*');
			this.passwordField1.setBackground(Color.white);
			this.add(this.passwordField1, new GridBagConstraints(1, 5, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(20, 10, 0, 5), 0, 0));

			this.label2 = new Label(this.label_2);
			this.label2.setFont(dialogFont);
			this.add(this.label2, new GridBagConstraints(0, 6, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(20, 0, 0, 10), 0, 0));

			this.passwordField2 = new TextField("");
			this.passwordField2.setColumns(20);
			this.passwordField2.setEchoChar('*');
			this.passwordField2.setBackground(Color.white);
			this.add(this.passwordField2, new GridBagConstraints(1, 6, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(20, 10, 0, 5), 0, 0));

			// The glue row has vertical weight 1.0, so it takes all spare height and keeps the
			// rows above packed at the top.
			this.add(Box.createVerticalGlue(), new GridBagConstraints(0, 7, 1, 1, 0.0D, 1.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(20, 10, 0, 5), 0, 0));

		} else if (callingInstallPanel.substitute("$INSTALLER_UI$").equalsIgnoreCase("SWING")) {
			System.out.println(new StringBuffer().append("PasswordConfirmation UI : ").append(callingInstallPanel.substitute("$INSTALLER_UI$")).toString());

			this.jtext_1 = new JTextArea(this.text);
			this.jtext_1.setEnabled(false);
			this.jtext_1.setEditable(false);
			// The text area is disabled, so the disabled text colour is set to the frame colour to
			// keep the text readable.
			this.jtext_1.setDisabledTextColor(f.getForeground());
			this.jtext_1.setFont(dialogFont);
			this.jtext_1.setForeground(f.getForeground());
			// The intro here spans rows 0 to 4, so the Swing input rows start at 7 instead of 4.
			this.add(this.jtext_1, new GridBagConstraints(0, 0, 2, 5, 1.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 30, 0), 0, 0));

			JLabel jlabel = new JLabel(this.label_0);
			jlabel.setFont(dialogFont);
			jlabel.setForeground(f.getForeground());
			this.add(jlabel, new GridBagConstraints(0, 7, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(20, 0, 30, 10), 0, 0));

			this.jadminUser = new JTextField(20);
			this.jadminUser.setMargin(new Insets(2, 3, 2, 3));
			// A newly created field is empty, so this check always passes and the default user
			// name is filled in.
			if (this.jadminUser.getText().equals(""))
				this.jadminUser.setText(this.defaultUser);
			this.add(this.jadminUser, new GridBagConstraints(1, 7, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(20, 10, 30, 5), 0, 0));

			this.jlabel1 = new JLabel(this.label_1);
			this.jlabel1.setFont(dialogFont);
			this.jlabel1.setForeground(f.getForeground());
			this.add(this.jlabel1, new GridBagConstraints(0, 8, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(20, 0, 0, 10), 0, 0));

			this.jpasswordField1 = new JPasswordField(20);
			this.jpasswordField1.setMargin(new Insets(2, 3, 2, 3));
			this.add(this.jpasswordField1, new GridBagConstraints(1, 8, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(20, 10, 0, 5), 0, 0));

			this.jlabel2 = new JLabel(this.label_2);
			this.jlabel2.setFont(dialogFont);
			this.jlabel2.setForeground(f.getForeground());
			this.add(this.jlabel2, new GridBagConstraints(0, 9, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(20, 0, 0, 10), 0, 0));

			this.jpasswordField2 = new JPasswordField(20);
			this.jpasswordField2.setMargin(new Insets(2, 3, 2, 3));
			this.add(this.jpasswordField2, new GridBagConstraints(1, 9, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(20, 10, 0, 5), 0, 0));

			// Same role as the AWT glue row, one row below the last field.
			this.add(Box.createVerticalGlue(), new GridBagConstraints(0, 10, 1, 1, 0.0D, 1.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(20, 10, 0, 5), 0, 0));

			System.out.println(new StringBuffer().append("layout: ").append(gbl.toString()).toString());
		} else {
			System.err.println("PasswordConfirmation: Invalid INSTALL_UI setting");
			return false;
		}
		// Reached only when one of the two layouts was built.
		isSetup = true;

		return true;
	}

	/**
	 * Shows text in a modal dialog owned by the installer frame and waits until it is closed. It
	 * then clears both password fields of the active toolkit so the user retypes them.
	 */
	public void getOkWindow(String text) {

		ZGStandardDialog dialog = new ZGStandardDialog(f, text, "");
		dialog.setTitle(this.dialogTitle);
		dialog.setDefaultButtonLabel("OK");
		dialog.setModal(true);

		dialog.show();

		// The dialog is disposed only when the last button pressed reports 1.
		if (dialog.getLastButtonPressed() == 1) {
			dialog.dispose();
		}

		// Only fields of the toolkit chosen in setupUI exist, so the same $INSTALLER_UI$ test
		// picks which pair to clear.
		if (this.ccpp.substitute("$INSTALLER_UI$").equalsIgnoreCase("AWT")) {
			this.passwordField1.setText("");
			this.passwordField2.setText("");
		} else if (this.ccpp.substitute("$INSTALLER_UI$").equalsIgnoreCase("SWING")) {
			this.jpasswordField1.setText("");
			this.jpasswordField2.setText("");
		} else {
			System.err.println("PasswordConfirmation: Invalid INSTALL_UI setting");
		}

	}

	/**
	 * Nothing needs refreshing when the panel is shown; all components are built in setupUI.
	 */
	public void panelIsDisplayed() {
	}

	/**
	 * Controls whether or not the installation goes on to the next panel.
	 * @return true to continue, false to remain on this panel
	 **/
	public boolean okToContinue() {
		// Inputs start empty. With an unrecognized UI value they stay empty, compare equal and
		// pass the length check while minLength is 0.
		String userInput1 = "";
		String userInput2 = "";
		String adminUserInput = "";
		if (this.ccpp.substitute("$INSTALLER_UI$").equalsIgnoreCase("AWT")) {
			userInput1 = this.passwordField1.getText();
			userInput2 = this.passwordField2.getText();
			adminUserInput = this.adminUser.getText();
		} else if (this.ccpp.substitute("$INSTALLER_UI$").equalsIgnoreCase("SWING")) {
			// The Swing password is read as a char array and turned into a String for the
			// comparison and the installer variable.
			userInput1 = new String(this.jpasswordField1.getPassword());
			userInput2 = new String(this.jpasswordField2.getPassword());
			adminUserInput = this.jadminUser.getText();
		} else {
			System.err.println("PasswordConfirmation: Invalid INSTALL_UI setting");
		}
		// Equality is checked before length: a mismatch shows dialogText, while a matching but too
		// short password shows minText. Either way the panel stays open.
		if (userInput1.equals(userInput2)) {
			if (userInput1.length() >= this.minLength) {
				// Store the supplied password and user name in installer variables
				this.ccpp.setVariable("USER_SUPPLIED_PASSWORD", userInput1);
				this.ccpp.setVariable("USER_INPUT_ADMIN_1", adminUserInput);
				return true;
			}
			getOkWindow(this.minText);
			return false;
		}
		getOkWindow(this.dialogText);
		return false;
	}

	/**
	 * Holds the localized or default title set in setupUI, and is null before setupUI has run.
	 */
	public String getTitle() {
		return title;
	}
}
