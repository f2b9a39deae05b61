/*
 * Holds the shared string constants of this package: request parameter and document field names,
 * API path segments and query strings, alert states, and the display names of alerts. Every member
 * is a public static final String set from a literal, so each is a compile-time constant that the
 * compiler copies into every class that reads it. After changing a value, each class that uses it
 * must be recompiled, or it keeps the old text. The class keeps no state and has no methods.
 */
package com.adobe.pms;

public class CommonConstants {
	public static final String POST_METHOD = "POST";
	public static final String INTERVAL = "interval";
	public static final String ENABLED = "enabled";
	public static final String LAST_RUN = "last_run";
	public static final String DAYS_TO_RETAIN_DATA = "days_to_retain_data";
	/**
	 * CONFIGURATION and CONFIG are different keys, configuration and config, so picking the wrong
	 * one looks up a different name.
	 */
	public static final String CONFIGURATION = "configuration";

    //Parameters to list active snapshot restores
    public static final String SNAPSHOT_RESTORE_PARAMS = "?h=i,bp&active_only=true";

    //Parameters to list indices
    public static final String LIST_INDICES_PARAMS = "?h=index,ss,dc&s=store.size&format=json";

	public static final String RECOVERY = "recovery";
	public static final String ARCHIVE_SETTINGS = "archive_settings";
	public static final String INDEX_DELETE_SETTINGS = "index_delete_settings";
	/**
	 * The underscore-prefixed path segments here and below (_open, _close, _snapshot, _cat,
	 * _update, _aliases, _restore) hold no slashes, so code that builds a URL from them has to add
	 * the separators itself.
	 */
	public static final String OPEN_API = "_open";
	public static final String CLOSE_API = "_close";
	public static final String SNAPSHOT_API = "_snapshot";

	public static final String CAT_API = "_cat";
	public static final String UPDATE_API = "_update";
	public static final String ALIASES_API = "_aliases";
	public static final String RESTORE_API = "_restore";

	public static final String INDICES = "indices";
	public static final String MISC_DATA ="misc_data";

	public static final String INSTANCE_HEARTBEAT ="instance-heartbeat";
	public static final String ALERTS = "alerts";

    public static final String URL = "url";
    public static final String MGET = "_mget";


	//garbage-collection constants
	public static final String BUCKETS = "buckets";
	/**
	 * ID and SOURCE keep their leading underscore as part of the key, unlike the plain field names
	 * KEY, TIME and VALUE beside them.
	 */
	public static final String ID = "_id";
	public static final String KEY = "key";
	public static final String TIME ="time";
	public static final String VALUE = "value";
	public static final String GC_DATA = "gc_data";
	public static final String GC_EXECUTIONS = "gc_executions";
	public static final String QUERY_NAME="query_name";
	public static final String SLOWEST_QUERY_TIME="slowest_query_time";
	public static final String DB ="db";
	public static final String SERVER="server";
	public static final String REPO_PATH="repo_path";
	public static final String REPO_NAME="repo_name";
	public static final String SNAPSHOT_NAME="snapshot_name";
	public static final String INDEX_NAME="index_name";

	public static final String REST = "rest";
	public static final String SOAP = "soap";
	public static final String RPC = "rpc";
	public static final String TIME_STAMP = "time_stamp";


	//STANDARD REQUEST PARAMATERS
	public static final String CLUSTER_ID = "cluster_id";
	public static final String READ = "read";
	public static final String INSTANCE_ID = "instance_id";
	public static final String APPLICATION_NAME = "application_name";
	public static final String THREAD_DUMP_ID = "thread_dump_id";
	public static final String HEAP_DUMP_ID = "heap_dump_id";

	public static final String FROM = "from";
	public static final String OVERVIEW = "overview";
	public static final String SIZE= "size";
	//PMS_STATUS
	public static final String PMS_ALERT = "pms_alert";
	public static final String APPLICATION = "application";


	//THREAD_DUMP CONSTANTS
	public static final String START = "START";
	public static final String ADD_URL = "add_url";
	/**
	 * START and STOP are upper-case, unlike the lower-case keys around them, and String.equals
	 * matches only that exact case.
	 */
	public static final String STOP = "STOP";
	public static final String URL_LIST = "url_list";
	public static final String MEMORY_PROFILING_ON = "profile_memory";
	public static final String PROFILING_ID = "profiling_id";
	public static final String THREAD_STATE = "thread_state";
	public static final String THREAD_GROUP_NAME = "thread_group_name";

