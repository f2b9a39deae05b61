/*
 * Holds one item of a static list index in a single shape shared by applications, databases and
 * sites, so only the fields of its kind are set. AbstractDao.getList filters these items by
 * cluster, group and instance id. convertToNamedList then names each item by the first set field
 * of app_name, data_source_name and site_name.
 */
package com.adobe.pms.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One entry of a static list index (applications, databases, sites) as the nodes register it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StaticListItem {

    /**
     * Underscore field names bind without annotations: Jackson derives the property app_name from
     * getApp_name, which matches the JSON key.
     */
    private String app_name;
    /**
     * A Long rather than a long, so an item without art_baseline keeps null instead of 0.
     */
    @JsonProperty("art_baseline")
    private Long artBaseline;
    /**
     * getList compares cluster_id, group_id and instance_id with equals, so a null id here never
     * matches a filter that is set.
     */
    private String cluster_id;
    private String group_id;
    private String instance_id;
    private String data_source_name;
    private String db_server_name;
    private String host;
    /**
     * The port is text, as in ProxyInfo.
     */
    private String port;
    private String vendor;
    private String site_name;
    private String site_type;
    /**
     * Nested HealthConfig; null when the item has none.
     */
    @JsonProperty("health_config")
    private HealthConfig healthConfig;

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public Long getArtBaseline() {
        return artBaseline;
    }

    public void setArtBaseline(Long artBaseline) {
        this.artBaseline = artBaseline;
    }

    public String getCluster_id() {
        return cluster_id;
    }

    public void setCluster_id(String cluster_id) {
        this.cluster_id = cluster_id;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getInstance_id() {
        return instance_id;
    }

    public void setInstance_id(String instance_id) {
        this.instance_id = instance_id;
    }

    public String getData_source_name() {
        return data_source_name;
    }

    public void setData_source_name(String data_source_name) {
        this.data_source_name = data_source_name;
    }

    public String getDb_server_name() {
        return db_server_name;
    }

    public void setDb_server_name(String db_server_name) {
        this.db_server_name = db_server_name;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getSite_name() {
        return site_name;
    }

    public void setSite_name(String site_name) {
        this.site_name = site_name;
    }

    public String getSite_type() {
        return site_type;
    }

    public void setSite_type(String site_type) {
        this.site_type = site_type;
    }

    public HealthConfig getHealthConfig() {
        return healthConfig;
    }

    public void setHealthConfig(HealthConfig healthConfig) {
        this.healthConfig = healthConfig;
    }

}
