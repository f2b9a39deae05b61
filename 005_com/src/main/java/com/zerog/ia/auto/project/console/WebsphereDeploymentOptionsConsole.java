/*
 * Holds the settings of a console action for WebSphere deployment options. It keeps a title from
 * IAResourceBundle, an associated server name, and the names under which the deployment choice,
 * host, SOAP port, credentials, security flag and truststore details are kept. All members are
 * plain getters and setters.
 */
package com.zerog.ia.auto.project.console;

import com.zerog.ia.auto.project.actions.Action;
import com.zerog.util.IAResourceBundle;

public final class WebsphereDeploymentOptionsConsole extends Action {
    private String title = IAResourceBundle.getValue("WebsphereDeploymentOptionsAction.title");
    /**
     * This is the only field with no default, so it stays null until set.
     */
    private String associatedServerName;
    /**
     * These defaults are literal dollar-wrapped strings; the class stores and returns them as text
     * and resolves nothing itself.
     */
    private String deploymentOptionChoice = "$WEBSPHERE_DEPLOYMENT_OPTION$";
    private String wasHostName = "$WEBSPHERE_HOSTNAME$";
    /**
     * The port is text as well, with no numeric check.
     */
    private String wasSOAPPort = "$WEBSPHERE_PORT$";
    private String wasUsername = "$WEBSPHERE_USERNAME$";
    private String wasPassword = "$WEBSPHERE_PASSWORD$";
    /**
     * This field is kept as a String like the others, not as a boolean, so any text is accepted.
     */
    private String isSecurityEnabled = "$WEBSPHERE_IS_SECURITY_ENABLED$";
    private String truststorePath = "$WEBSPHERE_TRUSTSTORE_PATH$";
    private String truststorePassword = "$WEBSPHERE_TRUSTSTORE_PASSWORD$";

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAssociatedServerName() {
        return this.associatedServerName;
    }

    public void setAssociatedServerName(String associatedServerName) {
        this.associatedServerName = associatedServerName;
    }

    public String getDeploymentOptionChoice() {
        return this.deploymentOptionChoice;
    }

    public void setDeploymentOptionChoice(String deploymentOptionChoice) {
        this.deploymentOptionChoice = deploymentOptionChoice;
    }

    public String getWasHostName() {
        return this.wasHostName;
    }

    public void setWasHostName(String wasHostName) {
        this.wasHostName = wasHostName;
    }

    public String getWasSOAPPort() {
        return this.wasSOAPPort;
    }

    public void setWasSOAPPort(String wasSOAPPort) {
        this.wasSOAPPort = wasSOAPPort;
    }

    public String getWasUsername() {
        return this.wasUsername;
    }

    public void setWasUsername(String wasUsername) {
        this.wasUsername = wasUsername;
    }

    public String getWasPassword() {
        return this.wasPassword;
    }

    public void setWasPassword(String wasPassword) {
        this.wasPassword = wasPassword;
    }

    public String getIsSecurityEnabled() {
        return this.isSecurityEnabled;
    }

    public void setIsSecurityEnabled(String isSecurityEnabled) {
        this.isSecurityEnabled = isSecurityEnabled;
    }

    public String getTruststorePath() {
        return this.truststorePath;
    }

    public void setTruststorePath(String truststorePath) {
        this.truststorePath = truststorePath;
    }

    public String getTruststorePassword() {
        return this.truststorePassword;
    }

    public void setTruststorePassword(String truststorePassword) {
        this.truststorePassword = truststorePassword;
    }
}
