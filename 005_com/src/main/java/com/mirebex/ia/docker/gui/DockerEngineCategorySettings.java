package com.mirebex.ia.docker.gui;

import com.mirebex.ia.docker.datastructures.DockerEngine;
import com.mirebex.ia.docker.utils.DockerEngineUtils;
import com.zerog.ia.designer.DesignerHost;
import com.zerog.ia.designer.build.DockerContainerBuildConfiguration;
import com.zerog.ia.designer.customizers.TBuildDockerContainer;
import com.zerog.util.zgbutton.ZGTaskButton;
import com.zerog.util.IAResourceBundle;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import unnamed.PropertyCategory;
import unnamed.PropertyItem;
import unnamed.PropertyItemFactory;
import unnamed.PasswordCipher;
import unnamed.SimpleTextListener;
import unnamed.PasswordField;
import com.zerog.ia.designer.swingutils.JZGButton;
import unnamed.GridBagPanel;
import unnamed.ProgressDialog;

/**
 * This class acts as board to Docker Engine category's 
 * UI settings components. It holds all the necessary 
 * code that are required to generate and associate with 
 * the Docker Engine components.
 *
 */
public class DockerEngineCategorySettings {
	/**
	 * The UI fields below stay null until testConnectionAndProceedPanelUI and
	 * prepareDockerEngineCategoryTableData have run. Every other instance method here reads them,
	 * so those two calls come first.
	 */
	private ZGTaskButton taskButton;
	private DesignerHost designerHost;
	private TBuildDockerContainer buildCustomizer;
	private GridBagPanel testConnectionPanel;
	private PropertyCategory engineCategoryNode;
	private PropertyItem hostField;
	private PropertyItem portField;
	private PropertyItem userNameField;
	private PropertyItem passwordEntry;
	private PropertyItem testConnectionEntry;
	private JZGButton testConnectionButton;
	private GridBagPanel passwordPanel;
	private PasswordField passwordTextField;
	private DockerContainerBuildConfiguration buildConfiguration;

	/**
	 * Constructor of Docker Engine category UI settings.
	 * 
	 * @param taskButton - parent TaskButton which represents 
	 *                     Docker Container task in the side pane.
	 * @param designerHost - helps in getting currently loaded 
	 *                       .IA.
	 * @param buildCustomizer - build customizer to get the
	 * 	     				    .IA build configuration details.
	 */
	public DockerEngineCategorySettings(ZGTaskButton taskButton,
			DesignerHost designerHost, TBuildDockerContainer buildCustomizer) {
		super();
		this.taskButton = taskButton;
		this.designerHost = designerHost;
		this.buildCustomizer = buildCustomizer;
	}

	/**
	 * Creates the Test Connection button UI component.
	 * 
	 * @param listener - action listener that is attached 
	 *                   to the Test Connection button.
	 *          
	 * @return - panel which contains the UI components 
	 * 			 that holds the Test Connection button.
	 */
	public GridBagPanel testConnectionAndProceedPanelUI(ActionListener listener) {
		testConnectionPanel = new GridBagPanel();

		testConnectionButton = new JZGButton();
		testConnectionButton
				.setText(IAResourceBundle
						.getValue("Designer.DockerContainerBuild.gui.dockerTestConnectionAndProceed"));
		testConnectionButton.addActionListener(listener);

		testConnectionPanel.add(testConnectionButton, 0, 0, 1, 1,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
				GridBagConstraints.WEST, 1.0, 1.0);
		return testConnectionPanel;
	}

