package com.zerog.ia.designer.customizers;

import unnamed.PanelStyler;
import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;
import com.zerog.ia.installer.rules.CompareVariable;
import com.zerog.ia.installer.util.VariableManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Enumeration;

import unnamed.CustomizerPanel;
import unnamed.MultiLineLabel;
import unnamed.ValidatedTextField;
import unnamed.ThemedLabel;
import unnamed.ThemedComboBox;
import unnamed.SimpleTextListener;

/**
 * Dashboard for a CompareVariable rule. Each edit is sent through CustomizerPanel.firePropertyChange
 * with a null old value.
 */
public class RCompareVariable extends RuleDashboard 
														   implements SimpleTextListener, ItemListener {
    
    //GUI Components for dashboard...
    public ThemedComboBox operationBox;
    public ThemedLabel operand1Label;
    public ThemedLabel operand2Label;
    public ThemedLabel installOnlyIfLabel;
    public ValidatedTextField operandOneField;
    public ValidatedTextField operandTwoField;
    public MultiLineLabel noteLabel;
    
    
    
    //The compareVariable associated with this dashboard
    public CompareVariable compareVariable;
    public PropertyChangeSupport changeSupport=null;
    
    /**
      * Constructor.  Sets up the display.
      */
    public RCompareVariable(Color bgColor) {
   	super("Compare InstallAnywhere Variables");
	// The combo box is filled before registerListeners runs, so populating it sends no "operation"
	// change into a rule.
	buildControls();
	layoutControls();
	registerListeners();
	PanelStyler.apply(contentPanel);
    }
    
    //Default Constructor - Calls the constructor with no background color
    public RCompareVariable(){
	// Passes a null background color.
	this(null);
    }
    
    //Creates all of the GUI Components for the dashboard that are part of the UI.
    private void buildControls(){
	//Create the operator combo box
	operationBox=new ThemedComboBox();
	//Populate the list of comparison operators
	populateVariables();
	operand1Label=new ThemedLabel("Operand 1:");
	operand2Label=new ThemedLabel("Operand 2:");
	operandOneField=new ValidatedTextField();
	operandTwoField=new ValidatedTextField();
	
	//Install Only If Label
	installOnlyIfLabel=new ThemedLabel("Install Only If:");
	noteLabel=new MultiLineLabel("NOTE: Operands may be expressed as either variables (ex. $MyVariable$) or as literals (ex. someValue).  (see InstallAnywhere Variables help)");
    }
 
    
    //Actually lays out the controls for the dashboard...
    private void layoutControls(){
	// 0 is GridBagConstraints.REMAINDER, so the note spans all three columns of the operand row.
	int noteGridWidth=0;
	//Install only if label
	contentPanel.addComponent(installOnlyIfLabel,0,0,1,1,GridBagConstraints.NONE,new Insets(3,10,0,10),GridBagConstraints.WEST,0,0);
	//Operator label and operand textfields
	//Operand One Label
	contentPanel.addComponent(operand1Label,0,1,1,1,GridBagConstraints.NONE,new Insets(7,10,0,0),GridBagConstraints.WEST,0,0);
	//Operand Two Label
	contentPanel.addComponent(operand2Label,2,1,1,1,GridBagConstraints.NONE,new Insets(7,5,0,10),GridBagConstraints.WEST,0,0);
	//Operand One Field
	contentPanel.addComponent(operandOneField,0,2,1,1,GridBagConstraints.HORIZONTAL,new Insets(1,10,0,0),GridBagConstraints.CENTER,1,0);
	//Operator Combo Box
	contentPanel.addComponent(operationBox,1,2,1,1,GridBagConstraints.NONE,new Insets(1,5,0,0),GridBagConstraints.CENTER,0,0);
	//Operand Two Field
	contentPanel.addComponent(operandTwoField,2,2,1, 1,GridBagConstraints.HORIZONTAL,new Insets(1,5,0,10),GridBagConstraints.CENTER,1,0);
	//Add the note label
	contentPanel.addComponent(noteLabel,0,3,noteGridWidth,1,GridBagConstraints.HORIZONTAL,new Insets(2,10,10,10),GridBagConstraints.CENTER,1,0);
	
	//Put in a buffer row
	contentPanel.setSpacing(0,4);
    }
    
    //Called by the constructor to register the listeners to the event sources
    private void registerListeners(){
	//Register the combo box listener
	operationBox.addItemListener(this);
	//Register the text field listeners
	operandOneField.addTextListener(this);
	operandTwoField.addTextListener(this);
    }
    
    //Populates the comboBox with the list of comparison operators we are going to allow
    private void populateVariables(){
	//Get the operator names from the variable manager
	Enumeration operators=VariableManager.getOperatorNames();
	// Items appear in the order VariableManager enumerates them.
	while (operators.hasMoreElements()) {
	    operationBox.addItem((String)operators.nextElement());
	}
    }
    
    //Sets up the dashboard for a particular compare variable rule.  Responsible for
    //getting the values out of the fields for the rule and into the display.
    public void setup(){
	// getRule must return a CompareVariable.
	compareVariable=(CompareVariable)getRule();
	operationBox.setSelectedItem(compareVariable.getOperation());
	operandOneField.setText(compareVariable.getOperandOne());
	operandTwoField.setText(compareVariable.getOperandTwo());
    }
    
    //Event handler for the textfields
    public void textActionPerformed(ZGSimpleTextEvent e) {
	Component c=(Component)e.getSource();
	// Events can arrive before setup has run, so the rule is fetched on first use.
	if(compareVariable==null){
	    compareVariable=(CompareVariable)getRule();
	}
	if(c==operandOneField){
	    CustomizerPanel.firePropertyChange(compareVariable,"operandOne",null,operandOneField.getText());
	    return;
	}
	if(c==operandTwoField){
	    CustomizerPanel.firePropertyChange(compareVariable,"operandTwo",null,operandTwoField.getText());
	    return;
	}
    } 
    //Event Handler for comboBox
    public void itemStateChanged(ItemEvent e) {
	Component c=(Component)e.getSource();
	if(compareVariable==null){
	    compareVariable=(CompareVariable)getRule();
	}
	if(c==operationBox){
	    // The selected item is passed as an Object and may be null when nothing is selected.
	    CustomizerPanel.firePropertyChange(compareVariable,"operation",null,operationBox.getSelectedItem());
	    return;
	}
    }
    
    //Required for a customizer
    public void addPropertyChangeListener(PropertyChangeListener l){
	// While changeSupport is null, adding and removing listeners do nothing.
	if(changeSupport!=null){
	    changeSupport.addPropertyChangeListener(l);
	}
    }
    
    //Required for a customizer
    public void removePropertyChangeListener(PropertyChangeListener l){
	if(changeSupport!=null){
	    changeSupport.removePropertyChangeListener(l);
	}
    }
        
}
