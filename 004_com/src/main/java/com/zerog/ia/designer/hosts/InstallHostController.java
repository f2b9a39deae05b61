/*
 * Ties new hosts to the project and changes the installer's own host vector directly, so the tree
 * and the saved project see the change.
 */
package com.zerog.ia.designer.hosts;

import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;

/**
 * Adds hosts to and removes them from the project's list of hosts (Installer.getInstallHosts),
 * which the hosts screen's tree shows and the project saves.
 */
public class InstallHostController {
    private Installer installer;

    public InstallHostController(Installer installer) {
        this.installer = installer;
    }

    public void add(InstallPiece host) {
        // The installer is set before the host joins the list, so every listed host refers to this
        // project.
        host.setInstaller(this.installer);
        this.installer.getInstallHosts().addElement(host);
    }

    public void remove(InstallPiece host) {
        this.installer.getInstallHosts().removeElement(host);
    }
}
