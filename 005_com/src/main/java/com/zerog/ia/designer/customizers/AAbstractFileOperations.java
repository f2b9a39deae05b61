/*
 * Dashboard that edits a move-file or move-folder action. The constructor creates the controls,
 * lays them out, then registers the listeners, so nothing fires while it is being built. setup
 * copies the action's values into the controls. User edits send property changes to the bean, and
 * text edits also reload the tree. getOperationName decides whether the folder options are shown
 * and which path property the source field sets.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;
import com.zerog.ia.installer.actions.MoveFileAction;
import com.zerog.ia.installer.actions.MoveFolderAction;
import com.zerog.util.IAResourceBundle;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;

import javax.swing.ButtonGroup;

import unnamed.DesignerFonts;
import unnamed.FileOperationsCustomizer;
import unnamed.PanelStyler;
import unnamed.SimpleTextListener;
import unnamed.Spacer;
import unnamed.ThemedCheckBox;
import unnamed.ThemedLabel;
import unnamed.ThemedRadioButton;
import unnamed.ValidatedTextField;

/**
 * Dashboard shared by the file operation actions: the existing file or folder, the destination
 * folder, the target check option (files) and whether a folder moves with its contents or only its
 * contents (folders). Subclasses name their operation with getOperationName.
 */
public abstract class AAbstractFileOperations extends ActionDashboard implements ActionListener, SimpleTextListener, FileOperationsCustomizer {
    /**
     * The values getOperationName may return; only the folder value changes the layout and the
     * property name.
     */
    public static final String MOVE_FILE_OPERATION = "moveFile";
    public static final String MOVE_FOLDER_OPERATION = "moveFolder";

    public ThemedLabel sourceLabel;
    public ThemedLabel destinationLabel;
    public ValidatedTextField sourceField;
    public ValidatedTextField destinationField;
    public ThemedCheckBox overwriteOption;
    public ThemedRadioButton contentsOnlyOption;
    public ThemedRadioButton folderAndContentsOption;
    /**
     * Read by layoutComponents; the layout done by the constructor always sees true, so a change
     * takes effect only at the next call of layoutComponents.
     */
    private boolean allowsTargetCheckOptions = true;

    public AAbstractFileOperations(String title) {
        super(title);
        setFont(DesignerFonts.defaultFont);
        // The controls must exist before they are laid out and before listeners are attached to
        // them.
        createComponents();
        layoutComponents();
        sourceField.addTextListener(this);
        destinationField.addTextListener(this);
        overwriteOption.addActionListener(this);
        contentsOnlyOption.addActionListener(this);
        folderAndContentsOption.addActionListener(this);
        PanelStyler.apply(panel);
    }

    public String getOperationName() {
        // Defaults to a file move. layoutComponents calls this from the constructor before any
        // subclass fields are initialised, so an override should return a constant.
        return MOVE_FILE_OPERATION;
    }

    private boolean isFolderOperation() {
        return MOVE_FOLDER_OPERATION.equals(getOperationName());
    }

    /** Whether the target check options are laid out; set before layoutComponents. */
    public void setAllowsTargetCheckOptions(boolean allows) {
        allowsTargetCheckOptions = allows;
    }

    private void createComponents() {
        sourceLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.AAbstractFileOperations.source"));
        destinationLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.AAbstractFileOperations.destination"));
        sourceField = new ValidatedTextField();
        destinationField = new ValidatedTextField();
        overwriteOption = new ThemedCheckBox(IAResourceBundle.getValue("Designer.Customizer.AAbstractFileOperations.overwrite"), true);
        contentsOnlyOption = new ThemedRadioButton(IAResourceBundle.getValue("Designer.Customizer.AAbstractFileOperations.contentsOnly"), false);
        folderAndContentsOption = new ThemedRadioButton(IAResourceBundle.getValue("Designer.Customizer.AAbstractFileOperations.folderAndContents"), true);
        // The group keeps the two folder options mutually exclusive; "folder and contents" starts
        // selected.
        ButtonGroup group = new ButtonGroup();
        group.add(contentsOnlyOption);
        group.add(folderAndContentsOption);
    }

