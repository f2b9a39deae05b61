/*
 * Manages Elasticsearch housekeeping: snapshot repositories, snapshots and restores, archive and
 * index-delete settings, force merges, and paged index listings. Index kinds are told apart by
 * name prefix through four predicates. getIndicesToProcess uses them to pick the oldest indices
 * beyond a retention count. getSnapshots uses the request prefix to derive archive dates. Settings
 * writes update GlobalConfig first, then persist a "default" document and, on success, cancel and
 * reschedule the server's periodic task. After a restore succeeds, a single-thread scheduler polls
 * progress through ElasticDataRestorePollingTask until stopPolling cancels it.
 */
package com.adobe.pms.dao;

import static com.adobe.pms.es.client.JSONConverter.INSTANCE;
import static java.util.Arrays.asList;

import com.adobe.pms.PerformanceManagementServer;
import com.adobe.pms.bean.ElasticDataSnapshot;
import com.adobe.pms.bean.ElasticSearchIndex;
import com.adobe.pms.es.client.ElasticSearchClient;
import com.adobe.pms.es.client.QueryBuilder;
import com.adobe.pms.scheduler.ElasticDataRestorePollingTask;
import com.adobe.pms.service.exception.PMTGenericException;
import com.adobe.pms.settings.ArchiveSettings;
import com.adobe.pms.settings.GlobalConfig;
import com.adobe.pms.settings.IndexDeleteSettings;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;

import jakarta.ws.rs.core.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.apache.http.util.EntityUtils;

public class ElasticSettingsDao extends AbstractDao {

    private static ElasticSettingsDao instance;
    /**
     * Both scheduler fields are set only by scheduleElasticDataRestoreTask and read only by
     * stopPolling.
     */
    private ScheduledFuture<?> elasticDataRestoreFuture;
    private ScheduledExecutorService elasticDataRestoreScheduler;

    /**
     * Names starting "non-request" do not start with "request-", so this predicate and the next
     * never select the same index.
     */
    Predicate<String> requestDataIndexFilter = new Predicate<String>() {

        @Override
        public boolean test(String indexName) {
            String prefix = "request-";
            return indexName.startsWith(prefix);
        }
    };
    Predicate<String> nonrequestDataIndexFilter = new Predicate<String>() {

        @Override
        public boolean test(String indexName) {
            String prefix = "non-request";
            return indexName.startsWith(prefix);
        }
    };

    Predicate<String> connectorDataIndexFilter = new Predicate<String>() {

        @Override
        public boolean test(String indexName) {
            String prefix = "connector";
            return indexName.startsWith(prefix);
        }
    };

    Predicate<String> threadDataIndexFilter = new Predicate<String>() {

        @Override
        public boolean test(String indexName) {
            String prefix = "thread";
            return indexName.startsWith(prefix);
        }
    };

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static ElasticSettingsDao getInstance() {
        if (instance == null) {
            instance = new ElasticSettingsDao();
        }

        return instance;
    }

    /**
     * Drops replicas to zero before merging the index down to one segment; the merge is sent
     * asynchronously, so this returns before it finishes.
     */
    public void forceMergeIndex(String previousIndex) {
        String replicaSetting = "{ \"number_of_replicas\": 0 }";
        call(previousIndex, "_settings", replicaSetting, "PUT");

        callAsynch(asList(previousIndex, "_forcemerge?max_num_segments=1"), "", null);
    }

    public Response createRepository(String pathToRepository, String repoName) {

        // Only paths containing a backslash are checked; each run of backslashes must have even
        // length, so a doubled separator passes and a single one is rejected.
        if (pathToRepository.contains("\\") && containsOddBackSlashes(pathToRepository)) {
            throw new IllegalArgumentException(Messages.getString("ElasticSettingsDao.illegal_path_format"));
        }

        String body = QueryBuilder.getCreateRepositoryQuery(pathToRepository);
        return call("_snapshot", repoName, body, "PUT");
    }

