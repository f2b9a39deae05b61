/*
 * Builds and drives the engine settings rows of a container build wizard: host, port, user name
 * and password text fields plus a test-connection button, each wrapped in its own panel and
 * packaged as property rows of one category. The caller first creates the button panel with
 * testConnectionAndProceedPanelUI, then builds the category with
 * prepareDockerEngineCategoryTableData; every other instance method relies on the components those
 * two calls create. Text edits flow from the fields into the selected configuration's engine
 * object, with the password stored encrypted under the build container's key, and setup or
 * reflectSelectionChangesOnUI copy the values back, decrypting the password. The test button runs
 * a connection test on a background thread and reports the outcome, read from static result flags
 * of DockerEngineUtils, through message dialogs.
 */
package com.mirebex.ia.docker.gui;

import com.mirebex.ia.docker.datastructures.DockerEngine;
import com.mirebex.ia.docker.utils.DockerEngineUtils;
import com.zerog.ia.designer.DesignerHost;
import com.zerog.ia.designer.build.DockerContainerBuildConfiguration;
import com.zerog.ia.designer.customizers.TBuildDockerContainer;
import com.zerog.ia.designer.gui.DesignerColorPalette;
import com.zerog.ia.designer.gui.zgbutton.ZGTaskButton;
import com.zerog.util.IAResourceBundle;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Font;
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
import unnamed.PropertyRow;
import unnamed.PropertyFactory;
import unnamed.PasswordCipher;
import unnamed.ValueChangeListener;
import unnamed.ProgressDialog;
import unnamed.PasswordTextField;
import unnamed.ActionButton;
import unnamed.GridBagPanel;
import unnamed.InputTextField;

/**
 * This class will handle all the UI components for Docker Engine category and corresponding REMM table rows in the docker container build wizard . 
 */

public class DockerEngineCategorySettings {
    private ZGTaskButton taskButton;
    /**
     * After every field edit handled by textActionPerformed, its title is refreshed.
     */
    private DesignerHost designerHost;
    /**
     * Supplies the encryption key used to encrypt, decrypt and test the stored password.
     */
    private TBuildDockerContainer buildContainer;
    /**
     * Created by testConnectionAndProceedPanelUI; it must exist before
     * prepareDockerEngineCategoryTableData places it in the last row.
     */
    private GridBagPanel testConnectionPanel;
    private PropertyCategory categoryData;
    private PropertyRow remoteServerHostRow;
    private PropertyRow remotePortRow;
    private PropertyRow userNameRow;
    private PropertyRow passwordRow;
    private PropertyRow testConnectionRow;
    private ActionButton testConnectionButton;
    private GridBagPanel passwordPanel;
    private PasswordTextField passwordField;
    /**
     * Last configuration passed to textActionPerformed.
     */
    private DockerContainerBuildConfiguration configuration;
    /**
     * The field references are compared by identity in textActionPerformed to decide which engine
     * property an event updates.
     */
    private InputTextField hostField;
    private InputTextField portField;
    private InputTextField userNameField;
    private GridBagPanel hostPanel;
    private GridBagPanel portPanel;
    private GridBagPanel userNamePanel;

    /**
     * @param taskButton  - zgTaskButton
     * @param designerHost   - DesignerHost
     * @param buildContainer - TBuildDockerContainer 
     * Constructor
     */
    public DockerEngineCategorySettings(ZGTaskButton taskButton, DesignerHost designerHost, TBuildDockerContainer buildContainer) {
        // Only stores the collaborators; no components exist until the panel-building methods run.
        this.taskButton = taskButton;
        this.designerHost = designerHost;
        this.buildContainer = buildContainer;

    }
    
