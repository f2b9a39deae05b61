package com.adobe.pms.service.ext;

import com.adobe.pms.service.exception.PMTGenericException;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;

/**
 * REST contract for external-service metrics. Each scope id, time bound and interval arrives as a
 * raw string and is passed on as text. Every failure, including a missing parameter, surfaces as
 * PMTGenericException.
 */
public interface ExternalService {

    /**
     * This service is used to get overview for all external services.
     * 
     * @param clusterId
     * @param groupId
     * @param instanceId
     * @param minTime
     * @param maxTime
     * @param timeInterval
     * @throws PMTGenericException
     */

    public List getAllExternalServicesOverview(String clusterId, String groupId, String instanceId, String minTime,
            String maxTime, String timeInterval) throws PMTGenericException;

    /**
     * This service is used to get overview of particular external service
     * 
     * @param clusterId
     * @param groupId
     * @param instanceId
     * @param externalServiceName
     * @param minTime
     * @param maxTime
     * @param timeInterval
     * @throws PMTGenericException
     */
    public JsonNode getExternalServiceDetail(String clusterId, String groupId, String instanceId,
            String externalServiceName, String minTime, String maxTime, String timeInterval)
            throws PMTGenericException;

}
