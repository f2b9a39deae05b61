/*
 * Exposes an InstallPiece hierarchy to a Swing JTree as a TreeModel, with an optional
 * ChooseActionFilter that decides which children appear. Each node's child list is built once by
 * computeChildren and cached until fireTreeStructureChanged or reset drops the cache and tells
 * listeners to reload from the root. An Installer root lists its actions rather than its visual
 * children. A missing root, or a root with no accepted children, shows one shared placeholder
 * action named No files.
 */
package com.zerog.ia.designer.util;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class JActionTreeProvider implements TreeModel {
    InstallPiece root;
    ChooseActionFilter filter;

    /**
     * Created by the first constructor call and shared by every instance, so all trees show the
     * same placeholder object.
     */
    public static FileAction noFilesAction;
    Vector noFilesActions = null;

    /**
     * Maps a node to its computed child Vector; it only matches the current root and filter, so
     * every change to them has to go through fireTreeStructureChanged.
     */
    Hashtable childCache = new Hashtable();

	/** List<TreeModelListener> */
    Vector treeListeners = new Vector();

    public JActionTreeProvider() {
		this(null, null);
	}

    public JActionTreeProvider(InstallPiece root, ChooseActionFilter filter) {
        this.root = root;
        this.filter = filter;
        if (noFilesAction == null) {
            noFilesAction = new FileAction();
            noFilesAction.setDestinationName("No files");
        }
        noFilesActions = new Vector();
        noFilesActions.addElement(noFilesAction);
    }

    public void reset(InstallPiece root, ChooseActionFilter filter) {
        this.root = root;
        this.filter = filter;
        fireTreeStructureChanged();
    }

    /* TreeModel's methods */
    public Object getRoot() {
	    return root;
	}

	/** Returns Vector<TreeNode>  - local use only. Clients of JActionTreeProvider should use getChildren(). */
	Vector computeChildren(Object nodeObj) {
		Vector v = null;
		if (nodeObj == null) {
			v = null;
		} else {
			if (nodeObj == root && (root instanceof Installer) ) {
				v = (((Installer)root).actions);
			} else {
				v = ((InstallPiece)nodeObj).getVisualChildrenVector();
			}
		}

	    if (v == null) {
	        v = new Vector();
		}
		Vector childrenOut;
		if (filter != null) {
			childrenOut = new Vector();
			Enumeration e = v.elements();
			while (e.hasMoreElements()) {
				Object n = e.nextElement();
				if (filter.accept(n)) {
					childrenOut.addElement(n);
				}
			}
		} else {
			// Without a filter the piece's own vector is used as is, not copied here, and that is
			// what gets cached.
			childrenOut = v;
		}

		// Example: an Installer root with actions a, b and c and a filter that accepts only b
		// yields [b]; if the filter accepts none, the root gets the placeholder instead. A
		// non-root node with nothing accepted stays empty and shows as a leaf.
		if (root == null || (nodeObj == root && childrenOut.size()==0) ) {
			childrenOut = noFilesActions;
		}

		return childrenOut;
	}

    /** Returns Vector<TreeNode> */
    public Vector getChildren(Object nodeObj) {
    	if (nodeObj == null) {
    		// Hashtable rejects null keys, so a null node is computed each time and never cached.
    		return computeChildren(null);
 		}

 		Vector cachedVal = (Vector) childCache.get(nodeObj);

 		if (cachedVal==null) {
			cachedVal = computeChildren(nodeObj);
			childCache.put(nodeObj, cachedVal);
		}

		return cachedVal;
    }

    public Object getChild(Object nodeObj, int index) {
	    return getChildren(nodeObj).elementAt(index);
	}

    public int getChildCount(Object node) {
	    return getChildren(node).size();
	}

    public boolean isLeaf(Object node) {
        if (root == null) return true;

        int childCount = getChildCount(node);
	    return childCount==0;
	}

    public int getIndexOfChild(Object nodeParent, Object nodeTarget) {
		return getChildren(nodeParent).indexOf(nodeTarget);
	}

    public void fireTreeStructureChanged() {
	    childCache = new Hashtable();
		TreeModelEvent myEvent = new TreeModelEvent(this,
													(root == null ? null : new TreePath(root))
													);
		for (Enumeration enumList = treeListeners.elements(); enumList.hasMoreElements();) {
	    	((TreeModelListener)enumList.nextElement()).treeStructureChanged(myEvent);
		}
	}

    public void valueForPathChanged(TreePath p1, Object p2) {
    }

    public void addTreeModelListener(TreeModelListener p1) {
    	treeListeners.addElement(p1);

    }

    public void removeTreeModelListener(TreeModelListener p1) {
    	treeListeners.removeElement(p1);

    }
}
