/*
 * Edits an InstallSummary panel action: a title, a prompt, and seven checkboxes that each switch
 * one item of the summary on or off. setup() caches the action from getObject() in the action
 * field and loads every control from it. Both event handlers write to that cached action, so setup
 * must run before any edit is handled; until then action is null. Each control maps to exactly one
 * property name passed to CustomizerPanel.firePropertyChange.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;
import com.zerog.ia.installer.actions.InstallSummary;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import unnamed.CustomizerPanel;
import unnamed.ThemedCheckBox;
import unnamed.DesignerFonts;
import unnamed.GridBagPanel;
import unnamed.ThemedLabel;
import unnamed.PanelStyler;
import unnamed.ValidatedTextField;
import unnamed.SimpleTextListener;

public class AInstallSummary extends InstallPanelActionDashboard implements SimpleTextListener, ActionListener {
    public PropertyChangeSupport pcs = null;
    public ValidatedTextField stepTitleTF;
    public ThemedLabel stepPromptLbl;
    public ValidatedTextField stepPromptTF;
    public ThemedLabel stepTitleLbl;
    public ThemedLabel infoLbl;
    public ThemedCheckBox productNameCb;
    public ThemedCheckBox installDirCb;
    public ThemedCheckBox shortcutDirCb;
    public ThemedCheckBox installSetCb;
    public ThemedCheckBox bundlesCb;
    public ThemedCheckBox jreDirCb;
    public ThemedCheckBox diskSpaceCb;
    /**
     * Assigned only in setup, and used as the write-back target by both event handlers.
     */
    public InstallSummary action;

    /**
     * The fields must be created before layout and listener registration read them, which is why
     * the calls come in this order.
     */
    public AInstallSummary() {
        super("Panel: Pre-Install Summary");
        setFont(DesignerFonts.defaultFont);

        createUI();

        majorLayout();

        addListeners();

        PanelStyler.apply(super.panel);
    }

    private void createUI() {
        stepTitleLbl = new ThemedLabel("Title:");
        stepPromptLbl = new ThemedLabel("Prompt:");
        infoLbl = new ThemedLabel("Include the following information in the InstallSummary Panel:");
        // Both text fields get 35 as their preferred width.
        stepTitleTF = new ValidatedTextField(35);
        stepPromptTF = new ValidatedTextField(35);
        productNameCb = new ThemedCheckBox("Product Name");
        installDirCb = new ThemedCheckBox("Install Directory");
        shortcutDirCb = new ThemedCheckBox("Shortcut/Alias/Link Directory");
        installSetCb = new ThemedCheckBox("Chosen Install Sets");
        bundlesCb = new ThemedCheckBox("Chosen Install Bundles");
        jreDirCb = new ThemedCheckBox("VM Install Directory/System VM");
        diskSpaceCb = new ThemedCheckBox("Disk Space Information");
    }

    private void majorLayout() {
        // Title and prompt sit in their own nested grid, so their labels and fields line up with
        // each other independently of the checkbox grid below.
        GridBagPanel layout = new GridBagPanel();

        // STEP TITLE SECTION

        layout.addComponent(stepTitleLbl, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 0, 0);
        // Width 0 is REMAINDER, and weightx 1 lets the field take the rest of the nested row.
        layout.addComponent(stepTitleTF, 1, 0, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), GridBagConstraints.WEST, 1, 0);

        // STEP PROMPT SECTION

        layout.addComponent(stepPromptLbl, 0, 1, 1, 1, GridBagConstraints.NONE, new Insets(3, 0, 0, 0), GridBagConstraints.WEST, 0, 0);
        layout.addComponent(stepPromptTF, 1, 1, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(3, 10, 0, 0), GridBagConstraints.WEST, 1, 0);

        // CHECKBOXES
        int row = 0;

        // The whole nested grid takes row 0 of the outer panel and spans it fully.
        super.panel.addComponent(layout, 0, row, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), GridBagConstraints.WEST, 1, 0); row++;

        super.panel.addComponent(infoLbl, 0, row, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(20, 10, 0, 10), GridBagConstraints.WEST, 1, 0); row++;
        // Product Name has a row to itself. The remaining six checkboxes go in pairs: a left cell
        // with width 1 and weight 0, and a right cell with REMAINDER width and weight 1. The 30
        // left inset indents them under the label at 10.
        super.panel.addComponent(productNameCb, 0, row, 0, 1, GridBagConstraints.BOTH, new Insets(3, 30, 0, 10), GridBagConstraints.WEST, 1, 0); row++;
        super.panel.addComponent(installDirCb, 0, row, 1, 1, GridBagConstraints.BOTH, new Insets(3, 30, 0, 0), GridBagConstraints.WEST, 0, 0);
        super.panel.addComponent(shortcutDirCb, 1, row, 0, 1, GridBagConstraints.BOTH, new Insets(3, 10, 0, 10), GridBagConstraints.WEST, 1, 0); row++;
        super.panel.addComponent(installSetCb, 0, row, 1, 1, GridBagConstraints.BOTH, new Insets(3, 30, 0, 0), GridBagConstraints.WEST, 0, 0);
        super.panel.addComponent(bundlesCb, 1, row, 0, 1, GridBagConstraints.BOTH, new Insets(3, 10, 0, 10), GridBagConstraints.WEST, 1, 0); row++;
        super.panel.addComponent(jreDirCb, 0, row, 1, 1, GridBagConstraints.BOTH, new Insets(3, 30, 0, 0), GridBagConstraints.WEST, 0, 0);
        super.panel.addComponent(diskSpaceCb, 1, row, 0, 1, GridBagConstraints.BOTH, new Insets(3, 10, 0, 10), GridBagConstraints.WEST, 1, 0); row++;
        // Called with the row index just past the last checkbox pair: the rows are 0 (title and
        // prompt grid), 1 (label), 2 (product name) and 3 to 5 (pairs), so row is 6 here.
        super.panel.setSpacing(0, row);
    }



    /**
     * Text fields report through textActionPerformed and every checkbox through actionPerformed.
     */
    private void addListeners() {
        this.stepTitleTF.addTextListener((SimpleTextListener) this);
        this.stepPromptTF.addTextListener((SimpleTextListener) this);
        this.productNameCb.addActionListener((ActionListener) this);
        this.installDirCb.addActionListener((ActionListener) this);
        this.shortcutDirCb.addActionListener((ActionListener) this);
        this.installSetCb.addActionListener((ActionListener) this);
        this.bundlesCb.addActionListener((ActionListener) this);
        this.jreDirCb.addActionListener((ActionListener) this);
        this.diskSpaceCb.addActionListener((ActionListener) this);
    }

    /**
     * The parent setup runs first, then action is re-read, so handlers always write to the object
     * now being edited.
     */
    public void setup() {
        super.setup();
        action = (InstallSummary) getObject();

        // Each control is loaded from its getter; the setters below write back under the matching
        // lower-case property names.
        this.stepTitleTF.setText(action.getTitle());
        this.stepPromptTF.setText(action.getStepPrompt());
        this.productNameCb.setSelected(action.getShowProductName());
        this.installDirCb.setSelected(action.getShowInstallDir());
        this.shortcutDirCb.setSelected(action.getShowShortcutDir());
        this.installSetCb.setSelected(action.getShowInstallSets());
        this.bundlesCb.setSelected(action.getShowInstallBundles());
        this.jreDirCb.setSelected(action.getShowJREDir());
        this.diskSpaceCb.setSelected(action.getShowDiskSpace());
    }

    public void textActionPerformed(ZGSimpleTextEvent e) {
        Component source = (Component) e.getSource();

        // Property names are the strings passed in each call below, which is why the title is
        // stored under "Title".
        if (source == this.stepTitleTF) {
            CustomizerPanel.firePropertyChange(action, "Title", null, this.stepTitleTF.getText());
            // Only title edits trigger refresh(); prompt edits just store the text.
            refresh();
        } else if (source == this.stepPromptTF) {
            CustomizerPanel.firePropertyChange(action, "stepPrompt", null, this.stepPromptTF.getText());
        }
    }

    /**
     * Each checkbox stores its own selected state wrapped as a Boolean. An event from any other
     * source falls through and changes nothing.
     */
    public void actionPerformed(ActionEvent e) {
        Component source = (Component) e.getSource();
        if (source == this.productNameCb) {
            CustomizerPanel.firePropertyChange(action, "showProductName", null, new Boolean(this.productNameCb.isSelected()));
        } else if (source == this.installDirCb) {
            CustomizerPanel.firePropertyChange(action, "showInstallDir", null, new Boolean(this.installDirCb.isSelected()));
        } else if (source == this.shortcutDirCb) {
            CustomizerPanel.firePropertyChange(action, "showShortcutDir", null, new Boolean(this.shortcutDirCb.isSelected()));
        } else if (source == this.installSetCb) {
            CustomizerPanel.firePropertyChange(action, "showInstallSets", null, new Boolean(this.installSetCb.isSelected()));
        } else if (source == this.bundlesCb) {
            CustomizerPanel.firePropertyChange(action, "showInstallBundles", null, new Boolean(this.bundlesCb.isSelected()));
        } else if (source == this.jreDirCb) {
            CustomizerPanel.firePropertyChange(action, "showJREDir", null, new Boolean(this.jreDirCb.isSelected()));
        } else if (source == this.diskSpaceCb) {
            CustomizerPanel.firePropertyChange(action, "showDiskSpace", null, new Boolean(this.diskSpaceCb.isSelected()));
        }
    }

    /**
     * Listener registration happens only after pcs has been assigned; while it is null both calls
     * do nothing.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        if (pcs != null) pcs.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        if (pcs != null) pcs.removePropertyChangeListener(listener);

    }

    public void propertyChange(PropertyChangeEvent evt) {
    }
}
