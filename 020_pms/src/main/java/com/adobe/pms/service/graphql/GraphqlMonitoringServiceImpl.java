/*
 * Exposes GraphQL monitoring data as GET endpoints under /graphql, each a thin gate in front of
 * GraphqlServicesDao. Every handler records a start time, validates its query parameters in a
 * fixed order and throws PMTGenericException at the first failed check. It then forwards the
 * parameters to a matching DAO method and returns that JsonNode unchanged. Most handlers also need
 * CommonUtil to confirm that GraphQL monitoring is enabled for the given ids; operation-overview
 * and subscriptions skip both the scope check and that check. Elapsed time is logged at debug
 * level only when the DAO call returns.
 */
package com.adobe.pms.service.graphql;

import com.adobe.pms.dao.DaoFactory;
import com.adobe.pms.dao.GraphqlServicesDao;
import com.adobe.pms.service.exception.PMTGenericException;
import com.adobe.pms.utils.CommonUtil;
import com.fasterxml.jackson.databind.JsonNode;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Path("/graphql")
@Api(value = "graphql", description = "graphql monitoring service")
public class GraphqlMonitoringServiceImpl implements GraphqlMonitoringService {

    /**
     * Obtained from DaoFactory under the key graphql_services when the resource is built, and
     * cast; a DAO of another type would throw ClassCastException at construction.
     */
    GraphqlServicesDao graphqlServicesDao = (GraphqlServicesDao) DaoFactory.getDao("graphql_services");

    /**
     * A single logger shared by every instance, used only for the per-request timing lines.
     */
    static final Logger LOG = LogManager.getLogger(GraphqlMonitoringServiceImpl.class);

    @Override
    @Path("/client-detail")
    @GET
    @ApiOperation(value = "client-detail", notes = "graphql operations by client details with provided filters")
    @Produces("application/json")
    public JsonNode getGraphqlOperationsByClient(@QueryParam(value = "cluster_id") String clusterId,
            @QueryParam(value = "group_id") String groupId, @QueryParam(value = "instance_id") String instanceId,
            @QueryParam(value = "graphql_client_name") String graphqlClientName,
            @QueryParam(value = "graphql_service_name") String graphqlServiceName,
            @QueryParam(value = "min_time") String minTime, @QueryParam(value = "max_time") String maxTime,
            @QueryParam(value = "time_interval") String timeInterval) throws PMTGenericException {
        // Taken before validation, so the logged time covers the checks, the monitoring lookup and
        // the DAO call. If any of these throws, no timing is logged.
        long startTime = System.currentTimeMillis();
        // Among the time-bound handlers, only this one needs time_interval. service-overview and
        // errors-overview accept it but let it be null.
        if (minTime == null || maxTime == null || timeInterval == null) {
            throw new PMTGenericException(Messages.getString("GraphqlMonitoringServiceImpl.MinMaxIntervalNonNull")); //$NON-NLS-1$
        }

        if (clusterId == null && instanceId == null && groupId == null) {
            throw new PMTGenericException(Messages.getString("GraphqlMonitoringServiceImpl.AtleastOneRequired")); //$NON-NLS-1$
        }
        // A false result rejects the request before the DAO is queried, so the DAO only sees ids
        // for which monitoring reports as enabled.
        if (!CommonUtil.validateGraphqlServiceMonitoringEnabled(instanceId, clusterId, groupId)) {
            throw new PMTGenericException(Messages.getString("GraphqlMonitoringServiceImpl.GraphqlMonitorNotEnabled")); //$NON-NLS-1$
        }
        // graphqlClientName and graphqlServiceName are not checked and may reach the DAO as null.
        JsonNode response = graphqlServicesDao.getGraphqlOperationsByClient(clusterId, groupId, instanceId, minTime,
                maxTime, timeInterval, graphqlClientName, graphqlServiceName);
        LOG.debug("TIME TAKEN : /graphql/client-detail "); //$NON-NLS-1$
        // The duration is a separate debug line after the route label. For example, a start of
        // 1000 ms and an end of 1250 ms logs 250.
        LOG.debug(System.currentTimeMillis() - startTime);
        return response;
    }

