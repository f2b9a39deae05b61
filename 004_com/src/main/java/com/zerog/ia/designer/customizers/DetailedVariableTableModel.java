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

/**
 * Table model that lists variables grouped by category. Each category gives one header row
 * followed by one row per child variable. The column 1 flag is mirrored into the installer's
 * unsubstitutable-variable list.
 */
public class DetailedVariableTableModel extends AbstractTableModel {
    /**
     * The column order is relied on throughout: 0 is the name, 1 the substitute flag and 2 the
     * help text.
     */
    public String[] columnNames = {IAResourceBundle.getValue("Designer.Customizer.TProjInfo.variableName"), IAResourceBundle.getValue("Designer.Customizer.DesignerGUI.TVariables.substituteRecursive"), IAResourceBundle.getValue("Designer.Customizer.DesignerGUI.help")};
    public Object[] rows;
    private Installer installer;
    public ListVariableCategory currentCategory;

    public Installer getInstaller() {
        return this.installer;
    }

    /**
     * Rows are built with no installer. Rows are never null afterwards, because buildRows always
     * returns an array.
     */
    public DetailedVariableTableModel() {
        refreshTableData(null);
    }

    /**
     * The installer is stored before buildRows runs, because buildRows reads this.installer to
     * clear the substitute flags.
     */
    public void refreshTableData(Installer installer) {
        this.installer = installer;
        this.rows = buildRows(ListVariables.list(installer));
        fireTableDataChanged();
    }

    @Override
    public Class getColumnClass(int i) {
        // The first row is always a category header, and headers return "" for columns 1 and 2, so
        // those columns report String here.
        return getValueAt(0, i).getClass();
    }

    @Override
    public boolean isCellEditable(int i, int i2) {
        // Only column 1 of a variable row can be edited. Category headers and rows whose name is
        // null stay read-only.
        if (i2 != 1 || getValueAt(i, 0) == null || ((VariableEntry) this.rows[i]).isCategory()) {
            return false;
        }
        return true;
    }

    /**
     * Flattens the list into rows. Entries that are not categories are skipped. Categories with an
     * ID outside 1 to 6 add only their header row. Every row starts as substitutable.
     */
    private Object[] buildRows(ArrayList arrayList) {
        if (arrayList == null || arrayList.isEmpty()) {
            return new Object[0];
        }
        ArrayList arrayList2 = new ArrayList();
        Iterator it = arrayList.iterator();
        while (it != null && it.hasNext()) {
            Object next = it.next();
            if (next instanceof ListVariableCategory) {
                // After the build, currentCategory holds the last category seen.
                this.currentCategory = (ListVariableCategory) next;
                // A header uses the category name as its name, its help text and its category
                // name.
                arrayList2.add(new VariableEntry(this.currentCategory.getName(), this.currentCategory.getName(), true, this.currentCategory.getName(), true));
                if (this.currentCategory.getCategoryID() == 1) {
                    addCategory1Entries(arrayList2, this.currentCategory.getChildren());
                } else if (this.currentCategory.getCategoryID() == 5) {
                    addCategory5Entries(arrayList2, this.currentCategory.getChildren());
                } else if (this.currentCategory.getCategoryID() == 4) {
                    addCategory4Entries(arrayList2, this.currentCategory.getChildren());
                } else if (this.currentCategory.getCategoryID() == 6) {
                    addCategory6Entries(arrayList2, this.currentCategory.getChildren());
                } else if (this.currentCategory.getCategoryID() == 3) {
                    addCategory3Entries(arrayList2, this.currentCategory.getChildren());
                } else if (this.currentCategory.getCategoryID() == 2) {
                    addCategory2Entries(arrayList2, this.currentCategory.getChildren());
                }
            }
        }
        // Second pass: every row whose name appears in the installer's unsubstitutable list is
        // unchecked, headers included. Duplicate names are all matched.
        if (this.installer != null) {
            Iterator it2 = this.installer.getUnsubstitutableVariables().iterator();
            while (it2.hasNext()) {
                String str = (String) it2.next();
                Iterator it3 = arrayList2.iterator();
                while (true) {
                    if (!it3.hasNext()) {
                        break;
                    }
                    VariableEntry variableEntry = (VariableEntry) it3.next();
                    if (variableEntry.getVariableName().equals(str)) {
                        variableEntry.setSubstitutable(false);
                    }
                }
            }
        }
        return arrayList2.toArray();
    }

