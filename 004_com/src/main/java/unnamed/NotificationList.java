/*
 * Scrollable single-selection list that turns settled selection changes into ActionEvents with the
 * command select, for listeners added through addSelectionListener.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * A scrolling list of notification titles; a new selection is reported to the selection
 * listeners as an action of this list.
 */
public class NotificationList extends JScrollPane {
    private final DefaultListModel<Object> model = new DefaultListModel<Object>();
    private final JList<Object> list = new JList<Object>(model);
    private ActionListener selectionListeners;

    public NotificationList() {
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Adjusting events during a drag are skipped, so one change yields one report. Inside the
        // lambda, this is the NotificationList, which becomes the event source.
        list.addListSelectionListener(e -> {
            if (!e.getValueIsAdjusting() && selectionListeners != null)
                selectionListeners.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "select"));
        });
        setViewportView(list);
    }

    public void addItem(Object item) {
        model.addElement(item);
    }

    public int getItemCount() {
        return model.getSize();
    }

    /**
     * Returns -1 when nothing is selected.
     */
    public int getSelectedIndex() {
        return list.getSelectedIndex();
    }

    public void addSelectionListener(ActionListener listener) {
        // AWTEventMulticaster chains the listeners; the field stays null until the first one is
        // added, which the selection handler checks.
        selectionListeners = java.awt.AWTEventMulticaster.add(selectionListeners, listener);
    }
}
