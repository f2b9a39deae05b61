/*
 * Reads AI observability data from the Elasticsearch request-* indices for three kinds of callers:
 * service lists, overview metrics and single traces. The list and overview methods pick a query
 * template from a whitelisted "template" param or from the nested_path param. They fill it with
 * cluster, group, instance and time filters through QueryBuilder, run it, and return either the
 * aggregation buckets or the whole aggregations object. getTraceById loads the first matching
 * document and rebuilds a trace from its nested arrays. Each extract method turns matching entries
 * into spans and gathers time bounds, tokens, errors and a service name in a SpanExtractionResult,
 * which buildTraceFromDocument then merges into the top-level trace fields.
 */
package com.adobe.pms.dao.ai;

import com.adobe.pms.dao.AbstractDao;
import com.adobe.pms.es.client.QueryBuilder;
import com.adobe.pms.settings.GlobalConfig;
import com.adobe.pms.settings.MonitorSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implementation of {@link AIServiceDAO} backed by Elasticsearch.
 *
 * <p>Each read method maps onto a query template:</p>
 * <ul>
 *   <li>{@link #getServiceList(Map)}    → template depends on {@code nested_path}
 *       (e.g. {@code ai-aiservice-list}, {@code all-ai-services-list}, ...)</li>
 *   <li>{@link #getOverviewMetrics(Map)} → matching {@code *-overview} template</li>
 *   <li>{@link #getTraceById(Map)}       → {@code ai-trace-by-id}</li>
 * </ul>
 *
 * <p>Queries run against the {@code request-*} index pattern.</p>
 */
public class AIServiceDAOImpl extends AbstractDao implements AIServiceDAO {

    private static final Logger LOG = LogManager.getLogger(AIServiceDAOImpl.class);

    /**
     * Created on the first getInstance call and reused afterwards; because the constructor is
     * private, getInstance is the only way callers obtain an instance.
     */
    private static AIServiceDAOImpl instance = null;

    // Template names
    private static final String AI_AISERVICE_LIST        = "ai-aiservice-list";
    private static final String AI_AISERVICE_OVERVIEW    = "ai-aiservice-overview";
    /**
     * This name does not follow the ai-*-list pattern of its siblings; it is what
     * getListTemplateName returns for nested_path llm_list.
     */
    private static final String AI_LLM_LIST              = "all-ai-services-list";
    private static final String AI_LLM_OVERVIEW          = "ai-llm-overview";
    private static final String AI_VECTORDB_LIST         = "ai-vectordb-list";
    private static final String AI_VECTORDB_OVERVIEW     = "ai-vectordb-overview";
    /**
     * Neither name mapping returns the two RAG templates, so they can only be reached through an
     * explicit template param that passes the whitelist check.
     */
    private static final String AI_RAG_LIST              = "ai-rag-list";
    private static final String AI_RAG_OVERVIEW          = "ai-rag-overview";
    private static final String AI_MCP_CLIENT_LIST       = "ai-mcp-client-list";
    private static final String AI_MCP_CLIENT_OVERVIEW   = "ai-mcp-client-overview";
    private static final String AI_MCP_SERVER_LIST       = "ai-mcp-server-list";
    private static final String AI_MCP_SERVER_OVERVIEW   = "ai-mcp-server-overview";

    // Templates selectable through an explicit "template" param
    private static final Set<String> LIST_TEMPLATES = Set.of(
            AI_AISERVICE_LIST, AI_LLM_LIST, AI_VECTORDB_LIST, AI_RAG_LIST,
            AI_MCP_CLIENT_LIST, AI_MCP_SERVER_LIST);
    /**
     * Whitelist for the template param of getOverviewMetrics, as LIST_TEMPLATES is for
     * getServiceList; any other value is ignored and the nested_path mapping decides, so a request
     * can only select one of these six names.
     */
    private static final Set<String> OVERVIEW_TEMPLATES = Set.of(
            AI_AISERVICE_OVERVIEW, AI_LLM_OVERVIEW, AI_VECTORDB_OVERVIEW, AI_RAG_OVERVIEW,
            AI_MCP_CLIENT_OVERVIEW, AI_MCP_SERVER_OVERVIEW);

    // Common constants
    private static final String FIELD_CALL_ID = "call_id";


    // Span/type discriminators
    private static final String FIELD_SPAN_TYPE = "span_type";
    /**
     * Each span carries this short label, but its source differs by kind: the tool name for tool
     * spans, the guardrail direction for guardrail spans, the pipeline operation for RAG spans,
     * and a fixed "embed" for embedding spans.
     */
    private static final String FIELD_OPERATION = "operation";

    // Valid mcp_operation enum values
    private static final String FIELD_MCP_OPERATION = "mcp_operation";
    /**
     * An MCP client entry's operation field is copied into mcp_operation only when it is one of
     * these three values; anything else, including a missing field, becomes tool_call.
     */
    private static final Set<String> VALID_MCP_OPERATIONS = Set.of("tool_call", "resource_read", "prompt_get");

    private static final String FIELD_TOOL_NAME = "tool_name";
    private static final String FIELD_DURATION_MS = "duration_ms";
    private static final String FIELD_START_TIME = "start_time";
    private static final String FIELD_STATUS = "status";

    private static final String FIELD_PROVIDER = "provider";
    private static final String FIELD_ALIAS = "alias";
    private static final String FIELD_MODEL = "model";
    private static final String FIELD_LINE_NO = "line_no";
    private static final String FIELD_TEMPLATE_PATH = "template_path";
    private static final String FIELD_TOTAL_TOKENS = "total_tokens";
    /**
     * Key that ties an aiservice_list entry to a trace; the LLM, MCP client, vector and embedding
     * extractors also accept it as one of their match fields.
     */
    private static final String FIELD_AISERVICE_REQUEST_ID = "aiservice_request_id";
    private static final String FIELD_MCP_SERVER_NAME = "mcp_server_name";
    private static final String FIELD_SERVER_NAME = "server_name";
    private static final String FIELD_VECTOR_STORE = "vector_store";
    private static final String FIELD_LLM_CALL_ID = "llm_call_id";
    private static final String FIELD_ARGUMENTS = "arguments";
    private static final String FIELD_RESULT = "result";
    private static final String FIELD_SERVICE_NAME = "service_name";
    private static final String FIELD_GUARDRAIL_NAME = "guardrail_name";

    private static final String FIELD_GUARDRAIL_DIRECTION = "guardrail_direction";
    /**
     * STATUS_ERROR and FIELD_ERROR share the text "error", but one is compared against status
     * values and the other names the field that holds an error message.
     */
    private static final String STATUS_SUCCESS = "success";
    private static final String STATUS_ERROR = "error";
    private static final String FIELD_ERROR = "error";
    // Nested path values from the client (case-sensitive)
    private static final String FIELD_AISERVICE_LIST = "aiservice_list";
    /**
     * These nested_path values drive both template mappings, and the same strings are also the
     * names of the root arrays read from a trace document; matching is case-sensitive.
     */
    private static final String FIELD_LLM_LIST = "llm_list";
    private static final String FIELD_VECTOR_QUERY_LIST = "vector_query_list";
    private static final String FIELD_MCP_CLIENT_LIST = "mcp_client_list";
    private static final String FIELD_MCP_SERVER_LIST = "mcp_server_list";

    /**
     * Request param that overrides nested_path, but only when it names a template in
     * LIST_TEMPLATES or OVERVIEW_TEMPLATES.
     */
    private static final String KEY_TEMPLATE = "template";
    private static final String KEY_AGGREGATIONS = "aggregations";
    private static final String KEY_BUCKETS = "buckets";
    /**
     * Read from the request by getTraceById and written back as the first key of the built trace.
     */
    private static final String KEY_TRACE_ID = "trace_id";

    // ES query params
    private static final String FIELD_CLUSTER_ID = "cluster_id";
    private static final String FIELD_INSTANCE_ID = "instance_id";
    /**
     * Request params are named start_date and end_date but are handed to the templates as min_time
     * and max_time.
     */
    private static final String FIELD_START_DATE = "start_date";
    private static final String FIELD_END_DATE = "end_date";
    private static final String FIELD_PASSED = "passed";       // guardrail passed flag
    private static final String FIELD_TOKEN_COUNT = "token_count";
    private static final String FIELD_EMBEDDING_CALL_LIST = "embedding_call_list";
    /**
     * Inner aggregation name under each top-level aggregation; its buckets array is what the list
     * parser returns.
     */
    private static final String KEY_LIST = "list";
    private static final String FIELD_NESTED_PATH = "nested_path";
    private static final String FIELD_GROUP_ID = "group_id";
    /**
     * Defaults to 1h when absent and is also converted to seconds before the overview query.
     */
    private static final String FIELD_TIME_INTERVAL = "time_interval";
    /**
     * Comma separated names that getOverviewMetrics expands into a list of {name: ...} maps for
     * the overview templates.
     */
    private static final String FIELD_AI_SERVICES_LIST = "ai_services_list";
    private static final String FIELD_LOW_RELEVANCE_THRESHOLD = "low_relevance_threshold";
    /**
     * Used when the settings lookup yields no threshold above zero, or when reading the settings
     * throws.
     */
    private static final double DEFAULT_LOW_RELEVANCE_THRESHOLD = 0.6;

    // ES response keys
    private static final String KEY_HITS = "hits";
    private static final String KEY_SOURCE = "_source";
    /**
     * Besides the aggregation key, the same name is read from RAG phase entries and written to RAG
     * spans as the summed document count.
     */
    private static final String KEY_DOC_COUNT = "doc_count";

    // Nested aggregation names (from templates)
    private static final String AGG_AI_SERVICES = "ai_services";
    /**
     * Nested inside ai_services; extractBuckets prefers its pipelines.list buckets over its own
     * list buckets.
     */
    private static final String AGG_RAG_ONLY = "rag_only";
    private static final String AGG_PIPELINES = "pipelines";
    private static final String AGG_LLM_CALLS = "llm_calls";
    private static final String AGG_VECTOR_QUERIES = "vector_queries";
    private static final String AGG_MCP_CLIENTS = "mcp_clients";
    private static final String AGG_MCP_SERVERS = "mcp_servers";

    // Span type values
    private static final String SPAN_GUARDRAIL = "guardrail";
    private static final String SPAN_TOOL = "tool";
    private static final String SPAN_LLM = "llm";
    private static final String SPAN_VECTOR_QUERY = "vector_query";

    private static final String SPAN_EMBEDDING = "embedding";
    private static final String SPAN_MCP_SERVER = "mcp_server";
    private static final String SPAN_RAG_PHASE = "rag_phase";
    private static final String SPAN_AISERVICE = "aiservice";
    /**
     * These two arrays live inside an aiservice_list entry rather than at the document root.
     */
    private static final String FIELD_GUARDRAIL_LIST = "guardrail_list";
    private static final String FIELD_TOOL_LIST = "tool_list";
    private static final String FIELD_GUARDRAIL_ID = "guardrail_id";
    private static final String FIELD_FAILURE_REASON = "failure_reason";
    /**
     * LLM entries store prompt_tokens and completion_tokens; LLM spans expose them under
     * input_tokens and output_tokens.
     */
    private static final String FIELD_INPUT_TOKENS = "input_tokens";
    private static final String FIELD_OUTPUT_TOKENS = "output_tokens";
    private static final String FIELD_PROMPT_TOKENS = "prompt_tokens";
    private static final String FIELD_COMPLETION_TOKENS = "completion_tokens";
    private static final String FIELD_FINISH_REASON = "finish_reason";
    private static final String FIELD_STREAMING = "streaming";
    private static final String FIELD_PROMPT_TEXT = "prompt_text";
    private static final String FIELD_RESPONSE_TEXT = "response_text";
    /**
     * MCP client entries that lack this flag are treated as initiated by the LLM, since the span
     * defaults it to true.
     */
    private static final String FIELD_INITIATED_BY_LLM = "initiated_by_llm";
    private static final String FIELD_MCP_SERVER_URL = "mcp_server_url";

    private static final String FIELD_QUERY_ID = "query_id";
    private static final String FIELD_COLLECTION = "collection";
    private static final String FIELD_TOP_K = "top_k";
    private static final String FIELD_MIN_SCORE = "min_score";
    private static final String FIELD_RESULTS_COUNT = "results_count";
    private static final String FIELD_MAX_SCORE = "max_score";
    private static final String FIELD_QUERY_TEXT = "query_text";
    private static final String FIELD_NAMESPACE = "namespace";
    private static final String FIELD_METRIC_TYPE = "metric_type";
    private static final String FIELD_PURPOSE = "purpose";
    private static final String FIELD_VECTOR_QUERY_ID = "vector_query_id";
    private static final String FIELD_DIMENSION = "dimension";
    private static final String FIELD_SERVER_ENDPOINT = "server_endpoint";
    private static final String FIELD_CLIENT_INFO = "client_info";
    private static final String FIELD_CLIENT_ID = "client_id";
    private static final String FIELD_CLIENT_NAME = "client_name";
    private static final String FIELD_CLIENT_IP = "client_ip";
    /**
     * Array inside the matched aiservice_list entry with one element per pipeline; each element
     * may hold a rag_phase_summary array of phase details.
     */
    private static final String FIELD_RAG_PIPELINE_SUMMARY = "rag_pipeline_summary";
    private static final String FIELD_RAG_PHASE_SUMMARY = "rag_phase_summary";
    private static final String FIELD_PHASE_ID = "phase_id";
    private static final String FIELD_PHASE = "phase";
    private static final String FIELD_PHASE_COUNT = "phase_count";
    private static final String FIELD_SEGMENT_COUNT_TOTAL = "segment_count_total";
    private static final String FIELD_SERVICE_ID = "service_id";
    private static final String FIELD_SERVICE_TYPE = "service_type";
    private static final String FIELD_HAS_TOOLS = "has_tools";
    private static final String FIELD_HAS_GUARDRAILS = "has_guardrails";
    private static final String FIELD_USER_MESSAGE = "user_message";
    private static final String FIELD_ASSISTANT_RESPONSE = "assistant_response";
    private static final String FIELD_MEMORY_TYPE = "memory_type";
    private static final String FIELD_RETRIEVER_CONFIGURED = "retriever_configured";
    /**
     * Trace key for the AI Service summary object; it is written only when an aiservice_list entry
     * matched the trace ID.
     */
    private static final String FIELD_AISERVICE_SPAN = "aiservice_span";
    private static final String FIELD_HAS_AISERVICE = "has_aiservice";

    /**
     * Trace keys of the span arrays; each is written only when its array is non-empty, so a caller
     * must treat a missing key as no spans of that kind.
     */
    private static final String KEY_LLM_SPANS = "llm_spans";

    private static final String KEY_TOOL_SPANS = "tool_spans";
    private static final String KEY_GUARDRAIL_SPANS = "guardrail_spans";
    private static final String KEY_VECTOR_SPANS = "vector_spans";
    private static final String KEY_EMBEDDING_SPANS = "embedding_spans";
    private static final String KEY_MCP_SERVER_SPANS = "mcp_server_spans";
    private static final String KEY_RAG_PHASE_SPANS = "rag_phase_spans";
    /**
     * A guardrail whose passed flag is false gets this status; guardrail results never set the
     * error flag, so a blocked guardrail does not turn the trace status to error.
     */
    private static final String STATUS_BLOCKED = "blocked";
    /**
     * Key of each map in the ai_services_list template value.
     */
    private static final String FIELD_NAME = "name";


    /**
     * Private so that instances come only from getInstance.
     */
    private AIServiceDAOImpl() {
        // singleton
    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static AIServiceDAOImpl getInstance() {
        if (instance == null) {
            instance = new AIServiceDAOImpl();
        }
        return instance;
    }

    /**
     * Maps the {@code nested_path} request param to the corresponding
     * "list" Elasticsearch template name.
     */
    private String getListTemplateName(String nestedPath) {
        // Null can still arrive here when the map holds nested_path mapped to null, because
        // getOrDefault substitutes the default only for a missing key.
        if (nestedPath == null) {
            return AI_AISERVICE_LIST;
        }
        switch (nestedPath) {
            case FIELD_AISERVICE_LIST:    return AI_AISERVICE_LIST;
            case FIELD_LLM_LIST:          return AI_LLM_LIST;
            case FIELD_VECTOR_QUERY_LIST: return AI_VECTORDB_LIST;
            case FIELD_MCP_CLIENT_LIST:   return AI_MCP_CLIENT_LIST;
            case FIELD_MCP_SERVER_LIST:   return AI_MCP_SERVER_LIST;
            // An unrecognised value, such as a misspelt path, falls back to the AI Service list
            // template instead of failing.
            default:                       return AI_AISERVICE_LIST;
        }
    }

    /**
     * Maps the {@code nested_path} request param to the corresponding
     * "overview" Elasticsearch template name.
     */
    private String getOverviewTemplateName(String nestedPath) {
        // Same null handling as the list mapping; null and unknown values both give the AI Service
        // overview template.
        if (nestedPath == null) {
            return AI_AISERVICE_OVERVIEW;
        }
        switch (nestedPath) {
            case FIELD_AISERVICE_LIST:    return AI_AISERVICE_OVERVIEW;
            case FIELD_LLM_LIST:          return AI_LLM_OVERVIEW;
            case FIELD_VECTOR_QUERY_LIST: return AI_VECTORDB_OVERVIEW;
            case FIELD_MCP_CLIENT_LIST:   return AI_MCP_CLIENT_OVERVIEW;
            case FIELD_MCP_SERVER_LIST:   return AI_MCP_SERVER_OVERVIEW;
            // An unknown nested_path falls back to the AI Service overview, mirroring the list
            // mapping.
            default:                       return AI_AISERVICE_OVERVIEW;
        }
    }

    /**
     * Runs one list template and returns its buckets as a flat array. Example:
     * nested_path=vector_query_list with no template param selects ai-vectordb-list; adding
     * template=ai-rag-list overrides it because that name is in LIST_TEMPLATES, while template=foo
     * is ignored. Missing filter params are passed to QueryBuilder as null values. An empty array
     * comes back when the response cannot be parsed or has no recognised bucket structure.
     */
    @Override
    public JSONArray getServiceList(Map<String, String> filterParams) {
        // Defaults to aiservice_list when the key is absent; this value is also passed on to the
        // bucket parser.
        final String nestedPath = filterParams.getOrDefault(FIELD_NESTED_PATH, FIELD_AISERVICE_LIST);
        // An explicit "template" param naming a known list template takes precedence over the nested_path mapping
        final String requestedTpl = filterParams.get(KEY_TEMPLATE);
        final String tpl = (requestedTpl != null && LIST_TEMPLATES.contains(requestedTpl)) ? requestedTpl
                : getListTemplateName(nestedPath);

        LOG.debug("getServiceList - template: {}, nestedPath: {}", tpl, nestedPath);
        LOG.debug("getServiceList - filterParams: {}", filterParams);

        String clusterId   = filterParams.get(FIELD_CLUSTER_ID);
        String groupId     = filterParams.get(FIELD_GROUP_ID);
        String instanceId  = filterParams.get(FIELD_INSTANCE_ID);
        String minTime     = filterParams.get(FIELD_START_DATE);
        String maxTime     = filterParams.get(FIELD_END_DATE);

        // The name list and the value list are written in matching order, one value beside each
        // name, so any new param must be added at the same position in both lists.
        String query = QueryBuilder.getQuery(
                tpl,
                Arrays.asList("cluster_id", "group_id", "instance_id", "min_time", "max_time"),
                Arrays.asList(clusterId, groupId, instanceId, minTime, maxTime)
        );
        LOG.debug("Prepared ES query for template '{}' (payload omitted from logs)", tpl);

        // The start and end dates go to getRequestIndex together with the request-* pattern to
        // choose which indices the query runs against.
        String indexPattern = getRequestIndex("request-*", minTime, maxTime);
        String response = _makeQuery(indexPattern, query, KEY_AGGREGATIONS);

        // nestedPath is passed on even when an explicit template chose the query; bucket
        // extraction searches the known aggregation names in its own fixed order.
        JSONArray result = parseServiceListResponse(response, nestedPath);
        LOG.debug("getServiceList - parsed {} items", result.length());
        return result;
    }

    /**
     * Parses the ES aggregation response from templates and extracts the buckets.
     * Handles various aggregation structures from different templates.
     */
    private JSONArray parseServiceListResponse(String response, String nestedPath) {
        // Copies each bucket into a new array. A parse error is logged and whatever was collected
        // so far is returned, so this path always returns an array and never throws or returns
        // null.
        JSONArray result = new JSONArray();
        try {
            JSONObject json = new JSONObject(response);
            if (json.has(KEY_AGGREGATIONS)) {
                JSONObject aggregations = json.getJSONObject(KEY_AGGREGATIONS);
                // Null means no known bucket structure was found; extractBuckets has already
                // logged the aggregation keys in that case.
                JSONArray buckets = extractBuckets(aggregations, nestedPath);
                if (buckets != null) {
                    for (int i = 0; i < buckets.length(); i++) {
                        result.put(buckets.getJSONObject(i));
                    }
                }
            }
        } catch (Exception e) {
            LOG.error("Error parsing service list response: {}", e.getMessage(), e);
        }
        return result;
    }

    /**
     * Extracts buckets from various aggregation structures in templates.
     * Different templates have different nesting structures.
     */
    private JSONArray extractBuckets(JSONObject aggregations, String nestedPath) {
        // Try ai_services aggregation (AIService lists)
        if (aggregations.has(AGG_AI_SERVICES)) {
            // Paths are tried in a fixed order, and the first one that holds a list.buckets array
            // wins: ai_services.rag_only.pipelines.list, ai_services.rag_only.list,
            // ai_services.list, then llm_calls, vector_queries, mcp_clients and mcp_servers.
            // Example: a response holding both ai_services.list and llm_calls.list returns the
            // ai_services buckets.
            JSONObject aiServices = aggregations.getJSONObject(AGG_AI_SERVICES);

            // RAG-only structure
            if (aiServices.has(AGG_RAG_ONLY)) {
                JSONObject ragOnly = aiServices.getJSONObject(AGG_RAG_ONLY);
                // The pipelines level is checked before rag_only's own list; if it lacks
                // list.buckets, the next check uses rag_only.list instead.
                if (ragOnly.has(AGG_PIPELINES)) {
                    JSONObject pipelines = ragOnly.getJSONObject(AGG_PIPELINES);
                    if (pipelines.has(KEY_LIST) && pipelines.getJSONObject(KEY_LIST).has(KEY_BUCKETS)) {
                        return pipelines.getJSONObject(KEY_LIST).getJSONArray(KEY_BUCKETS);
                    }
                }
                if (ragOnly.has(KEY_LIST) && ragOnly.getJSONObject(KEY_LIST).has(KEY_BUCKETS)) {
                    return ragOnly.getJSONObject(KEY_LIST).getJSONArray(KEY_BUCKETS);
                }
            }

            // Direct aiservice_list structure
            if (aiServices.has(KEY_LIST) && aiServices.getJSONObject(KEY_LIST).has(KEY_BUCKETS)) {
                // Reached when ai_services has no rag_only, or when rag_only has no usable list at
                // either level.
                return aiServices.getJSONObject(KEY_LIST).getJSONArray(KEY_BUCKETS);
            }
        }
        // Try llm_calls aggregation
        if (aggregations.has(AGG_LLM_CALLS)) {
            // Only reached when ai_services is absent or yielded no buckets; the same rule holds
            // for each later aggregation in turn.
            JSONObject llmCalls = aggregations.getJSONObject(AGG_LLM_CALLS);
            if (llmCalls.has(KEY_LIST) && llmCalls.getJSONObject(KEY_LIST).has(KEY_BUCKETS)) {
                return llmCalls.getJSONObject(KEY_LIST).getJSONArray(KEY_BUCKETS);
            }
        }
        // Try vector_queries aggregation
        if (aggregations.has(AGG_VECTOR_QUERIES)) {
            JSONObject vectorQueries = aggregations.getJSONObject(AGG_VECTOR_QUERIES);
            if (vectorQueries.has(KEY_LIST) && vectorQueries.getJSONObject(KEY_LIST).has(KEY_BUCKETS)) {
                return vectorQueries.getJSONObject(KEY_LIST).getJSONArray(KEY_BUCKETS);
            }
        }
        // Try mcp_clients aggregation
        if (aggregations.has(AGG_MCP_CLIENTS)) {
            JSONObject mcpClients = aggregations.getJSONObject(AGG_MCP_CLIENTS);
            if (mcpClients.has(KEY_LIST) && mcpClients.getJSONObject(KEY_LIST).has(KEY_BUCKETS)) {
                return mcpClients.getJSONObject(KEY_LIST).getJSONArray(KEY_BUCKETS);
            }
        }
        // Try mcp_servers aggregation
        if (aggregations.has(AGG_MCP_SERVERS)) {
            JSONObject mcpServers = aggregations.getJSONObject(AGG_MCP_SERVERS);
            if (mcpServers.has(KEY_LIST) && mcpServers.getJSONObject(KEY_LIST).has(KEY_BUCKETS)) {
                return mcpServers.getJSONObject(KEY_LIST).getJSONArray(KEY_BUCKETS);
            }
        }

        // Returns null rather than an empty array; parseServiceListResponse treats null as no
        // items.
        LOG.warn("Could not find buckets in aggregations. Keys: {}", aggregations.keySet());
        return null;
    }

    /**
     * Runs one overview template and returns a one-element array holding the whole aggregations
     * object, or an empty array when the response lacks aggregations or cannot be parsed. The
     * template is chosen by the same whitelist-then-mapping rule as getServiceList, using
     * OVERVIEW_TEMPLATES. Besides the common filters, it passes time_interval, that interval in
     * seconds, the ai_services_list maps and a low-relevance threshold taken from monitor
     * settings.
     */
    @Override
    public JSONArray getOverviewMetrics(Map<String, String> filterParams) {

        final String nestedPath = filterParams.getOrDefault(FIELD_NESTED_PATH,FIELD_AISERVICE_LIST);
        // An explicit "template" param naming a known overview template takes precedence over the nested_path mapping
        final String requestedTpl = filterParams.get(KEY_TEMPLATE);
        final String tpl = (requestedTpl != null && OVERVIEW_TEMPLATES.contains(requestedTpl)) ? requestedTpl
                : getOverviewTemplateName(nestedPath);

        LOG.debug("getOverviewMetrics - template: {}, nestedPath: {}", tpl, nestedPath);
        LOG.debug("getOverviewMetrics - filterParams: {}", filterParams);

        String clusterId  = filterParams.get(FIELD_CLUSTER_ID);
        String groupId    = filterParams.get(FIELD_GROUP_ID);
        String instanceId = filterParams.get(FIELD_INSTANCE_ID);
        String minTime    = filterParams.get(FIELD_START_DATE);
        String maxTime    = filterParams.get(FIELD_END_DATE);
        // The 1h default applies only when the key is absent.
        String timeInterval = filterParams.getOrDefault(FIELD_TIME_INTERVAL, "1h");
        // Parse timeInterval to seconds for filtering
        String seconds = "3600"; // default
        try {
            // If conversion throws, seconds stays at 3600 while the original time_interval text is
            // still passed to the template unchanged.
            seconds = getSecondsFromTimeInterval(timeInterval);
        } catch (Exception e) {
            LOG.warn("Could not parse time interval {}, using default 3600", timeInterval);
        }
        // Build ai_services_list as array of objects [{name: "value"}]
        List<Map<String, String>> aiServicesList = new ArrayList<>();
        String servicesParam = filterParams.get(FIELD_AI_SERVICES_LIST);
        if (servicesParam != null && !servicesParam.isEmpty()) {
            // Example: "svcA, svcB" becomes [{name: svcA}, {name: svcB}] because each piece is
            // trimmed; "a,,b" gives three maps, the middle one with an empty name. An absent or
            // empty param leaves the list empty.
            String[] services = servicesParam.split(",");
            for (String service : services) {
                Map<String, String> serviceMap = new HashMap<>();
                serviceMap.put(FIELD_NAME, service.trim());
                aiServicesList.add(serviceMap);
            }
            LOG.debug("Built ai_services_list with {} services", aiServicesList.size());
        }

        // Read the RAG low-relevance threshold from per-instance settings,
        // falling back to "default" entry, then to the hard-coded default value.
        double lowRelevanceThreshold = DEFAULT_LOW_RELEVANCE_THRESHOLD;
        try {
            // The most specific scope wins: instance, then group, then cluster, then the default
            // key. Example: with instance_id absent and group_id g1, settings for g1 are looked
            // up, and the default entry is used when g1 has none.
            String filter = (instanceId != null) ? instanceId : (groupId != null) ? groupId : (clusterId != null) ? clusterId : "default";
            MonitorSettings settings = GlobalConfig.INSTANCE.getMonitorSettings().get(filter);
            if (settings == null) {
                settings = GlobalConfig.INSTANCE.getMonitorSettings().get("default");
            }
            if (settings != null) {
                // A configured value of zero or less is ignored and 0.6 is kept; a null anywhere
                // in this call chain throws into the catch, which also keeps 0.6.
                double configured = settings.getAdvancedMonitoring().getAiLowRelevanceThreshold();
                if (configured > 0) {
                    lowRelevanceThreshold = configured;
                }
            }
        } catch (Exception e) {
            LOG.warn("Could not read ai_low_relevance_threshold from settings, using default {}", DEFAULT_LOW_RELEVANCE_THRESHOLD);
        }

        // Unlike the list query, the values here include non-string items: a list of maps and a
        // double cast to Object.
        String query = QueryBuilder._getQuery(
                tpl,
                Arrays.asList("cluster_id", "group_id", "instance_id", "min_time", "max_time", "time_interval", "ai_services_list", "seconds", "low_relevance_threshold"),
                Arrays.asList(clusterId, groupId, instanceId, minTime, maxTime, timeInterval, aiServicesList, seconds, (Object) lowRelevanceThreshold)
        );
        LOG.debug("Prepared ES query for template '{}' (payload omitted from logs)", tpl);

        String indexPattern = getRequestIndex("request-*", minTime, maxTime);
        String response = _makeQuery(indexPattern, query, null);
        // This check only logs; parsing still runs below, and a null or empty response makes the
        // JSONObject constructor throw, so the catch returns an empty result.
        if (response == null || response.length() == 0) {
            LOG.warn("getOverviewMetrics - ES response is null or empty for template '{}'", tpl);
        }

        JSONArray result = new JSONArray();
        try {
            JSONObject json = new JSONObject(response);
            if (json.has(KEY_AGGREGATIONS)) {
                JSONObject aggregations = json.getJSONObject(KEY_AGGREGATIONS);
                LOG.debug("getOverviewMetrics - aggregation keys: {}", aggregations.keySet());
                // The entire aggregations object is wrapped rather than split into buckets, so the
                // caller reads each metric by its aggregation name.
                result.put(aggregations);
            } else {
                LOG.warn("getOverviewMetrics - no 'aggregations' key in response. Keys: {}", json.keySet());
            }
        } catch (Exception e) {
            LOG.error("Error parsing overview metrics response: {}", e.getMessage(), e);
        }

        LOG.debug("getOverviewMetrics - returning {} items", result.length());
        return result;
    }

    /**
     * Fetches documents for trace_id with the ai-trace-by-id template and builds a trace from the
     * _source of the first hit. An empty response, no hits, a missing hits object or an exception
     * while building all return an empty JSONObject, never null.
     */
    @Override
    public JSONObject getTraceById(Map<String, String> filterParams) {
        String traceId = filterParams.get(KEY_TRACE_ID);
        String templateName = "ai-trace-by-id";

        LOG.debug("getTraceById - traceId: {}", traceId);
        LOG.debug("getTraceById - filterParams: {}", filterParams);

        try {
            String clusterId  = filterParams.get(FIELD_CLUSTER_ID);
            String groupId    = filterParams.get(FIELD_GROUP_ID);
            String instanceId = filterParams.get(FIELD_INSTANCE_ID);
            String minTime    = filterParams.get(FIELD_START_DATE);
            String maxTime    = filterParams.get(FIELD_END_DATE);

            // trace_id is passed to the template under the same name the request uses.
            List<String> paramNames = new ArrayList<>(Arrays.asList(
                    "cluster_id", "group_id", "instance_id", "min_time", "max_time", KEY_TRACE_ID));
            List<Object> paramValues = new ArrayList<>(Arrays.asList(
                    clusterId, groupId, instanceId, minTime, maxTime, traceId));

            String query = QueryBuilder._getQuery(templateName, paramNames, paramValues);
            LOG.debug("getTraceById - prepared query for template '{}' (payload omitted from logs)", templateName);

            String indexPattern = getRequestIndex("request-*", minTime, maxTime);
            String response = _makeQuery(indexPattern, query, null); // No aggregations needed

            if (response == null || response.isEmpty()) {
                LOG.warn("getTraceById - empty response from ES");
                return new JSONObject();
            }

            JSONObject jsonResponse = new JSONObject(response);
            // getJSONObject and getJSONArray throw when the hits structure is missing, which ends
            // in the catch and returns an empty object.
            JSONArray hits = jsonResponse.getJSONObject(KEY_HITS).getJSONArray(KEY_HITS);

            if (hits.length() > 0) {
                // Only the first hit is used
                JSONObject source = hits.getJSONObject(0).getJSONObject(KEY_SOURCE);
                // traceId, not the document itself, decides which entries of the document's arrays
                // become spans, so only entries tied to this ID are used.
                JSONObject trace = buildTraceFromDocument(source, traceId);
                
                LOG.debug("getTraceById - built trace for service: {}", trace.optString(FIELD_SERVICE_NAME, "unknown"));
                
                return trace;
            }

            LOG.warn("getTraceById - no hits found for traceId/callId: {}", traceId);
            return new JSONObject();

        } catch (Exception e) {
            LOG.error("Error getting trace by ID: {}", traceId, e);
            return new JSONObject();
        }
    }

    // ── Trace building helpers ──────────────────────────────────────────────

    /**
     * Checks whether an array item belongs to this trace, i.e. whether any of
     * the given ID fields equals the trace ID.
     */
    private boolean matchesTrace(JSONObject item, String traceId, String... idFields) {
        // Returns true at the first listed field whose string value equals traceId, and missing
        // fields compare as the empty string. traceId must be non-null, since equals is called on
        // it. Example: with fields aiservice_request_id and call_id, an entry whose call_id equals
        // the trace ID matches even if its aiservice_request_id differs.
        for (String field : idFields) {
            if (traceId.equals(item.optString(field, ""))) return true;
        }
        return false;
    }

    /**
     * Builds the common span fields shared by all span types:
     * span_type, alias, start_time, duration_ms, status.
     */
    private JSONObject createBaseSpan(JSONObject source, String spanType, String alias) {
        // A missing start_time or duration_ms becomes 0, and a missing status becomes success.
        // error is added only when non-empty, so readers must not assume that key exists.
        // Guardrail and RAG callers overwrite status afterwards.
        JSONObject span = new JSONObject();
        span.put(FIELD_SPAN_TYPE, spanType);
        span.put(FIELD_ALIAS, alias);
        span.put(FIELD_START_TIME, source.optLong(FIELD_START_TIME, 0));
        span.put(FIELD_DURATION_MS, source.optLong(FIELD_DURATION_MS, 0));
        span.put(FIELD_STATUS, source.optString(FIELD_STATUS, STATUS_SUCCESS));
        String errorMsg = source.optString(FIELD_ERROR, "");
        if (!errorMsg.isEmpty()) span.put(FIELD_ERROR, errorMsg);
        return span;
    }

    /**
     * Conditionally adds a spans array to the trace document if it is non-empty.
     */
    private void addSpansIfPresent(JSONObject trace, String key, JSONArray spans) {
        // Keeps span kinds that have no entries out of the trace instead of writing empty arrays.
        if (spans.length() > 0) trace.put(key, spans);
    }

    /** Extracted span collection with aggregated metadata. */
    private static class SpanExtractionResult {
        /**
         * Collects one span kind plus the values buildTraceFromDocument merges: earliest start,
         * latest end, token sum, an error flag, and the first service name and type. minStart
         * stays Long.MAX_VALUE and maxEnd stays 0 until a timed entry is added, and the merge
         * reads that pair as no bounds.
         */
        final JSONArray spans = new JSONArray();
        long minStart = Long.MAX_VALUE;
        long maxEnd = 0;
        int tokens = 0;
        boolean hasError = false;
        /**
         * Stays empty for extractors that never set it, namely the MCP client, RAG and AI Service
         * guardrail and tool ones.
         */
        String serviceName = "";
        String serviceType = "";

        /**
         * A start of 0 or less is ignored for minStart but still counts toward maxEnd. Example:
         * start 1000 with 250 ms, then start 0 with 40 ms, gives minStart 1000 and maxEnd 1250; a
         * lone start 0 with 40 ms gives minStart MAX_VALUE and maxEnd 40.
         */
        void addTimeBounds(long start, long durationMs) {
            if (start > 0 && start < minStart) minStart = start;
            if (start + durationMs > maxEnd) maxEnd = start + durationMs;
        }

        /**
         * Only the exact lowercase status "error" sets the flag; blocked and any other value leave
         * it unchanged.
         */
        void markErrorIf(JSONObject item) {
            if (STATUS_ERROR.equals(item.optString(FIELD_STATUS))) hasError = true;
        }
    }

    /** Result from aiservice_list extraction, carrying the parent span plus guardrail/tool sub-spans. */
    private static class AiServiceResult {
        /**
         * matchedAiService is null when no entry matched. none() covers that case with empty
         * sub-results and the MAX_VALUE/0 bounds pair, so the merge needs no null checks except on
         * matchedAiService.
         */
        final JSONObject matchedAiService;
        final SpanExtractionResult guardrails;
        final SpanExtractionResult tools;
        final String serviceName;
        final String serviceType;
        final String templatePath;
        final int lineNumber;
        final long minStart;
        final long maxEnd;
        final boolean hasError;

        AiServiceResult(JSONObject matched, SpanExtractionResult guardrails, SpanExtractionResult tools,
                        String serviceName, String serviceType, String templatePath, int lineNumber,
                        long minStart, long maxEnd, boolean hasError) {
            this.matchedAiService = matched;
            this.guardrails = guardrails;
            this.tools = tools;
            this.serviceName = serviceName;
            this.serviceType = serviceType;
            this.templatePath = templatePath;
            this.lineNumber = lineNumber;
            this.minStart = minStart;
            this.maxEnd = maxEnd;
            this.hasError = hasError;
        }

        static AiServiceResult none() {
            return new AiServiceResult(null, new SpanExtractionResult(),
                    new SpanExtractionResult(), "", "", "", 0, Long.MAX_VALUE, 0, false);
        }
    }

    /** Copies all elements from the source array into the destination array. */
    private static void copySpans(JSONArray from, JSONArray to) {
        for (int i = 0; i < from.length(); i++) {
            to.put(from.getJSONObject(i));
        }
    }

    /**
     * Builds the trace in fixed steps: extract every span kind, join tool spans, attach the
     * non-empty arrays, then fold bounds, tokens, errors and service name across all results. It
     * adds aiservice_span when an aiservice_list entry matched; otherwise it fills fallback
     * template, line and provider fields. RAG spans come from the matched AI Service entry, so
     * extractAiServiceSpans must run before extractRagPhaseSpans.
     */
    private JSONObject buildTraceFromDocument(JSONObject source, String traceId) {
        JSONObject trace = new JSONObject();
        trace.put(KEY_TRACE_ID, traceId);

        // Extract all span types; RAG phases come from the matched AI Service entry.
        AiServiceResult aiResult = extractAiServiceSpans(source, traceId);
        SpanExtractionResult llmResult = extractLlmSpans(source, traceId);
        SpanExtractionResult mcpClientResult = extractMcpClientSpans(source, traceId);
        SpanExtractionResult vectorResult = extractVectorQuerySpans(source, traceId);
        SpanExtractionResult embeddingResult = extractEmbeddingSpans(source, traceId);
        SpanExtractionResult mcpServerResult = extractMcpServerSpans(source, traceId);
        SpanExtractionResult ragResult = extractRagPhaseSpans(aiResult.matchedAiService);

        // Consolidate tool spans from both AI service internal tools and MCP client tools
        JSONArray allToolSpans = new JSONArray();
        // AI Service internal tools come first, then MCP client tools; the provider fallback below
        // reads index 0 of this joined array.
        copySpans(aiResult.tools.spans, allToolSpans);
        copySpans(mcpClientResult.spans, allToolSpans);

        // Add non-empty span arrays to the trace
        addSpansIfPresent(trace, KEY_LLM_SPANS, llmResult.spans);
        addSpansIfPresent(trace, KEY_TOOL_SPANS, allToolSpans);
        addSpansIfPresent(trace, KEY_GUARDRAIL_SPANS, aiResult.guardrails.spans);
        addSpansIfPresent(trace, KEY_VECTOR_SPANS, vectorResult.spans);
        addSpansIfPresent(trace, KEY_EMBEDDING_SPANS, embeddingResult.spans);
        addSpansIfPresent(trace, KEY_MCP_SERVER_SPANS, mcpServerResult.spans);
        addSpansIfPresent(trace, KEY_RAG_PHASE_SPANS, ragResult.spans);

        // Compute aggregated time bounds, token totals, error status, and
        // fill in service_name/service_type from the first span that provides them.
        long[] bounds = {Long.MAX_VALUE, 0};
        // bounds holds the earliest start and latest end in an array so it can be handed to
        // buildAiServiceSpan. Only the LLM extractor adds tokens, so totalTokens ends up as the
        // sum of total_tokens over the matched LLM entries.
        int totalTokens = 0;
        boolean hasError = aiResult.hasError;
        String serviceName = aiResult.serviceName;
        String serviceType = aiResult.serviceType;

        // Order decides the service name: the first result with a non-empty name wins, so LLM
        // beats vector, embedding and MCP server, and a matched AI Service name beats them all.
        // Example: a trace with only an embedding span and an MCP server span is named after the
        // embedding model.
        SpanExtractionResult[] results = {
            llmResult, mcpClientResult, vectorResult, embeddingResult,
            mcpServerResult, ragResult, aiResult.guardrails, aiResult.tools
        };

        for (SpanExtractionResult r : results) {
            // A result with no timed entries keeps MAX_VALUE and 0, so it never moves either
            // bound.
            if (r.minStart < bounds[0]) bounds[0] = r.minStart;
            if (r.maxEnd > bounds[1]) bounds[1] = r.maxEnd;
            totalTokens += r.tokens;
            // Only the AI Service entry and the LLM, vector, embedding and MCP server entries can
            // set the error flag; MCP client, RAG, guardrail and tool results never set it.
            if (r.hasError) hasError = true;
            if (serviceName.isEmpty() && !r.serviceName.isEmpty()) {
                serviceName = r.serviceName;
                serviceType = r.serviceType;
            }
        }

        // Merge aiservice_list time bounds
        if (aiResult.minStart < bounds[0]) bounds[0] = aiResult.minStart;
        // The matched AI Service entry's own start and end are merged last; with none() these
        // sentinel values change nothing.
        if (aiResult.maxEnd > bounds[1]) bounds[1] = aiResult.maxEnd;

        // Build the aiservice_span metadata when an aiservice_list entry was matched
        if (aiResult.matchedAiService != null) {
            // This summary gets the merged bounds and status, but uses them only where the matched
            // entry lacks start_time, duration_ms or status.
            trace.put(FIELD_AISERVICE_SPAN, buildAiServiceSpan(
                    aiResult.matchedAiService, serviceName, totalTokens, bounds,
                    hasError ? STATUS_ERROR : STATUS_SUCCESS,
                    allToolSpans, aiResult.guardrails.spans,
                    aiResult.templatePath, aiResult.lineNumber));
        }

        // ── Top-level fields ──────────────────────────────────────────

        String templatePath = aiResult.templatePath;
        int lineNumber = aiResult.lineNumber;

        // These fallbacks apply only without an AI Service match. template_path then comes from
        // the document root, and line_no from the first LLM span with a positive line_no, or else
        // the first such vector span.
        if (aiResult.matchedAiService == null) {
            // Top-level fallback template_path / line_no when no AI Service span
            templatePath = source.optString(FIELD_TEMPLATE_PATH, "");
            if (lineNumber == 0) lineNumber = findFirstLineNo(llmResult.spans);
            if (lineNumber == 0) lineNumber = findFirstLineNo(vectorResult.spans);

            // Top-level "provider" and "model" from the first available LLM, embedding,
            // vector, tool or MCP server span
            String provider = "";
            String model = "";
            // The provider comes from the first source that has spans: LLM, embedding, vector
            // store name, the first tool span's MCP server name, then the MCP server name. model
            // is set only from an LLM or embedding span. An internal tool first in the tool array
            // has no mcp_server_name, which gives an empty provider.
            if (llmResult.spans.length() > 0) {
                provider = llmResult.spans.getJSONObject(0).optString(FIELD_PROVIDER, "");
                model = llmResult.spans.getJSONObject(0).optString(FIELD_MODEL, "");
            } else if (embeddingResult.spans.length() > 0) {
                provider = embeddingResult.spans.getJSONObject(0).optString(FIELD_PROVIDER, "");
                model = embeddingResult.spans.getJSONObject(0).optString(FIELD_MODEL, "");
            } else if (vectorResult.spans.length() > 0) {
                provider = vectorResult.spans.getJSONObject(0).optString(FIELD_VECTOR_STORE, "");
            } else if (allToolSpans.length() > 0) {
                provider = allToolSpans.getJSONObject(0).optString(FIELD_MCP_SERVER_NAME, "");
            } else if (mcpServerResult.spans.length() > 0) {
                provider = mcpServerResult.spans.getJSONObject(0).optString(FIELD_SERVER_NAME, "");
            }
            // Empty values are left out of the trace rather than written.
            if (!provider.isEmpty()) trace.put(FIELD_PROVIDER, provider);
            if (!model.isEmpty()) trace.put(FIELD_MODEL, model);
        }

        // serviceName may be empty when no result supplied one, and alias repeats the same value.
        trace.put(FIELD_SERVICE_NAME, serviceName);
        trace.put(FIELD_SERVICE_TYPE, serviceType);
        trace.put(FIELD_ALIAS, serviceName);
        // Without a timed span, start_time is the current time and duration_ms is 0. Example:
        // bounds of 1000 and 1600 give start_time 1000 and duration_ms 600.
        trace.put(FIELD_START_TIME, bounds[0] != Long.MAX_VALUE ? bounds[0] : System.currentTimeMillis());
        trace.put(FIELD_DURATION_MS, bounds[1] > bounds[0] ? bounds[1] - bounds[0] : 0);
        trace.put(FIELD_STATUS, hasError ? STATUS_ERROR : STATUS_SUCCESS);
        trace.put(FIELD_TOTAL_TOKENS, totalTokens);
        // True exactly when an aiservice_list entry matched, which is also when aiservice_span is
        // present.
        trace.put(FIELD_HAS_AISERVICE, aiResult.matchedAiService != null);
        trace.put(FIELD_TEMPLATE_PATH, templatePath);
        trace.put(FIELD_LINE_NO, lineNumber);

        return trace;
    }

    // ── AI Service span extraction ──────────────────────────────────────

    /**
     * Extracts the matching aiservice_list entry and its guardrail/tool sub-spans.
     * Matches by aiservice_request_id.
     *
     * @return an {@link AiServiceResult} containing the matched parent and extracted sub-spans.
     */
    private AiServiceResult extractAiServiceSpans(JSONObject source, String traceId) {
        // Returns at the first entry whose aiservice_request_id equals traceId, so later matching
        // entries are ignored; unlike the LLM matcher, call_id is not consulted here.
        if (!source.has(FIELD_AISERVICE_LIST)) return AiServiceResult.none();

        JSONArray aiServiceList = source.getJSONArray(FIELD_AISERVICE_LIST);
        for (int i = 0; i < aiServiceList.length(); i++) {
            JSONObject aiSvc = aiServiceList.getJSONObject(i);
            if (!traceId.equals(aiSvc.optString(FIELD_AISERVICE_REQUEST_ID, ""))) continue;

            long startTime = aiSvc.optLong(FIELD_START_TIME, 0);
            long durationMs = aiSvc.optLong(FIELD_DURATION_MS, 0);
            // A missing or zero start_time gives the MAX_VALUE marker for minStart, but maxEnd is
            // still start plus duration; for example 0 + 300 gives 300.
            long minStart = startTime > 0 ? startTime : Long.MAX_VALUE;
            long maxEnd = startTime + durationMs;
            // The entry's own error status counts toward the trace status; its guardrail and tool
            // children never do.
            boolean hasError = STATUS_ERROR.equals(aiSvc.optString(FIELD_STATUS));

            // Extract guardrail spans from guardrail_list
            SpanExtractionResult guardrails = new SpanExtractionResult();
            if (aiSvc.has(FIELD_GUARDRAIL_LIST)) {
                JSONArray guardrailList = aiSvc.getJSONArray(FIELD_GUARDRAIL_LIST);
                for (int j = 0; j < guardrailList.length(); j++) {
                    JSONObject guardrail = guardrailList.getJSONObject(j);
                    // The alias defaults to Guardrail, and guardrail_id defaults to guardrail_
                    // plus the list index, for example guardrail_2 for the third entry.
                    JSONObject span = createBaseSpan(guardrail, SPAN_GUARDRAIL, guardrail.optString(FIELD_GUARDRAIL_NAME, "Guardrail"));
                    span.put(FIELD_GUARDRAIL_ID, guardrail.optString(FIELD_GUARDRAIL_ID, "guardrail_" + j));
                    // operation mirrors guardrail_direction and becomes validation when that field
                    // is absent.
                    span.put(FIELD_OPERATION, guardrail.optString(FIELD_GUARDRAIL_DIRECTION, "validation"));
                    span.put(FIELD_GUARDRAIL_NAME, guardrail.optString(FIELD_GUARDRAIL_NAME, ""));
                    span.put(FIELD_GUARDRAIL_DIRECTION, guardrail.optString(FIELD_GUARDRAIL_DIRECTION, ""));
                    span.put(FIELD_PASSED, guardrail.optBoolean(FIELD_PASSED, true));
                    // A missing passed flag counts as passed; this line always replaces the base
                    // status, with success or blocked, whatever the entry's own status says.
                    span.put(FIELD_STATUS, guardrail.optBoolean(FIELD_PASSED, true) ? STATUS_SUCCESS : STATUS_BLOCKED);
                    span.put(FIELD_FAILURE_REASON, guardrail.optString(FIELD_FAILURE_REASON, ""));
                    guardrails.spans.put(span);
                    // Guardrail timings go only into the guardrails result, which the trace merge
                    // later folds in with the others.
                    guardrails.addTimeBounds(guardrail.optLong(FIELD_START_TIME, 0), guardrail.optLong(FIELD_DURATION_MS, 0));
                }
            }

            // Extract tool spans from tool_list
            SpanExtractionResult tools = new SpanExtractionResult();
            if (aiSvc.has(FIELD_TOOL_LIST)) {
                JSONArray internalToolList = aiSvc.getJSONArray(FIELD_TOOL_LIST);
                for (int j = 0; j < internalToolList.length(); j++) {
                    JSONObject tool = internalToolList.getJSONObject(j);
                    JSONObject span = createBaseSpan(tool, SPAN_TOOL, tool.optString(FIELD_TOOL_NAME, "Tool"));
                    // call_id falls back to tool_ plus the list index, for example tool_0.
                    span.put(FIELD_CALL_ID, tool.optString(FIELD_CALL_ID, "tool_" + j));
                    span.put(FIELD_OPERATION, tool.optString(FIELD_TOOL_NAME, ""));
                    span.put(FIELD_TOOL_NAME, tool.optString(FIELD_TOOL_NAME, ""));
                    // Marks these as in-process tools; MCP client tool spans instead carry the MCP
                    // server name as provider.
                    span.put(FIELD_PROVIDER, "internal");
                    span.put(FIELD_LLM_CALL_ID, tool.optString(FIELD_LLM_CALL_ID, ""));
                    span.put(FIELD_ARGUMENTS, tool.optString(FIELD_ARGUMENTS, ""));
                    span.put(FIELD_RESULT, tool.optString(FIELD_RESULT, ""));
                    tools.spans.put(span);
                    tools.addTimeBounds(tool.optLong(FIELD_START_TIME, 0), tool.optLong(FIELD_DURATION_MS, 0));
                }
            }

            // service_name comes from the entry's operation field, or AIService when absent, and
            // service_type is the literal aiservice.
            return new AiServiceResult(aiSvc,
                    guardrails, tools,
                    aiSvc.optString(FIELD_OPERATION, "AIService"),
                    "aiservice",
                    aiSvc.optString(FIELD_TEMPLATE_PATH, ""),
                    aiSvc.optInt(FIELD_LINE_NO, 0),
                    minStart, maxEnd, hasError);
        }

        // No entry matched; the caller then uses the document-level fallbacks.
        return AiServiceResult.none();
    }

    // ── Individual span extraction methods ──────────────────────────────

    private SpanExtractionResult extractLlmSpans(JSONObject source, String traceId) {
        // Turns each llm_list entry matched by aiservice_request_id or call_id into an llm span,
        // sums total_tokens into the result, and takes the first matched entry's model as the
        // service name. Example: two matched entries with total_tokens 120 and 80 and models a and
        // b give tokens 200 and name a.
        SpanExtractionResult result = new SpanExtractionResult();
        if (!source.has(FIELD_LLM_LIST)) return result;

        JSONArray llmList = source.getJSONArray(FIELD_LLM_LIST);
        for (int i = 0; i < llmList.length(); i++) {
            JSONObject llm = llmList.getJSONObject(i);
            if (!matchesTrace(llm, traceId, FIELD_AISERVICE_REQUEST_ID, FIELD_CALL_ID)) continue;

            // The alias is the model, else the provider, else LLM.
            JSONObject span = createBaseSpan(llm, SPAN_LLM, llm.optString(FIELD_MODEL, llm.optString(FIELD_PROVIDER, "LLM")));
            // call_id falls back to llm_ plus the list index, for example llm_0.
            span.put(FIELD_CALL_ID, llm.optString(FIELD_CALL_ID, "llm_" + i));
            span.put(FIELD_OPERATION, llm.optString(FIELD_OPERATION, "chat"));
            span.put(FIELD_PROVIDER, llm.optString(FIELD_PROVIDER, ""));
            span.put(FIELD_MODEL, llm.optString(FIELD_MODEL, ""));
            span.put(FIELD_INPUT_TOKENS, llm.optInt(FIELD_PROMPT_TOKENS, 0));
            span.put(FIELD_OUTPUT_TOKENS, llm.optInt(FIELD_COMPLETION_TOKENS, 0));
            span.put(FIELD_TOTAL_TOKENS, llm.optInt(FIELD_TOTAL_TOKENS, 0));
            span.put(FIELD_FINISH_REASON, llm.optString(FIELD_FINISH_REASON, ""));
            span.put(FIELD_STREAMING, llm.optBoolean(FIELD_STREAMING, false));
            span.put(FIELD_PROMPT_TEXT, llm.optString(FIELD_PROMPT_TEXT, ""));
            span.put(FIELD_RESPONSE_TEXT, llm.optString(FIELD_RESPONSE_TEXT, ""));
            // The fallback line_no search in buildTraceFromDocument reads this value from the
            // span.
            span.put(FIELD_LINE_NO, llm.optInt(FIELD_LINE_NO, 0));

            result.spans.put(span);
            result.addTimeBounds(llm.optLong(FIELD_START_TIME, 0), llm.optLong(FIELD_DURATION_MS, 0));
            // Only total_tokens feeds the trace total; prompt and completion counts are copied to
            // the span but never summed.
            result.tokens += llm.optInt(FIELD_TOTAL_TOKENS, 0);
            if (result.serviceName.isEmpty()) {
                // Falls back to LLM Service only when the first matched entry has no model.
                result.serviceName = llm.optString(FIELD_MODEL, "LLM Service");
                result.serviceType = SPAN_LLM;
            }
            result.markErrorIf(llm);
        }
        return result;
    }

    private SpanExtractionResult extractMcpClientSpans(JSONObject source, String traceId) {
        // Matched entries become tool spans. This result never sets tokens, a service name or the
        // error flag, so MCP client entries add only spans and time bounds to the trace.
        SpanExtractionResult result = new SpanExtractionResult();
        if (!source.has(FIELD_MCP_CLIENT_LIST)) return result;

        JSONArray mcpList = source.getJSONArray(FIELD_MCP_CLIENT_LIST);
        for (int i = 0; i < mcpList.length(); i++) {
            JSONObject mcp = mcpList.getJSONObject(i);
            if (!matchesTrace(mcp, traceId, FIELD_AISERVICE_REQUEST_ID, FIELD_CALL_ID)) continue;

            // The alias is the tool name, else the MCP server name, else Tool.
            JSONObject span = createBaseSpan(mcp, SPAN_TOOL, mcp.optString(FIELD_TOOL_NAME, mcp.optString(FIELD_MCP_SERVER_NAME, "Tool")));
            span.put(FIELD_CALL_ID, mcp.optString(FIELD_CALL_ID, "mcp_" + i));
            span.put(FIELD_OPERATION, mcp.optString(FIELD_TOOL_NAME, ""));
            span.put(FIELD_TOOL_NAME, mcp.optString(FIELD_TOOL_NAME, ""));
            String mcpOp = mcp.optString(FIELD_OPERATION, "tool_call");
            // Example: operation resource_read is kept, list_tools becomes tool_call, and a
            // missing operation also gives tool_call.
            span.put(FIELD_MCP_OPERATION, VALID_MCP_OPERATIONS.contains(mcpOp) ? mcpOp : "tool_call");
            // provider is the MCP server name, or mcp when absent.
            span.put(FIELD_PROVIDER, mcp.optString(FIELD_MCP_SERVER_NAME, "mcp"));
            span.put(FIELD_INITIATED_BY_LLM, mcp.optBoolean(FIELD_INITIATED_BY_LLM, true));
            span.put(FIELD_LLM_CALL_ID, mcp.optString(FIELD_LLM_CALL_ID, ""));
            span.put(FIELD_MCP_SERVER_NAME, mcp.optString(FIELD_MCP_SERVER_NAME, ""));
            span.put(FIELD_MCP_SERVER_URL, mcp.optString(FIELD_MCP_SERVER_URL, ""));
            span.put(FIELD_ARGUMENTS, mcp.optString(FIELD_ARGUMENTS, ""));
            span.put(FIELD_RESULT, mcp.optString(FIELD_RESULT, ""));

            result.spans.put(span);
            result.addTimeBounds(mcp.optLong(FIELD_START_TIME, 0), mcp.optLong(FIELD_DURATION_MS, 0));
        }
        return result;
    }

    private SpanExtractionResult extractVectorQuerySpans(JSONObject source, String traceId) {
        // Matches on aiservice_request_id or query_id, so a trace ID equal to a query ID also
        // selects the entry.
        SpanExtractionResult result = new SpanExtractionResult();
        if (!source.has(FIELD_VECTOR_QUERY_LIST)) return result;

        JSONArray vectorList = source.getJSONArray(FIELD_VECTOR_QUERY_LIST);
        for (int i = 0; i < vectorList.length(); i++) {
            JSONObject vec = vectorList.getJSONObject(i);
            if (!matchesTrace(vec, traceId, FIELD_AISERVICE_REQUEST_ID, FIELD_QUERY_ID)) continue;

            JSONObject span = createBaseSpan(vec, SPAN_VECTOR_QUERY, vec.optString(FIELD_VECTOR_STORE, "Vector Query"));
            // query_id falls back to vec_ plus the list index.
            span.put(FIELD_QUERY_ID, vec.optString(FIELD_QUERY_ID, "vec_" + i));
            span.put(FIELD_OPERATION, vec.optString(FIELD_OPERATION, "search"));
            span.put(FIELD_VECTOR_STORE, vec.optString(FIELD_VECTOR_STORE, ""));
            span.put(FIELD_COLLECTION, vec.optString(FIELD_COLLECTION, ""));
            span.put(FIELD_TOP_K, vec.optInt(FIELD_TOP_K, 0));
            // Both scores default to 0.0 when absent.
            span.put(FIELD_MIN_SCORE, vec.optDouble(FIELD_MIN_SCORE, 0.0));
            span.put(FIELD_RESULTS_COUNT, vec.optInt(FIELD_RESULTS_COUNT, 0));
            span.put(FIELD_MAX_SCORE, vec.optDouble(FIELD_MAX_SCORE, 0.0));
            span.put(FIELD_QUERY_TEXT, vec.optString(FIELD_QUERY_TEXT, ""));
            span.put(FIELD_NAMESPACE, vec.optString(FIELD_NAMESPACE, ""));
            span.put(FIELD_METRIC_TYPE, vec.optString(FIELD_METRIC_TYPE, ""));
            span.put(FIELD_LINE_NO, vec.optInt(FIELD_LINE_NO, 0));

            result.spans.put(span);
            result.addTimeBounds(vec.optLong(FIELD_START_TIME, 0), vec.optLong(FIELD_DURATION_MS, 0));
            if (result.serviceName.isEmpty()) {
                // The first matched entry's vector store names the service, with Vector Query as
                // the default.
                result.serviceName = vec.optString(FIELD_VECTOR_STORE, "Vector Query");
                result.serviceType = SPAN_VECTOR_QUERY;
            }
            result.markErrorIf(vec);
        }
        return result;
    }

    private SpanExtractionResult extractEmbeddingSpans(JSONObject source, String traceId) {
        // Reads embedding_call_list and matches by aiservice_request_id or call_id. token_count is
        // copied to the span but not added to the trace total.
        SpanExtractionResult result = new SpanExtractionResult();
        if (!source.has(FIELD_EMBEDDING_CALL_LIST)) return result;

        JSONArray embeddingList = source.getJSONArray(FIELD_EMBEDDING_CALL_LIST);
        for (int i = 0; i < embeddingList.length(); i++) {
            JSONObject emb = embeddingList.getJSONObject(i);
            if (!matchesTrace(emb, traceId, FIELD_AISERVICE_REQUEST_ID, FIELD_CALL_ID)) continue;

            JSONObject span = createBaseSpan(emb, SPAN_EMBEDDING, emb.optString(FIELD_MODEL, emb.optString(FIELD_PROVIDER, "Embedding")));
            span.put(FIELD_CALL_ID, emb.optString(FIELD_CALL_ID, "emb_" + i));
            // operation is the fixed value embed for every embedding span.
            span.put(FIELD_OPERATION, "embed");
            span.put(FIELD_PROVIDER, emb.optString(FIELD_PROVIDER, ""));
            span.put(FIELD_MODEL, emb.optString(FIELD_MODEL, ""));
            span.put(FIELD_PURPOSE, emb.optString(FIELD_PURPOSE, ""));
            span.put(FIELD_VECTOR_QUERY_ID, emb.optString(FIELD_VECTOR_QUERY_ID, ""));
            span.put(FIELD_TOKEN_COUNT, emb.optInt(FIELD_TOKEN_COUNT, 0));
            span.put(FIELD_DIMENSION, emb.optInt(FIELD_DIMENSION, 0));

            result.spans.put(span);
            result.addTimeBounds(emb.optLong(FIELD_START_TIME, 0), emb.optLong(FIELD_DURATION_MS, 0));
            if (result.serviceName.isEmpty()) {
                // The first matched entry's model names the service, with Embedding Service as the
                // default.
                result.serviceName = emb.optString(FIELD_MODEL, "Embedding Service");
                result.serviceType = SPAN_EMBEDDING;
            }
            result.markErrorIf(emb);
        }
        return result;
    }

    private SpanExtractionResult extractMcpServerSpans(JSONObject source, String traceId) {
        // Matches on call_id only, unlike the other root-array extractors, which also accept
        // aiservice_request_id.
        SpanExtractionResult result = new SpanExtractionResult();
        if (!source.has(FIELD_MCP_SERVER_LIST)) return result;

        JSONArray mcpServerList = source.getJSONArray(FIELD_MCP_SERVER_LIST);
        for (int i = 0; i < mcpServerList.length(); i++) {
            JSONObject mcpSrv = mcpServerList.getJSONObject(i);
            if (!matchesTrace(mcpSrv, traceId, FIELD_CALL_ID)) continue;

            // The alias is the tool name, else the server name, else MCP Server.
            JSONObject span = createBaseSpan(mcpSrv, SPAN_MCP_SERVER, mcpSrv.optString(FIELD_TOOL_NAME, mcpSrv.optString(FIELD_SERVER_NAME, "MCP Server")));
            span.put(FIELD_CALL_ID, mcpSrv.optString(FIELD_CALL_ID, "mcp_srv_" + i));
            span.put(FIELD_OPERATION, mcpSrv.optString(FIELD_OPERATION, ""));
            span.put(FIELD_TOOL_NAME, mcpSrv.optString(FIELD_TOOL_NAME, ""));
            span.put(FIELD_SERVER_NAME, mcpSrv.optString(FIELD_SERVER_NAME, ""));
            span.put(FIELD_SERVER_ENDPOINT, mcpSrv.optString(FIELD_SERVER_ENDPOINT, ""));
            span.put(FIELD_ARGUMENTS, mcpSrv.optString(FIELD_ARGUMENTS, ""));
            span.put(FIELD_RESULT, mcpSrv.optString(FIELD_RESULT, ""));
            // The client fields appear only when client_info is present, so spans from entries
            // without it lack those three keys.
            if (mcpSrv.has(FIELD_CLIENT_INFO)) {
                JSONObject clientInfo = mcpSrv.getJSONObject(FIELD_CLIENT_INFO);
                span.put(FIELD_CLIENT_ID, clientInfo.optString(FIELD_CLIENT_ID, ""));
                span.put(FIELD_CLIENT_NAME, clientInfo.optString(FIELD_CLIENT_NAME, ""));
                span.put(FIELD_CLIENT_IP, clientInfo.optString(FIELD_CLIENT_IP, ""));
            }

            result.spans.put(span);
            result.addTimeBounds(mcpSrv.optLong(FIELD_START_TIME, 0), mcpSrv.optLong(FIELD_DURATION_MS, 0));
            if (result.serviceName.isEmpty()) {
                // The first matched entry's server name names the service, with MCP Server as the
                // default.
                result.serviceName = mcpSrv.optString(FIELD_SERVER_NAME, "MCP Server");
                result.serviceType = SPAN_MCP_SERVER;
            }
            result.markErrorIf(mcpSrv);
        }
        return result;
    }

    /**
     * Extracts RAG pipeline spans from the matched AI Service's rag_pipeline_summary.
     * rag_pipeline_summary is an ARRAY of pipelines; each pipeline has rag_phase_summary array
     * with per-phase details.
     */
    private SpanExtractionResult extractRagPhaseSpans(JSONObject matchedAiService) {
        // Builds one span per pipeline, not one per phase; phase entries are only summed into
        // counts. Status starts as success and becomes error if any phase reports error, while the
        // pipeline's own status field is overwritten.
        SpanExtractionResult result = new SpanExtractionResult();
        if (matchedAiService == null || !matchedAiService.has(FIELD_RAG_PIPELINE_SUMMARY)) return result;

        JSONArray ragPipelines = matchedAiService.getJSONArray(FIELD_RAG_PIPELINE_SUMMARY);
        for (int i = 0; i < ragPipelines.length(); i++) {
            JSONObject pipeline = ragPipelines.getJSONObject(i);
            long pipelineDuration = pipeline.optLong(FIELD_DURATION_MS, 0);
            String operation = pipeline.optString(FIELD_OPERATION, "RAG");

            JSONObject span = createBaseSpan(pipeline, SPAN_RAG_PHASE, operation);
            // phase_id is made from the pipeline index, for example rag_pipeline_1 for the second
            // pipeline.
            span.put(FIELD_PHASE_ID, "rag_pipeline_" + i);
            span.put(FIELD_OPERATION, operation);
            span.put(FIELD_PHASE, operation);
            span.put(FIELD_STATUS, STATUS_SUCCESS);

            // Calculate total metrics from phase summaries
            int ragDocs = 0, ragSegments = 0, ragTokens = 0;
            // Example: two phases with doc_count 3 and 2 and token_count 100 and 50 give
            // phase_count 2, doc_count 5 and token_count 150.
            int phaseCount = 0;
            if (pipeline.has(FIELD_RAG_PHASE_SUMMARY)) {
                JSONArray phases = pipeline.getJSONArray(FIELD_RAG_PHASE_SUMMARY);
                phaseCount = phases.length();
                for (int j = 0; j < phases.length(); j++) {
                    JSONObject phase = phases.getJSONObject(j);
                    ragDocs += phase.optInt(KEY_DOC_COUNT, 0);
                    ragSegments += phase.optInt(FIELD_SEGMENT_COUNT_TOTAL, 0);
                    ragTokens += phase.optInt(FIELD_TOKEN_COUNT, 0);
                    if (STATUS_ERROR.equals(phase.optString(FIELD_STATUS))) {
                        span.put(FIELD_STATUS, STATUS_ERROR);
                    }
                }
            }
            span.put(FIELD_PHASE_COUNT, phaseCount);
            span.put(KEY_DOC_COUNT, ragDocs);
            span.put(FIELD_SEGMENT_COUNT_TOTAL, ragSegments);
            span.put(FIELD_TOKEN_COUNT, ragTokens);

            result.spans.put(span);
            // Time bounds come from the pipeline itself, not from its phases.
            result.addTimeBounds(pipeline.optLong(FIELD_START_TIME, 0), pipelineDuration);
        }
        return result;
    }

    // ── Metadata helpers ────────────────────────────────────────────────

    /**
     * Builds the aiservice_span metadata object containing service identity,
     * execution metrics, memory, and RAG configuration.
     */
    private JSONObject buildAiServiceSpan(JSONObject matchedAiService, String serviceName,
            int totalTokens, long[] bounds, String status, JSONArray toolSpans, JSONArray guardrailSpans,
            String templatePath, int lineNumber) {
        // Values from the matched entry take precedence, and merged values are used only when the
        // entry lacks them. Example: an entry with no start_time or duration_ms and bounds 2000 to
        // 2500 gets start_time 2000 and duration_ms 500. total_tokens always comes from the merged
        // LLM sum, and has_tools counts MCP client tools as well as internal ones.
        JSONObject span = new JSONObject();
        span.put(FIELD_SERVICE_ID, matchedAiService.optString(FIELD_AISERVICE_REQUEST_ID, "ai_root"));
        span.put(FIELD_SPAN_TYPE, SPAN_AISERVICE);
        span.put(FIELD_OPERATION, matchedAiService.optString(FIELD_OPERATION, "chat"));
        // alias is the merged service name, which is the entry's operation or AIService.
        span.put(FIELD_ALIAS, serviceName);
        span.put(FIELD_START_TIME, matchedAiService.optLong(FIELD_START_TIME,
                bounds[0] != Long.MAX_VALUE ? bounds[0] : System.currentTimeMillis()));
        span.put(FIELD_DURATION_MS, matchedAiService.optLong(FIELD_DURATION_MS,
                bounds[1] > bounds[0] ? bounds[1] - bounds[0] : 0));
        span.put(FIELD_STATUS, matchedAiService.optString(FIELD_STATUS, status));
        span.put(FIELD_TOTAL_TOKENS, totalTokens);
        span.put(FIELD_HAS_TOOLS, toolSpans.length() > 0);
        span.put(FIELD_HAS_GUARDRAILS, guardrailSpans.length() > 0);
        span.put(FIELD_USER_MESSAGE, matchedAiService.optString(FIELD_USER_MESSAGE, ""));
        span.put(FIELD_ASSISTANT_RESPONSE, matchedAiService.optString(FIELD_ASSISTANT_RESPONSE, ""));
        span.put(FIELD_MEMORY_TYPE, matchedAiService.optString(FIELD_MEMORY_TYPE, ""));
        span.put(FIELD_RETRIEVER_CONFIGURED, matchedAiService.optBoolean(FIELD_RETRIEVER_CONFIGURED, false));
        span.put(FIELD_TEMPLATE_PATH, templatePath);
        span.put(FIELD_LINE_NO, lineNumber);
        return span;
    }

    /** Returns the line_no from the first span that has a non-zero line_no, or 0 if none found. */
    private int findFirstLineNo(JSONArray spans) {
        // Example: line_no values 0, 0 and 42 return 42; negative values are skipped just like
        // zero.
        for (int i = 0; i < spans.length(); i++) {
            int ln = spans.getJSONObject(i).optInt(FIELD_LINE_NO, 0);
            if (ln > 0) return ln;
        }
        return 0;
    }

}
