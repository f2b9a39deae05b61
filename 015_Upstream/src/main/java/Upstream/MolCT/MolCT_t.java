/*
 * Keeps the atoms and bonds of one molecule in two vectors while each atom also lists its own
 * bonds; connectAtoms, deleteBond and deleteAtom change both sides together so the lists agree.
 * Hit tests, selection, extent, offsets, mirroring and rotation work on the integer pixel
 * coordinates of the editor. countElements turns atoms, groups and implicit hydrogens into element
 * counts that feed both the formula and the weight. next_uid numbers each atom as it is added, and
 * deepClone rebuilds the whole graph with new objects.
 */
package Upstream.MolCT;

import java.awt.Rectangle;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Molecule connection table: atoms with drawing coordinates (pixels of the structure editor,
 * y pointing down) and the bonds between them.
 */
public class MolCT_t {

    /** Pixel distance within which a point hits an atom or a bond. */
    static final int HIT_DIST = 6;

    public String name = "";
    Vector<Atom_t> atoms = new Vector<Atom_t>();
    Vector<Bond_t> bonds = new Vector<Bond_t>();
    /**
     * Next id handed out by addAtom and addMolecule; within one molecule it is only ever
     * incremented, so ids of deleted atoms are not reused.
     */
    int next_uid = 1;

    public int getNumAtoms () { return atoms.size(); }
    public Atom_t getAtom (int i) { return atoms.elementAt (i); }
    public int getNumBonds () { return bonds.size(); }
    public Bond_t getBond (int i) { return bonds.elementAt (i); }

    public Atom_t addAtom (String symbol, int x, int y, int z) {
        Atom_t atom = new Atom_t (symbol, x, y, z, next_uid++);
        atoms.addElement (atom);
        return atom;
    }

    public Bond_t connectAtoms (Atom_t atom1, Atom_t atom2, byte type) {
        Bond_t bond = new Bond_t (atom1, atom2, type);
        bonds.addElement (bond);
        // The bond is recorded in the molecule and on both atoms; deleteBond removes it from all
        // three.
        atom1.bonds.addElement (bond);
        atom2.bonds.addElement (bond);
        return bond;
    }

    /** Returns the bond between the two atoms, or null. */
    public Bond_t getBond (Atom_t atom1, Atom_t atom2) {
        // Searches only atom1's own bond list, so the cost follows its number of bonds. Swapping
        // the arguments finds the same bond.
        for (int i=0; i<atom1.getNumBonds(); i++) {
            if (atom1.getBond (i).getNeighbor (atom1) == atom2) return atom1.getBond (i);
        }
        return null;
    }

    public void deleteBond (Atom_t atom1, Atom_t atom2, Bond_t bond) {
        // The two atoms are passed separately and must be the bond's ends, or the bond stays in
        // their lists.
        atom1.bonds.removeElement (bond);
        atom2.bonds.removeElement (bond);
        bonds.removeElement (bond);
    }

    public void deleteBond (Bond_t bond) {
        deleteBond (bond.getAtom1(), bond.getAtom2(), bond);
    }

    /**
     * Removes the atom's bonds first, always at index 0 since each deleteBond shrinks the list, so
     * that no neighbour keeps a bond to the deleted atom.
     */
    public void deleteAtom (Atom_t atom) {
        while (atom.getNumBonds() > 0) deleteBond (atom.getBond (0));
        atoms.removeElement (atom);
    }

    /** The atom nearest to (x,y) within HIT_DIST, or null. */
    public Atom_t atomAt (int x, int y) {
        Atom_t best = null;
        // Starts one past the squared hit distance, so only atoms with d <= 36 can be chosen;
        // comparing squares avoids a square root.
        int best_d = HIT_DIST * HIT_DIST + 1;
        for (int i=0; i<atoms.size(); i++) {
            Atom_t a = atoms.elementAt (i);
            int d = (a.x - x) * (a.x - x) + (a.y - y) * (a.y - y);
            // A strict comparison keeps the earlier atom when two are equally near.
            if (d < best_d) {
                best_d = d;
                best = a;
            }
        }
        return best;
    }

