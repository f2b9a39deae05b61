/*
 * Picks the Elasticsearch cluster port. $DATASTORE_PORT_CLUSTER$ is preset to 9350,
 * PortChecker.scanPort checks 9350 alone on the host in $DATASTORE_HOSTNAME$, and if that returns
 * another value, 9350 through 9450 are scanned.
 */
package com.adobe.ia.action;

import com.adobe.ia.action.util.PortChecker;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class dataStoreClusterPort extends CustomCodeAction {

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
		String hostName = (String)ip.getVariable("$DATASTORE_HOSTNAME$");
		int elasticsearchClusterPort = 9350;
        int port = elasticsearchClusterPort;

		// Preset first so the variable still holds 9350 when both scans return -1.
		ip.setVariable("$DATASTORE_PORT_CLUSTER$", Integer.toString(elasticsearchClusterPort));
        port = PortChecker.scanPort(hostName, elasticsearchClusterPort, elasticsearchClusterPort);
        if (port == elasticsearchClusterPort) {
            port = elasticsearchClusterPort;
		} else {
            port = PortChecker.scanPort(hostName, elasticsearchClusterPort, elasticsearchClusterPort+100);
		}

		// Overwritten only by a found port different from 9350.
		if (port != -1 && port != elasticsearchClusterPort) {
			ip.setVariable("$DATASTORE_PORT_CLUSTER$", Integer.toString(port));
		}
	}

    @Override
    public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException {
	}
}
