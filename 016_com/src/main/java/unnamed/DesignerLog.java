/*
 * Writes designer log text to standard output, one line per call.
 */
package unnamed;

/**
 * The designer's log: what the designer and its helper VMs report while they run, on the standard
 * output.
 */
public class DesignerLog {

    public static void log(String text) {
        System.out.println(text);
    }
}
