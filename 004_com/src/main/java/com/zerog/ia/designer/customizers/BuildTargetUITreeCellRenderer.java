/*
 * Draws the rows of the build target tree: each BuildTarget becomes a transparent label showing
 * its HTML description, and the root BuildConfiguration becomes the same bold-and-underlined
 * header the editor shows. Any other value keeps the default renderer component, which reports a
 * fixed wide preferred size.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.build.BuildConfiguration;
import com.zerog.ia.designer.build.BuildTarget;
import com.zerog.ia.designer.gui.DesignerColorPalette;
import com.zerog.util.IAResourceBundle;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import unnamed.DesignerFonts;
import unnamed.ThemedLabel;

public class BuildTargetUITreeCellRenderer extends DefaultTreeCellRenderer
{
    /**
     * Header HTML, built the same way as in the cell editor so rendered and edited root rows look
     * alike.
     */
    public String title;
    
    public BuildTargetUITreeCellRenderer() {
        this.title = new String("<html>" + "<body>" + "<b>" + IAResourceBundle.getValue("Designer.Customizer.BuildTargetUITree.buildTargets.customizeBuildTargets") + "</b>" + "&nbsp;" + "<u>" + "<i>" + IAResourceBundle.getValue("Designer.Customizer.BuildTargetUITree.buildTargets.collapseAll") + "</i>" + "</u>" + "</body>" + "</html>");
    }
    
    @Override
    public Component getTreeCellRendererComponent(final JTree tree, final Object value, final boolean selected, final boolean expanded, final boolean leaf, final int row, final boolean hasFocus) {
        // The super call runs for every row, but for targets and configurations its result is
        // replaced by a new label, so the default selection painting does not carry over to those
        // rows.
        Component component = super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        if (value instanceof BuildTarget) {
            final BuildTarget buildTarget = (BuildTarget)value;
            final ThemedLabel targetLabel = new ThemedLabel(buildTarget.getHtmlDescription());
            // Non-opaque so the tree's background shows through behind the description.
            targetLabel.setOpaque(false);
            component = targetLabel;
        }
        else if (value instanceof BuildConfiguration) {
            final ThemedLabel headerLabel = new ThemedLabel(this.title);
            if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
                headerLabel.setForeground(DesignerColorPalette.getHeaderOneFGColor());
                headerLabel.setFont(DesignerColorPalette.DESIGNER_DEFAULT_HEADER_FONT);
            }
            else {
                headerLabel.setFont(DesignerFonts.titleFont);
            }
            component = headerLabel;
        }
        return component;
    }
    
    @Override
    public Dimension getPreferredSize() {
        final Dimension preferredSize = super.getPreferredSize();
        // Width is fixed at 1800 and the default height is kept. This only affects rows that
        // return this renderer itself; the ThemedLabel rows report their own size.
        preferredSize.setSize(1800.0, preferredSize.getHeight());
        return preferredSize;
    }
}
