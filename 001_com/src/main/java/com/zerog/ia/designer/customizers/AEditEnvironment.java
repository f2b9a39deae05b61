/*
 * Builds a designer panel that shows one EditEnvironment action and writes each edit back to it.
 * The constructor creates the widgets, fills four nested GridBagPanels, registers this object as
 * text and action listener, then styles the outer panel. Once the action is attached, setup casts
 * getAction() and copies its variable, value, reboot message, append mode and user mode into the
 * widgets. After that, data flows the other way: textActionPerformed and actionPerformed match the
 * event source against the widget fields and call CustomizerPanel.firePropertyChange with a
 * property name and the new value. Append mode travels as an Integer code: 1 append, 2 prepend, 3
 * replace.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;
import com.zerog.ia.installer.actions.EditEnvironment;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import unnamed.ValidatedTextField;
import unnamed.Spacer;
import unnamed.ThemedLabel;
import unnamed.DesignerFonts;
import unnamed.PanelStyler;
import unnamed.GridBagPanel;
import unnamed.CustomizerPanel;
import unnamed.ThemedRadioButton;
import unnamed.SimpleTextListener;
import unnamed.TextAreaScrollPane;

/**
 * Customizer for an EditEnvironment action. It edits the variable name, its value, how the value
 * combines with the existing one (replace, prepend or append), whether it is set for the current
 * user or for all users, and a reboot message. Each edit is pushed to the action through
 * CustomizerPanel.firePropertyChange.
 */
public class AEditEnvironment extends ActionDashboard implements ActionListener, SimpleTextListener {

    // Fields
    public PropertyChangeSupport propertyChangeSupport = null;

    // Information
    public EditEnvironment editEnvironment;

    // Panel Components
    public ThemedLabel variableNameLabel, valueLabel, rebootMessageLabel,
                variableNameHint, valueHint, userModeLabel;
    public ValidatedTextField variableField, valueField;
    public TextAreaScrollPane rebootMessageField;
    public ThemedRadioButton prependButton, appendButton, replaceButton,
                currentUserButton, allUsersButton;
    /**
     * variablePanel holds the name and value rows and nests appendModePanel under the value;
     * userModePanel and rebootPanel sit side by side in the row below it.
     */
    public GridBagPanel variablePanel, appendModePanel, userModePanel,
                rebootPanel;

    /**
     * Order matters: layoutComponents places the sub-panels that createComponents builds, and
     * addListeners needs every widget field non-null. Styling runs after all children have been
     * added to super.panel.
     */
    public AEditEnvironment() {
        super(EditEnvironment.DISPLAY_NAME);
        setFont(DesignerFonts.defaultFont);
        createComponents();
        layoutComponents();
        addListeners();
        PanelStyler.apply(super.panel);
    }

    /**
     * Only creates widgets; nothing is added to a container here. Append and Current User start
     * selected, the same choices setup falls back to for an unknown append mode.
     */
    private void createComponents() {
        variableNameHint = new ThemedLabel("ex.: SYSTEM_VARIABLE_NAME (see InstallAnywhere Variables help)");
        variableNameLabel = new ThemedLabel("Variable Name:", SwingConstants.LEFT);
        variableField = new ValidatedTextField();

        valueHint = new ThemedLabel("ex.: $PROGRAMS_DIR$ (see InstallAnywhere Variables help)");
        valueLabel = new ThemedLabel("Set Value To:", SwingConstants.LEFT);
        valueField = new ValidatedTextField();

        rebootMessageLabel = new ThemedLabel("Reboot Message: (only the first reboot message will display)", SwingConstants.LEFT);
        rebootMessageField = new TextAreaScrollPane();

        // The group makes the three mode buttons exclusive, so selecting one clears the other two.
        ButtonGroup appendButtonGroup = new ButtonGroup();
        replaceButton = new ThemedRadioButton("Replace", false);
        prependButton = new ThemedRadioButton("Prepend", false);
        appendButton = new ThemedRadioButton("Append", true);
        appendButtonGroup.add(replaceButton);
        appendButtonGroup.add(prependButton);
        appendButtonGroup.add(appendButton);

        ButtonGroup userButtonGroup = new ButtonGroup();
        currentUserButton = new ThemedRadioButton("Current User", true);
        allUsersButton = new ThemedRadioButton("All Users", false);
        userButtonGroup.add(currentUserButton);
        userButtonGroup.add(allUsersButton);
        userModeLabel = new ThemedLabel("Set This Variable For: ");

        variablePanel = new GridBagPanel();
        appendModePanel = new GridBagPanel();
        userModePanel = new GridBagPanel();
        rebootPanel = new GridBagPanel();
    }

