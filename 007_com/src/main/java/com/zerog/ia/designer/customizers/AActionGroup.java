/*
 * Edits an ActionGroup in a designer panel, with a text field for its group name, a check box for
 * whether it is a comment group, and a note label below. The constructor builds and lays out the
 * components before it registers the text listener. setup then loads the current action into them.
 * A name edit is reported through firePropertyChange as a "groupName" change, while a check box
 * click writes the flag straight to the action, and both then call refresh. setup must run before
 * either handler fires, since both use actionGroup.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;

import com.zerog.ia.installer.actions.ActionGroup;
import com.zerog.util.IAResourceBundle;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import unnamed.ThemedCheckBox;
import unnamed.DesignerFonts;
import unnamed.ThemedLabel;
import unnamed.ValidatedTextField;
import unnamed.SimpleTextListener;

public class AActionGroup
extends ActionDashboard
implements SimpleTextListener,
ActionListener {
    private ValidatedTextField groupNameField;
    private ThemedLabel groupNameLabel;
    private ThemedCheckBox commentCheckBox;
    private ActionGroup actionGroup;
    private ThemedLabel noteLabel;

    /**
     * Uses the localized visual name as the dashboard name.
     */
    public AActionGroup() {
        this(IAResourceBundle.getValue("ActionGroup.visualName.self"));
    }

    public AActionGroup(String name) {
        super(name);
        this.setFont(DesignerFonts.plainFont);
        // initComponents must run first, because addFieldListeners registers on the field it
        // creates.
        this.initComponents();
        this.addFieldListeners();
    }

    private void addFieldListeners() {
        this.groupNameField.addTextListener(this);
    }

    private void initComponents() {
        this.groupNameLabel = new ThemedLabel(new StringBuffer().append(IAResourceBundle.getValue("Designer.Customizer.AActionGroup.groupName")).append(":").toString());
        this.groupNameLabel.setFont(DesignerFonts.plainFont);
        this.groupNameField = new ValidatedTextField();
        this.commentCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("Designer.Customizer.AActionGroup.CommentActionGroup"));
        this.commentCheckBox.addActionListener(this);
        // component, gridx, gridy, gridwidth, gridheight, fill, insets, anchor, weightx, weighty
        this.panel.addComponent(this.groupNameLabel, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(10, 10, 10, 5), GridBagConstraints.NORTHWEST, 0.0, 0.05);
        // weightx 1.0 on the field and 0.0 on the label give all spare width to the field.
        this.panel.addComponent(this.groupNameField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 10, 10), GridBagConstraints.NORTHWEST, 1.0, 0.05);
        // In GridBagConstraints terms, gridwidth and gridheight 0 are REMAINDER, so the check box
        // takes the rest of its row.
        this.panel.addComponent(this.commentCheckBox, 0, 1, 0, 0, GridBagConstraints.NONE, new Insets(5, 5, 10, 10), GridBagConstraints.NORTHWEST, 1.0, 0.05);
        this.noteLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.AActionGroup.commentActionGroupNote"));
        this.noteLabel.setFont(DesignerFonts.plainFont);
        // With weighty 0.9 against 0.05 for each row above, the note row takes most spare height:
        // of 100 extra pixels about 90 go here, which keeps the controls at the top.
        this.panel.addComponent(this.noteLabel, 0, 2, 0, 0, GridBagConstraints.NONE, new Insets(30, 10, 10, 10), GridBagConstraints.NORTHWEST, 1.0, 0.9);
    }

    @Override
    public void setup() {
        // A ClassCastException is thrown here if the action is not an ActionGroup.
        this.actionGroup = (ActionGroup)this.getAction();
        this.groupNameField.setText(this.actionGroup.getGroupName());
        this.commentCheckBox.setSelected(this.actionGroup.isCommentActionGroup());
    }

    @Override
    public void textActionPerformed(ZGSimpleTextEvent event) {
        if (event.getSource() == this.groupNameField) {
            // Reports the new name through firePropertyChange without calling a setter on the
            // action, then refreshes.
            firePropertyChange(this.actionGroup, "groupName", null, this.groupNameField.getText());
            this.refresh();
        }
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        if ((Component)actionEvent.getSource() == this.commentCheckBox) {
            // The flag is set directly on the action, unlike the group name, which goes through
            // firePropertyChange.
            this.actionGroup.setCommentActionGroup(this.commentCheckBox.isSelected());
            this.refresh();
        }
    }

    public void propertyChange(java.beans.PropertyChangeEvent pce) {
    }
}
