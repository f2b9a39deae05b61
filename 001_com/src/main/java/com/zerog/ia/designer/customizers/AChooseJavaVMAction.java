/*
 * Edits a choose-Java-VM action: a title, a header text shown beside the "Prompt:" label, an
 * option to let the user have the installer install a VM, and three flags choosing which VM
 * executables to search for. setup copies all six values from the action into the form, and each
 * edit goes back to the action through CustomizerPanel.firePropertyChange. The property names
 * differ from the checkbox labels: jre maps to canUseJRE, java to canUseJDK and jview to
 * canUseMicrosoft.
 */
package com.zerog.ia.designer.customizers;

import unnamed.PanelStyler;
import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;
import com.zerog.ia.installer.actions.ChooseJavaVMAction;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;

import unnamed.ValidatedTextField;
import unnamed.ThemedLabel;
import unnamed.DesignerFonts;
import unnamed.CustomizerPanel;
import unnamed.ThemedCheckBox;
import unnamed.SimpleTextListener;

public class AChooseJavaVMAction extends InstallPanelActionDashboard implements ActionListener, SimpleTextListener
{
    public ThemedLabel titleLabel;
    public ThemedLabel searchLabel;
    public ThemedLabel promptLabel;
    public ValidatedTextField titleTextField;
    public ValidatedTextField headerTextField;
    public ThemedCheckBox userHasVMChoiceBox;
    public ThemedCheckBox findJreBox;
    public ThemedCheckBox findJavaBox;
    public ThemedCheckBox findJviewBox;
    public ChooseJavaVMAction javaVMAction;

    /**
     * Components are created before initTabs places them and addListeners wires them, and styling
     * runs last, on the filled panel.
     */
    public AChooseJavaVMAction()
    {
        super("Panel: Choose Java VM");
        this.setFont(DesignerFonts.defaultFont);
        createComponents();
        initTabs();
        addListeners();
        PanelStyler.apply(this.panel);
    }

    private void createComponents()
    {
        this.titleLabel = new ThemedLabel("Title:");
        this.titleTextField = new ValidatedTextField(35);
        this.promptLabel = new ThemedLabel("Prompt:");
        this.headerTextField = new ValidatedTextField(35);
        this.userHasVMChoiceBox = new ThemedCheckBox("Offer User the Option of Having the Installer Install a VM");
        this.searchLabel = new ThemedLabel("Search for the Following VMs on the Destination System:");
        this.findJreBox = new ThemedCheckBox("Find \"jre\" Executables");
        this.findJavaBox = new ThemedCheckBox("Find \"java\" Executables");
        this.findJviewBox = new ThemedCheckBox("Find \"jview\" (Microsoft) Executables");
    }

    /**
     * Stacks seven rows: title, prompt, the VM-install option, the search label and three search
     * boxes. The search boxes are indented 30 pixels (largeGap * 3) under the search label.
     */
    public void initTabs()
    {
        int largeGap = 10;
        int smallGap = 3;
        int gridy = 0;
        this.panel.addComponent(this.titleLabel, 0, gridy, 1, 1, GridBagConstraints.NONE, new Insets(largeGap, largeGap, 0, 0), GridBagConstraints.WEST, 0, 0);
        this.panel.addComponent(this.titleTextField, 1, gridy, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(largeGap, 5, 0, largeGap), GridBagConstraints.WEST, 1, 0);
        gridy = gridy + 1;
        this.panel.addComponent(this.promptLabel, 0, gridy, 1, 1, GridBagConstraints.NONE, new Insets(smallGap, largeGap, 0, 0), GridBagConstraints.WEST, 0, 0);
        this.panel.addComponent(this.headerTextField, 1, gridy, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(smallGap, 5, 0, largeGap), GridBagConstraints.WEST, 1, 0);
        gridy = gridy + 1;
        this.panel.addComponent(this.userHasVMChoiceBox, 0, gridy, 0, 1, GridBagConstraints.NONE, new Insets(largeGap, largeGap, 0, largeGap), GridBagConstraints.WEST, 1, 0);
        gridy = gridy + 1;
        this.panel.addComponent(this.searchLabel, 0, gridy, 0, 1, GridBagConstraints.NONE, new Insets(largeGap, largeGap, 0, largeGap), GridBagConstraints.WEST, 1, 0);
        gridy = gridy + 1;
        this.panel.addComponent(this.findJreBox, 0, gridy, 0, 1, GridBagConstraints.NONE, new Insets(smallGap, largeGap * 3, 0, largeGap), GridBagConstraints.WEST, 1, 0);
        gridy = gridy + 1;
        this.panel.addComponent(this.findJavaBox, 0, gridy, 0, 1, GridBagConstraints.NONE, new Insets(smallGap, largeGap * 3, 0, largeGap), GridBagConstraints.WEST, 1, 0);
        gridy = gridy + 1;
        // As the last row, the jview box has a vertical weight of 1 and a NORTHWEST anchor. It
        // takes up the spare height and holds the rows at the top, so no Spacer is needed.
        this.panel.addComponent(this.findJviewBox, 0, gridy, 0, 1, GridBagConstraints.NONE, new Insets(smallGap, largeGap * 3, 0, largeGap), GridBagConstraints.NORTHWEST, 1, 1);
    }

