/*
 * Declares the administration operations for Elasticsearch data retention: managing snapshot
 * repositories; taking, listing, restoring and deleting snapshots; storing and reading archive
 * settings; and listing or deleting indices. Failures are reported as PMTGenericException, and the
 * two listing calls may also raise IOException.
 */
package com.adobe.pms.service.dataretiral;

import com.adobe.pms.service.exception.PMTGenericException;
import com.fasterxml.jackson.databind.JsonNode;

import jakarta.ws.rs.core.Response;

import java.io.IOException;

public interface ElasticDataRetiralService {

	public Response createRepo(String pathToRepository, String repoName) throws PMTGenericException;
	public JsonNode takeSnapShot(String snapshotName, String repoName,String min_time,String max_time) throws PMTGenericException;
	public JsonNode getAllSnapshots() throws PMTGenericException,IOException;
	public Response restoreSnapshot(String snapshotName, String repoName) throws PMTGenericException;
	public JsonNode deleteRepo(String repoName) throws PMTGenericException;
	public JsonNode deleteSnapshot(String snapshotName, String repoName) throws PMTGenericException;
	public JsonNode getAllRepos() throws PMTGenericException, IOException;
	/**
	 * The archive schedule is given as an enabled flag, an interval and a maximum data age,
	 * together with the target repository.
	 */
	public Response setArchiveSettings(Boolean enabled,int interval,int max_data_age,String repoName) throws PMTGenericException;
	public JsonNode getArchiveSettings() throws PMTGenericException;
	public JsonNode deleteIndex(String indexName) throws PMTGenericException; 
	public JsonNode getAllIndices(Integer pageNumber,Integer pageSize,String sortField) throws PMTGenericException;
}
