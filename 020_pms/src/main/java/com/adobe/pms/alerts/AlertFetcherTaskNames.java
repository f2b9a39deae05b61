/*
 * Lists the alert fetcher tasks, each constant pairing a key equal to its own name with one task
 * instance built at enum initialization, so every getValue call on a constant returns that same
 * instance.
 */
package com.adobe.pms.alerts;

import com.adobe.pms.mail.MailAlertFetcherTask;
import com.adobe.pms.slack.SlackAlertFetcherTask;

public enum AlertFetcherTaskNames {

	MailAlertFetcherTask("MailAlertFetcherTask", new MailAlertFetcherTask()), SlackAlertFetcherTask(
			"SlackAlertFetcherTask", new SlackAlertFetcherTask());

	private String key;
	private AlertFetcherTask value;

	private AlertFetcherTaskNames(String key, AlertFetcherTask value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public AlertFetcherTask getValue() {
		return value;
	}
}
