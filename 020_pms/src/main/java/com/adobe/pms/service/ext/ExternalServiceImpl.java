/*
 * Serves two GET endpoints under /ext that report on external services for a chosen cluster, group
 * or instance over a time range. Each request checks its time parameters first and its scope ids
 * second, and throws PMTGenericException before any DAO work if a check fails. Both endpoints then
 * hand their query parameters to the ExternalServicesDao held in extDao: the overview endpoint
 * chains two DAO calls, and the detail endpoint makes one.
 */
package com.adobe.pms.service.ext;

import com.adobe.pms.bean.Bucket;
import com.adobe.pms.dao.DaoFactory;
import com.adobe.pms.dao.ExternalServicesDao;
import com.adobe.pms.service.exception.PMTGenericException;
import com.adobe.pms.utils.CommonUtil;
import com.fasterxml.jackson.databind.JsonNode;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

@Path("/ext")
@Api(value = "ext", description = "service for External services")
public class ExternalServiceImpl implements ExternalService {

    /**
     * Looked up by the key external_services when the resource object is built, then cast; an
     * object of another type would throw ClassCastException during construction.
     */
    ExternalServicesDao extDao = (ExternalServicesDao) DaoFactory.getDao("external_services");

    @Override
    @Path("/overview")
    @GET
    @ApiOperation(value = "overview", notes = "get overview of all external services")
    @Produces("application/json")
    public List getAllExternalServicesOverview(@QueryParam(value = "cluster_id") String clusterId,
            @QueryParam(value = "group_id") String groupId, @QueryParam(value = "instance_id") String instanceId,
            @QueryParam(value = "min_time") String minTime, @QueryParam(value = "max_time") String maxTime,
            @QueryParam(value = "time_interval") String timeInterval) throws PMTGenericException {
        // All three time parameters are required. For example, min_time and max_time given without
        // time_interval stops the request here.
        if (minTime == null || maxTime == null || timeInterval == null) {
            throw new PMTGenericException(Messages.getString("ExternalServiceImpl.0")); //$NON-NLS-1$
        }

        // At least one id is needed. For example, only group_id=g1 passes, and the other two go on
        // as null.
        if (clusterId == null && instanceId == null && groupId == null) {
            throw new PMTGenericException(Messages.getString("ExternalServiceImpl.1")); //$NON-NLS-1$
        }

        // Fetched first because the overview call below takes its extracted map form as input, so
        // the two DAO calls cannot swap order.
        List<Bucket> externalServicesLoad = extDao.getExternalServicesList(clusterId, groupId, instanceId, minTime,
                maxTime);
        List<Map<String, String>> externalServicesList = CommonUtil.extractListFromBuckets(externalServicesLoad);

        JsonNode externalServiceOverviewStats = extDao.getExternalServicesOverview(clusterId, groupId, instanceId,
                minTime, maxTime, timeInterval, externalServicesList);

        // Callers read the two-element result by position: index 0 holds the raw buckets and index
        // 1 the overview stats. The list from Arrays.asList has a fixed size.
        return Arrays.asList(externalServicesLoad, externalServiceOverviewStats);
    }

    @Override
    @Path("/detail")
    @GET
    @ApiOperation(value = "detail", notes = "get details for one particular external service")
    @Produces("application/json")
    public JsonNode getExternalServiceDetail(@QueryParam(value = "cluster_id") String clusterId,
            @QueryParam(value = "group_id") String groupId, @QueryParam(value = "instance_id") String instanceId,
            @QueryParam(value = "external_service_name") String externalServiceName,
            @QueryParam(value = "min_time") String minTime, @QueryParam(value = "max_time") String maxTime,
            @QueryParam(value = "time_interval") String timeInterval) throws PMTGenericException {
        if (minTime == null || maxTime == null || timeInterval == null) {
            throw new PMTGenericException(Messages.getString("ExternalServiceImpl.2")); //$NON-NLS-1$
        }

        if (clusterId == null && instanceId == null && groupId == null) {
            throw new PMTGenericException(Messages.getString("ExternalServiceImpl.3")); //$NON-NLS-1$
        }
        // Reached only after both null checks pass. externalServiceName is never checked and
        // reaches the DAO as given.
        if (!CommonUtil.validateExternalServiceMonitoringEnabled(instanceId, clusterId, groupId)) {
            throw new PMTGenericException(Messages.getString("ExternalServiceImpl.4")); //$NON-NLS-1$
        }
        JsonNode externalServiceDetail = extDao.calculateExternalServiceDetail(clusterId, groupId, instanceId,
                externalServiceName, minTime, maxTime, timeInterval);
        return externalServiceDetail;
    }
}
