/*
 * Provides the wizard step where the user names the installer's main class and picks the
 * LaunchAnywhere launcher icon. createUI builds the components and majorLayout arranges them, then
 * attaches help texts and listeners, so createUI must run first. The find button starts a
 * background thread whose run method scans classes through the wizard's shared ClassRadiologist,
 * fills the list and restores the UI. Typing in the field, or picking a list entry, which copies
 * into the field, fires a "mainClass" property change on the wizard's MakeExecutable and swaps the
 * Next button's help text. The icon buttons edit that MakeExecutable's icon binding and refresh
 * the two preview labels.
 */
package com.zerog.ia.designer.wizard;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JWindow;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;
import com.zerog.ia.designer.util.ClassRadiologist;
import com.zerog.ia.designer.util.JDialogChooseIcon;
import com.zerog.ia.installer.actions.MakeExecutable;
import com.zerog.ia.installer.util.BindingWin32;
import unnamed.GridBagPanel;
import com.zerog.util.JWindowFloating;
import com.zerog.util.ZGProgressBarUnknown;
import com.zerog.util.ZGUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

/**
 * Wizard step for choosing the main class and the LaunchAnywhere launcher icon.
 */
public class WChooseMain extends IAWizardStep implements Runnable, ActionListener, DocumentListener, ListSelectionListener {

	// Data Models
	private DefaultStyledDocument mainClassDocument, textDocument;
	/**
	 * Backs mainList; holds the distinct class names from the last successful scan and is emptied
	 * by refresh and at the start of populateList.
	 */
	private DefaultListModel listModel;
	/**
	 * Created once in createIconPanel and reused: updateIcons swaps their images instead of
	 * building new icons.
	 */
	private ImageIcon largeIcon, smallIcon;

	// Controls
	private JButton findMainButton, nextButton, changeIconButton, defaultIconButton;
	private GridBagPanel mainPanel, listPanel, fieldPanel;

	private JLabel mainClassLabel, largeIconLabel, smallIconLabel;
	private JMainList mainList;
	private JScrollPane listScrollPane;
	private JTextField mainClassField;

	// Constants
	private static final Dimension
		largeIconSize = new Dimension(32, 32),
		smallIconSize = new Dimension(16, 16);

	// Help Image
	private String helpImageDir;
	private String helpImageName = "wChooseMain.gif";

	/**
	 * Cleared when a search starts and set by finishSearch on the search thread; startSearch
	 * checks it after starting the thread so the progress window is not shown for a search that
	 * already ended.
	 */
	private boolean searchComplete;

	// Search Window Items
	private JDialog findDialog;
	/**
	 * Only one of findDialog and findWindow is built per search, chosen in showSearchProgress;
	 * each search builds a fresh one and replaces the field.
	 */
	private JWindow findWindow;
	/**
	 * Rebuilt with every progress window, so actionPerformed always compares against the button of
	 * the latest window.
	 */
	private JButton cancelButton;

