/*
 * Edits an AllOrFeaturesActionConsole in a designer panel. It has single-line fields for the step
 * title, instructions and prompt, and two text areas for the all and by-feature descriptions. The
 * constructor creates the components, lays them out in five rows, registers this object as text
 * listener on all five, and then applies the panel style. setup copies the action's values in and
 * substitutes the default step title when the action has none. Each edit is routed by its source
 * to firePropertyChange with the matching property name. setup must run before edits arrive,
 * because the handler passes action as the target.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;

import com.zerog.ia.installer.actions.AllOrFeaturesActionConsole;
import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.util.IAResourceBundle;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeSupport;

import unnamed.DesignerColors;
import unnamed.DesignerFonts;
import unnamed.ThemedLabel;
import unnamed.CustomizerPanel;
import unnamed.PanelStyler;
import unnamed.TextAreaScrollPane;
import unnamed.ValidatedTextField;
import unnamed.SimpleTextListener;

public class AAllOrFeaturesActionConsole
extends ActionDashboard
implements SimpleTextListener {
    private ThemedLabel titleLabel;
    private ThemedLabel instructionsLabel;
    private ThemedLabel promptLabel;
    private ThemedLabel chooseAllLabel;
    private ThemedLabel chooseByFeatureLabel;
    private ValidatedTextField titleField;
    private ValidatedTextField instructionsField;
    private ValidatedTextField promptField;
    private TextAreaScrollPane someDescriptionArea;
    private TextAreaScrollPane allDescriptionArea;
    private PropertyChangeSupport propertyChangeSupport = null;
    /**
     * Set by setup and passed as the target of every property change below.
     */
    public AllOrFeaturesActionConsole action;

    public AAllOrFeaturesActionConsole(String name) {
        super(name);
        this.setFont(DesignerFonts.plainFont);
        this.createComponents();
        this.layoutComponents();
        this.addFieldListeners();
        PanelStyler.apply(this.panel);
    }

    public AAllOrFeaturesActionConsole() {
        // Uses the action class's VISUAL_NAME constant as the dashboard name.
        this(AllOrFeaturesActionConsole.VISUAL_NAME);
    }

    public void createComponents() {
        this.titleLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.title"));
        this.titleField = new ValidatedTextField(35);
        this.instructionsLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.instructions"));
        this.instructionsField = new ValidatedTextField(35);
        this.promptLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.prompt"));
        this.promptField = new ValidatedTextField(35);
        this.chooseAllLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.AAllOrFeaturesActionConsole.chooseAllText"));
        this.allDescriptionArea = new TextAreaScrollPane("", 2, 36);
        this.chooseByFeatureLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.AAllOrFeaturesActionConsole.chooseByFeatureText"));
        this.someDescriptionArea = new TextAreaScrollPane("", 2, 36);
    }

    /**
     * Lays out one label and editor pair per row and returns the last row index used, which is 4
     * for the five rows here. Editors use gridwidth 0 (REMAINDER) to take the rest of the row.
     */
    public int layoutComponents() {
        int row = 0;
        this.panel.addComponent(this.titleLabel, 0, row, 1, 1, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
        this.panel.addComponent(this.titleField, 1, row, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 5), GridBagConstraints.WEST, 1.0, 0.0);
        ++row;
        this.panel.addComponent(this.instructionsLabel, 0, row, 1, 1, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
        this.panel.addComponent(this.instructionsField, 1, row, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 5), GridBagConstraints.WEST, 1.0, 0.0);
        ++row;
        this.panel.addComponent(this.promptLabel, 0, row, 1, 1, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
        this.panel.addComponent(this.promptField, 1, row, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 5), GridBagConstraints.WEST, 1.0, 0.0);
        ++row;
        this.panel.addComponent(this.chooseAllLabel, 0, row, 1, 1, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
        // The description areas use weighty 1.0, so they split any extra height equally. The
        // single-line rows above keep weighty 0.
        this.panel.addComponent(this.allDescriptionArea, 1, row, 0, 1, GridBagConstraints.BOTH, new Insets(10, 5, 0, 5), GridBagConstraints.WEST, 1.0, 1.0);
        ++row;
        this.panel.addComponent(this.chooseByFeatureLabel, 0, row, 1, 1, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
        // Unlike the area above, this one also gets gridheight 0 (REMAINDER), which makes it the
        // final row of the grid.
        this.panel.addComponent(this.someDescriptionArea, 1, row, 0, 0, GridBagConstraints.BOTH, new Insets(10, 5, 0, 5), GridBagConstraints.WEST, 1.0, 1.0);
        return row;
    }

    public void addFieldListeners() {
        this.titleField.addTextListener(this);
        this.instructionsField.addTextListener(this);
        this.promptField.addTextListener(this);
        // The text areas register through addTextChangeListener, but they report to the same
        // textActionPerformed as the fields.
        this.allDescriptionArea.addTextChangeListener(this);
        this.someDescriptionArea.addTextChangeListener(this);
    }

    @Override
    public void setup() {
        this.action = (AllOrFeaturesActionConsole)this.getAction();
        // Only the title has a fallback; the other four values are copied as the action returns
        // them.
        String title = this.action.getStepTitle();
        // without a custom title the default one is shown in the default-value colour
        if (title == null || title.trim().equals("")) {
            // A null, empty or blank title such as "   " shows
            // InstallPanelAction.DEFAULT_STEP_TITLE instead, because of the trim check above.
            this.titleField.setText(InstallPanelAction.DEFAULT_STEP_TITLE);
            this.titleField.setForeground(DesignerColors.getTextColor());
        } else {
            this.titleField.setText(title);
            this.titleField.setForeground(DesignerColors.getTextColor());
        }
        this.instructionsField.setText(this.action.getInstructions());
        this.promptField.setText(this.action.getPrompt());
        this.allDescriptionArea.setText(this.action.getAllDescription());
        this.someDescriptionArea.setText(this.action.getSomeDescription());
    }

    @Override
    public void textActionPerformed(ZGSimpleTextEvent event) {
        // The source is compared by identity with each component, so an event from any other
        // source falls through every branch and is ignored.
        Component component = (Component)event.getSource();
        if (component == this.titleField) {
            // Each branch pairs one component with the property name it updates, so a new field
            // needs both a listener in addFieldListeners and a branch here.
            CustomizerPanel.firePropertyChange(this.action, "stepTitle", null, this.titleField.getText());
            this.titleField.setForeground(DesignerColors.getTextColor());
            // Only the title branch calls refresh; the other four branches only fire the change.
            this.refresh();
        } else if (component == this.instructionsField) {
            CustomizerPanel.firePropertyChange(this.action, "instructions", null, this.instructionsField.getText());
        } else if (component == this.promptField) {
            CustomizerPanel.firePropertyChange(this.action, "prompt", null, this.promptField.getText());
        } else if (component == this.allDescriptionArea) {
            CustomizerPanel.firePropertyChange(this.action, "allDescription", null, this.allDescriptionArea.getText());
        } else if (component == this.someDescriptionArea) {
            CustomizerPanel.firePropertyChange(this.action, "someDescription", null, this.someDescriptionArea.getText());
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
    }
}
