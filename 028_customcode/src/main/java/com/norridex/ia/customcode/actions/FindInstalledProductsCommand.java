/*
 * Lists every product that InstalledProducts reports for this installer and prints each one's
 * name, version and id on standard output. Uninstall does nothing, and both status messages are
 * null.
 */
package com.norridex.ia.customcode.actions;

import com.norridex.ia.customcode.utils.CantoProductInfo;
import com.norridex.ia.customcode.utils.InstalledProducts;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.util.List;

import org.jdom.JDOMException;

public class FindInstalledProductsCommand extends CustomCodeAction
{

    public void uninstall(UninstallerProxy uninstallerProxy)
            throws InstallException
    {
    }
    

    public void install(InstallerProxy installerProxy)
            throws InstallException
    {
        InstalledProducts ip = new InstalledProducts(installerProxy);
        List result = null;
        try
        {
            // A JDOMException here is only printed and leaves result null, so the method then
            // returns without printing anything.
            result = ip.getInstalledProducts();
        }
        catch (JDOMException e)
        {
            e.printStackTrace();
        }
        if (result == null)
            return;
        for (int x=0; x < result.size(); x++)
        {
            // Entries are cast to CantoProductInfo, so an entry of any other type would throw a
            // ClassCastException out of install.
            CantoProductInfo pi = (CantoProductInfo) result.get(x);
            System.out.println(pi.getName() + " " + pi.getVersion() + " " + pi.getId());
        }
    }

    public String getInstallStatusMessage()
    {
        return null;
    }

    public String getUninstallStatusMessage()
    {
        return null;
    }
}
