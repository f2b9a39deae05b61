/*
 * Holds typed server settings: the datastore host and port, the Undertow host and HTTP port, the
 * session timeout, the refresh interval, four datastore utilization thresholds, and flags for
 * HTTPS and for mail and Slack health alerts. Unlike the all-string GeneralConfiguration, the
 * ports, timeout and thresholds are ints, while the refresh interval stays a String. Every field
 * has a getter and setter with no range check, so thresholds outside 0 to 100 or negative ports
 * are stored as given.
 */
package com.adobe.pms.config;

/**
 * 
 * POJO holding ES and Undertow configuration
 *
 */
public class PMTConfig{
	
	/*
	 * ES and Undertow settings below
	 */
	private String elasticSearchHost;
	private int elasticSearchPort;
	private String undertowHost;
	private int undertowHttpPort;
	/**
	 * Defaults to 1800, written as 30*60, and both constructors keep it unless a setter changes
	 * it.
	 */
	private int sessionTimeout = 30*60;
    private String refreshInterval;
	/**
	 * Threshold defaults in percent are 90 for CPU, 95 for memory, 90 for heap and 85 for disk.
	 * Both alert channels start enabled and HTTPS starts disabled.
	 */
	private int esCpuUtilizationPercent = 90;
	private int esMemoryUtilizationPercent = 95;
	private int esHeapUtilizationPercent = 90;
	private int esDiskUtilizationPercent = 85;
	private boolean httpsEnabled = false;
	private boolean esHealthAlertMail = true;
	private boolean esHealthAlertSlack = true;
	
	
	
	
	public boolean isEsHealthAlertMail() {
		return esHealthAlertMail;
	}

	public void setEsHealthAlertMail(boolean esHealthAlertMail) {
		this.esHealthAlertMail = esHealthAlertMail;
	}

	public boolean isEsHealthAlertSlack() {
		return esHealthAlertSlack;
	}

	public void setEsHealthAlertSlack(boolean esHealthAlertSlack) {
		this.esHealthAlertSlack = esHealthAlertSlack;
	}

	public int getEsCpuUtilizationPercent() {
		return esCpuUtilizationPercent;
	}

	public void setEsCpuUtilizationPercent(int esCpuUtilizationPercent) {
		this.esCpuUtilizationPercent = esCpuUtilizationPercent;
	}

	public int getEsMemoryUtilizationPercent() {
		return esMemoryUtilizationPercent;
	}

	public void setEsMemoryUtilizationPercent(int esMemoryUtilizationPercent) {
		this.esMemoryUtilizationPercent = esMemoryUtilizationPercent;
	}

	public int getEsHeapUtilizationPercent() {
		return esHeapUtilizationPercent;
	}

	public void setEsHeapUtilizationPercent(int esHeapUtilizationPercent) {
		this.esHeapUtilizationPercent = esHeapUtilizationPercent;
	}

	public int getEsDiskUtilizationPercent() {
		return esDiskUtilizationPercent;
	}

	public void setEsDiskUtilizationPercent(int esDiskUtilizationPercent) {
		this.esDiskUtilizationPercent = esDiskUtilizationPercent;
	}

	public String getElasticSearchHost(){
		return elasticSearchHost;
	}
	
	public void setElasticSearchHost(String esHost){
		this.elasticSearchHost=esHost;
	}
	
	public int getElasticSearchPort(){
		return elasticSearchPort;
	}
	
	public void setElasticSearchPort(int esPort){
		this.elasticSearchPort=esPort;
	}
	
	public String getUndertowHost(){
		return undertowHost;
	}
	
	public void setUndertowHost(String undertowHost){
		this.undertowHost=undertowHost;
	}
	
	public int getUndertowHttpPort(){
		return undertowHttpPort;
	}
	
	public void setUndertowHttpPort(int undertowHttpPort){
		this.undertowHttpPort=undertowHttpPort;
	}
	
	public int getSessionTimeout(){
		return sessionTimeout;
	}
	
	public void setSessionTimeout(int sessionTimeout){
		this.sessionTimeout=sessionTimeout;
	}


	/**
	 * Leaves both hosts null and both ports 0 while keeping the field defaults.
	 */
	public PMTConfig(){
		
	}

    public String getRefreshInterval(){
        return refreshInterval;
    }

    public void setRefreshInterval(String refreshInterval){
        this.refreshInterval=refreshInterval;
    }


	public boolean isHttpsEnabled() {
		return httpsEnabled;
	}

	public void setHttpsEnabled(boolean httpsEnabled) {
		this.httpsEnabled = httpsEnabled;
	}

	/**
	 * Sets only the hosts, the two ports and the HTTPS flag. Timeout, thresholds and alert flags
	 * keep their defaults, and the refresh interval stays null.
	 */
	public PMTConfig(String elasticSearchHost, int elsaticSearchPort, String undertowHost, int undertowHttpPort, boolean httpsEnabled){
		this.elasticSearchHost = elasticSearchHost;
		this.elasticSearchPort = elsaticSearchPort;
		this.undertowHost = undertowHost;
		this.undertowHttpPort = undertowHttpPort;
		this.httpsEnabled = httpsEnabled;
	}

}
