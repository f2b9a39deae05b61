/*
 * Declares two connectivity checks for alert channels: posting a ping to a Slack webhook, and
 * sending a test mail with given SMTP settings.
 */
package com.adobe.pms.service.alerts;

import com.adobe.pms.service.exception.PMTGenericException;

import java.io.IOException;

public interface AlertConfigService {

    public String pingSlack(String slackWebHook) throws PMTGenericException, IOException;
    
    public String pingMail(String senderEmail, String receiverEmail, int port,
            String host, String userId, String password, boolean tls, boolean ssl)
            throws PMTGenericException, IOException;
}
