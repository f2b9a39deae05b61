/*
 * Provides the designer panel for an InstallDirCont action: the source folder, the destination
 * magic folder, extension filters, the classpath option, the uninstall option and UNIX
 * permissions. The constructor builds the controls, nests them in grid-bag sub-panels and
 * registers this object as the listener for every one of them. setup() copies the action's state
 * into the controls. Most handlers push an edit back through CustomizerPanel.firePropertyChange
 * and then call setup() again so that dependent controls re-sync. Handlers rely on setup() having
 * run first, because installDir is assigned there. "Show Me..." lists the files the current filter
 * would pick up from the source folder.
 */
package com.zerog.ia.designer.customizers;



import unnamed.ZeroGFileDialog;
import unnamed.FolderChooser;
import unnamed.PanelStyler;
import unnamed.GfxUtil;
import com.zerog.ia.designer.swingutils.JZGButton;
import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;
import com.zerog.ia.installer.actions.InstallDirCont;
import com.zerog.ia.installer.util.ZGPathManager;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.FileNotFoundException;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import unnamed.CustomizerPanel;
import com.zerog.util.ZGFile;
import unnamed.Platform;
import unnamed.ValidatedTextField;
import unnamed.GridBagPanel;
import unnamed.ThemedLabel;
import unnamed.DesignerFonts;
import unnamed.FixedSizeButton;
import unnamed.ThemedCheckBox;
import unnamed.ThemedRadioButton;
import unnamed.MagicFolderChoice;
import unnamed.ScrollingList;
import unnamed.SimpleTextListener;

public class AInstallDirCont extends ActionDashboard implements ActionListener, ItemListener, SimpleTextListener, ListSelectionListener {
    public ThemedLabel sourcePathLabel;
    public ThemedLabel destinationPathLabel;
    public MagicFolderChoice destinationChooser;
    public ValidatedTextField sourcePathField;
    public ValidatedTextField destinationPathField;
    public ValidatedTextField filterField;
    public ThemedCheckBox filterExtensionsBox;
    public ThemedCheckBox ignoreCaseBox;
    public ThemedRadioButton excludeButton;
    public ThemedRadioButton includeButton;
    public JZGButton chooseDirectoryButton;
    public FixedSizeButton addButton;
    public FixedSizeButton removeButton;
    public FixedSizeButton showButton;
    public ScrollingList filterList;
    public ButtonGroup modeGroup;
    /**
     * Assigned only in setup(), from getAction(). It is null until setup() first runs.
     */
    public InstallDirCont installDir;
    public ThemedCheckBox inClasspathBox;
    public ThemedCheckBox overrideUnixPermsBox;
    public ThemedCheckBox doNotUninstallBox;
    public ValidatedTextField unixPermissionsField;
    /**
     * Set when the folder chooser returns nothing. chooseSourceDirectory clears it before
     * returning, so it never carries over between calls.
     */
    public boolean cancelled;
    /**
     * Set to null in the constructor. While it stays null, the add and remove listener methods do
     * nothing.
     */
    public PropertyChangeSupport propertyChangeSupport;

    /**
     * The order matters: layoutComponents and registerListeners dereference the fields that
     * buildComponents creates. The styler runs last, so every component is already in this.panel
     * when it is applied.
     */
    public AInstallDirCont() {
        super("Install SpeedFolder");
        this.modeGroup = new ButtonGroup();
        this.inClasspathBox = null;
        this.overrideUnixPermsBox = null;
        this.doNotUninstallBox = null;
        this.unixPermissionsField = null;
        this.cancelled = false;
        this.propertyChangeSupport = null;
        this.setFont(DesignerFonts.defaultFont);
        this.buildComponents();
        this.layoutComponents();
        this.registerListeners();
        PanelStyler.apply(this.panel);
    }

