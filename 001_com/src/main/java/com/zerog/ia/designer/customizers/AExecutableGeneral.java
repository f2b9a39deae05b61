/*
 * Builds the general settings panel for a make-executable action, laid out on a GridBagPanel grid:
 * destination folder and path, app name, main class, arguments, icon, launcher type, LAX
 * properties and a UNIX permissions override. Edits flow out through the listener methods. Each
 * fetches the action from dashboard.getAction(), pushes the value with
 * CustomizerPanel.firePropertyChange, and in some branches refreshes or rebuilds the dashboard.
 * updateFromExecutable flows the other way, copying the action back into every control; the icon
 * and checkbox handlers call it after changing the action. The constructor must finish before any
 * handler or updateFromExecutable runs, since they all use the controls it creates.
 */
package com.zerog.ia.designer.customizers;

import unnamed.CustomizerPanel;
import com.zerog.ia.designer.swingutils.JZGButton;
import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;
import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.actions.MakeExecutable;
import com.zerog.ia.installer.util.BindingWin32;
import com.zerog.ia.installer.util.LAXPropertyData;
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
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

import unnamed.Platform;
import unnamed.CenteredDialog;
import unnamed.ValidatedTextField;
import unnamed.GridBagPanel;
import unnamed.ThemedLabel;
import unnamed.GridBagPanel;
import unnamed.Dashboard;
import unnamed.ThemedCheckBox;
import unnamed.ThemedRadioButton;
import unnamed.MagicFolderChoice;
import unnamed.SimpleTextListener;
import unnamed.IconChooserDialog;
import unnamed.GfxUtil;
import unnamed.LauncherCreator;
import unnamed.KeyValueTablePanel;

/**
 * Customizer panel for the MakeExecutable action that the dashboard holds. Each control writes its
 * change straight back through CustomizerPanel.firePropertyChange, and updateFromExecutable copies
 * the action's state back into the controls.
 */
