/*
 * Produces JSON strings for the datastore client. These are search-template bodies of the form
 * {"id":..., "params":{...}}, bodies for partial updates and delete-by-query, a multi-get list,
 * and repository, snapshot and settings bodies. Most are assembled as maps or ObjectNodes and
 * serialized through the shared JSONConverter mapper. Two come as fixed or format strings from
 * ClientConstants. Nothing here sends a request.
 */
package com.adobe.pms.es.client;

import com.adobe.pms.CommonConstants;
import com.adobe.pms.bean.GenericUrlRequest;
import com.adobe.pms.settings.ArchiveSettings;
import com.adobe.pms.settings.IndexDeleteSettings;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the request bodies sent to the datastore: search-template calls (the stored template id
 * plus its params, paired by position) and the fixed update, delete and snapshot bodies.
 */
public class QueryBuilder {

    private QueryBuilder() {
    }

    /** Search-template body with the values as given (strings stay strings). */
    public static String getQuery(String templateId, List<?> paramNames, List<?> paramValues) {
        return _getQuery(templateId, paramNames, paramValues);
    }

    /** Search-template body; null values are left out so the template's defaults apply. */
    public static String _getQuery(String templateId, List<?> paramNames, List<?> paramValues) {
        Map<String, Object> params = new LinkedHashMap<>();
        // Names and values are paired by index, so paramValues needs at least as many entries as
        // paramNames. Names [a, b] with values [1, null] give {"id":t,"params":{"a":1}}, in name
        // order.
        for (int i = 0; i < paramNames.size(); i++) {
            if (paramValues.get(i) != null) {
                params.put(String.valueOf(paramNames.get(i)), paramValues.get(i));
            }
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("id", templateId);
        body.put("params", params);
        return JSONConverter.INSTANCE.toJsonString(body);
    }

    public static String getGenericUrlQuery(String templateId, GenericUrlRequest request) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("id", templateId);
        // The request bean's properties become the template params, under the names the mapper
        // gives them.
        body.put("params", JSONConverter.INSTANCE.getMapper().convertValue(request, Map.class));
        return JSONConverter.INSTANCE.toJsonString(body);
    }

    /** Partial-document update body for the _update endpoint. */
    public static String getUpdateRequestBody(List<String> fields, List<?> values) {
        Map<String, Object> doc = new LinkedHashMap<>();
        for (int i = 0; i < fields.size(); i++) {
            // A repeated field keeps its last value; the result has the shape
            // {"doc":{field:value,...}}.
            doc.put(fields.get(i), values.get(i));
        }
        return JSONConverter.INSTANCE.toJsonString(Map.of("doc", doc));
    }

    public static String getAllAlertsUpdateQuery() {
        return ClientConstants.ALL_ALERTS_UPDATE_QUERY;
    }

    public static String getAllNotificationsUpdateQuery(String flag, String flagValue, String alertType,
            String alertTypeValue, String messageKey, String messageValue, String alertIdsJson) {
        // The format string takes its eight %s slots in this order, with alertType filling two of
        // them.
        return String.format(ClientConstants.ALL_NOTIFICATION_UPDATE_STATUS, flag, flagValue, alertType, alertTypeValue,
                messageKey, messageValue, alertType, alertIdsJson);
    }

    public static String getAlertsDeleteQuery(List<String> alertIds) {
        ObjectNode body = JSONConverter.INSTANCE.getMapper().createObjectNode();
        // Produces {"query":{"terms":{<ID>:[...]}}}; an empty list leaves an empty array.
        ArrayNode ids = body.putObject("query").putObject("terms").putArray(CommonConstants.ID);
        alertIds.forEach(ids::add);
        return body.toString();
    }

    public static String getAlertsDeleteAllQuery() {
        return "{\"query\":{\"match_all\":{}}}";
    }

    /** Delete-by-query body matching every given (non-null) owner field. */
    public static String getHardDeleteQuery(String clusterId, String groupId, String instanceId,
            String applicationName, String siteName, String profilingId) {
        ObjectNode body = JSONConverter.INSTANCE.getMapper().createObjectNode();
        ArrayNode must = body.putObject("query").putObject("bool").putArray("must");
        String[] fields = {"cluster_id", "group_id", "instance_id", "app_name", "site_name", "profiling_id"};
        String[] values = {clusterId, groupId, instanceId, applicationName, siteName, profilingId};
        for (int i = 0; i < fields.length; i++) {
            // Only non-null values add a term. So clusterId "c1" and instanceId "i1" give must
            // [{term:{cluster_id:c1}},{term:{instance_id:i1}}]. With every value null the must
            // list is empty, and the bool query matches every document.
            if (values[i] != null) {
                must.addObject().putObject("term").put(fields[i], values[i]);
            }
        }
        return body.toString();
    }

    public static String getMGETQuery(List<String> ids) {
        ObjectNode body = JSONConverter.INSTANCE.getMapper().createObjectNode();
        ArrayNode docs = body.putArray("docs");
        for (String id : ids) {
            // The limit of 2 splits at the first slash only: "logs/a/b" gives index logs and id
            // a/b. An id without a slash is looked up across the request-* indices.
            String[] indexAndId = id.split("/", 2);
            ObjectNode doc = docs.addObject();
            if (indexAndId.length == 2) {
                doc.put("_index", indexAndId[0]).put("_id", indexAndId[1]);
            } else {
                doc.put("_index", "request-*").put("_id", id);
            }
        }
        return body.toString();
    }

    public static String getCreateRepositoryQuery(String location) {
        ObjectNode body = JSONConverter.INSTANCE.getMapper().createObjectNode();
        // Describes a shared-filesystem repository at location, with compressed metadata.
        body.put("type", "fs").putObject("settings").put("location", location).put("compress", true);
        return body.toString();
    }

    public static String getTakeSnapshotQuery(String indices) {
        ObjectNode body = JSONConverter.INSTANCE.getMapper().createObjectNode();
        // Global cluster state is left out, and missing indices are skipped instead of failing the
        // call.
        body.put("indices", indices).put("ignore_unavailable", true).put("include_global_state", false);
        return body.toString();
    }

    public static String getRestoreQuery(String indices) {
        // Restoring uses the same three fields as taking the snapshot.
        return getTakeSnapshotQuery(indices);
    }

    public static String getIndexDeleteSettingsQuery(boolean enabled, int interval, int daysToRetainData, long lastRun) {
        // The settings bean is serialized bare, without the doc wrapper that the archive body has.
        // The constructor takes lastRun before daysToRetainData and interval.
        return JSONConverter.INSTANCE.toJsonString(new IndexDeleteSettings(enabled, lastRun, daysToRetainData, interval));
    }

    /** Body for archive_settings/_update/default. */
    public static String getArchiveSettingsQuery(boolean enabled, int interval, int daysToRetainData, String repoName,
            long lastRun) {
        Map<String, Object> body = new LinkedHashMap<>();
        // doc_as_upsert creates the default document the first time it is saved.
        body.put("doc", new ArchiveSettings(enabled, lastRun, daysToRetainData, interval, repoName));
        body.put("doc_as_upsert", true);
        return JSONConverter.INSTANCE.toJsonString(body);
    }
}
