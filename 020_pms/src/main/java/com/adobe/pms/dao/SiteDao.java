/*
 * Reads and changes per-site data for a cluster in Elasticsearch through one shared SiteDao from
 * getInstance. The two calculate methods fill a stored query template with cluster, site, time
 * window and an instance list, then query the connector indices for that window. getInstancesList
 * builds such a list from an aggregation response. removeSite deletes the site document, then its
 * data, then pings nodes, and updateSite writes settings into the same document.
 */
package com.adobe.pms.dao;

import com.adobe.pms.bean.Bucket;
import com.adobe.pms.es.client.ClientConstants;
import com.adobe.pms.es.client.JSONConverter;
import com.adobe.pms.es.client.QueryBuilder;
import com.adobe.pms.service.exception.PMTGenericException;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SiteDao extends AbstractDao{

    /**
     * Shared instance; stays null until the first getInstance call.
     */
    private static SiteDao instance = null;
    final static Logger LOG = LogManager.getLogger(SiteDao.class);


    private SiteDao() {
    }


    public static SiteDao getInstance() {
        if(instance == null) {
            instance = new SiteDao();
        }
        return instance;
    }


    public JsonNode calculateBusyConnections(String clusterId, String siteId, String minTime, String maxTime, String timeInterval, List<Map<String, String>> instancesList) {
        // _getQuery is used because one value is a list of maps; names and values are given in
        // matching order.
        String query = QueryBuilder._getQuery(ClientConstants.SITE_DETAIL_PAGE_BUSY_CONNECTIONS,
                Arrays.asList("cluster_id", "site_id", "min_time", "max_time", "time_interval", "site_instances_list"),
                Arrays.asList(clusterId, siteId, minTime, maxTime, timeInterval, instancesList));
        // The last argument reads as an Elasticsearch filter_path: the leading minus drops the
        // per-instance 'all' buckets under timeseries and keeps the rest of aggregations.
        return makeQuery(getRequestIndex(ClientConstants.INDEX_CONNECTOR+"*",minTime, maxTime),
                query,"-aggregations.timeseries.buckets.site.instances.buckets.all,aggregations");
    }


    public JsonNode calculateLoad(String clusterId, String siteId, String minTime, String maxTime, String timeInterval, List<Map<String, String>> instancesList) {
        String query = QueryBuilder._getQuery(ClientConstants.SITE_DETAIL_PAGE_LOAD,
                Arrays.asList("cluster_id", "site_id", "min_time", "max_time", "time_interval", "site_instances_list"),
                Arrays.asList(clusterId, siteId, minTime, maxTime, timeInterval, instancesList));
        // Same flow as calculateBusyConnections, but the dropped 'all' branch sits under
        // site_health.
        return makeQuery(getRequestIndex(ClientConstants.INDEX_CONNECTOR+"*",minTime, maxTime),
                query,"-aggregations.site_health.site.instances.buckets.all,aggregations");
    }


    public List<Map<String, String>> getInstancesList(String clusterId, String siteId, String minTime, String maxTime) {
        String query = QueryBuilder.getQuery("all-instances-list",
                Arrays.asList("cluster_id", "site_id", "min_time", "max_time"),
                Arrays.asList(clusterId, siteId, minTime, maxTime));
        // The raw response text is walked along aggregations, site, instances, buckets, giving the
        // List<Map<String, String>> shape the calculate methods take.
        String responseJson = _makeQuery(getRequestIndex(ClientConstants.INDEX_CONNECTOR+"*",minTime, maxTime),
                                       query, "aggregations");
        LOG.debug(responseJson);
        List<Bucket> instancesBuckets = JSONConverter.INSTANCE.toBucketsList(responseJson,Arrays.asList("aggregations", "site", "instances", "buckets"));
        return extractListFromBuckets(instancesBuckets);
    }

    public JsonNode removeSite(String siteName, String globalFilter) throws PMTGenericException{
        String url;
        // Site documents are keyed name_cluster, so site "web" in cluster "c1" is "web_c1"; a null
        // or false result skips every later step and throws.
        Boolean isSiteRemoved = deleteDocument("sites",siteName+"_"+globalFilter);
        if(isSiteRemoved != null && isSiteRemoved) {
        //hard delete all instances and connector docs for this site of this cluster - from request-* and connector-* indices
        String query=QueryBuilder.getHardDeleteQuery(globalFilter,null,null,null,siteName,null);
        // Only cluster and site name narrow the hard delete; its other filters stay null.
        deleteByQuery("request-*,connector-*",query);
        //informing all nodes about the site removal
        url = "/pms?module=ping&event=remove_site&site_name="+siteName;
        // Runs after both deletes, so nodes hear of the removal only once those calls are made.
        informNodesAboutRemoval(globalFilter, url);

        return JSONConverter.INSTANCE.getNode("message", Messages.getString("SiteDao.0"));
        }
        throw new PMTGenericException(Messages.getString("SiteDao.1"));

    }


    /** Sets the user baseline and health settings of the site document siteId + "_" + clusterId. */
    public JsonNode updateSite(String clusterId, String siteId, long baseline, String healthConfig) throws PMTGenericException {
        // healthConfig is inserted unquoted and must itself be JSON: baseline 500 alone gives
        // {"doc":{"art_baseline":500}}, and with {"a":1} gives
        // {"doc":{"art_baseline":500,"health_config":{"a":1}}}.
        String body = "{\"doc\":{\"art_baseline\":" + baseline
                + (healthConfig == null || healthConfig.isEmpty() ? "" : ",\"health_config\":" + healthConfig) + "}}";
        // Any status other than exactly 200 raises an exception naming the site id.
        if (update("sites", siteId + "_" + clusterId, body).getStatus() != 200) {
            throw new PMTGenericException(Messages.getString("AbstractDao.update_failed") + siteId);
        }
        return JSONConverter.INSTANCE.getNode("message", Messages.getString("AbstractDao.update_successful"));
    }
}
