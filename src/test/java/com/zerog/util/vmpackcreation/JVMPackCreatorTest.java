/*
 * Steps through the JVM pack wizard on the event thread as a user would, waits for its success
 * dialog, and checks the pack file it created. A second test calls the pack creator directly with
 * a location whose folders do not exist. Both tests use a small JRE folder built under the
 * temporary folder, and both end by checking that UndoSupport reports no undo is needed.
 */
package com.zerog.util.vmpackcreation;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.zip.ZipFile;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import unnamed.UndoSupport;

/** Needs a display (CI runs the tests under xvfb-run). */
class JVMPackCreatorTest {

    @TempDir
    Path tmp;

    /**
     * Builds the smallest JRE folder given to the packer: only bin/java, holding a shell header;
     * the test never runs it.
     */
    private Path jre() throws Exception {
        Path jre = tmp.resolve("jre");
        Files.createDirectories(jre.resolve("bin"));
        Files.writeString(jre.resolve("bin/java"), "#!/bin/sh\n");
        return jre;
    }

    /** The wizard's pages, as its user steps through them: JRE and destination, summary, create. */
    @Test
    void wizardPagesPackJreFolder() throws Exception {
        Path jre = jre();
        // A one-element array lets the lambda run on the event thread hand the wizard back to the
        // test thread.
        JVMPackWizard[] wizard = new JVMPackWizard[1];
        // invokeAndWait returns only after the whole block, including both clicks, has run on the
        // event thread.
        SwingUtilities.invokeAndWait(() -> {
            wizard[0] = new JVMPackWizard();
            wizard[0].setUpPanels();
            FirstPageForJVMPack first = wizard[0].getJvmInfoPage();
            first.sourceField.setText(jre.toString());
            first.locationField.setText(tmp.toString());
            // Index 2 is the platform that the pack's vm.properties later reports as unix, with
            // flavor linux.
            first.platformCombo.setSelectedIndex(2);
            first.nameField.setText("small");
            wizard[0].getNavigationPanel().getNextButton().doClick();
            assertSame(wizard[0].getSummaryPage(), wizard[0].getCurrentPanelShown());
            // The second click leaves the summary page and starts creation, which finishes later
            // on a worker thread.
            wizard[0].getNavigationPanel().getNextButton().doClick();
        });
        File packFile = tmp.resolve("small.vm").toFile();
        // the progress page creates the pack on a worker thread and then says so in a message
        JDialog done = null;
        // Polls up to 100 times at 100 ms, about ten seconds, for any showing dialog other than
        // the wizard, and takes it as the success message.
        for (int i = 0; i < 100 && done == null; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && w != wizard[0]) {
                    done = (JDialog) w;
                }
            }
        }
        assertNotNull(done, "no success message");
        done.dispose();
        // The .vm file is a zip holding the JRE under jre/ and a vm.properties with the chosen
        // platform, flavor and name.
        try (ZipFile zip = new ZipFile(packFile)) {
            assertNotNull(zip.getEntry("jre/bin/java"));
            Properties props = new Properties();
            props.load(zip.getInputStream(zip.getEntry("vm.properties")));
            assertEquals("unix", props.getProperty("vm.platform"));
            assertEquals("linux", props.getProperty("vm.platform.flavor"));
            assertEquals("small", props.getProperty("vm.name"));
        }
        assertFalse(UndoSupport.isUndoNeeded());
        SwingUtilities.invokeAndWait(() -> wizard[0].dispose());
    }

    @Test
    void failedWriteLeavesNoPackAndThrows() throws Exception {
        // None of the folders on this path is created, so writing small.vm there must fail.
        File missing = tmp.resolve("no/such/dir").toFile();
        JVMPack pack = new JVMPack();
        pack.setJrePath(jre().toString());
        pack.setLocation(missing.getPath());
        pack.setName("small");
        pack.setPlatform(3);
        // The failure must surface as IllegalStateException, with no pack file left behind at the
        // location.
        assertThrows(IllegalStateException.class, () -> JVMPackCreatorFactory.getJVMPackCreator(pack).createJVMPack());
        assertFalse(new File(missing, "small.vm").exists());
        assertFalse(UndoSupport.isUndoNeeded());
    }
}