	/**
	 * Owning wizard; it keeps the ClassRadiologist that this step creates, reuses and aborts.
	 */
	private IAWizard wizard;


/**
 * Only stores the wizard; all components are built later in createUI.
 */
public WChooseMain(IAWizard wizard) {
	super();
	this.wizard = wizard;
}

// === Set up ================================================================

protected void createUI() {
	super.createUI();

	// The image name is appended directly to this directory string to load the help picture.
	helpImageDir = getWizardHelp().getImageDirectory();

	this.setWizardHelpImage(ZGUtil.loadImage(helpImageDir + helpImageName, this));
	this.setWizardHelpText("Type in the full package name of "
								  + "your main class, or press the \"Automatically Find Main Classes\" "
								  + "button to have InstallAnywhere find all main classes.  Also, specify "
								  + "an icon for your \"LaunchAnywhere\" application launcher.");

	mainClassDocument = new DefaultStyledDocument();
	textDocument = new DefaultStyledDocument();

	mainPanel = new GridBagPanel();
	listPanel = new GridBagPanel();
	fieldPanel = new GridBagPanel();

	findMainButton = new JButton("Automatically Find Main Classes");

	listModel = new DefaultListModel();
	mainList = new JMainList(listModel);

	listScrollPane = new JScrollPane(mainList,
											   JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
											   JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

	mainClassLabel = new JLabel("Main Class (Full Package Name):");
	// The field is backed by mainClassDocument, whose listener (added in addListeners) reacts both
	// to typing and to setText calls from onPrepare and valueChanged.
	mainClassField = new JTextField(mainClassDocument,null, 20);

	// Shared navigator button; this step only changes its help text, through client properties set
	// in setHelpTexts.
	nextButton = wizardNavigator.getNextButton();

	// The list stays disabled and grey until a scan finds at least one class.
	setListEnabled(false);

	mainClassField.setMargin(new Insets(2, 3, 2, 3));

	mainPanel.setBorder(BorderFactory.createTitledBorder(
										 new EtchedBorder(getBackground().brighter(), getBackground().darker()),
										 "Choose Your Main Class",
										 TitledBorder.LEFT,
										 TitledBorder.TOP,
										 new Font("SansSerif", Font.BOLD | Font.ITALIC, 12)));
}

protected void majorLayout() {
	super.majorLayout();

	int gap = 10;

	// The left column stacks the scrolling list, which takes the spare space, above the find
	// button.
	listPanel.addComponent(listScrollPane,
																		0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0),
																		gap, 1, 1);
	listPanel.addComponent(findMainButton,
																		0, 1, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0),
																		gap, 1, 0);

	fieldPanel.addComponent(mainClassLabel,
																		  0, 1, 1, 1, GridBagConstraints.NONE, new Insets(gap, 0, 0, 0),
																		  GridBagConstraints.NORTHWEST, 0, 0);
	fieldPanel.addComponent(mainClassField,
																		  0, 2, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
																		  GridBagConstraints.NORTHWEST, 1, 1);
	fieldPanel.addComponent(createIconPanel(),
																		  0, 3, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(gap, 0, 0, 0),
																		  GridBagConstraints.SOUTH, 1, 1);

	// The list column and the field column get equal weights, so extra width is split between
	// them.
	mainPanel.addComponent(listPanel,
													0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(0, 5, 3, 0),
													gap, 1, 1);
	mainPanel.addComponent(fieldPanel,
													1, 0, 1, 1, GridBagConstraints.BOTH, new Insets(0, gap, 0, 5),
													gap, 1, 1);

	addToContainer(mainPanel,
											  0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0),
											  gap, 1, 1);

	// Runs after every component exists; listeners are attached here, so calling majorLayout twice
	// would register this step twice and double each event.
	setHelpTexts();
	addListeners();
}

/**
 * Builds the icon preview with placeholder images and the Change and Default buttons.
 */
