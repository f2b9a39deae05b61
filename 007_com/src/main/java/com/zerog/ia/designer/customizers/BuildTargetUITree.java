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

/**
 * Tree of one build configuration and its targets. It paints alternating row stripes and refreshes
 * its whole UI on any model event.
 */
public class BuildTargetUITree extends JTree
    implements TreeModelListener
{

    public Color stripeColors[];

    private boolean opaque;

    public BuildTargetUITree(BuildTargetUITreeModel buildtargetuitreemodel)
    {
        super(buildtargetuitreemodel);
        stripeColors = new Color[2];
        opaque = false;
        buildtargetuitreemodel.addTreeModelListener(this);
        BuildTargetUITreeCellRenderer buildtargetuitreecellrenderer = new BuildTargetUITreeCellRenderer();
        setCellEditor(new BuildTargetUITreeCellEditor(this, buildtargetuitreecellrenderer));
        setCellRenderer(buildtargetuitreecellrenderer);
        // Row height 0 makes each row take its height from the renderer.
        setRowHeight(0);
        setEditable(true);
        addTreeSelectionListener(new MyTreeSelectionListener(this));
    }

    // paints alternating row stripes behind the tree rows
    public void paintComponent(Graphics g)
    {
        // Stripes are painted only when opaque. The tree then turns non-opaque so the superclass
        // draws rows over the stripes, and is made opaque again at the end.
        opaque = isOpaque();
        if(!opaque)
        {
            super.paintComponent(g);
            return;
        }
        try
        {
            int i;
            int firstRow = 0;
            computeStripeColors();
            Insets insets = getInsets();
            int j = (getWidth() - insets.left) - insets.right;
            int k = (getHeight() - insets.top) - insets.bottom;
            int l = insets.left;
            int i1 = insets.top;
            int j1 = getRowHeight();
            if(j1 > 0)
            {
                i = k / j1;
            } else
            {
                // variable row heights: stripe each existing row with its own height
                int rowCount = getRowCount();
                // 17 is the stripe height used below the rows when there are none. Otherwise the
                // last row's height carries on.
                j1 = 17;
                for(int k1 = 0; k1 < rowCount; k1++)
                {
                    j1 = getRowBounds(k1).height;
                    g.setColor(stripeColors[k1 & 1]);
                    g.fillRect(l, i1, j, j1);
                    i1 += j1;
                }

                // Example: 3 rows ending at y 60, client height 200, top inset 0, last row 20 high
                // gives 3 + 140 / 20 = 10 stripes in all.
                i = rowCount + ((insets.top + k) - i1) / j1;
                firstRow = rowCount;
            }
            for(int k1 = firstRow; k1 < i; k1++)
            {
                g.setColor(stripeColors[k1 & 1]);
                g.fillRect(l, i1, j, j1);
                i1 += j1;
            }

            // Space left under the last full stripe gets one partial stripe in the next color.
            k -= i1 - insets.top;
            if(k > 0)
            {
                g.setColor(stripeColors[i & 1]);
                g.fillRect(l, i1, j, k);
            }
            setOpaque(false);
            super.paintComponent(g);
        }
        catch(NullPointerException nullpointerexception) { }
        setOpaque(true);
    }

    /**
     * Even rows use the background. Odd rows take the selection hue when it has saturation and
     * brightness. Their saturation is 90% background and 10% selection, and brightness moves 0.05
     * toward the middle (white at 1.0 gives 0.95).
     */
    private void computeStripeColors()
    {
        stripeColors[0] = getBackground();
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
            float af[] = Color.RGBtoHSB(stripeColors[0].getRed(), stripeColors[0].getGreen(), stripeColors[0].getBlue(), null);
            float af1[] = Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), null);
            float f = af[0];
            if(af1[1] != 0.0F && af1[2] != 0.0F)
                f = af1[0];
            float f1 = 0.9F * af[1] + 0.1F * af1[1];
            float f2 = af[2];
            if(f2 < 0.5F)
                f2 += 0.05F;
            else
                f2 -= 0.05F;
            stripeColors[1] = Color.getHSBColor(f, f1, f2);
        }
    }

    public void treeNodesChanged(TreeModelEvent treemodelevent)
    {
        updateUI();
    }

    public void treeNodesInserted(TreeModelEvent treemodelevent)
    {
        updateUI();
    }

    public void treeNodesRemoved(TreeModelEvent treemodelevent)
    {
        updateUI();
    }

    public void treeStructureChanged(TreeModelEvent treemodelevent)
    {
        updateUI();
    }

    /**
     * Selecting the configuration node expands the root row so its targets show.
     */
    class MyTreeSelectionListener
        implements TreeSelectionListener
    {

        public JTree tree;
        private final BuildTargetUITree owner;

        public void valueChanged(TreeSelectionEvent treeselectionevent)
        {
            TreePath treepath = treeselectionevent.getPath();
            if(treepath != null && tree != null)
            {
                Object obj = treepath.getLastPathComponent();
                if(obj != null && (obj instanceof BuildConfiguration) && !tree.isExpanded(0))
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
