/*
 * Holds the settings and identity of one monitored instance: generic, monitor and alert settings,
 * profiling state, host and cluster identity, and the known apps, databases and sites. The
 * constructor is private, so code outside the class cannot create it with new. Settings count as
 * loaded once monitor settings exist. reset clears all three settings groups, and
 * getMonitorSettings creates an empty MonitorSettings on demand.
 */
package com.adobe.pms.settings;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class Configuration {
	private List<AlertConfig> alertConfig;
	private GenericSettings genSettings;
	private MonitorSettings mntrSettings;
	private boolean codeProfilerOn;
	private Set<String> listToProfile;
	private String profileId;
	private String profilingLevel;
	private String instanceId;
	private String hostName;
	private String instanceName;
	private String instancePort;
	private String clusterId;
	private String serverIPAddress;
	private StringBuilder clusters;
	private String groupId;
	private Set<String> appList;
	private Set<String> dbList;
	private Set<String> siteList;
	private Configuration() {
	}

	/**
	 * A null list means nothing is known yet, so the answer is false rather than an exception.
	 */
	public boolean checkIfDBExists(String db) {
		if (dbList == null) {
			return false;
		}
		if (dbList.contains(db)) {
			return true;
		}		
			return false;
	}

	public boolean checkIfAppExists(String app) {
		if (appList == null) {
			return false;
		}
		if (appList.contains(app)) {
			return true;
		}
		return false;
	}

	public boolean checkIfSiteExists(String site) {
		if (siteList == null) {
			return false;
		}
		if (siteList.contains(site)) {
			return true;
		}
		return false;
	}

	/**
	 * The loaded check has to come first, because getMonitorSettings would otherwise create empty
	 * settings and make the object look loaded.
	 */
	public boolean isMonitoringEnabled() {
		if (!isSettingsLoaded()) {
			return false;
		}
		return getMonitorSettings().isMonitoringEnabled();
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public Set<String> getListToProfile() {
		return listToProfile;
	}

	public String getProfileId() {
		return profileId;
	}

	public String getprofilingLevel() {
		return profilingLevel;
	}

	public GenericSettings getGenericSettings() {
		return genSettings;
	}

	/**
	 * Calling this creates monitor settings when none exist, which makes isSettingsLoaded return
	 * true from then on.
	 */
	public MonitorSettings getMonitorSettings() {
		if (mntrSettings == null) {
			mntrSettings = new MonitorSettings();
		}
		return mntrSettings;
	}
	
	public boolean isCodeProfilerOn() {
		return codeProfilerOn;
	}

	public void startProfiling(String level, String profileId) {
		this.codeProfilerOn = true;
		this.profileId = profileId;
		this.profilingLevel = level;
	}

	public void stopProfiling() {
		codeProfilerOn = false;
		profileId = null;
		profilingLevel = null;
	}

	/**
	 * clusters stays null until setClusters is first called, so calling this before then throws
	 * NullPointerException.
	 */
	public String getClusters() {
		return clusters.toString();
	}

	/**
	 * Appends rather than replaces: calls with "a" and then "b" leave "a,b".
	 */
	public void setClusters(String cluster) {
		if (clusters == null) {
			clusters = new StringBuilder();
			clusters.append(cluster);			
		} else {
			clusters.append(",").append(cluster);
		}
	}
	
	public void findGroupId() {
	}
	
	/**
	 * Picks the first id present, in the order cluster id, then group id, then instance id.
	 */
	private String getConfigId() {
		if (clusterId != null) {
			return clusterId;
		}
		if (groupId != null) {
			return groupId;
		}
		return instanceId;
	}
	
	public List<AlertConfig> getAlertConfig() {
		return alertConfig;
	}
		
	public boolean isSettingsLoaded(){
		return (mntrSettings != null);		
	}
	
	/**
	 * Identity and profiling fields are kept; after this call isSettingsLoaded is false until
	 * monitor settings are set again.
	 */
	public void reset(){
		genSettings = null;
		mntrSettings = null;
		alertConfig = null;
	}
	
	public void setListToProfile(String[] urlsOrApps) {
		// Duplicates collapse in the set; a null array throws.
		this.listToProfile = Arrays.stream(urlsOrApps).collect(Collectors.toCollection(HashSet::new));
	}
	public String getServerIPAddress() {
		return serverIPAddress;
	}

	public String getServerHostName() {
		return hostName;
	}

	public String getInstanceName() {
		return instanceName;
	}

	public String getInstancePort() {
		return instancePort;
	}

	public String getClusterId() {
		return clusterId;
	}

	public void setClusterId(String clusterId) {
		this.clusterId = clusterId;
	}

}
