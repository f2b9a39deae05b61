/*
 * Stores the configuration of a WebSphere deployment options panel as independent mutable string
 * fields with plain get/set pairs. The title and prompt are fetched from the resource bundle once,
 * when the object is built, while the connection-related fields start as dollar-delimited name
 * strings. No setter checks or converts its argument, and nothing links one field to another, so
 * callers may set them in any order.
 */
package com.zerog.ia.auto.project.panels;

import com.zerog.util.IAResourceBundle;

/**
 * IAPanel configuration data model
 *
 */
public final class WebsphereDeploymentOptionsPanel extends InstallPanelAction {

    /**
     * Resolved once during construction and then held in the field, so the stored text only
     * changes when setTitle is called.
     */
    private String title = IAResourceBundle.getValue("WebsphereDeploymentOptionsAction.title");//NOI18N
    /**
     * The only field with no initializer, so it is null until setAssociatedServerName runs.
     */
    private String associatedServerName;
    /**
     * This field and the connection fields after it default to dollar-delimited name strings
     * rather than concrete values. The getters return that text unchanged until a setter replaces
     * it.
     */
    private String deploymentOptionChoice = "$WEBSPHERE_DEPLOYMENT_OPTION$";//NOI18N
    private String wasHostName = "$WEBSPHERE_HOSTNAME$";//NOI18N
    private String wasSOAPPort = "$WEBSPHERE_PORT$";//NOI18N
    private String wasUsername = "$WEBSPHERE_USERNAME$";//NOI18N
    private String wasPassword = "$WEBSPHERE_PASSWORD$";//NOI18N
    /**
     * Kept as a String rather than a boolean, so its default is the same kind of dollar-delimited
     * text as its neighbours.
     */
    private String isSecurityEnabled = "$WEBSPHERE_IS_SECURITY_ENABLED$";//NOI18N
    private String truststorePath = "$WEBSPHERE_TRUSTSTORE_PATH$";//NOI18N
    private String truststorePassword = "$WEBSPHERE_TRUSTSTORE_PASSWORD$";//NOI18N
    private String prompt = IAResourceBundle.getValue("WebsphereDeploymentAction.panel.question");//NOI18N

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAssociatedServerName() {
        return associatedServerName;
    }

    public void setAssociatedServerName(String associatedServerName) {
        this.associatedServerName = associatedServerName;
    }

    public String getDeploymentOptionChoice() {
        return deploymentOptionChoice;
    }

    public void setDeploymentOptionChoice(String deploymentOptionChoice) {
        this.deploymentOptionChoice = deploymentOptionChoice;
    }

    public String getWasHostName() {
        return wasHostName;
    }

    public void setWasHostName(String wasHostName) {
        this.wasHostName = wasHostName;
    }

    public String getWasSOAPPort() {
        return wasSOAPPort;
    }

    public void setWasSOAPPort(String wasSOAPPort) {
        this.wasSOAPPort = wasSOAPPort;
    }

    public String getWasUsername() {
        return wasUsername;
    }

    public void setWasUsername(String wasUsername) {
        this.wasUsername = wasUsername;
    }

    public String getWasPassword() {
        return wasPassword;
    }

    public void setWasPassword(String wasPassword) {
        this.wasPassword = wasPassword;
    }

    public String getIsSecurityEnabled() {
        return isSecurityEnabled;
    }

    public void setIsSecurityEnabled(String isSecurityEnabled) {
        this.isSecurityEnabled = isSecurityEnabled;
    }

    public String getTruststorePath() {
        return truststorePath;
    }

    public void setTruststorePath(String truststorePath) {
        this.truststorePath = truststorePath;
    }

    public String getTruststorePassword() {
        return truststorePassword;
    }

    public void setTruststorePassword(String truststorePassword) {
        this.truststorePassword = truststorePassword;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }
}
