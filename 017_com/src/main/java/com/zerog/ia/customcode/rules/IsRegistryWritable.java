package com.zerog.ia.customcode.rules;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;
import com.zerog.ia.customcode.registry.SimpleRegistryManagerPlus;

public class IsRegistryWritable extends CustomCodeAction
{


/**
* Tries to create a test registry key and sets $REGISTRY_WRITABLE$ accordingly.
*/

public void install(InstallerProxy ip) throws InstallException
{

    // $REGISTRY_WRITABLE$ is "true" only when createRegistryKey returns a non-null result.
    // Uninstall does nothing.
    SimpleRegistryManagerPlus rm = new SimpleRegistryManagerPlus(ip);

    String keySpec = "HKEY_LOCAL_MACHINE\\Software\\Pilz, Test,STRING,test";
    String createdKey = rm.createRegistryKey(keySpec);
    

    if (createdKey == null) {
        // unable to create a key, set var to false
        ip.setVariable("$REGISTRY_WRITABLE$", "false");
        System.out.println("Result is null");
      }
    else {
        //registry is writable, let's delete it again
        ip.setVariable("$REGISTRY_WRITABLE$", "true");
        // Deletes by the string that createRegistryKey returned, not by the spec in keySpec.
        rm.deleteRegistryEntryDelimitedString(createdKey);
        System.out.println("result is not null");
    }
}

public void uninstall(UninstallerProxy up)  throws InstallException
{
}

    public String getInstallStatusMessage() {
        return null;
    }

    public String getUninstallStatusMessage() {
        return null;
    }
}
