/*
 * Carries a single CPU usage percentage, which is 0.0 until it is set, and a toString that prints
 * it.
 */
package com.adobe.pms.es.eshealth;

public class SystemCPU {
    private double cpuPercentage;

    public double getCpuPercentage() {
        return cpuPercentage;
    }

    public void setCpuPercentage(double cpupercentage){
        this.cpuPercentage = cpupercentage;
    }

    @Override
    public String toString() {
        return "SystemCPU [cpuPercentage=" + cpuPercentage + "]";
    }
}
