package com.zerog.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Label that wraps its text to actualWidth. The text decides the size until getSize has been
 * called once; after that, setBounds uses the width it is given.
 */
public class ZGSimpleTextWrap extends Component
{
	private static final int MINWIDTH = 50;
	private static final int MINHEIGHT = 15;

    private int actualWidth;
    private int actualHeight;
    private boolean doRedraw = false;
    private boolean doParseTextDuringPaint = true;
    private boolean sizeRequested = false;
    private boolean setWidthCalled = false;

    protected String text;
    protected Vector textV;
    protected boolean newFont = true;
    protected int buf = 3, doubleBuf = 2*buf;
    protected int vSpace = 0;
    protected Color textColor = Color.black;


    public ZGSimpleTextWrap()
    {
        this("", Color.black);
    }

	/**
	 * Create a wordwrapped Label
	 * @param String text The text to place in the Label
	 */
    public ZGSimpleTextWrap(String text)
    {
        this(text, Color.black);
    }

	/**
	 * Create a wordwrapped Label
	 * @param String text The text to place in the Label
	 */
    public ZGSimpleTextWrap(String text, Color color)
    {
        this.text = text;
        this.textColor = color;
        actualWidth = MINWIDTH;
        actualHeight = MINHEIGHT;
    }

	/**
	 * Set the width of the Label
	 * @param int new The width in pixels
	 */
    public void setWidth(int new_width)
    {
        // Marks the width as fixed, so a later setBounds with 0x0 no longer sizes the label from
        // its longest line.
        setWidthCalled = true;
        if (new_width != this.actualWidth)
        {
            this.actualWidth = new_width;
            doParseTextDuringPaint = true;
        }
    }

    public void update(Graphics g)
    {
        paint(g);
    }

    /**
     * Width of the widest newline-separated line, plus doubleBuf (2*buf = 6). Height comes from
     * reparsing at that width. Example: a widest line of 120 px gives width 126. Empty or null
     * text gives MINWIDTH x MINHEIGHT.
     */
    private Dimension calcLongestString()
    {
        if (text==null || text.length()==0)
        {
            return new Dimension(MINWIDTH, MINHEIGHT);
        }

        doParseTextDuringPaint = true;
        StringTokenizer st = new StringTokenizer(text, "\n\r", true);
        String now;
        FontMetrics fm = getFontMetrics(getFont());
        int max = 0;
        while (st.hasMoreTokens())
        {
            now = st.nextToken();
            max = Math.max(max, fm.stringWidth(now));
        }
        actualWidth = max+doubleBuf;
        return new Dimension(actualWidth, parseText());
    }

	/**
	 * Set the bounds of the Label
	 * @param int x The x coordinate of the Label
	 * @param int y The y coordinate of the Label
	 * @param int width The width of the Label
	 * @param int height The height of the Label
	 */
    public void setBounds(int x, int y, int width, int height)
    {
        // Until someone asks for the size, the bounds from the layout are replaced by the text's
        // natural size at the origin.
        if (sizeRequested)
        {
            boolean widthChanged = false;
            if (actualWidth != width)
            {
                // A zero or negative width is ignored, so a layout pass cannot collapse the label.
                if (width>0)
                {
                    actualWidth = width;
                    actualHeight = height;
                    widthChanged = true;
                }
            }

            // never go negetive
            if (x<0)
                x=0;
            if (y<0)
                y=0;

            if ((width == 0) && (height == 0) && !setWidthCalled)
            {
                 // they must've not known how to resize yet, so get a reasonable size anyway.
                 Dimension dim = calcLongestString();
                 actualWidth = dim.width;
                 actualHeight = dim.height;
            }

            // actualHeight may still be the caller's height here. The parsed height replaces it
            // only after the bounds are set.
            super.setBounds(x, y, actualWidth, actualHeight);

            // we only have to reparse the text if the width has changed.
            if (widthChanged)
            {
                doParseTextDuringPaint = true;
                doRedraw = true;
                actualHeight = parseText();
            }
            else
                doParseTextDuringPaint = false;
        }
        else // they haven't asked for this component's size
        {
            Dimension dim = calcLongestString();
            super.setBounds(0, 0, dim.width, dim.height);

            actualHeight = parseText();
            doRedraw = true;
        }

   }

    public Dimension getMinimumSize()
    {
        // Clearing doRedraw stops the next paint from re-validating the parent after a layout has
        // queried the minimum size.
        doRedraw = false;
        return getSize();
    }
            
	public Dimension getSize()
    {
        Dimension d;

        // Any size query makes setBounds stop sizing the label itself and use the width it is
        // given.
        sizeRequested = true;
        if (doParseTextDuringPaint)
            parseText();

        d = new Dimension(actualWidth, actualHeight);
        return d;
    }

