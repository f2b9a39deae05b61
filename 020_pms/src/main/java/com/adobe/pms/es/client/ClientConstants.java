/*
 * Holds the string and int constants the Elasticsearch client code shares, every one static and
 * final: stored search template names, painless update scripts, REST path fragments and query
 * flags, document field names, settings document paths, schema and seed file paths, and index
 * names and prefixes. Extending CommonConstants makes its constants reachable through this class
 * too. Many values are fragments for concatenation, some starting with "/", "?" or "&" and some
 * ending in "/" or "-", so callers must join them in the right order.
 */
package com.adobe.pms.es.client;

import com.adobe.pms.CommonConstants;

import java.io.File;

public class ClientConstants extends CommonConstants {

    /**
     * Names of stored query templates handed to QueryBuilder, for example SITE_DETAIL_PAGE_LOAD in
     * SiteDao and TEMPLATE_ANALYTICS in TemplateDao.
     */
    public final static String TOPOLOGY_SITES_INFO = "topology-sites-info";
    public final static String ALERTS_FOR_CLUSTER = "alerts-for-cluster";

    public final static String TOPOLOGY_EXTERNAL_SERVICES_STATS = "topology-external-services-stats";
    public final static String TOPOLOGY_STANDALONE_INSTANCES = "topology-standalone-instances";
    public final static String INSTANCE_LEVEL_ART_THROUGHPUT = "instance-level-ART-throughput";
    public final static String TEMPLATE_ANALYTICS = "template-analytics";
    public final static String TEMPLATE_EXECUTION_DETAIL = "template-execution-detail";
    public final static String ACTIVE_NODES_IN_CLUSTER= "active-nodes-in-cluster";
    public final static String ALL_CLUSTER_NODES= "all-instances-in-cluster";
    public final static String ALL_GROUP_NODES= "all-instances-in-group";
    public final static String CONNECTOR_HOME_PAGE_BUSY_CONNECTIONS= "connector-home-page-busy-connections";
    public final static String CONNECTOR_HOME_PAGE_LOAD= "connector-home-page-load";
    public final static String CONNECTOR_PAGE_TIME_SERIES= "connector-page-time-series";
    public final static String SITE_DETAIL_PAGE_BUSY_CONNECTIONS= "site-detail-page-busy-connections";
    public final static String SITE_DETAIL_PAGE_LOAD ="site-detail-page-load";
    public static final String UNREAD_ALERTS_FOR_CLUSTER = "unread-alerts-for-cluster";
    public final static String TOPOLOGY_DB_STATS = "topology-db-stats";

    public final static String INSTANCE_JVM_DATA_TIMESERIES="instance-jvm-data-timeseries";
    public final static String INSTANCE_JVM_THREADPOOLS = "instance-jvm-threadpools";
    public final static String INSTANCE_MEMORY_STATIC_DATA="instance-memory-static-data";
    public final static String INSTANCE_CF_METRICS_TIMESERIES="instance-cf-metrics-timeseries";
    public final static String INSTANCE_SYSTEM_DATA_TIMESERIES="instance-system-data-timeseries";
    public final static String INSTANCE_REQUEST_DATA="instance-request-data";
    public final static String INSTANCE_CACHING_DATA="instance-caching-data";
    public final static String INSTANCE_HEALTH_SCORE = "instance-health-score";
    public final static String APPLICATION_HEALTH_SCORE = "application-health-score";
    public final static String GENERIC_LIST ="generic-list";
    public final static String HOME_PAGE_TIME_SERIES ="home-page-time-series";
    public final static String CLUSTER_OVERVIEW_TIME_SERIES = "cluster-overview-timeseries";
    public final static String CLUSTER_TOP_SLOW_REQUESTS = "cluster-top-slow-requests";
    public final static String GROUP_OVERVIEW_TIME_SERIES = "group-overview-timeseries";
    public final static String GROUP_TOP_SLOW_REQUESTS = "group-top-slow-requests";

    public final static String DB_OVERVIEW = "db-overview-page";
    public final static String DB_DATASOURCE_DETAIL = "db-datasource-detail-page";

