package unnamed;

import java.awt.Frame;
import java.lang.reflect.Constructor;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;

/**
 * #Title: KeyValueTableModel.java
 * #Description: JTable Model for key-value entries
 */
public class KeyValueTableModel extends AbstractTableModel {
    /**
     * isEditing and commitEdit read the editor state from this table.
     */
    public JTable table = null;
    /**
     * This is null until setRows is called. getRows needs it to be set; getRowCount does not.
     */
    public Vector rows;                    // vector of key-value entries
    /**
     * The index of a newly inserted row that has not yet been validated. Using -99 rather than -1
     * means JTable's "no editing row" value of -1 never matches it.
     */
    public int pendingRow = -99;       // -99 means no pending row

    /**
     * Created once by template() and used only for column count, names and editors.
     */
    public KeyedFields prototype = null;
    public Class entryClass;       // class of all entries

    /**
     * Creates a model over tableRows that is edited through table.
     * 
     * @param tableRows
     * @param table
     */
    public KeyValueTableModel(Vector tableRows, JTable table) {
        super();
        this.rows = tableRows;
        this.table = table;
    }


    //---   BEGIN CELL PROCESSING
    /**
    * Returns the rows, or null if there are none.
    */
    public Vector getRows()
    {
       // An empty table is reported as null rather than as an empty vector.
       if (rows.size()==0) return null;
       else return rows;
    }  
   public void setRows(Vector data)
   {
      rows = data;
      // The rest of the model assumes rows is non-null.
      if (rows == null)
         rows = new Vector();
      fireTableStructureChanged();
   }


    /**
     * Helper method for getter and setter methods.
     */
    private void setPendingRow(int row) {
        pendingRow = row;
    }

    public int getPendingRow() {
        return pendingRow;
    }

    /**
     * Returns true for a blank key and shows a modal warning. A null entry, such as one from a
     * failed newEntry, counts as blank.
     */
    public boolean checkBlankKey(KeyedFields e) {
        if (e == null
                || e.getKey() == null
                || e.getKey().equals("")) {
            warnBlankKey();
            return true;
        } else {
            return false;
        }
    }


    /**
     * Checks whether the _row'th row of rows vector is a valid entry in the list.
     *
     * @return  true if the entry is valid
     */
    public boolean isValidEntry(KeyedFields e, int row) {
        // The blank check runs first and short-circuits, so the duplicate check never sees a null
        // entry and at most one warning appears.
        return !checkBlankKey(e) && !hasDuplicateKey(e, row);
    }

    /**
     * Checks whether the _row'th row of rows vectors is contains a duplicate key.
     *
     * @return  true the entry has a duplicate key
     */
    private boolean hasDuplicateKey(KeyedFields e, int row) {
        for (int i = 0; i < rows.size(); i++) {
            // The row being checked is skipped, so re-saving an unchanged key is not a duplicate.
            if (i != row) {
                if (rows.elementAt(i) != null
                        && ((KeyedFields) rows.elementAt(i)).getKey().equals(e.getKey())) {

                    warnDuplicate();
                    return true;
                }
            }
        }
        return false;
    }

    private boolean warnDuplicate() {
        return showWarning("Can't Add Duplicate Entry");
    }

    private boolean warnBlankKey() {
        return showWarning("Can't add entry with blank key");
    }

    private boolean showWarning(String description) {
        JOptionPane.showMessageDialog(new Frame(), description, "Warning", JOptionPane.INFORMATION_MESSAGE);
        // Always returns false, so the warn methods' results carry no information.
        return false;
    }

    /**
     * Prepares a new entry for insertion.
     * Sets pendingRow to be this one.
     * @see #applyEdit(Object, int, int)
     * @param _row index for new editable row
     */
    public void insertRow(int _row) {
        // Valid positions are 0 to the row count inclusive; for example, with 3 rows, 0 to 3.
        // Anything else is ignored silently.
        if (_row < 0 || _row >= getRowCount() + 1) {
            return;
        }
        setPendingRow(_row);
        // If entryClass cannot be instantiated, a null row is inserted, and committing it later
        // rejects it as blank.
        insertEntry(newEntry(), _row);
        fireTableDataChanged();
    }

