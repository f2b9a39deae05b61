package com.zerog.util;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class implements an Alertbox. This class can be instantiated to produce
 * dialog boxes with buttons of your choice.
 * ZGAlert(Frame parent, String msg, String[] buttonList)
 *
 * creates an alertbox with msg and a list of buttons.
 * ZGAlert(Frame parent, String msg)
 * creates a alert box with msg and a OK button.
 */

public class ZGAlert extends ZGDialog implements ActionListener{

	String response = null;
	/**
	 * Shared hidden frame used as the owner when the caller passes null, so the dialog always has
	 * a Frame owner.
	 */
	static Frame defaultParent = new Frame();
	boolean useDefaultParent = false;

	/**
	 * Contructs an alert.
	 *
	 * @param  parent   the container over which the error will appear
	 * @param  msg   the error message
	 * @param  buttons   the labels of the buttons to be shown on the dialog
	 */
	public ZGAlert(Frame parent, String msg, String[] buttons) {
		super(parent == null ? defaultParent : parent, "", true);
		if(parent == null) useDefaultParent = true;
		setLayout(new BorderLayout());
		ZGGridBagContainer zgc = new ZGGridBagContainer();
		add("Center", zgc);
		ZGTextWrapDisplay tf = new ZGTextWrapDisplay(msg);
		// The message sits on row 0. Row 1 has an empty filler in column 0 that pushes the button
		// row to the right.
		zgc.add(tf, 0,0,buttons.length+1,1,1,new Insets(10,10,5,10),10, 1, 1);
		ZGContainer lb = new ZGContainer();
		zgc.add(lb, 0,1,1,1,2,new Insets(0,0,0,0),10, 1,0);
		ZGContainer b = new ZGContainer();
		b.setLayout(new GridLayout(1,0,5,0));
		for (int i=0;i<buttons.length;i++) {
			Button b2 = new Button(buttons[i]);
			b2.addActionListener(this);
			b.add(b2);
		}
		zgc.add(b, 1,1,1,1,0,new Insets(5,10,10,10),10, 0, 0);
		setTitle(" ");
		// The wrap width must be set before parseText so lines break at 270 pixels. pack then
		// sizes the dialog to the wrapped text.
		tf.setSize(270, 140);
		tf.parseText();
		pack();
	}

	/**
	 * Contructs a default alert with a single button with label <bold>OK</bold>.
	 *
	 * @param  parent   the container over which the error will appear
	 * @param  msg   the error message
	 */
	public ZGAlert(Frame parent, String msg) {
		this(parent, msg, new String[]{"OK"});
	}

	///////////////////////////////////////////////////////////////////////////
	//  Message passing
	///////////////////////////////////////////////////////////////////////////
	public void actionPerformed(ActionEvent evt) {
		setVisible(false);
		// getResponse returns the clicked button's label. It is null if the dialog closed without
		// a button press.
		response = evt.getActionCommand();
	}

	public void show() {
		if (useDefaultParent) {
			defaultParent.setSize(30,50);
			ZGDialog.centerFrame(defaultParent);
			defaultParent.setVisible(true);
		}
		super.show();
	}
	public void hide() {
		if (useDefaultParent) {
			defaultParent.setVisible(false);
		}
		super.hide();
	}
	public String getResponse() { return response; }

}
