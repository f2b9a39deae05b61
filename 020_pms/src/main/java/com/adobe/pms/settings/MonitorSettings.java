/*
 * Keeps the monitoring configuration values: a master switch and two area switches, intervals and
 * thresholds, include and exclude key lists, aliases, auto-tune parameters and a timezone offset.
 * Two nested static classes split the finer metric switches into a basic group and an advanced
 * group. Each group is reached through a getter that creates a default instance on first access,
 * so callers can set flags on it without a null check. Every setter stores its value as given,
 * with no range checks, and a field keeps its declared default until its setter runs.
 */
package com.adobe.pms.settings;

import java.util.List;

/**
 * Holds values related to monitor settings as defined in the pms settings
 * file.
 */
public class MonitorSettings {
	/**
	 * Volatile, like the two flags below it, so a value set by one thread is seen by readers on
	 * other threads without locking; the remaining fields carry no such guarantee.
	 */
	private volatile boolean monitoringEnabled;
	private volatile boolean cfMemoryMonitoringEnabled;
	private volatile boolean cfadminMonitoringEnabled;
	/**
	 * Starts at 1 until a setter replaces it; no unit or range is enforced here.
	 */
	private long nonRequestTaskInterval=1;
	private long timeStamp;
	private List<String> includeList;
	private List<String> excludeList;
	private List<AliasDetail> aliasList;
	private AdvancedMonitoring advancedMonitoring;
	private BasicMonitoring basicMonitoring;
	private boolean enableAutoTune;
	private double autoTuneThreshold;
	private double poolIncreaseRatio;
	/**
	 * Boxed Long, so it stays null until setTimezoneOffset is called, and a caller that unboxes it
	 * without a null check throws NullPointerException.
	 */
	private Long timezoneOffset;
        /**
         * Stays 0 when never set.
         */
        private long responseTimeThreshold = 0;

    public long getResponseTimeThreshold() {
        return responseTimeThreshold;
    }

    public void setResponseTimeThreshold(long responseTimeThreshold) {
        this.responseTimeThreshold = responseTimeThreshold;
    }
	/**
	 * @return value of non request task interval
	 */
	public long getNonRequestTaskInterval() {
		return nonRequestTaskInterval;
	}
	/**
	 * @param nonRequestTaskInterval
	 * Sets the non request task interval
	 */
	public void setNonRequestTaskInterval(long nonRequestTaskInterval) {
		this.nonRequestTaskInterval = nonRequestTaskInterval;
	}


