/*
 * Drives TlogpGUI and its worker threads against a Data folder in the working directory. start()
 * first shows that, without model folders, start reports missing folders in a dialog and returns
 * false. It then creates Global and a complete Default model, and the GUI it opens is shared by
 * every test through static fields. Most worker threads are called through run(), so they finish
 * on the test thread before the assertions. The missing-model test uses start() instead, so its
 * blocking error dialog can be closed by closeDialog.
 */
package Upstream.TLOGP;

import static org.junit.jupiter.api.Assertions.*;

import Upstream.MolCT.MolCT_t;

import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Runs behind the registration check, in the working directory, where it makes the model
 * folder Data (and removes it afterwards). Needs a display (Xvfb).
 */
@Timeout (value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class TlogpGUITest {

    // A relative path, so it resolves against the working directory, the same folder the GUI uses.
    static final Path DATA = Path.of ("Data");
    static Path sdf;

    // Builds a two-atom SD record: a carbon bonded to sym2, plus a logKow value; %-3s pads the
    // symbol to the three-character column.
    static String entry (String name, String sym2, double kow) {
        return name + "\n\n\n  2  1  0  0  0  0  0  0  0  0999 V2000\n" +
            "    0.0000    0.0000    0.0000 C   0  0  0  0  0  0  0  0  0  0  0  0\n" +
            String.format ("    1.3337    0.7700    0.0000 %-3s 0  0  0  0  0  0  0  0  0  0  0  0\n", sym2) +
            "  1  2  1  0\nM  END\n> <logKow>\n" + kow + "\n\n$$$$\n";
    }

    /** Waits for a message dialog, closes it and returns its message. */
    static String closeDialog () throws Exception {
        // Polls up to 100 times at 100 ms intervals, about ten seconds, before giving up and
        // returning null.
        for (int i=0; i<100; i++) {
            for (Window w : Window.getWindows()) {
                // A showing JDialog whose first content component is a JOptionPane is taken to be
                // the message dialog.
                if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponent (0) instanceof JOptionPane) {
                    String msg = String.valueOf (((JOptionPane) ((JDialog) w).getContentPane().getComponent (0)).getMessage());
                    // Disposing the dialog lets the thread blocked on it continue.
                    w.dispose();
                    return msg;
                }
            }
            Thread.sleep (100);
        }
        return null;
    }

    // Returns the text of the first showing frame with exactly this title, expecting a JTextArea
    // as its first content component, or null when no such frame exists.
    static String frameText (String title) {
        for (Frame f : Frame.getFrames()) {
            if (f.isShowing() && f.getTitle().equals (title))
                return ((JTextArea) ((javax.swing.JFrame) f).getContentPane().getComponent (0)).getText();
        }
        return null;
    }

    @BeforeAll
    static void start () throws Exception {
        // If a Data folder already exists, the whole class is skipped rather than touching it.
        Assumptions.assumeFalse (Files.exists (DATA), "a Data folder is already in the working directory");
        sdf = Files.createTempFile ("model", ".sdf");
        Files.writeString (sdf, entry ("Ethane", "C", 1.8) + entry ("Methanol", "O", -0.8) + entry ("Chloromethane", "Cl", 0.9));
        // without model folders the window is not opened and the user is told
        boolean[] started = {true};
        // start blocks while its dialog is open, so it runs on another thread; the array lets the
        // lambda store the result, and its initial true makes a false result meaningful.
        Thread t = new Thread (() -> started[0] = TlogpGUI.start ("Test User"));
        t.start();
        assertTrue (closeDialog().contains ("are missing"));
        t.join();
        assertFalse (started[0]);

        Files.createDirectories (DATA.resolve ("Global"));
        Files.createDirectories (DATA.resolve ("Default"));
        Files.writeString (DATA.resolve ("Default/mol_form"), "C2H6\n");
        Files.writeString (DATA.resolve ("Default/b_linreg"), "0.5 0.5 2 1.0\n");
        assertTrue (TlogpGUI.start ("Test User"));
    }

    @AfterAll
    static void removeData () throws Exception {
        // Paths are deleted in reverse order so files go before their directories, since a
        // non-empty directory cannot be deleted; cleanup only happens once the GUI frame exists.
        if (Files.exists (DATA) && TlogpGUI.frame != null)
            Files.walk (DATA).sorted (Comparator.reverseOrder()).forEach (p -> p.toFile().delete());
    }

    @Test
    void newModelThreadBuildsAModelAndOffersIt () throws Exception {
        new NewModelThread ("Small", sdf.toString(), "logKow", "", "", "").run();
        // The new model folder has both of its required files.
        assertTrue (TlogpFiles.completeModel ("Data" + File.separator + "Small", "mol_form", "b_linreg"));
        assertTrue (TlogpInfo.read ("Data/Small/mod_info").contains ("Structures: 3"));
        // Once built, the new model is selected for use, the status returns to Idle and the use
        // button is enabled again.
        assertEquals ("Small", TlogpGUI.use_model_cmb.getSelectedItem());
        assertEquals ("Idle", TlogpGUI.new_status_fld.getText());
        assertTrue (TlogpGUI.use_calc_btn.isEnabled());
    }

    @Test
    void useModelThreadWritesValuesAndARanking () throws Exception {
        Path out = Files.createTempFile ("batch", ".out");
        new UseModelThread ("Default", sdf.toString(), out.toString(), ";", '1').run();
        // Default: 0.5 + 0.5 * atom balance; balances 2, 0 and 2
        assertEquals ("1;C2H6;1.50", Files.readAllLines (out).get (0));
        assertEquals ("2;CH4O;0.50", Files.readAllLines (out).get (1));
        // The lowest value, 0.50 from structure 2, is on the third and last line of the ranking
        // file.
        assertEquals ("3;2;0.50", Files.readAllLines (Path.of (out + ".rnk")).get (2));
        // The result window's title carries the current batch result counter.
        assertTrue (frameText ("TLogP Batch Result " + TlogpGUI.num_batch_res).contains ("Structures: 3"));
    }

    @Test
    void testModelThreadCalculatesTheDrawnMolecule () throws Exception {
        MolCT_t mol = new MolCT_t();
        // Ethane, two carbons joined by a single bond, whose atom balance of 2 gives 0.5 + 0.5 * 2
        // = 1.50 under Default.
        mol.connectAtoms (mol.addAtom ("C", 0, 0, 0), mol.addAtom ("C", 40, 0, 0), (byte) 1);
        new TestModelThread ("Default", mol, TlogpGUI.frame).run();
        assertTrue (frameText ("TLogP Result for C2H6").startsWith ("log Kow = 1.50"));
        // The test model run leaves no folder starting with "temp " under Data.
        assertEquals (0, new File ("Data").list ((d, n) -> n.startsWith ("temp ")).length);
    }

    @Test
    void aMissingModelIsReportedAndTheButtonsComeBack () throws Exception {
        // Started rather than run, because the error dialog blocks until closeDialog closes it.
        Thread t = new UseModelThread ("Nope", sdf.toString(), "", "", (char) 0);
        t.start();
        assertTrue (closeDialog().startsWith ("Error: model Nope not found"));
        t.join();
        // After the failure the status goes back to Idle and the other tab's button is enabled
        // again.
        assertEquals ("Idle", TlogpGUI.use_status_fld.getText());
        assertTrue (TlogpGUI.new_calc_btn.isEnabled());
    }
}
