/*
 * Holds one index entry: the index string plus a Long dc and a String ss, all nullable and not
 * validated.
 */
package com.adobe.pms.bean;

public class ElasticSearchIndex {
	Long dc;
	String index;
	String ss;
	public Long getDc() {
		return dc;
	}
	public void setDc(Long dc) {
		this.dc = dc;
	}
	public String getIndex() {
		return index;
	}
	public void setIndex(String name) {
		this.index = name;
	}
	public String getSs() {
		return ss;
	}
	public void setSs(String ss) {
		this.ss = ss;
	}
	
}
