/*
 * Wizard panel that shows the machine's host ID, read from LicenseManager, in a label and a text
 * field, with a button that opens a licensing page in a browser. The constructor builds the
 * components before laying them out in a single column. refreshState swaps in text from the
 * resource bundle. nextPanel moves on to the license file panel and previousPanel goes back to the
 * node-locked panel, both from RegistrationWizard.
 */
package unnamed;

import com.zerog.util.IAResourceBundle;
import com.zerog.util.BuildInfo;

import edu.stanford.cs.ejalbert.BrowserLauncher;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class NodeLockedHelpPanel extends WizardPanel implements ActionListener
{
    private JLabel bodyLabel;
    private JLabel hostIdLabel;
    private JTextField hostIdField;
    private JLabel noteLabel;
    private JButton getLicenseButton;

    public NodeLockedHelpPanel()
    {
        this.setFont(DesignerFonts.defaultFont);
        // Must run before layoutComponents, which adds these fields and would otherwise add null
        // components.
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
        // REMAINDER gives each component a full-width row of its own. The same constraints object
        // is reused, with only gridy changed.
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.insets = new Insets(10, 10, 5, 5);
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

        this.add(this.bodyLabel, gridBagConstraints);

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        this.add(this.hostIdLabel, gridBagConstraints);

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        this.add(this.hostIdField, gridBagConstraints);

        // No component is added at row 3, so that row takes no space and the button sits directly
        // below the field.
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        this.add(this.getLicenseButton, gridBagConstraints);

        // The filler takes all extra width and height, which keeps the real components packed at
        // the top left.
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = gridBagConstraints.BOTH;
        gridBagConstraints.gridheight = GridBagConstraints.REMAINDER;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.weightx = 1.0;
        JLabel filler = new JLabel();
        this.add(filler, gridBagConstraints);
    }

    private void createComponents()
    {
        this.bodyLabel = new JLabel();

        this.hostIdField = new JTextField();
        // getHostId is called twice, once here and once for the label, so the reflective lookup
        // runs twice per panel.
        this.hostIdField.setText(LicenseManager.getInstance().getHostId());

        this.hostIdLabel = new JLabel("<html><b>"+ 
                        IAResourceBundle.getValue(
                        "Designer.mirebex.licensing.ia.wizard.NodeLocked.hostID")+
                        "="+LicenseManager.getInstance().getHostId()+"</b></html>");

        this.getLicenseButton = new JButton(IAResourceBundle.getValue(
                        "Designer.mirebex.licensing.ia.wizard.getLicenseFromServer"));
        this.getLicenseButton.addActionListener(this);

        // The note label is created but not added to the layout.
        this.noteLabel = new JLabel ("<html>"+
                        IAResourceBundle.getValue(
                        "Designer.mirebex.licensing.ia.wizard.getLicenseFromServer.note") + "</html>");
        this.setFont(DesignerFonts.defaultFont);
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
        return "NodeLockedHelp";
    }

    public String getTitle()
    {
        return IAResourceBundle.getValue("Designer.mirebex.licensing.ia.wizard.nodelockedhelp.title");
    }


    public void refreshState()
    {
        // The host ID label is reset to the resource text alone, dropping the ID added in
        // createComponents; the ID stays visible in hostIdField.
        this.bodyLabel.setText(IAResourceBundle.getValue(
            "Designer.mirebex.licensing.ia.wizard.nodelockedhelp.body2"));
        this.hostIdLabel.setText(IAResourceBundle.getValue(
            "Designer.mirebex.licensing.ia.wizard.NodeLocked.hostID"));
    }

    public WizardPanel nextPanel()
    {
        return RegistrationWizard.getInstance().getLicenseFilePanel();
    }

    public WizardPanel previousPanel()
    {
        // Both branches return the node-locked panel, so the edition code does not change the
        // result.
        if (BuildInfo.getEditionCode() != 'c')
        {
            return RegistrationWizard.getInstance().getNodeLockedPanel();
        }
        else
        {
            return RegistrationWizard.getInstance().getNodeLockedPanel();
        }
    }

    public void actionPerformed(ActionEvent actionEvent)
    {
      // Only the license button is registered with this listener, but the source is still checked.
      if (actionEvent.getSource() == this.getLicenseButton)
      {
        try
        {
          BrowserLauncher.openURL("https://licensing.vendor.example/");
        }
        // Ignored: the browser could not be opened.
        catch (IOException ioe) {}
      }
    }

}
