/*
 * Shows a ComponentVersion as four numeric-only text fields for major, minor, revision and
 * subrevision, laid out in one row with dot labels between them. setComponentVersion copies the
 * version's numbers into the fields. After that, a text event from any field parses all four
 * fields back into that same ComponentVersion object and fires a "componentVersion" property
 * change. Edits are written straight into the object the caller passed in, so the caller sees them
 * without reading anything back.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;
import com.zerog.ia.installer.util.ComponentVersion;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import unnamed.DesignerColors;
import unnamed.DesignerFonts;
import unnamed.ThemedLabel;
import unnamed.ValidatedTextField;
import unnamed.GridBagPanel;
import unnamed.PanelStyler;
import unnamed.SimpleTextListener;

public class ComponentVersionCustomizer extends GridBagPanel implements SimpleTextListener {
    private ThemedLabel majorSeparator;
    private ThemedLabel minorSeparator;
    private ThemedLabel revisionSeparator;
    private ValidatedTextField majorField;
    private ValidatedTextField minorField;
    private ValidatedTextField revisionField;
    private ValidatedTextField subrevisionField;
    /**
     * Null until setComponentVersion is given a version; while it is null, field edits change
     * nothing but still fire the property change.
     */
    private ComponentVersion componentVersion = null;

    /**
     * The order matters: the fields must exist before they are laid out and before this panel
     * registers as their text listener.
     */
    public ComponentVersionCustomizer() {
        this.setFont(DesignerFonts.defaultFont);
        this.createComponents();
        this.layoutComponents();
        this.addListeners();
        PanelStyler.apply(this);
    }

    public void setComponentVersion(ComponentVersion componentVersion) {
        this.componentVersion = componentVersion;
        // A null version clears the reference but leaves the fields showing the previous numbers.
        if (this.componentVersion != null) {
            this.setFieldValue(componentVersion.getVersionMajor(), this.majorField);
            this.setFieldValue(componentVersion.getVersionMinor(), this.minorField);
            this.setFieldValue(componentVersion.getVersionRevision(), this.revisionField);
            this.setFieldValue(componentVersion.getVersionSubrevision(), this.subrevisionField);
        }
    }

    private void setFieldValue(int value, ValidatedTextField field) {
        // Writes the plain decimal form, so 12 shows as "12".
        field.setText(new Integer(value).toString());
    }

    private void createComponents() {
        this.setBackground(DesignerColors.getPrimaryColor());
        this.majorSeparator = new ThemedLabel(".");
        this.minorSeparator = new ThemedLabel(".");
        this.revisionSeparator = new ThemedLabel(".");
        this.majorField = new ValidatedTextField(3);
        this.minorField = new ValidatedTextField(3);
        this.revisionField = new ValidatedTextField(3);
        this.subrevisionField = new ValidatedTextField(3);
        this.majorField.setNumericOnly(true);
        this.minorField.setNumericOnly(true);
        this.revisionField.setNumericOnly(true);
        this.subrevisionField.setNumericOnly(true);
    }

    private void layoutComponents() {
        int row = 0;
        // Fields and dots alternate across grid columns 0 to 6 of row 0; only the first field has
        // the 10-pixel left inset, and the rest sit 3 pixels apart.
        this.addComponent(this.majorField, 0, row, 1, 1, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
        // Dots anchor to the bottom-left of their cell, so they sit low beside the fields like a
        // decimal point.
        this.addComponent(this.majorSeparator, 1, row, 1, 1, GridBagConstraints.NONE, new Insets(5, 3, 0, 0), GridBagConstraints.SOUTHWEST, 0.0, 0.0);
        this.addComponent(this.minorField, 2, row, 1, 1, GridBagConstraints.NONE, new Insets(5, 3, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
        this.addComponent(this.minorSeparator, 3, row, 1, 1, GridBagConstraints.NONE, new Insets(5, 3, 0, 0), GridBagConstraints.SOUTHWEST, 0.0, 0.0);
        this.addComponent(this.revisionField, 4, row, 1, 1, GridBagConstraints.NONE, new Insets(5, 3, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
        this.addComponent(this.revisionSeparator, 5, row, 1, 1, GridBagConstraints.NONE, new Insets(5, 3, 0, 0), GridBagConstraints.SOUTHWEST, 0.0, 0.0);
        // A width of 0 (REMAINDER) lets the last field end the row.
        this.addComponent(this.subrevisionField, 6, row, 0, 1, GridBagConstraints.NONE, new Insets(5, 3, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
    }

    private void addListeners() {
        this.majorField.addTextListener(this);
        this.minorField.addTextListener(this);
        this.revisionField.addTextListener(this);
        this.subrevisionField.addTextListener(this);
    }

    @Override
    public void textActionPerformed(ZGSimpleTextEvent event) {
        Object source = event.getSource();
        // Any one of the four fields triggers a rewrite of all four parts, not just the part that
        // changed.
        if (source == this.majorField || source == this.minorField || source == this.revisionField || source == this.subrevisionField) {
            this.updateVersion();
            // The old value passed is null, so Component.firePropertyChange does not suppress the
            // event even when the version object itself is unchanged.
            this.firePropertyChange("componentVersion", null, this.componentVersion);
        }
    }

    private int parseField(ValidatedTextField field) {
        String text = field.getText();
        try {
            // Integer.valueOf throws NumberFormatException for empty text or a number outside int
            // range, such as "" or "99999999999", and the catch turns both into 0.
            return Integer.valueOf(text);
        }
        catch (NumberFormatException numberFormatException) {
            return 0;
        }
    }

    private void updateVersion() {
        // Without a version there is nothing to write to, so the fields' text is ignored.
        if (this.componentVersion == null) {
            return;
        }
        this.componentVersion.setVersionMajor(this.parseField(this.majorField));
        this.componentVersion.setVersionMinor(this.parseField(this.minorField));
        this.componentVersion.setVersionRevision(this.parseField(this.revisionField));
        this.componentVersion.setVersionSubrevision(this.parseField(this.subrevisionField));
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the four fields are switched; the dot labels and the panel's own enabled flag stay
        // as they are.
        this.majorField.setEnabled(enabled);
        this.minorField.setEnabled(enabled);
        this.revisionField.setEnabled(enabled);
        this.subrevisionField.setEnabled(enabled);
    }
}
