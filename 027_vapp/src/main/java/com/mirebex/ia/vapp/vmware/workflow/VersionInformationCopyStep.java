/*
 * Builds a properties file with the appliance's name and version and the VM's name, writes it to a
 * temporary file, and copies that file to the guest with the inherited copyToGuest. An IOException
 * becomes an ExecuteException.
 */
package com.mirebex.ia.vapp.vmware.workflow;

import com.mirebex.ia.vapp.datastructures.VirtualAppliance;
import com.mirebex.ia.vapp.datastructures.interfaces.VirtualMachineEntity;
import com.mirebex.ia.workflow.interfaces.ExecuteException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Writes the appliance's name and version and the VM's name to /etc/ia/version.properties on the
 * guest.
 */
public class VersionInformationCopyStep extends AbstractGuestExecutableStep {

	private final VirtualAppliance appliance;
	private final VirtualMachineEntity vm;

	public VersionInformationCopyStep(VirtualAppliance appliance, VirtualMachineEntity vm, VMWareVirtualAppWorkflowDataWrapper workflowData) {
		super(workflowData);
		this.appliance = appliance;
		this.vm = vm;
	}

	public void execute() throws ExecuteException {
		Properties version = new Properties();
		// Properties is a Hashtable, so a null name or version here throws NullPointerException
		// before anything is written.
		version.put("appliance.name", appliance.getApplianceName());
		version.put("appliance.version", appliance.getApplianceVersion());
		version.put("vm.name", vm.getName());
		try {
			File file = File.createTempFile("version", ".properties");
			// The stream is closed before the copy, so the guest receives the fully flushed file.
			try (OutputStream out = new FileOutputStream(file)) {
				version.store(out, "Appliance version");
			}
			copyToGuest(file.getPath(), "/etc/ia/version.properties");
			file.delete();
		} catch (IOException e) {
			throw new ExecuteException("Could not write the version information : " + e.getMessage());
		}
	}

	public String getDisplayName() {
		return "Copy Version Information";
	}
}