	/**
	 * @return value of time stamp
	 */
	public long getTimeStamp() {
		return timeStamp;
	}
	/**
	 * @param timeStamp
	 * Sets the time stamp value
	 */
	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}
	/**
	 * @return include list that contains pms session keys to be included
	 */
	public List<String> getIncludeList() {
		return includeList;
	}
	/**
	 * @param settingsFileincludeList
	 * Sets values to the  include list
	 */
	public void setIncludeList(List<String> settingsFileincludeList) {
		// Locks the list passed in rather than this object, so it only holds off other code that
		// synchronizes on that same list instance; a null argument throws NullPointerException
		// here before anything is assigned, leaving the previous list in place.
		synchronized(settingsFileincludeList)
		{
			this.includeList = settingsFileincludeList;		
		}
	}
	/**
	 * @return Gets the exclude list that contains pms session keys to be excluded
	 */
	public List<String> getExcludeList() {
		return excludeList;
	}
	/**
	 * @param settingsFileexcludeList
	 * Sets value to the exclude list
	 */
	public void setExcludeList(List<String> settingsFileexcludeList) {
		// Same pattern as setIncludeList: the monitor is the incoming list, and a null argument
		// throws before the field changes.
		synchronized(settingsFileexcludeList)
		{
			this.excludeList = settingsFileexcludeList;		
		}

	}



	
	public boolean isCfMemoryMonitoringEnabled() {
		return cfMemoryMonitoringEnabled;
	}
	public void setCfMemoryMonitoringEnabled(boolean cfMemoryMonitoringEnabled) {
		this.cfMemoryMonitoringEnabled = cfMemoryMonitoringEnabled;
	}
	
	public boolean isMonitoringEnabled() {
		return monitoringEnabled;
	}
	public void setMonitoringEnabled(boolean monitoringEnabled) {
		this.monitoringEnabled = monitoringEnabled;
	}
	
	public boolean isCfadminMonitoringEnabled() {
		return cfadminMonitoringEnabled;
	}	
	public void setCfadminMonitoringEnabled(boolean cfadminMonitoringEnabled) {
		this.cfadminMonitoringEnabled = cfadminMonitoringEnabled;
	}
	public List<AliasDetail> getAliasList() {
		return aliasList;
	}
	public void setAliasList(List<AliasDetail> aliasList) {
		this.aliasList = aliasList;
	}
	
	public AdvancedMonitoring getAdvancedMonitoring() {
            // Created lazily, so this getter does not return null: on first access, or after
            // setAdvancedMonitoring(null), a new group with its field defaults is stored and
            // returned.
            if (this.advancedMonitoring == null) {
                this.advancedMonitoring = new AdvancedMonitoring();
            }
            return this.advancedMonitoring;
    }	
	
	public BasicMonitoring getBasicMonitoring()
	{
		// Same lazy default as the advanced group, so every basic flag starts false.
		if (this.basicMonitoring == null) {
                this.basicMonitoring = new BasicMonitoring();
            }
            return this.basicMonitoring;		
	}
	
	/**
	 * Fields are package-private, so code in this package can read them without the accessors.
	 * Defaults are every flag false, collection interval 0, relevance threshold 0.6 and persisted
	 * string length 5000.
	 */
	public static class AdvancedMonitoring{
		boolean enabled;
		boolean tagMetrics;
		boolean udfMetrics;
		boolean cachingMetrics;
		boolean externalServicesMetrics;
		boolean graphqlMetrics;
		boolean cloudServiceMetrics;
		boolean queryMetrics;
		boolean asynchMetrics;
		boolean jitMetrics;
		boolean aliasMetrics;		
		long metricsCollectionInterval;
		// Threshold that defines a "high" relevance for transactions in AI. It should be a number between 0 (include all transactions) and 1 (include only the most relevant).
		double aiLowRelevanceThreshold = 0.6; 
		/**
		 * Default 5000; the setter stores any int, including zero or a negative value.
		 */
		int aiPersistedStringMaxLength = 5000;
		boolean classloadingMetrics;
		boolean sessionMetrics;
		boolean threadpoolMetrics;
		boolean aiMetrics;

        public boolean isEnabled() {
			return enabled;
		}
		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}
		
		public boolean isJitMetrics() {
			return jitMetrics;
		}

		public void setJitMetrics(boolean jitMetrics) {
			this.jitMetrics = jitMetrics;
		}
		public boolean isGraphqlMetrics() {
			return graphqlMetrics;
		}
		public void setGraphqlMetrics(boolean graphqlMetrics) {
			this.graphqlMetrics = graphqlMetrics;
		}
		public long getMetricsCollectionInterval() {
			return metricsCollectionInterval;
		}
		public void setMetricsCollectionInterval(long metricsCollectionInterval) {
			this.metricsCollectionInterval = metricsCollectionInterval;
		}

		public boolean isTagMetrics() {
			return tagMetrics;
		}
		public void setTagMetrics(boolean tagMetrics) {
			this.tagMetrics = tagMetrics;
		}
		public boolean isUdfMetrics() {
			return udfMetrics;
		}		
		public void setUdfMetrics(boolean udfMetrics) {
			this.udfMetrics = udfMetrics;
		}		
		public boolean isCachingMetrics() {
			return cachingMetrics;
		}		
		public void setCachingMetrics(boolean cachingMetrics) {
			this.cachingMetrics = cachingMetrics;
		}		
		public boolean isExternalServicesMetrics() {
			return externalServicesMetrics;
		}
		public void setExternalServicesMetrics(boolean externalServicesMetrics) {
			this.externalServicesMetrics = externalServicesMetrics;
		}
		public boolean isCloudServiceMetrics() {
			return cloudServiceMetrics;
		}
		public void setCloudServiceMetrics(boolean cloudServiceMetrics) {
			this.cloudServiceMetrics = cloudServiceMetrics;
		}
		
		public boolean isQueryMetrics() {
			return queryMetrics;
		}
		
		public void setQueryMetrics(boolean queryMetrics) {
			this.queryMetrics = queryMetrics;
		}
		
		public boolean isAsynchMetrics() {
			return asynchMetrics;
		}
		
		public void setAsynchMetrics(boolean asyncMetrics) {
			this.asynchMetrics = asyncMetrics;
		}
		
		public boolean isAliasMetrics(){
			return aliasMetrics;
		}
		
		public void setAliasMetrics(boolean aliasMetrics){
			this.aliasMetrics=aliasMetrics;
		}
		 /**
		  * Accessor names say ClassLoading and ThreadPools while the fields say classloading and
		  * threadpool, so search by the method names when tracing users of these flags.
		  */
		 public boolean isClassLoadingMetrics() {
			return classloadingMetrics;
		}

		public void setClassLoadingMetrics(boolean classLoadingMetrics) {
			this.classloadingMetrics = classLoadingMetrics;
		}

		public boolean isSessionMetrics() {
			return sessionMetrics;
		}

		public void setSessionMetrics(boolean sessionMetrics) {
			this.sessionMetrics = sessionMetrics;
		}

		public boolean isThreadPoolsMetrics() {
			return threadpoolMetrics;
		}

		public void setThreadPoolsMetrics(boolean threadPoolsMetrics) {
			this.threadpoolMetrics = threadPoolsMetrics;
		}
		
		public double getAiLowRelevanceThreshold() {
			return aiLowRelevanceThreshold;
		}

		/**
		 * Stores the value as given; keeping it within the range stated above is left to the
		 * caller.
		 */
		public void setAiLowRelevanceThreshold(double aiLowRelevanceThreshold) {
			this.aiLowRelevanceThreshold = aiLowRelevanceThreshold;
		}
		
		public int getAiPersistedStringMaxLength() {
			return aiPersistedStringMaxLength;
		}

		public void setAiPersistedStringMaxLength(int arAiPersistedStringMaxLength) {
			this.aiPersistedStringMaxLength = arAiPersistedStringMaxLength;
		}
		
		public boolean isAiMetrics() {
			return aiMetrics;
		}
		
		public void setAiMetrics(boolean aiMetrics) {
			this.aiMetrics = aiMetrics;
		}
	}
	/**
	 * Holds four switches for the basic metric areas, all false by default.
	 */
	public static class BasicMonitoring{
		boolean memoryPoolMetrics;
		boolean cfMetrics;
		boolean gcMetrics;
		boolean dbMonitoring;
		
		public boolean isMemoryPoolMetrics() {
			return memoryPoolMetrics;
		}

		public void setMemoryPoolMetrics(boolean memoryPoolMetrics) {
			this.memoryPoolMetrics = memoryPoolMetrics;
		}

		/**
		 * Accessors spell these as Cfmetrics, Gcmetrics and Dbmonitoring, which does not match the
		 * casing of the fields.
		 */
		public boolean isCfmetrics() {
			return cfMetrics;
		}

		public void setCfmetrics(boolean cfmetrics) {
			this.cfMetrics = cfmetrics;
		}

		public boolean isGcmetrics() {
			return gcMetrics;
		}

		public void setGcmetrics(boolean gcmetrics) {
			this.gcMetrics = gcmetrics;
		}

		public boolean isDbmonitoring() {
			return dbMonitoring;
		}

		public void setDbmonitoring(boolean dbmonitoring) {
			this.dbMonitoring = dbmonitoring;
		}
	}

	/**
	 * The auto-tune flag and its two doubles below are plain stores whose defaults are false and
	 * 0.
	 */
	public boolean isEnableAutoTune() {
		return enableAutoTune;
	}

	public void setEnableAutoTune(boolean enableAutoTune) {
		this.enableAutoTune = enableAutoTune;
	}

	public double getAutoTuneThreshold() {
		return autoTuneThreshold;
	}

	public void setAutoTuneThreshold(double autoTuneThreshold) {
		this.autoTuneThreshold = autoTuneThreshold;
	}

	public double getPoolIncreaseRatio() {
		return poolIncreaseRatio;
	}
	public void setPoolIncreaseRatio(double poolIncreaseRatio) {
		this.poolIncreaseRatio = poolIncreaseRatio;
	}
	/**
	 * Replaces the whole group object; code still holding the previous instance keeps seeing its
	 * old values.
	 */
	public void setAdvancedMonitoring(AdvancedMonitoring advancedMonitoring) {
		this.advancedMonitoring = advancedMonitoring;
	}

	public void setBasicMonitoring(BasicMonitoring basicMonitoring) {
		this.basicMonitoring = basicMonitoring;
	}

	/**
	 * Returns null when no offset has been set.
	 */
	public Long getTimezoneOffset() {
		return timezoneOffset;
	}

	public void setTimezoneOffset(final Long timezoneOffset) {
		this.timezoneOffset = timezoneOffset;
	}
}
