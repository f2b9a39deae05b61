/*
 * Implements a combo box look for the Mac look and feel. When the box is not editable, it paints
 * the selected value itself through a renderer pane, left of an arrow button. When it is editable,
 * the combo box's editor component takes that area instead. The popup is a JPopupMenu that
 * showPopup rebuilds each time, with one menu item per model index; choosing an item sets the
 * combo box's selected index through the shared action listener. One mouse listener, on both the
 * combo box and the arrow button, toggles the popup on press and passes other mouse events to the
 * menu selection manager while the popup shows. installUI must run first, because every other
 * method uses comboBox, which uninstallUI sets back to null.
 */
package com.sun.java.swing.plaf.mac;

import javax.swing.CellRendererPane;
import javax.swing.ComboBoxEditor;
import javax.swing.DefaultButtonModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.LookAndFeel;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.ComboBoxUI;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;

public class MacComboBoxUI extends ComboBoxUI implements Serializable {
    /**
     * These colors are read from UIManager once, when the class loads, and every instance shares
     * them, so later changes to these defaults do not reach this UI.
     */
    static Color pressedBackground = UIManager.getColor("Control.pressedBackground");
    static Color pressedForeground = UIManager.getColor("Control.pressedForeground");
    static Color disabledBackground = UIManager.getColor("Control.disabledBackground");
    static Color disabledForeground = UIManager.getColor("Control.disabledForeground");
    static Color enabledBackground = UIManager.getColor("MenuItem.background");
    /**
     * Used as the display size when the combo box has no renderer or its model is empty.
     */
    static Dimension defaultSize = new Dimension(100, 20);
    protected JComboBox comboBox;
    /**
     * Paints the renderer's component for the current value and holds it while sizes are measured,
     * without keeping it in the combo box's layout.
     */
    protected CellRendererPane currentValuePane = new CellRendererPane();
    protected JButton arrowButton;
    /**
     * Non-null only while the combo box is editable; the item listener and the layout use null to
     * mean "not editable".
     */
    protected Component editor;
    /**
     * Created on the first showPopup by validateMenu and reused after that; null until then, which
     * popupIsVisible treats as hidden.
     */
    protected JPopupMenu menu;
    /**
     * Created on first use by validateList; it is only the list argument handed to the cell
     * renderer and is never shown.
     */
    protected JList listBox;
    protected ActionListener actionListener = new ComboBoxMenuItemListener();
    /**
     * A single instance is added to both the combo box and the arrow button, so a press on either
     * toggles the popup.
     */
    protected MouseListener mouseListener = new ComboBoxMouseListener(this);
    protected ItemListener itemListener = new ComboBoxItemListener();
    protected PropertyChangeListener propertyListener = new ComboBoxPropertyListener();

    public static ComponentUI createUI(JComponent c) {
        return new MacComboBoxUI();
    }

    public void installUI(JComponent c) {
        comboBox = (JComboBox)c;
        // The button model reports armed and pressed while the popup is visible, so the arrow
        // stays highlighted. Focus requests are turned off so the button never takes focus from
        // the combo box.
        arrowButton = new JButton(MacMenuUtilities.getComboBoxPopupArrowIcon()) {
            {
                setModel(new ComboBoxButtonModel(MacComboBoxUI.this));
                setMargin(new Insets(2, 2, 2, 2));
                setRequestFocusEnabled(false);
            }
        };
        arrowButton.addMouseListener(mouseListener);

        comboBox.add(arrowButton);
        comboBox.add(currentValuePane);
        comboBox.setLayout(new ComboBoxLayout());
        comboBox.addItemListener(itemListener);
        comboBox.addMouseListener(mouseListener);
        comboBox.addPropertyChangeListener(propertyListener);

        // Falls back to the look-and-feel renderer only when none is set, so a renderer set by the
        // application is kept.
        if (comboBox.getRenderer() == null)
            comboBox.setRenderer((ListCellRenderer)UIManager.get(
                                                      "ComboBox.renderer"));

        // The combo box hands its selection to the editor even when it is not editable.
        if (comboBox.getEditor() == null)
            comboBox.setEditor((ComboBoxEditor)UIManager.get("ComboBox.editor"));
        
        LookAndFeel.installColorsAndFont(comboBox, "ComboBox.background",
                                         "ComboBox.foreground", "ComboBox.font");
        // Runs after comboBox is assigned. It adds or removes the editor component and sets the
        // matching borders for the current editable state.
        editablePropertyChanged();
        c.setRequestFocusEnabled(false);
    }

