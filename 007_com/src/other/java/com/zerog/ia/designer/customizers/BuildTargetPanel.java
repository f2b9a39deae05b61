/*
 * Provides the Swing editor panel for one build target inside a build configuration, keeping its
 * widgets and the target object in step. The constructor builds the widgets, lays them out and
 * registers this panel as their only listener, but does not fill them; populateFields must be
 * called to copy the target's values in. After that, actionPerformed and handleTextChange write
 * each edit straight back to the target, flag the installer as needing save and rebuild through
 * the tree's model, and usually rerun updateEnabledStates. updateEnabledStates and
 * updateVisibility derive which controls are enabled or shown from the checkbox and radio
 * selections and the target's platform type. A modal inner dialog lets the user pick a JVM
 * resolution spec, which is appended to the target's ordered spec list shown in jvmSpecList.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.build.BuildConfiguration;
import com.zerog.ia.designer.build.BuildTarget;
import com.zerog.ia.designer.util.DiscoverJavaVMSpecFileUtility;
import com.zerog.ia.installer.jvmresolution.JVMResolutionFileSpec;
import com.zerog.util.IAResourceBundle;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;
import javax.swing.JTree;
import javax.swing.border.TitledBorder;
import javax.swing.tree.TreeModel;

import unnamed.CustomizerPanel;
import unnamed.FeatureFlags;
import unnamed.ActionButton;
import unnamed.TextLabel;
import unnamed.BaseDialog;
import unnamed.WindowUtils;
import unnamed.ValidatedTextField;
import unnamed.UiConstants;
import unnamed.PanelBorder;
import unnamed.SpecJList;
import unnamed.ItemComboBox;
import unnamed.VmEntry;
import unnamed.OptionCheckBox;
import unnamed.RadioGroup;
import unnamed.TextChangeEvent;
import unnamed.TextChangeListener;

/**
 * Acts as both action listener and text-change listener for its own widgets; each handler
 * identifies the widget by comparing the event source against the fields.
 */
public class BuildTargetPanel extends CustomizerPanel implements ActionListener, TextChangeListener {
    /**
     * The target being edited; populateFields, both handlers and the enable and visibility logic
     * read it directly, so it must be set before any of them run.
     */
    public BuildTarget target;
    /**
     * Owning configuration; in this class it is used only by the delete button, which removes the
     * target from its build target list.
     */
    public BuildConfiguration configuration;
    /**
     * Tree that lists the targets; markDirty reaches the installer through its model, and the
     * delete handler clears its selection and repaints it. markDirty checks it for null, while the
     * delete handler uses it directly.
     */
    public JTree tree;

    /**
     * Large title label that shows the output directory; handleTextChange copies every edit of
     * outputDirField into it.
     */
    private TextLabel outputDirLabel;
    private TextLabel buildTargetNameLabel;
    private ValidatedTextField outputDirField;
    private TextLabel platformTypeLabel;
    /**
     * Offers the platforms from BuildTarget.getAvailableBuildPlatforms; choosing one changes the
     * target's platform, refills bundledVmCombo and may clear the JVM specs.
     */
    private ItemComboBox platformCombo;

    /**
     * Controls for builds without a bundled VM: the checkbox gates three mutually exclusive
     * radios, grouped in createComponents, two of which carry a download URL field.
     */
    private OptionCheckBox buildNoVmCheckBox;
    private JRadioButton withoutVmExitRadio;
    private JRadioButton withoutVmDownloadRadio;
    private ValidatedTextField withoutVmDownloadUrlField;

    /**
     * One MD5 checkbox and hash field pair for each download radio; a hash field is enabled only
     * when its radio is chosen and its checkbox is selected.
     */
    private OptionCheckBox md5CheckSearchDownloadBox;
    private OptionCheckBox md5CheckDontSearchBox;
    private ValidatedTextField md5HashSearchField;
    private ValidatedTextField md5HashDontSearchField;

    /**
     * Direct-download radio and its URL field, stored by option code 12 and
     * setWithoutVmDirectDownloadUrl.
     */
    private JRadioButton withoutVmDirectDownloadRadio;
    private ValidatedTextField withoutVmDirectDownloadUrlField;

    /**
     * Controls for builds that bundle a VM; updateVisibility enables the checkbox only while
     * bundledVmCombo has at least one item.
     */
    private OptionCheckBox buildWithVmCheckBox;
    private JRadioButton withVmSearchRadio;
    private JRadioButton withVmDontSearchRadio;

    /**
     * Shows the target's JVM resolution specs in the same order as the target's list, so a list
     * index is also an index into that list; the up and down handlers depend on this.
     */
    private SpecJList jvmSpecList;
    private ActionButton addButton;
    private ActionButton removeButton;
    private ActionButton upButton;
    private ActionButton downButton;
    /**
     * Bordered panel holding the spec list and its buttons, created in layoutComponents;
     * updateVisibility hides it for Mac and pure Java targets.
     */
    private CustomizerPanel jvmPanel;
    private CustomizerPanel mainPanel;


    /**
     * Launcher type radios; graphical matches launcher code 90 and console is written as 91.
     */
    private JRadioButton graphicalLauncherRadio;
    private JRadioButton consoleLauncherRadio;

    final private Font defaultFont = UiConstants.defaultFont;

    private TextLabel bundledVmLabel;
    private ItemComboBox bundledVmCombo;

    private ActionButton deleteButton;

    /**
     * The constructor assigns one instance, but layoutComponents replaces it with a new panel
     * before adding it, so only the replacement is laid out and toggled by updateEnabledStates.
     */
    private CustomizerPanel launcherPanel;

    /**
     * Constructor.
     *
     * @param c the BuildConfiguration to which this Target belongs.
     * @param t the individual target to be manipulated.
     * @param editTree the tree.
     */
    public BuildTargetPanel(final BuildConfiguration c, BuildTarget t, final JTree editTree) {
        // The spec list and add and remove buttons are made here, ahead of createComponents,
        // because createComponents sets jvmSpecList's sizes and would fail on a null field.
        this.jvmSpecList = new SpecJList();
        this.addButton = new ActionButton(IAResourceBundle.getValue("Designer.Customizer.DialogAddRules.add"));
        this.removeButton = new ActionButton(IAResourceBundle.getValue("Designer.Customizer.TAbstractPrePostActionCust.remove"));
        this.launcherPanel = new CustomizerPanel();


        target = t;
        configuration = c;
        tree = editTree;

        // Order matters: layoutComponents places the widgets createComponents made, and
        // addListeners registers on both sets. No values are loaded here; callers must call
        // populateFields afterwards.
        createComponents();
        layoutComponents();
        addListeners();
    }

