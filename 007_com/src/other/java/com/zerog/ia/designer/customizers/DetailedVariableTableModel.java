/*
 * Table model listing an installer's variables grouped by category, with columns for the name, a
 * substitutable check box and a label. setInstaller rebuilds the row array: each category from
 * ListVariables becomes a header row followed by one row per variable. The installer's
 * unsubstitutable-variable list then clears the flag on matching rows. Edits in the check box
 * column update both the row and that installer list, and that list is the state shared with the
 * installer. Category header rows show only their name and cannot be edited.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.ListVariableCategory;
import com.zerog.ia.installer.util.ListVariables;
import com.zerog.ia.installer.util.ReplayVariable;
import com.zerog.util.IAResourceBundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class DetailedVariableTableModel extends AbstractTableModel {
    /**
     * Three headers, matching the column indexes used in getValueAt: 0 is the name, 1 the
     * substitution flag and 2 the help label.
     */
    public String[] columnNames = new String[]{IAResourceBundle.getValue("Designer.Customizer.TProjInfo.variableName"), IAResourceBundle.getValue("Designer.Customizer.DesignerGUI.TVariables.substituteRecursive"), IAResourceBundle.getValue("Designer.Customizer.DesignerGUI.help")};
    /**
     * Holds VariableEntry objects in display order; the array index is the table row.
     */
    public Object[] rows;
    private Installer installer;
    /**
     * Left pointing at the last category that buildRows handled.
     */
    public ListVariableCategory currentCategory;

    public DetailedVariableTableModel() {
        // Starts with no installer, so the first rows come from
        // ListVariables.getVariableList(null).
        this.setInstaller((Installer)null);
    }

    public void setInstaller(Installer installer2) {
        this.installer = installer2;
        // Rows are rebuilt from scratch each time. Flags stored only on old rows are dropped,
        // while flags already saved to the installer's list come back through buildRows.
        this.rows = this.buildRows(ListVariables.getVariableList(installer2));
        this.fireTableDataChanged();
    }

    @Override
    public Class getColumnClass(int column) {
        // Takes the class from row 0's value. Row 0 is always a category header when there are
        // rows, and a header yields "" outside column 0, so every column reports String.
        return this.getValueAt(0, column).getClass();
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // Only non-category rows in column 1 are editable, and their column 0 name must be
        // non-null.
        if (column == 1 && this.getValueAt(row, 0) != null && !((VariableEntry)this.rows[row]).isCategory()) {
            return true;
        }
        return false;
    }

    private Object[] buildRows(ArrayList variables) {
        // Null or empty input gives zero rows.
        if (variables == null || variables.isEmpty()) {
            return new Object[0];
        }
        ArrayList<VariableEntry> entries = new ArrayList<VariableEntry>();
        for (Iterator iterator = variables.iterator(); iterator != null && iterator.hasNext(); ) {
            Object object = iterator.next();
            // Only ListVariableCategory elements are used; anything else in the list is skipped.
            if (!(object instanceof ListVariableCategory)) continue;
            this.currentCategory = (ListVariableCategory)object;
            // The header entry uses the category name as its name, label and value.
            entries.add(new VariableEntry(this.currentCategory.getName(), this.currentCategory.getName(), true, this.currentCategory.getName(), true));
            // Category IDs 1 to 6 each add their children as rows; any other ID leaves just the
            // header with no rows under it.
            if (this.currentCategory.getCategoryID() == 1) {
                this.addRowsFromCategoryType1(entries, this.currentCategory.getChildren());
                continue;
            }
            if (this.currentCategory.getCategoryID() == 5) {
                this.addRowsFromCategoryType5(entries, this.currentCategory.getChildren());
                continue;
            }
            if (this.currentCategory.getCategoryID() == 4) {
                this.addRowsFromCategoryType4(entries, this.currentCategory.getChildren());
                continue;
            }
            if (this.currentCategory.getCategoryID() == 6) {
                this.addRowsFromCategory(entries, this.currentCategory.getChildren());
                continue;
            }
            if (this.currentCategory.getCategoryID() == 3) {
                this.addRowsFromCategoryType3(entries, this.currentCategory.getChildren());
                continue;
            }
            if (this.currentCategory.getCategoryID() != 2) continue;
            this.addRowsFromCategoryType2(entries, this.currentCategory.getChildren());
        }
        // Matching is by exact name over all entries, headers included, and every entry with a
        // listed name is marked, so duplicate names are all cleared.
        if (this.installer != null) {
            Vector<String> unsubstitutable = this.installer.getUnsubstitutableVariables();
            for (String name : unsubstitutable) {
                for (VariableEntry variableEntry : entries) {
                    if (!variableEntry.getName().equals(name)) continue;
                    variableEntry.setSubstitutable(false);
                }
            }
        }
        return entries.toArray();
    }

    private void addRowsFromCategory(ArrayList entries, ArrayList children) {
        if (children == null || children.isEmpty()) {
            return;
        }
        // Each child is a String array holding the variable name at index 0 and its label at index
        // 1.
        for (String[] variable : (ArrayList<String[]>)children) {
            this.addVariableRow(entries, variable);
        }
    }

    private void addRowsFromCategoryType2(ArrayList entries, ArrayList children) {
        if (children == null || children.isEmpty()) {
            return;
        }
        for (String[] variable : (ArrayList<String[]>)children) {
            this.addVariableRow(entries, variable);
        }
    }

    private void addVariableRow(ArrayList entries, String[] variable) {
        this.isRecursiveSubstitution(variable[0]);
        this.getReplayState(variable[0]);
        // New rows start substitutable with an empty value; buildRows clears the flag afterwards
        // for names in the installer's unsubstitutable list.
        entries.add(new VariableEntry(variable[0], variable[1], false, "", true));
    }

    private void addVariableRowChecked(ArrayList entries, String[] variable) {
        this.isRecursiveSubstitution(variable[0]);
        this.getReplayState(variable[0]);
        entries.add(new VariableEntry(variable[0], variable[1], false, "", true));
    }

    /**
     * Returns 0 without an installer or without a match. Otherwise the first excluded replay
     * variable whose name equals the given name, with or without surrounding dollar signs,
     * decides: operation 2 gives 0, operation 4 gives 1 and any other operation gives 2. For
     * example, "$FOO$" matches an entry named "FOO" or "$FOO$".
     */
    private short getReplayState(String name) {
        if (this.installer == null) {
            return 0;
        }
        Vector excluded = this.installer.getReplayVariablesExcluded();
        for (int i = 0; i < excluded.size(); ++i) {
            ReplayVariable replayVariable = (ReplayVariable)excluded.get(i);
            String strippedName = name;
            // Strips only when the name both starts and ends with "$".
            if (name.startsWith("$") && name.endsWith("$")) {
                strippedName = name.substring(1, name.length() - 1);
            }
            if (!replayVariable.getVariableName().equals(name) && !replayVariable.getVariableName().equals(strippedName)) continue;
            if (replayVariable.getCurrentOperation() == 2) {
                return 0;
            }
            if (replayVariable.getCurrentOperation() == 4) {
                return 1;
            }
            return 2;
        }
        return 0;
    }

    private boolean isRecursiveSubstitution(String name) {
        return false;
    }

    private void addRowsFromCategoryType3(ArrayList entries, ArrayList children) {
        if (children == null || children.isEmpty()) {
            return;
        }
        for (String[] variable : (ArrayList<String[]>)children) {
            this.addVariableRowChecked(entries, variable);
        }
    }

    private void addRowsFromCategoryType4(ArrayList entries, ArrayList children) {
        if (children == null || children.isEmpty()) {
            return;
        }
        for (String[] variable : (ArrayList<String[]>)children) {
            this.addVariableRow(entries, variable);
        }
    }

    private void addRowsFromCategoryType5(ArrayList entries, ArrayList children) {
        if (children == null || children.isEmpty()) {
            return;
        }
        for (String[] variable : (ArrayList<String[]>)children) {
            this.addVariableRow(entries, variable);
        }
    }

    private void addRowsFromCategoryType1(ArrayList entries, ArrayList children) {
        if (children == null || children.isEmpty()) {
            return;
        }
        for (String[] variable : (ArrayList<String[]>)children) {
            this.addVariableRow(entries, variable);
        }
    }

    @Override
    public String getColumnName(int column) {
        return this.columnNames[column];
    }

    @Override
    public int getColumnCount() {
        return this.columnNames.length;
    }

    @Override
    public int getRowCount() {
        return this.rows.length;
    }

    @Override
    public Object getValueAt(int row, int column) {
        // Any row that is not a VariableEntry renders as null.
        if (!(this.rows[row] instanceof VariableEntry)) {
            return null;
        }
        VariableEntry variableEntry = (VariableEntry)this.rows[row];
        // Header rows show their name in column 0 and an empty string in every other column, so
        // they never get a Boolean in the check box column.
        if (variableEntry.isCategory()) {
            if (column == 0) {
                return variableEntry.getName();
            }
            return "";
        }
        switch (column) {
            case 0: {
                return variableEntry.getName();
            }
            case 1: {
                // Column 1 is returned as a Boolean, which is what the renderer and editor test
                // for before drawing a check box.
                return new Boolean(variableEntry.isSubstitutable());
            }
            case 2: {
                return variableEntry.getLabel();
            }
        }
        // Columns past 2 give an empty string.
        return "";
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        // A null value changes nothing and fires no update.
        if (value == null) {
            return;
        }
        if (!(this.rows[row] instanceof VariableEntry)) {
            return;
        }
        // Assumes an installer has been set, because its unsubstitutable list is read before the
        // column is checked.
        Vector vector = this.installer.getUnsubstitutableVariables();
        VariableEntry variableEntry = (VariableEntry)this.rows[row];
        if (column == 1) {
            // The value must be a Boolean. Unchecking adds the name to the installer's list once,
            // checking removes it, and the list is then written back to the installer.
            variableEntry.setSubstitutable((Boolean)value);
            if (vector != null && "false".equals(value.toString())) {
                if (!vector.contains(variableEntry.getName())) {
                    vector.add(variableEntry.getName());
                }
            } else if (vector != null && "true".equals(value.toString()) && vector.contains(variableEntry.getName())) {
                vector.remove(variableEntry.getName());
            }
            this.installer.setUnsubstitutableVariables(vector);
        }
        // Fires for every column, including columns whose value was not stored.
        this.fireTableCellUpdated(row, column);
    }

    public Object getRowObject(int row) {
        // Gives the raw row entry, which the renderer casts to VariableEntry.
        return this.rows[row];
    }

    /**
     * One table row: either a category header, or a single variable with its substitutable flag.
     */
    class VariableEntry {
        private String name;
        private String label;
        private boolean isCategory;
        private String value;
        private boolean substitutable;

        public VariableEntry(String name, String label, boolean isCategory, String value, boolean substitutable) {
            this.name = name;
            this.label = label;
            this.isCategory = isCategory;
            this.value = value;
            this.substitutable = substitutable;
        }

        public String getName() {
            return this.name;
        }

        public String getLabel() {
            return this.label;
        }

        public boolean isCategory() {
            return this.isCategory;
        }

        public boolean isSubstitutable() {
            return this.substitutable;
        }

        public void setSubstitutable(boolean substitutable) {
            this.substitutable = substitutable;
        }
    }
}
