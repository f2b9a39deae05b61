/*
 * Holds a node's last heartbeat as Jackson reads it. AbstractDao caches these by instance id and
 * builds the URL and header of its node calls from the host, port, protocol and uuid. When
 * tracking is turned off, it also clears the tracking flag on the cached copy.
 */
package com.adobe.pms.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The last heartbeat document a monitored node wrote to "instance-heartbeat".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InstanceHeartbeat {

    @JsonProperty("instance_id")
    private String instanceId;
    @JsonProperty("cluster_id")
    private String clusterId;
    @JsonProperty("group_id")
    private String groupId;
    @JsonProperty("group_name")
    private String groupName;
    private String host;
    /**
     * An int, so a heartbeat without a port yields 0, which pingActiveCFNode still puts into the
     * URL.
     */
    private int port;
    /**
     * Scheme of the node URL; pingActiveCFNode falls back to http when this is null.
     */
    private String protocol;
    private String uuid;
    /**
     * Read from time_stamp; an absent value means 0.
     */
    @JsonProperty("time_stamp")
    private long timeStamp;
    /**
     * The JSON name is tracking_enabled. Because the annotation sits on the field, Jackson also
     * uses that name for the isTrakingEnabled and setTrakingEnabled pair.
     */
    @JsonProperty("tracking_enabled")
    private boolean trakingEnabled;
    /**
     * Nested HealthConfig object; null when the heartbeat has none.
     */
    @JsonProperty("health_config")
    private HealthConfig healthConfig;

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public String getClusterId() {
        return clusterId;
    }

    public void setClusterId(String clusterId) {
        this.clusterId = clusterId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public boolean isTrakingEnabled() {
        return trakingEnabled;
    }

    public void setTrakingEnabled(boolean trakingEnabled) {
        this.trakingEnabled = trakingEnabled;
    }

    public HealthConfig getHealthConfig() {
        return healthConfig;
    }

    public void setHealthConfig(HealthConfig healthConfig) {
        this.healthConfig = healthConfig;
    }

}
