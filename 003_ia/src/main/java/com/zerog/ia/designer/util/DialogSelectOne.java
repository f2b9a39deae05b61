/*
 * Lets the user pick one string from a single-selection list in a modal dialog. setItems fills the
 * list, preselects the first row, then packs and centres the dialog. Pressing OK, or the list's
 * own action event (a double-click or Enter), stores the selected item in chosen and hides the
 * dialog. Cancel or closing the window stores null instead. getChosen returns whatever the last of
 * these stored, and a constructor flag decides whether repeated strings are kept.
 */
package com.zerog.ia.designer.util;

import com.zerog.util.ZGDialog;
import com.zerog.util.ZGGridBagContainer;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Enumeration;

public
class DialogSelectOne extends ZGDialog
    implements ActionListener, WindowListener {

    List list;
    Button okB;
    Button cancelB;
    /**
     * When false, setItems skips any string equal to one already in the list.
     */
    boolean allowDuplicates = true;
    public DialogSelectOne(Frame f, String title)
    {
        // The two-argument form keeps duplicates.
        this(f, title, true);
    }

    public DialogSelectOne(Frame f, String title, boolean _allowDuplicates)
    {
        super(f, title, true);
        allowDuplicates = _allowDuplicates;
        setForeground(Color.black);
        setBackground(Color.lightGray);
        setFont(new Font("SansSerif",Font.PLAIN,12));
        setLayout(new BorderLayout());
        addWindowListener(this);
        ZGGridBagContainer mainC = new ZGGridBagContainer();
        mainC.setSize(240, 250);
        add("Center", mainC);
        okB = new Button("OK");
        cancelB = new Button("Cancel");
        Panel buttonP = new Panel();
        buttonP.setLayout(new GridLayout(1,2,5,0));
        buttonP.add(cancelB);
        buttonP.add(okB);
        list = new List(10, false);
        okB.addActionListener(this);
        cancelB.addActionListener(this);
        list.addActionListener(this);
        mainC.add(list, 0, 0, 2, 1, GridBagConstraints.BOTH, 
            new Insets(5, 5, 5, 5), GridBagConstraints.CENTER,
            GridBagConstraints.BOTH, 1);
        mainC.add(buttonP, 0, 1, 2, 1, GridBagConstraints.NONE, 
            new Insets(0, 0, 5, 0), GridBagConstraints.CENTER,
            GridBagConstraints.NONE, 0);
    }

    public void setItems(Enumeration e)
    {
        while (e.hasMoreElements()) {
            String s = e.nextElement().toString();
            if (allowDuplicates) {
                list.addItem(s);
            }else{
                // Each new string is compared against the whole current list. This catches repeats
                // within the same enumeration as well as items added by earlier calls, so
                // "a","b","a" yields only a and b.
                String[] items = list.getItems();
                boolean skip = false;
                for (int i = 0; i < items.length; i++) {
                    if (s.equals(items[i])) {
                        skip = true;
                    }
                }
                if (!skip) {
                    list.addItem(s);
                }
            }
        }
        // Preselecting the first row means pressing OK right away returns that row.
        list.select(0);
        // Packing after the items are added sizes the dialog to the filled list before it is
        // centred.
        pack();
        ZGDialog.center(this);

    }
    /**
     * chosen is null if nothing is selected.
     */
    String chosen;
    private void cancel()
    {
        // The dialog is hidden but not disposed, and chosen is cleared so a cancelled pick reads
        // as null.
        chosen = null;
        setVisible(false);
    }

    public void actionPerformed(ActionEvent ae)
    {
        Component source = (Component)ae.getSource();
        if (source == okB || source == list) {
            // getSelectedItem returns null when no row is selected, so chosen can also be null
            // after OK.
            chosen = list.getSelectedItem();
            setVisible(false);
        }else if (source == cancelB) {
            cancel();
        }
    }

    public void windowClosing(WindowEvent we)
    {
        cancel();
    }

    public void windowOpened(WindowEvent we)
    {
    }

    public void windowActivated(WindowEvent we)
    {
    }

    public void windowClosed(WindowEvent we)
    {
    }

    public void windowDeactivated(WindowEvent we)
    {
    }

    public void windowDeiconified(WindowEvent we)
    {
    }

    public void windowIconified(WindowEvent we)
    {
    }

    public String getChosen()
    {
        return chosen;
    }

}
