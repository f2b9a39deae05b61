package com.zerog.ia.designer;

import com.zerog.ia.designer.gui.zgbutton.ZGTaskButton;
import com.zerog.ia.installer.InstallPiece;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.IllegalComponentStateException;
import java.awt.Point;
import java.beans.Customizer;

import unnamed.ComponentUtil;
import unnamed.CustomizerPanel;
import unnamed.DesignerTree;
import unnamed.DesignerTreeModel;
import unnamed.MessageDialog;

/**
 * A TaskCustomizer is the customizer panel bound to a ZGTaskButton and its DesignerHost.
 */

public abstract class TaskCustomizer extends CustomizerPanel implements Customizer {
    /** the button associated with the customizer */
    public ZGTaskButton button;
    /** the DesignerHost associated with the customizer and button */
    public DesignerHost host;
    /**
     * Filled lazily by create and shared by all instances.
     */
    public static Class zgTaskButtonClass;
    public static Class designerHostClass;

    /**
     * find the nearest parent customizer of the specified component.
     * @param component the component serving as a search root.
     * @return the nearest parent customizer
     */
    public static synchronized TaskCustomizer findCustomizer(Component component) {
        Component parent = component.getParent();
        while ((parent != null) && !(parent instanceof TaskCustomizer))
            parent = parent.getParent();
        return (TaskCustomizer)parent;
    }

    /**
     * Creates a TaskCustomizer with the specified class name, button and host
     * @param name the class name of the TaskCustomizer to create.
     * @param button the button to associate with the TaskCustomizer
     * @param host the host to associate with the TaskCustomizer
     */
    public static TaskCustomizer create(String name, ZGTaskButton button, DesignerHost host) {
        try {
            return (TaskCustomizer)Class.forName(name).getConstructor(new Class[] {
                zgTaskButtonClass == null ?
                    (zgTaskButtonClass = lookupClass("com.zerog.ia.designer.gui.zgbutton.ZGTaskButton")) :
                    zgTaskButtonClass,
                designerHostClass == null ?
                    (designerHostClass = lookupClass("com.zerog.ia.designer.DesignerHost")) :
                    designerHostClass
            }).newInstance(new Object[] { button, host });
        } catch(Throwable throwable) {
            throw new RuntimeException(throwable.getMessage());
        }
    }

    /**
     * Creates a TaskCustomizer with a button and a host
     * (called only by subclass constructors)
     * @param button the button to associate with the TaskCustomizer
     * @param host the host to associate with the TaskCustomizer
     */
    public TaskCustomizer(ZGTaskButton button, DesignerHost host) {
        this.button = button;
        this.host = host;
    }

    /**
     * Creates the UI for the TaskCustomizer.
     * (This method is implemented by subclasses to create and layout
     * the custom UI component for the specific behavior for which
     * the subclass is intended to implement.)
     */
    public abstract void createUI();

    /**
     * @return the button associated with this TaskCustomizer
     */
    public ZGTaskButton getButton() {
        return button;
    }

    /**
     * @return the DesignerHost associated with this TaskCustomizer and it's associated ZGTaskButton
     */
    public DesignerHost getHost() {
        return host;
    }

    /**
     * @return null by default, but subclasses may override the implementation to return an appropriate DesignerTree
     */
    public DesignerTree getTree() { return null; }

    /**
     * Removes the selected node in the TaskCustomizer's associate DesignerTree.
     * @see #getTree
     */
    public void removeSelectedNode() {
        DesignerTree tree = getTree();
        if (tree != null) {
            Object selectedNode = tree.getSelectedObject();
            if (selectedNode != null) {
                ((DesignerTreeModel)tree.getModel()).removeObject(selectedNode);
                tree.objectRemoved(selectedNode);
            }
        }
    }

    /**
     * Overrides <code>paintComponent</code> to paint over the edge next to the associated button
     * @param g a Graphics context
     */
    public void paintComponent(Graphics g) {
        super.paintComponent(g);

        try {
            // These calls throw IllegalComponentStateException when a component is not showing.
            // The catch below then skips the seam painting.
            Point p1 = button.getLocationOnScreen();
            Point p2 = this.getLocationOnScreen();
            // Offsets relative to this panel. Example: button at screen y 120, panel at 100,
            // height 30 gives y0 20 and y1 50.
            int y0 = p1.y-p2.y, y1 = y0+button.getSize().height;

            g.setColor(getBackground());
            // Both rects use the background colour over the left edge beside the button. With the
            // numbers above, the second covers rows 19 through 50 in columns 1 and 2.
            g.fillRect(0,y0,3,y1-y0);
            g.fillRect(1,y0-1,2,y1-y0+2);

        } catch(IllegalComponentStateException e) { }
    }

    // notification hooks, empty by default
    public void onActivate() {}
    public void onDeactivate() {}
    public void onAdd() {}
    public void onRemove() {}
    public void onLoad() {}
    public void onUnload() {}
    public void onUpdate() {}
    public void onReset() {}
    public void onValidate() {}
    public void onShow() {}
    public void onHide() {}
    public void onClose() {}
        
    /**
     * Rejects every piece unless a subclass overrides this.
     */
    public boolean isPieceAcceptable(InstallPiece piece)
    {
        return false;
    }

    /**
     * Shows a modal dialog containing a message and OK button.
     * @param title the title of the message dialog box
     * @param message the message to display
     * @param okButtonText the label for the OK button
     */
    public void showMessage(String title, String message, String okButtonText) { 
        // A null checkbox label means no checkbox is shown, and the result is ignored.
        showConfirmation(title, message, okButtonText, null); 
    }

    /**
     * Shows a modal dialog containing a message and possibly a checkbox.
     * @param title the title of the message dialog box.
     * @param message the message to display.
     * @param okButtonText the label for the OK button
     * @param checkText the label of the optional checkbox (null for no checkbox)
     */
    public boolean showConfirmation(String title, String message, String okButtonText, String checkText) {
        MessageDialog dialog = new MessageDialog(ComponentUtil.getParentFrame(this), title, message, okButtonText);
        if (checkText != null) {
            dialog.setCheckboxVisible(true);
            dialog.setCheckboxText(checkText);
        }
        dialog.show();
        return dialog.getResult();
    }
    
    /**
     * A missing class becomes NoClassDefFoundError with the original exception kept as its cause.
     * create catches it as a Throwable.
     */
    public static Class lookupClass(String name) throws Throwable {
        try {
            return Class.forName(name);
        } catch(ClassNotFoundException e) {
            throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
        }
    }
}
