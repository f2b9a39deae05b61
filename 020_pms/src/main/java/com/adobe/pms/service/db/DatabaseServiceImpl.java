/*
 * Exposes read-only GET endpoints under /db that check query parameters, pass the work to the
 * database DAO and return the results as JSON. Each endpoint first checks that its required time
 * and count parameters are present. It then requires at least one of the cluster, group or
 * instance ids. The overview and datasource endpoints also require database monitoring to be
 * enabled for that scope. A failed check throws PMTGenericException with a message taken from the
 * resource bundle. All three methods share the one DAO instance held by the resource.
 */
package com.adobe.pms.service.db;

import com.adobe.pms.bean.StaticListItem;
import com.adobe.pms.dao.DaoFactory;
import com.adobe.pms.dao.DatabaseDao;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Path("/db")
@Api(value = "db", description = "service for database monitoring")
public class DatabaseServiceImpl implements DatabaseService {
	
	/**
	 * The DAO is looked up from the factory under the key "database" when the resource object is
	 * created. It is cast without a check, so construction fails with ClassCastException unless
	 * the factory returns a DatabaseDao for that key.
	 */
	DatabaseDao dbDao = (DatabaseDao) DaoFactory.getDao("database");
	
	@Override
	@Path("/overview")
	@GET
	@ApiOperation(value = "overview", notes = "get overview of all datasources connected")
	@Produces(MediaType.APPLICATION_JSON)
	public List<JsonNode> getAllDataSourcesOverview( @QueryParam("cluster_id") String clusterID,
									@QueryParam("group_id") String groupID,
									@QueryParam("instance_id") String esInstanceID,
									@QueryParam("min_time") String stime,
									@QueryParam("max_time") String etime,
									@QueryParam("time_interval") String timeinterval,
									@QueryParam("slow_request_count") String slowrequests,
									@QueryParam("frequent_queries_count") String slowestqueries,
									@QueryParam("data_sources_list") List<String> datasources_list) throws PMTGenericException {
		// The null checks run before the monitoring check, so CommonUtil is consulted only once
		// every required value is present. Only null is rejected here, so empty strings go on to
		// the DAO.
		if(stime == null || etime == null || timeinterval == null || slowrequests == null || slowestqueries == null) {
			throw new PMTGenericException(Messages.getString("DatabaseServiceImpl.error_msg_1"));
		} else if(clusterID == null && esInstanceID == null && groupID == null) {
			throw new PMTGenericException(Messages.getString("DatabaseServiceImpl.error_msg_2"));
		} else if(!CommonUtil.validateDatabaseMonitoringEnabled(esInstanceID, clusterID, groupID)) {
			throw new PMTGenericException(Messages.getString("DatabaseServiceImpl.error_msg_6"));
		}
		List<Map<String, String>> datasourcesList_UI = new ArrayList<Map<String,String>>();
		
		// The list is fetched before the selection logic because it serves both as the fallback
		// selection and as the first element of the response.
		List<Map<String, String>> datasourcesList_ES = dbDao.getDatasourcesList(clusterID, groupID, esInstanceID, stime, etime);
		
		// With no datasources requested, fall back to the first five known ones
		if(datasources_list == null || datasources_list.size() == 0 ) {
			datasourcesList_UI = datasourcesList_ES;
		}
		// Each requested name becomes its own one-entry map under "name". An empty request adds
		// nothing here, so the selection stays the DAO's list.
		for(String dsName: datasources_list)  {
			Map<String, String> d = new HashMap<String, String>();
			d.put("name", dsName);
			datasourcesList_UI.add(d);
		}
		if(datasources_list == null || datasources_list.size() == 0) {
			// Caps the fallback at five entries. With 8 known datasources, entries 0 to 4 are
			// used; with 3, all three are used. subList returns a view of the DAO's list, not a
			// copy.
			datasourcesList_UI = datasourcesList_UI.subList(0, Math.min(5, datasourcesList_UI.size()));
		}

		// Stats are computed only for the selected datasource names.
		JsonNode dbOverviewStats = dbDao.calculateDbOverviewStats(clusterID, groupID, esInstanceID, stime, etime, timeinterval, slowrequests, slowestqueries, datasourcesList_UI);
		List<JsonNode> response = new ArrayList<JsonNode>();
		// The response is positional: index 0 holds every datasource the DAO returned, not the
		// capped selection, and index 1 holds the stats. Serializing to a string and parsing it
		// back turns the Java list into a JsonNode tree.
		response.add(JSONConverter.INSTANCE.toJson(JSONConverter.INSTANCE.toJsonString(datasourcesList_ES)));
		response.add(dbOverviewStats); 
		return response;
	}
	