    /**
     * Will take the target it was constructed with
     * and setup the fields and checkboxes and radio buttons
     * with those values.
     */
    public void populateFields() {
        // The same output directory string fills both the title label and the editable field.
        outputDirLabel.setText(target.getOutputDir());
        outputDirField.setText(target.getOutputDir());
        platformCombo.setSelectedItem(target.getPlatformType());

        // The two build-mode checkboxes are set first because updateEnabledStates, called at the
        // end, reads their selection.
        buildNoVmCheckBox.setSelected(target.isBuildNoVM());
        this.buildWithVmCheckBox.setSelected(target.isBuildWithVM());

        // populate "search for without VM" options
        withoutVmExitRadio.setSelected(target.getWithoutVmSearchOption() == 10);
        // Codes 10, 11 and 12 select the exit, search-and-download and direct-download radios, the
        // same values actionPerformed writes back when a radio is chosen.
        withoutVmDownloadRadio.setSelected(target.getWithoutVmSearchOption() == 11);
        withoutVmDownloadUrlField.setText(target.getWithoutVmSearchForVmIfNotFoundDownloadUrl());
        // The MD5 flags and hashes are loaded whatever radio is chosen; updateEnabledStates
        // decides later which of them can be edited.
        md5CheckSearchDownloadBox.setSelected(
            target.isMd5CheckApplicable_search_notFound_download());
        md5HashSearchField.setText(target.getMd5CheckHash_search_notFound_download());

        withoutVmDirectDownloadRadio.setSelected(target.getWithoutVmSearchOption() == 12);
        withoutVmDirectDownloadUrlField.setText(target.getWithoutVmDirectDownloadUrl());
        md5CheckDontSearchBox.setSelected(target.isMd5CheckApplicable_dontSearch_download());
        md5HashDontSearchField.setText(target.getMd5CheckHash_dontSearch_download());

        // Populate "search for with VM" options.
        withVmSearchRadio.setSelected(target.getWithVMSearchOption() == 20);
        // Codes 20 and 21 map to the search and don't-search radios, matching the values
        // actionPerformed writes.
        withVmDontSearchRadio.setSelected(target.getWithVMSearchOption() == 21);

        // Only code 90 selects the graphical launcher; any other value, 91 included, selects
        // console, and both radios are set explicitly so neither keeps a stale state.
        if (target.getWin32InstallerLauncherType() == 90) {
            graphicalLauncherRadio.setSelected(true);
            consoleLauncherRadio.setSelected(false);
        } else {
            graphicalLauncherRadio.setSelected(false);
            consoleLauncherRadio.setSelected(true);
        }

        // Bundled VMs come from the platform type; when it returns null the combo keeps whatever
        // items it already had.
        java.util.Vector bundledVms = target.getPlatformType().getBundledVms();
        if (bundledVms != null) {
            bundledVmCombo.setItems(bundledVms);
            String selectedItem = target.getBundledVM();
            // Linear search by name for the target's bundled VM; the loop ends at the first match
            // because it also tests foundIndex. Example: names A, B, C with target VM B gives
            // foundIndex 1.
            int i = 0;
            Enumeration enumeration = bundledVms.elements();
            int foundIndex = -1;
            while (enumeration.hasMoreElements() && foundIndex == -1) {
                VmEntry currentEntry = (VmEntry) enumeration.nextElement();
                if (currentEntry.getName().equals(selectedItem)) {
                    foundIndex = i;
                }
                i++;
            }
            // Without a match the combo keeps the selection that setItems left, and the target's
            // stored name is not changed.
            if (foundIndex != -1) {
                bundledVmCombo.setSelectedIndex(foundIndex);
                bundledVmCombo.setSelectedItem(bundledVms.get(foundIndex));
            }
        }
        // The specs are reloaded before updateEnabledStates because it reads jvmSpecList.count()
        // to decide whether up and down can be used.
        reloadJvmSpecs();
        updateEnabledStates();
    }

    /**
     * Reload the JVM Spec list from the target's JVM resolution file specs.
     */
    private void reloadJvmSpecs() {
        // Rebuilt from scratch on every call, so the list holds exactly the target's current specs
        // in the target's order.
        jvmSpecList.clearSpecs();
        Iterator iter = target.getJvmResolutionFileSpecs().iterator();
        while (iter != null && iter.hasNext()) {
            Object elt = iter.next();
            jvmSpecList.addSpec(elt);
        }
    }

