/*
 * Asks the user what to do about a project file or folder that no longer exists, offering Find,
 * Remove and Cancel. Each method builds a message; in console mode it prints to standard error and
 * returns -1. Otherwise it shows a visible frame carrying the icon as owner of a blocking option
 * pane. The choice maps to 0 for Find, 1 for Remove, or a ZeroGCancelledException for Cancel. Each
 * of those branches hides and disposes the frame and restores the thread's priority, pausing first
 * when Platform.needsDialogDelay is set. The icon is loaded lazily and cached in a static field.
 */
package unnamed;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class ZeroGNotFoundDialog {


    /**
     * Order matters: showOptionDialog returns the index of the chosen label, 0, 1 or 2, and the
     * switches map those indexes back to actions.
     */
    public static final String[] buttonLabels = {"Find", "Remove", "Cancel"};
    public static Object iconImage;

    /**
     * Shows a message to the user indicating that a project file is missing.
     *
     * @param missingFilePath The missing file
     * @return 0 for FIND, 1 for REMOVE, -1 when no dialog is shown
     * @throws ZeroGCancelledException if user clicks Cancel button.
     */
    public static int showFileNotFound(String missingFilePath) {

        int currentPriority = Thread.currentThread().getPriority();
        // The raised priority is put back in each case of the switch below, before returning or
        // throwing.
        if (Platform.needsDialogDelay) Thread.currentThread().setPriority(Thread.MAX_PRIORITY - 2);
        String message = "File not found:\n"
                + "\n" + missingFilePath + "\n" + "\n"
                + "Click \"" + buttonLabels[0] + "\" to locate the missing file or to select an alternate file." + "\n"
                + "Click \"" + buttonLabels[1] + "\" to remove this file from the project." + " \n\n"
                ;
        // Console mode skips the window entirely and returns -1, which is neither Find nor Remove.
        if (Platform.isConsoleMode()) {
            System.err.println("The following file is missing from the project:\n    " + missingFilePath);
            return -1;
        }

        JFrame dialog = new javax.swing.JFrame("File Not Found");
        dialog.setIconImage((java.awt.Image) loadIcon());
        // The visible frame serves as owner of the option pane and carries the icon; it stays up
        // until a case below disposes it.
        ZeroGWindowUtil.prepareFrame(dialog);
        dialog.setVisible(true);
        int choice = JOptionPane.showOptionDialog(
                dialog,
                message,
                "File Not Found",
                JOptionPane.YES_NO_CANCEL_OPTION,
                JOptionPane.WARNING_MESSAGE,
                null,
                buttonLabels,
                buttonLabels[0]
        );

        // Closing the pane (CLOSED_OPTION) is treated like Find and returns 0; any index outside 0
        // to 2 falls to the default and is treated like Remove.
        switch (choice) {
            case JOptionPane.CLOSED_OPTION:
            case 0:
                if (Platform.needsDialogDelay)
                    try {
                        // Pauses 200 ms before hiding the frame, only when
                        // Platform.needsDialogDelay is set; an interruption is printed and the
                        // case carries on.
                        Thread.currentThread().sleep(200);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                dialog.setVisible(false);
                dialog.dispose();
                Thread.currentThread().setPriority(currentPriority);
                return 0;
            case 2:
                if (Platform.needsDialogDelay)
                    try {
                        Thread.currentThread().sleep(200);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                dialog.setVisible(false);
                dialog.dispose();
                Thread.currentThread().setPriority(currentPriority);
                // Cancel leaves by exception rather than a return code, after the same cleanup as
                // the other cases, so callers must handle ZeroGCancelledException.
                throw new ZeroGCancelledException();
            case 1:
            default:
                if (Platform.needsDialogDelay)
                    try {
                        Thread.currentThread().sleep(200);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                dialog.setVisible(false);
                dialog.dispose();
                Thread.currentThread().setPriority(currentPriority);
                return 1;
        }
    }

    /**
     * Shows a message to the user indicating that a project folder is missing.
     *
     * @param missingFolderPath The missing folder
     * @param parentPath        The parent's path
     * @return 0 for FIND, 1 for REMOVE, -1 when no dialog is shown
     * @throws ZeroGCancelledException if user clicks Cancel button.
     */
    public static int showFolderNotFound(String missingFolderPath, String parentPath) {

        int currentPriority = Thread.currentThread().getPriority();
        if (Platform.needsDialogDelay) Thread.currentThread().setPriority(Thread.MAX_PRIORITY - 2);
        String message = null;
        // missingFolderPath must be non-null. When it equals parentPath the message names the
        // folder once; otherwise it lists the missing path and parentPath separated by the word
        // containing.
        if (missingFolderPath.equals(parentPath)) {
            message = "Folder not found:\n"
                    + "\n" + missingFolderPath + "\n" + "\n"
                    + "Click \"" + buttonLabels[0] + "\" to locate the missing folder or to select an alternate folder." + "\n"
                    + "Click \"" + buttonLabels[1] + "\" to remove this folder (and all of its children) from the project." + "\n" + " \n\n"
                    ;
        } else {
            message = "Folder not found:\n"
                    + "\n" + missingFolderPath + "\n" + "containing" + "\n" + parentPath + "\n" + "\n"
                    + "Click \"" + buttonLabels[0] + "\" to locate the missing folder or to select an alternate folder." + "\n"
                    + "Click \"" + buttonLabels[1] + "\" to remove this folder (and all of its children) from the project." + "\n" + " \n\n"
                    ;
        }

        if (Platform.isConsoleMode()) {
            System.err.println("The following directory is missing from the project:\n    " + missingFolderPath);
            return -1;
        }

        JFrame dialog = new javax.swing.JFrame("Folder Not Found");
        dialog.setIconImage((java.awt.Image) loadIcon());
        ZeroGWindowUtil.prepareFrame(dialog);
        dialog.setVisible(true);
        int choice = JOptionPane.showOptionDialog(
                dialog,
                message,
                "Folder Not Found",
                JOptionPane.YES_NO_CANCEL_OPTION,
                JOptionPane.WARNING_MESSAGE,
                null,
                buttonLabels,
                buttonLabels[0]
        );

        switch (choice) {
            // Same mapping as in showFileNotFound: a close or Find gives 0, Cancel throws, and
            // Remove or anything else gives 1.
            case JOptionPane.CLOSED_OPTION:
            case 0:
                if (Platform.needsDialogDelay)
                    try {
                        Thread.currentThread().sleep(200);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                dialog.setVisible(false);
                dialog.dispose();
                Thread.currentThread().setPriority(currentPriority);
                return 0;
            case 2:
                if (Platform.needsDialogDelay)
                    try {
                        Thread.currentThread().sleep(200);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                dialog.setVisible(false);
                dialog.dispose();
                Thread.currentThread().setPriority(currentPriority);
                throw new ZeroGCancelledException();
            case 1:
            default:
                if (Platform.needsDialogDelay)
                    try {
                        Thread.currentThread().sleep(200);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                dialog.setVisible(false);
                dialog.dispose();
                Thread.currentThread().setPriority(currentPriority);
                return 1;
        }
    }

    private static Object loadIcon() {
        // The first call loads the image and later calls reuse it; if loading yields null, the
        // next call tries again.
        if (iconImage == null) {
            iconImage = GfxUtil.loadImage("com/zerog/ia/designer/images/IAIconSmall.gif");
        }
        return iconImage;
    }
}
