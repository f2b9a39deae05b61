/*
 * Drives the JUME structure editor through its static instance StructureEditor.se, which main
 * creates. Every test shares that single editor: later tests start it only when se is still null,
 * and they clear or reload it before checking anything. Each UI call goes through
 * SwingUtilities.invokeAndWait, so it runs on the event dispatch thread and has finished before
 * the next assertion. mol() fetches the molecule the editor currently holds, so assertions see the
 * state left by loads, clicks, undo and redo.
 */
package Upstream.JUME;

import static org.junit.jupiter.api.Assertions.*;

import Upstream.MolCT.MolCT_t;
import Upstream.MolCT.Molfile;

import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Needs a display (Xvfb). */
class StructureEditorTest {

    /**
     * A V2000 molfile with four atoms, three bonds and a charge of -1 on atom 4.
     */
    static final String ACETATE =
        "Acetate\n  test\n\n  4  3  0  0  0  0  0  0  0  0999 V2000\n" +
        "    0.0000    0.0000    0.0000 C   0  0  0  0  0  0  0  0  0  0  0  0\n" +
        "    1.3337    0.7700    0.0000 C   0  0  0  0  0  0  0  0  0  0  0  0\n" +
        "    1.3337    2.3100    0.0000 O   0  0  0  0  0  0  0  0  0  0  0  0\n" +
        "    2.6674    0.0000    0.0000 O   0  0  0  0  0  0  0  0  0  0  0  0\n" +
        "  1  2  1  0\n  2  3  2  0\n  2  4  1  0\nM  CHG  1   4  -1\nM  END\n";

    /**
     * The molecule is fetched anew on every call rather than cached in the test.
     */
    static MolCT_t mol () { return (MolCT_t) StructureEditor.se.getHandle().getObject(); }

    @Test
    void drawsEditsUndoesAndSavesAMolFile () throws Exception {
        Path dir = Files.createTempDirectory ("jume");
        Path in = dir.resolve ("acetate.mol"), out = dir.resolve ("saved.mol");
        Files.writeString (in, ACETATE);
        SwingUtilities.invokeAndWait (() -> StructureEditor.main (new String[0]));
        StructureEditor se = StructureEditor.se;
        SwingUtilities.invokeAndWait (() -> se.load (in.toString(), true));
        // The charged oxygen carries no hydrogen, so the three hydrogens all come from the
        // terminal carbon, giving C2H3O2.
        assertEquals ("C2H3O2", mol().getMolecularFormula());

        // a click on an empty place in draw mode adds a carbon atom
        SwingUtilities.invokeAndWait (() -> se.mouseClicked (
            new MouseEvent (se, MouseEvent.MOUSE_CLICKED, 0, 0, 15, 15, 1, false, MouseEvent.BUTTON1)));
        assertEquals (5, mol().getNumAtoms());
        // Undo takes the atom count back from 5 to 4, and redo restores the added atom.
        SwingUtilities.invokeAndWait (() -> se.undo_button.doClick());
        assertEquals (4, mol().getNumAtoms());
        SwingUtilities.invokeAndWait (() -> se.redo_button.doClick());
        assertEquals (5, mol().getNumAtoms());

        SwingUtilities.invokeAndWait (() -> se.save (out.toString()));
        MolCT_t back = Molfile.read (new BufferedReader (new FileReader (out.toFile())), "\n", true);
        assertEquals (mol().getNumAtoms(), back.getNumAtoms());
        assertEquals (mol().getNumBonds(), back.getNumBonds());
        // The saved file is compared atom by atom in index order, so saving must keep the atom
        // order and the exact coordinates.
        for (int i=0; i<back.getNumAtoms(); i++) {
            assertEquals (mol().getAtom (i).getSymbol(), back.getAtom (i).getSymbol());
            assertEquals (mol().getAtom (i).getX(), back.getAtom (i).getX());
            assertEquals (mol().getAtom (i).getY(), back.getAtom (i).getY());
            assertEquals (mol().getAtom (i).getCharge(), back.getAtom (i).getCharge());
        }
        assertEquals (mol().getMolecularFormula(), back.getMolecularFormula());
    }

    /** A mol file without coordinates gets them from the 2D calculator and shows whole, as one with coordinates does. */
    @Test
    void aMoleculeWithoutCoordinatesIsLaidOutInsideTheDrawingArea () throws Exception {
        Path in = Files.createTempFile ("butanol", ".mol");
        // The regex matches only numbers with a dot and four decimals, so every coordinate becomes
        // zero while the counts line stays intact; the charge line is dropped as well.
        Files.writeString (in, ACETATE.replaceAll ("\\d+\\.\\d{4}", "0.0000").replace ("M  CHG  1   4  -1\n", ""));
        // An earlier test may already have started the editor; main runs only when no instance
        // exists.
        if (StructureEditor.se == null) SwingUtilities.invokeAndWait (() -> StructureEditor.main (new String[0]));
        StructureEditor se = StructureEditor.se;
        SwingUtilities.invokeAndWait (() -> se.load (in.toString(), true));
        assertEquals (4, mol().getNumAtoms());
        // Reflection reaches the field sd, the drawing component, whose bounds give the visible
        // area.
        java.lang.reflect.Field sd = StructureEditor.class.getDeclaredField ("sd");
        sd.setAccessible (true);
        java.awt.Rectangle ext = mol().getExtent (true), area = ((java.awt.Component) sd.get (se)).getBounds();
        // A width above zero shows the atoms were spread apart rather than left on the shared
        // origin, and the strict bounds show the whole molecule lies inside the area.
        assertTrue (ext.width > 0 && ext.x > 0 && ext.y > 0 && ext.x + ext.width < area.width && ext.y + ext.height < area.height,
                    ext + " in " + area);
    }

    @Test
    void aTemplateClickedInTheDisplayIsMergedIntoTheEditor () throws Exception {
        Path sdf = Files.createTempFile ("templates", ".sdf");
        // An SD file with two copies of acetate separated by $$$$ lines; the second copy's name
        // line is changed to "Second".
        Files.writeString (sdf, ACETATE + "$$$$\n" + ACETATE.replace ("Acetate", "Second") + "$$$$\n");
        if (StructureEditor.se == null) SwingUtilities.invokeAndWait (() -> StructureEditor.main (new String[0]));
        StructureEditor se = StructureEditor.se;
        // Clearing first means the atoms counted after the merge come only from the templates.
        SwingUtilities.invokeAndWait (() -> se.clear_button.doClick());
        StructureDisplay[] disp = new StructureDisplay[1];
        SwingUtilities.invokeAndWait (() -> {
                disp[0] = new StructureDisplay (sdf.toString(), 2);
                disp[0].newFrame (StructureEditor.jume_frame, "Templates", 2, 2, 1, 140, 98, false);
            });
        // fields[1] holds the second entry, so the fields follow the order of the file.
        assertEquals ("Second", ((MolCT_t) disp[0].fields[1].handle.getObject()).name);
        SwingUtilities.invokeAndWait (() -> disp[0].select (disp[0].fields[0]));
        SwingUtilities.invokeAndWait (() -> disp[0].select (disp[0].fields[1]));
        // After two template clicks the editor holds 4 + 4 atoms, so each selection merges into
        // the drawing rather than replacing it, and the editor ends in move mode.
        assertEquals (8, mol().getNumAtoms());
        assertEquals (StructureEditor.MOVE_MODE, se.input_mode);
    }
}
