/*
 * Builds one Swing window kept in static fields. A New Model panel and a Use Model panel each have
 * inputs, Calculate and Abort buttons and a status field, and a top row has buttons for the
 * structure editor, model information and About. main registers the user before calling start,
 * which checks the model folders, fills the model lists and lays out the panels. Each Calculate
 * handler turns off both Calculate buttons, turns on its own Abort button and starts a worker
 * thread, and Abort calls that thread's JNIAbortKernel.
 */
package Upstream.TLOGP;

import Upstream.JUME.StructureEditor;
import Upstream.MolCT.MolCT_t;
import Upstream.Utilities.AboutDialog;
import Upstream.Utilities.CloseableJFrame;
import Upstream.Utilities.GUI;
import Upstream.Utilities.Security;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/*==============================*/
/* TlogpGUI                     */
/*==============================*/
/**
 * The TLogP window: builds a new log Kow model from an SD file (NewModelThread), applies a
 * model to an SD file (UseModelThread), and opens the structure editor, whose popup menu
 * calculates log Kow for the drawn molecule (TestModelThread). Models are the folders under
 * Data; the global and the default model must exist. The program runs registered only.
 */
public class TlogpGUI {

	static final String VERSION_STRING = "TLogP 1.0";
	static final String DATA_DIR = "Data";
	static final String GLOBAL_MODEL = "Global";
	static final String DEFAULT_MODEL = "Default";

	/**
	 * Parent of all dialogs here; main creates it, and start creates it when main has not.
	 */
	static CloseableJFrame frame = null;
	static JTextField new_status_fld, use_status_fld;
	static JButton new_calc_btn, new_abort_btn, use_calc_btn, use_abort_btn;
	static int num_mod_res = 0;
	static int num_batch_res = 0;

	static JComboBox use_model_cmb, aux_model_cmb;
	static JTextField new_model_fld, new_input_fld, key_word_fld, kow_path_fld, kow_dlm_fld;
	static JTextField use_input_fld, use_output_fld, use_dlm_fld;
	static JCheckBox rank_box;
	/**
	 * Last worker started of each kind; the Abort buttons act on these.
	 */
	static NewModelThread new_thread = null;
	static UseModelThread use_thread = null;
	static StructureEditor editor = null;
	static String licensee = null;

	public static void main(String[] args) {
		frame = new CloseableJFrame(VERSION_STRING);
		frame.exitOnClose(true);
		Security security = new Security(VERSION_STRING,
			new File(System.getProperty("user.home"), "TLogP.reg").getPath());
		// Registration is attempted only when none is found, and declining it ends the program.
		if (!security.isRegistered() && !security.register(frame)) {
			System.exit(0);
		}
		// Exits with status 1 when the model folders are missing.
		if (!start(security.user)) System.exit(1);
	}

