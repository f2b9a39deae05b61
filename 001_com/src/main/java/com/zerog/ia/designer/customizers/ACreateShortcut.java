/*
 * Provides the designer form for editing a CreateShortcut action: destination folder and path,
 * shortcut name, target, icons, and Windows-only arguments and start-in directory. The constructor
 * builds the widgets, nests them in GridBagPanels and then wires listeners, in that order, because
 * layout and listeners read the fields that creation fills. setup() copies every value from the
 * action into the widgets. The event methods push edits back through
 * CustomizerPanel.firePropertyChange and then call refresh and/or setup so the form shows the
 * stored state. setup also registers this form as target listener on the chosen target FileAction,
 * so later changes to that target re-run setup.
 */
package com.zerog.ia.designer.customizers;

import unnamed.PanelStyler;
import unnamed.CustomizerPanel;
import com.zerog.ia.designer.swingutils.JZGButton;
import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;
import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.actions.CreateShortcut;
import com.zerog.ia.installer.actions.ExecFile;
import com.zerog.ia.installer.util.BindingWin32;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import unnamed.ActionChooserDialog;
import unnamed.DesignerColors;
import unnamed.DesignerFonts;
import unnamed.GridBagPanel;
import unnamed.GfxUtil;
import unnamed.IconChooserDialog;
import unnamed.MagicFolderChoice;
import unnamed.ZeroGPredicate;
import unnamed.Platform;
import unnamed.ThemedLabel;
import unnamed.ThemedRadioButton;
import unnamed.ValidatedTextField;
import unnamed.SimpleTextListener;
import unnamed.TargetEvent;
import unnamed.TargetListener;

/**
 * The form is its own listener: ItemListener for the folder chooser, ActionListener for the
 * buttons and radios, SimpleTextListener for the editable fields, and TargetListener for the
 * target action.
 */
