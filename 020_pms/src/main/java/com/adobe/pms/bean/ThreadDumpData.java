/*
 * Holds one thread's entry from a thread dump: identity (thread id, name, group, nid, tid),
 * priority and OS priority, state, daemon flag, CPU usage and stack traces in short and full form.
 * It also keeps links to the dump, the instance, an alert id and a timestamp. Fields start with
 * explicit defaults and are filled through setters. The full stack trace is a StringBuffer, so it
 * can be appended to in place.
 */
package com.adobe.pms.bean;

import java.util.List;
import java.util.UUID;

public class ThreadDumpData {

    /**
     * Prints name, group, ids, state, both priorities, the daemon flag and the full trace, but not
     * threadDumpId, the short trace, CPU usage, templates, alert, instance or timestamp.
     */
    @Override
    public String toString() {
        return "ThreadDumpData [threadName=" + threadName + ", threadGroupName=" + threadGroupName + ", threadId=" + threadId + ", state=" + state + ", priority=" + priority + ", isDaemon=" + isDaemon + ", nid=" + nid + ", tid=" + tid
                + ", osPriority=" + osPriority + ", threadFullStackTrace=" + threadFullStackTrace + "]";
    }

    private String threadDumpId = null;
    private String threadId = null;
    private String threadStackTrace = null;
    /**
     * Starts as an empty buffer rather than null, so the getter's result can be appended to at
     * once; StringBuffer methods are synchronized, so each append from several threads completes
     * whole.
     */
    private StringBuffer threadFullStackTrace = new StringBuffer();
    private String threadGroupName = null;
    private String state = null;
    /**
     * Null until setColfusionTemplatesList runs; getColfusionTemplate returns the stored list
     * itself, so callers must handle null.
     */
    private List<String> colfusionTemplatesList = null;
    /**
     * Starts at -1 rather than 0 until setPriority is called.
     */
    private int priority = -1;
    private boolean isDaemon = false;
    /**
     * Independent of colfusionTemplatesList; nothing here sets it from the list's contents.
     */
    private boolean executesColdfusionTemplate = false;
    private float cpuUsage = 0.0f;
    private UUID relatedAlertId;
    private String instanceId;
    /**
     * Boxed Long, so it stays null until setTimeStamp is called.
     */
    private Long timeStamp;
    private String threadName;

    private String nid;
    private String tid;
    /**
     * Kept apart from priority; it defaults to 0 whereas priority defaults to -1.
     */
    private int osPriority;

    public int getOsPriority() {
        return osPriority;
    }

    public void setOsPriority(int osPriority) {
        this.osPriority = osPriority;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }



    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getThreadName() {
        return threadName;
    }

    public void setThreadName(String threadName) {
        this.threadName = threadName;
    }


    public List<String> getColfusionTemplate() {
        return this.colfusionTemplatesList;
    }

    public void setColfusionTemplatesList(List<String> colfusionTemplatesList) {
        this.colfusionTemplatesList = colfusionTemplatesList;
    }

    public String getThreadGroupName() {
        return this.threadGroupName;
    }

    public void setThreadGroupName(String threadGroupName) {
        this.threadGroupName = threadGroupName;
    }

    public float getCpuUsage() {
        return cpuUsage;
    }

    public void setCpuUsage(float cpuUsage) {
        this.cpuUsage = cpuUsage;
    }

    public boolean isDaemon() {
        return this.isDaemon;
    }

    public void setDaemon(boolean isDaemon) {
        this.isDaemon = isDaemon;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getThreadDumpId() {
        return threadDumpId;
    }

    public void setThreadDumpId(String threadDumpId) {
        this.threadDumpId = threadDumpId;
    }

    public String getThreadId() {
        return threadId;
    }

    /**
     * @param threadId Thread Id
     */
    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    /**
     * @return threadStackTrace Thread's complete stack trace
     */
    public String getThreadStackTrace() {
        return threadStackTrace;
    }

    /**
     * @param threadStackTrace Thread stack trace
     */
    public void setThreadStackTrace(String threadStackTrace) {
        this.threadStackTrace = threadStackTrace;
    }

    /**
     * @return threadFullStackTrace Thread's complete and detailed stack trace
     */
    public StringBuffer getThreadFullStackTrace() {
        // Hands out the live buffer, not a copy, so a caller's appends change this object's trace.
        return threadFullStackTrace;
    }

    /**
     * @param threadFullStackTrace Thread's complete and detailed stack trace
     */
    public void setThreadFullStackTrace(StringBuffer threadFullStackTrace) {
        // Replaces the buffer reference; with null, toString prints null and appends through the
        // getter throw NullPointerException.
        this.threadFullStackTrace = threadFullStackTrace;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public boolean getExecutesColdfusionTemplate() {
        return executesColdfusionTemplate;
    }

    public void setExecutesColdfusionTemplate(boolean executesCF) {
        this.executesColdfusionTemplate = executesCF;
    }

    public UUID getRelatedAlertId() {
        return relatedAlertId;
    }

    public void setRelatedAlertId(UUID relatedAlertId) {
        this.relatedAlertId = relatedAlertId;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public Long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(Long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
