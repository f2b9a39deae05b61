/*
 * Serves per-node monitoring data from two sources: metrics stored in the search index, and live
 * calls to the node itself. For aggregate views, query() fills a named template from
 * ClientConstants with scope ids and time bounds, then runs it on the index InstanceDao picks for
 * the time range. For history views, history() builds a paged, newest-first filter query directly.
 * Live actions go through callNode(), which pings the active node with an event and parses its
 * answer. Failed checks raise PMTGenericException with a text from this package's Messages.
 */
package com.adobe.pms.service.server;

import com.adobe.pms.dao.ApplicationDao;
import com.adobe.pms.dao.ClusterDao;
import com.adobe.pms.dao.DaoFactory;
import com.adobe.pms.dao.InstanceDao;
import com.adobe.pms.es.client.ClientConstants;
import com.adobe.pms.es.client.ElasticSearchClient;
import com.adobe.pms.es.client.JSONConverter;
import com.adobe.pms.es.client.QueryBuilder;
import com.adobe.pms.security.RolesAllowed;
import com.adobe.pms.service.exception.PMTGenericException;
import com.adobe.pms.utils.CommonUtil;
import com.fasterxml.jackson.databind.JsonNode;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * REST resource of one monitored node's page: its health, JVM, system, CF and request data
 * from the datastore, and the live actions sent to the node (thread and heap dumps, GC).
 */
@Path("/instance")
public class CFNodeServiceImpl implements CFNodeService {

    /**
     * One DAO shared by every endpoint of this resource, taken from DaoFactory when the resource
     * is created.
     */
    private final InstanceDao instanceDao = (InstanceDao) DaoFactory.getDao("instance");

    /**
     * Turns a failed precondition into PMTGenericException carrying the text for the key.
     */
    private static void require(boolean condition, String key) throws PMTGenericException {
        if (!condition) {
            throw new PMTGenericException(Messages.getString(key));
        }
    }

    private JsonNode query(String template, String index, String clusterId, String groupId, String instanceId,
            String minTime, String maxTime, String timeInterval, String count) {
        // Names and values are paired by position, so the two lists must stay in the same order;
        // absent values, such as a null group id or count, are passed as null.
        String query = QueryBuilder._getQuery(template,
                Arrays.asList("cluster_id", "group_id", "instance_id", "min_time", "max_time", "time_interval", "count"),
                Arrays.asList(clusterId, groupId, instanceId, minTime, maxTime, timeInterval, count));
        // getRequestIndex chooses the index to search from the pattern and the time range, and
        // only the aggregations part of the response is returned.
        return instanceDao.makeQuery(instanceDao.getRequestIndex(index, minTime, maxTime), query, "aggregations");
    }

    /** Sends the event to the node and returns its answer. */
    private JsonNode callNode(String instanceId, String event) throws PMTGenericException {
        // A missing id and a null answer from the node both become errors before parsing, so
        // callers always receive parsed JSON.
        require(instanceId != null, "CFNodeServiceImpl.instance_required");
        // The event travels as a query string; for example, "gc" gives module=node&event=gc.
        String answer = instanceDao.pingActiveCFNode(instanceId, "module=node&event=" + event);
        require(answer != null, "CFNodeServiceImpl.node_unreachable");
        return JSONConverter.INSTANCE.toJson(answer);
    }

    private JsonNode history(String index, String clusterId, String groupId, String instanceId, String minTime,
            String maxTime, Integer page, Integer pageSize) {
        // Same query without a thread-name filter.
        return history(index, clusterId, groupId, instanceId, null, minTime, maxTime, page, pageSize);
    }

