/*
 * Installer panel that collects a vCenter Server address, user name and password, plus a Tomcat
 * server address when the install is not on a vCenter host, and stores them in installer
 * variables. The first setupUI call decides whether this is a vCenter host and builds a
 * GroupLayout that omits the Tomcat row in that case. okToContinue reads the same decision, so it
 * depends on setupUI having run, and saves values only when the required fields are filled.
 */
package com.rennemex.webclientplugin;

import com.rennemex.util.FLWUtilities;
import com.rennemex.util.RegistryReaderUtil;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;

import java.io.File;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.JTextPane;

public class CustomUserInputPanel extends CustomCodePanel {
	private static final long serialVersionUID = 1L;

	private JTextPane m_TextPane;
	private JTextField VirtualCenterIP = new JTextField();
	private JLabel VirtualCenterIPLabel = new JLabel("vCenter Server IP");

	private JTextField VirtualCenterUserName = new JTextField();
	private JLabel VirtualCenterUserNameLabel = new JLabel("vCenter Server Username");

	private JPasswordField VirtualCenterPassword = new JPasswordField();
	private JLabel VirtualCenterPasswordLabel = new JLabel("vCenter Server Password");

	private JTextField Non_VirtualCenterIP = new JTextField();
	private JLabel Non_VirtualCenterIPLabel = new JLabel("Tomcat Server IP");

	/**
	 * Makes setupUI build the panel and detect the host once; later calls return true without
	 * redoing either.
	 */
	private boolean inited = false;
	/**
	 * True when the host is taken to be a vCenter server; it hides the Tomcat row and drops the
	 * Tomcat field from validation.
	 */
	private boolean bInstallingOnvCenter = false;

	@Override
	public boolean setupUI(CustomCodePanelProxy ip) {
		if (inited) {
			return true;
		}

		inited = true;

		String os = System.getProperty("os.name");

		// detect whether on vCenter for web client.
		System.out.println("CustomUserInputPanel: OS: " + os);
		// Case-sensitive substring test: an os.name of Linux matches nux and takes the directory
		// check; a name containing none of these, such as Windows 10, uses the registry and
		// installer-variable check.
		if ((os != null)
				&& ((os.indexOf("nux") >= 0) || (os.indexOf("nix") >= 0) || (os.indexOf("aix") >= 0))) {
			File vCenterHome = new File("/usr/lib/vmware-vpx");

			bInstallingOnvCenter = (vCenterHome != null) && vCenterHome.exists() && vCenterHome.isDirectory();
		} else {
			// we need to check :
			// 1. if vmware tomcat installed.
			// 2. If the flow is being run already on VC  - by checking $INSTALLING_ON_VCENTER_WEB_CLIENT$
			bInstallingOnvCenter = RegistryReaderUtil.getInstance().isUsingVMWareTomcat() ||
					"YES".equals(FLWUtilities.readIAVar(ip, "$INSTALLING_ON_VCENTER_WEB_CLIENT$"));
		}

		// Clears any components already on the panel before the layout below adds them.
		removeAll();

		m_TextPane = new JTextPane();

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);

		layout.setAutoCreateGaps(true);
		layout.setAutoCreateContainerGaps(true);

