/*
 * Builds fake model folders under a temporary data directory and checks how TlogpFiles finds
 * models. A model counts only when its folder holds both mol_form and b_linreg. checkModels also
 * needs the Global folder and a complete default model.
 */
package Upstream.TLOGP;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class TlogpFilesTest {

    /**
     * Every model folder gets mol_form, but only complete ones get b_linreg.
     */
    static void model (Path data, String name, boolean complete) throws Exception {
        Path d = Files.createDirectories (data.resolve (name));
        Files.writeString (d.resolve ("mol_form"), "CH4O\n");
        if (complete) Files.writeString (d.resolve ("b_linreg"), "0 1 2 1\n");
    }

    @Test
    void theDefaultModelComesFirstAndIncompleteOnesAreLeftOut () throws Exception {
        Path data = Files.createTempDirectory ("Data");
        // An empty data folder fails the check.
        assertFalse (TlogpFiles.checkModels (data.toString(), "Global", "Default"));
        Files.createDirectories (data.resolve ("Global"));
        model (data, "Default", false);
        // With Global present the check still fails while the default model lacks b_linreg.
        assertFalse (TlogpFiles.checkModels (data.toString(), "Global", "Default"));
        model (data, "Default", true);
        model (data, "Alpha", true);
        model (data, "Broken", false);
        assertTrue (TlogpFiles.checkModels (data.toString(), "Global", "Default"));
        // A data path that does not exist fails the check.
        assertFalse (TlogpFiles.checkModels (data + File.separator + "none", "Global", "Default"));
        // Only Default and Alpha count: Broken lacks b_linreg, and Global is not counted as a
        // model.
        assertEquals (2, TlogpFiles.countModels (data.toString(), "Global"));
        // The default model is listed first, ahead of the other complete models.
        assertArrayEquals (new String[] {"Default", "Alpha"}, TlogpFiles.getModels (data.toString(), "Global", "Default"));
    }
}
