/*
 * A wizard page with no inputs that shows, in one HTML label, instructions for buying a license
 * and a bulleted list of purchase links. The link captions are read from Designer.EvaluationNotice
 * resource keys. Next and Back are always enabled. Back returns to LicenseWizard's start panel,
 * and Next goes to the panel LicenseWizard gives for after the purchase info.
 */
package unnamed;

import com.zerog.util.IAResourceBundle;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;

public class BuyLicensePanel extends LicenseWizardPanel
{
   private JLabel infoLabel;

   // the link captions come from the evaluation notice texts
   private static final String buyLinksHtml = "<li>" + getNoticeText("VisitOnlineStore") +
                           ": <a href=\"" + "https://store.vendor.example/en/country.aspx" + "\">"
                            + "https://store.vendor.example/en/country.aspx"
                            + "</a><br><br></li>" +
                        "<li>" + getNoticeText("ContactSalesOnline") +
                           ": <a href=\"" + "http://www.vendor.example/contact/sales/" + "\">"
                            + "http://www.vendor.example/contact/sales/"
                            + "</a>" + "<br><br></li>" +
                        "<li>" + getNoticeText("FindResellerWorldwide") +
                           ": <a href=\"" + "http://www.vendor.example/contact/reseller/" + "\">"
                            + "http://www.vendor.example/contact/reseller/"
                            + "</a><br><br><b>";



   /**
    * createComponents must run first: layoutComponents adds infoLabel, and Container.add throws a
    * NullPointerException for a null component.
    */
   public BuyLicensePanel()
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
        gbc.gridwidth = 1;
        gbc.insets = new Insets(10, 10, 5, 5);
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        // The label keeps its natural size at the top-left. The blank label below it has
        // gridheight 0 (REMAINDER) and both weights at 1.0, so it takes all spare space.
        add(infoLabel, gbc);

        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridheight = 0;
        gbc.weighty = 1.0;
        gbc.weightx = 1.0;
        add(new JLabel(), gbc);
    }

    private void createComponents()
    {
        // buyLinksHtml is a static field, so its captions were read from the resource bundle once,
        // when the class loaded. Only inst1 and inst2 are looked up again for each new panel.
        String infoLabelText = "<html>"
                                + IAResourceBundle.getValue("Designer.mirebex.licensing.ia.wizard.buyLicense.inst1")
                                + "<ul>" +  buyLinksHtml + "</ul>" +
                                IAResourceBundle.getValue("Designer.mirebex.licensing.ia.wizard.buyLicense.inst2")
                                + "</html>";
        infoLabel = new JLabel(infoLabelText);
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
      // This value serves as the panel's identifying name within the license wizard.
      return "TellMeHowToBuyLicense";
   }

   @Override
   public String getTitle()
   {
      return IAResourceBundle.getValue("Designer.mirebex.licensing.ia.wizard.tellmeHowToBuyLicense.title");
   }

   @Override
   public LicenseWizardPanel getNextPanel()
   {
       return LicenseWizard.getInstance().getPanelAfterPurchaseInfo();
   }

   @Override
   public LicenseWizardPanel getPreviousPanel()
   {
       return LicenseWizard.getInstance().getStartPanel();
   }

   @Override
   public void onEnter()
   {
   }

   /**
    * Builds the key by adding the prefix, so for example VisitOnlineStore looks up
    * Designer.EvaluationNotice.VisitOnlineStore.
    */
   private static String getNoticeText(String key) {
        return IAResourceBundle.getValue("Designer.EvaluationNotice." + key);
    }

}
