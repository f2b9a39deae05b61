/*
 * Serves two GET endpoints under /cloud that validate query parameters, call the cloud-services
 * DAO and return a list of results. The overview call first fetches per-service load buckets and
 * then passes names extracted from them into a second query for overview stats. The detail call
 * checks that the right kind of monitoring is enabled and resolves the service name to a
 * CloudServiceName. It then collects the filter options and turns the requested filter values into
 * name maps for the DAO. Its reply is the detail node followed by a filter_list node built by
 * getFilterList.
 */
package com.adobe.pms.service.cloud;

import com.adobe.pms.bean.Bucket;
import com.adobe.pms.dao.CloudServiceDao;
import com.adobe.pms.dao.DaoFactory;
import com.adobe.pms.es.client.JSONConverter;
import com.adobe.pms.service.exception.PMTGenericException;
import com.adobe.pms.utils.CommonUtil;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@Path("/cloud")
@Api(value = "cloud", description = "service for cloud services")
public class CloudServiceImpl implements CloudService {

	/**
	 * Fetched by key from DaoFactory whenever an instance of this class is created.
	 */
	CloudServiceDao cloudDao = (CloudServiceDao) DaoFactory.getDao("cloud-services");

	@Override
	@Path("/overview")
	@GET
	@ApiOperation(value = "overview", notes = "get overview of all cloud services")
	@Produces(MediaType.APPLICATION_JSON)
	public List getAllCloudServicesOverview(@QueryParam("cluster_id") String clusterId,
			@QueryParam("group_id") String groupId, @QueryParam("instance_id") String instanceId,
			@QueryParam("min_time") String minTime,
			@QueryParam("max_time") String maxTime, @QueryParam("time_interval") String timeInterval)
			throws PMTGenericException {

		if (minTime == null || maxTime == null || timeInterval == null) {
			throw new PMTGenericException(Messages.getString("ParameterRequiredError.0"));
		} else if (clusterId == null
				&& instanceId == null && groupId == null) {
			throw new PMTGenericException(com.adobe.pms.Messages.getString("ParameterRequiredError.1"));
		}

		// The load buckets must be fetched before the overview, because the maps extracted from
		// them are an input to the overview query.
		List<Bucket> cloudServicesLoad = cloudDao.getCloudServicesList(clusterId, groupId, instanceId, minTime,
				maxTime);
		List<Map<String, String>> cloudServicesList = CommonUtil.extractListFromBuckets(cloudServicesLoad);

		JsonNode cloudServiceOverviewStats = cloudDao.getCloudServicesOverview(clusterId, groupId, instanceId, minTime,
				maxTime, timeInterval, cloudServicesList);

		// Always two elements in this order: the load buckets, then the overview stats. Their
		// types differ, so the return type is a raw List.
		return Arrays.asList(cloudServicesLoad, cloudServiceOverviewStats);
	}

