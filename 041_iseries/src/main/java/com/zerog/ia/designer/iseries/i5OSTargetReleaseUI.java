package com.zerog.ia.designer.iseries;


import unnamed.DesignerFrame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.ButtonGroup;

import unnamed.ThemedRadioButton;
import unnamed.GridBagPanel;
import unnamed.GridBagDefaults;
import unnamed.HintTextField;
import com.zerog.util.IAResourceBundle;
import unnamed.TextChangeEvent;
import unnamed.TextChangeListener;

/** i5OSTargetReleaseUI displays three radio buttons for the
	user to select either the current target release, the
	previous release or some other release. An
	i5OSTargetReleaseListener is notified when the user
	types into the 'Other' text field.
 */

public class i5OSTargetReleaseUI extends GridBagPanel{ 
	
	// Class Fields
	public static final String noTargetReleaseSpecified = IAResourceBundle.getValue("Designer.Dashboard.iseries.i5OSTargetReleaseUI.noTargetReleaseSpecified");    
	/**
	 * Codes returned by getSelection and compared in getReleaseValue; they must stay distinct.
	 */
	public static int currentRelease = 0;
	public static int previousRelease = 1;
	public static int otherRelease = 2;
	
	
	// Swing components
	private ThemedRadioButton currentRadio;
	private ThemedRadioButton previousRadio;
	private ThemedRadioButton otherRadio;
	private HintTextField targetReleaseField;
	
