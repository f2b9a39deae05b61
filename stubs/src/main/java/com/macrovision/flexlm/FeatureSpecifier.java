/*
 * Stand-in for the licence client (com.macrovision.flexlm), which is not served here.
 * There is no licence server behind it: every checkout is refused.
 */
package com.macrovision.flexlm;

public class FeatureSpecifier {
    final String name;
    final String version;

    public FeatureSpecifier(String name, String version) {
        this.name = name;
        this.version = version;
    }
}
