/*
 * Edits the console variant of the choose-shortcut-location step, which carries only the Unix link
 * title and prompt. The constructor builds, lays out and wires the widgets.
 * ActionDashboard.setObject then calls setup to load both fields from the
 * ShortcutLocActionConsole. Each later edit is reported to CustomizerPanel.firePropertyChange on
 * bean as unixTitle or unixPrompt, and refresh then repaints the owning tree.
 */
package com.zerog.ia.designer.customizers;

import unnamed.PanelStyler;
import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;
import com.zerog.ia.installer.actions.ShortcutLocActionConsole;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import unnamed.CustomizerPanel;
import unnamed.Spacer;
import unnamed.DesignerFonts;
import unnamed.Platform;
import unnamed.ValidatedTextField;
import unnamed.SimpleTextListener;
import unnamed.ThemedLabel;

public class AShortcutLocActionConsole extends ActionDashboard implements SimpleTextListener {
	public AShortcutLocActionConsole(){
		// The no-argument form supplies the default title; the String form lets a caller put a
		// different title in the frame.
		this("Console: Choose Shortcut Location");
	}

	public AShortcutLocActionConsole(String title){
		super(title);
		this.setFont(DesignerFonts.defaultFont);

		// The widgets must exist before layout and listener registration dereference them, and
		// styling runs last, after every widget is on the panel.
		this.buildComponents();
		this.layoutComponents();
		this.addListeners();


		PanelStyler.apply(super.panel);
	}

	private void buildComponents(){
		unixHeader=new ThemedLabel("Unix Links");
		unixTitleLabel=new ThemedLabel("Title:");
		unixTitleField=new ValidatedTextField(35);
		unixPromptLabel=new ThemedLabel("Prompt:");
		unixPromptField=new ValidatedTextField(35);

		// Uses the same word choice as the panel variant: Alias if Platform.isMac, else Link if
		// Platform.isUnix, else Shortcut, so on a Mac the note says Alias even though only Unix
		// fields are shown.
		String description="Shortcut";
		if(Platform.isMac){
			description="Alias";
		}else if(Platform.isUnix){
			description="Link";
		}
		noteLabel=new ThemedLabel("NOTE: Default "+ description +" Directories can be set in the Platforms task.");
	}
	private void layoutComponents(){
		int leftInset=10;
		int vGap=5;
		// Rows are 0 for the header, 1 for the title, 2 for the prompt, 3 for the note and 4 for
		// the Spacer; labels get a left inset of 3*leftInset, which is 30 against the header's 10.
		int y = 0;
		super.panel.addComponent(unixHeader,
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
		super.panel.addComponent(unixTitleLabel,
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
		super.panel.addComponent(unixTitleField,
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
		super.panel.addComponent(unixPromptLabel,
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
		super.panel.addComponent(unixPromptField,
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
		// A width of 0 is REMAINDER, so the note spans the rest of its row; unlike the panel
		// variant it has weighty 0 and fills only horizontally, leaving spare height to the Spacer
		// below.
		super.panel.addComponent(noteLabel,
															0,						//column
															y,						//row
															0,						//width
															1,						//height
															GridBagConstraints.HORIZONTAL,	//fill
															new Insets(vGap,leftInset,leftInset-3,leftInset),	//insets
															GridBagConstraints.WEST,	//anchor
															1,						//weightx
															0						//weighty
		);

		y++;
			// With weighty 1 and BOTH fill, the Spacer takes the leftover height so the rows above
			// stay at the top.
			super.panel.addComponent(new Spacer(),
								0,	//column index
								y,	//row index
								0,	//column width
								0,	//row width
								GridBagConstraints.BOTH,	//fill
								new Insets(0,0,0,0),	//insets
								GridBagConstraints.CENTER,	//anchor
								1,	//weightx
								1	//weighty
		);
	}
	private void addListeners() {
			unixTitleField.addTextListener(this);
			unixPromptField.addTextListener(this);
	}
	public void setup(){
		// Throws ClassCastException unless the edited object is a ShortcutLocActionConsole.
		action = (ShortcutLocActionConsole)this.getObject();

		unixTitleField.setText(action.getUnixTitle());
		unixPromptField.setText(action.getUnixPrompt());
	}
	public void textActionPerformed(ZGSimpleTextEvent e) {
		Component source = (Component)e.getSource();
		// bean is set by ActionDashboard.setObject; a source other than the two fields reports
		// nothing but still reaches refresh.
		if(source==unixTitleField){
			CustomizerPanel.firePropertyChange(bean,"unixTitle",null,unixTitleField.getText());
		}
		else if(source==unixPromptField){
			CustomizerPanel.firePropertyChange(bean,"unixPrompt",null,unixPromptField.getText());
		}
		refresh();
	}


	public void addPropertyChangeListener(PropertyChangeListener listener) {
		if (this.propertyChangeSupport != null) {
				this.propertyChangeSupport.addPropertyChangeListener(listener);
		}
	}
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		if (this.propertyChangeSupport != null) {
				this.propertyChangeSupport.removePropertyChangeListener(listener);
		}
	}
	public void propertyChange(PropertyChangeEvent pce) {
	}

	public ThemedLabel unixHeader;
	public ThemedLabel noteLabel;
	public ThemedLabel unixTitleLabel;
	public ThemedLabel unixPromptLabel;
	public ValidatedTextField unixTitleField;
	public ValidatedTextField unixPromptField;
	public PropertyChangeSupport propertyChangeSupport = null;
	/**
	 * This typed field hides ActionDashboard's Object field named action, so setup fills this one
	 * while ActionDashboard.setObject fills the inherited one.
	 */
	public ShortcutLocActionConsole action;

}
