/*
 * Two log formats, plain TEXT or XML, tagged as JavaEnum.
 */
package com.zerog.ia.auto.project;

/**
 * The format of the install log.
 */
public enum InstallLogFormat implements JavaEnum {
    TEXT, XML
}
