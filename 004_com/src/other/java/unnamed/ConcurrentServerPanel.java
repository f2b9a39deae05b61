/*
 * Wizard step that collects a license server host and port, lets the user test the connection, and
 * on Next checks the entry and stores it in the license settings held by the LicensingWizard
 * singleton. The check button and onNext each parse the host text themselves: both strip trailing
 * separators, accept a port@host form, and hand certain multi-separator hosts to LicenseHostSyntax
 * as a triad, which the check button then tests through LicenseServerCheck. Other tests open a
 * plain socket with a 10 second timeout, and an empty port makes the test scan ports 27000 to
 * 27009. The port field takes only keystrokes that FilteredTextField lets through.
 */
package unnamed;

import com.zerog.ia.designer.gui.DesignerColorPalette;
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
import javax.swing.UIManager;

public class ConcurrentServerPanel extends WizardPanel implements ActionListener {
  private JLabel introLabel;
  private JLabel hostLabel;
  private JTextField hostField;
  private JLabel portLabel;
  private JTextField portField;
  private JButton checkButton;
  private JLabel noteLabel;

  /**
   * Under the dark theme the designer font is put into the global UIManager defaults before any
   * dialog is shown, so the JOptionPane messages opened later by this panel use it.
   */
  public ConcurrentServerPanel() {
    super();
    if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
      UIManager.put("OptionPane.messageFont", DesignerColorPalette.DESIGNER_DEFAULT_FONT);
      UIManager.put("OptionPane.font", DesignerColorPalette.DESIGNER_DEFAULT_FONT);
      UIManager.put("OptionPane.buttonFont", DesignerColorPalette.DESIGNER_DEFAULT_FONT);
    }
    // createComponents must come first: layoutComponents adds the fields it creates, and
    // Container.add throws on a null component.
    createComponents();
    layoutComponents();
  }

  /**
   * Stacks five rows in one column: intro text, host label and field, port label with field and
   * note, the check button, and an empty filler. Rows 1 and 2 are nested GridBag panels, so each
   * label sits above its field and the field stretches to full width.
   */
  private void layoutComponents() {
    this.setLayout(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridheight = 1;
    gbc.gridwidth = 1;
    if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
      gbc.insets = new Insets(5, 10, 3, 3);
    } else {
      gbc.insets = new Insets(5, 10, 5, 5);
    }
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;

    this.add(introLabel, gbc);

    // Host/name panel
    JPanel hostPanel = new JPanel();
    hostPanel.setLayout(new GridBagLayout());
    GridBagConstraints subGbc = new GridBagConstraints();
    subGbc.gridx = 0;
    subGbc.gridy = 0;
    subGbc.gridheight = 1;
    subGbc.gridwidth = 1;
    if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
      subGbc.insets = new Insets(0, 0, 2, 2);
    } else {
      subGbc.insets = new Insets(0, 0, 5, 5);
    }
    subGbc.anchor = GridBagConstraints.NORTHWEST;
    subGbc.fill = GridBagConstraints.HORIZONTAL;

    hostPanel.add(hostLabel, subGbc);

    subGbc.gridx = 0;
    subGbc.gridy = 1;
    subGbc.weightx = 1;
    // REMAINDER together with weightx 1 lets the field take all the spare width of its sub-panel.
    subGbc.gridwidth = GridBagConstraints.REMAINDER;
    hostPanel.add(hostField, subGbc);

    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.weightx = 1;
    this.add(hostPanel, gbc);

    // Port
    JPanel portPanel = new JPanel();
    portPanel.setLayout(new GridBagLayout());
    GridBagConstraints subGbc2 = new GridBagConstraints();
    subGbc2.gridx = 0;
    subGbc2.gridy = 0;
    subGbc2.gridheight = 1;
    subGbc2.gridwidth = 1;
    if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
      subGbc2.insets = new Insets(0, 0, 2, 2);
    } else {
      subGbc2.insets = new Insets(0, 0, 5, 5);
    }
    subGbc2.anchor = GridBagConstraints.NORTHWEST;
    subGbc2.fill = GridBagConstraints.HORIZONTAL;
    portPanel.add(portLabel, subGbc2);

    subGbc2.gridx = 0;
    subGbc2.gridy = 1;
    subGbc2.weightx = 1;
    subGbc2.gridwidth = GridBagConstraints.REMAINDER;
    portPanel.add(portField, subGbc2);

    subGbc2.gridx = 0;
    subGbc2.gridy = 2;
    subGbc2.weightx = 1;
    subGbc2.gridwidth = GridBagConstraints.REMAINDER;
    portPanel.add(noteLabel, subGbc2);

    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.weightx = 1;
    this.add(portPanel, gbc);


    gbc.gridx = 0;
    gbc.gridy = 3;
    // NONE with weightx 0 keeps the button at its preferred size, anchored top-left, instead of
    // stretching across the row like the panels above it.
    gbc.fill = GridBagConstraints.NONE;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.weightx = 0;
    this.add(checkButton, gbc);


    gbc.gridx = 0;
    gbc.gridy = 4;
    gbc.fill = GridBagConstraints.BOTH;
    // The filler takes all remaining height (weighty 1), which pushes the rows above to the top
    // when the panel is taller than they need.
    gbc.gridheight = GridBagConstraints.REMAINDER;
    gbc.weighty = 1;
    gbc.weightx = 1;
    this.add(new JLabel(), gbc); // padding
  }

  private void createComponents() {
    introLabel = new WizardLabel(IAResourceBundle.getValue("Designer.mirebex.licensing.ia.wizard.conc.intro"));
    hostLabel = new WizardLabel(IAResourceBundle.getValue("Designer.Preferences.RegistrationPanel.LicenseServer.host"));
    // The host defaults to localhost, so an untouched field passes the non-empty host check in
    // onNext.
    hostField = new JTextField("localhost");
    portLabel = new WizardLabel(IAResourceBundle.getValue("Designer.Preferences.RegistrationPanel.LicenseServer.port"));
    checkButton = new JButton(IAResourceBundle.getValue("Designer.Preferences.RegistrationPanel.LicenseServer.checkConnectivity"));
    // Wrapping the text in html lets the label break the long note over several lines.
    noteLabel = new WizardLabel("<html>" + IAResourceBundle.getValue("Designer.mirebex.triad.server.note") + "</html>");

    checkButton.addActionListener(this);
    // restrict to numeric only.
    portField = new FilteredTextField();

    if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
      hostField.setFont(DesignerColorPalette.DESIGNER_DEFAULT_FONT);
      portField.setFont(DesignerColorPalette.DESIGNER_DEFAULT_FONT);
      checkButton.setFont(DesignerColorPalette.DESIGNER_DEFAULT_FONT);
    }
  }

  @Override
  public boolean canAdvance() {
    return true;
  }

  @Override
  public boolean isSkippable() {
    // The step can be skipped unless the wizard reports that server configuration is required.
    if (LicensingWizard.getInstance().isServerConfigRequired())
      return false;
    return true;
  }

  @Override
  public String getName() {
    return "RegConcurrentRegServerPortSpecify";
  }

  @Override
  public String getPanelTitle() {
    return IAResourceBundle.getValue("Designer.mirebex.licensing.ia.wizard.concurrenthostport.title");
  }

  @Override
  public void onEnter() {
  }

  @Override
  public WizardPanel getNextPanel() {
    return null;
  }

  @Override
  public boolean isValidationRequired() {
    return true;
  }

  @Override
  public void onNext() {
    String host = hostField.getText();
    String port = portField.getText();

    // The port is parsed only when it is non-blank, so a blank port is accepted and stored blank.
    // For example "27000" passes, while "27a" or a value too large for an int shows the wrong-port
    // message and returns before anything is stored.
    try {
      if (!port.trim().equals("")) {
        Integer.parseInt(port);
      }
    } catch (NumberFormatException f) {
      JOptionPane.showMessageDialog(this, IAResourceBundle.getValue("Designer.mirebex.licensing.ia.wizard.Concurrent.portWrong2"));
      return;
    }

    // An empty or whitespace-only host stops here with a message and leaves the settings
    // untouched.
    if (host == null || host.trim().equals("")) {
      JOptionPane.showMessageDialog(this, IAResourceBundle.getValue("Designer.mirebex.licensing.ia.wizard.Concurrent.hostPortEmpty"));
      return;
    }
    // A port@host entry carries its own port, so the separate port field is cleared and an empty
    // port is stored below.
    if (host.indexOf("@") >= 0)
      portField.setText("");

    // Reads the raw field text again, then strips trailing ':' first and trailing ';' second. For
    // example "lic;:" becomes "lic;" and then "lic", while "lic:;" only loses the ';' and stays
    // "lic:".
    host = hostField.getText();
    while (host.endsWith(":")) {
      host = host.substring(0, host.length() - 1);
    }
    while (host.endsWith(";")) {
      host = host.substring(0, host.length() - 1);
    }

    // Host text with exactly two ':' or exactly two ';', such as h1:h2:h3, must pass the triad
    // syntax check. Any other count skips the check and is stored as it stands.
    if ((countChar(':', host) == 2) || (countChar(';', host) == 2)) {
      if (!LicenseHostSyntax.isValidTriad(host)) {
        JOptionPane.showMessageDialog(this, IAResourceBundle.getValue("Designer.mirebex.licensing.ia.wizard.Concurrent.hostSyntaxIncorrect"));
        return;
      }
    }

    // Values are written only after every check has passed. The port is read from the field again,
    // so it is empty whenever the host contained '@'.
    LicenseSettings licensing = LicensingWizard.getInstance().getLicenseSettings();
    licensing.setServerHost(host);
    licensing.setServerPort(portField.getText());

    // Only a successful entry reaches the base class; every failing branch above returns before
    // this call.
    super.onNext();
  }

  @Override
  public WizardPanel getPreviousPanel() {
    return LicensingWizard.getInstance().getLicenseTypePanel();
  }

  /**
   * Counts the occurrences of ch, and gives 0 for null or blank input. For example countChar(':',
   * "a:b:c") returns 2.
   */
  private int countChar(char ch, String str) {
    if (str == null || str.trim().equals("")) {
      return 0;
    }
    int result = 0;
    char[] chars = str.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      if (chars[i] == ch)
        result++;
    }
    return result;
  }

  @Override
  public void actionPerformed(ActionEvent ae) {
    // Only the check button is wired to this listener. The host is trimmed, each ';' becomes ':',
    // and trailing ':' are removed, so "lic;" and "lic:" both become "lic".
    if (ae.getSource() == checkButton) {
      String host = hostField.getText();
      String port = portField.getText();
      host = host.trim();
      host = host.replaceAll(";", ":");

      // remove all colons at tail
      while (host.endsWith(":")) {
        host = host.substring(0, host.length() - 1);
      }

      // Exactly one '@' splits the text: "27001@lic" gives port "27001" and host "lic", which
      // overrides the port field. Text with two or more '@' stays whole and goes on to the triad
      // test.
      if (countChar('@', host) == 1) { // it's a <port>@<host> string
        port = host.substring(0, host.indexOf('@'));
        host = host.substring(host.indexOf('@') + 1);
      } else {
        if (LicenseHostSyntax.isTriad(host)) {
          // A triad result of 1 shows success, -1 shows not available and -2 shows the
          // connection2required message; any other value shows nothing. Every triad case returns
          // here, so no socket test follows.
          short s = LicenseServerCheck.checkTriad(host);
          if (s == 1) {

            JOptionPane.showMessageDialog(this, IAResourceBundle.getValue("Designer.mirebex.licensing.ia.wizard.Concurrent.connectionSuc"), IAResourceBundle
                .getValue("Designer.Preferences.RegistrationPanel.LicenseServer.checkConnectivity"), JOptionPane.INFORMATION_MESSAGE);
          } else if (s == (short) -1) {
            JOptionPane.showMessageDialog(this, IAResourceBundle.getValue("Designer.mirebex.licensing.ia.wizard.Concurrent.connectionNotAvailable"), IAResourceBundle
                .getValue("Designer.Preferences.RegistrationPanel.LicenseServer.checkConnectivity"), JOptionPane.ERROR_MESSAGE);
          } else if (s == (short) -2) {
            JOptionPane.showMessageDialog(this, IAResourceBundle.getValue("Designer.mirebex.licensing.ia.wizard.Concurrent.connection2required"), IAResourceBundle
                .getValue("Designer.Preferences.RegistrationPanel.LicenseServer.checkConnectivity"), JOptionPane.ERROR_MESSAGE);
          }
          return;
        }
      }

      try {
        // With no port, ports 27000 through 27009 are tried in order, and the first one that
        // accepts a connection ends the scan. Failures on single ports are swallowed, so ten 10
        // second timeouts can hold the event thread for up to about 100 seconds.
        if (port.trim().equals("")) { // try the range
          boolean found = false;
          int startPort = 27000;
          int stopPort = 27009;
          for (int i = startPort; i <= stopPort; i++) {
            try { // try to find the port in the range
              tryConnect(host, "" + i);
              found = true;
              break;
            } catch (Exception e) {
            }
          }
          if (found) {
            JOptionPane.showMessageDialog(this, IAResourceBundle.getValue("Designer.mirebex.licensing.ia.wizard.Concurrent.connectionSuc"), IAResourceBundle
                .getValue("Designer.Preferences.RegistrationPanel.LicenseServer.checkConnectivity"), JOptionPane.INFORMATION_MESSAGE);
          } else {
            JOptionPane.showMessageDialog(this, IAResourceBundle.getValue("Designer.mirebex.licensing.ia.wizard.Concurrent.connectionNotAvailable"), IAResourceBundle
                .getValue("Designer.Preferences.RegistrationPanel.LicenseServer.checkConnectivity"), JOptionPane.ERROR_MESSAGE);
          }
        } else {
          // A non-numeric or out-of-range port makes tryConnect throw, and the catch below reports
          // that as not available, the same as a refused or timed-out connection.
          tryConnect(host, port);
          JOptionPane.showMessageDialog(this, IAResourceBundle.getValue("Designer.mirebex.licensing.ia.wizard.Concurrent.connectionSuc"), IAResourceBundle
              .getValue("Designer.Preferences.RegistrationPanel.LicenseServer.checkConnectivity"), JOptionPane.INFORMATION_MESSAGE);
        }
      } catch (Exception e) {
        JOptionPane.showMessageDialog(this, IAResourceBundle.getValue("Designer.mirebex.licensing.ia.wizard.Concurrent.connectionNotAvailable"), IAResourceBundle
            .getValue("Designer.Preferences.RegistrationPanel.LicenseServer.checkConnectivity"), JOptionPane.ERROR_MESSAGE);
      }
    }
  }

  /**
   * Looks up Socket, InetSocketAddress and connect by reflection. Every failure goes to the
   * caller: a NumberFormatException from the port text, an IllegalArgumentException for a port
   * outside 0 to 65535, or errors from connect itself wrapped in InvocationTargetException, such
   * as an unresolvable host or the 10000 ms timeout.
   */
  private void tryConnect(String host, String port) throws InstantiationException, IllegalAccessException, ClassNotFoundException, NoSuchMethodException,
          InvocationTargetException, IOException {
    // Opens and closes a socket to host:port, connecting through reflection.

    Socket s = (Socket) Class.forName("java.net.Socket").newInstance();

    Method m = s.getClass().getMethod("connect", new Class[] { Class.forName("java.net.SocketAddress"), int.class });

    Object address = Class.forName("java.net.InetSocketAddress").getConstructor(new Class[] { String.class, int.class }).newInstance(
            new Object[] { host, new Integer(port) });

    m.invoke(s, new Object[] { address, new Integer(10000) }); // timeout 10000 ms
    s.close();
  }

  /**
   * Letters typed without Alt, and every character in the punctuation list including space, are
   * consumed here and so never reach the superclass or get inserted. Digits and control keys such
   * as backspace pass through.
   */
  public class FilteredTextField extends JTextField {
    @Override
    public void processKeyEvent(KeyEvent e) {
      char c = e.getKeyChar();

      if ((Character.isLetter(c) && !e.isAltDown()) || "`~!@#$%^-&*()_{}[]+=\\|\"':;?/>.<, ".indexOf(c) > -1) {
        e.consume();
        return;
      }

      // Not allow '-' if length > 0
      if (c == '-') {
        if (getDocument().getLength() > 0) {
          e.consume();
          return;
        }
      }

      super.processKeyEvent(e);
    }

  }

}
