/*
 * Wraps System.loadLibrary so that a library which can't be loaded is reported on standard output
 * and returned as false instead of ending the program.
 */
package Upstream.Utilities;

/** Loading of the native libraries. */
public class Native {

    /** Loads the library (e.g. Calc2D.dll or libCalc2D.so); false when it can't be loaded. */
    public static boolean initJNI (String lib) {
        try {
            System.loadLibrary (lib);
            return true;
        } catch (Throwable t) {
            System.out.println ("Library " + lib + " not loaded: " + t.getMessage());
            return false;
        }
    }
}
