/*
 * Builds a designer panel for editing a CompareVariableNumerically rule. The panel has two operand
 * text fields with a six-entry operation combo box between them, an "install only if" heading
 * above, and a note below. The constructor creates the widgets, places them on contentPanel's
 * grid, then registers this object as listener on the combo and both fields. setup copies the
 * rule's operation and operands into the widgets; later edits flow back through
 * textActionPerformed and itemStateChanged, which pass the rule, a property name and the new value
 * to firePropertyChange. The operation strings in setup and itemStateChanged must stay aligned
 * with the item order in addOperationItems.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;

import com.zerog.ia.designer.manageexpressions.fileextension.FileExtensions;
import com.zerog.ia.installer.rules.CompareVariableNumerically;
import com.zerog.util.IAResourceBundle;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import unnamed.ValidatedTextField;
import unnamed.ThemedComboBox;
import unnamed.DesignerColors;
import unnamed.Spacer;
import unnamed.MultiLineLabel;
import unnamed.PanelStyler;
import unnamed.SimpleTextListener;
import unnamed.ThemedLabel;

/**
 * A rule dashboard with controls to change the properties of a
 * com.zerog.ia.installer.rules.CompareVariableNumerically.
 */

public class RCompareVariableNumerically
    extends RuleDashboard 
    implements SimpleTextListener, ItemListener {

    private ThemedComboBox operationChoice;
    private ThemedLabel operandOneLabel, operandTwoLabel, installOnlyIfLabel;
    private ValidatedTextField operandOneField, operandTwoField;
    private MultiLineLabel noteLabel;
    private PropertyChangeSupport propertyChangeSupport = null;
    /**
     * The edited rule, cast from getRule(); assigned in setup, or by whichever event handler runs
     * first if it is still unset.
     */
    private CompareVariableNumerically rule;

    /**
     * Placeholder shown in blue in an operand field whose rule value is null or blank; looked up
     * once, when the class is loaded.
     */
    private static final String noOperandText = 
	IAResourceBundle.getValue("Designer.Customizer.noOperandSpecified");

    /**
     * Widgets are built before layout because layout adds them to contentPanel, and listeners are
     * attached only after placement; PanelStyler.apply is called last, once every component has
     * been added.
     */
    public RCompareVariableNumerically (Color unusable) {
	super(IAResourceBundle.getValue("Designer.Customizer.RCompareVariable.compareIAvariablesNumerically"));
	initComponents();
	layoutComponents();
	addListeners();
	PanelStyler.apply(contentPanel);
    }

    public RCompareVariableNumerically () {
	this(null);
    }

    private void initComponents() {

	operationChoice = new ThemedComboBox();
	addOperationItems ();

	// labels above the operand fields
	operandOneLabel = 
	    new ThemedLabel(IAResourceBundle.getValue(
	    "Designer.Customizer.RCompareVariable.operand1"));
	operandTwoLabel = 
	    new ThemedLabel(IAResourceBundle.getValue(
	    "Designer.Customizer.RCompareVariable.operand2"));
	operandOneField = new ValidatedTextField();
	operandTwoField = new ValidatedTextField();
	installOnlyIfLabel = new ThemedLabel(IAResourceBundle.getValue(
					    "Designer.Customizer.installOnlyIf"));
	noteLabel = new MultiLineLabel(IAResourceBundle.getValue(
				   "Designer.Customizer.noteOperandMayBeVariable"));
	
    }

    /**
     * Lays out a three-column grid: row 0 holds the heading, row 1 the operand labels in columns 0
     * and 2, and row 2 operand one, the combo and operand two. Row 3 holds the note across all
     * columns and row 4 a filler. Each block resets every constraint variable so that no value
     * carries over from the block before.
     */
    private void layoutComponents() {

	boolean expandHorizontal, expandVertical;
	int gridX=0, gridY, width, height,
	    inTop, inLeft, inBottom, inRight, fill, location;


	// install only if ...
	gridX = 0;
	gridY = 0;
	width = 1;
	height = 1;
	expandHorizontal = false;
	expandVertical = false;
	location = GridBagConstraints.WEST;
	fill = GridBagConstraints.NONE;
	// Outer edges use 10-pixel insets and column gaps use 5, the same values the fields below use,
	// so each label lines up with its field.
	inLeft = 10;
	inRight = 10;
	inTop = 3;
	inBottom = 0;
	contentPanel.add(installOnlyIfLabel, 
			 gridX, gridY, width, height,
			 fill,
			 new Insets(inTop, inLeft, inBottom, inRight),
			 location,
			 (expandHorizontal ? 1.0 : 0.0),
			 (expandVertical ? 1.0 : 0.0));

	// label for operand one
	gridX = 0;
	gridY = 1;
	width = 1;
	height = 1;
	expandHorizontal = false;
	expandVertical = false;
	location = GridBagConstraints.WEST;
	fill = GridBagConstraints.NONE;
	inLeft = 10;
	inRight = 0;
	inTop = 7;
	inBottom = 0;
	contentPanel.add(operandOneLabel, 
			 gridX, gridY, width, height,
			 fill,
			 new Insets(inTop, inLeft, inBottom, inRight),
			 location,
			 (expandHorizontal ? 1.0 : 0.0),
			 (expandVertical ? 1.0 : 0.0));

	// label for operand two
	gridX = 2;
	gridY = 1;
	width = 1;
	height = 1;
	expandHorizontal = false;
	expandVertical = false;
	location = GridBagConstraints.WEST;
	fill = GridBagConstraints.NONE;
	inLeft = 5;
	inRight = 10;
	inTop = 7;
	inBottom = 0;
	contentPanel.add(operandTwoLabel, 
			 gridX, gridY, width, height,
			 fill,
			 new Insets(inTop, inLeft, inBottom, inRight),
			 location,
			 (expandHorizontal ? 1.0 : 0.0),
			 (expandVertical ? 1.0 : 0.0));


	// operand one field
	gridX = 0;
	gridY = 2;
	width = 1;
	height = 1;
	// Both operand fields get weight 1.0 and horizontal fill, so they split any extra width evenly
	// while the combo in column 1 keeps its preferred size.
	expandHorizontal = true;
	expandVertical = false;
	location = GridBagConstraints.CENTER;
	fill = GridBagConstraints.HORIZONTAL;
	inLeft = 10;
	inRight = 0;
	inTop = 1;
	inBottom = 0;
	contentPanel.add(operandOneField, 
			 gridX, gridY, width, height,
			 fill,
			 new Insets(inTop, inLeft, inBottom, inRight),
			 location,
			 (expandHorizontal ? 1.0 : 0.0),
			 (expandVertical ? 1.0 : 0.0));

	// operation field
	gridX = 1;
	gridY = 2;
	width = 1;
	height = 1;
	expandHorizontal = false;
	expandVertical = false;
	location = GridBagConstraints.CENTER;
	fill = GridBagConstraints.NONE;
	inLeft = 5;
	inRight = 0;
	inTop = 1;
	inBottom = 0;
	contentPanel.add(operationChoice, 
			 gridX, gridY, width, height,
			 fill,
			 new Insets(inTop, inLeft, inBottom, inRight),
			 location,
			 (expandHorizontal ? 1.0 : 0.0),
			 (expandVertical ? 1.0 : 0.0));

	// operand two field
	gridX = 2;
	gridY = 2;
	width = 1;
	height = 1;
	expandHorizontal = true;
	expandVertical = false;
	location = GridBagConstraints.CENTER;
	fill = GridBagConstraints.HORIZONTAL;
	inLeft = 5;
	inRight = 10;
	inTop = 1;
	inBottom = 0;
	contentPanel.add(operandTwoField, 
			 gridX, gridY, width, height,
			 fill,
			 new Insets(inTop, inLeft, inBottom, inRight),
			 location,
			 (expandHorizontal ? 1.0 : 0.0),
			 (expandVertical ? 1.0 : 0.0));

	// note label
	gridX = 0;
	gridY = 3;
	// REMAINDER makes the note run from column 0 to the end of the row, across all three columns.
	width = GridBagConstraints.REMAINDER;
	height = 1;
	expandHorizontal = true;
	expandVertical = false;
	location = GridBagConstraints.CENTER;
	fill = GridBagConstraints.HORIZONTAL;
	inLeft = 10;
	inRight = 10;
	inTop = 2;
	inBottom = 10;
	contentPanel.add(noteLabel, 
			 gridX, gridY, width, height,
			 fill,
			 new Insets(inTop, inLeft, inBottom, inRight),
			 location,
			 (expandHorizontal ? 1.0 : 0.0),
			 (expandVertical ? 1.0 : 0.0));

	// eat up anything left over
	gridX = 0;
	gridY = 4;
	// A width and height of 0 equal GridBagConstraints.REMAINDER, so the Spacer takes the rest of
	// the grid; its vertical weight of 1.0 soaks up spare height and keeps the rows above at the
	// top.
	width = 0;
	height = 0;
	expandHorizontal = true;
	expandVertical = true;
	location = GridBagConstraints.NORTHWEST;
	fill = GridBagConstraints.BOTH;
	inLeft = 0;
	inRight = 0;
	inTop = 0;
	inBottom = 0;
	contentPanel.add(new Spacer(), 
			 gridX, gridY, width, height,
			 fill,
			 new Insets(inTop, inLeft, inBottom, inRight),
			 location,
			 (expandHorizontal ? 1.0 : 0.0),
			 (expandVertical ? 1.0 : 0.0));

    }

    /**
     * Each handler tells its sources apart by comparing the event source against these field
     * references.
     */
    private void addListeners () {
	operationChoice.addItemListener (this);
	operandOneField.addTextListener(this);
	operandTwoField.addTextListener(this);
    }

    /**
     * The positions 0 to 5 of these six labels are the indices that setup maps to and
     * itemStateChanged maps from, so reordering them needs matching changes in both.
     */
    private void addOperationItems () {
	operationChoice.addItem(IAResourceBundle.getValue("Designer.Customizer.RCompareVariableNumerically.equal"));
	operationChoice.addItem(IAResourceBundle.getValue("Designer.Customizer.RCompareVariableNumerically.notEqual"));
	operationChoice.addItem(IAResourceBundle.getValue("Designer.Customizer.RCompareVariableNumerically.lessThan"));
	operationChoice.addItem(IAResourceBundle.getValue("Designer.Customizer.RCompareVariableNumerically.lessThanOrEquals"));
	operationChoice.addItem(IAResourceBundle.getValue("Designer.Customizer.RCompareVariableNumerically.greaterThan"));
	operationChoice.addItem(IAResourceBundle.getValue("Designer.Customizer.RCompareVariableNumerically.greaterThanOrEquals"));
    }

    /**
     * Get values from associated rule, set display fields properly.
     */
    @Override
    public void setup () {
	// The cast requires getRule() to hold a CompareVariableNumerically.
	rule = (CompareVariableNumerically)getRule();

	// operation
	if (rule.getOperation().equalsIgnoreCase("equal to")) {
	    operationChoice.setSelectedIndex(0);
	} else if (rule.getOperation().equalsIgnoreCase("not equal to")) {
	    operationChoice.setSelectedIndex(1);
	} else if (rule.getOperation().equalsIgnoreCase("less than")) {
	    operationChoice.setSelectedIndex(2);
	} else if (rule.getOperation().equalsIgnoreCase("less than or equals")) {
	    operationChoice.setSelectedIndex(3);
	} else if (rule.getOperation().equalsIgnoreCase("greater than")) {
	    operationChoice.setSelectedIndex(4);
	} else if (rule.getOperation().equalsIgnoreCase("greater than or equals")) {
	    operationChoice.setSelectedIndex(5);
	} else {
	    operationChoice.setSelectedIndex(5);
	}

	// operand one
	String operandOne = rule.getOperandOne();
	// A null, empty or whitespace-only operand such as "  " shows noOperandText in blue; a real
	// value is shown in the normal text color.
	if (operandOne == null || operandOne.trim().equals("")) {
	    operandOneField.setText(noOperandText);
	    operandOneField.setForeground(Color.blue);
	} else {
	    operandOneField.setText(operandOne);
	    operandOneField.setForeground(DesignerColors.getTextColor());
	}

	// operand two
	String operandTwo = rule.getOperandTwo();
	if (operandTwo == null || operandTwo.trim().equals("")) {
	    operandTwoField.setText(noOperandText);
	    operandTwoField.setForeground(Color.blue);
	} else {
	    operandTwoField.setText(operandTwo);
	    operandTwoField.setForeground(DesignerColors.getTextColor());
	}

    }


    /**
     * One of the operand fields has changed; mark the rule dirty
     * and pass the new value in the field on to the rule.
     */
    @Override
    public void textActionPerformed (ZGSimpleTextEvent textChanged) {
	// The rule is fetched below if still unset, because a text event can arrive before setup has
	// run.
	Component comp = (Component)textChanged.getSource();

	// get the rule if we don't have it yet
	if (rule == null)
	    rule = (CompareVariableNumerically)getRule();

	// For either operand field the rule is marked dirty and the field's full current text is sent
	// as the new value with a null old value. The color then returns to normal text, ending the
	// blue placeholder look once the user edits.
	if (comp == operandOneField) {
	    FileExtensions.getInstance().setRuleDirty(this.rule);
	    firePropertyChange(rule, "operandOne", null, operandOneField.getText());
	    operandOneField.setForeground(DesignerColors.getTextColor());
	} else if (comp == operandTwoField) {
	    FileExtensions.getInstance().setRuleDirty(this.rule);
	    firePropertyChange(rule, "operandTwo", null, operandTwoField.getText());
	    operandTwoField.setForeground(DesignerColors.getTextColor());
	} 

    }

    @Override
    public void itemStateChanged(ItemEvent e) {
	// Like textActionPerformed, this fetches the rule first when setup has not yet assigned it.
	Component comp = (Component)e.getSource();
	String operation;

	// get the rule if we don't have it yet
	if (rule == null)
	    rule = (CompareVariableNumerically)getRule();

	if (comp == operationChoice) {
	    // Inverse of the mapping in setup: index 3 becomes "less than or equals", and any index
	    // outside 0 to 5 falls to "greater than or equals", the same fallback setup uses.
	    switch(operationChoice.getSelectedIndex()) {
	    case 0: operation = "equal to";
		break;
	    case 1: operation = "not equal to";
		break;
	    case 2: operation = "less than";
		break;
	    case 3: operation = "less than or equals";
		break;
	    case 4: operation = "greater than";
		break;
	    case 5: operation = "greater than or equals";
		break;
	    default: operation = "greater than or equals";
		break;
	    }
	    // The rule receives the operation as a string, not as the combo index.
	    firePropertyChange(rule, "operation", null, operation);
	} 
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener l) {
	if (this.propertyChangeSupport != null)
	    this.propertyChangeSupport.addPropertyChangeListener(l);
    } 


    @Override
    public void removePropertyChangeListener(PropertyChangeListener l) {
	if (this.propertyChangeSupport != null)
	    this.propertyChangeSupport.removePropertyChangeListener(l);
    }


}
