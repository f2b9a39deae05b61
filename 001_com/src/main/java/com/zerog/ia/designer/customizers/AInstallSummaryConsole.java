/*
 * Builds the designer panel that edits a console pre-install summary action: a title, a prompt,
 * and seven check boxes that choose which details the summary lists. The constructor creates the
 * widgets, lays them out and registers this object as the listener on every one of them. setup()
 * caches the edited action in summaryAction and copies its current values into the widgets. Each
 * later edit is pushed back to that cached action through CustomizerPanel.firePropertyChange under
 * a fixed property name, so setup must have run before any edit event arrives.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;
import com.zerog.ia.installer.actions.InstallSummaryConsole;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import unnamed.ValidatedTextField;
import unnamed.GridBagPanel;
import unnamed.ThemedLabel;
import unnamed.DesignerFonts;
import unnamed.PanelStyler;
import unnamed.CustomizerPanel;
import unnamed.ThemedCheckBox;
import unnamed.SimpleTextListener;

/**
 * One listener instance serves every widget; the handlers tell widgets apart by comparing the
 * event source with the fields below.
 */
public class AInstallSummaryConsole extends ActionDashboard implements ActionListener, SimpleTextListener {
    public ThemedLabel infoLabel;
    public ThemedLabel titleLabel;
    public ThemedLabel promptLabel;
    public ValidatedTextField titleField;
    public ValidatedTextField promptField;
    public ThemedCheckBox productNameBox;
    public ThemedCheckBox installDirBox;
    public ThemedCheckBox shortcutDirBox;
    public ThemedCheckBox installSetsBox;
    public ThemedCheckBox installBundlesBox;
    public ThemedCheckBox vmDirBox;
    public ThemedCheckBox diskSpaceBox;
    public PropertyChangeSupport changeSupport = null;
    /**
     * Set by setup() and used as the target of every property change the handlers fire; it is null
     * until setup() runs.
     */
    public InstallSummaryConsole summaryAction;

    /**
     * The order matters: widgets must exist before they can be laid out or listened to, and
     * styling runs last so it reaches every child already added to the panel.
     */
    public AInstallSummaryConsole(String title) {
        super(title);
        this.setFont(DesignerFonts.defaultFont);
        this.createComponents();
        this.layoutComponents();
        this.registerListeners();
        PanelStyler.apply(this.panel);
    }

    public AInstallSummaryConsole() {
        // Supplies the default dashboard title when no title is passed.
        this("Console: Pre-Install Summary");
    }

    private void createComponents() {
        this.titleLabel = new ThemedLabel("Title:");
        this.promptLabel = new ThemedLabel("Prompt:");
        this.infoLabel = new ThemedLabel("Include the following information in the InstallSummary:");
        this.titleField = new ValidatedTextField(35);
        this.promptField = new ValidatedTextField(35);
        this.productNameBox = new ThemedCheckBox("Product Name");
        this.installDirBox = new ThemedCheckBox("Install Directory");
        this.shortcutDirBox = new ThemedCheckBox("Shortcut/Alias/Link Directory");
        this.installSetsBox = new ThemedCheckBox("Chosen Install Sets");
        this.installBundlesBox = new ThemedCheckBox("Chosen Install Bundles");
        this.vmDirBox = new ThemedCheckBox("VM Install Directory/System VM");
        this.diskSpaceBox = new ThemedCheckBox("Disk Space Information");
    }

