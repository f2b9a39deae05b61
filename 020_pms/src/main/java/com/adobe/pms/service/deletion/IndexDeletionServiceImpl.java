/*
 * Exposes GET endpoints under /deletion to save and read the index auto-deletion settings through
 * the settings DAO, and to run the deletion task on demand. When enabled is true, saving first
 * runs the task on the request thread and only then stores the settings, so the request waits for
 * the task to finish. Running the task cancels the server's scheduler before a new
 * AutoIndexDeletionTask is created and run.
 */
package com.adobe.pms.service.deletion;

import com.adobe.pms.PerformanceManagementServer;
import com.adobe.pms.dao.DaoFactory;
import com.adobe.pms.dao.ElasticSettingsDao;
import com.adobe.pms.scheduler.AutoIndexDeletionTask;
import com.adobe.pms.security.RolesAllowed;
import com.adobe.pms.service.exception.PMTGenericException;
import com.fasterxml.jackson.databind.JsonNode;

import io.swagger.annotations.ApiOperation;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

@Path("/deletion")
public class IndexDeletionServiceImpl implements IndexDeletionService {
	
	ElasticSettingsDao elasticSettingsDao = (ElasticSettingsDao) DaoFactory.getDao("elastic_settings");

	@Override
	@Path("/set-settings")
	@GET
	@ApiOperation(value = "set-settings", notes = "deleting data")
	@Produces(MediaType.APPLICATION_JSON)
	@RolesAllowed("ADMIN")
	public Response setIndexDeletionSettings(@QueryParam("enabled") Boolean enabled, @QueryParam("interval") int interval, 
			@QueryParam("daysToRetainData") int daysToRetainData) throws PMTGenericException {
		// Under JAX-RS, an absent int query parameter arrives as 0, so this zero check rejects
		// both missing and explicit zero values. Negative values pass.
		if(enabled == null || interval == 0 || daysToRetainData == 0)
			throw new PMTGenericException("parameter enabled, interval, days_to_retain_data must be non-zero");
		if(enabled) {
			runAutoDeletiontTask();
		}
			return elasticSettingsDao.setIndexDeleteSettings(enabled, interval, daysToRetainData);
		
	}
	
	@Override
	@Path("/get-settings")
	@GET
	@ApiOperation(value = "get-settings", notes = "index auto delete settings")
	@Produces(MediaType.APPLICATION_JSON)
	public JsonNode getIndexDeletionSettings() throws PMTGenericException {
		return elasticSettingsDao.getIndexDeleteSettings();
	}

	@Override
	@Path("/run-index-deletion-task")
	@GET
	@ApiOperation(value = "", notes = "run task now")
	@Produces(MediaType.APPLICATION_JSON)
	@RolesAllowed("ADMIN")
	public boolean runAutoDeletiontTask() throws PMTGenericException {
		try {
			// Any exception thrown while cancelling the scheduler or running the task is swallowed
			// and reported as false, so it never reaches the exception mapper.
			PerformanceManagementServer.elasticScheduler.cancel(true);
			new AutoIndexDeletionTask(true).run();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

}
