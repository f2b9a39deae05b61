package com.zerog.ia.designer;

import com.zerog.ia.installer.InstallPiece;
import com.zerog.util.zgbutton.ZGTaskButton;

import java.awt.Color;

import javax.swing.JComponent;

import com.zerog.ia.designer.customizers.TagsContainer;

import unnamed.ActionPropertiesPanel;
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

	public abstract TreeTableTree getTree();

	public TreeTablePane getTTPanel() {
		return treePanel;
	}

	public abstract JComponent upperContainerLayout();

	public abstract JComponent lowerContainerLayout();

	public abstract void addListeners();

	public abstract void enableButtons(Object selected);

	public abstract void postActionTreeCleanup(InstallPiece selected);

	public abstract void addItemToTree(InstallPiece piece);

	public abstract void addDuplicateNodeToTree(InstallPiece original, InstallPiece copy);

	public abstract InstallPiece removeItemFromTree(InstallPiece piece, boolean keep);

	public InstallPiece removeItemFromTree(InstallPiece piece) {
		return removeItemFromTree(piece, true);
	}

	/** Shows the selected piece in the lower tabs, its settings and its rules, and sets the buttons. */
	public void setObjectOnSubContainers(Object selected) {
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
