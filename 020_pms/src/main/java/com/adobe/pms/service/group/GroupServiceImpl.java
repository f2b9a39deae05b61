/*
 * Implements the group endpoints on top of a GroupDao from DaoFactory and uses the JSONConverter
 * singleton to move between JSON text and Group beans. Create and update parse the raw body into a
 * Group. If parsing yields null they answer 400; otherwise they hand the Group to the DAO and
 * return a JSON message entity. Read, list and delete check the id and delegate straight to the
 * DAO. A missing id or body throws PMTGenericException instead of returning a status code.
 */
package com.adobe.pms.service.group;

import com.adobe.pms.bean.Group;
import com.adobe.pms.dao.DaoFactory;
import com.adobe.pms.dao.GroupDao;
import com.adobe.pms.es.client.JSONConverter;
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

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This class is responsible for Group resource.
 */
@Path("/groups")
public class GroupServiceImpl implements GroupService {
	/**
	 * Looked up once per instance; the cast assumes DaoFactory returns a GroupDao for the key
	 * group.
	 */
	GroupDao groupDao = (GroupDao) DaoFactory.getDao("group");
	static final Logger LOG = LogManager.getLogger(GroupServiceImpl.class);

	@PUT
	@Path("/group")
	@RolesAllowed({ "ADMIN" })
	public Response addGroup(String payload) throws PMTGenericException {		
		// The new group's id is the current System.nanoTime value as decimal text, and it later
		// replaces any groupId sent in the payload.
		String id = String.valueOf(System.nanoTime());
		LOG.debug("group-id-initial:" + id);
		LOG.debug("group-body-initial:" + payload);
		Group updatedGroupState = JSONConverter.INSTANCE.getOneNode(JSONConverter.INSTANCE.getJsonNode(payload, null),
				Group.class);
		
		// A null parse result gives a bare 400 with no entity, before the DAO is touched.
		if (updatedGroupState == null) {
			LOG.debug(Messages.getString("GroupServiceImpl.1"));
			return Response.status(Response.Status.BAD_REQUEST).build();
		}
		
		updatedGroupState.setGroupId(id);
		groupDao.addGroup(updatedGroupState);
		return Response.status(Response.Status.OK)
				.entity(JSONConverter.INSTANCE.getNode("message", Messages.getString("GroupServiceImpl.10"))).build();
	}
	
	@GET
	@Path("/group")
	@Produces(MediaType.APPLICATION_JSON)
	@RolesAllowed({ "ADMIN" })
	public JsonNode getGroup(@QueryParam("group_id") String id) throws PMTGenericException {
		// A missing id surfaces as an exception here, not as a 400 response like the parse
		// failures.
		if (id == null) {
			throw new PMTGenericException(Messages.getString("GroupServiceImpl.2"));
		}
		LOG.debug(Messages.getString("GroupServiceImpl.3")+id);
		return groupDao.getGroupDetails(id);		
	}
	
	@GET
	@Path("/list")
	@Produces(MediaType.APPLICATION_JSON)
	@RolesAllowed({ "ADMIN" })
	public JsonNode getGroupList() throws PMTGenericException {
		LOG.debug(Messages.getString("GroupServiceImpl.4"));
		List<Group> groupList = groupDao.getGroupList();
		
		// The list is serialised to a string and then parsed back, which produces the JsonNode
		// tree the method returns.
		return JSONConverter.INSTANCE.toJson(JSONConverter.INSTANCE.toJsonString(groupList));
	}	
	
	@POST
	@Path("/group")
	@RolesAllowed({ "ADMIN" })
	public Response updateGroup(@QueryParam("group_id") String id, String payload) throws PMTGenericException {
		LOG.info("start updating id: " + id + "body: " + payload);
		if (id == null || payload == null) {
			LOG.error("error: " + Messages.getString("GroupServiceImpl.5"));
			throw new PMTGenericException(Messages.getString("GroupServiceImpl.5"));
		}
		
		LOG.debug(Messages.getString("GroupServiceImpl.6")+payload);
		Group updatedGroupState = JSONConverter.INSTANCE.getOneNode(JSONConverter.INSTANCE.getJsonNode(payload, null),
				Group.class);
		
		if (updatedGroupState == null) {
			LOG.error("null updategroupstate: " + Messages.getString("GroupServiceImpl.1"));
			return Response.status(Response.Status.BAD_REQUEST).build();
		}
		
		// The DAO receives both the parsed Group and the original payload text.
		groupDao.updateGroup(id, updatedGroupState, payload);
		return Response.ok().entity(JSONConverter.INSTANCE.getNode("message", Messages.getString("GroupServiceImpl.11"))).build();		
	}
	
	@DELETE
	@Path("/group")
	@RolesAllowed({ "ADMIN" })
	public Boolean deleteGroup(@QueryParam("group_id") String id) throws PMTGenericException {
		if (id == null) {
			throw new PMTGenericException(Messages.getString("GroupServiceImpl.7"));
		}
		
		// The DAO's return value is ignored, and the method reports true once removeGroup returns
		// without throwing.
		groupDao.removeGroup(id);
		
		return true;	
	}
}
