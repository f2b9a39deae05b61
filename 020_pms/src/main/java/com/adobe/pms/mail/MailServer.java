package com.adobe.pms.mail;

import jakarta.mail.Session;

import java.security.AccessController;
import java.security.PrivilegedExceptionAction;
import java.util.ArrayList;
import java.util.Properties;
import java.util.StringTokenizer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Connection settings for one mail server, turned lazily into a JavaMail Session by getSession.
 */
public class MailServer {

    public MailServer() {
    }

    public MailServer(String protocol) {
        this.protocol = protocol;
    }

    protected String host = null;
    protected int port = -1;
    protected int timeout = -1;
    protected String username = null;
    protected String password = null;
    protected String protocol = "smtp";
    protected boolean useTLS = false;
    protected boolean useSSL = false;

    private final String SSL_FACTORY = "javax.net.ssl.SSLSocketFactory";

    /**
     * Cloned so the mail keys written by getSession go into this server's own copy and never into
     * the JVM-wide system properties, which only serve as the starting values.
     */
    protected Properties props = (Properties) System.getProperties().clone();

    protected Session session;

    Logger logger = LogManager.getLogger(MailServer.class);

    /**
     * sets optional timeout value in seconds for sending message
     * 
     * @param t
     *            an <code>int</code>
     */
    public void setTimeout(int t) {
        timeout = t;
    }

    /**
     * get optional timeout value in seconds for sending message
     * 
     * @return timeout
     */
    public int getTimeout() {
        return timeout;
    }

