/*
 * Wizard step where the user either starts a new project through Save As or picks one from a
 * recent-projects list, with two radios switching between two cards. initialize builds the widgets
 * and must run before layoutComponents places them. A chosen file reaches the shared designer
 * object: Save As and Open Other go through designer.newProject and openProject, and a list
 * selection hands the matching preferences entry to designer.setInstallerFile. Next and Set Info
 * stay disabled until a project is chosen, and each enable or disable also swaps the button's help
 * text between its "default" and "alternate" client properties.
 */
package unnamed;

import com.zerog.ia.installer.util.Preferences;
import com.zerog.util.ZGFile;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This wizard step panel allows the user to choose whether she would like
 * to create a new project, or open an existing one.
 */

public class ProjectSelectionPanel extends AbstractCustomizerPanel 
	implements ActionListener, ItemListener, ListSelectionListener
{
	// GUI Components
	public JRadioButton createNewRadio;
	public JRadioButton openExistingRadio;
	public ButtonGroup projectTypeGroup;
	public JPanel cardPanel;
	public CardLayout cardLayout;
	public GridBagPanel newProjectPanel;
	public GridBagPanel openProjectPanel;
	public JLabel fileNameLabel;
	public JTextField projectFileField;
	public JButton saveAsButton;
	public JList recentList;
	public DefaultListModel recentProjects;
	public JScrollPane recentScroll;
	public JButton openOtherButton;
	public JButton setInfoButton;
	public JButton aboutButton;
	/**
	 * Created on the first About click and replaced only after the previous dialog reports it is
	 * closed.
	 */
	public AboutDialog aboutDialog = null;
	
	/**
	 * Caps how many stored project files appear in the list; with 12 stored files, only the first
	 * 10 are shown.
	 */
	public final int MAX_RECENT_PROJECTS = 10;

	public GridBagConstraints gridConstraints = null;
	
	// Images used
	public String imagesDir;
	public String newProjectImageName = "wNewProj.gif";
	public String openProjectImageName = "wOpenProj.gif";

	// Hint for the projectFileField
	public final String defaultFileNameHint = "Click \"Save As...\"";

	// Other
	public Preferences prefs;
	public ZeroGProjectWizard designer;
	/**
	 * One-shot flag set by addRecentProject; valueChanged skips the next completed selection event
	 * and clears the flag.
	 */
	public boolean ignoreSelectionChange = false;
	

	public ProjectSelectionPanel(ZeroGProjectWizard designer)
	{
		super();
		this.designer = designer;
	}

	public void initialize()
	{
		super.initialize();

		prefs = Preferences.getInstance();

		// Title Icon
		imagesDir = this.getHeader().getImageDirectory();
		setIcon(ImageLoader.loadImageFromSpecifier(imagesDir+newProjectImageName, this));
		
		// Radio Button Options
		projectTypeGroup = new ButtonGroup();
		createNewRadio = new JRadioButton("Create New Project", true);
		openExistingRadio = new JRadioButton("Open Existing Project", false);
		// The cast holds because AbstractCustomizerPanel.createNavigation builds an
		// DesignerButtonPanel. The bar's Back button is reused as the About button.
		setInfoButton = ((DesignerButtonPanel)navigationBar).getAdvancedButton();
		aboutButton = navigationBar.getBackButton();
		aboutButton.setText("About...");
		
		projectTypeGroup.add(createNewRadio);
		projectTypeGroup.add(openExistingRadio);
		
		createNewProjectPanel();
		// This runs loadRecentProjects, which needs prefs from above, and it runs before
		// addListeners, so the initial list selection fires no valueChanged.
		createOpenProjectPanel();
		
		setMnemonics();
		addListeners();
		setHelpTexts();
		
		// These calls must follow setHelpTexts, because they read the "alternate" strings it
		// stores on the Next and Set Info buttons.
		setNextEnabled(false);
		setSetInfoEnabled(false);
	}

	public void layoutComponents()
	{
		super.layoutComponents();
		
		//layout manager
		cardLayout = new TaskCardLayout();
		cardPanel = new JPanel();
		cardPanel.setLayout(cardLayout);
		cardPanel.add("newProjP", newProjectPanel);
		cardPanel.add("openProjP", openProjectPanel);
		
		//layout
		JPanel radioButtonPanel = new JPanel();
		radioButtonPanel.setLayout(new GridLayout(1, 2, 40, 0));
		radioButtonPanel.add(createNewRadio);
		radioButtonPanel.add(openExistingRadio);		
		
		// Alignment 0 and anchor 10 are GridBagConstraints.NONE and CENTER. The card panel uses 1
		// (BOTH) with full weight, so it takes all spare room in the content panel.
		addToLayout(radioButtonPanel, 0, 0, 1, 1, 0, 
				new Insets(0, 0, 0, 0), 10, 0, 0);
		addToLayout(cardPanel, 0, 1, 1, 1, 1, 
				new Insets(5, 0, 0, 0), 10, 1, 1);

		// Starts on the new-project card to match createNewRadio, which is selected at
		// construction.
		cardLayout.show(cardPanel, "newProjP");
		showHelpFor(newProjectPanel);
	}

	private void createNewProjectPanel()
	{
		newProjectPanel = new GridBagPanel();
		fileNameLabel = new JLabel("Project File Name:");
		projectFileField = new JTextField(defaultFileNameHint);
		saveAsButton = new JButton("Save As...");
		projectFileField.setEditable(false);
		
		newProjectPanel.setBorder(BorderFactory.createTitledBorder(
			new EtchedBorder(this.getBackground().brighter(), this.getBackground().darker()), " New Project ", 
			TitledBorder.LEFT, TitledBorder.TOP, DesignerFonts.titleFont));
		
		newProjectPanel.addComponent(fileNameLabel, 0, 0, 1, 1, GridBagConstraints.NONE, 
				new Insets(0, 10, 0, 0), GridBagConstraints.CENTER, 0, 0);
		newProjectPanel.addComponent(projectFileField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, 
				new Insets(0, 10, 0, 0), GridBagConstraints.CENTER, 1, 0);
		newProjectPanel.addComponent(saveAsButton, 2, 0, 1, 1, GridBagConstraints.NONE, 
				new Insets(0, 10, 0, 10), GridBagConstraints.CENTER, 0, 0);
	}

	private void createOpenProjectPanel()
	{
		openProjectPanel = new GridBagPanel();
		
		recentList = new JList(recentProjects = new DefaultListModel());
		recentScroll = new JScrollPane(recentList, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
			JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		openOtherButton = new JButton("Open Other...");
		recentList.setBackground(Color.white);
		
		openProjectPanel.setBorder(BorderFactory.createTitledBorder(
			new EtchedBorder(this.getBackground().brighter(), this.getBackground().darker()), 
			" Open Recent Project ", TitledBorder.LEFT, TitledBorder.TOP, DesignerFonts.titleFont));

		loadRecentProjects();

		openProjectPanel.addComponent(recentScroll, 0, 0, 1, 1, GridBagConstraints.BOTH, 
				new Insets(0, 5, 5, 0), GridBagConstraints.CENTER, 1, 1);				
		openProjectPanel.addComponent(openOtherButton, 1, 0, 1, 1, GridBagConstraints.NONE, 
				new Insets(0, 10, 0, 10), GridBagConstraints.CENTER, 0, 0);		
	}

	public void setHelpTexts()
	{
		// Help strings are stored as "default" and "alternate" client properties, so
		// setNextEnabled, setSetInfoEnabled and onEnter can pick one from a button's enabled
		// state.
		saveAsButton.putClientProperty("default", "Specify the file name of your installer " +
			"project by clicking \"" + saveAsButton.getLabel() + "\".");
		setHelpText(createNewRadio, "Select if you want to create a new InstallAnywhere " +
			"project.");
		setHelpText(openExistingRadio, "Select if you want to open an existing " +
			"InstallAnywhere project.");
		setHelpText(saveAsButton, (String)saveAsButton.getClientProperty("default"));
		setHelpText(projectFileField, (String)saveAsButton.getClientProperty("default"));
		setHelpText(openOtherButton, "Click to open another InstallAnywhere " +
			"project.");
		navigationBar.getNextButton().putClientProperty("default", 
			"Click to go to the \"Set Info\" step.");
		navigationBar.getNextButton().putClientProperty("alternate", 
			"Please create a new project or open an existing InstallAnywhere " +
			"project first.");
		// Set Info gets only an alternate text here, copied from the Next button's.
		setInfoButton.putClientProperty("alternate", 
			(String)navigationBar.getNextButton().getClientProperty("alternate"));
		setHelpText(navigationBar.getBackButton(), "Click to find out more about " +
			"InstallAnywhere.");
		setHelpText(navigationBar.getNextButton(), 
			(String)navigationBar.getNextButton().getClientProperty("default"));
	}

	private void loadRecentProjects()
	{
		Vector files = prefs.getProjectFiles();
		// List row i holds preferences entry i; valueChanged relies on this when it maps a
		// selected row back to a file.
		for (int i = 0; (i < files.size()) && (i < MAX_RECENT_PROJECTS); i++)
		{
			recentProjects.addElement(ZGFile.nameOf((File)files.elementAt(i)));
		}
		// The first stored project is preselected and handed to the designer, but Next stays
		// disabled until the open-existing radio or a later selection enables it.
		if (prefs.getProjectFiles().size() > 0)
		{
			int index = 0;
			recentList.setSelectedIndex(index);
			designer.setInstallerFile(prefs.getProjectFile(index));
			setHelpText(recentList, prefs.getProjectFile(index).getAbsolutePath());
		}
		else
		{
			setHelpText(recentList, "Press " + openOtherButton.getLabel() + " to " +
				"browse for older InstallAnywhere project files.");
		}
	}

	private void showHelpFor(Component source)
	{
		if (source == newProjectPanel)
		{
			setTitle("Click the \"Save As...\" button and specify a file name " +
				"for your InstallAnywhere project.");
		}
		else
		{
			setTitle("Select a project from the list of recent projects, or " +
				"click \"Open Other...\" to browse for other projects.");
		}
	}

	public void populate()
	{
		// No data to display
	}

	public void onEnter()
	{
		super.onEnter();
		// Recomputes both buttons' help from their current enabled state so the help shown matches
		// them on entry.
		setHelpText(setInfoButton, 
			(String)setInfoButton.getClientProperty(setInfoButton.isEnabled() ? 
				"default" : "alternate"));
		setHelpText(navigationBar.getNextButton(), 
			(String)navigationBar.getNextButton().
				getClientProperty(navigationBar.getNextButton().
					isEnabled() ? "default" : "alternate"));
	}

	private void setSetInfoEnabled(boolean b)
	{
		setInfoButton.setEnabled(b);
		setHelpText(setInfoButton, 
			(String)setInfoButton.getClientProperty(b ? "default" : "alternate"));
	}

	private void setNextEnabled(boolean b)
	{
		navigationBar.getNextButton().setEnabled(b);
		setHelpText(navigationBar.getNextButton(), 
			(String)navigationBar.getNextButton().
				getClientProperty(b ? "default" : "alternate"));
	}

	private void setMnemonics()
	{
		createNewRadio.setMnemonic('c');
		openExistingRadio.setMnemonic('E');
		saveAsButton.setMnemonic('s');
		openOtherButton.setMnemonic('o');
	}

	private void addListeners()
	{
		saveAsButton.addActionListener(this);
		openOtherButton.addActionListener(this);
		setInfoButton.addActionListener(this);
		aboutButton.addActionListener(this);
		navigationBar.getNextButton().addActionListener(this);
		createNewRadio.addItemListener(this);
		openExistingRadio.addItemListener(this);
		recentList.addListSelectionListener(this);
	}

	// 
	// actionPerformed
	//
	public void actionPerformed(ActionEvent e)
	{
		Component source = (Component)e.getSource();
		
		//
		// Save As button
		//
		if (source == saveAsButton)
		{
			onSaveAsClicked();
		}
		//
		// Open other button
		//
		else if (source == openOtherButton)
		{
			// openProject reports whether a project was opened; on false, nothing on the panel
			// changes.
			if (designer.openProject())
			{
				addRecentProject(designer.getInstallerFile());
				setNextEnabled(true);
				setSetInfoEnabled(true);
			}
		}
		//
		// Next or Set Info button
		//
		else if ((source == navigationBar.getNextButton()) ||
			(source == setInfoButton))
		{
			// save preferences
			prefs.save();
		}
		//
		// About button
		//
		else if (source == aboutButton)
		{
			// Show the About box, unless one is already open.
			if (aboutDialog == null || !aboutDialog.isDialogOpen())
			{
				// Any old, closed dialog is dropped and a fresh one is built each time.
				aboutDialog = new AboutDialog(designer, false);
				aboutDialog.setShown(true);
			}
		}
	}
	
	// 
	// itemStateChanged
	//
	public void itemStateChanged(ItemEvent e)
	{
		// The event's state change is not checked, so a radio losing its selection runs its own
		// branch too. A ButtonGroup deselects the old radio before selecting the new one, so the
		// new radio's branch runs last and sets the final card, icon and title.
		Component source = (Component)e.getSource();
		
		// Create a new Project.
		if (source == createNewRadio)
		{
			cardLayout.show(cardPanel, "newProjP");
			setIcon(ImageLoader.loadImageFromSpecifier(imagesDir+newProjectImageName, this));
			showHelpFor(newProjectPanel);
			// Next is turned off only while Save As has not produced a file, which is when the
			// field still shows the hint text; a recent-list choice alone does not keep it on for
			// this card.
			if (projectFileField.getText().equals(defaultFileNameHint) &&
				navigationBar.getNextButton().isEnabled())
			{
				setNextEnabled(false);
				setSetInfoEnabled(false);
			}
		}
		//Open Existing Project 
		else if (source == openExistingRadio)
		{
			cardLayout.show(cardPanel, "openProjP");
			setIcon(ImageLoader.loadImageFromSpecifier(imagesDir+openProjectImageName, this));
			showHelpFor(openProjectPanel);
			// Re-enables both buttons when a recent row is still selected, for example after the
			// new-project card disabled them.
			if (!recentList.isSelectionEmpty() &&
				!navigationBar.getNextButton().isEnabled())
			{
				setNextEnabled(true);
				setSetInfoEnabled(true);
			}
		}

	}
		
	// 
	// valueChanged
	//
	public void valueChanged(ListSelectionEvent e)
	{
		// Events fired while the selection is still changing are skipped; only the final selection
		// counts.
		if (e.getValueIsAdjusting())
		{
			return;
		}
		if (ignoreSelectionChange)
		{
			ignoreSelectionChange = false;
			return;
		}
		if (recentList.getSelectedValue() != null)
		{
			setNextEnabled(true);
			setSetInfoEnabled(true);
			// Relies on the list order matching prefs: selecting row 2 passes
			// prefs.getProjectFile(2) to the designer.
			designer.setInstallerFile(prefs.getProjectFile(recentList.getSelectedIndex()));
			setHelpText(recentList, prefs.getProjectFile(recentList.
				getSelectedIndex()).getAbsolutePath());
		}
		else
		{
			setHelpText(recentList, "Press " + openOtherButton.getLabel() + " " +
				"to browse for older InstallAnywhere project files.");
		}
	}

	// 
	// onSaveAsClicked
	//
	private void onSaveAsClicked()
	{
		if (designer.newProject())
		{
			// getInstaller4 needs the target to be an InstallPiece, so setObject must have
			// supplied one before Save As is used. The field shows only the file name.
			projectFileField.setText(ZGFile.nameOf(getInstaller4().
				getProjectFile()));
			addRecentProject(getInstaller4().getProjectFile());
			setNextEnabled(true);
			setSetInfoEnabled(true);
			navigationBar.getNextButton().requestFocus();
		}
	}

	// 
	// addRecentProject
	//
	private void addRecentProject(File f)
	{
		// The returned value is treated as the file's earlier row; a negative or out-of-range
		// value means it was not listed, so nothing is removed. For example, a file at row 3 is
		// removed there and reinserted at row 0.
		int oldIndex = prefs.addProjectFile(f);
		if (oldIndex >= 0 && oldIndex < recentProjects.size())
		{
			// Makes valueChanged ignore one completed selection event caused by this reordering.
			ignoreSelectionChange = true;
			recentProjects.removeElementAt(oldIndex);
		}
		recentProjects.add(0, ZGFile.nameOf(f));
		// Selecting row 0 fires valueChanged unless the flag swallows it; that handler enables the
		// buttons and hands preferences entry 0 to the designer.
		recentList.setSelectedIndex(0);
	}
	
	// 
	// getOpenExistingRadio
	//
	public JRadioButton getOpenExistingRadio()
	{
		return openExistingRadio;
	}
}
