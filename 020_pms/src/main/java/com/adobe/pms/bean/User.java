/*
 * Holds a dashboard user as Jackson reads and writes it: the password as a char array, the allowed
 * roles, the client certificate switch, the enabled flag and a theme.
 */
package com.adobe.pms.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

/**
 * A dashboard user as stored in the "users" index; the password is a bcrypt hash.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class User {

    private String username;
    /**
     * Jackson writes a char[] as one JSON string and reads it back the same way.
     */
    private char[] password;
    private List<String> rolesAllowed;
    /**
     * The getter is getIsClientCertAuthEnabled, so Jackson names the property
     * isClientCertAuthEnabled, which matches the field.
     */
    private boolean isClientCertAuthEnabled;
    private boolean enabled;
    private String theme;

    public User() {
    }

    /**
     * Sets every field except theme, which stays null until setTheme is called.
     */
    public User(String username, char[] password, List<String> rolesAllowed, boolean isClientCertAuthEnabled,
            boolean enabled) {
        this.username = username;
        this.password = password;
        this.rolesAllowed = rolesAllowed;
        this.isClientCertAuthEnabled = isClientCertAuthEnabled;
        this.enabled = enabled;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public char[] getPassword() {
        return password;
    }

    public void setPassword(char[] password) {
        this.password = password;
    }

    public List<String> getRolesAllowed() {
        return rolesAllowed;
    }

    public void setRolesAllowed(List<String> rolesAllowed) {
        this.rolesAllowed = rolesAllowed;
    }

    public boolean getIsClientCertAuthEnabled() {
        return isClientCertAuthEnabled;
    }

    public void setIsClientCertAuthEnabled(boolean isClientCertAuthEnabled) {
        this.isClientCertAuthEnabled = isClientCertAuthEnabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

}