    public void uninstallUI(JComponent c) {
        // hidePopup runs before removeEditor because, for an editable box, it calls requestFocus
        // on the editor, which removeEditor sets to null.
        hidePopup();
        removeEditor();

        if (arrowButton != null) {
            comboBox.remove(arrowButton);
            arrowButton.removeMouseListener(mouseListener);
            arrowButton = null;
        }

        comboBox.setLayout(null);

        comboBox.removeItemListener(itemListener);
        comboBox.removeMouseListener(mouseListener);
        comboBox.removePropertyChangeListener(propertyListener);
        comboBox.remove(currentValuePane);

        // Only UIResource values, which the look and feel installed, are cleared; values the
        // application set stay on the component.
        if (comboBox.getRenderer() instanceof UIResource)
            comboBox.setRenderer(null);

        if (comboBox.getEditor() instanceof UIResource)
            comboBox.setEditor(null);

        if (comboBox.getBorder() instanceof UIResource)
            comboBox.setBorder(null);

        // After this, any method that dereferences comboBox fails until installUI runs again.
        comboBox = null;
    }

    public void paint(Graphics g, JComponent c) {
        // For an editable box nothing is painted here; the editor component paints the current
        // value.
        if (!comboBox.isEditable()) {
            Rectangle r = rectangleForCurrentValue();
            Color oldColor = g.getColor();
            Color background;
            Color foreground;

            if (popupIsVisible()) {
                // When the popup is visible, the button with the triangle must be 
                // highlighted, but also we need a highlighted text field.
                background = pressedBackground;
                foreground = pressedForeground;
            } else if (c.isEnabled()) {
                background = enabledBackground;
                foreground = comboBox.getForeground();
            } else {
                background = disabledBackground;
                foreground = disabledForeground;
            }

            g.setColor(background);
            g.fillRect(r.x, r.y, r.width, r.height);
            // Restores the caller's color after the background fill, so the renderer pane starts
            // from the original graphics color.
            g.setColor(oldColor);
            ListCellRenderer renderer = comboBox.getRenderer();
            Component c2;
            validateList();
            // The list's font and colors are set because renderers commonly take their look from
            // the list argument.
            listBox.setFont(comboBox.getFont());
            listBox.setForeground(foreground);
            listBox.setBackground(background);
            // Index -1, not selected and no focus ask the renderer for the current-value display
            // rather than a popup row.
            c2 = renderer.getListCellRendererComponent(listBox, comboBox.getSelectedItem(
                                                       ), -1, false, false);
            // Font and colors are forced again after the renderer call, which may have set its
            // own, so the pressed, enabled or disabled scheme chosen above wins.
            c2.setFont(comboBox.getFont());
            c2.setForeground(foreground);
            c2.setBackground(background);
            currentValuePane.paintComponent(g, c2, comboBox, r);
        }
    }

