/*
 * JAX-RS resource under /url that answers three queries by calling TemplateDao and turning its
 * output into JsonNode through JSONConverter. The URL list is fetched once and held in static
 * fields together with a random scroll token. Later calls that send that token with
 * get_cached_result true page through the held list instead of querying again, and a class-level
 * lock guards this shared state. Execution detail reads one request record and, when it maps to
 * RequestData, puts the related non-request data in front of it. Thread data maps a request index
 * name to the matching thread index name.
 */
package com.adobe.pms.service.url;

import com.adobe.pms.bean.GenericURLBucket;
import com.adobe.pms.bean.GenericUrlRequest;
import com.adobe.pms.bean.RequestData;
import com.adobe.pms.dao.DaoFactory;
import com.adobe.pms.dao.Messages;
import com.adobe.pms.dao.TemplateDao;
import com.adobe.pms.es.client.JSONConverter;
import com.adobe.pms.service.exception.PMTGenericException;
import com.adobe.pms.utils.CommonUtil;
import com.fasterxml.jackson.databind.JsonNode;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Path("/url")
@Api(value = "generic url service")
public class GenericURLServiceImpl implements GenericURLService {

	TemplateDao templateDao = (TemplateDao) DaoFactory.getDao("template");
	
	/**
	 * Static, so it is shared by every instance and every caller; it names the list currently held
	 * in distinctUrlList and is replaced each time that list is fetched again.
	 */
	private static UUID scrollToken = null;
	private static List<GenericURLBucket> distinctUrlList = null;
	/**
	 * Per-instance, but it is only written inside the class lock in getURLList; it is a view of
	 * distinctUrlList when paging applies.
	 */
	private List<GenericURLBucket> subList = null;
	static final Logger LOG = LogManager.getLogger(GenericURLServiceImpl.class);
	
	@Override
	@POST
	@Path("/list")
	@ApiOperation(value = "get Unique URL's list for all kinds of filters")
	@Produces(MediaType.APPLICATION_JSON)
	public List<JsonNode> getURLList(@QueryParam("get_cached_result") Boolean getCachedResult,
			@QueryParam("page_number") int pageNumber, @QueryParam("page_size") int pageSize,
			@QueryParam("scroll_token") UUID token,GenericUrlRequest genericUrlRequest) throws PMTGenericException {
		
		// to get only uniqueURL using db,query_type and query_name Unique Key
		List<JsonNode> urlServiceResponse = new ArrayList<>();
		// Because && binds tighter than ||, a request with no db is rejected if it has isCached,
		// queryName or queryType, or has both dataSourceName and sql; the caller gets a
		// one-element message list, not an exception.
		if (genericUrlRequest.getDb() == null && (genericUrlRequest.getIsCached() != null
				|| genericUrlRequest.getQueryName() != null || genericUrlRequest.getQueryType() != null
				|| genericUrlRequest.getDataSourceName() != null  && genericUrlRequest.getSql() != null)) {
			urlServiceResponse.add(JSONConverter.INSTANCE.toJson(Messages.getString("GenericURLServiceImpl.0")));
			return urlServiceResponse;
		}
		// Every request is forced to a URL count of "500", whatever the caller sent.
		genericUrlRequest.setUrlCount("500");
		genericUrlRequest.setType(genericUrlRequest.getIndexType());
		
		String minTime= genericUrlRequest.getMinTime();
		String maxTime= genericUrlRequest.getMaxTime();
		
		// minTime must be present; when it equals maxTime the window is widened, e.g. minTime 1000
		// with interval "5m" gives maxTime 1000 + 300000 = 301000.
		if(minTime.equals(maxTime)) {
			
			genericUrlRequest.setMaxTime(getMaxTime(Long.parseLong(minTime), Long.parseLong(maxTime), genericUrlRequest.getTimeInterval()).toString());
		}		
		JsonNode response;
		JsonNode scrollTokenNode;
		// The lock is on the class because scrollToken and distinctUrlList are static and shared
		// across instances.
		synchronized (GenericURLServiceImpl.class) {
		// check for scroll token used for pagination
		if (getCachedResult == null || !getCachedResult || token == null || !token.equals(scrollToken)) {
			
		   distinctUrlList =  templateDao.getURLsList(genericUrlRequest);
			scrollToken = UUID.randomUUID();
		}
		
		
		// pageNumber counts from zero: 25 items, page size 10, page 2 gives indices 20 to 25, so 5
		// items; a list no longer than pageSize is returned whole for any page number, and a start
		// past the end makes subList throw.
		if (distinctUrlList.size() > pageSize) {
			// to expose distinct url per page
			subList = distinctUrlList.subList(pageNumber * pageSize,
					Math.min(pageNumber * pageSize + pageSize, distinctUrlList.size()));
		}
		else {
			subList=distinctUrlList;
		}
		// The page is serialized while still inside the lock, so another caller cannot replace the
		// list underneath it.
		response = JSONConverter.INSTANCE.toJson(JSONConverter.INSTANCE.toJsonString(subList));
		scrollTokenNode = JSONConverter.INSTANCE.getNode("scroll_token", scrollToken);
		}
		
		// Reply shape: first the page of URLs, then the scroll token node that the client sends
		// back to fetch further pages.
		urlServiceResponse.add(response);
		urlServiceResponse.add(scrollTokenNode);		
		return urlServiceResponse;
	}

