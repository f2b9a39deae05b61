/*
 * Exposes Elasticsearch data-retention administration over REST under /data, with every endpoint
 * limited to the ADMIN role and all but index deletion mapped to GET. Each method checks its query
 * parameters, hands the actual work to an ElasticSettingsDao obtained from DaoFactory, and either
 * wraps the DAO result as JSON or passes the DAO's Response through. For the three delete calls, a
 * Boolean result counts as failure unless it is exactly true. Listing snapshots also caches the
 * snapshot lists per repository in an instance field, which restoreSnapshot refreshes and then
 * reads to find the indices a named snapshot holds.
 */
package com.adobe.pms.service.dataretiral;

import com.adobe.pms.bean.ElasticDataSnapshot;
import com.adobe.pms.dao.DaoFactory;
import com.adobe.pms.dao.ElasticSettingsDao;
import com.adobe.pms.es.client.JSONConverter;
import com.adobe.pms.security.RolesAllowed;
import com.adobe.pms.service.exception.PMTGenericException;
import com.fasterxml.jackson.databind.JsonNode;

import io.swagger.annotations.ApiOperation;

import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

@Path("/data")
public class ElasticDataRetiralServiceImpl implements ElasticDataRetiralService {

	/**
	 * Snapshot lists keyed by repository name from the last successful getAllSnapshots call; null
	 * until then, and read only by restoreSnapshot.
	 */
	private Map<String,List<ElasticDataSnapshot>> allSnapshots = null; 
	ElasticSettingsDao elasticSettingsDao = (ElasticSettingsDao) DaoFactory .getDao("elastic_settings");
	@Path("/archive")
	@GET
	@RolesAllowed({"ADMIN"})
	@ApiOperation(value = "archive", notes = "archiving data")
	@Produces({ MediaType.APPLICATION_JSON})
	@Override	
	public JsonNode takeSnapShot(@QueryParam("snapshot_name") String snapshotName,@QueryParam("repo_name") String repoName, @QueryParam("min_time") String min_time,@QueryParam("max_time") String max_time) throws PMTGenericException{
		
		// The repository name must be present and entirely lower case: backups passes and Backups
		// fails. The snapshot name and time bounds are passed on unchecked.
		if(repoName == null || !repoName.equals(repoName.toLowerCase())) throw new PMTGenericException(Messages.getString("ElasticDataRetiralServiceImpl.invalid_snapshot_name"));
		
	
		elasticSettingsDao.takeSnapShot(repoName,snapshotName,min_time,max_time);
		// The reply only reports that the DAO call returned without an exception.
		return JSONConverter.INSTANCE.getNode("message",Messages.getString("ElasticDataRetiralServiceImpl.successfully_triggered_snapshot"));
	}

	@Path("/create-repo")
	@GET
	@RolesAllowed({"ADMIN"})
	@ApiOperation(value = "create-repo", notes = "create a repo")
	@Produces({ MediaType.APPLICATION_JSON})
	@Override
	public Response createRepo(@QueryParam("repo_path") String pathToRepository, @QueryParam("repo_name") String repoName) throws PMTGenericException {

		// The DAO builds the HTTP response itself, and path and name reach it without checks here.
		return elasticSettingsDao.createRepository(pathToRepository,repoName);

	}

	@Path("/archive-settings")
	@GET
	@RolesAllowed({"ADMIN"})
	@ApiOperation(value = "create-repo", notes = "archive settings")
	@Produces({ MediaType.APPLICATION_JSON})
	@Override
	public Response setArchiveSettings(@QueryParam("enabled") Boolean enabled,
			@QueryParam("interval") int interval,
			@QueryParam("days_to_retain_data") int daysToRetainData,
			@QueryParam("repo_name") String repoName)
			throws PMTGenericException {
		// Interval and retention days are primitive ints, so an absent query parameter arrives as
		// 0 and is rejected by the zero test, just like an explicit 0.
		if (enabled == null || repoName == null || interval == 0 || daysToRetainData == 0) {
			throw new PMTGenericException(
					"parameter enabled, repo_name must be non-null, interval, days_to_retain_data must be non-zero");
		}

		// days_to_retain_data fills the DAO's data-age argument.
		return elasticSettingsDao.setArchiveSettings(enabled, interval,
				daysToRetainData, repoName);
	}