    public Dimension getPreferredSize(JComponent c) {
        // The renderer is called with listBox, so it must exist before the measuring loop.
        validateList();

        Dimension display = new Dimension();

        ListCellRenderer renderer = comboBox.getRenderer();
        ListModel model = comboBox.getModel();

        if (renderer != null && model.getSize() > 0) {
            // Every model entry is rendered and measured on each call, so the cost grows with the
            // model size. The result is the widest width and the tallest height seen.
            int count = model.getSize();

            for (int i = 0; i < count; i++) {
                Component comp = null;
                comp = renderer.getListCellRendererComponent(listBox, model.getElementAt(
                                                          i), -1, false, false);
                // The renderer component is parented in currentValuePane only while it is
                // measured, then removed again.
                currentValuePane.add(comp);
                comp.setFont(comboBox.getFont());
                Dimension d = comp.getPreferredSize();
                currentValuePane.remove(comp);
                display.width = Math.max(display.width, d.width);
                display.height = Math.max(display.height, d.height);
            }

            // This check sits inside the non-empty branch, so with an empty model the editor's
            // size is ignored and the 100x20 default is used.
            if (comboBox.isEditable()) {
                Dimension d = editor.getPreferredSize();
                display.width = Math.max(display.width, d.width);
                display.height = Math.max(display.height, d.height);
            }
        } else {
            display.width = defaultSize.width;
            display.height = defaultSize.height;
        }

        // The arrow's width is added beside the value area and the height takes the larger of the
        // two. For example, a widest item of 80x16 with an 18x20 arrow gives 98x20.
        if (arrowButton != null) {
            Dimension d = arrowButton.getPreferredSize();
            display.width += d.width;
            display.height = Math.max(display.height, d.height);
        }

        return display;
    }

    /**
     * Same procedure as getPreferredSize, but it combines the minimum sizes of the items, the
     * editor and the arrow.
     */
    public Dimension getMinimumSize(JComponent c) {
        validateList();

        Dimension display = new Dimension();
        ListCellRenderer renderer = comboBox.getRenderer();
        ListModel model = comboBox.getModel();

        if (renderer != null && model.getSize() > 0) {
            int count = model.getSize();

            for (int i = 0; i < count; i++) {
                Component comp = null;
                comp = renderer.getListCellRendererComponent(listBox, model.getElementAt(
                                                          i), -1, false, false);
                currentValuePane.add(comp);
                comp.setFont(comboBox.getFont());
                Dimension d = comp.getMinimumSize();
                currentValuePane.remove(comp);
                display.width = Math.max(display.width, d.width);
                display.height = Math.max(display.height, d.height);
            }

            if (comboBox.isEditable()) {
                Dimension d = editor.getMinimumSize();
                display.width = Math.max(display.width, d.width);
                display.height = Math.max(display.height, d.height);
            }
        } else {
            display.width = defaultSize.width;
            display.height = defaultSize.height;
        }

        if (arrowButton != null) {
            Dimension d = arrowButton.getMinimumSize();
            display.width += d.width;
            display.height = Math.max(display.height, d.height);
        }

        return display;
    }

    /**
     * Only the height is computed, from the items' minimum heights, the editor's maximum height
     * and the arrow's maximum height.
     */
    public Dimension getMaximumSize(JComponent c) {
        validateList();

        Dimension display = new Dimension();
        ListCellRenderer renderer = comboBox.getRenderer();
        ListModel model = comboBox.getModel();

        if (renderer != null && model.getSize() > 0) {
            int count = model.getSize();

            for (int i = 0; i < count; i++) {
                Component comp = null;
                comp = renderer.getListCellRendererComponent(listBox, model.getElementAt(
                                                          i), -1, false, false);
                currentValuePane.add(comp);
                comp.setFont(comboBox.getFont());
                Dimension d = comp.getMinimumSize();
                currentValuePane.remove(comp);
                display.height = Math.max(display.height, d.height);
            }

            if (comboBox.isEditable()) {
                Dimension d = editor.getMaximumSize();
                display.height = Math.max(display.height, d.height);
            }
        } else {
            display.height = defaultSize.height;
        }

        if (arrowButton != null) {
            Dimension d = arrowButton.getMaximumSize();
            display.height = Math.max(display.height, d.height);
        }

        // A fixed width of Short.MAX_VALUE lets layouts stretch the combo box horizontally as far
        // as they like.
        display.width = Short.MAX_VALUE;

        return display;
    }

    public void maximumRowCountChanged() {
        // A visible popup is rebuilt by hiding and showing it again. A hidden one needs nothing,
        // because showPopup rebuilds the menu anyway.
        if (popupIsVisible()) {
            hidePopup();
            showPopup();
        }
    }

    public void editablePropertyChanged() {
        if (comboBox.isEditable())
            addEditor();
        else
            removeEditor();
    }