    /**
     * This <code>testConnectionAndProceedPanelUI</code> method will create the custom table cell UI to test the connections to the Docker engine host
     * 
     * @param actionListener
     * @return {@link GridBagPanel}
     */
    public GridBagPanel testConnectionAndProceedPanelUI(ActionListener actionListener) {
        // Each call replaces the earlier panel and button, so actionPerformed reacts only to the
        // button built most recently.
        testConnectionPanel = new GridBagPanel();
        testConnectionButton = new ActionButton();
        testConnectionButton.setText(IAResourceBundle.getValue("Designer.DockerContainerBuild.gui.dockerTestConnectionAndProceed"));
        // actionPerformed starts a test only when handed this exact button as its source object.
        testConnectionButton.addActionListener(actionListener);
        testConnectionPanel.add(testConnectionButton, 0, 0, 1, 1, 2, new Insets(0, 0, 0, 0), 17, 1.0, 1.0);
        return testConnectionPanel;
    }
    
    /**
     * This <code>prepareDockerEngineCategoryTableData</code> method will initialize the custom table cell UI and row data to display in the Docker Engine settings category
     * @param  valueListener {@link ValueChangeListener}
     * @return {@link PropertyCategory}
     */
    public PropertyCategory prepareDockerEngineCategoryTableData(ValueChangeListener valueListener) {
    	
        // The four panels must exist before the rows below reference them; each init call attaches
        // the same listener to its field.
        initPasswordPanel(valueListener);
        initHostPanel(valueListener);
        initPortPanel(valueListener);
        initUserNamePanel(valueListener);
    	// Rows are added in display order: host, port, user name, password, then the test button;
    	// keys and labels come from resource bundle entries.
    	categoryData = PropertyFactory.getInstance().createCategory("dockerConfigProperties.dockerEngineConfiguration" , IAResourceBundle.getValue("Designer.DockerContainerBuild.gui.dockerEngineConfiguration"),null);
        remoteServerHostRow = PropertyFactory.getInstance().createRow("dockerConfigProperties.dockerRemoteServerHost" , IAResourceBundle.getValue("Designer.DockerContainerBuild.gui.dockerEngineRemoteServerHost"), hostPanel);
        categoryData.addRow(remoteServerHostRow);
        remotePortRow = PropertyFactory.getInstance().createRow("dockerConfigProperties.dockerRemoteEnginePort" , IAResourceBundle.getValue("Designer.DockerContainerBuild.gui.dockerEnginePort"), portPanel);
        categoryData.addRow(remotePortRow);
        userNameRow = PropertyFactory.getInstance().createRow("dockerConfigProperties.dockerEngineUserName" , IAResourceBundle.getValue("Designer.DockerContainerBuild.gui.dockerEngineHostUserName"), userNamePanel);
        categoryData.addRow(userNameRow);
        passwordRow = PropertyFactory.getInstance().createRow("dockerConfigProperties.dockerEnginePassword" , IAResourceBundle.getValue("Designer.DockerContainerBuild.gui.dockerEngineHostPassword"), passwordPanel);
        categoryData.addRow(passwordRow);
        // testConnectionPanel is whatever testConnectionAndProceedPanelUI last built; if it has
        // not been called yet, this row receives null.
        testConnectionRow = PropertyFactory.getInstance().createRow("dockerConfigProperties.buildTestDockerConnectionAndProceed" , IAResourceBundle.getValue("Designer.DockerContainerBuild.gui.dockerTestConnection"), testConnectionPanel);
        categoryData.addRow(testConnectionRow);
    	return categoryData;
	}
	
    /**
     * This method is disabling the components in the Docker Engine settings category
     */
    public void disableDockerEngineCategoryComponents() {
        // Throws NullPointerException if called before both panel-building methods have created
        // the button and fields.
        testConnectionButton.setEnabled(false);
        hostField.setEnabled(false);
        portField.setEnabled(false);
        userNameField.setEnabled(false);
        passwordField.setEnabled(false);
    }
    
    /**
     * This method is enabling the components in the Docker Engine settings category
     */
    public void enableDockerEngineCategoryComponents() {
        // Mirror of the disable method, with the same precondition on the button and fields.
        testConnectionButton.setEnabled(true);
        hostField.setEnabled(true);
        portField.setEnabled(true);
        userNameField.setEnabled(true);
        passwordField.setEnabled(true);
    }
    
