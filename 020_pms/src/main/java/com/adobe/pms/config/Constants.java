/*
 * Collects file locations under the pms.home directory and the property key names used for server,
 * keystore, datastore alert and request index settings, along with default values for the request
 * index. The paths are built once, when the class is first loaded, from the pms.home system
 * property. That property therefore has to be set before any of these fields is touched.
 */
package com.adobe.pms.config;

import java.io.File;

public final class Constants {
	/**
	 * Most fields are static but not final, so they can be reassigned at run time. Each derived
	 * path below reads the system property on its own and does not follow a later change to
	 * PMS_HOME.
	 */
	public static String PMS_HOME = System.getProperty("pms.home");
	public static String WEBROOT = System.getProperty("pms.home") + File.separator + "wwwroot";
	/**
	 * If pms.home is unset, string concatenation turns the null into the text null, giving for
	 * example null/config/application.properties where the separator is a slash.
	 */
	public static String PROPERTIES_FILE_PATH = System.getProperty("pms.home") + File.separator + "config"
			+ File.separator + "application.properties";
	public static String SEED_FILE_PATH = System.getProperty("pms.home") + File.separator + "config" + File.separator
			+ "seed.properties";
	public static String USERS_FILE_PATH = System.getProperty("pms.home") + File.separator + "config" + File.separator
			+ "user.properties";
	public static String PMS_HOST_NAME = "perfmontoolset.host";
	public static String PMS_HTTP_PORT = "perfmontoolset.httpPort";
	public static String PMS_SESSION_TIMEOUT = "perfmontoolset.sessiontimeout";
    public static String PMS_HTTPS_ENABLED = "perfmontoolset.httpsEnabled";
    public static final String NON_REQUEST_TASK_INTERVAL = "nonrequesttaskinterval";
    public static String PMS_HTTPS_PORT = "perfmontoolset.httpsPort";
    public static String PMS_AJP_PORT = "perfmontoolset.ajpPort";
	public static String PMS_KEYSTORE_PATH="keystore.path";
	public static String PMS_KEYSTORE_PASSWORD="keystore.password";
	public static String PMS_KEYSTORE_TYPE = "keystore.type";
    public static String PMS_REFRESH_INTERVAL = "perfmontoolset.refreshinterval";
	public static String ES_CPU_UTILIZATION_PERCENT="datastore.alertThreshold.cpu";
	public static String ES_MEMORY_UTILIZATION_PERCENT="datastore.alertThreshold.memory";
	public static String ES_HEAP_UTILIZATION_PERCENT="datastore.alertThreshold.heap";
	public static String ES_DISK_UTILIZATION_PERCENT="datastore.alertThreshold.disk";
	public static String ES_SEND_EMAIL="datastore.alertThreshold.mail";
	public static String ES_SEND_SLACK="datastore.alertThreshold.slack";
    public static String ES_HOST_NAME="datastore.host";
    public static String ES_HOST_PORT="datastore.port";
    public static String ES_VERSION="datastore.version";
    public static String REQUEST_INDEX_SHARD_COUNT="datastore.requestindex.shardcount";
    public static String REQUEST_INDEX_REPLICA_COUNT="datastore.requestindex.replicacount";
    public static String REQUEST_INDEX_REFRESH_INTERVAL="datastore.requestindex.refreshinterval";
	
    /**
     * Default values for request index parameters
     */
    public static String DEFAULT_REPLICA_COUNT="0";
    /**
     * Kept as strings rather than numbers; the refresh interval 1s carries its unit inside the
     * text.
     */
    public static String DEFAULT_SHARD_COUNT="3";
    public static String DEFAULT_REFRESH_INTERVAL="1s";
    
    public static String DEFAULT_CLUSTER="default.cluster";
    public static String DEFAULT_INSTANCE="elasticsearch.instance";
    
	    
}