	@Override
	@Path("/query")
	@GET
	@ApiOperation(value = "query", notes = "get detail of one particular query")
	@Produces(MediaType.APPLICATION_JSON)
	public JsonNode getQueryDetail(@QueryParam("cluster_id") String clusterID,
									@QueryParam("group_id") String groupID,
									@QueryParam("instance_id") String esInstanceID,
									@QueryParam("query_name") String query,
									@QueryParam("slowest_query_time") String slowestQueryTime,
									@QueryParam("min_time") String stime,
									@QueryParam("max_time") String etime,
									@QueryParam("application_name") String applicationName) throws PMTGenericException {
		if(query == null || slowestQueryTime == null || stime == null || etime == null) {
			throw new PMTGenericException(Messages.getString("DatabaseServiceImpl.error_msg_5"));
		} else if(clusterID == null && esInstanceID == null && groupID == null) {
			throw new PMTGenericException(Messages.getString("DatabaseServiceImpl.error_msg_4"));
		}
		// Unlike the other two endpoints, this one does not check that monitoring is enabled. The
		// DAO result is round-tripped through a JSON string so a JsonNode is returned whatever the
		// Java type of that result.
		return JSONConverter.INSTANCE.toJson(JSONConverter.INSTANCE.toJsonString(dbDao.getQueryDetail(clusterID, groupID, esInstanceID, query, slowestQueryTime, stime, etime, applicationName)));
		
	}

	@Override
	@Path("/datasource")
	@GET
	@ApiOperation(value = "datasource", notes = "get detail of one particular datasource")
	@Produces(MediaType.APPLICATION_JSON)
	public JsonNode getDataSourceDetail(@QueryParam("cluster_id") String clusterID,
										@QueryParam("group_id") String groupID,
										@QueryParam("instance_id") String esInstanceID,
										@QueryParam("data_source_name") String datasource,
										@QueryParam("min_time") String stime,
										@QueryParam("max_time") String etime,
										@QueryParam("time_interval") String timeinterval,
										@QueryParam("slowest_queries_count") String slowestqueries,
										@QueryParam("frequent_queries_count") String slowestqueriescount) throws PMTGenericException {
		if(stime == null || etime == null || timeinterval == null || slowestqueries == null || slowestqueriescount == null) {
			throw new PMTGenericException(Messages.getString("DatabaseServiceImpl.error_msg_3"));
		} else if(clusterID == null && esInstanceID == null && groupID == null) {
			throw new PMTGenericException(Messages.getString("DatabaseServiceImpl.error_msg_4"));
		} else if(!CommonUtil.validateDatabaseMonitoringEnabled(esInstanceID, clusterID, groupID)) {
			throw new PMTGenericException(Messages.getString("DatabaseServiceImpl.error_msg_6"));
		}
		// Stats are computed first, and static connection details are merged into them afterwards.
		JsonNode dataSourceDetail = dbDao.calculateDataSourceDetails(clusterID, groupID, esInstanceID, datasource, stime, etime, timeinterval, slowestqueries, slowestqueriescount);
		// Looks up static metadata by datasource name. An unknown name leaves the detail without
		// the vendor, host, port and db_server_name fields. The casts below require the DAO to
		// have returned a JSON object node.
		StaticListItem dataSource = dbDao.getAllDataSources().get(datasource);
		if(dataSource != null) {
			((ObjectNode)dataSourceDetail).put("vendor", dataSource.getVendor());
			((ObjectNode)dataSourceDetail).put("host", dataSource.getHost());
			((ObjectNode)dataSourceDetail).put("port", dataSource.getPort());
			((ObjectNode)dataSourceDetail).put("db_server_name", dataSource.getDb_server_name());
		}
		return dataSourceDetail;
	}

}
