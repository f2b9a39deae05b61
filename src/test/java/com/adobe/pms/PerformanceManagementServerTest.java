/*
 * Runs the monitoring service end to end inside the test JVM. Once per class, the shipped config
 * and web root are copied into a temporary home with their ports rewritten, and a local update
 * site, an SMTP server and an embedded datastore node are started on loopback. Only then is the
 * service started and seeded with one cluster, a silent node and five requests. Tests sign in over
 * HTTP and check results in the responses, in the datastore read directly through its REST API, or
 * through the service's DAO singletons. All tests share one service and one data set, so each
 * writes under its own ids such as c2, c5 or g1, and asserts in ways that other tests' writes do
 * not upset.
 */
package com.adobe.pms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.adobe.pms.bean.Cluster;
import com.adobe.pms.bean.StaticListItem;
import com.adobe.pms.dao.ApplicationDao;
import com.adobe.pms.dao.ClusterDao;
import com.adobe.pms.dao.DatabaseDao;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.CookieManager;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.Comparator;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.opensearch.node.Node;

/**
 * The monitoring service as its users run it: started with the shipped 020_pms/config against a
 * datastore node, an SMTP server and an update site, all on loopback, then driven over HTTP.
 */
class PerformanceManagementServerTest {

    /**
     * A single mapper, used by the tests and by Session, parses every JSON body.
     */
    private static final ObjectMapper JSON = new ObjectMapper();
    private static Path home;
    private static Node datastore;
    private static GreenMail smtp;
    private static HttpServer updateSite;
    /**
     * Base URLs of the datastore and of the service, built in start from the loopback ports picked
     * there.
     */
    private static String es;
    private static String pms;

