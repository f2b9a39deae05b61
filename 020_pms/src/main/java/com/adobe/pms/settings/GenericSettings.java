/*
 * A Jackson bean holding the alert mail server, Slack hook and update-check settings of one config
 * id. It is read whole from the store and written back as a partial update with only its non-null
 * sections. Unknown JSON fields are ignored in both classes, so stored documents with extra fields
 * still load.
 */
package com.adobe.pms.settings;

import com.adobe.pms.bean.UpdateConfig;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The general settings kept in "generic_settings", one document per config id ("default" and
 * any cluster, group or instance of its own): alert mail server, Slack hook and update check.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GenericSettings {

    /**
     * Null when the document has no mail section; readers check this before touching the password.
     */
    private Mailconfig mailconfig;
    /**
     * Null when there is no update section; its proxy password is masked on read just like the
     * mail password.
     */
    private UpdateConfig updateConfig;
    /**
     * Kept as plain text, unlike the passwords.
     */
    private String slackWebHookUrl;

    public Mailconfig getMailconfig() {
        return mailconfig;
    }

    public void setMailconfig(Mailconfig mailconfig) {
        this.mailconfig = mailconfig;
    }

    public UpdateConfig getUpdateConfig() {
        return updateConfig;
    }

    public void setUpdateConfig(UpdateConfig updateConfig) {
        this.updateConfig = updateConfig;
    }

    public String getSlackWebHookUrl() {
        return slackWebHookUrl;
    }

    public void setSlackWebHookUrl(String slackWebHookUrl) {
        this.slackWebHookUrl = slackWebHookUrl;
    }

    /** The SMTP server and addresses alert mail goes through; the password is kept encrypted. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Mailconfig {
        private String senderEmail;
        private String receiverEmail;
        private String host;
        /**
         * A primitive, so a mailconfig without a port reads as 0 rather than null, and it is
         * always written.
         */
        private int port;
        private String userId;
        /**
         * Holds the encrypted value once it is stored and the mask value in read responses, never
         * the plain text.
         */
        private String password;
        /**
         * Like useTLS, this defaults to false when the JSON omits it.
         */
        private boolean useSSL;
        private boolean useTLS;

        public String getSenderEmail() {
            return senderEmail;
        }

        public void setSenderEmail(String senderEmail) {
            this.senderEmail = senderEmail;
        }

        public String getReceiverEmail() {
            return receiverEmail;
        }

        public void setReceiverEmail(String receiverEmail) {
            this.receiverEmail = receiverEmail;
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

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public boolean isUseSSL() {
            return useSSL;
        }

        public void setUseSSL(boolean useSSL) {
            this.useSSL = useSSL;
        }

        public boolean isUseTLS() {
            return useTLS;
        }

        public void setUseTLS(boolean useTLS) {
            this.useTLS = useTLS;
        }
    }
}