private GridBagPanel createIconPanel() {
	GridBagPanel
		iconPanel = new GridBagPanel(),
		imagesPanel = new GridBagPanel();

	largeIcon = new ImageIcon(ZGUtil.loadImage("com/zerog/ia/designer/images/noIconLarge.gif"));
	largeIconLabel = new JLabel(largeIcon);
	// Fixing all four sizes keeps the layout steady when updateIcons later swaps in images of
	// other sizes.
	largeIconLabel.setSize(largeIconSize);
	largeIconLabel.setMaximumSize(largeIconSize);
	largeIconLabel.setMinimumSize(largeIconSize);
	largeIconLabel.setPreferredSize(largeIconSize);

	smallIcon = new ImageIcon(ZGUtil.loadImage("com/zerog/ia/designer/images/noIconSmall.gif"));
	smallIconLabel = new JLabel(smallIcon);
	smallIconLabel.setSize(smallIconSize);
	smallIconLabel.setMaximumSize(smallIconSize);
	smallIconLabel.setMinimumSize(smallIconSize);
	smallIconLabel.setPreferredSize(smallIconSize);

	changeIconButton = new JButton("Change...");
	defaultIconButton = new JButton("Default");

	JPanel buttonPanel = new JPanel();
	buttonPanel.setLayout(new GridLayout(2, 1, 0, 5));
	buttonPanel.add(changeIconButton);
	buttonPanel.add(defaultIconButton);

	iconPanel.setBorder(BorderFactory.createTitledBorder(
										   new EtchedBorder(getBackground().brighter(), getBackground().darker()),
										   "LaunchAnywhere Icon",
										   TitledBorder.LEFT,
										   TitledBorder.TOP,
										   new Font("SansSerif", Font.BOLD | Font.ITALIC, 12)));

	int gap = 5;

	imagesPanel.addComponent(largeIconLabel,
															  0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0),
															  GridBagConstraints.CENTER, 0, 0);
	imagesPanel.addComponent(smallIconLabel,
															  1, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, gap, 0, 0),
															  GridBagConstraints.NORTH, 1, 0);
	iconPanel.addComponent(imagesPanel,
										   0, 0, 1, 0, GridBagConstraints.NONE, new Insets(0, 0, 0, 0),
										   GridBagConstraints.CENTER, 1, 0);
	iconPanel.addComponent(buttonPanel,
										   1, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, gap-2, 0),
										   GridBagConstraints.CENTER, 1, 0);

	return iconPanel;
}

protected void setHelpTexts() {
	addHelpText(mainList, "Displays all automatically-found main classes in your project.");
	addHelpText(findMainButton, "Click to automatically find all main classes in your project.");
	addHelpText(mainClassField, "Type the name of your project's main class, or select a main class from the list.");
	addHelpText(largeIconLabel, "32x32 \"LaunchAnywhere\" application launcher icon.");
	addHelpText(smallIconLabel, "16x16 \"LaunchAnywhere\" application launcher icon.");
	addHelpText(changeIconButton, "Click to change the LaunchAnywhere executable icon.");
	addHelpText(defaultIconButton, "Click to reset the LaunchAnywhere executable icon to its default.");
	// Two help strings are kept on the button: "default" is shown while no main class is set,
	// "alternate" once one is, chosen by updateNextButton.
	nextButton.putClientProperty("default", "Click to go to the \"Build Installer\" step.");
	nextButton.putClientProperty("alternate", "Click to go to the \"Set Classpath\" step.");
	addHelpText(wizardNavigator.getBackButton(), "Click to go back to the \"Add Files\" step.");
	addHelpText(nextButton, (String) nextButton.getClientProperty("default"));
}

/**
 * Empties and disables the list; the main class field and icons are left as they are.
 */
public void refresh() {
	setListEnabled(false);
	listModel.removeAllElements();
}

private void updateIcons() {
	// Icon data lives on the wizard's MakeExecutable; a null binding means no custom icon was
	// chosen.
	MakeExecutable wizardME = getInstaller2().getWizardME();
	BindingWin32 executableIcon = wizardME.getExecutableIcon();

	Image
		largeImage,
		smallImage;

	if (executableIcon != null) {
		// Load the custom icon.
		largeImage = ZGUtil.loadImage(wizardME.getInstaller().makeSourcePath(
												executableIcon.getLargeIconPath(), executableIcon.getLargeIconName()));
		smallImage = ZGUtil.loadImage(wizardME.getInstaller().makeSourcePath(
												executableIcon.getSmallIconPath(), executableIcon.getSmallIconName()));
	}
	else {
		// Load the default icon.
		largeImage = ZGUtil.loadImage("com/zerog/ia/designer/images/noIconLarge.gif");
		smallImage = ZGUtil.loadImage("com/zerog/ia/designer/images/noIconSmall.gif");
	}

	// Scale the icons where needed.
	if (IAWizard.runningOnPlatform1) {
		largeIcon.setImage(largeImage);
		smallIcon.setImage(smallImage);
	}
	else {
		largeIcon.setImage(largeImage.getScaledInstance(32, 32, Image.SCALE_DEFAULT));
		smallIcon.setImage(smallImage.getScaledInstance(16, 16, Image.SCALE_DEFAULT));
	}
	// Setting the icons again makes the labels pick up the new images.
	largeIconLabel.setIcon(largeIcon);
	smallIconLabel.setIcon(smallIcon);
}

