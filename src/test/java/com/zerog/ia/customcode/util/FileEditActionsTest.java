/*
 * Tests the two file editing actions on small files in a temporary folder. FILE_TO_MODIFY names
 * the file, and the other variables name the key and the new text. Each test compares every line
 * afterwards, so it also catches changes to lines that should have stayed the same.
 */
package com.zerog.ia.customcode.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zerog.ia.api.pub.Proxies;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileEditActionsTest {

    @TempDir
    Path dir;

    @Test
    void replaceLineSetsTheNewValueOfTheProperty() throws Exception {
        Path file = dir.resolve("app.ini");
        Files.write(file, List.of("port=80", "name=demo"));
        // The property name includes its "=", so the line starting with "port=" keeps that text
        // and gets NEW_VALUE after it.
        Proxies.vars("FILE_TO_MODIFY", file.toString(), "PROPERTY_TO_MODIFY", "port=", "NEW_VALUE", "8080");
        new ReplaceLine().install(Proxies.installer(Map.of()));
        assertEquals(List.of("port=8080", "name=demo"), Files.readAllLines(file));
    }

    @Test
    void append2LinesAddsTheLinesAfterTheKeyOnlyOnce() throws Exception {
        Path file = dir.resolve("Zenon.ini");
        Files.write(file, List.of("File#0", "Other=1"));
        // KEY_LINE_2 is the start of LINE1, so after the first run the file already holds it.
        Proxies.vars("FILE_TO_MODIFY", file.toString(), "KEY_LINE", "File#0", "KEY_LINE_2", "Name#1",
                "LINE1", "Name#1=john", "LINE2", "surname=jones");
        Append2Lines action = new Append2Lines();
        action.install(Proxies.installer(Map.of()));
        // Running the same action a second time must leave the file unchanged, which the four-line
        // result shows.
        action.install(Proxies.installer(Map.of()));
        assertEquals(List.of("File#0", "Name#1=john", "surname=jones", "Other=1"), Files.readAllLines(file));
    }
}
