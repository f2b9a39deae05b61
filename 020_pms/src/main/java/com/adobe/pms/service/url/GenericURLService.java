/*
 * Declares three lookups that return JSON nodes: the details of one execution, a paged list of
 * distinct URLs with a scroll token, and the thread data for one request, each of which can throw
 * PMTGenericException.
 */
package com.adobe.pms.service.url;

import com.adobe.pms.bean.GenericUrlRequest;
import com.adobe.pms.service.exception.PMTGenericException;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;
import java.util.UUID;

public interface GenericURLService {

	public List<JsonNode> getExecutionDetail(String executionId, String index, String instanceId,
			Boolean codeProfiler) throws PMTGenericException;

	public List<JsonNode> getURLList(Boolean getCachedResult, int pageNumber, int pageSize, UUID token,
			GenericUrlRequest genericUrlRequest) throws PMTGenericException;

	public JsonNode getThreadDataForRequest(String index, String requestId) throws PMTGenericException;

}
