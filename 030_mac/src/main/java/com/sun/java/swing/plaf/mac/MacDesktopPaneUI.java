/*
 * Implements a desktop pane look that paints nothing itself and installs its own desktop manager
 * when the pane has none. During a drag or resize, that manager moves an outline pane on the
 * topmost layer instead of the frame. The frame gets the outline's final bounds when the drag or
 * resize ends. A frame whose parent is not a JLayeredPane is moved and resized directly.
 */
package com.sun.java.swing.plaf.mac;

import javax.swing.DefaultDesktopManager;
import javax.swing.DesktopManager;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.DesktopPaneUI;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

public class MacDesktopPaneUI extends DesktopPaneUI {
    JDesktopPane desktop;
    /**
     * Set only when installUI created a manager; uninstallUI uses it to remove only that manager.
     */
    DesktopManager desktopManager;

    public MacDesktopPaneUI() {
        super();
    }

    public static ComponentUI createUI(JComponent c) {
        return new MacDesktopPaneUI();
    }

    public void installUI(JComponent c) {
        desktop = (JDesktopPane) c;
        if (desktop.getDesktopManager() == null) {
            desktopManager = new MacDesktopManager();
            desktop.setDesktopManager(desktopManager);
        }
    }

    public void uninstallUI(JComponent c) {
        // A desktop manager that the application installed is left in place.
        if (desktop.getDesktopManager() == desktopManager)
            desktop.setDesktopManager(null);

        desktop = null;
    }

    public void paint(Graphics g, JComponent c) {
    }

    public Dimension getPreferredSize(JComponent c) {
        // Returning null lets the component fall back to its own preferred-size computation.
        return null;
    }

    public Dimension getMinimumSize(JComponent c) {
        return new Dimension(0,0);
    }

    public Dimension getMaximumSize(JComponent c) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public Insets getInsets(JComponent c) {
        return new Insets(0, 0, 0, 0);
    }

    private static class DragPane extends JComponent {
        private MacDesktopPaneUI ui;

        public void paint(Graphics g) {
            g.setColor(Color.darkGray);
            // Draws a one-pixel outline; the -1 keeps the right and bottom edges inside the pane's
            // bounds.
            g.drawRect(0,0,getWidth()-1,getHeight()-1);
        }

        DragPane(MacDesktopPaneUI ui) {
            this.ui = ui;
        }
    }

    private class MacDesktopManager extends DefaultDesktopManager {
        JComponent dragPane;
        /**
         * True between a begin and end call for a frame inside a JLayeredPane; it decides whether
         * setBoundsForFrame moves the outline or the frame.
         */
        boolean usingDragPane;

        public void setBoundsForFrame(JComponent f, int newX, int newY,
                                      int newWidth, int newHeight) {
            if(!usingDragPane) {
                // Direct mode repaints the union of the old and new bounds, so the vacated area is
                // cleared. It validates only on a size change. For example, moving (10,10,100,80)
                // to (30,20,100,80) repaints (10,10,120,90) and skips validate.
                boolean didResize =
                    !((f.getWidth()== newWidth) && (f.getHeight() == newHeight));
                Rectangle r = f.getBounds();
                f.setBounds(newX, newY, newWidth, newHeight);
                SwingUtilities.computeUnion(newX,newY,newWidth,newHeight,r);
                f.getParent().repaint(r.x,r.y,r.width,r.height);
                if (didResize) {
                    f.validate();
                }
            } else {
                // Outline mode moves only the drag pane and repaints the union of its old and new
                // bounds; the frame stays where it was.
                Rectangle r = dragPane.getBounds();
                dragPane.setBounds(newX, newY, newWidth, newHeight);
                SwingUtilities.computeUnion(newX,newY,newWidth,newHeight,r);
                dragPane.getParent().repaint(r.x,r.y,r.width,r.height);
            }
        }

        public void beginDraggingFrame(JComponent c) {
            usingDragPane = false;

            if (c.getParent() instanceof JLayeredPane) {
                if (dragPane == null) {
                    dragPane = new DragPane(MacDesktopPaneUI.this);
                }
                JLayeredPane lp = (JLayeredPane) c.getParent();
                // The topmost layer puts the outline above every frame; it starts at the frame's
                // current bounds.
                lp.setLayer(dragPane, Integer.MAX_VALUE);
                dragPane.setBounds(c.getX(), c.getY(),
                                   c.getWidth(), c.getHeight());
                lp.add(dragPane);
                usingDragPane = true;
            }
        }
        public void dragFrame(JComponent f, int newX, int newY) {
            // A drag keeps the frame's current width and height and changes only the location.
            setBoundsForFrame(f,newX,newY,f.getWidth(), f.getHeight());
        }

        public void endDraggingFrame(JComponent c) {
            if (usingDragPane) {
                JLayeredPane lp = (JLayeredPane)c.getParent();
                lp.remove(dragPane);
                // The flag is cleared before the call below, so setBoundsForFrame moves the real
                // frame to the outline's final bounds.
                usingDragPane = false;
                setBoundsForFrame(c, dragPane.getX(), dragPane.getY(),
                                  dragPane.getWidth(), dragPane.getHeight());
            }
        }
        public void beginResizingFrame(JComponent c, int direction) {
            usingDragPane = false;

            // Same setup as beginDraggingFrame; the resize direction is not used.
            if (c.getParent() instanceof JLayeredPane) {
                if (dragPane == null) {
                    dragPane = new DragPane(MacDesktopPaneUI.this);
                }
                JLayeredPane lp = (JLayeredPane) c.getParent();
                lp.setLayer(dragPane, Integer.MAX_VALUE);
                dragPane.setBounds(c.getX(), c.getY(),
                                   c.getWidth(), c.getHeight());
                lp.add(dragPane);
                usingDragPane = true;
            }
        }

        public void resizeFrame(JComponent f, int newX, int newY,
                                int newWidth, int newHeight) {
            setBoundsForFrame(f,newX,newY,newWidth,newHeight);
        }

        public void endResizingFrame(JComponent c) {
            if (usingDragPane) {
                JLayeredPane lp = (JLayeredPane)c.getParent();
                lp.remove(dragPane);
                // Same order as endDraggingFrame: leave outline mode, then apply the outline's
                // bounds to the frame.
                usingDragPane = false;
                setBoundsForFrame(c, dragPane.getX(), dragPane.getY(),
                                  dragPane.getWidth(), dragPane.getHeight());
            }
        }
    }
}
