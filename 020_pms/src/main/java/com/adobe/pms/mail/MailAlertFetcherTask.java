/*
 * Turns newly raised alerts into outgoing HTML mails. run fetches notifications for a time window,
 * groups them by config id, builds one MailImpl per group and submits a MailTask for each to the
 * mail scheduler. The sender config lives in a static field shared by all instances. It is loaded
 * from the first notification's config id only while it is absent or has no sender. Each exit from
 * run resets lastRunTime to now minus LAST_RUNTIME_OFFSET, so windows overlap whenever runs are
 * closer together than that offset.
 */
package com.adobe.pms.mail;

import com.adobe.pms.alerts.AlertFetcherTask;
import com.adobe.pms.alerts.PMTAlertNotificationUtil;
import com.adobe.pms.bean.Notification;
import com.adobe.pms.dao.AlertsDao;
import com.adobe.pms.settings.GenericSettings;
import com.adobe.pms.utils.CommonUtil;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MailAlertFetcherTask extends AlertFetcherTask {

	Logger logger = LogManager.getLogger(MailAlertFetcherTask.class);
	/**
	 * The first window starts one offset before construction: built at t ms, the first query
	 * covers t − 900000 up to the run time.
	 */
	long lastRunTime = System.currentTimeMillis() - MailConstants.LAST_RUNTIME_OFFSET;
	private static GenericSettings.Mailconfig mailconfig = null;

	@Override
	public void run() {
		logger.debug("Start: AlertFetcherTask: to send mail for raised alerts");
		final List<Notification> notifications = this.getAlerts(lastRunTime);
		// An empty or null result still moves the window forward before returning.
		if (notifications == null || notifications.size() == 0) {
			lastRunTime = System.currentTimeMillis() - MailConstants.LAST_RUNTIME_OFFSET;
			logger.debug("mail task: no new alert");
			return;
		}
		// Only a missing sender triggers a load; the cached config is not compared with the config
		// ids of later notifications.
		if (mailconfig == null || mailconfig.getSenderEmail() == null || mailconfig.getSenderEmail().equals("")) {
			lastRunTime = System.currentTimeMillis() - MailConstants.LAST_RUNTIME_OFFSET;
			mailconfig = CommonUtil.getMailConfig(PMTAlertNotificationUtil.getConfigId(notifications.get(0)));
		}
		// If even a fresh load gives no sender, nothing is mailed but the window is still
		// advanced.
		if (mailconfig == null || mailconfig.getSenderEmail() == null || mailconfig.getSenderEmail().equals("")) {
			lastRunTime = System.currentTimeMillis() - MailConstants.LAST_RUNTIME_OFFSET;
			logger.debug("mail task:mail not configured");
			return;
		}

		// One task per config-id group; the submission order follows HashMap iteration and so is
		// unspecified.
		final List<MailTask> tsk = createTask(notifications);
		tsk.forEach(task -> MailSchedulerService.INSTANCE.submit(task));
		// The window is reset once tasks are submitted, not once the mails are sent.
		lastRunTime = System.currentTimeMillis() - MailConstants.LAST_RUNTIME_OFFSET;
		logger.debug("End: AlertFetcherTask: to send mail for raised alerts");
	}

	/**
	 * Works in two passes: it groups notifications by config id, then pairs each group's MailImpl
	 * with that group's list under the same key.
	 */
	public List<MailTask> createTask(final List<Notification> notifications) {
		final Map<String, MailImpl> filterMailImpl = new HashMap<String, MailImpl>();
		final Map<String, List<Notification>> filterNotification = new HashMap<String, List<Notification>>();
		populateMailDetails(notifications, filterMailImpl, filterNotification);
		return createMailTask(filterMailImpl, filterNotification);
	}

	public List<MailTask> createMailTask(final Map<String, MailImpl> filterMailImpl,
			final Map<String, List<Notification>> filterNotification) {
		final List<MailTask> mailTasks = new ArrayList<MailTask>();
		for (Map.Entry<String, MailImpl> entry : filterMailImpl.entrySet()) {
			// Both maps are filled with the same keys in populateMailDetails, so each task gets
			// its own group's list.
			MailTask tsk = new MailTask(entry.getValue(), filterNotification.get(entry.getKey()));
			mailTasks.add(tsk);
		}
		return mailTasks;
	}

	@Override
	public List<Notification> getAlerts(long lastRuntIme) {
		// The window bounds are passed as decimal millisecond strings, with 100 as the third
		// argument.
		final JsonNode node = AlertsDao.getInstance().getAlertsForMail(String.valueOf(lastRuntIme),
				String.valueOf(System.currentTimeMillis()), 100);
		return PMTAlertNotificationUtil.getNotifications(node);
	}

	@Override
	public Object getConfig(Notification notification) {
		return CommonUtil.getMailConfig(PMTAlertNotificationUtil.getConfigId(notification));
	}

	/**
	 * Fills the mail from one notification's own subject and body. Any Throwable is logged and can
	 * leave the mail partly filled.
	 */
	public void populateMailDetails(final MailImpl mailImpl, final Notification notf) {
		try {
			logger.debug("populated mail details ");
			CommonUtil.initializeSettings(mailImpl, PMTAlertNotificationUtil.getConfigId(notf));
			mailImpl.getAlertId().add(notf.getAlertId().toString());
			String subject = notf.getMailSubject();
			mailImpl.setSubject(subject);
			mailImpl.addPart(notf.getMailBody(), "html", "UTF-8", -1);
		} catch (final Throwable th) {
			logger.error("exception in mail settings ", th);
		}
	}

	/**
	 * Settings come from the first notification's config id. The subject is that notification's
	 * subject when it is alone, or "Alert Summary" when there are several.
	 */
	public void populateMailDetails(MailImpl mailImpl, List<Notification> notf) {

		if (notf == null || notf.size() < 1)
			return;
		try {

			CommonUtil.initializeSettings(mailImpl, PMTAlertNotificationUtil.getConfigId(notf.get(0)));
			String subject = "";
			if (notf.size() == 1)
				subject = PMTAlertNotificationUtil.getSubjectFromNotification(notf.get(0));
			else
				subject = "Alert Summary";

			String body = AlertMailTemplate.INSTANCE.loadNewTemplate();
			for (int i = 0; i < notf.size(); i++) 
			{
				logger.debug("populated mail details ");
				// Records every alert id, so a summary mail carries the ids of all the alerts it
				// contains.
				mailImpl.getAlertId().add(notf.get(i).getAlertId().toString());
				
				// Appends one div per alert in list order, with a colon after each subject. For
				// example, alerts A and B give div A followed by div B.
				body = AlertMailTemplate.INSTANCE.addAlertToTemplate(body, PMTAlertNotificationUtil.getSubjectFromNotification(notf.get(i))+":",PMTAlertNotificationUtil.getMessageFromNotification(notf.get(i)));
			}
			
			// The alert-page link is appended once, after all the alert divs.
			body = AlertMailTemplate.INSTANCE.addUrlToTemplate(body, Messages.getString("OnClick"),getAlertPageUrl());
			
			mailImpl.setSubject(subject);
			mailImpl.setContentType("text/html", "UTF-8");
			mailImpl.addPart(AlertMailTemplate.INSTANCE.getHtmlWrapper(body), "text/html", "UTF-8", -1);
			
		} catch (final Throwable th) {
			// A failure part way through is logged only. The partly filled mail is still put in
			// the map and becomes a task.
			logger.error("exception in mail settings ", th);
		}
	}

	/**
	 * Groups keep their input order: config ids [a, b, a] give a→[first, third] and b→[second].
	 */
	private void populateMailDetails(List<Notification> notifications, Map<String, MailImpl> filterMailImpl,
			Map<String, List<Notification>> filterNotification) {

		int size = notifications.size();
		for (int i = 0; i < size; i++) 
		{
			String globalFilterId = PMTAlertNotificationUtil.getConfigId(notifications.get(i));
			if (filterNotification.containsKey(globalFilterId)) {
				List<Notification> notifications1 = filterNotification.get(globalFilterId);
				notifications1.add(notifications.get(i));
			} 
			else 
			{
				List<Notification> notifications1 = new ArrayList<Notification>();
				notifications1.add(notifications.get(i));
				filterNotification.put(globalFilterId, notifications1);
			}

		}
		for (Map.Entry<String, List<Notification>> entry : filterNotification.entrySet()) {
			String globalFilterId = entry.getKey();
			MailImpl impl = new MailImpl();
			// This call resolves to the List overload, which builds one combined mail per group.
			populateMailDetails(impl, entry.getValue());
			filterMailImpl.put(globalFilterId, impl);

		}

	}

}
