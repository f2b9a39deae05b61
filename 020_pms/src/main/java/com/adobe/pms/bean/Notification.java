/*
 * Holds one alert in the form Jackson reads and writes it, with snake_case JSON names from
 * @JsonProperty and unknown fields ignored. The class only carries values and derives nothing.
 * Every boolean flag defaults to false when its field is absent.
 */
package com.adobe.pms.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * An alert as stored in the "alerts" index and handed to the mail and Slack tasks.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Notification {

    /**
     * Jackson parses this from the standard UUID text form; text in any other form fails
     * deserialization of the whole alert.
     */
    @JsonProperty("alert_id")
    private UUID alertId;
    /**
     * Another alert's id in the same UUID form; null when absent.
     */
    @JsonProperty("related_alert_id")
    private UUID relatedAlertId;
    /**
     * name and display_name are separate fields, and both are kept exactly as given.
     */
    private String name;
    @JsonProperty("display_name")
    private String displayName;
    private String type;
    /**
     * Alert state is free text; no set of allowed values is enforced here.
     */
    @JsonProperty("alert_state")
    private String alertState;
    /**
     * A long read from time_stamp; an absent value reads as 0.
     */
    @JsonProperty("time_stamp")
    private long timeStamp;
    /**
     * The cluster, group and instance ids and the site name are plain strings, each null when
     * absent.
     */
    @JsonProperty("cluster_id")
    private String clusterId;
    @JsonProperty("group_id")
    private String groupId;
    @JsonProperty("group_name")
    private String groupName;
    @JsonProperty("instance_id")
    private String instanceId;
    @JsonProperty("site_name")
    private String siteName;
    private List<String> p;
    /**
     * read and slack keep their own names as JSON keys through their is/set pairs. Jackson links
     * each is-getter to its annotated field, so send_mail, recovery_alert and to_raise are also
     * written under those names.
     */
    private boolean read;
    @JsonProperty("send_mail")
    private boolean sendMail;
    private boolean slack;
    @JsonProperty("recovery_alert")
    private boolean recoveryAlert;
    @JsonProperty("to_raise")
    private boolean toRaise;
    /**
     * Subject and body are stored as text; nothing here formats them.
     */
    @JsonProperty("mail_subject")
    private String mailSubject;
    @JsonProperty("mail_body")
    private String mailBody;
    /**
     * Each action is a map of string keys to string values; the list is null when the alert has no
     * actions.
     */
    private List<Map<String, String>> actions;

    public UUID getAlertId() {
        return alertId;
    }

    public void setAlertId(UUID alertId) {
        this.alertId = alertId;
    }

    public UUID getRelatedAlertId() {
        return relatedAlertId;
    }

    public void setRelatedAlertId(UUID relatedAlertId) {
        this.relatedAlertId = relatedAlertId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAlertState() {
        return alertState;
    }

    public void setAlertState(String alertState) {
        this.alertState = alertState;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getClusterId() {
        return clusterId;
    }

    public void setClusterId(String clusterId) {
        this.clusterId = clusterId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public List<String> getP() {
        return p;
    }

    public void setP(List<String> p) {
        this.p = p;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isSendMail() {
        return sendMail;
    }

    public void setSendMail(boolean sendMail) {
        this.sendMail = sendMail;
    }

    public boolean isSlack() {
        return slack;
    }

    public void setSlack(boolean slack) {
        this.slack = slack;
    }

    public boolean isRecoveryAlert() {
        return recoveryAlert;
    }

    public void setRecoveryAlert(boolean recoveryAlert) {
        this.recoveryAlert = recoveryAlert;
    }

    public boolean isToRaise() {
        return toRaise;
    }

    public void setToRaise(boolean toRaise) {
        this.toRaise = toRaise;
    }

    public String getMailSubject() {
        return mailSubject;
    }

    public void setMailSubject(String mailSubject) {
        this.mailSubject = mailSubject;
    }

    public String getMailBody() {
        return mailBody;
    }

    public void setMailBody(String mailBody) {
        this.mailBody = mailBody;
    }

    public List<Map<String, String>> getActions() {
        return actions;
    }

    public void setActions(List<Map<String, String>> actions) {
        this.actions = actions;
    }

}
