/*
 * Loads the registration properties file once, when constructed, serves and changes values in
 * memory, and writes them all back only when save is called. A missing or unreadable file leaves
 * the record empty, so the getters return their defaults: empty strings for the serial number and
 * the machine id.
 */
package com.zerog.ia.installer.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * The registration record kept beside the designer's preferences, in registration.properties of
 * the designer's resource folder: the trial marker and the serial number the designer was
 * registered with on this machine.
 */
public class RegistrationInfo {
    private final File file = new File(Preferences.findResourceDir(), "registration.properties");
    private final Properties values = new Properties();

    public RegistrationInfo() {
        // Any IOException, including a missing file, is swallowed, which leaves values empty.
        try (FileInputStream in = new FileInputStream(file)) {
            values.load(in);
        } catch (IOException e) {
            // no record yet
        }
    }

    public String getValue(String key, String dft) {
        return values.getProperty(key, dft);
    }

    public void setValue(String key, String value) {
        values.setProperty(key, value);
    }

    public String getSerialNumber() {
        return getValue("registration.serialNumber", "");
    }

    public String getMachineId() {
        return getValue("registration.machineId", "");
    }

    public void save() {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // store rewrites the whole file from this object's values, and a write failure is only
            // printed to standard error.
            values.store(out, null);
        } catch (IOException e) {
            System.err.println("RegistrationInfo: " + e);
        }
    }
}
