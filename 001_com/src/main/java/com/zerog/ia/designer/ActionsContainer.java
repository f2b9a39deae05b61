/*
 * Hosts the designer's action customizers in a card layout and adds new actions and files to the
 * project's install tree. Cards are keyed by the inspected class's full name. showDashboardFor
 * switches to the card for a selected InstallPiece, adding that card on demand, and otherwise
 * shows the NoAction card. Insertions go through getInsertionParent, which picks the parent from
 * the tree selection and leaves the position in insertIndex for getInsertIndex to read. The action
 * chooser window is created lazily, and an action added through it is reported to the registered
 * ItemListeners.
 */
package com.zerog.ia.designer;

import unnamed.DesignerColors;
import unnamed.GfxUtil;
import com.zerog.ia.designer.customizers.ANone;
import com.zerog.ia.designer.customizers.ActionDashboard;
import com.zerog.ia.designer.customizers.TActions;
import com.zerog.ia.designer.util.DesignerClassProvider;
import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.GhostDirectory;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.actions.InstallDirectory;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTree;

import unnamed.ActionChooserFrame;
import unnamed.GridBagPanel;
import unnamed.CustomizerPanel;
import unnamed.TaskCardLayout;
import unnamed.ZeroGAddFilesDialog;
import unnamed.TreeTablePane;

public class ActionsContainer extends JPanel implements ItemSelectable {
    public GridBagPanel cardPanel;
    /**
     * Set by createCardPanel; the constructor relies on that before it shows the first card.
     */
    public TaskCardLayout cardLayout;
    public TActions tActions;

    /**
     * Created on the first addItemListener call and null until then.
     */
    public Vector itemListeners;

    /**
     * Built by the first showActionChooser and dropped again by disposeActionChooser.
     */
    public ActionChooserFrame actionChooser = null;
    /**
     * -1 means append at the end of the parent; any other value is the child position to insert
     * at. Only getInsertionParent updates it, so it must be read after that call.
     */
    public int insertIndex = -1;

    public ActionsContainer(TActions tActions) {
        super();
        this.tActions = tActions;
        setLayout(new BorderLayout());
        setForeground(Color.black);
        setBackground(DesignerColors.getHighlightColor());

        // Create card panel
        cardPanel = createCardPanel();
        // The fallback card, shown whenever an object has no dashboard.
        cardPanel.add("NoAction", new ANone());
        cardLayout.show(cardPanel, "NoAction");
        add("Center", cardPanel);
    }

    private GridBagPanel createCardPanel() {
        GridBagPanel panel = new GridBagPanel();
        cardLayout = new TaskCardLayout();
        panel.setLayout(cardLayout);
        return panel;
    }

    private void addCustomizer(Class inspecteeClass) {
        // The card name is the class's full name, the same key showDashboardFor switches to; no
        // card is added when the provider has no customizer.
        ActionDashboard newDashboard = (ActionDashboard) DesignerClassProvider.getInstance().getCustomizer(this, inspecteeClass);
        if (newDashboard != null) {
            cardPanel.add(inspecteeClass.getName(), newDashboard);
            newDashboard.setContainer(this);
        }
    }

    public void removeCustomizerForBean(Class inspecteeClass) {
        DesignerClassProvider.getInstance().removeCustomizer(this, inspecteeClass);
    }

    public InstallPiece getInsertionParent() {
        InstallPiece selectedPiece = (InstallPiece) tActions.getTree().getSelectedNode();
        if (selectedPiece != null) {
            // A selected directory is itself the parent
            if (selectedPiece instanceof InstallDirectory ||
                    selectedPiece instanceof GhostDirectory) {

                // New items are appended at the end of the selected directory.
                insertIndex = -1;

            } else {
                InstallPiece childPiece = selectedPiece;
                // Any other selection inserts right after itself in its visual parent, so a piece
                // at index 2 gives insertIndex 3. If it has no visual parent, null is returned and
                // insertIndex is not updated.
                selectedPiece = selectedPiece.getVisualParent();
                if (selectedPiece != null) {
                    insertIndex = selectedPiece.getIndexOfVisualChild(childPiece) + 1;
                }
            }
        }

        // Use the ghost directory if no part of the tree is selected.
        else {
            selectedPiece = tActions.getInstaller().getGhostDirectory(
                    MagicFolder.get(155));
            insertIndex = -1;
        }

        return selectedPiece;
    }