    /** The first bond whose line passes within HIT_DIST of (x,y), or null. */
    public Bond_t bondAt (int x, int y) {
        for (int i=0; i<bonds.size(); i++) {
            Bond_t b = bonds.elementAt (i);
            // Measures the distance to the segment, so a point beyond an end only hits when it is
            // near that end. The first bond hit in list order wins, not the nearest.
            if (java.awt.geom.Line2D.ptSegDist (b.atom1.x, b.atom1.y, b.atom2.x, b.atom2.y, x, y) <= HIT_DIST)
                return b;
        }
        return null;
    }

    public void setSelected (boolean selected) {
        for (int i=0; i<atoms.size(); i++) atoms.elementAt (i).selected = selected;
    }

    public int getNumSelectedAtoms () {
        int n = 0;
        for (int i=0; i<atoms.size(); i++) if (atoms.elementAt (i).selected) n++;
        return n;
    }

    /** Bounding box of all atoms, or of the selected ones only when all is false. */
    public Rectangle getExtent (boolean all) {
        Rectangle r = null;
        for (int i=0; i<atoms.size(); i++) {
            Atom_t a = atoms.elementAt (i);
            if (!all && !a.selected) continue;
            // The first counted atom starts a box of size zero, and Rectangle.add then widens it
            // to take in each later point.
            if (r == null) r = new Rectangle (a.x, a.y, 0, 0);
            else r.add (a.x, a.y);
        }
        // When no atom is counted, an empty rectangle at 0,0 comes back instead of null, so
        // callers can use the result directly.
        return r == null ? new Rectangle() : r;
    }

    /** Moves all atoms, or only the selected ones when selected_only is true. */
    public void setOffset (int dx, int dy, boolean selected_only) {
        for (int i=0; i<atoms.size(); i++) {
            Atom_t a = atoms.elementAt (i);
            if (selected_only && !a.selected) continue;
            a.x += dx;
            a.y += dy;
        }
    }

    /**
     * Before the selected atoms move by (dx,dy): an unselected atom at the place where a
     * selected one lands is merged into it. Its bonds pass to the moved atom (unless they lead
     * to it or to one of its neighbours), and the unselected atom is deleted.
     */
    public void mergeMovedAtoms (int dx, int dy) {
        for (int i=0; i<atoms.size(); i++) {
            Atom_t moved = atoms.elementAt (i);
            if (!moved.selected) continue;
            Atom_t target = null;
            for (int j=0; j<atoms.size() && target == null; j++) {
                Atom_t a = atoms.elementAt (j);
                // Checks each axis on its own, a square of side 2*HIT_DIST around the landing
                // point, and takes the first unselected atom found.
                if (!a.selected && Math.abs (a.x - moved.x - dx) <= HIT_DIST && Math.abs (a.y - moved.y - dy) <= HIT_DIST)
                    target = a;
            }
            if (target == null) continue;
            for (int k=0; k<target.getNumBonds(); k++) {
                Bond_t b = target.getBond (k);
                Atom_t n = b.getNeighbor (target);
                // Skips the bond to moved itself and any neighbour moved is already bonded to, so
                // no loop bond or duplicate arises; the new bond copies type and attribute.
                if (n != moved && getBond (moved, n) == null) {
                    connectAtoms (moved, n, b.type).attr = b.attr;
                }
            }
            // Deleting the target also removes its old bonds from its neighbours.
            deleteAtom (target);
            // Deleting an atom that sits before moved shifts moved down one index. Setting i back
            // means the i++ of the loop lands on the next atom, so none is skipped.
            if (atoms.indexOf (moved) < i) i = atoms.indexOf (moved);
        }
    }

    /**
     * Adds the atoms and bonds of mol to this molecule (mol is taken over, not copied), with
     * their selection set to select.
     */
    public void addMolecule (MolCT_t mol, boolean select) {
        for (int i=0; i<mol.atoms.size(); i++) {
            Atom_t a = mol.atoms.elementAt (i);
            // Atoms take fresh ids from this molecule's counter so they do not repeat ids already
            // in use here.
            a.uid = next_uid++;
            a.selected = select;
            atoms.addElement (a);
        }
        // The bond objects are added as they are; their atoms already list them, so no
        // reconnection is needed.
        bonds.addAll (mol.bonds);
    }

    public void mirrorX () {
        Rectangle r = getExtent (true);
        // Reflects about the vertical centre line of the extent, x becoming left + right - x, so
        // the box stays where it was. Example: with an extent from 10 to 50, x = 20 becomes 40.
        for (int i=0; i<atoms.size(); i++) atoms.elementAt (i).x = 2 * r.x + r.width - atoms.elementAt (i).x;
    }