	@Path("/get-archive-settings")
	@GET
	@RolesAllowed({"ADMIN"})
	@ApiOperation(value = "create-repo", notes = "archive settings")
	@Produces({ MediaType.APPLICATION_JSON})
	@Override
	public JsonNode getArchiveSettings() throws PMTGenericException {
		return elasticSettingsDao.getArchiveSettings();
	}

	@Path("/delete-repo")
	@GET
	@RolesAllowed({"ADMIN"})
	@ApiOperation(value = "delete-repo", notes = "delete a repo")
	@Produces({ MediaType.APPLICATION_JSON})
	@Override
	public JsonNode deleteRepo(@QueryParam("repo_name") String repoName) throws PMTGenericException {
		// A null result counts as failure, the same as false.
		Boolean result = elasticSettingsDao.deleteRepo(repoName);
		if(result == null || !result){
			throw new PMTGenericException(Messages.getString("ElasticDataRetiralServiceImpl.delete_repo_failed"));
		}

		return JSONConverter.INSTANCE.getNode("message",Messages.getString("ElasticDataRetiralServiceImpl.delete_repo_successful"));
	}

	@Path("/delete-snapshot")
	@GET
	@RolesAllowed({"ADMIN"})
	@ApiOperation(value = "delete-snapshot", notes = "delete a snapshot")
	@Produces({ MediaType.APPLICATION_JSON})
	@Override
	public JsonNode deleteSnapshot(@QueryParam("snapshot_name") String snapshotName, @QueryParam("repo_name") String repoName) throws PMTGenericException {

		Boolean result = elasticSettingsDao.deleteSnapshot(repoName,snapshotName);
		if(result == null || !result){
			throw new PMTGenericException(Messages.getString("ElasticDataRetiralServiceImpl.delete_snapshot_failed"));
		}

		return JSONConverter.INSTANCE.getNode("message",Messages.getString("ElasticDataRetiralServiceImpl.delete_snapshot_successful"));
	}
	
	@Path("/indices")
	@DELETE
	@RolesAllowed({"ADMIN"})
	@ApiOperation(value = "indices", notes = "delete an index")
	@Produces({ MediaType.APPLICATION_JSON})
	@Override
	public JsonNode deleteIndex(@QueryParam("index_name") String indexName) throws PMTGenericException {
		if (indexName == null) {
			throw new PMTGenericException(
					Messages.getString("ElasticDataRetiralService.index_name_required"));
		}
		// only the application's own data indices may be deleted
		if (!(indexName.startsWith("request-")
				|| indexName.startsWith("non-request-")
				|| indexName.startsWith("connector-") || indexName
				.startsWith("thread-"))) {
			// For example, connector-x passes the prefix test while other-x throws here; the test
			// is case sensitive.
			throw new PMTGenericException(
					Messages.getString("ElasticDataRetiralService.delete_index_invalid"));
		}

		Boolean result = elasticSettingsDao.deleteIndex(indexName);
		if (result == null || !result) {
			throw new PMTGenericException(
					Messages.getString("ElasticDataRetiralServiceImpl.delete_index_failed"));
		}
		return JSONConverter.INSTANCE.getNode("message",
				Messages.getString("ElasticDataRetiralServiceImpl.delete_index_successful"));
	}


