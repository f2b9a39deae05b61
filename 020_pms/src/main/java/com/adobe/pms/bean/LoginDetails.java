/*
 * Binds the user name and password of a login request body as two String fields; any other JSON
 * field is ignored.
 */
package com.adobe.pms.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The user name and password sent to the login endpoint.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginDetails {

    private String username;
    private String password;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

}
