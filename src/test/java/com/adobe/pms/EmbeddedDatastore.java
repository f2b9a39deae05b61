/*
 * Starts an OpenSearch node in this JVM for the service tests, or as a stand-alone process. start
 * derives every setting from one HTTP port and a home folder and returns the running node, which
 * the caller must close. main wraps start for use from a command line and then blocks so the node
 * stays up.
 */
package com.adobe.pms;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.opensearch.common.settings.Settings;
import org.opensearch.env.Environment;
import org.opensearch.index.reindex.ReindexPlugin;
import org.opensearch.node.Node;
import org.opensearch.painless.PainlessPlugin;
import org.opensearch.script.mustache.MustachePlugin;
import org.opensearch.transport.Netty4Plugin;

/**
 * Test helper: an OpenSearch node (Maven Central, org.opensearch) on loopback with the modules the
 * service's calls need (search templates, painless update_by_query, snapshots).
 * Usage: java -cp ... com.adobe.pms.EmbeddedDatastore [httpPort] [dataDir]
 */
public class EmbeddedDatastore extends Node {

    /**
     * The plugin classes are passed to the Node constructor directly, so they load without being
     * installed into the home folder; no config folder path is given to Environment.
     */
    EmbeddedDatastore(Settings settings) {
        super(new Environment(settings, null), Arrays.asList(Netty4Plugin.class, PainlessPlugin.class,
                MustachePlugin.class, ReindexPlugin.class), true);
    }

    public static Node start(int httpPort, Path home) throws Exception {
        // The repo folder is created before path.repo points at it; snapshot repositories must lie
        // under path.repo.
        Files.createDirectories(home.resolve("repo"));
        Settings settings = Settings.builder().put("path.home", home.toString())
                .put("path.repo", home.resolve("repo").toString()).put("cluster.name", "pms-datastore")
                .put("node.name", "pms-node").put("network.host", "127.0.0.1").put("http.port", httpPort)
                .put("transport.port", httpPort + 100).put("discovery.type", "single-node")
                .put("cluster.routing.allocation.disk.threshold_enabled", false).build();
        Node node = new EmbeddedDatastore(settings);
        node.start();
        return node;
    }

    public static void main(String[] args) throws Exception {
        // Defaults are port 9200 and target/datastore, relative to the working folder.
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9200;
        Path home = Path.of(args.length > 1 ? args[1] : "target/datastore");
        start(port, home);
        System.out.println("datastore listening on 127.0.0.1:" + port);
        // Joining the current thread never returns, so the process runs until it is killed.
        Thread.currentThread().join();
    }
}