	// instance fields
	private i5OSTargetReleaseListener listener = null;
		
/** Constructor
 */
public i5OSTargetReleaseUI() {  
	
	// Creates the components, atddes the listeners and
	// layout the components
		
	createComponents();
	// Both need the components made by createComponents, so that call must come first.
	addListeners();
	layoutComponents();
}

/** Sets the Listener which, if not null, will be notified
 * if the user edits the target release text field.
 * @param newListener the listener
 */
public void setListener (i5OSTargetReleaseListener newListener) {
	listener = newListener;
}

/** Adds Listeners on the radio buttons and the text field.
 */
private void addListeners() {
	
	// previousRadio
	previousRadio.addActionListener( new ActionListener() {
		public void actionPerformed(ActionEvent event) {
			// All three buttons pass the state of otherRadio, so picking *CURRENT or *PRV disables
			// the text field and picking Other enables it.
			selectionChanged (otherRadio.isSelected());
		}
	});
	
	// currentRadio
	currentRadio.addActionListener( new ActionListener() {
		public void actionPerformed(ActionEvent event) {
			selectionChanged (otherRadio.isSelected());
		}
	});
	
	// otherRadio
	otherRadio.addActionListener( new ActionListener() {
		public void actionPerformed(ActionEvent event) {
			selectionChanged (otherRadio.isSelected());
		}
	});
	
	// targetReleaseField	
	// Notify listener of change.  
	targetReleaseField.addTextChangeListener(
		new TextChangeListener() {	
			// Like selectionChanged, this handler and the focus handler below check listener
			// for null, so setListener is optional.
			public void textChanged(TextChangeEvent event) {
			
				// notify listener of the new value
				if (listener != null) {
					listener.targetReleaseChanged(getReleaseValue());
				}
			}
		});
	
	// targetReleaseField
	// Notify listener on focus lost, if 'other' is selected.
	targetReleaseField.addFocusListener(
		new FocusAdapter() {
			
			public void focusLost (FocusEvent event) {
				
				// *CURRENT and *PRV are fixed values, so only a typed release is validated.
				if (otherRadio.isSelected() && listener != null) {
					listener.validateTargetRelease();
				}
			}
		});
		
}

/**
 * The field is enabled or disabled first, then the listener gets the new value, then it is asked
 * to validate.
 */
public void selectionChanged (boolean otherIsSelected) {
	
	// enable/disable the text field
	setTargetReleaseEnabled(otherIsSelected);
	
	// Notify the listener of the change 
	if (listener != null) {
	
		// Notify listener that value has changed
		listener.targetReleaseChanged(getReleaseValue());	
		
		// Notify listener that there may be an error		
		listener.validateTargetRelease();		
	}
}
/** enable or disable targetReleaseField
 * @param enabled true to enable the text field
 *
 */
public void setTargetReleaseEnabled (boolean enabled) {
	
	targetReleaseField.setEnabled(enabled);
}

/** Selects the appropriate radio button based on the value of release.
 * @param release the target release
 *
 */
public void setTargetRelease (String release) {
	
	// Matching ignores case and surrounding blanks, so " *prv " selects the previous release. Any
	// other value, the empty string included, selects Other and goes into the field untrimmed. A
	// null release throws NullPointerException. For *CURRENT and *PRV the field's text is left as
	// it was.
	if (release.trim().toUpperCase().equals("*CURRENT")) {
		currentRadio.setSelected(true);
		setTargetReleaseEnabled(false);
	} 
	else if  (release.trim().toUpperCase().equals("*PRV")) {
		previousRadio.setSelected(true);
		setTargetReleaseEnabled(false);
	} 
	else {
		otherRadio.setSelected(true);
		setTargetReleaseEnabled(true);		
		targetReleaseField.setText(release);		
	}	
}

/** Returns the text associated with the current selection.
 * <p>
 * If 'Other' is selected then then the contents of the 'Other'
 * text field is returned.
 * @return String
 */
private String getReleaseValue() {
	
	String releaseValue = "";
	int selectedRelease = getSelection();
	
	if (selectedRelease == currentRelease) {
		releaseValue = "*CURRENT";
	}
	else if  (selectedRelease == previousRelease) {
		releaseValue = "*PRV";
	}
	else{
		releaseValue = getCustomText();
	}
 	
	return releaseValue;
}

public String getCustomText() {
	return targetReleaseField.getFieldText();
}

public int getSelection() {

	// The button group allows one selection and one is set from creation on, so falling through
	// here means Other.
	if (currentRadio.isSelected()) {
		return currentRelease;
	} 
	else if (previousRadio.isSelected()) {
		return previousRelease;
	} 
	else {
		return otherRelease;
	}
}

private void createComponents() {

	currentRadio = new ThemedRadioButton("*CURRENT");
	previousRadio = new ThemedRadioButton("*PRV");
	// The trailing space is part of the label; the field next to it has no left inset.
	otherRadio = new ThemedRadioButton(IAResourceBundle.getValue("Designer.Customizer.other") + " ");

	// Add the radio buttons to a radio button group
	ButtonGroup buttonGroup = new ButtonGroup();

	buttonGroup.add(currentRadio);
	buttonGroup.add(previousRadio);
	buttonGroup.add(otherRadio);		

	currentRadio.setSelected(true);		
	
	targetReleaseField = new HintTextField();
	targetReleaseField.setHintText(noTargetReleaseSpecified);
}
	

private void layoutComponents() {
	GridBagConstraints gbc;
	Insets insets;

	gbc = GridBagDefaults.CONSTRAINTS;
	insets = new Insets(0,0,0,0);
	gbc = GridBagDefaults.CONSTRAINTS;	
	addComponent(currentRadio,0,0,1,1,GridBagConstraints.NONE,insets,GridBagConstraints.WEST,0.0,0.0);
	
	gbc = GridBagDefaults.CONSTRAINTS;
	insets = new Insets(0,5,0,0);
	gbc = GridBagDefaults.CONSTRAINTS;
	addComponent(previousRadio,1,0,
 		1,1,GridBagConstraints.NONE,insets,GridBagConstraints.WEST,0.0,0.0);
	
	gbc = GridBagDefaults.CONSTRAINTS;
	insets = new Insets(0,5,0,0);
	gbc = GridBagDefaults.CONSTRAINTS;
	addComponent(otherRadio,2,0,
		1,1,GridBagConstraints.NONE,insets,GridBagConstraints.WEST,0.0,0.0);
	
	gbc = GridBagDefaults.CONSTRAINTS;
	gbc = GridBagDefaults.CONSTRAINTS;
	insets = new Insets(0,0,0,0);
	gbc = GridBagDefaults.CONSTRAINTS;
	addComponent(targetReleaseField,3,0,
		GridBagConstraints.REMAINDER,1,GridBagConstraints.HORIZONTAL,insets,GridBagConstraints.WEST,1.0,0.0);
}
}
