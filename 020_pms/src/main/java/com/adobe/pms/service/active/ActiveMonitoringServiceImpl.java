/*
 * Exposes the active monitoring operations as GET endpoints under /active. Each endpoint checks
 * its query parameters and forwards them to the InstanceDao obtained from DaoFactory. List
 * endpoints read repeated nodes_list parameters, call the DAO once per node in request order and
 * collect one JSON result per node. Single-node endpoints forward the node and the thread or
 * request name. A missing required parameter throws PMTGenericException with a message before any
 * DAO call, and the DAO reference is the only state kept.
 */
package com.adobe.pms.service.active;

import com.adobe.pms.dao.DaoFactory;
import com.adobe.pms.dao.InstanceDao;
import com.adobe.pms.service.exception.PMTGenericException;
import com.fasterxml.jackson.databind.JsonNode;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;

import java.util.ArrayList;
import java.util.List;

@Path("/active")
@Api(value = "active", description = "service for active monitoring")
public class ActiveMonitoringServiceImpl implements ActiveMonitoringService {	
	
	/**
	 * The DAO is looked up by the key "instance" when the resource object is created, and all
	 * endpoints of that object share it.
	 */
	InstanceDao instanceDao = (InstanceDao) DaoFactory.getDao("instance");
	
	@GET
	@Path("/requests")
	@ApiOperation(value = "requests", notes = "get currently active requests")
	@Produces("application/json")
	@Override
	public List<JsonNode> getActiveRequests(@QueryParam("nodes_list") List<String> nodesList) throws PMTGenericException {
		// A null list is rejected with an error and an empty list yields an empty result; results
		// are added in the order the nodes were given, so entry i belongs to node i.
		if (nodesList == null) {
			throw new PMTGenericException(Messages.getString("ActiveMonitoringServiceImpl.0"));
		} else {
			List<JsonNode> activeRequests = new ArrayList<JsonNode>();
			if (nodesList != null) {
				for (String node : nodesList) {
					activeRequests.add(instanceDao.getActiveRequests(node));
				}
			}
			return activeRequests;
		}		
	}
	
	@GET
	@Path("/kill-request")
	@ApiOperation(value = "kill-request", notes = "kill one particular request")
	@Produces("application/json")
	@Override
	public JsonNode killRequest(@QueryParam("node") String node, @QueryParam("request_thread_name") String requestThreadName) throws PMTGenericException {
		// Both the node and the request's thread name are required.
		if (node == null || requestThreadName == null) {
			throw new PMTGenericException(Messages.getString("ActiveMonitoringServiceImpl.1"));
		} else {
			return instanceDao.killRequest(node, requestThreadName);
		}
	}
	
	@GET
	@Path("/stack-trace")
	@ApiOperation(value = "stack-trace", notes = "take stack trace of a particular request")
	@Produces("application/json")
	@Override
	public JsonNode triggerStackTrace(@QueryParam("node") String node, @QueryParam("request_thread_name") String requestThreadName) throws PMTGenericException {
		if (node == null || requestThreadName == null) {
			throw new PMTGenericException(Messages.getString("ActiveMonitoringServiceImpl.1"));
		} else {
			return instanceDao.triggerStackTrace(node, requestThreadName);
		}
	}

	@GET
	@Path("/thread-stack-trace")
	@ApiOperation(value = "thread-stack-trace", notes = "take stack trace of a particular thread")
	@Produces("application/json")
	@Override
	public JsonNode triggerThreadStackTrace(@QueryParam("node") String node,
											@QueryParam("thread_name") String threadName, @QueryParam("thread_type") String threadType)
											throws PMTGenericException {
		// All three parameters are required; the thread type is passed to the DAO unchanged.
		if (node == null || threadName == null || threadType == null) {
			throw new PMTGenericException(Messages.getString("ActiveMonitoringServiceImpl.6"));
		} else {
			return instanceDao.triggerStackTraceforThread(node, threadName, threadType);
		}
	}
	
	@GET
	@Path("/cf-threads")
	@ApiOperation(value = "cf-threads", notes = "get cfthreads")
	@Produces("application/json")
	@Override
	public List<JsonNode> getActiveCFThreads(@QueryParam("nodes_list") List<String> nodesList) throws PMTGenericException {
		if (nodesList == null) {
			throw new PMTGenericException(Messages.getString("ActiveMonitoringServiceImpl.2"));
		} else {
			List<JsonNode> activeCFThreads = new ArrayList<JsonNode>();
			// One DAO call per node; an exception from any node's call ends the whole request with
			// no partial result.
			for(String node: nodesList) {
				activeCFThreads.add(instanceDao.getActiveCFThreads(node));
			}
			return activeCFThreads;
		}
	}

