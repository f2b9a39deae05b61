package com.mirebex.ia.vapp.datastructures;

import java.util.ArrayList;
import java.util.List;

/**
 * The properties of a product installed on a VM, matched to its installer by internal UID.
 */
public class ProductInformation {

	private String internalUID = "";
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
}
