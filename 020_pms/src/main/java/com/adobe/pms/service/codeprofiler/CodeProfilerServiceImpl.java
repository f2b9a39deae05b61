/*
 * Runs code-profiling sessions over a set of nodes chosen by a cluster, group or instance id, in
 * that order of precedence. Each session is a document in the history index, keyed by a random
 * UUID and marked "running" until stop upserts "stopped". Start searches that index to refuse a
 * second session on the same scope, and add-url, status and stop search it to find the active
 * session. Start, add-url and stop notify each node through the DAO, while the results, history,
 * export, clear and delete calls read or change stored data through the DAO.
 */
package com.adobe.pms.service.codeprofiler;

import com.adobe.pms.bean.GenericURLBucket;
import com.adobe.pms.bean.Group;
import com.adobe.pms.bean.Instance;
import com.adobe.pms.dao.ClusterDao;
import com.adobe.pms.dao.CodeProfilerDao;
import com.adobe.pms.dao.DaoFactory;
import com.adobe.pms.dao.GroupDao;
import com.adobe.pms.es.client.ElasticSearchClient;
import com.adobe.pms.es.client.JSONConverter;
import com.adobe.pms.security.RolesAllowed;
import com.adobe.pms.service.exception.PMTGenericException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * REST resource of the code profiler: profiling sessions (kept in "profiling_history") are
 * started and stopped on the nodes of a cluster, group or instance, and their results read back.
 */
@Path("/code-profiler")
public class CodeProfilerServiceImpl implements CodeProfilerService {

    /**
     * Index name used by the id lookup, the running-session search, the start write and the stop
     * upsert.
     */
    private static final String HISTORY = "profiling_history";

    @Context
    HttpServletRequest httpServletRequest;

    private final CodeProfilerDao dao = CodeProfilerDao.getInstance();

    private String userName() {
        // The name comes from the "user" attribute of the HTTP session, and getSession() creates a
        // session when the request has none. With no injected request or no such attribute the
        // name is null, and that null is passed to the DAO and stored as the username.
        Object user = httpServletRequest == null ? null : httpServletRequest.getSession().getAttribute("user");
        return user == null ? null : user.toString();
    }

    /** The nodes of the cluster, else of the group, else the instance alone. */
    private List<String> nodes(String clusterId, String groupId, String instanceId) {
        List<String> nodes = new ArrayList<>();
        // Only the first non-null id is used, so with both a cluster and a group id the group is
        // ignored. With all three ids null the list stays empty.
        if (clusterId != null) {
            nodes.addAll(((ClusterDao) DaoFactory.getDao("cluster")).getClusterNodesId(clusterId));
        } else if (groupId != null) {
            Group group = ((GroupDao) DaoFactory.getDao("group")).getGroup(groupId);
            // A missing group, or one without instances, gives an empty list rather than an error,
            // and startProfiling turns that into scope_required.
            if (group != null && group.getInstances() != null) {
                for (Instance i : group.getInstances()) {
                    nodes.add(i.getInstanceId());
                }
            }
        } else if (instanceId != null) {
            nodes.add(instanceId);
        }
        return nodes;
    }

    private JsonNode session(String profilingId) {
        // Fetches the document stored under the id and returns only its _source, the fields
        // written at start plus any later stop update.
        return JSONConverter.INSTANCE.getJsonNode(ElasticSearchClient.INSTANCE.get(HISTORY, profilingId),
                Arrays.asList("_source"));
    }

    /** The running session of the scope, or null. */
    private JsonNode runningSession(String clusterId, String groupId, String instanceId) {
        // The scope field and id follow the same precedence as nodes(). For example, cluster "c1"
        // builds a filter on cluster_id "c1" together with status "running".
        String scope = clusterId != null ? "cluster_id" : groupId != null ? "group_id" : "instance_id";
        String id = clusterId != null ? clusterId : groupId != null ? groupId : instanceId;
        // The id is written into the query as a JSON value by the converter, while the field name
        // is one of three fixed literals.
        String query = "{\"size\":1,\"query\":{\"bool\":{\"filter\":[{\"term\":{\"" + scope + "\":"
                + JSONConverter.INSTANCE.toJsonString(id) + "}},{\"term\":{\"status\":\"running\"}}]}}}";
        // ignore_unavailable lets the search run when the history index does not exist yet, so the
        // first start finds no running session instead of failing.
        JsonNode hits = JSONConverter.INSTANCE.getJsonNode(ElasticSearchClient.INSTANCE._callMethod(
                Arrays.asList(HISTORY, "_search"), "?ignore_unavailable=true", query, "POST"), Arrays.asList("hits", "hits"));
        // Only the first hit is read, and size 1 in the query asks for no more.
        return hits == null || hits.size() == 0 ? null : hits.get(0).get("_source");
    }