    private JsonNode history(String index, String clusterId, String groupId, String instanceId, String threadName,
            String minTime, String maxTime, Integer page, Integer pageSize) {
        // Defaults are page 0 and 10 per page; from is page times size, so page 3 with size 20
        // skips the first 60 hits.
        int size = pageSize == null ? 10 : pageSize;
        int from = page == null ? 0 : page * size;
        // match_all opens the filter array so every later clause can be appended with a leading
        // comma; with no other filters, everything matches.
        StringBuilder filter = new StringBuilder("{\"match_all\":{}}");
        String[][] terms = {{"cluster_id", clusterId}, {"group_id", groupId}, {"instance_id", instanceId},
                {ClientConstants.THREAD_NAME, threadName}};
        for (String[] term : terms) {
            // Only non-null values add a term, so a missing id widens the search instead of
            // matching null.
            if (term[1] != null) {
                filter.append(",{\"term\":{\"").append(term[0]).append("\":").append(JSONConverter.INSTANCE.toJsonString(term[1])).append("}}");
            }
        }
        // The range is added only when both bounds are present; a single bound is ignored.
        if (minTime != null && maxTime != null) {
            filter.append(",{\"range\":{\"time_stamp\":{\"gte\":\"").append(minTime).append("\",\"lte\":\"").append(maxTime).append("\"}}}");
        }
        // Hits are sorted newest first by time_stamp, and track_total_hits makes the total count
        // exact even for large result sets, which paging relies on.
        String query = "{\"from\":" + from + ",\"size\":" + size + ",\"sort\":[{\"time_stamp\":{\"order\":\"desc\"}}],"
                + "\"track_total_hits\":true,\"query\":{\"bool\":{\"filter\":[" + filter + "]}}}";
        // ignore_unavailable and allow_no_indices make a missing index, or a pattern that matches
        // nothing, return an empty result instead of an error.
        return JSONConverter.INSTANCE.toJson(ElasticSearchClient.INSTANCE._callMethod(Arrays.asList(index, "_search"),
                "?ignore_unavailable=true&allow_no_indices=true", query, "POST"));
    }

    @GET
    @Path("/health")
    @Produces(MediaType.APPLICATION_JSON)
    @Override
    public JsonNode calculateHealth(@QueryParam("cluster_id") String clusterId, @QueryParam("group_id") String groupId,
            @QueryParam("instance_id") String instanceId) {
        // An instance id takes precedence and reports that node alone; otherwise health is given
        // per node of the cluster, else of the group. The window is always the last five minutes.
        if (instanceId != null) {
            return JSONConverter.INSTANCE.getMapper().valueToTree(instanceDao.getInstanceHealth(instanceId, "now-5m", "now"));
        }
        Map<String, ?> nodes = clusterId != null
                ? ((ClusterDao) DaoFactory.getDao("cluster")).getNodesListWithHealth(clusterId, "now-5m", "now")
                : ((com.adobe.pms.dao.GroupDao) DaoFactory.getDao("group")).getNodesListWithHealth(groupId, "now-5m", "now");
        return JSONConverter.INSTANCE.getMapper().valueToTree(nodes);
    }

    @GET
    @Path("/caching")
    @Produces(MediaType.APPLICATION_JSON)
    @Override
    public JsonNode getInstanceCachingData(@QueryParam("cluster_id") String clusterId, @QueryParam("group_id") String groupId,
            @QueryParam("instance_id") String instanceId, @QueryParam("min_time") String minTime,
            @QueryParam("max_time") String maxTime) throws PMTGenericException {
        // The caching template needs only min and max time; it gets no interval or count.
        require(minTime != null && maxTime != null, "CFNodeServiceImpl.time_required");
        return query(ClientConstants.INSTANCE_CACHING_DATA, "non-request-*", clusterId, groupId, instanceId, minTime, maxTime, null, null);
    }

    @GET
    @Path("/applications")
    @Produces(MediaType.APPLICATION_JSON)
    @Override
    public List<JsonNode> getInstanceApplicationsOverview(@QueryParam("cluster_id") String clusterId,
            @QueryParam("group_id") String groupId, @QueryParam("instance_id") String instanceId,
            @QueryParam("apps_list") List<String> appsList, @QueryParam("time_interval") String timeInterval)
            throws PMTGenericException {
        require(timeInterval != null, "CFNodeServiceImpl.time_required");
        ApplicationDao applicationDao = (ApplicationDao) DaoFactory.getDao("application");
        applicationDao.getApplicationsList();
        // An explicit apps_list is converted into the same list of named maps that the DAO
        // returns; without one, the scope's own applications are listed.
        List<Map<String, String>> apps = appsList == null || appsList.isEmpty()
                ? applicationDao.getApplicationsList(clusterId, groupId, instanceId) : CommonUtil.convertToNamedList(appsList);
        long now = System.currentTimeMillis();
        // The DAO returns the interval's seconds as a string; Long.parseLong throws
        // NumberFormatException if it is not numeric.
        long seconds = Long.parseLong(instanceDao.getSecondsFromTimeInterval(timeInterval));
        List<JsonNode> response = new ArrayList<>();
        // The app list is at index 0 and its overview at index 1 of the response.
        response.add(JSONConverter.INSTANCE.getMapper().valueToTree(apps));
        response.add(instanceDao.getApplicationsOverview(clusterId, groupId, instanceId, Long.toString(now - seconds * 30000),
                Long.toString(now), timeInterval, apps));
        return response;
    }