	public Dimension getMaximumSize()
    {
        return getSize();
    }

    private boolean firstPass = true;
    private Dimension dim = null;

    public Dimension getPreferredSize()
    {
        // Computed once. Later calls return the cached size even if the text or width changes.
        if (firstPass)
        {
            Dimension d = getSize();
            if (d.width>0 && d.height>0)
                dim = d;
            else
            {
                // this essentially ensures that the size will be at least 40 wide, and 20 high
                dim = new Dimension(Math.max(40, actualWidth), Math.max(20, actualHeight));
            }
            firstPass = false;
        }
        return dim;
    }
            
    public synchronized int parseText()
    {
        int size = 0;

		// Widths below MINWIDTH are raised to it, which forces a reparse.
		if (actualWidth < MINWIDTH)
        {
			actualWidth = MINWIDTH;
            doParseTextDuringPaint = true;
        }
        
        // Empty or null text returns 0 and leaves actualHeight unchanged.
        if (text==null || text.length()==0)
            return size;

        if (doParseTextDuringPaint)
        {
            doParseTextDuringPaint = false;

            String now;
            FontMetrics fm = getFontMetrics(getFont());
            textV = new Vector();

            // Delimiters come back as tokens, so spaces are kept inside a line and newlines can
            // end one.
            StringTokenizer st = new StringTokenizer(text, " \t\n\r", true);
            now = "";
            String line = "";

            while (st.hasMoreTokens())
            {
                now = st.nextToken();
                if (now.equals("\n") || now.equals("\r"))
                {
                    textV.addElement(line.trim());
                    line="";
                }
                else
                {
                    int lw = fm.stringWidth(line), nw = fm.stringWidth(now);

                    // doubleBuf leaves a buf-pixel margin on each side.
                    if (lw + nw + doubleBuf <= actualWidth)
                            line = line+now;
                    else // cut string on char-level
                    {
                        // A single token too wide for the line is split character by character
                        // across several lines.
                        if (buf + nw > actualWidth)
                        {
                                String n = now.substring(0,1);
                        
                                while (fm.stringWidth(now) > actualWidth)
                                {
                                        while (fm.stringWidth(line) + fm.stringWidth(n) + doubleBuf <= actualWidth)
                                        {
                                                line = line+n;
                                                // When only one character is left, taking the first
                                                // character of the empty remainder throws, which
                                                // ends the inner loop.
                                                try
                                                {
                                                    now = now.substring(1);
                                                    n = now.substring(0,1);
                                                }
                                                catch (StringIndexOutOfBoundsException e)
                                                {
                                                    break;
                                                }
                                        }
                                        textV.addElement(line);
                                        line="";
                                }
                                line = now;
                        }
                        else // break on word level
                        {
                            if (!line.equals(""))
                                textV.addElement(line);
                            // strip-off whitespace at the front.
                            if (now.trim().length()==0 && (!(now.equals("\n") || now.equals("\r"))))
                            {
                                line = "";
                            }
                            else
                               line = now;
                        }
                    }
                }
            }
            textV.addElement(line);
            // Height = lines × (font height + vSpace) + descent. Example: 3 lines, height 15,
            // descent 3, vSpace 0 gives 48.
            size = textV.size()*(fm.getHeight()+vSpace)+fm.getDescent();
         }
         else
            size = actualHeight;
        if (size!=0)
        {
            if (size>MINHEIGHT)
            {
                // heights that are too small won't show up.
                actualHeight = size;
            }
        }
        return size;
    }

	/**
	 * This is where the meat of the class goes
	 * @param Graphics g The graphics context to paint the text on.
	 */
    public void paint(Graphics g)
    {
        if (text==null)
            return;

        // Revalidating the parent lets the layout pick up a height that changed after the last
        // setBounds.
        if (doRedraw)
        {
            getParent().invalidate();
            getParent().validate();
        }

        actualHeight = parseText();

        newFont = false;
        g.setFont(getFont());
        FontMetrics fm = getFontMetrics(getFont());
        // The first baseline is one font height down. Each line is drawn buf pixels from the left.
        int y = fm.getHeight();
        g.setColor(textColor);
        if (textV != null)
        {
            for (int i=0; i<textV.size(); i++)
            {
                g.drawString((String)textV.elementAt(i), buf, y);
                y += fm.getHeight()+vSpace;
            }
        }
     }


    public void setSize(int width, int height)
    {
        // Only a width change requires rewrapping.
        if (width != actualWidth)
            doParseTextDuringPaint = true;
        super.setSize(width, height);
    }
}