    /**
     * This method will handles the text field events of docker engine category 
     *
     * @param source source on which action has occurred.
     * @param configuration selected configuration.
     */
    public void textActionPerformed(Object source, DockerContainerBuildConfiguration configuration) {
        // The match below uses reference identity, so only events from the fields this instance
        // built change anything; other sources are ignored.
        this.configuration = configuration;
        if (source == hostField) {
            String name = hostField.getText() + "";
            configuration.getContainerSettings().getDockerEngine().setHost(name.trim());
            designerHost.updateTitle();
        } else if (source == portField) {
            String name = portField.getText() + "";
            configuration.getContainerSettings().getDockerEngine().setPortNumber(name.trim());
            designerHost.updateTitle();
        } else if (source == userNameField) {
            String name = userNameField.getText() + "";
            configuration.getContainerSettings().getDockerEngine().setUserName(name.trim());
            designerHost.updateTitle();
        } else if (source == passwordField) {
            String name = passwordField.getText() + "";
            // The password is trimmed and then encrypted with the build container's key before it
            // reaches the engine object; setup and reflectSelectionChangesOnUI reverse this with
            // decrypt and the same key.
            configuration.getContainerSettings().getDockerEngine().setPassword((String) PasswordCipher.encrypt(name.trim(), buildContainer.getEncryptionKey()));
            designerHost.updateTitle();
        }
    }
    
