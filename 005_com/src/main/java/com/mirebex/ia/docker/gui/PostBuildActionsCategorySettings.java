/*
 * Builds and drives the post-build part of a Docker container build property sheet: an export
 * yes/no combo, a start-container combo with its run command field, and a push-to-registry group
 * with registry type, URL, repository, username and password. setupAllPanelUI must run first,
 * because it creates every panel and control. preparePostBuildConfigurationCategoryTableData then
 * wraps those panels in property items, so calling it earlier would hand the factory null panels.
 * Afterwards setup or reflectSelectionChangesOnUI copy a DockerContainerBuildConfiguration into
 * the controls, and actionPerformed and textActionPerformed copy user changes back into its
 * container settings. Yes/no and registry-type choices are compared as localized display strings,
 * and the registry password is stored encrypted with the build container's key and decrypted when
 * shown.
 */
package com.mirebex.ia.docker.gui;

import com.zerog.ia.designer.DesignerHost;
import com.zerog.ia.designer.build.DockerContainerBuildConfiguration;
import com.zerog.ia.designer.customizers.TBuildDockerContainer;
import com.zerog.util.zgbutton.ZGTaskButton;
import com.zerog.util.IAResourceBundle;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionListener;

import unnamed.ThemedComboBox;
import unnamed.GridBagPanel;
import unnamed.PasswordField;
import unnamed.ValidatedTextField;
import unnamed.PasswordCipher;
import unnamed.PropertyCategory;
import unnamed.PropertyItem;
import unnamed.PropertyItemFactory;
import unnamed.SimpleTextListener;

/**
 * Every control field stays null until setupAllPanelUI runs, so the enable, disable, setup and
 * handler methods all need that call to have happened first.
 */
public class PostBuildActionsCategorySettings
{

	private ZGTaskButton taskButton = null;

	/**
	 * Read only to refresh the title after the run command text changes.
	 */
	private DesignerHost designerHost = null;

	/**
	 * Supplies the encryption key for both encrypting the typed registry password and decrypting
	 * the stored one, so both directions use the same key source.
	 */
	private TBuildDockerContainer buildContainer = null;
	
	/**
	 * The combos hold these strings as their items, so selection checks compare the selected item
	 * with equals against them rather than using indexes.
	 */
	private String yesText = IAResourceBundle.getValue("Designer.PropertySheeet.yesOption");
    private String noText = IAResourceBundle.getValue("Designer.PropertySheeet.noOption");
    /**
     * These two strings are also what gets stored as the registry type in the configuration, so a
     * saved type is a display string and is compared with equals when loading.
     */
    private String dockerHubText = IAResourceBundle.getValue("Designer.DockerContainerBuild.gui.dockerHub");
    private String privateRegistryText = IAResourceBundle.getValue("Designer.DockerContainerBuild.gui.privateRegistry");

	// Export To Build Environment

	private GridBagPanel exportPanel;
	/**
	 * Lists no before yes, while the push combo lists yes first; handlers compare text, so the
	 * order only affects display.
	 */
	private ThemedComboBox exportCombo;
	private PropertyItem exportEntry;

	// Start Container

	private GridBagPanel startContainerPanel;
	private ThemedComboBox startContainerCombo;

	private GridBagPanel runCommandPanel;
	private ValidatedTextField runCommandField;

	// Table Entries

	private PropertyItem startContainerEntry;
	private PropertyItem runCommandEntry;

	/**
	 * Root category handed to the property sheet; the push-to-registry items sit in a nested
	 * category beneath it.
	 */
	private PropertyCategory postBuildEntry;

	private DockerContainerBuildConfiguration configuration;
	
	//Push to Registry
	private PropertyCategory pushToRegistryEntry;
	private PropertyItem pushToRegistryYesNoEntry;
	private PropertyItem registryTypeEntry;
	private PropertyItem registryUrlEntry;
	private PropertyItem repositoryEntry;
	private PropertyItem registryUsernameEntry;
	private PropertyItem registryPasswordEntry;
	
