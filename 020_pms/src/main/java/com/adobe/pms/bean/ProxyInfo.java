/*
 * Carries proxy settings as four strings bound by Jackson. The port is text too, so turning it
 * into a number, and handling a failure, is up to the reader.
 */
package com.adobe.pms.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Proxy host, port and credentials for reaching the update site.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProxyInfo {

    private String host;
    private String port;
    private String user;
    /**
     * The password field is named pswd, so its JSON key is pswd as well.
     */
    private String pswd;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPswd() {
        return pswd;
    }

    public void setPswd(String pswd) {
        this.pswd = pswd;
    }

}
