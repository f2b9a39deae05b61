/*
 * Plain holder of the two property readers: both start null until set, and the getters return the
 * same reader objects, so every step shares their state.
 */
package com.mirebex.ia.vapp.baselinevm.vmware.workflow;

import com.mirebex.ia.vapp.baselinevm.vmware.ISOCreationPropertiesReader;
import com.mirebex.ia.vapp.baselinevm.vmware.VMWareBaselineVMPropertiesReader;

/**
 * What the steps of a baseline VM workflow share: the kickstart ISO's settings and the baseline
 * VM's properties.
 */
public class BaselineVMWorkflowData {

	private ISOCreationPropertiesReader isoProps;
	/**
	 * setIsoFilePath on this reader also rewrites its file, so a path set by one step is on disk
	 * for later ones.
	 */
	private VMWareBaselineVMPropertiesReader vmProps;

	public ISOCreationPropertiesReader getIsoProps() {
		return isoProps;
	}

	public void setIsoProps(ISOCreationPropertiesReader isoProps) {
		this.isoProps = isoProps;
	}

	public VMWareBaselineVMPropertiesReader getVmProps() {
		return vmProps;
	}

	public void setVmProps(VMWareBaselineVMPropertiesReader vmProps) {
		this.vmProps = vmProps;
	}
}
