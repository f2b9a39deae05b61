package com.ibm.informix.install;

import java.io.File;

/**
 * Stand-in for the Informix installer's native library (JNI), which is not available here. It
 * keeps the calls the install actions make working: tracing goes to standard error when the
 * IAD_TRACE_LEVEL system property is at least the call's level, and the instance calls only check
 * the installation path they are given.
 */
public class NativeAPI {

    private static final NativeAPI instance = new NativeAPI();

    /** The handle of the native side's working memory; the stand-in has none. */
    public long mem = 0;

    public static NativeAPI Get() {
        return instance;
    }

    private static void print(int level, String text) {
        if (level <= Integer.getInteger("IAD_TRACE_LEVEL", 0).intValue()) {
            System.err.println(text);
        }
    }

    public static void htEnter(int level, String scope) {
        print(level, "enter " + scope);
    }

    public static void htExit(int level, int result) {
        print(level, "exit " + result);
    }

    public void htenter(int level, String scope) {
        htEnter(level, scope);
    }

    public void htexit(int level, int result) {
        htExit(level, result);
    }

    public void trace(int level, String text) {
        print(level, text);
    }

    public void logError(int code, String text, Exception e) {
        System.err.println(code + ": " + text + (e == null ? "" : " " + e));
    }

    /** The native side's install mode for the NoSQL feature; the stand-in keeps it in memory. */
    private boolean installModeNoSQL;

    public int iadSetInstallModeNoSQL(long mem) {
        installModeNoSQL = true;
        return NativeAPIError.IAD_E_NOERROR;
    }

    public int iadUnSetInstallModeNoSQL(long mem) {
        installModeNoSQL = false;
        return NativeAPIError.IAD_E_NOERROR;
    }

    private static int checkInstallation(String installPath) {
        return installPath != null && new File(installPath).isDirectory()
                ? NativeAPIError.IAD_E_NOERROR : NativeAPIError.IAD_E_INVALID_PATH;
    }

    public int iadStopInstallationInstances(long mem, String installPath) {
        return checkInstallation(installPath);
    }

    public int iadRemoveInstallationInstances(long mem, String installPath) {
        return checkInstallation(installPath);
    }
}
