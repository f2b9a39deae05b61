/*
 * Serves cluster-level data from Elasticsearch: cluster config documents, live node heartbeats,
 * request-index aggregations for the cluster and REST tabs, and deletion of a cluster or one of
 * its nodes. Most read methods fill a named query template through QueryBuilder and send it with
 * makeQuery or _makeQuery. The request index name is derived from the time window. getCluster
 * serves the config lookups, and refreshClusters reloads the cached clusterIdVsCluster map from
 * cluster_config_data. Removal runs in a fixed order: drop the config document, then stop
 * monitoring on each node, then hard-delete request, non-request and connector data and related
 * history.
 */
package com.adobe.pms.dao;

import com.adobe.pms.bean.Cluster;
import com.adobe.pms.bean.Instance;
import com.adobe.pms.bean.InstanceHealth;
import com.adobe.pms.bean.InstanceHeartbeat;
import com.adobe.pms.es.client.ElasticSearchClient;
import com.adobe.pms.es.client.JSONConverter;
import com.adobe.pms.es.client.QueryBuilder;
import com.adobe.pms.service.exception.PMTGenericException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ClusterDao extends AbstractDao {

    /**
     * Both collaborating DAOs are fetched from DaoFactory when the single instance is built, so
     * DaoFactory must be able to supply them at that point.
     */
    AlertsDao alertsDao = (AlertsDao) DaoFactory.getDao("alerts");
    private static ClusterDao instance = null;
    private InstanceDao instanceDao = (InstanceDao) DaoFactory.getDao("instance");
    final static Logger LOG = LogManager.getLogger(ClusterDao.class);

    private ClusterDao() {

    }

    /**
     * Lazily creates the one shared instance on first call and returns the same object afterwards.
     */
    public static ClusterDao getInstance() {
        if (instance == null) {
            instance = new ClusterDao();
        }
        return instance;
    }

    // Nodes with a heartbeat within the last 4000 ms count as active
    private String getActiveNodes(String clusterId) {
        // Names and values are paired by position, so the three lists must stay in the same order.
        // With a clock of 1,000,000 ms the threshold value is "996000".
        List<String> activeParamNames = Arrays.asList("cluster_id","threshold_time","active");
        List<String> activeParamValues =  Arrays.asList(clusterId, Long.toString(new Date().getTime()-4000L ), "true");
        String activeNodesQuery = QueryBuilder.getQuery("active-inactive-nodes", activeParamNames, activeParamValues);
        return _makeQuery("instance-heartbeat", activeNodesQuery, null);
    }

    /**
     * Counts the records that the active-nodes query returns under "hits", so it matches the size
     * of getActiveInstances for the same moment.
     */
    public int getActiveNodesCount(String clusterId) {
        List<Object> activeNodesPath = new ArrayList<>();
        activeNodesPath.add("hits");
        return JSONConverter.INSTANCE.getNumberOfRecords(getActiveNodes(clusterId), activeNodesPath);
    }

    /**
     * Counts the cluster's instances whose cached heartbeat exists and has tracking disabled. An
     * instance with no heartbeat entry in instanceIdToInstance is not counted. An unknown cluster
     * yields 0.
     */
    public int getUntrackedNodesCount(String clusterId) {
        Cluster cluster = getCluster(clusterId);
        if (cluster != null) {
            List<String> clusterInstances = cluster.getInstances().stream()
                    .map(Instance::getInstanceId)
                    .filter(new Predicate<String>() {
                        public boolean test(String instanceId) {
                            InstanceHeartbeat iHeartbeat = instanceIdToInstance.get(instanceId);
                            return (iHeartbeat != null && !iHeartbeat.isTrakingEnabled());
                        }
                    }).collect(Collectors.toList());
            return clusterInstances.size();
        }
        return 0;
    }

    /**
     * Counts configured instances whether or not they are alive. A missing cluster or a null
     * instance list both give 0.
     */
    public int getAllNodesCount(String clusterId) {
        Cluster cluster = getCluster(clusterId);
        if (cluster != null && cluster.getInstances() != null) {
            return cluster.getInstances().size();
        }
        return 0;
    }

    public JsonNode getOverviewTimeSeries(String clusterId, String minTime, String maxTime,
            String timeInterval) throws PMTGenericException {
        // The interval is turned into seconds and passed along with it. The stored baseline comes
        // from getBaseLine with only the cluster id. _getQuery takes Object values, so the
        // baseline need not be a string.
        String seconds = getSecondsFromTimeInterval(timeInterval);
        String query = QueryBuilder._getQuery("cluster-overview-timeseries", 
                Arrays.asList("cluster_id", "min_time", "max_time", "time_interval", "seconds", "user_baseline"),
                Arrays.<Object>asList(clusterId, minTime, maxTime, timeInterval, seconds, getBaseLine(clusterId, null, null)));
        // The index name is built from the time window, so one query only spans the request
        // indices that cover minTime to maxTime.
        return makeQuery(getRequestIndex("request-*", minTime, maxTime), query, "aggregations");
    }

    public JsonNode getTopSlowRequests(String clusterId, String minTime, String maxTime,
            String slowRequestCount) {
        String query = QueryBuilder.getQuery("cluster-top-slow-requests", 
                Arrays.asList("cluster_id", "min_time", "max_time", "slow_request_count"),
                Arrays.asList(clusterId, minTime, maxTime, slowRequestCount));
        return makeQuery(getRequestIndex("request-*", minTime, maxTime), query, "aggregations");
    }

    /**
     * Runs the same four-second heartbeat query as getActiveNodes but parses each hit's _source
     * into an Instance. It returns just the ids, or an empty list when parsing yields null.
     */
    public List<String> getActiveInstances(String clusterId) {
        List<String> activeInstances = new ArrayList<String>();
        List<Instance> activeInstancesForCluster = new ArrayList<Instance>();
        String query = QueryBuilder.getQuery("active-inactive-nodes", 
                                                    Arrays.asList("cluster_id", "threshold_time","active"),
                                                    Arrays.asList(clusterId, Long.toString(new Date().getTime()-4000L ), "true"));
        String activeNodesInCluster = _makeQuery("instance-heartbeat", query , null);
        activeInstancesForCluster = JSONConverter.INSTANCE.toInstancesList(activeNodesInCluster,
                Arrays.<Object>asList("hits", "hits"), "_source");
        LOG.debug(Messages.getString("ClusterDao.0") + activeInstancesForCluster);
        if (activeInstancesForCluster != null) {
            for (Instance i : activeInstancesForCluster) {
                activeInstances.add(i.getInstanceId());
            }
        }
        return activeInstances;
    }

    /**
     * Reads every cluster config document and maps each hit's _source to a Cluster.
     */
    public List<Cluster> getAllClusters() {
        return JSONConverter.INSTANCE.toClustersList(
                ElasticSearchClient.INSTANCE.getAll("cluster_config_data", null, null, null, "GET"),
                Arrays.<Object>asList("hits", "hits"), "_source");
    }

    /*Cluster Tab APIs Start*/
    public JsonNode getNodesOverview(String clusterId, String minTime, String maxTime,
            String timeInterval, List<Map<String, String>> nodesList) throws PMTGenericException {
        String seconds = getSecondsFromTimeInterval(timeInterval);
        String query = QueryBuilder._getQuery("cluster-nodes-overview", 
                Arrays.asList("cluster_id", "min_time", "max_time", "time_interval", "nodes_list", "seconds"),
                Arrays.<Object>asList(clusterId, minTime, maxTime, timeInterval, nodesList, seconds));
        LOG.debug(query);
        // Two index patterns are joined with a comma so the node overview covers both request and
        // non-request data for the window. The third argument is a comma list: one path prefixed
        // with a minus sign, then aggregations.
        return makeQuery(getRequestIndex("request-*", minTime, maxTime) + "," + getRequestIndex("non-request-*", minTime, maxTime), query, "-aggregations.timeseries.buckets.nodes.buckets.all,aggregations");
    }

    public JsonNode getAllRestAppsOverview(String clusterId, String groupId, String instanceId, String minTime, String maxTime, String timeInterval, String slowRequestCount,
                                           List<Map<String, String>> restApplicationsList) {
        String query = QueryBuilder._getQuery("rest-monitoring-overview", 
                Arrays.asList("cluster_id", "group_id", "instance_id", "min_time", "max_time", "time_interval", "slow_request_count", "applications_list"),
                Arrays.<Object>asList(clusterId, groupId, instanceId, minTime, maxTime, timeInterval, slowRequestCount, restApplicationsList));
        // Same response-path form as getNodesOverview, with the per-application "all" bucket path
        // marked with a minus sign.
        return makeQuery(getRequestIndex("request-*", minTime, maxTime), query, "-aggregations.timeseries.buckets.rest_applications.buckets.all,aggregations");
    }
    
    public JsonNode getRestAppDetails(String clusterId, String groupId, String instanceId, String applicationName,
                                      String minTime, String maxTime, String timeInterval, String slowRequestCount) {
        String query = QueryBuilder.getQuery("rest-monitoring-application-details", 
                Arrays.asList("cluster_id", "group_id", "instance_id", "application_name", "min_time", "max_time", "time_interval", "slow_request_count"),
                Arrays.asList(clusterId, groupId, instanceId, applicationName, minTime, maxTime, timeInterval, slowRequestCount));
        return makeQuery(getRequestIndex("request-*", minTime, maxTime), query, "aggregations");
    }
    /*Cluster Tab APIs Close*/

    public List<Map<String, String>> getNodesList(String clusterId, String minTime, String maxTime) {
        String responseJson = _getRequest("cluster_config_data", clusterId);
        LOG.debug(responseJson);
        List<Instance> nodeBuckets = JSONConverter.INSTANCE.toInstancesList(responseJson, Arrays.<Object>asList("_source", "instances"), null);
        List<Map<String, String>> nodes = new ArrayList<>();
        for (Instance b : nodeBuckets) {
            Map<String, String> m = new HashMap<>();
            m.put("name", b.getInstanceId());
            nodes.add(m);
        }
        return (nodes);
    }


    /**
     * Reads through ElasticSearchClient.get directly rather than _getRequest, and returns the
     * instances listed under _source.instances of the config document.
     */
    public List<Instance> getClusterNodes(String clusterId) {
        String responseJson = ElasticSearchClient.INSTANCE.get("cluster_config_data", clusterId);
        LOG.debug(responseJson);
        List<Instance> nodeBuckets = JSONConverter.INSTANCE.toInstancesList(responseJson, Arrays.<Object>asList("_source", "instances"), null);
        return (nodeBuckets);
    }

    public List<String> getClusterNodesId(String clusterId) {
        List<Instance> nodes = getClusterNodes(clusterId);
        List<String> instanceList = new ArrayList<>();
        for (Instance inst: nodes) {
            instanceList.add(inst.getInstanceId());
        }
        return instanceList;
    }

    /**
     * Returns null when the config document cannot be read, otherwise one health entry per
     * instance. Each entry comes from a separate instanceDao call, and a repeated id keeps only
     * the last result.
     */
    public Map<String, InstanceHealth> getNodesListWithHealth(String clusterId, String minTime, String maxTime) {
        String responseJson = _getRequest("cluster_config_data", clusterId);
        LOG.debug(responseJson);
        if (responseJson == null) {
        	return null;
        }
        List<Instance> nodeBuckets = JSONConverter.INSTANCE.toInstancesList(responseJson,
                Arrays.<Object>asList("_source", "instances"), null);
        Map<String, InstanceHealth> nodesVsHealth = new HashMap<>();
        for (Instance b: nodeBuckets) {
            nodesVsHealth.put(b.getInstanceId(), instanceDao.getInstanceHealth(b.getInstanceId(), minTime, maxTime));
        }
        return nodesVsHealth;
    }

    public void updateClusterNodes(String clusterId, String settingType) throws PMTGenericException {
    	List<String> nodeList = getClusterNodesId(clusterId);
    	for (String instanceId : nodeList) {
            // For settingType "alert" and cluster "c1", the query sent to each node is
            // "module=ping&event=update_config&setting_type=alert&global_filter=c1".
            pingActiveCFNode(instanceId, "module=ping&event=update_config&setting_type=" + settingType + "&global_filter=" + clusterId);
        }
    }

    public JsonNode removeCluster(String clusterId) throws PMTGenericException {
        // The cluster is loaded before its document is deleted so that its instance list is still
        // at hand when monitoring is disabled on each node below.
        Cluster cluster = getCluster(clusterId);
    	Boolean isClusterRemoved = deleteDocument("cluster_config_data", clusterId);
        // Cleanup runs only when the delete reports true. A null or false result throws, and no
        // data is removed.
        if (isClusterRemoved != null && isClusterRemoved) {
        	removeConfigurations(clusterId);
        	disableMonitoringOnClusterNodes(cluster);
            String query = QueryBuilder.getHardDeleteQuery(clusterId, null, null, null, null, null);
            // The hard-delete query carries only the cluster id, so it removes every record of
            // that cluster across all three index families.
            deleteByQuery("request-*,non-request-*,connector-*", query);
            deleteRelatives(clusterId, null, null);
            deleteThreadDumpHeapDumpHistory(clusterId, null, null);
            return (JSONConverter.INSTANCE.getNode("message", Messages.getString("ClusterDao.1")));
        } else {
        	throw new PMTGenericException(Messages.getString("ClusterDao.2"));
        }
    }

    /**
     * A null cluster, for example one already gone when removeCluster looked it up, is skipped.
     * Otherwise each node gets monitoring disabled and then heartbeat tracking turned off.
     */
    private void disableMonitoringOnClusterNodes(Cluster cluster) throws PMTGenericException {
    	if (cluster == null) {
    		return;
    	}
    	List<Instance> instances = cluster.getInstances();
    	Iterator<Instance> it = instances.iterator();
    	while (it.hasNext()) {
    		Instance inst = it.next();
    		disableNodeMonitoring(inst.getInstanceId());
    		disableNodeTrackingInHeartBeat(inst.getInstanceId());
    	}
    }
    
    /**
     * Reads the stored document, replaces only healthConfig and artBaseline, and re-indexes the
     * whole source, so all other fields are kept. A missing document starts from an empty object.
     * Any exception yields a message node instead of being thrown.
     */
    public JsonNode updateCluster(String clusterId, long baseline, String healthConfig)
            throws PMTGenericException {
        try {
            JsonNode object = JSONConverter.INSTANCE
                    .toJson(ElasticSearchClient.INSTANCE.get("cluster_config_data", clusterId));
            JsonNode source = null;
            if (object != null) {
                source = object.get("_source");
            } else {
                source = JSONConverter.INSTANCE.toJson("{}");
            }
            // healthConfig must be a JSON string. It replaces the whole healthConfig subtree
            // rather than being merged into it.
            JsonNode healthConfigObject = JSONConverter.INSTANCE.toJson(healthConfig);
            ((ObjectNode) source).replace("healthConfig", healthConfigObject);
            ((ObjectNode) source).put("artBaseline", baseline);

            ElasticSearchClient.INSTANCE.index(JSONConverter.INSTANCE.toJsonString(source), "cluster_config_data", clusterId);
            return (JSONConverter.INSTANCE.getNode("message",
            		Messages.getString("ClusterDao.80")));
        } catch (Exception ex) {
            return (JSONConverter.INSTANCE.getNode("message", Messages.getString("ClusterDao.9")));
        }
    }

    public JsonNode removeInstanceFromCluster(String clusterId, String instanceId) throws PMTGenericException {

    	// The cluster lookup only checks that the cluster exists. Nothing here rewrites the
    	// cluster document, so the instance stays listed in it.
    	Cluster cluster = getCluster(clusterId);
        if (cluster == null) {
        	throw new PMTGenericException(Messages.getString("ClusterDao.6"));
        }
        disableNodeMonitoring(instanceId);
        disableNodeTrackingInHeartBeat(instanceId);
        
        // The instance id narrows the hard delete to that node's records within the cluster.
        String query = QueryBuilder.getHardDeleteQuery(clusterId, null, instanceId, null, null, null);
        deleteByQuery("request-*,connector-*,non-request-*", query);
        deleteThreadDumpHeapDumpHistory(clusterId, null, instanceId);
        
        return (JSONConverter.INSTANCE.getNode("message",
                                               Messages.getString("ClusterDao.5")));
    }
    
    
    /**
     * Only puts entries into the map, so a cluster deleted from the store stays in
     * clusterIdVsCluster until it is removed some other way.
     */
    public void refreshClusters() {
        List<Cluster> clusters = getAllClusters();
        if(clusters != null) {
            for (Cluster cluster : clusters) {
                clusterIdVsCluster.put(cluster.getClusterId(), cluster);
            }
        }
    }

}
