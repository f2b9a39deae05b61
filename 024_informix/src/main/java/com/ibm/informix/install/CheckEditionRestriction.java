/*
 * An installer custom action that enforces a CPU core limit for one edition. It reads memory, core
 * count, product id and edition from installer variables and traces them. When the product id
 * matches the master edition id and the long edition is GrowthWarehouse, it sets
 * EDITION_RESTRICTION_ERROR plus two message variables. That happens when the core count is
 * unknown (zero or less) or above 16. The memory value is only parsed and traced. Uninstall does
 * nothing.
 */
package com.ibm.informix.install;

import com.ibm.informix.install.ia.InformixCustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class CheckEditionRestriction extends InformixCustomCodeAction
{
	/**
	 * Each action instance takes its own reference from NativeAPI.Get() and uses it for tracing.
	 */
	NativeAPI nativeApi = NativeAPI.Get();

	public CheckEditionRestriction()
	{
	}

	// The following method is inherited from CustomCodeAction and overridden
	@Override
	public void install (InstallerProxy ip) throws InstallException
	{
		String MASTER_EDITION_ID = "e0a62bf4-1efe-11b2-b75e-869781d206bc";
		String GROWTH_WAREHOUSE_EDITION = "GrowthWarehouse";
		int NUM_CPU_LIMIT = 16;

		int cpuCores;
		int totalMemSize;
		String productName;
		String productId;
		String totalMemSizeStr;
		String cpuCoresStr;
		String longEdition;

		// Get debug from iAnywhere variable
		String debug = ip.substitute("$DEBUG$");
		// Only the exact upper-case string "TRUE" counts. The verbose flag is computed, and
		// tracing goes through nativeApi with fixed levels.
		boolean verbose = debug.equals("TRUE");

        totalMemSizeStr = ip.substitute("$IDS_MEM_TOTAL_AVAIL$");
		// A non-numeric substitution makes parseInt throw NumberFormatException before htenter
		// runs, so nothing is traced for that run.
		totalMemSize = Integer.parseInt(totalMemSizeStr);

        cpuCoresStr = ip.substitute("$EXECUTE_NUM_CORES$");
		cpuCores = Integer.parseInt(cpuCoresStr);

		productName = ip.substitute("$INTERNAL_PRODUCT_NAME$");
		productId = ip.substitute("$PRODUCT_ID$");
		longEdition = ip.substitute("$LONG_EDITION$");

        // htenter here and htexit at the end bracket the trace output, but htexit runs only when
        // no exception is thrown in between.
        nativeApi.htenter(1, "CheckEditionRestriction:install");
        nativeApi.trace(3, "Total mem: " + Integer.toString(totalMemSize) + ", Total CPU cores: " + Integer.toString(cpuCores)
                        + ", Product name: " + productName + ", Product ID: " + productId
                        + ", Long Edition: " + longEdition);

        // Both the id and the edition must match exactly (case-sensitive); any other product
        // passes without setting any variable.
        if (productId.equals(MASTER_EDITION_ID) &&
		    longEdition.equals(GROWTH_WAREHOUSE_EDITION))
		{
			// Worked cases: 0 cores gives the warning, 24 gives the hard restriction, and exactly
			// 16 sets nothing, because the test is strictly greater than.
			if (cpuCores <= 0)
			{
				// Cannot determine the # of CPU cores. Send a warning message.
				ip.setVariable("EDITION_RESTRICTION_ERROR", 1);
				ip.setVariable("IFX_MSG1", "CPU restriction warning");
				ip.setVariable("IFX_MSG2", "The installer cannot determine the number of CPU cores on this system. " +
                               "Please verify that the number of CPU cores is less than " +
                               Integer.toString(NUM_CPU_LIMIT) + " before proceeding.");
			}
			else if (cpuCores > NUM_CPU_LIMIT)
			{
				// CPU Restriction.
				ip.setVariable("EDITION_RESTRICTION_ERROR", 1);
				ip.setVariable("IFX_MSG1", "CPU restriction");
				ip.setVariable("IFX_MSG2", "This system has " + Integer.toString(cpuCores) + " CPU cores online. You must install this " +
						       "product on a system that has a maximum of " + Integer.toString(NUM_CPU_LIMIT) + " CPU cores.");
			}
		}
        nativeApi.htexit(1, 0);
	}

	// The following method is inherited from CustomCodeAction and overridden
	@Override
	public void uninstall (UninstallerProxy up) throws InstallException
	{
	}

	@Override
	public String getInstallStatusMessage()
	{
		// Install and uninstall report the same status text.
		return "Checking edition restrictions";
	}

	@Override
	public String getUninstallStatusMessage()
	{
		return "Checking edition restrictions";
	}
}