public class AExecutableGeneral extends GridBagPanel
    implements ItemListener, ActionListener, SimpleTextListener {

    /**
     * Folder selection changes from this chooser arrive in itemStateChanged, the only source
     * handled there.
     */
    public MagicFolderChoice	    destinationFolderChooser;
    /**
     * textActionPerformed has no branch for this field, so its text events are ignored;
     * updateFromExecutable is the only writer.
     */
    public ValidatedTextField	    destinationPathField;
    public ValidatedTextField	    destinationNameField;
    public ValidatedTextField	    mainClassField;
    public ValidatedTextField	    argumentsField;
    /**
     * Its selection is sent as overrideUnixPermissions, and updateFromExecutable sets it back from
     * the action afterwards.
     */
    public ThemedCheckBox oUfCB = null;
    /**
     * Permissions text, sent as unixPermissions on each text event; emptied and made read-only
     * whenever the action reports no override.
     */
    public ValidatedTextField oUnF;
    public JZGButton	    changeIconButton;
    public JZGButton	    defaultIconButton;
    public JZGButton	    editPropertiesButton;
    public JZGButton	    findMainClassesButton;
    /**
     * Selected when the action reports a GUI launcher; commandLauncherRadio is selected otherwise.
     */
    public ThemedRadioButton   mainClassLauncherRadio;
    public ThemedRadioButton   commandLauncherRadio;
    public ButtonGroup     launcherTypeGroup;
    /**
     * Every handler fetches the action from here on each event instead of keeping its own
     * reference.
     */
    public    ActionDashboard	dashboard;
    /**
     * Replaced each time showLaxPropertiesDialog runs; the OK and Cancel listeners hide whatever
     * dialog this field holds when they fire.
     */
    public    CenteredDialog   propertiesDialog = null;
    /**
     * The OK listener reads its data back through this field, so it is replaced together with
     * propertiesDialog.
     */
    public KeyValueTablePanel  cP = null;
    /**
     * Kept for the panel's life; updateFromExecutable swaps their images instead of creating new
     * icons.
     */
    public    ImageIcon	    largeIcon;
    public    ImageIcon	    smallIcon;
    public    ThemedLabel largeIconLabel;
    public    ThemedLabel smallIconLabel;

    /**
     * Fixed label sizes keep the layout steady whatever image is loaded; updateFromExecutable
     * scales images to these same 32 and 16 pixel squares.
     */
    public static final Dimension largeIconSize = new Dimension(32, 32);
    public static final Dimension smallIconSize = new Dimension(16, 16);

    /**
     * Class-path locations of the default icons, set once by the static block below and used both
     * at construction and whenever the action has no icon.
     */
    public static String smallIconPath;
    public static String largeIconPath;

    static {
	// Mac gets its own default images; every other platform uses the other pair.
	if (Platform.isMac) {
	    smallIconPath = "com/zerog/ia/designer/images/macIconSmall.gif";
	    largeIconPath = "com/zerog/ia/designer/images/macIconLarge.gif";
	} else {
	    smallIconPath = "com/zerog/ia/designer/images/winExeSmall.gif";
	    largeIconPath = "com/zerog/ia/designer/images/winExeLarge.gif";
	}
    }

    /**
     * Builds all controls and sub-panels and registers this object as their listener, but reads
     * nothing from the action; call updateFromExecutable afterwards to show its values.
     */
    public AExecutableGeneral(ActionDashboard actionDashboard) {
	dashboard = actionDashboard;
	setFont(actionDashboard.getFont());
	setBackground(actionDashboard.getBackground());

	// Outer cells get 10 pixels on the left and right and rows below the first get 5 on top;
	// controls sharing a cell are 5 apart.
	int topInset = 0;
	int bottomInset = 0;
	int leftInset = 10;
	int rightInset = 10;

	int topInterInset = 5;
	int leftInterInset = 5;
	int rightInterInset = 5;

	// Used as weightx values; stretchNone also fills the gridwidth slot in several cells below.
	int stretchHorizontal = 1;
	int stretchNone = 0;

	ThemedLabel destinationLabel
	    = new ThemedLabel("Destination:");
	ThemedLabel appNameLabel
	    = new ThemedLabel("App Name:");
	ThemedLabel mainClassLabel
	    = new ThemedLabel("Main class:");
	ThemedLabel argumentsLabel
	    = new ThemedLabel("Arguments:");
	ThemedLabel iconLabel
	    = new ThemedLabel("Icon:");
	ThemedLabel launcherTypeLabel
	    = new ThemedLabel("Launcher Type:");
	ThemedLabel laxLabel
	    = new ThemedLabel("LAX:");

	// The chooser comes from the Dashboard factory rather than being constructed here, and is
	// filled with the same populate argument AExpandFile uses.
	destinationFolderChooser = Dashboard.createFeatureComponent();
	destinationFolderChooser.populate(132871);
	destinationFolderChooser.addItemListener(this);

	destinationPathField = new ValidatedTextField();
	destinationPathField.setEditable(false);
	destinationPathField.addTextListener(this);

	destinationNameField = new ValidatedTextField();
	// Refuses the characters Windows forbids in file names, since this text becomes the
	// destinationName property.
	destinationNameField.setRejectedChars("\\/:*?\"<>|");
	destinationNameField.addTextListener(this);

	mainClassField = new ValidatedTextField();
	mainClassField.addTextListener(this);
	argumentsField = new ValidatedTextField();
	argumentsField.addTextListener(this);

	changeIconButton = new JZGButton("Change Icon...");
	changeIconButton.addActionListener(this);

	// Default images fill the labels until updateFromExecutable loads the action's own icon.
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

	defaultIconButton = new JZGButton("Default");
	defaultIconButton.addActionListener(this);

	editPropertiesButton = new JZGButton("Edit Properties...");
	editPropertiesButton.addActionListener(this);

	findMainClassesButton = new JZGButton("Automatically Find Main Classes...");
	findMainClassesButton.addActionListener(this);

	// Unix Permissions
	this.oUfCB = new ThemedCheckBox("Override Default UNIX Permissions:");
	oUfCB.addActionListener(this);
	oUnF = new ValidatedTextField(4);
	oUnF.addTextListener(this);

	// Launcher Type
	launcherTypeGroup = new ButtonGroup();
	mainClassLauncherRadio = new ThemedRadioButton("Graphical Launcher", true);
	mainClassLauncherRadio.addActionListener(this);
	commandLauncherRadio = new ThemedRadioButton("Console Launcher", false);
	commandLauncherRadio.addActionListener(this);
	launcherTypeGroup.add(mainClassLauncherRadio);
	launcherTypeGroup.add(commandLauncherRadio);

	GridBagPanel destinationPanel = new GridBagPanel();
	GridBagPanel mainClassPanel = new GridBagPanel();
	GridBagPanel unixPanel = new GridBagPanel();
	GridBagPanel launcherPanel = new GridBagPanel();
	// Stacks the two icon buttons in one column with 3 pixels between them.
	JPanel    iconButtonPanel = new JPanel(new GridLayout(2, 1, 0, 3));
	GridBagPanel    iconPanel       = new GridBagPanel();

	// These plain panels do not take this panel's background and font by themselves, so they are
	// copied.
	inheritStyle(iconButtonPanel);
	inheritStyle(iconPanel);

	destinationPanel.addComponent(destinationFolderChooser, 0, 0, 1, 1,
				      GridBagConstraints.NONE,
				      new Insets(0, 0, 0, 0),
				      GridBagConstraints.CENTER, 0, 0);
	destinationPanel.addComponent(destinationPathField, 1, 0, 1, 1,
				      GridBagConstraints.HORIZONTAL,
				      new Insets(0, leftInterInset, 0, 0),
				      GridBagConstraints.CENTER,
				      stretchHorizontal, 0);

	mainClassPanel.addComponent(mainClassField, 0, 0, 1, 1,
				    GridBagConstraints.HORIZONTAL,
				    new Insets(0, 0, 0, 0),
				    GridBagConstraints.CENTER,
				    stretchHorizontal, 0);
	mainClassPanel.addComponent(findMainClassesButton, 1, 0, 1, 1,
				    GridBagConstraints.NONE,
				    new Insets(0, leftInterInset, 0, 0),
				    GridBagConstraints.CENTER, 0, 0);

	unixPanel.addComponent(oUfCB, 0, 0, 1, 1,
				  GridBagConstraints.NONE,
				  new Insets(0, 0, 0, 0),
				  GridBagConstraints.CENTER, 0, 0);
	unixPanel.addComponent(oUnF, 1, 0, 1, 1,
				  GridBagConstraints.NONE,
				  new Insets(0, leftInterInset, 0, 0),
				  GridBagConstraints.WEST, stretchHorizontal, 0);

	launcherPanel.addComponent(mainClassLauncherRadio, 0, 0, 1, 1,
				    GridBagConstraints.NONE,
				    new Insets(0, 0, 0, 0),
				    GridBagConstraints.WEST, stretchHorizontal, 0);
	launcherPanel.addComponent(commandLauncherRadio, 0, 1, 1, 1,
				    GridBagConstraints.NONE,
				    new Insets(0, 0, 0, 0),
				    GridBagConstraints.WEST, stretchHorizontal, 0);

	iconButtonPanel.add(changeIconButton);
	iconButtonPanel.add(defaultIconButton);

 	iconPanel.addComponent(largeIconLabel, 0, 0, 1, 1,
 			       GridBagConstraints.NONE,
 			       new Insets(0, 0, 0, rightInterInset),
 			       GridBagConstraints.NORTH, 0, 0);
 	iconPanel.addComponent(smallIconLabel, 1, 0, 1, 1,
 			       GridBagConstraints.NONE,
 			       new Insets(0, 0, 0, rightInterInset),
 			       GridBagConstraints.NORTH, 0, 0);
 	iconPanel.addComponent(iconButtonPanel, 2, 0, 1, 1,
 			       GridBagConstraints.NONE,
 			       new Insets(0, leftInterInset, 0, rightInterInset),
 			       GridBagConstraints.WEST, 1, 0);

	// Main grid rows: 0 destination, 1 app name, 2 main class, 3 arguments, 4 icon with launcher
	// type in columns 2 and 3, 5 LAX button with UNIX permissions from column 2.
	int y = 0;
	addComponent(destinationLabel, 0, y, 1, 1,
		     GridBagConstraints.NONE,
		     new Insets(topInset,
				leftInset,
				0, 0),
		     GridBagConstraints.WEST, 0, 0);
	// A width of stretchNone, 0, equals GridBagConstraints.REMAINDER, so if addComponent passes it
	// through, the cell runs to the end of its row.
	addComponent(destinationPanel, 1, y, stretchNone, 1,
		     GridBagConstraints.HORIZONTAL,
		     new Insets(topInset,
				0, 0,
				rightInset),
		     GridBagConstraints.CENTER, stretchHorizontal, 0);

	++y;
	addComponent(appNameLabel, 0, y, 1, 1,
		     GridBagConstraints.NONE,
		     new Insets(topInterInset,
				leftInset,
				0, 0),
		     GridBagConstraints.WEST, 0, 0);
	addComponent(destinationNameField, 1, y, stretchNone, 1,
		     GridBagConstraints.HORIZONTAL,
		     new Insets(topInterInset,
				0, 0,
				rightInset),
		     GridBagConstraints.WEST, stretchHorizontal, 0);
	++y;
	addComponent(mainClassLabel, 0, y, 1, 1,
		     GridBagConstraints.NONE,
		     new Insets(topInterInset,
				leftInset,
				0, 0),
		     GridBagConstraints.WEST, 0, 0);
	addComponent(mainClassPanel, 1, y, stretchNone, 1,
		     GridBagConstraints.HORIZONTAL,
		     new Insets(topInterInset,
				0, 0,
				rightInset),
		     GridBagConstraints.CENTER, stretchHorizontal, 0);
	++y;
	addComponent(argumentsLabel, 0, y, 1, 1,
		     GridBagConstraints.NONE,
		     new Insets(topInterInset,
				leftInset,
				0, 0),
		     GridBagConstraints.WEST, 0, 0);
	addComponent(argumentsField, 1, y, stretchNone, 1,
		     GridBagConstraints.HORIZONTAL,
		     new Insets(topInterInset,
				0, 0,
				rightInset),
		     GridBagConstraints.CENTER, stretchHorizontal, 0);
	++y;
	addComponent(iconLabel, 0, y, 1, 1,
		     GridBagConstraints.NONE,
		     new Insets(topInterInset, leftInset, 0, 0),
		     GridBagConstraints.NORTHWEST, 0, 0);
	// Unlike the rows above, this cell takes one column so the launcher label and radios can sit
	// beside it in columns 2 and 3.
	addComponent(iconPanel, 1, y, 1, 1,
		     GridBagConstraints.NONE,
		     new Insets(topInterInset, 0, 0, 0),
		     GridBagConstraints.WEST, 0, 0);
 	addComponent(launcherTypeLabel, 2, y, 1, 1,
 		     GridBagConstraints.NONE,
 		     new Insets(topInterInset,
 				leftInset,
 				0, 0),
 		     GridBagConstraints.NORTHWEST, 0, 0);
 	addComponent(launcherPanel, 3, y, stretchNone, 1,
 		     GridBagConstraints.NONE,
 		     new Insets(topInterInset,
 				0, 0,
 				rightInset),
 		     GridBagConstraints.WEST, 1, 0);
	++y;
	addComponent(laxLabel, 0, y, 1, 1,
		     GridBagConstraints.NONE,
		     new Insets(topInterInset,
				leftInset,
				0, 0),
		     GridBagConstraints.NORTHWEST, 0, 0);
	addComponent(editPropertiesButton, 1, y, 1, 1,
		     GridBagConstraints.NONE,
		     new Insets(topInterInset, 0, bottomInset, 0),
		     GridBagConstraints.NORTHWEST, 0, 0);
	// Weight 1 in both directions gives this last cell the leftover space, holding the rows above
	// at the top left.
	addComponent(unixPanel, 2, y, stretchNone, stretchNone,
 	     GridBagConstraints.HORIZONTAL,
 	     new Insets(topInterInset,
 			leftInset,
 			bottomInset, 0),
 	     GridBagConstraints.NORTHWEST, 1, 1);
    }

    /**
     * Changes only editability; updateFromExecutable sets the text.
     */
    private void setUnixPermissionsEditable(boolean en) {
	oUnF.setEditable(en);
    }

    private void inheritStyle(JPanel jp) {
	jp.setBackground(getBackground());
	jp.setFont(getFont());
    }

    /**
     * Only the folder chooser is handled. A change is sent only for a non-null folder that differs
     * by identity from the action's current one, so reselecting the same folder fires nothing. The
     * action is cast to FileAction, which is enough for getDestinationFolder.
     */
    public void itemStateChanged(ItemEvent e) {
	Component source = (Component) e.getSource();
	FileAction action = (FileAction) dashboard.getAction();

	if (source == destinationFolderChooser) {
	    MagicFolder mf = destinationFolderChooser.getSelectedFolder();
	    if (mf != null && mf != action.getDestinationFolder()) {
		CustomizerPanel.firePropertyChange(action, "destinationFolder", null, mf);
		// Reloads the dashboard tree, which none of the text handlers do.
		dashboard.reloadTree(null);
	    }
	}
    }

    /**
     * Routes each text event by source. The name goes to destinationName. Main class and arguments
     * are each wrapped in a new LAXPropertyData keyed lax.main.class or lax.command.line.args and
     * sent as propertyList. The permissions text goes to unixPermissions.
     */
    public void textActionPerformed(ZGSimpleTextEvent e) {
	Component source = (Component) e.getSource();
	MakeExecutable makeExecutable = (MakeExecutable) dashboard.getAction();

	if (source == destinationNameField) {
	    CustomizerPanel.firePropertyChange(makeExecutable, "destinationName", null, destinationNameField.getText());
	    // Only the name change refreshes the dashboard.
	    dashboard.refresh();
	} else if (source == mainClassField) {
	    CustomizerPanel.firePropertyChange(makeExecutable, "propertyList", null, new LAXPropertyData("lax.main.class", mainClassField.getText(), "the class that contains the main method for the application", makeExecutable.getInstaller()));
	} else if (source == argumentsField) {
	    CustomizerPanel.firePropertyChange(makeExecutable, "propertyList", null, new LAXPropertyData("lax.command.line.args", argumentsField.getText(), "what will be passed to the main method -- be sure to quote arguments with spaces in them", makeExecutable.getInstaller()));
	} else if (source == oUnF) {
	    CustomizerPanel.firePropertyChange(makeExecutable, "unixPermissions", null, oUnF.getText());
	}
    }

    /**
     * Compares the event source by identity with each button, the permissions checkbox and the two
     * radios.
     */
    public void actionPerformed(ActionEvent e) {
	Component source = (Component) e.getSource();
	MakeExecutable makeExecutable = (MakeExecutable) dashboard.getAction();

	if (source == changeIconButton) {
	    // With no icon on the action, a fresh binding is edited instead, named after the action
	    // plus Icon, so a reference name App gives AppIcon. It is attached only if the user
	    // confirms and a large or small icon name was set.
	    BindingWin32 icon = makeExecutable.getExecutableIcon();
	    if (icon == null) {
		icon = new BindingWin32(makeExecutable, null, null, null, null);
		icon.setInstaller(makeExecutable.getInstaller());
		icon.setReferenceName(makeExecutable.getReferenceName() + "Icon");
	    }
	    IconChooserDialog chooser = new IconChooserDialog(GfxUtil.getParentFrame(this), makeExecutable.getInstaller(), icon);
	    chooser.setVisible(true);
	    if (chooser.isConfirmed()) {
		// Fires with no property name or values, so listeners learn only that the action changed;
		// the icon itself is set directly below.
		CustomizerPanel.firePropertyChange(makeExecutable, null, null, null);
		if (makeExecutable.getExecutableIcon() == null) {
		    if (icon.getLargeIconName() != null || icon.getSmallIconName() != null) {
			makeExecutable.setExecutableIcon(icon);
		    }
		}
	    }
	    // Runs whether or not the dialog was confirmed, so the panel always reloads from the
	    // action.
	    chooser.setVisible(false);
	    chooser.dispose();
	    updateFromExecutable();
	    dashboard.refresh();
	} else if (source == defaultIconButton) {
	    // With the icon cleared, updateFromExecutable falls back to largeIconPath and
	    // smallIconPath.
	    CustomizerPanel.firePropertyChange(makeExecutable, null, null, null);
	    makeExecutable.setExecutableIcon(null);
	    updateFromExecutable();
	    dashboard.refresh();
	} else if (source == editPropertiesButton) {
	    showLaxPropertiesDialog();
	} else if (source == findMainClassesButton) {
	    // Scans for main classes and lets the user pick one. The launcher is configured only if
	    // one was chosen, and the executable is registered either way.
	    LauncherCreator c =
		new LauncherCreator(dashboard.getInstaller(), GfxUtil.getParentFrame(this));
	    c.setExecutable(makeExecutable);
	    c.findMainClasses();
	    if (c.chooseMainClass() != null) {
		c.configureLauncher();
	    }
	    c.registerExecutable();
	    // Calls setup before refresh, where the other branches refresh alone.
	    dashboard.setup(); 
	    dashboard.refresh(); 
	} else if (source == oUfCB) {
	    // Sends the checkbox state, then updateFromExecutable enables or empties the permissions
	    // field to match what the action now reports.
	    boolean oUnF = oUfCB.isSelected();
	    CustomizerPanel.firePropertyChange(makeExecutable, "overrideUnixPermissions",
			null, new Boolean(oUnF));
	    updateFromExecutable();
	} else if (source == mainClassLauncherRadio) {
	    // Fires only when the launcher type really changes, so clicking the already-selected radio
	    // sends nothing.
	    if (!makeExecutable.getGuiLauncher()) {
		CustomizerPanel.firePropertyChange(makeExecutable, "guiLauncherFromCustomizer",
			    null, new Boolean(true));
	    }
	} else if (source == commandLauncherRadio) {
	    if (makeExecutable.getGuiLauncher()) {
		CustomizerPanel.firePropertyChange(makeExecutable, "guiLauncherFromCustomizer",
			    null, new Boolean(false));
	    }
	}
    }

    /**
     * Builds a new table and dialog on each call, loaded with the action's current property list.
     * Only OK writes the edited data back as propertyList; Cancel hides the dialog and the edits
     * are dropped.
     */
    private void showLaxPropertiesDialog() {
	MakeExecutable makeExecutable = (MakeExecutable) dashboard.getAction();
	// The LAXPropertyData class is looked up by name on first use and cached in the static
	// laxPropertyDataClass.
	cP =
	    new KeyValueTablePanel(laxPropertyDataClass == null ? (laxPropertyDataClass = AExecutableGeneral.loadClass("com.zerog.ia.installer.util.LAXPropertyData")) : laxPropertyDataClass);
	// The cast requires getPropertyList to return a Vector.
	cP.setData((Vector) makeExecutable.getPropertyList());
	ActionListener okListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    propertiesDialog.hide();
		    // Hides the dialog first, then sends the table's data as the new propertyList.
		    CustomizerPanel.firePropertyChange(makeExecutable, "propertyList", null, cP.getData());
		}
	    };
	ActionListener cancelListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    propertiesDialog.hide();
		}
	    };
	propertiesDialog = KeyValueTablePanel.createDialog(this, "LAX Properties", cP, okListener, cancelListener);
	// Fixed size of 700 by 500 pixels whatever the content.
	propertiesDialog.setSize(700, 500);
	propertiesDialog.show();
    }

    /**
     * Stays null until the first showLaxPropertiesDialog call sets it.
     */
    public static Class laxPropertyDataClass;


    /**
     * Copies the action into every control. That covers folder, path and name, LAX main class and
     * arguments, launcher radio, override checkbox with its permissions text, and both icon
     * images.
     */
    public void updateFromExecutable(){
	MakeExecutable makeExecutable = (MakeExecutable) dashboard.getAction();
	destinationFolderChooser.selectFolder(makeExecutable.getDestinationFolder());
	destinationPathField.setText(makeExecutable.getDestinationPath());
	destinationNameField.setText(makeExecutable.getDestinationName());

	String mainClass = (String) makeExecutable.getPropertyValue2("lax.main.class");
	String arguments = (String) makeExecutable.getPropertyValue2("lax.command.line.args");
	// Missing properties show as empty text rather than null.
	if (mainClass == null) mainClass = "";
	if (arguments == null) arguments = "";

	boolean oUnF = makeExecutable.getOverrideUnixPermissions();
	if (this.oUfCB != null && this.oUnF != null) {
	    // With override off the field is emptied and locked, so no earlier permissions text
	    // remains visible.
	    this.oUnF.setText(oUnF ? makeExecutable.getUnixPermissions() : "");
            this.setUnixPermissionsEditable(oUnF);
	}
	// set launcher type
	if (this.launcherTypeGroup != null) {
	    if (makeExecutable.getGuiLauncher()) {
		this.mainClassLauncherRadio.setSelected(true);
	    } else {
		this.commandLauncherRadio.setSelected(true);
	    }
	}
	if (this.oUfCB != null) this.oUfCB.setSelected(oUnF);
	mainClassField.setText(mainClass);
	argumentsField.setText(arguments);

	BindingWin32 exeIcon = makeExecutable.getExecutableIcon();
	Image largeImage, smallImage;
	// An action icon is loaded by joining its stored path and name through the installer; without
	// one the default images are used.
	if (exeIcon != null) {
	    largeImage = GfxUtil.loadImage(makeExecutable.getInstaller().joinInstallPath(exeIcon.getLargeIconPath(), exeIcon.getLargeIconName()));
	    smallImage = GfxUtil.loadImage(makeExecutable.getInstaller().joinInstallPath(exeIcon.getSmallIconPath(), exeIcon.getSmallIconName()));
	} else {
	    largeImage = GfxUtil.loadImage(largeIconPath);
	    smallImage = GfxUtil.loadImage(smallIconPath);
	}

	// On Mac, unless icon scaling is on, images show at their own size; otherwise they are scaled
	// to 32 by 32 and 16 by 16 to fit the fixed label sizes.
	if (Platform.isMac && !Platform.scaleIcons) {
	    largeIcon.setImage(largeImage);
	    smallIcon.setImage(smallImage);
	} else {
	    largeIcon.setImage(largeImage.getScaledInstance(32, 32, Image.SCALE_DEFAULT));
	    smallIcon.setImage(smallImage.getScaledInstance(16, 16, Image.SCALE_DEFAULT));
	}

	// The same ImageIcon objects are reused, so they are set again and repainted to make the
	// labels draw the new images.
	largeIconLabel.setIcon(largeIcon);
	smallIconLabel.setIcon(smallIcon);
	largeIconLabel.repaint();
	smallIconLabel.repaint();
    }

    /**
     * Turns the checked ClassNotFoundException into the unchecked NoClassDefFoundError, so callers
     * such as showLaxPropertiesDialog need no try block.
     */
    public static Class loadClass(String in) {
	try {
	    return Class.forName(in);
	} catch (ClassNotFoundException cnfe) {
	    throw new NoClassDefFoundError(cnfe.getMessage());
	}
    }

}
