package com.adobe.pms.service.app;

import com.adobe.pms.service.exception.PMTGenericException;
import com.fasterxml.jackson.databind.JsonNode;

/**
 * Single point for all operations related to Application performance -
 * detail, slow requests, slow queries
 * 
 */
public interface AppMonitoringService {

	/**
	 * get app stats for one particular application in a cluster
	 * 
	 * @param clusterId     required cluster id
	 * @param groupId       optional group id
	 * @param instanceId    optional instance id
	 * @param applicationName				application name
	 * @param minTime                       min time in seconds to search
	 *                                      between
	 * @param maxTime                       max time in seconds to search
	 *                                      between
	 * @param timeInterval                  time interval to aggregate results on
	 * @param slowRequestCount              number of slow requests
	 * @param slowestQueriesCount           number of slowest queries
	 * @return JsonNode contains app stats as JsonNode
	 * @throws PMTGenericException exception
	 */
	public JsonNode getAppDetails(String clusterId, String groupId, String instanceId, String applicationName,
			String minTime, String maxTime, String timeInterval, String slowRequestCount, String slowestQueriesCount)
			throws PMTGenericException;

}