	private GridBagPanel pushToRegistryPanel;
	private ThemedComboBox pushToRegistryCombo;
	
	private GridBagPanel registryTypePanel;
	private ThemedComboBox registryTypeCombo;

	private GridBagPanel registryUrlPanel;
	private ValidatedTextField registryUrlField;
	
	private GridBagPanel repositoryPanel;
	private ValidatedTextField repositoryField;
	
	private GridBagPanel registryUsernamePanel;
	private ValidatedTextField registryUsernameField;
	
	private GridBagPanel registryPasswordPanel;
	/**
	 * Shows the decrypted password; the configuration only receives the encrypted form, from
	 * textActionPerformed.
	 */
	private PasswordField registryPasswordField;
	

	/**
	 * Only stores the collaborators; no controls exist until setupAllPanelUI is called.
	 */
	public PostBuildActionsCategorySettings(ZGTaskButton taskButton, DesignerHost designerHost, TBuildDockerContainer buildContainer)
	{
		this.taskButton = taskButton;
		this.designerHost = designerHost;
		this.buildContainer = buildContainer;
	}

	/**
	 * Combos get the action listener and text fields get the text listener. The handlers below
	 * tell controls apart by identity, so the events passed to them must come from the controls
	 * created here. Calling this again replaces every field with new controls, and events from the
	 * old ones would then match no branch.
	 */
	public void setupAllPanelUI(ActionListener actionListener, SimpleTextListener textListener)
	{
		exportToBuildMachinePanelUI(actionListener);
		startContainerPanelUI(actionListener);
		runCommandPanelUI(textListener);
		pushToRegistryPanelUI(actionListener);
		registryTypePanelUI(actionListener);
		registryURLPanelUI(textListener);
		repositoryPanelUI(textListener);
		registryUsernamePanelUI(textListener);
		registryPasswordPanelUI(textListener);
	}
	
	//Push to Registry

	public GridBagPanel registryPasswordPanelUI(SimpleTextListener textListener)
	{
		registryPasswordPanel = new GridBagPanel();
		 registryPasswordField = new PasswordField("");
		 registryPasswordField.addTextListener(textListener);
		// Same single-cell layout as every other panel here: the control fills horizontally,
		// anchored west, with weight 1.0 in both directions.
		registryPasswordPanel.add(registryPasswordField, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0D, 1.0D);
		return registryPasswordPanel;
	}
	
	public GridBagPanel registryUsernamePanelUI(SimpleTextListener textListener)
	{
		registryUsernamePanel = new GridBagPanel();
		registryUsernameField = new ValidatedTextField("");
		registryUsernameField.addTextListener(textListener);
		registryUsernamePanel.add(registryUsernameField, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0D, 1.0D);
		return registryUsernamePanel;
	}


	public GridBagPanel repositoryPanelUI(SimpleTextListener textListener)
	{
		repositoryPanel = new GridBagPanel();
		repositoryField = new ValidatedTextField("");
		repositoryField.addTextListener(textListener);
		repositoryPanel.add(repositoryField, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0D, 1.0D);
		return repositoryPanel;
	}


