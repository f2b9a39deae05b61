/*
 * Builds and serves the designer panel for editing an i5OSQueryRAIR action: a comment, four
 * optional match criteria (product name, component name, component version with a comparison mode,
 * feature name) each gated by a check box, and two result variable names. The constructor creates
 * the widgets, places them on a grid and attaches listeners, while setup builds the controller
 * from the current action and asks it to fill the view. From then on, user edits go from the
 * listeners to the controller, and the controller writes back through the set, is and notify
 * methods. The controller field stays null until setup runs, so setup must come before any user
 * event reaches a listener. Validation feedback is shown inside the offending field by writing
 * warning text there in red.
 */
package com.zerog.ia.designer.iseries;

import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;

import com.zerog.ia.designer.customizers.ActionDashboard;
import com.zerog.ia.installer.iseries.i5OSQueryRAIR;
import com.zerog.util.IAResourceBundle;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import unnamed.DesignerColors;
import unnamed.DesignerFonts;
import unnamed.SimpleTextListener;
import unnamed.PanelStyler;
import unnamed.ThemedLabel;
import unnamed.ThemedCheckBox;
import unnamed.ThemedComboBox;
import unnamed.Spacer;
import unnamed.ValidatedTextField;

/**
 * The view <code>i5OSQueryRAIRDashboard</code>, paint product, component, feature and variables text fields to specify whether the
 * action should be performed and what value these attributes should match.  
 *
 */
public class i5OSQueryRAIRDashboard extends ActionDashboard implements i5OSQueryRAIRView
{
	/**
	 * Localized warning strings that notifyXxxNotSpecified writes into the matching field. They
	 * are public and static, so other code can read or reassign them.
	 */
	public static String NO_COMMENT_SPECIFIED_WARNING = IAResourceBundle.getValue("Designer.Dashboard.iseries.I5OSQueryRAIR.noCommentSpecified");
	public static String NO_PRODUCT_NAME_SPECIFIED_WARNING = IAResourceBundle.getValue("Designer.Dashboard.iseries.I5OSQueryRAIR.noProductNameSpecified");
	public static String NO_COMPONENT_NAME_SPECIFIED_WARNING = IAResourceBundle.getValue("Designer.Dashboard.iseries.I5OSQueryRAIR.noComponentNameSpecified");
	public static String NO_COMPONENT_VERSION_SPECIFIED_WARNING = IAResourceBundle.getValue("Designer.Dashboard.iseries.I5OSQueryRAIR.noComponentVersionSpecified");
	public static String NO_FEATURE_NAME_SPECIFIED_WARNING = IAResourceBundle.getValue("Designer.Dashboard.iseries.I5OSQueryRAIR.noFeatureNameSpecified");
	/**
	 * One message shared by both variable fields, since the count and instances fields report the
	 * same warning text.
	 */
	public static String NO_VARIABLE_SPECIFIED_WARNING = IAResourceBundle.getValue("Designer.Dashboard.iseries.I5OSQueryRAIR.noVariableSpecified");
	
	/**
	 * Five localized comparison labels, from lower-than through higher-than. Their order fixes the
	 * index the combo reports and accepts, e.g. index 2 is the equal-to label and index 4 is
	 * higher-than.
	 */
	private static final String[] compareModeLabels = {IAResourceBundle.getValue("Designer.Dashboard.iseries.I5OSQueryRAIR.lowerThan"), IAResourceBundle.getValue("Designer.Dashboard.iseries.I5OSQueryRAIR.lowerOrEqualTo"), IAResourceBundle.getValue("Designer.Dashboard.iseries.I5OSQueryRAIR.equalTo"), IAResourceBundle.getValue("Designer.Dashboard.iseries.I5OSQueryRAIR.higherOrEqualTo"),IAResourceBundle.getValue("Designer.Dashboard.iseries.I5OSQueryRAIR.higherThan") };
	
	/**
	 * Text inputs for each attribute. getText on these fields is what the view getters return,
	 * including any warning text currently shown.
	 */
	private ValidatedTextField productNameField;
	private ValidatedTextField componentNameField;
	private ValidatedTextField componentVersionField;
	private ValidatedTextField featureNameField;
	private ValidatedTextField countVariableField;
	private ValidatedTextField instancesVariableField;
	private ValidatedTextField commentField;

