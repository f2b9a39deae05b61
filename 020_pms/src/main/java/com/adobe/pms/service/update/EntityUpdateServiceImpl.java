/*
 * Serves the update endpoints under /update, each restricted to the ADMIN role, by checking that
 * the required identifiers are present and handing the work to a DAO. Four DAOs are fetched from
 * DaoFactory when the service object is built and are shared by all its requests; clusters,
 * applications and datasources all go through the cluster DAO. Most endpoints pass the baseline
 * and the raw health string straight through, while the datasource endpoint first wraps the
 * baseline in an upsert document built by getJson. A missing identifier ends the call with
 * PMTGenericException before any DAO is reached.
 */
package com.adobe.pms.service.update;

import com.adobe.pms.Messages;
import com.adobe.pms.dao.ClusterDao;
import com.adobe.pms.dao.DaoFactory;
import com.adobe.pms.dao.GroupDao;
import com.adobe.pms.dao.InstanceDao;
import com.adobe.pms.dao.SiteDao;
import com.adobe.pms.es.client.JSONConverter;
import com.adobe.pms.security.RolesAllowed;
import com.adobe.pms.service.exception.PMTGenericException;
import com.fasterxml.jackson.databind.JsonNode;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;

import java.util.HashMap;
import java.util.Map;

@Path("/update")
@Api(
  value = "update",
  description = "update baseline in   app/cluster/instance page service"
)
public class EntityUpdateServiceImpl implements EntityUpdateService {

  /**
   * Looked up by name once per service object; a cast fails with ClassCastException at
   * construction if the factory returns another type.
   */
  SiteDao siteDao = (SiteDao) DaoFactory.getDao("site");
  ClusterDao clusterDao = (ClusterDao) DaoFactory.getDao("cluster");
  InstanceDao instanceDao = (InstanceDao) DaoFactory.getDao("instance");
  GroupDao groupDao = (GroupDao) DaoFactory.getDao("group");

  // update cluster page baseline
  @Override
  @Path("/cluster")
  @POST
  @ApiOperation(value = "cluster", notes = "update a cluster")
  @Produces({MediaType.APPLICATION_JSON})
  @RolesAllowed("ADMIN")
  public JsonNode updateCluster(
      @QueryParam("cluster_id") String clusterId,
      @QueryParam("art_baseline") long baseline,
      String healthScore)
      throws PMTGenericException {

    // A null id would otherwise reach the DAO; art_baseline is a primitive long, so an absent
    // query parameter arrives as 0 rather than null and needs no check.
    if (clusterId == null) {
      throw new PMTGenericException("");
    }
    // healthScore is the unannotated request body, forwarded unparsed; the DAO's JsonNode becomes
    // the response.
    return clusterDao.updateCluster(clusterId, baseline, healthScore);
  }

  /**
   * build an document structure with the update data
   *
   * @param baseline
   * @param healthScore
   * @return String json
   */
  public String getJson(long baseline, String healthScore) {

    // For baseline 500 and a null health string this yields a body such as
    // {"doc":{"art_baseline":500},"doc_as_upsert":true}, a partial update that creates the
    // document if it does not yet exist.
    Map docMap = new HashMap();
    Map baselineMap = new HashMap();
    baselineMap.put("art_baseline", baseline);
    if(healthScore !=null) {
    	// The health string goes through JSONConverter.toJson before nesting, and the key is
    	// omitted entirely when the string is null.
    	baselineMap.put("health_config", JSONConverter.INSTANCE.toJson(healthScore));
    }
    docMap.put("doc", baselineMap);
    docMap.put("doc_as_upsert", true);
    return JSONConverter.INSTANCE.toJsonString(docMap);
  }

  // update standalone instance page baseline
  @Override
  @Path("/instance")
  @POST
  @ApiOperation(value = "instance", notes = "update a standalone instance")
  @Produces({MediaType.APPLICATION_JSON})
  @RolesAllowed("ADMIN")
  public JsonNode updateStandaloneInstance(
      @QueryParam("instance_id") String instanceId,
      @QueryParam("art_baseline") long baseline,
      String healthScore)
      throws PMTGenericException {

    // Only the instance id is required; the health string may be null and is passed on as is.
    if (instanceId == null) {
      throw new PMTGenericException("");
    }

    return instanceDao.updateInstance(instanceId, baseline, healthScore);
  }

  // update application page baseline
  @Override
  @Path("/app")
  @POST
  @ApiOperation(value = "app", notes = "update an app")
  @Produces({MediaType.APPLICATION_JSON})
  @RolesAllowed("ADMIN")
  public JsonNode updateApplication(
      @QueryParam("global_filter") String globalFilter,
      @QueryParam("app_name") String appName,
      @QueryParam("art_baseline") long baseline,
      String healthConfig)
      throws PMTGenericException {

    // Only the application name is required; a null global filter is forwarded to the DAO
    // unchanged.
    if (appName == null) {
      throw new PMTGenericException("");
    }

    return clusterDao.updateApplication(globalFilter, appName, baseline, healthConfig);
  }

  @Override
  @Path("/site")
  @POST
  @ApiOperation(value = "site", notes = "update a site")
  @Produces({MediaType.APPLICATION_JSON})
  @RolesAllowed("ADMIN")
  public JsonNode updateSite(
      @QueryParam("cluster_id") String clusterId,
      @QueryParam("time_interval") String timeInterval,
      @QueryParam("site_id") String siteId,
      @QueryParam("art_baseline") long baseline,
      String healthConfig)
      throws PMTGenericException {

    // Both the cluster id and the site id must be present; either one missing ends the request
    // before the site DAO is called.
    if (clusterId == null) {
      throw new PMTGenericException("");
    }

    if (siteId == null) {
      throw new PMTGenericException("");
    }

    return siteDao.updateSite(clusterId, siteId, baseline, healthConfig);

  }

  /*
   * update a datasource
   */
  @Override
  @Path("/datasource")
  @POST
  @ApiOperation(value = "app", notes = "update a datasource")
  @Produces({MediaType.APPLICATION_JSON})
  @RolesAllowed("ADMIN")
  public JsonNode updateDatasource(
      @QueryParam("global_filter") String contexts,
      @QueryParam("data_source_name") String dataSource,
      @QueryParam("art_baseline") long baseline)
      throws PMTGenericException {

    if (dataSource == null) {
      throw new PMTGenericException("");
    }

    // Unlike the other endpoints, the baseline is wrapped by getJson with no health data, so the
    // DAO receives a ready-made upsert body.
    return clusterDao.updateDatasource(contexts, dataSource, getJson(baseline, null));
  }

  @Override
  @Path("/group")
  @POST
  @ApiOperation(value = "group", notes = "update a group")
  @Produces({MediaType.APPLICATION_JSON})
  @RolesAllowed("ADMIN")
  public JsonNode updateGroup(
      @QueryParam("group_id") String groupId, @QueryParam("art_baseline") long baseline,String healthConfig) throws PMTGenericException {

    // The message text is resolved through Messages, whereas the other checks throw with an empty
    // message.
    if (groupId == null) {
      throw new PMTGenericException(Messages.getString(
        Messages.getString("EntityUpdateServiceImpl.4")));
    }
    // Call the updateGroupNodes function in GroupDao class for
    // setting the baseline for the group level
    return groupDao.updateGroupNodes(groupId, baseline,healthConfig);
  }
}

/**
 * Update Service Impl - Provides REST service for updating baseline
 */