    private void buildComponents() {
        this.sourcePathLabel = new ThemedLabel("Source Path:");
        this.sourcePathField = new ValidatedTextField("No Directory selected");
        this.sourcePathField.setEditable(false);
        this.chooseDirectoryButton = new JZGButton("Choose Directory...");
        this.destinationPathLabel = new ThemedLabel("Destination Path:");
        this.destinationChooser = new MagicFolderChoice();
        this.destinationChooser.populate(132871);
        this.destinationPathField = new ValidatedTextField();
        this.destinationPathField.setEditable(false);
        this.filterExtensionsBox = new ThemedCheckBox("Filter Extension(s):");
        this.ignoreCaseBox = new ThemedCheckBox("Ignore case");
        this.excludeButton = new ThemedRadioButton("Exclude", false);
        this.includeButton = new ThemedRadioButton("Include   files ending with:", false);
        this.modeGroup.add(this.excludeButton);
        this.modeGroup.add(this.includeButton);
        this.filterList = new ScrollingList();
        // These blank entries exist only until setup() runs, because populateFilterList clears the
        // list first.
        if (Platform.padEmptyLists) {
            this.filterList.addItem("");
            this.filterList.addItem("");
            this.filterList.addItem("");
        }
        // The same three-label vector is handed to all three buttons, each together with its own
        // label.
        Vector<String> v = new Vector<String>(3);
        v.addElement("Add...");
        v.addElement("Remove");
        v.addElement("Show Me...");
        this.addButton = new FixedSizeButton(v.elementAt(0), v);
        this.removeButton = new FixedSizeButton(v.elementAt(1), v);
        this.showButton = new FixedSizeButton(v.elementAt(2), v);
        // Remove starts disabled. Only updateRemoveEnabled turns it on, and only after the list
        // selection changes.
        this.removeButton.setEnabled(false);
        this.inClasspathBox = new ThemedCheckBox("In classpath");
        this.overrideUnixPermsBox = new ThemedCheckBox("Override Default UNIX Permissions:");
        this.unixPermissionsField = new ValidatedTextField(4);
        this.doNotUninstallBox = new ThemedCheckBox("Do not uninstall");
    }