	/**
	 * maxTime is only returned when timeInterval is null; otherwise the result is minTime plus the
	 * interval, falling back to one minute (60000 ms) if the interval cannot be parsed.
	 */
	private Long getMaxTime(Long minTime, Long maxTime, String timeInterval) {

		if (timeInterval == null) {
			return maxTime;
		}

		long diff = 1000l * 60;
		try {
			diff = getMillisFromTimeInterval(timeInterval);
		} catch (PMTGenericException ex) {
			LOG.error("error while getting millis from time_interval  ", ex);
		}
		return minTime + diff;
	}


	/**
	 * The last character is the unit and the rest is the count, e.g. "2h" gives 2 * 3600 * 1000 =
	 * 7200000; an unknown unit leaves the count treated as seconds, and an empty string throws
	 * StringIndexOutOfBoundsException.
	 */
	protected long getMillisFromTimeInterval(String timeInterval) throws PMTGenericException {
		int length = timeInterval.length();
		String unit = timeInterval.substring(length - 1).toLowerCase();

		long response = 1;

		try {
			// A non-numeric count is reported as PMTGenericException, which getMaxTime catches.
			response = Integer.parseInt(timeInterval.substring(0, length - 1));
		} catch (NumberFormatException e) {
			throw new PMTGenericException(Messages.getString("AbstractDao.15"));
		}
		if (unit.startsWith("d")) {
			response = response * 86400;
		} else if (unit.startsWith("h")) {
			response = response * 3600;
		} else if (unit.startsWith("m")) {
			response = response * 60;
		} else if (unit.startsWith("s")) {
			response = response * 1;
		}
		return response * 1000;
	}
		
	@Override
	@GET
	@Path("/execution")
	@ApiOperation(value = "get Execution details for particular call")
	@Produces(MediaType.APPLICATION_JSON)
	public List<JsonNode> getExecutionDetail(@QueryParam("execution_id") String id, @QueryParam("index") String index,
			@QueryParam("instance_id") String instanceId, @QueryParam("code_profiler") Boolean codeProfiler)
			throws PMTGenericException {

		// Both ids are required and the index name must pass CommonUtil.isValidRequestIndexName
		// before any DAO call.
		if (index == null || id == null || !CommonUtil.isValidRequestIndexName(index))
			throw new PMTGenericException(Messages.getString("GenericURLServiceImpl.1"));
		
		String callDetail;		
			
		if(codeProfiler != null && codeProfiler ){
			
			callDetail = templateDao.getRequestDataForExecution(index, id, null, null);
			
		}else{
			// Without the profiler flag the DAO is given a _source_excludes parameter of
			// code_flow,variables, so those fields are not requested.
			callDetail = templateDao.getRequestDataForExecution(index, id, Arrays.asList("_source_excludes"),
						Arrays.asList("code_flow,variables"));
		}
			
		
		// Only the _source part is mapped to RequestData; if that gives null, the reply holds just
		// the raw detail.
		JsonNode jsonNode = JSONConverter.INSTANCE.getJsonNode(callDetail, Arrays.asList("_source"));
		RequestData requestData = JSONConverter.INSTANCE.getOneNode(jsonNode, RequestData.class);
		List<JsonNode> response = new ArrayList<>();
		if (requestData != null) {
			response.add(templateDao.getNonRequestDataForExecution(requestData.getInstanceId(),
					requestData.getRequestStartTime(), requestData.getRequestEndTime(),codeProfiler));
		}
		// The raw execution detail is always the last element, after the non-request data when
		// there is any.
		response.add(JSONConverter.INSTANCE.toJson(callDetail));
		return response;
	}

	@Override
	@Path("/threads-data")
	@GET
	@ApiOperation(value = "get threads data for request")
	@Produces(MediaType.APPLICATION_JSON)
	public JsonNode getThreadDataForRequest(@QueryParam("index_name") String index,
			@QueryParam("request_id") String requestId) throws PMTGenericException {

		long startTime = System.currentTimeMillis();
		// Besides the shared index check, the index must start with "request-" so the thread index
		// can be derived from it.
		if (requestId == null || index == null || !CommonUtil.isValidRequestIndexName(index)
				|| !index.startsWith("request-")) {
			throw new PMTGenericException(Messages.getString("CFNodeServiceImpl.14"));
		}

		// The prefix is swapped, e.g. "request-abc" becomes "thread-abc".
		String threadIndex = "thread-" + index.substring("request-".length());
		JsonNode response = templateDao.getThreadDataForRequest(requestId, threadIndex);
		
		LOG.debug("TIME TAKEN : /instance/threads-data ");
		
		// Elapsed time in milliseconds for the call, logged at debug level only.
		LOG.debug(System.currentTimeMillis() - startTime);
		return response;
	}

	

}
