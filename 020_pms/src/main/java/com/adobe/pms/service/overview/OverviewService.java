/*
 * Declares the home-page summary query, filtered by cluster, group or instance and a time window.
 */
package com.adobe.pms.service.overview;

import com.adobe.pms.service.exception.PMTGenericException;

public interface OverviewService {

	String getHomePageData(String clusterId, String groupId, String instanceId, String minTime, String maxTime,
			String timeInterval) throws PMTGenericException;

}