    private void layoutComponents() {
        int xo = 10;
        int xio = 30;
        int pad = 5;
        int w0 = GridBagConstraints.REMAINDER;
        int noFill = GridBagConstraints.NONE;
        int bothFill = GridBagConstraints.BOTH;
        int hFill = GridBagConstraints.HORIZONTAL;
        int cen = GridBagConstraints.CENTER;
        int top = GridBagConstraints.NORTH;
        int wes = GridBagConstraints.WEST;
        int nw = GridBagConstraints.NORTHWEST;
        int sw = GridBagConstraints.SOUTHWEST;
        GridBagPanel sourcePanel = new GridBagPanel();
        GridBagPanel destinationPanel = new GridBagPanel();
        GridBagPanel filterPanel = new GridBagPanel();
        GridBagPanel filterButtonPanel = new GridBagPanel();
        GridBagPanel listPanel = new GridBagPanel();
        GridBagPanel permsPanel = new GridBagPanel();
        GridBagPanel optionsPanel = new GridBagPanel();
        sourcePanel.addComponent(this.sourcePathField, 0, 0, 1, 1, hFill, new Insets(0, 0, 0, 0), cen, 1, 0);
        sourcePanel.addComponent(this.chooseDirectoryButton, 1, 0, 1, 1, noFill, new Insets(0, pad, 0, 0), cen, 0, 0);
        destinationPanel.addComponent(this.destinationChooser, 0, 0, 1, 1, noFill, new Insets(0, 0, 0, 0), cen, 0, 0);
        destinationPanel.addComponent(this.destinationPathField, 1, 0, 1, 1, hFill, new Insets(0, pad, 0, 0), cen, 1, 0);
        filterPanel.addComponent(this.filterExtensionsBox, 0, 0, 1, 1, noFill, new Insets(0, 0, 0, 0), cen, 0, 0);
        filterPanel.addComponent(this.ignoreCaseBox, 1, 0, 1, 1, noFill, new Insets(0, pad, 0, 0), cen, 0, 0);
        filterButtonPanel.addComponent(this.excludeButton, 0, 0, 1, 1, noFill, new Insets(0, 0, 0, 0), cen, 0, 0);
        filterButtonPanel.addComponent(this.includeButton, 1, 0, 1, 1, noFill, new Insets(0, pad, 0, 0), cen, 0, 0);
        listPanel.addComponent(this.filterList, 0, 0, 1, w0, bothFill, new Insets(0, 0, 0, 0), cen, 1, 1);
        listPanel.addComponent(this.addButton, 1, 0, 1, 1, noFill, new Insets(0, pad, 0, 0), top, 0, 0);
        listPanel.addComponent(this.removeButton, 1, 1, 1, 1, noFill, new Insets(pad, pad, 0, 0), top, 0, 0);
        listPanel.addComponent(this.showButton, 1, 2, 1, 1, noFill, new Insets(pad, pad, 0, 0), top, 0, 1);
        permsPanel.addComponent(this.overrideUnixPermsBox, 0, 0, 1, 1, noFill, new Insets(0, 0, 0, 0), wes, 0, 0);
        permsPanel.addComponent(this.unixPermissionsField, 1, 0, 1, 1, noFill, new Insets(0, 0, 0, 0), wes, 1, 0);
        optionsPanel.addComponent(this.inClasspathBox, 0, 0, 1, 1, noFill, new Insets(0, 0, 0, 0), wes, 0, 0);
        optionsPanel.addComponent(this.doNotUninstallBox, 1, 0, 1, 1, noFill, new Insets(0, 20, 0, 0), wes, 0, 0);
        optionsPanel.addComponent(permsPanel, 2, 0, 1, 1, noFill, new Insets(0, 20, 0, 0), wes, 1, 0);
        // y advances after the second item of a two-item row and after each single-item row. Rows
        // come out as source 0, destination 1, filter box 2, radio buttons 3, list 4 and options
        // 5.
        int y = 0;
        this.panel.addComponent(this.sourcePathLabel, 0, y, 1, 1, noFill, new Insets(pad, xo, 0, 0), wes, 0, 0);
        this.panel.addComponent(sourcePanel, 1, y++, w0, 1, hFill, new Insets(pad, pad, 0, xo), cen, 1, 0);
        this.panel.addComponent(this.destinationPathLabel, 0, y, 1, 1, noFill, new Insets(pad, xo, 0, 0), wes, 0, 0);
        this.panel.addComponent(destinationPanel, 1, y++, w0, 1, hFill, new Insets(pad, pad, 0, xo), cen, 1, 0);
        this.panel.addComponent(filterPanel, 0, y++, w0, 1, noFill, new Insets(pad, xo, 0, xo), wes, 0, 0);
        this.panel.addComponent(filterButtonPanel, 0, y++, w0, 1, noFill, new Insets(3, xio, 0, 0), wes, 0, 0);
        this.panel.addComponent(listPanel, 0, y++, w0, 1, bothFill, new Insets(3, xio, 0, xo), cen, 1, 1);
        this.panel.addComponent(optionsPanel, 0, y, w0, w0, hFill, new Insets(pad, xo, pad, xo), sw, 1, 0);
    }

    /**
     * Every control reports to this object. The handlers tell controls apart by comparing the
     * event source with these fields.
     */
    private void registerListeners() {
        this.doNotUninstallBox.addActionListener(this);
        this.chooseDirectoryButton.addActionListener(this);
        this.destinationChooser.addItemListener(this);
        this.filterExtensionsBox.addActionListener(this);
        this.ignoreCaseBox.addActionListener(this);
        this.includeButton.addActionListener(this);
        this.excludeButton.addActionListener(this);
        this.filterList.addListSelectionListener(this);
        this.showButton.addActionListener(this);
        this.addButton.addActionListener(this);
        this.removeButton.addActionListener(this);
        this.inClasspathBox.addActionListener(this);
        this.overrideUnixPermsBox.addActionListener(this);
        this.unixPermissionsField.addTextListener(this);
    }

