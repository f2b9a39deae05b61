/*
 * Builds the preferences page for automatic update checks, an HTTP proxy and the CEIP opt-in, and
 * moves those choices to and from the shared Preferences store. The constructor runs four steps in
 * a fixed order: create the widgets, attach the proxy listener, lay them out in a grid, then load
 * stored values, since every later step uses the widgets the first one makes. Ticking the proxy
 * box enables or greys out the address and port rows through handleProxyToggle. savePreferences
 * writes back under exactly the keys loadPreferences reads, so a key renamed in one must be
 * renamed in the other.
 */
package unnamed;

import com.zerog.ia.designer.gui.DesignerColorPalette;
import com.zerog.util.ZGEtchedBorder;
import com.zerog.ia.installer.util.Preferences;
import com.zerog.util.IAResourceBundle;

import edu.stanford.cs.ejalbert.BrowserLauncher;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.border.TitledBorder;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

public class UpdatePreferencesPanel extends GridBagPanel {
    /**
     * Read from the resource bundle once, when the class loads, so every panel instance shows the
     * same text.
     */
    private static final String usesUpdateServiceText = IAResourceBundle.getValue("Designer.Preferences.UpdatePanel.iaUsesUpdateService");

    private ThemedCheckBox autoCheckBox = null;
    private ValidatedTextField proxyAddressField = null;
    private ValidatedTextField proxyPortField = null;
    private MultiLineLabel usesUpdateServiceLabel;
    /**
     * Despite the Field names, addressField and portField are captions beside the proxy text
     * fields; they are enabled and disabled together with those fields.
     */
    private ThemedLabel addressField;
    private ThemedLabel portField;
    private ThemedCheckBox proxyCheckBox = null;
    private ThemedCheckBox ceipCheckBox = null;
    private JTextPane ceipLinkPane;

    public UpdatePreferencesPanel()
    {
        super();
        createComponents();
        addListeners();
        layoutComponents();
        // Must run last: it fills widgets that createComponents made and sets the proxy rows'
        // enabled state from the check box value it has just loaded.
        loadPreferences();
    }

