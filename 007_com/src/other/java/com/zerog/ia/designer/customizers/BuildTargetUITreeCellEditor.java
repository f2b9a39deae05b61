/*
 * Edits tree cells in place. A build target gets a new BuildTargetPanel filled from the model's
 * configuration, the configuration root gets the same HTML header the renderer draws, and any
 * other node gets no editor. isCellEditable widens the default rule so that a selected target or
 * configuration row is always editable.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.build.BuildConfiguration;
import com.zerog.ia.designer.build.BuildTarget;
import com.zerog.util.IAResourceBundle;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;

import unnamed.DesignerFonts;
import unnamed.HtmlLabel;

public class BuildTargetUITreeCellEditor extends DefaultTreeCellEditor
{

    /**
     * Built once from two resource strings, a bold title and underlined italic text, matching the
     * renderer's header.
     */
    public String headerHtml;

    public BuildTargetUITreeCellEditor(JTree jtree, DefaultTreeCellRenderer defaulttreecellrenderer)
    {
        super(jtree, defaulttreecellrenderer);
        headerHtml = new String("<html><body><b>" + IAResourceBundle.getValue("Designer.Customizer.BuildTargetUITree.buildTargets.customizeBuildTargets") + "</b>&nbsp;" + "<u><i>" + IAResourceBundle.getValue("Designer.Customizer.BuildTargetUITree.buildTargets.collapseAll") + "</i></u>" + "</body>" + "</html>");
    }

    public Component getTreeCellEditorComponent(JTree jtree, Object obj, boolean flag, boolean flag1, boolean flag2, int i)
    {
        if(obj instanceof BuildTarget)
        {
            BuildTarget buildtarget = (BuildTarget)obj;
            BuildTargetUITreeModel buildtargetuitreemodel = (BuildTargetUITreeModel)jtree.getModel();
            // A new panel is made and filled for each edit. The tree's model must be a
            // BuildTargetUITreeModel, or the cast fails.
            BuildTargetPanel buildtargetpanel = new BuildTargetPanel(buildtargetuitreemodel.getConfiguration(), buildtarget, jtree);
            buildtargetpanel.populateFields();
            return buildtargetpanel;
        }
        if(obj instanceof BuildConfiguration)
        {
            HtmlLabel label = new HtmlLabel(headerHtml);
            label.setFont(DesignerFonts.headerFont);
            return label;
        } else
        {
            return null;
        }
    }

    public boolean isCellEditable(EventObject eventobject)
    {
        // When the default rule refuses, for example on a single click, editing is still allowed
        // if the last selected node is a target or the configuration. The event itself is not
        // checked again.
        boolean flag = super.isCellEditable(eventobject);
        if(!flag)
        {
            Object obj = tree.getLastSelectedPathComponent();
            if(obj != null && ((obj instanceof BuildTarget) || (obj instanceof BuildConfiguration)))
            {
                flag = true;
                return flag;
            }
        }
        return flag;
    }
}
