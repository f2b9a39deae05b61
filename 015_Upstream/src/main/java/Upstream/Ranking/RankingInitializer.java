/*
 * Reads every entry of the input SD file into memory, then reads the ranking file line by line.
 * Each line's entry number is looked up among those entries to fill a read-only table in a new
 * window. Any read or parse failure prints the exception and opens no window.
 */
package Upstream.Ranking;

import Upstream.MolCT.MolCT_t;
import Upstream.MolCT.Molfile;
import Upstream.Utilities.CloseableJFrame;
import Upstream.Utilities.GUI;

import java.awt.BorderLayout;
import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Shows a ranking: the lines "rank, entry, value" of a ranking file, with the name and formula
 * of each entry taken from the input SD file.
 */
public class RankingInitializer {

    static final String SYSTEM_NL = System.getProperty ("line.separator");

    public void showRes (JFrame parent, String input, String rank_file, char rank_opt) {
        ArrayList<MolCT_t> mols = new ArrayList<MolCT_t>();
        ArrayList<Object[]> rows = new ArrayList<Object[]>();
        try {
            BufferedReader in = new BufferedReader (new FileReader (input));
            MolCT_t mol;
            while ((mol = Molfile.read (in, SYSTEM_NL, true)) != null) mols.add (mol);
            in.close();
            in = new BufferedReader (new FileReader (rank_file));
            String l;
            while ((l = in.readLine()) != null) {
                // Fields may be split by tab, semicolon or comma; lines with fewer than three
                // fields, blank lines included, are skipped.
                String[] f = l.split ("\\t|;|,");
                if (f.length < 3) continue;
                MolCT_t m = mols.get (Integer.parseInt (f[1].trim()) - 1);
                rows.add (new Object[] {f[0].trim(), f[1].trim(), m.name, m.getMolecularFormula(), f[2].trim()});
            }
            in.close();
        } catch (Exception e) {
            System.out.println (e);
            return;
        }
        JTable table = new JTable (rows.toArray (new Object[0][]),
                                   new String[] {"Rank", "Entry", "Name", "Formula", "Value"});
        table.setEnabled (false);
        // The option character appears in the title as its numeric code.
        CloseableJFrame frame = new CloseableJFrame ("Ranking (option " + (int) rank_opt + ") of " + input);
        frame.disposeOnClose (true);
        frame.getContentPane().add (new JScrollPane (table), BorderLayout.CENTER);
        frame.setSize (480, 300);
        GUI.locate (parent, frame, (byte) 6);
        frame.setVisible (true);
    }
}
