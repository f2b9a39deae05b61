/*
 * Lets the designer view, add and remove the DIM references of the current installer project. A
 * flat tree lists the installer's references, and a card panel below it shows either an editing
 * dashboard for the selected reference or a placeholder. The tree model reads the installer's
 * reference list on every query, so after any change the model is reloaded rather than edited. The
 * add button opens a .dim file chooser, parses the chosen file and registers the result with the
 * installer. The remove button detaches the selected reference and picks a neighbour to select.
 * createUI must run before setup, addListeners or any button action, because it builds every
 * component those methods touch.
 */
package com.zerog.ia.designer.customizers;

import com.installshield.dim.factory.DimParseException;
import com.zerog.ia.designer.DesignerHost;
import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.ia.designer.gui.CompositeImageIcon;
import com.zerog.ia.designer.gui.DesignerColorPalette;
import com.zerog.ia.designer.gui.JZGFileChooser;
import com.zerog.ia.designer.swingutils.JZGButton;
import com.zerog.util.zgbutton.ZGTaskButton;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.dim.DIMReference;
import com.zerog.ia.installer.util.IAStatement;
import com.zerog.util.IAResourceBundle;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.TreePath;

import unnamed.AlertDialog;
import unnamed.CustomizerHeaderPanel;
import unnamed.CustomizerPanel;
import unnamed.DIMReferenceParser;
import unnamed.DesignerColors;
import unnamed.DesignerFonts;
import unnamed.GridBagPanel;
import unnamed.InstallPieceTreeModel;
import unnamed.PanelStyler;
import unnamed.TreeNodeRenderer;
import unnamed.TreeTablePane;
import unnamed.TreeTableTree;
import unnamed.WindowUtil;

/**
 * Listens to both tree buttons itself; selection changes arrive separately through the tree
 * model's onSelectionChanged.
 */
public class TDIMReferences extends TaskCustomizer implements ActionListener {
    // member variables
    private DIMReferenceTreeModel treeModel;
    private JZGButton addButton;
    private JZGButton removeButton;
    private TreeTablePane dimTree;
    private CardLayout cardLayout;
    private CustomizerPanel cardPanel;
    /**
     * A single editor instance is reused for every reference; setObject swaps the reference it
     * edits instead of building a new panel.
     */
    private ActionDashboard dashboard;

    /**
     * Holds the last reference chosen in the tree. It is reset to null when the selection is
     * cleared or lands on the root, and left as it is when another kind of node is chosen.
     */
    private DIMReference selectedReference;

    /**
     * Width handed to TreeTablePane when the tree is built in createTreePanel.
     */
    public final int treeWidth = 390;
    public final int rowHeight = 25;

    public TDIMReferences(ZGTaskButton atb, DesignerHost adh) {
        super(atb, adh);
    }

    public String getAddReferenceLabel() {
        return IAResourceBundle.getValue("Designer.Customizer.TDIMReferences.addDIMReference");
    }

    public String getAddDimsLabel() {
        return IAResourceBundle.getValue("Designer.Customizer.TDIMReferences.addDIMs");
    }

    public String getReferenceListLabel() {
        return IAResourceBundle.getValue("Designer.Customizer.TDIMReferences.DIMReferenceList");
    }

    /**
     * Returns null until createUI has built the tree pane.
     */
    public TreeTableTree getTree() {
        if (this.dimTree != null) {
            return this.dimTree.getTree();
        } else {
            return null;
        }
    }

    //=======================================================================
    // postActionTreeCleanup
    //=======================================================================
    public void postActionTreeCleanup(InstallPiece nodeToSelect) {
        // update the model
        treeModel.reload();

        // update tree selection
        if (nodeToSelect != null) {
            // The model is reloaded first so the node to select is present when it is selected,
            // and the old selection is cleared so only that node stays selected. With a null node
            // no selection change is made here, but the remove button is still disabled and the
            // dashboard is handed null.
            dimTree.getTree().resetSelection();
            dimTree.getTree().selectNode(nodeToSelect);
            dimTree.scrollToSelection();
        }
        // Marks the tree pane for a new layout so rows added or removed by the reload are sized
        // again.
        dimTree.invalidate();

        // update the remove button
        updateRemoveButton(nodeToSelect);

        // set custom UI if needed
        dashboard.setObject(nodeToSelect);
    }

