/*
 * Holds the parameters of a query request, bound from JSON by Jackson, and normalises a few of
 * them as they are set. Fields with @JsonProperty take snake_case keys; the others bind under
 * their own names through the matching getter and setter. Most setters store the value as given.
 * setType turns one word into "true" flags, setGcType translates the collection kind, and
 * setGcDuration splits a range into two bounds. setIncludeTagattribute keeps only whether a value
 * was present, and each list setter stores CommonUtil.convertToNamedList of its list. setType
 * reads db, so its result depends on whether setDb ran first.
 */
package com.adobe.pms.bean;

import com.adobe.pms.utils.CommonUtil;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Keys that match no property are skipped, so a payload with extra keys still deserialises instead
 * of failing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GenericUrlRequest {
    @JsonProperty("cluster_id")
    private String clusterId;
    @JsonProperty("group_id")
    private String groupId;
    @JsonProperty("instance_id")
    private String instanceId;
    @JsonProperty("request_type")
    private String requestType;
    @JsonProperty("site_id")
    private String siteId;
    @JsonProperty("application_name")
    private String applicationName;
    /**
     * Declared as Object because setApplicationsList stores whatever CommonUtil.convertToNamedList
     * returns, not the List<String> it receives, so getApplicationsList may hand back a different
     * shape from the input.
     */
    @JsonProperty("applications_list")
    private Object applicationsList;
    @JsonProperty("http_method")
    private String httpMethod;
    @JsonProperty("profiling_id")
    private String profilingId;
    @JsonProperty("response_code")
    private String responseCode;
    @JsonProperty("uri")
    private String uri;
    @JsonProperty("is_error")
    private String isError;
    @JsonProperty("from_error")
    private String fromError;
    @JsonProperty("to_error")
    private String toError;
    @JsonProperty("is_time_out")
    private String isTimeOut;
    @JsonProperty("ext")
    private String ext;
    /**
     * Filled the same way as applicationsList: setExternalServicesList stores the converted form
     * of its list.
     */
    @JsonProperty("external_services_list")
    Object externalServicesList;
    @JsonProperty("external_service_name")
    private String externalServiceName;
    @JsonProperty("status_code")
    private String statusCode;
    @JsonProperty("ntlm_domain")
    private String ntlmDomain;
    @JsonProperty("auth_type")
    private String authType;
    @JsonProperty("data_sources_list")
    private Object dataSourcesList;
    @JsonProperty("query_type")
    private String queryType;
    @JsonProperty("query_name")
    private String queryName;
    @JsonProperty("is_cached")
    private String isCached;
    @JsonProperty("data_source_name")
    private String dataSourceName;
    /**
     * Stored exactly as received with no parsing or range check, unlike gcDuration, which is split
     * into gcMinTime and gcMaxTime.
     */
    @JsonProperty("min_time")
    private String minTime;
    @JsonProperty("max_time")
    private String maxTime;
    @JsonProperty("time_interval")
    private String timeInterval;
    @JsonProperty("sort_field")
    private String sortField;
    @JsonProperty("sort_order")
    private String sortOrder;
    @JsonProperty("sort_metric")
    private String sortMetric;
    /**
     * Besides direct binding, setType("request") sets this to "true" and then back to null when db
     * is already "true"; no other method in this class changes it.
     */
    @JsonProperty("url_list")
    private String urlList;
    @JsonProperty("url_count")
    private String urlCount;
    @JsonProperty("graphql_operation_name")
    private String graphqlOperationName;
    @JsonProperty("graphql_service_name")
    private String graphqlServiceName;
    @JsonProperty("graphql_operation_type")
    private String graphqlOperationType;
    @JsonProperty("graphql_operation_id")
    private String graphqlOperationId;
    @JsonProperty("graphql_client")
    private String graphqlClient;

    private String url;
    private String graphql;
    /**
     * Reachable through two accessor pairs, getWebservice/setWebservice and
     * getWebService/setWebService, so a "webservice" key and a "webService" key both write this
     * one field and the later one wins.
     */
    private String webservice;
    private String domain;
    private String workstation;
    /**
     * Read by setType: when this is exactly "true" at the time setType("request") runs, urlList is
     * cleared.
     */
    private String db;
    private String sql;

    private String rest;
    private String soap;
    private String rpc;
    private String file;
    private String server;
    private String attachment;
    private String action;
    private String directory;
    private String method;
    private String multipart;
    private String source;
    private String component;


    private String cloud;

    /**
     * Holds the converted form stored by setCloudServicesList, the same conversion the other list
     * fields use.
     */
    @JsonProperty("cloud_services_list")
    private Object cloudServicesList;

    /**
     * After setIncludeTagattribute this is only ever "true" or null, whatever text was supplied.
     */
    @JsonProperty("include_tagattribute")
    private String includeTagattribute;
    @JsonProperty("cloud_service_name")
    private String cloudServiceName;
    private String object;
    private String bucket;
    private String container;
    private String queue;
    private String topic;
    private String subscription;
    
    private String mongodb;

    @JsonProperty("operation_type")
    private String operationType;
    private String errortype;

    @JsonProperty("index_type")
    private String indexType;
    /**
     * thread, request, connector and nonrequest are the flags setType writes, each set to the
     * string "true" and never cleared by it.
     */
    private String thread;

    private String request;
    
    private String connector;
    private String nonrequest;
    
    private String gc;
    
    /**
     * Holds only the translated collector name produced by setGcType; any other input leaves it
     * unchanged.
     */
    @JsonProperty("gc_type")
    private String gcType;

    /**
     * Keeps the raw range text as given; setGcDuration also derives gcMinTime and gcMaxTime from
     * it.
     */
    @JsonProperty("gc_duration")
    private String gcDuration;
    
    /**
     * These two bounds have no accessors or JSON mapping in this class and are written only by
     * setGcDuration, which leaves them unchanged when the text holds no usable "-" separator.
     */
    private String gcMinTime;
    private String gcMaxTime;
    
    @JsonProperty("object_type")
    private String objectType;
    
    @JsonProperty("query_filter")
    private String queryFilter;
    
    @JsonProperty("ai_service")
    private String aiService;
    
    @JsonProperty("ai_service_path")
    private String aiServicePath;

    @JsonProperty("ai_filter_field")
    private String aiFilterField;

    /**
     * Holds the converted form stored by setAiServicesList.
     */
    @JsonProperty("ai_services_list")
    private Object aiServicesList;

    private String status;

    @JsonProperty("ai_embedding_provider")
    private String aiEmbeddingProvider;

    public String getIndexType() {
        return indexType;
    }

    public void setIndexType(String indexType) {
        this.indexType = indexType;
    }

    public String getThread() {
        return this.thread;
    }

    public void setThread(String thread) {
        this.thread = thread;
    }

    public String getRequest() {
        return this.request;
    }

    public void setRequest(String request) {
        this.request = request;
    }

    public String getConnector() { return this.connector; }

    public void setConnector(String connector) { this.connector = connector; }

    public String getNonrequest() { return this.nonrequest; }

    public void setNonrequest(String nonrequest) { this.nonrequest = nonrequest; }

    /**
     * Sets one flag from the type word and never clears flags set earlier, so calling it twice
     * with different words leaves both flags "true". Matching is case sensitive: "Request" is not
     * the "request" case and goes to the default, which sets request but not urlList. A null type
     * throws NullPointerException, because a switch on a null String does.
     */
    public void setType(String type) {
        switch (type) {
            case "request":
                setRequest("true");
                setUrlList("true");
                // Works only if db was set before this call. For example, setDb("true") then
                // setType("request") gives request "true" and urlList null. With the calls in the
                // other order, urlList stays "true".
                if("true".equals(getDb()))
                {
                    setUrlList(null);
                }

                break;

            case "non-request":
                setNonrequest("true");
                break;

            case "connector":
                setConnector("true");
                break;

            case "thread":
                setThread("true");
                break;

            // Any word not listed above, including an empty string, is treated as a request, but
            // without the urlList flag that the "request" case adds.
            default:
                setRequest("true");
                break;
        }
    }

    public String getGc() {
        return this.gc;
    }

    public void setGc(String gc) {
        this.gc = gc;
    }

    public String getGcType() {
        return this.gcType;
    }

    /**
     * Only MINOR and MAJOR, in any case, are stored; they are translated to the collector names
     * before storage. Example: "minor" becomes "PS Scavenge". Any other value leaves gcType as it
     * was, null if never set. A null argument also leaves gcType as it was.
     */
    public void setGcType(String gcType) {
        if (gcType == null) {
            return;
        }
        // Upper-casing makes "minor", "Minor" and "MINOR" all match the cases below; the switch
        // has no default, so any other text falls through and leaves the field untouched.
        gcType = gcType.toUpperCase();
        switch (gcType) {
            case "MINOR":
                this.gcType = "PS Scavenge";
                break;

            case "MAJOR":
                this.gcType = "PS MarkSweep";
                break;
        }
    }

    public String getGcDuration() {
        return this.gcDuration;
    }

    /**
     * A range in the form "min-max" fills gcMinTime and gcMaxTime, and "*" as the upper end means
     * no upper bound. Examples: "100-500" gives min "100" and max "500". "100-*" gives min "100"
     * and max null. A null argument clears the field and leaves both bounds as they were.
     */
    public void setGcDuration(String gcDuration) {
        this.gcDuration = gcDuration;
        if (this.gcDuration == null) {
            return;
        }
        // split drops trailing empty strings, so "100-" gives one element and leaves both bounds
        // unchanged, though gcDuration itself has already been overwritten. "-500" gives min ""
        // and max "500". "100-500-900" uses only "100" and "500".
        String[] arrOfStr = this.gcDuration.split("-");
        if(arrOfStr.length > 1) {
            this.gcMinTime = arrOfStr[0];
            this.gcMaxTime = arrOfStr[1].equalsIgnoreCase("*") ? null : arrOfStr[1];
        }
    }

    public String getIncludeTagattribute() {
        return this.includeTagattribute;
    }

    /**
     * Any non-null value, including "false" or an empty string, is stored as "true"; only null
     * clears the field.
     */
    public void setIncludeTagattribute(String includeTagattribute) {
        if(includeTagattribute != null)
        this.includeTagattribute = "true";
        else
            this.includeTagattribute = null;
    }

    public String getCloud() {
        return this.cloud;
    }

    public void setCloud(String cloud) {
        this.cloud = cloud;
    }

    public Object getCloudServicesList() {
        return cloudServicesList;
    }
    /**
     * The parameter is a List<String> while the getter returns Object, because the field holds the
     * converted value rather than this list.
     */
    public void setCloudServicesList(List<String> cloudServicesList) {
        this.cloudServicesList = CommonUtil.convertToNamedList(cloudServicesList);
    }
    public String getCloudServiceName() {
        return cloudServiceName;
    }
    public void setCloudServiceName(String cloudServiceName) {
        this.cloudServiceName = cloudServiceName;
    }

    public String getOperationType() {
        return this.operationType;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    public String getObject() {
        return this.object;
    }

    public void setObject(String object) {
        this.object = object;
    }

    public String getBucket() {
        return this.bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getContainer() {
        return this.container;
    }

    public void setContainer(String container) {
        this.container = container;
    }

    public String getQueue() {
        return this.queue;
    }

    public void setQueue(String queue) {
        this.queue = queue;
    }

    public String getTopic() {
        return this.topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }
    
    public String getSubscription() {
        return this.subscription;
    }

    public void setSubscription(String subscription) {
        this.subscription = subscription;
    }

    public String getClusterId() {
        return clusterId;
    }

    public void setClusterId(String clusterId) {
        this.clusterId = clusterId;
    }

    public String getWebservice() {
        return webservice;
    }

    public void setWebservice(String webservice) {
        this.webservice = webservice;
    }

    public String getUrlList() {
        return urlList;
    }

    public void setUrlList(String urlList) {
        this.urlList = urlList;
    }

    public String getUrlCount() {
        return urlCount;
    }

    public void setUrlCount(String urlCount) {
        this.urlCount = urlCount;
    }

    public String getMongodb() {
        return mongodb;
    }

    public void setMongodb(String mongodb) {
        this.mongodb = mongodb;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public String getRest() {
        return rest;
    }

    public void setRest(String rest) {
        this.rest = rest;
    }

    public String getSoap() {
        return soap;
    }

    public void setSoap(String soap) {
        this.soap = soap;
    }

    public String getRpc() {
        return rpc;
    }

    public void setRpc(String rpc) {
        this.rpc = rpc;
    }

    public String getHttpMethod() {
        return httpMethod;
    }

    public void setHttpMethod(String httpMethod) {
        this.httpMethod = httpMethod;
    }

    public String getProfilingId() {
        return profilingId;
    }

    public void setProfilingId(String profilingId) {
        this.profilingId = profilingId;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getIsError() {
        return isError;
    }

    public void setIsError(String isError) {
        this.isError = isError;
    }

    public String getFromError() {
        return fromError;
    }

    public void setFromError(String fromError) {
        this.fromError = fromError;
    }

    public String getToError() {
        return toError;
    }

    public void setToError(String toError) {
        this.toError = toError;
    }

    public String getIsTimeOut() {
        return isTimeOut;
    }

    public void setIsTimeOut(String isTimeOut) {
        this.isTimeOut = isTimeOut;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getExternalServiceName() {
        return externalServiceName;
    }

    public void setExternalServiceName(String externalServiceName) {
        this.externalServiceName = externalServiceName;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getDirectory() {
        return directory;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getMultipart() {
        return multipart;
    }

    public void setMultipart(String multipart) {
        this.multipart = multipart;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getComponent() {
        return component;
    }

    public void setComponent(String component) {
        this.component = component;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Second accessor pair over the webservice field, giving the same value as getWebservice and
     * setWebservice.
     */
    public String getWebService() {
        return webservice;
    }

    public void setWebService(String webService) {
        this.webservice = webService;
    }

    public String getErrortype() {
        return errortype;
    }

    public void setErrortype(String errortype) {
        this.errortype = errortype;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getNtlmDomain() {
        return ntlmDomain;
    }

    public void setNtlmDomain(String ntlmDomain) {
        this.ntlmDomain = ntlmDomain;
    }

    public String getAuthType() {
        return authType;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public String getWorkstation() {
        return workstation;
    }

    public void setWorkstation(String workstation) {
        this.workstation = workstation;
    }

    public String getDb() {
        return db;
    }

    public void setDb(String db) {
        this.db = db;
    }

    public String getSql() {
        return sql;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }

    public String getQueryType() {
        return queryType;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }

    public String getQueryName() {
        return queryName;
    }

    public void setQueryName(String queryName) {
        this.queryName = queryName;
    }

    public String getIsCached() {
        return isCached;
    }

    public void setIsCached(String isCached) {
        this.isCached = isCached;
    }

    public String getDataSourceName() {
        return dataSourceName;
    }

    public void setDataSourceName(String dataSourceName) {
        this.dataSourceName = dataSourceName;
    }

    public String getMinTime() {
        return minTime;
    }

    public void setMinTime(String minTime) {
        this.minTime = minTime;
    }

    public String getMaxTime() {
        return maxTime;
    }

    public void setMaxTime(String maxTime) {
        this.maxTime = maxTime;
    }

    public String getTimeInterval() {
        return timeInterval;
    }

    public void setTimeInterval(String timeInterval) {
        this.timeInterval = timeInterval;
    }

    public String getSortField() {
        return sortField;
    }

    public void setSortField(String sortField) {
        this.sortField = sortField;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getSortMetric() {
        return sortMetric;
    }

    public void setSortMetric(String sortMetric) {
        this.sortMetric = sortMetric;
    }

    public Object getApplicationsList() {
        return applicationsList;
    }

    /**
     * Stores the converted form; getApplicationsList returns that result, not the list passed
     * here.
     */
    public void setApplicationsList(List<String> applicationsList) {
        this.applicationsList = CommonUtil.convertToNamedList(applicationsList);
    }

    public Object getExternalServicesList() {
        return externalServicesList;
    }

    /**
     * Same conversion as setApplicationsList, applied to the external services list.
     */
    public void setExternalServicesList(List<String> externalServicesList) {
        this.externalServicesList = CommonUtil.convertToNamedList(externalServicesList);
    }

    public Object getDataSourcesList() {
        return dataSourcesList;
    }

    /**
     * Same conversion as setApplicationsList, applied to the data sources list.
     */
    public void setDataSourcesList(List<String> dataSourcesList) {
        this.dataSourcesList = CommonUtil.convertToNamedList(dataSourcesList);
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public String getQueryFilter() {
        return queryFilter;
    }

    public void setQueryFilter(String queryFilter) {
        this.queryFilter = queryFilter;
    }

    public String getGraphqlOperationName() {
        return graphqlOperationName;
    }

    public void setGraphqlOperationName(String graphqlOperationName) {
        this.graphqlOperationName = graphqlOperationName;
    }

    public String getGraphqlServiceName() {
        return graphqlServiceName;
    }

    public void setGraphqlServiceName(String graphqlServiceName) {
        this.graphqlServiceName = graphqlServiceName;
    }

    public String getGraphqlOperationType() {
        return graphqlOperationType;
    }

    public void setGraphqlOperationType(String graphqlOperationType) {
        this.graphqlOperationType = graphqlOperationType;
    }

    public String getGraphqlOperationId() {
        return graphqlOperationId;
    }

    public void setGraphqlOperationId(String graphqlOperationId) {
        this.graphqlOperationId = graphqlOperationId;
    }

    public String getGraphqlClient() {
        return graphqlClient;
    }

    public void setGraphqlClient(String graphqlClient) {
        this.graphqlClient = graphqlClient;
    }

    public String getGraphql() {
        return graphql;
    }

    public void setGraphql(String graphql) {
        this.graphql = graphql;
    }

    public String getAiService() {
        return aiService;
    }

    public void setAiService(String aiService) {
        this.aiService = aiService;
    }

    public String getAiServicePath() {
        return aiServicePath;
    }

    public void setAiServicePath(String aiServicePath) {
        this.aiServicePath = aiServicePath;
    }

    public String getAiFilterField() {
        return aiFilterField;
    }

    public void setAiFilterField(String aiFilterField) {
        this.aiFilterField = aiFilterField;
    }

    public Object getAiServicesList() {
        return aiServicesList;
    }

    /**
     * Same conversion as setApplicationsList, applied to the AI services list.
     */
    public void setAiServicesList(List<String> aiServicesList) {
        this.aiServicesList = CommonUtil.convertToNamedList(aiServicesList);
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAiEmbeddingProvider() {
        return aiEmbeddingProvider;
    }

    public void setAiEmbeddingProvider(String aiEmbeddingProvider) {
        this.aiEmbeddingProvider = aiEmbeddingProvider;
    }
}
