package com.sun.java.swing.plaf.mac;

import javax.swing.JSplitPane;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Divider used for MAC Splitpane
 *
 */
public class MacSplitPaneDivider extends BasicSplitPaneDivider 
{
    /** This property represents the minimum divider size */
    public static final int minimumSize = 6;
    /**
     * The default matches the minimum, so a new divider starts at the smallest allowed size.
     */
    public static final int defaultDividerSize = 6;

    public MacSplitPaneDivider(BasicSplitPaneUI ui) {
	super(ui);
	setDividerSize(defaultDividerSize);
    }


    /** The colors to use */
    protected Color highlightColor = UIManager.getColor("SplitPane.highlight");
    /**
     * Read once, when the divider is built.
     */
    protected Color shadowColor = UIManager.getColor("SplitPane.shadow");

    /**
     * Sets the size of the divider to the supplied size. If the size
     * is less than the minimum divider size, then the size is set
     * to the minimum divider size.
     */
    public void setDividerSize(int size) {
	// Smaller sizes are raised to minimumSize, e.g. 3 becomes 6.
	if(size < minimumSize) {
	    setDividerSize(minimumSize);
	    return;
	}
	super.setDividerSize(size);
    }

    public void paint(Graphics g) {
	getBackground();
	Dimension size = getSize();
	g.setColor(getBackground());
	g.fillRect(0, 0, size.width - 1, size.height - 1);
	// In a horizontal split the divider is a vertical bar, so its edge lines run top to bottom.
	if(getBasicSplitPaneUI().getOrientation() == JSplitPane.HORIZONTAL_SPLIT) {

	    g.setColor( Color.black); 
	    g.drawLine(0, 0, 0, size.height-1);

	    g.setColor(highlightColor);
	    g.drawLine(1, 0, 1, size.height-1);

	    g.setColor(shadowColor);
	    g.drawLine(size.width-1, 0, size.width-1, size.height-1);

	} else {

       	    g.setColor(Color.black);
	    g.drawLine(0, 0, size.width-1, 0);

	    g.setColor(highlightColor);
	    g.drawLine(0, 1, size.width-1, 1);

	    g.setColor(shadowColor);
	    g.drawLine(0, size.height-1, size.width-1, size.height-1);
	}
	// Called last so the superclass drawing lands on top of the edge lines.
	super.paint(g);
    }
	
    public Dimension getMinimumSize()  { return getPreferredSize(); }

}
