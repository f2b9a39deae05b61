/*
 * Builds and runs the Elasticsearch queries for cloud-service monitoring. These cover the services
 * seen in a time window, an overview across a chosen set of services, one service's detail, and
 * the values available for filtering it. Each method fills a QueryBuilder template from parallel
 * key and value lists. It runs the template on the request indices that getRequestIndex selects
 * for minTime to maxTime. The time-series methods also pass the bucket interval converted to
 * seconds by getSecondsFromTimeInterval.
 */
package com.adobe.pms.dao;

import com.adobe.pms.bean.Bucket;
import com.adobe.pms.es.client.JSONConverter;
import com.adobe.pms.es.client.QueryBuilder;
import com.adobe.pms.service.exception.PMTGenericException;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class CloudServiceDao extends AbstractDao {

    private static CloudServiceDao instance = null;
    
    private CloudServiceDao() {
        
    }
    
    public static CloudServiceDao getInstance() {
        if (instance == null) {
            instance = new CloudServiceDao();
        }
        return instance;
    }
    
    public JsonNode calculateCloudServiceDetail(String clusterId, String groupId, String instanceId, String cloudServiceName, String filterAttr,
            List<Map<String, String>> filterVal, String minTime, String maxTime, String timeInterval) throws PMTGenericException {
        // Converts the interval to seconds, which the template receives alongside the original
        // interval string.
        String seconds = getSecondsFromTimeInterval(timeInterval);
        // The service name appears twice: as the value of "service", and as a key of its own that
        // maps to itself.
        String query = QueryBuilder._getQuery("cloud-service-detail-page",
                Arrays.asList("cluster_id", "group_id", "instance_id", "service", "filter_attr", "filter_val", "min_time", "max_time", "time_interval", cloudServiceName, "seconds"),
                Arrays.asList(clusterId, groupId, instanceId, cloudServiceName, filterAttr, filterVal, minTime, maxTime, timeInterval, cloudServiceName, seconds));
        return makeQuery(getRequestIndex("request-*", minTime, maxTime), query, "aggregations");
    }
    
    public List<Bucket> getCloudServicesList(String clusterId, String groupId, String instanceId, String minTime, String maxTime) {
        String query = QueryBuilder.getQuery("all-cloud-services-list", Arrays.asList("cluster_id", "group_id", "instance_id", "min_time", "max_time"),
                Arrays.asList(clusterId, groupId, instanceId, minTime, maxTime));
        String cloudServices = _makeQuery(getRequestIndex("request-*", minTime, maxTime), query, null);
        // Turns each bucket under aggregations.cloud_services.list.buckets into one Bucket.
        return JSONConverter.INSTANCE.toBucketsList(cloudServices,  Arrays.asList("aggregations", "cloud_services", "list", "buckets"));
    }
    
    public JsonNode getCloudServicesOverview(String clusterId, String groupId, String instanceId, String minTime, 
            String maxTime, String timeInterval, List<Map<String, String>> cloudServicesList) throws PMTGenericException {
        String seconds = getSecondsFromTimeInterval(timeInterval);
        String query = QueryBuilder._getQuery("cloud-services-overview-page", 
                Arrays.asList("cluster_id", "group_id", "instance_id", "min_time", "max_time", "time_interval", "cloud_services_list", "seconds"), 
                Arrays.asList(clusterId, groupId, instanceId, minTime, maxTime, timeInterval, cloudServicesList, seconds));
                
        // The filter path keeps aggregations but excludes, through its leading minus, the "all"
        // bucket under each service's metrics in every time bucket.
        return makeQuery(getRequestIndex("request-*", minTime, maxTime), query, "-aggregations.timeseries.buckets.cloud_services_list.metrics.buckets.all,aggregations");
    }
    
    public List<Bucket> getFilterList(String clusterId, String groupId, String instanceId, String minTime, String maxTime, 
            String cloudServiceName, String filterAttr) {
        // As in the detail query, the service name is also passed as a key that maps to itself.
        String query = QueryBuilder._getQuery("cloud-service-filter-list", 
                Arrays.asList("cluster_id", "group_id", "instance_id", "min_time", "max_time", "service", cloudServiceName, "filter_attr"), 
                Arrays.asList(clusterId, groupId, instanceId, minTime, maxTime, cloudServiceName, cloudServiceName, filterAttr));
        String jsonNode = _makeQuery(getRequestIndex("request-*", minTime, maxTime), query, "aggregations");
        // Reads the filter values from the nested bucket path that ends at
        // resource_distribution.buckets.
        return JSONConverter.INSTANCE.toBucketsList(jsonNode, Arrays.asList("aggregations", "buckets", "buckets", "buckets", "bucket_distribution", "resource_distribution", "buckets"));
    }
}
