/*
 * Provides the designer form for a CustomAction, showing its code archive path (read-only) and its
 * fully qualified class name. Button clicks and text edits write values back through
 * CustomizerPanel.firePropertyChange, and setup copies the stored values into the fields, with
 * placeholder text where a value is missing. Each button click ends with setup, so the archive
 * field always shows what the action holds.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.swingutils.JZGButton;
import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;
import com.zerog.ia.installer.actions.CustomAction;

import java.awt.Component;
import java.awt.FileDialog;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import unnamed.DesignerFonts;
import unnamed.ZeroGFileDialog;
import unnamed.GfxUtil;
import unnamed.PanelStyler;
import unnamed.CustomizerPanel;
import unnamed.ThemedLabel;
import unnamed.ValidatedTextField;
import unnamed.SimpleTextListener;

/**
 * User interface for {@link CustomAction} class.
 */
public class ACustomAction extends ActionDashboard implements ActionListener, SimpleTextListener { 
    /**
     * codeArchiveField is read-only and changes only through the two buttons and setup;
     * classNameField is the only field the user types into.
     */
    public ValidatedTextField codeArchiveField;
    public ValidatedTextField classNameField;
    public JZGButton chooseArchiveButton;
    public JZGButton clearButton;
	public PropertyChangeSupport changeSupport = null;

    /**
     * Builds the form that shows the code archive and the
     * fully qualified class name of the custom action.
     */
    public ACustomAction() {
        super("Execute Custom Code");
        setFont(DesignerFonts.defaultFont);
        ThemedLabel codeArchiveL = new ThemedLabel("Code and Resources:");
        ThemedLabel classNameL = new ThemedLabel("Class:");
        ThemedLabel classNamePromptL = new ThemedLabel("(Fully Qualified Class Name. ex: com.acme.MyCustomCodeAction)");

        chooseArchiveButton = new JZGButton("Choose JAR or ZIP...");
        clearButton = new JZGButton("Clear");
        codeArchiveField = new ValidatedTextField("No file selected");
        codeArchiveField.setEditable(false);
        classNameField = new ValidatedTextField("No class selected");
        classNameField.setEditable(true);

        chooseArchiveButton.addActionListener(this);
        clearButton.addActionListener(this);

        this.classNameField.addTextListener(this);
        this.codeArchiveField.addTextListener(this);

        // Named layout values for the grid below. REMAINDER lets the class name row and the hint
        // span to the last column, and the hint's weighty of 1 with a NORTH anchor keeps it just
        // under the field while it takes the spare height.
        int outerMargin = 10;
        int gap = 5;
        int labelFill = GridBagConstraints.NONE;
        int gutterFill = GridBagConstraints.HORIZONTAL;
        int remainder = GridBagConstraints.REMAINDER;
        int fieldAnchor = GridBagConstraints.CENTER;
        int hintAnchor = GridBagConstraints.NORTH;
        int targetAnchor = GridBagConstraints.WEST;
        int buttonAnchor = GridBagConstraints.EAST;

        // Row 1 holds the label, the archive field (weightx 1, so it grows), Clear, and Choose at
        // the right edge; row 2 holds the class label and field; row 3 places the hint under the
        // field from column 1.
        super.panel.addComponent(codeArchiveL, 0, 1, 1, 1, labelFill, new Insets(gap, outerMargin, 0, 0), targetAnchor, 0, 0);
        super.panel.addComponent(this.codeArchiveField, 1, 1, 1, 1, gutterFill, new Insets(gap, gap, 0, 0), fieldAnchor, 1, 0);
        super.panel.addComponent(this.clearButton, 2, 1, 1, 1, labelFill, new Insets(gap, gap, 0, 0), fieldAnchor, 0, 0);
        super.panel.addComponent(this.chooseArchiveButton, 3, 1, 1, 1, labelFill, new Insets(gap, gap, 0, outerMargin), buttonAnchor, 0, 0);

        super.panel.addComponent(classNameL, 0, 2, 1, 1, labelFill, new Insets(gap, outerMargin, 0, 0), targetAnchor, 0, 0);

        super.panel.addComponent(this.classNameField, 1, 2, remainder, 1, gutterFill, new Insets(gap, gap, 0, outerMargin), fieldAnchor, 1, 0);
        super.panel.addComponent(classNamePromptL, 1, 3, remainder, remainder, gutterFill, new Insets(gap, gap, 0, outerMargin), hintAnchor, 1, 1);

        PanelStyler.apply(super.panel);
    }

