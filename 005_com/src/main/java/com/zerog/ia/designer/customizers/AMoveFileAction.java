/*
 * Customizer for a move-file action. It adds nothing to the shared file-operations customizer
 * except passing MoveFileAction's description as its title.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.installer.actions.MoveFileAction;

import java.awt.event.ActionListener;

import unnamed.FileOperationsCustomizer;
import unnamed.SimpleTextListener;

public class AMoveFileAction extends AAbstractFileOperations implements ActionListener, SimpleTextListener, FileOperationsCustomizer {

    public AMoveFileAction() {
        super(MoveFileAction.DESCRIPTION);
    }
}
