package com.zerog.ia.customcode.util;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * creates the name of the log file using variable $INSTALL_LOG_NAME$ 
 * out of $PRODUCT_NAME$ of the product
 */
public class CreateInstallLogName extends CustomCodeAction
{

    /* (non-Javadoc)
     * @see com.zerog.ia.api.pub.CustomCode#getInstallStatusMessage()
     */
    public String getInstallStatusMessage()
    {
        return null;
    }

    /* (non-Javadoc)
     * @see com.zerog.ia.api.pub.CustomCode#getUninstallStatusMessage()
     */
    public String getUninstallStatusMessage()
    {
        return null;
    }

    /* (non-Javadoc)
     * @see com.zerog.ia.api.pub.CustomCode#install(com.zerog.ia.api.pub.InstallerProxy)
     */
    public void install(InstallerProxy installerproxy) throws InstallException
    {
        String productName = installerproxy.substitute("$PRODUCT_NAME$");
        // All spaces are replaced and other characters are kept, e.g. "ProductA Configurator
        // 2.0.0" becomes "ProductA_Configurator_2.0.0_InstallLog.txt".
        productName = productName.replace(" ", "_");
        String installLogName = productName + "_InstallLog.txt";
        System.out.println("CreateInstallLogName: " + installLogName);
        installerproxy.setVariable("$INSTALL_LOG_NAME$", installLogName);
        
    }

    /* (non-Javadoc)
     * @see com.zerog.ia.api.pub.CustomCode#uninstall(com.zerog.ia.api.pub.UninstallerProxy)
     */
    public void uninstall(UninstallerProxy uninstallerproxy) throws InstallException
    {
    }
    

}
