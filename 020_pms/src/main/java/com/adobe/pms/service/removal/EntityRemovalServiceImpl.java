/*
 * Exposes the removal operations as ADMIN-only GET endpoints under /remove. Each checks its
 * required query parameters, then delegates to the matching DAO and returns the DAO's JsonNode
 * result unchanged. A missing required parameter throws PMTGenericException before any DAO is
 * called. The DAOs are fetched from DaoFactory by key when an instance is constructed. Application
 * removal is the only operation that makes two DAO calls.
 */
package com.adobe.pms.service.removal;

import com.adobe.pms.dao.ApplicationDao;
import com.adobe.pms.dao.ClusterDao;
import com.adobe.pms.dao.DaoFactory;
import com.adobe.pms.dao.DatabaseDao;
import com.adobe.pms.dao.GroupDao;
import com.adobe.pms.dao.InstanceDao;
import com.adobe.pms.dao.SiteDao;
import com.adobe.pms.security.RolesAllowed;
import com.adobe.pms.service.exception.PMTGenericException;
import com.fasterxml.jackson.databind.JsonNode;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;

@Path("/remove")
@Api(value = "remove", description = "remove a site/cluster/instance page service")
public class EntityRemovalServiceImpl implements EntityRemovalService {

	/**
	 * Each field is cast from DaoFactory's result for its key, so a key mapped to another type
	 * fails with ClassCastException at construction.
	 */
	SiteDao siteDao = (SiteDao) DaoFactory.getDao("site");
	ClusterDao clusterDao = (ClusterDao) DaoFactory.getDao("cluster");
	GroupDao groupDao = (GroupDao) DaoFactory.getDao("group");
	InstanceDao instanceDao = (InstanceDao) DaoFactory.getDao("instance");
	DatabaseDao dbDao = (DatabaseDao) DaoFactory.getDao("database");
	ApplicationDao applicationDao = (ApplicationDao) DaoFactory.getDao("application");

	/**
	 * Deletion is bound to GET, so any GET to /remove/site that carries site_id performs the
	 * removal.
	 */
	@Path("/site")
	@GET
	@ApiOperation(value = "site", notes = "delete a site")
	@Produces(MediaType.APPLICATION_JSON)
	@RolesAllowed({ "ADMIN" })
	public JsonNode removeSite(@QueryParam("site_id") String siteName, @QueryParam("global_filter") String global_filter)
			throws PMTGenericException {
		// global_filter is optional and is passed to the DAO as given, including null.
		if (siteName == null) {
			throw new PMTGenericException(Messages.getString("EntityRemovalServiceImpl.0"));
		}
		return siteDao.removeSite(siteName, global_filter);
	}

	@Path("/cluster")
	@GET
	@ApiOperation(value = "app", notes = "delete a cluster")
	@Produces(MediaType.APPLICATION_JSON)
	@RolesAllowed({ "ADMIN" })
	public JsonNode removeCluster(@QueryParam("cluster_id") String clusterId) throws PMTGenericException {
		if (clusterId == null) {
			throw new PMTGenericException(Messages.getString("EntityRemovalServiceImpl.1"));
		}
		return clusterDao.removeCluster(clusterId);
	}
	
	@Path("/group")
	@GET
	@ApiOperation(value = "app", notes = "delete a group")
	@Produces(MediaType.APPLICATION_JSON)
	@RolesAllowed({ "ADMIN" })
	public JsonNode removeGroup(@QueryParam("group_id") String groupId) throws PMTGenericException {
		// Uses the same missing-id message key as removeCluster.
		if (groupId == null) {
			throw new PMTGenericException(Messages.getString("EntityRemovalServiceImpl.1"));
		}
		return groupDao.removeGroup(groupId);
	}

	@Path("/instance")
	@GET
	@ApiOperation(value = "app", notes = "delete a standalone instance")
	@Produces(MediaType.APPLICATION_JSON)
	@RolesAllowed({ "ADMIN" })
	public JsonNode removeStandaloneInstance(@QueryParam("instance_id") String instanceId) throws PMTGenericException {
		if (instanceId == null) {
			throw new PMTGenericException(Messages.getString("EntityRemovalServiceImpl.2"));
		}
		// Removal without a cluster or group goes to InstanceDao; the two membership variants go
		// to ClusterDao and GroupDao.
		return instanceDao.removeStandaloneInstance(instanceId);
	}

	@Path("/cluster-instance")
	@GET
	@ApiOperation(value = "app", notes = "delete an instance from cluster")
	@Produces(MediaType.APPLICATION_JSON)
	@RolesAllowed({ "ADMIN" })
	public JsonNode removeInstanceFromCluster(@QueryParam("cluster_id") String clusterId,
			@QueryParam("instance_id") String instanceId) throws PMTGenericException {
		// Both ids are required, and either one missing gives the same message that
		// removeInstanceFromGroup uses.
		if (clusterId == null || instanceId == null) {
			throw new PMTGenericException(Messages.getString("EntityRemovalServiceImpl.3"));
		}
		return clusterDao.removeInstanceFromCluster(clusterId, instanceId);
	}
	
	@Path("/group-instance")
	@GET
	@ApiOperation(value = "app", notes = "delete an instance from cluster")
	@Produces(MediaType.APPLICATION_JSON)
	@RolesAllowed({ "ADMIN" })
	public JsonNode removeInstanceFromGroup(@QueryParam("group_id") String groupId,
			@QueryParam("instance_id") String instanceId) throws PMTGenericException {
		if (groupId == null || instanceId == null) {
			throw new PMTGenericException(Messages.getString("EntityRemovalServiceImpl.3"));
		}
		return groupDao.removeInstanceFromGroup(groupId, instanceId);
	}

	@Path("/app")
	@GET
	@ApiOperation(value = "app", notes = "delete an app")
	@Produces(MediaType.APPLICATION_JSON)
	@RolesAllowed({ "ADMIN" })
	public JsonNode removeApplication(@QueryParam("app_name") String appName, @QueryParam("global_filter") String global_filter)
			throws PMTGenericException {
		// Only app_name is checked; global_filter may be null.
		if (appName == null) {
			throw new PMTGenericException(Messages.getString("EntityRemovalServiceImpl.4"));
		}
		// The in-memory entry is dropped before the persistent removal, so if removeApplication
		// throws, the in-memory entry is already gone.
		applicationDao.removeApplicationFromMemory(appName);
		return applicationDao.removeApplication(appName, global_filter);
	}
}
