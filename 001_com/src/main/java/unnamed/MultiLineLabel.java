/*
 * A read-only, word-wrapping, transparent text area used as a label, which takes font, background
 * and foreground from its parent only where they were not set on it directly.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.JTextArea;

/**
 *
 *  This class is a multi-line label that allows a user to set the Foreground and
 *  font.
 *
 */
public class MultiLineLabel extends JTextArea implements FontInheriting {

    public Color foreground = null ;

    public boolean fontSet = false ;

    public boolean backgroundSet = false ;

    public MultiLineLabel() {
        this("") ;
    }

    public MultiLineLabel(String text) {
        super(text) ;
        configure() ;
    }

    /**
     * Only a colour set here survives inheritFontFromParent; one passed straight to setForeground
     * is replaced by the parent's.
     */
    public void setForegroundColor(Color fore) {
        foreground = fore ;
        setForeground(fore) ;
    }

    private void configure() {
        setEditable(false) ;
        setLineWrap(true) ;
        setWrapStyleWord(true) ;
        setMargin(new Insets(2, 3, 2, 3)) ;
        setOpaque(false) ;
    }

    public void setFont(Font f) {
        fontSet = true ;
        super.setFont(f) ;
    }

    public void setBackground(Color bg) {
        backgroundSet = true ;
        super.setBackground(bg) ;
    }

    /**
     * Calls getParent, so the label must already be in a container.
     */
    public void inheritFontFromParent() {
        if (!fontSet)
            super.setFont(getParent().getFont()) ;
        if (!backgroundSet)
            super.setBackground(getParent().getBackground()) ;
        if (foreground != null) {
            setForeground(foreground) ;
        } else {
            setForeground(getParent().getForeground()) ;
        }
    }

}





// end of class MultiLineLabel
