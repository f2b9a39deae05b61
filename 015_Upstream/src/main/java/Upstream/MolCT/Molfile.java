/*
 * write turns a MolCT_t into a V2000 block: three header lines, the counts line, atom and bond
 * lines, alias lines, a charge line and M  END. read parses one such block back, undoing each
 * conversion of coordinates, charges, bond types and stereo flags. getInformation calls read in a
 * loop to count entries and judge their coordinates. Both directions must keep the same atom
 * order, since bonds and property lines refer to atoms by 1-based position.
 */
package Upstream.MolCT;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Locale;

/**
 * Reads and writes MDL mol files (V2000) and the entries of SD files. File coordinates are in
 * Angstrom with y pointing up; a molecule holds editor pixels with y pointing down, SCALE
 * pixels to the Angstrom, so that the editor's 40 pixel bond is a 1.54 Angstrom C-C bond.
 * The groups NO2, COOH and Ph are written as R atoms with an alias line.
 */
public class Molfile {

    /**
     * About 25.97 pixels per Angstrom. write divides by it, and read with scale true multiplies by
     * it, so a round trip keeps coordinates up to pixel rounding.
     */
    public static final double SCALE = 40.0 / 1.54;

    public static void write (MolCT_t mol, String nl, BufferedWriter out) throws IOException {
        // Writes the name, program and empty comment lines; read skips the last two.
        out.write (mol.name + nl + "  JUME" + nl + nl);
        out.write (String.format (Locale.US, "%3d%3d  0  0  0  0  0  0  0  0999 V2000", mol.getNumAtoms(), mol.getNumBonds()) + nl);
        StringBuffer chg = new StringBuffer(), alias = new StringBuffer();
        int num_chg = 0;
        for (int i=0; i<mol.getNumAtoms(); i++) {
            Atom_t a = mol.getAtom (i);
            // Groups other than R are written as R, and their real symbol goes to the alias block.
            String sym = a.atomic_no < -1 ? "R" : a.symbol;
            // y is negated to turn editor pixels, which point down, into Angstroms pointing up.
            out.write (String.format (Locale.US, "%10.4f%10.4f%10.4f %-3s 0  0  0  0  0  0  0  0  0  0  0  0",
                                      a.x / SCALE, -a.y / SCALE, a.z / SCALE, sym) + nl);
            if (a.charge != 0) {
                // Charges are gathered as 1-based index/charge pairs of 4-character fields for the
                // single M  CHG line, while the atom line's own charge field stays 0.
                chg.append (String.format ("%4d%4d", i+1, (int) a.charge));
                num_chg++;
            }
            if (a.atomic_no < -1) alias.append (String.format ("A  %3d", i+1)).append (nl).append (a.symbol).append (nl);
        }
        for (int i=0; i<mol.getNumBonds(); i++) {
            Bond_t b = mol.getBond (i);
            // Only single bonds carry stereo here: a wedge up (attr 4) writes 1, a wedge down
            // (attr 5) writes 6, and the double bond sides 2 and 3 are not written.
            int stereo = b.type == 1 && b.attr == 4 ? 1 : b.type == 1 && b.attr == 5 ? 6 : 0;
            // Atom numbers are the 1-based positions in the atom list, and aromatic type 15 is
            // written as type 4.
            out.write (String.format ("%3d%3d%3d%3d", mol.atoms.indexOf (b.atom1) + 1, mol.atoms.indexOf (b.atom2) + 1,
                                      b.type == 15 ? 4 : b.type, stereo) + nl);
        }
        out.write (alias.toString());
        if (num_chg > 0) out.write (String.format ("M  CHG%3d", num_chg) + chg + nl);
        out.write ("M  END" + nl);
    }

