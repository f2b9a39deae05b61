/*
 * Registers a Delete subtype labelled "Delete File" that is hidden from display and can't be a
 * pre- or post-action. Apart from its label and its uninstall sequence number, 2065, it matches
 * DeleteDirectory.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.Delete;

import unnamed.ClassInfoManager;

public class DeleteFile extends Delete {

    public static Class fileActionClass;

    static {
        ClassInfoManager.register(fileActionClass == null ? (fileActionClass = class$("com.zerog.ia.installer.actions.DeleteFile")) : fileActionClass, "Delete File", null);
    }

    public DeleteFile() {
    }

    /**
     * Persisted properties, inherited from Delete and shared with DeleteDirectory.
     */
    public static String[] getSerializableProperties() {
        return (new String[]{
            "targetAction", "unixPermissions", "sourceName", "description", "overrideUnixPermissions", "fileToDelete", "sourcePath", "shouldUninstall", "destinationName"
        });
    }

    /**
     * 2065, five more than DeleteDirectory's 2060.
     */
    public static int getUninstallSequenceNum() {
        return 2065;
    }

    public static boolean canBeDisplayed() {
        return false;
    }

    public static boolean canBePreAction() {
        return false;
    }

    public static boolean canBePostAction() {
        return false;
    }

    /**
     * Rethrows a failed lookup as NoClassDefFoundError, so the static initializer needs no checked
     * exception.
     */
    public static Class class$(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
