/*
 * Names the two notification channels, whose name() strings label action entries.
 */
package com.adobe.pms.alerts;

public enum NotificationType {
	sendmail , SlackNotification
}
