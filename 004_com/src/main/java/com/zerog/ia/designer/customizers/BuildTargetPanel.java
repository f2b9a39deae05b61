/*
 * Builds the editing panel for one build target in a build configuration. User edits are written
 * straight into the shared BuildTarget, and the installer project is flagged as needing save and
 * rebuild. The constructor creates the widgets, lays them out, then registers this panel as the
 * listener on them; a caller must then call updateData to copy the target's stored values into the
 * widgets. Both listener callbacks write to the target and then mostly call updateEnabledStates,
 * which enables widgets from the checkbox and radio choices and hands per-platform show and hide
 * to updateVisibility. A nested dialog lets the user pick a JVM resolution spec, whose description
 * is appended to the target's ordered spec list.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.build.BuildConfiguration;
import com.zerog.ia.designer.build.BuildTarget;
import com.zerog.ia.designer.gui.DesignerColorPalette;
import com.zerog.util.ZGEtchedBorder;
import com.zerog.ia.designer.util.DiscoverJavaVMSpecFileUtility;
import com.zerog.ia.installer.jvmresolution.JVMResolutionFileSpec;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;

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
import javax.swing.DefaultComboBoxModel;
import javax.swing.JTree;
import javax.swing.border.TitledBorder;
import javax.swing.tree.TreeModel;

import com.zerog.ia.designer.swingutils.JZGButton;
import unnamed.CenteredDialog;
import unnamed.GridBagPanel;
import unnamed.ThemedCheckBox;
import unnamed.ThemedComboBox;
import com.zerog.ia.installer.Installer;
import unnamed.DesignerFonts;
import javax.swing.ButtonGroup;
import unnamed.ThemedRadioButton;
import unnamed.ScrollingList;
import unnamed.SimpleTextListener;
import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;
import unnamed.ValidatedTextField;
import unnamed.ThemedLabel;
import unnamed.VmPack;
import unnamed.WindowUtil;

/**
 * Serves as the single ActionListener for its buttons, checkboxes, radios and combos, and as the
 * SimpleTextListener for its text fields. Each callback tells sources apart by identity comparison
 * against these fields.
 */
public class BuildTargetPanel extends GridBagPanel implements ActionListener, SimpleTextListener {
	
	//required, need so we can update the tree based on user changes here
	public BuildTarget target;
	/**
	 * Owner of the edited target; the delete button removes the target from
	 * configuration.getBuildTargets().
	 */
	public BuildConfiguration configuration;
	/**
	 * If its model is a BuildTargetUITreeModel, that model supplies the installer that
	 * markProjectDirty flags. Deleting the target also clears this tree's selection and repaints
	 * it.
	 */
	public JTree tree;
	
	/**
	 * Heading above the form. It shows the output directory text, or a fixed resource string for
	 * Mac targets, and follows edits made in outputDirField.
	 */
	private ThemedLabel outputDirLabel;
	private ThemedLabel targetNameLabel;
	/**
	 * Edits the target's output directory; createComponents gives it a set of rejected characters.
	 */
	private ValidatedTextField outputDirField;
	private ThemedLabel platformTypeLabel;
	private ThemedComboBox platformTypeCombo;
	private ThemedCheckBox noVmCheckBox;
	/**
	 * The no-VM choices. Together with dontSearchDownloadRadio they form one ButtonGroup, stored
	 * in the target as without-VM search option 10, 11 and 12 (exit, download-if-not-found,
	 * dont-search download).
	 */
	private ThemedRadioButton searchIfNotFoundExitRadio, searchIfNotFoundDownloadRadio;
	/**
	 * URL for option 11. The searchIfNotFound MD5 checkbox and hash field belong to the same
	 * option.
	 */
	private ValidatedTextField searchIfNotFoundUrlField;
	private ThemedCheckBox searchIfNotFoundMd5CheckBox;
	private ThemedCheckBox dontSearchMd5CheckBox;
	private ValidatedTextField searchIfNotFoundMd5HashField;
	private ValidatedTextField dontSearchMd5HashField;
	private ThemedRadioButton dontSearchDownloadRadio;
	/**
	 * URL for option 12. The dontSearch MD5 checkbox and hash field belong to the same option.
	 */
	private ValidatedTextField dontSearchUrlField;
	private ThemedCheckBox withVmCheckBox;
	/**
	 * The with-VM pair, stored as with-VM search option 20 (searchIfNotFoundUseBundled) and 21
	 * (dontSearchUseBundled).
	 */
	private ThemedRadioButton searchIfNotFoundUseBundledRadio, dontSearchUseBundledRadio;
	/**
	 * Mirror of target.getJvmResolutionFileSpecs(), rebuilt by refreshJvmSpecs. Its indices match
	 * the spec list's indices, and the move buttons depend on that.
	 */
	private ScrollingList jvmSpecList = new ScrollingList();
	private JZGButton addJvmSpecButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.DialogAddRules.add"));
	private JZGButton removeJvmSpecButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.TAbstractPrePostActionCust.remove"));
	/**
	 * Created in createComponents rather than at declaration, so they are null until that method
	 * has run.
	 */
	private JZGButton moveUpButton, moveDownButton; 
	/**
	 * Bordered box holding the spec list and its four buttons. It is created in buildLayout and
	 * hidden by updateVisibility for pure Java and Mac targets.
	 */
	private GridBagPanel jvmPanel;
	private GridBagPanel mainPanel;	
	/**
	 * Launcher pair, stored as Win32 installer launcher type 90 (graphical) and 91 (console).
	 * updateData selects the console radio for any stored value other than 90.
	 */
	private ThemedRadioButton graphicalLauncherRadio;
	private ThemedRadioButton consoleLauncherRadio;
	/**
	 * Default font for the bundled VM combo; the black theme overrides it in createComponents.
	 */
	private final Font textFont = DesignerFonts.plainFont;
	
	private ThemedLabel bundleVmLabel;
	/**
	 * Holds the VmPack entries of the target's platform. Its item count decides whether
	 * withVmCheckBox is enabled.
	 */
	private ThemedComboBox bundledVmCombo;

	/**
	 * Removes the edited target from the configuration and the tree.
	 */
	private JZGButton deleteButton;
	
	/**
	 * This first instance is replaced in buildLayout. Only the replacement is placed in the layout
	 * and toggled for Windows platforms.
	 */
	private GridBagPanel launcherPanel = new GridBagPanel();
	
	/**
	 * The setup steps must run in this order, because buildLayout and registerListeners
	 * dereference widgets that only createComponents creates. Stored values are not loaded here; a
	 * caller has to call updateData before the panel shows the target.
	 */
	public BuildTargetPanel(BuildConfiguration configuration, BuildTarget target, JTree tree) {
		super();
		this.target = target;
		this.configuration = configuration;
		this.tree = tree;
		createComponents();	
		buildLayout();
		registerListeners();		
	}
	