    @GET
    @Path("/results")
    @Produces(MediaType.APPLICATION_JSON)
    @Override
    public JsonNode getProfilingResults(@QueryParam("profiling_id") String profilingId, @QueryParam("page") int page,
            @QueryParam("page_size") int pageSize) throws PMTGenericException {
        // page is zero-based. A null id, a page size of zero or less, or a negative page is
        // refused.
        if (profilingId == null || pageSize <= 0 || page < 0) {
            throw new PMTGenericException(Messages.getString("CodeProfilerServiceImpl.params_required"));
        }
        List<GenericURLBucket> results = dao.getProfilingResults(profilingId);
        // Offsets are clamped to the list size, so a page past the end gives an empty list with
        // the real total. For example, 25 results with page 2 and size 10 give from 20 and items
        // 20 to 24, and page 3 gives from 25 and no items.
        int from = Math.min(page * pageSize, results.size());
        ObjectNode node = JSONConverter.INSTANCE.getMapper().createObjectNode();
        node.put("total", results.size());
        node.set("results", JSONConverter.INSTANCE.getMapper().valueToTree(
                results.subList(from, Math.min(from + pageSize, results.size()))));
        return node;
    }

    @GET
    @Path("/history")
    @Produces(MediaType.APPLICATION_JSON)
    @Override
    public JsonNode viewProfilingHistory(@QueryParam("cluster_id") String clusterId, @QueryParam("group_id") String groupId,
            @QueryParam("instance_id") String instanceId, @QueryParam("url") String url, @QueryParam("page") Integer page,
            @QueryParam("size") Integer size) throws PMTGenericException {
        // Page and size are boxed, so a missing parameter arrives as null and is refused. The
        // scope ids and url may all be null and go to the DAO as filters, together with the
        // current user name.
        if (page == null || size == null) {
            throw new PMTGenericException(Messages.getString("CodeProfilerServiceImpl.params_required"));
        }
        return dao.getProfilingHistory(userName(), clusterId, groupId, instanceId, url, null, null, page, size);
    }

    @POST
    @Path("/start")
    @Produces(MediaType.APPLICATION_JSON)
    @RolesAllowed("ADMIN")
    @Override
    public String startProfiling(@QueryParam("cluster_id") String clusterId, @QueryParam("group_id") String groupId,
            @QueryParam("instance_id") String instanceId, @QueryParam("hotspot") boolean hotspotProfiling,
            @QueryParam("url") String url) throws PMTGenericException {
        List<String> nodes = nodes(clusterId, groupId, instanceId);
        // An empty list means no scope id was given or the group had no instances.
        if (nodes.isEmpty()) {
            throw new PMTGenericException(Messages.getString("CodeProfilerServiceImpl.scope_required"));
        }
        // Only one session may run per scope. The search uses the same precedence, so a cluster
        // start is checked against cluster_id alone.
        if (runningSession(clusterId, groupId, instanceId) != null) {
            throw new PMTGenericException(Messages.getString("CodeProfilerServiceImpl.already_running"));
        }
        String profilingId = UUID.randomUUID().toString();
        String type = hotspotProfiling ? "hotspot" : "url";
        // The url parameter is a comma list, so "/a,/b" gives ["/a", "/b"] with no trimming. A
        // missing parameter gives an empty list.
        List<String> urls = url == null ? new ArrayList<>() : Arrays.asList(url.split(","));
        // Nodes are notified before the history document exists. An exception thrown out of this
        // loop therefore leaves no running record, and a later start is not blocked.
        for (String node : nodes) {
            dao.notifyCFNode(node, type, profilingId, urls, "START", false, userName(), 0);
        }
        Map<String, Object> doc = new HashMap<>();
        doc.put("profiling_id", profilingId);
        doc.put("cluster_id", clusterId);
        doc.put("group_id", groupId);
        doc.put("instance_id", instanceId);
        doc.put("username", userName());
        doc.put("profile_type", type);
        doc.put("urls", urls);
        doc.put("nodes", nodes);
        doc.put("status", "running");
        doc.put("time_stamp", System.currentTimeMillis());
        // The UUID is also the document id, so session() and the stop upsert address this record
        // directly.
        ElasticSearchClient.INSTANCE.index(JSONConverter.INSTANCE.toJsonString(doc), HISTORY, profilingId);
        return profilingId;
    }

    @POST
    @Path("/add-url")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    @RolesAllowed("ADMIN")
    @Override
    public String addUrlToProfiling(@QueryParam("cluster_id") String clusterId, @QueryParam("instance_id") String instanceId,
            @QueryParam("type") String type, List<String> urls) throws PMTGenericException {
        // Group scope is not taken here; the running session is found by cluster id, or else by
        // instance id.
        JsonNode session = runningSession(clusterId, null, instanceId);
        if (session == null) {
            throw new PMTGenericException(Messages.getString("CodeProfilerServiceImpl.not_running"));
        }
        String profilingId = session.get("profiling_id").asText();
        for (String node : nodes(clusterId, null, instanceId)) {
            // The caller's type is sent as given, not the profile_type stored with the session.
            dao.notifyCFNode(node, type, profilingId, urls, "add_url", false, userName(), 0);
        }
        return profilingId;
    }

