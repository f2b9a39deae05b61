/*
 * Declares the database monitoring operations: the detail of one query, an overview across
 * datasources, and the detail of one datasource. Each returns JSON and fails with
 * PMTGenericException.
 */
package com.adobe.pms.service.db;

import com.adobe.pms.service.exception.PMTGenericException;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;

public interface DatabaseService {
	public JsonNode getQueryDetail(String clusterID, String groupID, String esInstanceID, String query, String slowestQueryTime, String stime, String etime, String applicationName) throws PMTGenericException;
	/**
	 * Returns a list rather than a single node so the implementation can return the datasource
	 * list alongside the computed stats.
	 */
	public List<JsonNode> getAllDataSourcesOverview(String clusterID, String groupID, String esInstanceID, String stime, String etime, String timeinterval, String slowrequestcount, String slowestqueries, List<String> datasources_list) throws PMTGenericException;
	public JsonNode getDataSourceDetail(String clusterID, String groupID, String esInstanceID, String datasource, String stime, String etime, String timeinterval, String slowestqueries, String slowestqueriescount) throws PMTGenericException;
}
