/*
 * CPU count and memory have only getters here. The disk object is created with the profile and
 * edited through getFirstHardDisk.
 */
package com.mirebex.ia.vapp.datastructures.hardware;

import com.zerog.ia.script.AbstractScriptObject;

/**
 * The virtual hardware of a VM: CPUs, memory and its disk.
 */
public class VirtualHardwareProfile extends AbstractScriptObject {

	private int numberOfCPUs = 1;
	private int memoryInMB = 1024;
	private VirtualHardDisk firstHardDisk = new VirtualHardDisk();

	public int getNumberOfCPUs() {
		return numberOfCPUs;
	}

	public int getMemoryInMB() {
		return memoryInMB;
	}

	public VirtualHardDisk getFirstHardDisk() {
		return firstHardDisk;
	}
}
