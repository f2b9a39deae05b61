/*
 * Stand-in for the update notification client (com.flexnet.connect), which is not served here.
 * It keeps registered products and logged events in memory; with no notification server behind
 * it there are never notifications, and an upload fails.
 */
package com.flexnet.connect.client;

import com.flexnet.connect.client.interfaces.IInstrumentationEvent;
import com.flexnet.connect.client.interfaces.IProduct;

public class InstrumentationEvent implements IInstrumentationEvent {
    final String category;
    final String action;
    final String details;
    final IProduct product;

    public InstrumentationEvent(String category, String action, String details, IProduct product) {
        this.category = category;
        this.action = action;
        this.details = details;
        this.product = product;
    }
}
