package com.zerog.ia.designer.util;

import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.util.ZGImageFlip;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Vector;

/**
 * Header of fixed 55 px height above a tree. It draws a tabbed title with a bevelled border. For
 * the action, billboard and bundle types it also holds a HeaderTree at the right.
 */
public class TreeHeader extends Panel implements ComponentListener {
    
    private TaskCustomizer parent;
    private int type;
    private HeaderTree ht;
    /**
     * Left edge and top of the HeaderTree. componentResized keeps its right edge 5 px inside the
     * panel.
     */
    private final int htX = 345;
    private final int htY = 3;

    private Image offScreen;

    private String titleStr;
    private String hierarchyStr;
    private String columnsLblStr;
    
    //constants for types 
    //representing instancaes of the HeaderTree used
    public static final int INSTALLSETS = 0;
    public static final int BUNDLES = 1;
    public static final int ACTIONS = 2;
    public static final int BILLBOARDS = 3;
    public static final int STEPS = 4;
    
    public TreeHeader(TaskCustomizer parent, int whichType, String titleStr, String hierarchyStr) {
	
	// There is no layout manager, so only componentResized places ht.
	setLayout(null);
	// parent must be a Component. Only its width is used; the height is always the fixed 55.
	setSize( ((Component)parent).getSize().width, 55);
	setBackground(Color.white);
	setFont(new Font("SansSerif", Font.BOLD | Font.ITALIC, 12));

	this.parent = parent;
	type = whichType;
	this.titleStr = titleStr;
	this.hierarchyStr = hierarchyStr;	
	addComponentListener(this);
	createUI();
    }

    public TreeHeader(TaskCustomizer parent, int whichType, String titleStr, String hierarchyStr, String columnsLblStr) {
	this ( parent, whichType, titleStr, hierarchyStr );
	// This is set after createUI, so only painting uses it. When it is set, ht must exist (a tree
	// type), because drawStrings reads its location.
	this.columnsLblStr = columnsLblStr;	
    }

    public void setup() {

	Vector installBundles = null;

	//select which tree's data to put in our HeaderTree
	switch( type ) {

	    case INSTALLSETS : break;
	    // parent is a TaskCustomizer here. BUNDLES shows installSets, while ACTIONS and BILLBOARDS
	    // show installBundles. Other types get no provider.
	    case BUNDLES : installBundles = parent.getInstaller().installSets; break;
	    case ACTIONS : //FALLTHROUGH
	    case BILLBOARDS : installBundles = parent.getInstaller().installBundles; break; 
	    case STEPS : break;
	}
	
	//if an InstallPiece tree's data is being used then set the HeaderTree's provider
	if ( installBundles != null  ) {
	    ht.setProvider(new InstallPieceProvider( installBundles ));
	}
    }

    //create the appropriate tree based on type
    private void createUI() {
	
	switch( type ) {

	    case INSTALLSETS : break;
	    case ACTIONS : //FALLTHROUGH
	    case BILLBOARDS :
	    case BUNDLES : 
		// Only these three types get a tree. For INSTALLSETS and STEPS ht stays null, and
		// getHeaderTree returns null.
		ht = new HeaderTree();
		ht.setFont(new Font("SansSerif", Font.PLAIN, 10));
		ht.setLineHeight(25);
		// Sizes the tree before it is added. The event argument is not used.
		componentResized( null );
		add(ht);
		break;

	    case STEPS :  break;
	}
    }

    public HeaderTree getHeaderTree() { return ht; }
	
    //save some cycles
    public void update(Graphics g) {
	// Skips AWT's clear-before-paint. paint covers the background itself through fillBackground,
	// which avoids flicker.
	paint(g);
    }


    /*
     *  paint method
     */

