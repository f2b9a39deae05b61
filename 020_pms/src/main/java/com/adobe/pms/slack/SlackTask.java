/*
 * Carries one prebuilt JSON message, its webhook URL and the notifications it covers from
 * SlackAlertFetcherTask to the shared PMTSlackClient on the scheduler pool.
 */
package com.adobe.pms.slack;

import com.adobe.pms.bean.Notification;

import java.util.List;
import java.util.concurrent.Callable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SlackTask implements Callable{
	private String message;
	private String webHookUrl;
	private List<Notification> notification;
	Logger logger = LogManager.getLogger(SlackTask.class);
	public SlackTask(String message,String webHookUrl, List<Notification> notification){
		this.message = message;
		this.webHookUrl = webHookUrl;
		this.notification = notification;
	}
	@Override
	public Object call() throws Exception {
		PMTSlackClient slackClient = PMTSlackClient.getPMTSlackClient();
		// Returns as soon as the post is queued, because the client's callback records delivery
		// and this call always yields null.
		slackClient.sendMessageToSlackChannel(webHookUrl, message, notification);
		return null;
	}
}
