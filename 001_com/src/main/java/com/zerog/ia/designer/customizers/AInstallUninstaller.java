/*
 * Builds the designer panel that edits an install-uninstaller action: its destination folder and
 * path, its name, its large and small icons, its graphical or console launcher, its LAX
 * properties, and an optional UNIX permissions override. A static block picks default icon
 * resources per platform, and the constructor creates and lays out the widgets, attaching
 * listeners as each widget is made. setup() reads the action and fills every widget, including
 * loading and scaling the icons. The handlers push each edit back through
 * CustomizerPanel.firePropertyChange, and several of them call setup() again so the display
 * re-reads the action. Edit Properties opens a dialog around a fresh key/value table whose data is
 * written back only on OK.
 */
package com.zerog.ia.designer.customizers;

import unnamed.Dashboard;
import com.zerog.ia.designer.swingutils.JZGButton;
import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;
import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.actions.InstallUninstaller;
import com.zerog.ia.installer.actions.MakeExecutable;
import com.zerog.ia.installer.util.BindingWin32;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

import unnamed.Platform;
import unnamed.CenteredDialog;
import unnamed.ValidatedTextField;
import unnamed.GridBagPanel;
import unnamed.ThemedLabel;
import unnamed.DesignerFonts;
import unnamed.PanelStyler;
import unnamed.CustomizerPanel;
import unnamed.ThemedCheckBox;
import unnamed.ThemedRadioButton;
import unnamed.MagicFolderChoice;
import unnamed.SimpleTextListener;
import unnamed.IconChooserDialog;
import unnamed.GfxUtil;
import unnamed.KeyValueTablePanel;

/**
 * ActionListener covers the buttons, the override check box and the launcher radios; ItemListener
 * covers the folder chooser; the text-listener interface covers the three text fields.
 */
public class AInstallUninstaller extends ActionDashboard implements ActionListener, ItemListener, SimpleTextListener {
    public ThemedLabel destinationLabel;
    public ThemedLabel nameLabel;
    public ThemedLabel iconLabel;
    public ThemedLabel launcherTypeLabel;
    public ThemedLabel laxLabel;
    public MagicFolderChoice destinationChooser;
    public ValidatedTextField destinationPathField;
    public ValidatedTextField destinationNameField;
    public ValidatedTextField unixPermissionsField;
    public JZGButton changeIconButton;
    public JZGButton defaultButton;
    public JZGButton editPropertiesButton;
    public ThemedCheckBox overrideUnixPermissionsBox;
    public ThemedRadioButton consoleLauncherRadio;
    public ThemedRadioButton guiLauncherRadio;
    public ButtonGroup launcherGroup;
    /**
     * These two ImageIcon objects are created once; setup() swaps their images instead of
     * replacing them, so the labels keep showing the same icon objects.
     */
    public ImageIcon largeIcon;
    public ImageIcon smallIcon;
    public ThemedLabel largeIconLabel;
    public ThemedLabel smallIconLabel;
    /**
     * The dialog and editor are rebuilt on every showPropertiesDialog call, and the anonymous
     * OK/Cancel listeners reach them through these fields.
     */
    public CenteredDialog propertiesDialog = null;
    public KeyValueTablePanel propertyEditor = null;
    /**
     * These sizes match the 32 and 16 pixel scaling applied in setup().
     */
    public static final Dimension largeIconSize = new Dimension(32, 32);
    public static final Dimension smallIconSize = new Dimension(16, 16);
    /**
     * Both paths are assigned once, in the static block, before any instance exists.
     */
    public static String smallIconPath;
    public static String largeIconPath;
    public PropertyChangeSupport changeSupport = null;
    /**
     * Resolved lazily by showPropertiesDialog on first use and then reused.
     */
    public static Class laxPropertyDataClass;

    static {
        // The Mac branch picks Mac icon resources; every other platform uses the exe-style images.
        if (Platform.isMac) {
            smallIconPath = "com/zerog/ia/designer/images/macIconSmall.gif";
            largeIconPath = "com/zerog/ia/designer/images/macIconLarge.gif";
        } else {
            smallIconPath = "com/zerog/ia/designer/images/winExeSmall.gif";
            largeIconPath = "com/zerog/ia/designer/images/winExeLarge.gif";
        }
    }

