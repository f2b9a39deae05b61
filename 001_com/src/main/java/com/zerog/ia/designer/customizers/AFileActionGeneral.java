/*
 * Lays out labelled fields for a file action held by an ActionDashboard: a read-only source path,
 * a destination folder chooser with the resulting read-only path below it, and an editable name.
 * updateFields fills every field from the action. The folder chooser's item events and the name
 * field's text events write back to the action, refresh the derived path and then reload or
 * refresh the dashboard.
 */
package com.zerog.ia.designer.customizers;

import unnamed.CustomizerPanel;
import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;
import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import unnamed.Dashboard;
import unnamed.GridBagPanel;
import unnamed.MagicFolderChoice;
import unnamed.SimpleTextListener;
import unnamed.ThemedLabel;
import unnamed.ValidatedTextField;

/**
 * The general settings of a file action that the Install File, Install Folder and Install Zip
 * dashboards hold: where the source comes from, and the folder and name it is installed under.
 * Each edit goes straight to the dashboard's action; updateFields copies the action back.
 */
public class AFileActionGeneral extends GridBagPanel implements ItemListener, SimpleTextListener {

    public ActionDashboard dashboard;
    public ValidatedTextField sourcePathField;
    public MagicFolderChoice destinationFolderChooser;
    public ValidatedTextField destinationPathField;
    public ValidatedTextField destinationNameField;

    public AFileActionGeneral(ActionDashboard actionDashboard) {
        dashboard = actionDashboard;
        setFont(actionDashboard.getFont());
        setBackground(actionDashboard.getBackground());

        sourcePathField = new ValidatedTextField();
        // Read-only; it is filled only from the action's makeSourcePath.
        sourcePathField.setEditable(false);
        destinationFolderChooser = Dashboard.createFeatureComponent();
        destinationFolderChooser.populate(132871);
        destinationPathField = new ValidatedTextField();
        // Read-only because the path is derived from folder and name; both listeners rewrite it
        // after each change.
        destinationPathField.setEditable(false);
        destinationNameField = new ValidatedTextField();

        // Labels sit in column 0 and fields in column 1; the path field in row 2 has no label and
        // sits under the chooser.
        addComponent(new ThemedLabel("Source:"), 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), GridBagConstraints.WEST, 0, 0);
        addComponent(sourcePathField, 1, 0, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 10), GridBagConstraints.WEST, 1, 0);
        addComponent(new ThemedLabel("Destination:"), 0, 1, 1, 1, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), GridBagConstraints.WEST, 0, 0);
        addComponent(destinationFolderChooser, 1, 1, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 10), GridBagConstraints.WEST, 1, 0);
        addComponent(destinationPathField, 1, 2, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 10), GridBagConstraints.WEST, 1, 0);
        addComponent(new ThemedLabel("Name:"), 0, 3, 1, 1, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), GridBagConstraints.WEST, 0, 0);
        addComponent(destinationNameField, 1, 3, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 10), GridBagConstraints.WEST, 1, 0);
        // The empty label in the last row takes the spare width and height (weights 1, 1), keeping
        // the rows above at the top.
        addComponent(new ThemedLabel(""), 0, 4, 0, 1, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 1, 1);

        // Listeners are attached only after all components exist. The source and path fields get
        // none because they cannot be edited.
        destinationFolderChooser.addItemListener(this);
        destinationNameField.addTextListener(this);
    }

    /** Copies the action's source, destination folder and name into the fields. */
    public void updateFields() {
        // Precondition: the dashboard holds a FileAction; the cast and calls give it no null
        // check.
        FileAction action = (FileAction) dashboard.getAction();
        sourcePathField.setText(action.makeSourcePath());
        destinationFolderChooser.selectFolder(action.getDestinationFolder());
        destinationPathField.setText(action.getDestinationPath());
        destinationNameField.setText(action.getDestinationName());
    }

    /** A new folder is set on the action only when it differs from the one it has. */
    public void itemStateChanged(ItemEvent e) {
        FileAction action = (FileAction) dashboard.getAction();
        MagicFolder mf = destinationFolderChooser.getSelectedFolder();
        // The comparison is by reference. When updateFields selects the action's own folder, any
        // event this raises finds the two equal and changes nothing.
        if (action != null && mf != null && mf != action.getDestinationFolder()) {
            CustomizerPanel.firePropertyChange(action, "destinationFolder", null, mf);
            // The path is read back from the action after the change, so it shows what the action
            // builds from the new folder.
            destinationPathField.setText(action.getDestinationPath());
            // A folder change reloads the dashboard's tree, while a name change below only
            // refreshes it.
            dashboard.reloadTree(null);
        }
    }

    public void textActionPerformed(ZGSimpleTextEvent e) {
        Component source = (Component) e.getSource();
        FileAction action = (FileAction) dashboard.getAction();
        // Only events from the name field write to the action.
        if (action != null && source == destinationNameField) {
            CustomizerPanel.firePropertyChange(action, "destinationName", null, destinationNameField.getText());
            destinationPathField.setText(action.getDestinationPath());
            dashboard.refresh();
        }
    }
}