	//user
	public static final String USERNAME = "username";
	public static final String STATUS = "status";
	public static final String DATA_SOURCE_NAME = "data_source_name";

	//gql-monitoring constants
	public static final String EXTERNAL_SERVICE_NAME = "external_service_name";
	public static final String GRAPHQL_SERVER_NAME = "graphql_server_name";
	public static final String GRAPHQL_SERVER_URL = "graphql_server_url";
	public static final String GRAPHQL_OPERATION_NAME = "graphql_operation_name";
	/**
	 * This value and the one for GRAPHQL_CLIENT_ALIAS have no graphql_ prefix, unlike most keys in
	 * this group, so the text actually sent is just request_id or client_alias.
	 */
	public static final String GRAPHQL_REQUEST_ID = "request_id";
	public static final String GRAPHQL_CLIENT_NAME = "graphql_client_name";
	public static final String GRAPHQL_OPERATIONS_SLOW_COUNT = "slow_operations_count";
	public static final String GRAPHQL_OPERATIONS_FREQUENT_COUNT = "frequent_operations_count";
	public static final String GRAPHQL_TIMESERIES_FLAG = "timeseries_flag";
	public static final String GRAPHQL_SERVICE_NAME = "graphql_service_name";
	public static final String GRAPHQL_CLIENT_ALIAS = "client_alias";

	//log-monitoring constants
	public static final String START_TIME = "start_time";

	//Snapshots
	public static final String FUNCTION_NAME = "function_name";
	public static final String SERVICE = "service";

	//Filter parameters
	public static final String FILTER_ATTR = "filter_attr";
	public static final String FILTER_VAL = "filter_val";

	//UI range
	public static final String MIN_TIME = "min_time";
	public static final String MAX_TIME = "max_time";


	//auto-tune
	public static final String AUTO_TUNE = "auto-tune";

	//Generic request param constants
	public static final String CRITERIA = "criteria";
	public static final String SOURCE = "_source";


	//ES constants
	public static final String ES_HOST = "es_host";
	public static final String ES_PORT = "es_port";

	//ES update string
	public static final String DOC_START = "{ \"doc\" : ";
	/**
	 * Joined as DOC_START + json + DOC_END, these wrap a JSON object into an update body; for
	 * example {"enabled":true} becomes { "doc" : {"enabled":true}}. The inner text must be a
	 * complete JSON value, because DOC_END only closes the brace opened in DOC_START.
	 */
	public static final String DOC_END = "}";

	//Alerts open API state
	public static final String ALERT_STATE = "alert_state";

	//Alerts type
	public static final String TYPE = "type";

	//Alert states
	public static final String ACTIVE   = "active";
	public static final String INACTIVE = "inactive";

	//Alerts list state/status
	public static final String STATUS_ACTIVE   = "Active";
	/**
	 * These differ from ACTIVE and INACTIVE only by the capital first letter, and String.equals is
	 * case-sensitive, so "Active" never equals ACTIVE; a check must use the constant that matches
	 * the form being compared, or equalsIgnoreCase.
	 */
	public static final String STATUS_INACTIVE = "Inactive";

	//chart applications
	public static final String TIME_INTERVAL = "time_interval";
	public static final String THREAD_POOL_LIST = "thread_pool_list";
	public static final String SECONDS = "seconds";
	public static final String BASELINE = "user_baseline";
	public static final String DOC = "doc";

	//pagination
	public static final String SORT_FIELD = "sort_field";
	//Async request execution identifier
	public static final String EXECUTION_ID = "execution_id";
	public static final String OPERATION_ID  = "operation_id";
	public static final String GET_CACHED_RESULT = "get_cached_result";
	public static final String PAGE_NUMBER = "page_number";
	public static final String PAGE_SIZE = "page_size";

	//pagination
	public static final String SCROLL_TOKEN = "scroll_token";

	//Applications User level operations
	public static final String CLUSTER = "cluster";
	public static final String GROUP = "group";
	public static final String ADD_TO_GROUP = "add_to_group";
	public static final String REMOVE_FROM_GROUP = "remove_from_group";
	public static final String UPDATE_GROUP_NAME = "update_group_name";
	public static final String GROUP_ID = "group_id";
	public static final String GROUP_NAME = "group_name";


