/*
 * Gathers connection details for the datastore: host and port come from a PMTConfig, while the
 * protocol and optional credentials are read from the shared PerformanceManagementServer.props.
 * getESDetails ties these together by calling getProtocol, which depends on isSSL, which in turn
 * depends on isAuthentication. The same two property flags therefore decide both the scheme and
 * whether credentials are filled in. The static checks reread the properties on every call, so a
 * change to them shows up on the next call.
 */
package com.adobe.pms.bean.settings;

import com.adobe.pms.CFSupportedVersions;
import com.adobe.pms.PerformanceManagementServer;
import com.adobe.pms.config.PMTConfig;
import com.adobe.pms.security.PasswordUtils;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ESDetails {

	private String elasticSearchHost;
	private int elsaticSearchPort;
	private String PMTDashboardUrl;
	private String elasticSearchProtocol;
	private String username;
	private String password;
	private List<String> supportedCFVersions = CFSupportedVersions.Instance.getSupportedCFVersions();

	private static final Logger LOG = LogManager.getLogger(ESDetails.class);

	public String getPMTDashboardUrl() {
		return PMTDashboardUrl;
	}

	public void setPMTDashboardUrl(String pMTDashboardUrl) {
		PMTDashboardUrl = pMTDashboardUrl;
	}

	public String getElasticSearchHost() {
		return elasticSearchHost;
	}

	public void setElasticSearchHost(String elasticSearchHost) {
		this.elasticSearchHost = elasticSearchHost;
	}

	public int getElsaticSearchPort() {
		return elsaticSearchPort;
	}

	public void setElsaticSearchPort(int elsaticSearchPort) {
		this.elsaticSearchPort = elsaticSearchPort;
	}

	/**
	 * Returns true only when datastore.ssl and datastore.authentication both parse as true.
	 * Boolean.valueOf gives false for null or for any text other than true in any case, so SSL set
	 * without authentication still yields false.
	 */
	private static boolean isSSL() {
		if (Boolean.valueOf((String) PerformanceManagementServer.props.get("datastore.ssl")) && isAuthentication()) {
			return true;
		}
		LOG.debug("isSsl:false" + "ssl flag:(String) PerformanceManagementServer.props.get(\"datastore.ssl\")"
				+ "Auth flag:" + isAuthentication());
		return false;
	}

	/**
	 * Maps the SSL check to a scheme string; for example, ssl=true with authentication=false gives
	 * http.
	 */
	public static String getProtocol() {
		if (isSSL()) {
			LOG.debug("datastore protocol:" + "https");
			return "https";
		} else {
			LOG.debug("datastore protocol:" + "http");
			return "http";
		}

	}

	public static boolean isAuthentication() {
		return Boolean.valueOf((String) PerformanceManagementServer.props.get("datastore.authentication"));
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getElasticSearchProtocol() {
		return elasticSearchProtocol;
	}

	public void setElasticSearchProtocol(String elasticSearchProtocol) {
		this.elasticSearchProtocol = elasticSearchProtocol;
	}

	/**
	 * Username and password stay null when authentication is off. If reading or decrypting fails,
	 * the error is logged and the partly filled object is still returned, so callers must allow
	 * for missing credentials.
	 */
	public static ESDetails getESDetails(PMTConfig pmtConfig) {
		ESDetails esdetail = new ESDetails();
		esdetail.setElasticSearchHost(pmtConfig.getElasticSearchHost());
		esdetail.setElsaticSearchPort(pmtConfig.getElasticSearchPort());
		esdetail.setElasticSearchProtocol(getProtocol());
		if (isAuthentication()) {
			try {
				esdetail.setUsername(PerformanceManagementServer.props.getProperty("datastore.username"));

				esdetail.setPassword(PasswordUtils.decryptPassword(
						PerformanceManagementServer.props.getProperty("datastore.password")));
			} catch (Exception e) {
				LOG.error("error in fetching es details " + e.getMessage(), e);
			}
		}
		return esdetail;
	}

}
