/*
 * Reads, writes and deletes registry keys and values named by backslash-separated paths, through
 * one shared instance. Each method splits the path with tokenizePath, then opens or creates the
 * key through RegistryAccess in the access mode it needs. It then changes the key and commits it.
 * A RegistryException is printed and turned into a false or null result instead of being thrown.
 */
package com.zerog.ia.api.priv;

import com.zerog.ia.api.pub.SimpleRegistryManager;

import java.util.StringTokenizer;
import java.util.Vector;

import unnamed.RegistryAccess;
import unnamed.RegistryAccessMode;
import unnamed.RegistryException;
import unnamed.RegistryKey;
import unnamed.RegistryValue;
import unnamed.SimpleRegistryValue;

/**
 * Implementes the {@link SimpleRegistryManager} interface.
 *
 */
public class SimpleRegistryManagerImpl implements SimpleRegistryManager {

    /**
     * The delimiter tokenizePath splits on; it is public and not final, so changing it changes how
     * every later path is parsed.
     */
    public static String pathSeparator = "\\";

    public static char pathSeparatorChar = '\\';

    public static SimpleRegistryManagerImpl instance = new SimpleRegistryManagerImpl();

    private SimpleRegistryManagerImpl() {

    }

    public static SimpleRegistryManagerImpl getInstance() {
        return instance;
    }

    public boolean setRegistryKeyValue(String absoluteKeyName, String name, Object value) {

        String[] path = tokenizePath(absoluteKeyName);

        try {

            // Opened for both reading and writing, because the existing value is looked up before
            // it is changed.
            RegistryKey key = RegistryAccess.openKey(path, new RegistryAccessMode[]{RegistryAccessMode.READ, RegistryAccessMode.WRITE});

            RegistryValue v = key.getValue(name);

            // A missing value is created with the given name and data; an existing one keeps its
            // entry and only receives the new data.
            if (v == null) {
                System.err.println("Creating value: " + name + "  " + value);
                key.addValue(new SimpleRegistryValue(name, value));
            } else {
                v.setData(value);
            }
            // The change takes effect only once the key is committed; a failure here also returns
            // false.
            RegistryAccess.commitKey(key);
        } catch (RegistryException e) {
            e.printStackTrace();

            return false;
        }

        return true;
    }

    public Object getRegistryKeyValue(String absoluteKeyName, String name) {

        String[] path = tokenizePath(absoluteKeyName);

        RegistryValue v = null;

        Object result = null;

        try {
            // If the key can't be opened, v stays null and null is returned instead of an
            // exception; null is also returned when the value is missing or its data can't be
            // read.
            v = RegistryAccess.openKey(path, new RegistryAccessMode[]{RegistryAccessMode.READ}).getValue(name);
        } catch (RegistryException e) {
            e.printStackTrace();
        }

        try {
            if (v != null) {
                System.err.println("value != null");
                result = v.getData();
            } else System.err.println("value == null");
        } catch (RegistryException e) {
            e.printStackTrace();
        }

        return result;
    }

    public boolean deleteRegistryKeyValue(String absoluteKeyName, String name) {

        String[] path = tokenizePath(absoluteKeyName);

        try {

            RegistryKey key = RegistryAccess.openKey(path, new RegistryAccessMode[]{RegistryAccessMode.READ, RegistryAccessMode.WRITE});

            RegistryValue v = key.getValue(name);

            // Deleting a value that doesn't exist still commits the key and returns true.
            if (v != null) {
                key.removeValue(v);
            }

            RegistryAccess.commitKey(key);

        } catch (RegistryException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    public boolean createRegistryKey(String absoluteKeyName) {

        String[] path = tokenizePath(absoluteKeyName);

        try {

            // The key is created and then committed; a RegistryException from either step yields
            // false.
            RegistryKey key = RegistryAccess.createKey(path);

            RegistryAccess.commitKey(key);

        } catch (RegistryException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    public boolean deleteRegistryKey(String absoluteKeyName) {

        String[] path = tokenizePath(absoluteKeyName);

        RegistryKey key = null;

        try {

            key = RegistryAccess.openKey(path, new RegistryAccessMode[]{RegistryAccessMode.WRITE});

            // The key is committed before it is deleted, and it was opened with write access only.
            RegistryAccess.commitKey(key);

            RegistryAccess.deleteKey(key);

        } catch (RegistryException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    private static String[] tokenizePath(String path) {
        // Splits on backslashes and drops empty pieces, so Software\App and \Software\\App\ both
        // give [Software, App]; a path with no segments gives an empty array.
        StringTokenizer tokenizer = new StringTokenizer(path, pathSeparator, false);
        Vector pathVector = new Vector(5);
        while (tokenizer.hasMoreElements()) {
            pathVector.addElement(tokenizer.nextElement());
        }

        String[] result = new String[pathVector.size()];

        pathVector.copyInto(result);

        return result;
    }

}
