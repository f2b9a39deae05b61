/*
 * Serves a build configuration to a JTree as a two-level model. The configuration is the root, and
 * its build target vector gives the children, read fresh on each call so changes to the vector
 * show at the next query. The installer is kept alongside for callers. update replaces both
 * without notifying the stored listeners.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.build.BuildConfiguration;
import com.zerog.ia.designer.build.BuildTarget;
import com.zerog.ia.installer.Installer;

import java.util.Vector;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

public class BuildTargetUITreeModel extends BuildTargetUIAbstractTreeModel
{

    private Installer installer;

    private BuildConfiguration configuration;

    /**
     * Registered listeners, never null and without duplicates.
     */
    private Vector listeners;

    public BuildTargetUITreeModel(Installer installer, BuildConfiguration buildconfiguration)
    {
        listeners = new Vector();
        this.installer = installer;
        configuration = buildconfiguration;
    }

    public void update(BuildConfiguration buildconfiguration, Installer installer)
    {
        configuration = buildconfiguration;
        this.installer = installer;
    }

    public Installer getInstaller()
    {
        return installer;
    }

    public Object getChild(Object obj, int i)
    {
        if(obj instanceof BuildConfiguration)
            return (BuildTarget)((BuildConfiguration)obj).getBuildTargets().get(i);
        else
            return null;
    }

    public int getChildCount(Object obj)
    {
        // Returns -1 for any node other than a configuration.
        if(obj instanceof BuildConfiguration)
            return ((BuildConfiguration)obj).getBuildTargets().size();
        else
            return -1;
    }

    public int getIndexOfChild(Object obj, Object obj1)
    {
        if((obj instanceof BuildConfiguration) && (obj1 instanceof BuildTarget))
        {
            BuildConfiguration buildconfiguration = (BuildConfiguration)obj;
            BuildTarget buildtarget = (BuildTarget)obj1;
            return buildconfiguration.getBuildTargets().indexOf(buildtarget);
        } else
        {
            return -1;
        }
    }

    public Object getRoot()
    {
        return configuration;
    }

    public boolean isLeaf(Object obj)
    {
        // Targets are leaves and the configuration is not; any other object also reports as not a
        // leaf.
        if(obj instanceof BuildConfiguration)
            return false;
        return !(obj instanceof BuildTarget) ? false : true;
    }

    /**
     * Edited values are ignored, so tree editing never changes the model.
     */
    public void valueForPathChanged(TreePath treepath, Object obj)
    {
    }

    public BuildConfiguration getConfiguration()
    {
        return configuration;
    }

    public void addTreeModelListener(TreeModelListener treemodellistener)
    {
        if(treemodellistener != null && !listeners.contains(treemodellistener))
            listeners.addElement(treemodellistener);
    }

    public void removeTreeModelListener(TreeModelListener treemodellistener)
    {
        if(treemodellistener != null)
            listeners.removeElement(treemodellistener);
    }
}