    @Override
    @Path("/all-operations")
    @GET
    @ApiOperation(value = "all-operations", notes = "graphql all operations")
    @Produces("application/json")
    public JsonNode getGraphqlAllOperations(@QueryParam(value = "graphql_service_name") String graphqlServiceName,
            @QueryParam(value = "graphql_server_url") String graphqlServerUrl,
            @QueryParam(value = "cluster_id") String clusterId,
            @QueryParam(value = "group_id") String groupId,
            @QueryParam(value = "instance_id") String instanceId,
            @QueryParam(value = "min_time") String minTime, @QueryParam(value = "max_time") String maxTime,
            @QueryParam(value = "slow_operations_count") String slowOperationsCount,
            @QueryParam(value = "frequent_operations_count") String frequentOperationsCount)
            throws PMTGenericException {
        long startTime = System.currentTimeMillis();
        // Only the two bounds are required; this endpoint takes no time_interval at all.
        if (minTime == null || maxTime == null) {
            throw new PMTGenericException(Messages.getString("GraphqlMonitoringServiceImpl.MinMaxNonNull")); //$NON-NLS-1$
        }

        if (clusterId == null && instanceId == null && groupId == null) {
            throw new PMTGenericException(Messages.getString("GraphqlMonitoringServiceImpl.AtleastOneRequired")); //$NON-NLS-1$
        }
        if (!CommonUtil.validateGraphqlServiceMonitoringEnabled(instanceId, clusterId, groupId)) {
            throw new PMTGenericException(Messages.getString("GraphqlMonitoringServiceImpl.GraphqlMonitorNotEnabled")); //$NON-NLS-1$
        }
        // graphqlServiceName and graphqlServerUrl are not checked. The slow and frequent operation
        // counts go to the DAO as raw strings, null when absent, so parsing them is left to the
        // DAO.
        JsonNode response = graphqlServicesDao.getGraphqlAllOperations(graphqlServiceName, graphqlServerUrl, clusterId,
                groupId, instanceId, minTime, maxTime, slowOperationsCount, frequentOperationsCount);
        LOG.debug("TIME TAKEN : /graphql/all-operations "); //$NON-NLS-1$
        LOG.debug(System.currentTimeMillis() - startTime);
        return response;
    }

    @Override
    @Path("/service-overview")
    @GET
    @ApiOperation(value = "service-overview", notes = "graphql all operations by service name")
    @Produces("application/json")
    public JsonNode getGraphqlAllOperationsByService(@QueryParam(value = "graphql_service_name") String serviceName,
            @QueryParam(value = "cluster_id") String clusterId,
            @QueryParam(value = "group_id") String groupId,
            @QueryParam(value = "instance_id") String instanceId,
            @QueryParam(value = "min_time") String minTime, @QueryParam(value = "max_time") String maxTime,
            @QueryParam(value = "time_interval") String timeInterval,
            @QueryParam(value = "slow_operations_count") String slowOperationsCount,
            @QueryParam(value = "frequent_operations_count") String frequentOperationsCount)
            throws PMTGenericException {
        long startTime = System.currentTimeMillis();
        // As in errors-overview, time_interval may be missing here while min_time and max_time may
        // not.
        if (minTime == null || maxTime == null) {
            throw new PMTGenericException(Messages.getString("GraphqlMonitoringServiceImpl.MinMaxNonNull")); //$NON-NLS-1$
        }
        if (clusterId == null && instanceId == null && groupId == null) {
            throw new PMTGenericException(Messages.getString("GraphqlMonitoringServiceImpl.AtleastOneRequired")); //$NON-NLS-1$
        }
        // Checked after scope, so a request lacking both the ids and graphql_service_name gets the
        // scope message, not this one.
        if (serviceName == null) {
            throw new PMTGenericException(Messages.getString("GraphqlMonitoringServiceImpl.ServiceNameRequired")); //$NON-NLS-1$
        }
        if (!CommonUtil.validateGraphqlServiceMonitoringEnabled(instanceId, clusterId, groupId)) {
            throw new PMTGenericException(Messages.getString("GraphqlMonitoringServiceImpl.GraphqlMonitorNotEnabled")); //$NON-NLS-1$
        }
        // Goes to the DAO method named for servers, not for services. timeInterval is forwarded
        // even when null.
        JsonNode response = graphqlServicesDao.getGraphqlAllOperationsByServer(serviceName, clusterId, groupId,
                instanceId,
                minTime, maxTime, timeInterval, slowOperationsCount, frequentOperationsCount);
        LOG.debug("TIME TAKEN : /graphql/service-overview "); //$NON-NLS-1$
        LOG.debug(System.currentTimeMillis() - startTime);
        return response;
    }

