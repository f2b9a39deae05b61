/*
 * Tree model that shows a designer list's objects as a single level under the root: the root's
 * children are the elements of the list's objects vector, and getChild gives no children for any
 * other node. getNodeAt and countVisibleNodes walk those items in display order using each
 * InstallPiece's own expanded flag. Tree expansion events write that flag back onto the piece and
 * tell the designer list. Selection changes are forwarded to the designer list together with the
 * root node.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.installer.ComponentDependency;
import com.zerog.ia.installer.DesignerListNode;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Project;
import com.zerog.ia.installer.actions.Subinstaller;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;

import unnamed.InstallPieceTreeModel;

public class DesignerListTreeModel
extends InstallPieceTreeModel
implements TreeExpansionListener {
    private TDesignerList designerList;

    public DesignerListTreeModel(TDesignerList designerList) {
        super(designerList);
        this.designerList = designerList;
    }

    /**
     * Starts at the root's first child and steps forward index times, so index 0 gives the first
     * child. It returns null once the walk runs past the end, or when no designer list is set.
     */
    public Object getNodeAt(int index) {
        Object node = null;
        if (this.designerList != null) {
            node = this.getChild(this.rootNode, 0);
            while (index > 0 && node != null) {
                node = this.getNextNode(node);
                --index;
            }
        }
        return node;
    }

    // Returns the node that follows the given one in display order, or null at the end.
    private Object getNextNode(Object node) {
        Object next = null;
        if (node != null) {
            // An expanded node would step into its first child, but getChild here only gives
            // children for the root, so list items fall through to the next sibling.
            if (this.isNodeExpanded2(node)) {
                next = this.getChild(node, 0);
            }
            if (next == null) {
                next = this.getNextSibling(node);
            }
            // With no sibling, the loop climbs to the parent. getParentNode here returns null, so
            // the loop stops at once by taking the root, which is then turned into null as the end
            // marker.
            while (next == null) {
                node = this.getParentNode(node);
                if (node != null && node != this.rootNode) {
                    next = this.getNextSibling(node);
                    continue;
                }
                next = this.rootNode;
            }
            if (next == this.rootNode) {
                next = null;
            }
        }
        return next;
    }

    public Object getNextSibling(Object node) {
        InstallPiece installPiece = (InstallPiece)node;
        // Only Project, Subinstaller and ComponentDependency pieces have siblings; they are found
        // by position in the objects vector, and the last element has none.
        if (installPiece instanceof Project || installPiece instanceof Subinstaller || installPiece instanceof ComponentDependency) {
            int index = this.designerList.getObjectsList().indexOf(installPiece);
            if (index < this.designerList.getObjectsList().size() - 1) {
                return this.designerList.getObjectsList().elementAt(index + 1);
            }
            return null;
        }
        return null;
    }

    @Override
    public int getChildCount(Object parent) {
        // The root has children only when a designer list, its customized object and its installer
        // are all set; every other node reports none.
        if (parent != this.rootNode || this.designerList == null || this.designerList.getObject() == null || this.designerList.getInstaller() == null) {
            return 0;
        }
        return this.designerList.getObjectsList().size();
    }

    @Override
    public Object getChild(Object parent, int index) {
        if (parent == this.rootNode) {
            Object customizedObject = this.designerList.getObject();
            // The customized object must be an InstallPiece. An index past the end of the objects
            // vector gives null, which ends the counting loops below.
            if (customizedObject != null && customizedObject instanceof InstallPiece && this.designerList.getObjectsList().size() > index) {
                return this.designerList.getObjectsList().elementAt(index);
            }
            return null;
        }
        return null;
    }

    @Override
    public String nodeToString(Object node) {
        if (node != this.rootNode) {
            // Non-root nodes are cast to DesignerListNode, so each element of the objects vector
            // must implement it.
            return ((DesignerListNode)node).getVisualNameSelf();
        }
        return "Root";
    }

    public Object getParentNode(Object node) {
        return null;
    }

    @Override
    public boolean isLeaf(Object node) {
        if (node == this.root) {
            return false;
        }
        return true;
    }

    /**
     * Counts the root's children, letting an expanded child add itself plus its subtree through
     * countExpandedNodes. Because getChild yields nothing below the root, each child counts as 1,
     * so 3 objects give 3.
     */
    public int countVisibleNodes() {
        if (this.designerList != null) {
            Object child;
            int count = 0;
            int index = 0;
            for (child = this.getChild(this.rootNode, index); child != null; child = this.getChild(this.rootNode, index)) {
                if (this.isNodeExpanded2(child)) {
                    count += this.countExpandedNodes(child);
                } else {
                    ++count;
                }
                ++index;
            }
            return count;
        }
        return 0;
    }

    /**
     * Counts the node itself as 1 and adds its children's counts when it is expanded.
     */
    private int countExpandedNodes(Object node) {
        Object child;
        int count = 1;
        if (this.isNodeExpanded2(node)) {
            int index = 0;
            for (child = this.getChild(node, index); child != null; child = this.getChild(node, index)) {
                if (this.isNodeExpanded2(node)) {
                    count += this.countExpandedNodes(child);
                }
                ++index;
            }
        }
        return count;
    }

    public boolean isNodeExpanded2(Object node) {
        // The node must be an InstallPiece; the expansion state lives on the piece itself, not in
        // the model.
        InstallPiece installPiece = (InstallPiece)node;
        return installPiece.isNodeExpanded();
    }

    @Override
    public void treeExpanded(TreeExpansionEvent event) {
        InstallPiece installPiece = (InstallPiece)event.getPath().getLastPathComponent();
        // Stores the new state on the piece so later walks and counts see it, then lets the
        // designer list react.
        installPiece.setNodeExpanded(true);
        this.designerList.nodeExpansionChanged(installPiece);
    }

    @Override
    public void treeCollapsed(TreeExpansionEvent event) {
        InstallPiece installPiece = (InstallPiece)event.getPath().getLastPathComponent();
        installPiece.setNodeExpanded(false);
        this.designerList.nodeExpansionChanged(installPiece);
    }

    @Override
    public void onSelectionChanged(TreeSelectionEvent event) {
        this.designerList.selectionChanged(event, this.rootNode);
    }
}
