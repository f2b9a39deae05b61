/*
 * Builds the console form of the display-message panel, which has only a title field and a message
 * area in the inherited panel. The constructor creates, lays out and wires the widgets in that
 * order. Then setup() binds the panel to the action and copies in its title and message, and each
 * later edit goes back to the action as a "title" or "message" property change.
 */
package com.zerog.ia.designer.customizers;

import javax.swing.SwingConstants;
import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;
import com.zerog.ia.installer.actions.DisplayMessageConsole;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import unnamed.DesignerFonts;
import unnamed.ThemedLabel;
import unnamed.PanelStyler;
import unnamed.CustomizerPanel;
import unnamed.TextAreaScrollPane;
import unnamed.ValidatedTextField;
import unnamed.SimpleTextListener;

public class ADisplayMessageConsole extends ActionDashboard implements SimpleTextListener {

    public PropertyChangeSupport changeSupport = null;

    public ThemedLabel messageLabel;
    public ThemedLabel titleLabel;
    public TextAreaScrollPane messageArea;

    public ValidatedTextField titleField;

    /**
     * Set only by setup(). textActionPerformed sends changes to this field, so setup() must run
     * before edits are reported.
     */
    public DisplayMessageConsole displayMessage;

    public ADisplayMessageConsole() {
        this("Console: Display Message");
    }

    public ADisplayMessageConsole(String title) {
        super(title);
        this.setFont(DesignerFonts.defaultFont);
        createComponents();
        layoutComponents();
        addListeners();
        PanelStyler.apply(super.panel);
    }

    public void createComponents() {
        titleLabel = new ThemedLabel("Title:");
        this.messageLabel = new ThemedLabel("Enter message to be displayed during installation:", SwingConstants.LEFT);
        titleField = new ValidatedTextField(35);
        messageArea = new TextAreaScrollPane("", 2, 40);

    }

    public void layoutComponents() {
        int rowIndex = 0;
        super.panel.addComponent(titleLabel, 0, rowIndex, 1, 1, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), GridBagConstraints.WEST, 0, 0);
        // Width 0 (GridBagConstraints.REMAINDER) and weight 1 let the title field take the rest of
        // its row.
        super.panel.addComponent(titleField, 1, rowIndex, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), GridBagConstraints.WEST, 1, 0);

        rowIndex++;
        super.panel.addComponent(messageLabel, 0, rowIndex, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(3, 10, 0, 10), GridBagConstraints.WEST, 1, 0);

        rowIndex++;
        // Width and height 0 with BOTH fill and weights 1,1 let the message area take all
        // remaining space below the label.
        super.panel.addComponent(messageArea, 0, rowIndex, 0, 0, GridBagConstraints.BOTH, new Insets(3, 10, 10, 10), GridBagConstraints.CENTER, 1, 1);
    }

    public void addListeners() {
        titleField.addTextListener(this);
        messageArea.addTextChangeListener(this);
    }

    public void setup() {
        displayMessage = (DisplayMessageConsole) getActionObject();
        titleField.setText(displayMessage.getTitle());
        messageArea.setText(displayMessage.getMessage());
    }

    /**
     * Both edits send the whole current text with a null old value, and only a title change calls
     * refresh() afterwards.
     */
    public void textActionPerformed(ZGSimpleTextEvent e) {
        Component source = (Component) e.getSource();

        if (source == messageArea) {
            CustomizerPanel.firePropertyChange(displayMessage, "message", null, messageArea.getText());
        } else if (source == titleField) {
            CustomizerPanel.firePropertyChange(displayMessage, "title", null, titleField.getText());
            refresh();
        }
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        if (changeSupport != null) {
            changeSupport.addPropertyChangeListener(listener);
        }
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        if (changeSupport != null) {
            changeSupport.removePropertyChangeListener(listener);
        }
    }

    public void propertyChange(PropertyChangeEvent pce) {
    }
}
