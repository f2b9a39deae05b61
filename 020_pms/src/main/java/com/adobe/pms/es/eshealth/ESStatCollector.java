/*
 * Polls the Elasticsearch node stats API for JVM, OS and filesystem metrics and turns each node's
 * entry into an ESNodeStat appended to that node's queue. It is run on a fixed schedule. The queue
 * map is shared with the calculator, which consumes from the head, and a queue is created the
 * first time a node name appears. Errors during the request or parsing are logged and the poll is
 * skipped; the next scheduled run tries again.
 */
package com.adobe.pms.es.eshealth;

import com.adobe.pms.es.client.ElasticSearchClient;
import com.adobe.pms.es.client.JSONConverter;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.elasticsearch.client.Response;

public class ESStatCollector implements Runnable{

    /**
     * Capacity used only when a node's queue is first created; changing it later does not resize
     * queues that already exist.
     */
    private int bucketSize = 30;

    private Map<String, LinkedBlockingQueue<ESNodeStat>> esNodeLists;

    /**
     * Path parts of the request, passed as a list to the client, which asks for the jvm, os and fs
     * metric groups of the node stats.
     */
    private static String index = "_nodes";
    private static String stats = "stats";
    private static String metrics = "jvm,os,fs";

    static final Logger LOG = LogManager.getLogger(ESStatCollector.class);

    /**
     * Constructor for ESStatCollector class.
     *
     * @param esNodeLists
     * @param bucketSize
     */
    public ESStatCollector(Map<String, LinkedBlockingQueue<ESNodeStat>> esNodeLists , int bucketSize) {
        this.esNodeLists = esNodeLists;
        this.bucketSize  = bucketSize;
    }

    @Override
    public void run() {
        queryStatsFromEs();
    }

    /**
     * Getter function to get Queue size.
     *
     * @return
     */
    public int getBucketSize() {
        return bucketSize;
    }

    /**
     * Setter function to set Queue Size.
     *
     * @param bucketSize
     */
    public void setBucketSize(int bucketSize) {
        this.bucketSize = bucketSize;
    }

    /**
     * Query stats from ES Clusters and save it into queue in NodeStats datastructure
     *
     */
    public void queryStatsFromEs() {
        JsonNode jsonNode = null;

        try {
            // A null response leaves the queues untouched for this poll.
            Response response = ElasticSearchClient.INSTANCE.performSynchRequest(Arrays.asList(index, stats, metrics), null, null, "GET");

            if(response != null) {
                HttpEntity entity = response.getEntity();
                String stringResponse = EntityUtils.toString(entity);
                // Takes the "nodes" object of the reply, whose values are the per-node stat
                // objects.
                jsonNode = JSONConverter.INSTANCE.getJsonNode(stringResponse, Arrays.asList("nodes"));
                if(jsonNode != null) {
                    // Each node becomes one sample per poll; the nodes are identified by their
                    // "name" field.
                    Iterator<JsonNode> elements = jsonNode.elements();
                    while( elements.hasNext()) {
                        JsonNode esNode = elements.next();
                        //Get and create node stat object if necessary and update data and save it back
                        String esNodeName = esNode.get("name").asText();
                        LinkedBlockingQueue<ESNodeStat> esNodeStats = esNodeLists.get(esNodeName);
                        if(esNodeStats == null) {
                            // Bounded by bucketSize, so a node's history is capped even when
                            // nothing consumes it.
                            esNodeStats = new LinkedBlockingQueue<ESNodeStat>(bucketSize);
                            esNodeLists.put(esNodeName, esNodeStats);
                        }

                        //Create ES Node
                        ESNodeStat esNodeStat = new ESNodeStat();
                        // The setters below fill in the nested objects. The CPU, memory and disk
                        // setters leave theirs unset when the JSON section is absent.
                        esNodeStat.setNodeName(esNodeName);

                        //Set CPU Stats
                        setCpuStat(esNode, esNodeStat);

                        //Set Memory Stats
                        setMemoryStat(esNode, esNodeStat);

                        //Set Disk Stats
                        setDiskStat(esNode, esNodeStat);

                        //set JVM Stast
                        setJVMStat(esNode, esNodeStat);

                        // When the queue is full, offer waits up to 10 seconds for space; if none
                        // opens, the returned false is ignored and this sample is not kept.
                        LOG.debug("ES Node Stat: "+esNodeStat);

                        //add to ES Node Stats linked blocking queue
                        esNodeStats.offer(esNodeStat, 10, TimeUnit.SECONDS);
                    }
                }
            }
        } catch (ParseException | IOException | InterruptedException e) {
            // An interrupt during that wait also lands here; the rest of the nodes in this reply
            // are then skipped.
            LOG.error("Error while reading ES Satatistics from ES", e);
        }
    }

