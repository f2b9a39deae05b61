/*
 * Edits a platform rule through two lists: platforms the rule excludes on the left and platforms
 * it installs on at the right. Buttons between the lists move the selected names across, remove
 * them, or add a new name through a dialog. Each button edits the target PlatformChk directly and
 * then rebuilds both lists from it, so the lists only show the rule's two platform collections.
 * setup, which runs whenever a rule is set, does the first load. Every action ends by firing a
 * property change for the target through CustomizerPanel.
 */
package com.zerog.ia.designer.customizers;

import unnamed.InstallerUtil;
import unnamed.PanelStyler;
import unnamed.GfxUtil;
import com.zerog.ia.designer.swingutils.JZGButton;
import com.zerog.ia.installer.rules.PlatformChk;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import unnamed.CustomizerPanel;
import unnamed.CenteredDialog;
import com.zerog.ia.installer.InstallPiece;
import unnamed.GridBagPanel;
import unnamed.ScrollingList;
import unnamed.SetupAware;
import unnamed.Platform;
import unnamed.ValidatedTextField;
import unnamed.ThemedLabel;

public class RPlatformChk extends RuleDashboard implements ActionListener, ListSelectionListener, SetupAware {
    /**
     * Right-hand list, showing the names in the rule's install-on collection.
     */
    public ScrollingList installOnList = new ScrollingList();

    /**
     * Left-hand list, showing the names in the rule's do-not-install collection.
     */
    public ScrollingList doNotInstallList;

    public JZGButton moveToDoNotInstallButton;

    public JZGButton moveToInstallOnButton;

    /**
     * Opens the dialog that adds a typed platform name to the install-on collection.
     */
    public JZGButton morePlatformsButton;

    public JZGButton removePlatformButton;

    /**
     * Holds the four buttons in one column between the two lists.
     */
    public GridBagPanel buttonPanel;

    // Cached PlatformChk class, loaded on first use
    public static Class platformChkClass;

