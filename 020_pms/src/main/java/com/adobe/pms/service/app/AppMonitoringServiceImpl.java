/*
 * Exposes a GET endpoint at /app/detail that checks the query parameters and passes them unchanged
 * to the application DAO, which builds the JSON detail for one application.
 */
package com.adobe.pms.service.app;

import com.adobe.pms.dao.ApplicationDao;
import com.adobe.pms.dao.ClusterDao;
import com.adobe.pms.dao.DaoFactory;
import com.adobe.pms.service.exception.PMTGenericException;
import com.fasterxml.jackson.databind.JsonNode;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;

@Path("/app")
@Api(value = "app", description = "service for app monitoring")
public class AppMonitoringServiceImpl implements AppMonitoringService {

	ClusterDao clusterDao = (ClusterDao) DaoFactory.getDao("cluster");

	/**
	 * Both DAOs are fetched from DaoFactory by string key each time an instance of this class is
	 * created; only applicationDao is called by the shown method.
	 */
	ApplicationDao applicationDao = (ApplicationDao) DaoFactory.getDao("application");

	@Override
	@Path("/detail")
	@GET
	@ApiOperation(value = "detail", notes = "get detail for one particular application")
	@Produces(MediaType.APPLICATION_JSON)
	public JsonNode getAppDetails(@QueryParam("cluster_id") String clusterId, @QueryParam("group_id") String groupId,
			@QueryParam("instance_id") String instanceId, @QueryParam("application_name") String applicationName,
			@QueryParam("min_time") String minTime, @QueryParam("max_time") String maxTime,
			@QueryParam("time_interval") String timeInterval,
			@QueryParam("slow_request_count") String slowRequestCount,
			@QueryParam("slowest_queries_count") String slowestQueriesCount)
			throws PMTGenericException {

		// The time window and interval are checked first, so a request missing both a time value
		// and every scope id gets only this first error.
		if (minTime == null || maxTime == null || timeInterval == null) {
			throw new PMTGenericException(
					Messages.getString("AppMonitoringServiceImpl.2"));
		} else if (clusterId == null
				&& instanceId == null && groupId == null) {
			// At least one scope id must be present; for example a request with only group_id=g1
			// passes this check.
			throw new PMTGenericException(
					Messages.getString("AppMonitoringServiceImpl.3"));
		}

		// application_name and both slow counts are not checked here and may reach the DAO as
		// null.
		return applicationDao.getAppDetails(clusterId, groupId, instanceId, applicationName, minTime, maxTime,
				timeInterval, slowRequestCount, slowestQueriesCount);

	}

}
