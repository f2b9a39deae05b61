/*
 * Shows a modal dialog whose tree lists the installer's pieces, filtered by the given predicate,
 * and records which node the user picks. The tree is rebuilt from the installer and predicate on
 * every setVisible call, so changes made between showings appear. OK stores the last component of
 * the selected path and Cancel stores null. Both then hide the dialog, which returns control to
 * the caller of setVisible(true).
 */
package unnamed;

import com.zerog.ia.designer.swingutils.JZGButton;
import com.zerog.ia.installer.Installer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.TreePath;

/**
 * Modal chooser over an InstallPieceTree. Once setVisible(true) returns, getSelection holds the chosen
 * tree node, or null.
 */
public class ActionChooserDialog extends JDialog implements ActionListener {

    public InstallPieceTree tree;
    public JZGButton okButton;
    public JZGButton cancelButton;

    public Object selection = null;
    public Installer installer;
    /**
     * Its test method is passed as the filter both when the tree is first built and on every
     * rebuild.
     */
    public ZeroGPredicate model;

    public ActionChooserDialog(Frame frame, Installer installer, ZeroGPredicate model) {
        // Passing true makes the dialog modal, so setVisible(true) blocks until a button or the
        // window frame hides it.
        super(frame, true);
        this.installer = installer;
        this.model = model;
        setTitle("Choose an action");

        Container container = getContentPane();
        container.setLayout(new GridBagLayout());

        okButton = new JZGButton("OK");
        cancelButton = new JZGButton("Cancel");

        Container buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridLayout(1, 2, 5, 0));
        buttonPanel.add(cancelButton);
        buttonPanel.add(okButton);

        tree = new InstallPieceTree(installer, model::test);
        tree.setRootVisible(false);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = 2;
        gbc.insets = new Insets(5, 5, 0, 5);

        container.add(new JScrollPane(tree), gbc);

        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = 1;
        gbc.insets = new Insets(5, 5, 5, 5);

        // Row 1 puts the spacer in column 0 with weightx 1 and the buttons in column 1 with
        // weightx 0, so all spare width goes to the spacer and the buttons sit at the right.
        container.add(new Spacer(), gbc);

        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.NONE;

        container.add(buttonPanel, gbc);

        okButton.addActionListener(this);
        cancelButton.addActionListener(this);

        ((JComponent) getContentPane()).setPreferredSize(new Dimension(300, 320));
        // The preferred size is set before pack, so pack sizes the window around a 300 by 320
        // content pane.
        pack();
        CenteredDialog.centerOnScreen(this);
    }

    public Object getSelection() {
        return selection;
    }

    @Override
    public void setVisible(boolean visible) {
        // The rebuild runs on hide as well as on show. Selection is cleared only when showing, so
        // the value that actionPerformed sets just before its setVisible(false) survives.
        tree.rebuildModel(installer, model::test);
        if (visible) {
            selection = null;
        }
        super.setVisible(visible);
    }

    /**
     * Closing through the window frame never reaches this handler, so selection stays null, as set
     * when the dialog was shown.
     */
    public void actionPerformed(ActionEvent e) {

        Component source = (Component) e.getSource();

        if (source == okButton) {
            // getSelectionPath gives null when nothing is selected, so pressing OK with no
            // selection leaves selection null.
            selection = tree.getSelectionPath();
            if (selection != null) {
                selection = ((TreePath) selection).getLastPathComponent();
            }
        } else if (source == cancelButton) {
            selection = null;
        }


        setVisible(false);
    }
}
