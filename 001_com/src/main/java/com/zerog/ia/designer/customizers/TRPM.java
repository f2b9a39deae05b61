package com.zerog.ia.designer.customizers;

import unnamed.PanelStyler;
import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.util.zgbutton.ZGTaskButton;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import unnamed.DesignerFonts;
import unnamed.DesignerColors;

/**
 * Task panel that holds a single RPMSpecCustomizer under an "Include RPM Spec File" border.
 */
public class TRPM extends TaskCustomizer {
    /**
     * The GUI component for this task.
     */
    public RPMSpecCustomizer rpmSpecCustomizer = null;

    /**
     * Creates the customizer for the given task button.
     */
    public TRPM(ZGTaskButton taskButton) {
        super(taskButton);
    }

    /**
     * The background is set before buildComponents because the spec customizer copies
     * getBackground().
     */
    public void createUI() {
        setAccentColor(DesignerColors.getSecondaryColor());
        setForeground(Color.black);
        setBackground(DesignerColors.getSecondaryColor());
        setFont(DesignerFonts.defaultFont);
        buildComponents();
        PanelStyler.apply(this);
    }

    /**
     * Adds GUI components to the task panel.
     */
    private void buildComponents() {
        rpmSpecCustomizer = new RPMSpecCustomizer();
        rpmSpecCustomizer.setBackground(getBackground());
        rpmSpecCustomizer.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(), " Include RPM Spec File ", TitledBorder.LEFT, TitledBorder.TOP, DesignerFonts.titleFont));
        // Add the components to the task panel.
        int margin = 10;
        addComponent(rpmSpecCustomizer, 0, 4, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(margin, margin, 0, margin), GridBagConstraints.NORTH, 1, 1);

    }

    /**
     * Configure for our initial conditions.
     */
    public void setup() {
        // Requires createUI to have run first: rpmSpecCustomizer stays null until buildComponents
        // creates it.
        rpmSpecCustomizer.applyDefaults(getInstaller().getRPMSpec());
    }

}