    /**
     * Visible/enabled state is based on the build platform type, and
     * what kind of installer we are (for instance, don't show JVM
     * stuff if it's a Generic Unix installer).
     */
    private void updateEnabledStates() {
        // First disable everything.
        this.withVmSearchRadio.setEnabled(false);
        this.withVmDontSearchRadio.setEnabled(false);
        this.bundledVmCombo.setEnabled(false);

        this.withoutVmExitRadio.setEnabled(false);

        // Search only option
        this.withoutVmDownloadRadio.setEnabled(false);
        this.withoutVmDownloadUrlField.setEnabled(false);
        this.md5CheckSearchDownloadBox.setEnabled(false);
        this.md5HashSearchField.setEnabled(false);

        // Don't Search option
        this.withoutVmDirectDownloadRadio.setEnabled(false);
        this.withoutVmDirectDownloadUrlField.setEnabled(false);
        this.md5CheckDontSearchBox.setEnabled(false);
        this.md5HashDontSearchField.setEnabled(false);

        // Enabling the with-VM radios and bundled VM combo depends only on the with-VM checkbox;
        // their visibility is left to updateVisibility.
        if (buildWithVmCheckBox.isSelected()) {
            this.withVmSearchRadio.setEnabled(true);
            this.withVmDontSearchRadio.setEnabled(true);
            this.bundledVmCombo.setEnabled(true);
        }

        // Everything in the without-VM group is enabled first, then narrowed by the chosen radio.
        // Example: checkbox on, search-and-download chosen, its MD5 box off leaves its URL field
        // and MD5 box enabled, its hash field disabled and all direct-download fields disabled.
        if (buildNoVmCheckBox.isSelected()) {
            this.withoutVmExitRadio.setEnabled(true);

            // Search only
            this.withoutVmDownloadRadio.setEnabled(true);
            this.withoutVmDownloadUrlField.setEnabled(true);
            this.md5CheckSearchDownloadBox.setEnabled(true);
            this.md5HashSearchField.setEnabled(true);

            // Don't Search
            this.withoutVmDirectDownloadRadio.setEnabled(true);
            this.withoutVmDirectDownloadUrlField.setEnabled(true);
            this.md5CheckDontSearchBox.setEnabled(true);
            this.md5HashDontSearchField.setEnabled(true);

            if (withoutVmExitRadio.isSelected()) {
                // Exit if not found: no download fields apply
                this.withoutVmDownloadUrlField.setEnabled(false);
                this.md5CheckSearchDownloadBox.setEnabled(false);
                this.md5HashSearchField.setEnabled(false);

                this.withoutVmDirectDownloadUrlField.setEnabled(false);
                this.md5CheckDontSearchBox.setEnabled(false);
                this.md5HashDontSearchField.setEnabled(false);
            } else if (withoutVmDownloadRadio.isSelected()) {
                // Search and Download
                this.withoutVmDirectDownloadUrlField.setEnabled(false);
                this.md5CheckDontSearchBox.setEnabled(false);
                this.md5HashDontSearchField.setEnabled(false);

                // The hash field follows its checkbox only inside this branch; when another radio
                // is chosen it stays disabled whatever the checkbox says.
                if (this.md5CheckSearchDownloadBox.isSelected()) {
                    this.md5HashSearchField.setEnabled(true);
                } else {
                    this.md5HashSearchField.setEnabled(false);
                }
            } else if (withoutVmDirectDownloadRadio.isSelected()) {
                // Don't search; download directly
                this.withoutVmDownloadUrlField.setEnabled(false);
                this.md5CheckSearchDownloadBox.setEnabled(false);
                this.md5HashSearchField.setEnabled(false);

                if (this.md5CheckDontSearchBox.isSelected()) {
                    this.md5HashDontSearchField.setEnabled(true);
                } else {
                    this.md5HashDontSearchField.setEnabled(false);
                }
            }
        }

        // Visibility is applied after enablement and only changes visibility plus the with-VM
        // checkbox's enabled state, so the enablement set above is kept.
        updateVisibility();

        // The launcher type applies only when the platform is WINDOWS_BUILD_PLATFORM, compared by
        // identity.
        if (target.getPlatformType() != BuildTarget.WINDOWS_BUILD_PLATFORM) {
            launcherPanel.setVisible(false);
        } else {
            launcherPanel.setVisible(true);
        }

        // Reordering needs at least two specs; the up and down handlers repeat this check, so a
        // stale enabled state cannot move anything with one entry.
        if (jvmSpecList.count() > 1) {
            upButton.setEnabled(true);
            downButton.setEnabled(true);
        } else {
            upButton.setEnabled(false);
            downButton.setEnabled(false);
        }

        // With feature flag 15 on, the output directory, platform and delete button are locked;
        // nothing in this class enables them again once this runs.
        if (FeatureFlags.isEnabled(15)) {
            outputDirField.setEditable(false);
            platformCombo.setEnabled(false);
            deleteButton.setEnabled(false);
        }

    }

    /**
     * Chooses what to show by comparing the platform type against the BuildTarget constants by
     * identity; Generic Unix hides only the with-VM controls and the bundled VM choice, leaving
     * the other controls as they were.
     */
    private void updateVisibility() {
        if (target.getPlatformType() == BuildTarget.GENERIC_UNIX_BUILD_PLATFORM) {
            buildWithVmCheckBox.setVisible(false);
            this.withVmSearchRadio.setVisible(false);
            this.withVmDontSearchRadio.setVisible(false);
            bundledVmLabel.setVisible(false);
            bundledVmCombo.setVisible(false);
        } else if (target.getPlatformType() == BuildTarget.MAC_BUILD_PLATFORM
            || target.getPlatformType() == BuildTarget.PURE_JAVA_BUILD_PLATFORM) {
            // Mac and pure Java targets hide every VM control, including the MD5 pairs and the
            // whole spec panel.
            bundledVmLabel.setVisible(false);
            bundledVmCombo.setVisible(false);
            this.withoutVmExitRadio.setVisible(false);
            this.withoutVmDownloadRadio.setVisible(false);
            this.withoutVmDownloadUrlField.setVisible(false);
            this.withoutVmDirectDownloadRadio.setVisible(false);
            this.withoutVmDirectDownloadUrlField.setVisible(false);

            this.md5CheckSearchDownloadBox.setVisible(false);
            this.md5CheckDontSearchBox.setVisible(false);
            this.md5HashSearchField.setVisible(false);
            this.md5HashDontSearchField.setVisible(false);

            buildWithVmCheckBox.setVisible(false);
            this.withVmSearchRadio.setVisible(false);
            this.withVmDontSearchRadio.setVisible(false);

            jvmPanel.setVisible(false);
        } else {
            // Any other platform shows the bundled VM choice, the without-VM radios and URL
            // fields, the with-VM controls and the spec panel.
            bundledVmLabel.setVisible(true);
            bundledVmCombo.setVisible(true);
            this.withoutVmExitRadio.setVisible(true);
            this.withoutVmDownloadRadio.setVisible(true);
            this.withoutVmDownloadUrlField.setVisible(true);
            this.withoutVmDirectDownloadRadio.setVisible(true);
            this.withoutVmDirectDownloadUrlField.setVisible(true);

            buildWithVmCheckBox.setVisible(true);
            this.withVmSearchRadio.setVisible(true);
            this.withVmDontSearchRadio.setVisible(true);
            jvmPanel.setVisible(true);
        }

        // A platform with no bundled VMs cannot build with a VM, so the checkbox is disabled; its
        // selection is not changed here.
        if (bundledVmCombo.getItemCount() <= 0) {
            buildWithVmCheckBox.setEnabled(false);
        } else {
            buildWithVmCheckBox.setEnabled(true);
        }
    }

    /**
     * Add listeners to all the Things.
     */
    private void addListeners() {
        // The panel registers itself on every control: text fields through addTextChangeListener
        // and the rest through addActionListener, so every dispatch goes through the two handlers
        // below.
        outputDirField.addTextChangeListener(this);
        platformCombo.addActionListener(this);


        this.buildNoVmCheckBox.addActionListener(this);
        this.withoutVmExitRadio.addActionListener(this);
        this.withoutVmDownloadRadio.addActionListener(this);
        this.withoutVmDownloadUrlField.addTextChangeListener(this);
        this.withoutVmDirectDownloadRadio.addActionListener(this);
        this.withoutVmDirectDownloadUrlField.addTextChangeListener(this);

        this.md5CheckSearchDownloadBox.addActionListener(this);
        this.md5HashSearchField.addTextChangeListener(this);

        this.md5CheckDontSearchBox.addActionListener(this);
        this.md5HashDontSearchField.addTextChangeListener(this);

        this.buildWithVmCheckBox.addActionListener(this);
        this.withVmSearchRadio.addActionListener(this);
        this.withVmDontSearchRadio.addActionListener(this);

        addButton.addActionListener(this);
        removeButton.addActionListener(this);
        upButton.addActionListener(this);
        downButton.addActionListener(this);

        graphicalLauncherRadio.addActionListener(this);
        consoleLauncherRadio.addActionListener(this);

        deleteButton.addActionListener(this);
        // The bundled VM combo's listener writes the chosen VM's name to the target, so selecting
        // an item in code after this point can reach the target.
        bundledVmCombo.addActionListener(this);
    }

