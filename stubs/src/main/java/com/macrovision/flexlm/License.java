/*
 * Stand-in for the licence client (com.macrovision.flexlm), which is not served here.
 * There is no licence server behind it: every checkout is refused.
 */
package com.macrovision.flexlm;

public class License {
    private final FeatureSpecifier specifier;
    private final String source;

    public License(FeatureSpecifier specifier, String source, VendorInfo vendorInfo, Object options) {
        this.specifier = specifier;
        this.source = source;
    }

    /** Always refused: no licence server or licence file is honoured by the stand-in. */
    public void checkout(int count) throws FlexlmException {
        throw new FlexlmException("Licence refused for " + specifier.name + " " + specifier.version
                + " from " + source + ": no licence server is available");
    }

    /** Only a checked-out licence has a feature, and none is ever checked out. */
    public Feature getFeature() throws FlexlmException {
        throw new FlexlmException("No licence is checked out");
    }
}
