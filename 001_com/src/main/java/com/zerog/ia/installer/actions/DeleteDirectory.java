/*
 * Registers a Delete subtype labelled "Delete Folder" that is hidden from display and can't be a
 * pre- or post-action. Apart from its label and its uninstall sequence number, 2060, it matches
 * DeleteFile, with the same persisted property list.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.Delete;

import unnamed.ClassInfoManager;

public class DeleteDirectory extends Delete {

    public static Class directoryActionClass;

    static {
        ClassInfoManager.register(directoryActionClass == null ? (directoryActionClass = class$("com.zerog.ia.installer.actions.DeleteDirectory")) : directoryActionClass, "Delete Folder", null);
    }

    public DeleteDirectory() {
    }

    /**
     * Names the persisted properties, which are inherited from Delete; the list is identical to
     * DeleteFile's.
     */
    public static String[] getSerializableProperties() {
        return (new String[]{
            "targetAction", "unixPermissions", "sourceName", "description", "overrideUnixPermissions", "fileToDelete", "sourcePath", "shouldUninstall", "destinationName"
        });
    }

    /**
     * 2060, five less than DeleteFile's 2065.
     */
    public static int getUninstallSequenceNum() {
        return 2060;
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
