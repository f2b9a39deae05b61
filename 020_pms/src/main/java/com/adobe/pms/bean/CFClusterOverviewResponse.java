/*
 * Carries a cluster overview with no logic of its own: active and total node counts, per-node
 * InstanceHealth keyed by string, raw JSON for top slow requests and artThroughputError, and an
 * overall health value.
 */
package com.adobe.pms.bean;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Map;

public class CFClusterOverviewResponse {
	/**
	 * Both counts default to 0 when never set.
	 */
	private int activeNodesCount;
	private int allNodesCount;
	/**
	 * Package-private, unlike the other fields, and the setter stores the given map without
	 * copying it.
	 */
	Map<String,InstanceHealth> nodesHealth;

	public Map<String, InstanceHealth> getNodesHealth() {
		return nodesHealth;
	}
	public void setNodesHealth(Map<String, InstanceHealth> nodesHealth) {
		this.nodesHealth = nodesHealth;
	}
	
	private JsonNode topSlowRequests;
	private JsonNode artThroughputError;
	/**
	 * Boxed, so null until set and distinct from 0.0.
	 */
	private Double health;
	
	
	
	
	public JsonNode getArtThroughputError() {
		return artThroughputError;
	}
	public void setArtThroughputError(JsonNode artThroughputError) {
		this.artThroughputError = artThroughputError;
	}
	public int getActiveNodesCount() {
		return activeNodesCount;
	}
	public void setActiveNodesCount(int activeNodesCount) {
		this.activeNodesCount = activeNodesCount;
	}
	public int getAllNodesCount() {
		return allNodesCount;
	}
	public void setAllNodesCount(int allNodesCount) {
		this.allNodesCount = allNodesCount;
	}
	
	public JsonNode getTopSlowRequests() {
		return topSlowRequests;
	}
	public void setTopSlowRequests(JsonNode topSlowRequests) {
		this.topSlowRequests = topSlowRequests;
	}
	public Double getHealth() {
		return health;
	}
	public void setHealth(Double health) {
		this.health = health;
	}
	
	

}
