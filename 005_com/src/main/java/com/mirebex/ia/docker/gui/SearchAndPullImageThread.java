/*
 * Replaces Thread's interrupt status with its own flag. isInterrupted reads only the value that
 * setInterrupted writes, never the status that interrupt() sets.
 */
package com.mirebex.ia.docker.gui;

/**
 * A search or pull of the image dialog. Cancelling the dialog marks the thread interrupted, and
 * the running search stops handing its results to the dialog.
 */
public class SearchAndPullImageThread extends Thread {

	/**
	 * Volatile so that a write from the dialog's thread is seen by the running search.
	 */
	private volatile boolean interrupted;

	public void setInterrupted(boolean interrupted) {
		this.interrupted = interrupted;
	}

	@Override
	public boolean isInterrupted() {
		return interrupted;
	}
}