    //=======================================================================
    // createUI
    //=======================================================================
    @Override
    public void createUI() {
        // Set up the background
        setAccentColor(DesignerColorPalette.getDesignerColorTwo());
        setForeground(DesignerColors.getTextColor());
        setBackground(BACKGROUND_COLOR);
        setFont(DesignerFonts.defaultFont);

        // The list of DIM references
        JComponent treePanel = createTreePanel();
        // The tree goes in the first grid row and the dashboard in the second. The tree gets 1.0
        // for both trailing values and the dashboard 0.0 for the last one, so the tree takes any
        // extra height.
        add(treePanel, 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(2, 4, 0, 3), GridBagConstraints.CENTER, 1.0, 1.0);

        // The dashboard for editing individual references
        JComponent dashboardPanel = createDetailPanel();
        add(dashboardPanel, 0, 1, 1, 1, GridBagConstraints.BOTH, new Insets(3, 3, 0, 0), GridBagConstraints.CENTER, 1.0, 0.0);

        // Some more initialization
        addListeners();
        // Styling is applied last so it reaches every component created above.
        PanelStyler.apply(this);
    }

    //=======================================================================
    // addListeners
    //=======================================================================
    public void addListeners() {
        // Depends on createTreePanel having created both buttons; run any earlier, it would
        // dereference null fields.
        addButton.addActionListener(this);
        removeButton.addActionListener(this);
    }

    //=======================================================================
    // createDetailPanel
    //=======================================================================
    private JComponent createDetailPanel() {
        cardPanel = new CustomizerPanel();

        // The panel has not been laid out yet, so getWidth() is 0 here and only the 325-pixel
        // height constrains the minimum size.
        Dimension minSize = new Dimension(cardPanel.getWidth(), 325);

        cardPanel.setMinimumSize(minSize);
        cardLayout = new CardLayout();
        cardPanel.setLayout(cardLayout);

        dashboard = new ADIMReference();
        dashboard.setContainer(this);
        // The card names "dimCust" and "noDIM" registered here are the two that onSelectionChanged
        // switches between.
        cardPanel.add("dimCust", dashboard);

        JComponent zgp = new ANone(IAResourceBundle.getValue("Designer.Customizer.TDIMReferences.noDIMRef"));
        cardPanel.add("noDIM", zgp);
        // Starts on the placeholder card until a reference is selected.
        cardLayout.show(cardPanel, "noDIM");

        return cardPanel;
    }

    //=======================================================================
    // createTreePanel - tree  panel
    //=======================================================================
    private JComponent createTreePanel() {
        GridBagPanel treePanel = new GridBagPanel();

        // The model is created first because the renderer and the tree pane are both built around
        // it.
        treeModel = new DIMReferenceTreeModel();
        CustomizerHeaderPanel treeOptions = new CustomizerHeaderPanel(this,
                8, getAddDimsLabel(), getReferenceListLabel());
        DIMReferenceTreeCellRenderer treeRenderer = new DIMReferenceTreeCellRenderer(treeModel);
        dimTree = new TreeTablePane(treeModel, treeOptions, treeRenderer, treeWidth);
        dimTree.getTree().setShowsRootHandles(true);

        // Dim Tree Buttons
        CustomizerPanel dimTreeButtonPanel = new CustomizerPanel();
        // A GridLayout with default arguments puts the two buttons in one row at equal widths.
        dimTreeButtonPanel.setLayout(new GridLayout());
        addButton = new JZGButton(getAddReferenceLabel());
        removeButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.remove"));

        treePanel.setFont(DesignerFonts.defaultFont);
        dimTreeButtonPanel.add(addButton);
        dimTreeButtonPanel.add(removeButton);

        // add them into the container panel
        treePanel.add(dimTree, 0, 1, 0, 1, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 1.0, 1.0);
        // The button row sits below the tree with no fill, so the buttons keep their preferred
        // size.
        treePanel.add(dimTreeButtonPanel, 0, 2, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), GridBagConstraints.CENTER, 1.0, 0.0);

