/*
 * Mutable description of one OVA build: the paths of the OVF descriptor, of the manifest to write
 * and of the disk images, plus the output folder and file name. Every string starts as "" and the
 * disk list starts empty, so unset values are never null.
 */
package com.mirebex.ia.vapp.ova;

import java.util.ArrayList;
import java.util.List;

/**
 * What goes into an OVA: the OVF descriptor, its manifest and the disk images, and where the
 * package is written.
 */
public class OVAPackage {

	private String locationOfOVFDescriptor = "";
	private String locationOfOVFManifest = "";
	private List<String> locationOfDiskImages = new ArrayList<String>();
	/**
	 * Output folder; OVAPackageBuilder joins it with nameOfPackage to form the OVA file's path.
	 */
	private String locationWherePackageShouldBeCreated = "";
	private String nameOfPackage = "";

	public String getLocationOfOVFDescriptor() {
		return locationOfOVFDescriptor;
	}

	public void setLocationOfOVFDescriptor(String location) {
		this.locationOfOVFDescriptor = location;
	}

	public String getLocationOfOVFManifest() {
		return locationOfOVFManifest;
	}

	public void setLocationOfOVFManifest(String location) {
		this.locationOfOVFManifest = location;
	}

	/**
	 * Returns the live list, so callers may add disks to it directly; the setter stores the list
	 * it is given without copying it.
	 */
	public List<String> getLocationOfDiskImages() {
		return locationOfDiskImages;
	}

	public void setLocationOfDiskImages(List<String> locations) {
		this.locationOfDiskImages = locations;
	}

	public String getLocationWherePackageShouldBeCreated() {
		return locationWherePackageShouldBeCreated;
	}

	public void setLocationWherePackageShouldBeCreated(String location) {
		this.locationWherePackageShouldBeCreated = location;
	}

	public String getNameOfPackage() {
		return nameOfPackage;
	}

	public void setNameOfPackage(String nameOfPackage) {
		this.nameOfPackage = nameOfPackage;
	}
}
