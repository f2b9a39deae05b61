/*
 * Carries the HTTPS port and the key store path and password. Jackson binds it through the
 * no-argument constructor and setters; code can also build it directly with the three-argument
 * constructor.
 */
package com.adobe.pms.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The HTTPS port and the PKCS12 key store that the server uses when HTTPS is on.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SSLConfig {

    /**
     * The JSON keys are the field names themselves, such as httpsPort; an absent port reads as 0.
     */
    private int httpsPort;
    private String keystorePath;
    private String keystorePassword;

    public SSLConfig() {
    }

    public SSLConfig(int httpsPort, String keystorePath, String keystorePassword) {
        this.httpsPort = httpsPort;
        this.keystorePath = keystorePath;
        this.keystorePassword = keystorePassword;
    }

    public int getHttpsPort() {
        return httpsPort;
    }

    public void setHttpsPort(int httpsPort) {
        this.httpsPort = httpsPort;
    }

    public String getKeystorePath() {
        return keystorePath;
    }

    public void setKeystorePath(String keystorePath) {
        this.keystorePath = keystorePath;
    }

    public String getKeystorePassword() {
        return keystorePassword;
    }

    public void setKeystorePassword(String keystorePassword) {
        this.keystorePassword = keystorePassword;
    }

}
