/*
 * Holds one disk's OVF naming strings and its size, with defaults that together describe a first
 * disk.
 */
package com.mirebex.ia.vapp.datastructures.hardware;

import com.zerog.ia.script.AbstractScriptObject;

/**
 * A virtual disk as the OVF descriptor names it: its file, file reference, disk id and host
 * resource.
 */
public class VirtualHardDisk extends AbstractScriptObject {

	/**
	 * These four defaults name the first disk and its file, so a second disk needs all of them
	 * changed to keep its IDs distinct.
	 */
	private String name = "disk1";
	private String locationOfDiskFile = "";
	private String fileReferenceIDOfHardDisk = "file1";
	private String hostResource = "ovf:/disk/vmdisk1";
	/**
	 * Capacity in MB, 8192 by default, which is 8 GB at 1024 MB per GB.
	 */
	private long capacityInMB = 8192;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLocationOfDiskFile() {
		return locationOfDiskFile;
	}

	public void setLocationOfDiskFile(String locationOfDiskFile) {
		this.locationOfDiskFile = locationOfDiskFile;
	}

	public String getFileReferenceIDOfHardDisk() {
		return fileReferenceIDOfHardDisk;
	}

	public void setFileReferenceIDOfHardDisk(String id) {
		this.fileReferenceIDOfHardDisk = id;
	}

	public String getHostResource() {
		return hostResource;
	}

	public void setHostResource(String hostResource) {
		this.hostResource = hostResource;
	}

	public long getCapacityInMB() {
		return capacityInMB;
	}

	public void setCapacityInMB(long capacityInMB) {
		this.capacityInMB = capacityInMB;
	}
}
