/*
 * Edits an InstallBundle's name, short name and description. Text listeners on the two text fields
 * and the description area, and an action listener on the "Text" check box, each fire a property
 * change on the bundle through CustomizerPanel.firePropertyChange. A name edit also derives a
 * short name from the bundle's visual name, writes it back into the short-name field and repaints
 * previewPanel. setObject stores the bean, and updateFields copies it into the controls, or clears
 * and locks them when the bean is null. paint adds a "Bundle" title and an etched border around
 * the children.
 */
package com.zerog.ia.designer.customizers;

import unnamed.PanelStyler;
import unnamed.DesignerColors;
import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;
import com.zerog.ia.installer.InstallBundle;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Customizer;
import java.beans.PropertyChangeListener;

import unnamed.CustomizerPanel;
import unnamed.ThemedCheckBox;
import unnamed.DesignerFonts;
import unnamed.ThemedLabel;
import unnamed.TextAreaScrollPane;
import unnamed.ValidatedTextField;
import unnamed.GridBagPanel;
import unnamed.SimpleTextListener;

/**
 * Bean customizer for an InstallBundle; add/removePropertyChangeListener ignore their argument, so
 * changes reach the bean only through CustomizerPanel.firePropertyChange.
 */
public class Bundle extends GridBagPanel implements Customizer, ActionListener, SimpleTextListener {
    public InstallBundle bundle;
    public ValidatedTextField nameField;
    public ValidatedTextField shortNameField;
    public ThemedLabel nameLabel;
    public ThemedLabel shortNameLabel;
    public ThemedLabel descriptionLabel;
    public ThemedCheckBox descriptionIsTextBox;
    public TextAreaScrollPane descriptionField;
    /**
     * textActionPerformed repaints this after each name edit, so the owner must assign it before
     * the name field can fire.
     */
    public Component previewPanel;

    public Bundle() {
        this.setFont(DesignerFonts.defaultFont);
        this.setBackground(DesignerColors.getPrimaryColor());
        this.initComponents();
        PanelStyler.apply(this);
    }

