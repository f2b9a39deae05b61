/*
 * Sets $USER_INSTALL_DIR_OK$ to "true" only when the parent of the chosen install directory is
 * both readable and writable, otherwise "false".
 */
package com.adobe.ia.action;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.nio.file.Files;
import java.nio.file.Paths;

public class ValidateInstallDir extends CustomCodeAction {
 
    @Override
    public String getInstallStatusMessage() {
        return null;
    }

    @Override
    public String getUninstallStatusMessage() {
        return null;
    }

    @Override
    public void install(InstallerProxy ip) throws InstallException {
        String userInstallDir = ip.substitute("$USER_INSTALL_DIR$");
        // The parent is tested rather than the directory itself, so a target folder that does not
        // exist yet can still pass.
        if ((Files.isReadable(Paths.get(userInstallDir).getParent())) && (Files.isWritable(Paths.get(userInstallDir).getParent()))) {
            ip.setVariable("$USER_INSTALL_DIR_OK$", "true");    
        }
        else {
            ip.setVariable("$USER_INSTALL_DIR_OK$", "false");
        }
    }
 
    @Override
    public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException {
    }
}