    public void paint(Graphics g) {

	int pad = 10;
	int ypos = 15;
	int xpos = pad;
	int width = getFontMetrics(getFont()).stringWidth(titleStr);
	int yHTStrInset = 20;
	int yHTLStrInset = 4;
	int yHTOffset = 25;
	int parentWidth = getSize().width;
	int parentHeight = getSize().height;

	fillBackground( g, width, xpos, yHTOffset );
	g.drawString (titleStr, xpos, ypos);

	/*
	 * paint outer border
	 */

	//left sides vertical line
	g.drawLine( 0, yHTOffset, 0, parentHeight );
	g.drawLine( 1, yHTOffset, 1, parentHeight );
		    		
	//horizontal line to HeaderTree label
	drawCorner( g, 0, yHTOffset, 2, yHTOffset - 3 );
	// The title tab reaches title width + pad + 21. An 80 px title puts its right edge at x 111.
	g.drawLine( 3, yHTOffset - 3, width + xpos + yHTStrInset + 1, yHTOffset - 3);
	g.drawLine( 3, yHTOffset - 2, width + xpos + yHTStrInset + 1, yHTOffset - 2);

	//bottom right corner of HT label
	drawCorner( g, width + xpos + yHTStrInset + 4, yHTOffset - 5, width + xpos + yHTStrInset, yHTOffset - 2);		

	//gray left side of top-right beveled corner
	g.drawLine( width + xpos + yHTStrInset + 3, yHTLStrInset, width + xpos + yHTStrInset + 3, yHTStrInset);

	//second line of left side of top-right gray beveled corner
	g.drawLine( width + xpos + yHTStrInset + 4, yHTLStrInset, width + xpos + yHTStrInset + 4, yHTStrInset);

	//white right side of top-right gray beveled corner
	g.setColor( getBackground() );
	g.drawLine( width + xpos + yHTStrInset + 5, yHTLStrInset, width + xpos + yHTStrInset + 5, yHTStrInset);	    		
	    
	//back to black for the outer top lines
	g.setColor( Color.black );
	    
	//right corner of top-right gray beveled corner
	drawCorner( g, width + xpos + yHTStrInset + 3, yHTLStrInset, width + xpos + yHTStrInset + 3 + 3, 1);
		   
	//top line of top right arc
	g.drawLine( width + xpos + yHTStrInset + 3 + 3, 1, parentWidth - 5 + 1, 1);
	    
	//bottom line of top right arc
	g.drawLine( width + xpos + yHTStrInset + 3 + 3, 2, parentWidth - 5 + 1, 2);

	//right vertical line of outer box
	g.drawLine( parentWidth - 1, yHTLStrInset, parentWidth - 1, parentHeight );
	g.drawLine( parentWidth - 2, yHTLStrInset, parentWidth - 2, parentHeight );

	//corner where top horizontal line turns 90 degrees
	drawCorner( g, parentWidth - 4, 1, parentWidth - 1, yHTLStrInset);

	//bottom line of HT area
	g.drawLine(0, parentHeight, parentWidth, parentHeight);
	g.drawLine(1, parentHeight - 1, parentWidth - 1, parentHeight - 1);

	g.setColor( new Color( 57, 148, 197) );

	//gray vertical line at right side of right arc
	g.drawLine( parentWidth - 1, 2, parentWidth - 1, 3);

	//reset color to black foe the rest
	g.setColor(Color.black);
	  
	//draw the hierarchy string and the column label
	drawStrings( g, parentHeight );
	    
	//paint the flipped column label image
	if ( offScreen != null )
	    g.drawImage ( offScreen, htX, parentHeight - offScreen.getHeight(this) - 5, this);
	    
	super.paint(g);
    }


    /*
     *  draw any of the four corners of a panel, which is any two connecting lines joined together 
     */
	    
    private void drawCorner( Graphics g, int x1, int y1, int cx, int cy) {

	// Fills a 2x2 square where two border lines meet. The corner is chosen by the direction from
	// (x1, y1) to (cx, cy). If x or y are equal, nothing is drawn.
	if ( x1 < cx && y1 > cy)		//bottom left corner
	    g.fillRect(x1 + 1, y1 - 2, 2, 2);
	else if ( x1 < cx && y1 < cy )
	    g.fillRect(x1 + 1, y1 + 1, 2, 2);	//top left corner
	else if ( x1 > cx && y1 < cy)
	    g.fillRect(x1 - 2, y1 + 1, 2, 2);	//top right corner
	else if ( x1 > cx && y1 > cy)
	    g.fillRect(x1 - 2, y1 - 1, 2, 2);	//bottom right corner
    }

    /*
     *  string drawing function
     */

