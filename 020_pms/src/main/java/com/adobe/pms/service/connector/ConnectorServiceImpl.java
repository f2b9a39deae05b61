/*
 * Serves connector statistics over REST under /connector and answers each GET with a four-element
 * JSON list. Both endpoints check the time-window arguments and choose a working list of sites or
 * instances: the caller's choice, or else the first five the DAO reports. They pass that list to a
 * DAO to compute busy connections and load, then attach a site type from getSiteType. The DAOs
 * hold the query logic, while this class only selects, shapes and orders the data. Elapsed time
 * for each request is logged at debug level.
 */
package com.adobe.pms.service.connector;

import com.adobe.pms.dao.ConnectorDao;
import com.adobe.pms.dao.DaoFactory;
import com.adobe.pms.dao.SiteDao;
import com.adobe.pms.es.client.JSONConverter;
import com.adobe.pms.service.exception.PMTGenericException;
import com.fasterxml.jackson.databind.JsonNode;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Path("/connector")
@Api(value = "service for connector related stats")
public class ConnectorServiceImpl implements ConnectorService {

	static final Logger LOG = LogManager.getLogger(ConnectorServiceImpl.class);

	/**
	 * Fetched from DaoFactory by key when the resource object is built and cast to the expected
	 * DAO type; it answers scope-wide site queries.
	 */
	ConnectorDao connectorDao = (ConnectorDao) DaoFactory.getDao("connector");

	/**
	 * DAO for single-site queries, obtained the same way; used only by getSiteDetails.
	 */
	SiteDao siteDao = (SiteDao) DaoFactory.getDao("site");

	@Override
	@Path("/overview")
	@GET
	@ApiOperation(value = "get overview of all sites connected")
	@Produces({ MediaType.APPLICATION_JSON })
	public List<JsonNode> getConnectorOverview(
			@QueryParam("cluster_id") String cluster_id,
			@QueryParam("group_id") String group_id,
			@QueryParam("instance_id") String instance_id,
			@QueryParam("min_time") String min_time,
			@QueryParam("max_time") String max_time,
			@QueryParam("time_interval") String time_interval,
			@QueryParam("sites_list") List<String> sites_list)
			throws PMTGenericException {

		long startTime = System.currentTimeMillis();

		// Start, end and interval are all required, and a missing one throws with text from the
		// Messages bundle.
		if (min_time == null || max_time == null || time_interval == null) {
			throw new PMTGenericException(
					Messages.getString("ConnectorServiceImpl.0"));
		}
		// At least one scope id must be given; the others may be null and are passed to the DAO as
		// they are.
		if (cluster_id == null && instance_id == null && group_id == null) {
			throw new PMTGenericException(
					Messages.getString("ConnectorServiceImpl.1"));
		}

		List<Map<String, String>> namedSitesList = new ArrayList<Map<String, String>>();
		List<Map<String, String>> trimmedSitesList = new ArrayList<Map<String, String>>();
		List<String> siteNames = new ArrayList<String>();
		// Every site known in the scope; their names are collected so the caller's selection can
		// be checked against them.
		List<Map<String, String>> allSitesList = connectorDao.getSitesList(
				cluster_id, group_id, instance_id);
		for (Map<String, String> site : allSitesList) {
			siteNames.add(site.get("name"));

		}
		if (sites_list == null || sites_list.size() == 0) {
			// Without a selection, namedSitesList becomes the very same list object as
			// allSitesList.
			namedSitesList = allSitesList;
		}
		// Only requested names that exist in the scope are kept, each as a new map holding just
		// the name, in request order. For example, sites_list [a, x] with known sites a and b
		// gives [{name: a}], and a name repeated in the request is added twice.
		for (String site : sites_list) {
			if (siteNames.contains(site)) {
				Map<String, String> d = new HashMap<String, String>();
				d.put("name", site);
				namedSitesList.add(d);
			}
		}
		// without an explicit selection only the first five sites are used
		if (sites_list == null || sites_list.size() == 0) {
			// For example, seven known sites give subList(0, 5). This is a view backed by
			// allSitesList, so its maps are the same objects as in that list.
			trimmedSitesList = namedSitesList.subList(0,
					Math.min(5, namedSitesList.size()));
		} else {
			// An explicit selection is never trimmed, so ten valid names produce ten sites.
			trimmedSitesList = namedSitesList;
		}

		// Serialized before the type loop below, because without a selection the trimmed entries
		// are the same maps as in allSitesList, and that loop adds a type key to them.
		JsonNode sitesListJson = JSONConverter.INSTANCE
				.toJson(JSONConverter.INSTANCE.toJsonString(allSitesList));
		JsonNode busyConnections = connectorDao.calculateBusyConnections(
				cluster_id, group_id, instance_id, min_time, max_time,
				time_interval, trimmedSitesList);
		JsonNode load = connectorDao.calculateLoad(cluster_id, group_id,
				instance_id, min_time, max_time, time_interval,
				trimmedSitesList);
		// Adds a type entry to each selected site in place, so the fourth result element carries a
		// name and a type for each site.
		for (@SuppressWarnings("rawtypes")
		Map site : trimmedSitesList) {
			String siteName = (String) site.get("name");
			site.put("type", getSiteType(siteName));
		}
		JsonNode selectedSiteNameType = JSONConverter.INSTANCE
				.toJson(JSONConverter.INSTANCE.toJsonString(trimmedSitesList));
		LOG.debug("TIME TAKEN : /connector/overview ");
		LOG.debug(System.currentTimeMillis() - startTime);
		// Fixed order: all sites in the scope, busy connections, load, then the selected sites
		// with their types.
		return Arrays.asList(sitesListJson, busyConnections, load,
				selectedSiteNameType);
	}

