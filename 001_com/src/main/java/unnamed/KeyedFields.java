/*
 * Rows implement it so that one generic table can show and edit a key plus any number of indexed
 * fields, each with its own label and cell editor.
 */
package unnamed;

import javax.swing.table.TableCellEditor;

/**
 * A row of a key/value table in the designer: a key and fields that can be read, set and edited.
 */
public interface KeyedFields {
	String getKey();

	void setKey(String key);

	String getFieldValue(int field);

	void setFieldValue(int field, String value);

	int getNumberFields();

	String getKeyLabel();

	String getFieldLabel(int field);

	TableCellEditor getEditor(int field);
}
