/*
 * Singleton that holds the settings read through ConfigDao: monitor, generic and alert settings
 * keyed by string, plus archive and index-delete settings. It also holds flags for the state of
 * the Elasticsearch connection and the repository. readGlobalConfigurations replaces all five
 * settings fields from the DAO in one pass. Until it runs, the maps are empty and the two settings
 * objects are defaults.
 */
package com.adobe.pms.settings;

import com.adobe.pms.dao.ConfigDao;
import com.adobe.pms.dao.DaoFactory;

import java.util.HashMap;
import java.util.Map;

public enum GlobalConfig {
	INSTANCE;

	/**
	 * The flags start out as Elasticsearch up, own connection present and repository valid, and
	 * the setters change them later.
	 */
	private boolean isElasticSearchUp = true;
	private boolean isOwnElasticSearchConnected = true;
	private boolean isInvalidRepo = false;
	private String repoCreationFailureReason = null;

	/**
	 * Fetched once, when the INSTANCE constant is created on first use of the enum.
	 */
	ConfigDao configDao = (ConfigDao) DaoFactory.getDao("config");
	private Map<String, MonitorSettings> monitorSettings = new HashMap<String, MonitorSettings>();
	private Map<String, GenericSettings> genericSettings = new HashMap<String, GenericSettings>();
	private Map<String, AlertSettings> alertSettings = new HashMap<String, AlertSettings>();
	private ArchiveSettings elasticArchiveSettings = new ArchiveSettings();
private IndexDeleteSettings indexDeleteSettings = new IndexDeleteSettings();
	/**
	 * Each field is replaced with whatever the DAO returns, so a map taken earlier from a getter
	 * is not updated and callers must read the getter again; a null from the DAO replaces the
	 * default.
	 */
	public void readGlobalConfigurations() {
		
		
		// The same readSettings call fills maps with different value types, so its result type is
		// taken from the field it is assigned to.
		monitorSettings = configDao.readSettings("monitor_settings");
		genericSettings = configDao.readSettings("generic_settings");
		alertSettings = configDao.readSettings("alert_settings");
		elasticArchiveSettings = configDao.readElasticArchiveSettings();
		indexDeleteSettings=configDao.readIndexDeleteSettings();
		
	}

	
	public IndexDeleteSettings getIndexDeleteSettings() {
		return indexDeleteSettings;
	}

	public void setIndexDeleteSettings(IndexDeleteSettings indexDeleteSettings) {
		this.indexDeleteSettings = indexDeleteSettings;
	}

	public Map<String, MonitorSettings> getMonitorSettings() {
		return monitorSettings;
	}

	public void setMonitorSettings(Map<String, MonitorSettings> monitorSettings) {
		this.monitorSettings = monitorSettings;
	}

	public Map<String, GenericSettings> getGenericSettings() {
		return genericSettings;
	}

	public void setGenericSettings(Map<String, GenericSettings> genericSettings) {
		this.genericSettings = genericSettings;
	}

	public Map<String, AlertSettings> getAlertSettings() {
		return alertSettings;
	}

	public void setAlertSettings(Map<String, AlertSettings> alertSettings) {
		this.alertSettings = alertSettings;
	}

	public ArchiveSettings getElasticArchiveSettings() {
		return elasticArchiveSettings;
	}

	public void setElasticArchiveSettings(ArchiveSettings elasticArchiveSettings) {
		this.elasticArchiveSettings = elasticArchiveSettings;
	}

	
	public boolean isElasticSearchUp() {
		return isElasticSearchUp;
	}

	public void setElasticSearchUp(boolean isElasticSearchUp) {
		this.isElasticSearchUp = isElasticSearchUp;
	}

	
	public boolean isInvalidRepo() {
		return isInvalidRepo;
	}

	public void setInvalidRepo(boolean isInvalidRepo) {
		this.isInvalidRepo = isInvalidRepo;
	}

	
	public boolean isOwnElasticSearchConnected() {
		return isOwnElasticSearchConnected;
	}

	public void setOwnElasticSearchConnected(boolean isOwnElasticSearchConnected) {
		this.isOwnElasticSearchConnected = isOwnElasticSearchConnected;
	}

	
	public String getRepoCreationFailureReason() {
		return repoCreationFailureReason;
	}

	public void setRepoCreationFailureReason(String repoCreationFailureReason) {
		this.repoCreationFailureReason = repoCreationFailureReason;
	}

}
