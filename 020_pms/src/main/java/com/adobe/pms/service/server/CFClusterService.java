/*
 * Declares cluster- or group-level monitoring: an overview returned as a JSON string, and node and
 * application overviews returned as lists of JSON nodes, optionally narrowed by names. The
 * applications method takes its names list before the time interval.
 */
package com.adobe.pms.service.server;

import com.adobe.pms.service.exception.PMTGenericException;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;

public interface CFClusterService {

	public String getClusterOrGroupOverview(String clusterId, String groupId, String minTime, String maxTime,
			String timeInterval, String slowRequestCount) throws PMTGenericException;

	public List<JsonNode> getClusterOrGroupNodesOverview(String clusterId, String groupId, String minTime,
			String maxTime, String timeInterval, List<String> nodesList) throws PMTGenericException;

	public List<JsonNode> getClusterOrGroupAppsOverview(String clusterId, String groupId, String minTime,
			String maxTime, List<String> appsList, String timeInterval) throws PMTGenericException;
}
