/*
 * Shows a read-only panel for the database-script uninstall category action that holds one
 * multi-line label of localized info text. The constructor builds the label, sets the panel font,
 * places the label and then styles the panel. setup() rewrites the same text only when the action
 * is among the installer's uninstall actions.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.installer.actions.ExecuteUninstallCategoryDBScript;
import com.zerog.util.IAResourceBundle;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import unnamed.PanelStyler;
import unnamed.DesignerFonts;
import unnamed.MultiLineLabel;

public class AExecuteUninstallCategoryDBScript extends ActionDashboard {

    private MultiLineLabel infoText;

    /**
     * The label must be created before majorLayout adds it, and the font must be set before the
     * label inherits it.
     */
    public AExecuteUninstallCategoryDBScript(String actionName) {
        super(actionName);
        createUI();
        panel.setFont(DesignerFonts.defaultFont);
        majorLayout();
        PanelStyler.apply(panel);
    }

    /**
     * Uses the action's VISUALNAME as the panel title.
     */
    public AExecuteUninstallCategoryDBScript() {
        this(ExecuteUninstallCategoryDBScript.VISUALNAME);
    }

    public void setup() {
        if (this.getInstaller().getAllUninstallActions().contains(this.getAction())) {
            infoText.setText(IAResourceBundle.getValue("Designer.Customizer.AExecuteUninstallCategoryDBScript.info"));
        }
    }

    public void createUI() {
        infoText = new MultiLineLabel(IAResourceBundle.getValue("Designer.Customizer.AExecuteUninstallCategoryDBScript.info"));
    }

    public void majorLayout() {
        // The label fills the width at the top-left of the panel, with a 220-pixel bottom inset.
        panel.add(infoText,
                0,
                0,
                1,
                1,
                GridBagConstraints.HORIZONTAL,
                new Insets(0, 10, 220, 10),
                GridBagConstraints.NORTHWEST,
                1.0d,
                0.0d);
        // Copies the panel font, set in the constructor, onto the label.
        infoText.inheritFontFromParent();
    }

    /** No field is bound to the action, so its property changes need no answer. */
    public void propertyChange(java.beans.PropertyChangeEvent e) {
    }
}
