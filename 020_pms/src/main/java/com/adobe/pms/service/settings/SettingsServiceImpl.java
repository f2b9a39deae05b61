/*
 * Serves the settings endpoints on top of the ConfigService. They cover the login type, the
 * datastore status and PMT id reset, and the general service config. They also cover the generic,
 * monitoring and alert settings of each config id, plus the datastore health alerts. Most per-id
 * calls use "default" when settings_name is absent. Generic settings are returned with their
 * passwords masked, and are written back as a partial upsert after their passwords go through
 * encryption. Writes are annotated for the ADMIN role, while the login type, the status and the
 * monitoring and alert reads carry no role annotation.
 */
package com.adobe.pms.service.settings;

import com.adobe.pms.bean.ESHealthAlertConfig;
import com.adobe.pms.dao.DaoFactory;
import com.adobe.pms.dao.SettingsDao;
import com.adobe.pms.es.client.JSONConverter;
import com.adobe.pms.runtime.ConfigService;
import com.adobe.pms.runtime.ServiceFactory;
import com.adobe.pms.security.RolesAllowed;
import com.adobe.pms.service.exception.PMTGenericException;
import com.adobe.pms.settings.GenericSettings;
import com.adobe.pms.settings.GlobalConfig;
import com.adobe.pms.utils.CommonUtil;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.io.IOException;
import java.util.Map;

/**
 * The settings pages: the login type (public), the service's own settings, and the generic
 * (mail, Slack, update), monitoring and alert settings of a config id ("default" when none is
 * given), all kept through the ConfigService.
 */
@Path("/settings")
@Api(value = "settings", description = "service for settings")
public class SettingsServiceImpl {

    /**
     * Sent in place of stored passwords in getGenericSettings responses.
     */
    private static final String MASK = "********";

    /**
     * Fetched from ServiceFactory when each instance of this class is created.
     */
    ConfigService configService = ServiceFactory.getConfigService();

    /** "clientcert" when admins sign in with a client certificate, else "password". */
    @GET
    @Path("/logintype")
    @ApiOperation(value = "logintype", notes = "how users sign in")
    @Produces(MediaType.APPLICATION_JSON)
    public JsonNode getLoginType() {
        // Boolean.getBoolean reads a JVM system property and is true only for the text "true", in
        // any case. Client certificates are reported only when that property is set and a CCA
        // config exists.
        boolean clientCert = Boolean.getBoolean("pms.security.admin.clientcert.auth") && configService.getCCAConfig() != null;
        return JSONConverter.INSTANCE.getNode("loginType", clientCert ? "clientcert" : "password");
    }

    /** Whether the datastore answers and is this service's own. */
    @GET
    @Path("/discovery/multimonitor/status")
    @Produces(MediaType.APPLICATION_JSON)
    public Map<String, Object> getMultiMonitorStatus() {
        return Map.of("elasticSearchUp", GlobalConfig.INSTANCE.isElasticSearchUp(),
                "ownElasticSearchConnected", GlobalConfig.INSTANCE.isOwnElasticSearchConnected());
    }

    /** Takes the datastore as this service's own again, under the PMT id stored there. */
    @POST
    @Path("/reset-pmt")
    @Produces(MediaType.APPLICATION_JSON)
    @RolesAllowed("ADMIN")
    public JsonNode resetPmt() {
        // The DAO returns the PMT id it checked or set in the datastore, and only after that is
        // the connection flagged as this service's own.
        String pmtId = ((SettingsDao) DaoFactory.getDao("settings")).checkAndSetPMTID();
        GlobalConfig.INSTANCE.setOwnElasticSearchConnected(true);
        return JSONConverter.INSTANCE.getNode("pmtId", pmtId);
    }

    @GET
    @Path("/general")
    @Produces(MediaType.APPLICATION_JSON)
    @RolesAllowed("ADMIN")
    public String getGeneralConfig() throws JsonProcessingException {
        return configService.getGeneralPMSConfig();
    }

    @POST
    @Path("/general")
    @Produces(MediaType.APPLICATION_JSON)
    @RolesAllowed("ADMIN")
    public Response setGeneralConfig(String generalConfig) throws PMTGenericException {
        return configService.setGeneralPMSConfig(generalConfig);
    }

