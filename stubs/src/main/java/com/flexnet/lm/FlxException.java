/*
 * Stand-in for the update notification client (com.flexnet.connect), which is not served here.
 * It keeps registered products and logged events in memory; with no notification server behind
 * it there are never notifications, and an upload fails.
 */
package com.flexnet.lm;

public class FlxException extends Exception {
    public FlxException(String message) {
        super(message);
    }
}
