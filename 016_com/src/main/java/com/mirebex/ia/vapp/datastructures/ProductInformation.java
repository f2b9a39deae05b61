/*
 * Holds a product's descriptive strings, each empty by default, and a mutable list of
 * response-file properties. The internal UID is the same kind of field an ApplicationInstaller
 * carries.
 */
package com.mirebex.ia.vapp.datastructures;

import com.zerog.ia.script.AbstractScriptObject;
import java.util.ArrayList;
import java.util.List;

/**
 * The properties of a product installed on a VM, matched to its installer by internal UID.
 */
public class ProductInformation extends AbstractScriptObject {

	private String internalUID = "";
	private String productName = "";
	private String productVersion = "";
	private String productVendor = "";
	private String productInformation = "";
	/**
	 * Starts empty. getProductProperties returns this list itself, so properties are added through
	 * it, and nothing stops two properties from having the same key.
	 */
	private List<ProductInformationProperty> productProperties = new ArrayList<ProductInformationProperty>();

	public String getInternalUID() {
		return internalUID;
	}

	public void setInternalUID(String internalUID) {
		this.internalUID = internalUID;
	}

	public List<ProductInformationProperty> getProductProperties() {
		return productProperties;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductVersion() {
		return productVersion;
	}

	public void setProductVersion(String productVersion) {
		this.productVersion = productVersion;
	}

	public String getProductVendor() {
		return productVendor;
	}

	public void setProductVendor(String productVendor) {
		this.productVendor = productVendor;
	}

	public String getProductInformation() {
		return productInformation;
	}

	public void setProductInformation(String productInformation) {
		this.productInformation = productInformation;
	}
}