    /**
     * Re-reads every option from the action, so it is safe to call after any change to re-sync the
     * whole panel.
     */
    public void setup() {
        this.installDir = (InstallDirCont)this.getAction();
        // Read once here because it decides both the checkbox state and whether the permissions
        // text is shown.
        boolean togglePerms = this.installDir.getOverrideUnixPermissions();
        this.inClasspathBox.setSelected(this.installDir.isInClasspath());
        this.ignoreCaseBox.setSelected(this.installDir.getIgnoreCase());
        this.filterExtensionsBox.setSelected(this.installDir.getUseFilterExtensions());
        if (this.installDir.getIncludeMode()) {
            this.includeButton.setSelected(true);
        } else {
            this.excludeButton.setSelected(true);
        }
        this.overrideUnixPermsBox.setSelected(togglePerms);
        // The checkbox is the inverse of the stored flag. Checked means shouldUninstall is false.
        this.doNotUninstallBox.setSelected(!this.installDir.getShouldUninstall());
        this.destinationChooser.selectFolder(this.installDir.getDestinationFolder());
        this.destinationPathField.setText(this.installDir.getDestinationPath());
        // Remove is not covered by this call; its state follows the list selection instead.
        this.setFilterControlsEnabled(this.filterExtensionsBox.isSelected());
        String s = this.getSourcePathName();
        // With no source folder, the placeholder text is shown in blue; a real path is shown in
        // black.
        this.sourcePathField.setText(s != null ? s : "No Directory selected");
        this.sourcePathField.setForeground(s != null ? Color.black : Color.blue);
        this.populateFilterList(this.installDir);
        // When override is off, the field is emptied, so a stored permissions string is only
        // visible while override is on.
        this.unixPermissionsField.setText(togglePerms ? this.installDir.getUnixPermissions() : "");
        this.setPermissionsEditable(this.overrideUnixPermsBox.isSelected());
    }

    /**
     * Clears the list, including any padding entries, then copies the filter vector in order. List
     * index i therefore matches vector index i, which the Remove handler relies on. Every element
     * must be a String, or the cast fails.
     */
    private void populateFilterList(InstallDirCont cont) {
        this.filterList.removeAll();
        Vector fV = cont.getFilterV();
        for (int i = 0; i < fV.size(); ++i) {
            this.filterList.addItem((String)fV.elementAt(i));
        }
    }

    /**
     * Returns null when the source name is null or empty, whatever the path holds. Otherwise it
     * joins path and name with exactly one separator. With "/" as separator, path "/data" and name
     * "docs" give "/data/docs", and path "/data/" gives the same. The source path must be non-null
     * whenever the name is non-empty.
     */
    private String getSourcePathName() {
        String answer = null;
        String sourceName = this.installDir.getSourceName();
        if (sourceName != null && sourceName.length() > 0) {
            String sourcePath = this.installDir.getSourcePath();
            if (!sourcePath.endsWith(Platform.fileSeparator)) {
                sourcePath = sourcePath + Platform.fileSeparator;
            }
            answer = sourcePath + sourceName;
        }
        return answer;
    }

    /**
     * A null or blank answer counts as cancel. Otherwise the chosen path is split into parent and
     * name. For example, "/data/docs" fires sourcePath "/data" and then sourceName "docs". The
     * parent is remembered as the dialog's next starting directory, and the action is marked as
     * having a chosen directory.
     */
    private void chooseSourceDirectory(InstallDirCont cont) {
        String directoryName = FolderChooser.chooseFolder(GfxUtil.getParentFrame(this), ZeroGFileDialog.getDefaultDirectory(), "Select a Directory for the SpeedFolder");
        if (directoryName == null || directoryName.trim().equals("")) {
            this.cancelled = true;
        } else {
            ZGFile directory = new ZGFile(directoryName);
            CustomizerPanel.firePropertyChange(cont, "sourcePath", null, directory.getParent());
            CustomizerPanel.firePropertyChange(cont, "sourceName", null, directory.getName());
            ZeroGFileDialog.setLastDirectory(directory.getParent());
            cont.setDirectoryChosen(true);
        }
        // refresh and setup run only after a real choice, so a cancel leaves the panel untouched.
        if (!this.cancelled) {
            this.refresh();
            this.setup();
        }
        this.cancelled = false;
    }

