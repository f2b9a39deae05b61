/*
 * Declares the getters and setters for a database host's JDBC driver class, host name, custom
 * connection string, custom driver flag and dependencies list, plus notify calls that show each of
 * these states on screen.
 */
package com.zerog.ia.designer.hosts;

import java.util.Vector;

/**
 * The display side of a database host that DBHostController drives, beside the server host
 * fields of ServerHostView.
 */
public interface DBHostView extends ServerHostView {
    void setJdbcDriverClass(String jdbcDriverClass);
    String getJdbcDriverClass();
    void setDBHostName(String dbHostName);
    String getDBHostName();
    void setCustomConnectionString(String connectionString);
    String getCustomConnectionString();
    void setCustomDriverSettings(boolean customDriverSettings);
    boolean getCustomDriverSettings();
    void setDependenciesList(Vector dependencies);
    Vector getDependenciesList();
    /**
     * The notify methods come in pairs, one for each state of a field, so a view can show or clear
     * the matching hint as that state changes.
     */
    void notifyJdbcDriverClassNotSpecified();
    void notifyJdbcDriverClassSpecified();
    void notifyDBHostNameNotSpecified();
    void notifyDBHostNameSpecified();
    void notifyCustomConnectionStringNotSpecified();
    void notifyCustomConnectionStringSpecified();
    void notifyCustomDriverSettingsEnabled();
    void notifyCustomDriverSettingsDisabled();
    /** Shows that the driver's default jars are not in the designer's resource/jdbc folder. */
    void notifyExistingDrivers();
    void notifyNonExistingDrivers();
    /** The page the driver can be downloaded from, opened from the warning's link. */
    void updateRedirectorMessage(String url);
}
