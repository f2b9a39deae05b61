/*
 * Keeps registry keys in a map of key path to value-name map and registers itself as the
 * SimpleRegistryManager service. Tests fill it with put and then read the keys field directly to
 * see what the code under test created or deleted.
 */
package com.zerog.ia.customcode.registry;

import com.zerog.ia.api.pub.IAProxy;
import com.zerog.ia.api.pub.SimpleRegistryManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The installer's registry service over keys kept in memory, registered for the plug-ins.
 */
public class MemoryRegistry implements SimpleRegistryManager {

    /**
     * Maps a full key path such as "HKEY_LOCAL_MACHINE\SOFTWARE\..." to its values. Keys aren't
     * nested, so deleting a key leaves keys below it in place.
     */
    public final Map<String, Map<String, Object>> keys = new HashMap<>();

    /**
     * Replaces any registry service registered before, so each call starts from an empty registry.
     */
    public static MemoryRegistry install() {
        MemoryRegistry registry = new MemoryRegistry();
        IAProxy.setService(SimpleRegistryManager.class, registry);
        return registry;
    }

    /**
     * Creates the key when it is missing and overwrites an existing value. Returning this lets
     * calls be chained.
     */
    public MemoryRegistry put(String key, String name, Object value) {
        keys.computeIfAbsent(key, k -> new HashMap<>()).put(name, value);
        return this;
    }

    /**
     * Unlike put, this refuses to write into a key that doesn't exist and returns false instead of
     * creating it.
     */
    public boolean setRegistryKeyValue(String key, String name, Object value) {
        if (!keys.containsKey(key)) {
            return false;
        }
        put(key, name, value);
        return true;
    }

    public Object getRegistryKeyValue(String key, String name) {
        Map<String, Object> values = keys.get(key);
        // A missing key and a missing value both give null.
        return values == null ? null : values.get(name);
    }

    public boolean deleteRegistryKeyValue(String key, String name) {
        Map<String, Object> values = keys.get(key);
        // Returns false when the key or the value is missing, and also when the value stored under
        // the name was null, because remove returns null then too.
        return values != null && values.remove(name) != null;
    }

    public boolean createRegistryKey(String key) {
        // Creating a key that already exists keeps its values and still returns true.
        keys.computeIfAbsent(key, k -> new HashMap<>());
        return true;
    }

    public boolean deleteRegistryKey(String key) {
        return keys.remove(key) != null;
    }
}
