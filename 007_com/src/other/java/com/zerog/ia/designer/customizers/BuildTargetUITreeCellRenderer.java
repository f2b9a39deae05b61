/*
 * Draws tree rows: a build target as an HTML label of its description, the configuration root as
 * the bold header, and any other node with the default label. The superclass is always called
 * first, so its label state is set even when its component is then replaced.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.build.BuildConfiguration;
import com.zerog.ia.designer.build.BuildTarget;
import com.zerog.util.IAResourceBundle;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import unnamed.DesignerFonts;
import unnamed.HtmlLabel;

public class BuildTargetUITreeCellRenderer extends DefaultTreeCellRenderer
{

    public String headerHtml;

    public BuildTargetUITreeCellRenderer()
    {
        headerHtml = new String("<html><body><b>" + IAResourceBundle.getValue("Designer.Customizer.BuildTargetUITree.buildTargets.customizeBuildTargets") + "</b>&nbsp;" + "<u><i>" + IAResourceBundle.getValue("Designer.Customizer.BuildTargetUITree.buildTargets.collapseAll") + "</i></u>" + "</body>" + "</html>");
    }

    public Component getTreeCellRendererComponent(JTree jtree, Object obj, boolean flag, boolean flag1, boolean flag2, int i, boolean flag3)
    {
        Component component = super.getTreeCellRendererComponent(jtree, obj, flag, flag1, flag2, i, flag3);
        if(obj instanceof BuildTarget)
        {
            BuildTarget buildtarget = (BuildTarget)obj;
            JComponent targetLabel = new HtmlLabel(buildtarget.getHtmlDescription());
            // Transparent, so the tree's row stripes show through.
            targetLabel.setOpaque(false);
            return targetLabel;
        }
        if(obj instanceof BuildConfiguration)
        {
            HtmlLabel headerLabel = new HtmlLabel(headerHtml);
            headerLabel.setFont(DesignerFonts.headerFont);
            return headerLabel;
        } else
        {
            return component;
        }
    }

    /**
     * Applies only when the default label is returned, for nodes other than targets and the
     * configuration: the width is fixed at 1800 pixels and the height comes from the superclass.
     */
    public Dimension getPreferredSize()
    {
        Dimension dimension = super.getPreferredSize();
        dimension.setSize(1800D, dimension.getHeight());
        return dimension;
    }
}