	public GridBagPanel registryURLPanelUI(SimpleTextListener textListener)
	{
		registryUrlPanel = new GridBagPanel();
		// Starts empty and editable, the same state the username and repository fields get through
		// their one-argument constructor.
		registryUrlField = new ValidatedTextField();
		registryUrlField.setText("");
		registryUrlField.setEditable(true);
		registryUrlField.addTextListener(textListener);
		registryUrlPanel.add(registryUrlField, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0D, 1.0D);
		return registryUrlPanel;
	}
	
	
	public GridBagPanel registryTypePanelUI(ActionListener actionListener)
	{
		registryTypePanel = new GridBagPanel();
		registryTypeCombo = new ThemedComboBox();
		
		//values for registry Type combo
		registryTypeCombo.addItem(IAResourceBundle.getValue("Designer.DockerContainerBuild.gui.dockerHub"));
		registryTypeCombo.addItem(IAResourceBundle.getValue("Designer.DockerContainerBuild.gui.privateRegistry"));
		
		// Selected before the listener is attached on the next line, so this initial selection
		// cannot reach the action handler.
		registryTypeCombo.selectItem(IAResourceBundle.getValue("Designer.DockerContainerBuild.gui.dockerHub"));
		registryTypeCombo.addActionListener(actionListener);

		registryTypePanel.add(registryTypeCombo, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0D, 1.0D);
		return registryTypePanel;
	}

	
	public GridBagPanel pushToRegistryPanelUI(ActionListener actionListener)
	{
		pushToRegistryPanel = new GridBagPanel();
		pushToRegistryCombo = new ThemedComboBox();
		pushToRegistryCombo.addItem(yesText);
		pushToRegistryCombo.addItem(noText);
		// Pushing defaults to no, and the selection happens before the listener is attached, so no
		// configuration update is triggered at creation.
		pushToRegistryCombo.selectItem(noText);
		pushToRegistryCombo.addActionListener(actionListener);

		pushToRegistryPanel.add(pushToRegistryCombo, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0D, 1.0D);
		return pushToRegistryPanel;
	}

	/*
	 * Export To Build Environment
	 */
	public GridBagPanel exportToBuildMachinePanelUI(ActionListener actionListener)
	{
		exportPanel = new GridBagPanel();
		exportCombo = new ThemedComboBox();
		exportCombo.addItem(noText);
		exportCombo.addItem(yesText);
		// Default no is chosen before the listener is added, so building the panel never calls the
		// handler.
		exportCombo.selectItem(noText);
		exportCombo.addActionListener(actionListener);

		exportPanel.add(exportCombo, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0D, 1.0D);
		return exportPanel;
	}

	/*
	 * Start Container Panel
	 */
	public GridBagPanel startContainerPanelUI(ActionListener actionListener)
	{
		startContainerPanel = new GridBagPanel();
		startContainerCombo = new ThemedComboBox();
		startContainerCombo.addItem(noText);
		startContainerCombo.addItem(yesText);
		startContainerCombo.selectItem(noText);
		startContainerCombo.addActionListener(actionListener);

		startContainerPanel.add(startContainerCombo, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0D, 1.0D);
		return startContainerPanel;
	}

	/*
	 * Run Command Panel
	 */
	public GridBagPanel runCommandPanelUI(SimpleTextListener textListener)
	{
		runCommandPanel = new GridBagPanel();
		runCommandField = new ValidatedTextField();
		runCommandField.setText("");
		runCommandField.setEditable(true);
		runCommandField.addTextListener(textListener);
		runCommandPanel.add(runCommandField, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0D, 1.0D);
		return runCommandPanel;
	}