    private void addCategory6Entries(ArrayList arrayList, ArrayList<String[]> arrayList2) {
        if (arrayList2 == null || arrayList2.isEmpty()) {
            return;
        }
        Iterator<String[]> it = arrayList2.iterator();
        while (it.hasNext()) {
            addEntry(arrayList, it.next());
        }
    }

    private void addCategory2Entries(ArrayList arrayList, ArrayList<String[]> arrayList2) {
        if (arrayList2 == null || arrayList2.isEmpty()) {
            return;
        }
        Iterator<String[]> it = arrayList2.iterator();
        while (it.hasNext()) {
            addEntry(arrayList, it.next());
        }
    }

    /**
     * Each child is a String pair: [0] is the name and [1] the help text.
     */
    private void addEntry(ArrayList arrayList, String[] strArr) {
        boolean isReserved = isReserved(strArr[0]);
        short replayOperation = getReplayOperation(strArr[0]);
        arrayList.add(new VariableEntry(strArr[0], strArr[1], false, "", true));
    }

    private void addEntryChecked(ArrayList arrayList, String[] strArr) {
        boolean isReserved = isReserved(strArr[0]);
        short replayOperation = getReplayOperation(strArr[0]);
        arrayList.add(new VariableEntry(strArr[0], strArr[1], false, "", true));
    }

    /**
     * Maps the first matching excluded replay variable to a code. Operation 2 gives 0, operation 4
     * gives 1 and any other operation gives 2. No installer or no match gives 0. One surrounding
     * pair of $ is stripped, so "$X$" and "X" both match.
     */
    private short getReplayOperation(String str) {
        if (this.installer == null) {
            return (short) 0;
        }
        Vector replayVariablesExcluded = this.installer.getReplayVariablesExcluded();
        String str2 = str;
        if (str.startsWith("$") && str.endsWith("$")) {
            str2 = str.substring(1, str.length() - 1);
        }
        int i = 0;
        while (i < replayVariablesExcluded.size()) {
            ReplayVariable replayVariable = (ReplayVariable) replayVariablesExcluded.get(i);
            if (replayVariable.getVariableName().equals(str) || replayVariable.getVariableName().equals(str2)) {
                if (replayVariable.getCurrentOperation() == 2) {
                    return (short) 0;
                }
                return replayVariable.getCurrentOperation() == 4 ? (short) 1 : (short) 2;
            }
            i++;
        }
        return (short) 0;
    }

    private boolean isReserved(String str) {
        return false;
    }

    private void addCategory3Entries(ArrayList arrayList, ArrayList<String[]> arrayList2) {
        if (arrayList2 == null || arrayList2.isEmpty()) {
            return;
        }
        Iterator<String[]> it = arrayList2.iterator();
        while (it.hasNext()) {
            addEntryChecked(arrayList, it.next());
        }
    }

    private void addCategory4Entries(ArrayList arrayList, ArrayList<String[]> arrayList2) {
        if (arrayList2 == null || arrayList2.isEmpty()) {
            return;
        }
        Iterator<String[]> it = arrayList2.iterator();
        while (it.hasNext()) {
            addEntry(arrayList, it.next());
        }
    }

    private void addCategory5Entries(ArrayList arrayList, ArrayList<String[]> arrayList2) {
        if (arrayList2 == null || arrayList2.isEmpty()) {
            return;
        }
        Iterator<String[]> it = arrayList2.iterator();
        while (it.hasNext()) {
            addEntry(arrayList, it.next());
        }
    }

