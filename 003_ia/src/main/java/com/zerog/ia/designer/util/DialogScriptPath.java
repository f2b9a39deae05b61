/*
 * Tells the user that only the first 32K of a script is shown and names the file that holds the
 * whole script. The path passed to the constructor is resolved against the working directory and
 * shown in bold. The dialog hides and disposes itself when OK is pressed.
 */
package com.zerog.ia.designer.util;

import com.zerog.util.ZGDialog;
import com.zerog.util.ZGGridBagContainer;
import com.zerog.util.zgbutton.ZGLabel;

import java.awt.Button;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A general use dialog telling that only the first
 * 32K of a script is shown and where the full script is.
 */
public class DialogScriptPath extends ZGDialog implements ActionListener
{
    private Button okBttn;
    private String pathStr;
    
    /**
     * Create the dialog for the given script file path.
     * 
     */
    public DialogScriptPath(Frame f, boolean modal, String path)
    {
        super(f, modal);
        setTitle("View Java");
        setFont(new Font("SansSerif", Font.PLAIN, 12));
        // Prefixes the relative path with the user.dir property and the platform file separator,
        // so "/home/x" and "scripts/a.txt" give "/home/x/scripts/a.txt". pathStr must be set
        // before majorLayout runs, because majorLayout builds a label from it.
        pathStr = new StringBuffer(String.valueOf(System.getProperty("user.dir"))).append(System.getProperty("file.separator")).append(path).toString();
        majorLayout();
    }

    public DialogScriptPath(Frame f, String title, boolean modal, String path)
    {
        // The three-argument constructor first sets the title "View Java", and this call then
        // replaces it with the given title.
        this(f, modal, path);
        setTitle(title);
    }

    /**
     * Do the layout that make up the UI.
     */
    public void majorLayout()
    {
        ZGGridBagContainer mainPanel = new ZGGridBagContainer();
        ZGLabel messageLbl = null;
        ZGLabel messageLb2 = new ZGLabel("Only the first 32K of the script is shown.");
		ZGLabel messageLb3 = new ZGLabel("Please see the following file for the full script:");
        ZGLabel messageLb4 = new ZGLabel(pathStr);
		ZGLabel messageLb5 = new ZGLabel("for the Full Script");
        messageLb4.setFont(new Font("SansSerif", Font.BOLD, 12));
        okBttn = new Button("OK");
        okBttn.addActionListener(this);
        int h = 5;
        mainPanel.add(messageLb2, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(h, h, 0, 0), GridBagConstraints.WEST, GridBagConstraints.NONE, 0);
        mainPanel.add(messageLb3, 0, 1, 1, 1, GridBagConstraints.NONE, new Insets(0, h, 0, 0), GridBagConstraints.WEST, GridBagConstraints.NONE, 0);
        mainPanel.add(messageLb4, 0, 2, 1, 1, GridBagConstraints.NONE, new Insets(0, h, 0, h), GridBagConstraints.CENTER, GridBagConstraints.NONE, 0);
        // The button sits in row 4 with row 3 left empty, and it is anchored to the bottom-right
        // with a 5-pixel margin.
        mainPanel.add(okBttn, 0, 4, 1, 1, GridBagConstraints.NONE, new Insets(h, 0, h, h), GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, 0);
        add(mainPanel);
        // pack() sizes the dialog to fit its labels, so a long path makes the dialog wider.
        pack();
    }

    public void actionPerformed(ActionEvent evt)
    {
        // Only the OK button is registered with this listener, so any other source is ignored.
        if((Component)evt.getSource() == okBttn) {
            setVisible(false);
            dispose();
        }
    }
}
