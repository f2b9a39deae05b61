/*
 * Edits the text that a print-to-console action outputs, using one label above a scrollable text
 * area. ActionDashboard.setObject calls setup, which loads the action's string into the area. Each
 * later edit is reported to CustomizerPanel.firePropertyChange as theString, and refresh then
 * repaints the owning tree.
 */
package com.zerog.ia.designer.customizers;

import unnamed.PanelStyler;
import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;
import com.zerog.ia.installer.actions.PrintToConsole;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.SwingConstants;

import unnamed.CustomizerPanel;
import unnamed.DesignerFonts;
import unnamed.TextAreaScrollPane;
import unnamed.SimpleTextListener;
import unnamed.ThemedLabel;

public class APrintToConsole extends ActionDashboard implements SimpleTextListener {
	public APrintToConsole(){
	   super("Output Text to Console");
	   this.setFont(DesignerFonts.defaultFont);

	   // The widgets must exist before layout and listener registration touch them, and styling
	   // comes last so it sees every widget on the panel.
	   this.buildComponents();
	   this.layoutComponents();
	   this.addListeners();

		PanelStyler.apply(super.panel);
	}

	private void buildComponents() {
		label=new ThemedLabel("Enter text to be printed to the console when the installer is executed:",SwingConstants.LEFT);
		textArea=new TextAreaScrollPane("",2,40);
	}
	private void layoutComponents() {
		int y = 0;
		super.panel.addComponent(label,
								0,						//column
    							y,						//row
    							1,						//width
    							1,						//height
    							GridBagConstraints.NONE,	//fill
    							new Insets(5,10,0,10),	//insets
    							GridBagConstraints.WEST,	//anchor
    							1,						//weightx
    							0						//weighty
		);
		y++;
		// This is the only cell with weighty 1 and BOTH fill, so the text area grows with the
		// panel in both directions while the label keeps its height.
		super.panel.addComponent(textArea,
								0,						//column
								y,						//row
								1,						//width
								1,						//height
								GridBagConstraints.BOTH,	//fill
								new Insets(0,10,10,10),	//insets
								GridBagConstraints.CENTER,	//anchor
								1,						//weightx
								1						//weighty
		);
	}
	private void addListeners() {
		textArea.addTextChangeListener(this);
	}

	public void setup(){
		action=(PrintToConsole)getObject();
		textArea.setText(action.getTheString());
	}

	public void textActionPerformed(ZGSimpleTextEvent e) {
		Component source = (Component)e.getSource();
		// Fetched on demand in case an edit arrives before setup has run.
		if (this.action == null) {
			this.action = (PrintToConsole)this.getObject();
		}
		if(source==textArea){
			// The event is raised on the object returned by getObject directly, not on the cached
			// action field.
			CustomizerPanel.firePropertyChange((PrintToConsole)this.getObject(),"theString",null,textArea.getText());
			refresh();
		}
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
	public ThemedLabel label;
	public TextAreaScrollPane textArea;
	public PropertyChangeSupport propertyChangeSupport = null;
	/**
	 * Declared as PrintToConsole, this field hides ActionDashboard's Object field of the same
	 * name, so setup fills this one while ActionDashboard.setObject fills the inherited one.
	 */
	public PrintToConsole action;
}
