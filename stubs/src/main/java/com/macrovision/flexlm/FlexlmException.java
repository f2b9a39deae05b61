/*
 * Stand-in for the licence client (com.macrovision.flexlm), which is not served here.
 * There is no licence server behind it: every checkout is refused.
 */
package com.macrovision.flexlm;

public class FlexlmException extends Exception {
    public FlexlmException(String message) {
        super(message);
    }
}
