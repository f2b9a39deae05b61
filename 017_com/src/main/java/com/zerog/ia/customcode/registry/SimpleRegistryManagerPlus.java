/*
 * Wraps the installer's registry service for custom code: reads and deletes pass straight through,
 * while create and delete can also take one comma-separated entry that is split into key, value
 * name, type and data.
 */
package com.zerog.ia.customcode.registry;

import com.zerog.ia.api.pub.IAProxy;
import com.zerog.ia.api.pub.SimpleRegistryManager;

/**
 * The installer's registry service, reached through the proxy of the running install or
 * uninstall, plus entries given as one delimited string: "key, value name, type, data", e.g.
 * "HKEY_LOCAL_MACHINE\Software\Pilz, Test,STRING,test".
 */
public class SimpleRegistryManagerPlus {

    private final SimpleRegistryManager registry;

    public SimpleRegistryManagerPlus(IAProxy proxy) {
        registry = (SimpleRegistryManager) proxy.getService(SimpleRegistryManager.class);
    }

    public Object getRegistryKeyValue(String absoluteKeyName, String name) {
        return registry.getRegistryKeyValue(absoluteKeyName, name);
    }

    public boolean deleteRegistryKey(String absoluteKeyName) {
        return registry.deleteRegistryKey(absoluteKeyName);
    }

    public boolean deleteRegistryKeyValue(String absoluteKeyName, String name) {
        return registry.deleteRegistryKeyValue(absoluteKeyName, name);
    }

    /**
     * Creates the key and sets the value the entry names; a DWORD is stored as a number, any other
     * type as text. Returns the entry when both steps succeed, null otherwise.
     */
    public String createRegistryKey(String entry) {
        // Fields are trimmed, so spaces after the commas are allowed; data that itself holds a
        // comma gives more than four fields, and the entry is refused with null.
        String[] fields = entry.split(",");
        if (fields.length != 4 || !registry.createRegistryKey(fields[0].trim())) {
            return null;
        }
        String data = fields[3].trim();
        // Non-numeric DWORD data, e.g. "...,DWORD,abc", makes Integer.valueOf throw
        // NumberFormatException, and by then the key has already been created.
        Object value = fields[2].trim().equalsIgnoreCase("DWORD") ? (Object) Integer.valueOf(data) : data;
        return registry.setRegistryKeyValue(fields[0].trim(), fields[1].trim(), value) ? entry : null;
    }

    /**
     * Deletes the value that a delimited entry names; the key stays.
     */
    public boolean deleteRegistryEntryDelimitedString(String entry) {
        // Only the key and the value name are read, so type and data may be left off; an entry
        // without any comma throws ArrayIndexOutOfBoundsException.
        String[] fields = entry.split(",");
        return registry.deleteRegistryKeyValue(fields[0].trim(), fields[1].trim());
    }
}