    // true if any run of consecutive backslashes has odd length
    private boolean containsOddBackSlashes(final String value) {
        // A null value counts as invalid.
        if (null == value) {
            return true;
        }

        final int len = value.length();
        int count = 0;
        // Scans left to right, measuring each run of consecutive backslashes; for a path with runs
        // of 2 and then 1, the first run passes and the second returns true.
        while (count < len) {
            int backslashRun = 0;

            if (value.charAt(count) == '\\') {
                while (count < len && value.charAt(count) == '\\') {
                    ++backslashRun;
                    ++count;
                }
            } else {
                ++count;
            }

            // A non-backslash character leaves the run at 0, which passes this check.
            if (backslashRun % 2 != 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Builds one index expression per data kind for the time range and snapshots all four together
     * as one comma-separated list.
     */
    public void takeSnapShot(String repoName, String snapshotName, String minTime, String maxTime) {
        List<String> listOfIndices = new ArrayList<String>();
        listOfIndices.add(getRequestIndex("request-*", minTime, maxTime));
        listOfIndices.add(getRequestIndex("non-request-", minTime, maxTime));
        listOfIndices.add(getRequestIndex("thread-", minTime, maxTime));
        listOfIndices.add(getRequestIndex("connector-", minTime, maxTime));

        String indices = String.join(",", listOfIndices);
        takeSnapShot(repoName, snapshotName, indices);
    }

    public void takeSnapShot(String repoName, String snapshotName, String indices) {

        String body = QueryBuilder.getTakeSnapshotQuery(indices);
        // The snapshot is started asynchronously, so this returns before it completes.
        callAsynch(asList("_snapshot", repoName, snapshotName), body, indices);
    }

    public Map<String, Object> getAllSnapshots() throws IOException {
        return INSTANCE.getOneNode(snapshotapi(), HashMap.class);
    }

    public List<ElasticDataSnapshot> getSnapshots(String repo) throws IOException {
        // Reads the "snapshots" array from GET _snapshot/<repo>/_all.
        JsonNode response = INSTANCE.getJsonNode(
                EntityUtils.toString(ElasticSearchClient.INSTANCE
                        .performSynchRequest(asList("_snapshot", repo, "_all"), null, null, "GET").getEntity()),
                asList("snapshots"));
        List<ElasticDataSnapshot> snapshots = INSTANCE.getAllNodes(response, null, ElasticDataSnapshot.class);

        // Each snapshot's indices list is expected to be non-null; an empty list makes the stream
        // empty as well.
        for (ElasticDataSnapshot snapshot : snapshots) {
            List<String> snapshotIndices = snapshot.getIndices();
            List<String> requestDataIndices = snapshotIndices.stream().filter(requestDataIndexFilter).sorted()
                    .collect(Collectors.toList());

            if (requestDataIndices != null && !(requestDataIndices.isEmpty())) {
                // After a lexical sort, the first and last request index names give the archive
                // start and end, each with its first 13 characters removed.
                snapshot.setArchiveStartDate(requestDataIndices.get(0).substring(13));
                snapshot.setArchiveEndDate(requestDataIndices.get(requestDataIndices.size() - 1).substring(13));
            }
        }

        // Newest end time first; comparing the sign of the long difference avoids casting it to
        // int, which could overflow.
        Collections.sort(snapshots, new Comparator<ElasticDataSnapshot>() {

            @Override
            public int compare(ElasticDataSnapshot s1, ElasticDataSnapshot s2) {
                long diff = s1.getEndTimeInMillis() - s2.getEndTimeInMillis();
                if (diff > 0) {
                    return -1;
                } else if (diff < 0) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });

        return snapshots;
    }

    /**
     * Refuses when Elasticsearch reports an active recovery; otherwise it closes the target
     * indices, restores into them, and reopens them whatever the outcome.
     */
    public Response restoreSnapshot(String repoName, String snapshotName, String indicesString) {
        if (!isRestoreAlreadyRunning()) {
            String body = QueryBuilder.getRestoreQuery(indicesString);
            // A 500 fallback is preset in case the restore call does not replace it.
            Response response = Response.status(Response.Status.INTERNAL_SERVER_ERROR).build();
            try {
                // Elasticsearch restores into existing indices only when they are closed;
                // ignore_unavailable lets names that do not yet exist through.
                call(asList(indicesString, "_close?ignore_unavailable=true"), "", "POST");
                response = call(asList("_snapshot", repoName, snapshotName, "_restore"), body, "POST");
                if ((response.getStatus()) == 200) {
                    response = Response.status(Response.Status.OK).entity(INSTANCE.getNode("message",
                            Messages.getString("ElasticSettingsDao.restore_successful"))).build();
                    // Polling starts only after a 200 from the restore call.
                    scheduleElasticDataRestoreTask(repoName, snapshotName);
                } else {
                    response = Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(INSTANCE.getNode("error",
                            Messages.getString("ElasticSettingsDao.restore_failed"))).build();
                }
            } finally {
                // Runs even when the restore call throws, so indices are not left closed.
                call(asList(indicesString, "_open?ignore_unavailable=true"), "", "POST");
            }
            return response;
        } else {
            return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(INSTANCE.getNode("error",
                    Messages.getString("ElasticSettingsDao.another_restore_running"))).build();
        }

    }

    private boolean isRestoreAlreadyRunning() {
        // Any non-empty text from the recovery listing counts as a restore in progress.
        String response = pollESForRecoveryStatus();

        if (response.length() == 0) {
            return false;
        } else {
            return true;
        }
    }

    public void scheduleElasticDataRestoreTask(String repoName, String snapshotName) {
        // Each call builds a new one-thread executor; the daemon thread does not keep the JVM
        // alive.
        elasticDataRestoreScheduler = Executors.newScheduledThreadPool(1, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "Elasticsearch Data Restore Task");
                thread.setDaemon(true);
                return thread;
            }
        });

        // First poll runs 10 seconds after scheduling, then every 60 seconds.
        elasticDataRestoreFuture = elasticDataRestoreScheduler.scheduleAtFixedRate(
                new ElasticDataRestorePollingTask(repoName, snapshotName), 10, 60, TimeUnit.SECONDS);
    }

    /**
     * Requires a prior scheduleElasticDataRestoreTask call, since both fields are otherwise null.
     */
    public void stopPolling() {
        elasticDataRestoreFuture.cancel(true);
        elasticDataRestoreScheduler.shutdownNow();
    }

    public Boolean deleteRepo(String repoName) throws PMTGenericException {
        return deleteRepository(repoName);
    }

    @Override
    public Boolean deleteIndex(String indexName) throws PMTGenericException {
        return super.deleteIndex(indexName);
    }

    // for deleting snapshot
    public Boolean deleteSnapshot(String repoName, String snapshotName) throws PMTGenericException {
        return ElasticSearchClient.INSTANCE.deleteSnapshot(repoName, snapshotName);
    }

    public Response setIndexDeleteSettings(Boolean enabled, int interval, int daysToRetainData)
            throws PMTGenericException {
        // Keeps the existing lastRun so changing the settings does not reset when deletion last
        // ran.
        long lastRun = GlobalConfig.INSTANCE.getIndexDeleteSettings().getLastRun();
        GlobalConfig.INSTANCE
                .setIndexDeleteSettings(new IndexDeleteSettings(enabled, lastRun, daysToRetainData, interval));
        String deletionSettingsJson = QueryBuilder.getIndexDeleteSettingsQuery(enabled, interval, daysToRetainData,
                lastRun);
        // Overwrites the single "default" document in index_delete_settings.
        org.elasticsearch.client.Response response = ElasticSearchClient.INSTANCE.performSynchRequest(
                asList("index_delete_settings", "_doc", "default"), null, deletionSettingsJson,
                "POST");

        // Cancelling and rescheduling the auto-delete task applies the new interval at once; a
        // non-200 status throws, but GlobalConfig has already been updated.
        if (response.getStatusLine().getStatusCode() == 200) {
            PerformanceManagementServer.elasticScheduler.cancel(true);
            PerformanceManagementServer.scheduleAutoDeleteTask();
            String message = Messages.getString("AbstractDao.4");
            return Response.status(response.getStatusLine().getStatusCode())
                    .entity(INSTANCE.getNode(Messages.getString("AbstractDao.5"), message)).build();
        } else {
            throw new PMTGenericException(Messages.getString("ElasticSettingsDao.index_delete_setting_update_failed"));
        }

    }

    /**
     * Persists without rescheduling and without checking the response status.
     */
    public void setIndexDeleteSettings(IndexDeleteSettings indexDeleteSettings) {
        GlobalConfig.INSTANCE.setIndexDeleteSettings(indexDeleteSettings);

        String responseJson = QueryBuilder.getIndexDeleteSettingsQuery(indexDeleteSettings.isEnabled(),
                indexDeleteSettings.getInterval(), indexDeleteSettings.getDaysToRetainData(),
                indexDeleteSettings.getLastRun());

        ElasticSearchClient.INSTANCE.performSynchRequest(asList("index_delete_settings", "_doc", "default"), null,
                responseJson, "POST");
    }

    public Response setArchiveSettings(Boolean enabled, int archiveInterval, int daysToRetainData, String repoName)
            throws PMTGenericException {
        // Keeps the existing lastRun, as for the delete settings.
        long lastRun = GlobalConfig.INSTANCE.getElasticArchiveSettings().getLastRun();
        GlobalConfig.INSTANCE.setElasticArchiveSettings(
                new ArchiveSettings(enabled, lastRun, daysToRetainData, archiveInterval, repoName));
        String archiveSettingsJson = QueryBuilder.getArchiveSettingsQuery(enabled, archiveInterval, daysToRetainData,
                repoName, lastRun);
        // Updates the "default" archive settings document in place through _update.
        Response response = call(asList("archive_settings", "_update", "default"), archiveSettingsJson, "POST");
        if (response.getStatus() == 200) {
            PerformanceManagementServer.elasticScheduler.cancel(true);
            // On success the archive task is rescheduled so the new interval takes effect.
            PerformanceManagementServer.scheduleElasticIndexTask();
        } else {
            throw new PMTGenericException(Messages.getString("ElasticSettingsDao.archive_setting_update_failed"));
        }

        return response;
    }

    /**
     * Persists without rescheduling, and the returned response is not checked.
     */
    public void setArchiveSettings(ArchiveSettings settings) throws PMTGenericException {
        GlobalConfig.INSTANCE.setElasticArchiveSettings(settings);
        String archiveSettingsJson = QueryBuilder.getArchiveSettingsQuery(settings.isEnabled(),
                settings.getInterval(), settings.getDaysToRetainData(), settings.getRepoName(), settings.getLastRun());
        call(asList("archive_settings", "_update", "default"), archiveSettingsJson, "POST");
    }

    // comma-separated list of the older indices of each kind, keeping the most recent daysToRetainData + 1
    public String getIndicesToProcess(int daysToRetainData) throws IOException {
        // The alias API response is keyed by index name, so its key set lists every index.
        Map<String, Object> allIndices = INSTANCE.getOneNode(aliaseapi(), HashMap.class);
        String result = "";
        if (allIndices != null) {
            Set<String> indices = allIndices.keySet();

            // non-request
            List<String> requestDataIndices = indices.stream().filter(nonrequestDataIndexFilter).sorted()
                    .collect(Collectors.toList());
            int totalNumberOfIndices = requestDataIndices.size();
            // Each kind keeps its newest daysToRetainData + 1 indices by lexical order; with 2
            // days and 5 indices, subList(0, 2) selects the two oldest, and with 3 or fewer
            // indices none are selected.
            if (totalNumberOfIndices >= daysToRetainData + 1) {
                result += requestDataIndices.subList(0, totalNumberOfIndices - daysToRetainData - 1).stream()
                        .collect(Collectors.joining(","));

            }
            // request-**
            requestDataIndices = indices.stream().filter(requestDataIndexFilter).sorted().collect(Collectors.toList());
            totalNumberOfIndices = requestDataIndices.size();
            if (totalNumberOfIndices >= daysToRetainData + 1) {
                // Adds a comma only when an earlier kind already contributed names.
                if (!result.equals("")) {
                    result += ",";
                }
                result += requestDataIndices.subList(0, totalNumberOfIndices - daysToRetainData - 1).stream()
                        .collect(Collectors.joining(","));
            }
            // thread

            requestDataIndices = indices.stream().filter(threadDataIndexFilter).sorted().collect(Collectors.toList());
            totalNumberOfIndices = requestDataIndices.size();
            if (totalNumberOfIndices >= daysToRetainData + 1) {
                if (!result.equals("")) {
                    result += ",";
                }
                result += requestDataIndices.subList(0, totalNumberOfIndices - daysToRetainData - 1).stream()
                        .collect(Collectors.joining(","));
            }
            // connector
            requestDataIndices = indices.stream().filter(connectorDataIndexFilter).sorted().collect(Collectors.toList());
            totalNumberOfIndices = requestDataIndices.size();
            if (totalNumberOfIndices >= daysToRetainData + 1) {
                if (!result.equals("")) {
                    result += ",";
                }
                result += requestDataIndices.subList(0, totalNumberOfIndices - daysToRetainData - 1).stream()
                        .collect(Collectors.joining(","));
            }
        }
        return result;
    }

    public JsonNode getAllRepos() throws IOException {
        return snapshotapi();
    }

    public JsonNode getArchiveSettings() {
        // Returns the hits array of the archive_settings index, not just the default document's
        // source.
        return INSTANCE.getJsonNode(_getRequest("archive_settings"), asList("hits", "hits"));
    }

    public JsonNode getIndexDeleteSettings() {
        return INSTANCE.getJsonNode(_getRequest("index_delete_settings"), asList("hits", "hits"));
    }

    // gets the recovery
    public String pollESForRecoveryStatus() {
        // Lists only active recoveries, with columns index and bytes percent; no active recovery
        // gives empty text.
        return _call(asList("_cat", "recovery"), "?h=i,bp&active_only=true", "GET");
    }

    /**
     * pageNumber is zero-based; with 25 indices and page size 10, page 2 skips 20 and returns
     * indices 20 to 24, and page 3 returns an empty list.
     */
    public List<ElasticSearchIndex> getAllIndices(int pageNumber, int pageSize, String sortField) {
        List<ElasticSearchIndex> indicesList = new ArrayList<>();
        List<ElasticSearchIndex> allIndicesList = getRequestIndicesList();
        int skipRecords = pageNumber * pageSize;

        // "date" sorts index names in reverse lexical order; any other value keeps the ascending
        // name order from getRequestIndicesList.
        if ("date".equals(sortField)) {
            allIndicesList = allIndicesList.stream()
                    .sorted((idx1, idx2) -> idx2.getIndex().compareTo(idx1.getIndex())).collect(Collectors.toList());
        }
        // A page starting exactly at the end gives a remaining size of 0 and so an empty sublist.
        if (allIndicesList.size() >= skipRecords) {
            if (allIndicesList.size() > (pageNumber + 1) * pageSize) {
                // Full pages are views of the sorted list, not copies.
                indicesList = allIndicesList.subList(skipRecords, (pageNumber + 1) * pageSize);
            } else {
                int remainingSize = allIndicesList.size() - skipRecords;
                pageSize = remainingSize < pageSize ? remainingSize : pageSize;
                indicesList = allIndicesList.subList(skipRecords, skipRecords + pageSize);
            }
        }
        return indicesList;
    }

    private List<ElasticSearchIndex> getRequestIndicesList() {
        // Requests index name, store size and document count as JSON; the size ordering asked for
        // here is replaced by the name sort below.
        String indicesResponse = _call(asList("_cat", "indices"), "?h=index,ss,dc&s=store.size&format=json", "GET");
        List<ElasticSearchIndex> indexes = new ArrayList<>();
        // Null or unparsable responses leave an empty list, so the page methods see no indices.
        if (indicesResponse != null) {
            try {
                indexes = INSTANCE.getMapper().readValue(indicesResponse,
                        new TypeReference<List<ElasticSearchIndex>>() {
                        });
            } catch (IOException e) {
                // Ignore processing of this response
            }
        }
        // Keeps only the four data kinds, and only indices holding at least one document.
        List<ElasticSearchIndex> list = indexes.stream()
                .filter(i -> (i.getIndex().startsWith("request-") || i.getIndex().startsWith("non-request-")
                        || i.getIndex().startsWith("connector-") || i.getIndex().startsWith("thread-"))
                        && (i.getDc() != 0))
                .collect(Collectors.toList());
        // Ascending name order, which the "date" option in getAllIndices reverses.
        Collections.sort(list, new Comparator<ElasticSearchIndex>() {
            @Override
            public int compare(ElasticSearchIndex o1, ElasticSearchIndex o2) {
                return o1.getIndex().compareTo(o2.getIndex());
            }
        });
        return list;

    }
}
