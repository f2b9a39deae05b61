/*
 * Validates the memory and node settings and reports the first problem it finds through installer
 * variables. It clears four error flags and converts percentage-based coordinator or worker memory
 * into megabyte sizes written back to COORD_SHM_SIZE and WORKER_SHM_SIZE. It then reads the sizes
 * and the node count. For one product and edition pair it caps nodes and worker memory, and in
 * every case it checks that coordinator plus worker memory fits in the available total. Each
 * failure sets its flag to 1, fills IFX_MSG1 and IFX_MSG2, and returns at once.
 */
package com.ibm.informix.install;

import com.ibm.informix.install.ia.InformixCustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class iwaValidateAllocation extends InformixCustomCodeAction {
	public void install(InstallerProxy ip) throws InstallException {
		boolean debug = ip.substitute("$DEBUG$").equals("TRUE");
		// Parsed outside any try block, so a non-numeric total throws out of install rather than
		// setting CONFIG_ERROR.
		int total_mem =
			Integer.parseInt(ip.substitute("$IDS_MEM_TOTAL_AVAIL$"));
		boolean percent_coord_mem =
			ip.substitute("$COORD_SHM_PCT_SEL$").equals("1");
		boolean percent_worker_mem =
			ip.substitute("$WORKER_SHM_PCT_SEL$").equals("1");
		String ver_name = ip.substitute("$PRODUCT_ID$");
		String ver_string = ip.substitute("$LONG_EDITION$");

		// Clearing all four flags first means a rerun after the user corrects input does not keep
		// a flag from the previous check.
		ip.setVariable("COMBINED_MEM_ALLOC_ERROR", 0);
		ip.setVariable("GROWTH_ED_WORKER_ERROR", 0);
		ip.setVariable("CONFIG_ERROR", 0);
		ip.setVariable("GROWTH_ED_NODE_ERROR", 0);

		// If mem values are specified as percentages,
		// set COORD_SHM and WORKER_SHM as appropriate
		// so that all of the following error detection
		// is done on the real values.
		if (percent_coord_mem) {
			try {
				int numerator =
					Integer.parseInt(ip.substitute("$COORD_SHM_PCT$"));
				float denominator = (float) 100.0;
				// An integer numerator over a float denominator gives a float fraction: 25 percent
				// of 8192 MB is 0.25 * 8192 = 2048.0, stored as "2048"; the int cast drops any
				// fractional part.
				float numdivide = numerator / denominator;
				int value =
					Integer.parseInt(ip.substitute("$IDS_MEM_TOTAL_AVAIL$"));
				float resfloat = numdivide * value;

				String coord_shm_int = Integer.toString((int) resfloat);
				ip.setVariable("COORD_SHM_SIZE", coord_shm_int);
				if (debug)
					{
						System.out.println
						("Coordinator percentage: allocating "+ coord_shm_int + " MB");
					}
			}
			catch (Exception e) {
				if (debug) {
					System.out.println
					("Exception parsing coordinator shm size: "+e.toString());
				}

				ip.setVariable("CONFIG_ERROR", 1);
				ip.setVariable
				("IFX_MSG1", "Unable to determine amount of memory allocated to coordinator");
				ip.setVariable
				("IFX_MSG2", "The input value for percentage of memory allocated to coordinator nodes was not parsable.");

				// Returning here skips every later check, so only this parse error is reported.
				return;
			}
		}

		if (percent_worker_mem) {
			try {
				int numerator =
					Integer.parseInt(ip.substitute("$WORKER_SHM_PCT$"));
				float denominator = (float) 100.0;
				float numdivide = numerator / denominator;
				int value =
					Integer.parseInt(ip.substitute("$IDS_MEM_TOTAL_AVAIL$"));
				float resfloat = numdivide * value;

				String worker_shm_int = Integer.toString((int) resfloat);
				ip.setVariable("WORKER_SHM_SIZE", worker_shm_int);
				if (debug) {
					System.out.println
					("Worker percentage: allocating "+ worker_shm_int + " MB");
				}
			}
			catch (Exception e) {
				if (debug) {
					System.out.println
					("Exception parsing worker shm size: "+e.toString());
				}

				ip.setVariable("CONFIG_ERROR", 1);
				ip.setVariable
				("IFX_MSG1", "Unable to determine amount of memory allocated to worker");
				ip.setVariable
				("IFX_MSG2", "The input value for percentage of memory allocated to worker nodes was not parsable.");

				return;
			}
		}

		// These read the values just written by the percentage branches when those are selected,
		// otherwise the user's direct entries; a parse failure here is not caught.
		int coord_shm = Integer.parseInt(ip.substitute("$COORD_SHM_SIZE$"));
		int worker_shm =
			Integer.parseInt(ip.substitute("$WORKER_SHM_SIZE$"));
		int num_nodes = Integer.parseInt(ip.substitute("$NUM_NODES$"));

		if (debug)
			{System.out.println
			("Worker: " + Integer.toString(worker_shm) +
			 ", Coord: " + Integer.toString(coord_shm) +
			 ", Avail: " + Integer.toString(total_mem) +
			 ", NumNodes: " + Integer.toString(num_nodes));}

		// Edition-specific limits apply only when both the product id and the edition string match
		// exactly.
		if (ver_name.equals("e0a62bf4-1efe-11b2-b75e-869781d206bc") &&
			//growth
			ver_string.equals("GrowthWarehouse")) {
			int max_nodes = 5;
			if (num_nodes > max_nodes)
				{
					ip.setVariable("GROWTH_ED_NODE_ERROR", 1);
					ip.setVariable
					("IFX_MSG1", "Nodes restriction");
					ip.setVariable
					("IFX_MSG2",
					 "The number of nodes configured cannot be " +
					 "greater than " + Integer.toString(max_nodes)	+
					 ".");
					return;
				}	
			// Worker memory for this edition is capped at 48*1024 = 49152 MB.
			int max_worker_mem	= 48*1024;
			if (debug)
				System.out.println
					("Growth max mem: " +
					 Integer.toString(max_worker_mem));
			if (worker_shm > max_worker_mem) {
				ip.setVariable("GROWTH_ED_WORKER_ERROR", 1);
				ip.setVariable
				("IFX_MSG1", "Worker shared memory restriction");
				ip.setVariable
				("IFX_MSG2",
				 "You have allocated " +
				 Integer.toString(worker_shm) +
				 " MB as your worker shared memory. " +
				 "Your worker shared memory value cannot be greater than " +
				 Integer.toString(max_worker_mem) + " MB.");
				return;
			}
		}

		// Example: a 30000 MB coordinator plus a 20000 MB worker is 50000, above a 49152 MB total,
		// so the error is raised; a sum equal to the total passes.
		if ((worker_shm + coord_shm) > total_mem) {
			ip.setVariable("COMBINED_MEM_ALLOC_ERROR", 1);
			ip.setVariable
			("IFX_MSG1", "Insufficient memory available for specified configuration");

			String message;
			// When both sizes come from percentages, a sum above the total means the percentages
			// add up to more than 100, so that wording is used instead of the megabyte figures.
			if (percent_coord_mem && percent_worker_mem) {
				message = "The configuration specified has percentage allocations that total more than 100%. " +
				"Reduce the allocations such that they total less than 100%.";
			}
			else {
				message = "The configuration specified will require " +
				Integer.toString(coord_shm + worker_shm) +
				" MB, however only " + Integer.toString(total_mem) +
				" MB has been detected on this machine. " +
				"Reduce the amount of memory allocated.";
			}

			ip.setVariable("IFX_MSG2", message);

			return;
		}
	}
    public void uninstall(UninstallerProxy nIAUninstallerProxy)
		throws InstallException {
	}
	public String getInstallStatusMessage() {
		return "Checking configuration";
	}
	
	public String getUninstallStatusMessage() {
		return "Checking configuration";
	}
}
