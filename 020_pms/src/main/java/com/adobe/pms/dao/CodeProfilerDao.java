/*
 * Drives code profiling on monitored nodes and reads its results back from Elasticsearch. Start
 * and add-URL events are posted straight to the node. Other events go through InstanceDao, which
 * also supplies host, protocol and node lookups. Results come from several places: TemplateDao for
 * the slowest URLs of a profiling run, the profiling_history index for the paged history, and a
 * multi-get of execution documents that is grouped per URL into a downloadable JSON file. Deletion
 * removes history records by profiling id with synchronous delete-by-query calls.
 */
package com.adobe.pms.dao;

import com.adobe.pms.bean.GenericURLBucket;
import com.adobe.pms.bean.GenericUrlRequest;
import com.adobe.pms.bean.ProfiledUrl;
import com.adobe.pms.es.client.ElasticSearchClient;
import com.adobe.pms.es.client.JSONConverter;
import com.adobe.pms.es.client.QueryBuilder;
import com.adobe.pms.service.exception.PMTGenericException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import jakarta.ws.rs.core.Response;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CodeProfilerDao extends AbstractDao {

    private static CodeProfilerDao instance = null;
    private InstanceDao instanceDao = (InstanceDao) DaoFactory.getDao("instance");
    private TemplateDao templateDao = (TemplateDao) DaoFactory.getDao("template");

    private CodeProfilerDao() {

    }

    /**
     * Lazily creates the one shared instance on first call and returns it afterwards.
     */
    public static CodeProfilerDao getInstance() {
        if (instance == null) {
            instance = new CodeProfilerDao();
        }
        return instance;
    }

    public String notifyCFNode(String instanceId, String profileType, String profilingId,
                               List<String> appOrUrlList, String event, boolean profileMemory, String userName, long responseTimeThreshold) throws PMTGenericException {

        // Only START and add_url send the URL or application list as a JSON body. For START with
        // profileMemory true, user "u", type "url" and threshold 500, the path is
        // "/pms?module=code_profiler&event=START&profile_memory=true&username=u&profile_type=url&threshold=500".
        if("START".equals(event) || "add_url".equals(event)) {
            String url = "/pms?module=code_profiler&event=" + event + "&profile_memory="
                    + String.valueOf(profileMemory) + "&username=" + userName + "&profile_type=" + profileType
                    + "&threshold=" + responseTimeThreshold;
            String hostId = instanceDao.getInstanceFromInstanceId(instanceId);
            String uuid = getInstanceUuid(instanceId);
            String protocol = instanceDao.getProtocol(instanceId);
            return instanceDao.PostRequestCFNode(protocol, hostId, url, JSONConverter.INSTANCE.toJsonString(appOrUrlList), uuid);
        } else {
            return instanceDao.notifyCFNode(instanceId, profileType, profilingId, appOrUrlList, event, profileMemory, userName);
        }

    }

    /**
     * Asks for up to 500 URLs of the run, ordered by average response time with the slowest first,
     * from the request-* indices.
     */
    public List<GenericURLBucket> getProfilingResults(String profilingId) {
    	GenericUrlRequest genericUrlRequest = new GenericUrlRequest();
    	genericUrlRequest.setProfilingId(profilingId);
    	genericUrlRequest.setUrlList("true");
    	genericUrlRequest.setUrlCount("500");
    	genericUrlRequest.setSortField("response_time");
    	genericUrlRequest.setSortOrder("desc");
    	genericUrlRequest.setSortMetric("avg");
    	genericUrlRequest.setType("request-*");
        return templateDao.getURLsList(genericUrlRequest);
    }
    
    public JsonNode getProfilingHistory(String userName, String clusterId, String groupId,
                                        String instanceId, String url, String minTime, String maxTime, int pageNumber,
                                        int pageSize) {
        String query = QueryBuilder._getQuery("code-profiling-history", Arrays.asList("username", "cluster_id", "group_id", "instance_id", "urls", "min_time", "max_time", "from", "size"),
        		Arrays.<Object>asList(userName, clusterId, groupId, instanceId, url, minTime, maxTime, (pageSize*pageNumber), pageSize));
        return makeQuery("profiling_history", query, null);
    }
    
    public Response getProfilingResults(Map<String, Double> urlART, List<String> urlExecutionIds, String profilingId) {
        
        Map<String, ProfiledUrl> result = new HashMap<>();

        // With null or empty ids no lookup is made and the body is an empty JSON array.
        if (urlExecutionIds != null && urlExecutionIds.size() > 0) {

            String query = QueryBuilder.getMGETQuery(urlExecutionIds);

            String docsResponse = ElasticSearchClient.INSTANCE
                    ._callMethod(Arrays.asList("_mget"), null, query, "POST");
            if (docsResponse != null) {
                List<JsonNode> executions = JSONConverter.INSTANCE
                        .getAllNodes(JSONConverter.INSTANCE.getJsonNode(docsResponse, Arrays.<Object>asList("docs")), "_source",
                                JsonNode.class);
                

                for (JsonNode exec : executions) {
                    // findValue searches the whole document tree, so the first "url" field found
                    // anywhere becomes the grouping key.
                    String url = exec.findValue("url").asText();
                    if (result.get(url) == null) {
                        // Each URL gets one ProfiledUrl, created on its first execution with the
                        // average response time from urlART. That value is null when the map has
                        // no entry for the URL.
                        result.put(url, new ProfiledUrl(url, urlART.get(url)));
                    }
                    ((ObjectNode) exec).remove("url");
                    result.get(url).getExecutions().add(exec);
                }

            }

        }
        Response.ResponseBuilder respBldr = Response
                .ok(JSONConverter.INSTANCE.toJson(JSONConverter.INSTANCE.toJsonString(result.values())), "application/json");
        // The attachment header makes clients save the body as "<profilingId>.json".
        return respBldr.header("Content-Disposition", "attachment;filename=" + profilingId + ".json").build();
    }
    
    public JsonNode deleteRecord(String profilingId) throws PMTGenericException {
		 String query = QueryBuilder.getHardDeleteQuery(null, null,null ,null, null, profilingId);
		 // Success requires at least one deleted document. Zero matches throw, so deleting an
		 // already-removed run fails.
		 if (deleteByQuerySynch("profiling_history", query) > 0) {
		        return JSONConverter.INSTANCE.getNode("message", Messages.getString("CodeProfilingDao.delete_record_success"));
		   } else {
		    throw new PMTGenericException(Messages.getString("CodeProfilingDao.delete_record_failure"));
		   }
    }
     public Response clearProfilingHistory(List<String> profileIdList) throws PMTGenericException {
    	 // Deletes each id in turn and ignores per-id counts, so the 200 response is returned even
    	 // if some ids matched nothing.
    	 for (String profileId : profileIdList) {
    		 String query = QueryBuilder.getHardDeleteQuery(null, null,null ,null, null, profileId);
    		 deleteByQuerySynch("profiling_history", query);
    	 }
    	return Response.status(200).build();
     }
}
