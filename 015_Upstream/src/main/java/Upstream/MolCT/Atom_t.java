/*
 * Holds one atom's symbol, its derived atomic number, integer drawing coordinates, charge,
 * selection flag and the list of bonds that MolCT_t fills in connectAtoms. setSymbol keeps
 * atomic_no in step with symbol. getValency and getNumImplicitH use atomic_no, charge and those
 * bonds to find the hydrogens that the molecular formula needs.
 */
package Upstream.MolCT;

import java.util.Vector;

/**
 * An atom of a <code>MolCT_t</code> connection table: symbol, drawing coordinates, charge, its
 * bonds and its selection state. The groups R, NO2, COOH and Ph count as atoms with a negative
 * atomic number.
 */
public class Atom_t {

    /**
     * Ordered by atomic number, so index i holds element i+1; convertSymbolToAtomicNo relies on
     * this order, and MASSES uses the same index.
     */
    static final String[] SYMBOLS = {
        "H","He","Li","Be","B","C","N","O","F","Ne","Na","Mg","Al","Si","P","S","Cl","Ar",
        "K","Ca","Sc","Ti","V","Cr","Mn","Fe","Co","Ni","Cu","Zn","Ga","Ge","As","Se","Br","Kr",
        "Rb","Sr","Y","Zr","Nb","Mo","Tc","Ru","Rh","Pd","Ag","Cd","In","Sn","Sb","Te","I","Xe"};
    /**
     * Same order as SYMBOLS: the mass for atomic number n is MASSES[n-1], which is how
     * getMolecularWeight reads it.
     */
    static final double[] MASSES = {
        1.008,4.003,6.941,9.012,10.81,12.011,14.007,15.999,18.998,20.180,22.990,24.305,26.982,
        28.086,30.974,32.065,35.453,39.948,39.098,40.078,44.956,47.867,50.942,51.996,54.938,
        55.845,58.933,58.693,63.546,65.38,69.723,72.63,74.922,78.96,79.904,83.798,85.468,87.62,
        88.906,91.224,92.906,95.96,98.0,101.07,102.906,106.42,107.868,112.411,114.818,118.71,
        121.76,127.6,126.904,131.293};
    /** Groups, numbered -1, -2, ... in this order. */
    static final String[] GROUPS = {"R", "NO2", "COOH", "Ph"};
    /** Element counts that a group adds to the formula, as symbol/count pairs. */
    static final Object[][] GROUP_FORMULA = {{}, {"N",1,"O",2}, {"C",1,"H",1,"O",2}, {"C",6,"H",5}};

    public String label = null;

    String symbol;
    int atomic_no;
    int x, y, z;
    byte charge = 0;
    int uid;
    boolean selected = false;
    /**
     * connectAtoms in MolCT_t adds to this list and deleteBond removes from it, so it must stay in
     * step with the molecule's own bond list.
     */
    Vector<Bond_t> bonds = new Vector<Bond_t>();

    Atom_t (String symbol, int x, int y, int z, int uid) {
        // Goes through setSymbol, so atomic_no is derived here as well.
        setSymbol (symbol);
        this.x = x;
        this.y = y;
        this.z = z;
        this.uid = uid;
    }

    /** Returns the atomic number, a negative number for a group, or 0 for an unknown symbol. */
    public static int convertSymbolToAtomicNo (String symbol) {
        // Elements are searched before groups. For example, "Cl" is found at index 16 and gives
        // 17, while "NO2" is found at group index 1 and gives -2.
        for (int i=0; i<SYMBOLS.length; i++) {
            if (SYMBOLS[i].equals (symbol)) return i+1;
        }
        for (int i=0; i<GROUPS.length; i++) {
            if (GROUPS[i].equals (symbol)) return -(i+1);
        }
        return 0;
    }

    public String getSymbol () { return symbol; }

    public void setSymbol (String symbol) {
        // Every change of symbol must pass through here, because atomic_no is stored rather than
        // looked up on each read.
        this.symbol = symbol;
        atomic_no = convertSymbolToAtomicNo (symbol);
    }

    public int getAtomicNo () { return atomic_no; }
    public int getX () { return x; }
    public int getY () { return y; }
    public int getZ () { return z; }
    public int getUid () { return uid; }
    public byte getCharge () { return charge; }
    public void setCharge (byte charge) { this.charge = charge; }
    public boolean isSelected () { return selected; }
    public void setSelected (boolean selected) { this.selected = selected; }
    public void toggleSelected () { selected = !selected; }
    public int getNumBonds () { return bonds.size(); }
    public Bond_t getBond (int i) { return bonds.elementAt (i); }

    /**
     * Returns the i-th standard valence, lowest first. Groups are univalent; elements without
     * a listed valence and an index past the list give 0.
     */
    public int getValency (int i) {
        int[] v;
        // Groups, R included, count as univalent.
        if (atomic_no < 0) v = new int[] {1};
        else switch (atomic_no) {
        case 1: case 9: case 17: case 35: case 53: v = new int[] {1}; break;
        case 8: case 34: v = new int[] {2}; break;
        case 5: case 7: case 33: v = new int[] {3}; break;
        case 6: case 14: v = new int[] {4}; break;
        case 15: v = new int[] {3, 5}; break;
        case 16: v = new int[] {2, 4, 6}; break;
        default: v = new int[0];
        }
        // Returning 0 past the end lets callers walk the list until 0 marks its end, as
        // getNumImplicitH does.
        return i < v.length ? v[i] : 0;
    }

    /**
     * Implicit hydrogens: the lowest valence that holds the bond orders (an aromatic bond counts
     * 1.5), raised by a charge on N, O, P, S and Se and lowered by it elsewhere.
     */
    public int getNumImplicitH () {
        // Groups, unknown symbols and elements without a listed valence get no implicit hydrogens.
        if (atomic_no <= 0 || getValency (0) == 0) return 0;
        int twice_sum = 0;
        // Bond orders are summed doubled so that the aromatic 1.5 stays an integer: type 15 adds
        // 3, and type n adds 2n.
        for (int i=0; i<bonds.size(); i++) twice_sum += bonds.elementAt (i).getType() == 15 ? 3 : 2 * bonds.elementAt (i).getType();
        // A charge on N, O, P, S or Se shifts the valence by its sign, so ammonium N+ counts 4.
        // Anywhere else any charge lowers it, so a charged C counts 3.
        int shift = (atomic_no == 7 || atomic_no == 8 || atomic_no == 15 || atomic_no == 16 || atomic_no == 34)
            ? charge : -Math.abs (charge);
        int v = 0;
        // Takes the first valence whose doubled value holds the bonds; if none does, v keeps the
        // highest. Example: S with two double bonds has twice_sum 8, valence 2 gives 4 < 8,
        // valence 4 gives 8, so S gets 0 H.
        for (int i=0; getValency (i) > 0; i++) {
            v = getValency (i) + shift;
            if (2 * v >= twice_sum) break;
        }
        // Benzene C with two aromatic bonds has twice_sum 6 and valence 4, so it gets (8-6)/2 = 1
        // H. An atom with more bonds than its valence allows gets 0 rather than a negative count.
        return Math.max (0, (2 * v - twice_sum) / 2);
    }

    Atom_t copy () {
        // The copy keeps uid but starts with no bonds; MolCT_t.deepClone connects the copies
        // again.
        Atom_t a = new Atom_t (symbol, x, y, z, uid);
        a.charge = charge;
        a.selected = selected;
        a.label = label;
        return a;
    }
}