    private void addCategory1Entries(ArrayList arrayList, ArrayList<String[]> arrayList2) {
        if (arrayList2 == null || arrayList2.isEmpty()) {
            return;
        }
        Iterator<String[]> it = arrayList2.iterator();
        while (it.hasNext()) {
            addEntry(arrayList, it.next());
        }
    }

    @Override // javax.swing.table.TableModel
    public String getColumnName(int i) {
        return this.columnNames[i];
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
    public Object getValueAt(int i, int i2) {
        // Rows that are not entries yield null in every column.
        if (!(this.rows[i] instanceof VariableEntry)) {
            return null;
        }
        VariableEntry variableEntry = (VariableEntry) this.rows[i];
        // Header rows show only their name; their other columns are empty strings.
        if (variableEntry.isCategory()) {
            return i2 == 0 ? variableEntry.getVariableName() : "";
        }
        switch (i2) {
            case 0:
                return variableEntry.getVariableName();
            case 1:
                // Returned as a Boolean so that the renderer's and editor's instanceof Boolean
                // checks pick the checkbox.
                return new Boolean(variableEntry.getSubstitutable());
            case 2:
                return variableEntry.getHelpText();
            default:
                return "";
        }
    }

    @Override // javax.swing.table.TableModel
    public void setValueAt(Object obj, int i, int i2) {
        // A null value is ignored and fires no update event.
        if (obj == null) {
            return;
        }
        if (!(this.rows[i] instanceof VariableEntry)) {
            return;
        }
        Vector unsubstitutableVariables = this.installer.getUnsubstitutableVariables();
        VariableEntry variableEntry = (VariableEntry) this.rows[i];
        // Only column 1 writes back. The entry's flag is set, then its name is added to the
        // unsubstitutable list once on false or removed on true. The list is then handed back to
        // the installer.
        if (i2 == 1) {
            variableEntry.setSubstitutable(((Boolean) obj).booleanValue());
            if (unsubstitutableVariables != null && "false".equals(obj.toString())) {
                if (!unsubstitutableVariables.contains(variableEntry.getVariableName())) {
                    unsubstitutableVariables.add(variableEntry.getVariableName());
                }
            } else if (unsubstitutableVariables != null && "true".equals(obj.toString()) && unsubstitutableVariables.contains(variableEntry.getVariableName())) {
                unsubstitutableVariables.remove(variableEntry.getVariableName());
            }
            this.installer.setUnsubstitutableVariables(unsubstitutableVariables);
        }
        fireTableCellUpdated(i, i2);
    }

    public Object getRowEntryAt(int i) {
        return this.rows[i];
    }

    /**
     * One table row: either a category header (category is true) or a variable.
     */
    class VariableEntry {
        private String variableName;
        private String helpText;
        private boolean category;
        private String categoryName;
        private boolean substitutable;

        public VariableEntry() {
        }

        public VariableEntry(String str, String str2, boolean z, String str3, boolean z2) {
            this.variableName = str;
            this.helpText = str2;
            this.category = z;
            this.categoryName = str3;
            this.substitutable = z2;
        }

        public String getVariableName() {
            return this.variableName;
        }

        public void setVariableName(String str) {
            this.variableName = str;
        }

        public String getHelpText() {
            return this.helpText;
        }

        public void setHelpText(String str) {
            this.helpText = str;
        }

        public boolean isCategory() {
            return this.category;
        }

        public void setCategory(boolean z) {
            this.category = z;
        }

        public String getCategoryName() {
            return this.categoryName;
        }

        public void setCategoryName(String str) {
            this.categoryName = str;
        }

        public boolean getSubstitutable() {
            return this.substitutable;
        }

        public void setSubstitutable(boolean z) {
            this.substitutable = z;
        }
    }
}
