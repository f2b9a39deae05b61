package com.adobe.pms.service.soap;

import com.adobe.pms.service.exception.PMTGenericException;
import com.fasterxml.jackson.databind.JsonNode;

/**
 * Soap monitoring service
 */
public interface SoapMonitoringService {

  /**
   * Gets overview for all soap calls with provided filters
   * 
   * @param clusterId
   * @param groupId
   * @param instanceId
   * @param minTime
   * @param maxTime
   * @param timeInterval
   * @param slowRequestCount
   * @return overview for all soap calls
   * @throws PMTGenericException
   */
  JsonNode getSoapOverview(String clusterId, String groupId, String instanceId, String minTime,
                     String maxTime, String timeInterval, String slowRequestCount) throws PMTGenericException;
}
