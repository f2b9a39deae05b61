/*
 * Carries the cluster and group ids, a ServerData object and a raw JSON tree of sites, set and
 * read through plain accessors.
 */
package com.adobe.pms.bean;

import com.fasterxml.jackson.databind.JsonNode;

public class HomePageResponse {
	private String clusterId;
	private String groupId;
	private ServerData serverData;
	/**
	 * Kept as an untyped Jackson JsonNode tree rather than a bean, so callers must read its
	 * structure themselves.
	 */
	private JsonNode sites;

	public String getClusterId() {
		return clusterId;
	}

	public void setClusterId(String clusterId) {
		this.clusterId = clusterId;
	}

	public ServerData getServerData() {
		return serverData;
	}

	public void setServerData(ServerData serverData) {
		this.serverData = serverData;
	}

	public JsonNode getSites() {
		return sites;
	}

	public void setSites(JsonNode sites) {
		this.sites = sites;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
}
