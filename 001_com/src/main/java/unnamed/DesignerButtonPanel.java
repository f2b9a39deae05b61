package unnamed;

import com.zerog.ia.designer.swingutils.JZGButton;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JButton;

/**
 *
 *  This class provides a standard set of Exit, Advanced DesignerFrame, < Back,
 *  and Next > buttons for use on Installer Panels.
 *
 */
public class DesignerButtonPanel extends StandardButtonPanel {

    public Vector buttonLabels = null ;
    public JButton advancedButton = null ;

    public DesignerButtonPanel() {
    }

    public void createButtons() {
		// Each FixedSizeButton gets the whole label list, including labels for buttons this panel
		// never creates. The Vector grows past its initial capacity of 4.
		buttonLabels = new Vector(4);
		buttonLabels.addElement("Exit");
		buttonLabels.addElement("About...");
		buttonLabels.addElement("Build");
		buttonLabels.addElement("Try It");
		buttonLabels.addElement("< Back");
		buttonLabels.addElement("Next >");

        exitButton = new FixedSizeButton("Exit", buttonLabels) ;
        advancedButton = new JZGButton("Advanced Designer...") ;
        // The Advanced button is a JZGButton, so it is not given the label list.
        advancedButton.setBackground(null) ;

        backButton = new FixedSizeButton("< Back", buttonLabels) ;
        nextButton = new FixedSizeButton("Next >", buttonLabels) ;
        exitButton.setMnemonic('x') ;
        advancedButton.setMnemonic('a') ;
    }

    public void layoutButtons() {
        GridBagConstraints gbc = null ;

        // Left to right: Exit, Advanced, Back, Next. Here Advanced, not Exit, gets 1 in the
        // second-to-last argument.
        addComponent(exitButton, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(10, 10, 10, 0), GridBagConstraints.WEST, 0, 0) ;
        addComponent(advancedButton, 1, 0, 1, 1, GridBagConstraints.NONE, new Insets(10, 10, 10, 0), GridBagConstraints.WEST, 1, 0) ;
        addComponent(backButton, 2, 0, 1, 1, GridBagConstraints.NONE, new Insets(10, 10, 10, 0), GridBagConstraints.EAST, 0, 0) ;
        addComponent(nextButton, 3, 0, 1, 1, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), GridBagConstraints.EAST, 0, 0) ;
    }

    public JButton getAdvancedButton() {
        return advancedButton ;
    }

}




// end of class DesignerButtonPanel
