/*
 * Wizard panel that tells the user how to buy a license. One HTML label holds two resource-bundle
 * instructions around a list of three store, sales and reseller links. It is a terminal panel; its
 * next step is the activation options panel and its back step the node-locked panel, both taken
 * from LicenseWizard.
 */
package unnamed;

import com.zerog.util.IAResourceBundle;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;

public class BuyLicensePanel extends WizardPanel
{
    private JLabel contentLabel;

    /**
     * Built once when the class initializes, so the three link labels are read from the resource
     * bundle at that moment through getEvaluationNotice. Each list item shows its label followed
     * by its link.
     */
    private static final String BUYING_LINKS_HTML =
	"<li>"+getEvaluationNotice("VisitOnlineStore")+": "+
	"<a href=\"" + "http://shop.vendor.example/home/default.asp" + "\">"+"http://shop.vendor.example/home/default.asp"+"</a>"+
	"<br><br></li><li>"+getEvaluationNotice("ContactSalesOnline")+": "+
	"<a href=\"" + "http://www.vendor.example/contact/sales/" + "\">"+"http://www.vendor.example/contact/sales/"+"</a>"+
	"<br><br></li><li>"+getEvaluationNotice("FindResellerWorldwide")+": "+
	"<a href=\"" + "http://www.vendor.example/contact/reseller/" + "\">"+"http://www.vendor.example/contact/reseller/"+"</a>"+"<br><br>"+
	"<b>";

    public BuyLicensePanel() 
    { 
	// Components are created before layout because layoutComponents adds contentLabel.
	this.setFont(DesignerFonts.PANEL_FONT);
	createComponents();
	layoutComponents();
    }

    private void layoutComponents()
    {
	this.setLayout(new GridBagLayout());

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.insets = new Insets(10, 10, 5, 5);
	gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
	// NONE keeps the label at its preferred size at the top left, while the filler below takes all
	// extra space.
	gridBagConstraints.fill = GridBagConstraints.NONE;
        this.add(contentLabel, gridBagConstraints);

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = gridBagConstraints.BOTH;
	gridBagConstraints.gridheight = GridBagConstraints.REMAINDER;
	gridBagConstraints.weighty = 1.0;
	gridBagConstraints.weightx = 1.0;
	JLabel filler = new JLabel();
	this.add(filler, gridBagConstraints);
    }

    private void createComponents()
    {
	this.contentLabel = new JLabel(
	    "<html>"+
	    IAResourceBundle.getValue("Designer.mirebex.licensing.ia.wizard.buyLicense.inst1") +
	    "<ul>"+BUYING_LINKS_HTML+"</ul>"+
	    IAResourceBundle.getValue("Designer.mirebex.licensing.ia.wizard.buyLicense.inst2") +
	    "</html>");
	this.setFont(DesignerFonts.PANEL_FONT);
    }

    public boolean isNextEnabled()
    {
	return true;
    }

    public boolean isTerminal()
    {
	return true;
    }

    public String getName()
    {
	return "TellMeHowToBuyLicense";
    }

    public String getTitle()
    {
	return IAResourceBundle.getValue("Designer.mirebex.licensing.ia.wizard.tellmeHowToBuyLicense.title");
    }

    public WizardPanel nextPanel()
    {
	return LicenseWizard.getInstance().getActivationOptionsPanel();
    }

    public WizardPanel previousPanel()
    {
	return LicenseWizard.getInstance().getNodeLockedPanel();
    }

    public void refreshState() { }
    
    private static String getEvaluationNotice(String s)
    {	
	// The key is formed by appending the given suffix to 'Designer.EvaluationNotice.'.
	return IAResourceBundle.getValue("Designer.EvaluationNotice." + s);    }
}
