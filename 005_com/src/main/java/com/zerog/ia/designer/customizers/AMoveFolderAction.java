/*
 * Customizer for a move-folder action. It reuses the shared file-operations customizer with
 * target-check options turned off and with move-specific labels on the contents-only and
 * folder-and-contents choices.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.installer.actions.MoveFolderAction;
import com.zerog.util.IAResourceBundle;

import java.awt.event.ActionListener;

import unnamed.FileOperationsCustomizer;
import unnamed.SimpleTextListener;

public class AMoveFolderAction extends AAbstractFileOperations implements ActionListener, SimpleTextListener, FileOperationsCustomizer {

    public AMoveFolderAction() {
        super(MoveFolderAction.DESCRIPTION);
    }

    @Override
    public void layoutComponents() {
        // The flag is set before the inherited layout runs. The two option labels are overwritten
        // only after that layout returns.
        setAllowsTargetCheckOptions(false);
        super.layoutComponents();
        contentsOnlyOption.setText(IAResourceBundle.getValue("Designer.Customizer.AMoveFolderAction.moveContentsOnly"));
        folderAndContentsOption.setText(IAResourceBundle.getValue("Designer.Customizer.AMoveFolderAction.moveFolderAndContents"));
    }

    @Override
    public String getOperationName() {
    	// Identifies this customizer to the shared base as the move-folder operation.
    	return AAbstractFileOperations.MOVE_FOLDER_OPERATION;
    }
}