    private void layoutComponents() {
        // One constraints object is reused for every add; any field not reset before an add keeps
        // its earlier value, which is why gridheight 1 and anchor NORTHWEST set here carry through
        // the VM panel.
        GridBagConstraints c = new GridBagConstraints();
        Insets noInsets = new Insets(0, 0, 0, 0);
        // Running row index so rows added only under feature flag 20 leave no gaps. With the flag
        // off, the with-VM checkbox lands on row 2 and the bundled VM row on 4; with it on they
        // land on rows 6 and 9.
        int tempRowPos = 0;

        c.gridheight = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = noInsets;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.weightx = 0;
        c.weighty = 0;

        // First we create the VM builds panel.
        CustomizerPanel p0 = new CustomizerPanel();
        p0.setOpaque(false);

        c.gridx = 0;
        c.gridy = tempRowPos;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.fill = GridBagConstraints.HORIZONTAL;
        p0.add(buildNoVmCheckBox, c);
        tempRowPos++;

        c.gridx = 0;
        c.gridy = tempRowPos;
        c.gridwidth = GridBagConstraints.REMAINDER;
        // A left inset of 15 indents the radios under their checkbox; the MD5 checkboxes below use
        // 30 to sit under their radio.
        c.insets = new Insets(0, 15, 0, 0);
        c.fill = GridBagConstraints.HORIZONTAL;
        p0.add(withoutVmExitRadio, c);
        tempRowPos++;

        // With feature flag 20 off, the download radios, URL fields and MD5 controls are never
        // added, yet populateFields and the enable logic still set them.
        if (FeatureFlags.isEnabled(20)) {
            c.gridx = 0;
            c.gridy = tempRowPos;
            c.gridwidth = 1;
            c.insets = new Insets(0, 15, 0, 0);
            c.fill = GridBagConstraints.NONE;
            p0.add(withoutVmDownloadRadio, c);

            c.gridx = 1;
            c.gridy = tempRowPos;
            c.gridwidth = GridBagConstraints.REMAINDER;
            c.insets = new Insets(0, 5, 0, 0);
            c.fill = GridBagConstraints.HORIZONTAL;
            // These sizes replace the minimum and preferred size createComponents gave this field;
            // its maximum stays at the shared combo size.
            withoutVmDownloadUrlField.setMinimumSize(new Dimension(200, 25));
            withoutVmDownloadUrlField.setPreferredSize(new Dimension(220, 25));
            p0.add(withoutVmDownloadUrlField, c);
            tempRowPos++;

            c.gridx = 0;
            c.gridy = tempRowPos;
            c.gridwidth = 1;
            c.insets = new Insets(0, 30, 0, 0);
            c.fill = GridBagConstraints.NONE;
            p0.add(md5CheckSearchDownloadBox, c);

            c.gridx = 1;
            c.gridy = tempRowPos;
            c.gridwidth = GridBagConstraints.REMAINDER;
            c.insets = new Insets(0, 5, 0, 0);
            c.fill = GridBagConstraints.HORIZONTAL;
            md5HashSearchField.setMinimumSize(new Dimension(150, 25));
            md5HashSearchField.setPreferredSize(new Dimension(150, 25));
            p0.add(md5HashSearchField, c);
            tempRowPos++;

            c.gridx = 0;
            c.gridy = tempRowPos;
            c.gridwidth = 1;
            c.insets = new Insets(0, 15, 0, 0);
            c.fill = GridBagConstraints.NONE;
            p0.add(withoutVmDirectDownloadRadio, c);

            c.gridx = 1;
            c.gridy = tempRowPos;
            c.gridwidth = GridBagConstraints.REMAINDER;
            c.insets = new Insets(0, 5, 0, 0);
            c.fill = GridBagConstraints.HORIZONTAL;
            p0.add(withoutVmDirectDownloadUrlField, c);
            tempRowPos++;

            c.gridx = 0;
            c.gridy = tempRowPos;
            c.gridwidth = 1;
            c.insets = new Insets(0, 30, 0, 0);
            c.fill = GridBagConstraints.NONE;
            p0.add(md5CheckDontSearchBox, c);

            c.gridx = 1;
            c.gridy = tempRowPos;
            c.gridwidth = GridBagConstraints.REMAINDER;
            c.insets = new Insets(0, 5, 0, 0);
            c.fill = GridBagConstraints.HORIZONTAL;
            md5HashDontSearchField.setMinimumSize(new Dimension(150, 25));
            md5HashDontSearchField.setPreferredSize(new Dimension(150, 25));
            p0.add(md5HashDontSearchField, c);
            tempRowPos++;
        }

        c.gridx = 0;
        c.gridy = tempRowPos;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.insets = noInsets;
        c.fill = GridBagConstraints.HORIZONTAL;
        p0.add(buildWithVmCheckBox, c);
        tempRowPos++;

        c.gridx = 0;
        c.gridy = tempRowPos;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.insets = new Insets(0, 15, 0, 0);
        c.fill = GridBagConstraints.HORIZONTAL;
        p0.add(withVmSearchRadio, c);
        tempRowPos++;

        // The don't-search radio is also added only with feature flag 20, so without it only the
        // search radio appears under the with-VM checkbox.
        if (FeatureFlags.isEnabled(20)) {
            c.gridx = 0;
            c.gridy = tempRowPos;
            c.gridwidth = GridBagConstraints.REMAINDER;
            c.insets = new Insets(0, 15, 0, 0);
            c.fill = GridBagConstraints.HORIZONTAL;
            p0.add(withVmDontSearchRadio, c);
            tempRowPos++;
        }

        c.gridx = 0;
        c.gridy = tempRowPos;
        c.gridwidth = 1;
        c.insets = new Insets(0, 15, 0, 0);
        c.fill = GridBagConstraints.NONE;
        p0.add(bundledVmLabel, c);

        c.gridx = 1;
        c.gridy = tempRowPos;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.insets = new Insets(0, 15, 0, 0);
        c.fill = GridBagConstraints.NONE;
        p0.add(bundledVmCombo, c);
        tempRowPos++;

        // The finished VM panel gets a titled border and is placed later in row 3 of the left
        // column.
        p0.setBorder(BorderFactory.createTitledBorder(new PanelBorder(),
            IAResourceBundle.getValue("Designer.Customizer.TBuild.new.vmsettings.border"),
            TitledBorder.LEFT, TitledBorder.TOP, UiConstants.borderColor));


        // Now we'll create the Build Target Settings panel.
        CustomizerPanel leftPanel = new CustomizerPanel();
        leftPanel.setOpaque(false);

        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.insets = noInsets;
        c.fill = GridBagConstraints.HORIZONTAL;
        // weightx 1 lets the target settings rows stretch horizontally; this value is kept for the
        // label and field adds that follow.
        c.weightx = 1;
        c.weighty = 0;
        leftPanel.add(outputDirLabel, c);

        // Rows 1 and 2 put a label in column 0 and its editor in column 1, which takes the rest of
        // the row.
        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 1;
        leftPanel.add(buildTargetNameLabel, c);

        c.gridx = 1;
        c.gridy = 1;
        c.gridwidth = GridBagConstraints.REMAINDER;
        leftPanel.add(outputDirField, c);

        c.gridx = 0;
        c.gridy = 2;
        c.gridwidth = 1;
        leftPanel.add(platformTypeLabel, c);

        c.gridx = 1;
        c.gridy = 2;
        c.gridwidth = GridBagConstraints.REMAINDER;
        leftPanel.add(platformCombo, c);

        c.gridx = 0;
        c.gridy = 3;
        c.gridwidth = GridBagConstraints.REMAINDER;
        leftPanel.add(p0, c);

        // The right column holds the spec panel in row 1, the launcher panel in row 2 and the
        // delete button in row 3.
        CustomizerPanel rightPanel = new CustomizerPanel();
        // jvmPanel is first created here, so updateVisibility, which calls jvmPanel.setVisible,
        // must not run before layoutComponents.
        jvmPanel = new CustomizerPanel();
        jvmPanel.setOpaque(false);

        c.gridx = 0;
        c.gridy = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = noInsets;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.weightx = 1;
        c.weighty = 1;
        jvmPanel.setBorder(BorderFactory.createTitledBorder(new PanelBorder(),
            IAResourceBundle.getValue("Designer.Customizer.TBuild.new.jvm.border"),
            TitledBorder.LEFT, TitledBorder.TOP, UiConstants.borderColor));
        // gridwidth is still REMAINDER from the previous add, so the spec list spans the whole
        // first row above the four buttons.
        jvmPanel.add(jvmSpecList, c);

        c.gridx = 0;
        c.gridy = 1;
        c.gridheight = 1;
        c.gridwidth = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = noInsets;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.weightx = 1;
        c.weighty = 1;
        // The add, remove, up and down buttons occupy columns 0 to 3 of row 1, each with equal
        // horizontal weight.
        jvmPanel.add(addButton, c);

        c.gridx = 1;
        c.gridy = 1;
        c.gridheight = 1;
        c.gridwidth = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = noInsets;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.weightx = 1;
        c.weighty = 1;
        jvmPanel.add(removeButton, c);

        c.gridx = 2;
        c.gridy = 1;
        c.gridheight = 1;
        c.gridwidth = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = noInsets;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.weightx = 1;
        c.weighty = 1;
        jvmPanel.add(upButton, c);

        c.gridx = 3;
        c.gridy = 1;
        c.gridheight = 1;
        c.gridwidth = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = noInsets;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.weightx = 1;
        c.weighty = 1;
        jvmPanel.add(downButton, c);

        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = 1;
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.WEST;
        c.weightx = 1;
        c.weighty = 0;
        // With feature flag 20 off, jvmPanel is built but never placed, so showing or hiding it
        // has no visible effect.
        if (FeatureFlags.isEnabled(20)) {
            rightPanel.add(jvmPanel, c);
        }

        // Replaces the instance created in the constructor; this is the one added below and shown
        // or hidden by updateEnabledStates.
        launcherPanel = new CustomizerPanel();
        launcherPanel.setOpaque(false);

        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.WEST;
        c.weightx = 0;
        c.weighty = 0;
        launcherPanel.add(graphicalLauncherRadio, c);
        graphicalLauncherRadio.setOpaque(false);

        c.gridx = 1;
        c.gridy = 0;
        launcherPanel.add(consoleLauncherRadio, c);
        consoleLauncherRadio.setOpaque(false);
        launcherPanel.setBorder(BorderFactory.createTitledBorder(new PanelBorder(),
            IAResourceBundle.getValue("Designer.Customizer.TWin32.installLauncherType"),
            TitledBorder.LEFT, TitledBorder.TOP, UiConstants.borderColor));

        c.gridx = 0;
        c.gridy = 2;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.WEST;
        c.weightx = 1;
        c.weighty = 1;
        rightPanel.add(launcherPanel, c);

        c.gridx = 0;
        c.gridy = 3;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.EAST;
        c.weightx = 1;
        c.weighty = 1;
        // anchor EAST with fill NONE keeps the delete button its natural size at the right edge of
        // row 3.
        rightPanel.add(deleteButton, c);

        mainPanel = new CustomizerPanel();

        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        // Left and right columns each span every row of the main panel and share extra space
        // equally through weightx 1.
        c.gridheight = GridBagConstraints.REMAINDER;
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(10, 5, 10, 5);
        c.anchor = GridBagConstraints.NORTHWEST;
        c.weightx = 1;
        c.weighty = 1;
        mainPanel.add(leftPanel, c);

        c.gridx = 1;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = GridBagConstraints.REMAINDER;
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(10, 5, 10, 5);
        c.anchor = GridBagConstraints.NORTHWEST;
        c.weightx = 1;
        c.weighty = 1;
        mainPanel.add(rightPanel, c);
        rightPanel.setOpaque(false);
        mainPanel.setOpaque(false);

        c.gridx = 0;
        c.gridy = 0;
        c.fill = GridBagConstraints.BOTH;
        c.insets = noInsets;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = GridBagConstraints.REMAINDER;
        // The main panel fills this panel completely, and every container is made non-opaque so
        // the parent's background shows through.
        add(mainPanel, c);
        setOpaque(false);

    }