	//code profiler
	public static final String CODE_PROFILER = "code_profiler";
	public static final String SOURCE_EXCLUDE = "_source_excludes";
	/**
	 * One value holding two comma-separated field names, code_flow and variables, so adding a
	 * field means extending this single string rather than adding a constant.
	 */
	public static final String EXTRA_FIELDS_CODE_PROFILER = "code_flow,variables";
	public static final String RESPONSE_TIME = "response_time";
	public static final String DESC = "desc";
	public static final String AVG = "avg";
	public static final String HITS = "hits";
	public static final String SEARCH = "_search";


	//Code Reports module
	public static final String PMT_ID = "pmt_id";

	//ES REQUEST PARAMS
	public static final String CONFIG = "config";
	public static final String ELASTIC_SETTINGS = "elastic_settings";
	/**
	 * Unlike the other API segments, this one carries its own query string, so any further
	 * parameter must be joined with & rather than ?; appending SNAPSHOT_RESTORE_PARAMS or
	 * LIST_INDICES_PARAMS, which both start with ?, would put two question marks in one URL.
	 */
	public static final String ES_API_FORCE_MERGE = "_forcemerge?max_num_segments=1";
  public static final String ES_API_SETTINGS = "_settings";
	
	//Alert Level related configurations
	public static final String SEND_MAIL = "send_mail";
	public static final String SLACK = "slack";

	public static final String IBM_JDK = "ibm";

	//AutoTuning Parameters:
	public static final String SLOW_REQUEST_COUNT = "slow_request_count";
	public static final String FREQUENT_QUERIES_COUNT = "frequent_queries_count";
	public static final String SLOWEST_QUERIES_COUNT = "slowest_queries_count";

	// Static host name string
	public static final String DEFAULT_HOST_NAME_STRING = "$HOSTNAME$";

	// cfinstaller related
	public static final String RUNTIME_USER = "RUNTIME_USER";
	public static final String HF_UPDATES = "hf-updates";

	//Alert Names
	public static final String CONNECTOR_AUTO_TUNING = "Connector Auto Tuning";
	/**
	 * Alert names are readable text with spaces and mixed case, and several are another name with
	 * a word added, as Site Busy Connections and Site Busy Connections Recovered. A startsWith or
	 * contains test on the shorter name therefore also matches the longer one, so whole names
	 * should be compared with equals.
	 */
	public static final String WORKER_AUTO_TUNING = "Worker Auto Tuning";
	public static final String SITE_WORKER_BUSY_CONNECTIONS_RECOVERED = "Site Worker Busy Connections Recovered";
	public static final String SITE_BUSY_CONNECTIONS_RECOVERED = "Site Busy Connections Recovered";
	public static final String SITE_WORKER_ERROR_STATE_RECOVERED = "Site Worker Error State Recovered";
	public static final String SITE_BUSY_CONNECTIONS = "Site Busy Connections";
	public static final String SITE_WORKER_BUSY_CONNECTIONS = "Site Worker Busy Connections";
	public static final String SITE_WORKER_ERROR_STATE = "Site Worker Error State";
	public static final String INSTANCE_DISCOVERED = "Instance discovered";
	public static final String SNAPSHOT_SUCCESSFUL = "Snapshot successful";
	public static final String DATASTORE_UNHEALTHY_CPU = "Datastore unhealthy - CPU";
	public static final String DATASTORE_UNHEALTHY_MEMORY = "Datastore unhealthy - Memory";
	public static final String DATASTORE_UNHEALTHY_HEAP = "Datastore unhealthy - Heap";
	public static final String DATASTORE_UNHEALTHY_DISK = "Datastore unhealthy - Disk";
	public static final String DATASTORE_HEALTHY_CPU = "Datastore healthy - CPU";
	public static final String DATASTORE_HEALTHY_MEMORY = "Datastore healthy - Memory";
	public static final String DATASTORE_HEALTHY_HEAP = "Datastore healthy - Heap";
	public static final String DATASTORE_HEALTHY_DISK = "Datastore healthy - Disk";
	public static final String SNAPSHOT_RESTORE_SUCCESSFUL = "Snapshot restore successful";
	public static final String SNAPSHOT_FAILED = "Snapshot failed";
	public static final String SITE_AVAILABLE = "Site available";
	public static final String SITE_UNAVAILABLE = "Site unavailable";
	public static final String INSTANCE_AVAILABLE = "Instance available";
	public static final String INSTANCE_UNAVAILABLE = "Instance unavailable";
	public static final String INSTANCE_NOT_REACHABLE = "Instance Not Reachable";
}