    @GET
    @Path("/system-info")
    @Produces(MediaType.APPLICATION_JSON)
    @Override
    public JsonNode getInstanceSystemInfo(@QueryParam("instance_id") String instanceId) throws PMTGenericException {
        // Read live from the node, not from stored data.
        return callNode(instanceId, "system_info");
    }

    @GET
    @Path("/jvm")
    @Produces(MediaType.APPLICATION_JSON)
    @Override
    public List<JsonNode> getInstanceJVMData(@QueryParam("cluster_id") String clusterId, @QueryParam("group_id") String groupId,
            @QueryParam("instance_id") String instanceId, @QueryParam("min_time") String minTime,
            @QueryParam("max_time") String maxTime, @QueryParam("time_interval") String timeInterval) throws PMTGenericException {
        // All three bounds are required because each template is a time series over the interval.
        require(minTime != null && maxTime != null && timeInterval != null, "CFNodeServiceImpl.time_required");
        List<JsonNode> response = new ArrayList<>();
        // The three templates run over the same scope and window, and their results keep this
        // order: JVM time series, thread pools, static memory data.
        for (String template : Arrays.asList(ClientConstants.INSTANCE_JVM_DATA_TIMESERIES, ClientConstants.INSTANCE_JVM_THREADPOOLS,
                ClientConstants.INSTANCE_MEMORY_STATIC_DATA)) {
            response.add(query(template, "non-request-*", clusterId, groupId, instanceId, minTime, maxTime, timeInterval, null));
        }
        return response;
    }

    @GET
    @Path("/cf-metrics")
    @Produces(MediaType.APPLICATION_JSON)
    @Override
    public JsonNode getInstanceCFMetrics(@QueryParam("cluster_id") String clusterId, @QueryParam("group_id") String groupId,
            @QueryParam("instance_id") String instanceId, @QueryParam("min_time") String minTime,
            @QueryParam("max_time") String maxTime, @QueryParam("time_interval") String timeInterval) throws PMTGenericException {
        // Same checks and index as the JVM view, using the CF metrics template.
        require(minTime != null && maxTime != null && timeInterval != null, "CFNodeServiceImpl.time_required");
        return query(ClientConstants.INSTANCE_CF_METRICS_TIMESERIES, "non-request-*", clusterId, groupId, instanceId, minTime,
                maxTime, timeInterval, null);
    }

    @GET
    @Path("/system")
    @Produces(MediaType.APPLICATION_JSON)
    @Override
    public JsonNode getInstanceSystemData(@QueryParam("cluster_id") String clusterId, @QueryParam("group_id") String groupId,
            @QueryParam("instance_id") String instanceId, @QueryParam("min_time") String minTime,
            @QueryParam("max_time") String maxTime, @QueryParam("time_interval") String timeInterval) throws PMTGenericException {
        // Same checks and index as the JVM view, using the system template.
        require(minTime != null && maxTime != null && timeInterval != null, "CFNodeServiceImpl.time_required");
        return query(ClientConstants.INSTANCE_SYSTEM_DATA_TIMESERIES, "non-request-*", clusterId, groupId, instanceId, minTime,
                maxTime, timeInterval, null);
    }

    @GET
    @Path("/requests")
    @Produces(MediaType.APPLICATION_JSON)
    @Override
    public JsonNode getInstanceRequestData(@QueryParam("cluster_id") String clusterId, @QueryParam("group_id") String groupId,
            @QueryParam("instance_id") String instanceId, @QueryParam("min_time") String minTime,
            @QueryParam("max_time") String maxTime, @QueryParam("time_interval") String timeInterval,
            @QueryParam("requests_count") String requestsCount) throws PMTGenericException {
        require(minTime != null && maxTime != null && timeInterval != null, "CFNodeServiceImpl.time_required");
        // Searches request-* instead of non-request-*, and requests_count fills the template's
        // count placeholder.
        return query(ClientConstants.INSTANCE_REQUEST_DATA, "request-*", clusterId, groupId, instanceId, minTime, maxTime,
                timeInterval, requestsCount);
    }

