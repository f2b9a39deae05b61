/*
 * Pages through the entries of a mol or SD file in a grid of StructureDrawing fields, re-reading
 * the file each time the page changes. The eight-argument newFrame builds the frame, fields, page
 * buttons and zoom control, loads page 0 and shows the frame, and only then starts the IndexThread
 * on the same file. loadPage fills every field from the current page, and the buttons change page
 * only within the bounds set by page and num_structures. select links a clicked field to the
 * shared Zoom and to the editor's static instance.
 */
package Upstream.JUME;

import Upstream.MolCT.MolCT_t;
import Upstream.MolCT.Molfile;
import Upstream.Utilities.CloseableJFrame;
import Upstream.Utilities.GUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.FileReader;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Shows the structures of a mol or SD file page by page in a grid of fields. The
 * <code>IndexThread</code> counts the entries and then enables the page buttons. A click on a
 * field makes it the zoom target and hands a copy of its molecule to the structure editor.
 */
public class StructureDisplay {

    /**
     * Only the name is kept: loadPage opens a new reader on every call and closes it at the end.
     */
    String file_name;
    int dimensions;
    JFrame frame = null;
    JButton next_page = null, last_page = null;
    /**
     * The Next button advances only while (page + 1) * fields.length < num_structures, so while
     * this stays 0 it never moves.
     */
    int num_structures = 0, min_structures = 0;

    /**
     * page is zero-based and counts whole grids of rows * columns entries.
     */
    int rows, columns, page = 0;
    boolean rotate_mol;
    StructureDrawing[] fields;
    JLabel[] field_labels;
    /**
     * Per-field texts, qualities and colors are indexed by field position, not entry number; only
     * the single-field newFrame sets them, otherwise they stay null.
     */
    String[] texts;
    byte[] qualities;
    Color[] colors;
    Zoom zoom;

    /**
     * Calculates 2D coordinates for the entries first..last (1-based) of input and writes them
     * to output; the result text starts with "Error" on failure.
     */
    public static String JNICalc2D (String input, String output, int first, int last, int options,
                                    String data_key, String data_value) {
        return Upstream.JNI.Calc2D.calc2D (input, output, first, last);
    }

    public StructureDisplay (String filename, int dims) {
        file_name = filename;
        dimensions = dims;
    }

    /** A frame with the rows, columns and field size of the preferences. */
    public void newFrame (JFrame parent, String title, int dim) {
        // Makes sure a Preferences instance exists before the static dsp_* sizes are read.
        if (StructureEditor.prefs == null) StructureEditor.prefs = new Preferences (null);
        newFrame (parent, title, dim, Preferences.dsp_rows, Preferences.dsp_cols,
                  Preferences.dsp_fld_w, Preferences.dsp_fld_h, true);
    }

    /** A single field for the first structure, with a text and quality line under it. */
    public void newFrame (JFrame parent, String title, int dim, String[] text, byte[] qual, Color[] text_colors) {
        texts = text;
        qualities = qual;
        colors = text_colors;
        // One cell at twice the default field size, with rotation off so the molecule keeps its
        // orientation.
        newFrame (parent, title, dim, 1, 1, 2 * Preferences.FLD_W, 2 * Preferences.FLD_H, false);
    }

