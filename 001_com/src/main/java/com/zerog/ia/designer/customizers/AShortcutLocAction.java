package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;
import com.zerog.ia.installer.actions.ShortcutLocAction;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;

import unnamed.ComponentUtil;
import unnamed.DashboardPanel;
import unnamed.Fonts;
import unnamed.Platform;
import unnamed.SimpleTextField;
import unnamed.SimpleTextListener;
import unnamed.TextLabel;

/**
 * Editor panel for the title and prompt text per platform: Mac OS aliases, Unix links and Windows
 * shortcuts.
 */
public class AShortcutLocAction extends InstallPanelActionDashboard implements SimpleTextListener {

	public AShortcutLocAction(){
		super("Panel: Choose Shortcut Location");
		this.setFont(Fonts.defaultFont);
		// layoutTabs creates the components, initTabs places them and applySelectedTab attaches
		// listeners. Each step needs the one before it.
		layoutTabs();
		initTabs();
		applySelectedTab();
		// The cast makes the field lookup resolve to ActionDashboard.panel, whatever field of that
		// name a class in between declares.
		ComponentUtil.initialize(((ActionDashboard) this).panel);
	}
	private void layoutTabs(){
		windowsHeader=new TextLabel("Windows Shortcuts");
		winTitleLabel=new TextLabel("Title:");
		winTitleField=new SimpleTextField(35);
		winPromptLabel=new TextLabel("Prompt:");
		winPromptField=new SimpleTextField(35);

		macHeader=new TextLabel("Mac OS Aliases");
		macTitleLabel=new TextLabel("Title:");
		macTitleField=new SimpleTextField(35);
		macPromptLabel=new TextLabel("Prompt:");
		macPromptField=new SimpleTextField(35);

		unixHeader=new TextLabel("Unix Links");
		unixTitleLabel=new TextLabel("Title:");
		unixTitleField=new SimpleTextField(35);
		unixPromptLabel=new TextLabel("Prompt:");
		unixPromptField=new SimpleTextField(35);

		// Mac OS is tested first, so it wins if both platform flags are set. Any other platform
		// keeps "Shortcut".
		String description="Shortcut";
		if(Platform.isMacOS){
			description="Alias";
		}else if(Platform.isUnix){
			description="Link";
		}

		noteLabel=new TextLabel("NOTE: Default "+ description +" Directories can be set in the Platforms task.");
	}
	public void initTabs(){
		int leftInset=10;
		// vGap spaces the later section headers. The first header uses leftInset - 4 = 6 px at the
		// top instead.
		int vGap=5;
		// Sections stack Mac, Unix, then Windows, the reverse of their creation order. Rows: Mac
		// header 0, Mac fields 1-2, Unix header 3, Unix fields 4-5, Windows header 6, Windows
		// fields 7-8, note 9.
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
		// Labels are indented 3 * leftInset = 30 px against the header's 10 px, so each pair sits
		// visibly under its header.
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
		// Width and height of 0 equal GridBagConstraints.REMAINDER. With weighty 1 the note takes
		// the spare height, keeping the rows above at the top. The bottom inset is leftInset - 3 =
		// 7 px.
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
	/**
	 * Registers this panel on all six text fields, so it must run after layoutTabs has created
	 * them. A field left out here never reaches the bean.
	 */
	private void applySelectedTab(){
			winTitleField.addTextListener(this);
			winPromptField.addTextListener(this);
			macTitleField.addTextListener(this);
			macPromptField.addTextListener(this);
			unixTitleField.addTextListener(this);
			unixPromptField.addTextListener(this);

	}
	/**
	 * Each property name matches a getter read in setup, for example macTitle and getMacTitle;
	 * keep both sides in step.
	 */
	public void textActionPerformed(ZGSimpleTextEvent e) {
		Component source = (Component)e.getSource();

		if(source==macTitleField){
			DashboardPanel.firePropertyChange(super.bean,"macTitle",null,macTitleField.getText());
		}else if(source==macPromptField){
			DashboardPanel.firePropertyChange(super.bean,"macPrompt",null,macPromptField.getText());
		}else if(source==unixTitleField){
				DashboardPanel.firePropertyChange(super.bean,"unixTitle",null,unixTitleField.getText());
		}else if(source==unixPromptField){
					DashboardPanel.firePropertyChange(super.bean,"unixPrompt",null,unixPromptField.getText());
		}else if(source==winTitleField){
				DashboardPanel.firePropertyChange(super.bean,"winTitle",null,winTitleField.getText());
		}else if(source==winPromptField){
						DashboardPanel.firePropertyChange(super.bean,"winPrompt",null,winPromptField.getText());
		}
			// Runs for every text event, including one from a source not matched above.
			refresh();
	}
	public void propertyChange(PropertyChangeEvent pce) {
	}

	public void setup(){
		// The parent setup runs first; then the six fields are loaded from the action.
		super.setup();
		action = (ShortcutLocAction)this.getObject();

		macTitleField.setText(action.getMacTitle());
		macPromptField.setText(action.getMacPrompt());
		unixTitleField.setText(action.getUnixTitle());
		unixPromptField.setText(action.getUnixPrompt());
		winTitleField.setText(action.getWinTitle());
		winPromptField.setText(action.getWinPrompt());
	}

	public TextLabel windowsHeader;
	public TextLabel macHeader;
	public TextLabel unixHeader;
	public TextLabel noteLabel;
	public TextLabel winTitleLabel;
	public TextLabel winPromptLabel;
	public TextLabel macTitleLabel;
	public TextLabel macPromptLabel;
	public TextLabel unixTitleLabel;
	public TextLabel unixPromptLabel;
	public SimpleTextField winTitleField;
	public SimpleTextField winPromptField;
	public SimpleTextField macTitleField;
	public SimpleTextField macPromptField;
	public SimpleTextField unixTitleField;
	public SimpleTextField unixPromptField;
	public ShortcutLocAction action;
}
