/*
 * A white header strip for the license wizard, with a title label on the left and a scaled logo
 * image on the right. refreshTitle copies the title of RegistrationWizard's current panel into the
 * label. showDefaultTitle shows a fixed, larger wizard heading and, under the black designer
 * theme, switches the label to the designer font at header size.
 */
package unnamed;

import com.zerog.ia.designer.gui.DesignerColorPalette;
import com.zerog.util.IAResourceBundle;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class LicenseWizardTitlePanel extends JPanel
{

    private JLabel textLabel;
    private Image logoImage = null;

    public LicenseWizardTitlePanel( int iconSize )
    {
        textLabel = new JLabel( "" );
        String name = "com/zerog/ia/designer/images/ialogo.png";
        // The image is scaled with iconSize+10 and iconSize, so an iconSize of 32 passes 42 and
        // 32.
        logoImage = ImageUtil.loadScaledImage( name, this, iconSize+10, iconSize );

        setLayout( new GridBagLayout() );
        setBackground( Color.WHITE );

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;

        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.insets = new Insets( 10, 10, 10, 10 );
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        add( textLabel, gbc );

        // weightx is not reset here, so the logo column also keeps weight 1.0 from the text
        // label's constraints.
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.insets = new Insets( 0, 0, 0, 0 );
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        add( new JLabel( new ImageIcon( logoImage ),
                         JLabel.RIGHT ), gbc );
    }

    public void refreshTitle()
    {
        // Relies on RegistrationWizard already having a current panel. A null current panel would
        // throw here.
        textLabel.setText( RegistrationWizard.getInstance().getCurrentPanel().getTitle() );
        repaint();
    }

    public void showDefaultTitle()
    {
    	textLabel.setText("<html>"+"<font size=\"5\">" + IAResourceBundle.getValue("Designer.mirebex.licensing.ia.wizard")+ "</font></html>");
    	if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
    		// Keeps the label's current style but replaces its family and size with the designer
    		// defaults.
    		textLabel.setFont(new Font(DesignerColorPalette.DESIGNER_DEFAULT_FONT_NAME, textLabel.getFont().getStyle(), DesignerColorPalette.DESIGNER_DEFAULT_HEADER_FONT.getSize()));
    	}
        textLabel.repaint();

    }
}
