/*
 * Holds the settings for the index-deletion job: an enabled flag, the last run time, the days of
 * data to retain and the run interval, the same shape as ArchiveSettings without a repository
 * name. GlobalConfig starts with the no-argument form, which leaves false and zeros, and later
 * replaces it with the DAO's copy.
 */
package com.adobe.pms.settings;

public class IndexDeleteSettings {

	 private boolean enabled;
	    private long lastRun;
	    private int daysToRetainData;
	    private int interval;
	
	
	   
	    
	    public IndexDeleteSettings(boolean enabled, long lastRun, int daysToRetainData, int interval) {
			
			this.enabled = enabled;
			this.lastRun = lastRun;
			this.daysToRetainData = daysToRetainData;
			this.interval = interval;
		}



	    public IndexDeleteSettings() {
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
}
