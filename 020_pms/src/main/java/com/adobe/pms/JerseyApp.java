/*
 * Sets up the Jersey application at the root path: it scans the service and filter packages and
 * their subpackages for resources and providers, and registers Jackson's JSON provider.
 */
package com.adobe.pms;

import com.fasterxml.jackson.jakarta.rs.json.JacksonJsonProvider;

import jakarta.ws.rs.ApplicationPath;

import org.glassfish.jersey.server.ResourceConfig;

@ApplicationPath("/*")
public class JerseyApp extends ResourceConfig {
	
	final String RESOURCE_PACKAGES = "com.adobe.pms.service";
	
	final String FILTER_PACKAGES = "com.adobe.pms.filter";
	
	public JerseyApp() {

	      packages(true, RESOURCE_PACKAGES);
	      packages(true, FILTER_PACKAGES);
	      
	      registerClasses(JacksonJsonProvider.class);

	}

}
