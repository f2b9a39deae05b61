/*
 * Serves cluster and group dashboards as JAX-RS GET endpoints under /cluster. Each handler picks
 * its data source from the scope: a non-null cluster_id routes queries to ClusterDao, otherwise
 * GroupDao is queried with group_id. The overview assembles counts, slow requests, node health and
 * a time series into a CFClusterOverviewResponse, then derives an overall health from the node
 * map. The nodes and applications handlers return the full list alongside an overview of either
 * the caller's chosen names or the first five found. Each logs elapsed milliseconds at debug level
 * on success.
 */
package com.adobe.pms.service.server;

import com.adobe.pms.bean.ApplicationHealth;
import com.adobe.pms.bean.CFClusterOverviewResponse;
import com.adobe.pms.bean.InstanceHealth;
import com.adobe.pms.dao.AbstractDao;
import com.adobe.pms.dao.ApplicationDao;
import com.adobe.pms.dao.ClusterDao;
import com.adobe.pms.dao.DaoFactory;
import com.adobe.pms.dao.GroupDao;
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Path("/cluster")
@Api(value = "cluster", description = "cluster overview service")
public class CFClusterServiceImpl implements CFClusterService {

	/**
	 * Three DAOs are fetched once per instance; ApplicationDao supplies application lists and
	 * health for both scopes.
	 */
	ClusterDao clusterDao = (ClusterDao) DaoFactory.getDao("cluster");
	GroupDao groupDao = (GroupDao) DaoFactory.getDao("group");
	ApplicationDao applicationDao = (ApplicationDao) DaoFactory.getDao("application");
	final static Logger LOG = LogManager.getLogger(CFClusterServiceImpl.class);

	@Path("/overview")
	@GET
	@ApiOperation(value = "overview", notes = "get Cluster Overview")
	@Produces(MediaType.APPLICATION_JSON)
	public String getClusterOrGroupOverview(@QueryParam("cluster_id") String clusterId,
			@QueryParam("group_id") String groupId,
			@QueryParam("min_time") String minTime,
			@QueryParam("max_time") String maxTime,
			@QueryParam("time_interval") String timeInterval,
			@QueryParam("slow_request_count") String slowRequestCount)
			throws PMTGenericException {
		long startTime = System.currentTimeMillis();
		// Only the time window and threshold are checked here; scope ids are not validated by this
		// handler.
		if (minTime == null || maxTime == null || timeInterval == null || slowRequestCount == null) {
			throw new PMTGenericException(Messages.getString("CFClusterServiceImpl.0")); //$NON-NLS-1$
		}
		CFClusterOverviewResponse response = new CFClusterOverviewResponse();
		// cluster_id wins when both ids are given, and all five queries then run against the
		// cluster.
		if (clusterId != null) {
			response.setAllNodesCount(this.clusterDao.getAllNodesCount(clusterId));

			response.setActiveNodesCount(this.clusterDao.getActiveNodesCount(clusterId));

			response.setTopSlowRequests(
					this.clusterDao.getTopSlowRequests(clusterId, minTime, maxTime, slowRequestCount));

			response.setNodesHealth(this.clusterDao.getNodesListWithHealth(clusterId, minTime, maxTime));

			response.setArtThroughputError(
					this.clusterDao.getOverviewTimeSeries(clusterId, minTime, maxTime, timeInterval));
		} else {
			response.setAllNodesCount(this.groupDao.getAllNodesCount(groupId));

			response.setActiveNodesCount(this.groupDao.getActiveNodesCount(groupId));

			response.setTopSlowRequests(this.groupDao.getTopSlowRequests(groupId, minTime, maxTime, slowRequestCount));

			response.setNodesHealth(this.groupDao.getNodesListWithHealth(groupId, minTime, maxTime));

			response.setArtThroughputError(this.groupDao.getOverviewTimeSeries(groupId, minTime, maxTime, timeInterval));
		}
		// Health is computed from whichever branch's node map was stored, always via ClusterDao,
		// so this must follow setNodesHealth.
		Map<String, InstanceHealth> nodesHealth = response.getNodesHealth();
		response.setHealth(clusterDao.getCumulativeHealth(nodesHealth));
		LOG.debug("TIME TAKEN : /cluster/overview "); //$NON-NLS-1$
		LOG.debug(System.currentTimeMillis() - startTime);
		// Serialized here to a string, whereas the sibling endpoints return JsonNode objects.
		return JSONConverter.INSTANCE.toJsonString(response);
	}

