/*
 * Declares the active monitoring operations on instance nodes. List operations take node names and
 * return one JSON result per name. Single-target operations take a node and a thread or request
 * name and return the JSON result of a kill, a stack trace or a memory footprint. Every operation
 * reports bad input or failures through PMTGenericException.
 */
package com.adobe.pms.service.active;

import com.adobe.pms.service.exception.PMTGenericException;
import com.fasterxml.jackson.databind.JsonNode;

import jakarta.ws.rs.QueryParam;

import java.util.List;

public interface ActiveMonitoringService {
	
	public List<JsonNode> getActiveRequests(List<String> nodesList) throws PMTGenericException;
	
	public JsonNode killRequest(String node, String requestThreadName) throws PMTGenericException;
	
	public JsonNode triggerStackTrace(String node, String requestThreadName) throws PMTGenericException;
	
	public List<JsonNode> getActiveCFThreads(List<String> nodesList) throws PMTGenericException;
	
	public List<JsonNode> getActiveSqlQueries(List<String> nodesList) throws PMTGenericException;
	
	public List<JsonNode> getActiveSession(List<String> nodesList) throws PMTGenericException;
	
	public JsonNode killCFThread(String node, String cfThreadName) throws PMTGenericException;
	
	public JsonNode killAsyncThread(@QueryParam("node") String node, @QueryParam("async_thread_name") String threadName) throws PMTGenericException;
	
	public JsonNode getMemoryFootPrint(String node, String scope) throws PMTGenericException;

	public List<JsonNode> getActiveCallableThreads(List<String> nodesList) throws PMTGenericException;

	JsonNode triggerThreadStackTrace(String node, String threadName, String threadType) throws PMTGenericException;
}
