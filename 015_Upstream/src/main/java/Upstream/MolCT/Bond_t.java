/*
 * Links two atoms with an order type and a drawing attribute. MolCT_t adds each bond to both
 * atoms' lists, so either end can reach the other through getNeighbor.
 */
package Upstream.MolCT;

/**
 * A bond between two atoms. The type is 1, 2 or 3 for single, double and triple bonds and 15
 * for aromatic. The attribute is 1 for a plain bond, 4 for a wedge up and 5 for a wedge down;
 * 2 and 3 put the second line of a double bond on the right or left of atom1 -> atom2.
 */
public class Bond_t {

    Atom_t atom1, atom2;
    byte type;
    byte attr = 1;

    Bond_t (Atom_t atom1, Atom_t atom2, byte type) {
        this.atom1 = atom1;
        this.atom2 = atom2;
        this.type = type;
    }

    public Atom_t getAtom1 () { return atom1; }
    public Atom_t getAtom2 () { return atom2; }
    public byte getType () { return type; }
    public void setType (byte type) { this.type = type; }
    public byte getAttr () { return attr; }
    public void setAttr (byte attr) { this.attr = attr; }

    /** Returns the other end of this bond, or null when atom is neither end. */
    public Atom_t getNeighbor (Atom_t atom) {
        // Compares by identity, not by symbol or position, so two atoms that look alike are still
        // told apart.
        if (atom == atom1) return atom2;
        if (atom == atom2) return atom1;
        return null;
    }
}
