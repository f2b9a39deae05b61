/*
 * Holds one site of a topology: its identifiers, numeric overhead and health figures, the
 * clusters, groups and standalone instances it contains, and two raw JSON stat blocks. Each
 * property is a plain field behind a getter and setter, with no checks or derived values, so
 * whatever a caller sets is returned unchanged.
 */
package com.adobe.pms.bean;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;

public class TopologySite {
	
	/**
	 * Primitive, so an unset overhead reads as 0.0, while siteHealth and serverOverhead below are
	 * boxed and read as null until set.
	 */
	private double siteOverhead;
	private String siteId;
	private String siteType;
	private Double siteHealth;
	private Double serverOverhead;
	private List<TopologyCluster> clusters;
	private List<TopologyGroup> groups;
	private List<TopologyInstance> standaloneInstances;
	/**
	 * Kept as Jackson trees rather than typed fields, so their inner layout is whatever the setter
	 * was given.
	 */
	private JsonNode dbStats;
	private JsonNode extStats;
	
	public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through it show up in
     * this site.
     */
    public List<TopologyCluster> getClusters() {
        return clusters;
    }

    public void setClusters(List<TopologyCluster> clusters) {
        this.clusters = clusters;
    }

    public List<TopologyInstance> getStandaloneInstances() {
        return standaloneInstances;
    }

    public void setStandaloneInstances(List<TopologyInstance> standaloneInstances) {
        this.standaloneInstances = standaloneInstances;
    }

    public List<TopologyGroup> getGroups() {
        return groups;
    }

    public void setGroups(List<TopologyGroup> groups) {
        this.groups = groups;
    }

    public double getSiteOverhead() {
        return siteOverhead;
    }

    public void setSiteOverhead(double siteOverhead) {
        this.siteOverhead = siteOverhead;
    }

	public JsonNode getDbStats() {
		return dbStats;
	}

	public void setDbStats(JsonNode dbStats) {
		this.dbStats = dbStats;
	}

	public JsonNode getExtStats() {
		return extStats;
	}

	public void setExtStats(JsonNode extStats) {
		this.extStats = extStats;
	}

	public String getSiteType() {
		return siteType;
	}

	public void setSiteType(String siteType) {
		this.siteType = siteType;
	}

	public Double getSiteHealth() {
		return siteHealth;
	}

	public void setSiteHealth(Double siteHealth) {
		this.siteHealth = siteHealth;
	}

	public Double getServerOverhead() {
		return serverOverhead;
	}

	public void setServerOverhead(Double serverOverhead) {
		this.serverOverhead = serverOverhead;
	}

}
