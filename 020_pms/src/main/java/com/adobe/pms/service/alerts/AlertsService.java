/*
 * Declares the alert operations exposed over REST: reading one alert or a filtered, paged list,
 * summarizing unread alerts, updating read or state flags, and deleting selected or all alerts.
 */
package com.adobe.pms.service.alerts;

import com.adobe.pms.service.exception.PMTGenericException;
import com.fasterxml.jackson.databind.JsonNode;

import jakarta.ws.rs.core.Response;

import java.util.List;

public interface AlertsService {

	public JsonNode getAlertDetail(String id) throws PMTGenericException;

	public Response updateAlert(String alertId, Boolean read, String alertState) throws PMTGenericException;
	
	/**
	 * Either part of the result may be requested alone; the implementation returns the unread
	 * count first and the alert list second, skipping whichever was not asked for.
	 */
	public List<JsonNode> getLastTenUnreadAlertsForCluster(String clusterId, String groupId,
            String instanceId, Boolean unreadAlertsCount, String lastTenAlertsLists) throws PMTGenericException;

	public JsonNode getAlerts(String time_stamp,
                              String type,
                              String result,
                              String severity,
                              String timeInterval,
                              String clusterId,
                              String groupId,
                              String instanceId,
                              String read,
                              String minTime,
                              String maxTime,
                              Integer pageSize,
                              Integer pageNumber) throws PMTGenericException;

	public JsonNode deleteAlert(List<String> ids) throws PMTGenericException;
	
	public JsonNode deleteAllAlert() throws PMTGenericException;
	
}
