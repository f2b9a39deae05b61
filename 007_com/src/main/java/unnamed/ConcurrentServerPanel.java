/*
 * Collects the location of a concurrent license server and stores it in the wizard's shared
 * LicenseSettings. The location can be a plain host with a port, a single port@host entry, or a
 * three-server triad. The check button runs actionPerformed, which normalizes the host text and
 * splits port@host. It then hands triads to TriadUtil.checkTriad and otherwise opens test sockets
 * through checkConnection, scanning ports 27000 to 27009 when no port is given. finish validates
 * port and host, strips trailing separators and rejects two-separator text that is not triad
 * syntax, and only then writes host and port to the settings and calls the base finish.
 */
package unnamed;

import com.zerog.util.IAResourceBundle;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Socket;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A wizard panel that asks for the host and port of a concurrent license server.
 */
public class ConcurrentServerPanel extends WizardPanel implements ActionListener {
    private JLabel         introLabel;
    private JLabel         hostLabel;
    /**
     * Holds a plain host, a port@host pair or a triad string; finish and actionPerformed each read
     * it and apply their own separator handling.
     */
    private JTextField     hostField;
    private JLabel         portLabel;
    private JTextField     portField;
    private JButton        checkButton;
    private JLabel         noteLabel;

    /**
     * Default constructor
     */
    public ConcurrentServerPanel() {
        // The components must exist before layoutComponents adds them, so this order is required.
        createComponents();
        layoutComponents();
    }

    /**
     * Create gui components for this panel
     */
    private void createComponents() {
        introLabel = new JLabel(IAResourceBundle.getValue("Designer.mirebex.licensing.ia.wizard.conc.intro"));
        hostLabel = new JLabel(IAResourceBundle.getValue("Designer.Preferences.RegistrationPanel.LicenseServer.host"));
        // Starts as localhost, so the check button and finish have a host even if the user only
        // types a port.
        hostField = new JTextField("localhost");
        portLabel = new JLabel(IAResourceBundle.getValue("Designer.Preferences.RegistrationPanel.LicenseServer.port"));
        checkButton = new JButton(IAResourceBundle.getValue("Designer.Preferences.RegistrationPanel.LicenseServer.checkConnectivity"));
        // Wrapping the text in html lets the JLabel wrap a long note over several lines instead of
        // one wide line.
        noteLabel = new JLabel(new StringBuffer().append("<html>").append(IAResourceBundle.getValue("Designer.mirebex.triad.server.note")).append("</html>").toString());
        checkButton.addActionListener(this);
        // A PortField rather than a plain JTextField, so typed letters and most punctuation are
        // swallowed.
        portField = new PortField();
    }

    /**
     * Layout components for this panel
     */
    private void layoutComponents() {
        this.setLayout(new GridBagLayout());
        // One constraints object is reused for every outer row, so the insets, anchor and
        // gridheight set for the first row carry over to later rows unless reassigned.
        GridBagConstraints c = new GridBagConstraints();
        // Intro label.
        c.gridx = 0;
        c.gridy = 0;
        c.gridheight = 1;
        c.gridwidth = 1;
        c.insets = new Insets(5, 10, 5, 5);
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        this.add(introLabel, c);
        // Host field and label.
        JPanel hostParentPanel = new JPanel();
        hostParentPanel.setLayout(new GridBagLayout());
        GridBagConstraints c1 = new GridBagConstraints();
        c1.gridx = 0;
        c1.gridy = 0;
        c1.gridheight = 1;
        c1.gridwidth = 1;
        c1.insets = new Insets(0, 0, 5, 5);
        c1.anchor = GridBagConstraints.NORTHWEST;
        c1.fill = GridBagConstraints.HORIZONTAL;
        hostParentPanel.add(hostLabel, c1);
        c1.gridx = 0;
        c1.gridy = 1;
        // weightx 1 with REMAINDER lets the host field absorb the extra horizontal space.
        c1.weightx = 1;
        c1.gridwidth = GridBagConstraints.REMAINDER;
        hostParentPanel.add(hostField, c1);
        c.gridx = 0;
        c.gridy = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.weightx = 1;
        this.add(hostParentPanel, c);
        // Port field and label.
        JPanel portParentPanel = new JPanel();
        portParentPanel.setLayout(new GridBagLayout());
        GridBagConstraints c2 = new GridBagConstraints();
        c2.gridx = 0;
        c2.gridy = 0;
        c2.gridheight = 1;
        c2.gridwidth = 1;
        c2.insets = new Insets(0, 0, 5, 5);
        c2.anchor = GridBagConstraints.NORTHWEST;
        c2.fill = GridBagConstraints.HORIZONTAL;
        portParentPanel.add(portLabel, c2);
        c2.gridx = 0;
        c2.gridy = 1;
        c2.weightx = 1;
        c2.gridwidth = GridBagConstraints.REMAINDER;
        portParentPanel.add(portField, c2);
        c2.gridx = 0;
        c2.gridy = 2;
        c2.weightx = 1;
        c2.gridwidth = GridBagConstraints.REMAINDER;
        // The note goes under the port field inside the same nested panel, so it stays grouped
        // with the port entry.
        portParentPanel.add(noteLabel, c2);
        c.gridx = 0;
        c.gridy = 2;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.weightx = 1;
        this.add(portParentPanel, c);
        // Check field button.
        c.gridx = 0;
        c.gridy = 3;
        // fill NONE and weightx 0 keep the button at its preferred size, held at the left by the
        // NORTHWEST anchor carried over from the first row.
        c.fill = GridBagConstraints.NONE;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.weightx = 0;
        this.add(checkButton, c);
        // Spacing label
        c.gridx = 0;
        c.gridy = 4;
        c.fill = GridBagConstraints.BOTH;
        c.gridheight = GridBagConstraints.REMAINDER;
        // The empty label takes all remaining weight, pushing the real rows to the top-left
        // instead of letting them float in the center.
        c.weighty = 1.0;
        c.weightx = 1.0;
        this.add(new JLabel(), c);
    }

