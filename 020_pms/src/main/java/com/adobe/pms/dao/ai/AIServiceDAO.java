/*
 * Contract for three lookups taking a string parameter map, returning org.json arrays or an
 * object.
 */
package com.adobe.pms.dao.ai;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public interface AIServiceDAO {
	JSONArray getServiceList(Map<String, String> params);

	JSONArray getOverviewMetrics(Map<String, String> params);

	JSONObject getTraceById(Map<String, String> params);

}
