// Stand-in for the absent native logP kernel TLogP (TLogP.DLL) behind the Java-side native
// methods of NewModelThread, UseModelThread and TestModelThread. It is not the real model: it
// fits log Kow to one plain descriptor, the lipophilic atom balance (C and halogen atoms less N
// and O atoms), by least squares, and keeps the model in Data/<model>/mol_form and b_linreg.
package Upstream.JNI;

import Upstream.MolCT.MolCT_t;
import Upstream.MolCT.Molfile;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Locale;
import java.util.function.Consumer;

public class TLogP {

    static final String NL = System.getProperty ("line.separator");
    static volatile boolean abort = false;

    public static void abortKernel () { abort = true; }

    static double balance (MolCT_t mol) {
        int b = 0;
        for (int i=0; i<mol.getNumAtoms(); i++) {
            String s = mol.getAtom (i).getSymbol();
            if (s.equals ("C") || s.equals ("F") || s.equals ("Cl") || s.equals ("Br") || s.equals ("I")) b++;
            else if (s.equals ("N") || s.equals ("O")) b--;
        }
        return b;
    }

    /** The entries of an SD file as text, without their "$$$$" lines. */
    static ArrayList<String> entries (String file) throws Exception {
        ArrayList<String> list = new ArrayList<String>();
        StringBuffer sb = new StringBuffer();
        try (BufferedReader in = new BufferedReader (new FileReader (file))) {
            String l;
            while ((l = in.readLine()) != null) {
                if (l.trim().equals ("$$$$")) {
                    list.add (sb.toString());
                    sb.setLength (0);
                } else sb.append (l).append ('\n');
            }
        }
        if (sb.toString().trim().length() > 0) list.add (sb.toString());
        return list;
    }

    static MolCT_t molecule (String entry) throws Exception {
        return Molfile.read (new BufferedReader (new StringReader (entry)), NL, false);
    }

    /** The line after the data header "> ... <key>" of an entry, or null. */
    static String dataField (String entry, String key) {
        String[] lines = entry.split ("\n");
        for (int i=0; i+1<lines.length; i++) {
            if (lines[i].startsWith (">") && lines[i].contains ("<" + key + ">")) return lines[i+1].trim();
        }
        return null;
    }

    public static String newModel (Consumer<String> show, String model, String input, String key_word,
                                   String kow_path, String aux_model, String kow_dlm, char rank_opt, char method) {
        abort = false;
        File dir = new File ("Data", model);
        if (!dir.isDirectory()) return "Error: model folder " + dir.getPath() + " not found";
        ArrayList<String> list;
        ArrayList<String> kow_lines = new ArrayList<String>();
        try {
            list = entries (input);
            if (kow_path != null && kow_path.length() > 0) {
                try (BufferedReader in = new BufferedReader (new FileReader (kow_path))) {
                    String l;
                    while ((l = in.readLine()) != null) kow_lines.add (l);
                }
            }
        } catch (Exception e) {
            return "Error: can't read input: " + e.getMessage();
        }
        String kow_split = kow_dlm == null || kow_dlm.length() == 0 ? "\t" : java.util.regex.Pattern.quote (kow_dlm);
        ArrayList<double[]> points = new ArrayList<double[]>();
        StringBuffer forms = new StringBuffer();
        for (int i=0; i<list.size(); i++) {
            if (abort) return "Calculation stopped by user";
            show.accept ("Structure " + (i+1) + " of " + list.size());
            try {
                MolCT_t mol = molecule (list.get (i));
                String[] f = kow_lines.size() > i ? kow_lines.get (i).split (kow_split) : null;
                String v = f != null ? f[f.length - 1] : dataField (list.get (i), key_word);
                if (v == null) continue;
                points.add (new double[] {balance (mol), Double.parseDouble (v.trim())});
                forms.append (mol.getMolecularFormula()).append (NL);
            } catch (Exception e) {
                System.out.println ("Entry " + (i+1) + " skipped: " + e);
            }
        }
        int n = points.size();
        if (n < 2) return "Error: at least 2 structures with a log Kow value are needed, found " + n;
        double sx = 0, sy = 0, sxx = 0, sxy = 0, syy = 0;
        for (double[] p : points) {
            sx += p[0]; sy += p[1]; sxx += p[0]*p[0]; sxy += p[0]*p[1]; syy += p[1]*p[1];
        }
        double den = n * sxx - sx * sx;
        if (den == 0) return "Error: the structures do not differ in the descriptor";
        double b = (n * sxy - sx * sy) / den, a = (sy - b * sx) / n;
        double ss_tot = syy - sy * sy / n, ss_res = 0;
        for (double[] p : points) ss_res += Math.pow (p[1] - a - b * p[0], 2);
        double r2 = ss_tot == 0 ? 1 : 1 - ss_res / ss_tot;
        try {
            try (BufferedWriter w = new BufferedWriter (new FileWriter (new File (dir, "mol_form")))) { w.write (forms.toString()); }
            try (BufferedWriter w = new BufferedWriter (new FileWriter (new File (dir, "b_linreg")))) {
                w.write (String.format (Locale.US, "%.6f %.6f %d %.6f", a, b, n, r2) + NL);
            }
        } catch (Exception e) {
            return "Error: can't write model " + model + ": " + e.getMessage();
        }
        return String.format (Locale.US, "Model: %s%nStructures: %d%nlog Kow = %.4f + %.4f * atom balance%nr^2 = %.4f", model, n, a, b, r2);
    }

