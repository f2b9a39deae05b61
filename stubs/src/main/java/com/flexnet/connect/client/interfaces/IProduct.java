/*
 * Stand-in for the update notification client (com.flexnet.connect), which is not served here.
 * It keeps registered products and logged events in memory; with no notification server behind
 * it there are never notifications, and an upload fails.
 */
package com.flexnet.connect.client.interfaces;

import java.util.List;

public interface IProduct {
    String getProductId();

    void setNotificationServer(String url);

    List<INotification> getNotifications();

    IInstrumentationLog getInstrumentationLog(String name);
}
