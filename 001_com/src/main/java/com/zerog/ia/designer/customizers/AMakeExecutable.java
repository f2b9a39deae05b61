/*
 * Hosts an AExecutableGeneral editor that fills the whole panel, while this class does no field
 * editing itself. The child receives this dashboard when it is built, and setup() hands control to
 * its updateFromExecutable(), so loading an action into this panel is entirely the child's job.
 */
package com.zerog.ia.designer.customizers;


import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import unnamed.DesignerFonts;
import unnamed.PanelStyler;

/**
 * DesignerFrame panel for creating a LaunchAnywhere executable. All editing lives in the
 * AExecutableGeneral child. This class only hosts it and forwards setup().
 */
public class AMakeExecutable extends ActionDashboard {
    public PropertyChangeSupport changeSupport;
    public AExecutableGeneral executableGeneral;

    public AMakeExecutable() {
        super("Create LaunchAnywhere Executable");
        this.changeSupport = null;
        this.setFont(DesignerFonts.defaultFont);
        this.executableGeneral = new AExecutableGeneral(this);
        // Fill BOTH with weights 1 and 1 gives the child all the space the panel gets, anchored at
        // the center.
        super.panel.addComponent(this.executableGeneral, 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 1, 1);
        PanelStyler.apply(super.panel);
    }

    @Override
    public void propertyChange(final PropertyChangeEvent propertyChangeEvent) {
    }

    @Override
    public void addPropertyChangeListener(final PropertyChangeListener propertyChangeListener) {
        if (this.changeSupport != null) {
            this.changeSupport.addPropertyChangeListener(propertyChangeListener);
        }
    }

    @Override
    public void removePropertyChangeListener(final PropertyChangeListener propertyChangeListener) {
        if (this.changeSupport != null) {
            this.changeSupport.removePropertyChangeListener(propertyChangeListener);
        }
    }

    public void setup() {
        // This is the whole of setup; any reading of the action into fields happens inside the
        // child.
        this.executableGeneral.updateFromExecutable();
    }
}
