/*
 * Edits the name, short name and description of one InstallBundle in the designer. initComponents
 * builds and lays out the fields once. setObject binds a bundle, and refreshFields copies its
 * values in or makes the fields read-only when none is bound. Each text edit becomes a
 * PropertyChangeEvent sent through the PropertyChangeManager of the bundle's installer. A name
 * change also rewrites the short name and asks the enclosing TBundles panel to reload its list.
 * Commas are kept out of both name fields: typed commas are swallowed, and inserted text has its
 * commas turned into spaces.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.PropertyChangeManager;
import com.zerog.ia.installer.InstallBundle;
import com.zerog.util.IAResourceBundle;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.Customizer;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

import unnamed.ZeroGBorder;
import unnamed.ZeroGColors;
import unnamed.ZeroGComponentUtil;
import unnamed.ZeroGContainerPanel;
import unnamed.ZeroGFonts;
import unnamed.ZeroGGridBag;
import unnamed.ZeroGLabel;
import unnamed.ZeroGPanel;
import unnamed.ZeroGTextArea;
import unnamed.ZeroGTextEvent;
import unnamed.ZeroGTextField;
import unnamed.ZeroGTextListener;

/**
 * The panel listens to its own three text components, and handleEvent tells them apart by
 * comparing the event source with each field.
 */
public class Bundle extends ZeroGPanel implements Customizer, ZeroGTextListener {
    public InstallBundle installBundle;
    private ZeroGTextField nameField;
    private ZeroGTextField shortNameField;
    private ZeroGLabel nameLabel;
    private ZeroGLabel shortNameLabel;
    private ZeroGLabel shortNameNoteLabel;
    private ZeroGLabel descriptionLabel;
    private ZeroGTextArea descriptionArea;
    public ZeroGContainerPanel parentPanel;

    public Bundle() {
        this.setFont(ZeroGFonts.defaultFont);
        this.setBackground(ZeroGColors.panelBackground);
        this.initComponents();
        ZeroGComponentUtil.prepare(this);
    }