    /**
     * Can override what protocol you are using. This is used to set the proper
     * JavaMail properties
     * 
     * @param p
     *            a <code>String</code>
     */
    public void setProtocol(String p) {
        protocol = p;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getUsername() {
        return username;
    }

    /**
     * sets username to access SMTP server
     * 
     * @see #setPassword
     * @param username
     *            a <code>String</code>
     */
    public void setUsername(String username) {
        // Null or empty input is ignored and the earlier value is kept, so a default set first
        // survives an entry with no username.
        if (username != null && username.length() > 0) {
            this.username = username;
        }
    }

    public String getPassword() {
        return password;
    }

    /**
     * sets username and password to access SMTP server
     * 
     * @see #setUsername
     * @param password
     *            a <code>String</code>
     */
    public void setPassword(String password) {
        if (password != null && password.length() > 0) {
            this.password = password;
        }
    }

    /**
     * If server supports it forces all message transmission to switch to TLS
     * protocol
     */
    public void setUseTLS(boolean useTLS) {
        this.useTLS = useTLS;
    }

    /**
     * If server supports it forces all message transmission to switch to SSL
     * protocol
     */
    public void setUseSSL(boolean useSSL) {
        this.useSSL = useSSL;
        // Also switches the protocol, which is the prefix of every per-protocol key in getSession;
        // a later setProtocol call overrides it.
        if (useSSL == true)
            protocol = "smtps";
        else
            protocol = "smtp";
    }

    /**
     * Return an already initialized or create, initilize the session instance
     * variable, and return It.
     */
    public Session getSession() throws Exception {

        // Built only once; setter calls made after the first getSession do not reach the cached
        // session.
        if (session == null) {

            props.put("mail.host", host);
            if (protocol != null)
                props.put("mail." + protocol + ".host", host);
            if (timeout != -1 && protocol != null) {
                // The timeout is in seconds and JavaMail wants milliseconds, e.g. 30 becomes
                // "30000"; values above 2147483 wrap around in int.
                int miliseconds = timeout * 1000;
                props.put("mail." + protocol + ".timeout",
                        Integer.toString(miliseconds));
                props.put("mail." + protocol + ".connectiontimeout",
                        Integer.toString(miliseconds));
            } else if (timeout != -1) {
                int miliseconds = timeout * 1000;
                props.put("mail.timeout", Integer.toString(miliseconds));
                props.put("mail.connectiontimeout",
                        Integer.toString(miliseconds));
            }
            // Authentication is turned on only when both username and password are set.
            if (username != null && password != null)
                props.put("mail." + protocol + ".auth", "true");
            if (useTLS == true) {
                // This key is always under the smtp prefix, whatever the protocol is.
                props.put("mail.smtp.starttls.enable", "true");
            }
            if (useSSL == true) {
                props.put("mail.transport.protocol", "smtps");
                props.put("mail." + protocol + ".socketFactory.class",
                        SSL_FACTORY);
                props.put("mail." + protocol + ".socketFactory.port", port);
            }
            // Written even when the port is unset, giving "-1".
            props.setProperty("mail." + protocol + ".port", port + "");
            props.setProperty("mail." + protocol + ".sendpartial", "true");
            // Under a security manager the session is created in a privileged block, so its
            // property reads are checked against this class's permissions.
            if (System.getSecurityManager() == null)
                session = Session.getInstance(props, null);
            else
                session = (Session) AccessController
                        .doPrivileged(new PrivilegedExceptionAction() {
                            @Override
                            public Object run() throws Exception {
                                return Session.getInstance(props, null);
                            }
                        });
        }
        logger.debug("session being used in mail is " + props.toString());
        return session;
    }

    @Override
    public String toString() {
        // Shows host, port and username, never the password; empty when no host is set.
        if (host != null) {
            StringBuilder builder = new StringBuilder(host);
            if (port != -1)
                builder.append(":").append(port);

            if (username != null)
                builder.append(":").append(username);
            return builder.toString();
        }

        return "";
    }

    public String getHostString() {
        // Host must be set; a null host makes the StringBuilder constructor throw
        // NullPointerException.
        StringBuilder builder = new StringBuilder(host);
        if (port != -1)
            builder.append(":").append(port);
        return builder.toString();
    }

    public static MailServer[] parseServer(String input) {
        // No defaults: port -1, no credentials, timeout -1, TLS and SSL left off.
        return parseServer(input, -1, null, null, -1, null, null);
    }

    /**
     * Parses the string into server objects. Will also used the passed in port,
     * username, and password for any that do not already have it set.
     * 
     * @param input
     * @param defaultPort
     * @param defaultUser
     * @param defaultPassword
     * @return MailServer[]
     */
    public static MailServer[] parseServer(String input, int defaultPort,
            String defaultUser, String defaultPassword, int timeout,
            Boolean useTLS, Boolean useSSL) {

        // Entries are comma-separated, each as [user[:password]@]host[:port], e.g. "u:p@mail1:25,
        // mail2" gives two servers. Null input throws.
        StringTokenizer tok = new StringTokenizer(input, ",");

        // List used to store
        // the mailserver objects.
        int size = tok.countTokens();
        ArrayList hosts = new ArrayList(size);

        while (tok.hasMoreTokens()) {
            String token = tok.nextToken().trim();
            // Blank entries are skipped, so the array can be shorter than the token count.
            if (token.length() == 0) {
                continue;
            }
            MailServer himpl = new MailServer();

            // Set defaults these may be overriden by better values later.
            himpl.setPort(defaultPort);
            // Defaults go in first; values found in the entry then replace them.
            himpl.setUsername(defaultUser);
            himpl.setPassword(defaultPassword);
            himpl.setTimeout(timeout);
            if (useTLS != null)
                himpl.setUseTLS(useTLS);
            if (useSSL != null)
                himpl.setUseSSL(useSSL);
            // Check for username password
            int at = token.lastIndexOf('@');

            if (at != -1) {
                String auth = token.substring(0, at);
                token = token.substring(at + 1);
                int colon = auth.indexOf(':');
                if (colon != -1) {
                    himpl.setUsername(auth.substring(0, colon));
                    himpl.setPassword(auth.substring(colon + 1));
                } else {
                    // "@host" yields an empty username, which the setter ignores, so the default
                    // stays.
                    himpl.setUsername(auth);
                }

            }
            // Check for port
            int colon = token.indexOf(':');
            // A colon at index 0 is not taken as a port separator, so ":25" becomes the host. A
            // non-numeric or empty port, as in "host:", throws NumberFormatException.
            if (colon > 0 && colon < token.length()) {
                int port = Integer.parseInt(token.substring(colon + 1));
                String host = token.substring(0, colon);
                himpl.setHost(host);
                himpl.setPort(port);
            } else {
                // No port
                himpl.setHost(token);
            }
            hosts.add(himpl);
        }
        MailServer[] hArray = new MailServer[hosts.size()];
        hosts.toArray(hArray);
        return hArray;
    }
}
