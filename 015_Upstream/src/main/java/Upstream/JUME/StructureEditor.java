/*
 * Builds a Swing editor, run as an applet, as a standalone program through main, or embedded
 * through mainExtern, in which the user draws, edits, selects, moves and deletes atoms and bonds
 * of one 2D molecule with the mouse. The molecule lives in a DataHandle that is shared with the
 * StructureDrawing panel, and most methods reload it into the static molecule field before they
 * work on it. A mouse gesture runs through mousePressed, which calls handleMousePress to set
 * anchor and tmp_pt, then through mouseDragged, which draws the rubber-band feedback, and ends in
 * mouseReleased, which calls either handleMouseClick or handleMouseRelease. Each edit first pushes
 * a deep clone onto the undo stack, and updateSd then repaints and refreshes the formula line and
 * the button states. init must run before any other instance method, because it creates the
 * handle, the drawing panel and the buttons.
 */
package Upstream.JUME;

import Upstream.MolCT.Atom_t;
import Upstream.MolCT.Bond_t;
import Upstream.MolCT.Info_t;
import Upstream.MolCT.MolCT_t;
import Upstream.MolCT.Molfile;
import Upstream.Utilities.AboutDialog;
import Upstream.Utilities.CloseableJFrame;
import Upstream.Utilities.Convert;
import Upstream.Utilities.FileChooserTools;
import Upstream.Utilities.GUI;
import Upstream.Utilities.HelpDialog;
import Upstream.Utilities.UndoStack;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.text.NumberFormat;

import javax.swing.JFrame;

