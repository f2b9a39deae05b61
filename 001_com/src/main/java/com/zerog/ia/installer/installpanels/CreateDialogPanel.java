/*
 * Shows a prompt above a single input component that the CreateDialog action supplies; the layout
 * is built on the first setupUI call and later calls only refresh the prompt. On continue, the
 * component is read according to the action's input-method string into one value, escaped and
 * comma-joined. A blank text field or an unchecked box becomes a single space so each position is
 * kept. The value is stored with setValue and installSelf runs at once; the panel always lets the
 * user continue.
 */
package com.zerog.ia.installer.installpanels;

import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.installer.actions.CreateDialog;
import com.zerog.ia.installer.actions.InstallPanelAction;

import java.awt.Checkbox;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Vector;

import unnamed.GridBagInstallPanel;
import unnamed.GridBagPanel;
import unnamed.InputField;
import unnamed.Fonts;
import unnamed.InstallerList;
import unnamed.PromptLabel;

public class CreateDialogPanel extends GridBagInstallPanel
{
	public CreateDialog my_action;
	public Component inputter;
	public PromptLabel my_prompt;
	public String componentType;
	/**
	 * The action's input widgets, InputField or Checkbox instances depending on componentType;
	 * okToContinue reads them in order.
	 */
	public Vector componentFields;
	public static final String NULL_STR = "";
	public static final String COMMA = ",";
	public static final String SPACE = " ";
	public boolean inited = false;
	public CreateDialogPanel(InstallPanelAction action) {
		super(action);
		my_action = (CreateDialog)action;
	}
	public boolean setupUI()
	{
		return this.setupUI(null);
	}

	public boolean setupUI(CustomCodePanelProxy customCodePanel)
	{
		if(!inited)
		{
			inputter = my_action.createInputComponent(Fonts.textFont);
			componentFields = my_action.getInputFields();
			componentType = my_action.getInputMethod();
			int size = my_action.getInputCount();
			//Force a text field
			if (size == 0)
			{
				size = 1;
				componentType="Text Fields";
			}
			// size becomes the vertical weight of the prompt, and the input panel gets size+1.
			// Input counts 0, 1 and 2 give 1, 2 and 3; count 3 gives 9; count 4 gives 16+8=24.
			if (size > 2)
			{
				size = size * size + (size > 3 ? size * 2 : 0);
			}
			else
			{
				size++;
			}


			int left = 0;
			int right = 0;
			// Text fields and lists get no side insets; the other types are indented 15 on the
			// left, with 15 on the right for a popup and 5 otherwise.
			if(componentType.equals("Text Fields") || componentType.equals("List"))
			{
				left = 0;
				right = 0;
			}
			else
			{
				left = 15;

				if(componentType.equals("Popup Menu"))
					right = 15;
				else
					right = 5;
			}

			my_prompt = new PromptLabel(my_action.getPrompt());
			addConstrained(my_prompt, 0, 0, 0, 1, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.NORTHWEST, 1.0D, size);

			GridBagPanel inPanel = new GridBagPanel();

			int inset = 10;
			// Lists always get a top inset of 10; other types get 25 when size is below 3, which
			// only input counts 0 and 1 produce.
			if(!componentType.equals("List"))
			{
				if(size < 3)
					inset = 25;
				else
					inset = 10;
			}

			inPanel.addConstrained(inputter, 0, 1, 0, 0, GridBagConstraints.BOTH, new Insets(inset, left, 0, right), GridBagConstraints.NORTHWEST, 1.0D, 1D);
			addConstrained(inPanel, 0, 1, 0, 0, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.NORTHWEST, 1.0D, size + 1);
		}
		else
			my_prompt.setText(my_action.getPrompt());

		inited = true;
		return true;
	}
	public void panelIsDisplayed()
	{
		my_prompt.repaint();
	}

	public boolean okToContinue()
	{
		String input = null;

		if(componentType.compareTo("Text Fields") == 0)
		{
			input = NULL_STR;
			String inputText = NULL_STR;
			// Fields are joined by commas. Example: "a", blank and "b" give "a, ,b", with each
			// non-blank value escaped.
			for(int i = 0; i < componentFields.size(); i++)
			{
				inputText = ((InputField)componentFields.elementAt(i)).getText();
				if(inputText.equals("") || inputText == null)
					inputText = SPACE;
				else
					inputText = CreateDialog.escapeValue(inputText);

				if(i == 0)
					input = inputText;
				else
					input += COMMA + inputText;
			}
		}
		else if(componentType.compareTo("Check Boxes") == 0)
		{
			input = NULL_STR;
			Checkbox curBox = null;
			// Each box fills one comma-separated slot with its escaped label when checked, or a
			// space when not. Example: A checked, B unchecked, C checked gives "A, ,C".
			for(int i = 0; i < componentFields.size(); i++)
			{
				curBox = (Checkbox)componentFields.elementAt(i);
				if(curBox.getState())
				{
					if(i==0)
						input = CreateDialog.escapeValue(curBox.getLabel());
					else
						input += COMMA + CreateDialog.escapeValue(curBox.getLabel());
				}
				else
				{
					if(i==0)
						input = SPACE;
					else
						input += COMMA + SPACE;
				}
			}
		}
		else if(componentType.compareTo("Radio Buttons") == 0)
		{
			input = NULL_STR;
			Checkbox curBox = null;
			// The last checked button wins; if none is checked, the value stays empty.
			for(int i = 0; i < componentFields.size(); i++)
			{
				curBox = (Checkbox)componentFields.elementAt(i);
				if(curBox.getState())
				{
					input = CreateDialog.escapeValue(curBox.getLabel());
				}
			}
		}
		else if(componentType.compareTo("Popup Menu") == 0)
		{
			input = CreateDialog.escapeValue(my_action.getPopupMenu().getSelectedItem());
		}
		else if(componentType.compareTo("List") == 0)
		{
			input = "";
			String[] items = (String[])((InstallerList)inputter).getSelectedObjects();
			// All selected list items are escaped and joined with commas; no selection gives "".
			for(int i = 0; i < items.length; i++)
			{
				if(i == 0)
					input = CreateDialog.escapeValue(items[i]);
				else
					input += COMMA + CreateDialog.escapeValue(items[i]);
			}
		}

		if(input.equals("") || input == null)
			my_action.setValue("");
		else
			my_action.setValue(input);

		// Failures in installSelf are only printed, and the panel still continues.
		try {
			my_action.installSelf();
		} catch (Exception ee) {
			System.err.println("Get User Input failed in some way:");
			ee.printStackTrace();
		}
		return true;
	}

	public String getTitle()
	{
		return my_action.getTitle();
	}
}
