/*
 * Holds a baseline and an integer weightage for each of four measures: art, error, cpu and memory.
 * The art baseline is a long while the other three are doubles. The no-argument constructor leaves
 * all eight values at zero, to be filled through the setters. The full constructor takes them as
 * baseline then weightage, in the order art, error, cpu, memory.
 */
package com.adobe.pms.bean;

public class HealthConfig {

	private long art_baseline;
	private int art_weightage;

	private double error_baseline;
	private int error_weightage;

	private double cpu_baseline;
	private int cpu_weightage;

	private double memory_baseline;
	private int memory_weightage;

	/**
	 * Leaves every baseline and weightage at zero, so an object built this way and never set
	 * reports zero for all eight values.
	 */
	public HealthConfig() {

	}

	/**
	 * Arguments come in baseline/weightage pairs; swapping two pairs of the same types, such as
	 * cpu and memory, still compiles, so the argument order must be checked by hand.
	 */
	public HealthConfig(long art_baseline, int art_weightage, double error_baseline, int error_weightage,
			double cpu_baseline, int cpu_weightage, double memory_baseline, int memory_weightage) {
		super();
		this.art_baseline = art_baseline;
		this.art_weightage = art_weightage;
		this.error_baseline = error_baseline;
		this.error_weightage = error_weightage;
		this.cpu_baseline = cpu_baseline;
		this.cpu_weightage = cpu_weightage;
		this.memory_baseline = memory_baseline;
		this.memory_weightage = memory_weightage;
	}

	public long getArt_baseline() {
		return art_baseline;
	}

	public void setArt_baseline(long art_baseline) {
		this.art_baseline = art_baseline;
	}

	public int getArt_weightage() {
		return art_weightage;
	}

	public void setArt_weightage(int art_weightage) {
		this.art_weightage = art_weightage;
	}

	public double getError_baseline() {
		return error_baseline;
	}

	public void setError_baseline(double error_baseline) {
		this.error_baseline = error_baseline;
	}

	public int getError_weightage() {
		return error_weightage;
	}

	public void setError_weightage(int error_weightage) {
		this.error_weightage = error_weightage;
	}

	public double getCpu_baseline() {
		return cpu_baseline;
	}

	public void setCpu_baseline(double cpu_baseline) {
		this.cpu_baseline = cpu_baseline;
	}

	public int getCpu_weightage() {
		return cpu_weightage;
	}

	public void setCpu_weightage(int cpu_weightage) {
		this.cpu_weightage = cpu_weightage;
	}

	public double getMemory_baseline() {
		return memory_baseline;
	}

	public void setMemory_baseline(double memory_baseline) {
		this.memory_baseline = memory_baseline;
	}

	public int getMemory_weightage() {
		return memory_weightage;
	}

	public void setMemory_weightage(int memory_weightage) {
		this.memory_weightage = memory_weightage;
	}

}
