/*
 * Wraps one Instance for a topology view and adds view data: an active flag, a type, name and
 * display name, request data, sites and stats as JSON nodes, server and site overhead, and its own
 * instanceId and InstanceHealth. It can start empty or around an Instance, and all other state
 * comes through setters.
 */
package com.adobe.pms.bean;

import com.fasterxml.jackson.databind.JsonNode;

public class TopologyInstance {
    /**
     * Null after the no-arg constructor; getInstance returns null until setInstance or the
     * one-argument constructor supplies one.
     */
    private Instance instance;
    /**
     * Defaults to false, so a new TopologyInstance is inactive until setActive(true) is called.
     */
    private boolean active;

    public JsonNode getRequestData() {
        return requestData;
    }

    public void setRequestData(JsonNode requestData) {
        this.requestData = requestData;
    }

    private JsonNode requestData;
    private JsonNode dbStats;

    private JsonNode sites;
    /**
     * Package-private, unlike its neighbours, so same-package code can set the two overheads and
     * the two JSON fields below directly; the doubles start at 0.
     */
    double serverOverhead;
    double siteOverhead;
    JsonNode averageResponseTime;
    JsonNode cfOverhead;
    private String type;
    private String name;
    /**
     * Kept alongside name; nothing here derives one from the other.
     */
    private String displayName;

    private JsonNode externalServicesStats;

    public JsonNode getExternalServicesStats() {
        return externalServicesStats;
    }

    public void setExternalServicesStats(JsonNode externalServicesStats) {
        this.externalServicesStats = externalServicesStats;
    }

    public JsonNode getDbStats() {
        return dbStats;
    }

    public void setDbStats(JsonNode dbStats) {
        this.dbStats = dbStats;
    }

    /**
     * Separate from instance.getInstanceId(); nothing here keeps the two in step, so set both when
     * they must match.
     */
    private String instanceId;
    /**
     * Likewise separate from the wrapped Instance's own InstanceHealth; setting one does not
     * update the other.
     */
    private InstanceHealth instanceHealth;

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public TopologyInstance() {
    }

    public TopologyInstance(Instance instance) {
        this.instance = instance;
    }

    public Instance getInstance() {
        return instance;
    }

    public void setInstance(Instance instance) {
        this.instance = instance;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public JsonNode getSites() {
        return sites;
    }

    public void setSites(JsonNode sites) {
        this.sites = sites;
    }

    public InstanceHealth getInstanceHealth() {
        return instanceHealth;
    }

    public void setInstanceHealth(InstanceHealth instanceHealth) {
        this.instanceHealth = instanceHealth;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public JsonNode getAverageResponseTime() {
        return averageResponseTime;
    }

    public void setAverageResponseTime(JsonNode averageResponseTime) {
        this.averageResponseTime = averageResponseTime;
    }

    public JsonNode getCfOverhead() {
        return cfOverhead;
    }

    public void setCfOverhead(JsonNode cfOverhead) {
        this.cfOverhead = cfOverhead;
    }

    public double getServerOverhead() {
        return serverOverhead;
    }

    public void setServerOverhead(double serverOverhead) {
        this.serverOverhead = serverOverhead;
    }

    public double getSiteOverhead() {
        return siteOverhead;
    }

    public void setSiteOverhead(double siteOverhead) {
        this.siteOverhead = siteOverhead;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