	/**
	 * Opens the window for the registered user. Reports and returns false when the model folders
	 * are missing.
	 */
	static boolean start(String user) {
		licensee = user;
		// Lets start run even when main has not built the frame.
		if (frame == null) {
			frame = new CloseableJFrame(VERSION_STRING);
			frame.exitOnClose(true);
		}
		// Returns before any widget is made, so the window only opens when both required models
		// exist.
		if (!TlogpFiles.checkModels(DATA_DIR, GLOBAL_MODEL, DEFAULT_MODEL)) {
			JOptionPane.showMessageDialog(frame, new StringBuffer("Error: the model folders ")
				.append(DATA_DIR).append(File.separator).append(GLOBAL_MODEL).append(" and ")
				.append(DATA_DIR).append(File.separator).append(DEFAULT_MODEL)
				.append(" (with mol_form and b_linreg) are missing").toString(),
				"Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// Must run before the panels are built, since it creates the two combo boxes that add()
		// places below.
		updateCombos(true, DEFAULT_MODEL);

		new_model_fld = field("");
		new_input_fld = field("Model_Demo.sdf");
		key_word_fld = field("logKow");
		kow_path_fld = field("");
		kow_dlm_fld = field("");
		new_status_fld = field("Idle");
		new_status_fld.setEditable(false);
		new_calc_btn = GUI.newBldJButton("Calculate");
		new_abort_btn = GUI.newBldJButton("Abort");
		// Abort stays off until a run starts.
		new_abort_btn.setEnabled(false);
		JPanel new_panel = GUI.newBorderedJPanel("New Model");
		new_panel.setLayout(new GridLayout(0, 2, 4, 2));
		add(new_panel, "Model name", new_model_fld);
		add(new_panel, "Input SD file", new_input_fld);
		add(new_panel, "Key word of log Kow", key_word_fld);
		add(new_panel, "log Kow file (optional)", kow_path_fld);
		add(new_panel, "Delimiter", kow_dlm_fld);
		add(new_panel, "Auxiliary model", aux_model_cmb);
		new_panel.add(new_calc_btn);
		new_panel.add(new_abort_btn);
		add(new_panel, "Status", new_status_fld);

		use_input_fld = field("CS_Demo.sdf");
		use_output_fld = field("CS_Demo.out");
		use_dlm_fld = field("");
		rank_box = new JCheckBox("Rank results");
		use_status_fld = field("Idle");
		use_status_fld.setEditable(false);
		use_calc_btn = GUI.newBldJButton("Calculate");
		use_abort_btn = GUI.newBldJButton("Abort");
		use_abort_btn.setEnabled(false);
		JPanel use_panel = GUI.newBorderedJPanel("Use Model");
		use_panel.setLayout(new GridLayout(0, 2, 4, 2));
		add(use_panel, "Model", use_model_cmb);
		add(use_panel, "Input SD file", use_input_fld);
		add(use_panel, "Output file", use_output_fld);
		add(use_panel, "Delimiter", use_dlm_fld);
		use_panel.add(rank_box);
		// An empty cell fills the second column so that the two buttons share the next row.
		use_panel.add(new JPanel());
		use_panel.add(use_calc_btn);
		use_panel.add(use_abort_btn);
		add(use_panel, "Status", use_status_fld);

		JButton editor_btn = GUI.newBldJButton("Structure Editor");
		JButton info_btn = GUI.newBldJButton("Model Info");
		JButton about_btn = GUI.newBldJButton("About");
		JPanel cmd_panel = new JPanel(new GridLayout(1, 0, 4, 0));
		cmd_panel.add(editor_btn);
		cmd_panel.add(info_btn);
		cmd_panel.add(about_btn);

		new_calc_btn.addActionListener(e -> startNewModel());
		// Does nothing before the first run; afterwards it acts on the thread last started.
		new_abort_btn.addActionListener(e -> { if (new_thread != null) new_thread.JNIAbortKernel(); });
		use_calc_btn.addActionListener(e -> startUseModel());
		use_abort_btn.addActionListener(e -> { if (use_thread != null) use_thread.JNIAbortKernel(); });
		editor_btn.addActionListener(e -> openEditor());
		// Reads mod_info of the model picked in the Use Model list, not the auxiliary one, fresh
		// on each press.
		info_btn.addActionListener(e -> JOptionPane.showMessageDialog(frame,
			TlogpInfo.read(new StringBuffer(DATA_DIR).append(File.separator)
				.append(use_model_cmb.getSelectedItem()).append(File.separator).append("mod_info").toString()),
			"Model " + use_model_cmb.getSelectedItem(), JOptionPane.INFORMATION_MESSAGE));
		about_btn.addActionListener(e -> {
			AboutDialog about = new AboutDialog(frame, VERSION_STRING, licensee);
			about.setClickAway(true);
			about.setVisible(true);
		});

		JPanel main_panel = new JPanel(new GridLayout(1, 0, 6, 0));
		main_panel.add(new_panel);
		main_panel.add(use_panel);
		frame.getContentPane().add(cmd_panel, BorderLayout.NORTH);
		frame.getContentPane().add(main_panel, BorderLayout.CENTER);
		frame.pack();
		GUI.centerOnScreen(frame);
		frame.setVisible(true);
		return true;
	}

	static JTextField field(String text) {
		JTextField f = GUI.newPlnJTextField();
		f.setText(text);
		f.setColumns(16);
		return f;
	}

	static void add(JPanel panel, String label, java.awt.Component c) {
		panel.add(GUI.newPlnJLabel(label));
		panel.add(c);
	}

	/**
	 * Fills the model lists from the Data folder and selects model. With init the lists are made
	 * first; the auxiliary list also offers no model ("").
	 */
	static void updateCombos(boolean init, String model) {
		String[] models = TlogpFiles.getModels(DATA_DIR, GLOBAL_MODEL, DEFAULT_MODEL);
		if (init) {
			// Created empty, so the refresh below is the one place that fills them, both at start
			// and on later calls with init false.
			use_model_cmb = GUI.newPlnJComboBox(new String[0]);
			aux_model_cmb = GUI.newPlnJComboBox(new String[0]);
		}
		use_model_cmb.removeAllItems();
		aux_model_cmb.removeAllItems();
		// The blank first entry lets a new model be built without an auxiliary model.
		aux_model_cmb.addItem("");
		for (int i = 0; i < models.length; i++) {
			use_model_cmb.addItem(models[i]);
			aux_model_cmb.addItem(models[i]);
		}
		// Only the Use Model list is set; the auxiliary list stays on its blank first entry.
		use_model_cmb.setSelectedItem(model);
	}

	static void startNewModel() {
		String model = new_model_fld.getText().trim();
		// A new model may not be blank or take the name of either required model.
		if (model.equals("") || model.equals(GLOBAL_MODEL) || model.equals(DEFAULT_MODEL)) {
			JOptionPane.showMessageDialog(frame, "Error: enter a new model name", "Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		// Both Calculate buttons go off, not just this panel's, so no second run of either kind
		// starts from the window meanwhile.
		new_calc_btn.setEnabled(false);
		use_calc_btn.setEnabled(false);
		new_abort_btn.setEnabled(true);
		new_status_fld.setText("Running");
		// The field texts are read once here, so editing them later does not affect the running
		// thread.
		new_thread = new NewModelThread(model, new_input_fld.getText(), key_word_fld.getText(),
			kow_path_fld.getText(), (String) aux_model_cmb.getSelectedItem(), kow_dlm_fld.getText());
		new_thread.start();
	}

	static void startUseModel() {
		new_calc_btn.setEnabled(false);
		use_calc_btn.setEnabled(false);
		use_abort_btn.setEnabled(true);
		use_status_fld.setText("Running");
		use_thread = new UseModelThread((String) use_model_cmb.getSelectedItem(), use_input_fld.getText(),
			use_output_fld.getText(), use_dlm_fld.getText(), rank_box.isSelected() ? '1' : (char) 0);
		// Ranking is passed as the character '1' when checked and as char 0 otherwise.
		use_thread.start();
	}

	/** Opens the structure editor once; its popup item calculates log Kow with the selected model. */
	static void openEditor() {
		// Later presses show the existing editor frame again instead of building a second editor.
		if (editor != null) {
			StructureEditor.jume_frame.setVisible(true);
			return;
		}
		editor = new StructureEditor();
		editor.setTemplateName("Templates.sdf");
		editor.initPreferences(null);
		ActionListener listener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The molecule is taken from the editor at click time, so the test uses the
				// current drawing and whichever model is selected at that moment.
				MolCT_t mol = (MolCT_t) editor.getHandle().getObject();
				new TestModelThread((String) use_model_cmb.getSelectedItem(), mol, StructureEditor.jume_frame).start();
			}
		};
		// Hands the editor the listener together with one command name and one menu label.
		StructureEditor.mainExtern(editor, listener, new String[] {"tlogp"}, new String[] {"Calculate log Kow"});
	}
}