	/**
	 * Generates the Docker Engine category's tree table data.
	 * Configures the minimum required UI components of 
	 * Docker Engine category and returns the configured 
	 * category node.
	 * 
	 * @param dataModel - data model which holds the 
	 * 					  TBuildDockerContainer's data
	 * 
	 * @return - category node which has the necessary UI 
	 * 			 components for Docker Engine 
	 *           of Docker Container Build
	 */
	public PropertyCategory prepareDockerEngineCategoryTableData(
			SimpleTextListener dataModel) {
		// The password panel has to exist before createPasswordField receives it below. This call
		// also creates passwordTextField, which the enable, disable and setup methods use.
		initPasswordPanel(dataModel);
		engineCategoryNode = PropertyItemFactory.getInstance().createCategory(
				"dockerConfigProperties.dockerEngineConfiguration",
				IAResourceBundle
						.getValue("Designer.DockerContainerBuild.gui.dockerEngineConfiguration"),
				null);

		hostField = PropertyItemFactory.getInstance().createTextItem(
				"dockerConfigProperties.dockerRemoteServerHost",
				IAResourceBundle
						.getValue("Designer.DockerContainerBuild.gui.dockerEngineRemoteServerHost"),
				"", dataModel, true);
		engineCategoryNode.addChild(hostField);

		portField = PropertyItemFactory.getInstance().createTextItem(
				"dockerConfigProperties.dockerRemoteEnginePort",
				IAResourceBundle
						.getValue("Designer.DockerContainerBuild.gui.dockerEnginePort"),
				"", dataModel, true);
		engineCategoryNode.addChild(portField);

		userNameField = PropertyItemFactory.getInstance().createTextItem(
				"dockerConfigProperties.dockerEngineUserName",
				IAResourceBundle
						.getValue("Designer.DockerContainerBuild.gui.dockerEngineHostUserName"),
				"", dataModel, true);
		engineCategoryNode.addChild(userNameField);

		passwordEntry = PropertyItemFactory.getInstance().createItem(
				"dockerConfigProperties.dockerEnginePassword",
				IAResourceBundle
						.getValue("Designer.DockerContainerBuild.gui.dockerEngineHostPassword"),
				passwordPanel);
		engineCategoryNode.addChild(passwordEntry);

		// testConnectionPanel is built only by testConnectionAndProceedPanelUI, so that method
		// must be called before this one or a null panel is passed here.
		testConnectionEntry = PropertyItemFactory.getInstance()
				.createItem(
						"dockerConfigProperties.buildTestDockerConnectionAndProceed",
						IAResourceBundle
								.getValue("Designer.DockerContainerBuild.gui.dockerTestConnection"),
						testConnectionPanel);
		engineCategoryNode.addChild(testConnectionEntry);

		return engineCategoryNode;
	}

	/**
	 * Disables the Docker Engine category's 
	 * UI components.
	 */
	public void disableDockerEngineCategoryComponents() {
		// The panel and the category must both be built first, otherwise these fields are null.
		testConnectionButton.setEnabled(false);
		hostField.getComponent().setEnabled(false);
		portField.getComponent().setEnabled(false);
		userNameField.getComponent().setEnabled(false);
		passwordTextField.setEnabled(false);
	}

	/**
	 * Enables the Docker Engine category's 
	 * UI components.
	 */
	public void enableDockerEngineCategoryComponents() {
		testConnectionButton.setEnabled(true);
		hostField.getComponent().setEnabled(true);
		portField.getComponent().setEnabled(true);
		userNameField.getComponent().setEnabled(true);
		passwordTextField.setEnabled(true);
	}

	/**
	 * Stores the value of the modified text field into the 
	 * Docker Engine settings of the given configuration.
	 * 
	 * @param source - the component/ field which performs the 
	 *                 action.
	 * @param configuration - the Docker Container build 
	 * 						  configuration.
	 */
	public void textActionPerformed(Object source,
			DockerContainerBuildConfiguration configuration) {
		buildConfiguration = configuration;

		// Sources are matched by identity, so source must be the very component held by one of
		// these fields.
		if (source == hostField.getComponent()) {
			// A null value becomes the text "null" through this concatenation. Values are trimmed
			// before they are stored.
			String value = hostField.getValue() + "";
			configuration.getContainerSettings().getDockerEngine()
					.setHost(value.trim());
			designerHost.updateTitle();
		} else if (source == portField.getComponent()) {
			String value = portField.getValue() + "";
			configuration.getContainerSettings().getDockerEngine()
					.setPortNumber(value.trim());
			designerHost.updateTitle();
		} else if (source == userNameField.getComponent()) {
			String value = userNameField.getValue() + "";
			configuration.getContainerSettings().getDockerEngine()
					.setUserName(value.trim());
			designerHost.updateTitle();
		} else if (source == passwordTextField) {
			String value = passwordTextField.getText() + "";
			// The trimmed password is stored only in encrypted form, using the customizer's key.
			// setup and reflectSelectionChangesOnUI decrypt it with the same key.
			configuration
					.getContainerSettings()
					.getDockerEngine()
					.setPassword(
							(String) PasswordCipher.encrypt(value.trim(),
									buildCustomizer.getEncryptionKey()));
			designerHost.updateTitle();
		}
	}

