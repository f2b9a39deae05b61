package com.zerog.ia.designer.util;

import com.zerog.util.ZGDialog;
import com.zerog.util.ZGGridBagContainer;
import com.zerog.util.ZGTextField;
import com.zerog.util.ZGTextWrapDisplay;
import com.zerog.util.ZGUtil;
import com.zerog.util.zgbutton.ZGLabel;

import java.awt.Button;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A dialog which displays the information
 * on purchasing and activating InstallAnywhere.
 */
public class DialogRegister extends ZGDialog  implements ActionListener
{
    private ZGTextWrapDisplay registerTWD;
    private ZGLabel serialLbl;
    private ZGTextField serialNumberTF;
    private Button okBttn;

    private static final Font font = new Font("SansSerif", Font.PLAIN, 12);

    /**
     * Create the register dialog.
     */
    public DialogRegister(Frame f, boolean modal)
    {
        super(f, modal);
        // Height is 200 when ZGUtil.runningOnPlatform(4) holds, otherwise 220.
        setSize(380, ZGUtil.runningOnPlatform(4)?200:220);
        setFont(font);
        setTitle("Register InstallAnywhere");
        majorLayout();
    }

    /**
     * Do the layout that make up the UI.
     */
    private void majorLayout()
    {
        registerTWD = new ZGTextWrapDisplay();
        serialLbl = new ZGLabel("Serial # :");
        serialNumberTF = new ZGTextField(20);
        okBttn = new Button(" OK ");
        okBttn.addActionListener(this);
        // The serial field uses a bold form of the dialog font at the same size and is read-only,
        // so only setSerialNumber changes its text.
        serialNumberTF.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));
        serialNumberTF.setEditable(false);
        int h = 10;
        int b = 0;
        Insets insets = null;
        ZGGridBagContainer fillPanel = new ZGGridBagContainer();
        ZGGridBagContainer buttonPanel = new ZGGridBagContainer();
        // The text and the second row get 10 px insets on the top, left and right and none at the
        // bottom.
        insets = new Insets(h, h, b, h);
        // Only the text display has weight 1, so it absorbs all extra height.
        buttonPanel.add(registerTWD, 0, 0, 1, 1, GridBagConstraints.BOTH, insets, GridBagConstraints.CENTER, GridBagConstraints.BOTH, 1);
        buttonPanel.add(fillPanel, 0, 1, 1, 1, GridBagConstraints.HORIZONTAL, insets, GridBagConstraints.CENTER, GridBagConstraints.BOTH, 0);
        // The OK button gets 10 px on top, right and bottom, none on the left, and sits at the
        // east edge.
        insets = new Insets(h, b, h, h);
        buttonPanel.add(okBttn, 0, 2, 1, 1, GridBagConstraints.NONE, insets, GridBagConstraints.EAST, GridBagConstraints.NONE, 0);
        add(buttonPanel);
        // Must run after registerTWD is created; setRegisterText later replaces this default.
        setDefaultRegisterText();
    }

    /**
     * Set the register text to the default.
     */
    private void setDefaultRegisterText()
    {
        registerTWD.setText("The installer(s) built with this trial version of InstallAnywhere will only function for 3 days.\n\nPlease visit  http://www.vendor.example/register  to purchase a fully functional version of InstallAnywhere.\n\n");
    }

    /**
     * Set the register text to the given string.
     * @param s - String to set in the dialog
     */
    public void setRegisterText(String s)
    {
        registerTWD.setText(s);
    }

    /**
     * Set the serial number to the given string.
     * @param s - String dialong is displaying
     */
    public void setSerialNumber(String s)
    {
        serialNumberTF.setText(s);
    }

    /**
     * Closes the dialog.
     */
    public void actionPerformed(ActionEvent evt)
    {
        // Any action closes the dialog; only okBttn registers this listener.
        setVisible(false);
        dispose();
    }
}