/**
 * Delegates to onPrepare so both entry points do the same work.
 */
public void prepare() {
	this.onPrepare();
}

public void onPrepare() {
	super.onPrepare();
	// Skipped while a scan is still collecting. Otherwise a list in mode 0, which populateList
	// sets after finding classes, keeps its entries, and any other mode becomes 1 with the list
	// disabled.
	if (wizard.getClassRadiologist() == null || !wizard.getClassRadiologist().isCollecting()) {
		if (mainList.getMode() != 0) {
			mainList.setMode(1);
			setListEnabled(false);
		}
	}
	// Loading the stored main class triggers the document listener, which fires the property
	// change and updates the Next help text.
	mainClassField.setText(getInstaller2().getWizardME().getMainClass());
	updateIcons();
}

// === Helpers ===============================================================

private void updateNextButton() {
	// Reads the main class from the model, not the field; null, empty or all-space text, e.g. "
	// ", selects the "default" help text.
	String mainClass = getInstaller2().getWizardME().getMainClass();
	if (mainClass == null || mainClass.trim().equals("")) {
		addHelpText(nextButton, (String) nextButton.getClientProperty("default"));
	}
	else {
		addHelpText(nextButton, (String) nextButton.getClientProperty("alternate"));
	}
}

/**
 * Runs on the search thread after a successful scan and rebuilds the list from the radiologist's
 * class names.
 */
private void populateList() {
	if (!listModel.isEmpty()) {
		listModel.removeAllElements();
	}
	Enumeration mainClassElements = wizard.getClassRadiologist().getClassNames().elements();

	if (mainClassElements.hasMoreElements()) {
		mainList.setMode(0);
		setListEnabled(true);
		while (mainClassElements.hasMoreElements()) {
			Object newOne = mainClassElements.nextElement();
			// contains scans the whole model, so repeated names are added only once.
			if (!listModel.contains(newOne)) listModel.addElement(newOne);
		}
		// With exactly one class found it is selected, and valueChanged then copies it into the
		// field.
		if (listModel.getSize() == 1) {
			mainList.setSelectedIndex(0);
		}
	}
	else {
		// No classes found: mode 2 with the list disabled.
		mainList.setMode(2);
		setListEnabled(false);
	}
}

private void setListEnabled(boolean state) {
	mainList.setEnabled(state);
	// A disabled list takes the panel background, so it reads as inactive.
	mainList.setBackground(state ? Color.white : getBackground());
	mainList.repaint();
}

// === Search ================================================================

private void showSearchProgress() {
	// A modal-style JDialog is used only when useDialogWindows is set and isJavaVersionAtLeast116
	// is false; all other cases use a floating window.
	if (IAWizard.useDialogWindows && IAWizard.isJavaVersionAtLeast116 == false) {
		createSearchDialog();
	}
	else {
		createSearchWindow();
	}
}

/**
 * If both exist, only the dialog is shown or hidden.
 */
private void showSearchWindow() {
	if (findDialog != null) {
		findDialog.setVisible(true);
	}
	else if (findWindow != null) {
		findWindow.setVisible(true);
	}
}

private void hideSearchWindow() {
	if (findDialog != null) {
		findDialog.setVisible(false);
	}
	else if (findWindow != null) {
		findWindow.setVisible(false);
	}
}

/**
 * Builds, packs and positions the progress dialog without showing it; showSearchWindow does that.
 */