    /**
     * Update-by-query body that sets read to true on every document whose read field is false.
     */
    public static final String ALL_ALERTS_UPDATE_QUERY ="{ \"script\": { \"inline\": \"ctx._source.read=true\", \"lang\": \"painless\" }, \"query\" : { \"term\" : {\"read\" : false}} }";
    /**
     * Format string with eight %s slots filled in order: field name and value, action name,
     * success value, a second field name and its value, the params name, and finally the ids,
     * which must be a JSON array because the terms query needs one. The script creates the actions
     * list with one name entry when it is missing, then updates every action whose name matches.
     */
    public static final String ALL_NOTIFICATION_UPDATE_STATUS ="{\"script\": {\"inline\": \"ctx._source.%s = %s; if(ctx._source.actions == null){ ctx._source.actions = new ArrayList();Map map = new HashMap(); map.put(params.field,params.name); ctx._source.actions.add(map);} for(item in ctx._source.actions){ if(item.name == '%s') { item.success = %s ;item.%s = '%s';} }\", \"params\":{\"field\":\"name\",\"name\":\"%s\"}} ,\"query\" : { \"bool\" : {  \"must\":[ {  \"terms\": { \"_id\" : %s  } } ] } } }";
    /**
     * The single %s is inserted unquoted, so it must be a valid painless literal such as a number.
     */
    public final static String NON_REQUEST_TASK_INTERVAL="{  \"script\": {       \"source\": \"ctx._source.non_request_task_interval = %s\",    \"lang\": \"painless\"  }}";

    /**
     * JVM system property key for the working directory.
     */
    public final static String USER_DIR = "user.dir";
    /**
     * Built with File.separator, so on Unix this is "/config/es/templates" and on Windows uses
     * backslashes.
     */
    public final static String PATH_TO_TEMPLATES = File.separator+"config"+File.separator+"es"+File.separator+"templates";
    /**
     * Ends with a separator, so a file name can be appended directly.
     */
    public final static String PATH_TO_ES = File.separator+"config"+File.separator+"es"+File.separator;

    public final static String PUT_METHOD = "PUT";
    public final static String DELETE_METHOD = "DELETE";
    public final static String FORWARD_SLASH = "/";
    /**
     * Elasticsearch retries the update up to three times on a version conflict before failing.
     */
    public final static String UPDATE="_update?retry_on_conflict=3";
    /**
     * conflicts=proceed keeps the update running past version conflicts instead of aborting.
     */
    public final static String UPDATE_BY_QUERY="_update_by_query?conflicts=proceed";
    /**
     * refresh=true makes the deletions visible to searches right after the call returns.
     */
    public final static String DELETE_BY_QUERY="_delete_by_query?conflicts=proceed&refresh=true";
    public final static String GET_METHOD = "GET";
    public final static String CONFIG_URL ="configuration/generic/config_id";
    public final static String PRETTY = "pretty";
    public final static String TRUE="true";
    public final static String ENDPOINT_CONFIGURATION="/configuration";
    public final static String ENDPOINT_ALERTS="/alerts";
    public final static String ENDPOINT_MISC_DATA="/misc_data";
    public final static String ENDPOINT_DB="/db";
    public final static String POST_METHOD = "POST";
    public final static String TEMPLATES = File.separator+"templates"+File.separator;
    /**
     * Trailing slash expects a template id to be appended; QUERY_SEARCH_TEMPLATE below is the same
     * endpoint without one.
     */
    public final static String SEARCH_TEMPLATE = "_search/template/";
    /**
     * Path for storing a template script by id, appended after this slash.
     */
    public final static String STORE_QUERY_TEMPLATE = "_scripts/";
    public final static String QUERY_SEARCH_TEMPLATE = "_search/template";
    /**
     * The "?" form starts a query string and the "&" form adds to one; either lets a request skip
     * missing indices in a pattern.
     */
    public final static String IGNORE_UNAVAILABLE ="?ignore_unavailable=true";
    public final static String AND_IGNORE_UNAVAILABLE ="&ignore_unavailable=true";

    // Datasource query parameter names
    public final static String SQL ="sql";
    public final static String TIME_TAKEN ="time_taken";
    public final static String TEMPLATE_PATH ="template_path";
    public final static String QUERY_NAME ="query_name";
    public final static String IS_CACHED = "is_cached";

