/*
 * Lets a proxy find a resource by name.
 */
package com.zerog.ia.api.priv;

import java.net.URL;

/**
 * How a proxy reaches the resources packed in the running installer.
 */
public interface ResourceAccess {

    public URL getResource(String name);
}
