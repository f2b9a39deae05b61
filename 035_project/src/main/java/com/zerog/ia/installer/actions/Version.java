/*
 * Holds four int parts that setVersionFromString overwrites and toString prints joined by dots.
 */
package com.zerog.ia.installer.actions;

/**
 * A version number of up to four parts (major.minor.revision.subrevision).
 */
public class Version {

    private final int[] parts = new int[4];

    /**
     * Takes the leading digits of each dot-separated part, e.g. "4.1 SP2" gives 4.1.0.0; a part
     * without digits counts as 0.
     */
    public void setVersionFromString(String version) {
        java.util.Arrays.fill(parts, 0);
        String[] fields = (version == null) ? new String[0] : version.trim().split("\\.");
        for (int i = 0; i < fields.length && i < parts.length; i++) {
            String digits = fields[i].trim().replaceFirst("^(\\d*).*$", "$1");
            // A part with more digits than an int holds makes parseInt throw.
            parts[i] = digits.isEmpty() ? 0 : Integer.parseInt(digits);
        }
    }

    public String toString() {
        return parts[0] + "." + parts[1] + "." + parts[2] + "." + parts[3];
    }
}
