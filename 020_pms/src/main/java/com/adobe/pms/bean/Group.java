/*
 * Describes a group of instances with its settings, and works out which of its instances have
 * health tracking enabled. getTrakedInstance computes that subset on first use and caches it. Each
 * instance's own InstanceHealth is checked first. An instance is looked up through the InstanceDao
 * from DaoFactory over the window "now-5m" to "now" only when its own health is missing or not
 * tracking. The cache is not reset by setInstances, so it reflects the instances present at the
 * first call unless setTrakedInstance replaces it.
 */
package com.adobe.pms.bean;

import com.adobe.pms.dao.DaoFactory;
import com.adobe.pms.dao.InstanceDao;

import java.util.ArrayList;
import java.util.List;

public class Group {

	private long artBaseline;
	private String groupId;
	private String host;
	private String name;
	private List<Instance> instances;
	private boolean monitoringEnabled;
    private boolean tagMetricsEnabled;
	private HealthConfig healthConfig;
    private List<Instance> trakedInstance;
	

	public List<Instance> getInstances() {
		return instances;
	}

	public void setInstances(List<Instance> instances) {
		this.instances = instances;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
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

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		// Prints only groupId, host, name and the instances list, via each instance's toString;
		// baselines, flags and health settings are left out.
		return "Group [groupId=" + groupId + ", host=" + host + ", name=" + name + ", instances=" + instances + "]";
	}

	public boolean isMonitoringEnabled() {
		return monitoringEnabled;
	}

	public void setMonitoringEnabled(boolean monitoringEnabled) {
		this.monitoringEnabled = monitoringEnabled;
	}

	public long getArtBaseline() {
		return artBaseline;
	}

	public void setArtBaseline(long artBaseline) {
		this.artBaseline = artBaseline;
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
     * null means the tracked list has not been computed yet. An empty result is a non-null list,
     * so a group with no tracked instances is not recomputed on later calls.
     */
    public List<Instance> getTrakedInstance() {
        if (trakedInstance == null) {
            trakedInstance = getTrakedInstances(this);
        }
        return trakedInstance;
    }

    public void setTrakedInstance(List<Instance> trakedInstance) {
        this.trakedInstance = trakedInstance;
    }


    /**
     * A null group yields an empty list. A group whose instances list is null throws
     * NullPointerException at the loop, since an enhanced for over null does.
     */
    private static List<Instance> getTrakedInstances(Group group) {

        List<Instance> trackkedInstances = new ArrayList<>();
        InstanceDao instanceDao = null;
        if (group == null) {
            return trackkedInstances;
        }
        List<Instance> instances = group.getInstances();

        for (Instance instance : instances) {
            /*
             * 1- first use the health already held by the instance
             * 2- if that is not tracking, look up the health over the last 5 minutes (now-5m).
             */
            if (instance.getInstanceHealth() != null && instance.getInstanceHealth().isTrakingEnabled()) {
                trackkedInstances.add(instance);
            } else {
                // The DAO is fetched at most once per call, and only when some instance lacks
                // tracking-enabled health of its own, so a group whose instances all track needs
                // no lookup.
                if (instanceDao == null) {
                    instanceDao = (InstanceDao) DaoFactory.getDao("instance");
                }
                InstanceHealth health = instanceDao.getInstanceHealth(instance.getInstanceId(), "now-5m", "now");
                if (health != null && health.isTrakingEnabled()) {
                    trackkedInstances.add(instance);
                }
            }
        }


        return trackkedInstances;
    }
}
