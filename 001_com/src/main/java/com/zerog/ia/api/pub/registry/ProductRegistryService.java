/*
 * Returns, as an array, the recorded products that a search criteria object selects.
 */
package com.zerog.ia.api.pub.registry;

/**
 * A service of the installer: the products that installers recorded on this machine.
 */
public interface ProductRegistryService {

    public Product[] getProducts(SoftwareObjectSearchCriteria criteria);
}
