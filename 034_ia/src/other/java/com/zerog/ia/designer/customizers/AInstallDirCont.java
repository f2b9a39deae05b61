/*
 * Builds the designer panel that edits an InstallDirCont action and keeps its widgets and the
 * action in step. The constructor creates the widgets, lays them out on a grid and registers this
 * object as their listener. setup copies the action's current values into the widgets. The
 * listener methods write each edit back through setProperty, and some then call setup or refresh
 * so that values depending on each other are redrawn. The source-folder dialog and the filter
 * dialog change several action values at once. setup must run before any event arrives, because it
 * is the only place installAction is assigned.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.installer.Action;
import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.SimplePatternMatcher;
import com.zerog.ia.installer.actions.InstallDirCont;
import com.zerog.ia.installer.actions.PatternMatchingZipper;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;
import com.zerog.util.IAResourceBundle;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.ButtonGroup;

import unnamed.ZeroGAlternateHtmlPane;
import unnamed.ZeroGButton;
import unnamed.ZeroGCheckBox;
import unnamed.ZeroGColors;
import unnamed.ZeroGDialog;
import unnamed.ZeroGFile;
import unnamed.ZeroGFolderDialog;
import unnamed.ZeroGFonts;
import unnamed.ZeroGHtmlPane;
import unnamed.ZeroGLabel;
import unnamed.ZeroGMagicFolderChooser;
import unnamed.ZeroGMagicFolderChoosers;
import unnamed.ZeroGPanels;
import unnamed.ZeroGPatternFilterPanel;
import unnamed.ZeroGPlatform;
import unnamed.ZeroGRadioButton;
import unnamed.ZeroGStandardHtmlPane;
import unnamed.ZeroGSubPanel;
import unnamed.ZeroGTextEvent;
import unnamed.ZeroGTextField;
import unnamed.ZeroGTextListener;
import unnamed.ZeroGWindows;

public class AInstallDirCont extends ActionDashboard implements ActionListener, ItemListener, ZeroGTextListener {
    private ZeroGMagicFolderChooser folderChooser;
    private ZeroGLabel sourceLabel;
    private ZeroGLabel destinationLabel;
    private ZeroGLabel sourcePathLabel;
    private ZeroGLabel destinationPathLabel;
    private ZeroGTextField sourcePathField;
    private ZeroGTextField destinationPathField;
    private ZeroGButton chooseSourceButton;
    private ZeroGButton filterButton;
    private ButtonGroup radioButtonGroup = new ButtonGroup();
    private ZeroGCheckBox inClasspathBox = null;
    private ZeroGCheckBox doNotUninstallBox = null;
    private ZeroGCheckBox overrideUnixPermsBox = null;
    private ZeroGTextField unixPermissionsField = null;
    private ZeroGRadioButton installFolderAndContentsRadio = null;
    private ZeroGRadioButton installContentsOnlyRadio = null;
    private ZeroGCheckBox recursivelyUninstallBox;
    /**
     * Set only inside chooseSourceFolder when the folder dialog gives back no usable path, and
     * cleared again before that method returns, so it never carries over between calls.
     */
    private boolean noSourceChosen = false;
    /**
     * Listener registration is silently skipped while this is null.
     */
    public PropertyChangeSupport changeSupport = null;
    /**
     * Assigned by setup and used by every handler, so handlers only work after setup has run.
     */
    private InstallDirCont installAction;
    private ZeroGHtmlPane descriptionPane;
    /**
     * A new panel is built on each showFilterDialog call; the dialog's OK handler reads the edited
     * patterns back from it.
     */
    private ZeroGPatternFilterPanel filterModel;
    /**
     * Kept as a field so the anonymous OK and Cancel listeners can hide the dialog through
     * getFilterDialog.
     */
    private ZeroGDialog filterDialog;
    private ZeroGLabel endUserFileLabel;
    private TargetCheckChooser targetCheckChooser;

    /**
     * The order matters: layout and listener registration both use the fields that
     * createComponents fills, and finishLayout runs only after every component has been added.
     */
    public AInstallDirCont() {
        super(com.zerog.ia.installer.actions.InstallDirCont.description);
        this.setFont(ZeroGFonts.defaultFont);
        this.createComponents();
        this.layoutComponents();
        this.addListeners();
        ZeroGPanels.finishLayout(super.contentPanel);
    }

    private void createComponents() {
        this.sourceLabel = new ZeroGLabel(IAResourceBundle.getValue("Designer.Customizer.source"));
        this.sourcePathField = new ZeroGTextField();
        // Read-only, because the source path changes only through the choose-folder dialog.
        this.sourcePathField.setEditable(false);
        this.destinationLabel = new ZeroGLabel(IAResourceBundle.getValue("Designer.Customizer.destination"));
        this.destinationPathField = new ZeroGTextField();
        this.destinationPathField.setEditable(false);
        this.sourcePathLabel = new ZeroGLabel(IAResourceBundle.getValue("Designer.Customizer.path"));
        this.destinationPathLabel = new ZeroGLabel(IAResourceBundle.getValue("Designer.Customizer.path"));
        this.folderChooser = ZeroGMagicFolderChoosers.create();
        this.folderChooser.setOptions(139023);
        this.folderChooser.addFolder(MagicFolder.get(1111));
        this.chooseSourceButton = new ZeroGButton(IAResourceBundle.getValue("Designer.Customizer.chooseFolder"), new String[]{IAResourceBundle.getValue("Designer.Customizer.chooseFolder"), IAResourceBundle.getValue("Designer.Customizer.AInstallDirCont.configureFilter")});
        this.installFolderAndContentsRadio = new ZeroGRadioButton(IAResourceBundle.getValue("Designer.Customizer.AInstallDirCont.installFolderAndContents"));
        this.installContentsOnlyRadio = new ZeroGRadioButton(IAResourceBundle.getValue("Designer.Customizer.AInstallDirCont.installOnlyFolderContents"));
        // The local group makes the two radios exclusive, so exactly one of them maps onto the
        // action's createDirectory flag.
        ButtonGroup group = new ButtonGroup();
        group.add(this.installFolderAndContentsRadio);
        group.add(this.installContentsOnlyRadio);
        this.filterButton = new ZeroGButton(IAResourceBundle.getValue("Designer.Customizer.AInstallDirCont.configureFilter"), new String[]{IAResourceBundle.getValue("Designer.Customizer.chooseFolder"), IAResourceBundle.getValue("Designer.Customizer.AInstallDirCont.configureFilter")});
        this.inClasspathBox = new ZeroGCheckBox(IAResourceBundle.getValue("Designer.Customizer.inClasspath"));
        this.overrideUnixPermsBox = new ZeroGCheckBox(IAResourceBundle.getValue("Designer.Customizer.overrideUNIXPerms"));
        this.unixPermissionsField = new ZeroGTextField(4);
        this.doNotUninstallBox = new ZeroGCheckBox(IAResourceBundle.getValue("Designer.Customizer.doNotUninstall"));
        this.recursivelyUninstallBox = new ZeroGCheckBox(IAResourceBundle.getValue("Designer.Customizer.recursivelyUninstall"));
        // Mac platforms get the alternate HTML pane and all others the standard one; both are set
        // to HTML and made read-only below.
        if (!ZeroGPlatform.isMac) {
            this.descriptionPane = new ZeroGStandardHtmlPane();
        } else {
            this.descriptionPane = new ZeroGAlternateHtmlPane();
        }

        this.descriptionPane.setMimeType("text/html");
        this.descriptionPane.setEditable(false);
        this.endUserFileLabel = new ZeroGLabel(IAResourceBundle.getValue("Designer.Customizer.ifenduserhasfile"));
        this.targetCheckChooser = new TargetCheckChooser(false);
    }

    /**
     * Places the rows from top to bottom: source heading, source path, destination heading,
     * destination chooser and path, the two install-mode radios, the target-check row, the filter
     * label, the filter description with its button, and the checkbox options. row advances once
     * per visual line.
     */
    private void layoutComponents() {
        ZeroGSubPanel sourcePanel = new ZeroGSubPanel();
        sourcePanel.addComponent(this.sourcePathField, 0, 0, 1, 1, 2, new Insets(0, 0, 0, 0), 17, 1.0, 0.0);
        sourcePanel.addComponent(this.chooseSourceButton, 1, 0, 0, 1, 0, new Insets(0, 5, 0, 0), 17, 0.0, 0.0);
        ZeroGSubPanel destinationPanel = new ZeroGSubPanel();
        destinationPanel.addComponent(this.folderChooser, 0, 0, 1, 1, 0, new Insets(0, 0, 0, 0), 17, 0.0, 0.0);
        destinationPanel.addComponent(this.destinationPathField, 1, 0, 0, 1, 2, new Insets(0, 5, 0, 0), 17, 1.0, 0.0);
        ZeroGSubPanel filterPanel = new ZeroGSubPanel();
        filterPanel.addComponent((Component)this.descriptionPane, 0, 0, 1, 0, 1, new Insets(0, 0, 0, 0), 18, 1.0, 1.0);
        filterPanel.addComponent(this.filterButton, 1, 0, 0, 0, 0, new Insets(1, 5, 0, 0), 18, 0.0, 0.0);
        ZeroGSubPanel permissionsPanel = new ZeroGSubPanel();
        permissionsPanel.addComponent(this.overrideUnixPermsBox, 0, 0, 1, 1, 0, new Insets(0, 0, 0, 0), 17, 0.0, 0.0);
        permissionsPanel.addComponent(this.unixPermissionsField, 1, 0, 0, 1, 0, new Insets(0, 0, 0, 0), 17, 1.0, 0.0);
        ZeroGSubPanel optionsPanel = new ZeroGSubPanel();
        optionsPanel.addComponent(this.inClasspathBox, 0, 0, 1, 0, 0, new Insets(0, 0, 0, 0), 17, 1.0, 0.0);
        optionsPanel.addComponent(this.doNotUninstallBox, 1, 0, 1, 1, 0, new Insets(0, 5, 0, 0), 17, 1.0, 0.0);
        optionsPanel.addComponent(this.recursivelyUninstallBox, 2, 0, 1, 0, 0, new Insets(0, 5, 0, 0), 17, 1.0, 0.0);
        optionsPanel.addComponent(permissionsPanel, 3, 0, 0, 0, 0, new Insets(0, 5, 0, 0), 13, 1.0, 0.0);
        int row = 0;
        super.contentPanel.addComponent(this.sourceLabel, 0, row, 0, 1, 2, new Insets(5, 10, 0, 10), 17, 1.0, 0.0);
        ++row;
        super.contentPanel.addComponent(this.sourcePathLabel, 0, row, 1, 1, 0, new Insets(3, 30, 0, 0), 17, 0.0, 0.0);
        super.contentPanel.addComponent(sourcePanel, 1, row, 0, 1, 2, new Insets(3, 5, 0, 10), 17, 1.0, 0.0);
        ++row;
        super.contentPanel.addComponent(this.destinationLabel, 0, row, 0, 1, 2, new Insets(5, 10, 0, 10), 17, 1.0, 0.0);
        ++row;
        super.contentPanel.addComponent(this.destinationPathLabel, 0, row, 1, 1, 0, new Insets(3, 30, 0, 0), 17, 0.0, 0.0);
        super.contentPanel.addComponent(destinationPanel, 1, row, 0, 1, 2, new Insets(3, 5, 0, 10), 17, 1.0, 0.0);
        // Takes the value 3 on Mac or Mac OS X and 2 elsewhere, and is passed only to the Options
        // label's placement.
        int optionsRowSpan = !ZeroGPlatform.isMac && !ZeroGPlatform.isMacOSX ? 2 : 3;
        ++row;
        super.contentPanel.addComponent(new ZeroGLabel(IAResourceBundle.getValue("Designer.Customizer.options")), 0, row, 1, optionsRowSpan, 0, new Insets(7, 30, 0, 0), 18, 0.0, 0.0);
        super.contentPanel.addComponent(this.installFolderAndContentsRadio, 1, row, 1, 1, 2, new Insets(3, 5, 0, 10), 17, 1.0, 0.0);
        super.contentPanel.addComponent(this.installContentsOnlyRadio, 2, row, 0, 1, 0, new Insets(3, 5, 0, 10), 17, 1.0, 0.0);
        ++row;
        ZeroGSubPanel targetCheckPanel = new ZeroGSubPanel();
        targetCheckPanel.addComponent(this.endUserFileLabel, 1, 0, 1, 1, 0, new Insets(0, 5, 0, 10), 17, 0.0, 0.0);
        targetCheckPanel.addComponent(this.targetCheckChooser, 2, 0, 1, 1, 0, new Insets(3, 5, 0, 10), 17, 0.0, 1.0);
        super.contentPanel.addComponent(targetCheckPanel, 1, row, 0, 1, 0, new Insets(0, 5, 0, 10), 17, 1.0, 0.0);
        ++row;
        ZeroGLabel filterLabel = new ZeroGLabel(IAResourceBundle.getValue("Designer.Customizer.AInstallDirCont.filterFilesC"));
        // The negative top inset of -7 pulls the filter label up toward the target-check row above
        // it.
        super.contentPanel.addComponent(filterLabel, 0, row, 0, 1, 2, new Insets(-7, 10, 0, 10), 17, 1.0, 0.0);
        ++row;
        super.contentPanel.addComponent(filterPanel, 0, row, 0, 1, 1, new Insets(0, 10, 0, 10), 17, 1.0, 1.0);
        ++row;
        super.contentPanel.addComponent(optionsPanel, 0, row, 0, 0, 2, new Insets(5, 10, 10, 10), 17, 1.0, 0.0);
    }

    /**
     * Buttons, checkboxes and radios route to actionPerformed, the folder chooser and target-check
     * chooser route to itemStateChanged, and the permissions field reports text changes.
     */
    private void addListeners() {
        this.doNotUninstallBox.addActionListener(this);
        this.recursivelyUninstallBox.addActionListener(this);
        this.chooseSourceButton.addActionListener(this);
        this.folderChooser.addItemListener(this);
        this.inClasspathBox.addActionListener(this);
        this.installFolderAndContentsRadio.addActionListener(this);
        this.installContentsOnlyRadio.addActionListener(this);
        this.overrideUnixPermsBox.addActionListener(this);
        this.unixPermissionsField.addTextListener(this);
        this.filterButton.addActionListener(this);
        this.targetCheckChooser.addItemListener(this);
    }

    /**
     * Refreshes every widget from the attached action, and is called again after edits that affect
     * other widgets. doNotUninstall shows the inverse of shouldUninstall, and a true
     * createDirectory selects the folder-and-contents radio.
     */
    public void setup() {
        this.installAction = (InstallDirCont)this.getAction();
        boolean overrideUnixPermissions = ((FileAction)this.installAction).getOverrideUnixPermissions();
        this.inClasspathBox.setSelected(this.installAction.isInClasspath());
        this.overrideUnixPermsBox.setSelected(overrideUnixPermissions);
        this.doNotUninstallBox.setSelected(!((Action)this.installAction).getShouldUninstall());
        this.recursivelyUninstallBox.setSelected(this.installAction.getRecursivelyUninstall());
        if (((PatternMatchingZipper)this.installAction).getCreateDirectory()) {
            this.installFolderAndContentsRadio.setSelected(true);
        } else {
            this.installContentsOnlyRadio.setSelected(true);
        }

        this.folderChooser.setSelectedFolder(((FileAction)this.installAction).getDestinationFolder());
        this.destinationPathField.setText(((FileAction)this.installAction).getDestinationPath());
        String sourcePath = this.installAction.getSourcePath();
        // A null source path shows a placeholder message in the disabled text colour instead of an
        // empty field.
        this.sourcePathField.setText(sourcePath != null ? sourcePath : IAResourceBundle.getValue("Designer.Customizer.AInstallDirCont.noDirSelected"));
        this.sourcePathField.setForeground(sourcePath != null ? ZeroGColors.getTextColor() : ZeroGColors.getDisabledTextColor());
        // The permissions text is shown only while override is on; otherwise the field is blanked
        // and made read-only on the next line.
        this.unixPermissionsField.setText(overrideUnixPermissions ? this.installAction.getUnixPermissions() : "");
        this.setUnixPermissionsEditable(this.overrideUnixPermsBox.isSelected());
        // Filtering needs a source folder, so the filter button stays disabled until a source path
        // exists.
        this.filterButton.setEnabled(this.installAction.getSourcePath() != null);
        this.descriptionPane.setText(((PatternMatchingZipper)this.installAction).getPatternMatcher().getHtmlDescription());
        this.targetCheckChooser.setTargetCheckKind(((FileAction)this.installAction).getTargetCheckKind());
    }

    /**
     * Returns true when the user cancels or gives back a blank path. On success, for a folder
     * whose parent is P and name N, it sets sourcePath to P + separator + N, sourceName to "", and
     * directoryName to N. It also remembers P as the last directory and marks the directory as
     * chosen.
     */
    private boolean chooseSourceFolder(InstallDirCont action) {
        String chosenPath = ZeroGFolderDialog.chooseFolder(ZeroGWindows.getFrame(this), ZeroGPlatform.getLastDirectory(), IAResourceBundle.getValue("Designer.Customizer.AInstallDirCont.selectSpeedFolderDir"));
        if (chosenPath != null && !chosenPath.trim().equals("")) {
            ZeroGFile folder = new ZeroGFile(chosenPath);
            this.setProperty(action, "sourcePath", null, folder.getParent() + ZeroGPlatform.fileSeparator + folder.getName());
            this.setProperty(action, "sourceName", null, "");
            this.setProperty(action, "directoryName", null, folder.getName());
            ZeroGPlatform.setLastDirectory(folder.getParent());
            action.setDirectoryChosen(true);
        } else {
            this.noSourceChosen = true;
        }

        // The widgets are redrawn only when a folder was actually chosen; a cancel leaves the view
        // as it was.
        if (!this.noSourceChosen) {
            this.refresh();
            this.setup();
        }

        // The result is read before the flag is reset, so the caller still sees the cancel.
        boolean cancelled = this.noSourceChosen;
        this.noSourceChosen = false;
        return cancelled;
    }

    private void setUnixPermissionsEditable(boolean editable) {
        this.unixPermissionsField.setEditable(editable);
    }

    /**
     * Opens a dialog seeded with the matcher's include and exclude patterns and the source path.
     * OK hides the dialog, writes both pattern lists back into the same matcher, reports the
     * change through setProperty with null name and values, then calls setup so the description
     * pane shows the new filter. Cancel only hides the dialog and leaves the matcher untouched.
     */
    private void showFilterDialog() {
        this.filterModel = new ZeroGPatternFilterPanel();
        // Declared final so the anonymous OK listener can write the edited patterns into this same
        // matcher instance.
        final SimplePatternMatcher matcher = (SimplePatternMatcher)((PatternMatchingZipper)this.installAction).getPatternMatcher();
        this.filterModel.setIncludePatterns(matcher.getIncludePatterns());
        this.filterModel.setExcludePatterns(matcher.getExcludePatterns());
        this.filterModel.setSourcePath(this.installAction.getSourcePath());
        ActionListener okListener = new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // The anonymous listeners reach the dialog and model through the static accessors
                // instead of the private fields directly.
                AInstallDirCont.getFilterDialog(AInstallDirCont.this).setVisible(false);
                matcher.setIncludePatterns(AInstallDirCont.getFilterModel(AInstallDirCont.this).getIncludePatterns());
                matcher.setExcludePatterns(AInstallDirCont.getFilterModel(AInstallDirCont.this).getExcludePatterns());
                AInstallDirCont.this.setProperty(AInstallDirCont.this.getAction(), null, null, null);
                AInstallDirCont.this.setup();
            }
        };
        ActionListener cancelListener = new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                AInstallDirCont.getFilterDialog(AInstallDirCont.this).setVisible(false);
            }
        };
        this.filterDialog = ZeroGPatternFilterPanel.createDialog(this, IAResourceBundle.getValue("Designer.Customizer.AInstallDirCont.filterFiles"), this.filterModel, okListener, cancelListener);
        // The dialog is sized to 550 by 400, centred, then moved up by 100 pixels.
        this.filterDialog.setSize(550, 400);
        ZeroGWindows.centerOnScreen(this.filterDialog);
        this.filterDialog.setLocation(this.filterDialog.getLocation().x, this.filterDialog.getLocation().y - 100);
        this.filterDialog.setActive(true);
        this.filterDialog.show();
    }

    /**
     * Called for permissions-field text edits; the source check ignores events from any other
     * component, and the raw text is stored unvalidated as unixPermissions.
     */
    public void unixPermissionsChanged(ZeroGTextEvent event) {
        if ((Component)event.getSource() == this.unixPermissionsField) {
            this.setProperty(this.installAction, "unixPermissions", null, this.unixPermissionsField.getText());
        }

    }

    /**
     * Picks the branch by comparing the event source with each widget by identity. Sources that
     * match no branch are ignored.
     */
    public void actionPerformed(ActionEvent event) {
        Component source = (Component)event.getSource();
        if (source == this.chooseSourceButton) {
            this.chooseSourceFolder(this.installAction);
        } else if (source == this.filterButton) {
            this.showFilterDialog();
        } else if (source == this.doNotUninstallBox) {
            // The checkbox means "do not uninstall", so its state is inverted before it is stored
            // as shouldUninstall.
            boolean shouldUninstall = !this.doNotUninstallBox.isSelected();
            this.setProperty(this.installAction, "shouldUninstall", null, new Boolean(shouldUninstall));
        } else if (source == this.recursivelyUninstallBox) {
            this.setProperty(this.installAction, "recursivelyUninstall", null, new Boolean(this.recursivelyUninstallBox.isSelected()));
        } else if (source == this.inClasspathBox) {
            // Toggles based on the action's current classpath state rather than the checkbox, then
            // refreshes the view.
            if (this.installAction.isInClasspath()) {
                ((FileAction)this.installAction).removeFromClasspath();
            } else {
                ((FileAction)this.installAction).addToClasspath();
            }
            this.refresh();
        } else if (source == this.overrideUnixPermsBox) {
            boolean selected = this.overrideUnixPermsBox.isSelected();
            this.setProperty(this.installAction, "overrideUnixPermissions", null, new Boolean(selected));
            // setup re-runs so the permissions field's editability and text follow the new
            // override state; turning override off blanks the field.
            this.setup();
        } else if (source == this.installFolderAndContentsRadio || source == this.installContentsOnlyRadio) {
            // Both radios feed one boolean, so createDirectory is true only when
            // folder-and-contents is selected.
            this.setProperty(this.installAction, "createDirectory", null, new Boolean(this.installFolderAndContentsRadio.isSelected()));
        }

    }

    /**
     * Handles changes from the destination folder chooser and the target-check chooser; events
     * from any other source are ignored.
     */
    public void itemStateChanged(ItemEvent event) {
        Component source = (Component)event.getSource();
        if (source == this.folderChooser) {
            MagicFolder folder = this.folderChooser.getSelectedFolder();
            // A null selection, or the folder the action already has (compared by reference), is
            // ignored, so re-selecting the current folder causes no property change or redraw.
            if (folder != null && folder != ((FileAction)this.installAction).getDestinationFolder()) {
                this.setProperty(this.installAction, "destinationFolder", null, folder);
                this.refreshView((Object)null);
            }
        } else if (source == this.targetCheckChooser) {
            // The target-check kind is stored boxed as an Integer under the property name
            // TargetCheckKind.
            this.setProperty(this.installAction, "TargetCheckKind", null, new Integer(this.targetCheckChooser.getTargetCheckKind()));
        }

    }

    /**
     * Does nothing while changeSupport is null.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        if (this.changeSupport != null) {
            this.changeSupport.addPropertyChangeListener(listener);
        }

    }

    /**
     * Does nothing while changeSupport is null.
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        if (this.changeSupport != null) {
            this.changeSupport.removePropertyChangeListener(listener);
        }

    }

    /**
     * Receives property-change events but takes no action.
     */
    public void propertyChange(PropertyChangeEvent event) {
    }

    /**
     * Static accessor used by the filter dialog's anonymous listeners; it returns the dialog from
     * the most recent showFilterDialog call, or null before the first one.
     */
    public static ZeroGDialog getFilterDialog(AInstallDirCont customizer) {
        return customizer.filterDialog;
    }

    /**
     * Returns the filter panel from the most recent showFilterDialog call, whose patterns the OK
     * listener copies into the matcher.
     */
    public static ZeroGPatternFilterPanel getFilterModel(AInstallDirCont customizer) {
        return customizer.filterModel;
    }
}
