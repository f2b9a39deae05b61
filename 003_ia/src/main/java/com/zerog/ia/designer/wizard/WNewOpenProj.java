/*
 * Builds the first wizard step, where the user either creates a new project through a save dialog
 * or picks one from a list of recent projects, and keeps Next disabled until one of those has
 * happened. createUI makes the widgets and fills the recent list from Preferences, then
 * majorLayout places the two panels in a CardLayout that the radio buttons switch between. Button,
 * radio and list events go to the three listener methods. These pass the chosen file to the
 * wizard, reorder the recent list, and enable or disable Next and the optional advanced button
 * together with their help texts. Preferences are saved when Next or the advanced button is
 * clicked.
 */
package com.zerog.ia.designer.wizard;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import com.zerog.ia.designer.util.DialogAboutIA;
import com.zerog.ia.designer.util.Preferences;
import unnamed.GridBagPanel;
import com.zerog.util.ZGUtil;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.Vector;

public class WNewOpenProj extends IAWizardStep implements ActionListener,ItemListener,ListSelectionListener
{
	private JRadioButton createNewRadio;
	private JRadioButton openExistingRadio;
	private ButtonGroup radioGroup;
	private GridBagPanel newProjPanel;
	private GridBagPanel openProjPanel;
	private JLabel projectFileLabel;
	private JTextField projectFileField;
	private JButton saveAsButton;
	private JScrollPane recentScrollPane;
	private JList recentProjectsList;
	private JButton openOtherButton;
	private JButton navigatorButton;
	private JButton aboutButton;
	private DefaultListModel listModel;

	private CardLayout cardLayout;
	private JPanel cardPanel;

	private final int centerAnchor = GridBagConstraints.CENTER;

	private GridBagConstraints helpImagePrefixConstraints = null;
	private String helpImagePrefix;
	private String newProjImageName = "wNewProj.gif";
	private String openProjImageName = "wOpenProj.gif";
	/**
	 * Shown in the read-only file field until a project is created. itemStateChanged compares the
	 * field against this exact constant to tell whether a new project exists yet.
	 */
	private final String placeholderText = "Click \"Save As...\"";
	Preferences preferences;
	private IAWizard wizard;
	/**
	 * Set by addRecentProject before it removes a list row, so that valueChanged skips exactly one
	 * non-adjusting selection event; valueChanged clears it on that event.
	 */
	private boolean ignoreSelectionChange = false;

	public WNewOpenProj(IAWizard wiz)
	{
		super();
		wizard = wiz;
	}

	/**
	 * Must run before majorLayout, because it creates the two card panels that the layout adds. In
	 * advanced mode the Back button takes the About role; otherwise the lite navigator's own About
	 * button is used and Back is hidden.
	 */
	protected void createUI()
	{
		super.createUI();

		preferences = Preferences.getInstance();

		helpImagePrefix = getWizardHelp().getImagePath();
		setWizardHelpImage(ZGUtil.loadImage(helpImagePrefix + newProjImageName, WNewOpenProj.this));

		radioGroup = new ButtonGroup();
		createNewRadio = new JRadioButton("Create New Project",true);
		openExistingRadio = new JRadioButton("Open Existing Project",false);

		if (IAWizard.advancedFeatureEnabled)
		{
			navigatorButton = wizardNavigator.getAdvancedButton();
			aboutButton = wizardNavigator.getBackButton();
		}
		else
		{
			aboutButton = ((IAWizardLiteNavigator)wizardNavigator).getAboutButton();
			(wizardNavigator.getBackButton()).setVisible(false);
		}
		(aboutButton).setText("About...");

		radioGroup.add(createNewRadio);
		radioGroup.add(openExistingRadio);
		buildNewProjectPanel();
		buildOpenProjectPanel();
		// registerHelpTexts reads labels and client properties of buttons made by the two build
		// methods, so it must come after them.
		setMnemonics();
		addListeners();
		registerHelpTexts();

		//Take care of the ghosted buttons.
		setNavigatorEnabled(false);
		// Next and the advanced button start disabled, and these calls also switch their help to
		// the "alternate" text registered just above. They are re-enabled only once a project is
		// created, opened or selected.
		setFooterButtonEnabled(false);
	}

