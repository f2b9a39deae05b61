/*
 * Checks for available product updates and, when there is at least one, mails a plain-text summary
 * using the "default" mail settings. The MailImpl is filled before sending, and nothing is sent
 * when the list is empty.
 */
package com.adobe.pms.mail;

import com.adobe.pms.Version;
import com.adobe.pms.bean.UpdateInfo;
import com.adobe.pms.service.updatepmt.UpdateServiceImpl;
import com.adobe.pms.utils.CommonUtil;

import java.util.List;

public class UpdateMailTask implements Runnable {

    @Override
    public void run() {
        MailImpl impl = new MailImpl();
            // Any Throwable from the check, from building the mail or from sending it is printed
            // to standard error, so run() always returns normally.
            try {
                List<UpdateInfo> availableUpdates = UpdateServiceImpl
                        .getInstance().checkUpdates();

                // send email if at least one update available
                if (availableUpdates.size() > 0) {

                    populateMailDetails(impl, availableUpdates);
                    MailSender.sendMessage(impl);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
    }

    private void populateMailDetails(MailImpl impl,
            List<UpdateInfo> availableUpdates) throws Exception {

        // Loads the "default" mail settings into impl first; the subject and body are set after
        // it.
        CommonUtil.initializeSettings(impl, "default");

        String subject = "New update(s) available for Performance Monitoring Toolset";
        impl.setSubject(subject);

        String body = buildMessage(availableUpdates);
        impl.addPart(body, null, null, -1);
    }

    private String buildMessage(List<UpdateInfo> updates) {
        StringBuilder sb = new StringBuilder();

        // With two updates the text starts "2 update(s) available…", followed by "title
        // (pubDate):" and the description for each update, then a closing line. Every line ends in
        // CRLF.
        sb.append(updates.size()
                + " update(s) available for ColdFusion Performance Monitoring Toolset (version: "
                + Version.getVersionString() + ")\r\n\r\n");

        for (UpdateInfo update : updates) {
            sb.append(update.getTitle() + " (" + update.getPubDate() + "):\r\n");
            sb.append(update.getDescription() + "\r\n\r\n");
        }

        sb.append("Login to Performance Monitoring Toolset to get more details and install updates.\r\n");

        return sb.toString();
    }
}
