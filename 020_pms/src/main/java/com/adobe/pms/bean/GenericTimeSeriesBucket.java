/*
 * Carries one time-series bucket as 39 nullable Long measurements plus two String identifiers,
 * exposed through plain getters and setters that store and return values unchanged. A caller
 * either starts from the no-argument constructor, where every field is null, and fills fields
 * through setters, or clones an existing bucket with the copy constructor, which reads each getter
 * of the source and passes the value to the matching setter. No method checks values or relations
 * between fields, so nulls, negatives or a committed figure above a max pass through as given.
 */
package com.adobe.pms.bean;

/**
 * Mutable and unsynchronized, so an instance shared between threads needs outside locking. The
 * copy constructor gives a snapshot that later setter calls on the source will not change, since
 * every field holds an immutable Long or String.
 */
public class GenericTimeSeriesBucket {

    /**
     * Kept separate from timeStamp even though both are Long. Both are copied, and nothing here
     * keeps them equal.
     */
    private Long key;

    /**
     * Null is distinct from zero here. Unboxing a null Long into a long throws
     * NullPointerException, so callers need a null check first.
     */
    private Long docCount;

    /**
     * Any Long field may be null to mean absent. Auto-unboxed arithmetic on these values, such as
     * adding byte counts sent and received, throws NullPointerException when either one is null.
     */
    private Long networkMetricsByteReceived;

    private Long systemDataTotalSwapSpace;

    private Long systemDataDiskWrite;

    private Long networkMetricsByteSent;

    /**
     * A load held as Long can carry only whole numbers, so a fractional reading has to be
     * converted before it can be stored.
     */
    private Long systemDataJvmCpuLoad;

    /**
     * Total and free values are independent fields. Any used amount has to be derived by callers,
     * for example total 8192 and free 2048 give 6144. Nothing here ensures that free is no greater
     * than total.
     */
    private Long systemDataTotalSystemMemory;

    private Long systemDataFreeSystemMemory;

    private Long systemDataFreeSwapSpace;

    private Long systemDataDiskRead;

    private Long systemDataCommittedVirtualMemory;

    private Long networkMetricsSpeed;

    private Long systemDataSystemCpuLoad;

    /**
     * The Init, Committed and Max fields form triples per prefix: heap, nonheap, metaspace,
     * codecache, compressedclassspace, psedenspace, psoldgen and pssurvivorspace. No code relates
     * the three, so for example heapCommitted may exceed heapMax if it is set that way.
     */
    private Long heapInit;

    private Long pssurvivorspaceInit;

    private Long compressedclassspaceInit;

    private Long codecacheInit;

    /**
     * No unit is fixed by this class. It is copied last in the copy constructor, and that order
     * has no effect because each setter only assigns.
     */
    private Long timeStamp;

    private Long metaspaceMax;

    private Long psedenspaceInit;

    private Long codecacheMax;

    private Long psedenspaceMax;

    /**
     * One of only two String fields, alongside clusterId. Both are copied by reference, which is
     * enough because String is immutable.
     */
    private String instanceId;

    private Long heapMax;

    private Long metaspaceInit;

    private Long codecacheCommitted;

    private Long pssurvivorspaceCommitted;

    private Long psoldgenMax;

    private Long pssurvivorspaceMax;

    /**
     * Null when unset, like every other field, including after the copy constructor when the
     * source's value was null.
     */
    private String clusterId;

    private Long compressedclassspaceMax;

    private Long psedenspaceCommitted;

    private Long nonheapMax;

    private Long psoldgenCommitted;

    private Long psoldgenInit;

    private Long nonheapCommitted;

    private Long heapCommitted;

    private Long compressedclassspaceCommitted;

    private Long metaspaceCommitted;

    private Long nonheapInit;