    public final static String LINE_NUMBER = "line_no";
    public final static String TRANSACTION_URI = "uri";
    public final static String FUNCTION_NAME = "function";
    public final static String METHOD = "method";
    public static final String THREAD_NAME = "threadName";
    public final static String TIMEZONE_OFFSET="timezone_offset";
    public final static String DATA_SOURCE_NAME = "data_source_name";
    public static final String CF_THREAD_NAME = "cfThreadName";
    public final static String HITCOUNT ="hitCount";

    public final static String FUNCTION_ONALERTSTART="onAlertStart";
    public final static String FUNCTION_ONALERTEND="onAlertEnd";

    public final static String REQUEST_TEMPLATE = "request.json";
    public final static String TEMPLATE_URL = "_template/request-template";

    /**
     * HTTP success status; SiteDao.updateSite compares against the same value as a literal.
     */
    public final static int STATUS_OK=200;

    /**
     * Each settings kind lives in its own index as one document with id "default".
     */
    public final static String GENERIC_CONFIG_URL = "generic_settings/_doc/default";
    public final static String MONITOR_CONFIG_URL = "monitor_settings/_doc/default";
    public final static String ALERT_CONFIG_URL = "alert_settings/_doc/default";
    public final static String ARCHIVE_CONFIG_URL = "archive_settings/_doc/default";
    public final static String INDEX_DELETE_CONFIG_URL = "index_delete_settings/_doc/default";

    // Elastic Indices schemas/indexes/templates
    public final static String ES_CONFIG_SCHEMA = "config/elastic_config_schema.json";
    /**
     * Relative paths with forward slashes on every platform, unlike PATH_TO_ES, which uses
     * File.separator.
     */
    public final static String ES_ALERT_SCHEMA ="config/alert_schema.json";
    public final static String ES_MISC_SCHEMA = "config/misc_schema.json";
    public final static String THREAD_DUMP_SCHEMA = "config/thread_dumps.json";
    public final static String MONITOR_CONFIG_DATA = "config/schema/masterdata/monitor_config_data.json";
    public final static String ARCHIVE_CONFIG_DATA = "config/schema/masterdata/archive_config_data.json";
    public final static String INDEX_DELETE_CONFIG_DATA = "config/schema/masterdata/index_delete_config_data.json";
    public final static String GENERIC_CONFIG_DATA = "config/schema/masterdata/generic_config_data.json";
    public final static String ALERT_CONFIG_DATA = "config/schema/masterdata/alert_config_data.json";

    public final static String USERS_SCHEMA = "config/users_schema.json";
    public final static String CONFIG_INDEX = "configuration";
    /**
     * Ends in a dash, so a suffix is appended to form a full index name.
     */
    public final static String ALERT_DATA_INDEX = "alerts-";
    public final static String THREAD_DUMP_INDEX = "thread_dumps";
    public final static String USERS_INDEX = "users";
    public final static String USERS_TYPE = "details";
    /**
     * Leading slash lets it follow an index name directly, giving "thread_dumps/all_dumps"; the
     * other slash-prefixed values here work the same way.
     */
    public final static String THREAD_DUMP_TYPE = "/all_dumps";
    public final static String THREAD_STACKTRACE_ROOT = "root";
    public final static String MISC_INDEX = "misc_data";
    public final static String MISC_CLUSTER_CONDIF_TYPE = "/cluster_config_data";
    public final static String INDEX_TYPE_REQUEST= "/request";
    public final static String REQUEST_DATA_INDEX= "/request-data-";
    /**
     * Matches the "request-*" patterns TemplateDao queries.
     */
    public final static String REQUEST_DATA_INDEX_PREFIX= "request-";
    public final static String INDEX_TYPE_NONREQUEST = "non-request-";
    public final static String ES_TYPE_PMT="pmt";
    public final static String INDEX_TYPE_HEARTBEAT= "/instance-heartbeat";
    public final static String NAME ="name";
    public final static String TAG_STACK ="tag_stack";

    public final static String FILTER_PATH = "filter_path";
    public final static String ENDPOINT_SEARCH = "/_search";
    public final static String INDEX_TYPE_THREAD = "thread-";
    /**
     * SiteDao appends "*" to this, querying "connector-*".
     */
    public final static String INDEX_CONNECTOR="connector-";
    }
