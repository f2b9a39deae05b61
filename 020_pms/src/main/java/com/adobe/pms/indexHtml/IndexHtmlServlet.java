package com.adobe.pms.indexHtml;

import com.fasterxml.jackson.jakarta.rs.json.JacksonJsonProvider;

import jakarta.ws.rs.ApplicationPath;

import java.util.HashMap;
import java.util.Map;

import org.glassfish.jersey.server.ResourceConfig;

/**
 * Registers only the catch-all index resource and the Jackson JSON provider.
 */
@ApplicationPath("/*")
public class IndexHtmlServlet extends ResourceConfig {
    public IndexHtmlServlet() {
        registerClasses(IndexHtmlServer.class);
        registerClasses(JacksonJsonProvider.class);
        Map<String, Object> properties = new HashMap<String, Object>();
        // Jersey also loads these Swagger listing classes by their names, so they must be on the
        // classpath.
        properties.put("jersey.config.server.provider.classnames",
                "io.swagger.jersey.listing.ApiListingResource,io.swagger.jersey.listing.JerseyApiDeclarationProvider,io.swagger.jersey.listing.ApiListingResourceJSON,io.swagger.jersey.listing.JerseyResourceListingProvider");
        addProperties(properties);
    }
}
