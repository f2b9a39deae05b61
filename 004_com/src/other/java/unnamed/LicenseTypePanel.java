/*
 * A wizard page where the user chooses one of two license types with a pair of radio buttons, each
 * followed by a help label. A click stores the matching short code in LicenseWizard's license
 * settings at once. getNextPanel stores it again before routing: 3 with the concurrent panel, 2
 * with the node-locked panel. Concurrent starts selected, and Back always returns to the start
 * panel.
 */
package unnamed;

import com.zerog.ia.designer.gui.DesignerColorPalette;
import com.zerog.util.IAResourceBundle;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

public class LicenseTypePanel extends LicenseWizardPanel implements ActionListener
{
   private JLabel introLabel;
   private JRadioButton nodeLockedRadio;
   private JLabel nodeLockedHelpLabel;
   private JRadioButton concurrentRadio;
   private JLabel concurrentHelpLabel;

   public LicenseTypePanel()
   {
      setFont(WizardFonts.DEFAULT_FONT);
      createComponents();
      layoutComponents();
   }

    private void layoutComponents()
    {
        setLayout(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridheight = 1;
        // gridwidth 0 is REMAINDER, so each component fills its own full row. All later components
        // reuse this setting.
        gbc.gridwidth = 0;
        // The black theme uses smaller top and bottom margins around the intro.
        if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
        	gbc.insets = new Insets(5, 10, 3, 3);
        } else {
        	gbc.insets = new Insets(10, 10, 5, 5);
        }
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        add(introLabel, gbc);

        // Radio buttons are indented 50 px and their help labels 70 px, so each help text sits
        // under its own button.
        gbc.insets = new Insets(0, 50, 0, 5);
        gbc.gridx = 0;
        gbc.gridy = 1;
        add(nodeLockedRadio, gbc);

        gbc.insets = new Insets(0, 70, 0, 5);
        gbc.gridx = 0;
        gbc.gridy = 2;
        add(nodeLockedHelpLabel, gbc);
        
        // Under the black theme, a 5 px top gap separates the concurrent choice from the
        // node-locked help text.
        if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
        	gbc.insets = new Insets(5, 50, 0, 5);
        } else {
        	gbc.insets = new Insets(0, 50, 0, 5);
        }
        gbc.gridx = 0;
        gbc.gridy = 3;
        add(concurrentRadio, gbc);

        gbc.insets = new Insets(0, 70, 0, 5);
        gbc.gridx = 0;
        gbc.gridy = 4;
        add(concurrentHelpLabel, gbc);

        gbc.gridx = 0;
        gbc.gridy = 5;
        gbc.fill = GridBagConstraints.BOTH;
        // The blank filler takes the remaining height and width, which keeps the choices packed at
        // the top.
        gbc.gridheight = 0;
        gbc.weighty = 1.0;
        gbc.weightx = 1.0;
        add(new JLabel(), gbc);
    }
    private void createComponents()
    {
        introLabel = new WizardLabel(IAResourceBundle.getValue("Designer.mirebex.licensing.ia.wizard.RegNodeLockedOrConcurrentChoice.intro"));
     	nodeLockedHelpLabel = new WizardLabel(IAResourceBundle.getValue("Designer.mirebex.licensing.ia.wizard.RegNodeLockedOrConcurrentChoice.nodeLockedHelp2"));
        nodeLockedRadio = new WizardRadioButton(IAResourceBundle.getValue("Designer.mirebex.licensing.ia.wizard.RegNodeLockedOrConcurrentChoice.nodeLocked"));
        concurrentRadio = new WizardRadioButton(IAResourceBundle.getValue("Designer.mirebex.licensing.ia.wizard.RegNodeLockedOrConcurrentChoice.concurrent"));
        concurrentHelpLabel = new WizardLabel(IAResourceBundle.getValue("Designer.mirebex.licensing.ia.wizard.RegNodeLockedOrConcurrentChoice.concurrentHelp2"));
        // The group lets only one of the two buttons be selected at a time.
        ButtonGroup bg = new ButtonGroup();
        bg.add(nodeLockedRadio);
        bg.add(concurrentRadio);
        nodeLockedRadio.addActionListener(this);
        concurrentRadio.addActionListener(this);
        // setSelected fires no ActionEvent, so nothing is written to the license settings here.
        // The type is stored on a click or in getNextPanel.
        concurrentRadio.setSelected(true);
        nodeLockedRadio.setSelected(false);
        setFont(WizardFonts.DEFAULT_FONT);
    }

   @Override
   public boolean isNextEnabled()
   {
      return true;
   }

   @Override
   public boolean isPreviousEnabled()
   {
      return true;
   }

   @Override
   public String getName()
   {
      return "RegNodeLockedOrConcurrentSelection";
   }

   @Override
   public String getTitle()
   {
      return IAResourceBundle.getValue("Designer.mirebex.licensing.ia.wizard.licenseType.title");
   }

   @Override
   public void onEnter()
   {
   }

   @Override
   public LicenseWizardPanel getNextPanel()
   {
      // Concurrent is tested first. null is returned only if neither button is selected.
      if (concurrentRadio.isSelected()) {
          LicenseWizard.getInstance().getLicenseSettings().setLicenseType((short) 3);
          return LicenseWizard.getInstance().getConcurrentLicensePanel();
      } else if (nodeLockedRadio.isSelected()) {
          LicenseWizard.getInstance().getLicenseSettings().setLicenseType((short) 2);
          return LicenseWizard.getInstance().getNodeLockedLicensePanel();
      }

      return null;
   }

   @Override
   public LicenseWizardPanel getPreviousPanel()
   {
       return LicenseWizard.getInstance().getStartPanel();
   }

	@Override
	public void actionPerformed(ActionEvent ae) {
		Object source=ae.getSource();
		// Both the source and its selected state are checked. Clicking an already selected button
		// fires again and rewrites the same value.
		if (source==concurrentRadio && concurrentRadio.isSelected()) {
			LicenseWizard.getInstance().getLicenseSettings().setLicenseType((short) 3);
		}
		else if (source==nodeLockedRadio && nodeLockedRadio.isSelected()) {
			LicenseWizard.getInstance().getLicenseSettings().setLicenseType((short) 2);
		}
		
	}
}
