/*
 * Serves GET /ai/trace/{traceId}, returning one trace with all its spans as a single Jackson node.
 * The trace id from the path and the cluster, group, instance and time bounds from the query are
 * copied into a string map. That map goes to AIServiceDAOImpl.getTraceById, and the org.json
 * object it returns is reparsed into Jackson form by the shared mapper.
 */
package com.adobe.pms.service.ai;

import com.adobe.pms.dao.ai.AIServiceDAOImpl;
import com.adobe.pms.service.exception.PMTGenericException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;

import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

@Path("/ai/trace")
@Api(value = "ai trace", description = "service for AI trace visualization")
public class AITraceServiceImpl {
    
    private static final Logger LOG = LogManager.getLogger(AITraceServiceImpl.class);
    private static final ObjectMapper mapper = new ObjectMapper();
    
    private final AIServiceDAOImpl dao = AIServiceDAOImpl.getInstance();
    
    @GET
    @Path("/{traceId}")
    @ApiOperation(value = "trace details", notes = "get complete trace details with all spans for flamegraph")
    @Produces(MediaType.APPLICATION_JSON)
    public JsonNode getTraceDetails(@PathParam("traceId") String traceId,
            @QueryParam("cluster_id") String clusterId, @QueryParam("group_id") String groupId,
            @QueryParam("instance_id") String instanceId, @QueryParam("min_time") String minTime,
            @QueryParam("max_time") String maxTime) throws PMTGenericException {
        
        LOG.debug("getTraceDetails - traceId: {}", traceId);
        LOG.debug("getTraceDetails - cluster: {}, instance: {}, time: [{} - {}]",
                clusterId, instanceId, minTime, maxTime);
        
        // All six keys are put even when their values are null; trace_id comes from the path
        // segment, while the others come from query parameters that may be absent.
        Map<String, String> filterParams = new HashMap<>();
        filterParams.put("cluster_id", clusterId);
        filterParams.put("group_id", groupId);
        filterParams.put("instance_id", instanceId);
        filterParams.put("trace_id", traceId);
        filterParams.put("start_date", minTime);
        filterParams.put("end_date", maxTime);
        
        JSONObject trace = dao.getTraceById(filterParams);
        
        // Serialization and parsing share one try block. A parse failure, or a null result from
        // the DAO that makes toString throw, is therefore reported as a PMTGenericException
        // carrying the underlying message.
        try {
            return mapper.readTree(trace.toString());
        } catch (Exception e) {
            throw new PMTGenericException("Error parsing trace details: " + e.getMessage());
        }
    }
}