    public RPlatformChk() {
        // The rule class is looked up by name once and kept in platformChkClass; its class
        // description becomes the dashboard title.
        super(InstallPiece.getClassDescription(platformChkClass == null ? (platformChkClass = class$("com.zerog.ia.installer.rules.PlatformChk")) : platformChkClass));
        // Both lists allow multiple selection. The action handlers act on every selected index.
        this.installOnList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        this.doNotInstallList = new ScrollingList();
        this.doNotInstallList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        this.installOnList.addListSelectionListener(this);
        this.doNotInstallList.addListSelectionListener(this);
        int pad = 10;
        ThemedLabel doNotInstallLabel = new ThemedLabel("Do Not Install On:");
        ThemedLabel installOnLabel = new ThemedLabel("Install On:");
        // The arrows point the way names travel: "-->" moves names from the left list to the right
        // one, and "<--" moves them back.
        this.moveToInstallOnButton = new JZGButton("-->");
        this.moveToDoNotInstallButton = new JZGButton("<--");
        this.morePlatformsButton = new JZGButton("More Platforms...");
        this.removePlatformButton = new JZGButton("Remove Platform");
        Object layoutManager = null;
        super.contentPanel.addComponent(doNotInstallLabel, 0, 0, 2, 1, GridBagConstraints.NONE, new Insets(3, pad, 0, 0), GridBagConstraints.WEST, 0, 0);
        // The do-not-install list fills the left side and grows with the panel.
        super.contentPanel.addComponent(this.doNotInstallList, 0, 1, 2, 5, GridBagConstraints.BOTH, new Insets(1, pad, pad, 0), GridBagConstraints.CENTER, 1, 1);
        this.buttonPanel = new GridBagPanel();
        this.buttonPanel.addComponent(this.moveToInstallOnButton, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 0, 0);
        this.buttonPanel.addComponent(this.moveToDoNotInstallButton, 0, 1, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 0, 0), GridBagConstraints.CENTER, 0, 0);
        this.buttonPanel.addComponent(this.morePlatformsButton, 0, 2, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 0, 0), GridBagConstraints.CENTER, 0, 0);
        this.buttonPanel.addComponent(this.removePlatformButton, 0, 3, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 0, 0), GridBagConstraints.CENTER, 0, 0);
        super.contentPanel.addComponent(this.buttonPanel, 2, 0, 1, 2, GridBagConstraints.NONE, new Insets(3, 5, pad, 4), GridBagConstraints.CENTER, 0, 1);
        super.contentPanel.addComponent(installOnLabel, 3, 0, 2, 1, GridBagConstraints.NONE, new Insets(3, 0, 0, pad), GridBagConstraints.WEST, 0, 0);
        // The install-on list fills the right side, to the right of the button panel.
        super.contentPanel.addComponent(this.installOnList, 3, 1, 2, 5, GridBagConstraints.BOTH, new Insets(1, 0, pad, pad), GridBagConstraints.CENTER, 1, 1);
        // Move and remove stay disabled until valueChanged sees a selection; More Platforms is
        // always available.
        this.moveToDoNotInstallButton.setEnabled(false);
        this.moveToInstallOnButton.setEnabled(false);
        this.removePlatformButton.setEnabled(false);
        this.moveToDoNotInstallButton.addActionListener(this);
        this.moveToInstallOnButton.addActionListener(this);
        this.morePlatformsButton.addActionListener(this);
        this.removePlatformButton.addActionListener(this);
        PanelStyler.apply(super.contentPanel);
    }

    /**
     * Gives the button panel its parent's background so it blends with the content panel; this
     * needs a parent.
     */
    public void inheritFontFromParent() {
        super.inheritFontFromParent();
        this.buttonPanel.setBackground(this.getParent().getBackground());
    }

    /**
     * Each move button follows its own list's selection, while the remove button follows only the
     * list that sent this event.
     */
    public void valueChanged(ListSelectionEvent e) {
        if (e.getSource() == this.installOnList) {
            boolean notSelected = this.installOnList.getSelectedIndices().length <= 0;
            this.moveToDoNotInstallButton.setEnabled(!notSelected);
            this.removePlatformButton.setEnabled(!notSelected);
        } else if (e.getSource() == this.doNotInstallList) {
            boolean notSelected = this.doNotInstallList.getSelectedIndices().length <= 0;
            this.moveToInstallOnButton.setEnabled(!notSelected);
            this.removePlatformButton.setEnabled(!notSelected);
        }
    }

    /**
     * More Platforms opens the dialog, which shows itself from its constructor. Every other button
     * works from selections read before the rule is changed.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == this.morePlatformsButton) {
            new PlatformDialog(GfxUtil.getParentFrame(this));
        } else {
            // Both selections are captured first, and the lists aren't rebuilt until after the
            // loops, so the indices still point at the names the user picked.
            int[] onlySelectedIndices = this.installOnList.getSelectedIndices();
            int[] notSelectedIndices = this.doNotInstallList.getSelectedIndices();
            String platform;
            int i;
            // Each selected install-on name is added to the do-not-install collection and then
            // taken out of install-on; for example, selecting rows 0 and 2 moves exactly those two
            // names.
            if (e.getSource() == this.moveToDoNotInstallButton) {
                for (i = 0; i < onlySelectedIndices.length; i++) {
                    platform = (String) this.installOnList.getItemAt(onlySelectedIndices[i]);
                    ((PlatformChk) super.target).addToDoNotInstallOnPlatformList(platform);
                    ((PlatformChk) super.target).removeFromInstallOnPlatformList(platform);
                }
            } else if (e.getSource() == this.moveToInstallOnButton) {
                for (i = 0; i < notSelectedIndices.length; i++) {
                    platform = (String) this.doNotInstallList.getItemAt(notSelectedIndices[i]);
                    ((PlatformChk) super.target).addToInstallOnPlatformList(platform);
                    ((PlatformChk) super.target).removeFromDoNotInstallOnPlatformList(platform);
                }
            } else if (e.getSource() == this.removePlatformButton) {
                // Remove acts on the selections in both lists and deletes those names from the
                // rule outright.
                for (i = 0; i < onlySelectedIndices.length; i++) {
                    platform = (String) this.installOnList.getItemAt(onlySelectedIndices[i]);
                    ((PlatformChk) super.target).removeFromInstallOnPlatformList(platform);
                }
                for (i = 0; i < notSelectedIndices.length; i++) {
                    platform = (String) this.doNotInstallList.getItemAt(notSelectedIndices[i]);
                    ((PlatformChk) super.target).removeFromDoNotInstallOnPlatformList(platform);
                }
            }
            // Rebuilds both lists so they show the rule's new contents.
            this.loadPlatformLists();
            // Re-runs valueChanged for each list so the buttons match the selections after the
            // rebuild. The install-on list is handled last, so it has the final say on the remove
            // button.
            this.valueChanged(new ListSelectionEvent(this.doNotInstallList, 0, this.installOnList.getItemCount(), false));
            this.valueChanged(new ListSelectionEvent(this.installOnList, 0, this.doNotInstallList.getItemCount(), false));
        }
        // Reached after every button, including More Platforms once the dialog constructor
        // returns, to report that the target changed.
        CustomizerPanel.firePropertyChange(super.target, null, null, null);
        CustomizerPanel.firePropertyChange(super.target, null, null, null);
    }

    /**
     * Called from RuleDashboard.setObject whenever a rule is set; the target must then be a
     * non-null PlatformChk.
     */
    public void setup() {
        this.loadPlatformLists();
    }

    /**
     * Clears both lists and refills them in the order the rule's collections enumerate; each entry
     * is cast to String.
     */
    private void loadPlatformLists() {
        this.doNotInstallList.removeAll();
        this.installOnList.removeAll();
        Enumeration notev = ((PlatformChk) super.target).getDoNotInstallOnPlatformList().elements();
        while (notev.hasMoreElements()) {
            this.doNotInstallList.addItem((String) notev.nextElement());
        }
        Enumeration onlyv = ((PlatformChk) super.target).getInstallOnPlatformList().elements();
        while (onlyv.hasMoreElements()) {
            this.installOnList.addItem((String) onlyv.nextElement());
        }
    }

    /**
     * Resolves a class by name and turns ClassNotFoundException into NoClassDefFoundError, so
     * callers need no checked-exception handling.
     */
    public static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Static entry the dialog uses to rebuild its owner's lists after adding a platform.
     */
    public static void refreshLists(RPlatformChk rPlatformChk) {
        rPlatformChk.loadPlatformLists();
    }

    /**
     * Prompt for one platform name to add to the install-on list; it builds and shows itself, and
     * disposes itself when closed.
     */
    class PlatformDialog extends CenteredDialog implements ActionListener {
        /**
         * The dashboard that opened this dialog; its rule receives the new name.
         */
        public final RPlatformChk owner;

        public GridBagPanel inputPanel;

        public ValidatedTextField platformNameField;

        public JZGButton thisPlatformButton;

        public JZGButton cancelButton;

        public JZGButton okButton;

        public PlatformDialog(Frame parent) {
            super(parent, "Add Platform", true);
            this.owner = RPlatformChk.this;
            this.inputPanel = new GridBagPanel();
            this.platformNameField = new ValidatedTextField();
            this.thisPlatformButton = new JZGButton("This Platform");
            this.cancelButton = new JZGButton("Cancel");
            this.okButton = new JZGButton("OK");
            this.thisPlatformButton.addActionListener(this);
            this.cancelButton.addActionListener(this);
            this.okButton.addActionListener(this);
            this.add(this.inputPanel);
            Insets i = new Insets(0, 2, 0, 2);
            this.inputPanel.addComponent(new ThemedLabel("Enter the platform name to add to the 'Install On' list:"), 0, 0, 4, 1);
            this.inputPanel.addComponent(this.platformNameField, 0, 1, 4, 1, 2, i, 10, 100, 1);
            this.inputPanel.addComponent(this.thisPlatformButton, 4, 1, 1, 1, 2, i, 10, 0, 1);
            this.inputPanel.addComponent(this.cancelButton, 3, 2, 1, 1, 0, i, 13, 1, 1);
            this.inputPanel.addComponent(this.okButton, 4, 2, 1, 1, 2, i, 10, 0, 1);
            this.setSize(400, 150);
            this.setVisible(true);
        }

        public void actionPerformed(ActionEvent e) {
            if (e.getSource() == this.thisPlatformButton) {
                // Fills the field with the platform the designer is running on; the dialog stays
                // open so the name can be edited or confirmed.
                this.platformNameField.setText(InstallerUtil.currentPlatform);
            } else if (e.getSource() == this.cancelButton) {
                this.setVisible(false);
                this.dispose();
            } else if ((e.getSource() == this.okButton) || (e.getSource() == this.platformNameField)) {
                // Surrounding whitespace is trimmed; a blank name adds nothing but still closes
                // the dialog.
                String platformName = this.platformNameField.getText().trim();
                if (!platformName.equals("")) {
                    ((PlatformChk) this.owner.getObject()).addToInstallOnPlatformList(platformName);
                    // The rule is read from the owner, and the lists are rebuilt at once so the
                    // new name appears in the right-hand list.
                    RPlatformChk.refreshLists(this.owner);
                }
                this.setVisible(false);
                this.dispose();
            }
        }
    }
}
