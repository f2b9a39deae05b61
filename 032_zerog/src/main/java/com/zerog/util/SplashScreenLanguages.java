package com.zerog.util;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

import unnamed.GridBagPanel;

/**
  * Adds a frame which lists known locales / languages, out of which, the user
  * can choose one.
  */

public class SplashScreenLanguages extends SplashScreen implements ActionListener {

	/**
	 * These fields have no initializers because majorLayout assigns them during the super
	 * constructor. An initializer would run afterwards and overwrite them.
	 */
	private GridBagPanel compP;
	private Label langLbl;
	private Choice langCh;
	private Button okBttn;
	Locale[] locales;
	private Locale localeSelected;
	private boolean userPressedOk = false;
	
	
	public SplashScreenLanguages(Image image, Locale[] locales) {
		// The progress bar area is first used for the language choice
		super(image, true);
		this.locales = locales;
		// Runs after super because locales is still null while majorLayout executes.
		addLanguages();
	}
	
	
	
	protected void majorLayout() {
		super.majorLayout();
		
		compP = new GridBagPanel();
		
		langLbl = new Label("Language:");
		langCh = new Choice();
		okBttn = new Button("OK");
		okBttn.addActionListener(this);
		
		final int padding = 3;
		final Insets padInsets = new Insets(0, 0, 0, 0);
		
		compP.add(langLbl, 0, 0, 1, 1, GridBagConstraints.NONE, padInsets, GridBagConstraints.CENTER, 0, 0);
		compP.add(langCh, 1, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, padding, 0, 0), GridBagConstraints.CENTER, 0, 0);
		compP.add(okBttn, 2, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, padding*4, 0, 0), GridBagConstraints.CENTER, 0, 0);
		
		swapComponents(compP);
	}
	
	
	
	private void swapComponents(Component component) {
		bottomP.removeAll();
		bottomP.add(component, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 0, 0);
		mainP.doLayout();
	}
	
	
	
	/**
	  * Adds a listof languages to the <code>Choice</code> menu in the
	  * frame.  Defaults to the current locale of the system.
	  */
	
	private void addLanguages() {
		// locales must be non-empty, otherwise nothing is selected and determineLocaleSelected
		// indexes with -1.
		for (int i = 0; i < locales.length; i++) {
			langCh.addItem(locales[i].getDisplayLanguage());
			
			// Matches by display language. When several locales match, the last one wins. When
			// none match, the Choice keeps its first item.
			if (getLocale().getDisplayLanguage().equals(locales[i].getDisplayLanguage()))
				langCh.select(i);
				
		}
	}
	
	
	
	public boolean getUserPressedOk() {
		return userPressedOk;
	}


	public Locale getLocaleSelected() {
		return localeSelected;
	}
	
	
	
  	private void determineLocaleSelected() {
  		// Choice indexes line up with locales because items were added in array order.
  		localeSelected =  locales[langCh.getSelectedIndex()];
  	}
	
		
		
	/**
	  * This is for OK being pressed.
	  */
	  
  	public void actionPerformed(ActionEvent ae) {
  		
  		// OK swaps the language row out for the progress bar in the same area.
  		swapComponents(progressBar);
  		determineLocaleSelected();
  		userPressedOk = true;
  	}
	
}
