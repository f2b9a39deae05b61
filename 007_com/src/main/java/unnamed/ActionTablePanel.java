/*
 * Scrollable one-column table over a DefaultTableModel whose cells are editable only when editable
 * is true. Any model change sets modified, and setAdvertisedVariables clears it after loading
 * rows, so modified reports edits made since the last load. getEntries reads the rows back as
 * trimmed strings.
 */
package unnamed;

import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * A one-column table of the variables that one install phase advertises (phase 1 files,
 * 2 pre-install, 3 post-install). It reports its entries and whether they were edited.
 */
public class ActionTablePanel extends JScrollPane {
    public int phase;
    public boolean editable;
    public boolean modified = false;
    private final DefaultTableModel model = new DefaultTableModel(0, 1) {
        public boolean isCellEditable(int row, int column) {
            return editable;
        }
    };

    /** The last three flags are not read: every table passes the same ones. */
    public ActionTablePanel(int phase, boolean editable, boolean flag2, boolean flag3, boolean flag4) {
        this.phase = phase;
        this.editable = editable;
        setViewportView(new JTable(model));
        // The listener also fires for setRowCount and addRow, which is why setAdvertisedVariables
        // resets modified once the rows are in.
        model.addTableModelListener(e -> modified = true);
    }

    public void setAdvertisedVariables(Vector variables) {
        model.setRowCount(0);
        if (variables != null)
            for (Object variable : variables)
                model.addRow(new Object[] { variable });
        modified = false;
    }

    public Vector getEntries() {
        Vector entries = new Vector();
        for (int row = 0; row < model.getRowCount(); row++)
            if (model.getValueAt(row, 0) != null && model.getValueAt(row, 0).toString().trim().length() > 0)
                entries.addElement(model.getValueAt(row, 0).toString().trim());
        return entries;
    }

    public void clearEntries() {
        // This goes through the model, so clearing the rows also sets modified to true.
        model.setRowCount(0);
    }

    public boolean isModified() {
        return modified;
    }
}
