/*
 * Deletes the OVF descriptor, the manifest beside it and the exported VMDK in the build output
 * folder. A file that does not exist is skipped. A file that cannot be deleted is recorded as an
 * error on the step's result, and the step goes on to the others without throwing.
 */
package com.mirebex.ia.vapp.vmware.workflow;

import com.mirebex.ia.workflow.AbstractExecuteStep;
import com.zerog.ia.designer.build.ApplianceBuildConfiguration;

import java.io.File;

/**
 * Removes the OVF descriptor, its manifest and the exported disk once the OVA holds them.
 */
public class RemoveOvfAndDiskExecutableStep extends AbstractExecuteStep {

	private final String ovfFile;
	private final String diskName;
	private final ApplianceBuildConfiguration buildConfiguration;

	public RemoveOvfAndDiskExecutableStep(String ovfFile, String diskName, ApplianceBuildConfiguration buildConfiguration) {
		this.ovfFile = ovfFile;
		this.diskName = diskName;
		this.buildConfiguration = buildConfiguration;
	}

	public void execute() {
		// The manifest path replaces only a trailing .ovf with .mf, so /out/app.ovf gives
		// /out/app.mf. A name without that ending is left unchanged, so the entry repeats the
		// descriptor, which is already gone by then and is skipped.
		File[] files = { new File(ovfFile), new File(ovfFile.replaceAll("\\.ovf$", ".mf")),
				new File(buildConfiguration.getBuildOutputLocation(), diskName + ".vmdk") };
		for (File file : files) {
			if (file.exists() && !file.delete()) {
				addErrorMessageToResult("Could not remove " + file);
			}
		}
	}

	public boolean doesThisStepOfferProgressPercentage() {
		return false;
	}

	public String getDisplayName() {
		return "Remove OVF and Disk";
	}
}
