/*
 * Declares the REST contract for managing hotfix updates: listing available and installed updates,
 * downloading one with progress polling, installing or uninstalling it, and reading or saving the
 * update settings. Download progress is read back through getCompletionPercentage, and install
 * works on a file that download placed in the updates directory. Operations return JAX-RS
 * Responses or beans serialised as JSON; the POST operations take their input as the request body.
 */
package com.adobe.pms.service.updatepmt;

import com.adobe.pms.bean.UpdateConfig;
import com.adobe.pms.bean.UpdateInfo;

import io.swagger.annotations.ApiOperation;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.util.List;

public interface UpdateService {

  @Path("download")
  @POST
  @ApiOperation(value = "app", notes = "update an app")
  @Produces({MediaType.APPLICATION_JSON})
  public Response download(UpdateInfo requestedUpdate);

  @POST
  @Produces({MediaType.APPLICATION_JSON})
  @Path("install")
  public Response install(UpdateInfo updateInfo);

  @GET
  @Produces({MediaType.APPLICATION_JSON})
  @Path("list")
  public List<UpdateInfo> checkUpdates();

  @GET
  @Produces({MediaType.APPLICATION_JSON})
  @Path("level")
  public UpdateInfo getUpdateLevel();

  /**
   * The body is the id of an installed update, despite the parameter's name.
   */
  @POST
  @Produces({MediaType.APPLICATION_JSON})
  @Path("uninstall")
  public Response uninstall(String updateInfo);

	@POST
	@Produces({ MediaType.APPLICATION_JSON })
	@Path("settings")
	public Response updateSettings(UpdateConfig config);

	@GET
	@Produces({ MediaType.APPLICATION_JSON })
	@Path("setting")
	public UpdateConfig getUpdateSettings();

  @GET
  @Produces({MediaType.APPLICATION_JSON})
  @Path("downloadpath")
  public String getDownloadPath();

  @GET
  @Produces({MediaType.APPLICATION_JSON})
  @Path("installed_list")
  public List<UpdateInfo> getInstalledUpdates();

  @GET
  @Produces({MediaType.APPLICATION_JSON})
  @Path("completionPercentage")
  public int getCompletionPercentage();

  /**
   * The body is a file name, which is checked against the updates directory.
   */
  @POST
  @Produces({MediaType.APPLICATION_JSON})
  @Path("fileExists")
  public boolean fileExists(String fileName);
  
	/**
	 * Returns a fixed string and can serve as a liveness check.
	 */
	@GET
	@Produces({ MediaType.APPLICATION_JSON })
	@Path("ping")
	public String ping();

}
