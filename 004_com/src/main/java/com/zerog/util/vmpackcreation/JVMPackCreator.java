/*
 * Writes a JRE folder into a .vm zip in one synchronous pass. createJVMPack lists the folder,
 * writes vm.properties from vmProperties, then copies each listed file under jre/, reporting
 * percentages to the observers added beforehand. Any IOException undoes the written file and is
 * rethrown as an IllegalStateException.
 */
package com.zerog.util.vmpackcreation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import unnamed.UndoAction;
import unnamed.UndoSupport;

/**
 * Writes a VM pack: the archive <location>/<name>.vm holding vm.properties, which the designer's
 * VM registry reads, and the JRE folder's files under jre/.
 */
public class JVMPackCreator {

    private final JVMPack pack;
    private final Vector observers = new Vector();

    public JVMPackCreator(JVMPack pack) {
        this.pack = pack;
    }

    public void addObserver(JVMPackCreatorStatusObserver observer) {
        observers.addElement(observer);
    }

    /**
     * Writes the pack and reports 0 to 100 percent. On failure the partial file is removed and
     * an IllegalStateException is thrown.
     */
    public void createJVMPack() {
        File jre = new File(pack.getJrePath());
        File packFile = new File(pack.getLocation(), pack.getName() + ".vm");
        Vector files = new Vector();
        // Listing first fixes the file count behind the percentages. A JRE path that is not a
        // readable directory lists nothing, and the pack then holds only vm.properties.
        listFiles(jre, files);
        UndoSupport.recordFile(packFile);
        notifyObservers(0);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(packFile))) {
            out.putNextEntry(new ZipEntry("vm.properties"));
            // Properties.store adds the pack name as a comment plus a timestamp line and leaves
            // the stream open, so closeEntry still works on it.
            vmProperties().store(out, pack.getName());
            out.closeEntry();
            String root = jre.getAbsolutePath();
            byte[] buffer = new byte[8192];
            for (int i = 0; i < files.size(); i++) {
                File file = (File) files.elementAt(i);
                // Root C:\jdk\jre and file C:\jdk\jre\bin\java.exe give the entry name
                // jre/bin/java.exe; a directory also gets a trailing slash when its entry is made.
                String name = "jre" + file.getAbsolutePath().substring(root.length()).replace(File.separatorChar, '/');
                out.putNextEntry(new ZipEntry(file.isDirectory() ? name + "/" : name));
                if (file.isFile()) {
                    try (InputStream in = new FileInputStream(file)) {
                        for (int n; (n = in.read(buffer)) > 0;) {
                            out.write(buffer, 0, n);
                        }
                    }
                }
                out.closeEntry();
                // Entries share 0 to 99 so that 100 is sent only after the archive closes: 3 files
                // report 33, 66 and 99. An empty list never enters the loop, so there is no
                // division by zero.
                notifyObservers((i + 1) * 99 / files.size());
            }
        } catch (IOException e) {
            UndoAction.undo();
            throw new IllegalStateException("Could not write " + packFile + ": " + e.getMessage(), e);
        }
        UndoSupport.clear();
        notifyObservers(100);
    }

    /**
     * The properties VmPack reads: name, platform and flavor (as VmRegistry sorts them) and the
     * java executable inside the pack. Platform codes: 1 Windows, 2 AIX, 3 Linux, 4 HP-UX,
     * 5 Solaris.
     */
    Properties vmProperties() {
        String[] flavors = { "win32", "aix", "linux", "hpux", "solaris" };
        int platform = pack.getPlatform();
        Properties props = new Properties();
        props.setProperty("vm.name", pack.getName());
        props.setProperty("vm.platform", platform == 1 ? "windows" : "unix");
        // Codes outside 1 to 5 fall back to flavor other with the unix settings; code 3 gives
        // unix, linux and jre/bin/java.
        props.setProperty("vm.platform.flavor", platform >= 1 && platform <= 5 ? flavors[platform - 1] : "other");
        props.setProperty("vm.exe.path", platform == 1 ? "jre\\bin\\java.exe" : "jre/bin/java");
        return props;
    }

    /**
     * Pre-order walk: each directory comes before its contents, and sorting makes the archive
     * order independent of how the file system lists children. A null listing, from a
     * non-directory or an I/O error, ends that branch.
     */
    private static void listFiles(File dir, Vector files) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        java.util.Arrays.sort(children);
        for (int i = 0; i < children.length; i++) {
            files.addElement(children[i]);
            if (children[i].isDirectory()) {
                listFiles(children[i], files);
            }
        }
    }

    private void notifyObservers(int percent) {
        for (int i = 0; i < observers.size(); i++) {
            ((JVMPackCreatorStatusObserver) observers.elementAt(i)).update(Integer.valueOf(percent));
        }
    }
}