	@GET
	@Path("/callable-threads")
	@ApiOperation(value = "callable threads", notes = "get active callable threads")
	@Produces("application/json")
	@Override
	public List<JsonNode> getActiveCallableThreads(@QueryParam("nodes_list") List<String> nodesList) throws PMTGenericException {
		if (nodesList == null) {
			throw new PMTGenericException(Messages.getString("ActiveMonitoringServiceImpl.2"));
		} else {
			List<JsonNode> activeCallableThreads = new ArrayList<JsonNode>();
			for(String node: nodesList) {
				activeCallableThreads.add(instanceDao.getActiveCallableThreads(node));
			}
			return activeCallableThreads;
		}
	}
	
	
	@GET
	@Path("/sql-queries")
	@ApiOperation(value = "queries", notes = "get active sql-queries")
	@Produces("application/json")
	@Override
	public List<JsonNode> getActiveSqlQueries(@QueryParam("nodes_list") List<String> nodesList) throws PMTGenericException {
		if (nodesList == null) {
			throw new PMTGenericException(Messages.getString("ActiveMonitoringServiceImpl.3"));
		} else {
			List<JsonNode> activeSqlQueries = new ArrayList<JsonNode>();
			if (nodesList != null) {
				for (String node : nodesList) {
					activeSqlQueries.add(instanceDao.getActiveSqlQueries(node));
				}
			}
			return activeSqlQueries;
		}
	}
	
	@GET
	@Path("/session")
	@ApiOperation(value = "session", notes = "get active session data")
	@Produces("application/json")
	@Override
	public List<JsonNode> getActiveSession(@QueryParam("nodes_list") List<String> nodesList) throws PMTGenericException {
		// Uses the same error message key as the SQL query endpoint.
		if (nodesList == null) {
			throw new PMTGenericException(Messages.getString("ActiveMonitoringServiceImpl.3"));
		} else {
			List<JsonNode> activeSession = new ArrayList<JsonNode>();
			if (nodesList != null) {
				for (String node : nodesList) {
					activeSession.add(instanceDao.getActiveSession(node));
				}
			}
			return activeSession;
		}
	}
	
	@GET
	@Path("/kill-cf-thread")
	@ApiOperation(value = "kill-cf-thread", notes = "kill one particular cf thread")
	@Produces("application/json")
	@Override
	public JsonNode killCFThread(@QueryParam("node") String node, @QueryParam("cf_thread_name") String cfThreadName) throws PMTGenericException {
		if (node == null || cfThreadName == null) {
			throw new PMTGenericException(Messages.getString("ActiveMonitoringServiceImpl.4"));
		} else {
			// CF threads and async threads are killed through the same DAO method and told apart
			// by the type argument, "CFTHREAD" here and "CALLABLE" in killAsyncThread.
			return instanceDao.killCFThread(node, cfThreadName, "CFTHREAD");
		}
	}

	@GET
	@Path("/kill-async-thread")
	@ApiOperation(value = "kill-async-thread", notes = "kill one particular async thread")
	@Produces("application/json")
	@Override
	public JsonNode killAsyncThread(@QueryParam("node") String node, @QueryParam("async_thread_name") String threadName) throws PMTGenericException {
		if (node == null || threadName == null) {
			throw new PMTGenericException(Messages.getString("ActiveMonitoringServiceImpl.4"));
		} else {
			return instanceDao.killCFThread(node, threadName, "CALLABLE");
		}
	}
	
	@GET
	@Path("/memory")
	@ApiOperation(value = "memory", notes = "get memory footprint of instance")
	@Produces("application/json")
	@Override
	public JsonNode getMemoryFootPrint(@QueryParam("node") String node, @QueryParam("scope") String scope) throws PMTGenericException {
		// Both node and scope are required; the scope string is passed to the DAO unchanged.
		if (node == null || scope == null) {
			throw new PMTGenericException(Messages.getString("ActiveMonitoringServiceImpl.5"));
		} else {
			return instanceDao.getMemoryFootPrint(node, scope);
		}
	}
}
