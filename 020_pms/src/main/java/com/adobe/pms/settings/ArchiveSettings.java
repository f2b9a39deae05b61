/*
 * Holds the settings for the archive job: an on/off flag, the last run time, the days of data to
 * keep, the run interval and the repository name. The no-argument constructor leaves false, zeros
 * and null, and the other constructor sets all five at once.
 */
package com.adobe.pms.settings;

public class ArchiveSettings {

    private boolean enabled;
    private long lastRun;
    private int daysToRetainData;
    private int interval;
    private String repoName;

    /**
     * GlobalConfig starts with this empty form as its default before the DAO's copy replaces it.
     */
    public ArchiveSettings() {
    }

    public ArchiveSettings(boolean enabled, long lastRun, int daysToRetainData, int interval, String repoName) {
        this.enabled = enabled;
        this.lastRun = lastRun;
        this.daysToRetainData = daysToRetainData;
        this.interval = interval;
        this.repoName = repoName;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public long getLastRun() {
        return lastRun;
    }

    public void setLastRun(long lastRun) {
        this.lastRun = lastRun;
    }

    public int getDaysToRetainData() {
        return daysToRetainData;
    }

    public void setDaysToRetainData(int daysToRetainData) {
        this.daysToRetainData = daysToRetainData;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public String getRepoName() {
        return repoName;
    }

    public void setRepoName(String repoName) {
        this.repoName = repoName;
    }
}
