/*
 * Second wizard step: four text fields edit the product name, the installer name, the install
 * folder and the destination name of the wizard's MakeExecutable action. refresh loads the first
 * three fields from the installer, and prepare finds or creates that action, with a linked
 * shortcut, before loading the fourth. Every insert or removal in a field's document is pushed
 * back to the model through firePropertyChange. Edits to the installer name also refresh the
 * wizard frame's title and can raise length or space warnings on background threads.
 */
package com.zerog.ia.designer.wizard;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;
import com.zerog.ia.designer.util.DialogOkCancelDontAsk;
import com.zerog.ia.designer.util.Preferences;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.actions.CreateShortcut;
import com.zerog.ia.installer.actions.MakeExecutable;
import unnamed.GridBagPanel;
import com.zerog.util.ZGUtil;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Enumeration;

public class WProjInfo extends IAWizardStep implements DocumentListener
{
	public WProjInfo(IAWizard wiz)
	{
		super();
		wizard = wiz;
	}

	/**
	 * Each field is built on its own document so that the shared DocumentListener callbacks can
	 * tell the fields apart by document identity.
	 */
	protected void createUI()
	{
		super.createUI();
		helpPrefix = getWizardHelp().getImagePath();
		setWizardHelpImage(ZGUtil.loadImage(helpPrefix + imageName,WProjInfo.this));
		setWizardHelpText("Type the requested information about your product into each field.");

		productNameDoc = new DefaultStyledDocument();
		installerNameDoc = new DefaultStyledDocument();
		installFolderDoc = new DefaultStyledDocument();
		shortcutNameDoc = new DefaultStyledDocument();
		projectInfoPanel = new GridBagPanel();
		productNameLabel = new JLabel("Product Name:");
		productNameField = new JTextField(productNameDoc,null,0);
		titleBarHintLabel = new JLabel("(Displayed on Title Bar of Install Steps)");
		installerNameLabel = new JLabel("Installer Name:");
		installerNameField = new JTextField(installerNameDoc,null,0);
		installFolderLabel = new JLabel("Install Folder Name:");
		installFolderField = new JTextField(installFolderDoc,null,0);
		shortcutNameLabel = new JLabel("Application & Shortcut Name:");
		shortcutNameField = new JTextField(shortcutNameDoc,null,15);

		productNameField.setMargin(new Insets(2,3,2,3));
		installerNameField.setMargin(new Insets(2,3,2,3));
		installFolderField.setMargin(new Insets(2,3,2,3));
		shortcutNameField.setMargin(new Insets(2,3,2,3));

		Font regularFont = getFont();
		// The hint label uses the panel's font one point smaller.
		titleBarHintLabel.setFont(new Font(regularFont.getName(),regularFont.getStyle(),regularFont.getSize()-1));

		projectInfoPanel.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(this.getBackground().brighter(),this.getBackground().darker()),"Project Info",TitledBorder.LEFT,TitledBorder.TOP,new Font("SansSerif",Font.BOLD | Font.ITALIC,12)));

		addDocumentListeners();
		registerHelpTexts();
	}

	protected void majorLayout()
	{
		super.majorLayout();
		// Every row gets a top inset of 10 except the first, which gets 5 so the first row sits
		// close to the titled border.
		int insetSize = 10;
		Insets topPad = null;
		projectInfoPanel.addComponent(productNameLabel,0,0,1,1,GridBagConstraints.NONE,new Insets(insetSize-5,insetSize,0,0),GridBagConstraints.WEST,0,0);
		projectInfoPanel.addComponent(productNameField,1,0,1,1,GridBagConstraints.HORIZONTAL,new Insets(insetSize-5,insetSize,0,insetSize),GridBagConstraints.CENTER,1,0);
		projectInfoPanel.addComponent(titleBarHintLabel,1,1,1,1,GridBagConstraints.NONE,new Insets(2,insetSize+5,0,0),GridBagConstraints.WEST,1,0);
		projectInfoPanel.addComponent(installerNameLabel,0,2,1,1,GridBagConstraints.NONE,new Insets(insetSize,insetSize,0,0),GridBagConstraints.WEST,0,0);
		projectInfoPanel.addComponent(installerNameField,1,2,1,1,GridBagConstraints.HORIZONTAL,new Insets(insetSize,insetSize,0,insetSize),GridBagConstraints.CENTER,1,0);
		projectInfoPanel.addComponent(installFolderLabel,0,3,1,1,GridBagConstraints.NONE,new Insets(insetSize,insetSize,0,0),GridBagConstraints.WEST,0,0);
		projectInfoPanel.addComponent(installFolderField,1,3,1,1,GridBagConstraints.HORIZONTAL,new Insets(insetSize,insetSize,0,insetSize),GridBagConstraints.CENTER,1,0);
		projectInfoPanel.addComponent(shortcutNameLabel,0,4,1,1,GridBagConstraints.NONE,new Insets(insetSize,insetSize,0,0),GridBagConstraints.WEST,0,0);
		projectInfoPanel.addComponent(shortcutNameField,1,4,1,1,GridBagConstraints.HORIZONTAL,new Insets(insetSize,insetSize,0,insetSize),GridBagConstraints.CENTER,1,0);
		// This empty label in row 5 takes all spare height through weights 1,1, which pushes the
		// field rows to the top of the panel.
		projectInfoPanel.addComponent(new JLabel(),0,5,0,0,GridBagConstraints.BOTH,new Insets(0,0,0,0),GridBagConstraints.CENTER,1,1);

		addToContainer(projectInfoPanel,0,0,1,1,GridBagConstraints.BOTH,new Insets(0,0,0,0),GridBagConstraints.CENTER,1,1);
	}

	protected void registerHelpTexts()
	{
		String productNameHelp = "Specify the name of your product.";
		String installerNameHelp = "Specify the name of the installer to be built.";
		String installFolderHelp = "Specify the name of the folder into which your application will be installed.";
		String shortcutNameHelp = "Specify the file name of your application and its corresponding shortcut.";

		addHelpText(productNameLabel,productNameHelp);
		addHelpText(productNameField,productNameHelp);
		addHelpText(installerNameLabel,installerNameHelp);
		addHelpText(installerNameField,installerNameHelp);
		addHelpText(installFolderLabel,installFolderHelp);
		addHelpText(installFolderField,installFolderHelp);
		addHelpText(shortcutNameLabel,shortcutNameHelp);
		addHelpText(shortcutNameField,shortcutNameHelp);
		addHelpText(wizardNavigator.getBackButton(),"Click to go back to the \"New/Open Project\" step.");
		addHelpText(wizardNavigator.getNextButton(),"Click to go to the \"Add Files\" step.");
	}

	private void addDocumentListeners()
	{
		productNameDoc.addDocumentListener(this);
		installerNameDoc.addDocumentListener(this);
		installFolderDoc.addDocumentListener(this);
		shortcutNameDoc.addDocumentListener(this);
	}

	public void refresh()
	{
		// Each setText fires document events, so these values also flow back through
		// syncFieldToProject and can trigger the installer-name warnings. The shortcut field is
		// filled by prepare, after the action it edits is made sure to exist.
		productNameField.setText(getInstaller2().getProductName());
		installerNameField.setText(getInstaller2().getInstallerName());
		installFolderField.setText(getInstaller2().getInstallationDestinationPath());
	}

	public void prepare()
	{
		// Runs only the first time no wizard action is set. It reuses the first MakeExecutable
		// child if there is one; otherwise it creates one named after the product, adds it under a
		// ghost directory, and adds a CreateShortcut that targets it and has a null destination
		// name.
		if (getInstaller2().getWizardME() == null)
		{
			// The class is looked up by name once and cached in the static field
			// makeExecutableClass, so later calls skip the lookup.
			Enumeration me = getInstaller2().getChildrenOfType(makeExecutableClass != null ? makeExecutableClass : (makeExecutableClass = lookupClass("com.zerog.ia.installer.actions.MakeExecutable")));
			if (me.hasMoreElements())
				getInstaller2().setWizardME((MakeExecutable)me.nextElement());
			else
			{
				MakeExecutable newME = new MakeExecutable();
				newME.setDestinationName(getInstaller2().getProductName());
				getInstaller2().getGhostDirectory(MagicFolder.get(155)).addVisualChild(newME);
				getInstaller2().setWizardME(newME);
				newME.addToInstallTree();

				CreateShortcut newCS = new CreateShortcut();
				newCS.setTargetAction(newME);
				newCS.setDestinationName(null);
				getInstaller2().getGhostDirectory(MagicFolder.get(158)).addVisualChild(newCS);
				newCS.addToInstallTree();
			}
		}
		// The field shows the action's destination name, so it is set only after the action
		// exists.
		shortcutNameField.setText(getInstaller2().getWizardME().getDestinationName());
	}

	/**
	 * A missing class becomes NoClassDefFoundError, an Error, so callers need no checked-exception
	 * handling.
	 */
	static Class lookupClass(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException cnfe)
		{
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}

	/**
	 * Chooses the target property by which document changed and sends the whole current text with
	 * a null old value. The shortcut field writes to the wizard's MakeExecutable rather than the
	 * installer, so prepare must have set that action first.
	 */
	private void syncFieldToProject(Document document)
	{
		if (document == productNameDoc)
		{
			firePropertyChange(getInstaller2(), "productName", null, productNameField.getText());
		}
		else if (document == installerNameDoc)
		{
			firePropertyChange(getInstaller2(),"installerName",null,installerNameField.getText());
			// The frame is found by walking up from this panel and is cast to IAWizard, so the
			// panel must be inside the wizard's frame when the installer name changes.
			IAWizard wizard = (IAWizard) ZGUtil.findFrame(this);
			wizard.updateTitle(getInstaller2());
		}
		else if (document == installFolderDoc)
		{
			firePropertyChange(getInstaller2(),"installationDestinationPath",null,installFolderField.getText());
		}
		else if (document == shortcutNameDoc)
		{
			firePropertyChange(getInstaller2().getWizardME(),"destinationName",null,shortcutNameField.getText());
		}
	}

	public void insertUpdate(DocumentEvent e)
	{
		Document doc = e.getDocument();

		// The field is synced before the checks below, so the model already holds the new name
		// when a warning appears.
		syncFieldToProject(doc);

		if (doc == installerNameDoc)
		{
			final Preferences prefs = Preferences.getInstance();
			final String key = "ask.InstallerNameSpaces";
			String contents = installerNameField.getText();

			// A length of exactly 9 means the name has just grown past 8 characters; for example,
			// typing "MyInstall" warns on the ninth letter but not the tenth. A space anywhere
			// warns on every insertion while the preference key stays enabled.
			if ((contents.length() == 9 || contents.indexOf(" ") != -1) && prefs.isOptionEnabled(key))
			{
				final String[] lines;
				// When this feature flag is on, the message also explains how spaces are replaced
				// in web output.
				if (Installer.featureIsEnabled(32768))
				{
					lines = new String[] {
						"Some platforms only support file names in 8.3",
						"format when reading from ISO-9660 CD-ROMs.",
						"\n",
						"If you plan to distribute your installers via",
						"CD-ROM, limit the name of your installer to",
						"8 characters.",
						"\n",
						"\n",
						"Also, you may have entered some spaces in the",
						"Installer Name field.",
						"\n",
						"Each space will get replaced with %20 in the",
						"Web Installer and in the HTML pages."
					};
				}
				else
				{
					lines = new String[] {
						"Some platforms only support file names in 8.3",
						"format when reading from ISO-9660 CD-ROMs.",
						"\n",
						"If you plan to distribute your installers via",
						"CD-ROM, limit the name of your installer to",
						"8 characters."
					};
				}

				// At most one dialog is open at a time, and only while the step is showing. Once a
				// dialog is dismissed, warningDismissed is never reset, so this panel shows no
				// further 8-character warnings.
				if (warningDialog == null && isShowing() && !warningDismissed)
				{
					warningDialog = new DialogOkCancelDontAsk();
					warningDialog.setCheckBoxLabel("Don't show again");

					// The dialog runs on its own thread so the document event can return. When it
					// closes, the checkbox is saved inverted into the preference (checking it
					// turns the key off), the dialog reference is cleared and focus returns to the
					// field.
					Thread t = new Thread()
					{
						private final String optionKey = key;
						private final Preferences preferences = prefs;
						private final String[] messages = lines;

						public void run()
						{
							String[] buttonLabels = {"OK"};
							warningDialog.showOkCancel(WProjInfo.this,"Warning",messages,JOptionPane.WARNING_MESSAGE,buttonLabels);
							preferences.setBooleanProperty(optionKey,!warningDialog.isDontAskAgain());
							preferences.save();
							warningDismissed = true;
							warningDialog = null;

							//Set the focus to the Installer Name field.
							installerNameField.requestFocus();
						}
					};
					t.start();
				}
			}

			// A length of exactly 28 means the name has just passed 27 characters: typing a 28th
			// character shows this message once, and a 29th does not. No preference or dismissal
			// flag controls this warning.
			if (contents.length() == 28)
			{
				final String[] macLines = new String[] {
					"Mac OS does not support file names greater than",
					"31 characters. InstallAnywhere requires 4 characters",
					"for its own use.",
					"\n",
					"If you plan to build installers for Mac OS, limit the",
					"name of your installer to 27 characters."
				};

				Thread t = new Thread() {
					private final String[] messages = macLines;
					public void run() {
						JOptionPane.showMessageDialog(WProjInfo.this,messages,"Warning - 27 character limit.",JOptionPane.WARNING_MESSAGE);

						installerNameField.requestFocus();
					}
				};
				t.start();
			}
		}
	}

	/**
	 * Deletions only sync the model; the warning checks in insertUpdate run only when text is
	 * inserted.
	 */
	public void removeUpdate(DocumentEvent e)
	{
		Document doc = e.getDocument();
		syncFieldToProject(doc);
	}

	public void changedUpdate(DocumentEvent e)
	{
		System.out.println("*** ChangeUpdate() ***");
	}

	private JLabel productNameLabel;
	private JTextField productNameField;
	private JLabel titleBarHintLabel;
	private JLabel installerNameLabel;
	private JTextField installerNameField;
	private JLabel installFolderLabel;
	private JTextField installFolderField;
	private JLabel shortcutNameLabel;
	private JTextField shortcutNameField;
	private GridBagPanel projectInfoPanel;

	private DefaultStyledDocument productNameDoc;
	private DefaultStyledDocument installerNameDoc;
	private DefaultStyledDocument installFolderDoc;
	private DefaultStyledDocument shortcutNameDoc;

	private String helpPrefix;
	private String imageName = "wProjInfo.gif";
	private IAWizard wizard;
	/**
	 * Non-null only while an 8-character warning dialog is open; insertUpdate uses this to avoid
	 * opening a second one.
	 */
	private DialogOkCancelDontAsk warningDialog;
	private boolean warningDismissed;

	/**
	 * Filled once by prepare through lookupClass and shared by all instances.
	 */
	static Class makeExecutableClass;
}
