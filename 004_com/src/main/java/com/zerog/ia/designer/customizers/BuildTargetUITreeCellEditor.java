/*
 * Supplies the editing component for a tree whose root is a BuildConfiguration and whose children
 * are BuildTargets. When editing starts on a target row, that row becomes a BuildTargetPanel built
 * from the configuration held by the tree's model. The root row becomes a header label showing the
 * same HTML title the renderer draws. isCellEditable widens the base rule so that a selected
 * target or configuration can enter editing even when the default checks refuse it.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.build.BuildConfiguration;
import com.zerog.ia.designer.build.BuildTarget;
import com.zerog.ia.designer.gui.DesignerColorPalette;
import com.zerog.util.IAResourceBundle;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellEditor;

import unnamed.DesignerFonts;

public class BuildTargetUITreeCellEditor extends DefaultTreeCellEditor
{
    /**
     * HTML header text: the bold customize label, a non-breaking space, then the underlined italic
     * collapse label, both read from the resource bundle once per editor.
     */
    public String title;
    
    public BuildTargetUITreeCellEditor(JTree tree, DefaultTreeCellRenderer renderer) {
        super(tree, renderer);
        this.title = new String("<html>" + "<body>" + "<b>" + IAResourceBundle.getValue("Designer.Customizer.BuildTargetUITree.buildTargets.customizeBuildTargets") + "</b>" + "&nbsp;" + "<u>" + "<i>" + IAResourceBundle.getValue("Designer.Customizer.BuildTargetUITree.buildTargets.collapseAll") + "</i>" + "</u>" + "</body>" + "</html>");
    }
    
    public BuildTargetUITreeCellEditor(final JTree tree, final DefaultTreeCellRenderer defaultTreeCellRenderer, final TreeCellEditor treeCellEditor) {
        super(tree, defaultTreeCellRenderer, treeCellEditor);
        this.title = new String("<html>" + "<body>" + "<b>" + IAResourceBundle.getValue("Designer.Customizer.BuildTargetUITree.buildTargets.customizeBuildTargets") + "</b>" + "&nbsp;" + "<u>" + "<i>" + IAResourceBundle.getValue("Designer.Customizer.BuildTargetUITree.buildTargets.collapseAll") + "</i>" + "</u>" + "</body>" + "</html>");
    }
    
    @Override
    public Component getTreeCellEditorComponent(final JTree tree, final Object value, final boolean isSelected, final boolean expanded, final boolean leaf, final int row) {
        // Values that are neither a target nor a configuration get null back.
        Component treeCellEditorComponent = null;
        if (value instanceof BuildTarget) {
            // The cast assumes the tree's model is a BuildTargetUITreeModel, and any other model
            // throws ClassCastException. A fresh panel is built on every edit start, and
            // updateData fills it from the target.
            treeCellEditorComponent = new BuildTargetPanel(((BuildTargetUITreeModel)tree.getModel()).getBuildConfiguration(), (BuildTarget)value, tree);
            ((BuildTargetPanel)treeCellEditorComponent).updateData();
        }
        else if (value instanceof BuildConfiguration) {
            final JLabel label = new JLabel(this.title);
            // The dark theme takes both colour and font from the header palette; otherwise only
            // the title font is set and the label keeps its default foreground.
            if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
                label.setForeground(DesignerColorPalette.getHeaderOneFGColor());
                label.setFont(DesignerColorPalette.DESIGNER_DEFAULT_HEADER_FONT);
            }
            else {
                label.setFont(DesignerFonts.titleFont);
            }
            treeCellEditorComponent = label;
        }
        return treeCellEditorComponent;
    }
    
    @Override
    public boolean isCellEditable(final EventObject eventObject) {
        // When the default rules refuse, editing is still allowed if the tree's current selection
        // ends in a target or configuration; this looks at the selection, not at where the event
        // happened.
        boolean cellEditable = super.isCellEditable(eventObject);
        if (!cellEditable) {
            final Object lastSelectedPathComponent = this.tree.getLastSelectedPathComponent();
            if (lastSelectedPathComponent != null && (lastSelectedPathComponent instanceof BuildTarget || lastSelectedPathComponent instanceof BuildConfiguration)) {
                cellEditable = true;
            }
        }
        return cellEditable;
    }
}
