/*
 * Wraps a mutable list of hardware profiles that starts with one default profile;
 * getVirtualHardwareProfileList returns the list itself.
 */
package com.mirebex.ia.vapp.datastructures.hardware;

import com.zerog.ia.script.AbstractScriptObject;
import java.util.ArrayList;
import java.util.List;

/**
 * The hardware profiles of a VM; the first one is the one built.
 */
public class VirtualHardwareInformation extends AbstractScriptObject {

	private List<VirtualHardwareProfile> virtualHardwareProfileList = new ArrayList<VirtualHardwareProfile>();

	public VirtualHardwareInformation() {
		// The default profile has 1 CPU, 1024 MB of memory and a disk of 8192 MB.
		virtualHardwareProfileList.add(new VirtualHardwareProfile());
	}

	public List<VirtualHardwareProfile> getVirtualHardwareProfileList() {
		return virtualHardwareProfileList;
	}
}
