/*
 * Applies an existing model to a batch input file on a background thread, with ranking as an
 * option. run picks the method character from the rank value, calls TLogP.useModel with
 * CallbackShow feeding TlogpGUI.use_status_fld, and dispatches on the result prefix as
 * NewModelThread does. On success with ranking, the ranking view for out + ".rnk" opens before the
 * batch result window. The use status field and the use, abort and new buttons are reset after
 * every run.
 */
package Upstream.TLOGP;

import Upstream.Ranking.RankingInitializer;
import Upstream.Utilities.CloseableJFrame;
import Upstream.Utilities.GUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/*============================*/
/* UseModelThread             */
/*============================*/
class UseModelThread extends Thread {

	/**
	 * Ranking option treated as a number: 0 means no ranking, and any positive value switches the
	 * method and is passed to showRes.
	 */
	char rnk = 0;
	String mod = null;
	String inp = null;
	String out = null;
	String dlm = null;
	JTextField field = null;
	static final Color APPLET_COLOR = new Color(0xCCCCCC);
	
	// The native kernel is absent; its stand-in Upstream.JNI.TLogP does the work.
	public String JNIUseModel(String model, String input, String output, String delimiter,
	char rank_opt, char method) { return Upstream.JNI.TLogP.useModel(this::CallbackShow, model, input, output, delimiter, rank_opt, method); }
	/**
	 * Calls the static TLogP.abortKernel with no arguments, so it refers to no particular thread
	 * instance.
	 */
	public void JNIAbortKernel() { Upstream.JNI.TLogP.abortKernel(); }

	UseModelThread(String model, String input, String output, String delimiter, char rank) {
		mod = model;
		inp = input;
		out = output;
		dlm = delimiter;
		rnk = rank;
	}

	public void run() {
		String idle_text = "Idle";
		try {
			char method = 'l';
			// A positive rank selects 'L' instead of 'l'; the rank option passed to the kernel
			// stays fixed at '2'.
			if (rnk > 0)
				method = 'L';
			String res = JNIUseModel(mod, inp, out, dlm, '2', method);
			if (res.startsWith("Error"))
				JOptionPane.showMessageDialog(TlogpGUI.frame, res, "Error", JOptionPane.ERROR_MESSAGE);
			else if (res.startsWith("Calculation stopped"))
				idle_text = res;
			else {
				if (rnk > 0) {
					RankingInitializer rank_init = new RankingInitializer();
					// The ranking file name is the output path plus ".rnk", e.g. "results" gives
					// "results.rnk"; String.valueOf turns a null path into "null".
					rank_init.showRes(TlogpGUI.frame, inp, new StringBuffer(String.valueOf(out)).append(".rnk").toString(), rnk);
				}
				displayResult(res);
			}
		}
		catch(Exception exc) {
			System.out.println(exc);
		}
		// This runs after the try/catch, so every outcome restores the idle state.
		TlogpGUI.use_status_fld.setText(idle_text);
		TlogpGUI.use_status_fld.repaint();
		TlogpGUI.use_abort_btn.setEnabled(false);
		TlogpGUI.use_calc_btn.setEnabled(true);
		// Re-enables the new-model button as well, just as NewModelThread re-enables the use
		// button.
		TlogpGUI.new_calc_btn.setEnabled(true);
	}

	// Callback for spin
	private void CallbackSpin(String msg) {
	}

	// Callback for showing a progress message in the status field
	private void CallbackShow(String msg) {
		TlogpGUI.use_status_fld.setText(msg);
		TlogpGUI.use_status_fld.repaint();
	}

	private void displayResult(String res) {
		// This counter is separate from num_mod_res, so batch windows and model windows are
		// numbered independently.
		TlogpGUI.num_batch_res++;
		String title = new StringBuffer("TLogP Batch Result ")
		.append(TlogpGUI.num_batch_res).toString();
		CloseableJFrame result_frame = new CloseableJFrame(title);
		// Create result content
		JTextArea ta = new JTextArea(6, 40);
		ta.setFont(GUI.FAT_PROP);
		ta.setMargin(new Insets(15, 25, 20, 25));
		ta.setMinimumSize(new Dimension(240, 140));
		ta.setEditable(false);
		ta.setBackground(APPLET_COLOR);
		ta.append(res);
		result_frame.getContentPane().add(ta, BorderLayout.CENTER);
		// Display Frame
		result_frame.disposeOnClose(true);
		result_frame.setResizable(false);
		result_frame.pack();
		GUI.locate(TlogpGUI.frame, result_frame, (byte) 5);
		result_frame.setVisible(true);
	}
}
