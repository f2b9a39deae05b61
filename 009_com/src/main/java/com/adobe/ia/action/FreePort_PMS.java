/*
 * Chooses the default PMS port. $PMT_PORT_DEFAULT$ is preset to 9101, then PortChecker.ScanForPort
 * checks 9101 alone, and if it returns anything else, 9101 through 9201 are scanned.
 */
package com.adobe.ia.action;

import com.adobe.ia.action.util.PortChecker;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class FreePort_PMS extends CustomCodeAction {
 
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
        int defaultPort = 9101;
        int port = defaultPort;        
        
        // Set first so the variable still holds 9101 when both scans return -1.
        ip.setVariable("$PMT_PORT_DEFAULT$", Integer.toString(defaultPort));
        port = PortChecker.ScanForPort(defaultPort, defaultPort);
        if (port == defaultPort) {
            port = defaultPort;
        }
        else {
            port = PortChecker.ScanForPort(defaultPort, defaultPort+100);
        }
        // Only a found port other than 9101 overwrites the preset value.
        if (port != -1 && port != defaultPort) {
            ip.setVariable("$PMT_PORT_DEFAULT$", Integer.toString(port));
        }        
    }
 
    @Override
    public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException {
    }
}