    public void enablePropertyChanged() {
        // Keeps the editor and the arrow button in step with the combo box's enabled state, then
        // repaints so paint picks the enabled or disabled colors.
        if (comboBox.isEnabled()) {
            if (editor != null)
                editor.setEnabled(true);
            if (arrowButton != null)
                arrowButton.setEnabled(true);
        } else {
            if (editor != null)
                editor.setEnabled(false);
            if (arrowButton != null)
                arrowButton.setEnabled(false);
        }
        comboBox.repaint();
    }

    public void showPopup() {
        // Rebuilds the menu items from the model each time, so the popup always matches the
        // current model contents.
        validateMenu();
        validateList();

        Point p;

        // An editable box opens the popup at the arrow button's location, leaving the editor
        // visible. Otherwise the popup opens at the combo box's origin, over the current value.
        if (comboBox.isEditable() && arrowButton != null)
            p = arrowButton.getLocation();
        else
            p = new Point(0, 0);

        int selection = comboBox.getSelectedIndex();
        menu.show(comboBox, p.x, p.y);
        menu.requestFocus();
        comboBox.repaint();

        MenuElement path[];

        // The menu items were added in model order, so item index equals model index. With a
        // selection, the path is {menu, item} and the current item is highlighted; with index -1,
        // only the menu is on the path.
        if (selection >= 0) {
            path = new MenuElement[2];
            path[1] = (MenuElement)menu.getComponentAtIndex(selection);
        } else {
            path = new MenuElement[1];
        }

        path[0] = menu;
        MenuSelectionManager.defaultManager().setSelectedPath(path);
    }

    public void hidePopup() {
        // Returns early when the menu is null or hidden, so uninstallUI and repeated calls do not
        // fail.
        if (!popupIsVisible())
            return;

        menu.setVisible(false);
        comboBox.repaint();

        if (comboBox.isEditable()) {
            // Gives focus back to the editor, because the popup took focus in showPopup.
            editor.requestFocus();
        }

        // Clears the global selection path and removes the items so they no longer hold the action
        // listener.
        resetMenu();
    }

    public boolean popupIsVisible() {
        if (menu == null)
            return false;

        return menu.isVisible();
    }

    public boolean isFocusTraversable() {
        return false;
    }

    public void setPopupVisible(JComboBox c, boolean v) {
        if (v)
            showPopup();
        else
            hidePopup();
    }

    public boolean isPopupVisible(JComboBox c) {
        return popupIsVisible();
    }

    public boolean isFocusTraversable(JComboBox c) {
        return isFocusTraversable();
    }

    public JList getList() {
        return listBox;
    }

    void addEditor() {
        // In editable mode, a look-and-feel border is removed from the combo box and the arrow
        // gets its editable border.
        if (comboBox.getBorder() instanceof UIResource)
            comboBox.setBorder(null);

        if (arrowButton != null)
            arrowButton.setBorder(MacBorderFactory.getEditableComboBoxArrowBorder());

        // Any earlier editor component is removed first, so repeated calls never leave two editors
        // in the container.
        if (editor != null) {
            comboBox.remove(editor);
            editor = null;
        }

        if (comboBox.getEditor() == null)
            comboBox.setEditor((ComboBoxEditor)UIManager.get("ComboBox.editor"));

        editor = comboBox.getEditor().getEditorComponent();
        comboBox.add(editor);
        editor.setFont(comboBox.getFont());
        // Loads the current selection into the new editor so it starts out showing the selected
        // item.
        comboBox.configureEditor(comboBox.getEditor(), comboBox.getSelectedItem());
    }

    void removeEditor() {
        if (editor != null) {
            comboBox.remove(editor);
            editor = null;
        }

        // A border is replaced only when it is null or a UIResource, so a border set by the
        // application survives the switch back to non-editable.
        if (comboBox.getBorder() == null
            || comboBox.getBorder() instanceof UIResource)
            comboBox.setBorder(MacBorderFactory.getComboBoxBorder());

        if (arrowButton != null)
            arrowButton.setBorder(MacBorderFactory.getComboBoxArrowBorder());
    }

