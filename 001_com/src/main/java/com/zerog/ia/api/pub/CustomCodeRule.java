/*
 * The base class for a custom rule; evaluateRule decides whether the step runs.
 */
package com.zerog.ia.api.pub;

/**
 * The base of custom code that decides whether a step of the installer runs.
 */
public abstract class CustomCodeRule {

    protected static CustomCodePanelProxy ruleProxy;

    public static void setRuleProxy(CustomCodePanelProxy proxy) {
        ruleProxy = proxy;
    }

    public abstract boolean evaluateRule();
}
