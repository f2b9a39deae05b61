/*
 * Builds a new model on a background thread. It first empties and recreates the directory
 * Data/<model>, then calls TLogP.newModel with CallbackShow so that progress text reaches
 * TlogpGUI.new_status_fld. The result string is dispatched on its prefix: an error opens a dialog,
 * a stop message becomes the status text, and anything else is saved to mod_info, shown in its own
 * window and followed by a combo refresh. Whatever happens, the status field and the new, abort
 * and use buttons on TlogpGUI are reset at the end.
 */
package Upstream.TLOGP;

import Upstream.Utilities.CloseableJFrame;
import Upstream.Utilities.FileTools;
import Upstream.Utilities.GUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/*==============================*/
/* NewModelThread               */
/*==============================*/
class NewModelThread extends Thread {
	
	/**
	 * Background colour for the result text area, a light grey.
	 */
	static final Color APPLET_COLOR = new Color(0xCCCCCC);
	
	/**
	 * Holds the model name; it is also used as the directory name under Data.
	 */
	String mod = null;
	String inp = null;
	String key = null;
	String kow = null;
	String aux = null;
	String dlm = null;
	/**
	 * Relative path shared by run, which recreates the directory, and displayResult, which writes
	 * mod_info inside it.
	 */
	String dir_path = null;
	JTextField field = null;
	
	// The native kernel is absent; its stand-in Upstream.JNI.TLogP does the work.
	public String JNINewModel(String model, String input, String key_word, String kow_path,
	String aux_model, String kow_dlm, char rank_opt, char method) {
		// The method reference sends every progress message from the kernel to CallbackShow; the
		// returned string is what run dispatches on.
		return Upstream.JNI.TLogP.newModel(this::CallbackShow, model, input, key_word, kow_path, aux_model, kow_dlm, rank_opt, method); }
	/**
	 * Calls the static TLogP.abortKernel with no arguments, so it refers to no particular thread
	 * instance.
	 */
	public void JNIAbortKernel() { Upstream.JNI.TLogP.abortKernel(); }

	NewModelThread(String model, String input, String key_word, String kow_path,
	String aux_model, String kow_dlm) {
		mod = model;
		inp = input;
		key = key_word;
		kow = kow_path;
		aux = aux_model;
		dlm = kow_dlm;
		// For example, model "abc" gives "Data/abc" on a system whose separator is "/".
		dir_path = new StringBuffer("Data").append(File.separator).append(mod).toString();
	}
	
	public void run() {
		String idle_text = "Idle";
		try {
			File dir = new File(dir_path);
			// Removing the whole directory first means that rebuilding a model under an existing
			// name starts from an empty folder.
			if (dir.exists() == true)
				FileTools.deleteAllIncl(dir_path);
			FileTools.mkdir(dir_path);
			// The rank and method options are fixed to '2' and 'l' here, whereas UseModelThread
			// chooses its method character.
			String res = JNINewModel(mod, inp, key, kow, aux, dlm, '2', 'l');
			if (res.startsWith("Error"))
				JOptionPane.showMessageDialog(TlogpGUI.frame, res, "Error", JOptionPane.ERROR_MESSAGE);
			else if (res.startsWith("Calculation stopped")) {
				// A stop message replaces "Idle" as the final status, so the user can still read
				// it after the reset below.
				idle_text = res;				
			}
			else {
				displayResult(res);
				// This runs only after a successful build, so the combos can list the new model.
				TlogpGUI.updateCombos(false, mod);
			}
		}
		catch(Exception exc) {
			// Exceptions are only printed, and control falls through to the reset, so the buttons
			// are re-enabled anyway.
			System.out.println(exc);
		}
		// This sits after the try/catch, so it runs on success, on error, on a stop and on an
		// exception.
		TlogpGUI.new_status_fld.setText(idle_text);
		TlogpGUI.new_status_fld.repaint();
		TlogpGUI.new_abort_btn.setEnabled(false);
		TlogpGUI.new_calc_btn.setEnabled(true);
		TlogpGUI.use_calc_btn.setEnabled(true);
	}
	
	// Callback for spin
	private void CallbackSpin(String msg) {
	}
	
	// Callback for showing a progress message in the status field
	private void CallbackShow(String msg) {
		TlogpGUI.new_status_fld.setText(msg);
		TlogpGUI.new_status_fld.repaint();
	}
	
	private void displayResult(String res) {
		// The counter is raised before the title is built, so the first window is titled "TLogP
		// Modeling Result 1".
		TlogpGUI.num_mod_res++;
		String title = new StringBuffer("TLogP Modeling Result ")
		.append(TlogpGUI.num_mod_res).toString();
		CloseableJFrame result_frame = new CloseableJFrame(title);
		
		String info_path = new StringBuffer(dir_path).append(File.separator)
		.append("mod_info").toString();
		// Saves the result text as Data/<model>/mod_info, which TlogpInfo.read can later return as
		// the model's information.
		TlogpInfo.write(info_path, res);
		
		// Create result content
		JTextArea ta = new JTextArea(10, 40);
		ta.setFont(GUI.FAT_PROP);
		ta.setMargin(new Insets(15, 25, 20, 25));
		ta.setEditable(false);
		ta.setMinimumSize(new Dimension(340, 200));
		ta.setBackground(APPLET_COLOR);
		ta.append(res);
		result_frame.getContentPane().add(ta, BorderLayout.CENTER);

		// Display Frame
		result_frame.disposeOnClose(true);
		result_frame.setResizable(false);
		result_frame.pack();
		// The window is placed relative to the main TlogpGUI frame.
		GUI.locate(TlogpGUI.frame, result_frame, (byte) 5);
		result_frame.setVisible(true);
	}
}
