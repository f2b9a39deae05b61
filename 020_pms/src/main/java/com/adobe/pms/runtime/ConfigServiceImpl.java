/*
 * Loads the service's own settings from a properties file into PMTConfig, SSLConfig and the
 * optional client-certificate mapping. It also reads and writes settings documents in the
 * datastore through ElasticSearchClient. configure must run first, because it sets the file path
 * that every later write reuses. The writes follow two paths. Edits to general and health-alert
 * settings go into the same Properties object, which is then written whole back to the file.
 * Datastore writes are followed by GlobalConfig re-reading its cache, so later cached reads
 * reflect them.
 */
package com.adobe.pms.runtime;

import com.adobe.pms.bean.ESHealthAlertConfig;
import com.adobe.pms.bean.SSLConfig;
import com.adobe.pms.bean.settings.GeneralConfiguration;
import com.adobe.pms.config.Constants;
import com.adobe.pms.config.PMTConfig;
import com.adobe.pms.dao.DaoFactory;
import com.adobe.pms.dao.SettingsDao;
import com.adobe.pms.es.client.ElasticSearchClient;
import com.adobe.pms.es.client.JSONConverter;
import com.adobe.pms.security.ClientCertAuthenticationMappingConfig;
import com.adobe.pms.service.exception.PMTGenericException;
import com.adobe.pms.settings.GenericSettings;
import com.adobe.pms.settings.GlobalConfig;
import com.adobe.pms.utils.JSONReaderWriter;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;

import jakarta.ws.rs.core.Response;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The service's own settings (application.properties under pms.home) and the settings documents
 * kept in the datastore: generic, monitor and alert settings by config id.
 */
public class ConfigServiceImpl implements ConfigService {

    private static final Logger LOG = LogManager.getLogger(ConfigServiceImpl.class);

    /**
     * Set by configure; setGeneralPMSConfig and updateESHealthAlertConfig write back to this path.
     */
    private String configPath;
    /**
     * Holds the file's contents plus later edits, and is always written back whole.
     */
    private final Properties props = new Properties();
    /**
     * Until configure runs, callers get this default-built config.
     */
    private PMTConfig pmtConfig = new PMTConfig();
    private SSLConfig sslConfig;
    private ClientCertAuthenticationMappingConfig ccaConfig;
    private boolean sslEnabled;

    @Override
    public void configure(String configPath) {
        this.configPath = configPath;
        // If the file is missing or cannot be read, the error is logged and the defaults below
        // apply.
        try (InputStream in = new FileInputStream(configPath)) {
            props.load(in);
        } catch (IOException e) {
            LOG.error("could not read " + configPath, e);
        }
        pmtConfig = new PMTConfig(props.getProperty(Constants.ES_HOST_NAME, "127.0.0.1"),
                Integer.parseInt(props.getProperty(Constants.ES_HOST_PORT, "9200").trim()),
                props.getProperty(Constants.PMS_HOST_NAME, "127.0.0.1"),
                Integer.parseInt(props.getProperty(Constants.PMS_HTTP_PORT, "9101").trim()),
                Boolean.parseBoolean(props.getProperty(Constants.PMS_HTTPS_ENABLED, "false")));
        pmtConfig.setSessionTimeout(Integer.parseInt(props.getProperty(Constants.PMS_SESSION_TIMEOUT, "1800").trim()));
        // No default here, so the refresh interval may stay null.
        pmtConfig.setRefreshInterval(props.getProperty(Constants.PMS_REFRESH_INTERVAL));
        // Default alert thresholds are 90 for CPU, 95 for memory, 90 for heap and 85 for disk.
        pmtConfig.setEsCpuUtilizationPercent(intProp(Constants.ES_CPU_UTILIZATION_PERCENT, 90));
        pmtConfig.setEsMemoryUtilizationPercent(intProp(Constants.ES_MEMORY_UTILIZATION_PERCENT, 95));
        pmtConfig.setEsHeapUtilizationPercent(intProp(Constants.ES_HEAP_UTILIZATION_PERCENT, 90));
        pmtConfig.setEsDiskUtilizationPercent(intProp(Constants.ES_DISK_UTILIZATION_PERCENT, 85));
        // parseBoolean makes any value other than "true" (in any case) false, so an absent key
        // means on and a typo means off.
        pmtConfig.setEsHealthAlertMail(Boolean.parseBoolean(props.getProperty(Constants.ES_SEND_EMAIL, "true")));
        pmtConfig.setEsHealthAlertSlack(Boolean.parseBoolean(props.getProperty(Constants.ES_SEND_SLACK, "true")));
        // Copied once from the https flag; setSSLEnabled changes only this field, not the
        // properties or the file.
        sslEnabled = pmtConfig.isHttpsEnabled();
        // The HTTPS port defaults to 9102; the keystore path and password are null when absent.
        sslConfig = new SSLConfig(intProp(Constants.PMS_HTTPS_PORT, 9102), props.getProperty(Constants.PMS_KEYSTORE_PATH),
                props.getProperty(Constants.PMS_KEYSTORE_PASSWORD));
        // The mapping is built only when a subject header is configured; otherwise getCCAConfig
        // returns null. The match criteria default to "cn".
        if (props.getProperty("clientcert.subjectHeader") != null) {
            ccaConfig = new ClientCertAuthenticationMappingConfig();
            ccaConfig.setSubjectHeader(props.getProperty("clientcert.subjectHeader"));
            ccaConfig.setIssuerHeader(props.getProperty("clientcert.issuerHeader"));
            ccaConfig.setExpiryHeader(props.getProperty("clientcert.expiryHeader"));
            ccaConfig.setMatchCriteria(props.getProperty("clientcert.matchCriteria", "cn"));
        }
    }

