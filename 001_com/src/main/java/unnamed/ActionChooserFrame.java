/*
 * Shows a non-modal window with up to three tabs, Actions, Panels and Consoles, listing
 * install-piece classes a user may add, and reports each choice to registered listeners. The
 * constructor snapshots the caller's piece classes, sorts the displayable ones by type into three
 * vectors, builds a tab only for each non-empty vector, then refreshes the lists. Pressing Add or
 * double-clicking a row records the selected class, notifies listeners, and re-sorts the lists,
 * hiding certain classes the installer already contains. Window size and position are shared by
 * all instances through static fields and saved to preferences.
 */
package unnamed;

import com.zerog.ia.designer.swingutils.JZGButton;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;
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

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;

public class ActionChooserFrame extends JFrame
        implements ActionListener, MouseListener, WindowListener {
    /**
     * Lists shown on the three tabs; each stays null when its category was empty at construction,
     * and refreshLists skips a null list.
     */
    public JList actionList;
    public JList panelList;
    public JList consoleList;
    /**
     * Class objects sorted by classifyPieces; each Vector is replaced on every classification, and
     * its order matches the rows of its list except when that list shows the placeholder row.
     */
    public Vector actionClasses;
    public Vector panelClasses;
    public Vector consoleClasses;
    /**
     * Snapshot of the caller's pieces taken once in backupPieces; each classification restores the
     * caller's pieces vector to this snapshot.
     */
    public Vector originalPieces;
    public JZGButton addButton;
    public JZGButton closeButton;
    public JScrollPane actionScroll;
    public JScrollPane consoleScroll;
    public JScrollPane panelScroll;
    public JTabbedPane tabs;
    public GridBagPanel contentPanel;
    /**
     * Set by chooseSelection and true only when Add or a double-click picked a real class;
     * selectedClassName and selectedClass are not cleared when it turns false, so they keep the
     * last chosen class.
     */
    public boolean chosen = false;
    public String selectedClassName;
    public Class selectedClass;
    /**
     * ActionListeners notified by fireActionEvent, created lazily and kept free of duplicates by
     * addActionListener.
     */
    public Vector listeners;
    /**
     * Default and also minimum size: windowDeactivated never stores a width below 300 or a height
     * below 435.
     */
    public static Dimension defaultSize = new Dimension(300, 435);
    /**
     * Shared by every instance: loaded from preferences on the first positionWindow call, then
     * updated when a window is deactivated, so a new frame opens where the last one was left.
     */
    public static Dimension size = null;
    public static Point location = null;
    public Vector pieces;
    public static Preferences preferences = Preferences.getInstance();
    public Installer installer = null;
    /**
     * Class lookups cached lazily by the "x == null ? (x = classForName(...)) : x" expressions, so
     * each name is resolved on first use and reused afterwards.
     */
    public static Class noMoreActionsPieceClass;
    public static Class installPieceClass;
    public static Class installPanelActionClass;
    public static Class installConsoleActionClass;
    public static Class installUninstallerClass;
    public static Class makeExecutableClass;
    public static Class introActionClass;
    public static Class shortcutLocActionClass;
    public static Class installDirActionClass;
    public static Class installSummaryClass;
    public static Class chooseJavaVMActionClass;
    public static Class importantNoteActionClass;
    public static Class installCompleteActionClass;

    public ActionChooserFrame(Frame owner, String title, Vector pieces, InstallPiece piece,
                   Installer install) {
        this.installer = install;
        this.pieces = pieces;
        // Placement runs before any component exists and reads the owner's location, so owner must
        // not be null while no location is cached yet.
        positionWindow(owner);
        setForeground(Color.black);
        setTitle(title);
        addWindowListener(this);
        // backupPieces also calls classifyPieces, so the three class vectors are filled before the
        // tabs below test them.
        backupPieces();
        GridBagPanel panel = null;
        this.tabs = new JTabbedPane();
        // A tab is built only for a non-empty category; otherwise its list field stays null, which
        // refreshLists and chooseSelection rely on.
        if (this.actionClasses == null || this.actionClasses.size() == 0) {
        } else {
            this.actionList = new JList(this.actionClasses);
            this.actionList.setCellRenderer(new InstallPieceCellRenderer());
            this.actionList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            this.actionList.addMouseListener(this);
            this.actionList.setVisibleRowCount(16);
            this.actionScroll = new JScrollPane(this.actionList);
            this.actionScroll.setDoubleBuffered(true);
            panel = new GridBagPanel();
            panel.addComponent(this.actionScroll, 0, 0, 0, 0, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), GridBagConstraints.CENTER, 1, 1);
            this.tabs.add("Actions", panel);
        }
        if (this.panelClasses == null || this.panelClasses.size() == 0) {
        } else {
            this.panelList = new JList(this.panelClasses);
            this.panelList.setCellRenderer(new InstallPieceCellRenderer());
            this.panelList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            this.panelList.addMouseListener(this);
            this.panelList.setVisibleRowCount(16);
            this.panelScroll = new JScrollPane(this.panelList);
            this.panelScroll.setDoubleBuffered(true);
            panel = new GridBagPanel();
            panel.addComponent(this.panelScroll, 0, 0, 0, 0, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), GridBagConstraints.CENTER, 1, 1);
            this.tabs.add("Panels", panel);
        }
        if (this.consoleClasses == null || this.consoleClasses.size() == 0) {
        } else {
            this.consoleList = new JList(this.consoleClasses);
            this.consoleList.setCellRenderer(new InstallPieceCellRenderer());
            this.consoleList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            this.consoleList.addMouseListener(this);
            this.consoleList.setVisibleRowCount(16);
            this.consoleScroll = new JScrollPane(this.consoleList);
            this.consoleScroll.setDoubleBuffered(true);
            panel = new GridBagPanel();
            panel.addComponent(this.consoleScroll, 0, 0, 0, 0, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), GridBagConstraints.CENTER, 1, 1);
            this.tabs.add("Consoles", panel);
        }
        closeButton = new JZGButton("Close");
        closeButton.addActionListener(this);
        this.addButton = new JZGButton("Add");
        this.addButton.addActionListener(this);
        this.contentPanel = new GridBagPanel();
        JPanel biPanel = new JPanel();
        biPanel.setLayout(new GridLayout(1, 2, 10, 0));
        biPanel.add(closeButton);
        biPanel.add(this.addButton);
        // The tabs take all spare space above the button row, which keeps its preferred size at
        // the right edge because its weights are 0 and its anchor is EAST.
        this.contentPanel.addComponent(this.tabs, 0, 1, 1, 3, GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), GridBagConstraints.CENTER, 1, 1);
        this.contentPanel.addComponent(biPanel, 0, 4, 1, 1, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), GridBagConstraints.EAST, 0, 0);
        setContentPane(this.contentPanel);
        setIconImage(ImageLoader.loadImageFromSpecifier("com/zerog/ia/designer/images/IAIconSmall.gif", this));
        // Classifies again and hides disabled or already-present classes; the tabs were chosen
        // from the unfiltered vectors, so a tab can start with only the placeholder row.
        refreshLists();
    }

    /**
     * Copies the pieces element by element before any classification clears that vector.
     */
    private void backupPieces() {
        this.originalPieces = new Vector(this.pieces.size());
        for (int x = 0; x < this.pieces.size(); x++) {
            this.originalPieces.addElement(this.pieces.elementAt(x));
        }
        classifyPieces();
    }

    /**
     * Rebuilds the class vectors, removes hidden classes, then reloads each existing list; an
     * emptied category shows a single NoMoreActionsPiece class row, which chooseSelection refuses
     * to add.
     */
    public void refreshLists() {
        classifyPieces();
        hideDisabledActions();
        Vector noMoreActionList = new Vector();
        Class theClass = noMoreActionsPieceClass == null ? (noMoreActionsPieceClass = classForName("com.zerog.ia.designer.util.NoMoreActionsPiece")) : noMoreActionsPieceClass;
        noMoreActionList.addElement(theClass);
        if (this.actionList != null) {
            // Read before setListData replaces the model and clears the selection;
            // setSelectedValue with true then reselects and scrolls to it, or leaves nothing
            // selected if that class is gone.
            Object selectedAction = this.actionList.getSelectedValue();
            if (this.actionClasses.size() != 0) {
                this.actionList.setListData(this.actionClasses);
            } else {
                this.actionList.setListData(noMoreActionList);
            }
            this.actionScroll.setViewportView(this.actionList);
            this.actionList.setSelectedValue(selectedAction, true);
        }
        if (this.panelList != null) {
            Object selectedPanel = this.panelList.getSelectedValue();
            if (this.panelClasses.size() != 0) {
                this.panelList.setListData(this.panelClasses);
            } else {
                this.panelList.setListData(noMoreActionList);
            }
            this.panelScroll.setViewportView(this.panelList);
            this.panelList.setSelectedValue(selectedPanel, true);
        }
        if (this.consoleList != null) {
            Object selectedConsole = this.consoleList.getSelectedValue();
            if (this.consoleClasses.size() != 0) {
                this.consoleList.setListData(this.consoleClasses);
            } else {
                this.consoleList.setListData(noMoreActionList);
            }
            this.consoleScroll.setViewportView(this.consoleList);
            this.consoleList.setSelectedValue(selectedConsole, true);
        }
    }

    // Restores the piece list from the backup and sorts displayable classes into panels, consoles and actions.
    private void classifyPieces() {
        this.panelClasses = new Vector();
        this.actionClasses = new Vector();
        this.consoleClasses = new Vector();
        this.pieces.removeAllElements();
        for (int x = 0; x < this.originalPieces.size(); x++) {
            this.pieces.addElement(this.originalPieces.elementAt(x));
        }
        // Each element must be a Class; any other element makes the cast below throw
        // ClassCastException out of this method.
        Enumeration enumeration = this.pieces.elements();
        Class[] argTypes = new Class[1];
        Class theClass = installPieceClass == null ? (installPieceClass = classForName("com.zerog.ia.installer.InstallPiece")) : installPieceClass;
        argTypes[0] = theClass;
        while (enumeration.hasMoreElements()) {
            Class testClass = (Class) enumeration.nextElement();
            Method method = null;
            try {
                // canBeDisplayed is looked up as a public no-argument method and invoked with a
                // null receiver, so it has to be static; without it the class appears on no tab.
                method = testClass.getMethod("canBeDisplayed");
            } catch (Exception e) {
                method = null;
                System.err.println(testClass + " doesn't implement canBeDisplayed");
            }
            try {
                // Only a Boolean.TRUE result admits the class; false, null, or an exception from
                // invoke drops it, and the exception is printed.
                if (method == null || !Boolean.TRUE.equals(method.invoke(null))) {
                } else {
                    Class theClass2 = installPanelActionClass == null ? (installPanelActionClass = classForName("com.zerog.ia.installer.actions.InstallPanelAction")) : installPanelActionClass;
                    // The panel test runs first, so a class assignable to both InstallPanelAction
                    // and InstallConsoleAction lands on the Panels tab; anything else displayable
                    // goes to Actions.
                    if (theClass2.isAssignableFrom(testClass)) {
                        if (this.panelClasses == null) {
                            this.panelClasses = new Vector();
                        }
                        this.panelClasses.addElement(testClass);
                    } else {
                        Class theClass3 = installConsoleActionClass == null ? (installConsoleActionClass = classForName("com.zerog.ia.installer.actions.InstallConsoleAction")) : installConsoleActionClass;
                        if (theClass3.isAssignableFrom(testClass)) {
                            if (this.consoleClasses == null) {
                                this.consoleClasses = new Vector();
                            }
                            this.consoleClasses.addElement(testClass);
                        } else {
                            if (this.actionClasses == null) {
                                this.actionClasses = new Vector();
                            }
                            this.actionClasses.addElement(testClass);
                        }
                    }
                }
            } catch (Exception e2) {
                System.err.println(e2);
                e2.printStackTrace();
            }
        }
    }

    /**
     * Removes classes of which the installer already holds an instance: InstallUninstaller always,
     * MakeExecutable only when feature 4096 is off, and the listed panel classes only when feature
     * 536870912 is off. It must follow classifyPieces, which rebuilds the vectors each time.
     */
    private void hideDisabledActions() {
        Class theClass = installUninstallerClass == null ? (installUninstallerClass = classForName("com.zerog.ia.installer.actions.InstallUninstaller")) : installUninstallerClass;
        removeMatchingActions(this.actionClasses, theClass, 1);
        if (!Installer.featureIsEnabled(4096L)) {
            Class theClass2 = makeExecutableClass == null ? (makeExecutableClass = classForName("com.zerog.ia.installer.actions.MakeExecutable")) : makeExecutableClass;
            removeMatchingActions(this.actionClasses, theClass2, 1);
        }
        if (!Installer.featureIsEnabled(536870912L)) {
            Class theClass3 = introActionClass == null ? (introActionClass = classForName("com.zerog.ia.installer.actions.IntroAction")) : introActionClass;
            // Panel classes are checked against the pre-install actions, phase 0, except
            // InstallCompleteAction at the end, which is checked against the post-install actions.
            removeMatchingActions(this.panelClasses, theClass3, 0);
        }
        if (!Installer.featureIsEnabled(536870912L)) {
            Class theClass4 = shortcutLocActionClass == null ? (shortcutLocActionClass = classForName("com.zerog.ia.installer.actions.ShortcutLocAction")) : shortcutLocActionClass;
            removeMatchingActions(this.panelClasses, theClass4, 0);
        }
        if (!Installer.featureIsEnabled(536870912L)) {
            Class theClass5 = installDirActionClass == null ? (installDirActionClass = classForName("com.zerog.ia.installer.actions.InstallDirAction")) : installDirActionClass;
            removeMatchingActions(this.panelClasses, theClass5, 0);
        }
        if (!Installer.featureIsEnabled(536870912L)) {
            Class theClass6 = installSummaryClass == null ? (installSummaryClass = classForName("com.zerog.ia.installer.actions.InstallSummary")) : installSummaryClass;
            removeMatchingActions(this.panelClasses, theClass6, 0);
        }
        if (!Installer.featureIsEnabled(536870912L)) {
            Class theClass7 = chooseJavaVMActionClass == null ? (chooseJavaVMActionClass = classForName("com.zerog.ia.installer.actions.ChooseJavaVMAction")) : chooseJavaVMActionClass;
            removeMatchingActions(this.panelClasses, theClass7, 0);
        }
        if (!Installer.featureIsEnabled(536870912L)) {
            Class theClass8 = importantNoteActionClass == null ? (importantNoteActionClass = classForName("com.zerog.ia.installer.actions.ImportantNoteAction")) : importantNoteActionClass;
            removeMatchingActions(this.panelClasses, theClass8, 0);
        }
        if (!Installer.featureIsEnabled(536870912L)) {
            Class theClass9 = installCompleteActionClass == null ? (installCompleteActionClass = classForName("com.zerog.ia.installer.actions.InstallCompleteAction")) : installCompleteActionClass;
            removeMatchingActions(this.panelClasses, theClass9, 2);
        }
    }

    // phase: 0 = pre-install actions, 1 = children of the given type, 2 = post-install actions
    private void removeMatchingActions(Vector list, Class theClass, int phase) {
        // No installer or no list means nothing is removed; an unknown phase returns without
        // change.
        if (this.installer == null) {
        } else if (list == null) {
        } else {
            Enumeration aEnum = null;
            switch (phase) {
                case 0:
                    aEnum = this.installer.getPreInstallActions().elements();
                    break;
                case 1:
                    aEnum = this.installer.getChildrenOfType(theClass);
                    break;
                case 2:
                    aEnum = this.installer.getPostInstallActions().elements();
                    break;
                default:
                    return;
            }
            while (aEnum != null && aEnum.hasMoreElements()) {
                Object obj = aEnum.nextElement();
                // Matching is by exact runtime class, so a subclass instance does not hide its
                // parent. Example: a pre-install sequence holding an IntroAction instance removes
                // IntroAction from the panel vector, but a sequence with only a subclass of it
                // does not.
                if (theClass.equals(obj.getClass())) {
                    for (int index = 0; index < list.size(); index++) {
                        if (((Class) list.elementAt(index)).equals(theClass)) {
                            list.removeElementAt(index);
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads the shared size and location from preferences only while they are still null; later
     * calls reuse the cached values.
     */
    public void positionWindow(Frame f) {
        if (size == null) {
            int width = preferences.getInt("designer.dialog.action.size.width", defaultSize.width);
            int height = preferences.getInt("designer.dialog.action.size.height", defaultSize.height);
            size = new Dimension(width, height);
        }
        if (location == null) {
            // The default puts the window just left of the owner. Example: owner at x 400 with
            // width 300 gives 400 - 300 - 5 = 95; owner at x 100 gives -205, which the check below
            // turns into 20.
            int left = preferences.getInt("designer.dialog.action.location.x", f.getLocation().x - size.width - 5);
            int top = preferences.getInt("designer.dialog.action.location.y", f.getLocation().y);
            int borderHeight = Platform.usesTallBottomInset ? 35 : 10;
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            // Clamps so the window fits on screen with a margin: on a 1280x800 screen with a
            // 300x435 size, left is at most 970 and top at most 355, or 330 when the platform uses
            // the 35-pixel bottom inset.
            left = Math.min(left, (screenSize.width - size.width) - 10);
            top = Math.min(top, (screenSize.height - size.height) - borderHeight);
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
     * A listener already registered, compared with equals through indexOf, is not added twice.
     */
    public void addActionListener(ActionListener listener) {
        if (this.listeners == null) {
            this.listeners = new Vector();
        }
        if (this.listeners.indexOf(listener) == -1) {
            this.listeners.addElement(listener);
        }
    }

    /**
     * Calls each listener synchronously in registration order with a fresh ActionEvent of id 1001,
     * ACTION_PERFORMED, and an empty command, then refreshes the lists even when no listener was
     * registered.
     */
    public void fireActionEvent() {
        if (this.listeners != null) {
            for (int x = 0; x < this.listeners.size(); x++) {
                ((ActionListener) this.listeners.elementAt(x)).actionPerformed(new ActionEvent(this, 1001, ""));
            }
        } else {
            System.err.println("Listeners == null");
            System.err.flush();
        }
        refreshLists();
    }

    /**
     * Picks the list and vector from the title of the selected tab, records the chosen class when
     * Add has a real selection, and always notifies listeners, so closing or deactivating also
     * fires an event with chosen false.
     */
    private void chooseSelection(boolean pressedAddButton) {
        JList theList = null;
        Vector theVector = null;
        if (this.tabs.getTitleAt(this.tabs.getSelectedIndex()).equals("Actions")) {
            theList = this.actionList;
            theVector = this.actionClasses;
        } else if (this.tabs.getTitleAt(this.tabs.getSelectedIndex()).equals("Panels")) {
            theList = this.panelList;
            theVector = this.panelClasses;
        } else if (this.tabs.getTitleAt(this.tabs.getSelectedIndex()).equals("Consoles")) {
            theList = this.consoleList;
            theVector = this.consoleClasses;
        }
        // The placeholder row counts as a selection here, so it is rejected separately below.
        this.chosen = pressedAddButton && theList != null && theList.getSelectedIndex() >= 0;
        if (this.chosen) {
            Class theClass = noMoreActionsPieceClass == null ? (noMoreActionsPieceClass = classForName("com.zerog.ia.designer.util.NoMoreActionsPiece")) : noMoreActionsPieceClass;
            if (theList.getSelectedValue().equals(theClass)) {
                this.chosen = false;
            }
        }
        if (this.chosen) {
            int selectedIndex = theList.getSelectedIndex();
            if (selectedIndex >= 0) {
                // The list index maps into theVector because refreshLists loaded the list from
                // that same vector whenever it was non-empty.
                this.selectedClass = (Class) theVector.elementAt(selectedIndex);
                this.selectedClassName = this.selectedClass.getName();
            } else {
                this.chosen = false;
            }
        }
        fireActionEvent();
    }

    /**
     * Close reports no choice before hiding; the frame is hidden, not disposed, so it can be shown
     * again.
     */
    public void actionPerformed(ActionEvent ae) {
        Component c = (Component) ae.getSource();
        if (c == this.addButton) {
            chooseSelection(true);
        } else if (c == closeButton) {
            chooseSelection(false);
            setVisible(false);
        }
    }

    /**
     * A double-click on any of the lists adds the selection of the current tab, like Add, and the
     * frame stays open.
     */
    public void mouseClicked(MouseEvent me) {
        if (me.getClickCount() == 2) {
            chooseSelection(true);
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
     * Reapplies the shared bounds, which another instance may have changed since this one was
     * placed.
     */
    public void windowActivated(WindowEvent we) {
        setSize(size);
        setLocation(location);
        invalidate();
        validate();
    }

    public void windowDeactivated(WindowEvent we) {
        // Updates the shared Dimension in place, never below the default. Example: a window
        // resized to 250x500 stores 300x500.
        size.width = Math.max(getSize().width, defaultSize.width);
        size.height = Math.max(getSize().height, defaultSize.height);
        preferences.setInt("designer.dialog.action.size.width", size.width);
        preferences.setInt("designer.dialog.action.size.height", size.height);
        location = getLocation();
        preferences.setInt("designer.dialog.action.location.x", location.x);
        preferences.setInt("designer.dialog.action.location.y", location.y);
        preferences.save();
        // After the bounds are saved, deactivation reports no choice to the listeners.
        chooseSelection(false);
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

    /**
     * Hides the frame, then dispose releases its native window resources.
     */
    public void hideAndDispose() {
        super.setVisible(false);
        dispose();
    }

    public boolean isChosen() {
        return this.chosen;
    }

    public String getSelectedClassName() {
        return this.selectedClassName;
    }

    /** The install host the actions are chosen for. */
    public Object installHost;

    public void setInstallHost(Object host) {
        this.installHost = host;
    }

    /**
     * The store of the plug-in whose action was chosen. This chooser lists the built-in action
     * classes only, so a chosen action has none.
     */
    public Object getPlugInStorer() {
        return null;
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, an unchecked Error, so
     * the lazy lookups inside expressions need no try block.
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
