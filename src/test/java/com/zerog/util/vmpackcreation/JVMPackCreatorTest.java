package com.zerog.util.vmpackcreation;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import unnamed.UndoSupport;

class JVMPackCreatorTest {

    @TempDir
    Path tmp;

    private JVMPack pack(Path jre, File location) throws Exception {
        Files.createDirectories(jre.resolve("bin"));
        Files.writeString(jre.resolve("bin/java"), "#!/bin/sh\n");
        JVMPack pack = new JVMPack();
        pack.setJrePath(jre.toString());
        pack.setLocation(location.getPath());
        pack.setName("small");
        pack.setPlatform(3);
        return pack;
    }

    @Test
    void packsJreFolderWithVmProperties() throws Exception {
        JVMPack pack = pack(tmp.resolve("jre"), tmp.toFile());
        JVMPackCreator creator = JVMPackCreatorFactory.getJVMPackCreator(pack);
        int[] last = { -1 };
        creator.addObserver(o -> last[0] = (Integer) o);
        creator.createJVMPack();

        assertEquals(100, last[0]);
        try (ZipFile zip = new ZipFile(tmp.resolve("small.vm").toFile())) {
            assertNotNull(zip.getEntry("jre/bin/java"));
            Properties props = new Properties();
            props.load(zip.getInputStream(zip.getEntry("vm.properties")));
            assertEquals("unix", props.getProperty("vm.platform"));
            assertEquals("linux", props.getProperty("vm.platform.flavor"));
            assertEquals("small", props.getProperty("vm.name"));
        }
        assertFalse(UndoSupport.isUndoNeeded());
    }

    @Test
    void failedWriteLeavesNoPackAndThrows() throws Exception {
        File missing = tmp.resolve("no/such/dir").toFile();
        JVMPack pack = pack(tmp.resolve("jre"), missing);
        assertThrows(IllegalStateException.class, () -> JVMPackCreatorFactory.getJVMPackCreator(pack).createJVMPack());
        assertFalse(new File(missing, "small.vm").exists());
        assertFalse(UndoSupport.isUndoNeeded());
    }
}
