/*
 * Pairs a URL with its average execution time and a list of raw JSON execution records; Jackson
 * skips unknown properties when reading it.
 */
package com.adobe.pms.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown=true)
public class ProfiledUrl {
	
	private List<JsonNode> executions;
	private double averageExecutionTime;
	private String url;
	
	/**
	 * The Double is unboxed into a primitive field, so a null val throws NullPointerException;
	 * executions starts as an empty mutable list.
	 */
	public ProfiledUrl(String key, Double val){
		this.url = key;
		this.averageExecutionTime = val;
		this.executions = new ArrayList<JsonNode>();
	}
	
	
	public List<JsonNode> getExecutions() {
        return executions;
    }

    public void setExecutions(List<JsonNode> executions) {
        this.executions = executions;
    }

    public double getAverageExecutionTime() {
        return averageExecutionTime;
    }

    public void setAverageExecutionTime(double averageExecutionTime) {
        this.averageExecutionTime = averageExecutionTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
