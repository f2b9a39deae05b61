/*
 * Runs the wizard step where the user picks the launcher's main class and icon. The main class is
 * typed into a field or taken from a list that a background scan fills. Each text change is pushed
 * to the wizard's MakeExecutable as a "mainClass" property change and switches the Next button's
 * help text. The icon pair comes from the MakeExecutable's BindingWin32 or from built-in default
 * images, and the Change and Default buttons edit that binding. initialize must run before
 * layoutComponents, and layoutComponents before onRefresh, because each step uses components the
 * earlier one creates.
 */
package unnamed;

import com.zerog.ia.installer.actions.MakeExecutable;
import com.zerog.ia.installer.util.BindingWin32;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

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

public class ChooseMainClassPanel extends AbstractCustomizerPanel
	implements Runnable, ActionListener, DocumentListener, ListSelectionListener
{
	/**
	 * Backs mainClassField; the panel listens to it, so every edit, including programmatic
	 * setText, reaches onMainClassChanged.
	 */
	public DefaultStyledDocument mainClassDocument;
	public DefaultStyledDocument secondaryDocument;
	/**
	 * Holds the scan results shown by mainClassList; loadMainClasses refills it and populate
	 * empties it.
	 */
	public DefaultListModel mainClassListModel;
	/**
	 * The same ImageIcon objects are kept for the panel's life; updateIcons only swaps their
	 * images.
	 */
	public ImageIcon largeIcon;
	public ImageIcon smallIcon;
	public JButton findButton;
	public JButton nextButton;
	public JButton changeIconButton;
	public JButton defaultIconButton;
	public GridBagPanel mainPanel;
	public GridBagPanel findPanel;
	public GridBagPanel fieldPanel;
	public JLabel mainClassLabel;
	public JLabel largeIconLabel;
	public JLabel smallIconLabel;
	public MainClassList mainClassList;
	public JScrollPane listScrollPane;
	public JTextField mainClassField;
	/**
	 * Display sizes for the two icon labels; updateIcons scales images to the same 32 and 16
	 * pixels.
	 */
	public static final Dimension largeIconSize = new Dimension(32, 32);
	public static final Dimension smallIconSize = new Dimension(16, 16);
	/**
	 * Default icon resources, set by the static block; used for the first icons and whenever no
	 * BindingWin32 is set.
	 */
	public static String smallIconPath;
	public static String largeIconPath;
	public String basePath;
	public String chooseMainImageName = "wChooseMain.gif";
	/**
	 * Shared between the Swing thread and the search thread: false while a search is pending, true
	 * once finishSearch has run. startSearch reads it after starting the thread so it does not
	 * show the indicator for a search that already ended.
	 */
	public boolean searching;
	/**
	 * showSearchWindow and hideSearchWindow act on searchDialog when it is set, else on
	 * searchWindow.
	 */
	public JDialog searchDialog;
	public JWindow searchWindow;
	/**
	 * Rebuilt with each search indicator, so actionPerformed compares against the Cancel button of
	 * the latest indicator.
	 */
	public JButton cancelButton;
	public ZeroGProjectWizard wizardFrame;

	/**
	 * The frame supplies the scan model, the parent for the search indicator and the wait cursor.
	 */
	public ChooseMainClassPanel(ZeroGProjectWizard wizardFrame)
	{
		this.wizardFrame = wizardFrame;
	}

	/**
	 * Creates the components but does not place them or attach listeners. layoutComponents does
	 * that. nextButton is read from navigationBar, which must already be set up by
	 * super.initialize.
	 */
	public void initialize()
	{
		super.initialize();
		basePath = getHeader().getImageDirectory();
		Image image = GfxUtil.loadImageFromSpecifier(basePath + chooseMainImageName, this);
		setIcon(image);
		String instructions = "Click \"Automatically Find Main Classes\" to locate all main " + "classes, or type the name of your main class in the textbox. " + "Click \"Change...\" to choose an icon for your LaunchAnywhere launcher.";
		setTitle(instructions);
		mainClassDocument = new DefaultStyledDocument();
		secondaryDocument = new DefaultStyledDocument();
		mainPanel = new GridBagPanel();
		findPanel = new GridBagPanel();
		fieldPanel = new GridBagPanel();
		findButton = new JButton("Automatically Find Main Classes");
		// The list model is created and stored in the field in the same expression, so
		// mainClassList and mainClassListModel share one model.
		mainClassList = new MainClassList(mainClassListModel = new DefaultListModel());
		listScrollPane = new JScrollPane(mainClassList, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		mainClassLabel = new JLabel("Main Class (Full Package Name):");
		// Passing mainClassDocument makes the field edit the document the panel listens to. Null
		// text and 20 columns give an empty field.
		mainClassField = new JTextField(mainClassDocument, null, 20);
		nextButton = navigationBar.getNextButton();
		// The list stays disabled until a search finds at least one class.
		setListEnabled(false);
		
		mainClassField.setMargin(new Insets(2, 3, 2, 3));
		// The same justification and position are used for the icon border.
		mainPanel.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(getBackground().brighter(), getBackground().darker()), " Choose Your Main Class ", TitledBorder.LEFT, TitledBorder.TOP, DesignerFonts.titleFont));
	}

	/**
	 * findPanel stacks the list over the Find button in column 0. fieldPanel stacks the label, the
	 * field and the icon panel in rows 1 to 3 of column 1. addListeners runs last so every
	 * listened-to component already exists.
	 */
	public void layoutComponents()
	{
		super.layoutComponents();
		findPanel.addComponent(listScrollPane, 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 1, 1);
		findPanel.addComponent(findButton, 0, 1, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), GridBagConstraints.CENTER, 1, 0);
		fieldPanel.addComponent(mainClassLabel, 0, 1, 1, 1, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), GridBagConstraints.NORTHWEST, 0, 0);
		fieldPanel.addComponent(mainClassField, 0, 2, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.NORTHWEST, 1, 1);
		fieldPanel.addComponent(createIconPanel(), 0, 3, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), GridBagConstraints.SOUTH, 1, 1);
		mainPanel.addComponent(findPanel, 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(0, 5, 3, 0), GridBagConstraints.CENTER, 1, 1);
		mainPanel.addComponent(fieldPanel, 1, 0, 1, 1, GridBagConstraints.BOTH, new Insets(0, 10, 0, 5), GridBagConstraints.CENTER, 1, 1);
		addToLayout(mainPanel, 0, 0, 1, 1, 1, new Insets(0, 0, 0, 0), 10, 1, 1);
		setToolTips();
		addListeners();
	}
	
	/**
	 * Builds the icon box: the 32 and 16 pixel labels side by side and the Change and Default
	 * buttons in a two-row grid. It first shows the default images and creates largeIcon and
	 * smallIcon, which updateIcons later reuses.
	 */
	private GridBagPanel createIconPanel()
	{
		GridBagPanel iconPanel = new GridBagPanel();
		GridBagPanel iconLabelPanel = new GridBagPanel();
		largeIcon = new ImageIcon(GfxUtil.loadImage(largeIconPath));
		largeIconLabel = new JLabel(largeIcon);
		// Size, minimum, maximum and preferred are all pinned so the layout cannot stretch or
		// shrink the icon label.
		largeIconLabel.setSize(largeIconSize);
		largeIconLabel.setMaximumSize(largeIconSize);
		largeIconLabel.setMinimumSize(largeIconSize);
		largeIconLabel.setPreferredSize(largeIconSize);
		smallIcon = new ImageIcon(GfxUtil.loadImage(smallIconPath));
		smallIconLabel = new JLabel(smallIcon);
		smallIconLabel.setSize(smallIconSize);
		smallIconLabel.setMaximumSize(smallIconSize);
		smallIconLabel.setMinimumSize(smallIconSize);
		smallIconLabel.setPreferredSize(smallIconSize);
		changeIconButton = new JButton("Change...");
		defaultIconButton = new JButton("Default");
		JPanel jpanel = new JPanel();
		
		jpanel.setLayout(new GridLayout(2, 1, 0, 5));
		jpanel.add(changeIconButton);
		jpanel.add(defaultIconButton);
		iconPanel.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(getBackground().brighter(), getBackground().darker()), " LaunchAnywhere Icon ", TitledBorder.LEFT, TitledBorder.TOP, DesignerFonts.titleFont));
		iconLabelPanel.addComponent(largeIconLabel, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 0, 0);
		iconLabelPanel.addComponent(smallIconLabel, 1, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), GridBagConstraints.NORTH, 1, 0);
		iconPanel.addComponent(iconLabelPanel, 0, 0, 1, 0, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 1, 0);
		iconPanel.addComponent(jpanel, 1, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 3, 0), GridBagConstraints.CENTER, 1, 0);
		return iconPanel;
	}

	public void setToolTips()
	{
		setHelpText(mainClassList, "Displays all automatically-found main classes in your project.");
		setHelpText(findButton, "Click to automatically find all main classes in your project.");
		setHelpText(mainClassField, "Type the name of your project's main class, or select a main class from the list.");
		setHelpText(largeIconLabel, "32x32 \"LaunchAnywhere\" application launcher icon.");
		setHelpText(smallIconLabel, "16x16 \"LaunchAnywhere\" application launcher icon.");
		setHelpText(changeIconButton, "Click to change the LaunchAnywhere executable icon.");
		setHelpText(defaultIconButton, "Click to reset the LaunchAnywhere executable icon to its default.");
		// Both Next help strings are stored on the button itself under the keys "default" and
		// "alternate", so updateNextButton can switch between them without keeping copies.
		nextButton.putClientProperty("default", "Click to go to the \"Build Installer\" step.");
		nextButton.putClientProperty("alternate", "Click to go to the \"Set Classpath\" step.");
		setHelpText(navigationBar.getBackButton(), "Click to go back to the \"Add Files\" step.");
		setHelpText(nextButton, (String)nextButton.getClientProperty("default"));
	}

	/**
	 * Clears earlier results each time the panel is repopulated; a new search is needed to fill
	 * the list again.
	 */
	public void populate()
	{
		setListEnabled(false);
		mainClassListModel.removeAllElements();
	}

	/**
	 * Picks the image source: if the MakeExecutable has a BindingWin32, each image path is built
	 * by joining that binding's icon path and name through the installer. Otherwise the static
	 * default paths are used. On a Mac without Platform.scaleIcons the images are used as loaded;
	 * elsewhere they are scaled to 32x32 and 16x16.
	 */
	private void updateIcons()
	{
		Image largeImage;
		Image smallImage;
		MakeExecutable makeExecutable = getInstaller4().getWizardME();
		BindingWin32 bindingWin32 = makeExecutable.getExecutableIcon();
		if(bindingWin32 != null)
		{
			largeImage = GfxUtil.loadImage(makeExecutable.getInstaller().joinInstallPath(bindingWin32.getLargeIconPath(), bindingWin32.getLargeIconName()));
			smallImage = GfxUtil.loadImage(makeExecutable.getInstaller().joinInstallPath(bindingWin32.getSmallIconPath(), bindingWin32.getSmallIconName()));
		} else
		{
			largeImage = GfxUtil.loadImage(largeIconPath);
			smallImage = GfxUtil.loadImage(smallIconPath);
		}
		if(Platform.isMac && !Platform.scaleIcons)
		{
			largeIcon.setImage(largeImage);
			smallIcon.setImage(smallImage);
		} else
		{
			largeIcon.setImage(largeImage.getScaledInstance(32, 32, Image.SCALE_DEFAULT));
			smallIcon.setImage(smallImage.getScaledInstance(16, 16, Image.SCALE_DEFAULT));
		}
		largeIconLabel.setIcon(largeIcon);
		smallIconLabel.setIcon(smallIcon);
		largeIconLabel.repaint();
		smallIconLabel.repaint();
	}

	public void onEnter()
	{
		// Entering the step does exactly what a refresh does.
		onRefresh();
	}

	public void onRefresh()
	{
		super.onRefresh();
		// When there is no model, or the model is not collecting, the list is put in mode 1 and
		// disabled, unless it is already in mode 0. Mode 0 is the mode loadMainClasses sets after
		// finding classes.
		if((wizardFrame.getWizardModel() == null || !wizardFrame.getWizardModel().isCollecting()) && mainClassList.getMode() != 0)
		{
			mainClassList.setMode(1);
			setListEnabled(false);
		}
		// setText raises document events, so this also runs onMainClassChanged and refreshes the
		// Next help text.
		mainClassField.setText(getInstaller4().getWizardME().getMainClass());
		updateIcons();
	}

	/**
	 * A main class that is null, empty or only whitespace counts as unset and selects the
	 * "default" help text. Any other value selects "alternate".
	 */
	private void updateNextButton()
	{
		String s = getInstaller4().getWizardME().getMainClass();
		if(s != null && !s.trim().equals(""))
			setHelpText(nextButton, (String)nextButton.getClientProperty("alternate"));
		else
			setHelpText(nextButton, (String)nextButton.getClientProperty("default"));
	}

	/**
	 * Must run on the Swing thread after a scan, with the frame's model set. Duplicate names are
	 * skipped through the contains check, so the model lists each name once. With exactly one name
	 * it is selected at once, which by valueChanged copies it into the field.
	 */
	private void loadMainClasses()
	{
		if(!mainClassListModel.isEmpty())
			mainClassListModel.removeAllElements();
		Enumeration classNames = wizardFrame.getWizardModel().getClassNames().elements();
		if(classNames.hasMoreElements())
		{
			mainClassList.setMode(0);
			setListEnabled(true);
			do
			{
				if(!classNames.hasMoreElements())
					break;
				Object className = classNames.nextElement();
				if(!mainClassListModel.contains(className))
					mainClassListModel.addElement(className);
			} while(true);
			if(mainClassListModel.getSize() == 1)
				mainClassList.setSelectedIndex(0);
		} else
		{
			// No names found: mode 2 and the list stays disabled.
			mainClassList.setMode(2);
			setListEnabled(false);
		}
	}

	private void setListEnabled(boolean enabled)
	{
		mainClassList.setEnabled(enabled);
		// A disabled list takes the panel's background so it does not look editable; an enabled
		// list turns white.
		mainClassList.setBackground(enabled ? Color.white : getBackground());
		mainClassList.repaint();
	}

	private void showSearchIndicator()
	{
		// A JDialog is used where dialogs are allowed, otherwise a RaiseOnClickWindow. Each search builds
		// a new one.
		if(Platform.useNativeDialogs && !Platform.useWindowSplash)
			createSearchDialog();
		else
			createSearchWindow();
	}

	private void showSearchWindow()
	{
		if(searchDialog != null)
			searchDialog.setVisible(true);
		else
		if(searchWindow != null)
			searchWindow.setVisible(true);
	}

	private void hideSearchWindow()
	{
		if(searchDialog != null)
			searchDialog.setVisible(false);
		else
		if(searchWindow != null)
			searchWindow.setVisible(false);
	}

	private void createSearchDialog()
	{
		searchDialog = new JDialog(wizardFrame, "Finding main classes");
		GridBagPanel panel = new GridBagPanel();
		JLabel titleLabel = new JLabel("Finding main classes");
		JLabel waitLabel = new JLabel("Please wait" + "..." + "");
		// The progress bar comes back as an untyped object and is cast so it can be placed in the
		// layout.
		Component jprogressbar = (Component)ProgressBar.create();
		cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(this);
		panel.addComponent(titleLabel, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), GridBagConstraints.CENTER, 0, 0);
		panel.addComponent(waitLabel, 0, 1, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), GridBagConstraints.CENTER, 0, 0);
		panel.addComponent(jprogressbar, 0, 2, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), GridBagConstraints.CENTER, 0, 0);
		panel.addComponent(cancelButton, 0, 3, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), GridBagConstraints.CENTER, 0, 0);
		searchDialog.getContentPane().add(panel);
		searchDialog.pack();
		wizardFrame.positionRelativeTo(searchDialog);
	}

	private void createSearchWindow()
	{
		// Same contents as createSearchDialog, plus a raised bevel and a black line border,
		// because a bare window has no frame of its own.
		searchWindow = new RaiseOnClickWindow(wizardFrame, false);
		GridBagPanel panel = new GridBagPanel();
		JLabel titleLabel = new JLabel("Finding main classes");
		JLabel waitLabel = new JLabel("Please wait" + "..." + "");
		Component jprogressbar = (Component)ProgressBar.create();
		cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(this);
		panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.lightGray, Color.darkGray), BorderFactory.createLineBorder(Color.black, 1)));
		panel.addComponent(titleLabel, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), GridBagConstraints.CENTER, 0, 0);
		panel.addComponent(waitLabel, 0, 1, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), GridBagConstraints.CENTER, 0, 0);
		panel.addComponent(jprogressbar, 0, 2, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), GridBagConstraints.CENTER, 0, 0);
		panel.addComponent(cancelButton, 0, 3, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), GridBagConstraints.CENTER, 0, 0);
		searchWindow.getContentPane().add(panel);
		searchWindow.pack();
		wizardFrame.positionRelativeTo(searchWindow);
	}

	/**
	 * Runs on the Swing thread. It sets the wait cursor, builds the indicator and disables
	 * navigation and the Find button before the search thread starts, so the user cannot leave the
	 * step or start a second search meanwhile.
	 */
	private void startSearch()
	{
		searching = false;
		// finishSearch restores the default cursor.
		wizardFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		showSearchIndicator();
		setNavigationEnabled(false);
		Thread thread = new Thread(this);
		// keep the search thread below the priority of the calling thread
		int i = Thread.currentThread().getPriority();
		// Example: at priority 5 the search gets 4. At priority 1 no lower value is allowed, so
		// the caller is raised to 2 and the search gets 1.
		if(i <= 1)
		{
			Thread.currentThread().setPriority(i + 1);
			thread.setPriority(i);
		} else
		{
			thread.setPriority(i - 1);
		}
		thread.start();
		// If the search already finished and set searching to true, the indicator is not shown at
		// all.
		if(!searching)
			showSearchWindow();
	}

	/**
	 * Runs on the search thread started by startSearch. An up-to-date model is reused; otherwise a
	 * new ClasspathScanner replaces it before searching.
	 */
	public void run()
	{
		// Same reset startSearch made; run can also be reached without startSearch.
		searching = false;
		if(wizardFrame.getWizardModel() == null || !wizardFrame.getWizardModel().isCollecting())
			wizardFrame.setWizardModel(new ClasspathScanner(getInstaller4()));
		// The list is reloaded only when scan() reports true. finishSearch always runs, so
		// navigation and the cursor come back either way.
		if(wizardFrame.getWizardModel().scan())
			java.awt.EventQueue.invokeLater(new Runnable() { public void run() { loadMainClasses(); } });
		finishSearch();
	}

	/**
	 * Runs on the search thread. The hide is queued on the event thread, so it follows the show
	 * that startSearch makes there.
	 */
	private void finishSearch()
	{
		searching = true;
		setNavigationEnabled(true);
		// Hidden on the event thread, so after the starting thread has shown the window
		java.awt.EventQueue.invokeLater(new Runnable() { public void run() { hideSearchWindow(); } });
		wizardFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Assumes navigationBar is a DesignerButtonPanel; the Advanced button is switched together
	 * with Back, Next and Find.
	 */
	private void setNavigationEnabled(boolean enabled)
	{
		((DesignerButtonPanel)navigationBar).getAdvancedButton().setEnabled(enabled);
		navigationBar.getBackButton().setEnabled(enabled);
		navigationBar.getNextButton().setEnabled(enabled);
		findButton.setEnabled(enabled);
	}

	private void addListeners()
	{
		findButton.addActionListener(this);
		changeIconButton.addActionListener(this);
		defaultIconButton.addActionListener(this);
		mainClassDocument.addDocumentListener(this);
		mainClassList.addListSelectionListener(this);
	}

	public void actionPerformed(ActionEvent event)
	{
		Component component = (Component)event.getSource();
		if(component == findButton)
		{
			startSearch();
			// Moves focus off the Find button, which has just been disabled.
			navigationBar.getNextButton().requestFocus();
		} else
		if(component == cancelButton)
			wizardFrame.getWizardModel().cancel();
		else
		if(component == changeIconButton)
		{
			MakeExecutable makeExecutable = getInstaller4().getWizardME();
			BindingWin32 bindingWin32 = makeExecutable.getExecutableIcon();
			if(bindingWin32 == null)
			{
				// With no icon set yet, a new binding named after the MakeExecutable plus "Icon"
				// is created but not yet attached.
				bindingWin32 = new BindingWin32(makeExecutable, null, null, null, null);
				bindingWin32.setInstaller(makeExecutable.getInstaller());
				bindingWin32.setReferenceName(makeExecutable.getReferenceName() + "Icon");
			}
			IconChooserDialog iconDialog = new IconChooserDialog(GfxUtil.getParentFrame(this), makeExecutable.getInstaller(), bindingWin32);
			iconDialog.setVisible(true);
			if(iconDialog.isConfirmed())
			{
				AbstractCustomizerPanel.firePropertyChange(makeExecutable, null, null, null);
				// The new binding is attached only when the dialog was confirmed and at least one
				// icon name was set, so an empty binding is dropped. updateIcons then runs whether
				// or not the dialog was confirmed.
				if(makeExecutable.getExecutableIcon() == null && (bindingWin32.getLargeIconName() != null || bindingWin32.getSmallIconName() != null))
					makeExecutable.setExecutableIcon(bindingWin32);
			}
			updateIcons();
			iconDialog.dispose();
		} else
		if(component == defaultIconButton)
		{
			MakeExecutable makeExecutable = getInstaller4().getWizardME();
			AbstractCustomizerPanel.firePropertyChange(makeExecutable, null, null, null);
			// With the binding removed, updateIcons falls back to the static default paths.
			makeExecutable.setExecutableIcon(null);
			updateIcons();
		}
	}

	private void onMainClassChanged(Document document)
	{
		String s = null;
		// Fires with a null old value and the field's full text as the new value on every insert
		// or remove.
		AbstractCustomizerPanel.firePropertyChange(getInstaller4().getWizardME(), "mainClass", s, mainClassField.getText());
		updateNextButton();
	}

	public void insertUpdate(DocumentEvent event)
	{
		onMainClassChanged(event.getDocument());
	}

	public void removeUpdate(DocumentEvent event)
	{
		onMainClassChanged(event.getDocument());
	}

	/**
	 * Attribute changes do not alter the text, so only inserts and removals are reported.
	 */
	public void changedUpdate(DocumentEvent event)
	{
	}

	public void valueChanged(ListSelectionEvent event)
	{
		// Waits until a mouse drag ends, so the field is written once per selection. Writing the
		// field in turn fires the document listener, and that passes the class on to the
		// MakeExecutable.
		if(event.getValueIsAdjusting())
			return;
		if(!mainClassList.isSelectionEmpty())
			mainClassField.setText((String)mainClassList.getSelectedValue());
	}

	/**
	 * Chosen once at class load from Platform.isMac.
	 */
	static
	{
		if(Platform.isMac)
		{
			smallIconPath = "com/zerog/ia/designer/images/macIconSmall.gif";
			largeIconPath = "com/zerog/ia/designer/images/macIconLarge.gif";
		} else
		{
			// The non-Mac defaults are also what updateIcons shows when no BindingWin32 is set.
			smallIconPath = "com/zerog/ia/designer/images/winExeSmall.gif";
			largeIconPath = "com/zerog/ia/designer/images/winExeLarge.gif";
		}
	}
}
