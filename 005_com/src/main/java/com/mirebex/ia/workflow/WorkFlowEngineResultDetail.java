/*
 * An immutable record that the engine keeps in order of arrival. AbstractExecuteStep adds -3
 * entries, while the engine itself adds -4 entries for failures and cancels.
 */
package com.mirebex.ia.workflow;

/**
 * A problem recorded while a workflow ran. Status -1 is info, -2 warning, -3 error, -4 fatal error.
 */
public class WorkFlowEngineResultDetail {

	private final short detailStatus;
	private final String nameOfExecutionStep;
	private final String detailMessage;

	public WorkFlowEngineResultDetail(short detailStatus, String nameOfExecutionStep, String detailMessage) {
		this.detailStatus = detailStatus;
		this.nameOfExecutionStep = nameOfExecutionStep;
		this.detailMessage = detailMessage;
	}

	public short getDetailStatus() {
		return detailStatus;
	}

	public String getNameOfExecutionStep() {
		return nameOfExecutionStep;
	}

	public String getDetailMessage() {
		return detailMessage;
	}
}
