/*
 * Presents the installer's variables as a three-column Swing table model: name, a substitutable
 * flag, and help text. refreshTableData asks ListVariables for the installer's list and flattens
 * it. Each category becomes a header row followed by one row per child. A second pass then clears
 * the flag on every row named in the installer's unsubstitutable-variable list. Cell edits go the
 * other way: toggling column 1 adds the name to, or removes it from, that same installer list, and
 * writes the list back. As a result, the table and the installer stay in step.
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
     * Column order here must match the switch in getValueAt: 0 is the name, 1 the substitutable
     * flag, 2 the help text.
     */
    public String[] columnNames = {IAResourceBundle.getValue("Designer.Customizer.TProjInfo.variableName"), IAResourceBundle.getValue("Designer.Customizer.DesignerGUI.TVariables.substituteRecursive"), IAResourceBundle.getValue("Designer.Customizer.DesignerGUI.help")};
    /**
     * Holds VariableEntry objects in display order. It is replaced as a whole on each refresh and
     * is never null after construction, because buildRows returns an empty array rather than null.
     */
    public Object[] rows;
    private Installer installer;
    /**
     * Left pointing at the last category that buildRows met. If a build finds no category, it
     * keeps the value from the previous build.
     */
    public ListVariableCategory currentCategory;

    public Installer getInstaller() {
        return this.installer;
    }

    public DetailedVariableTableModel() {
        // Starts without an installer, so buildRows skips the unsubstitutable pass and
        // getReplayOperation returns 0.
        refreshTableData(null);
    }

    public void refreshTableData(Installer installer) {
        // Must be assigned before buildRows runs, since buildRows and getReplayOperation both read
        // this.installer.
        this.installer = installer;
        this.rows = buildRows(ListVariables.list(installer));
        fireTableDataChanged();
    }

    @Override
    public Class getColumnClass(int column) {
        // Only categories add rows, so row 0 is always a category header. The class therefore
        // comes from that header's values: String for column 0, and the empty String that headers
        // return for columns 1 and 2.
        return getValueAt(0, column).getClass();
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // Only the substitutable checkbox of a real variable row can be edited. Names and help
        // text are never editable, and neither are category header rows.
        if (column != 1 || getValueAt(row, 0) == null || ((VariableEntry) this.rows[row]).isCategory()) {
            return false;
        }
        return true;
    }

    private Object[] buildRows(ArrayList variables) {
        // A null or empty list yields zero rows, so getRowCount returns 0.
        if (variables == null || variables.isEmpty()) {
            return new Object[0];
        }
        ArrayList rowList = new ArrayList();
        Iterator it = variables.iterator();
        while (it != null && it.hasNext()) {
            Object next = it.next();
            // Only ListVariableCategory elements produce rows; any other element in the list is
            // skipped. A header row uses the category name as its name, its help text and its
            // category name.
            if (next instanceof ListVariableCategory) {
                this.currentCategory = (ListVariableCategory) next;
                rowList.add(new VariableEntry(this.currentCategory.getName(), this.currentCategory.getName(), true, this.currentCategory.getName(), true));
                // IDs 1 to 6 each go to their own helper, and every helper adds one row per child.
                // Any other ID leaves the header row with no children under it.
                if (this.currentCategory.getCategoryID() == 1) {
                    addCategory1Entries(rowList, this.currentCategory.getChildren());
                } else if (this.currentCategory.getCategoryID() == 5) {
                    addCategory5Entries(rowList, this.currentCategory.getChildren());
                } else if (this.currentCategory.getCategoryID() == 4) {
                    addCategory4Entries(rowList, this.currentCategory.getChildren());
                } else if (this.currentCategory.getCategoryID() == 6) {
                    addCategory6Entries(rowList, this.currentCategory.getChildren());
                } else if (this.currentCategory.getCategoryID() == 3) {
                    addCategory3Entries(rowList, this.currentCategory.getChildren());
                } else if (this.currentCategory.getCategoryID() == 2) {
                    addCategory2Entries(rowList, this.currentCategory.getChildren());
                }
            }
        }
        // This runs after all rows exist, so new rows, which start as substitutable, are unchecked
        // when their name is listed. Every matching row is changed, header rows included, so a
        // name that appears twice is unchecked in both places.
        if (this.installer != null) {
            Iterator it2 = this.installer.getUnsubstitutableVariables().iterator();
            while (it2.hasNext()) {
                String name = (String) it2.next();
                Iterator it3 = rowList.iterator();
                while (true) {
                    if (!it3.hasNext()) {
                        break;
                    }
                    VariableEntry variableEntry = (VariableEntry) it3.next();
                    if (variableEntry.getVariableName().equals(name)) {
                        variableEntry.setSubstitutable(false);
                    }
                }
            }
        }
        return rowList.toArray();
    }

    /**
     * Does nothing for a null or empty child list, and otherwise adds one row per child in list
     * order.
     */
    private void addCategory6Entries(ArrayList rowList, ArrayList<String[]> children) {
        if (children == null || children.isEmpty()) {
            return;
        }
        Iterator<String[]> it = children.iterator();
        while (it.hasNext()) {
            addEntry(rowList, it.next());
        }
    }

    private void addCategory2Entries(ArrayList rowList, ArrayList<String[]> children) {
        if (children == null || children.isEmpty()) {
            return;
        }
        Iterator<String[]> it = children.iterator();
        while (it.hasNext()) {
            addEntry(rowList, it.next());
        }
    }

    /**
     * Each child is read as a name at index 0 and help text at index 1. The row starts as
     * substitutable and is not a header.
     */
    private void addEntry(ArrayList rowList, String[] child) {
        boolean isReserved = isReserved(child[0]);
        short replayOperation = getReplayOperation(child[0]);
        rowList.add(new VariableEntry(child[0], child[1], false, "", true));
    }

    private void addEntryChecked(ArrayList rowList, String[] child) {
        boolean isReserved = isReserved(child[0]);
        short replayOperation = getReplayOperation(child[0]);
        rowList.add(new VariableEntry(child[0], child[1], false, "", true));
    }

    /**
     * Finds the first excluded replay variable whose name matches. A name wrapped in dollar signs
     * also matches its bare form, so "$FOO$" matches either "$FOO$" or "FOO".
     */
    private short getReplayOperation(String name) {
        if (this.installer == null) {
            return (short) 0;
        }
        Vector replayVariablesExcluded = this.installer.getReplayVariablesExcluded();
        String bareName = name;
        if (name.startsWith("$") && name.endsWith("$")) {
            bareName = name.substring(1, name.length() - 1);
        }
        int i = 0;
        while (i < replayVariablesExcluded.size()) {
            ReplayVariable replayVariable = (ReplayVariable) replayVariablesExcluded.get(i);
            if (replayVariable.getVariableName().equals(name) || replayVariable.getVariableName().equals(bareName)) {
                // Maps the matched variable's operation: 2 gives 0, 4 gives 1, and any other value
                // gives 2. No installer, or no match, also gives 0.
                if (replayVariable.getCurrentOperation() == 2) {
                    return (short) 0;
                }
                return replayVariable.getCurrentOperation() == 4 ? (short) 1 : (short) 2;
            }
            i++;
        }
        return (short) 0;
    }

    private boolean isReserved(String name) {
        return false;
    }

    private void addCategory3Entries(ArrayList rowList, ArrayList<String[]> children) {
        if (children == null || children.isEmpty()) {
            return;
        }
        Iterator<String[]> it = children.iterator();
        while (it.hasNext()) {
            addEntryChecked(rowList, it.next());
        }
    }

    private void addCategory4Entries(ArrayList rowList, ArrayList<String[]> children) {
        if (children == null || children.isEmpty()) {
            return;
        }
        Iterator<String[]> it = children.iterator();
        while (it.hasNext()) {
            addEntry(rowList, it.next());
        }
    }

    private void addCategory5Entries(ArrayList rowList, ArrayList<String[]> children) {
        if (children == null || children.isEmpty()) {
            return;
        }
        Iterator<String[]> it = children.iterator();
        while (it.hasNext()) {
            addEntry(rowList, it.next());
        }
    }

    private void addCategory1Entries(ArrayList rowList, ArrayList<String[]> children) {
        if (children == null || children.isEmpty()) {
            return;
        }
        Iterator<String[]> it = children.iterator();
        while (it.hasNext()) {
            addEntry(rowList, it.next());
        }
    }

    @Override // javax.swing.table.TableModel
    public String getColumnName(int column) {
        return this.columnNames[column];
    }

    @Override // javax.swing.table.TableModel
    public int getColumnCount() {
        return this.columnNames.length;
    }

    @Override // javax.swing.table.TableModel
    public int getRowCount() {
        return this.rows.length;
    }

    @Override // javax.swing.table.TableModel
    public Object getValueAt(int row, int column) {
        // A header row shows only its name, and its other two cells read as empty strings.
        if (!(this.rows[row] instanceof VariableEntry)) {
            return null;
        }
        VariableEntry variableEntry = (VariableEntry) this.rows[row];
        if (variableEntry.isCategory()) {
            return column == 0 ? variableEntry.getVariableName() : "";
        }
        switch (column) {
            case 0:
                return variableEntry.getVariableName();
            case 1:
                // Column 1 is returned as a Boolean so that the renderer and editor draw it as a
                // checkbox.
                return new Boolean(variableEntry.getSubstitutable());
            case 2:
                return variableEntry.getHelpText();
            default:
                return "";
        }
    }

    @Override // javax.swing.table.TableModel
    public void setValueAt(Object value, int row, int column) {
        // A null value is ignored without firing any event.
        if (value == null) {
            return;
        }
        if (!(this.rows[row] instanceof VariableEntry)) {
            return;
        }
        Vector unsubstitutableVariables = this.installer.getUnsubstitutableVariables();
        VariableEntry variableEntry = (VariableEntry) this.rows[row];
        if (column == 1) {
            variableEntry.setSubstitutable(((Boolean) value).booleanValue());
            // Boolean.toString yields exactly "true" or "false". Unchecking adds the name only if
            // it is absent, so the list holds no duplicates. Checking removes the name only if it
            // is present.
            if (unsubstitutableVariables != null && "false".equals(value.toString())) {
                if (!unsubstitutableVariables.contains(variableEntry.getVariableName())) {
                    unsubstitutableVariables.add(variableEntry.getVariableName());
                }
            } else if (unsubstitutableVariables != null && "true".equals(value.toString()) && unsubstitutableVariables.contains(variableEntry.getVariableName())) {
                unsubstitutableVariables.remove(variableEntry.getVariableName());
            }
            // The possibly changed list is handed back to the installer after every column 1 edit.
            this.installer.setUnsubstitutableVariables(unsubstitutableVariables);
        }
        // Fires for any column that reaches this point, even though only column 1 changes any
        // data.
        fireTableCellUpdated(row, column);
    }

    /**
     * Returns the raw row object, so the renderer can tell header rows from variable rows.
     */
    public Object getRowEntryAt(int row) {
        return this.rows[row];
    }

    /**
     * One table row. A header row has category set to true and repeats the category name in all
     * three name fields. A variable row has an empty category name.
     */
    class VariableEntry {
        private String variableName;
        private String helpText;
        private boolean category;
        private String categoryName;
        private boolean substitutable;

        public VariableEntry() {
        }

        public VariableEntry(String variableName, String helpText, boolean category, String categoryName, boolean substitutable) {
            this.variableName = variableName;
            this.helpText = helpText;
            this.category = category;
            this.categoryName = categoryName;
            this.substitutable = substitutable;
        }

        public String getVariableName() {
            return this.variableName;
        }

        public void setVariableName(String name) {
            this.variableName = name;
        }

        public String getHelpText() {
            return this.helpText;
        }

        public void setHelpText(String name) {
            this.helpText = name;
        }

        public boolean isCategory() {
            return this.category;
        }

        public void setCategory(boolean category) {
            this.category = category;
        }

        public String getCategoryName() {
            return this.categoryName;
        }

        public void setCategoryName(String name) {
            this.categoryName = name;
        }

        public boolean getSubstitutable() {
            return this.substitutable;
        }

        public void setSubstitutable(boolean substitutable) {
            this.substitutable = substitutable;
        }
    }
}
