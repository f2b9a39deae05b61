/*
 * Receives one entry of a datastore snapshot listing through Jackson. JSON names are mapped by the
 * @JsonProperty annotations, and any other field is ignored. The class computes and checks
 * nothing; it only carries the values.
 */
package com.adobe.pms.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

/**
 * One snapshot of a repository as the datastore lists it, with the date range of the data it archives.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ElasticDataSnapshot {

    private String snapshot;
    private String state;
    /**
     * Names of the indices the snapshot holds; this stays null when the JSON has no indices field.
     */
    private List<String> indices;
    /**
     * Both times are epoch milliseconds held as long values, so an absent time reads as 0, not
     * null.
     */
    @JsonProperty("start_time_in_millis")
    private long startTimeInMillis;
    @JsonProperty("end_time_in_millis")
    private long endTimeInMillis;
    /**
     * The archive dates stay raw strings; this class neither parses them nor compares them with
     * the millisecond times.
     */
    @JsonProperty("archive_start_date")
    private String archiveStartDate;
    @JsonProperty("archive_end_date")
    private String archiveEndDate;

    public String getSnapshot() {
        return snapshot;
    }

    public void setSnapshot(String snapshot) {
        this.snapshot = snapshot;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public List<String> getIndices() {
        return indices;
    }

    public void setIndices(List<String> indices) {
        this.indices = indices;
    }

    public long getStartTimeInMillis() {
        return startTimeInMillis;
    }

    public void setStartTimeInMillis(long startTimeInMillis) {
        this.startTimeInMillis = startTimeInMillis;
    }

    public long getEndTimeInMillis() {
        return endTimeInMillis;
    }

    public void setEndTimeInMillis(long endTimeInMillis) {
        this.endTimeInMillis = endTimeInMillis;
    }

    public String getArchiveStartDate() {
        return archiveStartDate;
    }

    public void setArchiveStartDate(String archiveStartDate) {
        this.archiveStartDate = archiveStartDate;
    }

    public String getArchiveEndDate() {
        return archiveEndDate;
    }

    public void setArchiveEndDate(String archiveEndDate) {
        this.archiveEndDate = archiveEndDate;
    }

}
