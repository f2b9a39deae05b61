/*
 * Round-trips molecules through Molfile.write and Molfile.read entirely in memory. It also checks
 * Molfile.getInformation, which counts the entries of SD text up to a limit and reports their
 * coordinate dimensions. ENTRY is a one-atom SD record whose name and coordinates are filled in
 * with String.format.
 */
package Upstream.MolCT;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.StringReader;
import java.io.StringWriter;

import org.junit.jupiter.api.Test;

class MolfileTest {

    /**
     * The writer is closed before reading so its buffer is flushed; without that the StringWriter
     * could still be missing text.
     */
    static MolCT_t roundTrip (MolCT_t mol) throws Exception {
        StringWriter sw = new StringWriter();
        BufferedWriter w = new BufferedWriter (sw);
        Molfile.write (mol, "\n", w);
        w.close();
        return Molfile.read (new BufferedReader (new StringReader (sw.toString())), "\n", true);
    }

    @Test
    void groupsChargesWedgesAndAromaticBondsSurviveWriting () throws Exception {
        MolCT_t mol = new MolCT_t();
        Atom_t c = mol.addAtom ("C", 40, 80, 0);
        Atom_t g = mol.addAtom ("COOH", 80, 60, 0);
        Atom_t n = mol.addAtom ("N", 0, 60, 0);
        n.setCharge ((byte) 1);
        // The bond attribute 4 and the bond type 15 are expected back unchanged after the write
        // and read.
        mol.connectAtoms (c, g, (byte) 1).setAttr ((byte) 4);
        mol.connectAtoms (c, n, (byte) 15);
        MolCT_t back = roundTrip (mol);
        assertEquals ("COOH", back.getAtom (1).getSymbol());
        assertEquals (1, back.getAtom (2).getCharge());
        assertEquals (4, back.getBond (0).getAttr());
        assertEquals (15, back.getBond (1).getType());
        // Integer-valued coordinates come back exactly, so the test can compare them with plain
        // equality.
        assertEquals (80, back.getAtom (1).getX());
        assertEquals (60, back.getAtom (1).getY());
    }

    /**
     * Each record has a name line, a counts line for one atom, an atom line with three %10.4f
     * coordinates, a logKow data field and the $$$$ separator.
     */
    static final String ENTRY = "%s\n\n\n  1  0  0  0  0  0  0  0  0  0999 V2000\n" +
        "%10.4f%10.4f%10.4f C   0  0  0  0  0  0  0  0  0  0  0  0\nM  END\n> <logKow>\n1.0\n\n$$$$\n";

    static Info_t info (String sdf, int limit) throws Exception {
        Info_t info = new Info_t();
        info.limit = limit;
        Molfile.getInformation (info, new BufferedReader (new StringReader (sdf)), "\n");
        return info;
    }

    @Test
    void informationCountsEntriesUpToTheLimitAndFindsDimensions () throws Exception {
        // Locale.US keeps the decimal point a dot; a locale using commas would produce atom lines
        // the reader cannot parse as intended.
        String flat = String.format (java.util.Locale.US, ENTRY, "a", 1.0, 2.0, 0.0);
        String none = String.format (java.util.Locale.US, ENTRY, "b", 0.0, 0.0, 0.0);
        String deep = String.format (java.util.Locale.US, ENTRY, "c", 1.0, 2.0, 3.0);
        assertEquals (1, info (flat, 1).entries);
        // A record with zero z but nonzero x or y counts as 2-dimensional, and one with all three
        // coordinates zero counts as 0.
        assertEquals (2, info (flat, 1).dimensions);
        assertEquals (0, info (none, 1).dimensions);
        Info_t i = info (none + deep + flat, 1);
        assertEquals (2, i.entries);      // stops once more than the limit are seen
        assertEquals (0, i.dimensions);   // only the first entry is examined
        assertEquals (3, info (none + deep + flat, 0).entries);
        // With limit 0 all three records are read and the result is 3, the value of the deep
        // record, even though the flat record comes after it.
        assertEquals (3, info (none + deep + flat, 0).dimensions);
    }
}
