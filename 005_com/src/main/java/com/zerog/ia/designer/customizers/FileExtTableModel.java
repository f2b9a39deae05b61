/*
 * Presents a list of file-extension entries as a Swing table, one FileExtensionEntry per row, with
 * each cell read and written through that entry's positional accessors. Row additions, removals
 * and clears change the backing list and then fire the matching table events. getExpression looks
 * up an entry's expression by extension.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.manageexpressions.Expression;
import com.zerog.ia.designer.manageexpressions.fileextension.FileExtensionEntry;
import com.zerog.ia.designer.manageexpressions.fileextension.FileExtensions;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

public class FileExtTableModel extends AbstractTableModel {
    /**
     * Starts as the list returned by the FileExtensions singleton, and every row operation changes
     * whichever list this field holds at the time.
     */
    private ArrayList<FileExtensionEntry> entries = FileExtensions.getInstance().getFileExtensionEntries();
    private String[] columnNames = new String[0];

    public FileExtTableModel() {
    }

    public FileExtTableModel(String[] columnNames) {
        this.columnNames = columnNames;
    }

    public int getColumnCount() {
        return this.columnNames.length;
    }

    public String getColumnName(int column) {
        return this.columnNames[column];
    }

    /**
     * Because column 0 reports Boolean, a default JTable draws and edits it as a check box.
     */
    public Class getColumnClass(int column) {
        switch(column) {
            case 0:
                return Boolean.class;
            case 1:
                return Expression.class;
            case 2:
                return String.class;
            default:
                return Object.class;
        }
    }

    public int getRowCount() {
        return this.entries.size();
    }

    /**
     * Column 1 is read-only, and every other index, including ones past the named columns, reports
     * editable.
     */
    public boolean isCellEditable(int row, int column) {
        switch(column) {
            case 1:
                return false;
            default:
                return true;
        }
    }

    public void setValueAt(Object value, int row, int column) {
        FileExtensionEntry entry = this.entries.get(row);
        entry.setItemOnPosition(column, value);
        this.fireTableCellUpdated(row, column);
    }

    public Object getValueAt(int row, int column) {
        FileExtensionEntry entry = this.entries.get(row);
        return entry.getItemOnPosition(column);
    }

    public void addRow(FileExtensionEntry entry) {
        this.entries.add(entry);
        this.fireTableRowsInserted(this.entries.size() - 1, this.entries.size() - 1);
    }

    public void removeRow(int row) {
        this.entries.remove(row);
        this.fireTableRowsDeleted(row, row);
    }

    public Expression getExpression(String extension) {
        Expression expression = null;
        // Only the argument is trimmed, while stored extensions are just lower-cased, so " .TXT "
        // matches a stored ".Txt" but not a stored " .txt". A null argument throws here.
        extension = extension.trim().toLowerCase();
        Iterator iterator = this.entries.iterator();

        // The first matching entry wins, and null is returned when none matches.
        while(iterator.hasNext()) {
            FileExtensionEntry entry = (FileExtensionEntry)iterator.next();
            if (entry.getFileExtension().toLowerCase().equals(extension)) {
                expression = entry.getExpression();
                break;
            }
        }

        return expression;
    }

    /**
     * Returns the live list, not a copy, so changes made through it fire no table events.
     */
    public ArrayList<FileExtensionEntry> getAllFileExtensions() {
        return this.entries;
    }

    public void clear() {
        int rowCount = this.entries.size();
        this.entries.clear();
        // With no rows the deleted range would be 0 to -1, so no event is fired at all.
        if (rowCount > 0) {
            this.fireTableRowsDeleted(0, rowCount - 1);
        }
    }

    public void setData(ArrayList<FileExtensionEntry> entries) {
        // Swaps the backing list without firing any event, so a view keeps its old row count until
        // a caller fires one.
        this.entries = entries;
    }
}
