package com.adobe.pms.dao;

import com.adobe.pms.bean.Group;
import com.adobe.pms.bean.Instance;
import com.adobe.pms.bean.InstanceHealth;
import com.adobe.pms.es.client.JSONConverter;
import com.adobe.pms.es.client.QueryBuilder;
import com.adobe.pms.service.exception.PMTGenericException;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Groups of monitored nodes, kept in "group_config_data" by group id, and the group-wide
 * dashboard queries (the group counterpart of ClusterDao).
 */
public class GroupDao extends AbstractDao {

    private static final String INDEX = "group_config_data";
    private static GroupDao instance;
    private final Map<String, Group> groupIdVsGroup = new ConcurrentHashMap<>();

    private GroupDao() {
    }

    public static synchronized GroupDao getInstance() {
        if (instance == null) {
            instance = new GroupDao();
        }
        return instance;
    }

    private InstanceDao instanceDao() {
        return (InstanceDao) DaoFactory.getDao("instance");
    }

    public void addGroup(Group group) {
        client().index(JSONConverter.INSTANCE.toJsonString(group), INDEX, group.getGroupId());
        groupIdVsGroup.put(group.getGroupId(), group);
    }

    public Group getGroup(String groupId) {
        Group group = JSONConverter.INSTANCE.getOneNode(
                JSONConverter.INSTANCE.getJsonNode(client().get(INDEX, groupId), Arrays.asList("_source")), Group.class);
        if (group != null) {
            groupIdVsGroup.put(groupId, group);
        }
        return group;
    }

    public JsonNode getGroupDetails(String groupId) throws PMTGenericException {
        Group group = getGroup(groupId);
        if (group == null) {
            throw new PMTGenericException(Messages.getString("GroupDao.unknown_group") + groupId);
        }
        return JSONConverter.INSTANCE.toJson(JSONConverter.INSTANCE.toJsonString(group));
    }

    public List<Group> getGroupList() {
        return JSONConverter.INSTANCE.getAllNodes(
                JSONConverter.INSTANCE.getJsonNode(_getRequest(INDEX), Arrays.asList("hits", "hits")), "_source", Group.class);
    }

    public void refreshGroups() {
        for (Group group : getGroupList()) {
            groupIdVsGroup.put(group.getGroupId(), group);
        }
    }

    /** Replaces the stored group and tells its nodes that their group settings changed. */
    public void updateGroup(String groupId, Group group, String payload) throws PMTGenericException {
        if (getGroup(groupId) == null) {
            throw new PMTGenericException(Messages.getString("GroupDao.unknown_group") + groupId);
        }
        group.setGroupId(groupId);
        addGroup(group);
        for (String instanceId : getGroupNodesId(groupId)) {
            pingActiveCFNode(instanceId, "module=ping&event=update_config&setting_type=group&global_filter=" + groupId);
        }
    }

    /** Sets the group's user baseline and health settings. */
    public JsonNode updateGroupNodes(String groupId, long baseline, String healthConfig) throws PMTGenericException {
        String body = "{\"doc\":{\"artBaseline\":" + baseline
                + (healthConfig == null || healthConfig.isEmpty() ? "" : ",\"healthConfig\":" + healthConfig) + "}}";
        if (update(INDEX, groupId, body).getStatus() != 200) {
            throw new PMTGenericException(Messages.getString("GroupDao.unknown_group") + groupId);
        }
        groupIdVsGroup.remove(groupId);
        return JSONConverter.INSTANCE.getNode("message", Messages.getString("GroupDao.update_successful"));
    }

    public JsonNode removeGroup(String groupId) throws PMTGenericException {
        if (!deleteDocument(INDEX, groupId)) {
            throw new PMTGenericException(Messages.getString("GroupDao.unknown_group") + groupId);
        }
        groupIdVsGroup.remove(groupId);
        removeConfigurations(groupId);
        deleteRelatives(null, groupId, null);
        return JSONConverter.INSTANCE.getNode("message", Messages.getString("GroupDao.remove_successful"));
    }