	/**
	 * Builds a two-level tree: the post-build category holds the export, start-container and
	 * run-command items, then a push-to-registry subcategory holding the yes/no item followed by
	 * type, URL, repository, username and password. Children appear in addChild order. Each item
	 * wraps a panel built earlier, so this must follow setupAllPanelUI.
	 */
	public PropertyCategory preparePostBuildConfigurationCategoryTableData(SimpleTextListener textListener)
	{
		postBuildEntry = PropertyItemFactory.getInstance()
				.createCategory("dockerConfigProperties.postBuildConfiguration", IAResourceBundle.getValue("Designer.DockerContainerBuild.gui.postBuildConfiguration"), null);

		exportEntry = PropertyItemFactory.getInstance().createItem("dockerConfigProperties.exportToBuildMachine",
				IAResourceBundle.getValue("Designer.DockerContainerBuild.gui.exportToBuildMachine"), exportPanel);

		postBuildEntry.addChild(exportEntry);

		startContainerEntry = PropertyItemFactory.getInstance().createItem("dockerConfigProperties.startContainer",
				IAResourceBundle.getValue("Designer.DockerContainerBuild.gui.startContainer"), startContainerPanel);

		postBuildEntry.addChild(startContainerEntry);

		runCommandEntry = PropertyItemFactory.getInstance().createItem("dockerConfigProperties.runCommand",
				IAResourceBundle.getValue("Designer.DockerContainerBuild.gui.runCommand"), runCommandPanel);

		postBuildEntry.addChild(runCommandEntry);
		
		
		pushToRegistryEntry = PropertyItemFactory.getInstance().createCategory("dockerConfigProperties.pushToRegistry",
				IAResourceBundle.getValue("Designer.DockerContainerBuild.gui.pushToRegistry"), null);	
		
		postBuildEntry.addChild(pushToRegistryEntry);
		
		
        pushToRegistryYesNoEntry = PropertyItemFactory.getInstance().createItem("dockerConfigProperties.pushToRegistryYesNo",
        		IAResourceBundle.getValue("Designer.DockerContainerBuild.gui.pushToRegistry"), pushToRegistryPanel);

		pushToRegistryEntry.addChild(pushToRegistryYesNoEntry);
		
		
		registryTypeEntry = PropertyItemFactory.getInstance().createItem(
				"dockerConfigProperties.pushRegistryType", IAResourceBundle.getValue("Designer.DockerContainerBuild.gui.pushRegistryType"),
				registryTypePanel);
		pushToRegistryEntry.addChild(registryTypeEntry);
		
		
		registryUrlEntry = PropertyItemFactory.getInstance().createItem("dockerConfigProperties.pushRegistryURL",
				IAResourceBundle.getValue("Designer.DockerContainerBuild.gui.pushRegistryURL"), registryUrlPanel);
		pushToRegistryEntry.addChild(registryUrlEntry);
		
		
		repositoryEntry = PropertyItemFactory.getInstance().createItem("dockerConfigProperties.repositoryName",
				IAResourceBundle.getValue("Designer.DockerContainerBuild.gui.pushRepositoryName"), repositoryPanel);
		pushToRegistryEntry.addChild(repositoryEntry);
		
		
		registryUsernameEntry = PropertyItemFactory.getInstance().createItem("dockerConfigProperties.pushRegistryUserName",
				IAResourceBundle.getValue("Designer.DockerContainerBuild.gui.pushRegistryEmail"), registryUsernamePanel);
		pushToRegistryEntry.addChild(registryUsernameEntry);
		
		
		registryPasswordEntry = PropertyItemFactory.getInstance().createItem("dockerConfigProperties.pushRegistryPassword",
				IAResourceBundle.getValue("Designer.DockerContainerBuild.gui.pushRegistryPassword"), registryPasswordPanel);
		pushToRegistryEntry.addChild(registryPasswordEntry);

		return postBuildEntry;
	}

	/**
	 * Turns off every control in the category. The push detail controls go through
	 * disableAllPushToRegistryComponents, so both disable paths cover the same five controls.
	 */
	public void disablePostBuildConfigurationCategoryComponents()
	{
		exportCombo.setEnabled(false);
		startContainerCombo.setEnabled(false);
		runCommandField.setEnabled(false);

		pushToRegistryCombo.setEnabled(false);
		disableAllPushToRegistryComponents();
	}
	
	/**
	 * Disables the five detail controls but leaves pushToRegistryCombo as it is, so the user can
	 * still switch pushing back on.
	 */
	public void disableAllPushToRegistryComponents()
	{
		registryTypeCombo.setEnabled(false);
		registryUrlField.setEnabled(false);
		repositoryField.setEnabled(false);
		registryUsernameField.setEnabled(false);
		registryPasswordField.setEnabled(false);
	}

	/**
	 * Re-enables the category while keeping each dependent field tied to its parent choice: the
	 * run command field follows the start-container combo.
	 */
	public void enablePostBuildConfigurationCategoryComponents()
	{
		exportCombo.setEnabled(true);
		startContainerCombo.setEnabled(true);

		// equals is called on the selected item, so the combo needs a selection; each combo gets
		// one when it is created.
		if (startContainerCombo.getSelectedItem().equals(yesText))
		{
			runCommandField.setEnabled(true);
		}
		else
		{
			runCommandField.setEnabled(false);
		}
		enablePushToRegistryComponents();
	}

