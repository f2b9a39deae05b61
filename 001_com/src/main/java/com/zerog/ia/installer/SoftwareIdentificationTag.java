/*
 * Holds the tag's settings as public fields with bean accessors, saved by Java serialization
 * except for the transient fields; getReferenceName names the object for the script writers from a
 * counter the class shares.
 */
package com.zerog.ia.installer;

import java.io.Serializable;

/**
 * The project's software identification tag (Project > SWID Tag): whether the tag is required,
 * its unique id, the tag creator, software creator and software licensor with their regids, and
 * which of those copy the tag creator's (or the vendor's) values. Saved with the project in the
 * installer's softwareIdentificationTag.
 */
public class SoftwareIdentificationTag implements ScriptObject, Serializable {
	/**
	 * One counter serves the class: SoftwareIdentificationTag_1 for the first object asked,
	 * SoftwareIdentificationTag_2 for the next.
	 */
	private static int count;
	public transient String referenceName;
	/**
	 * Transient, so it is not saved and reads false after deserialization until set again; both
	 * setValidTagCreatorId and setTagCreatorRegidValid write it.
	 */
	public transient boolean tagCreatorRegidValid;
	/**
	 * Both requirement switches and all five copy flags start false; the strings, productId
	 * included, start empty rather than null.
	 */
	public boolean swidRequired;
	public boolean entitlementRequiredIndicator;
	/**
	 * The unique id, the names and the regids are free text: the setters store any value, null
	 * included, without checking its format.
	 */
	public String softwareIdUniqueId = "";
	public String tagCreatorName = "";
	public String tagCreatorRegid = "";
	public String softwareCreatorName = "";
	public String softwareCreatorRegid = "";
	public String softwareLicensorName = "";
	public String softwareLicensorRegid = "";
	/**
	 * The flag accessors use the is prefix, so their bean properties take the field names, such as
	 * tagCreatorNameFlag and swCreatorNameFlag.
	 */
	public boolean tagCreatorNameFlag;
	public boolean swCreatorNameFlag;
	public boolean swCreatorIdFlag;
	public boolean swLicensorNameFlag;
	public boolean swLicensorIdFlag;
	public String productId = "";

	public String getReferenceName() {
		// Set lazily once; because it is transient, the name is dropped on deserialization and the
		// next call takes a new number.
		if (referenceName == null)
			referenceName = "SoftwareIdentificationTag_" + (++count);
		return referenceName;
	}

	public String getProductId() { return productId; }
	public void setProductId(String s) { productId = s; }
	public void setValidTagCreatorId(boolean b) { tagCreatorRegidValid = b; }
	public boolean isSwidRequired() { return swidRequired; }
	public void setSwidRequired(boolean b) { swidRequired = b; }
	public boolean isEntitlementRequiredIndicator() { return entitlementRequiredIndicator; }
	public void setEntitlementRequiredIndicator(boolean b) { entitlementRequiredIndicator = b; }
	public String getSoftwareIdUniqueId() { return softwareIdUniqueId; }
	public void setSoftwareIdUniqueId(String s) { softwareIdUniqueId = s; }
	public String getTagCreatorName() { return tagCreatorName; }
	public void setTagCreatorName(String s) { tagCreatorName = s; }
	public String getTagCreatorRegid() { return tagCreatorRegid; }
	public void setTagCreatorRegid(String s) { tagCreatorRegid = s; }
	public String getSoftwareCreatorName() { return softwareCreatorName; }
	public void setSoftwareCreatorName(String s) { softwareCreatorName = s; }
	public String getSoftwareCreatorRegid() { return softwareCreatorRegid; }
	public void setSoftwareCreatorRegid(String s) { softwareCreatorRegid = s; }
	public String getSoftwareLicensorName() { return softwareLicensorName; }
	public void setSoftwareLicensorName(String s) { softwareLicensorName = s; }
	public String getSoftwareLicensorRegid() { return softwareLicensorRegid; }
	public void setSoftwareLicensorRegid(String s) { softwareLicensorRegid = s; }
	public boolean isTagCreatorNameFlag() { return tagCreatorNameFlag; }
	public void setTagCreatorNameFlag(boolean b) { tagCreatorNameFlag = b; }
	public boolean isSwCreatorNameFlag() { return swCreatorNameFlag; }
	public void setSwCreatorNameFlag(boolean b) { swCreatorNameFlag = b; }
	public boolean isSwCreatorIdFlag() { return swCreatorIdFlag; }
	public void setSwCreatorIdFlag(boolean b) { swCreatorIdFlag = b; }
	public boolean isSwLicensorNameFlag() { return swLicensorNameFlag; }
	public void setSwLicensorNameFlag(boolean b) { swLicensorNameFlag = b; }
	public boolean isSwLicensorIdFlag() { return swLicensorIdFlag; }
	public void setSwLicensorIdFlag(boolean b) { swLicensorIdFlag = b; }
	public void setTagCreatorRegidValid(boolean b) { tagCreatorRegidValid = b; }
}
