/*
 * Presents file extension entries as table rows, starting from the list FileExtensions supplies,
 * and maps each cell to the entry's item at that column position. Rows can be appended, removed or
 * cleared, with the matching table events fired. getExpression looks an extension up in the
 * current list. setData swaps the list without any event, so callers must refresh the table
 * themselves.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.manageexpressions.Expression;
import com.zerog.ia.designer.manageexpressions.fileextension.FileExtensionEntry;
import com.zerog.ia.designer.manageexpressions.fileextension.FileExtensions;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for file extension entries.
 * Provides add/remove capabilities.
 * Provides methods to get the expressions
 */

public class FileExtTableModel extends AbstractTableModel {

    private String[] columnNames;
    private ArrayList<FileExtensionEntry> entries;

    public FileExtTableModel(){
        // With no names the model reports zero columns, so a table built on it shows no cells.
        columnNames = new String[] {};
        entries = FileExtensions.getInstance().getFileExtensionEntries();
    }

    public FileExtTableModel(String [] columnNames){
        this.columnNames = columnNames;
        entries = FileExtensions.getInstance().getFileExtensionEntries();
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    public String getColumnName(int column) {
        return (columnNames[column]);
    }

    public int getRowCount() {
        return (entries.size());
    }

    public boolean isCellEditable(int row, int column) {
        if(column==1)    //expression column so donot allow editing
            return false;
        else return true;
    }

    /**
     * The value is handed to the entry by column position, then only that one cell is reported as
     * changed.
     */
    public void setValueAt(Object value, int row, int column) {
        FileExtensionEntry item = entries.get(row);
        item.setItemOnPosition(column, value);
        fireTableCellUpdated(row, column);
    }

    public Object getValueAt(int row, int column) {
        return((entries.get(row)).getItemOnPosition(column));

    }

    public void addRow(FileExtensionEntry entry) {
        entries.add(entry);
        // The new entry is always last, so the inserted range is the single index size-1.
        fireTableRowsInserted(entries.size()-1, entries.size()-1);
    }

    public void removeRow(int row) {
        entries.remove(row);
        fireTableRowsDeleted(row, row);
    }

    public Expression getExpression(String extension){
        Expression expn = null;

        // Matching ignores case, and surrounding spaces only in the argument; the first match
        // wins, and null is returned when nothing matches. A null argument throws.
        extension = extension.trim().toLowerCase();
        for(FileExtensionEntry entry : entries){
            if(entry.getFileExtension().toLowerCase().equals(extension)){
                expn = entry.getExpression();
                break;
            }
        }
        return expn;
    }


    public ArrayList<FileExtensionEntry> getAllFileExtensions() {
        return entries;
    }

    public void clear() {
        int rows = getRowCount();
        entries.clear();
        // For an empty list no event is fired, since there is no row range to report.
        if (rows > 0) {
            fireTableRowsDeleted(0, rows - 1);
        }
    }

    /**
     * The caller must fire a data change for the table to show the new list.
     */
    public void setData(ArrayList<FileExtensionEntry> sourceData) {
        entries = sourceData;
    }

    /**
     * Column 0 as Boolean gets JTable's default checkbox renderer and editor, and column 2 as
     * String a text editor.
     */
    public Class getColumnClass(int column) {
        switch(column){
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
}
