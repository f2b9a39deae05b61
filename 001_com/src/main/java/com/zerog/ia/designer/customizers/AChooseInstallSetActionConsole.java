/*
 * Console version of the install-set customizer. It edits the same four settings through the same
 * fields and property names. It differs by extending ActionDashboard, casting its action to
 * ChooseInstallSetActionConsole, and not calling super.setup. It also keeps a
 * PropertyChangeSupport that starts out null, and listener registration is passed through to it
 * only once it has been set.
 */
package com.zerog.ia.designer.customizers;

import unnamed.PanelStyler;
import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;
import com.zerog.ia.installer.actions.ChooseInstallSetActionConsole;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import unnamed.ValidatedTextField;
import unnamed.Spacer;
import unnamed.ThemedLabel;
import unnamed.DesignerFonts;
import unnamed.CustomizerPanel;
import unnamed.ThemedCheckBox;
import unnamed.SimpleTextListener;

public class AChooseInstallSetActionConsole extends ActionDashboard implements ActionListener, SimpleTextListener
{
    public ThemedLabel titleField;
    public ThemedLabel componentsTitleLabel;
    public ValidatedTextField titleTextField;
    public ValidatedTextField bundlesTitleTextField;
    public ThemedCheckBox customizeBox;
    public ThemedCheckBox bundlesOnlyBox;
    /**
     * Set to null in the constructor. While it stays null, adding or removing listeners does
     * nothing.
     */
    public PropertyChangeSupport propertyChangeSupport;
    public ChooseInstallSetActionConsole installSetAction;

    /**
     * Creates, lays out and wires the components in that order, then styles the panel. The given
     * title names the dashboard.
     */
    public AChooseInstallSetActionConsole(String title)
    {
        super(title);
        this.propertyChangeSupport = null;
        this.setFont(DesignerFonts.defaultFont);
        createComponents();
        layoutComponents();
        addListeners();
        PanelStyler.apply(super.panel);
    }

    /**
     * Gives the no-argument constructor the console title.
     */
    public AChooseInstallSetActionConsole()
    {
        this("Console: Choose Product Features");
    }

    private void createComponents()
    {
        this.titleField = new ThemedLabel("Title:");
        this.titleTextField = new ValidatedTextField(35);
        this.componentsTitleLabel = new ThemedLabel("Product Components Step Title:");
        this.bundlesTitleTextField = new ValidatedTextField(35);
        this.customizeBox = new ThemedCheckBox("Allow end-user to customize installer via Product Components");
        this.bundlesOnlyBox = new ThemedCheckBox("Show Product Components Console without Product Features Console");
    }

    /**
     * Unlike the panel version, the bundles-only box comes before the components-title row. Both
     * are indented 30 pixels under the customize box, and a final Spacer with weights of 1 and 1
     * keeps the rows at the top.
     */
    private void layoutComponents()
    {
        int largeGap = 10;
        int smallGap = 3;
        int gridy = 0;
        super.panel.addComponent(this.titleField, 0, gridy, 1, 1, GridBagConstraints.NONE, new Insets(largeGap, largeGap, 0, 0), GridBagConstraints.WEST, 0, 0);
        super.panel.addComponent(this.titleTextField, 1, gridy, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(largeGap, 5, 0, largeGap), GridBagConstraints.WEST, 1, 0);
        gridy = gridy + 1;
        super.panel.addComponent(this.customizeBox, 0, gridy, 0, 1, GridBagConstraints.NONE, new Insets(largeGap * 2, largeGap, 0, largeGap), GridBagConstraints.WEST, 1, 0);
        gridy = gridy + 1;
        super.panel.addComponent(this.bundlesOnlyBox, 0, gridy, 0, 1, GridBagConstraints.NONE, new Insets(smallGap, largeGap * 3, 0, largeGap), GridBagConstraints.WEST, 1, 0);
        gridy = gridy + 1;
        super.panel.addComponent(this.componentsTitleLabel, 0, gridy, 2, 1, GridBagConstraints.NONE, new Insets(smallGap, largeGap * 3, 0, 0), GridBagConstraints.WEST, 0, 0);
        super.panel.addComponent(this.bundlesTitleTextField, 2, gridy, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(smallGap, 5, 0, largeGap), GridBagConstraints.WEST, 1, 0);
        gridy = gridy + 1;
        super.panel.addComponent(new Spacer(), 0, gridy, 0, 0, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 1, 1);
    }

    private void addListeners()
    {
        this.titleTextField.addTextListener(this);
        this.bundlesTitleTextField.addTextListener(this);
        this.customizeBox.addActionListener(this);
        this.bundlesOnlyBox.addActionListener(this);
    }

    /**
     * Copies the action's title, bundles title and both flags into the form. When customize is
     * false, the bundles-only box, the components title field and its label are disabled. The cast
     * throws ClassCastException for any other action type.
     */
    public void setup()
    {
        this.installSetAction = (ChooseInstallSetActionConsole) this.getAction();
        this.titleTextField.setText(this.installSetAction.getTitle());
        this.bundlesTitleTextField.setText(this.installSetAction.getBundlesTitle());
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
        // Selection is set after the enabled state, so a disabled bundles-only box still shows the
        // action's stored flag.
        this.customizeBox.setSelected(this.installSetAction.getCustomize());
        this.bundlesOnlyBox.setSelected(this.installSetAction.getBundlesOnly());
    }

    public void textActionPerformed(ZGSimpleTextEvent e)
    {
        Component textComponent = (Component)e.getSource();
        if (textComponent == this.titleTextField)
        {
            CustomizerPanel.firePropertyChange(this.action, "title", null, this.titleTextField.getText());
            // Only title edits trigger a refresh.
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
            // Re-running setup applies the enabled states that match the customize value the
            // action now holds.
            this.setup();
        }
        else if (source == this.bundlesOnlyBox)
        {
            CustomizerPanel.firePropertyChange(this.getAction(), "bundlesOnly", null, new Boolean(this.bundlesOnlyBox.isSelected()));
        }
    }

    // Listeners are only registered once a PropertyChangeSupport has been assigned.
    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        if (this.propertyChangeSupport != null)
        {
            this.propertyChangeSupport.addPropertyChangeListener(listener);
        }
    }

    /**
     * Works like the add method: when no PropertyChangeSupport is assigned, removal is skipped
     * without any error.
     */
    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        if (this.propertyChangeSupport != null)
        {
            this.propertyChangeSupport.removePropertyChangeListener(listener);
        }
    }

    public void propertyChange(PropertyChangeEvent e)
    {
    }
}
