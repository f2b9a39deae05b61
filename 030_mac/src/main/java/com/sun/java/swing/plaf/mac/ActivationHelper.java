/*
 * Keeps a window listener on whichever window currently contains the component and turns that
 * window's activate and deactivate events into "activated" property changes. The hierarchy
 * listener moves the window listener as the component is added, moved or removed. The constructor
 * runs the same lookup once, so a component that is already in a window is covered at once.
 */
package com.sun.java.swing.plaf.mac;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import java.awt.Window;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Follows whether the window holding a component is the active one and reports it as the bound
 * property "activated", so a delegate can draw its control dimmed in a window at the back. It
 * reports changes only: until the first one, the component counts as active.
 */
public class ActivationHelper extends WindowAdapter implements HierarchyListener {
    private JComponent component;
    private Window window;
    private boolean activated = true;
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    public ActivationHelper(JComponent c) {
        component = c;
        c.addHierarchyListener(this);
        // Called directly because a component that is already in a window gets no hierarchy event
        // until it is moved.
        hierarchyChanged(null);
    }

    public JComponent getComponent() {
        return component;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    /**
     * Moves the window listener when the component lands in another window.
     */
    public void hierarchyChanged(HierarchyEvent e) {
        Window w = SwingUtilities.getWindowAncestor(component);
        // Every hierarchy change arrives here, but the listener moves only when the window
        // differs. A null window, as when the component is removed, leaves the helper attached to
        // no window.
        if (w != window) {
            if (window != null) {
                window.removeWindowListener(this);
            }
            window = w;
            if (window != null) {
                window.addWindowListener(this);
            }
        }
    }

    public void windowActivated(WindowEvent e) {
        setActivated(true);
    }

    public void windowDeactivated(WindowEvent e) {
        setActivated(false);
    }

    private void setActivated(boolean b) {
        boolean old = activated;
        activated = b;
        // PropertyChangeSupport fires nothing when the old and new values are equal, so a second
        // activation in a row reaches no listener.
        changeSupport.firePropertyChange("activated", Boolean.valueOf(old), Boolean.valueOf(b));
    }
}