    public static String useModel (Consumer<String> show, String model, String input, String output,
                                   String delimiter, char rank_opt, char method) {
        abort = false;
        double a, b;
        try (BufferedReader in = new BufferedReader (new FileReader (new File (new File ("Data", model), "b_linreg")))) {
            String[] c = in.readLine().trim().split ("\\s+");
            a = Double.parseDouble (c[0]);
            b = Double.parseDouble (c[1]);
        } catch (Exception e) {
            return "Error: model " + model + " not found or incomplete";
        }
        String dlm = delimiter == null || delimiter.length() == 0 ? "\t" : delimiter;
        ArrayList<String> list;
        try {
            list = entries (input);
        } catch (Exception e) {
            return "Error: can't read input: " + e.getMessage();
        }
        ArrayList<double[]> values = new ArrayList<double[]>();
        StringBuffer res = new StringBuffer();
        for (int i=0; i<list.size(); i++) {
            if (abort) return "Calculation stopped by user";
            show.accept ("Structure " + (i+1) + " of " + list.size());
            try {
                MolCT_t mol = molecule (list.get (i));
                double v = a + b * balance (mol);
                values.add (new double[] {i + 1, v});
                res.append (i + 1).append (dlm).append (mol.getMolecularFormula()).append (dlm)
                    .append (String.format (Locale.US, "%.2f", v)).append (NL);
            } catch (Exception e) {
                System.out.println ("Entry " + (i+1) + " skipped: " + e);
            }
        }
        if (values.isEmpty()) return "Error: no structure read from " + input;
        try {
            if (output != null && output.length() > 0) {
                try (BufferedWriter w = new BufferedWriter (new FileWriter (output))) { w.write (res.toString()); }
            }
            if (method == 'L') {
                values.sort ((p, q) -> Double.compare (q[1], p[1]));
                try (BufferedWriter w = new BufferedWriter (new FileWriter (output + ".rnk"))) {
                    for (int r=0; r<values.size(); r++)
                        w.write ((r + 1) + dlm + (int) values.get (r)[0] + dlm + String.format (Locale.US, "%.2f", values.get (r)[1]) + NL);
                }
            }
        } catch (Exception e) {
            return "Error: can't write results: " + e.getMessage();
        }
        if (values.size() == 1 && (output == null || output.length() == 0))
            return String.format (Locale.US, "log Kow = %.2f", values.get (0)[1]);
        return "Structures: " + values.size() + NL + "Results written to " + output;
    }
}
