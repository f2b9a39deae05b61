/*
 * Provides the designer panel for project-wide installer settings: product and installer names,
 * install log on/off and format, splash and panel images, and how a bundled VM is installed and
 * where. createUI builds the widgets and registers this object as their listener. setup copies the
 * current Installer values into the widgets. The three listener methods turn each user edit into a
 * CustomizerPanel.firePropertyChange call on getInstaller(), under a fixed property name. The
 * image buttons call setup again after firing, so the read-only path fields show the stored values
 * and not the dialog's.
 */
package com.zerog.ia.designer.customizers;


import unnamed.CenteredDialog;
import unnamed.PanelStyler;
import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.ia.designer.swingutils.JZGButton;
import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.Preferences;
import com.zerog.ia.installer.util.ZGPathManager;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;
import com.zerog.util.zgbutton.ZGTaskButton;

import java.awt.Color;
import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.DefaultStyledDocument;

import unnamed.CustomizerPanel;
import unnamed.ValidatedTextField;
import unnamed.GridBagPanel;
import unnamed.ThemedLabel;
import unnamed.DesignerFonts;
import unnamed.DesignerColors;
import unnamed.ZeroGFileDialog;
import unnamed.DummyComponent;
import unnamed.DesignerFrame;
import unnamed.ThemedCheckBox;
import unnamed.ThemedRadioButton;
import unnamed.MagicFolderChoice;
import unnamed.SimpleTextListener;
import unnamed.ZeroGDontAskAgainPrompt;
import unnamed.GfxUtil;
import unnamed.PreviewDialog;

/**
 * Task panel for project-wide installer settings: product and installer names, install log, splash
 * and panel images, and the bundled VM. Each edit is pushed to the installer with
 * CustomizerPanel.firePropertyChange, and setup() copies the installer's values back into the
 * widgets.
 */
public class TProjInfo extends TaskCustomizer implements ActionListener, SimpleTextListener, ItemListener
{
    public DefaultStyledDocument productDocument;
    public DefaultStyledDocument installLogDocument;
    public JZGButton splashChooseButton;
    public JZGButton splashPreviewButton;
    public JZGButton splashDefaultButton;
    public JZGButton panelChooseButton;
    public JZGButton panelPreviewButton;
    public JZGButton panelDefaultButton;
    public ThemedLabel productNameLabel;
    public ThemedLabel installerNameLabel;
    public ThemedLabel splashFileLabel;
    public ThemedLabel panelFileLabel;
    public ThemedLabel defaultFoldersNote;
    public ValidatedTextField splashPathField;
    public ValidatedTextField panelPathField;
    public ValidatedTextField installerNameField;
    public ValidatedTextField productNameField;
    public ThemedCheckBox installLogCheckBox;
    public ThemedRadioButton plainTextRadio;
    public ThemedRadioButton xmlRadio;
    public ButtonGroup logFormatGroup;
    public MagicFolderChoice vmFolderChooser;
    public ButtonGroup vmGroup;
    public ThemedRadioButton vmAlwaysRadio;
    public ThemedRadioButton vmLaunchAnywhereRadio;
    public ThemedRadioButton vmNeverRadio;
    public ThemedCheckBox vmKeepCheckBox;
    public ThemedLabel bundledVmLabel;
    public ThemedLabel vmFolderLabel;
    public ThemedLabel vmFolderSeparatorLabel;
    public ValidatedTextField jreDirectoryField;
    /**
     * Prompt for the installer-name warning; it is non-null only while its background thread shows
     * it, which stops a second prompt from opening at the same time.
     */
    public ZeroGDontAskAgainPrompt warningDialog;
    /**
     * Set once the installer-name prompt has been dismissed, so each panel instance shows it at
     * most once even when the preference still asks for it.
     */
    public boolean warningShown;
    /**
     * Set as soon as the Mac name-length warning is started, so each panel instance shows it at
     * most once.
     */
    public boolean macWarningShown;

    /**
     * The log-format group is created here and not in buildComponents, because buildComponents
     * adds the two format radios to it and it must already exist.
     */
    public TProjInfo(ZGTaskButton zGTaskButton) {
        super(zGTaskButton);
        logFormatGroup = new ButtonGroup();
    }

