/*
 * Shows a build configuration and its targets as a tree whose rows are drawn as HTML labels and
 * edited in place, with alternating stripes painted behind the rows. The tree registers itself as
 * a listener on its model and calls updateUI on each model event. A row height of 0 lets rows
 * differ in height, which sends paintComponent down its per-row striping path. Selecting the
 * configuration root expands it when it is collapsed.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.build.BuildConfiguration;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.SystemColor;

import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public class BuildTargetUITree extends JTree
    implements TreeModelListener
{

    /**
     * Holds the background at index 0 and a shade of it at index 1, picked for each row by the low
     * bit of the row number. Both are recomputed before each opaque paint.
     */
    public Color stripeColors[];

    private boolean opaque;

    public BuildTargetUITree(BuildTargetUITreeModel model)
    {
        super(model);
        stripeColors = new Color[2];
        opaque = false;
        model.addTreeModelListener(this);
        BuildTargetUITreeCellRenderer renderer = new BuildTargetUITreeCellRenderer();
        setCellEditor(new BuildTargetUITreeCellEditor(this, renderer));
        setCellRenderer(renderer);
        // Zero makes each row take the height of its renderer component.
        setRowHeight(0);
        setEditable(true);
        addTreeSelectionListener(new MyTreeSelectionListener(this));
    }

    // paints alternating row stripes behind the tree rows
    public void paintComponent(Graphics g)
    {
        // A transparent tree gets the default painting, with no stripes.
        opaque = isOpaque();
        if(!opaque)
        {
            super.paintComponent(g);
            return;
        }
        try
        {
            int stripeCount;
            int firstRow = 0;
            computeStripeColors();
            Insets insets = getInsets();
            int width = (getWidth() - insets.left) - insets.right;
            int height = (getHeight() - insets.top) - insets.bottom;
            int x = insets.left;
            int y = insets.top;
            int rowHeight = getRowHeight();
            if(rowHeight > 0)
            {
                stripeCount = height / rowHeight;
            } else
            {
                // variable row heights: stripe each existing row with its own height
                int rowCount = getRowCount();
                rowHeight = 17;
                for(int row = 0; row < rowCount; row++)
                {
                    rowHeight = getRowBounds(row).height;
                    g.setColor(stripeColors[row & 1]);
                    g.fillRect(x, y, width, rowHeight);
                    y += rowHeight;
                }

                // The rest of the area is filled with stripes the height of the last row, or 17
                // when there are no rows. With a height of 100 and three 20-pixel rows, y ends 60
                // below the top, so stripeCount is 3 + 40/20 = 5 and rows 3 and 4 are filled.
                stripeCount = rowCount + ((insets.top + height) - y) / rowHeight;
                firstRow = rowCount;
            }
            for(int row = firstRow; row < stripeCount; row++)
            {
                g.setColor(stripeColors[row & 1]);
                g.fillRect(x, y, width, rowHeight);
                y += rowHeight;
            }

            // A leftover strip shorter than a row takes the next color in the sequence.
            height -= y - insets.top;
            if(height > 0)
            {
                g.setColor(stripeColors[stripeCount & 1]);
                g.fillRect(x, y, width, height);
            }
            // Turned off so the superclass does not paint its background over the stripes; it is
            // turned back on after the catch.
            setOpaque(false);
            super.paintComponent(g);
        }
        catch(NullPointerException e) { }
        setOpaque(true);
    }

    /**
     * Shifts the background toward the selection color. The hue comes from the selection color
     * when it has saturation and brightness, saturation is mixed 90 to 10, and brightness moves
     * 0.05 toward the middle. A white background with a selection of saturation 0.6 gives the
     * selection's hue, saturation 0.06 and brightness 0.95.
     */
    private void computeStripeColors()
    {
        stripeColors[0] = getBackground();
        // A null background makes both stripes white.
        if(stripeColors[0] == null)
        {
            stripeColors[1] = stripeColors[0] = Color.white;
            return;
        }
        Color color = UIManager.getColor("Tree.selectionBackground");
        if(color == null)
            color = SystemColor.textHighlight;
        if(color == null)
        {
            stripeColors[1] = stripeColors[0];
        } else
        {
            float backgroundHsb[] = Color.RGBtoHSB(stripeColors[0].getRed(), stripeColors[0].getGreen(), stripeColors[0].getBlue(), null);
            float selectionHsb[] = Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), null);
            float hue = backgroundHsb[0];
            if(selectionHsb[1] != 0.0F && selectionHsb[2] != 0.0F)
                hue = selectionHsb[0];
            float saturation = 0.9F * backgroundHsb[1] + 0.1F * selectionHsb[1];
            float brightness = backgroundHsb[2];
            if(brightness < 0.5F)
                brightness += 0.05F;
            else
                brightness -= 0.05F;
            stripeColors[1] = Color.getHSBColor(hue, saturation, brightness);
        }
    }

    public void treeNodesChanged(TreeModelEvent event)
    {
        // Every model event reinstalls the tree's UI delegate.
        updateUI();
    }

    public void treeNodesInserted(TreeModelEvent event)
    {
        updateUI();
    }

    public void treeNodesRemoved(TreeModelEvent event)
    {
        updateUI();
    }

    public void treeStructureChanged(TreeModelEvent event)
    {
        updateUI();
    }

    class MyTreeSelectionListener
        implements TreeSelectionListener
    {

        public JTree tree;
        private final BuildTargetUITree owner;

        public void valueChanged(TreeSelectionEvent event)
        {
            TreePath path = event.getPath();
            if(path != null && tree != null)
            {
                Object node = path.getLastPathComponent();
                // Row 0 is expanded only when the newly selected node is the configuration.
                if(node != null && (node instanceof BuildConfiguration) && !tree.isExpanded(0))
                    tree.expandRow(0);
            }
        }

        public MyTreeSelectionListener(JTree jtree)
        {
            owner = BuildTargetUITree.this;
            tree = null;
            tree = jtree;
        }
    }

}
