/*
 * Builds a two-part task screen: a tree of installer pieces on top and tabs for the selected piece
 * below. Subclasses supply both parts, the listeners, the button rules and the tree edits. Every
 * add or paste ends in postActionTreeCleanup, which reloads the model, updates the title,
 * reselects the piece and resets the buttons. Selecting a piece goes through
 * setObjectOnSubContainers, which feeds the settings and rules tabs.
 */
package com.zerog.ia.designer;

import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.uninstall.UninstallHost;
import com.zerog.util.zgbutton.ZGTaskButton;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JComponent;

import com.zerog.ia.designer.customizers.TagsContainer;

import unnamed.ActionPropertiesPanel;
import unnamed.CustomizerPanel;
import unnamed.DesignerColors;
import unnamed.DesignerFonts;
import unnamed.PanelStyler;
import unnamed.InstallPieceTreeModel;
import unnamed.RuleListPanel;
import unnamed.TreeTablePane;
import unnamed.TreeTableTree;

/**
 * A task screen that shows project pieces in a tree above (upperContainerLayout) and the selected
 * piece's settings below (lowerContainerLayout). Its buttons add and remove pieces through
 * addItemToTree and removeItemFromTree, and postActionTreeCleanup shows the result.
 */
public abstract class InstallTreeCustomizer extends TaskCustomizer {
	/** Paddings of the two parts in the black theme. */
	public static final int cUpperTopPad = 2;
	/**
	 * These values match the literal insets that createUI passes for both parts.
	 */
	public static final int cLeftPad = 4;
	public static final int cRightPad = 3;
	public static final int cLowerTopPad = 3;
	public static final int cLowerBottomPad = 0;

	/** The tree of pieces that upperContainerLayout builds, and its model. */
	public TreeTablePane treePanel;
	public InstallPieceTreeModel treeModel;

	/** The tabs that lowerContainerLayout builds: the selected piece's settings, rules and tags. */
	public ActionPropertiesPanel propertiesPanel;
	public RuleListPanel rulesPanel;
	public TagsContainer tagsContainer;

	public InstallTreeCustomizer(ZGTaskButton b, DesignerHost host) {
		super(b, host);
	}

	/**
	 * Null while treePanel is unset, so callers that run before the upper part is built get null.
	 */
	public TreeTableTree getTree() {
		return treePanel == null ? null : treePanel.getTree();
	}

	/** Lays the tree above the selected piece's tabs, then hooks the buttons up. */
	public void createUI() {
		setForeground(DesignerColors.getTextColor());
		setBackground(CustomizerPanel.BACKGROUND_COLOR);
		setFont(DesignerFonts.defaultFont);
		// Insets (2, 4, 0, 3) equal cUpperTopPad, cLeftPad, 0 and cRightPad, and weighty 1.0 gives
		// the tree all extra height.
		add(upperContainerLayout(), 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(2, 4, 0, 3), GridBagConstraints.CENTER, 1.0, 1.0);
		// Weighty 0.0 keeps the lower tabs at their preferred height while the tree above grows.
		add(lowerContainerLayout(), 0, 1, 1, 1, GridBagConstraints.BOTH, new Insets(3, 3, 0, 0), GridBagConstraints.CENTER, 1.0, 0.0);
		// Runs after both layouts so the subclass can attach listeners to the tree and tabs those
		// layouts created.
		addListeners();
		// Called last, once every child is in place.
		PanelStyler.apply(this);
	}

	public TreeTablePane getTTPanel() {
		return treePanel;
	}

	public abstract JComponent upperContainerLayout();

	public abstract JComponent lowerContainerLayout();

	public abstract void addListeners();

	public abstract void enableButtons(Object selected);

	/** Shows the tree again after a change and selects the given piece. */
	public void postActionTreeCleanup(InstallPiece selected) {
		// The model is reloaded first so the tree already holds the added or removed node before
		// anything is selected.
		treeModel.reload();
		designerHost.updateTitle();
		// With a null piece the tree is still reloaded and the title updated, but nothing is
		// selected and enableButtons receives null.
		if (selected != null) {
			getTree().resetSelection();
			getTree().selectNode(selected);
			treePanel.scrollToSelection();
		}
		treePanel.invalidate();
		// The buttons follow the piece passed in, not whatever the tree kept selected after the
		// reload.
		enableButtons(selected);
	}

	/** Takes a pasted piece into this screen's tree, after the selection. */
	public void adoptPiece(InstallPiece piece) {
		// Adding alone does not refresh the view; the cleanup makes the pasted piece appear and
		// become selected.
		addItemToTree(piece);
		postActionTreeCleanup(piece);
	}

	/** Offers the actions that can be added to this screen's tree. */
	public void requestAddAction() {
		propertiesPanel.showChooser();
	}

	/** The width of one assignment column of the tree's table. */
	public static int getColumnWidth() {
		// The same fixed value of 25 holds for every assignment column.
		return 25;
	}

	/** The uninstall host a node of the uninstaller's tree sits under, else the installer's. */
	public UninstallHost getUninstallHostOfNode(Object node) {
		// Walks from the node itself up through its visual parents and stops at the first
		// non-InstallPiece, such as null. The first UninstallHost met wins, so a host node returns
		// itself. For example, a file under a folder under host X returns X.
		for (Object n = node; n instanceof InstallPiece; n = ((InstallPiece) n).getVisualParent()) {
			if (n instanceof UninstallHost) {
				return (UninstallHost) n;
			}
		}
		// Reached for a null node, a non-piece, or a chain with no UninstallHost.
		return getInstaller().getUninstallHost();
	}

	public abstract void addItemToTree(InstallPiece piece);

	public abstract void addDuplicateNodeToTree(InstallPiece original, InstallPiece copy);

	public abstract InstallPiece removeItemFromTree(InstallPiece piece, boolean keep);

	public InstallPiece removeItemFromTree(InstallPiece piece) {
		return removeItemFromTree(piece, true);
	}

	/** Shows the selected piece in the lower tabs, its settings and its rules, and sets the buttons. */
	public void setObjectOnSubContainers(Object selected) {
		// The buttons are always updated, and the null checks let a screen lack either tab.
		enableButtons(selected);
		if (propertiesPanel != null) {
			propertiesPanel.showPanelFor(selected);
		}
		if (rulesPanel != null) {
			rulesPanel.setInstallPiece(selected);
		}
	}

	/** The bottom padding under the host tree in the black theme. */
	public int getCalculatedBPadForHosts() {
		return cLowerTopPad;
	}

	/** The colour of this screen's task button while the screen is shown. */
	public void setCustomizerColor(Color color) {
		setAccentColor(color);
	}

	/** The project object this screen edits. */
	public Object getCurrentObject() {
		return getObject();
	}
}
