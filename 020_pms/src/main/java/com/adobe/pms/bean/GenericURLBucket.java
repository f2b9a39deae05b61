/*
 * Receives one bucket of an aggregation response through Jackson, keeping the string key and
 * doc_count as typed values and every other sub-result as a raw JsonNode tree for callers to read.
 * The underscored accessor names match the JSON field names, so no renaming annotations are
 * needed.
 */
package com.adobe.pms.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.JsonNode;

/**
 * Properties with no matching setter are skipped during binding instead of raising an exception.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GenericURLBucket {

    private String key;

    /**
     * Primitive long, so an absent doc_count leaves 0 and a missing count cannot be told apart
     * from a real zero.
     */
    private long doc_count;

    /**
     * Kept as an unparsed tree. An absent property stays null, so callers must check before
     * navigating it.
     */
    private JsonNode sorted;

    private JsonNode min_time;

    private JsonNode max_time;

    private JsonNode application_name;

    private JsonNode applications;

    private JsonNode indices;

    private JsonNode average_execution_time;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getDoc_count() {
        return doc_count;
    }

    public void setDoc_count(long doc_count) {
        this.doc_count = doc_count;
    }

    public JsonNode getSorted() {
        return sorted;
    }

    public void setSorted(JsonNode sorted) {
        this.sorted = sorted;
    }

    public JsonNode getApplication_name() {
        return application_name;
    }

    public void setApplication_name(JsonNode application_name) {
        this.application_name = application_name;
    }

    public JsonNode getIndices() {
        return indices;
    }

    public void setIndices(JsonNode indices) {
        this.indices = indices;
    }

    public JsonNode getMin_time() {
        return min_time;
    }

    public void setMin_time(JsonNode min_time) {
        this.min_time = min_time;
    }

    public JsonNode getMax_time() {
        return max_time;
    }

    public void setMax_time(JsonNode max_time) {
        this.max_time = max_time;
    }

    public JsonNode getAverage_execution_time() {
        return average_execution_time;
    }

    public void setAverage_execution_time(JsonNode average_execution_time) {
        this.average_execution_time = average_execution_time;
    }

    public JsonNode getApplications() {
        return applications;
    }

    public void setApplications(JsonNode applications) {
        this.applications = applications;
    }

}
