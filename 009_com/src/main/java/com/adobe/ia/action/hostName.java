package com.adobe.ia.action;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.net.InetAddress;

public class hostName extends CustomCodeAction {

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
		// Preset so the variable has a value even if the lookup below throws.
		ip.setVariable("$DATASTORE_HOSTNAME_DEFAULT$", "127.0.0.1");
		try {
			// getHostName may return an address string when no name resolves.
			String hostName1 = InetAddress.getLocalHost().getHostName();
			ip.setVariable("$DATASTORE_HOSTNAME_DEFAULT$", hostName1);
		} catch (Exception ex) {
			ip.setVariable("$DATASTORE_HOSTNAME_DEFAULT$", "127.0.0.1");
		}
	}

	@Override
	public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException {
	}
}