	/**
	 * Loads the target's settings into every widget. It then rebuilds the spec list and recomputes
	 * enabled and visible states, so the panel can be refreshed at any time from the target alone.
	 */
	public void updateData() {
		// Mac targets get a fixed heading, while other platforms show the output directory text.
		if (target.getPlatformType() == BuildTarget.MAC_BUILD_PLATFORM) outputDirLabel.setText(IAResourceBundle.getValue("Designer.Customizer.macOSX"));
		else outputDirLabel.setText(target.getOutputDir());
		
		outputDirField.setText(target.getOutputDir());
		platformTypeCombo.setSelectedItem(target.getPlatformType());
		noVmCheckBox.setSelected(target.isBuildNoVM());
		withVmCheckBox.setSelected(target.isBuildWithVM());
		// Each no-VM radio is set from whether the stored option equals its own code: 10, 11 or
		// 12.
		short searchOption = target.getWithoutVmSearchOption();
		searchIfNotFoundExitRadio.setSelected(searchOption == 10);
		searchIfNotFoundDownloadRadio.setSelected(searchOption == 11);
      searchIfNotFoundUrlField.setText(target.getWithoutVmSearchForVmIfNotFoundDownloadUrl());
      searchIfNotFoundMd5CheckBox.setSelected(target.isMd5CheckApplicable_search_notFound_download());
		searchIfNotFoundMd5HashField.setText(target.getMd5CheckHash_search_notFound_download());
      dontSearchDownloadRadio.setSelected(searchOption == 12);
      dontSearchUrlField.setText(target.getWithoutVmDirectDownloadUrl());
		dontSearchMd5CheckBox.setSelected(target.isMd5CheckApplicable_dontSearch_download());
		dontSearchMd5HashField.setText(target.getMd5CheckHash_dontSearch_download());
		// The with-VM radios compare the stored with-VM option against 20 and 21 in the same way.
		searchIfNotFoundUseBundledRadio.setSelected(target.getWithVMSearchOption() == 20);
		dontSearchUseBundledRadio.setSelected(target.getWithVMSearchOption() == 21);
		
		// Only the stored value 90 selects the graphical launcher; every other value selects the
		// console launcher.
		if(target.getWin32InstallerLauncherType() == 90)	{
			graphicalLauncherRadio.setSelected(true);
			consoleLauncherRadio.setSelected(false);
		}
		else	{
			graphicalLauncherRadio.setSelected(false);
			consoleLauncherRadio.setSelected(true);
		}
		
		// The platform's VmPack list repopulates the combo. A null list leaves the combo's
		// previous model in place.
		Vector toBundleVMs = target.getPlatformType().getVmList();
		if (toBundleVMs != null) {
			bundledVmCombo.setModel(new DefaultComboBoxModel(toBundleVMs));
			String bundledVM = target.getBundledVM();
			// Linear search for the first VmPack whose name equals the stored bundled VM; the
			// index == -1 condition stops at the first match. Example: names [A, B, C] with B
			// stored; count 0 misses, count 1 matches, so index 1 is selected. If nothing matches,
			// no selection is made here, unlike the platform-change handler, which falls back to
			// the first entry.
			int count = 0;
			int index = -1;
			Enumeration e = toBundleVMs.elements();
			while (e.hasMoreElements() && index == -1) {
				VmPack vm = (VmPack) e.nextElement();
				if (vm.getVmName().equals(bundledVM)) index = count;
				count ++;
			}
			if (index != -1) {
				bundledVmCombo.setSelectedIndex(index);
				bundledVmCombo.setSelectedItem(toBundleVMs.get(index));
			}
		}
		
		// The spec list is refreshed before the state update because updateEnabledStates reads its
		// item count to decide the move buttons.
		refreshJvmSpecs();
		updateEnabledStates();
		
	}
	
	/**
	 * Rebuilds the visible list from scratch in the target's order. Clearing it first keeps list
	 * indices aligned with spec indices. The rebuild drops the selection, which is why the move
	 * handlers reselect after calling it.
	 */
	private void refreshJvmSpecs() {
		jvmSpecList.removeAll();
		Iterator specs = target.getJvmResolutionFileSpecs().iterator();
		while (specs != null && specs.hasNext()) jvmSpecList.addItem(specs.next());
	}
	
	/**
	 * Starts with every VM-box control disabled and then enables them by the two checkboxes, so a
	 * control ends up enabled only if a branch below turns it on. With-VM controls depend only on
	 * withVmCheckBox. No-VM controls depend on noVmCheckBox and on which no-VM radio is chosen.
	 */
	private void updateEnabledStates() {
		
		dontSearchUseBundledRadio.setEnabled(false);
		searchIfNotFoundUseBundledRadio.setEnabled(false);
		bundledVmCombo.setEnabled(false);
		
		searchIfNotFoundExitRadio.setEnabled(false);
		searchIfNotFoundDownloadRadio.setEnabled(false);
		searchIfNotFoundUrlField.setEnabled(false);
		searchIfNotFoundMd5CheckBox.setEnabled(false);
		searchIfNotFoundMd5HashField.setEnabled(false);
		dontSearchDownloadRadio.setEnabled(false);
		dontSearchUrlField.setEnabled(false);
		dontSearchMd5CheckBox.setEnabled(false);
		dontSearchMd5HashField.setEnabled(false);
		
		// The with-VM radios and the VM combo are enabled together, regardless of which with-VM
		// radio is chosen.
		if (withVmCheckBox.isSelected()) {
			searchIfNotFoundUseBundledRadio.setEnabled(true);
			dontSearchUseBundledRadio.setEnabled(true);
			bundledVmCombo.setEnabled(true);
		}
		
		// With noVmCheckBox on, all three radios stay enabled. Each URL and MD5 group is enabled
		// only while its own radio is chosen, and its hash field also needs its MD5 checkbox.
		// Example: download-if-not-found is chosen and its MD5 box is clear; that URL field and
		// MD5 box are enabled, while its hash field and the whole dont-search group are disabled.
		if (noVmCheckBox.isSelected()) {
			searchIfNotFoundExitRadio.setEnabled(true);
			searchIfNotFoundDownloadRadio.setEnabled(true);
			searchIfNotFoundUrlField.setEnabled(true);
			searchIfNotFoundMd5CheckBox.setEnabled(true);
			searchIfNotFoundMd5HashField.setEnabled(true);
			dontSearchDownloadRadio.setEnabled(true);
			dontSearchUrlField.setEnabled(true);
			dontSearchMd5CheckBox.setEnabled(true);
			dontSearchMd5HashField.setEnabled(true);
			
			// The exit option needs no URL or hash, so only the radios remain enabled.
			if (searchIfNotFoundExitRadio.isSelected()) {
				searchIfNotFoundUrlField.setEnabled(false);
				searchIfNotFoundMd5CheckBox.setEnabled(false);
				searchIfNotFoundMd5HashField.setEnabled(false);
				dontSearchUrlField.setEnabled(false);
				dontSearchMd5CheckBox.setEnabled(false);
				dontSearchMd5HashField.setEnabled(false);
			}
			 else if (searchIfNotFoundDownloadRadio.isSelected()) {
				 dontSearchUrlField.setEnabled(false);
				 dontSearchMd5CheckBox.setEnabled(false);
				 dontSearchMd5HashField.setEnabled(false);
				 if(searchIfNotFoundMd5CheckBox.isSelected())
					 searchIfNotFoundMd5HashField.setEnabled(true);
				 else
					 searchIfNotFoundMd5HashField.setEnabled(false);
			 }
			 else if (dontSearchDownloadRadio.isSelected()) {
				 searchIfNotFoundUrlField.setEnabled(false);
				 searchIfNotFoundMd5CheckBox.setEnabled(false);
				 searchIfNotFoundMd5HashField.setEnabled(false);
				 if(dontSearchMd5CheckBox.isSelected())
					 dontSearchMd5HashField.setEnabled(true);
				 else
					 dontSearchMd5HashField.setEnabled(false);
			 }
			 else {
				 // No radio selected is handled the same as the exit option: only the radios
				 // remain enabled.
				 searchIfNotFoundUrlField.setEnabled(false);
				 searchIfNotFoundMd5CheckBox.setEnabled(false);
				 searchIfNotFoundMd5HashField.setEnabled(false);
				 dontSearchUrlField.setEnabled(false);
				 dontSearchMd5CheckBox.setEnabled(false);
				 dontSearchMd5HashField.setEnabled(false);
			 }
		}
		
		// Visibility runs after the enabling. It also sets withVmCheckBox's enabled state from the
		// combo's item count, which overrides nothing above because the checkbox was never touched
		// there.
		updateVisibility();
		
		// The launcher type box is shown only for the two Windows build platforms.
		if(target.getPlatformType() == BuildTarget.WINDOWS_BUILD_PLATFORM ||
		   target.getPlatformType() == BuildTarget.WINDOWS_PURE_64BIT_BUILD_PLATFORM)
			launcherPanel.setVisible(true);
		else
			launcherPanel.setVisible(false);
		
		// Reordering needs at least two specs; with zero or one spec, both move buttons are
		// disabled.
		if (jvmSpecList.getItemCount() > 1) {
			moveUpButton.setEnabled(true);
			moveDownButton.setEnabled(true);
		} else {
			moveUpButton.setEnabled(false);
			moveDownButton.setEnabled(false);
		}			
	} 