    public JsonNode removeInstanceFromGroup(String groupId, String instanceId) throws PMTGenericException {
        Group group = getGroup(groupId);
        if (group == null) {
            throw new PMTGenericException(Messages.getString("GroupDao.unknown_group") + groupId);
        }
        if (group.getInstances() != null) {
            group.getInstances().removeIf(i -> instanceId.equals(i.getInstanceId()));
        }
        addGroup(group);
        return JSONConverter.INSTANCE.getNode("message", Messages.getString("GroupDao.instance_removed"));
    }

    private List<String> getGroupNodesId(String groupId) {
        List<String> ids = new ArrayList<>();
        Group group = groupIdVsGroup.containsKey(groupId) ? groupIdVsGroup.get(groupId) : getGroup(groupId);
        if (group != null && group.getInstances() != null) {
            for (Instance i : group.getInstances()) {
                ids.add(i.getInstanceId());
            }
        }
        return ids;
    }

    public int getAllNodesCount(String groupId) {
        return getGroupNodesId(groupId).size();
    }

    /** Nodes of the group whose heartbeat is at most 4000 ms old. */
    public int getActiveNodesCount(String groupId) {
        long threshold = System.currentTimeMillis() - 4000L;
        int active = 0;
        for (String instanceId : getGroupNodesId(groupId)) {
            com.adobe.pms.bean.InstanceHeartbeat heartbeat = getHeartbeat(instanceId);
            if (heartbeat != null && heartbeat.getTimeStamp() >= threshold) {
                active++;
            }
        }
        return active;
    }

    public List<Map<String, String>> getNodesList(String groupId, String minTime, String maxTime) {
        List<Map<String, String>> nodes = new ArrayList<>();
        for (String instanceId : getGroupNodesId(groupId)) {
            Map<String, String> m = new HashMap<>();
            m.put("name", instanceId);
            nodes.add(m);
        }
        return nodes;
    }

    public Map<String, InstanceHealth> getNodesListWithHealth(String groupId, String minTime, String maxTime) {
        Map<String, InstanceHealth> nodesVsHealth = new HashMap<>();
        for (String instanceId : getGroupNodesId(groupId)) {
            nodesVsHealth.put(instanceId, instanceDao().getInstanceHealth(instanceId, minTime, maxTime));
        }
        return nodesVsHealth;
    }

    public JsonNode getOverviewTimeSeries(String groupId, String minTime, String maxTime, String timeInterval)
            throws PMTGenericException {
        String query = QueryBuilder._getQuery("group-overview-timeseries",
                Arrays.asList("group_id", "min_time", "max_time", "time_interval", "seconds", "user_baseline"),
                Arrays.<Object>asList(groupId, minTime, maxTime, timeInterval, getSecondsFromTimeInterval(timeInterval),
                        getBaseLine(null, groupId, null)));
        return makeQuery(getRequestIndex("request-*", minTime, maxTime), query, "aggregations");
    }

    public JsonNode getTopSlowRequests(String groupId, String minTime, String maxTime, String slowRequestCount) {
        String query = QueryBuilder.getQuery("group-top-slow-requests",
                Arrays.asList("group_id", "min_time", "max_time", "slow_request_count"),
                Arrays.asList(groupId, minTime, maxTime, slowRequestCount));
        return makeQuery(getRequestIndex("request-*", minTime, maxTime), query, "aggregations");
    }

    public JsonNode getNodesOverview(String groupId, String minTime, String maxTime, String timeInterval,
            List<Map<String, String>> nodesList) throws PMTGenericException {
        String query = QueryBuilder._getQuery("cluster-nodes-overview",
                Arrays.asList("group_id", "min_time", "max_time", "time_interval", "nodes_list", "seconds"),
                Arrays.<Object>asList(groupId, minTime, maxTime, timeInterval, nodesList, getSecondsFromTimeInterval(timeInterval)));
        return makeQuery(getRequestIndex("request-*", minTime, maxTime) + "," + getRequestIndex("non-request-*", minTime, maxTime),
                query, "-aggregations.timeseries.buckets.nodes.buckets.all,aggregations");
    }
}
