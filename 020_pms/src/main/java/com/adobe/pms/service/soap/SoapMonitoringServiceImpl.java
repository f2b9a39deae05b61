/*
 * Serves GET /soap/overview as JSON by checking its query parameters and handing the query to the
 * cluster DAO obtained from DaoFactory. A request must name at least one of cluster, group or
 * instance, and must also supply all four time and count parameters; otherwise it fails with a
 * PMTGenericException whose text comes from Messages.
 */
package com.adobe.pms.service.soap;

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

@Path("/soap")
@Api(value = "soap", description = "rest monitoring service")
public class SoapMonitoringServiceImpl implements SoapMonitoringService {

  /**
   * Looked up under the key "cluster" each time this resource is instantiated; the cast throws
   * ClassCastException if the factory returns another type.
   */
  ClusterDao clusterDao = (ClusterDao) DaoFactory.getDao("cluster");

  @Override
  @Path("/overview")
  @GET
  @ApiOperation(value = "overview", notes = "get overview for all soap calls with provided filters")
  @Produces("application/json")
  public JsonNode getSoapOverview(@QueryParam("cluster_id") String clusterId,
      @QueryParam("group_id") String groupId, @QueryParam("instance_id") String instanceId,
      @QueryParam("min_time") String minTime, @QueryParam("max_time") String maxTime,
      @QueryParam("time_interval") String timeInterval,
      @QueryParam("slow_request_count") String slowRequestCount) throws PMTGenericException {

    // Any one scope identifier is enough; the other two may stay null and are passed to the DAO as
    // null.
    if (clusterId == null && instanceId == null && groupId == null) {
      throw new PMTGenericException(Messages.getString("SoapMonitoringServiceImpl.0"));
    }

    // All four values must be non-null, but none is parsed or checked for format here.
    if (!(minTime == null || maxTime == null || timeInterval == null || slowRequestCount == null)) {
      return clusterDao.getSoapOverview(clusterId, groupId, instanceId, minTime, maxTime,
          timeInterval, slowRequestCount);
    } else {
      throw new PMTGenericException(Messages.getString("SoapMonitoringServiceImpl.1"));
    }
  }
}