	/**
	 * Check boxes that switch each match criterion on or off. setCompareXxx keeps each box in step
	 * with the enabled state of its field.
	 */
	private ThemedCheckBox compareProductNameCheckBox;
	private ThemedCheckBox compareComponentNameCheckBox;
	private ThemedCheckBox compareComponentVersionCheckBox;
	private ThemedCheckBox compareFeatureNameCheckBox;
	
	private ThemedLabel commentLabel;
	private ThemedLabel componentLabel;
	private ThemedLabel variablesLabel;
	private ThemedLabel countVariableLabel;
	private ThemedLabel instancesVariableLabel;

	/**
	 * Holds the compareModeLabels entries in order. Its selected index is the version comparison
	 * mode exchanged with the controller.
	 */
	private ThemedComboBox compareVersionModeCombo;		
	
	/**
	 * Created in setup with the action and this view, and dereferenced by every listener in
	 * addListeners.
	 */
	public i5OSQueryRAIRController controller = null;
	
	/**
	 * Class constructor
	 */
	public i5OSQueryRAIRDashboard() 
	{
		// The steps must run in this order. Fields must exist before layoutFields places them and
		// before addListeners attaches to them, and applyLayout runs last so it sees every
		// component already added to panel.
		super(i5OSQueryRAIR.DESCRIPTION);
		setFont(DesignerFonts.defaultFont);
		createFields();
		layoutFields();
		addListeners();	
		PanelStyler.apply(panel);
	}
	/**
	 * Instantiates every widget and label so that layoutFields and addListeners can use them, and
	 * fills the combo with the comparison labels.
	 */
	private void createFields() 
	{
		productNameField = new ValidatedTextField();
		componentNameField = new ValidatedTextField();
		componentVersionField = new ValidatedTextField();
		featureNameField = new ValidatedTextField();
		countVariableField = new ValidatedTextField();
		instancesVariableField = new ValidatedTextField();
		commentField = new ValidatedTextField();
		
		compareProductNameCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("Designer.Dashboard.iseries.I5OSQueryRAIR.compareProductName"));
		compareComponentNameCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("Designer.Dashboard.iseries.I5OSQueryRAIR.compareComponentName"));
		compareComponentVersionCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("Designer.Dashboard.iseries.I5OSQueryRAIR.compareComponentVersion"));
		compareFeatureNameCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("Designer.Dashboard.iseries.I5OSQueryRAIR.compareFeatureName"));
		commentLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Dashboard.iseries.I5OSQueryRAIR.comment"));
		componentLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Dashboard.iseries.I5OSQueryRAIR.component"));
		variablesLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Dashboard.iseries.I5OSQueryRAIR.variables"));
		countVariableLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Dashboard.iseries.I5OSQueryRAIR.countVar"));
		instancesVariableLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Dashboard.iseries.I5OSQueryRAIR.instancesVar"));
		compareVersionModeCombo = new ThemedComboBox();
		// Adds the labels in array order, so the combo index equals the array index.
		for (int i=0; i<compareModeLabels.length; i++) 
		{
			compareVersionModeCombo.addItem (compareModeLabels[i]);
		}	
	}
	
	/**
	 * Places components on panel with arguments that read as column, row, width, height, fill,
	 * insets, anchor, x weight and y weight. The rows run: comment 0, component heading 1, product
	 * 2, component name 3, version 4, feature 5, variables heading 6, count 7, instances 8, spacer
	 * 9.
	 */
	private void layoutFields() 
	{
		// Advanced after each row so that rows can be added or reordered without renumbering the
		// later ones.
		int row = 0;
		panel.add(commentLabel, 0, row, 1, 1, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
		// A width of 0 equals GridBagConstraints.REMAINDER, so the field spans to the end of the
		// row, and the x weight of 1.0 lets it absorb extra horizontal width.
		panel.add(commentField, 1, row, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 10), GridBagConstraints.WEST, 1.0, 0.0);
		++row;
		
		panel.add(componentLabel, 0, row, 1, 1, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
		++row;
		
		// A left inset of 30 indents the criterion rows under the heading label, whose inset is
		// 10.
		panel.add(compareProductNameCheckBox, 0, row, 1, 1, GridBagConstraints.NONE, new Insets(3, 30, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
		panel.add(productNameField, 1, row, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(3, 5, 0, 10), GridBagConstraints.WEST, 1.0, 0.0);
		++row;
		panel.add(compareComponentNameCheckBox, 0, row, 1, 1, GridBagConstraints.NONE, new Insets(3, 30, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
		panel.add(componentNameField, 1, row, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(3, 5, 0, 10), GridBagConstraints.WEST, 1.0, 0.0);
		++row;
		panel.add(compareComponentVersionCheckBox, 0, row, 1, 1, GridBagConstraints.NONE, new Insets(3, 30, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
		// The version row is the only three-column row: check box in column 0, comparison combo in
		// column 1 at its natural size, and the text field in column 2 taking the rest.
		panel.add(compareVersionModeCombo, 1, row, 1, 1, GridBagConstraints.NONE, new Insets(3, 5, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
		panel.add(componentVersionField, 2, row, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(3, 5, 0, 10), GridBagConstraints.WEST, 1.0, 0.0);
		++row;
		panel.add(compareFeatureNameCheckBox, 0, row, 1, 1, GridBagConstraints.NONE, new Insets(3, 30, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
		panel.add(featureNameField, 1, row, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(3, 5, 0, 10), GridBagConstraints.WEST, 1.0, 0.0);
		++row;
		
		// The heading spans the whole row, with no weight, so it stays left-aligned above the two
		// variable rows.
		panel.add(variablesLabel, 0, row, 0, 1, GridBagConstraints.NONE, new Insets(10,10, 0, 10), GridBagConstraints.WEST, 0.0, 0.0);
		++row;
		
		panel.add(countVariableLabel, 0, row, 1, 1, GridBagConstraints.NONE, new Insets(3, 30, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
		panel.add(countVariableField, 1, row, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(3, 5, 0, 10), GridBagConstraints.WEST, 1.0, 0.0);
		++row;
		// This row uses a top inset of 5 rather than the 3 used on the other indented rows,
		// leaving a little more space between the two variable rows.
		panel.add(instancesVariableLabel, 0, row, 1, 1, GridBagConstraints.NONE, new Insets(5, 30, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
		panel.add(instancesVariableField, 1, row, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 10), GridBagConstraints.WEST, 1.0, 0.0);
		++row;
		// The last cell spans the remaining width and height with both weights at 1.0. It takes
		// all leftover space, so the rows above stay packed at the top-left instead of spreading
		// out.
		panel.add(new Spacer(), 0, row, 0, 0, GridBagConstraints.BOTH, new Insets(10, 0, 0, 0), GridBagConstraints.CENTER, 1.0, 1.0);

	}
	
	/**
	 * Add an error message to the given field
	 * @param field the field to add the error message
	 * @param text the error message to be added
	 */
	private void setWarningText(ValidatedTextField field, String text) 
	{
		// The warning replaces the field's content. Until the user or controller sets new text,
		// the matching getter returns the warning string, not user data.
		field.setText(text);
		// The red color is the only thing the field keeps to mark the warning. clearWarningColor
		// undoes it.
		field.setForeground(java.awt.Color.red);
	}
	
	/**
	 * Restore the normal text color of the given field
	 * @param field the field to restore
	 */
	private void clearWarningColor(ValidatedTextField field) 
	{
		// Only the color is restored; the text is left as it is, so any warning text still present
		// stays until replaced.
		field.setForeground(DesignerColors.getTextColor());
	}
	
	/**
	 * Add listeners for all fields
	 */
	private void addListeners() 
	{
		// Each text listener reads the field through its static accessor and sends the full
		// current text to the matching controller method. The view keeps no copy of its own.
		commentField.addTextListener(new SimpleTextListener() 
		{
          	@Override
          	public void textActionPerformed(ZGSimpleTextEvent e) 
          	{
          		// i5OSQueryRAIRDashboard.this is needed because plain this here refers to the
          		// anonymous listener, not the dashboard.
          		controller.commentFieldChanged(getCommentField(i5OSQueryRAIRDashboard.this).getText());
          	}	
		});
		
		productNameField.addTextListener(new SimpleTextListener() 
		{
          	@Override
          	public void textActionPerformed(ZGSimpleTextEvent e) 
          	{
        		controller.productNameFieldChanged(getProductNameField(i5OSQueryRAIRDashboard.this).getText());
          	}	
		});
		
		componentNameField.addTextListener(new SimpleTextListener() 
		{
          	@Override
          	public void textActionPerformed(ZGSimpleTextEvent e) 
          	{
          		controller.componentNameFieldChanged(getComponentNameField(i5OSQueryRAIRDashboard.this).getText());
          	}	
		});
		
		componentVersionField.addTextListener(new SimpleTextListener() 
		{
          	@Override
          	public void textActionPerformed(ZGSimpleTextEvent e) 
          	{
          		controller.componentVersionFieldChanged(getComponentVersionField(i5OSQueryRAIRDashboard.this).getText());
          	}	
		});
		
		featureNameField.addTextListener(new SimpleTextListener() 
		{
          	@Override
          	public void textActionPerformed(ZGSimpleTextEvent e) 
          	{
          		controller.featureNameFieldChanged(getFeatureNameField(i5OSQueryRAIRDashboard.this).getText());
          	}	
		});
		
		countVariableField.addTextListener(new SimpleTextListener() 
		{
          	@Override
          	public void textActionPerformed(ZGSimpleTextEvent e) 
          	{
          		controller.countVariableFieldChanged(getCountVariableField(i5OSQueryRAIRDashboard.this).getText());
          	}	
		});
		
		instancesVariableField.addTextListener(new SimpleTextListener() 
		{
          	@Override
          	public void textActionPerformed(ZGSimpleTextEvent e)
          	{
          		controller.instancesVariableFieldChanged(getInstancesVariableField(i5OSQueryRAIRDashboard.this).getText());
          	}
		});
		
		// Check-box listeners send the box's new selection state. Enabling or disabling the paired
		// field is left to the controller, which calls setCompareXxx back.
		compareProductNameCheckBox.addActionListener(new ActionListener()
		{
			/* (non-Javadoc)
			 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
			 */
			@Override
			public void actionPerformed(ActionEvent actionEvent)
			{
				controller.compareProductNameCbChanged(getCompareProductNameCheckBox(i5OSQueryRAIRDashboard.this).isSelected());
			}
		});
		
		compareComponentNameCheckBox.addActionListener(new ActionListener()
		{
			/* (non-Javadoc)
			 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
			 */
			@Override
			public void actionPerformed(ActionEvent actionEvent)
			{
				controller.compareComponentNameCbChanged(getCompareComponentNameCheckBox(i5OSQueryRAIRDashboard.this).isSelected());
			}
		});
		
		compareComponentVersionCheckBox.addActionListener(new ActionListener()
		{
			/* (non-Javadoc)
			 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
			 */
			@Override
			public void actionPerformed(ActionEvent actionEvent)
			{
				controller.compareComponentVersionCbChanged(getCompareComponentVersionCheckBox(i5OSQueryRAIRDashboard.this).isSelected());
			}
		});
		
		compareFeatureNameCheckBox.addActionListener(new ActionListener()
		{
			/* (non-Javadoc)
			 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
			 */
			@Override
			public void actionPerformed(ActionEvent actionEvent)
			{
				controller.compareFeatureNameCbChanged(getCompareFeatureNameCheckBox(i5OSQueryRAIRDashboard.this).isSelected());
			}
		});
		
		// The combo reports its selected index, not the label text, so the controller works with
		// positions 0 to 4 in compareModeLabels order.
		compareVersionModeCombo.addItemListener(new ItemListener() 
		{
			/* (non-Javadoc)
			 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
			 */
			@Override
			public void itemStateChanged(ItemEvent arg0)
			{
				controller.compareVersionModeChanged(getCompareVersionModeCombo(i5OSQueryRAIRDashboard.this).getSelectedIndex());
			}			
		});
	}
	
	/* (non-Javadoc)
	 * @see com.zerog.ia.designer.iseries.i5OSQueryRAIRView#setup()
	 */
	@Override
	public void setup()
	{
		// Uses the action currently attached to the dashboard, cast to i5OSQueryRAIR. A new
		// controller replaces any earlier one each time setup runs.
		controller = new i5OSQueryRAIRController((i5OSQueryRAIR) getAction(), this);
		// Pulls the action's stored values into the widgets. This must follow the assignment
		// above, because updateView may call back into this view.
		controller.updateView();
	}

	/**
	 * Has an empty body, so property change events delivered here have no effect on the view.
	 */
	public void propertyChange(java.beans.PropertyChangeEvent e)
	{
	}
	
	// -------------- View's methods ------------------------
	/* (non-Javadoc)
	 * @see com.zerog.ia.designer.iseries.i5OSQueryRAIRView#getComment()
	 */
	@Override
	public String getComment()
	{
		// Returns the live field text, which may be a warning message placed by
		// notifyCommentNotSpecified.
		return commentField.getText();
	}
	
	/* (non-Javadoc)
	 * @see com.zerog.ia.designer.iseries.i5OSQueryRAIRView#setComment(java.lang.String)
	 */
	@Override
	public void setComment(String comment)
	{
		commentField.setText(comment);
	}
	
	/* (non-Javadoc)
	 * @see com.zerog.ia.designer.iseries.i5OSQueryRAIRView#setCompareComponentName(boolean)
	 */
	@Override
	public void setCompareComponentName(boolean isCompare)
	{
		// Selecting the box and enabling the field together keeps the field editable only while
		// its criterion is active. The component version setter does the same and also covers its
		// combo.
		compareComponentNameCheckBox.setSelected(isCompare);
		componentNameField.setEnabled(isCompare);
	}
	
	/* (non-Javadoc)
	 * @see com.zerog.ia.designer.iseries.i5OSQueryRAIRView#setCompareComponentVersion(boolean)
	 */
	@Override
	public void setCompareComponentVersion(boolean isCompare)
	{
		// Enables the comparison combo along with the version field, since the mode only matters
		// while version comparison is on.
		compareComponentVersionCheckBox.setSelected(isCompare);
		compareVersionModeCombo.setEnabled(isCompare);
		componentVersionField.setEnabled(isCompare);
	}
	
	/* (non-Javadoc)
	 * @see com.zerog.ia.designer.iseries.i5OSQueryRAIRView#setCompareFeatureName(boolean)
	 */
	@Override
	public void setCompareFeatureName(boolean isCompare)
	{
		compareFeatureNameCheckBox.setSelected(isCompare);
		featureNameField.setEnabled(isCompare);
	}
	
	/* (non-Javadoc)
	 * @see com.zerog.ia.designer.iseries.i5OSQueryRAIRView#setCompareProductName(boolean)
	 */
	@Override
	public void setCompareProductName(boolean isCompare)
	{
		compareProductNameCheckBox.setSelected(isCompare);
		productNameField.setEnabled(isCompare);
	}
	
	/* (non-Javadoc)
	 * @see com.zerog.ia.designer.iseries.i5OSQueryRAIRView#setCompareVersionMode(int)
	 */
	@Override
	public void setCompareVersionMode(int value)
	{
		// The value is a position in compareModeLabels, e.g. 0 selects lower-than and 3 selects
		// higher-or-equal-to.
		compareVersionModeCombo.setSelectedIndex(value);
	}
	
	/* (non-Javadoc)
	 * @see com.zerog.ia.designer.iseries.i5OSQueryRAIRView#setComponentName(java.lang.String)
	 */
	@Override
	public void setComponentName(String componentName)
	{
		componentNameField.setText(componentName);
	}
	
	/* (non-Javadoc)
	 * @see com.zerog.ia.designer.iseries.i5OSQueryRAIRView#setComponentVersion(java.lang.String)
	 */
	@Override
	public void setComponentVersion(String componentVersion)
	{
		componentVersionField.setText(componentVersion);
	}
	
	/* (non-Javadoc)
	 * @see com.zerog.ia.designer.iseries.i5OSQueryRAIRView#setCountVariable(java.lang.String)
	 */
	@Override
	public void setCountVariable(String countVariable)
	{
		countVariableField.setText(countVariable);
	}
	
	/* (non-Javadoc)
	 * @see com.zerog.ia.designer.iseries.i5OSQueryRAIRView#setFeatureName(java.lang.String)
	 */
	@Override
	public void setFeatureName(String featureName)
	{
		featureNameField.setText(featureName);
	}
	
	/* (non-Javadoc)
	 * @see com.zerog.ia.designer.iseries.i5OSQueryRAIRView#setInstancesVariable(java.lang.String)
	 */
	@Override
	public void setInstancesVariable(String instanceVariable)
	{
		instancesVariableField.setText(instanceVariable);
	}
	
	/* (non-Javadoc)
	 * @see com.zerog.ia.designer.iseries.i5OSQueryRAIRView#setProductName(java.lang.String)
	 */
	@Override
	public void setProductName(String productName)
	{
		productNameField.setText(productName);
	}
	
	/* (non-Javadoc)
	 * @see com.zerog.ia.designer.iseries.i5OSQueryRAIRView#getCompareVersionMode()
	 */
	@Override
	public int getCompareVersionMode()
	{
		// Returns the same index scheme that setCompareVersionMode accepts, so a value read here
		// can be written back unchanged.
		return compareVersionModeCombo.getSelectedIndex();
	}
	
	/* (non-Javadoc)
	 * @see com.zerog.ia.designer.iseries.i5OSQueryRAIRView#getComponentName()
	 */
	@Override
	public String getComponentName()
	{
		return componentNameField.getText();
	}
	
	/* (non-Javadoc)
	 * @see com.zerog.ia.designer.iseries.i5OSQueryRAIRView#getComponentVersion()
	 */
	@Override
	public String getComponentVersion()
	{
		return componentVersionField.getText();
	}
	
	/* (non-Javadoc)
	 * @see com.zerog.ia.designer.iseries.i5OSQueryRAIRView#getCountVariable()
	 */
	@Override
	public String getCountVariable()
	{
		return countVariableField.getText();
	}
	
	/* (non-Javadoc)
	 * @see com.zerog.ia.designer.iseries.i5OSQueryRAIRView#getFeatureName()
	 */
	@Override
	public String getFeatureName()
	{
		return featureNameField.getText();
	}
	
	/* (non-Javadoc)
	 * @see com.zerog.ia.designer.iseries.i5OSQueryRAIRView#getInstancesVariable()
	 */
	@Override
	public String getInstancesVariable()
	{
		return instancesVariableField.getText();
	}
	
	/* (non-Javadoc)
	 * @see com.zerog.ia.designer.iseries.i5OSQueryRAIRView#getProductName()
	 */
	@Override
	public String getProductName()
	{
		return productNameField.getText();
	}
	
	/* (non-Javadoc)
	 * @see com.zerog.ia.designer.iseries.i5OSQueryRAIRView#isCompareComponentName()
	 */
	@Override
	public boolean isCompareComponentName()
	{
		// The is-methods read the check box state directly, not the enabled state of the paired
		// field.
		return compareComponentNameCheckBox.isSelected();
	}
	
	/* (non-Javadoc)
	 * @see com.zerog.ia.designer.iseries.i5OSQueryRAIRView#isCompareComponentVersion()
	 */
	@Override
	public boolean isCompareComponentVersion()
	{
		return compareComponentVersionCheckBox.isSelected();
	}
	
	/* (non-Javadoc)
	 * @see com.zerog.ia.designer.iseries.i5OSQueryRAIRView#isCompareFeatureName()
	 */
	@Override
	public boolean isCompareFeatureName()
	{
		return compareFeatureNameCheckBox.isSelected();
	}
	
	/* (non-Javadoc)
	 * @see com.zerog.ia.designer.iseries.i5OSQueryRAIRView#isCompareProductName()
	 */
	@Override
	public boolean isCompareProductName()
	{
		return compareProductNameCheckBox.isSelected();
	}
	
	public void notifyCommentNotSpecified() 
	{
		// Overwrites whatever the comment field held with the warning, shown in red.
		setWarningText(commentField, NO_COMMENT_SPECIFIED_WARNING);
	}
	
	public void notifyCommentSpecified() 
	{
		// The Specified variants only reset the color. They rely on the field already holding the
		// user's text.
		clearWarningColor(commentField);
	}
	
	/* (non-Javadoc)
	 * @see com.zerog.ia.designer.iseries.i5OSQueryRAIRView#notifyComponentNameNotSpecified()
	 */
	@Override
	public void notifyComponentNameNotSpecified()
	{
		// The component, version, feature and product notifications follow the same pattern as the
		// comment pair, each targeting its own field and message.
		setWarningText(componentNameField, NO_COMPONENT_NAME_SPECIFIED_WARNING);
	}
	
	/* (non-Javadoc)
	 * @see com.zerog.ia.designer.iseries.i5OSQueryRAIRView#notifyComponentNameSpecified()
	 */
	@Override
	public void notifyComponentNameSpecified()
	{
		clearWarningColor(componentNameField);
	}
	
	/* (non-Javadoc)
	 * @see com.zerog.ia.designer.iseries.i5OSQueryRAIRView#notifyComponentVersionNotSpecified()
	 */
	@Override
	public void notifyComponentVersionNotSpecified()
	{
		setWarningText(componentVersionField, NO_COMPONENT_VERSION_SPECIFIED_WARNING);
	}
	
	/* (non-Javadoc)
	 * @see com.zerog.ia.designer.iseries.i5OSQueryRAIRView#notifyComponentVersionSpecified()
	 */
	@Override
	public void notifyComponentVersionSpecified()
	{
		clearWarningColor(componentVersionField);
	}
	
	/* (non-Javadoc)
	 * @see com.zerog.ia.designer.iseries.i5OSQueryRAIRView#notifyCountVariableNotSpecified()
	 */
	@Override
	public void notifyCountVariableNotSpecified() 
	{
		// The count and instances fields both show NO_VARIABLE_SPECIFIED_WARNING, so the text
		// alone does not tell which variable is missing.
		setWarningText(countVariableField, NO_VARIABLE_SPECIFIED_WARNING);
	}
	
	/* (non-Javadoc)
	 * @see com.zerog.ia.designer.iseries.i5OSQueryRAIRView#notifyCountVariableSpecified()
	 */
	@Override
	public void notifyCountVariableSpecified() 
	{
		clearWarningColor(countVariableField);
	}
	
	/* (non-Javadoc)
	 * @see com.zerog.ia.designer.iseries.i5OSQueryRAIRView#notifyFeatureNameNotSpecified()
	 */
	@Override
	public void notifyFeatureNameNotSpecified()
	{
		setWarningText(featureNameField, NO_FEATURE_NAME_SPECIFIED_WARNING);
	}
	
	/* (non-Javadoc)
	 * @see com.zerog.ia.designer.iseries.i5OSQueryRAIRView#notifyFeatureNameSpecified()
	 */
	@Override
	public void notifyFeatureNameSpecified()
	{
		clearWarningColor(featureNameField);
	}
	
	/* (non-Javadoc)
	 * @see com.zerog.ia.designer.iseries.i5OSQueryRAIRView#notifyInstancesVariableNotSpecified()
	 */
	@Override
	public void notifyInstancesVariableNotSpecified() 
	{
		// Writes the shared variable warning into the instances field, which is separate from the
		// count field's own warning state.
		setWarningText(instancesVariableField, NO_VARIABLE_SPECIFIED_WARNING);
	}
	
	/* (non-Javadoc)
	 * @see com.zerog.ia.designer.iseries.i5OSQueryRAIRView#notifyInstancesVariableSpecified()
	 */
	@Override
	public void notifyInstancesVariableSpecified() 
	{
		clearWarningColor(instancesVariableField);
	}
	
	/* (non-Javadoc)
	 * @see com.zerog.ia.designer.iseries.i5OSQueryRAIRView#notifyProductNameNotSpecified()
	 */
	@Override
	public void notifyProductNameNotSpecified()
	{
		setWarningText(productNameField, NO_PRODUCT_NAME_SPECIFIED_WARNING);
	}
	
	/* (non-Javadoc)
	 * @see com.zerog.ia.designer.iseries.i5OSQueryRAIRView#notifyProductNameSpecified()
	 */
	@Override
	public void notifyProductNameSpecified()
	{
		clearWarningColor(productNameField);
	}
	
	/**
	 * @param dashboard the specified instance of dashboard
	 * @return ValidatedTextField the commentField
	 */
	public static ValidatedTextField getCommentField(i5OSQueryRAIRDashboard dashboard) 
	{
		// These static accessors expose the private widgets of a given dashboard. The anonymous
		// listeners above read their fields only through them.
		return dashboard.commentField;
	}
	/**
	 * @param dashboard the specified instance of dashboard
	 * @return ValidatedTextField the productNameField
	 */
	public static ValidatedTextField getProductNameField(i5OSQueryRAIRDashboard dashboard) 
	{
		return dashboard.productNameField;
	}
	/**
	 * @param dashboard the specified instance of dashboard
	 * @return ValidatedTextField the componentNameField
	 */
	public static ValidatedTextField getComponentNameField(i5OSQueryRAIRDashboard dashboard) 
	{
		return dashboard.componentNameField;
	}
	/**
	 * @param dashboard the specified instance of dashboard
	 * @return ValidatedTextField the componentVersionField
	 */
	public static ValidatedTextField getComponentVersionField(i5OSQueryRAIRDashboard dashboard) 
	{
		return dashboard.componentVersionField;
	}
	/**
	 * @param dashboard the specified instance of dashboard
	 * @return ValidatedTextField the featureNameField
	 */
	public static ValidatedTextField getFeatureNameField(i5OSQueryRAIRDashboard dashboard) 
	{
		return dashboard.featureNameField;
	}
	/**
	 * @param dashboard the specified instance of dashboard
	 * @return ValidatedTextField the countVariableField
	 */
	public static ValidatedTextField getCountVariableField(i5OSQueryRAIRDashboard dashboard) 
	{
		return dashboard.countVariableField;
	}
	/**
	 * @param dashboard the specified instance of dashboard
	 * @return ValidatedTextField the instancesVariableField
	 */
	public static ValidatedTextField getInstancesVariableField(i5OSQueryRAIRDashboard dashboard) 
	{
		return dashboard.instancesVariableField;
	}
	/**
	 * @param dashboard the specified instance of dashboard
	 * @return ThemedCheckBox the compareProductNameCheckBox
	 */
	public static ThemedCheckBox getCompareProductNameCheckBox(i5OSQueryRAIRDashboard dashboard) 
	{
		return dashboard.compareProductNameCheckBox;
	}
	/**
	 * @param dashboard the specified instance of dashboard
	 * @return ThemedCheckBox the compareComponentNameCheckBox
	 */
	public static ThemedCheckBox getCompareComponentNameCheckBox(i5OSQueryRAIRDashboard dashboard) 
	{
		return dashboard.compareComponentNameCheckBox;
	}
	/**
	 * @param dashboard the specified instance of dashboard
	 * @return ThemedCheckBox the compareComponentVersionCheckBox
	 */
	public static ThemedCheckBox getCompareComponentVersionCheckBox(i5OSQueryRAIRDashboard dashboard) 
	{
		return dashboard.compareComponentVersionCheckBox;
	}
	/**
	 * @param dashboard the specified instance of dashboard
	 * @return ThemedCheckBox the compareFeatureNameCheckBox
	 */
	public static ThemedCheckBox getCompareFeatureNameCheckBox(i5OSQueryRAIRDashboard dashboard) 
	{
		return dashboard.compareFeatureNameCheckBox;
	}
	/**
	 * @param dashboard the specified instance of dashboard
	 * @return ThemedComboBox the compareVersionModeCombo
	 */
	public static ThemedComboBox getCompareVersionModeCombo(i5OSQueryRAIRDashboard dashboard) 
	{
		// Used by the combo's item listener to read the selected index at the moment the event
		// arrives.
		return dashboard.compareVersionModeCombo;
	}
}
