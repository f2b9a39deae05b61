/*
 * Gives the Swing programs a shared look: fixed fonts, factory methods that build buttons, labels,
 * fields, menus and panels in those fonts, and helpers that place windows on the screen or beside
 * another component. Icons are looked up through findFile, so the image buttons work both from an
 * installed folder and from the class path, and a missing icon leaves a text-only button.
 * Placement reads the screen size from the default Toolkit at each call.
 */
package Upstream.Utilities;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.File;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

/**
 * Fonts and factory methods for the Swing components of the Upstream programs, and the
 * placing of windows.
 */
public class GUI {

    public static final Font PLAIN_FONT = new Font ("SansSerif", Font.PLAIN, 12);
    public static final Font BOLD_FONT  = new Font ("SansSerif", Font.BOLD, 12);
    public static final Font BIG_FONT   = new Font ("SansSerif", Font.BOLD, 18);
    public static final Font SMALL_FONT = new Font ("SansSerif", Font.PLAIN, 10);
    public static final Font FAT_PROP   = new Font ("Monospaced", Font.BOLD, 13);

    /**
     * The file name relative to the working directory (the installed program's folder), else
     * the same path on the class path, else null.
     */
    public static URL findFile (String name) {
        try {
            File f = new File (name);
            // A file in the working directory wins over a class-path copy with the same name; a
            // URL conversion failure is only printed, and the lookup falls through.
            if (f.exists()) return f.toURI().toURL();
        } catch (Exception e) {
            System.out.println (e);
        }
        // The leading slash makes the path start at the class-path root rather than at this
        // class's package folder; the result is null when the file isn't there either.
        return GUI.class.getResource ("/" + name);
    }

    /** A small button with the icon Images/name.gif, when there is one, above its name. */
    public static JButton newImgJButton (String name, boolean enabled) {
        JButton b = new JButton (name);
        b.setFont (SMALL_FONT);
        // Thin side margins and text below a centred icon keep these buttons narrow.
        b.setMargin (new java.awt.Insets (2, 0, 2, 0));
        b.setVerticalTextPosition (JButton.BOTTOM);
        b.setHorizontalTextPosition (JButton.CENTER);
        URL icon = findFile ("Images/" + name + ".gif");
        if (icon != null) b.setIcon (new ImageIcon (icon));
        b.setToolTipText (name);
        b.setEnabled (enabled);
        return b;
    }

    /** A toggle button with its name as text, and with the icon Images/name.gif if with_icon. */
    public static JToggleButton newImgJToggleButton (String name, boolean with_icon, boolean enabled) {
        JToggleButton b = new JToggleButton (name);
        b.setFont (BOLD_FONT);
        // When with_icon is false no lookup is made and the button stays text-only.
        URL icon = with_icon ? findFile ("Images/" + name + ".gif") : null;
        if (icon != null) b.setIcon (new ImageIcon (icon));
        b.setToolTipText (name);
        b.setEnabled (enabled);
        return b;
    }

    public static JButton newBldJButton (String text) {
        JButton b = new JButton (text);
        b.setFont (BOLD_FONT);
        return b;
    }

    public static JLabel newBldJLabel (String text) {
        JLabel l = new JLabel (text);
        l.setFont (BOLD_FONT);
        return l;
    }

    public static JLabel newPlnJLabel (String text) {
        JLabel l = new JLabel (text);
        l.setFont (PLAIN_FONT);
        return l;
    }

    public static JTextField newPlnJTextField () {
        JTextField f = new JTextField();
        f.setFont (PLAIN_FONT);
        return f;
    }

    public static JComboBox newPlnJComboBox (String[] items) {
        JComboBox c = new JComboBox (items);
        c.setFont (PLAIN_FONT);
        return c;
    }

    public static JMenuItem newBldJMenuItem (String text) {
        JMenuItem m = new JMenuItem (text);
        m.setFont (BOLD_FONT);
        return m;
    }

    public static JPanel newBorderedJPanel (String title) {
        // The false argument turns off double buffering for this panel.
        JPanel p = new JPanel (false);
        p.setBorder (BorderFactory.createTitledBorder (title));
        return p;
    }

    public static void centerOnScreen (Window w) {
        Dimension s = Toolkit.getDefaultToolkit().getScreenSize();
        // E.g. an 800 x 600 window on a 1920 x 1080 screen goes to (560, 240).
        w.setLocation ((s.width - w.getWidth()) / 2, (s.height - w.getHeight()) / 2);
    }

    public static void centerOnScreenTop (Window w) {
        Dimension s = Toolkit.getDefaultToolkit().getScreenSize();
        // Horizontally centred, with the top edge one eighth down the screen, e.g. y = 135 on a
        // screen 1080 high.
        w.setLocation ((s.width - w.getWidth()) / 2, s.height / 8);
    }

    /**
     * Places w beside parent, the position numbered as on a numeric keypad: 5 centred over the
     * parent, 4 to its left, 6 to its right, 8 above, 2 below, 7, 9, 1 and 3 at its corners.
     * The window is kept on the screen.
     */
    public static void locate (Component parent, Window w, byte pos) {
        Rectangle p = parent.getBounds();
        // Turns the keypad digit into a column 0 to 2 (left to right) and a row 0 to 2 (top to
        // bottom); e.g. pos 7 gives col 0 and row 0, so w sits above and to the left of the
        // parent, its lower right corner touching the parent's upper left one.
        int col = (pos - 1) % 3, row = 2 - (pos - 1) / 3;
        int x = col == 0 ? p.x - w.getWidth() : col == 1 ? p.x + (p.width - w.getWidth()) / 2 : p.x + p.width;
        int y = row == 0 ? p.y - w.getHeight() : row == 1 ? p.y + (p.height - w.getHeight()) / 2 : p.y + p.height;
        Dimension s = Toolkit.getDefaultToolkit().getScreenSize();
        // Min keeps the right and bottom edges on the screen, then max keeps the left and top
        // ones; a window bigger than the screen is put at 0.
        w.setLocation (Math.max (0, Math.min (x, s.width - w.getWidth())), Math.max (0, Math.min (y, s.height - w.getHeight())));
    }
}