	@Override
	@Path("/detail")
	@GET
	@ApiOperation(value = "detail", notes = "get overview of specific cloud services")
	@Produces(MediaType.APPLICATION_JSON)
	public List<JsonNode> getCloudServiceDetail(@QueryParam("cluster_id") String clusterId,
			@QueryParam("group_id") String groupId,  @QueryParam("instance_id") String instanceId, @QueryParam("service") String cloudServiceName,
			@QueryParam("filter_attr") String filterAttr, @QueryParam("filter_val") List<String> filterVal,
			@QueryParam("min_time") String minTime, @QueryParam("max_time") String maxTime,
			@QueryParam("time_interval") String timeInterval) throws PMTGenericException {

		if (minTime == null || maxTime == null || timeInterval == null || cloudServiceName == null) {
			throw new PMTGenericException(Messages.getString("CloudServiceImpl.1"));
		} else if (clusterId == null
				&& instanceId == null && groupId == null) {
			throw new PMTGenericException(com.adobe.pms.Messages.getString("ParameterRequiredError.1"));
		}

		// The uppercased name is what the comparisons and enum lookup below see, so mongo_db and
		// MONGO_DB take the same branch.
		cloudServiceName = cloudServiceName.toUpperCase();
		// MONGO_DB is gated by the database-monitoring check and every other name by the
		// cloud-monitoring check. This runs before the name is validated, so an unknown name with
		// cloud monitoring off gets the monitoring error.
		if (cloudServiceName.equals("MONGO_DB")) {
			if (!CommonUtil.validateDatabaseMonitoringEnabled(instanceId, clusterId, groupId)) {
				throw new PMTGenericException(
						com.adobe.pms.service.db.Messages.getString("DatabaseServiceImpl.error_msg_6"));
			}
		} else {
			if (!CommonUtil.validateCloudMonitoringEnabled(instanceId, clusterId, groupId)) {
				throw new PMTGenericException(Messages.getString("CloudServiceImpl.2"));
			}
		}

		// check if cloudName which is a string starting with capital letters exist in
		// the actual Enum Class "CloudServiceName"
		if (CloudServiceName.fromName(cloudServiceName) == null) {
			// A null from fromName means the name matched no CloudServiceName.
			throw new PMTGenericException(Messages.getString("CloudServiceImpl.0"));
		}

		CloudServiceName serviceName = CloudServiceName.fromName(cloudServiceName);

		List<Map<String, String>> namedMap = new ArrayList<>();
		// Stays null for every service except SERVICE_BUS, where queues and topics are fetched as
		// two separate lists.
		String bucketAttr = null;
		List<String> topicbuckets = new ArrayList<>();

		// for service bus, queue and topic
		if (serviceName == CloudServiceName.SERVICE_BUS) {
			// Only SERVICE_BUS fills topicbuckets; for other services it stays empty.
			topicbuckets = cloudDao
					.getFilterList(clusterId, groupId, instanceId, minTime, maxTime, cloudServiceName, "topic").stream()
					.map(v -> v.getKey()).collect(Collectors.toList());
			bucketAttr = "queue";
		}

		// The keys of the returned buckets become the filter options sent back to the caller.
		List<String> buckets = cloudDao
				.getFilterList(clusterId, groupId, instanceId, minTime, maxTime, cloudServiceName, bucketAttr).stream()
				.map(v -> v.getKey()).collect(Collectors.toList());

		// select entire bucket if no filter values is sent
		if (filterVal == null || filterVal.size() == 0) {

			// The forEach below then adds nothing, so the DAO receives an empty namedMap.
			filterVal = new ArrayList<>();
		}

		// construct object for filter values
		filterVal.forEach(v -> namedMap.add(new HashMap<String, String>() {
			{
				// Each value becomes a one-entry map; for example filter_val=a&filter_val=b gives
				// [{name=a}, {name=b}].
				put("name", v);
			}
		}));

		// filterAttr is passed as given and is not checked here, so it may be null.
		JsonNode detail = cloudDao.calculateCloudServiceDetail(clusterId, groupId,  instanceId, cloudServiceName, filterAttr, namedMap, minTime,
				maxTime, timeInterval);

		List<JsonNode> response = new ArrayList<JsonNode>();

		response.add(detail);

		// add filter list
		getFilterList(buckets, topicbuckets, serviceName);

		// The second element of the reply is the filter list, so callers read the detail at index
		// 0 and the options at index 1.
		response.add(getFilterList(buckets, topicbuckets, serviceName));

		return response;
	}

	/**
	 * Builds {"filter_list": {attr: [keys]}}, where the service name picks attr; for SERVICE_BUS
	 * both "topic" and "queue" arrays are present.
	 */
	private JsonNode getFilterList(List<String> buckets, List<String> topicBuckets,
			CloudServiceName cloudServiceName) {

		ObjectNode jsonNode = JSONConverter.INSTANCE.getMapper().createObjectNode();

		jsonNode.put("filter_list", JSONConverter.INSTANCE.getMapper().createObjectNode());

		// If the switch has no case for the name, this initial value stays as the key.
		String filterAttr = "";

		switch (cloudServiceName) {
		case S3:
			filterAttr = "bucket";
			break;
		case AZURE_BLOB:
			filterAttr = "container";
			break;
		case SQS:
			filterAttr = "queue";
			break;
		case SNS:
			filterAttr = "topic";
			break;
		// Topics go under their own key, and the queue keys from buckets go under "queue" after
		// the switch.
		case SERVICE_BUS:
			((ObjectNode) jsonNode.get("filter_list")).put("topic",
					JSONConverter.INSTANCE.getArrayNodeFromArray(topicBuckets));
			filterAttr = "queue";
			break;
		case MONGO_DB:
			filterAttr = "db";
			break;
		case DYNAMODB:
			filterAttr = "operationType";
			break;
		case STORAGE:
			filterAttr = "bucket";
			break;
		case FIRESTORE:
			// This key is spelled with a capital O, unlike the DYNAMODB key above, and the JSON
			// keeps that spelling.
			filterAttr = "OperationType";
			break;
		case PUBSUB:
			filterAttr = "topic";
			break;
		}
		((ObjectNode) jsonNode.get("filter_list")).put(filterAttr,
				JSONConverter.INSTANCE.getArrayNodeFromArray(buckets));
		return jsonNode;
	}
}