	/**
	 * Enables the push combo, then enables the details only when it shows yes. With no selected,
	 * the details keep their current state. The URL field is only ever enabled here, for a non-hub
	 * type, and is never disabled by this method; switching to the hub disables it in
	 * actionPerformed.
	 */
	public void enablePushToRegistryComponents()
	{
		pushToRegistryCombo.setEnabled(true);
		if (pushToRegistryCombo.getSelectedItem().equals(yesText))
		{
			repositoryField.setEnabled(true);
			registryUsernameField.setEnabled(true);
			registryPasswordField.setEnabled(true);
			registryTypeCombo.setEnabled(true);
			
			if (!registryTypeCombo.getSelectedItem().equals(dockerHubText))
			{
				registryUrlField.setEnabled(true);
			}
			
		}
	}

	/**
	 * Copies the text of whichever field raised the event into the matching container setting; a
	 * source that is none of the five fields changes nothing. Only a run command change also calls
	 * designerHost.updateTitle.
	 */
	public void textActionPerformed(Object source, DockerContainerBuildConfiguration dockerContainerBuildconfig)
	{
		String textValue;
		configuration = dockerContainerBuildconfig;

		if (source == runCommandField)
		{
			// Concatenating with an empty string turns a null getText result into the text null
			// instead of passing null on.
			textValue = ("" + runCommandField.getText());
			dockerContainerBuildconfig.getContainerSettings().setStartUpCommand(textValue);
			designerHost.updateTitle();
		}		
		else if (source == registryUrlField)
		{
			textValue = ("" + registryUrlField.getText());
			dockerContainerBuildconfig.getContainerSettings().setPushRegistryURL(textValue);
		}
		else if (source == repositoryField)
		{
			textValue = ("" + repositoryField.getText());
			dockerContainerBuildconfig.getContainerSettings().setPushRepositoryName(textValue);
		}
		else if (source == registryUsernameField)
		{
			dockerContainerBuildconfig.getContainerSettings().setPushRegistryUsername("" + registryUsernameField.getText());
		}
		else if (source == registryPasswordField)
		{
			// The password is trimmed before encryption, so leading or trailing spaces typed by
			// the user are not saved; the cast needs encrypt to return a String, or a
			// ClassCastException follows.
			textValue = ("" + registryPasswordField.getText());
			
			// Encode Password While Saving
			dockerContainerBuildconfig.getContainerSettings().setPushRegistryPassword((String) PasswordCipher.encrypt(textValue.trim(), buildContainer.getEncryptionKey()));
		}								
	}

