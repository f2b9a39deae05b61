package unnamed;

import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JButton;

/**
 *
 *  This class provides a standard set of Exit, <Back, and Next > buttons
 *  for use on Installer Panels.  It also draws an etched line that
 *  separates the buttons from the mainpanel.
 *
 */
public class StandardButtonPanel extends GridBagPanel {

    public JButton exitButton;
    public JButton backButton;
    public JButton nextButton;

    public void createButtons() {
        exitButton = new JButton("Exit") ;
        backButton = new JButton("< Back") ;
        nextButton = new JButton("Next >") ;
    }

    public void layoutButtons() {
        GridBagConstraints gbcButton = null ;
        addComponent(exitButton, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(10, 10, 10, 0), GridBagConstraints.WEST, 1, 0) ;
        addComponent(backButton, 1, 0, 1, 1, GridBagConstraints.NONE, new Insets(10, 10, 10, 0), GridBagConstraints.EAST, 0, 0) ;
        // Only the rightmost button gets a right inset of 10.
        addComponent(nextButton, 2, 0, 1, 1, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), GridBagConstraints.EAST, 0, 0) ;
    }

    /**
     * Draws an etched line: a darker row with a brighter row under it, 10 px in from each side. On
     * a 400 px panel the width is 379, so the line spans x 10 to 389.
     */
    public void paint(Graphics g) {
        int offset = 10 ;
        int width = getSize().width - (2 * offset) - 1 ;

        super.paint(g) ;
        g.setColor(getBackground().darker()) ;
        g.drawRect(offset, 0, width, 0) ;
        g.setColor(getBackground().brighter()) ;
        g.drawRect(offset, 1, width, 0) ;
    }

    /**
     * Paints straight away without clearing first.
     */
    public void update(Graphics g) {
        paint(g) ;
    }

    public JButton getExitButton() {
        return exitButton ;
    }


    public JButton getBackButton() {
        return backButton ;
    }


    public JButton getNextButton() {
        return nextButton ;
    }

}



// end of class StandardButtonPanel