    public void initComponents() {
        this.nameLabel = new ThemedLabel("Name:");
        this.nameField = new ValidatedTextField(20);
        this.shortNameLabel = new ThemedLabel("Short Name:");
        this.shortNameField = new ValidatedTextField(10);
        this.descriptionLabel = new ThemedLabel("Description:");
        // Unchecked at start; updateFields and setFieldsEnabled later set it from the bean's
        // descriptionIsText flag.
        this.descriptionIsTextBox = new ThemedCheckBox("Text", false);
        this.descriptionIsTextBox.setBackground(DesignerColors.getPrimaryColor());
        this.descriptionField = new TextAreaScrollPane("", 2, 20);
        this.nameField.addTextListener(this);
        this.shortNameField.addTextListener(this);
        this.descriptionField.addTextChangeListener(this);
        this.descriptionIsTextBox.addActionListener(this);
        this.addComponent(this.nameLabel, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(15, 10, 0, 0), GridBagConstraints.WEST, 0, 0);
        this.addComponent(this.nameField, 1, 0, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(15, 0, 0, 10), GridBagConstraints.CENTER, 1, 0);
        this.addComponent(this.shortNameLabel, 0, 1, 1, 1, GridBagConstraints.NONE, new Insets(3, 10, 0, 0), GridBagConstraints.WEST, 0, 0);
        this.addComponent(this.shortNameField, 1, 1, 0, 1, GridBagConstraints.NONE, new Insets(3, 0, 0, 0), GridBagConstraints.WEST, 0, 0);
        // The description label ends row 2 on its own; in row 3 the check box sits top-left and
        // the description area, with weights 1 and 1, takes all spare space.
        this.addComponent(this.descriptionLabel, 0, 2, 0, 1, GridBagConstraints.NONE, new Insets(3, 10, 0, 0), GridBagConstraints.WEST, 0, 0);
        this.addComponent(this.descriptionIsTextBox, 0, 3, 1, 1, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), GridBagConstraints.NORTHWEST, 0, 0);
        this.addComponent(this.descriptionField, 1, 3, 0, 1, GridBagConstraints.BOTH, new Insets(0, 0, 10, 10), GridBagConstraints.CENTER, 1, 1);
    }

    // Short names are limited to seven characters.
    private void updateShortName(String mapValue) {
        // A null value leaves the bundle's short name unchanged. Otherwise the first seven
        // characters are kept, e.g. "Documentation" becomes "Documen" and "Docs" stays "Docs".
        if(mapValue != null) {
            if(mapValue.length() > 7) {
                // The short name is set straight on the bundle, not through firePropertyChange.
                this.bundle.setShortName(mapValue.substring(0, 7));
            } else {
                this.bundle.setShortName(mapValue);
            }
        }
    }

    public void textActionPerformed(ZGSimpleTextEvent e) {
        Component component = (Component)e.getSource();
        if(component == this.nameField) {
            // The short name is derived after the change is fired, so it comes from the bundle's
            // visual name after the edit. The derived value then overwrites whatever the
            // short-name field held.
            CustomizerPanel.firePropertyChange(this.bundle, "bundleName", null, this.nameField.getText());
            this.updateShortName(this.bundle.getVisualName());
            this.shortNameField.setText(this.bundle.getShortName());
            this.previewPanel.repaint();
        } else if(component == this.shortNameField) {
            // Typing a short name directly stores the text as entered; the seven-character limit
            // is applied only when it is derived from the name.
            CustomizerPanel.firePropertyChange(this.bundle, "shortName", null, this.shortNameField.getText());
        } else if(component == this.descriptionField) {
            CustomizerPanel.firePropertyChange(this.bundle, "description", null, this.descriptionField.getText());
        }
    }

    public void actionPerformed(ActionEvent e) {
        Component component = (Component)e.getSource();
        if(component == this.descriptionIsTextBox) {
            // After the flag changes, updateFields reloads the description area, which shows the
            // bundle's description only while the flag is set.
            CustomizerPanel.firePropertyChange(this.bundle, "descriptionIsText", null, new Boolean(this.descriptionIsTextBox.isSelected()));
            this.updateFields();
        }
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
    }

    public void setObject(Object bean) {
        this.bundle = (InstallBundle)bean;
        this.updateFields();
    }

    public void updateFields() {
        // With no bean, every field is cleared and locked.
        if(this.bundle == null) {
            this.setFieldsEnabled(false);
        } else {
            this.setFieldsEnabled(true);
            this.descriptionIsTextBox.setSelected(this.bundle.getDescriptionIsText());
            this.nameField.setText(this.bundle.getVisualName());
            this.shortNameField.setText(this.bundle.getShortName());
            // The description text is shown only when the bundle marks it as text; otherwise the
            // area is emptied.
            if(this.bundle != null && this.bundle.getDescriptionIsText()) {
                this.descriptionField.setText(this.bundle.getDescription());
            } else {
                this.descriptionField.setText("");
            }
        }
    }

    public void setDescriptionSelected(boolean b) {
        this.descriptionIsTextBox.setSelected(b);
    }

    /**
     * Enabling reads the bundle's descriptionIsText flag, so it needs a non-null bundle. Disabling
     * also clears every field and unchecks the box.
     */
    public void setFieldsEnabled(boolean enabled) {
        this.nameField.setEditable(enabled);
        this.shortNameField.setEditable(enabled);
        this.descriptionIsTextBox.setEnabled(enabled);
        if(enabled) {
            this.setDescriptionSelected(this.bundle.getDescriptionIsText());
        } else {
            this.clearFields();
            this.setDescriptionSelected(false);
        }
    }

    public void clearFields() {
        this.nameField.setText("");
        this.shortNameField.setText("");
        this.descriptionIsTextBox.setSelected(false);
        this.descriptionField.setText("");
    }

    public void update(Graphics g) {
        // Painting directly skips the default background clear before paint.
        this.paint(g);
    }

    /**
     * Draws the title at (21,11), after the children. Its frame matches BillboardCust except the
     * bottom edge, which sits 3 pixels lower at height-3. For a height of 200, the dark bottom
     * line is at y=197 and the bright one at y=198.
     */
    public void paint(Graphics g) {
        String title = "Bundle";
        int titleX = 20;
        int titleY = 10;
        Font f2 = DesignerFonts.titleFont;
        // The title width is measured with the panel's metrics for the title font, so the gap in
        // the top edge fits the title as drawn.
        FontMetrics savedFontMetrics = this.getFontMetrics(f2);
        super.paint(g);
        g.setFont(f2);
        g.setColor(Color.black);
        g.drawString(title, titleX + 1, titleY + 1);
        g.setColor(this.getBackground().darker());
        int left = 2;
        int top = 6;
        int width = this.getSize().width;
        int height = this.getSize().height;
        int right = 2;
        g.drawLine(left, top, titleX - 5, top);
        g.drawLine(titleX + savedFontMetrics.stringWidth(title) + 5, top, width - left - right, top);
        g.drawLine(left, top, left, height - top + 3);
        g.drawLine(left, height - top + 3, width - left - right, height - top + 3);
        g.drawLine(width - left - right, top, width - left - right, height - top + 3);
        g.setColor(this.getBackground().brighter());
        g.drawLine(left + 1, top + 1, titleX - 5, top + 1);
        g.drawLine(titleX + savedFontMetrics.stringWidth(title) + 5, top + 1, width - left - right - 1, top + 1);
        g.drawLine(left + 1, top + 1, left + 1, height - top + 3 - 1);
        g.drawLine(left, height - top + 3 + 1, width - left - right, height - top + 3 + 1);
        g.drawLine(width - left - right + 1, top, width - left - right + 1, height - top + 3);
        g.setColor(this.getBackground());
        g.drawLine(width - left - right + 1, top, width - left - right + 1, top);
        g.drawLine(width - left - right + 1, height - top + 3, width - left - right + 1, height - top + 3);
    }
}
