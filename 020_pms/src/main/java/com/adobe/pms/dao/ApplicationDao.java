/*
 * Keeps an in-memory cache of registered applications and their health scores, and runs the
 * Elasticsearch queries behind application monitoring. Only the no-argument getApplicationsList()
 * fills allApplicationsList. The filtered list, the user baselines and
 * refreshAllApplicationsHealth() all read that cache, so it must be loaded first or they see an
 * empty list. refreshAllApplicationsHealth() queries five minutes of request data per application
 * and turns error percentage and average response time into scores and a weighted health value. It
 * stores each result in allApplicationsHealth, which getApplicationHealth and getAppDetails read.
 */
package com.adobe.pms.dao;

import com.adobe.pms.bean.ApplicationHealth;
import com.adobe.pms.bean.HealthConfig;
import com.adobe.pms.bean.StaticListItem;
import com.adobe.pms.es.client.JSONConverter;
import com.adobe.pms.es.client.QueryBuilder;
import com.adobe.pms.service.exception.PMTGenericException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ApplicationDao extends AbstractDao {
    final static Logger LOG = LogManager.getLogger(ApplicationDao.class);
    private static ApplicationDao instance = null;
    /**
     * Cached application list, replaced only by getApplicationsList() and pruned by
     * removeApplicationFromMemory.
     */
    private List<StaticListItem> allApplicationsList = new ArrayList<>();
    /**
     * Latest health per application name, written by refreshAllApplicationsHealth and read by
     * getApplicationHealth.
     */
    private Map<String, ApplicationHealth> allApplicationsHealth = new ConcurrentHashMap<String, ApplicationHealth>();

    private ApplicationDao() {
        
    }
    
    public static ApplicationDao getInstance() {
        if (instance == null) {
            instance = new ApplicationDao();
        }
        return instance;
    }

    /**
     * When the response yields a null list, the previously cached list is kept and returned rather
     * than cleared.
     */
    public List<StaticListItem> getApplicationsList() {
        String responseString = null;
        String query = QueryBuilder.getQuery("generic-list", Arrays.asList(), Arrays.asList());
        responseString = _makeQuery("applications", query, null);
        List<StaticListItem> allAppsList = JSONConverter.INSTANCE.getAllNodes(
                JSONConverter.INSTANCE.getJsonNode(responseString, Arrays.asList("hits", "hits")), "_source", "doc",
                StaticListItem.class);
        if (allAppsList != null) {
            allApplicationsList = allAppsList;
        }
        return allApplicationsList;
    }


    /**
     * Keeps an application if its cluster id matches, or else if its group id matches. The
     * instance id is checked only when both the cluster id and the group id are null. Matches are
     * converted to maps and sorted case-insensitively by their "name" value.
     */
    public List<Map<String, String>> getApplicationsList(String clusterId, String groupId, String instanceId) {
    	List<StaticListItem> result = new ArrayList<StaticListItem>();
        for (StaticListItem app : allApplicationsList) {
            if(clusterId != null && clusterId.equals(app.getCluster_id())) {
                result.add(app);
            } else if(groupId != null && groupId.equals(app.getGroup_id())) {
                result.add(app);
            } else if(instanceId != null && clusterId == null && groupId == null && instanceId.equals(app.getInstance_id())) {
                result.add(app);
            }
        }
        List<Map<String, String>> appList = convertToNamedList(result);
        appList.sort(Comparator.comparing(v -> v.get("name").toLowerCase()));
        return appList;
    }

    public JsonNode getAppDetails(String clusterId, String groupId, String instanceId, String applicationName,
            String minTime, String maxTime, String timeInterval, String slowRequestCount, String slowestQueriesCount) {
        String query = QueryBuilder.getQuery("app-monitoring-application-details", 
                Arrays.asList("cluster_id", "group_id", "instance_id", "application_name", "min_time", "max_time", "time_interval", "slow_request_count", "slowest_queries_count"),
                Arrays.asList(clusterId, groupId, instanceId, applicationName, minTime, maxTime, timeInterval, slowRequestCount, slowestQueriesCount));
        // Searches the request and non-request indices for the time window as one comma-separated
        // index list and keeps only the aggregations. The user baseline and the cached health are
        // then added to that node.
        JsonNode appNode = makeQuery(getRequestIndex("request-*", minTime, maxTime) + "," + getRequestIndex("non-request-*", minTime, maxTime), query, "aggregations");
        ((ObjectNode) appNode).set("user_baseline", JsonNodeFactory.instance.numberNode(getUserBaseLine(applicationName)));
        ((ObjectNode) appNode).set("application_health", (JSONConverter.INSTANCE.toJson(JSONConverter.INSTANCE.toJsonString(JsonNodeFactory.instance.pojoNode(getApplicationHealth(applicationName))))));
        return appNode;
    }
    
    /**
     * Searches the cached list linearly by application name and returns null when the name is
     * absent or the list is empty.
     */
    private Long getUserBaseLine(String appName) {
        for (StaticListItem app : allApplicationsList) {
            if(appName.equals(app.getApp_name()))
                return app.getArtBaseline();
        }
        return null;
    }

    /**
     * Scores each cached application over "now-5m" to "now". Health entries for applications no
     * longer in the list stay in the map until removeApplicationFromMemory removes them.
     */
    public void refreshAllApplicationsHealth() {
        ApplicationHealth health;
        for (StaticListItem app : allApplicationsList) {
            String appName = app.getApp_name();
            health = getAppHealth(app, "now-5m", "now");
            allApplicationsHealth.put(appName, health);
        }
    }

    /**
     * Returns a blank ApplicationHealth with a null health value when the application has not been
     * scored yet, so callers always get an object.
     */
    public ApplicationHealth getApplicationHealth(String appName) {
        ApplicationHealth health = allApplicationsHealth.get(appName);
        if (health == null) {
            health = new ApplicationHealth();
            health.setHealth(null);
        }
        return health;
    }

    protected ApplicationHealth getAppHealth(StaticListItem app, String minTime, String maxTime) {
        HealthConfig config = app.getHealthConfig();
        // Applications without their own health configuration are scored with these fixed
        // defaults.
        if (config == null) {
            config = new HealthConfig(5000L, 1, 5.0, 1, 0.0, 0, 0.0, 0);
        }
        String applicationName = app.getApp_name();
        String query = QueryBuilder.getQuery("application-health-score", Arrays.asList("application_name", "min_time", "max_time"),
                Arrays.asList(applicationName, minTime, maxTime));

        String appData = _makeQuery(getRequestIndex("request-*", minTime, maxTime), query, "aggregations");
        ApplicationHealth health = new ApplicationHealth();
        // Reads both metrics from the same aggregation response before the scores are computed
        // from them.
        setError(appData, health);
        setAverageResponseTime(appData, health);
        return calculateApplicationHealth(config, health);
    }

    /**
     * An art score of -1 sets the error fields to -1 and health to 100, and an error score of 0
     * forces health to 0. Otherwise health is a weighted average computed with integer division:
     * weights 1 and 1 with error score 50 and art score 83 give 133 / 2 = 66. totalWeight is kept
     * at least 1 so that weights of 0 and 0 do not divide by zero.
     */
    private ApplicationHealth calculateApplicationHealth(HealthConfig config, ApplicationHealth appHealth) {
        int artWeight = config.getArt_weightage();
        int errorWeight = config.getError_weightage();
        calculateArtScore(appHealth, config);
        calcluateErrorScore(appHealth, config);
        int totalWeight = Math.max(errorWeight + artWeight, 1);
        if (appHealth.getArtScore() == -1) {
            appHealth.setErrorScore(-1);
            appHealth.setErrorPercentage(-1.0);
            appHealth.setHealth(100.0);
        } else if (appHealth.getErrorScore() == 0) {
            appHealth.setHealth(0.0);
        } else 
            appHealth.setHealth(Math.round((errorWeight * appHealth.getErrorScore() + artWeight * appHealth.getArtScore())/ totalWeight) / 1.0);
        return appHealth;
    }
    
    /**
     * The scoring band runs from the error baseline to five times it, capped at 100 percent, and
     * is split into five intervals with scores in steps of 100/6. For example, a baseline of 5
     * gives a band from 5 to 25 with an interval of 4.
     */
    private void calcluateErrorScore(ApplicationHealth health, HealthConfig config) {
        double errorPercentage = health.getErrorPercentage();
        int errorScore = 0;
        double lowerLimit = config.getError_baseline();
        double upperLimit = Math.min(lowerLimit * 5, 100);
        double interval = (upperLimit - lowerLimit) / 5;
        double scoreInterval = 100/6.0;
        errorScore = getScoreFromMetric(errorPercentage, errorScore, lowerLimit, interval, scoreInterval);
        health.setErrorScore(errorScore);
    }

    /**
     * The band runs from the response-time baseline to twice that value in five intervals; a
     * baseline of 5000 gives 5000 to 10000 with an interval of 1000.
     */
    private void calculateArtScore(ApplicationHealth appHealth, HealthConfig config) {
        double averageResponseTime = appHealth.getAverageResponseTime();
        int artScore = 0;
        double lowerLimit = config.getArt_baseline();
        double upperLimit = 2*lowerLimit;
        double interval = (upperLimit - lowerLimit) / 5;
        double scoreInterval = 100/6.0;
        artScore = getScoreFromMetric(averageResponseTime, artScore, lowerLimit, interval, scoreInterval);
        appHealth.setArtScore(artScore);
    }

    /**
     * Stores -1.0 as the average response time when the value is missing or parsing throws any
     * exception.
     */
    private void setAverageResponseTime(String appData, ApplicationHealth health) {
        Double averageResponseTime;
        try {
            averageResponseTime = JSONConverter.INSTANCE.getOneNode(
                    JSONConverter.INSTANCE.getJsonNode(appData,
                            Arrays.asList("aggregations", "current", "average_response_time", "value")),
                    Double.class);
            if (averageResponseTime != null) {
                health.setAverageResponseTime(averageResponseTime);
            } else {
                health.setAverageResponseTime(-1.0);
            }

        } catch (Exception ex) {
            health.setAverageResponseTime(-1.0);
        }
    }

    /**
     * Error percentage is errors divided by total requests times 100, so 3 of 60 gives 5.0. When
     * both counts are 0 the division yields NaN, which is reset to 0. A missing count, or any
     * other exception, stores 0.0.
     */
    private void setError(String appData, ApplicationHealth health) {
        Long errors;
        Long totalRequests;
        double errorPercentage;
        try {
            errors = JSONConverter.INSTANCE.getOneNode(
                    JSONConverter.INSTANCE.getJsonNode(appData,
                            Arrays.asList("aggregations", "current", "errors", "doc_count")),
                    Long.class);
            totalRequests = JSONConverter.INSTANCE.getOneNode(
                    JSONConverter.INSTANCE.getJsonNode(appData, Arrays.asList("aggregations", "current", "doc_count")),
                    Long.class);
            errorPercentage = ((double)errors / totalRequests) * 100;
            if (errors == 0 && totalRequests == 0) {
                errorPercentage = 0;
            }
            health.setErrorPercentage(errorPercentage);
        } catch (Exception ex) {
            health.setErrorPercentage(0.0);
        }
    }

    public void removeApplicationFromMemory(String appName) {
        // the list holds StaticListItem objects, so match them by application name
        allApplicationsList.removeIf(app -> Objects.equals(app.getApp_name(), appName));
        // Also drops the cached health, so getApplicationHealth falls back to a blank result for
        // this name.
        allApplicationsHealth.remove(appName);
    }
    
    /**
     * The stored document id is the application name and the global filter joined by "_". Only
     * when that document is deleted are the application's request-* documents hard-deleted and the
     * other nodes sent a remove_application ping. Otherwise PMTGenericException is thrown.
     */
    public JsonNode removeApplication(String appName , String globalFilter) throws PMTGenericException {
        Boolean isApplicationRemoved = deleteDocument("applications", appName + "_" + globalFilter);
        if(isApplicationRemoved != null && isApplicationRemoved) {
            String query = QueryBuilder.getHardDeleteQuery(null, null, null, appName, null, null);
            deleteByQuery("request-*", query);
            String url = "/pms?module=ping&event=remove_application&application_name="+appName;
            informNodesAboutRemoval(globalFilter, url);
            return JSONConverter.INSTANCE.getNode("message", Messages.getString("ClusterDao.3"));
        }
        throw new PMTGenericException(Messages.getString("ClusterDao.4"));
    }
    
}
