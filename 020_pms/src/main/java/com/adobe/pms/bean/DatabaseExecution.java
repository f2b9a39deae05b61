/*
 * Records one database query execution as a bean of nullable wrapper fields. It covers timing,
 * query text and name, cache and error flags, hit counts, and where the query ran (instance,
 * thread, template, function, line, URI and application). The fields are package-private, so code
 * in the same package can set them without going through the setters. There are no Jackson
 * annotations, so getIsCached and getIsError yield the bean properties "isCached" and "isError".
 */
package com.adobe.pms.bean;

public class DatabaseExecution {
	/**
	 * Wrapper types let each value be null when it is unknown; unboxing a null into a primitive
	 * throws NullPointerException.
	 */
	Long startTime;
	Long endTime;
	String queryName;
	Boolean isCached;
	/**
	 * qryHitCount is an Integer and hitCount is a Long; they are separate, and nothing here keeps
	 * them in step.
	 */
	Integer qryHitCount;
	String uri;
	Boolean isError;
	String instanceId;
	String threadId;
	/**
	 * exception is held as a String, not a Throwable.
	 */
	String exception;
	public String getThreadId() {
		return threadId;
	}


	public void setThreadId(String threadId) {
		this.threadId = threadId;
	}


	String function;
	String templatePath;
	String dataSourceName;
	String applicationName;
	String sql;
	/**
	 * timeTaken is stored on its own; nothing here derives it from startTime and endTime.
	 */
	Long timeTaken;
	String queryType;
	String method;
	Integer lineNo;
	Long hitCount;
	
	public Long getStartTime() {
		return startTime;
	}


	public void setStartTime(Long startTime) {
		this.startTime = startTime;
	}


	public String getQueryName() {
		return queryName;
	}


	public void setQueryName(String queryName) {
		this.queryName = queryName;
	}


	public Boolean getIsCached() {
		return isCached;
	}


	public void setIsCached(Boolean isCached) {
		this.isCached = isCached;
	}


	public Integer getQryHitCount() {
		return qryHitCount;
	}


	public void setQryHitCount(Integer qryHitCount) {
		this.qryHitCount = qryHitCount;
	}


	public String getUri() {
		return uri;
	}


	public void setUri(String uri) {
		this.uri = uri;
	}


	public String getFunction() {
		return function;
	}


	public void setFunction(String function) {
		this.function = function;
	}


	public String getTemplatePath() {
		return templatePath;
	}


	public void setTemplatePath(String templatePath) {
		this.templatePath = templatePath;
	}


	public String getDataSourceName() {
		return dataSourceName;
	}


	public void setDataSourceName(String dataSourceName) {
		this.dataSourceName = dataSourceName;
	}


	public String getSql() {
		return sql;
	}


	public void setSql(String sql) {
		this.sql = sql;
	}


	public Long getTimeTaken() {
		return timeTaken;
	}


	public void setTimeTaken(Long timeTaken) {
		this.timeTaken = timeTaken;
	}


	public String getQueryType() {
		return queryType;
	}


	public void setQueryType(String queryType) {
		this.queryType = queryType;
	}


	public String getMethod() {
		return method;
	}


	public void setMethod(String method) {
		this.method = method;
	}


	public Integer getLineNo() {
		return lineNo;
	}


	public void setLineNo(Integer lineNo) {
		this.lineNo = lineNo;
	}


	public Long getHitCount() {
		return hitCount;
	}


	public void setHitCount(Long hitCount) {
		this.hitCount  = hitCount;
	}


	public String getApplicationName() {
		return applicationName;
	}


	public void setApplicationName(String applicationName) {
		this.applicationName  = applicationName;
	}
	
	public Long getEndTime() {
		return endTime;
	}


	public void setEndTime(Long endTime) {
		this.endTime = endTime;
	}
	
	public Boolean getIsError() {
		return isError;
	}


	public void setIsError(Boolean isError) {
		this.isError  = isError;
	}
	
	public String getInstanceId() {
		return instanceId;
	}


	public void setInstanceId(String instanceId) {
		this.instanceId  = instanceId;
	}
	
	public String getException() {
		return exception;
	}


	public void setException(String exception) {
		this.exception  = exception;
	}

}
