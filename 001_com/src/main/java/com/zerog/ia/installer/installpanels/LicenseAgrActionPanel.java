/*
 * Shows a license agreement step: the action's prompt above a read-only scrolling license text
 * and, when the action requires a choice, an accept/decline radio pair that gates the shared Next
 * button. setupUI builds and lays out the components on its first call and after that only
 * refreshes the texts. Selecting decline disables Next and shows a warning dialog whose button 2
 * exits the installer; selecting accept enables Next again. A Tab key handler moves focus out of
 * the text area to the navigation buttons or the selected choice.
 */
package com.zerog.ia.installer.installpanels;

import unnamed.GridBagInstallPanel;

import com.zerog.awt.ZGStandardDialog;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.installer.AAMgr;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.ia.installer.actions.LicenseAgrAction;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import unnamed.LocaleStrings;
import unnamed.PromptLabel;
import unnamed.Fonts;
import unnamed.ScrollingTextArea;
import unnamed.FrameUtil;
import unnamed.GridBagPanel;

public class LicenseAgrActionPanel extends GridBagInstallPanel implements ItemListener
{

	public PromptLabel aboveTW;
	public ScrollingTextArea messageTA;
	public Checkbox yesCb;
	public Checkbox noCb;
	public boolean inited = false;
	
	public LicenseAgrActionPanel(InstallPanelAction action)
	{
		super(action);
	}
	
	public boolean setupUI(CustomCodePanelProxy ccap)
	{
		// The first call builds everything; later calls only refresh the prompt and text from the
		// action, keeping the user's choice.
		if(!inited)
		{
			createUI();
			setPanelText();
			majorLayout();
			addListeners();
			setInitialState();
		}
		else
		{
			setPanelText();
		}
		
		inited = true;

		return true;
	}

	public void panelIsDisplayed()
	{
		// Next is a shared navigation button, so it is disabled again each time the panel is shown
		// with decline selected; with accept selected it is left as it was.
		if(noCb.getState())
		{
			AAMgr
			.getInstance()
			.getAAFrame()
			.getNavigationPanel()
			.getNextButton()
			.setEnabled(false);
		}
	}

	private void setInitialState()
	{
		// In AWT, Checkbox.setState fires no ItemEvent, so applying the default here does not open
		// the warning dialog.
		noCb.setState(!((LicenseAgrAction)getAction()).getAgreeWithLicenseByDefault());
		yesCb.setState(((LicenseAgrAction)getAction()).getAgreeWithLicenseByDefault());
	}


	public void createUI()
	{
		CheckboxGroup choiceCBG = new CheckboxGroup();
		aboveTW = new PromptLabel();
		messageTA = new ScrollingTextArea("", 0, 0, 1);
		// Both boxes share one CheckboxGroup, so selecting one clears the other; decline starts
		// selected until setInitialState applies the action's default.
		noCb = new Checkbox("", choiceCBG, true);
		yesCb = new Checkbox("", choiceCBG, false);

		aboveTW.setFont(Fonts.defaultFont);
		messageTA.setEditable(false);

		noCb.setLabel(((LicenseAgrAction)getAction()).getNoLabel());
		yesCb.setLabel(((LicenseAgrAction)getAction()).getYesLabel());
	}

	private void setPanelText()
	{
		aboveTW.setPrompt(((LicenseAgrAction)getAction()).getStepPrompt());
		messageTA.setText(((LicenseAgrAction)getAction()).getMessageText());
	}

	private void majorLayout()
	{
		addComponent(aboveTW, 0, 0, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1, 0);
		addComponent(messageTA, 0, 1, 0, 1, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 1, 1);

		// Without a required choice the radio pair is never added, though noCb's state still
		// decides in panelIsDisplayed whether Next is disabled.
		if(((LicenseAgrAction)getAction()).getRequiresUserChoice())
		{
			GridBagPanel choicePanel = new GridBagPanel();
			choicePanel.addComponent(yesCb, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 0, 0);
			choicePanel.addComponent(noCb, 0, 1, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 0, 0);
			addComponent(choicePanel, 0, 3, 1, 1, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), GridBagConstraints.CENTER, 0, 0);
		}
	}

	private void addListeners()
	{
		messageTA.addKeyListener(
			new KeyAdapter()
			{
				public void keyPressed(KeyEvent evt)
				{
					// Shift+Tab moves to Back, or to the selected choice when the pair is shown,
					// and plain Tab moves to Next; the event is consumed either way.
					if(evt.getKeyCode() == KeyEvent.VK_TAB)
					{
						if (((evt.getModifiers() & KeyEvent.SHIFT_MASK) == KeyEvent.SHIFT_MASK))
						{
							if(!((LicenseAgrAction)getAction()).getRequiresUserChoice())
							{
								AAMgr
								.getInstance()
								.getAAFrame()
								.getNavigationPanel()
								.getBackButton()
								.requestFocus();
							}
							else
							{
								if(noCb.getState())
									noCb.requestFocus();
								else
									yesCb.requestFocus();
							}
						}
						else
						{
							AAMgr
							.getInstance()
							.getAAFrame()
							.getNavigationPanel()
							.getNextButton()
							.requestFocus();
						}

						evt.consume();
					}
				}
			}
		);
		noCb.addItemListener(this);
		yesCb.addItemListener(this);
	}

	public void itemStateChanged(ItemEvent evt)
	{
		Component source = (Component)(evt.getSource());
		// Deselect events that the group sends to the other box fail the getState checks and are
		// ignored.
		if (source == noCb)
		{
			if (noCb.getState())
			{
				AAMgr
				.getInstance()
				.getAAFrame()
				.getNavigationPanel()
				.getNextButton()
				.setEnabled(false);

				ZGStandardDialog sd = new ZGStandardDialog(
					FrameUtil.getParentFrame(this),
					LocaleStrings.getString("LicenseAgrUI.dialog.title"),
					LocaleStrings.getString("LicenseAgrUI.dialog.warnLbl"),
					LocaleStrings.getString("LicenseAgrUI.dialog.warnStr")
				);
				sd.setCancelButtonLabel(LocaleStrings.getString("LicenseAgrUI.dialog.cancelButton"));
				sd.setCancelButtonVisible(true);
				sd.setDefaultButtonLabel(LocaleStrings.getString("LicenseAgrUI.dialog.okButton"));
				sd.setVisible(true);
				// Button 2 exits the installer with code 0; any other answer leaves decline
				// selected and Next disabled.
				if(sd.getLastButtonPressed() == 2)
					Installer.exitInstaller(0);
			}
		}
		else if (source == yesCb)
		{
			if (yesCb.getState())
				AAMgr
				.getInstance()
				.getAAFrame()
				.getNavigationPanel()
				.getNextButton()
				.setEnabled(true);
		}
	}

	/**
	 * Returns title to display in the NavPanel.
	 */
	public String getTitle()
	{
		return ((LicenseAgrAction)getAction()).getTitle();
	}
}
