/*
 * Runs Elasticsearch queries for template and URL analytics and for the detail of one request,
 * through one shared TemplateDao from getInstance. Each method fills a named stored query template
 * with its arguments, picks the index from a time window or takes a given one, and returns the
 * response node. getURLsList instead takes one bucket list from the raw response and maps it to
 * typed beans, choosing which list and bean class from the request's flags.
 */
package com.adobe.pms.dao;

import com.adobe.pms.bean.GarbageCollectionMetadata;
import com.adobe.pms.bean.GenericURLBucket;
import com.adobe.pms.bean.GenericUrlRequest;
import com.adobe.pms.es.client.ClientConstants;
import com.adobe.pms.es.client.JSONConverter;
import com.adobe.pms.es.client.QueryBuilder;
import com.adobe.pms.service.exception.PMTGenericException;
import com.adobe.pms.utils.CommonUtil;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

public class TemplateDao extends AbstractDao {

    /**
     * Shared instance; stays null until the first getInstance call.
     */
    private static TemplateDao instance = null;
    

    private TemplateDao() {
    }


    public static TemplateDao getInstance() {
        if(instance == null) {
            instance = new TemplateDao();
        }
        return instance;
    }

    /**
     * Both queries hit the same request indices; only the execution-detail query gets timeStamp.
     * The returned list holds the aggregate result first and the slowest execution second, the
     * reverse of the order they run.
     */
    public List<JsonNode> getTemplateAnalytics(String templateId, String minTime, String maxTime, String timeStamp) {

        String templateName = ClientConstants.TEMPLATE_EXECUTION_DETAIL;
        String query = QueryBuilder.getQuery(templateName, Arrays.asList("template_id", "min_time", "max_time", "time_stamp"),
                Arrays.asList(templateId, minTime, maxTime, timeStamp));
        JsonNode slowestExecutionDetail = makeQuery(getRequestIndex("request-*",minTime, maxTime), query, null);
        templateName = ClientConstants.TEMPLATE_ANALYTICS;
        query = QueryBuilder.getQuery(templateName, Arrays.asList("template_id", "min_time", "max_time"),
                Arrays.asList(templateId, minTime, maxTime));
        JsonNode aggeregateAnalytics = makeQuery(getRequestIndex("request-*",minTime, maxTime), query, null);
        return Arrays.asList(aggeregateAnalytics, slowestExecutionDetail);
    }


    public List<GenericURLBucket> getURLsList(GenericUrlRequest genericUrlRequest) {
        String templateName = "generic-url-query";
        JsonNode jsonNode = null;
        String minTime = genericUrlRequest.getMinTime(), maxTime = genericUrlRequest.getMaxTime();
        // A null index type falls back to request indices; CommonUtil maps the type to the prefix
        // handed to getRequestIndex.
        String type = Optional.ofNullable(genericUrlRequest.getIndexType()).orElse("request-*");
        String query = QueryBuilder.getGenericUrlQuery(templateName, genericUrlRequest);
        String response = _makeQuery(getRequestIndex(CommonUtil.getIndexForType(type), minTime, maxTime), query, "aggregations");
        Class formatClassType = GenericURLBucket.class;
        // The db flag is checked first, so when db and gc are both "true" the database buckets
        // win; a null flag never equals "true" and falls through to url_list.
        if (ClientConstants.TRUE.equals(genericUrlRequest.getDb())) {
            jsonNode = JSONConverter.INSTANCE.getJsonNode(response, Arrays.asList("aggregations", "db", "queries", "query_names", "buckets"));
        } else if (ClientConstants.TRUE.equals(genericUrlRequest.getGc())) {
            jsonNode = JSONConverter.INSTANCE.getJsonNode(response, Arrays.asList("aggregations", "gc_data", "buckets"));
            // Only the gc branch changes the bean class; db and url buckets both map to
            // GenericURLBucket.
            formatClassType = GarbageCollectionMetadata.class;
        } else jsonNode = JSONConverter.INSTANCE.getJsonNode(response, Arrays.asList("aggregations", "url_list", "buckets"));

        // No node at the chosen path yields an empty list rather than null.
        if (jsonNode == null) return new ArrayList<>();
        return JSONConverter.INSTANCE.getAllNodes(jsonNode, null, formatClassType);
    }


    public String getRequestDataForExecution(String index, String id, List<String> paramNames, List<String> paramValues) {
        // The parameterised lookup needs both lists; if either is null the other is ignored and
        // the plain id lookup runs.
        if (paramNames != null && paramValues != null)
            return _getRequest(index, id, paramNames, paramValues);
        else
            return _getRequest(index, id);
    }


    public JsonNode getNonRequestDataForExecution(String id, long requestStartTime, long requestEndTime, Boolean codeProfiler) {
        String templateName = "url-detail-page";
        // Example: a request from 1,000,000 to 1,005,000 is queried from 940,000 to 1,065,000,
        // while the index is picked from the unwidened request times.
        long NON_REQUEST_INTERVAL = 60000;
        String query = QueryBuilder._getQuery(templateName, Arrays.asList("instance_id", "min_time", "max_time", "code_profiler"),
                // widen the request's time range by the interval on both sides
                Arrays.asList(id, requestStartTime - NON_REQUEST_INTERVAL, requestEndTime + NON_REQUEST_INTERVAL, codeProfiler));
        return makeQuery(getRequestIndex("non-request-*",Long.toString(requestStartTime), Long.toString(requestEndTime)), query, "aggregations");
    }

    public JsonNode getThreadDataForRequest(String requestId, String index) throws PMTGenericException {
        // reject a blank request id or an invalid thread index name
        if (requestId == null || requestId.isEmpty() || !CommonUtil.isValidThreadIndexName(index))
            throw new PMTGenericException(Messages.getString("CFNodeServiceImpl.14"));

        // requestId is known non-empty here, and the checked index is queried as given rather than
        // derived from a time window.
        String query = QueryBuilder.getQuery("threads-data-for-request", List.of("request_id"), List.of(requestId));

        return makeQuery(index, query, null);
    }
}
