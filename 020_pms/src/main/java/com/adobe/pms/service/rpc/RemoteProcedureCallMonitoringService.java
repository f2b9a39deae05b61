/*
 * Declares the RPC-call monitoring overview for a cluster, group or instance over a time window.
 */
package com.adobe.pms.service.rpc;

import com.adobe.pms.service.exception.PMTGenericException;
import com.fasterxml.jackson.databind.JsonNode;

public interface RemoteProcedureCallMonitoringService {

	public JsonNode getRPCOverview(String clusterId, String groupId, String instanceId, String minTime, String maxTime,
			String timeInterval, String slowRequestCount) throws PMTGenericException;

}