    /**
     * Colours and font are set before buildComponents because each sub-panel copies
     * getBackground() when it is built. PanelStyler runs last so the styling reaches components
     * that already exist.
     */
    public void createUI() {
        setAccentColor(DesignerColors.getSecondaryColor());
        setForeground(Color.black);
        setBackground(DesignerColors.getSecondaryColor());
        setFont(DesignerFonts.defaultFont);
        buildComponents();
        PanelStyler.apply(this);
    }

    /**
     * Builds every widget, wires this object as listener and stacks titled sub-panels one row
     * each; some rows depend on Installer feature flags.
     */
    public void buildComponents() {
        productDocument = new DefaultStyledDocument();
        installLogDocument = new DefaultStyledDocument();
        productNameLabel = new ThemedLabel("Product Name:");
        productNameField = new ValidatedTextField("", 40);
        // The rejected set holds the characters Windows does not allow in file names, because
        // these names end up in file or folder names.
        productNameField.setRejectedChars("\\/:*?\"<>|");
        installerNameLabel = new ThemedLabel("Installer Name:");
        installerNameField = new ValidatedTextField("", 40);
        installerNameField.setRejectedChars("\\/:*?\"<>|");
        defaultFoldersNote = new ThemedLabel("Default Installation and Alias/Shortcut/Link Folders can be set in the Platforms task", SwingConstants.LEFT);
        splashFileLabel = new ThemedLabel("File:");
        splashPathField = new ValidatedTextField();
        splashChooseButton = new JZGButton("Choose...");
        // Each image button gets a font smaller by DesignerFonts.getSizeDecrement(); for example a
        // 12-point font with a decrement of 2 becomes 10-point.
        splashChooseButton.setFont(new Font(splashChooseButton.getFont().getName(), splashChooseButton.getFont().getStyle(), splashChooseButton.getFont().getSize() - DesignerFonts.getSizeDecrement()));
        splashPreviewButton = new JZGButton("Preview...");
        splashPreviewButton.setFont(new Font(splashPreviewButton.getFont().getName(), splashPreviewButton.getFont().getStyle(), splashPreviewButton.getFont().getSize() - DesignerFonts.getSizeDecrement()));
        splashDefaultButton = new JZGButton("Default");
        splashDefaultButton.setFont(new Font(splashDefaultButton.getFont().getName(), splashDefaultButton.getFont().getStyle(), splashDefaultButton.getFont().getSize() - DesignerFonts.getSizeDecrement()));
        panelFileLabel = new ThemedLabel("File:");
        panelPathField = new ValidatedTextField();
        panelChooseButton = new JZGButton("Choose...");
        panelChooseButton.setFont(new Font(panelChooseButton.getFont().getName(), panelChooseButton.getFont().getStyle(), panelChooseButton.getFont().getSize() - DesignerFonts.getSizeDecrement()));
        panelPreviewButton = new JZGButton("Preview...");
        panelPreviewButton.setFont(new Font(panelPreviewButton.getFont().getName(), panelPreviewButton.getFont().getStyle(), panelPreviewButton.getFont().getSize() - DesignerFonts.getSizeDecrement()));
        panelDefaultButton = new JZGButton("Default");
        panelDefaultButton.setFont(new Font(panelDefaultButton.getFont().getName(), panelDefaultButton.getFont().getStyle(), panelDefaultButton.getFont().getSize() - DesignerFonts.getSizeDecrement()));
        installLogCheckBox = new ThemedCheckBox("Generate Install Log During Installation");
        plainTextRadio = new ThemedRadioButton("Plain Text Format");
        xmlRadio = new ThemedRadioButton("XML Format");
        // Putting both format radios in one ButtonGroup makes them exclusive. setup picks one from
        // the stored format: 0 means XML and 1 means plain text.
        logFormatGroup.add(xmlRadio);
        logFormatGroup.add(plainTextRadio);
        vmFolderLabel = new ThemedLabel("VM Install Folder:");
        vmFolderChooser = new MagicFolderChoice();
        vmFolderChooser.setFont(new Font(vmFolderChooser.getFont().getName(), vmFolderChooser.getFont().getStyle(), vmFolderChooser.getFont().getSize() - DesignerFonts.getSizeDecrement()));
        vmFolderSeparatorLabel = new ThemedLabel("/");
        jreDirectoryField = new ValidatedTextField();
        jreDirectoryField.setRejectedChars("\\/:*?\"<>|");
        bundledVmLabel = new ThemedLabel("Install bundled virtual machine...");
        vmGroup = new ButtonGroup();
        // LaunchAnywhere starts selected, so the group has a choice before setup applies the
        // stored mode.
        vmAlwaysRadio = new ThemedRadioButton("Always", false);
        vmLaunchAnywhereRadio = new ThemedRadioButton("Only when installing a LaunchAnywhere", true);
        vmNeverRadio = new ThemedRadioButton("Never", false);
        vmGroup.add(vmAlwaysRadio);
        vmGroup.add(vmLaunchAnywhereRadio);
        vmGroup.add(vmNeverRadio);
        vmKeepCheckBox = new ThemedCheckBox("Do not remove bundled VM when uninstalling", false);
        // The chooser is first filled from the given set, then the listed folders are removed by
        // id, so they cannot be picked as the VM install folder.
        vmFolderChooser.populate(132871);
        vmFolderChooser.removeFolder(MagicFolder.get(7));
        vmFolderChooser.removeFolder(MagicFolder.get(158));
        vmFolderChooser.removeFolder(MagicFolder.get(16));
        vmFolderChooser.removeFolder(MagicFolder.get(996));
        vmFolderChooser.removeFolder(MagicFolder.get(11));
        vmFolderChooser.removeFolder(MagicFolder.get(2));
        vmFolderChooser.removeFolder(MagicFolder.get(22));
        vmFolderChooser.removeFolder(MagicFolder.get(23));
        vmFolderChooser.removeFolder(MagicFolder.get(25));
        vmFolderChooser.removeFolder(MagicFolder.get(24));
        vmFolderChooser.removeFolder(MagicFolder.get(999));
        vmFolderChooser.removeFolder(MagicFolder.get(998));
        vmFolderChooser.removeFolder(MagicFolder.get(997));
        vmFolderChooser.removeFolder(MagicFolder.get(993));
        // The item listener is added only after the chooser has been filled and trimmed.
        vmFolderChooser.addItemListener(this);
        ThemedLabel titleBarNote = new ThemedLabel("(Displayed on Title Bar of Install Steps)");
        titleBarNote.setFont(DesignerFonts.smallFont);
        // Both image path fields are read-only. They change only through the Choose and Default
        // buttons, which store the value and then refresh the field through setup.
        splashPathField.setEditable(false);
        panelPathField.setEditable(false);
        // Text fields report through textActionPerformed, and buttons, check boxes and radios
        // through actionPerformed. All of them dispatch by comparing the event source with these
        // fields.
        productNameField.addTextListener(this);
        installerNameField.addTextListener(this);
        splashChooseButton.addActionListener(this);
        splashPreviewButton.addActionListener(this);
        splashDefaultButton.addActionListener(this);
        panelChooseButton.addActionListener(this);
        panelPreviewButton.addActionListener(this);
        panelDefaultButton.addActionListener(this);
        installLogCheckBox.addActionListener(this);
        plainTextRadio.addActionListener(this);
        xmlRadio.addActionListener(this);
        jreDirectoryField.addTextListener(this);
        vmAlwaysRadio.addActionListener(this);
        vmLaunchAnywhereRadio.addActionListener(this);
        vmNeverRadio.addActionListener(this);
        vmKeepCheckBox.addActionListener(this);
        GridBagPanel productPanel = new GridBagPanel();
        productPanel.setBackground(getBackground());
        productPanel.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(), " Project Information ", TitledBorder.LEFT, TitledBorder.TOP, DesignerFonts.titleFont));
        productPanel.addComponent(productNameLabel, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), GridBagConstraints.WEST, 0, 0);
        productPanel.addComponent(productNameField, 1, 0, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), GridBagConstraints.WEST, 1, 0);
        productPanel.addComponent(titleBarNote, 1, 1, 0, 1, GridBagConstraints.NONE, new Insets(0, 15, 0, 0), GridBagConstraints.WEST, 1, 0);
        productPanel.addComponent(installerNameLabel, 0, 2, 1, 1, GridBagConstraints.NONE, new Insets(10, 10, 8, 0), GridBagConstraints.WEST, 0, 0);
        productPanel.addComponent(installerNameField, 1, 2, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 8, 10), GridBagConstraints.WEST, 1, 0);
        GridBagPanel versionPanel = new GridBagPanel();
        versionPanel.setBackground(getBackground());
        versionPanel.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(), " Default Installation Folders ", TitledBorder.LEFT, TitledBorder.TOP, DesignerFonts.titleFont));
        versionPanel.addComponent(defaultFoldersNote, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 8, 0), GridBagConstraints.WEST, 1, 0);
        GridBagPanel installLogPanel = new GridBagPanel();
        installLogPanel.setBackground(getBackground());
        installLogPanel.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(), " Installation Log ", TitledBorder.LEFT, TitledBorder.TOP, DesignerFonts.titleFont));
        // The log check box and the two format radios sit side by side in one row.
        installLogPanel.addComponent(installLogCheckBox, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(-2, 10, 5, 0), GridBagConstraints.WEST, 1, 0);
        installLogPanel.addComponent(xmlRadio, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(-2, 10, 5, 0), GridBagConstraints.WEST, 1, 0);
        installLogPanel.addComponent(plainTextRadio, 2, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(-2, 10, 5, 0), GridBagConstraints.WEST, 1, 0);
        GridBagPanel splashPanel = new GridBagPanel();
        splashPanel.setBackground(getBackground());
        splashPanel.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(), " Installer Splash Screen Image ", TitledBorder.LEFT, TitledBorder.TOP, DesignerFonts.titleFont));
        GridBagPanel splashButtonPanel = new GridBagPanel();
        // One row, three columns and a 5-pixel gap give the Choose, Default and Preview buttons
        // equal widths.
        splashButtonPanel.setLayout(new GridLayout(1, 3, 5, 0));
        splashButtonPanel.add(splashChooseButton);
        splashButtonPanel.add(splashDefaultButton);
        splashButtonPanel.add(splashPreviewButton);
        splashPanel.addComponent(splashFileLabel, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 10, 8, 0), GridBagConstraints.CENTER, 0, 0);
        splashPanel.addComponent(splashPathField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 8, 0), GridBagConstraints.CENTER, 1, 0);
        splashPanel.addComponent(splashButtonPanel, 2, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 10, 8, 10), GridBagConstraints.CENTER, 0, 0);
        GridBagPanel panelImagePanel = new GridBagPanel();
        panelImagePanel.setBackground(getBackground());
        panelImagePanel.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(), " Default Installer/Uninstaller Panel Image ", TitledBorder.LEFT, TitledBorder.TOP, DesignerFonts.titleFont));
        GridBagPanel panelButtonPanel = new GridBagPanel();
        panelButtonPanel.setLayout(new GridLayout(1, 3, 5, 0));
        panelButtonPanel.add(panelChooseButton);
        panelButtonPanel.add(panelDefaultButton);
        panelButtonPanel.add(panelPreviewButton);
        panelImagePanel.addComponent(panelFileLabel, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 10, 8, 0), GridBagConstraints.CENTER, 0, 0);
        panelImagePanel.addComponent(panelPathField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 8, 0), GridBagConstraints.CENTER, 1, 0);
        panelImagePanel.addComponent(panelButtonPanel, 2, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 10, 8, 10), GridBagConstraints.CENTER, 0, 0);
        GridBagPanel bundledVmPanel = new GridBagPanel();
        bundledVmPanel.setBackground(getBackground());
        bundledVmPanel.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(), " Bundled Virtual Machine ", TitledBorder.LEFT, TitledBorder.TOP, DesignerFonts.titleFont));
        bundledVmPanel.addComponent(bundledVmLabel, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), GridBagConstraints.NORTHWEST, 0, 0);
        GridBagPanel altPanel = new GridBagPanel();
        // Four rows stack the three VM mode radios above the keep-VM check box.
        altPanel.setLayout(new GridLayout(4, 1, 0, 0));
        altPanel.add(vmAlwaysRadio);
        altPanel.add(vmLaunchAnywhereRadio);
        altPanel.add(vmNeverRadio);
        altPanel.add(vmKeepCheckBox);
        bundledVmPanel.addComponent(altPanel, 0, 1, 1, 0, GridBagConstraints.NONE, new Insets(0, 10, 8, 0), GridBagConstraints.WEST, 0, 1);
        bundledVmPanel.addComponent(vmFolderLabel, 1, 0, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 10), GridBagConstraints.WEST, 1, 0);
        bundledVmPanel.addComponent(vmFolderChooser, 1, 1, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 0, 0);
        bundledVmPanel.addComponent(vmFolderSeparatorLabel, 2, 1, 1, 1, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), GridBagConstraints.WEST, 0, 0);
        bundledVmPanel.addComponent(jreDirectoryField, 3, 1, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 10), GridBagConstraints.WEST, 1, 0);
        // An empty label under the folder row takes up spare space, so the widgets above stay at
        // the top of the VM panel.
        bundledVmPanel.addComponent(new ThemedLabel(), 1, 2, 0, 0, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 1, 1);
        // row is incremented before each top-level add, so the panels stack in order with no gaps
        // whatever the flags.
        int row = 0;
        addComponent(productPanel, 0, row, 0, 1, GridBagConstraints.BOTH, new Insets(5, 10, 0, 10), GridBagConstraints.NORTH, 1, 0);
        addComponent(versionPanel, 0, ++row, 0, 1, GridBagConstraints.BOTH, new Insets(5, 10, 0, 10), GridBagConstraints.WEST, 1, 0);
        // The install log panel appears only if this feature flag is on, and it has no
        // placeholder; when it is off, every later panel moves up one row.
        if (Installer.featureIsEnabled(134217728L)) {
            addComponent(installLogPanel, 0, ++row, 0, 1, GridBagConstraints.BOTH, new Insets(5, 10, 0, 10), GridBagConstraints.WEST, 1, 0);
        }
        // When image support is off, two empty labels take the two image rows, so the row count
        // stays as if both panels were there.
        if (Installer.featureIsEnabled(131072L)) {
            addComponent(splashPanel, 0, ++row, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 10), GridBagConstraints.WEST, 1, 0);
            addComponent(panelImagePanel, 0, ++row, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 10), GridBagConstraints.WEST, 1, 0);
        } else {
            addComponent(new ThemedLabel(), 0, ++row, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 10), GridBagConstraints.WEST, 1, 0);
            addComponent(new ThemedLabel(), 0, ++row, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 10), GridBagConstraints.WEST, 1, 0);
        }
        // The VM panel, or its empty placeholder, is the last row and is added with different
        // trailing weight arguments from the rows above.
        if (Installer.featureIsEnabled(262144L)) {
            addComponent(bundledVmPanel, 0, ++row, 0, 0, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 10), GridBagConstraints.NORTHWEST, 1, 1);
        } else {
            addComponent(new ThemedLabel(), 0, ++row, 0, 0, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 10, 10), GridBagConstraints.NORTHWEST, 1, 1);
        }
    }

    /**
     * Left empty on purpose: listeners passed here are dropped, and changes reach the installer
     * only through CustomizerPanel.firePropertyChange.
     */
    public void addPropertyChangeListener(PropertyChangeListener l) {
    }

    /**
     * Also empty, so removing a listener does nothing, in step with the add method above.
     */
    public void removePropertyChangeListener(PropertyChangeListener l) {
    }

    /**
     * Refreshes every widget from the current Installer. It is called by the image buttons after
     * they store a change, so it must run only after createUI has built the widgets.
     */
    public void setup() {
        productNameField.setText(getInstaller().getProductName());
        installerNameField.setText(getInstaller().getInstallerName());
        // The stored install directory is an id; MagicFolder.get turns it back into the folder
        // object the chooser selects.
        vmFolderChooser.selectFolder(MagicFolder.get(getInstaller().getJREInstallDirectory()));
        jreDirectoryField.setText(getInstaller().getJREDirectoryName());
        installLogCheckBox.setSelected(getInstaller().getInstallLogEnabled());
        // A format other than 0 or 1 selects neither radio in the UI.
        xmlRadio.setSelected(getInstaller().getInstallLogFormat() == 0);
        plainTextRadio.setSelected(getInstaller().getInstallLogFormat() == 1);
        // The format radios are enabled only while the install log is on, the same as when the
        // check box is toggled.
        xmlRadio.setEnabled(getInstaller().getInstallLogEnabled());
        plainTextRadio.setEnabled(getInstaller().getInstallLogEnabled());
        // Modes 1, 2 and 4 match the Always, LaunchAnywhere-only and Never radios. Any other value
        // leaves the radio selection and the keep box's enabled state as they were.
        if (getInstaller().getBundledJREInstall() == 1) {
            vmAlwaysRadio.setSelected(true);
            vmKeepCheckBox.setEnabled(true);
        } else if (getInstaller().getBundledJREInstall() == 2) {
            vmLaunchAnywhereRadio.setSelected(true);
            vmKeepCheckBox.setEnabled(true);
        } else if (getInstaller().getBundledJREInstall() == 4) {
            vmNeverRadio.setSelected(true);
            vmKeepCheckBox.setEnabled(false);
        }
        // The check box shows "do not remove", so it is the inverse of uninstallJRE: true there
        // leaves the box cleared.
        vmKeepCheckBox.setSelected(!getInstaller().getUninstallJRE());
        // Directory and file name are joined as they are, with no separator added, to show one
        // path.
        splashPathField.setText(getInstaller().getUserSplashPath() + getInstaller().getUserSplashName());
        panelPathField.setText(getInstaller().getPanelImagePath() + getInstaller().getPanelImageName());
    }

    /**
     * Sends the id of the chooser's current folder as JREInstallDirectory. There is no check on
     * the event's state, so every item event from the chooser sends the current selection again.
     */
    public void itemStateChanged(ItemEvent ie) {
        if ((Component)ie.getSource() == vmFolderChooser) {
            CustomizerPanel.firePropertyChange(getInstaller(), "JREInstallDirectory", null, new Integer(vmFolderChooser.getSelectedFolder().getId()));
        }
    }

    /**
     * Handles every button, check box and radio by comparing the event source with the fields.
     * Each branch either fires installer property changes or opens a dialog.
     */
    public void actionPerformed(ActionEvent e) {
        Component source = (Component)e.getSource();
        if (source == splashChooseButton) {
            ZeroGFileDialog fb = new ZeroGFileDialog(GfxUtil.getParentFrame(this), "Select Image File", FileDialog.LOAD);
            CenteredDialog.centerOnParent(fb);
            fb.setVisible(true);
            // Nothing is stored if the user cancels or picks something that is not an image; setup
            // still runs and shows the old path.
            if (fb.isImageFile()) {
                // Path and name are stored before the size is read, so they stay changed even if
                // loading the image fails below.
                CustomizerPanel.firePropertyChange(getInstaller(), "userSplashPath", null, fb.getDirectory());
                CustomizerPanel.firePropertyChange(getInstaller(), "userSplashName", null, fb.getFile());
                // Height and width are read with a new DummyComponent as the image observer. Any
                // exception while loading or measuring is printed and skipped, so the stored
                // splash size is left unchanged.
                try {
                    Image img = GfxUtil.loadImage(fb.getDirectory() + fb.getFile());
                    DummyComponent iow = new DummyComponent();
                    CustomizerPanel.firePropertyChange(getInstaller(), "splashHeight", null, new Integer(img.getHeight(iow)));
                    CustomizerPanel.firePropertyChange(getInstaller(), "splashWidth", null, new Integer(img.getWidth(iow)));
                } catch (Exception ex) {
                    System.err.println("Couldn't get size of splash screen.");
                    ex.printStackTrace();
                }
            }
            // Refreshes the read-only path field from the installer and not from the dialog.
            setup();
        } else if (source == splashDefaultButton) {
            // No or closing the dialog changes nothing.
            switch (JOptionPane.showConfirmDialog(this, "Are you sure you want to use the default image?", "Use default image?", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE)) {
                // On Yes the default splash location is stored, its size is measured the same way
                // as a chosen file, and the fields are refreshed.
                case JOptionPane.YES_OPTION: {
                    CustomizerPanel.firePropertyChange(getInstaller(), "userSplashPath", null, Installer.defaultSplashPath);
                    CustomizerPanel.firePropertyChange(getInstaller(), "userSplashName", null, Installer.defaultSplashName);
                    try {
                        Image img = GfxUtil.loadImage(Installer.defaultSplashPath + Installer.defaultSplashName);
                        DummyComponent iow = new DummyComponent();
                        CustomizerPanel.firePropertyChange(getInstaller(), "splashHeight", null, new Integer(img.getHeight(iow)));
                        CustomizerPanel.firePropertyChange(getInstaller(), "splashWidth", null, new Integer(img.getWidth(iow)));
                    } catch (Exception ex) {
                        System.err.println("Couldn't get size of splash screen.");
                        ex.printStackTrace();
                    }
                    setup();
                    break;
                }
            }
        } else if (source == panelChooseButton) {
            ZeroGFileDialog fb = new ZeroGFileDialog(GfxUtil.getParentFrame(this), "Select Image File", FileDialog.LOAD);
            CenteredDialog.centerOnParent(fb);
            fb.setVisible(true);
            // Panel images store only path and name, and no size, unlike the splash image.
            if (fb.isImageFile()) {
                CustomizerPanel.firePropertyChange(getInstaller(), "panelImagePath", null, fb.getDirectory());
                CustomizerPanel.firePropertyChange(getInstaller(), "panelImageName", null, fb.getFile());
            }
            // Runs even after a cancel, showing the path still stored in the installer.
            setup();
        } else if (source == panelDefaultButton) {
            // Only Yes stores the default panel image location; No or closing the dialog changes
            // nothing.
            switch (JOptionPane.showConfirmDialog(this, "Are you sure you want to use the default image?", "Use default image?", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE)) {
                case JOptionPane.YES_OPTION: {
                    CustomizerPanel.firePropertyChange(getInstaller(), "panelImagePath", null, Installer.defaultPanelImagePath);
                    CustomizerPanel.firePropertyChange(getInstaller(), "panelImageName", null, Installer.defaultPanelImageName);
                    setup();
                    break;
                }
            }
        } else if (source == panelPreviewButton) {
            // The field text goes through ZGPathManager.getSubstitutedFilePath before loading, so
            // a stored path with variables resolves to a real file for the preview.
            Image img = GfxUtil.loadImageFromSpecifier(ZGPathManager.getInstance().getSubstitutedFilePath(panelPathField.getText()), this);
            PreviewDialog preview = new PreviewDialog(GfxUtil.getParentFrame(this), img, true);
            preview.setVisible(true);
        } else if (source == splashPreviewButton) {
            // The splash preview resolves the field text the same way as the panel preview, then
            // shows it in a PreviewDialog.
            Image img = GfxUtil.loadImageFromSpecifier(ZGPathManager.getInstance().getSubstitutedFilePath(splashPathField.getText()), this);
            PreviewDialog preview = new PreviewDialog(GfxUtil.getParentFrame(this), img, true);
            preview.setVisible(true);
        } else if (source == splashPreviewButton) {
            Image img = GfxUtil.loadImageFromSpecifier(splashPathField.getText(), this);
            PreviewDialog preview = new PreviewDialog(GfxUtil.getParentFrame(this), img, true);
            preview.setVisible(true);
        } else if (source == installLogCheckBox) {
            // The check box state is stored as installLogEnabled, and the format radios are
            // enabled or disabled to match it.
            CustomizerPanel.firePropertyChange(getInstaller(), "installLogEnabled", null, new Boolean(installLogCheckBox.isSelected()));
            xmlRadio.setEnabled(installLogCheckBox.isSelected());
            plainTextRadio.setEnabled(installLogCheckBox.isSelected());
        } else if (source == xmlRadio) {
            if (xmlRadio.isSelected()) {
                // The format is set on the installer directly, and the value read back is then
                // fired, so both the setter and the property listeners see 0 for XML.
                getInstaller().setInstallLogFormat(0);
                CustomizerPanel.firePropertyChange(getInstaller(), "installLogFormat", null, new Integer(getInstaller().getInstallLogFormat()));
            }
        } else if (source == plainTextRadio) {
            if (plainTextRadio.isSelected()) {
                getInstaller().setInstallLogFormat(1);
                CustomizerPanel.firePropertyChange(getInstaller(), "installLogFormat", null, new Integer(getInstaller().getInstallLogFormat()));
            }
        } else if (source == vmAlwaysRadio) {
            // Always stores mode 1 and turns on the keep-VM box, the directory name field and the
            // folder chooser, because a VM may be installed.
            CustomizerPanel.firePropertyChange(getInstaller(), "bundledJREInstall", null, new Integer(1));
            vmKeepCheckBox.setEnabled(true);
            jreDirectoryField.setEnabled(true);
            vmFolderChooser.setEnabled(true);
        } else if (source == vmLaunchAnywhereRadio) {
            // LaunchAnywhere-only stores mode 2 and turns on the same three VM widgets as Always.
            CustomizerPanel.firePropertyChange(getInstaller(), "bundledJREInstall", null, new Integer(2));
            vmKeepCheckBox.setEnabled(true);
            jreDirectoryField.setEnabled(true);
            vmFolderChooser.setEnabled(true);
        } else if (source == vmNeverRadio) {
            // Never stores mode 4 and disables the three VM widgets, because no bundled VM will be
            // installed.
            CustomizerPanel.firePropertyChange(getInstaller(), "bundledJREInstall", null, new Integer(4));
            vmKeepCheckBox.setEnabled(false);
            jreDirectoryField.setEnabled(false);
            vmFolderChooser.setEnabled(false);
        } else if (source == vmKeepCheckBox) {
            // Stores the inverse of the check box: checking "do not remove" sets uninstallJRE to
            // false.
            CustomizerPanel.firePropertyChange(getInstaller(), "uninstallJRE", null, new Boolean(!vmKeepCheckBox.isSelected()));
        }
    }

    /**
     * Handles text edits from the product name, installer name and JRE directory fields. Each one
     * is stored under its own property name.
     */
    public void textActionPerformed(ZGSimpleTextEvent e) {
        Component source = (Component)e.getSource();
        // The product name is stored as it is, with no checks.
        if (source == productNameField) {
            CustomizerPanel.firePropertyChange(getInstaller(), "productName", null, productNameField.getText());
        } else if (source == installerNameField) {
            // The warning is shown only while the preference for askKey is true, and a key never
            // saved counts as true.
            final Preferences prefs = Preferences.getInstance();
            final String askKey = "ask.InstallerNameSpaces";
            final String name = installerNameField.getText();
            // A name of 9 or more characters, or one with a space, triggers the warning. For
            // example "MyInstall" (9 characters) or "My Setup" would trigger it, but "Setup" would
            // not.
            if ((name.length() >= 9 || name.indexOf(" ") != -1) && prefs.getBooleanOrDefaultTrue(askKey)) {
                final String[] messages = { "Some platforms only support file names in 8.3", "format when reading from ISO-9660 CD-ROMs.", "\n", "If you plan to distribute your installers via", "CD-ROM, limit the name of your installer to", "8 characters.", "\n", "\n", "Also, you may have entered some spaces in the", "Installer Name field.", "\n", "Each space will get replaced with %20 in the", "Web Installer and in the HTML pages." };
                // The prompt opens only if none is open, the panel is on screen, and it has not
                // been shown before on this instance.
                if (this.warningDialog == null && this.isShowing() && !this.warningShown) {
                    (this.warningDialog = new ZeroGDontAskAgainPrompt()).setCheckboxLabel("Don't show again");
                    // The prompt runs on its own thread, so this handler returns at once and the
                    // name is stored below without waiting for the user.
                    new Thread() {
                        @Override
                        public void run() {
                            TProjInfo.this.warningDialog.showOptionDialog(TProjInfo.this, "Warning", messages, JOptionPane.WARNING_MESSAGE, new String[] { "OK" });
                            // Ticking "Don't show again" saves false under askKey, which turns the
                            // warning off in later sessions.
                            prefs.setBoolean(askKey, !TProjInfo.this.warningDialog.isDontAskAgain());
                            prefs.save();
                            // Clearing the dialog reference after dismissal lets the guard above
                            // accept a new prompt; warningShown still blocks it on this instance.
                            TProjInfo.this.warningShown = true;
                            TProjInfo.this.warningDialog = null;
                        }
                    }.start();
                }
            }
            // A name of 28 characters or more triggers the Mac warning, so 27 is the longest name
            // that passes without it.
            if (name.length() >= 28) {
                final String[] macmessages = { "Mac OS does not support file names greater than", "31 characters. InstallAnywhere requires 4 characters", "for its own use.", "\n", "If you plan to build installers for Mac OS, limit the", "name of your installer to 27 characters." };
                // The flag is set on this thread right after the dialog thread starts, so further
                // keystrokes do not open more dialogs while it is up.
                if (!this.macWarningShown) {
                    new Thread() {
                        @Override
                        public void run() {
                            JOptionPane.showMessageDialog(TProjInfo.this, macmessages, "Warning - 27 character limit.", JOptionPane.WARNING_MESSAGE);
                        }
                    }.start();
                    this.macWarningShown = true;
                }
            }
            // The installer name is stored whether or not a warning appeared. The designer frame's
            // title is then updated, which needs this panel to be inside a DesignerFrame, or the
            // cast fails.
            CustomizerPanel.firePropertyChange(getInstaller(), "installerName", null, installerNameField.getText());
            ((DesignerFrame)GfxUtil.getParentFrame(this)).updateTitle();
        } else if (source == jreDirectoryField) {
            // The JRE folder name is stored as typed. Its rejected characters were already blocked
            // in buildComponents.
            CustomizerPanel.firePropertyChange(getInstaller(), "JREDirectoryName", null, jreDirectoryField.getText());
        }
    }
}
