/*
 * Holds the total and free disk size and works out the used share as a percentage from them on
 * each call.
 */
package com.adobe.pms.es.eshealth;

public class SystemDisk {


    private double totalDiskSize;
    private double freeDiskSize;

    public double getTotalDiskSize() {
        return totalDiskSize;
    }

    public void setTotalDiskSize(double totalDiskSize) {
        this.totalDiskSize = totalDiskSize;
    }

    public double getFreeDiskSize() {
        return freeDiskSize;
    }

    public void setFreeDiskSize(double freeDiskSize) {
        this.freeDiskSize = freeDiskSize;
    }

    public double getDiskUsagePercent() {
        // A zero total returns 0 instead of dividing. With total 200 and free 50 the result is
        // (150 / 200) * 100 = 75.
        if (totalDiskSize == 0){
            return 0;
        } else {
            return  ((totalDiskSize - freeDiskSize)/totalDiskSize) * 100;
        }
    }

    @Override
    public String toString() {
        return "SystemDisk [totalDiskSize=" + totalDiskSize + ", freeDiskSize=" + freeDiskSize + "]";
    }
}
