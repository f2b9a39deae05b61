/*
 * Plain mutable record for one server instance: its name, host and port, whether it is remote or
 * J2EE, the cluster and group ids it belongs to, and an optional InstanceHealth snapshot. Fields
 * start at Java defaults (null, 0, false) and are filled only through setters, with no validation.
 */
package com.adobe.pms.bean;

public class Instance {

    private String name;
    // a valid IP Address or a network domain name
    private String host;
    /**
     * Zero until setPort is called; no range check is made.
     */
    private int port;
    private boolean isRemote;
    private String instanceId;
    private String clusterId;
    private String groupId;
    private InstanceHealth instanceHealth;

    private boolean j2ee;

    public void setClusterId(String clusterid) {
        this.clusterId = clusterid;

    }

    public String getClusterId () {
        return clusterId;
    }


    /**
     * Writes the same isRemote field as setRemote, so either setter may be used and the later call
     * wins.
     */
    public void setIsRemote(boolean remote) {
        this.isRemote = remote;
    }

    public boolean isRemote() {
        return isRemote;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String id) {
        this.instanceId = id;
    }


    public String getName() {
        return name;
    }


    public void setName(String name) {
        this.name = name;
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

    public boolean isJ2ee() {
        return j2ee;
    }

    public void setJ2ee(boolean j2ee) {
        this.j2ee = j2ee;
    }

    @Override
    public String toString() {
        // Leaves out groupId, j2ee and instanceHealth, so two instances that differ only in those
        // print the same.
        return "Instance [name=" + name + ", host=" + host + ", port=" + port + ", isRemote=" + isRemote +
                ", instanceId=" + instanceId + ", clusterId=" + clusterId + "]";
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setRemote(boolean isRemote) {
        this.isRemote = isRemote;
    }

    public InstanceHealth getInstanceHealth() {
        return instanceHealth;
    }

    public void setInstanceHealth(InstanceHealth instanceHealth) {
        this.instanceHealth = instanceHealth;
    }
}