    /**
     * Reads the next entry and skips past its "$$$$" line. Returns null at the end of the
     * input. With scale false the coordinates stay in the file's units, rounded.
     */
    public static MolCT_t read (BufferedReader in, String nl, boolean scale) throws IOException {
        String name = in.readLine();
        while (name != null && name.trim().equals ("$$$$")) name = in.readLine();
        if (name == null) return null;
        // Program and comment lines are skipped.
        in.readLine();
        in.readLine();
        String counts = in.readLine();
        if (counts == null) return null;
        MolCT_t mol = new MolCT_t();
        mol.name = name.trim();
        // Atom and bond counts sit in fixed columns 1-3 and 4-6.
        int na = Integer.parseInt (counts.substring (0, 3).trim());
        int nb = Integer.parseInt (counts.substring (3, 6).trim());
        double f = scale ? SCALE : 1.0;
        for (int i=0; i<na; i++) {
            String l = in.readLine();
            // Fixed columns: x, y and z in 10-character fields and the symbol in columns 32-34. y
            // is negated back to point down.
            Atom_t a = mol.addAtom (l.substring (31, Math.min (34, l.length())).trim(),
                                    (int) Math.round (Double.parseDouble (l.substring (0, 10).trim()) * f),
                                    (int) Math.round (-Double.parseDouble (l.substring (10, 20).trim()) * f),
                                    (int) Math.round (Double.parseDouble (l.substring (20, 30).trim()) * f));
            if (l.length() >= 39) {
                int code = Integer.parseInt (l.substring (36, 39).trim());
                // M  CHG lines read later overwrite this value.
                if (code > 0 && code < 8 && code != 4) a.charge = (byte) (4 - code); // 1..3 give +3..+1, 5..7 give -1..-3
            }
        }
        for (int i=0; i<nb; i++) {
            String l = in.readLine();
            int type = Integer.parseInt (l.substring (6, 9).trim());
            // Bonds refer to atoms by 1-based index, so every atom line must be read before the
            // bond lines.
            Bond_t b = mol.connectAtoms (mol.getAtom (Integer.parseInt (l.substring (0, 3).trim()) - 1),
                                         mol.getAtom (Integer.parseInt (l.substring (3, 6).trim()) - 1),
                                         (byte) (type == 4 ? 15 : type));
            int stereo = l.length() >= 12 ? Integer.parseInt (l.substring (9, 12).trim()) : 0;
            // Stereo 1 and 6 become wedge up and wedge down; any other flag gives a plain bond,
            // matching what write produces.
            b.attr = (byte) (stereo == 1 ? 4 : stereo == 6 ? 5 : 1);
        }
        String l;
        boolean in_props = true;
        // Reads through the $$$$ line so the next call starts at the next entry; a plain mol file
        // ends at the end of the input instead.
        while ((l = in.readLine()) != null && !l.trim().equals ("$$$$")) {
            // Lines after M  END, such as SD data fields, are read only to skip them.
            if (!in_props) continue;
            if (l.startsWith ("M  END")) in_props = false;
            else if (l.startsWith ("M  CHG")) {
                // Each pair takes 8 characters after the count: the k-th index sits at columns
                // 10+8k to 13+8k and its charge right after.
                for (int k=0; k<Integer.parseInt (l.substring (6, 9).trim()); k++) {
                    mol.getAtom (Integer.parseInt (l.substring (9 + 8*k, 13 + 8*k).trim()) - 1).charge =
                        (byte) Integer.parseInt (l.substring (13 + 8*k, 17 + 8*k).trim());
                }
            } else if (l.startsWith ("A  ")) {
                Atom_t a = mol.getAtom (Integer.parseInt (l.substring (3).trim()) - 1);
                // The alias text is on the line after the A line.
                String alias = in.readLine().trim();
                // Only a known group name replaces the symbol; any other alias leaves the atom as
                // it was read.
                if (Atom_t.convertSymbolToAtomicNo (alias) < 0) a.setSymbol (alias);
            }
        }
        return mol;
    }

    /**
     * Counts the entries of a mol or SD file, stopping once more than info.limit are seen (0 for
     * no limit), and sets info.dimensions from the coordinates of the first info.limit entries:
     * 0 when all are zero, 3 when some z is not zero, else 2.
     */
    public static void getInformation (Info_t info, BufferedReader in, String nl) throws IOException {
        info.entries = 0;
        info.dimensions = 0;
        MolCT_t mol;
        // Reads one entry past the limit so that it can tell more exist. Coordinates are checked
        // after scaling to pixels.
        while ((info.limit == 0 || info.entries <= info.limit) && (mol = read (in, nl, true)) != null) {
            info.entries++;
            // That extra entry is counted but not examined, so entries ends at limit+1 when the
            // file holds more.
            if (info.limit != 0 && info.entries > info.limit) break;
            for (int i=0; i<mol.getNumAtoms(); i++) {
                Atom_t a = mol.getAtom (i);
                // One non-zero z sets 3, and nothing later lowers it; 2 is set only while no
                // coordinate has been found yet.
                if (a.z != 0) info.dimensions = 3;
                else if ((a.x != 0 || a.y != 0) && info.dimensions == 0) info.dimensions = 2;
            }
        }
    }
}
