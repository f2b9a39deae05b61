/*
 * Edits a FileChk rule through two radio buttons in one ButtonGroup, so at most one is selected at
 * a time. setup reads the rule's flag into the buttons; a click on either button fires a
 * "trueIfFileExistsOnTarget" change through CustomizerPanel, carrying whether the "already exists"
 * button is selected.
 */
package com.zerog.ia.designer.customizers;

import unnamed.PanelStyler;
import com.zerog.ia.installer.rules.FileChk;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;

import unnamed.CustomizerPanel;
import com.zerog.ia.installer.InstallPiece;
import unnamed.ThemedLabel;
import unnamed.ThemedRadioButton;

public class RFileChk extends RuleDashboard implements ActionListener {
  public ButtonGroup optionGroup = new ButtonGroup();
  public ThemedRadioButton existsButton = new ThemedRadioButton("already exists");
  public ThemedRadioButton notExistsButton = new ThemedRadioButton("does not already exist");
  public RFileChk() {
    super(InstallPiece.getClassDescription(FileChk.class));

    int zero = 0;
    int one = 1;

    optionGroup.add(existsButton);
    optionGroup.add(notExistsButton);

    ThemedLabel ifItem = new ThemedLabel("Install ONLY if the item to be installed");
    contentPanel.addComponent(ifItem, zero, zero, one, one, GridBagConstraints.NONE, new Insets(3, 10, 0, 10), GridBagConstraints.WEST, one, 0);
    contentPanel.addComponent(notExistsButton, zero, 1, one, one, GridBagConstraints.NONE, new Insets(5, 30, 0, 10), GridBagConstraints.WEST, one, 0);
    contentPanel.addComponent(existsButton, zero, 2, one, one, GridBagConstraints.NONE, new Insets(2, 30, 0, 10), GridBagConstraints.WEST, one, 0);
    ThemedLabel foundItem = new ThemedLabel("on the destination computer");
    contentPanel.addComponent(foundItem, zero, 3, one, one, GridBagConstraints.NONE, new Insets(5, 10, 10, 10), GridBagConstraints.WEST, one, 0);
    contentPanel.setSpacing(zero, 4);
    existsButton.addActionListener(this);
    notExistsButton.addActionListener(this);
    PanelStyler.apply(contentPanel);
  }
  public void actionPerformed(ActionEvent e) {
    // One handler serves both buttons; reading existsButton alone is enough because the group
    // deselects the other button.
    CustomizerPanel.firePropertyChange(rule, "trueIfFileExistsOnTarget", null, new Boolean(existsButton.isSelected()));
  }
  public void setup() {
    boolean trueIfFileExists = ((FileChk)rule).getTrueIfFileExistsOnTarget();
    // Both buttons are set so the pair mirrors the flag: true selects "already exists", false
    // selects "does not already exist".
    notExistsButton.setSelected(!trueIfFileExists);
    existsButton.setSelected(trueIfFileExists);
  }
}