    /**
     * Create the various components.
     */
    private void createComponents() {
        bundledVmCombo = new ItemComboBox();
        bundledVmCombo.setFont(defaultFont);
        // Label for the bundled VM combo; updateVisibility hides and shows the two together.
        bundledVmLabel = new TextLabel(IAResourceBundle.getValue("Designer.Customizer.TBuild.vmToBundleWithInstaller"));
        outputDirLabel = new TextLabel("Title");
        outputDirLabel.setFont(UiConstants.titleFont);
        buildTargetNameLabel = new TextLabel(IAResourceBundle.getValue("Designer.Customizer.TBuild.new.build.target.name"));
        outputDirField = new ValidatedTextField();
        outputDirField.setAllowedChars("//!@#$%^&*()+=~`'::,<>|\\\"?/ ");
        platformTypeLabel = new TextLabel(IAResourceBundle.getValue("Designer.Customizer.TBuild.new.build.platform.type"));
        // Filled once with every available platform; populateFields then selects the target's
        // platform among them.
        platformCombo = new ItemComboBox(BuildTarget.getAvailableBuildPlatforms());

        buildNoVmCheckBox = new OptionCheckBox(IAResourceBundle.getValue("Designer.Customizer.TBuild.withoutVM"));
        withoutVmExitRadio = new JRadioButton(IAResourceBundle.getValue("Designer.Customizer.TBuild.new.searchIfNotFoundExit"));
        md5CheckSearchDownloadBox = new OptionCheckBox(IAResourceBundle.getValue("Designer.Customizer.TBuild.new.md5checksum.checkbox"));
        md5HashSearchField = new ValidatedTextField(IAResourceBundle.getValue("esigner.Customizer.TBuild.new.md5checksum.text"));
        withoutVmDownloadRadio = new JRadioButton(IAResourceBundle.getValue("Designer.Customizer.TBuild.new.searchIfNotFoundDownload"));
        withoutVmDownloadUrlField = new ValidatedTextField();
        withoutVmDirectDownloadRadio = new JRadioButton(IAResourceBundle.getValue("Designer.Customizer.TBuild.new.dontSearchDownload"));
        withoutVmDirectDownloadUrlField = new ValidatedTextField();
        md5CheckDontSearchBox = new OptionCheckBox(IAResourceBundle.getValue("Designer.Customizer.TBuild.new.md5checksum.checkbox"));
        md5HashDontSearchField = new ValidatedTextField(IAResourceBundle.getValue("esigner.Customizer.TBuild.new.md5checksum.text"));

        // Grouping makes the three without-VM radios mutually exclusive; exit is selected as the
        // default until populateFields loads the target's code.
        ButtonGroup withoutVmRadios = new RadioGroup();
        withoutVmRadios.add(withoutVmExitRadio);
        withoutVmRadios.add(withoutVmDownloadRadio);
        withoutVmRadios.add(withoutVmDirectDownloadRadio);

        withoutVmExitRadio.setSelected(true);
        withoutVmExitRadio.setOpaque(false);
        withoutVmDownloadRadio.setOpaque(false);
        withoutVmDirectDownloadRadio.setOpaque(false);

        buildWithVmCheckBox = new OptionCheckBox(IAResourceBundle.getValue("Designer.Customizer.TBuild.withVM"));
        withVmSearchRadio = new JRadioButton(IAResourceBundle.getValue("Designer.Customizer.TBuild.new.searchIfNotFoundUseBundled"));
        withVmDontSearchRadio = new JRadioButton(IAResourceBundle.getValue("Designer.Customizer.TBuild.new.dontSearchUseBundled"));
        // The with-VM radios form a separate group, with search selected by default.
        ButtonGroup withVmRadios = new RadioGroup();
        withVmRadios.add(withVmSearchRadio);
        withVmRadios.add(withVmDontSearchRadio);

        withVmSearchRadio.setSelected(true);
        withVmSearchRadio.setOpaque(false);
        withVmDontSearchRadio.setOpaque(false);

        graphicalLauncherRadio = new JRadioButton(IAResourceBundle.getValue("Designer.Customizer.AExecutableGeneral.graphicalLauncher"));
        consoleLauncherRadio = new JRadioButton(IAResourceBundle.getValue("Designer.Customizer.AExecutableGeneral.consoleLauncher"));
        // The launcher radios get no default here; populateFields always selects one of them.
        ButtonGroup launcherRadios = new RadioGroup();
        launcherRadios.add(graphicalLauncherRadio);
        launcherRadios.add(consoleLauncherRadio);

        deleteButton = new ActionButton(IAResourceBundle.getValue("Designer.Customizer.delete"));

        // The spec list has fixed minimum, preferred and maximum sizes, so it keeps 200 by 140
        // whatever space the layout offers.
        Dimension prefJVMListSize = new Dimension(200, 140);
        jvmSpecList.setMinimumSize(prefJVMListSize);
        jvmSpecList.setPreferredSize(prefJVMListSize);
        jvmSpecList.setMaximumSize(prefJVMListSize);

        // One 225 by 23 size is shared by the combos and main text fields so they line up in the
        // columns.
        Dimension mediumComboSize = new Dimension(225, 23);
        bundledVmCombo.setMinimumSize(mediumComboSize);
        bundledVmCombo.setPreferredSize(mediumComboSize);
        bundledVmCombo.setMaximumSize(mediumComboSize);

        withoutVmDirectDownloadUrlField.setMinimumSize(mediumComboSize);
        withoutVmDirectDownloadUrlField.setPreferredSize(mediumComboSize);
        withoutVmDirectDownloadUrlField.setMaximumSize(mediumComboSize);
        withoutVmDownloadUrlField.setMinimumSize(mediumComboSize);
        withoutVmDownloadUrlField.setPreferredSize(mediumComboSize);
        withoutVmDownloadUrlField.setMaximumSize(mediumComboSize);
        outputDirField.setMinimumSize(mediumComboSize);
        outputDirField.setPreferredSize(mediumComboSize);
        outputDirField.setMaximumSize(mediumComboSize);
        platformCombo.setMinimumSize(mediumComboSize);
        platformCombo.setPreferredSize(mediumComboSize);
        platformCombo.setMaximumSize(mediumComboSize);

        // Up and down are created here rather than in the constructor, and use a label font
        // smaller than the button font by UiConstants.fontSizeDelta().
        upButton = new ActionButton(IAResourceBundle.getValue("Designer.Customizer.TOperation.up"));
        upButton.setLabelFont(new Font(upButton.getFont().getName(),
            upButton.getFont().getStyle(),
            upButton.getFont().getSize() - UiConstants.fontSizeDelta()));
        downButton = new ActionButton(IAResourceBundle.getValue("Designer.Customizer.TOperation.down"));
        downButton.setLabelFont(new Font(downButton.getFont().getName(),
            downButton.getFont().getStyle(),
            downButton.getFont().getSize() - UiConstants.fontSizeDelta()));
    }

