package com.adobe.pms.service.ai;

import com.adobe.pms.service.exception.PMTGenericException;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;

/**
 * Queries behind AI service monitoring. Scope ids, time bounds, template and nested path are all
 * passed through as raw strings.
 */
public interface AIService {
    /**
     * Get list of AI services for dropdown filters.
     */
    public List<JsonNode> getServiceList(String clusterId, String groupId, String instanceId,
            String template, String nestedPath, String minTime, String maxTime)
            throws PMTGenericException;
    
    /**
     * Get overview of AI services with metrics.
     */
    public List<JsonNode> getAIServicesOverview(String clusterId, String groupId, String instanceId,
            List<String> aiServicesList, String template, String nestedPath, 
            String minTime, String maxTime, String timeInterval) throws PMTGenericException;
}
