/*
 * Picks a default Elasticsearch HTTP port. $DATASTORE_PORT_DEFAULT$ is first set to 9250, then
 * PortChecker.scanPort checks 9250 alone on the host in $DATASTORE_HOSTNAME_DEFAULT$, and any
 * other answer triggers a rescan of 9250 through 9350.
 */
package com.adobe.ia.action;

import com.adobe.ia.action.util.PortChecker;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class FreePort_ElasticSearch extends CustomCodeAction {
 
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
        String hostName = (String)installerProxy.getVariable("$DATASTORE_HOSTNAME_DEFAULT$");
        int defaultPort = 9250;
        int port = defaultPort;
		
		ip.setVariable("$DATASTORE_PORT_DEFAULT$", Integer.toString(defaultPort));
        // A range of 9250..9250 probes only the default port; an equal result keeps it and skips
        // the wider scan.
        port = PortChecker.scanPort(hostName, defaultPort, defaultPort);
        if (port == defaultPort) {
            port = defaultPort;
        }
        else {
            port = PortChecker.scanPort(hostName, defaultPort, defaultPort+100);
        }
		// A result of -1 or 9250 leaves the preset value, so the variable always holds some port.
		if (port != -1 && port != defaultPort) {
			ip.setVariable("$DATASTORE_PORT_DEFAULT$", Integer.toString(port));
		}        
    }
 
    @Override
    public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException {
    }
}
