package com.adobe.pms.security;

/**
 * Plain holder of three header settings and a match criteria. Nothing is validated here, and the
 * header fields stay null until set.
 */
public class ClientCertAuthenticationMappingConfig {
    private String issuerHeader;
    private String subjectHeader;
    private String expiryHeader;

    /**
     * Used when no criteria is set. The setter accepts any string, including null.
     */
    private String matchCriteria = "exact";

    /**
     * Returns the issuerHeader
     * @return the issuerHeader
     */
    public String getIssuerHeader() {
        return issuerHeader;
    }

    /**
     * sets the issuerHeader
     * @param issuerHeader the issuerHeader to set
     */
    public void setIssuerHeader(String issuerHeader) {
        this.issuerHeader = issuerHeader;
    }

    /**
     * Returns the subjectHeader
     * @return the subjectHeader
     */
    public String getSubjectHeader() {
        return subjectHeader;
    }

    /**
     * sets the subjectHeader
     * @param subjectHeader the subjectHeader to set
     */
    public void setSubjectHeader(String subjectHeader) {
        this.subjectHeader = subjectHeader;
    }

    /**
     * Returns the expiryHeader
     * @return the expiryHeader
     */
    public String getExpiryHeader() {
        return expiryHeader;
    }

    /**
     * sets the expiryHeader
     * @param expiryHeader the expiryHeader to set
     */
    public void setExpiryHeader(String expiryHeader) {
        this.expiryHeader = expiryHeader;
    }

    /**
     * Returns the matchCriteria
     * @return the matchCriteria
     */
    public String getMatchCriteria() {
        return matchCriteria;
    }

    /**
     * sets the matchCriteria
     * @param matchCriteria the matchCriteria to set
     */
    public void setMatchCriteria(String matchCriteria) {
        this.matchCriteria = matchCriteria;
    }
}
