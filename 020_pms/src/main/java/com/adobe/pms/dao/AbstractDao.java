/*
 * Gives the data-access classes one shared base for the Elasticsearch store and for the monitored
 * nodes. Searches run stored templates whose parameters line up by position with a scope list of
 * cluster, group and instance id plus extra names, over a day-by-day index list worked out from
 * the time range. Writes, updates and deletes by query go through performSynchRequest, and
 * toResponse turns the result into a JAX-RS response. Two static maps shared by all subclasses
 * cache clusters (read once, then kept) and heartbeats (reread each time, with the cached copy as
 * fallback). Node calls take host, port, protocol and uuid from a heartbeat and send a GET to
 * /pms, and the removal helpers repeat that call for each instance of a cluster or group.
 */
package com.adobe.pms.dao;

import com.adobe.pms.bean.Bucket;
import com.adobe.pms.bean.Cluster;
import com.adobe.pms.bean.Group;
import com.adobe.pms.bean.InstanceHealth;
import com.adobe.pms.bean.InstanceHeartbeat;
import com.adobe.pms.bean.StaticListItem;
import com.adobe.pms.es.client.ElasticSearchClient;
import com.adobe.pms.es.client.JSONConverter;
import com.adobe.pms.es.client.QueryBuilder;
import com.adobe.pms.service.exception.PMTGenericException;
import com.adobe.pms.utils.CommonUtil;
import com.fasterxml.jackson.databind.JsonNode;

import jakarta.ws.rs.core.Response;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CompletableFuture;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Datastore access shared by the DAOs: search-template queries, document reads and writes,
 * delete/update by query, snapshot calls, and the calls to the monitored nodes.
 */
public abstract class AbstractDao {

    protected static final Logger LOG = LogManager.getLogger(AbstractDao.class);

    /** Clusters and instance heartbeats as last read, by id. */
    protected static final Map<String, Cluster> clusterIdVsCluster = new ConcurrentHashMap<>();
    /**
     * Holds the last heartbeat read for each instance, so getHeartbeat can still return one when
     * the store read gives nothing.
     */
    protected static final Map<String, InstanceHeartbeat> instanceIdToInstance = new ConcurrentHashMap<>();

