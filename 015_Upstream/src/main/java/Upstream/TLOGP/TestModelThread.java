/*
 * Applies an existing model to one molecule. The molecule is written as a molfile to a temporary
 * file under Data, that file is passed to TLogP.useModel with empty output and delimiter, and then
 * either an error dialog or a result window is shown, with the model name appended to the result.
 * Progress messages go only to standard output, and no TlogpGUI status field or button is touched.
 * The caller supplies the parent frame used for the dialog and for placing the window.
 */
package Upstream.TLOGP;

import Upstream.MolCT.MolCT_t;
import Upstream.MolCT.Molfile;
import Upstream.Utilities.CloseableJFrame;
import Upstream.Utilities.GUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

/*================================*/
/* TestModelThread                */
/*================================*/
class TestModelThread extends Thread {
	
	/**
	 * Platform line separator, used as the line ending of the molfile written for the kernel.
	 */
	static final String SYSTEM_NL = System.getProperty("line.separator");
	static final Color APPLET_COLOR = new Color(0xCCCCCC);
	
	MolCT_t mol = null;
	String mod = null;
	String nl = null;
	/**
	 * Parent for both the error dialog and the placement of the result window.
	 */
	JFrame frame = null;
	
	// The native kernel is absent; its stand-in Upstream.JNI.TLogP does the work.
	public String JNIUseModel(String model, String input, String output, String delimiter,
	char rank_opt, char method) { return Upstream.JNI.TLogP.useModel(this::CallbackShow, model, input, output, delimiter, rank_opt, method); }

	TestModelThread(String model, MolCT_t molecule, JFrame parent_frame) {
		mod = model;
		mol = molecule;
		frame = parent_frame;
	}
	
	public void run() {
		try {
			// Create file with 1 molecule
			Date now = new Date();
			// The name is "temp " followed by the current time in milliseconds, e.g. "Data/temp
			// 12345"; two runs in the same millisecond would get the same name.
			String fileName = new StringBuffer("Data").append(File.separator)
			.append("temp ").append(now.getTime()).toString();
			FileWriter fWriter = new FileWriter(fileName);
			BufferedWriter bWriter = new BufferedWriter(fWriter);
			Molfile.write(mol, SYSTEM_NL, bWriter);
			// Closing flushes the buffered molfile to disk before the kernel reads it by name.
			bWriter.close();
			// Calculate
			String res = JNIUseModel(mod, fileName, "", "", '2', 'l');
			if (res.startsWith("Error"))
				JOptionPane.showMessageDialog(frame, res, "Error", JOptionPane.ERROR_MESSAGE);
			else {
				// Adds a line naming the model so that a result window can be matched to its
				// model.
				res = new StringBuffer(res).append("\n\nUsed Model: ").append(mod).toString();
				displayResult(res);
			}
			// delete temporary file
			File temp = new File(fileName);
			// showMessageDialog blocks, so on an error the file is deleted only once the dialog
			// has been closed.
			temp.delete();
			// signal that the calculation is done
			System.out.println("Calculation of log Kow terminated");
		}
		catch(Exception exc) {
			System.out.println(exc);
		}
	}
	
	// Callback for spin
	private void CallbackSpin(String msg) {
	}
	
	// Callback for showing a progress message
	private void CallbackShow(String msg) {
		// Progress goes to the console because this thread has no status field to update.
		System.out.println(msg);
	}
	
	private void displayResult(String res) {
		// The window title uses the molecule's molecular formula rather than a running counter.
		String title = new StringBuffer("TLogP Result for ").append(mol.getMolecularFormula()).toString();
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
		GUI.locate(frame, result_frame, (byte) 5);
		result_frame.setVisible(true);
	}
}
