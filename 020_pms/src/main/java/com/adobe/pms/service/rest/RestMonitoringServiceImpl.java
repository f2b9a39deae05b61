/*
 * Exposes the REST-application monitoring operations as JAX-RS GET endpoints under /rest that
 * return JSON. Each handler checks its query parameters and throws PMTGenericException before any
 * data access when a required one is null. It then delegates to DAOs obtained from DaoFactory and
 * logs the elapsed milliseconds at debug level. Overview and details come straight from
 * ClusterDao. The list endpoint combines ApplicationDao's application list with a ClusterDao
 * overview of its first few entries.
 */
package com.adobe.pms.service.rest;

import com.adobe.pms.dao.ApplicationDao;
import com.adobe.pms.dao.ClusterDao;
import com.adobe.pms.dao.DaoFactory;
import com.adobe.pms.es.client.JSONConverter;
import com.adobe.pms.service.exception.PMTGenericException;
import com.fasterxml.jackson.databind.JsonNode;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Path("/rest")
@Api(value = "rest", description = "rest monitoring service")
public class RestMonitoringServiceImpl implements RestMonitoringService {

	/**
	 * DAOs are looked up by name once per service instance and cast to their interfaces; a
	 * ClassCastException results if the factory returns another type for that key.
	 */
	ClusterDao clusterDao = (ClusterDao) DaoFactory.getDao("cluster");
	ApplicationDao applicationDao = (ApplicationDao) DaoFactory.getDao("application");
	final static Logger LOG = LogManager.getLogger(RestMonitoringServiceImpl.class);

	@Path("/overview")
	@GET
	@ApiOperation(value = "overview", notes = "get overview for all rest apps with provided filters")
	@Produces(MediaType.APPLICATION_JSON)
	public JsonNode getRestOverview(@QueryParam("cluster_id") String clusterId,
			@QueryParam("group_id") String groupId,
			@QueryParam("instance_id") String instanceId,
			@QueryParam("min_time") String minTime,
			@QueryParam("max_time") String maxTime,
			@QueryParam("time_interval") String timeInterval,
			@QueryParam("slow_request_count") String slowRequestCount)
			throws PMTGenericException {
		// Elapsed time is only logged on success; a validation failure or DAO exception skips the
		// debug lines.
		long startTime = System.currentTimeMillis();
		// At least one scope id is needed; any one of cluster, group or instance suffices, and all
		// three are passed on unchanged, possibly null.
		if (clusterId == null && instanceId == null && groupId == null) {
			throw new PMTGenericException(Messages.getString("RestMonitoringServiceImpl.0")); //$NON-NLS-1$
		}
		// All four window and threshold values are mandatory strings; their format is not checked
		// here and is left to the DAO.
		if (minTime == null || maxTime == null || timeInterval == null || slowRequestCount == null) {
			throw new PMTGenericException(Messages.getString("RestMonitoringServiceImpl.1")); //$NON-NLS-1$
		}
		JsonNode response = this.clusterDao.getRestOverview(clusterId, groupId, instanceId, minTime, maxTime,
				timeInterval, slowRequestCount);
		LOG.debug("TIME TAKEN : /rest/overview "); //$NON-NLS-1$
		LOG.debug(System.currentTimeMillis() - startTime);
		return response;
	}

	@Path("/list")
	@GET
	@ApiOperation(value = "list", notes = "get list of all rest apps with provided filters")
	@Produces(MediaType.APPLICATION_JSON)
	public List<JsonNode> getAllRestAppsList(@QueryParam("cluster_id") String clusterId,
			@QueryParam("group_id") String groupId,
			@QueryParam("instance_id") String instanceId,
			@QueryParam("min_time") String minTime,
			@QueryParam("max_time") String maxTime,
			@QueryParam("time_interval") String timeInterval,
			@QueryParam("slow_request_count") String slowRequestCount)
			throws PMTGenericException {
		long startTime = System.currentTimeMillis();
		// Unlike the overview and details endpoints, a group id alone does not pass this check:
		// cluster or instance must be present.
		if (clusterId == null && instanceId == null) {
			throw new PMTGenericException(Messages.getString("RestMonitoringServiceImpl.2")); //$NON-NLS-1$
		}
		if (minTime == null || maxTime == null || timeInterval == null || slowRequestCount == null) {
			throw new PMTGenericException(Messages.getString("RestMonitoringServiceImpl.3")); //$NON-NLS-1$
		}
		List<Map<String, String>> restApplicationsList = this.applicationDao.getApplicationsList(clusterId, groupId,
				instanceId);
		List<JsonNode> response = new ArrayList<>();
		// Element 0 is always the full application list, round-tripped through a JSON string to
		// become a JsonNode.
		response.add(JSONConverter.INSTANCE.toJson(JSONConverter.INSTANCE.toJsonString(restApplicationsList)));
		// Element 1 exists only when applications were found and covers at most the first five:
		// with 12 applications subList(0, 5) is passed, with 3 it is subList(0, 3), and with none
		// the response holds a single element.
		if (restApplicationsList.size() > 0) {
			response.add(this.clusterDao.getAllRestAppsOverview(clusterId, groupId, instanceId, minTime, maxTime,
					timeInterval, slowRequestCount,
					restApplicationsList.subList(0, Math.min(5, restApplicationsList.size()))));
		}
		LOG.debug("TIME TAKEN : /rest/list "); //$NON-NLS-1$
		LOG.debug(System.currentTimeMillis() - startTime);
		return response;
	}

	@Path("/restapp")
	@GET
	@ApiOperation(value = "restapp", notes = "get Details of a rest app ")
	@Produces(MediaType.APPLICATION_JSON)
	public JsonNode getRestAppDetails(@QueryParam("cluster_id") String clusterId,
			@QueryParam("group_id") String groupId,
			@QueryParam("instance_id") String instanceId,
			@QueryParam("application_name") String applicationName,
			@QueryParam("min_time") String minTime,
			@QueryParam("max_time") String maxTime,
			@QueryParam("time_interval") String timeInterval,
			@QueryParam("slow_request_count") String slowRequestCount)
			throws PMTGenericException {
		long startTime = System.currentTimeMillis();
		// Same scope and parameter rules as the overview; applicationName is not validated and may
		// reach the DAO as null.
		if (clusterId == null && instanceId == null && groupId == null) {
			throw new PMTGenericException(Messages.getString("RestMonitoringServiceImpl.4")); //$NON-NLS-1$
		}
		if (minTime == null || maxTime == null || timeInterval == null || slowRequestCount == null) {
			throw new PMTGenericException(Messages.getString("RestMonitoringServiceImpl.5")); //$NON-NLS-1$
		}
		JsonNode response = this.clusterDao.getRestAppDetails(clusterId, groupId, instanceId, applicationName, minTime,
				maxTime, timeInterval, slowRequestCount);
		LOG.debug("TIME TAKEN : /rest/restapp "); //$NON-NLS-1$
		LOG.debug(System.currentTimeMillis() - startTime);
		return response;
	}
}
