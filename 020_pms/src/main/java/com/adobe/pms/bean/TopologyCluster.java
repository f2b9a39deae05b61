/*
 * Describes one cluster in a topology view: name, type, id, a health value, server and site
 * overhead numbers, and JSON nodes for sites, average response time, cfOverhead, database and
 * external service stats. Member instances are grouped as lists of TopologyInstance under string
 * keys. It has no logic, and every field is read and written through a plain getter and setter.
 */
package com.adobe.pms.bean;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;
import java.util.Map;

public class TopologyCluster {

    /**
     * Fields are package-private, so same-package code can set them without the setters.
     */
    String name;
    String type;
    /**
     * Primitive doubles start at 0, so an unset health or overhead reads as 0 rather than absent.
     */
    double clusterHealth;
    String clusterId;
    double serverOverhead;
    double siteOverhead;
    JsonNode sites;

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

    /**
     * Declared after the accessors but grouped with the stat fields below; all of them are null
     * until set.
     */
    JsonNode averageResponseTime;

    JsonNode cfOverhead;
    JsonNode dbStats;
    JsonNode externalServicesStats;

    /**
     * Stored by reference; the setter copies neither the map nor its lists, so later changes to
     * them show through getInstancesListPerHost.
     */
    Map<String,List<TopologyInstance>> instancesListPerHost;

    public String getClusterId() {
        return clusterId;
    }

    public void setClusterId(String clusterId) {
        this.clusterId = clusterId;
    }

    public JsonNode getSites() {
        return sites;
    }

    public void setSites(JsonNode sites) {
        this.sites = sites;
    }

    public Map<String, List<TopologyInstance>> getInstancesListPerHost() {
        return instancesListPerHost;
    }

    public void setInstancesListPerHost(Map<String, List<TopologyInstance>> instancesListPerHost) {
        this.instancesListPerHost = instancesListPerHost;
    }

    public double getClusterHealth() {
        return clusterHealth;
    }

    public void setClusterHealth(double clusterHealth) {
        this.clusterHealth = clusterHealth;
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
}
