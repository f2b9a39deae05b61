/*
 * Answers database dashboard queries against Elasticsearch and keeps a cache of known data
 * sources. One shared instance holds a concurrent map from data source name to its listing, which
 * refreshDataSourcesList fills from the databases index. Each query method fills a named query
 * template from two position-paired lists of placeholder names and values. It runs the query
 * against the request indices that span the time range. It returns either the raw aggregation tree
 * or, for one query's detail page, beans built from several branches of the same response.
 */
package com.adobe.pms.dao;

import static com.adobe.pms.es.client.JSONConverter.INSTANCE;
import static com.adobe.pms.es.client.QueryBuilder._getQuery;
import static java.util.Arrays.asList;

import com.adobe.pms.bean.Bucket;
import com.adobe.pms.bean.DatabaseExecution;
import com.adobe.pms.bean.QueryDetailPageResponse;
import com.adobe.pms.bean.SqlExecution;
import com.adobe.pms.bean.StaticListItem;
import com.adobe.pms.service.exception.PMTGenericException;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DatabaseDao extends AbstractDao {

    private static DatabaseDao instance = null;
    /**
     * Keyed by data source name, so a later listing with the same name replaces the earlier one;
     * the concurrent map lets readers use it while a refresh writes.
     */
    Map<String, StaticListItem> allDataSources = new ConcurrentHashMap<String, StaticListItem>();

    public Map<String, StaticListItem> getAllDataSources() {
        return allDataSources;
    }

    public void setAllDataSources(Map<String, StaticListItem> allDataSources) {
        this.allDataSources = allDataSources;
    }

    private DatabaseDao() {

    }

    /**
     * Creates the instance on the first call; because the constructor is private, this is the only
     * way to obtain one.
     */
    public static DatabaseDao getInstance() {
        if (instance == null) {
            instance = new DatabaseDao();
        }
        return instance;
    }

    public void refreshDataSourcesList() {
        // One search returns at most 10000 documents from the databases index, so any beyond that
        // are not cached.
        String response = _getRequest("databases", "_search?size=10000");

        List<StaticListItem> dataSources = INSTANCE.getAllNodes(
                INSTANCE.getJsonNode(response, asList("hits", "hits")), "_source", StaticListItem.class);

        // When nothing is parsed the map is left as it was; entries are only added or replaced,
        // never removed, so a source missing from the index stays cached.
        if (dataSources != null) {
            for (StaticListItem datasource : dataSources) {
                allDataSources.put(datasource.getData_source_name(), datasource);
            }
        }
    }

    public JsonNode calculateDataSourceDetails(String clusterId, String groupId, String instanceId,
            String dataSourceName, String minTime, String maxTime, String timeInterval, String slowestQueriesCount,
            String frequentQueriesCount) {

        // Names and values are matched by position, so a new placeholder must be inserted at the
        // same index in both lists; user_baseline comes from getDBBaseLine for the same four
        // identifiers.
        String query = _getQuery("db-datasource-detail-page", asList("cluster_id", "group_id", "instance_id",
                "data_source_name", "min_time", "max_time", "time_interval", "slowest_queries_count",
                "frequent_queries_count", "user_baseline"), asList(clusterId, groupId, instanceId, dataSourceName,
                        minTime, maxTime, timeInterval, slowestQueriesCount, frequentQueriesCount,
                        getDBBaseLine(clusterId, groupId, instanceId, dataSourceName)));

        // The index expression is derived from the time range, so only request indices covering
        // minTime to maxTime are searched.
        return makeQuery(getRequestIndex("request-*", minTime, maxTime), query, "aggregations");
    }

    public JsonNode calculateDbOverviewStats(String clusterId, String groupId, String instanceId, String minTime,
            String maxTime, String timeInterval, String slowRequestCount, String frequentQueriesCount,
            List<Map<String, String>> datasources) throws PMTGenericException {
        // The interval is also passed converted to seconds, as its own placeholder.
        String seconds = getSecondsFromTimeInterval(timeInterval);
        String query = _getQuery("db-overview-page",
                asList("cluster_id", "group_id", "instance_id", "min_time", "max_time", "time_interval",
                        "slow_request_count", "frequent_queries_count", "datasources_list", "seconds"),
                asList(clusterId, groupId, instanceId, minTime, maxTime, timeInterval, slowRequestCount,
                        frequentQueriesCount, datasources, seconds));
        // The comma list follows Elasticsearch filter_path syntax: entries with a leading minus
        // drop the nested "all" datasource buckets, and "aggregations" keeps everything else.
        return makeQuery(getRequestIndex("request-*", minTime, maxTime), query,
                "-aggregations.timeseries.buckets." + "queries.datasources.buckets.all,"
                        + "-aggregations.*.db.datasources.buckets.all,aggregations");
    }

    public List<Map<String, String>> getDatasourcesList(String clusterId, String groupId, String instanceId,
            String minTime, String maxTime) {

        return getList(clusterId, groupId, instanceId, "databases", null);
    }

    public QueryDetailPageResponse getQueryDetail(String clusterId, String groupId, String instanceId, String queryName,
            String slowestQueryTime, String minTime, String maxTime, String applicationName) {

        String query = _getQuery("query-detail-page",
                asList("cluster_id", "group_id", "instance_id", "query_name", "slowest_query_time", "min_time",
                        "max_time", "application_name"),
                asList(clusterId, groupId, instanceId, queryName, slowestQueryTime, minTime, maxTime, applicationName));

        // Kept as a string because three separate branches of the same response are read from it
        // below.
        String responseJson = _makeQuery(getRequestIndex("request-*", minTime, maxTime), query, "aggregations");

        List<Bucket> urlDistribution = INSTANCE.toBucketsList(responseJson,
                asList("aggregations", "url_distribution", "buckets"));

        JsonNode json = INSTANCE.getJsonNode(responseJson,
                asList("aggregations", "queries", "execution", "document", "hits", "hits"));

        List<DatabaseExecution> slowestQueries = INSTANCE.getAllNodes(json, "_source", DatabaseExecution.class);

        // Drill down starts here
        json = INSTANCE.getJsonNode(responseJson,
                asList("aggregations", "queries", "sql_distribution", "buckets"));
        // Each list walks the same sql_distribution buckets, so position i in all six lists is one
        // SQL statement; the loop assumes every bucket carries each sub-field so the lists keep
        // equal length.
        List<String> sql = INSTANCE.getAllNodes(json, "key", String.class);
        List<Long> hitCounts = INSTANCE.getAllNodes(json, "doc_count", Long.class);
        List<JsonNode> invocations = INSTANCE.getAllNodes(json, "invocations", JsonNode.class);
        List<JsonNode> averageSqlTime = INSTANCE.getAllNodes(json, "average_execution_time", JsonNode.class);
        List<JsonNode> slowestSqlTime = INSTANCE.getAllNodes(json, "slowest", JsonNode.class);
        List<JsonNode> fastestSqlTime = INSTANCE.getAllNodes(json, "fastest", JsonNode.class);
        List<SqlExecution> sqlInvocations = new ArrayList<>();
        // No buckets gives a null list, and the response then carries an empty execution list.
        if (sql != null) {
            for (int i = 0; i < sql.size(); i++) {
                // Each bucket's invocations node holds its own hits, whose _source documents
                // become the executions for that statement.
                List<JsonNode> databaseExecutionsForSql = INSTANCE.getAllNodes(
                        INSTANCE.getJsonNodeFromJsonNode(invocations.get(i), asList("hits", "hits")), "_source",
                        JsonNode.class);
                SqlExecution execution = new SqlExecution(sql.get(i), hitCounts.get(i), slowestSqlTime.get(i),
                        fastestSqlTime.get(i), averageSqlTime.get(i), databaseExecutionsForSql);
                sqlInvocations.add(execution);
            }
        }

        return new QueryDetailPageResponse(urlDistribution, slowestQueries, sqlInvocations);
    }
}
