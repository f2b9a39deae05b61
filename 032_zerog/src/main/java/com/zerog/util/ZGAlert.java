package com.zerog.util;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
  * Modal {@link ZGDialog} used for errors, warnings and so on. It is meant
  * to be used (see example in <code>main()</code>) with a specified text to
  * display, as well as an array of labels to display on buttons which the
  * user can press. The label of the pressed button is available through
  * <code>getResponse()</code>.
  *
  */

public class ZGAlert extends ZGDialog implements ActionListener {

	String response = null;
	/**
	 * A single hidden frame shared as owner by every alert created without a parent.
	 */
	static Frame defaultParent = new Frame();
	boolean useDefaultParent = false;

	
	/**
	  * Creates a box accepting the parent of the dialog as a parameter, which could be
	  * null. If it is null, then a default frame is used : <code>defaultParent</code>.
	  * Use in conjunction with a <code>String[]</code> to specify the labels of the buttons
	  * which will be displayed to the user.
	  *
	  */
	  
	public ZGAlert(Frame parent, String text, String[] buttonLabels) {
		// ZGDialog needs a non-null owner, so defaultParent stands in for null.
		super(parent == null ? defaultParent : parent, "", true);
		
		if (parent == null)
			useDefaultParent = true;
		
		// On this platform the title stays empty.
		if (!ZGUtil.runningOnPlatformX(4))
			setTitle("Alert");

		setLayout(new BorderLayout());

		ZGGridBagPanel panel = new ZGGridBagPanel();
		add("Center", panel);

		ZGTextWrapDisplay text0 = new ZGTextWrapDisplay(text);
		panel.add(text0, 0, 0, buttonLabels.length + 1, 1, GridBagConstraints.BOTH, new Insets(10, 10, 5, 10), GridBagConstraints.CENTER, 1, 1);
		// This empty container has weightx 1 and takes the spare width, pushing the button panel
		// right.
		panel.add(new ZGContainer(), 0, 1, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 1, 0);

		Button[] buttons = new Button[buttonLabels.length];
		Container buttonPanel = new Panel();
		buttonPanel.setLayout(new GridLayout(1, 0, 5, 0));
        for (int i = 0; i < buttonLabels.length; i++) {
        	buttons[i] = new Button(buttonLabels[i]);
        	buttons[i].addActionListener(this);
        	buttonPanel.add(buttons[i]);
        }
        panel.add(buttonPanel, 1, 1, 1, 1, GridBagConstraints.NONE, new Insets(5, 10, 10, 10), GridBagConstraints.CENTER, 0, 0);
        
        
        // A fixed size is set before parseText, so the wrapping is computed for 270 px wide, and
        // pack() then uses it.
        text0.setSize(270, 140);
   		text0.parseText();
   		
   		pack();
	}
	
	
	
	public ZGAlert(Frame parent, String text) {
		this(parent, text, new String[] {"OK"});
	}
	
	
	
	public void actionPerformed(ActionEvent e) {
		setVisible(false);
		// The response is the pressed button's action command, which defaults to its label. It
		// stays null if the dialog closes another way.
		response = e.getActionCommand();
	}
	
	
	
	// Shows the small centered default parent first when no parent was given
	public void show() {
		if (useDefaultParent) {
			// A small, centered, visible owner lets the alert appear in the middle of the screen.
			defaultParent.setSize(30, 50);
			ZGDialog.centerFrame(defaultParent);
			defaultParent.setVisible(true);
		}
		
		super.show();
	}
	
	
	
	// Hides the default parent too when no parent was given
	public void hide() {
		if (useDefaultParent)
			defaultParent.setVisible(false);
		
		super.hide();
	}
	
	
	
	public String getResponse() {
		return response;
	}
	
	
	
	public static void main(String[] passed) {
		new ZGAlert(null, "Vous etes une grosse merde qui pue et qu'est pas belle. Salaud!\net vous me faites chier", new String[] {"Oui", "Non, c'est faux"}).show();
	}
	
}
