/*
 * Builds and runs the queries behind the GraphQL monitoring views: operations, errors, servers,
 * clients, executions and subscriptions. Every method fills a named QueryBuilder template from a
 * list of placeholder names and a matching list of values, then sends it through AbstractDao's
 * makeQuery. Methods given a min/max time range pick the index with getRequestIndex over the
 * request-* pattern. The others query request-* unbounded or a fixed index such as
 * graphql_service, graphql_clients or graphql_subscriptions. getInstance hands out one shared
 * object.
 */
package com.adobe.pms.dao;

import com.adobe.pms.es.client.QueryBuilder;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.Arrays;

public class GraphqlServicesDao extends AbstractDao {
    private static GraphqlServicesDao instance = null;

    private GraphqlServicesDao() {
    }

    /**
     * Lazily creates the single object on the first call and returns it afterwards; the private
     * constructor keeps other code from making more.
     */
    public static GraphqlServicesDao getInstance() {
        if (instance == null) {
            instance = new GraphqlServicesDao();
        }
        return instance;
    }

    /**
     * Per-client operations for one service over the time range; like the other aggregate views,
     * it passes aggregations as the third makeQuery argument.
     */
    public JsonNode getGraphqlOperationsByClient(String clusterId, String groupId, String instanceId, String minTime, String maxTime, String timeInterval, String graphqlClientName, String graphqlServiceName) {
        String query = QueryBuilder._getQuery("graphql-client-detail-page",
                Arrays.asList("cluster_id", "group_id", "instance_id", "graphql_service_name", "graphql_client_name", "min_time", "max_time", "time_interval"),
                Arrays.asList(clusterId, groupId, instanceId, graphqlServiceName, graphqlClientName, minTime, maxTime, timeInterval));
        return makeQuery(getRequestIndex("request-*", minTime, maxTime), query, "aggregations");
    }

    public JsonNode getGraphqlErrorsOverview(String serviceName, String clusterId, String groupId, String instanceId, String minTime, String maxTime, String timeInterval, String graphqlClientName) {
        String query = QueryBuilder._getQuery("graphql-errors-overview",
                Arrays.asList("graphql_service_name", "cluster_id", "group_id", "instance_id", "min_time", "max_time", "time_interval", "graphql_client_name"),
                Arrays.asList(serviceName, clusterId, groupId, instanceId, minTime, maxTime, timeInterval, graphqlClientName));
        // Passes null as the third argument, unlike the operation views that pass aggregations.
        return makeQuery(getRequestIndex("request-*", minTime, maxTime), query, null);
    }

    public JsonNode getGraphqlAllOperationsByServer(String serviceName, String clusterId, String groupId, String instanceId, String minTime, String maxTime, String timeInterval, String slowOperationsCount, String frequentOperationsCount) {
        // Shares the graphql-all-operations template with getGraphqlAllOperations: this call sets
        // timeseries_flag to true and supplies time_interval, while that one sets it to false and
        // adds graphql_server_url.
        String query = QueryBuilder._getQuery("graphql-all-operations",
                Arrays.asList("graphql_service_name", "cluster_id", "group_id", "instance_id", "slow_operations_count", "frequent_operations_count", "min_time", "max_time", "time_interval", "timeseries_flag"),
                Arrays.asList(serviceName, clusterId, groupId, instanceId, slowOperationsCount, frequentOperationsCount, minTime, maxTime, timeInterval, true));
        return makeQuery(getRequestIndex("request-*", minTime, maxTime), query, "aggregations");
    }

    public JsonNode getGraphqlAllOperations(String serviceName, String serverUrl, String clusterId, String groupId, String instanceId, String minTime, String maxTime, String slowOperationsCount, String frequentOperationsCount) {
        // Keys are listed in a different order than in getGraphqlAllOperationsByServer, which
        // works because each value sits at the same position as its key; for example, the eighth
        // key, timeseries_flag, pairs with the eighth value, false.
        String query = QueryBuilder._getQuery("graphql-all-operations",
                Arrays.asList("cluster_id", "group_id", "instance_id", "slow_operations_count", "frequent_operations_count", "min_time", "max_time", "timeseries_flag", "graphql_service_name", "graphql_server_url"),
                Arrays.asList(clusterId, groupId, instanceId, slowOperationsCount, frequentOperationsCount, minTime, maxTime, false, serviceName, serverUrl));
        return makeQuery(getRequestIndex("request-*", minTime, maxTime), query, "aggregations");
    }

    public JsonNode getGraphqlOperationOverview(String operationName, String clusterId, String groupId, String instanceId) {
        String query = QueryBuilder._getQuery("graphql-operation-overview",
                Arrays.asList("graphql_operation_name", "cluster_id", "group_id", "instance_id"),
                Arrays.asList(operationName, clusterId, groupId, instanceId));
        // No time range here, so the fixed pattern request-* is queried directly instead of going
        // through getRequestIndex.
        return makeQuery("request-*", query, "aggregations");
    }

    public JsonNode getGraphqlAllServers(String clusterId, String groupId, String instanceId) {
        String query = QueryBuilder._getQuery("graphql-all-servers",
                Arrays.asList("cluster_id", "group_id", "instance_id"),
                Arrays.asList(clusterId, groupId, instanceId));
        // Reads the graphql_service index rather than request data, with no time bounds.
        return makeQuery("graphql_service", query, null);
    }

    public JsonNode getGraphqlAllClients(String serviceName, String clusterId, String groupId, String instanceId) {
        String query = QueryBuilder._getQuery("graphql-clients-detail",
                Arrays.asList("graphql_service_name", "cluster_id", "group_id", "instance_id"),
                Arrays.asList(serviceName, clusterId, groupId, instanceId));
        return makeQuery("graphql_clients", query, null);
    }

    public JsonNode getGraphqlClient(String clusterId, String groupId, String instanceId, String serviceName, String clientAlias) {
        // Same template as getGraphqlAllClients, with client_alias supplied as an extra
        // placeholder alongside the service and location keys.
        String query = QueryBuilder._getQuery("graphql-clients-detail",
                Arrays.asList("cluster_id", "group_id", "instance_id", "graphql_service_name", "client_alias"),
                Arrays.asList(clusterId, groupId, instanceId, serviceName, clientAlias));
        return makeQuery("graphql_clients", query, null);
    }

    public JsonNode getGraphqlExecutionDetail(String clusterId, String groupId, String instanceId, String operationId, String executionId, String minTime, String maxTime, String startTime, String functionName) {
        // Takes a min/max range, which also selects the index, plus a separate start_time and
        // function_name that only go into the template.
        String query = QueryBuilder._getQuery("graphql-execution-detail",
                Arrays.asList("cluster_id", "group_id", "instance_id", "operation_id" , "execution_id", "min_time", "max_time", "start_time", "function_name"),
                Arrays.asList(clusterId, groupId, instanceId, operationId, executionId, minTime, maxTime, startTime, functionName));
        return makeQuery(getRequestIndex("request-*", minTime, maxTime), query, null);
    }

    public JsonNode getGraphqlSubscriptions(String operationName, String requestId) {
        String query = QueryBuilder._getQuery("graphql-subscriptions-overview",
                Arrays.asList("graphql_operation_name", "request_id"),
                Arrays.asList(operationName, requestId));
        // Looks up subscriptions by operation name and request id in the graphql_subscriptions
        // index, with no time range.
        return makeQuery("graphql_subscriptions", query, null);
    }
}