    /**
     * #Method: onEditingCanceled
     * #Description: When editing is aborted, check for a pending insertion
     * #Parameters: ChangeEvent
     * #Return Value: void
     */
    public void onEditingCanceled(ChangeEvent chEvent, int row, int col) {
        // Cancelling the edit of an unvalidated new row drops that row.
        if (row == getPendingRow()) {
            removeRow(getPendingRow());
            setPendingRow(-99);
        }
    }

    /**
     * #Method: insertEntry
     * #Description: Insert key-value entry e into rows vector at index i.
     * #Parameters:  index and entry
     * #Return Value: void
     */
    public void insertEntry(KeyedFields e, int i) {
        rows.insertElementAt(e, i);
    }

    /**
     * Removes Key-Value pair at index _row of rows vector.
     * Resets pendingRow if necessary.
     *
     * @param _row index to be removed
     */
    public void removeRow(int _row) {
        rows.removeElementAt(_row);
        // Only the removed row's own index is cleared. Other pending indices are left as they are.
        if (getPendingRow() == _row) {
            setPendingRow(-99);
        }
        fireTableRowsDeleted(_row, _row);
    }

    /**
     * Returns a reference to the KeyedFields object at given index
     *
     * @param _row index to fetch
     * @return KeyedFields at index
     */

    public KeyedFields getEntry(int _row) {
        return (KeyedFields) rows.elementAt(_row);
    }

    /**
     * #Method: onEditingStopped
     * #Description: From editingListener, if editing stopped check for
     * grid validity.
     * #Parameters: ChangeEvent, row, column
     * #Return Value: void
     */
    public void onEditingStopped(ChangeEvent chEvent, int row, int col) {
        commitEdit();
    }

    /**
     * Sets the value at _row, _col cell of table.
     * @param _obj  the new value at _row,_col
     * @param _row non-negative integer
     * @param _col non-negative integer
     */
    public void setValueAt(Object _obj, int _row, int _col) {
        applyEdit(_obj,_row,_col);
    }

    /**
     * Changes table element if the new entry is valid or restores old entry if invalid.
     * 
     * @param _obj new object value to use
     * @param _row non-negative integer row 
     * @param _col non-negative integer column 
     * @see #isValidEntry(KeyedFields, int)
     * @return  boolean true if applied edit is valid
     */

    public boolean applyEdit(Object _obj, int _row, int _col) {
        boolean okay = true;
        // _obj must be non-null.
        String newVal = _obj.toString();
        String oldVal;

        // A null old value is restored as "".
        if (getValueAt(_row, _col) == null) {
            oldVal = "";
        } else {
            oldVal = getValueAt(_row, _col).toString();
        }
        // The value is written before validation because validation reads the stored key. An
        // invalid edit is reverted, or the row is dropped if it was pending.
        setEntryValue(_row, _col, newVal);
        if (isValidEntry(getEntry(_row), _row) == false) {
            okay = false;
            if (_row != getPendingRow()) {
                setEntryValue(_row, _col, oldVal);
            } else {
                removeRow(_row);
            }
        }
        // Once edited, a row is no longer pending, whether the edit was kept or rejected.
        setPendingRow(-99);
        return okay;
    }

    public void setEntryValue(int row, int col, String text) {
        setEntryField(getEntry(row), col, text);
    }

    /** Setter method for entry attribute fields. */
    public void setEntryField(KeyedFields entry, int index, String text) {
        // Column 0 is the key and column n is field n-1; for example, column 2 is field 1.
        if (index == 0) {
            entry.setKey(text);
        } else {
            entry.setFieldValue(index - 1, text);
        }
    }

    /**
     * #Method: commitEdit
     * #Description: Applies the current cell edit, or validates the pending row.
     * #Parameters: none
     * #Return Value: boolean - true if ok, false if rejected
     */
    public boolean commitEdit() {
        boolean isValid = true;
        // With an active editor, its value is applied and the editor is removed. Otherwise only
        // the pending row is validated, for example a new row never typed into.
        if (isEditing() == true) {
            isValid = applyEdit(table.getCellEditor().getCellEditorValue(),
                    table.getEditingRow(), table.getEditingColumn());
            table.removeEditor();
        } else {
            isValid = commitPendingRow();
        }
        return isValid;
    }

    /**
     * Tests the validity of row pendingRow, removes it if invalid and clears pendingRow.
     *
     * @return boolean true if is valid
     */
    public boolean commitPendingRow() {
        boolean ok = true;
        int row = getPendingRow();
        if (row != -99) {
            // A pending row left blank or duplicated is removed with a warning.
            if (!isValidEntry(getEntry(row), row)) {
                removeRow(row);
                ok = false;
            }
            setPendingRow(-99);
        }
        return ok;
    }