    /**
     * Set CPU Stats for each node
     * @param jsonNode
     * @param esNodeStat
     */
    private void setCpuStat(JsonNode jsonNode, ESNodeStat esNodeStat) {
        // Reads os.cpu.percent; the null check covers a missing cpu object only.
        JsonNode cpuNode = jsonNode.get("os").get("cpu");
        if(cpuNode != null) {
            double cpuPercent = cpuNode.get("percent").asDouble();

            SystemCPU systemCPU = new SystemCPU();
            systemCPU.setCpuPercentage(cpuPercent);

            esNodeStat.setSystemCPU(systemCPU);
        }
    }

    /**
     * Set Memory Stats for each node
     * @param jsonNode
     * @param esNodeStat
     */
    private  void setMemoryStat(JsonNode jsonNode, ESNodeStat esNodeStat) {
        JsonNode memNode = jsonNode.get("os").get("mem");
        if(memNode != null) {
            SystemMemory systemMemory = new SystemMemory();

            // All five values come straight from os.mem, so used_percent is the value
            // Elasticsearch reports and is not computed here.
            double total_in_bytes = memNode.get("total_in_bytes").asDouble();
            double free_in_bytes = memNode.get("free_in_bytes").asDouble();
            double used_in_bytes = memNode.get("used_in_bytes").asDouble();
            double free_percent = memNode.get("free_percent").asDouble();
            double used_percent = memNode.get("used_percent").asDouble();
            systemMemory.setTotalMemory(total_in_bytes);
            systemMemory.setFreeMemory(free_in_bytes);
            systemMemory.setUsedMemory(used_in_bytes);
            systemMemory.setFreePercentage(free_percent);
            systemMemory.setUsedPercentage(used_percent);
            esNodeStat.setSysMemory(systemMemory);
        }
    }

    /**
     * Set Disk Stats of each node
     * @param jsonNode
     * @param esNodeStat
     */
    private void setDiskStat(JsonNode jsonNode, ESNodeStat esNodeStat) {

        // Uses the fs.total object, which sums all data paths of the node, reading only total and
        // free bytes.
        JsonNode diskNode = jsonNode.get("fs").get("total");
        if(diskNode != null) {
            SystemDisk systemDisk = new SystemDisk();
            double total_in_bytes = diskNode.get("total_in_bytes").asDouble();
            systemDisk.setTotalDiskSize(total_in_bytes);
            double free_in_bytes = diskNode.get("free_in_bytes").asDouble();
            systemDisk.setFreeDiskSize(free_in_bytes);

            esNodeStat.setSystemDisk(systemDisk);
        }
    }

    /**
     * Set JVM Stats of each node
     * @param jsonNode
     * @param esNodeStat
     */
    private void setJVMStat(JsonNode jsonNode, ESNodeStat esNodeStat) {

        // Unlike the other setters this one has no null checks, so it expects jvm.mem and
        // jvm.gc.collectors with young and old entries to be present.
        JsonNode jvmNode = jsonNode.get("jvm");
        JsonNode jvmMemNode = jvmNode.get("mem");
        JsonNode jvmGcNode = jvmNode.get("gc").get("collectors");
        JVMStats jvmStats = new JVMStats();

        double heap_max_in_bytes = jvmMemNode.get("heap_max_in_bytes").asDouble();
        jvmStats.setHeapMaxSize(heap_max_in_bytes);
        double heap_used_in_bytes = jvmMemNode.get("heap_used_in_bytes").asDouble();
        jvmStats.setHeapUsed(heap_used_in_bytes);
        double heap_used_percent = jvmMemNode.get("heap_used_percent").asDouble();
        jvmStats.setHeapUsedPercentage(heap_used_percent);

        // The young and old collection times and counts are cumulative figures as reported by the
        // node.
        double collection_time_in_millis = jvmGcNode.get("young").get("collection_time_in_millis").asDouble();
        jvmStats.setYoungGenCollectionTime(collection_time_in_millis);
        double collection_count = jvmGcNode.get("young").get("collection_count").asDouble();
        jvmStats.setYoungGenCollectionCount(collection_count);
        collection_time_in_millis = jvmGcNode.get("old").get("collection_time_in_millis").asDouble();
        jvmStats.setOldGenCollectionTime(collection_time_in_millis);
        collection_count = jvmGcNode.get("old").get("collection_count").asDouble();
        jvmStats.setOldGenCollectionCount(collection_count);

        esNodeStat.setJvmStats(jvmStats);

    }
}