    private void addListeners()
    {
        this.titleTextField.addTextListener(this);
        this.headerTextField.addTextListener(this);
        this.userHasVMChoiceBox.addActionListener(this);
        this.findJreBox.addActionListener(this);
        this.findJavaBox.addActionListener(this);
        this.findJviewBox.addActionListener(this);
    }

    public void textActionPerformed(ZGSimpleTextEvent e)
    {
        Component textComponent = (Component)e.getSource();
        if (textComponent == this.titleTextField)
        {
            CustomizerPanel.firePropertyChange(super.action, "title", null, this.titleTextField.getText());
            // Only a title edit refreshes; a header edit just fires "header".
            this.refresh();
        }
        else if (textComponent == this.headerTextField)
        {
            // This field is labeled Prompt in the form but is stored as the header property.
            CustomizerPanel.firePropertyChange(super.action, "header", null, this.headerTextField.getText());
        }
    }

    public void actionPerformed(ActionEvent evt)
    {
        Component source = (Component)evt.getSource();
        // Each checkbox is matched by identity and sends its state as a Boolean. An event from any
        // other source is ignored.
        if (source == this.userHasVMChoiceBox)
        {
            CustomizerPanel.firePropertyChange(this.getAction(), "userHasVMChoice", null, new Boolean(this.userHasVMChoiceBox.isSelected()));
        }
        else if (source == this.findJreBox)
        {
            CustomizerPanel.firePropertyChange(this.getAction(), "canUseJRE", null, new Boolean(this.findJreBox.isSelected()));
        }
        else if (source == this.findJavaBox)
        {
            CustomizerPanel.firePropertyChange(this.getAction(), "canUseJDK", null, new Boolean(this.findJavaBox.isSelected()));
        }
        else if (source == this.findJviewBox)
        {
            CustomizerPanel.firePropertyChange(this.getAction(), "canUseMicrosoft", null, new Boolean(this.findJviewBox.isSelected()));
        }
    }

    public void setup()
    {
        super.setup();
        // The superclass fills its fields first. The cast then throws ClassCastException if the
        // action is not a ChooseJavaVMAction.
        this.javaVMAction = (ChooseJavaVMAction) this.getAction();
        this.titleTextField.setText(this.javaVMAction.getTitle());
        this.headerTextField.setText(this.javaVMAction.getHeader());
        this.userHasVMChoiceBox.setSelected(this.javaVMAction.getUserHasVMChoice());
        this.findJreBox.setSelected(this.javaVMAction.getCanUseJRE());
        this.findJavaBox.setSelected(this.javaVMAction.getCanUseJDK());
        this.findJviewBox.setSelected(this.javaVMAction.getCanUseMicrosoft());
    }

    public void propertyChange(PropertyChangeEvent e)
    {
    }
}