    public AInstallUninstaller() {
        super("Install Uninstaller");
        this.setFont(DesignerFonts.defaultFont);
        this.createComponents();
        this.layoutComponents();
        PanelStyler.apply(this.panel);
    }

    private void createComponents() {
        this.destinationLabel = new ThemedLabel("Destination:");
        this.nameLabel = new ThemedLabel("Uninstaller Name:");
        this.iconLabel = new ThemedLabel("Uninstaller Icon:");
        this.launcherTypeLabel = new ThemedLabel("Launcher Type:");
        this.laxLabel = new ThemedLabel("Uninstaller LAX:");
        // The chooser comes from the Dashboard factory and is filled by populate with the constant
        // argument before this panel listens for its selection changes.
        this.destinationChooser = Dashboard.createFeatureComponent();
        this.destinationChooser.populate(132871);
        this.destinationChooser.addItemListener(this);
        this.destinationPathField = new ValidatedTextField();
        // The user cannot type a path here; the text comes from the action in setup().
        this.destinationPathField.setEditable(false);
        this.destinationPathField.addTextListener(this);
        this.destinationNameField = new ValidatedTextField();
        this.destinationNameField.addTextListener(this);
        this.changeIconButton = new JZGButton("Change Icon...");
        this.changeIconButton.addActionListener(this);
        // The default images are loaded at construction so the labels have something to show
        // before setup() runs.
        this.largeIcon = new ImageIcon(GfxUtil.loadImage(largeIconPath));
        this.largeIconLabel = new ThemedLabel(this.largeIcon);
        // Setting current, maximum, minimum and preferred sizes to the same 32x32 pins the label
        // so the layout neither stretches nor shrinks it.
        this.largeIconLabel.setSize(largeIconSize);
        this.largeIconLabel.setMaximumSize(largeIconSize);
        this.largeIconLabel.setMinimumSize(largeIconSize);
        this.largeIconLabel.setPreferredSize(largeIconSize);
        this.smallIcon = new ImageIcon(GfxUtil.loadImage(smallIconPath));
        this.smallIconLabel = new ThemedLabel(this.smallIcon);
        // The small icon label is pinned the same way at 16x16.
        this.smallIconLabel.setSize(smallIconSize);
        this.smallIconLabel.setMaximumSize(smallIconSize);
        this.smallIconLabel.setMinimumSize(smallIconSize);
        this.smallIconLabel.setPreferredSize(smallIconSize);
        this.defaultButton = new JZGButton("Default");
        this.defaultButton.addActionListener(this);
        this.editPropertiesButton = new JZGButton("Edit Properties...");
        this.editPropertiesButton.addActionListener(this);
        this.overrideUnixPermissionsBox = new ThemedCheckBox("Override Default UNIX Permissions:");
        this.overrideUnixPermissionsBox.addActionListener(this);
        this.unixPermissionsField = new ValidatedTextField(4);
        this.unixPermissionsField.addTextListener(this);
        // The group makes the two radios mutually exclusive; the graphical one starts selected
        // until setup() applies the action's value.
        this.launcherGroup = new ButtonGroup();
        this.guiLauncherRadio = new ThemedRadioButton("Graphical Launcher", true);
        this.guiLauncherRadio.addActionListener(this);
        this.consoleLauncherRadio = new ThemedRadioButton("Console Launcher", false);
        this.consoleLauncherRadio.addActionListener(this);
        this.launcherGroup.add(this.guiLauncherRadio);
        this.launcherGroup.add(this.consoleLauncherRadio);
    }