	/**
	 * Handles click actions performed in the UI. When the 
	 * Test Connection button is clicked, the connection to 
	 * the Docker Engine host is tested and the result is shown.
	 *  
	 * @param source - the component/ field which performs the 
	 *                 action.
	 * @param configuration - the Docker Container build 
	 * 						  configuration.
	 */
	public void actionPerformed(Object source,
			final DockerContainerBuildConfiguration configuration) {
		if (source == testConnectionButton) {
			final ProgressDialog testDialog = new ProgressDialog(
					null, "Test Connection",
					"Testing connection to Docker engine",
					false);
			(new Thread("first thread") {
				public void run() {

					(new Thread("second thread") {
						public void run() {
							testDialog.show();
						}
					}).start();

					DockerEngine dockerEngine = configuration
							.getContainerSettings().getDockerEngine();

					// The result of the test is read below from static fields of
					// DockerEngineUtils, not from a return value.
					DockerEngineUtils.testAllConnectionsToDockerEngineHost(
							dockerEngine, buildCustomizer.getEncryptionKey());

					// wait until the progress dialog has been shown
					while (true) {
						try {
							Thread.sleep(100L);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						if (testDialog.isVisible())
							break;
					}
					testDialog.setVisible(false);
					testDialog.dispose();

					// wait until the progress dialog has been hidden
					while (true) {
						try {
							Thread.sleep(100L);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						if (!testDialog.isVisible())
							break;
					}

					String title = IAResourceBundle
							.getValue("Designer.DockerContainerBuild.gui.testTitle");

					// Input errors take precedence. When a validation dialog was shown, no
					// connection result is reported.
					if(!displayErrorMessagesIfAny(title)){
						// With a local engine only the Docker result is reported, and the SSH
						// flags are ignored.
						if (DockerEngineUtils.localDocker == true) {
							if (DockerEngineUtils.DOCKER_CONNECTION_SUCCESS == true) {
								JOptionPane
										.showMessageDialog(
												null,
												IAResourceBundle
														.getValue("Designer.DockerContainerBuild.gui.engineSuccess"),
												title, JOptionPane.INFORMATION_MESSAGE);
							} else {
								JOptionPane
										.showMessageDialog(
												null,
												IAResourceBundle
														.getValue("Designer.DockerContainerBuild.gui.engineFailure"),
												title, JOptionPane.ERROR_MESSAGE);
							}
						} else {
							if (DockerEngineUtils.SSH_CONNECTION_SUCCESS == true
									&& DockerEngineUtils.DOCKER_CONNECTION_SUCCESS == true) {
								JOptionPane
										.showMessageDialog(
												null,
												IAResourceBundle
														.getValue("Designer.DockerContainerBuild.gui.engineSuccess")
														+ "\n"
														+ IAResourceBundle
																.getValue("Designer.DockerContainerBuild.gui.sshSuccess"),
												title, JOptionPane.INFORMATION_MESSAGE);
							} else {
								try {
									// This case is Docker reachable but SSH failed. It applies
									// only when the configured host matches neither this machine's
									// address (exact match) nor its host name (case-insensitive).
									if (DockerEngineUtils.SSH_CONNECTION_SUCCESS == false
											&& DockerEngineUtils.DOCKER_CONNECTION_SUCCESS == true
											&& !InetAddress.getLocalHost()
													.getHostAddress()
													.equals(dockerEngine
															.getHost())
											&& !InetAddress
													.getLocalHost()
													.getHostName()
													.equalsIgnoreCase(
															dockerEngine
																	.getHost())) {
										String msg2 = "";
										if (DockerEngineUtils.AUTH_FAILURE)
											msg2 = " "
													+ IAResourceBundle
															.getValue("Designer.DockerContainerBuild.gui.invalidCred");

										JOptionPane
												.showMessageDialog(
														null,
														IAResourceBundle
																.getValue("Designer.DockerContainerBuild.gui.engineSuccess")
																+ "\n"
																+ IAResourceBundle
																		.getValue("Designer.DockerContainerBuild.gui.sshFail")
																+ msg2, title,
														JOptionPane.ERROR_MESSAGE);
									} else if ((DockerEngineUtils.DOCKER_CONNECTION_SUCCESS == false && DockerEngineUtils.SSH_CONNECTION_SUCCESS == true)
											|| (DockerEngineUtils.DOCKER_CONNECTION_SUCCESS == false && DockerEngineUtils.SSH_CONNECTION_SUCCESS == false)) {
										// Both alternatives of the condition come down to a failed
										// Docker connection. The SSH flag only changes the text
										// that displayDockerEngineErrorMessage builds.
										displayDockerEngineErrorMessage(title);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
			}).start();
		}
	}

	/**
	 * Dialog box that holds what's wrong with the specified 
	 * Docker daemon. This dialog only captures Docker Engine
	 * connectivity failure information from the 
	 * specified Docker daemon.
	 * 
	 * @param title - title of the dialog box
	 */
	public static void displayDockerEngineErrorMessage(String title) {
		// The label exists only to borrow the default label font. The HTML pane can then match it,
		// for example "font-family:Dialog;font-weight:normal;font-size:12pt;".
		final JLabel dummy = new JLabel();
		Font font = dummy.getFont();
		// create some css from the label's font
		StringBuffer style = new StringBuffer("font-family:" + font.getFamily()
				+ ";");
		style.append("font-weight:" + (font.isBold() ? "bold" : "normal")
				+ ";");
		style.append("font-size:" + font.getSize() + "pt;");

		String msg2 = "";
		String msg3 = "";
		// If SSH worked, the port hint is inserted before the install link and SSH success is
		// added at the end. Otherwise msg2 stays empty, and msg3 reports the SSH failure plus the
		// credentials note when AUTH_FAILURE is set.
		if (DockerEngineUtils.SSH_CONNECTION_SUCCESS) {
			msg2 = "<br><br/>"
					+ IAResourceBundle
							.getValue("Designer.DockerContainerBuild.gui.invalidPort")
					+ "<br><br/>" + "\n Or,";
			msg3 = "<br><br/>"
					+ IAResourceBundle
							.getValue("Designer.DockerContainerBuild.gui.sshSuccess")
					+ "<br><br/>";
		} else {
			msg3 = "<br><br/>" + "Also "
					+ IAResourceBundle
							.getValue("Designer.DockerContainerBuild.gui.sshFail");
			if (DockerEngineUtils.AUTH_FAILURE) {
				msg3 = msg3
						+ " "
						+ IAResourceBundle
								.getValue("Designer.DockerContainerBuild.gui.invalidCred");
			}
		}

		// The body reads in this order: engine failure, optional port hint, the link to the Docker
		// site with install text, then the SSH status.
		JEditorPane ep = new JEditorPane(
				"text/html",
				"<html><body style=\""
						+ style
						+ "\">"
						+ IAResourceBundle
								.getValue("Designer.DockerContainerBuild.gui.engineFailure")
						+ msg2
						+ IAResourceBundle
								.getValue("Designer.DockerContainerBuild.gui.visit")
						+ " "
						+ "<a href=\"https://www.docker.com/\">https://www.docker.com</a> "
						+ IAResourceBundle
								.getValue("Designer.DockerContainerBuild.gui.engineFailureInstall")
						+ msg3 + "</body></html>");

		// handle link events
		ep.addHyperlinkListener(new HyperlinkListener() {
			@Override
			public void hyperlinkUpdate(HyperlinkEvent e) {
				// Only clicks are handled; hover enter and exit events are ignored. The fixed
				// Docker address is opened, with xdg-open as the fallback where Desktop is
				// unsupported.
				if (e.getEventType()
						.equals(HyperlinkEvent.EventType.ACTIVATED)) {
					if (Desktop.isDesktopSupported()) {
						Desktop desktop = Desktop.getDesktop();
						try {
							desktop.browse(new URI("https://www.docker.com"));
						} catch (IOException e1) {
							e1.printStackTrace();
						} catch (URISyntaxException e1) {
							e1.printStackTrace();
						}
					} else {
						Runtime runtime = Runtime.getRuntime();
						try {
							runtime.exec("xdg-open " + "https://www.docker.com");
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
				}
			}
		});

		// JEditorPane delivers hyperlink events only while it is not editable.
		ep.setEditable(false);
		ep.setBackground(Color.getColor("Gray93"));

		JOptionPane.showMessageDialog(null, ep, title,
				JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Dialog box that handles error/ invalid inputs
	 * from the user.
	 * 
	 * @param title - title of the dialog box
	 * 
	 * @return - whether this dialog has been 
	 *           launched or not.
	 */
	public static boolean displayErrorMessagesIfAny(String title) {
		// errorDialog1 marks empty fields and errorDialog2 marks an invalid port.
		boolean errorDialog1 = false;
		boolean errorDialog2 = false;
		String fields = "";

		String emptyFieldsMsg = "The following fields cannot be empty :";
		String invalidFieldsMsg = "The following fields can contain only numbers and dots(.) :";

		if (DockerEngineUtils.IPADDRESS_EMPTY) {
			errorDialog1 = true;
			fields = "Docker Engine Host IP";
			// Each empty field adds its name and a comma. For example, an empty host and port give
			// "...empty : Docker Engine Host IP, Docker Engine Host Port," before the last comma
			// is trimmed below. fields holds only the latest name.
			emptyFieldsMsg = emptyFieldsMsg + " " + fields + ",";
		}
		if (DockerEngineUtils.PORT_NUMBER_EMPTY) {
			errorDialog1 = true;
			fields = "Docker Engine Host Port";
			emptyFieldsMsg = emptyFieldsMsg + " " + fields + ",";
		}
		if (DockerEngineUtils.USERNAME_EMPTY) {
			errorDialog1 = true;
			fields = "Username";
			emptyFieldsMsg = emptyFieldsMsg + " " + fields + ",";
		}
		if (DockerEngineUtils.PASSWORD_EMPTY) {
			errorDialog1 = true;
			fields = "Password";
			emptyFieldsMsg = emptyFieldsMsg + " " + fields + ",";
		}
		if (DockerEngineUtils.PORT_NUMBER_INVALID) {
			errorDialog2 = true;
			fields = "port";
			invalidFieldsMsg = invalidFieldsMsg + " " + fields;
		}

		// When no field is empty the message ends in ":" and is left as is. It is then not shown
		// anyway.
		if (emptyFieldsMsg
				.substring(emptyFieldsMsg.length() - 1, emptyFieldsMsg.length())
				.equals(",")) {
			emptyFieldsMsg = emptyFieldsMsg.substring(0,
					emptyFieldsMsg.length() - 1);
		}

		// When both kinds of error occur they share one dialog, one message per line.
		if (errorDialog1 == true && errorDialog2 == true) {
			JOptionPane.showMessageDialog(null, emptyFieldsMsg + "\n"
					+ invalidFieldsMsg, title, JOptionPane.ERROR_MESSAGE);
		} else if (errorDialog1 == true) {
			JOptionPane.showMessageDialog(null, emptyFieldsMsg, title,
					JOptionPane.ERROR_MESSAGE);
		} else if (errorDialog2 == true) {
			JOptionPane.showMessageDialog(null, invalidFieldsMsg, title,
					JOptionPane.ERROR_MESSAGE);
		}
		// Returns true exactly when one of the dialogs above was shown.
		return (errorDialog1 || errorDialog2) ? true : false;
	}

	/**
	 * It triggers additionally when users switch across
	 * multiple task tree items.
	 * 
	 * @param configuration - the Docker Container build configuration.
	 */
	public void reflectSelectionChangesOnUI(
			DockerContainerBuildConfiguration configuration) {

		// This method reloads every field from the given configuration. It needs
		// prepareDockerEngineCategoryTableData to have run first.
		hostField.setValue(configuration.getContainerSettings()
				.getDockerEngine().getHost());
		portField.setValue(configuration.getContainerSettings()
				.getDockerEngine().getPortNumber());
		userNameField.setValue(configuration.getContainerSettings()
				.getDockerEngine().getUserName());
		passwordTextField
				.setText((String) PasswordCipher.decrypt(configuration
						.getContainerSettings().getDockerEngine().getPassword(),
						buildCustomizer.getEncryptionKey()));

	}

	/**
	 * set up the field values before page is being displayed.
	 * 
	 * @param configuration - the Docker Container build configuration.
	 */
	public void setup(DockerContainerBuildConfiguration configuration) {
		// This loads the same values as reflectSelectionChangesOnUI, including the decrypted
		// password.
		hostField.setValue(configuration.getContainerSettings()
				.getDockerEngine().getHost());
		portField.setValue(configuration.getContainerSettings()
				.getDockerEngine().getPortNumber());
		userNameField.setValue(configuration.getContainerSettings()
				.getDockerEngine().getUserName());
		passwordTextField
				.setText((String) PasswordCipher.decrypt(configuration
						.getContainerSettings().getDockerEngine().getPassword(),
						buildCustomizer.getEncryptionKey()));
	}

	private void initPasswordPanel(SimpleTextListener dataModel) {
		passwordPanel = new GridBagPanel();
		passwordTextField = new PasswordField();
		passwordTextField.init(dataModel);
		passwordPanel.add(passwordTextField, 0, 0, 1, 1,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
				GridBagConstraints.WEST, 1.0, 1.0);
	}

	/**
	 * Retrieves the instance of {@link TBuildDockerContainer} held 
	 * by the specified settings object.
	 * 
	 * @param dockerEngineCategorySettings the settings object to read from.
	 * 
	 * @return the {@link TBuildDockerContainer} object
	 */
	public static TBuildDockerContainer getBuildCustomizer(
			DockerEngineCategorySettings dockerEngineCategorySettings) {
		return dockerEngineCategorySettings.buildCustomizer;
	}

}