	@Path("/nodes")
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@ApiOperation(value = "nodes", notes = "get nodes overview for cluster")
	public List<JsonNode> getClusterOrGroupNodesOverview(@QueryParam("cluster_id") String clusterId,
			@QueryParam("group_id") String groupId,
			@QueryParam("min_time") String minTime,
			@QueryParam("max_time") String maxTime,
			@QueryParam("time_interval") String timeInterval,
			@QueryParam("nodes_list") List<String> nodesList)
			throws PMTGenericException {
		long startTime = System.currentTimeMillis();
		// Requires the time window, the interval, and at least one of cluster_id or group_id.
		if (minTime == null || maxTime == null || timeInterval == null || (clusterId == null && groupId == null)) {
			throw new PMTGenericException(Messages.getString("CFClusterServiceImpl.1")); //$NON-NLS-1$
		}
		List<Map<String, String>> namedNodesList = new ArrayList<>();
		List<Map<String, String>> allNodesList = new ArrayList<>();
		if (clusterId != null) {
			allNodesList = this.clusterDao.getNodesList(clusterId, minTime, maxTime);
		} else {
			allNodesList = this.groupDao.getNodesList(groupId, minTime, maxTime);
		}

		// Explicit node names are wrapped as {"name": instance} maps without checking them against
		// the fetched node list.
		if (nodesList != null && nodesList.size() != 0) {
			for (String instance : nodesList) {
				Map<String, String> d = new HashMap<String, String>();
				d.put("name", instance);  //$NON-NLS-1$
				namedNodesList.add(d);
			}
		} else {
			// Without names, the first five nodes are used: 8 nodes give subList(0, 5), 2 give
			// subList(0, 2); the sublist is a view backed by allNodesList.
			namedNodesList = allNodesList;
			namedNodesList = namedNodesList.subList(0, Math.min(5, namedNodesList.size()));
		}
		// The JSON list always holds every node, not just those selected for the overview.
		JsonNode nodesListJson = JSONConverter.INSTANCE.toJson(JSONConverter.INSTANCE.toJsonString(allNodesList));
		JsonNode nodesOverviewJson = null;
		if (clusterId != null) {
			nodesOverviewJson = this.clusterDao.getNodesOverview(clusterId, minTime, maxTime, timeInterval,
					namedNodesList);
		} else {
			nodesOverviewJson = this.groupDao.getNodesOverview(groupId, minTime, maxTime, timeInterval, namedNodesList);
		}
		LOG.debug("TIME TAKEN : /cluster/nodes "); //$NON-NLS-1$
		LOG.debug(System.currentTimeMillis() - startTime);
		// Fixed two-element result: all nodes first, then the overview of the selected nodes.
		return Arrays.asList(nodesListJson, nodesOverviewJson);
	}

	@Path("/applications")
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@ApiOperation(value = "apps", notes = "get applications Overview deployed on cluster")
	public List<JsonNode> getClusterOrGroupAppsOverview(@QueryParam("cluster_id") String clusterId,
			@QueryParam("group_id") String groupId,
			@QueryParam("min_time") String minTime,
			@QueryParam("max_time") String maxTime,
			@QueryParam("apps_list") List<String> appsList,
			@QueryParam("time_interval") String timeInterval)
			throws PMTGenericException {
		long startTime = System.currentTimeMillis();
		if (minTime == null || maxTime == null || timeInterval == null || (clusterId == null && groupId == null)) {
			throw new PMTGenericException(Messages.getString("CFClusterServiceImpl.2")); //$NON-NLS-1$
		}

		// Both DAOs are used through AbstractDao, so getApplicationsOverview runs on whichever
		// scope was chosen.
		AbstractDao dao = null;
		String id = null;
		if (clusterId != null) {
			dao = this.clusterDao;
			id = clusterId;
		} else {
			dao = this.groupDao;
			id = groupId;
		}
		List<JsonNode> response = new ArrayList<>();
		List<Map<String, String>> namedApplicationsList = new ArrayList<>();
		List<Map<String, String>> trimmedApplicationsList;
		List<String> appNames = new ArrayList<>();
		// Instance is passed as null, so the list covers the whole cluster or group; both ids go
		// through as received.
		List<Map<String, String>> allApplicationsList = this.applicationDao.getApplicationsList(clusterId, groupId,
				null);
		// Names are gathered so that apps_list entries can be checked for membership below.
		for (Map<String, String> app : allApplicationsList) {
			appNames.add(app.get("name")); //$NON-NLS-1$
		}
		response.add(JSONConverter.INSTANCE.toJson(JSONConverter.INSTANCE.toJsonString(allApplicationsList)));
		// No apps_list means the first five applications at most; an explicit list is not capped,
		// but unknown names are dropped: with known a and b, apps_list [a, x] yields [{name: a}].
		if (appsList == null || appsList.size() == 0) {
			namedApplicationsList = allApplicationsList;
			trimmedApplicationsList = namedApplicationsList.subList(0, Math.min(5, namedApplicationsList.size()));
		} else {
			for (String app : appsList) {
				// A name repeated in apps_list is added once per occurrence; the health map below
				// keeps one entry per name.
				if (appNames.contains(app)) {
					Map<String, String> d = new HashMap<String, String>();
					d.put("name", app);  //$NON-NLS-1$
					namedApplicationsList.add(d);
				}
			}
			trimmedApplicationsList = namedApplicationsList;
		}

		// Both raw ids and a null instance are forwarded, whichever DAO was chosen.
		JsonNode applicationsOverview = dao.getApplicationsOverview(clusterId, groupId, null, minTime, maxTime,
				timeInterval, trimmedApplicationsList);
		response.add(applicationsOverview);
		// TreeMap keeps health entries sorted by application name, one entry per distinct name.
		Map<String, ApplicationHealth> appNamesVsHealth = new TreeMap<>();
		if (trimmedApplicationsList != null && trimmedApplicationsList.size() > 0) {
			for (Map<String, String> app : trimmedApplicationsList) {
				String appName = app.get("name"); //$NON-NLS-1$
				appNamesVsHealth.put(appName, this.applicationDao.getApplicationHealth(appName));
			}
		}
		// The response always has three elements: the full application list, the overview, and the
		// name-to-health map, which is empty when no application was selected.
		response.add(JSONConverter.INSTANCE.toJson(JSONConverter.INSTANCE.toJsonString(appNamesVsHealth)));
		LOG.debug("TIME TAKEN : /cluster/applications "); //$NON-NLS-1$
		LOG.debug(System.currentTimeMillis() - startTime);
		return response;
	}

}
