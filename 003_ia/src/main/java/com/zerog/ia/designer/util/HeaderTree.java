/*
 * Draws a tree of text lines, supplied by a HeaderTreeProvider, into an off-screen image and
 * passes that image through ZGImageFlip.flip. bind() rebuilds the image on every reshape, and
 * paint also calls it when no image is cached yet; paint itself only copies the cached image.
 * drawLevel walks the siblings at one level and recurses into their children, advancing the shared
 * line counter and drawing gray connector lines. All the size getters return mySize, which only
 * reshape changes.
 */
package com.zerog.ia.designer.util;

import com.zerog.util.ZGImageFlip;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;

public class HeaderTree extends Component{
    HeaderTreeProvider provider;
    Image offScreen;
    int lineHeight = -1;
    int offset;
    int line;
    Font font;
    Dimension mySize = new Dimension(200, 50);
    public void setProvider(HeaderTreeProvider _provider){
        provider = _provider;
    }
    public HeaderTreeProvider getProvider(){
        return provider;
    }
    public void paint(Graphics g){
        if (offScreen == null) {
            bind();
        }
        if (offScreen != null) {
            g.drawImage(offScreen, 0, 0, this);
        }
    }
    public synchronized void bind(){
        if (provider == null) {
            return;
        }
        offScreen = null;
        // Width and height are passed swapped before the flip. createImage returns null while the
        // component is not displayable; in that case nothing is cached, and the next paint tries
        // again.
        Image image = createImage(mySize.height, mySize.width);
        if (image == null) {
            return;
        }

        line = 0;
        FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(getFont());
        // lineHeight is measured from the font on the first bind unless setLineHeight supplied a
        // value. After that it is kept, even if the font changes.
        if (lineHeight == -1) {
            lineHeight = fm.getHeight();
        }
        // Half the ascent places the horizontal connector near the middle of the text row.
        offset = fm.getAscent() / 2;
        Graphics g = image.getGraphics();
        g.setFont(getFont());
        drawLevel(g,0, provider.getFirstRootNode());
        offScreen = ZGImageFlip.flip(image, this);
        repaint();
    }
    void drawLevel(Graphics g, int i, Object node){
        while (node != null) {
            Object nextNode = provider.getNextSiblingOfNode(node);
            String s = provider.getNodeText(node);
            g.setColor(Color.black);
            if (s != null) {
                // Each depth level indents by 5 pixels, and row n has its baseline at
                // (n+1)*lineHeight. For example, with lineHeight 15, depth 2 and row 2, the text
                // is drawn at (10, 45).
                g.drawString(s, i*5, (line+1)*lineHeight);
            }
            // y saves this node's row before its descendants advance line, so the connector below
            // can reach past all of them.
            int y = line;
            line++;
            Object firstChild = provider.getFirstChildOfNode(node);
            if (firstChild != null) {
                drawLevel(g, i+1, firstChild);
            }
            // Root nodes get no connector. A node with a next sibling gets a vertical line from
            // its own row down past its last descendant, which joins it to that sibling. The last
            // sibling's vertical line stops at its own row. Both end in a short horizontal tick
            // from i*5-3 to i*5-1.
            if (i > 0) {
                g.setColor(Color.gray);
                if (nextNode != null) {
                    g.drawLine(i*5-3, y*lineHeight+2,i*5-3, line*lineHeight+2);
                    g.drawLine(i*5-3, (y+1)*lineHeight-offset, i*5-1, (y+1)*lineHeight-offset);
                }else{
                    g.drawLine(i*5-3, y*lineHeight+2,i*5-3, (y+1)*lineHeight-offset);
                    g.drawLine(i*5-3, (y+1)*lineHeight-offset, i*5-1, (y+1)*lineHeight-offset);
                }
            }
            node = nextNode;
        }
    }
    public Dimension getSize(){
        return mySize;
    }
    public Dimension getMinimumSize(){
        return mySize;
    }
    public Dimension getMaximumSize(){
        return mySize;
    }
    public Dimension getPreferredSize(){
        return mySize;
    }
    public void reshape(int x, int y, int width, int height){
        mySize = new Dimension(width, height);
        super.reshape(x, y, width, height);
        // Every reshape redraws the whole tree at the new size.
        bind();
    }
    /**
     * The font is kept locally and not passed to super. getFont prefers this stored font, and bind
     * draws with it.
     */
    public void setFont(Font _font){
        font = _font;
    }
    public Font getFont(){
        if (font != null) {
            return font;
        }
        return super.getFont();
    }
    public void setLineHeight(int _lineHeight){
        lineHeight = _lineHeight;
    }
}
