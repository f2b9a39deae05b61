/*
 * Holds one outgoing mail's data and builds a multipart MIME message from it. Body parts are added
 * one by one with addPart, which fixes each part's type and charset when it is added.
 * createMessage then assembles sender, recipients, subject, headers and those parts into a message
 * for a given session. MailSender calls it once per server it tries, so every attempt gets a fresh
 * sent date. Alert ids are collected in a live list that callers fill directly.
 */
package com.adobe.pms.mail;

import jakarta.activation.DataHandler;
import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.Session;
import jakarta.mail.internet.AddressException;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One mail to send: sender, recipients, subject, headers, body parts, the SMTP servers to try
 * and the alerts it reports on.
 */
public class MailImpl {

    /**
     * Defaults used by addPart for parts given no type or charset, and by createMessage for the
     * subject charset.
     */
    private String charset = "UTF-8";
    private String contentType = "text/plain";
    private InternetAddress sender;
    private InternetAddress[] recipient;
    private String subject;
    private String username;
    private String password;
    private int port = -1;
    private boolean useTLS;
    private boolean useSSL;
    private String configId;
    private MailServer[] servers;
    /**
     * Insertion order is kept when the headers are written, and setting a name again replaces its
     * value in place.
     */
    private final Map<String, String> headers = new LinkedHashMap<>();
    /**
     * Parts go into the message body in this order.
     */
    private final List<MimeBodyPart> parts = new ArrayList<>();
    /**
     * Returned as is by getAlertId, so callers add ids to this list directly.
     */
    private final List<String> alertId = new ArrayList<>();

    public MailImpl() {
    }

    public MailImpl(String charset, String contentType, InternetAddress sender, InternetAddress[] recipient,
            String subject, String username, String password, int port, boolean useTLS, boolean useSSL) {
        this.charset = charset;
        this.contentType = contentType;
        this.sender = sender;
        this.recipient = recipient;
        this.subject = subject;
        this.username = username;
        this.password = password;
        this.port = port;
        this.useTLS = useTLS;
        this.useSSL = useSSL;
    }

    /** The addresses in a comma-separated list; null when the list is empty or not valid. */
    public static InternetAddress[] setInternetAddress(String addresses) {
        if (addresses == null || addresses.trim().isEmpty()) {
            return null;
        }
        try {
            return InternetAddress.parse(addresses, true);
        } catch (AddressException e) {
            return null;
        }
    }

    /**
     * Adds a body part. The type is a content type ("text/html") or a text subtype ("html"), null
     * for the mail's own; the charset null for the mail's own; position -1 appends.
     */
    public void addPart(String text, String type, String partCharset, int position) throws MessagingException {
        // A null type takes the mail's content type, "html" becomes "text/html", and
        // "application/json" is kept because it already has a slash.
        String mime = type == null ? contentType : type.contains("/") ? type : "text/" + type;
        String partCharsetName = partCharset == null ? charset : partCharset;
        MimeBodyPart part = new MimeBodyPart();
        // Null text becomes an empty body, and the charset is also put into the part's content
        // type, e.g. "text/html; charset=UTF-8".
        part.setDataHandler(new DataHandler(new StringDataSource(text == null ? "" : text,
                mime + "; charset=" + partCharsetName, partCharsetName)));
        // Any position outside 0..size appends. For example, with two parts, 5 or -1 appends, 0
        // puts the part first, and 2 also appends.
        if (position < 0 || position > parts.size()) {
            parts.add(part);
        } else {
            parts.add(position, part);
        }
    }

    /** The message for the session, ready to send. */
    public MimeMessage createMessage(Session session) throws MessagingException {
        MimeMessage message = new MimeMessage(session);
        message.setFrom(sender);
        message.setRecipients(Message.RecipientType.TO, recipient);
        // The subject is encoded in the mail-wide charset, whatever charsets the parts use.
        message.setSubject(subject, charset);
        // The date is taken at build time, so every call stamps the current time.
        message.setSentDate(new Date());
        for (Map.Entry<String, String> header : headers.entrySet()) {
            message.setHeader(header.getKey(), header.getValue());
        }
        // The body is always multipart, even with a single part or none.
        MimeMultipart body = new MimeMultipart();
        for (MimeBodyPart part : parts) {
            body.addBodyPart(part);
        }
        message.setContent(body);
        return message;
    }

    /**
     * Affects only parts added afterwards, because addPart resolves type and charset immediately;
     * the new charset also applies to the subject at the next createMessage.
     */
    public void setContentType(String contentType, String charset) {
        this.contentType = contentType;
        this.charset = charset;
    }

    /**
     * Names are matched exactly, so "Reply-To" and "reply-to" become two entries.
     */
    public void setHeader(String name, String value) {
        headers.put(name, value);
    }

    public void setPassword(String password, boolean encrypted) {
        // An encrypted value is decrypted here through the SecurityManager singleton, so the field
        // and getPassword always hold the plain text.
        this.password = encrypted ? com.adobe.pms.mail.security.SecurityManager.INSTANCE.decrypt(password) : password;
    }

    public String getPassword() {
        return password;
    }

    public InternetAddress getSender() {
        return sender;
    }

    public void setSender(InternetAddress sender) {
        this.sender = sender;
    }

    public InternetAddress[] getRecipient() {
        return recipient;
    }

    public void setRecipient(InternetAddress[] recipient) {
        this.recipient = recipient;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public boolean getUseTLS() {
        return useTLS;
    }

    public void setUseTLS(boolean useTLS) {
        this.useTLS = useTLS;
    }

    public boolean getUseSSL() {
        return useSSL;
    }

    public void setUseSSL(boolean useSSL) {
        this.useSSL = useSSL;
    }

    public String getConfigId() {
        return configId;
    }

    public void setConfigId(String configId) {
        this.configId = configId;
    }

    public MailServer[] getServers() {
        return servers;
    }

    public void setServers(MailServer[] servers) {
        this.servers = servers;
    }

    /**
     * This is the live list, not a copy.
     */
    public List<String> getAlertId() {
        return alertId;
    }
}
