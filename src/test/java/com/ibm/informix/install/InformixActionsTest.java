package com.ibm.informix.install;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.Proxies;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * 024: the edition limit of the Growth Warehouse edition, and instance removal at uninstall.
 */
class InformixActionsTest {

    private static InstallerProxy edition(String cores) {
        Proxies.vars("IDS_MEM_TOTAL_AVAIL", "4096", "EXECUTE_NUM_CORES", cores, "INTERNAL_PRODUCT_NAME", "ids",
                "PRODUCT_ID", "e0a62bf4-1efe-11b2-b75e-869781d206bc", "LONG_EDITION", "GrowthWarehouse",
                "DEBUG", "FALSE", "EDITION_RESTRICTION_ERROR", "");
        return Proxies.installer(new java.util.HashMap<>());
    }

    @Test
    void growthWarehouseAllowsSixteenCoresAndRefusesSeventeen() throws Exception {
        InstallerProxy ip = edition("16");
        new CheckEditionRestriction().install(ip);
        assertEquals("", ip.getVariable("EDITION_RESTRICTION_ERROR"));

        ip = edition("17");
        new CheckEditionRestriction().install(ip);
        assertEquals(1, ip.getVariable("EDITION_RESTRICTION_ERROR"));
        assertEquals("CPU restriction", ip.getVariable("IFX_MSG1"));
    }

    @Test
    void removingInstancesReportsAnInstallationFolderThatIsGone(@TempDir File dir) throws Exception {
        Proxies.vars("USER_INSTALL_DIR", dir.getPath(), "DEBUG", "FALSE");
        Proxies.installer(new java.util.HashMap<>());
        UninstallerProxy up = Proxies.uninstaller();
        new RemoveInstances().uninstall(up);
        assertEquals(NativeAPIError.IAD_E_NOERROR, up.getVariable("IAD_API_RETVAL"));

        Proxies.vars("USER_INSTALL_DIR", new File(dir, "gone").getPath());
        new RemoveInstances().uninstall(up);
        assertEquals(NativeAPIError.IAD_E_INVALID_PATH, up.getVariable("IAD_API_RETVAL"));
    }
}