    /**
     * The argument must be non-null, otherwise the first getter call throws NullPointerException
     * before any field is set. Each of the 41 fields is copied through its getter and setter pair,
     * so a newly added field stays null in copies unless a line is added here. Example: a source
     * with heapMax 512 and metaspaceMax null yields a copy with heapMax 512 and metaspaceMax null.
     * Calling setHeapMax(1024) on the copy then leaves the source at 512.
     */
    public GenericTimeSeriesBucket(GenericTimeSeriesBucket genericTimeSeriesBucket) {

        setKey(genericTimeSeriesBucket.getKey());
        setClusterId(genericTimeSeriesBucket.getClusterId());
        setCodecacheCommitted(genericTimeSeriesBucket.getCodecacheCommitted());
        setCodecacheInit(genericTimeSeriesBucket.getCodecacheInit());
        setCodecacheMax(genericTimeSeriesBucket.getCodecacheMax());
        setCompressedclassspaceCommitted(genericTimeSeriesBucket.getCompressedclassspaceCommitted());
        setCompressedclassspaceInit(genericTimeSeriesBucket.getCompressedclassspaceInit());
        setCompressedclassspaceMax(genericTimeSeriesBucket.getCompressedclassspaceMax());
        setDocCount(genericTimeSeriesBucket.getDocCount());
        setHeapCommitted(genericTimeSeriesBucket.getHeapCommitted());
        setHeapInit(genericTimeSeriesBucket.getHeapInit());
        setHeapMax(genericTimeSeriesBucket.getHeapMax());
        setInstanceId(genericTimeSeriesBucket.getInstanceId());
        setMetaspaceCommitted(genericTimeSeriesBucket.getMetaspaceCommitted());
        setMetaspaceInit(genericTimeSeriesBucket.getMetaspaceInit());
        setMetaspaceMax(genericTimeSeriesBucket.getMetaspaceMax());
        setNetworkMetricsByteReceived(genericTimeSeriesBucket.getNetworkMetricsByteReceived());
        setNetworkMetricsByteSent(genericTimeSeriesBucket.getNetworkMetricsByteSent());
        setNetworkMetricsSpeed(genericTimeSeriesBucket.getNetworkMetricsSpeed());
        setNonheapCommitted(genericTimeSeriesBucket.getNonheapCommitted());
        setNonheapInit(genericTimeSeriesBucket.getNonheapInit());
        setNonheapMax(genericTimeSeriesBucket.getNonheapMax());
        setPsedenspaceCommitted(genericTimeSeriesBucket.getPsedenspaceCommitted());
        setPsedenspaceInit(genericTimeSeriesBucket.getPsedenspaceInit());
        setPsedenspaceMax(genericTimeSeriesBucket.getPsedenspaceMax());
        setPsoldgenCommitted(genericTimeSeriesBucket.getPsoldgenCommitted());
        setPsoldgenInit(genericTimeSeriesBucket.getPsoldgenInit());
        setPsoldgenMax(genericTimeSeriesBucket.getPsoldgenMax());
        setPssurvivorspaceCommitted(genericTimeSeriesBucket.getPssurvivorspaceCommitted());
        setPssurvivorspaceInit(genericTimeSeriesBucket.getPssurvivorspaceInit());
        setPssurvivorspaceMax(genericTimeSeriesBucket.getPssurvivorspaceMax());
        setSystemDataCommittedVirtualMemory(genericTimeSeriesBucket.getSystemDataCommittedVirtualMemory());
        setSystemDataDiskRead(genericTimeSeriesBucket.getSystemDataDiskRead());
        setSystemDataDiskWrite(genericTimeSeriesBucket.getSystemDataDiskWrite());
        setSystemDataFreeSwapSpace(genericTimeSeriesBucket.getSystemDataFreeSwapSpace());
        setSystemDataFreeSystemMemory(genericTimeSeriesBucket.getSystemDataFreeSystemMemory());
        setSystemDataJvmCpuLoad(genericTimeSeriesBucket.getSystemDataJvmCpuLoad());
        setSystemDataSystemCpuLoad(genericTimeSeriesBucket.getSystemDataSystemCpuLoad());
        setSystemDataTotalSwapSpace(genericTimeSeriesBucket.getSystemDataTotalSwapSpace());
        setSystemDataTotalSystemMemory(genericTimeSeriesBucket.getSystemDataTotalSystemMemory());
        setTimeStamp(genericTimeSeriesBucket.getTimeStamp());
    }

    /**
     * Leaves all fields null. It is needed alongside the copy constructor because declaring any
     * constructor removes Java's implicit no-argument one, which setter-based population depends
     * on.
     */
    public GenericTimeSeriesBucket() {
    }

    /**
     * Returns the stored reference as is, or null when it was never set.
     */
    public Long getKey() {
        return key;
    }

    /**
     * Stores the argument without validation, and passing null clears the value.
     */
    public void setKey(Long key) {
        this.key = key;
    }

    public Long getDocCount() {
        return docCount;
    }

    public void setDocCount(Long docCount) {
        this.docCount = docCount;
    }