        return treePanel;
    }

    //=======================================================================
    // updateRemoveButton
    //=======================================================================
    public void updateRemoveButton(Object obj) {
        // Only a DIMReference can be removed; null, the root or any other node disables the
        // button.
        if (obj == null || !(obj instanceof DIMReference)) {
            removeButton.setEnabled(false);
        } else {
            removeButton.setEnabled(true);
        }
    }

    //=======================================================================
    // setup
    //=======================================================================
    @Override
    public void setup() {
        dimTree.refresh();
        dimTree.getTree().resetSelection();
        // getChild returns null when the root has no children, as in a project with no references,
        // so nothing is selected and the remove button is disabled.
        Object firstObj = treeModel.getChild(treeModel.getRoot(), 0);
        if (firstObj != null) {
            dimTree.getTree().selectNode(firstObj);
        }
        updateRemoveButton(firstObj);
    }

    //=======================================================================
    // actionPerformed
    //=======================================================================
    public void actionPerformed(ActionEvent ae) {
        // Ends as the node to select after the action. Null either keeps the current selection or
        // clears it, depending on removedReference.
        InstallPiece pieceToSelect = null;
        boolean removedReference = false;
        if (ae.getSource().equals(addButton)) {
            // "Add Reference" has been clicked
            pieceToSelect = importDIM();
        } else if (ae.getSource().equals(removeButton)) {
            // The cast assumes every node the tree can select is an InstallPiece.
            InstallPiece selectedObj = (InstallPiece) dimTree.getTree().getSelectedNode();
            if (selectedObj != null && selectedObj instanceof DIMReference) {
                // Remove request
                pieceToSelect = (InstallPiece) treeModel.getNextReference(selectedObj);

                // Worked case with references [A, B, C]: removing B selects C, and removing C
                // finds no next reference and falls back to A. Removing A when it is the only
                // reference leaves pieceToSelect null, so nothing is selected afterwards.
                if (pieceToSelect == null) {
                    // there is no next reference, so select the first one
                    if (treeModel.getChildCount(treeModel.getRoot()) != 1) {
                        pieceToSelect = (InstallPiece) treeModel.getChild(treeModel.getRoot(), 0);
                    }
                }

                // need to tell the objects that it's time to die
                selectedObj.notifyAllTargetListeners();
                // Target listeners are told before the reference is detached from the trees.
                selectedObj.removeFromTrees();
                removedReference = true;
            }
        }

        // update the custom ui if needed
        if (pieceToSelect == null && !removedReference) {
            // Reached after a cancelled or failed add, or a remove click with no removable
            // selection, so the current selection is kept. After a real removal this step is
            // skipped, so a null result clears the selection instead of reselecting the removed
            // node.
            pieceToSelect = (InstallPiece) dimTree.getTree().getSelectedNode();
        }
        postActionTreeCleanup(pieceToSelect);
        // Runs after every button event, including a cancelled add.
        super.designerHost.refreshAfterMerge();
    }

    //=======================================================================
    // showParseError - Show an alert dialog indicating a parse error. No exceptions are thrown
    //=======================================================================
    private void showParseError(String filename, DimParseException dpe, Frame theFrame) {
        // The localized text carries #DIM_FILE# and #ERR_MESSAGE# placeholders, which are filled
        // with the chosen path and the parser's message.
        IAStatement alertMessage = new IAStatement(IAResourceBundle.getValue("Designer.Customizer.TDIMReferences.dimParseErrDlg.desc"));
        alertMessage.setVariable("#DIM_FILE#", filename);
        alertMessage.setVariable("#ERR_MESSAGE#", dpe.getMessage());

        AlertDialog alertDlg = new AlertDialog(theFrame,
                IAResourceBundle.getValue("Designer.Customizer.installAnywhere"),
                IAResourceBundle.getValue("Designer.Customizer.TDIMReferences.dimParseErrDlg.title"),
                alertMessage.toString());

        // display the error dialog
        alertDlg.setVisible(true);
    }

    //=======================================================================
    // importDIM
    //=======================================================================
    private DIMReference importDIM() {
        // Returns null when the chooser is cancelled or the file fails to parse; actionPerformed
        // then keeps the current selection.
        String fullName = chooseDimFile(WindowUtil.getFrame(this));
        if (fullName != null) {
            // The only way dimRef will be non-null is if the dim was successfully parsed
            DIMReference dimRef = null;
            try {
                dimRef = DIMReferenceParser.parse(fullName);
            } catch (DimParseException dpe) {
                // A parse failure is reported in a dialog and ends the add, so nothing is
                // registered with the installer.
                showParseError(fullName, dpe, WindowUtil.getFrame(this));
                dimRef = null;
                return null;
            }

            // add it to the installer
            Installer ins = super.getInstaller();
            // The reference goes into the installer's reference list, which the tree model reads,
            // and is also added as a visual child of the installer.
            ins.addDIMReference(dimRef);
            ins.addVisualChild(dimRef, -1);

            // add it to the install tree
            dimRef.addToInstallTree();
            // Returned so that actionPerformed selects the new reference.
            return dimRef;
        }
        return null;
    }

    //=======================================================================
    // chooseDimFile
    // Pop up a file chooser so that the user can choose a .dim file
    //=======================================================================
    private String chooseDimFile(Frame parent) {
        // Only files can be picked, and only through the .dim filter, since the accept-all filter
        // is turned off below.
        JZGFileChooser dimChooser = new JZGFileChooser(IAResourceBundle.getValue("Designer.Customizer.TDIMReferences.addDIMRefTitle"), JFileChooser.FILES_ONLY);
        dimChooser.addExtensionFilter(".dim", IAResourceBundle.getValue("Designer.Customizer.TDIMReferences.dimExtFilter"));
        dimChooser.setAcceptAllFileFilterUsed(false);

        String selectedDimFile = null;
        int result = dimChooser.showDialog(parent);
        if (result == JFileChooser.APPROVE_OPTION) {
            selectedDimFile = dimChooser.getFile();
            if (selectedDimFile != null) {
                // The directory is joined to the file name with no separator added, so the result
                // is a full path only when getDirectory ends with one. For example, "/work/" +
                // "app.dim" gives "/work/app.dim".
                selectedDimFile = dimChooser.getDirectory() + selectedDimFile;
            }
        }
        return selectedDimFile;
    }

    ////////////////////////////////////////////////////////////////////////
    //
    // DIMReferenceTreeModel
    //
    ////////////////////////////////////////////////////////////////////////
    private class DIMReferenceTreeModel extends InstallPieceTreeModel {
        /**
         * Bound to the outer customizer so every query reads the installer's current reference
         * list instead of a copy.
         */
        public DIMReferenceTreeModel() {
            super(TDIMReferences.this);
        }

        /**
         * Rows map one-to-one onto the installer's reference list, since the tree has a single
         * level under the root.
         */
        public Object getNodeAtRow(int row) {
            return TDIMReferences.this.getInstaller().getDIMReferences().elementAt(row);
        }

        // Returns the reference that follows the given one, or null if it is the last
        private Object getNextReference(Object obj) {
            InstallPiece subj = (InstallPiece) obj;
            // Worked case: with three references and the second one passed, idx is 1 and element 2
            // is returned. For the last reference, idx + 1 equals the size and null is returned.
            int idx = TDIMReferences.this.getInstaller().getDIMReferences().indexOf(subj);
            if (idx + 1 < TDIMReferences.this.getInstaller().getDIMReferences().size()) {
                return TDIMReferences.this.getInstaller().getDIMReferences().elementAt(idx + 1);
            }
            return null;
        }

        @Override
        public int getChildCount(Object par) {
            // Only the root has children, so the tree is one flat level. When the customizer's
            // object is not an InstallPiece, the root reports 0 children and the tree is empty.
            if (par == rootNode) {
                Object installRoot = TDIMReferences.this.getObject();
                if (installRoot != null && installRoot instanceof InstallPiece) {
                    return TDIMReferences.this.getInstaller().getDIMReferences().size();
                }
            }

            return 0;
        }

        @Override
        public Object getChild(Object par, int idx) {
            if (par == rootNode) {
                Object installRoot = TDIMReferences.this.getObject();
                if (installRoot != null && installRoot instanceof InstallPiece) {
                    // An out-of-range index gives null instead of an exception, which setup relies
                    // on when the list is empty.
                    if (TDIMReferences.this.getInstaller().getDIMReferences().size() > idx) {
                        return TDIMReferences.this.getInstaller().getDIMReferences().elementAt(idx);
                    }
                }
            }
            return null;
        }

        // Given a node in this tree, give us back a name so we can display it
        @Override
        public String nodeToString(Object node) {
            if (node == rootNode) {
                return "Root";
            } else {
                // Any node other than the root is cast to DIMReference, so the model must hold
                // nothing else.
                return ((DIMReference) node).getVisualNameSelf();
            }
        }

        //=======================================================================
        // selectionChanged
        //=======================================================================
        @Override
        public void onSelectionChanged(TreeSelectionEvent tse) {
            TreePath leadPath = tse.getNewLeadSelectionPath();
            Object obj = null;

            if (leadPath != null) {
                obj = leadPath.getLastPathComponent();
                // Selecting the root counts as no selection.
                if (obj == null || obj == rootNode) {
                    obj = null;
                }
            } else {
                obj = null;
            }

            if (obj != null) {
                // Any other kind of node leaves the current card and dashboard as they are.
                if (obj instanceof DIMReference) {
                    // switch the dashboard to the appropriate customizer
                    selectedReference = (DIMReference) obj;
                    cardLayout.show(cardPanel, "dimCust");
                    dashboard.setObject(obj);
                }
            } else {
                // Nothing was selected, switch the dashboard back to an empty panel
                cardLayout.show(cardPanel, "noDIM");
                selectedReference = null;
            }
        }
    }

    // our renderer which can handle our basic tree pieces
    class DIMReferenceTreeCellRenderer extends TreeNodeRenderer {
        public DIMReferenceTreeCellRenderer(InstallPieceTreeModel tm) {
            super(tm);
        }

        @Override
        public Icon getNodeIcon(Object node) {
            Icon theIcon = null;
            // Nodes other than DIMReference, such as the root, get no icon.
            if (node instanceof DIMReference) {
                DIMReference reference = (DIMReference) node;
                theIcon = new CompositeImageIcon(reference.getInstanceIcons());
            }
            return theIcon;
        }
    }
}
