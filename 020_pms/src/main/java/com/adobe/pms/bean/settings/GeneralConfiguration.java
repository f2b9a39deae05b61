/*
 * Holds general settings as plain strings: the PMS host and port, the datastore host and port, the
 * session timeout, the refresh interval, and the keystore path and password, plus an HTTPS flag.
 * Getters and setters store and return the values unchanged, with no parsing or validation.
 */
package com.adobe.pms.bean.settings;

public class GeneralConfiguration{
	
	/**
	 * Fields have package access, so other classes in this package can read or change them without
	 * the setters. Every string starts null until set.
	 */
	String pmsHost = null;
	String pmsPort = null;
	String elasticSearchHost = null;
	String elasticSearchPort = null;
	String sessionTimeout = null;
	String keystorePassword = null;
	String keystorePath = null;
	String refreshInterval = null;
	
	/**
	 * HTTPS stays off unless a caller sets it.
	 */
	boolean httpsEnabled = false;
	
	public String getKeystorePassword() {
		return keystorePassword;
	}

	public void setKeystorePassword(String keystorePassword) {
		this.keystorePassword = keystorePassword;
	}

	public String getKeystorePath() {
		return keystorePath;
	}

	public void setKeystorePath(String keystorePath) {
		this.keystorePath = keystorePath;
	}

	public String getPmsHost(){
		return pmsHost;
	}
	
	public void setPmsHost(String host){
		this.pmsHost=host;
	}
	
	public String getPmsPort(){
		return pmsPort;
	}
	
	public void setPmsPort(String port){
		this.pmsPort=port;
	}
	
	public String getElasticSearchHost(){
		return elasticSearchHost;
	}
	
	public void setElasticSearchHost(String esHost){
		this.elasticSearchHost=esHost;
	}
	
	public String getElasticSearchPort(){
		return elasticSearchPort;
	}
	
	public void setElasticSearchPort(String esPort){
		this.elasticSearchPort=esPort;
	}
	
	public String getSessionTimeout(){
		return sessionTimeout;
	}
	
	public void setSessionTimeout(String sessionTimeout){
		this.sessionTimeout=sessionTimeout;		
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
}