    private int intProp(String key, int defaultValue) {
        String value = props.getProperty(key);
        // An absent key gives the default, but a present blank value throws NumberFormatException.
        return value == null ? defaultValue : Integer.parseInt(value.trim());
    }

    public Properties getProperties() {
        // Returns the live Properties, so changes made through it are written by the next store.
        return props;
    }

    @Override
    public PMTConfig getPMSConfig() {
        return pmtConfig;
    }

    @Override
    public SSLConfig getSSLConfig() {
        return sslConfig;
    }

    @Override
    public ClientCertAuthenticationMappingConfig getCCAConfig() {
        return ccaConfig;
    }

    @Override
    public boolean isSSLEnabled() {
        return sslEnabled;
    }

    @Override
    public void setSSLEnabled(boolean sslEnabled) {
        this.sslEnabled = sslEnabled;
    }

    @Override
    public String getPmtId() {
        return ((SettingsDao) DaoFactory.getDao("settings")).getPmtId();
    }

    @Override
    public String getGeneralPMSConfig() throws JsonProcessingException {
        GeneralConfiguration general = new GeneralConfiguration();
        general.setPmsHost(pmtConfig.getUndertowHost());
        // Ports and timeout are sent as strings; the keystore password is never included.
        general.setPmsPort(Integer.toString(pmtConfig.getUndertowHttpPort()));
        general.setElasticSearchHost(pmtConfig.getElasticSearchHost());
        general.setElasticSearchPort(Integer.toString(pmtConfig.getElasticSearchPort()));
        general.setSessionTimeout(Integer.toString(pmtConfig.getSessionTimeout()));
        general.setRefreshInterval(pmtConfig.getRefreshInterval());
        general.setKeystorePath(sslConfig == null ? null : sslConfig.getKeystorePath());
        return JSONConverter.INSTANCE.getMapper().writeValueAsString(general);
    }

    /** Writes the changed host, ports and timeouts to application.properties; they apply on restart. */
    @Override
    public Response setGeneralPMSConfig(String generalConfig) throws PMTGenericException {
        GeneralConfiguration general = JSONReaderWriter.deserialize(generalConfig, GeneralConfiguration.class);
        // A body that does not deserialize is rejected before any property changes.
        if (general == null) {
            throw new PMTGenericException("invalid configuration");
        }
        // Null or empty fields keep the current value, so {"pmsPort":"9200"} changes only the
        // port. The running pmtConfig is left untouched.
        setIfPresent(Constants.PMS_HOST_NAME, general.getPmsHost());
        setIfPresent(Constants.PMS_HTTP_PORT, general.getPmsPort());
        setIfPresent(Constants.ES_HOST_NAME, general.getElasticSearchHost());
        setIfPresent(Constants.ES_HOST_PORT, general.getElasticSearchPort());
        setIfPresent(Constants.PMS_SESSION_TIMEOUT, general.getSessionTimeout());
        setIfPresent(Constants.PMS_REFRESH_INTERVAL, general.getRefreshInterval());
        // Rewrites the file from props, so the original file's comments and key order are not
        // kept.
        try (OutputStream out = new FileOutputStream(configPath)) {
            props.store(out, null);
        } catch (IOException e) {
            // An I/O failure is reported as a PMTGenericException naming the path.
            throw new PMTGenericException("could not write " + configPath);
        }
        return Response.ok().build();
    }

    private void setIfPresent(String key, String value) {
        if (value != null && !value.isEmpty()) {
            props.setProperty(key, value);
        }
    }

    private Response settingsDocument(String index, String id) {
        String doc = ElasticSearchClient.INSTANCE.get(index, id);
        // No document gives 404; otherwise only its _source object is returned as the body.
        if (doc == null) {
            return Response.status(Response.Status.NOT_FOUND).build();
        }
        return Response.ok(JSONConverter.INSTANCE.getJsonNode(doc, Arrays.asList("_source"))).build();
    }