    @BeforeAll
    static void start() throws Exception {
        // All three ports are picked up front because they must be written into the config files
        // before anything binds them.
        int esPort = freePort();
        int pmsPort = freePort();
        int smtpPort = freePort();
        home = Files.createTempDirectory("pms-home");
        // These paths are relative to the working directory, so the test must run from the
        // directory that holds 020_pms.
        copy(Path.of("020_pms/config"), home.resolve("config"));
        copy(Path.of("020_pms/wwwroot"), home.resolve("wwwroot"));
        Path props = home.resolve("config/application.properties");
        // The replacements match the shipped text exactly; if the file does not contain
        // datastore.port=9200 or perfmontoolset.httpPort=9101 word for word, the shipped port
        // stays in place.
        Files.writeString(props, Files.readString(props).replace("datastore.port=9200", "datastore.port=" + esPort)
                .replace("perfmontoolset.httpPort=9101", "perfmontoolset.httpPort=" + pmsPort));

        // Port 0 lets the OS choose the update site's port, which is read back below to point the
        // generic config at it.
        updateSite = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        updateSite.createContext("/updates.xml", exchange -> {
            // The manifest holds two updates, at levels 1 and 0; the update list test expects only
            // hf-1 back, so hf-0 is the entry that must be filtered out.
            byte[] manifest = ("<updates><update><id>hf-1</id><updateLevel>1</updateLevel><fileName>hf-1.jar</fileName></update>"
                    + "<update><id>hf-0</id><updateLevel>0</updateLevel><fileName>hf-0.jar</fileName></update></updates>")
                    .getBytes(StandardCharsets.UTF_8);
            // Giving the exact length before the body makes the exchange send a fixed-length
            // response rather than a chunked one.
            exchange.sendResponseHeaders(200, manifest.length);
            exchange.getResponseBody().write(manifest);
            exchange.close();
        });
        updateSite.start();
        Path generic = home.resolve("config/schema/masterdata/generic_config_data.json");
        // String.replace changes every occurrence, so any other "2525" in the file also becomes
        // the SMTP port.
        Files.writeString(generic, Files.readString(generic).replace("2525", Integer.toString(smtpPort))
                .replace("127.0.0.1:9180", "127.0.0.1:" + updateSite.getAddress().getPort()));

        smtp = new GreenMail(new ServerSetup(smtpPort, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        smtp.start();
        // The mail server and the datastore are started first, so that they are already listening
        // on the rewritten ports when the service starts.
        datastore = EmbeddedDatastore.start(esPort, home.resolve("datastore"));
        es = "http://127.0.0.1:" + esPort;
        pms = "http://127.0.0.1:" + pmsPort;

        System.setProperty("pms.home", home.toString());
        PerformanceManagementServer.start();
        // Seeding writes straight to the datastore through its REST API, not through the service.
        seed();
    }

    @AfterAll
    static void stop() throws Exception {
        // Shutdown runs in the reverse order of start, so the service stops before the datastore,
        // mail server and update site it uses.
        PerformanceManagementServer.stop();
        datastore.close();
        smtp.stop();
        updateSite.stop(0);
        try (Stream<Path> files = Files.walk(home)) {
            // Reverse order puts every path after its children, for example
            // home/config/application.properties before home/config before home, so each directory
            // is already empty when it is deleted.
            files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        }
    }

    /** Cluster c1 with node n1, whose last heartbeat is a minute old, and five requests of app "shop". */
    private static void seed() throws Exception {
        // The heartbeat is 60000 ms old, so node n1 looks silent, which is what the mail test
        // waits on.
        long now = System.currentTimeMillis();
        send(es + "/cluster_config_data/_doc/c1", "PUT", "{\"clusterId\":\"c1\",\"instances\":[{\"instanceId\":\"n1\"}]}");
        send(es + "/instance-heartbeat/_doc/n1", "PUT", "{\"instance_id\":\"n1\",\"cluster_id\":\"c1\",\"host\":\"127.0.0.1\","
                + "\"port\":1,\"time_stamp\":" + (now - 60000) + ",\"tracking_enabled\":true}");
        // LocalDate.now() prints as yyyy-MM-dd, which gives today's daily request index.
        String index = es + "/request-" + LocalDate.now() + "/_doc";
        // Request i takes i times 100 ms and only the fifth fails with 500: the times 100 to 500
        // sum to 1500, which over 5 requests averages 300, and one error in five is the 20.0
        // percent the dashboard test expects.
        for (int i = 1; i <= 5; i++) {
            send(index, "POST", "{\"time_stamp\":" + (now - i * 1000) + ",\"cluster_id\":\"c1\",\"instance_id\":\"n1\","
                    + "\"app_name\":\"shop\",\"response_time\":" + i * 100 + ",\"status_code\":" + (i == 5 ? 500 : 200) + "}");
        }
        send(es + "/applications/_doc/shop_c1", "PUT", "{\"doc\":{\"app_name\":\"shop\",\"cluster_id\":\"c1\"}}");
        // The refresh makes all seeded documents searchable before any test queries them.
        send(es + "/_refresh", "POST", null);
    }

    private static int freePort() throws IOException {
        // Binding port 0 makes the OS pick an unused port, and closing the socket releases it so
        // that the component configured with the number can bind it later.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private static void copy(Path from, Path to) throws IOException {
        try (Stream<Path> files = Files.walk(from)) {
            // Files.walk lists each directory before its contents, so every target directory
            // exists before files are copied into it. Files.copy throws if a target file already
            // exists, and the new temporary home has none.
            for (Path p : (Iterable<Path>) files::iterator) {
                // Going through toString lets the relative path be resolved against the target
                // even when the two paths belong to different file systems.
                Path target = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(p, target);
                }
            }
        }
    }

    private static HttpResponse<String> send(String url, String method, String body) throws Exception {
        // A new client is made for each call, without cookies or a CSRF header; it is used for
        // direct datastore calls and for calls to the service without a session.
        return send(HttpClient.newHttpClient(), url, method, body, null);
    }

    private static HttpResponse<String> send(HttpClient client, String url, String method, String body, String csrf)
            throws Exception {
        // Every request is sent as JSON, and a null body becomes an empty body, as for GET.
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(url)).header("Content-Type", "application/json")
                .method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body));
        if (csrf != null) {
            // Only calls from a signed-in session carry the token; tests leave it out to show that
            // the service refuses such calls.
            request.header("X-XSRF-Header", csrf);
        }
        return client.send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    /** A signed-in session: its client (holding the cookie) and CSRF token. */
    private record Session(HttpClient client, String csrf) {
        HttpResponse<String> call(String path, String method, String body) throws Exception {
            return send(client, pms + path, method, body, csrf);
        }

        JsonNode get(String path) throws Exception {
            HttpResponse<String> response = call(path, "GET", null);
            // The body is passed as the failure message, so a refused call shows the service's
            // answer before any parsing is tried.
            assertEquals(200, response.statusCode(), response.body());
            return JSON.readTree(response.body());
        }
    }

    private static Session login(String user, String password) throws Exception {
        // The cookie manager keeps the session cookie set by the login, so later calls made with
        // this client are signed in.
        HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
        HttpResponse<String> response = send(client, pms + "/user/login", "POST",
                "{\"username\":\"" + user + "\",\"password\":\"" + password + "\"}", null);
        assertEquals(200, response.statusCode(), response.body());
        // The CSRF token comes back in the login response's X-XSRF-Header, and orElseThrow fails
        // the test if the header is missing.
        return new Session(client, response.headers().firstValue("X-XSRF-Header").orElseThrow());
    }

    private static String window() {
        long now = System.currentTimeMillis();
        // The window runs from 600000 ms before now to 60000 ms after it, which covers the
        // requests written by seed and by the tests themselves.
        return "min_time=" + (now - 600000) + "&max_time=" + (now + 60000);
    }

    @Test
    void loginIsCheckedBySessionCsrfHeaderAndRole() throws Exception {
        HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
        // A wrong password gets 401, and so does the user list when it is asked for with no
        // session at all.
        assertEquals(401, send(client, pms + "/user/login", "POST", "{\"username\":\"admin\",\"password\":\"wrong\"}", null)
                .statusCode());
        assertEquals(401, send(client, pms + "/user/list", "GET", null, null).statusCode());

        Session admin = login("admin", "admin123");
        // Even a signed-in client is refused as long as it leaves out the CSRF header.
        assertEquals(401, send(admin.client(), pms + "/user/list", "GET", null, null).statusCode(), "no CSRF header");
        // The admin creates a VIEWER user, whose own session is refused the user list further
        // down.
        assertEquals(200, admin.call("/user/user", "PUT",
                "{\"username\":\"viewer\",\"password\":\"viewer1\",\"rolesAllowed\":[\"VIEWER\"],\"enabled\":true}").statusCode());
        assertTrue(admin.call("/user/list", "GET", null).body().contains("viewer"));

        Session viewer = login("viewer", "viewer1");
        assertEquals(401, viewer.call("/user/list", "GET", null).statusCode(), "ADMIN role needed");
    }

    @Test
    void moreThanTenUsersAreListed() throws Exception {
        StringBuilder bulk = new StringBuilder();
        // Eleven users, u0 to u10, are bulk-indexed straight into the users index; together with
        // admin that makes at least 12, and more when other tests have added users such as viewer.
        for (int i = 0; i < 11; i++) {
            // Each user takes an action line followed by a source line, both ending in a newline,
            // as the bulk API's line-delimited format requires.
            bulk.append("{\"index\":{\"_index\":\"users\",\"_id\":\"u").append(i).append("\"}}\n{\"username\":\"u").append(i)
                    .append("\",\"rolesAllowed\":[\"VIEWER\"],\"isClientCertAuthEnabled\":false,\"enabled\":true}\n");
        }
        // refresh=true makes the new users visible to the list at once.
        send(es + "/_bulk?refresh=true", "POST", bulk.toString());
        JsonNode users = login("admin", "admin123").get("/user/list");
        assertTrue(users.size() >= 12, users.toString());
    }

    @Test
    void dashboardsAnswerFromIndexedData() throws Exception {
        Session admin = login("admin", "admin123");
        JsonNode overview = admin.get("/overview/all?cluster_id=c1&time_interval=1m&" + window());
        JsonNode health = overview.at("/serverData/nodesHealth/n1");
        assertEquals(300, health.get("averageResponseTime").asLong());
        assertEquals(20.0, health.get("errorPercentage").asDouble());
        assertEquals(1, overview.at("/serverData/allNodesCount").asInt());

        JsonNode cluster = admin.get("/cluster/overview?cluster_id=c1&time_interval=1m&slow_request_count=1&" + window());
        // With slow_request_count=1 only the slowest request comes back, which is the seeded one
        // that took 500 ms.
        assertEquals(500, cluster.at("/topSlowRequests/aggregations/slow_requests/hits/hits/0/_source/response_time").asInt());

        JsonNode app = admin.get("/app/detail?cluster_id=c1&application_name=shop&time_interval=5m&slow_request_count=1"
                + "&slowest_queries_count=1&" + window());
        // The application view over the same five requests gives the same 20.0 and 300, since all
        // five belong to app shop.
        assertEquals(20.0, app.at("/application_health/errorPercentage").asDouble());
        assertEquals(300.0, app.at("/application_health/averageResponseTime").asDouble());
    }

    @Test
    void urlListTakesNullFilters() throws Exception {
        long now = System.currentTimeMillis();
        // gc_type and gc_duration are sent as explicit JSON nulls, and the call must still answer
        // 200.
        HttpResponse<String> urls = login("admin", "admin123").call("/url/list?page_size=10", "POST",
                "{\"index_type\":\"request\",\"min_time\":\"" + (now - 600000) + "\",\"max_time\":\"" + now
                + "\",\"gc_type\":null,\"gc_duration\":null}");
        assertEquals(200, urls.statusCode(), urls.body());
    }

    @Test
    void alertForSilentNodeIsMailed() throws Exception {
        // Waits up to 60 seconds for the first mail, which the silent node n1 from seed is
        // expected to cause.
        assertTrue(smtp.waitForIncomingEmail(60000, 1), "no alert mail");
        assertEquals("Instance unavailable", smtp.getReceivedMessages()[0].getSubject());
        JsonNode action = null;
        // Polls up to 50 times for an alert whose action succeeded, sleeping 200 ms after every
        // pass, so about 10 seconds in all; the sleep sits in the update clause and therefore also
        // runs after the pass that finds the record.
        for (int i = 0; i < 50 && action == null; i++, Thread.sleep(200)) {
            action = JSON.readTree(send(es + "/alerts/_search?q=actions.success:true", "GET", null).body())
                    .at("/hits/hits/0/_source/actions/0");
            // at returns a missing node, not null, when there is no hit, so that case is turned
            // into null to keep the loop going.
            action = action.isMissingNode() ? null : action;
        }
        // When nothing was found this compares "sendmail" with null and fails with a message,
        // before action.get below is reached.
        assertEquals("sendmail", action == null ? null : action.get("name").asText(), "delivery recorded");
        assertEquals("The alert mail was sent: (see the service log)", action.get("message").asText());
    }

    @Test
    void entityIsUpdatedAndRemoved() throws Exception {
        Session admin = login("admin", "admin123");
        // c2 is written straight into the datastore with refresh, so the service can find it at
        // once.
        send(es + "/cluster_config_data/_doc/c2?refresh=true", "PUT", "{\"clusterId\":\"c2\",\"instances\":[]}");
        // The query's art_baseline=700 becomes the cluster's own baseline and the body's 4000 goes
        // into its health config, as the two checks through ClusterDao show.
        assertEquals(200, admin.call("/update/cluster?cluster_id=c2&art_baseline=700", "POST", "{\"art_baseline\":4000}")
                .statusCode());
        Cluster c2 = ClusterDao.getInstance().getAllClusters().stream().filter(c -> "c2".equals(c.getClusterId())).findFirst()
                .orElseThrow();
        assertEquals(700, c2.getArtBaseline());
        assertEquals(4000, c2.getHealthConfig().getArt_baseline());

        assertEquals("Cluster removed", admin.get("/remove/cluster?cluster_id=c2").get("message").asText());
        assertEquals(404, send(es + "/cluster_config_data/_doc/c2", "GET", null).statusCode());
        // Removing the same cluster a second time answers 500.
        assertEquals(500, admin.call("/remove/cluster?cluster_id=c2", "GET", null).statusCode());

        // removing site "web" of cluster c5 leaves the data of cluster c6's site of the same name
        assertEquals(200, admin.call("/settings/monitoring?settings_name=c5", "POST", "{\"monitoringEnabled\":false}").statusCode());
        send(es + "/sites/_doc/web_c5?refresh=true", "PUT", "{\"site_name\":\"web\",\"cluster_id\":\"c5\"}");
        // One connector record is written for each cluster, both for a site named web, so only the
        // cluster_id tells them apart.
        for (String cluster : new String[] {"c5", "c6"}) {
            send(es + "/connector-" + LocalDate.now() + "/_doc?refresh=true", "POST", "{\"site_name\":\"web\",\"cluster_id\":\""
                    + cluster + "\",\"time_stamp\":" + System.currentTimeMillis() + "}");
        }
        assertEquals(200, admin.call("/remove/site?site_id=web&global_filter=c5", "GET", null).statusCode());
        JsonNode left = JSON.readTree(send(es + "/connector-*/_search?q=site_name:web", "GET", null).body()).at("/hits/hits");
        assertEquals(1, left.size(), left.toString());
        assertEquals("c6", left.at("/0/_source/cluster_id").asText());
    }

    @Test
    void snapshotRepositoryIsListed() throws Exception {
        Session admin = login("admin", "admin123");
        Path location = home.resolve("datastore/repo/backups");
        // The repository path is passed as it is in the query string, and it must come back
        // unchanged as the repository's location.
        assertEquals(200, admin.call("/data/create-repo?repo_name=backups&repo_path=" + location, "GET", null).statusCode());
        assertEquals(location.toString(), admin.get("/data/repos").at("/backups/settings/location").asText());
    }

    @Test
    void liveActionsAreSentToTheNode() throws Exception {
        HttpServer node = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        StringBuilder queries = new StringBuilder();
        // This local HTTP server takes the place of node n2: it records every query string it
        // receives and answers each /pms call with one active request.
        node.createContext("/pms", exchange -> {
            queries.append(exchange.getRequestURI().getQuery()).append('\n');
            byte[] answer = "{\"requests\":[{\"uri\":\"/shop/slow\"}]}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        node.start();
        try {
            // The heartbeat gives n2 the local server's host and port, from which the service
            // reaches the node.
            send(es + "/instance-heartbeat/_doc/n2?refresh=true", "PUT", "{\"instance_id\":\"n2\",\"host\":\"127.0.0.1\",\"port\":"
                    + node.getAddress().getPort() + ",\"time_stamp\":" + System.currentTimeMillis() + "}");
            Session admin = login("admin", "admin123");
            JsonNode active = admin.get("/active/requests?nodes_list=n2");
            assertEquals("/shop/slow", active.at("/0/requests/0/uri").asText());
            assertEquals(200, admin.call("/active/kill-request?node=n2&request_thread_name=t1", "GET", null).statusCode());
            // The kill is forwarded to the node as event=kill_request, together with the thread
            // name given.
            assertTrue(queries.toString().contains("event=kill_request&thread_name=t1"), queries.toString());
            // An unknown node in nodes_list answers 500.
            assertEquals(500, admin.call("/active/requests?nodes_list=unknown", "GET", null).statusCode());

            // removing a site of group g1 tells the group's node
            admin.call("/settings/monitoring?settings_name=g1", "POST", "{\"monitoringEnabled\":false}");
            send(es + "/group_config_data/_doc/g1?refresh=true", "PUT", "{\"groupId\":\"g1\",\"instances\":[{\"instanceId\":\"n2\"}]}");
            send(es + "/sites/_doc/web_g1?refresh=true", "PUT", "{\"site_name\":\"web\",\"group_id\":\"g1\"}");
            assertEquals(200, admin.call("/remove/site?site_id=web&global_filter=g1", "GET", null).statusCode());
            // The site removal reaches n2, the only instance listed in g1's config, as
            // event=remove_site.
            assertTrue(queries.toString().contains("event=remove_site&site_name=web"), queries.toString());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            node.stop(0);
        }
    }

    @Test
    void profilingHistoryIsFilteredByClusterAndUrl() throws Exception {
        Session admin = login("admin", "admin123");
        // p1 is written without a refresh; the refresh=true on p2 refreshes the whole index, which
        // makes both documents searchable before the queries run.
        send(es + "/profiling_history/_doc/p1", "PUT", "{\"cluster_id\":\"c7\",\"username\":\"admin\",\"urls\":[\"/a\"],\"time_stamp\":1}");
        send(es + "/profiling_history/_doc/p2?refresh=true", "PUT", "{\"group_id\":\"g7\",\"username\":\"admin\",\"urls\":[\"/b\"],"
                + "\"time_stamp\":2}");
        // Filtering by cluster c7 returns only p1, since p2 has a group_id and no cluster_id,
        // while the url filter /b returns only p2.
        JsonNode cluster = admin.get("/code-profiler/history?cluster_id=c7&page=0&size=10").at("/hits/hits");
        assertEquals(1, cluster.size(), cluster.toString());
        assertEquals("p1", cluster.at("/0/_id").asText());
        JsonNode url = admin.get("/code-profiler/history?url=/b&page=0&size=10").at("/hits/hits");
        assertEquals(1, url.size(), url.toString());
        assertEquals("p2", url.at("/0/_id").asText());
    }

    @Test
    void updateListIsReadFromManifest() throws Exception {
        JsonNode updates = login("admin", "admin123").get("/updatepmt/list");
        // Of the two manifest entries, only hf-1 is returned.
        assertEquals(1, updates.size(), "only updates above the installed level");
        assertEquals("hf-1", updates.get(0).get("id").asText());
    }

    @Test
    void baselinesOfApplicationsDataSourcesAndSitesAreStored() throws Exception {
        Session admin = login("admin", "admin123");
        // The fields are nested under doc, in the same way as the application written by seed.
        send(es + "/applications/_doc/cart_c1?refresh=true", "PUT",
                "{\"doc\":{\"app_name\":\"cart\",\"cluster_id\":\"c1\",\"art_baseline\":300}}");
        // As with clusters, the query's 330 becomes the user baseline shown by the detail view,
        // and the body's 4000 becomes the health config baseline.
        assertEquals(200, admin.call("/update/app?global_filter=c1&app_name=cart&art_baseline=330", "POST", "{\"art_baseline\":4000}")
                .statusCode());
        StaticListItem cart = ApplicationDao.getInstance().getApplicationsList().stream()
                .filter(a -> "cart".equals(a.getApp_name())).findFirst().orElseThrow();
        assertEquals(4000, cart.getHealthConfig().getArt_baseline());
        assertEquals(330, admin.get("/app/detail?cluster_id=c1&application_name=cart&time_interval=5m&slow_request_count=1"
                + "&slowest_queries_count=1&" + window()).get("user_baseline").asInt());

        send(es + "/databases/_doc/ds1_c1?refresh=true", "PUT", "{\"data_source_name\":\"ds1\",\"cluster_id\":\"c1\"}");
        // With no body, only the query's art_baseline=250 is stored, and it is read back through
        // DatabaseDao for c1 and ds1.
        assertEquals(200, admin.call("/update/datasource?global_filter=c1&data_source_name=ds1&art_baseline=250", "POST", null)
                .statusCode());
        assertEquals(250L, DatabaseDao.getInstance().getDBBaseLine("c1", null, null, "ds1"));

        // a site whose cluster is not monitored, so that no site alert is raised for it
        assertEquals(200, admin.call("/settings/monitoring?settings_name=c3", "POST", "{\"monitoringEnabled\":false}").statusCode());
        send(es + "/sites/_doc/s1_c3?refresh=true", "PUT", "{\"site_name\":\"s1\",\"cluster_id\":\"c3\"}");
        assertEquals(200, admin.call("/update/site?cluster_id=c3&site_id=s1&art_baseline=900", "POST", "{\"art_baseline\":800}")
                .statusCode());
        // The site record is read straight from the datastore: both baselines are stored, and
        // site_name survives the update.
        JsonNode site = JSON.readTree(send(es + "/sites/_doc/s1_c3", "GET", null).body()).get("_source");
        assertEquals(900, site.get("art_baseline").asInt());
        assertEquals(800, site.at("/health_config/art_baseline").asInt());
        assertEquals("s1", site.get("site_name").asText());
    }

    @Test
    void settingsAreReadAndStoredInParts() throws Exception {
        // The login type can be read without a session.
        assertEquals("password", JSON.readTree(send(pms + "/settings/logintype", "GET", null).body()).get("loginType").asText());
        Session admin = login("admin", "admin123");
        assertTrue(admin.get("/settings/discovery/multimonitor/status").get("ownElasticSearchConnected").asBoolean());

        // The mail settings point at GreenMail's port, and an empty webhook URL is sent along with
        // them.
        assertEquals(200, admin.call("/settings/generic", "POST", "{\"slackWebHookUrl\":\"\",\"mailconfig\":{\"senderEmail\":"
                + "\"alerts@localhost\",\"receiverEmail\":\"admin@localhost\",\"host\":\"127.0.0.1\",\"port\":"
                + smtp.getSmtp().getPort() + ",\"password\":\"secret\"}}").statusCode());
        String manifest = "http://127.0.0.1:" + updateSite.getAddress().getPort() + "/updates.xml";
        // The update settings are posted on their own, with the local update site's manifest URL
        // and an interval of 2.
        assertEquals(200, admin.call("/updatepmt/settings", "POST", "{\"defaultUrl\":\"" + manifest + "\",\"interval\":2}")
                .statusCode());
        JsonNode generic = admin.get("/settings/generic");
        // The mail settings survive the later update post, and the password is returned masked.
        assertEquals("alerts@localhost", generic.at("/mailconfig/senderEmail").asText(), "mail settings kept");
        assertEquals("********", generic.at("/mailconfig/password").asText());
        assertEquals(2, generic.at("/updateConfig/interval").asInt());
        // The raw stored document must not contain the plain password.
        assertFalse(send(es + "/generic_settings/_doc/default", "GET", null).body().contains("secret"), "stored encrypted");
        // Cluster c1 gets its own record with its own password, whose stored form is kept to
        // compare after the next post.
        admin.call("/settings/generic?settings_name=c1", "POST", "{\"mailconfig\":{\"password\":\"own\"}}");
        String own = JSON.readTree(send(es + "/generic_settings/_doc/c1", "GET", null).body()).at("/_source/mailconfig/password").asText();
        // Posting the mask back must leave c1's stored password unchanged.
        assertEquals(200, admin.call("/settings/generic?settings_name=c1", "POST", "{\"mailconfig\":{\"password\":\"********\"}}")
                .statusCode());
        assertEquals(own, JSON.readTree(send(es + "/generic_settings/_doc/c1", "GET", null).body()).at("/_source/mailconfig/password")
                .asText(), "masked password keeps the record's own");

        // The advanced monitoring flags are stored per cluster and read back from there.
        assertEquals(200, admin.call("/settings/monitoring?settings_name=c1", "POST", "{\"monitoringEnabled\":true,"
                + "\"advancedMonitoring\":{\"graphqlMetrics\":true,\"aiMetrics\":true}}").statusCode());
        assertTrue(admin.get("/settings/monitoring?settings_name=c1").at("/advancedMonitoring/graphqlMetrics").asBoolean());
    }

    @Test
    void executionsTemplatesGraphqlAndAiAnswerFromIndexedData() throws Exception {
        Session admin = login("admin", "admin123");
        // The test enables GraphQL and AI metrics for c1 itself, because JUnit does not fix the
        // order in which tests run.
        admin.call("/settings/monitoring?settings_name=c1", "POST", "{\"monitoringEnabled\":true,"
                + "\"advancedMonitoring\":{\"graphqlMetrics\":true,\"aiMetrics\":true}}");
        long now = System.currentTimeMillis();
        String index = "request-" + LocalDate.now();
        // The single request e1 carries a template path, a code flow, GraphQL names and an LLM
        // call list, so each view below can be checked against it.
        send(es + "/" + index + "/_doc/e1?refresh=true", "PUT", "{\"time_stamp\":" + now + ",\"cluster_id\":\"c1\","
                + "\"instance_id\":\"n1\",\"response_time\":700,\"template_path\":\"/shop/cart.cfm\",\"code_flow\":[\"f\"],"
                + "\"variables\":{\"a\":1},\"graphql_service_name\":\"cart\",\"graphql_operation_name\":\"getCart\","
                + "\"llm_list\":[{\"alias\":\"chat\",\"call_id\":\"l1\",\"duration_ms\":40,\"total_tokens\":12}]}");

        JsonNode execution = admin.get("/url/execution?execution_id=e1&index=" + index);
        // The execution answer is an array whose last element holds the request's own document.
        JsonNode source = execution.get(execution.size() - 1).get("_source");
        assertEquals(700, source.get("response_time").asInt());
        assertFalse(source.has("code_flow"), "code flow left out");

        JsonNode template = admin.get("/template/detail?template_id=/shop/cart.cfm&" + window());
        // The template answer holds an aggregation first and the hits second: one execution, and
        // it is e1.
        assertEquals(1, template.at("/0/aggregations/executions/value").asInt());
        assertEquals("e1", template.at("/1/hits/hits/0/_id").asText());

        JsonNode graphql = admin.get("/graphql/all-operations?cluster_id=c1&slow_operations_count=5&" + window());
        // e1 is the only request with a GraphQL operation name, so getCart heads the slow
        // operations.
        assertEquals("getCart", graphql.at("/aggregations/slow_operations/buckets/0/key").asText());
        send(es + "/graphql_subscriptions/_doc/s1?refresh=true", "PUT",
                "{\"graphql_operation_name\":\"cartChanged\",\"request_id\":\"r1\"}");
        assertEquals("r1", admin.get("/graphql/subscriptions?graphql_operation_name=cartChanged")
                .at("/hits/hits/0/_source/request_id").asText());

        JsonNode llms = admin.get("/ai/aiservice/list?cluster_id=c1&nested_path=llm_list&" + window());
        // The LLM calls of c1 are grouped by alias, and e1's single call gives chat.
        assertEquals("chat", llms.at("/0/key").asText());
    }
}
