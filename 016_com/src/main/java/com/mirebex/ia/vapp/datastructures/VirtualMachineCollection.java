/*
 * Holds only a startup-info object that is created with the tier and never replaced, so its getter
 * never returns null.
 */
package com.mirebex.ia.vapp.datastructures;

/**
 * A tier of an appliance: a group of its virtual machines that start and stop together, as the
 * startup info says.
 */
public class VirtualMachineCollection {

	private VirtualSystemEntityStartupInfo vseStartupInfo = new VirtualSystemEntityStartupInfo();

	public VirtualSystemEntityStartupInfo getVseStartupInfo() {
		return vseStartupInfo;
	}
}
