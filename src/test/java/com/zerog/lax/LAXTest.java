/*
 * Writes a small .lax file naming App as the main class, runs LAX.main with the file path followed
 * by the user arguments, and compares the arguments App received with the expected command line.
 */
package com.zerog.lax;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The launcher reads a .lax file and starts the main class it names with the arguments
 * substituted into the command line template.
 */
class LAXTest {

    /**
     * Static so that App.main, which LAX starts by name, can hand its arguments back to the test.
     */
    static String[] received;

    public static class App {
        public static void main(String[] args) {
            received = args;
        }
    }

    /**
     * Snapshot of the system properties, restored after each test so properties set during a
     * launch do not leak into later tests.
     */
    private final Properties saved = (Properties) System.getProperties().clone();

    @AfterEach
    void restoreProperties() {
        System.setProperties(saved);
    }

    @Test
    void launchesTheMainClassWithTheCommandLineArguments(@TempDir File dir) throws IOException {
        File lax = new File(dir, "app.lax");
        try (FileWriter w = new FileWriter(lax)) {
            w.write("lax.main.class=" + App.class.getName() + "\n");
            w.write("lax.main.method=main\n");
            w.write("lax.command.line.args=-first $CMD_LINE_ARGUMENTS$ -last\n");
        }
        // Cleared first so that a result left by another test cannot pass this assertion.
        received = null;

        LAX.main(new String[] {lax.getPath(), "two words", "x"});

        // The placeholder expands to the arguments after the .lax path, and each one stays a
        // single element even when it contains a space.
        assertArrayEquals(new String[] {"-first", "two words", "x", "-last"}, received);
    }

    @Test
    void forwardsArgumentsWithBackslashesAndNonLatinLettersUnchanged(@TempDir File dir) throws IOException {
        File lax = new File(dir, "app.lax");
        try (FileWriter w = new FileWriter(lax)) {
            w.write("lax.main.class=" + App.class.getName() + "\nlax.main.method=main\n");
            w.write("lax.command.line.args=$CMD_LINE_ARGUMENTS$\n");
        }
        // Covers leading and trailing backslashes and non-Latin letters, which must arrive
        // unchanged.
        String[] args = {"\\\\server\\share", "C:\\dir\\", "Gr\u00fc\u00dfe \u03a9 \u65e5\u672c"};
        received = null;

        LAX.main(new String[] {lax.getPath(), args[0], args[1], args[2]});

        assertArrayEquals(args, received);
    }
}
