/*
 * Stand-in for the update notification client (com.flexnet.connect), which is not served here.
 * It keeps registered products and logged events in memory; with no notification server behind
 * it there are never notifications, and an upload fails.
 */
package com.flexnet.connect.client.interfaces;

import com.flexnet.connect.client.InstrumentationEvent;

public class InstrumentationEventFactory {
    public static IInstrumentationEvent instrumentationEventCreate(String category, String action, String details,
            IProduct product) {
        return new InstrumentationEvent(category, action, details, product);
    }
}
