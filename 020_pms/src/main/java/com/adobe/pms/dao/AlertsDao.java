/*
 * Reads, updates, raises and deletes alert documents in Elasticsearch, and reads the instance
 * heartbeats used to spot inactive nodes. Most read methods fill a named QueryBuilder template
 * from two parallel lists, keys and values, whose positions must line up. They run it against the
 * index from CommonUtil.getLatestalertsIndex(). Methods returning JsonNode use makeQuery, while
 * the underscore-prefixed ones return the raw response string. Updates either target one document
 * by alert id or run update-by-query and delete-by-query on the "alerts" index.
 */
package com.adobe.pms.dao;

import com.adobe.pms.bean.InstanceHeartbeat;
import com.adobe.pms.bean.Notification;
import com.adobe.pms.config.PMTConfig;
import com.adobe.pms.es.client.ElasticSearchClient;
import com.adobe.pms.es.client.JSONConverter;
import com.adobe.pms.es.client.QueryBuilder;
import com.adobe.pms.runtime.ServiceFactory;
import com.adobe.pms.service.exception.PMTGenericException;
import com.adobe.pms.utils.CommonUtil;
import com.fasterxml.jackson.databind.JsonNode;

import jakarta.ws.rs.core.Response;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlertsDao extends AbstractDao {

    private static AlertsDao instance = null;

    private AlertsDao() {
    }

    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static AlertsDao getInstance() {
        if (instance == null) {
            instance = new AlertsDao();
        }
        return instance;
    }
    
    /**
     * Uses the requested size twice: as the template's result_size and as the page size. The page
     * number is 0, so the search starts at offset 0. A non-numeric size makes Integer.parseInt
     * throw NumberFormatException.
     */
    public JsonNode getAlertsList(String clusterId, String groupId, String instanceId, String alertsListSize) {
        return getAlerts(null, null, null, null, alertsListSize, clusterId, groupId, instanceId, null, null, null, Integer.parseInt(alertsListSize), 0);
    }
    
    /**
     * Requests zero hits (result_size "0" and page size 0) and limits the query to alerts whose
     * read flag is "false".
     */
    public JsonNode getUnreadAlertsCount(String clusterId, String groupId, String instanceId) {
        return getAlerts(null, null, null, null, Integer.toString(0), clusterId, groupId, instanceId, "false", null, null, 0, 0);
    }

    /**
     * The offset is pageSize times pageNumber, so pages are numbered from 0; for example, pageSize
     * 20 and pageNumber 3 give from 60 and size 20. Null arguments are passed to the template
     * unchanged.
     */
    public JsonNode getAlerts(String timeStamp, String type, String alertState, String criteria, String alertListSize,
            String clusterId, String groupId, String instanceId, String read, String minTime, String maxTime,
            int pageSize, int pageNumber) {
        String query = QueryBuilder._getQuery("alerts-query", 
                Arrays.asList("time_stamp", "type", "alert_state", "criteria", "result_size", "cluster_id", "group_id", "instance_id", "read", "min_time", "max_time", "from", "size"),
                Arrays.asList(timeStamp, type, alertState, criteria, alertListSize, clusterId, groupId, instanceId, read, minTime, maxTime, pageSize * pageNumber, pageSize));
        return makeQuery(CommonUtil.getLatestalertsIndex(), query, null);
    }
    
    /**
     * Selects alerts between minTime and maxTime that are flagged for mail, up to size results;
     * getAlertsForSlack below does the same with the slack flag.
     */
    public JsonNode getAlertsForMail(String minTime, String maxTime, int size) {
    	String query = QueryBuilder._getQuery("alert-mail", 
                Arrays.asList("min_time", "max_time", "size", "send_mail"),
                Arrays.asList(minTime, maxTime, size, true));
    	LOG.debug("query to find alert for mail task "+query);
        return makeQuery(CommonUtil.getLatestalertsIndex(), query, null);
    }
    
    public JsonNode getAlertsForSlack(String minTime, String maxTime, int size) {
    	String query = QueryBuilder._getQuery("alert-slack", 
                Arrays.asList("min_time", "max_time", "size", "slack"),
                Arrays.asList(minTime, maxTime, size, true));
    	LOG.debug("query to find alert for slack task "+query);
        return makeQuery(CommonUtil.getLatestalertsIndex(), query, null);
    }

    /**
     * Uses the same template and paging as getAlerts plus a pms_alert key set to true, and returns
     * the unparsed response string.
     */
    public String _getAlerts(String timeStamp, String type, String alertState, String criteria, String alertListSize,
            String clusterId, String groupId, String instanceId, String read, String minTime, String maxTime,
            int pageSize, int pageNumber, boolean pmsAlert) {
        String query = QueryBuilder._getQuery("alerts-query", 
                Arrays.asList("time_stamp", "type", "alert_state", "criteria", "result_size", "cluster_id", "group_id", "instance_id", "read", "min_time", "max_time", "from", "size", "pms_alert"),
                Arrays.asList(timeStamp, type, alertState, criteria, alertListSize, clusterId, groupId, instanceId, read, minTime, maxTime, pageSize * pageNumber, pageSize, true));
        return _makeQuery(CommonUtil.getLatestalertsIndex(), query, null);
    }
    
    public JsonNode getAlertDetail(String id) {
        return getRequest(CommonUtil.getLatestalertsIndex(), id);
    }

    /**
     * First builds a partial-update body holding both read and alert_state. When read is null, it
     * replaces that body with one holding only alert_state, so the stored read flag is left as it
     * is instead of being written as null.
     */
    public Response updateAlert(String alertId, Boolean read, String alertState) {
        String query = QueryBuilder.getUpdateRequestBody(
                Arrays.asList("read", "alert_state"),
                Arrays.asList(read, alertState));
        if (read == null) {
            query = QueryBuilder.getUpdateRequestBody(
                    Arrays.asList("alert_state"),
                    Arrays.asList(alertState));
        }
        return update(CommonUtil.getLatestalertsIndex(), alertId, query);
    }

    /**
     * Wraps the notification under "doc" with doc_as_upsert true. Elasticsearch then merges it
     * into the alert with the notification's alert id, or creates that alert if it does not exist.
     * getAlertId() must be non-null.
     */
    public Response updateAlert(Notification notf) {
        Map<String, Object> root = new HashMap<>(); 
        root.put("doc", notf);
        root.put("doc_as_upsert", true);
        String json = JSONConverter.INSTANCE.toJsonString(root);
        LOG.debug("updating alert after sending mail notification "+ json);
        return update(CommonUtil.getLatestalertsIndex(), notf.getAlertId().toString(), JSONConverter.INSTANCE.toJsonString(root));
    }
    
    /**
     * Runs the body from QueryBuilder.getAllAlertsUpdateQuery() as an update-by-query on the
     * literal "alerts" index rather than on the index resolved by CommonUtil.
     */
    public Response updateAllAlerts(){
        String updateAllAlertsBody = QueryBuilder.getAllAlertsUpdateQuery();
        return updateByQuery("alerts", updateAllAlertsBody);
    }

    /**
     * Serializes the alert ids to a JSON array string, which QueryBuilder embeds in the
     * update-by-query body together with the flag to set and the alert type and message filters.
     */
    public Response updateAllAlertNotification(String falgToBeUpdated, String flagValueToBeUpdated, List<String> alertIds,
            String alertType, String alertTypeValue, String messageKey, String messageValue) {
        String updateAllAlertsBody = QueryBuilder.getAllNotificationsUpdateQuery(falgToBeUpdated,
                flagValueToBeUpdated, alertType, alertTypeValue, messageKey, messageValue, JSONConverter.INSTANCE.toJsonString(alertIds));
        return updateByQuery("alerts", updateAllAlertsBody);
    }

    /**
     * Heartbeats older than now minus 4000 ms count as inactive; for example, at time 1,000,000
     * the threshold is 996,000. The configured Elasticsearch host and port also go to the
     * template. Each hit's _source under hits.hits becomes one InstanceHeartbeat.
     */
    public List<InstanceHeartbeat> readHeartBeatForInactiveNodes() {
        PMTConfig config = ServiceFactory.getConfigService().getPMSConfig();
        String query = QueryBuilder._getQuery("active-inactive-nodes", 
                Arrays.asList("threshold_time", "inactive", "es_host", "es_port"),
                Arrays.asList(System.currentTimeMillis() - 4000L, true, config.getElasticSearchHost(), config.getElasticSearchPort()));
        String response = _makeQuery("instance-heartbeat", query, null);
        return JSONConverter.INSTANCE.toInstanceHeartBeatList(response, Arrays.asList("hits", "hits"), "_source");
    }

    /**
     * When the notification names an instance whose heartbeat record is found, that record's
     * cluster id, group name and group id are copied onto the notification before serialization.
     * This lets the stored alert be filtered by cluster and group. The alert is then upserted into
     * "alerts" under its alert id.
     */
    public void raiseAlert(Notification notification) {
        if (notification.getInstanceId() != null) {
            InstanceHeartbeat iHeartbeat = InstanceDao.getInstance().getInstance(notification.getInstanceId());
            if (iHeartbeat != null) {
                notification.setClusterId(iHeartbeat.getClusterId());
                notification.setGroupName(iHeartbeat.getGroupName());
                notification.setGroupId(iHeartbeat.getGroupId());
            }
        }
        String alertBody = JSONConverter.INSTANCE.toJsonString(notification);
        ElasticSearchClient.INSTANCE.upsert("alerts", notification.getAlertId().toString(), alertBody);
    }

    /**
     * Returns the heartbeat document's _source.time_stamp, or 0 when the instance has no heartbeat
     * document.
     */
    public Long checkInstanceUp(String instanceId) {
        String response = _getRequest("instance-heartbeat", instanceId);
        if (response == null)
            return 0L;
        return JSONConverter.INSTANCE.getOneNode(
                JSONConverter.INSTANCE.getJsonNode(response, Arrays.asList("_source", "time_stamp")), Long.class);
    }

    /**
     * Deletes synchronously so the deleted count is known. A count of 0 is reported as a failure
     * through PMTGenericException rather than as success.
     */
    public JsonNode deleteAlert(List<String> alertIds) throws PMTGenericException {
        String query = QueryBuilder.getAlertsDeleteQuery(alertIds);
        int deleted = deleteByQuerySynch("alerts", query);
        if (deleted == 0)
            throw new PMTGenericException(Messages.getString("AlertsDao.alert_deletion_failed"));
        return JSONConverter.INSTANCE.getNode("message", Messages.getString("AlertsDao.alert_deletion_success"));
    }
    
    /**
     * Applies the same success and failure rule as deleteAlert to the delete-all query.
     */
    public JsonNode deleteAllAlert() throws PMTGenericException{
    	 String query = QueryBuilder.getAlertsDeleteAllQuery();
         int deleted = deleteByQuerySynch("alerts", query);
         if (deleted == 0) {
             throw new PMTGenericException(Messages.getString("AlertsDao.alert_deletion_failed"));
         }
         return JSONConverter.INSTANCE.getNode("message", Messages.getString("AlertsDao.alert_deletion_success"));
    }

     
}