    @Override
    @Path("/errors-overview")
    @GET
    @ApiOperation(value = "errors-overview", notes = "graphql all operations by service name")
    @Produces("application/json")
    public JsonNode getGraphqlErrorsOverview(
            @QueryParam(value = "graphql_service_name") String serviceName,
            @QueryParam(value = "cluster_id") String clusterId,
            @QueryParam(value = "group_id") String groupId,
            @QueryParam(value = "instance_id") String instanceId,
            @QueryParam(value = "min_time") String minTime, @QueryParam(value = "max_time") String maxTime,
            @QueryParam(value = "time_interval") String timeInterval,
            @QueryParam(value = "graphql_client_name") String graphqlClientName)
            throws PMTGenericException {
        long startTime = System.currentTimeMillis();
        // Needs the bounds but not time_interval. Unlike service-overview, graphql_service_name is
        // optional here.
        if (minTime == null || maxTime == null) {
            throw new PMTGenericException(Messages.getString("GraphqlMonitoringServiceImpl.MinMaxNonNull")); //$NON-NLS-1$
        }
        if (clusterId == null && instanceId == null && groupId == null) {
            throw new PMTGenericException(Messages.getString("GraphqlMonitoringServiceImpl.AtleastOneRequired")); //$NON-NLS-1$
        }

        if (!CommonUtil.validateGraphqlServiceMonitoringEnabled(instanceId, clusterId, groupId)) {
            throw new PMTGenericException(Messages.getString("GraphqlMonitoringServiceImpl.GraphqlMonitorNotEnabled")); //$NON-NLS-1$
        }
        // serviceName and graphqlClientName are both forwarded as given, so either may be null.
        JsonNode response = graphqlServicesDao.getGraphqlErrorsOverview(serviceName, clusterId, groupId, instanceId,
                minTime, maxTime, timeInterval, graphqlClientName);
        LOG.debug("TIME TAKEN : /graphql/errors-overview "); //$NON-NLS-1$
        LOG.debug(System.currentTimeMillis() - startTime);
        return response;
    }

    @Override
    @Path("/operation-overview")
    @GET
    @ApiOperation(value = "operation-overview", notes = "graphql operation overview by name")
    @Produces("application/json")
    public JsonNode getGraphqlOperationOverview(@QueryParam(value = "graphql_operation_name") String operationName,
            @QueryParam(value = "cluster_id") String clusterId, @QueryParam(value = "group_id") String groupId,
            @QueryParam(value = "instance_id") String instanceId) throws PMTGenericException {
        long startTime = System.currentTimeMillis();
        // The operation name is the only requirement. The ids are not checked and no monitoring
        // check runs, so all three may reach the DAO as null.
        if (operationName == null) {
            throw new PMTGenericException(Messages.getString("GraphqlMonitoringServiceImpl.OperationNameRequired")); //$NON-NLS-1$
        }
        JsonNode response = graphqlServicesDao.getGraphqlOperationOverview(operationName, clusterId, groupId,
                instanceId);
        LOG.debug("TIME TAKEN : /graphql/operation-overview "); //$NON-NLS-1$
        LOG.debug(System.currentTimeMillis() - startTime);
        return response;
    }

