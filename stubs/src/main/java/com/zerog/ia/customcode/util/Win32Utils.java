/*
 * Stand-in for the native Windows helpers of the custom code library (Win32Utils), which need
 * Windows and are not served. Drive types follow the Windows numbering; a root that does not exist
 * on this machine is DRIVE_NO_ROOT_DIR. No safety bus device is attached to this machine.
 */
package com.zerog.ia.customcode.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

public class Win32Utils {

    public static final int DRIVE_NO_ROOT_DIR = 1;
    public static final int DRIVE_FIXED = 3;
    public static final int DRIVE_REMOTE = 4;

    public static int getDriveType(String root) {
        File file = new File(root);
        if (!file.exists()) {
            return DRIVE_NO_ROOT_DIR;
        }
        try {
            String type = Files.getFileStore(file.toPath()).type().toLowerCase();
            return type.startsWith("nfs") || type.startsWith("cifs") || type.startsWith("smb") ? DRIVE_REMOTE : DRIVE_FIXED;
        } catch (IOException e) {
            return DRIVE_NO_ROOT_DIR;
        }
    }

    public static boolean checkSafetyBus() {
        return false;
    }

    /**
     * Starts the file with the space-separated parameters and returns without waiting.
     */
    public static void shellExecute(String file, String parameters) {
        ArrayList command = new ArrayList();
        command.add(file);
        if (parameters != null && parameters.trim().length() > 0) {
            command.addAll(Arrays.asList(parameters.trim().split("\\s+")));
        }
        try {
            new ProcessBuilder(command).inheritIO().start();
        } catch (IOException e) {
            System.out.println("Win32Utils.shellExecute: " + e.getMessage());
        }
    }
}