    public void newFrame (JFrame parent, String title, int dim, int rows, int cols,
                          int fld_w, int fld_h, boolean rotate) {
        this.rows = rows;
        this.columns = cols;
        rotate_mol = rotate;
        // dim only changes the title; the fields are built the same for 2D and 3D.
        CloseableJFrame f = new CloseableJFrame (title + (dim == 3 ? " (3D)" : ""));
        f.disposeOnClose (true);
        frame = f;
        fields = new StructureDrawing[rows * cols];
        field_labels = new JLabel[rows * cols];
        JPanel grid = new JPanel (new GridLayout (rows, cols, 2, 2));
        for (int i=0; i<fields.length; i++) {
            // Each field owns its own DataHandle, and the listener captures this sd so a click
            // selects exactly that field.
            final StructureDrawing sd = new StructureDrawing (new DataHandle());
            sd.fit = true;
            sd.setBackground (Preferences.bkg_color != null ? Preferences.bkg_color : Preferences.BKG_C);
            sd.setPreferredSize (new Dimension (fld_w, fld_h));
            sd.addMouseListener (new MouseAdapter() {
                    public void mouseClicked (MouseEvent e) { select (sd); }
                });
            fields[i] = sd;
            field_labels[i] = GUI.newPlnJLabel (" ");
            JPanel cell = new JPanel (new BorderLayout());
            cell.add (sd, BorderLayout.CENTER);
            cell.add (field_labels[i], BorderLayout.SOUTH);
            grid.add (cell);
        }
        last_page = GUI.newBldJButton ("Previous");
        last_page.setEnabled (false);
        last_page.addActionListener (e -> { if (page > 0) { page--; loadPage(); } });
        next_page = GUI.newBldJButton ("Next");
        next_page.setEnabled (false);
        // Example: 3 rows by 4 columns give 12 fields; with 30 structures, page 1 goes to page 2
        // (24 < 30, entries 25 to 30), but page 2 stops there because 36 is not below 30.
        next_page.addActionListener (e -> { if ((page + 1) * fields.length < num_structures) { page++; loadPage(); } });
        // The zoom starts on the first field and is retargeted by select.
        zoom = new Zoom ("  -     Zoom     +  ", 20, fields[0]);
        JPanel commands = new JPanel (new FlowLayout (FlowLayout.LEFT));
        commands.add (last_page);
        commands.add (next_page);
        commands.add (zoom);
        f.getContentPane().add (commands, BorderLayout.NORTH);
        f.getContentPane().add (grid, BorderLayout.CENTER);
        // Page 0 is loaded before pack so the labels have their text when the layout is computed.
        loadPage();
        f.pack();
        if (parent != null) GUI.locate (parent, f, (byte) 6);
        f.setVisible (true);
        // The indexer is started last, after the frame is already visible.
        new IndexThread (this, file_name).start();
    }

    /** Reads the entries of the current page into the fields. */
    void loadPage () {
        try {
            BufferedReader in = new BufferedReader (new FileReader (file_name));
            int n = fields.length;
            // Skips the earlier pages by parsing and discarding page * n entries, for example 24
            // on page 2 with 12 fields, so later pages take longer to load.
            for (int i=0; i<page * n; i++) Molfile.read (in, StructureEditor.SYSTEM_NL, true);
            for (int i=0; i<n; i++) {
                MolCT_t mol = Molfile.read (in, StructureEditor.SYSTEM_NL, true);
                // A molecule taller than it is wide is turned by 90 degrees.
                if (mol != null && rotate_mol && mol.getExtent (true).height > mol.getExtent (true).width) mol.rotate (90);
                // A null read result leaves the field empty and its label blank.
                fields[i].handle.setObject (mol);
                // Every page change drops the zoom the field had before.
                fields[i].resetScalingFactor();
                // Numbers are one-based across pages: page 1 with 12 fields gives "13  name" in
                // the first field.
                String text = mol == null ? " " : (page * n + i + 1) + "  " + mol.name;
                if (texts != null && i < texts.length) {
                    // A supplied text replaces the number and name, with the quality appended when
                    // one exists for that field.
                    text = texts[i] + (qualities != null && i < qualities.length ? "  (quality " + qualities[i] + ")" : "");
                    if (colors != null && i < colors.length) field_labels[i].setForeground (colors[i]);
                }
                field_labels[i].setText (text);
                fields[i].repaint();
            }
            in.close();
        } catch (Exception e) {
            // The exception is only printed; fields after the failing one keep what they showed
            // before.
            System.out.println (e);
        }
    }

    /** The clicked field becomes the zoom target; the editor, if open, takes its molecule. */
    void select (StructureDrawing sd) {
        // The zoom is retargeted even when the clicked field is empty.
        zoom.sd = sd;
        MolCT_t mol = (MolCT_t) sd.handle.getObject();
        if (mol != null && StructureEditor.se != null && StructureEditor.jume_frame != null) {
            // The editor gets a deep clone, so editing it leaves the displayed molecule unchanged.
            StructureEditor.se.addMolecule ((MolCT_t) mol.deepClone());
        }
    }
}