    private void drawStrings( Graphics g, int parentHeight) {

	int y1 = 0;
	int yStrOffset = 20;

	g.drawString(hierarchyStr, 10, parentHeight - 5 );

	if ( type == INSTALLSETS || type == STEPS ) {

		String dstr;

		if ( type == INSTALLSETS )
		    dstr = "Default";
		else
		    dstr = "Enabled";

		// The rotated label is built once, on the first paint, and then reused. paint draws it at
		// htX, 5 px above the bottom.
		if ( offScreen == null ) {

		    Font ft = new Font ("SansSerif", Font.PLAIN, 10);	    	   
		    Image labelImage = createImage( getFontMetrics(ft).stringWidth(dstr) + 1, 10 );
		    Graphics gr = labelImage.getGraphics();

		    gr.setFont( ft );
		    gr.drawString ( dstr, 0, 10 );

		    offScreen = ZGImageFlip.flip ( labelImage, this);
		}
	}

	if ( columnsLblStr != null ) {

	    int widthColumns = getFontMetrics(getFont()).stringWidth(columnsLblStr);
	    
	    // Right-aligned so that it ends 10 px left of the tree.
	    g.drawString(columnsLblStr, ( ht.getLocation().x - widthColumns - 10 ) , parentHeight - 5 );
	    g.setColor( Color.black );

	    // Small filled arrowhead pointing right, 5 wide and 6 tall. With height 55 its points sit
	    // at y 42, 48 and 45.
	    int[] xPoly = { ht.getLocation().x - 8, ht.getLocation().x - 8, ht.getLocation().x - 8 + 5 };
	    int[] yPoly = { parentHeight - 8 - 5, parentHeight - 8 - 5 + 6, parentHeight - 8 - 5 + 3 }; 

	    g.drawPolygon( xPoly, yPoly, 3 );
	    g.fillPolygon( xPoly, yPoly, 3 );

	}

    }
     
     /*
      *  fill in the background for the outer bordered region
      */ 

    private void fillBackground( Graphics g, int tlWidth, int tlX, int tlY) {

	int parentWidth = getSize().width;
	g.setColor(((Component) parent).getBackground());		

	//rectagular fill for top label
	g.fillRect(0, 0, tlX + tlWidth + 20 + 3, 22 );	
	    
	//translucent fill for top label left side where border bevels 
	//and left side line of setup tree region
	g.drawLine( tlX + tlWidth + 20 + 3, 0, getSize().width, 0);

	g.drawLine( 0, tlY - 3, 0, tlY - 3);
	g.drawLine( 1, tlY - 3, 1, tlY - 3);
	g.drawLine( 2, tlY - 3, 2, tlY - 3);
	g.drawLine( 0, tlY - 2, 0, tlY - 2);
	g.drawLine( 0, tlY - 1, 0, tlY - 1);

	//top right corner 
	g.drawLine( tlWidth + tlX + 20 + 3, 3, tlWidth + tlX + 20 + 3, 3 );
	g.drawLine( tlWidth + tlX + 20 + 3, 2, tlWidth + tlX + 20 + 3, 2 );
	g.drawLine( tlWidth + tlX + 20 + 3, 1, tlWidth + tlX + 20 + 3, 1 );
	g.drawLine( tlWidth + tlX + 20 + 3 + 1, 1, tlWidth + tlX + 20 + 3 + 1, 1 );
	g.drawLine( tlWidth + tlX + 20 + 3 + 2, 1, tlWidth + tlX + 20 + 3 + 2, 1 );

	//right side
	
	g.drawLine( parentWidth - 3, 1, parentWidth - 3, 1 );
	g.drawLine( parentWidth - 2, 1, parentWidth - 2, 1 );
	g.drawLine( parentWidth - 1, 1, parentWidth - 1, 1 );

	g.drawLine( parentWidth - 1, 2, parentWidth - 1, 3 );

	//reset
	g.setColor(Color.black );
    }
     

    /*
     *  Some getsize methods
     */	
    public Dimension getSize() {
	// Height is fixed at 55 whatever the layout asks, and only the width follows setBounds. The
	// minimum, maximum and preferred sizes return the same value, so layouts cannot stretch it.
	return( new Dimension( super.getSize().width, 55 ) );
    }

    public Dimension getMinimumSize() {	
	return getSize();
    }

    public Dimension getMaximumSize() {	
	return getSize();
    }

    public Dimension getPreferredSize() {	
	return getSize();	
    }


    /*
     *  ComponentListener implementation
     */

    public void componentResized(ComponentEvent ce) {
	
	if ( ht != null ) {

	    // A 600 px width gives 600 - 345 - 5 = 250 px for the tree.
	    int delta = getSize().width - htX - 5;
	    
	    // If the panel is narrower than htX + 5, the tree's bounds stay unchanged.
	    if ( delta > 0 )
		ht.setBounds( htX, htY, delta, ht.getSize().height );

	}

    }
    
    public void componentMoved(ComponentEvent ce) {}
    public void componentShown(ComponentEvent ce) {}
    public void componentHidden(ComponentEvent ce) {}
}
