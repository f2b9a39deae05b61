/*
 * Runs as a daemon thread that passes the latest percent to httpNfcLeaseProgress and then sleeps.
 * Callers start it, call setPercent as the transfer moves, and interrupt it when the transfer is
 * done.
 */
package com.mirebex.ia.vi.vmware.util;

import com.vmware.vim25.mo.HttpNfcLease;

/**
 * Keeps an export or import lease alive: reports the transfer's progress to the lease at each
 * interval until it is interrupted.
 */
public class ProgressUpdater extends Thread {

	private final HttpNfcLease lease;
	private final int intervalInMillis;
	/**
	 * Volatile, so a percent set from the copying thread is seen by this thread at its next
	 * report.
	 */
	private volatile int percent;

	public ProgressUpdater(HttpNfcLease lease, int intervalInMillis) {
		this.lease = lease;
		this.intervalInMillis = intervalInMillis;
		// Set as a daemon, so a thread left running does not keep the JVM alive.
		setDaemon(true);
	}

	public void setPercent(int percent) {
		this.percent = percent;
	}

	public void run() {
		try {
			// An interrupt during the sleep throws and leaves through the first catch. With a 5000
			// ms interval, the lease gets about one report every 5 s.
			while (!isInterrupted()) {
				lease.httpNfcLeaseProgress(percent);
				Thread.sleep(intervalInMillis);
			}
		} catch (InterruptedException e) {
			// the transfer is over
		} catch (Exception e) {
			// Any lease error ends the loop after this line prints it, so no further progress is
			// reported for that transfer.
			System.err.println("Lease progress: " + e.getMessage());
		}
	}
}
