/*
 * Editing panel for an InstallBundle (shown as a product feature) with fields for name, short name
 * and description. setObject stores the bundle, and setup copies its values into the fields or
 * locks them when there is none. When a field reports a text action, textActionPerformed sends the
 * new value as a PropertyChangeEvent to the installer's PropertyChangeManager instead of setting
 * it on the bundle directly. A name change also recomputes the short name and asks the enclosing
 * TBundles view to refresh. Commas are kept out of both name fields in two ways: a key listener
 * drops typed commas, and the fields' documents turn commas in any inserted text into spaces.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.Dashboard;
import com.zerog.ia.designer.PropertyChangeManager;
import com.zerog.ia.designer.gui.DesignerColorPalette;
import com.zerog.ia.designer.gui.ZGEtchedBorder;
import com.zerog.ia.installer.InstallBundle;
import com.zerog.util.IAResourceBundle;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.Customizer;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.border.EmptyBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

import unnamed.ComponentConfigurer;
import unnamed.DesignerFonts;
import unnamed.DesignerLabel;
import unnamed.DesignerTextArea;
import unnamed.DesignerTextField;
import unnamed.DesignerTree;
import unnamed.GridBagPanel;
import unnamed.TextActionEvent;
import unnamed.TextActionListener;

public class Bundle extends GridBagPanel implements Customizer, TextActionListener
{
    /**
     * Set by setObject; while it is null, propertyChange only logs to stderr.
     */
    public InstallBundle installBundle;
    private DesignerTextField nameField;
    private DesignerTextField shortNameField;
    private DesignerLabel nameLabel;
    private DesignerLabel shortNameLabel;
    private DesignerLabel shortNameNoteLabel;
    private DesignerLabel descriptionLabel;
    private DesignerTextArea descriptionArea;
    public DesignerTree tree;
    
    public Bundle() {
        this.setFont(DesignerFonts.PANEL_FONT);
        this.setBackground(Dashboard.BACKGROUND_COLOR);
        this.majorLayout();
        ComponentConfigurer.configure(this);
    }
    
    /**
     * Builds the titled border and the three label/field rows; the constructor calls it before
     * ComponentConfigurer.configure.
     */
    public void majorLayout() {
        if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
            // The arguments 1 and 2 are TitledBorder's LEFT justification and TOP position. The
            // dark theme uses an invisible empty border with header palette font and colour; the
            // other theme uses an etched border with the title font.
            this.setBorder(BorderFactory.createTitledBorder(new EmptyBorder(0, 0, 0, 0), " " + IAResourceBundle.getValue("Designer.Customizer.Bundle.productFeature") + " ", 1, 2, DesignerColorPalette.getHeaderOneFont(), DesignerColorPalette.getHeaderOneFGColor()));
        }
        else {
            this.setBorder(BorderFactory.createTitledBorder(new ZGEtchedBorder(), " " + IAResourceBundle.getValue("Designer.Customizer.Bundle.productFeature") + " ", 1, 2, DesignerFonts.TITLE_FONT));
        }
        this.nameLabel = new DesignerLabel(IAResourceBundle.getValue("Designer.Customizer.name"));
        // The anonymous subclass installs a document that filters commas from every insert, which
        // also covers paste and setText that the key listener never sees.
        this.nameField = new DesignerTextField(20) {
            @Override
            public Document createDefaultModel() {
                return new FilterCommaDocument();
            }
            
            class FilterCommaDocument extends PlainDocument
            {
                public FilterCommaDocument() {
                }
                
                @Override
                public void insertString(final int offset, final String text, final AttributeSet attributes) throws BadLocationException {
                    // Null text is dropped here because getCommaFilteredString would throw on
                    // null.
                    if (text == null) {
                        return;
                    }
                    super.insertString(offset, Bundle.this.getCommaFilteredString(text), attributes);
                }
            }
        };
        this.shortNameLabel = new DesignerLabel(IAResourceBundle.getValue("Designer.Customizer.Bundle.shortName"));
        this.shortNameNoteLabel = new DesignerLabel(IAResourceBundle.getValue("Designer.Customizer.Bundle.shortNameNote"));
        // Same comma-filtering document for the shorter, 10-column short name field.
        this.shortNameField = new DesignerTextField(10) {
            @Override
            public Document createDefaultModel() {
                return new FilterCommaDocument();
            }
            
            class FilterCommaDocument extends PlainDocument
            {
                public FilterCommaDocument() {
                }
                
                @Override
                public void insertString(final int offset, final String text, final AttributeSet attributes) throws BadLocationException {
                    if (text == null) {
                        return;
                    }
                    super.insertString(offset, Bundle.this.getCommaFilteredString(text), attributes);
                }
            }
        };
        this.descriptionLabel = new DesignerLabel(IAResourceBundle.getValue("Designer.Customizer.description"));
        this.descriptionArea = new DesignerTextArea("", 2, 20);
        this.nameField.addTextActionListener(this);
        this.shortNameField.addTextActionListener(this);
        this.descriptionArea.addTextActionListener(this);
        // One shared listener consumes typed commas in both name fields; the description area gets
        // no filter, so commas are allowed there.
        final KeyAdapter keyAdapter = new KeyAdapter() {
            @Override
            public void keyTyped(final KeyEvent keyEvent) {
                if (keyEvent.getKeyChar() == ',') {
                    keyEvent.consume();
                }
            }
        };
        this.nameField.addKeyListener(keyAdapter);
        this.shortNameField.addKeyListener(keyAdapter);
        // n is the 10-pixel margin used in the Insets; n2 is the smaller 5-pixel top gap for the
        // short name row.
        final int n = 10;
        this.add(this.nameLabel, 0, 0, 1, 1, 0, new Insets(0, n, 0, 0), 17, 0.0, 0.0);
        this.add(this.nameField, 1, 0, 0, 1, 2, new Insets(0, n, 0, n), 10, 1.0, 0.0);
        final int n2 = 5;
        this.add(this.shortNameLabel, 0, 1, 1, 1, 0, new Insets(n2, n, 0, 0), 17, 0.0, 0.0);
        this.add(this.shortNameField, 1, 1, 1, 1, 0, new Insets(n2, n, 0, 0), 17, 0.0, 0.0);
        this.add(this.shortNameNoteLabel, 2, 1, 0, 1, 0, new Insets(n2, n, 0, n), 17, 0.0, 0.0);
        this.add(this.descriptionLabel, 0, 2, 1, 0, 0, new Insets(n, n, 0, 0), 18, 0.0, 1.0);
        this.add(this.descriptionArea, 1, 2, 0, 0, 1, new Insets(n, n, n, n), 10, 1.0, 1.0);
    }
    
    // Short names are limited to eight characters; longer visual names are cut down.
    private void deriveShortName(final String visualName) {
        if (visualName != null) {
            // Example: a visual name of "Documentation" (13 characters) becomes "Document"; a null
            // name leaves the short name unchanged.
            if (visualName.length() > 8) {
                this.installBundle.setShortName(visualName.substring(0, 8));
            }
            else {
                this.installBundle.setShortName(visualName);
            }
        }
    }
    
    /**
     * The change is wrapped in a PropertyChangeEvent and handed to the manager reached through the
     * bundle's installer; with no bundle it is only logged and dropped.
     */
    public void propertyChange(final Object source, final String propertyName, final Object oldValue, final Object newValue) {
        if (this.installBundle != null) {
            ((PropertyChangeManager)this.installBundle.getInstaller().getPropertyChangeManager()).propertyChange(new PropertyChangeEvent(source, propertyName, oldValue, newValue));
        }
        else {
            System.err.println("BillboardCust has no Billoard with which to get the installer!!");
        }
    }
    
    public void textActionPerformed(final TextActionEvent event) {
        final Component component = (Component)event.getSource();
        // The event source picks the property: the name field maps to bundleName, the short name
        // field to shortName, the description area to description; the old value is always passed
        // as null.
        if (component == this.nameField) {
            this.propertyChange(this.installBundle, "bundleName", null, this.nameField.getText());
            // Order matters: the name change is dispatched first, then the short name is derived
            // from the visual name the bundle then reports. That value is set on the bundle
            // directly, not through propertyChange, and is written back to the field, so a rename
            // overwrites any short name typed earlier.
            this.deriveShortName(this.installBundle.getVisualName());
            this.shortNameField.setText(this.installBundle.getShortName());
            // Walk up to the enclosing TBundles view so it can refresh the renamed bundle.
            Container parent;
            for (parent = this.getParent(); parent != null && !(parent instanceof TBundles); parent = parent.getParent()) {}
            // With no TBundles ancestor, for example before the panel is placed in one, no refresh
            // happens.
            if (parent != null) {
                ((TBundles)parent).updateParentView();
            }
        }
        else if (component == this.shortNameField) {
            this.propertyChange(this.installBundle, "shortName", null, this.shortNameField.getText());
        }
        else if (component == this.descriptionArea) {
            this.propertyChange(this.installBundle, "description", null, this.descriptionArea.getText());
        }
    }
    
    /**
     * Registration required by Customizer is a no-op; changes flow through the installer's
     * PropertyChangeManager instead.
     */
    public void addPropertyChangeListener(final PropertyChangeListener propertyChangeListener) {
    }
    
    public void removePropertyChangeListener(final PropertyChangeListener propertyChangeListener) {
    }
    
    public void setObject(final Object bean) {
        // A non-InstallBundle argument throws ClassCastException; null is accepted and leaves the
        // fields read-only.
        this.installBundle = (InstallBundle)bean;
        this.setup();
    }
    
    public void setup() {
        if (this.installBundle == null) {
            // The fields become read-only but keep their previous text; clearAll empties them
            // separately.
            this.enableFieldsAll(false);
        }
        else {
            this.enableFieldsAll(true);
            this.nameField.setText(this.installBundle.getVisualName());
            this.shortNameField.setText(this.installBundle.getShortName());
            this.descriptionArea.setText(this.installBundle.getDescription());
        }
    }
    
    public void enableFieldsAll(final boolean enabled) {
        // setEditable rather than setEnabled, so the fields stay readable and selectable while
        // refusing edits.
        this.nameField.setEditable(enabled);
        this.shortNameField.setEditable(enabled);
        this.descriptionArea.setEditable(enabled);
    }
    
    public void clearAll() {
        this.nameField.setText("");
        this.shortNameField.setText("");
        this.descriptionArea.setText("");
    }
    
    public String getCommaFilteredString(final String text) {
        // Each comma becomes a space, so the length is unchanged: "Docs, Help" becomes "Docs
        // Help".
        return text.replace(',', ' ');
    }
}
