/*
 * Carries one aggregation bucket whose gc_data part is left untyped for the caller to read.
 */
package com.adobe.pms.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;

/**
 * One garbage-collection bucket of the generic URL query.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GarbageCollectionMetadata {

    private String key;
    @JsonProperty("doc_count")
    private long docCount;
    /**
     * Kept as a JsonNode tree, so gc_data of any shape deserializes, and the caller walks it by
     * field name.
     */
    @JsonProperty("gc_data")
    private JsonNode gcData;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getDocCount() {
        return docCount;
    }

    public void setDocCount(long docCount) {
        this.docCount = docCount;
    }

    public JsonNode getGcData() {
        return gcData;
    }

    public void setGcData(JsonNode gcData) {
        this.gcData = gcData;
    }

}
