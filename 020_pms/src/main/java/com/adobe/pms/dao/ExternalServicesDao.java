/*
 * Builds the queries behind the external-services pages and runs them against the request indices,
 * with one method per page. Each method hands QueryBuilder a template name plus a list of
 * placeholder names and a list of values paired by position. It then passes the resulting query to
 * AbstractDao's query methods, together with the index that getRequestIndex chooses for the
 * min/max time range. Callers get the shared object through getInstance rather than constructing
 * it.
 */
package com.adobe.pms.dao;

import com.adobe.pms.bean.Bucket;
import com.adobe.pms.es.client.JSONConverter;
import com.adobe.pms.es.client.QueryBuilder;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ExternalServicesDao extends AbstractDao {
    private static ExternalServicesDao instance = null;

    private ExternalServicesDao() {
    }

    /**
     * Creates the single object on the first call and returns that same object on every later
     * call.
     */
    public static ExternalServicesDao getInstance() {
        if (instance == null) {
            instance = new ExternalServicesDao();
        }
        return instance;
    }

    public JsonNode calculateExternalServiceDetail(String clusterId, String groupId, String instanceId, String externalServiceName, String minTime, String maxTime, String timeInterval) {

        // One placeholder per known service tag; at most one gets a value, so the template
        // receives the service name both as external_service_name and under its own key.
        String cfmail = null, cfldap = null, cffeed = null, cfftp = null, cfhttp = null, cfpop = null, cffile = null, cfinvoke = null,  cfsharepoint = null, cfobject = null;

        // Only the parameter of the requested service is set; the others stay null.
        switch (externalServiceName) {
            case "cfmail": cfmail = externalServiceName;
                break;
            case "cfldap": cfldap = externalServiceName;
                break;
            case "cffeed": cffeed = externalServiceName;
                break;
            case "cfftp": cfftp = externalServiceName;
                break;
            case "cfhttp": cfhttp = externalServiceName;
                break;
            case "cfpop": cfpop = externalServiceName;
                break;
            case "cffile": cffile = externalServiceName;
                break;
            case "cfinvoke": cfinvoke = externalServiceName;
                break;
            case "cfsharepoint": cfsharepoint = externalServiceName;
                break;
            case "cfobject": cfobject = externalServiceName;
                break;
            // An unrecognised name leaves all ten null, while a null name throws
            // NullPointerException at the switch before any query is built.
            default:
                break;
        }

        // Names and values are matched by position, so both lists must keep the same order; for
        // externalServiceName cfftp, the cfftp key gets cfftp and the other nine service keys get
        // null.
        String query = QueryBuilder.getQuery("external-service-detail-page",
                Arrays.asList("cluster_id", "group_id", "instance_id", "external_service_name", "min_time", "max_time", "time_interval",
                               "cfmail", "cfldap", "cffeed", "cfftp", "cfhttp", "cfpop", "cffile", "cfinvoke", "cfsharepoint", "cfobject"),
                Arrays.asList(clusterId, groupId, instanceId, externalServiceName, minTime, maxTime, timeInterval,
                        cfmail, cfldap, cffeed, cfftp, cfhttp, cfpop, cffile, cfinvoke, cfsharepoint, cfobject));
        return makeQuery(getRequestIndex("request-*", minTime, maxTime), query, "aggregations");
    }

    public JsonNode getExternalServicesOverview(String clusterId, String groupId, String instanceId, String minTime, String maxTime, String timeInterval, List<Map<String, String>> externalServicesList) {

        // Uses _getQuery because one value, externalServicesList, is a list of maps rather than a
        // string, which the string-only getQuery lists elsewhere could not carry.
        String query = QueryBuilder._getQuery("external-services-overview-page",
                Arrays.asList("cluster_id", "group_id", "instance_id", "min_time", "max_time", "time_interval", "external_services_list"),
                Arrays.asList(clusterId, groupId, instanceId, minTime, maxTime, timeInterval, externalServicesList));
        return makeQuery(getRequestIndex("request-*", minTime, maxTime),
                query, "-aggregations.timeseries.buckets.external_services_list.metrics.buckets.all,aggregations");

    }

    public List<Bucket> getExternalServicesList(String clusterId, String groupId, String instanceId, String minTime, String maxTime) {
        String query = QueryBuilder.getQuery("all-external-services-list",
                Arrays.asList("cluster_id", "group_id", "instance_id", "min_time", "max_time"),
                Arrays.asList(clusterId, groupId, instanceId, minTime, maxTime));
        // Takes the raw string response instead of a JsonNode so JSONConverter can walk
        // aggregations, external_services, list, buckets and turn each entry there into a Bucket.
        String externalServices = _makeQuery(getRequestIndex("request-*", minTime, maxTime), query, null);
        return JSONConverter.INSTANCE.toBucketsList(externalServices, Arrays.asList("aggregations", "external_services", "list", "buckets"));
    }
}