	@Path("/snapshots")
	@GET
	@RolesAllowed({"ADMIN"})
	@ApiOperation(value = "snapshots", notes = "list all snapshots")
	@Produces({ MediaType.APPLICATION_JSON})
	@Override
	public JsonNode getAllSnapshots() throws PMTGenericException,IOException {

		// A new map is filled on each call, so repositories that no longer exist drop out of the
		// cache.
		Map<String,List<ElasticDataSnapshot>> snapshots = new HashMap<>();

		Map<String,Object> allRepo = elasticSettingsDao.getAllSnapshots();
		if(allRepo!=null){
			// Only the repository names are taken from the DAO's map; each repository's snapshots
			// come from a separate DAO call.
			Set<String> repoNames = allRepo.keySet();
			for(String repo:repoNames){
				snapshots.put(repo, elasticSettingsDao.getSnapshots(repo));
			}
			// The cache is replaced only here, after every repository has been read. A null map
			// from the DAO leaves the old cache in place and leads to the exception below.
			allSnapshots = snapshots;
			return JSONConverter.INSTANCE.toJson(JSONConverter.INSTANCE.toJsonString(snapshots));
		}


		throw new PMTGenericException("No snapshot");
	}
	
	@Path("/repos")
	@GET
	@RolesAllowed({"ADMIN"})
	@ApiOperation(value = "repos", notes = "get all repo")
	@Produces({ MediaType.APPLICATION_JSON})
	@Override
	public JsonNode getAllRepos() throws PMTGenericException,IOException {

		return elasticSettingsDao.getAllRepos();
	}
	
	@Path("/indices")
	@GET
	@RolesAllowed({"ADMIN"})
	@ApiOperation(value = "indices", notes = "get all indices")
	@Produces({ MediaType.APPLICATION_JSON})
	@Override
	public JsonNode getAllIndices(@QueryParam("page_number") Integer pageNumber,@QueryParam("page_size") Integer pageSize,@QueryParam("sort_field") String sortField) throws PMTGenericException{
		// Paging values are required, while sortField may be null and is passed on as it is.
		if(pageNumber == null || pageSize == null){
			throw new PMTGenericException(Messages.getString("ElasticDataRetiralService.page_number_page_size_required"));
		}

		// The DAO result is serialized to a string and parsed back into a JsonNode tree.
		return JSONConverter.INSTANCE.toJson(JSONConverter.INSTANCE.toJsonString(elasticSettingsDao.getAllIndices(pageNumber, pageSize,sortField)));

	}

	@Path("/restore")
	@GET
	@RolesAllowed({"ADMIN"})
	@ApiOperation(value = "snapshots", notes = "restore from a snapshot")
	@Produces({ MediaType.APPLICATION_JSON})
	@Override
	public Response restoreSnapshot(@QueryParam("snapshot_name") String snapshotName,@QueryParam("repo_name") String repoName) throws PMTGenericException  {
		// refreshes the cached snapshot map
		try {
			getAllSnapshots();
		} catch (IOException e) {
			// This method does not declare IOException, so it is wrapped in an unchecked
			// exception.
			throw new RuntimeException(e);
		}
		// A repository missing from the refreshed cache leads to the failure exception below.
		List<ElasticDataSnapshot>	snapshots = allSnapshots.get(repoName);
		if(snapshots!=null){
			String indicesString =null;
			// The first snapshot whose name equals snapshotName wins. If none matches,
			// indicesString stays null and the restore is still requested with null.
			for(ElasticDataSnapshot snapshot:snapshots){
				if(snapshotName.equals(snapshot.getSnapshot())){
					indicesString = getIndicesStringFromList(snapshot.getIndices());
					break;
				}
			}
			return elasticSettingsDao.restoreSnapshot(repoName,snapshotName,indicesString);
		}
		throw new PMTGenericException(Messages.getString("ElasticDataRetiralServiceImpl.failed_to_restore"));
		
	}
	/**
	 * Joins index names with commas and no spaces, so [a, b] gives a,b.
	 */
	private String getIndicesStringFromList(List<String> indices){
		return indices.stream()
			   .collect(Collectors.joining(","));
	}
	
	
}