public class ACreateShortcut extends ActionDashboard
		implements ItemListener, ActionListener, SimpleTextListener, TargetListener {
	public ThemedLabel shortcutPathLabel,
			  shortcutNameLabel,
			  shortcutTargetLabel,
			  argumentsLabel,
			  startInLabel,
			  iconLabel;
	/**
	 * pathField and targetField are made read-only in createComponents and are only written by
	 * setup; existingPathField is enabled only while the Existing File radio is selected.
	 */
	public ValidatedTextField pathField,
			  nameField,
			  targetField,
			  existingPathField,
			  argsField,
			  workingDirField;
	public ThemedRadioButton installedFileRadio,
			  existingFileRadio;
	public ButtonGroup buttonGroup;
	public MagicFolderChoice folderChooser;

	public JZGButton chooseTargetButton,
			  changeIconButton,
			  sameAsTargetButton;

	/**
	 * These two ImageIcon objects stay for the life of the form; setup swaps their images instead
	 * of creating new icons.
	 */
	public ImageIcon largeIcon;
	public ImageIcon smallIcon;

	public ThemedLabel largeIconLabel;
	public ThemedLabel smallIconLabel;

	public GridBagPanel shortcutPanel,
			  argsPanel,
			  iconPanel,
			  targetPanel;

	public JPanel iconButtonsPanel;

	/**
	 * Images are scaled to these sizes unless on Mac without scaleIcons, and the icon labels are
	 * pinned to them so the layout does not shift when the image changes.
	 */
	public static final Dimension largeIconSize = new Dimension(32, 32);
	public static final Dimension smallIconSize = new Dimension(16, 16);

	/**
	 * Chosen once in the static block by Platform.isMac; used for the first icons and again in
	 * setup whenever the action has no icon of its own.
	 */
	public static String smallIconPath;
	public static String largeIconPath;

	/**
	 * The FileAction this form is currently registered on as target listener; null while there is
	 * no target or the target's destination name is blank.
	 */
	public FileAction targetAction = null;
	public PropertyChangeSupport changeSupport = null;

	static {
		if (Platform.isMac) {
			smallIconPath = "com/zerog/ia/designer/images/macIconSmall.gif";
			largeIconPath = "com/zerog/ia/designer/images/macIconLarge.gif";
		} else {
			smallIconPath = "com/zerog/ia/designer/images/winExeSmall.gif";
			largeIconPath = "com/zerog/ia/designer/images/winExeLarge.gif";
		}
	}

	/**
	 * No action values are shown yet; the fields stay at their initial state until setup runs.
	 * PanelStyler is applied last so it reaches all the children added by layoutComponents.
	 */
	public ACreateShortcut() {
		super("Create Shortcut");
		setFont(DesignerFonts.defaultFont);

		createComponents();
		layoutComponents();
		addListeners();

		PanelStyler.apply(super.panel);
	}

	private void createComponents() {
		shortcutPathLabel = new ThemedLabel("Shortcut Path:");
		shortcutNameLabel = new ThemedLabel("Shortcut Name:");
		shortcutTargetLabel = new ThemedLabel("Shortcut Target:");
		argumentsLabel = new ThemedLabel("Arguments:");
		startInLabel = new ThemedLabel("Start In:");
		iconLabel = new ThemedLabel("Icon:");

		pathField = new ValidatedTextField();
		nameField = new ValidatedTextField();
		// The name cannot contain \ / : * ? " < > |, the characters Windows forbids in file names.
		nameField.setRejectedChars("\\/:*?\"<>|");
		targetField = new ValidatedTextField();
		existingPathField = new ValidatedTextField();
		argsField = new ValidatedTextField();
		workingDirField = new ValidatedTextField();

		installedFileRadio = new ThemedRadioButton("Installed File: ");
		existingFileRadio = new ThemedRadioButton("Existing File: ");

		buttonGroup = new ButtonGroup();
		buttonGroup.add(installedFileRadio);
		buttonGroup.add(existingFileRadio);

		pathField.setEditable(false);
		targetField.setEditable(false);

		folderChooser = new MagicFolderChoice();
		folderChooser.populate(132871);

		// When disabled, the chooser is still populated and laid out, and setup still selects the
		// action's folder in it; only user selection is blocked.
		if (!Installer.featureIsEnabled(64L)) {
			folderChooser.setEnabled(false);
		}

		chooseTargetButton = new JZGButton("Choose Target...");
		changeIconButton = new JZGButton("Change Icon...");
		sameAsTargetButton = new JZGButton("Same As Target");

		largeIcon = new ImageIcon(GfxUtil.loadImage(largeIconPath));
		largeIconLabel = new ThemedLabel(largeIcon);
		largeIconLabel.setSize(largeIconSize);
		largeIconLabel.setMaximumSize(largeIconSize);
		largeIconLabel.setMinimumSize(largeIconSize);
		largeIconLabel.setPreferredSize(largeIconSize);

		smallIcon = new ImageIcon(GfxUtil.loadImage(smallIconPath));
		smallIconLabel = new ThemedLabel(smallIcon);
		smallIconLabel.setSize(smallIconSize);
		smallIconLabel.setMaximumSize(smallIconSize);
		smallIconLabel.setMinimumSize(smallIconSize);
		smallIconLabel.setPreferredSize(smallIconSize);

		shortcutPanel = new GridBagPanel();
		argsPanel = new GridBagPanel();
		iconPanel = new GridBagPanel();
		targetPanel = new GridBagPanel();

		// Two rows and one column with a 3px vertical gap, so Change Icon sits above Same As
		// Target.
		iconButtonsPanel = new JPanel(new GridLayout(2, 1, 0, 3));
	}

	/**
	 * The inner panels are filled first, then placed in column 0 of the main panel at rows 0 and
	 * 2; a gridwidth of 0 is GridBagConstraints.REMAINDER, so each spans the rest of its row.
	 * argsPanel has weighty 1 and takes the spare height, and its -5 top inset pulls it toward the
	 * shortcut panel.
	 */
	private void layoutComponents() {
		addComponents();

		super.panel.addComponent(shortcutPanel, 0, 0, 0, 1, GridBagConstraints.HORIZONTAL,
				new Insets(0, 10, 0, 10), GridBagConstraints.NORTH, 1, 0);
		super.panel.addComponent(argsPanel, 0, 2, 0, 1, GridBagConstraints.HORIZONTAL,
				new Insets(-5, 10, 0, 10), GridBagConstraints.CENTER, 1, 1);

	}

	/**
	 * shortcutPanel uses column 0 for labels and radios: row 0 path (chooser in column 1,
	 * pathField in column 2), row 1 name, row 2 the target label, row 3 installed file plus
	 * targetPanel, row 4 existing file, row 5 icon. The fields with weightx 1 take the spare
	 * width.
	 */
	private void addComponents() {
		applyPanelStyle(shortcutPanel);
		applyPanelStyle(argsPanel);
		applyPanelStyle(iconPanel);
		applyPanelStyle(targetPanel);
		applyPanelStyle(iconButtonsPanel);

		// Only argsPanel gets a border: an etched, left-titled frame that marks arguments and
		// start-in as Windows-only.
		setBorderTitle(argsPanel, " Windows Only ");

		iconButtonsPanel.add(changeIconButton);
		iconButtonsPanel.add(sameAsTargetButton);

		iconPanel.addComponent(largeIconLabel, 1, 0, 1, 1, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 3), GridBagConstraints.NORTH, 0, 0);
		iconPanel.addComponent(smallIconLabel, 2, 0, 1, 1, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 3), GridBagConstraints.NORTH, 0, 0);
		iconPanel.addComponent(iconButtonsPanel, 3, 0, 1, 1, GridBagConstraints.NONE,
				new Insets(0, 3, 0, 3), GridBagConstraints.WEST, 1, 0);

		targetPanel.addComponent(targetField, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 3), GridBagConstraints.WEST, 1, 0);
		targetPanel.addComponent(chooseTargetButton, 1, 0, 1, 1, GridBagConstraints.NONE,
				new Insets(0, 3, 0, 0), GridBagConstraints.EAST, 0, 0);

		shortcutPanel.addComponent(shortcutPathLabel, 0, 0, 1, 1, GridBagConstraints.NONE,
				new Insets(0, 0, 3, 0), GridBagConstraints.WEST, 0, 0);
		shortcutPanel.addComponent(folderChooser, 1, 0, 1, 1, GridBagConstraints.NONE,
				new Insets(0, 0, 3, 0), GridBagConstraints.WEST, 0, 0);
		shortcutPanel.addComponent(pathField, 2, 0, 1, 1, GridBagConstraints.HORIZONTAL,
				new Insets(0, 3, 3, 0), GridBagConstraints.WEST, 1, 0);

		shortcutPanel.addComponent(shortcutNameLabel, 0, 1, 1, 1, GridBagConstraints.NONE,
				new Insets(0, 0, 3, 0), GridBagConstraints.WEST, 0, 0);
		shortcutPanel.addComponent(nameField, 1, 1, 2, 1, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 3, 0), GridBagConstraints.WEST, 1, 0);

		shortcutPanel.addComponent(shortcutTargetLabel, 0, 2, 1, 1, GridBagConstraints.NONE,
				new Insets(3, 0, 3, 0), GridBagConstraints.WEST, 0, 0);

		shortcutPanel.addComponent(installedFileRadio, 0, 3, 1, 1, GridBagConstraints.NONE,
				new Insets(0, 0, 3, 0), GridBagConstraints.WEST, 0, 0);
		shortcutPanel.addComponent(targetPanel, 1, 3, 2, 1, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 3, 0), GridBagConstraints.WEST, 1, 0);

		shortcutPanel.addComponent(existingFileRadio, 0, 4, 1, 1, GridBagConstraints.NONE,
				new Insets(0, 0, 3, 0), GridBagConstraints.WEST, 0, 0);
		// A width of 0 (REMAINDER) lets the existing path field run to the last column, matching
		// the two-column spans above it.
		shortcutPanel.addComponent(existingPathField, 1, 4, 0, 1, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 3), GridBagConstraints.WEST, 1, 0);

		shortcutPanel.addComponent(iconLabel, 0, 5, 1, 1, GridBagConstraints.NONE,
				new Insets(3, 0, 3, 10), GridBagConstraints.NORTHEAST, 0, 0);
		shortcutPanel.addComponent(iconPanel, 1, 5, 2, 1, GridBagConstraints.HORIZONTAL,
				new Insets(3, 0, 3, 0), GridBagConstraints.WEST, 1, 0);

		argsPanel.addComponent(argumentsLabel, 0, 0, 1, 1, GridBagConstraints.NONE,
				new Insets(0, 3, 3, 0), GridBagConstraints.WEST, 0, 0);
		argsPanel.addComponent(argsField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 3, 3), GridBagConstraints.WEST, 1, 0);

		argsPanel.addComponent(startInLabel, 0, 1, 1, 1, GridBagConstraints.NONE,
				new Insets(0, 3, 3, 0), GridBagConstraints.WEST, 0, 0);
		argsPanel.addComponent(workingDirField, 1, 1, 1, 1, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 3, 3), GridBagConstraints.WEST, 1, 0);
	}

	private void applyPanelStyle(JPanel pnl) {
		pnl.setBackground(this.getBackground());
		pnl.setFont(this.getFont());
	}

	private void setBorderTitle(GridBagPanel pnl, String title) {
		pnl.setBorder(BorderFactory.createTitledBorder(
				new EtchedBorder(),
				title,
				TitledBorder.LEFT,
				TitledBorder.TOP,
				DesignerFonts.titleFont)
		);
	}

	/**
	 * Losing focus in the name or existing path field runs setup, so a field left blank shows its
	 * blue placeholder again. pathField and targetField get no listener because they are
	 * read-only.
	 */
	private void addListeners() {
		nameField.addTextListener(this);
		nameField.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				setup();
			}
		});
		existingPathField.addTextListener(this);
		existingPathField.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				setup();
			}
		});
		argsField.addTextListener(this);
		workingDirField.addTextListener(this);

		folderChooser.addItemListener(this);

		chooseTargetButton.addActionListener(this);
		changeIconButton.addActionListener(this);
		sameAsTargetButton.addActionListener(this);

		installedFileRadio.addActionListener(this);
		existingFileRadio.addActionListener(this);
	}

	/**
	 * Called by the target FileAction that setup registered on, so the target text follows changes
	 * made to that action elsewhere.
	 */
	public void targetChanged(TargetEvent e) {
		setup();
	}

	/**
	 * Each blank value is shown as blue placeholder text, and real values in the theme text color.
	 * For example, a destination name of "  " trims to "", so the field shows "No Name Specified"
	 * in blue.
	 */
	public void setup() {
		CreateShortcut shortcut = (CreateShortcut) getAction();
		folderChooser.selectFolder(shortcut.getDestinationFolder());
		pathField.setText(shortcut.getDestinationPath());

		String name = shortcut.getDestinationName();
		name = (name == null ? "" : name.trim());
		nameField.setText((name.equals("") ? "No Name Specified" : name));
		nameField.setForeground((name.equals("") ? Color.blue : DesignerColors.getTextColor()));

		argsField.setText(shortcut.getArgs());
		workingDirField.setText(shortcut.getWorkingDir());

		// Setting the radios in code raises no ActionEvent, so this does not loop back into
		// actionPerformed. The other widgets are enabled to match the mode: installed file enables
		// the target field and Choose Target, existing file enables the path field.
		boolean sameAsTarget = shortcut.getUseInstalledFile();
		installedFileRadio.setSelected(sameAsTarget);
		existingFileRadio.setSelected(!sameAsTarget);
		targetField.setEnabled(sameAsTarget);
		chooseTargetButton.setEnabled(sameAsTarget);
		existingPathField.setEnabled(!sameAsTarget);

		FileAction target = shortcut.getTargetAction();
		// The old registration is dropped before a new one is made, so repeated setup calls never
		// leave this form listening on more than one target.
		if (targetAction != null) {
			targetAction.removeTargetListener(this);
			targetAction = null;
		}
		// A target with a null or blank destination name is treated like no target: a blue
		// placeholder is shown and nothing is registered.
		if (target == null
				|| target.getDestinationName() == null
				|| target.getDestinationName().trim().equals("")) {
			targetField.setText("No Target Selected");
			targetField.setForeground(Color.blue);
		} else {
			this.targetAction = target;
			targetAction.addTargetListener(this);
			targetField.setText(target.getClasspath());
			targetField.setForeground(DesignerColors.getTextColor());
		}

		String existingPath = shortcut.getExistingFilePath();
		existingPath = (existingPath == null ? "" : existingPath.trim());
		existingPathField.setText((existingPath.equals("") ? "No Target Path Specified" : existingPath));
		existingPathField.setForeground((existingPath.equals("") ? Color.blue : DesignerColors.getTextColor()));



		// The action's own images are used when present, otherwise the platform defaults. Except
		// on Mac without scaleIcons, both are scaled to 32x32 and 16x16 before going into the
		// shared ImageIcons.
		Image largeIconImage = shortcut.getLargeIcon();
		Image smallIconImage = shortcut.getSmallIcon();
		if (largeIconImage == null) {
			largeIconImage = GfxUtil.loadImage(largeIconPath);
		}
		if (smallIconImage == null) {
			smallIconImage = GfxUtil.loadImage(smallIconPath);
		}
		if (!Platform.isMac || Platform.scaleIcons) {
			largeIconImage = largeIconImage.getScaledInstance(
					largeIconSize.width,
					largeIconSize.height,
					Image.SCALE_DEFAULT);
			largeIcon.setImage(largeIconImage);
			smallIconImage = smallIconImage.getScaledInstance(
					smallIconSize.width,
					smallIconSize.height,
					Image.SCALE_DEFAULT);
			smallIcon.setImage(smallIconImage);
		} else {
			largeIcon.setImage(largeIconImage);
			smallIcon.setImage(smallIconImage);
		}
		// The icons are the same objects as before with new images, so they are set again and the
		// labels repainted to show the change.
		largeIconLabel.setIcon(largeIcon);
		smallIconLabel.setIcon(smallIcon);
		largeIconLabel.repaint();
		smallIconLabel.repaint();
	}

	/**
	 * The text of the field that fired is stored under its property name, with a null old value.
	 * Only a name edit calls refresh. The name and existing path fields switch back from blue only
	 * when the stored value, trimmed, is not blank; for example, typing "App" stores "App" and
	 * restores the text color.
	 */
	public void textActionPerformed(ZGSimpleTextEvent e) {
		Component widget = (Component) e.getSource();
		if (widget == nameField) {
			CustomizerPanel.firePropertyChange(getAction(), "destinationName", null, nameField.getText());
			if (!((CreateShortcut) getAction()).getDestinationName().trim().equals("")) {
				nameField.setForeground(DesignerColors.getTextColor());
			}
			refresh();
		} else if (widget == argsField) {
			CustomizerPanel.firePropertyChange(getAction(), "args", null, argsField.getText());
		} else if (widget == workingDirField) {
			CustomizerPanel.firePropertyChange(getAction(), "workingDir", null, workingDirField.getText());
		} else if (widget == existingPathField) {
			CustomizerPanel.firePropertyChange(getAction(), "existingFilePath", null, existingPathField.getText());
			if (!((CreateShortcut) getAction()).getExistingFilePath().trim().equals("")) {
				existingPathField.setForeground(DesignerColors.getTextColor());
			}
		}
	}

	public void actionPerformed(ActionEvent ae) {
		Component widget = (Component) ae.getSource();

		if (widget == chooseTargetButton) {
			chooseTarget();
		} else if (widget == changeIconButton) {
			chooseIcon();
		} else if (widget == sameAsTargetButton) {
			// A null binding clears the shortcut's own icon; setup then shows whatever
			// getLargeIcon/getSmallIcon return, or the defaults.
			applyShortcutIcon((BindingWin32) null);
		} else if ((widget == installedFileRadio)
				|| (widget == existingFileRadio)) {
			// The selected radio is stored as the useInstalledFile flag; setup afterwards
			// re-enables the widgets for that mode.
			CustomizerPanel.firePropertyChange(getAction(), "useInstalledFile", null, new Boolean(installedFileRadio.isSelected()));
			refresh();
			setup();
		}
	}

	/**
	 * Only the folder chooser is handled here. A null selection, or the folder the action already
	 * holds, is ignored, so a selectFolder call made by setup does not store the same folder again
	 * and reload the tree.
	 */
	public void itemStateChanged(ItemEvent ie) {
		Component widget = (Component) ie.getSource();
		FileAction shortcut = (FileAction) getAction();
		if (widget == folderChooser) {
			MagicFolder selection = folderChooser.getSelectedFolder();
			if ((selection != null)
					&& (selection != shortcut.getDestinationFolder())) {
				CustomizerPanel.firePropertyChange(getAction(), "destinationFolder", null, selection);
				reloadTree(getAction());
			}
		}
	}

	private void chooseTarget() {
		// only plain file actions can be shortcut targets
		ZeroGPredicate filter =
				new ZeroGPredicate() {
					public boolean test(Object obj) {
						return (obj instanceof FileAction)
								&& !(obj instanceof CreateShortcut)
								&& !(obj instanceof ExecFile);
					}
				};

		ActionChooserDialog navigator =
				new ActionChooserDialog(
						GfxUtil.getParentFrame(this),
						getInstaller(),
						filter
				);
		navigator.setVisible(true);
		// The selection is read once setVisible returns; null means the user chose nothing, and
		// the action keeps its old target.
		FileAction selectedAction = (FileAction) navigator.getSelection();
		if (selectedAction != null) {
			CustomizerPanel.firePropertyChange(getAction(), "targetAction", null, selectedAction);
			setup();
			refresh();
		}
	}

	/**
	 * An existing icon binding is edited in place. Otherwise a new one is created and named after
	 * the action, e.g. "Shortcut1" becomes "Shortcut1Icon". A new binding reaches the action only
	 * if the dialog is confirmed, and the dialog is disposed either way.
	 */
	private void chooseIcon() {
		CreateShortcut shortcut = (CreateShortcut) getAction();
		BindingWin32 shortcutIcon = shortcut.getShortcutIcon();

		if (shortcutIcon == null) {
			shortcutIcon =
					new BindingWin32(shortcut, null, null, null, null);
			shortcutIcon.setInstaller(shortcut.getInstaller());
			shortcutIcon.setReferenceName(
					shortcut.getReferenceName() + "Icon");
		}

		IconChooserDialog dialog =
				new IconChooserDialog(
						GfxUtil.getParentFrame(this),
						shortcut.getInstaller(),
						shortcutIcon
				);
		dialog.setVisible(true);

		if (dialog.isConfirmed()) {
			applyShortcutIcon(shortcutIcon);
		}
		dialog.dispose();
	}

	/**
	 * The icon is set on the action before setup, so setup reads the new images; the order of
	 * refresh after setup matches chooseTarget.
	 */
	private void applyShortcutIcon(BindingWin32 shortcutIcon) {
		CreateShortcut shortcut = (CreateShortcut) getAction();
		CustomizerPanel.firePropertyChange(shortcut, null, null, null);
		shortcut.setShortcutIcon(shortcutIcon);
		setup();
		refresh();
	}

	/**
	 * Listeners are forwarded only when changeSupport is set; otherwise the call does nothing.
	 */
	public void addPropertyChangeListener(PropertyChangeListener l) {
		if (changeSupport != null) {
			changeSupport.addPropertyChangeListener(l);
		}
	}

	public void removePropertyChangeListener(PropertyChangeListener l) {
		if (changeSupport != null) {
			changeSupport.removePropertyChangeListener(l);
		}
	}

	public void propertyChange(PropertyChangeEvent event) { }
}
