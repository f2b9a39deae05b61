/*
 * Bundles three lists for one query detail view: Bucket entries for URL distribution, the slowest
 * DatabaseExecution records and per-statement SqlExecution summaries.
 */
package com.adobe.pms.bean;

import java.util.List;

public class QueryDetailPageResponse {
	
	/**
	 * Fields are package-private, so classes in the same package can read them without the
	 * getters.
	 */
	List<Bucket> urlDistribution;
	List<DatabaseExecution> slowestInvocations;
	List<SqlExecution> sqlDistribution;
	String instanceId;
	/**
	 * Stores the three lists by reference, without copying or null checks; instanceId is left
	 * null.
	 */
	public QueryDetailPageResponse(List<Bucket> urlDistribution,
			List<DatabaseExecution> slowestInvocations,
			List<SqlExecution> sqlDistribution) {
		super();
		this.urlDistribution = urlDistribution;
		this.slowestInvocations = slowestInvocations;
		this.sqlDistribution = sqlDistribution;
	}
	public List<Bucket> getUrlDistribution() {
		return urlDistribution;
	}
	public void setUrlDistribution(List<Bucket> urlDistribution) {
		this.urlDistribution = urlDistribution;
	}
	public List<DatabaseExecution> getSlowestInvocations() {
		return slowestInvocations;
	}
	public void setSlowestInvocations(List<DatabaseExecution> slowestInvocations) {
		this.slowestInvocations = slowestInvocations;
	}
	public List<SqlExecution> getSqlDistribution() {
		return sqlDistribution;
	}
	public void setSqlDistribution(List<SqlExecution> sqlDistribution) {
		this.sqlDistribution = sqlDistribution;
	}
	
}