    /**
     * Refresh the state of the GUI based on the contents of the model
     */
    public void refreshState() {
        return;
    }

    /**
     * Return the "next" button state
     */
    public boolean isNextEnabled() {
        return true;
    }

    /**
     * Return the "finish" button state
     */
    public boolean isTerminal() {
        // Finish is offered only when the wizard reports no further panels.
        if (true == RegistrationWizard.getInstance().hasMorePanels()) {
            return false;
        }
        return true;
    }

    /**
     * Return a unique name for this panel
     */
    public String getName() {
        return ("RegConcurrentRegServerPortSpecify");
    }

    /**
     * Return the displayed title for this panel
     */
    public String getTitle() {
        return (IAResourceBundle.getValue("Designer.mirebex.licensing.ia.wizard.concurrenthostport.title"));
    }

    public WizardPanel nextPanel() {
        // Returns no following panel; the values are saved in finish.
        return null;
    }

    public boolean requiresRegistration() {
        return true;
    }

    public void finish() {
        String host = hostField.getText();
        String port = portField.getText();
        try {
            // An empty or blank port is allowed here, and only non-blank text must parse as an
            // int: "27000" passes, while "27k" shows the wrong-port message and leaves the
            // settings untouched.
            if (false == "".equals(port.trim())) {
                Integer.parseInt(port);
            }
        } catch (NumberFormatException nfe) {
            // User has entered an un-parse-able port number.
            JOptionPane.showMessageDialog(this, IAResourceBundle.getValue("Designer.mirebex.licensing.ia.wizard.Concurrent.portWrong2"));
            return;
        }
        // The host is checked after the port, so a bad port is reported first even when the host
        // is also empty.
        if ((null == host) || host.trim().equals("")) {
            JOptionPane.showMessageDialog(this, IAResourceBundle.getValue("Designer.mirebex.licensing.ia.wizard.Concurrent.hostPortEmpty"));
            return;
        }
        // A host containing '@' carries its own port (port@host or a triad), so the separate port
        // field is cleared and an empty port is what gets stored below.
        if (host.indexOf("@") >= 0) {
            portField.setText("");
        }    
        String newLicenseServerPathModel; // Strip trailing ':' and ';' before checking the syntax.
        // Trailing ':' are removed first and trailing ';' after, so "h;:" becomes "h", but "h:;"
        // only loses the ';' and stays "h:".
        for (newLicenseServerPathModel = hostField.getText(); newLicenseServerPathModel.endsWith(":"); newLicenseServerPathModel = newLicenseServerPathModel.substring(0, newLicenseServerPathModel.length() - 1))
            ;
        for (; newLicenseServerPathModel.endsWith(";"); newLicenseServerPathModel = newLicenseServerPathModel.substring(0, newLicenseServerPathModel.length() - 1))
                ;
        // Text with exactly two ':' or two ';' is treated as a triad attempt and must pass
        // isTriadSyntax. For example, "27000@a:27001@b:27002@c" has two ':' and three '@' and is
        // saved, while "a:b:c" has no '@' and is rejected. Any other separator count is saved
        // without this check.
        if (((2 == countOccurrences(':', newLicenseServerPathModel)) || (2 == countOccurrences(';', newLicenseServerPathModel))) && (false == TriadUtil.isTriadSyntax(newLicenseServerPathModel))) {
            JOptionPane.showMessageDialog(this, IAResourceBundle.getValue("Designer.mirebex.licensing.ia.wizard.Concurrent.hostSyntaxIncorrect"));
        } else {
            // Host and port go into the shared settings only after every check has passed, and
            // super.finish runs after they are stored.
            LicenseSettings licSettingsModel = RegistrationWizard.getInstance().getSettings();
            licSettingsModel.setServerHost(newLicenseServerPathModel);
            licSettingsModel.setServerPort(portField.getText());
            super.finish();
        }
    }

