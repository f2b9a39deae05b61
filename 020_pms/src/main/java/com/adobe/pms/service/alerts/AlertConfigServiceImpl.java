/*
 * Provides two GET endpoints under /alerts/config, each limited to the ADMIN role, that test an
 * alert channel by sending a real message. ping-slack posts a fixed JSON text payload to the given
 * webhook through the PMTSlackClient singleton. ping-mail builds a MailImpl from the query
 * settings, sends it through MailSender with a listener, then polls for the transport event the
 * listener records. Failures on either path are mapped to message keys and rethrown as
 * PMTGenericException.
 */
package com.adobe.pms.service.alerts;

import com.adobe.pms.mail.MailImpl;
import com.adobe.pms.mail.MailSender;
import com.adobe.pms.mail.MailServer;
import com.adobe.pms.security.RolesAllowed;
import com.adobe.pms.service.exception.PMTGenericException;
import com.adobe.pms.slack.PMTSlackClient;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import jakarta.mail.internet.InternetAddress;
import jakarta.validation.constraints.NotNull;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;

import java.io.IOException;

@Path("/alerts/config")
@Api(value = "alerts/config", description = "service for alerts configuration")
public class AlertConfigServiceImpl implements AlertConfigService {

    /**
     * Timeout value handed to sendPingPayload for the Slack ping.
     */
    private static final long PING_SLACK_TIMEOUT_SECONDS = 3;

    public AlertConfigServiceImpl() {
    }

    @GET
    @Path("/ping-slack")
    @ApiOperation(value = "ping-slack", notes = "validate slack web hook url")
    @Produces(MediaType.APPLICATION_JSON)
    @RolesAllowed("ADMIN")
    @Override
    public String pingSlack(@QueryParam("url") String slackWebHook) throws PMTGenericException, IOException {

        // Null and zero-length URLs are rejected before any network call is made.
        if (slackWebHook == null || slackWebHook.length() == 0) {
            throw new PMTGenericException(Messages.getString("AlertConfigServiceImpl.0"));
        }
        boolean success = false;
        String json = "{\"text\":\"CF-PMT-Ping\"}";
        // An IOException and a false return both end in message key .1, so the caller cannot tell
        // a transport error from a rejected payload.
        try {
            success = PMTSlackClient.getPMTSlackClient().sendPingPayload(slackWebHook, json,
                    AlertConfigServiceImpl.PING_SLACK_TIMEOUT_SECONDS);
        } catch (IOException e) {
            e.printStackTrace();
            throw new PMTGenericException(Messages.getString("AlertConfigServiceImpl.1"));
        }
        if (!success) {
            throw new PMTGenericException(Messages.getString("AlertConfigServiceImpl.1"));
        }
        return "Ok";
    }

    @GET
    @Path("/ping-mail")
    @ApiOperation(value = "ping-mail", notes = "validate mail amtp server ")
    @Produces(MediaType.APPLICATION_JSON)
    @RolesAllowed("ADMIN")
    @Override
    public String pingMail(@NotNull @QueryParam("sender") String senderEmail,
            @NotNull @QueryParam("receiver") String receiverEmail, @NotNull @QueryParam("port") int port,
            @NotNull @QueryParam("host") String host, @NotNull @QueryParam("userid") String userId,
            @NotNull @QueryParam("password") String password, @NotNull @QueryParam("tls") boolean tls,
            @NotNull @QueryParam("ssl") boolean ssl) throws PMTGenericException, IOException {
        String bodyEncoding = "UTF-8";
        String body = Messages.getString("AlertConfigServiceImpl.6");
        try {
            // Only the first address parsed from the sender string is used, while every parsed
            // receiver address becomes a recipient; the subject and body come from message
            // resources.
            InternetAddress[] from = MailImpl.setInternetAddress(senderEmail);
            InternetAddress[] to = MailImpl.setInternetAddress(receiverEmail);
            MailImpl mailImpl = new MailImpl(
                    bodyEncoding, 
                    "text/plain", 
                    from[0], 
                    to,  
                Messages.getString("AlertConfigServiceImpl.7"),
                    userId, 
                    password, 
                    port, 
                    tls, 
                    ssl);
            // Server settings are parsed from host separately from the MailImpl constructor, and
            // the same port, credentials and TLS/SSL flags go to both.
            MailServer[] servers = MailServer.parseServer(host, port, userId, password, 60, tls, ssl);
            mailImpl.setServers(servers);
            mailImpl.setHeader("X-Mailer", "PMT Alert Config Mails");
            mailImpl.addPart(body, null, null, -1);
            MailSender.sendMessageWithListener(mailImpl);
            // Wait a few times for the transport listener to report a result
            int n = 0;
            // Polls at most three times. With no event, n goes 0, 1, 2 and each pass sleeps 2000
            // ms, then 3 < 3 fails, so the wait tops out near 6 seconds. An event that arrives
            // early ends the loop before n is incremented again.
            while (MailSender.getTransportEvent() == null && n++ < 3) {
                Thread.sleep(2000);
            }
            // A missing event after the wait and an event whose getType is 1 both give message key
            // .4; any other type gives .5.
            if ((MailSender.getTransportEvent() == null) || (MailSender.getTransportEvent().getType() == 1)) {
                return Messages.getString("AlertConfigServiceImpl.4");
            } else {
                return Messages.getString("AlertConfigServiceImpl.5");
            }
        } catch (Throwable th) {
            th.printStackTrace();
            throw new PMTGenericException(Messages.getString("AlertConfigServiceImpl.2"));
        }

    }

}