    /**
     * One client serves all node calls; the connect timeout is 5 seconds, and each request adds
     * its own 10-second limit in pingActiveCFNode.
     */
    private static final HttpClient NODE_CLIENT = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(5)).build();
    /**
     * Widest span, in days between the first and last date, for which getRequestIndex still lists
     * single indices. This allows up to 63 names; a wider span falls back to the wildcard pattern.
     */
    private static final int MAX_DAYS_LISTED = 62;

    protected ElasticSearchClient client() {
        return ElasticSearchClient.INSTANCE;
    }

    // ---- queries ----

    /** Runs a stored search template over the index list; the raw response, or null. */
    public String _makeQuery(String index, String query, String filterPath) {
        // ignore_unavailable and allow_no_indices keep the search from failing when some of the
        // listed daily indices do not exist, such as days with no data. filter_path trims the
        // response, for example to "aggregations".
        String params = "?ignore_unavailable=true&allow_no_indices=true" + (filterPath == null ? "" : "&filter_path=" + filterPath);
        // The path is index/_search/template, so the query must be a template call (id plus
        // params) as built by _getQuery, not a plain query body.
        return client()._callMethod(Arrays.asList(index, "_search", "template"), params, query, "POST");
    }

    public JsonNode makeQuery(String index, String query, String filterPath) {
        return JSONConverter.INSTANCE.toJson(_makeQuery(index, query, filterPath));
    }

    public static String _getQuery(String templateId, List<String> names, List<?> values) {
        return QueryBuilder._getQuery(templateId, names, values);
    }

    /**
     * The daily indices of the kind that hold data between the two epoch-millisecond times, e.g.
     * "request-2024-03-05,request-2024-03-06"; the pattern itself when the times are not plain
     * numbers or span too many days.
     */
    public String getRequestIndex(String pattern, String minTime, String maxTime) {
        try {
            // Both times are read as epoch milliseconds and turned into calendar dates in the
            // JVM's default zone, so a day's index is picked by local date. A non-numeric or null
            // time ends up in the catch below.
            LocalDate from = Instant.ofEpochMilli(Long.parseLong(minTime)).atZone(ZoneOffset.systemDefault()).toLocalDate();
            LocalDate to = Instant.ofEpochMilli(Long.parseLong(maxTime)).atZone(ZoneOffset.systemDefault()).toLocalDate();
            // A range that runs backwards, or is more than MAX_DAYS_LISTED days wide, gets the
            // wildcard pattern rather than a long list.
            if (to.isBefore(from) || from.plusDays(MAX_DAYS_LISTED).isBefore(to)) {
                return pattern;
            }
            // "request-*" becomes the prefix "request-". Each date's ISO text (year-month-day) is
            // then appended to it, so a range over three calendar days gives three comma-separated
            // names.
            String prefix = pattern.endsWith("*") ? pattern.substring(0, pattern.length() - 1) : pattern;
            Set<String> indices = new LinkedHashSet<>();
            for (LocalDate day = from; !day.isAfter(to); day = day.plusDays(1)) {
                indices.add(prefix + day);
            }
            return String.join(",", indices);
        } catch (NumberFormatException | NullPointerException e) {
            return pattern;
        }
    }

    /** An interval such as "30s", "5m", "1h" or "1d" in seconds, as text. */
    public String getSecondsFromTimeInterval(String timeInterval) throws PMTGenericException {
        // Only one or more digits followed by one unit letter are accepted, such as "30s" or "2w".
        // Spaces, decimals or upper-case units throw with the bad value added to the message.
        if (timeInterval == null || !timeInterval.matches("\\d+[smhdw]")) {
            throw new PMTGenericException(Messages.getString("AbstractDao.invalid_time_interval") + timeInterval);
        }
        long amount = Long.parseLong(timeInterval.substring(0, timeInterval.length() - 1));
        long unit;
        switch (timeInterval.charAt(timeInterval.length() - 1)) {
        case 's': unit = 1; break;
        case 'm': unit = 60; break;
        case 'h': unit = 3600; break;
        case 'd': unit = 86400; break;
        // Only 'w' reaches the default, because the regex above allows no other letter. For
        // example, "2w" gives 2 * 604800 = "1209600" and "5m" gives "300".
        default: unit = 604800;
        }
        return Long.toString(amount * unit);
    }

    // ---- documents ----

    /**
     * GET on the index: a document by id, or, when the second part starts with "_", that endpoint
     * (e.g. "_search?size=10000"). The raw response, or null.
     */
    public String _getRequest(String index, String idOrEndpoint) {
        // An argument that starts with "_" is taken as an endpoint, not as a document id.
        // "_search?size=10000" is split at the first '?' into the path "_search" and the
        // parameters "?size=10000".
        if (idOrEndpoint.startsWith("_")) {
            String[] pathAndParams = idOrEndpoint.split("\\?", 2);
            return client()._callMethod(Arrays.asList(index, pathAndParams[0]),
                    (pathAndParams.length > 1 ? "?" + pathAndParams[1] : ""), null, "GET");
        }
        return client().get(index, idOrEndpoint);
    }

    /** A search over the whole index (up to 10000 documents). */
    public String _getRequest(String index) {
        // Reads the whole index through getAll with no filter path or body, so the result is the
        // raw search response, not a list of sources.
        return client().getAll(index, null, null, null, "GET");
    }

    public String _getRequest(String index, String id, List<String> paramNames, List<String> paramValues) {
        StringBuilder params = new StringBuilder();
        // Builds "?a=1&b=2" from the two lists by position. paramValues must have at least as many
        // entries as paramNames, and the values are appended as given.
        for (int i = 0; i < paramNames.size(); i++) {
            params.append(i == 0 ? "?" : "&").append(paramNames.get(i)).append('=').append(paramValues.get(i));
        }
        return client()._callMethod(Arrays.asList(index, "_doc", id), params.toString(), null, "GET");
    }

    public JsonNode getRequest(String index, String id) {
        return JSONConverter.INSTANCE.toJson(_getRequest(index, id));
    }

    public Response update(String index, String id, String body) {
        // refresh=true makes the change visible to the next search at once. retry_on_conflict=3
        // lets the store retry a version clash up to three times before it fails.
        return toResponse(client().performSynchRequest(Arrays.asList(index, "_update", id), "?refresh=true&retry_on_conflict=3", body, "POST"));
    }

    public Response updateByQuery(String index, String body) {
        // conflicts=proceed counts version conflicts in the result and does not abort the whole
        // update; refresh=true exposes the changes to the next read.
        return toResponse(client().performSynchRequest(Arrays.asList(index, "_update_by_query"), "?conflicts=proceed&refresh=true", body, "POST"));
    }

    public Response deleteByQuery(String index, String query) {
        return toResponse(client().performSynchRequest(Arrays.asList(index, "_delete_by_query"),
                "?conflicts=proceed&refresh=true&ignore_unavailable=true&allow_no_indices=true", query, "POST"));
    }

    /** Deletes by query and waits; the number of deleted documents. */
    public int deleteByQuerySynch(String index, String query) {
        // Goes through _callMethod, not performSynchRequest, so the raw response body can be read
        // for the "deleted" count.
        String response = client()._callMethod(Arrays.asList(index, "_delete_by_query"),
                "?conflicts=proceed&refresh=true&ignore_unavailable=true&allow_no_indices=true", query, "POST");
        JsonNode deleted = JSONConverter.INSTANCE.getJsonNode(response, Arrays.asList("deleted"));
        // A missing "deleted" field, for example when the call returned nothing, counts as 0
        // deleted.
        return deleted == null ? 0 : deleted.asInt();
    }

    public Boolean deleteDocument(String index, String id) throws PMTGenericException {
        return client().deleteDocument(index, id);
    }

    public Boolean deleteIndex(String indexName) throws PMTGenericException {
        // A null or empty name, or any name with '*', is refused, so this method can only delete
        // one index named in full, never a pattern.
        if (indexName == null || indexName.isEmpty() || indexName.contains("*")) {
            throw new PMTGenericException(Messages.getString("AbstractDao.invalid_index") + indexName);
        }
        return client().deleteIndex(indexName);
    }

    // ---- generic calls (snapshots, settings, cat) ----

    public Response call(String index, String endpoint, String body, String method) {
        return call(Arrays.asList(index, endpoint), body, method);
    }

    /**
     * Null or empty path parts are dropped. A '?' inside any part moves its query text into the
     * parameters: ["_cat/indices?format=json"] becomes the path "_cat/indices" with
     * "?format=json". If several parts have one, the last one wins.
     */
    public Response call(List<String> path, String body, String method) {
        List<String> parts = new ArrayList<>();
        String params = "";
        for (String part : path) {
            if (part == null || part.isEmpty()) {
                continue;
            }
            int q = part.indexOf('?');
            if (q >= 0) {
                params = part.substring(q);
                part = part.substring(0, q);
            }
            parts.add(part);
        }
        return toResponse(client().performSynchRequest(parts, params, body, method));
    }

    public String _call(List<String> path, String params, String method) {
        return client()._callMethod(path, params, null, method);
    }

    /** Sends the request in the background; the result is only logged. */
    public void callAsynch(List<String> path, String body, String indices) {
        // Runs on the common fork-join pool and returns at once. The caller gets no result; only
        // the log line reports the status.
        CompletableFuture.runAsync(() -> {
            // The verb depends only on the body: none or empty means POST, and any body means PUT.
            Response response = call(path, body, body == null || body.isEmpty() ? "POST" : "PUT");
            LOG.info("request " + path + (indices == null ? "" : " for " + indices) + " ended with " + response.getStatus());
        });
    }

    public JsonNode snapshotapi() {
        return JSONConverter.INSTANCE.toJson(client()._callMethod(Arrays.asList("_snapshot"), null, null, "GET"));
    }

    public JsonNode aliaseapi() {
        return JSONConverter.INSTANCE.toJson(client()._callMethod(Arrays.asList("_alias"), null, null, "GET"));
    }

    public Boolean deleteRepository(String repoName) {
        // Only status 200 counts as deleted; any other status, including the 503 toResponse makes
        // for a missing response, gives false.
        return call(Arrays.asList("_snapshot", repoName), null, "DELETE").getStatus() == 200;
    }

    private Response toResponse(org.elasticsearch.client.Response response) {
        // No response from the client becomes 503, so callers can always read a status.
        if (response == null) {
            return Response.status(Response.Status.SERVICE_UNAVAILABLE).build();
        }
        String body = null;
        try {
            // The body is read as text once here. If reading fails, the error is logged and the
            // response keeps the store's status with no body.
            body = response.getEntity() == null ? null : org.apache.http.util.EntityUtils.toString(response.getEntity());
        } catch (java.io.IOException e) {
            LOG.error(e);
        }
        return Response.status(response.getStatusLine().getStatusCode()).entity(body).build();
    }

    // ---- clusters, groups, instances ----

    public Cluster getCluster(String clusterId) {
        // The cache is checked first. After the first successful read, later changes to the stored
        // cluster are not seen through this method.
        Cluster cluster = clusterIdVsCluster.get(clusterId);
        if (cluster == null && clusterId != null) {
            // Reads the cluster_config_data document by id and maps its _source. Only a non-null
            // result is cached, so a missing cluster is looked up again on the next call.
            cluster = JSONConverter.INSTANCE.getOneNode(
                    JSONConverter.INSTANCE.getJsonNode(client().get("cluster_config_data", clusterId), Arrays.asList("_source")),
                    Cluster.class);
            if (cluster != null) {
                clusterIdVsCluster.put(clusterId, cluster);
            }
        }
        return cluster;
    }

    protected InstanceHeartbeat getHeartbeat(String instanceId) {
        // Unlike getCluster, this always reads the stored heartbeat first and only uses the cache
        // when that read maps to nothing.
        InstanceHeartbeat heartbeat = JSONConverter.INSTANCE.getOneNode(
                JSONConverter.INSTANCE.getJsonNode(client().get("instance-heartbeat", instanceId), Arrays.asList("_source")),
                InstanceHeartbeat.class);
        if (heartbeat != null) {
            instanceIdToInstance.put(instanceId, heartbeat);
        } else {
            heartbeat = instanceIdToInstance.get(instanceId);
        }
        return heartbeat;
    }

    public String getInstanceUuid(String instanceId) {
        InstanceHeartbeat heartbeat = getHeartbeat(instanceId);
        return heartbeat == null ? null : heartbeat.getUuid();
    }

    /** The user baseline of the cluster, else of the group; null when none is set. */
    public Long getBaseLine(String clusterId, String groupId, String instanceId) {
        // A cluster id takes precedence: when it is given, the group is never read, even if the
        // cluster has no baseline.
        if (clusterId != null) {
            Cluster cluster = getCluster(clusterId);
            return cluster == null ? null : cluster.getArtBaseline();
        }
        if (groupId != null) {
            Group group = JSONConverter.INSTANCE.getOneNode(
                    JSONConverter.INSTANCE.getJsonNode(client().get("group_config_data", groupId), Arrays.asList("_source")),
                    Group.class);
            return group == null ? null : group.getArtBaseline();
        }
        return null;
    }

    public Long getDBBaseLine(String clusterId, String groupId, String instanceId, String dataSourceName) {
        // The document id is the data source name, "_", then the first scope id given (cluster,
        // else group, else instance). For example, "orders" with cluster "c1" reads "orders_c1".
        String globalFilter = clusterId != null ? clusterId : groupId != null ? groupId : instanceId;
        JsonNode baseline = JSONConverter.INSTANCE.getJsonNode(_getRequest("databases", dataSourceName + "_" + globalFilter),
                Arrays.asList("_source", "art_baseline"));
        return baseline == null ? null : baseline.asLong();
    }

    /** The named items of a static-list index that belong to the given cluster, group or instance. */
    public List<Map<String, String>> getList(String clusterId, String groupId, String instanceId, String index,
            String filterPath) {
        // Reads the whole index, with the optional filter path, and maps each hit's _source. The
        // filtering below is then done in memory.
        List<StaticListItem> items = JSONConverter.INSTANCE.getAllNodes(
                JSONConverter.INSTANCE.getJsonNode(client().getAll(index, null, filterPath, null, "GET"), Arrays.asList("hits", "hits")),
                "_source", StaticListItem.class);
        List<StaticListItem> selected = new ArrayList<>();
        for (StaticListItem item : items) {
            // A null scope id matches any value, so passing only a cluster id keeps every item of
            // that cluster, whatever its group or instance.
            if ((clusterId == null || clusterId.equals(item.getCluster_id()))
                    && (groupId == null || groupId.equals(item.getGroup_id()))
                    && (instanceId == null || instanceId.equals(item.getInstance_id()))) {
                selected.add(item);
            }
        }
        return convertToNamedList(selected);
    }

    public List<Map<String, String>> convertToNamedList(List<StaticListItem> items) {
        List<String> names = new ArrayList<>();
        for (StaticListItem item : items) {
            // Each item's name is its app name, else its data source name, else its site name.
            // Items with none of these are skipped, and repeats are dropped while first-seen order
            // is kept.
            String name = item.getApp_name() != null ? item.getApp_name()
                    : item.getData_source_name() != null ? item.getData_source_name() : item.getSite_name();
            if (name != null && !names.contains(name)) {
                names.add(name);
            }
        }
        return CommonUtil.convertToNamedList(names);
    }

    public List<Map<String, String>> extractListFromBuckets(List<Bucket> buckets) {
        return CommonUtil.extractListFromBuckets(buckets);
    }

    /**
     * 100 at or below the lower limit, one score step less for each interval above it, and the
     * score passed in (the no-data value) when the metric is negative.
     */
    public double getScoreFromMetric(double value, double score, double lowerLimit, double interval,
            double scoreInterval) {
        // A negative value means no data and returns the caller's score unchanged.
        if (value < 0) {
            return score;
        }
        if (value <= lowerLimit) {
            return 100;
        }
        // At most five steps are scored. With lowerLimit 10, interval 5 and scoreInterval 20, the
        // value 25 falls in step 3 (25 <= 10 + 15) and scores 100 - 60 = 40. Anything above 35
        // scores 0.
        for (int step = 1; step <= 5; step++) {
            if (value <= lowerLimit + step * interval) {
                return Math.round(100 - step * scoreInterval);
            }
        }
        return 0;
    }

    public int getScoreFromMetric(double value, int score, double lowerLimit, double interval, double scoreInterval) {
        // Delegates to the double version; the result is already rounded there, so the cast only
        // drops ".0".
        return (int) getScoreFromMetric(value, (double) score, lowerLimit, interval, scoreInterval);
    }

    /** Mean health of the nodes that report one; 0 when none does. */
    public Double getCumulativeHealth(Map<String, InstanceHealth> nodesHealth) {
        double sum = 0;
        int count = 0;
        if (nodesHealth != null) {
            for (InstanceHealth health : nodesHealth.values()) {
                // Nodes with no health entry or a null health are left out of both the sum and the
                // count, so they do not pull the mean down.
                if (health != null && health.getHealth() != null) {
                    sum += health.getHealth();
                    count++;
                }
            }
        }
        // The mean is rounded to two decimals. For example, 90 and 85.555 give 175.555 / 2 =
        // 87.7775, then 8778 after Math.round, then 87.78.
        return count == 0 ? 0.0 : Math.round(sum / count * 100) / 100.0;
    }

    // ---- dashboards shared by cluster and group scope ----

    private List<String> scopeNames(String... extra) {
        // Template parameter names are paired with values by position. Every caller must list
        // cluster, group and instance id first, then the extra values in the same order as these
        // names.
        List<String> names = new ArrayList<>(Arrays.asList("cluster_id", "group_id", "instance_id"));
        names.addAll(Arrays.asList(extra));
        return names;
    }

    public JsonNode getSites(String clusterId, String groupId, String instanceId, String isCluster) {
        String query = QueryBuilder._getQuery("topology-sites-info", scopeNames("is_cluster"),
                Arrays.asList(clusterId, groupId, instanceId, isCluster));
        return makeQuery("connector-*", query, "aggregations");
    }

    public JsonNode getHomePageTimeSeries(String clusterId, String groupId, String instanceId, String minTime,
            String maxTime, String timeInterval) {
        String query = QueryBuilder._getQuery("home-page-time-series",
                scopeNames("min_time", "max_time", "time_interval"),
                Arrays.asList(clusterId, groupId, instanceId, minTime, maxTime, timeInterval));
        // The index list comes from the same min and max times passed to the template, so only the
        // daily request indices for that range are searched.
        return makeQuery(getRequestIndex("request-*", minTime, maxTime), query, "aggregations");
    }

    /**
     * REST, SOAP and RPC overviews differ only in template id; each gets the same parameters and
     * the same date-bounded request indices.
     */
    private JsonNode getProtocolOverview(String template, String clusterId, String groupId, String instanceId,
            String minTime, String maxTime, String timeInterval, String slowRequestCount) {
        String query = QueryBuilder._getQuery(template,
                scopeNames("min_time", "max_time", "time_interval", "slow_request_count"),
                Arrays.asList(clusterId, groupId, instanceId, minTime, maxTime, timeInterval, slowRequestCount));
        return makeQuery(getRequestIndex("request-*", minTime, maxTime), query, "aggregations");
    }

    public JsonNode getRestOverview(String clusterId, String groupId, String instanceId, String minTime,
            String maxTime, String timeInterval, String slowRequestCount) {
        return getProtocolOverview("rest-overview", clusterId, groupId, instanceId, minTime, maxTime, timeInterval, slowRequestCount);
    }

    public JsonNode getSoapOverview(String clusterId, String groupId, String instanceId, String minTime,
            String maxTime, String timeInterval, String slowRequestCount) {
        return getProtocolOverview("soap-overview", clusterId, groupId, instanceId, minTime, maxTime, timeInterval, slowRequestCount);
    }

    public JsonNode getRPCOverview(String clusterId, String groupId, String instanceId, String minTime,
            String maxTime, String timeInterval, String slowRequestCount) {
        return getProtocolOverview("rpc-overview", clusterId, groupId, instanceId, minTime, maxTime, timeInterval, slowRequestCount);
    }

    public JsonNode getApplicationsOverview(String clusterId, String groupId, String instanceId, String minTime,
            String maxTime, String timeInterval, List<Map<String, String>> applicationsList) {
        String query = QueryBuilder._getQuery("applications-overview",
                scopeNames("min_time", "max_time", "time_interval", "applications_list"),
                Arrays.asList(clusterId, groupId, instanceId, minTime, maxTime, timeInterval, applicationsList));
        return makeQuery(getRequestIndex("request-*", minTime, maxTime), query, "aggregations");
    }

    // ---- baselines of applications and data sources ----

    /** Sets the user baseline and health settings of the application under the filter. */
    public JsonNode updateApplication(String globalFilter, String appName, long baseline, String healthConfig)
            throws PMTGenericException {
        // the applications are stored, and read by ApplicationDao, under "doc"
        String body = "{\"doc\":{\"doc\":{\"art_baseline\":" + baseline
                + (healthConfig == null || healthConfig.isEmpty() ? "" : ",\"health_config\":" + healthConfig) + "}}}";
        // Only status 200 counts as success here, while updateDatasource accepts any 2xx status,
        // such as 201 when an upsert creates the document. healthConfig is inserted as raw JSON,
        // so it must already be a valid JSON value.
        if (update("applications", appName + "_" + globalFilter, body).getStatus() != 200) {
            throw new PMTGenericException(Messages.getString("AbstractDao.update_failed") + appName);
        }
        return JSONConverter.INSTANCE.getNode("message", Messages.getString("AbstractDao.update_successful"));
    }

    /** Applies the partial update (with upsert) to the data source document under the filter. */
    public JsonNode updateDatasource(String globalFilter, String dataSourceName, String updateBody) throws PMTGenericException {
        // status / 100 != 2 rejects anything outside 200–299; the body is sent as given, so it
        // must be a complete _update body.
        if (update("databases", dataSourceName + "_" + globalFilter, updateBody).getStatus() / 100 != 2) {
            throw new PMTGenericException(Messages.getString("AbstractDao.update_failed") + dataSourceName);
        }
        return JSONConverter.INSTANCE.getNode("message", Messages.getString("AbstractDao.update_successful"));
    }

    // ---- removal and the monitored nodes ----

    /** Drops the monitoring and alert settings kept for a cluster, group or instance. */
    public void removeConfigurations(String globalFilter) throws PMTGenericException {
        // Both settings documents use the bare scope id as their document id, the same id for
        // cluster, group or instance.
        deleteDocument("monitor_settings", globalFilter);
        deleteDocument("alert_settings", globalFilter);
    }

    /** Deletes the alerts raised for the cluster, group or instance. */
    public void deleteRelatives(String clusterId, String groupId, String instanceId) {
        // Passes only the three scope ids to the hard-delete query, with the remaining criteria
        // left null.
        deleteByQuery("alerts", QueryBuilder.getHardDeleteQuery(clusterId, groupId, instanceId, null, null, null));
    }

    public void deleteThreadDumpHeapDumpHistory(String clusterId, String groupId, String instanceId) {
        // Covers both the wildcard "thread-*" indices and the single thread_dumps index in one
        // delete-by-query.
        deleteByQuery("thread-*,thread_dumps", QueryBuilder.getHardDeleteQuery(clusterId, groupId, instanceId, null, null, null));
    }

    public void disableNodeMonitoring(String instanceId) {
        // The request goes to the node itself; if the node is unknown or does not answer, nothing
        // is done and nothing is reported.
        pingActiveCFNode(instanceId, "module=ping&event=disable_monitoring");
    }

    public void disableNodeTrackingInHeartBeat(String instanceId) {
        // The stored heartbeat is changed first, then the cached copy, so code that reads the
        // shared map without reloading sees tracking switched off.
        update("instance-heartbeat", instanceId, QueryBuilder.getUpdateRequestBody(Arrays.asList("tracking_enabled"),
                Arrays.asList(false)));
        InstanceHeartbeat heartbeat = instanceIdToInstance.get(instanceId);
        if (heartbeat != null) {
            heartbeat.setTrakingEnabled(false);
        }
    }

    /** Tells every node under the filter (a cluster, a group or one instance) about a removal. */
    public void informNodesAboutRemoval(String globalFilter, String url) {
        List<String> instanceIds = new ArrayList<>();
        Cluster cluster = getCluster(globalFilter);
        // The group is read only when no cluster has this id. If neither exists, or the one found
        // has no instances, the filter is treated as a single instance id.
        Group group = cluster != null ? null : GroupDao.getInstance().getGroup(globalFilter);
        if (cluster != null && cluster.getInstances() != null) {
            cluster.getInstances().forEach(i -> instanceIds.add(i.getInstanceId()));
        } else if (group != null && group.getInstances() != null) {
            group.getInstances().forEach(i -> instanceIds.add(i.getInstanceId()));
        } else {
            instanceIds.add(globalFilter);
        }
        // pingActiveCFNode adds "/pms?" itself, so a leading "/pms?" is cut off (five characters):
        // "/pms?module=x" becomes "module=x".
        String query = url.startsWith("/pms?") ? url.substring(5) : url;
        // Nodes are called one after another, each with up to 5 s to connect and 10 s for the
        // request, so a large cluster of silent nodes can keep the caller waiting.
        for (String instanceId : instanceIds) {
            pingActiveCFNode(instanceId, query);
        }
    }

    /**
     * GET /pms?query on the node's own host and port, as its heartbeat gives them. Nodes that
     * are not known or don't answer are skipped; the answer, or null.
     */
    public String pingActiveCFNode(String instanceId, String query) {
        // Depends on getHeartbeat's fallback, so a node can still be reached through its last
        // cached heartbeat when the store read fails.
        InstanceHeartbeat heartbeat = getHeartbeat(instanceId);
        if (heartbeat == null || heartbeat.getHost() == null) {
            return null;
        }
        // A heartbeat with no protocol uses plain http. The port is put into the URI as the
        // heartbeat holds it, and the query is appended as given.
        String protocol = heartbeat.getProtocol() == null ? "http" : heartbeat.getProtocol();
        try {
            HttpRequest.Builder request = HttpRequest.newBuilder(
                    URI.create(protocol + "://" + heartbeat.getHost() + ":" + heartbeat.getPort() + "/pms?" + query))
                    .timeout(Duration.ofSeconds(10));
            if (heartbeat.getUuid() != null) {
                // The node's uuid from its heartbeat travels as a "uuid" header and is left out
                // when the heartbeat has none.
                request.header("uuid", heartbeat.getUuid());
            }
            return NODE_CLIENT.send(request.build(), HttpResponse.BodyHandlers.ofString()).body();
        } catch (Exception e) {
            LOG.warn("node " + instanceId + " did not answer: " + e.getMessage());
            return null;
        }
    }
}