	/**
	 * Handles combo events in two separate chains, export or start container first, then push or
	 * registry type. A source matches at most one control, so at most one branch acts.
	 * repaintPropertyGrid runs at the end for every source.
	 */
	public void actionPerformed(Object source, DockerContainerBuildConfiguration dockerContainerBuildconfig, DockerAllSettings allSettings)
	{
		if (source == exportCombo)
		{
			if (exportCombo.getSelectedItem().equals(yesText))
			{
				dockerContainerBuildconfig.getContainerSettings().setExportToBuildMachine(true);
			}

			else
			{
				dockerContainerBuildconfig.getContainerSettings().setExportToBuildMachine(false);
			}
		}
		else if (source == startContainerCombo)
		{
			// Choosing yes overwrites any run command the user had typed with a generated default.
			if (startContainerCombo.getSelectedItem().equals(yesText))
			{
				dockerContainerBuildconfig.getContainerSettings().setStartContainerAfterBuild(true);
				runCommandField.setEnabled(true);

				// With container name MyApp and version 1.0 the command becomes docker run -d
				// myapp:1.0. Both parts are lower-cased, and a null name or version would throw a
				// NullPointerException here.
				StringBuilder startUpCmdBuilder = new StringBuilder();
				startUpCmdBuilder.append("docker run -d ");
				startUpCmdBuilder.append(dockerContainerBuildconfig.getContainerSettings().getContainerName().toLowerCase());
				startUpCmdBuilder.append(":");
				startUpCmdBuilder.append(dockerContainerBuildconfig.getContainerSettings().getContainerVersion().toLowerCase());

				String startUpCommand = startUpCmdBuilder.toString();

				dockerContainerBuildconfig.getContainerSettings().setStartUpCommand(startUpCommand);
				runCommandField.setText(dockerContainerBuildconfig.getContainerSettings().getStartUpCommand());

			}
			else
			{
				// Choosing no disables and clears the field; this branch does not itself call
				// setStartUpCommand, so the stored command is not changed here.
				dockerContainerBuildconfig.getContainerSettings().setStartContainerAfterBuild(false);
				runCommandField.setEnabled(false);
				runCommandField.setText("");
			}

			allSettings.repaintPropertyGrid();
		}
		
		// A plain if rather than else if, so the registry chain is checked even after the first
		// chain ran; because the sources differ, only one branch still acts.
		if (source == pushToRegistryCombo)
		{
			if (pushToRegistryCombo.getSelectedItem().equals(yesText))
			{
				dockerContainerBuildconfig.getContainerSettings().setPushToRegistry(true);				
				enablePushToRegistryComponents();
			}

			else
			{
				dockerContainerBuildconfig.getContainerSettings().setPushToRegistry(false);				
				disableAllPushToRegistryComponents();
			}
		}
		else if (source == registryTypeCombo)
		{
			// The stored type is the display string itself. Selecting the hub disables the URL
			// field but leaves both its text and the stored URL untouched.
			if (registryTypeCombo.getSelectedItem().equals(dockerHubText))
			{
				dockerContainerBuildconfig.getContainerSettings().setPushRegistryType(dockerHubText);				
				registryUrlField.setEnabled(false);

				repositoryField.setEnabled(true);
				repositoryField.setText(dockerContainerBuildconfig.getContainerSettings().getPushRepositoryName());

				registryUsernameField.setEnabled(true);
				registryUsernameField.setText(dockerContainerBuildconfig.getContainerSettings().getPushRegistryUsername());

				// The fields are refilled from the stored settings, and the password is shown
				// decrypted with the build container key, the reverse of the encryption in
				// textActionPerformed.
				registryPasswordField.setEnabled(true);
				
				// Decode Password While Loading
				registryPasswordField.setText((String) PasswordCipher.decrypt(dockerContainerBuildconfig.getContainerSettings().getPushRegistryPassword(), buildContainer.getEncryptionKey()));			
			}

			else
			{
				// Any selection other than the hub text lands here, and this branch also restores
				// and enables the URL field.
				dockerContainerBuildconfig.getContainerSettings().setPushRegistryType(privateRegistryText);			
				registryUrlField.setEnabled(true);
				registryUrlField.setText(dockerContainerBuildconfig.getContainerSettings().getPushRegistryURL());

				repositoryField.setEnabled(true);
				repositoryField.setText(dockerContainerBuildconfig.getContainerSettings().getPushRepositoryName());

				registryUsernameField.setEnabled(true);
				registryUsernameField.setText(dockerContainerBuildconfig.getContainerSettings().getPushRegistryUsername());

				registryPasswordField.setEnabled(true);
				registryPasswordField.setText((String) PasswordCipher.decrypt(dockerContainerBuildconfig.getContainerSettings().getPushRegistryPassword(), buildContainer.getEncryptionKey()));				
			}
		}
		
		allSettings.repaintPropertyGrid();
	}

