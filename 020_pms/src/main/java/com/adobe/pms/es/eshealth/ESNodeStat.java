/*
 * Holds one health sample of an Elasticsearch node: its name plus CPU, memory, disk and JVM
 * readings, each kept in its own object. The collector fills one of these per node on each poll
 * and queues it, and the calculator later reads the CPU, memory, heap and disk percentages from
 * the queued samples.
 */
package com.adobe.pms.es.eshealth;

public class ESNodeStat {

    private String nodeName;

    private JVMStats jvmStats;

    private SystemCPU systemCPU;

    private SystemDisk systemDisk;

    private SystemMemory sysMemory;

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public JVMStats getJvmStats() {
        return jvmStats;
    }

    public void setJvmStats(JVMStats jvmStats) {
        this.jvmStats = jvmStats;
    }

    public SystemCPU getSystemCPU() {
        return systemCPU;
    }

    public void setSystemCPU(SystemCPU systemCPU) {
        this.systemCPU = systemCPU;
    }

    public SystemDisk getSystemDisk() {
        return systemDisk;
    }

    public void setSystemDisk(SystemDisk systemDisk) {
        this.systemDisk = systemDisk;
    }

    public SystemMemory getSysMemory() {
        return sysMemory;
    }

    public void setSysMemory(SystemMemory sysMemory) {
        this.sysMemory = sysMemory;
    }

    @Override
    public String toString() {
        // Used for the collector's debug log of each sample, so the output depends on the toString
        // of each nested stat object.
        return "ESNodeStat [nodeName=" + nodeName + ", jvmStats=" + jvmStats + ", systemCPU=" + systemCPU
                + ", systemDisk=" + systemDisk + ", sysMemory=" + sysMemory + "]";
    }
}