    @Override
    @Path("/all-servers")
    @GET
    @ApiOperation(value = "all-servers", notes = "graphql all servers static info")
    @Produces("application/json")
    public JsonNode getGraphqlAllServers(@QueryParam(value = "cluster_id") String clusterId,
            @QueryParam(value = "group_id") String groupId, @QueryParam(value = "instance_id") String instanceId)
            throws PMTGenericException {
        long startTime = System.currentTimeMillis();
        // Static server info needs no time range. Scope and the monitoring check are the only
        // gates.
        if (clusterId == null && instanceId == null && groupId == null) {
            throw new PMTGenericException(Messages.getString("GraphqlMonitoringServiceImpl.AtleastOneRequired")); //$NON-NLS-1$
        }
        if (!CommonUtil.validateGraphqlServiceMonitoringEnabled(instanceId, clusterId, groupId)) {
            throw new PMTGenericException(Messages.getString("GraphqlMonitoringServiceImpl.GraphqlMonitorNotEnabled")); //$NON-NLS-1$
        }
        JsonNode response = graphqlServicesDao.getGraphqlAllServers(clusterId, groupId, instanceId);
        LOG.debug("TIME TAKEN : /graphql/all-servers "); //$NON-NLS-1$
        LOG.debug(System.currentTimeMillis() - startTime);
        return response;
    }

    @Override
    @Path("/all-clients")
    @GET
    @ApiOperation(value = "all-clients", notes = "graphql all clients static info")
    @Produces("application/json")
    public JsonNode getGraphqlAllClients(@QueryParam(value = "graphql_service_name") String serviceName,
            @QueryParam(value = "cluster_id") String clusterId, @QueryParam(value = "group_id") String groupId,
            @QueryParam(value = "instance_id") String instanceId) throws PMTGenericException {
        long startTime = System.currentTimeMillis();
        // graphql_service_name is optional here and reaches the DAO as given.
        if (clusterId == null && instanceId == null && groupId == null) {
            throw new PMTGenericException(Messages.getString("GraphqlMonitoringServiceImpl.AtleastOneRequired")); //$NON-NLS-1$
        }
        if (!CommonUtil.validateGraphqlServiceMonitoringEnabled(instanceId, clusterId, groupId)) {
            throw new PMTGenericException(Messages.getString("GraphqlMonitoringServiceImpl.GraphqlMonitorNotEnabled")); //$NON-NLS-1$
        }
        JsonNode response = graphqlServicesDao.getGraphqlAllClients(serviceName, clusterId, groupId, instanceId);
        LOG.debug("TIME TAKEN : /graphql/all-clients "); //$NON-NLS-1$
        LOG.debug(System.currentTimeMillis() - startTime);
        return response;
    }

    @Override
    @Path("/client")
    @GET
    @ApiOperation(value = "client", notes = "graphql client static info by name")
    @Produces("application/json")
    public JsonNode getGraphqlClient(@QueryParam(value = "graphql_service_name") String serviceName,
            @QueryParam(value = "client_alias") String clientAlias,
            @QueryParam(value = "cluster_id") String clusterId, @QueryParam(value = "group_id") String groupId,
            @QueryParam(value = "instance_id") String instanceId) throws PMTGenericException {
        long startTime = System.currentTimeMillis();
        if (clusterId == null && instanceId == null && groupId == null) {
            throw new PMTGenericException(Messages.getString("GraphqlMonitoringServiceImpl.AtleastOneRequired")); //$NON-NLS-1$
        }
        if (!CommonUtil.validateGraphqlServiceMonitoringEnabled(instanceId, clusterId, groupId)) {
            throw new PMTGenericException(Messages.getString("GraphqlMonitoringServiceImpl.GraphqlMonitorNotEnabled")); //$NON-NLS-1$
        }
        // The DAO takes the scope ids first and then the service name and alias, which is not the
        // order of this method's parameters. Match the DAO order when either signature changes.
        JsonNode response = graphqlServicesDao.getGraphqlClient(clusterId, groupId, instanceId, serviceName,
                clientAlias);
        LOG.debug("TIME TAKEN : /graphql/client "); //$NON-NLS-1$
        LOG.debug(System.currentTimeMillis() - startTime);
        return response;
    }

