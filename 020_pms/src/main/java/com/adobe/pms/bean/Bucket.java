/*
 * Holds one aggregation bucket that Jackson fills from a datastore response. Fields the class
 * doesn't declare are ignored, and a missing doc_count leaves the count at 0.
 */
package com.adobe.pms.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One aggregation bucket of a datastore response: its key and document count.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Bucket {

    private String key;
    @JsonProperty("doc_count")
    private long docCount;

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

}