    /**
     * Marks the installer as needing to be saved and rebuilt.
     */
    private void markDirty() {
        // Does nothing when there is no tree, its model is not a BuildTargetUITreeModel, or the
        // model has no installer; otherwise it sets both the save and build dirty flags.
        if (tree != null) {
            TreeModel btdtm = tree.getModel();
            if (btdtm instanceof BuildTargetUITreeModel
                && ((BuildTargetUITreeModel) btdtm).getInstaller() != null) {
                ((BuildTargetUITreeModel) btdtm).getInstaller().setSaveDirty(true);
                ((BuildTargetUITreeModel) btdtm).getInstaller().setBuildDirty(true);
            }
        }
    }

    /**
     * Button-handling.
     *
     * @param ae The event that occurred.
     */
    public void actionPerformed(ActionEvent ae) {
        // Exactly one branch runs per event, chosen by comparing the source to each widget by
        // identity.
        if (ae.getSource() == graphicalLauncherRadio) {
            // Launcher radios act only when the source ended up selected, writing code 90 for
            // graphical and 91 for console.
            if (graphicalLauncherRadio.isSelected()) {
                target.setWin32InstallerLauncherType((short) 90);
                updateEnabledStates();
                markDirty();
            }
        } else if (ae.getSource() == consoleLauncherRadio) {
            if (consoleLauncherRadio.isSelected()) {
                target.setWin32InstallerLauncherType((short) 91);
                updateEnabledStates();
                markDirty();
            }
        } else if (ae.getSource() == platformCombo) {
            // The old platform id is taken before the change so the spec list can be cleared only
            // on a real platform switch.
            int old = target.getPlatformType().getId();
            markDirty();

            target.setPlatformType((BuildTarget.BuildPlatform) platformCombo.getSelectedItem());

            int newPlat = target.getPlatformType().getId();
            java.util.Vector bundledVms = target.getPlatformType().getBundledVms();
            if (bundledVms != null) {
                bundledVmCombo.setItems(bundledVms);
                // Select the target's bundled VM if it is available on the new
                // platform; otherwise default to the first one.
                String selectedItem = target.getBundledVM();
                int i = 0;
                Enumeration enumeration = bundledVms.elements();
                int foundIndex = -1;
                while (enumeration.hasMoreElements() && foundIndex == -1) {
                    VmEntry currentEntry = (VmEntry) enumeration.nextElement();
                    if (currentEntry.getName().equals(selectedItem)) {
                        foundIndex = i;
                    }
                    i++;
                }
                if (foundIndex != -1) {
                    bundledVmCombo.setSelectedIndex(foundIndex);
                } else if (bundledVms != null && bundledVms.size() > 0) {
                    bundledVmCombo.setSelectedIndex(0);
                }
            }
            // JVM specs are chosen per platform, so changing the platform id drops them all;
            // picking the same platform again keeps them.
            if ((old != newPlat)) {
                target.setJvmResolutionFileSpecs(new Vector());
            }
            // The list is reloaded whether or not the specs were cleared, then states are
            // recomputed for the new platform.
            reloadJvmSpecs();

            updateEnabledStates();
        } else if (ae.getSource() == buildWithVmCheckBox) {
            // The checkbox state is stored as is, then updateEnabledStates enables or disables the
            // matching controls.
            target.setBuildWithVM(buildWithVmCheckBox.isSelected());
            markDirty();
            updateEnabledStates();
        } else if (ae.getSource() == buildNoVmCheckBox) {
            target.setBuildNoVM(buildNoVmCheckBox.isSelected());
            markDirty();
            updateEnabledStates();
        } else if (ae.getSource() == withoutVmExitRadio) {
            // Each radio branch stores its code only when the radio is now selected, but marks the
            // installer dirty either way.
            if (withoutVmExitRadio.isSelected()) {
                target.setWithoutVmSearchOption((short) 10);
            }
            markDirty();
            updateEnabledStates();
        } else if (ae.getSource() == withoutVmDownloadRadio) {
            if (withoutVmDownloadRadio.isSelected()) {
                target.setWithoutVmSearchOption((short) 11);
            }
            markDirty();
            updateEnabledStates();
        } else if (ae.getSource() == withoutVmDirectDownloadRadio) {
            if (withoutVmDirectDownloadRadio.isSelected()) {
                target.setWithoutVmSearchOption((short) 12);
            }
            markDirty();
            updateEnabledStates();
        } else if (ae.getSource() == md5CheckSearchDownloadBox) {
            // The hash field is toggled at once, then updateEnabledStates applies the same rule
            // again along with the radio-dependent rules.
            target.setMd5CheckApplicable_search_notFound_download(md5CheckSearchDownloadBox.isSelected());
            if (md5CheckSearchDownloadBox.isSelected()) {
                md5HashSearchField.setEnabled(true);
            } else {
                md5HashSearchField.setEnabled(false);
            }
            markDirty();
            updateEnabledStates();
        } else if (ae.getSource() == md5CheckDontSearchBox) {
            // Stores the flag and toggles the hash field directly; unlike the other branches it
            // does not rerun updateEnabledStates.
            target.setMd5CheckApplicable_dontSearch_download(md5CheckDontSearchBox.isSelected());
            if (md5CheckDontSearchBox.isSelected()) {
                md5HashDontSearchField.setEnabled(true);
            } else {
                md5HashDontSearchField.setEnabled(false);
            }
            markDirty();
        } else if (ae.getSource() == withVmSearchRadio) {
            if (withVmSearchRadio.isSelected()) {
                target.setWithVMSearchOption((short) 20);
            }
            markDirty();
            updateEnabledStates();
        } else if (ae.getSource() == withVmDontSearchRadio) {
            if (withVmDontSearchRadio.isSelected()) {
                target.setWithVMSearchOption((short) 21);
            }
            markDirty();
            updateEnabledStates();
        } else if (ae.getSource() == bundledVmCombo) {
            // Only the entry's name is stored; populateFields later matches entries by that name
            // to restore the selection.
            VmEntry selectedItem = (VmEntry) bundledVmCombo.getSelectedItem();
            target.setBundledVM(selectedItem.getName());
            markDirty();
            updateEnabledStates();
        } else if (ae.getSource() == deleteButton) {
            // Removes the target from the configuration, clears the tree selection, marks the
            // installer dirty and refreshes the tree; this panel still holds its target
            // afterwards.
            this.configuration.getBuildTargets().remove(this.target);
            tree.removeSelectionPath(tree.getSelectionPath());
            markDirty();
            tree.repaint();
            tree.updateUI();
        } else if (ae.getSource() == addButton) {
            // Add button
            Object[] specs = DiscoverJavaVMSpecFileUtility.getInstance().getSpecsForThisPlatform(target.getPlatformType());

            Frame f = WindowUtils.frameOf(this);

            // The dialog is built with a true modal flag and shown from its own constructor;
            // reloading right after picks up the chosen spec only because showing it blocks until
            // it closes.
            new JVMSpecListDialog(f, specs, target);
            markDirty();
            reloadJvmSpecs();
            updateEnabledStates();
        } else if (ae.getSource() == removeButton) {
            // Remove button
            target.getJvmResolutionFileSpecs().remove(jvmSpecList.selectedSpec());
            markDirty();
            reloadJvmSpecs();
            updateEnabledStates();
        } else if (ae.getSource() == upButton) {
            // Swap with the previous entry. Example: specs a, b, c with c selected at index 2
            // become a, c, b, and the selection moves to index 1. Nothing happens with no
            // selection or at the top.
            if (jvmSpecList.count() > 1) {
                String sel = (String) jvmSpecList.selectedSpec();
                if (sel == null) return;
                int idx = jvmSpecList.selectedIndex();
                if (idx == 0) return;
                String other = new String((String) target.getJvmResolutionFileSpecs().get(idx - 1));
                target.getJvmResolutionFileSpecs().set(idx - 1, sel);
                target.getJvmResolutionFileSpecs().set(idx, other);
                // reloadJvmSpecs clears the list, so the selection has to be set again after
                // reloading.
                reloadJvmSpecs();
                updateEnabledStates();
                jvmSpecList.select(idx - 1);
                markDirty();
            }
        } else if (ae.getSource() == downButton) {
            // Mirror of the up case: swaps with the next entry and returns early at the last index
            // or with no selection.
            if (jvmSpecList.count() > 1) {
                String sel = (String) jvmSpecList.selectedSpec();
                if (sel == null) return;
                int idx = jvmSpecList.selectedIndex();
                if (idx == jvmSpecList.count() - 1) return;
                String other = new String((String) target.getJvmResolutionFileSpecs().get(idx + 1));
                target.getJvmResolutionFileSpecs().set(idx + 1, sel);
                target.getJvmResolutionFileSpecs().set(idx, other);
                reloadJvmSpecs();
                updateEnabledStates();
                jvmSpecList.select(idx + 1);
                markDirty();
            }
        }
    }

