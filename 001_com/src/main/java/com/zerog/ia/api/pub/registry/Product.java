/*
 * Describes one recorded product by its unique id, version and install location.
 */
package com.zerog.ia.api.pub.registry;

/**
 * A product that an installer recorded on this machine.
 */
public interface Product {

    public String getUniqueID();

    public String getVersion();

    public String getLocation();
}
