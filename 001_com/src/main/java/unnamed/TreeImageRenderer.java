/*
 * Draws a tree model as indented names joined by gray guide lines, then rotates the picture with
 * ImageRotator and keeps the result as a cached image. getImage renders only when the cache is
 * empty, and setModel and the size setters leave an existing cache in place. Rows are laid down an
 * unrotated surface whose sides are imageSize swapped.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;

public class TreeImageRenderer {

	public Component		
							
							component;
	public TreeNodeModel			
							
							model;
	/**
	 * Stays null while there is no model or createImage returns null, so the next getImage tries
	 * again.
	 */
	public Image			
							
							cachedImage;
	public int				
							/**
	 *  index of the next row to render
	 */
							rowIndex,
	
	/**
	 * renderer height for a node;
	 */
	rowHeight
		= -1,
	
	/**
	 * contains the difference in row height to the text baseline and the center of the row 
	 */
	ascent;
	public Font 
							font;
	/**
	 * Width and height of the rotated result.
	 */
	public Dimension		imageSize
							
							= new Dimension(200,50);
	
	public TreeImageRenderer(Component 	component)
	{
		this
			.component 		= component;
	}

	public void setModel(TreeNodeModel aTreeModel) {
		model 
		 = aTreeModel;
	}
	
	/**
	 * Returns Image rendered from the tree model
	 * @return Image
	 */
	public Image getImage(Component c)
	{
		if (cachedImage == null) {
			render(c); 
		}
		return cachedImage;
	}
	
	public synchronized void render(Component c)
	{
		if (model == null) return;
		cachedImage 
		  = null;
		// Width and height are swapped; for the default 200 by 50, rows stack down an image 50
		// wide and 200 tall, which after rotation is 200 wide and 50 tall.
		Image img = c.createImage(imageSize.height, imageSize.width);		
		if (img==null) return;
		rowIndex = 0;
		
		FontMetrics fontMetrics 
		 = Toolkit.getDefaultToolkit().getFontMetrics(getFont());

		// -1 means use the font height; once set, later renders keep it.
		if (rowHeight==-1)
		 rowHeight 
		  = fontMetrics.getHeight();

		// Half the ascent lifts the guide elbow from the baseline toward the middle of the text.
		ascent
		 = fontMetrics.getAscent()/2;

		Graphics g = img.getGraphics();
		g.setFont(getFont());
		g.setColor(Color.white);
		g.fillRect(0,0, imageSize.height, imageSize.width);
		g.setColor(Color.black);
		paintNodes(g, 0, model.root());
		g.dispose();

		cachedImage
		 = ImageRotator.rotateImage(img,component);
				
	}
	
	/**
	 * Renders the given node, its following siblings and all their children
	 */
	public void paintNodes(Graphics g, int indent, Object node)
	{
		while (node!=null)
		{
			Object nextNode = model.nextSibling(node);
			
			String displayName 
			 = model.displayName(node);
			g.setColor(Color.black);
			if (displayName!=null) 
			 g.drawString(displayName,indent*5,
			  ((rowIndex+1)*rowHeight));

			// The row this node takes; after its children, rowIndex points past its whole subtree.
			int parentRow 
			  = rowIndex++;
				
			Object firstChild
			 = model.firstChild(node);				
			if (firstChild != null)
			{
				// Indentation grows to 4 levels (x = 20) and then stays there.
				if (indent<4)
				 paintNodes(g, indent + 1, firstChild);
				else
				 paintNodes(g, indent, firstChild);
				 
			}
			// Guides are drawn after the children so rowIndex shows how far the vertical must
			// reach. Example with rowHeight 25 and ascent 5: a node at row 0, indent 1, with one
			// child and a next sibling gets a vertical at x 2 from y 2 to 52 and an elbow at y 20
			// from x 2 to 4.
			if (indent>0)
			{
				g.setColor(Color.gray);
				if (nextNode != null)
				{
					g.drawLine((indent*5)-3,parentRow*rowHeight+2, indent*5-3,rowIndex*rowHeight+2);					
					g.drawLine((indent*5)-3,(parentRow+1)*rowHeight-ascent,indent*5-1,(parentRow+1)*rowHeight-ascent);
				}
				else
				{
					// The last sibling's vertical stops at its own elbow.
					g.drawLine((indent*5)-3,parentRow*rowHeight+2, indent*5-3,(parentRow+1)*rowHeight-ascent);
					g.drawLine((indent*5)-3,(parentRow+1)*rowHeight-ascent,indent*5-1,(parentRow+1)*rowHeight-ascent);
				}
			}
			node = nextNode;
		}
		return;
	}
	
	public void setImageSize(Dimension size)
	{
		this.imageSize 
		 = size;
	}

	/**
	 * Changes the stored Dimension in place, which is the object passed to setImageSize.
	 */
	public void setImageWidth(int newWidth)
	{
		this.imageSize.width 
		 = newWidth;
	}
	
	public void setFont(Font font)
	{
		this.font
		 = font;
	}
	
	public Font getFont()
	{
		return font;
	}

	public void setRowHeight(int rowHeight)
	{
		this.rowHeight
		 = rowHeight;
	}
	
}
