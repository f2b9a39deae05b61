/*
 * Declares the index deletion operations: storing the auto-deletion settings, reading them back as
 * JSON, and running the deletion task at once with a boolean result.
 */
package com.adobe.pms.service.deletion;

import com.adobe.pms.service.exception.PMTGenericException;
import com.fasterxml.jackson.databind.JsonNode;

import jakarta.ws.rs.core.Response;

public interface IndexDeletionService {
	public Response setIndexDeletionSettings(Boolean autoDeleteIfStorageThresholdExceeds, int storageUsageThreshold, int daysToRetainData) throws PMTGenericException;
	JsonNode getIndexDeletionSettings() throws PMTGenericException;
	public boolean runAutoDeletiontTask() throws PMTGenericException;
}
