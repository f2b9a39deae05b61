/*
 * Reads the datastore host and port chosen in the installer, asks PortChecker.IsIPPortActive about
 * that address and stores the boolean answer in $DATASTORE_PORT_STATUS$.
 */
package com.adobe.ia.action;

import com.adobe.ia.action.util.PortChecker;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class IsPortFree_ElasticSearch extends CustomCodeAction {
 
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
        String hostName = (String)installerProxy.getVariable("$DATASTORE_HOSTNAME$");
		String DSPort = (String)installerProxy.getVariable("$DATASTORE_PORT$");
		// A blank or non-numeric port makes parseInt throw NumberFormatException, which escapes
		// install uncaught.
		int port = Integer.parseInt(DSPort);
		boolean portStatus = PortChecker.IsIPPortActive(hostName, port);
		ip.setVariable("$DATASTORE_PORT_STATUS$", portStatus);
    }
 
    @Override
    public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException {
    }
}
