package com.adobe.pms.service.cloud;

import com.adobe.pms.service.exception.PMTGenericException;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;

/**
 * service for cloud services monitoring
 * 
 */
public interface CloudService {

	/**
	 * get overview for all cloud services in a cluster
	 * 
	 * @param clusterId required cluster id
	 * @param minTime                       min time in seconds to search
	 *                                      between
	 * @param maxTime                       max time in seconds to search
	 *                                      between
	 * @param timeInterval                  time interval to aggregate results on
	 * @return List cloud services load and overview stats
	 * @throws PMTGenericException exception
	 */
	public List getAllCloudServicesOverview(String clusterId, String groupId, String instanceId, String minTime,
			String maxTime, String timeInterval)
			throws PMTGenericException;

	/**
	 * get overview for one particular cloud service in a cluster
	 * 
	 * @param clusterId required cluster id
	 * @param cloudServiceName              one of the {@link CloudServiceName}
	 * @param filterAttr                    required filter attribute - {@link FilterAttribute}
	 * @param filteredValues                optional filtered values
	 * @param minTime                       min time in seconds to search
	 *                                      between
	 * @param maxTime                       max time in seconds to search
	 *                                      between
	 * @param timeInterval                  time interval to aggregate results on
	 * @return JsonNode response JsonNode with latency stats for all specified cloud
	 *         service's specified name and specified filter values
	 * @throws PMTGenericException exception
	 */
	public List<JsonNode> getCloudServiceDetail(String clusterId, String groupId, String instanceId,
			String cloudServiceName, String filterAttr, List<String> filteredValues, String minTime, String maxTime,
			String timeInterval) throws PMTGenericException;

}