private void createSearchDialog() {
	findDialog = new JDialog(wizard, "Finding main classes");

	GridBagPanel findClassPanel = new GridBagPanel();

	JLabel
		searchLabel = new JLabel("Finding main classes"),
		waitLabel = new JLabel("Please wait...");

	ZGProgressBarUnknown progressBar = new ZGProgressBarUnknown();

	cancelButton = new JButton("Cancel");
	cancelButton.addActionListener(this);

	findClassPanel.addComponent(searchLabel,
													  0, 0, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 0, 5),
													  GridBagConstraints.CENTER, 0, 0);
	findClassPanel.addComponent(waitLabel,
													0, 1, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 0, 5),
													GridBagConstraints.CENTER, 0, 0);
	findClassPanel.addComponent(progressBar,
													0, 2, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 0, 5),
													GridBagConstraints.CENTER, 0, 0);
	findClassPanel.addComponent(cancelButton,
													0, 3, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 5, 5),
													GridBagConstraints.CENTER, 0, 0);

	findDialog.getContentPane().add(findClassPanel);
	findDialog.pack();
	wizard.positionRelativeToFrame(findDialog);
}

/**
 * Same content as the dialog, but in an undecorated floating window, so a bevel and line border
 * frame it.
 */
private void createSearchWindow() {
	findWindow = new JWindowFloating(wizard, false);

	GridBagPanel findClassPanel = new GridBagPanel();

	JLabel
		searchLabel = new JLabel("Finding main classes"),
		waitLabel = new JLabel("Please wait...");

	ZGProgressBarUnknown progressBar = new ZGProgressBarUnknown();

	cancelButton = new JButton("Cancel");
	cancelButton.addActionListener(this);

	findClassPanel.setBorder(BorderFactory.createCompoundBorder(
												BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.lightGray, Color.darkGray),
												BorderFactory.createLineBorder(Color.black, 1)));

	findClassPanel.addComponent(searchLabel,
												   0, 0, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 0, 5),
												   GridBagConstraints.CENTER, 0, 0);
	findClassPanel.addComponent(waitLabel,
												0, 1, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 0, 5),
												GridBagConstraints.CENTER, 0, 0);
	findClassPanel.addComponent(progressBar,
												0, 2, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 0, 5),
												GridBagConstraints.CENTER, 0, 0);
	findClassPanel.addComponent(cancelButton,
												0, 3, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 5, 5),
												GridBagConstraints.CENTER, 0, 0);

	findWindow.getContentPane().add(findClassPanel);
	findWindow.pack();
	wizard.positionRelativeToFrame(findWindow);
}

/**
 * Order matters: the flag is cleared and the UI locked before the thread starts, and the window is
 * shown only if the thread has not already finished.
 */
private void startSearch() {
	searchComplete = false;
	wizard.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	showSearchProgress();
	setNavigationEnabled(false);
	Thread searchThread = new Thread(this);
	// Thread priority is lowered by platform: MAX_PRIORITY-2 on runningOnPlatform1,
	// NORM_PRIORITY-1 with dialog windows, default otherwise.
	if (IAWizard.runningOnPlatform1) {
		searchThread.setPriority(Thread.MAX_PRIORITY-2);
	}
	else if (IAWizard.useDialogWindows) {
		searchThread.setPriority(Thread.NORM_PRIORITY-1);
	}
	searchThread.start();
	if (!searchComplete) {
		showSearchWindow();
	}
}

public void run() {

	// Run the search.
	searchComplete = false;
	// A radiologist still collecting is reused; otherwise a new one is built for the current
	// installer and stored on the wizard.
	if (wizard.getClassRadiologist() == null || !wizard.getClassRadiologist().isCollecting()) {
		wizard.setClassRadiologist(new ClassRadiologist(getInstaller2()));
	}
	// The list is filled only when scanClasses returns true; on false it keeps its old contents,
	// but finishSearch still restores the UI.
	if (wizard.getClassRadiologist().scanClasses()) {
		populateList();
	}

	// Restore the UI.
	finishSearch();
}

/**
 * Undoes what startSearch set: marks completion, re-enables navigation, hides the progress window
 * and restores the cursor.
 */
private void finishSearch() {
	searchComplete = true;
	setNavigationEnabled(true);
	hideSearchWindow();
	wizard.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
}