	/**
	 * Shows or hides VM controls per platform. Generic Unix hides only the with-VM controls and
	 * the VM combo and leaves the others as they were. Pure Java hides everything in the VM area
	 * except noVmCheckBox, and also hides the spec box. Mac keeps noVmCheckBox, withVmCheckBox,
	 * the dont-search bundled radio and the VM combo. Every other platform shows all of them.
	 * Hiding never changes enabled states or stored values.
	 */
	private void updateVisibility() {
		if (target.getPlatformType() == BuildTarget.GENERIC_UNIX_BUILD_PLATFORM) {
			withVmCheckBox.setVisible(false);
			searchIfNotFoundUseBundledRadio.setVisible(false);
			dontSearchUseBundledRadio.setVisible(false);
			bundleVmLabel.setVisible(false);
			bundledVmCombo.setVisible(false);
		} else if (target.getPlatformType() == BuildTarget.PURE_JAVA_BUILD_PLATFORM) {
			bundleVmLabel.setVisible(false);
			bundledVmCombo.setVisible(false);
			searchIfNotFoundExitRadio.setVisible(false);
			searchIfNotFoundDownloadRadio.setVisible(false);
			searchIfNotFoundUrlField.setVisible(false);
			dontSearchDownloadRadio.setVisible(false);
			dontSearchUrlField.setVisible(false);
			searchIfNotFoundMd5CheckBox.setVisible(false);
			dontSearchMd5CheckBox.setVisible(false);
			searchIfNotFoundMd5HashField.setVisible(false);
			dontSearchMd5HashField.setVisible(false);
			withVmCheckBox.setVisible(false);
			searchIfNotFoundUseBundledRadio.setVisible(false);
			dontSearchUseBundledRadio.setVisible(false);
			jvmPanel.setVisible(false);
		} else if(target.getPlatformType() == BuildTarget.MAC_BUILD_PLATFORM) {
			//Keep the bundle VM combo box visible in MAC
			bundleVmLabel.setVisible(true);
			bundledVmCombo.setVisible(true);
			searchIfNotFoundExitRadio.setVisible(false);
			searchIfNotFoundDownloadRadio.setVisible(false);
			searchIfNotFoundUrlField.setVisible(false);
			dontSearchDownloadRadio.setVisible(false);
			dontSearchUrlField.setVisible(false);
			searchIfNotFoundMd5CheckBox.setVisible(false);
			dontSearchMd5CheckBox.setVisible(false);
			searchIfNotFoundMd5HashField.setVisible(false);
			dontSearchMd5HashField.setVisible(false);
			withVmCheckBox.setVisible(true);
			searchIfNotFoundUseBundledRadio.setVisible(false);
			dontSearchUseBundledRadio.setVisible(true);
			jvmPanel.setVisible(false);
		} else {
			bundleVmLabel.setVisible(true);
			bundledVmCombo.setVisible(true);
			// Only this branch re-syncs the no-VM radios from the target before showing them.
			searchIfNotFoundExitRadio.setSelected(target.getWithoutVmSearchOption() == 10);
			searchIfNotFoundDownloadRadio.setSelected(target.getWithoutVmSearchOption() == 11);
			dontSearchDownloadRadio.setSelected(target.getWithoutVmSearchOption() == 12);
			
			searchIfNotFoundExitRadio.setVisible(true);
			searchIfNotFoundDownloadRadio.setVisible(true);
			searchIfNotFoundUrlField.setVisible(true);
			dontSearchDownloadRadio.setVisible(true);
			dontSearchUrlField.setVisible(true);
			searchIfNotFoundMd5CheckBox.setVisible(true);
			dontSearchMd5CheckBox.setVisible(true);
			searchIfNotFoundMd5HashField.setVisible(true);
			dontSearchMd5HashField.setVisible(true);
			
			withVmCheckBox.setVisible(true);
			searchIfNotFoundUseBundledRadio.setVisible(true);
			dontSearchUseBundledRadio.setVisible(true);
			jvmPanel.setVisible(true);
		}	
		// An empty VM combo, such as one for a platform whose VM list is empty, disables
		// withVmCheckBox on every platform.
		if (bundledVmCombo.getItemCount() <= 0) {
			withVmCheckBox.setEnabled(false);
		} else {
			withVmCheckBox.setEnabled(true);
		}
	}
	
	/**
	 * Text fields report through addTextListener and the other widgets through addActionListener.
	 * jvmSpecList itself gets no listener; its selection is read only when a spec button is
	 * pressed.
	 */
	private void registerListeners() {
		outputDirField.addTextListener(this);
		platformTypeCombo.addActionListener(this);
		noVmCheckBox.addActionListener(this);
		searchIfNotFoundExitRadio.addActionListener(this);
		searchIfNotFoundDownloadRadio.addActionListener(this);
		searchIfNotFoundUrlField.addTextListener(this);
		dontSearchDownloadRadio.addActionListener(this);
		dontSearchUrlField.addTextListener(this);
		searchIfNotFoundMd5CheckBox.addActionListener(this);
		searchIfNotFoundMd5HashField.addTextListener(this);
		dontSearchMd5CheckBox.addActionListener(this);
		dontSearchMd5HashField.addTextListener(this);
		withVmCheckBox.addActionListener(this);
		searchIfNotFoundUseBundledRadio.addActionListener(this);
		dontSearchUseBundledRadio.addActionListener(this);
		addJvmSpecButton.addActionListener(this);
		removeJvmSpecButton.addActionListener(this);
		moveUpButton.addActionListener(this);
		moveDownButton.addActionListener(this);	
		graphicalLauncherRadio.addActionListener(this);
		consoleLauncherRadio.addActionListener(this);
		deleteButton.addActionListener(this);
		bundledVmCombo.addActionListener(this);
	}
	