    private Response storeSettings(String index, String id, String body) {
        int status = ElasticSearchClient.INSTANCE.index(body, index, id);
        // The cached settings are re-read whatever the store status was.
        GlobalConfig.INSTANCE.readGlobalConfigurations();
        // 201 (created) is reported as 200; any other status passes through unchanged.
        return Response.status(status == 201 ? 200 : status).build();
    }

    @Override
    public Response getMonitoringSettings(String param) {
        // A null id reads the "default" monitor settings.
        return settingsDocument("monitor_settings", param == null ? "default" : param);
    }

    @Override
    public String getConfigurationData() {
        // Served from the GlobalConfig cache, not read from the datastore.
        return JSONConverter.INSTANCE.toJsonString(GlobalConfig.INSTANCE.getMonitorSettings());
    }

    @Override
    public Response setMonitoringConfigurationData(String settingsName, String configData) {
        return storeSettings("monitor_settings", settingsName, configData);
    }

    /** The generic settings of the config id as last read from the datastore, read now if absent. */
    @Override
    public GenericSettings getGenericConfigurationData(String settingsName) {
        GenericSettings settings = GlobalConfig.INSTANCE.getGenericSettings().get(settingsName);
        // A cache miss reads the datastore directly; the result is not added to the cache.
        return settings != null ? settings : _getGenericConfigurationData(settingsName);
    }

    /** The generic settings of the config id as stored in the datastore now. */
    @Override
    public GenericSettings _getGenericConfigurationData(String settingsName) {
        JsonNode source = JSONConverter.INSTANCE.getJsonNode(ElasticSearchClient.INSTANCE.get("generic_settings", settingsName),
                Arrays.asList("_source"));
        GenericSettings settings = JSONConverter.INSTANCE.getOneNode(source, GenericSettings.class);
        // Never returns null: when the stored document does not map, an empty GenericSettings
        // comes back.
        return settings != null ? settings : new GenericSettings();
    }

    /** Applies an update body ({"doc": ..., "doc_as_upsert": true}) to the config id's settings. */
    @Override
    public Response setGenericConfigurationData(String settingsName, String configData) {
        // POST generic_settings/_update/<id> with refresh=true makes the change searchable before
        // the cache is re-read below.
        org.elasticsearch.client.Response response = ElasticSearchClient.INSTANCE.performSynchRequest(
                Arrays.asList("generic_settings", "_update", settingsName), "?refresh=true", configData, "POST");
        GlobalConfig.INSTANCE.readGlobalConfigurations();
        // No response from the client is reported as 503.
        return Response.status(response == null ? 503 : response.getStatusLine().getStatusCode()).build();
    }

    @Override
    public Response getAlertConfigurationData(String settingsName) {
        return settingsDocument("alert_settings", settingsName);
    }

    @Override
    public Response setAlertConfigurationData(String settingsName, String param, String configData) {
        // The param, when given, overrides settingsName as the document id.
        return storeSettings("alert_settings", param == null ? settingsName : param, configData);
    }

    @Override
    public void updateESHealthAlertConfig(ESHealthAlertConfig config) throws IOException {
        // The running config is updated first, then props, then the file; if the write fails, the
        // IOException propagates with the in-memory values already changed.
        pmtConfig.setEsCpuUtilizationPercent(config.getEsCpuUtilizationPercent());
        pmtConfig.setEsMemoryUtilizationPercent(config.getEsMemoryUtilizationPercent());
        pmtConfig.setEsHeapUtilizationPercent(config.getEsHeapUtilizationPercent());
        pmtConfig.setEsDiskUtilizationPercent(config.getEsDiskUtilizationPercent());
        pmtConfig.setEsHealthAlertMail(config.isSendMail());
        pmtConfig.setEsHealthAlertSlack(config.isSendSlack());
        props.setProperty(Constants.ES_CPU_UTILIZATION_PERCENT, Integer.toString(config.getEsCpuUtilizationPercent()));
        props.setProperty(Constants.ES_MEMORY_UTILIZATION_PERCENT, Integer.toString(config.getEsMemoryUtilizationPercent()));
        props.setProperty(Constants.ES_HEAP_UTILIZATION_PERCENT, Integer.toString(config.getEsHeapUtilizationPercent()));
        props.setProperty(Constants.ES_DISK_UTILIZATION_PERCENT, Integer.toString(config.getEsDiskUtilizationPercent()));
        props.setProperty(Constants.ES_SEND_EMAIL, Boolean.toString(config.isSendMail()));
        props.setProperty(Constants.ES_SEND_SLACK, Boolean.toString(config.isSendSlack()));
        try (OutputStream out = new FileOutputStream(configPath)) {
            props.store(out, null);
        }
    }
}
