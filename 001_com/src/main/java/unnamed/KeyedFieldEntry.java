/*
 * Entry with a string key and a count of indexed string fields, each field with its own label and
 * table cell editor.
 */
package unnamed;

import javax.swing.table.TableCellEditor;

public interface KeyedFieldEntry {
    TableCellEditor getEditor(int index);

    String getKey();

    void setKey(String key);

    String getFieldValue(int index);

    void setFieldValue(int index, String value);

    int getNumberFields();

    String getKeyLabel();

    String getFieldLabel(int index);
}
