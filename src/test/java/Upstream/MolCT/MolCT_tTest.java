/*
 * Checks the MolCT_t molecule model on small graphs built in code. chain creates linear molecules
 * with single bonds, and the tests use them to check formula and weight with implicit hydrogens,
 * the merging of a moved atom dropped onto another, and deep cloning followed by atom deletion.
 */
package Upstream.MolCT;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class MolCT_tTest {

    /**
     * Places atoms 40 units apart along x and joins each one to the previous atom with a bond of
     * type 1; chain("C", "C", "O") is ethanol.
     */
    static MolCT_t chain (String... symbols) {
        MolCT_t mol = new MolCT_t();
        Atom_t prev = null;
        for (int i=0; i<symbols.length; i++) {
            Atom_t a = mol.addAtom (symbols[i], 40 * i, 0, 0);
            if (prev != null) mol.connectAtoms (prev, a, (byte) 1);
            prev = a;
        }
        return mol;
    }

    @Test
    void formulaAndWeightCountImplicitHydrogens () {
        assertEquals ("C2H6O", chain ("C", "C", "O").getMolecularFormula());
        assertEquals (46.07, chain ("C", "C", "O").getMolecularWeight(), 0.01);
        MolCT_t ammonium = chain ("N");
        // A lone nitrogen with charge +1 gets four hydrogens instead of three; with no carbon
        // present, H is listed before N.
        ammonium.getAtom (0).setCharge ((byte) 1);
        assertEquals ("H4N", ammonium.getMolecularFormula());
        MolCT_t dmso = chain ("C", "S", "C");
        // The double-bonded oxygen leaves sulfur with no hydrogens, so only the two methyl carbons
        // supply the six.
        mol_add_double (dmso, dmso.getAtom (1), "O");
        assertEquals ("C2H6OS", dmso.getMolecularFormula());
        // Group symbols expand to their atoms: Ph gives C6H5 and COOH gives CHO2, which together
        // make C7H6O2.
        assertEquals ("C7H6O2", chain ("Ph", "COOH").getMolecularFormula());
        MolCT_t benzene = new MolCT_t();
        for (int i=0; i<6; i++) benzene.addAtom ("C", i, 0, 0);
        // Six carbons are closed into a ring by bonds of type 15, and each carbon ends up with
        // exactly one hydrogen.
        for (int i=0; i<6; i++) benzene.connectAtoms (benzene.getAtom (i), benzene.getAtom ((i+1) % 6), (byte) 15);
        assertEquals ("C6H6", benzene.getMolecularFormula());
    }

    static void mol_add_double (MolCT_t mol, Atom_t to, String symbol) {
        // The new atom shares the x of the atom it bonds to and is placed at y 40.
        mol.connectAtoms (to, mol.addAtom (symbol, to.getX(), 40, 0), (byte) 2);
    }

    @Test
    void movedAtomDroppedOnAnotherMergesTheirBonds () {
        MolCT_t mol = chain ("C", "C");
        Atom_t lone = mol.addAtom ("O", 200, 0, 0);
        Atom_t o2 = mol.addAtom ("N", 200, 40, 0);
        mol.connectAtoms (lone, o2, (byte) 1);
        mol.getAtom (1).setSelected (true);
        // The selected carbon at x 40 is moved by 160 onto the oxygen at 200,0. The merge removes
        // one atom and moves the N's bond onto the carbon, leaving 3 atoms and 2 bonds.
        mol.mergeMovedAtoms (160, 0);
        mol.setOffset (160, 0, true);
        assertEquals (3, mol.getNumAtoms());
        assertNotNull (mol.getBond (mol.getAtom (1), o2));
        assertEquals (2, mol.getNumBonds());
    }

    @Test
    void deepCloneIsIndependentAndDeletingAnAtomDropsItsBonds () {
        MolCT_t mol = chain ("C", "C", "O");
        MolCT_t copy = (MolCT_t) mol.deepClone();
        // Deleting the middle atom removes both of its bonds, so the remaining atoms have none.
        mol.deleteAtom (mol.getAtom (1));
        assertEquals (2, mol.getNumAtoms());
        assertEquals (0, mol.getNumBonds());
        assertEquals (0, mol.getAtom (0).getNumBonds());
        assertEquals (3, copy.getNumAtoms());
        assertEquals (2, copy.getNumBonds());
        // assertSame shows the copy's bond links the copy's own atom objects, not the original's.
        assertSame (copy.getAtom (1), copy.getBond (0).getNeighbor (copy.getAtom (0)));
    }
}
