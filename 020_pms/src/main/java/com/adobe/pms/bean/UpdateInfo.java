/*
 * Describes one update entry as a set of string properties (id, title, type, update level, build
 * number, dates, links, paths, checksum and file name) that Jackson can read from and write to
 * JSON. A fixed set of string keys sits alongside the fields. Each field has a getter and a setter
 * that store and return the value unchanged.
 */
package com.adobe.pms.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Lets Jackson skip JSON properties that have no matching setter instead of failing, so input
 * carrying extra keys still binds to the known ones.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UpdateInfo {
	/**
	 * Key names for the same properties, all prefixed with pmthf_. Jackson binds by bean property
	 * names such as buildNo, so these strings play no part in that mapping.
	 */
	public static final String ID = "pmthf_id";
	public static final String TITLE = "pmthf_title";
	/**
	 * Unprefixed alternate keys exist only for the title and the description, alongside their
	 * prefixed forms TITLE and DESCRIPTION.
	 */
	public static final String TITLE2 = "title";
	public static final String TECHNOTE_LINK = "pmthf_technotelink";
	public static final String TYPE = "pmthf_type";
	public static final String UPDATE_LEVEL = "pmthf_updatelevel";
	public static final String BUILD_NO = "pmthf_buildnumber";
	public static final String INSTALL_DATE = "pmthf_installdate";
	public static final String BACKUP_DIR = "pmthf_backupdir";
	public static final String DESCRIPTION = "pmthf_description";
	public static final String DESCRIPTION2 = "description";
	public static final String SERVER = "pmthf_server";
	public static final String CHECKSUM = "pmthf_checksum";
	public static final String PUB_DATE = "pmthf_pubDate";
	public static final String DOWNLOAD_LINK = "pmthf_downloadlink";
	public static final String UNINSTALL_LOCATION = "pmthf_uninstalllocation";
	public static final String LOG_LOCATION = "pmthf_installlog";
	public static final String FILE_NAME = "pmthf_filename";
	
	
	/**
	 * Every value is kept as a String, including the dates, build number and checksum, so no
	 * parsing, range or format check happens in this class and an absent value stays null.
	 */
	private String id;
	private String title;
	private String technoteLink;
	private String type;
	private String updateLevel;
	private String buildNo;
	private String installDate;
	private String backupDir;
	private String description;
	private String server;
	private String checksum;
	private String pubDate;
	private String downloadLink;
	private String logLocation;
	private String uninstallLocation;
	private String fileName;
	
	
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setTechnoteLink(String technoteLink) {
		this.technoteLink = technoteLink;
	}
	public String getPubDate() {
		return pubDate;
	}
	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getUpdateLevel() {
		return updateLevel;
	}
	public void setUpdateLevel(String updateLevel) {
		this.updateLevel = updateLevel;
	}
	public String getBuildNo() {
		return buildNo;
	}
	public void setBuildNo(String buildNo) {
		this.buildNo = buildNo;
	}
	public String getInstallDate() {
		return installDate;
	}
	public void setInstallDate(String installDate) {
		this.installDate = installDate;
	}
	public String getBackupDir() {
		return backupDir;
	}
	public void setBackupDir(String backupDir) {
		this.backupDir = backupDir;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getServer() {
		return server;
	}
	public void setServer(String server) {
		this.server = server;
	}
	public String getChecksum() {
		return checksum;
	}
	public void setChecksum(String checksum) {
		this.checksum = checksum;
	}
	public String getDownloadLink() {
		return downloadLink;
	}
	public void setDownloadLink(String downloadLink) {
		this.downloadLink = downloadLink;
	}
	public String getLogLocation() {
		return logLocation;
	}
	public void setLogLocation(String logLocation) {
		this.logLocation = logLocation;
	}
	public String getUninstallLocation() {
		return uninstallLocation;
	}
	public void setUninstallLocation(String uninstallLocation) {
		this.uninstallLocation = uninstallLocation;
	}
	public String getTechnoteLink() {
		return technoteLink;
	}
	
}
