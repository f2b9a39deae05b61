/*
 * Jackson binds JSON into these five memory figures through the setters: total, free and used
 * amounts plus the free and used shares. Any further fields in the JSON are dropped because
 * ignoreUnknown is set.
 */
package com.adobe.pms.es.eshealth;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Operating-system memory of one datastore node.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SystemMemory {

    /**
     * Boxed Doubles stay null when the JSON lacks a value, so an absent figure is never read as 0.
     */
    private Double totalMemory;
    private Double freeMemory;
    private Double usedMemory;
    private Double freePercentage;
    private Double usedPercentage;

    public Double getTotalMemory() {
        return totalMemory;
    }

    public void setTotalMemory(Double totalMemory) {
        this.totalMemory = totalMemory;
    }

    public Double getFreeMemory() {
        return freeMemory;
    }

    public void setFreeMemory(Double freeMemory) {
        this.freeMemory = freeMemory;
    }

    public Double getUsedMemory() {
        return usedMemory;
    }

    public void setUsedMemory(Double usedMemory) {
        this.usedMemory = usedMemory;
    }

    public Double getFreePercentage() {
        return freePercentage;
    }

    public void setFreePercentage(Double freePercentage) {
        this.freePercentage = freePercentage;
    }

    public Double getUsedPercentage() {
        return usedPercentage;
    }

    public void setUsedPercentage(Double usedPercentage) {
        this.usedPercentage = usedPercentage;
    }

}
