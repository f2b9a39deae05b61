/*
 * Answers build-identity queries from constants. The release, beta and build-type codes all return
 * the getReleaseType value, the edition comes from xsc, and getBuildString gives "build 0" from
 * BUILD_NUMBER.
 */
package com.zerog.util;

/**
 * What this build of the designer is, as the build fixed it: release type and beta version ('0' a
 * release, other codes a beta), edition (see xsc), licensing mode and build number.
 */
public class BuildInfo {
    public static final int BUILD_NUMBER = 0;

    public static char getReleaseType() {
        return '0';
    }

    public static char getBetaVersion() {
        return getReleaseType();
    }

    public static char getBuildTypeCode() {
        return getReleaseType();
    }

    public static char getEditionCode() {
        return xsc.a();
    }

    public static char getLicensingMode() {
        return 'c';
    }

    public static String getBuildString() {
        return "build " + BUILD_NUMBER;
    }
}