    /** Lays out the fields, then the target check options if allowed, then the folder options of a folder operation. */
    public void layoutComponents() {
        // Each added component takes the next row. Example: a folder operation with target check
        // options puts the source at rows 0-1, the destination at rows 2-3, overwrite at row 4,
        // the two folder options at rows 5-6 and the spacer at row 7.
        int row = 0;
        panel.addComponent(sourceLabel, 0, row++, 0, 1, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), GridBagConstraints.WEST, 1, 0);
        panel.addComponent(sourceField, 0, row++, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 20, 0, 10), GridBagConstraints.WEST, 1, 0);
        panel.addComponent(destinationLabel, 0, row++, 0, 1, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), GridBagConstraints.WEST, 1, 0);
        panel.addComponent(destinationField, 0, row++, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 20, 0, 10), GridBagConstraints.WEST, 1, 0);
        if (allowsTargetCheckOptions) {
            panel.addComponent(overwriteOption, 0, row++, 0, 1, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), GridBagConstraints.WEST, 1, 0);
        }
        if (isFolderOperation()) {
            // A folder operation relabels the source field.
            sourceLabel.setText(IAResourceBundle.getValue("Designer.Customizer.AAbstractFileOperations.sourceFolder"));
            panel.addComponent(folderAndContentsOption, 0, row++, 0, 1, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), GridBagConstraints.WEST, 1, 0);
            panel.addComponent(contentsOnlyOption, 0, row++, 0, 1, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), GridBagConstraints.WEST, 1, 0);
        }
        // The spacer takes weight 1,1 and fills the space left below, which keeps the rows at the
        // top.
        panel.addComponent(new Spacer(), 0, row, 0, 1, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 1, 1);
    }

    /** Fills the fields from the action. */
    public void setup() {
        // A null path on the action is shown as an empty field.
        Object o = getAction();
        if (o instanceof MoveFolderAction) {
            MoveFolderAction a = (MoveFolderAction) o;
            sourceField.setText(a.getExistingFolderPath() == null ? "" : a.getExistingFolderPath());
            destinationField.setText(a.getDestination() == null ? "" : a.getDestination());
            // Both radio buttons are set from the single contents-only flag.
            contentsOnlyOption.setSelected(a.getMoveContentsOnly());
            folderAndContentsOption.setSelected(!a.getMoveContentsOnly());
        } else if (o instanceof MoveFileAction) {
            MoveFileAction a = (MoveFileAction) o;
            sourceField.setText(a.getExistingFilePath() == null ? "" : a.getExistingFilePath());
            destinationField.setText(a.getDestination() == null ? "" : a.getDestination());
            // The overwrite option is only filled in for a file move.
            overwriteOption.setSelected(a.getOverwrite());
        }
    }

    public void actionPerformed(ActionEvent e) {
        Object c = e.getSource();
        if (c == overwriteOption) {
            // Sends the checked state as a Boolean. Either radio button sends the contents-only
            // state, so true means only the contents move.
            firePropertyChange(bean, "overwrite", null, Boolean.valueOf(overwriteOption.isSelected()));
        } else if (c == contentsOnlyOption || c == folderAndContentsOption) {
            firePropertyChange(bean, "moveContentsOnly", null, Boolean.valueOf(contentsOnlyOption.isSelected()));
        }
    }

    public void textActionPerformed(ZGSimpleTextEvent e) {
        Object c = e.getSource();
        if (c == sourceField) {
            // The property name follows the operation, so the same field sets the folder path or
            // the file path.
            firePropertyChange(bean, isFolderOperation() ? "existingFolderPath" : "existingFilePath", null, sourceField.getText());
        } else if (c == destinationField) {
            firePropertyChange(bean, "destination", null, destinationField.getText());
        }
        // Runs after every text event, including events from fields other than these two.
        reloadTree(null);
    }

    /**
     * Changes made elsewhere do not update these controls; only setup fills them.
     */
    public void propertyChange(PropertyChangeEvent pce) {
    }
}
