/*
 * Builds the designer's editing panel for install-panel actions as a tabbed pane: general
 * settings, then image, label and (when available) help settings, each tab a nested panel that
 * edits the current InstallPanelAction. Edits go out through the dashboard's propertyChange, and
 * each panel then reloads from the action, so the screen reflects what was stored. Tab enablement
 * and tooltips are recomputed from the installer's frame decoration type, UI support and help
 * flags when the selected tab changes or setup runs. The last selected tab index is static, so it
 * is shared by every instance and carries across actions. setShowsTabs can swap the tabs for the
 * bare general panel and back.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.Dashboard;
import com.zerog.ia.designer.gui.DesignerColorPalette;
import com.zerog.ia.designer.gui.JZGFileChooser;
import com.zerog.ia.designer.util.DesignerUtil;
import com.zerog.ia.designer.util.InstallerPreview;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.ia.installer.util.InstallFrameConfigurator;
import com.zerog.ia.installer.util.ZGPathManager;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;

import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import unnamed.ActionButton;
import unnamed.AwtHelpDialog;
import unnamed.ButtonPanel;
import unnamed.DesignerTextColors;
import unnamed.EnableCheckBox;
import unnamed.FeatureChecks;
import unnamed.HelpDialog;
import unnamed.HelpTextArea;
import unnamed.LabelList;
import unnamed.OptionPanel;
import unnamed.RadioOption;
import unnamed.SectionLabel;
import unnamed.SwingHelpDialog;
import unnamed.TabbedPaneStyler;
import unnamed.TextActionEvent;
import unnamed.TextActionListener;
import unnamed.TextInputField;
import unnamed.WindowUtil;

public abstract class InstallPanelActionDashboard extends ActionDashboard {

	/**
	 * Holds displaySpace at index 0 followed by the option panels; updateTabEnablement addresses
	 * tabs by fixed index 1 (image), 2 (label), 3 (help) and 4, so the order built in addTabs must
	 * not change.
	 */
	public JTabbedPane tabbedPane;

	private ImageOptionCustomizer imageOptionCustomizer;

	private LabelOptionCustomizer labelOptionCustomizer;

	private HelpOptionCustomizer helpOptionCustomizer;

	/**
	 * Set from outside this class and only used when this dashboard is an AInstallFinishAction;
	 * setup and indirectSetup call it without a null check in that case.
	 */
	public AFinishAction.LaunchOptionCustomizer launchOptionCustomizer;

	/**
	 * When false, the tabbed pane is taken out of the layout and setup and indirectSetup do
	 * nothing.
	 */
	private boolean showsTabs = true;

	/**
	 * Stays null when the lookup fails, and updateTabEnablement then skips all tooltip updates.
	 */
	private static Method setToolTipTextAtMethod = null;

	static {
		try {
			// Looked up reflectively so that a missing method is tolerated.
			setToolTipTextAtMethod = JTabbedPane.class.getMethod("setToolTipTextAt", //$NON-NLS-1$
					new Class[] { int.class, String.class });
		}
		catch (Throwable e) {
			setToolTipTextAtMethod = null;
		}
	}

	/**
	 * Static, so a tab chosen on one action's dashboard is reselected on the next one shown,
	 * unless updateTabEnablement resets it to 0 because that tab is disabled.
	 */
	private static int lastSelectedTab = 0;

	public InstallPanelActionDashboard(String name) {
		super(name);
		
		// initTabs must run before addTabs, because addTabs places the customizers and the pane
		// that initTabs creates.
		initTabs();
		addTabs();
		TabbedPaneStyler.apply(tabbedPane);
	}

	public void setShowsTabs(boolean showsTabs) {
		// Only a real change of state does work; calling with the current value leaves the layout
		// untouched.
		if (this.showsTabs == false && showsTabs == true) {
			// OFF TO ON
			this.showsTabs = showsTabs;
			// The whole tab set is rebuilt with fresh customizers, so indirectSetup is needed
			// right after to load the current action into them.
			initTabs();
			addTabs();
			TabbedPaneStyler.apply(tabbedPane);
			indirectSetup();
		}
		else if (this.showsTabs == true && showsTabs == false) {
			// ON TO OFF
			this.showsTabs = showsTabs;
			if (tabbedPane != null) {
				// displaySpace is taken out of the tab pane before the pane is removed, so it can
				// then be placed straight into the dashboard to fill the whole area.
				tabbedPane.remove(displaySpace);
				remove(tabbedPane);
			}

			add(displaySpace, 0, 0, 0, 0, 1,

			        new Insets(-3, 0, 0, 0),

			        GridBagConstraints.CENTER, 1.0, 1.0);
		}
	}

	private void initTabs() {
		// displaySpace is taken off the dashboard here because addTabs puts it inside the tabbed
		// pane as the first tab.
		remove(displaySpace);
		imageOptionCustomizer = new ImageOptionCustomizer();
		imageOptionCustomizer.setBackground(getBackground());
		imageOptionCustomizer.setFont(Dashboard.dashboardFont);

		labelOptionCustomizer = new LabelOptionCustomizer();
		labelOptionCustomizer.setBackground(getBackground());
		labelOptionCustomizer.setFont(Dashboard.dashboardFont);

		helpOptionCustomizer = new HelpOptionCustomizer();
		helpOptionCustomizer.setBackground(getBackground());
		helpOptionCustomizer.setFont(Dashboard.dashboardFont);

		tabbedPane = new JTabbedPane();
		// On macOS the pane is made transparent instead of taking the dashboard's background
		// color.
		if (ZGUtil.MACOSX) {
			tabbedPane.setOpaque(false);
		}
		else {
			tabbedPane.setBackground(getBackground());
		}
		tabbedPane.setFont(Dashboard.dashboardFont);
		tabbedPane.addChangeListener(new ChangeListener() {
			// Starts false so the first change event, raised when the first tab is added and
			// selected, neither overwrites lastSelectedTab nor runs updateTabEnablement before an
			// action is loaded; every later event does.
			boolean ready = false;

			public void stateChanged(ChangeEvent e) {
				if (ready) {
					if (showsTabs) {
						lastSelectedTab = tabbedPane.getSelectedIndex();
						updateTabEnablement();
					}
				}
				ready = true;
			}

		});
	}

	private void addTabs() {
		// The general tab is always present; the image and label tabs need the ADDITIONS feature,
		// and the help tab also needs feature 20, so the tab count ranges from 1 to 4.
		tabbedPane.add(displaySpace, IAResourceBundle.getValue("Designer.Customizer.InstallPanelActionDashboard.generalSettings")); //$NON-NLS-1$
		if (FeatureChecks.isFeatureEnabled(FeatureChecks.ADDITIONS)) {
			tabbedPane.add(imageOptionCustomizer, IAResourceBundle.getValue("Designer.Customizer.InstallPanelActionDashboard.imageSettings")); //$NON-NLS-1$
			tabbedPane.add(labelOptionCustomizer, IAResourceBundle.getValue("Designer.Customizer.InstallPanelActionDashboard.labelSettings")); //$NON-NLS-1$
			if (FeatureChecks.isFeatureAvailable(20)) {
				tabbedPane.add(helpOptionCustomizer, IAResourceBundle.getValue("Designer.Customizer.InstallPanelActionDashboard.helpSettings")); //$NON-NLS-1$
			}
		}

		// The black theme gets an even 2-pixel inset; other themes pull the pane up 3 pixels and
		// pad the other sides by 5.
		if (DesignerColorPalette.DESIGNER_THEME_BLACK) {

			add(tabbedPane, 0, 0, 0, 0, 1,

			        new Insets(2, 2, 2, 2),

			        GridBagConstraints.CENTER, 1.0, 1.0);
		}
		else {

			add(tabbedPane, 0, 0, 0, 0, 1,

			        new Insets(-3, 5, 5, 5),

			        GridBagConstraints.CENTER, 1.0, 1.0);
		}

	}

	/**
	 * Only the decoration type value 1 allows the image tab and only 2 allows the label tab, and
	 * both also need AWT or Swing UI support; type 0 disables both. For example, type 2 with Swing
	 * support gives imageOkay false and labelOkay true.
	 */
	private void updateTabEnablement() {
		InstallFrameConfigurator ifc = getCurrentInstaller().getInstallFrameConfigurator();
		boolean additionsEnabled =
		        (getCurrentInstaller().getSupportsAWTUI() || getCurrentInstaller().getSupportsSwingUI());
		boolean additionsEnabledImage = ifc.getDecorationType() != 0;
		boolean imageOkay =
		        (ifc.getDecorationType() == 1 && additionsEnabledImage && additionsEnabled);
		boolean labelOkay =
		        (ifc.getDecorationType() == 2 && additionsEnabledImage && additionsEnabled);
		if (FeatureChecks.isFeatureEnabled(FeatureChecks.ADDITIONS)) {
			tabbedPane.setEnabledAt(1, imageOkay);
			tabbedPane.setEnabledAt(2, labelOkay);
			// Index 4 exists only when more than four tabs are present, and it is then always
			// enabled.
			if (tabbedPane.getTabCount() > 4) {
				tabbedPane.setEnabledAt(4, true);
			}
			if (FeatureChecks.isFeatureAvailable(20)) {
				// The help tab needs both installer help and contextual help; the help panel's own
				// controls follow the same flag.
				boolean helpOkay =
				        (getCurrentInstaller().getUseInstallerHelp() && getCurrentInstaller().getContextualHelp());
				tabbedPane.setEnabledAt(3, helpOkay);
				helpOptionCustomizer.setEnabled(helpOkay);
			}

			//Add tooltips for disabled tabs.
			if (setToolTipTextAtMethod != null) {
				try {
					// A null tooltip clears it on an enabled tab. For a disabled image tab the key
					// reflects the cause: with UI support and decoration type 2 the text says the
					// type is labels; with type 0 it says additions are disabled; with no AWT or
					// Swing support it says additions are not enabled.
					setToolTipTextAtMethod.invoke(
					        tabbedPane,
					        new Object[] { new Integer(1),
					                imageOkay
					                        ? null
					                        : additionsEnabled
					                                ? additionsEnabledImage
					                                        ? IAResourceBundle.getValue("Designer.Customizer.InstallPanelActionDashboard.disabledBecauseAdditionsTypeIsLabels") //$NON-NLS-1$
					                                        : IAResourceBundle.getValue("Designer.Customizer.InstallPanelActionDashboard.disableBecauseAdditionsDisabled") //$NON-NLS-1$
					                                : IAResourceBundle.getValue("Designer.Customizer.InstallPanelActionDashboard.disabledBecauseAdditionsNotEnabled") });//$NON-NLS-1$
					// Same choice as for the image tab, except a nonzero decoration type here
					// means the type is images.
					setToolTipTextAtMethod.invoke(
					        tabbedPane,
					        new Object[] { new Integer(2),
					                labelOkay
					                        ? null
					                        : additionsEnabled
					                                ? additionsEnabledImage
					                                        ? IAResourceBundle.getValue("Designer.Customizer.InstallPanelActionDashboard.disabledBecauseAdditionsIsImages")//$NON-NLS-1$
					                                        : IAResourceBundle.getValue("Designer.Customizer.InstallPanelActionDashboard.disabledBecauseAdditionsDisabled") //$NON-NLS-1$
					                                : IAResourceBundle.getValue("Designer.Customizer.InstallPanelActionDashboard.disabledBecauseAdditionsNotEnabled") }); //$NON-NLS-1$
					if (FeatureChecks.isFeatureAvailable(20)) {
						// The reason checks installer help first, then contextual help; when both
						// are on, the tooltip is cleared.
						setToolTipTextAtMethod.invoke(
						        tabbedPane,
						        new Object[] { new Integer(3),
						                !getCurrentInstaller().getUseInstallerHelp()
						                        ? IAResourceBundle.getValue("Designer.Customizer.InstallPanelActionDashboard.disabledBecauseInstallHelpNotEnabled") //$NON-NLS-1$
						                        : !getCurrentInstaller().getContextualHelp()
						                                ? IAResourceBundle.getValue("Designer.Customizer.InstallPanelActionDashboard.disabledbecauseInstallerHelpNotContextual") //$NON-NLS-1$
						                                : null });
					}
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
			}

		}
		// A remembered image or label tab that is now disabled falls back to the general tab; for
		// example lastSelectedTab 2 with labelOkay false becomes 0.
		if (lastSelectedTab == 1 && !imageOkay || lastSelectedTab == 2
		        && !labelOkay) {
			lastSelectedTab = 0;
		}
		// The tab count check keeps an index remembered from a dashboard with more tabs from being
		// selected on one with fewer.
		if (lastSelectedTab != tabbedPane.getSelectedIndex()
		        && tabbedPane.getTabCount() > lastSelectedTab) {
			tabbedPane.setSelectedIndex(lastSelectedTab);
		}

	}

	/**
	 * Used after setShowsTabs turns the tabs back on; it does the same work as setup.
	 */
	public void indirectSetup() {
		if (showsTabs) {
			updateTabEnablement();
			imageOptionCustomizer.updateFromAction();
			labelOptionCustomizer.updateFromAction();
			helpOptionCustomizer.setup();
			// The finish panel also has launch options to set up.
			if ((this) instanceof AInstallFinishAction) {
				launchOptionCustomizer.setup();
			}
		}
	}

	/**
	 * Refreshes enablement first, then loads each option panel from the current action; the help
	 * panel's setup reads the action itself.
	 */
	public void setup() {
		if (!showsTabs) {
			return;
		}
		updateTabEnablement();
		imageOptionCustomizer.updateFromAction();
		labelOptionCustomizer.updateFromAction();
		helpOptionCustomizer.setup();
		// The finish panel also has launch options to set up.
		if ((this) instanceof AInstallFinishAction) {
			launchOptionCustomizer.setup();
		}
	}

	/**
	 * Inner class for setting image properties of <code>InstallPanelAction</code>.
	 */
	class ImageOptionCustomizer extends OptionPanel implements ActionListener {

		private SectionLabel imageSettingsLabel;

		private SectionLabel pathLabel;

		private TextInputField pathField;

		private RadioOption specifyImageRadio;

		private RadioOption defaultImageRadio;

		private RadioOption sameImageRadio;

		private RadioOption noImageRadio;

		private ButtonGroup imageGroup;

		private ActionButton chooseImageButton;

		private ActionButton previewImageButton;

		// Used for referencing the current InstallPanelAction.
		private InstallPanelAction action;

		/**
		 * Components must exist before layout and listeners, so the three steps run in this order.
		 */
		private ImageOptionCustomizer() {
			super();
			createComponents();
			layoutComponents();
			addListeners();
		}

		private void createComponents() {
			imageSettingsLabel =
			        new SectionLabel(IAResourceBundle.getValue("Designer.Customizer.InstallPanelActionDashboard.imageSettings")); //$NON-NLS-1$
			pathLabel = new SectionLabel(IAResourceBundle.getValue("Designer.Customizer.path")); //$NON-NLS-1$
			pathField = new TextInputField();
			// Read-only: the path changes only through the choose-image button, which keeps the
			// stored path and file name in step.
			pathField.setEditable(false);
			imageGroup = new ButtonGroup();
			defaultImageRadio = new RadioOption(IAResourceBundle.getValue("Designer.Customizer.InstallPanelActionDashboard.useInstallersDefaultImage"), //$NON-NLS-1$
			        true);
			sameImageRadio = new RadioOption(IAResourceBundle.getValue("Designer.Customizer.InstallPanelActionDashboard.useSameImageAsPrevious"), //$NON-NLS-1$
			        false);
			noImageRadio = new RadioOption(IAResourceBundle.getValue("Designer.Customizer.InstallPanelActionDashboard.doNotDisplayImage"), //$NON-NLS-1$
			        false);
			specifyImageRadio = new RadioOption(IAResourceBundle.getValue("Designer.Customizer.InstallPanelActionDashboard.specifyImage"), //$NON-NLS-1$
			        false);
			// The four radios share a group, so exactly one image option shows as selected.
			imageGroup.add(defaultImageRadio);
			imageGroup.add(sameImageRadio);
			imageGroup.add(noImageRadio);
			imageGroup.add(specifyImageRadio);
			chooseImageButton =
			        new ActionButton(IAResourceBundle.getValue("Designer.Customizer.InstallPanelActionDashboard.chooseImage")); //$NON-NLS-1$
			// The choose and preview buttons start disabled; setControlsEnabled turns them on only
			// for the specify-image option.
			chooseImageButton.setEnabled(false);
			previewImageButton =
			        new ActionButton(IAResourceBundle.getValue("Designer.Customizer.preview")); //$NON-NLS-1$
			previewImageButton.setEnabled(false);
		}

		private void layoutComponents() {
			ButtonPanel buttonPanel = new ButtonPanel();
			buttonPanel.setLayout(new GridLayout(1, 2, 5, 0));
			buttonPanel.add(chooseImageButton);
			buttonPanel.add(previewImageButton);

			// Each control takes its own row, in order; the path label and path field share one
			// row.
			int y = 0;
			add(imageSettingsLabel, 0, y++, 0, 1, 0,

			        new Insets(10, 10, 0, 0),

			        GridBagConstraints.WEST, 0.0, 0.0);

			add(defaultImageRadio,
			        0,
			        y++,
			        0,
			        1,
			        0,

			        new Insets(3, 30, 0, 10),

			        GridBagConstraints.WEST, 0.0, 0.0);

			add(sameImageRadio,
			        0,
			        y++,
			        0,
			        1,
			        0,

			        new Insets(3, 30, 0, 10),

			        GridBagConstraints.WEST, 0.0, 0.0);

			add(noImageRadio,
			        0,
			        y++,
			        0,
			        1,
			        0,

			        new Insets(3, 30, 0, 10),

			        GridBagConstraints.WEST, 0.0, 0.0);

			add(specifyImageRadio,
			        0,
			        y++,
			        0,
			        1,
			        0,

			        new Insets(3, 30, 0, 10),

			        GridBagConstraints.WEST, 0.0, 0.0);

			add(pathLabel, 0, y, 1, 1, 0,

			        new Insets(3, 50, 0, 0),

			        GridBagConstraints.WEST, 0.0, 0.0);

			add(pathField, 1, y++, 0, 1, GridBagConstraints.HORIZONTAL,

			        new Insets(3, 5, 0, 10),

			        GridBagConstraints.WEST, 1.0, 0.0);

			add(buttonPanel, 1, y++, 0, 1, 0,

			        new Insets(5, 10, 10, 10),

			        GridBagConstraints.EAST, 1.0, 0.0);

			// The empty filler takes all the extra vertical weight, keeping the controls packed at
			// the top.
			ButtonPanel filler = new ButtonPanel();
			add(filler, 0, y, 0, 0, 1,

			        new Insets(0, 0, 0, 0),

			        GridBagConstraints.CENTER, 1.0, 1.0);
		}

		private void addListeners() {
			defaultImageRadio.addActionListener(this);
			sameImageRadio.addActionListener(this);
			noImageRadio.addActionListener(this);
			specifyImageRadio.addActionListener(this);
			chooseImageButton.addActionListener(this);
			previewImageButton.addActionListener(this);
		}

		/**
		 * Reloads from the current action each time, so action is refreshed here before any
		 * listener uses it. The path and file name are joined with nothing between them, e.g. path
		 * "img/" and name "a.gif" give "img/a.gif"; a null path shows the no-image message
		 * instead.
		 */
		private void updateFromAction() {
			action = (InstallPanelAction) InstallPanelActionDashboard.this.getCurrentAction();
			String path = action.getImagePath();
			String name = action.getImageName();
			pathField.setText(path != null
			        ? path
			                + name
			        : IAResourceBundle.getValue("Designer.Customizer.InstallPanelActionDashboard.noImageFileSelected")); //$NON-NLS-1$

			if (imageGroup != null) {
				// Option values map to radios as 0 no image, 1 installer default, 2 specify image,
				// 3 same as previous; any other value only prints an error and leaves the radios
				// as they were.
				switch (action.getImageOption()) {
					case 0:
						noImageRadio.setSelected(true);
						setControlsEnabled(false);
						break;
					case 1:
						defaultImageRadio.setSelected(true);
						setControlsEnabled(false);
						break;
					case 2:
						specifyImageRadio.setSelected(true);
						setControlsEnabled(true);
						// Overrides the color set by setControlsEnabled so the no-image message
						// appears in the disabled color when no path is stored.
						pathField.setForeground(path != null ? DesignerTextColors
						        .getEnabledColor() : DesignerTextColors
						        .getDisabledColor());
						break;
					case 3:
						sameImageRadio.setSelected(true);
						setControlsEnabled(false);
						break;
					default:
						System.err
						        .println("InstallPanelActionDashboard (ERROR): unrecognized image options directive"); //$NON-NLS-1$
				}
			}
		}

		/**
		 * When disabled, the path text is drawn in the field's background color, so it disappears
		 * rather than showing grayed.
		 */
		private void setControlsEnabled(boolean enabled) {
			chooseImageButton.setEnabled(enabled);
			previewImageButton.setEnabled(enabled);
			pathLabel.setEnabled(enabled);
			pathField.setForeground(enabled
			        ? DesignerTextColors.getEnabledColor()
			        : pathField.getBackground());
		}

		/**
		 * Each branch writes to the action and then calls updateFromAction, so the panel shows the
		 * stored value rather than the clicked state.
		 */
		public synchronized void actionPerformed(ActionEvent e) {
			Component source = (Component) e.getSource();
			if (source == chooseImageButton) {
				JZGFileChooser imageChooser =
				        new JZGFileChooser(
				                IAResourceBundle.getValue("Designer.Customizer.InstallPanelActionDashboard.selectImageFile"), //$NON-NLS-1$
				                0);
				imageChooser.addImageExtensionFilter(true);
				imageChooser.showDialog(WindowUtil
				        .getParentFrame(InstallPanelActionDashboard.this));
				String name = imageChooser.getFile();
				// A cancelled chooser or empty name does nothing; a file that DesignerUtil.isImage
				// rejects is also ignored without a message.
				if (name != null && !"".equals(name)) //$NON-NLS-1$
				{
					String path = imageChooser.getDirectory();
					if (DesignerUtil.isImage(name)) {
						// The directory is stored before the file name, and only then is the panel
						// reloaded so the field shows both.
						InstallPanelActionDashboard.this.propertyChange(action, "imagePath", null, path); //$NON-NLS-1$
						InstallPanelActionDashboard.this.propertyChange(action, "imageName", null, name); //$NON-NLS-1$
						updateFromAction();
					}
				}
			}
			else if (source == previewImageButton) {
				// The preview uses the shown path text after ZGPathManager substitution, not the
				// raw stored path.
				String imagePath =
				        ZGPathManager.getInstance().getSubstitutedFilePath(
				                pathField.getText());
				InstallerPreview.showPreview(
				        this,
				        IAResourceBundle.getValue("Designer.Customizer.InstallPanelActionDashboard.privatePanelImagePreview"), //$NON-NLS-1$
				        InstallPanelActionDashboard.this.getCurrentInstaller().getInstallFrameConfigurator(),
				        null,
				        imagePath,
				        null,
				        -1,
				        InstallPanelActionDashboard.this.getCurrentInstaller().getInstallerInfoData().getInstallerTitle());
			}
			else if (source == defaultImageRadio) {
				// Radio choices write the matching option number: default 1, no image 0, specify
				// 2, same as previous 3.
				InstallPanelActionDashboard.this.propertyChange(
				        action,
				        "imageOption", null, new Integer(1)); //$NON-NLS-1$
				updateFromAction();

			}
			else if (source == noImageRadio) {
				InstallPanelActionDashboard.this.propertyChange(
				        action,
				        "imageOption", null, new Integer(0)); //$NON-NLS-1$
				updateFromAction();

			}
			else if (source == specifyImageRadio) {
				InstallPanelActionDashboard.this.propertyChange(
				        action,
				        "imageOption", null, new Integer(2)); //$NON-NLS-1$
				updateFromAction();

			}
			else if (source == sameImageRadio) {
				InstallPanelActionDashboard.this.propertyChange(
				        action,
				        "imageOption", null, new Integer(3)); //$NON-NLS-1$
				updateFromAction();

			}

		}
	}

	class LabelOptionCustomizer extends OptionPanel implements ActionListener {

		private SectionLabel installStepLabel;

		private RadioOption chooseLabelRadio;

		private RadioOption sameLabelRadio;

		private ButtonGroup labelGroup;

		private ActionButton previewButton;

		private InstallPanelAction action;

		private LabelList labelList;

		/**
		 * Same build order as the image panel: components, then layout, then listeners.
		 */
		private LabelOptionCustomizer() {
			super();
			createComponents();
			layoutComponents();
			addListeners();
		}

		private void createComponents() {
			installStepLabel =
			        new SectionLabel(IAResourceBundle.getValue("Designer.Customizer.InstallPanelActionDashboard.installStepLabelSettings")); //$NON-NLS-1$
			labelGroup = new ButtonGroup();
			// Label options are 3 for highlighting the same label as the previous panel and 2 for
			// choosing from the list.
			sameLabelRadio = new RadioOption(IAResourceBundle.getValue("Designer.Customizer.InstallPanelActionDashboard.highlightSameLabelAsPrevious"), //$NON-NLS-1$
			        false);
			chooseLabelRadio = new RadioOption(IAResourceBundle.getValue("Designer.Customizer.InstallPanelActionDashboard.chooseLabelFromList"), //$NON-NLS-1$
			        true);
			labelGroup.add(sameLabelRadio);
			labelGroup.add(chooseLabelRadio);
			labelList = new LabelList();
			previewButton =
			        new ActionButton(IAResourceBundle.getValue("Designer.Customizer.preview")); //$NON-NLS-1$
			previewButton.setEnabled(false);
		}

		private void layoutComponents() {
			int y = 0;
			add(installStepLabel, 0, y++, 0, 1, 0,

			        new Insets(10, 10, 0, 0),

			        GridBagConstraints.WEST, 0.0, 0.0);

			add(sameLabelRadio,
			        0,
			        y++,
			        0,
			        1,
			        0,

			        new Insets(3, 30, 0, 10),

			        GridBagConstraints.WEST, 0.0, 0.0);

			add(chooseLabelRadio,
			        0,
			        y++,
			        0,
			        1,
			        0,

			        new Insets(3, 30, 0, 10),

			        GridBagConstraints.WEST, 0.0, 0.0);

			// The list takes the remaining width and height in its row, with the preview button
			// beside it anchored at the bottom right.
			add(labelList, 0, y, 1, 0, 1,

			        new Insets(3, 50, 10, 0),

			        GridBagConstraints.WEST, 1.0, 1.0);

			add(previewButton, 1, y++, 0, 1, 0,

			        new Insets(3, 5, 10, 10),

			        GridBagConstraints.SOUTHEAST, 0.0, 0.0);
		}

		private void addListeners() {
			sameLabelRadio.addActionListener(this);
			chooseLabelRadio.addActionListener(this);
			previewButton.addActionListener(this);
			// Selection changes in the list arrive through actionPerformed with the list as
			// source.
			labelList.addSelectionListener(this);
		}

		private void updateFromAction() {
			action = (InstallPanelAction) InstallPanelActionDashboard.this.getCurrentAction();
			Installer installer = action.getInstaller();
			// The list is refilled from the installer's ordered labels on every reload, so added
			// or removed labels show up at once.
			labelList.setItems(installer.getOrderedInstallLabels());
			// With no labels, every control is disabled and the stored label option is not shown
			// at all.
			if (labelList.getItemCount() > 0) {
				sameLabelRadio.setEnabled(true);
				chooseLabelRadio.setEnabled(true);

				int labelIndex = action.getLabelIndex();
				labelList.setSelectedIndex(labelIndex);

				// Scroll so that the selected label is visible.
				labelList.scrollToIndex(labelIndex);

				if (labelGroup != null) {
					// Only options 2 and 3 have radios here; any other value prints an error and
					// leaves the selection unchanged.
					switch (action.getLabelOption()) {
						case 2: {
							chooseLabelRadio.setSelected(true);
							setControlsEnabled(true);
							if (labelList.getItemCount() < 1) {
								previewButton.setEnabled(false);
							}
							break;
						}
						case 3: {
							sameLabelRadio.setSelected(true);
							setControlsEnabled(false);
							break;
						}
						default:
							System.err
							        .println("InstallPanelActionDashboard (ERROR): unrecognized label options directive"); //$NON-NLS-1$
					}
				}
			}
			else {
				labelList.setEnabled(false);
				sameLabelRadio.setEnabled(false);
				chooseLabelRadio.setEnabled(false);
				previewButton.setEnabled(false);
			}
		}

		private void setControlsEnabled(boolean enabled) {
			previewButton.setEnabled(enabled);
			labelList.setEnabled(enabled);
		}

		public void actionPerformed(ActionEvent e) {
			Component source = (Component) e.getSource();
			if (source == previewButton) {
				// Previews with the installer's labels and the index stored on the action, not the
				// list's current selection.
				InstallerPreview.showPreview(
				        this,
				        IAResourceBundle
				                .getValue("Designer.Customizer.InstallPanelActionDashboard.privatePanelLabelPreview"), //$NON-NLS-1$
				        InstallPanelActionDashboard.this.getCurrentInstaller().getInstallFrameConfigurator(),
				        null,
				        null,
				        InstallPanelActionDashboard.this.getCurrentInstaller().getOrderedInstallLabels(),
				        action.getLabelIndex(),
				        InstallPanelActionDashboard.this.getCurrentInstaller().getInstallerInfoData().getInstallerTitle());
			}
			// set index to selected item and labeloption to Chooselabel
			else if (source == chooseLabelRadio) {
				// A negative index means nothing is selected in the list.
				int labelIndex = labelList.getSelectedIndex();
				// Use default when nothing is selected
				if (labelIndex < 0) {
					labelIndex = DesignerUtil
					        .getLabelIndexOfNearestInstallPanel(
					                action.getInstaller(),
					                action);
				}
				// The index is stored before the option, so the action never has the choose option
				// without a label index.
				InstallPanelActionDashboard.this.propertyChange(
				        action,
				        "labelIndex", null, new Integer(labelIndex)); //$NON-NLS-1$
				InstallPanelActionDashboard.this.propertyChange(
				        action,
				        "labelOption", null, new Integer(2)); //$NON-NLS-1$
				updateFromAction();
			}
			else if (source == sameLabelRadio) {
				InstallPanelActionDashboard.this.propertyChange(
				        action,
				        "labelOption", null, new Integer(3)); //$NON-NLS-1$
				updateFromAction();
			}
			else if (source == labelList) {
				// Keeps the stored index in step with the list; an empty selection falls back to
				// the nearest install panel's label, as in the choose branch.
				int labelIndex = labelList.getSelectedIndex();
				if (labelIndex < 0) {
					labelIndex = DesignerUtil
					        .getLabelIndexOfNearestInstallPanel(
					                action.getInstaller(),
					                action);
				}
				InstallPanelActionDashboard.this.propertyChange(
				        action,
				        "labelIndex", null, new Integer(labelIndex)); //$NON-NLS-1$
			}
		}
	}

	class HelpOptionCustomizer extends OptionPanel implements ActionListener,
	        TextActionListener {

		private EnableCheckBox enableHelpCheckBox;

		private SectionLabel titleLabel;

		private SectionLabel helpTextLabel;

		private TextInputField titleField;

		private HelpTextArea helpTextArea;

		private InstallPanelAction action;

		private ActionButton previewButton;

		private HelpDialog helpDialog;

		/**
		 * setup runs at construction, so this panel loads the current action, if there is one, as
		 * soon as it is built.
		 */
		private HelpOptionCustomizer() {
			createComponents();
			layoutComponents();
			addListeners();
			setup();
		}

		/**
		 * Enables the panel; the help fields are only enabled while help is selected.
		 */
		public void setEnabled(boolean aFlag) {
			// Each help control needs both the panel flag and the checked box, while the box
			// itself follows only the flag. For example, with aFlag true and the box unchecked
			// only the box is enabled.
			titleField.setEnabled(aFlag && enableHelpCheckBox.isSelected());
			helpTextArea.setEnabled(aFlag && enableHelpCheckBox.isSelected());
			enableHelpCheckBox.setEnabled(aFlag);
			previewButton.setEnabled(aFlag && enableHelpCheckBox.isSelected());
			helpTextLabel.setEnabled(aFlag && enableHelpCheckBox.isSelected());
			titleLabel.setEnabled(aFlag && enableHelpCheckBox.isSelected());

		}

		/**
		 * create components which accompany the helpText area
		 *
		 */
		private void createComponents() {
			enableHelpCheckBox =
			        new EnableCheckBox(IAResourceBundle
			                .getValue("Designer.Customizer.InstallPanelActionDashboard.enableHelp")); //$NON-NLS-1$
			titleLabel =
			        new SectionLabel(IAResourceBundle
			                .getValue("Designer.Customizer.title")); //$NON-NLS-1$
			helpTextLabel =
			        new SectionLabel(IAResourceBundle
			                .getValue("Designer.Customizer.InstallPanelActionDashboard.helpText")); //$NON-NLS-1$
			titleField = new TextInputField(20);
			helpTextArea = new HelpTextArea();
			previewButton =
			        new ActionButton(IAResourceBundle
			                .getValue("Designer.Customizer.preview")); //$NON-NLS-1$
		}

		/**
		 * Lay out components of helpoption panel
		 *
		 */
		private void layoutComponents() {
			int y = 0;
			// The checkbox spans the full width on its own row; title and help text rows follow
			// below with their labels indented.
			add(enableHelpCheckBox, 0, y, 0, 1, 2,

			        new Insets(10, 10, 0, 5),

			        GridBagConstraints.WEST, 1.0, 0.0);

			y += 1;

			add(titleLabel, 0, y, 1, 1, 0,

			        new Insets(5, 25, 5, 5),

			        GridBagConstraints.WEST, 0.0, 0.0);

			add(titleField, 1, y, 1, 1, 2,

			        new Insets(5, 5, 5, 0),

			        GridBagConstraints.WEST, 1.0, 0.0);
			y += 1;

			add(helpTextLabel, 0, y, 1, 1, 0,

			        new Insets(5, 25, 5, 0),

			        GridBagConstraints.NORTHWEST, 0.0, 0.0);

			add(helpTextArea, 1, y, 1, 1, 1,

			        new Insets(5, 5, 10, 0),

			        GridBagConstraints.WEST, 1.0, 1.0);

			// The preview button sits in a third column beside the help text area, anchored to its
			// bottom-left.
			add(previewButton, 2, y, 1, 1, 0,

			        new Insets(5, 5, 10, 10),

			        GridBagConstraints.SOUTHWEST, 0.0, 1.0);
		}

		/**
		 * Listens to the help components
		 */
		private void addListeners() {
			enableHelpCheckBox.addActionListener(this);
			titleField.addTextListener(this);
			helpTextArea.addTextListener(this);
			previewButton.addActionListener(this);
		}

		/**
		 * Loads the help settings of the current action.
		 */
		public void setup() {
			action = (InstallPanelAction) InstallPanelActionDashboard.this.getCurrentAction();
			// Nothing is loaded when there is no action or the action has no help object, and the
			// fields keep their previous contents.
			if (action != null && action.getHelp() != null) {
				helpTextArea.setText(action.getHelp().getHelpText());
				titleField.setText(action.getHelp().getTitle());
				enableHelpCheckBox.setSelected(action.getHelp().getShowHelp());
				// Enabling follows the installer's help flag only; the contextual-help condition
				// is applied by updateTabEnablement.
				setEnabled(InstallPanelActionDashboard.this.getCurrentInstaller().getUseInstallerHelp());
			}

		}

		/**
		 * Handles the enable checkbox and the preview button.
		 */
		public void actionPerformed(ActionEvent e) {
			Object source = e.getSource();
			if (enableHelpCheckBox == source) {
				// Stores the new checkbox state on the action's help object and then re-enables
				// the fields, since the box can only be clicked while the panel is enabled.
				InstallPanelActionDashboard.this.propertyChange(
				        action.getHelp(),
				        "showHelp", null, new Boolean(enableHelpCheckBox.isSelected())); //$NON-NLS-1$
				setEnabled(true);

			}
			else if (source == previewButton) {
				showHelpDialog();

			}
		}

		/**
		 * Shows a preview of the help dialog.
		 */
		private void showHelpDialog() {
			JFrame dialogParent = new JFrame();
			dialogParent.setIconImage(WindowUtil
			        .loadImage(
			                "com/zerog/ia/installer/images/installIcon.gif", dialogParent)); //$NON-NLS-1$
			// A preferred GUI mode value of 2 selects the AWT dialog; every other value uses the
			// Swing one.
			if (InstallPanelActionDashboard.this.getCurrentInstaller().getPreferredGUIMode() == 2) {
				helpDialog =
				        new AwtHelpDialog(
				                dialogParent,
				                true,
				                InstallPanelActionDashboard.this.getCurrentInstaller().getHtmlHelp());
			}
			else {
				helpDialog =
				        new SwingHelpDialog(
				                dialogParent,
				                true,
				                InstallPanelActionDashboard.this.getCurrentInstaller().getHtmlHelp());
			}
			// The preview shows the text currently in the fields, not the values stored on the
			// action.
			helpDialog.setHelpTitle(titleField.getText());
			helpDialog.setHelpText(helpTextArea.getText());
			// Closing disposes the dialog and clears the field, so each preview builds a new
			// dialog.
			helpDialog.getCloseButton().addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					helpDialog.dispose();
					helpDialog = null;
				}

			});
			helpDialog.setVisible(true);
		}

		/**
		 * Each text change is written straight to the action's help object, the help text under
		 * "helpText" and the title under "title".
		 */
		public void textActionPerformed(TextActionEvent evt) {
			Object source = evt.getSource();

			if (helpTextArea == source) {
				InstallPanelActionDashboard.this.propertyChange(
				        action.getHelp(),
				        "helpText", null, helpTextArea.getText()); //$NON-NLS-1$
			}
			else if (titleField == source) {
				InstallPanelActionDashboard.this.propertyChange(
				        action.getHelp(),
				        "title", null, titleField.getText()); //$NON-NLS-1$
			}

		}

	}

}
