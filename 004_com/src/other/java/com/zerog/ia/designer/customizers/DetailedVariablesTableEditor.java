/*
 * Edits column 1 of the detailed variable table with one checkbox that each editor instance
 * reuses. getTableCellEditorComponent records the cell being edited. Each click then writes the
 * new Boolean straight into the model at that cell, without waiting for editing to stop.
 */
package com.zerog.ia.designer.customizers;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import unnamed.ThemedCheckBox;

public class DetailedVariablesTableEditor extends AbstractCellEditor implements TableCellEditor {
    public DetailedVariableTableModel model;
    public ThemedCheckBox checkBox;
    public int row = 0;
    public int column = 0;

    public DetailedVariablesTableEditor(DetailedVariableTableModel detailedVariableTableModel) {
        this.model = detailedVariableTableModel;
        this.checkBox = new ThemedCheckBox();
        // Uses the row and column recorded by the latest getTableCellEditorComponent call, so that
        // call must happen before a click is handled.
        this.checkBox.addActionListener(new ActionListener() {
            @Override // java.awt.event.ActionListener
            public void actionPerformed(ActionEvent actionEvent) {
                detailedVariableTableModel.setValueAt(new Boolean(((ThemedCheckBox) actionEvent.getSource()).isSelected()), DetailedVariablesTableEditor.this.row, DetailedVariablesTableEditor.this.column);
                System.out.println(((ThemedCheckBox) actionEvent.getSource()).isSelected());
            }
        });
    }

    @Override // javax.swing.table.TableCellEditor
    public Component getTableCellEditorComponent(JTable jTable, Object obj, boolean z, int i, int i2) {
        // Only Boolean values in column 1 get the checkbox. Any other cell gets null, matching the
        // model, where only column 1 is editable.
        if (i2 == 1 && (obj instanceof Boolean)) {
            this.checkBox.setSelected(((Boolean) obj).booleanValue());
            this.row = i;
            this.column = i2;
            this.checkBox.setHorizontalAlignment(0);
            return this.checkBox;
        }
        return null;
    }

    @Override // javax.swing.CellEditor
    public Object getCellEditorValue() {
        // Gives the checkbox state only while the last recorded column is 1; otherwise it returns
        // null.
        if (this.column == 1) {
            return new Boolean(this.checkBox.isSelected());
        }
        return null;
    }
}
