/*
 * Declares the configuration service that other runtime services read their settings from, and
 * that UI endpoints use to read and write general, monitoring, generic and alert settings as JSON
 * strings wrapped in JAX-RS responses. In the shown authentication code, getPMSConfig supplies the
 * session timeout used as the login cookie lifetime, getCCAConfig returning null turns client
 * certificate login off, and getPmtId becomes the body of a successful login response.
 */
package com.adobe.pms.runtime;

import com.adobe.pms.bean.ESHealthAlertConfig;
import com.adobe.pms.bean.SSLConfig;
import com.adobe.pms.config.PMTConfig;
import com.adobe.pms.security.ClientCertAuthenticationMappingConfig;
import com.adobe.pms.service.exception.PMTGenericException;
import com.adobe.pms.settings.GenericSettings;
import com.fasterxml.jackson.core.JsonProcessingException;

import jakarta.ws.rs.core.Response;

import java.io.IOException;

/**
 * Also extends Service, so implementations provide its lifecycle methods as well.
 */
public interface ConfigService  extends Service{
	
	/**
	 * @return PMS Config bean contains PMS port, ES location, ES port, PMS host port
	 */
	PMTConfig getPMSConfig();
	
	/**
	 * @return SSL config bean contains ssl pkcs12 file path. ssl pkcs12 password 
	 */
	SSLConfig getSSLConfig();
	
	/**
	 * @return ClientCertAuthenticationMappingConfig bean contains client certificate subject field name, and match criteria for User Client certificate authentication
	 * these fields are optional
	 */
	ClientCertAuthenticationMappingConfig getCCAConfig();
	/**
	 * @return json for General Config page
	 * @throws JsonProcessingException
	 */
	String getGeneralPMSConfig() throws JsonProcessingException;
	
	/**
	 * persists the modified General Config settings
	 * @param generalConfig
	 * @throws PMTGenericException
	 */
	Response setGeneralPMSConfig(String generalConfig) throws PMTGenericException;
	
	/**
	 * Returns a JAX-RS Response, like the other read methods that take a settings name.
	 */
	Response getMonitoringSettings(String param);

	/**
	 * @return string containing monitoring configuration data
	 */
	String getConfigurationData();
	
	/**
	 * set monitoring configuration data, writes to config file and refreshes UI
	 * @param settingsName
	 * @param configData
	 * @return
	 */
	Response setMonitoringConfigurationData(String settingsName, String configData);
	
	/**
	 * @param configPath
	 * configures the config service with config file location. loads sslpkcs12 file path, sslpkcs12 password, ES index, ES port
	 */
	void configure(String configPath);
	
	/**
	 * fetch user data from ES based on user id 
	 * @param settingsName
	 * @return
	 */
	GenericSettings getGenericConfigurationData(String settingsName);
	
	/**
	 * fetch generic configuration data like email,thresholds of each PS calculated using moving average
	 * @param settingsName
	 * @return
	 */
	GenericSettings _getGenericConfigurationData(String settingsName);
	
	/**
	 * The write counterpart of getGenericConfigurationData; it reports failure through the
	 * returned Response, whereas setGeneralPMSConfig throws PMTGenericException.
	 */
	Response setGenericConfigurationData(String settingsName, String configData);
	
	/**
	 * get alert configuration data from current alert configuration
	 * @param settingsName
	 * @return
	 */
	Response getAlertConfigurationData(String settingsName);
	
	/**
	 * set alert configuration data to be consumed/applied to reporting job of alert type healthalert
	 * new elasticsearch limit pushed will be applied for e.g.
	 * @param settingsName
	 * @param param
	 * @param configData
	 * @return
	 */
	Response setAlertConfigurationData(String settingsName, String param, String configData);
	
	
	/**
	 * update ESHealthAlertConfiguration bean to be used by reporting jobs
	 * @param config
	 */
	void updateESHealthAlertConfig(ESHealthAlertConfig config) throws IOException;
	
	/**
	 * AuthenticationServiceImpl.login returns this value as the entity of its 200 response.
	 */
	String getPmtId();
	
	/**
	 * A plain flag paired with setSSLEnabled.
	 */
	boolean isSSLEnabled();
	
	void setSSLEnabled(boolean sslEnabled);
}
