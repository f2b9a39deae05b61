/*
 * Lets the user choose where the list of valid virtual machines comes from: the installer's list,
 * the launcher's list, or a list typed into a field. Each choice is stored in a ValidVMListData.
 * The constructor builds, lays out and wires the components in that order. Radio clicks map to
 * search behaviour codes 0, 1 and 2 and enable the field only for the third. Committed field text
 * is copied into the data object. setVmListSearchBehavior and the two text setters load stored
 * values back into the panel without writing to the data object.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;

import com.zerog.ia.designer.gui.DesignerColorPalette;
import com.zerog.util.IAResourceBundle;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;

import unnamed.ValidatedTextField;
import unnamed.ThemedRadioButton;
import unnamed.GridBagPanel;
import unnamed.SimpleTextListener;
import unnamed.ThemedLabel;

public class ValidVMListPanel extends GridBagPanel implements SimpleTextListener, ActionListener {
    private ValidVMListData listData;
    private ThemedLabel titleComponent;
    private ThemedRadioButton useInstallerRadio;
    private ThemedRadioButton useLauncherRadio;
    private ThemedRadioButton specifyRadio;
    private ValidatedTextField validVMField;

    public ValidVMListPanel(ValidVMListData newListData) {
        super();
        this.listData = newListData;
        this.createUI();
        this.layoutPanel();
        this.addListeners();
    }

    public void createUI() {
        this.titleComponent = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.ValidVMListPanel.title"));
        this.useInstallerRadio = new ThemedRadioButton(IAResourceBundle.getValue("Designer.Customizer.ValidVMListPanel.useInstallerVM"));
        this.useLauncherRadio = new ThemedRadioButton(IAResourceBundle.getValue("Designer.Customizer.ValidVMListPanel.useLauncherVM"));
        this.specifyRadio = new ThemedRadioButton(IAResourceBundle.getValue("Designer.Customizer.ValidVMListPanel.specifyVM"));
        // The group makes the three radios mutually exclusive, so selecting one clears the others.
        ButtonGroup bgpbal = new ButtonGroup();
        bgpbal.add(this.useInstallerRadio);
        bgpbal.add(this.useLauncherRadio);
        bgpbal.add(this.specifyRadio);
        if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
            this.useInstallerRadio.setFont(DesignerColorPalette.DESIGNER_DEFAULT_FONT);
            this.useLauncherRadio.setFont(DesignerColorPalette.DESIGNER_DEFAULT_FONT);
            this.specifyRadio.setFont(DesignerColorPalette.DESIGNER_DEFAULT_FONT);
        }
        this.validVMField = new ValidatedTextField();
    }

    private void layoutPanel() {
        this.add(this.titleComponent, 0, 0, GridBagConstraints.REMAINDER, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 10), GridBagConstraints.WEST, 1.0, 0.0);
        this.add(this.useInstallerRadio, 0, 1, GridBagConstraints.REMAINDER, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), GridBagConstraints.WEST, 1.0, 0.0);
        this.add(this.useLauncherRadio, 0, 2, GridBagConstraints.REMAINDER, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), GridBagConstraints.WEST, 1.0, 0.0);
        // The specify radio keeps its natural width, and the text field beside it in column 1
        // takes the rest of the row.
        this.add(this.specifyRadio, 0, 3, 1, 1, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), GridBagConstraints.WEST, 0.0, 0.0);
        this.add(this.validVMField, 1, 3, GridBagConstraints.REMAINDER, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 10), GridBagConstraints.NORTHWEST, 1.0, 0.0);
    }

    private void addListeners() {
        this.validVMField.addTextListener(this);
        this.useInstallerRadio.addActionListener(this);
        this.useLauncherRadio.addActionListener(this);
        this.specifyRadio.addActionListener(this);
    }

    /**
     * Only text events from the field are handled, and the whole field text replaces the stored
     * list.
     */
    public void textActionPerformed(ZGSimpleTextEvent statContainerEvent) {
        if (statContainerEvent.getSource() == this.validVMField) {
            this.listData.setValidVMList(this.validVMField.getText());
        }
    }

    public void setSpecificValidVmList(String vmList) {
        this.validVMField.setText(vmList);
    }

    public void setInstallersCurrentValidVMList(String vmList) {
        // Shows the current installer list in italics after the usual caption by rendering the
        // label as HTML.
        this.useInstallerRadio.setText("<html><body>" + IAResourceBundle.getValue("Designer.Customizer.ValidVMListPanel.useInstallerVM") + " <i>" + vmList + "</i></body></html>");
    }

    public void actionPerformed(ActionEvent e) {
        Object src = e.getSource();
        if (src == this.useInstallerRadio || src == this.useLauncherRadio || src == this.specifyRadio) {
            // Runs before the behaviour is stored, so the field is enabled only while the specify
            // radio is selected after the click.
            this.updateFieldEnabled();
            if (src == this.useInstallerRadio) {
                // Codes: installer list is 0, launcher list is 1, specified list is 2.
                // setVmListSearchBehavior uses the same codes.
                this.listData.setVMListSearchBehavior(0);
            } else if (src == this.useLauncherRadio) {
                this.listData.setVMListSearchBehavior(1);
            } else {
                this.listData.setVMListSearchBehavior(2);
            }
        }
    }

    private void updateFieldEnabled() {
        this.validVMField.setEnabled(this.specifyRadio.isSelected());
    }

    /**
     * A code outside 0 to 2 selects no radio. The field state is still updated from whichever
     * radio is already selected.
     */
    public void setVmListSearchBehavior(int behavior) {
        switch (behavior) {
            case 0: {
                this.useInstallerRadio.setSelected(true);
                break;
            }
            case 1: {
                this.useLauncherRadio.setSelected(true);
                break;
            }
            case 2: {
                this.specifyRadio.setSelected(true);
                break;
            }
        }
        this.updateFieldEnabled();
    }
}