    /**
     * Handles text changes in the panel's text fields.
     *
     * @param tce the event.
     */
    public void handleTextChange(TextChangeEvent tce) {
        // Each field's text is copied to the target on every change event, and the installer is
        // marked dirty.
        if (tce.getSource() == withoutVmDirectDownloadUrlField) {
            target.setWithoutVmDirectDownloadUrl(withoutVmDirectDownloadUrlField.getText());
            markDirty();
        } else if (tce.getSource() == withoutVmDownloadUrlField) {
            target.setWithoutVmSearchForVmIfNotFoundDownloadUrl(withoutVmDownloadUrlField.getText());
            markDirty();
        } else if (tce.getSource() == md5HashSearchField) {
            markDirty();
            target.setMd5CheckHash_search_notFound_download(md5HashSearchField.getText());
        } else if (tce.getSource() == md5HashDontSearchField) {
            markDirty();
            target.setMd5CheckHash_dontSearch_download(md5HashDontSearchField.getText());
        } else if (tce.getSource() == outputDirField) {
            // The output directory also updates the title label, then enabled states are
            // recomputed.
            markDirty();
            target.setOutputDir(outputDirField.getText());
            outputDirLabel.setText(outputDirField.getText());
            updateEnabledStates();
        }
    }

    /**
     * The JVM spec selection dialog.
     */
    class JVMSpecListDialog extends BaseDialog implements ActionListener {
        /**
         * The Cancel Button
         */
        private ActionButton cancelButton;
        /**
         * The OK Button
         */
        private ActionButton okButton;
        /**
         * The spec list.
         */
        private SpecJList specList;

