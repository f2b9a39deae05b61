package com.adobe.pms;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Enum to describe list of ColdFusion versions which are supported
 */
public enum CFSupportedVersions {
    Instance;
    private String versions[] = new String[]{"2025"};
    private final List<String> supportedVersions = new ArrayList<>( Arrays.asList( versions ) );

    /**
     * Returns list of ColdFusion versions which are supported
     */
    public List<String> getSupportedCFVersions(){
        // The same mutable list is returned on every call, so any change a caller makes is seen by
        // all later callers.
        return supportedVersions;
    }
}
