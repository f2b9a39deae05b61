/*
 * Writes a wrapper script by copying an input stream byte for byte into the named file, then,
 * outside design time, makes the file executable by running chmod 755 through ExecFile. The
 * shorter overloads all delegate to the five-argument method, passing false for usesDebugging and
 * null for shClasspath when these are omitted.
 */
package com.zerog.ia.installer.util;

import com.zerog.ia.installer.actions.ExecFile;

import java.beans.Beans;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

public class UNIXWrapperUtils {

    public static void generateUnencapsulatedUNIXWrapper(String filename, String interpreterCommand, InputStream wrapperIn) throws IOException {
        generateUnencapsulatedUNIXWrapper(filename, false, interpreterCommand, wrapperIn, null);
    }

    public static void generateUnencapsulatedUNIXWrapper(String filename, boolean usesDebugging, String interpreterCommand, InputStream wrapperIn) throws IOException {
        generateUnencapsulatedUNIXWrapper(filename, usesDebugging, interpreterCommand, wrapperIn, null);
    }

    public static void generateUnencapsulatedUNIXWrapper(String filename, String interpreterCommand, InputStream wrapperIn, String shClasspath) throws IOException {
        generateUnencapsulatedUNIXWrapper(filename, false, interpreterCommand, wrapperIn, shClasspath);
    }

    public static void generateUnencapsulatedUNIXWrapper(String filename, boolean usesDebugging, String interpreterCommand, InputStream wrapperIn, String shClasspath) throws IOException {

        InputStream in = wrapperIn;

        // Creates or truncates the target file; wrapperIn is read to its end but is not closed
        // here, so closing it stays with the caller.
        PrintStream out = new PrintStream(new BufferedOutputStream(new FileOutputStream(filename)));
        // Copy the wrapper content as is
        byte[] buf = new byte[1024];
        int r = 0;
        // read returns -1 at end of stream; a zero-length read writes nothing, and the loop
        // continues.
        while ((r = in.read(buf)) >= 0) {
            if (r > 0) {
                out.write(buf, 0, r);
            }
        }
        // The file has to be fully written and closed before chmod runs on it.
        out.flush();
        out.close();
        // We need permissions here
        if (!Beans.isDesignTime()) {
            // Outside design time, make it executable
            String command = new StringBuffer("chmod 755 \"").append(filename).append("\"").toString();
            ExecFile.execFile(command, true);
        }
    }
}
