/*
 * Holds four percent thresholds (CPU, memory, heap and disk) and two notification flags, with
 * defaults set by field initializers. Jackson builds the object through the no-argument
 * constructor and then calls the setters. Keys missing from the input therefore keep their
 * defaults.
 */
package com.adobe.pms.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

public class ESHealthAlertConfig {
	/**
	 * Defaults are CPU 90, memory 95, heap 90 and disk 85; the setters accept any int without a
	 * range check.
	 */
	private int esCpuUtilizationPercent = 90;
	private int esMemoryUtilizationPercent = 95;
	private int esHeapUtilizationPercent = 90;
	private int esDiskUtilizationPercent = 85;
	/**
	 * Both notification flags start off.
	 */
	private boolean sendMail = false;
	private boolean sendSlack = false;
	/**
	 * The explicit names match Jackson's default names for these is-getters, and they also apply
	 * to the setters.
	 */
	@JsonProperty("sendMail")
	public boolean isSendMail() {
		return sendMail;
	}
	public void setSendMail(boolean sendMail) {
		this.sendMail = sendMail;
	}
	@JsonProperty("sendSlack")
	public boolean isSendSlack() {
		return sendSlack;
	}
	public void setSendSlack(boolean sendSlack) {
		this.sendSlack = sendSlack;
	}
	
	public int getEsCpuUtilizationPercent() {
		return esCpuUtilizationPercent;
	}
	public void setEsCpuUtilizationPercent(int esCpuUtilizationPercent) {
		this.esCpuUtilizationPercent = esCpuUtilizationPercent;
	}
	public int getEsMemoryUtilizationPercent() {
		return esMemoryUtilizationPercent;
	}
	public void setEsMemoryUtilizationPercent(int esMemoryUtilizationPercent) {
		this.esMemoryUtilizationPercent = esMemoryUtilizationPercent;
	}
	public int getEsHeapUtilizationPercent() {
		return esHeapUtilizationPercent;
	}
	public void setEsHeapUtilizationPercent(int esHeapUtilizationPercent) {
		this.esHeapUtilizationPercent = esHeapUtilizationPercent;
	}
	public int getEsDiskUtilizationPercent() {
		return esDiskUtilizationPercent;
	}
	public void setEsDiskUtilizationPercent(int esDiskUtilizationPercent) {
		this.esDiskUtilizationPercent = esDiskUtilizationPercent;
	}
	
	/**
	 * Prints a default instance as JSON, which shows its property names and starting values.
	 */
	public static void main(String[] args) throws JsonProcessingException {
		ObjectMapper mapper = new ObjectMapper();
		System.out.println(mapper.writeValueAsString(new ESHealthAlertConfig()));
	}
}
