/*
 * The cell editor is set up through two public fields: getTableCellEditorComponent pushes the
 * cell's value into editorDelegate and returns editorComponent, and getCellEditorValue asks the
 * delegate for the result. A null field throws NullPointerException when the table starts an edit.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableCellEditor;

/**
 * A cell editor of a tree table's assignment columns. Its component and its delegate, which moves
 * the value between the cell and the component, can be swapped for each row.
 */
public class TreeTableCellEditor extends AbstractCellEditor implements TableCellEditor {
	public JComponent editorComponent;
	public EditorDelegate editorDelegate;

	public Object getCellEditorValue() {
		return editorDelegate.getCellEditorValue();
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		editorDelegate.setValue(value);
		return editorComponent;
	}

	/** Sets the component from the cell's value and reads it back; a click or a state change ends the edit. */
	public class EditorDelegate implements ActionListener, ChangeListener {
		/**
		 * The base delegate stores nothing and returns null, so a subclass supplies the real
		 * transfer.
		 */
		public void setValue(Object value) {
		}

		public Object getCellEditorValue() {
			return null;
		}

		public void stopEditing() {
			// With the delegate registered as the component's action or change listener, this ends
			// the edit through AbstractCellEditor, which tells the table's editor listeners.
			stopCellEditing();
		}

		public void actionPerformed(ActionEvent e) {
			stopEditing();
		}

		public void stateChanged(ChangeEvent e) {
			stopEditing();
		}
	}
}