    @POST
    @Path("/thread-dump")
    @Produces(MediaType.APPLICATION_JSON)
    @RolesAllowed("ADMIN")
    @Override
    public JsonNode takeThreadDump(@QueryParam("cluster_id") String clusterId, @QueryParam("instance_id") String instanceId)
            throws PMTGenericException {
        // cluster_id is accepted, but the node is reached by instance id alone.
        return callNode(instanceId, "thread_dump");
    }

    @GET
    @Path("/thread-dump-history")
    @Produces(MediaType.APPLICATION_JSON)
    @Override
    public JsonNode getThreadDumpHistory(@QueryParam("cluster_id") String clusterId, @QueryParam("group_id") String groupId,
            @QueryParam("instance_id") String instanceId, @QueryParam("min_time") String minTime,
            @QueryParam("max_time") String maxTime, @QueryParam("page") Integer page, @QueryParam("page_size") Integer pageSize) {
        // Lists stored thread dumps for the scope, newest first, optionally within the time range.
        return history(ClientConstants.THREAD_DUMP_INDEX, clusterId, groupId, instanceId, minTime, maxTime, page, pageSize);
    }

    @GET
    @Path("/threads-data")
    @Produces(MediaType.APPLICATION_JSON)
    @Override
    public JsonNode getThreadDumpResults(@QueryParam("cluster_id") String clusterId, @QueryParam("group_id") String groupId,
            @QueryParam("page") Integer page, @QueryParam("page_size") Integer pageSize,
            @QueryParam("instance_id") String instanceId, @QueryParam("name") String name) {
        // Searches every thread-* index, filtering on the name parameter as the thread name and
        // with no time range.
        return history("thread-*", clusterId, groupId, instanceId, name, null, null, page, pageSize);
    }

    @GET
    @Path("/thread-dump-export")
    @Produces(MediaType.APPLICATION_JSON)
    @Override
    public Response exportThreadDump(@QueryParam("thread_dump_id") String threadDumpId) throws PMTGenericException {
        // A missing id and a dump that is not found both report dump_required.
        require(threadDumpId != null, "CFNodeServiceImpl.dump_required");
        String dump = ElasticSearchClient.INSTANCE.get(ClientConstants.THREAD_DUMP_INDEX, threadDumpId);
        require(dump != null, "CFNodeServiceImpl.dump_required");
        // Only the stored _source is returned, as an attachment named after the dump id; for
        // example, id abc gives abc.json.
        return Response.ok(JSONConverter.INSTANCE.getJsonNode(dump, Arrays.asList("_source")), MediaType.APPLICATION_JSON)
                .header("Content-Disposition", "attachment;filename=" + threadDumpId + ".json").build();
    }

    @POST
    @Path("/heap-dump")
    @Produces(MediaType.APPLICATION_JSON)
    @RolesAllowed("ADMIN")
    @Override
    public JsonNode takeHeapDump(@QueryParam("cluster_id") String clusterId, @QueryParam("instance_id") String instanceId)
            throws PMTGenericException {
        // Triggered live on the node; cluster_id is not used to reach it.
        return callNode(instanceId, "heap_dump");
    }

    @GET
    @Path("/heap-dump-history")
    @Produces(MediaType.APPLICATION_JSON)
    @Override
    public JsonNode getHeapDumpHistory(@QueryParam("min_time") String startTimeString, @QueryParam("max_time") String endTimeString,
            @QueryParam("cluster_id") String clusterId, @QueryParam("group_id") String groupId,
            @QueryParam("instance_id") String instanceId, @QueryParam("page") Integer page, @QueryParam("page_size") Integer pageSize) {
        // Lists stored heap dumps from the heap_dumps index, with min_time and max_time as the
        // range.
        return history("heap_dumps", clusterId, groupId, instanceId, startTimeString, endTimeString, page, pageSize);
    }

    @POST
    @Path("/gc")
    @Produces(MediaType.APPLICATION_JSON)
    @RolesAllowed("ADMIN")
    @Override
    public JsonNode invokeGC(@QueryParam("instance_id") String instanceId) throws PMTGenericException {
        // Requests a garbage collection on the live node and returns the node's parsed answer.
        return callNode(instanceId, "gc");
    }
}
