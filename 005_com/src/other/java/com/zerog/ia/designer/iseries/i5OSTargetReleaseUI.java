/*
 * A panel with three exclusive choices for a target release: the fixed "*CURRENT", the fixed
 * "*PRV", or free text in a field meant for the third option. Clicking a radio button calls
 * onSelectionChanged, which enables the field only for the third option and sends the resolved
 * value and a view refresh to the one registered listener. Text actions in the field send the
 * value, and losing focus refreshes the view while the third option is selected. setTargetRelease
 * maps a stored string back to a selection. The constructor creates components before adding
 * listeners and laying out, because both steps use those fields.
 */
package com.zerog.ia.designer.iseries;

import com.zerog.util.IAResourceBundle;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.ButtonGroup;

import unnamed.GridBagPanel;
import unnamed.HintTextField;
import unnamed.RadioButton;
import unnamed.TextActionEvent;
import unnamed.TextActionListener;

public class i5OSTargetReleaseUI extends GridBagPanel {
	
	public static final String CURRENT_OPTION_STR = "*CURRENT";
	public static final String PREVIOUS_OPTION_STR = "*PRV";
	/**
	 * Shown as hint text in the release field.
	 */
	public static final String NO_TARGET_RELEASE_SPECIFIED_STR = IAResourceBundle.getValue("Designer.Dashboard.iseries.i5OSTargetReleaseUI.noTargetReleaseSpecified");
	
	/**
	 * Codes returned by getSelectedOption and compared in getTargetReleaseValue.
	 */
	public static int CURRENT_OPTION = 0;
	public static int PREVIOUS_OPTION = 1;
	public static int OTHER_OPTION = 2;
	
	private RadioButton currentRadio;
	private RadioButton previousRadio;
	private RadioButton otherRadio;
	private HintTextField releaseField;
	/**
	 * Holds a single listener; adding another replaces it, and null makes every event a no-op.
	 */
	private i5OSTargetReleaseListener listener = null;
	
	public i5OSTargetReleaseUI() {
		super();
		createComponents();
		addListeners();
		layoutComponents();

	}


	public void addTargetReleaseListener(i5OSTargetReleaseListener l) {
		listener = l;
	}
		
	private void addListeners() {
		// Each button passes whether the third option is selected, so choosing current or previous
		// disables the field.
		previousRadio.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				onSelectionChanged(otherRadio.isSelected());
			}
		});
		currentRadio.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				onSelectionChanged(otherRadio.isSelected());
			}
		});
		otherRadio.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				onSelectionChanged(otherRadio.isSelected());
			}
		});
		
		releaseField.addTextActionListener(new TextActionListener() {
			public void textActionPerformed(TextActionEvent evt) {
				if (listener!=null) {
					// Sends the fixed string instead of the typed text unless the third option is
					// selected.
					listener.updateTargetRelease(getTargetReleaseValue());
				}
			}
		});
		
		releaseField.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent evt) {
				if(otherRadio.isSelected() && listener!=null) {
					listener.updateView();
				}
			}
		});
	}

	public void onSelectionChanged(boolean isOtherOptionSelected) {
		setReleaseFieldEnabled(isOtherOptionSelected);
		if (listener!=null) {
			listener.updateTargetRelease(getTargetReleaseValue());
			listener.updateView();
		}
	}
	
	private String getTargetReleaseValue() {
		int option = getSelectedOption();
            if(option==CURRENT_OPTION){
                return CURRENT_OPTION_STR;
            }else if (option==PREVIOUS_OPTION){
                return PREVIOUS_OPTION_STR;
            }else{
                return getReleaseText();
            }
    }

    public void setReleaseFieldEnabled(boolean isOtherOptionSelected){
        releaseField.setEnabled(isOtherOptionSelected);
    }

    public void setTargetRelease(String targetRelease){
        // The match ignores case and surrounding spaces, so " *prv " selects previous. Any other
        // text, including empty, selects the third option and puts the untrimmed text in the
        // field. A null value throws from trim.
        if (targetRelease.trim().toUpperCase().equals(CURRENT_OPTION_STR)){
                currentRadio.setSelected(true);
                setReleaseFieldEnabled(false);
        }else if (targetRelease.trim().toUpperCase().equals(PREVIOUS_OPTION_STR)){
            previousRadio.setSelected(true);
            setReleaseFieldEnabled(false);
        }else{
            otherRadio.setSelected(true);
            setReleaseFieldEnabled(true);
            releaseField.setText(targetRelease);
        }
    }

	public String getReleaseText() {
		return releaseField.getEnteredText();
	}
	
	/**
	 * Falls through to OTHER_OPTION whenever neither fixed button is selected.
	 */
	public int getSelectedOption() {
		if (currentRadio.isSelected()) {
			return CURRENT_OPTION;
		} else if (previousRadio.isSelected()) {
			return PREVIOUS_OPTION;
		} else {
			return OTHER_OPTION;
		}
	}

	
	private void createComponents() {
		// The fixed option buttons are labelled with the literal release strings.
		currentRadio = new RadioButton(CURRENT_OPTION_STR);
		previousRadio = new RadioButton(PREVIOUS_OPTION_STR);
		
		String otherLabelText = IAResourceBundle.getValue("Designer.Customizer.other") + " ";
		otherRadio = new RadioButton(otherLabelText);
		
		ButtonGroup group = new ButtonGroup();
		group.add(currentRadio);
        group.add(previousRadio);
		group.add(otherRadio);
        currentRadio.setSelected(true);
		releaseField = new HintTextField();
        releaseField.setHintText(NO_TARGET_RELEASE_SPECIFIED_STR);
	}

	private void layoutComponents() {
		add(currentRadio, 0, 0,1,1,GridBagConstraints.NONE,new Insets(0,0,0,0),GridBagConstraints.WEST,0,0);
		add(previousRadio, 1, 0,1,1,GridBagConstraints.NONE,new Insets(0,5,0,0),GridBagConstraints.WEST,0,0);
		add(otherRadio, 2, 0,1,1,GridBagConstraints.NONE,new Insets(0,5,0,0),GridBagConstraints.WEST,0,0);
		// The field is the only component with a nonzero weight and horizontal fill, so it takes
		// the row's extra width.
		add(releaseField, 3, 0,GridBagConstraints.REMAINDER, 1, GridBagConstraints.HORIZONTAL,new Insets(0,0,0,0),GridBagConstraints.WEST,1.0,0);
    }

}
