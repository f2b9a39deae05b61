/*
 * Records the outcome of sending alert notifications and reads fields out of them. The
 * single-notification methods ensure an actions list exists, then mark the action named after the
 * NotificationType as succeeded or failed with a composed message, and save the notification
 * through AlertsDao.updateAlert. The list variants collect alert ids and make one bulk
 * AlertsDao.updateAllAlertNotification call instead. The remaining helpers turn a search response
 * into Notification objects and pick a notification's config id, body, subject and display name.
 */
package com.adobe.pms.alerts;

import com.adobe.pms.bean.Notification;
import com.adobe.pms.dao.AlertsDao;
import com.adobe.pms.es.client.JSONConverter;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;

import jakarta.ws.rs.core.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PMTAlertNotificationUtil {

	static Logger logger = LogManager.getLogger(PMTAlertNotificationUtil.class);

	/**
	 * 
	 * @param notf
	 * @param message
	 * @param messageKey
	 * @param type
	 */
	public static void updateNotificationWithFailure(Notification notf,
			String message, String messageKey, NotificationType type) {
		// A null notification or null message returns at once, so nothing is marked or saved.
		if (notf == null || message == null) {
			return;
		}
		
		// add actions
		if (notf.getActions() == null) {
			// Without an actions list, a new one is set holding only an entry named after the
			// type. An existing list is kept as it is, so if it has no entry for this type the
			// loop changes nothing, yet the notification is still saved.
			addAction(notf, type);
	
		}
		
		// update the status in actions with fail
		for (Map<String, String> temp : notf.getActions()) {
			String name = temp.get("name");
			// Matching ignores case, and every entry with that name gets the flag and a message
			// built from the messageKey text, a colon, the message, a space and the
			// CHECK_LOGS.message text.
			if(name != null && name.equalsIgnoreCase(type.name())) {
				temp.put("success", "false");
				temp.put("message", 
						com.adobe.pms.service.exception.Messages.getString(messageKey) + ":"   + message+" "
								+ com.adobe.pms.service.exception.Messages
										.getString("CHECK_LOGS.message"));
			}
		}
		
		//update the notification in the data source
		updateNotificationInDataSource(notf);

	}
	
    /**
	 * 
	 * @param flagNameToBeUpdated
	 * @param notf
	 * @param message
	 * @param messageKey
	 * @param type
	 */
	public static void updateNotificationWithFailure( String flagNameToBeUpdated , List<Notification> notf,
			String message, String messageKey, NotificationType type) {
		if (notf == null || message == null) {
			return;
		}
		
		// An empty list still reaches the bulk update, with no ids.
		List<String> listOfAlertIds = getAllAlertIds(notf);
		
		//update the notification in the data source
		updateNotificationInDataSource(flagNameToBeUpdated , "true" , listOfAlertIds,type.name(), "false" , "message",
						com.adobe.pms.service.exception.Messages.getString(messageKey) + ":"   + message+" "
								+ com.adobe.pms.service.exception.Messages
										.getString("CHECK_LOGS.message"));

	}
	/**
	 * 
	 * @param notf
	 * @param message
	 * @param messageKey
	 * @param type
	 */
	public static void updateNotificationWithSuccess(Notification notf,
			String message, String messageKey, NotificationType type) {
		if (notf == null || message == null) {
			return;
		}
	

		// add actions
		if (notf.getActions() == null) {
			addAction(notf, type);
	
		}
		
		// update the status in actions with success
		for (Map<String, String> temp : notf.getActions()) {
			String name = temp.get("name");
			if(name != null && name.equalsIgnoreCase(type.name())) {
			temp.put("success", "true"); //No I18N
			temp.put("message", 
					com.adobe.pms.service.exception.Messages.getString(messageKey) + ":"   + message+" "
							+ com.adobe.pms.service.exception.Messages
									.getString("CHECK_LOGS.message"));
			}
		}

		//update the notification in the data source
		updateNotificationInDataSource(notf);
		
	}
	
	/**
	 * 
	 * @param flagToBeUpdated
	 * @param notf
	 * @param message
	 * @param messageKey
	 * @param type
	 */
	public static void updateNotificationWithSuccess( String flagToBeUpdated , List<Notification> notf,
			String message, String messageKey, NotificationType type) {
		if (notf == null || message == null) {
			return;
		}
	
		// Uses the same bulk call as the failure variant with the values reversed: flag value
		// "false" and type value "true".
		List<String> listOfAlertIds = getAllAlertIds(notf);
		
		//update the notification in the data source
		updateNotificationInDataSource(flagToBeUpdated, "false" , listOfAlertIds ,type.name(), "true", "message",
						com.adobe.pms.service.exception.Messages.getString(messageKey) + ":"   + message+" "
								+ com.adobe.pms.service.exception.Messages.getString("CHECK_LOGS.message"));
		
	}
	
	/**
	 * 
	 * @param notifications
	 * @return
	 */
	private static List<String> getAllAlertIds (List<Notification> notifications) {
		List<String> listOfAlertIds = new ArrayList<String>();
		
		// Each notification needs a non-null alert id, since toString is called on it, while null
		// or empty input yields an empty list.
		if(notifications != null && notifications.size() != 0) {
			notifications.forEach(notification -> {
				listOfAlertIds.add(notification.getAlertId().toString());
			});
			return listOfAlertIds;
		}
		
		return listOfAlertIds;
	}
	
	/**
	 * 
	 * @param notf
	 * @param type
	 */
	private static void addAction (Notification notf,NotificationType type) {
		// create a map
		Map action = new HashMap();

		// The new action holds only "name"; "success" and "message" are added later by the
		// caller's loop.
		List<Map<String, String>> actions = new ArrayList<Map<String, String>>();

		// add the notification type as name
		action.put("name", type.name());// No I18N

		actions.add(action);
		notf.setActions(actions);
	}
	
	/**
	 * 
	 * @param notification
	 */
	private static void updateNotificationInDataSource(Notification notification) {
		// Only the response status is logged, at debug level, and nothing is returned to the
		// caller.
		Response resp = AlertsDao.getInstance().updateAlert(notification);
		logger.debug("status of alert updated after slack " + resp.getStatus());
		
	}
	/**
	 * 
	 * @param flagToBeUpdated
	 * @param flagValueToBeUpdated
	 * @param alertIds
	 * @param type
	 * @param valueOfType
	 * @param messageKey
	 * @param messageValue
	 */
	private static void updateNotificationInDataSource(String flagToBeUpdated , String flagValueToBeUpdated , List<String> alertIds
						,String type, String valueOfType, String messageKey, String messageValue) {
		Response resp = AlertsDao.getInstance().updateAllAlertNotification(flagToBeUpdated , flagValueToBeUpdated ,
						alertIds,type, valueOfType, messageKey, messageValue);
		logger.debug("status of alert updated after slack " + resp.getStatus());
	}

	/**
	 * 
	 * @param notf
	 * @return
	 */
	public static String getConfigId(Notification notf) {
		// Picks the first id present in the order cluster, group, instance. For example, a
		// notification with group and instance ids but no cluster id yields the group id, and the
		// result is null when all three are null.
		if (notf.getClusterId() != null)
			return notf.getClusterId();
		else if (notf.getGroupId() != null)
			return notf.getGroupId();
		else
			return notf.getInstanceId();
	}
	
	/**
	 * 
	 * @param node
	 * @return
	 */
	public static List<Notification> getNotifications(JsonNode node) {
		// Returns null for a null node, and otherwise a list that may be empty.
		ArrayList<Notification> notfs = null;
		if (node != null) {
			notfs = new ArrayList<Notification>();
			// Expects a hits.hits array in the response: a missing field makes get return null and
			// the next call throw, while a non-array fails the cast.
			ArrayNode jsNodeList = (ArrayNode) node.get("hits").get("hits");
			if (jsNodeList.size() > 0) {
				for (int i = 0; i < jsNodeList.size(); i++) {
					Notification notf = JSONConverter.INSTANCE
							.toNotification(jsNodeList.get(i));

					// Hits that toNotification maps to null are skipped, so the list can be
					// shorter than the array.
					if (notf != null) {
						notfs.add(notf);
					}
				}
			}

			logger.debug("Total alerts for which notification has to be sent "
					+ notfs.size());

		}
		return notfs;
	}
	
	/**
	 * 
	 * @param notification
	 * @return
	 */
	public static String getMessageFromNotification(Notification notification) {
		// A stored mail body takes precedence. Otherwise the key is the name upper-cased, with
		// hyphens removed and whitespace runs turned into underscores, plus ".message", with
		// getP() passed along. For example, "High cpu-usage" becomes "HIGH_CPUUSAGE.message". The
		// name must be non-null when the body is null.
		String body = notification.getMailBody();
		if(body == null) {
			String alertName = notification.getName();	
			String key = alertName.toUpperCase()
					.replaceAll("-", "")
					.replaceAll("\\s+", "_");
			body  = com.adobe.pms.Messages.getString(key + ".message", notification.getP());
		}
		return body;
	}
	
	/**
	 * Falls back to the alert name when no mail subject is set.
	 */
	public static String getSubjectFromNotification(Notification notf) {
		return Optional.ofNullable(notf.getMailSubject()).orElse(notf.getName());
	}
	
	/**
	 * Falls back to the alert name when no display name is set.
	 */
	public static String getDisplayNameFromNotification(Notification notf) {
		return Optional.ofNullable(notf.getDisplayName()).orElse(notf.getName());
	}
}
