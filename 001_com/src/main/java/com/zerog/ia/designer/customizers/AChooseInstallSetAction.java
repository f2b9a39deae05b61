/*
 * Edits a choose-install-set action with four settings: a title, a customize flag, a
 * product-components step title and a bundles-only flag. setup reads these from the action into
 * the form. The listeners send each edit back to the action through
 * CustomizerPanel.firePropertyChange, using the property names title, bundlesTitle, customize and
 * bundlesOnly. Toggling customize re-runs setup, which enables or disables the bundles-only box,
 * the components title field and its label according to the action's customize value.
 */
package com.zerog.ia.designer.customizers;

import unnamed.PanelStyler;
import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;
import com.zerog.ia.installer.actions.ChooseInstallSetAction;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;

import unnamed.ValidatedTextField;
import unnamed.Spacer;
import unnamed.ThemedLabel;
import unnamed.DesignerFonts;
import unnamed.CustomizerPanel;
import unnamed.ThemedCheckBox;
import unnamed.SimpleTextListener;

public class AChooseInstallSetAction extends InstallPanelActionDashboard implements ActionListener, SimpleTextListener
{
    public ThemedLabel titleField;
    public ThemedLabel componentsTitleLabel;
    public ValidatedTextField titleTextField;
    public ValidatedTextField bundlesTitleTextField;
    public ThemedCheckBox customizeBox;
    public ThemedCheckBox bundlesOnlyBox;
    /**
     * Set by setup from getAction(), and null until setup has run.
     */
    public ChooseInstallSetAction installSetAction;

    /**
     * The order matters: components must exist before initTabs places them and before addListeners
     * attaches to them, and styling is applied last, to the filled panel.
     */
    public AChooseInstallSetAction()
    {
        super("Panel: Choose Product Features");
        this.setFont(DesignerFonts.defaultFont);
        createComponents();
        initTabs();
        addListeners();
        PanelStyler.apply(this.panel);
    }

    private void createComponents()
    {
        this.titleField = new ThemedLabel("Title:");
        this.titleTextField = new ValidatedTextField(35);
        this.componentsTitleLabel = new ThemedLabel("Product Components Step Title:");
        this.bundlesTitleTextField = new ValidatedTextField(35);
        this.customizeBox = new ThemedCheckBox("Allow end-user to customize installer via Product Components");
        this.bundlesOnlyBox = new ThemedCheckBox("Show Product Components Panel without Product Features Panel");
    }

    /**
     * Lays out four rows and then a Spacer. The components-title label spans two columns and, like
     * the bundles-only box, is indented 30 pixels (largeGap * 3) under the customize box. The
     * Spacer's weights of 1 take up the spare room, which keeps the rows at the top.
     */
    public void initTabs()
    {
        int largeGap = 10;
        int smallGap = 3;
        int gridy = 0;
        this.panel.addComponent(this.titleField, 0, gridy, 1, 1, GridBagConstraints.NONE, new Insets(largeGap, largeGap, 0, 0), GridBagConstraints.WEST, 0, 0);
        this.panel.addComponent(this.titleTextField, 1, gridy, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(largeGap, 5, 0, largeGap), GridBagConstraints.WEST, 1, 0);
        gridy = gridy + 1;
        this.panel.addComponent(this.customizeBox, 0, gridy, 0, 1, GridBagConstraints.NONE, new Insets(largeGap * 2, largeGap, 0, largeGap), GridBagConstraints.WEST, 1, 0);
        gridy = gridy + 1;
        this.panel.addComponent(this.componentsTitleLabel, 0, gridy, 2, 1, GridBagConstraints.NONE, new Insets(smallGap, largeGap * 3, 0, 0), GridBagConstraints.WEST, 0, 0);
        this.panel.addComponent(this.bundlesTitleTextField, 2, gridy, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(smallGap, 5, 0, largeGap), GridBagConstraints.WEST, 1, 0);
        gridy = gridy + 1;
        this.panel.addComponent(this.bundlesOnlyBox, 0, gridy, 0, 1, GridBagConstraints.NONE, new Insets(smallGap, largeGap * 3, 0, largeGap), GridBagConstraints.WEST, 1, 0);
        gridy = gridy + 1;
        this.panel.addComponent(new Spacer(), 0, gridy, 0, 0, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 1, 1);
    }

    private void addListeners()
    {
        this.titleTextField.addTextListener(this);
        this.bundlesTitleTextField.addTextListener(this);
        this.customizeBox.addActionListener(this);
        this.bundlesOnlyBox.addActionListener(this);
    }

    public void textActionPerformed(ZGSimpleTextEvent e)
    {
        Component textComponent = (Component)e.getSource();
        if (textComponent == this.titleTextField)
        {
            // A title edit also calls refresh; a bundles-title edit does not.
            CustomizerPanel.firePropertyChange(this.action, "title", null, this.titleTextField.getText());
            this.refresh();
        }
        else if (textComponent == this.bundlesTitleTextField)
        {
            CustomizerPanel.firePropertyChange(this.action, "bundlesTitle", null, this.bundlesTitleTextField.getText());
        }
    }

    public void actionPerformed(ActionEvent evt)
    {
        Component source = (Component)evt.getSource();
        if (source == this.customizeBox)
        {
            CustomizerPanel.firePropertyChange(this.getAction(), "customize", null, new Boolean(this.customizeBox.isSelected()));
            // setup re-reads the action, so the dependent controls switch on or off to match the
            // customize value just sent.
            this.setup();
        }
        else if (source == this.bundlesOnlyBox)
        {
            CustomizerPanel.firePropertyChange(this.getAction(), "bundlesOnly", null, new Boolean(this.bundlesOnlyBox.isSelected()));
        }
    }

    public void setup()
    {
        super.setup();
        // The cast throws ClassCastException if the action is not a ChooseInstallSetAction.
        this.installSetAction = (ChooseInstallSetAction) this.getAction();
        this.titleTextField.setText(this.installSetAction.getTitle());
        this.bundlesTitleTextField.setText(this.installSetAction.getBundlesTitle());
        // When customize is false, the bundles-only box, the components title field and its label
        // are disabled, but they still show the action's stored values.
        if (!this.installSetAction.getCustomize())
        {
            this.bundlesOnlyBox.setEnabled(false);
            this.bundlesTitleTextField.setEnabled(false);
            this.componentsTitleLabel.setEnabled(false);
        }
        else
        {
            this.bundlesOnlyBox.setEnabled(true);
            this.bundlesTitleTextField.setEnabled(true);
            this.componentsTitleLabel.setEnabled(true);
        }
        // Selections are set after the enabled states, and both come from the action. A false
        // customize value therefore leaves the customize box unticked and its dependent controls
        // disabled.
        this.customizeBox.setSelected(this.installSetAction.getCustomize());
        this.bundlesOnlyBox.setSelected(this.installSetAction.getBundlesOnly());
    }

    public void propertyChange(PropertyChangeEvent e)
    {
    }
}
