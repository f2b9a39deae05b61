/*
 * Lets code set, read and delete Windows registry keys and values, with each call reporting
 * success.
 */
package com.zerog.ia.api.pub;

/**
 * Plain access to the Windows registry: keys by their backslash-separated path.
 */
public interface SimpleRegistryManager {

    public boolean setRegistryKeyValue(String absoluteKeyName, String name, Object value);

    public Object getRegistryKeyValue(String absoluteKeyName, String name);

    public boolean deleteRegistryKeyValue(String absoluteKeyName, String name);

    public boolean createRegistryKey(String absoluteKeyName);

    public boolean deleteRegistryKey(String absoluteKeyName);
}