    /** The generic settings with their passwords masked. */
    @GET
    @Path("/generic")
    @Produces(MediaType.APPLICATION_JSON)
    @RolesAllowed("ADMIN")
    public GenericSettings getGenericSettings(@QueryParam("settings_name") String settingsName) {
        // A missing settings_name reads the "default" entry.
        GenericSettings settings = configService._getGenericConfigurationData(settingsName == null ? "default" : settingsName);
        // Only a non-empty password is masked, so an empty or null one is returned as it is.
        if (settings.getMailconfig() != null && !CommonUtil.isStringEmpty(settings.getMailconfig().getPassword())) {
            settings.getMailconfig().setPassword(MASK);
        }
        if (settings.getUpdateConfig() != null && !CommonUtil.isStringEmpty(settings.getUpdateConfig().getProxyPswd())) {
            settings.getUpdateConfig().setProxyPswd(MASK);
        }
        return settings;
    }

    /** Stores the parts of the generic settings that the body holds; the others stay as they are. */
    @POST
    @Path("/generic")
    @Produces(MediaType.APPLICATION_JSON)
    @RolesAllowed("ADMIN")
    public Response setGenericSettings(@QueryParam("settings_name") String settingsName, GenericSettings settings)
            throws PMTGenericException {
        if (settings == null) {
            // A missing body is refused with an empty message.
            throw new PMTGenericException("");
        }
        // This runs before valueToTree, so the tree is built from the bean as this call left it.
        CommonUtil.encryptGenericSettingsPassword(settings, settingsName == null ? "default" : settingsName);
        ObjectNode doc = JSONConverter.INSTANCE.getMapper().valueToTree(settings);
        // Top-level fields that are null are dropped, so a body holding only mailconfig updates
        // just that part. Nulls nested inside a kept part stay.
        doc.properties().removeIf(field -> field.getValue().isNull());
        // Wrapped as an Elasticsearch partial-update body, where doc_as_upsert makes the doc
        // create the entry when it does not exist yet.
        String body = JSONConverter.INSTANCE.toJsonString(Map.of("doc", doc, "doc_as_upsert", true));
        return configService.setGenericConfigurationData(settingsName == null ? "default" : settingsName, body);
    }

    @GET
    @Path("/monitoring")
    @Produces(MediaType.APPLICATION_JSON)
    public Response getMonitoringSettings(@QueryParam("settings_name") String settingsName) {
        // Unlike the other per-id calls, settings_name goes through as given, null included.
        return configService.getMonitoringSettings(settingsName);
    }

    /** The monitoring settings of every config id as last read. */
    @GET
    @Path("/monitoring/all")
    @Produces(MediaType.APPLICATION_JSON)
    public String getAllMonitoringSettings() {
        return configService.getConfigurationData();
    }

    @POST
    @Path("/monitoring")
    @Produces(MediaType.APPLICATION_JSON)
    @RolesAllowed("ADMIN")
    public Response setMonitoringSettings(@QueryParam("settings_name") String settingsName, String configData) {
        return configService.setMonitoringConfigurationData(settingsName == null ? "default" : settingsName, configData);
    }

    @GET
    @Path("/alert")
    @Produces(MediaType.APPLICATION_JSON)
    public Response getAlertSettings(@QueryParam("settings_name") String settingsName) {
        return configService.getAlertConfigurationData(settingsName == null ? "default" : settingsName);
    }

    @POST
    @Path("/alert")
    @Produces(MediaType.APPLICATION_JSON)
    @RolesAllowed("ADMIN")
    public Response setAlertSettings(@QueryParam("settings_name") String settingsName, @QueryParam("param") String param,
            String configData) {
        return configService.setAlertConfigurationData(settingsName == null ? "default" : settingsName, param, configData);
    }

    /** The datastore health thresholds and where their alerts go. */
    @POST
    @Path("/eshealth")
    @Produces(MediaType.APPLICATION_JSON)
    @RolesAllowed("ADMIN")
    public Response setESHealthAlertConfig(ESHealthAlertConfig config) throws IOException {
        configService.updateESHealthAlertConfig(config);
        // Returns 200 with no body once the update returns, and an IOException from it goes out to
        // the caller.
        return Response.ok().build();
    }
}
