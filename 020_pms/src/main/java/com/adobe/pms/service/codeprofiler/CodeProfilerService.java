package com.adobe.pms.service.codeprofiler;

import com.adobe.pms.service.exception.PMTGenericException;
import com.fasterxml.jackson.databind.JsonNode;

import jakarta.ws.rs.core.Response;

import java.util.List;

/**
 * Code profiling
 * 
 */
public interface CodeProfilerService {

    /**
     * get profiling results for a particular profiling id
     * 
     * @param profilingId      ui profiling id
     * @param page             page for pagination
     * @param pageSize         number of methods on a page
     * @return JsonNode JsonNode data
     * @throws PMTGenericException exception
     */
    JsonNode getProfilingResults(String profilingId, int page, int pageSize) throws PMTGenericException;

    /**
     * view profiling history for a particular instance or cluster
     * 
     * @return JsonNode JsonNode data
     */
    JsonNode viewProfilingHistory(String clusterId, String groupId, String instanceId, String url, Integer page, Integer size)
            throws PMTGenericException;

    /**
     * start code profiling for an instance, group or cluster
     * 
     * @param clusterId                  cluster id
     * @param groupId                    Application group id
     * @param instanceId                 instance id
     * @param hotspotProfiling           mode of starting profiling
     * @param url                        urls to filter profiling on
     * @return String profilingId uuid
     * @throws PMTGenericException exception
     */
    String startProfiling(String clusterId, String groupId, String instanceId, boolean hotspotProfiling, String url) throws PMTGenericException;

    /**
     * start code profiling for already running profiling session, with additional
     * or specific url
     * 
     * @param clusterId         cluster id
     * @param instanceId        instance id
     * @param type              instance type
     * @param urls              urls to filter profiling on
     * @return String profilingId uuid
     * @throws PMTGenericException exception
     */
    String addUrlToProfiling(String clusterId, String instanceId, String type, List<String> urls)
            throws PMTGenericException;

    /**
     * check if profiling is on for given cluster id
     * 
     * @param clusterId               cluster id
     * @return JsonNode JsonNode with profilingId if profiling is on,
     *         else JsonNode
     * @throws PMTGenericException exception
     */
    JsonNode checkProfilingOn(String clusterId) throws PMTGenericException;

    /**
     * get app, group, cluster, instance ids if profiling is on for given
     * parameters
     * 
     * @param profilingId               profiling id
     * @return JsonNode data
     * @throws PMTGenericException exception
     */
    JsonNode getProfilingMetadata(String profilingId) throws PMTGenericException;

    /**
     * stop code profiling
     * 
     * @param clusterId    cluster id
     * @param groupId      Application group id
     * @param instanceId   instance id
     * @return JsonNode      JsonNode
     * @throws PMTGenericException exception
     */
    JsonNode stopProfiling(String clusterId, String groupId, String instanceId) throws PMTGenericException;

    /**
     * download profiling result for a profiling id
     * 
     * @param outerProfilingId uiProfiling id
     * @return Response profiling result
     * @throws PMTGenericException exception
     */
    Response exportProfilingResult(String outerProfilingId) throws PMTGenericException;

    /**
     * clear profiling history for selected profiling ids from UI
     * 
     * @param profilingIds profiling ids
     * @return Response response
     * @throws PMTGenericException exception
     */
    Response clearProfilingHistory(List<String> profilingIds) throws PMTGenericException;

    /**
     * delete session record based on successful retrieval with file system
     * 
     * @param profilingId profiling id
     * @return response response JsonNode
     * @throws PMTGenericException exception
     */
    JsonNode deleteRecord(String profilingId) throws PMTGenericException;
}