    @Override
    @Path("/execution-detail")
    @GET
    @ApiOperation(value = "execution-detail", notes = "graphql get execution detail by execution id(doc id) or operation id")
    @Produces("application/json")
    public JsonNode getGraphqlExecutionDetail(@QueryParam(value = "cluster_id") String clusterId,
            @QueryParam(value = "group_id") String groupId, @QueryParam(value = "instance_id") String instanceId,
            @QueryParam(value = "operation_id") String operationId,
            @QueryParam(value = "execution_id") String executionId, @QueryParam(value = "min_time") String minTime,
            @QueryParam(value = "max_time") String maxTime, @QueryParam(value = "start_time") String functionStartTime,
            @QueryParam(value = "function_name") String functionName) throws PMTGenericException {
        long startTime = System.currentTimeMillis();
        // Scope is checked before the time bounds here, the reverse of the other handlers, so a
        // request missing both gets the scope message.
        if (clusterId == null && instanceId == null && groupId == null) {
            throw new PMTGenericException(Messages.getString("GraphqlMonitoringServiceImpl.AtleastOneRequired")); //$NON-NLS-1$
        }
        if (minTime == null || maxTime == null) {
            throw new PMTGenericException(Messages.getString("GraphqlMonitoringServiceImpl.MinMaxNonNull")); //$NON-NLS-1$
        }
        // Either id is enough. For example, execution_id=e1 with no operation_id passes, and both
        // may be given. start_time and function_name stay optional.
        if (operationId == null && executionId == null) {
            throw new PMTGenericException(Messages.getString("GraphqlMonitoringServiceImpl.AtleastOneIdRequired")); //$NON-NLS-1$
        }

        if (!CommonUtil.validateGraphqlServiceMonitoringEnabled(instanceId, clusterId, groupId)) {
            throw new PMTGenericException(Messages.getString("GraphqlMonitoringServiceImpl.GraphqlMonitorNotEnabled")); //$NON-NLS-1$
        }
        // functionStartTime comes from the start_time query parameter and is unrelated to the
        // local startTime used for timing.
        JsonNode response = graphqlServicesDao.getGraphqlExecutionDetail(clusterId, groupId, instanceId, operationId,
                executionId, minTime, maxTime, functionStartTime, functionName);
        LOG.debug("TIME TAKEN : /graphql/execution-detail "); //$NON-NLS-1$
        LOG.debug(System.currentTimeMillis() - startTime);
        return response;
    }

    @Override
    @Path("/subscriptions")
    @GET
    @ApiOperation(value = "subscriptions", notes = "graphql get subscriptions request_id or operation_name")
    @Produces("application/json")
    public JsonNode getGraphqlSubscriptions(@QueryParam(value = "graphql_operation_name") String operationName,
            @QueryParam(value = "request_id") String requestId) throws PMTGenericException {
        long startTime = System.currentTimeMillis();
        // Needs one of graphql_operation_name or request_id. No scope ids, time bounds or
        // monitoring check apply to subscriptions.
        if (operationName == null && requestId == null) {
            throw new PMTGenericException(Messages.getString("GraphqlMonitoringServiceImpl.OperationNameReqIdRequired")); //$NON-NLS-1$
        }

        // Both values are forwarded as given, so one of them may be null.
        JsonNode response = graphqlServicesDao.getGraphqlSubscriptions(operationName, requestId);
        LOG.debug("TIME TAKEN : /graphql/subscriptions "); //$NON-NLS-1$
        LOG.debug(System.currentTimeMillis() - startTime);
        return response;
    }

}
