/*
 * Holds product details for a container: name, vendor, description text, version, an internal ID,
 * and a typed list of ProductInformationProperty entries. Plain getters and setters store and
 * return values unchanged; only the property list is created up front.
 */
package com.zerog.ia.auto.project.docker;

import com.zerog.ia.auto.project.ProjectObject;
import com.zerog.ia.auto.project.vapp.ProductInformationProperty;

import java.util.ArrayList;
import java.util.List;

public final class DockerProductInformation extends ProjectObject {
	
	private String productName = new String();
	private String productVendor = new String();
	private String productInformation = new String();
	private String productVersion = new String();
	private String internalUID = new String();
	/**
	 * Starts as an empty ArrayList rather than null, so callers can add entries through
	 * getProductProperties() without setting a list first.
	 */
	private List<ProductInformationProperty> productProperties = new ArrayList<ProductInformationProperty>();
	
	
	public String getProductName() {
		return productName;
	}
	public void setProductName(String ProductName) {
		productName = ProductName;
	}
	public String getProductVendor() {
		return productVendor;
	}
	public void setProductVendor(String ProductVendor) {
		productVendor = ProductVendor;
	}
	public String getProductInformation() {
		return productInformation;
	}
	public void setProductInformation(String ProductInformation) {
		productInformation = ProductInformation;
	}
	public String getProductVersion() {
		return productVersion;
	}
	public void setProductVersion(String ProductVersion) {
		productVersion = ProductVersion;
	}
	public String getInternalUID() {
		return internalUID;
	}
	public void setInternalUID(String InternalUID) {
		internalUID = InternalUID;
	}
	
	/**
	 * Returns the live list, so adding to or removing from it changes this object's properties.
	 */
	public List<ProductInformationProperty> getProductProperties() {
		return productProperties;
	}
	/**
	 * Replaces the list reference outright; passing null removes the initial empty list.
	 */
	public void setProductProperties(List<ProductInformationProperty> ProductProperties) {
		productProperties = ProductProperties;
	}
}
