/*
 * Shares one running designer and one new project across two tests; a @BeforeAll starts them
 * unless a designer frame already exists in the JVM. The first test toggles encryption and one
 * variable's substitution in the Variables tab, saves through the designer and reloads. The second
 * feeds three response-file choices through the Configure dialog. It checks that they become
 * replay operations on the installer and come back when the dialog reopens. Private helpers find
 * components depth-first, wait for a save to land, and answer the startup file dialog from a
 * daemon thread.
 */
package com.zerog.ia.designer.customizers;

import static unnamed.DesignerDriver.*;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTable;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.ReplayVariable;
import com.zerog.ia.installer.util.ResponseFileExcludeTableData;

import unnamed.DesignerFrame;
import unnamed.InstallAnywhere;
import unnamed.KeyValueTablePanel;
import unnamed.OkCancelPanel;
import unnamed.ProjectManager;

/**
 * The Variables tab, opened from its place in the running designer (Project task), changes
 * the project it shows; the designer's save writes the change (needs a display: Xvfb).
 */
class VariablesAndComponentsScreensTest {

	static Path work;
	static DesignerFrame frame;

	@BeforeAll
	static void openDesigner() throws Exception {
		// Only when no designer is running yet does setup make the work folder, extend the class
		// path and start one.
		frame = designer();
		if (frame == null) {
			work = Files.createTempDirectory("variables");
			Path resource = Files.createDirectories(work.resolve("resource"));
			System.setProperty("java.class.path", System.getProperty("java.class.path") + File.pathSeparator + resource);
			InstallAnywhere.main(new String[] { "-a" });
			waitFor(() -> designer() != null && designer().startupDialog != null);
			frame = designer();
			// Set up before New is pressed, because the helper must be waiting when the file
			// dialog shows.
			answerFileDialog("Variables.iap");
			EventQueue.invokeLater(frame.startupDialog.newButton::doClick);
			waitFor(() -> frame.isShowing() && frame.getInstaller() != null);
		}
	}

	@Test
	void theVariablesTabsSettingsAreSavedWithTheProject() throws Exception {
		TInstaller project = frame.installerTask;
		EventQueue.invokeLater(project.getTaskButton()::doClick);
		EventQueue.invokeAndWait(project.variablesTab.getTaskButton()::doClick);
		TVariables variables = project.variablesTab;
		JTable table = find(variables, JTable.class);
		// Read on the event thread, since Swing state belongs to it.
		EventQueue.invokeAndWait(() -> assertTrue(table.isShowing() && table.getRowCount() > 1));
		String[] name = new String[1];
		EventQueue.invokeAndWait(() -> {
			// the check box "Encrypt response file values with JCE", then "Substitute Recursively"
			// of the first variable the table lists
			find(variables, JCheckBox.class).doClick();
			// Scans rows until the first one whose column 1 is editable; if no row were, the loop
			// would run past the last row and getValueAt would throw.
			for (int row = 0; name[0] == null; row++)
				if (table.getModel().isCellEditable(row, 1)) {
					name[0] = (String) table.getModel().getValueAt(row, 0);
					// Setting column 1 to FALSE must put the variable's name among the installer's
					// unsubstitutable variables, as the next assertions check.
					table.getModel().setValueAt(Boolean.FALSE, row, 1);
				}
		});
		assertTrue(frame.getInstaller().getUseJCEEncryption());
		assertTrue(frame.getInstaller().getUnsubstitutableVariables().contains(name[0]));
		// the designer's open path reads the saved project back
		Installer reopened = ProjectManager.loadProject(frame, save(), Files.createTempDirectory(work, "open").toFile(), false);
		assertTrue(reopened.getUseJCEEncryption());
		assertTrue(reopened.getUnsubstitutableVariables().contains(name[0]), name[0]);
	}