    public int getInsertIndex() {
        return insertIndex;
    }

    public void resetActionChooser() {
        if (actionChooser != null)
            actionChooser.refreshLists();
    }

    private void createActionChooser() {

        // Both filter classes are loaded once through class$ and cached in the static fields for
        // later calls.
        final Class[] actionFilters = new Class[]{
                installPanelActionClass == null ? (installPanelActionClass = class$("com.zerog.ia.installer.actions.InstallPanelAction")) : installPanelActionClass,
                installConsoleActionClass == null ? (installConsoleActionClass = class$("com.zerog.ia.installer.actions.InstallConsoleAction")) : installConsoleActionClass
        };

        Vector availableActions = DesignerClassProvider.getInstance().getActionClasses(actionFilters);

        if (actionChooser == null) {

            actionChooser = new ActionChooserFrame(GfxUtil.getParentFrame(this), "Choose an action", availableActions, new FileAction(), tActions.getInstaller());

        }

        // The listener routes the chooser's action to addSelectedAction through the static helper,
        // which lets the anonymous class reach the private method.
        actionChooser.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                runAddSelectedAction(ActionsContainer.this);

            }

        });
    }

    public void showActionChooser() {

        // A chooser that was never built or was disposed is recreated here, with a listener of its
        // own.
        if (actionChooser == null)
            createActionChooser();

        actionChooser.setVisible(true);
        actionChooser.toFront();
    }

    public void disposeActionChooser() {
        if (actionChooser != null) {
            actionChooser.hideAndDispose();
            actionChooser = null;
        }
    }

    private void addSelectedAction() {
        // Nothing happens unless the chooser reports that a choice was made.
        if (actionChooser.isChosen()) {
            InstallPiece newAction = null;
            String selectionName = actionChooser.getSelectedClassName();
            if (selectionName != null) {
                try {
                    Class selectionClass = Class.forName(selectionName);
                    // Needs an accessible no-argument constructor; any exception in these steps is
                    // printed, and no event is fired.
                    newAction = (InstallPiece) selectionClass.newInstance();
                    // The dashboard card is registered before the action joins the tree.
                    addCustomizer(selectionClass);
                    InstallPiece insertion = getInsertionParent();
                    int index = getInsertIndex();
                    if (index > -1)
                        insertion.addVisualChild(newAction, index);
                    else
                        insertion.addVisualChild(newAction);
                    // Visual placement comes first; addToInstallTree then joins the action to the
                    // install tree.
                    newAction.addToInstallTree();
                    fireItemStateChanged(newAction);
                } catch (Exception e) {
                    System.err.println("Error adding action to project:");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Adds the given action below the current insertion parent.
     */
    public Object addActionToProject(InstallPiece newAction) {
        try {
            // Same steps as addSelectedAction, for an action built by the caller, but no ItemEvent
            // is fired; the argument is returned even when adding fails.
            addCustomizer(newAction.getClass());
            InstallPiece insertion = getInsertionParent();
            int index = getInsertIndex();
            if (index > -1) {
                insertion.addVisualChild(newAction, index);
            } else {
                insertion.addVisualChild(newAction);
            }
            newAction.addToInstallTree();
        } catch (Exception e) {
            System.err.println("Error adding action to project:");
            e.printStackTrace();
        }
        return newAction;
    }

    public void addItemListener(ItemListener newListener) {
        if (itemListeners == null)
            itemListeners = new Vector();

        // A listener that is already present is not added a second time.
        if (itemListeners.indexOf(newListener) == -1)
            itemListeners.addElement(newListener);
    }

    public Object[] getSelectedObjects() {
        // Always null; this container keeps no selection of its own.
        return null;
    }

    public void removeItemListener(ItemListener toRemove) {
        if (itemListeners != null &&
                itemListeners.indexOf(toRemove) != -1)
            itemListeners.removeElement(toRemove);
    }

    public void fireItemStateChanged(InstallPiece action) {
        for (int i = 0; i < itemListeners.size(); i++) {
            ItemListener l = (ItemListener) itemListeners.elementAt(i);
            // Each listener gets a fresh event with id -1, the action as the item and
            // ITEM_STATE_CHANGED as the state.
            l.itemStateChanged(new ItemEvent(this, -1,
                    action,
                    ItemEvent.ITEM_STATE_CHANGED));
        }
    }

    public Object chooseAndAddFiles() {
        Frame parent = GfxUtil.getParentFrame(this);
        // The wait cursor covers the dialog setup, is cleared while the user chooses, and is set
        // again during the file import.
        parent.setCursor(Cursor.WAIT_CURSOR);

        ZeroGAddFilesDialog chooser = new ZeroGAddFilesDialog(parent, tActions.getInstaller());
        chooser.initDirectory();
        chooser.onOpen();
        chooser.showChooser();
        parent.setCursor(Cursor.DEFAULT_CURSOR);

        Object firstInstallPiece = null;
        // A cancelled dialog adds nothing, and null is returned.
        if (chooser.isApproved()) {
            parent.setCursor(Cursor.WAIT_CURSOR);
            firstInstallPiece = addFilesToProject(chooser.getFiles());
            parent.setCursor(Cursor.DEFAULT_CURSOR);
        }

        // onClose runs whether or not files were approved, pairing the earlier onOpen.
        chooser.onClose();

        return firstInstallPiece;
    }

    public Object addFilesToProject(Enumeration selectedFiles) {
        InstallPiece firstAction = null;
        // The parent and position are computed once and reused for every file.
        InstallPiece insertion = getInsertionParent();
        int index = getInsertIndex();
        while (selectedFiles.hasMoreElements()) {
            File current = (File) selectedFiles.nextElement();
            InstallPiece newAction;
            if (current.isDirectory()) {
                // A directory is added whole, and the new piece is then passed to
                // parseAndAddToClasspath.
                newAction = FileAction.addDirAt(insertion, current, index);

                FileAction.parseAndAddToClasspath(newAction);
            } else {
                newAction = FileAction.addFileAt(insertion, current, index);
            }

            // Only the first created piece is returned, or null for an empty enumeration.
            if (firstAction == null) {
                firstAction = newAction;
            }
        }

        return firstAction;
    }

    public void showDashboardFor(Object inspectee) {
        // Shows the dashboard registered for the inspectee's class,
        // or the default card when there is none.
        if (inspectee != null && (inspectee instanceof InstallPiece)) {
            CustomizerPanel dashboard = (ActionDashboard) DesignerClassProvider.getInstance().getCustomizer(this, inspectee.getClass());
            if (dashboard == null) {
                cardLayout.show(cardPanel, "NoAction");
                return;
            }
            // The dashboard receives the inspected object before its card is shown.
            dashboard.setObject(inspectee);
            // add the dashboard as a card if the layout does not hold it yet
            String dashboardName = inspectee.getClass().getName();
            if (!cardLayout.containsComponent(cardPanel, dashboard))
                addCustomizer(inspectee.getClass());
            cardLayout.show(cardPanel, dashboardName);
            return;
        }
        cardLayout.show(cardPanel, "NoAction");
    }

    public JTree getTree() {
        return tActions.getTree();
    }

    public TreeTablePane getProjectModel() {
        return tActions.getTreeTable();
    }

    /**
     * Loads a class by name and rethrows a missing class as NoClassDefFoundError, an unchecked
     * error.
     */
    public static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public static void runAddSelectedAction(ActionsContainer container) {
        container.addSelectedAction();
    }

    /**
     * Loaded by createActionChooser on first use and reused after that.
     */
    public static Class installPanelActionClass;
    public static Class installConsoleActionClass;
}
