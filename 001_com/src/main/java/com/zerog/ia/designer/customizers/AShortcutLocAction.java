/*
 * Edits the titles and prompts of a choose-shortcut-location installer panel for three platform
 * families: Mac aliases, Unix links and Windows shortcuts, each with a title field and a prompt
 * field. The constructor creates the widgets in layoutTabs, places them in initTabs and registers
 * listeners in applySelectedTab; none of these three methods manages tabs. Setup loads the six
 * fields from the ShortcutLocAction. Each later edit is reported to
 * CustomizerPanel.firePropertyChange on bean under a per-field property name, followed by a
 * refresh of the owning tree.
 */
package com.zerog.ia.designer.customizers;

import unnamed.PanelStyler;
import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;
import com.zerog.ia.installer.actions.ShortcutLocAction;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;

import unnamed.CustomizerPanel;
import unnamed.DesignerFonts;
import unnamed.Platform;
import unnamed.ValidatedTextField;
import unnamed.SimpleTextListener;
import unnamed.ThemedLabel;

public class AShortcutLocAction extends InstallPanelActionDashboard implements SimpleTextListener {

	public AShortcutLocAction(){
		super("Panel: Choose Shortcut Location");
		this.setFont(DesignerFonts.defaultFont);
		// These three calls must run in this order: initTabs and applySelectedTab dereference the
		// fields that layoutTabs creates, so swapping them would throw NullPointerException.
		layoutTabs();
		initTabs();
		applySelectedTab();
		// The cast selects the panel field declared in ActionDashboard; field access is resolved
		// by static type, so any same-named field in InstallPanelActionDashboard is bypassed.
		PanelStyler.apply(((ActionDashboard) this).panel);
	}
	private void layoutTabs(){
		windowsHeader=new ThemedLabel("Windows Shortcuts");
		winTitleLabel=new ThemedLabel("Title:");
		winTitleField=new ValidatedTextField(35);
		winPromptLabel=new ThemedLabel("Prompt:");
		winPromptField=new ValidatedTextField(35);

		macHeader=new ThemedLabel("Mac OS Aliases");
		macTitleLabel=new ThemedLabel("Title:");
		macTitleField=new ValidatedTextField(35);
		macPromptLabel=new ThemedLabel("Prompt:");
		macPromptField=new ValidatedTextField(35);

		unixHeader=new ThemedLabel("Unix Links");
		unixTitleLabel=new ThemedLabel("Title:");
		unixTitleField=new ValidatedTextField(35);
		unixPromptLabel=new ThemedLabel("Prompt:");
		unixPromptField=new ValidatedTextField(35);

		// Chooses the word for the note from the Platform flags, checking Mac first: on a Mac the
		// note reads "NOTE: Default Alias Directories can be set in the Platforms task.", and if
		// neither flag is set the word stays Shortcut.
		String description="Shortcut";
		if(Platform.isMac){
			description="Alias";
		}else if(Platform.isUnix){
			description="Link";
		}

		noteLabel=new ThemedLabel("NOTE: Default "+ description +" Directories can be set in the Platforms task.");
	}
	public void initTabs(){
		// Rows run Mac at 0 to 2, Unix at 3 to 5, Windows at 6 to 8 and the note at 9; each block
		// is a header spanning two columns above a title row and a prompt row.
		int leftInset=10;
		int vGap=5;
		// The first header's top inset is leftInset-4, which is 6; the Unix and Windows headers
		// use vGap, which is 5.
		int y = 0;
		((ActionDashboard) this).panel.addComponent(macHeader,
															0,						//column
															y,						//row
															2,						//width
															1,						//height
															GridBagConstraints.NONE,	//fill
															new Insets(leftInset-4,leftInset,0,leftInset),	//insets
															GridBagConstraints.WEST,	//anchor
															0,						//weightx
															0						//weighty
		);
		// In every row the label gets a left inset of 3*leftInset, which is 30 against the
		// header's 10, and the field starts at column 1 with REMAINDER width and weightx 1 so it
		// stretches across the rest of the row.
		y++;
		((ActionDashboard) this).panel.addComponent(macTitleLabel,
															0,						//column
															y,						//row
															1,						//width
															1,						//height
															GridBagConstraints.NONE,	//fill
															new Insets(0,3*leftInset,0,5),	//insets
															GridBagConstraints.WEST,	//anchor
															0,						//weightx
															0						//weighty
		);
		((ActionDashboard) this).panel.addComponent(macTitleField,
															1,						//column
															y,						//row
															GridBagConstraints.REMAINDER,						//width
															1,						//height
															GridBagConstraints.HORIZONTAL,	//fill
															new Insets(0,5,0,leftInset),	//insets
															GridBagConstraints.WEST,	//anchor
															1,						//weightx
															0						//weighty
		);
		y++;
		((ActionDashboard) this).panel.addComponent(macPromptLabel,
															0,						//column
															y,						//row
															1,						//width
															1,						//height
															GridBagConstraints.NONE,	//fill
															new Insets(0,3*leftInset,0,5),	//insets
															GridBagConstraints.WEST,	//anchor
															0,						//weightx
															0						//weighty
		);
		((ActionDashboard) this).panel.addComponent(macPromptField,
															1,						//column
															y,						//row
															GridBagConstraints.REMAINDER,						//width
															1,						//height
															GridBagConstraints.HORIZONTAL,	//fill
															new Insets(0,5,0,leftInset),	//insets
															GridBagConstraints.WEST,	//anchor
															1,						//weightx
															0						//weighty
		);
		y++;

		((ActionDashboard) this).panel.addComponent(unixHeader,
															0,						//column
															y,						//row
															2,						//width
															1,						//height
															GridBagConstraints.NONE,	//fill
															new Insets(vGap,leftInset,0,leftInset),	//insets
															GridBagConstraints.WEST,	//anchor
															0,						//weightx
															0						//weighty
		);
		y++;
		((ActionDashboard) this).panel.addComponent(unixTitleLabel,
															0,						//column
															y,						//row
															1,						//width
															1,						//height
															GridBagConstraints.NONE,	//fill
															new Insets(0,3*leftInset,0,5),	//insets
															GridBagConstraints.WEST,	//anchor
															0,						//weightx
															0						//weighty
		);
		((ActionDashboard) this).panel.addComponent(unixTitleField,
															1,						//column
															y,						//row
															GridBagConstraints.REMAINDER,						//width
															1,						//height
															GridBagConstraints.HORIZONTAL,	//fill
															new Insets(0,5,0,leftInset),	//insets
															GridBagConstraints.WEST,	//anchor
															1,						//weightx
															0						//weighty
		);
		y++;
		((ActionDashboard) this).panel.addComponent(unixPromptLabel,
															0,						//column
															y,						//row
															1,						//width
															1,						//height
															GridBagConstraints.NONE,	//fill
															new Insets(0,3*leftInset,0,5),	//insets
															GridBagConstraints.WEST,	//anchor
															0,						//weightx
															0						//weighty
		);
		((ActionDashboard) this).panel.addComponent(unixPromptField,
															1,						//column
															y,						//row
															GridBagConstraints.REMAINDER,						//width
															1,						//height
															GridBagConstraints.HORIZONTAL,	//fill
															new Insets(0,5,0,leftInset),	//insets
															GridBagConstraints.WEST,	//anchor
															1,						//weightx
															0						//weighty
		);

		y++;

		((ActionDashboard) this).panel.addComponent(windowsHeader,
															0,						//column
															y,						//row
															2,						//width
															1,						//height
															GridBagConstraints.NONE,	//fill
															new Insets(vGap,leftInset,0,0),	//insets
															GridBagConstraints.WEST,	//anchor
															0,						//weightx
															0						//weighty
		);
		y++;

		((ActionDashboard) this).panel.addComponent(winTitleLabel,
															0,						//column
															y,						//row
															1,						//width
															1,						//height
															GridBagConstraints.NONE,	//fill
															new Insets(0,3*leftInset,0,5),	//insets
															GridBagConstraints.WEST,	//anchor
															0,						//weightx
															0						//weighty
		);
		((ActionDashboard) this).panel.addComponent(winTitleField,
															1,						//column
															y,						//row
															GridBagConstraints.REMAINDER,						//width
															1,						//height
															GridBagConstraints.HORIZONTAL,	//fill
															new Insets(0,5,0,leftInset),	//insets
															GridBagConstraints.WEST,	//anchor
															1,						//weightx
															0						//weighty
		);
		y++;

		((ActionDashboard) this).panel.addComponent(winPromptLabel,
															0,						//column
															y,						//row
															1,						//width
															1,						//height
															GridBagConstraints.NONE,	//fill
															new Insets(0,3*leftInset,0,5),	//insets
															GridBagConstraints.WEST,	//anchor
															0,						//weightx
															0						//weighty
		);
		((ActionDashboard) this).panel.addComponent(winPromptField,
															1,						//column
															y,						//row
															GridBagConstraints.REMAINDER,						//width
															1,						//height
															GridBagConstraints.HORIZONTAL,	//fill
															new Insets(0,5,0,leftInset),	//insets
															GridBagConstraints.WEST,	//anchor
															1,						//weightx
															0						//weighty
		);
		// A width and height of 0 equal GridBagConstraints.REMAINDER, so the note takes the rest
		// of its row and column; as the only cell with weighty 1 it absorbs spare height, above a
		// bottom inset of leftInset-3, which is 7.
		y++;

		((ActionDashboard) this).panel.addComponent(noteLabel,
															0,						//column
															y,						//row
															0,						//width
															0,						//height
															GridBagConstraints.BOTH,	//fill
															new Insets(vGap,leftInset,leftInset-3,leftInset),	//insets
															GridBagConstraints.WEST,	//anchor
															0,						//weightx
															1						//weighty
		);
	}
	private void applySelectedTab(){
			// All six fields report to textActionPerformed, which tells them apart by event
			// source.
			winTitleField.addTextListener(this);
			winPromptField.addTextListener(this);
			macTitleField.addTextListener(this);
			macPromptField.addTextListener(this);
			unixTitleField.addTextListener(this);
			unixPromptField.addTextListener(this);

	}
	public void textActionPerformed(ZGSimpleTextEvent e) {
		Component source = (Component)e.getSource();

		// Maps the source field to its property name and reports the new text on bean, which
		// ActionDashboard.setObject set to the edited action.
		if(source==macTitleField){
			CustomizerPanel.firePropertyChange(super.bean,"macTitle",null,macTitleField.getText());
		}else if(source==macPromptField){
			CustomizerPanel.firePropertyChange(super.bean,"macPrompt",null,macPromptField.getText());
		}else if(source==unixTitleField){
				CustomizerPanel.firePropertyChange(super.bean,"unixTitle",null,unixTitleField.getText());
		}else if(source==unixPromptField){
					CustomizerPanel.firePropertyChange(super.bean,"unixPrompt",null,unixPromptField.getText());
		}else if(source==winTitleField){
				CustomizerPanel.firePropertyChange(super.bean,"winTitle",null,winTitleField.getText());
		}else if(source==winPromptField){
						CustomizerPanel.firePropertyChange(super.bean,"winPrompt",null,winPromptField.getText());
		}
			// Runs after every text event, even one whose source matched no branch.
			refresh();
	}
	public void propertyChange(PropertyChangeEvent pce) {
	}