    /**
     * The title and prompt label/field pairs share a nested grid so their fields line up. Below it
     * come the info label, the product-name box on a row of its own, and then three rows that each
     * hold two boxes side by side.
     */
    private void layoutComponents() {
        GridBagPanel row1Panel = new GridBagPanel();
        // currentRow advances once per finished row: row block 0, info label 1, product name 2,
        // install dir/shortcut 3, sets/bundles 4, VM/disk space 5.
        int currentRow = 0;
        row1Panel.addComponent(this.titleLabel, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 0, 0);
        row1Panel.addComponent(this.titleField, 1, 0, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), GridBagConstraints.WEST, 1, 0);
        row1Panel.addComponent(this.promptLabel, 0, 1, 1, 1, GridBagConstraints.NONE, new Insets(3, 0, 0, 0), GridBagConstraints.WEST, 0, 0);
        row1Panel.addComponent(this.promptField, 1, 1, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(3, 10, 0, 0), GridBagConstraints.WEST, 1, 0);
        this.panel.addComponent(row1Panel, 0, currentRow++, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), GridBagConstraints.WEST, 1, 0);
        this.panel.addComponent(this.infoLabel, 0, currentRow++, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(20, 10, 0, 10), GridBagConstraints.WEST, 1, 0);
        // The 30-pixel left inset on each left-hand box indents the check boxes under the info
        // label, while the right-hand box of each pair uses 10.
        this.panel.addComponent(this.productNameBox, 0, currentRow++, 0, 1, GridBagConstraints.BOTH, new Insets(3, 30, 0, 10), GridBagConstraints.WEST, 1, 0);
        // No increment here, because the right-hand box on the next line shares this row and moves
        // currentRow on.
        this.panel.addComponent(this.installDirBox, 0, currentRow, 1, 1, GridBagConstraints.BOTH, new Insets(3, 30, 0, 0), GridBagConstraints.WEST, 0, 0);
        this.panel.addComponent(this.shortcutDirBox, 1, currentRow++, 0, 1, GridBagConstraints.BOTH, new Insets(3, 10, 0, 10), GridBagConstraints.WEST, 1, 0);
        this.panel.addComponent(this.installSetsBox, 0, currentRow, 1, 1, GridBagConstraints.BOTH, new Insets(3, 30, 0, 0), GridBagConstraints.WEST, 0, 0);
        this.panel.addComponent(this.installBundlesBox, 1, currentRow++, 0, 1, GridBagConstraints.BOTH, new Insets(3, 10, 0, 10), GridBagConstraints.WEST, 1, 0);
        this.panel.addComponent(this.vmDirBox, 0, currentRow, 1, 1, GridBagConstraints.BOTH, new Insets(3, 30, 0, 0), GridBagConstraints.WEST, 0, 0);
        this.panel.addComponent(this.diskSpaceBox, 1, currentRow++, 0, 1, GridBagConstraints.BOTH, new Insets(3, 10, 0, 10), GridBagConstraints.WEST, 1, 0);
        // After the last pair currentRow is 6, the first row index past the content.
        this.panel.setSpacing(0, currentRow);
    }

    /**
     * Text fields report through the text-listener interface and check boxes through
     * ActionListener, so both handler methods below receive events from this one object.
     */
    private void registerListeners() {
        this.titleField.addTextListener(this);
        this.promptField.addTextListener(this);
        this.productNameBox.addActionListener(this);
        this.installDirBox.addActionListener(this);
        this.shortcutDirBox.addActionListener(this);
        this.installSetsBox.addActionListener(this);
        this.installBundlesBox.addActionListener(this);
        this.vmDirBox.addActionListener(this);
        this.diskSpaceBox.addActionListener(this);
    }

    public void setup() {
        // The cast requires the dashboard's action to be an InstallSummaryConsole; any other
        // action type throws ClassCastException here.
        this.summaryAction = (InstallSummaryConsole)this.getAction();
        this.titleField.setText(this.summaryAction.getTitle());
        this.promptField.setText(this.summaryAction.getStepPrompt());
        this.productNameBox.setSelected(this.summaryAction.getShowProductName());
        this.installDirBox.setSelected(this.summaryAction.getShowInstallDir());
        this.shortcutDirBox.setSelected(this.summaryAction.getShowShortcutDir());
        this.installSetsBox.setSelected(this.summaryAction.getShowInstallSets());
        this.installBundlesBox.setSelected(this.summaryAction.getShowInstallBundles());
        // The VM box reads the showJREDir property, matching the name actionPerformed writes back
        // for the same box.
        this.vmDirBox.setSelected(this.summaryAction.getShowJREDir());
        this.diskSpaceBox.setSelected(this.summaryAction.getShowDiskSpace());
    }

    /**
     * A title edit fires "Title" and then calls refresh(); a prompt edit fires "stepPrompt"
     * without a refresh.
     */
    public void textActionPerformed(ZGSimpleTextEvent e) {
        Component source = (Component)e.getSource();
        if (source == this.titleField) {
            // The old value is always passed as null; only the new text is supplied.
            CustomizerPanel.firePropertyChange(this.summaryAction, "Title", null, this.titleField.getText());
            this.refresh();
        } else if (source == this.promptField) {
            CustomizerPanel.firePropertyChange(this.summaryAction, "stepPrompt", null, this.promptField.getText());
        }
    }

    /**
     * Each check box maps one-to-one onto a boolean property, wrapped as a Boolean of its current
     * selection; an unmatched source does nothing.
     */
    public void actionPerformed(ActionEvent e) {
        Component source = (Component)e.getSource();
        if (source == this.productNameBox) {
            CustomizerPanel.firePropertyChange(this.summaryAction, "showProductName", null, new Boolean(this.productNameBox.isSelected()));
        } else if (source == this.installDirBox) {
            CustomizerPanel.firePropertyChange(this.summaryAction, "showInstallDir", null, new Boolean(this.installDirBox.isSelected()));
        } else if (source == this.shortcutDirBox) {
            CustomizerPanel.firePropertyChange(this.summaryAction, "showShortcutDir", null, new Boolean(this.shortcutDirBox.isSelected()));
        } else if (source == this.installSetsBox) {
            CustomizerPanel.firePropertyChange(this.summaryAction, "showInstallSets", null, new Boolean(this.installSetsBox.isSelected()));
        } else if (source == this.installBundlesBox) {
            CustomizerPanel.firePropertyChange(this.summaryAction, "showInstallBundles", null, new Boolean(this.installBundlesBox.isSelected()));
        } else if (source == this.vmDirBox) {
            CustomizerPanel.firePropertyChange(this.summaryAction, "showJREDir", null, new Boolean(this.vmDirBox.isSelected()));
        } else if (source == this.diskSpaceBox) {
            CustomizerPanel.firePropertyChange(this.summaryAction, "showDiskSpace", null, new Boolean(this.diskSpaceBox.isSelected()));
        }
    }

    /**
     * The listener is registered only when changeSupport has been set; otherwise the call has no
     * effect.
     */
    public void addPropertyChangeListener(PropertyChangeListener l) {
        if (this.changeSupport != null) {
            this.changeSupport.addPropertyChangeListener(l);
        }
    }

    /**
     * Removal is likewise forwarded only when changeSupport exists.
     */
    public void removePropertyChangeListener(PropertyChangeListener l) {
        if (this.changeSupport != null) {
            this.changeSupport.removePropertyChangeListener(l);
        }
    }

    public void propertyChange(PropertyChangeEvent pce) {
    }
}
