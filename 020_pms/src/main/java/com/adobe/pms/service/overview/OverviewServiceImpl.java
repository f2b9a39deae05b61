/*
 * Builds the landing-page summary as a JSON string for one scope, chosen from cluster_id, group_id
 * and instance_id, over a time window. The scope decides which DAO supplies node counts, per-node
 * health, overall health and sites. Time-series metrics always come from ClusterDao, which is
 * given all three ids. The result is a HomePageResponse holding a ServerData, serialised through
 * JSONConverter.
 */
package com.adobe.pms.service.overview;

import com.adobe.pms.bean.HomePageResponse;
import com.adobe.pms.bean.InstanceHealth;
import com.adobe.pms.bean.ServerData;
import com.adobe.pms.dao.ClusterDao;
import com.adobe.pms.dao.DaoFactory;
import com.adobe.pms.dao.GroupDao;
import com.adobe.pms.dao.InstanceDao;
import com.adobe.pms.es.client.JSONConverter;
import com.adobe.pms.service.exception.PMTGenericException;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;

import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Path("/overview")
@Api(value = "overview", description = "landing page service")
public class OverviewServiceImpl implements OverviewService {

	static final Logger LOG = LogManager.getLogger(OverviewServiceImpl.class);
	ClusterDao clusterDao = (ClusterDao) DaoFactory.getDao("cluster");
	InstanceDao instanceDao = (InstanceDao) DaoFactory.getDao("instance");
	GroupDao groupDao = (GroupDao) DaoFactory.getDao("group");

	@Path("/all")
	@GET
	@ApiOperation(value = "all", notes = "get Home Page Results based on selected global filter")
	@Produces(MediaType.APPLICATION_JSON)
	public String getHomePageData(@QueryParam("cluster_id") String clusterId,  @QueryParam("group_id") String groupId,
			@QueryParam("instance_id") String instanceId, @QueryParam("min_time") String minTime,
			@QueryParam("max_time") String maxTime, @QueryParam("time_interval") String timeInterval)
			throws PMTGenericException {
		// The start time is kept only to log the elapsed milliseconds at the end.
		long startTime = System.currentTimeMillis();
		if (minTime == null || maxTime == null || timeInterval == null) {
			throw new PMTGenericException(Messages.getString("OverviewServiceImpl.0"));
		}
		if (clusterId == null && instanceId == null && groupId==null) {
			throw new PMTGenericException(Messages.getString("OverviewServiceImpl.1"));
		}

		HomePageResponse response = new HomePageResponse();
		ServerData serverData;
		// Instance-only scope, taken when both cluster and group ids are null. For example,
		// instance_id=i1 alone builds a one-node ServerData with counts 1, 0, 1, in the positions
		// the cluster branch uses for active, untracked and all nodes.
		if (clusterId == null && groupId == null) {
			serverData = new ServerData(1, 0, 1, 0.0);
			Map<String, InstanceHealth> nodeVsHealth = new HashMap<>();
			nodeVsHealth.put(instanceId, instanceDao.getInstanceHealth(instanceId, minTime, maxTime));
			serverData.setNodesHealth(nodeVsHealth);
			double health = nodeVsHealth.get(instanceId).getHealth();
			// A health of exactly zero marks the single node inactive, dropping the active count
			// from 1 to 0.
			if (health == 0) {
				serverData.setActiveNodesCount(0);
			}
			serverData.setHealth(health);
			response.setSites(clusterDao.getSites(clusterId, groupId, instanceId, "false"));
			response.setClusterId(null);
		} else if(groupId == null){
			serverData = new ServerData(clusterDao.getActiveNodesCount(clusterId),
					clusterDao.getUntrackedNodesCount(clusterId), clusterDao.getAllNodesCount(clusterId), 0.0);
			serverData.setNodesHealth(clusterDao.getNodesListWithHealth(clusterId, minTime, maxTime));
			serverData.setHealth(clusterDao.getCumulativeHealth(serverData.getNodesHealth()));
			response.setSites(clusterDao.getSites(clusterId, groupId, instanceId, "true"));
			response.setClusterId(clusterId);
		}else{
			serverData = new ServerData(groupDao.getActiveNodesCount(groupId), 0, groupDao.getAllNodesCount(groupId), 0.0);
			serverData.setNodesHealth(groupDao.getNodesListWithHealth(groupId, minTime, maxTime));
			serverData.setHealth(groupDao.getCumulativeHealth(serverData.getNodesHealth()));
			response.setSites(groupDao.getSites(clusterId, groupId, instanceId, "false"));
			response.setGroupId(groupId);
		}
		response.setServerData(serverData);
		// ServerData is already attached to the response, so metrics set here still reach the
		// serialised output.
		serverData.setMetrics(
				clusterDao.getHomePageTimeSeries(clusterId, groupId, instanceId, minTime, maxTime, timeInterval));
		LOG.debug("TIME TAKEN : /overview/all ");
		LOG.debug(System.currentTimeMillis() - startTime);
		return JSONConverter.INSTANCE.toJsonString(response);
	}
}
