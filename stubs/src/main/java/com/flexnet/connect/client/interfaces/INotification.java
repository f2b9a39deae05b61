/*
 * Stand-in for the update notification client (com.flexnet.connect), which is not served here.
 * It keeps registered products and logged events in memory; with no notification server behind
 * it there are never notifications, and an upload fails.
 */
package com.flexnet.connect.client.interfaces;

public interface INotification {
    String getTitle();

    String getInfoUrl();

    String getDownloadUrl();

    String getDescription();

    String getStartDate();

    String getDownloadSize();
}
