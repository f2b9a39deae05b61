/*
 * Cell editor that edits the Boolean in column 1 of a DetailedVariableTableModel with one shared
 * check box. getTableCellEditorComponent records which row and column are being edited, and each
 * check box click writes its state straight into the model at that position.
 */
package com.zerog.ia.designer.customizers;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;

import unnamed.ThemedCheckBox;

public class DetailedVariablesTableEditor
extends AbstractCellEditor
implements TableCellEditor {
    public DetailedVariableTableModel model;
    public ThemedCheckBox checkBox;
    public int editRow = 0;
    public int editColumn = 0;

    public DetailedVariablesTableEditor(final DetailedVariableTableModel model) {
        this.model = model;
        this.checkBox = new ThemedCheckBox();
        this.checkBox.addActionListener(new ActionListener(){

            public void actionPerformed(ActionEvent event) {
                // Uses the row and column saved by the last getTableCellEditorComponent call, so
                // that call must come first.
                model.setValueAt(new Boolean(((ThemedCheckBox)event.getSource()).isSelected()), editRow, editColumn);
                System.out.println(((ThemedCheckBox)event.getSource()).isSelected());
            }
        });
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // Other columns and non-Boolean values get no editor component (null).
        if (column == 1 && value instanceof Boolean) {
            this.checkBox.setSelected((Boolean)value);
            this.editRow = row;
            this.editColumn = column;
            this.checkBox.setHorizontalAlignment(SwingConstants.CENTER);
            return this.checkBox;
        }
        return null;
    }

    @Override
    public Object getCellEditorValue() {
        // Returns null unless the last edited column was 1.
        if (this.editColumn == 1) {
            return new Boolean(this.checkBox.isSelected());
        }
        return null;
    }

}