// -------------------------------------------------------------------------------------
// Applet
// -------------------------------------------------------------------------------------
public class StructureEditor extends javax.swing.JApplet
    implements ActionListener, MouseListener, MouseMotionListener, KeyListener {

    /**
     * Used as the title of the editor frame and of the about dialog.
     */
    static final String VERSION_STRING = "JUME 1.1";
    /**
     * Line separator handed to Molfile for every read and write.
     */
    static final String SYSTEM_NL = System.getProperty ("line.separator");

    /**
     * Replaced by a new frame on each init call; it hosts the editor in main and mainExtern and is
     * the parent of every dialog.
     */
    public static CloseableJFrame jume_frame = null;

    /**
     * Nine atom toggles in the order in which createAtomPanel builds them; updateAtomPanel keeps
     * only one of them selected.
     */
    static javax.swing.AbstractButton[] atom_button;
    /**
     * Draw, Move and Delete at indexes 0, 1 and 2; setInputMode addresses them by these indexes.
     */
    static javax.swing.AbstractButton[] mode_button;

    /**
     * Values of input_mode; MOVE_MODE is also one of the two values of sub_mode.
     */
    static final byte DRAW_MODE = 0;
    static final byte MOVE_MODE = 1;
    static final byte DELETE_MODE = 2;
    /**
     * Used only as a sub_mode value; it differs from MOVE_MODE, so the two sub-modes can share one
     * field.
     */
    static final byte SELECT_MODE = 33;
    static final Color APPLET_COLOR = new Color (0xcccccc);

    /**
     * Values of select_mode, which decides whether area selection and area deletion use an
     * axis-aligned rectangle or a freehand lasso polygon.
     */
    static final byte RECTANGLE_MODE = 0;
    static final byte LASSO_MODE = 1;

    /**
     * Parallel to popup_cmnd; setupPopUp replaces the texts at indexes 0 and 1 with a Show or Hide
     * label that matches the current flags.
     */
    static final String[] popup_label = {"Show/Hide All Symbols",
                                         "Show/Hide Terminal Symbols"};

    static final String[] popup_cmnd = {"all_symb",
                                        "terminal_symb"};

    /**
     * Created in init with a size of 20; it holds deep clones of earlier molecules.
     */
    UndoStack undo_stack;

    HelpDialog help_dialog = null;
    javax.swing.JFrame template_dialog = null;
    AboutDialog about_dialog = null;
    FileChooserTools file_chooser = null;
    /**
     * Cleared once the chooser has been shown; while it is still true and the chooser already
     * exists, chooseMolFile returns null without showing anything.
     */
    boolean first_chooser_call = true;

    java.awt.GridBagLayout gridbag;

    javax.swing.JPanel drawing_area;
    javax.swing.JPanel button_panel;
    javax.swing.JButton clear_button, center_button, template_button, mirrorx_button, mirrory_button, rotate_button;
    javax.swing.JButton option_button, save_button, load_button, undo_button, redo_button, help_button;

    javax.swing.JComboBox atom_field;

    javax.swing.JTextField mol_form;

    javax.swing.JPopupMenu popup_menu;

    /**
     * current_bondattr is 1, 4 or 5 as set by the Normal, Up and Down buttons, and it is applied
     * to each new or re-cycled single bond.
     */
    byte current_bondattr, input_mode;
    String current_atom;
    /**
     * 0 means that a click on an atom sets its element; +1 or -1 means that the click changes its
     * charge by that amount.
     */
    byte charge_incr = 0;

    byte select_mode;
    /**
     * Set on each press in Move mode: MOVE_MODE when the press hit an atom, SELECT_MODE when it
     * hit empty space.
     */
    byte sub_mode;
    private StructureDrawing sd;
    private DataHandle handle;
    /**
     * Sixteen offsets for bond directions, built lazily by fillLookupTable on the first draw press
     * or the first snap.
     */
    Point[] lookup_table = null;
    int lookup_table_size;
    String template_name = null;
    /**
     * Press point, moved to the centre of the atom when a draw press hits one; it is null when no
     * drag is in progress, and mouseDragged does nothing while it is null. In lasso mode it
     * follows the last lasso point.
     */
    Point anchor = null;
    /**
     * Last drag position; mouseDragged redraws the previous XOR figure at this point to erase it
     * before it moves the point.
     */
    Point tmp_pt = null;
    /**
     * Raw press coordinates, kept even when the press opened a popup; mouseReleased compares them
     * with the release point to tell a click from a drag.
     */
    Point exact_anchor;
    /**
     * True after the pointer has left the drawing panel; a release then draws, deletes or moves
     * nothing.
     */
    boolean outside = false;
    /**
     * Atom or bond that mouseMoved has highlighted; updateSd clears both because the repaint
     * removes the highlight.
     */
    Atom_t tmp_atom = null;
    Bond_t tmp_bond = null;
    java.awt.Polygon lasso = null;
    /**
     * Selection state of the pressed atom before handleMousePress forced it to selected; it is
     * restored when the gesture ends.
     */
    boolean tmp_selection;
    /**
     * Set when a popup was shown, so that the press, drag, release or click that follows is
     * ignored until one of them resets it.
     */
    boolean was_popup = false;

    static StructureEditor se = null;
    /**
     * Cleared by main and mainExtern; while it is true, init creates no Save, Load or Templates
     * buttons.
     */
    static boolean is_applet = true;
    /**
     * False only through mainExtern; it is passed to the frame's close behaviour and decides
     * whether init shows the about dialog.
     */
    static boolean is_standallone = true;

    /**
     * Set by init when the native Calc2D and Calc3D libraries load; calc3D_loaded adds the 3D item
     * to the popup menu.
     */
    public static boolean calc2D_loaded = false;
    public static boolean calc3D_loaded = false;
    public static boolean rankKow_loaded = false;
    public static boolean rankHNMR_loaded = false;
    public static boolean rankCNMR_loaded = false;
    public static boolean rankIR_loaded = false;
    public static boolean rankMS_loaded = false;

    /**
     * Created by initPreferences; displayOptions reads it, so initPreferences has to run before
     * the Options button is used.
     */
    public static Preferences prefs = null;
    /**
     * Static scratch reference that is refreshed from handle.getObject() at the start of most
     * methods; the handle holds the molecule that is shown.
     */
    public static MolCT_t molecule = null;
    
    /**
     * Set by mainExtern; setupPopUp appends one item per ext_popup_label entry with the command at
     * the same index in ext_popup_cmnd, so that array needs at least as many entries.
     */
    static ActionListener ext_listener = null;
    static String[] ext_popup_cmnd;
    static String[] ext_popup_label;

    /**
     * init has to come first, because it creates jume_frame and the handle; the template name and
     * the preferences are set before the frame is shown.
     */
    public static void main (String[] args) {
	is_applet = false;
	se = new StructureEditor();
	se.init();
	se.setTemplateName ("Templates.sdf");
	se.initPreferences (null);
	jume_frame.getContentPane().add ("Center", se);
	jume_frame.pack();
	jume_frame.setVisible (true);
    }

    /**
     * Same as the five-argument form with show_all set to false.
     */
    public static void mainExtern (StructureEditor ext_se,
                                   ActionListener listener,
                                   String[] cmd_txt, String[] popup_txt) {
	mainExtern (ext_se, listener, cmd_txt, popup_txt, false);
    }

    /**
     * Same as the full form with the frame made visible.
     */
    public static void mainExtern (StructureEditor ext_se,
				   ActionListener listener,
				   String[] cmd_txt, String[] popup_txt,
				   boolean show_all) {
	mainExtern (ext_se, listener, cmd_txt, popup_txt, show_all, true);
    }

    /**
     * Embeds an editor that the caller created, with its own popup items, and reports popup
     * commands to listener. The frame is told not to exit or dispose on close, and no about dialog
     * appears; show_all is applied after init, because init creates sd.
     */
    public static void mainExtern (StructureEditor ext_se,
				   ActionListener listener,
				   String[] cmd_txt, String[] popup_txt,
				   boolean show_all, boolean is_visible) {
	is_applet = false;
	is_standallone = false;
	se = ext_se;
        ext_listener = listener;
	ext_popup_cmnd = cmd_txt;
	ext_popup_label = popup_txt;
	se.init();
	se.sd.show_all_symbols = show_all;
	jume_frame.getContentPane().add ("Center", se);
	jume_frame.pack();
	jume_frame.setVisible (is_visible);
    }

    public DataHandle getHandle () { return handle; }

    /**
     * Creates the frame, tries the native libraries, builds an empty molecule, the undo stack, the
     * drawing panel and all controls, lays them out, and ends in Draw mode with rectangle
     * selection.
     */
    public void init () {
	jume_frame = new CloseableJFrame (VERSION_STRING);
	jume_frame.exitOnClose (is_standallone);
	jume_frame.disposeOnClose (is_standallone);
	if (is_standallone) {
	    displayAbout();
	}
	// The static flags mean each library is tried only until one attempt succeeds, even when init
	// runs more than once.
	if (!calc2D_loaded) calc2D_loaded = Upstream.Utilities.Native.initJNI ("Calc2D");
	if (!calc3D_loaded) calc3D_loaded = Upstream.Utilities.Native.initJNI ("Calc3D");
	System.out.println ("StructureEditor.init() called, is_applet=" + is_applet
			    + ", calc2D=" + calc2D_loaded + ", calc3D=" + calc3D_loaded);

	exact_anchor = new Point();
	// The same handle is given to StructureDrawing, so replacing the handle's object changes what
	// sd paints.
	handle = new DataHandle (new MolCT_t());
	undo_stack = new UndoStack (20);
	sd = new StructureDrawing (handle);

	clear_button = GUI.newImgJButton ("Clear", false);
	clear_button.addActionListener (this);

	center_button = GUI.newImgJButton ("Center", false);
	center_button.addActionListener (this);

	// Only here are the file buttons created, so a null save_button marks applet use later in the
	// layout and in updateSd.
	if (!is_applet) {
	    save_button = GUI.newImgJButton ("Save", false);
	    save_button.addActionListener (this);

	    load_button = GUI.newImgJButton ("Load", true);
	    load_button.addActionListener (this);

	    template_button = GUI.newImgJButton ("Templates", true);
	    template_button.addActionListener (this);
	}

	undo_button = GUI.newImgJButton ("Undo", false);
	undo_button.addActionListener (this);

	redo_button = GUI.newImgJButton ("Redo", false);
	redo_button.addActionListener (this);

	mirrorx_button = GUI.newImgJButton ("MirrorX", false);
	mirrorx_button.addActionListener (this);

	mirrory_button = GUI.newImgJButton ("MirrorY", false);
	mirrory_button.addActionListener (this);

	rotate_button = GUI.newImgJButton ("Rotate", false);
	rotate_button.addActionListener (this);

	option_button = GUI.newImgJButton ("Options", true);
	option_button.addActionListener (this);

	help_button = GUI.newImgJButton ("Help", true);
	help_button.addActionListener (this);

	mol_form = GUI.newPlnJTextField();
	mol_form.setEditable (false);

	javax.swing.JPanel mode_panel = createModePanel();
	javax.swing.JPanel select_panel = createSelectPanel();
	
	// The defaults are set before the panels are built, so the first button of each panel matches
	// the state.
	current_bondattr = 1;
	javax.swing.JPanel bond_panel = createBondPanel();
	
	current_atom = "C";
	javax.swing.JPanel atom_panel = createAtomPanel();

	gridbag = new java.awt.GridBagLayout();
	javax.swing.JPanel command_panel = new javax.swing.JPanel (false);
	javax.swing.JPanel main_panel = new javax.swing.JPanel (false);

	getContentPane().setLayout (new java.awt.BorderLayout (3,5));
	getContentPane().add (command_panel, "North");
	getContentPane().add (main_panel, "West");

	drawing_area = new javax.swing.JPanel (false);
	drawing_area.setLayout (new java.awt.BorderLayout());

	drawing_area.add ("Center", sd);
	drawing_area.add ("South", mol_form);

	getContentPane().add (drawing_area, "Center");

	command_panel.setLayout (gridbag);
	main_panel.setLayout (gridbag);

	// The command buttons go into row 0 in successive columns; the mode, atom, bond and select
	// panels and the Options button stack in column 0 of the left panel.
	int pos_count = 0;
	int top = 3, left = 3, bottom = 0, right = 3;
	
	if (save_button != null) {
	    constrain (command_panel, load_button, pos_count++, 0, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 0.2, 0.0, top, left, bottom, right);
	    constrain (command_panel, save_button, pos_count++, 0, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 0.2, 0.0, top, left, bottom, right);
	    constrain (command_panel, template_button, pos_count++, 0, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 0.2, 0.0, top, left, bottom, right);
	}
	constrain (command_panel, clear_button, pos_count++, 0, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 0.2, 0.0, top, left, bottom, right);
        constrain (command_panel, undo_button, pos_count++, 0, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 0.2, 0.0, top, left, bottom, right);
	constrain (command_panel, redo_button, pos_count++, 0, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 0.2, 0.0, top, left, bottom, right);
	constrain (command_panel, center_button, pos_count++, 0, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 0.2, 0.0, top, left, bottom, right);
	constrain (command_panel, mirrorx_button, pos_count++, 0, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 0.2, 0.0, top, left, bottom, right);
	constrain (command_panel, mirrory_button, pos_count++, 0, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 0.2, 0.0, top, left, bottom, right);
	constrain (command_panel, rotate_button, pos_count++, 0, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 0.2, 0.0, top, left, bottom, right);
	constrain (command_panel, help_button, pos_count++, 0, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.CENTER, 0.2, 0.0, top, left, bottom, right);

	pos_count = 0;
	top = 0;
	constrain (main_panel, mode_panel, 0, pos_count++, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 0.0, 0.0, top, left, bottom, right);
	constrain (main_panel, atom_panel, 0, pos_count++, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 0.0, 0.0, top+5, left, bottom, right);
	constrain (main_panel, bond_panel, 0, pos_count++, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 0.0, 0.0, top+5, left, bottom, right);
	constrain (main_panel, select_panel, 0, pos_count++, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 0.0, 0.0, top+5, left, bottom, right);
	constrain (main_panel, option_button, 0, pos_count++, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 0.0, 0.0, top+5, left, bottom, right);

	// setInputMode touches mode_button, the handle and sd, so it has to follow their creation; the
	// listeners are attached last.
	setInputMode (DRAW_MODE);
	select_mode = RECTANGLE_MODE;
	sd.addMouseListener (this);
	sd.addMouseMotionListener (this);
	sd.addKeyListener (this);
    }

    public void initPreferences (String path) {
	prefs = new Preferences (path);
    }

    /**
     * The old molecule is pushed before it is replaced, so Undo brings it back; center also calls
     * updateSd.
     */
    public void setMolecule (MolCT_t mol) {
	pushUndoStack ((MolCT_t) handle.getObject());
	handle.setObject (mol);
	center();
    }

    /**
     * Pushes whatever the molecule field refers to at that moment, then reloads it from the
     * handle. An empty molecule is simply replaced; otherwise mol is merged into it and the editor
     * switches to Move mode.
     */
    public void addMolecule (MolCT_t mol) {
	pushUndoStack (molecule);
	molecule = (MolCT_t) handle.getObject();
        if (molecule.getNumAtoms() == 0) {
	    handle.setObject (mol);
        } else {
            molecule.addMolecule (mol, false);
            setInputMode (MOVE_MODE);
        }
	center();
	updateSd();
    }

    public void setTemplateName (String template_name) {
	this.template_name = template_name;
    }

    /**
     * The three toggles share no ButtonGroup; setInputMode deselects all of them and selects the
     * one that belongs to the mode, which keeps the choice exclusive.
     */
    private javax.swing.JPanel createModePanel() {
	final String[] mode_string = {"Draw","Move","Delete"};
	mode_button = new javax.swing.AbstractButton[mode_string.length];

	ActionListener modePanelListener = new ActionListener() {
		public void actionPerformed (ActionEvent e) {
		    // The action command of each toggle equals its label, so the listener compares it with
		    // mode_string.
		    if (e.getActionCommand().equals (mode_string[0])) {
			setInputMode (DRAW_MODE);
		    }
		    else if (e.getActionCommand().equals (mode_string[1])) {
			setInputMode (MOVE_MODE);
		    }
		    else if (e.getActionCommand().equals (mode_string[2])) {
			setInputMode (DELETE_MODE);
		    }
		}
	    };

	javax.swing.JPanel panel = GUI.newBorderedJPanel ("Main Modes");
	panel.setLayout (new java.awt.GridLayout (1, 0, 0, 0));
	Insets inset = new Insets (1, 1, 1, 1);
	for (int i=0; i<mode_string.length; i++) {
	    String name = mode_string[i];
	    javax.swing.JToggleButton tb = GUI.newImgJToggleButton (name, true, true);
	    if (name.equals ("Move")) tb.setToolTipText ("Move/Select");
	    mode_button[i] = tb;
	    tb.setMargin (inset);
	    tb.setSelected (i == 0 ? true : false);
	    tb.setActionCommand (name);
	    tb.addActionListener (modePanelListener);
	    panel.add (tb);
	}
	return panel;
    }

    /**
     * When charge_incr is not zero the ChargeP or ChargeN toggle is selected; otherwise the toggle
     * whose command equals current_atom is selected. A symbol with no toggle, such as NO2, leaves
     * all of them deselected.
     */
    private void updateAtomPanel() {
	javax.swing.AbstractButton current_button = null;
	for (int i=0; i<atom_button.length; i++) {
	    atom_button[i].setSelected (false);
	    if (charge_incr != 0) {
		if ((charge_incr == 1) && (atom_button[i].getActionCommand().equals ("ChargeP"))) {
		    current_button = atom_button[i];
		} else
		    if ((charge_incr == -1) && (atom_button[i].getActionCommand().equals ("ChargeN"))) {
			current_button = atom_button[i];
		    }
	    } else if (atom_button[i].getActionCommand().equals (current_atom)) {
		current_button = atom_button[i];
	    }

	}
	if (current_button != null) current_button.setSelected (true);

	// The combo box shows the element symbol, or Charge + or Charge - while a charge step is
	// active.
	String new_text;
	if (charge_incr == 0) {
	    new_text = current_atom;
	} else if (charge_incr > 0) {
	    new_text = "Charge +";
	} else {
	    new_text = "Charge -";
	}
	atom_field.setSelectedItem (new_text);
    }

    /**
     * Builds a 3 by 3 grid whose counter runs from 0 to 8, which gives atom_button the order C, N,
     * O, S, Cl, Br, R, ChargeP, ChargeN, followed by an editable combo box for typed symbols and
     * groups. Both the toggles and the combo box report to setCurrentAtom.
     */
    private javax.swing.JPanel createAtomPanel() {
	final String[][] atom_string = {{"C","N","O"},{"S","Cl","Br"},{"R","ChargeP","ChargeN"}};
	final String[] combo_box_string = {"NO2", "COOH", "Ph"};
	// Must equal the number of strings in atom_string, or the loop overruns atom_button.
	int num_atoms = 9;
	atom_button = new javax.swing.AbstractButton[num_atoms];

	ActionListener atomPanelListener = new ActionListener() {
		public void actionPerformed (ActionEvent e) {
		    setCurrentAtom (e.getActionCommand());
		}
	    };

	javax.swing.JPanel panel = GUI.newBorderedJPanel ("Atoms");
	panel.setLayout (new java.awt.GridLayout (0, 1, 0, 2));
	Insets inset = new Insets (1, 1, 1, 1);
	javax.swing.JPanel box = null;
	int counter = 0;
	for (int i=0; i<atom_string.length; i++) {
	   box = new javax.swing.JPanel (false);
	   box.setLayout (new java.awt.GridLayout (1, 0, 0, 0));
	   for (int j=0; j<atom_string[i].length; j++) {
	       String atom_name = atom_string[i][j];
	       javax.swing.JToggleButton tb = GUI.newImgJToggleButton (atom_name, false, true);
	       atom_button[counter] = tb;
	       tb.setMargin (inset);
	       if (counter == 0) {
		   tb.setSelected (true);
	       } else {
		   tb.setSelected (false);
	       }
	       tb.setActionCommand (atom_name);
	       tb.addActionListener (atomPanelListener);
	       box.add (tb);
	       counter++;
	   }
	    panel.add (box);
	}
	// The combo box starts with NO2, COOH and Ph; any typed text reaches setCurrentAtom through
	// the listener below.
	atom_field = new javax.swing.JComboBox (combo_box_string);
	atom_field.setEditable (true);
	atom_field.setEditor (new AtomComboBoxEditor (this));
	atom_field.setSelectedItem ("C");
	panel.add (atom_field);

	atom_field.addActionListener
	    (new ActionListener() {
		    public void actionPerformed (ActionEvent e) {
			setCurrentAtom ((String) (atom_field.getSelectedItem()));
		    }
		});
	panel.invalidate();
	panel.validate();
	return panel;
     }

    /**
     * A ButtonGroup keeps one of the three toggles selected; each choice sets current_bondattr to
     * 1, 4 or 5 and returns to Draw mode.
     */
    private javax.swing.JPanel createBondPanel() {
	final String[] bond_string = {"Normal","Up","Down"};
	ActionListener bondPanelListener = new ActionListener() {
		public void actionPerformed (ActionEvent e) {
		    if (e.getActionCommand().equals (bond_string[0])) {
			current_bondattr = 1;
		    } else if (e.getActionCommand().equals (bond_string[1])) {
			current_bondattr = 4;
		    } else if (e.getActionCommand().equals (bond_string[2])) {
			current_bondattr = 5;
		    }
		    setInputMode (DRAW_MODE);
		}
	    };

	javax.swing.JPanel panel = GUI.newBorderedJPanel ("Bonds");
	panel.setLayout (new java.awt.GridLayout (1, 0, 0, 0));
	Insets inset = new Insets (1, 1, 1, 1);
	javax.swing.ButtonGroup grp = new javax.swing.ButtonGroup();
	for (int i=0; i<bond_string.length; i++) {
	    javax.swing.JToggleButton tb = GUI.newImgJToggleButton (bond_string[i], true, true);
	    grp.add (tb);
	    tb.setMargin (inset);
	    if (i == 0) {
		tb.setSelected (true);
	    } else {
		tb.setSelected (false);
	    }
	    tb.setActionCommand (bond_string[i]);
	    tb.addActionListener (bondPanelListener);
	    panel.add (tb);
	}
	return panel;
    }

    /**
     * A ButtonGroup keeps Rectangle or Lasso selected; the choice only sets select_mode and leaves
     * input_mode as it is.
     */
    private javax.swing.JPanel createSelectPanel() {
	final String[] select_string = {"Rectangle","Lasso"};
	ActionListener selectPanelListener = new ActionListener() {
		public void actionPerformed (ActionEvent e) {
		    if (e.getActionCommand().equals (select_string[0])) {
			select_mode = RECTANGLE_MODE;
		    } else if (e.getActionCommand().equals (select_string[1])) {
			select_mode = LASSO_MODE;
		    }
		}
	    };
	javax.swing.JPanel panel = GUI.newBorderedJPanel ("Select Modes");
	panel.setLayout (new java.awt.GridLayout (1, 0, 0, 0));
	Insets inset = new Insets (1, 1, 1, 1);
	javax.swing.ButtonGroup grp = new javax.swing.ButtonGroup();
	for (int i=0; i<select_string.length; i++) {
	    javax.swing.JToggleButton tb = GUI.newImgJToggleButton (select_string[i], true, true);
	    grp.add (tb);
	    tb.setMargin (inset);
	    if (i == 0) {
		tb.setSelected (true);
	    } else {
		tb.setSelected (false);
	    }
	    tb.setActionCommand (select_string[i]);
	    tb.addActionListener (selectPanelListener);
	    panel.add (tb);
	}
	return panel;
    }

    /**
     * Builds a new menu on each popup trigger, so the labels follow the current flags. Every item
     * is disabled while the molecule has no atoms; external items go to ext_listener, and the 3D
     * item appears only when Calc3D loaded.
     */
    private void setupPopUp() {
        boolean no_mol = true;
        molecule = (MolCT_t) handle.getObject();
        if (molecule.getNumAtoms() > 0) no_mol = false;
	javax.swing.JMenuItem mi = null;
	popup_menu = new javax.swing.JPopupMenu();
        int i;
        for (i=0; i<popup_label.length; i++) {
            if (i == 0) {
                if (sd.show_all_symbols) {
                    mi = GUI.newBldJMenuItem ("Hide All Symbols");
                } else {
                    mi = GUI.newBldJMenuItem ("Show All Symbols");
                }
            } else if (i == 1) {
                // Shows Hide only when terminal symbols are on and all-symbols is off, the same
                // test that the terminal_symb command uses to switch them off.
                if (sd.show_terminal_symbols && !sd.show_all_symbols) {
                    mi = GUI.newBldJMenuItem ("Hide Terminal Symbols");
                } else {
                    mi = GUI.newBldJMenuItem ("Show Terminal Symbols");
                }
            } else {
                mi = GUI.newBldJMenuItem (popup_label[i]);
            }
	    mi.setActionCommand (popup_cmnd[i]);
	    mi.addActionListener (this);
	    popup_menu.add (mi);
            if (no_mol) mi.setEnabled (false);
	}
	if (ext_listener != null) {
	    for (i=0; i<ext_popup_label.length; i++) {
		mi = GUI.newBldJMenuItem (ext_popup_label[i]);
		mi.setActionCommand (ext_popup_cmnd[i]);
		mi.addActionListener (ext_listener);
		popup_menu.add (mi);
		if (no_mol) mi.setEnabled (false);
	    }
	}
	if (calc3D_loaded) {
	    mi = GUI.newBldJMenuItem ("Calculate 3D Coordinates");
	    mi.setActionCommand ("start_3D");
	    mi.addActionListener (this);
	    popup_menu.add (mi);
	    if (no_mol) mi.setEnabled (false);
	}
	sd.add (popup_menu);
    }

    /**
     * Draw and Delete clear every selection and repaint; Move keeps the selection, because moving
     * works on the selected atoms. Delete uses a crosshair cursor.
     */
    private void setInputMode (byte mode) {
	input_mode = mode;
	molecule = (MolCT_t) handle.getObject();
	mode_button[0].setSelected (false);
	mode_button[1].setSelected (false);
	mode_button[2].setSelected (false);
	switch (mode) {
	case DRAW_MODE:
	    mode_button[0].setSelected (true);
	    sd.setCursor (java.awt.Cursor.getPredefinedCursor (java.awt.Cursor.DEFAULT_CURSOR));
	    molecule.setSelected (false);
	    updateSd();
	    break;
	case MOVE_MODE:
	    mode_button[1].setSelected (true);
	    sd.setCursor (java.awt.Cursor.getPredefinedCursor (java.awt.Cursor.DEFAULT_CURSOR));
	    break;
	case DELETE_MODE:
	    mode_button[2].setSelected (true);
	    sd.setCursor (java.awt.Cursor.getPredefinedCursor (java.awt.Cursor.CROSSHAIR_CURSOR));
	    molecule.setSelected (false);
	    updateSd();
	    break;
	}
    }

    /**
     * Normalises two corners in any order, for example (10,30) and (4,20) give x 4, y 20, width 6
     * and height 10.
     */
    private Rectangle createRect (Point p1, Point p2) {
	Rectangle rect = new Rectangle (Math.min (p1.x, p2.x), Math.min (p1.y, p2.y),
				    Math.abs (p1.x - p2.x), Math.abs (p1.y - p2.y));
	return rect;
    }

    /**
     *  save a replica of mol on undo stack (deep recursive cloning of all data structures)
     */
    public final void pushUndoStack (MolCT_t mol) {
	MolCT_t new_mol = (MolCT_t) mol.deepClone();
	// Each push also enables Undo and disables Redo.
	undo_stack.push (new_mol, false);
	if (!undo_button.isEnabled()) undo_button.setEnabled (true);
	if (redo_button.isEnabled()) redo_button.setEnabled (false);
    }

    // =======================
    // Implementation of ActionListener
    // receive Button events
    // =======================

    public void actionPerformed (ActionEvent e) {

	molecule = (MolCT_t) handle.getObject();
	String command = e.getActionCommand();
	if (e.getSource() == atom_field) {
	    System.out.println ("atom_field");
	} else {
	    if (e.getSource() == save_button) {
		save();
	    } else if (e.getSource() == load_button) {
		load();
		center();
	    } else if (e.getSource() == clear_button) {
		pushUndoStack (molecule); // needs deep clone
		// A new empty molecule replaces the old one in the handle; the pushed clone keeps the old
		// one for Undo.
		handle.setObject (molecule = new MolCT_t());
		updateSd();
	    } else if (e.getSource() == template_button) {
		displayTemplates();
	    } else if (e.getSource() == center_button) {
		pushUndoStack (molecule);
		center();
	    } else if (e.getSource() == mirrorx_button) {
		pushUndoStack (molecule);
		molecule.mirrorX();
		updateSd();
	    } else if (e.getSource() == mirrory_button) {
		pushUndoStack (molecule);
		molecule.mirrorY();
		updateSd();
	    } else if (e.getSource() == rotate_button) {
		String defStr = "Rotate";
		Object[] options = {defStr, "Cancel"};
		String n = javax.swing.JOptionPane.showInputDialog (jume_frame,
								    "Enter the angel in degrees",
								    "Rotate Molecule",
								    javax.swing.JOptionPane.PLAIN_MESSAGE);
		// showInputDialog returns null on Cancel; an empty entry also leaves the molecule
		// unchanged and pushes nothing.
		if (n == null || n.equals("")) {
		    return;
		}
		float nf = Convert.str2float (n);
		pushUndoStack (molecule);
		molecule.rotate (nf);
		updateSd();
	    } else if (e.getSource() == undo_button) {
		// While the stack reports being on top, a clone of the displayed molecule goes to
		// setForUndo before the pop.
		if (undo_stack.isOnTop()) {
		    MolCT_t new_mol = (MolCT_t) molecule.deepClone();
		    undo_stack.setForUndo (new_mol, false);
		}
		molecule = (MolCT_t) undo_stack.pop();
		if (!redo_button.isEnabled()) redo_button.setEnabled (true);
		if (undo_stack.isEmpty()) undo_button.setEnabled (false);
		// A null pop leaves the handle and the display as they are, though the button states have
		// already changed.
		if (molecule == null) return;
		handle.setObject (molecule);
		updateSd();
	    } else if (e.getSource() == redo_button) {
		// Redo is disabled once the stack is back on top; Undo always becomes available again.
		molecule = (MolCT_t) undo_stack.undoPop();
		if (undo_stack.isOnTop()) redo_button.setEnabled (false);
		undo_button.setEnabled (true);
		if (molecule == null) return;
		handle.setObject (molecule);
		updateSd();
	    } else if (e.getSource() == help_button) {
		displayHelp ("JUME_Manual.html", "help_top");
	    } else if (e.getSource() == option_button) {
		displayOptions();
	    } else if (command.equals ("redraw")) {
		updateSd();
	    } else if (command.equals ("indices")) {
		// Switches label highlighting on and replaces each atom's label with its uid.
		sd.highlight_labels = true;
		showIndices();
            } else if (command.equals ("all_symb")) {
                sd.show_all_symbols = !sd.show_all_symbols;
                sd.show_terminal_symbols = false;
                updateSd();
            } else if (command.equals ("terminal_symb")) {
                if (sd.show_terminal_symbols && !sd.show_all_symbols) {
                    sd.show_terminal_symbols = false;
                } else {
                    sd.show_terminal_symbols = true;
                }
                sd.show_all_symbols = false;
                updateSd();
	    } else if (command.equals ("start_3D")) {
		display3D (jume_frame, molecule);
	    }
	}
    }

    // ===========================
    // MouseListener implementation
    // ===========================

    public void mousePressed (MouseEvent e) {
	// Stored before the popup test, so mouseReleased can compare even after a popup press.
	exact_anchor.x = e.getX();
	exact_anchor.y = e.getY();

	// Whether the popup trigger comes on press or on release depends on the platform, so both
	// handlers check for it.
	if (e.isPopupTrigger()) {
	    setupPopUp();
	    popup_menu.show (sd, e.getX(), e.getY());
	    was_popup = true;
	    return;
	}
	int m = e.getModifiers();
	// Only the left button starts a gesture; middle and right presses are ignored.
	if ((m & InputEvent.BUTTON2_MASK) != 0) return;
	if ((m & InputEvent.BUTTON3_MASK) != 0) return;

	if (was_popup) return;
	handleMousePress (e.getX(), e.getY());
    }

    public void mouseReleased (MouseEvent e) {
	if (e.isPopupTrigger()) {
	    setupPopUp();
	    popup_menu.show (sd, e.getX(), e.getY());
	    was_popup = true;
	    return;
	} else if (was_popup) {
	    was_popup = false;
	    return;
	} else {
	    // A release at exactly the press point returns here and is left to mouseClicked.
	    if (e.getX() == exact_anchor.x && e.getY() == exact_anchor.y) {
		return;
	    }
	}

	if (was_popup) {
	    was_popup = false;
	    return;
	}
	// A release within 2 pixels of the press on each axis counts as a click at the press point:
	// press (100,100) and release (102,99) give a rectangle of x 100 to 104 and y 97 to 101, which
	// contains the press, while a release at (103,100) becomes a drag.
	Rectangle rect = new Rectangle (e.getX()-2, e.getY()-2, 5, 5);
	if (rect.contains (exact_anchor)) {
	    handleMouseClick (exact_anchor.x, exact_anchor.y);
	    return;
	} else {
	    handleMouseRelease (e.getX(), e.getY());
	}
    }

    // ===========================
    // MouseListener implementation
    // ===========================

    public void mouseClicked (MouseEvent e) {
	if (e.isPopupTrigger()) {
	    System.out.println ("mouseClicked: PopupTrigger ?!?!?");
	    return;
	}
	if (was_popup) {
	    was_popup = false;
	    return;
	}

	int m = e.getModifiers();
	if ((m & InputEvent.BUTTON2_MASK) != 0) return;
	if ((m & InputEvent.BUTTON3_MASK) != 0) return;

	handleMouseClick (e.getX(), e.getY());
    }

    public void mouseEntered (MouseEvent e) {
	outside = false;
	// Gives the drawing panel the keyboard focus, so that its key listener receives keys.
	sd.requestFocus();
    }

    public void mouseExited (MouseEvent e) {
	outside = true;
    }

    // ==============================
    // MouseMotionListener methods
    // ==============================

    public void mouseDragged (MouseEvent e) {

	if (was_popup) return;
	if (anchor == null) return;
	int m = e.getModifiers();
	if ((m & InputEvent.BUTTON2_MASK) != 0) return;
	if ((m & InputEvent.BUTTON3_MASK) != 0) return;

	Graphics g = sd.getGraphics();
	Color bg_color = sd.getBackground();
	Color current_color = g.getColor();
	g.setColor (StructureDrawing.DRAGGER_COLOR);

	if (input_mode == DRAW_MODE || (select_mode == RECTANGLE_MODE && (input_mode == DELETE_MODE ||
				   (input_mode == MOVE_MODE && sub_mode == SELECT_MODE)))) {
	    g.setXORMode (bg_color);
	}

	if (input_mode == DRAW_MODE)
	    g.drawLine (anchor.x, anchor.y, tmp_pt.x, tmp_pt.y);
	else
	if (select_mode == RECTANGLE_MODE && (input_mode == DELETE_MODE ||
					      (input_mode == MOVE_MODE && sub_mode == SELECT_MODE)))
	    {
		Rectangle rect = createRect (anchor, tmp_pt);
		g.drawRect (rect.x, rect.y, rect.width, rect.height);
	    }

	tmp_pt.x = e.getX();
	tmp_pt.y = e.getY();

	if (input_mode == DRAW_MODE)
	    g.drawLine (anchor.x, anchor.y, tmp_pt.x, tmp_pt.y);
	else
	if ((input_mode == DELETE_MODE) || (input_mode == MOVE_MODE && sub_mode == SELECT_MODE))
	    if (select_mode == RECTANGLE_MODE) {
		Rectangle rect = createRect (anchor, tmp_pt);
		g.drawRect (rect.x, rect.y, rect.width, rect.height);
	    } else {
		// Each drag event adds a vertex and draws a segment from the previous vertex, then makes
		// the new point the anchor for the next segment.
		lasso.addPoint (tmp_pt.x, tmp_pt.y);
		g.drawLine (anchor.x, anchor.y, tmp_pt.x, tmp_pt.y);
		anchor.x = tmp_pt.x; anchor.y = tmp_pt.y;
	    }
	else
	if (input_mode == MOVE_MODE && sub_mode == MOVE_MODE) {
	    // The offset is measured from the press point, which does not move during a move drag.
	    sd.setMoveOffset (tmp_pt.x - anchor.x, tmp_pt.y - anchor.y);
	    sd.repaint();
	}
    }

    /**
     * Highlights the atom or bond under the pointer, with atoms taking precedence, since bondAt is
     * asked only when no atom is hit. Staying over the same item returns early; the item
     * highlighted before is redrawn without the highlight first.
     */
    public void mouseMoved (MouseEvent e) {
	molecule = (MolCT_t) handle.getObject();
	Bond_t bond = null;
	Atom_t atom = molecule.atomAt (e.getX(), e.getY());
	if (atom != null && tmp_atom == atom) {
	    return;
	}
	if (atom == null) {
	    bond = molecule.bondAt (e.getX(), e.getY());
	}
	if (bond != null && tmp_bond == bond) {
	    return;
	}
	if (tmp_atom != null) {
	    // A carbon is filled with the background colour, then its surroundings and label are
	    // redrawn; other atoms are only drawn again without a highlight colour.
	    if (tmp_atom.getSymbol().equals ("C")) {
		sd.drawAtom (tmp_atom, sd.getBackground(), true);
		sd.drawAroundAtom (tmp_atom, null, false);
		sd.drawLabel (tmp_atom, null, false);
	    } else {
		sd.drawAtom (tmp_atom, null, false);
	    }
	    tmp_atom = null;
	}
	if (tmp_bond != null) {
	    sd.drawBond (tmp_bond, null);
	    tmp_bond = null;
	}
	if (atom != null) {
	    tmp_atom = atom;
	    sd.drawAtom (atom, StructureDrawing.HIGHLIGHT_COLOR, true);
	} else
	if (bond != null) {
	    tmp_bond = bond;
	    sd.drawBond (bond, StructureDrawing.HIGHLIGHT_COLOR);
	}
    }

    // =================
    // KeyListener methods
    // =================

    public void keyPressed  (KeyEvent e) {
    }

    public void keyReleased (KeyEvent e) {
    }

    public void keyTyped (KeyEvent e) {
    }

    /**
     *
     * utility methods
     *
     */

    private void handleMousePress (int mx, int my) {
	molecule = (MolCT_t) handle.getObject();
	anchor = new Point (mx, my);
	if (input_mode == DRAW_MODE) {
	    Atom_t atom = molecule.atomAt (mx, my);
	    if (atom != null) {
		anchor = new Point (atom.getX(), atom.getY());
	    }
	}
	else
	if (input_mode == DELETE_MODE) {
	    if (select_mode == LASSO_MODE) {
		lasso = new java.awt.Polygon();
		lasso.addPoint (anchor.x, anchor.y);
	    }
	}
	else
	if (input_mode == MOVE_MODE) {
	    Atom_t atom = molecule.atomAt (mx, my);
	    if (atom == null) {
		sub_mode = SELECT_MODE;
	    } else {
		// The pressed atom is forced to selected, so it moves together with the selected atoms;
		// its earlier state is kept for restoring.
		tmp_selection = atom.isSelected();
		atom.setSelected (true);
		sub_mode = MOVE_MODE;
	    }
	    if ((sub_mode == SELECT_MODE) && (select_mode == LASSO_MODE)) {
		lasso = new java.awt.Polygon();
		lasso.addPoint (anchor.x, anchor.y);
	    }
	}
	tmp_pt = new Point (anchor.x, anchor.y);
	if (input_mode == DRAW_MODE) {
	    if (lookup_table == null) {
		fillLookupTable();
	    }
	    // The dots mark the sixteen positions that snapToFixedLocation may choose; indexes 2, 6,
	    // 10 and 14, the 45-degree directions, are drawn smaller.
	    for (int i=0; i<lookup_table_size; i++) {
		Graphics g = sd.getGraphics();
		g.setColor (StructureDrawing.TEMP_COLOR);
		int xx = anchor.x + lookup_table[i].x;
		int yy = anchor.y + lookup_table[i].y;
		if (i%4 == 2) {
		    g.drawOval (xx, yy, 1, 1);
		} else {
		    g.drawOval (xx-1, yy-1, 2, 2);
		}
	    }
	}
    }

    /**
     * Finishes a drag according to the mode, then clears anchor and tmp_pt and repaints. Every
     * branch pushes an undo clone before it changes the molecule.
     */
    private void handleMouseRelease (int mx, int my) {
	molecule = (MolCT_t) handle.getObject();

	if ((anchor != null) && !outside && (input_mode == DRAW_MODE)) {
	    pushUndoStack (molecule);
	    Atom_t atom1 = molecule.atomAt (anchor.x, anchor.y);
	    // The start atom is found at the anchor or created there with the current element and no
	    // charge.
	    if (atom1 == null) {
		atom1 = molecule.addAtom (current_atom, anchor.x, anchor.y, 0);
	    }
	    Atom_t atom2 = molecule.atomAt (mx, my);
	    if (atom2 == null) {
		Point new_pt = new Point (mx, my);
                // A new end atom is not placed at the pointer but at the nearest of the sixteen
                // guide positions around the anchor.
                snapToFixedLocation (anchor, new_pt);
		atom2 = molecule.addAtom (current_atom, new_pt.x, new_pt.y, 0);
	    }
	    // A release on the start atom adds no bond; an existing bond between the two atoms is
	    // deleted, and a single bond with the current attribute takes its place.
	    if (atom1 != atom2) {
		Bond_t bond = molecule.getBond (atom1, atom2);
		if (bond != null) {
		    molecule.deleteBond (atom1, atom2, bond);
		}
		bond = molecule.connectAtoms (atom1, atom2, (byte) 1);
		bond.setAttr (current_bondattr);
	    }
	} else
	if ((anchor != null) && !outside && (input_mode == DELETE_MODE)) {
	    Rectangle rect = null;
	    if (select_mode == RECTANGLE_MODE) {
		// The rectangle ends at tmp_pt, the last drag point, which is also the last rectangle
		// drawn on screen.
		rect = createRect (anchor, tmp_pt);
	    }
	    pushUndoStack (molecule);
	    // Runs from the highest index down, so a deletion does not move atoms that the loop has
	    // not yet visited.
	    for (int i=molecule.getNumAtoms(); i>0; i--) {
		Atom_t atom = molecule.getAtom (i-1);
		if ((select_mode == RECTANGLE_MODE && rect.contains (atom.getX(), atom.getY())) ||
		    (select_mode == LASSO_MODE && lasso.contains (atom.getX(), atom.getY())))
		{
		    molecule.deleteAtom (atom);
		}
	    }
	} else
	if ((anchor != null) && (input_mode == MOVE_MODE)) {
	    if (sub_mode == SELECT_MODE) {
		Rectangle rect = null;
		if (select_mode == RECTANGLE_MODE) {
		    // Here the rectangle ends at the release point itself.
		    rect = createRect (anchor, new Point (mx, my));
		}
		pushUndoStack (molecule);
		for (int i=0; i<molecule.getNumAtoms(); i++) {
		    Atom_t atom = molecule.getAtom (i);
		    if ((select_mode == RECTANGLE_MODE && rect.contains (atom.getX(), atom.getY())) ||
			(select_mode == LASSO_MODE && lasso.contains (atom.getX(), atom.getY())))
		    {
			// Toggles rather than sets, so sweeping the same atoms twice selects and then
			// deselects them.
			atom.toggleSelected();
		    }
		}
		lasso = null;
	    } else {
		Atom_t atom = molecule.atomAt (anchor.x, anchor.y);
		if (atom != null) {
		    // The pressed atom's old selection state is restored before the push, so the undo
		    // clone does not contain the forced selection.
		    atom.setSelected (tmp_selection);
		}
		pushUndoStack (molecule);
		atom.setSelected (true);
		if (!outside) {
		    // The displacement is release minus press, for example a press at (50,50) and a
		    // release at (80,60) move the selected atoms by (30,10).
		    molecule.mergeMovedAtoms (mx - anchor.x, my - anchor.y);
		    molecule.setOffset (mx - anchor.x, my - anchor.y, true);
		}
		sd.clearMoveOffset();
		if (atom != null) atom.setSelected (tmp_selection);
	    }
	}
	anchor = null;
	tmp_pt = null;
	updateSd();
    }

    /**
     * Applies a single click: in Draw mode it edits the atom or bond under the pointer or adds an
     * atom, in Delete mode it removes one item, and in Move mode it changes the selection. Draw
     * mode pushes undo before checking anything, even when the click ends in a beep.
     */
    private void handleMouseClick (int mx, int my) {

	molecule = (MolCT_t) handle.getObject();
	Atom_t atom = molecule.atomAt (mx, my);
	Bond_t bond = (atom == null) ? molecule.bondAt (mx, my) : null;

	if (input_mode == DRAW_MODE) {
	    pushUndoStack (molecule);
	    if (atom != null) {
		if (charge_incr == 0) {
		    atom.setSymbol (current_atom);
		    atom.setCharge ((byte) 0);
		} else if (atom.getAtomicNo() < 0) {
		    getToolkit().beep();
		} else {
		    int charge = atom.getCharge() + charge_incr;
		    // Charges stay within -2 to +2; for example, +2 plus a step of +1 gives 3, which beeps
		    // and leaves the charge as it was.
		    if (Math.abs (charge) > 2) {
			getToolkit().beep();
		    } else {
			atom.setCharge ((byte) charge);
		    }
		}
	    } else
		if (bond != null) {
		    // cycle single -> double -> triple -> aromatic -> single
		    switch (bond.getType()) {
		    case 1:
			bond.setType ((byte) 2);
			break;
		    case 2:
			bond.setType ((byte) 3);
			break;
		    case 3:
			bond.setType ((byte) 15);
			break;
		    case 15:
			bond.setType ((byte) 1);
			break;
		    }
		    // A new double bond gets an attribute from calcBondAttr based on where its neighbours
		    // lie, and a bond cycled back to single takes the current bond attribute again.
		    if (bond.getType() == 2) {
			bond.setAttr (calcBondAttr (bond));
		    } else
			if (bond.getType() == 1) {
			    bond.setAttr (current_bondattr);
			}
		} else {
		    molecule.addAtom (current_atom, mx, my, 0);
		}
	    updateSd();
	} else
	    if (input_mode == DELETE_MODE) {
		// An atom hit wins over a bond, because the bond is looked up only when no atom is found;
		// a click on empty space pushes nothing.
		if (atom != null || bond != null) {
		    pushUndoStack (molecule);
		    if (atom != null) molecule.deleteAtom (atom);
		    else if (bond != null) molecule.deleteBond (bond);
		    updateSd();
		}
	    } else
		if (input_mode == MOVE_MODE) {
		    // The pressed atom is restored to its state from before the press for the undo clone,
		    // then set to the opposite state.
		    if (atom != null) atom.setSelected (tmp_selection);
		    pushUndoStack (molecule);
		    if (atom != null) atom.setSelected (!tmp_selection);
		    else
			if (molecule.getNumSelectedAtoms() == 0) {
			    molecule.setSelected (true);
			} else {
			    molecule.setSelected (false);
			}
		    updateSd();
		}
    }

    public Dimension getPreferredSize() {
	return new Dimension (500, 440);
    }

    /**
     * Adds component to a container that must use GridBagLayout, since the layout is cast; insets
     * are set only when the four margins add up to more than zero.
     */
    void constrain (Container container,
		    Component component,
		    int grid_x,
		    int grid_y,
		    int grid_width,
		    int grid_height,
		    int fill,
		    int anchor,
		    double weight_x,
		    double weight_y,
		    int top,
		    int left,
		    int bottom,
		    int right
		    ) {
	GridBagConstraints gbc = new GridBagConstraints();
	gbc.gridx = grid_x;
	gbc.gridy = grid_y;
	gbc.gridwidth = grid_width;
	gbc.gridheight = grid_height;
	gbc.fill = fill;
	gbc.anchor = anchor;
	gbc.weightx = weight_x;
	gbc.weighty = weight_y;
	if ((top + bottom + left + right) > 0) {
	    gbc.insets = new Insets (top, left, bottom, right);
	}
	GridBagLayout gbl = (GridBagLayout) container.getLayout();
	gbl.setConstraints (component, gbc);
	container.add (component);
    }

    /**
     * Builds sixteen offsets at a length of 40 pixels: four base directions at 0, 30, 45 and 60
     * degrees, truncated to integers, then three copies, each turned 90 degrees from the one
     * before. For example, (40,0) becomes (0,-40), (-40,0) and (0,40).
     */
    private void fillLookupTable() {
	lookup_table_size = 16;
	lookup_table = new Point[lookup_table_size];
	int bl = 40;
	lookup_table[0] = new Point (bl, 0);
	lookup_table[1] = new Point ((int) (bl * Math.cos (Math.PI/6.0)),
				     (int) (bl * Math.sin (Math.PI/6.0)));
	lookup_table[2] = new Point ((int) (bl * Math.cos (Math.PI/4.0)),
				     (int) (bl * Math.sin (Math.PI/4.0)));
	lookup_table[3] = new Point ((int) (bl * Math.cos (Math.PI/3.0)),
				     (int) (bl * Math.sin (Math.PI/3.0)));
	for (int i=0; i<4; i++) {
	    // (x,y) to (y,-x) turns a vector by 90 degrees; the two loops that follow give the 180 and
	    // 270 degree copies.
	    lookup_table[i+4] = new Point (lookup_table[i].y, -lookup_table[i].x);
	}
	for (int i=0; i<4; i++) {
	    lookup_table[i+8] = new Point (-lookup_table[i].x, -lookup_table[i].y);
	}
	for (int i=0; i<4; i++) {
	    lookup_table[i+12] = new Point (-lookup_table[i].y, lookup_table[i].x);
	}
    }

    /**
     * Turns a toggle command, a combo box entry or typed text into the current drawing state, then
     * refreshes the atom panel and switches to Draw mode.
     */
    protected void setCurrentAtom (String new_symbol) {
	// Only the first letter is raised, so cl becomes Cl and no2 becomes No2, which the branches
	// below map to NO2.
	if (new_symbol.length() > 0 && Character.isLowerCase (new_symbol.charAt (0))) {
	    StringBuffer tmp = new StringBuffer (new_symbol);
	    char first = Character.toUpperCase (tmp.charAt(0));
	    tmp.setCharAt (0, first);
	    new_symbol = tmp.toString();
	}

	// Any string that convertSymbolToAtomicNo maps to a non-zero number becomes the element and
	// ends charge stepping.
	if (new_symbol.length() != 0 && Atom_t.convertSymbolToAtomicNo (new_symbol) != 0) {
	    current_atom = new_symbol;
	    charge_incr = 0;
	} else
	    if (new_symbol.equals ("ChargeP") ||
		new_symbol.equals ("Charge +") ||
		new_symbol.equals ("+")) {
		charge_incr = 1;
		current_atom = "C";
	    } else
		if (new_symbol.equals ("ChargeN") ||
		    new_symbol.equals ("Charge -") ||
		    new_symbol.equals ("-")) {
		    charge_incr = -1;
		    current_atom = "C";
		} else
		    if (new_symbol.equals ("No2")) {
			current_atom = "NO2";
			charge_incr = 0;
		    } else
			if (new_symbol.equals ("Cooh")) {
			    current_atom = "COOH";
			    charge_incr = 0;
			} else {
			    // Unknown text beeps and falls back to carbon.
			    getToolkit().beep();
			    current_atom = "C";
			}
	updateAtomPanel();
	setInputMode (DRAW_MODE);
    }

    /**
     * Picks the attribute of a new double bond from where the neighbours of both end atoms lie. It
     * returns 1 when either end has only this bond or when no neighbour passes the filter.
     * Otherwise it averages the positions of the neighbours that pass, using integer division, and
     * returns 2 or 3 by the sign of a 2D cross product, or 1 when that product is zero.
     */
    private byte calcBondAttr (Bond_t bond) {
	int counter = 0, sum_x = 0, sum_y = 0;
	for (int a=0; a < 2; a++) {
	    Atom_t atom = a == 0 ? bond.getAtom1() : bond.getAtom2();
	    Atom_t atom_x = a == 0 ? bond.getAtom2() : bond.getAtom1();
	    if (atom.getNumBonds() == 1) return 1;
	    for (int i=0; i<atom.getNumBonds(); i++) {
		Atom_t atom_n = atom.getBond (i).getNeighbor (atom);
		// The atom at the other end of the bond is skipped, so only side neighbours count.
		if (atom_n != atom_x && (atom_n.getAtomicNo() < 0 || atom_n.getValency (0) > 1)) {
		    sum_x += atom_n.getX();
		    sum_y += atom_n.getY();
		    counter++;
		}
	    }
	}
	if (counter == 0) return 1;
	sum_x /= counter;
	sum_y /= counter;
	int a1x = bond.getAtom1().getX(), a1y = bond.getAtom1().getY();
	int a2x = bond.getAtom2().getX(), a2y = bond.getAtom2().getY();
	// side of the bond on which the neighbours' centre lies
	int vc_prod = (a2x - a1x) * (sum_y - a1y) - (a2y - a1y) * (sum_x - a1x);
	// For a bond from (0,0) to (10,0) with the neighbours' centre at (5,5), the product is 10*5 -
	// 0*5 = 50, which returns 3; a centre at (5,-5) gives -50 and returns 2.
	return vc_prod == 0 ? (byte) 1 : vc_prod < 0 ? (byte) 2 : (byte) 3;
    }

    /**
     * Moves newpt in place to the guide position around anchor with the smallest squared distance.
     * For example, anchor (100,100) and pointer (135,98) give 29 for the offset (40,0), the
     * smallest, so newpt becomes (140,100).
     */
    private void snapToFixedLocation (Point anchor, Point newpt) {
	if (lookup_table == null) {
	    fillLookupTable();
	}
	int mindelta = Integer.MAX_VALUE;
	int mini = -1;
	for (int i=0; i<lookup_table_size; i++) {
	    int dx = (newpt.x - (anchor.x + lookup_table[i].x));
	    int dy = (newpt.y - (anchor.y + lookup_table[i].y));
	    int delta = (dx * dx) + (dy * dy);
	    if (delta < mindelta) {
		mindelta = delta;
		mini = i;
	    }
	}
	newpt.x = anchor.x + lookup_table[mini].x;
	newpt.y = anchor.y + lookup_table[mini].y;
    }

    /**
     * These three set display flags only; they take effect at the next repaint.
     */
    public void showLabels (boolean show) {
        sd.show_labels = show;
    }

    public void toggleLabels() {
        sd.show_labels = !sd.show_labels;
    }

    public void highlightLabels (boolean hl) {
        sd.highlight_labels = hl;
    }

    /**
     * Removes every atom label without repainting.
     */
    public void clearLabels () {
	molecule = (MolCT_t) handle.getObject();
	for (int i=0; i<molecule.getNumAtoms(); i++) {
	    Atom_t atom = molecule.getAtom (i);
	    atom.label = null;
	}
    }

    /**
     * Labels each atom with its uid and repaints with labels shown.
     */
    public void showIndices () {
	molecule = (MolCT_t) handle.getObject();
	for (int i=0; i<molecule.getNumAtoms(); i++) {
	    Atom_t atom = molecule.getAtom (i);
	    atom.label = String.valueOf (atom.getUid());
	}
	sd.show_labels = true;
	updateSd();
    }

    /**
     * Moves the molecule so that the centre of its extent lies at the centre of the drawing panel;
     * an extent whose x and y are both zero is left alone.
     */
    private void center() {
	molecule = (MolCT_t) handle.getObject();
	Rectangle ext = molecule.getExtent(true);
	if (ext.x == 0 && ext.y == 0) return;
	Rectangle r = sd.getBounds();
	// Twice the extent's centre avoids rounding before the final halving: an extent at x 10 with
	// width 100 gives 120, and a panel 500 wide gives an offset of (500-120)/2 = 190, which puts
	// the extent at 200 to 300.
	int center2_x = 2 * ext.x + ext.width;
	int center2_y = 2 * ext.y + ext.height;
	molecule.setOffset ((r.width - center2_x)/2, (r.height - center2_y)/2, false);
	updateSd();
    }

    /**
     * Repaints, clears the hover references that the repaint wipes out, shows the formula and the
     * weight with two decimals, and enables the buttons that need atoms only while there are any.
     */
    public final void updateSd() {
	tmp_bond = null;
	tmp_atom = null;
	sd.repaint();
	molecule = (MolCT_t) handle.getObject();
	NumberFormat nf = NumberFormat.getInstance();
	nf.setMaximumFractionDigits (2);
	nf.setMinimumFractionDigits (2);
	if (molecule.getNumAtoms() > 0) {
	    mol_form.setText (" " + molecule.getMolecularFormula() + "       " +
				    nf.format (molecule.getMolecularWeight()));
	} else {
	    mol_form.setText ("Molecular Formula and Weight");
	}
	if (save_button != null) save_button.setEnabled (molecule.getNumAtoms() > 0);
	center_button.setEnabled (molecule.getNumAtoms() > 0);
	clear_button.setEnabled (molecule.getNumAtoms() > 0);
	mirrorx_button.setEnabled (molecule.getNumAtoms() > 0);
	mirrory_button.setEnabled (molecule.getNumAtoms() > 0);
	rotate_button.setEnabled (molecule.getNumAtoms() > 0);
    }

    /**
     * Asks for a file name, then writes the current molecule through save(String).
     */
    private void save() {
	String fullname = chooseMolFile ("Save Structure", "Save");
	save (fullname);
    }

    /**
     * A null name means the chooser was cancelled. Errors are printed and shown in a dialog.
     */
    public void save (String fullname) {
	if (fullname == null) return;
	try {
	    java.io.FileWriter fWriter = new java.io.FileWriter (fullname);
	    java.io.BufferedWriter bWriter = new java.io.BufferedWriter (fWriter);
	    // Writes the molecule that the handle holds, not the scratch field, using the platform
	    // line separator.
	    Molfile.write ((MolCT_t) handle.getObject(), SYSTEM_NL, bWriter);
	    bWriter.close();
	} catch (Exception e) {
	    System.out.println (e);
	    javax.swing.JOptionPane.showMessageDialog (jume_frame, e.toString(),
						       "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
	}
    }

    /**
     * The public overloads fill in defaults: no title, no grid, rotation on, and loading into the
     * editor unless told otherwise.
     */
    private void load() {
	load (null, null, 0, 0, 0, 0, true, true);
    }

    public void load (boolean load_in_editor) {
	load (null, null, 0, 0, 0, 0, true, load_in_editor);
    }

    public void load (String filename) {
	load (null, filename, 0, 0, 0, 0, true, true);
    }

    public void load (String filename, boolean replace) {
	load (null, filename, 0, 0, 0, 0, true, true, replace);
    }

    private void load (String title, String filename, int rows,
		       int columns, int fld_w, int fld_h, boolean rotate_mol,
		       boolean load_in_editor) {
      load (title, filename, rows, columns, fld_w, fld_h, rotate_mol, load_in_editor, false);
    }
    
    /**
     * A single entry that is not 3D, loaded into the editor, replaces or is added to the current
     * molecule; any other case opens the file in a separate StructureDisplay window. Errors are
     * printed to standard output.
     */
    private void load (String title, String filename, int rows,
		       int columns, int fld_w, int fld_h, boolean rotate_mol,
		       boolean load_in_editor, boolean replace) {
	java.io.BufferedReader bReader = null;

	String temp_2d = "temp_2d.sdf";
	Info_t sdf_info = new Info_t();
	String res = "";

	if (filename == null) {
	    if (load_in_editor) {
		  filename = chooseMolFile ("Load Structure", "Open");
	    } else {
		filename = chooseMolFile ("Open Structure File", "Open");
	    }
	}
	if (filename == null) return;
	if (title == null) title = filename;
	try {
	    java.io.FileReader fReader = new java.io.FileReader (filename);
	    bReader = new java.io.BufferedReader (fReader);
	    sdf_info.limit = 1;
	    Molfile.getInformation (sdf_info, bReader, SYSTEM_NL);
	    bReader.close();
            // An entry with zero dimensions first gets coordinates from the native Calc2D call,
            // which writes temp_2d.sdf; reading then switches to that file, and the file is
            // deleted after reading.
            if (sdf_info.entries == 1 && sdf_info.dimensions != 3 && load_in_editor) {
		if (sdf_info.dimensions == 0) {
		    res = StructureDisplay.JNICalc2D (filename, temp_2d, 1, 1, 0, null, null);
		    filename = temp_2d;
		    // Text starting with Error from the native call is shown in a dialog, and nothing is
		    // loaded.
		    if (res.startsWith ("Error")) {
			javax.swing.JOptionPane.showMessageDialog (jume_frame, res,
								   "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
			return;
		    }
		}
		System.out.println (res);
		fReader = new java.io.FileReader (filename);
		bReader = new java.io.BufferedReader (fReader);
                MolCT_t mol = Molfile.read (bReader, SYSTEM_NL, true);
                if (replace) {
                    setMolecule (mol);
                } else {
                    addMolecule (mol);
                }
                bReader.close();
		if (sdf_info.dimensions == 0) {
		    File tempFile = new File (temp_2d);
		    tempFile.delete();
		}
            } else {
		int show_dimension = sdf_info.dimensions;
		// The separate window shows at least two dimensions, even for files without coordinates.
		if (show_dimension < 2) show_dimension = 2;
		StructureDisplay stru_disp = new StructureDisplay (filename, sdf_info.dimensions);
		// With rows left at 0 the window uses its plain form; otherwise it lays the entries out in
		// a grid of fields of the given size.
		if (rows == 0) {
		    stru_disp.newFrame (jume_frame, title, show_dimension);
		} else {
		    stru_disp.newFrame (jume_frame, title, show_dimension, rows, columns, fld_w, fld_h, rotate_mol);
		}
		// The window showing the template file is remembered, so displayTemplates can show it
		// again instead of loading it twice.
		if (filename.equals (template_name)) {
		    template_dialog = stru_disp.frame;
		}
	    }
	} catch (Exception e) {
	    System.out.println (e);
	}
    }

    /**
     * Shows the chooser, limited to .mol, .sdf and .sd files, and returns the chosen path, or null
     * when nothing was chosen.
     */
    private String chooseMolFile (String title, String button) {
	String sdf_prompt = "MDL Mol- or Structure-Files";
	String[] sdf_filter = {"mol","sdf","sd"};
	if (file_chooser == null) {
	    file_chooser = new FileChooserTools (jume_frame);
	} else
	    if (first_chooser_call) {
		return null;
	    }
	String filename = file_chooser.show (title, button,
					     null,
					     sdf_filter,
					     sdf_prompt);
	first_chooser_call = false;
	return filename;
    }
    
    /**
     * Opens a 3D view with no prompt and a quality of 0.
     */
    public static void display3D (JFrame parent_frame, MolCT_t mol) {
	display3D (parent_frame, mol, "", (byte) 0);
    }
    
    /**
     * Writes mol to temp_2d.mol in the working directory and opens it in a StructureDisplay window
     * at three dimensions, titled with the molecular formula. A non-empty prompt and its quality
     * go in as one-element arrays; the finally block deletes the temporary file whether or not the
     * display opened.
     */
    public static void display3D (JFrame parent_frame, MolCT_t mol, String prmt, byte qual) {
          String input = "temp_2d.mol";
          try {
              java.io.FileWriter fWriter = new java.io.FileWriter (input);
              java.io.BufferedWriter bWriter = new java.io.BufferedWriter (fWriter);
              Molfile.write (mol, SYSTEM_NL, bWriter);
              bWriter.close();
	      StructureDisplay stru_disp = new StructureDisplay (input, 2);
	      if (prmt.equals("")) {
		  stru_disp.newFrame (parent_frame, mol.getMolecularFormula(), 3);
	      } else {
		  byte[] qual_arr = new byte[1]; qual_arr[0] = qual;
		  String[] text_arr = new String[1]; text_arr[0] = prmt;
		  stru_disp.newFrame (parent_frame, mol.getMolecularFormula(), 3, text_arr, qual_arr, null);
	      }
          } catch (Exception e) {
              System.out.println (e);
          } finally {
              File tempFile = new File (input);
              tempFile.delete();
          }
    }

    /**
     * The help dialog is created and placed once; each call then jumps to the anchor named by
     * which in the given page.
     */
    private void displayHelp (String file, String which) {
	if (help_dialog == null) {
	    help_dialog = new HelpDialog (new JFrame(), new Dimension (600, 400));
	    help_dialog.setTopPage (file + "#help_top");
	    GUI.locate (jume_frame, help_dialog, (byte) 4);
	}
	help_dialog.setPage (file + "#" + which);
	help_dialog.show();
    }

    /** The preferences of the structure display, in a modal dialog. */
    private void displayOptions() {
	// A new modal dialog is built on each call, so this call blocks until the dialog closes; prefs
	// must already exist.
	javax.swing.JDialog dialog = new javax.swing.JDialog (jume_frame, "Preferences", true);
	dialog.getContentPane().add (prefs.createPanel (jume_frame, dialog));
	dialog.pack();
	GUI.locate (jume_frame, dialog, (byte) 5);
	dialog.setVisible (true);
    }

    /**
     * Created once and shown again on later calls; a click closes it.
     */
    private void displayAbout() {
	if (about_dialog == null) {
	    about_dialog = new AboutDialog (jume_frame, VERSION_STRING, null);
	}
	about_dialog.setClickAway (true);
	about_dialog.show();
    }

    /**
     * The first call loads the template file as a 4 by 2 grid of 140 by 98 fields, and load stores
     * that window in template_dialog because the name matches; later calls only show the same
     * window again.
     */
    private void displayTemplates() {
	if (template_name == null) {
	    System.out.println ("Programmer error: no template_name set");
	    return;
	}
	if (template_dialog == null) {
	    load ("Templates", template_name, 4, 2, 140, 98, false, false);
	    GUI.locate (jume_frame, template_dialog, (byte) 4);
	} else {
	    template_dialog.show();
	}
    }
}
