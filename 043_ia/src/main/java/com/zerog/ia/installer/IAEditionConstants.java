/*
 * Holds the release number, version numbers and product-name strings as interface constants. The
 * full product names are built by concatenating the core name, the commercial version, the update
 * text and an edition name. The default install directory names reuse those full names.
 */
package com.zerog.ia.installer;

/**
 * IA edition constants
 */
public interface IAEditionConstants {
    /** Release number */
    byte IAReleaseNumber = (byte) 35;

    int MAJOR = 15;
    int MINOR = 0;
    int REVISION = -1;

    // FNP specific part of the version
    int FNP_SPECIFIC_MAJOR_VERSION = 15;
    int FNP_SPECIFIC_MINOR_VERSION = 0;

    String PRODUCT_CORE_NAME = "InstallAnywhere";
    /**
     * PRODUCT_NAME includes this value, and IALocator looks for PRODUCT_NAME in the registry's
     * product lines, so changing it changes which registry entry is matched.
     */
    String COMERCIAL_VERSION = "2013";
    /**
     * Appended straight after COMERCIAL_VERSION with no space, so any update text must carry its
     * own leading space.
     */
    String UPDATE_VERSION = "";
    boolean isThisUpdate = false;

    // Name of the full editions
    String PREMIER_EDITION = "Premier";
    String PROFESSIONAL_EDITION = "Professional";
    String PREMIER_CLOUD_PACK_EDITION = "Premier with Cloud Pack";

    /** IA product name */
    String PRODUCT_NAME =
            PRODUCT_CORE_NAME + " " + COMERCIAL_VERSION + UPDATE_VERSION;

    /**
     * Each full name is PRODUCT_NAME, a space, then the edition, e.g. PRODUCT_NAME plus "
     * Premier".
     */
    String FULL_PRODUCT_NAME_PREMIER =
            PRODUCT_NAME + " " + PREMIER_EDITION;
    String FULL_PRODUCT_NAME_PROFESSIONAL =
            PRODUCT_NAME + " " + PROFESSIONAL_EDITION;
    String FULL_PRODUCT_NAME_PREMIER_CLOUD_PACK =
            PRODUCT_NAME + " " + PREMIER_CLOUD_PACK_EDITION;

    /**
     * These equal the full product names, so renaming an edition also changes the folder that
     * IALocator.getDefaultExecutableLocation probes.
     */
    String DEFAULT_INSTALL_DIR_NAME_PREMIER = FULL_PRODUCT_NAME_PREMIER;
    String DEFAULT_INSTALL_DIR_NAME_PROFESSIONAL = FULL_PRODUCT_NAME_PROFESSIONAL;
    String DEFAULT_INSTALL_DIR_NAME_PREMIER_CLOUD_PACK = FULL_PRODUCT_NAME_PREMIER_CLOUD_PACK;

}