    public void initComponents() {
        // The 1 and 2 passed to the titled border are the TitledBorder values for LEFT
        // justification and TOP position. The title text is padded with a space on each side.
        this.setBorder(BorderFactory.createTitledBorder(new ZeroGBorder(), " " + IAResourceBundle.getValue("Designer.Customizer.Bundle.productFeature") + " ", 1, 2, ZeroGFonts.titleFont));
        this.nameLabel = new ZeroGLabel(IAResourceBundle.getValue("Designer.Customizer.name"));
        // Replacing the default model with a PlainDocument subclass filters text at the model
        // level, so inserted text such as "a,b" is stored as "a b". A null string inserts nothing.
        this.nameField = new ZeroGTextField(20){

            public Document createDefaultModel() {
                return new FilterCommaDocument();
            }

            class FilterCommaDocument
            extends PlainDocument {
                public FilterCommaDocument() {
                }

                public void insertString(int n, String string, AttributeSet attributeSet) throws BadLocationException {
                    if (string == null) {
                        return;
                    }
                    super.insertString(n, Bundle.this.stripCommas(string), attributeSet);
                }
            }

        };
        this.shortNameLabel = new ZeroGLabel(IAResourceBundle.getValue("Designer.Customizer.Bundle.shortName"));
        this.shortNameNoteLabel = new ZeroGLabel(IAResourceBundle.getValue("Designer.Customizer.Bundle.shortNameNote"));
        // The same comma filter as the name field, used in a narrower field of 10 columns.
        this.shortNameField = new ZeroGTextField(10){

            public Document createDefaultModel() {
                return new FilterCommaDocument();
            }

            class FilterCommaDocument
            extends PlainDocument {
                public FilterCommaDocument() {
                }

                public void insertString(int n, String string, AttributeSet attributeSet) throws BadLocationException {
                    if (string == null) {
                        return;
                    }
                    super.insertString(n, Bundle.this.stripCommas(string), attributeSet);
                }
            }

        };
        this.descriptionLabel = new ZeroGLabel(IAResourceBundle.getValue("Designer.Customizer.description"));
        this.descriptionArea = new ZeroGTextArea("", 2, 20);
        this.nameField.addTextListener(this);
        this.shortNameField.addTextListener(this);
        this.descriptionArea.addTextListener(this);
        // Consumes a typed comma before it reaches the document, so typing a comma adds nothing at
        // all. The documents still turn commas arriving by other inserts into spaces.
        KeyAdapter keyAdapter = new KeyAdapter(){

            public void keyTyped(KeyEvent keyEvent) {
                if (keyEvent.getKeyChar() == ',') {
                    keyEvent.consume();
                }
            }
        };
        this.nameField.addKeyListener(keyAdapter);
        this.shortNameField.addKeyListener(keyAdapter);
        // n is the 10-pixel outer margin and gap between columns. n2 is the 5-pixel gap above the
        // short name row.
        int n = 10;
        int n2 = 5;
        ZeroGLabel label = this.nameLabel;
        GridBagConstraints gridBagConstraints = ZeroGGridBag.constraints;
        Insets insets = new Insets(0, n, 0, 0);
        GridBagConstraints gridBagConstraints2 = ZeroGGridBag.constraints;
        // The raw ints are GridBagConstraints values: fill 0 is NONE, 1 is BOTH and 2 is
        // HORIZONTAL; anchor 10 is CENTER, 17 is WEST and 18 is NORTHWEST; a span of 0 is
        // REMAINDER.
        this.addWithConstraints(label, 0, 0, 1, 1, 0, insets, 17, 0.0, 0.0);
        ZeroGTextField field = this.nameField;
        GridBagConstraints gridBagConstraints3 = ZeroGGridBag.constraints;
        GridBagConstraints gridBagConstraints4 = ZeroGGridBag.constraints;
        Insets insets2 = new Insets(0, n, 0, n);
        GridBagConstraints gridBagConstraints5 = ZeroGGridBag.constraints;
        this.addWithConstraints(field, 1, 0, 0, 1, 2, insets2, 10, 1.0, 0.0);
        ZeroGLabel label2 = this.shortNameLabel;
        GridBagConstraints gridBagConstraints6 = ZeroGGridBag.constraints;
        Insets insets3 = new Insets(n2, n, 0, 0);
        GridBagConstraints gridBagConstraints7 = ZeroGGridBag.constraints;
        this.addWithConstraints(label2, 0, 1, 1, 1, 0, insets3, 17, 0.0, 0.0);
        ZeroGTextField field2 = this.shortNameField;
        GridBagConstraints gridBagConstraints8 = ZeroGGridBag.constraints;
        Insets insets4 = new Insets(n2, n, 0, 0);
        GridBagConstraints gridBagConstraints9 = ZeroGGridBag.constraints;
        // With no fill and no weight, the short name field keeps its preferred width, leaving room
        // for the note label that ends row 1.
        this.addWithConstraints(field2, 1, 1, 1, 1, 0, insets4, 17, 0.0, 0.0);
        ZeroGLabel label3 = this.shortNameNoteLabel;
        GridBagConstraints gridBagConstraints10 = ZeroGGridBag.constraints;
        GridBagConstraints gridBagConstraints11 = ZeroGGridBag.constraints;
        Insets insets5 = new Insets(n2, n, 0, n);
        GridBagConstraints gridBagConstraints12 = ZeroGGridBag.constraints;
        this.addWithConstraints(label3, 2, 1, 0, 1, 0, insets5, 17, 0.0, 0.0);
        ZeroGLabel label4 = this.descriptionLabel;
        GridBagConstraints gridBagConstraints13 = ZeroGGridBag.constraints;
        GridBagConstraints gridBagConstraints14 = ZeroGGridBag.constraints;
        Insets insets6 = new Insets(n, n, 0, 0);
        GridBagConstraints gridBagConstraints15 = ZeroGGridBag.constraints;
        this.addWithConstraints(label4, 0, 2, 1, 0, 0, insets6, 18, 0.0, 1.0);
        ZeroGTextArea textArea = this.descriptionArea;
        GridBagConstraints gridBagConstraints16 = ZeroGGridBag.constraints;
        GridBagConstraints gridBagConstraints17 = ZeroGGridBag.constraints;
        GridBagConstraints gridBagConstraints18 = ZeroGGridBag.constraints;
        Insets insets7 = new Insets(n, n, n, n);
        GridBagConstraints gridBagConstraints19 = ZeroGGridBag.constraints;
        // The description area spans the remaining columns and rows with BOTH fill and full
        // weights, so it takes all spare space in the panel.
        this.addWithConstraints(textArea, 1, 2, 0, 0, 1, insets7, 10, 1.0, 1.0);
    }

