/*
 * Read by IAPWriter to fill the file's head; the product version is split at dots into major,
 * minor and revision.
 */
package com.zerog.ia.project.file.base;

/**
 * The version, edition, script, build and authorization data at the head of a project file.
 */
public interface IAPEssentialScriptInfo {
    Object getProductVersion();

    String getIAEditionComment();

    String getEditionID();

    String getScriptID();

    String getBuildID();

    String getAuthorizationID();
}
