/*
 * Holds the figures for one instance: name, id, host, port, busy and connection counts with their
 * maxima, pool sizes, max reuse, state, load, load factor and health. For most properties the
 * getter and setter carry different Jackson @JsonProperty names, so JSON is read from short keys
 * such as "IB" and written under long names such as "instance_busy". Pool size new, health, load
 * and id annotate only the getter, so they use one name both ways.
 */
package com.adobe.pms.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CFLoadBalanceInstance {
	private String instance_name;
	private String instance_id;
	private int instance_busy;
	private int instance_max_busy;
	private int instance_conn;
	private int instance_max_conn;
	private int instance_pool_size;
	private int instance_pool_size_new;
	private String host_name;
	private int instance_port;
	private String instance_max_reuse;
	/**
	 * Primitive fields stay 0 when their key is absent from the input.
	 */
	private int instance_state;
	private double instance_load;
	private int instance_load_factor;
	private double instance_health;
	
	/**
	 * The setter has no annotation, so Jackson applies this name to reading as well as writing.
	 */
	@JsonProperty("instance_pool_size_new")
	public int getInstancePoolSizeNew() {
		return instance_pool_size_new;
	}
	public void setInstancePoolSizeNew(int instancePoolSizeNew) {
		this.instance_pool_size_new = instancePoolSizeNew;
	}
	@JsonProperty("instance_health")
	public double getInstanceHealth() {
		return instance_health;
	}
	public void setInstanceHealth(double instanceHealth) {
		this.instance_health = instanceHealth;
	}
	@JsonProperty("instance_load_factor")
	public int getInstanceLoadFactor() {
		return instance_load_factor;
	}
	/**
	 * Reads from "ILF" while the getter writes "instance_load_factor", so changing either name
	 * changes the JSON contract on that side only.
	 */
	@JsonProperty("ILF")
	public void setInstanceLoadFactor(int instanceLoadFactor) {
		this.instance_load_factor = instanceLoadFactor;
	}
	@JsonProperty("instance_load")
	public double getInstanceLoad() {
		return instance_load;
	}
	public void setInstanceLoad(double instanceLoad) {
		this.instance_load = instanceLoad;
	}
	@JsonProperty("instance_id")
	public String getInstanceId() {
		return instance_id;
	}
	public void setInstanceId(String instanceId) {
		this.instance_id = instanceId;
	}
	
	@JsonProperty("instance_name")
	public String getInstanceName() {
		return instance_name;
	}
	/**
	 * Input JSON supplies the name under "IN", and output JSON carries it as "instance_name".
	 */
	@JsonProperty("IN")
	public void setInstanceName(String instanceName) {
		this.instance_name = instanceName;
	}
	
	@JsonProperty("instance_busy")
	public int getInstanceBusy() {
		return instance_busy;
	}
	@JsonProperty("IB")
	public void setInstanceBusy(int instanceBusy) {
		this.instance_busy = instanceBusy;
	}
	@JsonProperty("instance_max_busy")
	public int getInstanceMaxBusy() {
		return instance_max_busy;
	}
	@JsonProperty("IMB")
	public void setInstanceMaxBusy(int instanceMaxBusy) {
		this.instance_max_busy = instanceMaxBusy;
	}
	
	@JsonProperty("instance_conn")
	public int getInstanceConn() {
		return instance_conn;
	}
	@JsonProperty("IC")	
	public void setInstanceConn(int instanceConn) {
		this.instance_conn = instanceConn;
	}
	
	@JsonProperty("instance_max_conn")
	public int getInstanceMaxConn() {
		return instance_max_conn;
	}
	@JsonProperty("IMC")
	public void setInstanceMaxConn(int instanceMaxConn) {
		this.instance_max_conn = instanceMaxConn;
	}
	
	@JsonProperty("instance_pool_size")
	public int getInstancePoolSize() {
		return instance_pool_size;
	}
	@JsonProperty("IPS")
	public void setInstancePoolSize(int instancePoolSize) {
		this.instance_pool_size = instancePoolSize;
	}
	
	/**
	 * Written as "instance_host_name" rather than the field name host_name, and read from "IHN".
	 */
	@JsonProperty("instance_host_name")
	public String getHostName() {
		return host_name;
	}
	@JsonProperty("IHN")
	public void setHostName(String hostName) {
		this.host_name = hostName;
	}
	
	/**
	 * The accessor names drop the instance prefix, but the JSON still uses "instance_port" going
	 * out and "IHP" coming in.
	 */
	@JsonProperty("instance_port")
	public int getPort() {
		return instance_port;
	}
	@JsonProperty("IHP")
	public void setPort(int port) {
		this.instance_port = port;
	}
	
	/**
	 * Max reuse is held as a String, unlike the int counts beside it.
	 */
	@JsonProperty("instance_max_reuse")
	public String getInstanceMaxReuse() {
		return instance_max_reuse;
	}
	@JsonProperty("IMR")
	public void setInstanceMaxReuse(String instanceMaxReuse) {
		this.instance_max_reuse = instanceMaxReuse;
	}
	
	/**
	 * The state is a bare int with no range check, read from "IS" and written as "instance_state".
	 */
	@JsonProperty("instance_state")
	public int getInstanceState() {
		return instance_state;
	}
	@JsonProperty("IS")
	public void setInstanceState(int instanceState) {
		this.instance_state = instanceState;
	}
}
