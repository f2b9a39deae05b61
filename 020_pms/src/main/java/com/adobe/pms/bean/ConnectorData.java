/*
 * Carries one connector's load and pool statistics as a Jackson bean whose input and output key
 * names differ. Fifteen setters are bound to short keys such as "SN" or "PS", while their getters
 * write long snake_case names such as "site_name". As a result, this class's serialized form and
 * the input it accepts use different key sets. The seven properties annotated only on the getter,
 * such as "cluster_id", use the same name in both directions, because Jackson applies one
 * accessor's explicit name to the whole property.
 */
package com.adobe.pms.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class ConnectorData
{
    private String site_type;
    private String site_name;
    private int site_busy;
    private int site_max_busy;
    private int site_conn;
    private int site_max_conn;
    private double connector_load;
    private long time_stamp;
    private int pool_size;
    private int pool_size_new;
    private boolean isLoadBalanced;
    private String server_name;
    private String cluster_name;
    private String host_name;
    private int siteport;
    private String max_reuse;
    private double average_response_time;
    private double site_health;
	private String cluster_id;
	private String instance_id;
	private String connector_id;
    
    /**
     * Annotated on the getter only, so "site_health" is also the key the setter reads.
     */
    @JsonProperty("site_health")
    public double getSiteHealth() {
		return site_health;
	}

	public void setSiteHealth(double siteHealth) {
		this.site_health = siteHealth;
	}

	/**
	 * Package-private, unlike the other fields; each entry is one CFLoadBalanceInstance read from
	 * the "SI" key.
	 */
	List<CFLoadBalanceInstance> site_instances;

    @JsonProperty("average_response_time")
    public double getAverageResponseTime() {
        return this.average_response_time;
    }

    @JsonProperty("ART")
    public void setAverageResponseTime(double averageResponseTime) {
        this.average_response_time = averageResponseTime;
    }

    @JsonProperty("site_type")
    public String getSiteType() {
        return this.site_type;
    }

    @JsonProperty("ST")
    public void setSiteType(String siteType) {
        this.site_type = siteType;
    }
    
    @JsonProperty("cluster_id")
	public String getClusterId() {
		return cluster_id;
	}

	/**
	 * Has no annotation of its own, but is still bound to "cluster_id" through the getter's
	 * annotation.
	 */
	public void setClusterId(String clusterId) {
		this.cluster_id = clusterId;
	}

    @JsonProperty("site_name")
    public String getSiteName() {
        return this.site_name;
    }

    @JsonProperty("SN")
    public void setSiteName(String siteName) {
        this.site_name = siteName;
    }

    @JsonProperty("site_busy")
    public int getSiteBusy() {
        return this.site_busy;
    }

    @JsonProperty("SB")
    public void setSiteBusy(int siteBusy) {
        this.site_busy = siteBusy;
    }

    @JsonProperty("site_max_busy")
    public int getSiteMaxBusy() {
        return this.site_max_busy;
    }

    @JsonProperty("SMB")
    public void setSiteMaxBusy(int siteMaxBusy) {
        this.site_max_busy = siteMaxBusy;
    }

    @JsonProperty("site_conn")
    public int getSiteConn() {
        return this.site_conn;
    }

    @JsonProperty("SC")
    public void setSiteConn(int siteConn) {
        this.site_conn = siteConn;
    }

    @JsonProperty("site_max_conn")
    public int getSiteMaxConn() {
        return this.site_max_conn;
    }

    @JsonProperty("SMC")
    public void setSiteMaxConn(int siteMaxConn) {
        this.site_max_conn = siteMaxConn;
    }

    @JsonProperty("connector_load")
    public double getConnectorLoad() {
        return this.connector_load;
    }

    /**
     * connector_load and time_stamp have no short key, so input must use the long names.
     */
    public void setConnectorLoad(double connectorLoad) {
        this.connector_load = connectorLoad;
    }

    @JsonProperty("time_stamp")
    public long getTimeStamp() {
        return this.time_stamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.time_stamp = timeStamp;
    }

    @JsonProperty("pool_size")
    public int getPoolSize() {
        return this.pool_size;
    }

    @JsonProperty("PS")
    public void setPoolSize(int poolSize) {
        this.pool_size = poolSize;
    }

    @JsonProperty("site_instances")
    public List<CFLoadBalanceInstance> getSiteInstances() {
        return this.site_instances;
    }

    @JsonProperty("SI")
    public void setSiteInstances(List<CFLoadBalanceInstance> siteInstances) {
        this.site_instances = siteInstances;
    }

    /**
     * The field is named isLoadBalanced, but the JSON names come only from the annotations:
     * "load_balanced" on output, "LB" on input.
     */
    @JsonProperty("load_balanced")
    public boolean isLoadBalanced() {
        return this.isLoadBalanced;
    }

    @JsonProperty("LB")
    public void setLoadBalanced(boolean isLoadBalanced) {
        this.isLoadBalanced = isLoadBalanced;
    }

    @JsonProperty("server_name")
    public String getServerName() {
        return this.server_name;
    }

    @JsonProperty("SVN")
    public void setServerName(String serverName) {
        this.server_name = serverName;
    }

    @JsonProperty("cluster_name")
    public String getClusterName() {
        return this.cluster_name;
    }

    @JsonProperty("CN")
    public void setClusterName(String clusterName) {
        this.cluster_name = clusterName;
    }

    @JsonProperty("host_name")
    public String getHostName() {
        return this.host_name;
    }

    @JsonProperty("HN")
    public void setHostName(String hostName) {
        this.host_name = hostName;
    }

    /**
     * The output key is "siteport" while the accessors are getPort and setPort; both carry
     * explicit names, so renaming the methods would not change the JSON keys.
     */
    @JsonProperty("siteport")
    public int getPort() {
        return this.siteport;
    }

    @JsonProperty("SP")
    public void setPort(int port) {
        this.siteport = port;
    }

    /**
     * max_reuse is kept as a String and passed through without being parsed.
     */
    @JsonProperty("max_reuse")
    public String getMaxReuse() {
        return this.max_reuse;
    }

    @JsonProperty("MR")
    public void setMaxReuse(String maxReuse) {
        this.max_reuse = maxReuse;
    }
    
    @JsonProperty("instance_id")
	public String getInstanceId() {
		return instance_id;
	}

	/**
	 * instance_id and connector_id follow the same getter-only naming as cluster_id.
	 */
	public void setInstanceId(String instance_id) {
		this.instance_id = instance_id;
	}

    @JsonProperty("connector_id")
	public String getConnectorId() {
		return connector_id;
	}

	public void setConnectorId(String connector_id) {
		this.connector_id = connector_id;
	}
	/**
	 * pool_size_new is stored independently of pool_size; nothing here copies or compares the two.
	 */
	@JsonProperty("pool_size_new")
	public int getPoolSizeNew() {
		return pool_size_new;
	}

	public void setPoolSizeNew(int pool_size_new) {
		this.pool_size_new = pool_size_new;
	}
}
