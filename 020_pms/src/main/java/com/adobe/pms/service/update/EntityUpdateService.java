/*
 * Declares the REST contract for changing the art baseline and health settings of monitored
 * entities: applications, standalone instances, clusters, datasources, sites and groups. Each
 * operation is a JSON-producing POST on its own sub-path that takes the target's identifiers and a
 * long baseline, and may fail with PMTGenericException. The implementing class supplies the outer
 * path, binds identifiers and baseline to query parameters, and takes any health string as the
 * request body.
 */
package com.adobe.pms.service.update;

import com.adobe.pms.service.exception.PMTGenericException;
import com.fasterxml.jackson.databind.JsonNode;

import io.swagger.annotations.ApiOperation;

import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;

public interface EntityUpdateService {

  /**
   * In the implementation, contexts is bound to the global_filter query parameter and app to
   * app_name.
   */
  @Path("/app")
  @POST
  @ApiOperation(value = "app", notes = "update an app")
  @Produces({MediaType.APPLICATION_JSON})
  public JsonNode updateApplication(String contexts, String app, long baseline, String healthConfig)
      throws PMTGenericException;

  // update standalone instance page baseline
  @Path("/instance")
  @POST
  @ApiOperation(value = "app", notes = "update a standalone instance")
  @Produces({MediaType.APPLICATION_JSON})
  public JsonNode updateStandaloneInstance(String instanceId, long baseline, String healthConfig)
      throws PMTGenericException;

  /**
   * The third parameter is named healthScore here but healthConfig in most sibling operations; it
   * is passed to the cluster DAO as it arrives.
   */
  @Path("/cluster")
  @POST
  @ApiOperation(value = "app", notes = "update a cluster")
  @Produces({MediaType.APPLICATION_JSON})
  public JsonNode updateCluster(String clusterId, long baseline, String healthScore)
      throws PMTGenericException;

  /*
   * update a datasource
   */
  @Path("/datasource")
  @POST
  @ApiOperation(value = "datasource", notes = "update a datasource")
  @Produces({MediaType.APPLICATION_JSON})
  public JsonNode updateDatasource(String contexts, String dataSource, long baseline)
      throws PMTGenericException;

  /**
   * The baseline parameter is named art_baseline here, matching the query parameter it is bound to
   * in the implementation.
   */
  @Path("/site")
  @POST
  @ApiOperation(value = "site", notes = "update a site")
  @Produces({MediaType.APPLICATION_JSON})
  public JsonNode updateSite(
      String clusterId, String timeInterval, String siteId, long art_baseline, String healthConfig)
      throws PMTGenericException;

  @Path("/group")
  @POST
  @ApiOperation(value = "group", notes = "update a group")
  @Produces({MediaType.APPLICATION_JSON})
  public JsonNode updateGroup(String groupId, long artBaseline , String healthConfig)
			throws PMTGenericException;

}

/* Update Service
 *  - Provides REST service for updating baseline
 */
