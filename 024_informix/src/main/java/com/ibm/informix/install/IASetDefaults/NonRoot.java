package com.ibm.informix.install.IASetDefaults;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/*
 * NonRoot - handle non-root option for install
 */

public class NonRoot extends CustomCodeAction {
	public String getInstallStatusMessage() {
		return this.getClass().toString();
	}
	public String getUninstallStatusMessage() {
		return this.getClass().toString();
	}
	
	/**
	 * Decides UNIX_INSTALLTYPE_SELECT, then uses it to set the default of the three-option
	 * UNIX_USER_INSTALL choice.
	 */
	public void install (InstallerProxy nIAInstallerProxy) 
		throws InstallException {
		Object	Default = null;
		
		// Root detection
		boolean IS_ROOT = nIAInstallerProxy.substitute("$IS_ROOT$").equals("TRUE");
		// Legacy installation
		boolean LEGACY = nIAInstallerProxy.substitute("$LEGACY$").equals("TRUE");
		// debug mode.
		boolean DEBUG = nIAInstallerProxy.substitute("$DEBUG$").equals("TRUE");
		
		// silent (headless) install.
		boolean invocation = nIAInstallerProxy.
				substitute("$INSTALLER_UI$").equalsIgnoreCase("silent");

		
		/*
		 * A variable UNIX_INSTALLTYPE_SELECT manages the installation type.
		 * On each install an initial default needs to be set. If the default
		 * has already been set then don't set it again.
		 * 
		 * UNIX_INSTALLTYPE_SELECT has these states: PRIVATE, DEFAULT, LEGACY,
		 * RPM, RPM_PRIVATE:
		 * PRIVATE - default behavior for non-root users
		 * DEFAULT - default behavior for root users
		 * LEGACY - legacy behavior
		 * RPM - install from rpm
		 * RPM_PRIVATE - user install from rpm
		 */
		
		String InstallType = nIAInstallerProxy.substitute("$UNIX_INSTALLTYPE_SELECT$");
		if (DEBUG) System.out.println("Install mode =" + InstallType);
		
		// An empty value means no type has been chosen yet. Only then is one computed, so a type
		// set on an earlier pass is kept unless LEGACY overrides it.
		if (InstallType.equals("")){
			//DEFAULT - not set
			// Set default for Root or non-root user.
			String mode = "";
			// Silent installs get DEFAULT even when the user is not root.
			if (invocation) {
				// headless gets default behavior.
				mode = "DEFAULT";
			} else {
				// gui - mode depends on root
				mode = IS_ROOT ? "DEFAULT" : "PRIVATE";
			}
			// if legacy then over ride default
			if (LEGACY)
				mode = "LEGACY";
			nIAInstallerProxy.setVariable("UNIX_INSTALLTYPE_SELECT", mode);
      	
       	} else if (LEGACY)
		// legacy overrides an already set install type
       		nIAInstallerProxy.setVariable("UNIX_INSTALLTYPE_SELECT", "LEGACY");
       
		// The value is re-read because the branches above may have changed it, and the mapping
		// below must see the final type.
		InstallType = nIAInstallerProxy.substitute("$UNIX_INSTALLTYPE_SELECT$");
		
		if (DEBUG) System.out.println("legacy =" + LEGACY);
		if (DEBUG) System.out.println("Superuser =" + IS_ROOT);
		if (DEBUG) System.out.println("Install mode =" + InstallType);
		
		// PRIVATE and DEFAULT map to option 1, LEGACY to 2, and RPM and RPM_PRIVATE to 3. Any
		// other value leaves UNIX_USER_INSTALL unchanged.
		if (InstallType.equals("PRIVATE") || InstallType.equals("DEFAULT"))	
			//InstallType of PRIVATE or DEFAULT is non legacy
       		SetDefault.setArrayDefault(nIAInstallerProxy,
    		"UNIX_USER_INSTALL",
    		3,
    		1);
		else if (InstallType.equals("LEGACY"))
			// Legacy - user installation
       		SetDefault.setArrayDefault(nIAInstallerProxy,
           				"UNIX_USER_INSTALL",
           				3,2);
		else if (InstallType.equals("RPM") ||
			InstallType.equals("RPM_PRIVATE") )
			SetDefault.setArrayDefault(nIAInstallerProxy,
    		"UNIX_USER_INSTALL",
    		3,3);
    
		// Prints the per-option variables, which use the NAME_BOOLEAN_n form that SetDefault uses
		// for radio groups.
		if (DEBUG) {
			Default =null;
			String unuBool = nIAInstallerProxy.substitute( "$UNIX_USER_INSTALL_BOOLEAN_1$");
			System.out.println( "boolean 1 " +unuBool );
			unuBool = nIAInstallerProxy.substitute( "$UNIX_USER_INSTALL_BOOLEAN_2$");
			System.out.println( "boolean 2 " +unuBool );
			unuBool = nIAInstallerProxy.substitute( "$UNIX_USER_INSTALL_BOOLEAN_3$");
			System.out.println( "boolean 3 " +unuBool );}
       	}

	public void uninstall(UninstallerProxy nIAUninstallerProxy)
		throws InstallException {
	}

}
