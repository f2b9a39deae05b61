/*
 * Holds the settings of a minimal installer panel action as plain mutable state: whether a license
 * agreement is shown, whether its location is a web one, and two path strings. Each is read and
 * written only through paired accessors, with no validation or side effects.
 */
package com.zerog.ia.auto.project.panels;

public final class MinimalUIAction extends InstallPanelAction  {

    /**
     * Starts true. Both isDisplayLicenseAgreement and getDisplayLicenseAgreement read this same
     * field, so either name gives the same answer.
     */
    private boolean displayLicenseAgreement = true;
    private boolean isEULAWebLocation = false;
    private String eulaLocation;
    private String existingFilePath;

    public boolean isDisplayLicenseAgreement() {
        return displayLicenseAgreement;
    }

    public boolean getDisplayLicenseAgreement() {
        return displayLicenseAgreement;
    }

    public void setDisplayLicenseAgreement(boolean displayLicenseAgreement) {
        this.displayLicenseAgreement = displayLicenseAgreement;
    }

    public boolean isIsEULAWebLocation() {
        return isEULAWebLocation;
    }

    public boolean getIsEULAWebLocation() {
        return isEULAWebLocation;
    }

    public void setIsEULAWebLocation(boolean isEULAWebLocation) {
        this.isEULAWebLocation = isEULAWebLocation;
    }

    public String getEulaLocation() {
        return eulaLocation;
    }

    public void setEulaLocation(String eulaLocation) {
        this.eulaLocation = eulaLocation;
    }

    public String getExistingFilePath() {
        return existingFilePath;
    }

    public void setExistingFilePath(String existingFilePath) {
        this.existingFilePath = existingFilePath;
    }
}
