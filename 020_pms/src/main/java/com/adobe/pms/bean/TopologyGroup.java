/*
 * Describes one group in a topology view, mirroring TopologyCluster but keyed by groupId and
 * carrying groupHealth: name, type, sites and stats as JSON nodes, server and site overhead, and
 * TopologyInstance lists under string keys. It has no logic beyond plain getters and setters.
 */
package com.adobe.pms.bean;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;
import java.util.Map;

public class TopologyGroup {
    /**
     * Package-private, as in TopologyCluster, so same-package code can write them directly.
     */
    String name;
    JsonNode sites;
    String type;
    /**
     * Doubles default to 0, so a group whose health was never set looks like one with health 0.
     */
    double groupHealth;
    double serverOverhead;
    double siteOverhead;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public double getGroupHealth() {
        return groupHealth;
    }

    public void setGroupHealth(double groupHealth) {
        this.groupHealth = groupHealth;
    }

    /**
     * Declared mid-class; it and the JSON fields below start null.
     */
    String groupId;

    JsonNode dbStats;
    JsonNode averageResponseTime;
    JsonNode cfOverhead;
    JsonNode externalServicesStats;
    /**
     * The setter keeps the caller's map and lists by reference, so edits made afterwards are seen
     * by readers of this group.
     */
    Map<String,List<TopologyInstance>> instancesListPerHost;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public JsonNode getDbStats() {
        return dbStats;
    }

    public void setDbStats(JsonNode dbStats) {
        this.dbStats = dbStats;
    }

    public JsonNode getExternalServicesStats() {
        return externalServicesStats;
    }

    public void setExternalServicesStats(JsonNode externalServicesStats) {
        this.externalServicesStats = externalServicesStats;
    }

    public Map<String, List<TopologyInstance>> getInstancesListPerHost() {
        return instancesListPerHost;
    }

    public void setInstancesListPerHost(Map<String, List<TopologyInstance>> instancesListPerHost) {
        this.instancesListPerHost = instancesListPerHost;
    }

    public JsonNode getSites() {
        return sites;
    }

    public void setSites(JsonNode sites) {
        this.sites = sites;
    }

    public JsonNode getAverageResponseTime() {
        return averageResponseTime;
    }
    /**
     * Stores the node as given, with no null check.
     */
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
}
