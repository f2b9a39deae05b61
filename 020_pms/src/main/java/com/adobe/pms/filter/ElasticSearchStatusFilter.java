/*
 * Rejects JAX-RS requests while the datastore is unavailable, unless they are preflight requests
 * or their canonical path is on the policy's exemption list. It first reads the cached status from
 * GlobalConfig and asks ElasticSearchClient for a live check only when that status says down, then
 * picks the response code from the answer. A request that passes the first check can still be
 * rejected when GlobalConfig reports its own datastore as not connected.
 */
package com.adobe.pms.filter;

import com.adobe.pms.es.client.ElasticSearchClient;
import com.adobe.pms.es.client.JSONConverter;
import com.adobe.pms.settings.GlobalConfig;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.ws.rs.container.ContainerRequestContext;
import jakarta.ws.rs.container.ContainerRequestFilter;
import jakarta.ws.rs.container.ResourceInfo;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.ext.Provider;

@Provider
public class ElasticSearchStatusFilter implements ContainerRequestFilter {

    private final RequestAccessPolicy accessPolicy = new RequestAccessPolicy();

    /**
     * The context of the resource to be accessed.
     */
    @Context
    private ResourceInfo resourceInfo;

    @Context
    HttpServletRequest httpServletRequest;

    @Context
    HttpServletResponse httpServletResponse;

    @Override
    public void filter(ContainerRequestContext requestContext) {
        if (!isWhiteListedRequest(requestContext) && !requestContext.getMethod().contains("OPTIONS")) {
            // If the cached flag is down but the live check succeeds, the reply is 412 with the
            // invalid-datastore message. If the live check also fails, the reply is 417 with the
            // datastore-down message.
            if (!GlobalConfig.INSTANCE.isElasticSearchUp()) {
                if (ElasticSearchClient.INSTANCE.isElasticSearchUp()) {
                    requestContext.abortWith(Response.status(Response.Status.PRECONDITION_FAILED)
                        .entity(JSONConverter.INSTANCE.getNode("message", Messages.getString("ElasticSearchStatusFilter.invalid_datastore_exception")))
                        .build());
                } else {
                    requestContext.abortWith(Response.status(Response.Status.EXPECTATION_FAILED)
                        .entity(JSONConverter.INSTANCE.getNode("message", Messages.getString("ElasticSearchStatusFilter.datastore_down_exception")))
                        .build());
                }
                // Returns here so that the connection check below does not also run for a request
                // that is already aborted.
                return;
            }

            if (!GlobalConfig.INSTANCE.isOwnElasticSearchConnected()) {
                requestContext.abortWith(Response.status(Response.Status.PRECONDITION_FAILED)
                    .entity(JSONConverter.INSTANCE.getNode("message", Messages.getString("ElasticSearchStatusFilter.invalid_datastore_exception")))
                    .build());
            }
        }
    }

    private boolean isWhiteListedRequest(ContainerRequestContext requestContext) {
        if ("OPTIONS".equalsIgnoreCase(requestContext.getMethod())) {
            return true;
        }
        // Path segments ["user", "status"] give "/user/status", which is exempt, and an empty path
        // gives "/".
        String resourcePath = accessPolicy.canonicalPath(requestContext.getUriInfo().getPathSegments());
        return accessPolicy.isDatastoreCheckExempt(resourcePath);
    }
}
