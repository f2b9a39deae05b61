/*
 * Four server kinds: TOMCAT, WEBSPHERE, WEBLOGIC and JBOSS, tagged JavaEnum.
 */
package com.zerog.ia.auto.project;

/**
 * The kind of a Java EE server host.
 */
public enum JEEServerType implements JavaEnum {
    TOMCAT, WEBSPHERE, WEBLOGIC, JBOSS
}