    /**
     * #Method: selectRow
     * #Description: This method will commit the current edit before the next one.
     * #Parameters: row
     * #Return Value: void
     */
    public void selectRow(int row) {
        // Selecting the pending row itself does not commit, so a freshly inserted blank row is not
        // rejected at once.
        if (row != getPendingRow()) {
            commitEdit();
        }
    }

    /**
     * Returns true if table is in edit mode.
     *
     * @return boolean true if table is in edit mode
     */
    public boolean isEditing() {
        int row = table.getEditingRow();
        int col = table.getEditingColumn();

        if (table.getCellEditor() == null || row == -1 || col == -1) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns a new KeyedFields of the entryClass type supplied to this model.
     *
     * @return new entry instance, or null if it cannot be created
     */
    private KeyedFields newEntry() {
        // Needs a public no-argument constructor. Any failure, including a null entryClass, yields
        // null.
        try {
            Class[] argClass = {};
            Object[] arglist = {};
            Constructor entryConstructor = entryClass.getConstructor(argClass);

            return (KeyedFields) entryConstructor.newInstance(arglist);
        } catch (Exception e) {
            return null;
        }
    }

    //---   BEGIN TABLE DATA

    /**
     * Makes a copy of all key-values written in the list.
     *
     */
    public Vector copyEntries(Vector rows) {
        // Null in gives null out. The result holds new entry objects carrying each key and field,
        // so table edits do not reach the caller's entries.
        Vector newList = new Vector();

        if (rows == null) {
            return null;
        }
        for (int i = 0; i < rows.size(); i++) {
            KeyedFields copy = newEntry();
            KeyedFields orig = (KeyedFields) rows.elementAt(i);
            copy.setKey(orig.getKey());
            for (int j = 0; j < orig.getNumberFields(); j++) {
                copy.setFieldValue(j, orig.getFieldValue(j));
            }
            newList.addElement(copy);
        }
        return newList;
    }

    /**
     * Returns the prototype KeyedFields, an instance of the
     * entry class, used for column information. This prototype
     * is generated on demand. Subsequent calls return the same instance.
     */
    private KeyedFields template() {
        if (prototype == null) {
            // do only once
            prototype = newEntry();
        }
        return prototype;
    }

    /**
     * Returns Template's number of fields, plus one for
     * tag column.
     */
    public int getColumnCount() {
        // One column per field plus the key column; for example, 2 fields give 3 columns.
        return template().getNumberFields() + 1;
    }

    /**
     * Every value is a row.
     */
    public int getRowCount() {
        if (rows == null) {
            return 0;
        }
        return rows.size();
    }

    /**
     * Returns the KeyedFields text for field depending on
     * value of _column.
     */
    private String fieldValue(KeyedFields e, int _column) {
        if (_column == 0) {
            return e.getKey();
        } else {
            return e.getFieldValue(_column - 1);
        }
    }

    public Object getValueAt(int _row, int _column) {
        return fieldValue(getEntry(_row), _column);
    }

    /**
     * Always true, all cells are editable.
     *
     */
    public boolean isCellEditable(int rowIndex, int vColIndex) {
        // Every cell can be edited, so every edit goes through applyEdit validation.
        return true;
    }

    /**
     * Updates class type to use when instantiating new KeyedFields rows.
     *
     */
    public void setEntryClass(Class cl) {
        entryClass = cl;
    }

    /**
     * Returns the TableCellEditor to use for cells in the given table column.
     * Column 0 (the tag column) returns null so the table's default editor is used.
     *
     * @param column column to edit with this editor
     * @return null or the entry's editor
     */
    public TableCellEditor editorFor(int column) {
        if (column == 0) {
            return null;
        } else {
            // Field editors are indexed from 0, one behind the column.
            return template().getEditor(column - 1);  //-1 for tag column
        }
    }


    /**
     * The column names for this model.
     *
     * @param _column Column index
     * @return String name for column
     */

    public String getColumnName(int _column) {
        KeyedFields t = template();
        if (_column == 0) {
            return t.getKeyLabel();
        } else {
            return t.getFieldLabel(_column - 1);
        }
    }


}
