/*
 * Holds descriptive data for one node, all as strings: app server, memory and swap totals, Java
 * home, vendor and version, model, timestamp, update and product levels, name, family, instance
 * and cluster ids, processors, start time, version, vendor and identifier. Every field has a plain
 * getter and setter, so no value is parsed, validated or converted here.
 */
package com.adobe.pms.bean;

public class CFNodeSystemData {
	
	/**
	 * Fields are package-private, so other classes in com.adobe.pms.bean can read and set them
	 * without the accessors.
	 */
	String appserver;
	/**
	 * The memory and swap totals keep whatever text was given, with no unit or numeric conversion,
	 * so callers must parse them.
	 */
	String totalSystemMemory;
	String javaHome;
	String totalSwapSpace;
	String javaVendor;
	String model;
	/**
	 * The timestamp stays a String, and any date parsing is left to callers.
	 */
	String timeStamp;
	String updatelevel;
	String productversion;
	String name;
	String family;
	/**
	 * instanceId and clusterId are independent strings, and no link between them is checked here.
	 */
	String instanceId;
	String processors;
	String cfstartedat;
	String version;
	String vendor;
	String identifier;
	String clusterId;
	String javaVersion;
	String productlevel;
	
	
	public String getAppserver() {
		return appserver;
	}


	public void setAppserver(String appserver) {
		this.appserver = appserver;
	}


	public String getTotalSystemMemory() {
		return totalSystemMemory;
	}


	public void setTotalSystemMemory(String totalSystemMemory) {
		this.totalSystemMemory = totalSystemMemory;
	}


	public String getJavaHome() {
		return javaHome;
	}


	public void setJavaHome(String javaHome) {
		this.javaHome = javaHome;
	}


	public String getTotalSwapSpace() {
		return totalSwapSpace;
	}


	public void setTotalSwapSpace(String totalSwapSpace) {
		this.totalSwapSpace = totalSwapSpace;
	}


	public String getJavaVendor() {
		return javaVendor;
	}


	public void setJavaVendor(String javaVendor) {
		this.javaVendor = javaVendor;
	}


	public String getModel() {
		return model;
	}


	public void setModel(String model) {
		this.model = model;
	}


	public String getTimeStamp() {
		return timeStamp;
	}


	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}


	/**
	 * Accessors follow the lower-case field spelling, so bean tooling such as Jackson sees the
	 * property as updatelevel, not updateLevel.
	 */
	public String getUpdatelevel() {
		return updatelevel;
	}


	public void setUpdatelevel(String updatelevel) {
		this.updatelevel = updatelevel;
	}


	public String getProductversion() {
		return productversion;
	}


	public void setProductversion(String productversion) {
		this.productversion = productversion;
	}


	public String getName() {
		return name;
	}


	public void setName(String name) {
		this.name = name;
	}


	public String getFamily() {
		return family;
	}


	public void setFamily(String family) {
		this.family = family;
	}


	public String getInstanceId() {
		return instanceId;
	}


	public void setInstanceId(String instanceId) {
		this.instanceId = instanceId;
	}


	public String getProcessors() {
		return processors;
	}


	public void setProcessors(String processors) {
		this.processors = processors;
	}


	/**
	 * Likewise the property name seen by bean tooling is cfstartedat, all lower case.
	 */
	public String getCfstartedat() {
		return cfstartedat;
	}


	public void setCfstartedat(String cfstartedat) {
		this.cfstartedat = cfstartedat;
	}


	public String getVersion() {
		return version;
	}


	public void setVersion(String version) {
		this.version = version;
	}


	public String getVendor() {
		return vendor;
	}


	public void setVendor(String vendor) {
		this.vendor = vendor;
	}


	public String getIdentifier() {
		return identifier;
	}


	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}


	public String getClusterId() {
		return clusterId;
	}


	public void setClusterId(String clusterId) {
		this.clusterId = clusterId;
	}


	public String getJavaVersion() {
		return javaVersion;
	}


	public void setJavaVersion(String javaVersion) {
		this.javaVersion = javaVersion;
	}


	public String getProductlevel() {
		return productlevel;
	}


	/**
	 * The setter keeps the lower-case spelling too, so the property productlevel matches on both
	 * reading and writing.
	 */
	public void setProductlevel(String productlevel) {
		this.productlevel = productlevel;
	}
	

}
