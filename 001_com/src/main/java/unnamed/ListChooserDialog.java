/*
 * A modal dialog that lets the user pick one string from a list. populate fills the list from an
 * enumeration (optionally skipping repeated strings), selects the first entry, resizes and
 * re-centers. Showing the dialog blocks the caller until OK, a double-click or Enter on an item,
 * Cancel, or the close box hides it. getSelection then returns the chosen string, or null after a
 * cancel or close.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Enumeration;

import javax.swing.JButton;

public class ListChooserDialog extends CenteredDialog implements ActionListener, WindowListener {
    public java.awt.List list;
    public String selection;
    /**
     * When false, populate adds a string only if no equal item is already in the list.
     */
    public boolean allowDuplicates = true;
    public JButton okButton;
    public JButton cancelButton;

    /**
     * Constructor.
     *
     * @param parent owner frame
     * @param title dialog title
     * @param allowDuplicates Indicate if duplicates should be allowed
     */
    public ListChooserDialog(Frame parent, String title, boolean allowDuplicates) {
        super(parent,title,true);

        this.allowDuplicates = allowDuplicates;
        setForeground(Color.black);
        setFont(DesignerFonts.defaultFont);
        getContentPane().setLayout(new BorderLayout());
        addWindowListener(this);

        GridBagPanel panel = new GridBagPanel();
        getContentPane().add("Center", panel);

        okButton = new JButton("OK");
        cancelButton = new JButton("Cancel");
        Panel buttonPanel = new Panel();
        buttonPanel.setLayout(new GridLayout(1, 2, 5, 0));
        buttonPanel.add(cancelButton);
        buttonPanel.add(okButton);

        // Fixed 220x200 size; the minimum equals the preferred size, so the grid bag never shrinks
        // the list below it.
        list = new java.awt.List(10,false){
            public Dimension getMinimumSize() {
                return getPreferredSize();
            }
            public Dimension getPreferredSize() {
                return new Dimension(220, 200);
            }
        };

        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        // The list fires an action on a double-click or Enter, and that is handled like OK.
        list.addActionListener(this);

        // The list spans both columns, fills in both directions and takes all extra space through
        // weight 1; the buttons sit centered in the row below.
        panel.addComponent(list, 0, 0, 2, 1, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), GridBagConstraints.CENTER, 1, 1);
        panel.addComponent(buttonPanel, 0, 1, 2, 1, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), GridBagConstraints.CENTER, 0, 0);

    }

    public void populate(Enumeration e)
    {
        while (e.hasMoreElements()) {
            String ss = e.nextElement().toString();
            if (allowDuplicates)
                list.addItem(ss);
            else {
                // Each new string is compared against every current item with equals, so adding n
                // strings costs on the order of n squared comparisons.
                String[] items = list.getItems();
                boolean present = false;
                for (int i = 0; i < items.length; i++)
                    if (ss.equals(items[i]))
                        present = true;
                if (!present)
                    list.addItem(ss);
            }
        }
        // Pre-selects the first entry, so pressing OK without clicking returns it.
        list.select(0);
        // Packs and then re-centers, because adding items changed the dialog's size after
        // construction.
        pack();
        CenteredDialog.centerOnParent(this);
    }

    private void cancel() {
        // A null selection tells the caller the choice was cancelled.
        selection = null;
        setVisible(false);
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == okButton || e.getSource() == list) {
            // getSelectedItem returns null if the user cleared the selection.
            selection = list.getSelectedItem();
            setVisible(false);
        } else if (e.getSource() == cancelButton) {
            cancel();
        }
    }

    /**
     * The close box is routed to cancel, because CenteredDialog ignores it otherwise.
     */
    public void windowClosing(WindowEvent e) {
        cancel();
    }

    /**
     * Trivial overrides.
     */
    public void windowOpened(WindowEvent e) {
    }

    /**
     * Trivial overrides.
     */
    public void windowActivated(WindowEvent e) {
    }

    /**
     * Trivial overrides.
     */
    public void windowClosed(WindowEvent e) {
    }

    /**
     * Trivial overrides.
     */
    public void windowDeactivated(WindowEvent e) {
    }

    /**
     * Trivial overrides.
     */
    public void windowDeiconified(WindowEvent e) {
    }

    /**
     * Trivial overrides.
     */
    public void windowIconified(WindowEvent e) {
    }

    public String getSelection() {
        return selection;
    }

}