	/**
	 * Lays out two columns: the left holds the heading, the name and platform rows, and the
	 * bordered VM box; the right holds the spec box, the launcher box and the delete button. One
	 * GridBagConstraints object is reused throughout. Any field not reset before an add carries
	 * over from the previous add, so edits here must keep track of what is still set.
	 */
	private void buildLayout() {
				
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(0, 0, 0, 0);
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.weightx = 0;
		constraints.weighty = 0;
		// Next free row of vmPanel. It is incremented after each row, so rows stay contiguous
		// whichever optional rows are skipped.
		int index = 0;
			
		// Create vm panel
		GridBagPanel vmPanel = new GridBagPanel();
		vmPanel.setOpaque(false);
		constraints.gridx = 0;
		constraints.gridy = index;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		vmPanel.add(noVmCheckBox, constraints);
		index ++;	
		
		constraints.gridx = 0;
		constraints.gridy = index;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.insets = new Insets(0, 15, 0, 0);
		constraints.fill = GridBagConstraints.HORIZONTAL;
		vmPanel.add(searchIfNotFoundExitRadio, constraints);
		index ++;
		// The download radios, their URL and MD5 rows, and the dont-search bundled radio are added
		// only when Installer.featureIsEnabled(20) returns true. Otherwise those widgets still
		// exist and are still read and updated, but they never appear on screen.
		if(Installer.featureIsEnabled(20))
		{
			constraints.gridx = 0;
			constraints.gridy = index;
			constraints.gridwidth = 1;
			constraints.insets = new Insets(0, 15, 0, 0);
			constraints.fill = GridBagConstraints.NONE;
			vmPanel.add(searchIfNotFoundDownloadRadio, constraints);
			constraints.gridx = 1;
			constraints.gridy = index;
			constraints.gridwidth = GridBagConstraints.REMAINDER;
			// The black theme adds one pixel of bottom inset beside the field; other themes use
			// none.
			if(DesignerColorPalette.DESIGNER_THEME_BLACK) constraints.insets = new Insets(0, 5, 1, 0); else constraints.insets = new Insets(0, 5, 0, 0);
			constraints.fill = GridBagConstraints.HORIZONTAL;
			// These sizes replace the 225 by 23 set in createComponents, which runs first; the
			// maximum size set there still applies.
			searchIfNotFoundUrlField.setMinimumSize(new Dimension(200, 25));
			searchIfNotFoundUrlField.setPreferredSize(new Dimension(220, 25));
			vmPanel.add(searchIfNotFoundUrlField, constraints);
			index ++;
			constraints.gridx = 0;
			constraints.gridy = index;
			constraints.gridwidth = 1;
			// MD5 rows are indented 30 pixels, one step deeper than the radios at 15, which nests
			// them under the radio above.
			constraints.insets = new Insets(0, 30, 0, 0);
			constraints.fill = GridBagConstraints.NONE;
			vmPanel.add(searchIfNotFoundMd5CheckBox, constraints);
			constraints.gridx = 1;
			constraints.gridy = index;
			constraints.gridwidth = GridBagConstraints.REMAINDER;
			if(DesignerColorPalette.DESIGNER_THEME_BLACK)
			{				
				constraints.insets = new Insets(0, 5, 1, 0);
			}
			else
			{
				constraints.insets = new Insets(0, 5, 0, 0);
			}			
			constraints.fill = GridBagConstraints.HORIZONTAL;
			searchIfNotFoundMd5HashField.setMinimumSize(new Dimension(150, 25));
			searchIfNotFoundMd5HashField.setPreferredSize(new Dimension(150, 25));
			vmPanel.add(searchIfNotFoundMd5HashField, constraints);
			index ++;
			constraints.gridx = 0;
			constraints.gridy = index;
			constraints.gridwidth = 1;
			constraints.insets = new Insets(0, 15, 0, 0);
			constraints.fill = GridBagConstraints.NONE;
			vmPanel.add(dontSearchDownloadRadio, constraints);
			constraints.gridx = 1;
			constraints.gridy = index;
			constraints.gridwidth = GridBagConstraints.REMAINDER;
			constraints.insets = new Insets(0, 5, 0, 0);
			constraints.fill = GridBagConstraints.HORIZONTAL;
			vmPanel.add(dontSearchUrlField, constraints);
			index ++;
			constraints.gridx = 0;
			constraints.gridy = index;
			constraints.gridwidth = 1;
			constraints.insets = new Insets(0, 30, 0, 0);
			constraints.fill = GridBagConstraints.NONE;
			vmPanel.add(dontSearchMd5CheckBox, constraints);
			constraints.gridx = 1;
			constraints.gridy = index;
			constraints.gridwidth = GridBagConstraints.REMAINDER;

			if(DesignerColorPalette.DESIGNER_THEME_BLACK && !ZGUtil.WIN32)
				constraints.insets = new Insets(1, 5, 0, 0);			
			else
				constraints.insets = new Insets(0, 5, 0, 0);
			
			constraints.fill = GridBagConstraints.HORIZONTAL;
			dontSearchMd5HashField.setMinimumSize(new Dimension(150, 25));
			dontSearchMd5HashField.setPreferredSize(new Dimension(150, 25));
			vmPanel.add(dontSearchMd5HashField, constraints);
			index ++;
			
			if(DesignerColorPalette.DESIGNER_THEME_BLACK && !ZGUtil.WIN32)
			{
				constraints.insets = new Insets(0, 5, 0, 0);
			}
		}
		// The with-VM section returns to a zero left inset so its checkbox lines up with
		// noVmCheckBox.
		constraints.gridx = 0;
		constraints.gridy = index;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.insets = new Insets(0, 0, 0, 0);
		constraints.fill = GridBagConstraints.HORIZONTAL;
		vmPanel.add(withVmCheckBox, constraints);
		index ++;
		
		constraints.gridx = 0;
		constraints.gridy = index;
		constraints.gridwidth = GridBagConstraints.REMAINDER;		
		constraints.insets = new Insets(0, 15, 0, 0);
		constraints.fill = GridBagConstraints.HORIZONTAL;
		// Indented 15 pixels like the no-VM radios, placing it under withVmCheckBox.
		vmPanel.add(searchIfNotFoundUseBundledRadio, constraints);
		index ++;
		
		if(Installer.featureIsEnabled(20))
		{
			constraints.gridx = 0;
			constraints.gridy = index;
			constraints.gridwidth = GridBagConstraints.REMAINDER;		
			constraints.insets = new Insets(0, 15, 0, 0);
			constraints.fill = GridBagConstraints.HORIZONTAL;
			vmPanel.add(dontSearchUseBundledRadio, constraints);
			index ++;
		}
		
		constraints.gridx = 0;
		constraints.gridy = index;
		constraints.gridwidth = 1;
		constraints.insets = new Insets(0, 15, 0, 0);
		constraints.fill = GridBagConstraints.NONE;			
		// The label takes column 0 and the combo takes the rest of the row. The combo keeps its
		// fixed size because fill is NONE.
		vmPanel.add(bundleVmLabel, constraints);
		constraints.gridx = 1;
		constraints.gridy = index;			
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		if(DesignerColorPalette.DESIGNER_THEME_BLACK)
		{
			constraints.insets = new Insets(0, 5, 0, 0);
		}			
		else
		{			
			constraints.insets = new Insets(0, 15, 0, 0);			
		}
		constraints.fill = GridBagConstraints.NONE;
		vmPanel.add(bundledVmCombo, constraints);
		index ++;
		
		// The black theme uses the palette's section border, font and colour; other themes use an
		// etched border with the title font.
		if(DesignerColorPalette.DESIGNER_THEME_BLACK)
		{
			vmPanel.setBorder(BorderFactory.createTitledBorder(DesignerColorPalette.getSectionBorder(), 
																IAResourceBundle.getValue("Designer.Customizer.TBuild.new.vmsettings.border"),
																TitledBorder.LEFT, 
																TitledBorder.TOP,
																DesignerColorPalette.getSectionFont(),
																DesignerColorPalette.getHeaderOneFGColor())
															);
		}
		else
		{
			vmPanel.setBorder(BorderFactory.createTitledBorder(new ZGEtchedBorder(),
								IAResourceBundle.getValue("Designer.Customizer.TBuild.new.vmsettings.border"),
								TitledBorder.LEFT,
								TitledBorder.TOP,
								DesignerFonts.titleFont)
							);
		}
		//Create left
		GridBagPanel leftPanel = new GridBagPanel();
		leftPanel.setOpaque(false);
		// From here weightx is 1, and the left panel's rows inherit it, so they stretch
		// horizontally.
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		if(DesignerColorPalette.DESIGNER_THEME_BLACK)
		{
			constraints.insets = new Insets(1, 0, 0, 0);
		}
		else
		{
			constraints.insets = new Insets(0, 0, 0, 0);
		}		
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 1;
		constraints.weighty = 0;
		// The heading spans the full row above the name and platform rows.
		leftPanel.add(outputDirLabel, constraints);	
	
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.gridwidth = 1;
		leftPanel.add(targetNameLabel, constraints);
		constraints.gridx = 1;
		constraints.gridy = 1;		
		if(DesignerColorPalette.DESIGNER_THEME_BLACK)
		{
			// The black theme nudges the field 1 pixel down and 3 pixels right of its label, then
			// restores the label inset after the add.
			constraints.insets = new Insets(1, 3, 0, 0);
		}
		
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		leftPanel.add(outputDirField, constraints);
		
		if(DesignerColorPalette.DESIGNER_THEME_BLACK)
		{
			constraints.insets = new Insets(1, 0, 0, 0);
		}

		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.gridwidth = 1;
		leftPanel.add(platformTypeLabel, constraints);
		constraints.gridx = 1;
		constraints.gridy = 2;
		if(DesignerColorPalette.DESIGNER_THEME_BLACK)
		{
			constraints.insets = new Insets(1, 3, 0, 0);
		}
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		leftPanel.add(platformTypeCombo, constraints);
		
		if(DesignerColorPalette.DESIGNER_THEME_BLACK)
		{
			constraints.insets = new Insets(1, 0, 0, 0);
		}

		constraints.gridx = 0;
		constraints.gridy = 3;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		// The VM box sits on row 3 and spans the full width, because gridwidth is reset to
		// REMAINDER here.
		leftPanel.add(vmPanel, constraints);
		
		//create the right
		GridBagPanel rightPanel = new GridBagPanel();
		// jvmPanel is created here rather than in createComponents. updateVisibility, which hides
		// it, therefore depends on buildLayout having run.
		jvmPanel = new GridBagPanel();
		jvmPanel.setOpaque(false);
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(0, 0, 0, 0);
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.weightx = 1;
		constraints.weighty = 1;
		if(DesignerColorPalette.DESIGNER_THEME_BLACK)
		{
			jvmPanel.setBorder(BorderFactory.createTitledBorder(DesignerColorPalette.getSectionBorder(), 
												IAResourceBundle.getValue("Designer.Customizer.TBuild.new.jvm.border"),
												TitledBorder.LEFT, 
												TitledBorder.TOP,
												DesignerColorPalette.getSectionFont(),
												DesignerColorPalette.getHeaderOneFGColor())
												);
		}
		else
		{
			jvmPanel.setBorder(BorderFactory.createTitledBorder(new ZGEtchedBorder(), 
												IAResourceBundle.getValue("Designer.Customizer.TBuild.new.jvm.border"),
												TitledBorder.LEFT,
												TitledBorder.TOP,
												DesignerFonts.titleFont)
											);
		}
		
		// gridwidth is still REMAINDER from the VM box add, so the list spans the full row above
		// the four buttons.
		jvmPanel.add(jvmSpecList, constraints);
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.gridheight = 1;
		constraints.gridwidth = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(0, 0, 0, 0);
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.weightx = 1;
		constraints.weighty = 1;		
		// The four buttons share row 1 in columns 0 to 3, each with a 2-pixel gap to its left
		// after the first.
		jvmPanel.add(addJvmSpecButton, constraints);
		constraints.gridx = 1;
		constraints.gridy = 1;
		constraints.gridheight = 1;
		constraints.gridwidth = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(0, 2, 0, 0);
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.weightx = 1;
		constraints.weighty = 1;		
		jvmPanel.add(removeJvmSpecButton, constraints);
		constraints.gridx = 2;
		constraints.gridy = 1;
		constraints.gridheight = 1;
		constraints.gridwidth = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(0, 2, 0, 0);
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.weightx = 1;
		constraints.weighty = 1;		
		jvmPanel.add(moveUpButton, constraints);
		constraints.gridx = 3;
		constraints.gridy = 1;
		constraints.gridheight = 1;
		constraints.gridwidth = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(0, 2, 0, 0);
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.weightx = 1;
		constraints.weighty = 1;		
		jvmPanel.add(moveDownButton, constraints);
		// These constraints place the spec box in row 1 of the right panel and the launcher box in
		// row 2, leaving row 0 empty.
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 1;
		constraints.weighty = 0;		
		// The spec box is placed only when feature 20 is enabled, the same switch that gates the
		// download rows.
		if(Installer.featureIsEnabled(20))
			rightPanel.add(jvmPanel, constraints);
		
		//Create Container Panel for launcher
		launcherPanel = new GridBagPanel();
		launcherPanel.setOpaque(false);
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 0;
		constraints.weighty = 0;
		launcherPanel.add(graphicalLauncherRadio, constraints);
		// The launcher radios are made transparent so the themed panel background shows through.
		graphicalLauncherRadio.setOpaque(false);
		constraints.gridx = 1;
		constraints.gridy = 0;
		launcherPanel.add(consoleLauncherRadio, constraints);
		consoleLauncherRadio.setOpaque(false);
		if(DesignerColorPalette.DESIGNER_THEME_BLACK)
		{
			launcherPanel.setBorder(BorderFactory.createTitledBorder(DesignerColorPalette.getSectionBorder(), 
					IAResourceBundle.getValue("Designer.Customizer.TWin32.installLauncherType"),
					TitledBorder.LEFT, 
					TitledBorder.TOP,
					DesignerColorPalette.getSectionFont(),
					DesignerColorPalette.getHeaderOneFGColor())
					);
		}
		else
		{
			launcherPanel.setBorder(BorderFactory.createTitledBorder(new ZGEtchedBorder(),
					IAResourceBundle.getValue("Designer.Customizer.TWin32.installLauncherType"),
					TitledBorder.LEFT,
					TitledBorder.TOP,
					DesignerFonts.titleFont)
					);
		}
		
		//Add the launcher panel to rightPanel
		constraints.gridx = 0;
		// The launcher box takes row 2 with weighty 1, so it absorbs extra vertical space in the
		// right column.
		constraints.gridy = 2;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 1;
		constraints.weighty = 1;
		rightPanel.add(launcherPanel, constraints);
		
		//Remove button
		constraints.gridx = 0;
		// The delete button sits alone on row 3, anchored east at its natural size.
		constraints.gridy = 3;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.NONE;
		constraints.anchor = GridBagConstraints.EAST;
		constraints.weightx = 1;
		constraints.weighty = 1;		
		rightPanel.add(deleteButton, constraints);
		
		//mainPanel is made up of 2 sub-panels left and right
		mainPanel = new GridBagPanel();
		// Both columns get weight 1, so extra width is split between the left and right panels.
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = GridBagConstraints.REMAINDER;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets(10, 5, 10, 5);
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.weightx = 1;
		constraints.weighty = 1;		
		mainPanel.add(leftPanel, constraints);
		
		constraints.gridx = 1;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = GridBagConstraints.REMAINDER;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets(10, 5, 10, 5);
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.weightx = 1;
		constraints.weighty = 1;		
		mainPanel.add(rightPanel, constraints);
		rightPanel.setOpaque(false);
		mainPanel.setOpaque(false);

		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets(0, 0, 0, 0);
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.gridheight = GridBagConstraints.REMAINDER;
		// mainPanel fills this panel entirely; everything visible hangs off it.
		add(mainPanel, constraints);
		
		setOpaque(false);
	}
	
