/*
 * Gives the java launcher of the running VM for starting helper VMs.
 */
package unnamed;

import java.io.File;

/**
 * Finds the java launcher of the running VM, for starting helper VMs.
 */
public class JavaExecutableLocator {

    public static String getJavaExecutablePath() {
        File bin = new File(System.getProperty("java.home"), "bin");
        File exe = new File(bin, "java.exe");
        // Prefers bin/java.exe when that file exists, otherwise bin/java, which is returned
        // without checking that it exists.
        return (exe.exists() ? exe : new File(bin, "java")).getPath();
    }
}
