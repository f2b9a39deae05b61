/*
 * Passes each action event it receives, unchanged, to the export handler on the main frame it was
 * built with.
 */
package garlevel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportToExcelListener implements ActionListener {
    private final MainFrame mainFrame;

    ExportToExcelListener(MainFrame mainFrame) {
        this.mainFrame = mainFrame;
    }

    public void actionPerformed(ActionEvent e) {
        mainFrame.btnExportToExcel_actionPerformed(e);
    }
}
