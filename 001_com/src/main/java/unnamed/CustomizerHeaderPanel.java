/*
 * Draws a 55-pixel-high header strip for a task customizer: a tab-shaped outline around a title, a
 * footer with a left label and an optional right-aligned label with a small arrow, and optionally
 * a row of radio buttons. An integer kind sets the layout. Kinds 1 to 3 get a TreeImageRenderer
 * filled from the installer's install sets or bundles, and kinds 0 and 4 show a rotated word in
 * the center section. Kinds -1 and 6 take their width from the component, while every other kind
 * reports 405 pixels. The nested center and corner pieces are separate components that reach the
 * panel's kind, tree and customizer background through its static accessors.
 */
package unnamed;

import com.zerog.ia.designer.TaskCustomizer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class CustomizerHeaderPanel extends JPanel{

	/**
	 * Built by initTree for kinds 1 to 3 and null for every other kind; the center section draws a
	 * tree image only when this is non-null.
	 */
	public TreeImageRenderer		tree
								= null;
	
	public TaskCustomizer		customizer;
	
	/**
	 * The width getSize reports for every kind except -1 and 6, and the x position of the option
	 * buttons.
	 */
	public final int
								fixedWidth
								= 405,
								cornerSize
								= 3;
	
	/**
	 * Read by populateTree, initTree, paint, getSize and the center section to pick the tree
	 * source, the center label and the outline shape.
	 */
	public int
								
					kind;
	
	public String			
					title, 
					leftLabel, rightLabel;
	
	public HeaderCenterSection	
								
								centerSection;
	
	public HeaderCorner	
								
								firstCorner, secondCorner, thirdCorner;
	
	/**
	 * Extra x shift added to the center section's image, on top of its own offset of 5 or -10.
	 */
	public int					 imageOffset = 0;
	
	public CustomizerHeaderPanel(TaskCustomizer taskCustomizer, int kind, String title, String leftLabel)
	{
		// With no layout manager, each child such as the option panel needs explicit bounds.
		setLayout(null);

		setSize(taskCustomizer.getSize().width, 55);

		setBackground(Color.white);
		setFont(DesignerFonts.titleFont);
		
		
		centerSection = new HeaderCenterSection(this);
		
		firstCorner
			= new HeaderCorner(this, 0);
		
		secondCorner
			= new HeaderCorner(this, 1);
		
		thirdCorner
			= new HeaderCorner(this, 2);
		
		customizer
			= taskCustomizer;
		
		this.kind
			= kind;
		
		this.title
			= title;
		
		this.leftLabel											
			= leftLabel;
		
		// Only creates the renderer; it has no model, and so renders nothing, until refresh calls
		// populateTree.
		initTree();
	}
	
	public CustomizerHeaderPanel(TaskCustomizer taskCustomizer, int kind, String title, String leftLabel, String rightLabel)
	{
		this
			(taskCustomizer, kind, title, leftLabel);
		
		// Assigned after the chained constructor because this(...) must come first; a null
		// rightLabel leaves the footer's right side empty.
		this.rightLabel
			= rightLabel;
	}
	
	/**
	 * A header that also offers views of the table, by label; choosing one tells listener, with
	 * the chosen LabeledItem as the event's source. The first option is the current view.
	 */
	public CustomizerHeaderPanel(TaskCustomizer taskCustomizer, int kind, String title, String leftLabel, String[] options, ActionListener listener)
	{
		this(taskCustomizer, kind, title, leftLabel);
		// Right-aligned with 4-pixel gaps and transparent so the white header shows through.
		JPanel optionPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 4, 0));
		optionPanel.setOpaque(false);
		// The group keeps at most one option selected, so choosing one deselects the others.
		ButtonGroup group = new ButtonGroup();
		for (int i = 0; i < options.length; i++)
		{
			ViewOption option = new ViewOption(options[i]);
			option.setSelected(i == 0);
			option.addActionListener(listener);
			group.add(option);
			optionPanel.add(option);
		}
		// The strip starts at x = 405, just right of the fixed header width, and is 22 pixels tall
		// like the title tab.
		optionPanel.setBounds(fixedWidth, 0, 260, 22);
		add(optionPanel);
	}

	/** A view offered in the header. */
	public static class ViewOption extends JRadioButton implements LabeledItem
	{
		public ViewOption(String label)
		{
			super(label);
			setOpaque(false);
			setFont(DesignerFonts.smallFont);
		}

		/**
		 * Gives the button text as the label that listeners read from the event source.
		 */
		public String getLabel()
		{
			return getText();
		}
	}

	/** Shows another kind of header with another title. */
	public void setMode(int kind, String title)
	{
		this.kind = kind;
		this.title = title;
		// Dropping the cached word image makes the center section build it again for the new kind.
		centerSection.labelImage = null;
		// Must run before refresh so populateTree fills the new renderer, which starts with the
		// default 200 by 50 image size until the center section is sized again.
		initTree();
		refresh();
	}

	/** Rebuilds the header from the project and draws it again. */
	public void refresh()
	{
		// Kinds without a tree skip populateTree, whose tree.setModel would throw
		// NullPointerException on a null tree.
		if (tree != null)
			populateTree();
		repaint();
	}

	public void setImageOffset(int offset)
	{
		imageOffset
			= offset;
	}
	
	/**
	 * Kind 1 reads the install sets and kinds 2 and 3 the bundles. Any other kind, or a null vector, leaves the
	 * current model in place.
	 */
	public void populateTree()
	{
		Vector vector
			= null;
		
		switch(kind)
		{		
			case 1: 
				vector
					= customizer.getInstaller().installSets;
				break;

			case 2:
			case 3:
				vector
					= customizer.getInstaller().installBundles;
				break;
			
			default:
				break;
		}
		
		if (vector != null)
		{				
			tree.setModel(new VectorTreeModel(vector));
		}
	}
	
	private void initTree()
	{
		switch(kind)
		{		
			case 1: 
			case 2:
			case 3:
				tree
					= new TreeImageRenderer(this);
				
				tree.setFont(DesignerFonts.smallFont);
				tree.setRowHeight(25);
				break;
			
			default:
				// Set to null so that switching through setMode to a kind without a tree drops the
				// old renderer.
				tree
					= null;
		}
	}
	
	public TreeImageRenderer getTree()
	{
		return tree;
	}

	public HeaderCenterSection getCenterSection()
	{
		return centerSection;
	}

	/**
	 * 0 and 1 give the first and second corner; any other value, negative included, gives the
	 * third.
	 */
	public HeaderCorner getCorner(int position)
	{
		if (position == 0)
			return firstCorner;
		
		if (position == 1)
			return secondCorner;
		
		return thirdCorner;
	}
	
	public void update(Graphics g)
	{
		paint(g);
	}
	
	/**
	 * Draws the outline after super.paint, so children such as the option panel sit under the
	 * lines. The tab's right edge is at x = 10 + title width + 20; for a title 70 pixels wide that
	 * is 100, so the lower double line runs from x 3 to 101 at y 22 and 23, the tab side sits at x
	 * 103 and 104, and the top line starts at x 106.
	 */
	public void paint(Graphics g)
	{
		int labelHeight,
			leftMargin,
			labelWidth;
		
		labelHeight
			= 15;
		leftMargin
			= 10;
		// title must not be null, since drawString below throws NullPointerException for a null
		// string.
		labelWidth
			= getFontMetrics(getFont()).stringWidth(title);
		
		int lineHeight
			= 25;
		
		int panelWidth,
			panelHeight;
		
		panelWidth
			= getSize().width;
		panelHeight
			= getSize().height;
		
		super.paint(g);
		
		// Runs before the outline so the background fill under the tab cannot cover the black
		// lines.
		drawHeaderBackground(g, labelWidth, leftMargin, lineHeight);
		
		g.drawString(title, leftMargin, labelHeight);
		
		// Left edge, two pixels wide, from the tab's lower line down to the bottom.
		g.drawLine(0, lineHeight, 0, panelHeight);
		g.drawLine(1, lineHeight, 1, panelHeight);
		
		// From (0, 25) toward (2, 22): sx < ex and sy > ey, so drawConnector fills the 2-by-2
		// square at (1, 23), rounding the corner.
		drawConnector(g, 0, lineHeight, 2, lineHeight - 3);
		
		g.drawLine(3, lineHeight - 3, leftMargin + labelWidth + 20 + 1, lineHeight - 3);
		g.drawLine(3, lineHeight - 3 + 1, leftMargin + labelWidth + 20 + 1, lineHeight - 3 + 1);
		
		drawConnector(g, (leftMargin + labelWidth + 20) + 4, lineHeight - 5, leftMargin + labelWidth + 20, lineHeight - 3 + 1);
		
		g.drawLine(leftMargin + labelWidth + 20 + 3, 4, leftMargin + labelWidth + 20 + 3, lineHeight - 5);
		g.drawLine(leftMargin + labelWidth + 20 + 4, 4, leftMargin + labelWidth + 20 + 4, lineHeight - 5);
		
		// Repaints the column just right of the tab side in the background color, keeping the side
		// exactly two pixels wide.
		g.setColor(getBackground());
		g.drawLine(leftMargin + labelWidth + 20 + 5, 4, leftMargin + labelWidth + 20 + 5, lineHeight - 5);
		g.setColor(Color.black);
		
		drawConnector(g, leftMargin + labelWidth + 20 + 3, 4, (leftMargin + labelWidth + 20 + 3) + 3, 1);
		
		
		
		// A blue pair of pixels at the top of the right edge; the same pair is drawn again after
		// the bottom lines.
		g.setColor(new Color(57, 148, 197));
		
		g.drawLine(panelWidth - 1, 2, panelWidth - 1, 3);
		
		g.setColor(Color.black);
		
		
		// Kind -1 closes the right side: the top line stops 4 pixels short, a double right edge
		// runs from y 4 down, and a connector rounds the corner between them.
		if (kind == -1)
		{
			g.drawLine(leftMargin + labelWidth + 20 + 3 + 3, 1, panelWidth - 5 + 1, 1);
			g.drawLine(leftMargin + labelWidth + 20 + 3 + 3, 2, panelWidth - 5 + 1, 2);

			
			g.drawLine(panelWidth - 1, 4, panelWidth - 1, panelHeight);
			g.drawLine(panelWidth - 2, 4, panelWidth - 2, panelHeight);
			
			drawConnector(g, panelWidth - 4, 1, panelWidth - 1, 4);
		}
		else
		{
			// Other kinds run the top line to the full width, leaving the right side open.
			g.drawLine(leftMargin + labelWidth + 20 + 3 + 3, 1, panelWidth, 1);
			g.drawLine(leftMargin + labelWidth + 20 + 3 + 3, 2, panelWidth, 2);
		}

		
		
		
		g.drawLine(0, panelHeight, panelWidth, panelHeight);
		g.drawLine(1, panelHeight - 1, panelWidth - 1, panelHeight - 1);
		
		g.setColor(new Color(57, 148, 197));
		g.drawLine(panelWidth - 1, 2, panelWidth - 1, 3);
		g.setColor(Color.black);
		
		// Drawn last, in black, over the bottom area.
		drawFooter(g, panelHeight);
	}

	/**
	 * Fills a 2-by-2 square inside the corner on the side facing (ex, ey), bridging two lines that
	 * meet there; if sx equals ex or sy equals ey nothing is drawn. Example: from (w-4, 1) to
	 * (w-1, 4) both coordinates grow, giving the square at (w-3, 2).
	 */
	private void drawConnector(Graphics g, int sx, int sy, int ex, int ey)
	{
		if (sx < ex && sy > ey)
		{
			g.fillRect(sx + 1, sy - 2, 2, 2);
		}
		else if (sx < ex && sy < ey)
		{
			g.fillRect(sx + 1, sy + 1, 2, 2);
		}
		else if (sx > ex && sy < ey)
		{
			g.fillRect(sx - 2, sy + 1, 2, 2);
		}
		else if (sx > ex && sy > ey)
		{
			g.fillRect(sx - 2, sy - 1, 2, 2);
		}
	}

	private void drawFooter(Graphics g, int panelHeight)
	{
		int leftMargin
			= 10,
			rightMargin
			= 20;
		
		// leftLabel must not be null, as drawString throws NullPointerException on a null string;
		// its baseline sits 5 pixels above the bottom.
		g.drawString(leftLabel, leftMargin, panelHeight - 5);
		
		
		if (rightLabel != null)
		{
			int labelWidth
				= getFontMetrics(getFont()).stringWidth(rightLabel);
			
			// Right-aligned so the text ends 10 pixels from the right edge, clear of the arrow at
			// width - 8.
			int x = getSize().width - labelWidth - leftMargin;
			int y = panelHeight - 5;

			g.drawString(rightLabel, x, y);

			g.setColor(Color.black); 
			// A right-pointing triangle 5 wide and 6 tall, centered 5 above the baseline; outlined
			// and then filled.
			g.drawPolygon(new int[] {getSize().width - 8, getSize().width - 8, getSize().width - 8 + 5},
						new int[] {y - 8, y - 2, y - 5},
						3);
										  
			g.fillPolygon(new int[] {getSize().width - 8, getSize().width - 8, getSize().width - 8 + 5},
						new int[] {y - 8, y - 2, y - 5},
						3);
				
		}
	}
	
	/**
	 * Paints the tab area and single pixels in the customizer's background color, so the spots
	 * outside the outline's rounded corners match the window around the header.
	 */
	private void drawHeaderBackground(Graphics g, int labelWidth, int leftMargin, int lineHeight)
	{
		int size
			= getSize().width;
		
		g.setColor(customizer.getBackground());
		
		// Covers the tab up to its right side (title width + 33) and 22 pixels high, stopping at
		// the tab's lower line.
		g.fillRect(0, 0, labelWidth + leftMargin + 20 + 3, 22);
		
		
		g.drawLine(labelWidth + leftMargin + 20 + 3, 0, getSize().width, 0);
		
		// Three pixels at y 22 and two below them at x 0 lie outside the rounded lower-left
		// corner.
		g.drawLine(0, lineHeight - 3, 0, lineHeight - 3);
		g.drawLine(1, lineHeight - 3, 1, lineHeight - 3);
		g.drawLine(2, lineHeight - 3, 2, lineHeight - 3);
		
		g.drawLine(0, lineHeight - 2, 0, lineHeight - 2);
		g.drawLine(0, lineHeight - 1, 0, lineHeight - 1);
		
		// Pixels around the tab's upper-right corner, outside the connector drawn there.
		g.drawLine(labelWidth + leftMargin + 20 + 3, 3, labelWidth + leftMargin + 20 + 3, 3);
		g.drawLine(labelWidth + leftMargin + 20 + 3, 2, labelWidth + leftMargin + 20 + 3, 2);
		g.drawLine(labelWidth + leftMargin + 20 + 3, 1, labelWidth + leftMargin + 20 + 3, 1);
		
		g.drawLine(labelWidth + leftMargin + 20 + 3 + 1, 1, labelWidth + leftMargin + 20 + 3 + 1, 1);
		g.drawLine(labelWidth + leftMargin + 20 + 3 + 2, 1, labelWidth + leftMargin + 20 + 3 + 2, 1);
		
		
		// Restores black, which paint then uses for the title.
		g.setColor(Color.black);
	}
	
	/**
	 * Height is always 55; only kinds -1 and 6 follow the width actually given to the panel. The
	 * minimum, maximum and preferred sizes repeat this, so layouts cannot stretch the header.
	 */
	public Dimension getSize()
	{
		if (kind == -1 || 
			kind == 6)
			
			return new Dimension(super.getSize().width, 55);

		
		return new Dimension(fixedWidth, 55);
	}
	
	public Dimension getMinimumSize()
	{
		return getSize();
	}
	
	public Dimension getMaximumSize()
	{
		return getSize();
	}
	
	public Dimension getPreferredSize()
	{
		return getSize();
	}

	/**
	 * Static accessors through which the nested pieces reach the panel's fields and drawConnector.
	 */
	public static TaskCustomizer getCustomizerOf(CustomizerHeaderPanel cci)
	{
		return cci.customizer;
	}

	public static int getKindOf(CustomizerHeaderPanel cci)
	{
		return cci.kind;
	}

	public static TreeImageRenderer getTreeOf(CustomizerHeaderPanel cci)
	{
		return cci.tree;
	}

	public static void drawConnectorOf(CustomizerHeaderPanel cci, Graphics g, int sx, int sy, int ex, int ey)
	{
		cci.drawConnector(g, sx, sy, ex, ey);
	}

	/**
	 * Center piece of the header: draws double top and bottom lines plus a rotated image, which is
	 * a one-word label for kinds 0 and 4 or the rendered tree for kinds 1 to 3.
	 */
	public class HeaderCenterSection	extends JComponent {
													
		/**
		 * Kept for kinds 0 and 4 until setMode clears it; with a tree it is replaced by the tree's
		 * image on each paint.
		 */
		public Image labelImage
			= null;
		
		public CustomizerHeaderPanel		owner;
		/**
		 * Set only through setSize(Dimension); getSize reports it with a fixed height of 55.
		 */
		public int width;
		
		public HeaderCenterSection(CustomizerHeaderPanel owner)
		{
			this
				.owner	= owner;
		}
		
		/**
		 * Off-screen image sized at the first update; later updates reuse it.
		 */
		public Image buffer = null;
		public void update(Graphics g)
		{
			if (buffer == null)
			{
				buffer = createImage(getSize().width, getSize().height);
			}
			
	         Graphics screenbuffer = buffer.getGraphics();
	         screenbuffer.setClip(0, 0, getSize().width, getSize().height);
	        
	         // Painting into the buffer and copying it with one drawImage call keeps partial
	         // drawing off the screen.
	         paint(screenbuffer);
	         
	         g.drawImage(buffer, 0, 0, null);
	        
	         screenbuffer.dispose();
	         screenbuffer = null;
		}
		
		public void paint(Graphics g)
		{
			int panelWidth,
				panelHeight;
			
			panelWidth
				= getSize().width;
			panelHeight
				= getSize().height;
		
			String 	s = null;
			int ioffset = 0;
			
			
			
			// Clears to white, then the top two rows take the window background, then black lines
			// at y 1 and 2 leave only row 0 in that color.
			g.setColor(Color.white);
			g.fillRect(0, 0, panelWidth, panelHeight);
			
			g.setColor(CustomizerHeaderPanel.getCustomizerOf(owner).getBackground());
			g.fillRect(0, 0, panelWidth, 2);
			
			g.setColor(Color.black);
			g.drawLine(0, 1, panelWidth, 1);
			g.drawLine(0, 2, panelWidth, 2);
			
			// Kind 0 shows "Default" and kind 4 "Enabled"; these kinds have no tree, so the tree
			// branch below does not replace the image.
			if (CustomizerHeaderPanel.getKindOf(CustomizerHeaderPanel.this) == 0
					|| CustomizerHeaderPanel.getKindOf(CustomizerHeaderPanel.this) == 4)
			{
				if (CustomizerHeaderPanel.getKindOf(CustomizerHeaderPanel.this) == 0)
					s
						= "Default";
				else
					s
						= "Enabled";
				
				if (labelImage == null)
				{
					Font font
						= DesignerFonts.smallFont;
	
					// One extra pixel of width; the word is drawn with its baseline on the image's
					// bottom edge (y = 10), then turned by ImageRotator.
					int length
						= 1 + getFontMetrics(font).stringWidth(s);
					
					int height
						= 10;
				
					Image img
						= createImage(length, height);
				
					Graphics labelGraphics;
					
					
					labelGraphics
						= img.getGraphics();
					labelGraphics.setFont(font);
					
					labelGraphics.setColor(Color.white);
					labelGraphics.fillRect(0, 0, length, height);
					
					labelGraphics.setColor(Color.black); 
					labelGraphics.drawString(s, 0, height);
					
					labelImage
						= ImageRotator.rotateImage(img, this);
	
					labelGraphics.dispose();
					labelGraphics = null;
				}
				
				// The word image sits 5 pixels in; a tree image is shifted 10 pixels left instead.
				ioffset
					= 5;
			}
			
			if (CustomizerHeaderPanel.getTreeOf(CustomizerHeaderPanel.this) != null)
			{
				ioffset
					= -10;
				
				// getImage renders the tree on first use and returns the cached image afterwards;
				// it is null while the tree has no model.
				labelImage
					= CustomizerHeaderPanel.getTreeOf(CustomizerHeaderPanel.this).getImage(this);
			}
			
			if (labelImage != null)
			{
				// Puts the image's bottom near y 54. Example: a 40-pixel image starts at y 14; a
				// 52-pixel image would give 2, under 5, so it is placed at 4.
				int h
					= 54 - labelImage.getHeight(this);
				
				if (h < 5 || h > 55)
					h
						= 4;
					
				
				// White fills any transparent pixels of the image.
				g.drawImage(labelImage,
							ioffset + CustomizerHeaderPanel.this.imageOffset, h,
							Color.white, this);
			}
			
			
			g.drawLine(0, panelHeight, panelWidth, panelHeight);
			g.drawLine(0, panelHeight - 1, panelWidth, panelHeight - 1);
			
			// Children are painted last, over the lines and the image.
			super.paint(g);
		}
		
		/**
		 * Only this overload is overridden: the width is kept and passed to the tree as its image
		 * size (width by 50), while the height is forced to 55.
		 */
		public void setSize(Dimension size)
		{
			width
				= size.width;
			
			if (CustomizerHeaderPanel.getTreeOf(CustomizerHeaderPanel.this) != null)
			{
				CustomizerHeaderPanel.getTreeOf(CustomizerHeaderPanel.this).setImageSize
					(new Dimension(width, 50));
			}
			
			super.setSize(new Dimension(width, 55));
		}
	
		public Dimension getSize()
		{
			return new Dimension(width, 55);
		}
		
		public Dimension getMinimumSize()
		{
			return getSize();
		}
		
		public Dimension getMaximumSize()
		{
			return getSize();
		}
		
		public Dimension getPreferredSize()
		{
			return getSize();
		}
	}
	
	/**
	 * Pieces for the header's corners; this class's own kind field (0, 1 or 2) picks the drawing
	 * and is separate from the panel's kind.
	 */
	public class HeaderCorner	extends Component {
									
		public CustomizerHeaderPanel		owner;
		public int					kind;
		
		public HeaderCorner(CustomizerHeaderPanel owner, int kind)
		{
			this
				.owner	= owner;
			this
				.kind	= kind;
		}
		
		public void update(Graphics g)
		{
			paint(g);
		}
		
		public void paint(Graphics g)
		{
			int panelWidth,
				panelHeight;
			
			panelWidth
				= getSize().width;
			panelHeight
				= getSize().height;
			
			// The right edge is drawn only when the corner sits inside a HeaderContainer.
			boolean inPanel
				= getParent() instanceof HeaderContainer;
			
		
			
			g.setColor(Color.white);
			g.fillRect(0, 0, panelWidth, panelHeight);
			
			
			g.setColor(CustomizerHeaderPanel.getCustomizerOf(owner).getBackground());
			
			// Kind 0 paints the background along the top and down the right edge, kind 1 fills
			// everything, and kind 2 fills below its top two rows.
			if (kind == 0)
			{
				g.fillRect(0, 0, panelWidth, 2);
				
				g.fillRect(panelWidth - 2, 0, 2, panelHeight);
			}
			else if (kind == 1)
			{
				g.fillRect(0, 0, panelWidth, panelHeight);
			}
			else if (kind == 2)
			{
				g.fillRect(0, 2, panelWidth, panelHeight);
			}
			
			
			g.setColor(Color.black);
			
			// Kind 0 draws the top line ending 4 short of the right, the double bottom line and,
			// inside a container, the double right edge; kind 2 draws only a double line at y 0
			// and 1.
			if (kind == 0)
			{
				g.drawLine(0, 1, panelWidth - 4, 1);
				g.drawLine(0, 2, panelWidth - 4, 2);
	
				g.drawLine(0, panelHeight, panelWidth, panelHeight);
				g.drawLine(0, panelHeight - 1, panelWidth, panelHeight - 1);
				
				if (inPanel)
				{
					g.drawLine(panelWidth - 1, 4, panelWidth - 1, panelHeight);
					g.drawLine(panelWidth - 2, 4, panelWidth - 2, panelHeight);
				}
			}
			else if (kind == 2)
			{
				g.drawLine(0, 0, panelWidth, 0);
				g.drawLine(0, 1, panelWidth, 1);
			}
			
			if (kind == 0)
			{
				// Rounds the top-right corner: from (w-4, 1) to (w-1, 4) fills the square at (w-3,
				// 2).
				drawConnectorOf(CustomizerHeaderPanel.this, g, panelWidth - 4, 1, panelWidth - 1, 4);
			}
			
			setBackground(Color.white);
			setForeground(Color.black);

			super.paint(g);
		}
		
		/**
		 * Kind 0 forces height 55; other kinds keep the size they were given.
		 */
		public Dimension getSize()
		{
			if (kind == 0)
				return new Dimension(super.getSize().width, 55);
			
			return super.getSize();
		}
		
		public Dimension getMinimumSize()
		{
			return getSize();
		}
		
		public Dimension getMaximumSize()
		{
			return getSize();
		}
		
		public Dimension getPreferredSize()
		{
			return getSize();
		}
	}
}
