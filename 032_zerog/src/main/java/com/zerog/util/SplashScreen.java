/*
 * Builds a borderless window that shows an image, optionally with a progress bar under it, and
 * recenters itself on screen whenever its visibility changes. The constructor calls majorLayout
 * first, which creates mainP, fills it and computes width and height from the children's reported
 * sizes; only then are mainP added and the window sized. A subclass that overrides majorLayout can
 * rely on mainP, imageP and, with a progress bar, bottomP already existing after its super call.
 */
package com.zerog.util;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Window;

import unnamed.GridBagPanel;

/**
  * Non-resizable, centered, "immutable" window with an IA image embedded, 
  * possibly along with a progress bar.
  */
  
public class SplashScreen extends Window {

	protected GridBagPanel mainP, bottomP;
	protected ZGImagePanel imageP;
	protected Image image;
	protected ZGProgressBar progressBar;
	protected boolean wantProgressBar;
	protected int width = 0, height = 0;
	protected boolean visible = false;


	public SplashScreen(Image image, boolean wantProgressBar) {
		// A Window needs an owner Frame, so a new Frame that is never shown is used.
		super(new Frame());

		this.image = image;
		this.wantProgressBar = wantProgressBar;
		setBackground(Color.lightGray);
		
		majorLayout();

		add("Center", mainP);
		setSize(width, height);
	}
	
	
	public SplashScreen(Image image) {
		this(image, false);
	}
	
	
	
	/**
	  * Create the GridBagPanel GUI
	  */
	  
	protected void majorLayout() {
		mainP = createmainP();

		imageP = new ZGImagePanel();
		imageP.setImage(image);
		
		final int padding = 3;
    	final Insets padInsets = new Insets(padding, padding, padding, padding);
    	
    	mainP.add(imageP, 0, 0, 1, 1, GridBagConstraints.NONE, padInsets, GridBagConstraints.CENTER, 0, 0);
    	// The size comes from imageP.getSize() before any layout pass, plus 3 pixels on each side:
    	// an image panel reporting 200 by 100 gives 206 by 106.
    	width = imageP.getSize().width + padding * 2;
    	height = imageP.getSize().height + padding * 2;

		if (wantProgressBar) {
    		bottomP = new GridBagPanel();
    		
    		progressBar = new ZGProgressBar();
    		bottomP.add(progressBar, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 0, 0);
    		mainP.add(bottomP, 0, 1, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, padding, 0), GridBagConstraints.CENTER, 0, 1);
    		
    		// The bar adds 6 to its width and 18 to its height. With a 150 by 20 bar, pbWidth is
    		// 156 and pbHeight 38, so a 206 by 106 window stays 206 wide and becomes 144 high.
    		final int pbWidth = progressBar.getSize().width + padding * 2;
    		final int pbHeight = progressBar.getSize().height + padding * 6;
    		
    		if (pbWidth > width)
    			width = pbWidth;
    		height += pbHeight;
    	}
		
	}
	
	
	
	protected GridBagPanel createmainP() {
		return new GridBagPanel() {
			// Calling paint directly skips the background clear that update would do first.
			public void update(Graphics g) {
				paint(g);
			}

			// Paint a "bold" 3D border on the panel.
			public void paint(Graphics g) {
				super.paint(g);
				
				// Each drawRect covers width plus one pixels, so the outer outline uses size minus
				// one to stay inside the panel.
				int w = getSize().width-1;
				int h = getSize().height-1;

				// Outer light gray outline.
				g.setColor(Color.lightGray);
				g.drawRect(0, 0, w, h);
				// Gray rectangle inside it.
				g.setColor(Color.gray);
				g.drawRect(1, 1, w - 2, h - 2);
				// Innermost dark rectangle.
				g.setColor(Color.darkGray);
				g.drawRect(2, 2, w - 4, h - 4);
			}
		};
	}

	
	
	
	protected void centerWindow() {
		// The current size is used, so a 206 by 144 window on a 1024 by 768 screen goes to (409,
		// 312).
		setLocation(getToolkit().getScreenSize().width  / 2 - 
					getSize().width      / 2,
                    getToolkit().getScreenSize().height / 2 -
                    getSize().height     / 2);
	}
	
	
	
	/**
	  * Method overriden from Component. Recenters the window 
	  * before changing its visibility (because size could have changed).
	  */
		
	public void setVisible(boolean visible) {
		// Recentering happens on hide as well as show.
		centerWindow();
		super.setVisible(visible);
	}



	public ZGProgressBar getProgressBar() {
		// Stays null unless the window was built with a progress bar.
		return progressBar;
	}


	
	public void setWantProgressBar(boolean wantProgressBar) {
		// Only majorLayout reads this flag, so changing it afterwards does not rebuild the panels
		// by itself.
		this.wantProgressBar = wantProgressBar;
	}
}
