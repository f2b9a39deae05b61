/*
 * A window centred over its parent frame that shows two fixed labels above a ZGProgressBarUnknown.
 * Each paint goes through an off-screen image that is copied to the screen in one step. Hiding the
 * window also disposes it.
 */
package com.zerog.util;

import com.zerog.util.zgbutton.ZGLabel;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;

public class ZGProgressWindow extends Window {

	/**
	 * The off-screen buffer is kept between paints and is only rebuilt when the window's size
	 * changes.
	 */
	private Dimension offDimension;
	private Image offImage;
	private Graphics offGraphics;

	public ZGProgressWindow(Frame parent){
		super(parent);
		setBackground(new Color(0,82,123));
		setForeground(Color.white);
		setFont(new Font("SansSerif", Font.BOLD | Font.ITALIC, 12));
		// majorLayout ends with pack, so the window is sized to its contents before it is first
		// centred.
		majorLayout();
	}

	public void majorLayout() {
		ZGLabel title0 = new ZGLabel("Generating Java Code...");
		ZGLabel title1 = new ZGLabel("Generating Script");
		ZGProgressBarUnknown uv = new ZGProgressBarUnknown();
		ZGGridBagContainer major = new ZGGridBagContainer();

		major.add(title0, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(2, 5, 0, 1), GridBagConstraints.WEST, 0, 0);
		major.add(title1, 0, 1, 1, 1, GridBagConstraints.NONE, new Insets(0, 1, 0, 1), GridBagConstraints.CENTER, 0, 0);
		major.add(uv, 0, 2, 1, 1, GridBagConstraints.NONE, new Insets(0, 2, 2, 2), GridBagConstraints.CENTER, 0, 0);
		add("Center",major);
		pack();
	}

	public void setVisible(boolean tf){
		if(tf){
			// Centring happens before super.setVisible so the window first appears at its final
			// position.
			center(this);
		}else{
			dispose();
		}

		super.setVisible(tf);
	}


	/**
	 * For example, a parent at (100,100) of size 400x300 and a window of size 200x100 give a
	 * location of (200,200).
	 */
	public static void center(Window who){
		Container parent = who.getParent();
		Rectangle pb = parent.getBounds();
		Rectangle b = who.getBounds();
		who.setLocation(pb.x+(pb.width-b.width)/2,
						pb.y+(pb.height-b.height)/2);
	}

	/**
	 * Calling paint directly skips the default background clear, which would flash before the
	 * buffered image is drawn.
	 */
	public void update(Graphics g) {
		paint(g);
	}

	public void paint(Graphics g) {
		int w = getSize().width;
		int h = getSize().height;

		Dimension d = getSize();
		// A zero-sized window is skipped, so no buffer is created until the window has a real
		// size.
		if (d.width == 0 || d.height == 0) {
			return;
		}
		if (offGraphics == null || d.width != offDimension.width || d.height != offDimension.height) {
			offDimension = d;
			offImage = createImage(d.width, d.height);
			offGraphics = offImage.getGraphics();
		}

		offGraphics.setColor(getBackground());
		offGraphics.fillRect(0, 0, d.width, d.height);
		offGraphics.setColor(Color.black);
		offGraphics.drawRect(0, 0, w-1, h-1); //Make sure to do this before calling super.paint

		// Container.paint draws the lightweight children into the buffer over the frame that was
		// just drawn.
		super.paint(offGraphics);

		g.drawImage(offImage, 0, 0, this);
	}


}
