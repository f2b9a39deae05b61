/*
 * Builds a designer panel for editing a CompareVersions rule, with the same widgets, grid and
 * event flow as RCompareVariableNumerically. The combo labels reuse that class's resource keys,
 * and the note uses a versions-specific key. After construction, setup loads the rule's operation
 * and two operands into the widgets. Edits to a field or to the combo are then reported through
 * firePropertyChange with a property name of "operandOne", "operandTwo" or "operation". Operation
 * strings are exchanged by index, so the item order in addOperationItems, the ladder in setup and
 * the switch in itemStateChanged must agree.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;

import com.zerog.ia.designer.manageexpressions.fileextension.FileExtensions;
import com.zerog.ia.installer.rules.CompareVersions;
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
 * com.zerog.ia.installer.rules.CompareVersions.
 */

public class RCompareVersions
  extends RuleDashboard
  implements SimpleTextListener, ItemListener
{
  private ThemedComboBox operationChoice;
  private ThemedLabel operandOneLabel, operandTwoLabel, installOnlyIfLabel;
  private ValidatedTextField operandOneField, operandTwoField;
  private MultiLineLabel noteLabel;
  private PropertyChangeSupport propertyChangeSupport = null;
  /**
   * Cast from getRule() in setup, or earlier by an event handler if an event arrives first.
   */
  private CompareVersions rule;
  /**
   * Text shown in blue when the rule has no usable operand; read once at class load.
   */
  private static final String noOperandText = 
    IAResourceBundle.getValue("Designer.Customizer.noOperandSpecified");

  /**
   * Order matters: layout adds the widgets that initComponents creates, listeners are attached
   * after placement, and styling is applied once everything is on contentPanel.
   */
  public RCompareVersions(Color color)
  {
    super(IAResourceBundle.getValue("Designer.Rule.CompareVersions.visualName"));
    initComponents();
    layoutComponents();
    addListeners();
    PanelStyler.apply(this.contentPanel);
  }

  public RCompareVersions()
  {
    this(null);
  }

  private void initComponents()
  {
    this.operationChoice = new ThemedComboBox();
    addOperationItems();

    this.operandOneLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.RCompareVariable.operand1"));
    this.operandTwoLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.RCompareVariable.operand2"));
    this.operandOneField = new ValidatedTextField();
    this.operandTwoField = new ValidatedTextField();
    this.installOnlyIfLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.installOnlyIf"));
    this.noteLabel = new MultiLineLabel(IAResourceBundle.getValue("Designer.Customizer.noteOperandMayBeVariableVersions"));
  }

  /**
   * Grid positions are passed as literals (column, row, width, height); only fill, anchor, insets
   * and weights go through the reused variables, which are reassigned in full before each add.
   */
  private void layoutComponents()
  {
    boolean expandHorizontal = false;
    boolean expandVertical = false;
    int location = GridBagConstraints.WEST;
    int fill = GridBagConstraints.NONE;
    int inLeft = 10;
    int inRight = 10;
    int inTop = 3;
    int inBottom = 0;
    // Row 0, column 0: the heading, with 10-pixel side insets.
    this.contentPanel.add(this.installOnlyIfLabel, 0, 0, 1, 1, fill, new Insets(inTop, inLeft, inBottom, inRight), location, expandHorizontal ? 1.0D : 0.0D, expandVertical ? 1.0D : 0.0D);

    expandHorizontal = false;
    expandVertical = false;
    location = GridBagConstraints.WEST;
    fill = GridBagConstraints.NONE;
    inLeft = 10;
    inRight = 0;
    inTop = 7;
    inBottom = 0;
    this.contentPanel.add(this.operandOneLabel, 0, 1, 1, 1, fill, new Insets(inTop, inLeft, inBottom, inRight), location, expandHorizontal ? 1.0D : 0.0D, expandVertical ? 1.0D : 0.0D);

    expandHorizontal = false;
    expandVertical = false;
    location = GridBagConstraints.WEST;
    fill = GridBagConstraints.NONE;
    inLeft = 5;
    inRight = 10;
    inTop = 7;
    inBottom = 0;
    this.contentPanel.add(this.operandTwoLabel, 2, 1, 1, 1, fill, new Insets(inTop, inLeft, inBottom, inRight), location, expandHorizontal ? 1.0D : 0.0D, expandVertical ? 1.0D : 0.0D);

    expandHorizontal = true;
    expandVertical = false;
    location = GridBagConstraints.CENTER;
    fill = GridBagConstraints.HORIZONTAL;
    inLeft = 10;
    inRight = 0;
    inTop = 1;
    inBottom = 0;
    // Operand fields in columns 0 and 2 carry weight 1.0 and horizontal fill, so they share extra
    // width while the combo between them stays at its preferred size.
    this.contentPanel.add(this.operandOneField, 0, 2, 1, 1, fill, new Insets(inTop, inLeft, inBottom, inRight), location, expandHorizontal ? 1.0D : 0.0D, expandVertical ? 1.0D : 0.0D);

    expandHorizontal = false;
    expandVertical = false;
    location = GridBagConstraints.CENTER;
    fill = GridBagConstraints.NONE;
    inLeft = 5;
    inRight = 0;
    inTop = 1;
    inBottom = 0;
    this.contentPanel.add(this.operationChoice, 1, 2, 1, 1, fill, new Insets(inTop, inLeft, inBottom, inRight), location, expandHorizontal ? 1.0D : 0.0D, expandVertical ? 1.0D : 0.0D);

    expandHorizontal = true;
    expandVertical = false;
    location = GridBagConstraints.CENTER;
    fill = GridBagConstraints.HORIZONTAL;
    inLeft = 5;
    inRight = 10;
    inTop = 1;
    inBottom = 0;
    this.contentPanel.add(this.operandTwoField, 2, 2, 1, 1, fill, new Insets(inTop, inLeft, inBottom, inRight), location, expandHorizontal ? 1.0D : 0.0D, expandVertical ? 1.0D : 0.0D);

    expandHorizontal = true;
    expandVertical = false;
    location = GridBagConstraints.CENTER;
    fill = GridBagConstraints.HORIZONTAL;
    inLeft = 10;
    inRight = 10;
    inTop = 2;
    inBottom = 10;
    // REMAINDER stretches the note from column 0 across every remaining column of row 3.
    this.contentPanel.add(this.noteLabel, 0, 3, GridBagConstraints.REMAINDER, 1, fill, new Insets(inTop, inLeft, inBottom, inRight), location, expandHorizontal ? 1.0D : 0.0D, expandVertical ? 1.0D : 0.0D);

    // filler that takes up the remaining space
    expandHorizontal = true;
    expandVertical = true;
    location = GridBagConstraints.NORTHWEST;
    fill = GridBagConstraints.BOTH;
    inLeft = 0;
    inRight = 0;
    inTop = 0;
    inBottom = 0;
    // Width and height of 0 are GridBagConstraints.REMAINDER, so this filler occupies everything
    // below row 3; its weights of 1.0 push the real rows to the top-left.
    this.contentPanel.add(new Spacer(), 0, 4, 0, 0, fill, new Insets(inTop, inLeft, inBottom, inRight), location, expandHorizontal ? 1.0D : 0.0D, expandVertical ? 1.0D : 0.0D);
  }

  private void addListeners()
  {
    // Each handler identifies its source by comparing the event source against these references.
    this.operationChoice.addItemListener(this);
    this.operandOneField.addTextListener(this);
    this.operandTwoField.addTextListener(this);
  }

  /**
   * Labels come from RCompareVariableNumerically keys; their positions 0 to 5 are the combo
   * indices that setup selects and itemStateChanged translates back.
   */
  private void addOperationItems()
  {
    this.operationChoice.addItem(IAResourceBundle.getValue("Designer.Customizer.RCompareVariableNumerically.equal"));
    this.operationChoice.addItem(IAResourceBundle.getValue("Designer.Customizer.RCompareVariableNumerically.notEqual"));
    this.operationChoice.addItem(IAResourceBundle.getValue("Designer.Customizer.RCompareVariableNumerically.lessThan"));
    this.operationChoice.addItem(IAResourceBundle.getValue("Designer.Customizer.RCompareVariableNumerically.lessThanOrEquals"));
    this.operationChoice.addItem(IAResourceBundle.getValue("Designer.Customizer.RCompareVariableNumerically.greaterThan"));
    this.operationChoice.addItem(IAResourceBundle.getValue("Designer.Customizer.RCompareVariableNumerically.greaterThanOrEquals"));
  }

  @Override
  public void setup()
  {
    // The cast requires the dashboard's rule to be a CompareVersions.
    this.rule = ((CompareVersions)getRule());

    // Comparison ignores case, so a stored "NOT EQUAL TO" selects index 1; an unrecognized string
    // selects index 5, greater than or equals.
    if (this.rule.getOperation().equalsIgnoreCase("equal to"))
      this.operationChoice.setSelectedIndex(0);
    else if (this.rule.getOperation().equalsIgnoreCase("not equal to"))
      this.operationChoice.setSelectedIndex(1);
    else if (this.rule.getOperation().equalsIgnoreCase("less than"))
      this.operationChoice.setSelectedIndex(2);
    else if (this.rule.getOperation().equalsIgnoreCase("less than or equals"))
      this.operationChoice.setSelectedIndex(3);
    else if (this.rule.getOperation().equalsIgnoreCase("greater than"))
      this.operationChoice.setSelectedIndex(4);
    else if (this.rule.getOperation().equalsIgnoreCase("greater than or equals"))
      this.operationChoice.setSelectedIndex(5);
    else {
      this.operationChoice.setSelectedIndex(5);
    }

    String operand = this.rule.getOperandOne();
    // Null, empty or whitespace-only values show the placeholder in blue; otherwise the stored
    // text appears in the normal color.
    if ((operand == null) || (operand.trim().equals(""))) {
      this.operandOneField.setText(noOperandText);
      this.operandOneField.setForeground(Color.blue);
    }
    else {
      this.operandOneField.setText(operand);
      this.operandOneField.setForeground(DesignerColors.getTextColor());
    }

    // The same local is reused for operand two.
    operand = this.rule.getOperandTwo();
    if ((operand == null) || (operand.trim().equals(""))) {
      this.operandTwoField.setText(noOperandText);
      this.operandTwoField.setForeground(Color.blue);
    }
    else {
      this.operandTwoField.setText(operand);
      this.operandTwoField.setForeground(DesignerColors.getTextColor());
    }
  }

  @Override
  public void textActionPerformed(ZGSimpleTextEvent event)
  {
    // The rule is fetched below if still unset, because a text event can precede setup.
    Component source = (Component)event.getSource();

    if (this.rule == null) {
      this.rule = ((CompareVersions)getRule());
    }

    // Only the two operand fields are handled. Each edit marks the rule dirty, sends the whole
    // field text as the new operand with a null old value, and restores the normal text color.
    if (source == this.operandOneField) {
      FileExtensions.getInstance().setRuleDirty(this.rule);
      firePropertyChange(this.rule, "operandOne", null, this.operandOneField.getText());
      this.operandOneField.setForeground(DesignerColors.getTextColor());
    } else if (source == this.operandTwoField) {
      FileExtensions.getInstance().setRuleDirty(this.rule);
      firePropertyChange(this.rule, "operandTwo", null, this.operandTwoField.getText());
      this.operandTwoField.setForeground(DesignerColors.getTextColor());
    }
  }

  @Override
  public void itemStateChanged(ItemEvent event)
  {
    Component source = (Component)event.getSource();
    String operation;
    if (this.rule == null) {
      this.rule = ((CompareVersions)getRule());
    }

    if (source == this.operationChoice) {
      // Reverses setup's mapping: index 4 yields "greater than", and any index outside 0 to 5
      // yields "greater than or equals".
      switch (this.operationChoice.getSelectedIndex()) {
      case 0:
        operation = "equal to";
        break;
      case 1:
        operation = "not equal to";
        break;
      case 2:
        operation = "less than";
        break;
      case 3:
        operation = "less than or equals";
        break;
      case 4:
        operation = "greater than";
        break;
      case 5:
        operation = "greater than or equals";
        break;
      default:
        operation = "greater than or equals";
      }
      // The operation is passed to the rule as its string form.
      firePropertyChange(this.rule, "operation", null, operation);
    }
  }

  @Override
  public void addPropertyChangeListener(PropertyChangeListener listener) {
    if (this.propertyChangeSupport != null)
      this.propertyChangeSupport.addPropertyChangeListener(listener);
  }

  @Override
  public void removePropertyChangeListener(PropertyChangeListener listener)
  {
    if (this.propertyChangeSupport != null)
      this.propertyChangeSupport.removePropertyChangeListener(listener);
  }
}
