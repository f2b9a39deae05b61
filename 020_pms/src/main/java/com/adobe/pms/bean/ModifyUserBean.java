/*
 * Pairs the name of the user to change with a full User record of the new values, so the record
 * can carry a different user name than the one it replaces.
 */
package com.adobe.pms.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A change to a user: the stored user name and the new user record.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ModifyUserBean {

    private String username;
    private User user;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

}
