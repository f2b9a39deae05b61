/*
 * Serves the RPC-call overview as a JAX-RS GET endpoint at /rpc/overview. It validates the query
 * parameters, then returns ClusterDao's JSON result unchanged.
 */
package com.adobe.pms.service.rpc;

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

@Path("/rpc")
@Api(value = "rpc", description = "RPC calls monitoring service")
public class RemoteProcedureCallMonitoringServiceImpl implements RemoteProcedureCallMonitoringService {

	/**
	 * Looked up from DaoFactory by the "cluster" key when the service instance is created, and
	 * cast to ClusterDao.
	 */
	ClusterDao clusterDao = (ClusterDao) DaoFactory.getDao("cluster");

	@Path("/overview")
	@GET
	@ApiOperation(value = "overview", notes = "get overview for all RPC calls with provided filters")
	@Produces(MediaType.APPLICATION_JSON)
	public JsonNode getRPCOverview(@QueryParam("cluster_id") String clusterId,
			@QueryParam("group_id") String groupId,
			@QueryParam("instance_id") String instanceId,
			@QueryParam("min_time") String minTime,
			@QueryParam("max_time") String maxTime,
			@QueryParam("time_interval") String timeInterval,
			@QueryParam("slow_request_count") String slowRequestCount)
			throws PMTGenericException {
		// Any one of cluster, group or instance id is enough; the others may be null and are
		// forwarded as such.
		if (clusterId == null && instanceId == null && groupId == null) {
			throw new PMTGenericException(Messages.getString("RemoteProcedureCallMonitoringServiceImpl.0")); //$NON-NLS-1$
		}
		// Window, interval and slow-request count must all be present, otherwise the request fails
		// before any DAO call.
		if (minTime == null || maxTime == null || timeInterval == null || slowRequestCount == null) {
			throw new PMTGenericException(Messages.getString("RemoteProcedureCallMonitoringServiceImpl.1")); //$NON-NLS-1$
		}
		// Unlike the /rest handlers, this endpoint logs no elapsed time.
		return this.clusterDao.getRPCOverview(clusterId, groupId, instanceId, minTime, maxTime, timeInterval,
				slowRequestCount);
	}

}
