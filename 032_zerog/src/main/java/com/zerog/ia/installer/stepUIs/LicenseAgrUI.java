/*
 * Builds the AWT panel for a license-agreement step: a bold heading, a read-only scrolling text
 * area holding the license, and a decline/accept pair of checkboxes in one CheckboxGroup, so only
 * one is selected at a time. Once the owning LicenseAgr step is known, the license text and the
 * starting choice are copied from it. The panel listens to both checkboxes. Choosing decline
 * disables the wizard's next button and opens a modal warning dialog whose cancel button exits the
 * installer, while choosing accept re-enables next.
 */
package com.zerog.ia.installer.stepUIs;

import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.StepUI;
import com.zerog.ia.installer.steps.LicenseAgr;
import com.zerog.ia.installer.util.IAResourceBundle;
import com.zerog.util.ZGGridBagPanel;
import com.zerog.util.ZGTextWrapDisplay;
import com.zerog.util.ZGUtil;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class LicenseAgrUI extends StepUI implements ItemListener {
    TextArea licenseTA;

    Label aboveLbl;

    Label belowLbl;

    Checkbox noCb;

    Checkbox yesCb;

    /**
     * Guards against building a second warning dialog. It is set before the dialog opens and
     * cleared only after the blocking modal call returns.
     */
    boolean haveWindowUp = false;

    public LicenseAgrUI(LicenseAgr owner) {
        super(owner);

        CheckboxGroup aGroup = new CheckboxGroup();

        aboveLbl = new Label(IAResourceBundle.getValue("LicenseAgrUI.aboveLbl"));
        licenseTA = new TextArea("", 0, 0, TextArea.SCROLLBARS_VERTICAL_ONLY);
        belowLbl = new Label(IAResourceBundle.getValue("LicenseAgrUI.belowLbl"));
        // Decline starts selected, so next stays blocked until CustomizeAfterInstallerKnown
        // applies the owner's default.
        noCb = new Checkbox(IAResourceBundle.getValue("LicenseAgrUI.noCb"), aGroup, true);
        yesCb = new Checkbox(IAResourceBundle.getValue("LicenseAgrUI.yesCb"), aGroup, false);

        aboveLbl.setFont(new Font(baseFont.getName(), Font.BOLD, baseFont.getSize()));
        licenseTA.setEditable(false);
        licenseTA.setBackground(Color.white);

        noCb.addItemListener(this);
        yesCb.addItemListener(this);

        SetupGridBagLayout();
    }

    public void CustomizeAfterInstallerKnown() {
        licenseTA.setText(((LicenseAgr) getOwnerStep()).getLicenseText());
        // The two states are complements, so exactly one box ends up selected; for example, a
        // default of true gives noCb false and yesCb true.
        noCb.setState(!((LicenseAgr) getOwnerStep()).getAgreeWithLicenseByDefault());
        yesCb.setState(((LicenseAgr) getOwnerStep()).getAgreeWithLicenseByDefault());

        super.CustomizeAfterInstallerKnown();
    }

    protected void SetupGridBagLayout() {
        mainPanel.add(aboveLbl, 0, 0, 0, 1, 2, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1, 0);
        mainPanel.add(licenseTA, 0, 1, 0, 1, 1, new Insets(buf, 0, 0, 0), GridBagConstraints.CENTER, 1, 1);
        mainPanel.add(belowLbl, 0, 2, 1, 1, 0, new Insets(buf, 0, 0, 0), GridBagConstraints.EAST, 1, 0);
        mainPanel.add(noCb, 1, 2, 1, 1, 0, new Insets(buf, buf * 2, 0, 0), GridBagConstraints.WEST, 0, 0);
        mainPanel.add(yesCb, 2, 2, 1, 1, 0, new Insets(buf, buf, 0, 0), GridBagConstraints.WEST, 1, 0);
    }

    protected void GenerateNoWarningWindow() {
        if (haveWindowUp) {
            return;
        }
        haveWindowUp = true;

        // This fixed size is applied to the dialog and also used to centre it over the panel.
        int W = 300;
        int H = 150;
        final Dialog warningWindow = new Dialog(ZGUtil.findFrame(this));
        ZGGridBagPanel gbp = new ZGGridBagPanel();
        Button okButton = new Button(IAResourceBundle.getValue("LicenseAgrUI.dialog.okButton"));
        Button cancelButton = new Button(IAResourceBundle.getValue("LicenseAgrUI.dialog.cancelButton"));
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                warningWindow.setVisible(false);
                // Dismissing with OK leaves decline selected, so next stays disabled until the
                // user picks accept.
                ZGUtil.findFrame(LicenseAgrUI.this).toFront();
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                warningWindow.setVisible(false);
                // Cancel ends the whole installer with exit code 0 instead of returning to the
                // panel.
                Installer.exitInstaller(0);
            }
        });
        Label warnLabel = new Label(IAResourceBundle.getValue("LicenseAgrUI.dialog.warnLbl"));
        String str = IAResourceBundle.getValue("LicenseAgrUI.dialog.warnStr");
        ZGTextWrapDisplay warnText = new ZGTextWrapDisplay(str);
        warnLabel.setFont(new Font(baseFont.getName(), Font.BOLD | Font.ITALIC, 14));
        warnText.setFont(baseFont);

        gbp.add(warnLabel, 0, 0, 1, 1, 0, new Insets(10, 10, 0, 0), GridBagConstraints.NORTHWEST, 1, 0);
        gbp.add(warnText, 0, 1, 1, 1, 1, new Insets(5, 10, 0, 10), GridBagConstraints.NORTHWEST, 1, 1);

        Panel buttonPanel = new Panel();
        buttonPanel.add("West", cancelButton);
        buttonPanel.add("Center", new Label("  "));
        buttonPanel.add("East", okButton);

        warningWindow.add("Center", gbp);
        warningWindow.add("South", buttonPanel);
        warningWindow.setTitle(IAResourceBundle.getValue("LicenseAgrUI.dialog.title"));
        // Centres the dialog using the parent's screen origin plus half this panel's size; for
        // example, origin x 100 and width 500 give 100 + 250 - 150 = 200.
        warningWindow.setLocation(this.getParent().getLocationOnScreen().x + this.getSize().width / 2 - W / 2, this.getParent().getLocationOnScreen().y + this.getSize().height / 2 - H / 2);

        warningWindow.setModal(true);
        warningWindow.setResizable(false);
        warningWindow.setEnabled(true);
        warningWindow.setSize(W, H);
        // Because the dialog is modal, this call blocks until a button hides it, and only then is
        // the guard below cleared.
        warningWindow.setVisible(true);
        haveWindowUp = false;
    }

    public void setNextButton(boolean state) {
        // The next button belongs to stepMaster rather than to this panel, so its state can carry
        // over from other steps.
        stepMaster.getNextBttn().setEnabled(state);
    }

    public void componentShown(ComponentEvent event) {
        // Each time the panel appears, next is disabled again if decline is selected, which keeps
        // it from staying enabled from an earlier step.
        if (noCb.getState()) {
            setNextButton(false);
        }
        super.componentShown(event);
    }

    public void itemStateChanged(ItemEvent event) {
        Component source = (Component) event.getSource();

        if (source == noCb) {
            if (noCb.getState()) {
                setNextButton(false);
            }
            // The warning opens on every event from noCb, regardless of the state checked above.
            GenerateNoWarningWindow();
        } else if (source == yesCb) {
            // Only a selection of yesCb re-enables next; no other path in this panel enables it.
            if (yesCb.getState()) {
                setNextButton(true);
            }
        }
    }
}
