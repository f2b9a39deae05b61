/*
 * Tries each SMTP server configured on the mail in array order. For each one it builds the message
 * with that server's session, connects with that server's credentials and sends; the first server
 * that succeeds ends the loop. A failure is logged and the next server is tried. The listener
 * variant also records the transport's delivery event in a static field that callers poll.
 */
package com.adobe.pms.mail;

import jakarta.mail.MessagingException;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.event.TransportAdapter;
import jakarta.mail.event.TransportEvent;
import jakarta.mail.internet.MimeMessage;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Sends a MailImpl through its SMTP servers, trying them in order until one accepts it.
 */
public class MailSender {

    private static final Logger LOG = LogManager.getLogger(MailSender.class);

    /** What the transport listener last reported for sendMessageWithListener. */
    private static volatile TransportEvent transportEvent;

    private MailSender() {
    }

    public static TransportEvent getTransportEvent() {
        return transportEvent;
    }

    public static void sendMessage(MailImpl mail) throws Exception {
        send(mail, false);
    }

    /** Sends and records the transport's delivered / not delivered event for the caller to poll. */
    public static void sendMessageWithListener(MailImpl mail) throws Exception {
        // Reset so that a poll reads null until this send's listener reports.
        transportEvent = null;
        send(mail, true);
    }

    private static void send(MailImpl mail, boolean listen) throws Exception {
        if (mail.getServers() == null || mail.getServers().length == 0) {
            throw new MailSystemException("no mail server configured");
        }
        if (mail.getRecipient() == null) {
            throw new MailSystemException("no recipient");
        }
        // Holds the error of the latest failed server, thrown if none succeeds.
        MessagingException last = null;
        for (MailServer server : mail.getServers()) {
            Session session = server.getSession();
            MimeMessage message = mail.createMessage(session);
            // A server without a protocol is reached over "smtp".
            Transport transport = session.getTransport(server.getProtocol() == null ? "smtp" : server.getProtocol());
            if (listen) {
                transport.addTransportListener(new TransportAdapter() {
                    @Override
                    public void messageDelivered(TransportEvent e) {
                        transportEvent = e;
                    }

                    @Override
                    public void messageNotDelivered(TransportEvent e) {
                        transportEvent = e;
                    }

                    @Override
                    public void messagePartiallyDelivered(TransportEvent e) {
                        transportEvent = e;
                    }
                });
            }
            try {
                // Uses the server's host, port and login, not the user and port stored on the
                // mail.
                transport.connect(server.getHost(), server.getPort(), server.getUsername(), server.getPassword());
                transport.sendMessage(message, message.getAllRecipients());
                LOG.debug("mail sent through " + server.getHostString());
                return;
            } catch (MessagingException e) {
                LOG.warn("mail server " + server.getHostString() + " refused the mail: " + e.getMessage());
                last = e;
            } finally {
                transport.close();
            }
        }
        // Only the last server's error reaches the caller; earlier ones exist only in the log.
        throw last;
    }
}
