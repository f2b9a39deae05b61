/*
 * Holds a snapshot of JVM heap and garbage-collection figures as seven plain double fields, each
 * with its own getter and setter, and toString prints all of them in declaration order. Nothing
 * here computes or checks a value. The percentage is stored apart from the used and maximum sizes,
 * so a caller must set all three to keep them consistent.
 */
package com.adobe.pms.es.eshealth;

public class JVMStats {
	private double heapMaxSize;
	private double heapUsed;
	/**
	 * Set only through setHeapUsedPercentage. Changing heapUsed or heapMaxSize does not update it,
	 * and it stays 0.0 until it is set.
	 */
	private double heapUsedPercentage;	
	/**
	 * The collection counts are doubles rather than integers, so toString prints them with a
	 * decimal part, e.g. 12.0.
	 */
	private double youngGenCollectionCount;
	private double youngGenCollectionTime;
	private double oldGenCollectionCount;
	private double oldGenCollectionTime;
	
	public double getYoungGenCollectionCount() {
		return youngGenCollectionCount;
	}

	public void setYoungGenCollectionCount(double youngGenCollectionCount) {
		this.youngGenCollectionCount = youngGenCollectionCount;
	}

	public double getYoungGenCollectionTime() {
		return youngGenCollectionTime;
	}

	public void setYoungGenCollectionTime(double youngGenCollectionTime) {
		this.youngGenCollectionTime = youngGenCollectionTime;
	}

	public double getOldGenCollectionCount() {
		return oldGenCollectionCount;
	}

	public void setOldGenCollectionCount(double oldGenCollectionCount) {
		this.oldGenCollectionCount = oldGenCollectionCount;
	}

	public double getOldGenCollectionTime() {
		return oldGenCollectionTime;
	}

	public void setOldGenCollectionTime(double oldGenCollectionTime) {
		this.oldGenCollectionTime = oldGenCollectionTime;
	}

	public double getHeapMaxSize() {
		return heapMaxSize;
	}

	public void setHeapMaxSize(double heapMaxSize) {
		this.heapMaxSize = heapMaxSize;
	}

	public double getHeapUsed() {
		return heapUsed;
	}

	public void setHeapUsed(double heapUsed) {
		this.heapUsed = heapUsed;
	}

	public double getHeapUsedPercentage() {
		return heapUsedPercentage;
	}

	public void setHeapUsedPercentage(double heapUsedPercentage) {
		this.heapUsedPercentage = heapUsedPercentage;
	}

	@Override
	public String toString() {
		return "JVMStats [heapMaxSize=" + heapMaxSize + ", heapUsed=" + heapUsed + ", heapUsedPercentage="
				+ heapUsedPercentage + ", youngGenCollectionCount=" + youngGenCollectionCount + ", youngGenCollectionTime="
				+ youngGenCollectionTime + ", oldGenCollectionCount=" + oldGenCollectionCount + ", oldGenCollectionTime="
				+ oldGenCollectionTime + "]";
	}
}
