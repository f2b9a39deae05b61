/*
 * Declares the two read operations behind connector statistics: an overview across the sites in a
 * cluster, group or instance scope, and the details of one site split by instances, both over a
 * time window and interval.
 */
package com.adobe.pms.service.connector;

import com.adobe.pms.service.exception.PMTGenericException;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;

public interface ConnectorService {
	public List<JsonNode> getSiteDetails(String cluster_id, String time_interval,
			String site_id, String min_time, String max_time,
			List<String> instances_list) throws PMTGenericException;

	public List<JsonNode> getConnectorOverview(String cluster_id,
			String group_id, String instance_id, String min_time,
			String max_time, String time_interval, List<String> sites_list)
			throws PMTGenericException;
}
