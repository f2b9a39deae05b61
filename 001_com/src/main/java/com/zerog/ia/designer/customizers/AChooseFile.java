/*
 * Builds the form for a choose-file panel customizer out of components inherited from the
 * superclass, using three GridBagPanels: a titled " Result " box, a one-row strip for the default
 * location, and the main panel. layoutTabs creates a new customPanel and a new strip on every call
 * and adds them to this.panel. It therefore needs every inherited component, and this.panel, to
 * exist before it runs.
 */
package com.zerog.ia.designer.customizers;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import unnamed.GridBagPanel;
import unnamed.DesignerFonts;

public class AChooseFile extends AAbstractFileChooser implements ActionListener
{
    public AChooseFile()
    {
        super("Panel: Choose File");
    }

    /**
     * Lays out rows from top to bottom, adding one to gridy per row: title, instructions, note,
     * prompt, default file, manual-entry check, then the result box. A width argument of 0 equals
     * the value of GridBagConstraints.REMAINDER, so those components close their row.
     */
    public void layoutTabs()
    {
        int gapSpace = 1;
        GridBagPanel gridBagConstraints = new GridBagPanel();
        customPanel = new GridBagPanel();
        customPanel.setFont(DesignerFonts.defaultFont);
        customPanel.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(), " Result ", TitledBorder.LEFT, TitledBorder.TOP, DesignerFonts.titleFont));
        // The -5 top inset lifts the first result row five pixels toward the titled border.
        customPanel.addComponent(selectedFileLabel, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(-5, 10, 0, 0), GridBagConstraints.WEST, 0, 0);
        customPanel.addComponent(selectionField, 1, 0, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(-5, 10, 0, 5), GridBagConstraints.CENTER, 1, 0);
        customPanel.addComponent(parentFolderLabel, 0, 1, 1, 1, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), GridBagConstraints.WEST, 0, 0);
        customPanel.addComponent(parentFolderField, 1, 1, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 5), GridBagConstraints.CENTER, 1, 0);
        // Despite its name, gridBagConstraints is a panel. Its three cells sit side by side, and
        // only defaultPathField has horizontal weight, so only that field widens.
        gridBagConstraints.addComponent(this.magicFolderChooser, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 0, 0);
        gridBagConstraints.addComponent(this.separatorLabel, 1, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 0, 0);
        gridBagConstraints.addComponent(this.defaultPathField, 2, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 1, 0);
        int gridy = 0;
        this.panel.addComponent(this.titleLabel, 0, gridy, 1, 1, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), GridBagConstraints.WEST, 0, 0);
        this.panel.addComponent(this.stepTitleField, 1, gridy, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 10), GridBagConstraints.WEST, 1, 0);
        gridy = gridy + 1;
        this.panel.addComponent(this.instructionsLabel, 0, gridy, 1, 1, GridBagConstraints.NONE, new Insets(gapSpace, 10, 0, 0), GridBagConstraints.NORTHWEST, 0, 0);
        // With fill BOTH and both weights set to 1, the instructions field is the only component
        // here with vertical weight, so it takes any spare height.
        this.panel.addComponent(this.additionalTextField, 1, gridy, 0, 1, GridBagConstraints.BOTH, new Insets(gapSpace, 0, 0, 10), GridBagConstraints.WEST, 1, 1);
        gridy = gridy + 1;
        // The note sits only in column 1 and leaves column 0 empty, so it lines up under the
        // instructions field.
        this.panel.addComponent(this.noteLabel, 1, gridy, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.NORTHWEST, 0, 0);
        gridy = gridy + 1;
        this.panel.addComponent(this.promptLabel, 0, gridy, 1, 1, GridBagConstraints.NONE, new Insets(gapSpace, 10, 0, 0), GridBagConstraints.WEST, 0, 0);
        this.panel.addComponent(this.promptField, 1, gridy, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(gapSpace, 0, 0, 10), GridBagConstraints.WEST, 1, 0);
        gridy = gridy + 1;
        this.panel.addComponent(this.defaultFileLabel, 0, gridy, 1, 1, GridBagConstraints.NONE, new Insets(gapSpace, 10, 0, 0), GridBagConstraints.WEST, 0, 0);
        this.panel.addComponent(gridBagConstraints, 1, gridy, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(gapSpace, 0, 0, 10), GridBagConstraints.CENTER, 1, 0);
        gridy = gridy + 1;
        this.panel.addComponent(this.manualEntryCheck, 0, gridy, 0, 1, GridBagConstraints.NONE, new Insets(gapSpace, 10, 0, 10), GridBagConstraints.WEST, 1, 0);
        gridy = gridy + 1;
        // The result box comes last and spans the full width, with a bottom inset of gapSpace + 2,
        // which is 3.
        this.panel.addComponent(this.customPanel, 0, gridy, 0, 0, GridBagConstraints.BOTH, new Insets(0, 10, gapSpace + 2, 10), GridBagConstraints.WEST, 1, 0);
    }
}