    private void createComponents()
    {
        autoCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("Designer.Preferences.UpdatePanel.iaAutoChecksForUpdates"));
        proxyCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("Designer.Preferences.UpdatePanel.useHTTPsetting"));

        autoCheckBox.setFont(DesignerFonts.plainFont);
        proxyCheckBox.setFont(DesignerFonts.plainFont);
        proxyAddressField = new ValidatedTextField();
        proxyPortField = new ValidatedTextField();

        usesUpdateServiceLabel = new MultiLineLabel(usesUpdateServiceText);
        addressField = new ThemedLabel(IAResourceBundle.getValue("Designer.Preferences.UpdatePanel.address"));
        portField = new ThemedLabel(IAResourceBundle.getValue("Designer.Preferences.UpdatePanel.port"));
        usesUpdateServiceLabel.setFont(DesignerFonts.plainFont);
        addressField.setFont(DesignerFonts.plainFont);
        portField.setFont(DesignerFonts.plainFont);
        ceipCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("Designer.Preferences.UpdatePanel.ceipOptIn"));
        ceipCheckBox.setFont(DesignerFonts.plainFont);
        ceipLinkPane = createCeipLink();
    }

    /**
     * Returns a read-only, transparent HTML pane showing one link in the designer's default font.
     * The anchor's href is empty; the mouse listener opens the page, and a click anywhere on the
     * pane does so, not only on the link text.
     */
    private JTextPane createCeipLink()
    {
        final JTextPane ceipLink = new JTextPane();
        ceipLink.setContentType("text/html");
        ceipLink.setEditable(false);
        // This cast holds only because the content type was set to text/html just above, which
        // installs an HTMLEditorKit. The two rules make the link text use DesignerFonts.defaultFont
        // instead of the HTML default font.
        final StyleSheet styleSheet = ((HTMLEditorKit)ceipLink.getEditorKit()).getStyleSheet();
        final Font font = DesignerFonts.defaultFont;
        // With a 12 pt default font this adds "body {font-size: 12pt; }"; the family rule follows
        // the same pattern.
        styleSheet.addRule("body {font-size: " + font.getSize() + "pt; }");
        styleSheet.addRule("body {font-family: " + font.getFamily() + "; }");

        ceipLink.addMouseListener(new MouseListener() {
            @Override
            public void mouseClicked(MouseEvent e) {
                try {
                    BrowserLauncher.openURL("http://www.software-vendor.example/ceip");
                } catch (Exception ex) {
                    // A failure to start a browser is only printed to standard error; the click
                    // then has no other effect.
                    ex.printStackTrace(System.err);
                }
            }

            @Override
            public void mousePressed(MouseEvent e) {}

            @Override
            public void mouseReleased(MouseEvent e) {}

            @Override
            public void mouseEntered(MouseEvent e) {
                // The cursor is set on the whole window, not the pane, which is why mouseExited
                // must put the default cursor back.
                ceipLink.getTopLevelAncestor().setCursor(new Cursor(Cursor.HAND_CURSOR));
            }

            @Override
            public void mouseExited(MouseEvent e) {
                ceipLink.getTopLevelAncestor().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        });
        ceipLink.setText("<html><a href=\"\">" + IAResourceBundle.getValue("Designer.Preferences.UpdatePanel.ceipLinkText") + "</a></html>");
        // Non-opaque so the surrounding panel's background shows behind the link.
        ceipLink.setOpaque(false);
        // The tooltip shows the target address, which the link text itself does not reveal.
        ceipLink.setToolTipText("http://www.software-vendor.example/ceip");
        return ceipLink;
    }

    private void addListeners() {
        proxyCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Goes through the static handleProxyToggle, which calls updateProxyFieldsEnabled
                // on this panel.
                handleProxyToggle(UpdatePreferencesPanel.this);
            }
        });
    }

    /**
     * One flag drives all four proxy widgets: with the box cleared, both captions and both text
     * fields are disabled, though their text is kept and still saved by savePreferences.
     */
    private void updateProxyFieldsEnabled() {
        boolean proxyEnabled = proxyCheckBox.isSelected();
        addressField.setEnabled(proxyEnabled);
        portField.setEnabled(proxyEnabled);
        proxyAddressField.setEnabled(proxyEnabled);
        proxyPortField.setEnabled(proxyEnabled);
    }

    private void layoutComponents()
    {
        // Each row holds one widget spanning the grid, except the address and port rows, which put
        // a caption in column 0 and its field in column 1 before row advances.
        int row = 0;
        add(usesUpdateServiceLabel,
                0, row, 0, 1, GridBagConstraints.HORIZONTAL,
                new Insets(10, 10, 0, 10),
                GridBagConstraints.WEST, 1.0, 0.0);
        row++;

        add(autoCheckBox,
                0, row, 0, 1, GridBagConstraints.NONE,
                new Insets(10, 10, 0, 10),
                GridBagConstraints.WEST, 0.0, 0.0);
        row++;
        add(proxyCheckBox,
                0, row, 0, 1, GridBagConstraints.NONE,
                new Insets(10, 10, 0, 10),
                GridBagConstraints.WEST, 0.0, 0.0);
        row++;
        // The 30-pixel left inset indents the proxy captions under the proxy check box, whose left
        // inset is 10.
        add(addressField,
                0, row, 1, 1, GridBagConstraints.NONE,
                new Insets(10, 30, 0, 0),
                GridBagConstraints.WEST, 0.0, 0.0);
        // The text fields get horizontal weight 1.0 and the captions 0.0, so extra width goes to
        // the fields.
        add(proxyAddressField,
                1, row, 0, 1, GridBagConstraints.HORIZONTAL,
                new Insets(10, 10, 0, 10),
                GridBagConstraints.WEST, 1.0, 0.0);
        row++;
        add(portField,
                0, row, 1, 1, GridBagConstraints.NONE,
                new Insets(10, 30, 0, 0),
                GridBagConstraints.WEST, 0.0, 0.0);
        add(proxyPortField,
                1, row, 0, 1, GridBagConstraints.HORIZONTAL,
                new Insets(10, 10, 0, 10),
                GridBagConstraints.WEST, 1.0, 0.0);
        row++;

        final GridBagPanel ceipPanel = new GridBagPanel();
        // The dark theme takes border, title font and title colour from DesignerColorPalette; the
        // other branch uses an etched border with DesignerFonts.titleFont and the default title
        // colour. Both pad the title with a space on each side.
        if (DesignerColorPalette.DESIGNER_THEME_BLACK) {

            ceipPanel.setBorder(BorderFactory.createTitledBorder(
                    DesignerColorPalette.getSectionBorder(),
                    " " + IAResourceBundle.getValue("Designer.Preferences.UpdatePanel.ceipTitle") + " ",
                    TitledBorder.LEFT,
                    TitledBorder.TOP,
                    DesignerColorPalette.getSectionFont(),
                    DesignerColorPalette.getHeaderOneFGColor()
            ));
        } else {
            ceipPanel.setBorder(BorderFactory.createTitledBorder(
                    new ZGEtchedBorder(),
                    " " + IAResourceBundle.getValue("Designer.Preferences.UpdatePanel.ceipTitle") + " ",
                    TitledBorder.LEFT,
                    TitledBorder.TOP,
                    DesignerFonts.titleFont
            ));
        }

        final MultiLineLabel ceipTextLabel = new MultiLineLabel(IAResourceBundle.getValue("Designer.Update.Instrumentation.ceipText"));
        ceipTextLabel.setFont(DesignerFonts.plainFont);
        // Inside the titled box the explanation, link and opt-in check box occupy rows 0, 1 and 2
        // of the box's own grid.
        ceipPanel.add(ceipTextLabel,
                0, 0, 0, 1, GridBagConstraints.HORIZONTAL,
                new Insets(0, 5, 5, 5),
                GridBagConstraints.WEST, 1.0, 0.0);
        ceipPanel.add(ceipLinkPane,
                0, 1, 1, 1, GridBagConstraints.NONE,
                new Insets(5, 5, 5, 5),
                GridBagConstraints.WEST, 1.0, 0.0);
        ceipPanel.add(ceipCheckBox,
                0, 2, 0, 1, GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 5, 5),
                GridBagConstraints.WEST, 1.0, 0.0);
        add(ceipPanel,
                0, row, 0, 1, GridBagConstraints.HORIZONTAL,
                new Insets(10, 10, 0, 10),
                GridBagConstraints.WEST, 0.0, 0.0);
        row++;
        // This filler is the only widget on the main grid with vertical weight, so extra height
        // lands below the CEIP box and the rows above stay packed at the top.
        JPanel unused = new JPanel();
        // dummy panel for assigning vertical space
        add(unused, 0, row, 0, 1, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10),
                GridBagConstraints.WEST, 1.0, 1.0);
    }

    /**
     * Defaults when a key is absent: update checks on, proxy off, empty address and port, CEIP
     * opt-in off.
     */
    private void loadPreferences() {
        final Preferences prefs = Preferences.getPreferences();
        autoCheckBox.setSelected(prefs.getBooleanProperty("designer.update.check", true));
        proxyCheckBox.setSelected(prefs.getBooleanProperty("designer.update.proxy.enabled", false));
        proxyAddressField.setText(prefs.getStringProperty("designer.update.proxy.address", ""));
        proxyPortField.setText(prefs.getStringProperty("designer.update.proxy.port", ""));
        ceipCheckBox.setSelected(prefs.getBooleanProperty("designer.update.ceipoptin", false));
        // Needed because setSelected above changes the proxy box without firing an ActionEvent, so
        // the listener added in addListeners does not run.
        updateProxyFieldsEnabled();
    }

    /**
     * Writes the widgets' current values into the given prefs; the address and port go in as typed
     * text, with no check here that the port is a number, and they are saved even when the proxy
     * box is cleared.
     */
    public void savePreferences(final Preferences prefs) {
        prefs.setBooleanProperty("designer.update.check", autoCheckBox.isSelected());
        prefs.setBooleanProperty("designer.update.proxy.enabled", proxyCheckBox.isSelected());
        prefs.setStringProperty("designer.update.proxy.address", proxyAddressField.getText());
        prefs.setStringProperty("designer.update.proxy.port", proxyPortField.getText());
        prefs.setBooleanProperty("designer.update.ceipoptin", ceipCheckBox.isSelected());
    }

    /**
     * Static entry point that refreshes the proxy rows of the given panel; the listener in
     * addListeners passes its own panel.
     */
    public static void handleProxyToggle(final UpdatePreferencesPanel udpatePanel) {
        udpatePanel.updateProxyFieldsEnabled();
    }
}
