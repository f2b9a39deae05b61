package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;

/**
 * Provides a simple editable table for a list of key-value entries,
 * with Add and Remove buttons.
 * Select a row to remove it.
 *
 * @see ComponentUtil
 */

public class KeyValueTablePanel extends GridBagPanel implements ActionListener, ListSelectionListener, CloseValidator {
    /**
     * Only refresh reads this. The table edits copies, so this vector is untouched until the
     * caller takes getData().
     */
    public Vector data;                // rows last passed to setData
    public KeyValueTableModel model;            // data model for the table
    public KeyValueJTable table;       // the table view of the model
    public JButton addButton;          // add button
    public JButton removeButton;       // remove selected button
    public JScrollPane scrollPane;     // scroller keeps track of selected row

    /** Mutex for allowing single action at a time */
    public volatile boolean busy = false;

    /**
     * Creates an empty panel whose table rows are instances of entryClass.
     * @param entryClass class of the table entries
     */
    public KeyValueTablePanel(Class entryClass) {
        super();

        // The model needs the table to read the editor state. Its rows stay null until setData,
        // and getRowCount treats null as 0.
        table = new KeyValueJTable();
        model = new KeyValueTableModel(null, table);
        // Must precede setModel, because building columns calls getColumnCount, which instantiates
        // entryClass.
        model.setEntryClass(entryClass);

        table.setModel(model);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setAutoCreateColumnsFromModel(true);
        // Moving the selection commits the current edit through valueChanged.
        table.getSelectionModel().addListSelectionListener(this);

        scrollPane = new JScrollPane();
        // scrollToSelectedRow reads this pane's viewport, so the table must be its view.
        scrollPane = table.createScrollPaneForTable(table);
        scrollPane.getViewport().setBackground(Color.white);

        JPanel tablePanel = new JPanel(new GridLayout());
        tablePanel.add(scrollPane);
        tablePanel.setBackground(Color.white);

        addButton = new JButton("Add");
        addButton.addActionListener(this);

        removeButton = new JButton("Remove");
        removeButton.addActionListener(this);

        // hard-coded default constraints for the layout
        addComponent(tablePanel, 0, 0, 2, 1, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10),
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, 1);
        addComponent(addButton, 0, 1, 1, 1, GridBagConstraints.NONE, new Insets(10, 10, 10, 10),
                GridBagConstraints.WEST, GridBagConstraints.NONE, 0);
        addComponent(removeButton, 1, 1, 1, 1, GridBagConstraints.NONE, new Insets(10, 10, 10, 10),
                GridBagConstraints.EAST, GridBagConstraints.NONE, 0);
    }

    /**
     * A factory method to create a dialog to contain the KeyValueTablePanel
     * inside an OkCancelPanel.
     * The dialog owner will be the input param parent's owning frame.
     *
     * @param parent a component in the parent
     * @param title associated with the new dialog
     * @param contentPanel content for new dialog
     * @param doneListener accept listener for the prompt
     * @param cancelListener cancel listener for the prompt
     * @return CenteredDialog with specified title and contents
     */
    public static CenteredDialog createDialog(Component parent, String title,
                                KeyValueTablePanel contentPanel,
                                ActionListener doneListener, ActionListener cancelListener) {

        GridBagPanel parentPanel = new GridBagPanel();
        CenteredDialog dialog = new CenteredDialog(GfxUtil.getParentFrame(parent), true);
        OkCancelPanel prompt = new OkCancelPanel(contentPanel, title);

        prompt.addAcceptListener(doneListener);
        prompt.addCancelListener(cancelListener);
//      closing or cancelling reverts the table to the last data set

        dialog.addWindowListener(new WindowAdapter() {
            // Closing the window discards edits in the same way as cancel.
            final KeyValueTablePanel owner = contentPanel; // closure has final instances

            @Override
            public void windowClosing(WindowEvent e) {
                owner.refresh();
            }
        });
        ActionListener clearListener = new ActionListener() {
            final KeyValueTablePanel owner = contentPanel;

            public void actionPerformed(ActionEvent e) {
                owner.refresh();
            }
        };
        // On accept, the prompt consults canClose, which commits or rejects the current edit.
        prompt.setValidator(contentPanel);
        // Cancel reverts the table to copies of the rows last passed to setData, which discards
        // unsaved edits.
        prompt.addCancelListenerFirst(clearListener);
        new GridBagConstraints();

        parentPanel.addComponent(prompt, 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(5, 0, 5, 5),
                                 GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                 1);

        dialog.add(parentPanel);
        dialog.setTitle(title);
        dialog.pack();

        return dialog;
    }


    /**
     * Sets underlying value information to the specified value.
     * The table shows copies of the entries.
     * @param newInfo vector of KeyValueEntry rows
     * @see #refresh
     */
    public void setData(Vector newInfo) {
        // A null value gives an empty table, because copyEntries returns null and setRows replaces
        // it.
        data = newInfo;
        model.setRows(model.copyEntries(data));
        // Reordering is off because column 0 is always the key and column n maps to field n-1.
        JTableHeader header = new JTableHeader(table.getColumnModel());

        header.setReorderingAllowed(false);
        table.setTableHeader(header);
        model.fireTableDataChanged();
    }

    /**
     * Refreshes table with the same set of value info.
     */
    public void refresh() {
        setData(data);
    }

    /**
     * Returns table's vector of KeyValueEntry rows.
     *
     * @return Vector of KeyValueEntry rows, or null if there are none
     */
    public Vector getData() {
        // This is the model's live vector, not a copy. It is null when there are no rows.
        return model.getRows();
    }

    /**
     * Attempts to take the busy flag.
     * @return boolean true if the flag was free and is now taken, false if already busy
     */
    public synchronized boolean tryBegin() {
        if (busy) {
            return false;
        } else {
            busy = true;
            return true;
        }
    }

    /**
     * Helper method to release mutex
     */
    public void endBusy() {
        busy = false;
    }

    /**
     * Handles the Add and Remove buttons.
     * @param event ActionEvent containing button w/ text
     */
    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == addButton && tryBegin()) {
            table.requestFocus();
            int row = table.getSelectedRow();

            // The current edit is committed before a new row goes in. On rejection, the old row is
            // reselected and the add is abandoned.
            if (!model.commitEdit()) {
                table.setRowSelectionInterval(row, row);
                endBusy();
                return;
            }
            /* row might have moved since selection change, readjust it */
            if (row == -1 || row >= model.getRowCount()) {
                row = model.getRowCount() - 1;
                // An empty table has no row to select; the new row then goes in at 0.
                if (row >= 0)
                    table.setRowSelectionInterval(row, row);
            }

            // The new row goes after the selection. For example, with 3 rows and row 1 selected,
            // it is inserted at 2. An empty table inserts at 0.
            int rowToAdd = model.getRowCount() != 0 ? row + 1 : 0;

            model.insertRow(rowToAdd);
            table.setRowSelectionInterval(rowToAdd, rowToAdd);
            // Editing starts in the key column. The row stays pending until it is committed.
            table.editCellAt(rowToAdd, 0);
            endBusy();

        } else if (event.getSource() == removeButton) {
            int row = table.getSelectedRow();

            // removeEditor drops the edit without applying it, so the row being removed is never
            // validated.
            if (model.isEditing()) {
                table.removeEditor();
            }
            if (row != -1 && model.getRowCount() != 0) {
                model.removeRow(row);
                // After removal, the previous row is selected, or row 0 (if any is left) when the
                // first row was removed.
                if (row == 0) {
                    if (model.getRowCount() != 0)
                        table.setRowSelectionInterval(0, 0);
                } else {
                    table.setRowSelectionInterval(row - 1, row - 1);
                }
            }
        }
        scrollToSelectedRow();
    }


    /**
     * Scrolls the JScrollPane to display the selected row.
     */
    public void scrollToSelectedRow() {
        if (table.getSelectedRow() <= -1 ||
                table.getSelectedRow() >= model.getRowCount()) {
            return;
        }

        //determine whether we need to scroll up or down
        int row = table.getSelectedRow();
        int cellHeight = table.getRowHeight();
        // For example, with row 4, height 16 and margin 1, yStart is 68 and yStop is 84.
        int yStart = row * (cellHeight + table.getRowMargin());
        int yStop = yStart + cellHeight;
        int visibleHeight = scrollPane.getViewport().getBounds().height;
        Point visiblePosition = scrollPane.getViewport().getViewPosition();
        int startShowing = visiblePosition.y;
        int stopShowing = startShowing + visibleHeight;
        int newPosition;

        // Scrolls only as far as needed to show the whole row. A row that is already visible
        // leaves the position unchanged.
        if (yStart < startShowing) {
            newPosition = yStart;
        } else if (yStop > stopShowing) {
            newPosition = yStop - visibleHeight;
        } else {
            newPosition = startShowing;
        }
        if (newPosition < 0) {
            newPosition = 0;
        }

        // The position is clamped to the row count times the row height.
        int mostScrollDown = table.getRowCount() * cellHeight;

        if (newPosition > mostScrollDown) {
            newPosition = mostScrollDown;
        }
        scrollPane.getViewport().setViewPosition(new Point(visiblePosition.x, newPosition));
    }


    /**
     * Called when row selection changes on table
     * @param event with source = ListSelectionModel
     */
    public void valueChanged(ListSelectionEvent event) {
        // Adjusting events are ignored, so a commit happens only once per selection change.
        if (!event.getValueIsAdjusting() &&
                table.getSelectedRow() > -1 &&
                table.getSelectedRow() < model.getRowCount()) {
            model.selectRow(table.getSelectedRow());
        }
        if (!event.getValueIsAdjusting()) {
            scrollToSelectedRow();
        }
    }

    /*
    * Commits the current edit; returns true if the commit was rejected.
    *
    */
    public boolean canClose() {
        // Committing also removes an invalid pending row and shows the warning.
        return !model.commitEdit();
    }


    /**
     * An inner class, so edit events reach the panel's model.
     */
    class KeyValueJTable extends JTable implements CellEditorListener {
        public final KeyValueTablePanel owner;

        public KeyValueJTable() {
            owner = KeyValueTablePanel.this;
            // commitEdit reads the editor's value while editing; JTable's own default editor has
            // none until editing stops, a text field editor always has its text.
            setDefaultEditor(Object.class, new DefaultCellEditor(new JTextField()));
        }

        public void editingCanceled(ChangeEvent chEvent) {
            super.editingCanceled(chEvent);
            owner.model.onEditingCanceled(chEvent, getEditingRow(), getEditingColumn());
        }

        public void editingStopped(ChangeEvent chEvent) {
            // super applies the editor value through setValueAt, which validates it in applyEdit
            // before the model is told editing stopped.
            super.editingStopped(chEvent);
            owner.model.onEditingStopped(chEvent, getEditingRow(), getEditingColumn());
        }


        /**
         * Returns the model's editor for the column, or JTable's default
         * editor when the model has none.
         *
         * @param row
         * @param column
         * @return editor for the cell
         */
        public TableCellEditor getCellEditor(int row, int column) {
            // Column 0 always gets JTable's default editor. Other columns use the prototype
            // entry's editor.
            TableCellEditor editor = owner.model.editorFor(column);

            if (editor == null) {
                return super.getCellEditor(row, column);
            } else {
                return editor;
            }
        }
    }
}