    /**
     * Stores the given name as the bundle's short name, cut to its first 7 characters when it is
     * longer than 8. For example, "Installer" (9 characters) becomes "Install", while the
     * 8-character "Products" is kept whole. A null name leaves the short name untouched.
     */
    private void applyShortName(String string) {
        if (string != null) {
            if (string.length() > 8) {
                this.installBundle.setShortName(string.substring(0, 7));
            } else {
                this.installBundle.setShortName(string);
            }
        }
    }

    /**
     * Sends the event through the installer that owns the bound bundle. With no bundle bound, it
     * only prints a message to standard error and sends no event.
     */
    public void firePropertyChange(Object object, String string, Object object2, Object object3) {
        if (this.installBundle != null) {
            ((PropertyChangeManager)this.installBundle.getInstaller().getPropertyChangeManager()).propertyChange(new PropertyChangeEvent(object, string, object2, object3));
        } else {
            System.err.println("BillboardCust has no Billoard with which to get the installer!!");
        }
    }

    /**
     * In the name branch, the bundleName event goes out first, then the short name is rebuilt from
     * the bundle's visual name and shown, then the list is refreshed.
     */
    public void handleEvent(ZeroGTextEvent event) {
        Component component = (Component)event.getSource();
        if (component == this.nameField) {
            this.firePropertyChange(this.installBundle, "bundleName", null, this.nameField.getText());
            this.applyShortName(this.installBundle.getVisualName());
            this.shortNameField.setText(this.installBundle.getShortName());
            // find the enclosing bundle list so it can show the new name
            Container container = this.getParent();
            while (!(container == null || container instanceof TBundles)) {
                container = container.getParent();
            }
            // When no TBundles ancestor exists, the name still changes but no list is refreshed.
            if (container != null) {
                ((TBundles)container).refreshBundleList();
            }
        } else if (component == this.shortNameField) {
            this.firePropertyChange(this.installBundle, "shortName", null, this.shortNameField.getText());
        } else if (component == this.descriptionArea) {
            this.firePropertyChange(this.installBundle, "description", null, this.descriptionArea.getText());
        }
    }

    /**
     * Listeners passed here are not kept, so no outside PropertyChangeListener is told of edits
     * made in this panel.
     */
    public void addPropertyChangeListener(PropertyChangeListener propertyChangeListener) {
    }

    public void removePropertyChangeListener(PropertyChangeListener propertyChangeListener) {
    }

    public void setObject(Object object) {
        this.installBundle = (InstallBundle)object;
        this.refreshFields();
    }

    /**
     * A null bundle only turns editing off; the fields keep whatever text they last showed.
     */
    public void refreshFields() {
        if (this.installBundle == null) {
            this.setFieldsEditable(false);
        } else {
            this.setFieldsEditable(true);
            this.nameField.setText(this.installBundle.getVisualName());
            this.shortNameField.setText(this.installBundle.getShortName());
            this.descriptionArea.setText(this.installBundle.getDescription());
        }
    }

    public void setFieldsEditable(boolean bl) {
        this.nameField.setEditable(bl);
        this.shortNameField.setEditable(bl);
        this.descriptionArea.setEditable(bl);
    }

    /**
     * Replaces each comma with a space, so the length is kept: "a,b,c" becomes "a b c".
     */
    public String stripCommas(String string) {
        return string.replace(',', ' ');
    }

}
