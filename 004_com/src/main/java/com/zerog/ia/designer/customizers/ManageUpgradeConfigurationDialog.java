/*
 * Modal dialog with two read-only fields for the product and upgrade codes and a Close button that
 * disposes it. The constructor fills only the upgrade code, so the product code stays empty until
 * setProductCode is called. Both setters show null as an empty field. showDialog packs the dialog,
 * centres it on its parent and shows it.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.auto.project.UUID;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.UpgradeSettings;
import com.zerog.util.IAResourceBundle;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The upgrade configuration of a project (Project > Upgrade > Manage Configuration): shows the
 * product code of this version and the upgrade code that ties it to its earlier versions, the
 * codes an installer matches installed products by when it upgrades them.
 */
public class ManageUpgradeConfigurationDialog extends JDialog {
    private UpgradeSettings upgradeSettings;
    private final JTextField productCodeField = new JTextField(36);
    private final JTextField upgradeCodeField = new JTextField(36);

    public ManageUpgradeConfigurationDialog(Frame parent, UpgradeSettings upgradeSettings, UUID upgradeCode, Installer installer) {
        // The true argument makes the dialog modal.
        super(parent, IAResourceBundle.getValue("Designer.Customizer.TUpgrade.Manage.Configuration"), true);
        this.upgradeSettings = upgradeSettings;
        productCodeField.setEditable(false);
        upgradeCodeField.setEditable(false);
        setUpgradeCode(upgradeCode);
        // Two rows of a label beside its field, with 8-pixel gaps.
        JPanel fields = new JPanel(new GridLayout(2, 2, 8, 8));
        fields.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        fields.add(new JLabel(IAResourceBundle.getValue("Designer.Customizer.TUpgrade.Product.Code")));
        fields.add(productCodeField);
        fields.add(new JLabel(IAResourceBundle.getValue("Designer.Customizer.TUpgrade.Upgrade.Code")));
        fields.add(upgradeCodeField);
        JButton close = new JButton(IAResourceBundle.getValue("Designer.Customizer.TUpgrade.Close"));
        close.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(close);
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
    }

    public void setUpgradePropertySheetSettings(UpgradeSettings upgradeSettings) {
        this.upgradeSettings = upgradeSettings;
    }

    public void setProductCode(UUID productCode) {
        productCodeField.setText(productCode == null ? "" : productCode.toString());
    }

    public void setUpgradeCode(UUID upgradeCode) {
        upgradeCodeField.setText(upgradeCode == null ? "" : upgradeCode.toString());
    }

    public void showDialog() {
        // pack runs before centring, so the position is worked out from the final size.
        pack();
        setLocationRelativeTo(getParent());
        // Because the dialog is modal, this call returns only after the dialog is closed.
        setVisible(true);
    }
}
