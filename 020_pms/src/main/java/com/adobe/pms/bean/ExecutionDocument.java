/*
 * Pairs a document id with a double time; the only constructor takes both, so there is no
 * no-argument construction.
 */
package com.adobe.pms.bean;

public class ExecutionDocument {
	String docId;
	double time;
	public String getDocId() {
		return docId;
	}
	public void setDocId(String docId) {
		this.docId = docId;
	}
	public double getTime() {
		return time;
	}
	public void setTime(double time) {
		this.time = time;
	}
	
	public ExecutionDocument(String docId, double time) {
		this.docId = docId;
		this.time = time;
	}
}
