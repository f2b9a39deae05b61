/*
 * Holds an application's error percentage, average response time, artScore, errorScore and overall
 * health, set and read through plain accessors with no computation here.
 */
package com.adobe.pms.bean;

public class ApplicationHealth {
	private double errorPercentage;
	private double averageResponseTime;
	/**
	 * Boxed, so it stays null until set, letting callers tell a missing value from 0.0, unlike the
	 * primitive fields.
	 */
	private Double health;
	private double artScore;
	private double errorScore;

	public double getErrorPercentage() {
		return errorPercentage;
	}

	public void setErrorPercentage(double errorPercentage) {
		this.errorPercentage = errorPercentage;
	}

	public double getAverageResponseTime() {
		return averageResponseTime;
	}

	public void setAverageResponseTime(double averageResponseTime) {
		this.averageResponseTime = averageResponseTime;
	}
	public Double getHealth() {
		return health;
	}

	public void setHealth(Double health) {
		this.health = health;
	}

	public double getErrorScore() {
		return errorScore;
	}

	public void setErrorScore(double errorScore) {
		this.errorScore = errorScore;
	}

	public double getArtScore() {
		return artScore;
	}

	public void setArtScore(double artScore) {
		this.artScore = artScore;
	}
	
}