	/**
	 * The card keys "newProjP" and "openProjP" are the names itemStateChanged uses to switch
	 * cards. The new-project card is shown first to match the preselected Create radio button.
	 */
	protected void majorLayout()
	{
		super.majorLayout();

		cardLayout = new CardLayout();
		cardPanel = new JPanel();
		cardPanel.setLayout(cardLayout);
		cardPanel.add("newProjP",newProjPanel);
		cardPanel.add("openProjP",openProjPanel);

		JPanel radioPanel = new JPanel();
		radioPanel.setLayout(new GridLayout(1,2,40,0));
		radioPanel.add(createNewRadio);
		radioPanel.add(openExistingRadio);
		addToContainer(radioPanel,0,0,1,1,GridBagConstraints.NONE,new Insets(0,0,0,0),centerAnchor,0,0);
		// The radio row keeps its natural size, while the card panel takes all extra space through
		// weights 1,1.
		addToContainer(cardPanel,0,1,1,1,GridBagConstraints.BOTH,new Insets(5,0,0,0),centerAnchor,1,1);

		cardLayout.show(cardPanel,"newProjP");
		updateHelpText(newProjPanel);
	}

	private void buildNewProjectPanel()
	{
		newProjPanel = new GridBagPanel();

		//Create
		projectFileLabel = new JLabel("Project File Name:");
		// The field is never editable; only applyProjectFile changes its text, after a project has
		// been created.
		projectFileField = new JTextField(placeholderText);
		saveAsButton = new JButton("Save As...");

		//Initialize.
		projectFileField.setEditable(false);
		projectFileField.setMargin(new Insets(2,3,2,3));

		if (IAWizard.useDialogWindows)
		{
			projectFileField.setBackground(this.getBackground().darker());
		}
		else
		{
			projectFileField.setBackground(java.awt.Color.lightGray);
		}

		newProjPanel.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(this.getBackground().brighter(),this.getBackground().darker()),"New Project",TitledBorder.LEFT,TitledBorder.TOP,new Font("SansSerif",Font.BOLD | Font.ITALIC,12)));
		newProjPanel.addComponent(projectFileLabel,0,0,1,1,GridBagConstraints.NONE,new Insets(0,10,0,0),centerAnchor,0,0);
		newProjPanel.addComponent(projectFileField,1,0,1,1,GridBagConstraints.HORIZONTAL,new Insets(0,10,0,0),centerAnchor,1,0);
		newProjPanel.addComponent(saveAsButton,2,0,1,1,GridBagConstraints.NONE,new Insets(0,10,0,10),centerAnchor,0,0);
	}

	private void buildOpenProjectPanel()
	{
		openProjPanel = new GridBagPanel();

		//Create
		recentProjectsList = new JList(listModel = new DefaultListModel());
		recentScrollPane = new JScrollPane(recentProjectsList,ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		openOtherButton = new JButton("Open Other...");

		//Initialize.
		recentProjectsList.setBackground(Color.white);
		openProjPanel.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(this.getBackground().brighter(),this.getBackground().darker()),"Open Recent Project",TitledBorder.LEFT,TitledBorder.TOP,new Font("SansSerif",Font.BOLD | Font.ITALIC,12)));
		// Runs before addListeners, so its preselection of the first row does not reach
		// valueChanged and does not enable Next.
		populateRecentProjects();

		openProjPanel.addComponent(recentScrollPane,0,0,1,1,GridBagConstraints.BOTH,new Insets(0,5,5,0),centerAnchor,1,1);
		openProjPanel.addComponent(openOtherButton,1,0,1,1,GridBagConstraints.NONE,new Insets(0,10,0,10),centerAnchor,0,0);
	}

	protected void registerHelpTexts()
	{
		saveAsButton.putClientProperty("default","Specify the file name of your installer project by clicking \"" + saveAsButton.getLabel() + "\".");
		addHelpText(createNewRadio,"Select if you want to create a new InstallAnywhere project.");
		addHelpText(openExistingRadio,"Select if you want to open an existing InstallAnywhere project.");
		addHelpText(saveAsButton,(String) saveAsButton.getClientProperty("default"));
		addHelpText(projectFileField,(String) saveAsButton.getClientProperty("default"));
		addHelpText(openOtherButton,"Click to open another InstallAnywhere project.");
		(wizardNavigator.getNextButton()).putClientProperty("default","Click to go to the \"Set Info\" step.");
		(wizardNavigator.getNextButton()).putClientProperty("alternate","Please create a new project or open an existing InstallAnywhere project first.");

		if (IAWizard.advancedFeatureEnabled)
		{
			navigatorButton.putClientProperty("alternate",(String) (wizardNavigator.getNextButton()).getClientProperty("alternate"));
		}

		addHelpText(wizardNavigator.getBackButton(),"Click to find out more about InstallAnywhere.");
		addHelpText(wizardNavigator.getNextButton(),(String) (wizardNavigator.getNextButton()).getClientProperty("default"));
	}

	/**
	 * Shows at most five recent project names, in Preferences order; for example, seven stored
	 * projects give rows 0 to 4. Row i of the list and Preferences project i are the same file,
	 * which valueChanged relies on when it maps a selected index back to a File.
	 */
	private void populateRecentProjects()
	{
		int howMany = 5;

		Vector files = preferences.getProjects();
		for (int i=0; i < files.size() && i < howMany; i++)
		{
			listModel.addElement(((File) files.elementAt(i)).getName());
		}

		if (preferences.getProjects().size() > 0)
		{
			// If any project exists, the first is preselected and handed to the wizard.
			// itemStateChanged later enables Next from this selection when the open card is
			// chosen.
			recentProjectsList.setSelectedIndex(0);
			wizard.setSelectedFile(preferences.getProject(0));
			addHelpText(recentProjectsList,preferences.getProject(0).getAbsolutePath());
		}
		else
		{
			addHelpText(recentProjectsList,"Press " + openOtherButton.getLabel() + " to browse for older InstallAnywhere project files.");
		}
	}

	private void updateHelpText(Component component)
	{
		if (component == newProjPanel)
		{
			setWizardHelpText("Click the \"Save As...\" button and specify a file name for your InstallAnywhere project.");
		}
		else
		{
			setWizardHelpText("Select a project from the list of previously-open projects, or click \"Open Other\" to browse for other projects.");
		}
	}
	public void refresh()
	{
	}

	/**
	 * Each time the step is prepared, the help on Next and on the advanced button is reset to the
	 * "default" or "alternate" text that matches the button's current enabled state.
	 */
	public void prepare()
	{
		super.prepare();
		if (IAWizard.advancedFeatureEnabled)
		{
			addHelpText(navigatorButton,(String) navigatorButton.getClientProperty
				(navigatorButton.isEnabled()?"default":"alternate"));
		}
		addHelpText(wizardNavigator.getNextButton(),(String) (wizardNavigator.getNextButton()).getClientProperty
			((wizardNavigator.getNextButton()).isEnabled()?"default":"alternate"));
	}

	private void setFooterButtonEnabled(boolean enabled)
	{
		// Only the advanced navigator has this button; in the other mode navigatorButton is never
		// assigned, so the method returns early.
		if (!IAWizard.advancedFeatureEnabled) return;

		navigatorButton.setEnabled(enabled);
		addHelpText(navigatorButton,(String) navigatorButton.getClientProperty(enabled?"default":"alternate"));
	}

	private void setNavigatorEnabled(boolean enabled)
	{
		(wizardNavigator.getNextButton()).setEnabled(enabled);
		addHelpText(wizardNavigator.getNextButton(),(String) (wizardNavigator.getNextButton()).getClientProperty(enabled?"default":"alternate"));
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
		openOtherButton.addActionListener(WNewOpenProj.this);

		if (IAWizard.advancedFeatureEnabled)
		{
			navigatorButton.addActionListener(this);
			aboutButton.addActionListener(this);
		}
		(wizardNavigator.getNextButton()).addActionListener(this);

		createNewRadio.addItemListener(this);
		openExistingRadio.addItemListener(this);

		recentProjectsList.addListSelectionListener(this);
	}

	/**
	 * Dispatches by comparing the event source against each known button.
	 */
	public void actionPerformed(ActionEvent e)
	{
		Component c = (Component) e.getSource();

		//New Project, Save As...
		if (c == saveAsButton)
		{
			applyProjectFile();
		}
		//Open Project, Open Other...
		else if (c == openOtherButton)
		{
			// Only when openProject reports success is the chosen file moved to the front of the
			// recent list and Next enabled.
			if (wizard.openProject())
			{
				addRecentProject(wizard.getSelectedFile());
				setNavigatorEnabled(true);
				setFooterButtonEnabled(true);
			}
		}
		//Navigator, next.
		else if (c == wizardNavigator.getNextButton() || c == navigatorButton)
		{
			// Persists the recent-project order that addRecentProject changed through
			// moveProjectToFront.
			preferences.save();
		}
		//About...
		else if (c == aboutButton)
		{
			DialogAboutIA about = new DialogAboutIA(null,false);
			about.setDialogVisible(true);
		}
	}

	/**
	 * The event state is not checked, so a button's branch runs when that button is deselected as
	 * well as when it is selected.
	 */
	public void itemStateChanged(ItemEvent e)
	{
		Component c = (Component) e.getSource();

		//New Project radio button changed.
		if (c == createNewRadio)
		{
			cardLayout.show(cardPanel,"newProjP");
			setWizardHelpImage(ZGUtil.loadImage(helpImagePrefix + newProjImageName,WNewOpenProj.this));
			updateHelpText(newProjPanel);

			// Showing the new card disables Next only while the field still holds the placeholder,
			// meaning no project was created here; a created project's file name replaces the
			// placeholder and keeps Next enabled.
			if (projectFileField.getText().equals(placeholderText) &&
				(wizardNavigator.getNextButton()).isEnabled())
			{
				setNavigatorEnabled(false);
				setFooterButtonEnabled(false);
			}
		}
		//Existing proj radio button changed.
		else if (c == openExistingRadio)
		{
			cardLayout.show(cardPanel,"openProjP");
			setWizardHelpImage(ZGUtil.loadImage(helpImagePrefix + openProjImageName,WNewOpenProj.this));
			updateHelpText(openProjPanel);

			// Showing the open card enables Next when a recent row is already selected, such as
			// the first row preselected by populateRecentProjects.
			if (!recentProjectsList.isSelectionEmpty() && !(wizardNavigator.getNextButton()).isEnabled())
			{
				setNavigatorEnabled(true);
				setFooterButtonEnabled(true);
			}
		}
	}

	public void valueChanged(ListSelectionEvent LSEvent)
	{
		// Intermediate events from dragging or multi-step changes are skipped; only the final
		// selection is acted on.
		if (LSEvent.getValueIsAdjusting()) return;

		if (ignoreSelectionChange)
		{
			ignoreSelectionChange = false;
			return;
		}

		//Open recent project
		if (recentProjectsList.getSelectedValue() != null)
		{
			setNavigatorEnabled(true);
			setFooterButtonEnabled(true);

			// The list index is used directly as the Preferences index, which holds only while the
			// list mirrors Preferences order.
			wizard.setSelectedFile(preferences.getProject(recentProjectsList.getSelectedIndex()));
			addHelpText(recentProjectsList,preferences.getProject(recentProjectsList.getSelectedIndex()).getAbsolutePath());
		}
		else
		{
			// A cleared selection leaves Next as it is and only swaps the list's help for a hint
			// to browse.
			addHelpText(recentProjectsList,"Press " + openOtherButton.getLabel() + " to browse for older InstallAnywhere project files.");
		}
	}

    /**
     * When the wizard reports a created project, the field shows only the file's name, the file
     * goes to the top of the recent list and Next is enabled and focused; otherwise nothing
     * changes.
     */
    private void applyProjectFile()
    {
        if (wizard.createNewProject())
		{
        	projectFileField.setText(getInstaller2().getProjectFile().getName());
			addRecentProject(getInstaller2().getProjectFile());
			setNavigatorEnabled(true);
			setFooterButtonEnabled(true);
			((JComponent)wizardNavigator.getNextButton()).requestFocus();
        }
    }

	private void addRecentProject(File file)
	{
		// moveProjectToFront returns the file's previous position. A row is removed only when that
		// position is within the rows shown: with five rows, position 2 removes row 2, while 7 or
		// a negative value removes nothing.
		int selection = preferences.moveProjectToFront(file);

		// If its already in the set, remove it.
		if (selection >= 0 && selection < listModel.getSize())
		{
			// The removal can change the list selection, and the flag makes valueChanged ignore
			// that one event.
			ignoreSelectionChange = true;
			listModel.removeElementAt(selection);
		}

		// Now insert at the top of the list.
		listModel.add(0, file.getName());
		// Selecting row 0 keeps the list in step with Preferences, where the file is now first.
		recentProjectsList.setSelectedIndex(0);
	}

	public JRadioButton getOpenExistingRadio()
	{
		return openExistingRadio;
	}
}
