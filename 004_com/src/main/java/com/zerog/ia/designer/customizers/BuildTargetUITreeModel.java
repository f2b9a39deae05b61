/*
 * Adapts a BuildConfiguration into a two-level Swing tree model: the configuration is the root and
 * the entries of its getBuildTargets() list are its children. That list is read live on each call
 * rather than cached, and any other parent yields no children. Listeners are kept in a Vector
 * without duplicates, and the fire methods pass a caller-built event to each of them. Nothing in
 * this class fires on its own, so callers that change the target list or call refreshModel must
 * fire the matching event for the tree to update.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.build.BuildConfiguration;
import com.zerog.ia.designer.build.BuildTarget;
import com.zerog.ia.installer.Installer;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

public class BuildTargetUITreeModel extends BuildTargetUIAbstractTreeModel
{
    /**
     * Both references are replaced together by refreshModel; getRoot returns buildConfiguration,
     * so it decides what the tree shows.
     */
    private Installer installer;
    private BuildConfiguration buildConfiguration;
    private Vector listeners;
    
    public BuildTargetUITreeModel(final Installer installer, final BuildConfiguration buildConfiguration) {
        this.listeners = new Vector();
        this.installer = installer;
        this.buildConfiguration = buildConfiguration;
    }
    
    /**
     * Swaps root and installer without notifying anyone; the tree only sees the new root after a
     * structure-changed event is fired.
     */
    public void refreshModel(final BuildConfiguration buildConfiguration, final Installer installer) {
        this.buildConfiguration = buildConfiguration;
        this.installer = installer;
    }
    
    public Installer getInstaller() {
        return this.installer;
    }
    
    public Object getChild(final Object parent, final int index) {
        if (!(parent instanceof BuildConfiguration)) {
            return null;
        }
        // The index goes straight to the target list, and the cast assumes every element in that
        // list is a BuildTarget.
        return (BuildTarget)((BuildConfiguration)parent).getBuildTargets().get(index);
    }
    
    public int getChildCount(final Object parent) {
        if (!(parent instanceof BuildConfiguration)) {
            // Returns -1 rather than 0 for a non-configuration parent; isLeaf reports targets as
            // leaves, so a JTree does not normally ask for their children.
            return -1;
        }
        return ((BuildConfiguration)parent).getBuildTargets().size();
    }
    
    public int getIndexOfChild(final Object parent, final Object child) {
        if (!(parent instanceof BuildConfiguration) || !(child instanceof BuildTarget)) {
            return -1;
        }
        // indexOf compares with equals and yields -1 when the target is not in this
        // configuration's list.
        return ((BuildConfiguration)parent).getBuildTargets().indexOf((BuildTarget)child);
    }
    
    public Object getRoot() {
        return this.buildConfiguration;
    }
    
    public boolean isLeaf(final Object node) {
        if (node instanceof BuildConfiguration) {
            return false;
        }
        // A configuration is never a leaf, even with no targets; a target always is; any other
        // value, including null, is not.
        return node instanceof BuildTarget;
    }
    
    /**
     * Edited values are ignored here; the model has no node value to update.
     */
    public void valueForPathChanged(final TreePath treePath, final Object newValue) {
    }
    
    public BuildConfiguration getBuildConfiguration() {
        return this.buildConfiguration;
    }
    
    public void addTreeModelListener(final TreeModelListener treeModelListener) {
        // Null and already-registered listeners are skipped, so a listener added twice still gets
        // each event once and a single remove drops it.
        if (treeModelListener != null && !this.listeners.contains(treeModelListener)) {
            this.listeners.addElement(treeModelListener);
        }
    }
    
    public void removeTreeModelListener(final TreeModelListener treeModelListener) {
        if (treeModelListener != null) {
            this.listeners.removeElement(treeModelListener);
        }
    }
    
    /**
     * Walks the listeners in the order they were added and hands each the same event object.
     */
    public void fireTreeNodesChanged(final TreeModelEvent treeModelEvent) {
        final Enumeration<TreeModelListener> elements = (Enumeration<TreeModelListener>)this.listeners.elements();
        while (elements.hasMoreElements()) {
            elements.nextElement().treeNodesChanged(treeModelEvent);
        }
    }
    
    public void fireTreeNodesInserted(final TreeModelEvent treeModelEvent) {
        final Enumeration<TreeModelListener> elements = (Enumeration<TreeModelListener>)this.listeners.elements();
        while (elements.hasMoreElements()) {
            elements.nextElement().treeNodesInserted(treeModelEvent);
        }
    }
    
    public void fireTreeNodesRemoved(final TreeModelEvent treeModelEvent) {
        final Enumeration<TreeModelListener> elements = (Enumeration<TreeModelListener>)this.listeners.elements();
        while (elements.hasMoreElements()) {
            elements.nextElement().treeNodesRemoved(treeModelEvent);
        }
    }
    
    public void fireTreeStructureChanged(final TreeModelEvent treeModelEvent) {
        final Enumeration<TreeModelListener> elements = (Enumeration<TreeModelListener>)this.listeners.elements();
        while (elements.hasMoreElements()) {
            elements.nextElement().treeStructureChanged(treeModelEvent);
        }
    }
}