    public Long getNetworkMetricsByteReceived() {
        return networkMetricsByteReceived;
    }

    public void setNetworkMetricsByteReceived(Long networkMetricsByteReceived) {
        this.networkMetricsByteReceived = networkMetricsByteReceived;
    }

    public Long getSystemDataTotalSwapSpace() {
        return systemDataTotalSwapSpace;
    }

    public void setSystemDataTotalSwapSpace(Long systemDataTotalSwapSpace) {
        this.systemDataTotalSwapSpace = systemDataTotalSwapSpace;
    }

    public Long getSystemDataDiskWrite() {
        return systemDataDiskWrite;
    }

    public void setSystemDataDiskWrite(Long systemDataDiskWrite) {
        this.systemDataDiskWrite = systemDataDiskWrite;
    }

    public Long getNetworkMetricsByteSent() {
        return networkMetricsByteSent;
    }

    public void setNetworkMetricsByteSent(Long networkMetricsByteSent) {
        this.networkMetricsByteSent = networkMetricsByteSent;
    }

    public Long getSystemDataJvmCpuLoad() {
        return systemDataJvmCpuLoad;
    }

    public void setSystemDataJvmCpuLoad(Long systemDataJvmCpuLoad) {
        this.systemDataJvmCpuLoad = systemDataJvmCpuLoad;
    }

    public Long getSystemDataTotalSystemMemory() {
        return systemDataTotalSystemMemory;
    }

    public void setSystemDataTotalSystemMemory(Long systemDataTotalSystemMemory) {
        this.systemDataTotalSystemMemory = systemDataTotalSystemMemory;
    }

    public Long getSystemDataFreeSystemMemory() {
        return systemDataFreeSystemMemory;
    }

    public void setSystemDataFreeSystemMemory(Long systemDataFreeSystemMemory) {
        this.systemDataFreeSystemMemory = systemDataFreeSystemMemory;
    }

    public Long getSystemDataFreeSwapSpace() {
        return systemDataFreeSwapSpace;
    }

    public void setSystemDataFreeSwapSpace(Long systemDataFreeSwapSpace) {
        this.systemDataFreeSwapSpace = systemDataFreeSwapSpace;
    }

    public Long getSystemDataDiskRead() {
        return systemDataDiskRead;
    }

    public void setSystemDataDiskRead(Long systemDataDiskRead) {
        this.systemDataDiskRead = systemDataDiskRead;
    }

    public Long getSystemDataCommittedVirtualMemory() {
        return systemDataCommittedVirtualMemory;
    }

    public void setSystemDataCommittedVirtualMemory(Long systemDataCommittedVirtualMemory) {
        this.systemDataCommittedVirtualMemory = systemDataCommittedVirtualMemory;
    }

    public Long getNetworkMetricsSpeed() {
        return networkMetricsSpeed;
    }

    public void setNetworkMetricsSpeed(Long networkMetricsSpeed) {
        this.networkMetricsSpeed = networkMetricsSpeed;
    }

    public Long getSystemDataSystemCpuLoad() {
        return systemDataSystemCpuLoad;
    }

    public void setSystemDataSystemCpuLoad(Long systemDataSystemCpuLoad) {
        this.systemDataSystemCpuLoad = systemDataSystemCpuLoad;
    }

    public Long getHeapInit() {
        return heapInit;
    }

    public void setHeapInit(Long heapInit) {
        this.heapInit = heapInit;
    }

    public Long getPssurvivorspaceInit() {
        return pssurvivorspaceInit;
    }

    public void setPssurvivorspaceInit(Long pssurvivorspaceInit) {
        this.pssurvivorspaceInit = pssurvivorspaceInit;
    }

    public Long getCompressedclassspaceInit() {
        return compressedclassspaceInit;
    }

    public void setCompressedclassspaceInit(Long compressedclassspaceInit) {
        this.compressedclassspaceInit = compressedclassspaceInit;
    }

    public Long getCodecacheInit() {
        return codecacheInit;
    }

    public void setCodecacheInit(Long codecacheInit) {
        this.codecacheInit = codecacheInit;
    }

