package com.zerog.ia.customcode.encoding;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import com.zerog.ia.api.pub.Proxies;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class Ascii2NativeTest {

    @Test
    void turnsEscapesBackIntoCp850(@TempDir Path dir) throws Exception {
        Path ascii = dir.resolve("text.ascii");
        Path nativeFile = dir.resolve("text.txt");
        // The file is written as ISO-8859-1, one byte per char, and the two escapes use lower-case
        // and upper-case hex digits.
        Files.write(ascii, "Gr\\u00fc\\u00DFe=1\n".getBytes("ISO-8859-1"));
        Proxies.vars("ASCII_FILE", ascii.toString(), "NATIVE_FILE", nativeFile.toString());
        new Ascii2Native().install(Proxies.installer(Map.of()));
        // Each six-character escape becomes one byte while the plain characters and the newline
        // are kept, which gives eight bytes in all.
        assertArrayEquals(new byte[] {'G', 'r', (byte) 0x81, (byte) 0xE1, 'e', '=', '1', '\n'}, Files.readAllBytes(nativeFile));
    }
}
