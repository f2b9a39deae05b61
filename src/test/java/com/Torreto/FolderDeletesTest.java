/*
 * Runs ActionDeleteFolders.uninstall in a child JVM whose working directory is
 * inst/UninstallerData, with Proxies supplying the variables and the uninstaller object. The test
 * builds install, volatile data and resource folders that point to each other through properties
 * files. It then checks that the child exits with 0 and that all three folders are gone.
 */
package com.Torreto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.zerog.ia.api.pub.Proxies;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The uninstaller runs from <install>/UninstallerData and deletes the folders when it exits, so
 * the uninstall runs in a process of its own.
 */
class FolderDeletesTest {

    /**
     * Entry point of the child process: it sets up empty installer variables, then uninstalls.
     */
    public static void main(String[] args) throws Exception {
        Proxies.vars();
        new ActionDeleteFolders().uninstall(Proxies.uninstaller());
    }

    @Test
    void uninstallDeletesTheInstallDataAndResourceFolders(@TempDir Path dir) throws Exception {
        Path inst = Files.createDirectories(dir.resolve("inst/UninstallerData"));
        Files.createDirectories(dir.resolve("inst/jars"));
        Files.createDirectories(dir.resolve("vol/data"));
        Files.createDirectories(dir.resolve("res/images"));
        Files.writeString(dir.resolve("inst/jars/a.jar"), "");
        Files.writeString(dir.resolve("vol/data/x.db"), "");
        Files.writeString(dir.resolve("res/images/y.gif"), "");
        // The install folder's properties name the volatile folder, and the volatile folder's
        // properties name the install and resource folders, so each folder can be reached from the
        // one before.
        Files.writeString(dir.resolve("inst/tqinstall.properties"), "VolatileDataFolder=" + dir.resolve("vol") + "\nInstallResources=1\n");
        Files.writeString(dir.resolve("vol/tq.properties"), "InstallFolder=" + dir.resolve("inst") + "\nResources=" + dir.resolve("res") + "\n");

        // The child's classpath is java.class.path plus the URLs of the test's class loader when
        // it is a URLClassLoader, so the child also finds classes that loader added.
        String classPath = System.getProperty("java.class.path");
        if (FolderDeletesTest.class.getClassLoader() instanceof URLClassLoader) {
            for (URL url : ((URLClassLoader) FolderDeletesTest.class.getClassLoader()).getURLs()) {
                classPath += File.pathSeparator + new File(url.toURI());
            }
        }
        // The child uses the same Java installation and starts in UninstallerData, the folder the
        // uninstaller runs from.
        Process uninstaller = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", classPath,
                FolderDeletesTest.class.getName())
                .directory(inst.toFile()).inheritIO().start();
        // Exit code 0 means main returned without throwing.
        assertEquals(0, uninstaller.waitFor());
        for (String folder : new String[] {"inst", "vol", "res"}) {
            assertFalse(new File(dir.toFile(), folder).exists(), folder);
        }
    }
}