        /**
         * This dialog's own reference to the target, set from the constructor argument; it is the
         * one the OK button adds to.
         */
        private BuildTarget target;

        /**
         * Constructor.
         *
         * @param parent The Frame to use as the parent.
         * @param specs the JVMs to select.
         * @param target the target.
         */
        public JVMSpecListDialog(java.awt.Frame parent, Object[] specs, BuildTarget target) {
            // Titled from the resource bundle and built with a true flag, so it is meant to be
            // modal over the parent frame.
            super(parent, IAResourceBundle.getValue("Designer.Customizer.TBuild.new.choose.jvm.spec"), true);
            Container buttonPanel = null;
            Container infoPanel = null;
            infoPanel = new CustomizerPanel();
            buttonPanel = new CustomizerPanel();
            // The list holds the supplied specs with the first one selected and scrolled into
            // view, so OK has a selection by default.
            specList = new SpecJList(specs);
            specList.select(0);
            specList.ensureVisible(0);
            this.target = target;

            cancelButton = new ActionButton(IAResourceBundle.getValue("Designer.Customizer.cancel"));
            cancelButton.addActionListener(this);
            okButton = new ActionButton(IAResourceBundle.getValue("Designer.Customizer.ok"));
            okButton.addActionListener(this);

            GridBagConstraints c = new GridBagConstraints();
            c.gridx = 0;
            c.gridy = 0;
            c.gridheight = 1;
            c.gridwidth = 1;
            c.fill = GridBagConstraints.HORIZONTAL;
            c.insets = new Insets(5, 5, 5, 5);
            c.anchor = GridBagConstraints.EAST;
            c.weightx = 0;
            c.weighty = 0;
            buttonPanel.add(okButton, c);

            c.gridx = 1;
            c.gridy = 0;
            c.gridheight = 1;
            c.gridwidth = 1;
            c.fill = GridBagConstraints.HORIZONTAL;
            c.insets = new Insets(5, 5, 5, 5);
            c.anchor = GridBagConstraints.WEST;
            c.weightx = 0;
            c.weighty = 0;
            buttonPanel.add(cancelButton, c);


            c.gridx = 0;
            c.gridy = 0;
            c.gridheight = 1;
            c.gridwidth = 1;
            c.fill = GridBagConstraints.BOTH;
            c.insets = new Insets(5, 5, 5, 5);
            c.anchor = GridBagConstraints.NORTHWEST;
            c.weightx = 1;
            c.weighty = 1;
            // The spec list sits in row 0 and takes all extra space, with the OK and Cancel row
            // below it.
            infoPanel.add(specList, c);


            c.gridx = 0;
            c.gridy = 1;
            c.gridheight = 1;
            c.gridwidth = 1;
            c.fill = GridBagConstraints.HORIZONTAL;
            c.insets = new Insets(5, 5, 5, 5);
            c.anchor = GridBagConstraints.NORTHWEST;
            c.weightx = 1;
            c.weighty = 0;
            infoPanel.add(buttonPanel, c);

            getContentPane().add(infoPanel);
            // Closing the window only disposes it; like Cancel, it adds nothing to the target.
            setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
            setSize(400, 300);
            setResizable(false);
            // The dialog is shown from the end of its constructor, so callers only need to
            // construct it.
            setVisible(true);
        }

        /**
         * Button Push.
         *
         * @param ae the event that did it.
         */
        public void actionPerformed(ActionEvent ae) {
            if (ae.getSource() == cancelButton) {
                dispose();
            } else if (ae.getSource() == okButton) {
                // OK adds the selected spec's description to the target's list and then closes the
                // dialog.
                JVMResolutionFileSpec sel = (JVMResolutionFileSpec) specList.selectedSpec();
                target.addJvmResolutionFileSpec(sel.getDescription());
                dispose();
            }
        }
    }
}
