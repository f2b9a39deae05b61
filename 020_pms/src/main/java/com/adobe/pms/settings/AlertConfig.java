/*
 * Holds one alert rule: what it watches (type, criterion, metric, threshold and duration), whether
 * it is active, thread and pool limits, the message and display name, and a nested Actions object
 * holding the switches for what to do when it fires. compareTo orders rules by ascending id, so
 * sorting a list of rules puts them in id order. Apart from compareTo, the members are plain
 * accessors.
 */
package com.adobe.pms.settings;

public class AlertConfig implements Comparable<AlertConfig> {
    private String name;
    /**
     * Drives the sort order in compareTo; this class gives it a getter but no setter.
     */
    private int id;
    private String type;
    private String criterion;
    private double threshold;
    private boolean active;
    private String message;
    /**
     * Thread-related limits stored as plain ints with default 0; this class does not interpret
     * them.
     */
    private int hungThreadCount;
    private int busyThreadTime;
    /**
     * Default 0.0 until set.
     */
    private double poolIncreaseRatio;
    private String metric;
    private long duration;//duration in millis for which threshold should be violated
    private String displayName;


    public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getMetric() {
		return metric;
	}

	public void setMetric(String metric) {
		this.metric = metric;
	}
	
	public double getPoolIncreaseRatio() {
		return poolIncreaseRatio;
	}

	public void setPoolIncreaseRatio(double poolIncreaseRatio) {
		this.poolIncreaseRatio = poolIncreaseRatio;
	}

	/**
	 * Returns null unless the actions field has been filled, since this class has no setter for
	 * it.
	 */
	public Actions getActions() {
		return actions;
	}
	
	public int getHungThreadCount() {
		return hungThreadCount;
	}

	public void setHungThreadCount(int hungThreadCount) {
		this.hungThreadCount = hungThreadCount;
	}

	public int getBusyThreadTime() {
		return busyThreadTime;
	}

	public void setBusyThreadTime(int busyThreadTime) {
		this.busyThreadTime = busyThreadTime;
	}

	/**
	 * Declared below the accessors that use it; it has no setter here, so it stays null unless
	 * filled by other means.
	 */
	private Actions actions;

    public int getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String alertType) {
        this.type = alertType;
    }

    public String getCriterion() {
        return criterion;
    }

    public void setCriterion(String criterion) {
        this.criterion = criterion;
    }

    public double getThreshold() {
        return threshold;
    }

    public void setThreshold(double threshold) {
        this.threshold = threshold;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Per-rule action switches. Every boolean defaults to false, the kill threshold to 0 and
     * cfcFqn to null, so an Actions left unset triggers nothing.
     */
    public static class Actions {
        private boolean invokeCFC;
        private boolean killThreads;
        /**
         * The spelling is part of the getter and setter names, so renaming it changes the bean
         * property name seen by anything that binds by name.
         */
        private int threadKillThreshhold;
        private boolean triggerThreadDump;
        private boolean triggerHeapDump;
        private boolean rejectNewRequests;
        private boolean sendMail;
        private boolean invokeGarbageCollection;
        private boolean slack;
        /**
         * Public, unlike the other switches, yet it also has a getter and setter, so it can be
         * reached either way.
         */
        public  boolean enableAutoTune;
        

        public boolean isEnableAutoTune() {
			return enableAutoTune;
		}

		public void setEnableAutoTune(boolean enableAutoTune) {
			this.enableAutoTune = enableAutoTune;
		}

		public boolean isSlack() {
            return slack;
        }

        public void setSlack(boolean slack) {
            this.slack = slack;
        }

        public boolean isSendMail() {
            return sendMail;
        }

        public void setSendMail(boolean sendMail) {
            this.sendMail = sendMail;
        }

        public boolean isRejectNewRequests() {
			return rejectNewRequests;
		}

		public void setRejectNewRequests(boolean rejectNewRequests) {
			this.rejectNewRequests = rejectNewRequests;
		}

		/**
		 * Declared among the methods but used only through getCfcFqn and setCfcFqn.
		 */
		private String cfcFqn;

        public boolean isInvokeCFC() {
            return invokeCFC;
        }

        public void setInvokeCFC(boolean invokeCFC) {
            this.invokeCFC = invokeCFC;
        }

        public boolean isKillThreads() {
            return killThreads;
        }

        public void setKillThreads(boolean killThreads) {
            this.killThreads = killThreads;
        }

        public boolean isTriggerThreadDump() {
            return triggerThreadDump;
        }

        public void setTriggerThreadDump(boolean triggerThreadDump) {
            this.triggerThreadDump = triggerThreadDump;
        }

        public boolean isTriggerHeapDump() {
            return triggerHeapDump;
        }

        public void setTriggerHeapDump(boolean triggerHeapDump) {
            this.triggerHeapDump = triggerHeapDump;
        }

        public int getThreadKillThreshhold() {
            return threadKillThreshhold;
        }

        public void setThreadKillThreshhold(int threadKillThreshhold) {
            this.threadKillThreshhold = threadKillThreshhold;
        }
        public boolean isInvokeGarbageCollection() {
            return invokeGarbageCollection;
        }

        public void setInvokeGarbageCollection(boolean invokeGarbageCollection) {
            this.invokeGarbageCollection = invokeGarbageCollection;
        }


        public String getCfcFqn() {
            return cfcFqn;
        }

        public void setCfcFqn(String cfcFqn) {
            this.cfcFqn = cfcFqn;
        }
    }

    @Override
    public  int compareTo(AlertConfig rule) {
        return (this.id - rule.getId());
    }
}
