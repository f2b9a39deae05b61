/*
 * Describes one cluster: its name, host, id, an ART baseline, monitoring and tag-metric flags, a
 * health config and its instances. getTrakedInstance lazily builds the subset of instances with
 * tracking enabled and caches it in trakedInstance. setInstances therefore has to be called before
 * the first such call. Later changes to instances are not seen until setTrakedInstance resets the
 * cache.
 */
package com.adobe.pms.bean;

import com.adobe.pms.dao.DaoFactory;
import com.adobe.pms.dao.InstanceDao;

import java.util.ArrayList;
import java.util.List;

public class Cluster {

	private long artBaseline;
	private String name;
	private String host;
	private String clusterId;
	private List<Instance> instances;
	
	public long getArtBaseline() {
		return artBaseline;
	}


	public void setArtBaseline(long artBaseline) {
		this.artBaseline = artBaseline;
	}


	public void setClusterId(String clusterId) {
		this.clusterId = clusterId;
	}
	
	public String getClusterId() {
		return this.clusterId;
	}
	
	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getName() {
		return name;
	}
	@Override
	public String toString() {
		// Prints only the name, host, id and instances; the baseline, flags, health config and
		// tracked list are left out.
		return "Cluster [name=" + name + ", host=" + host + ", clusterId=" + clusterId + ", instances=" + instances
				+ "]";
	}


	public void setName(String name) {
		this.name = name;
	}

	public List<Instance> getInstances() {
		return instances;
	}

	public void setInstances(List<Instance> instances) {
		this.instances = instances;
	}
	
	
	private boolean monitoringEnabled;
	private boolean tagMetricsEnabled;
	private HealthConfig healthConfig;
	public boolean isMonitoringEnabled() {
		return monitoringEnabled;
	}
	public void setMonitoringEnabled(boolean monitoringEnabled) {
		this.monitoringEnabled = monitoringEnabled;
	}
	
	
	public boolean isTagMetricsEnabled() {
		return tagMetricsEnabled;
	}


	public void setTagMetricsEnabled(boolean tagMetricsEnabled) {
		this.tagMetricsEnabled = tagMetricsEnabled;
	}


	public HealthConfig getHealthConfig() {
		return healthConfig;
	}


	public void setHealthConfig(HealthConfig healthConfig) {
		this.healthConfig = healthConfig;
	}

	/**
	 * Cache for getTrakedInstance; null means it has not been computed yet.
	 */
	private List<Instance> trakedInstance;
	
	
	/**
	 * Computes the tracked list on the first call and returns that same list object afterwards.
	 */
	public List<Instance> getTrakedInstance() {
		if (trakedInstance == null) {
			trakedInstance = getTrakedInstances(this);
		}
		return trakedInstance;
	}


	/**
	 * Replaces the cache; passing null makes the next getTrakedInstance call compute it again.
	 */
	public void setTrakedInstance(List<Instance> trakedInstance) {
		this.trakedInstance = trakedInstance;
		
	}
	
	/**
	 * An instance counts as tracked when the health already attached to it says so, and the DAO is
	 * asked only otherwise. With three instances, where two carry tracking-enabled health and one
	 * has none, the DAO is fetched from the factory once and queried once. A null cluster gives an
	 * empty list.
	 */
	private static List<Instance> getTrakedInstances(Cluster cluster) {
		List<Instance> trackkedInstances = new ArrayList<Instance>();
		InstanceDao instanceDao = null;
		if (cluster == null) {
			return trackkedInstances;
		}
		List<Instance> instances = cluster.getInstances();
		for (Instance instance: instances) {
			if (instance.getInstanceHealth() != null && instance.getInstanceHealth().isTrakingEnabled()) {
				trackkedInstances.add(instance);
			} else {
				if (instanceDao == null) {
					instanceDao = (InstanceDao)DaoFactory.getDao("instance");
				}
				// Fresh health is requested for the range "now-5m" to "now"; a null result leaves
				// the instance out.
				InstanceHealth health = instanceDao.getInstanceHealth(instance.getInstanceId(), "now-5m", "now");
				if (health != null && health.isTrakingEnabled()) {
					trackkedInstances.add(instance);
					
				}
			}
		}
		return trackkedInstances;
	}
}
