package com.adobe.pms.service.graphql;

import com.adobe.pms.service.exception.PMTGenericException;
import com.fasterxml.jackson.databind.JsonNode;

/**
 * Contract for the GraphQL monitoring endpoints. Every argument is a string taken from a query
 * parameter, and times, intervals and counts are passed on unparsed. Scope is given by cluster,
 * group and instance id. In GraphqlMonitoringServiceImpl, every method except
 * getGraphqlOperationOverview and getGraphqlSubscriptions requires at least one scope id and
 * enabled GraphQL monitoring for that scope. Which time parameters are required varies by method:
 * only getGraphqlOperationsByClient requires the interval, and getGraphqlAllServers,
 * getGraphqlAllClients and getGraphqlClient take no time window. Validation failures and lookup
 * failures are both reported as PMTGenericException, so callers cannot tell them apart by type.
 * Each method returns the DAO's JsonNode as-is.
 */
public interface GraphqlMonitoringService {

    /**
     * This service is used to get operations by client details with provided Graphql filters
     * 
     * @param clusterId
     * @param groupId
     * @param instanceId
     * @param graphqlClientName
     * @param graphqlServiceName
     * @param minTime
     * @param maxTime
     * @param timeInterval
     * @throws PMTGenericException
     */
    JsonNode
            getGraphqlOperationsByClient(String clusterId, String groupId, String instanceId, String graphqlClientName,
                    String graphqlServiceName, String minTime, String maxTime, String timeInterval)
                    throws PMTGenericException;

    /**
     * Get All Operations
     * 
     * @param graphqlServiceName
     * @param graphqlServerUrl
     * @param clusterId
     * @param groupId
     * @param instanceId
     * @param minTime
     * @param maxTime
     * @param slowOperationsCount
     * @param frequentOperationsCount
     * @throws PMTGenericException
     */
    JsonNode getGraphqlAllOperations(String graphqlServiceName, String graphqlServerUrl, String clusterId,
            String groupId, String instanceId, String minTime, String maxTime, String slowOperationsCount,
            String frequentOperationsCount) throws PMTGenericException;

    /**
     * 
     * Get All Operations By Service
     * 
     * @param serviceName
     * @param clusterId
     * @param groupId
     * @param instanceId
     * @param minTime
     * @param maxTime
     * @param timeInterval
     * @param slowOperationsCount
     * @param frequentOperationsCount
     * @throws PMTGenericException
     */
    JsonNode getGraphqlAllOperationsByService(String serviceName, String clusterId, String groupId,
            String instanceId, String minTime, String maxTime, String timeInterval, String slowOperationsCount,
            String frequentOperationsCount) throws PMTGenericException;

    /**
     * 
     * Get overview of a particular operation
     * 
     * @param operationName
     * @param clusterId
     * @param groupId
     * @param instanceId
     * @throws PMTGenericException
     */
    JsonNode getGraphqlOperationOverview(String operationName, String clusterId, String groupId, String instanceId)
            throws PMTGenericException;

    /**
     * Get All Servers
     * 
     * @param clusterId
     * @param groupId
     * @param instanceId
     * @throws PMTGenericException
     */
    JsonNode getGraphqlAllServers(String clusterId, String groupId, String instanceId) throws PMTGenericException;

    /**
     * Get All Clients
     * 
     * @param serviceName
     * @param clusterId
     * @param groupId
     * @param instanceId
     * @throws PMTGenericException
     */
    JsonNode getGraphqlAllClients(String serviceName, String clusterId, String groupId,
            String instanceId) throws PMTGenericException;

    /**
     * Get Client detail by name
     * 
     * @param serviceName
     * @param clientAlias
     * @param clusterId
     * @param groupId
     * @param instanceId
     * @throws PMTGenericException
     */
    JsonNode getGraphqlClient(String serviceName, String clientAlias, String clusterId, String groupId,
            String instanceId) throws PMTGenericException;

    /**
     * 
     * @param clusterId
     * @param groupId
     * @param instanceId
     * @param operationId
     * @param executionId
     * @param minTime
     * @param maxTime
     * @param functionStartTime
     * @param functionName
     * @throws PMTGenericException
     */
    JsonNode getGraphqlExecutionDetail(String clusterId, String groupId, String instanceId, String operationId,
            String executionId, String minTime, String maxTime, String functionStartTime,
            String functionName) throws PMTGenericException;

    /**
     * Get Graphql errors overview
     * 
     * @param serviceName
     * @param clusterId
     * @param groupId
     * @param instanceId
     * @param minTime
     * @param maxTime
     * @param timeInterval
     * @param graphqlClientName
     * @return JsonNode
     * @throws PMTGenericException
     */
    JsonNode getGraphqlErrorsOverview(String serviceName, String clusterId, String groupId, String instanceId,
            String minTime, String maxTime, String timeInterval, String graphqlClientName) throws PMTGenericException;

    /**
     * 
     * @param operationName
     * @param requestId
     * @throws PMTGenericException
     */
    JsonNode getGraphqlSubscriptions(String operationName, String requestId) throws PMTGenericException;

}
