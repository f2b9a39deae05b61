/*
 * Shows a modal dialog listing the rule classes that can be attached to one install piece, and
 * records which one the user picks. The constructor filters the given classes once by reflection,
 * then builds a single Rules tab over the result, and the list does not change afterwards. Close,
 * a double-click, or Add with a row selected all end in closeDialog, which sets the choice, saves
 * the shared window bounds to preferences and disposes the dialog. isChosen and
 * getSelectedClassName then give the result.
 */
package unnamed;

import com.zerog.ia.designer.swingutils.JZGButton;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.util.Preferences;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;

public class RuleChooserDialog extends JDialog
        implements ActionListener, MouseListener, WindowListener {
    public JList ruleList;
    public Vector ruleClasses;
    public JZGButton addButton;
    public JZGButton closeButton;
    public JTabbedPane tabs;
    public GridBagPanel contentPanel;
    public boolean chosen = false;
    public String selectedClassName;
    public Class selectedClass;
    /**
     * Default and minimum saved size; size and location are static, shared by every dialog, and
     * loaded from preferences once.
     */
    public static Dimension defaultSize = new Dimension(300, 200);
    public static Dimension size = null;
    public static Point location = null;
    public Vector allRules;
    public static Preferences preferences = Preferences.getInstance();
    public static Class installPieceClass;
    public static Class ruleClass;

    /** Whether a rule of the given class may be attached to the piece: its isCompatibleWith(piece) says so. */
    public static boolean canAttach(Class ruleClass, InstallPiece piece) {
        try {
            // Any failure, such as no such method or a non-static isCompatibleWith called with a
            // null receiver, yields false, as does any result other than Boolean.TRUE.
            return Boolean.TRUE.equals(ruleClass.getMethod("isCompatibleWith", InstallPiece.class).invoke(null, piece));
        } catch (Exception e) {
            return false;
        }
    }

    public RuleChooserDialog(Frame owner, String title, Vector rules, InstallPiece piece) {
        // Passing true makes the dialog modal, so showing it blocks the caller until it is hidden.
        super(owner, true);
        this.allRules = rules;
        // addNotify makes the dialog displayable before it is sized and placed.
        addNotify();
        positionWindow(owner);
        setForeground(Color.black);
        setTitle(title);
        addWindowListener(this);
        this.ruleClasses = new Vector();
        Enumeration enumeration = rules.elements();
        Class[] argTypes = new Class[1];
        Class theClass = installPieceClass == null ? (installPieceClass = classForName("com.zerog.ia.installer.InstallPiece")) : installPieceClass;
        argTypes[0] = theClass;
        // Offer only rules that are compatible with the piece and may be displayed.
        while (enumeration.hasMoreElements()) {
            Class testClass = (Class) enumeration.nextElement();
            Class theClass2 = ruleClass == null ? (ruleClass = classForName("com.zerog.ia.installer.Rule")) : ruleClass;
            // Classes that are not Rule subtypes are skipped silently; every element must still be
            // a Class, or the cast above throws.
            if (theClass2.isAssignableFrom(testClass)) {
                Method compatMethod = null;
                try {
                    compatMethod = testClass.getMethod("isCompatibleWith", argTypes);
                } catch (Exception e) {
                    compatMethod = null;
                    System.err.println(testClass + " doesn't implement isCompatibleWith");
                }
                Method displayMethod = null;
                try {
                    // Unlike isCompatibleWith, canBeDisplayed is optional: a class without it is
                    // treated as displayable.
                    displayMethod = testClass.getMethod("canBeDisplayed");
                } catch (Exception e2) {
                    displayMethod = null;
                }
                try {
                    Object[] args = {piece};
                    // A class is kept only when isCompatibleWith(piece) returns Boolean.TRUE and
                    // canBeDisplayed, if present, also returns TRUE; an exception from either call
                    // drops the class and is printed.
                    if (compatMethod == null || !Boolean.TRUE.equals(compatMethod.invoke(null, args)) || (displayMethod != null && !Boolean.TRUE.equals(displayMethod.invoke(null, null)))) {
                    } else {
                        this.ruleClasses.addElement(testClass);
                    }
                } catch (Exception e3) {
                    System.err.println(e3);
                    e3.printStackTrace();
                }
            }
        }
        GridBagPanel panel = null;
        this.ruleList = new JList(this.ruleClasses);
        this.ruleList.setCellRenderer(new InstallPieceCellRenderer());
        this.ruleList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.ruleList.addMouseListener(this);
        this.ruleList.setVisibleRowCount(7);
        JScrollPane scroll = new JScrollPane(this.ruleList);
        scroll.setDoubleBuffered(true);
        this.tabs = new JTabbedPane();
        panel = new GridBagPanel();
        panel.addComponent(scroll, 0, 0, 0, 0, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), GridBagConstraints.CENTER, 1, 1);
        this.tabs.add("Rules", panel);
        closeButton = new JZGButton("Close");
        closeButton.addActionListener(this);
        this.addButton = new JZGButton("Add");
        this.addButton.addActionListener(this);
        this.contentPanel = new GridBagPanel();
        JPanel biPanel = new JPanel();
        biPanel.setLayout(new GridLayout(1, 2, 10, 0));
        biPanel.add(closeButton);
        biPanel.add(this.addButton);
        this.contentPanel.addComponent(this.tabs, 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), GridBagConstraints.CENTER, 1, 1);
        this.contentPanel.addComponent(biPanel, 0, 1, 1, 1, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), GridBagConstraints.EAST, 0, 0);
        setContentPane(this.contentPanel);
    }

    public void positionWindow(Frame f) {
        if (size == null) {
            int width = preferences.getInt("designer.dialog.rule.size.width", defaultSize.width);
            int height = preferences.getInt("designer.dialog.rule.size.height", defaultSize.height);
            size = new Dimension(width, height);
        }
        if (location == null) {
            int left = preferences.getInt("designer.dialog.rule.location.x", f.getLocation().x - size.width - 5);
            // The default places the dialog left of the owner and 440 pixels below its top.
            // Example: an owner at (400, 100) gives left 95 and top 540; on a 1024x768 screen with
            // the 300x200 size and a 10-pixel inset, top may reach 558, so 540 stays.
            int top = preferences.getInt("designer.dialog.rule.location.y", f.getLocation().y + 440);
            int borderHeight = Platform.usesTallBottomInset ? 35 : 10;
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            left = Math.min(left, (screenSize.width - size.width) - 10);
            top = Math.min(top, (screenSize.height - size.height) - borderHeight);
            // Negative results after clamping, such as from an owner near the left edge, are
            // replaced by 20.
            if (left < 0) {
                left = 20;
            }
            if (top < 0) {
                top = 20;
            }
            location = new Point(left, top);
        }
        setLocation(location);
        setSize(size);
    }

    /**
     * Updates the shared Dimension in place, never below 300x200, replaces the shared location and
     * writes all four values to preferences. Example: a dialog resized to 250x260 stores 300x260.
     */
    public void saveBounds() {
        size.width = Math.max(getSize().width, defaultSize.width);
        size.height = Math.max(getSize().height, defaultSize.height);
        preferences.setInt("designer.dialog.rule.size.width", size.width);
        preferences.setInt("designer.dialog.rule.size.height", size.height);
        location = getLocation();
        preferences.setInt("designer.dialog.rule.location.x", location.x);
        preferences.setInt("designer.dialog.rule.location.y", location.y);
        preferences.save();
    }

    public void closeDialog(boolean pressedAddButton) {
        // selectedClass and selectedClassName keep their earlier values when no choice is made.
        this.chosen = pressedAddButton && this.ruleList.getSelectedIndex() >= 0;
        if (this.chosen) {
            int selectedIndex = this.ruleList.getSelectedIndex();
            if (selectedIndex >= 0) {
                // The list was built directly on ruleClasses, which does not change after
                // construction, so its index addresses the same class.
                this.selectedClass = (Class) this.ruleClasses.elementAt(selectedIndex);
                this.selectedClassName = this.selectedClass.getName();
            } else {
                this.chosen = false;
            }
        }
        // Bounds are saved only here, since windowDeactivated does nothing in this class.
        saveBounds();
        setVisible(false);
        dispose();
    }

    public void actionPerformed(ActionEvent ae) {
        Component c = (Component) ae.getSource();
        if (c == this.addButton) {
            int selectedIndex = this.ruleList.getSelectedIndex();
            // Add with nothing selected is ignored, and the dialog stays open.
            if (selectedIndex >= 0) {
                closeDialog(true);
            }
        } else if (c == closeButton) {
            closeDialog(false);
        }
    }

    public void mouseClicked(MouseEvent me) {
        // A double-click closes the dialog even when nothing is selected; chosen then ends false.
        if (me.getClickCount() == 2) {
            closeDialog(true);
        }
    }

    public void mouseEntered(MouseEvent me) {
    }

    public void mouseExited(MouseEvent me) {
    }

    public void mousePressed(MouseEvent me) {
    }

    public void mouseReleased(MouseEvent me) {
    }

    /**
     * Reapplies the shared bounds, which another dialog may have changed since this one was
     * placed.
     */
    public void windowActivated(WindowEvent we) {
        setSize(size);
        setLocation(location);
        invalidate();
        validate();
    }

    public void windowDeactivated(WindowEvent we) {
    }

    public void windowClosed(WindowEvent we) {
    }

    public void windowClosing(WindowEvent we) {
    }

    public void windowDeiconified(WindowEvent we) {
    }

    public void windowIconified(WindowEvent we) {
    }

    public void windowOpened(WindowEvent we) {
    }

    public boolean isChosen() {
        return this.chosen;
    }

    public String getSelectedClassName() {
        return this.selectedClassName;
    }

    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError, an unchecked Error, so the lazy
     * lookups in the constructor need no try block.
     */
    public static Class classForName(String className) {
        Class targetClass;
        try {
            targetClass = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        return targetClass;
    }
}
