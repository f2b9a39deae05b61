/*
 * Polls the alert store for notifications raised since the previous run, groups them by the Slack
 * webhook URL configured for each, and queues one SlackTask per group on SlackSchedulerService.
 * run drives the flow: getAlerts fetches the window, getConfig and getSlackConfig map a
 * notification to its URL through GlobalConfig's generic settings, and createTask groups the
 * notifications and builds a JSON message per group. lastRunTime is the window start shared across
 * runs, and each return moves it forward whether or not anything was sent.
 */
package com.adobe.pms.slack;

import com.adobe.pms.Messages;
import com.adobe.pms.alerts.AlertFetcherTask;
import com.adobe.pms.alerts.NotificationType;
import com.adobe.pms.alerts.PMTAlertNotificationUtil;
import com.adobe.pms.bean.Notification;
import com.adobe.pms.dao.AlertsDao;
import com.adobe.pms.mail.MailConstants;
import com.adobe.pms.settings.GenericSettings;
import com.adobe.pms.settings.GlobalConfig;
import com.fasterxml.jackson.core.io.JsonStringEncoder;
import com.fasterxml.jackson.databind.JsonNode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SlackAlertFetcherTask extends AlertFetcherTask {
	/**
	 * Logs under the AlertFetcherTask category, not this class.
	 */
	Logger logger = LogManager.getLogger(AlertFetcherTask.class);
	/**
	 * Starts LAST_RUNTIME_OFFSET milliseconds before construction and is reset to the current time
	 * minus that offset on each return from run.
	 */
	long lastRunTime = System.currentTimeMillis()-MailConstants.LAST_RUNTIME_OFFSET;
	/**
	 * Static, so once any instance stores a URL, every later run skips the configuration check; it
	 * only gates run, and createTask still looks up each notification's own URL.
	 */
	private static String slackHook="";


	@Override
	public void run() {
		logger.debug("Start: AlertFetcherTask: to send slack for raised alerts");
		List<Notification> notifications = getAlerts(lastRunTime);
		/** If no alerts are raised */

		if (notifications == null || notifications.size() == 0) {
			logger.debug("slack task: no new alert");

			lastRunTime = System.currentTimeMillis()-MailConstants.LAST_RUNTIME_OFFSET;
			return;
		}

		// Only the first notification is probed; if it has no URL, the whole batch is skipped for
		// this window.
		if(slackHook == null || slackHook.equals("")){
			if(getConfig(notifications.get(0)) == null){
				logger.debug("slack task: slack not configured");
				lastRunTime = System.currentTimeMillis() - MailConstants.LAST_RUNTIME_OFFSET;
				return;
			}
			slackHook = (String)getConfig(notifications.get(0));
		}
		java.util.List<SlackTask> tasks = createTask(notifications);

		if (tasks != null && tasks.size() > 0) {
			tasks.forEach(tsk -> {
				SlackSchedulerService.INSTANCE.submit(tsk);
			});
		}
		lastRunTime = System.currentTimeMillis()-MailConstants.LAST_RUNTIME_OFFSET;
		logger.debug("End: AlertFetcherTask: to send slack for raised alerts");
	}

	@Override
	public List<Notification> getAlerts(long lastRuntIme) {
		// Fetches at most 100 alerts between lastRuntIme and now, both passed as millisecond
		// strings.
		JsonNode node = AlertsDao.getInstance().getAlertsForSlack(String.valueOf(lastRuntIme),String.valueOf(System.currentTimeMillis()),100);
		return PMTAlertNotificationUtil.getNotifications(node);
	}

	@Override
	public Object getConfig(Notification notification) {
		String configId = PMTAlertNotificationUtil.getConfigId(notification);
		String slackHookUrl = getSlackConfig(configId);
		return slackHookUrl;
	}

	private String getSlackConfig(String configId){
		// This local shadows the static field, so lookups here never update the cache.
		String slackHook = null;
		// A null configId, or one missing from the settings, falls back to the "default" entry; an
		// id that is present but whose settings hold no URL gives null without a fallback.
		if(configId != null && GlobalConfig.INSTANCE.getGenericSettings().containsKey(configId)){
			slackHook = GlobalConfig.INSTANCE.getGenericSettings().get(configId).getSlackWebHookUrl();

		}else if(slackHook ==null){
			slackHook = GlobalConfig.INSTANCE.getGenericSettings().get("default").getSlackWebHookUrl();
		}
		return slackHook;
	}

	/**
	 * Groups by URL in a HashMap, so task order need not follow input order. For example, alerts
	 * for URLs A, B, A give two tasks: A gets a two-line summary and B a single message.
	 */
	public List<SlackTask> createTask( List<Notification> notifications){
		int size = notifications.size();
		Map<String,List<Notification>> filterNotification = new HashMap<String, List<Notification>>();
		String webHookUrl ="";
		for(Notification notification : notifications){
			webHookUrl = (String)getConfig(notification);
			String configId = PMTAlertNotificationUtil.getConfigId(notification);
			logger.debug("creating slack task for "+notification.getAlertId());
			// The first notification without a URL stops grouping. A failure is recorded for the
			// whole input list, and the null return means run submits nothing.
			if(webHookUrl == null){
				notification.setSlack(false);
				PMTAlertNotificationUtil.updateNotificationWithFailure(PMTSlackClient.FLAGNAME, notifications, Messages.getString("SLACK_NOT_CONFIGURED.message"), "SLACK_NOT_CONFIGURED.message", NotificationType.SlackNotification);
				logger.debug(" slack webhook url not found "+ notification.getAlertId());
				return null;
			}
			if(filterNotification.containsKey(webHookUrl)){
				filterNotification.get(webHookUrl).add(notification);
			}else{
				List<Notification> taskNotifications = new ArrayList<>();
				taskNotifications.add(notification);
				filterNotification.put(webHookUrl,taskNotifications);
			}
		}

		List<SlackTask > slackTasks = new ArrayList<>();
		for(Map.Entry<String, List<Notification> > entry : filterNotification.entrySet()){
			SlackTask tsk = new SlackTask(createSlackMessage(entry.getValue()),entry.getKey(),entry.getValue());
			slackTasks.add(tsk);
		}

		return slackTasks;
	}

	private String createSlackMessage(Notification notification ){
		// The timestamp is read as epoch milliseconds and formatted in the JVM's default time
		// zone.
		SimpleDateFormat dateFormatter = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss");
		String activeAtDisplay = dateFormatter.format(Long.valueOf(notification.getTimeStamp()));
		String instanceId= activeAtDisplay + " _ColdFusion Instance:"+notification.getInstanceId()+"_ ";
		String emoji ="";
		// Type "recovery" gets :thumbsup:, while any other type or null gets :fire:.
		if(notification.getType() != null && notification.getType().equals("recovery")){
			emoji = " :thumbsup:";
		}else{
			emoji=" :fire:" ;
		}
		String displayName = "*"+PMTAlertNotificationUtil.getDisplayNameFromNotification(notification)+"*";
		// Only the text parts pass through escapeJson before going into the hand-built JSON, and
		// the source's \\n becomes a JSON newline escape ahead of the <url|label> link.
		String message = "{\"text\":\" "+escapeJson(displayName+": "+PMTAlertNotificationUtil.getMessageFromNotification(notification)+instanceId)+emoji+"\\n<"+getAlertPageUrl()+"|"+com.adobe.pms.mail.Messages.getString("OnClick")+
				">\" }";
		return message;
	}

	private String createSlackMessage( List<Notification> notifications){
		SimpleDateFormat dateFormatter = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss");
		String finalMessage ="";
		// A group of one uses the single-alert format, without the Alert Summary heading.
		if(notifications.size() == 1){
			finalMessage = createSlackMessage(notifications.get(0));
			return finalMessage;
		}

		for(Notification notification : notifications){
			String message="";
			String activeAtDisplay = dateFormatter.format(Long.valueOf(notification.getTimeStamp()));
			String emoji = "";
			String instanceId= activeAtDisplay + " _ColdFusion Instance:"+notification.getInstanceId()+"_ ";
			if(notification.getType() != null && notification.getType().equals("recovery")){
				emoji = " :thumbsup: ";
			}else{
				emoji=" :fire: " ;
			}
			String displayName = "*"+PMTAlertNotificationUtil.getDisplayNameFromNotification(notification)+"*";
			message= escapeJson(displayName+": "+PMTAlertNotificationUtil.getMessageFromNotification(notification) +instanceId)+emoji;
			// Each alert is prefixed with a JSON newline escape, so every alert lands on its own
			// line under the heading.
			finalMessage = finalMessage + "\\n"+message;
		}
		finalMessage =  finalMessage+ "\\n<"+getAlertPageUrl()+"|"+com.adobe.pms.mail.Messages.getString("OnClick")+ ">";
		finalMessage= "{\"text\":\" *Alert Summary*: "+finalMessage+"\" }";

		return finalMessage;
	}

	private static String escapeJson(String value){
		// quoteAsString escapes quotes, backslashes and control characters for use inside a JSON
		// string, but adds no surrounding quotes.
		return new String(JsonStringEncoder.getInstance().quoteAsString(value));
	}

}
