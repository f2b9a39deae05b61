/*
 * Wraps one shared Jackson ObjectMapper that ignores unknown properties, so beans read only the
 * fields they declare. Strings are parsed by toJson and narrowed by walk along a path of names and
 * array positions. They are then bound to beans by getOneNode, or by getAllNodes for arrays. The
 * typed to...List helpers are these same steps with a fixed bean class. Failures are logged and
 * turned into null rather than thrown.
 */
package com.adobe.pms.es.client;

import com.adobe.pms.bean.Bucket;
import com.adobe.pms.bean.Cluster;
import com.adobe.pms.bean.Instance;
import com.adobe.pms.bean.InstanceHeartbeat;
import com.adobe.pms.bean.Notification;
import com.adobe.pms.bean.User;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.MissingNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Turns datastore responses into JSON trees and beans, and beans into JSON. Paths are lists of
 * field names (or Integer array positions) walked from the root; a missing step gives null.
 */
public enum JSONConverter {
    INSTANCE;

    private static final Logger LOG = LogManager.getLogger(JSONConverter.class);

    private final ObjectMapper mapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public ObjectMapper getMapper() {
        return mapper;
    }

    public JsonNode toJson(String json) {
        // Null input gives null, and every path walk and bean helper passes it through as null.
        if (json == null) {
            return null;
        }
        try {
            return mapper.readTree(json);
        } catch (IOException e) {
            // Plain text becomes a JSON string node.
            return mapper.getNodeFactory().textNode(json);
        }
    }

    public String toJsonString(Object value) {
        try {
            return mapper.writeValueAsString(value);
        } catch (JsonProcessingException e) {
            LOG.error(e);
            return null;
        }
    }

    public JsonNode getNode(String key, Object value) {
        ObjectNode node = mapper.createObjectNode();
        // valueToTree turns any bean, list or scalar into its JSON form, so getNode("a", 1) gives
        // {"a":1}.
        node.set(key, mapper.valueToTree(value));
        return node;
    }

    public ArrayNode getArrayNodeFromArray(List<?> values) {
        // A null list gives [] rather than null.
        return mapper.valueToTree(values == null ? Collections.emptyList() : values);
    }

    public JsonNode getJsonNode(String json, List<?> path) {
        return walk(toJson(json), path);
    }

    public JsonNode getJsonNode(JsonNode node, List<?> path) {
        return walk(node, path);
    }

    public JsonNode getJsonNodeFromJsonNode(JsonNode node, List<?> path) {
        return walk(node, path);
    }

    private JsonNode walk(JsonNode node, List<?> path) {
        if (path != null) {
            // Integer steps index arrays, and every other step is turned into a field name. For
            // path ["hits", "hits", 0] on a search reply the result is the first hit. A step that
            // misses ends the walk with null.
            for (Object step : path) {
                if (node == null) {
                    return null;
                }
                node = step instanceof Integer ? node.get((Integer) step) : node.get(String.valueOf(step));
            }
        }
        // get returns null for a missing field, so a MissingNode can only arrive as the root
        // passed in; it is reported as null too.
        return node instanceof MissingNode ? null : node;
    }

    public <T> T getOneNode(JsonNode node, Class<T> type) {
        // A JSON null is treated like an absent node.
        if (node == null || node.isNull()) {
            return null;
        }
        try {
            return mapper.treeToValue(node, type);
        } catch (JsonProcessingException e) {
            LOG.error(e);
            return null;
        }
    }

    public <T> T getOneNode(String json, Class<T> type) {
        return getOneNode(toJson(json), type);
    }

    /** Each element of the array (or its field, when field is given) as a bean. */
    public <T> List<T> getAllNodes(JsonNode array, String field, Class<T> type) {
        return getAllNodes(array, field, null, type);
    }

    public <T> List<T> getAllNodes(JsonNode array, String field, String subField, Class<T> type) {
        List<T> result = new ArrayList<>();
        if (array == null) {
            return result;
        }
        // Elements lacking field or subField are skipped. An element whose value is JSON null, or
        // fails to bind, still adds a null entry.
        for (JsonNode element : array) {
            JsonNode value = field == null ? element : element.get(field);
            if (value != null && subField != null) {
                value = value.get(subField);
            }
            if (value != null) {
                result.add(getOneNode(value, type));
            }
        }
        return result;
    }

    public int getNumberOfRecords(String json, List<?> path) {
        JsonNode node = getJsonNode(json, path);
        // Given the outer hits object of a search reply, it steps into the inner hits array, so a
        // reply with three hits counts 3. For any other node, the result is its element or field
        // count.
        if (node != null && node.has("hits")) {
            node = node.get("hits");
        }
        return node == null ? 0 : node.size();
    }

    public List<Bucket> toBucketsList(String json, List<?> path) {
        return getAllNodes(getJsonNode(json, path), null, Bucket.class);
    }

    public List<Bucket> toBucketsList(JsonNode node, List<?> path) {
        return getAllNodes(getJsonNode(node, path), null, Bucket.class);
    }

    public List<Cluster> toClustersList(String json, List<?> path, String field) {
        return getAllNodes(getJsonNode(json, path), field, Cluster.class);
    }

    public List<Instance> toInstancesList(String json, List<?> path, String field) {
        return getAllNodes(getJsonNode(json, path), field, Instance.class);
    }

    public List<InstanceHeartbeat> toInstanceHeartBeatList(String json, List<?> path, String field) {
        return getAllNodes(getJsonNode(json, path), field, InstanceHeartbeat.class);
    }

    /** The alert in one search hit. */
    public Notification toNotification(JsonNode hit) {
        // A null hit, or one without _source, gives null.
        return getOneNode(hit == null ? null : hit.get("_source"), Notification.class);
    }

    /** The user in a get-document response, or null when there is none. */
    public User toUserObject(String json) {
        return getOneNode(getJsonNode(json, List.of("_source")), User.class);
    }
}