    public void mirrorY () {
        Rectangle r = getExtent (true);
        // Same reflection as mirrorX on the y axis, turning the drawing upside down within its
        // box.
        for (int i=0; i<atoms.size(); i++) atoms.elementAt (i).y = 2 * r.y + r.height - atoms.elementAt (i).y;
    }

    /** Rotates the drawing by the angle in degrees (clockwise on screen) about its centre. */
    public void rotate (float degrees) {
        Rectangle r = getExtent (true);
        double cx = r.getCenterX(), cy = r.getCenterY();
        double c = Math.cos (Math.toRadians (degrees)), s = Math.sin (Math.toRadians (degrees));
        for (int i=0; i<atoms.size(); i++) {
            Atom_t a = atoms.elementAt (i);
            double dx = a.x - cx, dy = a.y - cy;
            // Turns about the centre of the extent. Because y points down, a positive angle turns
            // clockwise on screen. Results are rounded to whole pixels.
            a.x = (int) Math.round (cx + dx * c - dy * s);
            a.y = (int) Math.round (cy + dx * s + dy * c);
        }
    }

    /** Element counts with implicit hydrogens; groups add their elements, R adds nothing. */
    TreeMap<String, Integer> countElements () {
        TreeMap<String, Integer> count = new TreeMap<String, Integer>();
        for (int i=0; i<atoms.size(); i++) {
            Atom_t a = atoms.elementAt (i);
            // Each element atom counts once. An unknown symbol, atomic number 0, adds nothing here
            // and gets 0 implicit hydrogens below.
            if (a.atomic_no > 0) count.merge (a.symbol, 1, Integer::sum);
            else if (a.atomic_no < 0) {
                // Group number -n uses GROUP_FORMULA entry n-1, whose symbol/count pairs are read
                // two at a time; the entry for R is empty.
                Object[] f = Atom_t.GROUP_FORMULA[-a.atomic_no - 1];
                for (int k=0; k<f.length; k+=2) count.merge ((String) f[k], (Integer) f[k+1], Integer::sum);
            }
            // Groups get 0 here, so their hydrogens come only from GROUP_FORMULA.
            if (a.getNumImplicitH() > 0) count.merge ("H", a.getNumImplicitH(), Integer::sum);
        }
        return count;
    }

    /** Hill order: C, then H, then the other elements alphabetically, e.g. C2H6O. */
    public String getMolecularFormula () {
        TreeMap<String, Integer> count = countElements();
        StringBuffer sb = new StringBuffer();
        // C and H are pulled out first only when carbon is present; without carbon, H sorts
        // alphabetically with the other elements. Example: ethanol gives C2H6O.
        if (count.containsKey ("C")) {
            for (String s : new String[] {"C", "H"}) {
                Integer n = count.remove (s);
                // A count of 1 is written without a number.
                if (n != null) sb.append (s).append (n > 1 ? String.valueOf (n) : "");
            }
        }
        for (String s : count.keySet()) sb.append (s).append (count.get (s) > 1 ? String.valueOf (count.get (s)) : "");
        return sb.toString();
    }

    public double getMolecularWeight () {
        TreeMap<String, Integer> count = countElements();
        double w = 0;
        // Every key is an element symbol, so its atomic number minus one indexes MASSES.
        for (String s : count.keySet()) w += Atom_t.MASSES[Atom_t.convertSymbolToAtomicNo (s) - 1] * count.get (s);
        return w;
    }

    /** A copy with new atoms and bonds, so that changes to one leave the other as it was. */
    public Object deepClone () {
        MolCT_t m = new MolCT_t();
        m.name = name;
        // The copy continues the same id sequence.
        m.next_uid = next_uid;
        for (int i=0; i<atoms.size(); i++) m.atoms.addElement (atoms.elementAt (i).copy());
        for (int i=0; i<bonds.size(); i++) {
            Bond_t b = bonds.elementAt (i);
            // Bond ends are matched by position: the atom at index k here maps to the copy at
            // index k, which holds because the atoms were copied in order just above.
            Bond_t nb = m.connectAtoms (m.atoms.elementAt (atoms.indexOf (b.atom1)),
                                        m.atoms.elementAt (atoms.indexOf (b.atom2)), b.type);
            nb.attr = b.attr;
        }
        return m;
    }
}
