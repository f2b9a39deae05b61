/*
 * Declares removal operations for sites, clusters, groups, applications and instances, where an
 * instance is either standalone or detached from a cluster or group. Each operation returns a JSON
 * result, and site and application removal also take a global_filter value.
 */
package com.adobe.pms.service.removal;

import com.adobe.pms.service.exception.PMTGenericException;
import com.fasterxml.jackson.databind.JsonNode;

public interface EntityRemovalService {
	
	JsonNode removeSite(String sitename, String global_filter) throws PMTGenericException;

	JsonNode removeCluster(String clusterId) throws PMTGenericException;

	JsonNode removeInstanceFromCluster(String clusterId, String instanceId) throws PMTGenericException;

	JsonNode removeStandaloneInstance(String instanceId) throws PMTGenericException;

	JsonNode removeInstanceFromGroup(String groupId, String instanceId) throws PMTGenericException;

	JsonNode removeApplication(String appName, String global_filter) throws PMTGenericException;

	JsonNode removeGroup(String groupId) throws PMTGenericException;
	
}
