/*
 * Runs four installer actions against variables seeded through Proxies.vars and checks the
 * variables they leave behind. edition builds an installer proxy for a given core count, with
 * memory, product and edition settings fixed, so the edition check is driven only by the count.
 * Each test seeds its own variables before creating the proxy it passes to the action. The
 * recording test also registers a ReplayVariableService that captures what the action registers
 * and which variables it excepts.
 */
package com.ibm.informix.install;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.zerog.ia.api.pub.IAProxy;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.Proxies;
import com.zerog.ia.api.pub.ReplayVariableService;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * 024: the edition limit of the Growth Warehouse edition, the order of the chosen features, the
 * variables recorded into a response file, and instance removal at uninstall.
 */
class InformixActionsTest {

    /**
     * EDITION_RESTRICTION_ERROR starts empty, so a passing check can be told apart from one that
     * sets it.
     */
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

        // One core above sixteen makes the action set the error and the message CPU restriction.
        ip = edition("17");
        new CheckEditionRestriction().install(ip);
        assertEquals(1, ip.getVariable("EDITION_RESTRICTION_ERROR"));
        assertEquals("CPU restriction", ip.getVariable("IFX_MSG1"));
    }

    @Test
    void theChosenFeaturesAreListedOnceEachInTheFixedOrder() throws Exception {
        // The input order GLS, DBA-DBA, SDK comes back as SDK, DBA-DBA, GLS, showing that the
        // output follows a fixed order rather than the order chosen.
        Proxies.vars("CHOSEN_INSTALL_FEATURE_LIST", "GLS,DBA-DBA,SDK", "DEBUG", "FALSE");
        InstallerProxy ip = Proxies.installer(new HashMap<>());
        new ProcessFeatureTree().install(ip);
        assertEquals("SDK,DBA-DBA,GLS", ip.getVariable("CHOSEN_INSTALL_FEATURE_LIST"));
    }

    @Test
    void removingInstancesReportsAnInstallationFolderThatIsGone(@TempDir File dir) throws Exception {
        Proxies.vars("USER_INSTALL_DIR", dir.getPath(), "DEBUG", "FALSE");
        Proxies.installer(new java.util.HashMap<>());
        UninstallerProxy up = Proxies.uninstaller();
        new RemoveInstances().uninstall(up);
        // An existing install folder yields IAD_E_NOERROR; the same action on a missing folder
        // yields IAD_E_INVALID_PATH.
        assertEquals(NativeAPIError.IAD_E_NOERROR, up.getVariable("IAD_API_RETVAL"));

        // Only USER_INSTALL_DIR is seeded again, and the same uninstaller proxy is reused for the
        // second run.
        Proxies.vars("USER_INSTALL_DIR", new File(dir, "gone").getPath());
        new RemoveInstances().uninstall(up);
        assertEquals(NativeAPIError.IAD_E_INVALID_PATH, up.getVariable("IAD_API_RETVAL"));
    }

    @Test
    void onlyTheChosenFeaturesAndTheNamedSettingsAreRecorded() throws Exception {
        final Map<String, String> recorded = new HashMap<>();
        final Set<String> excepted = new HashSet<>();
        // The recorder maps each registered variable to its category and keeps the current set of
        // exceptions, adding and removing entries as the action calls it.
        ReplayVariableService recorder = new ReplayVariableService() {
            public void register(String variable, String category) { recorded.put(variable, category); }
            public void addVariableException(String variable, int mode) { excepted.add(variable); }
            public void removeVariableException(String variable) { excepted.remove(variable); }
        };
        Proxies.vars("IAD_RESPONSE_PASSWORDS", "FALSE", "IDS_INSTALL_TYPE", "typical", "PRODUCT_ID", "p",
                "CHOSEN_INSTALL_SET", "Typical", "SOME_SETTING", "x", "LICENSE_ACCEPTED", "TRUE");
        InstallerProxy ip = Proxies.installer(new HashMap<>());
        // The recorder is registered before the action runs, so the action finds it through
        // IAProxy.
        IAProxy.setService(ReplayVariableService.class, recorder);

        new EditRecordedVariables().install(ip);

        assertEquals("Licensing", recorded.get("LICENSE_ACCEPTED"));
        assertEquals("Location and Features", recorded.get("USER_INSTALL_DIR"));
        // SOME_SETTING is marked as an exception so it is left out of the record, while
        // CHOSEN_INSTALL_SET stays recordable.
        assertEquals(true, excepted.contains("SOME_SETTING"));
        assertEquals(false, excepted.contains("CHOSEN_INSTALL_SET"));
        // Here IAD_API_RETVAL is the string "0", unlike the constant compared in the uninstall
        // test.
        assertEquals("0", ip.getVariable("IAD_API_RETVAL"));
    }
}
