/*
 * Edits the settings of an i5OSQueryRAIR action through a form with a comment field, four
 * check-box-gated rows (product name, component name, component version with a comparison combo,
 * and feature name), and two variable-name fields. The constructor builds the components, lays
 * them out and attaches listeners, in that order. Each listener forwards the new text, check state
 * or combo index to the controller, which setup creates from getAction(). The controller then
 * drives the form back through the i5OSQueryRAIRView setters and the show/hide error methods, so
 * the form holds no validation logic of its own.
 */
package com.zerog.ia.designer.iseries;

import com.zerog.ia.designer.customizers.ActionDashboard;
import com.zerog.ia.installer.iseries.i5OSQueryRAIR;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import unnamed.DashboardCheckBox;
import unnamed.DashboardComboBox;
import unnamed.DashboardLabel;
import unnamed.DashboardTextField;
import unnamed.DesignerColors;
import unnamed.DesignerFonts;
import unnamed.FillerComponent;
import unnamed.GridBagDefaults;
import unnamed.Localizer;
import unnamed.PanelStyler;
import unnamed.TextChangeEvent;
import unnamed.TextChangeListener;

/**
 * This class is the dashboard for the i5OSQueryRAIR action.
 */
public class i5OSQueryRAIRDashboard extends ActionDashboard
    implements i5OSQueryRAIRView {

	// NLS_NOTE_START
	public static String noCommentSpecified = Localizer.getString("Designer.Dashboard.iseries.I5OSQueryRAIR.noCommentSpecified");
	public static String noProductNameSpecified = Localizer.getString("Designer.Dashboard.iseries.I5OSQueryRAIR.noProductNameSpecified");
	public static String noComponentNameSpecified = Localizer.getString("Designer.Dashboard.iseries.I5OSQueryRAIR.noComponentNameSpecified");
	public static String noComponentVersionSpecified = Localizer.getString("Designer.Dashboard.iseries.I5OSQueryRAIR.noComponentVersionSpecified");
	public static String noFeatureNameSpecified = Localizer.getString("Designer.Dashboard.iseries.I5OSQueryRAIR.noFeatureNameSpecified");
	/**
	 * Both variable fields show this one message when highlighted, so the two errors look the same
	 * on screen.
	 */
	public static String noVariableSpecified = Localizer.getString("Designer.Dashboard.iseries.I5OSQueryRAIR.noVariableSpecified");
	//NLS_NOTE_END

	//NLS_NOTE_START
	private static final String [] comparisonOperators = {Localizer.getString("Designer.Dashboard.iseries.I5OSQueryRAIR.lowerThan"),
				  Localizer.getString("Designer.Dashboard.iseries.I5OSQueryRAIR.lowerOrEqualTo"),
				  Localizer.getString("Designer.Dashboard.iseries.I5OSQueryRAIR.equalTo"),
				  Localizer.getString("Designer.Dashboard.iseries.I5OSQueryRAIR.higherOrEqualTo"),
				  Localizer.getString("Designer.Dashboard.iseries.I5OSQueryRAIR.higherThan")};
	// NLS_NOTE_END


	private DashboardTextField productNameField;
	private DashboardTextField componentNameField;
	private DashboardTextField componentVersionField;
	private DashboardTextField featureNameField;
	private DashboardTextField countVariableField;
	private DashboardTextField instancesVariableField;
	private DashboardTextField commentField;
	/**
	 * Each check box belongs to the text field on the same row; the setXxxEnabled methods below
	 * set the box and the field together.
	 */
	private DashboardCheckBox productNameCheckBox;
	private DashboardCheckBox componentNameCheckBox;
	private DashboardCheckBox componentVersionCheckBox;
	private DashboardCheckBox featureNameCheckBox;

	private DashboardLabel commentLabel;
	private DashboardLabel componentLabel;
	private DashboardLabel variablesLabel;
	private DashboardLabel countVariableLabel;
	private DashboardLabel instancesVariableLabel;

	/**
	 * Its items are added in comparisonOperators order, so index 0 is lowerThan and index 4 is
	 * higherThan; the controller receives only the index, and reordering the array would change
	 * what every index means.
	 */
	private DashboardComboBox compareCombo;

	/**
	 * This stays null until setup runs. The listeners call it with no null check, so setup must
	 * run before any field, box or combo event fires.
	 */
	public i5OSQueryRAIRController controller = null;

/**
 * The constructor.
 */
public i5OSQueryRAIRDashboard() {
	// Binds this dashboard to the i5OSQueryRAIR action class through ActionDashboard.
	super(i5OSQueryRAIR.ACTION_CLASS);
	setFont(DesignerFonts.defaultFont);
	// Components must exist before layoutComponents and addListeners run, because both dereference
	// the fields directly.
	createComponents();
	layoutComponents();
	addListeners();
	// Styling comes last so it reaches every component already placed on contentPanel.
	PanelStyler.apply(super.contentPanel);
}

/**
 * Create all components
 */
private void createComponents() {
	productNameField = new DashboardTextField();
	componentNameField = new DashboardTextField();
	componentVersionField = new DashboardTextField();
	featureNameField = new DashboardTextField();
	countVariableField = new DashboardTextField();
	instancesVariableField = new DashboardTextField();
	commentField = new DashboardTextField();

	// NLS_NOTE_START
	productNameCheckBox = new DashboardCheckBox(Localizer.getString("Designer.Dashboard.iseries.I5OSQueryRAIR.compareProductName"));
	componentNameCheckBox = new DashboardCheckBox(Localizer.getString("Designer.Dashboard.iseries.I5OSQueryRAIR.compareComponentName"));
	componentVersionCheckBox = new DashboardCheckBox(Localizer.getString("Designer.Dashboard.iseries.I5OSQueryRAIR.compareComponentVersion"));
	featureNameCheckBox = new DashboardCheckBox(Localizer.getString("Designer.Dashboard.iseries.I5OSQueryRAIR.compareFeatureName"));

	commentLabel = new DashboardLabel(Localizer.getString("Designer.Dashboard.iseries.I5OSQueryRAIR.comment"));
	componentLabel = new DashboardLabel(Localizer.getString("Designer.Dashboard.iseries.I5OSQueryRAIR.component"));
	variablesLabel = new DashboardLabel(Localizer.getString("Designer.Dashboard.iseries.I5OSQueryRAIR.variables"));
	countVariableLabel = new DashboardLabel(Localizer.getString("Designer.Dashboard.iseries.I5OSQueryRAIR.countVar"));
	instancesVariableLabel = new DashboardLabel(Localizer.getString("Designer.Dashboard.iseries.I5OSQueryRAIR.instancesVar"));
	// NLS_NOTE_END

	compareCombo = new DashboardComboBox();

	// Adding items in array order keeps each combo index equal to its array index, which is the
	// mapping setCompareIndex and compareIndexChanged depend on.
	for (int i=0; i<comparisonOperators.length; i++){
		compareCombo.addItem(comparisonOperators[i]);
	}
}

/**
 * Lays out the components
 */
private void layoutComponents() {

	GridBagConstraints gbc;
	Insets insets;
	// Each section increments row after placing its cells. The comment is row 0, the component
	// label row 1, product to feature rows 2 to 5, the variables label row 6, count and instances
	// rows 7 and 8, and the filler row 9.
	int row = 0;
	gbc = GridBagDefaults.constraints;

	//comment
	super.contentPanel.addComponent(commentLabel,0,row,1,1,GridBagConstraints.NONE,new Insets(10,10,0,0),GridBagConstraints.WEST,0.0,0.0);
	gbc = GridBagDefaults.constraints;
	gbc = GridBagDefaults.constraints;
	insets = new Insets(10,5,0,10);
	gbc = GridBagDefaults.constraints;
	// Starting at column 1 and spanning the rest of the row with weightx 1.0, the field takes up
	// all extra width.
	super.contentPanel.addComponent(commentField,1,row,GridBagConstraints.REMAINDER,1,GridBagConstraints.HORIZONTAL,insets,GridBagConstraints.WEST,1.0,0.0);
	row++;

	// Component to check
	gbc = GridBagDefaults.constraints;
	// The label sits alone on its row. The check boxes below use a left inset of 30 instead of 10,
	// so they appear indented under it.
	super.contentPanel.addComponent(componentLabel,0,row,1,1,GridBagConstraints.NONE,new Insets(10,10,0,0),GridBagConstraints.WEST,0.0,0.0);
	row++;

	// OS Product
	gbc = GridBagDefaults.constraints;
	super.contentPanel.addComponent(productNameCheckBox,0,row,1,1,GridBagConstraints.NONE,new Insets(3,30,0,0),GridBagConstraints.WEST,0.0,0.0);
	gbc = GridBagDefaults.constraints;
	gbc = GridBagDefaults.constraints;
	insets = new Insets(3,5,0,10);
	gbc = GridBagDefaults.constraints;
	super.contentPanel.addComponent(productNameField,1,row,GridBagConstraints.REMAINDER,1,GridBagConstraints.HORIZONTAL,insets,GridBagConstraints.WEST,1.0,0.0);
	row++;


	// Component Name
	gbc = GridBagDefaults.constraints;
	super.contentPanel.addComponent(componentNameCheckBox,0,row,1,1,GridBagConstraints.NONE,new Insets(3,30,0,0),GridBagConstraints.WEST,0.0,0.0);
	gbc = GridBagDefaults.constraints;
	gbc = GridBagDefaults.constraints;
	insets = new Insets(3,5,0,10);
	gbc = GridBagDefaults.constraints;
	super.contentPanel.addComponent(componentNameField,1,row,GridBagConstraints.REMAINDER,1,GridBagConstraints.HORIZONTAL,insets,GridBagConstraints.WEST,1.0,0.0);
	row++;


	// Component Version
	gbc = GridBagDefaults.constraints;
	super.contentPanel.addComponent(componentVersionCheckBox,0,row,1,1,GridBagConstraints.NONE,new Insets(3,30,0,0),GridBagConstraints.WEST,0.0,0.0);
	gbc = GridBagDefaults.constraints;
	gbc = GridBagDefaults.constraints;
	insets = new Insets(3,5,0,0);
	gbc = GridBagDefaults.constraints;
	// Only the version row uses three columns: check box in column 0, the fixed-width combo in
	// column 1, and the stretching field in column 2. The other rows start their fields at column
	// 1, so those fields line up under the combo.
	super.contentPanel.addComponent(compareCombo,1,row,1,1,GridBagConstraints.NONE,insets,GridBagConstraints.WEST,0.0,0.0);
	gbc = GridBagDefaults.constraints;
	gbc = GridBagDefaults.constraints;
	insets = new Insets(3,5,0,10);
	gbc = GridBagDefaults.constraints;
	super.contentPanel.addComponent(componentVersionField,2,row,GridBagConstraints.REMAINDER,1,GridBagConstraints.HORIZONTAL,insets,GridBagConstraints.WEST,1.0,0.0);
	row++;


	// Feature Name
	gbc = GridBagDefaults.constraints;
	super.contentPanel.addComponent(featureNameCheckBox,0,row,1,1,GridBagConstraints.NONE,new Insets(3,30,0,0),GridBagConstraints.WEST,0.0,0.0);
	gbc = GridBagDefaults.constraints;
	gbc = GridBagDefaults.constraints;
	insets = new Insets(3,5,0,10);
	gbc = GridBagDefaults.constraints;
	super.contentPanel.addComponent(featureNameField,1,row,GridBagConstraints.REMAINDER,1,GridBagConstraints.HORIZONTAL,insets,GridBagConstraints.WEST,1.0,0.0);
	row++;


	// VARIABLES

	gbc = GridBagDefaults.constraints;
	gbc = GridBagDefaults.constraints;
	insets = new Insets(10,10,0,10);
	gbc = GridBagDefaults.constraints;
	// Spans the whole row so the heading is not squeezed into column 0's width.
	super.contentPanel.addComponent(variablesLabel,0,row,GridBagConstraints.REMAINDER,1,GridBagConstraints.NONE,insets,GridBagConstraints.WEST,0.0,0.0);
	row++;

	// Count Variable
	gbc = GridBagDefaults.constraints;
	super.contentPanel.addComponent(countVariableLabel,0,row,1,1,GridBagConstraints.NONE,new Insets(3,30,0,0),GridBagConstraints.WEST,0.0,0.0);
	gbc = GridBagDefaults.constraints;
	gbc = GridBagDefaults.constraints;
	insets = new Insets(3,5,0,10);
	gbc = GridBagDefaults.constraints;
	super.contentPanel.addComponent(countVariableField,1,row,GridBagConstraints.REMAINDER,1,GridBagConstraints.HORIZONTAL,insets,GridBagConstraints.WEST,1.0,0.0);
	row++;

	// Instances Variable
	gbc = GridBagDefaults.constraints;
	// The top inset is 5 rather than the 3 used on the other rows, which leaves a slightly larger
	// gap above the last row.
	super.contentPanel.addComponent(instancesVariableLabel,0,row,1,1,GridBagConstraints.NONE,new Insets(5,30,0,0),GridBagConstraints.WEST,0.0,0.0);
	gbc = GridBagDefaults.constraints;
	gbc = GridBagDefaults.constraints;
	insets = new Insets(5,5,0,10);
	gbc = GridBagDefaults.constraints;
	super.contentPanel.addComponent(instancesVariableField,1,row,GridBagConstraints.REMAINDER,1,GridBagConstraints.HORIZONTAL,insets,GridBagConstraints.WEST,1.0,0.0);

	row++;

	// Filler
	gbc = GridBagDefaults.constraints;
	// The filler takes every remaining row and column with weight 1.0 both ways and absorbs the
	// leftover space, which keeps the real rows packed at the top.
	super.contentPanel.addComponent(new FillerComponent(),0,row,GridBagConstraints.REMAINDER,GridBagConstraints.REMAINDER,GridBagConstraints.BOTH,new Insets(10,0,0,0),GridBagConstraints.CENTER,1.0,1.0);

}

/**
 * Sets the text of the field and shows it in the error color.
 *
 * @param field the text field
 * @param text the text to show
 */
private void setHighlightedText(DashboardTextField field, String text) {
	// The message replaces whatever the field held. clearHighlight only resets the color, so
	// putting back real text is up to the caller.
	field.setText(text);
	field.setForeground(DesignerColors.getErrorForeground() );
}

/**
 * Shows the field in the default color.
 *
 * @param field the text field
 */
private void clearHighlight(DashboardTextField field) {
	field.setForeground(DesignerColors.getDefaultForeground() );
}

/**
 * Adds all required listeners
 */
private void addListeners() {

	// COMMENT FIELD
	commentField.addTextChangeListener(new TextChangeListener() {
		public void textChanged(TextChangeEvent event) {
			// Each text listener sends the field's whole current text, not just the change, so the
			// controller always sees the full value.
			controller.commentChanged(getCommentField().getText());
		}
	});

	// Product name field
	productNameField.addTextChangeListener(new TextChangeListener() {
		public void textChanged(TextChangeEvent event) {
			controller.productNameChanged(getProductNameField().getText());
		}
	});


	// Component name field
	componentNameField.addTextChangeListener(new TextChangeListener() {
		public void textChanged(TextChangeEvent event) {
			controller.componentNameChanged(getComponentNameField().getText());
		}
	});


	// Component version field
	componentVersionField.addTextChangeListener(new TextChangeListener() {
		public void textChanged(TextChangeEvent event) {
			controller.componentVersionChanged(getComponentVersionField().getText());
		}
	});


	// Feature name field
	featureNameField.addTextChangeListener(new TextChangeListener() {
		public void textChanged(TextChangeEvent event) {
			controller.featureNameChanged(getFeatureNameField().getText());
		}
	});


	// ----- Changes in variables
	countVariableField.addTextChangeListener(new TextChangeListener() {
		public void textChanged(TextChangeEvent event) {
			controller.countVariableChanged(getCountVariableField().getText());
		}
	});

	instancesVariableField.addTextChangeListener(new TextChangeListener() {
		public void textChanged(TextChangeEvent event) {
			controller.instancesVariableChanged (getInstancesVariableField().getText());
		}
	});


	// Listeners for the four check boxes. If unchecked, a text field is grayed.

	// productNameCheckBox
	productNameCheckBox.addActionListener( new ActionListener() {
	public void actionPerformed(ActionEvent e) {
		// The check box listeners only report the new state. The paired field is grayed or enabled
		// only when the controller calls the matching setXxxEnabled method.
		controller.productNameCheckChanged(getProductNameCheckBox().isSelected());
	}
	});

	// componentNameCheckBox
	componentNameCheckBox.addActionListener( new ActionListener() {
	public void actionPerformed(ActionEvent e) {
		controller.componentNameCheckChanged(getComponentNameCheckBox().isSelected());
	}
	});


	// componentVersionCheckBox
	componentVersionCheckBox.addActionListener( new ActionListener() {
	public void actionPerformed(ActionEvent e) {
		controller.componentVersionCheckChanged(getComponentVersionCheckBox().isSelected());
	}
	});


	// featureNameCheckBox
	featureNameCheckBox.addActionListener( new ActionListener() {
	public void actionPerformed(ActionEvent e) {
		controller.featureNameCheckChanged(getFeatureNameCheckBox().isSelected());
	}
	});


	// compareCombo
	compareCombo.addItemListener( new ItemListener() {
		public void itemStateChanged(ItemEvent e) {
			// The listener does not filter by ItemEvent state, so every item event, including
			// deselection, forwards whatever index is selected at that moment.
			controller.compareIndexChanged(getCompareCombo().getSelectedIndex());
		}
	});
}

public void setup() {
	// The controller is assigned before initialize runs, so any listener events raised while
	// initialize drives the setters find it already set.
	controller = new i5OSQueryRAIRController( (i5OSQueryRAIR)getAction() , this);
	controller.initialize();
}

// accessor methods
// see interface for documentation
// -------------------------------------------------------------------

public void setComment(String comment) {
	commentField.setText(comment);
}

/**
 * A JCheckBox does not fire ActionEvents on setSelected, so syncing the box here does not echo
 * back to the controller through the check box listeners.
 */
public void setComponentNameEnabled(boolean enabled) {
	componentNameCheckBox.setSelected(enabled);
	componentNameField.setEnabled(enabled);
}

/**
 * Unlike the other rows, disabling the version row also disables the comparison combo.
 */
public void setComponentVersionEnabled(boolean enabled) {
	componentVersionCheckBox.setSelected(enabled);
	compareCombo.setEnabled(enabled);
	componentVersionField.setEnabled(enabled);
}

public void setFeatureNameEnabled(boolean enabled) {
	featureNameCheckBox.setSelected(enabled);
	featureNameField.setEnabled(enabled);
}

public void setProductNameEnabled(boolean enabled) {
	productNameCheckBox.setSelected(enabled);
	productNameField.setEnabled(enabled);
}

/**
 * If this changes the selection, the combo raises item events, which go back to the controller
 * through compareIndexChanged.
 */
public void setCompareIndex(int index) {
	compareCombo.setSelectedIndex(index);
}

public void setComponentName(String name) {
	componentNameField.setText(name);
}

public void setComponentVersion(String version) {
	componentVersionField.setText(version);
}

public void setCountVariable(String variable) {
	countVariableField.setText(variable);
}

public void setFeatureName(String name) {
	featureNameField.setText(name);
}

public void setInstancesVariable(String variable) {
	instancesVariableField.setText(variable);
}

public void setProductName(String name) {
	productNameField.setText(name);
}

/**
 * Each show method writes its row's "not specified" message in the error color, and the matching
 * hide method restores only the default color.
 */
public void showComponentNameError() {
	setHighlightedText(componentNameField,
			noComponentNameSpecified);
}

public void hideComponentNameError() {
	clearHighlight(componentNameField);
}

public void showComponentVersionError() {
	setHighlightedText(componentVersionField,
			noComponentVersionSpecified);
}

public void hideComponentVersionError() {
	clearHighlight(componentVersionField);
}

public void showCountVariableError() {
	setHighlightedText(countVariableField,
			noVariableSpecified);
}

public void hideCountVariableError() {
	clearHighlight(countVariableField);
}

public void showFeatureNameError() {
	setHighlightedText(featureNameField,
			noFeatureNameSpecified);
}

public void hideFeatureNameError() {
	clearHighlight(featureNameField);
}

/**
 * Uses the same noVariableSpecified text as showCountVariableError.
 */
public void showInstancesVariableError() {
	setHighlightedText(instancesVariableField,
			noVariableSpecified);
}

public void hideInstancesVariableError() {
	clearHighlight(instancesVariableField);
}

public void showProductNameError() {
	setHighlightedText(productNameField,
			noProductNameSpecified);
}

public void hideProductNameError() {
	clearHighlight(productNameField);
}

// Getters
//-------------------------------------------------------------------

private DashboardTextField getCommentField() {
	// The private getters exist only for the anonymous listeners in addListeners, which read the
	// current value through them.
	return commentField;
}

private DashboardTextField getProductNameField() {
	return productNameField;
}

private DashboardTextField getComponentNameField() {
	return componentNameField;
}

private DashboardTextField getComponentVersionField() {
	return componentVersionField;
}

private DashboardTextField getFeatureNameField() {
	return featureNameField;
}

private DashboardTextField getCountVariableField() {
	return countVariableField;
}

private DashboardTextField getInstancesVariableField() {
	return instancesVariableField;
}

private DashboardCheckBox getProductNameCheckBox() {
	return productNameCheckBox;
}

private DashboardCheckBox getComponentNameCheckBox() {
	return componentNameCheckBox;
}

private DashboardCheckBox getComponentVersionCheckBox() {
	return componentVersionCheckBox;
}

private DashboardCheckBox getFeatureNameCheckBox() {
	return featureNameCheckBox;
}

private DashboardComboBox getCompareCombo() {
	return compareCombo;
}

}
