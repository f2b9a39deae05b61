/*
 * Abstract designer customizer that lists install pieces in a tree table above a card panel that
 * edits the selected piece. createUI builds the tree pane with its add-product, add-dynamic and
 * Remove buttons, then the card panel, then registers this object as the listener of all three
 * buttons. setup refreshes the tree and selects its first child. actionPerformed hands adding and
 * removing to subclass hooks, then reloads the tree model and reselects a node. selectionChanged
 * picks the card to show, and enableButtons keeps the Remove button in step with whatever node
 * ends up selected.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.DesignerHost;
import com.zerog.ia.designer.InstallTreeCustomizer;
import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.ia.designer.gui.DesignerColorPalette;
import com.zerog.ia.designer.swingutils.JZGButton;
import com.zerog.util.zgbutton.ZGTaskButton;
import com.zerog.ia.installer.DesignerListNode;
import com.zerog.ia.installer.DynamicMergeModule;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.InstallSet;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import unnamed.CustomizerHeaderPanel;
import unnamed.CustomizerPanel;
import unnamed.DesignerColors;
import unnamed.DesignerFonts;
import unnamed.FrameUtil;
import unnamed.GridBagDefaults;
import unnamed.GridBagPanel;
import unnamed.PanelStyler;
import unnamed.TreeTableModel;
import unnamed.TreeTablePane;
import unnamed.TreeTableTree;

public abstract class TDesignerList extends TaskCustomizer implements ActionListener {
  /**
   * Created in createTreePanel with this customizer as its owner, and shared with the tree pane
   * and its table model.
   */
  private DesignerListTreeModel treeModel;
  private TreeTablePane treePanel;
  /**
   * Switches the card panel between the "productCust", "noProduct" and "dynamicCust" cards
   * registered in createCardPanel.
   */
  private CardLayout cardLayout;
  private CustomizerPanel cardPanel;
  private CustomizingPanel productPanel;
  private CustomizingPanel dynamicPanel;
  private JZGButton removeButton;
  private JZGButton addProductButton;
  private JZGButton addDynamicButton;
  /**
   * Same value as the width literal passed to the tree pane in createTreePanel.
   */
  public final int treeWidth = 390;

  public TDesignerList(ZGTaskButton button, DesignerHost host) {
    super(button, host);
  }

  /**
   * Places the tree pane in grid row 0 and the card panel in row 1. The dark theme takes its
   * padding from the install tree customizer's pad constants instead of fixed small insets.
   * registerListeners must run after createTreePanel, because that method creates the buttons it
   * wires.
   */
  @Override
  public void createUI() {
    this.setAccentColor(DesignerColorPalette.getDesignerColorTwo());
    this.setForeground(DesignerColors.getTextColor());
    this.setBackground(BACKGROUND_COLOR);
    this.setFont(DesignerFonts.defaultFont);
    JComponent treeComponent;
    if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
      this.setBackground(DesignerColorPalette.getDesignerColorFour());
      treeComponent = this.createTreePanel();
      GridBagConstraints fillRef = GridBagDefaults.CONSTRAINTS;
      Insets insets = new Insets(InstallTreeCustomizer.cUpperTopPad, InstallTreeCustomizer.cLeftPad, InstallTreeCustomizer.cLowerTopPad, InstallTreeCustomizer.cRightPad);
      GridBagConstraints anchorRef = GridBagDefaults.CONSTRAINTS;
      this.add(treeComponent, 0, 0, 1, 1, GridBagConstraints.BOTH, insets, GridBagConstraints.CENTER, 1.0D, 1.0D);
    } else {
      treeComponent = this.createTreePanel();
      GridBagConstraints fillRef = GridBagDefaults.CONSTRAINTS;
      Insets insets = new Insets(2, 4, 0, 3);
      GridBagConstraints anchorRef = GridBagDefaults.CONSTRAINTS;
      this.add(treeComponent, 0, 0, 1, 1, GridBagConstraints.BOTH, insets, GridBagConstraints.CENTER, 1.0D, 1.0D);
    }

    JComponent cardComponent;
    // On platforms other than Windows and Mac the card row gets vertical weight 1.0, so it shares
    // extra height with the tree. On Windows and Mac its weight is 0.0, so the tree row takes all
    // the extra height.
    if (!ZGUtil.WIN32 && !ZGUtil.MACOS && !ZGUtil.MACOSX) {
      if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
        cardComponent = this.createCardPanel();
        GridBagConstraints fillRef = GridBagDefaults.CONSTRAINTS;
        Insets insets = new Insets(InstallTreeCustomizer.cLowerTopPad, InstallTreeCustomizer.cLeftPad, InstallTreeCustomizer.cLowerBottomPad, InstallTreeCustomizer.cRightPad);
        GridBagConstraints anchorRef = GridBagDefaults.CONSTRAINTS;
        this.add(cardComponent, 0, 1, 1, 1, GridBagConstraints.BOTH, insets, GridBagConstraints.CENTER, 1.0D, 1.0D);
      } else {
        cardComponent = this.createCardPanel();
        GridBagConstraints fillRef = GridBagDefaults.CONSTRAINTS;
        Insets insets = new Insets(3, 3, 0, 0);
        GridBagConstraints anchorRef = GridBagDefaults.CONSTRAINTS;
        this.add(cardComponent, 0, 1, 1, 1, GridBagConstraints.BOTH, insets, GridBagConstraints.CENTER, 1.0D, 1.0D);
      }
    } else if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
      cardComponent = this.createCardPanel();
      GridBagConstraints fillRef = GridBagDefaults.CONSTRAINTS;
      Insets insets = new Insets(InstallTreeCustomizer.cLowerTopPad, InstallTreeCustomizer.cLeftPad, InstallTreeCustomizer.cLowerBottomPad, InstallTreeCustomizer.cRightPad);
      GridBagConstraints anchorRef = GridBagDefaults.CONSTRAINTS;
      this.add(cardComponent, 0, 1, 1, 1, GridBagConstraints.BOTH, insets, GridBagConstraints.CENTER, 1.0D, 0.0D);
    } else {
      cardComponent = this.createCardPanel();
      GridBagConstraints fillRef = GridBagDefaults.CONSTRAINTS;
      Insets insets = new Insets(3, 3, 0, 0);
      GridBagConstraints anchorRef = GridBagDefaults.CONSTRAINTS;
      this.add(cardComponent, 0, 1, 1, 1, GridBagConstraints.BOTH, insets, GridBagConstraints.CENTER, 1.0D, 0.0D);
    }

    this.registerListeners();
    PanelStyler.apply(this);
  }

  /**
   * Runs only once an installer is attached. It refreshes the pane, clears the old selection and
   * selects the root's first child. Passing a null first child to enableButtons leaves Remove
   * disabled when the list is empty.
   */
  @Override
  public void setup() {
    if (this.getInstaller() != null) {
      this.treePanel.refresh();
      this.treePanel.getTree().resetSelection();
      Object firstChild = this.treeModel.getChild(this.treeModel.getRoot(), 0);
      if (firstChild != null) {
        this.treePanel.getTree().selectNode(firstChild);
      }

      this.enableButtons(firstChild);
    }

  }

  /**
   * Builds the tree model, the header and the tree pane, then lays out the buttons around them.
   * The model is also added as the tree's expansion listener, after it has set the initial
   * expansion. In the dark theme Remove sits alone at column 1 of the button row and the tree
   * moves down to row 2. Otherwise Remove joins the add buttons in a row below the tree.
   */
  private JComponent createTreePanel() {
    GridBagPanel panel = new GridBagPanel();
    this.treeModel = new DesignerListTreeModel(this);
    CustomizerHeaderPanel header = new CustomizerHeaderPanel(this, 0, this.getPrimaryLabel(), this.getSecondaryLabel());
    this.treePanel = new TreeTablePane(this.treeModel, new TreeTableModel(this.treeModel), header, "com/zerog/ia/designer/images/installSetIcon.png", 390, 25);
    this.treeModel.setTreeExpansion(true, this.getTree());
    this.getTree().addTreeExpansionListener(this.treeModel);
    this.treePanel.getTree().setShowsRootHandles(true);
    CustomizerPanel buttonPanel = new CustomizerPanel();
    CustomizerPanel fillerPanel = new CustomizerPanel();
    // One row of three equal cells with a 3-pixel horizontal gap. In the dark theme only the two
    // add buttons go into it.
    buttonPanel.setLayout(new GridLayout(1, 3, 3, 0));
    fillerPanel.setLayout(new GridLayout());
    this.addProductButton = new JZGButton(this.getAddProductLabel());
    this.addDynamicButton = new JZGButton(this.getAddDynamicLabel());
    this.removeButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.remove"));
    panel.setFont(DesignerFonts.defaultFont);
    if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
      panel.setFont(DesignerColorPalette.DESIGNER_DEFAULT_FONT);
      this.treePanel.setBorder(DesignerColorPalette.DESIGNER_PANEL_BORDER);
    }

    buttonPanel.add(this.addProductButton);
    buttonPanel.add(this.addDynamicButton);
    GridBagConstraints firstRef;
    Insets insets;
    GridBagConstraints lastRef;
    if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
      GridBagPanel removePanel = new GridBagPanel();
      JZGButton remove = this.removeButton;
      GridBagConstraints removeFillRef = GridBagDefaults.CONSTRAINTS;
      Insets removeInsets = new Insets(0, 0, 0, 0);
      GridBagConstraints removeAnchorRef = GridBagDefaults.CONSTRAINTS;
      removePanel.add(remove, 1, 0, 1, 1, GridBagConstraints.NONE, removeInsets, GridBagConstraints.EAST, 0.0D, 0.0D);
      GridBagPanel target;
      // the left offset of the add buttons differs per platform
      if (ZGUtil.WIN32) {
        target = panel;
        GridBagConstraints buttonFillRef = GridBagDefaults.CONSTRAINTS;
        Insets buttonInsets = new Insets(3, 390, 5, 0);
        GridBagConstraints buttonAnchorRef = GridBagDefaults.CONSTRAINTS;
        target.add(buttonPanel, 0, 1, 1, 1, GridBagConstraints.NONE, buttonInsets, GridBagConstraints.EAST, 1.0D, 0.0D);
      } else if (!ZGUtil.MACOS && !ZGUtil.MACOSX) {
        target = panel;
        GridBagConstraints buttonFillRef = GridBagDefaults.CONSTRAINTS;
        Insets buttonInsets = new Insets(3, 320, 5, 0);
        GridBagConstraints buttonAnchorRef = GridBagDefaults.CONSTRAINTS;
        target.add(buttonPanel, 0, 1, 1, 1, GridBagConstraints.NONE, buttonInsets, GridBagConstraints.EAST, 1.0D, 0.0D);
      } else {
        target = panel;
        GridBagConstraints buttonFillRef = GridBagDefaults.CONSTRAINTS;
        Insets buttonInsets = new Insets(3, 370, 5, 0);
        GridBagConstraints buttonAnchorRef = GridBagDefaults.CONSTRAINTS;
        target.add(buttonPanel, 0, 1, 1, 1, GridBagConstraints.NONE, buttonInsets, GridBagConstraints.EAST, 1.0D, 0.0D);
      }

      target = panel;
      firstRef = GridBagDefaults.CONSTRAINTS;
      insets = new Insets(0, 3, 2, 1);
      lastRef = GridBagDefaults.CONSTRAINTS;
      target.add(removePanel, 1, 1, 1, 1, GridBagConstraints.NONE, insets, GridBagConstraints.EAST, 0.0D, 0.0D);
      target = panel;
      TreeTablePane treeComponent = this.treePanel;
      GridBagConstraints widthRef = GridBagDefaults.CONSTRAINTS;
      GridBagConstraints fillRef = GridBagDefaults.CONSTRAINTS;
      Insets treeInsets = new Insets(0, 0, 0, 0);
      lastRef = GridBagDefaults.CONSTRAINTS;
      // A grid width of 0 equals GridBagConstraints.REMAINDER, so the tree spans the rest of its
      // row.
      target.add(treeComponent, 0, 2, 0, 1, GridBagConstraints.BOTH, treeInsets, GridBagConstraints.CENTER, 1.0D, 1.0D);
      target = panel;
      firstRef = GridBagDefaults.CONSTRAINTS;
      insets = new Insets(0, 0, 0, 0);
      lastRef = GridBagDefaults.CONSTRAINTS;
      target.add(fillerPanel, 1, 2, 1, 1, GridBagConstraints.NONE, insets, GridBagConstraints.EAST, 0.0D, 0.0D);
    } else {
      buttonPanel.add(this.removeButton);
      TreeTablePane treeComponent = this.treePanel;
      firstRef = GridBagDefaults.CONSTRAINTS;
      GridBagConstraints fillRef = GridBagDefaults.CONSTRAINTS;
      insets = new Insets(0, 0, 0, 0);
      lastRef = GridBagDefaults.CONSTRAINTS;
      // Width 0 (REMAINDER) lets the tree fill the whole first row above the buttons.
      panel.add(treeComponent, 0, 1, 0, 1, GridBagConstraints.BOTH, insets, GridBagConstraints.CENTER, 1.0D, 1.0D);
      firstRef = GridBagDefaults.CONSTRAINTS;
      insets = new Insets(0, 0, 0, 10);
      lastRef = GridBagDefaults.CONSTRAINTS;
      panel.add(buttonPanel, 0, 2, 1, 1, GridBagConstraints.NONE, insets, GridBagConstraints.EAST, 1.0D, 0.0D);
      firstRef = GridBagDefaults.CONSTRAINTS;
      insets = new Insets(0, 10, 0, 0);
      lastRef = GridBagDefaults.CONSTRAINTS;
      panel.add(fillerPanel, 1, 2, 1, 1, GridBagConstraints.NONE, insets, GridBagConstraints.WEST, 1.0D, 0.0D);
    }

    return panel;
  }

  /**
   * Registers the three cards and starts on "noProduct" until a selection arrives. The product
   * editor comes from the subclass hook, while dynamic merge modules always use the same
   * ADynamicMM panel bound to the tree.
   */
  private JComponent createCardPanel() {
    this.cardPanel = new CustomizerPanel();
    this.cardLayout = new CardLayout();
    this.cardPanel.setLayout(this.cardLayout);
    this.productPanel = this.createProductPanel();
    this.dynamicPanel = new ADynamicMM(this.getTree());
    this.cardPanel.add("productCust", this.productPanel);
    this.cardPanel.add("noProduct", new ANone("No Modules"));
    this.cardPanel.add("dynamicCust", this.dynamicPanel);
    this.cardLayout.show(this.cardPanel, "noProduct");
    if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
      this.cardPanel.setBorder(DesignerColorPalette.DESIGNER_PANEL_BORDER);
    }

    return this.cardPanel;
  }

  /**
   * Remove is enabled only for a DesignerListNode whose canBeRemoved returns true. A null node, or
   * a node of any other type, disables it.
   */
  public void enableButtons(Object node) {
    if (node != null && node instanceof DesignerListNode) {
      this.removeButton.setEnabled(((DesignerListNode)node).canBeRemoved());
    } else {
      this.removeButton.setEnabled(false);
    }

  }

  private void registerListeners() {
    this.addProductButton.addActionListener(this);
    this.addDynamicButton.addActionListener(this);
    this.removeButton.addActionListener(this);
  }

  /**
   * Returns the last entry of the subclass's object list, or null when the list is empty. After an
   * add-product, this entry is the node that gets selected.
   */
  private Object getLastObject() {
    Vector objectsList = this.getObjectsList();
    return objectsList.size() > 0 ? objectsList.elementAt(objectsList.size() - 1) : null;
  }

  /**
   * For add-product, the new selection is the list's last object. For add-dynamic, no selection is
   * chosen, so the currently selected node is kept. Remove picks its next selection before the
   * piece leaves the tree, then tears the piece down. Every path that reaches the end reloads the
   * model, reselects, scrolls and updates the buttons.
   */
  @Override
  public void actionPerformed(ActionEvent event) {
    Component source = (Component)event.getSource();
    InstallPiece piece = null;
    Object selection = null;
    if (source == this.addProductButton) {
      this.doAdd(false);
      selection = this.getLastObject();
    } else if (source == this.removeButton) {
      piece = (InstallPiece)this.treePanel.getTree().getSelectedNode();
      // An empty list or no selected node leaves nothing to remove: the button is disabled and the
      // tree is left untouched.
      if (this.treeModel.getChildCount(this.treeModel.getRoot()) < 1) {
        this.enableButtons(null);
        return;
      }

      if (piece == null) {
        this.enableButtons(null);
        return;
      }

      // Example: with children A, B and C, removing B selects C, and removing C falls back to A.
      // Removing a sole child A falls back to A itself, but the empty-list branch below then
      // returns before that stale node is selected.
      selection = this.treeModel.getNextSibling(piece);
      if (selection == null) {
        selection = this.treeModel.getChild(this.treeModel.getRoot(), 0);
      }

      // Teardown order: notify target listeners, detach the piece from the trees, drop empty ghost
      // directories, refresh the host, and finally let the subclass drop the piece from its set.
      piece.notifyAllTargetListeners();
      piece.removeFromTrees();
      this.getInstaller().removeEmptyGhostDirectories();
      this.refreshInstallSet();
      this.removePieceFromSet(piece);
      // Once the last piece is gone, the model is reloaded and the selection cleared. The method
      // returns without trying to select anything.
      if (this.treeModel.getChildCount(this.treeModel.getRoot()) < 1) {
        this.treeModel.reload();
        this.getTree().resetSelection();
        this.treePanel.invalidate();
        this.enableButtons(null);
        return;
      }
    } else if (source == this.addDynamicButton) {
      this.doAdd(true);
    }

    if (selection == null) {
      selection = this.getTree().getSelectedNode();
    }

    this.treeModel.reload();
    if (selection != null) {
      this.getTree().selectNode(selection);
      this.treePanel.scrollToSelection();
    }

    this.treePanel.invalidate();
    this.enableButtons(selection);
  }

  /**
   * The items shown in the list. getLastObject reads its final element.
   */
  public abstract Vector getObjectsList();

  /**
   * Adds a product entry when the flag is false, or a dynamic merge module when it is true. Called
   * by actionPerformed.
   */
  public abstract void doAdd(boolean dynamic);

  public abstract CustomizingPanel createProductPanel();

  public abstract String getAddProductLabel();

  public abstract String getAddDynamicLabel();

  /**
   * Called last in the remove sequence, after the piece has left the trees and the host has
   * refreshed.
   */
  public abstract void removePieceFromSet(InstallPiece piece);

  /**
   * Valid only after createUI has built the tree pane, because treePanel is null before then.
   */
  public TreeTableTree getTree() {
    return this.treePanel.getTree();
  }

  /**
   * Prints every install set and each of its install children to standard error.
   */
  public void tempDebug() {
    Enumeration installSets = this.getInstaller().getAllInstallSets();

    while(installSets.hasMoreElements()) {
      InstallSet set = (InstallSet)installSets.nextElement();
      System.err.println("For install set" + set);
      System.err.println("=============================");
      Enumeration installChildren = set.getInstallChildren();

      while(installChildren.hasMoreElements()) {
        System.err.println(installChildren.nextElement());
      }
    }

  }

  public Frame getFrame() {
    return FrameUtil.getParentFrame(this);
  }

  /**
   * Asks the designer host to redo its post-merge refresh after a piece is removed.
   */
  private void refreshInstallSet() {
    super.designerHost.refreshAfterMerge();
  }

  /**
   * Header texts passed to the customizer header panel when the tree pane is built.
   */
  public abstract String getPrimaryLabel();

  public abstract String getSecondaryLabel();

  /**
   * A path ending in a dynamic merge module shows the dynamic card. Any other node that is not the
   * root shows the product card, with that node handed to the panel. No path, or the root itself,
   * shows "noProduct". Remove is then enabled or disabled for the same object.
   */
  public void selectionChanged(TreeSelectionEvent event, TreeNode root) {
    TreePath path = event.getNewLeadSelectionPath();
    Object selected = null;
    if (path != null && (selected = path.getLastPathComponent()) != null && selected != root) {
      if (selected instanceof DynamicMergeModule) {
        this.cardLayout.show(this.cardPanel, "dynamicCust");
        this.dynamicPanel.setObject(selected);
      } else {
        this.cardLayout.show(this.cardPanel, "productCust");
        this.productPanel.setObject(selected);
      }
    } else {
      this.cardLayout.show(this.cardPanel, "noProduct");
    }

    this.enableButtons(selected);
  }

  /** A node was expanded or collapsed: the tree's rows changed, so its scroll bars follow. */
  public void nodeExpansionChanged(InstallPiece piece) {
    this.treePanel.updateScrollBars();
  }

  /**
   * Delegates to the tree so callers outside this class can move the selection, which in turn
   * feeds the selection handling above.
   */
  public void selectNode(InstallPiece piece) {
    this.treePanel.getTree().selectNode(piece);
  }
}