    /**
     * This method will handles the action events of docker engine category 
     *
     * @param object source on which action has occurred.
     * @param dockerContainerBuildConfiguration selected configuration.
     */
    public void actionPerformed(Object object, DockerContainerBuildConfiguration dockerContainerBuildConfiguration) {
        // Any other source is ignored; all work happens on a new thread, so this method returns at
        // once.
        if (object == testConnectionButton) {
            final ProgressDialog testDialog = new ProgressDialog(null, "Test Connection", "Testing connection to Docker engine", 0);
            Thread thread1 = new Thread("first thread") {
                public void run() {
                    // The progress dialog is shown from its own thread, separate from the one that
                    // runs the test.
                    Thread thread2 = new Thread("second thread") {
                        public void run() {
                            testDialog.show();
                        }
                    };
                    thread2.start();
                    // Settings are read at click time from the configuration passed in, and the
                    // key from this instance's build container through the static accessor.
                    DockerEngine dockerEngine = dockerContainerBuildConfiguration.getContainerSettings().getDockerEngine();
                    DockerEngineUtils.testAllConnectionsToDockerEngineHost(dockerEngine, getBuildContainer(DockerEngineCategorySettings.this).getEncryptionKey());
                    // Polls every 100 ms until the dialog reports visible, so it is not hidden
                    // before it has appeared; an interruption is printed and polling continues.
                    while (true) { // Handling Testing dialog
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (testDialog.isVisible()) {
                            break;
                        }
                    }

                    // Hides and disposes the dialog, then polls again until it is no longer
                    // visible before any result dialog appears.
                    testDialog.setVisible(false);
                    testDialog.dispose();
                    while (true) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (testDialog.isVisible() == false) {
                            break;
                        }
                    }
                    // Now handling all different Testing conditions
                    String title = IAResourceBundle.getValue("Designer.DockerContainerBuild.gui.testTitle");

                    // Input errors take priority: when displayErrorMessagesIfAny reports a problem
                    // it has already shown its dialog, and no connection result is reported.
                    if (displayErrorMessagesIfAny(title)) {
                        //nothing needed to be done here , errors are already displayed
                    } else {
                        // For a local engine only the engine flag matters: success gives an
                        // information dialog, failure an error dialog.
                        if (DockerEngineUtils.localDocker) {
                            //Only Docker engine connection message goes here .
                            if (DockerEngineUtils.DOCKER_CONNECTION_SUCCESS) {
                                JOptionPane.showMessageDialog(null, IAResourceBundle.getValue("Designer.DockerContainerBuild.gui.engineSuccess"), title, JOptionPane.INFORMATION_MESSAGE);
                            } else {
                                JOptionPane.showMessageDialog(null, IAResourceBundle.getValue("Designer.DockerContainerBuild.gui.engineFailure"), title, JOptionPane.ERROR_MESSAGE);
                            }
                        } else { // Display Test Connection Result accordingly ...
                            // Remote case: engine and SSH success together combine both success
                            // messages in one information dialog.
                            if (DockerEngineUtils.SSH_CONNECTION_SUCCESS && DockerEngineUtils.DOCKER_CONNECTION_SUCCESS) {
                                JOptionPane.showMessageDialog(null, IAResourceBundle.getValue("Designer.DockerContainerBuild.gui.engineSuccess") + "\n" + IAResourceBundle.getValue("Designer.DockerContainerBuild.gui.sshSuccess"), title, JOptionPane.INFORMATION_MESSAGE);
                            } else {
                                try {
                                    // Engine reached but SSH failed gives an error joining engine
                                    // success and SSH failure, plus a credentials note when
                                    // AUTH_FAILURE is set, but only when the host differs from
                                    // both the local address and the local host name; if it equals
                                    // either, no dialog appears.
                                    if (DockerEngineUtils.SSH_CONNECTION_SUCCESS == false && DockerEngineUtils.DOCKER_CONNECTION_SUCCESS
                                            && !InetAddress.getLocalHost().getHostAddress().equals(dockerEngine.getHost())
                                            && !InetAddress.getLocalHost().getHostName().equalsIgnoreCase(dockerEngine.getHost())) {
                                        String invalidcrend = "";
                                        if (DockerEngineUtils.AUTH_FAILURE) {
                                            invalidcrend = " " + IAResourceBundle.getValue("Designer.DockerContainerBuild.gui.invalidCred");
                                        }
                                        JOptionPane.showMessageDialog(null, IAResourceBundle.getValue("Designer.DockerContainerBuild.gui.engineSuccess") + "\n" + IAResourceBundle.getValue("Designer.DockerContainerBuild.gui.sshFail") + invalidcrend, title, JOptionPane.ERROR_MESSAGE);

                                    } else if (DockerEngineUtils.DOCKER_CONNECTION_SUCCESS == false && DockerEngineUtils.SSH_CONNECTION_SUCCESS || DockerEngineUtils.DOCKER_CONNECTION_SUCCESS == false && DockerEngineUtils.SSH_CONNECTION_SUCCESS == false) {
                                        displayDockerEngineErrorMessage(title);
                                    }
                                } catch (Exception e) {
                                    // getLocalHost can throw UnknownHostException; any exception
                                    // here is printed and no result dialog is shown.
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            };
            thread1.start();
        }
    }
    
    /**
     * Shows an error dialog whose HTML body carries a clickable link, styled as inline CSS. With
     * the dark theme the family and size come from the designer's default font and only the bold
     * flag from a fresh label's font; otherwise all three come from the label's font, e.g.
     * "font-family:Dialog;font-weight:normal;font-size:12pt;".
     */
    public static void displayDockerEngineErrorMessage(String t) {
        JLabel l = new JLabel();
        Font f = l.getFont();
        StringBuffer style = new StringBuffer();
        if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
            style.append("font-family:" + DesignerColorPalette.DESIGNER_DEFAULT_FONT_NAME + ";");
            style.append("font-weight:" + (f.isBold() ? "bold" : "normal") + ";");
            style.append("font-size:" + DesignerColorPalette.DESIGNER_DEFAULT_FONT.getSize() + "pt;");
        } else {
            style.append("font-family:" + f.getFamily() + ";");
            style.append("font-weight:" + (f.isBold() ? "bold" : "normal") + ";");
            style.append("font-size:" + f.getSize() + "pt;");
        }
        String sshFail = "";
        String sshSuccess = "";
        String invalidcred = "";
        // When SSH worked, the text adds a port hint after the engine failure and an SSH success
        // line after the install text; when SSH failed it instead appends an SSH failure line,
        // with the credentials note only if AUTH_FAILURE is set.
        if (DockerEngineUtils.SSH_CONNECTION_SUCCESS) {
            sshFail = "<br><br/>" + IAResourceBundle.getValue("Designer.DockerContainerBuild.gui.invalidPort") + "<br><br/>" + "\n Or,";
            sshSuccess = "<br><br/>" + IAResourceBundle.getValue("Designer.DockerContainerBuild.gui.sshSuccess") + "<br><br/>";
        } else {
            //ssh was unsuccessful,
            invalidcred = "<br><br/>" + "Also " + IAResourceBundle.getValue("Designer.DockerContainerBuild.gui.sshFail");
            if (DockerEngineUtils.AUTH_FAILURE) {
                invalidcred = invalidcred + " " + IAResourceBundle.getValue("Designer.DockerContainerBuild.gui.invalidCred");
            }
        }
        // Body order: engine failure, port hint, visit text, link, install text, SSH success, SSH
        // failure; pieces not set above stay empty strings.
        JEditorPane ep = new JEditorPane("text/html", "<html><body style=\"" + style + "\">"
                + IAResourceBundle.getValue("Designer.DockerContainerBuild.gui.engineFailure") + sshFail
                + IAResourceBundle.getValue("Designer.DockerContainerBuild.gui.visit") + " <a href=\"https://www.docker.com/\">" + "https://www.docker.com</a> "
                + IAResourceBundle.getValue("Designer.DockerContainerBuild.gui.engineFailureInstall") + sshSuccess + invalidcred + "</body></html>");
        ep.addHyperlinkListener(new HyperlinkListener() {
            @Override
            public void hyperlinkUpdate(HyperlinkEvent hle) {
                // Only activation acts, not hover events; the fixed site address is opened
                // whichever link fired, since the body holds just one.
                if (hle.getEventType().equals(HyperlinkEvent.EventType.ACTIVATED)) {
                    if (Desktop.isDesktopSupported()) {
                        Desktop desktop = Desktop.getDesktop();
                        try {
                            desktop.browse(new URI("https://www.docker.com"));
                        } catch (IOException ioe) {
                            ioe.printStackTrace();
                        } catch (URISyntaxException use) {
                            use.printStackTrace();
                        }
                    } else {
                        // Where the Desktop API is unavailable, runs an external open command with
                        // the address instead; errors in either path are printed and ignored.
                        Runtime runtime = Runtime.getRuntime();
                        try {
                            runtime.exec("xdg-open " + "https://www.docker.com");
                        } catch (IOException ioe1) {
                            ioe1.printStackTrace();
                        }
                    }
                }
            }
        });
        // Read-only so the pane behaves like a message; Color.getColor looks up a system property
        // named Gray93 and returns null when it is not set.
        ep.setEditable(false);
        ep.setBackground(Color.getColor("Gray93"));
        JOptionPane.showMessageDialog(null, ep, t, JOptionPane.ERROR_MESSAGE);
    }
    
    /**
     * Reports input problems recorded in static DockerEngineUtils flags, returning true when a
     * dialog was shown and false when no empty or invalid field was flagged. Empty fields are
     * listed in one sentence and an invalid port in another; both sentences share one dialog when
     * both kinds occur.
     */
    public static boolean displayErrorMessagesIfAny(String title) {
        // Both counters hold only 0 or 1 and act as flags.
        int hasEmptyFields = 0;
        int hasInvalidFields = 0;
        String errEmpty = "The following fields cannot be empty :";
        String errNumber = "The following fields can contain only numbers and dots(.) :";
        if (DockerEngineUtils.IPADDRESS_EMPTY) {
            hasEmptyFields = 1;
            errEmpty = errEmpty + " Docker Engine Host IP,";
        }
        if (DockerEngineUtils.PORT_NUMBER_EMPTY) {
            hasEmptyFields = 1;
            errEmpty = errEmpty + " Docker Engine Host Port,";
        }
        if (DockerEngineUtils.USERNAME_EMPTY) {
            hasEmptyFields = 1;
            errEmpty = errEmpty + " Username,";
        }
        if (DockerEngineUtils.PASSWORD_EMPTY) {
            hasEmptyFields = 1;
            errEmpty = errEmpty + " Password,";
        }
        if (DockerEngineUtils.PORT_NUMBER_INVALID) {
            hasInvalidFields = 1;
            errNumber = errNumber + " port";
        }
        // Drops the trailing comma left by the last name, e.g. IP and Password empty give "The
        // following fields cannot be empty : Docker Engine Host IP, Password"; with no empty field
        // the text ends in ":" and stays unchanged.
        if (errEmpty.substring(errEmpty.length() - 1).equals(",")) {
            errEmpty = errEmpty.substring(0, errEmpty.length() - 1);
        }
        if (hasEmptyFields != 0 && hasInvalidFields != 0) {
            JOptionPane.showMessageDialog(null, errEmpty + "\n" + errNumber, title, JOptionPane.ERROR_MESSAGE);
        } else if (hasEmptyFields != 0) {
            JOptionPane.showMessageDialog(null, errEmpty, title, JOptionPane.ERROR_MESSAGE);
        } else if (hasInvalidFields != 0) {
            JOptionPane.showMessageDialog(null, errNumber, title, JOptionPane.ERROR_MESSAGE);
        }
        
        // True exactly when one of the three dialogs above was shown.
        if(hasEmptyFields == 0 && hasInvalidFields == 0) {
        	return false;
        }else {
        	return true;
        }
        
    }
    
    /**
     * Loads the chosen configuration's engine values into the four fields, decrypting the password
     * with the build container's key; requires the fields created by
     * prepareDockerEngineCategoryTableData.
     */
    public void reflectSelectionChangesOnUI(DockerContainerBuildConfiguration dockerContainerBuildConfiguration) {
        hostField.setText(dockerContainerBuildConfiguration.getContainerSettings().getDockerEngine().getHost());
        portField.setText(dockerContainerBuildConfiguration.getContainerSettings().getDockerEngine().getPortNumber());
        userNameField.setText(dockerContainerBuildConfiguration.getContainerSettings().getDockerEngine().getUserName());
        passwordField.setText((String) PasswordCipher.decrypt(dockerContainerBuildConfiguration
                .getContainerSettings().getDockerEngine().getPassword(), buildContainer.getEncryptionKey()));
    }
    
    /**
     * Performs the same field loading as reflectSelectionChangesOnUI, under the same precondition.
     */
    public void setup(DockerContainerBuildConfiguration configuration) {
    	hostField.setText(configuration.getContainerSettings().getDockerEngine().getHost());
        portField.setText(configuration.getContainerSettings().getDockerEngine().getPortNumber());
        userNameField.setText(configuration.getContainerSettings().getDockerEngine().getUserName());
        passwordField.setText((String) PasswordCipher.decrypt(configuration
                .getContainerSettings().getDockerEngine().getPassword(), buildContainer.getEncryptionKey()));
    }
    
    /**
     * Each init method builds one panel holding one field wired to the shared listener, keeping
     * the field for identity checks and for enable, disable and load.
     */
    private void initPasswordPanel(ValueChangeListener vListener) {
        passwordPanel = new GridBagPanel();
        passwordField = new PasswordTextField();
        passwordField.addValueChangeListener(vListener);
        passwordPanel.add(passwordField, 0, 0, 1, 1, 2, new Insets(0, 0, 0, 0), 17, 1.0, 1.0);
    }
    
    private void initHostPanel(ValueChangeListener vListener) {
        hostPanel = new GridBagPanel();
        hostField = new InputTextField();
        hostField.addValueChangeListener(vListener);
        hostPanel.add(hostField, 0, 0, 1, 1, 2, new Insets(0, 0, 0, 0), 17, 1.0, 1.0);
    }
    
    private void initPortPanel(ValueChangeListener vListener) {
        portPanel = new GridBagPanel();
        portField = new InputTextField();
        portField.addValueChangeListener(vListener);
        portPanel.add(portField, 0, 0, 1, 1, 2, new Insets(0, 0, 0, 0), 17, 1.0, 1.0);
   }
    
    private void initUserNamePanel(ValueChangeListener vListener) {
        userNamePanel = new GridBagPanel();
        userNameField = new InputTextField();
        userNameField.addValueChangeListener(vListener);
        userNamePanel.add(userNameField, 0, 0, 1, 1, 2, new Insets(0, 0, 0, 0), 17, 1.0, 1.0);
    }
    
    
	/**
	 * Static accessor for an instance's build container; the test thread uses it to reach the
	 * encryption key.
	 */
	public static TBuildDockerContainer getBuildContainer(DockerEngineCategorySettings settings) {
		return settings.buildContainer;
	}
}
