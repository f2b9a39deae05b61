/*
 * White header strip with the current page title on the left and a scaled logo on the right.
 * refreshTitle copies the title of the wizard's current panel, so it must be called after each
 * page change. setWelcomeText shows a larger fixed heading instead.
 */
package unnamed;

import com.zerog.util.IAResourceBundle;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class WizardHeaderPanel extends JPanel {
    private JLabel titleLabel;

    private Image logo;

    public WizardHeaderPanel(int wizardIconWidth) {
        super();
        titleLabel = new JLabel("");
        logo = null;
        // The requested size is derived from wizardIconWidth, with one dimension 10 pixels larger
        // than the other.
        logo = ImageUtil.loadScaledImage(
                "com/zerog/ia/designer/images/ialogo.png", this,
                wizardIconWidth + 10, wizardIconWidth);
        this.setLayout(new GridBagLayout());
        this.setBackground(Color.white);

        GridBagConstraints consts = new GridBagConstraints();
        consts.gridx = 0;
        consts.gridy = 0;
        consts.gridheight = 1;
        consts.gridwidth = 1;
        consts.insets = new Insets(10, 10, 10, 10);
        consts.anchor = GridBagConstraints.NORTHWEST;
        consts.fill = GridBagConstraints.HORIZONTAL;
        // Weight 1 lets the title take all spare width, which keeps the logo against the right
        // edge.
        consts.weightx = 1.0;
        this.add(titleLabel, consts);

        consts.gridx = 1;
        consts.gridy = 0;
        consts.gridheight = 1;
        consts.gridwidth = 1;
        consts.insets = new Insets(0, 0, 0, 0);
        consts.anchor = GridBagConstraints.EAST;
        consts.fill = GridBagConstraints.HORIZONTAL;
        this.add(new JLabel(new ImageIcon(logo), SwingConstants.RIGHT),
                consts);
    }

    public void refreshTitle() {
        titleLabel.setText(RegistrationWizard.getInstance().getCurrentPanel().getTitle());
        this.repaint();
    }

    public void setWelcomeText() {
        // The HTML wrapper lets the label render the heading at font size 5.
        titleLabel.setText("<html>"
                + "<font size=\"5\">"
                + IAResourceBundle
                .getValue("Designer.mirebex.licensing.ia.wizard")
                + "</font>" + "</html>");

        titleLabel.repaint();
    }
}