    /**
     * May first open the folder chooser through ensureSourcePath. If that is cancelled, the name
     * is still null and nothing is listed.
     */
    private void showFilesToBuild() {
        this.ensureSourcePath();
        if (this.getSourcePathName() == null) {
            return;
        }
        // Wait cursor is set while files are listed. It is reset to the default after the
        // modal dialog is closed, or when the folder cannot be read.
        GfxUtil.getParentFrame(this).setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        String[] filesToBuild = null;
        try {
            boolean flattenDirectories = true;
            // The path goes through ZGPathManager substitution before listing. The listing is
            // flattened and filtered with the action's own createFilter, so the result reflects
            // the current filter settings.
            filesToBuild = new ZGFile(ZGPathManager.getInstance().getSubstitutedFilePath(this.getSourcePathName())).listPaths(flattenDirectories, ((InstallDirCont)this.getAction()).createFilter());
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
            GfxUtil.getParentFrame(this).setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return;
        }
        JList listBox = new JList();
        listBox.setListData(filesToBuild);
        JScrollPane scroll = new JScrollPane(listBox, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        Dimension listSize = new Dimension(500, 300);
        scroll.setMinimumSize(listSize);
        scroll.setPreferredSize(listSize);
        Object[] options = new String[]{"OK"};
        // The single "OK" option replaces the usual buttons.
        JOptionPane.showOptionDialog(this, scroll, "The following file(s) would be built into your project:", JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE, null, options, options[0]);
        GfxUtil.getParentFrame(this).setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Turns the filter sub-controls on or off together with the filter checkbox.
     */
    private void setFilterControlsEnabled(boolean b) {
        this.ignoreCaseBox.setEnabled(b);
        this.includeButton.setEnabled(b);
        this.excludeButton.setEnabled(b);
        this.filterList.setEnabled(b);
        this.showButton.setEnabled(b);
        this.addButton.setEnabled(b);
    }

    /**
     * Callers pass true when the selection changes and false after a removal. A true value is kept
     * only when all three checks below pass.
     */
    private void updateRemoveEnabled(boolean enabled) {
        // Remove only makes sense with a selected entry in a non-empty filter list
        if (this.filterList.getSelectedValue() == null || this.filterList.getItemCount() < 1 || ((InstallDirCont)this.getAction()).getFilterV().size() < 1) {
            enabled = false;
        }
        this.removeButton.setEnabled(enabled);
    }

    /**
     * The field stays visible but becomes read-only when override is off.
     */
    private void setPermissionsEditable(boolean b) {
        this.unixPermissionsField.setEditable(b);
    }

    /**
     * Opens the chooser only when no source folder is set yet. It is used before listing files and
     * when filtering is switched on.
     */
    private void ensureSourcePath() {
        if (this.getSourcePathName() == null) {
            this.chooseSourceDirectory(this.installDir);
        }
    }

    /**
     * Each text action sends the field's whole text as unixPermissions. No format check is done
     * here.
     */
    @Override
    public void textActionPerformed(ZGSimpleTextEvent e) {
        if ((Component)e.getSource() == this.unixPermissionsField) {
            CustomizerPanel.firePropertyChange(this.installDir, "unixPermissions", null, this.unixPermissionsField.getText());
        }
    }

    public void actionPerformed(ActionEvent e) {
        Component source = (Component)e.getSource();
        if (source == this.chooseDirectoryButton) {
            this.chooseSourceDirectory(this.installDir);
        } else if (source == this.showButton) {
            this.showFilesToBuild();
        } else if (source == this.addButton) {
            // A new field is created for each Add click, so earlier input is not carried into the
            // dialog.
            this.filterField = new ValidatedTextField(50);
            this.filterField.requestFocus();
            // Only OK is handled. Cancel or closing the dialog leaves the filters as they are.
            switch (JOptionPane.showOptionDialog(this, this.filterField, "Add Filter", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null, null, null)) {
                case JOptionPane.OK_OPTION: {
                    String filter = this.filterField.getText();
                    // Whitespace-only input is ignored. The check trims, but the untrimmed text is
                    // stored, so " .txt" keeps its leading space.
                    if (filter != null && !filter.trim().equals("")) {
                        // The new filter goes to the front, so the newest filter is listed first.
                        // The same vector object is then fired as the new value.
                        this.installDir.getFilterV().insertElementAt(filter, 0);
                        CustomizerPanel.firePropertyChange(this.installDir, "filterV", null, this.installDir.getFilterV());
                    }
                    this.setup();
                    break;
                }
            }
        } else if (source == this.removeButton) {
            // The list index doubles as the vector index, since populateFilterList copies the
            // vector in order. The vector is edited in place.
            this.installDir.getFilterV().removeElementAt(this.filterList.getSelectedIndex());
            // The rebuilt list has no selection, so Remove is turned off.
            this.updateRemoveEnabled(false);
            this.setup();
        } else if (source == this.doNotUninstallBox) {
            // The checkbox is inverted again: checked fires shouldUninstall as false.
            boolean b = !this.doNotUninstallBox.isSelected();
            CustomizerPanel.firePropertyChange(this.installDir, "shouldUninstall", null, new Boolean(b));
        } else if (source == this.filterExtensionsBox) {
            CustomizerPanel.firePropertyChange(this.installDir, "useFilterExtensions", null, new Boolean(this.filterExtensionsBox.isSelected()));
            // Turning filtering on asks for a source folder if none is set yet. setup() then
            // enables or disables the filter controls.
            if (this.filterExtensionsBox.isSelected()) {
                this.ensureSourcePath();
            }
            this.setup();
        } else if (source == this.ignoreCaseBox) {
            CustomizerPanel.firePropertyChange(this.installDir, "ignoreCase", null, new Boolean(this.ignoreCaseBox.isSelected()));
        } else if (source == this.inClasspathBox) {
            // Toggles based on the action's current state rather than the checkbox. It then calls
            // refresh(), not setup().
            if (this.installDir.isInClasspath()) {
                this.installDir.removeFromClasspath();
            } else {
                this.installDir.addToClasspath();
            }
            this.refresh();
        } else if (source == this.includeButton || source == this.excludeButton) {
            // Both radio buttons feed one boolean, which is true exactly when Include is selected.
            CustomizerPanel.firePropertyChange(this.installDir, "includeMode", null, new Boolean(this.includeButton.isSelected()));
        } else if (source == this.overrideUnixPermsBox) {
            boolean b = this.overrideUnixPermsBox.isSelected();
            CustomizerPanel.firePropertyChange(this.installDir, "overrideUnixPermissions", null, new Boolean(b));
            // setup() makes the field editable or read-only and fills or clears its text to match.
            this.setup();
        }
    }

    public void itemStateChanged(ItemEvent e) {
        Component source = (Component)e.getSource();
        if (source == this.destinationChooser) {
            MagicFolder newDestFolder = this.destinationChooser.getSelectedFolder();
            // Acts only when a different folder object is picked; re-selecting the same one or a
            // null selection fires nothing.
            if (newDestFolder != null && newDestFolder != this.installDir.getDestinationFolder()) {
                CustomizerPanel.firePropertyChange(this.installDir, "destinationFolder", null, newDestFolder);
                this.reloadTree(null);
            }
        } else if (source == this.filterList) {
            this.updateRemoveEnabled(true);
        }
    }

    /**
     * Each selection change re-checks whether Remove may be enabled.
     */
    @Override
    public void valueChanged(ListSelectionEvent e) {
        if ((Component)e.getSource() == this.filterList) {
            this.updateRemoveEnabled(true);
        }
    }

    public void addPropertyChangeListener(PropertyChangeListener changeListener) {
        if (this.propertyChangeSupport != null) {
            this.propertyChangeSupport.addPropertyChangeListener(changeListener);
        }
    }

    public void removePropertyChangeListener(PropertyChangeListener changeListener) {
        if (this.propertyChangeSupport != null) {
            this.propertyChangeSupport.removePropertyChangeListener(changeListener);
        }
    }

    /**
     * Left empty, so property changes from elsewhere do not update this panel through this hook.
     */
    @Override
    public void propertyChange(PropertyChangeEvent e) {
    }
}
