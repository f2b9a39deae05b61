/*
 * Keeps an optional unique id and version and tests a product against both at once.
 */
package com.zerog.ia.api.pub.registry;

/**
 * What to look for among the recorded products; an unset field matches any value.
 */
public class SoftwareObjectSearchCriteria {

    private String uniqueID;
    private String version;

    public void setUniqueID(String uniqueID) {
        this.uniqueID = uniqueID;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Both tests use exact, case-sensitive String.equals; a new criteria with nothing set matches
     * every product.
     */
    public boolean matches(Product product) {
        return (uniqueID == null || uniqueID.equals(product.getUniqueID()))
                && (version == null || version.equals(product.getVersion()));
    }
}