    @GET
    @Path("/status")
    @Produces(MediaType.APPLICATION_JSON)
    @Override
    public JsonNode checkProfilingOn(@QueryParam("cluster_id") String clusterId) throws PMTGenericException {
        JsonNode session = runningSession(clusterId, null, null);
        // An empty object means no session is running on the cluster. Otherwise only the session's
        // id is returned.
        return session == null ? JSONConverter.INSTANCE.getMapper().createObjectNode()
                : JSONConverter.INSTANCE.getNode("profiling_id", session.get("profiling_id").asText());
    }

    @GET
    @Path("/metadata")
    @Produces(MediaType.APPLICATION_JSON)
    @Override
    public JsonNode getProfilingMetadata(@QueryParam("profiling_id") String profilingId) throws PMTGenericException {
        // Returns the whole stored _source. A null id, or a lookup that yields null, gives
        // unknown_session.
        JsonNode session = profilingId == null ? null : session(profilingId);
        if (session == null) {
            throw new PMTGenericException(Messages.getString("CodeProfilerServiceImpl.unknown_session"));
        }
        return session;
    }

    @POST
    @Path("/stop")
    @Produces(MediaType.APPLICATION_JSON)
    @RolesAllowed("ADMIN")
    @Override
    public JsonNode stopProfiling(@QueryParam("cluster_id") String clusterId, @QueryParam("group_id") String groupId,
            @QueryParam("instance_id") String instanceId) throws PMTGenericException {
        JsonNode session = runningSession(clusterId, groupId, instanceId);
        if (session == null) {
            throw new PMTGenericException(Messages.getString("CodeProfilerServiceImpl.not_running"));
        }
        String profilingId = session.get("profiling_id").asText();
        // Nodes are resolved again from the current scope, not read from the nodes list stored at
        // start.
        for (String node : nodes(clusterId, groupId, instanceId)) {
            // path() gives a missing node when profile_type is absent, and the type sent is then
            // the empty string.
            dao.notifyCFNode(node, session.path("profile_type").asText(), profilingId, null, "STOP", false, userName(), 0);
        }
        // Partial update: only status and stop_time change, which takes the session out of the
        // running search.
        ElasticSearchClient.INSTANCE.upsert(HISTORY, profilingId,
                "{\"status\":\"stopped\",\"stop_time\":" + System.currentTimeMillis() + "}");
        return JSONConverter.INSTANCE.getNode("profiling_id", profilingId);
    }

    @GET
    @Path("/export-result")
    @Produces(MediaType.APPLICATION_JSON)
    @Override
    public Response exportProfilingResult(@QueryParam("profiling_id") String outerProfilingId) throws PMTGenericException {
        if (outerProfilingId == null) {
            throw new PMTGenericException(Messages.getString("CodeProfilerServiceImpl.params_required"));
        }
        // Maps each bucket key to its average execution time, or to null when the bucket has no
        // average. A repeated key keeps the last bucket's value.
        Map<String, Double> urlART = new HashMap<>();
        List<String> executionIds = new ArrayList<>();
        for (GenericURLBucket bucket : dao.getProfilingResults(outerProfilingId)) {
            JsonNode average = bucket.getAverage_execution_time();
            urlART.put(bucket.getKey(), average == null ? null : average.path("value").asDouble());
            if (bucket.getSorted() != null) {
                for (JsonNode hit : bucket.getSorted().path("hits").path("hits")) {
                    // Each sorted hit becomes "index/id"; for example, _index "p1" and _id "42"
                    // give "p1/42".
                    executionIds.add(hit.path("_index").asText() + "/" + hit.path("_id").asText());
                }
            }
        }
        return dao.getProfilingResults(urlART, executionIds, outerProfilingId);
    }

    @POST
    @Path("/clear-history")
    @Consumes(MediaType.APPLICATION_JSON)
    @RolesAllowed("ADMIN")
    @Override
    public Response clearProfilingHistory(List<String> profilingIds) throws PMTGenericException {
        return dao.clearProfilingHistory(profilingIds);
    }

    @GET
    @Path("/delete")
    @Produces(MediaType.APPLICATION_JSON)
    @RolesAllowed("ADMIN")
    @Override
    public JsonNode deleteRecord(@QueryParam("profiling_id") String profilingId) throws PMTGenericException {
        return dao.deleteRecord(profilingId);
    }
}