	@Test
	void theResponseFileChoicesBecomeReplayOperationsAndComeBack() throws Exception {
		TInstaller project = frame.installerTask;
		EventQueue.invokeLater(project.getTaskButton()::doClick);
		EventQueue.invokeAndWait(project.variablesTab.getTaskButton()::doClick);
		TVariables variables = project.variablesTab;
		String[] choices = { ResponseFileExcludeTableData.EXCLUDE_ALL_CHOICE, ResponseFileExcludeTableData.EXCLUDE_VALUE_CHOICE,
				ResponseFileExcludeTableData.ENCRYPT_VALUE_CHOICE };
		Vector rows = new Vector();
		for (String choice : choices) {
			ResponseFileExcludeTableData row = new ResponseFileExcludeTableData();
			// Keys come out as V0, V1 and V2, taken from the growing size of rows.
			row.setKey("V" + rows.size());
			row.setValue(0, choice);
			rows.add(row);
		}
		// "Configure...", the rows typed in, OK
		configure(variables, editor -> editor.setData(rows));
		Vector excluded = frame.getInstaller().getReplayVariablesExcluded();
		for (int i = 0; i < choices.length; i++) {
			assertEquals("V" + i, ((ReplayVariable) excluded.get(i)).getVariableName());
			// The three choices, in order, must become operations 2, 3 and 4, and the excluded
			// list keeps the rows' order.
			assertEquals(2 + i, ((ReplayVariable) excluded.get(i)).getCurrentOperation());
		}
		// opened again, the dialog shows the stored choices
		String[] shown = new String[choices.length];
		configure(variables, editor -> {
			for (int i = 0; i < choices.length; i++)
				shown[i] = ((ResponseFileExcludeTableData) editor.getData().get(i)).getValue(0);
		});
		assertArrayEquals(choices, shown);
	}

	/** Opens the Configure dialog of the Variables tab, lets edit work on its table, then presses OK. */
	private static void configure(TVariables variables, java.util.function.Consumer<KeyValueTablePanel> edit) throws Exception {
		// invokeLater because the button opens a modal dialog; the dialog and its editor are then
		// reached through TVariables' static accessors.
		EventQueue.invokeLater(findButton(variables, "Configure...")::doClick);
		waitFor(() -> TVariables.getVariablesDialog(variables) != null && TVariables.getVariablesDialog(variables).isShowing());
		EventQueue.invokeAndWait(() -> {
			// The edit callback runs on the event thread while the dialog is open, before OK is
			// pressed.
			edit.accept(TVariables.getKeyValueEditor(variables));
			find(TVariables.getVariablesDialog(variables), OkCancelPanel.class).okButton.doClick();
		});
		// Waits for the dialog to close, so the caller reads state only after OK has been handled.
		waitFor(() -> !TVariables.getVariablesDialog(variables).isShowing());
	}

	/**
	 * Depth-first search that returns the first JButton with exactly this text, or null; unlike
	 * the AbstractButton search elsewhere, each subtree is searched only once.
	 */
	private static JButton findButton(Container c, String text) {
		for (Component child : c.getComponents()) {
			if (child instanceof JButton && text.equals(((JButton) child).getText()))
				return (JButton) child;
			if (child instanceof Container) {
				JButton found = findButton((Container) child, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** Saves by the designer's File > Save and returns the project file once written. */
	private static File save() throws Exception {
		File iap = frame.getInstaller().getProjectFile();
		// The file counts as saved once its timestamp moves and isChanged turns false; only then
		// is it returned.
		long before = iap.lastModified();
		EventQueue.invokeLater(frame::saveProject);
		waitFor(() -> iap.lastModified() != before && !frame.getInstaller().isChanged());
		return iap;
	}

	/**
	 * Depth-first search that returns the first component of the type, in getComponents order, so
	 * which JCheckBox or JTable is found depends on the layout.
	 */
	private static <T> T find(Container c, Class<T> type) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				return type.cast(child);
			if (child instanceof Container) {
				T found = find((Container) child, type);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	private static void answerFileDialog(String name) {
		// Waits for the file dialog and pauses 500 ms before answering. It then sets the
		// directory, with a trailing separator, and the file name on the event thread, and hides
		// the dialog so its caller goes on.
		Thread t = new Thread(() -> {
			try {
				waitFor(() -> fileDialog() != null);
				Thread.sleep(500);
				FileDialog fd = fileDialog();
				EventQueue.invokeAndWait(() -> {
					fd.setDirectory(work.toString() + File.separator);
					fd.setFile(name);
					fd.setVisible(false);
				});
			} catch (Exception e) {
				// The exception is thrown on the helper thread only, so it goes to that thread's
				// uncaught-exception handler, not to the test.
				throw new RuntimeException(e);
			}
		});
		t.setDaemon(true);
		t.start();
	}
}
