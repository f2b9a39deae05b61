/*
 * Lets a proxy look up localized text by key.
 */
package com.zerog.ia.api.priv;

/**
 * How a proxy reaches the installer's localized strings.
 */
public interface I18NAccess {

    public String getValue(String key);
}