    /**
     * Fills the outer grid. variablePanel spans the whole first row, because a width of 0 equals
     * GridBagConstraints.REMAINDER. userModePanel and rebootPanel share the second row, and
     * rebootPanel takes the spare width through its weightx of 1. The Spacer in row 2 has weights
     * 1,1 and absorbs the leftover height, so the content stays at the top.
     */
    private void layoutComponents() {
        arrangeChildren();
        super.panel.addComponent(
                variablePanel,
                0, 0, 0, 1, GridBagConstraints.HORIZONTAL,
                new Insets(0, 10, 0, 10),
                GridBagConstraints.NORTHWEST, 0, 0);
        super.panel.addComponent(
                userModePanel,
                0, 1, 1, 1, GridBagConstraints.NONE,
                new Insets(0, 10, 0, 0),
                GridBagConstraints.NORTHWEST, 0, 0);
        super.panel.addComponent(
                rebootPanel,
                1, 1, 1, 1, GridBagConstraints.BOTH,
                new Insets(0, 10, 0, 10),
                GridBagConstraints.NORTHWEST, 1, 0);
        super.panel.addComponent(
                new Spacer(),
                0, 2, 0, GridBagConstraints.REMAINDER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0),
                GridBagConstraints.CENTER, 1, 1);
    }

    /**
     * appendModePanel puts the three mode buttons in one row at x 0, 1 and 2. Each hint label sits
     * directly under its field with a top inset of -2, which pulls it up against the field.
     * userModePanel stacks its label and two buttons in one column. The reboot text area uses fill
     * BOTH with weights 1,1, so it grows with rebootPanel.
     */
    private void arrangeChildren() {

        // Copies the dashboard's background as it is now; later colour changes reach the
        // sub-panels through the setBackground override.
        applyDefaults(appendModePanel);
        applyDefaults(variablePanel);
        applyDefaults(userModePanel);
        applyDefaults(rebootPanel);

        // Only variablePanel and userModePanel get a titled border; appendModePanel and
        // rebootPanel stay unframed.
        setBorderTitle(variablePanel, " Variable ");
        setBorderTitle(userModePanel, " UserMode ");

        appendModePanel.addComponent(
            replaceButton,
            0, 0, 1, 1, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0),
            GridBagConstraints.WEST, 0, 0);
        appendModePanel.addComponent(
            prependButton,
            1, 0, 1, 1, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0),
            GridBagConstraints.WEST, 0, 0);
        appendModePanel.addComponent(
            appendButton,
            2, 0, 1, 1, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0),
            GridBagConstraints.WEST, 0, 0);

        variablePanel.addComponent(
            variableNameLabel,
            0, 0, 1, 1, GridBagConstraints.NONE,
            new Insets(0, 10, 0, 0),
            GridBagConstraints.WEST, 0, 0);
        variablePanel.addComponent(
            variableField,
            1, 0, 0, 1, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 0, 10),
            GridBagConstraints.WEST, 2, 0);
        variablePanel.addComponent(
            variableNameHint,
            1, 1, 0, 1, GridBagConstraints.NONE,
            new Insets(-2, 0, 0, 0),
            GridBagConstraints.WEST, 0, 0);
        variablePanel.addComponent(
            valueLabel,
            0, 2, 1, 1, GridBagConstraints.NONE,
            new Insets(10, 10, 0, 0),
            GridBagConstraints.WEST, 0, 0);
        variablePanel.addComponent(
            valueField,
            1, 2, 0, 1, GridBagConstraints.HORIZONTAL,
            new Insets(10, 0, 0, 10),
            GridBagConstraints.WEST, 2, 0);
        variablePanel.addComponent(
            valueHint,
            1, 3, 0, 1, GridBagConstraints.NONE,
            new Insets(-2, 0, 0, 0),
            GridBagConstraints.WEST, 0, 0);
        variablePanel.addComponent(
            appendModePanel,
            1, 4, 0, 1, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0),
            GridBagConstraints.WEST, 0, 0);

        userModePanel.addComponent(
            userModeLabel,
            0, 0, 1, 1, GridBagConstraints.NONE,
            new Insets(0, 10, 0, 0),
            GridBagConstraints.NORTHWEST, 0, 0);
        userModePanel.addComponent(
            currentUserButton,
            0, 1, 1, 1, GridBagConstraints.NONE,
            new Insets(0, 10, 0, 0),
            GridBagConstraints.NORTHWEST, 0, 0);
        userModePanel.addComponent(
            allUsersButton,
            0, 2, 1, 1, GridBagConstraints.NONE,
            new Insets(0, 10, 0, 0),
            GridBagConstraints.NORTHWEST, 0, 0);

        rebootPanel.addComponent(
            rebootMessageLabel,
            0, 0, 1, 1, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0),
            GridBagConstraints.NORTHWEST, 0, 0);
        rebootPanel.addComponent(
            rebootMessageField,
            0, 1, 1, 1, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0),
            GridBagConstraints.NORTHWEST, 1, 1);
    }

    /**
     * Gives a sub-panel the dashboard's current background and the default designer font.
     */
    private void applyDefaults(GridBagPanel zgp) {
        zgp.setBackground(getBackground());
        zgp.setFont(DesignerFonts.defaultFont);
    }

    /**
     * Keeps the four sub-panels the same colour as the dashboard. The null checks cover calls made
     * before createComponents has assigned the sub-panels.
     */
    public void setBackground(Color c) {
        super.setBackground(c);
        if (appendModePanel != null) {
            appendModePanel.setBackground(c);
        }
        if (variablePanel != null) {
            variablePanel.setBackground(c);
        }
        if (userModePanel != null) {
            userModePanel.setBackground(c);
        }
        if (rebootPanel != null) {
            rebootPanel.setBackground(c);
        }
    }

    /**
     * Draws an etched frame with the title at the top left, in the designer title font.
     */
    private void setBorderTitle(GridBagPanel zgp, String title) {
        zgp.setBorder(BorderFactory.createTitledBorder(
                new EtchedBorder(), title, TitledBorder.LEFT,
                TitledBorder.TOP, DesignerFonts.titleFont));
    }

    /**
     * The two single-line fields and the reboot area report to textActionPerformed, and the five
     * radio buttons report to actionPerformed.
     */
    private void addListeners() {
        variableField.addTextListener(this);
        valueField.addTextListener(this);
        rebootMessageField.addTextChangeListener(this);
        prependButton.addActionListener(this);
        appendButton.addActionListener(this);
        replaceButton.addActionListener(this);
        currentUserButton.addActionListener(this);
        allUsersButton.addActionListener(this);
    }

    /**
     * Caches the attached action in editEnvironment and loads its values. In Swing, setSelected on
     * a radio button fires no ActionEvent, so loading the buttons does not send values back to the
     * action.
     */
    public void setup() {
        this.editEnvironment = (EditEnvironment) getAction();
        variableField.setText(editEnvironment.getVariable());
        valueField.setText(editEnvironment.getValue());
        rebootMessageField.setText(editEnvironment.getRebootMessage());
        // append mode: 2 = prepend, 3 = replace, anything else = append
        switch (editEnvironment.getAppendMode()) {
            case 2:
                prependButton.setSelected(true);
                break;
            case 3:
                replaceButton.setSelected(true);
                break;
            // For example, a stored mode of 1 (what appendButton writes) or an unknown value such
            // as 0 selects Append.
            default:
                appendButton.setSelected(true);
                break;
        }
        // Both buttons are set from the same flag. For example, isUserMode false deselects Current
        // User and selects All Users.
        currentUserButton.setSelected(editEnvironment.getIsUserMode());
        allUsersButton.setSelected(!(editEnvironment.getIsUserMode()));
    }

    /**
     * Sends the full current text of the edited field as the new value of variable, value or
     * rebootMessage, with null as the old value. The action is fetched through getAction() each
     * time, so this works before setup has cached it. Only a change to the variable name is
     * followed by refresh().
     */
    public void textActionPerformed(ZGSimpleTextEvent evt) {
        Component source = (Component) evt.getSource();

        if (source == variableField) {
            CustomizerPanel.firePropertyChange((EditEnvironment) getAction(),
                    "variable", null,
                    variableField.getText());
            refresh();
        } else if (source == valueField) {
            CustomizerPanel.firePropertyChange((EditEnvironment) getAction(),
                    "value", null,
                    valueField.getText());
        } else if (source == rebootMessageField) {
            CustomizerPanel.firePropertyChange((EditEnvironment) getAction(),
                    "rebootMessage", null,
                    rebootMessageField.getText());
        }
    }

    /**
     * Fills editEnvironment from getAction() if setup has not run yet, so the button branches
     * below have an action to write to.
     */
    public void actionPerformed(ActionEvent ae) {
        Component source = (Component) ae.getSource();

        if (editEnvironment == null) {
            editEnvironment = (EditEnvironment) getAction();
        }

        if (source == variableField) {
            CustomizerPanel.firePropertyChange((EditEnvironment) getAction(),
                    "variable", null,
                    variableField.getText());
        } else if (source == valueField) {
            CustomizerPanel.firePropertyChange((EditEnvironment) getAction(),
                    "value", null,
                    valueField.getText());
        } else if (source == rebootMessageField) {
            CustomizerPanel.firePropertyChange((EditEnvironment) getAction(),
                    "rebootMessage", null,
                    rebootMessageField.getText());
        } else if (source == prependButton) {
            // Prepend is stored as 2, the code setup maps back to prependButton.
            CustomizerPanel.firePropertyChange(editEnvironment,
                    "appendMode", null,
                    new Integer(2));
        } else if (source == appendButton) {
            // Append is stored as 1, which setup reaches through its default branch.
            CustomizerPanel.firePropertyChange(editEnvironment,
                    "appendMode", null,
                    new Integer(1));
        } else if (source == replaceButton) {
            // Replace is stored as 3, matching case 3 in setup.
            CustomizerPanel.firePropertyChange(editEnvironment,
                    "appendMode", null,
                    new Integer(3));
        } else if (source == currentUserButton) {
            // Both user buttons write whether Current User applies. isSelected already reflects
            // the click, so choosing Current User sends true.
            CustomizerPanel.firePropertyChange(editEnvironment,
                    "isUserMode", null,
                    new Boolean(currentUserButton.isSelected()));
        } else if (source == allUsersButton) {
            // Choosing All Users makes isSelected true, so !true sends false, meaning not user
            // mode.
            CustomizerPanel.firePropertyChange(editEnvironment,
                    "isUserMode", null,
                    new Boolean(!allUsersButton.isSelected()));
        }
    }

    // PropertyChangeSupport methods.

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        // Listeners are stored only after propertyChangeSupport has been set; while it is null,
        // the call is ignored.
        if (this.propertyChangeSupport != null) {
            this.propertyChangeSupport.addPropertyChangeListener(listener);
        }
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        // Like add, this does nothing while propertyChangeSupport is null.
        if (this.propertyChangeSupport != null) {
            this.propertyChangeSupport.removePropertyChangeListener(listener);
        }
    }

    public void propertyChange(PropertyChangeEvent e) {
    }
}