    /**
     * Stores the edited text in the custom action.
     */
    @Override
    public void textActionPerformed(ZGSimpleTextEvent e) {
        Component widget = (Component)e.getSource();
        CustomAction custom = (CustomAction)super.getAction();
        if (widget == this.codeArchiveField) {
            // Archive text is stored as it is and, unlike a class-name edit, does not call
            // refresh.
            CustomizerPanel.firePropertyChange(custom, "codeArchive", null, this.codeArchiveField.getText());
        } else if (widget == this.classNameField) {
            // Only a class-name edit calls refresh. The placeholder shown for a blank name is
            // stored as blank, not as a class name.
            String className = this.classNameField.getText();
            if ("No class selected".equals(className)) {
                className = "";
            }
            CustomizerPanel.firePropertyChange(custom, "clientClassFullName", null, className);
            super.refresh();
        }
    }

    /**
     * Lets the user choose a JAR or ZIP code archive, or clears it,
     * then refreshes the form.
     */
    @Override
    public void actionPerformed(ActionEvent ae) {
        Component widget = (Component)ae.getSource();
        CustomAction custom = (CustomAction)super.getAction();
        
        if (widget == this.chooseArchiveButton) {
        	// A load-mode dialog; its full path is read once setVisible returns, and null means
        	// nothing was chosen.
        	ZeroGFileDialog saver =
        			new ZeroGFileDialog(
        					GfxUtil.getParentFrame(this), "Choose Code Archive", FileDialog.LOAD
 	            );
        	saver.setVisible(true);
        	String selection = saver.getFullPath();
        	// A path is stored only when custom.isArchiveFile accepts it; a rejected or cancelled
        	// choice leaves the previous archive in place.
        	if ((selection != null) && (custom.isArchiveFile(selection))) {
        		CustomizerPanel.firePropertyChange(custom, "codeArchive", null, selection);
        	}
        	saver.dispose();
        } else if (widget == this.clearButton) {
            // an empty string rather than null
            CustomizerPanel.firePropertyChange(custom, "codeArchive", null, "");
        }
        // Runs for both buttons; for example, after Clear stores "", the field shows "No file
        // selected" again.
        setup();
    }

    /**
     * Copies the archive path and class name from the action into the fields, showing the
     * placeholder texts for missing values so the fields are never left empty.
     */
    public void setup() {
        CustomAction custom = (CustomAction)super.getAction();
        String codeArchive = custom.getCodeArchive();
        String className = custom.getClientClassFullName();
               
        if ((codeArchive != null)&&(codeArchive != "")) {
            this.codeArchiveField.setText(codeArchive);
        } else {
            this.codeArchiveField.setText("No file selected");
        }
        
        if ((className != null)&&(className != "")) {
            this.classNameField.setText(className);
        } else {
            this.classNameField.setText("No class selected");
        }
    }

	/**
	 * Listeners are forwarded only when changeSupport has been set; otherwise the call has no
	 * effect.
	 */
	public void addPropertyChangeListener(PropertyChangeListener l) {
        if (this.changeSupport != null) {
            this.changeSupport.addPropertyChangeListener(l);
        }
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        if (this.changeSupport != null) {
            this.changeSupport.removePropertyChangeListener(l);
        }
    }

    public void propertyChange(PropertyChangeEvent event) {
    }
}
