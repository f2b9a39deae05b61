/*
 * Serves the two GET endpoints under /ai/aiservice: the service list for dropdown filters and the
 * metrics overview. Both take the same path. First, the request is rejected with a
 * PMTGenericException unless CommonUtil reports AI service monitoring as enabled for the given
 * instance, cluster and group. Then the query parameters are copied into a string map under fixed
 * keys, the shared AIServiceDAOImpl is called, and the org.json array it returns is turned into
 * Jackson nodes by convertJSONArrayToList. The check runs before any map is built, so a target
 * without monitoring enabled never reaches the DAO.
 */
package com.adobe.pms.service.ai;

import com.adobe.pms.dao.ai.AIServiceDAOImpl;
import com.adobe.pms.service.exception.PMTGenericException;
import com.adobe.pms.utils.CommonUtil;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

@Path("/ai/aiservice")
@Api(value = "ai services", description = "service for AI monitoring and trace analysis")
public class AIServiceImpl implements AIService {
    
    private static final Logger LOG = LogManager.getLogger(AIServiceImpl.class);
    /**
     * Shared by all requests and used only to reparse serialized org.json objects into Jackson
     * trees.
     */
    private static final ObjectMapper mapper = new ObjectMapper();
    
    /**
     * Taken from AIServiceDAOImpl.getInstance when the resource is constructed; AITraceServiceImpl
     * obtains its DAO the same way.
     */
    private final AIServiceDAOImpl dao = AIServiceDAOImpl.getInstance();
    
    @GET
    @Path("/list")
    @ApiOperation(value = "service list", notes = "get list of services for dropdown filters")
    @Produces(MediaType.APPLICATION_JSON)
    @Override
    public List<JsonNode> getServiceList(@QueryParam("cluster_id") String clusterId,
            @QueryParam("group_id") String groupId, @QueryParam("instance_id") String instanceId,
            @QueryParam("template") String template, @QueryParam("nested_path") String nestedPath,
            @QueryParam("min_time") String minTime, @QueryParam("max_time") String maxTime)
            throws PMTGenericException {
        
        LOG.debug("getServiceList - template: {}, nestedPath: {}", template, nestedPath);
        LOG.debug("getServiceList - cluster: {}, group: {}, instance: {}, time: [{} - {}]",
                clusterId, groupId, instanceId, minTime, maxTime);
        
        if (!CommonUtil.validateAIServiceMonitoringEnabled(instanceId, clusterId, groupId)) {
            throw new PMTGenericException(Messages.getString("AIServiceImpl.error_msg_1"));
        }
        
        // Every key except template is put even when its parameter is null, since HashMap stores
        // null values; an omitted nested_path therefore reaches the DAO as a key mapped to null.
        Map<String, String> filterParams = new HashMap<>();
        filterParams.put("cluster_id", clusterId);
        filterParams.put("group_id", groupId);
        filterParams.put("instance_id", instanceId);
        filterParams.put("start_date", minTime);
        filterParams.put("end_date", maxTime);
        filterParams.put("nested_path", nestedPath);
        // template is added only when supplied, so the map lacks the key rather than holding null.
        if (template != null) {
            filterParams.put("template", template);
        }
        
        JSONArray services = dao.getServiceList(filterParams);
        List<JsonNode> result = convertJSONArrayToList(services);
        
        LOG.debug("getServiceList - returning {} items", result.size());
        return result;
    }
    
    @GET
    @Path("/overview")
    @ApiOperation(value = "overview", notes = "get overview of all AI services with metrics")
    @Produces(MediaType.APPLICATION_JSON)
    @Override
    public List<JsonNode> getAIServicesOverview(@QueryParam("cluster_id") String clusterId,
            @QueryParam("group_id") String groupId, @QueryParam("instance_id") String instanceId,
            @QueryParam("ai_services_list") List<String> aiServicesList,
            @QueryParam("template") String template, @QueryParam("nested_path") String nestedPath,
            @QueryParam("min_time") String minTime, @QueryParam("max_time") String maxTime,
            @QueryParam("time_interval") String timeInterval) throws PMTGenericException {
        
        LOG.debug("getAIServicesOverview - template: {}, nestedPath: {}, interval: {}",
                template, nestedPath, timeInterval);
        LOG.debug("getAIServicesOverview - cluster: {}, group: {}, instance: {}, time: [{} - {}], services: {}",
                clusterId, groupId, instanceId, minTime, maxTime, aiServicesList);
        
        if (!CommonUtil.validateAIServiceMonitoringEnabled(instanceId, clusterId, groupId)) {
            throw new PMTGenericException(Messages.getString("AIServiceImpl.error_msg_1"));
        }
        
        // Unlike the list endpoint, a missing nested_path falls back to "aiservice_list" here.
        String effectiveNestedPath = nestedPath != null ? nestedPath : "aiservice_list";
        
        Map<String, String> filterParams = new HashMap<>();
        filterParams.put("cluster_id", clusterId);
        filterParams.put("group_id", groupId);
        filterParams.put("instance_id", instanceId);
        filterParams.put("start_date", minTime);
        filterParams.put("end_date", maxTime);
        filterParams.put("nested_path", effectiveNestedPath);
        filterParams.put("time_interval", timeInterval);
        if (template != null) {
            filterParams.put("template", template);
        }
        // Repeated query values are collapsed into one comma-joined string, e.g.
        // ?ai_services_list=a&ai_services_list=b becomes "a,b"; a null or empty list leaves the
        // key out entirely.
        if (aiServicesList != null && !aiServicesList.isEmpty()) {
            filterParams.put("ai_services_list", String.join(",", aiServicesList));
        }
        
        JSONArray metrics = dao.getOverviewMetrics(filterParams);
        List<JsonNode> result = convertJSONArrayToList(metrics);
        
        LOG.debug("getAIServicesOverview - returning {} items", result.size());
        return result;
    }
    
    /**
     * Converts each element by serializing it with org.json and reparsing the text with Jackson,
     * so the returned nodes do not share structure with the input array. A null array yields an
     * empty list, which both endpoints return as-is and log with size 0.
     */
    private List<JsonNode> convertJSONArrayToList(JSONArray jsonArray) {
        List<JsonNode> list = new ArrayList<>();
        if (jsonArray == null) {
            return list;
        }
        
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                // Elements are read with getJSONObject, so each one is expected to be a JSON
                // object rather than a bare value or nested array.
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                JsonNode node = mapper.readTree(jsonObject.toString());
                list.add(node);
            }
        } catch (Exception e) {
        }
        return list;
    }
}