private void setNavigationEnabled(boolean enabled) {

	// Enable or disable the navigator's buttons.
	if (IAWizard.advancedFeatureEnabled) {
		wizardNavigator.getAdvancedButton().setEnabled(enabled);
	}
	else {
		((IAWizardLiteNavigator) wizardNavigator).getAboutButton().setEnabled(enabled);
	}
	wizardNavigator.getBackButton().setEnabled(enabled);
	wizardNavigator.getNextButton().setEnabled(enabled);

	// Also disabled, so a second search cannot start while one runs.
	findMainButton.setEnabled(enabled);
}

// === Listeners =============================================================

private void addListeners() {
	// This step handles every event itself; actionPerformed tells sources apart by identity.
	findMainButton.addActionListener(this);

	changeIconButton.addActionListener(this);
	defaultIconButton.addActionListener(this);

	mainClassDocument.addDocumentListener(this);

	mainList.addListSelectionListener(this);
}

public void actionPerformed(ActionEvent e) {
	Component source = (Component) e.getSource();
	if (source == findMainButton) {
		// startSearch returns once the thread starts, so focus moves to Next while the scan runs.
		startSearch();
		wizardNavigator.getNextButton().requestFocus();
	}
	else if (source == cancelButton) {
		// Asks the wizard's current radiologist to stop; run then finishes and restores the UI.
		wizard.getClassRadiologist().abort();
	}
	else if (source == changeIconButton) {
		MakeExecutable wizardME = getInstaller2().getWizardME();
		BindingWin32 executableIcon = wizardME.getExecutableIcon();
		// With no binding yet, an empty one is made for the dialog, named after the
		// MakeExecutable, e.g. "Launcher" gives "LauncherIcon".
		if (executableIcon == null) {
			executableIcon = new BindingWin32(null, null, null, null);
			executableIcon.setInstaller(wizardME.getInstaller());
			executableIcon.setReferenceName(wizardME.getReferenceName() + "Icon");
		}
		JDialogChooseIcon dialog = new JDialogChooseIcon(
			ZGUtil.findFrame(this),
			wizardME.getInstaller(),
			executableIcon);
		dialog.setVisible(true);
		// On confirm a new binding is attached only if the model still has none and the dialog set
		// a large or small icon name, so an empty binding is dropped.
		if (dialog.isConfirmed()) {
			firePropertyChange(wizardME, null, null, null);
			if (wizardME.getExecutableIcon() == null
				&& (executableIcon.getLargeIconName() != null || executableIcon.getSmallIconName() != null))
			{
				wizardME.setExecutableIcon(executableIcon);
			}
		}
		// Runs even when the dialog was cancelled, so the preview always matches the model.
		updateIcons();
		dialog.dispose();
	}
	else if (source == defaultIconButton) {
		MakeExecutable wizardME = getInstaller2().getWizardME();
		// Clearing the binding makes updateIcons fall back to the placeholder images.
		firePropertyChange(wizardME, null, null, null);
		wizardME.setExecutableIcon(null);
		updateIcons();
	}
}

/**
 * Ignores the passed document and reads the field text, sending it as the new "mainClass" value
 * with a null old value.
 */
private void documentChanged(Document docu) {
	firePropertyChange(getInstaller2().getWizardME(), "mainClass", null, mainClassField.getText());
	updateNextButton();
}

// === DocumentListener ======================================================

public void insertUpdate(DocumentEvent e) {
	documentChanged(e.getDocument());
}

public void removeUpdate(DocumentEvent e) {
	documentChanged(e.getDocument());
}

public void changedUpdate(DocumentEvent e) {
	// Attribute changes do not alter the text, so the main class is not updated here.
	System.out.println("*** ChangedUpdate() ***");
}

// === ListSelectionListener =================================================

public void valueChanged(ListSelectionEvent event) {
	// Waits for the final selection so the field is set once per pick; an empty selection leaves
	// the field unchanged.
	if (event.getValueIsAdjusting()) {
		return;
	}
	if (!mainList.isSelectionEmpty()) {
		mainClassField.setText((String) mainList.getSelectedValue());
	}
}

}
