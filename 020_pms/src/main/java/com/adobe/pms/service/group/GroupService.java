/*
 * Declares the JAX-RS contract for group administration: fetch one group, list all groups, create,
 * update and delete. Every operation is limited to the ADMIN role. A group is chosen by the
 * group_id query parameter, and request bodies arrive as raw strings.
 */
package com.adobe.pms.service.group;

import com.adobe.pms.security.RolesAllowed;
import com.adobe.pms.service.exception.PMTGenericException;
import com.fasterxml.jackson.databind.JsonNode;

import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

public interface GroupService {
	@GET
	@Path("/group")
	@Produces(MediaType.APPLICATION_JSON)
	@RolesAllowed({ "ADMIN" })
	JsonNode getGroup(@QueryParam("group_id") String id) throws PMTGenericException;
	
	@GET
	@Path("/list")
	@Produces(MediaType.APPLICATION_JSON)
	@RolesAllowed({ "ADMIN" })
	JsonNode getGroupList() throws PMTGenericException;	
	
	@POST
	@Path("/group")
	@RolesAllowed({ "ADMIN" })
	Response updateGroup(@QueryParam("group_id") String id, String payload) throws PMTGenericException;
	
	@DELETE
	@Path("/group")
	@RolesAllowed({ "ADMIN" })
	Boolean deleteGroup(@QueryParam("group_id") String id) throws PMTGenericException;
	
	/**
	 * Creation takes no group_id because the implementation generates the id itself.
	 */
	@PUT
	@Path("/group")
	@RolesAllowed({ "ADMIN" })
	Response addGroup(String payload) throws PMTGenericException;
}