	/**
	 * Creates every widget and sets up the three ButtonGroups, so only one no-VM radio, one
	 * with-VM radio and one launcher radio can be selected at a time. The defaults are the exit
	 * radio and the search-if-not-found bundled radio, which updateData then overwrites from the
	 * target.
	 */
	private void createComponents() {
		
		bundledVmCombo = new ThemedComboBox();
		bundledVmCombo.setFont(textFont);
		// The black theme replaces the plain font set just above.
		if(DesignerColorPalette.DESIGNER_THEME_BLACK)
		{
			bundledVmCombo.setFont(DesignerColorPalette.DESIGNER_DEFAULT_FONT);
		}
		bundleVmLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.TBuild.vmToBundleWithInstaller"));

		// Placeholder text; updateData replaces it with the output directory or the Mac label.
		outputDirLabel = new ThemedLabel("Title");
		outputDirLabel.setFont(DesignerFonts.labelFont);

		targetNameLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.TBuild.new.build.target.name"));

		outputDirField = new ValidatedTextField();
		// The text of this field becomes the target's output directory. The field is given a set
		// of punctuation characters, plus the space, as rejected characters.
		outputDirField.setRejectedChars("//!@#$%^&*()+=~`\'::,<>|\\\"?/ ");
	
		// platform type
		platformTypeLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.TBuild.new.build.platform.type"));
		// The items are the available BuildTarget.BuildPlatform values, which the platform handler
		// casts the selection back to.
		platformTypeCombo = new ThemedComboBox(BuildTarget.getAvailableBuildPlatforms());
		
		// vm panel
		noVmCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("Designer.Customizer.TBuild.withoutVM"));
		searchIfNotFoundExitRadio = new ThemedRadioButton(IAResourceBundle.getValue("Designer.Customizer.TBuild.new.searchIfNotFoundExit"), true);
		searchIfNotFoundMd5CheckBox = new ThemedCheckBox(IAResourceBundle.getValue("Designer.Customizer.TBuild.new.md5checksum.checkbox"));
		searchIfNotFoundMd5HashField = new ValidatedTextField();
		searchIfNotFoundDownloadRadio = new ThemedRadioButton(IAResourceBundle.getValue("Designer.Customizer.TBuild.new.searchIfNotFoundDownload"));
		searchIfNotFoundUrlField = new ValidatedTextField();
		dontSearchDownloadRadio = new ThemedRadioButton(IAResourceBundle.getValue("Designer.Customizer.TBuild.new.dontSearchDownload"));
		dontSearchUrlField = new ValidatedTextField();
		dontSearchMd5CheckBox = new ThemedCheckBox(IAResourceBundle.getValue("Designer.Customizer.TBuild.new.md5checksum.checkbox"));
		dontSearchMd5HashField = new ValidatedTextField();
		// Grouping these three radios is what makes option codes 10, 11 and 12 exclusive in the
		// widgets.
		ButtonGroup noVmChoiceGroup = new ButtonGroup();
		noVmChoiceGroup.add(searchIfNotFoundExitRadio);
		noVmChoiceGroup.add(searchIfNotFoundDownloadRadio);
		noVmChoiceGroup.add(dontSearchDownloadRadio);
		searchIfNotFoundExitRadio.setSelected(true);
		searchIfNotFoundExitRadio.setOpaque(false);
		searchIfNotFoundDownloadRadio.setOpaque(false);
		dontSearchDownloadRadio.setOpaque(false);
		
		withVmCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("Designer.Customizer.TBuild.withVM"));
		searchIfNotFoundUseBundledRadio = new ThemedRadioButton(IAResourceBundle.getValue("Designer.Customizer.TBuild.new.searchIfNotFoundUseBundled"));
		dontSearchUseBundledRadio = new ThemedRadioButton(IAResourceBundle.getValue("Designer.Customizer.TBuild.new.dontSearchUseBundled"));
		ButtonGroup withVmChoiceGroup = new ButtonGroup();
		withVmChoiceGroup.add(searchIfNotFoundUseBundledRadio);
		withVmChoiceGroup.add(dontSearchUseBundledRadio);
		searchIfNotFoundUseBundledRadio.setSelected(true);
		searchIfNotFoundUseBundledRadio.setOpaque(false);
		dontSearchUseBundledRadio.setOpaque(false);
		
		graphicalLauncherRadio = new ThemedRadioButton(IAResourceBundle.getValue("Designer.Customizer.AExecutableGeneral.graphicalLauncher"));
		consoleLauncherRadio = new ThemedRadioButton(IAResourceBundle.getValue("Designer.Customizer.AExecutableGeneral.consoleLauncher"));
		ButtonGroup launcherChoiceGroup = new ButtonGroup();
		launcherChoiceGroup.add(graphicalLauncherRadio);
		launcherChoiceGroup.add(consoleLauncherRadio);
		
		deleteButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.delete"));
		
		//gui adjustments
		Dimension dim = new Dimension(200, 140);
		jvmSpecList.setMinimumSize(dim);
		jvmSpecList.setPreferredSize(dim);
		jvmSpecList.setMaximumSize(dim);
		dim = new Dimension(225, 23);
		bundledVmCombo.setMinimumSize(dim);
		bundledVmCombo.setPreferredSize(dim);
		bundledVmCombo.setMaximumSize(dim);		
		dontSearchUrlField.setMinimumSize(dim);
		dontSearchUrlField.setPreferredSize(dim);
		dontSearchUrlField.setMaximumSize(dim);
		searchIfNotFoundUrlField.setMinimumSize(dim);
		searchIfNotFoundUrlField.setPreferredSize(dim);
		searchIfNotFoundUrlField.setMaximumSize(dim);		
		outputDirField.setMinimumSize(dim);
		outputDirField.setPreferredSize(dim);
		outputDirField.setMaximumSize(dim);
		platformTypeCombo.setMinimumSize(dim);
		platformTypeCombo.setPreferredSize(dim);
		platformTypeCombo.setMaximumSize(dim);

		//The up/down buttons
		moveUpButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.TOperation.up"));
		// The move buttons use the current button font shrunk by DesignerFonts.getSizeDecrement()
		// points.
		moveUpButton.setFont(new Font(moveUpButton.getFont().getName(), moveUpButton.getFont().getStyle(), moveUpButton.getFont().getSize()-DesignerFonts.getSizeDecrement()));
		moveDownButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.TOperation.down"));
		moveDownButton.setFont(new Font(moveDownButton.getFont().getName(), moveDownButton.getFont().getStyle(), moveDownButton.getFont().getSize()-DesignerFonts.getSizeDecrement()));
	}
	
	/**
	 * Sets both save-dirty and build-dirty on the installer reached through the tree model. It
	 * does nothing when the tree is null, when its model is another type, or when the model has no
	 * installer. The assignment inside the condition fetches the model only once for both checks.
	 */
	private void markProjectDirty() {
		TreeModel treeModel;
		if (tree != null && (treeModel = tree.getModel()) instanceof BuildTargetUITreeModel && ((BuildTargetUITreeModel) treeModel).getInstaller() != null) {
			((BuildTargetUITreeModel) treeModel).getInstaller().setSaveDirty(true);
			((BuildTargetUITreeModel) treeModel).getInstaller().setBuildDirty(true);
		}
	}
	
	/**
	 * Dispatches on event source identity. Each branch writes to the target, marks the project
	 * dirty, and in most cases recomputes widget states.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Acts only if the radio ended up selected, so the stored launcher type always matches the
		// visible choice.
		if (e.getSource() == graphicalLauncherRadio) {
			if(graphicalLauncherRadio.isSelected()) {
				target.setWin32InstallerLauncherType((short) 90);
				updateEnabledStates();
				markProjectDirty();
			}
		}
		else if (e.getSource() == consoleLauncherRadio){
			if(consoleLauncherRadio.isSelected()) {
				target.setWin32InstallerLauncherType((short) 91);
				updateEnabledStates();
				markProjectDirty();
			}
		}		
		else if (e.getSource() == platformTypeCombo) {
			// The old and new platform ids are captured around setPlatformType so the spec list is
			// cleared only on a real change; reselecting the same platform keeps the rules.
			int oldPlatformType = target.getPlatformType().getId();
			markProjectDirty();
			target.setPlatformType((BuildTarget.BuildPlatform) platformTypeCombo.getSelectedItem());
			int newPlatformType = target.getPlatformType().getId();
			
			// Unlike updateData, this path falls back to the first entry when the stored VM name
			// is absent. Example: switching to a platform whose list lacks the stored name selects
			// index 0. A null list leaves the combo unchanged.
			Vector toBundleVMs = target.getPlatformType().getVmList();
			if (toBundleVMs != null) {
				bundledVmCombo.setModel(new DefaultComboBoxModel(toBundleVMs));
				String bundledVM = target.getBundledVM();
				int count = 0;
				int index = -1;
				Enumeration e2 = toBundleVMs.elements();
				while (e2.hasMoreElements() && index == -1) {
					VmPack vm = (VmPack) e2.nextElement();
					if (vm.getVmName().equals(bundledVM)) index = count;
					count ++;
				}
				if (index != -1) {
					bundledVmCombo.setSelectedIndex(index);
				} else if (toBundleVMs != null && toBundleVMs.size() > 0) {
					bundledVmCombo.setSelectedIndex(0);					
				} 
			}
			
			//Clear all the rules only when changing between different platforms
			if(oldPlatformType != newPlatformType) target.setJvmResolutionFileSpecs(new Vector());
			refreshJvmSpecs();
			updateEnabledStates();
		}
		else if (e.getSource() == withVmCheckBox) {
			target.setBuildWithVM(withVmCheckBox.isSelected());
			markProjectDirty();
			updateEnabledStates();
		}
		else if (e.getSource() == noVmCheckBox) {
			// For Mac, toggling the no-VM checkbox in either direction also resets the no-VM
			// option to 10, the exit code.
			target.setBuildNoVM(noVmCheckBox.isSelected());
			// Default behavior for Mac is to just exit if we can't find a Java VM
			if (target.getPlatformType() == BuildTarget.MAC_BUILD_PLATFORM) {
				target.setWithoutVmSearchOption((short) 10);
			}
			markProjectDirty();
			updateEnabledStates();
		}
		else if (e.getSource() == searchIfNotFoundExitRadio) {
			if (searchIfNotFoundExitRadio.isSelected()) target.setWithoutVmSearchOption((short) 10);
			markProjectDirty();
			updateEnabledStates();
		}
		else if (e.getSource() == searchIfNotFoundDownloadRadio) {
			if (searchIfNotFoundDownloadRadio.isSelected()) target.setWithoutVmSearchOption((short) 11);
			markProjectDirty();
			updateEnabledStates();
		}
		else if (e.getSource() == dontSearchDownloadRadio) {
			if (dontSearchDownloadRadio.isSelected()) target.setWithoutVmSearchOption((short) 12);
			markProjectDirty();
			updateEnabledStates();
		}
		else if (e.getSource() == searchIfNotFoundMd5CheckBox) {
			// The hash field is enabled at once to match the checkbox, and updateEnabledStates
			// then recomputes the whole section by the same rule.
			target.setMd5CheckApplicable_search_notFound_download(searchIfNotFoundMd5CheckBox.isSelected());
			if(searchIfNotFoundMd5CheckBox.isSelected())
				searchIfNotFoundMd5HashField.setEnabled(true);
			else
				searchIfNotFoundMd5HashField.setEnabled(false);
			markProjectDirty();
			updateEnabledStates();
		}
		else if (e.getSource() == dontSearchMd5CheckBox) {
			// This branch enables only the hash field directly and does not run the full state
			// recompute that the other branches run.
			target.setMd5CheckApplicable_dontSearch_download(dontSearchMd5CheckBox.isSelected());
			if(dontSearchMd5CheckBox.isSelected())
				dontSearchMd5HashField.setEnabled(true);
			else
				dontSearchMd5HashField.setEnabled(false);
			markProjectDirty();
		}
		else if (e.getSource() == searchIfNotFoundUseBundledRadio) {
			if (searchIfNotFoundUseBundledRadio.isSelected()) target.setWithVMSearchOption((short) 20);
			markProjectDirty();
			updateEnabledStates();
		}
		else if (e.getSource() == dontSearchUseBundledRadio) {
			if (dontSearchUseBundledRadio.isSelected()) target.setWithVMSearchOption((short) 21);
			markProjectDirty();
			updateEnabledStates();
		}
		else if (e.getSource() == bundledVmCombo) {
			// The combo's items are VmPack objects, so only the selected pack's name is stored on
			// the target.
			VmPack vme = (VmPack) bundledVmCombo.getSelectedItem();
			target.setBundledVM(vme.getVmName());
			markProjectDirty();
			updateEnabledStates();
		}
		else if (e.getSource() == deleteButton) {
			// Removes the target from the configuration's list, then clears the tree's selection
			// and repaints it so the removed entry disappears.
			configuration.getBuildTargets().remove(target);
			tree.removeSelectionPath(tree.getSelectionPath());
			markProjectDirty();
			tree.repaint();
			tree.updateUI();
		}
		else if (e.getSource() == addJvmSpecButton) {
			// Candidates are the spec ids available for the target's platform, and the dialog
			// appends the chosen spec's description to the target. The project is marked dirty and
			// the list refreshed as soon as the dialog's constructor returns, whether OK or Cancel
			// was pressed.
			Object[] specIds = DiscoverJavaVMSpecFileUtility.getInstance().getSpecsForThisPlatform(target.getPlatformType());
			new JVMSpecListDialog(WindowUtil.getFrame(BuildTargetPanel.this), specIds, target);
			markProjectDirty();
			refreshJvmSpecs();
			updateEnabledStates();
		}
		else if (e.getSource() == removeJvmSpecButton) {
			// Removes the selected entry from the target's list by equality, and the refresh then
			// drops it from the visible list.
			Object specDescription = jvmSpecList.getSelectedValue();
			target.getJvmResolutionFileSpecs().remove(specDescription);
			markProjectDirty();
			refreshJvmSpecs();
			updateEnabledStates();
		}
		else if (e.getSource() == moveUpButton) {
			// Swaps the selected spec with the one above it. Example: specs [a, b, c] with c
			// selected at index 2; upperSpec is b, set(1, c) and set(2, b) give [a, c, b], and
			// index 1 is reselected after the refresh clears the selection. The handler returns
			// early when nothing is selected or the top entry is selected.
			if (jvmSpecList.getItemCount() > 1) {
				String selectedSpec =	(String) jvmSpecList.getSelectedValue();
				if (selectedSpec == null) return;
				int selectedSpecIndex = jvmSpecList.getSelectedIndex();
				if (selectedSpecIndex == 0) return;
				String upperSpec = new String((String) target.getJvmResolutionFileSpecs().get(selectedSpecIndex-1));
				target.getJvmResolutionFileSpecs().set(selectedSpecIndex-1, selectedSpec);
				target.getJvmResolutionFileSpecs().set(selectedSpecIndex, upperSpec);
				refreshJvmSpecs();
				updateEnabledStates();
				jvmSpecList.setSelectedIndex(selectedSpecIndex - 1);
				markProjectDirty();
			}
		} else if (e.getSource() == moveDownButton) {
			// Mirror of the move-up swap. Example: [a, b, c] with a selected gives [b, a, c] with
			// index 1 reselected. The handler returns early when nothing is selected or the last
			// entry is selected.
			if (jvmSpecList.getItemCount() > 1) {
				String selectedSpec =	(String) jvmSpecList.getSelectedValue();
				if (selectedSpec == null) return;
				int selectedSpecIndex = jvmSpecList.getSelectedIndex();
				if (selectedSpecIndex == jvmSpecList.getItemCount() - 1) return;
				String spec = new String((String) target.getJvmResolutionFileSpecs().get(selectedSpecIndex+1));
				target.getJvmResolutionFileSpecs().set(selectedSpecIndex+1, selectedSpec);
				target.getJvmResolutionFileSpecs().set(selectedSpecIndex, spec);
				refreshJvmSpecs();
				updateEnabledStates();
				jvmSpecList.setSelectedIndex(selectedSpecIndex + 1);
				markProjectDirty();
			}		
		}
	}	
	
	/**
	 * Each text field writes its whole current text into the matching target property on every
	 * text event. Only the output directory field also updates the heading label and reruns
	 * updateEnabledStates.
	 */
	@Override
	public void textActionPerformed(ZGSimpleTextEvent e) {
		if (e.getSource() == dontSearchUrlField) {
			target.setWithoutVmDirectDownloadUrl(dontSearchUrlField.getText());
			markProjectDirty();
      }
		else if (e.getSource() == searchIfNotFoundUrlField) {
			target.setWithoutVmSearchForVmIfNotFoundDownloadUrl(searchIfNotFoundUrlField.getText());
			markProjectDirty();
		}
		else if(e.getSource() == searchIfNotFoundMd5HashField) {
			markProjectDirty();
			target.setMd5CheckHash_search_notFound_download(searchIfNotFoundMd5HashField.getText());
		}
		else if(e.getSource() == dontSearchMd5HashField) {
			markProjectDirty();
			target.setMd5CheckHash_dontSearch_download(dontSearchMd5HashField.getText());
		}
		else if (e.getSource() == outputDirField) {
			markProjectDirty();
			target.setOutputDir(outputDirField.getText());
			outputDirLabel.setText(outputDirField.getText());
			updateEnabledStates();
		}
	}

	/**
	 * Picker listing the spec ids it is given, with the first one preselected. OK appends the
	 * selected spec's description string to the target; that is the value the spec list later
	 * holds and the move buttons cast to String.
	 */
	class JVMSpecListDialog extends CenteredDialog implements ActionListener {

		private JZGButton cancelButton, okButton;
		private ScrollingList specList;
		private BuildTarget bt;
		
		/**
		 * Places the list above an OK and Cancel row, then shows itself at a fixed 400 by 300 from
		 * inside the constructor, so callers only construct it. The true passed to the superclass
		 * is forwarded unchanged.
		 */
		public JVMSpecListDialog(Frame parent, Object[] availableSpecIds, BuildTarget bt) {
			super(parent, IAResourceBundle.getValue("Designer.Customizer.TBuild.new.choose.jvm.spec"), true);
			GridBagPanel mainPanel = new GridBagPanel();
			GridBagPanel buttonPanel = new GridBagPanel();
			specList = new ScrollingList();
			specList.setItems(availableSpecIds);
			specList.setSelectedIndex(0);
			specList.list.ensureIndexIsVisible(0);
			this.bt = bt;

			cancelButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.cancel"));
			cancelButton.addActionListener(this);
			okButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.ok"));
			okButton.addActionListener(this);

			GridBagConstraints constraints = new GridBagConstraints();
			constraints.gridx = 0;
			constraints.gridy = 0;
			constraints.gridheight = 1;
			constraints.gridwidth = 1;			
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.insets = new Insets(5, 5, 5, 5);
			constraints.anchor = GridBagConstraints.EAST;
			constraints.weightx = 0;
			constraints.weighty = 0;
			buttonPanel.add(okButton, constraints);
			constraints.gridx = 1;
			constraints.gridy = 0;
			constraints.gridheight = 1;
			constraints.gridwidth = 1;			
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.insets = new Insets(5, 5, 5, 5);			
			constraints.anchor = GridBagConstraints.WEST;
			constraints.weightx = 0;
			constraints.weighty = 0;
			buttonPanel.add(cancelButton, constraints);

			constraints = new GridBagConstraints();
			constraints.gridx = 0;
			constraints.gridy = 0;
			constraints.gridheight = 1;
			constraints.gridwidth = 1;			
			constraints.fill = GridBagConstraints.BOTH;
			constraints.insets = new Insets(5, 5, 5, 5);
			constraints.anchor = GridBagConstraints.NORTHWEST;
			constraints.weightx = 1;
			constraints.weighty = 1;
			mainPanel.add(specList, constraints);
			constraints.gridx = 0;
			constraints.gridy = 1;
			constraints.gridheight = 1;
			constraints.gridwidth = 1;			
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.insets = new Insets(5, 5, 5, 5);			
			constraints.anchor = GridBagConstraints.NORTHWEST;
			constraints.weightx = 1;
			constraints.weighty = 0;
			mainPanel.add(buttonPanel, constraints);
			
			getContentPane().add(mainPanel);
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			setSize(400, 300);
			setResizable(false);
			setVisible(true);
			
		}

		/**
		 * Both buttons dispose the dialog. OK with no selection adds nothing to the target.
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			if (e.getSource() == cancelButton) {
				dispose();
			} else if (e.getSource() == okButton) {
				// The list items are cast to JVMResolutionFileSpec, so availableSpecIds must hold
				// objects of that type for OK to work.
				JVMResolutionFileSpec spec = (JVMResolutionFileSpec) specList.getSelectedValue();
				if (spec != null) bt.addJvmResolutionFileSpec(spec.getDescription());
				dispose();
			}
		}

	}
	
}