    /**
     * The grid has four rows: destination, name, icons beside the launcher choice, then Edit
     * Properties beside the permissions override. currentRow goes from 0 to 3.
     */
    private void layoutComponents() {
        int currentRow = 0;
        GridBagPanel nameDestinationPanel = new GridBagPanel();
        GridBagPanel unixPermissionsPanel = new GridBagPanel();
        GridBagPanel launchersPanel = new GridBagPanel();
        // Two rows and one column with a 3-pixel gap stack Change Icon above Default.
        JPanel iconTools = new JPanel(new GridLayout(2, 1, 0, 3));
        GridBagPanel iconsPanel = new GridBagPanel();
        // These are created here rather than as GridBagPanels, so they are given the dashboard's
        // background and font by hand.
        this.stylePanel(iconTools);
        this.stylePanel(iconsPanel);
        nameDestinationPanel.addComponent(this.destinationChooser, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 0, 0);
        nameDestinationPanel.addComponent(this.destinationPathField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), GridBagConstraints.CENTER, 1, 0);
        unixPermissionsPanel.addComponent(this.overrideUnixPermissionsBox, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 0, 0);
        unixPermissionsPanel.addComponent(this.unixPermissionsField, 1, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), GridBagConstraints.WEST, 1, 0);
        launchersPanel.addComponent(this.guiLauncherRadio, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1, 0);
        launchersPanel.addComponent(this.consoleLauncherRadio, 0, 1, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1, 0);
        iconTools.add(this.changeIconButton);
        iconTools.add(this.defaultButton);
        iconsPanel.addComponent(this.largeIconLabel, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), GridBagConstraints.NORTH, 0, 0);
        iconsPanel.addComponent(this.smallIconLabel, 1, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), GridBagConstraints.NORTH, 0, 0);
        // The button stack sits to the right of the two icon previews in one row.
        iconsPanel.addComponent(iconTools, 2, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), GridBagConstraints.WEST, 1, 0);
        this.panel.addComponent(this.destinationLabel, 0, currentRow, 1, 1, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), GridBagConstraints.WEST, 0, 0);
        this.panel.addComponent(nameDestinationPanel, 1, currentRow++, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 10), GridBagConstraints.CENTER, 1, 0);
        this.panel.addComponent(this.nameLabel, 0, currentRow, 1, 1, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), GridBagConstraints.WEST, 0, 0);
        this.panel.addComponent(this.destinationNameField, 1, currentRow++, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 10), GridBagConstraints.WEST, 1, 0);
        this.panel.addComponent(this.iconLabel, 0, currentRow, 1, 1, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), GridBagConstraints.NORTHWEST, 0, 0);
        // The icon block and the launcher block share the third row, with the launcher label at
        // column 2.
        this.panel.addComponent(iconsPanel, 1, currentRow, 1, 1, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), GridBagConstraints.WEST, 0, 0);
        this.panel.addComponent(this.launcherTypeLabel, 2, currentRow, 1, 1, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), GridBagConstraints.NORTHWEST, 0, 0);
        this.panel.addComponent(launchersPanel, 3, currentRow++, 0, 1, GridBagConstraints.NONE, new Insets(5, 0, 0, 10), GridBagConstraints.WEST, 1, 0);
        this.panel.addComponent(this.laxLabel, 0, currentRow, 1, 1, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), GridBagConstraints.NORTHWEST, 0, 0);
        this.panel.addComponent(this.editPropertiesButton, 1, currentRow, 1, 1, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), GridBagConstraints.NORTHWEST, 0, 0);
        this.panel.addComponent(unixPermissionsPanel, 2, currentRow, 0, 0, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 0), GridBagConstraints.NORTHWEST, 1, 1);
    }

    private void setUnixPermissionsEditable(boolean isEditable) {
        this.unixPermissionsField.setEditable(isEditable);
    }

    /**
     * Copies this dashboard's background and font onto a child panel.
     */
    private void stylePanel(JPanel panel) {
        panel.setBackground(this.getBackground());
        panel.setFont(this.getFont());
    }

    public void setup() {
        // The dashboard's action is expected to be an InstallUninstaller.
        InstallUninstaller iu = (InstallUninstaller)this.getAction();
        if (iu == null) {
            System.err.println("InstallUninstaller action was null from getObject");
        }
        this.destinationChooser.selectFolder(iu.getDestinationFolder());
        this.destinationPathField.setText(iu.getDestinationPath());
        this.destinationNameField.setText(iu.getDestinationName());
        // Read once and used both for the check box and for deciding what the permissions field
        // shows.
        boolean overrideUnixPermissions = iu.getOverrideUnixPermissions();
        if (this.overrideUnixPermissionsBox != null) {
            this.overrideUnixPermissionsBox.setSelected(overrideUnixPermissions);
        }
        // Exactly one radio is selected, which the button group then enforces.
        if (this.launcherGroup != null) {
            if (iu.getGuiLauncher()) {
                this.guiLauncherRadio.setSelected(true);
            } else {
                this.consoleLauncherRadio.setSelected(true);
            }
        }
        if (this.overrideUnixPermissionsBox != null && this.unixPermissionsField != null) {
            // With the override on, the field shows the stored permissions and is editable; with
            // it off, the field is emptied and made read-only.
            this.unixPermissionsField.setText(overrideUnixPermissions ? iu.getUnixPermissions() : "");
            this.setUnixPermissionsEditable(this.overrideUnixPermissionsBox.isSelected());
        }
        Image loadedLargeIcon = null;
        Image loadedSmallIcon = null;
        // With an icon binding, both images are loaded from the installer path joined with the
        // binding's path and name; without one, the platform defaults chosen in the static block
        // are used.
        BindingWin32 exeIcon = iu.getExecutableIcon();
        if (exeIcon != null) {
            loadedLargeIcon = GfxUtil.loadImage(iu.getInstaller().joinInstallPath(exeIcon.getLargeIconPath(), exeIcon.getLargeIconName()));
            loadedSmallIcon = GfxUtil.loadImage(iu.getInstaller().joinInstallPath(exeIcon.getSmallIconPath(), exeIcon.getSmallIconName()));
        } else {
            loadedLargeIcon = GfxUtil.loadImage(largeIconPath);
            loadedSmallIcon = GfxUtil.loadImage(smallIconPath);
        }
        // Images are scaled to 32 and 16 pixels everywhere except on Mac systems that are not OS
        // X, where they are used as loaded.
        if (!Platform.isMac || Platform.isMacOSX) {
            this.largeIcon.setImage(loadedLargeIcon.getScaledInstance(32, 32, Image.SCALE_DEFAULT));
            this.smallIcon.setImage(loadedSmallIcon.getScaledInstance(16, 16, Image.SCALE_DEFAULT));
        } else {
            this.largeIcon.setImage(loadedLargeIcon);
            this.smallIcon.setImage(loadedSmallIcon);
        }
        // The labels hold the same icon objects whose images were just replaced, so the icon is
        // set again and both labels are repainted explicitly to show the new images.
        this.largeIconLabel.setIcon(this.largeIcon);
        this.smallIconLabel.setIcon(this.smallIcon);
        this.largeIconLabel.repaint();
        this.smallIconLabel.repaint();
    }

    public void textActionPerformed(ZGSimpleTextEvent e) {
        Component source = (Component)e.getSource();
        // Text edits treat the action as a MakeExecutable, so the action must be one.
        MakeExecutable action = (MakeExecutable)this.getAction();
        if (source == this.destinationPathField) {
            CustomizerPanel.firePropertyChange(action, "destinationPath", null, this.destinationPathField.getText());
        } else if (source == this.destinationNameField) {
            // Only a name change also calls refresh(); path and permission edits just fire their
            // property.
            CustomizerPanel.firePropertyChange(action, "destinationName", null, this.destinationNameField.getText());
            this.refresh();
        } else if (source == this.unixPermissionsField) {
            CustomizerPanel.firePropertyChange(action, "unixPermissions", null, this.unixPermissionsField.getText());
        }
    }

    public void actionPerformed(ActionEvent e) {
        BindingWin32 exeIcon;
        Component source = (Component)e.getSource();
        MakeExecutable action = (MakeExecutable)this.getAction();
        // With no existing binding, a blank BindingWin32 is made for the dialog to fill, tied to
        // the action's installer and named after the action's reference name plus "Icon", so a
        // reference name X gives XIcon.
        if (source == this.changeIconButton) {
            exeIcon = action.getExecutableIcon();
            if (exeIcon == null) {
                exeIcon = new BindingWin32(action, null, null, null, null);
                exeIcon.setInstaller(action.getInstaller());
                exeIcon.setReferenceName(action.getReferenceName() + "Icon");
            }
            IconChooserDialog zsid = new IconChooserDialog(GfxUtil.getParentFrame(this), action.getInstaller(), exeIcon);
            zsid.setVisible(true);
            // Only a confirmed dialog changes anything.
            if (zsid.isConfirmed()) {
                CustomizerPanel.firePropertyChange(action, null, null, null);
                // The new binding is attached only if the action had none and the dialog gave it
                // at least one icon name, so a confirm with no icons chosen leaves the action
                // without a binding.
                if (action.getExecutableIcon() == null && (exeIcon.getLargeIconName() != null || exeIcon.getSmallIconName() != null)) {
                    action.setExecutableIcon(exeIcon);
                }
            }
            // The dialog is hidden and disposed whether or not it was confirmed; setup() then
            // reloads the icon previews from the action.
            zsid.setVisible(false);
            zsid.dispose();
            this.refresh();
            this.setup();
        } else if (source == this.defaultButton) {
            CustomizerPanel.firePropertyChange(action, null, null, null);
            // Clearing the binding makes the next setup() fall back to the platform default
            // images.
            action.setExecutableIcon(null);
            this.refresh();
            this.setup();
        } else if (source == this.editPropertiesButton) {
            this.showPropertiesDialog();
        } else if (source == this.overrideUnixPermissionsBox) {
            boolean isSelected = this.overrideUnixPermissionsBox.isSelected();
            CustomizerPanel.firePropertyChange(action, "overrideUnixPermissions", null, new Boolean(isSelected));
            // setup() re-reads the action, so the field's text and editability follow the new
            // override state.
            this.setup();
        } else if (source == this.guiLauncherRadio) {
            // A radio fires on every click even when already selected, so the property is changed
            // only when it differs from the action's current value.
            if (!action.getGuiLauncher()) {
                CustomizerPanel.firePropertyChange(action, "guiLauncherFromCustomizer", null, new Boolean(true));
            }
        } else if (source == this.consoleLauncherRadio && action.getGuiLauncher()) {
            CustomizerPanel.firePropertyChange(action, "guiLauncherFromCustomizer", null, new Boolean(false));
        }
    }

    public void itemStateChanged(ItemEvent e) {
        MagicFolder destination;
        Component source = (Component)e.getSource();
        FileAction action = (FileAction)this.getAction();
        // A change is fired only for a non-null folder that is a different object from the
        // action's current destination; reselecting the same folder does nothing.
        if (source == this.destinationChooser && (destination = this.destinationChooser.getSelectedFolder()) != null && destination != action.getDestinationFolder()) {
            CustomizerPanel.firePropertyChange(action, "destinationFolder", null, destination);
            // The tree is reloaded because the destination folder changed.
            this.reloadTree(null);
        }
    }

    /**
     * Each call builds a new editor filled from the action's property list, which is cast to
     * Vector. OK hides the 700x500 dialog and writes the editor's data back as "propertyList";
     * Cancel only hides it, so any edits are discarded.
     */
    private void showPropertiesDialog() {
        MakeExecutable executable = (MakeExecutable)this.getAction();
        // The data class is looked up by name on the first call and cached in the static field for
        // later calls.
        this.propertyEditor = new KeyValueTablePanel(laxPropertyDataClass == null ? (laxPropertyDataClass = AInstallUninstaller.classForName("com.zerog.ia.installer.util.LAXPropertyData")) : laxPropertyDataClass);
        this.propertyEditor.setData((Vector)executable.getPropertyList());
        ActionListener okListener = new ActionListener(){

            @Override
            public void actionPerformed(ActionEvent e) {
                AInstallUninstaller.this.propertiesDialog.hide();
                // The change is fired after the dialog is hidden, with the editor's whole data set
                // as the new value.
                CustomizerPanel.firePropertyChange(executable, "propertyList", null, AInstallUninstaller.this.propertyEditor.getData());
            }
        };
        ActionListener cancelListener = new ActionListener(){

            @Override
            public void actionPerformed(ActionEvent e) {
                AInstallUninstaller.this.propertiesDialog.hide();
            }
        };
        this.propertiesDialog = KeyValueTablePanel.createDialog(this, "Installer/Uninstaller", this.propertyEditor, okListener, cancelListener);
        this.propertiesDialog.setSize(700, 500);
        this.propertiesDialog.show();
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

    // Resolves a class by name, turning a missing class into a linkage error
    public static Class classForName(String name) {
        // Throwing an Error lets this be used inside an expression, such as the cached lookup in
        // showPropertiesDialog, without a try block.
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
