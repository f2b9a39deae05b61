/*
 * Edits an install-archive action by handing the whole editing UI to one AFileActionGeneral panel,
 * which fills the dashboard's only grid cell. The constructor passes this dashboard to that panel
 * before adding it, and styling runs last. setup() just asks the embedded panel to reload its
 * fields from the action.
 */
package com.zerog.ia.designer.customizers;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import unnamed.DesignerFonts;
import unnamed.PanelStyler;

public class AInstallZipfile extends ActionDashboard {
    public PropertyChangeSupport changeSupport = null;
    public AFileActionGeneral fileActionPanel;

    public AInstallZipfile() {
        super("Install Archive");
        this.setFont(DesignerFonts.defaultFont);
        this.fileActionPanel = new AFileActionGeneral(this);
        this.panel.addComponent(this.fileActionPanel, 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 1, 1);
        PanelStyler.apply(this.panel);
    }

    /**
     * The listener is registered only when changeSupport has been set; otherwise the call has no
     * effect.
     */
    public void addPropertyChangeListener(PropertyChangeListener l) {
        if (this.changeSupport != null) {
            this.changeSupport.addPropertyChangeListener(l);
        }
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        if (this.changeSupport != null) {
            this.changeSupport.removePropertyChangeListener(l);
        }
    }

    public void propertyChange(PropertyChangeEvent pce) {
    }

    /**
     * All field loading is delegated to the embedded file-action panel.
     */
    public void setup() {
        this.fileActionPanel.updateFields();
    }
}
