package com.adobe.pms.dao;

import com.adobe.pms.CommonConstants;
import com.adobe.pms.bean.Notification;
import com.adobe.pms.bean.StaticListItem;
import com.adobe.pms.es.client.ClientConstants;
import com.adobe.pms.es.client.JSONConverter;
import com.adobe.pms.es.client.QueryBuilder;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The web-server connector sites the nodes register in "sites", the connector data they write to
 * the daily "connector-" indices, and the site alerts derived from it.
 */
public class ConnectorDao extends AbstractDao {

    /** Sites as last read, by site name. */
    public static final Map<String, StaticListItem> siteNameToSite = new ConcurrentHashMap<>();

    /** A site counts as up while its latest connector record is at most this old. */
    private static final long SITE_UP_WINDOW_MS = 60000L;

    private static ConnectorDao instance;

    private ConnectorDao() {
    }

    public static synchronized ConnectorDao getInstance() {
        if (instance == null) {
            instance = new ConnectorDao();
        }
        return instance;
    }

    public void readAllSites() {
        for (StaticListItem site : getSitesList()) {
            siteNameToSite.put(site.getSite_name(), site);
        }
    }

    public List<StaticListItem> getSitesList() {
        return JSONConverter.INSTANCE.getAllNodes(
                JSONConverter.INSTANCE.getJsonNode(_getRequest("sites"), Arrays.asList("hits", "hits")), "_source",
                StaticListItem.class);
    }

    public List<Map<String, String>> getSitesList(String clusterId, String groupId, String instanceId) {
        return getList(clusterId, groupId, instanceId, "sites", null);
    }

    private JsonNode latestConnectorRecord(String siteName) {
        String query = "{\"size\":1,\"sort\":[{\"time_stamp\":{\"order\":\"desc\"}}],\"query\":{\"term\":{\"site_name\":"
                + JSONConverter.INSTANCE.toJsonString(siteName) + "}}}";
        String response = client()._callMethod(Arrays.asList(ClientConstants.INDEX_CONNECTOR + "*", "_search"),
                "?ignore_unavailable=true&allow_no_indices=true", query, "POST");
        JsonNode hits = JSONConverter.INSTANCE.getJsonNode(response, Arrays.asList("hits", "hits"));
        return hits == null || hits.size() == 0 ? null : hits.get(0).get("_source");
    }

    public boolean checkSiteUp(String siteName) {
        JsonNode latest = latestConnectorRecord(siteName);
        return latest != null && latest.path("time_stamp").asLong() >= System.currentTimeMillis() - SITE_UP_WINDOW_MS;
    }

    /**
     * Compares the site's latest busy-connection count with the threshold: a new alert to raise
     * when it is above and none is raised yet, a recovery alert when it is back at or below.
     * The list passed in is the site's raised alerts; the ones to act on are added to it.
     */
    public List<Notification> checkOtherAlertsForSite(String siteName, List<Notification> raised,
            double busyConnectionsThreshold, double workerBusyConnectionsThreshold) {
        List<Notification> alerts = raised == null ? new ArrayList<>() : raised;
        JsonNode latest = latestConnectorRecord(siteName);
        if (latest == null || busyConnectionsThreshold <= 0) {
            return alerts;
        }
        double busy = latest.path("busy_connections").asDouble();
        Notification current = null;
        for (Notification n : alerts) {
            if (CommonConstants.SITE_BUSY_CONNECTIONS.equals(n.getName())) {
                current = n;
            }
        }
        if (busy > busyConnectionsThreshold && current == null) {
            alerts.add(siteAlert(siteName, CommonConstants.SITE_BUSY_CONNECTIONS, null, busy));
        } else if (busy <= busyConnectionsThreshold && current != null) {
            Notification recovery = siteAlert(siteName, CommonConstants.SITE_BUSY_CONNECTIONS_RECOVERED,
                    current.getAlertId(), busy);
            recovery.setRecoveryAlert(true);
            alerts.remove(current);
            alerts.add(recovery);
        }
        return alerts;
    }

    private Notification siteAlert(String siteName, String name, UUID relatedAlertId, double value) {
        Notification n = new Notification();
        n.setAlertId(UUID.randomUUID());
        n.setRelatedAlertId(relatedAlertId);
        n.setName(name);
        n.setType("connector");
        n.setSiteName(siteName);
        n.setP(Arrays.asList(siteName, String.valueOf(value)));
        n.setTimeStamp(System.currentTimeMillis());
        n.setAlertState(relatedAlertId == null ? "Active" : "Inactive");
        n.setToRaise(true);
        n.setSendMail(true);
        n.setSlack(true);
        return n;
    }

    public JsonNode calculateBusyConnections(String clusterId, String groupId, String instanceId, String minTime,
            String maxTime, String timeInterval, List<Map<String, String>> sitesList) {
        String query = QueryBuilder._getQuery(ClientConstants.CONNECTOR_HOME_PAGE_BUSY_CONNECTIONS,
                Arrays.asList("cluster_id", "group_id", "instance_id", "min_time", "max_time", "time_interval", "sites_list"),
                Arrays.asList(clusterId, groupId, instanceId, minTime, maxTime, timeInterval, sitesList));
        return makeQuery(getRequestIndex(ClientConstants.INDEX_CONNECTOR + "*", minTime, maxTime), query, "aggregations");
    }

    public JsonNode calculateLoad(String clusterId, String groupId, String instanceId, String minTime,
            String maxTime, String timeInterval, List<Map<String, String>> sitesList) {
        String query = QueryBuilder._getQuery(ClientConstants.CONNECTOR_HOME_PAGE_LOAD,
                Arrays.asList("cluster_id", "group_id", "instance_id", "min_time", "max_time", "time_interval", "sites_list"),
                Arrays.asList(clusterId, groupId, instanceId, minTime, maxTime, timeInterval, sitesList));
        return makeQuery(getRequestIndex(ClientConstants.INDEX_CONNECTOR + "*", minTime, maxTime), query, "aggregations");
    }
}
