/*
 * Holds the single RestClient behind every datastore call and wraps it in helpers keyed by index
 * and document id. Every helper goes through performSynchRequest, which builds the URL from path
 * segments plus a ready-made query string. _callMethod then turns the reply into a body string,
 * and status turns it into a code. An I/O failure yields null, which _callMethod passes on as null
 * and status reports as 500.
 */
package com.adobe.pms.es.client;

import com.adobe.pms.service.exception.PMTGenericException;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpHost;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.entity.ContentType;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.nio.entity.NStringEntity;
import org.apache.http.util.EntityUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.elasticsearch.client.Request;
import org.elasticsearch.client.Response;
import org.elasticsearch.client.ResponseException;
import org.elasticsearch.client.RestClient;
import org.elasticsearch.client.RestClientBuilder;

/**
 * The one connection to the datastore, over the low-level REST client. init must run before any
 * other call.
 */
public enum ElasticSearchClient {
    INSTANCE;

    public static final int STATUS_STOPPED = 0;
    public static final int STATUS_STARTED = 1;

    private static final Logger LOG = LogManager.getLogger(ElasticSearchClient.class);

    private RestClient restClient;

    public void init(String protocol, String host, int port, String user, String password) {
        // A null protocol falls back to plain http. Basic credentials are attached only when a
        // non-empty user is given, and the password is used as is.
        RestClientBuilder builder = RestClient.builder(new HttpHost(host, port, protocol == null ? "http" : protocol));
        if (user != null && !user.isEmpty()) {
            BasicCredentialsProvider credentials = new BasicCredentialsProvider();
            credentials.setCredentials(AuthScope.ANY, new UsernamePasswordCredentials(user, password));
            builder.setHttpClientConfigCallback(b -> b.setDefaultCredentialsProvider(credentials));
        }
        restClient = builder.build();
    }

    public RestClient getRestClient() {
        return restClient;
    }

    public void close() throws IOException {
        if (restClient != null) {
            restClient.close();
        }
    }

    public boolean isElasticSearchUp() {
        try {
            // A reply other than 200 on the root path, a failed call, or no client yet all count
            // as down.
            return restClient != null
                    && restClient.performRequest(new Request("GET", "/")).getStatusLine().getStatusCode() == 200;
        } catch (IOException e) {
            return false;
        }
    }

    public int getStatus() {
        return isElasticSearchUp() ? STATUS_STARTED : STATUS_STOPPED;
    }

    /**
     * Sends one request and returns the response, whatever its status; null when the datastore
     * cannot be reached.
     */
    public Response performSynchRequest(List<String> path, String params, String body, String method) {
        // params is appended unchanged, so it must start with "?". For example, path [idx, _doc,
        // 7] with "?refresh=true" gives /idx/_doc/7?refresh=true.
        Request request = new Request(method, "/" + String.join("/", path) + (params == null ? "" : params));
        if (body != null && !body.isEmpty()) {
            request.setEntity(new NStringEntity(body, ContentType.APPLICATION_JSON));
        }
        try {
            return restClient.performRequest(request);
        } catch (ResponseException e) {
            // A non-2xx reply arrives as ResponseException; its response is returned so callers
            // can still read the status, such as 404.
            return e.getResponse();
        } catch (IOException e) {
            LOG.error("datastore request failed: " + request, e);
            return null;
        }
    }

    /** As performSynchRequest, giving the body of a 2xx response, else null. */
    public String _callMethod(List<String> path, String params, String body, String method) {
        Response response = performSynchRequest(path, params, body, method);
        try {
            // Integer division keeps the whole 2xx range: 201/100 is 2, while 404/100 is 4.
            if (response != null && response.getStatusLine().getStatusCode() / 100 == 2) {
                // An empty body becomes "" so a successful call is never confused with the null of
                // a failure.
                return response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity());
            }
        } catch (IOException e) {
            LOG.error(e);
        }
        return null;
    }

    private int status(Response response) {
        // An unreachable datastore is reported as 500, so every caller that compares with 200
        // treats it as a failure.
        return response == null ? 500 : response.getStatusLine().getStatusCode();
    }

    public String get(String index, String id) {
        return _callMethod(List.of(index, "_doc", id), null, null, "GET");
    }

    public String getAll(String index, String query, String filterPath, String size, String method) {
        // size defaults to 10000. With size null and filterPath "hits.hits", the query string
        // begins ?size=10000&filter_path=hits.hits, and the fixed suffix is added after that.
        String params = "?size=" + (size == null ? "10000" : size) + (filterPath == null ? "" : "&filter_path=" + filterPath);
        return _callMethod(List.of(index, "_search"), params + ClientConstants.AND_IGNORE_UNAVAILABLE, query, method);
    }

    public int index(String json, String index, String id) {
        // refresh=true makes the write visible to searches before the call returns; the HTTP code,
        // or 500, is returned.
        return status(performSynchRequest(List.of(index, "_doc", id), "?refresh=true", json, "PUT"));
    }

    public int upsert(String index, String id, String doc) {
        // doc_as_upsert creates the document when it is missing, and retry_on_conflict lets the
        // datastore retry version clashes up to 3 times.
        String body = "{\"doc\":" + doc + ",\"doc_as_upsert\":true}";
        return status(performSynchRequest(List.of(index, "_update", id), "?refresh=true&retry_on_conflict=3", body, "POST"));
    }

    public boolean checkDocumentExists(String index, String id) {
        return status(performSynchRequest(List.of(index, "_doc", id), null, null, "HEAD")) == 200;
    }

    /** True when the document was there and is deleted; an exception when the datastore can't be reached. */
    public boolean deleteDocument(String index, String id) throws PMTGenericException {
        Response response = performSynchRequest(List.of(index, "_doc", id), "?refresh=true", null, "DELETE");
        if (response == null) {
            throw new PMTGenericException("the datastore cannot be reached");
        }
        // A missing document answers 404 and gives false, whereas an unreachable datastore throws
        // above.
        return status(response) == 200;
    }

    public boolean deleteIndex(String indices) {
        // An empty name returns false without sending anything, so no DELETE ever goes to the bare
        // root path.
        if (indices == null || indices.isEmpty()) {
            return false;
        }
        return status(performSynchRequest(List.of(indices), "?ignore_unavailable=true", null, "DELETE")) == 200;
    }

    public Boolean deleteSnapshot(String repoName, String snapshotName) {
        return status(performSynchRequest(List.of("_snapshot", repoName, snapshotName), null, null, "DELETE")) == 200;
    }
}
