/*
 * Maps the /alerts REST paths onto AlertsDao, adding only argument checks and the choice of DAO
 * call. Null ids, a null id or missing paging parameters are rejected with PMTGenericException.
 * The home and update endpoints choose between DAO methods based on which parameters were
 * supplied. DAO results are returned unchanged, except in the home endpoint, which gathers up to
 * two nodes into a list.
 */
package com.adobe.pms.service.alerts;

import com.adobe.pms.dao.AlertsDao;
import com.adobe.pms.service.exception.PMTGenericException;
import com.fasterxml.jackson.databind.JsonNode;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.util.ArrayList;
import java.util.List;

@Path("/alerts")
@Api(value = "alerts", description = "service for alerts")
public class AlertsServiceImpl implements AlertsService {

    /**
     * Taken from AlertsDao.getInstance when the resource is created; every endpoint goes through
     * it.
     */
    AlertsDao alertsDao = AlertsDao.getInstance();

    public AlertsServiceImpl() {
    }

    @GET
    @Path("/home")
    @ApiOperation(value = "home", notes = "get last ten unread alerts for a cluster")
    @Produces(MediaType.APPLICATION_JSON)
    @Override
    public List<JsonNode> getLastTenUnreadAlertsForCluster(@QueryParam("cluster_id") String clusterId,
            @QueryParam("group_id") String groupId, @QueryParam("instance_id") String instanceId,
            @QueryParam("unread_count") Boolean getUnreadAlertsCount,
            @QueryParam("alerts_list_size") String lastTenAlertsLists) throws PMTGenericException {

        JsonNode alertsLists = null;
        JsonNode unreadAlertsCount = null;

        // The alert list is fetched only when alerts_list_size is given, and its string value is
        // passed to the DAO unchanged.
        if (lastTenAlertsLists != null) {
            alertsLists = alertsDao.getAlertsList(clusterId, groupId, instanceId, lastTenAlertsLists);
        }

        // A missing unread_count is treated like false, and the null check avoids a
        // NullPointerException from unboxing.
        if (getUnreadAlertsCount != null && getUnreadAlertsCount) {
            unreadAlertsCount = alertsDao.getUnreadAlertsCount(clusterId, groupId, instanceId);
        }

        // Positions depend on what was requested. With both parts, index 0 is the count and index
        // 1 the list. With only alerts_list_size, the list sits at index 0. With neither, the
        // response is an empty array.
        List<JsonNode> listAlerts = new ArrayList<>();
        if (unreadAlertsCount != null) {
            listAlerts.add(unreadAlertsCount);
        }
        if (alertsLists != null) {
            listAlerts.add(alertsLists);
        }
        return listAlerts;
    }

    @POST
    @Path("/delete")
    @ApiOperation(value = "delete", notes = "delete alert based on id")
    @Produces(MediaType.APPLICATION_JSON)
    @Override
    public JsonNode deleteAlert(List<String> ids) throws PMTGenericException {

        // Only null is rejected; an empty list is still handed to the DAO.
        if (ids == null) {
            throw new PMTGenericException(Messages.getString("AlertsServiceImpl.0"));
        }
        return alertsDao.deleteAlert(ids);
    }
    
    @DELETE
    @Path("/all")
    @ApiOperation(value = "delete", notes = "delete all alerts")
    @Produces(MediaType.APPLICATION_JSON)
    @Override
    public JsonNode deleteAllAlert() throws PMTGenericException {
        return alertsDao.deleteAllAlert();
    }

    @GET
    @Path("/detail")
    @ApiOperation(value = "detail", notes = "get alert detail based on id")
    @Produces(MediaType.APPLICATION_JSON)
    @Override
    public JsonNode getAlertDetail(@QueryParam("id") String id) throws PMTGenericException {

        if (id == null) {
            throw new PMTGenericException(Messages.getString("AlertsServiceImpl.0"));
        }
        return alertsDao.getAlertDetail(id);
    }

    @GET
    @Path("/list")
    @ApiOperation(value = "detail", notes = "get list of alerts based on query param")
    @Produces(MediaType.APPLICATION_JSON)
    @Override
    public JsonNode getAlerts(@QueryParam(value = "time_stamp") String timestamp,
                              @QueryParam(value = "type") String type,
                              @QueryParam(value = "alert_state") String result,
                              @QueryParam(value = "criteria") String severity,
                              @QueryParam(value = "alerts_list_size") String listSize,
                              @QueryParam(value = "cluster_id") String clusterId,
                              @QueryParam(value = "group_id") String groupId,
                              @QueryParam(value = "instance_id") String instanceId,
                              @QueryParam(value = "read") String read,
                              @QueryParam(value = "min_time") String minTime,
                              @QueryParam(value = "max_time") String maxTime,
                              @QueryParam(value = "page_size") Integer pageSize,
                              @QueryParam(value = "page_number") Integer pageNumber) throws PMTGenericException {
        // Both paging parameters are required, even though every filter parameter is optional.
        if ((pageNumber == null) || (pageSize == null)) {
            throw new PMTGenericException(Messages.getString("AlertsServiceImpl.1"));
        }
        return alertsDao.getAlerts(
            timestamp, type, result, severity, listSize, clusterId, groupId, instanceId, read, minTime, maxTime, pageSize,
            pageNumber);
    }

    @GET
    @Path("/update")
    @ApiOperation(value = "update", notes = "update one/all alert(s) with read or state values")
    @Produces(MediaType.APPLICATION_JSON)
    @Override
    public Response updateAlert(@QueryParam("alert_id") String alertId, @QueryParam("read") Boolean read,
            @QueryParam("alert_state") String alertState) throws PMTGenericException {

        // A missing or empty alert_id switches to updateAllAlerts, which takes no arguments, so
        // read and alert_state are ignored on that path.
        if (alertId == null || alertId.length() <= 0) {
            return alertsDao.updateAllAlerts();
        }
        return alertsDao.updateAlert(alertId, read, alertState);
    }

}