	/**
	 * Copies the whole configuration into the controls, including their enabled state. With
	 * pushing off, every push detail is disabled and emptied and the type is reset to the hub
	 * option. This method only reads from the configuration and calls no setter on it.
	 */
	public void reflectSelectionChangesOnUI(DockerContainerBuildConfiguration dockerContainerBuildConfig)
	{
		if (dockerContainerBuildConfig.getContainerSettings().isExportToBuildMachine())
		{
			exportCombo.selectItem(yesText);
		}
		else
		{
			exportCombo.selectItem(noText);
		}

		if (dockerContainerBuildConfig.getContainerSettings().isStartContainerAfterBuild())
		{
			startContainerCombo.selectItem(yesText);
			runCommandField.setEnabled(true);
			runCommandField.setText(dockerContainerBuildConfig.getContainerSettings().getStartUpCommand());
		}
		else
		{
			startContainerCombo.selectItem(noText);
			runCommandField.setEnabled(false);
			runCommandField.setText("");
		}
		
		if (dockerContainerBuildConfig.getContainerSettings().getPushToRegistry())
		{
			pushToRegistryCombo.selectItem(yesText);
			registryTypeCombo.setEnabled(true);
			// The stored type is passed straight to selectItem, so it has to equal one of the two
			// bundle strings to match an item.
			registryTypeCombo.selectItem(dockerContainerBuildConfig.getContainerSettings().getPushRegistryType());
			
			// equals is called on the stored type, so a null type would throw here when pushing is
			// on.
			if (!dockerContainerBuildConfig.getContainerSettings().getPushRegistryType().equals(dockerHubText))
			{
				registryUrlField.setEnabled(true);
				registryUrlField.setText(dockerContainerBuildConfig.getContainerSettings().getPushRegistryURL());
			}
			else
			{
				registryUrlField.setEnabled(false);
				registryUrlField.setText("");
			}
			
			repositoryField.setEnabled(true);
			repositoryField.setText(dockerContainerBuildConfig.getContainerSettings().getPushRepositoryName());
			registryUsernameField.setEnabled(true);
			registryUsernameField.setText(dockerContainerBuildConfig.getContainerSettings().getPushRegistryUsername());
			registryPasswordField.setEnabled(true);
			registryPasswordField.setText((String) PasswordCipher.decrypt(dockerContainerBuildConfig.getContainerSettings().getPushRegistryPassword(), buildContainer.getEncryptionKey()));			
		}
		else
		{
			pushToRegistryCombo.selectItem(noText);
			registryTypeCombo.setEnabled(false);
			registryTypeCombo.selectItem(dockerHubText);
			registryUrlField.setEnabled(false);
			registryUrlField.setText("");
			repositoryField.setEnabled(false);
			repositoryField.setText("");
			registryUsernameField.setEnabled(false);
			registryUsernameField.setText("");
			registryPasswordField.setEnabled(false);
			registryPasswordField.setText("");
		}
	}

	/**
	 * Matches reflectSelectionChangesOnUI for export and start container. For the push group it
	 * only selects the combo values and relies on enablePushToRegistryComponents, which sets
	 * enabled state without filling the repository, username, password or URL text.
	 */
	public void setup(DockerContainerBuildConfiguration dockerContainerBuildConfig)
	{
		if (dockerContainerBuildConfig.getContainerSettings().isExportToBuildMachine())
		{
			exportCombo.selectItem(yesText);
		}
		else
		{
			exportCombo.selectItem(noText);
		}

		if (dockerContainerBuildConfig.getContainerSettings().isStartContainerAfterBuild())
		{
			startContainerCombo.selectItem(yesText);
			runCommandField.setEnabled(true);
			runCommandField.setText(dockerContainerBuildConfig.getContainerSettings().getStartUpCommand());
		}
		else
		{
			startContainerCombo.selectItem(noText);
			runCommandField.setEnabled(false);
			runCommandField.setText("");
		}
		
		if (dockerContainerBuildConfig.getContainerSettings().getPushToRegistry())
		{
			pushToRegistryCombo.selectItem(yesText);
			registryTypeCombo.selectItem(dockerContainerBuildConfig.getContainerSettings().getPushRegistryType());
			enablePushToRegistryComponents();
		}
		else
		{
			// With pushing off, the push combo itself is disabled along with the details, and the
			// detail text is left as it is.
			pushToRegistryCombo.setEnabled(false);
			disableAllPushToRegistryComponents();
		}		
	}
}
