/*
 * Builds the designer panel for an InstallDirectory action, with an AFileActionGeneral panel
 * filling the whole content area. setup chooses the dashboard description by whether the action
 * has a source path, passes that same flag to the general panel and then asks it to update.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.installer.actions.InstallDirectory;

import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import unnamed.ZeroGFonts;
import unnamed.ZeroGPanels;

public class AInstallDirectory extends ActionDashboard {
    public PropertyChangeSupport changeSupport = null;
    public AFileActionGeneral generalPanel;

    public AInstallDirectory() {
        super(InstallDirectory.description);
        this.setFont(ZeroGFonts.defaultFont);
        this.generalPanel = new AFileActionGeneral(this);
        super.contentPanel.addComponent(this.generalPanel, 0, 0, 1, 1, 1, new Insets(0, 0, 0, 0), 10, 1.0, 1.0);
        ZeroGPanels.finishLayout(super.contentPanel);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        if (this.changeSupport != null) {
            this.changeSupport.addPropertyChangeListener(listener);
        }

    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        if (this.changeSupport != null) {
            this.changeSupport.removePropertyChangeListener(listener);
        }

    }

    public void setup() {
        InstallDirectory action = (InstallDirectory)this.getAction();
        String sourcePath = action.getSourcePath();
        // A null path and an empty path both count as no source chosen.
        if (sourcePath != null && !sourcePath.equals("")) {
            this.setDescription(InstallDirectory.description);
            this.generalPanel.setSourceChosen(true);
        } else {
            this.setDescription(InstallDirectory.noSourceDescription);
            this.generalPanel.setSourceChosen(false);
        }

        // Runs in both cases, after the source-chosen flag has been set, so the general panel
        // redraws with the current state.
        this.generalPanel.update();
    }

    public void propertyChange(PropertyChangeEvent event) {
    }
}
