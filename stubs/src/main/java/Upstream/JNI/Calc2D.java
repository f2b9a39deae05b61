// Stand-in for the absent native library Calc2D (Calc2D.DLL) of the JUME structure editor: it
// stands behind the Java-side native methods StructureDisplay.JNICalc2D and
// IndexThread.JNICreateIndex. It lays molecules out in a plain zigzag tree centred on the origin,
// not as the real 2D calculator does, and counts SD entries without writing an index file.
package Upstream.JNI;

import Upstream.MolCT.Atom_t;
import Upstream.MolCT.MolCT_t;
import Upstream.MolCT.Molfile;
import Upstream.MolCT.Info_t;

import java.awt.Rectangle;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.HashSet;

public class Calc2D {

    static final String NL = System.getProperty ("line.separator");
    static final int BOND = 40;

    /** Writes the entries first..last (1-based, last 0 for all) of input with 2D coordinates. */
    public static String calc2D (String input, String output, int first, int last) {
        int done = 0;
        try (BufferedReader in = new BufferedReader (new FileReader (input));
             BufferedWriter out = new BufferedWriter (new FileWriter (output))) {
            MolCT_t mol;
            for (int n = 1; (last == 0 || n <= last) && (mol = Molfile.read (in, NL, true)) != null; n++) {
                if (n < first) continue;
                HashSet<Atom_t> placed = new HashSet<Atom_t>();
                int[] xy = new int[mol.getNumAtoms() * 2];
                int fragment_x = 0;
                for (int i=0; i<mol.getNumAtoms(); i++) {
                    if (placed.contains (mol.getAtom (i))) continue;
                    int before = placed.size();
                    place (mol, mol.getAtom (i), null, fragment_x, 0, 0.0, 1, placed, xy);
                    fragment_x += BOND * (placed.size() - before + 2);
                }
                for (int i=0; i<mol.getNumAtoms(); i++) {
                    Atom_t a = mol.getAtom (i);
                    mol.setSelected (false);
                    a.setSelected (true);
                    mol.setOffset (xy[2*i] - a.getX(), xy[2*i+1] - a.getY(), true);
                }
                mol.setSelected (false);
                // centred on the origin, as 2D coordinates come to the editor
                Rectangle ext = mol.getExtent (true);
                mol.setOffset (-(2 * ext.x + ext.width) / 2, -(2 * ext.y + ext.height) / 2, false);
                if (done > 0) out.write ("$$$$" + NL);
                Molfile.write (mol, NL, out);
                done++;
            }
            if (done > 1) out.write ("$$$$" + NL);
        } catch (Exception e) {
            return "Error: 2D coordinates not calculated for " + input + ": " + e.getMessage();
        }
        return "2D coordinates calculated for " + done + " structure(s)";
    }

    /** Places atom at (x,y) and its unplaced neighbours around it, turning left and right in turn. */
    static void place (MolCT_t mol, Atom_t atom, Atom_t from, int x, int y, double dir, int turn,
                       HashSet<Atom_t> placed, int[] xy) {
        placed.add (atom);
        int idx = indexOf (mol, atom);
        xy[2*idx] = x;
        xy[2*idx+1] = y;
        int m = 0;
        for (int i=0; i<atom.getNumBonds(); i++) if (!placed.contains (atom.getBond (i).getNeighbor (atom))) m++;
        int k = 0;
        for (int i=0; i<atom.getNumBonds(); i++) {
            Atom_t n = atom.getBond (i).getNeighbor (atom);
            if (placed.contains (n)) continue;
            double d = m == 1 ? dir + turn * Math.PI / 6 : dir - Math.PI / 2 + Math.PI * (k + 1) / (m + 1);
            k++;
            place (mol, n, atom, x + (int) Math.round (BOND * Math.cos (d)), y + (int) Math.round (BOND * Math.sin (d)),
                   m == 1 ? dir : d, -turn, placed, xy);
        }
    }

    static int indexOf (MolCT_t mol, Atom_t atom) {
        for (int i=0; i<mol.getNumAtoms(); i++) if (mol.getAtom (i) == atom) return i;
        return -1;
    }

    /** Number of entries of the SD file, or -2 when it can't be read. */
    public static long createIndex (String sdf) {
        try (BufferedReader in = new BufferedReader (new FileReader (sdf))) {
            Info_t info = new Info_t();
            Molfile.getInformation (info, in, NL);
            return info.entries;
        } catch (Exception e) {
            return -2;
        }
    }
}