    public WizardPanel previousPanel() {
        return (RegistrationWizard.getInstance().getLicenseTypePanel());
    }

    /**
     * Counts exact matches of one character; null or blank input yields 0 without scanning.
     */
    private int countOccurrences(char charToFind, String stringToSearch) {
        int occurrenceCount = 0;
        if (null == stringToSearch || "".equals(stringToSearch.trim())) {
            return occurrenceCount;
        }
        char[] stringToSearchChars = stringToSearch.toCharArray();
        for (int i = 0; i < stringToSearchChars.length; i++) {
            if (stringToSearchChars[i] == charToFind) {
                occurrenceCount++;
            }
        }
        return occurrenceCount;
    }

    /**
     * Handles only the check button and tests connectivity without writing anything to the
     * settings.
     */
    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == checkButton) {
            String newLicenseServerPortModel = portField.getText();
            String newLicenseServerPathModel = hostField.getText();
            // Treat ';' like ':' and strip trailing separators.
            newLicenseServerPathModel = newLicenseServerPathModel.trim().replaceAll(";", ":");
            for (; newLicenseServerPathModel.endsWith(":"); newLicenseServerPathModel = newLicenseServerPathModel.substring(0, newLicenseServerPathModel.length() - 1))
                ;
            // With exactly one '@' the text is read as port@host: "27001@lic" gives port "27001"
            // and host "lic", replacing whatever is in the port field, while "@lic" gives an empty
            // port and leads to the port scan below.
            if (1 == countOccurrences('@', newLicenseServerPathModel)) { // Support port@host as well
                newLicenseServerPortModel = newLicenseServerPathModel.substring(0, newLicenseServerPathModel.indexOf('@'));
                newLicenseServerPathModel = newLicenseServerPathModel.substring(newLicenseServerPathModel.indexOf('@') + 1);
            } else if (TriadUtil.isTriadSyntax(newLicenseServerPathModel)) { // For triad connections, show a different dialog.
                String message = null;
                // 1 means at least two servers answered, -1 none and -2 only one; -3, returned
                // when the text cannot be parsed, matches neither branch and shows no dialog.
                short triadStatus = TriadUtil.checkTriad(newLicenseServerPathModel);
                if (triadStatus == 1) {
                    JOptionPane.showMessageDialog(this, IAResourceBundle.getValue("Designer.mirebex.licensing.ia.wizard.Concurrent.connectionSuc"), IAResourceBundle.getValue("Designer.Preferences.RegistrationPanel.LicenseServer.checkConnectivity"), JOptionPane.INFORMATION_MESSAGE);
                } else {
                    if (triadStatus == -1) {
                        message = IAResourceBundle.getValue("Designer.mirebex.licensing.ia.wizard.Concurrent.connectionNotAvailable");
                        JOptionPane.showMessageDialog(this, message, IAResourceBundle.getValue("Designer.Preferences.RegistrationPanel.LicenseServer.checkConnectivity"), JOptionPane.ERROR_MESSAGE);
                    } else if (triadStatus == -2) {
                        message = IAResourceBundle.getValue("Designer.mirebex.licensing.ia.wizard.Concurrent.connection2required");
                        JOptionPane.showMessageDialog(this, message, IAResourceBundle.getValue("Designer.Preferences.RegistrationPanel.LicenseServer.checkConnectivity"), JOptionPane.ERROR_MESSAGE);
                    }
                }
                return;
            }
            try {
                // With no port, ports 27000 through 27009 are tried in order, and the first that
                // connects ends the scan with a success dialog. Each try may wait up to the
                // 10-second timeout, so a full miss can take up to about 100 seconds.
                if (newLicenseServerPortModel.trim().equals("")) {
                    boolean asleTestSuccessful = false;
                    for (int prt = 27000; prt <= 27009; prt++) {
                        try {
                            checkConnection(newLicenseServerPathModel, prt + "");
                            asleTestSuccessful = true;
                            JOptionPane.showMessageDialog(this, IAResourceBundle.getValue("Designer.mirebex.licensing.ia.wizard.Concurrent.connectionSuc"), IAResourceBundle.getValue("Designer.Preferences.RegistrationPanel.LicenseServer.checkConnectivity"), JOptionPane.INFORMATION_MESSAGE);
                            break;
                        } catch (Exception e) {
                            // DO NOTHING.
                        }
                    }
                    // Reached only when all ten ports have failed.
                    if (false == asleTestSuccessful) {
                        JOptionPane.showMessageDialog(this, IAResourceBundle.getValue("Designer.mirebex.licensing.ia.wizard.Concurrent.connectionNotAvailable"), IAResourceBundle.getValue("Designer.Preferences.RegistrationPanel.LicenseServer.checkConnectivity"), JOptionPane.ERROR_MESSAGE);
                    }
                } else {
                    // A non-numeric port makes the Integer conversion in checkConnection throw,
                    // and the outer catch reports that as a connection failure.
                    checkConnection(newLicenseServerPathModel, newLicenseServerPortModel);
                    JOptionPane.showMessageDialog(this, IAResourceBundle.getValue("Designer.mirebex.licensing.ia.wizard.Concurrent.connectionSuc"), IAResourceBundle.getValue("Designer.Preferences.RegistrationPanel.LicenseServer.checkConnectivity"), JOptionPane.INFORMATION_MESSAGE);
                }
            } catch (Exception e) {
                // Any failure of the single-port check, including reflection or conversion errors,
                // shows the same not-available message.
                JOptionPane.showMessageDialog(this, IAResourceBundle.getValue("Designer.mirebex.licensing.ia.wizard.Concurrent.connectionNotAvailable"), IAResourceBundle.getValue("Designer.Preferences.RegistrationPanel.LicenseServer.checkConnectivity"), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Opens a TCP connection to host and port with a 10-second timeout and closes it on success.
     * Every failure propagates as an exception; connect errors arrive wrapped in
     * InvocationTargetException because connect is called through reflection.
     */
    private void checkConnection(String host, String port) throws InstantiationException, IllegalAccessException, ClassNotFoundException, NoSuchMethodException, InvocationTargetException, IOException {
        // For the socket.
        Object socket = Class.forName("java.net.Socket").newInstance();
        Method socketConnectMethod = socket.getClass().getMethod("connect", new Class[]{Class.forName("java.net.SocketAddress"), int.class});
        // For the address.
        Object inetSocketAddress = (Class.forName("java.net.InetSocketAddress").getConstructor(new Class[]{(null == stringClass) ? (stringClass = classForName("java.lang.String")) : stringClass, int.class})).newInstance(new Object[]{host, new Integer(port)});
        // Connect with a timeout of 10 seconds.
        socketConnectMethod.invoke(socket, new Object[]{inetSocketAddress, new Integer(10 * 1000 /* 10 seconds */)});
        ((Socket) socket).close();
    }

    /**
     * Turns a missing class into NoClassDefFoundError carrying the original ClassNotFoundException
     * as its cause, so callers need not declare the checked exception.
     */
    public static Class classForName(String cls) {
        try {
            return Class.forName(cls);
        } catch (ClassNotFoundException ex) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }
    }

    /**
     * Cache for the String class, filled on first use by checkConnection and reused after that.
     */
    public static Class stringClass = null;

    /**
     * Port text field that drops unwanted keystrokes before JTextField's normal handling sees
     * them.
     */
    public class PortField extends JTextField {
        public void processKeyEvent(KeyEvent event) {
            char ch = event.getKeyChar();
            // Letters are consumed unless Alt is held, as is any character in the punctuation
            // list, including space; digits are not in the list and pass through.
            if ((Character.isLetter(ch) && (false == event.isAltDown())) || ("`~!@#$%^-&*()_{}[]+=\\|\"':;?/>.<, ".indexOf(ch) > -1)) {
                event.consume();
                return;
            }
            // A '-' typed while the field already holds text is consumed.
            if ((ch == '-') && getDocument().getLength() > 0) {
                event.consume();
                return;
            }
            // Only keys that pass both filters reach JTextField's own handling and edit the text.
            super.processKeyEvent(event);
        }
    };
}