	@Override
	@Path("/site")
	@GET
	@ApiOperation(value = "get detail for one particular site")
	@Produces({ MediaType.APPLICATION_JSON })
	public List<JsonNode> getSiteDetails(
			@QueryParam("cluster_id") String cluster_id,
			@QueryParam("time_interval") String time_interval,
			@QueryParam("site_id") String site_id,
			@QueryParam("min_time") String min_time,
			@QueryParam("max_time") String max_time,
			@QueryParam("instances_list") List<String> instances_list)
			throws PMTGenericException {

		long startTime = System.currentTimeMillis();
		// Unlike the overview, no scope id is checked here; cluster_id and site_id go to the DAO
		// as given.
		if (min_time == null || max_time == null || time_interval == null) {
			throw new PMTGenericException(
					Messages.getString("ConnectorServiceImpl.2"));
		}
		List<Map<String, String>> namedInstancesList = new ArrayList<Map<String, String>>();

		if (instances_list == null || instances_list.size() == 0) {
			// Without a selection, the instances the site reports within min_time to max_time are
			// fetched.
			namedInstancesList = siteDao.getInstancesList(cluster_id, site_id,
					min_time, max_time);
		}

		// Caller-given instance names are used as they are, without checking them against the
		// site.
		for (String instance : instances_list) {
			Map<String, String> d = new HashMap<String, String>();
			d.put("name", instance);
			namedInstancesList.add(d);
		}

		// without an explicit selection only the first five instances are used
		if (instances_list == null || instances_list.size() == 0) {
			// For example, eight fetched instances are cut to the first five, while an explicit
			// list keeps its full length.
			namedInstancesList = namedInstancesList.subList(0,
					Math.min(5, namedInstancesList.size()));
		}
		JsonNode instancesListJson = JSONConverter.INSTANCE
				.toJson(JSONConverter.INSTANCE.toJsonString(namedInstancesList));
		JsonNode busyConnections = siteDao.calculateBusyConnections(cluster_id,
				site_id, min_time, max_time, time_interval, namedInstancesList);
		JsonNode loadForSite = siteDao.calculateLoad(cluster_id, site_id,
				min_time, max_time, time_interval, namedInstancesList);
		// The type is taken from site_id, so a site with no entry in the map reports the IIS
		// default.
		String siteType = getSiteType(site_id);
		JsonNode siteTypeNode = JSONConverter.INSTANCE
				.getNode("type", siteType);
		LOG.debug("TIME TAKEN : /connector/site ");
		LOG.debug(System.currentTimeMillis() - startTime);
		// Same four-slot shape as the overview: instances, busy connections, load, and a single
		// type node.
		return Arrays.asList(instancesListJson, busyConnections, loadForSite,
				siteTypeNode);

	}

	/**
	 * Looks the name up in ConnectorDao's static siteNameToSite map and returns that entry's site
	 * type, falling back to IIS when there is no entry. The map is read twice, once to test and
	 * once to fetch.
	 */
	public String getSiteType(String site_id) {
		String siteType = "IIS";
		if (ConnectorDao.siteNameToSite.get(site_id) != null) {
			siteType = ConnectorDao.siteNameToSite.get(site_id).getSite_type();
		}
		return siteType;
	}

}
