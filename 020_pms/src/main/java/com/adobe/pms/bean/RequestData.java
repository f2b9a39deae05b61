/*
 * Holds the instance id and the start and end times of one request as Jackson reads them from
 * snake_case JSON.
 */
package com.adobe.pms.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The node and time span of one recorded request.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RequestData {

    @JsonProperty("instance_id")
    private String instanceId;
    /**
     * Both times are long values. An absent time reads as 0, and nothing checks that the end comes
     * after the start.
     */
    @JsonProperty("request_start_time")
    private long requestStartTime;
    @JsonProperty("request_end_time")
    private long requestEndTime;

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public long getRequestStartTime() {
        return requestStartTime;
    }

    public void setRequestStartTime(long requestStartTime) {
        this.requestStartTime = requestStartTime;
    }

    public long getRequestEndTime() {
        return requestEndTime;
    }

    public void setRequestEndTime(long requestEndTime) {
        this.requestEndTime = requestEndTime;
    }

}
