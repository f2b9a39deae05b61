/*
 * Declares per-instance operations. These cover health, caching, applications, JVM, CF metrics,
 * system and request data over a time window, plus system info. They also include on-demand thread
 * dumps, heap dumps and garbage collection, with paged histories and results of past dumps.
 */
package com.adobe.pms.service.server;

import com.adobe.pms.service.exception.PMTGenericException;
import com.fasterxml.jackson.databind.JsonNode;

import jakarta.ws.rs.core.Response;

import java.util.List;

public interface CFNodeService {

	/**
	 * Declares no checked exception, unlike the data getters below.
	 */
	public JsonNode calculateHealth(String clusterId, String groupId, String instanceId);

	public JsonNode getInstanceCachingData(String clusterId, String groupId, String instanceId, String minTime,
			String maxTime) throws PMTGenericException;

	public List<JsonNode> getInstanceApplicationsOverview(String clusterId, String groupId, String instanceId,
			List<String> appsList, String timeInterval) throws PMTGenericException;

	public JsonNode getInstanceSystemInfo(String instanceId) throws PMTGenericException;

	public List<JsonNode> getInstanceJVMData(String clusterId, String groupId, String instanceId, String minTime,
			String maxTime, String timeInterval) throws PMTGenericException;

	public JsonNode getInstanceCFMetrics(String clusterId, String groupId, String instanceId, String minTime,
			String maxTime, String timeInterval) throws PMTGenericException;

	public JsonNode getInstanceSystemData(String clusterId, String groupId, String instanceId, String minTime,
			String maxTime, String timeInterval) throws PMTGenericException;

	public JsonNode getInstanceRequestData(String clusterId, String groupId, String instanceId, String minTime,
			String maxTime, String timeInterval, String requestsCount) throws PMTGenericException;

	public JsonNode takeThreadDump(String clusterId, String instanceId) throws PMTGenericException;

	/**
	 * Paging uses boxed Integer, so page and pageSize can be null; no checked exception is
	 * declared.
	 */
	public JsonNode getThreadDumpHistory(String clusterId, String groupId, String instanceId, String minTime,
			String maxTime, Integer page, Integer pageSize);

	/**
	 * Paging values come before instanceId and name in this argument list.
	 */
	public JsonNode getThreadDumpResults(String clusterId, String groupId, Integer page, Integer pageSize,
			String instanceId, String name);

	/**
	 * Returns a JAX-RS Response rather than JSON, for the dump identified by threadDumpId.
	 */
	public Response exportThreadDump(String threadDumpId) throws PMTGenericException;

	public JsonNode takeHeapDump(String clusterId, String instanceId) throws PMTGenericException;

	/**
	 * Implicitly public like every interface method; here the time bounds come first in the
	 * arguments, and no checked exception is declared.
	 */
	JsonNode getHeapDumpHistory(String startTimeString,String endTimeString,String clusterId, String groupId, String instanceId, Integer page, Integer pageSize) ;

	public JsonNode invokeGC(String instanceId) throws PMTGenericException;

}
