/*
 * Sends one alert's mail and records the outcome on that alert's notifications. call() first picks
 * mail settings through validateConfig: the settings for the alert's config id, or the "default"
 * settings when those are incomplete. It then sends the message held in the MailImpl through
 * MailSender. A config problem or a thrown error marks the notification list as failed. A send
 * that returns normally marks it as successful. call() always returns null, so callers learn the
 * result only from the updated notifications.
 */
package com.adobe.pms.mail;

import com.adobe.pms.alerts.NotificationType;
import com.adobe.pms.alerts.PMTAlertNotificationUtil;
import com.adobe.pms.bean.Notification;
import com.adobe.pms.dao.AlertsDao;
import com.adobe.pms.service.exception.Messages;
import com.adobe.pms.settings.GenericSettings;
import com.adobe.pms.settings.GlobalConfig;

import jakarta.ws.rs.core.Response;

import java.util.List;
import java.util.concurrent.Callable;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MailTask implements Callable {

    Logger logger = LogManager.getLogger(MailTask.class);

    MailImpl impl = null;

    /**
     * Notifications whose status is written after the send; the failure path always uses this
     * field.
     */
    List<Notification> notf = null;

    /**
     * Flag name passed to both the success and the failure update.
     */
    private static String FLAGNAME = "send_mail";

    public MailTask() {
    }

    public MailTask(MailImpl impl, List<Notification> notf) {
        this.impl = impl;
        this.notf = notf;
    }

    @Override
    public Object call() throws Exception {
        // Set only once sendMessage returns without throwing; a false validateConfig leaves it
        // false, and the failure is already recorded there.
        boolean success = false;
        try {
            if (validateConfig()) {
                MailSender.sendMessage(this.impl);
                success = true;
            }
        } catch (Throwable th) {
            logger.error("Failed to send email notification -for Alert ID "
                    + this.impl.getAlertId(), th);
            updateNotificationWithMailFailure(th.getMessage());
        }
        // Kept outside the try, so an exception from the success update leaves call() instead of
        // being recorded as a mail failure.
        if (success)
            updateSuccessNotificationInDataSource(notf);

        return null;
    }

    /**
     * Returns true only when a settings entry with a non-blank host, receiver and sender is found;
     * each false return first records a failure message on the notifications.
     */
    private boolean validateConfig() {

        GenericSettings.Mailconfig mailCfg = null;
        GenericSettings settings = GlobalConfig.INSTANCE.getGenericSettings()
                .get(this.impl.getConfigId());

        if (settings != null)
            mailCfg = settings.getMailconfig();

        // fall back to the default settings when the configured ones are incomplete
        if (settings == null || mailCfg == null || StringUtils.isBlank(mailCfg.getHost())
                || StringUtils.isBlank(mailCfg.getReceiverEmail())
                || StringUtils.isBlank(mailCfg.getSenderEmail())) {

            // The fallback replaces the whole entry. For example, if the alert's settings have a
            // host but a blank receiver, the default host, sender and receiver are all used.
            settings = GlobalConfig.INSTANCE.getGenericSettings()
                    .get("default");
            if (settings != null)
                mailCfg = settings.getMailconfig();

        }

        // If "default" is also missing, settings is null here; if it is present but incomplete,
        // its own blanks fail this check.
        if (settings == null || mailCfg == null || StringUtils.isBlank(mailCfg.getHost())
                || StringUtils.isBlank(mailCfg.getReceiverEmail())
                || StringUtils.isBlank(mailCfg.getSenderEmail())) {

            updateNotificationWithMailFailure(Messages
                    .getString("NOTIFICATION_SETTING_EMPTY.message"));
            return false;
        }

        if (mailCfg != null) {

            if (mailCfg.getHost() == null || mailCfg.getHost().isEmpty()) {
                updateNotificationWithMailFailure(Messages
                        .getString("MAIL_HOST_NOT_CONFIGURED.message"));
                return false;
            } else if (mailCfg.getReceiverEmail() == null
                    || mailCfg.getSenderEmail() == null) {
                updateNotificationWithMailFailure(Messages
                        .getString("SENDER_RECEIVER_NULL.message"));
                return false;
            }

        } else {
            updateNotificationWithMailFailure(Messages
                    .getString("NOTIFICATION_SETTING_EMPTY.message"));
            return false;

        }
        return true;
    }

    private void updateNotificationInDataSource(Notification notification) {
        Response resp = AlertsDao.getInstance().updateAlert(notification);
        logger.debug("status of alert updated after sending mail "
                + resp.getStatus());
    }

    /**
     * Marks the given list as sent, with an empty detail and the success message key.
     */
    private void updateSuccessNotificationInDataSource(
            List<Notification> notifications) {
        PMTAlertNotificationUtil.updateNotificationWithSuccess(FLAGNAME,
                notifications, "", "MAIL_SUCCESS.message",
                NotificationType.sendmail);
        logger.debug("status of alert updated after sending mail ");
    }

    /**
     * The message argument becomes the detail text, alongside the generic failed-send key.
     */
    private void updateNotificationWithMailFailure(String message) {
        PMTAlertNotificationUtil.updateNotificationWithFailure(FLAGNAME,
                this.notf, message, "MAIL_SENT_FAILED.message",
                NotificationType.sendmail);
        logger.debug("status of alert updated after sending mail ");
    }
}
