/*
 * Aggregates a server-wide summary: counts of active, untracked and all nodes, an overall health
 * value, per-node InstanceHealth under string keys, and two JSON nodes for metrics and connector
 * metrics. The constructor sets the counts and health, while the map and JSON fields stay null
 * until their setters are called.
 */
package com.adobe.pms.bean;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Map;

public class ServerData {
    private int activeNodesCount;
    private int untrackedNodesCount;
    /**
     * Package-private, unlike the other fields, so same-package code can reach it directly.
     */
    Map<String, InstanceHealth> nodesHealth;

    private int allNodesCount;
    private JsonNode metrics;
    private JsonNode connectorMetrics;

    private Double health;

    public ServerData(int activeNodesCount, int untrackedNodesCount, int allNodesCount, Double health) {
        this.activeNodesCount = activeNodesCount;
        this.allNodesCount = allNodesCount;
        this.health = health;
        this.untrackedNodesCount = untrackedNodesCount;
    }


    public int getUntrackedNodesCount() {
        return untrackedNodesCount;
    }

    public void setUntrackedNodesCount(int untrackedNodesCount) {
        this.untrackedNodesCount = untrackedNodesCount;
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

    public JsonNode getMetrics() {
        return metrics;
    }

    public void setMetrics(JsonNode metrics) {
        this.metrics = metrics;
    }

    /**
     * Returns a primitive from the Double field, so calling it while health is null throws
     * NullPointerException; setHealth(null) puts the object in that state.
     */
    public double getHealth() {
        return health;
    }

    public void setHealth(Double health) {
        this.health = health;
    }

    public JsonNode getConnectorMetrics() {
        return connectorMetrics;
    }

    public void setConnectorMetrics(JsonNode connectorMetrics) {
        this.connectorMetrics = connectorMetrics;
    }

    public Map<String, InstanceHealth> getNodesHealth() {
        return nodesHealth;
    }

    public void setNodesHealth(Map<String, InstanceHealth> nodesHealth) {
        this.nodesHealth = nodesHealth;
    }
}
