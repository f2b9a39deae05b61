/*
 * Sets $IS_WINDOWS_95$ to "1" when the JVM reports os.name as exactly "Windows 95". On any other
 * system the variable is left untouched, and uninstall does nothing.
 */
package com.zerog.ia.customcode.registry;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class OSVersionCheck extends CustomCodeAction{

	
	public void install(InstallerProxy ip){
		
		
		String os = System.getProperty( "os.name" );
		if ( os.equals("Windows 95") ){
			ip.setVariable("$IS_WINDOWS_95$", "1");
			System.out.println("IS_WINDOWS_95 == 1");
		}
		

	}
	
	public String getUninstallStatusMessage(){
		return new String("Done");
	}
	
	public String getInstallStatusMessage(){
		return new String("Done");
	}
	
	public void uninstall(UninstallerProxy up){
		
	}


}
