/*
 * Three numeric settings for a tier, all zero by default, with no range check on the values the
 * setters accept.
 */
package com.mirebex.ia.vapp.datastructures;

/**
 * When a tier of an appliance starts and stops: its place in the start order and the seconds to
 * wait after starting it and before stopping it.
 */
public class VirtualSystemEntityStartupInfo {

	/**
	 * The start order is an int while both delays are longs. With all three left at zero, every
	 * tier has order 0 and no delays.
	 */
	private int startOrder;
	private long startupDelaySeconds;
	private long stopDelaySeconds;

	public int getStartOrder() {
		return startOrder;
	}

	public void setStartOrder(int startOrder) {
		this.startOrder = startOrder;
	}

	public long getStartupDelaySeconds() {
		return startupDelaySeconds;
	}

	public void setStartupDelaySeconds(long startupDelaySeconds) {
		this.startupDelaySeconds = startupDelaySeconds;
	}

	public long getStopDelaySeconds() {
		return stopDelaySeconds;
	}

	public void setStopDelaySeconds(long stopDelaySeconds) {
		this.stopDelaySeconds = stopDelaySeconds;
	}
}
