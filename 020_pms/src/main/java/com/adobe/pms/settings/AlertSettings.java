/*
 * Wraps a list of AlertConfig rules; the accessors expose it as alertSettings although the field
 * is named alertConfig.
 */
package com.adobe.pms.settings;

import java.util.List;

public class AlertSettings {

    private List<AlertConfig> alertConfig;

    public  List<AlertConfig> getAlertSettings() {
        return alertConfig;
    }

    public void setAlertSettings(List<AlertConfig> alertSettings) {
        this.alertConfig = alertSettings;
    }
}