		// Horizontally, the text pane spans the top and the labels and fields form two
		// leading-aligned columns; the vCenter layout just omits the Tomcat pair.
		if (!bInstallingOnvCenter)
			layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
					.addComponent(m_TextPane)
					.addGroup(layout.createSequentialGroup()
							.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
									.addComponent(VirtualCenterIPLabel)
									.addComponent(VirtualCenterUserNameLabel)
									.addComponent(VirtualCenterPasswordLabel)
									.addComponent(Non_VirtualCenterIPLabel))
							.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
									.addComponent(VirtualCenterIP)
									.addComponent(VirtualCenterUserName)
									.addComponent(VirtualCenterPassword)
									.addComponent(Non_VirtualCenterIP))));
		else
			layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
					.addComponent(m_TextPane)
					.addGroup(layout.createSequentialGroup()
							.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
									.addComponent(VirtualCenterIPLabel)
									.addComponent(VirtualCenterUserNameLabel)
									.addComponent(VirtualCenterPasswordLabel))
							.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
									.addComponent(VirtualCenterIP)
									.addComponent(VirtualCenterUserName)
									.addComponent(VirtualCenterPassword))));

		// Vertically, each label sits on the same baseline as its field, one row per pair, below
		// the text pane.
		if (!bInstallingOnvCenter)
			layout.setVerticalGroup(layout.createSequentialGroup()
					.addComponent(m_TextPane)
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(VirtualCenterIPLabel)
							.addComponent(VirtualCenterIP))
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(VirtualCenterUserNameLabel)
							.addComponent(VirtualCenterUserName))
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(VirtualCenterPasswordLabel)
							.addComponent(VirtualCenterPassword))
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(Non_VirtualCenterIPLabel)
							.addComponent(Non_VirtualCenterIP))
					);
		else
			layout.setVerticalGroup(layout.createSequentialGroup()
					.addComponent(m_TextPane)
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(VirtualCenterIPLabel)
							.addComponent(VirtualCenterIP))
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(VirtualCenterUserNameLabel)
							.addComponent(VirtualCenterUserName))
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(VirtualCenterPasswordLabel)
							.addComponent(VirtualCenterPassword)));


		// The pane only shows instructions, so users cannot edit it.
		m_TextPane.setEditable(false);

		FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),
				new String[] {
				"The RenneMex Adapter vSphere Web Client Plugin has been successfully installed!. Next it needs to be registered in the vCenter Server. ",
				"Please fill in the vCenter Server and/or Tomcat server info required for the registration.",
				"",
		},
		new String[] {
				"RegularStyle",
				"BoldStyle",
				"BoldStyle"
		});
		

		return true;
	}

	@Override
	public boolean okToGoPrevious() {
		// Returning false keeps the user from going back from this panel.
		return false;
	}

	@Override
	public boolean okToContinue() {
		// The Tomcat address is trimmed before the emptiness test, so spaces alone count as empty.
		String nonvCenterIP = Non_VirtualCenterIP.getText();

		if (nonvCenterIP != null) {
			nonvCenterIP = nonvCenterIP.trim();
		}

		// These two tests use the raw, untrimmed text, while the values saved below are trimmed;
		// the password is not checked.
		boolean bValidInput = (!VirtualCenterIP.getText().isEmpty() &&
				!VirtualCenterUserName.getText().isEmpty());

		// Example: off a vCenter host with a blank Tomcat field, nonvCenterIP is empty and the
		// panel refuses to continue; on a vCenter host the field is ignored.
		if (!bInstallingOnvCenter && ((nonvCenterIP == null) || (nonvCenterIP.length() == 0))) {
			bValidInput = false;
		}

		if (bValidInput) {
			// Save the info in the installer variables, as then need to be used by
			// various other items to set-up the plugin. 

			String vCenterIP = VirtualCenterIP.getText();
			String userName = VirtualCenterUserName.getText();
			// getPassword returns a char array, turned into a String here so it can be stored in
			// the installer variable.
			String password = String.valueOf(VirtualCenterPassword.getPassword());

			// Values are written through the static CustomCodePanel.customCodePanelProxy rather
			// than a method parameter.
			FLWUtilities.setIAVar(CustomCodePanel.customCodePanelProxy, "$USER_INPUT_VCENTER_SERVER_IP$", vCenterIP != null ? vCenterIP.trim() : "");
			FLWUtilities.setIAVar(CustomCodePanel.customCodePanelProxy, "$USER_INPUT_VCENTER_USER_NAME$", userName != null ? userName.trim() : "");
			FLWUtilities.setIAVar(CustomCodePanel.customCodePanelProxy, "$USER_SUPPLIED_PASSWORD$", password);
			// The trimmed Tomcat address is stored even on a vCenter host, where it may be empty.
			FLWUtilities.setIAVar(CustomCodePanel.customCodePanelProxy, "$USER_INPUT_TOMCAT_SERVER_IP$", nonvCenterIP);
		}

		// False keeps the installer on this panel until the required fields are filled.
		return bValidInput; 
	}

	@Override
	public String getTitle() {
		return "Registration of the installed Plugin to the vCenter Server";
	}

}
