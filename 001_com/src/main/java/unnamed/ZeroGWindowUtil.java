/*
 * Small AWT helpers that find a component's enclosing window and size and centre a frame.
 */
package unnamed;

import java.awt.Component;
import java.awt.Window;

public class ZeroGWindowUtil {
    public static Window getAncestorWindow(Component component) {
        // The search starts at the parent, so a Window passed in is not itself returned. Null
        // comes back when no ancestor is a Window.
        Component parent = component.getParent();
        while (parent != null) {
            if (parent instanceof Window) break;
            parent = parent.getParent();
        }
        return (Window)parent;
    }

    /** Centres a frame that parents a dialog on the screen. */
    public static void prepareFrame(java.awt.Frame frame) {
        // Packing first gives the frame its size, which setLocationRelativeTo(null) needs in order
        // to centre it.
        frame.pack();
        frame.setLocationRelativeTo(null);
    }
}
