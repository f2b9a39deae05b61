package com.zerog.ia.designer.customizers;

import com.zerog.ia.installer.rules.FileChk;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;

import unnamed.RuleNames;
import unnamed.SimpleLabel;
import unnamed.ComponentStyler;
import unnamed.DesignerUtil;
import unnamed.SimpleRadioButton;

/**
 * Dashboard for a FileChk rule, offering two exclusive choices.
 */
public class RFileChk extends RuleDashboard implements ActionListener {
  public ButtonGroup optionGroup = new ButtonGroup();
  public SimpleRadioButton existsButton = new SimpleRadioButton("already exists");
  public SimpleRadioButton notExistsButton = new SimpleRadioButton("does not already exist");
  public RFileChk() {
    super(RuleNames.getDisplayName(FileChk.class));

    int zero = 0;
    int one = 1;

    optionGroup.add(existsButton);
    optionGroup.add(notExistsButton);

    SimpleLabel ifItem = new SimpleLabel("Install ONLY if the item to be installed");
    contentPanel.addComponent(ifItem, zero, zero, one, one, GridBagConstraints.NONE, new Insets(3, 10, 0, 10), GridBagConstraints.WEST, one, 0);
    // "does not already exist" is listed above "already exists".
    contentPanel.addComponent(notExistsButton, zero, 1, one, one, GridBagConstraints.NONE, new Insets(5, 30, 0, 10), GridBagConstraints.WEST, one, 0);
    contentPanel.addComponent(existsButton, zero, 2, one, one, GridBagConstraints.NONE, new Insets(2, 30, 0, 10), GridBagConstraints.WEST, one, 0);
    SimpleLabel foundItem = new SimpleLabel("on the destination computer");
    contentPanel.addComponent(foundItem, zero, 3, one, one, GridBagConstraints.NONE, new Insets(5, 10, 10, 10), GridBagConstraints.WEST, one, 0);
    contentPanel.setSpacing(zero, 4);
    existsButton.addActionListener(this);
    notExistsButton.addActionListener(this);
    ComponentStyler.applyTo(contentPanel);
  }
  public void actionPerformed(ActionEvent e) {
    // Either button ends up here. The flag sent is whether "already exists" is selected, which the
    // button group keeps as the opposite of the other button.
    DesignerUtil.firePropertyChange(rule, "trueIfFileExistsOnTarget", null, new Boolean(existsButton.isSelected()));
  }
  public void setup() {
    // Selects exactly one button to mirror the rule's flag.
    boolean trueIfFileExists = ((FileChk)rule).getTrueIfFileExistsOnTarget();
    notExistsButton.setSelected(!trueIfFileExists);
    existsButton.setSelected(trueIfFileExists);
  }
}
