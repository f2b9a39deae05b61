/*
 * Gathers error entries into one AWT dialog, where a list picks which entry's component is shown
 * in a card panel below, with Previous, Next and Close buttons. Entries pass through pendingItems,
 * and flushQueue moves them into the items vector, the list and the card panel in the same order,
 * so a list index is also an items index. Close stays disabled while any entry's isSelected
 * returns true. Closing then asks whether to keep fixing, and listeners receive the entries before
 * everything is cleared. In console mode no widgets exist and only the items vector is kept.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.List;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Vector;

import com.zerog.util.ZGAlert;

public class ZeroGErrorManager
implements Runnable {
    /**
     * Widgets are held as Object and cast at each use. They stay null in console mode, which is
     * why every method touching them checks Platform.isConsoleMode first.
     */
    public Object dialog;
    public Object selector;
    /**
     * Set by createInstance. Once it is set, later createInstance calls return null instead of a
     * second manager.
     */
    public static ZeroGErrorManager instance = null;
    /**
     * This field is static and is replaced by a new Frame on every GUI-mode construction, even
     * when a caller-supplied owner becomes the dialog's parent.
     */
    public static Object ownerFrame;
    public boolean hasOwnFrame = false;
    /**
     * These receive ZeroGErrorListener.load when the dialog closes. While the field is null,
     * nobody is notified.
     */
    public Vector listeners;
    public Object cardLayout;
    public Object cardPanel;
    public Object closeButton;
    public Object nextButton;
    public Object previousButton;
    public Object itemListener;
    public Vector items = new Vector();
    /**
     * Card names come from this counter. It only grows, so names stay distinct even after the
     * panel is cleared and entries are added back.
     */
    public int nextId = 0;
    public Vector pendingItems = new Vector();
    public long timestamp = 0L;
    public Thread worker = null;
    /**
     * False when at least one entry still reports isSelected true. It is recomputed by
     * updateButtons and read by closeDialog.
     */
    public boolean allFixed = true;

    /**
     * A non-null owner is cast to Frame, so it must be one. A null owner makes the private frame
     * the dialog's parent and has that frame shown and hidden along with the dialog.
     */
    public ZeroGErrorManager(Object owner) {
        if (owner == null) {
            this.hasOwnFrame = true;
        }
        if (!Platform.isConsoleMode()) {
            List choice = new List(4, false);
            ActionListener actionListener = new ActionListener(){
                private final List list;
                {
                    this.list = choice;
                }

                public void actionPerformed(ActionEvent actionEvent) {
                    Component component = (Component)actionEvent.getSource();
                    if (component == ZeroGErrorManager.this.previousButton) {
                        // With nothing selected, getSelectedIndex is -1. Previous then does
                        // nothing, while Next moves to entry 0 when the list holds at least one
                        // item.
                        if (this.list.getSelectedIndex() > 0) {
                            ZeroGErrorManager.this.selectItem(this.list.getSelectedIndex() - 1);
                        }
                    } else if (component == ZeroGErrorManager.this.nextButton) {
                        if (this.list.getSelectedIndex() < this.list.getItemCount() - 1) {
                            ZeroGErrorManager.this.selectItem(this.list.getSelectedIndex() + 1);
                        }
                    } else if (component == ZeroGErrorManager.this.closeButton) {
                        ZeroGErrorManager.this.closeDialog();
                    }
                }
            };
            ownerFrame = new Frame();
            Dialog dialog = new Dialog(owner == null ? (Frame)ownerFrame : (Frame)owner);
            dialog.setLayout(new BorderLayout());
            dialog.addWindowListener(new WindowAdapter(){

                public void windowClosing(WindowEvent windowEvent) {
                    ZeroGErrorManager.this.closeDialog();
                }
            });
            GridBagPanel layoutPanel = new GridBagPanel();
            this.itemListener = new ItemListener(){

                public void itemStateChanged(ItemEvent itemEvent) {
                    // Only the new selection switches the card.
                    if (itemEvent.getStateChange() == ItemEvent.DESELECTED) {
                        return;
                    }
                    // The list and the items vector are filled in the same order, so the selected
                    // index finds the entry whose description was used as its card name.
                    int selectedIndex = ((List)itemEvent.getSource()).getSelectedIndex();
                    ((CardLayout)ZeroGErrorManager.this.cardLayout).show((Container)ZeroGErrorManager.this.cardPanel, ((OptionEntry)ZeroGErrorManager.this.items.elementAt(selectedIndex)).description);
                }
            };
            choice.addItemListener((ItemListener)this.itemListener);
            this.cardPanel = new CardPanel();
            this.cardLayout = new TaskCardLayout();
            ((Container)this.cardPanel).setLayout((TaskCardLayout)this.cardLayout);
            this.previousButton = new Button("Previous");
            this.nextButton = new Button("Next");
            this.closeButton = new Button("Close");
            ((Button)this.previousButton).addActionListener(actionListener);
            ((Button)this.nextButton).addActionListener(actionListener);
            ((Button)this.closeButton).addActionListener(actionListener);
            int gap = 10;
            // The list and the card panel span all three columns, and the card panel's weights of
            // 2 give it more of the spare space than the list's 1. The three buttons share the
            // bottom row.
            layoutPanel.addComponent(choice, 0, 0, 3, 1, GridBagConstraints.BOTH, new Insets(gap, gap, 0, gap), GridBagConstraints.CENTER, 1, 1);
            layoutPanel.addComponent((Component)this.cardPanel, 0, 1, 3, 1, GridBagConstraints.BOTH, new Insets(gap, gap, 0, gap), GridBagConstraints.CENTER, 2, 2);
            layoutPanel.addComponent((Component)this.previousButton, 0, 2, 1, 1, GridBagConstraints.NONE, new Insets(gap, gap, gap, 0), GridBagConstraints.WEST, 0, 0);
            layoutPanel.addComponent((Component)this.nextButton, 1, 2, 1, 1, GridBagConstraints.NONE, new Insets(gap, gap, gap, 0), GridBagConstraints.EAST, 0, 0);
            layoutPanel.addComponent((Component)this.closeButton, 2, 2, 1, 1, GridBagConstraints.NONE, new Insets(gap, gap, gap, gap), GridBagConstraints.EAST, 0, 0);
            dialog.add("Center", layoutPanel);
            dialog.setSize(300, 300);
            this.dialog = dialog;
            this.selector = choice;
        }
    }

    /**
     * Callers must expect null: it means an instance already exists, which stays reachable through
     * the static instance field.
     */
    public static ZeroGErrorManager createInstance(Object owner) {
        if (instance != null) {
            return null;
        }
        instance = new ZeroGErrorManager(owner);
        return instance;
    }

    public void addItem(OptionEntry item) {
        this.queueItem(item, 500L);
    }

    /**
     * This method is synchronized like flushQueue, so the new entry and any others pending are
     * moved into the dialog under the same lock.
     */
    public synchronized void queueItem(OptionEntry item, long delay) {
        this.pendingItems.addElement(item);
        this.flushQueue();
    }

    public synchronized void flushQueue() {
        // The worker reference is cleared here because flushQueue also runs from run.
        this.worker = null;
        Enumeration enumeration = this.pendingItems.elements();
        while (enumeration.hasMoreElements()) {
            this.addItemToPanel((OptionEntry)enumeration.nextElement());
        }
        // The pending vector is emptied only after all its entries were moved. Then Close is
        // recomputed for the new set and the dialog is opened.
        this.pendingItems.removeAllElements();
        this.updateButtons();
        if (!Platform.isConsoleMode()) {
            this.setDialogVisible(true);
        }
    }

    public void addItemToPanel(OptionEntry item) {
        // Card names follow the running counter: the first entry gets "0", the next "1", and so
        // on. The name overwrites item.description, and the entry's value must be a Component to
        // go into the card panel.
        item.description = Integer.toString(this.nextId++);
        if (!Platform.isConsoleMode()) {
            ((List)this.selector).add(item.getLabel());
            ((Container)this.cardPanel).add(item.description, (Component)item.getValue());
        }
        this.items.addElement(item);
    }

    /**
     * Lets the manager be handed to a Thread. The work is just a queue flush.
     */
    public void run() {
        this.flushQueue();
    }

    public void updateButtons() {
        this.allFixed = true;
        Enumeration enumeration = this.items.elements();
        while (enumeration.hasMoreElements()) {
            // An entry counts as unfixed when isSelected returns true, and a single such entry
            // disables Close. With no entries at all, allFixed stays true and Close is enabled.
            if (!((OptionEntry)enumeration.nextElement()).isSelected()) continue;
            this.allFixed = false;
        }
        if (!Platform.isConsoleMode()) {
            ((Button)this.closeButton).setEnabled(this.allFixed);
        }
    }

    public void setDialogVisible(boolean visible) {
        if (!Platform.isConsoleMode()) {
            // Returns early when the dialog already has the requested state. So asking an open
            // dialog to show again neither re-shows the frame nor resets the selection.
            if (((Dialog)this.dialog).isVisible() == visible) {
                return;
            }
            ((Dialog)this.dialog).setVisible(visible);
            if (this.hasOwnFrame) {
                ((Frame)ownerFrame).setVisible(visible);
            }
            // Each time the dialog appears, the first entry is selected and its card shown.
            if (visible) {
                this.selectItem(0);
            }
        }
    }

    /**
     * There are three outcomes. When all entries are fixed, the dialog closes and listeners are
     * notified with true. With unfixed entries, "Fix Errors" rebuilds the dialog with only those
     * entries and keeps it open, while any other response closes it and notifies with false.
     */
    public void closeDialog() {
        if (!Platform.isConsoleMode()) {
            Enumeration enumeration;
            if (!this.allFixed) {
                String[] stringArray = new String[]{"Fix Errors", "Close Anyway"};
                ZGAlert optionDialog = new ZGAlert(null, "Some errors were not fixed through the Error Manager.", stringArray);
                optionDialog.setVisible(true);
                // The response is compared with the first button label only, so any other answer
                // falls through to closing.
                if (optionDialog.getResponse().equals(stringArray[0])) {
                    Vector unfixed = new Vector();
                    enumeration = this.items.elements();
                    while (enumeration.hasMoreElements()) {
                        OptionEntry item = (OptionEntry)enumeration.nextElement();
                        if (!item.isSelected()) continue;
                        unfixed.addElement(item);
                    }
                    ((List)this.selector).removeAll();
                    this.items.removeAllElements();
                    ((Container)this.cardPanel).removeAll();
                    enumeration = unfixed.elements();
                    while (enumeration.hasMoreElements()) {
                        OptionEntry item = (OptionEntry)enumeration.nextElement();
                        if (item.isSelected()) {
                            // Each kept entry goes back through addItem and so through flushQueue,
                            // which recomputes Close. The dialog is already visible, so it stays
                            // open.
                            this.addItem(item);
                        }
                    }
                    return;
                }
                this.setDialogVisible(false);
                if (this.listeners != null) {
                    enumeration = this.listeners.elements();
                    while (enumeration.hasMoreElements()) {
                        ((ZeroGErrorListener)enumeration.nextElement()).load(this.items.elements(), false);
                    }
                }
                ((List)this.selector).removeAll();
                this.items.removeAllElements();
                ((Container)this.cardPanel).removeAll();
                return;
            }
            this.setDialogVisible(false);
            if (this.listeners != null) {
                enumeration = this.listeners.elements();
                while (enumeration.hasMoreElements()) {
                    ((ZeroGErrorListener)enumeration.nextElement()).load(this.items.elements(), true);
                }
            }
            ((List)this.selector).removeAll();
            this.items.removeAllElements();
            ((Container)this.cardPanel).removeAll();
        }
    }

    /**
     * The listener is called directly with ITEM_STATE_CHANGED and a state of 0, so it passes
     * the deselect check and the card follows the selection.
     */
    public void selectItem(int index) {
        if (!Platform.isConsoleMode()) {
            ((List)this.selector).select(index);
            ((ItemListener)this.itemListener).itemStateChanged(new ItemEvent((ItemSelectable)this.selector, ItemEvent.ITEM_STATE_CHANGED, null, 0));
        }
    }

}
