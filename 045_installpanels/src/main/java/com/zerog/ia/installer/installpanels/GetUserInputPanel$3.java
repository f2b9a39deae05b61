package com.zerog.ia.installer.installpanels;

import com.zerog.ia.installer.AAMgr;

import java.awt.Component;
import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;

import java.io.File;

import javax.swing.JButton;

import unnamed.FolderChooser;
import unnamed.FrameUtil;
import unnamed.InputField;
import unnamed.InstallerFileDialog;
import unnamed.WindowUtil;

/**
 * Listener for the Choose... button of one path field. It picks a file through a modal dialog, or
 * a directory on a separate thread.
 */
public class GetUserInputPanel$3
implements ActionListener {
    private final JButton chooseButton;
    private final JButton restoreButton;
    private final boolean chooseDirectory;
    private final InputField pathField;
    private final GetUserInputPanel panel;

    /**
     * Disables or re-enables installer input, the main frame and both buttons, so nothing else can
     * act while the directory chooser is open.
     */
    private void setControlsEnabled(boolean enabled) {
        AAMgr.getInstance().setNavigationEnabled(enabled);
        AAMgr.getInstance().getAAFrame().setEnabled(enabled);
        this.chooseButton.setEnabled(enabled);
        this.restoreButton.setEnabled(enabled);
    }

    public void actionPerformed(ActionEvent actionEvent) {
        Object source = actionEvent.getSource();
        // It does nothing at design time and reacts only to the Choose... button.
        if (!Beans.isDesignTime()) {
            if (source == this.chooseButton) {
                if (!this.chooseDirectory) {
                    InstallerFileDialog dialog = new InstallerFileDialog(FrameUtil.getParentFrame((Component)this.panel.getAction().getInstallPanel()), "Choose a File", FileDialog.LOAD);
                    WindowUtil.center(dialog);
                    dialog.setVisible(true);
                    // A cancelled or empty choice leaves the field as it was.
                    if (dialog.getFile() != null && dialog.getFile().length() != 0) {
                        String path = new File(dialog.getDirectory(), dialog.getFile()).getPath();
                        this.pathField.setText(path);
                    }
                } else {
                    // The directory chooser runs off the event thread. Controls are disabled
                    // before it opens and re-enabled once it returns.
                    Thread thread = new Thread(){

                        public void run() {
                            toggleControls(GetUserInputPanel$3.this, false);
                            String path = FolderChooser.chooseFolder(FrameUtil.getParentFrame((Component)getOwnerPanel(GetUserInputPanel$3.this).getAction().getInstallPanel()), getPathField(GetUserInputPanel$3.this).getText(), "Choose a Folder");
                            toggleControls(GetUserInputPanel$3.this, true);
                            // A blank result leaves the field unchanged.
                            if (path != null && !path.trim().equals("")) {
                                getPathField(GetUserInputPanel$3.this).setText(path);
                            }
                        }
                    };
                    try {
                        // A failure to raise the priority is ignored, so the chooser still starts.
                        thread.setPriority(Thread.MAX_PRIORITY);
                    }
                    catch (Exception exception) {}
                    thread.start();
                }
            }
        }
    }

    public GetUserInputPanel$3(GetUserInputPanel panel, JButton chooseButton, JButton restoreButton, boolean chooseDirectory, InputField pathField) {
        this.panel = panel;
        this.chooseButton = chooseButton;
        this.restoreButton = restoreButton;
        this.chooseDirectory = chooseDirectory;
        this.pathField = pathField;
    }

    /**
     * These static accessors give the chooser thread access to this listener's fields.
     */
    public static void toggleControls(GetUserInputPanel$3 listener, boolean enabled) {
        listener.setControlsEnabled(enabled);
    }

    public static GetUserInputPanel getOwnerPanel(GetUserInputPanel$3 listener) {
        return listener.panel;
    }

    public static InputField getPathField(GetUserInputPanel$3 listener) {
        return listener.pathField;
    }
}
