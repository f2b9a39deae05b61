/*
 * Holds the serialized settings of a service-control step: a service name, an operation code and a
 * wait flag, with plain accessors and no install-time logic.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.Action;

/**
 * The model that ANTServiceController edits: a Windows service to start, stop or pause (operation
 * type 0, 1 or 2), and whether the install waits for it. Windows services can't be run here, so it
 * stays abstract: no chooser offers it and it does no install-time work.
 */
public abstract class NTServiceController extends Action {
	public String serviceName = "";
	/**
	 * Starts at 0, the start operation in the class comment's numbering; the setter accepts any
	 * int without checking it.
	 */
	public int operationType = 0;
	public boolean waitForProcess = false;

	public static String[] getSerializableProperties() {
		// Only these three fields are listed for serialization, without shouldUninstall.
		return new String[] {"serviceName", "operationType", "waitForProcess"};
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public int getOperationType() {
		return operationType;
	}

	public void setOperationType(int operationType) {
		this.operationType = operationType;
	}

	public boolean getWaitForProcess() {
		return waitForProcess;
	}

	public void setWaitForProcess(boolean waitForProcess) {
		this.waitForProcess = waitForProcess;
	}
}
