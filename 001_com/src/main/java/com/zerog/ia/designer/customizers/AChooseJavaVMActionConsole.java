package com.zerog.ia.designer.customizers;

import unnamed.DesignerFonts;
import unnamed.PanelStyler;
import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;
import com.zerog.ia.installer.actions.ChooseJavaVMActionConsole;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import unnamed.ValidatedTextField;
import unnamed.ThemedLabel;
import unnamed.ZeroGUIDefaults;
import unnamed.CustomizerPanel;
import unnamed.ThemedCheckBox;
import unnamed.SimpleTextListener;

/**
 * Editor for a ChooseJavaVMActionConsole action. Two text fields and four check boxes are each
 * written back as a property change on the edited object.
 */
public class AChooseJavaVMActionConsole extends ActionDashboard implements ActionListener, SimpleTextListener {
    public ThemedLabel titleLabel;
    public ThemedLabel searchLabel;
    public ThemedLabel promptLabel;
    public ValidatedTextField titleField;
    public ValidatedTextField headerField;
    public ThemedCheckBox offerVMCheckBox;
    public ThemedCheckBox jreCheckBox;
    public ThemedCheckBox jdkCheckBox;
    public ThemedCheckBox microsoftCheckBox;

    public PropertyChangeSupport changeSupport = null;

    public ChooseJavaVMActionConsole action;

    public AChooseJavaVMActionConsole(String title)
    {
        super(title);
        setFont(DesignerFonts.defaultFont);
        // The order matters. Components must exist before they are laid out, and they must be laid
        // out before listeners attach to them. finishLayout runs only after every component is on
        // the panel.
        createComponents();
        layoutComponents();
        addListeners();
        PanelStyler.apply(super.panel);
    }

    public AChooseJavaVMActionConsole()
    {
        this("Console: Choose Java VM");
    }

    private void createComponents()
    {
        titleLabel = new ThemedLabel("Title:");
        titleField = new ValidatedTextField(35);
        promptLabel = new ThemedLabel("Prompt:");
        headerField = new ValidatedTextField(35);
        offerVMCheckBox = new ThemedCheckBox("Offer User the Option of Having the Installer Install a VM");
        searchLabel = new ThemedLabel("Search for the Following VMs on the Destination System:");
        jreCheckBox = new ThemedCheckBox("Find \"jre\" Executables");
        jdkCheckBox = new ThemedCheckBox("Find \"java\" Executables");
        microsoftCheckBox = new ThemedCheckBox("Find \"jview\" (Microsoft) Executables");

    }

    private void layoutComponents()
    {
        int border = 10;
        // offset is 3, a tighter gap between related rows. The VM check boxes use a left inset of
        // border*3 = 30 to indent them under searchLabel.
        int offset = border-7;
        int i=0;
        super.panel.addComponent(titleLabel, 0, i, 1, 1, GridBagConstraints.NONE, new Insets(border, border, 0, 0), GridBagConstraints.WEST, 0, 0);
        super.panel.addComponent(titleField, 1, i, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(border, 5, 0, border), GridBagConstraints.WEST, 1, 0);
        i++;
        super.panel.addComponent(promptLabel, 0, i, 1, 1, GridBagConstraints.NONE, new Insets(offset, border, 0, 0), GridBagConstraints.WEST, 0, 0);
        super.panel.addComponent(headerField, 1, i, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(offset, 5, 0, border), GridBagConstraints.WEST, 1, 0);
        i++;
        super.panel.addComponent(offerVMCheckBox, 0, i, 0, 1, GridBagConstraints.NONE, new Insets(border, border, 0, border), GridBagConstraints.WEST, 1, 0);
        i++;
        super.panel.addComponent(searchLabel, 0, i, 0, 1, GridBagConstraints.NONE, new Insets(border, border, 0, border), GridBagConstraints.WEST, 1, 0);
        i++;
        super.panel.addComponent(jreCheckBox, 0, i, 0, 1, GridBagConstraints.NONE, new Insets(offset, border*3, 0, border), GridBagConstraints.WEST, 1, 0);
        i++;
        super.panel.addComponent(jdkCheckBox, 0, i, 0, 1, GridBagConstraints.NONE, new Insets(offset, border*3, 0, border), GridBagConstraints.WEST, 1, 0);
        i++;
        super.panel.addComponent(microsoftCheckBox, 0, i, 0, 1, GridBagConstraints.NONE, new Insets(offset, border*3, 0, border), GridBagConstraints.NORTHWEST, 1, 1);
    }

    private void addListeners()
    {
        titleField.addTextListener(this);
        headerField.addTextListener(this);
        offerVMCheckBox.addActionListener(this);
        jreCheckBox.addActionListener(this);
        jdkCheckBox.addActionListener(this);
        microsoftCheckBox.addActionListener(this);
    }

    public void setup()
    {
        // getObject() must return a ChooseJavaVMActionConsole here, otherwise the cast throws
        // ClassCastException.
        action = (ChooseJavaVMActionConsole) getObject();
        titleField.setText(action.getTitle());
        headerField.setText(action.getHeader());
        offerVMCheckBox.setSelected(action.getUserHasVMChoice());
        jreCheckBox.setSelected(action.getCanUseJRE());
        jdkCheckBox.setSelected(action.getCanUseJDK());
        microsoftCheckBox.setSelected(action.getCanUseMicrosoft());
    }

    public void textActionPerformed(ZGSimpleTextEvent evt)
    {
        Component source = (Component)evt.getSource();
        // Only a title edit calls refresh(). Header edits just update the property.
        if (source == titleField) {
            CustomizerPanel.firePropertyChange(super.editedObject, "title", null, titleField.getText());
            refresh();
        } else if (source == headerField) {
            CustomizerPanel.firePropertyChange(super.editedObject, "header", null, headerField.getText());
        }
    }

    /**
     * Each check box sends its new state as a boxed Boolean, with null as the old value. It goes
     * through getObject(), not the cached action, so it does not depend on setup() having run.
     */
    public void actionPerformed(ActionEvent event)
    {
        Component source = (Component)event.getSource();
        if (source == offerVMCheckBox) {
            CustomizerPanel.firePropertyChange(getObject(), "userHasVMChoice", null,
                new Boolean(offerVMCheckBox.isSelected()));
        } else if (source == jreCheckBox) {
            CustomizerPanel.firePropertyChange(getObject(), "canUseJRE", null,
                new Boolean(jreCheckBox.isSelected()));
        } else if (source == jdkCheckBox) {
            CustomizerPanel.firePropertyChange(getObject(), "canUseJDK", null,
                new Boolean(jdkCheckBox.isSelected()));
        } else if (source == microsoftCheckBox) {
            CustomizerPanel.firePropertyChange(getObject(), "canUseMicrosoft", null,
                new Boolean(microsoftCheckBox.isSelected()));
        }
    }

    /**
     * While changeSupport is null, adding or removing a listener does nothing.
     */
    public void addPropertyChangeListener(PropertyChangeListener pcl) {
        if (changeSupport != null) {
            changeSupport.addPropertyChangeListener(pcl);
        }
    }

    public void removePropertyChangeListener(PropertyChangeListener pcl) {
        if (changeSupport != null) {
            changeSupport.removePropertyChangeListener(pcl);
        }
    }

    public void propertyChange(PropertyChangeEvent evt) {
    }
}
