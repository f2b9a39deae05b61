package com.adobe.pms.slack;

/**
 * The thread factory appends a counter to these names, for example "Slack-Service-Task0".
 */
public class PMTSlackConstants {

	/**
	 * Slack thread name pattern for slack service executor
	 */
	public static final String THREAD_NAME_PATTERN = "Slack-Service-Task";

	/**
	 * Slack thread name pattern for scheduler Alert fetcher
	 */
	public static final String SCHEDULED_THREAD_NAME_PATTERN = "Slack-Task-Creator";
}
