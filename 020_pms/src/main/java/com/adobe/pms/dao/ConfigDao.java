/*
 * Loads settings documents from Elasticsearch and caches them in memory, with one map per settings
 * kind, keyed by document _id. readSettings picks the index from the type name, fills the matching
 * map, and returns that same map object. Callers therefore see the live cache and later refills.
 * Archive settings come from the single "default" document, and index-delete settings from the
 * first hit of their index.
 */
package com.adobe.pms.dao;

import com.adobe.pms.es.client.JSONConverter;
import com.adobe.pms.settings.AlertSettings;
import com.adobe.pms.settings.ArchiveSettings;
import com.adobe.pms.settings.GenericSettings;
import com.adobe.pms.settings.IndexDeleteSettings;
import com.adobe.pms.settings.MonitorSettings;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigDao extends AbstractDao {

    /**
     * Each map is only added to, so ids removed from the store stay cached until overwritten.
     */
    private Map<String, MonitorSettings> monitorSettings = new HashMap<>();
    private Map<String, GenericSettings> genericSettings = new HashMap<>();
    private Map<String, AlertSettings> alertSettings = new HashMap<>();
    private ArchiveSettings archiveSettings = new ArchiveSettings();
    private IndexDeleteSettings indexDeleteSettings = new IndexDeleteSettings();
    private static ConfigDao instance;

    public static ConfigDao getInstance() {
        if (instance == null) {
            instance = new ConfigDao();
        }
        return instance;
    }

    /**
     * An unrecognised type returns a fresh empty map and touches no cache.
     */
    public Map readSettings(String type) {
        if ("monitor_settings".equals(type)) {
            String monitorSettingsResponse = _getRequest("monitor_settings");
            populateSettings(monitorSettingsResponse, MonitorSettings.class);
            return (monitorSettings);
        } else if ("generic_settings".equals(type)) {
            String genericSettingsResponse = _getRequest("generic_settings");
            populateSettings(genericSettingsResponse, GenericSettings.class);
            return (genericSettings);
        } else if ("alert_settings".equals(type)) {
            String alertSettingsResponse = _getRequest("alert_settings");
            populateSettings(alertSettingsResponse, AlertSettings.class);
            return (alertSettings);
        }
        return (new HashMap());
    }

    /**
     * The _id list and the _source list are read from the same hits array and paired by index, so
     * entry i of one belongs to entry i of the other. A null response or empty hit list leaves the
     * caches unchanged.
     */
    private void populateSettings(String response, Class type) {
        if (response != null) {
            List<String> filters = JSONConverter.INSTANCE.getAllNodes(JSONConverter.INSTANCE.getJsonNode(response,
                    Arrays.<Object>asList("hits", "hits")), "_id", String.class);
                List settings = JSONConverter.INSTANCE.getAllNodes(
                        JSONConverter.INSTANCE.getJsonNode(response, Arrays.<Object>asList("hits", "hits")), "_source", type);
            if (filters != null && filters.size() > 0) {
                for (int i = 0; i < filters.size(); i++) {
                    // The class argument picks the target map. A class other than these three
                    // reads the documents but stores nothing.
                    if (type.equals(MonitorSettings.class)) {
                        monitorSettings.put(filters.get(i), (MonitorSettings) settings.get(i));
                    } else if (type.equals(GenericSettings.class)) {
                        genericSettings.put(filters.get(i), (GenericSettings) settings.get(i));
                    } else if (type.equals(AlertSettings.class)) {
                        alertSettings.put(filters.get(i), (AlertSettings) settings.get(i));
                    }
                }
            }
        }

    }

    public ArchiveSettings readElasticArchiveSettings() {
        // Reads the document with id "default" and maps its _source to ArchiveSettings.
        String archiveSettingsResposne = _getRequest("archive_settings", "default");
        return JSONConverter.INSTANCE
                .getOneNode(JSONConverter.INSTANCE.getJsonNode(archiveSettingsResposne,
                        Arrays.<Object>asList("_source")),
                    ArchiveSettings.class);
    }

    /**
     * Reads the first stored document and replaces the cached field on every call.
     */
    public IndexDeleteSettings readIndexDeleteSettings() {
        String response = _getRequest("index_delete_settings");
        indexDeleteSettings = JSONConverter.INSTANCE
                .getOneNode(JSONConverter.INSTANCE.getJsonNode(response,
                Arrays.<Object>asList("hits", "hits", 0, "_source")), IndexDeleteSettings.class);
        return indexDeleteSettings;
    }
}