    /**
     * Returns null for a bucket built with the no-argument constructor until setTimeStamp is
     * called.
     */
    public Long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(Long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public Long getMetaspaceMax() {
        return metaspaceMax;
    }

    public void setMetaspaceMax(Long metaspaceMax) {
        this.metaspaceMax = metaspaceMax;
    }

    public Long getPsedenspaceInit() {
        return psedenspaceInit;
    }

    public void setPsedenspaceInit(Long psedenspaceInit) {
        this.psedenspaceInit = psedenspaceInit;
    }

    public Long getCodecacheMax() {
        return codecacheMax;
    }

    public void setCodecacheMax(Long codecacheMax) {
        this.codecacheMax = codecacheMax;
    }

    public Long getPsedenspaceMax() {
        return psedenspaceMax;
    }

    public void setPsedenspaceMax(Long psedenspaceMax) {
        this.psedenspaceMax = psedenspaceMax;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public Long getHeapMax() {
        return heapMax;
    }

    public void setHeapMax(Long heapMax) {
        this.heapMax = heapMax;
    }

    public Long getMetaspaceInit() {
        return metaspaceInit;
    }

    public void setMetaspaceInit(Long metaspaceInit) {
        this.metaspaceInit = metaspaceInit;
    }

    public Long getCodecacheCommitted() {
        return codecacheCommitted;
    }

    public void setCodecacheCommitted(Long codecacheCommitted) {
        this.codecacheCommitted = codecacheCommitted;
    }

    public Long getPssurvivorspaceCommitted() {
        return pssurvivorspaceCommitted;
    }

    public void setPssurvivorspaceCommitted(Long pssurvivorspaceCommitted) {
        this.pssurvivorspaceCommitted = pssurvivorspaceCommitted;
    }

    public Long getPsoldgenMax() {
        return psoldgenMax;
    }

    public void setPsoldgenMax(Long psoldgenMax) {
        this.psoldgenMax = psoldgenMax;
    }

    public Long getPssurvivorspaceMax() {
        return pssurvivorspaceMax;
    }

    public void setPssurvivorspaceMax(Long pssurvivorspaceMax) {
        this.pssurvivorspaceMax = pssurvivorspaceMax;
    }

    public String getClusterId() {
        return clusterId;
    }

    public void setClusterId(String clusterId) {
        this.clusterId = clusterId;
    }

    public Long getCompressedclassspaceMax() {
        return compressedclassspaceMax;
    }

    public void setCompressedclassspaceMax(Long compressedclassspaceMax) {
        this.compressedclassspaceMax = compressedclassspaceMax;
    }

    public Long getPsedenspaceCommitted() {
        return psedenspaceCommitted;
    }

    public void setPsedenspaceCommitted(Long psedenspaceCommitted) {
        this.psedenspaceCommitted = psedenspaceCommitted;
    }

    public Long getNonheapMax() {
        return nonheapMax;
    }

    public void setNonheapMax(Long nonHeapMax) {
        this.nonheapMax = nonHeapMax;
    }

    public Long getPsoldgenCommitted() {
        return psoldgenCommitted;
    }

    public void setPsoldgenCommitted(Long psoldgenCommitted) {
        this.psoldgenCommitted = psoldgenCommitted;
    }

    public Long getPsoldgenInit() {
        return psoldgenInit;
    }

    public void setPsoldgenInit(Long psoldgenInit) {
        this.psoldgenInit = psoldgenInit;
    }

    public Long getNonheapCommitted() {
        return nonheapCommitted;
    }

    public void setNonheapCommitted(Long nonHeapCommitted) {
        this.nonheapCommitted = nonHeapCommitted;
    }

    public Long getHeapCommitted() {
        return heapCommitted;
    }

    public void setHeapCommitted(Long heapCommitted) {
        this.heapCommitted = heapCommitted;
    }

    public Long getCompressedclassspaceCommitted() {
        return compressedclassspaceCommitted;
    }

    public void setCompressedclassspaceCommitted(Long compressedclassspaceCommitted) {
        this.compressedclassspaceCommitted = compressedclassspaceCommitted;
    }

    public Long getMetaspaceCommitted() {
        return metaspaceCommitted;
    }

    public void setMetaspaceCommitted(Long metaspaceCommitted) {
        this.metaspaceCommitted = metaspaceCommitted;
    }

    public Long getNonheapInit() {
        return nonheapInit;
    }

    /**
     * The parameter is spelled nonHeapInit while the field and accessors use nonheap. Only the
     * accessor names matter to callers, and the same holds for the other two nonheap setters.
     */
    public void setNonheapInit(Long nonHeapInit) {
        this.nonheapInit = nonHeapInit;
    }

}
