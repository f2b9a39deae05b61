/*
 * Declares the REST-application monitoring operations: an overview, a list of applications with
 * metrics, and one application's details. Each is scoped by cluster, group or instance and takes a
 * time window, interval and slow-request count, and each can fail with PMTGenericException.
 */
package com.adobe.pms.service.rest;

import com.adobe.pms.service.exception.PMTGenericException;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;

public interface RestMonitoringService {

	public JsonNode getRestOverview(String clusterId, String groupId, String instanceId, String minTime, String maxTime,
			String timeInterval, String slowRequestCount) throws PMTGenericException;

	public List<JsonNode> getAllRestAppsList(String clusterId, String groupId, String instanceId, String minTime,
			String maxTime, String timeInterval, String slowRequestCount) throws PMTGenericException;

	public JsonNode getRestAppDetails(String clusterId, String groupId, String instanceId, String applicationName,
			String minTime, String maxTime, String timeInterval, String slowRequestCount) throws PMTGenericException;
}