    Rectangle rectangleForCurrentValue() {
        Dimension size = comboBox.getSize();
        Insets insets = comboBox.getInsets();
        // The right inset is subtracted only when there is no arrow button. For example, size
        // 120x24 with insets top 2, left 3, bottom 2, right 3 and a 20-wide arrow gives (3, 2, 97,
        // 20); without the arrow it gives (3, 2, 114, 20).
        Rectangle result = new Rectangle(insets.left, insets.top,
                                         size.width - insets.left,
                                         size.height - (insets.top + insets.bottom));
        if (arrowButton != null)
            result.width -= arrowButton.getSize().width;
        else
            result.width -= insets.right;
        return result;
    }

    void validateMenu() {
        // On first use, the menu is created with a repaint requester and the combo box as its
        // invoker; later calls only empty it before refilling.
        if (menu == null) {
            menu = new JPopupMenu();
            menu.addPopupMenuListener(new ComboBoxRepaintRequester());
            menu.setDoubleBuffered(true);
            menu.setInvoker(comboBox);
        } else {
            resetMenu();
        }

        int itemCount = comboBox.getModel().getSize();

        for (int i = 0; i < itemCount; i++)
            menu.add(new ComboBoxMenuItem(this, i)).addActionListener(actionListener);
    }

    void validateList() {
        // Built only once, so the list keeps the model and renderer the combo box had at that
        // time.
        if (listBox == null) {
            listBox = new JList(comboBox.getModel());
            listBox.setCellRenderer(comboBox.getRenderer());
        }
    }

    /**
     * The caller must have a non-null menu. hidePopup only gets here when the menu is visible, and
     * validateMenu only calls this once the menu exists.
     */
    void resetMenu() {
        MenuSelectionManager.defaultManager().clearSelectedPath();
        Component[] menuItems = menu.getComponents();
        int in = menuItems.length;

        if (in > 0) {
            // The cast holds because validateMenu adds nothing but ComboBoxMenuItems to the menu.
            for (int i = 0; i < in; i++)
                ((JMenuItem)menuItems[i]).removeActionListener(actionListener);

            menu.removeAll();
        }
    }

    /**
     * A menu item that knows its combo box and its model index. It sets no text of its own;
     * UIManager picks its look under the "ComboBoxMenuItemUI" key.
     */
    static class ComboBoxMenuItem extends JMenuItem {
        private MacComboBoxUI ui;
        int itemIndex;

        public ComboBoxMenuItem(MacComboBoxUI ui, int index) {
            this.ui = ui;
            itemIndex = index;
        }

        JComboBox getComboBox() {
            return ui.comboBox;
        }

        int getItemIndex() {
            return itemIndex;
        }

        public String getUIClassID() {
            return "ComboBoxMenuItemUI";
        }
    }

    class ComboBoxItemListener implements ItemListener {
        public void itemStateChanged(ItemEvent e) {
            // An editable box pushes the new selection into the editor. Otherwise only the
            // current-value area is repainted, and paint renders the new item there.
            Object selected = comboBox.getModel().getSelectedItem();

            if (editor != null)
                comboBox.configureEditor(comboBox.getEditor(), selected);
            else
                comboBox.repaint(rectangleForCurrentValue());
        }
    }

    /**
     * Passes the combo box's editable, enabled and maximumRowCount changes to this UI.
     */
    class ComboBoxPropertyListener implements PropertyChangeListener {
        /**
         * Property names other than these three are ignored.
         */
        public void propertyChange(PropertyChangeEvent e) {
            String name = e.getPropertyName();
            if ("editable".equals(name))
                editablePropertyChanged();
            else if ("enabled".equals(name))
                enablePropertyChanged();
            else if ("maximumRowCount".equals(name))
                maximumRowCountChanged();
        }
    }

