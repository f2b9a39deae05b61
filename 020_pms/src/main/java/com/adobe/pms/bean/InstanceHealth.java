/*
 * Holds one health snapshot for an instance: raw readings (system CPU load, maximum and used heap,
 * heap-use percentage, error percentage, average response time), four scores named cpu, error,
 * memory and art, an overall health value and a trakingEnabled flag. It can be built empty and
 * filled by setters, or filled at once by the long constructor. The only logic is the CPU load
 * rescaling in setSystemCpuLoad.
 */
package com.adobe.pms.bean;

public class InstanceHealth {
    private double systemCpuLoad;
    private long maxHeapSize;
    private long averageResponseTime;
    private long usedHeapSize;
    private double heapUsedPercentage;
    private double errorPercentage;
    /**
     * Boxed, unlike the other metrics, so it can be null; the no-arg constructor leaves it null
     * while the primitives start at 0.
     */
    private Double health;
    private double cpuScore;
    private double errorScore;
    private double memoryScore;
    private double artScore;
    private boolean trakingEnabled;

    /**
     * Leaves every metric and score at zero, health null and trakingEnabled false.
     */
    public InstanceHealth() {
    }

    /**
     * Sets every metric and score except trakingEnabled, which stays false; values are stored as
     * given, so systemCpuLoad is not rescaled here the way setSystemCpuLoad rescales it.
     */
    public InstanceHealth(double systemCpuLoad, long maxHeapSize, long averageResponseTime, long usedHeapSize, double heapUsedPercentage, double errorPercentage, Double health, double cpuScore, double errorScore, double memoryScore, double artScore) {
        this.systemCpuLoad = systemCpuLoad;
        this.maxHeapSize = maxHeapSize;
        this.averageResponseTime = averageResponseTime;
        this.usedHeapSize = usedHeapSize;
        this.heapUsedPercentage = heapUsedPercentage;
        this.errorPercentage = errorPercentage;
        this.health = health;
        this.cpuScore = cpuScore;
        this.errorScore = errorScore;
        this.memoryScore = memoryScore;
        this.artScore = artScore;
    }

    public double getSystemCpuLoad() {
        return systemCpuLoad;
    }

    public void setSystemCpuLoad(double systemCpuLoad) {
        // Values above 100 are divided by 1000 before storing, so 2500 becomes 2.5 while 100 and
        // 99.5 are kept unchanged; only this setter scales, and the other setters store raw
        // values.
        if(systemCpuLoad > 100) {
            systemCpuLoad = systemCpuLoad/1000;
        }
        this.systemCpuLoad = systemCpuLoad;
    }

    public long getAverageResponseTime() {
        return averageResponseTime;
    }

    public void setAverageResponseTime(long averageResponseTime) {
        this.averageResponseTime = averageResponseTime;
    }

    public long getUsedHeapSize() {
        return usedHeapSize;
    }

    public void setUsedHeapSize(long usedHeapSize) {
        this.usedHeapSize = usedHeapSize;
    }

    public double getHeapUsedPercentage() {
        return heapUsedPercentage;
    }

    public void setHeapUsedPercentage(double heapUsedPercentage) {
        this.heapUsedPercentage = heapUsedPercentage;
    }

    public double getErrorPercentage() {
        return errorPercentage;
    }

    public void setErrorPercentage(double errorPercentage) {
        this.errorPercentage = errorPercentage;
    }

    public Double getHealth() {
        return health;
    }

    public void setHealth(Double health) {
        this.health = health;
    }

    public double getCpuScore() {
        return cpuScore;
    }

    public void setCpuScore(double cpuScore) {
        this.cpuScore = cpuScore;
    }

    public double getErrorScore() {
        return errorScore;
    }

    public void setErrorScore(double errorScore) {
        this.errorScore = errorScore;
    }

    public double getMemoryScore() {
        return memoryScore;
    }

    public void setMemoryScore(double memoryScore) {
        this.memoryScore = memoryScore;
    }

    public double getArtScore() {
        return artScore;
    }

    public void setArtScore(double artScore) {
        this.artScore = artScore;
    }

    public long getMaxHeapSize() {
        return maxHeapSize;
    }

    public void setMaxHeapSize(long maxHeapSize) {
        this.maxHeapSize = maxHeapSize;
    }

    public boolean isTrakingEnabled() {
        return trakingEnabled;
    }

    public void setTrakingEnabled(boolean trakingEnabled) {
        this.trakingEnabled = trakingEnabled;
    }
}
