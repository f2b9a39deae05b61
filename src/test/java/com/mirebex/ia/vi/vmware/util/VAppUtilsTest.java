package com.mirebex.ia.vi.vmware.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.mirebex.ia.vi.vmware.exceptions.ESXConnectException;
import com.vmware.vim25.mo.ServiceInstance;

import java.net.URL;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import vsphere.VSphereStandIn;

/**
 * The vSphere helpers against the vSphere stand-in on loopback.
 */
public class VAppUtilsTest {

	private VSphereStandIn vsphere;
	private String host;

	@BeforeEach
	void start() throws Exception {
		Map<String, String> vms = new LinkedHashMap<String, String>();
		vms.put("BaselineVM", "127.0.0.1");
		vms.put("WebAppliance", "127.0.0.2");
		vsphere = new VSphereStandIn("admin", "secret", vms);
		host = "127.0.0.1:" + vsphere.start(0);
	}

	@AfterEach
	void stop() {
		vsphere.stop();
	}

	@Test
	void readsTheInventoryThatTheServerServes() throws Exception {
		assertEquals(Arrays.asList("StandInDatacenter"), VAppUtils.getDataCenterNamesForESX(host, "admin", "secret"));
		ServiceInstance si = new ServiceInstance(new URL("https://" + host + "/sdk"), "admin", "secret", true);
		assertEquals(Arrays.asList("datastore1"), VAppUtils.getDataStoreNamesForESX(si));
		assertEquals(Arrays.asList("BaselineVM", "WebAppliance"), VAppUtils.getVirtualMachineNamesFromESX(si));
		assertEquals("127.0.0.2", VAppUtils.getIPAddress(si, "WebAppliance"));
		// An unknown VM name gives an empty string, not an exception.
		assertEquals("", VAppUtils.getIPAddress(si, "NoSuchVM"));
		si.getServerConnection().logout();
	}

	@Test
	void aRefusedLoginIsAnESXConnectException() {
		assertThrows(ESXConnectException.class, () -> VAppUtils.canConnectToEsx(host, "admin", "wrong"));
	}
}
