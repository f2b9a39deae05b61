/*
 * During uninstall, asks the native API to stop the instances under the directory in
 * USER_INSTALL_DIR, and stores the returned code in the IAD_API_RETVAL installer variable; install
 * does nothing.
 */
package com.ibm.informix.install;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.CustomError;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class StopInstances extends CustomCodeAction {

    public StopInstances(){

    }

       @Override
       public void uninstall(UninstallerProxy up) throws InstallException
       {
       	NativeAPI api = NativeAPI.Get();
       	int retVal=0;
       	try {
		String instPath = up.substitute("$USER_INSTALL_DIR$");
		String retMsg=null;
	    	retVal=api.iadStopInstallationInstances(api.mem, instPath);
	    	// Zero means success. IAD_E_FAIL (-1) and three other known codes each pick a message,
	    	// while any other non-zero value leaves retMsg null and the debug print shows null.
	    	if (retVal!=0){
			    	 if (retVal == NativeAPIError.IAD_E_MEMORY_ALLOCATION_FAILURE ) {     
				  retMsg = new String( "Memory allocation failed in API - contact Technical support");
			    	 } else if (retVal == NativeAPIError.IAD_E_INVALID_PATH) {   
			    	    	 retMsg = new String( "Invalid instance path specified");
				  }else if (retVal == NativeAPIError.IAD_E_STRUCTURE_NOT_INITIALIZED) {   
				    	    	 retMsg = new String( "Internal Error occured in API - contact Technical support");
				   } else if (retVal == NativeAPIError.IAD_E_FAIL) {   
		    	    	 retMsg = new String( "Failed to stop all instances");
				   }
			    	 // The raw code is stored whether or not a message was chosen.
			    	 up.setVariable("IAD_API_RETVAL", retVal);
					 if ((up.substitute("$DEBUG$").equals("TRUE"))){
							System.out.println(retMsg);
					 }
	    	}else {
	    		up.setVariable("IAD_API_RETVAL", NativeAPIError.IAD_E_NOERROR);
	    	}
	    }catch (Exception e) {
		    CustomError error = (CustomError) up.getService(CustomError.class);
		    error.appendMessage("Error setting instance path");
		    error.log();
		    error.appendMessage(e.getMessage());
		    error.log();
		}
		
    }
    
    
    @Override
    public void install(InstallerProxy ip) throws InstallException
    {


    }

    @Override
    public String getInstallStatusMessage() {
	return this.getClass().toString();
    }

    @Override
    public String getUninstallStatusMessage()  {
	return this.getClass().toString();
    }

}