	public void setup(){
		// ActionDashboard.setObject calls this after storing the object, so getObject already
		// returns the action here; the inherited setup runs before the six fields are loaded.
		super.setup();
		// Throws ClassCastException unless the edited object is a ShortcutLocAction.
		action = (ShortcutLocAction)this.getObject();

		macTitleField.setText(action.getMacTitle());
		macPromptField.setText(action.getMacPrompt());
		unixTitleField.setText(action.getUnixTitle());
		unixPromptField.setText(action.getUnixPrompt());
		winTitleField.setText(action.getWinTitle());
		winPromptField.setText(action.getWinPrompt());
	}

	public ThemedLabel windowsHeader;
	public ThemedLabel macHeader;
	public ThemedLabel unixHeader;
	public ThemedLabel noteLabel;
	public ThemedLabel winTitleLabel;
	public ThemedLabel winPromptLabel;
	public ThemedLabel macTitleLabel;
	public ThemedLabel macPromptLabel;
	public ThemedLabel unixTitleLabel;
	public ThemedLabel unixPromptLabel;
	public ValidatedTextField winTitleField;
	public ValidatedTextField winPromptField;
	public ValidatedTextField macTitleField;
	public ValidatedTextField macPromptField;
	public ValidatedTextField unixTitleField;
	public ValidatedTextField unixPromptField;
	/**
	 * This typed field hides ActionDashboard's Object field named action, so setup fills this one
	 * while ActionDashboard.setObject fills the inherited one.
	 */
	public ShortcutLocAction action;
}
