/*
 * Provides the designer panel for an install-file action. It places a single AFileActionGeneral,
 * built with this dashboard as owner, across the whole grid cell. setup() delegates to that
 * panel's updateFields(), so field syncing happens there.
 */
package com.zerog.ia.designer.customizers;

import unnamed.PanelStyler;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import unnamed.DesignerFonts;

public class AInstallFile extends ActionDashboard {
    public AFileActionGeneral fileActionPanel;
    /**
     * Starts as null, so addPropertyChangeListener and removePropertyChangeListener do nothing
     * while it stays unset.
     */
    public PropertyChangeSupport propertyChangeSupport = null;

    public AInstallFile() {
        super("Install File");
        this.setFont(DesignerFonts.defaultFont);
        this.fileActionPanel = new AFileActionGeneral(this);
        this.panel.addComponent(this.fileActionPanel, 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 1, 1);
        PanelStyler.apply(this.panel);
    }

    public void addPropertyChangeListener(PropertyChangeListener changeListener) {
        if (this.propertyChangeSupport != null) {
            this.propertyChangeSupport.addPropertyChangeListener(changeListener);
        }
    }

    public void removePropertyChangeListener(PropertyChangeListener changeListener) {
        if (this.propertyChangeSupport != null) {
            this.propertyChangeSupport.removePropertyChangeListener(changeListener);
        }
    }

    public void setup() {
        this.fileActionPanel.updateFields();
    }

    @Override
    public void propertyChange(PropertyChangeEvent e) {
    }
}
