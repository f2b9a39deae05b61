/*
 * Periodic monitoring pass that raises and clears alerts for instances and sites, then triggers
 * health recalculation and refreshes cached lists. Each run reads the site list and, on a task
 * object's first run, restores open alerts into the tracking maps. It then clears recovered items,
 * raises new down alerts, evaluates the other site alerts, and refreshes node and application
 * health, data sources, clusters, groups and the PMT ID. The three static maps track open alerts
 * by instance id or site name, so each alert is raised once and later paired with its recovery.
 * Most steps catch and log their own exceptions, while an exception from the others ends the run
 * early.
 */
package com.adobe.pms.scheduler;

import com.adobe.pms.bean.Cluster;
import com.adobe.pms.bean.Group;
import com.adobe.pms.bean.HealthConfig;
import com.adobe.pms.bean.InstanceHeartbeat;
import com.adobe.pms.bean.Notification;
import com.adobe.pms.bean.StaticListItem;
import com.adobe.pms.dao.AlertsDao;
import com.adobe.pms.dao.ApplicationDao;
import com.adobe.pms.dao.ClusterDao;
import com.adobe.pms.dao.ConnectorDao;
import com.adobe.pms.dao.DaoFactory;
import com.adobe.pms.dao.DatabaseDao;
import com.adobe.pms.dao.GroupDao;
import com.adobe.pms.dao.InstanceDao;
import com.adobe.pms.dao.SettingsDao;
import com.adobe.pms.es.client.JSONConverter;
import com.adobe.pms.settings.AlertConfig;
import com.adobe.pms.settings.GlobalConfig;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

 public class CFHeartBeatAlertTask implements Runnable {
    final static Logger LOG = LogManager.getLogger(CFHeartBeatAlertTask.class);
    AlertsDao alertsDao = (AlertsDao)DaoFactory.getDao("alerts");
    ApplicationDao applicationDao = (ApplicationDao)DaoFactory.getDao("application");
    InstanceDao instanceDao = (InstanceDao) DaoFactory.getDao("instance");
    ConnectorDao connectorDao = (ConnectorDao) DaoFactory.getDao("connector");
    GroupDao groupDao = (GroupDao) DaoFactory.getDao("group");
    ClusterDao clusterDao = (ClusterDao) DaoFactory.getDao("cluster");
    DatabaseDao dbDao = (DatabaseDao) DaoFactory.getDao("database");
    SettingsDao settingsDao = (SettingsDao) DaoFactory.getDao("settings");

    /**
     * Alert type names that readAllUnreadAlerts restores into otherSiteRelatedAlertsRaised.
     */
    private List<String> otherSiteRelatedAlertTypes = Arrays.asList("Site Busy Connections", "Site Worker Busy Connections", "Site Worker Error State");
    /**
     * Per task object, not static: the first run of each new task object reloads stored alerts
     * into the shared static maps.
     */
    private boolean recover = false;

    /**
     * Maps an instance id to the id of its open "Instance unavailable" alert; an entry stays until
     * raiseGreenAlerts sees the instance heartbeat again.
     */
    private static Map<String, UUID> raisedInstanceDownAlerts = new HashMap<>();
    /**
     * Maps a site name to the id of its open "Site unavailable" alert; an entry stays until the
     * connector reports the site up.
     */
    private static Map<String, UUID> raisedSiteDownAlerts = new HashMap<>();
    /**
     * Per site name, the other site alerts still open; an empty list means none, and
     * raiseOtherSiteRelatedAlerts replaces the list after each evaluation.
     */
    private static Map<String, List<Notification>> otherSiteRelatedAlertsRaised = new HashMap<>();
    @Override
    public void run() {
        readAllSites();
        // Restoring open alerts before any new ones are raised keeps items that were already
        // alerted on from being alerted again by a new task object.
        if(!recover) {
            readAllUnreadAlerts();
            recover = true;
        }
        // Recoveries are handled before new down alerts, so an item that came back is dropped from
        // the maps before the down checks read them.
        raiseGreenAlerts();
        triggerAlertsForInactiveNodes();
        triggerAlertsForInactiveSites();
        triggerOtherAlertsForSites();
        triggerHealthCalculationForNodes();
        triggerHealthCalculationForApplications();
        refreshDataSourcesList();
        refreshClusterAndGroups();
        checkAndSetPMTID();
    }

    private void refreshClusterAndGroups(){
       clusterDao.refreshClusters();
       groupDao.refreshGroups();
    }

    private void checkAndSetPMTID() {
        try {
            // The PMT ID is checked only when GlobalConfig reports its own Elasticsearch as
            // connected; a failure is logged and the run still ends normally.
            if(GlobalConfig.INSTANCE.isOwnElasticSearchConnected()){
                settingsDao.checkAndSetPMTID();
            }
        }catch (Exception e){
            LOG.error("Error validating PMT ID with ES", e);
        }
    }

    private void refreshDataSourcesList(){
        dbDao.refreshDataSourcesList();
    }


    private void triggerHealthCalculationForApplications() {
        try {
            applicationDao.getApplicationsList();
            applicationDao.refreshAllApplicationsHealth();
        } catch (Exception e) {
            LOG.error("Error triggering health calculation for applications", e);
        }
    }

    private void triggerHealthCalculationForNodes() {
        try {
            List<InstanceHeartbeat> instances = instanceDao.getAllCFNodes();

            // A null node list skips health work entirely; an empty list still goes through.
            if(instances != null){
               // Adds one health config per node, in place, to the map obtained from the DAO,
               // before the nodes' health is refreshed.
               getAllCFNodesHealthConfig(instances, instanceDao.getAllCFHealthConfig());
               instanceDao.refreshAllCFNodesHealth(instances);
            }
        } catch (Exception e) {
            LOG.error("Error triggering health calculation for nodes", e);
        }
    }

    /**
     * Resolves each node's health config by precedence: its cluster if it has a cluster id, else
     * its group if it has a group id, else the node's own config. A deleted cluster or group, or a
     * null config, falls back to the default. For example, a node whose cluster id points to a
     * deleted cluster gets the default even if it has a group. Results overwrite any earlier entry
     * for the same instance id, and the same map is returned.
     */
    private Map<String,HealthConfig> getAllCFNodesHealthConfig(List<InstanceHeartbeat> instances, Map<String,HealthConfig> allHealthConfig){
        /*Default Health Configuration*/
        HealthConfig defaultHealthConfig = new HealthConfig(5000L, 1, 10, 1, 60, 1, 60, 1);
        String globalFilter;
        HealthConfig config=null;
        for (InstanceHeartbeat iHeartBeat : instances) {
            // Reset for each node so a config found for the previous node never carries over.
            config = null;
            globalFilter = iHeartBeat.getClusterId();
            //If global filter's value is empty then check for group name
            if(globalFilter == null){
                globalFilter = iHeartBeat.getGroupId();
                if(globalFilter == null){
                    config = iHeartBeat.getHealthConfig();
                }else{
                    /* The below condition is to handle the scenario where the group has been deleted*/
                    Group group = groupDao.getGroup(globalFilter);
                    if (group != null){
                       config = groupDao.getGroup(globalFilter).getHealthConfig();
                    }
                }
            }else{
                /* The below condition is to handle the scenario where the cluster has been deleted*/
                Cluster cluster = clusterDao.getCluster(globalFilter);
                if(cluster != null) {
                    config = cluster.getHealthConfig();
                }
            }
            allHealthConfig.put(iHeartBeat.getInstanceId(), config!=null ? config : defaultHealthConfig);
        }
        return allHealthConfig;
    }

    /**
     * Rebuilds the tracking maps from the active alerts returned by _getAlerts, taking the
     * documents under hits.hits and mapping each _source to a Notification. Any failure is logged
     * and leaves the maps as far as they were filled.
     */
    private void readAllUnreadAlerts(){
        try{
            JsonNode unreadAlerts = JSONConverter.INSTANCE.getJsonNode(alertsDao._getAlerts(null, null, "Active", null, null, null, null, null, "false", null, null, 2000, 0, true), Arrays.asList("hits", "hits"));
            // Gives every known site an empty list first, so sites without a restored alert still
            // have an entry.
            reInitializeOtherSitesList(connectorDao.getSitesList());
            List<Notification> unrecoveredAlertsList = JSONConverter.INSTANCE.getAllNodes(unreadAlerts, "_source", Notification.class);
            for (Notification notification : unrecoveredAlertsList) {
                // When a notification has no type, its name is matched instead; down alerts raised
                // here set only a name, so restoring them depends on the stored name equaling
                // these literals.
                String type = Optional.ofNullable(notification.getType()).orElse(notification.getName());
                if ("Instance unavailable".equals(type)) {
                    raisedInstanceDownAlerts.put(notification.getInstanceId(), notification.getAlertId());
                } else if ("Site unavailable".equals(type)) {
                    raisedSiteDownAlerts.put(notification.getSiteName(), notification.getAlertId());
                } else if (otherSiteRelatedAlertTypes.contains(type)) {
                    // A site can have several other alerts at once, so they are collected in a
                    // list.
                    otherSiteRelatedAlertsRaised.computeIfAbsent(notification.getSiteName(), k -> new ArrayList<>()).add(notification);
                }
            }
        }catch(Exception e){
            LOG.error("Error while reading all unread alerts", e);
        }
    }

    /**
     * For each monitored site, the threshold comes from the alert configs of type "connector" (0
     * if there are none). connectorDao is asked which notifications follow from the alerts already
     * open, and raiseOtherSiteRelatedAlerts then raises, updates or drops them.
     */
    private void triggerOtherAlertsForSites() {
        try {
            List<StaticListItem> sitesList = connectorDao.getSitesList();
            // Sites added since the last run get an empty list here, so the lookup below returns a
            // list, not null, for every listed site.
            reInitializeOtherSitesList(sitesList);
            List<Notification> alertsForSite;
            for (StaticListItem site : sitesList) {
                if(isMonitoringEnabledForSite(site)) {
                    List<AlertConfig> alertConfigs = getAlertConfigs(site);
                    double busyConnectionsThreshold = 0;
                    // If several connector configs exist, the last one in the list sets the
                    // threshold.
                    for(AlertConfig config : alertConfigs){
                        if("connector".equals(config.getType())){
                            busyConnectionsThreshold = config.getThreshold();
                        }
                    }
                    alertsForSite = connectorDao.checkOtherAlertsForSite(site.getSite_name(), otherSiteRelatedAlertsRaised.get(site.getSite_name()), busyConnectionsThreshold, busyConnectionsThreshold);
                    // An empty result leaves the site's stored list unchanged.
                    if (alertsForSite.size()>0) {
                        raiseOtherSiteRelatedAlerts(site.getSite_name(), alertsForSite);
                    }
                }
            }
        } catch (Exception e){
            LOG.error("Error while triggering other alerts for site", e);
        }
    }

    private void reInitializeOtherSitesList(List<StaticListItem> sitesList){
        for(StaticListItem site : sitesList){
            if(otherSiteRelatedAlertsRaised.get(site.getSite_name()) == null){
                otherSiteRelatedAlertsRaised.put(site.getSite_name(), new ArrayList<>());
            }
        }
    }

    /**
     * Picks the alert settings key from the first non-null id, in the order cluster, group,
     * instance, and uses it only if settings exist for it; otherwise "default" is used. For
     * example, a site whose cluster id has no settings uses "default" even if its group has
     * settings.
     */
    private List<AlertConfig> getAlertConfigs(StaticListItem item){
        String globalFilter = "default";

        if(item.getCluster_id() != null) {
            if(GlobalConfig.INSTANCE.getAlertSettings().get(item.getCluster_id()) != null){
                globalFilter=item.getCluster_id();
            }
        } else if(item.getGroup_id() != null){
            if(GlobalConfig.INSTANCE.getAlertSettings().get(item.getGroup_id()) != null){
                globalFilter=item.getGroup_id();
            }
        } else if(item.getInstance_id() != null){
            if(GlobalConfig.INSTANCE.getAlertSettings().get(item.getInstance_id()) != null){
                globalFilter=item.getInstance_id();
            }
        } else {
            // Reached only when the site has no cluster, group or instance id, so "default" is
            // used.
            LOG.info(Messages.getString("CFHeartBeatAlertTask.0"));
        }

        return GlobalConfig.INSTANCE.getAlertSettings().get(globalFilter).getAlertSettings();
    }

    private boolean otherAlertsRaisedForSite(String siteName){
        return otherSiteRelatedAlertsRaised.containsKey(siteName);
    }

    private void triggerAlertsForInactiveSites() {
        List<StaticListItem> sitesList= connectorDao.getSitesList();
        for (StaticListItem site: sitesList) {
            // The checks run left to right, so checkSiteUp is called only for monitored sites with
            // no open down alert. This step has no try/catch, so an exception here ends the run.
            if(isMonitoringEnabledForSite(site) && !isSiteDownAlertRaised(site.getSite_name()) && !connectorDao.checkSiteUp(site.getSite_name())) {
                raiseSiteDownAlert(site.getSite_name(), site.getInstance_id(), site.getGroup_id(), site.getCluster_id());
            }
        }
    }

    /**
     * Looks up monitor settings by cluster id, else instance id, else "default"; group ids are not
     * consulted. If the chosen key has no settings, "default" is tried, and if that is missing
     * too, monitoring counts as enabled.
     */
    private boolean isMonitoringEnabledForSite(StaticListItem site){
        String filter="default";
        if (site.getCluster_id()!=null) {
            filter=site.getCluster_id();
        } else if (site.getInstance_id()!=null) {
            filter=site.getInstance_id();
        }
        if (GlobalConfig.INSTANCE.getMonitorSettings().get(filter)==null) {
            filter="default";
            if (GlobalConfig.INSTANCE.getMonitorSettings().get(filter)==null){
                return true;
            }
        }
        return GlobalConfig.INSTANCE.getMonitorSettings().get(filter).isMonitoringEnabled();
    }

    private void readAllSites(){
        try {
            connectorDao.readAllSites();
        } catch(Exception e){
            LOG.error("Error while reading site list", e);
        }
    }

    /**
     * Clears recovered items: an instance counts as up when its last heartbeat is within the last
     * 4000 ms. For example, with now at 10000 a heartbeat at 6500 passes the threshold of 6000 but
     * one at 5000 does not. Entries are removed through the iterator, which avoids
     * ConcurrentModificationException while the map is walked.
     */
    private void raiseGreenAlerts() {
        try{
            long thresholdTime=System.currentTimeMillis()-4000;
            if (raisedInstanceDownAlerts.size()>0) {
                Iterator<String> it= raisedInstanceDownAlerts.keySet().iterator();
                while(it.hasNext()) {
                    String instanceId = it.next();
                    Long lastHeartBeat = alertsDao.checkInstanceUp(instanceId);
                    if (thresholdTime < lastHeartBeat) {
                        UUID previousAlertRaised = raisedInstanceDownAlerts.get(instanceId);
                        // If the instance lookup gives null, no recovery alert is raised, but the
                        // old alert is still set Inactive and the entry is removed.
                        raiseInstanceUpAlert(instanceDao.getInstance(instanceId), previousAlertRaised);
                        alertsDao.updateAlert(previousAlertRaised.toString(), null, "Inactive");
                        it.remove();
                    }
                }
            }
            if (raisedSiteDownAlerts.size()>0) {
                Iterator<String> it=raisedSiteDownAlerts.keySet().iterator();
                while(it.hasNext()) {
                    String siteName = it.next();
                    // Sites are checked only by the connector's up status, with no time threshold.
                    if (connectorDao.checkSiteUp(siteName)) {
                        UUID previousAlertRaised = raisedSiteDownAlerts.get(siteName);
                        raiseSiteUpAlert(siteName, raisedSiteDownAlerts.get(siteName));
                        alertsDao.updateAlert(previousAlertRaised.toString(), false, "Inactive");
                        it.remove();
                    }
                }
            }
        } catch(Exception e){
            LOG.error("Error while reading all green alerts", e);
        }
    }

    /**
     * Builds a "recovery" notification with a fresh id, taking the instance, cluster and group ids
     * from the cached site details in ConnectorDao.siteNameToSite.
     */
    private void raiseSiteUpAlert(String siteName,UUID uuid){
        Notification notification=new Notification();
        StaticListItem siteDetails=ConnectorDao.siteNameToSite.get(siteName);
        notification.setAlertId(UUID.randomUUID());
        notification.setInstanceId(siteDetails.getInstance_id());
        notification.setClusterId(siteDetails.getCluster_id());
        notification.setGroupId(siteDetails.getGroup_id());
        notification.setSiteName(siteName);
        notification.setP(Arrays.asList(siteName));
        notification.setName(Messages.getString("SITE_AVAILABLE"));
        notification.setRead(false);
        notification.setTimeStamp(System.currentTimeMillis());
        notification.setAlertState("Active");
        notification.setType("recovery");
        notification.setSendMail(true);
        notification.setSlack(true);
        notification.setRecoveryAlert(true);
        alertsDao.raiseAlert(notification);
    }

    private void triggerAlertsForInactiveNodes() {
        try {
            // Which nodes count as inactive is decided by alertsDao; a null result raises nothing.
            List<InstanceHeartbeat> inactiveNodesHeartBeat = alertsDao.readHeartBeatForInactiveNodes();
            if (inactiveNodesHeartBeat != null) {
                for (InstanceHeartbeat instanceHeartbeat : inactiveNodesHeartBeat) {
                    // The map check stops the same instance from being alerted on every run until
                    // raiseGreenAlerts clears it.
                    if (isMonitoringEnabledForInstance(instanceHeartbeat) && !isInstanceDownAlertRaised(instanceHeartbeat.getInstanceId())) {
                        raiseInstanceDownAlert(instanceHeartbeat);
                    }
                }
            }
        }catch(Exception e){
            LOG.error("Error while triggering alerts for inactive nodes", e);
        }
    }

    /**
     * Same lookup as isMonitoringEnabledForSite, keyed by the heartbeat's cluster id, else its
     * instance id.
     */
    private boolean isMonitoringEnabledForInstance(InstanceHeartbeat instanceHeartbeat){
        String filter="default";
        if (instanceHeartbeat.getClusterId()!=null) {
            filter=instanceHeartbeat.getClusterId();
        } else if (instanceHeartbeat.getInstanceId()!=null) {
            filter=instanceHeartbeat.getInstanceId();
        }
        if (GlobalConfig.INSTANCE.getMonitorSettings().get(filter)==null) {
            filter="default";
            if (GlobalConfig.INSTANCE.getMonitorSettings().get(filter)==null){
                return true;
            }
        }
        return GlobalConfig.INSTANCE.getMonitorSettings().get(filter).isMonitoringEnabled();
    }

    /**
     * Raises the alert, then records its id under the site name so that later runs skip this site
     * and raiseGreenAlerts can set this alert Inactive on recovery.
     */
    private void raiseSiteDownAlert(String siteName, String instanceID, String groupId, String clusterId){
            Notification notification=new Notification();
            notification.setAlertId(UUID.randomUUID());
            notification.setSiteName(siteName);
            notification.setP(Arrays.asList(siteName));
            notification.setName(Messages.getString("SITE_UNAVAILABLE"));
            notification.setRead(false);
            notification.setTimeStamp(System.currentTimeMillis());
            notification.setAlertState("Active");
            notification.setSendMail(true);
            notification.setSlack(true);
            notification.setInstanceId(instanceID);
            notification.setGroupId(groupId);
            notification.setClusterId(clusterId);
            alertsDao.raiseAlert(notification);
            raisedSiteDownAlerts.put(siteName, notification.getAlertId());
    }

    /**
     * Works on the DAO's result list in place. "update" entries set their related alert Inactive
     * and are dropped, and other entries are raised once and dropped if they are recovery alerts.
     * What is left, the still-open alerts, becomes the site's stored list.
     */
    private void raiseOtherSiteRelatedAlerts(String siteName, List<Notification> alertsForSite) {
        for(Iterator<Notification> it = alertsForSite.iterator(); it.hasNext();){
            Notification notification = it.next();
            if(!"update".equals(notification.getType())) {
                if (notification.isToRaise()) {
                    alertsDao.raiseAlert(notification);
                    // Cleared so that an entry kept in the stored list is not raised again on the
                    // next run.
                    notification.setToRaise(false);
                }
                if (notification.isRecoveryAlert()) {
                    it.remove();
                }
            } else {
                alertsDao.updateAlert(notification.getRelatedAlertId().toString(), null, "Inactive");
                it.remove();
            }
        }
        otherSiteRelatedAlertsRaised.put(siteName, alertsForSite);
    }

    /**
     * The new alert id is recorded under the instance id right after raising, which stops repeats
     * and supplies relatedAlertId for the later recovery alert.
     */
    private void raiseInstanceDownAlert(InstanceHeartbeat heartBt){
            String instanceId=heartBt.getInstanceId();
            Notification notification=new Notification();
            notification.setAlertId(UUID.randomUUID());
            notification.setInstanceId(instanceId);
            notification.setP(Arrays.asList(instanceId));
            notification.setName(Messages.getString("INSTANCE_UNAVAILABLE"));
            notification.setRead(false);
            notification.setTimeStamp(System.currentTimeMillis());
            notification.setAlertState("Active");
            notification.setSendMail(true);
            notification.setSlack(true);
            notification.setClusterId(heartBt.getClusterId());
            notification.setGroupId(heartBt.getGroupName());
            alertsDao.raiseAlert(notification);
            raisedInstanceDownAlerts.put(instanceId, notification.getAlertId());
    }

    private void raiseInstanceUpAlert(InstanceHeartbeat heartBt, UUID relatedAlertId){
        // Returns without raising when the instance lookup gave null.
        if (heartBt==null) {
            return;
        }
        String instanceId=heartBt.getInstanceId();
        Notification notification=new Notification();
        notification.setAlertId(UUID.randomUUID());
        notification.setInstanceId(instanceId);
        notification.setP(Arrays.asList(instanceId));
        notification.setName(Messages.getString("INSTANCE_AVAILABLE"));
        notification.setRead(false);
        notification.setTimeStamp(System.currentTimeMillis());
        notification.setAlertState("Active");
        notification.setType("recovery");
        // Links this recovery to the down alert it closes.
        notification.setRelatedAlertId(relatedAlertId);
        notification.setSendMail(true);
        notification.setSlack(true);
        notification.setClusterId(heartBt.getClusterId());
        notification.setGroupId(heartBt.getGroupName());
        alertsDao.raiseAlert(notification);
    }

    private boolean isInstanceDownAlertRaised(String instanceId){
        // An instance has an open down alert exactly when its id is a key here.
        return (raisedInstanceDownAlerts.size()>0 && raisedInstanceDownAlerts.containsKey(instanceId));
    }

    private boolean isSiteDownAlertRaised(String siteName){
        return (raisedSiteDownAlerts.size()>0 && raisedSiteDownAlerts.containsKey(siteName));
    }
}
