/*
 * Summarises one SQL statement: its text, how many times it ran, JSON nodes for the slowest,
 * fastest and average runs, and the list of individual invocations. The constructor sets every
 * field at once, and each setter can replace one later.
 */
package com.adobe.pms.bean;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;

public class SqlExecution {
    String sql;
    /**
     * Boxed Long, so it may be null.
     */
    Long hitCount;
    /**
     * Stored under short field names while the constructor parameters and accessors use the
     * ExecutionTime names; getSlowestExecutionTime returns slowest, and likewise for fastest and
     * average.
     */
    JsonNode slowest;
    JsonNode fastest;
    JsonNode average;
    List<JsonNode> invocations;

    /**
     * Stores all references as given, without null checks or copying.
     */
    public SqlExecution(String sql, Long hitCount, JsonNode slowestExecutionTime, JsonNode fastestExecutionTime, JsonNode averageExecutionTime, List<JsonNode> invocations) {
        this.sql = sql;
        this.hitCount = hitCount;
        this.slowest = slowestExecutionTime;
        this.fastest = fastestExecutionTime;
        this.average = averageExecutionTime;
        this.invocations = invocations;
    }

    public String getSql() {
        return sql;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }

    public Long getHitCount() {
        return hitCount;
    }

    public void setHitCount(Long hitCount) {
        this.hitCount = hitCount;
    }

    public JsonNode getSlowestExecutionTime() {
        return slowest;
    }

    public void setSlowestExecutionTime(JsonNode slowestExecutionTime) {
        this.slowest = slowestExecutionTime;
    }

    public JsonNode getFastestExecutionTime() {
        return fastest;
    }

    public void setFastestExecutionTime(JsonNode fastestExecutionTime) {
        this.fastest = fastestExecutionTime;
    }

    public JsonNode getAverageExecutionTime() {
        return average;
    }

    public void setAverageExecutionTime(JsonNode averageExecutionTime) {
        this.average = averageExecutionTime;
    }

    public List<JsonNode> getInvocations() {
        return invocations;
    }

    public void setInvocations(List<JsonNode> invocations) {
        this.invocations = invocations;
    }

}