    class ComboBoxMenuItemListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // The source is always a ComboBoxMenuItem, because validateMenu registers this
            // listener only on those items.
            comboBox.setSelectedIndex(((ComboBoxMenuItem)e.getSource()).getItemIndex());
        }
    }

    static class ComboBoxMouseListener extends MouseAdapter {
        private MacComboBoxUI ui;

        public void mousePressed(MouseEvent e) {
            // Presses on a disabled combo box are ignored, so the popup cannot open. The other
            // handlers have no such check, but they act only while the popup is visible.
            if (!ui.comboBox.isEnabled())
                return;

            if (ui.popupIsVisible())
                ui.hidePopup();
            else
                ui.showPopup();
        }

        public void mouseReleased(MouseEvent e) {
            // While the popup is visible, releases and crossings are handed to the menu selection
            // manager, which routes them to the menu elements.
            if (ui.popupIsVisible())
                MenuSelectionManager.defaultManager().processMouseEvent(e);
        }

        public void mouseEntered(MouseEvent e) {
            if (ui.popupIsVisible())
                MenuSelectionManager.defaultManager().processMouseEvent(e);
        }

        public void mouseExited(MouseEvent e) {
            if (ui.popupIsVisible())
                MenuSelectionManager.defaultManager().processMouseEvent(e);
        }

        ComboBoxMouseListener(MacComboBoxUI ui) {
            this.ui = ui;
        }
    }

    class ComboBoxLayout implements LayoutManager {
        public void addLayoutComponent(String name, Component comp) {}

        public void removeLayoutComponent(Component comp) {}

        /**
         * Defers to the combo box's own size methods, which in turn ask this UI's getPreferredSize
         * and getMinimumSize.
         */
        public Dimension preferredLayoutSize(Container parent) {
            return ((JComboBox)parent).getPreferredSize();
        }

        public Dimension minimumLayoutSize(Container parent) {
            return ((JComboBox)parent).getMinimumSize();
        }

        public void layoutContainer(Container parent) {
            if (arrowButton != null) {
                Dimension cSize = comboBox.getSize();
                Dimension bSize = arrowButton.getPreferredSize();

                // For a combo box of 120x24 with an 18x16 arrow, the editable case gives (102, 4,
                // 18, 16), vertically centered. The non-editable case gives (102, 0, 18, 24), the
                // full height.
                if (comboBox.isEditable())
                    arrowButton.setBounds(cSize.width - bSize.width,
                                          (cSize.height - bSize.height) / 2, bSize.width,
                                          bSize.height);
                else
                    arrowButton.setBounds(cSize.width - bSize.width, 0, bSize.width,
                                          cSize.height);
            }

            // The editor fills the same rectangle that paint uses for the current value.
            if (editor != null)
                editor.setBounds(rectangleForCurrentValue());
        }
    }

    // A variant of DefaultButtonModel that reports the button as armed and
    // pressed while the popup menu is visible.
    static class ComboBoxButtonModel extends DefaultButtonModel {
        private MacComboBoxUI ui;

        public boolean isArmed() {
            if (super.isArmed() || ui.popupIsVisible())
                return true;
            else
                return false;
        }

        public boolean isPressed() {
            if (super.isPressed() || ui.popupIsVisible())
                return true;
            else
                return false;
        }

        ComboBoxButtonModel(MacComboBoxUI ui) {
            this.ui = ui;
        }
    }

    // Repaints the combo box shortly after its popup menu closes.
    class ComboBoxRepaintRequester implements ActionListener,
                                              PopupMenuListener {
        Timer           timer;

        public void popupMenuWillBecomeVisible(PopupMenuEvent e) {}

        public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            startTimer();
        }

        public void popupMenuCanceled(PopupMenuEvent e) {}

        private void startTimer() {
            // A new 200 ms timer starts on each close. Timers repeat by default, but
            // actionPerformed stops this one on its first tick, so there is a single repaint.
            timer = new Timer(200, this);
            timer.start();
        }

        public void actionPerformed(ActionEvent e) {
            // The check guards against a tick arriving after the timer was already stopped and
            // cleared.
            if (timer != null) {
                timer.stop();
                timer = null;
            }

            comboBox.repaint();
        }
    }
}
