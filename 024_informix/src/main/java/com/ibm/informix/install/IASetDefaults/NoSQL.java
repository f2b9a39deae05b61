/*
 * Installer action whose install step hands SYSTEM_SIZE, with 4 panels and panel 1, to
 * setArrayDefault, and defaults NOSQL_STORAGE_PATH to a storage folder under the install
 * directory, joined with the $/$ separator variable; uninstall does nothing.
 */
package com.ibm.informix.install.IASetDefaults;

import com.ibm.informix.install.ia.InformixCustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class NoSQL extends InformixCustomCodeAction {
	
     public void install(InstallerProxy nIAInstallerProxy)throws InstallException {
       	
       	SetDefault.setArrayDefault(nIAInstallerProxy, "SYSTEM_SIZE",  4, 1);
       	SetDefault.provideDefault(nIAInstallerProxy, "NOSQL_STORAGE_PATH", nIAInstallerProxy.substitute("$USER_INSTALL_DIR$$/$storage") );
    }

    
    public void uninstall(UninstallerProxy nIAUninstallerProxy)throws InstallException {
    }

}
