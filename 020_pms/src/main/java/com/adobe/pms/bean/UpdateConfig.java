/*
 * Holds the update-check settings as Jackson reads them: primary and default URLs, the
 * periodic-check switch and interval, the mail sender and recipient, and the proxy values. The
 * class only carries these values; nothing here checks a URL, an address or the interval.
 */
package com.adobe.pms.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Where and how often the service looks for updates, and whom it mails about them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UpdateConfig {

    private String url;
    private String defaultUrl;
    /**
     * A String, not a boolean, so the reader decides which text turns the check on.
     */
    private String checkPeriodically;
    /**
     * An int with no unit given here; an absent value means 0.
     */
    private int interval;
    private String fromEmail;
    private String toEmail;
    /**
     * These repeat ProxyInfo's four fields in flat form, with the port again as text.
     */
    private String proxyHost;
    private String proxyPort;
    private String proxyUser;
    private String proxyPswd;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDefaultUrl() {
        return defaultUrl;
    }

    public void setDefaultUrl(String defaultUrl) {
        this.defaultUrl = defaultUrl;
    }

    public String getCheckPeriodically() {
        return checkPeriodically;
    }

    public void setCheckPeriodically(String checkPeriodically) {
        this.checkPeriodically = checkPeriodically;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public String getFromEmail() {
        return fromEmail;
    }

    public void setFromEmail(String fromEmail) {
        this.fromEmail = fromEmail;
    }

    public String getToEmail() {
        return toEmail;
    }

    public void setToEmail(String toEmail) {
        this.toEmail = toEmail;
    }

    public String getProxyHost() {
        return proxyHost;
    }

    public void setProxyHost(String proxyHost) {
        this.proxyHost = proxyHost;
    }

    public String getProxyPort() {
        return proxyPort;
    }

    public void setProxyPort(String proxyPort) {
        this.proxyPort = proxyPort;
    }

    public String getProxyUser() {
        return proxyUser;
    }

    public void setProxyUser(String proxyUser) {
        this.proxyUser = proxyUser;
    }

    public String getProxyPswd() {
        return proxyPswd;
    }

    public void setProxyPswd(String proxyPswd) {
        this.proxyPswd = proxyPswd;
    }

}
